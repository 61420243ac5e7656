/*
 * Encodes and decodes the outcome of a daemon request: a required integer result code in field [0]
 * and an optional error message string in field [1], both inside one SET. The offset constructor
 * lets a containing message parse a DaemonResult embedded in its own bytes, copying only this
 * structure into byteStream. The array-only constructor is the case where the SET starts at index
 * 0. The int/String constructor builds the same layout, so its getRawData output parses back to
 * the same code and message, which main checks.
 */
package com.evnolia.iosg.ceda.asn;

import com.evnolia.iosg.ceda.exceptions.InvalidDaemonResultException;

/**
  A CEDA service provider uses this message to indicate the result of a
  requested service. An asterisk follows the description of those result
  codes for which an error message is likely to be present.

  <pre>
  DaemonResult ::= SET {
        resultCode [0] ResultCode,
        errorMessage [1] ErrorMessage (*)
      }

  ErrorMessage ::= OCTET STRING

  ResultCode ::= INTEGER {
              success (0),
              invalidCommand (1),
              invalidPassword (2),
              invalidPortNumber (3),
              portNumberNotListed (4),
              invalidAuthenticationType (5),
              clientNotAuthenticated (6),
              dsaNotConfigured (7),
              osiTemplatesNotCreated (8),
              dsaCreateFailed (9) (*),
              dsaEnableFailed (10) (*),
              dsaDeleteFailed (11) (*),
              dsaDisableFailed (12) (*),
              cantGetFileList (13) (*),
              fileOpenFailed (14) (*),
              fileReadFailed (15) (*),
              fileWriteFailed (16) (*),
              fileCopyFailed (17),
              compileFailed (18) (*)
    }</pre>
*/
public class DaemonResult extends Asn1Structure {
  /**
   * Null when the encoding carries no [1] field or the building constructor was given null.
   */
  protected String errorMessage = null;
  /**
   * Holds -1 until set. The parser stores whatever integer is in [0], and the building constructor
   * accepts any non-negative value, so the code may fall outside the named constants.
   */
  protected int    resultCode   = -1;

  /**
   * Context-specific tag numbers passed to the encoder; the parser searches for their constructed
   * forms, 0xa0 and 0xa1.
   */
  protected final static byte resultCodeTag    = (byte)0,
                              errorMessageTag = (byte)1;

  /**
   * Named ResultCode values; neither constructor looks them up, they serve callers and tests
   * comparing getResultCode.
   */
  public final static int   success                    = 0,
                            invalidCommand             = 1,
                            invalidPassword            = 2,
                            invalidPortNumber          = 3,
                            portNumberNotListed        = 4,
                            invalidAuthenticationType  = 5,
                            clientNotAuthenticated     = 6,
                            dsaNotConfigured           = 7,
                            osiTemplatesNotCreated     = 8,
                            dsaCreateFailed            = 9,
                            dsaEnableFailed            = 10,
                            dsaDeleteFailed            = 11,
                            dsaDisableFailed           = 12,
                            cantGetFileList            = 13,
                            fileOpenFailed             = 14,
                            fileReadFailed             = 15,
                            fileWriteFailed            = 16,
                            fileCopyFailed             = 17,
                            compileFailed              = 18;

  public DaemonResult(byte[] octetStream) throws InvalidDaemonResultException {
    // Parses from offset 0; bytes after the SET are tolerated because the length check only
    // requires the array to be long enough.
    this(octetStream, 0);
  }

