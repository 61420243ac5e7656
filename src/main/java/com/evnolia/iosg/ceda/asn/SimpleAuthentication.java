/*
 * Decodes and builds a simple authentication request PDU in BER form. The byte[] constructor
 * starts from the opOffset and byteStream state kept by AuthenticationRequest and walks inward to
 * a port number and a service password. The three-argument constructor nests the same elements the
 * other way round and stores the result in byteStream. In order, the nesting is: an outer SET, a
 * context tag, the request tag, and a SET holding [1] authentication and then a [0] protocol
 * version. The [1] authentication element holds [0] simple, which holds a SET of [0] port and [1]
 * password. The main method checks both constructors against each other and against a fixed
 * stream.
 */
package com.evnolia.iosg.ceda.asn;

import com.evnolia.iosg.ceda.exceptions.InvalidDaemonMessageException;

public class SimpleAuthentication 
extends  AuthenticationRequest {

    /**
     * Defaults that last only until a constructor runs; the decoding constructor either assigns
     * both or throws, and the encoding one assigns both directly.
     */
    protected  int portNumber = -1; 
    protected  String servicePassword = null;

/**
  return the port number service argument from the PDU.
  */

    public int getPortNumber() {
        return portNumber;
    }

/**
  return the service password argument from the PDU.
  */
    public String getServicePassword() {
        return servicePassword;
    }

    /**
     * Decode a SimpleAuthentication PDU from its encoded byte stream.
     */
    public SimpleAuthentication(byte [] bytes)
        throws InvalidDaemonMessageException {
        super(bytes);

        try {
            // Steps two TLV levels inward from opOffset, reaching the contents where the [1]
            // authentication element is searched for.
            int offset =
                BerUtilities.dataOffset(byteStream, opOffset); 
            offset = BerUtilities.dataOffset(byteStream, offset); // set tag
            int offset1 =
                BerUtilities.tagOffset(byteStream, (byte)0xA1, offset); //[1] authentication
            // tagOffset reports an absent tag as -1; checking here gives a named error instead of
            // decoding from that index.
            if (-1 == offset1) {
                throw new InvalidDaemonMessageException("Missing expected tag :  authentication[1]");
            }
            offset = BerUtilities.dataOffset(byteStream, offset1);
            // Only the simple alternative is accepted: the first byte inside [1] must itself be
            // the [0] tag 0xA0, which is checked in place rather than searched for.
            if ((byte)0xA0 != byteStream[offset]) {
                throw new InvalidDaemonMessageException("Missing expected tag :  simple[0]");
            }
            // simple OPTIONAL
            offset = BerUtilities.dataOffset(byteStream, offset);
            if (byteStream[offset] != BerUtilities.LBER_SET) {
                throw new InvalidDaemonMessageException("SET tag missing (2)");
            }
            // portNumber   [0] IMPLICIT INTEGER OPTIONAL
            offset = BerUtilities.dataOffset(byteStream, offset);
            // Both member searches start from setOffset, so the port and the password are each
            // found by tag and not by their order within the SET.
            int setOffset = offset;
            offset1 =
                BerUtilities.tagOffset(byteStream, (byte)0xA0, setOffset); //[0] portNumber
            if (-1 == offset1) {
                throw new InvalidDaemonMessageException("Missing expected tag :  portNumer[0]");
            }
            offset = BerUtilities.dataOffset(byteStream, offset1);
            // In the test stream the port element a0 04 02 02 01 85 gives the INTEGER 0x0185,
            // which is 389.
            portNumber = BerUtilities.getInteger(byteStream,offset);
            // servicePassword [1] IMPLICTI GeneralString OPTIONAL
            offset1 = BerUtilities.tagOffset(byteStream, (byte)0xA1, setOffset);
            if (-1 == offset1) {
                throw new InvalidDaemonMessageException("Missing expected tag :  servicePassword[1]");
            }
            offset = BerUtilities.dataOffset(byteStream, offset1);
            // In the test stream the password element is a1 07 04 05 followed by five bytes, which
            // the test expects to read back as hello.
            servicePassword = BerUtilities.getString(byteStream,offset);
        } catch (InvalidDaemonMessageException e) {
            // Rethrown unchanged so its specific message is kept; any other failure, such as
            // indexing past the end of a truncated stream, is turned into an
            // InvalidDaemonMessageException with that failure's message.
            throw e;
        } catch (Exception e) {
            throw new InvalidDaemonMessageException(e.getMessage());
        }
    }

/** Create a SimpleAuthentication PDU for client. The AsnStructure is
    built from the three arguments.

    @param portNumber
    An integer port number for the client.
    @param servicePassword
    A password value for the service; must not be null.
    @param protocolVersion
    The protocol version number.
    
    @throws InvalidDaemonMessageException
    if servicePassword is null.

    @see com.evnolia.iosg.ceda.asn.Asn1Structure#getRawData
*/

    public SimpleAuthentication (int portNumber
                                 , String servicePassword
                                 , int protocolVersion)
        throws InvalidDaemonMessageException {

        if (servicePassword == null) {
            throw new InvalidDaemonMessageException("servicePassword required");
        }
        this.portNumber = portNumber;
        this.servicePassword = servicePassword;
        this.protocolVersion = protocolVersion;
        // complicated, but let's do it
        byte[] future;
        byte[] simple;
        byte[] alternate;

        // The innermost SET is built first, with the port as [0] INTEGER followed by the password
        // as [1] OCTET STRING.
        byte[] barP = BerUtilities.encodeInteger(portNumber);
        byte[] tp = BerUtilities.encodeContextSpecific(barP, (byte)0, true);

        byte[] barS = BerUtilities.encodeOctetString(servicePassword);
        byte[] ts = BerUtilities.encodeContextSpecific(barS, (byte)1, true);
        simple = BerUtilities.appendToSetOrSequence(BerUtilities.encodeSet(tp), ts);
        
        // Wraps the SET as [0] simple, then as [1] authentication, and then puts a SET around it;
        // the decoder checks these same tags from the outside in.
        simple = BerUtilities.encodeContextSpecific(simple, (byte)0, true);
        alternate = BerUtilities.encodeContextSpecific(simple, (byte)1, true);
        alternate = BerUtilities.encodeSet(alternate);

        // The protocol version goes in as [0] INTEGER after [1], inside the same SET; for version
        // 1 this yields a0 03 02 01 01, the last five bytes of the test stream.
        barP = BerUtilities.encodeInteger(protocolVersion);
        future = BerUtilities.encodeContextSpecific(barP, (byte)0, true);
        alternate = BerUtilities.appendToSetOrSequence (alternate, future );

        // always encode this way, so important to get it right here!
        byteStream = BerUtilities.encodeSet (BerUtilities.encodeContextSpecific(
                BerUtilities.buildTLV (authenticateRequestTag, alternate), protocolOpTag, true));
    }

/** Unit test.
  */
    static public void main(String [] argv ) {
    int iTotal = 0;
    int iPassed = 0;
    int result = 1;
    String testName = null;

    iTotal++;
    testName = "'test c-tor(byte[])'";
    // ba = 31 20 a0 1e 60 1c 31 1a a1 13 a0 11 31 0f a0 04 02 02 01 85 
    // a1 07 04 05 68 65 6c 6c 6f a0 03 02 01 01
    byte[] ba = {0x31,0x20,(byte)0xa0,0x1e,(byte)0x60,0x1c,0x31,0x1a,(byte)0xa1,0x13,(byte)0xa0,0x11,
        0x31,0x0f,(byte)0xa0,0x04,0x02,0x02,(byte)0x01,(byte)0x85,(byte)0xa1,0x07,0x04,0x05,0x68,0x65,0x6c,
        0x6c,0x6f,(byte)0xa0,0x03,0x02,0x01,0x01};

    String password = "hello";
    int port = 389;
    int protocol = 1;
        try {
            // Decodes the fixed stream and expects port 389, password hello and protocol 1, as set
            // just above.
            SimpleAuthentication uat = new SimpleAuthentication(ba);
            if ( (!password.equals(uat.getServicePassword()))
                 ||(port!=uat.getPortNumber())
                 ||(protocol!=uat.getProtocolVersion())){
                System.out.println("Test "+testName+" failed, returned values were :");
                System.out.println("portnumber : "+uat.getPortNumber());
                System.out.println("password   : "+uat.getServicePassword());
                System.out.println("protocol   : "+uat.getProtocolVersion());
            } else {
                iPassed++;
            }
        } catch (Exception e) {
            System.out.println("Error in test "+testName+": "+e);
        }
    // test c-tor with args
    iTotal++;
    testName = "'test c-tor(int,String,int)'";
        try {
            String newPassword = password;
            int newPort = port;
            int newProtocol = protocol;
            SimpleAuthentication auth = new SimpleAuthentication(newPort, newPassword,newProtocol);
            // Feeds getRawData of the newly built PDU back into the decoder, so this test passes
            // only if encoder and decoder agree on the whole nesting.
            SimpleAuthentication uat = new SimpleAuthentication(auth.getRawData());
            if ( (!newPassword.equals(uat.getServicePassword()))
                 ||(newPort!=uat.getPortNumber())
                 ||(newProtocol!=uat.getProtocolVersion())){
                System.out.println("Test "+testName+" failed, returned values were :");
                System.out.println("portnumber : "+uat.getPortNumber());
                System.out.println("password   : "+uat.getServicePassword());
                System.out.println("protocol   : "+uat.getProtocolVersion());
            } else {
                iPassed++;
            }
            } catch (Exception e) {
            System.out.println("Error in test "+testName+": "+e);
            }

   System.out.print("Test of " + "SimpleAuthentication 1.0 : ");
   if(iTotal==iPassed){
        System.out.println("All "+iPassed+" tests passed.");
    } else {
    System.out.println("**** Only "+iPassed+" tests out of "+iTotal+" passed ****");
    }
    }
}
