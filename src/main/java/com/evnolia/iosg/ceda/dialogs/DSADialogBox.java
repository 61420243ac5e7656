/*
 * A modal dialog shows one DSA's settings and reports back what the user changed. The IP node
 * name, AE title and both LDAP ports are read-only, while the authentication DN, the password and
 * the superior reference can be edited. The caller fills it through the setters, which also record
 * the starting values, then calls setVisible(true), which blocks until OK or Cancel hides the
 * dialog. Afterwards okButtonSelected and the changed* methods tell the caller what the user did.
 * Each widget is built lazily by its getter and placed at fixed bounds on a panel with no layout
 * manager.
 */
package com.evnolia.iosg.ceda.dialogs;

import com.evnolia.iosg.ceda.util.ExceptionHandler;
import com.evnolia.iosg.ceda.util.HelpFileNames;
import com.evnolia.iosg.ceda.util.HelpUtility;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * Dialog showing the properties of a DSA in the Known Server List:
 * its address (read-only), the authentication used to bind to it
 * and its superior reference.
 */
public class DSADialogBox extends JDialog
{
	/**
	 * The combo box always lists this entry first, and it means no superior reference.
	 * getSuperiorReference turns it into null, and it is also the starting value of
	 * originalSupRef.
	 */
	public static final String None = "<None>";

	private JLabel ivjipNodenameLabel = null;
	private JLabel ivjaeTitleLabel = null;
	private JLabel ivjLdapPortLabel = null;
	private JLabel ivjsecureLdapPortLabel = null;
	private JLabel ivjauthDNLabel = null;
	private JLabel ivjauthPwdLabel = null;
	private JLabel ivjsupRefLabel = null;
	private JTextField ivjipNodenameText = null;
	private JTextField ivjaeTitleText = null;
	private JTextField ivjldapPortText = null;
	private JTextField ivjsecureLdapPortText = null;
	private JTextField ivjauthDNText = null;
	private JPasswordField ivjauthPwdText = null;
	private JComboBox ivjsupRefComboBox = null;
	private JSeparator ivjJSeparator1 = null;
	private JButton ivjokButton = null;
	private JButton ivjcancelButton = null;
	private JButton ivjhelpButton = null;
	private JPanel ivjJDialogContentPane = null;

	// The values set by the caller, to tell what the user changed
	private String originalAuthDN = "";
	/**
	 * changedAuthPwd compares this array with the field by content through Arrays.equals, so a
	 * fresh array holding the same characters counts as unchanged.
	 */
	private char[] originalAuthPwd = new char[0];
	private String originalSupRef = None;

	// Flag indicating if the ok button was
	//   selected (true) or not (false)
	private boolean okWasPressed = false;
	/**
	 * One listener serves all three buttons; initConnections attaches it once the buttons exist.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	protected Frame owner = null;

	/**
	 * The routing compares the event source by identity. This works because each getter returns
	 * the same cached button on every call after the first.
	 */
	class IvjEventHandler implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == DSADialogBox.this.getokButton())
				connEtoC1(e);
			if (e.getSource() == DSADialogBox.this.getcancelButton())
				connEtoC2(e);
			if (e.getSource() == DSADialogBox.this.gethelpButton())
				connEtoC3(e);
		};
	};

/**
 * DSADialogBox Constructor.
 */
public DSADialogBox(Frame owner)
{
	// The true argument makes the dialog modal. That is why setVisible(true) returns to the caller
	// only after a button handler hides the dialog.
	super(owner, true);
	this.owner = owner;
	this.initialize();
}

protected void cancelButton_ActionPerformed(java.awt.event.ActionEvent actionEvent)
{
	okWasPressed = false;
	super.setVisible(false);
}

/**
 * Both sides are trimmed, so only changes at the edges are ignored. For example, an original of
 * "cn=a" and field text " cn=a " count as unchanged.
 */
public boolean changedAuthDn()
{
	return !getAuthenticationDN().equals(originalAuthDN);
}

public boolean changedAuthPwd()
{
	return !Arrays.equals(getAuthenticationPassword(), originalAuthPwd);
}

/**
 * Compares the selected item with the value passed as current to setSuperiorReference. Before that
 * call, the value compared against is None.
 */
public boolean changedSupRef()
{
	return !getsupRefComboBox().getSelectedItem().equals(originalSupRef);
}

