/*
 * Builds a fixed-layout Swing panel for editing a subordinate reference: a combo box for the
 * master access point and two lists of copy access points, "Copy Access Point" and "Available Copy
 * Access Point", with Add and Remove buttons that move the selected entries between them. Callers
 * load data through addMAP, addCAP and addACAP, which also record snapshots in the "original"
 * models. Later they call getCAP and getMAP, which compare the current state with those snapshots
 * and return only changed values. Both methods also set the capsChanged and mapChanged flags that
 * the callers then read. One shared IvjEventHandler sends list-selection and button events to
 * handler methods, each wrapped so that any Throwable goes to ExceptionHandler.
 */
package com.evnolia.iosg.ceda.dialogs;

import com.evnolia.iosg.ceda.util.ExceptionHandler;

import java.awt.LayoutManager;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;

/**
 * This class includes the items related to Subordinate Reference
 * for CEDA.
 */
public class SUBRTab extends JPanel {
	/**
	 * Placeholder item that clearMAP puts in the master access point combo box while it is
	 * disabled, so the box still shows a value.
	 */
	static public final String None = "<None>";
	private javax.swing.JSeparator ivjJSeparator1 = null;
	private JLabel ivjmasterAccessPointLabel = null;
	private JLabel ivjacapLabel = null;
	private JLabel ivjcapLabel = null;
	private javax.swing.JSeparator ivjJSeparator2 = null;
	private JComboBox ivjmapComboBox = null;
	private JButton ivjncConvertButton = null;
	private JList ivjacapList = null;
	/**
	 * Working model behind the available list; Add removes entries from it and Remove adds them
	 * back.
	 */
	private DefaultListModel ivjacapListModel = null;

	private JScrollPane ivjacapScrollPane = null;
	private JButton ivjaddButton = null;
	private JList ivjcapList = null;
	/**
	 * Working model behind the copy access point list; getCAP compares it against
	 * ivjoriginalCapListModel.
	 */
	private DefaultListModel ivjcapListModel = null;

	private JScrollPane ivjcapScrollPane = null;
	private JButton ivjremoveButton = null;
	IvjEventHandler ivjEventHandler = new IvjEventHandler();

	// The stored core copy access point list
	private DefaultListModel ivjoriginalCapListModel = null;
	// The stored master access point
	private int originalMasterAP;
	/**
	 * Snapshot of the master access point loaded by addMAP; it holds at most one element, the
	 * first entry of the array passed in.
	 */
	private DefaultListModel ivjoriginalMAPListModel = null;

	// True if the copy access point list was changed
	private boolean capsChanged = false;
	// True if a new master access point was selected
	private boolean mapChanged = false;
	private String thisDSAName = null;
	/**
	 * Snapshot filled alongside the available model by addACAP and emptied by clearACAP.
	 */
	private DefaultListModel ivjoriginalAcapListModel = null;

	/**
	 * Only this constructor calls initialize, so only it creates, positions and wires the child
	 * components; the other constructors leave the panel empty.
	 */
	public SUBRTab() {
		super();
		initialize();
	}

	/**
	 * @param layout java.awt.LayoutManager
	 */
	public SUBRTab(LayoutManager layout) {
		super(layout);
	}

	/**
	 * @param layout java.awt.LayoutManager
	 * @param isDoubleBuffered boolean
	 */
	public SUBRTab(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}

	/**
	 * @param isDoubleBuffered boolean
	 */
	public SUBRTab(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}

	protected void acapList_ListSelectionEvents() {
		setupAddButton();
	}

	/**
	 * Appends each entry to both the working and the original model, so calling it twice without
	 * clearACAP accumulates entries rather than replacing them.
	 */
	protected void addACAP(String[] acap) {
		for (int i = 0; i < acap.length; i++) {
			getacapListModel().addElement(acap[i]);
			getoriginalAcapListModel().addElement(acap[i]);
		}
		// Setting the model again also clears the list selection, since JList.setModel resets it.
		getacapList().setModel(getacapListModel());
	}

