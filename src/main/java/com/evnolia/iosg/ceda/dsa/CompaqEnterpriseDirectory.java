package com.evnolia.iosg.ceda.dsa;

import com.evnolia.iosg.ceda.asn.AccessPoint;
import com.evnolia.iosg.ceda.asn.MasterAndShadowAccessPoints;
import com.evnolia.iosg.ceda.asn.SupplierInformation;
import com.evnolia.iosg.ceda.exceptions.DSANotBoundException;
import com.evnolia.iosg.ceda.exceptions.DSAUnwillingException;
import com.evnolia.iosg.ceda.exceptions.IncompleteDseException;
import com.evnolia.iosg.ceda.exceptions.UnexpectedDSAResultException;
import com.evnolia.iosg.ceda.exceptions.UnsupportedDSAException;
import com.evnolia.iosg.ceda.util.RuntimeTracer;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.InvalidNameException;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NoPermissionException;
import javax.naming.OperationNotSupportedException;
import javax.naming.directory.Attribute;
import javax.naming.directory.AttributeInUseException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.InvalidAttributeIdentifierException;
import javax.naming.directory.InvalidAttributeValueException;
import javax.naming.directory.NoSuchAttributeException;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapContext;

/**
 * Connection to a Compaq Enterprise Directory Server.
 *
 * A <code>CompaqEnterpriseDirectory</code> object is used to
 * examine and/or modify the data in a Compaq Enterprise Directory Server.
 *
 * One <code>CompaqEnterpriseDirectory</code> object is used to represent
 * an LDAP connection  to one DSA. Once bound to a DSA, all operations
 * will be performed such that all references to entries that are stored
 * by the "connected" DSA will be managed locally.
 *
 * @see LdapServer
 */

public class CompaqEnterpriseDirectory extends LdapServer{

  /*
   * binaryAttributes is important when doing a search
   * all values of the returned attribute(s) will be in the
   * specified binary format.
   */
  protected final static String binaryAttributes =
            "myAccessPoint superiorKnowledge specificKnowledge consumerKnowledge supplierKnowledge";

  /**
   * This is set only by a completed simpleBind and cleared at the start of each one;
   * getServerAccessPoint treats null as not bound.
   */
  protected AccessPoint serverAccessPoint = null;

  // The following filter is used to prevent X.500 roots and subentries from being returned
  // in searches for all of the dse children
  protected final static String cpDseType = "'0010000000000000'B";
  protected final static String subrDseType = "'0000010000000000'B";
  protected final static String glueDseType = "'0100000000000000'B";
  protected final static String entryDseType = "'0001000000000000'B";
  protected final static String rootDseType = "'1000000000000000'B";
  protected final static String aliasDseType = "'0000100000000000'B";
  /**
   * Each constant is a 16-character bit-string literal with a single bit set. A DSE is returned if
   * its dseType approximately matches any one of these five; rootDseType is not among them and is
   * used only by simpleBind.
   */
  protected final static String noSubentryFilter =
        "(|"+
          "(dseType~="+cpDseType+")"+
          "(dseType~="+glueDseType+")"+
          "(dseType~="+subrDseType+")"+
          "(dseType~="+entryDseType+")"+
          "(dseType~="+aliasDseType+")"+
        ")";


