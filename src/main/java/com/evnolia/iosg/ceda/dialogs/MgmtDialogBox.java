/*
 * A modal Swing dialog that shows the properties of one directory entry in tabs for type
 * information, naming-context replication and subordinate references, and returns the user's
 * choices to the caller. The caller invokes the many-argument setVisible, which calls resetTabs,
 * fills the tabs and builds a table from display label to AccessPoint, then blocks while the
 * dialog is shown. OK, Cancel, a confirmed delete or a confirmed add-naming-context hides the
 * dialog. processChanges then turns the selected labels back into AccessPoint arrays. Afterwards
 * the caller reads okButtonSelected, deleteItem, addNamingContext, the three ...Changed methods
 * and the getUpdated... getters.
 */
package com.evnolia.iosg.ceda.dialogs;

import com.evnolia.iosg.ceda.asn.AccessPoint;
import com.evnolia.iosg.ceda.asn.MasterAndShadowAccessPoints;
import com.evnolia.iosg.ceda.asn.SupplierInformation;
import com.evnolia.iosg.ceda.dsa.ServerInfo;
import com.evnolia.iosg.ceda.dsa.X500dse;
import com.evnolia.iosg.ceda.ui.Globals;
import com.evnolia.iosg.ceda.util.ExceptionHandler;
import com.evnolia.iosg.ceda.util.HelpUtility;
import com.evnolia.iosg.ceda.util.KnownServerList;
import com.evnolia.iosg.ceda.util.RuntimeTracer;

import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * The Dialog Box that is displayed when a request is made for Management or
 * Properties
 */

public class MgmtDialogBox extends javax.swing.JDialog
{
	/**
	 * Label for the "no master access point" entry in the map combo box; processChanges turns a
	 * selection of it into a null updatedMap.
	 */
	public static final String None = "<None>";

	/**
	 * Delete-button captions; setVisible picks one by the kind of entity shown, and later branches
	 * overwrite earlier ones.
	 */
	public static final String deleteEntryButton = "Delete Entry";
	public static final String deleteSRButton = "Delete Subordinate Reference";
	public static final String deleteNCButton = "Delete Naming Context";

	/**
	 * Prompt prefixes; deleteButton_ActionPerformed adds ",\n", the DN and " ?" to the one
	 * matching entityDeleted.
	 */
	public static final String deleteEntryText = "Are you sure you want to delete Entry";
	public static final String deleteSRText = "Are you sure you want to delete Subordinate Reference";
	public static final String deleteNCText = "Are you sure you want to delete Naming Context";

	/**
	 * Tab titles. helpButton_ActionPerformed chooses a help topic from the first letter of the
	 * selected title, so the titles must keep distinct first letters T, N and S.
	 */
	public static final String TypeTabName = "Type Information";
	public static final String NCTabName = "Naming Context Information";
	public static final String SUBRTabName = "Subordinate Reference Information";

	/**
	 * Shared listener for the four bottom buttons, registered once in initConnections.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	/**
	 * Attached to the SUBR tab's convert button only when ncListenerNeeded. It is detached in
	 * resetTabs, after a confirmed add, and when the map selection leaves the original entries.
	 */
	CreateNCEventHandler createNCEventHandler = new CreateNCEventHandler();

	/**
	 * Enables OK when any list-editing control fires. The tab objects are reused across showings,
	 * so it is attached only once, guarded by addedOKButtonListeners.
	 */
	OKButtonEventHandler okButtonEventHandler = new OKButtonEventHandler();

	/**
	 * Added on each showing by setVisible and removed by processChanges, so it is never attached
	 * more than once at a time.
	 */
	MapEventHandler mapEventHandler = new MapEventHandler();

	private javax.swing.JButton ivjcancelButton = null;
	private javax.swing.JButton ivjdeleteButton = null;
	private javax.swing.JButton ivjhelpButton = null;
	private javax.swing.JPanel ivjJDialogContentPane = null;
	private javax.swing.JPanel ivjJPanel1 = null;
	private javax.swing.JButton ivjokButton = null;
	/**
	 * Parent frame; passed to NCTab and used to centre the dialog. It is null with the no-argument
	 * constructor.
	 */
	protected java.awt.Frame owner = null;
	private DSETab DSETabObject = null;
	private NCTab NCTabObject = null;
	private SUBRTab SUBRTabObject = null;
	private javax.swing.JTabbedPane ivjMgmtTabbedPane = null;

	/**
	 * Set only by the OK handler and cleared by resetTabs.
	 */
	private boolean okWasPressed = false;

	private boolean createNCButtonSelected = false;

	/**
	 * DN of the shown entry, set in setVisible and used in both confirmation prompts.
	 */
	private String dn = null;

	/**
	 * Filled by processChanges only when the matching ...Changed() is true. resetTabs does not
	 * clear them, so read them only after checking that flag.
	 */
	private AccessPoint[] updatedConsumers = null;
	private AccessPoint[] updatedCaps = null;
	private AccessPoint updatedMap = null;

