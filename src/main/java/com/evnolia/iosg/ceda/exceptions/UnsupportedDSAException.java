/*
 * Exception for an unsupported DSA; the message-only constructor supplies a null root exception
 * and null supplemental information.
 */
package com.evnolia.iosg.ceda.exceptions;

public class UnsupportedDSAException extends CedaException
{

   public UnsupportedDSAException(String Message)
   {
      super(Message,null,null);
   }

   public UnsupportedDSAException(String Message,Throwable rootException,String supplementalInfo)
   {
      super(Message,rootException,supplementalInfo);
   }

}
