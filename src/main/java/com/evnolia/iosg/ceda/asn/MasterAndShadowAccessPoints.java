package com.evnolia.iosg.ceda.asn;

/**
    An extension to {@link com.evnolia.iosg.ceda.asn.Asn1Structure Asn1Structure}
    that holds the specific knowledge of a subordinate reference.
    <p>
    MasterAndShadowAccessPoints ::= SET OF MasterOrShadowAccessPoint, where
    MasterOrShadowAccessPoint ::= SET { COMPONENTS OF AccessPoint,
    category [3] ENUMERATED { master (0), shadow (1) } DEFAULT master,
    chainingRequired [5] BOOLEAN DEFAULT FALSE }. Exactly one member
    is the master.
  */

public class MasterAndShadowAccessPoints extends Asn1Structure {

    /**
     * This is appended inside a shadow's SET, so isMaster reads that member as not the master.
     */
    protected static final byte[] shadowCategory =
	{(byte)0xA3,0x03,0x0A,0x01,0x01};

    /**
       Constructs the object from its encoding.

       @exception IllegalArgumentException if there is a problem with the
                  encoding, or there is not exactly one master.
     */
    public MasterAndShadowAccessPoints(byte[] encoded)
	throws IllegalArgumentException {
	super(encoded, BerUtilities.LBER_SET);
	// Decode each member, and throw an exception on failure.
	int masters = 0;
	// Each member must decode as an AccessPoint. isMaster throws IllegalArgumentException directly
	// when the category is not ENUMERATED.
	for (int i = 0; i < getAccessPointCount(); i++) {
	    try {
		getAccessPoint(i);
	    } catch (NoSuchFieldException e) {
		throw new IllegalArgumentException(e.getMessage());
	    }
	    if (isMaster(i)) {
		masters++;
	    }
	}
	// Exactly one member may be the master.
	if (masters > 1) {
	    throw new IllegalArgumentException(ErrorMessages.tooManyMasters);
	}
	if (masters == 0) {
	    throw new IllegalArgumentException(ErrorMessages.tooFewMasters);
	}
    }

    /**
       Constructs the specific knowledge of a master with no shadows.
    */
    public MasterAndShadowAccessPoints(AccessPoint master) {
	// This member has no category, so isMaster counts it as the master.
	byte[] apEncoded = master.getRawData();
	byteStream = BerUtilities.encodeSet(apEncoded);
    }

    /**
       Appends a shadow member for the AccessPoint.
    */
    public void addShadowAccessPoint(AccessPoint shadow) {
	// The category goes inside the shadow's own SET, and that member is then appended to the outer
	// SET.
	byteStream = BerUtilities.appendToSetOrSequence(byteStream,
		BerUtilities.appendToSetOrSequence(shadow.getRawData(),shadowCategory));
    }

    // Returns the offset of the member at index, or -1.
    protected int memberOffset(int index) {
	int ptr = BerUtilities.dataOffset(byteStream,0);
	// The outer SET is taken to run to the end of the array. An index at or past the member count
	// gives -1.
	for (int i = 0; (i < index) && (ptr < byteStream.length); i++) {
	    ptr += BerUtilities.getComponentLength(byteStream,ptr);
	}
	return (ptr < byteStream.length) ? ptr : -1;
    }

    // Returns a copy of the member at index.
    protected byte[] getMember(int index) throws IllegalArgumentException {
	int ptr = memberOffset(index);
	if (ptr == -1) {
	    throw new IllegalArgumentException(ErrorMessages.fieldNotFound);
	}
	int len = BerUtilities.getComponentLength(byteStream,ptr);
	// These are the same bounds checks as AccessPoint.componentOffset, applied to the member.
	if ((len < 2) || (ptr + len > byteStream.length)) {
	    throw new IllegalArgumentException(ErrorMessages.lengthMismatch);
	}
	if (byteStream[ptr] != BerUtilities.LBER_SET) {
	    throw new IllegalArgumentException(ErrorMessages.setTagMissing);
	}
	byte[] member = new byte[len];
	System.arraycopy(byteStream,ptr,member,0,len);
	return member;
    }

    public int getAccessPointCount() {
	int count = 0;
	while (memberOffset(count) != -1) {
	    count++;
	}
	return count;
    }

    /**
       Returns the member's [0], [1] and [2] fields as an AccessPoint.
    */
    public AccessPoint getAccessPoint(int index) throws NoSuchFieldException {
	byte[] member;
	try {
	    member = getMember(index);
	} catch (IllegalArgumentException iae) {
	    throw new NoSuchFieldException(iae.getMessage());
	}
	int ptr = BerUtilities.dataOffset(member,0);
	byte[] tmpOct = new byte[0];
	// Only [0], [1] and [2] are kept, in that order, so category and chainingRequired never reach
	// the AccessPoint constructor. A missing [0] or [1] makes that constructor fail.
	for (int tag = 0xA0; tag <= 0xA2; tag++) {
	    int tagptr = BerUtilities.tagOffset(member,(byte)tag,ptr);
	    if (tagptr != -1) {
		int len = BerUtilities.getComponentLength(member,tagptr);
		byte[] grown = new byte[tmpOct.length + len];
		System.arraycopy(tmpOct,0,grown,0,tmpOct.length);
		System.arraycopy(member,tagptr,grown,tmpOct.length,len);
		tmpOct = grown;
	    }
	}
	try {
	    return new AccessPoint(BerUtilities.encodeSet(tmpOct));
	} catch (IllegalArgumentException iae) {
	    throw new NoSuchFieldException
		(ErrorMessages.noAccessPoint + " : " + iae.getMessage());
	}
    }

    // An absent category means master.
    protected boolean isMaster(int index) throws IllegalArgumentException {
	byte[] member = getMember(index);
	int ptr = BerUtilities.tagOffset(member,(byte)0xA3,
					 BerUtilities.dataOffset(member,0));
	if (ptr == -1) {
	    return true;
	}
	int enumptr = BerUtilities.dataOffset(member,ptr);
	if (member[enumptr] != BerUtilities.LBER_ENUMERATED) {
	    throw new IllegalArgumentException(ErrorMessages.missingEnumTag);
	}
	// 0 means master, and any other value means shadow.
	return BerUtilities.getInteger(member,enumptr) == 0;
    }

    /**
     * -1 only when no member is the master; the decoding constructor rejects that case.
     */
    public int getMasterIndex() {
	for (int i = 0; i < getAccessPointCount(); i++) {
	    if (isMaster(i)) {
		return i;
	    }
	}
	return -1;
    }
}
