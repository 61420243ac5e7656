/*
 * Static BER helpers over byte arrays in which an element starts at an offset with a one-byte tag,
 * then a definite length (short form, or 0x81 to 0x84 followed by big-endian bytes), then its
 * value. The encoders build nested elements through buildTLV and buildLengthBytes, and take an
 * inner element's bytes as their value. The decoders find the value with dataOffset and read
 * lengths with getLengthField or getComponentLength. tagOffset and getMemberCount walk sibling
 * elements by adding component lengths. dump prints a hex listing and an indented tree, and main
 * runs round-trip self-checks.
 */
package com.evnolia.iosg.ceda.asn;

import java.io.PrintStream;
import java.math.BigInteger;

public class BerUtilities
{
    // Universal identifiers.
    public final static byte LBER_SEQUENCE = 48;

    /**
     * 49 is universal tag 17 with the constructed bit 0x20 already set (0x31); SEQUENCE is 16 |
     * 0x20 = 48 in the same way.
     */
    public final static byte LBER_SET = 49;

    public final static byte LBER_BOOLEAN = 1;

    public final static byte LBER_INTEGER = 2;

    public final static byte LBER_BITSTRING = 3;

    public final static byte LBER_OCTETSTRING = 4;

    public final static byte LBER_NULL = 5;

    public final static byte LBER_ENUMERATED = 10;

    // The class bits are in the upper two bits.

    public final static byte LBER_CLASS_UNIVERSAL = 0x00;

    /**
     * The class sits in the top two bits, 0xC0; application class is 01 there.
     */
    public final static byte LBER_CLASS_APPLICATION = (byte) 0x40;

    public final static byte LBER_CLASS_CONTEXT = (byte) 0x80;

    public final static byte LBER_CLASS_PRIVATE = (byte) 0xc0;

    // The universal tags.

    public final static byte LBER_OID = 6;

    public final static byte LBER_PRINTABLESTRING = 19;

    // Bit 5 is the primitive/constructed flag.
    public final static byte LBER_CONSTRUCTED = (byte) 0x20;

    /**
     * orig must start at index 0 and use a definite length. Its value bytes are copied, toAppend
     * is added after them, and the result is re-wrapped with orig's tag, so the length field can
     * grow. Example: {0x31,3,a,b,c} plus {2,1,5} gives {0x31,6,a,b,c,2,1,5}.
     */
    public static final byte[] appendToSetOrSequence(
            byte[] orig,
            byte[] toAppend )
    {
        byte[] expanded = new byte[getLengthField(orig, 0) + toAppend.length];
        System.arraycopy(orig, dataOffset(orig, 0), expanded, 0, getLengthField(orig, 0));
        System.arraycopy(toAppend, 0, expanded, getLengthField(orig, 0), toAppend.length);

        return buildTLV(orig[0], expanded);
    }

    /**
     * Below 128 the length is one byte. Otherwise the result is 0x80+n followed by n big-endian
     * bytes, where n depends on the highest nonzero byte. Example: 389 = 0x0185 gives
     * {0x82,0x01,0x85}, and 200 gives {0x81,0xC8}.
     */
    public final static byte[] buildLengthBytes(
            int iByteLen )
    {

        if (iByteLen < 128)
        {
            return new byte[] {
                    (byte) iByteLen };
        }

        // This default prefix covers 128 to 255, which need one length byte.
        int prefix = 0x081;

        // Splits the length into four bytes; the checks below pick the prefix from the highest
        // nonzero one.
        byte iSizeHigh = (byte) ((iByteLen & 0xff000000) >> 24);
        byte iSizeMiddleHigh = (byte) ((iByteLen & 0x00ff0000) >> 16);
        byte iSizeMiddle = (byte) ((iByteLen & 0x0000ff00) >> 8);
        byte iSizeLow = (byte) (iByteLen & 0x000000ff);

        int numBytes = 2;
        if (iSizeHigh != 0)
        {
            prefix = 0x084;
            numBytes = 5;
        } else if (iSizeMiddleHigh != 0)
        {
            prefix = 0x083;
            numBytes = 4;
        } else if (iSizeMiddle != 0)
        {
            prefix = 0x082;
            numBytes = 3;
        }

        byte[] lenBytes = new byte[numBytes];

        lenBytes[0] = (byte) prefix;

        // The bytes are placed from the end backwards, so with numBytes 3 index 1 gets the middle
        // byte and index 2 the low byte.
        if (numBytes > 4)
        {
            lenBytes[1] = iSizeHigh;
        }

        if (numBytes > 3)
        {
            lenBytes[numBytes - 3] = iSizeMiddleHigh;
        }

        if (numBytes > 2)
        {
            lenBytes[numBytes - 2] = iSizeMiddle;
        }

        lenBytes[numBytes - 1] = iSizeLow;

        return lenBytes;
    }

