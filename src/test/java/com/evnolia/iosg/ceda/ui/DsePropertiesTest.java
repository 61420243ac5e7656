/*
 * Opens the MgmtDialogBox for DSEs on the two DirectoryHosts DSAs by pressing Enter on a table row
 * and edits its tabs. Its own bound clients, dsa1 and dsa2, then check what OK wrote: consumers of
 * a naming context, a shadow's supplier and agreement, a subordinate reference's master and copy
 * access points, a naming context added to a subordinate reference, and a deleted naming context.
 * The helpers find dialog components by name or type and read or change them through Gui.onEdt and
 * Gui.run.
 */
package com.evnolia.iosg.ceda.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evnolia.iosg.ceda.Gui;
import com.evnolia.iosg.ceda.Hosts;
import com.evnolia.iosg.ceda.asn.BerUtilities;
import com.evnolia.iosg.ceda.asn.MasterAndShadowAccessPoints;
import com.evnolia.iosg.ceda.dialogs.AgreementDialogBox;
import com.evnolia.iosg.ceda.dialogs.MgmtDialogBox;
import com.evnolia.iosg.ceda.dsa.CompaqEnterpriseDirectory;

import java.awt.event.KeyEvent;
import java.net.InetAddress;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.DirectoryHosts;

/** The DSE properties dialog and what its OK writes. */
public class DsePropertiesTest {

    static MainWindow window;
    static JTree tree;
    /**
     * Tree names of the two servers, host name and LDAP port; they head tree paths and are also
     * the items the dialogs list.
     */
    static String first;
    static String second;
    /**
     * Clients bound with the manager's DN, separate from the program, that set up and check the
     * DSAs' state.
     */
    static CompaqEnterpriseDirectory dsa1;
    static CompaqEnterpriseDirectory dsa2;

    @BeforeClass
    public static void connectBoth() throws Exception {
        window = Hosts.withBoth();
        tree = Hosts.tree(window);
        first = Hosts.server("127.0.0.1");
        second = Hosts.server("127.0.0.2");
        Hosts.open(tree, first);
        Hosts.open(tree, second);
        dsa1 = bound("127.0.0.1");
        dsa2 = bound("127.0.0.2");
    }

    static CompaqEnterpriseDirectory bound(String host) throws Exception {
        CompaqEnterpriseDirectory dsa = new CompaqEnterpriseDirectory(InetAddress.getByName(host), Hosts.ldapPort, null);
        dsa.simpleBind(DirectoryHosts.MANAGER_DN, DirectoryHosts.MANAGER_PASSWORD);
        return dsa;
    }

    /** Enter on the DSE's row in the table of its parent. */
    static MgmtDialogBox properties(String... path) throws Exception {
        // All but the last name form the parent's path, and opening it fills the table with the
        // parent's children. For example, properties(first, "c=GB") opens the first server's node
        // and selects its c=GB row.
        Hosts.open(tree, java.util.Arrays.copyOf(path, path.length - 1));
        Hosts.selectRow(Hosts.table(window), path[path.length - 1]);
        Gui.key(Hosts.table(window), KeyEvent.VK_ENTER);
        return Gui.window(MgmtDialogBox.class);
    }

    static void tab(JDialog box, String title) throws Exception {
        Gui.run(() -> {
            JTabbedPane tabs = Gui.find(box, JTabbedPane.class, t -> true);
            tabs.setSelectedIndex(tabs.indexOfTab(title));
        });
    }

    static <T extends java.awt.Component> T named(JDialog box, Class<T> type, String name) {
        return Gui.find(box, type, c -> name.equals(c.getName()));
    }

    static void select(JDialog box, String list, String value) throws Exception {
        Gui.run(() -> named(box, JList.class, list).setSelectedValue(value, false));
    }

    static void master(JDialog box, String choice) throws Exception {
        Gui.run(() -> named(box, JComboBox.class, "mapComboBox").setSelectedItem(choice));
    }