  /**
   * This is JNDI's standard referral property. With "ignore" the LDAP provider sends the
   * ManageDsaIT control, so SUBRs are handled as ordinary DSEs; with "follow" referrals are chased
   * instead. The constructor makes "ignore" the default.
   */
  protected final static String ManageDsaITProperty = "java.naming.referral";

/**
 * Create an uninitialized <code>CompaqEnterpriseDirectory</code>.
 *
 * @param serverName TCPIP alias or address of the CED.
 *
 * @exception UnknownHostException Thrown in the serverName does not resolve
 *    to a valid IP address.
 */
public CompaqEnterpriseDirectory(String serverName) throws UnknownHostException {
  // The name is resolved here, so a host that does not resolve fails before anything else is set
  // up.
  this(
  	InetAddress.getByName(serverName),
  	0, // port unknown
  	(OutputStream) null // no tracing
  );
}

/**
 * Create an uninitialized <code>CompaqEnterpriseDirectory</code>.
 *
 * @param address LDAP server address
 * @param port LDAP server port
 * @param out LDAP output stream
 */
public CompaqEnterpriseDirectory(InetAddress address, int port, OutputStream out){

  // call the super
  super(address, port, 3, out);

  // ask for the knowledge attributes in binary format
  environment.put(
  	"java.naming.ldap.attributes.binary",
  	binaryAttributes);

  /*
   * Some LDAP implementations would by default ask the DSA to
   * dereference all aliases it finds.
   * It is very bad for Compaq Enterprise Directory to dereference
   * aliases! e.g. It would resolve an alias pointing to a foreign DSA!
   */
  environment.put(
  	"java.naming.ldap.derefAliases",
  	"never");

  /*
   * set the java.naming.referral default to the
   * manageDsaIT condition.  This means that referrals
   * are ignored but SUBR's are handled
   *
   * Callers can override this by calling setManageDsaIT(false)
   */
  environment.put(
  	ManageDsaITProperty,
  	"ignore");
}

/*
 * Compaq Enterprise Directory specific functionality.
 */

/**
 * Add a consumerKnowledge attribute on a CP.
 * @param cp is the DN of the CP on which the
 * consumerKnowledge attribute should be added.
 * @param master is the master information.
 * @exception DSANotBoundException The connection to the DSA has not yet been bound.
 * @exception NameNotFoundException The specified CP does not exist.
 * @exception DSAUnwillingException When the CP is not a naming context.
 * @exception NoPermissionException The connection does not have permission to modify the DSE.
 * @exception AttributeInUseException When the consumer information is already present.
 */

public void addConsumer(
	String cp,
	AccessPoint master
) throws DSANotBoundException,
         NameNotFoundException,
         DSAUnwillingException,
	 NoPermissionException,
	 AttributeInUseException
{

  // The DSA refuses consumerKnowledge on a DSE that is not a naming context. Code 53 becomes
  // DSAUnwillingException; every other unsupported-operation code and any unmapped naming error is
  // reported as NameNotFoundException.
  try{
    addAttribute(
    	cp,
	"consumerKnowledge",
	new SupplierInformation(master).getRawData());
  } catch(NameNotFoundException e){
    throw e;
  } catch(NoPermissionException e){
    throw e;
  } catch(AttributeInUseException e){
    throw e;
  } catch(OperationNotSupportedException e){
    // Compaq Enterprise Directory returns OperationNotSupported if the specified
    // entry is not a naming context.
    String compoundMessage = e.getMessage();
    int errorId = getLdapError(compoundMessage);
    switch(errorId){
    case 53: // LDAP_UNWILLING_TO_PERFORM
      throw new DSAUnwillingException(compoundMessage, e, null);
    default :
      // assume it it failed because the entry does not exist!
      throw new NameNotFoundException(compoundMessage);
    }
  } catch(NamingException e) {
    throw new NameNotFoundException(e.getMessage());
  }
}
/**
 * Build any GLUE DSEs necessary to support the addition of the DSE whose DN is specified.
 * Gaps are not allowed.
 * @exception InvalidNameException if naming errors occur.
 * @exception NoPermissionException if it is not permitted to create the required dangler.
 * @returns The DN of the last DSE added. A null return indicates that all required 
 * DSEs already exist.
 * @exception DSANotBoundException The connection to the DSA has not yet been bound.
 */
protected String buildSupportingGlueEntries(String targetDn)
  throws DSANotBoundException,
         NoPermissionException,
         InvalidNameException,
         UnexpectedDSAResultException,
         DSAUnwillingException
{
  // do we need to add a GLUE dse
  BasicAttributes glueAttributes = new BasicAttributes("dseType", glueDseType);
  // Indexes passed to getLdapDN here run only from 1 to getSize() - 1; index getSize() is never
  // searched or created. For a name of size 3, index 2 is checked first. If it is missing, indexes
  // 1 and 2 are searched in order and creation starts at the first one missing, so when 1 exists
  // only 2 is created.
  DistinguishedName target = new DistinguishedName(targetDn); // parse the supplied name
  int lastPoorIndex;

  // confirm the entry can be created
  lastPoorIndex = target.getSize() - 1;
  try {
    // If the deepest level handled here already exists, no glue is needed and null is returned.
    // Not-found continues, permission and name errors pass through, and any other failure is
    // reported as an invalid name.
    searchObject(target.getLdapDN(lastPoorIndex), (String[])null);
    // The entry already exists, so no need to add it
    return null;
  }
  catch (NameNotFoundException e) {
    // continue
  }
  catch (NoPermissionException e) {
    throw e;
  }
  catch (InvalidNameException e) {
    throw e;
  }
  catch (NamingException e) {
    throw new InvalidNameException(e.getMessage());
  }

  // search the tree looking for the first element that is missing

  lastPoorIndex = 1;
  try {
    // never look below the parent
    do {
      // The do-while searches index 1 before testing the bound, so index 1 is always searched. If
      // every level is found, the loop leaves lastPoorIndex at getSize(), the add loop below does
      // nothing, and null is returned.
      searchObject(target.getLdapDN(lastPoorIndex), (String[])null);
    } while (++lastPoorIndex <= target.getSize() - 1);
  }
  catch (NoPermissionException e) {
    throw e;
  }
  catch (NameNotFoundException e) {
    // This is the DSE that needs to be added first
  }
  catch (NamingException e) {
    // lastPoorIndex still names the level whose search failed, so the log shows that DN.
    RuntimeTracer.logMessage("buildSupportingGlueEntries search of '" + target.getLdapDN(lastPoorIndex) + "' failed with : " + e);
    throw new UnexpectedDSAResultException(e.getMessage(), e, null);
  }

  // add the remaining entries
  String lastEntryAdded = null;
  try {
    for(;
      lastPoorIndex <= target.getSize() - 1;
      lastPoorIndex++) {

      String dn = target.getLdapDN(lastPoorIndex);
      // Levels are created top-down because each must exist before its child can be added. A
      // failure stops the loop and leaves the levels already created in place.
      createDSE(dn, glueAttributes);

      // Remember the last DN added
      lastEntryAdded = dn;
    }
  }
  catch (DSAUnwillingException e) {
    // if we created a dangler previously, then hide this error instead
    // if we didn't create a dangler, then display this error
    if( lastEntryAdded != null){
      // Once any glue exists, the error is wrapped with lastEntryAdded so the caller learns which
      // dangler is left behind. Before that, the original exception passes through unchanged.
      RuntimeTracer.logMessage("buildSupportingGlueEntries created '" + lastEntryAdded + "' then failed with : " + e);
      throw new UnexpectedDSAResultException(e.getMessage(), e, lastEntryAdded);
    } else {
      throw e;
    }
  }
  catch (NoPermissionException e) {
    // if we created a dangler previously, then hide this error instead
    // if we didn't create a dangler, then display this error
    if( lastEntryAdded != null) {
      RuntimeTracer.logMessage("buildSupportingGlueEntries created '" + lastEntryAdded + "' then failed with : " + e);
      throw new UnexpectedDSAResultException(e.getMessage(), e, lastEntryAdded);
    } else {
      throw e;
    }
  }
  catch(NamingException e){
    // Other failures, such as name already bound or not found, are always wrapped; lastEntryAdded
    // is null when nothing was created yet.
    RuntimeTracer.logMessage("buildSupportingGlueEntries created '" + lastEntryAdded + "' then failed with : " + e);
    throw new UnexpectedDSAResultException(e.getMessage(), e, lastEntryAdded);
  }
  // Null means nothing was created. Otherwise this is the deepest glue DSE added, which
  // createDseWithGlues passes to removeDangler if the real entry fails.
  return lastEntryAdded;
}
/**
 * Create a DSE on the DSA with the specified attributes.
 * @exception DSANotBoundException When the connection to the DSA is unbound.
 * @exception UnexpectedDSAResultException If an unexpected naming error occurred.
 */
protected void createDSE(String dn, Attributes attrs)
  throws DSANotBoundException,
         DSAUnwillingException,
         UnexpectedDSAResultException,
         NoPermissionException,
         InvalidNameException,
         NameAlreadyBoundException,
         NameNotFoundException
{
  String compoundMessage;

  // Each catch either rethrows or records the message. A catch that does not throw falls through
  // to the log and UnexpectedDSAResultException after the try. Subclass catches must stay above
  // NamingException, since Java rejects a subclass catch placed after its superclass.
  try{
    addEntry(dn, attrs);
    return;
  }
  catch (NoPermissionException e)
  {
    throw e;
  }
  catch (InvalidNameException e)
  {
    throw e;
  }
  catch (NameAlreadyBoundException e)
  {
    throw e;
  }
  catch (NameNotFoundException e)
  {
    throw e;
  }
  catch (InvalidAttributeValueException e)
  {
    // The attribute values specified in attrs did not match entry type and therefore dn is invalid
    compoundMessage = e.getMessage();
    // The LDAP result code is taken from the exception message; any other code falls through to
    // the generic failure below.
    int errId = getLdapError(compoundMessage);
    switch(errId){
    case 21: // LDAP_INVALID_SYNTAX
      throw new InvalidNameException(compoundMessage);
    default :
      compoundMessage = e.getMessage();
      break;
    }
  }
  catch (InvalidAttributeIdentifierException e)
  {
    // An undefined attribute type means the DN is invalid
    compoundMessage = e.getMessage();
    int errId = getLdapError(compoundMessage);
    switch(errId){
    case 17: // LDAP_UNDEFINED_TYPE
      throw new InvalidNameException(compoundMessage);
    default :
      compoundMessage = e.getMessage();
      break;
    }
  }
  catch (OperationNotSupportedException e)
  {
    // The DSA reports its unwillingness to perform as OperationNotSupported
    compoundMessage = e.getMessage();
    int errorId = getLdapError(compoundMessage);
    switch(errorId){
    case 53: // LDAP_UNWILLING_TO_PERFORM
      throw new DSAUnwillingException(compoundMessage, e, null);
    default :
      compoundMessage = e.getMessage();
      break;
    }
  }
  catch (NamingException e){
    compoundMessage = e.getMessage();
  }
  RuntimeTracer.logMessage("createDSE(" + dn + " failed with " + compoundMessage);
  throw new UnexpectedDSAResultException(compoundMessage);
}
/**
 * Create a DSE on the DSA with the specified attributes.
 * Build any GLUE DSEs that are required. Gaps are not allowed.
 * @exception NoPermissionException if it is not permitted to create the required dangler.
 * @exception DSANotBoundException The connection to the DSA has not yet been bound.
 * @exception InvalidNameException if naming errors occur.
 */
protected void createDseWithGlues(String dn, Attributes attributes)
  throws DSANotBoundException,
         UnexpectedDSAResultException,
         DSAUnwillingException,
         InvalidNameException,
         NoPermissionException
{
  String glueDn;

  // Build any dsa GLUE required
  glueDn = buildSupportingGlueEntries(dn);

    // If GLUE was built, it has to be removed again when the real entry fails
  if(glueDn != null){

    // Create the real entry
    try{
      // Glue was just created above this DN, so a failure here has to remove it again.
      // removeDangler also removes empty glue higher up.
      createDSE(dn, attributes);
      return;
    } catch(DSANotBoundException e){
      // An unbound connection gets no cleanup attempt; the glue DN travels in the wrapped
      // exception.
      throw new UnexpectedDSAResultException(e.getMessage(), e, glueDn);
    } catch(DSAUnwillingException e){
      // When cleanup succeeds, the original exception is rethrown as if no glue had been built.
      // When it fails, the exception is wrapped with glueDn so the caller knows what is left on
      // the DSA.
      if(removeDangler(glueDn)) throw e;
      else{
       RuntimeTracer.logMessage("createDseWithGlues(" + dn + "), failed to remove "+glueDn+", : " + e);
        throw new UnexpectedDSAResultException(e.getMessage(), e, glueDn);
      }
    } catch(UnexpectedDSAResultException e){
      if(removeDangler(glueDn)) throw e;
      else{
        RuntimeTracer.logMessage("createDseWithGlues(" + dn + "), failed to remove "+glueDn+", : " + e);
        throw new UnexpectedDSAResultException(e.getMessage(), e, glueDn);
      }
    } catch(NoPermissionException e){
      if(removeDangler(glueDn)) throw e;
      else{
        RuntimeTracer.logMessage("createDseWithGlues(" + dn + "), failed to remove "+glueDn+", : " + e);
        throw new UnexpectedDSAResultException(e.getMessage(), e, glueDn);
      }
    } catch(InvalidNameException e){
      if(removeDangler(glueDn)) throw e;
      else{
        RuntimeTracer.logMessage("createDseWithGlues(" + dn + "), failed to remove "+glueDn+", : " + e);
        throw new UnexpectedDSAResultException(e.getMessage(), e, glueDn);
      }
    } catch(NamingException e){
      // Here the cause is wrapped even after a successful cleanup, with a null DN since nothing is
      // left. A NameAlreadyBoundException also lands here, not in the DSAUnwilling conversion of
      // the branch below.
      if(removeDangler(glueDn)) throw new UnexpectedDSAResultException(e.getMessage(), e, null);
      else{
        RuntimeTracer.logMessage("createDseWithGlues(" + dn + "), failed to remove "+glueDn+", : " + e);
        throw new UnexpectedDSAResultException(e.getMessage(), e, glueDn);
      }
    }
  }else{
    // No glue was created, so there is nothing to undo on failure.
    try{ // else creating a dangler is not necessary
         // Try to create the real entry for the user

      createDSE(dn, attributes);
    }catch (NoPermissionException e){
      // if a dangler was not required, and permission is denied do not convert the exception
      throw e;
    }catch (InvalidNameException e){
      throw e;
    }catch (NameAlreadyBoundException e)
    {
      // the target DSE already exists
      RuntimeTracer.logMessage("createDseWithGlues("+dn+"), converting NameAlreadyBound to DSAUnwilling");
      // Only this branch turns an existing target into DSAUnwillingException.
      // NameNotFoundException and other naming errors become UnexpectedDSAResultException at the
      // next catch.
      throw new DSAUnwillingException(e.getMessage(), e, null);
    }catch (NamingException e){
      throw new UnexpectedDSAResultException(e.getMessage(), e, null);
    }
  }
}
/*
 * public methods
 */
/**
 * Create a naming context with any necessary dangler/protocol naming context entries.
 *
 * @param nc is the DN of the naming context to be created.
 * The entry must not already exist.
 * Any necessary GLUE DSEs will be created on the directory (if permitted).
 * @param knowledge (supplier information) for the naming context.
 * Can be null to represent an empty Supplier Information list.
 *
 * When making these changes, the onus is on the calling function to consider
 * the effect of the changes on other CEDs. The following definitions are taken from X.518
 * relating to non-specific subordinate reference points, master information and
 * supplier information:
 *
 * "A subordinate node will contain a non-specific subordinate reference unless there
 * is a subschema administration area immediately superior to the node! The purpose of a
 * non-specific subordinate reference is to allow referrals to any subordinate DSE -
 * that is, to any node at the level immediately following the reference."
 * (i.e. entry, alias, subr)
 *
 * "A leaf-level DSE will contain supplier information only if a shadow is being
 * maintained with respect to that DSE! In the case where an entry is being shadowed,
 * i.e. its supplier and consumer information attributes are defined, the group of
 * supplier information attributes will hold information about one shadowed object
 * - a shadow copy of the souce DSE. The supplier information is redundant where there
 * is no superior naming context in the DSA as the "supplier" is the source DSE and
 * by definition this exists locally.
 *
 * Consumer information is only held in the supplier DSA that will contain a consumer
 * information attribute when it contains one or more consumer DSAs. Consumer information
 * duplicates the equivalent information held in the superior naming context in a
 * consumer DSA. Since the consumer information held in an inferior naming context is
 * redundant where a superior naming context exists, the inferior naming context may
 * not necessarily have an up-to-date picture of its consumers."
 *
 * @exception DSAUnwillingException Thrown if not permitted to create all required
 * danglers/protocol naming contexts.
 * @exception NoPermissionException Thrown if not permitted to create the required nc.
 * @exception InvalidNameException nc is null or otherwise invalid.
 * @exception DSANotBoundException The connection to the DSA has not yet been bound.
 */
public void createNamingContext(String nc, AccessPoint[] knowledge)
  throws DSANotBoundException,
         UnexpectedDSAResultException,
         DSAUnwillingException,
         InvalidNameException,
         NoPermissionException
{
  BasicAttributes cp_attributes =
    new BasicAttributes(
    	"dseType",
    	cpDseType);

  BasicAttribute consumerKnowledge;

  // A null knowledge array omits consumerKnowledge entirely, while an empty array still puts the
  // attribute with no values.
  if(knowledge != null){
    consumerKnowledge = new BasicAttribute("consumerKnowledge");
    for (int i = 0; i < knowledge.length; i++){
      // BasicAttribute ignores a value that is already present and compares byte arrays element by
      // element, so two access points with identical raw data end up as one value.
      consumerKnowledge.add(
		new SupplierInformation(
			knowledge[i]).getRawData()
		);
    }
    cp_attributes.put(consumerKnowledge);
  }
  createDseWithGlues(nc, cp_attributes);
}

/**
 * Create a subordinate reference on the DSA. GLUE DSEs
 * will be created if neccessary.
 * @param dn is the DN of the subordinate reference to be created. The entry
 * must not already exist.
 * @param knowledge is the master knowledge (specificKnowledge) to be associated
 * with the new suborindate reference, or null to create a "new connection"
 * subordinate reference.
 * @exception DSAUnwillingException Thrown if not permitted to create the
 * required SUBR or a required dangler/protocol naming context.
 * @exception NoPermissionException Thrown if not permitted to create the required nc.
 * @exception InvalidNameException if precondition constraints are violated.
 * @exception DSANotBoundException The connection to the DSA has not yet been bound.
 */
public void createSubordinateReference(String dn, MasterAndShadowAccessPoints knowledge)
  throws DSANotBoundException,
         UnexpectedDSAResultException,
         DSAUnwillingException,
         InvalidNameException,
         NoPermissionException
{
  BasicAttributes subr_attributes = new BasicAttributes("dseType", subrDseType);

  // specificKnowledge is only set when master knowledge is supplied
  if(knowledge != null){
    // Without specificKnowledge the SUBR is created with only its dseType.
    subr_attributes.put(
    	"specificKnowledge",
	knowledge.getRawData());
  }
  createDseWithGlues(dn, subr_attributes);
}

/**
 * Delete a simple DSE on the DSA.
 * It can not be a CP,SUBR or DIT/DSA GLUE.
 * @exception DSAUnwillingException When attempting to remove the data from the DSA
 * @exception UnexpectedDSAResultException When an unknown naming exception occurs
 * @exception DSANotBoundException When the connection to the DSA is unbound
 */
protected void deleteDSE(String dn)
  throws DSANotBoundException,
         DSAUnwillingException,
         UnexpectedDSAResultException,
         NoPermissionException,
         InvalidNameException,
         NameNotFoundException
{
  String compoundMessage;

  // This uses the same catch layout as createDSE; only codes 17, 21 and 53 get a specific
  // exception.
  try{
    deleteEntry(dn);
    return;
  }
  catch (NoPermissionException e)
  {
    throw e;
  }
  catch (InvalidNameException e)
  {
    throw e;
  }
  catch (NameNotFoundException e)
  {
    throw e;
  }
  catch (InvalidAttributeValueException e)
  {
    // An invalid syntax means the DN is invalid
    compoundMessage = e.getMessage();
    int errId = getLdapError(compoundMessage);
    switch(errId){
    case 21: // LDAP_INVALID_SYNTAX
      throw new InvalidNameException(compoundMessage);
    default :
      compoundMessage = e.getMessage();
      break;
    }
  }
  catch (InvalidAttributeIdentifierException e)
  {
    // An undefined attribute type means the DN is invalid
    compoundMessage = e.getMessage();
    int errId = getLdapError(compoundMessage);
    switch(errId){
    case 17: // LDAP_UNDEFINED_TYPE
      throw new InvalidNameException(compoundMessage);
    default :
      compoundMessage = e.getMessage();
      break;
    }
  }
  catch (OperationNotSupportedException e)
  {
    // The DSA reports its unwillingness to perform as OperationNotSupported
    compoundMessage = e.getMessage();
    int errorId = getLdapError(compoundMessage);
    switch(errorId){
    case 53: // LDAP_UNWILLING_TO_PERFORM
      throw new DSAUnwillingException(compoundMessage);
    default :
      compoundMessage = e.getMessage();
      break;
    }
  }
  catch (NamingException e){
    compoundMessage = e.getMessage();
  }
  RuntimeTracer.logMessage("deleteDSE(" + dn + " failed with " + compoundMessage);
  throw new UnexpectedDSAResultException(compoundMessage);
}

/**
 * Delete an Entry DSE from the DSA.
 * The entry must exist.
 * @param dn is the DN of the Entry DSE to be deleted.
 * @throws UnexpectedDSAResultException Thrown if unexpected naming errors occur
 * While performing this operation
 * @throws DSAUnwillingException Thrown if not permitted to delete the DSE on
 * the DSA.
 * @throws NoPermissionException Thrown if not permitted to delete the DSE.
 * @exception NameNotFoundException If the target DSE does not exist.
 * @exception DSANotBoundException When the connection to the DSA is unbound
 * @exception InvalidNameException When the specified name is not valid
 */
public void deleteEntryDSE(String dn)
  throws DSANotBoundException,
         UnexpectedDSAResultException,
         DSAUnwillingException,
         InvalidNameException,
         NoPermissionException,
        NameNotFoundException
{
  LdapContext contextCopy = null;
  try{

    // keep a copy of the context with the original environment
    try{
      // newInstance(null) gives a second context with the same environment and no request
      // controls. It keeps java.naming.referral at its current value while the switch below
      // changes only ldapContext.
      contextCopy = ldapContext.newInstance(null);
    }catch(NamingException err){
      throw new UnexpectedDSAResultException("can't copy ldapContext", err, null);
    }

    // Referrals are followed only for this delete. Setting this changes the environment of
    // ldapContext itself, so the finally block swaps in the untouched copy instead of trying to
    // reset the value.
    setManageDsaIT(false);

    // Attempt to perform the delete operation
    deleteDSE(dn);
  }finally{
    // replace the modified context with the unmodified copy, and close the modified one
    if (contextCopy != null){
      // This runs on success and failure alike, and is skipped when newInstance failed, because
      // setManageDsaIT had not run yet. A close error is only logged, so it never replaces the
      // delete's own exception, and the copy is installed either way.
      try{
        ldapContext.close();
      }catch(NamingException err){
        RuntimeTracer.logMessage("deleteEntryDSE(" + dn + "), failed to close the modified context : " + err);
      }
      ldapContext = contextCopy;
    }
  }
}

/**
 * Delete a CP from the DSA.
 *
 * @param cp is the DN of the naming context to be deleted.
 *
 * @exception DSAUnwillingException Thrown If the specified DSE is not a CP
 *    or if not permitted to delete the CP from the DSA
 * @exception UnexpectedDSAResultException Thrown if unexpected naming errors
 *    occur while performing this operation
 * @exception DSANotBoundException When the connection to the DSA is unbound
 * @exception InvalidNameException When the specified name is not valid
 * @exception NoPermissionException if the current connection does not have
 *    permission to modify the DSA.
 * @exception NameNotFoundException if the target DSE doesn't exist.
 */
public void deleteNamingContext(
	String cp
) throws DSANotBoundException,
         UnexpectedDSAResultException,
         DSAUnwillingException,
         InvalidNameException,
	 NoPermissionException,
         NameNotFoundException
{
  /*
   * Search for the object's dseType first;
   * any failure to read it is reported as NameNotFound
   */
  String[] attributes = { "dseType" };

  X500dse dse = null;
  // Any exception while reading the dseType, unchecked ones and an empty result included, is
  // reported as NameNotFoundException. Deleting the same CP twice therefore fails with
  // NameNotFound the second time.
  try{
    SearchResult sr;
    sr = (SearchResult) searchObject(cp, attributes).next();
    dse = new X500dse(cp, sr);
  } catch(Exception e){
    throw new NameNotFoundException(e.getMessage());
  }

  // Ensure that the specified entry is a CP
  if(!dse.isNamingContext()){
    throw new DSAUnwillingException(cp+" is not CP");
  }else {
    deleteDSE(cp);
  }
}

/**
 * Delete a Subordinate Reference from the DSA.
 * The Subordinate Reference must exist.
 *
 * @param subr is the DN of the Subordinate Reference to be deleted.
 *
 * @throws DSAUnwillingException Thrown if the specified DSE is not a
 *     Subordinate Reference.
 * @throws UnexpectedDSAResultException Thrown if unexpected naming errors
 *     occur while performing the delete operation.
 * @throws NoPermissionException Thrown if not permitted to delete the
 *		Subordinate Reference from the DSA.
 *
 * @exception NameNotFoundException If the target DSE does not exist.
 * @exception DSANotBoundException When the connection to the DSA is unbound
 * @exception InvalidNameException When the specified name is not valid
 */
public void deleteSubordinateReference(
	String subr
) throws DSANotBoundException,
         UnexpectedDSAResultException,
         DSAUnwillingException,
         InvalidNameException,
	 NoPermissionException,
         NameNotFoundException
{
  /*
   * Search for the object's dseType first;
   * any failure to read it is reported as NameNotFound
   */
  String[] attributes = { "dseType" };
  X500dse dse = null;
  // As in deleteNamingContext, every failure to read the type becomes NameNotFoundException.
  try{
    SearchResult sr;
    sr = (SearchResult) searchObject(subr, attributes).next();
    dse = new X500dse(subr, sr);
  } catch(Exception e){
    throw new NameNotFoundException(e.getMessage());
  }

  // Ensure that the specified entry is a SUBR
  if(!dse.isSubordinateReference()){
    throw new DSAUnwillingException(subr+" is not SUBR");
  }else {
    deleteDSE(subr);
  }
}

/**
 * Get all CED consumerships for a CP.
 *
 * @param cp DN of the CP whose consumers are to be retrieved.
 *
 * @return SupplierInformation consumer information for the CP.
 * An array of size 0 is returned if the
 * CP does not have any consumer information.
 *
 * @exception DSANotBoundException The connection to the DSA has not yet
 *     been bound.
 * @exception DSAUnwillingException if the specified entry is not a CP.
 * @exception NameNotFoundException if the specified cp is not found.
 * @exception NoPermissionException The connection does not have permissions to read
 *     the specified dse.
 * @exception UnexpectedDSAResultException if a CED specific object could not be created
 *     because a CED specific attribute was missing.
 */
public SupplierInformation[] getConsumers(String cp)
  throws DSANotBoundException,
         DSAUnwillingException,
         NameNotFoundException,
	 NoPermissionException,
         UnexpectedDSAResultException
{
  String[] attributes = {
  	"dseType",
	"consumerKnowledge" };
  try{
    SearchResult sr;
    sr = (SearchResult) searchObject(cp, attributes).next();
    X500dse dse = new X500dse(cp, sr);
    if( dse.isNamingContext() == false){
      throw new DSAUnwillingException(cp+" is not CP");
    }else{
      Attributes returnedAttributes = sr.getAttributes();
      Attribute consumerKnowledge = returnedAttributes.get("consumerKnowledge");
      // A CP without consumerKnowledge yields a zero-length array, never null.
      if( consumerKnowledge == null){
        return new SupplierInformation[0];
      }else{
        SupplierInformation[] info = new SupplierInformation[consumerKnowledge.size()];
        for(int i = 0; i < info.length; i++){
          // The byte[] cast holds only because consumerKnowledge is listed in binaryAttributes.
          // Without that, the provider returns String values and the cast throws
          // ClassCastException, which nothing here catches.
          info[i] = new SupplierInformation((byte[]) consumerKnowledge.get(i));
        }
        return info;
      }
    }
  } catch(NameNotFoundException nnfe){
    throw nnfe;
  } catch(NoPermissionException npe){
    throw npe;
  } catch(NamingException ne){
    throw new NameNotFoundException(ne.getMessage());
  } catch(IncompleteDseException ccdee){
    throw new UnexpectedDSAResultException(ccdee.getMessage());
  }
}

/**
 * For the specified CED DSA and DSE, get a subset of the attributes that define the DSE.
 *
 * @param dseName The DN of the CED DSE that is to be retrieved.
 *
 * @returns com.evnolia.iosg.ceda.dsa.X500dse. Some attributes may be unavailable,
 *      a null attribute means "not obtained".
 *
 * @exception DSANotBoundException The connection to the DSA has not yet been bound.
 */
public X500dse getDse(String dseName)
  throws DSANotBoundException,
	 NameNotFoundException,
         UnexpectedDSAResultException,
         NoPermissionException
{
  try{
    SearchResult sr = (SearchResult) searchObject(dseName, X500dse.attributeNames).next();
    return new X500dse(dseName, sr);
  } catch(NoPermissionException e){
    throw e;
  } catch(NameNotFoundException e){
    throw e;
  } catch(NamingException e){
    throw new NameNotFoundException(e.getMessage());
  } catch(IncompleteDseException ccdee){
    throw new UnexpectedDSAResultException(ccdee.getMessage(), ccdee, null);
  }
}

/**
 * For the specified CED DSA and DSE, get the immediately subordinate DSEs that are CEDA useful and X.500 defined.
 *
 * @param dseDn The DN of the CED DSE whose children are to be retrieved.
 * @param cnt The maximum number of children to be retrieved.
 *
 * @exception DSANotBoundException The connection to the DSA has not yet been bound.
 * @exception UnexpectedDSAResultException if a CED specific object could not be created
 *      because a CED specific attribute was missing.
 * @exception NoPermissionException if the current connection does not have permission to
 *    list the DSE children.
 *
 * @returns com.evnolia.iosg.ceda.dsa.X500dse[]
 *
 * Some attributes may be unavailable, a null attribute means "not obtained".
 * It is the caller's responsibility to deal with these nulls.
 */
public X500dse[] getDseChildren(String dseDn, int cnt)
  throws DSANotBoundException,
         NameNotFoundException,
	 NoPermissionException,
         UnexpectedDSAResultException
{
  try{
    // cnt is passed on as the search limit. DSEs matching none of the five types in
    // noSubentryFilter are left out.
    NamingEnumeration ne = searchOneLevel(dseDn, X500dse.attributeNames, noSubentryFilter, cnt);
    if(ne.hasMore()== false){
      // An empty search gives a zero-length array, never null.
      return new X500dse[0];
    }

    int i = 0;
    ArrayList dseList = new java.util.ArrayList();
    do{
      SearchResult sr = (SearchResult) ne.next();
      dseList.add(new X500dse(dseDn, sr));
      i++;
    }
    while( ne.hasMore() );
    // i counts the results added, so the array has exactly the list's size and toArray fills it in
    // place.
    X500dse[] dseArray = new X500dse[i];
    dseList.toArray(dseArray);
    return dseArray;
  } catch(NoPermissionException e){
    throw e;
  } catch(NameNotFoundException e){
    throw e;
  } catch(NamingException e){
    throw new NameNotFoundException(e.getMessage());
  } catch(IncompleteDseException ccdee){
    throw new UnexpectedDSAResultException(ccdee.getMessage(), ccdee, null);
  }
}

/**
 * We rely on the Compaq Enterprise Directory Server to hand us the
 * accessPoint of the currently bound dsa -- if no accessPoint is
 * known raise an exception (DSANotBoundException).
 */
public AccessPoint getServerAccessPoint()
  throws DSANotBoundException
{
  if (serverAccessPoint != null) {
    return serverAccessPoint;
  } else {
    throw new
      DSANotBoundException("getServerAccessPoint");
  }
}

/**
 * Get Master information for a SUBR.
 *
 * @param subr DN of the subordinate reference whose master information is to be retrieved.
 *
 * @return MasterInformation master information for the SUBR.
 * Null is returned if the SUBR does not have master information.
 *
 * @exception DSANotBoundException The connection to the DSA has not yet been bound.
 * @exception DSAUnwillingException if the specified entry is not a SUBR.
 * @exception NoPermissionException if the current connection does not have permission to
 *    list the SUBR's specificKnowledge.
 * @exception NameNotFoundException if the specified subr is not found.
 * @exception UnexpectedDSAResultException if a CED specific object could not be created
 *     because a CED specific attribute was missing.
 */
public MasterAndShadowAccessPoints getSpecificKnowledge (String subr)
  throws DSANotBoundException,
         DSAUnwillingException,
         NameNotFoundException,
	 NoPermissionException,
         UnexpectedDSAResultException
{
  String[] attributes = {
  	"dseType",
	"specificKnowledge" };
  try{
    SearchResult sr;
    sr = (SearchResult) searchObject(subr, attributes).next();
    X500dse dse = new X500dse(subr, sr);
    if( dse.isSubordinateReference() == false){
      throw new DSAUnwillingException(subr+" is not SUBR");
    }else{
      Attributes returnedAttributes = sr.getAttributes();

      Attribute mi = returnedAttributes.get("specificKnowledge");
      MasterAndShadowAccessPoints msa = null;
      if( mi != null){
        // get() returns one value of the attribute; a SUBR without specificKnowledge returns null.
        msa = new MasterAndShadowAccessPoints((byte[])mi.get());
      }
      return msa;
    }
  } catch(NameNotFoundException nnfe){
    throw nnfe;
  } catch(NoPermissionException npe){
    throw npe;
  } catch(NamingException ne){
    throw new NameNotFoundException(ne.getMessage());
  } catch(IncompleteDseException ccdee){
    throw new UnexpectedDSAResultException(ccdee.getMessage());
  }
}

/**
 * Get the CED's superior reference.
 *
 * @return AccessPoint The CED's superior reference.  Null is returned if the
 * CED does not have a superiorKnowledge attribute.
 *
 * @exception UnsupportedDSAException if a CED specific object could not be created
 * because a CED specific attribute was missing.
 * @exception DSANotBoundException The connection to the DSA has not yet been bound.
 * @exception NoPermissionException The connection does not have permission to read
 *     its superiorReference
 */

public AccessPoint getSuperiorReference()
  throws UnsupportedDSAException,
         DSANotBoundException,
	 NoPermissionException
{
  String[] superiorReference = { "superiorKnowledge" };
  try{
    SearchResult sr;
    NamingEnumeration ne = searchObject("", superiorReference);
    if( ne.hasMore() ){
      sr = (SearchResult) ne.next();
    }else{
      return null;
    }
    Attributes attrs = sr.getAttributes();
    Attribute superiorKnowledge = attrs.get("superiorKnowledge");
    if( superiorKnowledge == null){
      return null;
    }
    // No result, no attribute or a null value each give null rather than an exception. A value
    // that AccessPoint rejects is reported as UnsupportedDSAException.
    byte[] access_point = (byte[]) superiorKnowledge.get();
    if(access_point == null){
      return null;
    }
    try{
      return new AccessPoint(access_point);
    } catch (IllegalArgumentException e){
      throw new UnsupportedDSAException(e.getMessage(), e, null);
    }
  } catch (NoPermissionException npe){
    throw npe;
  } catch (NamingException cie){
    throw new UnsupportedDSAException(cie.getMessage(), cie, null);
  }
}

/**
 * Get all CED suppliership for a CP.
 *
 * @param cp DN of the CP whose suppliers are to be retrieved.
 *
 * @return SupplierInformation supplier information for the CP.
 * An array of size 0 is returned if the
 * CP does not have any supplier information.
 *
 * @exception DSANotBoundException The connection to the DSA has not yet
 *     been bound.
 * @exception DSAUnwillingException if the specified entry is not a CP.
 * @exception NoPermissionException If the connection does not have permissions to
 *     issue the specified search.
 * @exception UnexpectedDSAResultException If an uninterpretable attribute was returned.
 * @exception NameNotFoundException If the specified cp is not found.
 */
public SupplierInformation[] getSuppliers(String cp)
  throws DSANotBoundException,
         DSAUnwillingException,
         NameNotFoundException,
	 NoPermissionException,
         UnexpectedDSAResultException
{
  String[] attributes = {
  	"dseType",
	"supplierKnowledge" };
  try{
    SearchResult sr;
    sr = (SearchResult) searchObject(cp, attributes).next();
    X500dse dse = new X500dse(cp, sr);
    if( dse.isNamingContext() == false){
      throw new DSAUnwillingException(cp+" is not CP");
    }else{
      Attributes returnedAttributes = sr.getAttributes();
      Attribute supplierKnowledge = returnedAttributes.get("supplierKnowledge");
      if( supplierKnowledge == null){
        return new SupplierInformation[0];
      }else{
        SupplierInformation[] info = new SupplierInformation[supplierKnowledge.size()];
        for(int i = 0; i < info.length; i++){
          // The same binary listing makes supplierKnowledge values byte[].
          info[i] = new SupplierInformation((byte[]) supplierKnowledge.get(i));
        }
        return info;
      }
    }
  } catch(NameNotFoundException nnfe){
    throw nnfe;
  } catch(NoPermissionException npe){
    throw npe;
  } catch(NamingException ne){
    throw new NameNotFoundException(ne.getMessage());
  } catch(IncompleteDseException ccdee){
    throw new UnexpectedDSAResultException(ccdee.getMessage());
  }
}

public static void main(String args[]){
  // Six arguments are required. A seventh of any value sends tracing to stdout and an eighth turns
  // on the BER dump to stdout. An empty string for a DSA argument skips that group of tests.
  if( args.length < 6){
    System.out.println("Usage : java [class] [5.1-dsa] [auth] [passw] [pre5.1-dsa] [foreign-dsa] [non-dsa] <[trace] <[berdump]>>");
    return;
  }

  String tstDsa51 = args[0];
  String tstDsa51Auth = args[1];
  String tstDsa51Passw = args[2];
  String tstDsaPre51 = args[3];
  String tstDsaNonCompaq = args[4];
  String tstDsaNonLdap = args[5];
  String tstDn = null;
  if( args.length > 6){ new RuntimeTracer(); RuntimeTracer.setLogFile(System.out);}
  PrintStream berdump = null;
  if( args.length > 7){ berdump = System.out; }

  // Test attributes

  CompaqEnterpriseDirectory tstConn51 = null;
  CompaqEnterpriseDirectory tstConnPre51 = null;
  CompaqEnterpriseDirectory tstConnNonCompaq = null;
  CompaqEnterpriseDirectory tstConnNonLdap = null;
  tstDn = "l=glue,l=ced_test";
  String tstDnSubr1 = "l=subr,l=glue,l=ced_test";
  String tstDnSubr1X500Form = "/l=ced_test/l=glue/l=subr";
  String tstDnExposedComponent = "l=ced_test";

  // used to test connectivity to a ced
  int tstResultsRun = 0;
  int tstResultsSuccess = 0;
  String tstChapterTitle = null;

  // TEST
  tstResultsRun++;
  tstChapterTitle = "'Construct classes for testing'";
  try{
    if (tstDsa51.length() > 0){
      // Every test connection uses port 389.
      tstConn51 = new CompaqEnterpriseDirectory(InetAddress.getByName(tstDsa51), 389, berdump);
    }
    if (tstDsaPre51.length() > 0){
      tstConnPre51 = new CompaqEnterpriseDirectory(InetAddress.getByName(tstDsaPre51), 389, berdump);
    }
    if (tstDsaNonCompaq.length() > 0){
      tstConnNonCompaq = new CompaqEnterpriseDirectory(InetAddress.getByName(tstDsaNonCompaq), 389, berdump);
    }
    if (tstDsaNonLdap.length() > 0){
      tstConnNonLdap = new CompaqEnterpriseDirectory(InetAddress.getByName(tstDsaNonLdap), 389, berdump);
    }
    tstResultsSuccess++;
  }catch(Exception err){
    System.out.println("Error in test " + tstChapterTitle + ": " + err);
  }

  System.out.println("Tests that don't require a DSA");

  // TEST
  tstResultsRun++;
  tstChapterTitle = "'Provoke not-bound error'";
  try{
    // clearly it doesn't matter what arguments are used in this method call
    // because we havn't bound
    (new CompaqEnterpriseDirectory(InetAddress.getByName("localhost"), 389, berdump)).createSubordinateReference(tstDnExposedComponent,null);
  } catch(DSANotBoundException expectedErr){
    tstResultsSuccess++;
  } catch(Exception err){
    System.out.println("Error in test "+tstChapterTitle+": "+err);
  }

  if(tstConn51 != null){
    System.out.println("Tests that require a 5.1 or later DSA");

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 2] Bind with invalid DN format'";
    try{
      tstConn51.simpleBind("a,c+c=1", "rubbish");
    } catch(AuthenticationException aerr){
      tstResultsSuccess++;
    } catch(Exception err){
      System.out.println("Error in test "+tstChapterTitle+": "+err);
    }

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 2] Connect with invalid authentication'";
    try{
      tstConn51.simpleBind("l=rubbish", "rubbish");
    } catch(AuthenticationException aerr){
      tstResultsSuccess++;
    } catch(Exception err){
      System.out.println("Error in test "+tstChapterTitle+": "+err);
    }

