package com.evnolia.iosg.ceda.asn;

import com.evnolia.iosg.ceda.exceptions.InvalidDaemonMessageException;

import java.util.Vector;

public class ListSchemaFilesResult extends DaemonMessage
{

    protected String[] filenameArray;
    protected String[] filetimeArray;
    protected DaemonResult daemonResult;
    protected String schemaCompilationTime;

  /** Constructor from an OER byte[] containing an ASN.1 listSchemaFilesResult message
   * <pre>
   * ListSchemaFilesResult ::= SET {
   *      result		[0]	DaemonResult,
   *      schemaCompilationTime	[1]	OCTET	STRING OPTIONAL,
   *      fileInfoList		[2]	SET	OF	FileDetails OPTIONAL
   *	}
   *	FileDetails ::= SET {
   *		fileName	[0]	OCTET STRING,
   *		lastModificationTime	[1]	OCTET	STRING
   *	}
   * </pre><br>
   * <b>Parse</b> : The following parameters should be passed to this constructor when
   * called after an OER byte stream is read from the socket
   *
   * @param serverResponse byte[] containing the complete set message received from the socket
   * @exception InvalidDaemonMessageException thrown when serverResponse cannot be parsed into a ListSchemaFilesResult object
   */
  public ListSchemaFilesResult( byte[] serverResponse)
    throws InvalidDaemonMessageException
    {
    	// byteStream and opOffset, read below, are fields inherited from DaemonMessage.
    	super(serverResponse);
    	// These are empty arrays, not null, so a message without fileInfoList reports zero files.
    	// schemaCompilationTime stays null when tag [1] is absent.
    	filenameArray = new String[0];
    	filetimeArray = new String[0];
    	this.daemonResult = null;
    	this.schemaCompilationTime = null;
    	
	try 
	{
    	  // listSchemaFilesResult [APPLICATION 6] CONSTRUCTED
    	  if (byteStream[opOffset] != listSchemaFilesResultTag)
    	  	throw new InvalidDaemonMessageException("Missing expected tag :  listSchemaFilesResult");

    	  int contentOffset = BerUtilities.dataOffset(byteStream,opOffset);
    	  int dataOffset;

    	  // SET tag
    	  if (byteStream[contentOffset] != BerUtilities.LBER_SET)
    	  	throw new InvalidDaemonMessageException("SET tag missing (1)");

    	  contentOffset = BerUtilities.dataOffset(byteStream,contentOffset);

    	  //result[0]  DaemonResult  mandatory
    	  dataOffset = BerUtilities.tagOffset(byteStream,(byte)0xa0,contentOffset);
    	  if (dataOffset == -1)
    	  	throw new InvalidDaemonMessageException("Missing expected tag :  result[0]");
    	  dataOffset = BerUtilities.dataOffset(byteStream,dataOffset);
    	  daemonResult = new DaemonResult(byteStream,dataOffset);

    	  //schemaCompilationTime[1] tag optional
    	  dataOffset = BerUtilities.tagOffset(byteStream,(byte)0xa1,contentOffset);
    	  if (dataOffset != -1)
    	  {
    	  	dataOffset = BerUtilities.dataOffset(byteStream,dataOffset);
    	  	schemaCompilationTime = BerUtilities.getString(byteStream,dataOffset);
    	  }

    	  //fileInfoList[2]  SET OF FileDetails  optional
    	  dataOffset = BerUtilities.tagOffset(byteStream,(byte)0xa2,contentOffset);
    	  // No fileInfoList is a success, not an error; the empty arrays set above are kept.
    	  if (dataOffset == -1)
	    	return;
    	  dataOffset = BerUtilities.dataOffset(byteStream,dataOffset);
    	  if (byteStream[dataOffset] != BerUtilities.LBER_SET)
    	  	throw new InvalidDaemonMessageException("SET tag missing (1)");

    	  Vector fileNameVector = new Vector();
    	  Vector fileTimeVector = new Vector();
		  // getComponentLength is used here as the full size of the SET OF, header included, so
		  // endOffset is one past its last byte. In ntRdev that is 2 + 0x1e = 32 bytes, holding
		  // two FileDetails of 2 + 13 = 15 bytes each.
		  int endOffset = dataOffset + BerUtilities.getComponentLength(byteStream,dataOffset);
		  contentOffset = BerUtilities.dataOffset(byteStream,dataOffset);
		  // An empty SET OF leaves contentOffset equal to endOffset, so the loop never runs and
		  // both arrays stay empty.
		  while (contentOffset < endOffset)
		  {
    	  	if (byteStream[contentOffset] != BerUtilities.LBER_SET)
    	  		throw new InvalidDaemonMessageException("SET tag missing (2)");

    	    // Both tag lookups below start from this element's content.
    	    int elementOffset = BerUtilities.dataOffset(byteStream,contentOffset);
    	  	//fileName[0] OCTET STRING mandatory
    	    dataOffset = BerUtilities.tagOffset(byteStream,(byte)0xa0,elementOffset);
    	  	if (dataOffset == -1)
    	  		throw new InvalidDaemonMessageException("Missing expected tag :  filename[0]");
    	  	dataOffset = BerUtilities.dataOffset(byteStream,dataOffset);
    	  	// Names and times are added in the same pass, so index i in one Vector pairs with
    	  	// index i in the other, in wire order.
    	  	fileNameVector.addElement(BerUtilities.getString(byteStream,dataOffset));

    	  	//lastModificationTime[1] OCTET STRING mandatory
    	  	dataOffset = BerUtilities.tagOffset(byteStream,(byte)0xa1,elementOffset);
    	  	if (dataOffset == -1)
    	  		throw new InvalidDaemonMessageException("Missing expected tag :  modificationTime[1]");
    	  	dataOffset = BerUtilities.dataOffset(byteStream,dataOffset);
    	  	fileTimeVector.addElement(BerUtilities.getString(byteStream,dataOffset));

    	  	// Step over the whole FileDetails, header included, so contentOffset lands on the next
    	  	// element's SET tag.
    	  	contentOffset += BerUtilities.getComponentLength(byteStream,contentOffset);
		  }
		  //convert vectors to an array
		  filenameArray = (String []) fileNameVector.toArray(filenameArray);
		  filetimeArray = (String []) fileTimeVector.toArray(filetimeArray);
    	}
    	catch (InvalidDaemonMessageException ex)
    	{
	  	  // Rethrown as is, so the specific parse message is kept instead of being wrapped below.
	  	  throw ex;
	    }
   	    catch (Exception e) 
        {
     	  	 // Anything else, such as an index past the end of a truncated byteStream, reaches the
     	  	 // caller as InvalidDaemonMessageException.
     	  	 throw new InvalidDaemonMessageException(e.getMessage());
        }
    
	}




