/*
 * Holds the fixed English text the GUI shows in dialog boxes, frame titles, progress and status
 * messages, warnings and tooltips, as public static final String fields with no methods or state.
 * Many entries are fragments rather than whole sentences: those that end or start with a space are
 * joined with a file name, DSA name or time where they are used. Every initializer is a constant
 * expression, so the compiler copies these values into each class that reads them, and a change
 * here only reaches callers that are recompiled as well.
 */
package com.evnolia.iosg.ceda.ui;

/**
 *  A central repository of text messages to be displayed by the GUI.
 *
 */
public class UserMessages
{
	/* dialog boxes */
	
	public static final String dnSyntaxTitle  		        = "Distinguished Name format";
	/**
	 * Body text that goes with dnSyntaxTitle in the same dialog.
	 */
	public static final String dnSyntaxText   		        = "Select format to be used for the display of Distinguished Names";
    public static final String chooseServerCols		        = "Columns to be shown for each server";
    public static final String chooseEntryCols		        = "Columns to be shown for each entry";
	public static final String subordinateReference         = "Subordinate Reference";
	/**
	 * The trailing space lets the DSA name be appended directly, for example "New Subordinate
	 * Reference on " followed by the server name.
	 */
	public static final String newSubordinateReference      = "New Subordinate Reference on ";
	public static final String namingContext                = "Naming Context";
	public static final String newNamingContext             = "New Naming Context on ";
	public static final String deleteNamingContext          = "Delete  Naming Context on ";
	public static final String deleteSubordinateReference   = "Delete Subordinate Reference on ";
	public static final String notImmediate          = "Changes affecting multiple DSAs may not take place immediately";
	public static final String traceInstructions	       = "Invoke the program with a parameter of \"trace\" to enable run-time tracing";
	/**
	 * Prefix with a trailing space; the trace file path is appended after it, and it goes with
	 * traceInstructions.
	 */
	public static final String traceFileLocation	       = "More information may be available in ";
	public static final String applicationName		       = "Compaq Administrator for Enterprise Directory";
    public static final String confirmDelete		       = "Confirm Delete";
    /**
     * Prefix only; the name of the item to delete is appended after the trailing space.
     */
    public static final String okToDelete			       = "Are you sure you want to delete ";
	/**
	 * Opens a sentence completed by a file name and then profileIncompatible or profileReadError,
	 * both of which begin with a space; for example profileStart + "x.prf" + profileReadError
	 * starts "The profile file x.prf exists but cannot be read."
	 */
	public static final String profileStart			       = "The profile file ";
	public static final String profileIncompatibleTitle    = "Profile Compatibility Error";
	/**
	 * Embeds applicationName, which is resolved at compile time, so renaming the application
	 * changes this message as well; the "\n" characters set where the dialog text wraps.
	 */
	public static final String profileIncompatible	       = " is incompatible with this version of\n" + applicationName +
		                                                     ".  Customizations from previous activations of\n"               +
		                                                     "this utility will not be preserved and will be overwritten when "   +
		                                                     "this program exits.";
	public static final String profileReadErrorTitle       = "Profile Read Error";
	/**
	 * Ends a sentence started by profileStart and a file name; the explicit newlines fix its line
	 * breaks in the dialog.
	 */
	public static final String profileReadError		       = " exists but cannot be read.\n" +
                                                             "Customizations from previous activations of this utility will not be preserved and\n"   +
                                                             "will be overwritten when this program exits.";

													     
	/* frames */
													     
	public static final String lastUpdated                 = " last updated ";								     
	/**
	 * Suffix with a leading space, placed after a file name; lastUpdated likewise sits between a
	 * name and a time.
	 */
	public static final String newFile                     = " (new file)";
	public static final String editSchemaFile              = "Edit schema file ";
	public static final String createSchemaFileTitle       = "Create new schema file";		
	public static final String editSchemaTitle             = "Manage DSA schema";
	public static final String applyNewSchemaTitle         = "Apply new schema";
	public static final String compileSchemaTitle          = "Schema compilation";	
	/**
	 * Warning shown before a schema change that requires a restart; recompileSchemaWarning covers
	 * the recompile-only case.
	 */
	public static final String restartDsaWarning		   = "This will cause the DSA to be stopped and restarted";
	public static final String recompileSchemaWarning	   = "This will cause the schema to be recompiled";
	
	/**
	 * Progress text that matches restartDsaWarning, while recompileSchemaInProgress matches
	 * recompileSchemaWarning.
	 */
	public static final String restartDsaInProgress	       = "The DSA is being restarted with the most recent schema";
	public static final String recompileSchemaInProgress   = "The schema is being recompiled";
                                                           
