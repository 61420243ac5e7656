/*
 * Exercises File > New and File > Delete for naming contexts and subordinate references, and the
 * Delete key on the entry table, in one window bound as the manager to the DSA at 127.0.0.1. Each
 * GUI step is checked on the directory itself through dsa, a second manager-bound connection
 * shared by all tests. enter drives the menu and the DN dialog, and assertGone takes
 * NameNotFoundException from getDse as proof that an entry is gone.
 */
package com.evnolia.iosg.ceda.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evnolia.iosg.ceda.Gui;
import com.evnolia.iosg.ceda.Hosts;
import com.evnolia.iosg.ceda.dsa.CompaqEnterpriseDirectory;
import com.evnolia.iosg.ceda.util.RuntimeTracer;

import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;

import javax.naming.NameNotFoundException;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTree;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.DirectoryHosts;

/** Naming contexts, subordinate references and the Delete key. */
public class NamingContextTest {

    static MainWindow window;
    static JTree tree;
    static String server;
    static CompaqEnterpriseDirectory dsa;

    @BeforeClass
    public static void connect() throws Exception {
        Hosts.start();
        window = Hosts.program();
        Hosts.addServer(window, "127.0.0.1", DirectoryHosts.MANAGER_DN, DirectoryHosts.MANAGER_PASSWORD);
        tree = Hosts.tree(window);
        server = Hosts.server("127.0.0.1");
        Hosts.open(tree, server);
        dsa = new CompaqEnterpriseDirectory(InetAddress.getByName("127.0.0.1"), Hosts.ldapPort, null);
        dsa.simpleBind(DirectoryHosts.MANAGER_DN, DirectoryHosts.MANAGER_PASSWORD);
    }

    /** Chooses File > menu > item on the selected server and enters the DN. */
    static void enter(String menu, String item, String title, String dn) throws Exception {
        // Opening the server first gives the menu item a server to act on, even after an earlier
        // step opened an entry under it.
        Hosts.open(tree, server);
        Gui.menu(window, "File", menu, item);
        JDialog box = Gui.dialog(title);
        Gui.type(box, "entityTextField", dn);
        Gui.click(box, "OK");
    }

    static void assertGone(String dn) throws Exception {
        try {
            dsa.getDse(dn);
            fail(dn + " is still there");
        } catch (NameNotFoundException expected) {
        }
    }

    @Test
    public void newNamingContextIsCreatedWithGlueAboveIt() throws Exception {
        enter("New", "Naming Context", "New Naming Context on", "o=Sales,c=US");
        Gui.waitFor(() -> Hosts.path(tree, server, "c=US", "o=Sales"));
        assertTrue(dsa.getDse("o=Sales,c=US").isNamingContext());

        // Here l=Bonn sits between o=Sales and c=DE; the intermediate l=Bonn,c=DE is expected to
        // be glue, and only the full DN a naming context.
        enter("New", "Naming Context", "New Naming Context on", "o=Sales,l=Bonn,c=DE");
        Gui.waitFor(() -> Hosts.path(tree, server, "c=DE"));
        assertTrue(dsa.getDse("l=Bonn,c=DE").isGlue());
        assertTrue(dsa.getDse("o=Sales,l=Bonn,c=DE").isNamingContext());

        // With the tree opened at its root rather than at a server, the same menu item must ask
        // for a server instead.
        Hosts.open(tree);
        Gui.menu(window, "File", "New", "Naming Context");
        Gui.message("Please select a server from the tree window for this operation");
    }