    // TEST
    tstResultsRun++;
    // This depends on the two failed binds above having left tstConn51 unbound.
    tstChapterTitle = "'[Tests 2] Make sure failed bind didn't leave us bound'";
    try{
      tstConn51.getDse("");
      System.out.println("Test "+tstChapterTitle+" failed, should have thrown exception");
    } catch(DSANotBoundException dnberr){
      tstResultsSuccess++;
    } catch(Exception err){
      System.out.println("Error in test "+tstChapterTitle+": "+err);
    }

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 2] Provoke NoPermission error'";
    try{
      // This binds without credentials. Success counts only when the create is refused with
      // NoPermissionException; the delete runs only to undo an unexpected create.
      tstConn51.simpleBind(null, null);
      tstConn51.createSubordinateReference(tstDnSubr1, null);
      System.out.println("Test "+tstChapterTitle+" failed, should have thrown exception");
      tstConn51.deleteSubordinateReference(tstDnSubr1);
    } catch(NoPermissionException npe){
      tstResultsSuccess++;
    } catch(Exception err){
      System.out.println("Error in test "+tstChapterTitle+": "+err);
    }

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 2] Bind with simple authentication'";
    try{
      // All later tests in this group use this bind and depend on each other's state. Each create
      // is followed by a delete, so the directory is left as the preparation checks expect on the
      // next run.
      tstConn51.simpleBind(tstDsa51Auth, tstDsa51Passw);
      tstResultsSuccess++;
    } catch (Exception err){
      System.out.println("Error in test "+ tstChapterTitle+": "+err);
    }

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 2] Make sure directory is prepared for tests(1)'";
    try{
      tstConn51.getDse(tstDnSubr1);
      System.out.println("Test "+tstChapterTitle+" failed, "+tstDnSubr1+" should not exist in directory");
    } catch(NameNotFoundException nnfe){
      tstResultsSuccess++;
    } catch(Exception err){
      System.out.println("Error in test "+tstChapterTitle+": "+err);
    }

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 2] Make sure directory is prepared for tests(1)'";
    try{
      if( tstConn51.getDseChildren(tstDn, 10).length == 0){
        tstResultsSuccess++;
      }else{
        System.out.println("Test " +
        tstChapterTitle +
        " failed, "+
        tstDn+
        " should not exist in directory");
      }
    } catch(NameNotFoundException nnfe){
      tstResultsSuccess++;
    } catch(Exception err){
      System.out.println("Error in test "+tstChapterTitle+": "+err);
    }

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 2] Create subordinate reference with DN=*&*&*&'";
    try{
      tstConn51.createSubordinateReference("*&*&*&", null);
      System.out.println("Test "+tstChapterTitle+" failed, should have thrown exception");
    } catch(InvalidNameException ine){
      tstResultsSuccess++;
    } catch(Exception err){
      System.out.println("Error in test "+tstChapterTitle+": "+err);
    }

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 2] Remove subordinate reference with DN=*&*&*&'";
    try{
      tstConn51.deleteSubordinateReference("*&*&*&");
      System.out.println("Test "+tstChapterTitle+" failed, should have thrown exception");
    } catch(NameNotFoundException nnfe){
      tstResultsSuccess++;
    } catch(Exception err){
      System.out.println("Error in test "+tstChapterTitle+": "+err);
    }

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 2] Create CP below root'";
     try{
      tstConn51.createNamingContext(tstDnExposedComponent, null);
      tstResultsSuccess++;
    } catch (Exception err){
      System.out.println("Error in test " + tstChapterTitle + ": " + err);
    }

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 2] Delete Entry on non-entry CP'";
    try{
      tstConn51.deleteEntryDSE(tstDnExposedComponent);
      System.out.println("Test "+tstChapterTitle+" failed, should have thrown NameNotFound");
    } catch (NameNotFoundException nnfe){
      tstResultsSuccess++;
    } catch (Exception err){
      System.out.println("Error in test " + tstChapterTitle + ": " + err);
    }

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 2] Modify SubordinateReference on a CP'";
    try{
      tstConn51.modifySubordinateReference(tstDnExposedComponent, null);
      System.out.println("Test "+tstChapterTitle+" failed, should have thrown exception");
    } catch(DSAUnwillingException dse){
      tstResultsSuccess++;
    } catch(Exception err){
      System.out.println("Error in test " + tstChapterTitle + ": " + err);
    }

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 2] Delete SUBR when it isn't'";
    try{
      tstConn51.deleteSubordinateReference(tstDnExposedComponent);
      System.out.println("Test "+tstChapterTitle+" failed, should have thrown exception");
    } catch(DSAUnwillingException dse){
      tstResultsSuccess++;
    } catch(Exception err){
      System.out.println("Error in test "+tstChapterTitle+": "+err);
    }

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 2] Modify SpecificKnowlegde on CP'";
    try{
      tstConn51.modifySubordinateReference(tstDnExposedComponent, null);
      System.out.println("Test "+tstChapterTitle+" failed, should have thrown exception");
    } catch(DSAUnwillingException dse){
      tstResultsSuccess++;
    } catch(Exception err){
      System.out.println("Error in test "+tstChapterTitle+": "+err);
    }

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 2] Delete CP below root'";
    try{
      tstConn51.deleteNamingContext(tstDnExposedComponent);
      tstResultsSuccess++;
    } catch (Exception err){
      System.out.println("Error in test " + tstChapterTitle + ": " + err);
    }

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 2] Delete CP below root again'";
    try{
      tstConn51.deleteNamingContext(tstDnExposedComponent);
      System.out.println("Test "+tstChapterTitle+" failed, should have thrown exception");
    } catch (NameNotFoundException nnfe){
      tstResultsSuccess++;
    } catch (Exception err){
      System.out.println("Error in test "+tstChapterTitle+": "+err);
    }

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 2] Create subordinate reference with no specificKnowledge'";
    try{
      tstConn51.createSubordinateReference(tstDnSubr1, null);
      tstResultsSuccess++;
    } catch(Exception err){
      System.out.println("Error in test "+tstChapterTitle+": "+err);
    }

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 2] Read DSE for subordinate reference'";
    try{
      X500dse dse = tstConn51.getDse(tstDnSubr1);
      if( dse.isSubordinateReference() ){
        tstResultsSuccess++;
      }else{
        System.out.println("Test "+tstChapterTitle+" failed, isSubordinateReference false");
      }
    } catch(Exception err){
      System.out.println("Error in test "+tstChapterTitle+": "+err);
    }

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 2] check DistinguishedName builds correct X.500 form'";
    try{
      X500dse dse = tstConn51.getDse(tstDnSubr1);
      String dn = dse.getDN(false);
      if( dn.equalsIgnoreCase(tstDnSubr1X500Form)){
        tstResultsSuccess++;
      }else{
        System.out.println("Test "+tstChapterTitle+" failed, incorrect X.500 form returned ("+dn+")");
      }
    } catch(Exception err){
      System.out.println("Error in test "+tstChapterTitle+": "+err);
    }

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 2] Delete CP when it isn't'";
    try{
      tstConn51.deleteNamingContext(tstDnSubr1);
      System.out.println("Test "+tstChapterTitle+" failed, should have thrown exception");
    } catch (DSAUnwillingException dse){
      tstResultsSuccess++;
    } catch(Exception err){
      System.out.println("Error in test "+tstChapterTitle+": "+err);
    }

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 2] Delete SUBR'";
    try{
      tstConn51.deleteSubordinateReference(tstDnSubr1);
      tstResultsSuccess++;
    } catch(Exception err){
      System.out.println("Error in test "+tstChapterTitle+": "+err);
    }

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 2] Create SUBR with non-null specificKnowledge'";
    try{
      tstConn51.createSubordinateReference(tstDnSubr1, new MasterAndShadowAccessPoints(tstConn51.getServerAccessPoint()));
      tstResultsSuccess++;
    } catch(Exception err){
      System.out.println("Error in test "+tstChapterTitle+": "+err);
    }

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 2] Modify SpecificKnowlegde on SUBR'";
    try{
      tstConn51.modifySubordinateReference(tstDnSubr1, null);
      tstResultsSuccess++;
    } catch(Exception err){
      System.out.println("Error in test "+tstChapterTitle+": "+err);
    }

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 2] Create CP on top of SUBR'";
    try{
      AccessPoint[] consumer = new AccessPoint[1];
      consumer[0] = tstConn51.getServerAccessPoint();
      tstConn51.createNamingContext(tstDnSubr1, consumer);
      tstResultsSuccess++;
    } catch(Exception err){
      System.out.println("Error in test "+tstChapterTitle+": "+err);
    }

    // TEST
     tstResultsRun++;
    tstChapterTitle = "'[Tests 2] Clean up by removing CP on top of SUBR'";
    try{
      tstConn51.deleteNamingContext(tstDnSubr1);
      tstResultsSuccess++;
    } catch(Exception err){
      System.out.println("Error in test "+tstChapterTitle+": "+err);
    }

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 2] Clean up by removing SUBR'";
    try{
      tstConn51.deleteSubordinateReference(tstDnSubr1);
      tstResultsSuccess++;
    } catch(Exception err){
      System.out.println("Error in test "+tstChapterTitle+": "+err);
    }
  }

  if(tstConnPre51 != null){
    System.out.println("Tests that require a pre-5.1 DSA");

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 3] Connect to a pre-5.1 server'";
    try{
      tstConnPre51.simpleBind(null, null);
      System.out.println("Test "+tstChapterTitle+" failed, should have thrown exception");
    } catch(UnsupportedDSAException e){
      tstResultsSuccess++;
    } catch(Exception err){
      System.out.println("Error in test "+tstChapterTitle+": "+err);
    }

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 3] Make sure pre-5.1 server isn't bound'";
    try{
      tstConnPre51.getDse("");
      System.out.println("Test "+tstChapterTitle+" failed, should have thrown exception");
    } catch(DSANotBoundException dtb){
      tstResultsSuccess++;
    } catch(Exception err){
      System.out.println("Error in test "+tstChapterTitle+": "+err);
    }

  }

  if(tstConnNonCompaq != null){
    System.out.println("Tests that require a foreign DSA");

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 4] Connect to a server with a non-Compaq Enterprise Directory'";
    try{
      // Success counts only on UnsupportedDSAException. A bind that succeeds prints nothing, but
      // it leaves the run and success totals unequal.
      tstConnNonCompaq.simpleBind(null, null);
    }catch( UnsupportedDSAException dsae){
      tstResultsSuccess++; //good
    }catch( Exception err){
      System.out.println("Error in test "+tstChapterTitle+": "+err);
    }

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 4] Make sure non Compaq server isn't bound'";
    try{
      tstConnNonCompaq.getDse("");
      System.out.println("Test "+tstChapterTitle+" failed, should have thrown exception");
    } catch(DSANotBoundException dtb){
      tstResultsSuccess++;
    } catch(Exception err){
      System.out.println("Error in test "+tstChapterTitle+": "+err);
    }

  }


  if( tstConnNonLdap != null){
    System.out.println("Tests that require a node without a DSA");

    // TEST
    tstResultsRun++;
    tstChapterTitle = "'[Tests 5] Connect to a server with no LDAP service'";
    try{
      tstConnNonLdap.simpleBind(null, null);
    }catch( CommunicationException cie){
      tstResultsSuccess++; //good
    }catch( Exception err){
      System.out.println("Error in test "+ tstChapterTitle+": "+err);
    }
  }

  System.out.print("Test of CompaqEnterpriseDirectory class : ");
  // Every test increments tstResultsRun once, so equal counts mean all tests passed.
  if( tstResultsRun == tstResultsSuccess){
    System.out.println("All "+tstResultsSuccess+" tests passed.");
  }else{
    System.out.println("**** Only "+tstResultsSuccess+" tests out of "+tstResultsRun+" passed ****");
  }
}
/**
 * Modify the Master information for a SUBR. If no masterInformation is specified,
 * then the existing master information is removed from the SUBR.
 *
 * @param subr DN of the subordinate reference whose master information is to be modified.
 * @param master The master information for the SUBR.
 *
 * @exception NoPermissionException When the connection does not have permission to modify the DSE.
 * @exception DSAUnwillingException when the specified DSE is not a SUBR.
 * @exception DSANotBoundException When the connection is not bound.
 * @exception NameNotFoundException When the specified DSE does not exist.
 * @exception UnexpectedDSAResultException when the directory returns and
 * unexpected result.
 */