    static int listSize(JDialog box, String list) throws Exception {
        return Gui.onEdt(() -> named(box, JList.class, list).getModel().getSize());
    }

    @Test
    public void typeTabAndConsumersAreShownAddedAndRemoved() throws Exception {
        MgmtDialogBox box = properties(first, "c=GB");
        // c=GB on the first DSA is both a naming context and an entry, with object classes top and
        // country.
        assertEquals("NamingContext+Entry", Gui.onEdt(() -> named(box, JTextComponent.class, "entryTypeTextField").getText()));
        assertEquals("top, country", Gui.onEdt(() -> named(box, JTextComponent.class, "objectClassTextField").getText()));
        assertFalse(Gui.onEdt(() -> named(box, JTextComponent.class, "createdTextField").getText()).isEmpty());

        tab(box, MgmtDialogBox.NCTabName);
        select(box, "availableConsumersList", second);
        Gui.click(box, "<< Add");
        Gui.click(box, "OK");
        // OK shows this notice when the change involves another DSA.
        Gui.message("Changes affecting multiple DSAs may not take place immediately");
        // The count is polled until the write shows on the DSA.
        Gui.waitFor(() -> dsa1.getConsumers("c=GB").length == 1);
        assertTrue(dsa1.getConsumers("c=GB")[0].getSupplierAccessPoint().isSameDSA(dsa2.getServerAccessPoint()));

        MgmtDialogBox again = properties(first, "c=GB");
        tab(again, MgmtDialogBox.NCTabName);
        select(again, "consumersList", second);
        // Removing second from the consumers list and pressing OK must empty c=GB's consumers.
        Gui.click(again, "Remove >>");
        Gui.click(again, "OK");
        Gui.message("Changes affecting multiple DSAs may not take place immediately");
        Gui.waitFor(() -> dsa1.getConsumers("c=GB").length == 0);
    }

    @Test
    public void aShadowShowsItsSupplierAndAgreement() throws Exception {
        // On the second DSA, c=US is a shadow supplied by the first DSA under agreement 1.
        MgmtDialogBox box = properties(second, "c=US");
        tab(box, MgmtDialogBox.NCTabName);
        assertEquals(first, Gui.onEdt(() -> named(box, JTextComponent.class, "supplierTextField").getText()));
        AbstractButton details = named(box, AbstractButton.class, "supplierReplDetailsButton");
        // The click is queued with Gui.later rather than run and waited on, since it opens the
        // agreement dialog the next line looks for.
        Gui.later(() -> details.doClick(0));
        AgreementDialogBox agreement = Gui.window(AgreementDialogBox.class);
        assertEquals("1", Gui.onEdt(() -> named(agreement, JTextComponent.class, "agreementIDTextField").getText()));
        assertEquals(first, Gui.onEdt(() -> named(agreement, JTextComponent.class, "fromTextField").getText()));
        Gui.click(agreement, "OK");
        Gui.click(box, "Cancel");
    }

