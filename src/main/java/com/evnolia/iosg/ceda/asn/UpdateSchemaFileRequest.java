/*
 * Decodes and encodes the updateSchemaFileRequest message, which carries a file name and the
 * file's contents as two tagged OCTET STRING fields inside a SET. One constructor parses a
 * received byte stream, starting at the opOffset that the DaemonMessage superclass sets up. The
 * other builds byteStream from two strings, nesting the layers in the same order the parser walks
 * them, so its output can be fed back into the parser. The main method is a self-test: it parses a
 * hand-built encoding, builds a message from strings, then re-parses that message's raw data.
 */
package com.evnolia.iosg.ceda.asn;

import com.evnolia.iosg.ceda.exceptions.InvalidDaemonMessageException;

/**                            
             * IldapDaemon    :: = set 
             *  {
             *      updateSchemaFileRequest[105] Pdu
             *           {
             *                filename[0]       OCTET STRING,
             *                fileContents[1]   OCTET STRING
             *           }
             *  }
             *            
             */
            public class UpdateSchemaFileRequest extends DaemonMessage 
            {
              /**
               * Both fields are filled by either constructor; after a successful parse or build,
               * the getters return these values.
               */
              protected String filename = null;
              protected String fileContents = null;

              /**
               * Parses a received message: it checks the op tag, then the SET, then finds and
               * reads the [0] and [1] fields, in that order.
               */
              public UpdateSchemaFileRequest(byte[] asnByteEncoding) throws InvalidDaemonMessageException 
              {
                super(asnByteEncoding);
                try
                {
                  // opOffset and byteStream come from the superclass constructor; any other op tag
                  // at this position means the bytes belong to a different message type.
                  if (byteStream[opOffset] != updateSchemaFileRequestTag) {
              		throw new InvalidDaemonMessageException("Missing expected tag :  updateSchemaFileRequest");
                  }
        
                  // The offset that dataOffset gives for the op tag is where the code expects the
                  // SET holding the two fields.
                  int setOffset = BerUtilities.dataOffset(byteStream, opOffset); 
        
                if (byteStream[setOffset] != BerUtilities.LBER_SET) {
                  	throw new InvalidDaemonMessageException("SET tag missing (1)");
                   }
        
                   // elemOffset is where the first element inside the SET starts; both field
                   // lookups below begin here.
                   int elemOffset = BerUtilities.dataOffset(byteStream, setOffset);
        
                   // check for the filename[0] field 
                   int fileNameOffset = BerUtilities.tagOffset(byteStream, (byte) 0xa0, elemOffset);
                   // tagOffset returning -1 is treated as the field being absent. 0xa0 is the BER
                   // context-specific, constructed tag [0]: 0x80 | 0x20 | 0 = 0xa0.
                   if (fileNameOffset == -1) {
                    throw new InvalidDaemonMessageException("Requested field not " +
                                                          "present filename[0]");
                   }
        
                   // The [0] wrapper holds an OCTET STRING, so the string is read from the
                   // wrapper's contents rather than from the wrapper tag itself.
                   int offset = BerUtilities.dataOffset(byteStream, fileNameOffset); 
        
                   //parse the filename[0] field 
                   filename = BerUtilities.getString(byteStream, offset);
        
        
                // check for the filecontents[1] field 
                   int fileContentsOffset = BerUtilities.tagOffset(byteStream,
                                                                   (byte) 0xa1, 
                                                                   elemOffset);
                   // 0xa1 is 0x80 | 0x20 | 1, the [1] tag. The search starts again from
                   // elemOffset, not from where filename ended.
                   if (fileContentsOffset == -1) {
                    throw new InvalidDaemonMessageException("Requested field not " +
                                                          "present fileContents[1]");
                   }
        
                   // fileContents is read the same way as filename, from inside its [1] wrapper.
                   int fileContentsDataOffset = BerUtilities.dataOffset(byteStream, fileContentsOffset); 
                   
                   //parse the filecontents field 
                   fileContents = BerUtilities.getString(byteStream, fileContentsDataOffset);
                }
                catch(InvalidDaemonMessageException idme)
                {
                	// Our own parse errors are rethrown unchanged so that their specific message
                	// reaches the caller.
                	throw idme;
                }
                catch(Exception ex)
                {
                	// Any other failure, such as an ArrayIndexOutOfBoundsException from a
                	// truncated stream, is turned into the one checked exception callers handle.
                	throw new InvalidDaemonMessageException(ex.getMessage());
                }
        
              }    


              /**
               * Builds a request from strings. filename must be non-null and non-empty, while
               * fileContents only has to be non-null, so empty contents are accepted.
               */
              public UpdateSchemaFileRequest(String fnp, String fcp) 
                  throws InvalidDaemonMessageException
              {
                if (fnp == null) {
                    throw new InvalidDaemonMessageException("Bad construction parameters filename==null");
                }
                if (fnp.length() == 0) {
                    throw new InvalidDaemonMessageException("Bad construction parameters filename==\"\"");
                }
                

                if (fcp == null) {
                    throw new InvalidDaemonMessageException("Bad construction parameters fileContents==null");
                }

                // The fields are stored before encoding, so the getters return the inputs as
                // given, without any round trip through BER.
                filename = fnp;
                fileContents = fcp;

                // The tag numbers 0x00 and 0x01 line up with the 0xa0 and 0xa1 tags that the
                // parsing constructor searches for.
                byte[] filenameField = BerUtilities.encodeContextSpecific(
                                          BerUtilities.encodeOctetString(fnp), 
                                          (byte) 0x00, true);
                
                byte[] fileContentsField = BerUtilities.encodeContextSpecific(
                                             BerUtilities.encodeOctetString(fcp),
                                             (byte) 0x01, true);

                // The SET starts with the filename field, and the contents field is appended after
                // it, giving the element order [0] then [1].
                byte[] elems = BerUtilities.encodeSet(filenameField);
                elems = BerUtilities.appendToSetOrSequence(elems, fileContentsField);

                // The layers, from inside out, are: SET of fields, then the op TLV, then
                // protocolOpTag, then the outer SET. This matches the nesting that the parsing
                // path expects from opOffset.
                byteStream = BerUtilities.encodeSet(
                                BerUtilities.encodeContextSpecific(
                                  BerUtilities.buildTLV(updateSchemaFileRequestTag, elems), 
                                  protocolOpTag, 
                                  true));
              }

              public String getFileContents()
              {
                return fileContents;
              }

              public String getFilename()
              {
                return filename;
              }

              /**
               * Runs the self-tests. Each test sits in its own try block, so a failure is printed
               * and counted as not passed, and later tests still run.
               */
              public static void main(String[] args)
              {
                int numberTests = 0, testsPassed = 0;
                String testName;

                // This encoding is hand-built, with the layers named by the inline comments. The
                // tests below expect it to parse to fileName and fileContent.
                byte[] rawDataFromWireX = {
              	0x31 ,0x1e,  // set  -- 
              		(byte)0xa0 ,0x1c,  // [0] --
              			0x69 , 0x1a,  //updateschemafilerequest
              				0x31 , 0x18,  // SET
              				   (byte)0xa0 , 0x0a,  //filename[0]
                					0x04 ,0x08, 0x66 ,0x69 ,0x6c ,0x65 ,0x2e ,0x64 ,0x61 ,0x74,
                                   (byte)0xa1 , 0x0a,  // filecontents[1]
                    					0x04, 0x08, 0x63, 0x6f, 0x6e, 0x74, 0x65, 0x6e, 0x74, 0x73};
             
                // Request fields 
                String fileName = "file.dat";
                String fileContent = "contents";

                // usfr stays null if the first parse fails. The later getter calls then throw
                // NullPointerException, which their catch blocks report.
                UpdateSchemaFileRequest usfr = null;

                numberTests++;
                testName = "'test c-tor(byte[])'";
                try {
                    usfr = new UpdateSchemaFileRequest(rawDataFromWireX);
                    testsPassed++;
                }
                catch (Exception e) {
                    System.out.println("Error in test " + testName + "\n " + e);
                }

                numberTests++;
                testName = "'test UpdateSchemaFileRequest filename from c-tor(byte[])'";
                try {
                    // Calling equals on the getter result means a null filename throws, and that
                    // exception lands in this test's catch block.
                    if (usfr.getFilename().equals(fileName)) {
                        testsPassed++;
                    }
                    else {
                        System.out.print("Test " + testName + " failed, returned " +
                                         "info was :");
                        System.out.println(usfr.getFilename());       
                    }
                }
                catch (Exception e) {
                    System.out.println("Error in test " + testName + "\n " + e);
                }

                /////////// test the fileContents section
                numberTests++;
                testName = "'test UpdateSchemaFileRequest filecontents from c-tor(byte[])'";
                try {
                    // The expected value is on the left, so a null from the getter counts as a
                    // failed comparison instead of throwing.
                    if (fileContent.equals(usfr.getFileContents())) {
                        testsPassed++;
                    }
                    else {
                        System.out.println("Test " + testName + " failed, returned " +
                                           "info was :");
                        System.out.println(usfr.getFileContents());       
                    }
                }
                catch (Exception e) {
                    System.out.println("Error in test " + testName + "\n " + e);
                }

                ////////// test the constructor 
                numberTests++;
                testName = "'test c-tor(DaemonResult,String,String)'";
                try {
                    // Request fields 
                    fileName = "another.sc";
                    // These reassignments become the expected values for the checks made after the
                    // rebuild below.
                    fileContent = "Here is the contents\nof the second file we're using\n";
		
                    usfr = new UpdateSchemaFileRequest(fileName, fileContent);
                    testsPassed++;
                }
                catch (Exception e) {
                    System.out.println("Error in test " + testName + "\n " + e);
                }

                ///////// test the rebuild
                numberTests++;
                testName = "'rebuild object from getRawData'";
                try {
                    // This parses the bytes the string constructor produced, so the getter checks
                    // that follow test the full encode-then-decode round trip.
                    usfr = new UpdateSchemaFileRequest(usfr.getRawData());
                    testsPassed++;
                }
                catch (Exception e) {
                    System.out.println("Error in test " + testName + "\n " + e);
                }

                ///////////////// test the filename 
                numberTests++;
                testName = "'test UpdateSchemaFileRequest filename from c-tor(String,String)'";
                try {
                    if (fileName.equals(usfr.getFilename())) {
                        testsPassed++;
                    }
                    else {
                        System.out.print("Test " + testName + " failed, returned " +
                                         "info was :");
                        System.out.println(usfr.getFilename());       
                    }
                }
                catch (Exception e) {
                    System.out.println("Error in test " + testName + "\n " + e);
                }
      
                /////////// test the fileContents section
                numberTests++;
                testName = "'test UpdateSchemaFileRequest filecontents from c-tor(String,String)'";
                try {
                    if (fileContent.equals(usfr.getFileContents())) {
                        testsPassed++;
                    }
                    else {
                        System.out.println("Test " + testName + " failed, returned " +
                                           "info was :");
                        System.out.println(usfr.getFileContents());       
                    }
                }
                catch (Exception e) {
                    System.out.println("Error in test " + testName + "\n " + e);
                }
                System.out.print("Test of UpdateSchemaFileRequest 1.0 : ");
                // The final line reports success only when every counted test incremented
                // testsPassed.
                if (numberTests == testsPassed) {
                    System.out.println("All " + testsPassed + " tests passed.");
                }
                else {
                    System.out.println("**** Only " + testsPassed + " tests " + 
                                       "out of " + numberTests + " passed ****");
                }
              }
            }
        // ----------------------------end of fileUpdateSchema  Request
