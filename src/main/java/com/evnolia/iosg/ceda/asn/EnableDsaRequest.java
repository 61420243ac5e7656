package com.evnolia.iosg.ceda.asn;

import com.evnolia.iosg.ceda.exceptions.InvalidDaemonMessageException;

/**
**
**  ASN.1 structure:
**
**  Set
**   [0] Bitstring
**       67
**         ""
**
**
**  This class is really just a way of wrapping a specific set of bytes in an
**  object that fits the structure of the other DaemonMessage structures.
**  Examine the raw data to determine whether an Enable DSA Request has been
**  received.
**
**  The inherited method getRawData() can be called to retrieve the encoded
**  version of the object.
**
*/
public class EnableDsaRequest
	extends DaemonMessage
	{

	/**
	 * Always yields the same six bytes, 49 4 0xa0 2 67 0, as in main's test array.
	 */
	public EnableDsaRequest()
		{ byteStream = BerUtilities.encodeSet(
							BerUtilities.encodeContextSpecific(
								BerUtilities.buildTLV(enableDsaRequestTag,new byte[0]),
							protocolOpTag,true));
		}

	public EnableDsaRequest(byte[] octets) throws InvalidDaemonMessageException
		{ super(octets);
		// B'coz some errors could make this throw an array out of bound exception
		// we catch them all and re-throw an invalid response 
		try{

		if (byteStream[opOffset] != enableDsaRequestTag)
			{ throw new InvalidDaemonMessageException(ErrorMessages.missingExpectedTag + " enableDsaRequest");}
		
		// The request carries no content, so any nonzero length is rejected even when the tag
		// matches.
		if (BerUtilities.getLengthField(byteStream,opOffset) != 0)
			{ throw new InvalidDaemonMessageException(ErrorMessages.invalidValue + " length!=0");          }

		}catch (InvalidDaemonMessageException idme){
			// Rethrown as it is so its message is not rewrapped by the general catch below.
			throw idme;
		}catch (Exception e){
			throw new InvalidDaemonMessageException(e.getMessage());
			}

		}


	public static void main(String[] args)
		{ 

		int numTests = 0, goodTests = 0;

		numTests++; String testName = "'test c-tor(byte[])'";

			byte[] byteArray = { 49, 4, (byte)0xa0, 2, 67, 0};

			try { new EnableDsaRequest(byteArray);
				goodTests++; } 
			catch (Exception e)
				{ System.out.println("Error in test " + testName + ": " + e); }



		numTests++; testName = "'test c-tor()'";


			try { 
				// Round trip: the bytes from the no-argument constructor must pass the parsing
				// constructor.
				Asn1Structure tmp = new EnableDsaRequest();
				new EnableDsaRequest(tmp.getRawData());
				goodTests++;} 
			catch (Exception e)
				{ System.out.println("Error in test " + testName + ": " + e); }


		System.out.print("Test of EnableDsaRequest 1.0 : ");
		if (numTests == goodTests)
			{ System.out.println("All " + goodTests + " tests passed."); }
		else
			{ System.out.println("**** Only " + goodTests + " tests out of " + numTests + " passed ****"); }

		}

	}
