package com.evnolia.iosg.ceda.asn;

/**
    An extension to {@link com.evnolia.iosg.ceda.asn.Asn1Structure Asn1Structure}
    that holds an X.500 AccessPoint.
    <p>
    AccessPoint ::= SET { ae-title [0] Name, address [1] PresentationAddress,
    protocolInformation [2] SET OF ProtocolInformation OPTIONAL }, all
    tagged explicitly. A Name is an RDNSequence of SETs of
    SEQUENCE { OID, value }; a PresentationAddress is a SEQUENCE of
    pSelector [0], sSelector [1], tSelector [2] (OCTET STRINGs) and
    nAddresses [3] (SET OF OCTET STRING).
  */

public class AccessPoint extends Asn1Structure {

    /**
       Constructs an AccessPoint from its encoding.

       @param encoded is the BER encoded version of the AccessPoint.
       @exception IllegalArgumentException if the SET tag, the ae-title
                  or the address is missing, or a length does not match.
     */
    public AccessPoint(byte[] encoded) throws IllegalArgumentException {
	this(encoded,0,encoded.length); }

    /**
     * The ae-title and address are decoded once here, so a malformed AccessPoint fails when it is
     * built rather than when it is first used.
     */
    public AccessPoint(byte[] encoded, int offset, int length)
	throws IllegalArgumentException {
	super(encoded, offset, length, BerUtilities.LBER_SET);
	// Test decoding of the ae-title and the address,
	// throw exception on failure.
	componentOffset((byte)0xA0, ErrorMessages.noAeTitle);
	componentOffset((byte)0xA1, ErrorMessages.noPresentationAddress);
	// Any exception from the getters, including those raised inside Oid or BerUtilities, is
	// rethrown as an IllegalArgumentException that keeps only its message.
	try {
	    getAeTitle();
	    getPresentationAddress();
	} catch (Exception e) {
	    throw new IllegalArgumentException(e.getMessage());
	}
    }

    // Returns the offset of the tagged field, which must lie wholly
    // inside this SET.
    protected int componentOffset(byte tag, String missing)
	throws IllegalArgumentException {
	// The search starts at the first content byte of this SET, so the members may come in any
	// order.
	int ptr = BerUtilities.tagOffset(byteStream,tag,
					 BerUtilities.dataOffset(byteStream,0));
	if (ptr == -1) {
	    throw new IllegalArgumentException(missing);
	}
	int len = BerUtilities.getComponentLength(byteStream,ptr);
	// Less than 2 bytes cannot hold both a tag and a length, and a component running past the
	// array would be read out of bounds.
	if ((len < 2) || (ptr + len > byteStream.length)) {
	    throw new IllegalArgumentException(ErrorMessages.lengthMismatch);
	}
	return ptr;
    }

    /**
       Returns the ae-title from the top down, e.g. "/L=DSA/CN=Mraxp6".
    */
    public String getAeTitle() {
	int ptr = BerUtilities.dataOffset(byteStream,
			componentOffset((byte)0xA0, ErrorMessages.noAeTitle));
	// The explicit [0] wraps the Name, so its content must begin with the RDNSequence's SEQUENCE
	// tag.
	if (byteStream[ptr] != BerUtilities.LBER_SEQUENCE) {
	    throw new IllegalArgumentException(ErrorMessages.seqTagMissing);
	}
	int end = ptr + BerUtilities.getComponentLength(byteStream,ptr);
	StringBuffer title = new StringBuffer();
	// Each RDN is a SET of SEQUENCE { type, value }
	for (int rdn = BerUtilities.dataOffset(byteStream,ptr); rdn < end;
	     rdn += BerUtilities.getComponentLength(byteStream,rdn)) {
	    if (byteStream[rdn] != BerUtilities.LBER_SET) {
		throw new IllegalArgumentException(ErrorMessages.setTagMissing);
	    }
	    int rdnEnd = rdn + BerUtilities.getComponentLength(byteStream,rdn);
	    // Each RDN starts with "/", and further values in the same RDN are joined with "+", e.g.
	    // "/CN=a+OU=b".
	    String separator = "/";
	    for (int ava = BerUtilities.dataOffset(byteStream,rdn); ava < rdnEnd;
		 ava += BerUtilities.getComponentLength(byteStream,ava)) {
		// typ is the OID inside the SEQUENCE { type, value }, and the value follows it at
		// typ+typLen.
		int typ = BerUtilities.dataOffset(byteStream,ava);
		int typLen = BerUtilities.getComponentLength(byteStream,typ);
		title.append(separator);
		title.append(new Oid(byteStream,typ,typLen).toString());
		title.append("=");
		title.append(BerUtilities.getString(byteStream,typ+typLen));
		separator = "+";
	    }
	}
	return title.toString();
    }

