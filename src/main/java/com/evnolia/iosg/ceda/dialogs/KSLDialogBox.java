/*
 * Shows a modal dialog that lists the servers of a KnownServerList in a read-only table and lets
 * the user ask to add or remove one server each time it is shown. A caller opens it with
 * setVisible(true, list), which resets the result flags, fills the table and blocks while the
 * dialog is modal. When that call returns, the caller reads addServer(), removeServer() or
 * wasKSLOKButtonPressed() and applies getSelectedServerInfo() to the list itself, because the
 * dialog only reads the list. Button clicks reach the *_ActionPerformed handlers through
 * IvjEventHandler and the connEtoC wrappers, which pass any Throwable to ExceptionHandler. Each
 * component is created lazily by its getter and placed at fixed bounds in a null-layout content
 * pane.
 */
package com.evnolia.iosg.ceda.dialogs;

import com.evnolia.iosg.ceda.dsa.DistinguishedName;
import com.evnolia.iosg.ceda.dsa.ServerInfo;
import com.evnolia.iosg.ceda.ui.Globals;
import com.evnolia.iosg.ceda.util.ExceptionHandler;
import com.evnolia.iosg.ceda.util.HelpUtility;
import com.evnolia.iosg.ceda.util.KnownServerList;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.naming.InvalidNameException;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class KSLDialogBox extends JDialog implements ListSelectionListener
{
	/**
	 * Column headers; their order matches indices 0, 1 and 2 of curRow and rowData in
	 * setVisible(boolean, KnownServerList).
	 */
	final String columnNames[] =
		{ "IP HostName:Ldap Port", "AE Title", "Authentication DN" };
	final int columnSize = columnNames.length;

	private JButton ivjaddNewServerButton = null;
	private JPanel ivjJDialogContentPane = null;
	private JScrollPane ivjJScrollPane1 = null;
	private JButton ivjremoveServerButton = null;
	private JTable ivjScrollPaneTable = null;
	private JButton ivjhelpButton = null;
	private JButton ivjokButton = null;
	/**
	 * The add dialog is created once and reused for every click, so it keeps earlier input unless
	 * clear() runs.
	 */
	private KSLAddServer newServer = null;

	protected Frame owner = null;

	IvjEventHandler ivjEventHandler = new IvjEventHandler();

	/**
	 * Set by setVisible(boolean, KnownServerList) and nulled when the dialog hides. Rows are
	 * inserted in list order and never sorted, so table row i is ksl.get(i).
	 */
	protected KnownServerList ksl 			= null;
	/**
	 * Result of the last add or remove request. It is null after a rejected add and after every
	 * reset on showing.
	 */
	protected ServerInfo      theServer     = null;
	/**
	 * Created on the first showing only; later showings insert rows into this same model.
	 */
	private   DefaultTableModel kslModel    = null;
	private   boolean         setTheTableModel = false;
	
	private boolean KSLDialogBoxOKButtonWasPressed = false;
	/**
	 * Set only by the OK button and cleared on each showing.
	 */
	private boolean KSLOKButton                    = false;
	/**
	 * At most one of these two is true after a showing ends; each handler that sets one clears the
	 * other.
	 */
	private boolean actionRemoveServer             = false;
	private boolean actionAddServer                = false;
	
	/**
	 * False until the first showing has built the model and registered the selection listener, so
	 * that setup happens once.
	 */
	private boolean tableModelComplete             = false;
	
/**
 * A single listener shared by all four buttons; it picks the handler by comparing the event source
 * with each button by identity.
 */
class IvjEventHandler implements ActionListener
{
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == KSLDialogBox.this.getaddNewServerButton())
			connEtoC1(e);
		if (e.getSource() == KSLDialogBox.this.gethelpButton())
			connEtoC2(e);
		if (e.getSource() == KSLDialogBox.this.getokButton())
			connEtoC3(e);
		if (e.getSource() == KSLDialogBox.this.getremoveServerButton())
			connEtoC4(e);
	}
}
public KSLDialogBox()
{
	super();
	initialize();
}
/**
 * @param owner java.awt.Frame
 */
