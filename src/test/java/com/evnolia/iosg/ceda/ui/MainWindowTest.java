/*
 * Starts the program through Hosts.program and checks the main window: the menu bar's titles, the
 * tree's root label, and that the table and status panel are showing. It also checks that a
 * profile written before closing brings back the window size and Globals.ldapStyle at the next
 * start. Finally, both Help items must report that help is not implemented while the window stays
 * up. Each test points user.home at a new temporary folder, so no test reads a CAEDprofile.dat
 * left by another.
 */
package com.evnolia.iosg.ceda.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evnolia.iosg.ceda.Gui;
import com.evnolia.iosg.ceda.Hosts;

import java.awt.Dimension;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.JTree;

import org.junit.Test;

/** The program starts, and File > Exit's profile is read back at the next start. */
public class MainWindowTest {

    static MainWindow start() throws Exception {
        return Hosts.program();
    }

    @Test
    public void startsWithMenusTreeAndTable() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("caed").toString());
        JFrame window = start();
        JMenuBar bar = window.getJMenuBar();
        // The menu titles are read inside Gui.onEdt and each is followed by one space; trim drops
        // the space after the last one, giving "File Edit View Action Help".
        String menus = Gui.onEdt(() -> {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < bar.getMenuCount(); i++) {
                s.append(bar.getMenu(i).getText()).append(' ');
            }
            return s.toString().trim();
        });
        assertEquals("File Edit View Action Help", menus);
        JTree tree = Gui.find(window, JTree.class, t -> true);
        assertEquals("Known Servers", Gui.onEdt(() -> tree.getModel().getRoot().toString()));
        assertTrue(Gui.onEdt(() -> Gui.find(window, JTable.class, t -> true).isShowing()));
        assertTrue(Gui.onEdt(() -> Gui.find(window, StatusPanel.class, t -> true).isShowing()));
    }

    @Test
    public void exitSavesTheProfileThatTheNextStartRestores() throws Exception {
        File home = Files.createTempDirectory("caed").toFile();
        System.setProperty("user.home", home.toString());
        MainWindow window = start();
        // The folder is new, so a profile found after the save can only have come from
        // saveProfile.
        assertFalse(new File(home, "CAEDprofile.dat").exists());
        Gui.run(() -> {
            window.setSize(new Dimension(700, 400));
            Globals.ldapStyle = false;
            window.saveProfile();
            window.dispose();
        });
        assertTrue(new File(home, "CAEDprofile.dat").exists());
        // Setting the flag back to true means the later assertFalse passes only if the second
        // start reads false from the saved profile.
        Globals.ldapStyle = true;

        MainWindow again = start();
        assertEquals(new Dimension(700, 400), Gui.onEdt(again::getSize));
        assertFalse(Globals.ldapStyle);
    }

    @Test
    public void helpContentsSaysHelpIsNotImplementedHereAndTheProgramGoesOn() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("caed").toString());
        JFrame window = start();
        Gui.menu(window, "Help", "Acme Administration Console Help");
        Gui.message("Help not implemented on " + System.getProperty("os.name"));
        Gui.menu(window, "Help", "About");
        Gui.message("Help not implemented");
        assertTrue(Gui.onEdt(window::isShowing));
    }
}
