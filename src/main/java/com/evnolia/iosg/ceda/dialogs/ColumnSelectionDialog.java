package com.evnolia.iosg.ceda.dialogs;

import com.evnolia.iosg.ceda.util.ExceptionHandler;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
    ColumnSelectionDialog allows a user to select which columns of data are displayed

    This dialog allows the user to specify which columns should be displayed in a two
    column list. The left column shows all of the available columns, while the
    right column shows the columns currently selected.
 */
public class ColumnSelectionDialog extends JDialog {
  private JPanel ivjJDialogContentPane = null;
  private JButton ivjaddButton = null;
  private JPanel ivjavailablePanel = null;
  private JButton ivjcancelButton = null;
  private JButton ivjdownButton = null;
  private JButton ivjokButton = null;
  private JButton ivjremoveButton = null;
  private JButton ivjupButton = null;
  private JScrollPane ivjavailableScrollPane = null;
  private JPanel ivjdisplayedPanel = null;
  private JScrollPane ivjdisplayedScrollPane = null;
  /** The list of all available columns */
  protected DefaultListModel availableListModel = new DefaultListModel();
  /** The list of currently displayed columns */
  protected DefaultListModel displayedListModel = new DefaultListModel();
  private JList ivjavailableList = null;
  private JList ivjdisplayedList = null;

  IvjEventHandler ivjEventHandler = new IvjEventHandler();


  /** True if something has changed in the dialog */
  protected boolean somethingsChanged = false;

