/*
 * Exception for an incomplete DSE, carrying optional root exception and supplemental text, both
 * null with the message-only constructor.
 */
package com.evnolia.iosg.ceda.exceptions;

public class IncompleteDseException extends CedaException
{

   public IncompleteDseException(String Message)
   {
      super(Message,null,null);
   }

   public IncompleteDseException(String Message,Throwable rootException,String supplementalInfo)
   {
      super(Message,rootException,supplementalInfo);
   }

}