public KSLDialogBox(Frame owner)
{
	super(owner);
	// Saves a reference to owner for later use, if any
	this.owner = owner;
	initialize();
}
protected void addNewServerButton_ActionPerformed(ActionEvent actionEvent)
{

	int ldapPort = 0;
	
	// KSLAddServer is modal, so this call blocks until that dialog is closed.
	getKSLAddServer().setVisible(true);
	
	if (getKSLAddServer().okButtonSelected())
	{
		String location    = getKSLAddServer().getIPHostname();
		ldapPort           = getKSLAddServer().getLdapPort();	
		String dnString    = getKSLAddServer().getAuthenticationDN();
		DistinguishedName bindDN = null;
		
		try
		{
			// The host name is resolved here, so the duplicate check below compares resolved
			// addresses: two names that resolve to the same address and port count as one server.
			theServer = new ServerInfo(InetAddress.getByName(location), ldapPort);
			// A null DN string leaves bindDN null, which the table later shows as "<None>".
			if (dnString != null)
				bindDN = new DistinguishedName(dnString);
		}
		catch(UnknownHostException ex)
		{
    		// Returns without calling clear(), so the add dialog keeps what was typed, and this
    		// dialog stays open for another attempt.
    		JOptionPane.showMessageDialog(getScrollPaneTable(), 
    		                              ("The IP HostName " + "\"" + location + "\"" + " is not a valid host."), 
    		                              "InValid IP Hostname",
    		                              JOptionPane.ERROR_MESSAGE);
    		theServer = null;
    		getKSLAddServer().selectIPHostname();
			return;
		}
		catch (InvalidNameException ex)
		{	
	   		JOptionPane.showMessageDialog(getScrollPaneTable(),
	   		                              ("The Authentication DN " + "\"" + dnString + "\"" + " is not valid."),
	   		                              "Invalid Authentication DN",
	   		                              JOptionPane.ERROR_MESSAGE);
    		theServer = null;
    		getKSLAddServer().selectIPHostname();
			return;
		}
		
		// verify that the IP HostName doesn't already exist on the KnownServerList
				
		if (ksl != null)
		{
			// A duplicate clears the add dialog but leaves this dialog open. The check is skipped
			// when no list was given.
			if ( ksl.findServer(theServer.getIpAddress(), theServer.getPortNumber()) != null)
			{
    			JOptionPane.showMessageDialog(getScrollPaneTable(), 
    			                              ("The IP HostName " + "\"" + location + "\"" + " has already been added."), 
    			                              "IP Hostname already been added.",
    		                                  JOptionPane.INFORMATION_MESSAGE);			
				theServer = null;
				clear();
				return;
			}
		}
		
		// Only a fresh ServerInfo reaches this point, so these assignments fill in the new entry.
		theServer.SslPortNumber = getKSLAddServer().getSecureLdapPort();
		theServer.bindDN = bindDN;
		// An empty password leaves bindPassword as the new ServerInfo set it.
		if (getKSLAddServer().getAuthenticationPassword().length > 0)
		{	
			theServer.bindPassword = new String(getKSLAddServer().getAuthenticationPassword());
		}

		// Marks the outcome for the caller, which reads it after the blocking setVisible(true,
		// list) returns.
		actionAddServer    = true;
		actionRemoveServer = false;
		
		clear();
		getremoveServerButton().setEnabled(false);
		// Goes through the overriding setVisible(boolean), which empties the table and drops ksl
		// before hiding.
		setVisible(false);

	}
}
/**
 * @return boolean
 */

public boolean addServer( )
{
	return actionAddServer;
}
	/**
	 * Determine if remove server button should be enabled.
	 */
	protected final void checkRemoveButton()
	{
		// getSelectedRow() returns -1 when no row is selected, and that is the only case that
		// disables removal.
		int row = getScrollPaneTable().getSelectedRow();
		if ( row == -1)
			getremoveServerButton().setEnabled(false);
		else
			getremoveServerButton().setEnabled(true);
	}
	/**
	 * Clears the fields of the add server dialog.
	 */
	private void clear() 
	{
		// Resets the reused add dialog so the next opening starts with empty fields.
		getKSLAddServer().clearIPHostname();
		getKSLAddServer().clearAuthenticationPassword();
		getKSLAddServer().clearSecureLdapPort();
		getKSLAddServer().clearAuthenticationDN();
	}
