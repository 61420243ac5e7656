/*
 * A fixed-layout Swing panel that shows a master DSA and a supplier, and lets the user move
 * entries between a consumer list and an available-consumer list with Add and Remove buttons.
 * Callers fill it through addConsumers, addAvailableConsumers, addReplDetails and
 * addSupplierReplDetails, then read the edited consumers back through getConsumers, which reports
 * changes against a snapshot taken when the consumers were loaded. Every component and list model
 * is built lazily by its getter and cached in a field, so later calls return the same instance.
 * initialize wires one inner handler to all buttons and lists, and each event goes through a
 * connEtoC wrapper that passes any Throwable to ExceptionHandler. Replication details are kept in
 * four parallel list models ordered like the loaded consumers, and they fill a shared agreement
 * dialog on demand.
 */
package com.evnolia.iosg.ceda.dialogs;

import com.evnolia.iosg.ceda.util.ExceptionHandler;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/* Naming Context Tab */
public class NCTab extends JPanel {
    /**
     * Placeholder text for the supplier field; both getsupplierTextField and clearSupplier put it
     * there when no supplier is known.
     */
    public final static String None = "<None>";

	private JButton ivjaddButton = null;
	private JLabel ivjavailableConsumersLabel = null;
	private JList ivjavailableConsumersList = null;
	private DefaultListModel ivjavailableConsumersListModel = null;
	private JScrollPane ivjavailableConsumersScrollPane = null;
	private JButton ivjconsumerReplDetails = null;
	private JLabel ivjconsumersLabel = null;
	private JList ivjconsumersList = null;
	private DefaultListModel ivjconsumersListModel = null;
	private JLabel ivjconsumersReplDetailsLabel2 = null;
	private JScrollPane ivjconsumersScrollPane = null;
	private JSeparator ivjJSeparator1 = null;
	private JLabel ivjmasterLabel = null;
	private JTextField ivjmasterTextField = null;
	private JButton ivjremoveButton = null;
	private JLabel ivjreplDetailsLabel1 = null;
	private JLabel ivjreplDetailsLabel2 = null;
	private JLabel ivjsupplierLabel = null;
	private JButton ivjsupplierReplDetailsButton = null;
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JTextField ivjsupplierTextField = null;
	/**
	 * Snapshot of the consumers loaded through addConsumers. The Add and Remove buttons never
	 * touch it, so getConsumers compares against it, and the replication-details lookup uses
	 * positions in it.
	 */
	private DefaultListModel ivjoriginalConsumerListModel = null;
	/**
	 * Created on first use by getagreementDetails and reused for both the supplier and the
	 * consumer details buttons.
	 */
	protected AgreementDialogBox agreementDetails = null;
	/**
	 * Each of these four models holds one column of the consumer agreements, and row i of all four
	 * is read together by consumerReplDetails_ActionPerformed1. That lookup uses the consumer's
	 * index in the original consumer model, so rows must be added in the same order as
	 * addConsumers added the consumers.
	 */
	private DefaultListModel ivjagreementIdListModel = null;
	private DefaultListModel ivjfromListModel = null;
	private DefaultListModel ivjshadowingVersionListModel = null;
	private DefaultListModel ivjtoListModel = null;
	/**
	 * Title given to the agreement dialog each time it is shown; it stays null until
	 * setAgreementTitleBar is called.
	 */
	protected String agreementTitleBar = null;
	private JLabel ivjconsumersReplDetailsLabel1 = null;
	/**
	 * Result of the last getConsumers comparison; clearAllFields resets it to false.
	 */
	private boolean consumersChanged = false;
	/**
	 * Supplier agreement values stored by addSupplierReplDetails and copied into the dialog only
	 * when the supplier details button is pressed.
	 */
	private String supplierFromAgreementDetails = null;
	private String supplierToAgreementDetails = null;
	private String supplierShadowingVersionAgreementDetails;
	private String supplierAgreementIDAgreementDetails = null;

/**
 * Parent for the agreement dialog; it stays null when the no-argument constructor is used.
 */
protected Frame owner = null;

/**
 * Dispatches by comparing the event source to the cached components, which works because every
 * getter returns the same instance after it first creates it.
 */
class IvjEventHandler implements java.awt.event.ActionListener, javax.swing.event.ListSelectionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == NCTab.this.getaddButton())
				connEtoC3(e);
			if (e.getSource() == NCTab.this.getremoveButton())
				connEtoC4(e);
			if (e.getSource() == NCTab.this.getsupplierReplDetailsButton())
				connEtoC6(e);
			if (e.getSource() == NCTab.this.getconsumerReplDetails())
				connEtoC7(e);
		}

		/**
		 * A selection change in the consumers list runs two updates, one for the Remove button and
		 * one for the consumer details button, while the available list only updates the Add
		 * button.
		 */
		public void valueChanged(javax.swing.event.ListSelectionEvent e) {
			if (e.getSource() == NCTab.this.getconsumersList())
				connEtoC1();
			if (e.getSource() == NCTab.this.getavailableConsumersList())
				connEtoC2();
			if (e.getSource() == NCTab.this.getconsumersList())
				connEtoC5();
		}
	}

	/**
	 * Builds the panel with no owner, so the agreement dialog is later created with a null parent.
	 */
	public NCTab() {
		super();
		initialize();
	}

