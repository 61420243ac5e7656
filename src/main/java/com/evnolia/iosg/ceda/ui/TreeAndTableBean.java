package com.evnolia.iosg.ceda.ui;

import com.evnolia.iosg.ceda.datamodels.ColumnManager;
import com.evnolia.iosg.ceda.datamodels.ServerTree;
import com.evnolia.iosg.ceda.dsa.ServerInfo;
import com.evnolia.iosg.ceda.graphics.Icons;
import com.evnolia.iosg.ceda.util.ExceptionHandler;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.InetAddress;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree on the left and a captioned table on the right, both showing one ServerTree. Enter, Delete
 * and left double-clicks in the table are re-sent as synthetic key presses to listeners added
 * through addKeyListener.
 */
public class TreeAndTableBean extends JPanel implements TableModelListener {
	
  private JPanel ivjrhPanel = null;
  private JSplitPane ivjsplitPane = null;
  private JLabel ivjtableCaption = null;
  private JScrollPane ivjtableScrollPane = null;
  private JTable ivjtableView = null;
  private JScrollPane ivjtreeScrollPane = null;
  private JTree ivjtreeView = null;
  protected ServerTree dataModel;
  protected transient KeyListener aKeyListener = null;
  
  protected TatTreeCellRenderer treeRenderer = new TatTreeCellRenderer();
  protected TatTableCellRenderer tableRenderer = new TatTableCellRenderer();

/**
 * Constructs an empty treeAndTableBean.
 */
public TreeAndTableBean()
{
  super();
  initialize();
}

/**
 * Overrides Component.addKeyListener: listeners join this bean's own chain and receive only events
 * passed to fireKeyPressed, not AWT key events on the panel.
 */
public void addKeyListener(KeyListener l) {
		if ( l != null ) {
			aKeyListener = AWTEventMulticaster.add( aKeyListener, l);
		}
}

public void fireKeyPressed(KeyEvent ke) {
		// Does nothing when no listener is registered.
		if ( aKeyListener == null ) {
			return;
		} else {
			aKeyListener.keyPressed( ke );
		}
}

protected void generateRowDeletionEvent()
{
	// When the row is deleted we just want to fire the key pressed
	// event with the delete key
	KeyEvent e = new KeyEvent(this, 0, 0, 0, KeyEvent.VK_DELETE);
	fireKeyPressed(e);
}

protected void generateRowSelectionEvent()
{
	// The table row has been selected so we just want to fire the key pressed
	// event with the return key
	KeyEvent e = new KeyEvent(this, 0, 0, 0, KeyEvent.VK_ENTER);
	fireKeyPressed(e);
}

private static void getBuilderData() {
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
			ivjrhPanel.setLayout(new java.awt.BorderLayout());
			getrhPanel().add(gettableCaption(), "North");
			getrhPanel().add(gettableScrollPane(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjrhPanel;
}

/**
 * Return the splitPane property value.
 * @return javax.swing.JSplitPane
 */
private JSplitPane getsplitPane() {
	if (ivjsplitPane == null) {
		try {
			ivjsplitPane = new javax.swing.JSplitPane(javax.swing.JSplitPane.HORIZONTAL_SPLIT);
			ivjsplitPane.setName("splitPane");
			// The divider starts 100 px from the left edge.
			ivjsplitPane.setDividerLocation(100);
			getsplitPane().add(gettreeScrollPane(), "left");
			getsplitPane().add(getrhPanel(), "right");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjsplitPane;
}

/**
 * Return the tableCaption property value.
 * @return javax.swing.JLabel
 */
private JLabel gettableCaption() {
	if (ivjtableCaption == null) {
		try {
			ivjtableCaption = new javax.swing.JLabel();
			ivjtableCaption.setName("tableCaption");
			ivjtableCaption.setText(" ");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtableCaption;
}

/**
 * Return the tableScrollPane property value.
 * @return javax.swing.JScrollPane
 */
private JScrollPane gettableScrollPane() {
	if (ivjtableScrollPane == null) {
		try {
			ivjtableScrollPane = new javax.swing.JScrollPane();
			ivjtableScrollPane.setName("tableScrollPane");
			ivjtableScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			ivjtableScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// gettableView() calls gettableScrollPane() again; the field is already set, so it
			// gets this same pane.
			gettableScrollPane().setViewportView(gettableView());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtableScrollPane;
}

/**
 * Return the tree node of the selected table row, or null if none is selected.
 */
public DefaultMutableTreeNode getTableSelection() {
	int rowIndex = gettableView().getSelectedRow();
	if (rowIndex == -1)
		return null;
	// Row indexes map directly to children of the ServerTree.
	return dataModel.getChild(rowIndex);
}

/**
 * Return the tableView property value.
 * @return javax.swing.JTable
 */
private JTable gettableView() {
	if (ivjtableView == null) {
		try {
			ivjtableView = new javax.swing.JTable();
			ivjtableView.setName("tableView");
			gettableScrollPane().setColumnHeaderView(ivjtableView.getTableHeader());
			gettableScrollPane().getViewport().setBackingStoreEnabled(true);
			// Columns keep their set widths, and the horizontal scroll bar appears when they
			// exceed the viewport.
			ivjtableView.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
            ivjtableView.setBackground(Color.white);
            ivjtableView.setShowVerticalLines(false);
            ivjtableView.setShowHorizontalLines(false);
            // A zero preferred size keeps the table from driving the split pane's preferred size;
            // the scroll pane supplies scrolling.
            ivjtableView.setPreferredScrollableViewportSize(new Dimension(0,0));
            ivjtableView.setBounds(0,0,200,200);
            ivjtableView.getTableHeader().setReorderingAllowed(false);
            // This renderer applies only to columns whose getColumnClass is String.
            ivjtableView.setDefaultRenderer(String.class, tableRenderer);

			// Single selection keeps getTableSelection to one node.
			ivjtableView.getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
            
            // The viewport and the right panel take the table's white, so the area below the last
            // row matches.
            Color c = ivjtableView.getBackground();
            this.getrhPanel().setBackground(c);
            gettableScrollPane().getViewport().setBackground(c);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtableView;
}

/**
 * Return the treeScrollPane property value.
 * @return javax.swing.JScrollPane
 */
private JScrollPane gettreeScrollPane() {
	if (ivjtreeScrollPane == null) {
		try {
			ivjtreeScrollPane = new javax.swing.JScrollPane();
			ivjtreeScrollPane.setName("treeScrollPane");
			gettreeScrollPane().setViewportView(gettreeView());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtreeScrollPane;
}

/**
 * Return the treeView property value.
 * @return javax.swing.JTree
 */
private JTree gettreeView() {
	if (ivjtreeView == null) {
		try {
			ivjtreeView = new javax.swing.JTree();
			ivjtreeView.setName("treeView");
			ivjtreeView.setShowsRootHandles(true);
            ivjtreeView.setBounds(0,0,160,120);
            ivjtreeView.setCellRenderer(treeRenderer);
            ivjtreeView.putClientProperty("JTree.lineStyle", "Angled");
			// Not every look-and-feel uses BasicTreeUI; in that case the look-and-feel's own
			// branch icons stay.
			try {
				BasicTreeUI treeUI = (BasicTreeUI)ivjtreeView.getUI();
				treeUI.setExpandedIcon(Icons.branchExpandedIcon);
				treeUI.setCollapsedIcon(Icons.branchCollapsedIcon);
            } catch (ClassCastException e) {
            }
			ivjtreeView.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtreeView;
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
 * Sets up the bean layout and its child components.
 */
private void initialize() {
	try {
		setName("TreeAndTableBean");
		setLayout(new java.awt.BorderLayout());
		setSize(433, 322);
		add(getsplitPane(), "Center");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Starts the application.
 * @param args An array of command-line arguments
 */
public static void main(java.lang.String[] args) {
  // At least one host name is required.
  if (args.length < 1) {
    System.out.println("Usage : java " + TreeAndTableBean.class.getName() +
    	" <server_1> [<server_2> .. <server_n>]");

	return;
  }

  ColumnManager testCm = new ColumnManager();

  testCm.setEntryColumns(new int[]{0, 1, 2, 3, 4, 5, 6},
                         new int[]{20, 100, 150, 100, 100, 200, 200});

  // Column indexes pair with widths by position, so both arrays must have the same length (11
  // here, 7 above).
  testCm.setServerColumns(new int[]{0, 1, 4, 8, 7, 2, 3, 6, 5, 9, 10},
                         new int[]{20, 100, 150, 100, 100, 200, 200, 200, 100, 100, 300});
 
  ServerTree aServerTree = new ServerTree(testCm);

  ServerInfo service = null;

  for (int i = 0; i <args.length; i++){
    try{
      // Port 389 is the standard LDAP port. A host that fails to resolve or add is reported and
      // skipped.
      service = new ServerInfo(InetAddress.getByName(args[i]), 389);
      aServerTree.addToList(service);
    }
    catch(Exception e) {
		System.out.println("Unable to add server " + args[i] + " : " + e);
	}
  }

	try {
		/* Create the frame */
		javax.swing.JFrame frame = new javax.swing.JFrame();
		TreeAndTableBean aTAT;
		aTAT = new TreeAndTableBean();
        aTAT.setDataModel(aServerTree);
		frame.setContentPane(aTAT);
		frame.setSize(aTAT.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			};
		});
		frame.show();
        Insets insets = frame.getInsets();
        frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
		frame.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of TreeAndTableBean :");
		exception.printStackTrace(System.out);
	}
}

public void removeKeyListener(KeyListener l) {
		if ( l != null ) {
			aKeyListener = AWTEventMulticaster.remove( aKeyListener, l);
		}
}
/**
 * Set the server tree shown by both the tree and the table view.
 */
public void setDataModel(ServerTree dm)
{
	/* If we already have a data model, stop listening
	   to its table changes, and let it stop listening to the views ... */
	boolean tableListenersSetUp = (dataModel != null);
	if (dataModel != null) {
		dataModel.removeTableModelListener(this);
		gettreeView().removeTreeWillExpandListener(dataModel);
		gettreeView().removeTreeSelectionListener(dataModel);
		// The column model object survives setModel, so the old column manager must be removed or
		// it would keep getting column events.
		gettableView().getColumnModel().removeColumnModelListener(dataModel.getColumnManager());
	}
	
	dataModel = dm;
	
	JTree tree = gettreeView();
    // dm must not be null: JTable.setModel rejects null, and the listener registration below needs
    // it.
    tree.setModel(dm);
    tree.addTreeWillExpandListener(dm);
    tree.addTreeSelectionListener(dm);
	JTable table = gettableView();
	table.setModel(dm);
	table.getColumnModel().addColumnModelListener(dm.getColumnManager());
    
    /* Ok, register to find out further table changes*/
	dataModel.addTableModelListener(this);
    
    /* Now, we might have some listener added directly to the table object
       that we need to set up, once, in order for their key and mouse presses be handled : */
    if (!tableListenersSetUp)
        setupTableListeners(table);
}
/**
 * Set up the listeners listening to 'real' clicks on the table.
 * All added listeners will eventually fire TreeAndTable key events emulating
 * user clicks on table similarly to when user clicks on tree.
 * @param table JTable
 */
protected void setupTableListeners(JTable table) {
	table.addKeyListener(new KeyAdapter() {
		public void keyPressed(KeyEvent ke) {
			switch (ke.getKeyCode()) {
				case KeyEvent.VK_ENTER :
					{
						generateRowSelectionEvent();
						// Enter is consumed so the table's own Enter handling does not also run;
						// Delete is left unconsumed.
						ke.consume();
						break;
					}
				case KeyEvent.VK_DELETE :
					{
						generateRowDeletionEvent();
						break;
					}
			}
		}
	});
	table.addMouseListener(new MouseAdapter() {
		public void mousePressed(MouseEvent me) {
			// Only the left button counts, and it fires on the second press of a double-click.
			if ((me.getModifiers() & InputEvent.BUTTON1_MASK) != 0 && me.getClickCount() == 2) {
				generateRowSelectionEvent();
			}

		}
	});
}
/**
 * Listen to table events to be able to update the caption.
 * @param e javax.swing.event.TableModelEvent
 */
public void tableChanged(TableModelEvent e) {
	// Row indexes may point to different nodes after any model change, so the selection is
	// cleared.
	gettableCaption().setText(dataModel.getCurrentCaption(true));
    
    /* Also, unselect possible selection in the table view,
	because otherwise it might be totally invalid ...*/
	gettableView().clearSelection();
}
}
