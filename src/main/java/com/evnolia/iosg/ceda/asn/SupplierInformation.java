/*
 * Wraps a BER-encoded SET held in the inherited byteStream and reads its fields on demand by
 * searching for context tags, instead of parsing everything up front. The byte-array constructors
 * check the input by decoding the agreement and the supplier AccessPoint straight away. The
 * AccessPoint constructor instead builds a new stream from that AccessPoint's content plus a fixed
 * agreement field. Each accessor starts again from the first content byte, finds its tag with
 * BerUtilities.tagOffset and decodes from there; the supplier AccessPoint is rebuilt by copying
 * fields [0] to [2] into a fresh SET. The main method is a self-test whose cases reuse one
 * instance, so their order matters.
 */
package com.evnolia.iosg.ceda.asn;

/**
    An extension to {@link com.evnolia.iosg.ceda.asn.Asn1Structure Asn1Structure}
    that maintains information about SupplierInformation parameters.
    <p>
    The structure is encoded as a SET holding the supplier's AccessPoint
    components as the tagged fields [0], [1] and optionally [2], the
    agreement [3] (a SEQUENCE of two INTEGERs, the identifier and the
    version), an optional supplierIsMaster flag [4] and an optional
    non-supplying master AccessPoint [5].
  */

public class SupplierInformation extends Asn1Structure {

    /**
     * A ready-encoded [3] agreement field, copied byte for byte onto the end of streams built by
     * the AccessPoint constructor; test 17 expects it to decode as identifier 0 and version 0.
     */
    protected static final byte[] zeroAgreement =
	{(byte)0xA3,0x08,0x30,0x06,0x02,0x01,0x00,0x02,0x01,0x00};

    /**
       Constructs an object that represents a SupplierInformation from
       its encoding.

       @param encoded is the BER encoded version of the SupplierInformation.
       @exception IllegalArgumentException if there is a problem with the
                  encoding, such as length mismatches, non-matching tags,
                  or a missing agreement or AccessPoint.
     */
    public SupplierInformation(byte[] encoded) throws IllegalArgumentException {
	// Decodes the whole array, from offset 0 for its full length.
	this(encoded,0,encoded.length); }

    public SupplierInformation(byte[] encoded, int offset, int length)
	throws IllegalArgumentException {
	// The superclass receives the slice together with the SET tag it should expect; field decoding
	// below works on the resulting byteStream.
	super(encoded, offset, length, BerUtilities.LBER_SET);
	// Test decoding of the agreement ID and
	// AccessPoint, throw exception on failure.
	try {
	    // Both results are thrown away; the calls exist only so that a stream with a bad agreement
	    // or AccessPoint fails here, not at a later accessor call. getAgreementVersion runs
	    // getAgreementOffset, so it also covers the SEQUENCE and length checks.
	    getAgreementVersion();
	    getSupplierAccessPoint();
	} catch (Exception e) {
	    // Only the message survives the wrapping, and some tests in main compare that message text
	    // exactly, so changing a thrown message can break them.
	    throw new IllegalArgumentException(e.getMessage());
	}
    }

    /**
       Constructs a SupplierInformation from an AccessPoint, with
       a zero agreement.
    */
    public SupplierInformation(AccessPoint ap) {
	// Takes the AccessPoint's own encoding; dataOffset skips its outer tag and length so only its
	// content fields go into the new SET.
	byte[] apEncoded = ap.getRawData();
	int ptr = BerUtilities.dataOffset(apEncoded,0);
	// The fourth argument reserves zeroAgreement.length extra bytes at the end of the generated
	// SET, to be filled by the loop below.
	byteStream = BerUtilities.generateStream(apEncoded,ptr,
						 apEncoded.length-ptr,
						 zeroAgreement.length,
						 BerUtilities.LBER_SET);
	// Points at the reserved tail, for example 100 - 10 = 90 when the generated stream is 100
	// bytes long and zeroAgreement holds 10.
	ptr = byteStream.length - zeroAgreement.length;
	for (int i=0; i < zeroAgreement.length; i++) {
	    byteStream[ptr++] = zeroAgreement[i];
	}
    }