    /**
     * The tag goes first, then the length field from buildLengthBytes, then a copy of data.
     * Example: tag 4 with 3 data bytes gives {4,3,d0,d1,d2}.
     */
    public static byte[] buildTLV(
            byte nTag,
            byte[] data )
    {
        byte[] lengthField = buildLengthBytes(data.length);
        byte[] buf = new byte[1 + lengthField.length + data.length];

        int offset = 0;
        buf[offset++] = nTag;

        System.arraycopy(lengthField, 0, buf, offset, lengthField.length);

        System.arraycopy(data, 0, buf, offset + lengthField.length, data.length);

        return buf;
    }

    public static final String byteToHex(
            byte b )
    {
        // Masking makes negative bytes print as 80 to FF instead of with a minus sign; for example
        // (byte)-100 gives "9C".
        int val = 0xff & b;
        String out = Integer.toString(val, 16);
        if (out.length() == 1)
        {
            out = "0" + out;
        }
        return out.toUpperCase();
    }

    /**
     * Skips the tag and length bytes. The short form gives offset+2; the long form 0x82 gives
     * offset+4, since two length bytes follow.
     */
    public static final int dataOffset(
            byte[] data,
            int offset )
    {
        // The & 0xFF makes long-form octets compare as 128 to 255 instead of as negative numbers.
        int lengthOctet = data[offset + 1] & 0xFF;
        if (lengthOctet < 0x80)
        {
            return offset + 2;
        } else
        {
            int fieldLength = lengthOctet - 0x80;
            return offset + fieldLength + 2;
        }
    }

    /**
     * Prints each byte with its index, eight per line, then the decoded tree starting at offset 0.
     */
    public static void dump(
            byte[] payload,
            PrintStream out )
    {
        out.println("Raw data :");
        for (int i = 0; i < payload.length; i++)
        {
            out.print("[" + byteToHex((byte) i) + "] = " + byteToHex(payload[i]) + " | ");
            if ((i % 8) == 7)
            {
                out.println();
            }
        }
        out.println();
        out.println("Decoded data:");
        dumpTLV(out, payload, 0, 0);
        out.println();
    }

