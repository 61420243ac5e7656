package com.evnolia.iosg.ceda.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evnolia.iosg.ceda.Gui;
import com.evnolia.iosg.ceda.Hosts;
import com.evnolia.iosg.ceda.asn.DaemonResult;
import com.evnolia.iosg.ceda.daemon.DaemonClient;
import com.evnolia.iosg.ceda.daemon.SecureConnection;
import com.evnolia.iosg.ceda.dialogs.DSABean;
import com.evnolia.iosg.ceda.dsa.CompaqEnterpriseDirectory;

import java.net.InetAddress;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.DirectoryHosts;

/** The schema files and the DSA's state, through the management daemon. */
public class ManagementDaemonTest {

    static MainWindow window;
    static JTree tree;

    @BeforeClass
    public static void connectBoth() throws Exception {
        window = Hosts.withBoth();
        tree = Hosts.tree(window);
    }

    /** Answers the program's question for the management password and port. */
    static void manage(String password) throws Exception {
        JDialog ask = Gui.dialog("Management connection for");
        Gui.run(() -> {
            Gui.find(ask, JPasswordField.class, f -> true).setText(password);
            // JPasswordField extends JTextField, so the exact-class test skips the password field
            // and finds the plain field, which takes the daemon port.
            Gui.find(ask, JTextField.class, f -> f.getClass() == JTextField.class).setText(Integer.toString(Hosts.daemonPort));
        });
        Gui.click(ask, "OK");
    }

    static DaemonClient daemon(String host) throws Exception {
        // Connects straight to the daemon on Hosts.daemonPort and authenticates with the
        // management password and the LDAP port; any result but success fails the assertion before
        // the client is returned.
        DaemonClient client = new DaemonClient(SecureConnection.getSocket(InetAddress.getByName(host), Hosts.daemonPort), 1);
        assertEquals(DaemonResult.success, client.simpleAuthenticate(DirectoryHosts.MANAGEMENT_PASSWORD, Hosts.ldapPort).getResultCode());
        return client;
    }

    @Test
    public void schemaFilesAreListedEditedCreatedRecompiledAndApplied() throws Exception {
        String server = Hosts.server("127.0.0.1");
        Hosts.open(tree, server);
        Gui.menu(window, "Edit", "Modify Schema");
        // A wrong password is tried first, and the program must report that it can't authenticate;
        // the menu item is then chosen again with the right one.
        manage("wrong");
        Gui.message("Unable to authenticate to server");

        Gui.menu(window, "Edit", "Modify Schema");
        manage(DirectoryHosts.MANAGEMENT_PASSWORD);
        JDialog bean = Gui.dialog("Schema information for " + server);
        JTable files = Gui.find(bean, JTable.class, t -> "fileList".equals(t.getName()));
        assertTrue(Gui.onEdt(() -> Gui.find(bean, JLabel.class, l -> "compilationTimeLabel".equals(l.getName())).getText()).startsWith("Schema compiled at "));

        Hosts.selectRow(files, "local.sch");
        Gui.click(bean, "Edit...");
        JDialog edit = Gui.dialog("Edit schema file local.sch");
        Gui.run(() -> Gui.find(edit, JTextArea.class, t -> true).setText("attribute title 2.5.4.12 caseIgnoreString\n"));
        Gui.click(edit, "OK");
        Gui.message("local.sch has been updated");
        // The saved text is read back through a new daemon client, so the check doesn't rest on
        // what the dialog shows.
        assertEquals("attribute title 2.5.4.12 caseIgnoreString\n", daemon("127.0.0.1").getSchemaFile("local.sch").getFileContents());

        Gui.click(bean, "New...");
        JDialog name = Gui.dialog("Create new schema file");
        Gui.run(() -> Gui.find(name, JTextField.class, t -> true).setText("x500.sch"));
        Gui.click(name, "OK");
        // A name already in the list is refused with a message; the second New... uses a fresh
        // name and leads straight into the edit dialog for that file.
        Gui.message("x500.sch already exists");
        Gui.click(bean, "New...");
        JDialog other = Gui.dialog("Create new schema file");
        Gui.run(() -> Gui.find(other, JTextField.class, t -> true).setText("extra.sch"));
        Gui.click(other, "OK");
        JDialog created = Gui.dialog("Edit schema file extra.sch");
        Gui.run(() -> Gui.find(created, JTextArea.class, t -> true).setText("# extra\n"));
        Gui.click(created, "OK");
        Gui.message("extra.sch has been created");
        Hosts.selectRow(files, "extra.sch");

        Gui.click(bean, "Recompile Schema");
        Gui.confirm("This will cause the schema to be recompiled", "OK");
        Gui.message("Schema compilation successful");
        // The recompiled schema, fetched from the daemon, must hold the text of the file just
        // created.
        assertTrue(new String(daemon("127.0.0.1").getCompiledSchema().getFileContents()).contains("# extra"));

        Gui.click(bean, "Apply Schema");
        Gui.confirm("This will cause the DSA to be stopped and restarted", "OK");
        Gui.message("DSA restarted with latest schema");
        // OK closes the dialog once the restart's worker has ended
        Gui.waitFor(() -> {
            Gui.find(bean, javax.swing.JButton.class, b -> "OK".equals(b.getText())).doClick(0);
            return !bean.isShowing();
        });
        Gui.message("has been disabled, so existing connections will be closed");
    }

