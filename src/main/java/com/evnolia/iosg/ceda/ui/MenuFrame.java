package com.evnolia.iosg.ceda.ui;

import com.evnolia.iosg.ceda.util.ExceptionHandler;
import com.evnolia.iosg.ceda.util.RuntimeTracer;

import java.awt.AWTEventMulticaster;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

/**
 * A frame holding the application's menu bar. Menu selections are passed on
 * to registered action listeners as events whose ID identifies the menu item.
 */

public class MenuFrame extends JFrame implements ActionListener {
  private JMenuItem caedHelpMenuItem = null;
  private JMenu deleteMenu = null;
  private JMenuItem delNCMenuItem = null;
  private JMenuItem delSUBRMenuItem = null;
  private JMenu editMenu = null;
  private JMenuItem exitMenuItem = null;
  private JMenu fileMenu = null;
  private JMenuItem helpAboutMenuItem = null;
  private JMenu helpMenu = null;
  private JPanel jFrameContentPane = null;
  private JMenuItem manageKSLMenuItem = null;
  private JMenuBar menuFrameJMenuBar = null;
  private JMenuItem modSchemaMenuItem = null;
  private JMenu newMenu = null;
  private JMenuItem newNCMenuItem = null;
  private JMenuItem newSUBRMenuItem = null;
  private JMenuItem propertiesMenuItem = null;
  private JMenuItem viewColumnsMenuItem = null;
  private JMenuItem viewDNSyntaxMenuItem = null;
  private JMenu viewMenu = null;
  /**
   * Menu IDs are MF_BASE plus a fixed offset, so they run from 7700 (MF_FILE_NEW_NC) to 7715
   * (MF_ACTION_DELETE_DSA). Each must stay distinct, because enableMenuItem stops at the first
   * table entry whose value matches.
   */
  private static final int MF_BASE = 7699;
  public static final int MF_FILE_NEW_NC = MF_BASE + 1;
  public static final int MF_FILE_NEW_SUBR = MF_BASE + 2;
  public static final int MF_FILE_DELETE_NC = MF_BASE + 3;
  public static final int MF_FILE_DELETE_SUBR = MF_BASE + 4;
  public static final int MF_FILE_MANAGE_KSL = MF_BASE + 5;
  public static final int MF_FILE_PROPERTIES = MF_BASE + 6;
  public static final int MF_FILE_EXIT = MF_BASE + 7;
  public static final int MF_EDIT_MODSCHEMA = MF_BASE + 8;
  public static final int MF_VIEW_COLUMNS = MF_BASE + 9;
  public static final int MF_VIEW_DNSYNTAX = MF_BASE + 10;
  public static final int MF_HELP_CAED = MF_BASE + 11;
  public static final int MF_HELP_ABOUT = MF_BASE + 12;
  public static final int MF_ACTION_ENABLE_DSA = MF_BASE + 13;
  public static final int MF_ACTION_DISABLE_DSA = MF_BASE + 14;
  public static final int MF_ACTION_CREATE_DSA = MF_BASE + 15;
  public static final int MF_ACTION_DELETE_DSA = MF_BASE + 16;

  /**
   * Holds one listener or an AWTEventMulticaster chain of several. It is transient, so a
   * deserialized frame starts with none and drops menu events until listeners are added again.
   */
  protected transient ActionListener aActionListener = null;
  private JMenu actionMenu = null;
  private JSeparator jSeparator1 = null;
  private JMenuItem deleteDSAMenuItem = null;
  private JMenuItem disableDSAMenuItem = null;
  private JMenuItem enableDSAMenuItem = null;
  private JMenuItem createDSAMenuItem = null;
  /**
   * Maps each menu item to its boxed menu ID. It is filled only as the lazy getters create items,
   * and initialize() later walks its keys to attach listeners. Components keep Object's identity
   * hashing, so lookups match the exact item instance.
   */
  private Hashtable buttonTable = new Hashtable();

  /**
   * MenuFrame constructor comment.
   */
  public MenuFrame() {
    super();
    initialize();
  }

  /**
   * MenuFrame constructor comment.
   * @param title java.lang.String
   */
  public MenuFrame(String title) {
    super(title);
    initialize();
  }