    /**
     * Elements without bit 0x20 are printed as a leaf with name, length, decoded value and value
     * bytes. Constructed elements print class and tag number, then recurse into each child with
     * margin+1. Any exception ends this branch without output.
     */
    private static void dumpTLV(
            PrintStream out,
            byte[] data,
            int offset,
            int margin )
    {
        try
        {

            byte t = data[offset];
            int len = getLengthField(data, offset);
            int dof = dataOffset(data, offset);

            if ((t & LBER_CONSTRUCTED) == 0)
            {
                for (int i = 0; i < margin; i++)
                {
                    out.print(" ");
                }
                out.print("tag : 0x" + byteToHex(t));
                // The switch uses the whole tag byte, so only universal primitive tags match by
                // name; every other primitive tag goes to default.
                switch (t)
                {
                    case LBER_INTEGER:
                        out.print(" (LBER_INTEGER)");
                    break;

                    case LBER_BOOLEAN:
                        out.print(" (LBER_BOOLEAN)");
                    break;

                    case LBER_BITSTRING:
                        out.print(" (LBER_BITSTRING)");
                    break;

                    case LBER_OCTETSTRING:
                        out.print(" (LBER_OCTETSTRING)");
                    break;

                    case LBER_NULL:
                        out.print(" (LBER_NULL)");
                    break;

                    case LBER_OID:
                        out.print(" (LBER_OID)");
                    break;

                    case LBER_ENUMERATED:
                        out.print(" (LBER_ENUMERATED)");
                    break;

                    case LBER_PRINTABLESTRING:
                        out.print(" (LBER_PRINTABLESTRING)");
                    break;

                    default:
                        // The low five bits hold the tag number and the top two bits the class.
                        byte tagVal = (byte) (t & 0x1f);
                        byte tagClass = (byte) (t & 0xc0);
                        if (tagClass == LBER_CLASS_APPLICATION)
                        {
                            out.print(" APPLICATION");
                        }
                        if (tagClass == LBER_CLASS_CONTEXT)
                        {
                            out.print(" CONTEXT");
                        }
                        if (tagClass == LBER_CLASS_UNIVERSAL)
                        {
                            out.print(" UNIVERSAL");
                        }
                        if (tagClass == LBER_CLASS_PRIVATE)
                        {
                            out.print(" PRIVATE");
                        }
                        out.print("[" + tagVal + "] primitive");
                    break;
                }

                out.println(", length = " + len);
                for (int i = 0; i < margin; i++)
                {
                    out.print(" ");
                }
                out.print("value = ");
                switch (t)
                {
                    case LBER_INTEGER:
                    case LBER_ENUMERATED:
                        out.println(getInteger(data, offset));
                    break;

                    case LBER_BOOLEAN:
                        // getInteger sign-extends, so any nonzero byte, such as 0xFF (-1), prints
                        // true.
                        out.println(getInteger(data, offset) != 0);
                    break;

                    case LBER_OCTETSTRING:
                    case LBER_PRINTABLESTRING:
                        out.println("\"" + getString(data, offset) + "\"");
                    break;

                    default:
                        out.println("<not decoded>");
                    break;
                }

                for (int i = 0; i < margin; i++)
                {
                    out.print(" ");
                }
                out.println("bytes = ");
                for (int i = 0; i < margin; i++)
                {
                    out.print(" ");
                }

                // Prints the value bytes starting at dof, indexed from 0 within the value.
                for (int i = 0; i < len; i++)
                {
                    out.print("[" + byteToHex((byte) i) + "] = " + byteToHex(data[dof + i]) + " | ");
                    if ((i % 8) == 7)
                    {
                        out.println();
                        for (int j = 0; j < margin; j++)
                        {
                            out.print(" ");
                        }
                    }
                }
            } // constructed
            else
            {
                for (int i = 0; i < margin; i++)
                {
                    out.print(" ");
                }
                byte tagClass = (byte) (t & 0xc0);
                byte tagVal = (byte) (t & 0x1f);
                if (tagClass == LBER_CLASS_UNIVERSAL)
                {
                    switch (t)
                    {
                        case LBER_SEQUENCE:
                            out.print("LBER_SEQUENCE");
                        break;

                        case LBER_SET:
                            out.print("LBER_SET");
                        break;

                        default:
                            out.print("UNIVERSAL[" + tagVal + "]");
                        break;
                    }
                }
                if (tagClass == LBER_CLASS_APPLICATION)
                {
                    out.print("APPLICATION[" + tagVal + "]");
                }
                if (tagClass == LBER_CLASS_CONTEXT)
                {
                    out.print("CONTEXT[" + tagVal + "]");
                }
                if (tagClass == LBER_CLASS_PRIVATE)
                {
                    out.print("PRIVATE[" + tagVal + "]");
                }

                out.println(", length = " + getLengthField(data, offset) + " :");

                // end is the index of this element's last byte. Children are read from its value
                // start while next is below end.
                int end = offset + getComponentLength(data, offset) - 1;
                int next = dataOffset(data, offset);
                while (next < end)
                {
                    dumpTLV(out, data, next, margin + 1);
                    out.println();
                    int componentLength = getComponentLength(data, next);
                    // getComponentLength returns -1 for an unreadable length, which would keep
                    // next from advancing.
                    if (componentLength <= 0) break;
                    next = next + componentLength;
                }
            } // end constructed.
        } catch (Exception e)
        {
            // Only a diagnostic, so a failed decode is ignored.
        }
    }