    /** Action > item on the second DSA, answering its confirmation; returns the closing message. */
    static String act(String item, String checkBox) throws Exception {
        TreePath server = Hosts.path(tree, Hosts.server("127.0.0.2"));
        Gui.run(() -> tree.setSelectionPath(server));
        Gui.menu(window, "Action", item);
        // Polls the open windows for the confirmation whose title starts with "Attempt to". If the
        // management connection dialog shows instead, it is answered with the management password
        // and the poll goes on, returning null until the confirmation appears.
        JDialog ask = Gui.waitFor(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().startsWith("Attempt to")) {
                    return (JDialog) w;
                }
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().startsWith("Management connection")) {
                    manage(DirectoryHosts.MANAGEMENT_PASSWORD);
                }
            }
            return null;
        });
        // checkBox is used only as a flag: when it isn't null, the first check box found in the
        // dialog is selected, whatever its label.
        if (checkBox != null) {
            Gui.run(() -> Gui.find(ask, JCheckBox.class, c -> true).setSelected(true));
        }
        Gui.click(ask, "OK");
        return Gui.message("");
    }

    @Test
    public void theDsaIsDisabledEnabledDeletedAndCreatedAgain() throws Exception {
        CompaqEnterpriseDirectory second = new CompaqEnterpriseDirectory(InetAddress.getByName("127.0.0.2"), Hosts.ldapPort, null);
        second.simpleBind(DirectoryHosts.MANAGER_DN, DirectoryHosts.MANAGER_PASSWORD);
        second.createNamingContext("o=Kept,c=FR", null);
        // The second DSA gets a naming context to look for after the round trip, and this
        // connection unbinds before the GUI disables that DSA.
        second.unbind();

        // Enable is tried first and must be refused as not in an appropriate state; the DSA is
        // then disabled, deleted to a snapshot, created from that snapshot and enabled.
        assertTrue(act("Enable DSA", null).contains("The DSA is not in an appropriate state for this action"));
        assertTrue(act("Disable DSA", null).contains("Operation successful"));
        Hosts.open(tree, Hosts.server("127.0.0.2"));
        Gui.message("Unable to establish connection to server");

        assertTrue(act("Delete DSA", "Delete to snapshot").contains("Operation successful"));
        assertTrue(act("Create DSA", "Create from snapshot").contains("Operation successful"));
        assertTrue(act("Enable DSA", null).contains("Operation successful"));
        // The same connection object binds again after the restart; finding o=Kept,c=FR shows the
        // snapshot carried the data through delete and create.
        second.simpleBind(DirectoryHosts.MANAGER_DN, DirectoryHosts.MANAGER_PASSWORD);
        assertTrue(second.getDse("o=Kept,c=FR").isNamingContext());
    }

    @Test
    public void theDaemonRefusesAPortThatNamesNoDsaOnItsHost() throws Exception {
        // ldapPort + 1 is one past the DSA's LDAP port, which the test expects the daemon to
        // reject with portNumberNotListed.
        DSABean bean = new DSABean(InetAddress.getByName("127.0.0.1"), Hosts.ldapPort + 1, Hosts.daemonPort, DirectoryHosts.MANAGEMENT_PASSWORD, null);
        assertEquals(DaemonResult.portNumberNotListed, bean.connect().getResultCode());
        bean.disconnect();
    }
}