  //if byte[] is embedded inside another structure, we need to calculate the length
  //of the current structure first.  then create the byteStream object w/ that length byte[]
  public DaemonResult(byte[] octetStream, int offset) throws InvalidDaemonResultException {
    if (octetStream==null) { throw new InvalidDaemonResultException("Octet stream is not long enough"); }
    // len counts the bytes from offset to the end of the array, which may include data after this
    // structure when it is embedded.
    int len = octetStream.length - offset;
    if (len < 2) { throw new InvalidDaemonResultException("Octet stream is not long enough"); }
    if (octetStream[offset] != BerUtilities.LBER_SET) { throw new InvalidDaemonResultException("SET tag missing"); }

    try {
      int componentLength = BerUtilities.getComponentLength(octetStream, offset);
      // Only a too-short array is rejected. For an embedded result, the bytes after this SET
      // belong to the enclosing message, so an exact match cannot be required.
      if (len < componentLength) {
        throw new InvalidDaemonResultException("Encoded length does not match length of supplied array for DaemonMessage");
      }

      //get first component after SET tag L/V part
      int  dataOffset = BerUtilities.dataOffset(octetStream,offset),
          tagOffset   = BerUtilities.tagOffset(octetStream, (byte)0xa0, dataOffset);

      // The result code is mandatory; without a [0] field the stream is rejected.
      if ( tagOffset == -1 ) throw new InvalidDaemonResultException("Missing expected tag : resultCode");
      resultCode = BerUtilities.getInteger(octetStream, BerUtilities.dataOffset(octetStream, tagOffset));

      // The [1] search starts again at the SET contents rather than after [0]. When the field is
      // absent, errorMessage stays null.
      tagOffset = BerUtilities.tagOffset(octetStream, (byte)0xa1, dataOffset);
      if ( tagOffset != -1 ) {
        dataOffset = BerUtilities.dataOffset(octetStream, tagOffset);
        errorMessage = BerUtilities.getString(octetStream, dataOffset);
      }

      // Copies just componentLength bytes starting at offset, so getRawData of an embedded result
      // returns its own SET and not the enclosing message.
      byteStream = new byte[componentLength];
      System.arraycopy(octetStream, offset, byteStream, 0, componentLength);
    }
    catch (InvalidDaemonResultException e) {
      throw e;
    }
    catch (Exception e) {
      // Other failures, such as reading past a truncated array, become
      // InvalidDaemonResultException with the original message.
      throw new InvalidDaemonResultException(e.getMessage());
    }
  }

  public DaemonResult(int resultCode, String msg) throws InvalidDaemonResultException {
    // Only negative codes are refused.
    if (resultCode<0) {throw new InvalidDaemonResultException("Invalid value found :  for resultCode"); }

    this.resultCode=resultCode;
    errorMessage = msg;

    byte[] encodedMessage = BerUtilities.encodeSet(
                              BerUtilities.encodeContextSpecific(
                                BerUtilities.encodeEnumerated(resultCode),
                                resultCodeTag,
                                true));

    // With no message the SET holds only [0]. Otherwise the [1] octet string is appended to that
    // same SET, where the parser finds it as the optional field.
    if (msg != null) {
      byte[] daemonResultEncoded = BerUtilities.encodeContextSpecific(
                                     BerUtilities.encodeOctetString(msg),
                                     errorMessageTag,
                                     true);

      encodedMessage = BerUtilities.appendToSetOrSequence(encodedMessage, daemonResultEncoded);
    }

    byteStream = encodedMessage;
  }

  public String getErrorMessage() { return errorMessage; }
  public int    getResultCode()   { return resultCode; }

  /**
   * Self-test: one parse of fixed bytes and one round trip through getRawData.
   */
  public static void main(String[] arg) {
    int       numTests       = 0,
              numTestsPassed = 0;
    String    testName       = null;
    byte[]    inData         = null;
    String    expectedMsg    = null;
    int       expectedResultCode = 0;

    //test c-tor(byte[])
    numTests++;
    testName   = "'test c-tor(byte[])'";
    // Encoded result with no [1] field, so the parsed message is expected to be null.
    inData     = new byte[] { 0x31, 0x05, (byte)0xa0, 0x03, 0x0A, 0x01, 0x06 };
    expectedMsg= null;
    expectedResultCode = clientNotAuthenticated;

    try {
      DaemonResult msg = new DaemonResult(inData);

      if ((msg.getErrorMessage() == null ) && (msg.getResultCode() == expectedResultCode)) {
        numTestsPassed++;
      }
      else {
        System.out.println("Test " + testName + " failed, returned values were :");
        System.out.println("errorMessage : " + msg.getErrorMessage());
        System.out.println("resultCode   : " + msg.getResultCode());
      }
    }
    catch (Exception e) {
      System.out.println("Error in test " + testName + ": " + e);
    }
    //test c-tor()
    numTests++;
    testName   = "'test c-tor()'";

    try {
      expectedResultCode = cantGetFileList;
      // The quote characters check that the message survives encoding and reparsing unchanged.
      expectedMsg= "A string containing \"quote\" characters";
      Asn1Structure origMsg = new DaemonResult(expectedResultCode, expectedMsg);

      DaemonResult clonedMsg = new DaemonResult(origMsg.getRawData());
      //a successful parsing of this object should give back the original values
      if ( (clonedMsg.getErrorMessage().equals(expectedMsg)) && (clonedMsg.getResultCode()==expectedResultCode) ) {
        numTestsPassed++;
      }
    }
    catch (Exception e) {
      System.out.println("Error in test " + testName + ": " + e);
    }
    System.out.print("Test of DaemonResult 1.0 : ");
    if (numTests == numTestsPassed) {
      System.out.println("All " + numTestsPassed + " tests passed.");
    }
    else {
      System.out.println("**** Only " + numTestsPassed + " tests out of " + numTests + " passed ****");
    }
  }
}
