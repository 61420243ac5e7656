package com.evnolia.iosg.ceda.dialogs;

import com.evnolia.iosg.ceda.util.ExceptionHandler;
import com.evnolia.iosg.ceda.util.HelpUtility;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * Dialog for entering a server's data entry.
 */
public class KSLAddServer extends JDialog
{
    // Controls for the server's data
    private JLabel ivjauthDNLabel = null;
    private JLabel ivjauthPwdLabel = null;
    private JButton ivjcancelButton = null;
    private JButton ivjhelpButton = null;
    private JLabel ivjipHostnameLabel = null;
    private JPanel ivjJDialogContentPane = null;
    private JSeparator ivjJSeparator1 = null;
    private JLabel ivjLdapPortLabel = null;
    private JButton ivjokButton = null;
    private JLabel ivjsecureLdapPortLabel = null;
    private JTextField ivjipHostnameText = null;
    private JTextField ivjldapPortText = null;
    private JTextField ivjsecureLdapPortText = null;
    private JTextField ivjauthDNText = null;
    private JPasswordField ivjauthPwdText = null;

    // Flag indicating if the ok button was
    //   selected (true) or not (false)
    private boolean okWasPressed = false;
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	protected Frame owner = null;

    class IvjEventHandler implements java.awt.event.ActionListener, KeyListener, WindowListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == KSLAddServer.this.getokButton())
				connEtoC1(e);
			if (e.getSource() == KSLAddServer.this.getcancelButton())
				connEtoC2(e);
			if (e.getSource() == KSLAddServer.this.gethelpButton())
				connEtoC3(e);
			if (e.getSource() == KSLAddServer.this.getipHostnameText())
				connEtoM3(e);
			if (e.getSource() == KSLAddServer.this.getldapPortText())
				connEtoM4(e);
			if (e.getSource() == KSLAddServer.this.getsecureLdapPortText())
				connEtoM5(e);
			if (e.getSource() == KSLAddServer.this.getauthDNText())
				connEtoM6(e);
			if (e.getSource() == KSLAddServer.this.getauthPwdText())
				connEtoM7(e);
		};
		/**
		 * Each field is checked on pressed, typed and released, so one keystroke can run the check
		 * up to three times. Only the released event sees the text after the key's edit has been
		 * applied.
		 */
		public void keyPressed(java.awt.event.KeyEvent e) {
			if (e.getSource() == KSLAddServer.this.getipHostnameText())
				connEtoC4();
			if (e.getSource() == KSLAddServer.this.getldapPortText())
				connEtoC6();
			if (e.getSource() == KSLAddServer.this.getsecureLdapPortText())
				connEtoC5();
			if (e.getSource() == KSLAddServer.this.getauthDNText())
				connEtoC9();
			if (e.getSource() == KSLAddServer.this.getauthPwdText())
				connEtoC10();
		};
		public void keyReleased(java.awt.event.KeyEvent e) {
			if (e.getSource() == KSLAddServer.this.getipHostnameText())
				connEtoC4();
			if (e.getSource() == KSLAddServer.this.getldapPortText())
				connEtoC6();
			if (e.getSource() == KSLAddServer.this.getsecureLdapPortText())
				connEtoC5();
			if (e.getSource() == KSLAddServer.this.getauthDNText())
				connEtoC9();
			if (e.getSource() == KSLAddServer.this.getauthPwdText())
				connEtoC10();
		};
		public void keyTyped(java.awt.event.KeyEvent e) {
			if (e.getSource() == KSLAddServer.this.getipHostnameText())
				connEtoC4();
			if (e.getSource() == KSLAddServer.this.getldapPortText())
				connEtoC6();
			if (e.getSource() == KSLAddServer.this.getsecureLdapPortText())
				connEtoC5();
			if (e.getSource() == KSLAddServer.this.getauthDNText())
				connEtoC9();
			if (e.getSource() == KSLAddServer.this.getauthPwdText())
				connEtoC10();
		};
		public void windowActivated(java.awt.event.WindowEvent e) {};
		public void windowClosed(java.awt.event.WindowEvent e) {};
		public void windowClosing(java.awt.event.WindowEvent e) {};
		public void windowDeactivated(java.awt.event.WindowEvent e) {};
		public void windowDeiconified(java.awt.event.WindowEvent e) {};
		public void windowIconified(java.awt.event.WindowEvent e) {};
		/**
		 * windowOpened fires the first time the window is shown. A plain hide and show, as done by
		 * OK and Cancel, does not move the focus back to the host field.
		 */
		public void windowOpened(java.awt.event.WindowEvent e) {
			if (e.getSource() == KSLAddServer.this)
				connEtoM1(e);
		};
	};

