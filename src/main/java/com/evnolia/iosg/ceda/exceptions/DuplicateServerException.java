/*
 * Raised for a duplicate server; the single-argument form stores nulls for the root exception and
 * supplemental information.
 */
package com.evnolia.iosg.ceda.exceptions;

public class DuplicateServerException extends CedaException
{

   public DuplicateServerException(String Message)
   {
      super(Message,null,null);
   }

   public DuplicateServerException(String Message,Throwable rootException,String supplementalInfo)
   {
      super(Message,rootException,supplementalInfo);
   }

}
