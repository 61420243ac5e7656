/*
 * Checks the access-point and master/shadow knowledge types against two fixed encoded access
 * points. It covers decoding the AE title and presentation address, and refusing either one when
 * it is missing. It also checks that DSA identity survives a re-encode, that a master plus shadows
 * round-trips, and that a set with zero or two masters is refused. Malformed inputs are made by
 * editing or wrapping the valid raw bytes with BerUtilities, and each refusal is matched by its
 * ErrorMessages text.
 */
package com.evnolia.iosg.ceda.asn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Base64;

import org.junit.Test;

/** The knowledge structures' rules: decoding, their strings, the same DSA, one master. */
public class AccessPointTest {

    // the access points of the vectors in SupplierInformation.main
    static final AccessPoint MRAXP6 = new AccessPoint(Base64.getDecoder().decode(
            "MWigITAfMQwwCgYDVQQHEwNEU0ExDzANBgNVBAMTBk1yYXhwNqEnMCWgBQQDRFNBoQUEA0RTQaIFBANEU0GjDjEMBApJACqqAAQA9aohohoxGDAWBApJACqqAAQA9aohMQgGBisQAgMBAQ=="));
    /**
     * A second DSA's access point in the same layout as MRAXP6; it is the other DSA in the
     * identity check and the master in the round trip.
     */
    static final AccessPoint KISUMU = new AccessPoint(Base64.getDecoder().decode(
            "MWigITAfMQwwCgYDVQQHEwNEU0ExDzANBgNVBAMTBktpc3VtdaEnMCWgBQQDRFNBoQUEA0RTQaIFBANEU0GjDjEMBApJACqqAAQAHqghohoxGDAWBApJACqqAAQAHqghMQgGBisQAgMBAQ=="));

    @Test
    public void decodesTheAeTitleAndPresentationAddress() {
        assertEquals("/L=DSA/CN=Mraxp6", MRAXP6.getAeTitle());
        assertEquals("'DSA'/'DSA'/'DSA'/NS+49002aaa000400f5aa21", MRAXP6.getPresentationAddress());
    }

    @Test
    public void refusesAnAccessPointWithoutAeTitleOrAddress() {
        for (int tag : new int[] { 0xA0, 0xA1 }) {
            byte[] raw = MRAXP6.getRawData().clone();
            // The outer set's tag and one length byte come first, so the AE title's tag sits at
            // index 2. The address's tag follows the AE title's tag byte, its length byte read at
            // index 3, and its content, so with a content length of L it sits at 4 + L. Both
            // offsets rely on single-byte lengths.
            int at = tag == 0xA0 ? 2 : 2 + 2 + (raw[3] & 0xff);
            // Retagging keeps every length the same: the element is still there, just no longer
            // under 0xA0 or 0xA1.
            raw[at] = (byte) 0xA7;
            try {
                new AccessPoint(raw);
                fail("accepted an access point without " + Integer.toHexString(tag));
            } catch (IllegalArgumentException expected) {
                assertEquals(tag == 0xA0 ? ErrorMessages.noAeTitle : ErrorMessages.noPresentationAddress, expected.getMessage());
            }
        }
    }

    @Test
    public void isSameDsaAfterReencodingOnlyForTheSameDsa() throws Exception {
        // Reading MRAXP6 back out of a SupplierInformation gives a fresh encoding of the same DSA,
        // which isSameDSA must still match.
        AccessPoint again = new SupplierInformation(MRAXP6).getSupplierAccessPoint();
        assertTrue(again.isSameDSA(MRAXP6));
        assertFalse(KISUMU.isSameDSA(MRAXP6));
    }

    @Test
    public void masterAndShadowsRoundTrip() throws Exception {
        MasterAndShadowAccessPoints sk = new MasterAndShadowAccessPoints(KISUMU);
        sk.addShadowAccessPoint(MRAXP6);
        // KISUMU is added again as a shadow; the decode keeps the repeat, so there are three
        // access points with the master at index 0.
        sk.addShadowAccessPoint(KISUMU);
        MasterAndShadowAccessPoints decoded = new MasterAndShadowAccessPoints(sk.getRawData());
        assertEquals(3, decoded.getAccessPointCount());
        assertEquals(0, decoded.getMasterIndex());
        assertTrue(decoded.getAccessPoint(0).isSameDSA(KISUMU));
        assertTrue(decoded.getAccessPoint(1).isSameDSA(MRAXP6));
        assertTrue(decoded.getAccessPoint(2).isSameDSA(KISUMU));
    }

    @Test
    public void refusesTwoMastersAndNoMaster() {
        byte[] master = MRAXP6.getRawData();
        byte[] twoMasters = BerUtilities.encodeSet(concat(master, master));
        // Appending the 0xA3 element makes the access point one that does not count as a master,
        // as the tooFewMasters expectation below shows.
        byte[] shadow = BerUtilities.appendToSetOrSequence(master, new byte[] { (byte) 0xA3, 3, 10, 1, 1 });
        byte[] noMaster = BerUtilities.encodeSet(shadow);
        assertRefused(twoMasters, ErrorMessages.tooManyMasters);
        assertRefused(noMaster, ErrorMessages.tooFewMasters);
    }

    static void assertRefused(byte[] raw, String why) {
        try {
            new MasterAndShadowAccessPoints(raw);
            fail("accepted: " + why);
        } catch (IllegalArgumentException expected) {
            assertEquals(why, expected.getMessage());
        }
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] both = new byte[a.length + b.length];
        System.arraycopy(a, 0, both, 0, a.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }
}