public KSLAddServer() {
	super();
	initialize();
}

/**
 * KSLAddServer Constructor.
 */
public KSLAddServer(Frame owner)
{
	// The owner is kept so setVisible can centre the dialog on it. The no-argument constructor
	// leaves it null, and the dialog is then not centred.
	super(owner);
	this.owner = owner;
	this.initialize();
}

public void authDNText_KeyEvents()
{
	setUpOKButton();
}

public void authPwdText_KeyEvents()
{
	setUpOKButton();
}

protected void cancelButton_ActionPerformed(java.awt.event.ActionEvent actionEvent)
{
	okWasPressed = false;
	// Cancel clears every field except the LDAP port. Both ports are reset anyway the next time
	// the dialog is shown.
	clearIPHostname();
	clearSecureLdapPort();
	clearAuthenticationDN();
	clearAuthenticationPassword();
	super.setVisible(false);
}

protected void clearAuthenticationDN()
{
	this.getauthDNText().setText("");
}

protected void clearAuthenticationPassword()
{
	this.getauthPwdText().setText("");
}

protected void clearIPHostname()
{
	this.getipHostnameText().setText("");
}

protected void clearSecureLdapPort()
{
	this.getsecureLdapPortText().setText("");
}

private void connEtoC1(ActionEvent e) {
	// Each connEto method catches Throwable and passes it to handleException, so a failure in a
	// handler does not propagate out of the listener.
	try{
		this.okButton_ActionPerformed(e);
	} catch (Throwable ivjExc){handleException(ivjExc);}
}

private void connEtoC10() {
	try{
		this.authPwdText_KeyEvents();
	} catch (Throwable ivjExc){handleException(ivjExc);}
}

private void connEtoC2(ActionEvent e) {
	try{
		this.cancelButton_ActionPerformed(e);
	} catch (Throwable ivjExc){handleException(ivjExc);}
}

private void connEtoC3(ActionEvent e) {
	try{
		this.helpButton_ActionPerformed(e);
	} catch (Throwable ivjExc){handleException(ivjExc);}
}

private void connEtoC4() {
	try{
		this.ipHostnameText_KeyEvents();
	} catch (Throwable ivjExc){handleException(ivjExc);}
}

private void connEtoC5() {
	try{
		this.secureLdapPortText_KeyEvents();
	} catch (Throwable ivjExc){handleException(ivjExc);}
}

private void connEtoC6() {
	try{
		this.ldapPortText_KeyEvents();
	} catch (Throwable ivjExc){handleException(ivjExc);}
}

private void connEtoC9() {
	try{
		this.authDNText_KeyEvents();
	} catch (Throwable ivjExc){handleException(ivjExc);}
}

private void connEtoM1(WindowEvent e) {
	try{
		this.getipHostnameText().requestFocus();
	} catch (Throwable ivjExc) {handleException(ivjExc);}
}

private void connEtoM3(ActionEvent e) {
	try{
		// Pressing Enter in any text field clicks OK. doClick does nothing while OK is disabled,
		// so Enter only submits once setUpOKButton has enabled the button. The same applies to
		// connEtoM4 through connEtoM7.
		this.getokButton().doClick(0);
	} catch (Throwable ivjExc){handleException(ivjExc);}
}

private void connEtoM4(ActionEvent e) {
	try{
		this.getokButton().doClick(0);
	} catch (Throwable ivjExc){handleException(ivjExc);}
}