  /**
   * Method to handle events fired by any of the menu items.
   * Repackage the event and pass it along to this object's listener, if any
   * @param e java.awt.event.ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    try {
      // Get a reference to the source
      JMenuItem eventSource = (JMenuItem) e.getSource();

      // Get the event ID value for this menu item from the button table
      // Note: in creating a new ActionEvent below we set the id to this
      // value.
      Integer id = (Integer) buttonTable.get(eventSource);

      // Pass the event along to this object's listener
      fireActionPerformed(new ActionEvent(this, id.intValue(), e.getActionCommand()));
    } catch (Exception exception) {
      RuntimeTracer.logMessage(exception + " in MenuFrame.menuItemSelected");
    }
  }

  /**
   * The addActionListener method was generated to support the actionPerformed property.
   * @param l java.awt.event.ActionListener
   */
  public void addActionListener(ActionListener l) {
    // AWTEventMulticaster.add returns the other argument when one is null, so the first listener
    // is stored directly and later ones are chained.
    aActionListener = AWTEventMulticaster.add(aActionListener, l);
  }

  /**
   * Convenience routine allowing the state of a specific menu item to be set.
   * @param id int
   * @param state boolean
   */
  public void enableMenuItem(int id, boolean state) {
    JMenuItem menuItem = null;

    // Go through table entries until find one with the specified ID
    for (Enumeration e = buttonTable.keys(); e.hasMoreElements();) {
      JMenuItem item = (JMenuItem) e.nextElement();

      if (((Integer) buttonTable.get(item)).intValue() == id) {
        menuItem = item; // Found it
        break;
      }
    }

    // Make sure a valid item was selected
    if (menuItem == null) {
      return;
    }

    // Set the enable/disable state of the item
    menuItem.setEnabled(state);
  }

  /**
   * Emulates the delivery of an action event to registered action listeners.
   * @param e java.awt.event.ActionEvent
   */
  protected void fireActionPerformed(ActionEvent e) {
    // With no listener registered, the event is dropped.
    if (aActionListener == null) {
      return;
    }

    aActionListener.actionPerformed(e);
  }