/**
 * connEtoC1:  (addNewServerButton.action.actionPerformed(java.awt.event.ActionEvent) --> KSLDialogBox.addNewServerButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC1(ActionEvent arg1)
{
	// Each connEtoC wrapper catches any Throwable from its handler and reports it through
	// handleException, so nothing propagates past the listener.
	try
	{
		addNewServerButton_ActionPerformed(arg1);
	}
	catch (Throwable ivjExc)
	{
		handleException(ivjExc);
	}
}
/**
 * connEtoC2:  (helpButton.action.actionPerformed(java.awt.event.ActionEvent) --> KSLDialogBox.helpButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC2(ActionEvent arg1)
{
	try
	{
		helpButton_ActionPerformed(arg1);
	}
	catch (Throwable ivjExc)
	{
		handleException(ivjExc);
	}
}
/**
 * connEtoC3:  (okButton.action.actionPerformed(java.awt.event.ActionEvent) --> KSLDialogBox.okButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC3(ActionEvent arg1)
{
	try
	{
		okButton_ActionPerformed(arg1);
	}
	catch (Throwable ivjExc)
	{
		handleException(ivjExc);
	}
}
/**
 * connEtoC4:  (removeServerButton.action.actionPerformed(java.awt.event.ActionEvent) --> KSLDialogBox.removeServerButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC4(ActionEvent arg1)
{
	try
	{
		removeServerButton_ActionPerformed(arg1);
	}
	catch (Throwable ivjExc)
	{
		handleException(ivjExc);
	}
}
/**
 * Return the addNewServerButton property value.
 * @return javax.swing.JButton
 */
