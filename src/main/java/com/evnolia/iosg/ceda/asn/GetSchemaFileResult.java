/*
 * Decodes and builds the reply to a schema file request: a DaemonResult, a filename and optional
 * file contents, held as context tags [0], [1] and [2] inside the operation's SET. The byte-array
 * constructor relies on the DaemonMessage superclass to set byteStream and opOffset and checks the
 * operation tag. It then finds each field from the start of the SET contents, failing if [0] or
 * [1] is absent and leaving fileContents null if [2] is. The three-argument constructor validates
 * its inputs and encodes the same layout with the same outer wrapping, so its getRawData output
 * can be decoded again. main exercises both paths.
 */
package com.evnolia.iosg.ceda.asn;

import com.evnolia.iosg.ceda.exceptions.InvalidDaemonMessageException;

public class GetSchemaFileResult extends DaemonMessage
{
    /**
     * Required in both directions: decoding fails without tag [1], and the value constructor
     * rejects null or empty.
     */
    protected String filename      = null;
    /**
     * Optional; null when tag [2] is absent or when null was passed in, in which case no [2] field
     * is encoded.
     */
    protected String fileContents  = null;
    protected DaemonResult daemonResult = null;

    public GetSchemaFileResult(byte[] data)
        throws InvalidDaemonMessageException
    {
        // Fills byteStream and opOffset, which every offset below starts from.
        super(data);

        try
        {
            // A message for a different operation fails this one-byte tag check before any field
            // is parsed.
            if( byteStream[opOffset] != getSchemaFileResultTag )
                throw new InvalidDaemonMessageException("Missing expected tag :  getSchemaFileResult");

            int offset = BerUtilities.dataOffset(byteStream, opOffset);

            if( byteStream[offset] != BerUtilities.LBER_SET )
                throw new InvalidDaemonMessageException("SET tag missing (1)");

            // offset now marks the start of the SET contents and is reused as the starting point
            // for all three field searches.
            offset = BerUtilities.dataOffset(byteStream, offset);

            // result is mandatory
            int fieldOffset = BerUtilities.tagOffset(byteStream, (byte) 0xa0, offset);
            if( fieldOffset == -1 )
                throw new InvalidDaemonMessageException("Missing expected tag :  result[0]");

            // Steps past tag [0] and its length so that DaemonResult begins parsing at its own
            // encoding.
            fieldOffset = BerUtilities.dataOffset(byteStream, fieldOffset);

            // Decoded first because the result is mandatory; a parse failure here ends
            // construction before the filename is read.
            daemonResult = new DaemonResult(byteStream, fieldOffset);

            // filename is mandatory
            fieldOffset = BerUtilities.tagOffset(byteStream, (byte) 0xa1, offset);
            if( fieldOffset == -1 )
                throw new InvalidDaemonMessageException("Requested field not present filename[1]");

            fieldOffset = BerUtilities.dataOffset(byteStream, fieldOffset);

            // getString reads the encoded string at the content of tag [1]; an empty name is
            // accepted on this path.
            filename = BerUtilities.getString(byteStream, fieldOffset);

            // fileContents is optional
            fieldOffset = BerUtilities.tagOffset(byteStream, (byte) 0xa2, offset);
            // Absent file contents are normal: the constructor returns with fileContents still
            // null.
            if( fieldOffset == -1 )
                return;
            
            fieldOffset = BerUtilities.dataOffset(byteStream, fieldOffset);
            
            // Read as text in the same way as the filename, so this reply returns its contents as
            // a String, whereas the compiled-schema reply returns raw bytes.
            fileContents = BerUtilities.getString(byteStream, fieldOffset);
        }
        catch( InvalidDaemonMessageException msgE )
            {
                // Kept as is so its specific message survives.
                throw msgE;
            }
        catch( Exception e )
            {
                // Any other exception, such as an index past the end of a truncated array, is
                // reported as an invalid message with the original text.
                throw new InvalidDaemonMessageException(e.getMessage());
            }
    }