public void modifySubordinateReference(
	String subr,
	MasterAndShadowAccessPoints master)
  throws DSANotBoundException,
	 NameNotFoundException,
         NoPermissionException,
	 OperationNotSupportedException,
         UnexpectedDSAResultException,
	 DSAUnwillingException
{

  /*
   * Search for the object's dseType first;
   * any failure to read it is reported as NameNotFound
   */
  String[] attributes = { "dseType" };

  X500dse dse = null;
  try{
    SearchResult sr;
    sr = (SearchResult) searchObject(subr, attributes).next();
    dse = new X500dse(subr, sr);
  } catch(Exception e){
    throw new NameNotFoundException(e.getMessage());
  }

  // Ensure that the specified entry is a SUBR
  if(!dse.isSubordinateReference()){
    throw new DSAUnwillingException(subr+" is not SUBR");
  }

  // Remove and add are two requests, so if the add fails the SUBR is left with no
  // specificKnowledge. A SUBR that never had it is accepted here, and a null master just clears
  // it.
  try{
    // Remove and add the specificKnowledge
    removeAttribute(subr, "specificKnowledge", null);
  } catch(NoSuchAttributeException nsae){
    // Ignore this exception
    // A missing specificKnowledge attribute is acceptable
  } catch(NoPermissionException npe){
    throw npe;
  } catch(NamingException cie){
    RuntimeTracer.logMessage("remove specificKnowledge failed with : " + cie);
    throw new UnexpectedDSAResultException(cie.getMessage());
  }

  // Add back the master information
  if( master == null) return;

  try{
    addAttribute(subr, "specificKnowledge", master.getRawData());
  } catch(NoPermissionException npe){
    throw npe;
  } catch(NamingException cie){
    RuntimeTracer.logMessage("add specificKnowledge failed with : " + cie);
    throw new UnexpectedDSAResultException(cie.getMessage());
  }
}


