/*
 * Shows the directory attributes of one entry as a fixed-size Swing panel of six read-only text
 * fields, each beside its label: distinguished name, relative DN, entry type, object class,
 * created and modified. Each label and field is built lazily by its own getter and cached in an
 * instance field, so initialize and the protected setters work on the same component instances.
 * initialize places every component at absolute pixel bounds on a panel with no layout manager,
 * and the setters plus clearAllFields write text into the fields. main opens the panel in a frame
 * and, when run without arguments, runs a small set-and-read-back self-test and exits.
 */
package com.evnolia.iosg.ceda.dialogs;

import com.evnolia.iosg.ceda.util.ExceptionHandler;

import java.awt.Cursor;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DSETab extends JPanel {
	/**
	 * Each label and text field stays null until its matching getter first runs, and that getter
	 * is the only place in this class where it is created.
	 */
	private JLabel ivjcreatedLabel = null;
	private JTextField ivjcreatedTextField = null;
	private JLabel ivjentryTypeLabel = null;
	private JTextField ivjentryTypeTextField = null;
	private JLabel ivjmodifiedLabel = null;
	private JTextField ivjmodifiedTextField = null;
	private JLabel ivjobjectClassLabel = null;
	private JTextField ivjobjectClassTextField = null;
	private JLabel ivjrelativeDNLabel = null;
	private JTextField ivjrelativeDNTextField = null;
	private JLabel ivjdnLabel = null;
	private JTextField ivjdnTextField = null;

	public DSETab() {
		super();
		// Without this call the setters would still create fields through the getters, but none of
		// them would be added to the panel and nothing would show.
		initialize();
	}

    /**
     * Resets all six text fields to empty strings, each through its setter and therefore through
     * the lazy getter behind it.
     */
    protected void clearAllFields() {
        setCreateTime("");
        setEntryType("");
        setModifiedTime("");
        setObjectClass("");
        setRelativeDN("");
        setDN("");
    }

	private static void getBuilderData() {
	}

	/**
	 * Return the createdLabel property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getcreatedLabel() {
		// The null check makes creation happen once; later calls, such as the second call per
		// component in initialize, return the cached label.
		if (ivjcreatedLabel == null) {
			try {
				ivjcreatedLabel = new javax.swing.JLabel();
				ivjcreatedLabel.setName("createdLabel");
				ivjcreatedLabel.setText("Created:");
				// Every label sits at x=15 with height 22, and only the y value changes per row;
				// 189 puts this one in the fifth row down.
				ivjcreatedLabel.setBounds(15, 189, 122, 22);
			} catch (java.lang.Throwable ivjExc) {
				// The field is assigned before it is configured, so if a later call in the try
				// throws, the handler is told and the partly configured instance stays cached and
				// is returned on every later call.
				handleException(ivjExc);
			}
		}
		return ivjcreatedLabel;
	}

	/**
	 * Return the createdTextField property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getcreatedTextField() {
		// Follows the same lazy create-once pattern as the label getters, building the field that
		// sits beside the Created label.
		if (ivjcreatedTextField == null) {
			try {
				ivjcreatedTextField = new javax.swing.JTextField();
				ivjcreatedTextField.setName("createdTextField");
				ivjcreatedTextField.setToolTipText("The Created time stamp of the object.");
				// Fields start at x=145, 8 pixels right of the label's right edge at 15+122=137,
				// and run 486 wide to x=631, inside the 650-pixel panel; the field's bottom lines
				// up with the label's bottom (191+20 = 189+22 = 211).
				ivjcreatedTextField.setBounds(145, 191, 486, 20);
				// Read-only, so text reaches the field only through the protected setters or
				// setText on the cached instance, not by typing.
				ivjcreatedTextField.setEditable(false);
				ivjcreatedTextField.setRequestFocusEnabled(true);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjcreatedTextField;
	}

	/**
	 * Return the dnLabel property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getdnLabel() {
		if (ivjdnLabel == null) {
			try {
				ivjdnLabel = new javax.swing.JLabel();
				ivjdnLabel.setName("dnLabel");
				ivjdnLabel.setText("Distinguished Name:");
				// The DN row is the topmost at y=24, and this label is 120 wide where the others
				// are 122.
				ivjdnLabel.setBounds(15, 24, 120, 22);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjdnLabel;
	}

	/**
	 * Return the dnTextField property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getdnTextField() {
		if (ivjdnTextField == null) {
			try {
				ivjdnTextField = new javax.swing.JTextField();
				ivjdnTextField.setName("dnTextField");
				ivjdnTextField.setToolTipText("The Distinguished Name of the object.");
				ivjdnTextField.setBounds(145, 26, 486, 20);
				ivjdnTextField.setEditable(false);
				// Only the DN field sets an explicit default arrow cursor; the other fields keep
				// the cursor JTextField gives them.
				ivjdnTextField.setCursor(new java.awt.Cursor(Cursor.DEFAULT_CURSOR));
				ivjdnTextField.setRequestFocusEnabled(true);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjdnTextField;
	}

	/**
	 * Return the entryTypeLabel property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getentryTypeLabel() {
		if (ivjentryTypeLabel == null) {
			try {
				ivjentryTypeLabel = new javax.swing.JLabel();
				ivjentryTypeLabel.setName("entryTypeLabel");
				ivjentryTypeLabel.setText("DSE Type:");
				// Rows in order of y: DN 24, relative DN 64, entry type 107, object class 146,
				// created 189, modified 231, giving gaps of about 40 to 43 pixels.
				ivjentryTypeLabel.setBounds(15, 107, 122, 22);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjentryTypeLabel;
	}

	/**
	 * Return the entryTypeTextField property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getentryTypeTextField() {
		if (ivjentryTypeTextField == null) {
			try {
				ivjentryTypeTextField = new javax.swing.JTextField();
				ivjentryTypeTextField.setName("entryTypeTextField");
				ivjentryTypeTextField.setToolTipText("\"DSA-Specific Entry\" type information.");
				ivjentryTypeTextField.setBounds(145, 109, 486, 20);
				ivjentryTypeTextField.setEditable(false);
				ivjentryTypeTextField.setRequestFocusEnabled(true);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjentryTypeTextField;
	}

	/**
	 * Return the modifiedLabel property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getmodifiedLabel() {
		if (ivjmodifiedLabel == null) {
			try {
				ivjmodifiedLabel = new javax.swing.JLabel();
				ivjmodifiedLabel.setName("modifiedLabel");
				ivjmodifiedLabel.setText("Modified:");
				ivjmodifiedLabel.setBounds(15, 231, 122, 22);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjmodifiedLabel;
	}

	/**
	 * Return the modifiedTextField property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getmodifiedTextField() {
		if (ivjmodifiedTextField == null) {
			try {
				ivjmodifiedTextField = new javax.swing.JTextField();
				ivjmodifiedTextField.setName("modifiedTextField");
				ivjmodifiedTextField.setToolTipText("The Modified time stamp of the object.");
				ivjmodifiedTextField.setBounds(145, 233, 486, 20);
				ivjmodifiedTextField.setEditable(false);
				ivjmodifiedTextField.setRequestFocusEnabled(true);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjmodifiedTextField;
	}

	/**
	 * Return the objectClassLabel property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getobjectClassLabel() {
		if (ivjobjectClassLabel == null) {
			try {
				ivjobjectClassLabel = new javax.swing.JLabel();
				ivjobjectClassLabel.setName("objectClassLabel");
				ivjobjectClassLabel.setText("Object Class:");
				ivjobjectClassLabel.setBounds(15, 146, 122, 22);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjobjectClassLabel;
	}

	/**
	 * Return the objectClassTextField property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getobjectClassTextField() {
		if (ivjobjectClassTextField == null) {
			try {
				ivjobjectClassTextField = new javax.swing.JTextField();
				ivjobjectClassTextField.setName("objectClassTextField");
				ivjobjectClassTextField.setToolTipText("Details of the Object Class.");
				ivjobjectClassTextField.setBounds(145, 148, 486, 20);
				ivjobjectClassTextField.setEditable(false);
				ivjobjectClassTextField.setRequestFocusEnabled(true);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjobjectClassTextField;
	}

	/**
	 * Return the relativeDNLabel property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getrelativeDNLabel() {
		if (ivjrelativeDNLabel == null) {
			try {
				ivjrelativeDNLabel = new javax.swing.JLabel();
				ivjrelativeDNLabel.setName("relativeDNLabel");
				ivjrelativeDNLabel.setText("Relative DN:");
				ivjrelativeDNLabel.setBounds(15, 64, 122, 22);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjrelativeDNLabel;
	}

	/**
	 * Return the relativeDNTextField property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getrelativeDNTextField() {
		if (ivjrelativeDNTextField == null) {
			try {
				ivjrelativeDNTextField = new javax.swing.JTextField();
				ivjrelativeDNTextField.setName("relativeDNTextField");
				ivjrelativeDNTextField.setToolTipText("The Relative Distinguished Name of the object.");
				ivjrelativeDNTextField.setBounds(145, 66, 486, 20);
				ivjrelativeDNTextField.setEditable(false);
				ivjrelativeDNTextField.setRequestFocusEnabled(true);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjrelativeDNTextField;
	}

	/**
	 * Every exception caught in the getters and in initialize is passed here and on to
	 * ExceptionHandler; nothing is rethrown, so construction carries on after a failure.
	 */
	private void handleException(Throwable e) {

		ExceptionHandler.handleException(e);
	}

	/**
	 * Lays out the panel and adds its labels and text fields.
	 */
	private void initialize() {
		try {
			setName("DSETab");
			// With no layout manager, the setBounds call in each getter fixes its component's
			// position and size, and resizing the panel moves nothing.
			setLayout(null);
			// 650 by 271 leaves room below the last row, which ends at 231+22 = 253, and to the
			// right of the fields, which end at 631.
			setSize(650, 271);
			setMinimumSize(new java.awt.Dimension(650, 271));
			// Each getter is called twice: the first call builds and caches, the second returns
			// the same instance to supply the name. The name is passed as the layout constraint,
			// which has no effect without a layout manager, and add order need not match screen
			// order because positions come from bounds.
			add(getrelativeDNLabel(), getrelativeDNLabel().getName());
			add(getentryTypeLabel(), getentryTypeLabel().getName());
			add(getobjectClassLabel(), getobjectClassLabel().getName());
			add(getcreatedLabel(), getcreatedLabel().getName());
			add(getmodifiedLabel(), getmodifiedLabel().getName());
			add(getrelativeDNTextField(), getrelativeDNTextField().getName());
			add(getentryTypeTextField(), getentryTypeTextField().getName());
			add(getobjectClassTextField(), getobjectClassTextField().getName());
			add(getcreatedTextField(), getcreatedTextField().getName());
			add(getmodifiedTextField(), getmodifiedTextField().getName());
			add(getdnLabel(), getdnLabel().getName());
			add(getdnTextField(), getdnTextField().getName());
		} catch (java.lang.Throwable ivjExc) {
			// One catch wraps all twelve adds, so a failure skips every add after it.
			handleException(ivjExc);
		}
	}

	/**
	 * Starts the application.
	 * @param args an array of command-line arguments
	 */
	public static void main(java.lang.String[] args) {
		try {
			javax.swing.JFrame frame;
			frame = new javax.swing.JFrame();
			String relativeDNText = "This is the RDN field.";
			String entryTypeText = "This is the Entry Type Field.";
			String objectClassText = "This is the Object Class field.";
			String createTimeText = "This is the Create Time Field.";
			String modifyTimeText = "This is the Modify Time Field.";
			String entryTypeLabelText = "DSE Type:";
			int testNumber = 0;
			int failedCount = 0;
			DSETab aDSETab;
			aDSETab = new DSETab();
			frame.setContentPane(aDSETab);
			// The frame first takes the panel's size, then grows by its insets so that the content
			// area, rather than the outer frame, is 650 by 271.
			frame.setSize(aDSETab.getSize());
			frame.addWindowListener(new java.awt.event.WindowAdapter() {
				// Closing the window ends the whole process.
				public void windowClosing(java.awt.event.WindowEvent e) {
					System.exit(0);
				};
			});
			java.awt.Insets insets = frame.getInsets();
			frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
			// The fields are filled before either branch, so the frame shows sample text whether
			// or not the self-test runs.
			aDSETab.setRelativeDN(relativeDNText);
		    aDSETab.setEntryType(entryTypeText);
		    aDSETab.setObjectClass(objectClassText);
		    aDSETab.setCreateTime(createTimeText);
		    aDSETab.setModifiedTime(modifyTimeText);
			// No arguments selects the self-test: the frame is shown, then each setter is called
			// and its field read back through the private getter, which main can reach because it
			// is in the same class.
			if (args.length == 0) {
				frame.setVisible(true);
      
            //set relative dn
            testNumber++;
            try {
                aDSETab.setRelativeDN(relativeDNText);
            } catch(Exception e) {
              System.out.println("Test " + testNumber + " failed to set RDN text field. " + e.getMessage());                            
              failedCount++;                
            }
            // check relative dn        
            testNumber++;
            try {
                // equals compares the full text, so the read-back must match the string passed to
                // setRelativeDN exactly or the test counts as failed.
                if(!aDSETab.getrelativeDNTextField().getText().equals(relativeDNText)) {
                    System.out.println("Test " + testNumber + " failed to match RDN text.");                  
                    failedCount++;                              
                }
            } catch(Exception e) {
                // Each test catches only Exception; an Error escapes to the outer Throwable catch
                // and skips the summary line.
                System.out.println("Test " + testNumber + " failed:" + e.getMessage());              
                failedCount++;                
            }    
        
            //set entry type
            testNumber++;
            try {
                aDSETab.setEntryType(entryTypeText);
            } catch(Exception e) {
              System.out.println("Test " + testNumber + " failed to set Entry Type text field. " + e.getMessage());                            
              failedCount++;                
            }
            // check entry type        
            testNumber++;
            try {
                if(!aDSETab.getentryTypeTextField().getText().equals(entryTypeText)) {
                    System.out.println("Test " + testNumber + " failed to match Entry Type text.");                  
                    failedCount++;                              
                }
            } catch(Exception e) {
                System.out.println("Test " + testNumber + " failed:" + e.getMessage());              
                failedCount++;                
            }        
          
            //set object class
            testNumber++;
            try {
                aDSETab.setObjectClass(objectClassText);
            } catch(Exception e) {
              System.out.println("Test " + testNumber + " failed to set Object Class text field. " + e.getMessage());                            
              failedCount++;                
            }
            // check object class        
            testNumber++;
            try {
                if(!aDSETab.getobjectClassTextField().getText().equals(objectClassText)) {
                    System.out.println("Test " + testNumber + " failed to match Object Class text.");                  
                    failedCount++;                              
                }
            } catch(Exception e) {
                System.out.println("Test " + testNumber + " failed:" + e.getMessage());              
                failedCount++;                
            }                
          
            //set create time
            testNumber++;
            try {
                aDSETab.setCreateTime(createTimeText);
            } catch(Exception e) {
              System.out.println("Test " + testNumber + " failed to set Create Time text field. " + e.getMessage());                            
              failedCount++;                
            }
            // check create time        
            testNumber++;
            try {
                if(!aDSETab.getcreatedTextField().getText().equals(createTimeText)) {
                    System.out.println("Test " + testNumber + " failed to match Create Time text.");                  
                    failedCount++;                              
                }
            } catch(Exception e) {
                System.out.println("Test " + testNumber + " failed:" + e.getMessage());              
                failedCount++;                
            }
        
            //set modify time
            testNumber++;
            try {
                aDSETab.setModifiedTime(modifyTimeText);
            } catch(Exception e) {
              System.out.println("Test " + testNumber + " failed to set Modify Time text field. " + e.getMessage());                            
              failedCount++;                
            }
            // check modify time        
            testNumber++;
            try {
                if(!aDSETab.getmodifiedTextField().getText().equals(modifyTimeText)) {
                    System.out.println("Test " + testNumber + " failed to match Modify Time text.");                  
                    failedCount++;                              
                }
            } catch(Exception e) {
                System.out.println("Test " + testNumber + " failed:" + e.getMessage());              
                failedCount++;                
            }                     
                                                
            //check Entry Type label text.
            testNumber++;
            try {
                // Checks the label text set in getentryTypeLabel against the same literal; this is
                // the eleventh and last test.
                if(!aDSETab.getentryTypeLabel().getText().equals(entryTypeLabelText)) {
                    System.out.println("Test " + testNumber + " failed to match DSE Type Label text.");                  
                    failedCount++;                              
                }
            } catch(Exception e) {
                System.out.println("Test " + testNumber + " failed:" + e.getMessage());              
                failedCount++;                
            }    
                                            
            // Passed is derived as testNumber minus failedCount; with no failures this prints 11
            // tests run, 11 Passed and 0 Failed.
            System.out.println("Test results for DSETab class:  " + testNumber + " tests run:\t" + (testNumber-failedCount) + " Passed:\t" + failedCount + " Failed.");                                                        
			// Exits right after the summary, closing the shown frame, so the self-test never waits
			// for the user.
			System.exit(0);
			} else {			
				// With any argument the frame is only shown with the sample text and stays open
				// until the window is closed.
				frame.setVisible(true);
			}
		} catch (java.lang.Throwable exception) {
			// Reached for any throwable from setup, or an Error from the tests; the message goes
			// to standard error while the stack trace goes to standard output.
			System.err.println("Exception occurred in main() of javax.swing.JPanel");
			exception.printStackTrace(System.out);
		}
	}

	/**
	 * Each setter reaches its field through the lazy getter and replaces the field's whole text
	 * rather than appending to it.
	 */
	protected void setCreateTime(String text) {
		this.getcreatedTextField().setText(text);
	}

	/**
	 * setDN fills the topmost field; clearAllFields also calls it, with an empty string.
	 */
	protected void setDN(String text) {
		this.getdnTextField().setText(text);
	}

	protected void setEntryType(String text) {
		this.getentryTypeTextField().setText(text);
	}

	protected void setModifiedTime(String text) {
		this.getmodifiedTextField().setText(text);
	}

	protected void setObjectClass(String text) {
		this.getobjectClassTextField().setText(text);
	}

	protected void setRelativeDN(String text) {
		this.getrelativeDNTextField().setText(text);
	}
}
