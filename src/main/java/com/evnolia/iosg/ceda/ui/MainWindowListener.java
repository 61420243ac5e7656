/*
 * On window close, logs termination, saves the main window's profile, then ends the JVM with
 * status 0.
 */
package com.evnolia.iosg.ceda.ui;

import com.evnolia.iosg.ceda.util.RuntimeTracer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MainWindowListener extends WindowAdapter
{
   private final MainWindow mainWindow;

   MainWindowListener(MainWindow w)
   {
      mainWindow = w;
   }

   public void windowClosing(WindowEvent e)
   {
      RuntimeTracer.logMessage("Program terminating, exiting from main()");

      // Saving has to come before System.exit, which does not return, so nothing placed after the
      // exit call would run.
      mainWindow.saveProfile();

      System.exit(0);
   }
}
