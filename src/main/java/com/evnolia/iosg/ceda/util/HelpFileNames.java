package com.evnolia.iosg.ceda.util;

/**
 *  A central repository of Help file names for the GUI.
 *
 */
public class HelpFileNames
{
	/**
	 * Has an extension, so displayHelp uses it unchanged. The other names have no dot and get
	 * ".htm" appended, e.g. about becomes ceda-help-about.htm.
	 */
	public static final String style				= "ceda-help.css";	//Name of the style sheet for the help
	/**
	 * Values are file names in the help directory, not titles. Renaming a help file means changing
	 * the value here to match.
	 */
	public static final String index				= "ceda-help-index"; //The index of help topics
	public static final String viewColumns			= "ceda-help-dlgbx-columns"; // Overview Columns
	public static final String about				= "ceda-help-about"; // About CEDA
	public static final String contents				= "ceda-help-contents";
	public static final String viewDnSyntax			= "ceda-help-dlgbx-dns"; // View LDAP DN Syntax
	public static final String dsaProperties		= "ceda-help-dlgbx-dsa";
	public static final String fileProperties		= "ceda-help-dlgbx-dse";
	public static final String agreementDetails		= "ceda-help-dlgbx-dse-repinf";
	public static final String ksl					= "ceda-help-dlgbx-ksl"; // Managing the Known Servers List
	public static final String addServer			= "ceda-help-dlgbx-add-server"; // Adding a new Server
	public static final String NCTab				= "ceda-help-dlgbx-nmctx"; // Entry Properties - Naming Contexts tab
	public static final String SUBRTab				= "ceda-help-dlgbx-subr"; // Entry Properties - Subordinate References tab
	public static final String DSETab				= "ceda-help-dse-typinf-tab";
	/**
	 * Shown by displayHelp when no file name is given, as frameSet + ".htm".
	 */
	public static final String frameSet				= "ceda-help-frameset"; // CEDA Help Content Page
	public static final String deleteEntry			= "ceda-help-howto-entry"; // Add or Delete an Entry
	public static final String createNewNC			= "ceda-help-howto-nmctx"; // Create a new Naming Context
	public static final String recompileSchema		= "ceda-help-howto-recompile"; // Recompile the Schema
	public static final String createNewSUBR		= "ceda-help-howto-subr"; // Create a new Subordinate Reference
	public static final String modifySUPR			= "ceda-help-howto-super"; // Modify a Knowledge Reference
	public static final String introStart			= "ceda-help-intro-getstart"; // Getting Started
	public static final String iconInformation		= "ceda-help-intro-icons"; // Using the Tree Pane Icons
	public static final String ditRepresentaion		= "ceda-help-intro-interpret"; // Interpreting the Directory Chart
	public static final String cedaMainPage			= "ceda-help-intro-main"; // CEDA - Main Page
	public static final String panesInformation		= "ceda-help-intro-panes"; // Using the CEDA Panes
	public static final String DSABeanHelp			= "ceda-help-dlgbx-dsabean"; // Entry Details
	
}
