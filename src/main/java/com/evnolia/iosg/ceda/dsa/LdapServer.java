package com.evnolia.iosg.ceda.dsa;

import com.evnolia.iosg.ceda.exceptions.DSANotBoundException;
import com.evnolia.iosg.ceda.util.RuntimeTracer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

/**
 * The LdapServer class describes the functionality common to
 * both LDAPv2 and LDAPv3 servers.
 */
public abstract class LdapServer
{
	/** The LDAP and JNDI contexts representing the current connection to the server. */
	protected LdapContext ldapContext;

	/** The environment table used to configure JNDI. */
	protected Hashtable environment;

	/** The LDAP port to which we connect. */
	protected int serverPort;

	/** The LDAP server name in "hostname:port" form. */
	protected String serverName;

	/** The DSA's IP address. */
	protected InetAddress ipAddress;

	/** The tracer used for logging LDAP operations. */
	protected RuntimeTracer traceStream = null;

	/** Have we successfully bound to the server? */
	protected boolean isBound = false;

	/** Cache the standard attribute equality match-all search filter. */
	protected static final String matchAllFilter =
		"objectclass=*";

	/**
	 * Constructor taking just the address of the LDAP server, using
	 * default port number and protocol version (389 / v3).
	 */
	public LdapServer(InetAddress hostAddress)
	{
		// Defaults are port 389, LDAP version 3 and no BER trace stream.
		this(hostAddress, 389, 3, null);
	}

	/**
	 * Constructor taking the host address, port, desired protocol version, and BER trace stream (if any).
	 */
	public LdapServer(
		InetAddress hostAddress,
		int hostPort,
		int protocolVersion,
		OutputStream traceStream)
	{
		this.serverPort		= hostPort;
		this.ipAddress		= hostAddress;
		// getHostName may do a reverse lookup. The resulting "host:port" string is fixed here and
		// reused in the provider URL and in every log line.
		this.serverName		= hostAddress.getHostName()+":"+hostPort;

		environment = new Hashtable(11);
		environment.put(Context.INITIAL_CONTEXT_FACTORY,
				"com.sun.jndi.ldap.LdapCtxFactory");
		environment.put(Context.PROVIDER_URL, "ldap://"+serverName);
		environment.put("java.naming.ldap.version",
				Integer.toString(protocolVersion));
		// Hashtable rejects null values, so the trace key is added only when a stream is given.
		if (traceStream != null)
		{
			environment.put("com.sun.jndi.ldap.trace.ber", traceStream);
		}
		ldapContext		= null;
		// The traceStream parameter only feeds the JNDI environment above; this field always gets
		// a fresh RuntimeTracer.
		this.traceStream	= new RuntimeTracer();
	}

	/**
	 * Add a new 'attributeName' to the entry with distinguished name
	 * 'distinguishedName', having the new value 'value'
	 */
	protected void addAttribute(
		String distinguishedName,
		String attributeName,
		Object value)
	throws DSANotBoundException, NamingException
	{
		RuntimeTracer.logMessage(serverName+", addAttribute('"+distinguishedName+"', " + attributeName + ") ");
		// Each operation logs first and then refuses to touch ldapContext unless a bind has
		// succeeded, so rejected calls still appear in the trace.
		if (!isBound)
		{
			throw new DSANotBoundException("addAttribute");
		}
		BasicAttributes newAttribute = new BasicAttributes(attributeName, value, true);
		newAttribute.put(attributeName, value);
		ldapContext.modifyAttributes(distinguishedName, DirContext.ADD_ATTRIBUTE, newAttribute);
	}

	/**
	 * Add a new entry at 'distinguishedName' with
	 * the attributes 'attributes'
	 */
	protected void addEntry(
		String distinguishedName,
		Attributes attributes)
	throws DSANotBoundException, NamingException
	{
		RuntimeTracer.logMessage(serverName+", addEntry('"+distinguishedName+"', " + attributes + ")");
		if (!isBound)
		{
			throw new DSANotBoundException("addEntry");
		}
		ldapContext.createSubcontext(distinguishedName, attributes);
	}

