/*
 * Exception for an invalid daemon result; when only a message is given, getRootException and
 * getSupplementalInfo both return null.
 */
package com.evnolia.iosg.ceda.exceptions;

public class InvalidDaemonResultException extends CedaException
{

   public InvalidDaemonResultException(String Message)
   {
      super(Message,null,null);
   }

   public InvalidDaemonResultException(String Message,Throwable rootException,String supplementalInfo)
   {
      super(Message,rootException,supplementalInfo);
   }

}
