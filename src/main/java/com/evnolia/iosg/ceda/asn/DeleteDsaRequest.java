/*
 * Parses and builds a delete-DSA request. The byte[] constructor checks the inherited byteStream
 * tag by tag, from the operation tag down to a context [0] enumerated value, and keeps that value
 * in operation; the int constructor wraps a chosen value in the same nesting. Both constructors
 * accept only deleteToSnapshot or deleteToMemory and otherwise throw
 * InvalidDaemonMessageException, so getOperation on any built object returns 0 or 1. main runs a
 * decode test and an encode-then-decode round trip.
 */
package com.evnolia.iosg.ceda.asn;

import com.evnolia.iosg.ceda.exceptions.InvalidDaemonMessageException;

/**
**
**  ASN.1 structure:
**
**  Set
**   [0] Bitstring
**       98
**         Set
**         [0] Enumerated
**                0 (deleteToSnapshot), 1 (deleteToMemory)
**
**  New instances are constructed by giving an integer value specifying to
**  which store the DSA should be deleted.  Examine the raw data to determine
**  whether a DeleteDsaRequest has been received.
**
**  The inherited method getRawData() can be called to retrieve the encoded
**  version of the object.
**
*/
public class DeleteDsaRequest
	extends DaemonMessage
	{
	
	/**
	 * Holds -1 only until a constructor accepts a value; a rejected value leaves no object,
	 * because the constructor throws.
	 */
	protected int operation = -1;

	public static final int deleteToSnapshot = 0;
	public static final int deleteToMemory = 1;

	public DeleteDsaRequest(byte[] octets) throws InvalidDaemonMessageException
		{ super(octets);
		// B'coz some errors could make this throw an array out of bound exception
		// we catch them all and re-throw an invalid response 
		try{
			int fieldOffset;
			// Checked first, so any other message type fails with a named missing tag before
			// deeper parsing.
			if (byteStream[opOffset] != deleteDsaRequestTag)
				{ throw new InvalidDaemonMessageException(ErrorMessages.missingExpectedTag + " deleteDsaRequest");}
			
			
			
			fieldOffset = BerUtilities.dataOffset(byteStream,opOffset);
			if (byteStream[fieldOffset] != BerUtilities.LBER_SET)
				{ throw new InvalidDaemonMessageException(ErrorMessages.setTagMissing + " (1)");}
			
			
			
			fieldOffset = BerUtilities.dataOffset(byteStream,fieldOffset);
			// Searches from the start of the set's contents for the context [0] tag; a result of
			// -1 means the tag is absent.
			fieldOffset = BerUtilities.tagOffset(byteStream,(byte)0xa0, fieldOffset);
			if (fieldOffset == -1)
				{ throw new InvalidDaemonMessageException(ErrorMessages.missingExpectedTag + " operation[0]");}
		
			// In the test stream, the [0] field wraps the bytes 10 1 1, an ENUMERATED of length 1
			// holding 1, which gives deleteToMemory.
			operation = BerUtilities.getInteger(byteStream,BerUtilities.dataOffset(byteStream,fieldOffset));
			switch (operation)
				{
				case deleteToSnapshot:
				case deleteToMemory: break;
				default :
					{ throw new InvalidDaemonMessageException(ErrorMessages.invalidValue + " operation = " + operation); } }
		}catch (InvalidDaemonMessageException idme){
			// Rethrown unchanged so its specific message survives; only other exceptions, such as
			// an index past the end of a truncated array, are wrapped below.
			throw idme;
		}catch (Exception e){
			throw new InvalidDaemonMessageException(e.getMessage());
			}
		}
	
	public DeleteDsaRequest(int operationType) throws InvalidDaemonMessageException
		{ switch (operationType)
			{ 
			case deleteToMemory:
			case deleteToSnapshot:
					{
					operation = operationType;
					// Builds the nesting inside out: the enumerated value under context [0], in a
					// set, under deleteDsaRequestTag, under protocolOpTag, in an outer set, which
					// is the layout the byte[] constructor walks.
					byteStream = BerUtilities.encodeSet(
									BerUtilities.encodeContextSpecific(
										BerUtilities.buildTLV(deleteDsaRequestTag,
											BerUtilities.encodeSet(
												BerUtilities.encodeContextSpecific(
													BerUtilities.encodeEnumerated(operation),
												(byte)0,true))),protocolOpTag,true));
					break;}
			default : { throw new InvalidDaemonMessageException(ErrorMessages.invalidValue + "for operationType");}
			} }


	public int getOperation()
		{ return operation;}



	public static void main(String[] args)
		{ 

		int numTests = 0, goodTests = 0;

		numTests++; String testName = "'test c-tor(byte[])'"; DeleteDsaRequest ddr1 = null;

			byte[] byteArray = { 
				49, 11, 
				(byte)0xa0, 9, 98, 7, 
				49, 5, 
				(byte)0xa0, 3, 10, 1, 1}; // operation == 1 == 'deleteToMemory'
			int operation = deleteToMemory;

			try { ddr1 = new DeleteDsaRequest(byteArray);
				if (operation == ddr1.getOperation())
					{ goodTests++; }
				else
					{ System.out.println("Test " + testName + " failed, returned values were :");
					System.out.println("operation : " + ddr1.getOperation());}} 
			catch (Exception e)
				{ System.out.println("Error in test " + testName + ": " + e); }



		numTests++; testName = "'test c-tor(int)'"; DeleteDsaRequest ddr2 = null;

			operation = deleteToSnapshot;

			try { 
				Asn1Structure tmp = new DeleteDsaRequest(operation);
				// Decodes the freshly encoded bytes, so a pass shows that both constructors agree
				// on the layout.
				ddr2 = new DeleteDsaRequest(tmp.getRawData());
				if (operation == ddr2.getOperation())
					{ goodTests++; }
				else
					{ System.out.println("Test " + testName + " failed, returned values were :");
					System.out.println("operation : " + ddr2.getOperation());}} 
			catch (Exception e)
				{ System.out.println("Error in test " + testName + ": " + e); }


		System.out.print("Test of DeleteDsaRequest 1.0 : ");
		if (numTests == goodTests)
			{ System.out.println("All " + goodTests + " tests passed."); }
		else
			{ System.out.println("**** Only " + goodTests + " tests out of " + numTests + " passed ****"); }

		}

	}