    /**
     * Encode the specified byte buffer with the specified tag and return that value.
     *
     * @param buf
     *         buffer to encode
     * @param tag
     *         the tag number.
     * @param isConstructed
     *         whether the constructed flag is set.
     *
     * @return the encoded sequence of bytes
     */
    public static final byte[] encodeApplicationSpecific(
            byte[] buf,
            byte tag,
            boolean isConstructed )
    {
        // Only the low five bits of tag are kept, so 33 becomes 1. Example: tag 4, constructed
        // gives 0x40|0x04|0x20 = 0x64, as checked in main.
        byte cntxTag = (byte) (LBER_CLASS_APPLICATION | (tag & 0x1f));

        if (isConstructed)
        {
            cntxTag = (byte) (cntxTag | BerUtilities.LBER_CONSTRUCTED);
        }
        return buildTLV(cntxTag, buf);
    }

    public static final byte[] encodeContextSpecific(
            byte[] buf,
            byte tag,
            boolean isConstructed )
    {
        // Example: tag 0, constructed gives 0x80|0x20 = 0xA0, as checked in main.
        byte cntxTag = (byte) (LBER_CLASS_CONTEXT | (tag & 0x1f));

        if (isConstructed)
        {
            cntxTag = (byte) (cntxTag | BerUtilities.LBER_CONSTRUCTED);
        }
        return buildTLV(cntxTag, buf);
    }

    public static final byte[] encodeEnumerated(
            long nVal )
    {

        // Reuses the INTEGER content bytes and only overwrites the tag byte at index 0 with 10.
        byte[] retField = encodeInteger(nVal);

        // Set the enumerated tag.
        retField[0] = LBER_ENUMERATED;
        return retField;
    }

    public final static byte[] encodeInteger(
            long integer )
    {
        // BigInteger.toByteArray gives the fewest two's-complement bytes, big-endian, with a
        // leading 0 when a positive value's top bit is set. Example: 389 gives {0x01,0x85}, 128
        // gives {0x00,0x80}, and -100 gives {0x9C}.
        return buildTLV(LBER_INTEGER, new BigInteger(Long.toString(integer)).toByteArray());
    }

    public final static byte[] encodeOctetString(
            String value )
    {
        // getBytes uses the platform default charset; getString decodes with the same default.
        return buildTLV(LBER_OCTETSTRING, value.getBytes());
    }

    public final static byte[] encodeSequence(
            byte[] value )
    {
        return buildTLV(LBER_SEQUENCE, value);
    }

    public final static byte[] encodeSet(
            byte[] value )
    {
        return buildTLV(LBER_SET, value);
    }

    // Wraps dataLen bytes of raw from offset in a TLV with the given tag, padded with lenOffset zero bytes.
    public static final byte[] generateStream(
            byte[] raw,
            int offset,
            int dataLen,
            int lenOffset,
            byte tag )
    {
        // The length field covers both the copied bytes and the zero padding. Example: dataLen 3
        // with lenOffset 2 gives {tag,5,d0,d1,d2,0,0}.
        int byteCount = dataLen + lenOffset;
        byte[] lengthField = buildLengthBytes(byteCount);
        byte[] encapBytes = new byte[byteCount + lengthField.length + 1];
        int offsetVal = 0;
        encapBytes[offsetVal++] = tag;

        for (int i = 0; i < lengthField.length; i++)
        {
            encapBytes[offsetVal++] = lengthField[i];
        }

        for (int i = 0; i < dataLen; i++)
        {
            encapBytes[offsetVal++] = raw[i + offset];
        }

        for (int i = 0; i < lenOffset; i++)
        {
            encapBytes[offsetVal++] = 0;
        }
        return encapBytes;
    }

