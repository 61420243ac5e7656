package com.evnolia.iosg.ceda.asn;

import com.evnolia.iosg.ceda.exceptions.InvalidDaemonMessageException;

/**
  A CEDA port uses this message to request that a schema be compiled in to a
  set of X.500 attributes, attribute syntaxes, matching rules and object 
  classes, and saved to file. 
  <pre>
  compileSchemaRequest CompileSchemaRequest ::= NULL </pre>
 */
public class CompileSchemaRequest extends DaemonMessage {

  /**
   * The body is ASN.1 NULL, so the compileSchemaRequest element is built with no contents and
   * wrapped in protocolOp [0] inside the outer SET. This is the layout the byte[] constructor
   * checks.
   */
  public CompileSchemaRequest() {
    byteStream = BerUtilities.encodeSet(
                   BerUtilities.encodeContextSpecific(
                     BerUtilities.buildTLV(compileSchemaRequestTag, new byte[0]),
                     protocolOpTag,
                     true));
  }

  public CompileSchemaRequest(byte[] octetStream) throws InvalidDaemonMessageException {
    super(octetStream);
    try {
      // The superclass has already checked the outer SET and protocolOp [0], and has pointed
      // opOffset at the operation tag.
      if ( byteStream[opOffset] != compileSchemaRequestTag) {
        throw new InvalidDaemonMessageException("Missing expected tag :  compileSchemaRequest");
      }
      // NULL must have zero length, so any contents are refused, however well formed.
      if ( BerUtilities.getLengthField(byteStream, opOffset) != 0) {
        throw new InvalidDaemonMessageException("Invalid value found :  length!=0");
      }
    }
    catch (InvalidDaemonMessageException e) {
      // Rethrown as it is, so the catch below does not wrap it a second time.
      throw e;
    }
    catch (Exception e) {
      throw new InvalidDaemonMessageException(e.getMessage());
    }
  }


  /**
   * Self-test run by hand. It prints a pass count and never exits non-zero.
   */
  public static void main(String[] arg) {
    int       numTests       = 0,
              numTestsPassed = 0;
    String    testName       = null;
    byte[]    inData         = null;

    //test c-tor(byte[])
    numTests++;
    testName   = "'test c-tor(byte[])'";
    inData     = null;

    try {
      inData = new byte[] { 0x31, 0x04, (byte)0xa0, 0x02, 0x4b, 0x00 };

      new CompileSchemaRequest(inData);

      //nothing should be returned at this point
      numTestsPassed++;
    }
    catch (Exception e) {
      System.out.println("Error in test " + testName + ": " + e);
    }
    //test c-tor()
    numTests++;
    testName   = "'test c-tor()'";

    try {
      CompileSchemaRequest origMsg = new CompileSchemaRequest();
      new CompileSchemaRequest(origMsg.getRawData());

      numTestsPassed++;
    }
    catch (Exception e) {
      System.out.println("Error in test " + testName + ": " + e);
    }


    System.out.print("Test of CompileSchemaRequest 1.0 : ");
    if (numTests == numTestsPassed) {
      System.out.println("All " + numTestsPassed + " tests passed.");
    }
    else {
      System.out.println("**** Only " + numTestsPassed + " tests out of " + numTests + " passed ****");
    }
  }

}
