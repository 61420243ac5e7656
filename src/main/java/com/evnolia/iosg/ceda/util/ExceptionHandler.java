package com.evnolia.iosg.ceda.util;

import java.io.PrintStream;

/**
 *  A central place to put error handling logic.
 *
 */
public class ExceptionHandler
{
	/**
	 * Never returns. The trace always goes to System.out, and to the log only when the log stream
	 * is a PrintStream; then the JVM exits with status 1.
	 */
	public static void handleException(Throwable throwableObject)
	{
		// check if logging is in effect
		
		if (RuntimeTracer.logFile instanceof PrintStream)
		{
			RuntimeTracer.logMessage("ExceptionHandler.handleException was called with the following exception --");
			throwableObject.printStackTrace((PrintStream) RuntimeTracer.logFile);
			RuntimeTracer.logMessage("-- end of trace, writing stack trace to System.out\n");
		}
		
		// make sure this problem has a stack trace printed
		
		throwableObject.printStackTrace(System.out);
		
		// abort the program
		
		RuntimeTracer.logMessage("Program aborting");
		System.exit(1);
	}
}