    /**
       Returns the presentation address in its usual string form,
       e.g. 'DSA'/'DSA'/'DSA'/NS+49002aaa000400f5aa21.
    */
    public String getPresentationAddress() {
	int ptr = BerUtilities.dataOffset(byteStream,
			componentOffset((byte)0xA1, ErrorMessages.noPresentationAddress));
	if (byteStream[ptr] != BerUtilities.LBER_SEQUENCE) {
	    throw new IllegalArgumentException(ErrorMessages.seqTagMissing);
	}
	int end = ptr + BerUtilities.getComponentLength(byteStream,ptr);
	StringBuffer address = new StringBuffer();
	String naddrs = null;
	for (int fld = BerUtilities.dataOffset(byteStream,ptr); fld < end;
	     fld += BerUtilities.getComponentLength(byteStream,fld)) {
	    int val = BerUtilities.dataOffset(byteStream,fld);
	    // Every field except [3] is taken as a selector, in encoding order, and each is followed
	    // by "/".
	    if (byteStream[fld] != (byte)0xA3) {
		// One of the selectors
		address.append(selectorString(val)).append("/");
		continue;
	    }
	    // val is the SET OF OCTET STRING inside the [3], and each element becomes one lowercase
	    // "NS+" hex string.
	    int valEnd = val + BerUtilities.getComponentLength(byteStream,val);
	    for (int na = BerUtilities.dataOffset(byteStream,val); na < valEnd;
		 na += BerUtilities.getComponentLength(byteStream,na)) {
		StringBuffer hex = new StringBuffer("NS+");
		int data = BerUtilities.dataOffset(byteStream,na);
		for (int i = 0; i < BerUtilities.getLengthField(byteStream,na); i++) {
		    hex.append(BerUtilities.byteToHex(byteStream[data+i]).toLowerCase());
		}
		// Several network addresses are joined with "_", e.g. "NS+4900_NS+4901".
		naddrs = (naddrs == null) ? hex.toString() : naddrs + "_" + hex;
	    }
	}
	// An address with no [3], or with an empty [3], is rejected.
	if (naddrs == null) {
	    throw new IllegalArgumentException(ErrorMessages.noNAddress);
	}
	return address.append(naddrs).toString();
    }

    // A selector is shown quoted when printable, else as 'hex'H.
    private String selectorString(int ptr) {
	int data = BerUtilities.dataOffset(byteStream,ptr);
	int len = BerUtilities.getLengthField(byteStream,ptr);
	StringBuffer hex = new StringBuffer();
	boolean printable = true;
	for (int i = 0; i < len; i++) {
	    byte b = byteStream[data+i];
	    // Bytes are signed, so any byte of 0x80 or above is negative and fails the first test. The
	    // quote is excluded because it delimits the quoted form.
	    printable &= (b >= 0x20) && (b < 0x7f) && (b != '\'');
	    hex.append(BerUtilities.byteToHex(b));
	}
	if (printable) {
	    return "'" + BerUtilities.getString(byteStream,ptr) + "'";
	}
	// Unlike the network addresses, this hex is not lowercased.
	return "'" + hex + "'H";
    }

    /**
       True when the ae-title and the address are those of the other
       AccessPoint; the protocolInformation is not compared.
    */
    public boolean isSameDSA(AccessPoint other) {
	if (other == null) {
	    return false;
	}
	// Whole tagged components are compared byte for byte, so the same name encoded another way
	// does not count as the same DSA.
	byte[] tags = { (byte)0xA0, (byte)0xA1 };
	for (int i = 0; i < tags.length; i++) {
	    int mine = componentOffset(tags[i], ErrorMessages.noAccessPoint);
	    int theirs = other.componentOffset(tags[i], ErrorMessages.noAccessPoint);
	    int len = BerUtilities.getComponentLength(byteStream,mine);
	    if ((len != BerUtilities.getComponentLength(other.byteStream,theirs)) ||
		!identicalByteStream(byteStream,mine,other.byteStream,theirs,len)) {
		return false;
	    }
	}
	return true;
    }

    public String toString() {
	return getAeTitle() + " " + getPresentationAddress();
    }
}