/**
 * Remove one consumer from the consumer information of a CP.
 * @param cp is the DN of the CP from which the
 * consumerKnowledge value should be removed.
 * @param master is the consumer information to remove.
 * @exception DSANotBoundException The connection to the DSA has not yet been bound.
 * @exception NameNotFoundException The specified CP does not exist.
 * @exception NoPermissionException The connection does not have permission to modify the DSE.
 * @exception NoSuchAttributeException Thrown when the list of consumers does not contain
 * the information being removed.
 */

public void removeConsumer(
	String cp,
	SupplierInformation master
) throws NoPermissionException,
         DSANotBoundException,
         NameNotFoundException,
	 NoSuchAttributeException,
         DSAUnwillingException
{

  try{
    // master must not be null, because getRawData is called on it before the request is sent.
    removeAttribute(
    	cp,
	"consumerKnowledge",
	master.getRawData());
  } catch(NoPermissionException npe){
    throw npe;
  } catch(NameNotFoundException nnfe){
    throw nnfe;
  } catch(NoSuchAttributeException nsae){
    throw nsae;
  } catch(OperationNotSupportedException e){
    // Compaq Enterprise Directory returns OperationNotSupported if the specified
    // entry is not a naming context.
    String compoundMessage = e.getMessage();
    int errorId = getLdapError(compoundMessage);
    switch(errorId){
    case 53: // LDAP_UNWILLING_TO_PERFORM
      throw new DSAUnwillingException(compoundMessage, e, null);
    default :
      // assume it it failed because the entry does not exist!
      throw new NameNotFoundException(compoundMessage);
    }
  } catch(NamingException ne){
    throw new NameNotFoundException(ne.getMessage());
  }
}

