/*
 * Builds and parses the reply to a schema compilation request, which carries a DaemonResult and a
 * compilation time string. The byte-array constructor first lets DaemonMessage check the outer SET
 * and locate the operation. It then walks down through the response tag and its SET, reading field
 * [0] as a nested DaemonResult and field [1] as an octet string. The other constructor nests the
 * same layers in the same order, so its getRawData output parses back with the byte-array
 * constructor; main exercises both directions.
 */
package com.evnolia.iosg.ceda.asn;

import com.evnolia.iosg.ceda.exceptions.InvalidDaemonMessageException;

/**
  A CEDA service provider uses this message when replying to a 
  CompileSchemaRequest.
  <pre>
    compileSchemaResponse CompileSchemaResponse ::= SEQUENCE {
        result [0] DaemonResult,
        schemaCompilationTime [1] Time 
    }

  Time ::= OCTET STRING</pre>
*/
public class CompileSchemaResponse extends DaemonMessage {

  /**
   * Set by both constructors. The byte-array one throws if either tagged field is absent, and the
   * other one rejects null arguments.
   */
  protected DaemonResult daemonResult          = null;
  protected String       schemaCompilationTime = null;

  public CompileSchemaResponse(byte[] octetStream) throws InvalidDaemonMessageException {
    super(octetStream);
    int dataOffset = -1,
        tagOffset  = -1;
    try {
      // opOffset was set by the DaemonMessage constructor to the start of the protocolOp choice,
      // so the byte there is the operation's tag; any other operation is rejected.
      if ( byteStream[opOffset] != compileSchemaResponseTag) {
        throw new InvalidDaemonMessageException("Missing expected tag :  compileSchemaResponse");
      }
      dataOffset = BerUtilities.dataOffset(byteStream, opOffset);

      // The response body must open with a SET. Its contents are then searched for the tagged
      // fields by tag rather than by position.
      if ( byteStream[dataOffset] != BerUtilities.LBER_SET ) {
        throw new InvalidDaemonMessageException("SET tag missing (1)");
      }
      dataOffset = BerUtilities.dataOffset(byteStream, dataOffset);
      // both fields are searched for from the start of the SET contents
      int setDataOffset = dataOffset;

      // 0xa0 is the constructed context-specific tag [0] that wraps the DaemonResult.
      tagOffset = BerUtilities.tagOffset(byteStream, (byte)0xa0, dataOffset);

      if ( tagOffset==-1 ) {
        throw new InvalidDaemonMessageException("Missing expected tag :  result[0]");
      }
      dataOffset = BerUtilities.dataOffset(byteStream, tagOffset);
      // DaemonResult receives the whole array plus the offset of its own SET, parses from there,
      // and keeps only its own bytes.
      daemonResult = new DaemonResult(byteStream, dataOffset);

      // The search for [1] restarts at setDataOffset because dataOffset now points inside the
      // DaemonResult. Both fields are required, so a missing time is an error even when the result
      // was found.
      tagOffset = BerUtilities.tagOffset(byteStream, (byte)0xa1, setDataOffset);

      if ( tagOffset==-1 ) {
        throw new InvalidDaemonMessageException("Requested field not present schemaCompilationTime[1]");
      }
      //field has been requested extract data
      dataOffset = BerUtilities.dataOffset(byteStream, tagOffset);

      // The octet string inside [1] becomes the compilation time.
      schemaCompilationTime = BerUtilities.getString(byteStream, dataOffset);
    }
    catch (InvalidDaemonMessageException e) {
      throw e;
    }
    catch (Exception e) {
      // Any other failure while walking the bytes, such as an index running past a truncated
      // array, is rethrown as InvalidDaemonMessageException carrying the original message, so
      // callers handle one exception type.
      throw new InvalidDaemonMessageException(e.getMessage());
    }
  }

  public CompileSchemaResponse(DaemonResult dr, String schemaTime) throws InvalidDaemonMessageException {
    // Null arguments are rejected before any encoding, so neither the fields nor byteStream are
    // built from a missing value.
    if (dr == null) {
      throw new InvalidDaemonMessageException("Bad construction parameters daemonResult==null");
    }
    if (schemaTime == null) {
      throw new InvalidDaemonMessageException("Bad construction parameters schemaCompilationTime==null");
    }
    daemonResult = dr;
    // The encoding below works from the inside out. It wraps the DaemonResult's SET in [0] and the
    // time's octet string in [1], puts both in one SET, and tags that with
    // compileSchemaResponseTag. It then wraps the result as protocolOp [0] inside the outer SET:
    // these are exactly the layers DaemonMessage and the byte-array constructor peel off.
    schemaCompilationTime = schemaTime;

    // we need to encode the DaemonResult first, as that is the rawData of the DaemonResult
    // component
    byte[]  daemonResultRawData  = BerUtilities.encodeContextSpecific(
                                     daemonResult.getRawData(),
                                     (byte)0,
                                     true),
             compileResultEncoded = BerUtilities.encodeContextSpecific(
                                      BerUtilities.encodeOctetString(schemaCompilationTime),
                                      (byte)1,
                                      true);

    // Create a SET containing the DaemonResult object
    byteStream = BerUtilities.encodeSet(
                   BerUtilities.encodeContextSpecific(
                     BerUtilities.buildTLV(
                       compileSchemaResponseTag,
                       BerUtilities.appendToSetOrSequence(
                         BerUtilities.encodeSet(daemonResultRawData),
                         compileResultEncoded)
                       ),
                       protocolOpTag,
                       true));
  }

