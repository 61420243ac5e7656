/*
 * Shows a modal Swing dialog with four read-only text fields for a replication agreement
 * (supplier, consumer, shadowing version, agreement ID), plus OK and Help buttons, all placed at
 * fixed pixel positions. Each component is built on first use by its getter and cached in a field.
 * getJDialogContentPane pulls in every other getter, and initialize installs that pane and then
 * attaches the shared IvjEventHandler to both buttons. Callers fill the fields through the
 * setters, call setVisible(true), which blocks while the dialog is modal, and then read
 * okButtonSelected, which reports the okWasPressed flag. main runs a small self-test.
 */
package com.evnolia.iosg.ceda.dialogs;

import com.evnolia.iosg.ceda.util.ExceptionHandler;
import com.evnolia.iosg.ceda.util.HelpUtility;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * Displays the Read-Only info about a Replication Agreement.
 */
public class AgreementDialogBox extends JDialog {

	/**
	 * Each component field stays null until its getter first runs; after that the getter returns
	 * the cached instance.
	 */
	private JLabel ivjagreementIDLabel = null;
	private JTextField ivjagreementIDTextField = null;
	private JLabel ivjfromLabel = null;
	private JTextField ivjfromTextField = null;
	private JPanel ivjJDialogContentPane = null;
	private JSeparator ivjJSeparator1 = null;
	private JLabel ivjshadowingVersionLabel = null;
	private JTextField ivjshadowingVersionTextField = null;
	private JLabel ivjtoLabel = null;
	private JTextField ivjtoTextField = null;
	/**
	 * A single listener instance serves both buttons and tells them apart by the event source.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JButton ivjhelpButton = null;
	private JButton ivjokButton = null;
	/**
	 * Result flag: setVisible(true) resets it to false, okButton_ActionPerformed sets it to true
	 * and cancelButton_ActionPerformed sets it to false.
	 */
	boolean okWasPressed = false;
	/**
	 * Only the Frame constructor sets this, so a dialog built with the no-arg constructor is never
	 * repositioned over an owner in setVisible.
	 */
	protected Frame owner = null;
	