    /**
     * Reads the first INTEGER inside the agreement SEQUENCE; a missing [3] field or a decoding
     * failure ends as NoSuchFieldException.
     */
    public int getAgreementId() throws NoSuchFieldException {
	int ptr = getAgreementOffset();
	// getAgreementOffset returns the position of the SEQUENCE tag, so this step moves past its tag
	// and length to the first INTEGER.
	int mark = BerUtilities.dataOffset(byteStream,ptr);
	try {
	    return BerUtilities.getInteger(byteStream,mark);
	} catch (Exception e) {
	    throw new NoSuchFieldException
		("Requested field not present " + e);
	}
    }

    /**
     * Returns the offset of the SEQUENCE tag inside the [3] field, not the offset of its content;
     * both agreement getters step inward from there.
     */
    protected int getAgreementOffset() throws NoSuchFieldException {
	// Read the lead sequence
	int ptr = BerUtilities.dataOffset(byteStream,0);
	// The search starts at the SET's first content byte, and tagOffset returns -1 when the tag is
	// not found.
	int tagptr = BerUtilities.tagOffset(byteStream,(byte)0xA3,ptr);
	if (tagptr == -1) {
	    throw new NoSuchFieldException
		("Requested field not present (agreementID [3] )");
	}
	// Now check this is a valid agreement
	tagptr = BerUtilities.dataOffset(byteStream,tagptr);
	// The [3] field must hold a SEQUENCE; any other tag is reported as a missing field.
	if (byteStream[tagptr] != BerUtilities.LBER_SEQUENCE) {
	    throw new NoSuchFieldException("SEQUENCE tag missing");
	}
	// Six bytes is the smallest content that can hold two INTEGERs of three bytes each (tag,
	// length and one value byte), so anything shorter cannot contain both the identifier and the
	// version.
	if (BerUtilities.getLengthField(byteStream,tagptr)<6) {
	    throw new NoSuchFieldException("Octet stream is not long enough");
	}
	return tagptr;
    }

    /**
     * Same path as getAgreementId, but it skips the first INTEGER before decoding.
     */
    public int getAgreementVersion() throws NoSuchFieldException {
	int ptr = getAgreementOffset();
	int mark = BerUtilities.dataOffset(byteStream,ptr);
	// getComponentLength gives the whole length of the first INTEGER, including tag and length;
	// with a three-byte INTEGER, mark moves forward by 3 and lands on the version's tag.
	mark += BerUtilities.getComponentLength(byteStream,mark);
	try {
	    return BerUtilities.getInteger(byteStream,mark);
	} catch (Exception e) {
	    throw new NoSuchFieldException
		("Requested field not present " + e);
	}
    }

    // Returns null if there is no non-supplying master, or if
    // its encoding cannot be decoded as an AccessPoint.
    public AccessPoint getNonSupplyingMaster() {
	int ptr = BerUtilities.dataOffset(byteStream,0);
	int tagptr = BerUtilities.tagOffset(byteStream,(byte)0xA5,ptr);
	if (tagptr == -1) {
	    // No such AccessPoint.
	    return null;
	} else {
	    // Takes the length and content start of the [5] field itself, so the AccessPoint is parsed
	    // from the inner encoding, not from the context-tagged wrapper.
	    int len = BerUtilities.getLengthField(byteStream,tagptr);
	    int dataptr = BerUtilities.dataOffset(byteStream,tagptr);
	    AccessPoint acp = null;
	    try{
		// Any construction failure leaves acp null, which gives the documented null result.
		acp = new AccessPoint(byteStream,dataptr,len);
		} catch (Exception e) { }
	    return acp;
	}
    }