    /**
     * Get the total length of a chunk of data.
     *
     * @param data
     *         byte stream holding the data.
     * @param offset
     *         offset within the data where we begin the chunk.
     *
     * @return the length in bytes: the tag byte, the bytes of the definite length and the value,
     *         or -1 if the length cannot be read.
     */
    public static final int getComponentLength(
            byte[] data,
            int offset )
    {
        // next points at the first length byte, just after the tag.
        int next = offset;
        next++;
        int len;
        int numOctets;
        try
        {

            int lengthOctet = data[next] & 0xFF;
            if (lengthOctet < 0x80)
            {
                // Definite short form
                numOctets = 0;
                len = (lengthOctet & 0x7f);
                return 2 + len + numOctets;
            } else
            {
                // Definite long form
                next++;
                numOctets = lengthOctet - 0x80;
                len = 0;
                // More than four length octets cannot fit in an int.
                if (numOctets > 4) return -1;

                for (int i = 0; i < numOctets; i++)
                {
                    // Builds the value length big-endian. Example: {0x30,0x82,0x01,0x85} gives len
                    // 389 and numOctets 2, so the result is 2+389+2 = 393.
                    len = (len << 8) + (data[next + i] & 0xFF);
                }
                // With four octets a top bit of 1 makes len negative; the upper bound keeps the
                // sum within Integer.MAX_VALUE.
                if (len < 0 || len > Integer.MAX_VALUE - 2 - numOctets) return -1;
                return 2 + len + numOctets;
            }
        } catch (ArrayIndexOutOfBoundsException e)
        {
            // Only the length bytes are read, so a short array fails here; the value bytes are not
            // checked against the array end.
            return -1;
        }
    }

    public static final int getInteger(
            byte[] data,
            int offset )
    {

        // The tag is not checked, so this also reads ENUMERATED and BOOLEAN values.
        int next = dataOffset(data, offset);
        int len = getLengthField(data, offset);
        int preFill = 0;

        // The first byte determines if this is a negative number.
        if (data[next] < 0)
        {

            // Sign-extend with 0xff bytes up to four bytes.
            for (int i = 0; i < 4 - len; i++)
            {
                // Adds one 0xFF byte for each missing byte up to four, so the shifts below leave
                // the result negative. Example: {2,1,0x9C} gives 0xFFFFFF, then 0xFFFFFF9C = -100.
                preFill = (preFill << 8) + 0x000000ff;
            }
        }
        
        for (int i = 0; i < len; i++)
        {
            // Adds the value bytes big-endian; for {2,2,1,0x85} this gives 0x0185 = 389.
            preFill = (preFill << 8) + (data[next + i] & 0xFF);
        }
        return preFill;
    }

    /**
     * Returns only the value length, without the header. Example: 0x82 0x01 0x85 gives 389. Unlike
     * getComponentLength, an index past the array end throws here.
     */
    public static final int getLengthField(
            byte[] data,
            int offset )
    {
        int next = offset;
        next++;
        int len;
        int numOctets;

        int lengthOctet = data[next] & 0xFF;
        if (lengthOctet < 0x80)
        {
            // Definite short form
            return (lengthOctet);
        } else
        {
            // Definite long form
            next++;
            numOctets = lengthOctet - 0x80;
            len = 0;
            for (int i = 0; i < numOctets; i++)
            {
                len = (len << 8) + (data[next + i] & 0xFF);
            }
            return len;
        }
    }

    /**
     * Counts the direct children of the element at offset by stepping through component lengths.
     * Example: {0x30,6,2,1,5,4,1,'a'} has end 8, and children at 2 and 5 of 3 bytes each give 2.
     * The result is -1 if the element overruns data or a child's length cannot be read.
     */
    public static final int getMemberCount(
            byte[] data,
            int offset )
    {
        int end = offset + getComponentLength(data, offset);

        // The component must fit inside the data.
        if (end > data.length) return -1;

        int nMembers = 0;

        int next = dataOffset(data, offset);

        while (next < end)
        {
            int componentLength = getComponentLength(data, next);
            if (componentLength <= 0) return -1;
            next = next + componentLength;
            nMembers++;
        }
        return nMembers;
    }

    public static final String getString(
            byte[] data,
            int offset )
    {
        int next = dataOffset(data, offset);

        int len = getLengthField(data, offset);

        // Decodes the value bytes with the platform default charset and does not check the tag.
        return new String(data, next, len);
    }

