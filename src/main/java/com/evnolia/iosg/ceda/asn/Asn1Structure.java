/*
 * Checks one BER element (tag, length, value) against an expected tag and its own encoded length,
 * then keeps a copy of it in byteStream. Subclasses call a checking constructor and then read
 * byteStream. The static helpers compare whole arrays or equal-length ranges of two arrays.
 */
package com.evnolia.iosg.ceda.asn;

import java.io.Serializable;
import java.util.Arrays;

public abstract class Asn1Structure
    implements Serializable
{

    // The raw encoded data.
    protected byte[] byteStream = null;

    protected Asn1Structure()
    {
    }

    /**
     * The array must hold exactly one element with nothing after it, or the length check rejects
     * it.
     */
    protected Asn1Structure(
            byte[] raw,
            byte tag )
            throws IllegalArgumentException
    {
        this(raw, 0, raw.length, tag);
    }

    /**
     * The checks run in order: at least a tag and one length byte, the slice lies inside raw, the
     * expected tag is at offset, and the encoded total equals length. Example: raw
     * {4,3,'a','b','c'}, offset 0, length 5, tag 4 passes, since getComponentLength gives 2+3 = 5.
     */
    protected Asn1Structure(
            byte[] raw,
            int offset,
            int length,
            byte tag )
            throws IllegalArgumentException
    {

        // Is the raw data byte long enough?
        if (length < 2)
        {
            throw new IllegalArgumentException("Octet stream is not long enough");
        }

        if (length + offset > raw.length)
        {
            throw new IllegalArgumentException("Octet stream is not long enough");

        }

        if (raw[offset] != tag)
        {
            throw new IllegalArgumentException("Missing expected tag : ");
        }

        // Does the length of raw match the length field in the chunk.
        if (BerUtilities.getComponentLength(raw, offset) != (length))
        {
            throw new IllegalArgumentException("Encoded length does not match length of supplied array");
        }

        // Save the byte stream.
        byteStream = new byte[length];
        try
        {
            System.arraycopy(raw, offset, byteStream, 0, length);
        } catch (Exception e)
        {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /**
     * Returns the field itself, so changes the caller makes show in this object; it is null after
     * the no-argument constructor.
     */
    public byte[] getRawData()
    {
        return byteStream;
    }

    protected static final boolean identicalByteStream(
            byte[] one,
            byte[] two )
    {
        return Arrays.equals(one, two);
    }

    /**
     * Returns false when either range runs past its array; a length of zero returns true.
     */
    protected static final boolean identicalByteStream(
            byte[] one,
            int offset1,
            byte[] two,
            int offset2,
            int length )
    {
        if (offset1 + length > one.length)
        {
            return false;
        }

        if (offset2 + length > two.length)
        {
            return false;
        }

        for (int i = 0; i < length; i++)
        {
            if (one[offset1] != two[offset2]) return false;
            offset1++;
            offset2++;
        }

        return true;
    }
}