/**
 * Attempt to delete a dangler that we should not have created if we created it!
 * The GLUE DSEs above it that hold nothing else go with it.
 *
 * @param nc the DN of the entry that potentially should be removed.
 * @return true if the DSE was removed, otherwise returns false.
 */
protected boolean removeDangler(String nc) {
  try{
    // If nc itself cannot be deleted, nothing else is touched and false is returned.
    deleteEntry(nc);
  }
  catch(Exception err){
    return false;
  }
  try{
    DistinguishedName glue = new DistinguishedName(nc);
    // This walks upward from index getSize() - 1 while the DSE there is glue, stopping before
    // index 0. Only the glue type is checked, so empty glue that existed before the failed create
    // is removed too. A level that is not glue, cannot be read, or still has children ends the
    // walk.
    for(int level = glue.getSize() - 1; (level > 0) && getDse(glue.getLdapDN(level)).isGlue(); level--){
      deleteEntry(glue.getLdapDN(level));
    }
  }
  catch(Exception err){
    // a DSE that is not GLUE, or that holds others, stays
  }
  // The result is true once nc is gone, even if the walk above stopped early.
  return true;
}

/**
 * Sets the JNDI manageDsaIT property to either ignore (or follow) referrals.
 * This option controls the way SUBRs and referrals are followed during LDAP
 * operations.
 *
 * If this method is not explicitly called, the manageDsaIT property
 * defaults to ignore (that is, referrals are ignored but SUBRs are always handled).
 *
 * @throws UnexpectedDSAResultException if the value of the manageDsaIT
 *     property can not be set.
 *
 * @param manageDsaIT "true" means ignore referrals.  "false" means follow
 *      referrals.
 */