	class IvjEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Identity comparison works because the getters return the same cached buttons that
			// initConnections registered this listener on.
			if (e.getSource() == AgreementDialogBox.this.gethelpButton())
				connEtoC1(e);
			if (e.getSource() == AgreementDialogBox.this.getokButton())
				connEtoC2(e);
		};
	};

	public AgreementDialogBox() {
		super();
		// super() creates the dialog with no owner frame, which leaves owner null.
		initialize();
	}
	
	public AgreementDialogBox(Frame fr) {
		super(fr);
		// The frame is passed to JDialog as its owner and is also kept here for centering in
		// setVisible.
		owner = fr;
		initialize();
	}
	
	/**
	 * Handler for the Cancel button pushed event.
	 */
	protected void cancelButton_ActionPerformed(ActionEvent actionEvent) {
		okWasPressed = false;
		// Hiding a modal dialog lets the pending setVisible(true) call return, and the caller then
		// sees okButtonSelected() as false.
		this.setVisible(false);
	}
	
	/**
	 * Clears all the values from the Agreement fields.
	 */
	protected void clearAllAgreementFields() {
		// Empty strings clear the displayed text; users still cannot edit these fields afterwards.
		getfromTextField().setText("");
		gettoTextField().setText("");
		getshadowingVersionTextField().setText("");
		getagreementIDTextField().setText("");
	}
	
	/**
	 * connEtoC1:  (helpButton.action.actionPerformed(java.awt.event.ActionEvent) --> AgreementDialogBox.helpButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 * @param arg1 java.awt.event.ActionEvent
	 */
	private void connEtoC1(java.awt.event.ActionEvent arg1) {
		try {
			// Any Throwable from the handler is passed to handleException, so it does not
			// propagate out of the button's action dispatch.
			this.helpButton_ActionPerformed(arg1);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	/**
	 * connEtoC2:  (okButton.action.actionPerformed(java.awt.event.ActionEvent) --> AgreementDialogBox.okButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 * @param arg1 java.awt.event.ActionEvent
	 */
	private void connEtoC2(java.awt.event.ActionEvent arg1) {
		try {
			this.okButton_ActionPerformed(arg1);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	/**
	 * Return the agreementIDLabel property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getagreementIDLabel() {
		// If construction throws after the field has been assigned, the partly configured label is
		// cached; if it throws before, the getter returns null.
		if (ivjagreementIDLabel == null) {
			try {
				ivjagreementIDLabel = new javax.swing.JLabel();
				ivjagreementIDLabel.setName("agreementIDLabel");
				ivjagreementIDLabel.setText("Agreement ID:");
				// Absolute pixel bounds take effect because the content pane uses a null layout.
				ivjagreementIDLabel.setBounds(22, 130, 117, 14);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjagreementIDLabel;
	}
	
	/**
	 * Return the agreementIDTextField property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getagreementIDTextField() {
		if (ivjagreementIDTextField == null) {
			try {
				ivjagreementIDTextField = new javax.swing.JTextField();
				ivjagreementIDTextField.setName("agreementIDTextField");
				ivjagreementIDTextField.setToolTipText("ID of the Replication Agreement between the supplier and consumer.");
				ivjagreementIDTextField.setBounds(169, 124, 434, 20);
				// Not editable and not focusable by mouse click, so the value can be read and
				// selected but not changed.
				ivjagreementIDTextField.setEditable(false);
				ivjagreementIDTextField.setRequestFocusEnabled(false);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjagreementIDTextField;
	}
	
	private static void getBuilderData() {
	}
	
	/**
	 * Return the fromLabel property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getfromLabel() {
		if (ivjfromLabel == null) {
			try {
				ivjfromLabel = new javax.swing.JLabel();
				ivjfromLabel.setName("fromLabel");
				ivjfromLabel.setText("Replicated From:");
				ivjfromLabel.setBounds(24, 37, 107, 14);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjfromLabel;
	}
	
	/**
	 * Return the fromTextField property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getfromTextField() {
		if (ivjfromTextField == null) {
			try {
				ivjfromTextField = new javax.swing.JTextField();
				ivjfromTextField.setName("fromTextField");
				ivjfromTextField.setToolTipText("Supplier of this replication agreement.");
				ivjfromTextField.setBounds(169, 31, 434, 20);
				ivjfromTextField.setEditable(false);
				ivjfromTextField.setRequestFocusEnabled(false);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjfromTextField;
	}
	
	/**
	 * Return the helpButton property value.
	 * @return javax.swing.JButton
	 */
	private JButton gethelpButton() {
		if (ivjhelpButton == null) {
			try {
				ivjhelpButton = new javax.swing.JButton();
				ivjhelpButton.setName("helpButton");
				ivjhelpButton.setText("Help");
				ivjhelpButton.setBounds(405, 189, 85, 25);
				// Pressing Tab on Help moves focus to OK.
				ivjhelpButton.setNextFocusableComponent(getokButton());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjhelpButton;
	}
	
	/**
	 * Return the JDialogContentPane property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJDialogContentPane() {
		if (ivjJDialogContentPane == null) {
			try {
				ivjJDialogContentPane = new javax.swing.JPanel();
				ivjJDialogContentPane.setName("JDialogContentPane");
				// With a null layout, each child's setBounds fixes its position and size, and
				// nothing is resized when the dialog changes size.
				ivjJDialogContentPane.setLayout(null);
				// The nested getJDialogContentPane() calls return the field assigned just above,
				// so they do not recurse. The name argument is only a constraint, and the null
				// layout ignores it.
				getJDialogContentPane().add(getfromLabel(), getfromLabel().getName());
				getJDialogContentPane().add(gettoLabel(), gettoLabel().getName());
				getJDialogContentPane().add(getshadowingVersionLabel(), getshadowingVersionLabel().getName());
				getJDialogContentPane().add(getagreementIDLabel(), getagreementIDLabel().getName());
				getJDialogContentPane().add(getJSeparator1(), getJSeparator1().getName());
				getJDialogContentPane().add(getokButton(), getokButton().getName());
				getJDialogContentPane().add(gethelpButton(), gethelpButton().getName());
				getJDialogContentPane().add(getfromTextField(), getfromTextField().getName());
				getJDialogContentPane().add(gettoTextField(), gettoTextField().getName());
				getJDialogContentPane().add(getshadowingVersionTextField(), getshadowingVersionTextField().getName());
				getJDialogContentPane().add(getagreementIDTextField(), getagreementIDTextField().getName());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane;
	}
	
	/**
	 * Return the JSeparator1 property value.
	 * @return javax.swing.JSeparator
	 */
	private JSeparator getJSeparator1() {
		if (ivjJSeparator1 == null) {
			try {
				ivjJSeparator1 = new javax.swing.JSeparator();
				ivjJSeparator1.setName("JSeparator1");
				// Starting at x = -3 with width 657 makes the line run past both edges of the
				// 650-pixel dialog (from -3 to 654), so no gap shows at either side.
				ivjJSeparator1.setBounds(-3, 172, 657, 3);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJSeparator1;
	}
	
	/**
	 * Return the okButton property value.
	 * @return javax.swing.JButton
	 */
	private JButton getokButton() {
		if (ivjokButton == null) {
			try {
				ivjokButton = new javax.swing.JButton();
				ivjokButton.setName("okButton");
				ivjokButton.setText("OK");
				ivjokButton.setBounds(160, 189, 85, 25);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjokButton;
	}
	
	/**
	 * Return the shadowingVersionLabel property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getshadowingVersionLabel() {
		if (ivjshadowingVersionLabel == null) {
			try {
				ivjshadowingVersionLabel = new javax.swing.JLabel();
				ivjshadowingVersionLabel.setName("shadowingVersionLabel");
				ivjshadowingVersionLabel.setText("Shadowing Version:");
				ivjshadowingVersionLabel.setBounds(22, 100, 128, 14);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjshadowingVersionLabel;
	}
	
	/**
	 * Return the shadowingVersionTextField property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getshadowingVersionTextField() {
		if (ivjshadowingVersionTextField == null) {
			try {
				ivjshadowingVersionTextField = new javax.swing.JTextField();
				ivjshadowingVersionTextField.setName("shadowingVersionTextField");
				ivjshadowingVersionTextField.setToolTipText("Shadowing version ID of the agreement.");
				ivjshadowingVersionTextField.setBounds(169, 94, 434, 20);
				ivjshadowingVersionTextField.setEditable(false);
				ivjshadowingVersionTextField.setRequestFocusEnabled(false);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjshadowingVersionTextField;
	}
	
	/**
	 * Return the toLabel property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel gettoLabel() {
		if (ivjtoLabel == null) {
			try {
				ivjtoLabel = new javax.swing.JLabel();
				ivjtoLabel.setName("toLabel");
				ivjtoLabel.setText("To:");
				ivjtoLabel.setBounds(23, 68, 45, 14);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjtoLabel;
	}
	
	/**
	 * Return the toTextField property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField gettoTextField() {
		if (ivjtoTextField == null) {
			try {
				ivjtoTextField = new javax.swing.JTextField();
				ivjtoTextField.setName("toTextField");
				ivjtoTextField.setToolTipText("Consumer of this replication agreement.");
				ivjtoTextField.setBounds(169, 62, 434, 20);
				ivjtoTextField.setEditable(false);
				ivjtoTextField.setRequestFocusEnabled(false);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjtoTextField;
	}
	
	/**
	 * Called whenever the part throws an exception.
	 * @param exception java.lang.Throwable
	 */
	private void handleException(Throwable exception) {
		// Every try/catch in the class funnels its failure into the shared ExceptionHandler.
		ExceptionHandler.handleException(exception);
	}
	
	/**
	 * Handler for the Help button pushed event.
	 */
	protected void helpButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
		// The content pane is passed as the component the help display is tied to, together with
		// the help topic key.
		HelpUtility.displayHelp(this.getJDialogContentPane(),"ceda-help-dlgbx-dse-repinf");
	}
	
	/**
	 * Initialize the connections.
	 * @exception java.lang.Exception The exception description.
	 */
	private void initConnections() throws java.lang.Exception {
		// Runs once, from initialize, after the content pane has created both buttons.
		gethelpButton().addActionListener(ivjEventHandler);
		getokButton().addActionListener(ivjEventHandler);
	}
	
	/**
	 * Initialize the class.
	 */
	private void initialize() {
		try {
			setName("AgreementDialogBox");
			// Closing the window disposes it. Because okWasPressed was reset when the dialog was
			// shown, the caller then reads false.
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			// 650x250 leaves room for the furthest components: text fields end at x = 169 + 434 =
			// 603, and buttons end at y = 189 + 25 = 214.
			setSize(650, 250);
			// Modal, so setVisible(true) blocks its caller until the dialog is hidden.
			setModal(true);
			setContentPane(getJDialogContentPane());
			// Listeners are attached after setContentPane, once all components exist.
			initConnections();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	/**
	 * Main entrypoint - starts the part when it is run as an application
	 * @param args java.lang.String[]
	 */
	public static void main(java.lang.String[] args) {
		try {
			// Counters for the self-test results.
			int failures = 0;
			int totalTests = 0;
			String from = "From field";
			String to = "To field";
			String shadowingVer = "Shadowing Version field";
			String agrID = "AgreementID field";
			
			AgreementDialogBox adb = new AgreementDialogBox();
			Insets insets;
			// Closing the test window ends the whole process rather than returning to the code
			// below.
			adb.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				}
			});
			insets = adb.getInsets();
			// The frame insets are added so that the full 650x250 area remains inside the
			// decorations. For example, a top inset of 30 and a bottom inset of 0 give a height of
			// 280.
			adb.setSize(adb.getWidth() + insets.left + insets.right, adb.getHeight() + insets.top + insets.bottom);
			
			// Set the data fields of the dialog
			adb.setFrom(from);
			adb.setTo(to);
			adb.setShadowingVersion(shadowingVer);
			adb.setAgreementID(agrID);
			
			// Set the Title for the dialog
			adb.setTitle("Title of the Dialog box");
			
			if (args.length == 0) {
				// Non-modal here, so setVisible(true) returns at once. doClick then goes through
				// IvjEventHandler, connEtoC2 and okButton_ActionPerformed, which should leave the
				// flag true.
				adb.setModal(false);
				
				// Run the "okButton" test
				totalTests++;
				try {
					adb.setVisible(true);
					// The click comes after setVisible(true), because setVisible(true) resets the
					// flag to false and would otherwise erase the result.
					adb.getokButton().doClick();
					if (adb.okButtonSelected() != true) {
						System.out.println("Test " + totalTests + " OK button test failed.");
						failures++;
					}
				} catch (Exception ex) {
					System.out.println("Test " + totalTests + " failed:" + ex.getMessage());
					failures++;
				}
				System.out.println("Test results for AgreementDialogBox class:  " + totalTests + " tests run: "
					+ (totalTests - failures) + " Passed: " + failures + " Failed.");
				// Disposing releases the window's native resources before the exit below.
				adb.dispose();
				
			} else {
				// Stays modal, so this call blocks until OK hides the dialog. Closing the window
				// instead ends the process through the windowClosing listener.
				adb.setVisible(true);
				if (adb.okButtonSelected() == true)
					System.out.println("OK button was selected.");
				else {
					System.out.println("Cancel button was selected.");
				}
			}
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of javax.swing.JDialog");
			exception.printStackTrace(System.out);
		}
		
		// An explicit exit is needed because the AWT event thread can keep the JVM alive after
		// main returns.
		System.exit(0);
	}
	
	/**
	 * Handler for the OK button pushed event.
	 */
	protected void okButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
		// The flag is set before hiding, so the modal caller, which resumes once setVisible(false)
		// runs, already sees true.
		okWasPressed = true;
		this.setVisible(false);
	}
	
	/**
	 * Returns true if the OK button was pressed to exit this dialog box. Returns false otherwise.
	 * @return boolean
	 */
	protected boolean okButtonSelected() {
		// Meaningful only after the dialog has been hidden; while it is shown, setVisible(true)
		// has reset the value to false.
		return okWasPressed;
	}
	
	/**
	 * Set the Agreement ID field.
	 */
	protected void setAgreementID(String agreementID) {
		// Replaces whatever text is currently displayed; the field stays read-only.
		getagreementIDTextField().setText(agreementID);
	}
	
	/**
	 * Sets the data in the "from" field.
	 */
	protected void setFrom(String from) {
		getfromTextField().setText(from);
	}
	
	/**
	 * Sets the Shadowing Version field.
	 */
	protected void setShadowingVersion(String shadowVer) {
		getshadowingVersionTextField().setText(shadowVer);
	}
	
	/**
	 * Fills the consumer field.
	 */
	protected void setTo(String to) {
		gettoTextField().setText(to);
	}
	
	/**
	 * Runs on every show and hide. Each show starts from "not OK", so reusing the dialog never
	 * reports an OK from an earlier showing.
	 */
	public void setVisible(boolean b) {
		if (b == true) {
			// The reset must come before super.setVisible(true). For a modal dialog that call
			// blocks until the dialog is hidden, so a later reset would wipe out the OK result.
			okWasPressed = false;
			getokButton().requestFocus();
			// Centers the dialog over the frame given to the constructor.
			if (owner != null)
				setLocationRelativeTo(owner);
		}
		// For a modal dialog with b true, this returns only after the dialog is hidden again.
		super.setVisible(b);
	}
}
