/*
 * Signals an invalid daemon message; the three-argument constructor keeps the underlying exception
 * and extra detail, the one-argument form leaves both null.
 */
package com.evnolia.iosg.ceda.exceptions;

public class InvalidDaemonMessageException extends CedaException
{

   public InvalidDaemonMessageException(String Message)
   {
      super(Message,null,null);
   }

   public InvalidDaemonMessageException(String Message,Throwable rootException,String supplementalInfo)
   {
      super(Message,rootException,supplementalInfo);
   }

}