	/**
	 * Kind of entity the delete button would remove, one of the DELETE_ constants. deleteItem
	 * reports it only after a confirmed delete.
	 */
	private int entityDeleted = 0;

	public static final int DELETE_ENTRY = 1;
	public static final int DELETE_NC = 2;
	public static final int DELETE_SUBR = 3;
	public static final int NOTHING_TO_DELETE = 0;

	private boolean deleteWasPressed = false;

	/**
	 * Set by the subordinate-reference and naming-context branches of setVisible; they decide
	 * which extra tabs are inserted.
	 */
	private boolean ncTab = false;
	private boolean subrTab = false;

	/**
	 * Keeps addTheOKButtonListeners from stacking duplicate listeners on reused controls.
	 */
	private boolean addedOKButtonListeners = false;
	/**
	 * True when this showing should offer converting the subordinate reference into a naming
	 * context.
	 */
	private boolean ncListenerNeeded = false;

	class IvjEventHandler implements java.awt.event.ActionListener
	{
		/**
		 * Matches the event source by identity against the lazily built buttons. Each path goes
		 * through a connEtoC wrapper that routes any Throwable to handleException.
		 */
		public void actionPerformed(java.awt.event.ActionEvent e)
		{
			if (e.getSource() == MgmtDialogBox.this.gethelpButton())
				connEtoC1(e);
			if (e.getSource() == MgmtDialogBox.this.getdeleteButton())
				connEtoC2(e);
			if (e.getSource() == MgmtDialogBox.this.getcancelButton())
				connEtoC3(e);
			if (e.getSource() == MgmtDialogBox.this.getokButton())
				connEtoC4(e);
		}
	}

