package com.evnolia.iosg.ceda.ui;

import com.evnolia.iosg.ceda.util.RuntimeTracer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MainWindowClosure extends WindowAdapter
{
   private final MainWindow mainWindow;

   MainWindowClosure(MainWindow w)
   {
      mainWindow = w;
   }

   public void windowClosing(WindowEvent e)
   {
      RuntimeTracer.logMessage("Program terminating, exiting from main()");

      mainWindow.serial();

      System.exit(0);
   }
}