    public AccessPoint getSupplierAccessPoint() throws NoSuchFieldException {
	// The supplier's AccessPoint is held as the tagged fields
	// [0], [1] and the optional [2] of this SET.
	int ptr = BerUtilities.dataOffset(byteStream,0);
	// Each search starts from the first content byte, so the three fields can be found in any
	// order within the SET.
	int sc1Ptr = BerUtilities.tagOffset(byteStream,(byte)0xA0,ptr);
	int sc2Ptr = BerUtilities.tagOffset(byteStream,(byte)0xA1,ptr);
	int sc3Ptr = BerUtilities.tagOffset(byteStream,(byte)0xA2,ptr);
	// Fields [0] and [1] are required; [2] may be absent, and then it adds zero bytes.
	if ((sc1Ptr == -1) || (sc2Ptr == -1)) {
	    throw new NoSuchFieldException
		("Cannot locate AccessPoint structure");
	}
	// The component lengths cover tag, length and content, so the copy loops below move whole
	// fields; for example, lengths 35, 41 and 0 make newLen 76.
	int sc1Len = BerUtilities.getComponentLength(byteStream,sc1Ptr);
	int sc2Len = BerUtilities.getComponentLength(byteStream,sc2Ptr);
	int sc3Len = 0;
	if (sc3Ptr != -1) {
	    sc3Len = BerUtilities.getComponentLength(byteStream,sc3Ptr);
	}
	int newLen = sc1Len+sc2Len+sc3Len;
	byte tmpOct[] = new byte[newLen];
	// Copy the three tagged fields into a temporary byte array
	// for re-encoding into the AccessPoint.
	int cnt=0;
	// Fields are copied in the order [0], [1], [2], whatever order they had in the stream.
	for(int i=0; i < sc1Len; i++) {
	    tmpOct[cnt++]=byteStream[sc1Ptr+i];
	}
	for(int i=0; i < sc2Len; i++) {
	    tmpOct[cnt++]=byteStream[sc2Ptr+i];
	}
	for(int i=0; i < sc3Len; i++) {
	    tmpOct[cnt++]=byteStream[sc3Ptr+i];
	}
	// Create a new octet array with the correct encoded
	// SET tag, and construct the AccessPoint from this.
	tmpOct = BerUtilities.generateStream
	    (tmpOct,0,tmpOct.length,0,BerUtilities.LBER_SET);
	// The copied fields were wrapped in a new SET with no extra bytes reserved; a parse failure
	// here becomes NoSuchFieldException, which the byte-array constructor turns back into
	// IllegalArgumentException.
	try {
	    return new AccessPoint(tmpOct);
	} catch (IllegalArgumentException iae) {
	    throw new NoSuchFieldException
		("Cannot locate AccessPoint structure : " + iae.getMessage());
	}
    }

