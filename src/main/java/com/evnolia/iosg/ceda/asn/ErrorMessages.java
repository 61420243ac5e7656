/*
 * Holds the shared error-message strings that message parsers put into exceptions;
 * DeleteDsaRequest, for one, appends a detail such as " operation[0]" to missingExpectedTag. The
 * class has only static final String fields and no methods.
 */
package com.evnolia.iosg.ceda.asn;

/**
**
**  This class has no functionality. It is simply a repository for
**  strings used as error messages.
**
*/
public class ErrorMessages
	{
	public static final String setTagMissing = "SET tag missing";
	public static final String seqTagMissing = "SEQUENCE tag missing";
	public static final String noPresentationAddress = "Cannot locate PresentationAddress";
	public static final String noNAddress = "Cannot locate nAddress component";
	public static final String lengthMismatch = "Encoded length does not match length of supplied array";
	public static final String streamTooSmall = "Octet stream is not long enough";
	public static final String noAccessPoint = "Cannot locate AccessPoint structure";
	public static final String missingEnumTag = "LBER_ENUM tag missing";
	/**
	 * Ends in ": " because callers append the name of the tag that was not found.
	 */
	public static final String missingExpectedTag = "Missing expected tag : ";
	public static final String nullInetAddress = "No InetAddress available";
	public static final String tooManyMasters = "More than one 'master' AccessPoint supplied";
	public static final String tooFewMasters = "No 'master' AccessPoint supplied";
	public static final String noAeTitle = "Cannot locate ae-title";
	public static final String fieldNotFound = "Requested field not present";
	public static final String itemRequired = "Requested item cannot be removed";
	/**
	 * Callers append the offending value or field, as in " operation = 5" for an out-of-range
	 * operation.
	 */
	public static final String invalidValue = "Invalid value found : ";
	public static final String badParams = "Bad construction parameters";
	}
