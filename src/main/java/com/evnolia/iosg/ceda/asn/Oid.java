package com.evnolia.iosg.ceda.asn;

/** This class represents an ASN.1 Object IDentifier, which in the X.500
    world refers to all entities in the DIT, plus attributes, etc.

    It is a light-weight wrapper for the byte array which represents
    the IDENTIFIER.OID.
*/
public class Oid extends Asn1Structure {

    /**
     * Attribute types that toString replaces with short names; any other OID prints in dotted
     * form.
     */
    private static final String localityOID="2.5.4.7";
    private static final String commonNameOID="2.5.4.3";
    private static final String domainComponentOID="0.9.2342.19200300.100.1.25";
    private static final String organizationOID="2.5.4.10";
    private static final String countryOID="2.5.4.6";
    private static final String orgUnitOID="2.5.4.11";

/** Create an Object. This is similar to converting an encoded 
    TLV stream into an Object.
*/
    public Oid (byte [] octetStream) throws IllegalArgumentException{
    this(octetStream,0,octetStream.length);
    }

/**   Create an Object from an array. This is similar to converting
      an encoded TLV stream into an Object.
      @param from array in which stream resides
      @param offset index into from for start of TLV stream for an Oid
      @param len number of bytes for the TLV stream
*/
	public Oid(byte [] from,int offset,int len) throws IllegalArgumentException{
    super(from,offset,len,BerUtilities.LBER_OID);
    try {
    // Decoding once here rejects malformed content at construction; a last sub-identifier byte
    // with its high bit still set reads past the array and is reported as "not long enough".
    dottedString();
    } catch (ArrayIndexOutOfBoundsException e){
    throw new IllegalArgumentException("Octet stream is not long enough");
    } catch (Exception e) {
    throw new IllegalArgumentException(e.getMessage());
    }
    }
    
/** Convert this object into its dotted string. e.g. 2.5.2.3
*/
    public String dottedString(){
    int offset=BerUtilities.dataOffset(byteStream,0);
    int len=BerUtilities.getLengthField(byteStream,0);
    // Stays null when the content length is zero, so an empty OID yields null.
    String result = null;
    boolean firstTime=true;
    int value,j;
    while(len>0){
    // each sub-identifier is base-128, high bit set on all but its last byte
    value = byteStream[offset] & 0x7f;
    // The post-increment leaves offset on the next sub-identifier; len drops once per continuation
    // byte here and once more below for the final byte.
    while ((byteStream[offset++]&0x80) !=0){
    value = (value<<7)+(0x7f & byteStream[offset]);
    len--;
    }
    if(firstTime){
    firstTime=false;
    // The first sub-identifier packs two arcs as 40*X+Y with X at most 2: 0x55 = 85 gives 2.5, and
    // 120 gives 2.40 rather than 3.0.
    j=Math.min(value/40,2);
    result=""+j+"."+(value-j*40);
    } else {
    result=result+"."+value;
    }
    len--;
}
return result;
}

    public String toString(){
    String dot = dottedString();
    if(commonNameOID.equals(dot))
        return "CN";
    if(countryOID.equals(dot))
        return "C";
    if(domainComponentOID.equalsIgnoreCase(dot))
        return "DC";
    if(organizationOID.equals(dot))
        return "O";
    if(orgUnitOID.equals(dot))
        return "OU";
    if(localityOID.equals(dot))
        return "L";
return dot;
}

    public static void main(String argv[]){
    int iTotal=0;
    int iPass=0;
    String testName=null;
    iTotal++;
    testName="invalid oid(1)";
    try{
    Oid oid = new Oid(new byte[]{0});
    System.out.println("Test "+testName+" failed, no exception thrown");
    } catch (IllegalArgumentException iae ) {
    iPass++;
    } catch (Exception e){
    System.out.println("Error in test "+testName+": "+e);
    }
    iTotal++;
    testName="invalid oid(2)";
    try{
    // Tag byte 2 is the BER INTEGER tag, not the OID tag 6 used by the valid cases.
    Oid oid = new Oid(new byte[]{2,2,1});
    System.out.println("Test "+testName+" failed, no exception thrown");
    } catch (IllegalArgumentException iae ) {
    iPass++;
    } catch (Exception e){
    System.out.println("Error in test "+testName+": "+e);
    }
    iTotal++;
    testName="invalid oid(3)";
    try{
    // The last content byte keeps its high bit set, so decoding runs past the end of the array.
    Oid oid = new Oid(new byte[]{6,3,9,-110,0xffffffb0});
    System.out.println("Test "+testName+" failed, no exception thrown");
    } catch (IllegalArgumentException iae ) {
    iPass++;
    } catch (Exception e){
    System.out.println("Error in test "+testName+": "+e);
    }
    iTotal++;
    testName="valid oid with that should have locality (2.5.4.7)";
    try{
    Oid oid = new Oid(new byte[]{6,3,(byte)0x55,4,7});
    String tmp = oid.toString();
    if(tmp.equals("L")&&oid.dottedString().equals(localityOID)){
    iPass++;
    } else {
    System.out.println("Test "+testName+" failed, returned OID was "+tmp);
    }

    } catch (Exception e){
    System.out.println("Error in test "+testName+": "+e);
    }
    iTotal++;
    testName="valid oid with that should have DC ("+domainComponentOID+")";
    try{
    // Bytes 89 93 F2 2C build up as 9, then 9*128+0x13 = 1171, then 1171*128+0x72 = 150002, then
    // 150002*128+0x2C = 19200300.
    byte[]ba= {6,10,9,(byte)0x92,0x26,(byte)0x89,(byte)0x93,(byte)0xF2,0x2c,100,1,25};
    Oid oid = new Oid(ba);
    String tmp = oid.toString();
    if(tmp.equals("DC")&&oid.dottedString().equals(domainComponentOID)){
    iPass++;
    } else {
    System.out.println("Test "+testName+" failed, returned OID was "+tmp);
    }
    } catch (Exception e){
    System.out.println("Error in test "+testName+": "+e);
    }
    System.out.print("Test of OID : ");
    if(iTotal==iPass){
    System.out.println("All "+iPass+" tests passed.");
} else {
    System.out.println("**** Only "+iPass+" tests out of "+iTotal+" passed ****");
}
}
}
