package com.evnolia.iosg.ceda.dsa;

import static org.junit.Assert.assertEquals;

import javax.naming.directory.BasicAttributes;
import javax.naming.directory.SearchResult;

import org.junit.Test;

/** The names of the DSEs that a search lists. */
public class DistinguishedNameTest {

    @Test
    public void aCommaInsideQuotesStaysInItsValue() throws Exception {
        DistinguishedName dn = new DistinguishedName("c=US", new SearchResult("o=\"Smith, Jones\"", null, new BasicAttributes()));
        assertEquals(2, dn.getSize());
        assertEquals("o=\"Smith, Jones\"", dn.getLdapRdn());
        assertEquals("o=\"Smith, Jones\",c=US", dn.getLdapDN());
    }
}