protected void setManageDsaIT(boolean manageDsaIT)
  throws UnexpectedDSAResultException
{
  try{
    if( manageDsaIT){
      // true maps to "ignore" and false to "follow". The value stays on ldapContext until the
      // context is replaced, so a caller that switches it has to restore it, as deleteEntryDSE
      // does.
      ldapContext.addToEnvironment(ManageDsaITProperty, "ignore");
    }else{
      ldapContext.addToEnvironment(ManageDsaITProperty, "follow");
    }
  }catch(NamingException err){
    throw new UnexpectedDSAResultException(err.getMessage(), err, "setManageDsaIT("+manageDsaIT+")");
  }
}
/**
 * Set the CED's superior reference.
 *
 * @param ap The access point of the CED that's superior to this DSA,
 * or null to remove the superior reference.
 *
 * @return AccessPoint The CED's new superior reference.
 * Null will be returned if the CED has no superior reference.
 *
 * @exception UnsupportedDSAException if a CED specific object could not be created
 * because a CED specific attribute was missing.
 * @exception DSANotBoundException The connection to the DSA has not yet been bound.
 * @exception NoPermissionException The connection does not have permission to modify
 * the superior reference.
 */

public AccessPoint setSuperiorReference(AccessPoint ap)
  throws DSANotBoundException,
         UnsupportedDSAException,
	 NoPermissionException
{
  try{
    // Remove any existing superior reference; a missing one is acceptable
    try{
      // A root with no superiorKnowledge is accepted. Remove and add are separate requests, so a
      // failed add leaves no superior reference at all.
      removeAttribute("","superiorKnowledge", null);
    }catch(NoSuchAttributeException nsae){
    }

    if( ap != null) addAttribute("","superiorKnowledge", ap.getRawData());
  }catch(NoPermissionException npe){
    throw npe;
  }catch(NamingException err){
    throw new UnsupportedDSAException(err.getMessage(), err, null);
  }
  // The value is read back from the DSA so the caller gets what is stored; it is null after a null
  // ap.
  return getSuperiorReference();
}