    @Test
    public void subordinateReferencesAreCreatedAndDeletedAndTheTypeIsChecked() throws Exception {
        enter("New", "Subordinate Reference", "New Subordinate Reference on", "o=Branch,c=GB");
        Gui.waitFor(() -> Hosts.path(tree, server, "c=GB", "o=Branch"));
        assertTrue(dsa.getDse("o=Branch,c=GB").isSubordinateReference());

        // c=GB sits above the new reference and is not one itself, so deleting it as a subordinate
        // reference is refused with "is not SUBR".
        enter("Delete", "Subordinate Reference", "Delete Subordinate Reference on", "c=GB");
        Gui.message("c=GB is not SUBR");

        enter("Delete", "Subordinate Reference", "Delete Subordinate Reference on", "o=Branch,c=GB");
        Gui.waitFor(() -> Hosts.path(tree, server, "c=GB", "o=Branch") == null);
        assertGone("o=Branch,c=GB");

        enter("New", "Naming Context", "New Naming Context on", "o=Gone,c=GB");
        Gui.waitFor(() -> Hosts.path(tree, server, "c=GB", "o=Gone"));
        enter("Delete", "Naming Context", "Delete  Naming Context on", "o=Gone,c=GB");
        Gui.waitFor(() -> Hosts.path(tree, server, "c=GB", "o=Gone") == null);
        assertGone("o=Gone,c=GB");
    }

    @Test
    public void aSubordinateReferenceWithoutAMasterBecomesANamingContext() throws Exception {
        enter("New", "Subordinate Reference", "New Subordinate Reference on", "o=Newcome,c=GB");
        Gui.waitFor(() -> Hosts.path(tree, server, "c=GB", "o=Newcome"));
        // The same DN, already a subordinate reference, is now made a naming context. The DSE ends
        // up with both flags set, which is why the wait is on isNamingContext and the final check
        // on isSubordinateReference.
        enter("New", "Naming Context", "New Naming Context on", "o=Newcome,c=GB");
        Gui.waitFor(() -> dsa.getDse("o=Newcome,c=GB").isNamingContext());
        assertTrue(dsa.getDse("o=Newcome,c=GB").isSubordinateReference());
    }

    @Test
    public void deletingANamingContextThatTheTreeDoesNotShowGoesOn() throws Exception {
        // made by another tool after the tree was read
        dsa.createNamingContext("o=Unseen,c=GB", null);
        // The program's trace goes to a buffer for this test only and is handed back with null in
        // finally, so later tests don't write into it.
        ByteArrayOutputStream trace = new ByteArrayOutputStream();
        RuntimeTracer.setLogFile(trace);
        try {
            enter("Delete", "Naming Context", "Delete  Naming Context on", "o=Unseen,c=GB");
            assertGone("o=Unseen,c=GB");
            // The trace is read only after Gui.settle, and it is also the assertion's message, so
            // a fatal error shows its whole trace.
            Gui.settle();
            assertFalse(trace.toString(), trace.toString().contains("Fatal internal error"));
            assertTrue(Hosts.path(tree, server, "c=GB") != null);
        } finally {
            RuntimeTracer.setLogFile(null);
        }
    }

    @Test
    public void deleteKeyDeletesAnEntryAndRefusesGlue() throws Exception {
        JTable table = Hosts.table(window);
        Hosts.open(tree, server, "c=US", "o=Ace Industry");
        Hosts.selectRow(table, "cn=Barbara Jensen");
        // With an entry row selected, the Delete key asks for confirmation with the full DN; after
        // Yes the entry leaves both the tree and the directory.
        Gui.key(table, KeyEvent.VK_DELETE);
        Gui.confirm("Are you sure you want to delete cn=Barbara Jensen,o=Ace Industry,c=US", "Yes");
        Gui.waitFor(() -> Hosts.path(tree, server, "c=US", "o=Ace Industry", "cn=Barbara Jensen") == null);
        assertGone("cn=Barbara Jensen,o=Ace Industry,c=US");

        Hosts.open(tree, server);
        // At the server's top level, the row c=FR is refused with a message rather than a
        // confirmation.
        Hosts.selectRow(table, "c=FR");
        Gui.key(table, KeyEvent.VK_DELETE);
        Gui.message("c=FR is a management entity which has no user data");
    }
}
