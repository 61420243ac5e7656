/*
 * Exception for a DSA that is not bound; the message-only constructor sets no root exception or
 * supplemental info.
 */
package com.evnolia.iosg.ceda.exceptions;

public class DSANotBoundException extends CedaException
{

   public DSANotBoundException(String Message)
   {
      super(Message,null,null);
   }

   public DSANotBoundException(String Message,Throwable rootException,String supplementalInfo)
   {
      super(Message,rootException,supplementalInfo);
   }

}
