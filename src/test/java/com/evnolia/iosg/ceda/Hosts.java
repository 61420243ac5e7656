package com.evnolia.iosg.ceda;

import com.evnolia.iosg.ceda.ui.MainWindow;

import java.net.ServerSocket;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import standin.DirectoryHosts;

/**
 * The stand-in directory hosts on free ports, and the program started against them
 * with a new home folder, driven through its own menus and dialogs.
 */
public final class Hosts {

    /**
     * The main window is found by this exact title, so it must match what the program shows.
     */
    public static final String TITLE = "Compaq Administrator for Enterprise Directory";
    public static DirectoryHosts hosts;
    public static int ldapPort;
    public static int daemonPort;

    private Hosts() {
    }

    /**
     * Each start picks new ports and points user.home at an empty temporary folder, so no settings
     * carry over from an earlier run or test class.
     */
    public static DirectoryHosts start() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("caed-home").toString());
        // Port 0 lets the system pick a free port. The socket is closed again at once so the hosts
        // can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            ldapPort = s.getLocalPort();
        }
        // the program takes a management port of 1 to 1023
        for (daemonPort = 1023; !free(daemonPort); daemonPort--) {
        }
        hosts = new DirectoryHosts(ldapPort, daemonPort);
        return hosts;
    }

    /**
     * True only if the port could be bound at this moment. The socket is released before
     * returning.
     */
    private static boolean free(int port) {
        try (ServerSocket s = new ServerSocket(port)) {
            return true;
        } catch (java.io.IOException taken) {
            return false;
        }
    }

    /** Starts the program as its main does. */
    public static MainWindow program() throws Exception {
        // Frames left by an earlier test class in the same JVM are disposed first, so only this
        // program's window carries the title looked up below.
        Gui.run(() -> {
            for (java.awt.Frame f : java.awt.Frame.getFrames()) {
                f.dispose();
            }
        });
        MainWindow.main(new String[0]);
        return (MainWindow) Gui.mainFrame(TITLE);
    }

    /** File > Manage Known Servers > Add new server... */
    public static void addServer(JFrame window, String host, String dn, String password) throws Exception {
        Gui.menu(window, "File", "Manage Known Servers");
        JDialog ksl = Gui.dialog("Add/Remove Servers");
        Gui.click(ksl, "Add new server...");
        JDialog add = Gui.dialog("Add new server details");
        Gui.type(add, "ipHostnameText", host);
        Gui.type(add, "ldapPortText", Integer.toString(ldapPort));
        Gui.type(add, "authDNText", dn);
        Gui.type(add, "authPwdText", password);
        Gui.click(add, "OK");
        // Waiting for the server list to close means the add has finished before the caller opens
        // the next menu.
        Gui.waitFor(() -> !ksl.isShowing());
    }

    /** Starts the hosts and the program, and adds both DSAs with the manager's DN. */
    public static MainWindow withBoth() throws Exception {
        start();
        MainWindow window = program();
        for (String host : DirectoryHosts.HOSTS) {
            addServer(window, host, DirectoryHosts.MANAGER_DN, DirectoryHosts.MANAGER_PASSWORD);
        }
        return window;
    }

    public static JTree tree(JFrame window) {
        return Gui.find(window, JTree.class, t -> "treeView".equals(t.getName()));
    }

    public static JTable table(JFrame window) {
        return Gui.find(window, JTable.class, t -> "tableView".equals(t.getName()));
    }

    /** The path of the tree's nodes named by the texts below the root, or null. */
    public static TreePath path(JTree tree, String... names) throws Exception {
        return Gui.onEdt(() -> {
            TreeNode node = (TreeNode) tree.getModel().getRoot();
            TreePath path = new TreePath(node);
            for (String name : names) {
                TreeNode next = null;
                for (int i = 0; i < node.getChildCount(); i++) {
                    if (node.getChildAt(i).toString().equalsIgnoreCase(name)) {
                        next = node.getChildAt(i);
                    }
                }
                if (next == null) {
                    return null;
                }
                node = next;
                path = path.pathByAddingChild(node);
            }
            return path;
        });
    }

    /** Expands each node down to the named one and selects it, as a user's clicks do. */
    public static TreePath open(JTree tree, String... names) throws Exception {
        TreePath path = null;
        for (int depth = 0; depth <= names.length; depth++) {
            String[] upper = java.util.Arrays.copyOf(names, depth);
            TreePath next = Gui.waitFor(() -> path(tree, upper));
            Gui.later(() -> {
                tree.expandPath(next);
                tree.setSelectionPath(next);
            });
            Gui.settle();
            path = next;
        }
        return path;
    }

    /** The name shown in the tree for a host's server. */
    public static String server(String host) throws Exception {
        // The label uses the name the resolver returns for the address, not the address as typed,
        // followed by the LDAP port.
        return java.net.InetAddress.getByName(host).getHostName() + ":" + ldapPort;
    }

    /** Selects the table's row with a cell that reads the text; returns its index. */
    public static int selectRow(JTable table, String text) throws Exception {
        return Gui.waitFor(() -> {
            for (int r = 0; r < table.getRowCount(); r++) {
                for (int c = 0; c < table.getColumnCount(); c++) {
                    if (text.equalsIgnoreCase(String.valueOf(table.getValueAt(r, c)))) {
                        table.requestFocusInWindow();
                        table.setRowSelectionInterval(r, r);
                        return r;
                    }
                }
            }
            return null;
        });
    }
}