private void connEtoM5(ActionEvent e) {
	try{
		getokButton().doClick(0);
	} catch (Throwable ivjExc){handleException(ivjExc);}
}

private void connEtoM6(ActionEvent e) {
	try{
		this.getokButton().doClick(0);
	} catch (Throwable ivjExc){handleException(ivjExc);}
}

private void connEtoM7(ActionEvent e) {
	try{
		getokButton().doClick(0);
	} catch (Throwable ivjExc){handleException(ivjExc);}
}

/**
 * Return the authDNLabel property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getauthDNLabel() {
	try {
	
		// Label for the distinguished name of the account used to authenticate
		//   to the directory server
		if(ivjauthDNLabel == null)	{
			ivjauthDNLabel = new javax.swing.JLabel();
			ivjauthDNLabel.setName("authDNLabel");
			ivjauthDNLabel.setText("Authentication DN:");
			ivjauthDNLabel.setBounds(12, 158, 119, 14);
		}
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}

	return ivjauthDNLabel;
}

/**
 * Return the authDNText property value.
 * @return javax.swing.JTextField
 */
private javax.swing.JTextField getauthDNText() {
	try {
	
		// Manual field entry for the distinguished name of the account used to
		//    authenticate to the director server
		if(ivjauthDNText == null) {
			ivjauthDNText = new javax.swing.JTextField();
			ivjauthDNText.setName("authDNText");
			ivjauthDNText.setToolTipText("The distinguished name used to authenticate to this server.");
			ivjauthDNText.setBounds(169, 152, 421, 20);
		}
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}

	return ivjauthDNText;
}

/**
 * Returns the value of the authDNText field entry
 * @return java.lang.String
 */
protected String getAuthenticationDN()
{ 
	// Surrounding spaces are removed, so a DN of only spaces reads as empty.
	return this.getauthDNText().getText().trim();
}

/**
 * Returns the value of the authPwdText field entry
 * @return char[]
 */
protected char[] getAuthenticationPassword()
{ 
	return this.getauthPwdText().getPassword();
}

/**
 * Return the authPwdLabel property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getauthPwdLabel() {
	try {
	
		// Label for the password to use to authenticate to the directory server
		if(ivjauthPwdLabel == null) {
			ivjauthPwdLabel = new javax.swing.JLabel();
			ivjauthPwdLabel.setName("authPwdLabel");
			ivjauthPwdLabel.setText("Authentication Password:");
			ivjauthPwdLabel.setBounds(12, 201, 153, 14);
		}
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}

	return ivjauthPwdLabel;
}

/**
 * Return the authPwdText property value.
 * @return javax.swing.JPasswordField
 */
private javax.swing.JPasswordField getauthPwdText() {
	try {
	
		// Manual field entry for the password to use to authenticate to the directory server
		if(ivjauthPwdText == null) {
			ivjauthPwdText = new javax.swing.JPasswordField();
			ivjauthPwdText.setName("authPwdText");
			ivjauthPwdText.setToolTipText("The Authentication Password used with the Authentication DN to bind to the DSA.");
			ivjauthPwdText.setBounds(169, 195, 421, 20);
		}
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}

	return ivjauthPwdText;
}

private static void getBuilderData() {
}

/**
 * Return the cancelButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getcancelButton() {
	try {
	
		// Cancel dialog box
		if(ivjcancelButton == null) {
			ivjcancelButton = new javax.swing.JButton();
			ivjcancelButton.setName("cancelButton");
			ivjcancelButton.setText("Cancel");
			ivjcancelButton.setBounds(261, 273, 85, 25);
		}
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}

	return ivjcancelButton;
}

/**
 * Return the helpButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton gethelpButton() {
	try {
	
		// Help button for the dialog box
		if(ivjhelpButton == null) {
			ivjhelpButton = new javax.swing.JButton();
			ivjhelpButton.setName("helpButton");
			ivjhelpButton.setText("Help");
			ivjhelpButton.setBounds(434, 273, 85, 25);
		}
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}

	return ivjhelpButton;
}

/**
 * Returns the value of the ipHostnameText field entry
 * @return java.lang.String
 */