	/** Constructs a listSchemaFilesResult object from the <b>mandatory</b> parameters
    * followed by the optional parameters.  If a listSchemaFilesResult operation was successful, then the
    * <code>DaemonResult</code> parameter should have
    * a resultCode of zero. If any other resultCode
    * is returned, then this operation should be considered a failure and any other parameters
    * can be null.<br>

    * <b>action</b> : The following should be passed to the constructor to create a
    * listSchemaFilesResult object from a <code>DaemonResult</code>
    *
    * @param result DaemonResult indicating results of a listSchemaFiles operation
    * @param compilationTime - String indicating the schema compilation time in ISO.2 format
    * @param filenames - String[] listing filenames for files in use on the daemon
    * @param filetimes - String[] listing modification times in ISO.2 format for files in use on the
    * daemon. Pairs with the names in filenames.
    * @exception InvalidDaemonMessageException if result is null or the lengths
    * of filenames and filetimes differ
    */
    public ListSchemaFilesResult(DaemonResult result, String compilationTime, String filenames[], String filetimes[])
   	 throws InvalidDaemonMessageException
     {
	 	byte[] fileinfo,encodedFilename,encodedFiletime,filedetails;

	 	if (result == null)
	   		throw new InvalidDaemonMessageException("Bad construction parameters null");
		// If either array is null, both are replaced by empty ones, so a non-null partner is
		// dropped rather than rejected.
		if ((filenames == null) || (filetimes == null))
		{
	   		filenames = new String[0];
	   		filetimes = new String[0];
	   	} else {               //check the lengths of the arrays match
	    	// Equal lengths keep name i paired with time i, both in the encoding and in the
	    	// getters.
	    	if (filenames.length != filetimes.length)
	   			throw new InvalidDaemonMessageException("Bad construction parameters length");
		}

		//copy data into parameter arrays
		filenameArray = new String[filenames.length];
		// Copies the arrays so later changes to the caller's arrays do not alter this object.
		System.arraycopy(filenames,0,filenameArray,0,filenames.length);
		filetimeArray = new String[filetimes.length];
		System.arraycopy(filetimes,0,filetimeArray,0,filetimes.length);
		daemonResult = result;

		// A null time is encoded as "0", so tag [1] is always written here. The byte[] constructor
		// leaves the field null when [1] is absent.
		if (compilationTime != null)
			schemaCompilationTime = compilationTime;
		else
			schemaCompilationTime = "0";

	 	/* fileInfoList	[2]	SET	OF	FileDetails
 		 *  FileDetails ::= SET {
 		 *	fileName	[0]	OCTET STRING,
 		 *	lastModificationTime	[1]	OCTET	STRING
 		 *  }
 		 */
		fileinfo = null;
	    // The first FileDetails opens the SET OF and each later one is appended to it, keeping the
	    // caller's order.
	    for (int i=0;i<filenames.length;i++)
		{
		  encodedFilename = BerUtilities.encodeContextSpecific(BerUtilities.encodeOctetString(filenames[i]),(byte)0,true);
		  encodedFiletime = BerUtilities.encodeContextSpecific(BerUtilities.encodeOctetString(filetimes[i]),(byte)1,true);
		  filedetails = BerUtilities.appendToSetOrSequence(BerUtilities.encodeSet(encodedFilename),encodedFiletime);
		  if (fileinfo == null) {
	    	  fileinfo = BerUtilities.encodeSet(filedetails);
		  } else {
	    	  fileinfo = BerUtilities.appendToSetOrSequence(fileinfo,filedetails);
		  }
		}
		// No files still yields an empty SET inside [2], which the byte[] constructor parses as
		// zero files.
		if (fileinfo == null) {
			fileinfo = BerUtilities.encodeSet(new byte[0]);
		}
	    fileinfo = BerUtilities.encodeContextSpecific(fileinfo,(byte)2,true);

	    //encode schemaCompilationTime
	    byte[] ct = BerUtilities.encodeContextSpecific(BerUtilities.encodeOctetString(schemaCompilationTime),(byte)1,true);

	    //encode the DaemonResult object
	    byte[] dresult = BerUtilities.encodeContextSpecific( result.getRawData(),(byte)0,true);

	    //now apply the outer SET to the byte[] found in the superclass
	    //first 102 [APPLICATION 6] CONSTRUCTED
	    fileinfo = BerUtilities.buildTLV(
			       listSchemaFilesResultTag,
	    	      BerUtilities.appendToSetOrSequence(
	    	       BerUtilities.appendToSetOrSequence(BerUtilities.encodeSet(dresult),ct),fileinfo));
	    // The layers from inside out are: a SET of [0] result, [1] time and [2] list;
	    // listSchemaFilesResultTag; the protocolOpTag wrapper; and the outer SET. This is the same
	    // nesting that ntRdev shows in main.
	    byteStream = BerUtilities.encodeSet(BerUtilities.encodeContextSpecific(fileinfo,protocolOpTag,true));
   }