	/**
	 * Moves every selected entry from the available list to the copy list. For example, with
	 * available [A,B,C] and B,C selected, available becomes [A] and the copy list gains B then C
	 * at its end.
	 */
	protected void addButton_ActionPerformed(
		java.awt.event.ActionEvent arg1) {
		// Get the selected values from the ACAP List. These should be added to the capsListModel and
		// removed from the ACAPListModel
		// Add the values to the Copy access point list
		Object[] selectedVal = getacapList().getSelectedValues();
		// The selection is read once before any removal, so removing elements cannot shift which
		// values get moved.
		for (int i = 0; i < selectedVal.length; i++)
			getacapListModel().removeElement(selectedVal[i]);
		for (int i = 0; i < selectedVal.length; i++)
			getcapListModel().addElement(selectedVal[i]);
		// Re-setting both models clears both selections, so setupAddButton then finds nothing
		// selected and disables Add until the user selects again.
		getcapList().setModel(getcapListModel());
		getacapList().setModel(getacapListModel());
		setupAddButton();
	}

	/**
	 * Like addACAP, fills both the working copy list and its original snapshot, which is the
	 * baseline getCAP uses to detect changes.
	 */
	protected void addCAP(String[] cap) {
		for (int i = 0; i < cap.length; i++) {
			getcapListModel().addElement(cap[i]);
			getoriginalCapListModel().addElement(cap[i]);
		}
		getcapList().setModel(getcapListModel());
	}

	/**
	 * Replaces the combo items with the given array. Only a non-empty array enables the combo and
	 * records map[0] as the original master access point, against which getMAP compares the
	 * selection.
	 */
	protected void addMAP(String[] map) {
		getoriginalMAPListModel().removeAllElements();
		getmapComboBox().removeAllItems();
		for (int i = 0; i < map.length; i++)
			getmapComboBox().addItem(map[i]);
		if (map.length > 0) {
			getoriginalMAPListModel().addElement(map[0]);
			getmapComboBox().setEnabled(true);
		}
	}

	protected void capList_ListSelectionEvents() {
		setupRemoveButton();
	}

	/**
	 * Reports whether the last getCAP call found a change; getCAP only ever sets the flag, and
	 * only clearAllFields resets it.
	 */
	protected boolean capsChanged() {
		return capsChanged;
	}

	/**
	 * Clear all the ACAP
	 */
	protected void clearACAP() {
		getacapListModel().removeAllElements();
		getoriginalAcapListModel().removeAllElements();
		getacapList().setModel(getacapListModel());
		setupAddButton();
	}

	/**
	 * Clears all fields.
	 */
	protected void clearAllFields() {
		// Resets both change flags before emptying every model, so a panel reloaded after
		// clearAllFields starts with no pending changes.
		capsChanged = false;
		mapChanged = false;
		clearACAP();
		clearCAP();
		clearMAP();
		getncConvertButton().setVisible(false);
	}

	protected void clearCAP() {
		getcapListModel().removeAllElements();
		getoriginalCapListModel().removeAllElements();
		getcapList().setModel(getcapListModel());
		setupRemoveButton();
	}

	/**
	 * Leaves the combo disabled with only the None placeholder, which makes getMAP return null
	 * until addMAP enables it again.
	 */
	protected void clearMAP() {
		getmapComboBox().removeAllItems();
		getoriginalMAPListModel().removeAllElements();
		getmapComboBox().addItem(None);
		getmapComboBox().setEnabled(false);
	}

