/*
 * Checks three BER value decodings: counting members of a sequence that fills the buffer, naming
 * the domain-component OID, and reading fractional seconds of a GeneralizedTime.
 */
package com.evnolia.iosg.ceda.asn;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The values decoded from the daemon's and the DSAs' answers: member counts, identifiers, times. */
public class BerValuesTest {

    @Test
    public void countsTheMembersOfASequenceThatEndsTheBuffer() {
        // A SEQUENCE of length 6 holding two 3-byte INTEGERs ends exactly at the buffer's eighth
        // byte, so the count has to stop at the buffer end.
        byte[] twoIntegers = { 0x30, 6, 2, 1, 1, 2, 1, 2 };
        assertEquals(2, BerUtilities.getMemberCount(twoIntegers, 0));
    }

    @Test
    public void showsTheDomainComponentAsDC() {
        // 0.9.2342.19200300.100.1.25
        byte[] dc = { 6, 10, 9, (byte) 0x92, 0x26, (byte) 0x89, (byte) 0x93, (byte) 0xF2, 0x2c, 100, 1, 25 };
        assertEquals("DC", new Oid(dc).toString());
    }

    @Test
    public void readsTheFractionOfASecondAndNothingOfTheClock() {
        long whole = 987752480000L; // 2001-04-20 07:41:20 UTC
        assertEquals(whole, GeneralizedTime.toCalendar("20010420074120Z").getTimeInMillis());
        // A fraction of .5 adds 500 ms, and ,250000 with a comma as separator adds 250 ms, to the
        // whole-second time.
        assertEquals(whole + 500, GeneralizedTime.toCalendar("20010420074120.5Z").getTimeInMillis());
        assertEquals(whole + 250, GeneralizedTime.toCalendar("20010420074120,250000Z").getTimeInMillis());
    }
}