	public static final String stoppingDSA                 = "Stopping DSA";
	public static final String restartingDSA               = "Restarting DSA";
	public static final String dsaRestartedShort		   = "DSA restarted";
	public static final String dsaRestartedLong		       = "DSA restarted with latest schema";
	public static final String recompilingSchema           = "Recompiling schema";
	public static final String schemaCompilationOK		   = "Schema compilation successful";
	
	/**
	 * Prefix followed by the file name that was left unchanged.
	 */
	public static final String noChangesMade               = "No changes made to ";
	public static final String filesAvailable		       = "The following schema files are available";
	public static final String filenamePrompt              = "Name of new file to create";
	public static final String noNewFileCreated		       = "No new file created";
	/**
	 * Suffix placed after a file name, as is hasBeenUpdated.
	 */
	public static final String hasBeenCreated		       = " has been created";
	/**
	 * Prefix followed by the compilation time.
	 */
	public static final String schemaCompiledAt 		   = "Schema compiled at ";
	public static final String hasBeenUpdated		       = " has been updated";
	
	/**
	 * Prefixes to which a server or DSA name is appended.
	 */
	public static final String mgtConnectionFor	           = "Management connection for ";
	public static final String schemaInfoFor               = "Schema information for ";
	public static final String noCompiledSchema            = "No compiled version of the schema currently available";
	
	/* warnings */
	
    public static final String attemptCreateDsa            = "Attempt to create DSA ";	
    public static final String attemptDeleteDsa            = "Attempt to delete DSA ";
    public static final String attemptEnableDsa            = "Attempt to enable DSA ";
    public static final String attemptDisableDsa           = "Attempt to disable DSA ";
	
	/**
	 * Dialog titles that also end with a space for the DSA name.
	 */
	public static final String createDsaTitle			   = "Create DSA ";
	public static final String deleteDsaTitle			   = "Delete DSA ";
	public static final String enableDsaTitle			   = "Enable DSA ";
	public static final String disableDsaTitle			   = "Disable DSA ";
	
	public static final String operationSuccessful         = "Operation successful";
	/**
	 * Labels for the snapshot options, explained by ttSnapshotCreate and ttSnapshotDelete.
	 */
	public static final String createFromSnapshot		   = "Create from snapshot";
	public static final String deleteToSnapshot			   = "Delete to snapshot";
	public static final String confirmDisableDsa		   = "Really disable this DSA?";
	public static final String confirmEnableDsa		       = "Really enable this DSA?";
	public static final String invalidStartState	       = "The DSA is not in an appropriate state for this action";
	public static final String noFurtherInfo               = "No futher information available";
	/**
	 * Begins with a space because it follows the name of the disabled DSA.
	 */
	public static final String connectionClosed		       = " has been disabled, so existing connections will be closed.";	
		
	/* tooltips */
		
	public static final String ttCreateNamingContext       = "Create a new naming context for the current DSA";
	public static final String ttCreateSubordinateRef      = "Create a new subordinate reference for the current DSA";
	public static final String ttDeleteNamingContext	   = "Delete a naming context from the current DSA";
	public static final String ttDeleteSubordinateRef	   = "Delete a subordinate reference from the current DSA";	
    public static final String ttExitApplication		   = "Exit the application";
    public static final String ttManageKSL                 = "Add or remove servers in the tree view";	
	public static final String ttProperties                = "Display properties for the item selected in the table";
	public static final String ttModifySchema              = "View or edit schema files for the selected DSA";
	public static final String ttDnSyntax				   = "Select LDAP or X.500 distinguished name syntax";
	public static final String ttColumns				   = "Select columns to be displayed in the table";
	
	public static final String ttEnableDsa                 = "Enable the selected DSA to communicate with directory applications";	
	public static final String ttDisableDsa                = "Prevent the selected DSA from communicating with directory applications";
    public static final String ttCreateDsa                 = "Request that the selected DSA starts up and loads its database into memory";	
	public static final String ttDeleteDsa                 = "Request that the selected DSA writes its database to disk and shuts down";
	/**
	 * Only a hint shown to the user; nothing here enforces the 1 to 1023 range.
	 */
	public static final String ttDaemonPort	               = "Enter a value between 1 and 1023";
	
	/**
	 * Tooltips that go with the createFromSnapshot and deleteToSnapshot labels.
	 */
	public static final String ttSnapshotCreate		       = "Attempt to create the DSA from a snapshot file instead of a memory image";
	public static final String ttSnapshotDelete		       = "Attempt to delete the DSA to a snapshot file instead of a memory image";
	
}
