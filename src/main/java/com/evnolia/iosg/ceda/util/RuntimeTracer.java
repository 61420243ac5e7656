package com.evnolia.iosg.ceda.util;

import com.evnolia.iosg.ceda.ui.Globals;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

/**
 *  Writes time-stamped trace messages to a log stream for run-time debugging.
 *
 */
public class RuntimeTracer
{
	/**
	 * Null means logging is off, and logMessage then returns at once.
	 */
	protected static OutputStream logFile = null;
	
	public static void logMessage(String message)
	{
		// make sure logging has been turned on
		
		if (logFile == null)
		{
			return;
		}
		
		// format the output
		
		String newcontent = Globals.dateFormat.format(new Date()) + ": " + message + "\r\n";
		
		// write it to the logfile
		
		try
		{
			// The bytes use the platform default charset. Lines end in \r\n on every platform.
			logFile.write(newcontent.getBytes());
		}
		catch (IOException ioe)
		{
			// ignore errors
		}
		
		// flush after every message so the data isn't lost if the program
		// terminates abnormally
		
		try
		{
			logFile.flush();
		}
		catch (IOException ioe)
		{
			// ignore errors
		}
	}
	
	/**
	 *  Start-up logging (or stop and then restart with a new file.)
	 *
	 * @param  newLogFile  The OutputStream to which subsequent logMessage events
	 *                     are to be written.
	 *
	 */
	public static void setLogFile(OutputStream newLogFile)
	{
		// Order matters: "Logging stopped" goes to the old stream and "Logging started" to the new
		// one. Either message is dropped when its stream is null.
		logMessage("Logging stopped");
		logFile = newLogFile;
		logMessage("Logging started");
	}
	
	
}