protected String getIPHostname()
{ 
	// Surrounding spaces are removed, and setUpOKButton relies on this trimmed length.
	return getipHostnameText().getText().trim();
}

/**
 * Return the ipHostnameLabel property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getipHostnameLabel()
{
	try
	{
	
		// Label for the entry where to enter the server to add
		if(ivjipHostnameLabel == null)
		{
			ivjipHostnameLabel = new javax.swing.JLabel();
			ivjipHostnameLabel.setName("ipHostnameLabel");
			ivjipHostnameLabel.setToolTipText("IP Nodename where DSA is located.");
			ivjipHostnameLabel.setText("IP Node Name:");
			ivjipHostnameLabel.setBounds(12, 29, 119, 14);
		}
	}
	catch (Throwable ivjExc)
	{
		handleException(ivjExc);
	}

	return ivjipHostnameLabel;
}

/**
 * Return the ipHostnameText property value.
 * @return javax.swing.JTextField
 */
private javax.swing.JTextField getipHostnameText()
{
	try
	{
	
		// Manual field entry for the server to add
		if(ivjipHostnameText == null)
		{
			ivjipHostnameText = new javax.swing.JTextField();
			ivjipHostnameText.setName("ipHostnameText");
			ivjipHostnameText.setToolTipText("IP Node Name where the DSA is located.");
			ivjipHostnameText.setBounds(169, 23, 421, 20);
		}
	}
	catch (Throwable ivjExc)
	{
		handleException(ivjExc);
	}

	return ivjipHostnameText;
}

/**
 * Return the JDialogContentPane property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getJDialogContentPane()
{
	if(ivjJDialogContentPane == null)
	{
		try
		{
			ivjJDialogContentPane = new javax.swing.JPanel();
			ivjJDialogContentPane.setName("JDialogContentPane");
			// With no layout manager, the setBounds values in each getter are the only placement.
			// The fixed size of 607 by 349 set in initialize must hold them all.
			ivjJDialogContentPane.setLayout(null);
			getJDialogContentPane().add(getipHostnameLabel(), getipHostnameLabel().getName());
			getJDialogContentPane().add(getLdapPortLabel(), getLdapPortLabel().getName());
			getJDialogContentPane().add(getsecureLdapPortLabel(), getsecureLdapPortLabel().getName());
			getJDialogContentPane().add(getauthDNLabel(), getauthDNLabel().getName());
			getJDialogContentPane().add(getauthPwdLabel(), getauthPwdLabel().getName());
			getJDialogContentPane().add(getipHostnameText(), getipHostnameText().getName());
			getJDialogContentPane().add(getldapPortText(), getldapPortText().getName());
			getJDialogContentPane().add(getsecureLdapPortText(), getsecureLdapPortText().getName()); 
			getJDialogContentPane().add(getauthDNText(), getauthDNText().getName());
			getJDialogContentPane().add(getauthPwdText(), getauthPwdText().getName());
			getJDialogContentPane().add(getJSeparator1(), getJSeparator1().getName());
			getJDialogContentPane().add(getokButton(), getokButton().getName());
			getJDialogContentPane().add(getcancelButton(), getcancelButton().getName());
			getJDialogContentPane().add(gethelpButton(), gethelpButton().getName());
		}
		catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}

	return ivjJDialogContentPane;
}

/**
 * Return the JSeparator1 property value.
 * @return javax.swing.JSeparator
 */
private javax.swing.JSeparator getJSeparator1() {
	try {
		if(ivjJSeparator1 == null) {
			ivjJSeparator1 = new javax.swing.JSeparator();
			ivjJSeparator1.setName("JSeparator1");
			ivjJSeparator1.setBounds(-1, 246, 611, 5);
		}
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}

	return ivjJSeparator1;
}

/**
 * Returns the value of the ldapPortText field entry
 * @return int
 */
