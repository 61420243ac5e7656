/*
 * Builds and checks a request message whose operation tag carries no content. The no-argument
 * constructor encodes an empty operation inside the usual protocolOpTag context tag and outer SET.
 * The byte-array constructor lets the DaemonMessage superclass set byteStream and opOffset, then
 * accepts the data only if the tag at opOffset is the expected one and its length field is zero.
 * main decodes a fixed message and round-trips a built one.
 */
package com.evnolia.iosg.ceda.asn;

import com.evnolia.iosg.ceda.exceptions.InvalidDaemonMessageException;

public class ListSchemaFilesRequest extends DaemonMessage
{
    public ListSchemaFilesRequest()
    {
        // the listSchemaFilesRequest tag, with no contents
        byteStream = BerUtilities.encodeSet(
                         BerUtilities.encodeContextSpecific(
                             BerUtilities.buildTLV(listSchemaFilesRequestTag, new byte[] {}),
                                protocolOpTag, true));
    }

    public ListSchemaFilesRequest(byte[] data)
        throws InvalidDaemonMessageException
    {
        super(data);

        try
            {
                if( byteStream[opOffset] != listSchemaFilesRequestTag )
                    throw new InvalidDaemonMessageException("Missing expected tag :  listSchemaFilesRequest");

                // Any content makes the message invalid, because this request has no fields; a
                // failure while reading the length becomes InvalidDaemonMessageException through
                // the catch below.
                int len = BerUtilities.getLengthField(byteStream, opOffset);
                if( len != 0 )
                    throw new InvalidDaemonMessageException("Invalid value found :  length!=0");
            }
        catch( InvalidDaemonMessageException msgE )
            {
                throw msgE;
            }
        catch( Exception e )
            {
                throw new InvalidDaemonMessageException(e.getMessage());
            }
    }

    public static void main(String[] args)
    {
        int errorCount = 0;
        int testCount = 0;

        ListSchemaFilesRequest msg;

        testCount++;
        String testIdbytes = "'test c-tor(byte[])'";

        msg = null;
        byte[] tbytes =
            {
                (byte) 0x31, (byte) 0x04, (byte) 0xa0,
                (byte) 0x02, (byte) 0x45, (byte) 0x00
            };
        try
            {
                msg = new ListSchemaFilesRequest(tbytes);
            }
        catch (Exception e)
            {
                errorCount++;
                System.out.println("Error in test " + testIdbytes + ": " + e);
            }

        testCount++;
        String testIdCtor = "'test c-tor()'";
        try
            {
                msg = new ListSchemaFilesRequest();
                // The built message's encoding must pass the byte-array constructor's tag and
                // zero-length checks; the decoded object itself is discarded.
                new ListSchemaFilesRequest(msg.getRawData());
            }
        catch (Exception e)
            {
                errorCount++;
                System.out.println("Error in test " + testIdCtor + ": " + e);
            }

        System.out.print("Test of ListSchemaFilesRequest 1.0 : ");

        if( errorCount == 0 )
            System.out.println("All " + testCount + " tests passed.");
        else
            System.out.println("**** Only " + (testCount - errorCount) + " tests out of " + testCount + " passed ****");

    }

}
