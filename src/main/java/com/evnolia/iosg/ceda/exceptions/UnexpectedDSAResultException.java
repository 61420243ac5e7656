/*
 * Thrown for an unexpected DSA result; the underlying Throwable sits in the root exception field
 * and is not passed on as the standard cause.
 */
package com.evnolia.iosg.ceda.exceptions;

public class UnexpectedDSAResultException extends CedaException
{

   public UnexpectedDSAResultException(String Message)
   {
      super(Message,null,null);
   }

   public UnexpectedDSAResultException(String Message,Throwable rootException,String supplementalInfo)
   {
      super(Message,rootException,supplementalInfo);
   }

}
