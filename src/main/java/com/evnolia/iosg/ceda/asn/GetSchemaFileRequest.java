/*
 * Decodes and builds a request message that names one file by a non-empty string. The byte-array
 * constructor checks the operation tag found through the superclass's opOffset, steps into the
 * operation's SET and reads the string from context tag [0]. The String constructor nests that
 * string in the same tags, so its getRawData output decodes back to the same filename. main checks
 * a hand-built message and a round trip.
 */
package com.evnolia.iosg.ceda.asn;

import com.evnolia.iosg.ceda.exceptions.InvalidDaemonMessageException;

public class GetSchemaFileRequest extends DaemonMessage
{
    /**
     * Non-null and non-empty once either constructor returns normally.
     */
    protected String filename = null;

    public GetSchemaFileRequest(byte[] data)
        throws InvalidDaemonMessageException
    {
        super(data);

        try
        {
            if( byteStream[opOffset] != getSchemaFileRequestTag )
                throw new InvalidDaemonMessageException("Missing expected tag :  getSchemaFileRequest");

            // Steps from the operation tag, past its length, to the SET that holds the fields.
            int offset = BerUtilities.dataOffset(byteStream, opOffset);

            if( byteStream[offset] != BerUtilities.LBER_SET )
                throw new InvalidDaemonMessageException("SET tag missing (1)");
                
            offset = BerUtilities.dataOffset(byteStream, offset);

            // Searched from the start of the SET contents; -1 means the mandatory [0] field is
            // absent.
            int fieldOffset = BerUtilities.tagOffset(byteStream, (byte) 0xa0, offset);
            if( fieldOffset == -1 )
                throw new InvalidDaemonMessageException("Missing expected tag :  operation[0]");
                
            fieldOffset = BerUtilities.dataOffset(byteStream, fieldOffset);
                
            // getString reads the encoded string at the content of tag [0]; an empty result is
            // rejected, matching the String constructor's rule.
            filename = BerUtilities.getString(byteStream, fieldOffset);
            if( filename.length() == 0 )
                throw new InvalidDaemonMessageException("Invalid value found :  filename empty");
            
        }
        catch( InvalidDaemonMessageException msgE )
            {
                throw msgE;
            }
        catch( Exception e )
            {

                // Lower-level failures, for example reading past the end of a short array, become
                // InvalidDaemonMessageException with the original message text.
                throw new InvalidDaemonMessageException(e.getMessage());
            }
    }

    public GetSchemaFileRequest(String filename)
        throws InvalidDaemonMessageException
    {
        // Both checks run before any field is set or any encoding is built, so a rejected call
        // leaves nothing half-made.
        if( filename == null )
            throw new InvalidDaemonMessageException("Bad construction parameters filename==null");
        if( filename.length() == 0 )
            throw new InvalidDaemonMessageException("Bad construction parameters filename==\"\"");
        
        this.filename = filename;

        // The filename becomes an encoded string and then goes inside constructed context tag [0]
        // within a SET, the layout the byte-array constructor reads.
        final byte[] fn = BerUtilities.encodeOctetString(filename);
        final byte[] encodedGetSchemaFileRequestSet = BerUtilities.encodeSet(
                                                          BerUtilities.encodeContextSpecific(fn,
                                                              (byte) 0, true));
        // Outer wrapping shared with the other messages: the operation tag, then context tag
        // protocolOpTag, then a SET.
        byteStream = BerUtilities.encodeSet(
                         BerUtilities.encodeContextSpecific(
                             BerUtilities.buildTLV(getSchemaFileRequestTag, encodedGetSchemaFileRequestSet),
                                 protocolOpTag, true));
    }


    public String getFilename()
        {
            return filename;
        }

    /**
     * Self-check of decoding a fixed message and of a String-built round trip.
     */
    public static void main(String[] args)
        {
            int errorCount = 0;
            int testCount = 0;

            GetSchemaFileRequest msg;

            testCount++;
            String testIdBytes = "'test c-tor(byte[])'";
            msg = null;

            byte[] tbyte =
                {
                    (byte) 0x31, (byte) 0x11,    // op Set
                    (byte) 0xa0, (byte) 0x0f,    // fieldOffset 0
                    (byte) 0x67, (byte) 0x0d,    //getSchemaFileRequest
                    (byte) 0x31, (byte) 0x0b,    // begin contents
                    (byte) 0xa0, (byte) 0x09,    // filename
                    (byte) 0x04, (byte) 0x07,    //octet string
                    (byte) 0x78, (byte) 0x35, (byte) 0x30, (byte) 0x30, (byte) 0x2e, (byte) 0x73, (byte) 0x63};

            String filename           = "x500.sc";

            try
                {
                    // The decoded name is checked against filename, the value this check expects.
                    msg = new GetSchemaFileRequest(tbyte);
                    if( !filename.equals(msg.getFilename()) )
                        {
                            errorCount++;
                            System.out.println("Test " + testIdBytes + " failed, returned values were :");
                            System.out.println("filename : " + msg.getFilename());
                        }
                }
            catch( Exception e )
            {
                errorCount++;
                System.out.println("Error in test " + testIdBytes + ": " + e);
            }

            testCount++;
            String testIdCtor = "'test c-tor(filename)'";
            filename = "dxd_schema.sc";
            try
                {
                    Asn1Structure t1msg;
                    t1msg = new GetSchemaFileRequest(filename);
                    // Decoding the first message's getRawData output shows that the encoder's
                    // layout matches what the decoder reads.
                    GetSchemaFileRequest t2msg = new GetSchemaFileRequest(t1msg.getRawData());
                    if( !filename.equals(t2msg.getFilename()) )
                        {
                            errorCount++;
                            System.out.println("Test " + testIdCtor + " failed, returned values were :");
                            System.out.println("filename : " + t2msg.getFilename());
                        }
                }
            catch( Exception e )
            {
                errorCount++;
                System.out.println("Error in test " + testIdCtor + ": " + e);
            }

            System.out.print("Test of GetSchemaFileRequest 1.0 : ");
            if( errorCount == 0 )
                System.out.println("All " + testCount + " tests passed.");
            else
                System.out.println("**** Only " + (testCount - errorCount) + " tests out of " + testCount + " passed ****");
        }

}