	class CreateNCEventHandler implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent e)
		{
			// The source check keeps this handler inert if it is ever attached to another control.
			if (e.getSource() == MgmtDialogBox.this.getSUBRTabObject().getncConvertButton())
			{
				connCreateNC(e);
			}
		}
	}

	class OKButtonEventHandler implements java.awt.event.ActionListener
	{
		/**
		 * Any edit in the SUBR map combo, its add and remove buttons or the NC add and remove
		 * buttons counts as a change and enables OK.
		 */
		public void actionPerformed(java.awt.event.ActionEvent e)
		{
			if (e.getSource() == MgmtDialogBox.this.getSUBRTabObject().getmapComboBox())
				connOKButton(e);
			if (e.getSource() == MgmtDialogBox.this.getSUBRTabObject().getremoveButton())
				connOKButton(e);
			if (e.getSource() == MgmtDialogBox.this.getSUBRTabObject().getaddButton())
				connOKButton(e);
			if (e.getSource() == MgmtDialogBox.this.getNCTabObject().getaddButton())
				connOKButton(e);
			if (e.getSource() == MgmtDialogBox.this.getNCTabObject().getremoveButton())
				connOKButton(e);
		}
	}

	class MapEventHandler implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent e)
		{
			if (e.getSource() == MgmtDialogBox.this.getSUBRTabObject().getmapComboBox())
				connMapChanges(e);
		}
	}

	/**
	 * With no owner, NCTab receives null and the dialog is not positioned relative to a frame.
	 */
	public MgmtDialogBox()
	{
		super();
		initialize();
	}

	public MgmtDialogBox(java.awt.Frame parent)
	{
		super(parent);
		owner = parent;
		initialize();
	}

	/**
	 * True only if the user confirmed adding a naming context during the last showing; resetTabs
	 * and each new prompt clear it.
	 */
	public boolean addNamingContext()
	{
		return createNCButtonSelected;
	}

	private void addTheMapListener()
	{
		getSUBRTabObject().getmapComboBox().addActionListener(mapEventHandler);
	}

	private void addTheOKButtonListeners()
	{
		getSUBRTabObject().getmapComboBox().addActionListener(okButtonEventHandler);
		getSUBRTabObject().getremoveButton().addActionListener(okButtonEventHandler);
		getSUBRTabObject().getaddButton().addActionListener(okButtonEventHandler);

		getNCTabObject().getaddButton().addActionListener(okButtonEventHandler);
		getNCTabObject().getremoveButton().addActionListener(okButtonEventHandler);
	}

	/**
	 * Only hides the dialog. okWasPressed stays false, but the waiting setVisible still runs
	 * processChanges afterwards.
	 */
	protected void cancelButton_ActionPerformed(java.awt.event.ActionEvent e)
	{
		setVisible(false);
		return;
	}

	public boolean capsChanged()
	{
		return getSUBRTabObject().capsChanged();
	}

	/**
	 * Empties the replication fields and hides the supplier details section of the NC tab.
	 */
	public void clearRepl_ActionPerformed(java.awt.event.ActionEvent e) {
		getNCTabObject().clearAllFields();
		getNCTabObject().showSupplierDetails(false);
	}

	protected void clearSubrButton_ActionPerformed(java.awt.event.ActionEvent e) {
		getSUBRTabObject().clearAllFields();
	}

	private void connCreateNC(java.awt.event.ActionEvent e)
	{
		try
		{
			connCreateNC_ActionPerformed(e);
		} catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}

	/**
	 * Asks for confirmation, with NO as the default. On YES it detaches the handler so the button
	 * cannot fire twice, records the choice, then enables and clicks OK. The click closes the
	 * dialog through the normal OK path.
	 */
	protected void connCreateNC_ActionPerformed(java.awt.event.ActionEvent e)
	{
		Object[] buttons =
		{
			"YES",
			"NO" };

		// Cleared first so that a declined or dismissed prompt leaves the result false.
		createNCButtonSelected = false;

		int flag = JOptionPane.showOptionDialog(this.getJDialogContentPane(), "Are you sure you want to add a Naming Context to the \nSubordinate Reference Entity, \n" + dn + " ?", "Confirm Add Naming Context operation", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, buttons, buttons[1]);

		// showOptionDialog returns the index of the chosen option, so "YES" at index 0 equals
		// YES_OPTION. Closing the prompt returns CLOSED_OPTION, which is treated like NO.
		if (flag == JOptionPane.YES_OPTION)
		{
			getSUBRTabObject().getncConvertButton().removeActionListener(createNCEventHandler);
			createNCButtonSelected = true;
			getokButton().setEnabled(true);
			// The programmatic click runs okButton_ActionPerformed through ivjEventHandler. That
			// hides the dialog and releases the modal wait in setVisible.
			getokButton().doClick();
		}
	}

	private void connEtoC1(java.awt.event.ActionEvent e)
	{
		try
		{
			helpButton_ActionPerformed(e);
		} catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}

	private void connEtoC2(java.awt.event.ActionEvent e)
	{
		try
		{
			deleteButton_ActionPerformed(e);
		} catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}

	private void connEtoC3(java.awt.event.ActionEvent e)
	{
		try
		{
			cancelButton_ActionPerformed(e);
		} catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}

	private void connEtoC4(java.awt.event.ActionEvent e)
	{
		try
		{
			okButton_ActionPerformed(e);
		} catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}

	/**
	 * Reacts to a map change. If the selection is not among the original map entries, it disables
	 * the convert button and empties both the CAP and ACAP lists. If it is original again, it
	 * re-enables the convert button and restores both lists from the original models. The
	 * isVisible checks keep the button untouched unless setVisible made it visible.
	 */
	protected void connMap_ActionPerformed(java.awt.event.ActionEvent e)
	{
		if (!getSUBRTabObject().getoriginalMAPListModel().contains(getSUBRTabObject().getmapComboBox().getSelectedItem()))
		{
			if ((getSUBRTabObject().getncConvertButton().isEnabled()) && (getSUBRTabObject().getncConvertButton().isVisible()))
			{
				getSUBRTabObject().getncConvertButton().setEnabled(false);
				getSUBRTabObject().getncConvertButton().removeActionListener(createNCEventHandler);
			}

			getSUBRTabObject().getcapListModel().removeAllElements();
			getSUBRTabObject().getcapList().setModel(getSUBRTabObject().getcapListModel());
			getSUBRTabObject().setupRemoveButton();

			getSUBRTabObject().getacapListModel().removeAllElements();
			getSUBRTabObject().getacapList().setModel(getSUBRTabObject().getacapListModel());
			getSUBRTabObject().setupAddButton();
		}
		else
		{
			if ((!getSUBRTabObject().getncConvertButton().isEnabled()) && (getSUBRTabObject().getncConvertButton().isVisible()))
			{
				getSUBRTabObject().getncConvertButton().setEnabled(true);
				getSUBRTabObject().getncConvertButton().addActionListener(createNCEventHandler);
			}

			getSUBRTabObject().getcapListModel().removeAllElements();
			// Copies via toArray, so the original models stay intact for a later switch back.
			for (Object cap : getSUBRTabObject().getoriginalCapListModel().toArray())
				getSUBRTabObject().getcapListModel().addElement(cap);
			getSUBRTabObject().getacapListModel().removeAllElements();
			for (Object acap : getSUBRTabObject().getoriginalAcapListModel().toArray())
				getSUBRTabObject().getacapListModel().addElement(acap);
			getSUBRTabObject().setupRemoveButton();
			getSUBRTabObject().setupAddButton();
		}
	}

	private void connMapChanges(java.awt.event.ActionEvent e)
	{
		try
		{
			connMap_ActionPerformed(e);
		} catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}

	private void connOKButton(java.awt.event.ActionEvent e)
	{
		try
		{
			connOKButton_ActionPerformed(e);
		} catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}

	/**
	 * OK starts disabled on every showing; besides this handler, only a confirmed delete or
	 * add-naming-context enables it.
	 */
	protected void connOKButton_ActionPerformed(java.awt.event.ActionEvent e)
	{
		getokButton().setEnabled(true);
	}

	public boolean consumersChanged()
	{
		return getNCTabObject().consumersChanged();
	}

	protected void deleteButton_ActionPerformed(java.awt.event.ActionEvent e)
	{
		String text = null;
		// Cleared first so that a declined prompt leaves deleteItem returning NOTHING_TO_DELETE.
		deleteWasPressed = false;

		Object[] buttons =
		{
			"YES",
			"NO" };

		// Figure out the correct string to use for the DeleteConfirmation
		switch (entityDeleted)
		{
			case DELETE_ENTRY:
				text = deleteEntryText;
				break;
			case DELETE_NC:
				text = deleteNCText;
				break;
			case DELETE_SUBR:
				text = deleteSRText;
				break;
		}

		int flag = JOptionPane.showOptionDialog(this.getJDialogContentPane(), text + ",\n" + dn + " ?", "Confirm Delete", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, buttons, buttons[1]);

		// On YES the delete is recorded and OK is clicked, so the dialog closes through the same
		// path as OK; the caller then learns of the delete from deleteItem.
		if (flag == JOptionPane.YES_OPTION)
		{
			deleteWasPressed = true;
			getokButton().setEnabled(true);
			getokButton().doClick();
		}
	}

	/**
	 * Returns the entity kind only after a confirmed delete. For example, a confirmed
	 * subordinate-reference delete returns DELETE_SUBR (3), while cancelling returns 0.
	 */
	public int deleteItem()
	{
		if (deleteWasPressed)
		{
			return entityDeleted;
		}
		else
			return NOTHING_TO_DELETE;
	}

	private static void getBuilderData()
	{
	}

	/**
	 * Like the other ivj getters, it creates the component on first call and places it with
	 * absolute bounds, because the parent panels use a null layout.
	 */
	private javax.swing.JButton getcancelButton()
	{
		if (ivjcancelButton == null)
		{
			try
			{
				ivjcancelButton = new javax.swing.JButton();
				ivjcancelButton.setName("cancelButton");
				ivjcancelButton.setText("Cancel");
				ivjcancelButton.setBounds(275, 42, 85, 25);
			} catch (Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjcancelButton;
	}

	private javax.swing.JButton getdeleteButton()
	{
		if (ivjdeleteButton == null)
		{
			try
			{
				ivjdeleteButton = new javax.swing.JButton();
				ivjdeleteButton.setName("deleteButton");
				ivjdeleteButton.setText("Delete Entry");
				ivjdeleteButton.setBounds(213, 7, 209, 25);
			} catch (Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjdeleteButton;
	}

	private DSETab getDSETabObject()
	{
		if (DSETabObject == null)
		{
			try
			{
				DSETabObject = new DSETab();
				DSETabObject.setName("Entry Information");
			} catch (Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return DSETabObject;
	}

	private javax.swing.JButton gethelpButton()
	{
		if (ivjhelpButton == null)
		{
			try
			{
				ivjhelpButton = new javax.swing.JButton();
				ivjhelpButton.setName("helpButton");
				ivjhelpButton.setText("Help");
				ivjhelpButton.setBounds(477, 42, 85, 25);
			} catch (Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjhelpButton;
	}

	/**
	 * Null-layout content pane holding the button panel (y 369) below the tabbed pane (y 2 to
	 * 366).
	 */
	private javax.swing.JPanel getJDialogContentPane()
	{
		if (ivjJDialogContentPane == null)
		{
			try
			{
				ivjJDialogContentPane = new javax.swing.JPanel();
				ivjJDialogContentPane.setName("JDialogContentPane");
				ivjJDialogContentPane.setLayout(null);
				getJDialogContentPane().add(getJPanel1(), getJPanel1().getName());
				getJDialogContentPane().add(getMgmtTabbedPane(), getMgmtTabbedPane().getName());
			} catch (Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane;
	}

	private javax.swing.JPanel getJPanel1()
	{
		if (ivjJPanel1 == null)
		{
			try
			{
				ivjJPanel1 = new javax.swing.JPanel();
				ivjJPanel1.setName("JPanel1");
				ivjJPanel1.setLayout(null);
				ivjJPanel1.setBounds(9, 369, 636, 105);
				getJPanel1().add(getokButton(), getokButton().getName());
				getJPanel1().add(getcancelButton(), getcancelButton().getName());
				getJPanel1().add(getdeleteButton(), getdeleteButton().getName());
				getJPanel1().add(gethelpButton(), gethelpButton().getName());
			} catch (Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjJPanel1;
	}

	private javax.swing.JTabbedPane getMgmtTabbedPane()
	{
		if (ivjMgmtTabbedPane == null)
		{
			try
			{
				ivjMgmtTabbedPane = new javax.swing.JTabbedPane();
				ivjMgmtTabbedPane.setName("MgmtTabbedPane");
				ivjMgmtTabbedPane.setBounds(2, 2, 645, 364);
			} catch (Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjMgmtTabbedPane;
	}

	/**
	 * First created by resetTabs during setVisible, after the constructor has stored owner, so
	 * NCTab receives the parent frame.
	 */
	private NCTab getNCTabObject()
	{
		if (NCTabObject == null)
		{
			try
			{
				NCTabObject = new NCTab(owner);
				NCTabObject.setName("Replication Information");
			} catch (Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return NCTabObject;
	}

	private javax.swing.JButton getokButton()
	{
		if (ivjokButton == null)
		{
			try
			{
				ivjokButton = new javax.swing.JButton();
				ivjokButton.setName("okButton");
				ivjokButton.setText("OK");
				ivjokButton.setBounds(78, 42, 85, 25);
			} catch (Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjokButton;
	}

	/**
	 * Reused across showings; resetTabs clears its fields instead of replacing it.
	 */
	private SUBRTab getSUBRTabObject()
	{
		if (SUBRTabObject == null)
		{
			try
			{
				SUBRTabObject = new SUBRTab();
				SUBRTabObject.setName(SUBRTabName);
			} catch (Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return SUBRTabObject;
	}

	public AccessPoint[] getUpdatedCaps()
	{
		return updatedCaps;
	}

	public AccessPoint[] getUpdatedConsumers()
	{
		return updatedConsumers;
	}

	public AccessPoint getUpdateMap()
	{
		return updatedMap;
	}

	/**
	 * Every connection wrapper, lazy getter and setVisible step reports failures here instead of
	 * throwing to Swing.
	 */
	private void handleException(Throwable ivjExc)
	{
		ExceptionHandler.handleException(ivjExc);
	}

	/**
	 * Uses the first non-blank letter of the selected tab's title; for example, "Naming Context
	 * Information" gives 'N' and the naming-context help topic. Any other letter is only logged.
	 */
	protected void helpButton_ActionPerformed(java.awt.event.ActionEvent e)
	{
		switch (getMgmtTabbedPane().getTitleAt(getMgmtTabbedPane().getSelectedIndex()).trim().charAt(0))
		{
			case 'N': // Naming Context Tab
				HelpUtility.displayHelp(this.getJDialogContentPane(), "ceda-help-dlgbx-nmctx");
				break;
			case 'S': // Subordinate Reference
				HelpUtility.displayHelp(this.getJDialogContentPane(), "ceda-help-dlgbx-subr");
				break;
			case 'T': // Type Information
				HelpUtility.displayHelp(this.getJDialogContentPane(), "ceda-help-dse-typinf-tab");
				break;
			default:
				RuntimeTracer.logMessage("Internal Error with displaying help for tabbed pane");
		}
		return;
	}

	private void initConnections() throws java.lang.Exception
	{
		gethelpButton().addActionListener(ivjEventHandler);
		getdeleteButton().addActionListener(ivjEventHandler);
		getcancelButton().addActionListener(ivjEventHandler);
		getokButton().addActionListener(ivjEventHandler);
	}

	/**
	 * The dialog is modal, so the inherited setVisible(true) blocks the caller until the dialog is
	 * hidden. Closing the window disposes it.
	 */
	private void initialize()
	{
		try
		{
			setName("MgmtDialogBox");
			setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
			setFont(new java.awt.Font("dialog", 0, 10));
			setSize(655, 475);
			setModal(true);
			setResizable(true);
			setContentPane(getJDialogContentPane());
			initConnections();
		} catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}

	/**
	 * Stand-alone harness. It shows the dialog through the inherited setVisible(boolean), so no
	 * tabs are inserted, and it exits the JVM when the window closes.
	 */
	public static void main(String[] args)
	{
		try
		{
			MgmtDialogBox aMgmtDialogBox;
			aMgmtDialogBox = new com.evnolia.iosg.ceda.dialogs.MgmtDialogBox();
			aMgmtDialogBox.setModal(true);

			aMgmtDialogBox.addWindowListener(new java.awt.event.WindowAdapter()
			{
				public void windowClosing(java.awt.event.WindowEvent e)
				{
					System.exit(0);
				}
			});
			java.awt.Insets insets = aMgmtDialogBox.getInsets();
			// Grows the window by its insets so the content area keeps the size set in initialize.
			aMgmtDialogBox.setSize(aMgmtDialogBox.getWidth() + insets.left + insets.right, aMgmtDialogBox.getHeight() + insets.top + insets.bottom);
			aMgmtDialogBox.setVisible(true);
			if (aMgmtDialogBox.consumersChanged())
			{
				int consumersSelected = aMgmtDialogBox.getUpdatedConsumers().length;
			}
		} catch (Throwable exception)
		{
			System.err.println("Exception occurred in main() of javax.swing.JDialog");
			exception.printStackTrace(System.out);
		}
	}

	public boolean mapChanged()
	{
		return getSUBRTabObject().mapChanged();
	}

	/**
	 * Hiding ends the modal wait in setVisible; the flag is then read by the caller through
	 * okButtonSelected.
	 */
	protected void okButton_ActionPerformed(java.awt.event.ActionEvent e)
	{
		setVisible(false);
		okWasPressed = true;
	}

	public boolean okButtonSelected()
	{
		return okWasPressed;
	}

	/**
	 * Translates display labels back to AccessPoints using the table built in setVisible. For
	 * example, CAP labels ["dsaA","dsaB"] become the two AccessPoints stored under those keys. A
	 * label missing from the table yields a null element.
	 */
	private void processChanges(Hashtable table)
	{
		String[] selectedServers = null;

		selectedServers = getSUBRTabObject().getCAP();
		if (getSUBRTabObject().capsChanged())
		{
			updatedCaps = new AccessPoint[selectedServers.length];
			for (int index = 0; index < selectedServers.length; index++)
			{
				updatedCaps[index] = (AccessPoint) table.get(selectedServers[index]);
			}
		}
		String selectedServer = getSUBRTabObject().getMAP();
		if (getSUBRTabObject().mapChanged())
		{
			// "<None>" means no master, stored as null; any other label is looked up in the table.
			updatedMap = (selectedServer.equals(None)) ? null : (AccessPoint) table.get(selectedServer);
		}
		// Pairs with addTheMapListener in setVisible, so the next showing starts with exactly one
		// map listener.
		removeTheMapListener();

		selectedServers = getNCTabObject().getConsumers();
		if (getNCTabObject().consumersChanged())
		{
			updatedConsumers = new AccessPoint[selectedServers.length];
			for (int index = 0; index < selectedServers.length; index++)
			{
				updatedConsumers[index] = (AccessPoint) table.get(selectedServers[index]);
			}
		}
	}

	private void removeTheMapListener()
	{
		getSUBRTabObject().getmapComboBox().removeActionListener(mapEventHandler);
	}

	/**
	 * Restores per-showing state, because the same dialog and tab objects serve every call. All
	 * flags are cleared, the delete button is hidden and disabled, OK is disabled, every tab is
	 * emptied and all tabs are removed for setVisible to re-insert.
	 */
	private void resetTabs()
	{
		subrTab = false;
		ncTab = false;

		entityDeleted = NOTHING_TO_DELETE;
		deleteWasPressed = false;
		okWasPressed = false;

		createNCButtonSelected = false;
		ncListenerNeeded = false;
		// Removing a listener that is not registered has no effect, so this is safe whether or not
		// the last showing attached it.
		getSUBRTabObject().getncConvertButton().removeActionListener(createNCEventHandler);
		getdeleteButton().setText("Delete");
		getdeleteButton().setVisible(false);
		getdeleteButton().setEnabled(false);
		getokButton().setEnabled(false);

		getSUBRTabObject().enableACAPList(true);
		getSUBRTabObject().enableCAPList(true);

		getSUBRTabObject().clearAllFields();
		getDSETabObject().clearAllFields();

		getNCTabObject().resetMinReplFields();
		getNCTabObject().clearAllFields();

		if (getMgmtTabbedPane().getTabCount() > 0)
			getMgmtTabbedPane().removeAll();
	}

	/**
	 * Fills and shows the dialog for one DSE and returns only after it is hidden. The
	 * subordinate-reference and naming-context branches can both run for the same entry and share
	 * one label-to-AccessPoint table. The entry branch runs last and can override the delete kind
	 * chosen earlier.
	 */
	public void setVisible(X500dse dse, SupplierInformation supplier, SupplierInformation[] consumers, AccessPoint[] ncConsumers, MasterAndShadowAccessPoints maps, AccessPoint[] mapPoints, AccessPoint[] acaps, KnownServerList serverList, ServerInfo serverInfo, boolean localSource)
	{
		String[] consumerList = null;
		String masterName = null;
		String[] capList = null;
		String[] mapList = null;
		String[] acapList = null;
		Hashtable publicNameToAePrivateLabelTable = null;
		int entityToDelete = NOTHING_TO_DELETE;

		resetTabs();

		// Label of the server being viewed; it is also offered as a map choice when there is no
		// master and is compared with the master label.
		String serverName = serverInfo.toString();
		AccessPoint serverAE = serverInfo.getAccessPoint();

		if (dse.isSubordinateReference())
		{
			publicNameToAePrivateLabelTable = new Hashtable();
			try
			{
				getdeleteButton().setText(deleteSRButton);
				entityToDelete = DELETE_SUBR;
				entityDeleted = DELETE_SUBR;

				if (maps != null)
				{
					// Every access point except the master goes into the CAP list. For example,
					// with 3 points and master index 1, masterName is point 1's label and capList
					// holds the labels of points 0 and 2. With a single point, capList stays null.
					int size = maps.getAccessPointCount();
					if (size > 1)
					{
						capList = new String[size - 1];
					}

					int capIndex = 0;
					for (int index = 0; index < size; index++)
					{
						AccessPoint ap = maps.getAccessPoint(index);

						String publicString = ap.getAeTitle();
						ServerInfo server = serverList.findServer(ap);
						String privateLabel = (server != null) ? server.toString() : null;

						// Labelling rule used throughout: the known-server label if the server
						// list finds the access point, else its AE title.
						if (privateLabel != null)
							publicString = privateLabel;

						// A later access point with the same label replaces the earlier one in the
						// table.
						publicNameToAePrivateLabelTable.put(publicString, ap);

						if ((masterName == null) && (maps.getMasterIndex() == index))
						{
							masterName = publicString;
						}

						else if (capList != null)
						{
							capList[capIndex++] = publicString;
						}
					}
					if (capList != null)
						getSUBRTabObject().addCAP(capList);
				}
				if (acaps != null)
				{
					if (acaps.length > 0)
						acapList = new String[acaps.length];

					for (int index = 0; index < acaps.length; index++)
					{
						ServerInfo server = serverList.findServer(acaps[index]);
						String privateLabel = (server != null) ? server.toString() : null;
						String publicString = acaps[index].getAeTitle();

						if (privateLabel != null)
							publicString = privateLabel;

						acapList[index] = publicString;

						publicNameToAePrivateLabelTable.put(publicString, acaps[index]);
					}

					if (acaps.length > 0)
						getSUBRTabObject().addACAP(acapList);
				}
				// Two fixed slots plus one per mapPoint. With master "dsaM" and two map points,
				// the list is ["dsaM","<None>",p1,p2]. Without a master it is ["<None>",
				// serverName, p1, p2], and the ACAP list is disabled.
				if (mapPoints != null)
				{
					mapList = new String[2 + mapPoints.length];
				} else
				{
					mapList = new String[2];
				}
				int index = 0;
				if (masterName == null)
				{
					mapList[index++] = new String(None);
					mapList[index++] = serverName;
					publicNameToAePrivateLabelTable.put(serverName, serverAE);

					getSUBRTabObject().enableACAPList(false);
				} else
				{
					mapList[index++] = masterName;
					mapList[index++] = new String(None);
				}
				if (mapPoints != null)
				{
					for (int count = 0; count < mapPoints.length; count++)
					{
						ServerInfo server = serverList.findServer(mapPoints[count]);
						String privateLabel = (server != null) ? server.toString() : null;
						String publicString = mapPoints[count].getAeTitle();
						if (privateLabel != null)
							publicString = privateLabel;

						mapList[index++] = publicString;

						publicNameToAePrivateLabelTable.put(publicString, mapPoints[count]);
					}
				}

				getSUBRTabObject().addMAP(mapList);
				getSUBRTabObject().setDSAName(serverName);

				// Converting to a naming context is offered only when the reference is not already
				// one and its master label equals this server's label, ignoring case.
				if ((masterName != null) && (!dse.isNamingContext()) && (masterName.equalsIgnoreCase(serverName)))
				{
					ncListenerNeeded = true;
					getSUBRTabObject().setNCButtonVisible();
				}
				// For an entry that is both a reference and a naming context, the map and CAP list
				// are locked and the ACAP list is emptied.
				if (dse.isNamingContext())
				{
					getSUBRTabObject().disableMapComboBox();
					getSUBRTabObject().enableCAPList(false);
					getSUBRTabObject().clearACAP();
				}
				subrTab = true;
			} catch (Exception e)
			{
				handleException(e);
			}
		}
		if (dse.isNamingContext())
		{
			if (publicNameToAePrivateLabelTable == null)
				publicNameToAePrivateLabelTable = new Hashtable();

			try
			{
				getdeleteButton().setText(deleteNCButton);
				// Naming-context deletion is offered only for a non-local source. Existing
				// consumers or a supplier later reset entityToDelete, which keeps the button
				// hidden, while entityDeleted stays DELETE_NC.
				if (!localSource)
				{
					entityToDelete = DELETE_NC;
					entityDeleted = DELETE_NC;
				}
				if ((consumers != null) && (consumers.length > 0))
				{
					AccessPoint ap = null;
					consumerList = new String[consumers.length];
					entityToDelete = NOTHING_TO_DELETE;
					for (int index = 0; index < consumers.length; index++)
					{
						try
						{
							ap = consumers[index].getSupplierAccessPoint();
						} catch (NoSuchFieldException e)
						{
							handleException(e);
						}
						ServerInfo server = serverList.findServer(ap);
						String privateLabel = (server != null) ? server.toString() : null;
						String publicString = ap.getAeTitle();
						if (privateLabel != null)
							publicString = privateLabel;

						consumerList[index] = publicString;

						publicNameToAePrivateLabelTable.put(publicString, ap);

						// Each replication row pairs this server, as supplier, with the consumer
						// label and the agreement version and id as strings.
						getNCTabObject().addReplDetails(serverName, publicString, Integer.toString(consumers[index].getAgreementVersion()), Integer.toString(consumers[index].getAgreementId()));
					}
					getNCTabObject().addConsumers(consumerList);
				}
				// Servers that can be added as consumers; their labels are added to the table so
				// that processChanges can resolve a newly chosen consumer.
				if ((ncConsumers != null) && (ncConsumers.length > 0))
				{
					String[] ncConsumerList = new String[ncConsumers.length];

					for (int index = 0; index < ncConsumers.length; index++)
					{
						ServerInfo server = serverList.findServer(ncConsumers[index]);
						String privateLabel = (server != null) ? server.toString() : null;
						String publicString = ncConsumers[index].getAeTitle();

						if (privateLabel != null)
							publicString = privateLabel;

						ncConsumerList[index] = publicString;

						publicNameToAePrivateLabelTable.put(publicString, ncConsumers[index]);
					}

					getNCTabObject().addAvailableConsumers(ncConsumerList);
				}
				// With a supplier, this context is a shadow. The master is the supplier itself
				// when it is master, else the non-supplying master if present. Without a supplier,
				// this server is shown as master with the minimal replication fields.
				if (supplier != null)
				{
					masterName = null;
					AccessPoint ap = supplier.getSupplierAccessPoint();
					ServerInfo server = serverList.findServer(ap);
					String privateLabel = (server != null) ? server.toString() : null;
					String supplierPublicName = ap.getAeTitle();
					if (privateLabel != null)
						supplierPublicName = privateLabel;

					entityToDelete = NOTHING_TO_DELETE;
					if (supplier.supplierIsMaster())
						masterName = supplierPublicName;
					else
					{
						ap = supplier.getNonSupplyingMaster();
						if (ap != null)
						{
							server = serverList.findServer(ap);
							privateLabel = (server != null) ? server.toString() : null;
							masterName = ap.getAeTitle();
							if (privateLabel != null)
								masterName = privateLabel;
						}
					}
					if (masterName != null)
					{
						getNCTabObject().setMaster(masterName);
					}
					getNCTabObject().setSupplier(supplierPublicName);
					getNCTabObject().addSupplierReplDetails(supplierPublicName, serverName, Integer.toString(supplier.getAgreementVersion()), Integer.toString(supplier.getAgreementId()));
					getNCTabObject().showSupplierDetails(true);
				} else
				{
					getNCTabObject().setMaster(serverName);
					getNCTabObject().setMinReplFields();
				}
				ncTab = true;
				getNCTabObject().setAgreementTitleBar("Properties for: " + dse.getDN(Globals.ldapStyle) + " on " + serverName);
			} catch (Exception e)
			{
				handleException(e);
			}
		}
		try
		{
			dn = dse.getDN(Globals.ldapStyle);
			getDSETabObject().setDN(dn);
			getDSETabObject().setRelativeDN(dse.getRdn(Globals.ldapStyle));
			getDSETabObject().setEntryType(dse.getDseTypeString());
			getDSETabObject().setObjectClass(dse.getObjectClassString());
			getDSETabObject().setCreateTime(dse.getCreateTimeString());
			getDSETabObject().setModifiedTime(dse.getModifyTimeString());

			setTitle("Properties for: " + dse.getDN(Globals.ldapStyle) + " on " + serverName);
			// Entry deletion is offered only for a non-local source, and it replaces any
			// subordinate-reference or naming-context delete chosen above.
			if (dse.isEntry())
			{
				if (!localSource)
				{
					getdeleteButton().setText(deleteEntryButton);
					entityToDelete = DELETE_ENTRY;
					entityDeleted = DELETE_ENTRY;
				}
			} // End of isEntry()

			if (dse.isGlue())
			{
				getokButton().setEnabled(false);
			}
			// The delete button is shown only when some branch left a deletable kind in
			// entityToDelete.
			if (entityToDelete != NOTHING_TO_DELETE)
			{
				getdeleteButton().setVisible(true);
				getdeleteButton().setEnabled(true);
			}
			// Tabs are appended in a fixed order: type, then naming context, then subordinate
			// reference.
			getMgmtTabbedPane().insertTab(TypeTabName, null, getDSETabObject(), null, getMgmtTabbedPane().getTabCount());
			if (ncTab)
			{
				getMgmtTabbedPane().insertTab(NCTabName, null, getNCTabObject(), null, getMgmtTabbedPane().getTabCount());
			}
			if (subrTab)
			{
				getMgmtTabbedPane().insertTab(SUBRTabName, null, getSUBRTabObject(), null, getMgmtTabbedPane().getTabCount());
				// The map listener is attached only after the combo box has been filled.
				addTheMapListener();
				if (ncListenerNeeded)
				{
					getSUBRTabObject().getncConvertButton().addActionListener(createNCEventHandler);
				}
			}
			if (owner != null)
			{
				setLocationRelativeTo(owner);
			}
			if (!addedOKButtonListeners)
			{
				addTheOKButtonListeners();
				addedOKButtonListeners = true;
			}
			// Disabled again after all controls are filled, so that only user edits or
			// confirmations made during this showing enable OK.
			getokButton().setEnabled(false);
			getMgmtTabbedPane().updateUI();
			// Blocks here until OK, Cancel, a confirmed delete or add, or closing the window hides
			// the dialog.
			super.setVisible(true);
		} catch (Exception e)
		{
			handleException(e);
		}
		// Runs however the dialog was closed, so the ...Changed flags and getUpdated... results
		// always describe the lists as the user left them.
		processChanges(publicNameToAePrivateLabelTable);
	}
}
