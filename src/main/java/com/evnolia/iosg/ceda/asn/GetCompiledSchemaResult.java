/*
 * Decodes and builds a daemon message that carries a DaemonResult and, optionally, a raw byte
 * payload. The byte-array constructor lets the DaemonMessage superclass fill byteStream and
 * opOffset. It then checks the operation tag at opOffset and walks down through the operation's
 * SET to context tag [0], which holds the DaemonResult, and to the optional tag [1], an octet
 * string that is copied into fileContents. The other constructor goes the opposite way, nesting
 * the same fields inside the operation tag, a protocolOpTag context wrapper and an outer SET, so
 * its getRawData output can be fed back to the byte-array constructor. main self-checks both
 * directions.
 */
package com.evnolia.iosg.ceda.asn;

import com.evnolia.iosg.ceda.exceptions.InvalidDaemonMessageException;

import java.util.Arrays;

public class GetCompiledSchemaResult extends DaemonMessage
{
    /**
     * Set in both constructors; the byte-array constructor throws rather than return with this
     * left null.
     */
    protected DaemonResult daemonResult = null;
    /**
     * Stays null when field [1] is absent from the bytes or when null is passed to the second
     * constructor.
     */
    protected byte[] fileContents = null;

    public GetCompiledSchemaResult(byte[] data)
        throws InvalidDaemonMessageException
    {
        // Must come first: every check below indexes byteStream at opOffset, and both come from
        // the superclass constructor given data.
        super(data);

        try
            {
                // Only the one byte at opOffset is compared, so a message for another operation is
                // rejected here before any of its contents are read.
                if( byteStream[opOffset] != getCompiledSchemaResultTag )
                    throw new InvalidDaemonMessageException("Missing expected tag :  getCompiledSchemaResult");

                // dataOffset steps past a tag and its length to the first content byte; here it
                // moves from the operation tag to the SET inside it, for example from index 4 to
                // index 6 in the test message.
                int offset = BerUtilities.dataOffset(byteStream, opOffset);

                if( byteStream[offset] != BerUtilities.LBER_SET )
                    throw new InvalidDaemonMessageException("SET tag missing (1)");

                // offset now marks the start of the SET's contents and is not moved again, so both
                // field searches below start from the same point.
                offset = BerUtilities.dataOffset(byteStream, offset);

                // result is mandatory
                int fieldOffset = BerUtilities.tagOffset(byteStream, (byte) 0xa0, offset);
                // tagOffset gives -1 when the tag is not found, which for the mandatory result
                // ends decoding.
                if( fieldOffset == -1 )
                    throw new InvalidDaemonMessageException("Missing expected tag :  result[0]");

                fieldOffset = BerUtilities.dataOffset(byteStream, fieldOffset);

                // DaemonResult parses its own encoding starting at the content of tag [0]; any
                // exception it throws that is not already an InvalidDaemonMessageException is
                // rewrapped by the catch below.
                daemonResult = new DaemonResult(byteStream, fieldOffset);

                // fileContents is optional
                fieldOffset = BerUtilities.tagOffset(byteStream, (byte) 0xa1, offset);
                // Returning here is normal: fileContents stays null and the object is complete
                // with only the result.
                if( fieldOffset == -1 )
                    return;

                // step into the context-specific tag to reach the octet string
                fieldOffset = BerUtilities.dataOffset(byteStream, fieldOffset);
                // The length is read from the octet string header before stepping past it, because
                // the copy needs the content size; in the test message that header declares 10,
                // giving a ten-byte array.
                int length = BerUtilities.getLengthField(byteStream, fieldOffset);
                fieldOffset = BerUtilities.dataOffset(byteStream, fieldOffset);
                
                fileContents = new byte[length];
                // The copy makes fileContents independent of byteStream; an offset or length that
                // runs past the array makes arraycopy throw, and the generic catch turns that into
                // InvalidDaemonMessageException.
                System.arraycopy(byteStream, fieldOffset, fileContents, 0, length);
            }
        catch( InvalidDaemonMessageException msgE )
            {
                // Rethrown unchanged so its specific message is not replaced by the generic
                // wrapping below.
                throw msgE;
            }
        catch( Exception e )
            {
                // Any other failure, such as an index past the end of a truncated array, is
                // reported as an invalid message carrying the original exception's message text.
                throw new InvalidDaemonMessageException(e.getMessage());
            }
    }

