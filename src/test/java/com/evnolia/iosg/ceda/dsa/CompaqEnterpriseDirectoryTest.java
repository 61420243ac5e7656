package com.evnolia.iosg.ceda.dsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evnolia.iosg.ceda.Hosts;
import com.evnolia.iosg.ceda.asn.AccessPoint;
import com.evnolia.iosg.ceda.asn.MasterAndShadowAccessPoints;
import com.evnolia.iosg.ceda.asn.SupplierInformation;
import com.evnolia.iosg.ceda.exceptions.DSAUnwillingException;

import java.net.InetAddress;

import javax.naming.InvalidNameException;
import javax.naming.NameNotFoundException;
import javax.naming.NoPermissionException;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.DirectoryHosts;

/** The rules that the directory operations rest on, against the DSA stand-ins. */
public class CompaqEnterpriseDirectoryTest {

    static CompaqEnterpriseDirectory first;
    static CompaqEnterpriseDirectory second;

    @BeforeClass
    public static void bind() throws Exception {
        Hosts.start();
        first = bound("127.0.0.1", DirectoryHosts.MANAGER_DN, DirectoryHosts.MANAGER_PASSWORD);
        second = bound("127.0.0.2", DirectoryHosts.MANAGER_DN, DirectoryHosts.MANAGER_PASSWORD);
    }

    /**
     * A null dn and password give an anonymous bind, which anAnonymousWriteIsRefused relies on.
     */
    static CompaqEnterpriseDirectory bound(String host, String dn, String password) throws Exception {
        CompaqEnterpriseDirectory dsa = new CompaqEnterpriseDirectory(InetAddress.getByName(host), Hosts.ldapPort, null);
        dsa.simpleBind(dn, password);
        return dsa;
    }

    @Test
    public void glueIsBuiltForMissingParentsAndRemovedWhenTheEntryFails() throws Exception {
        // Neither l=Bonn,c=DE nor c=DE exists beforehand, so creating the context builds glue DSEs
        // for both parents.
        first.createNamingContext("o=Sales,l=Bonn,c=DE", null);
        assertTrue(first.getDse("o=Sales,l=Bonn,c=DE").isNamingContext());
        assertTrue(first.getDse("l=Bonn,c=DE").isGlue());
        assertTrue(first.getDse("c=DE").isGlue());

        try {
            // The bogus naming attribute makes the create fail for a DSE whose parent c=NL would
            // need glue; the lookup below checks that no such glue is left.
            first.createSubordinateReference("bogus=Sales,c=NL", null);
            fail("a DSE with an undefined naming attribute was created");
        } catch (InvalidNameException expected) {
        }
        try {
            first.getDse("c=NL");
            fail("the glue built for the failed DSE is still there");
        } catch (NameNotFoundException expected) {
        }
    }

    @Test
    public void deletesRefuseADseOfTheOtherType() throws Exception {
        try {
            // o=Self,c=US is a subordinate reference and c=GB a naming context, so each delete
            // names the wrong type and the refusal message names the type the delete wanted.
            first.deleteNamingContext("o=Self,c=US");
            fail("deleted a subordinate reference as a naming context");
        } catch (DSAUnwillingException expected) {
            assertEquals("o=Self,c=US is not CP", expected.getMessage());
        }
        try {
            first.deleteSubordinateReference("c=GB");
            fail("deleted a naming context as a subordinate reference");
        } catch (DSAUnwillingException expected) {
            assertEquals("c=GB is not SUBR", expected.getMessage());
        }
    }

    @Test
    public void deletesTakeOnlyTheirOwnPartOfADse() throws Exception {
        try {
            // o=Remote,c=FR is a naming context holding no entry, so removing its entry part fails
            // and leaves the context in place.
            first.deleteEntryDSE("o=Remote,c=FR");
            fail("deleted a naming context that holds no entry as an entry");
        } catch (NameNotFoundException expected) {
        }
        assertTrue(first.getDse("o=Remote,c=FR").isNamingContext());

        // Creating a subordinate reference and then a naming context on one DN gives a DSE of both
        // types; deleting the context must leave the reference.
        first.createSubordinateReference("o=Branch,c=US", null);
        first.createNamingContext("o=Branch,c=US", null);
        first.deleteNamingContext("o=Branch,c=US");
        X500dse left = first.getDse("o=Branch,c=US");
        assertTrue(left.isSubordinateReference());
        assertFalse(left.isNamingContext());
    }

    @Test
    public void consumersAreAddedListedAndRemoved() throws Exception {
        AccessPoint kisumu = second.getServerAccessPoint();
        assertEquals(0, first.getConsumers("c=GB").length);
        first.addConsumer("c=GB", kisumu);
        SupplierInformation[] consumers = first.getConsumers("c=GB");
        assertEquals(1, consumers.length);
        assertTrue(consumers[0].getSupplierAccessPoint().isSameDSA(kisumu));
        // The removal passes the SupplierInformation read back from the list, not the access point
        // that was added.
        first.removeConsumer("c=GB", consumers[0]);
        assertEquals(0, first.getConsumers("c=GB").length);
    }

    @Test
    public void specificKnowledgeIsReadAndRewritten() throws Exception {
        MasterAndShadowAccessPoints sk = second.getSpecificKnowledge("o=Remote,c=FR");
        assertTrue(sk.getAccessPoint(sk.getMasterIndex()).isSameDSA(first.getServerAccessPoint()));

        MasterAndShadowAccessPoints changed = new MasterAndShadowAccessPoints(second.getServerAccessPoint());
        changed.addShadowAccessPoint(first.getServerAccessPoint());
        second.modifySubordinateReference("o=Remote,c=FR", changed);
        sk = second.getSpecificKnowledge("o=Remote,c=FR");
        assertEquals(2, sk.getAccessPointCount());
        assertTrue(sk.getAccessPoint(sk.getMasterIndex()).isSameDSA(second.getServerAccessPoint()));

        // Null removes the specific knowledge, after which the getter returns null rather than an
        // empty set.
        second.modifySubordinateReference("o=Remote,c=FR", null);
        assertNull(second.getSpecificKnowledge("o=Remote,c=FR"));
    }

    @Test
    public void superiorReferenceIsSetAndRemoved() throws Exception {
        AccessPoint set = first.setSuperiorReference(second.getServerAccessPoint());
        assertTrue(set.isSameDSA(second.getServerAccessPoint()));
        assertTrue(first.getSuperiorReference().isSameDSA(second.getServerAccessPoint()));
        // With null the call returns null instead of an access point.
        assertNull(first.setSuperiorReference(null));
    }

    @Test
    public void anAnonymousWriteIsRefused() throws Exception {
        CompaqEnterpriseDirectory anonymous = bound("127.0.0.1", null, null);
        try {
            anonymous.createNamingContext("o=Anon,c=US", null);
            fail("an anonymous user created a naming context");
        } catch (NoPermissionException expected) {
        }
    }
}