/**
 * Each connEtoC wrapper catches every Throwable from its handler and passes it to
 * ExceptionHandler, so the error does not escape into the event dispatch thread.
 */
private void connEtoC1(ActionEvent e) {
	try{
		this.okButton_ActionPerformed(e);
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

// Creates a label at the given place
private JLabel createLabel(String name, String text, int y)
{
	// Every label sits in one column at x=12, 153 pixels wide. Only y changes from row to row.
	JLabel label = new JLabel();
	label.setName(name);
	label.setText(text);
	label.setBounds(12, y, 153, 14);
	return label;
}

// Creates a text field at the given place, read-only unless editable
private JTextField createText(JTextField field, String name, String toolTip, int y, boolean editable)
{
	// The caller passes the field in, so one routine serves both JTextField and JPasswordField.
	// The cast in getauthPwdText holds because the same instance is returned.
	field.setName(name);
	field.setToolTipText(toolTip);
	field.setEditable(editable);
	// The field starts at x=169, just right of the label column, which ends at 165. It is raised
	// by 6 pixels because it is 20 pixels tall and its label is 14.
	field.setBounds(169, y - 6, 421, 20);
	return field;
}

private javax.swing.JLabel getaeTitleLabel() {
	if (ivjaeTitleLabel == null)
		ivjaeTitleLabel = createLabel("aeTitleLabel", "AE Title:", 59);
	return ivjaeTitleLabel;
}

private javax.swing.JTextField getaeTitleText() {
	if (ivjaeTitleText == null)
		ivjaeTitleText = createText(new JTextField(), "aeTitleText", "The AE Title of the DSA.", 59, false);
	return ivjaeTitleText;
}

private javax.swing.JLabel getauthDNLabel() {
	if (ivjauthDNLabel == null)
		ivjauthDNLabel = createLabel("authDNLabel", "Authentication DN:", 164);
	return ivjauthDNLabel;
}

private javax.swing.JTextField getauthDNText() {
	if (ivjauthDNText == null)
		ivjauthDNText = createText(new JTextField(), "authDNText", "The distinguished name used to authenticate to this server.", 164, true);
	return ivjauthDNText;
}

/**
 * Returns the value of the authDNText field entry
 * @return java.lang.String
 */
public String getAuthenticationDN()
{
	// The text is trimmed to match the trimmed original kept by setAuthenticationDN.
	return this.getauthDNText().getText().trim();
}

/**
 * Returns the value of the authPwdText field entry
 * @return char[]
 */
public char[] getAuthenticationPassword()
{
	// JPasswordField.getPassword returns a new array on each call.
	return this.getauthPwdText().getPassword();
}

private javax.swing.JLabel getauthPwdLabel() {
	if (ivjauthPwdLabel == null)
		ivjauthPwdLabel = createLabel("authPwdLabel", "Authentication Password:", 199);
	return ivjauthPwdLabel;
}

private javax.swing.JPasswordField getauthPwdText() {
	if (ivjauthPwdText == null)
		ivjauthPwdText = (JPasswordField) createText(new JPasswordField(), "authPwdText", "The Authentication Password used with the Authentication DN to bind to the DSA.", 199, true);
	return ivjauthPwdText;
}

private javax.swing.JButton getcancelButton() {
	if (ivjcancelButton == null) {
		ivjcancelButton = new javax.swing.JButton();
		ivjcancelButton.setName("cancelButton");
		ivjcancelButton.setText("Cancel");
		ivjcancelButton.setBounds(261, 293, 85, 25);
	}
	return ivjcancelButton;
}

private javax.swing.JButton gethelpButton() {
	if (ivjhelpButton == null) {
		ivjhelpButton = new javax.swing.JButton();
		ivjhelpButton.setName("helpButton");
		ivjhelpButton.setText("Help");
		ivjhelpButton.setBounds(434, 293, 85, 25);
	}
	return ivjhelpButton;
}

private javax.swing.JLabel getipNodenameLabel() {
	if (ivjipNodenameLabel == null)
		ivjipNodenameLabel = createLabel("ipNodenameLabel", "IP Node Name:", 24);
	return ivjipNodenameLabel;
}

private javax.swing.JTextField getipNodenameText() {
	if (ivjipNodenameText == null)
		ivjipNodenameText = createText(new JTextField(), "ipNodenameText", "IP Node Name where the DSA is located.", 24, false);
	return ivjipNodenameText;
}

private javax.swing.JPanel getJDialogContentPane()
{
	// The calls to getJDialogContentPane inside this block return the panel just assigned, because
	// the field is no longer null. If anything fails here, handleException gets the error and the
	// pane may be left only partly filled.
	if (ivjJDialogContentPane == null) {
		try {
			ivjJDialogContentPane = new javax.swing.JPanel();
			ivjJDialogContentPane.setName("JDialogContentPane");
			// With no layout manager, each child appears only where its own setBounds puts it.
			ivjJDialogContentPane.setLayout(null);
			getJDialogContentPane().add(getipNodenameLabel(), getipNodenameLabel().getName());
			getJDialogContentPane().add(getaeTitleLabel(), getaeTitleLabel().getName());
			getJDialogContentPane().add(getLdapPortLabel(), getLdapPortLabel().getName());
			getJDialogContentPane().add(getsecureLdapPortLabel(), getsecureLdapPortLabel().getName());
			getJDialogContentPane().add(getauthDNLabel(), getauthDNLabel().getName());
			getJDialogContentPane().add(getauthPwdLabel(), getauthPwdLabel().getName());
			getJDialogContentPane().add(getsupRefLabel(), getsupRefLabel().getName());
			getJDialogContentPane().add(getipNodenameText(), getipNodenameText().getName());
			getJDialogContentPane().add(getaeTitleText(), getaeTitleText().getName());
			getJDialogContentPane().add(getldapPortText(), getldapPortText().getName());
			getJDialogContentPane().add(getsecureLdapPortText(), getsecureLdapPortText().getName());
			getJDialogContentPane().add(getauthDNText(), getauthDNText().getName());
			getJDialogContentPane().add(getauthPwdText(), getauthPwdText().getName());
			getJDialogContentPane().add(getsupRefComboBox(), getsupRefComboBox().getName());
			getJDialogContentPane().add(getJSeparator1(), getJSeparator1().getName());
			getJDialogContentPane().add(getokButton(), getokButton().getName());
			getJDialogContentPane().add(getcancelButton(), getcancelButton().getName());
			getJDialogContentPane().add(gethelpButton(), gethelpButton().getName());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJDialogContentPane;
}

private javax.swing.JSeparator getJSeparator1() {
	if (ivjJSeparator1 == null) {
		ivjJSeparator1 = new javax.swing.JSeparator();
		ivjJSeparator1.setName("JSeparator1");
		// The separator spans the full width at y=276, just above the button row at y=293.
		ivjJSeparator1.setBounds(-1, 276, 611, 5);
	}
	return ivjJSeparator1;
}

private javax.swing.JLabel getLdapPortLabel() {
	if (ivjLdapPortLabel == null)
		ivjLdapPortLabel = createLabel("LdapPortLabel", "LDAP Port:", 94);
	return ivjLdapPortLabel;
}

private javax.swing.JTextField getldapPortText() {
	if (ivjldapPortText == null)
		ivjldapPortText = createText(new JTextField(), "ldapPortText", "LDAP Port the DSA is listening on.", 94, false);
	return ivjldapPortText;
}

private javax.swing.JButton getokButton() {
	if (ivjokButton == null) {
		ivjokButton = new javax.swing.JButton();
		ivjokButton.setName("okButton");
		ivjokButton.setText("OK");
		ivjokButton.setBounds(88, 293, 85, 25);
	}
	return ivjokButton;
}

private javax.swing.JLabel getsecureLdapPortLabel() {
	if (ivjsecureLdapPortLabel == null)
		ivjsecureLdapPortLabel = createLabel("secureLdapPortLabel", "Secure LDAP Port:", 129);
	return ivjsecureLdapPortLabel;
}

private javax.swing.JTextField getsecureLdapPortText() {
	if (ivjsecureLdapPortText == null)
		ivjsecureLdapPortText = createText(new JTextField(), "secureLdapPortText", "Secure LDAP Port the DSA is listening on.", 129, false);
	return ivjsecureLdapPortText;
}

/**
 * Returns the name of the chosen superior reference, or null for None.
 */
public String getSuperiorReference()
{
	Object selected = getsupRefComboBox().getSelectedItem();
	// A combo box with no items has no selection, so the null test covers it.
	return (selected == null || selected.equals(None)) ? null : (String) selected;
}

private javax.swing.JComboBox getsupRefComboBox() {
	if (ivjsupRefComboBox == null) {
		ivjsupRefComboBox = new javax.swing.JComboBox();
		ivjsupRefComboBox.setName("supRefComboBox");
		ivjsupRefComboBox.setToolTipText("The DSA holding the superior reference of this DSA.");
		ivjsupRefComboBox.setBounds(169, 228, 421, 20);
	}
	return ivjsupRefComboBox;
}

private javax.swing.JLabel getsupRefLabel() {
	if (ivjsupRefLabel == null)
		ivjsupRefLabel = createLabel("supRefLabel", "Superior Reference:", 234);
	return ivjsupRefLabel;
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
	// The content pane is passed as the component that the help display is tied to.
	HelpUtility.displayHelp(this.getJDialogContentPane(), HelpFileNames.dsaProperties);
}

private void initConnections() throws Exception {
	getokButton().addActionListener(ivjEventHandler);
	getcancelButton().addActionListener(ivjEventHandler);
	gethelpButton().addActionListener(ivjEventHandler);
}

/**
 * Initializes the dialog box.
 */
private void initialize()
{
	try {
		setName("DSADialogBox");
		// Closing the window only hides it, like Cancel. okWasPressed stays false because
		// setVisible(true) cleared it when the dialog was shown.
		setDefaultCloseOperation(javax.swing.JDialog.HIDE_ON_CLOSE);
		setSize(607, 369);
		setResizable(false);
		// setContentPane runs before initConnections, so all the buttons have been built by the
		// time listeners are attached.
		setContentPane(getJDialogContentPane());
		initConnections();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}

protected void okButton_ActionPerformed(java.awt.event.ActionEvent actionEvent)
{
	// The flag is set before the dialog is hidden, because hiding lets the blocked
	// setVisible(true) call return to the caller.
	this.okWasPressed = true;
	super.setVisible(false);
}

/**
 * Determines if the ok button was selected or the cancel button was selected
 * @return Return true if the ok button was selected; false otherwise
 */
public boolean okButtonSelected()
{
	return this.okWasPressed;
}

public void setAETitle(String title)
{
	getaeTitleText().setText(title);
}

public void setAuthenticationDN(String dn)
{
	// A null DN is stored as an empty string, so changedAuthDn compares against an empty field and
	// does not fail on null.
	originalAuthDN = (dn == null) ? "" : dn.trim();
	getauthDNText().setText(originalAuthDN);
}

public void setAuthenticationPassword(char[] pwd)
{
	// A null password becomes an empty array, so an untouched empty field compares equal to it.
	originalAuthPwd = (pwd == null) ? new char[0] : pwd;
	getauthPwdText().setText(new String(originalAuthPwd));
}

public void setIPNodename(String name)
{
	getipNodenameText().setText(name);
}

public void setLdapPort(int port)
{
	// The port is shown as decimal text in a read-only field. The dialog never parses it back.
	getldapPortText().setText(String.valueOf(port));
}

public void setSecureLdapPort(int port)
{
	getsecureLdapPortText().setText(String.valueOf(port));
}

/**
 * Offers the list and None, with None chosen: there is no superior reference.
 */
public void setSuperiorReference(String[] list)
{
	// None ends up as both the selection and the original, so changedSupRef is true only if the
	// user picks a listed DSA.
	setSuperiorReference(list, None);
}

/**
 * Offers the list and None, with current chosen.
 */
public void setSuperiorReference(String[] list, String current)
{
	// Clearing the items first lets the method be called again without stacking up entries. It
	// also keeps None at index 0.
	getsupRefComboBox().removeAllItems();
	getsupRefComboBox().addItem(None);
	for (int i = 0; i < list.length; i++)
		getsupRefComboBox().addItem(list[i]);
	// The original is recorded before the selection is made, so the initial state compares as
	// unchanged.
	originalSupRef = current;
	getsupRefComboBox().setSelectedItem(current);
}

public void setVisible(boolean b)
{
	if (b) {
		// The flag is cleared each time the dialog is shown, so an OK from an earlier showing does
		// not carry over.
		okWasPressed = false;
		if (owner != null)		// Center the dialog
			this.setLocationRelativeTo(owner);
	}
	super.setVisible(b);
}
}