	/**
	 * Delete the entry (leaf node in tree) at 'distinguishedName'.
	 */
	protected void deleteEntry(String distinguishedName) throws DSANotBoundException, NamingException
	{
		RuntimeTracer.logMessage(serverName+", deleteEntry('"+distinguishedName+"')");
		if (!isBound)
		{
			throw new DSANotBoundException("deleteEntry");
		}
		ldapContext.destroySubcontext(distinguishedName);
	}

	/**
	 * Close the server connection if Java garbage-collects without connection closure.
	 */
	protected void finalize() throws java.lang.Throwable
	{
		RuntimeTracer.logMessage(serverName+", finalize() called");
		// unbind skips the close when no context exists, so finalizing an unbound server only
		// logs.
		this.unbind();
		super.finalize();
	}

	public InetAddress getIpAddress()
	{
		return ipAddress;
	}

	/**
	 * Return the LDAP error code from the specified JNDI NamingException message.
	 */
	public static int getLdapError(String errorMsg)
	{
		int codePos;
		int sepPos;
		String errCode;

		// Expects JNDI text such as "[LDAP: error code 32 - No Such Object]". The code starts
		// after the prefix and ends one character before the first '-' after it, so this yields
		// 32. Returns -1 if the prefix or the '-' is absent, or if the text between them is not a
		// number.
		codePos = errorMsg.indexOf("LDAP: error code ");
		if (codePos == -1)
			return -1;

		codePos += "LDAP: error code ".length();
		// With no '-', indexOf gives -1, so sepPos is -2 and the check below rejects it.
		sepPos = errorMsg.indexOf("-", codePos) - 1;
		if (sepPos < 0)
			return -1;

		errCode = errorMsg.substring(codePos, sepPos).trim();

		try {
			return Integer.parseInt(errCode);
		} catch (NumberFormatException nfe)
		{
			return -1;
		}
	}

	public String getServerName()
	{
		return serverName;
	}

	/**
	 * Remove the existing 'attributeName' in 'distinguishedName'
	 * having the existing value 'value'.
	 */
	protected void removeAttribute(
		String distinguishedName,
		String attributeName,
		Object value)
	throws DSANotBoundException, NamingException
	{
		RuntimeTracer.logMessage(serverName+", removeAttribute('"+distinguishedName+"', " + attributeName + ", " + value + ") ");
		if (!isBound)
		{
			throw new DSANotBoundException("removeAttribute");
		}
		// With a value given, REMOVE_ATTRIBUTE drops only that value, not the whole attribute.
		// Attribute names are matched ignoring case.
		BasicAttributes newAttribute = new BasicAttributes(attributeName, value, true);
		ldapContext.modifyAttributes(distinguishedName, DirContext.REMOVE_ATTRIBUTE, newAttribute);
	}

	/**
	 * Get the requested attribute values of the single entry at the
	 * specified DN.
	 */
	protected NamingEnumeration searchObject(
		String distinguishedName,
		String[] attributeNames)
	throws NamingException, DSANotBoundException
	{
		RuntimeTracer.logMessage(serverName+", searchObject('"+distinguishedName+"') ");
		if (!isBound)
		{
			throw new DSANotBoundException("searchObject");
		}
		// Base-object search with at most one result and a 100 ms time limit. It returns only the
		// named attributes, with no object return and no link dereferencing.
		SearchControls ctls = new SearchControls(SearchControls.OBJECT_SCOPE, 1L, 0, attributeNames, false, false);
		ctls.setTimeLimit(100);
		return ldapContext.search(distinguishedName, matchAllFilter, ctls);
	}

	/**
	 * Get all attribute values for objects one level underneath the 
	 * specified DN, using the specified result count limit (if not 0).
	 */
	protected NamingEnumeration searchOneLevel(
		String distinguishedName,
		String[] attributeNames,
		int output_dse_count)
	throws NamingException, DSANotBoundException
	{
		return searchOneLevel(distinguishedName, attributeNames, matchAllFilter, output_dse_count);
	}