	/**
	 * connEtoC1:  (capList.listSelection.valueChanged(javax.swing.event.ListSelectionEvent) --> SUBRTab.capList_ListSelectionEvents()V)
	 */
	private void connEtoC1() {
		// Catching Throwable keeps failures in the handler from reaching the Swing event thread;
		// they go to ExceptionHandler instead. The other connEtoC and connPtoP methods follow the
		// same pattern.
		try {
			this.capList_ListSelectionEvents();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoC2:  (acapList.listSelection.valueChanged(javax.swing.event.ListSelectionEvent) --> SUBRTab.acapList_ListSelectionEvents()V)
	 */
	private void connEtoC2() {
		try {
			this.acapList_ListSelectionEvents();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoC3:  (addButton.action.actionPerformed(java.awt.event.ActionEvent) --> SUBRTab.addButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 */
	private void connEtoC3(java.awt.event.ActionEvent arg1) {
		try {
			this.addButton_ActionPerformed(arg1);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoC4:  (removeButton.action.actionPerformed(java.awt.event.ActionEvent) --> SUBRTab.removeButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 */
	private void connEtoC4(java.awt.event.ActionEvent arg1) {
		try {
			this.removeButton_ActionPerformed(arg1);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connPtoP1SetTarget:  (SUBRTab.capListModel <--> capList.model)
	 */
	private void connPtoP1SetTarget() {
		// Binds the copy list to its working model; initConnections runs this once, after the
		// listeners are attached.
		try {
			getcapList().setModel(getcapListModel());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connPtoP2SetTarget:  (SUBRTab.acapListModel <--> acapList.model)
	 */
	private void connPtoP2SetTarget() {
		try {
			getacapList().setModel(getacapListModel());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	protected void disableMapComboBox() {
		getmapComboBox().setEnabled(false);

	}

	protected void enableACAPList(boolean enabled) {
		getacapList().setEnabled(enabled);
	}

	protected void enableCAPList(boolean enabled) {
		getcapList().setEnabled(enabled);
	}

	/**
	 * Return the acapLabel property value.
	 * @return JLabel
	 */
	private JLabel getacapLabel() {
		// Lazy getter: the component is built and configured on the first call and the same
		// instance is returned afterwards. If construction throws, the error is passed to
		// handleException and the field stays null. The other get methods for components and
		// models follow the same pattern.
		if (ivjacapLabel == null) {
			try {
				ivjacapLabel = new JLabel();
				ivjacapLabel.setName("acapLabel");
				ivjacapLabel.setText("Available Copy Access Point:");
				// Bounds are absolute pixel positions, because initialize sets a null layout.
				ivjacapLabel.setBounds(402, 82, 172, 14);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjacapLabel;
	}

	/**
	 * Return the acapList property value.
	 * @return JList
	 */
	protected JList getacapList() {
		if (ivjacapList == null) {
			try {
				ivjacapList = new JList<>();
				ivjacapList.setName("acapList");
				ivjacapList
					.setToolTipText(
						"List the available references to DSAs which hold a copy of the directory entry subordinate to the current entry.");
				ivjacapList.setBounds(0, 0, 160, 120);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjacapList;
	}

	/**
	 * Return the acapListModel property value.
	 * @return DefaultListModel
	 */
	protected DefaultListModel getacapListModel() {
		if (ivjacapListModel == null) {
			try {
				ivjacapListModel = new DefaultListModel<>();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjacapListModel;
	}

	/**
	 * Return the acapScrollPane property value.
	 * @return JScrollPane
	 */
	private JScrollPane getacapScrollPane() {
		if (ivjacapScrollPane == null) {
			try {
				ivjacapScrollPane = new JScrollPane();
				ivjacapScrollPane.setName("acapScrollPane");
				ivjacapScrollPane.setBounds(403, 98, 160, 180);
				// The field is already assigned at this point, so this nested getter call returns
				// the new scroll pane rather than building another.
				getacapScrollPane().setViewportView(getacapList());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjacapScrollPane;
	}

	/**
	 * Return the addButton property value.
	 * @return JButton
	 */
	protected JButton getaddButton() {
		if (ivjaddButton == null) {
			try {
				ivjaddButton = new JButton();
				ivjaddButton.setName("addButton");
				ivjaddButton.setToolTipText("Adds to the Copy Access Point list.");
				ivjaddButton.setText("<< Add");
				ivjaddButton.setBounds(265, 122, 113, 25);
				// Starts disabled; setupAddButton enables it only while the available list has a
				// selection.
				ivjaddButton.setEnabled(false);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjaddButton;
	}

	private static void getBuilderData() {
	}

	/**
	 * Returns the copy access point list if it differs from the original one, otherwise null.
	 */
	protected String[] getCAP() {
		String[] capToStore = null;
		// If the sizes are different then we Store the entire list
		if (getcapListModel().size() != getoriginalCapListModel().size()) {
			// The size check alone is enough to report a change; element contents are compared
			// only when the sizes match.
			capsChanged = true;
			capToStore = new String[getcapListModel().size()];
			for (int i = 0; i < getcapListModel().size(); i++)
				capToStore[i] = getcapListModel().getElementAt(i).toString();
		}
		else
		// Compare the CAP on a one-to-one basis to the original CAP's
		{
			for (int i = 0; i < getcapListModel().size(); i++) {
				// Membership test only, so a reordering of the same entries counts as unchanged.
				if (!getoriginalCapListModel().contains(getcapListModel().getElementAt(i))) {
					// An entry that is not in the original list
					capsChanged = true;
					capToStore = new String[getcapListModel().size()];
					for (int j = 0; j < getcapListModel().size(); j++)
						capToStore[j] = getcapListModel().getElementAt(j).toString();
					return capToStore;
				}
			}
		}
		return capToStore;
	}

	/**
	 * Return the capLabel property value.
	 * @return JLabel
	 */
	private JLabel getcapLabel() {
		if (ivjcapLabel == null) {
			try {
				ivjcapLabel = new JLabel();
				ivjcapLabel.setName("capLabel");
				ivjcapLabel.setText("Copy Access Point:");
				ivjcapLabel.setBounds(85, 82, 138, 14);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjcapLabel;
	}

	/**
	 * Return the capList property value.
	 * @return JList
	 */
	protected JList getcapList() {
		if (ivjcapList == null) {
			try {
				ivjcapList = new JList<>();
				ivjcapList.setName("capList");
				ivjcapList
					.setToolTipText(
						"References to DSAs which hold a copy of the directory entry subordinate to the current entry.");
				ivjcapList.setBounds(0, 0, 160, 120);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjcapList;
	}

	/**
	 * Return the capListModel property value.
	 * @return DefaultListModel
	 */
	protected DefaultListModel getcapListModel() {
		if (ivjcapListModel == null) {
			try {
				ivjcapListModel = new DefaultListModel<>();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjcapListModel;
	}

	/**
	 * Return the capScrollPane property value.
	 * @return JScrollPane
	 */
	private JScrollPane getcapScrollPane() {
		if (ivjcapScrollPane == null) {
			try {
				ivjcapScrollPane = new JScrollPane();
				ivjcapScrollPane.setName("capScrollPane");
				ivjcapScrollPane
					.setToolTipText(
						"Lists the DSAs which hold a copy of the directory entry \nsubordinate to the current entry. ");
				ivjcapScrollPane.setBounds(83, 98, 160, 180);
				getcapScrollPane().setViewportView(getcapList());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjcapScrollPane;
	}

	/**
	 * Return the JSeparator1 property value.
	 * @return javax.swing.JSeparator
	 */
	private javax.swing.JSeparator getJSeparator1() {
		if (ivjJSeparator1 == null) {
			try {
				ivjJSeparator1 = new javax.swing.JSeparator();
				ivjJSeparator1.setName("JSeparator1");
				ivjJSeparator1.setBounds(15, 70, 620, 3);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJSeparator1;
	}

	/**
	 * Return the JSeparator2 property value.
	 * @return javax.swing.JSeparator
	 */
	private javax.swing.JSeparator getJSeparator2() {
		if (ivjJSeparator2 == null) {
			try {
				ivjJSeparator2 = new javax.swing.JSeparator();
				ivjJSeparator2.setName("JSeparator2");
				ivjJSeparator2.setBounds(15, 285, 620, 3);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJSeparator2;
	}

	/**
	 * Clears mapChanged on every call, then sets it again only when a new master access point is
	 * returned.
	 */
	protected String getMAP() {
		mapChanged = false;
		// A disabled combo means no master access point was loaded (see clearMAP and addMAP), so
		// there is nothing to report.
		if (!getmapComboBox().isEnabled())
			return null;
		// Return the combobox value if it is different from the original map
		if ((getmapComboBox().getSelectedItem().toString().length() != 0)
			&& !getoriginalMAPListModel().contains(getmapComboBox().getSelectedItem())) {
			// A new master access point
			mapChanged = true;
			return getmapComboBox().getSelectedItem().toString();
		}
		return null;
	}

	/**
	 * Return the mapComboBox property value.
	 * @return JComboBox
	 */
	protected JComboBox getmapComboBox() {
		if (ivjmapComboBox == null) {
			try {
				ivjmapComboBox = new JComboBox<>();
				ivjmapComboBox.setName("mapComboBox");
				ivjmapComboBox
					.setToolTipText(
						"DSA node holding the master copy of a directory entry subordinate to the current entry.");
				ivjmapComboBox.setBounds(151, 19, 422, 23);
				ivjmapComboBox.setEnabled(false);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjmapComboBox;
	}

	/**
	 * Return the masterAccessPointLabel property value.
	 * @return JLabel
	 */
	private JLabel getmasterAccessPointLabel() {
		if (ivjmasterAccessPointLabel == null) {
			try {
				ivjmasterAccessPointLabel = new JLabel();
				ivjmasterAccessPointLabel.setName("masterAccessPointLabel");
				ivjmasterAccessPointLabel.setText("Master Access Point:");
				ivjmasterAccessPointLabel.setBounds(18, 25, 140, 14);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjmasterAccessPointLabel;
	}

	/**
	 * Return the ncConvertButton property value.
	 * @return JButton
	 */
	protected JButton getncConvertButton() {
		if (ivjncConvertButton == null) {
			try {
				ivjncConvertButton = new JButton();
				ivjncConvertButton.setName("ncConvertButton");
				ivjncConvertButton
					.setToolTipText(
						"Convert the entity to a Subordinate Reference and Naming Context?");
				ivjncConvertButton.setText("Add a Naming Context");
				// Hidden and enabled from creation; setNCButtonVisible shows it and clearAllFields
				// hides it again.
				ivjncConvertButton.setVisible(false);
				ivjncConvertButton.setBounds(83, 300, 159, 20);
				ivjncConvertButton.setMargin(new java.awt.Insets(2, 0, 2, 0));
				ivjncConvertButton.setEnabled(true);
				ivjncConvertButton.setHorizontalAlignment(SwingConstants.CENTER);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjncConvertButton;
	}

	/**
	 * Return the originalAcapListModel property value.
	 * @return DefaultListModel
	 */
	protected DefaultListModel getoriginalAcapListModel() {
		if (ivjoriginalAcapListModel == null) {
			try {
				ivjoriginalAcapListModel = new DefaultListModel<>();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjoriginalAcapListModel;
	}

	/**
	 * Return the originalCapListModel property value.
	 * @return DefaultListModel
	 */
	protected DefaultListModel getoriginalCapListModel() {
		if (ivjoriginalCapListModel == null) {
			try {
				ivjoriginalCapListModel = new DefaultListModel<>();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjoriginalCapListModel;
	}

	/**
	 * Return the originalMAPListModel property value.
	 * @return DefaultListModel
	 */
	protected DefaultListModel getoriginalMAPListModel() {
		if (ivjoriginalMAPListModel == null) {
			try {
				ivjoriginalMAPListModel = new DefaultListModel<>();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjoriginalMAPListModel;
	}

	/**
	 * Return the removeButton property value.
	 * @return JButton
	 */
	protected JButton getremoveButton() {
		if (ivjremoveButton == null) {
			try {
				ivjremoveButton = new JButton();
				ivjremoveButton.setName("removeButton");
				ivjremoveButton.setToolTipText("Removes nodes from the Copy Access Points list.");
				ivjremoveButton.setText("Remove >>");
				ivjremoveButton.setBounds(265, 204, 113, 25);
				ivjremoveButton.setEnabled(false);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjremoveButton;
	}

	/**
	 * Callback for exceptions.
	 * @param e Throwable
	 */
	private void handleException(Throwable e) {
		ExceptionHandler.handleException(e);
	}

	/**
	 * Initializes connections
	 */
	private void initConnections() throws Exception {
		// One shared handler instance serves both lists and both buttons and tells them apart by
		// event source.
		getcapList().addListSelectionListener(ivjEventHandler);
		getacapList().addListSelectionListener(ivjEventHandler);
		getaddButton().addActionListener(ivjEventHandler);
		getremoveButton().addActionListener(ivjEventHandler);
		connPtoP1SetTarget();
		connPtoP2SetTarget();
	}

	/**
	 * Initializes the state of the panel
	 */
	private void initialize() {
		try {
			setName("SUBRTab");
			// A null layout means every child keeps the bounds set in its getter; the 650x360 size
			// fits those positions.
			setLayout(null);
			setSize(650, 360);
			// Each child is added under its component name as the constraint, and the order here
			// is the order of the add calls.
			add(getJSeparator1(), getJSeparator1().getName());
			add(getmasterAccessPointLabel(), getmasterAccessPointLabel().getName());
			add(getmapComboBox(), getmapComboBox().getName());
			add(getcapLabel(), getcapLabel().getName());
			add(getacapLabel(), getacapLabel().getName());
			add(getcapScrollPane(), getcapScrollPane().getName());
			add(getacapScrollPane(), getacapScrollPane().getName());
			add(getJSeparator2(), getJSeparator2().getName());
			add(getncConvertButton(), getncConvertButton().getName());
			add(getaddButton(), getaddButton().getName());
			add(getremoveButton(), getremoveButton().getName());
			// Runs last, after every component exists, so the listeners and model bindings attach
			// to the instances already on the panel.
			initConnections();
		} catch (Throwable exception) {
			handleException(exception);
		}
	}

	/**
	 * main entrypoint - starts the JPanel standalone.
	 * @param aArgs java.lang.String[]
	 */
	public static void main(java.lang.String[] aArgs) {
		// Standalone launcher: shows the panel in its own frame and exits the JVM when that window
		// closes.
		try {
			javax.swing.JFrame frame = new javax.swing.JFrame();
			SUBRTab tab = new SUBRTab();
			frame.setContentPane(tab);
			frame.setSize(tab.getSize());
			frame.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					System.exit(0);
				};
			});
			frame.show();
			// The insets are known only after the frame is shown, so the frame is then enlarged by
			// them to give the content area the panel's full size.
			java.awt.Insets insets = frame.getInsets();
			frame.setSize(
				frame.getWidth() + insets.left + insets.right,
				frame.getHeight() + insets.top + insets.bottom);
			frame.setVisible(true);
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of javax.swing.JPanel");
			exception.printStackTrace(System.out);
		}
	}

	protected boolean mapChanged() {
		return this.mapChanged;
	}

	/**
	 * Mirror of addButton_ActionPerformed: moves the selected copy access points back to the
	 * available list, appending them at its end.
	 */
	protected void removeButton_ActionPerformed(
		java.awt.event.ActionEvent arg1) {
		// Get the selected values from the CAP List. These should be added to the acapListModel and
		// removed from the CAPListModel
		// Add the values to the Available copy access point list
		Object[] selectedVal = getcapList().getSelectedValues();
		for (int i = 0; i < selectedVal.length; i++)
			getcapListModel().removeElement(selectedVal[i]);
		for (int i = 0; i < selectedVal.length; i++)
			getacapListModel().addElement(selectedVal[i]);
		getcapList().setModel(getcapListModel());
		getacapList().setModel(getacapListModel());
		// The re-set models have cleared the selection, so this disables Remove until a new entry
		// is selected.
		setupRemoveButton();
	}

	protected void setDSAName(String dsaName) {
		thisDSAName = dsaName;
	}

	/**
	 * setNCButtonVisible
	 */
	protected void setNCButtonVisible() {
		getncConvertButton().setEnabled(true);
		getncConvertButton().setVisible(true);
	}

	/**
	 * Add is enabled only while at least one available entry is selected; getSelectedIndex returns
	 * -1 when nothing is selected.
	 */
	protected void setupAddButton() {
		if (getacapList().getSelectedIndex() < 0)
			getaddButton().setEnabled(false);
		else
			getaddButton().setEnabled(true);
	}

	protected void setupRemoveButton() {
		if (getcapList().getSelectedIndex() < 0)
			getremoveButton().setEnabled(false);
		else
			getremoveButton().setEnabled(true);
	}
	/**
	 * Routes events to the connEtoC wrappers by comparing the source with each lazily built
	 * component. The checks are separate ifs rather than else-if, but one source can match only
	 * one component.
	 */
	class IvjEventHandler implements ActionListener, ListSelectionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == SUBRTab.this.getaddButton())
				connEtoC3(e);
			if (e.getSource() == SUBRTab.this.getremoveButton())
				connEtoC4(e);
		};
		public void valueChanged(javax.swing.event.ListSelectionEvent e) {
			if (e.getSource() == SUBRTab.this.getcapList())
				connEtoC1();
			if (e.getSource() == SUBRTab.this.getacapList())
				connEtoC2();
		};
	}
}