    /** Return the encapsulated <code>DaemonResult</code> object
    *
    * @return <code>DaemonResult</code>
    */
    public DaemonResult getDaemonResult()
	{
	   // Never null once either constructor returns, because both throw instead.
	   return daemonResult;
	}


    /** Get the filename of the filename/time pair at index i
    * @return String filename
    */
    public String getFilename(int i)
    {
    	// Valid for 0 to getNumberOfFiles()-1; other values throw ArrayIndexOutOfBoundsException.
    	return filenameArray[i];
	}


    /** Get the file time of the filename/time pair at index i
    * @return String filedate/time in ISO.2 format
    */
    public String getFiletime(int i)
    {
    	return filetimeArray[i];
	}

    /** Get total number of files listed in this message
    * @return int number of filename/time pairs stored in the object
    */
    public int getNumberOfFiles()
    {
    	if (filenameArray == null)
    		return 0;
    	else
    		return filenameArray.length;
	}

	/** Get the schemaCompilationTime for the schemas in use on the daemon listed in this object
	 * @return String in ISO.2 format
	 */
	public String getSchemaCompilationTime()
	{
		// This is null when a parsed message had no tag [1], and "0" when the object was built
		// with a null time.
		return schemaCompilationTime;
	}


/**
 * Self-test that decodes ntRdev, builds an object from values, re-parses its encoding and prints a
 * pass count. Failures are printed, never thrown.
 */
public static void main (String args[])
 {
   int testsRun = 0;
   int testsPassed = 0;
   int currentTest = 1;
   

   //  <<<<<<<<<<<<< Check ListSchemaFilesResult(byte[]) >>>>>>>>>>>>>>>>>

   byte[] ntRdev = { 49,0x43,    // outer set 
   					(byte)0xa0,0x41, // argument
   						0x66,0x3f,   // listSchemaFilesResult
   						0x31,0x3d,   // SET tag
   						(byte)0xa0,0x11,0x31,0x0f,   // tag[0], set
   						(byte)0xa0,0x03 ,0x0a,0x01,0x06, // tag[0], ENUMERATED
   						(byte)0xa1, 0x08,0x0a,0x06, // tag[1], DaemonResultInfo
   						0x72,0x65,0x73,0x75,0x6c,0x74,  // 'result'
   						(byte)0xa1,0x06,  // tag[1]
   						0x04,0x04,  
   						0x74,0x69,0x6d,0x65,  // 'time'
   						(byte)0xa2,0x20,0x31,0x1e,   //  tag[2]    set of
   							0x31,0x0d, //                   set
   							(byte)0xa0,0x05,0x04,0x03,0x6f,0x6e,0x65, //  FILENAME
   							(byte)0xa1,0x04,0x04,0x02,0x74,0x31,  //  time = t1
   						0x31,0x0d, //               set
   							(byte)0xa0,0x05,0x04,0x03,0x54,0x77,0x6f, //  FILENAME
   							(byte)0xa1,0x04,0x04,0x02,0x74,0x32   //  time = t2
   			};

   // create object
   testsRun++;
   String tinfo = "'test daemonresult from c-tor(byte[])'";
   ListSchemaFilesResult rresult = null;
   // These must match the ENUMERATED value 0x06 and the 'result' bytes in ntRdev.
   int expectedCode = 6;
   String expectedMessage = "result";
   try {
   	   rresult = new ListSchemaFilesResult(ntRdev);
   	   DaemonResult daemonResult = rresult.getDaemonResult();   	   
   	   if (daemonResult.getResultCode() == expectedCode &&
   	   		daemonResult.getErrorMessage().equals(expectedMessage))
   	   {
   	   		testsPassed++;
	   } else {
	   		System.out.println("Test "+tinfo+" failed, daemonResult returned : ");
	   		System.out.println("resultcode   : "+daemonResult.getResultCode());
	   		System.out.println("errormessage : "+daemonResult.getErrorMessage());
	   }			
   } catch (Exception e)        
         { System.out.println("Error in test "+tinfo+"\n "+e); 
   }

   // test rresult object
   testsRun++;
   // If the first test threw, rresult is null, and this test and the next report an error.
   tinfo = "'test ListSchemaFilesResult schema compilation time from c-tor(byte[])'";
   String expectedTime = "time";
   try {
   	   if (rresult.getSchemaCompilationTime().equals(expectedTime))
   	   {
   	   		testsPassed++;
   	   } else {
   	   		System.out.print("Test "+tinfo+" failed, returned info was :");
  		    System.out.println(rresult.getSchemaCompilationTime());
   	   }		
    } catch (Exception e) 
         { System.out.println("Error in test "+tinfo+"\n "+e); 
    } 


   // test filename/time array details
   testsRun++;
   tinfo = "'test ListSchemaFilesResult filedetails arrays from c-tor(byte[])'";
   // Order matters here: the parser must keep the wire order of the FileDetails.
   String efn[] = { "one", "Two" };  // expected filenames
   String eft[] = { "t1", "t2" };  // expected times
   try {
   	   boolean allOK = true;
   	   if (rresult.getNumberOfFiles() == efn.length)
   	   {
   	   		for (int i=0;i<efn.length;i++) 
   	   		{
   	   			if (!rresult.getFilename(i).equals(efn[i]))
   	   				allOK = false;
   	   			if (!rresult.getFiletime(i).equals(eft[i]))
   	   				allOK = false;
   	   		}
   	   		if (allOK)
   	   		{
   	   				testsPassed++;
   	   		} else {
	   			System.out.println("Test "+tinfo+" failed, returned info was :");
   	   			System.out.println("numberOfFiles = "+rresult.getNumberOfFiles());
   	   			for (int i=0;i<rresult.getNumberOfFiles();i++)
   	   			{
   	   				System.out.println("File "+i+" name : "+rresult.getFilename(i)+
   	   					", time : "+rresult.getFiletime(i));
   	   			}
   	   		
   	   		}
   	   }		
    } catch (Exception e) 
         { System.out.println("Error in test "+tinfo+"\n "+e); 
    } 

   //  <<<<<<<<<<<<< Check c-tor(DaemonResult,String,String[],String[]) >>>>>>>>>>>>>>>>>
   
   // new ListSchemaFilesResult(DaemonResult,String,String[],String[]);
   testsRun++;
   tinfo = "'test c-tor(DaemonResult,String,String[],String[])'";
   try
       {        
		expectedCode = 18;
		expectedMessage = "another error";
		expectedTime = "another expected time";
    	efn = new String[] { "first", "second", "third" };  // expected filenames
   	   	eft = new String[] { "here", "we", "go" };  // expected times
   	   	
	    DaemonResult result = new DaemonResult(expectedCode,expectedMessage);
	    rresult = new ListSchemaFilesResult(result,expectedTime,efn,eft);
	    testsPassed++;
		
        }
        catch (Exception e)
                { System.out.println("Error in test "+tinfo+"\n "+e); 
        }


   // test rebuilding ListSchemaFilesResult from getRawData
   testsRun++;
   tinfo = "'rebuild object from getRawData'";
   try {
        	 // Re-parsing the encoded bytes makes the checks below cover the encoder and the
        	 // parser together.
        	 rresult = new ListSchemaFilesResult(rresult.getRawData());
             testsPassed++;
        }
        catch (Exception e)
                { System.out.println("Error in test "+tinfo+"\n "+e); 
        } 

   // test DaemonResult
   testsRun++;
   tinfo = "'test daemonmessage from c-tor(DaemonResult,String,String[],String[])'";
   try {
   	   DaemonResult daemonResult = rresult.getDaemonResult();   	   
   	   if (daemonResult.getResultCode() == expectedCode &&
   	   		daemonResult.getErrorMessage().equals(expectedMessage))
   	   {
   	   		testsPassed++;
	   } else {
	   		System.out.println("Test "+tinfo+" failed, daemonResult returned : ");
	   		System.out.println("resultcode   : "+daemonResult.getResultCode());
	   		System.out.println("errormessage : "+daemonResult.getErrorMessage());
	   }			
   } catch (Exception e)        
         { System.out.println("Error in test "+tinfo+"\n "+e); 
   }

   // test rresult object
   testsRun++;
   tinfo = "'test ListSchemaFilesResult schema compilation time from c-tor(DaemonResult,String,String[],String[])'";
   try {
   	   if (rresult.getSchemaCompilationTime().equals(expectedTime))
   	   {
   	   		testsPassed++;
   	   } else {
   	   		System.out.print("Test "+tinfo+" failed, returned info was :");
  		    System.out.println(rresult.getSchemaCompilationTime());
   	   }		
    } catch (Exception e) 
         { System.out.println("Error in test "+tinfo+"\n "+e); 
    } 


   // test filename/time array details
   testsRun++;
   tinfo = "'test ListSchemaFilesResult filedetails arrays from c-tor(DaemonResult,String,String[],String[])'";
   try {
   	   boolean allOK = true;
   	   if (rresult.getNumberOfFiles() == efn.length)
   	   {
   	   		for (int i=0;i<efn.length;i++) 
   	   		{
   	   			if (!rresult.getFilename(i).equals(efn[i]))
   	   				allOK = false;
   	   			if (!rresult.getFiletime(i).equals(eft[i]))
   	   				allOK = false;
   	   		}
   	   		if (allOK)
   	   		{
   	   				testsPassed++;
   	   		} else {
	   			System.out.println("Test "+tinfo+" failed, returned info was :");
   	   			System.out.println("numberOfFiles = "+rresult.getNumberOfFiles());
   	   			for (int i=0;i<rresult.getNumberOfFiles();i++)
   	   			{
   	   				System.out.println("File "+i+" name : "+rresult.getFilename(i)+
   	   					", time : "+rresult.getFiletime(i));
   	   			}
   	   		
   	   		}
   	   }		
    } catch (Exception e) 
         { System.out.println("Error in test "+tinfo+"\n "+e); 
    } 
   
   //test constructing a listSchemaFilesResult with no files in list
   testsRun++;
   tinfo = "'test ListSchemaFilesResult constructor works with no files in list'";
   try {
	    	DaemonResult result = new DaemonResult(1,"an error");
	    	// Covers the null-time and null-array paths; only the absence of an exception is
	    	// checked.
	    	new ListSchemaFilesResult(result,null,null,null);
             testsPassed++;
        }
        catch (Exception e)
                { System.out.println("Error in test "+tinfo+"\n "+e); 
        } 
   
   System.out.print("Test of ListSchemaFilesResult "+currentTest+".1 : ");

   if (testsRun == testsPassed)
	  System.out.println ("All "+testsPassed+" tests passed.");
   else
	  System.out.println ("**** Only "+testsPassed+" tests out of "+testsRun+" passed ****");
   
 }

}