    /**
     * Runs encode and decode checks, counts passes against tests and prints a summary; each test
     * catches its own exceptions so later tests still run.
     */
    public static void main(
            String[] args )
    {

        String name;
        int _tests = 0;
        int _passes = 0;

        // test 1
        _tests = _tests + 1;
        name = "'positive LBER_INTEGER'";
        byte[] n1 = new byte[] {
                2, 1, 100 };
        try
        {
            int val = getInteger(n1, 0);
            if (val == 100)
            {
                _passes = _passes + 1;
            } else
            {
                System.out.println("Test " + name + " failed, returned " + val + " instead of 100");
            }
        } catch (Exception e)
        {
            System.out.println("Error in test " + name + ": " + e);
        }

        // test 2
        _tests = _tests + 1;
        name = "'negative LBER_INTEGER'";
        // (byte)156 is 0x9C; its sign bit makes getInteger sign-extend it to -100.
        byte[] n2 = new byte[] {
                2, 1, (byte) 156 };
        try
        {
            int val = getInteger(n2, 0);
            if (val == -100)
            {
                _passes = _passes + 1;
            } else
            {
                System.out.println("Test " + name + " failed, returned " + val + " instead of -100");
            }
        } catch (Exception e)
        {
            System.out.println("Error in test " + name + ": " + e);
        }

        // test 3
        _tests = _tests + 1;
        name = "'encoding of a String'";
        byte[] s3 = new byte[] {
                4, 5, 65, 66, 67, 68, 69 };
        String expS = "ABCDE";
        try
        {
            String val = getString(s3, 0);
            if (val.equals(expS))
            {
                _passes = _passes + 1;
            } else
            {
                System.out.println("Test " + name + " failed, returned " + val + " instead of " + expS);
            }
        } catch (Exception e)
        {
            System.out.println("Error in test " + name + ": " + e);
        }

        // test 4
        _tests = _tests + 1;
        boolean testOk = true;
        name = "'test encodeInteger() [1]'";
        // 389 = 0x0185, so two value bytes follow tag 2 and length 2.
        byte[] expInt = new byte[] {
                2, 2, 1, (byte) 0x85 };
        try
        {
            byte[] val = encodeInteger(389);
            if (val.length == expInt.length)
            {
                for (int i = 0; i < val.length; i++)
                {
                    if (expInt[i] != val[i])
                    {
                        testOk = false;
                        System.out.println("Test " + name + " failed, data mismatch");
                    }
                }
            } else
            {
                testOk = false;
                System.out.println("Test " + name + " failed, length mismatch");
            }
        } catch (Exception e)
        {
            testOk = false;
            System.out.println("Error in test " + name + ": " + e);
        }
        if (testOk) _passes = _passes + 1;

        // test 5
        _tests = _tests + 1;
        name = "'test encodeInteger() [2]'";
        testOk = true;
        try
        {
            // Round-trips every hundredth value from -10000 to 9900, crossing one- and two-byte
            // encodings and negative values.
            for (int i = -10000; i < 10000; i = i + 100)
            {
                byte[] x = encodeInteger(i);
                int val = getInteger(x, 0);
                if (val != i)
                {
                    testOk = false;
                    System.out.println("Test " + name + " failed, read " + val + " instead of " + i);
                }
            }
        } catch (Exception e)
        {
            testOk = false;
            System.out.println("Error in test " + name + ": " + e);
        }

        if (testOk) _passes = _passes + 1;

        // test 6
        _tests = _tests + 1;
        name = "'test encodeOctetString() [1]'";
        String str = "This is a test string";
        try
        {
            byte[] x = encodeOctetString(str);
            String val = getString(x, 0);
            if (val.equals(str))
            {
                _passes = _passes + 1;
            } else
            {
                System.out.println("Test " + name + " failed, read " + val + " instead of " + str);
            }
        } catch (Exception e)
        {
            System.out.println("Error in test " + name + ": " + e);
        }

        // test 7
        _tests = _tests + 1;
        name = "'test encodeContextSpecific'";
        testOk = true;
        // 0xA0 (context, constructed, 0) wraps the 4-byte INTEGER from test 4.
        byte[] expContext = new byte[] {
                (byte) 0xa0, 4, 2, 2, 1, (byte) 0x85 };
        try
        {
            byte[] val = encodeContextSpecific(encodeInteger(389), (byte) 0, true);
            if (val.length == expContext.length)
            {
                for (int i = 0; i < val.length; i++)
                {
                    if (expContext[i] != val[i])
                    {
                        testOk = false;
                        System.out.println("Test " + name + " failed, data mismatch");
                    }
                }
            } else
            {
                testOk = false;
                System.out.println("Test " + name + " failed, length mismatch");
            }
        } catch (Exception e)
        {
            System.out.println("Error in test " + name + ": " + e);
            testOk = false;
        }

        if (testOk) _passes = _passes + 1;

        // test 8
        _tests = _tests + 1;
        name = "'test encodeApplicationSpecific'";
        testOk = true;
        // 0x64 = 0x40|0x20|4 wraps the 5-byte OCTET STRING "ABC".
        byte[] expApp = new byte[] {
                (byte) 0x64, 5, 4, 3, 65, 66, 67 };
        try
        {
            byte[] val = encodeApplicationSpecific(encodeOctetString("ABC"), (byte) 4, true);
            if (val.length == expApp.length)
            {
                for (int i = 0; i < val.length; i++)
                {
                    if (expApp[i] != val[i])
                    {
                        testOk = false;
                        System.out.println("Test " + name + " failed, data mismatch");
                    }
                }
            } else
            {
                testOk = false;
                System.out.println("Test " + name + " failed, length mismatch");
            }
        } catch (Exception e)
        {
            System.out.println("Error in test " + name + ": " + e);
            testOk = false;
        }
        if (testOk) _passes = _passes + 1;

        // test 9
        _tests = _tests + 1;
        name = "'test encodeSet()'";
        str = "This is a test string";
        int sNum = 12345;
        try
        {

            // Builds a SET holding [1] with the string, then appends [2] with the integer. Each is
            // found by tagOffset from the SET's value start, then read through its inner element.
            byte[] retval = encodeSet(encodeContextSpecific(encodeOctetString(str), (byte) 1, true));
            byte[] set = appendToSetOrSequence(retval, encodeContextSpecific(encodeInteger(sNum), (byte) 2, true));

            int offset = dataOffset(set, 0);
            offset = tagOffset(set, (byte) (LBER_CLASS_CONTEXT + LBER_CONSTRUCTED + 1), offset);
            offset = dataOffset(set, offset);
            String val2 = getString(set, offset);

            offset = dataOffset(set, 0);
            offset = tagOffset(set, (byte) (LBER_CLASS_CONTEXT + LBER_CONSTRUCTED + 2), offset);
            offset = dataOffset(set, offset);
            int val3 = getInteger(set, offset);

            if ((val3 == sNum) && (val2.equals(str)))
            {
                _passes = _passes + 1;
            } else
            {
                System.out.println("Test " + name + " failed, read " + val2 + ", " + val3 + " instead of " + str + ", " + sNum);
            }
        } catch (Exception e)
        {
            System.out.println("Error in test " + name + ": " + e);
        }

        System.out.print("Test of BerUtilities 1.2 : ");
        if (_tests == _passes)
        {
            System.out.println("All " + _passes + " tests passed.");
        } else
        {
            System.out.println("**** Only " + _passes + " tests out of " + _tests + " passed ****");
        }
    }

    /**
     * Starting at offset, steps over whole sibling elements until the tag byte equals tag, and
     * returns that index. It only compares tags at element starts and never looks inside children.
     * It returns -1 if the start is past the array, a length cannot be read, or the next step
     * would reach or pass the array end. Example: in test 9, [2] is found by skipping the whole
     * [1] element.
     */
    public static final int tagOffset(
            byte[] data,
            byte tag,
            int offset )
    {
        int next = offset;
        
        if (next >= data.length) return -1;
        
        while (data[next] != tag)
        {
            int componentLength = getComponentLength(data, next);
            if (componentLength <= 0 || componentLength >= data.length - next) return -1;
            next = next + componentLength;
        }
        return next;
    }
}
