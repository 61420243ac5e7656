/*
 * Decodes an authenticate request from byteStream as set up by the DaemonMessage constructor. At
 * opOffset it expects tag 0x60 (application, constructed, 0), then a SET. It searches the SET's
 * members for context tag [0] (0xA0) and reads the INTEGER inside it into protocolVersion. Any
 * failure comes out as InvalidDaemonMessageException.
 */
package com.evnolia.iosg.ceda.asn;

import com.evnolia.iosg.ceda.exceptions.InvalidDaemonMessageException;

public abstract class AuthenticationRequest
    extends DaemonMessage
{
    /**
     * Stays -1 when the no-argument constructor is used.
     */
    protected int protocolVersion = -1;

    protected final static byte simpleAuthenticationChoice = 0;

    protected AuthenticationRequest()
    {
    }

    public AuthenticationRequest(
            byte[] raw )
            throws InvalidDaemonMessageException
    {
        super(raw);
        try
        {

            if (byteStream[opOffset] != BerUtilities.LBER_CLASS_APPLICATION + BerUtilities.LBER_CONSTRUCTED + 0)
            {
                throw new InvalidDaemonMessageException("Missing expected tag :  authenticateRequest");
            }

            int offset = BerUtilities.dataOffset(byteStream, opOffset);

            if (byteStream[offset] != BerUtilities.LBER_SET )
            {
                throw new InvalidDaemonMessageException("SET tag missing (1)");
            }

            // Moves past the SET header onto its first member.
            offset = BerUtilities.dataOffset(byteStream, offset);

            // Find the version
            int vOffset = BerUtilities.tagOffset(byteStream, (byte)(BerUtilities.LBER_CLASS_CONTEXT + BerUtilities.LBER_CONSTRUCTED + 0), offset);

            // tagOffset skips whole sibling elements, so [0] may be at any position in the SET; -1
            // means no match before the array end.
            if (vOffset == -1)
            {
                throw new InvalidDaemonMessageException("Missing expected tag :  version[0]");
            }
            offset = BerUtilities.dataOffset(byteStream, vOffset);

            protocolVersion = BerUtilities.getInteger(byteStream, offset);
        } catch (InvalidDaemonMessageException ex)
        {
            // Rethrown unchanged so its message is kept; other errors, such as an index past the
            // array end, are wrapped below.
            throw ex;
        } catch (Exception e)
        {
            throw new InvalidDaemonMessageException(e.getMessage());
        }
    }

    public int getProtocolVersion()
    {
        return protocolVersion;
    }
}