  /**
   * For a reparsed message this is a new DaemonResult built from the nested bytes; otherwise it is
   * the object passed to the constructor.
   */
  public DaemonResult getDaemonResult() { return daemonResult; }

  public String getSchemaCompilationTime() { return schemaCompilationTime; }


  /**
   * Self-test run as a program: each step counts a test and a pass, and prints the error on
   * failure. Later steps reuse msg, so if an earlier constructor throws, msg is stale or null and
   * the dependent checks fail with an exception rather than a value mismatch.
   */
  public static void main(String[] arg) {
    int       numTests       = 0,
              numTestsPassed = 0;
    String    testName       = null;
    byte[]    inData         = null;

    CompileSchemaResponse msg = null;

    //test c-tor(byte[])
    numTests++;
    testName   = "'test c-tor(byte[])'";
    // A complete encoded response whose result code and time are checked by the next two tests.
    inData     = new byte[] { 0x31, 0x1d, (byte)0xa0, 0x1b, 0x6c, 0x19, 0x31, 0x17, (byte)0xa0, 0x07, 0x31, 0x05, (byte)0xa0, 0x03, 0x0a, 0x01, 0x00, (byte)0xa1, 0x0c, 0x04, 0x0a, 0x31, 0x2d, 0x6f, 0x63, 0x74, 0x2d, 0x32, 0x30, 0x30, 0x31 };
    int    expectedResultCode = 0;
    String expectedCompilationTime = "1-oct-2001";

    try {
      msg = new CompileSchemaResponse(inData);

      //nothing should be returned at this point
      numTestsPassed++;
    }
    catch (Exception e) {
      System.out.println("Error in test " + testName + "\n " + e);
    }

    //test daemon message from c-tor(byte[])
    numTests++;
    testName     = "'test daemon message from c-tor(byte[])'";

    try {
      DaemonResult dr = msg.getDaemonResult();

      if ( dr.getResultCode() == expectedResultCode) {
        numTestsPassed++;
      }
      else {
        System.out.println("Test " + testName + " failed, daemonResult returned : ");
        System.out.println("resultcode   : " + dr.getResultCode());
      }
    }
    catch (Exception e) {
      System.out.println("Error in test " + testName + "\n " + e);
    }

    //test CompileSchemaResponse schemaCompilationTime from c-tor(byte[])
    numTests++;
    testName     = "'test CompileSchemaResponse schemaCompilationTime from c-tor(byte[])'";

    try {
      if ( msg.getSchemaCompilationTime().equals(expectedCompilationTime) ) {
        numTestsPassed++;
      }
      else {
        System.out.print("Test " + testName + " failed, returned info was :");
        System.out.println(msg.getSchemaCompilationTime());
      }
    }
    catch (Exception e) {
      System.out.println("Error in test " + testName + "\n " + e);
    }

    //test c-tor(DaemonResult,String)
    numTests++;
    testName = "'test c-tor(DaemonResult,String)'";
    inData = null;
    expectedResultCode = 0;
    expectedCompilationTime = "07-dec-1961";

    try {
      // A null message means the DaemonResult encodes only its result code, with no [1] field.
      DaemonResult  dr  = new DaemonResult(expectedResultCode, null);
      msg = new CompileSchemaResponse(dr, expectedCompilationTime);

      //nothing should be returned at this point
      numTestsPassed++;
    }
    catch (Exception e) {
      System.out.println("Error in test " + testName + "\n " + e);
    }

    //test rebuild object from getRawData
    numTests++;
    testName = "'rebuild object from getRawData'";

    try {
      // Reparsing the constructor's own output checks that encoding and parsing agree. The two
      // tests that follow read their values from this rebuilt object.
      msg = new CompileSchemaResponse(msg.getRawData());
      numTestsPassed++;
    }
    catch (Exception e) {
      System.out.println("Error in test " + testName + "\n " + e );
    }


    //test daemonmessage from c-tor(DaemonResult,String)
    numTests++;
    testName     = "'test daemonmessage from c-tor(DaemonResult,String)'";

    try {
      DaemonResult dr = msg.getDaemonResult();

      if ( dr.getResultCode() == expectedResultCode) {
        numTestsPassed++;
      }
      else {
        System.out.println("Test " + testName + " failed, daemonResult returned : ");
        System.out.println("resultcode   : " + dr.getResultCode());
      }
    }
    catch (Exception e) {
      System.out.println("Error in test " + testName + "\n " + e);
    }

    //test CompileSchemaResponse schemaCompilationTime from c-tor(DaemonResult,String)
    numTests++;
    testName     = "'test CompileSchemaResponse schemaCompilationTime from c-tor(DaemonResult,String)'";

    try {
      if ( expectedCompilationTime.equals(msg.getSchemaCompilationTime()) ) {
        numTestsPassed++;
      }
      else {
        System.out.print("Test " + testName + " failed, returned info was :");
        System.out.println(msg.getSchemaCompilationTime());
      }
    }
    catch (Exception e) {
      System.out.println("Error in test " + testName + "\n " + e);
    }


    // All tests pass only when every counted test also incremented the pass count.
    System.out.print("Test of CompileSchemaResponse 1.0 : ");
    if (numTests == numTestsPassed) {
      System.out.println("All " + numTestsPassed + " tests passed.");
    }
    else {
      System.out.println("**** Only " + numTestsPassed + " tests out of " + numTests + " passed ****");
    }
  }
} //end of CompileSchemaResponse class