protected int getLdapPort()
{ 
	return Integer.parseInt(getldapPortText().getText().trim());
}

/**
 * Return the LdapPortLabel property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getLdapPortLabel() {
	try {
	
		// Label for the port to use for LDAP calls to the server
		if(ivjLdapPortLabel == null) {
			ivjLdapPortLabel = new javax.swing.JLabel();
			ivjLdapPortLabel.setName("LdapPortLabel");
			ivjLdapPortLabel.setText("LDAP Port:");
			ivjLdapPortLabel.setBounds(12, 72, 119, 14);
		}
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}

	return ivjLdapPortLabel;
}

/**
 * Return the ldapPortText property value.
 * @return javax.swing.JTextField
 */
private javax.swing.JTextField getldapPortText() {
	try {
	
		// Manual field entry for the port to use for LDAP calls to the server
		if(ivjldapPortText == null) {
			ivjldapPortText = new javax.swing.JTextField();
			ivjldapPortText.setName("ldapPortText");
			ivjldapPortText.setToolTipText("LDAP Port the DSA is listening on.");
			ivjldapPortText.setText("389");
			ivjldapPortText.setBounds(169, 66, 421, 20);
		}
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}

	return ivjldapPortText;
}

/**
 * Return the okButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getokButton() {
	try {
	
		// OK button for the dialog box
		if(ivjokButton == null) {
			ivjokButton = new javax.swing.JButton();
			ivjokButton.setName("okButton");
			ivjokButton.setText("OK");
			ivjokButton.setBounds(88, 273, 85, 25);
			// OK starts disabled, and only setUpOKButton enables it again after each showing.
			ivjokButton.setEnabled(false);
		}
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}

	return ivjokButton;
}

/**
 * Returns the value of the secureLdapPortText field entry
 * @return int, or -1 when the field is empty
 */
protected int getSecureLdapPort()
{ 
	// An empty field is reported as -1. Text that is not a number throws NumberFormatException
	// instead.
	if ((getsecureLdapPortText().getText().trim().length()) == 0)
	{
		return -1;
	}
	
	else
	{
		return Integer.parseInt(getsecureLdapPortText().getText().trim());
	}
}

/**
 * Return the secureLdapPortLabel property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getsecureLdapPortLabel() {
	try {
	
		// Label for the port to use for secure LDAP calls to the server
		if(ivjsecureLdapPortLabel == null) {
			ivjsecureLdapPortLabel = new javax.swing.JLabel();
			ivjsecureLdapPortLabel.setName("secureLdapPortLabel");
			ivjsecureLdapPortLabel.setText("Secure LDAP Port:");
			ivjsecureLdapPortLabel.setBounds(12, 115, 119, 14);
		}
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}

	return ivjsecureLdapPortLabel;
}

/**
 * Return the secureLdapPortText property value.
 * @return javax.swing.JTextField
 */
private javax.swing.JTextField getsecureLdapPortText() {
	try {
	
		// Manual field entry for the port to use for secure LDAP calls to the server
		if(ivjsecureLdapPortText == null) {
			ivjsecureLdapPortText = new javax.swing.JTextField();
			ivjsecureLdapPortText.setName("secureLdapPortText");
			ivjsecureLdapPortText.setToolTipText("Secure LDAP Port the DSA is listening on.");
			ivjsecureLdapPortText.setBounds(169, 109, 421, 20);
		}
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}

	return ivjsecureLdapPortText;
}

/**
 * Handle all exceptions
 * @param exception The exception
 */
private void handleException(Throwable exception)
{
	ExceptionHandler.handleException(exception);
}

/**
 * Displays the help for this dialog box.
 */
protected void helpButton_ActionPerformed(java.awt.event.ActionEvent actionEvent)
{
	HelpUtility.displayHelp(this.getJDialogContentPane(), "ceda-help-dlgbx-add-server");
	return;
}

/**
 * Method initConnections
 *
 * @exception Exception
 */
