/*
 * Signals an unwilling DSA; both constructors pass through to CedaException, the short one with
 * null cause and info.
 */
package com.evnolia.iosg.ceda.exceptions;

public class DSAUnwillingException extends CedaException
{
   public DSAUnwillingException(String Message)
   {
      super(Message,null,null);
   }

   public DSAUnwillingException(String Message,Throwable rootException,String supplementalInfo)
   {
      super(Message,rootException,supplementalInfo);
   }
}