    /**
     * daemonResult must not be null, since its raw data is encoded unconditionally; a null
     * newFileContents simply leaves field [1] out of the encoding.
     */
    public GetCompiledSchemaResult(DaemonResult daemonResult, byte[] newFileContents)
    {
        this.daemonResult = daemonResult;

        // copy the provided byte array into the fileContents field before using the provided
        // daemonResult and newFileContents parameters to create byteStream.  
        if( newFileContents != null )
            {
                fileContents = new byte[newFileContents.length];
                System.arraycopy(newFileContents, 0, fileContents, 0, newFileContents.length);
            }

        
        
        // The result's own encoding goes inside constructed context tag [0], which begins a new
        // SET for the operation's fields.
        byte[] dResult = BerUtilities.encodeSet(
                             BerUtilities.encodeContextSpecific(
                                 daemonResult.getRawData(), (byte) 0, true));
        
        // Add the fileContents field to the encoded message, if there is one
        if( newFileContents != null )
            {
                // The payload is wrapped as an OCTET STRING inside context tag [1] and added to
                // the SET holding the result; this is the shape the byte-array constructor reads
                // back when it looks for field [1].
                dResult = BerUtilities.appendToSetOrSequence(dResult,
                              BerUtilities.encodeContextSpecific(
                                  BerUtilities.buildTLV(BerUtilities.LBER_OCTETSTRING, newFileContents),
                                  (byte) 1, true));
            }
        
        // The same outer nesting the byte-array constructor expects: the operation tag around the
        // SET, context tag protocolOpTag around that, and a SET outermost.
        byteStream = BerUtilities.encodeSet(
                         BerUtilities.encodeContextSpecific(
                             BerUtilities.buildTLV(getCompiledSchemaResultTag, dResult),
                             protocolOpTag, true));
    }

    public DaemonResult getDaemonResult()
    {
        return daemonResult;
    }
    