	/**
	 * Get all attribute values for objects matching the specified LDAP filter,
	 * one level underneath the specified DN, using the specified result
	 * count limit (if not 0).
	 */
	protected NamingEnumeration searchOneLevel(
		String distinguishedName,
		String[] attributeNames,
		String filter,
		int output_dse_count)
	throws DSANotBoundException, NamingException
	{
		RuntimeTracer.logMessage(serverName+", searchOneLevel('"+distinguishedName+"', \"" + filter + "\") ");
		if (!isBound)
		{
			throw new DSANotBoundException("searchOneLevel");
		}
		// A count limit of 0 means unlimited, and the time limit of 0 means no time limit.
		SearchControls ctls = new SearchControls(SearchControls.ONELEVEL_SCOPE, output_dse_count, 0, attributeNames, false, false);
		return ldapContext.search(distinguishedName, filter, ctls);
	}

	/**
	 * Get all entries contained anywhere underneath the specified DN,
	 * returning the specified attributes and using the specified result
	 * count limit (if not 0).
	 */
	protected NamingEnumeration searchSubTree(
		String distinguishedName,
		String[] attributeNames,
		int output_dse_count)
	throws DSANotBoundException, NamingException
	{
		return searchSubTree(distinguishedName, attributeNames, matchAllFilter, output_dse_count);
	}

	/**
	 * Get all entries matching the specified LDAP filter contained anywhere
	 * underneath the specified DN, returning the specified attributes and
	 * using the specified result count limit (if not 0).
	 */
	protected NamingEnumeration searchSubTree(
		String distinguishedName,
		String[] attributeNames,
		String filter,
		int output_dse_count)
	throws DSANotBoundException, NamingException
	{
		RuntimeTracer.logMessage(serverName+", searchSubTree('"+distinguishedName+"', \"" + filter + "\") ");
		if (!isBound)
		{
			throw new DSANotBoundException("searchSubTree");
		}
		SearchControls ctls = new SearchControls(SearchControls.SUBTREE_SCOPE, output_dse_count, 0, attributeNames, false, false);
		return ldapContext.search(distinguishedName, filter, ctls);
	}

	/**
	 * Simple Bind to the LDAP server at '(hostAddress):(hostPort)' with
	 * distinguished name 'bindDN' and password 'bindPwd'. If both are NULL,
	 * do an anonymous bind. If only one of them is NULL, throw Naming-
	 * Exception of the AuthenticationException subtype. If both are not
	 * NULL, perform a simple bind.
	 * Disconnect the old client instance connection if one exists.
	 */
	protected void simpleBind(
		String bindDN,
		String bindPwd,
		Control[] requestControls)
	throws NamingException
	{
		RuntimeTracer.logMessage(serverName+", bind('"+bindDN+"', '<password>') ");
		// Closing any old context first and clearing earlier credentials keeps a new anonymous
		// bind from reusing the previous principal and password.
		unbind();
		environment.remove(Context.SECURITY_PRINCIPAL);
		environment.remove(Context.SECURITY_CREDENTIALS);
		/* Be sure to throw an exception if invalid credentials are specified. */
		if (((bindDN != null) && (bindPwd == null)) ||
			((bindDN == null) && (bindPwd != null)))
		{
			throw new AuthenticationException("Invalid credentials");
		} else
		{
			// When both are null no credentials are set, which gives an anonymous bind.
			if (bindDN != null)
			{
				environment.put(Context.SECURITY_PRINCIPAL, bindDN);
			}
			if (bindPwd != null)
			{
				environment.put(Context.SECURITY_CREDENTIALS, bindPwd);
			}
		}
		ldapContext = new InitialLdapContext(environment, requestControls);
		// Set only after the context is created. If creation throws, isBound stays false from the
		// unbind above.
		isBound = true;
	}

	/**
	 * Unbind from the LDAP server, or if not bound just return.
	 */
	public void unbind()
	{
		try {
			if (ldapContext != null)
			{
				RuntimeTracer.logMessage(serverName+", unbind()");
				ldapContext.close();
			}
		} catch (NamingException e)
		{
			RuntimeTracer.logMessage(serverName+", unbind() : " + e.getMessage());
		} finally {
			// Reset in finally so a failed close still leaves the object unbound; calling unbind
			// again does no harm.
			ldapContext = null;
			isBound = false;
		}
	}
}