private void initConnections() throws Exception {
	getokButton().addActionListener(ivjEventHandler);
	getcancelButton().addActionListener(ivjEventHandler);
	gethelpButton().addActionListener(ivjEventHandler);
	getipHostnameText().addKeyListener(ivjEventHandler);
	this.addWindowListener(ivjEventHandler);
	getldapPortText().addKeyListener(ivjEventHandler);
	getsecureLdapPortText().addKeyListener(ivjEventHandler);
	getipHostnameText().addActionListener(ivjEventHandler);
	getldapPortText().addActionListener(ivjEventHandler);
	getsecureLdapPortText().addActionListener(ivjEventHandler);
	getauthDNText().addActionListener(ivjEventHandler);
	getauthPwdText().addActionListener(ivjEventHandler);
	getauthDNText().addKeyListener(ivjEventHandler);
	getauthPwdText().addKeyListener(ivjEventHandler);
}

/**
 * Initializes the dialog box.
 */
private void initialize()
{
	try
	{
		// Name the dialog box 
		setName("KSLAddServer");
		// Closing through the window frame disposes the dialog without touching okWasPressed, so
		// okButtonSelected then returns false.
		setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
		setSize(607, 349);
		setResizable(false);
		setContentPane(getJDialogContentPane());
		initConnections();
	}
	catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}

protected void ipHostnameText_KeyEvents()
{
	setUpOKButton();
}

/**
 * Empty text disables OK without a message. Text that does not parse shows the numeric error and
 * restores 389, and this includes values beyond int range such as 99999999999. Only the upper
 * bound is checked here; zero and negative values are rejected when OK is pressed.
 */
protected void ldapPortText_KeyEvents()
{
	int portValue = 0;
	
	try
	{
		if (getldapPortText().getText().trim().length() > 0)
		{
			portValue = Integer.parseInt(this.getldapPortText().getText().trim());
			setUpOKButton();
		}
		else
		{
			getokButton().setEnabled(false);	
			return;
		}
	}
	catch (Exception portException) 
	{
		JOptionPane.showMessageDialog(
		getldapPortText(),
		"The Ldap Port must be numeric.",
		"Error",
		JOptionPane.ERROR_MESSAGE);
		getldapPortText().setText("389");
		getldapPortText().requestFocus();
		return;
	}
	
	if (portValue > 65535)
	{
		JOptionPane.showMessageDialog(
		getldapPortText(),
		"The Ldap Port Number must be in the range 1-65535.",
		"Error",
		JOptionPane.ERROR_MESSAGE);
		getldapPortText().setText("389");
		getldapPortText().requestFocus();
	}
}

/**
 * Runs simple tests of the dialog box when started without arguments;
 * otherwise shows the dialog and prints the entered data.
 */
