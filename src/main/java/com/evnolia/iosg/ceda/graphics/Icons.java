/*
 * Icons are loaded once as static finals when the class is first initialized. Each comes from a
 * GIF file name resolved against the working directory, so every user of these fields shares the
 * same icon instances.
 */
package com.evnolia.iosg.ceda.graphics;

public class Icons
{
   /**
    * An ImageIcon built from a file name does not throw when the file is absent; it reports a load
    * error status and has no image data.
    */
   public static final javax.swing.ImageIcon rootNodeIcon =
         new javax.swing.ImageIcon ("rootnode_colour16.gif");

   public static final javax.swing.ImageIcon entryIcon =
         new javax.swing.ImageIcon ("entry_colour16.gif");

   public static final javax.swing.ImageIcon serverIcon =
         new javax.swing.ImageIcon ("servernode_colour16.gif");

   public static final javax.swing.ImageIcon subrIcon =
         new javax.swing.ImageIcon ("bottomhemi_colour16.gif");

   public static final javax.swing.ImageIcon ncIcon =
         new javax.swing.ImageIcon ("tophemi_colour16.gif");

   public static final javax.swing.ImageIcon ncSubrIcon =
         new javax.swing.ImageIcon ("circle_colour16.gif");

   public static final javax.swing.ImageIcon branchCollapsedIcon =
         new javax.swing.ImageIcon ("collapsed_icon.gif");

   public static final javax.swing.ImageIcon branchExpandedIcon =
         new javax.swing.ImageIcon ("expanded_icon.gif");

}
