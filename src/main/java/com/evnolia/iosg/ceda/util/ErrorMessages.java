package com.evnolia.iosg.ceda.util;

/**
 *  A central repository of text messages to be displayed by the GUI when
 *  an error has occurred.
 *
 *@see    com.evnolia.iosg.ceda.ui.UserMessages
 */
public class ErrorMessages
{
	/* resource errors */
	
	public static final String helpNotImplemented	   = "Help not implemented";
	/**
	 * Trailing space so further text, such as an operating system name, can be appended.
	 */
	public static final String helpNotImplementedOn	   = "Help not implemented on ";
	public static final String helpNotStarted          = "Help not available";
	
}
