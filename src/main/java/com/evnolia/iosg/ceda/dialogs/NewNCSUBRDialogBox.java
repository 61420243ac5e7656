package com.evnolia.iosg.ceda.dialogs;

import com.evnolia.iosg.ceda.util.ExceptionHandler;
import com.evnolia.iosg.ceda.util.HelpUtility;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * A Conversion Engine dialog box, asking for the name of a new object.
 * The label is changeable.
 * 
 * @see getJDialogContentPane
 */
public class NewNCSUBRDialogBox extends JDialog {
	// Component variables
	private JPanel     ivjJDialogContentPane = null;
	private JSeparator ivjJSeparator1     	= null;
	private JButton    ivjcancelButton      = null;
	private JLabel     ivjentityLabel       = null;
	private JTextField ivjentityTextField   = null;
	private JButton    ivjhelpButton        = null;
	private JButton    ivjokButton          = null;

	// State variables
	protected boolean okWasPressed = false; 
	protected Frame   owner 				= null;

	// The event handler
	IvjEventHandler   ivjEventHandler = new IvjEventHandler();

	/**
	 * One listener instance serves every component and the dialog itself. Each method dispatches
	 * on the event source and hands the work to a connEto routine.
	 */
	class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.KeyListener, java.awt.event.WindowListener 
	{
		public void actionPerformed(java.awt.event.ActionEvent e) 
		{
			if (e.getSource() == NewNCSUBRDialogBox.this.gethelpButton())
				connEtoC1(e);

			if (e.getSource() == NewNCSUBRDialogBox.this.getokButton())
				connEtoC2(e);

			if (e.getSource() == NewNCSUBRDialogBox.this.getcancelButton())
				connEtoC3(e);

			if (e.getSource() == NewNCSUBRDialogBox.this.getentityTextField())
				connEtoM1(e);
		}

		public void keyPressed(java.awt.event.KeyEvent e) 
		{
			if (e.getSource() == NewNCSUBRDialogBox.this.getentityTextField()) 
				connEtoC4();
		}

		public void keyReleased(java.awt.event.KeyEvent e) 
		{
			// Listeners receive keyPressed and keyTyped before the field inserts the character, so
			// those calls see the old text. keyReleased is the one that matches OK to the new
			// content.
			if (e.getSource() == NewNCSUBRDialogBox.this.getentityTextField()) 
				connEtoC4();
		}

		public void keyTyped(java.awt.event.KeyEvent e) 
		{
			if (e.getSource() == NewNCSUBRDialogBox.this.getentityTextField()) 
				connEtoC4();
		}

		public void windowActivated(java.awt.event.WindowEvent e)
		{
			if (e.getSource() == NewNCSUBRDialogBox.this) 
				connEtoM3(e);
		}

		public void windowClosed(java.awt.event.WindowEvent e) 
		{
		}

		public void windowClosing(java.awt.event.WindowEvent e) 
		{
		}

		public void windowDeactivated(java.awt.event.WindowEvent e) 
		{
		}

		public void windowDeiconified(java.awt.event.WindowEvent e) 
		{
		}

		public void windowIconified(java.awt.event.WindowEvent e) 
		{
		}

		/**
		 * windowOpened fires only the first time the window is shown. Later showings rely on
		 * windowActivated to put focus back in the text field.
		 */
		public void windowOpened(java.awt.event.WindowEvent e) 
		{
			if (e.getSource() == NewNCSUBRDialogBox.this) 
				connEtoM2(e);
		}
	};

	/**
	 * New NCSUBR Dialog Box default constructor.
	 * @see JDialog
	 */
	public NewNCSUBRDialogBox() 
	{
		super();
		initialize();
	}

	/**
	 * NewNCSUBRDialogBox constructor that takes a Frame.
	 * @param owner  The Frame that owns this dialog.
	 * 
	 * @see JDialog
	 */
	public NewNCSUBRDialogBox(Frame owner) 
	{
		super(owner);
		this.owner = owner;
		initialize();
	}

