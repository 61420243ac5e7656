/*
 * Decodes and encodes the updateSchemaFileResponse message: a nested DaemonResult under [0], a
 * filename under [1] and a modification time under [2], all inside a SET. One constructor walks a
 * received stream from the superclass's opOffset, first handing the [0] contents to DaemonResult's
 * own parser and then reading the two strings. The other constructor takes an already-built
 * DaemonResult, wraps its raw data as [0], encodes the strings, and nests the layers in the same
 * order the parser expects. The main method self-tests the byte parse, the build, and the round
 * trip between them.
 */
package com.evnolia.iosg.ceda.asn;

import com.evnolia.iosg.ceda.exceptions.InvalidDaemonMessageException;

// ---------------------------fileUpdateSchema response
          /**                            
               updateSchemaFileResponse[106] Pdu
                    {
                        result[0]         IldapResults,   (from the daemon)
                        filename[1]       OCTET STRING,
                        modificationTime[2]  OCTET STRING
                    }
          */

          public class UpdateSchemaFileResponse extends DaemonMessage
          {
            /**
             * These fields are set by either constructor. daemonResult is the parsed or
             * caller-supplied result object, and the same object is returned by getDaemonResult.
             */
            protected String filename = null;
            protected String modificationTime = null;
            protected DaemonResult daemonResult = null;

            /**
             * Parses a received response in this order: op tag, SET, result[0], filename[1],
             * modificationTime[2]. Each step throws on its first missing piece.
             */
            public UpdateSchemaFileResponse(byte[] asnByteEncoding) 
                throws InvalidDaemonMessageException 
            {
              super(asnByteEncoding);
              try
              {
                // A different op tag at opOffset means the bytes are not this response type, so
                // parsing stops before any field is read.
                if (byteStream[opOffset] != updateSchemaFileResponseTag) {
                  throw new InvalidDaemonMessageException("Missing expected tag :  updateSchemaFileResponse");
                }
      
                // The SET that holds the three fields is expected at the offset that dataOffset
                // yields for the op tag.
                int setOffset = BerUtilities.dataOffset(byteStream, opOffset); 

                if (byteStream[setOffset] != BerUtilities.LBER_SET) {
                  throw new InvalidDaemonMessageException("SET tag missing (1)");
                }

                // All three field lookups start from this first-element offset, not from the end
                // of the field found before.
                int elemOffset = BerUtilities.dataOffset(byteStream, setOffset);

                //check for the result[0] field 
                int resultOffset = BerUtilities.tagOffset(byteStream, (byte) 0xa0, elemOffset);
                // -1 from tagOffset is treated as the field being absent. 0xa0 is BER
                // context-specific constructed [0] (0x80 | 0x20 | 0).
                if (resultOffset == -1) {
                  throw new InvalidDaemonMessageException("Missing expected tag :  result[0]");
                }
				
                // offset to the daemon Results pdu
                int resultDataOffset = BerUtilities.dataOffset(byteStream, resultOffset);          

                // DaemonResult parses its own structure out of the shared byteStream, starting at
                // the contents of the [0] wrapper. Any exception it raises falls into the catch
                // blocks below.
                daemonResult = new DaemonResult(byteStream, resultDataOffset);

                // check for the filename[1] field 
                int filenameOffset = BerUtilities.tagOffset(byteStream, 
                                                 (byte) 0xa1, elemOffset);
                // 0xa1 is the [1] tag (0x80 | 0x20 | 1).
                if (filenameOffset == -1) {
                  throw new InvalidDaemonMessageException("Requested field not " +
                                                          "present filename[1]");
                }

                //parse the filename[1] field 				
                int offset = BerUtilities.dataOffset(byteStream, filenameOffset); 
                // The string is read from inside the [1] wrapper, where the OCTET STRING sits.
                filename = BerUtilities.getString(byteStream, offset);

                // check for the modificationTime[2] field 
                int modificationTimeOffset = BerUtilities.tagOffset(byteStream, 
                                                 (byte) 0xa2, elemOffset);
                // 0xa2 is the [2] tag (0x80 | 0x20 | 2). This is the last required field.
                if (modificationTimeOffset == -1) {
                  throw new InvalidDaemonMessageException("Requested field not " +
                                                          "present modificationTime[2]");
                }

                //parse the modificationTime[2] field                 
                offset = BerUtilities.dataOffset(byteStream, modificationTimeOffset); 
                // modificationTime is kept as the string found on the wire, with no date parsing
                // or checking.
                modificationTime = BerUtilities.getString(byteStream, offset);				
              }
              catch(InvalidDaemonMessageException idme)
              {
				  // Our own parse errors pass through unchanged so their messages stay specific.
				  throw idme;
              }
			  catch(Exception ex)
			  {
				  // Other failures, such as index errors from a short stream, are turned into the
				  // single checked exception type.
				  throw new InvalidDaemonMessageException(ex.getMessage());
			  }
            }


            /**
             * Builds a response. dm, fnp and mtp must be non-null, and fnp must also be non-empty.
             * mtp may be empty, because only null is rejected.
             */
            public UpdateSchemaFileResponse(DaemonResult dm, String fnp, String mtp) 
                throws InvalidDaemonMessageException
            {
              if (dm == null) {
                throw new InvalidDaemonMessageException("Bad construction parameters daemonResult==null");
              }
              if (fnp == null) {
                throw new InvalidDaemonMessageException("Bad construction parameters filename==null");
              }
              if (fnp.length() == 0) {
                throw new InvalidDaemonMessageException("Bad construction parameters filename==\"\"");
              }
              if (mtp == null) {
                throw new InvalidDaemonMessageException("Bad construction parameters modificationTime==null");
              }

              filename = fnp;
              modificationTime = mtp;
              daemonResult = dm;

              // The result field is the DaemonResult's own encoding placed inside a [0] wrapper.
              // This mirrors how the parser hands the [0] contents to DaemonResult.
              byte[] result = daemonResult.getRawData();
              result = BerUtilities.encodeContextSpecific(result, (byte)0x00, true);

              // Tag numbers 0x01 and 0x02 correspond to the 0xa1 and 0xa2 tags the parsing
              // constructor looks for.
              byte[] filenameField = BerUtilities.encodeContextSpecific(
                                       BerUtilities.encodeOctetString(fnp), 
                                       (byte) 0x01, true);
                
              byte[] modificationTimeField = BerUtilities.encodeContextSpecific(
                                                               BerUtilities.encodeOctetString(mtp), 
                                                               (byte) 0x02, true);
			   
			  // The SET is built in the order result, filename, modificationTime, matching the
			  // [0], [1], [2] order of the message definition.
			  byte[] elems = BerUtilities.encodeSet(result);
			  elems = BerUtilities.appendToSetOrSequence(elems, filenameField);
			  elems = BerUtilities.appendToSetOrSequence(elems, modificationTimeField);		

			 // wrap the whole thing in a set 
			  this.byteStream = BerUtilities.encodeSet(BerUtilities.encodeContextSpecific(
                                                            BerUtilities.buildTLV(updateSchemaFileResponseTag, 
                                                                                  elems),  
                                                                                  protocolOpTag, true));			  
           }

           /**
            * Returns the stored DaemonResult object itself: the one parsed from the stream or the
            * one passed to the builder.
            */
           public DaemonResult getDaemonResult()
           {
             return daemonResult;
           }

           public String getFilename()
           {
             return filename;
           }

           public String getModificationTime()
           {
             return modificationTime;
           }
    /**
     * Runs the self-tests. Each test has its own try/catch, so one failure is reported and the
     * rest still run. The summary compares the counters at the end.
     */
    public static void main(String[] args)
    {
      int numberTests = 0, testsPassed = 0;
      String testName;

            // This encoding is hand-built, with its layers named by the inline comments, including
            // a nested DaemonResult inside result[0]. The tests expect it to parse to the three
            // expected values below.
            byte[] rawDataFromWireX = {
                 0x31, 0x29,  // Set  -- 
                     (byte)0xa0 , 0x27, // [0]
                            0x6a ,0x25,  // updateschemafileresponse
                                   0x31 ,0x23,  // SET
                                       (byte)0xa0 , 0x07,  //  result[0]
                                            0x31 , 0x05,  //DaemonResult
                                                (byte)0xa0 , 0x03,
                                                    0x0a, 0x01, 0x00,
                                        (byte)0xa1 , 0x0a,  // filename[1]
                                            0x04, 0x08, 0x66, 0x69, 0x6c, 0x65, 0x2e, 0x64, 0x61, 0x74,
                                        (byte)0xa2 , 0x0c,  // modificationTime[2]
                                            0x04, 0x0a, 0x31, 0x2d, 0x6f, 0x63, 0x74, 0x2d, 0x32, 0x30, 0x30, 0x31
                    };

      // Response fields
      String expectedFileName = "file.dat";
      String expectedModificationTime = "1-oct-2001";
      int expectedResultCode = 0;

      // If the first parse fails, usfr stays null, and the following getter tests fail through the
      // NullPointerException their catch blocks print.
      UpdateSchemaFileResponse usfr = null;

      numberTests++;
      testName = "'test c-tor(byte[])'";
      try {
        usfr = new UpdateSchemaFileResponse(rawDataFromWireX);
        testsPassed++;
      }
      catch (Exception e) {
        System.out.println("Error in test " + testName + "\n " + e);
      }

      numberTests++;
      testName = "'test daemon message from c-tor(byte[])'";
      try {
        DaemonResult tmp = usfr.getDaemonResult();
        // Only the result code of the nested DaemonResult is compared; no other part of it is
        // checked.
        if (tmp.getResultCode() == expectedResultCode) {
          testsPassed++;
        }
        else {
          System.out.println("Test " + testName + " failed, daemonResult returned : ");
          System.out.println("resultcode   : " + tmp.getResultCode());
        }
      }
      catch (Exception e) {
        System.out.println("Error in test " + testName + "\n " + e);
      }

      numberTests++;
      testName = "'test UpdateSchemaFileResponse filename from c-tor(byte[])'";
      try {
        if (usfr.getFilename().equals(expectedFileName)) {
          testsPassed++;
        }
        else {
          System.out.print("Test " + testName + " failed, returned info was :");
          System.out.println( usfr.getFilename() );
        }
      }
      catch (Exception e) {
        System.out.println("Error in test " + testName + "\n " + e);
      }

      numberTests++;
      testName = "'test UpdateSchemaFileResponse modificationTime from c-tor(byte[])'";
      try {
        // With the expected string on the left, a null modificationTime counts as a mismatch
        // rather than an exception.
        if (expectedModificationTime.equals(usfr.getModificationTime())) {
            testsPassed++;
        }
        else {
            System.out.println("Test " + testName + " failed, " +
                               "returned info was :");
            System.out.println(usfr.getModificationTime());
        }
      }
      catch (Exception e) {
        System.out.println("Error in test " + testName + "\n " + e);
      }

      // now test the constructors
      numberTests++;
      testName = "'test c-tor(DaemonResult,String,String)'";
      try {
        // These reassignments become the expected values for the checks made after the rebuild.
        expectedResultCode = 0;
        expectedFileName = "another.sc";
        expectedModificationTime = "07-dec-1961";
        // The DaemonResult is built with result code 0, and null is passed as its second argument.
        DaemonResult rs = new DaemonResult(expectedResultCode, null);
	    	
        usfr = new UpdateSchemaFileResponse(rs, expectedFileName, expectedModificationTime);
        testsPassed++;
      }
      catch (Exception e) {
        System.out.println("Error in test " + testName + "\n " + e);
      }

     // test the rebuild
      numberTests++;
      testName = "'rebuild object from getRawData'";
      try {
        // This re-parses the bytes the builder produced, so the later checks cover the
        // encode-then-decode round trip, including the nested DaemonResult.
        usfr = new UpdateSchemaFileResponse(usfr.getRawData());
        testsPassed++;
      }
      catch (Exception e) {
        System.out.println("Error in test " + testName + "\n " + e);
      }

      numberTests++;
      testName = "'test daemonmessage from c-tor(DaemonResult,String,String)'";
      try {
        DaemonResult tmp = usfr.getDaemonResult();
        // Confirms that result code 0 survives being wrapped in [0] and parsed back by
        // DaemonResult.
        if (tmp.getResultCode() == expectedResultCode) {
          testsPassed++;
        }
        else {
          System.out.println("Test " + testName + " failed, daemonResult returned : ");
          System.out.println("resultcode   : " + tmp.getResultCode());

        }
      }
			catch (Exception e) {
      System.out.println("Error in test " + testName + "\n " + e);
      }

      numberTests++;
      testName = "'test UpdateSchemaFileResponse filename from c-tor(DaemonResult,String,String)'";
      try {
      // The expected value is on the left here, while the byte-parse test above calls equals on
      // the getter result. Either way, a null is reported as a failure.
      if (expectedFileName.equals(usfr.getFilename())) {
       testsPassed++;
      }
      else {
        System.out.print("Test " + testName + " failed, returned info was :");
        System.out.println( usfr.getFilename() );
      }
      }
      catch (Exception e) {
        System.out.println("Error in test " + testName + "\n " + e);
      }

      numberTests++;
      testName = "'test modificationTime from c-tor(DaemonResult,String,String)'";
      try {
        if (expectedModificationTime.equals(usfr.getModificationTime())) {
          testsPassed++;
        }
        else {
          System.out.println("Test " + testName + " failed, " +
                             "returned info was :");
          System.out.println(usfr.getModificationTime());
        }
      }
      catch (Exception e) {
        System.out.println("Error in test " + testName + "\n " + e);
      }
      System.out.print("Test of UpdateSchemaFileResponse 1.0 : ");
      // Success is printed only when every counted test also incremented testsPassed. Otherwise
      // both counts are shown.
      if (numberTests == testsPassed) {
        System.out.println("All " + testsPassed + " tests passed.");
      }
      else {
        System.out.println("**** Only " + testsPassed + " tests " + 
                  "out of " + numberTests + " passed ****");
      }
    }
}