public static void main(java.lang.String[] args) {
	try {
		int int1TestCount = 0;                      // Count of tests run
		int int1TestFailureCount = 0;               // Count of tests failing
	
		// Instantiate the class which will be tested
		KSLAddServer server = new KSLAddServer();
		server.setModal(true);
		
		// Allow the frame to terminate the environment by returning
		//   "close" events to the invoking environment
		server.addWindowListener(
		
			new WindowAdapter()
	
			{
				public void windowClosing(java.awt.event.WindowEvent event)
				{
					System.exit(0);
				}
			}
		);
		// The frame insets are added to the window size so the content area keeps its designed
		// room.
		java.awt.Insets insets = server.getInsets();
		server.setSize(server.getWidth() + insets.left + insets.right, server.getHeight() + insets.top + insets.bottom);

		// If parameters were provided to the "new" application, then run
		//   the application for a "normal" situation; otherwise, simulate the situation
		//   when the frame itself is invoked
		
		if (args.length == 0)
		{
			// Test the button state based on the class construction
			server.setModal(false);
			// The dialog was made non-modal just above so that setVisible(true) returns and the
			// checks can run. In the other branch it stays modal, and setVisible blocks until OK
			// or Cancel.
			int1TestCount++;
	
			// Test 1:  Cancel button should be enabled when the dialog box is
			//   displayed
	
			try
			{	
				server.setVisible(true);
	
				if (!(server.getcancelButton().isEnabled()))
				{
					System.out.println("Test " + int1TestCount + " Cancel button state test failed.");
					int1TestFailureCount++;
				}
			}
	
			catch (Exception exception)
			{
				System.out.println("Test " + int1TestCount + " failed:" + exception.getMessage());
				int1TestFailureCount++;
			}
	
			server.setVisible(false);
			int1TestCount++;
	
			// Test 2:  OK button should be disabled when the dialog box is
			//   displayed
	
			try
			{	
				// Showing again reruns the reset in setVisible, so OK is expected to be disabled
				// for this check.
				server.setVisible(true);
	
				if (server.getokButton().isEnabled())
				{
					System.out.println("Test " + int1TestCount + " OK button state test failed.");
					int1TestFailureCount++;
				}
			}
	
			catch (Exception exception)
			{
				System.out.println("Test " + int1TestCount + " failed:" + exception.getMessage());
				int1TestFailureCount++;
			}
	
			// Display the test results
	
			System.out.println(
				"Test results for KSLAddServer class:  " + int1TestCount + " tests run:\t" + (int1TestCount - int1TestFailureCount) + " Passed:\t" + int1TestFailureCount + " Failed.");    
		}
		
		else 
		{
			server.setVisible(true);
	
			// Get the data entered by the user
	
			if (server.okButtonSelected())
			{
				System.out.println("OK button was selected.");
				System.out.println("The IP Hostname was: " + server.getipHostnameText().getText());
				System.out.println("The Ldap Port was: " + server.getLdapPort());
				
				int int1SLdapPort = server.getSecureLdapPort();
	
				if (int1SLdapPort == -1)
				{
					System.out.println("The Secure Ldap Port was: ");
				}
				
				else
				{
					System.out.println("The Secure Ldap Port was: " + int1SLdapPort);
				}
				  
				System.out.println("The Authentication DN was: " + server.getAuthenticationDN());
				System.out.println("The Authentication Password was: " + String.valueOf(server.getAuthenticationPassword()));
			}
				
			else
			{
				System.out.println("Cancel button was selected.");
			}	
		}
	} 
	
	catch (Throwable exception)
	{
		System.err.println("Exception occurred in main() of javax.swing.JDialog");
		exception.printStackTrace(System.out);
	}
	
	System.exit(0);
}

/**
 * Validates the ports and closes the dialog box when they are acceptable.
 */
protected void okButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) 
{
	// Guarantee that the ports have the correct values; otherwise,
	//   inform the user and get him/her to fix the values
	
	int int1Port = this.getLdapPort();
	
	// getLdapPort throws NumberFormatException for empty or non-numeric text; connEtoC1 passes it
	// to handleException and the dialog stays open. The accepted range is 1 to 65535, so 0 or
	// 70000 fails here and the field goes back to 389.
	if (int1Port > 65535 || int1Port < 1)
	{
		JOptionPane.showMessageDialog(
			this,
			"The Ldap Port Number must be in the range 1-65535.",
			"Error",
			JOptionPane.ERROR_MESSAGE);
		getldapPortText().setText("389");
		getldapPortText().requestFocus();
		return;
	}
	
	int int1SecurePort = this.getSecureLdapPort();
	
	// an empty field (-1) leaves the server without a secure port
	if (int1SecurePort != -1 && (int1SecurePort > 1023 || int1SecurePort < 1))
	{
		JOptionPane.showMessageDialog(
			this,
			"The Secure Ldap Port Number must be in the range 1-1023.",
			"Error",
			JOptionPane.ERROR_MESSAGE);
		// The secure port range, 1 to 1023, is narrower than the LDAP port range. Example: 8443 is
		// rejected and the field goes back to 636.
		getsecureLdapPortText().setText("636");
		getsecureLdapPortText().requestFocus();
		return;
	}
	
	// Insure that the ports are not set to the same value
	
	if (int1Port == int1SecurePort)
	{
		// Both ports are in range by this point. An empty secure field gives -1, which can never
		// match an LDAP port of at least 1. Example: 389 and 389 are rejected, and the text is
		// left as typed for the user to change.
		JOptionPane.showMessageDialog(
			this,
			"Secure and LDAP ports must have different values",
			"Error",
			JOptionPane.ERROR_MESSAGE);
		return;
	}

	// The flag is set before hiding because hiding a modal dialog returns control to the caller of
	// setVisible, which then reads okButtonSelected.
	this.okWasPressed = true;
	super.setVisible(false);
	return;
}