    public byte[] getFileContents()
    {
        // Returns the stored array itself, not a copy, or null when there is no payload.
        return fileContents;
    }

    
    /**
     * Decodes a hand-built message and checks its fields. It then builds a message from values,
     * re-decodes its getRawData output and checks the same fields, printing a pass count at the
     * end.
     */
    public static void main(String[] args)
    {
        int errorCount = 0;
        int testCount = 0;
        
        // tbyte[] is a high level Ber encoded message with a Result value of 0,
        // and file contents of byte[] broken down like so :
        
        // 0x31   Set
        // 0x1d   length 29
        //  0xa0  tag 0
        //  0x1b  length 27
        //  0x6e  tag getCompiledSchemaResult
        //  0x19  length 25
        //   0x31   Set   (begin contents of getCompiledSchemaResult)
        //   0x17  length 23
        //    0xa0  tag 0  (result)
        //    0x07  length 7 (result)
        //     0x31  Set   (begin Daemonresult )
        //     0x05  length 5
        //      0xa0  tag 0  (resultcode)
        //      0x03  length 3
        //      0x0a  tag 10 enumerated value     
        //      0x01  length 1
        //      0x00  value 0            (end resultcode)  (end Daemonresult)
        //
        //    0xa1  tag 1 (fileContents)
        //    0x0c  length 12
        //    0x04  tag OctetString
        //    0x0a  length 10
        // 0x0102030405060708090a  values 1 to 10


        byte tbyte[] =
        {
            (byte) 0x31, (byte) 0x1d, (byte) 0xa0, (byte) 0x1b, (byte) 0x6e, 
            (byte) 0x19, (byte) 0x31, (byte) 0x17, (byte) 0xa0, (byte) 0x07,
            (byte) 0x31, (byte) 0x05, (byte) 0xa0, (byte) 0x03, (byte) 0x0a,
            (byte) 0x01, (byte) 0x00, (byte) 0xa1, (byte) 0x0c, (byte) 0x04,
            (byte) 0x0a,

        (byte) 0x01, (byte) 0x02, (byte) 0x03, (byte) 0x04, (byte) 0x05,
        (byte) 0x06, (byte) 0x07, (byte) 0x08, (byte) 0x09, (byte) 0x0a
        };

        GetCompiledSchemaResult msg;

        int resultCode = 0;

        testCount++;
        String testIdBytes = "'test c-tor(byte[])'";
        msg = null;
        resultCode = 0;
        // Expected payload, matching the ten content bytes listed at the end of tbyte.
        byte[] fileBuf =
            {
                (byte) 1, (byte) 2, (byte) 3, (byte) 4, (byte) 5,
                (byte) 6, (byte) 7, (byte) 8, (byte) 9, (byte) 10
            };
        try
            {
                msg = new GetCompiledSchemaResult(tbyte);
            }
        catch( Exception e )
            {
                errorCount++;
                System.out.println("Error in test " + testIdBytes + "\n " + e);
            }


        testCount++;
        testIdBytes = "'test daemon message from c-tor(byte[])'";
        try
            {
                // If the first test failed, msg is null, so this check and the later ones fail
                // through their caught exception and are counted as errors.
                DaemonResult daemonResult = msg.getDaemonResult();
                if( daemonResult.getResultCode() != resultCode )
                    {
                        errorCount++;
                        System.out.println("Test " + testIdBytes + " failed, daemonResult returned : ");
                        System.out.println("resultcode   : " + daemonResult.getResultCode());
                    }
            }
        catch( Exception e )
            {
                errorCount++;
                System.out.println("Error in test " + testIdBytes + "\n " + e);
            }

        testCount++;
        testIdBytes = "'test GetCompiledSchemaResult filecontents from c-tor(byte[])'";
        try
            {
                byte[] rawValue = msg.getFileContents();
                // Arrays.equals compares both length and content; a null rawValue fails it and
                // then throws at rawValue.length, which the catch counts as one error.
                if( !Arrays.equals(rawValue, fileBuf))
                    {
                        System.out.println("Test " + testIdBytes + " failed, returned info was :");
                        for( int i = 0; i < rawValue.length; i++ )
                        System.out.print(BerUtilities.byteToHex(rawValue[i]) + "  ");
                    System.out.println();
                    System.out.println("Expected data was :");
                    for( int i = 0; i < fileBuf.length; i++ )
                        System.out.print(BerUtilities.byteToHex(fileBuf[i]) + "  ");
                    System.out.println();
                    System.out.println();
                    errorCount++;
                }
            }
        catch( Exception e )
            {
                errorCount++;
                System.out.println("Error in test " + testIdBytes + "\n " + e);
            }

        testCount++;
        resultCode = 0;
        // A sixteen-byte payload for the round trip; its values only have to come back unchanged
        // after encoding and decoding.
        fileBuf = new byte[] {(byte) 0x63, (byte) 0x62, (byte) 0x61, (byte) 0x60, (byte) 0x5f, (byte) 0x5e, (byte) 0x5d, (byte) 0x5c, (byte) 0x5b, (byte) 0x01, (byte) 0x02, (byte) 0x03, (byte) 0x22, (byte) 0x36, (byte) 0x06, (byte) 0x06};

        String testIdCtor = "'test c-tor(DaemonResult,String)'";
        try
            {
                DaemonResult daemonResult = new DaemonResult(resultCode, null);
                msg = new GetCompiledSchemaResult(daemonResult, fileBuf);
            }
        catch (Exception e)
            {
                errorCount++;
                System.out.println("Error in test " + testIdCtor + "\n " + e);
            }

        testCount++;
        String rawtest = "'rebuild object from getRawData'";
        try
            {
                // Replaces msg with an object decoded from its own encoding, so the checks below
                // exercise the encoder and decoder together.
                msg = new GetCompiledSchemaResult(msg.getRawData());
            }
        catch (Exception e)
            {
                errorCount++;
                System.out.println("Error in test " + rawtest + "\n " + e);
            }

        testCount++;
        String testId = "'test daemonmessage from c-tor(DaemonResult,String)'";
        try
            {
                DaemonResult daemonResult = msg.getDaemonResult();
                if( daemonResult.getResultCode() != resultCode )
                    {
                        errorCount++;
                        System.out.println("Test " + testId + " failed, daemonResult returned : ");
                        System.out.println("resultcode   : " + daemonResult.getResultCode());
                    }
            }
        catch( Exception e )
            {
                errorCount++;
                System.out.println("Error in test " + testId + "\n " + e);
            }

        testCount++;
        String testId2 = "'test GetCompiledSchemaResult filecontents from c-tor(DaemonResult,String)'";
        try
            {
                byte[] rawValue = msg.getFileContents();
                if( !Arrays.equals(rawValue, fileBuf))
                    {
                        System.out.println("Test " + testId2 + " failed, returned info was :");
                        for( int i = 0; i < rawValue.length; i++ )
                        System.out.print(BerUtilities.byteToHex(rawValue[i]) + "  ");
                    System.out.println();
                    System.out.println("Expected data was :");
                    for( int i = 0; i < fileBuf.length; i++ )
                        System.out.print(BerUtilities.byteToHex(fileBuf[i]) + "  ");
                    System.out.println();
                    System.out.println();
                    errorCount++;
                }
            }
        catch( Exception e )
            {
                errorCount++;
                System.out.println("Error in test " + testId2 + "\n " + e);
            }

        
        System.out.print("Test of GetCompiledSchemaResult 1.0 : ");
        if( errorCount == 0 )
            System.out.println("All " + testCount + " tests passed.");
        else
            System.out.println("**** Only " + (testCount - errorCount) + " tests out of " + testCount + " passed ****");
    }

}