// Associates the dialog box with its owner
	public NCTab(Frame owner) {
		super();
	  	this.owner = owner;
		initialize();
	}

	/**
	 * Appends each name without checking for duplicates, so loading the same name twice shows it
	 * twice.
	 */
	protected void addAvailableConsumers(String [] theConsumers) {
		for (int i = 0; i < theConsumers.length; i++)
		{
			getavailableConsumersListModel().addElement(theConsumers[i]);
		}
		getavailableConsumersList().setModel(getavailableConsumersListModel());
	}

	/**
	 * Moves every selected available entry into the consumers list. Entries moved this way are not
	 * in the original snapshot, so the details button stays disabled for them and getConsumers
	 * will report a change.
	 */
	protected void addButton_ActionPerformed(ActionEvent e) {
		Object[] values = getavailableConsumersList().getSelectedValues();

		// removeElement drops only the first equal entry, so each selected value leaves the list
		// once.
		for (int i = 0; i < values.length; i++)
		{
			getavailableConsumersListModel().removeElement(values[i]);
		}

		for (int j = 0; j < values.length; j++)
		{
			getconsumersListModel().addElement(values[j]);
		}
		getconsumersList().setModel(getconsumersListModel());
		getavailableConsumersList().setModel(getavailableConsumersListModel());
		// The removed entries take their selection with them, so the Add button is recomputed from
		// whatever selection remains.
		setupAddButton();
	}

	/**
	 * Each name goes into both the visible model and the snapshot, so consumers loaded here count
	 * as unchanged. For example, loading [A, B] and then calling getConsumers right away returns
	 * null.
	 */
	protected void addConsumers(String [] theConsumers) {
		for (int i = 0; i < theConsumers.length; i++)
		{
			getconsumersListModel().addElement(theConsumers[i]);
			getoriginalConsumerListModel().addElement(theConsumers[i]);
		}
		getconsumersList().setModel(getconsumersListModel());
	}

	/**
	 * Appends one row across the four parallel models; call it once per consumer, in the same
	 * order the consumers were loaded.
	 */
	protected void addReplDetails(String theFrom, String theTo, String theShadowing,
									String theID) {
		getfromListModel().addElement(theFrom);
		gettoListModel().addElement(theTo);
		getshadowingVersionListModel().addElement(theShadowing);
		getagreementIdListModel().addElement(theID);
	}

	/**
	 * Only stores the values; nothing is shown until the supplier details button fires.
	 */
	protected void addSupplierReplDetails(String theFrom, String theTo, String theShadowing,
									String theID) {
		supplierFromAgreementDetails = theFrom;
		supplierToAgreementDetails = theTo;
		supplierShadowingVersionAgreementDetails = theShadowing;
		supplierAgreementIDAgreementDetails = theID;

	}


	protected void availableConsumersList_ListSelectionEvents() {
		setupAddButton();
		return;
	}

	/**
	 * Resets the change flag before clearing each section, so consumersChanged reads false until
	 * the next getConsumers call.
	 */
	protected void clearAllFields() {
		consumersChanged = false;
		clearAvailableConsumers();
		clearConsumers();
		clearMaster();
		clearSupplier();
	}

	protected void clearAvailableConsumers() {
		getavailableConsumersListModel().removeAllElements();
		getavailableConsumersList().setModel(getavailableConsumersListModel());
		setupAddButton();
	}

	/**
	 * Clears the snapshot and the detail rows together with the visible list, so the next
	 * addConsumers and addReplDetails calls start a fresh, aligned baseline at index 0.
	 */
	protected void clearConsumers() {
		getconsumersListModel().removeAllElements();
		getoriginalConsumerListModel().removeAllElements();
		getconsumersList().setModel(getconsumersListModel());
		setupRemoveButton();
    	// With the list emptied there is no selection, so the details button must be turned off by
    	// hand.
    	getconsumerReplDetails().setEnabled(false);
    	clearReplDetails();
	}

	protected void clearMaster() {
		getmasterTextField().setText("");
	}

	private void clearReplDetails() {
		getfromListModel().removeAllElements();
		gettoListModel().removeAllElements();
		getshadowingVersionListModel().removeAllElements();
		getagreementIdListModel().removeAllElements();
	}

	/**
	 * Puts the placeholder back and disables the details button; showSupplierDetails turns it on
	 * again.
	 */
	protected void clearSupplier() {
		getsupplierTextField().setText(None);
    	getsupplierReplDetailsButton().setEnabled(false);
	}

	/**
	 * Each connEtoC method wraps one handler so that any Throwable, including an Error, goes to
	 * ExceptionHandler instead of leaving the Swing event callback.
	 */
	private void connEtoC1() {
		try {
			this.consumersList_ListSelectionEvents();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Forwards available-list selection changes to the Add button update.
	 */
	private void connEtoC2() {
		try {
			this.availableConsumersList_ListSelectionEvents();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Routes the Add button press through the same exception guard.
	 */
	private void connEtoC3(ActionEvent arg1) {
		try {
			this.addButton_ActionPerformed(arg1);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Routes the Remove button press through the same exception guard.
	 */
	private void connEtoC4(ActionEvent arg1) {
		try {
			this.removeButton_ActionPerformed(arg1);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * The second consumers-list handler, which decides whether consumer details can be shown.
	 */
	private void connEtoC5() {
		try {
			this.consumersList_ListSelectionEvents2();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Routes the supplier details button press through the same exception guard.
	 */
	private void connEtoC6(ActionEvent arg1) {
		try {
			this.supplierReplDetailsButton_ActionPerformed1(arg1);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Routes the consumer details button press through the same exception guard.
	 */
	private void connEtoC7(ActionEvent arg1) {
		try {
			this.consumerReplDetails_ActionPerformed1(arg1);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Binds the consumers list to its model once during initConnections; later edits to the model
	 * show without rebinding.
	 */
	private void connPtoP1SetTarget() {
		try {
			getconsumersList().setModel(getconsumersListModel());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Binds the available-consumers list to its model in the same way.
	 */
	private void connPtoP2SetTarget() {
		try {
			getavailableConsumersList().setModel(getavailableConsumersListModel());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Finds the row in the original snapshot rather than in the visible list, because the detail
	 * models follow the snapshot's order. For example, with snapshot [A, B] and visible list [B]
	 * after removing A, selecting B gives index 1 and shows row 1. The button is enabled only for
	 * a single selection found in the snapshot, so in this flow indexOf does not return -1.
	 */
	protected void consumerReplDetails_ActionPerformed1(ActionEvent e) {
		Object aServer = getconsumersList().getSelectedValue();
		int i = getoriginalConsumerListModel().indexOf(aServer);
		Object from = getfromListModel().elementAt(i);
		Object to = gettoListModel().elementAt(i);
		Object shadowing = getshadowingVersionListModel().elementAt(i);
		Object id = getagreementIdListModel().elementAt(i);

		getagreementDetails().setFrom(from.toString());
		getagreementDetails().setTo(to.toString());
		getagreementDetails().setShadowingVersion(shadowing.toString());
		getagreementDetails().setAgreementID(id.toString());

		// The dialog fields are cleared right after setVisible returns, so the dialog itself holds
		// no values between uses.
		getagreementDetails().setTitle(getAgreementTitleBar());
		getagreementDetails().setVisible(true);
		getagreementDetails().clearAllAgreementFields();
	}

	/**
	 * Reports the outcome of the most recent getConsumers call, not the live state of the list.
	 */
	protected boolean consumersChanged() {
		return consumersChanged;
	}

	protected void consumersList_ListSelectionEvents() {
		setupRemoveButton();
	}

	/**
	 * The details button is enabled only when exactly one consumer is selected and that consumer
	 * was in the loaded snapshot. For example, with snapshot [A] and list [A, C], selecting A
	 * enables it, while selecting C, or both, disables it.
	 */
	protected void consumersList_ListSelectionEvents2() {
  			if(getconsumersList().isSelectionEmpty() || getconsumersList().getSelectedIndices().length > 1) {
  				getconsumerReplDetails().setEnabled(false);
  				return;
			}
			if(getoriginalConsumerListModel().contains(getconsumersList().getSelectedValue()))
  				getconsumerReplDetails().setEnabled(true);
  			else
  				getconsumerReplDetails().setEnabled(false);
  			return;
	}

	/**
	 * Like the other component getters, this one builds the button on first call and caches it,
	 * and it places the button with absolute bounds because the panel uses no layout manager. The
	 * button starts disabled until something in the available list is selected.
	 */
	protected JButton getaddButton() {
		if (ivjaddButton == null) {
			try {
				ivjaddButton = new JButton();
				ivjaddButton.setName("addButton");
				ivjaddButton.setToolTipText("Add to the Consumer list from the Available Consumer list.");
				ivjaddButton.setText("<< Add");
				ivjaddButton.setBounds(265, 152, 113, 25);
				ivjaddButton.setEnabled(false);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjaddButton;
	}

	/**
	 * If the dialog constructor throws, the error is handled and null is returned, so the calls
	 * that follow would fail inside the connEtoC guard.
	 */
	private AgreementDialogBox getagreementDetails() {
		if (agreementDetails == null) {
			try {
				agreementDetails = new AgreementDialogBox(owner);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return agreementDetails;
	}
	
	private DefaultListModel getagreementIdListModel() {
		if (ivjagreementIdListModel == null) {
			try {
				ivjagreementIdListModel = new DefaultListModel();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjagreementIdListModel;
	}

	protected String getAgreementTitleBar() {
		return agreementTitleBar;
	}

	private JLabel getavailableConsumersLabel() {
		if (ivjavailableConsumersLabel == null) {
			try {
				ivjavailableConsumersLabel = new JLabel();
				ivjavailableConsumersLabel.setName("availableConsumersLabel");
				ivjavailableConsumersLabel.setText("Available Consumers:");
				ivjavailableConsumersLabel.setBounds(413, 100, 141, 14);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjavailableConsumersLabel;
	}

	/**
	 * Sized to the scroll pane's view, so its bounds only matter before the scroll pane lays it
	 * out.
	 */
	private JList getavailableConsumersList() {
		if (ivjavailableConsumersList == null) {
			try {
				ivjavailableConsumersList = new JList();
				ivjavailableConsumersList.setName("availableConsumersList");
				ivjavailableConsumersList.setToolTipText("List of possible DSAs that could receive this naming context.");
				ivjavailableConsumersList.setBounds(0, 0, 160, 120);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjavailableConsumersList;
	}

	private DefaultListModel getavailableConsumersListModel() {
		if (ivjavailableConsumersListModel == null) {
			try {
				ivjavailableConsumersListModel = new DefaultListModel();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjavailableConsumersListModel;
	}

	/**
	 * The nested getavailableConsumersScrollPane call runs after the field is assigned, so it
	 * returns the new pane instead of recursing.
	 */
	private JScrollPane getavailableConsumersScrollPane() {
		if (ivjavailableConsumersScrollPane == null) {
			try {
				ivjavailableConsumersScrollPane = new JScrollPane();
				ivjavailableConsumersScrollPane.setName("availableConsumersScrollPane");
				ivjavailableConsumersScrollPane.setBounds(411, 115, 160, 180);
				getavailableConsumersScrollPane().setViewportView(getavailableConsumersList());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjavailableConsumersScrollPane;
	}

	private static void getBuilderData() {
	}

	/**
	 * Starts disabled; consumersList_ListSelectionEvents2 enables it only for a single consumer
	 * found in the snapshot.
	 */
	private JButton getconsumerReplDetails() {
		if (ivjconsumerReplDetails == null) {
			try {
				ivjconsumerReplDetails = new JButton();
				ivjconsumerReplDetails.setName("consumerReplDetails");
				ivjconsumerReplDetails.setToolTipText("Displays a dialog box containing replication details with the selected consumer.");
				ivjconsumerReplDetails.setText("Replication Details");
				ivjconsumerReplDetails.setBounds(84, 301, 161, 34);
				ivjconsumerReplDetails.setEnabled(false);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjconsumerReplDetails;
	}

	/**
	 * Returns null when the consumer set matches the snapshot, and otherwise returns the whole
	 * current list. Sizes are compared first, and at equal size each current entry is looked up in
	 * the snapshot, so order is ignored. For example, snapshot [A, B] against [B, A] gives null,
	 * while against [A, C] C is not found and [A, C] is returned with consumersChanged set to
	 * true.
	 */
	protected String[] getConsumers() {
		String[] retVal = null;
		// Cleared on every call, so the flag always matches this call's result.
		consumersChanged = false;
		if(getconsumersListModel().size() != getoriginalConsumerListModel().size()) {
			consumersChanged = true;
			retVal = new String[getconsumersListModel().size()];
			for(int i = 0; i < getconsumersListModel().size(); i++) {
				retVal[i] = getconsumersListModel().getElementAt(i).toString();
			}
			return retVal;
		} else {
				for(int i = 0; i < getconsumersListModel().size(); i++) {
					if(! getoriginalConsumerListModel().contains(getconsumersListModel().getElementAt(i))) {
						consumersChanged = true;
 						retVal = new String[getconsumersListModel().size()];
						for(int j = 0; j < getconsumersListModel().size(); j++) {
							retVal[j] =  getconsumersListModel().getElementAt(j).toString();
						}
						return retVal;
					}
				}
		}
		return retVal;
	}

	private JLabel getconsumersLabel() {
		if (ivjconsumersLabel == null) {
			try {
				ivjconsumersLabel = new JLabel();
				ivjconsumersLabel.setName("consumersLabel");
				ivjconsumersLabel.setText("Consumers:");
				ivjconsumersLabel.setBounds(85, 100, 111, 14);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjconsumersLabel;
	}

	private JList getconsumersList() {
		if (ivjconsumersList == null) {
			try {
				ivjconsumersList = new JList();
				ivjconsumersList.setName("consumersList");
				ivjconsumersList.setToolTipText("List of DSAs receiving a copy of this naming context.");
				ivjconsumersList.setBounds(0, 0, 160, 120);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjconsumersList;
	}

	private DefaultListModel getconsumersListModel() {
		if (ivjconsumersListModel == null) {
			try {
				ivjconsumersListModel = new DefaultListModel();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjconsumersListModel;
	}

	private JLabel getconsumersReplDetailsLabel1() {
		if (ivjconsumersReplDetailsLabel1 == null) {
			try {
				ivjconsumersReplDetailsLabel1 = new JLabel();
				ivjconsumersReplDetailsLabel1.setName("consumersReplDetailsLabel1");
				ivjconsumersReplDetailsLabel1.setText("View replication details");
				ivjconsumersReplDetailsLabel1.setBounds(274, 303, 140, 14);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjconsumersReplDetailsLabel1;
	}

	private JLabel getconsumersReplDetailsLabel2() {
		if (ivjconsumersReplDetailsLabel2 == null) {
			try {
				ivjconsumersReplDetailsLabel2 = new JLabel();
				ivjconsumersReplDetailsLabel2.setName("consumersReplDetailsLabel2");
				ivjconsumersReplDetailsLabel2.setText("related to the consumer.");
				ivjconsumersReplDetailsLabel2.setBounds(273, 318, 140, 14);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjconsumersReplDetailsLabel2;
	}

	/**
	 * As with the available pane, the nested getter call returns the field that was just assigned.
	 */
	private JScrollPane getconsumersScrollPane() {
		if (ivjconsumersScrollPane == null) {
			try {
				ivjconsumersScrollPane = new JScrollPane();
				ivjconsumersScrollPane.setName("consumersScrollPane");
				ivjconsumersScrollPane.setBounds(83, 115, 160, 180);
				getconsumersScrollPane().setViewportView(getconsumersList());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjconsumersScrollPane;
	}

	private DefaultListModel getfromListModel() {
		if (ivjfromListModel == null) {
			try {
				ivjfromListModel = new DefaultListModel();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjfromListModel;
	}

	private JSeparator getJSeparator1() {
		if (ivjJSeparator1 == null) {
			try {
				ivjJSeparator1 = new JSeparator();
				ivjJSeparator1.setName("JSeparator1");
				ivjJSeparator1.setBounds(15, 94, 620, 3);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJSeparator1;
	}

	private JLabel getmasterLabel() {
		if (ivjmasterLabel == null) {
			try {
				ivjmasterLabel = new JLabel();
				ivjmasterLabel.setName("masterLabel");
				ivjmasterLabel.setText("Master DSA:");
				ivjmasterLabel.setBounds(19, 15, 90, 14);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjmasterLabel;
	}

	/**
	 * Read-only and not focusable by mouse click; the text changes only through setMaster and
	 * clearMaster.
	 */
	private JTextField getmasterTextField() {
		if (ivjmasterTextField == null) {
			try {
				ivjmasterTextField = new JTextField();
				ivjmasterTextField.setName("masterTextField");
				ivjmasterTextField.setToolTipText("DSA node holding the master information for the naming context.");
				ivjmasterTextField.setBounds(151, 8, 422, 20);
				ivjmasterTextField.setEditable(false);
				ivjmasterTextField.setRequestFocusEnabled(false);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjmasterTextField;
	}

	private DefaultListModel getoriginalConsumerListModel() {
		if (ivjoriginalConsumerListModel == null) {
			try {
				ivjoriginalConsumerListModel = new DefaultListModel();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjoriginalConsumerListModel;
	}

	/**
	 * Starts disabled; setupRemoveButton enables it when the consumers list has a selection.
	 */
	protected JButton getremoveButton() {
		if (ivjremoveButton == null) {
			try {
				ivjremoveButton = new JButton();
				ivjremoveButton.setName("removeButton");
				ivjremoveButton.setToolTipText("Remove Consumers from the Consumer list.");
				ivjremoveButton.setText("Remove >>");
				ivjremoveButton.setBounds(265, 234, 113, 25);
				ivjremoveButton.setEnabled(false);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjremoveButton;
	}

	private JLabel getreplDetailsLabel1() {
		if (ivjreplDetailsLabel1 == null) {
			try {
				ivjreplDetailsLabel1 = new JLabel();
				ivjreplDetailsLabel1.setName("replDetailsLabel1");
				ivjreplDetailsLabel1.setText("View replication details");
				ivjreplDetailsLabel1.setBounds(150, 59, 138, 14);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjreplDetailsLabel1;
	}

	private JLabel getreplDetailsLabel2() {
		if (ivjreplDetailsLabel2 == null) {
			try {
				ivjreplDetailsLabel2 = new JLabel();
				ivjreplDetailsLabel2.setName("replDetailsLabel2");
				ivjreplDetailsLabel2.setText("related to the supplier.");
				ivjreplDetailsLabel2.setBounds(150, 74, 138, 14);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjreplDetailsLabel2;
	}

	private DefaultListModel getshadowingVersionListModel() {
		if (ivjshadowingVersionListModel == null) {
			try {
				ivjshadowingVersionListModel = new DefaultListModel();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjshadowingVersionListModel;
	}

	private JLabel getsupplierLabel() {
		if (ivjsupplierLabel == null) {
			try {
				ivjsupplierLabel = new JLabel();
				ivjsupplierLabel.setName("supplierLabel");
				ivjsupplierLabel.setText("Replicated From:");
				ivjsupplierLabel.setBounds(18, 37, 99, 14);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjsupplierLabel;
	}

	/**
	 * Starts disabled and is enabled only through showSupplierDetails.
	 */
	private JButton getsupplierReplDetailsButton() {
		if (ivjsupplierReplDetailsButton == null) {
			try {
				ivjsupplierReplDetailsButton = new JButton();
				ivjsupplierReplDetailsButton.setName("supplierReplDetailsButton");
				ivjsupplierReplDetailsButton.setToolTipText("Displays a dialog box containing replication details with the supplier. ");
				ivjsupplierReplDetailsButton.setText("Replication Details");
				ivjsupplierReplDetailsButton.setBounds(333, 62, 243, 29);
				ivjsupplierReplDetailsButton.setEnabled(false);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjsupplierReplDetailsButton;
	}

	/**
	 * Starts with the placeholder text and is read-only, like the master field.
	 */
	private JTextField getsupplierTextField() {
		if (ivjsupplierTextField == null) {
			try {
				ivjsupplierTextField = new JTextField();
				ivjsupplierTextField.setName("supplierTextField");
				ivjsupplierTextField.setToolTipText("DSA node supplying the information for the naming context.");
				ivjsupplierTextField.setText(None);
				ivjsupplierTextField.setBounds(151, 32, 422, 20);
				ivjsupplierTextField.setEditable(false);
				ivjsupplierTextField.setRequestFocusEnabled(false);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjsupplierTextField;
	}

	private DefaultListModel gettoListModel() {
		if (ivjtoListModel == null) {
			try {
				ivjtoListModel = new DefaultListModel();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjtoListModel;
	}

	/**
	 * Single point through which every caught Throwable in the panel goes to the shared
	 * ExceptionHandler.
	 */
	private void handleException(Throwable exception) {
		ExceptionHandler.handleException(exception);
	}

	/**
	 * One handler instance listens on both lists and all four buttons, and the models are bound
	 * last. initialize calls this only after every component has been added.
	 */
	private void initConnections() throws java.lang.Exception {
		getconsumersList().addListSelectionListener(ivjEventHandler);
		getavailableConsumersList().addListSelectionListener(ivjEventHandler);
		getaddButton().addActionListener(ivjEventHandler);
		getremoveButton().addActionListener(ivjEventHandler);
		getsupplierReplDetailsButton().addActionListener(ivjEventHandler);
		getconsumerReplDetails().addActionListener(ivjEventHandler);
		connPtoP1SetTarget();
		connPtoP2SetTarget();
	}

	/**
	 * The null layout and fixed 650 by 360 size match the absolute bounds set in each getter. Each
	 * component is added with its name as the constraint. Because the getters are lazy, this
	 * method is where the components are created. A failure partway through is handled, which
	 * leaves the panel only partly built.
	 */
	private void initialize() {
		try {
			setName("REPLTab");
			setLayout(null);
			setSize(650, 360);
			add(getmasterLabel(), getmasterLabel().getName());
			add(getsupplierLabel(), getsupplierLabel().getName());
			add(getreplDetailsLabel1(), getreplDetailsLabel1().getName());
			add(getmasterTextField(), getmasterTextField().getName());
			add(getsupplierTextField(), getsupplierTextField().getName());
			add(getsupplierReplDetailsButton(), getsupplierReplDetailsButton().getName());
			add(getreplDetailsLabel2(), getreplDetailsLabel2().getName());
			add(getJSeparator1(), getJSeparator1().getName());
			add(getconsumersLabel(), getconsumersLabel().getName());
			add(getavailableConsumersLabel(), getavailableConsumersLabel().getName());
			add(getconsumersScrollPane(), getconsumersScrollPane().getName());
			add(getavailableConsumersScrollPane(), getavailableConsumersScrollPane().getName());
			add(getaddButton(), getaddButton().getName());
			add(getremoveButton(), getremoveButton().getName());
			add(getconsumerReplDetails(), getconsumerReplDetails().getName());
			add(getconsumersReplDetailsLabel1(), getconsumersReplDetailsLabel1().getName());
			add(getconsumersReplDetailsLabel2(), getconsumersReplDetailsLabel2().getName());
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * With no arguments it runs one check that the master label text is "Master DSA:", prints a
	 * pass and fail summary and exits. With any argument it shows the panel in a frame instead.
	 */
	public static void main(java.lang.String[] args) {
		final String masterLabelText = "Master DSA:";
		int testCount = 0;
		int failureCount = 0;
		try {
			JFrame frame = new JFrame();
			NCTab aNCTab;
			aNCTab = new NCTab();
			frame.setContentPane(aNCTab);
			frame.setSize(aNCTab.getSize());
			frame.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					System.exit(0);
				};
			});
			if (args.length == 0) {
				testCount++;
				try {
					if (!aNCTab.getmasterLabel().getText().equals(masterLabelText)) {
						System.out.println("Test " + testCount + " failed to match Master Label text, Master DSA");
						failureCount++;
					}
				} catch (Exception exc) {
					System.out.println("Test " + testCount + " failed:" + exc.getMessage());
					failureCount++;
				}

				System.out.println("Test results for NCTab class:  " + testCount + " tests run:\t" +
					(testCount - failureCount) + " Passed:\t" + failureCount + " Failed.");
				System.exit(0);
			} else {
				// The frame is shown first so that its insets are known, and then it is enlarged
				// by those insets so the content area keeps the panel's full size.
				frame.show();
				java.awt.Insets insets = frame.getInsets();
				frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
				frame.setVisible(true);
			}
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of javax.swing.JPanel");
			exception.printStackTrace(System.out);
		}
	}

	/**
	 * Moves the selected consumers back to the available list. They stay in the snapshot, so
	 * re-adding one later makes its details available again and can make getConsumers report no
	 * change.
	 */
	protected void removeButton_ActionPerformed(ActionEvent e) {
		Object[] values = getconsumersList().getSelectedValues();

		for (int i = 0; i < values.length; i++)
		{
		// Remove them from the Consumer List
			getconsumersListModel().removeElement(values[i]);
		}
		for (int j = 0; j < values.length; j++)
		{
		// Add them to the Available Consumer List
			getavailableConsumersListModel().addElement(values[j]);
		}
		getconsumersList().setModel(getconsumersListModel());
		getavailableConsumersList().setModel(getavailableConsumersListModel());
		setupRemoveButton();
		// The removed entries take the selection with them, so the details button is turned off by
		// hand.
		getconsumerReplDetails().setEnabled(false);
	}

	/**
	 * Shows the supplier row again after setMinReplFields hid it.
	 */
	protected void resetMinReplFields() {
		getsupplierLabel().setVisible(true);
		getreplDetailsLabel1().setVisible(true);
		getreplDetailsLabel2().setVisible(true);
		getsupplierTextField().setVisible(true);
		getsupplierReplDetailsButton().setVisible(true);
	}

	protected void setAgreementTitleBar(String newTitle) {
		agreementTitleBar = newTitle;
	}

	protected void setMaster(String master) {
		getmasterTextField().setText(master);
	}

	/**
	 * Hides the whole supplier row, meaning its label, text field, both caption labels and the
	 * details button.
	 */
	protected void setMinReplFields() {
		getsupplierLabel().setVisible(false);
		getreplDetailsLabel1().setVisible(false);
		getreplDetailsLabel2().setVisible(false);
		getsupplierTextField().setVisible(false);
		getsupplierReplDetailsButton().setVisible(false);

	}

	protected void setSupplier(String supplier) {
		getsupplierTextField().setText(supplier);
	}

	/**
	 * getSelectedIndex returns -1 when nothing is selected, so the button is enabled exactly when
	 * at least one available entry is selected.
	 */
	protected void setupAddButton() {
		if (getavailableConsumersList().getSelectedIndex() < 0)
		{
			getaddButton().setEnabled(false);
		} 
		else
		{
			getaddButton().setEnabled(true);
		}
	}

	/**
	 * Enabled exactly when at least one consumer is selected, using the same -1 test.
	 */
	protected void setupRemoveButton() {
		if (getconsumersList().getSelectedIndex() < 0)
		{
			getremoveButton().setEnabled(false);
		} 
		else
		{
			getremoveButton().setEnabled(true);
		}
	}

	/**
	 * Enables or disables the supplier details button; clearSupplier disables it again.
	 */
	protected void showSupplierDetails(boolean show) {
		getsupplierReplDetailsButton().setEnabled(show);
	}

	/**
	 * Fills the dialog from the four strings stored by addSupplierReplDetails, which stay null if
	 * that method was never called. The dialog fields are cleared once setVisible returns.
	 */
	protected void supplierReplDetailsButton_ActionPerformed1(ActionEvent e) {
		getagreementDetails().setFrom(supplierFromAgreementDetails);
		getagreementDetails().setTo(supplierToAgreementDetails);
		getagreementDetails().setShadowingVersion(supplierShadowingVersionAgreementDetails);
		getagreementDetails().setAgreementID(supplierAgreementIDAgreementDetails);
		getagreementDetails().setTitle(getAgreementTitleBar());
		getagreementDetails().setVisible(true);
		getagreementDetails().clearAllAgreementFields();
	}
}
