package com.evnolia.iosg.ceda.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evnolia.iosg.ceda.Gui;
import com.evnolia.iosg.ceda.Hosts;

import java.awt.event.WindowEvent;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.DirectoryHosts;

/** The Known Server List, browsing, and the views. */
public class BrowseTest {

    static MainWindow window;

    @BeforeClass
    public static void startHostsAndProgram() throws Exception {
        Hosts.start();
        window = Hosts.program();
        Hosts.addServer(window, "127.0.0.1", DirectoryHosts.MANAGER_DN, DirectoryHosts.MANAGER_PASSWORD);
    }

    @Test
    public void knownServerListAddsRefusesDuplicatesAndRemoves() throws Exception {
        Hosts.addServer(window, "127.0.0.2", "", "");
        JTree tree = Hosts.tree(window);
        String server = Hosts.server("127.0.0.2");
        Gui.waitFor(() -> Hosts.path(tree, server));

        Gui.menu(window, "File", "Manage Known Servers");
        JDialog ksl = Gui.dialog("Add/Remove Servers");
        Gui.click(ksl, "Add new server...");
        JDialog add = Gui.dialog("Add new server details");
        // The same host and port again, this time with no credentials typed, must be refused with
        // a message rather than added.
        Gui.type(add, "ipHostnameText", "127.0.0.2");
        Gui.type(add, "ldapPortText", Integer.toString(Hosts.ldapPort));
        Gui.click(add, "OK");
        Gui.message("has already been added");

        // closed with its X, the list leaves no stale rows for the next opening
        JTable rows = Gui.find(ksl, JTable.class, t -> true);
        // The table is taken before the X closes the dialog, and the later Remove click goes to
        // the same dialog. The test therefore relies on the reopening showing that dialog again
        // with its rows rebuilt.
        Gui.run(() -> ksl.dispatchEvent(new WindowEvent(ksl, WindowEvent.WINDOW_CLOSING)));
        Gui.waitFor(() -> !ksl.isShowing());
        Gui.menu(window, "File", "Manage Known Servers");
        Gui.dialog("Add/Remove Servers");
        assertEquals(Gui.onEdt(() -> tree.getModel().getChildCount(tree.getModel().getRoot())), Gui.onEdt(rows::getRowCount));

        Hosts.selectRow(rows, server);
        Gui.click(ksl, "Remove Server");
        Gui.confirm("Are you sure you want to remove", "YES");
        Gui.waitFor(() -> Hosts.path(tree, server) == null);
    }

    @Test
    public void browsingBindsListsDsesAndFillsTheTable() throws Exception {
        JTree tree = Hosts.tree(window);
        JTable table = Hosts.table(window);
        String server = Hosts.server("127.0.0.1");

        // With no names, open selects just the root, so the table lists the known servers under
        // its column headings.
        Hosts.open(tree);
        assertTrue(Gui.onEdt(() -> table.getColumnName(0) + table.getColumnCount()).length() > 0);
        // Opening the server binds to it and lists its DSEs; c=US must appear before it can be
        // opened in turn.
        Hosts.open(tree, server);
        Gui.waitFor(() -> Hosts.path(tree, server, "c=US"));
        Hosts.open(tree, server, "c=US");
        Gui.waitFor(() -> Hosts.path(tree, server, "c=US", "o=Ace Industry"));
        assertTrue(Gui.onEdt(window::getTitle).contains("c=US"));
        int row = Hosts.selectRow(table, "o=Ace Industry");
        // cell finds the column by its heading, since the Columns view can change the order.
        assertEquals("Entry", Gui.onEdt(() -> cell(table, row, "DSE type")));

        Hosts.open(tree);
        int serverRow = Hosts.selectRow(table, server);
        assertEquals("/L=DSA/CN=Mraxp6", Gui.onEdt(() -> cell(table, serverRow, "AE Title")));
    }

    @Test
    public void reExpandingAfterARefreshListsTheChildrenOnce() throws Exception {
        JTree tree = Hosts.tree(window);
        String server = Hosts.server("127.0.0.1");
        // Expanding c=US and then selecting its server again sets up the re-expansion below.
        Hosts.open(tree, server, "c=US");
        Hosts.open(tree, server);
        Gui.menu(window, "File", "New", "Naming Context");
        JDialog box = Gui.dialog("New Naming Context on");
        Gui.type(box, "entityTextField", "o=Sales,c=DE");
        Gui.click(box, "OK");
        // c=DE appearing under the server shows the tree was refreshed; o=Ace Industry must then
        // hold one child, not a repeat of its earlier children.
        Gui.waitFor(() -> Hosts.path(tree, server, "c=DE"));
        TreePath ace = Hosts.open(tree, server, "c=US", "o=Ace Industry");
        assertEquals(1, (int) Gui.onEdt(() -> ((TreeNode) ace.getLastPathComponent()).getChildCount()));
    }

    @Test
    public void viewsChooseColumnsAndTheDistinguishedNameSyntax() throws Exception {
        JTree tree = Hosts.tree(window);
        JTable table = Hosts.table(window);
        String server = Hosts.server("127.0.0.1");
        Hosts.open(tree, server);
        Hosts.open(tree);

        // closed with its X, the dialog changes nothing
        JDialog closed = addPresentationAddress();
        Gui.run(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
        Gui.waitFor(() -> !closed.isShowing());
        Gui.settle();
        // cell returns its no-column text when the heading is absent, so this asserts the dialog
        // closed with the X added no column.
        assertEquals("no column Presentation Address", Gui.onEdt(() -> cell(table, 0, "Presentation Address")));

        JDialog columns = addPresentationAddress();
        // Add >> puts the column last and one click of the up button moves it one place, so with n
        // columns it ends at index n - 2.
        Gui.click(columns, "/\\");
        Gui.click(columns, "OK");
        Gui.waitFor(() -> {
            int at = table.getColumnModel().getColumnIndex("Presentation Address");
            return at == table.getColumnCount() - 2;
        });
        int row = Hosts.selectRow(table, server);
        assertEquals("'DSA'/'DSA'/'DSA'/NS+49002aaa000400f5aa21", Gui.onEdt(() -> cell(table, row, "Presentation Address")));

        Hosts.open(tree, server, "c=GB");
        // Choice 1 shows the DN with a leading slash and choice 0 in the comma form, as the window
        // title reflects.
        chooseSyntax(1);
        Gui.waitFor(() -> window.getTitle().startsWith("/c=GB - "));
        chooseSyntax(0);
        Gui.waitFor(() -> window.getTitle().startsWith("c=GB - "));
    }

    static JDialog addPresentationAddress() throws Exception {
        Gui.menu(window, "View", "Columns");
        JDialog columns = Gui.dialog("Columns to be shown for each server");
        Gui.run(() -> Gui.find(columns, JList.class, l -> "availableList".equals(l.getName())).setSelectedValue("Presentation Address", false));
        Gui.click(columns, "Add >>");
        return columns;
    }

    static void chooseSyntax(int choice) throws Exception {
        Gui.menu(window, "View", "Distinguished Name Syntax");
        JDialog syntax = Gui.dialog("Distinguished Name format");
        Gui.run(() -> Gui.find(syntax, JComboBox.class, c -> true).setSelectedIndex(choice));
        Gui.click(syntax, "OK");
    }

    static String cell(JTable table, int row, String column) {
        for (int c = 0; c < table.getColumnCount(); c++) {
            if (table.getColumnName(c).equals(column)) {
                return String.valueOf(table.getValueAt(row, c));
            }
        }
        return "no column " + column;
    }
}
