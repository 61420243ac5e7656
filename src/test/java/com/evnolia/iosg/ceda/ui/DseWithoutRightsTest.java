package com.evnolia.iosg.ceda.ui;

import static org.junit.Assert.assertTrue;

import com.evnolia.iosg.ceda.Gui;
import com.evnolia.iosg.ceda.Hosts;
import com.evnolia.iosg.ceda.dialogs.MgmtDialogBox;
import com.evnolia.iosg.ceda.dsa.CompaqEnterpriseDirectory;

import java.net.InetAddress;

import org.junit.Test;

import standin.DirectoryHosts;

/** DSE properties for a user without write rights: the change is refused and the directory kept. */
public class DseWithoutRightsTest {

    @Test
    public void okWithAChangeReportsInsufficientPrivilege() throws Exception {
        Hosts.start();
        MainWindow window = Hosts.program();
        Hosts.addServer(window, "127.0.0.1", "", "");
        DsePropertiesTest.window = window;
        DsePropertiesTest.tree = Hosts.tree(window);
        String server = Hosts.server("127.0.0.1");
        Hosts.open(DsePropertiesTest.tree, server);

        MgmtDialogBox box = DsePropertiesTest.properties(server, "c=FR", "o=Remote");
        Gui.click(box, "Delete Naming Context");
        Gui.confirm("Are you sure you want to delete Naming Context", "YES");
        Gui.message("Insufficient privilege for this operation");

        // A second connection, bound with the manager's DN and password, shows that the refused
        // delete left o=Remote,c=FR a naming context.
        CompaqEnterpriseDirectory dsa = new CompaqEnterpriseDirectory(InetAddress.getByName("127.0.0.1"), Hosts.ldapPort, null);
        dsa.simpleBind(DirectoryHosts.MANAGER_DN, DirectoryHosts.MANAGER_PASSWORD);
        assertTrue(dsa.getDse("o=Remote,c=FR").isNamingContext());
    }
}