  /**
   * Return the actionMenu property value.
   * @return javax.swing.JMenu
   */
  private JMenu getactionMenu() {
    if (actionMenu == null) {
      try {
        actionMenu = new javax.swing.JMenu();
        actionMenu.setName("actionMenu");
        // 't' is a letter of "Action"; the other top-level menus use F, E, V and H.
        actionMenu.setMnemonic('t');
        actionMenu.setText("Action");
        actionMenu.add(getenableDSAMenuItem());
        actionMenu.add(getdisableDSAMenuItem());
        // Separates the enable/disable pair from the create/delete pair.
        actionMenu.add(getJSeparator1());
        actionMenu.add(getcreateDSAMenuItem());
        actionMenu.add(getdeleteDSAMenuItem());
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return actionMenu;
  }

  private static void getBuilderData() {
  }

  /**
   * Return the caedHelpMenuItem property value.
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getcaedHelpMenuItem() {
    if (caedHelpMenuItem == null) {
      // Each getter creates its component once and records it in buttonTable inside that branch,
      // so repeated calls neither rebuild nor re-register. If a setter throws after the field is
      // assigned, the partly set-up item is kept and returned from then on.
      try {
        caedHelpMenuItem = new javax.swing.JMenuItem();
        caedHelpMenuItem.setName("caedHelpMenuItem");
        caedHelpMenuItem.setMnemonic('C');
        caedHelpMenuItem.setText("Acme Administration Console Help");
        // F1 opens this item from anywhere in the frame, without opening the Help menu first.
        caedHelpMenuItem.setAccelerator(KeyStroke.getKeyStroke("F1"));
        caedHelpMenuItem.setActionCommand("Help");
        buttonTable.put(caedHelpMenuItem, new Integer(MF_HELP_CAED));
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return caedHelpMenuItem;
  }

  /**
   * Return the createDSAMenuItem property value.
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getcreateDSAMenuItem() {
    if (createDSAMenuItem == null) {
      try {
        createDSAMenuItem = new javax.swing.JMenuItem();
        createDSAMenuItem.setName("createDSAMenuItem");
        createDSAMenuItem.setMnemonic('c');
        createDSAMenuItem.setText("Create DSA...");
        createDSAMenuItem.setActionCommand("Create DSA");
        createDSAMenuItem.setToolTipText("Request that the selected DSA starts up and loads its database into memory");
        buttonTable.put(createDSAMenuItem, new Integer(MF_ACTION_CREATE_DSA));
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return createDSAMenuItem;
  }

  /**
   * Return the deleteDSAMenuItem property value.
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getdeleteDSAMenuItem() {
    if (deleteDSAMenuItem == null) {
      try {
        deleteDSAMenuItem = new javax.swing.JMenuItem();
        deleteDSAMenuItem.setName("deleteDSAMenuItem");
        // 'l' is used because setMnemonic(char) treats letters case-insensitively, and 'd' is
        // already taken by Disable DSA in the same menu.
        deleteDSAMenuItem.setMnemonic('l');
        deleteDSAMenuItem.setText("Delete DSA...");
        deleteDSAMenuItem.setActionCommand("Delete DSA");
        deleteDSAMenuItem.setToolTipText("Request that the selected DSA writes its database to disk and shuts down");
        buttonTable.put(deleteDSAMenuItem, new Integer(MF_ACTION_DELETE_DSA));
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return deleteDSAMenuItem;
  }

  /**
   * Return the deleteMenu property value.
   * @return javax.swing.JMenu
   */
  private JMenu getdeleteMenu() {
    if (deleteMenu == null) {
      try {
        deleteMenu = new javax.swing.JMenu();
        deleteMenu.setName("deleteMenu");
        deleteMenu.setMnemonic('D');
        deleteMenu.setText("Delete");
        deleteMenu.add(getdelNCMenuItem());
        deleteMenu.add(getdelSUBRMenuItem());
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return deleteMenu;
  }

  /**
   * Return the delNCMenuItem property value.
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getdelNCMenuItem() {
    if (delNCMenuItem == null) {
      try {
        delNCMenuItem = new javax.swing.JMenuItem();
        delNCMenuItem.setName("delNCMenuItem");
        delNCMenuItem.setMnemonic('C');
        delNCMenuItem.setText("Naming Context...");
        delNCMenuItem.setActionCommand("Delete naming context");
        delNCMenuItem.setToolTipText("Delete a naming context from the current DSA");
        buttonTable.put(delNCMenuItem, new Integer(MF_FILE_DELETE_NC));
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return delNCMenuItem;
  }

  /**
   * Return the delSUBRMenuItem property value.
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getdelSUBRMenuItem() {
    if (delSUBRMenuItem == null) {
      try {
        delSUBRMenuItem = new javax.swing.JMenuItem();
        delSUBRMenuItem.setName("delSUBRMenuItem");
        delSUBRMenuItem.setMnemonic('S');
        delSUBRMenuItem.setText("Subordinate Reference...");
        delSUBRMenuItem.setActionCommand("Delete subordinate reference");
        delSUBRMenuItem.setToolTipText("Delete a subordinate reference from the current DSA");
        buttonTable.put(delSUBRMenuItem, new Integer(MF_FILE_DELETE_SUBR));
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return delSUBRMenuItem;
  }

  /**
   * Return the disableDSAMenuItem property value.
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getdisableDSAMenuItem() {
    if (disableDSAMenuItem == null) {
      try {
        disableDSAMenuItem = new javax.swing.JMenuItem();
        disableDSAMenuItem.setName("disableDSAMenuItem");
        disableDSAMenuItem.setMnemonic('d');
        disableDSAMenuItem.setText("Disable DSA...");
        disableDSAMenuItem.setActionCommand("Disable DSA");
        disableDSAMenuItem.setToolTipText("Prevent the selected DSA from communicating with directory applications");
        buttonTable.put(disableDSAMenuItem, new Integer(MF_ACTION_DISABLE_DSA));
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return disableDSAMenuItem;
  }

  /**
   * Return the editMenu property value.
   * @return javax.swing.JMenu
   */
  private JMenu geteditMenu() {
    if (editMenu == null) {
      try {
        editMenu = new javax.swing.JMenu();
        editMenu.setName("editMenu");
        editMenu.setMnemonic('E');
        editMenu.setText("Edit");
        editMenu.add(getmodSchemaMenuItem());
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return editMenu;
  }

  /**
   * Return the enableDSAMenuItem property value.
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getenableDSAMenuItem() {
    if (enableDSAMenuItem == null) {
      try {
        enableDSAMenuItem = new javax.swing.JMenuItem();
        enableDSAMenuItem.setName("enableDSAMenuItem");
        enableDSAMenuItem.setMnemonic('n');
        enableDSAMenuItem.setText("Enable DSA...");
        enableDSAMenuItem.setActionCommand("Enable DSA");
        enableDSAMenuItem.setToolTipText("Enable the selected DSA to communicate with directory applications");
        buttonTable.put(enableDSAMenuItem, new Integer(MF_ACTION_ENABLE_DSA));
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return enableDSAMenuItem;
  }

  /**
   * Return the exitMenuItem property value.
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getexitMenuItem() {
    if (exitMenuItem == null) {
      try {
        exitMenuItem = new javax.swing.JMenuItem();
        // No action command is set here, so Swing falls back to the item text and listeners
        // receive "Exit" as the command.
        exitMenuItem.setName("exitMenuItem");
        exitMenuItem.setMnemonic('x');
        exitMenuItem.setText("Exit");
        // Exit still goes through buttonTable as MF_FILE_EXIT (7706); this frame performs no exit
        // itself, it only forwards the event.
        buttonTable.put(exitMenuItem, new Integer(MF_FILE_EXIT));
        exitMenuItem.setToolTipText("Exit the application");
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return exitMenuItem;
  }

  /**
   * Return the fileMenu property value.
   * @return javax.swing.JMenu
   */
  private JMenu getfileMenu() {
    if (fileMenu == null) {
      try {
        fileMenu = new javax.swing.JMenu();
        fileMenu.setName("fileMenu");
        fileMenu.setMnemonic('F');
        fileMenu.setText("File");
        fileMenu.add(getnewMenu());
        fileMenu.add(getdeleteMenu());
        fileMenu.add(getmanageKSLMenuItem());
        fileMenu.add(getpropertiesMenuItem());
        fileMenu.add(getexitMenuItem());
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return fileMenu;
  }

  /**
   * Return the helpAboutMenuItem property value.
   * @return javax.swing.JMenuItem
   */
  private JMenuItem gethelpAboutMenuItem() {
    if (helpAboutMenuItem == null) {
      try {
        helpAboutMenuItem = new javax.swing.JMenuItem();
        helpAboutMenuItem.setName("helpAboutMenuItem");
        helpAboutMenuItem.setMnemonic('A');
        helpAboutMenuItem.setText("About");
        helpAboutMenuItem.setActionCommand("Help about");
        buttonTable.put(helpAboutMenuItem, new Integer(MF_HELP_ABOUT));
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return helpAboutMenuItem;
  }

  /**
   * Return the helpMenu property value.
   * @return javax.swing.JMenu
   */
  private JMenu gethelpMenu() {
    if (helpMenu == null) {
      try {
        helpMenu = new javax.swing.JMenu();
        helpMenu.setName("helpMenu");
        helpMenu.setMnemonic('H');
        helpMenu.setText("Help");
        helpMenu.add(getcaedHelpMenuItem());
        helpMenu.add(gethelpAboutMenuItem());
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return helpMenu;
  }

  /**
   * Return the JFrameContentPane property value.
   * @return javax.swing.JPanel
   */
  private JPanel getJFrameContentPane() {
    if (jFrameContentPane == null) {
      try {
        jFrameContentPane = new javax.swing.JPanel();
        jFrameContentPane.setName("JFrameContentPane");
        // A null layout means any component added to the content pane must have its bounds set
        // explicitly.
        jFrameContentPane.setLayout(null);
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return jFrameContentPane;
  }

  /**
   * Return the JSeparator1 property value.
   * @return javax.swing.JSeparator
   */
  private JSeparator getJSeparator1() {
    if (jSeparator1 == null) {
      try {
        jSeparator1 = new javax.swing.JSeparator();
        jSeparator1.setName("JSeparator1");
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return jSeparator1;
  }

  /**
   * Return the manageKSLMenuItem property value.
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getmanageKSLMenuItem() {
    if (manageKSLMenuItem == null) {
      try {
        manageKSLMenuItem = new javax.swing.JMenuItem();
        manageKSLMenuItem.setName("manageKSLMenuItem");
        manageKSLMenuItem.setMnemonic('M');
        manageKSLMenuItem.setText("Manage Known Servers...");
        manageKSLMenuItem.setActionCommand("Manage Known Servers");
        manageKSLMenuItem.setToolTipText("Add or remove servers in the tree view");
        buttonTable.put(manageKSLMenuItem, new Integer(MF_FILE_MANAGE_KSL));
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return manageKSLMenuItem;
  }

  /**
   * Return the MenuFrameJMenuBar property value.
   * @return javax.swing.JMenuBar
   */
  private JMenuBar getMenuFrameJMenuBar() {
    if (menuFrameJMenuBar == null) {
      try {
        menuFrameJMenuBar = new javax.swing.JMenuBar();
        menuFrameJMenuBar.setName("MenuFrameJMenuBar");
        menuFrameJMenuBar.add(getfileMenu());
        menuFrameJMenuBar.add(geteditMenu());
        menuFrameJMenuBar.add(getviewMenu());
        menuFrameJMenuBar.add(getactionMenu());
        menuFrameJMenuBar.add(gethelpMenu());
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return menuFrameJMenuBar;
  }

  /**
   * Return the modSchemaMenuItem property value.
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getmodSchemaMenuItem() {
    if (modSchemaMenuItem == null) {
      try {
        modSchemaMenuItem = new javax.swing.JMenuItem();
        modSchemaMenuItem.setName("modSchemaMenuItem");
        modSchemaMenuItem.setMnemonic('M');
        modSchemaMenuItem.setText("Modify Schema...");
        modSchemaMenuItem.setActionCommand("Modify Schema");
        modSchemaMenuItem.setToolTipText("View or edit schema files for the selected DSA");
        buttonTable.put(modSchemaMenuItem, new Integer(MF_EDIT_MODSCHEMA));
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return modSchemaMenuItem;
  }

  /**
   * Return the newMenu property value.
   * @return javax.swing.JMenu
   */
  private JMenu getnewMenu() {
    if (newMenu == null) {
      try {
        newMenu = new javax.swing.JMenu();
        newMenu.setName("newMenu");
        newMenu.setMnemonic('N');
        newMenu.setText("New");
        newMenu.add(getnewNCMenuItem());
        newMenu.add(getnewSUBRMenuItem());
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return newMenu;
  }

  /**
   * Return the newNCMenuItem property value.
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getnewNCMenuItem() {
    if (newNCMenuItem == null) {
      try {
        // The New and Delete submenus both use 'C' and 'S'; they do not clash because each pair
        // lives in its own submenu.
        newNCMenuItem = new javax.swing.JMenuItem();
        newNCMenuItem.setName("newNCMenuItem");
        newNCMenuItem.setMnemonic('C');
        newNCMenuItem.setText("Naming Context...");
        newNCMenuItem.setActionCommand("New naming context");
        newNCMenuItem.setToolTipText("Create a new naming context for the current DSA");
        buttonTable.put(newNCMenuItem, new Integer(MF_FILE_NEW_NC));
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return newNCMenuItem;
  }

  /**
   * Return the newSUBRMenuItem property value.
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getnewSUBRMenuItem() {
    if (newSUBRMenuItem == null) {
      try {
        newSUBRMenuItem = new javax.swing.JMenuItem();
        newSUBRMenuItem.setName("newSUBRMenuItem");
        newSUBRMenuItem.setMnemonic('S');
        newSUBRMenuItem.setText("Subordinate Reference...");
        newSUBRMenuItem.setActionCommand("New subordinate reference");
        newSUBRMenuItem.setToolTipText("Create a new subordinate reference for the current DSA");
        buttonTable.put(newSUBRMenuItem, new Integer(MF_FILE_NEW_SUBR));
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return newSUBRMenuItem;
  }

  /**
   * Return the propertiesMenuItem property value.
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getpropertiesMenuItem() {
    if (propertiesMenuItem == null) {
      try {
        propertiesMenuItem = new javax.swing.JMenuItem();
        propertiesMenuItem.setName("propertiesMenuItem");
        propertiesMenuItem.setMnemonic('P');
        propertiesMenuItem.setText("Properties...");
        propertiesMenuItem.setActionCommand("Properties");
        propertiesMenuItem.setToolTipText("Display properties for the item selected in the table");
        buttonTable.put(propertiesMenuItem, new Integer(MF_FILE_PROPERTIES));
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return propertiesMenuItem;
  }

  /**
   * Return this frame's menu bar.
   * @return javax.swing.JMenuBar
   */
  public JMenuBar getTheMenu() {
    // Each call returns the same menu bar instance that initialize() installed on this frame.
    return getMenuFrameJMenuBar();
  }

  /**
   * Return the viewColumnsMenuItem property value.
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getviewColumnsMenuItem() {
    if (viewColumnsMenuItem == null) {
      try {
        viewColumnsMenuItem = new javax.swing.JMenuItem();
        viewColumnsMenuItem.setName("viewColumnsMenuItem");
        viewColumnsMenuItem.setMnemonic('C');
        viewColumnsMenuItem.setText("Columns...");
        viewColumnsMenuItem.setActionCommand("View columns");
        viewColumnsMenuItem.setToolTipText("Select columns to be displayed in the table");
        buttonTable.put(viewColumnsMenuItem, new Integer(MF_VIEW_COLUMNS));
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return viewColumnsMenuItem;
  }

  /**
   * Return the viewDNSyntaxMenuItem property value.
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getviewDNSyntaxMenuItem() {
    if (viewDNSyntaxMenuItem == null) {
      try {
        viewDNSyntaxMenuItem = new javax.swing.JMenuItem();
        viewDNSyntaxMenuItem.setName("viewDNSyntaxMenuItem");
        viewDNSyntaxMenuItem.setMnemonic('D');
        viewDNSyntaxMenuItem.setText("Distinguished Name Syntax...");
        viewDNSyntaxMenuItem.setActionCommand("View DN syntax");
        viewDNSyntaxMenuItem.setToolTipText("Select LDAP or X.500 distinguished name syntax");
        buttonTable.put(viewDNSyntaxMenuItem, new Integer(MF_VIEW_DNSYNTAX));
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return viewDNSyntaxMenuItem;
  }

  /**
   * Return the viewMenu property value.
   * @return javax.swing.JMenu
   */
  private JMenu getviewMenu() {
    if (viewMenu == null) {
      try {
        viewMenu = new javax.swing.JMenu();
        viewMenu.setName("viewMenu");
        viewMenu.setMnemonic('V');
        viewMenu.setText("View");
        viewMenu.add(getviewColumnsMenuItem());
        viewMenu.add(getviewDNSyntaxMenuItem());
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return viewMenu;
  }

  /**
   * Called whenever the part throws an exception.
   * @param exception java.lang.Throwable
   */
  private void handleException(Throwable exception) {
    ExceptionHandler.handleException(exception);
  }

  /**
   * Initializes the class, including setting up action listeners.
   */
  private void initialize() {
    try {
      setName("MenuFrame");
      // Closing disposes only this frame; ending the process is left to whoever owns it, as main
      // does with its own window listener.
      setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
      setSize(426, 240);
      // Building the menu bar here is what fills buttonTable before the listener loop below.
      setJMenuBar(getMenuFrameJMenuBar());
      setContentPane(getJFrameContentPane());
    } catch (java.lang.Throwable e) {
      handleException(e);
    }

    // Add this object as an action listener to each of this frame's menu items
    for (Enumeration e = buttonTable.keys(); e.hasMoreElements();) {
      JMenuItem item = (JMenuItem) e.nextElement();
      item.addActionListener(this);
    }
  }

  /**
   * Main method -- for testing only.
   * @param args java.lang.String[]
   */
  public static void main(String[] args) {
    // The printed version string is a fixed literal.
    System.out.println("MenuFrame v1.1");

    // Create the frame
    MenuFrame mf = new MenuFrame();

    // Add a listener for window events: i.e., to exit the application
    mf.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent e) {
        System.exit(0);
      }
    });

    // Add an action listener: i.e. to print out menu item number
    mf.addActionListener(new java.awt.event.ActionListener () {
      public void actionPerformed(ActionEvent e) {
        // Prints the menu ID, e.g. choosing Exit prints "Menu item #7706 (Exit)".
        System.out.println("Menu item #" + e.getID() + " (" + e.getActionCommand() + ")");
      }
    });

    // If any item numbers were specified on the commandline, then
    // disable them.
    for (int i = 0; i < args.length; i++) {
      try {
        mf.enableMenuItem(Integer.parseInt(args[i]), false);
      } catch (Exception e) {
        System.out.println("Unable to disable item " + args[i]);
      }
    }

    // Show the frame
    mf.show();
    // Insets are only known once the frame is displayable, which is why show() comes first.
    // Growing by them keeps the inner area near 426x240; with insets of 30 top and 4 on each other
    // side, the frame becomes 434x274.
    Insets insets = mf.getInsets();
    mf.setSize(mf.getWidth() + insets.left + insets.right, mf.getHeight() + insets.top + insets.bottom);
    mf.setVisible(true);
  }

  /**
   * The removeActionListener method was generated to support the actionPerformed property.
   * @param l java.awt.event.ActionListener
   */
  public void removeActionListener(ActionListener l) {
    // Removing a listener that was never added leaves the chain unchanged.
    aActionListener = AWTEventMulticaster.remove(aActionListener, l);
  }
}
