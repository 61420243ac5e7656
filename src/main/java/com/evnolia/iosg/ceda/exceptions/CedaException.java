package com.evnolia.iosg.ceda.exceptions;

/**
 * rootException is kept only in this field and never passed up as the cause, so getCause() returns
 * null. Either field may be null.
 */
public class CedaException
    extends Exception
{

   protected Throwable rootException = null;
   protected String    supplementalInfo = null;

   //private because it does not set the rootException and should not be used
   private CedaException(String Message)
   {
      super(Message);
   }

   public CedaException(String Message,Throwable rootException,String supplementalInfo)
   {
      super(Message);
      this.rootException = rootException;
      this.supplementalInfo = supplementalInfo;
   }

   public Throwable getRootException()
   {
      return rootException;
   }

   public String getSupplementalInfo()
   {
      return supplementalInfo;
   }

}