    /**
     * Runs each case, adds one to total per case and to pass on success, then prints a summary;
     * tst and ap carry results from one case into later ones.
     */
    public static void main(String args[]) {
	String id;
	byte[] testObj;
	int total=0;
	int pass=0;
	SupplierInformation tst = null;

	/* test number 1 */
	total+=1;
	id="'Array < 2 elements'";
	testObj = new byte[1];
	testObj[0] = 1;
	// Test 1 expects exactly the message "Octet stream is not long enough".
	try {
	    tst = new SupplierInformation(testObj);
	    System.out.println("Test "+id+" failed, no exception thrown");
	} catch (IllegalArgumentException iae) {
	    String mess = iae.getMessage();
	    if (mess.equals("Octet stream is not long enough")) {
		pass+=1;
	    } else {
		System.out.println("Error in test "+id+": "+iae);
	    }
	} catch (Exception e) {
	    System.out.println("Error in test "+id+": "+e);
	}
	/* test number 2 */
	total+=1;
	id = "'No leading SET tag'";
	testObj = new byte[3];
	testObj[0] = 1;
	testObj[1] = 2;
	testObj[2] = 3;
	// Test 2 expects exactly the message "Missing expected tag : ".
	try {
	    tst = new SupplierInformation(testObj);
	    System.out.println("Test "+id+" failed, no exception thrown");
	} catch (IllegalArgumentException iae) {
	    String mess = iae.getMessage();
	    if (mess.equals("Missing expected tag : ")) {
		pass+=1;
	    } else {
		System.out.println("Error in test "+id+": "+iae);
	    }
	} catch (Exception e) {
	    System.out.println("Error in test "+id+": "+e);
	}
	/* test number 3 */
	total+=1;
	id = "'Array size/length mismatch'";
	testObj = new byte[7];
	testObj[0] = (byte)0x31;
	testObj[1] = 2;
	testObj[2] = 3;
	testObj[3] = 4;
	testObj[4] = 5;
	testObj[5] = 6;
	testObj[6] = 7;
	// Test 3 only needs the message to contain the length-mismatch text.
	try {
	    tst = new SupplierInformation(testObj);
	    System.out.println("Test "+id+" failed, no exception thrown");
	} catch (IllegalArgumentException iae) {
	    String mess = iae.getMessage();
	    if (mess.indexOf
		("Encoded length does not match length of supplied array")
		!= -1){
		pass+=1;
	    } else {
		System.out.println("Error in test "+id+": "+iae);
	    }
	} catch (Exception e) {
	    System.out.println("Error in test "+id+": "+e);
	}
	/* test number 4 */
	total+=1;
	id = "'try and construct from stream with no address tag'";
	testObj = new byte[] {49, 114, -96, 33, 48, 31, 49, 12, 48, 10, 6, 3,
			      85, 4, 7, 19, 3, 68, 83, 65, 49, 15, 48, 13, 6, 3,
			      85, 4, 3, 19, 6, 77, 114, 97, 120, 112, 54, -92, 39,
			      48, 37, -96, 5, 4, 3, 68, 83, 65, -95, 5, 4, 3, 68,
			      83, 65, -94, 5, 4, 3, 68, 83, 65, -93, 14, 49, 12,
			      4, 10, 73, 0, 42, -86, 0, 4, 0, -11, -86, 33, -94,
			      26, 49, 24, 48, 22, 4, 10, 73, 0, 42, -86, 0, 4, 0,
			      -11, -86, 33, 49, 8, 6, 6, 43, 16, 2, 3, 1, 1, -93,
			      8, 48, 6, 2, 1, 1, 2, 1, 0 };

	// Any IllegalArgumentException counts as a pass; the message is not checked.
	try {
	    tst = new SupplierInformation(testObj);
	    System.out.println
		("Test " + id + " failed, exception not thrown");
	} catch (IllegalArgumentException iae) {
	    pass+=1;
	} catch (Exception e) {
	    System.out.println
		("Error in test " + id + ": "+e);
	}
	/* test number 5 */
	total+=1;
	id = "'try and construct from stream with no ae-title tag'";
	testObj = new byte[] {49, 114, -91, 33, 48, 31, 49, 12, 48, 10, 6, 3,
			      85, 4, 7, 19, 3, 68, 83, 65, 49, 15, 48, 13, 6, 3,
			      85, 4, 3, 19, 6, 77, 114, 97, 120, 112, 54, -95,
			      39, 48, 37, -96, 5, 4, 3, 68, 83, 65, -95, 5, 4, 3,
			      68, 83, 65, -94, 5, 4, 3, 68, 83, 65, -93, 14, 49,
			      12, 4, 10, 73, 0, 42, -86, 0, 4, 0, -11, -86, 33,
			      -94, 26, 49, 24, 48, 22, 4, 10, 73, 0, 42, -86, 0,
			      4, 0, -11, -86, 33, 49, 8, 6, 6, 43, 16, 2, 3, 1,
			      1, -93, 8, 48, 6, 2, 1, 1, 2, 1, 0 };

	// As in test 4, any IllegalArgumentException passes.
	try {
	    tst = new SupplierInformation(testObj);
	    System.out.println
		("Test " + id + " failed, exception not thrown");
	} catch (IllegalArgumentException iae) {
	    pass+=1;
	} catch (Exception e) {
	    System.out.println
		("Error in test " + id + ": "+e);
	}
	/* test number 6 */
	total+=1;
	id = "'try and construct from stream with no protocol tag'";
	testObj = new byte[] {49, 114, -96, 33, 48, 31, 49, 12, 48, 10, 6, 3,
			      85, 4, 7, 19, 3, 68, 83, 65, 49, 15, 48, 13, 6, 3,
			      85, 4, 3, 19, 6, 77, 114, 97, 120, 112, 54, -95,
			      39, 48, 37, -96, 5, 4, 3, 68, 83, 65, -95, 5, 4, 3,
			      68, 83, 65, -94, 5, 4, 3, 68, 83, 65, -93, 14, 49,
			      12, 4, 10, 73, 0, 42, -86, 0, 4, 0, -11, -86, 33,
			      -91, 26, 49, 24, 48, 22, 4, 10, 73, 0, 42, -86, 0,
			      4, 0, -11, -86, 33, 49, 8, 6, 6, 43, 16, 2, 3, 1,
			      1, -93, 8, 48, 6, 2, 1, 1, 2, 1, 0 };

	// This stream must construct without error to pass.
	try {
	    tst = new SupplierInformation(testObj);
	    pass+=1;
	} catch (Exception e) {
	    System.out.println
		("Error in test " + id + ": "+e);
	}
	/* test number 7 */
	total+=1;
	id = "'construct object from valid stream'";
	testObj = new byte[] {49, 114, -96, 33, 48, 31, 49, 12, 48, 10, 6, 3,
			      85, 4, 7, 19, 3, 68, 83, 65, 49, 15, 48, 13, 6, 3,
			      85, 4, 3, 19, 6, 77, 114, 97, 120, 112, 54, -95,
			      39, 48, 37, -96, 5, 4, 3, 68, 83, 65, -95, 5, 4, 3,
			      68, 83, 65, -94, 5, 4, 3, 68, 83, 65, -93, 14, 49,
			      12, 4, 10, 73, 0, 42, -86, 0, 4, 0, -11, -86, 33,
			      -94, 26, 49, 24, 48, 22, 4, 10, 73, 0, 42, -86, 0,
			      4, 0, -11, -86, 33, 49, 8, 6, 6, 43, 16, 2, 3, 1,
			      1, -93, 8, 48, 6, 2, 1, 1, 2, 1, 0 };

	// The instance built here is reused by tests 8 to 11; if construction fails, tst keeps its
	// earlier value and those tests can fail too.
	try {
	    tst = new SupplierInformation(testObj);
	    pass+=1;
	} catch (Exception e) {
	    System.out.println
		("Error in test " + id + ": "+e);
	}
	/* test number 8 */
	total+=1;
	id = "'extract accesspoint from valid stream'";
	AccessPoint ap=null;
	// Passes when the rebuilt AccessPoint reports the expected AE title.
	try {
	    ap = tst.getSupplierAccessPoint();
	    String last = ap.getAeTitle();
	    if (last.equals("/L=DSA/CN=Mraxp6")) {
		pass+=1;
	    } else {
		System.out.println
		    ("Test " + id + " failed, incorrect AccessPoint ("+
		     ap+") returned");
	    }
	} catch (Exception e) {
	    System.out.println
		("Error in test " + id + ": "+e);
	}
	/* test number 9 */
	total+=1;
	id = "'extract agreement info from valid stream'";
	// Expects identifier 1 and version 0 from the stream of test 7.
	try {
	    int num = tst.getAgreementId();
	    int ver = tst.getAgreementVersion();
	    if ((num==1) && (ver==0)) {
		pass+=1;
	    } else {
		System.out.println
		    ("Test " + id + " failed, incorrect agreement (id: "+num+
		     " / ver: " + ver + ") returned");
	    }
	} catch (Exception e) {
	    System.out.println
		("Error in test " + id + ": "+e);
	}
	/* test number 10 */
	total+=1;
	id = "'check for supplierIsMaster'";
	// The stream of test 7 must give true.
	try {
	    boolean is = tst.supplierIsMaster();
	    if (is) {
		pass+=1;
	    } else {
		System.out.println
		    ("Test " + id + " failed, returned false");
	    }
	} catch (Exception e) {
	    System.out.println
		("Error in test " + id + ": "+e);
	}
	/* test number 11 */
	total+=1;
	id = "'check for null non-supplying master'";
	// The stream of test 7 must give null here.
	try {
	    ap = tst.getNonSupplyingMaster();
	    if (ap==null) {
		pass+=1;
	    } else {
		System.out.println
		    ("Test " + id + " failed, returned ap "+ap);
	    }
	} catch (Exception e) {
	    System.out.println
		("Error in test " + id + ": "+e);
	}
	/* test number 12 */
	total+=1;
	id = "'try and construct from erroneous stream'";
	testObj = new byte[] {49, 114, -96, 33, 48, 31, 49, 12, 48, 10, 6, 3, 85,
			      4, 7, 19, 3, 68, 83, 65, 49, 15, 48, 13, 6, 3, 85,
			      4, 3, 19, 6, 77, 114, 97, 120, 112, 54, -95, 39,
			      48, 37, -96, 5, 4, 3, 68, 83, 65, -95, 5, 4, 3, 68,
			      83, 65, -94,5, 4, 3, 68, 83, 65, -93, 14, 49, 12,
			      4, 10, 73, 0, 42, -86, 0, 4, 0, -11, -86, 33, -94,
			      26, 49, 24, 48, 22, 4, 10, 73, 0, 42, -86, 0, 4, 0,
			      -11, -86, 33, 49, 8, 6, 6, 43, 16, 2, 3, 1, 1, -93,
			      8, 48, 6, 2, 4, 1, 2, 1, 0 };

	// The stream differs from the valid one and must be rejected with IllegalArgumentException.
	try {
	    tst = new SupplierInformation(testObj);
	    System.out.println
		("Test " + id + " failed to throw exception");
	} catch (IllegalArgumentException iae) {
	    pass+=1;
	} catch (Exception e) {
	    System.out.println
		("Error in test " + id + ": "+e);
	}
	/* test number 13 */
	total+=1;
	id = "'construct non-supplying master'";
	testObj = new byte[] {49, -127, -29, -96, 33, 48, 31, 49, 12, 48, 10, 6,
			      3, 85, 4, 7, 19, 3, 68, 83, 65, 49, 15, 48, 13, 6, 3,
			      85, 4, 3, 19, 6, 77, 114, 97, 120, 112, 54, -95, 39,
			      48, 37, -96, 5, 4, 3, 68, 83, 65, -95, 5, 4, 3, 68,
			      83, 65, -94, 5, 4, 3, 68, 83, 65, -93, 14, 49, 12,
			      4, 10, 73, 0, 42, -86, 0, 4, 0, -11, -86, 33, -94,
			      26, 49, 24, 48, 22, 4, 10, 73, 0, 42, -86, 0, 4, 0,
			      -11, -86, 33, 49, 8, 6, 6, 43, 16, 2, 3, 1, 1, -93,
			      8, 48, 6, 2, 1, 2, 2, 1, 0, -92, 3, 1, 1, 0, -91,
			      106, 49, 104, -96, 33, 48, 31, 49, 12, 48, 10, 6,
			      3, 85, 4, 7, 19, 3, 68, 83, 65, 49, 15, 48, 13, 6,
			      3, 85, 4, 3, 19, 6, 75, 105, 115, 117, 109, 117,
			      -95, 39, 48, 37, -96, 5, 4, 3, 68, 83, 65, -95, 5,
			      4, 3, 68, 83, 65, -94, 5, 4, 3, 68, 83, 65, -93,
			      14, 49, 12, 4, 10, 73, 0, 42, -86, 0, 4, 0, 30,
			      -88, 33, -94, 26, 49, 24, 48, 22, 4, 10, 73, 0, 42,
			      -86, 0, 4, 0, 30, -88, 33, 49, 8, 6, 6, 43, 16, 2,
			      3, 1, 1};

	// The instance built here is used by test 14.
	try {
	    tst = new SupplierInformation(testObj);
	    pass+=1;
	} catch (Exception e) {
	    System.out.println
		("Error in test " + id + ": "+e);
	}
	/* test number 14 */
	total+=1;
	id = "'check non-supplying master info'";
	// Expects supplierIsMaster to be false, then reads the [5] AccessPoint; ap is kept for tests
	// 15 and 16.
	try {
	    if (!tst.supplierIsMaster()) {
		ap = tst.getNonSupplyingMaster();
		String last = ap.getAeTitle();
		if (last.equals("/L=DSA/CN=Kisumu")) {
		    pass+=1;
		} else {
		    System.out.println
			("Test " + id + " failed, incorrect AccessPoint ("+
			 ap+") returned");
		}
	    } else {
		System.out.println
		    ("Test " + id + " failed, supplierIsMaster returned true");
	    }
	} catch (Exception e) {
	    System.out.println
		("Error in test " + id + ": "+e);
	}
	/* test number 15 */
	total+=1;
	id = "'construct from an accesspoint'";
	// Uses ap from test 14, so this case depends on that test having set it.
	try {
	    tst = new SupplierInformation(ap);
	    pass+=1;
	} catch (Exception e) {
	    System.out.println
		("Error in test " + id + ": "+e);
	}
	/* test number 16 */
	total+=1;
	id = "'decode/recode supplierknowledge constructed from an accesspoint'";
	// Round trip: encodes with getRawData, decodes again, and compares the extracted AccessPoint
	// with ap using isSameDSA.
	try {
	    byte[] tmp = tst.getRawData();
	    if (new SupplierInformation(tmp).getSupplierAccessPoint().isSameDSA(ap)) {
		pass+=1;
	    } else {
		System.out.println
		    ("Test " + id + " failed, accesspoint doesn't match");
	    }
	} catch (Exception e) {
	    System.out.println
		("Error in test " + id + ": "+e);
	}
	/* test number 17 */
	total+=1;
	id = "'check zero AgreementID'";
	// The instance from test 15 must carry the fixed agreement, so both values must be 0.
	try {
	    int val1 = tst.getAgreementId();
	    int val2 = tst.getAgreementVersion();
	    if ((val1==0) && (val2==0)) {
		pass+=1;
	    } else {
		System.out.println
		    ("Test " + id + " failed, agreement was " +val1+
		     ", " + val2 + " rather than zero");
	    }
	} catch (Exception e) {
	    System.out.println
		("Error in test " + id + ": "+e);
	}
	System.out.print("Test of SupplierInformation : ");
	// Reports success only when every case passed.
	if (total == pass) {
	    System.out.println("All "+pass+" tests passed.");
	} else {
	    System.out.println("**** Only "+pass+" tests out of "+total+
			       " passed ****");
	}
    }

    // An absent [4] field means the supplier is the master;
    // otherwise the flag's BOOLEAN value is returned.
    public boolean supplierIsMaster() {
	// Returns true when [4] is absent.
	int ptr = BerUtilities.dataOffset(byteStream,0);
	int tagptr = BerUtilities.tagOffset(byteStream,(byte)0xA4,ptr);
	if (tagptr == -1) {
	    return true;
	}
	// The first dataOffset moves inside the [4] wrapper to the BOOLEAN's tag, and the second moves
	// past that tag and length to the value byte.
	int boolptr = BerUtilities.dataOffset(byteStream,tagptr);
	int valptr = BerUtilities.dataOffset(byteStream,boolptr);
	// Any non-zero value byte counts as true, as in BER BOOLEAN decoding.
	return byteStream[valptr] != 0;
    }
}