    @Test
    public void specificKnowledgeFollowsTheMasterAndCopyAccessPoints() throws Exception {
        // a copy access point before the master
        byte[] copy = BerUtilities.appendToSetOrSequence(dsa2.getServerAccessPoint().getRawData(), new byte[] { (byte) 0xA3, 3, 10, 1, 1 });
        // Wrapping copy in a set and then appending dsa1's access point gives a set whose master
        // comes second.
        dsa2.modifySubordinateReference("o=Remote,c=FR", new MasterAndShadowAccessPoints(
                BerUtilities.appendToSetOrSequence(BerUtilities.encodeSet(copy), dsa1.getServerAccessPoint().getRawData())));
        MgmtDialogBox copyFirst = properties(second, "c=FR", "o=Remote");
        tab(copyFirst, MgmtDialogBox.SUBRTabName);
        // The dialog finds the master by its role, not its position: first shows in the master
        // combo box, and second is the first copy access point.
        assertEquals(first, Gui.onEdt(() -> named(copyFirst, JComboBox.class, "mapComboBox").getSelectedItem()));
        assertEquals(second, Gui.onEdt(() -> named(copyFirst, JList.class, "capList").getModel().getElementAt(0)));
        Gui.click(copyFirst, "Cancel");

        MasterAndShadowAccessPoints sk = new MasterAndShadowAccessPoints(dsa1.getServerAccessPoint());
        sk.addShadowAccessPoint(dsa2.getServerAccessPoint());
        dsa2.modifySubordinateReference("o=Remote,c=FR", sk);

        MgmtDialogBox box = properties(second, "c=FR", "o=Remote");
        tab(box, MgmtDialogBox.SUBRTabName);
        assertEquals(first, Gui.onEdt(() -> named(box, JComboBox.class, "mapComboBox").getSelectedItem()));
        // With master first and shadow second, the copy list holds just second.
        assertEquals(1, listSize(box, "capList"));
        master(box, "<None>");
        // Choosing <None> empties the copy list. Choosing first again before OK still writes both
        // access points, as the count of 2 shows.
        assertEquals(0, listSize(box, "capList"));
        master(box, first);
        Gui.click(box, "OK");
        assertEquals(2, dsa2.getSpecificKnowledge("o=Remote,c=FR").getAccessPointCount());

        MgmtDialogBox caps = properties(second, "c=FR", "o=Remote");
        tab(caps, MgmtDialogBox.SUBRTabName);
        select(caps, "capList", second);
        // Removing second from the copy list leaves one access point, the master first.
        Gui.click(caps, "Remove >>");
        Gui.click(caps, "OK");
        Gui.message("Changes affecting multiple DSAs may not take place immediately");
        sk = dsa2.getSpecificKnowledge("o=Remote,c=FR");
        assertEquals(1, sk.getAccessPointCount());
        assertTrue(sk.getAccessPoint(sk.getMasterIndex()).isSameDSA(dsa1.getServerAccessPoint()));

        MgmtDialogBox none = properties(second, "c=FR", "o=Remote");
        tab(none, MgmtDialogBox.SUBRTabName);
        master(none, "<None>");
        // OK with <None> as master removes the specific knowledge altogether.
        Gui.click(none, "OK");
        Gui.message("Changes affecting multiple DSAs may not take place immediately");
        assertNull(dsa2.getSpecificKnowledge("o=Remote,c=FR"));
    }

    @Test
    public void aSelfTerminatingSubordinateReferenceBecomesANamingContextToo() throws Exception {
        MgmtDialogBox box = properties(first, "c=US", "o=Self");
        Gui.click(box, "Cancel");
        box = properties(first, "c=US", "o=Self");
        tab(box, MgmtDialogBox.SUBRTabName);
        // o=Self,c=US on the first DSA starts as a subordinate reference; adding a naming context
        // keeps that type and adds the other, as both checks below show.
        Gui.click(box, "Add a Naming Context");
        Gui.confirm("Are you sure you want to add a Naming Context", "YES");
        Gui.message("Changes affecting multiple DSAs may not take place immediately");
        assertTrue(dsa1.getDse("o=Self,c=US").isNamingContext());
        assertTrue(dsa1.getDse("o=Self,c=US").isSubordinateReference());
    }

    @Test
    public void theDeleteButtonDeletesTheNamingContext() throws Exception {
        // o=Remote,c=FR on the first DSA is a naming context, so its dialog offers this delete
        // button.
        MgmtDialogBox box = properties(first, "c=FR", "o=Remote");
        Gui.click(box, "Delete Naming Context");
        Gui.confirm("Are you sure you want to delete Naming Context", "YES");
        Gui.message("Changes affecting multiple DSAs may not take place immediately");
        Gui.waitFor(() -> Hosts.path(tree, first, "c=FR", "o=Remote") == null);
        // Afterwards no children remain under c=FR.
        assertEquals(0, dsa1.getDseChildren("c=FR", 0).length);
    }
}