    /**
     * Validation happens before any field is assigned, so a rejected call sets nothing;
     * fileContents may be null, and then it is left out of the encoding.
     */
    public GetSchemaFileResult(DaemonResult daemonResult, String filename, String fileContents)
        throws InvalidDaemonMessageException
    {
        if( daemonResult == null )
            throw new InvalidDaemonMessageException("Bad construction parameters daemonResult==null");
        if( filename == null )
            throw new InvalidDaemonMessageException("Bad construction parameters filename==null");
        if( filename.length() == 0 )
            throw new InvalidDaemonMessageException("Bad construction parameters filename==\"\"");

        this.filename = filename;
        this.fileContents = fileContents;
        this.daemonResult = daemonResult;

        // The result's own encoding goes inside constructed context tag [0].
        byte[] dResult = BerUtilities.encodeContextSpecific(
                             daemonResult.getRawData(), (byte) 0, true);

        // The filename is encoded as a string and placed inside context tag [1].
        byte[] fn = BerUtilities.encodeContextSpecific(
                        BerUtilities.encodeOctetString(filename),
                            (byte) 1, true);

        // The [0] field is first wrapped in a SET and [1] is then appended, giving a SET that
        // holds the mandatory fields in tag order.
        dResult = BerUtilities.appendToSetOrSequence(BerUtilities.encodeSet(dResult), fn);

        if( fileContents != null )
            {
                byte[] fc = BerUtilities.encodeContextSpecific(
                                BerUtilities.encodeOctetString(fileContents),
                                        (byte) 2, true);
                // The optional [2] field is appended last and only when contents were given, so a
                // null stays null after a round trip.
                dResult = BerUtilities.appendToSetOrSequence(dResult, fc);
            }

        // Outer wrapping shared with the other messages: the operation tag around the SET, context
        // tag protocolOpTag around that, and a SET outermost.
        byteStream = BerUtilities.encodeSet(
                       BerUtilities.encodeContextSpecific(
                           BerUtilities.buildTLV(getSchemaFileResultTag, dResult),
                               protocolOpTag, true));
    }

    public DaemonResult getDaemonResult()
        {
            return daemonResult;
        }

    public String getFileContents()
        {
            // Null when the message had no [2] field.
            return fileContents;
        }

