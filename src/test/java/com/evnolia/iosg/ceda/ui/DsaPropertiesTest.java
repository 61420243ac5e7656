/*
 * Opens each DSA's Properties dialog from the Known Servers table and checks its fields, the
 * superior reference its OK writes, and recovery from an invalid DN. Both DirectoryHosts servers
 * are added with the manager's DN and bound, by opening their tree nodes, before any test runs.
 */
package com.evnolia.iosg.ceda.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evnolia.iosg.ceda.Gui;
import com.evnolia.iosg.ceda.Hosts;
import com.evnolia.iosg.ceda.dsa.CompaqEnterpriseDirectory;

import java.awt.event.KeyEvent;
import java.net.InetAddress;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.DirectoryHosts;

/** The DSA properties dialog. */
public class DsaPropertiesTest {

    static MainWindow window;
    static JTree tree;

    @BeforeClass
    public static void connectBoth() throws Exception {
        window = Hosts.withBoth();
        tree = Hosts.tree(window);
        for (String host : DirectoryHosts.HOSTS) {
            Hosts.open(tree, Hosts.server(host));
        }
    }

    /** Enter on the server's row in the Known Servers table. */
    static JDialog properties(String host) throws Exception {
        // Selecting the root lists the servers in the table, one row each, and Enter on the chosen
        // row opens its dialog.
        Hosts.open(tree);
        Hosts.selectRow(Hosts.table(window), Hosts.server(host));
        Gui.key(Hosts.table(window), KeyEvent.VK_ENTER);
        return Gui.dialog("Properties of " + Hosts.server(host));
    }

    static String field(JDialog box, String name) throws Exception {
        return Gui.onEdt(() -> Gui.find(box, JTextComponent.class, f -> name.equals(f.getName())).getText());
    }

    static void chooseSuperior(JDialog box, String choice) throws Exception {
        Gui.run(() -> Gui.find(box, JComboBox.class, c -> true).setSelectedItem(choice));
        Gui.click(box, "OK");
        Gui.waitFor(() -> !box.isShowing());
    }

    @Test
    public void superiorReferenceIsSetToTheOtherDsaAndRemoved() throws Exception {
        JDialog box = properties("127.0.0.1");
        assertEquals(InetAddress.getByName("127.0.0.1").getHostName(), field(box, "ipNodenameText"));
        assertEquals("/L=DSA/CN=Mraxp6", field(box, "aeTitleText"));
        assertEquals(Integer.toString(Hosts.ldapPort), field(box, "ldapPortText"));
        assertEquals("636", field(box, "secureLdapPortText"));
        assertEquals(DirectoryHosts.MANAGER_DN, field(box, "authDNText"));
        // The combo box lists other servers by their tree names; choosing one and pressing OK
        // writes the superior reference.
        chooseSuperior(box, Hosts.server("127.0.0.2"));

        CompaqEnterpriseDirectory first = new CompaqEnterpriseDirectory(InetAddress.getByName("127.0.0.1"), Hosts.ldapPort, null);
        first.simpleBind(null, null);
        assertEquals("/L=DSA/CN=Kisumu", first.getSuperiorReference().getAeTitle());

        JDialog again = properties("127.0.0.1");
        assertEquals(Hosts.server("127.0.0.2"), Gui.onEdt(() -> Gui.find(again, JComboBox.class, c -> true).getSelectedItem()));
        // <None> removes the reference, so the getter then returns null.
        chooseSuperior(again, "<None>");
        assertNull(first.getSuperiorReference());
    }

    @Test
    public void anInvalidDnLeavesTheServerReachableToPutItRight() throws Exception {
        JDialog box = properties("127.0.0.2");
        // The trailing backslash makes the DN unparseable; OK reports this, yet the server stays
        // in the tree.
        Gui.type(box, "authDNText", "cn=admin\\");
        Gui.click(box, "OK");
        Gui.message("Invalid distinguished name");

        String server = Hosts.server("127.0.0.2");
        Hosts.open(tree, server);
        // Binding after the refused DN fails, and the dialog opened next shows the DN field empty.
        Gui.message("Invalid credentials");

        box = properties("127.0.0.2");
        assertEquals("", field(box, "authDNText"));
        Gui.type(box, "authDNText", DirectoryHosts.MANAGER_DN);
        Gui.type(box, "authPwdText", DirectoryHosts.MANAGER_PASSWORD);
        Gui.click(box, "OK");
        Hosts.open(tree, server);
        // Once the manager's DN and password are entered, c=FR appearing under the server shows
        // the bind worked.
        assertTrue(Gui.waitFor(() -> Hosts.path(tree, server, "c=FR")) != null);
    }
}