private JButton getaddNewServerButton()
{
	if (ivjaddNewServerButton == null)
	{
		try
		{
			ivjaddNewServerButton = new JButton();
			ivjaddNewServerButton.setName("addNewServerButton");
			ivjaddNewServerButton.setText("Add new server...");
			// The content pane has a null layout, so these bounds alone decide where the button
			// appears.
			ivjaddNewServerButton.setBounds(579, 239, 138, 25);
		}
		catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjaddNewServerButton;
}
/**
 * Builder state method; intentionally empty.
 */
private static void getBuilderData()
{
}
/**
 * Return the helpButton property value.
 * @return javax.swing.JButton
 */
private JButton gethelpButton()
{
	if (ivjhelpButton == null)
	{
		try
		{
			ivjhelpButton = new JButton();
			ivjhelpButton.setName("helpButton");
			ivjhelpButton.setText("Help");
			ivjhelpButton.setBounds(469, 276, 85, 25);
		}
		catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjhelpButton;
}
/**
 * Return the JDialogContentPane property value.
 * @return javax.swing.JPanel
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
			// The content pane is built from the lazy getters; the first call to each getter
			// creates its component.
			getJDialogContentPane().add(getremoveServerButton(), getremoveServerButton().getName());
			getJDialogContentPane().add(getaddNewServerButton(), getaddNewServerButton().getName());
			getJDialogContentPane().add(getokButton(), getokButton().getName());
			getJDialogContentPane().add(gethelpButton(), gethelpButton().getName());
			getJDialogContentPane().add(getJScrollPane1(), getJScrollPane1().getName());
		}
		catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjJDialogContentPane;
}
/**
 * Return the JScrollPane1 property value.
 * @return javax.swing.JScrollPane
 */
private JScrollPane getJScrollPane1()
{
	if (ivjJScrollPane1 == null)
	{
		try
		{
			ivjJScrollPane1 = new JScrollPane();
			ivjJScrollPane1.setName("JScrollPane1");
			ivjJScrollPane1.setToolTipText("Table displaying properties of known servers.");
			ivjJScrollPane1.setVerticalScrollBarPolicy(
					ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			ivjJScrollPane1.setHorizontalScrollBarPolicy(
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			ivjJScrollPane1.setBounds(27, 14, 689, 219);
			// ivjJScrollPane1 is already assigned above, so getScrollPaneTable's own call to
			// getJScrollPane1 returns this pane instead of recursing.
			getJScrollPane1().setViewportView(getScrollPaneTable());
		}
		catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjJScrollPane1;
}
/**
 * Return the modal dialog used to enter a new server.
 * @return com.evnolia.iosg.ceda.dialogs.KSLAddServer
 */
private KSLAddServer getKSLAddServer() 
{
	if (newServer == null)
	{
		try 
		{
			// owner is null when the no-argument constructor was used.
			newServer = new KSLAddServer (owner);
			newServer.setTitle("Add new server details");
			newServer.setModal(true);
			newServer.setVisible(false);
		}
		catch (Throwable e)
		{
			handleException(e);
		}
	}
	return newServer;
}
/**
 * Return the okButton property value.
 * @return javax.swing.JButton
 */
private JButton getokButton()
{
	if (ivjokButton == null)
	{
		try
		{
			ivjokButton = new JButton();
			ivjokButton.setName("okButton");
			ivjokButton.setText("OK");
			ivjokButton.setBounds(192, 276, 85, 25);
		}
		catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjokButton;
}
/**
 * Return the removeServerButton property value.
 * @return javax.swing.JButton
 */
private JButton getremoveServerButton()
{
	if (ivjremoveServerButton == null)
	{
		try
		{
			ivjremoveServerButton = new JButton();
			ivjremoveServerButton.setName("removeServerButton");
			ivjremoveServerButton.setText("Remove Server");
			ivjremoveServerButton.setBounds(27, 237, 131, 25);
			// Starts disabled; valueChanged enables it once a row is selected.
			ivjremoveServerButton.setEnabled(false);
		}
		catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjremoveServerButton;
}
/**
 * Return the ScrollPaneTable property value.
 * @return javax.swing.JTable
 */
private JTable getScrollPaneTable()
{
	if (ivjScrollPaneTable == null)
	{
		try
		{
			ivjScrollPaneTable = new JTable();
			ivjScrollPaneTable.setName("ScrollPaneTable");
			getJScrollPane1().setColumnHeaderView(ivjScrollPaneTable.getTableHeader());
			getJScrollPane1().getViewport().setBackingStoreEnabled(true);
			ivjScrollPaneTable.setToolTipText("Table displaying properties of known servers.");
			ivjScrollPaneTable.setBounds(0, 0, 200, 200);
		 	ivjScrollPaneTable.setShowVerticalLines(false);
		 	ivjScrollPaneTable.setShowHorizontalLines(false);
		}
		catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjScrollPaneTable;
}
/**
 * @return com.evnolia.iosg.ceda.dsa.ServerInfo
 */
public com.evnolia.iosg.ceda.dsa.ServerInfo getSelectedServerInfo() 
{
	return theServer;
}
/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception)
{
	ExceptionHandler.handleException(exception);
}
protected void helpButton_ActionPerformed(ActionEvent actionEvent)
{

	// Shows the help topic tied to this dialog, anchored on the content pane.
	HelpUtility.displayHelp(getJDialogContentPane(), "ceda-help-dlgbx-ksl");

}
/**
 * Initializes connections
 * @exception java.lang.Exception The exception description.
 */
private void initConnections() throws java.lang.Exception
{
	// Every button shares the single ivjEventHandler instance.
	getaddNewServerButton().addActionListener(ivjEventHandler);
	gethelpButton().addActionListener(ivjEventHandler);
	getokButton().addActionListener(ivjEventHandler);
	getremoveServerButton().addActionListener(ivjEventHandler);
}


/**
 * Initialize the class.
 */
private void initialize()
{
	try
	{
		setName("KSLDialogBox");
		// Closing the window hides the dialog through setVisible(false), so the table is emptied
		// just as it is by the buttons.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		setTitle("Add/Remove Servers");
		setSize(747, 350);
		// Modal, so setVisible(true, list) blocks the caller until a button or the close box hides
		// the dialog.
		setModal(true);
		setResizable(false);
		setContentPane(getJDialogContentPane());
		initConnections();
	}
	catch (java.lang.Throwable ivjExc)
	{
		handleException(ivjExc);
	}
}
	/**
	 * With any argument, runs an interactive loop that never returns, ending only when the
	 * window-closing listener exits. Without arguments, it runs one non-modal OK-button test.
	 */
	public static void main(String[] args)
	{
		try
		{
			int testCount = 0;
			int failCount = 0;

			KSLDialogBox ksl = new KSLDialogBox();
			ksl.addWindowListener( new WindowAdapter()
				{ public void windowClosing( WindowEvent e ) { System.exit( 0 ); }} );

			Insets insets = ksl.getInsets();
			ksl.setSize( ksl.getWidth() + insets.left + insets.right,
									ksl.getHeight() + insets.top + insets.bottom );

			KnownServerList knownServerList = new KnownServerList(5);

			if(args.length != 0)   // Interactive mode when a command line argument is given
			{
				ksl.setVisible(true, knownServerList);

				// Each pass applies the previous showing's add or remove to the list and then
				// reopens the dialog, which resets the flags.
				while(true)  // Keep reopening the dialog, applying each add/remove to the list
				{
					if (ksl.wasKSLOKButtonPressed())
					   System.out.println("OK button was pressed - nothing to do");
					   
					if (ksl.addServer())
					{
						System.out.println("OK button was pressed to add server to the list.");
						knownServerList.addToList(ksl.getSelectedServerInfo());
					}
					if (ksl.removeServer())
					{
						System.out.println("Remove button was pressed to remove server from the list.");
						knownServerList.removeFromList(ksl.getSelectedServerInfo());
					}
					ksl.setVisible(true, knownServerList);
				}
			}

			// Otherwise run a test to cover basic functionality
			ksl.setModal(false);    // Non-modal so the button push can be simulated
			// One test in total, so the summary reads either 1 passed or 1 failed.
			testCount++;
			try {
				ksl.setVisible(true, knownServerList);

				// doClick runs okButton_ActionPerformed on this thread, so the flag is set before
				// the check below.
				ksl.getokButton().doClick();

				if(ksl.wasKSLOKButtonPressed()){
				}
				else {
					System.out.println("Test " + testCount + " OK button test failed.");
					failCount++;
				}
			} catch (Exception e) {
				System.out.println( "Test " + testCount + " failed:" + e.getMessage() );
				failCount++;
			}
			ksl.setVisible(false);
			System.out.println("Test results for KSLDialogBox class:  " + testCount + " tests run:\t" +
				(testCount-failCount) + " Passed:\t" + failCount + " Failed.");
		} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JDialog");
		exception.printStackTrace(System.out);
		}
	System.exit(0);
	}
	protected void okButton_ActionPerformed(ActionEvent actionEveent)
	{
		KSLOKButton = true;
		// Removal stays disabled until a row is selected again on the next showing.
		getremoveServerButton().setEnabled(false);
		setVisible(false);
	}
	/**
 	* @return boolean
 	*/

	public boolean removeServer()
	{
		return actionRemoveServer;
	}
	protected void removeServerButton_ActionPerformed(ActionEvent actionEvent)
	{
		Object[] options = {"YES", "NO"};
		// Relies on row order matching list order. The button is enabled only while a row is
		// selected, so the index is not -1 here.
		theServer = ksl.get( getScrollPaneTable().getSelectedRow() );
		int result = JOptionPane.showOptionDialog(getJDialogContentPane(),
												  ("Are you sure you want to remove the selected server, \n" + "\"" + theServer.toString() + "\"" + " from the list?"),
												  "Confirm Entry Removal",
												  JOptionPane.DEFAULT_OPTION,
												  JOptionPane.QUESTION_MESSAGE,
												  null, options, options[1]);
		// showOptionDialog returns the index of the chosen option. "YES" is index 0, equal to
		// YES_OPTION; "NO" (1) and closing the prompt (-1) both leave the dialog open.
		if(result == JOptionPane.YES_OPTION)
		{
			actionRemoveServer = true;
			actionAddServer    = false;
			getremoveServerButton().setEnabled(false);
			setVisible(false);
		}
	}
	/**
	 * Only hides the dialog and clears the table; showing is done through
	 * setVisible(boolean, KnownServerList).
	 * @param b boolean
	 */
	public void setVisible( boolean b)
	{
		// A call with true does nothing, so the dialog can be shown only with a list.
		if (!b)
		{
			if (ksl != null)
			{
				// The row count is read once. Removing row 0 that many times shifts the remaining
				// rows up until the table is empty, e.g. 3 rows take 3 removals.
				for (int i = kslModel.getRowCount(); i >0 ; --i)
					kslModel.removeRow(0);
				ksl = null;
			}
			super.setVisible( b);
		}
	}
	/**
	 * Fills the table from the given server list and shows or hides the dialog.
	 */
	public void setVisible( boolean b, KnownServerList knownServerList) 
	{
		Object rowData[][] = null;
		// Clears the previous outcome so the caller sees only what happens during this showing.
		KSLOKButton = false;
		actionRemoveServer = false;
		actionAddServer = false;
		theServer = null;
				
		this.ksl = knownServerList;
		
		String curRow[] = null;
										
		if (b && tableModelComplete)
		{
			if (ksl != null)
			{
				// insertRow copies the array's elements into a new row, so one curRow array is
				// refilled for each server.
				curRow = new String[columnSize];
				for (int dsaCount = 0; dsaCount < ksl.size(); dsaCount++)
				{
					ServerInfo s = ksl.get(dsaCount);
					curRow[0] = s.toString();
					// Column 1 is the AE title of the access point, or "<Unknown>" when the server
					// has none.
					curRow[1] = ( s.getAccessPoint() == null ?
					              "<Unknown>"                              :
					              s.getAccessPoint().getAeTitle() );

					// Column 2 shows the bind DN in LDAP or X.500 form, as Globals.ldapStyle
					// selects.
					if (s.bindDN == null)
						curRow[2] = "<None>";
					else	
						if (Globals.ldapStyle == true)
							curRow[2] = s.bindDN.getLdapDN();
						else
							curRow[2] = s.bindDN.getX500DN();						
				
					kslModel.insertRow(dsaCount, curRow);
				}
			}
		}
		
		if (b && tableModelComplete == false)
		{		
			if (ksl != null)
			{
				rowData = new Object[ksl.size()][columnSize];
				for (int dsaCount = 0; dsaCount < ksl.size(); dsaCount++)
				{	
					ServerInfo s = ksl.get(dsaCount);
					rowData[dsaCount][0] = s.toString();
					rowData[dsaCount][1] = ( s.getAccessPoint() == null ?
					                         "<Unknown>"                              :
					                         s.getAccessPoint().getAeTitle() );

					if (s.bindDN == null)
						rowData[dsaCount][2] = "<None>";
					else	
						if (Globals.ldapStyle == true)
							rowData[dsaCount][2] = s.bindDN.getLdapDN();
						else
							rowData[dsaCount][2] = s.bindDN.getX500DN();						
				}
				// Cells are never editable; the table is for viewing and selecting only.
				kslModel = new DefaultTableModel(rowData, columnNames)
 				{
					public boolean isCellEditable(int row, int column)
		    		{
						return false;
		   			}
	     		};
			}
			
			if (ksl == null)
			{	
				// With no list, an empty three-column model is still installed, so later showings
				// can insert rows into it.
				kslModel = new DefaultTableModel(new Object[0][columnSize], columnNames)
				{
					public boolean isCellEditable( int row, int column )
					{
						return false;
					}
				};
			}
				
			getScrollPaneTable().setModel(kslModel);
			getScrollPaneTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// Registered once, because tableModelComplete gates this block; a second registration
			// would call valueChanged twice per change.
			getScrollPaneTable().getSelectionModel().addListSelectionListener(this); 
			tableModelComplete = true;	
		}
		
		// Centres the dialog on its owner only when one was given.
		if (owner != null)
			setLocationRelativeTo(owner);
		// While the dialog is modal and b is true, this blocks until a handler hides it.
		super.setVisible(b);
	}
	/**
	 * @param event javax.swing.event.ListSelectionEvent
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		// If the user changes the current selection, determine if button should be enabled
		checkRemoveButton();
	}
	/**
	 * @return boolean
	 */
		
	public boolean wasKSLOKButtonPressed()
	{
		return KSLOKButton;
	}
}