    public String getFilename()
        {
            return filename;
        }

    
    /**
     * Decodes the fixed message and checks the result code, filename and contents. It then
     * round-trips a value-built message through getRawData and checks the same three values.
     */
    public static void main(String[] args)
        {
            int errorCount = 0;
            int testCount = 0;

            // tbyte[] is a high level Ber encoded message with a daemon Result value of 0,
            // a filename of x500.sc and file contents of "file contents", broken down like so :

            // 0x31   Set
            // 0x2b   length 43
            //     0xa0 tag 0
            //      0x29  length 41
            //       0x68  tag getSchemaFileResult
            //       0x27  length 39
            //        0x31  Set   (begin contents of getSchemaFileResult)
            //        0x25 length 37
            //         0xa0  tag 0  (result)
            //          0x07  length 7 (result)
            //           0x31  Set   (daemon result)
            //            0x05  length 5 (daemon result)
            //             0xa0  tag 0  (resultcode)
            //             0x03  length 3
            //              0x0a  tag 10 enumerated value
            //              0x01  length 1
            //               0x00  value 0 (resultcode)
            //         0xa1 filename
            //           0x09 length 9
            //            0x04 OCTET STRING
            //            0x07 length 7
            //             0x78, 0x35, 0x30, 0x30, 0x2e, 0x73, 0x63  x500.sc
            //        0xa2 filecontents
            //          0x0f length 15
            //           0x04 OCTET STRING
            //           0x0d length 13
            //            0x66 0x69 0x6c  0x65  0x20  0x63  0x6f  0x6e  0x74  0x65  0x6e  0x74  0x73
            //              f   i    l     e    sp    c    o     n    t     e     n     t     s

            byte tbyte[] =
                {
                    (byte) 0x31, (byte) 0x2b, (byte) 0xa0, (byte) 0x29, (byte) 0x68,
                    (byte) 0x27, (byte) 0x31, (byte) 0x25, (byte) 0xa0, (byte) 0x07,
                    (byte) 0x31, (byte) 0x05, (byte) 0xa0, (byte) 0x03, (byte) 0x0a,
                    (byte) 0x01, (byte) 0x00, (byte) 0xa1, (byte) 0x09, (byte) 0x04,
                    (byte) 0x07, (byte) 0x78, (byte) 0x35, (byte) 0x30, (byte) 0x30,
                    (byte) 0x2e, (byte) 0x73, (byte) 0x63,
                    (byte) 0xa2,   // filecontents
                    (byte) 0x0f,   // 15
                    (byte) 0x04,   // String
                    (byte) 0x0d,
                    (byte) 0x66,
                    (byte) 0x69, (byte) 0x6c,
                    (byte) 0x65, (byte) 0x20, (byte) 0x63, (byte) 0x6f, (byte) 0x6e, (byte) 0x74,
                    (byte) 0x65, (byte) 0x6e, (byte) 0x74, (byte) 0x73
                };

            GetSchemaFileResult msg;

            testCount++;
            String testIdBytes = "'test c-tor(byte[])'";
            msg = null;
            int resultCode = 0;

            // Expected decoded values for tbyte, as listed in the comment above it.
            String filename     = "x500.sc";
            String fileContents = "file contents";

            try
                {
                    msg = new GetSchemaFileResult(tbyte);
                }
            catch( Exception e )
            {
                errorCount++;
                System.out.println("Error in test " + testIdBytes + "\n " + e);
            }

            testCount++;
            String testIdNested = "'test daemon message from c-tor(byte[])'";
            try
                {
                    // If decoding failed, msg is null, so this check and the following ones throw
                    // and each is counted as an error by its catch.
                    DaemonResult daemonResult = msg.getDaemonResult();
                    if( daemonResult.getResultCode() != resultCode )
                        {
                            errorCount++;
                            System.out.println("Test " + testIdNested + " failed, daemonResult returned : ");
                            System.out.println("resultcode   : " + daemonResult.getResultCode());
                        }
                }
            catch( Exception e )
            {
                errorCount++;
                System.out.println("Error in test " + testIdNested + "\n " + e);
            }

            testCount++;
            String testIdBytes2 = "'test GetSchemaFileResult filename from c-tor(byte[])'";
            try
                {
                    // Here equals is called on the returned name, so a null name throws and is
                    // counted by the catch rather than by the if.
                    if( !msg.getFilename().equals(filename) )
                        {
                            errorCount++;
                            System.out.print("Test " + testIdBytes2 + " failed, returned info was :");
                            System.out.println((msg.getFilename()));
                        }
                }
            catch( Exception e )
            {
                errorCount++;
                System.out.println("Error in test " + testIdBytes2 + "\n " + e);
            }

            testCount++;
            String testIdBytes3 = "'test GetSchemaFileResult filecontents from c-tor(byte[])'";
            try
                {
                    // Calling equals on the expected string makes a null getFileContents result an
                    // ordinary failure rather than an exception.
                    if( !fileContents.equals(msg.getFileContents()) )
                        {
                            errorCount++;
                            System.out.println("Test " + testIdBytes3 + " failed, returned info was :");
                            System.out.println((msg.getFileContents()));
                        }
                }
            catch( Exception e )
            {
                errorCount++;
                System.out.println("Error in test " + testIdBytes3 + "\n " + e);
            }


            testCount++;
            String testIdCtor = "'test c-tor(DaemonResult,String,String)'";
            try
                {
                    resultCode = 0;
                    filename = "another.sc";
                    // Contents with embedded newlines check that multi-line text survives encoding
                    // and decoding.
                    fileContents = "Here is the contents\nof the second file we're using\n";
                    DaemonResult daemonResult = new DaemonResult(resultCode, null);
                    msg = new GetSchemaFileResult(daemonResult, filename, fileContents);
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
                    // Rebuilding from getRawData means the checks that follow exercise the encoder
                    // and decoder together.
                    msg = new GetSchemaFileResult(msg.getRawData());
                }
            catch (Exception e)
                {
                    errorCount++;
                    System.out.println("Error in test " + rawtest + "\n " + e);
                }

            testCount++;
            String testIdNested2 = "'test daemonmessage from c-tor(DaemonResult,String,String)'";
            try
                {
                    DaemonResult daemonResult = msg.getDaemonResult();
                    if( daemonResult.getResultCode() != resultCode )
                        {
                            errorCount++;
                            System.out.println("Test " + testIdNested2 + " failed, daemonResult returned : ");
                            System.out.println("resultcode   : " + daemonResult.getResultCode());
                        }
                }
            catch( Exception e )
            {
                errorCount++;
                System.out.println("Error in test " + testIdNested2 + "\n " + e);
            }

            testCount++;
            String testIdBytes4 = "'test GetSchemaFileResult filename from c-tor(DaemonResult,String,String)'";
            try
                {
                    if( !filename.equals(msg.getFilename()) )
                        {
                            errorCount++;
                            System.out.print("Test " + testIdBytes4 + " failed, returned info was :");
                            System.out.println((msg.getFilename()));
                        }
                }
            catch( Exception e )
            {
                errorCount++;
                System.out.println("Error in test " + testIdBytes4 + "\n " + e);
            }

            testCount++;
            String testIdBytes5 = "'test GetSchemaFileResult filecontents from c-tor(DaemonResult,String,String)'";
            try
                {
                    if( !fileContents.equals(msg.getFileContents()) )
                        {
                            errorCount++;
                            System.out.println("Test " + testIdBytes5 + " failed, returned info was :");
                            System.out.println((msg.getFileContents()));
                        }
                }
            catch( Exception e )
            {
                errorCount++;
                System.out.println("Error in test " + testIdBytes5 + "\n " + e);
            }


            System.out.print("Test of GetSchemaFileResult 1.0 : ");

            if( errorCount == 0 )
                System.out.println("All " + testCount + " tests passed.");
            else
                System.out.println("**** Only " + (testCount - errorCount) + " tests out of " + testCount + " passed ****");

        }

}
