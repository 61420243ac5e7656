/*
 * Builds and parses a request to create DSAs, whose only content is an operation code that must be
 * createFromSnapshot or createFromMemory. Parsing relies on DaemonMessage to validate the outer
 * SET and locate the operation. It then checks the request tag, the inner SET and the [0] field
 * before reading the integer. Both constructors reject any other code, so a built object always
 * holds one of the two constants; main checks parsing of fixed bytes and a round trip through
 * getRawData.
 */
package com.evnolia.iosg.ceda.asn;

import com.evnolia.iosg.ceda.exceptions.InvalidDaemonMessageException;

/**
  A CEDA port uses this message to request that one or more DSAs be built.

  CreateDsaOperation ::= INTEGER { createFromSnapshot (0),
                                   createFromMemory (1) }
  <pre>
  createDsaRequest CreateDsaRequest ::= SEQUENCE {
        operation [0] CreateDsaOperation
  }</pre>
*/
public class CreateDsaRequest extends DaemonMessage {
  /**
   * Holds -1 only before a constructor assigns it; both constructors throw rather than leave a
   * value other than 0 or 1.
   */
  protected int        operation = -1;

  public  final static int createFromSnapshot = 0,
                           createFromMemory   = 1;


  public CreateDsaRequest(byte[] octetStream) throws InvalidDaemonMessageException {
    super(octetStream);
    try {
      // opOffset from DaemonMessage points at the operation's tag, so a message carrying a
      // different operation fails here.
      if ( byteStream[opOffset] != createDsaRequestTag) {
        throw new InvalidDaemonMessageException("Missing expected tag :  createDsaRequest");
      }
      int dataOffset = BerUtilities.dataOffset(byteStream, opOffset);

      //only one component in this sequence
      if ( byteStream[dataOffset] != BerUtilities.LBER_SET ) {
        throw new InvalidDaemonMessageException("SET tag missing (1)");
      }
      dataOffset = BerUtilities.dataOffset(byteStream, dataOffset);

      // 0xa0 is the constructed context-specific tag [0] around the operation value.
      int tagOffset = BerUtilities.tagOffset(byteStream, (byte)0xa0, dataOffset);
      if (tagOffset==-1) {
        throw new InvalidDaemonMessageException("Missing expected tag :  operation[0]");
      }
      dataOffset = BerUtilities.dataOffset(byteStream, tagOffset);
      operation  = BerUtilities.getInteger(byteStream, dataOffset);

      // The value is read before it is checked, so an unknown code is stored in the field, but the
      // constructor throws and no object is returned.
      switch (operation) {
        case createFromSnapshot : break;
        case createFromMemory   : break;

        default: throw new InvalidDaemonMessageException("Invalid value found :  operation = " + operation);
      }
    }
    catch (InvalidDaemonMessageException e) {
      throw e;
    }
    catch (Exception e) {
      // Runtime failures while walking a malformed array surface as InvalidDaemonMessageException
      // with the original message.
      throw new InvalidDaemonMessageException(e.getMessage());
    }
  }


  public CreateDsaRequest(int operationType) throws InvalidDaemonMessageException {
    // Checked before anything is encoded, so an invalid code never yields bytes.
    switch (operationType) {
      case createFromSnapshot: break;
      case createFromMemory  : break;

      default: throw new InvalidDaemonMessageException("Invalid value found : for operationType");
    }
    operation = operationType;

    // Nests the operation as [0] in a SET under createDsaRequestTag, then as protocolOp [0] inside
    // the outer SET, the layout the byte-array constructor expects.
    byteStream = BerUtilities.encodeSet(
                   BerUtilities.encodeContextSpecific(
                     BerUtilities.buildTLV(
                       createDsaRequestTag,
                       BerUtilities.encodeSet(
                         BerUtilities.encodeContextSpecific(
                           BerUtilities.encodeEnumerated(operationType),
                           (byte)0,
                           true)
                       )
                     ),
                     protocolOpTag,
                     true));
  }

  public int getOperation() { return operation; }


  /**
   * Self-test with two cases, printing the returned operation on a mismatch or the exception on
   * failure.
   */
  public static void main(String[] arg) {
    int       numTests       = 0,
              numTestsPassed = 0;
    String    testName       = null;
    byte[]    inData         = null;
    int       expectedOperation = 0;

    //test c-tor(byte[])
    numTests++;
    testName   = "'test c-tor(byte[])'";
    inData     = null;
    expectedOperation = 1;

    try {
      inData = new byte[] { 0x31, 0x0b, (byte)0xa0, 0x09, 0x61, 0x07, 0x31, 0x05, (byte)0xa0, 0x03, 0x0a, 0x01, 0x01 };

      CreateDsaRequest msg = new CreateDsaRequest(inData);

      if ( expectedOperation == msg.getOperation() ) {
        numTestsPassed++;
      }
      else {
        System.out.println("Test " + testName + " failed, returned values were :");
        System.out.println("operation : " + msg.getOperation());
      }
    }
    catch (Exception e) {
      System.out.println("Error in test " + testName + ": " + e);
    }
    //test c-tor(int)
    numTests++;
    testName   = "'test c-tor(int)'";
    expectedOperation = 0;

    try {
      // Round trip: the encoded createFromSnapshot request must parse back to the same operation.
      Asn1Structure origMsg = new CreateDsaRequest(expectedOperation);
      CreateDsaRequest clonedMsg = new CreateDsaRequest(origMsg.getRawData());

      if ( expectedOperation == clonedMsg.getOperation() ) {
        numTestsPassed++;
      }
      else {
        System.out.println("Test " + testName + " failed, returned values were :");
        System.out.println("operation : " + clonedMsg.getOperation());
      }
    }
    catch (Exception e) {
      System.out.println("Error in test " + testName + ": " + e);
    }
    System.out.print("Test of CreateDsaRequest 1.0 : ");
    if (numTests == numTestsPassed) {
      System.out.println("All " + numTestsPassed + " tests passed.");
    }
    else {
      System.out.println("**** Only " + numTestsPassed + " tests out of " + numTests + " passed ****");
    }
  }

}
