/*
 * Status bar panel with two equal halves: a free-text status label on the left, and on the right a
 * sub-panel holding the DN syntax style label and the item count label. Each child is built lazily
 * by its getter on first call, and initialize puts them together. After setTableModel registers
 * the panel as a listener, every table change refreshes the style label from Globals.ldapStyle and
 * the count from the model's row count. Errors thrown while building go to ExceptionHandler.
 */
package com.evnolia.iosg.ceda.ui;

import com.evnolia.iosg.ceda.util.ExceptionHandler;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class StatusPanel extends JPanel implements TableModelListener {
	private JLabel ivjdnSyntaxLabel = null;
	private JLabel ivjitemsShownLabel = null;
	private JLabel ivjstatusLabel = null;
	private JPanel ivjrhPanel = null;
    
    /**
     * Model whose changes this panel listens to; setTableModel keeps this field and the listener
     * registration in step.
     */
    protected TableModel tableModel = null;

public StatusPanel() {
	super();
	initialize();
}

/**
 * Show the current DN syntax style in the status bar.
 */
public void checkLdapStyle()
{
	// Called from the label's getter while it is being created and on each table change, so the
	// text follows the current value of Globals.ldapStyle.
	getdnSyntaxLabel().setText(Globals.ldapStyle ? " LDAP style" : " X.500 style");
}

private static void getBuilderData() {
}
/**
 * Return the dnSyntaxLabel property value.
 * @return javax.swing.JLabel
 */
private JLabel getdnSyntaxLabel() {
	if (ivjdnSyntaxLabel == null) {
		try {
			ivjdnSyntaxLabel = new javax.swing.JLabel();
			ivjdnSyntaxLabel.setName("dnSyntaxLabel");
			ivjdnSyntaxLabel.setFont(new java.awt.Font("dialog", 0, 12));
			ivjdnSyntaxLabel.setBorder (BorderFactory.createLoweredBevelBorder());
			ivjdnSyntaxLabel.setText("");
			ivjdnSyntaxLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
			// The field is already assigned, so the getter call inside checkLdapStyle returns this
			// label instead of running the creation code again.
			checkLdapStyle();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjdnSyntaxLabel;
}

/**
 * Return the itemsShownLabel property value.
 * @return javax.swing.JLabel
 */
private JLabel getitemsShownLabel() {
	if (ivjitemsShownLabel == null) {
		try {
			ivjitemsShownLabel = new javax.swing.JLabel();
			ivjitemsShownLabel.setName("itemsShownLabel");
			ivjitemsShownLabel.setFont(new java.awt.Font("dialog", 0, 12));
			ivjitemsShownLabel.setBorder (BorderFactory.createLoweredBevelBorder());
			ivjitemsShownLabel.setText("");
			ivjitemsShownLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
			// The field is already set, so setItemsShown reuses this new label and starts it at "
			// 0 Items".
			setItemsShown(0);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjitemsShownLabel;
}

/**
 * Return the rhPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getrhPanel() {
	if (ivjrhPanel == null) {
		try {
			ivjrhPanel = new javax.swing.JPanel();
			ivjrhPanel.setName("rhPanel");
			// A default GridLayout is one row of equal-width cells, so the style label and the
			// count label each take half of this panel.
			ivjrhPanel.setLayout(new java.awt.GridLayout());
			getrhPanel().add(getdnSyntaxLabel(), getdnSyntaxLabel().getName());
			getrhPanel().add(getitemsShownLabel(), getitemsShownLabel().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjrhPanel;
}

/**
 * Return the statusLabel property value.
 * @return javax.swing.JLabel
 */
private JLabel getstatusLabel() {
	if (ivjstatusLabel == null) {
		try {
			ivjstatusLabel = new javax.swing.JLabel();
			ivjstatusLabel.setName("statusLabel");
			ivjstatusLabel.setFont(new java.awt.Font("dialog", 0, 12));
			ivjstatusLabel.setText("");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjstatusLabel;
}

/**
 * Called whenever the part throws an exception.
 *
 * @param e	Base Throwable class
 */
private void handleException(Throwable e)
{
	ExceptionHandler.handleException(e);
}
/**
 * Sets up the panel layout and its child components.
 */
private void initialize() {
	try {
		setName("StatusPanel");
		// One-row grid: the status label fills the left half and the right-hand panel the right
		// half.
		setLayout(new java.awt.GridLayout());
		setSize(731, 22);
		add(getstatusLabel(), getstatusLabel().getName());
		add(getrhPanel(), getrhPanel().getName());
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Starts the application.
 * @param args An array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	try {
		/* Create the frame */
		javax.swing.JFrame frame = new javax.swing.JFrame();
		StatusPanel aStatusPanel;
		aStatusPanel = new StatusPanel();
		frame.setContentPane(aStatusPanel);
		frame.setSize(aStatusPanel.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			};
		});
		frame.show();
        // Insets are read after show(), once the frame is displayed, and the frame grows by them
        // so the content area keeps the panel's 731x22 size.
        Insets insets = frame.getInsets();
        frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
		frame.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JPanel");
		exception.printStackTrace(System.out);
	}
}
/**
 * Send some status information to the display panel.
 * @param countOfItems int
 */
public void setItemsShown(int countOfItems)
{
    // Singular only for exactly one: 1 gives " 1 Item", 0 gives " 0 Items", 5 gives " 5 Items".
    if (countOfItems == 1)
	    getitemsShownLabel().setText(" 1 Item");
    else
		getitemsShownLabel().setText(" " + countOfItems + " Items");
}

/**
 * Set the label information.
 * @param newLabel String
 */
public void setStatusLabel(String newLabel)
{
	getstatusLabel().setText(newLabel);
}

public void setTableModel(TableModel tm) {
	// Detach from the old model first so it stops sending events here; passing null leaves the
	// panel listening to no model.
	if (tableModel != null) {
		tableModel.removeTableModelListener(this);
	}
	
	tableModel = tm;
	if (tableModel != null) {
		tableModel.addTableModelListener(this);
	}
}

public void tableChanged(TableModelEvent tme) {
	checkLdapStyle();
	// Shows the row count after the change, e.g. a model with 3 rows gives " 3 Items".
	setItemsShown(tableModel.getRowCount());
}
}