/**
 * Bind to the DSA and read its access point.
 * @param principalDnName is the DN to pass as authentication.
 * @param principalPassword is the password to pass to authenticate.
 */
public void simpleBind(
	String principalDnName,
	String principalPassword)
  throws UnsupportedDSAException,
         DSANotBoundException,
	 CommunicationException,
	 NoPermissionException,
	 AuthenticationException
{
  try{
    // Cleared before binding so the finally block can tell success from failure. It stays null on
    // any thrown exception, unchecked ones included, and the connection is then unbound. Without
    // this, a failed rebind would keep the previous access point and skip the unbind.
    serverAccessPoint = null;
    try{

      // call our super
      try{
        super.simpleBind(
        	principalDnName,
        	principalPassword,
        	null // extra controls
        );
      }catch(InvalidAttributeValueException e){
        // an invalid DN or credentials are reported as an authentication failure
        throw new AuthenticationException(e.toString());
      }catch(InvalidAttributeIdentifierException e){
        throw new AuthenticationException(e.toString());
      }

      // try to grab the server access point now that we are bound
      {
        // read the serve access point!
        NamingEnumeration ne = searchSubTree(
        	"",
        	new String[] {"myAccessPoint"},
        	"dseType~="+rootDseType,
        	1);

        if( !ne.hasMore()) throw new UnsupportedDSAException("dseType~="+rootDseType+" failed");
        SearchResult sr = (SearchResult) ne.next();
        Attribute attr = sr.getAttributes().get("myAccessPoint");
        if (attr == null) {
          throw new UnsupportedDSAException("Unable to find myAccessPoint");
        }
        // The cast relies on myAccessPoint being listed in binaryAttributes, which makes JNDI
        // return its values as byte[].
        byte[] access_point = (byte[]) attr.get();
        try {
          serverAccessPoint = new AccessPoint(access_point);
        } catch (IllegalArgumentException e) {
          throw new UnsupportedDSAException(e.getMessage());
        }
      }

    }catch(AuthenticationException e){
      throw e;
    }catch(CommunicationException e){
      throw e;
    }catch(NoPermissionException e){
      throw e;
    }catch(NamingException e){
      throw new UnsupportedDSAException(e.getMessage());
    }
  }finally{
    // A bind is kept only when myAccessPoint was read and parsed. Any earlier failure leaves the
    // object unbound, so getServerAccessPoint and later requests report it as not bound.
    if (serverAccessPoint == null) {
      this.unbind();
    }
  }
}

/**
 * Get the name of the DSA.
 * This is used to display the name of the DSA
 * to the user, so the DSA name should clearly identify the DSA.
 *
 * @return The DSA name.
 */
public String toString() {
  return this.getServerName();
}

}
