package com.evnolia.iosg.ceda.asn;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
**
** The GeneralizedTime class provides methods for parsing strings representing dates
** and times as returned by the X500 server.
**
** <p>Accepted strings have the form
** <code>yyyyMMddHHmm[ss][(.|,)fraction][Z|(+|-)offset]</code>.
** The fraction is of a second, or of a minute where the seconds are left out.
** Without an offset the time is taken as UTC.
**
** <p>A GeneralizedTime object can be constructed from a String by using the
** constructor, <code>GeneralizedTime(String)</code>.
**
** <p>An internal <code>Calendar</code> is constructed to hold all the information
** in the String.
**
** <p>The static method <code>toCalendar(String)</code> returns such a Calendar, allowing
** the extraction of individual date components and / or a formatted String of the date.
**
*/
public class GeneralizedTime
	{
	/**
	 * Never null after construction, since toCalendar either returns a calendar or throws.
	 */
	protected Calendar theDate;


/**
**
** Constructor. Creates a calendar object from the supplied string. Throws an exception if required.
*/
	public GeneralizedTime(String dateString)
		throws IllegalArgumentException
		{ this.theDate = toCalendar(dateString); }



	public static void main(String[] args)
		{ 

		int numTests = 0, goodTests = 0;
		String testName =  "'Invalid time string(1)'";

		numTests++;
		try
			{ toCalendar("rubbish");
			System.out.println ("Test " + testName + " failed, no exception thrown");
			}
		catch (IllegalArgumentException iae)
			{ goodTests++;}
		catch (Exception e)
			{ System.out.print ("Error in test " + testName + ": " + e); }

		testName =  "'Illegal month'";
		numTests++;
		try
			{ toCalendar("20011520074120Z");
			System.out.println ("Test " + testName + " failed, no exception thrown");
			}
		catch (IllegalArgumentException iae)
			{ goodTests++;}
		catch (Exception e)
			{ System.out.print ("Error in test " + testName + ": " + e); }

		testName =  "'February 31st'";
		numTests++;
		try
			{ toCalendar("20010231074120Z");
			System.out.println ("Test " + testName + " failed, no exception thrown");
			}
		catch (IllegalArgumentException iae)
			{ goodTests++;}
		catch (Exception e)
			{ System.out.print ("Error in test " + testName + ": " + e); }

		testName =  "'Construct object from valid UTC string'";
		numTests++;

		String dateString1 = "20010420074120.0Z";
		Calendar cal = null;
		try
			{ cal = GeneralizedTime.toCalendar(dateString1);
			goodTests++; }
		catch (Exception e)
			{ System.out.println ("Error in test " + testName + ": " + e); }
		
		// Formats in the JVM default zone, so the expected 08:41 and 07:41 hold only where that
		// zone is an hour ahead of UTC in April and equal to UTC in January, as UK time is.
		DateFormat f1 = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss",Locale.UK);

		testName =  "'check date contents #1'";
		numTests++;
		// DAY_OF_WEEK 6 is Calendar.FRIDAY, and MONTH 3 is April because months count from zero.
		try
			{ if ( (cal.get(Calendar.DAY_OF_WEEK)     == 6) &&
			       (cal.get(Calendar.DAY_OF_MONTH)    == 20) &&
			       (cal.get(Calendar.MONTH)           ==  3) &&
			       (cal.get(Calendar.YEAR)            == 2001) &&
			       (cal.get(Calendar.HOUR_OF_DAY)     ==  7) &&
			       (cal.get(Calendar.MINUTE)          == 41) &&
			       (cal.get(Calendar.SECOND)          == 20) &&
			       (cal.get(Calendar.DST_OFFSET)      ==  0) &&
			       (cal.get(Calendar.ZONE_OFFSET)     ==  0) &&
			       (f1.format(cal.getTime()) .equals("20-Apr-2001 08:41:20")))
			    { goodTests++; }
			 else
				{ System.out.println("Test " + testName + " failed, returned string " + cal.toString());
				System.out.println("This object formatted for UK output: " + f1.format(cal.getTime()));}

			 }
		catch (Exception e)
			{ System.out.println ("Error in test " + testName + ": " + e); }

		testName =  "'check date contents #2'";
		numTests++;

		String dateString2 = "20010101074120.0Z";
		Calendar cal2 = null;
		try
			{ cal2 = GeneralizedTime.toCalendar(dateString2);
			}
		catch (Exception e)
			{ System.out.println ("Error in test " + testName + ": " + e); }

		
		// DAY_OF_WEEK 2 is Calendar.MONDAY and MONTH 0 is January.
		try
			{ if ( (cal2.get(Calendar.DAY_OF_WEEK)     == 2) &&
			       (cal2.get(Calendar.DAY_OF_MONTH)    == 1) &&
			       (cal2.get(Calendar.MONTH)           == 0) &&
			       (cal2.get(Calendar.YEAR)            == 2001) &&
			       (cal2.get(Calendar.HOUR_OF_DAY)     == 7) &&
			       (cal2.get(Calendar.MINUTE)          == 41) &&
			       (cal2.get(Calendar.SECOND)          == 20) &&
			       (cal2.get(Calendar.DST_OFFSET)      == 0) &&
			       (cal2.get(Calendar.ZONE_OFFSET)     == 0) &&
			       (f1.format(cal2.getTime()) .equals("01-Jan-2001 07:41:20")))
			    { goodTests++; }
			 else
				{ System.out.println("Test " + testName + " failed, returned string " + cal2.toString());
				System.out.println("This object formatted for UK output: " + f1.format(cal2.getTime()));}

			 }
		catch (Exception e)
			{ System.out.println ("Error in test " + testName + ": " + e); }


		System.out.print("Test of GeneralizedTime : ");
		if (numTests == goodTests)
			{ System.out.println("All " + goodTests + " tests passed."); }
		else
			{ System.out.println("**** Only " + goodTests + " tests out of " + numTests + " passed ****"); }

		}


/*
** Static method that converts a string into a Calendar object.
*/
	public final static Calendar toCalendar(String dateString)
		throws IllegalArgumentException
		{ // Sanity check about length of string
		// Below 12 characters yyyyMMddHHmm cannot be present. Checking first keeps the substrings
		// below from indexing past the end.
		if (dateString.length() < 12)
			{ throw new IllegalArgumentException(ErrorMessages.streamTooSmall); }

		// Extract values for big fields of date string
		int year	= Integer.parseInt(dateString.substring(0,4));
		// Non-digits make parseInt throw NumberFormatException, itself an
		// IllegalArgumentException, so callers see one exception type.
		int month	= Integer.parseInt(dateString.substring(4,6));
		month--;                            		// Calendar class takes month (jan==0)
		int date	= Integer.parseInt(dateString.substring(6,8));
		int hours	= Integer.parseInt(dateString.substring(8,10));
		int minutes	= Integer.parseInt(dateString.substring(10,12));

		int seconds = 0; // Seconds are optional.....
		// A string of exactly 12 characters makes charAt throw, which leaves seconds at 0.
		try	// a fraction straight after the minutes is a fraction of a minute
			{ if ((dateString.charAt(12) != '.') && (dateString.charAt(12) != ','))
				seconds	= Integer.parseInt(dateString.substring(12,14));}
		catch(IndexOutOfBoundsException iobe){
					// Use default of zero..., we don't care !!!
				}


		// tzStartPos points to the position of the '+' or '-'
		// fLocal stays false if such a field is present
		boolean fLocal = false;						// Assume string holds a zone offset
		// Takes the first '.' in the whole string, else the first ','. The digit fields never hold
		// either.
		int fractionPos = dateString.indexOf('.');	// Possible Decimal fraction
		if(fractionPos == -1)
			{ fractionPos = dateString.indexOf(',');}
		int decimalPos = fractionPos;

		// The digit fields hold no sign, so the first '+' or '-' found belongs to the zone offset.
		int tzStartPos = dateString.indexOf('+');	// Possible ZoneData
		if(tzStartPos == -1)
			{ tzStartPos = dateString.indexOf('-');}
		if(tzStartPos == -1)
			{ tzStartPos = dateString.indexOf('Z');
			fLocal = true;}						// No offset given: use UTC
		// With neither Z nor an offset, the fraction runs to the end of the string.
		if(tzStartPos == -1)
			{ tzStartPos = dateString.length();}	// Allows simple manipulation


		int millisecs = 0;

		// For example, "20010420074120.5Z" has the point at 14, so 0.5 * 1000 = 500 ms.
		// "200104200741.5Z" has it at 12, a fraction of a minute, so 0.5 * 60000 = 30000 ms.
		if (decimalPos != -1) // String specifies a decimal fraction of the seconds or minutes
			{ try
				{ millisecs = (int) Math.round(Double.parseDouble("0." + dateString.substring(decimalPos+1, tzStartPos))
								* ((decimalPos == 12) ? 60000 : 1000));}
			catch(IndexOutOfBoundsException iobe)
				{ }		// Use default of zero..., we don't care !!!
			}

		// At this point fLocal determines whether to use UTC or the given offset
		// tzStartPos points to the '+' or '-' preceding TimeZone information
			
		Calendar gc;
		// Z or no zone gives UTC. Otherwise the text from the sign on, such as "+0100", becomes
		// the custom ID "GMT+0100". An ID Java cannot parse yields plain GMT rather than an error.
		if (fLocal)
			{ gc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));}
		else
			{ gc = Calendar.getInstance(TimeZone.getTimeZone("GMT"+
											dateString.substring(tzStartPos, dateString.length())));
		}


		gc.clear();	// keep no field, not even the milliseconds, of the current time
		gc.setLenient(false); // Watch out for invalid dates
 		gc.set(year, month, date, hours, minutes, seconds);
		// Added, not set: a minute fraction can reach 59999 ms, out of range for the MILLISECOND
		// field under non-lenient checking. add carries it into seconds and minutes.
		gc.add(Calendar.MILLISECOND, millisecs);
		// Non-lenient checks run only when the time is computed, so a bad month or day throws
		// inside toCalendar rather than at the caller's first get.
		gc.getTime(); // Forces calendar calculation
		return gc;
		}
	}
