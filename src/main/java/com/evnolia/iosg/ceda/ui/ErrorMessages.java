/*
 * Fixed user-facing message strings are held as public constants. Some are complete sentences,
 * while others are prefixes ending in a space or in a colon and space, or suffixes starting with a
 * space, so joining them with a name gives a readable message.
 */
package com.evnolia.iosg.ceda.ui;

public class ErrorMessages
{
   public static final String createNcError = "Error creating Naming Context";

   public static final String noServerSelected = "Please select a server from the tree window for this operation";

   /**
    * Ends with a space, so appending a server name such as "alpha" gives "Not currently connected
    * to alpha".
    */
   public static final String serverUnbound = "Not currently connected to ";

   public static final String dseCreationFailed = "Unable to create ";

   public static final String initialisationFailed = "Initialization failed";

   public static final String dsePropertiesError = "Error displaying entry properties";

   public static final String noPrivForReplication = "Insufficient privilege to read replication information";

   public static final String noPrivForSubr = "Insufficient privilege to read subordinate reference information";

   /**
    * The trailing colon and space separate this prefix from whatever detail is appended, giving
    * "Unrecoverable error reading DSA : " followed by that text.
    */
   public static final String fatalDsaReadError = "Unrecoverable error reading DSA : ";

   public static final String dsaStructureChanged = "The DSA structure may have been changed by another tool.  Please disconnect and re-connect to this DSA";

   public static final String qualifiedFatalInternalError = "Unrecoverable internal error : ";

   public static final String fatalInternalError = "Fatal internal error";

   public static final String dsaPropertiesError = "Error accessing server properties";

   public static final String noPrivForSuperiorModification = "Insufficient privilege to modify Superior Reference";

   public static final String createSubrError = "Error creating Subordinate Reference";

   public static final String deleteNcError = "Error deleting Naming Context";

   public static final String noSuchEntry = "No such entry : ";

   public static final String noPrivError = "Insufficient privilege for this operation";

   public static final String invalidDN = "Invalid distinguished name";

   public static final String deleteSubrError = "Error deleting Subordinate Reference";

   public static final String deleteFailed = "Unable to delete ";

   public static final String deleteEntryError = "Error deleting entry";

   public static final String updateConsumersError = "Update of consumer information failed";

   public static final String programAbort = "Program aborting with exception : ";

   public static final String updateSpecificKnowledgeError = "Update of Subordinate Reference attributes failed";

   public static final String notSelfTerminating = "A Subordinate Reference may only be a Naming Context if it is self-terminating";

   /**
    * Starts with a space rather than ending with one, so it goes after a name: "cn=x" followed by
    * this gives "cn=x is a management entity which has no user data".
    */
   public static final String notAnEntry = " is a management entity which has no user data";

   public static final String cantConnectToServer = "Unable to connect to server ";

   public static final String cantAuthenticate = "Unable to authenticate to server ";

   public static final String daemonNotConnected = "No connection to CAED management utility";

   public static final String cantShutdownDSA = "Failed to shutdown DSA : ";

   public static final String cantRestartDSA = "Failed to restart DSA : ";

   public static final String connectionLost = "Connection to server lost : ";

   public static final String compilationFailed = "Schema compilation failed : ";

   public static final String errorReading = "Error reading ";

   public static final String errorEditing = "Error editing ";

   public static final String errorCreating = "Error creating ";

   public static final String errorUpdating = "Error updating ";

   /**
    * Has neither a leading nor a trailing space, unlike alreadyExists below, so any text joined
    * before it must supply its own separator.
    */
   public static final String mayNotBeUpdated = "may not have been updated";

   public static final String alreadyExists = " already exists";

   public static final String nonNumericLdapPortNumber = "The Ldap Port must be numeric.";

   /**
    * The range stated here, 1 to 65535, is the full range of TCP port numbers with 0 excluded.
    */
   public static final String invalidLdapPortNumber = "The Ldap Port Number must be in the range 1-65535.";

   public static final String nonNumericSecurePortNumber = "The Secure Ldap Port must be numeric.";

   /**
    * The secure port range, 1 to 1023, is narrower than the plain LDAP range above and covers only
    * ports below 1024.
    */
   public static final String invalidSecurePortNumber = "The Secure Ldap Port Number must be in the range 1-1023.";

   /**
    * Covers the case where both port fields hold the same number, which neither range message
    * rejects on its own.
    */
   public static final String duplicatePortNumbers = "Secure and LDAP ports must have different values";

   public static final String errorMessage = "Error";

   /**
    * These four prefixes end with a space so the DSA name can follow directly, as in "Failed to
    * create DSA " followed by "dsa1".
    */
   public static final String dsaCreateFailed = "Failed to create DSA ";

   public static final String dsaDeleteFailed = "Failed to delete DSA ";

   public static final String dsaEnableFailed = "Failed to enable DSA ";

   public static final String dsaDisableFailed = "Failed to disable DSA ";

}
