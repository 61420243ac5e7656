/*
 * Holds process-wide UI settings; dateFormat is built once from dateFormatPattern, so reassigning
 * the pattern later leaves the formatter unchanged.
 */
package com.evnolia.iosg.ceda.ui;

public class Globals
{
   public static boolean ldapStyle = true;

   public static String dateFormatPattern = "dd-MMM-yyyy HH:mm:ss";

   public static java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat(
      dateFormatPattern);

   public static final int defaultDaemonPort = 907;
}