  /** The owning frame of this dialog */
  protected Frame ownerFrame = null;


/**
 * A single listener serves all components and dispatches on the event source. Each get... method
 * returns the same instance once it has been created, so comparing by identity finds the
 * component.
 */
class IvjEventHandler implements ActionListener, KeyListener, MouseListener {
/**
  fire connections from menu buttons
 */
public void actionPerformed (java.awt.event.ActionEvent e) {
  if (e.getSource() == ColumnSelectionDialog.this.getaddButton()) {
    addClickedConnection(e);
  }
  if (e.getSource() == ColumnSelectionDialog.this.getremoveButton()) {
    removeClickedConnection(e);
  }
  if (e.getSource() == ColumnSelectionDialog.this.getupButton()) {
    upClickedConnection(e);
  }
  if (e.getSource() == ColumnSelectionDialog.this.getdownButton()) {
    downClickedConnection(e);
  }
  if (e.getSource() == ColumnSelectionDialog.this.getokButton()) {
    okClickedConnection(e);
  }
  if (e.getSource() == ColumnSelectionDialog.this.getcancelButton()) {
    cancelClickedConnection(e);
  }
}
/**
  fire connections from keys pressed
 */
public void keyPressed (java.awt.event.KeyEvent e) {
  dialogKeyPressedConnection(e);
}
public void keyReleased (java.awt.event.KeyEvent e) {}
public void keyTyped (java.awt.event.KeyEvent e) {}
/**
  fire connections from mouse clicks
 */
public void mousePressed (java.awt.event.MouseEvent e) {}
public void mouseReleased (java.awt.event.MouseEvent e) {}
public void mouseClicked (java.awt.event.MouseEvent e) {
  if (e.getSource() == ColumnSelectionDialog.this.getavailableList()) {
    availableClickConnection(e);
  }
  if (e.getSource() == ColumnSelectionDialog.this.getdisplayedList()) {
    displayedClickConnection(e);
  }
}
public void mouseExited (java.awt.event.MouseEvent e) {}
public void mouseEntered (java.awt.event.MouseEvent e) {}
}


/**
 * Constructor that puts the ColumnSelectionDialog in-line
 */
public ColumnSelectionDialog() {
  initialize();
}
/**
 * Creates a modal dialog owned by the given frame.
 */
public ColumnSelectionDialog(Frame owner) {
  // Only this constructor makes the dialog modal and records an owner to centre on. The
  // no-argument constructor leaves it non-modal, so doDialog would not wait for the user.
  super(owner, true);  // use this constructor to specify modal nature

  setModal(true);

  ownerFrame = owner;

  initialize();
}
/**
 * Moves the selected available column to the displayed list.
 */
public void addButton_ActionPerformed(ActionEvent event) {

  // The list allows a single selection only, so this is the one chosen column or null.
  Object selection = getavailableList().getSelectedValue();

  if (selection == null)
    return; // no selection

  if (displayedListModel.contains(selection)) {
    return; // already displayed
  }

  somethingsChanged = true;

  displayedListModel.addElement(selection);
  // The new entry is selected before it leaves the available list. makeUIConsistent then selects
  // the first available entry if the removal cleared that list's selection.
  getdisplayedList().setSelectedValue(selection, true);

  availableListModel.removeElement(selection);

  makeUIConsistent();

}
/**
 * addClickedConnection connection
 */

private void addClickedConnection(ActionEvent event) {
	// Every handler is wrapped, so a failure is passed to ExceptionHandler rather than escaping
	// into the event thread.
	try {
    addButton_ActionPerformed(event);
	} catch (Throwable e) {
		handleException(e);
	}
}
/**
 * availableClickConnection connection
 */

private void availableClickConnection(MouseEvent event) {
	try {
		availableList_MouseClicked(event);
	} catch (Throwable e) {
		handleException(e);
	}
}
/**
 * A double click on an available column adds it.
 */
public void availableList_MouseClicked(MouseEvent event) {

  // locationToIndex returns -1 only for an empty list; a click below the last row maps to the
  // nearest row.
  if (event.getClickCount() == 2 &&
      getavailableList().locationToIndex(event.getPoint()) != -1) {

    // Going through the button means nothing happens while Add is disabled, because a disabled
    // button's doClick fires no action.
    getaddButton().doClick();  // click on the Add button
  }
}
/**
 * Discards the changes and hides the dialog.
 */
public void cancelButton_ActionPerformed(ActionEvent event) {

  // Also reached from windowClosing with a null event, so this method must not use its argument.
  somethingsChanged = false;

  setVisible(false);
}
/**
 * cancelClickedConnection connection
 */

private void cancelClickedConnection(ActionEvent event) {
	try {
    cancelButton_ActionPerformed(event);
	} catch (Throwable e) {
		handleException(e);
	}
}
/**
 * Handles Enter and Escape pressed in the dialog.
 */
public void columnSelectionDialog_KeyPressed(KeyEvent event) {

  int keyCode = event.getKeyCode();

  if (keyCode == KeyEvent.VK_ENTER) {
    // Key events arrive at the focus owner, so Enter is mapped here by what has the focus: a
    // button is clicked, and a list triggers Add or Remove.
    Component c = getFocusOwner();
    if (c instanceof JButton) {
      // cause default action of the button
      ((JButton) c).doClick();  // VK_ENTER doesn't work on the buttons themselves
    }
    if (c instanceof JList) {
      JList jl = (JList) c;
      if (jl == getavailableList()) {
        getaddButton().doClick();
      }
      if (jl == getdisplayedList()) {
        getremoveButton().doClick();
      }

    }
  }
  // Escape acts like Cancel, and so discards the changes.
  if (keyCode == KeyEvent.VK_ESCAPE) {
    getcancelButton().doClick();
  }

}
/**
 * dialogKeyPressedConnection connection
 */

private void dialogKeyPressedConnection(KeyEvent event) {
	try {
    columnSelectionDialog_KeyPressed(event);
	} catch (Throwable e) {
		handleException(e);
	}
}
/**
 * displayedClickConnection connection
 */

private void displayedClickConnection(MouseEvent event) {
	try {
		displayedList_MouseClicked(event);
	} catch (Throwable e) {
		handleException(e);
	}
}
/**
 * A double click on a displayed column removes it.
 */
public void displayedList_MouseClicked(MouseEvent event) {

  if (event.getClickCount() == 2 &&
      getdisplayedList().locationToIndex(event.getPoint()) != -1) {

    getremoveButton().doClick();
  }
}
/**
 * doDialog displays the dialog
 * @return new ordering of columns, return null if none were modified
 */
public int[] doDialog(String allNames[], int displayedColumns[]) {

  // Keep this order of initializations, especially removing the selection
  // before building up a new list of displayed columns

  availableListModel.clear();

  // this causes the index to be set to -1
  // which will cause getSelectedIndex() to return -1
  // if it happens to be called before selecting a value
  // (as is done when the list has a size of zero)
  displayedListModel.clear();

  boolean clearIncluded = false;

  // Each entry of displayedColumns must be a valid index into allNames, and no entry of allNames
  // may be null. Example: allNames {"", "A", "B", "C"} and displayedColumns {0, 2} give displayed
  // ["B"] and available ["A", "C"]. Adding C then returns {0, 2, 3}.
  for (int i = 0; i < displayedColumns.length; i++) {
    String s = allNames[displayedColumns[i]].toString();
    // Only an empty name in first position is set aside; an empty name elsewhere goes into the
    // displayed list.
    if (i == 0 && s.length() == 0)
      clearIncluded = true;  // an empty first column is kept aside
    else
      displayedListModel.addElement(allNames[displayedColumns[i]].toString());
  }

  for (int i = 0; i < allNames.length; i++) {
    // empty names are left out of the available column list
    if (!displayedListModel.contains(allNames[i].toString()) && allNames[i].toString().length() > 0) {
      availableListModel.addElement(allNames[i].toString());
    }
  }

  somethingsChanged = false;

  if (ownerFrame != null)
    setLocationRelativeTo(ownerFrame);

  makeUIConsistent();

  setVisible(true);

  // Cancel and window closing reset the flag, so they return null even after edits. An Add of a
  // name already displayed returns early and leaves the flag unchanged.
  if (!somethingsChanged)
    return null;

  // if we get here, somethingsChanged is true
  int len = displayedListModel.getSize();
  // Room for the column set aside above, which goes back at the front of the result.
  if (clearIncluded)
    len++;

  int newDisplayedColumns[] = new int[len];

  // find indices into the allNames array
  int k = 0, m = 0;

  if (clearIncluded) {
    // The original index is reused, so the set-aside column keeps its place even though the user
    // never saw it.
    newDisplayedColumns[m++] = displayedColumns[0];
  }

  // Each displayed entry is matched to the first allNames entry that is the same object. The
  // result lists allNames indices in the order shown in the displayed list.
  while (k < displayedListModel.getSize()) {
    for (int n = 0; n < allNames.length; n++) {
      if (displayedListModel.getElementAt(k) == allNames[n]) {
        // the model holds the same String objects as allNames,
        // so an identity comparison finds them
        newDisplayedColumns[m++] = n;
        k++;
        break;
      }
    }
  }

  return newDisplayedColumns;

}
/**
 * Moves the selected displayed column one place down.
 */
public void downButton_ActionPerformed(ActionEvent event) {

  int selection = getdisplayedList().getSelectedIndex();

  if (selection == -1)
    return;  // no selection

  // On an empty list the selection is -1 and the method has already returned, so size() - 1 is at
  // least 0 here.
  if (selection == displayedListModel.size() - 1)
    return;  // already at the bottom

  somethingsChanged = true;

  Object o1 = displayedListModel.get(selection);
  Object o2 = displayedListModel.get(selection+1);

  displayedListModel.set(selection+1, o1);
  displayedListModel.set(selection, o2);

  getdisplayedList().setSelectedIndex(selection+1);
}
/**
 * downClickedConnection connection
 */

private void downClickedConnection(ActionEvent event) {
	try {
    downButton_ActionPerformed(event);
	} catch (Throwable e) {
		handleException(e);
	}
}
/**
 * Return the addButton property value.
 * @return JButton
 */
private JButton getaddButton() {
	if (ivjaddButton == null) {
		try {
			ivjaddButton = new JButton();
			ivjaddButton.setName("addButton");
			ivjaddButton.setText("Add >>");
			ivjaddButton.setBounds(143, 200, 76, 27);
		} catch (Throwable e) {
      handleException(e);
		}
	}
	return ivjaddButton;
}
/**
 * Return the availableList property value.
 * @return JList
 */
private JList getavailableList() {
	if (ivjavailableList == null) {
		try {
			ivjavailableList = new JList();
			ivjavailableList.setName("availableList");
			ivjavailableList.setBounds(0, 0, 160, 120);
			ivjavailableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			ivjavailableList.setModel(availableListModel);
		} catch (Throwable e) {
      handleException(e);
		}
	}
	return ivjavailableList;
}
/**
 * Return the availablePanel property value.
 * @return JPanel
 */
private JPanel getavailablePanel() {
	if (ivjavailablePanel == null) {
		try {
			ivjavailablePanel = new JPanel();
			ivjavailablePanel.setName("availablePanel");
			ivjavailablePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Available Columns"));
			// With no layout manager, every child is placed by its setBounds values. The fixed,
			// non-resizable dialog size in initialize is what keeps them visible.
			ivjavailablePanel.setLayout(null);
			ivjavailablePanel.setBounds(16, 25, 246, 247);
			// ivjavailablePanel is assigned before this line, so these nested calls return the new
			// panel instead of recursing.
			getavailablePanel().add(getaddButton(), getaddButton().getName());
			getavailablePanel().add(getavailableScrollPane(), getavailableScrollPane().getName());
		} catch (Throwable e) {
      handleException(e);
		}
	}
	return ivjavailablePanel;
}
/**
 * Return the availableScrollPane property value.
 * @return JScrollPane
 */
private JScrollPane getavailableScrollPane() {
	if (ivjavailableScrollPane == null) {
		try {
			ivjavailableScrollPane = new JScrollPane();
			ivjavailableScrollPane.setName("availableScrollPane");
			ivjavailableScrollPane.setBounds(20, 39, 200, 153);
			getavailableScrollPane().setViewportView(getavailableList());
		} catch (Throwable e) {
      handleException(e);
		}
	}
	return ivjavailableScrollPane;
}
private static void getBuilderData() {
}
/**
 * Return the cancelButton property value.
 * @return JButton
 */
private JButton getcancelButton() {
	if (ivjcancelButton == null) {
		try {
			ivjcancelButton = new JButton();
			ivjcancelButton.setName("cancelButton");
			ivjcancelButton.setText("Cancel");
			ivjcancelButton.setBounds(301, 298, 85, 27);
		} catch (Throwable e) {
      handleException(e);
		}
	}
	return ivjcancelButton;
}
/**
 * Return the displayedList property value.
 * @return JList
 */
private JList getdisplayedList() {
	if (ivjdisplayedList == null) {
		try {
			ivjdisplayedList = new JList();
			ivjdisplayedList.setName("displayedList");
			ivjdisplayedList.setBounds(0, 0, 160, 120);
			ivjdisplayedList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			ivjdisplayedList.setModel(displayedListModel);
		} catch (Throwable e) {
      handleException(e);
		}
	}
	return ivjdisplayedList;
}
/**
 * Return the displayedPanel property value.
 * @return JPanel
 */
private JPanel getdisplayedPanel() {
	if (ivjdisplayedPanel == null) {
		try {
			ivjdisplayedPanel = new JPanel();
			ivjdisplayedPanel.setName("displayedPanel");
			ivjdisplayedPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Displayed Columns"));
			ivjdisplayedPanel.setLayout(null);
			ivjdisplayedPanel.setBounds(315, 24, 288, 247);
			getdisplayedPanel().add(getremoveButton(), getremoveButton().getName());
			getdisplayedPanel().add(getdisplayedScrollPane(), getdisplayedScrollPane().getName());
			getdisplayedPanel().add(getupButton(), getupButton().getName());
			getdisplayedPanel().add(getdownButton(), getdownButton().getName());
		} catch (Throwable e) {
      handleException(e);
		}
	}
	return ivjdisplayedPanel;
}
/**
 * Return the displayedScrollPane property value.
 * @return JScrollPane
 */
private JScrollPane getdisplayedScrollPane() {
	if (ivjdisplayedScrollPane == null) {
		try {
			ivjdisplayedScrollPane = new JScrollPane();
			ivjdisplayedScrollPane.setName("displayedScrollPane");
			ivjdisplayedScrollPane.setBounds(20, 39, 183, 153);
			getdisplayedScrollPane().setViewportView(getdisplayedList());
		} catch (Throwable e) {
      handleException(e);
		}
	}
	return ivjdisplayedScrollPane;
}
/**
 * Return the downButton property value.
 * @return JButton
 */
private JButton getdownButton() {
	if (ivjdownButton == null) {
		try {
			ivjdownButton = new JButton();
			ivjdownButton.setName("downButton");
			ivjdownButton.setToolTipText("Move selected column down");
			ivjdownButton.setText("\\/");
			ivjdownButton.setBounds(229, 114, 42, 27);
		} catch (Throwable e) {
      handleException(e);
		}
	}
	return ivjdownButton;
}
/**
 * Return the JDialogContentPane property value.
 * @return JPanel
 */
private JPanel getJDialogContentPane() {
	if (ivjJDialogContentPane == null) {
		try {
			ivjJDialogContentPane = new JPanel();
			ivjJDialogContentPane.setName("JDialogContentPane");
			ivjJDialogContentPane.setLayout(null);
			getJDialogContentPane().add(getokButton(), getokButton().getName());
			getJDialogContentPane().add(getcancelButton(), getcancelButton().getName());
			getJDialogContentPane().add(getavailablePanel(), getavailablePanel().getName());
			getJDialogContentPane().add(getdisplayedPanel(), getdisplayedPanel().getName());
		} catch (Throwable e) {
			handleException(e);
		}
	}
	return ivjJDialogContentPane;
}
/**
 * Return the okButton property value.
 * @return JButton
 */
private JButton getokButton() {
	if (ivjokButton == null) {
		try {
			ivjokButton = new JButton();
			ivjokButton.setName("okButton");
			ivjokButton.setText("OK");
			ivjokButton.setBounds(188, 298, 85, 27);
		} catch (Throwable e) {
      handleException(e);
		}
	}
	return ivjokButton;
}
/**
 * Return the removeButton property value.
 * @return JButton
 */
private JButton getremoveButton() {
	if (ivjremoveButton == null) {
		try {
			ivjremoveButton = new JButton();
			ivjremoveButton.setName("removeButton");
			ivjremoveButton.setText("<< Remove");
			ivjremoveButton.setBounds(20, 198, 108, 27);
		} catch (Throwable e) {
      handleException(e);
		}
	}
	return ivjremoveButton;
}
/**
 * Return the upButton property value.
 * @return JButton
 */
private JButton getupButton() {
	if (ivjupButton == null) {
		try {
			ivjupButton = new JButton();
			ivjupButton.setName("upButton");
			ivjupButton.setToolTipText("Move selected column up");
			ivjupButton.setText("/\\");
			ivjupButton.setBounds(228, 71, 42, 27);
		} catch (Throwable e) {
      handleException(e);
		}
	}
	return ivjupButton;
}
/**
 * handleException
 */
private void handleException(Throwable e) {
  ExceptionHandler.handleException(e);
}
/**
 * initConnections
 */
private void initConnections() throws java.lang.Exception {
	// set up listeners
	getaddButton().addActionListener(ivjEventHandler);
	getremoveButton().addActionListener(ivjEventHandler);
	getupButton().addActionListener(ivjEventHandler);
	getdownButton().addActionListener(ivjEventHandler);
	getokButton().addActionListener(ivjEventHandler);
	getcancelButton().addActionListener(ivjEventHandler);
	// The dialog itself also listens, for keys pressed while no child component has the focus.
	addKeyListener(ivjEventHandler);
	// the keys go to the button or list that has the focus
	getaddButton().addKeyListener(ivjEventHandler);
	getremoveButton().addKeyListener(ivjEventHandler);
	getupButton().addKeyListener(ivjEventHandler);
	getdownButton().addKeyListener(ivjEventHandler);
	getokButton().addKeyListener(ivjEventHandler);
	getcancelButton().addKeyListener(ivjEventHandler);
	getavailableList().addKeyListener(ivjEventHandler);
	getdisplayedList().addKeyListener(ivjEventHandler);
	getavailableList().addMouseListener(ivjEventHandler);
	getdisplayedList().addMouseListener(ivjEventHandler);
	// closing the window is a Cancel
	addWindowListener(new java.awt.event.WindowAdapter() {
		public void windowClosing(java.awt.event.WindowEvent e) {
			cancelClickedConnection(null);
		}
	});
}
/**
 * initialize the class
 */
private void initialize() {
	try {
		setName("ColumnSelectionDialog");
		setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
		setSize(617, 373);
		setResizable(false);
		// The getters build the whole component tree here, before initConnections attaches
		// listeners to those same instances.
		setContentPane(getJDialogContentPane());
		initConnections();
	} catch (Throwable e) {
    handleException(e);
	}
}
/**
 * Shows the dialog for the columns given on the command line.
 */

public static void main(String[] arg) {

  if (arg.length < 1) {
    System.out.println("Usage : java " +
        ColumnSelectionDialog.class.getName() +
        " [col1] ... [coln]");

    System.out.println("Please specify at least one column");

    return;
  }

  String allCols[] = arg;

  // every other column is displayed initially
  int initColumns[] = new int[(arg.length + 1) / 2];

  for (int i = 0; i < initColumns.length; i++) {
    initColumns[i] = i*2;
  }

  // The cast selects the modal Frame constructor, so doDialog below waits for the user.
  ColumnSelectionDialog dialog = new ColumnSelectionDialog((Frame)null);

  int newColumns[] = dialog.doDialog(allCols, initColumns);

  if (newColumns != null) {
    System.out.println("The new list of displayed columns is: ");

    for (int i = 0; i < newColumns.length; i++) {
      System.out.println("\"" + allCols[newColumns[i]] + "\"");
    }

  } else {
    System.out.println("No changes were made");
  }

  // Hiding the dialog does not dispose it. The explicit exit ends a JVM that the AWT threads would
  // otherwise keep running.
  System.exit(0);
}
/**
 * Common method for establishing initial state
 */
protected void makeUIConsistent() {

  // Called after every list change and before showing, so buttons match the list sizes. Moving up
  // or down needs at least two displayed columns.
  int len = availableListModel.size();
  getaddButton().setEnabled(len != 0);
  // Keeps a selection in each non-empty list, so Add, Remove and Enter always have an entry to act
  // on.
  if (len != 0 && getavailableList().getSelectedIndex() == -1)
    getavailableList().setSelectedIndex(0);  // just pick first element

  len = displayedListModel.size();
  getremoveButton().setEnabled(len != 0);
  getupButton().setEnabled(len > 1);
  getdownButton().setEnabled(len > 1);
  if (len != 0 && getdisplayedList().getSelectedIndex() == -1)
    getdisplayedList().setSelectedIndex(0);  // just pick first element

}
/**
 * Keeps the changes and hides the dialog.
 */
public void okButton_ActionPerformed(ActionEvent event) {

  setVisible(false);

}
/**
 * okClickedConnection connection
 */

private void okClickedConnection(ActionEvent event) {
	try {
    okButton_ActionPerformed(event);
	} catch (Throwable e) {
		handleException(e);
	}
}
/**
 * Moves the selected displayed column back to the available list.
 */
public void removeButton_ActionPerformed(ActionEvent event) {

  Object selection = getdisplayedList().getSelectedValue();

  if (selection == null)
    return; // no selection

  somethingsChanged = true;

  displayedListModel.removeElement(selection);

  // A removed column goes to the end of the available list, not back to its earlier place.
  availableListModel.addElement(selection);

  getavailableList().setSelectedValue(selection, true);

  makeUIConsistent();

}
/**
 * removeClickedConnection connection
 */

private void removeClickedConnection(ActionEvent event) {
	try {
    removeButton_ActionPerformed(event);
	} catch (Throwable e) {
		handleException(e);
	}
}
/**
 * Moves the selected displayed column one place up.
 */
public void upButton_ActionPerformed(ActionEvent event) {

  int selection = getdisplayedList().getSelectedIndex();

  if (selection == -1)
    return;  // no selection

  if (selection == 0)
    return;  // already at the top

  // A move marks the dialog changed, so OK returns the new order.
  somethingsChanged = true;  // CANCEL has special meaning

  // Swaps the entry with the one above it and keeps it selected. Example: [A, B, C] with B
  // selected becomes [B, A, C] with index 0 selected.
  Object o1 = displayedListModel.get(selection);
  Object o2 = displayedListModel.get(selection-1);

  displayedListModel.set(selection-1, o1);
  displayedListModel.set(selection, o2);

  getdisplayedList().setSelectedIndex(selection-1);
}
/**
 * upClickedConnection connection
 */

private void upClickedConnection(ActionEvent event) {
	try {
    upButton_ActionPerformed(event);
	} catch (Throwable e) {
		handleException(e);
	}
}
}
