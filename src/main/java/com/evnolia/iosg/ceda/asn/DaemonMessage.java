package com.evnolia.iosg.ceda.asn;

import com.evnolia.iosg.ceda.exceptions.InvalidDaemonMessageException;

/**
  DaemonMessage is the parent abstract class for all daemon messages -
  requests and responses. This class parses the octet stream for a
  minimum of only these fields - tag values and length.
  In the parent class, even field identifiers in a sequence don't matter.
  <pre>
  DaemonMessage ::= SET {
    protocolOp [0] CHOICE { ... }
  }</pre>
*/
public abstract class DaemonMessage extends Asn1Structure {

  /**
   * These are application-class tags, where the 0x20 bit marks a constructed body. For example
   * 0x6c = 0x40 | 0x20 | 12. Tags without that bit (0x43, 0x44, 0x45, 0x4b, 0x4d) are primitive,
   * such as compileSchemaRequest with its NULL body. protocolOpTag is only the number 0, and the
   * parsers search for it as 0xa0.
   */
  protected final static byte //operation SET's
                              authenticateRequestTag         = 0x60,
                              createDsaRequestTag            = 0x61,
                              deleteDsaRequestTag            = 0x62,
                              enableDsaRequestTag            = 0x43,
                              disableDsaRequestTag           = 0x44,
                              listSchemaFilesRequestTag      = 0x45,
                              listSchemaFilesResultTag       = 0x66,
                              getSchemaFileRequestTag        = 0x67,
                              getSchemaFileResultTag         = 0x68,
                              updateSchemaFileRequestTag     = 0x69, 
                              updateSchemaFileResponseTag    = 0x6a,
                              compileSchemaRequestTag        = 0x4b,
                              compileSchemaResponseTag       = 0x6c,
                              getCompiledSchemaRequestTag    = 0x4d,
                              getCompiledSchemaResultTag     = 0x6e,
 
                              // singular [0] field in a sequence
                              protocolOpTag                  = 0x00;
  
  /**
   * This is the offset of the operation's own tag inside byteStream, set only by the parsing
   * constructor. It stays -1 on objects built by a subclass encoding constructor.
   */
  protected int opOffset = -1;

  protected DaemonMessage() {}

  /**
   * Checks only the framing shared by every message. Subclasses then check the operation tag and
   * body at opOffset.
   */
  public DaemonMessage(byte[] octetStream) throws InvalidDaemonMessageException {
    if (octetStream==null)               { throw new InvalidDaemonMessageException("Octet stream is not long enough"); }
    int len = octetStream.length;
    if (len < 2)                         { throw new InvalidDaemonMessageException("Octet stream is not long enough"); }
    if (octetStream[0] != BerUtilities.LBER_SET)          { throw new InvalidDaemonMessageException("SET tag missing"); }

    try {
      // The total encoded length must equal the array length, so trailing or missing bytes are
      // refused.
      if ( len != BerUtilities.getComponentLength(octetStream, 0) ) {
        throw new InvalidDaemonMessageException("Encoded length does not match length of supplied array for DaemonMessage");
      }
      //get component after SET tag L/V

      //first and only field must be protocolOp
      int  protocolOpOffset = BerUtilities.tagOffset(octetStream, (byte)0xa0, BerUtilities.dataOffset(octetStream,0) );
      if   ( protocolOpOffset == -1 ) throw new InvalidDaemonMessageException("Missing expected tag : protocolOp");
      opOffset = BerUtilities.dataOffset(octetStream, protocolOpOffset);

      // The operation must run to the end of the array, so nothing may follow it inside the SET.
      if (BerUtilities.getComponentLength(octetStream, opOffset) != (octetStream.length-opOffset ) ) {
        throw new InvalidDaemonMessageException("Encoded length does not match length of supplied array for protocolOp");
      }

      // The array is copied so that later changes to the caller's array do not reach this message.
      byteStream = new byte[len];
      System.arraycopy(octetStream, 0, byteStream, 0, len);
    }
    catch (InvalidDaemonMessageException e) {
      throw e;
    }
    catch (Exception e) {
      throw new InvalidDaemonMessageException(e.getMessage());
    }
  }
}
