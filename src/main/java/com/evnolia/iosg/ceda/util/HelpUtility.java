package com.evnolia.iosg.ceda.util;

import java.awt.Component;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Displays help files with the platform's viewer.
 * Supported on Windows only: on other operating systems an error message is shown.
 */
public class HelpUtility
{
	static String osName = null;
	static String helpCommand = null;
	static String helpDirectory = null;
	static Runtime runtime = null;
	
	/**
	 * Runs once when the class is loaded. Only when os.name starts with "Windows" are runtime and
	 * helpCommand set; elsewhere both stay null.
	 */
	static
	{
		// help files are expected in the Help subdirectory of the working directory
		
		helpDirectory = System.getProperty("user.dir") + System.getProperty("file.separator") + "Help";
		osName = System.getProperty("os.name");

		if(null != osName && osName.startsWith("Windows")) {
			runtime = Runtime.getRuntime();
			helpCommand = "rundll32 url.dll,FileProtocolHandler ";
		}
	}
	
	public static void displayHelp(Component parent, String fileName) {
		displayHelp(parent, fileName, null);
	}
											   
	public static void displayHelp(Component parent, String fileName, String anchor){

		// A null helpCommand means a non-Windows system. Checking it first also keeps runtime,
		// which is null there, from being used.
		if(helpCommand == null) {
			JOptionPane.showMessageDialog(parent,
			"Help not implemented on " + osName + ".\n", "Help not implemented", JOptionPane.ERROR_MESSAGE);
			return; // Only implemented on Windows
		}
		
		String file;
		
		if (fileName == null) {
			// Display the table of contents
			file = HelpFileNames.frameSet + ".htm";
		} else {
			// Display a file
			// Look for a ".", if it is there assume it is a legal HTML file name
			if(fileName.indexOf('.') == -1) {
				file = fileName + ".htm";
			}
			else {
				file = fileName;
			}
				
		}

		// Invoke the help viewer
		try {
			// exec does not wait for the viewer, so a missing help file is not reported here. Only
			// a failure to start the command reaches the catch.
			runtime.exec(helpCommand + helpDirectory + System.getProperty("file.separator") + file);

		}
		catch(IOException ioe) {
			JOptionPane.showMessageDialog(parent,
				"Help not available. " + ioe.getLocalizedMessage() + ".\n", "Help not available", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	
	/**
	 *  Method to get the current directory used to contain the help files
	 *
	 */
	public static String getHelpDirectory()
	{
		return helpDirectory;
	}
	
	/**
	 * This method implements junit style self test.
	 */
	public static void main(String[] args){
		int total = 0;
		int numPassed = 0;
		
		String testHelpDir = null;
		String testHelpFile = null;
		// Optional arguments: args[0] is a help directory to set and args[1] a file name to open.
		// Without args[1], the contents page is shown.
		if(args.length > 0) {
			testHelpDir = args[0];
		}
		if(args.length > 1) {
			testHelpFile = args[1];
		}
		
		// Test directory
		String testName = "'Set Help Directory'"; 
		total++;
		if (testHelpDir != null) {
			try { 
				setHelpDirectory(testHelpDir);
				if (!testHelpDir.equals(getHelpDirectory())) {
					System.out.println("Error in test " + testName + ": " + "getHelpDirectory failed");
				} else {
					numPassed++;
				}
			} catch (Exception t) { 
				System.out.println("Error in test " + testName + ": " + t); 
			}
		} else {
			// Setting of the directory was not tested, check the default derived from user.dir
			if (!getHelpDirectory().equals(System.getProperty("user.dir") + System.getProperty("file.separator") + "Help")) {
				System.out.println("Error in test " + testName + ": " + "getProperty failed");
			} else {
				numPassed++;
			}
		}

		// The result of testing this method is the help window being displayed manually verify
		// that things are happening as expected.
		testName = "'Launch Help'"; 
		total++;
		try { 
			// Counts as passed whenever no exception escapes, including when the not-implemented
			// dialog appears instead.
			displayHelp(null, testHelpFile, "");
			numPassed++;
		} catch (Exception t) { 
			System.out.println("Error in test " + testName + ": " + t); 
		}
		
		System.out.print("Test of HelpUtility class : ");
		if (total == numPassed) {
			System.out.println("All " + numPassed + " tests passed.");
		} else {
			System.out.println("**** Only " + numPassed + " tests out of " + total + " passed ****");
		}
		System.exit(0);
	}

	/**
	 * Replaces the directory used by later displayHelp calls. The default from user.dir is not
	 * restored.
	 */
	public static void setHelpDirectory(String dir) {
		helpDirectory = dir;
	}
}