	/**
	 * Handles the Cancel button.
	 * @see java.awt.event.ActionEvent
	 */
	protected void cancelButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) 
	{
		// okWasPressed is not touched here; it stays false from the reset in setVisible(true).
		setVisible(false);    // User has canceled; hide the window.
	}

	/**
	 * Connection routine to handle an event.
	 * Forwards the Help button action.
	 * @see java.awt.event.ActionEvent
	 */
	private void connEtoC1(java.awt.event.ActionEvent arg1) 
	{
		// Every connection routine catches Throwable and passes it to ExceptionHandler, so a
		// failing handler does not escape into the event dispatch thread.
		try 
		{
			helpButton_ActionPerformed(arg1);
		} catch (Throwable ivjExc) 
		{
			handleException(ivjExc);
		}
	}

	/**
	 * Connection routine to handle an event.
	 * Forwards the OK button action.
	 * @see java.awt.event.ActionEvent
	 */
	private void connEtoC2(java.awt.event.ActionEvent arg1) 
	{
		try 
		{
			okButton_ActionPerformed(arg1);
		} catch (Throwable ivjExc) 
		{
			handleException(ivjExc);
		}
	}

	/**
	 * Connection routine to handle an event.
	 * Forwards the Cancel button action.
	 * @see java.awt.event.ActionEvent
	 */
	private void connEtoC3(java.awt.event.ActionEvent arg1) 
	{
		try 
		{
			cancelButton_ActionPerformed(arg1);
		} catch (Throwable ivjExc) 
		{
			handleException(ivjExc);
		}
	}

	/**
	 * Connection routine to handle an event.
	 */
	private void connEtoC4() 
	{
		try 
		{
			entityTextField_KeyEvents();
		} catch (Throwable ivjExc) 
		{
			handleException(ivjExc);
		}
	}

	/**
	 * Connection routine to handle an event.
	 * Clicks the OK button.
	 */
	private void connEtoM1(java.awt.event.ActionEvent arg1) 
	{
		try 
		{
			// doClick goes through the button model, which ignores presses while the button is
			// disabled. So Enter with blank or whitespace-only text does not close the dialog.
			getokButton().doClick(0);
		} catch (Throwable ivjExc) 
		{
			handleException(ivjExc);
		}
	}

	/**
	 * Connection routine to handle an event.
	 * Gives the entityTextField the focus.
	 */
	private void connEtoM2(java.awt.event.WindowEvent arg1) 
	{
		try 
		{
			getentityTextField().requestFocus();
		} catch (Throwable ivjExc) 
		{
			handleException(ivjExc);
		}
	}

	/**
	 * Connection routine to handle an event.
	 * Gives the entityTextField the focus.
	 */
	private void connEtoM3(java.awt.event.WindowEvent arg1) 
	{
		try 
		{
			getentityTextField().requestFocus();
		} catch (Throwable ivjExc) 
		{
			handleException(ivjExc);
		}
	}

	/**
	 * Handles key events in the text field.
	 * @see KeyEvent
	 */
	protected void entityTextField_KeyEvents() 
	{
	  //
	  // Enable the OK button only while the text field holds non-blank text.
	  //
	  if (getNCSUBRText().trim().length() <= 0)
	    getokButton().setEnabled(false);
	  else
	    getokButton().setEnabled(true);
	}

	/**
	Method to handle explicit calls to Beans Builder.
	*/
	private static void getBuilderData() 
	{
	}

	/**
	 * Return the cancelButton property.
	 * This is the standard cancelButton accessor used only for
	 * initialization of the button.
	 * On subsequent invocations, the buttons have been set and are
	 * returned as getters.
	 * @return Returns the new cancelButton.
	 * @see JButton
	 */
	private JButton getcancelButton() 
	{
		if (ivjcancelButton == null) 
		{
			try 
			{
				ivjcancelButton = new JButton();
				ivjcancelButton.setName("cancelButton");
				ivjcancelButton.setText("Cancel");
				ivjcancelButton.setBounds(245, 105, 85, 25);
			} catch (Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjcancelButton;
	}

	/**
	 * Return the entityLabel property for the JLabel component 
	 * seen to the user.
	 * This is the standard accessor used only for "getter" initialization 
	 * of this GUI label.
	 * @return Returns the entityLabel.
	 * @see JLabel
	 */
	private JLabel getentityLabel() 
	{
		if (ivjentityLabel == null) 
		{
			try 
			{
				ivjentityLabel = new JLabel();
				ivjentityLabel.setName("entityLabel");
				ivjentityLabel.setText("Subordinate Reference:");
				ivjentityLabel.setBounds(7, 32, 146, 22);
				ivjentityLabel.setRequestFocusEnabled(false);
			} catch (Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjentityLabel;
	}

	/**
	 * Return the entityTextField property.
	 * This is the standard accessor used only for "getter" initialization of the text field.
	 * @return Returns the new entityTextField.
	 * @see JTextField
	 */
	private JTextField getentityTextField() 
	{
		if (ivjentityTextField == null) 
		{
			try 
			{
				ivjentityTextField = new JTextField();
				ivjentityTextField.setName("entityTextField");
				ivjentityTextField.setToolTipText("Input text field for a Distinguished Name.");
				ivjentityTextField.setBounds(152, 32, 442, 22);
			} catch (Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjentityTextField;
	}

	/**
	 * Return the helpButton property.
	 * This is the standard helpButton accessor used only for
	 * initialization of the button.
	 * On subsequent invocations, the buttons have been set and are
	 * returned as getters.
	 * @return Returns the new helpButton.
	 * @see JButton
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
				ivjhelpButton.setBounds(428, 105, 85, 25);
			} catch (Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjhelpButton;
	}

	/**
	 * Return the JDialogContentPane property.
	 * This is the standard accessor used only for initialization
	 * of this JDialog content pane.
	 * @return Returns the content pane of the dialog.
	 * @see JPanel
	 */
	private JPanel getJDialogContentPane() 
	{
		if (ivjJDialogContentPane == null) 
		{
			try 
			{
				ivjJDialogContentPane = new JPanel();
				ivjJDialogContentPane.setName("JDialogContentPane");
				// With no layout manager, every child keeps the absolute position from its
				// setBounds call. Moving or resizing one means adjusting the others and the dialog
				// size by hand.
				ivjJDialogContentPane.setLayout(null);
				// The recursive getJDialogContentPane() calls return the field assigned just
				// above; they do not create a second panel.
				getJDialogContentPane().add(getJSeparator1(), getJSeparator1().getName());
				getJDialogContentPane().add(getokButton(), getokButton().getName());
				getJDialogContentPane().add(getcancelButton(),getcancelButton().getName());
				getJDialogContentPane().add(gethelpButton(), gethelpButton().getName());
				getJDialogContentPane().add(getentityLabel(), getentityLabel().getName());
				getJDialogContentPane().add(getentityTextField(), getentityTextField().getName());   
			} catch (java.lang.Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane;
	}

	/**
	 * Return the JSeparator1 property.
	 * This is the standard accessor used only for initialization of this
	 * JSeparator component.
	 * @return Returns the new JSeparator1.
	 * @see JSeparator
	 */
	private JSeparator getJSeparator1() 
	{
		if (ivjJSeparator1 == null) 
		{
			try 
			{
				ivjJSeparator1 = new JSeparator();
				ivjJSeparator1.setName("JSeparator1");
				ivjJSeparator1.setBounds(-2, 82, 600, 2);
			} catch (Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjJSeparator1;
	}

	/**
	 * Return the current NCSUBR entityLabel.
	 * @return The label next to the New NCSUBR text field.
	 * @see getNCSUBRText()
	 */
	public String getNCSUBRLabel() 
	{
		return getentityLabel().getText();
	}

	/**
	 * Return the current NCSUBR text.
	 * @return The New NCSUBR text.
	 * @see getNCSUBRLabel()
	 */
	public String getNCSUBRText() 
	{
		return getentityTextField().getText();
	}

	/**
	 * Return the okButton property.
	 * This is the standard okButton accessor used only for
	 * initialization of the button.
	 * On subsequent invocations, the buttons have been set and are
	 * returned as getters.
	 * @return Returns the new okButton.
	 * @see JButton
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
				ivjokButton.setBounds(68, 105, 85, 25);
			} catch (Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjokButton;
	}

	/**
	 * Handle an exception.
	 * Passes errors in the GUI component settings to the global error handler.
	 * @param exception The exception to handle.
	 * 
	 * @see com.evnolia.iosg.ceda.util.ExceptionHandler
	 */
	private void handleException(Throwable exception) 
	{
		ExceptionHandler.handleException(exception);
	}

	/**
	 * Shows the help topic matching the current label.
	 * @see java.awt.event.ActionEvent
	 */
	protected void helpButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) 
	{
		// Any label whose trimmed text starts with "Naming" selects the naming-context help topic.
		// Every other label, including the default, gets the subordinate-reference topic.
		if (getentityLabel().getText().trim().startsWith("Naming"))
			HelpUtility.displayHelp(getJDialogContentPane(), "ceda-help-howto-nmctx");
		else
			HelpUtility.displayHelp(getJDialogContentPane(), "ceda-help-howto-subr");
	}

	/**
	 * Registers the event handler with the components and the dialog.
	 */
	private void initConnections() throws Exception 
	{
		this.gethelpButton().  addActionListener(this.ivjEventHandler);
		this.getokButton().    addActionListener(this.ivjEventHandler);
		this.getcancelButton().addActionListener(this.ivjEventHandler);
		this.getentityTextField().addActionListener(this.ivjEventHandler);
		this.getentityTextField().  addKeyListener(this.ivjEventHandler);
		this.addWindowListener(this.ivjEventHandler);
	}

	/**
	 * Initialize the class.
	 */
	private void initialize() 
	{
		try 
		{
			setName("NewNCSUBRDialogBox");
			// Closing through the window frame leaves okWasPressed false, so callers see it the
			// same as Cancel.
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			setTitle("New Directory entity");
			setSize(600, 180);
			setModal(true);
			setResizable(false);

			setContentPane(getJDialogContentPane());
			initConnections();
		} catch (java.lang.Throwable ivjExc) 
		{
			handleException(ivjExc);
		}
	}

	/**
	 * Main entry point.
	 * @param args If the length of the argument list is zero, the test data is displayed within this class.
	 * If args contains anything, the dialog is shown and the selected button is reported.
	 */
	public static void main(String[] args) 
	{
		try 
		{
			// Test data
			int             testCount     = 0;
			int             failCount     = 0;
			String          testEntryName = "Test Label Name";
			String          testEntryText = "Text Field Contents";
			final NewNCSUBRDialogBox 
				aNewNCSUBRDialogBox   = new NewNCSUBRDialogBox();

			aNewNCSUBRDialogBox.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					// Closing the window in the interactive run ends the program; there is no
					// caller waiting for a result.
					System.exit(0);
				}
			});
			// The window is grown by its border insets so the fixed 600x180 component layout is
			// not covered by the frame decoration.
			Insets insets = aNewNCSUBRDialogBox.getInsets();
			aNewNCSUBRDialogBox.setSize(aNewNCSUBRDialogBox.getWidth() + insets.left + insets.right,
						aNewNCSUBRDialogBox.getHeight() + insets.top + insets.bottom);
			aNewNCSUBRDialogBox.setNCSUBRText("Starting text");

			// See if we are running this as a test
			if (args.length == 0) 
			{
				// In test mode the dialog is made non-modal so each setVisible(true) returns at
				// once instead of waiting for the user.
				aNewNCSUBRDialogBox.setModal(false);
				// Test setting the NCSUBR entityLabel
				testCount += 1;
				try 
				{
					aNewNCSUBRDialogBox.setVisible(true);
					aNewNCSUBRDialogBox.setNCSUBRLabel(testEntryName);
				} catch (Exception e) 
				{
					System.out.println("Test " + testCount + " failed to set label text. " + e.getMessage());
					failCount += 1;
				}

				aNewNCSUBRDialogBox.setVisible(false);
				// Test getting the NCSUBR entityLabel
				testCount += 1;
				try 
				{
					aNewNCSUBRDialogBox.setVisible(true);
					if (! aNewNCSUBRDialogBox.getNCSUBRLabel().equals(testEntryName)) 
					{
						System.out.println("Test " + testCount + " failed to match label text.");
						failCount += 1;
					}
				} catch (Exception e) 
				{
					System.out.println("Test " + testCount + " failed:" + e.getMessage());
					failCount += 1;
				}

				aNewNCSUBRDialogBox.setVisible(false);
				// Test setting the NCSUBR text
				testCount += 1;
				try 
				{
					aNewNCSUBRDialogBox.setVisible(true);
					aNewNCSUBRDialogBox.setNCSUBRText(testEntryText);
				} catch (Exception e) 
				{
					System.out.println("Test " + testCount + " failed to set text. " + e.getMessage());
					failCount += 1;
				}

				aNewNCSUBRDialogBox.setVisible(false);
				// Test getting the NCSUBR text
				testCount += 1;
				try 
				{
					aNewNCSUBRDialogBox.setVisible(true);
					if (! aNewNCSUBRDialogBox.getNCSUBRText().equals(testEntryText)) 
					{
						System.out.println("Test " + testCount + " failed to match text.");
						failCount += 1;
					}
				} catch (Exception e) 
				{
					System.out.println("Test " + testCount + " failed:" + e.getMessage());
					failCount += 1;
				}

				aNewNCSUBRDialogBox.setVisible(false);
				// Test the OK button
				testCount += 1;
				try 
				{
					aNewNCSUBRDialogBox.setVisible(true);
					// This click works only because "Starting text" is non-blank and setVisible
					// enabled OK. With blank text the click is ignored and the test fails.
					aNewNCSUBRDialogBox.getokButton().doClick();
					if (! aNewNCSUBRDialogBox.okButtonSelected()) 
					{
						System.out.println("Test " + testCount + " OK button test failed.");
						failCount += 1;
					}
				} catch (Exception e) 
				{
					System.out.println("Test " + testCount + " failed:" + e.getMessage());
					failCount += 1;
				}

				aNewNCSUBRDialogBox.setVisible(false);
				// Test the Cancel button
				testCount += 1;
				try 
				{
					aNewNCSUBRDialogBox.setVisible(true);
					// This passes only because setVisible(true) just reset the flag that the OK
					// test set to true. Cancel itself never clears it.
					aNewNCSUBRDialogBox.getcancelButton().doClick();
					if (aNewNCSUBRDialogBox.okButtonSelected()) 
					{
						System.out.println("Test " + testCount + " Cancel button test failed.");
						failCount += 1;
					}
				} catch (Exception e) 
				{
					System.out.println("Test " + testCount + " failed:" + e.getMessage());
					failCount += 1;
				}

				// Passed is testCount minus failCount. For example, 6 tests with 1 failure print 5
				// passed and 1 failed.
				System.out.println("Test results for NewNCSUBRDialogBox class:  " + testCount + 
							" tests run:\t" + (testCount - failCount) + " Passed:\t" + failCount + " Failed.");
				aNewNCSUBRDialogBox.dispose();
			} else 
			{
				aNewNCSUBRDialogBox.setVisible(true);
				if (aNewNCSUBRDialogBox.okButtonSelected()) 
				{
					System.out.println("OK button was selected with the following text: " + 
						aNewNCSUBRDialogBox.getNCSUBRText());
				}
				else
					System.out.println("Cancel button was selected.");
			}
		} catch (Throwable exception) 
		{
			System.err.println("Exception occurred in main() of javax.swing.JDialog");
			exception.printStackTrace(System.out);
		}
		
		// The AWT threads started by the dialog would keep the JVM running, so the program exits
		// explicitly on every path.
		System.exit(0);
	}

	/**
	 * Handles the OK button.
	 * @see java.awt.event.ActionEvent
	 */
	protected void okButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) 
	{
		// The flag is set before hiding, because hiding returns control to the blocked caller of
		// setVisible(true), which reads it immediately.
		okWasPressed = true;
		setVisible(false);    // User has pressed the OK button. Hide the window
	}

	/**
	 * Return whether or not the OK button was used to close the dialog
	 * 
	 * @return   Was the OK button used to close the dialog
	 * 
	 */
	public boolean okButtonSelected() 
	{
		return okWasPressed;
	}

	/**
	 * Set the label for the text field
	 * 
	 * @param   label   The label to set for the text field
	 * 
	 * @see getNCSUBRLabel()
	 */
	public void setNCSUBRLabel(String label) 
	{
		getentityLabel().setText(label);
	}

	/**
	 * Set the text value in the text field
	 * 
	 * @param text   The text to set initially in the text field
	 * 
	 * @see getNCSUBRText()
	 */
	public void setNCSUBRText(String text) 
	{
		getentityTextField().setText(text);
		// All text is selected so the first keystroke replaces the preset value. The OK state is
		// not updated here but on the next setVisible(true).
		getentityTextField().selectAll();
	}

	/**
	 * Show or hide the dialog. When shown, the OK state is reset, all of the
	 * text in the text field is selected and the OK button is enabled to match it.
	 * The dialog is placed relative to its owner, if any.
	 * 
	 * @param visible   Should this window be shown.
	 */
	public void setVisible(boolean visible) 
	{
		if (visible) 
		{
			// The flag must be cleared before showing, because the same instance can be shown
			// again. Otherwise an earlier OK would still report true after a later Cancel or
			// window close.
			okWasPressed = false;
			getentityTextField().selectAll();
			// setNCSUBRText() fires no key events, so the OK button's enabled state is brought in
			// line with preset text here. With blank preset text, the dialog opens with OK
			// disabled.
			entityTextField_KeyEvents();
		}
		// owner is set only by the Frame constructor. A dialog built with the default constructor
		// keeps the platform's default placement.
		if (owner != null)
			setLocationRelativeTo(owner);

		// With the modal setting from initialize(), this call blocks until OK or Cancel hides the
		// dialog, so callers read okButtonSelected() and getNCSUBRText() after it returns.
		super.setVisible(visible);
	}
}