/**
 * Determines if the ok button was selected or the cancel button was selected
 * @return Return true if the ok button was selected; false if the cancel button was selected
 */
protected boolean okButtonSelected()
{
	// This is true only after OK has passed every port check since the dialog was last shown. It
	// is false after Cancel or a window close.
	return this.okWasPressed;
}

/**
 * An empty field is accepted here because the secure port may be left blank. portValue then stays
 * 0 and no message is shown. This method never changes the OK button state.
 */
protected void secureLdapPortText_KeyEvents()
{
	int portValue = 0;
	
	try
	{
		if (getsecureLdapPortText().getText().trim().length() > 0)
		{
			portValue = Integer.parseInt(getsecureLdapPortText().getText().trim());
		}
	}
	
	catch (Exception portException) 
	{
		JOptionPane.showMessageDialog(
			getsecureLdapPortText(),
			"The Secure Ldap Port must be numeric.",
			"Error",
			JOptionPane.ERROR_MESSAGE);
		// A non-numeric secure port, including one too large for int, goes back to 636 and takes
		// the focus so the user can correct it.
		getsecureLdapPortText().setText("636");
		getsecureLdapPortText().requestFocus();
		return;
	}
	
	if (portValue > 1023)
	{
		JOptionPane.showMessageDialog(
			getsecureLdapPortText(),
			"The Secure Ldap Port Number must be in the range 1-1023.",
			"Error",
			JOptionPane.ERROR_MESSAGE);
		getsecureLdapPortText().setText("636");
		getsecureLdapPortText().requestFocus();
	}
}

/**
 * Selects the IP Hostname text to help updates
 */
protected void selectIPHostname()
{
	getipHostnameText().selectAll();
}

/**
 * Sets up the ok button state.  The IP Hostname and the Ldap Port
 *  must be provided, and the Authentication DN and Password must
 *  either both be provided or both be left empty.
 */
private void setUpOKButton()
{
	// The password length is not trimmed, so a password of spaces counts as given, while the DN,
	// host and port are trimmed. Example: DN "cn=a" with an empty password keeps OK disabled. With
	// both left empty, OK is enabled once host and port are filled.
	int int1AuthPwdLength = getauthPwdText().getPassword().length;
	int int1AuthLength = getauthDNText().getText().trim().length();
	int int1HostNameLength = this.getIPHostname().trim().length();
	int int1LdapPortLength = getldapPortText().getText().trim().length();
	
	if (
	(int1HostNameLength > 0 && int1LdapPortLength > 0) &&
	((int1AuthLength == 0 && int1AuthPwdLength == 0) ||
	(int1AuthLength > 0 && int1AuthPwdLength > 0))
	)
	{
		getokButton().setEnabled(true);
	}
		
	else
	{
		getokButton().setEnabled(false);
	}
}

public void setVisible(boolean b)
{
	// Showing the dialog always resets both ports to 389 and 636, clears the OK result and
	// disables OK. Values put into the fields before showing are therefore overwritten. This must
	// run before super.setVisible, which blocks while the dialog is modal.
	if( b )
	{
		// Reset the ports to their defaults
		okWasPressed = false;
		getldapPortText().setText("389");
		getsecureLdapPortText().setText("636");
		getokButton().setEnabled(false);
		
		if( owner != null )		// Center the dialog
		{
			this.setLocationRelativeTo(owner);
		}
	}
	
	if( owner != null )
		this.setLocationRelativeTo(owner);
		
	super.setVisible(b);
}
}
