/*
 * Represents a directory entry name that can be given and read in either LDAP form
 * (comma-separated, leaf first) or X.500 form (slash-separated, root first). A constructor parses
 * whichever form it receives into a JNDI CompoundName and records the component count in size. The
 * other form is built on first request by getLdapName or getX500Name and cached in its field. Both
 * parsed forms hold the leaf at index 0, so rdn lookups use get(0) and parent lookups use
 * getSuffix. Separators inside quoted values are backslash-escaped by escapeString before parsing
 * and restored by unescapeString on output, while replaceChar swaps the multi-valued separator
 * ('+' in LDAP, ',' in X.500) outside quotes. main runs a self-test and prints a pass count.
 */
package com.evnolia.iosg.ceda.dsa;

import java.io.Serializable;
import java.util.Properties;

import javax.naming.CompoundName;
import javax.naming.InvalidNameException;
import javax.naming.NamingException;
import javax.naming.directory.SearchResult;

public class DistinguishedName
	implements Serializable
{
	/**
	 * LDAP form, left null when the name is empty or when only the X.500 form has been parsed so
	 * far; filled lazily by getLdapName.
	 */
	protected CompoundName ldapName = null;
	/**
	 * X.500 form, holding one more component than size: the empty component before the leading
	 * slash sits last because parsing is right to left, so toString and getSuffix reproduce the
	 * leading slash.
	 */
	protected CompoundName x500Name = null;
	/**
	 * Number of real components; 0 marks an empty name, and every accessor checks it before
	 * touching either CompoundName.
	 */
	protected int size = 0;
	
	/**
	 * Syntax definitions shared by all instances, each built once on first use by its synchronized
	 * getter.
	 */
	protected static Properties ldapParseProperties = null;
	protected static Properties x500ParseProperties = null;

	/**
	 * Constructs a DistinguishedName from the given dn.
	 * Can be either an LDAP dn or an X.500 one, which is identified by starting with a slash (/)
	 */
	public DistinguishedName(String dn)
		throws InvalidNameException
	{
		// Rejecting null here gives an InvalidNameException instead of a NullPointerException from
		// trim.
		if (dn == null)
			throw new InvalidNameException("null");
		
		// Trimming first lets a padded X.500 name still be recognised by its leading slash, and
		// lets padded LDAP names such as the d8 test case parse to the same components.
		dn = dn.trim();
		if (dn.startsWith("/"))
		{
			// Example: "/o=Acme/ou=ENG/l=Reading/cn=Pat O'Brady" parses to five components, cn at
			// index 0 and the empty one last, so size becomes 4.
			x500Name = new CompoundName(escapeString(dn, '/'), getX500ParseProperties());
			if (x500Name.isEmpty())
				x500Name = null;
			else
				size = x500Name.size() - 1;
		}
		else
		{
			ldapName = new CompoundName(escapeString(dn, ','), getLdapParseProperties());
			// An empty string parses to an empty name, so the field stays null and size stays 0,
			// which makes every getter return "".
			if (ldapName.isEmpty())
				ldapName = null;
			else
				size = ldapName.size();
		}
	}

	/**
	 * Constructs a DistinguishedName from the name of the given SearchResult,
	 * followed by the components of the given base DN
	 */
	public DistinguishedName(String baseDn, SearchResult dn)
		throws InvalidNameException
	{
		if ((baseDn == null) || (dn == null))
			throw new InvalidNameException("Cannot build DistinguishedName from null args");
		
		// The result's name is the part relative to the search base, so the base components are
		// appended below.
		String name = dn.getName();
		// Surrounding double quotes are stripped before escaping so the name parses as ordinary
		// components.
		if (name.startsWith("\"") && name.endsWith("\""))
		{
			name = name.substring(1, name.length()-1);
		}
		
		ldapName = new CompoundName(escapeString(name, ','), getLdapParseProperties());
	
		// An empty baseDn is skipped; otherwise addAll puts the base after the entry's own
		// components because LDAP order is leaf first, e.g. "cn=x" with base "o=Acme" gives
		// "cn=x,o=Acme".
		if (baseDn.length()!=0)
		{
			CompoundName baseName = new CompoundName(escapeString(baseDn, ','), getLdapParseProperties());
			ldapName.addAll(baseName);
		}
		
		if (ldapName.isEmpty())
			ldapName = null;
		else
			size = ldapName.size();
	}

	/**
	 * Take a string and add backslashes before any separators found within a quoted string
	 */
	public static String escapeString(String input, char separator)
	{
		// Sized at twice the input because each character can gain at most one backslash.
		char[] output = new char[2 * input.length()];
		boolean inQuotes = false;
		int pos = 0;
		
		for (int loop=0; loop<input.length(); loop++)
		{
			char current = input.charAt(loop);
			// A quote preceded by a backslash is part of the value and does not change the quoted
			// state.
			if ((current == '"') && (loop > 0) && (input.charAt(loop-1) !='\\'))
				inQuotes = !inQuotes;
			// Example with separator ',': CN="a,b",L=x becomes CN="a\,b",L=x, so CompoundName does
			// not split inside the quotes.
			if (inQuotes && (current == separator))
			{
				output[pos++] = '\\';
			}
			output[pos++] = current;
		}
		
		return new String(output, 0, pos);
	}

	/**
	 * Returns the LDAP DN as a string, with the backslashes before separators
	 * within quoted components removed.
	 */
	public String getLdapDN()
	{
		// The size check avoids calling toString on the null that getLdapName returns for an empty
		// name.
		if (size == 0)
			return "";
		else
			return unescapeString(getLdapName().toString(), ',');
	}

	/**
	 * Returns the LDAP DN for the rdn at size items from the top of the hierarchy.
	 * One would use this to find the parent of a node by specifying (size-1) in the arg.
	 * Returns null if size < 0, "" if size == 0, absolute DN if size >= this node's size.
	 * @see #getLdapDN()
	 */
	public String getLdapDN(int size)
	{
		if (size < 0)
			return null;
		if (size == 0)
			return "";
		if (size >= this.size)
			return getLdapDN();
		
		// The parameter shadows the field; this.size is the node's depth. Example: d1 has size 4,
		// so getLdapDN(3) takes getSuffix(1) and returns "l=Reading,ou=ENG,o=Acme", dropping the
		// leaf.
		return unescapeString(getLdapName().getSuffix(this.size - size).toString(), ',');
	}

	protected CompoundName getLdapName()
	{
		if (size == 0)
			return null;

		if (ldapName == null)
		{
			// Reads x500Name from index 0 (the leaf) upward, matching LDAP's leaf-first order, and
			// stops at size so the trailing empty component is left out; unquoted ',' becomes '+',
			// turning d10 into d9.
			String ldapDN = replaceChar(x500Name.get(0), ',', '+');
			for (int loop=1; loop<size; loop++)
				ldapDN = ldapDN + "," + replaceChar(x500Name.get(loop), ',', '+');
			try
			{
				// Escaping again keeps commas that are still inside quoted values from being
				// treated as separators.
				ldapName = new CompoundName(escapeString(ldapDN,','), getLdapParseProperties());
			}
			catch (InvalidNameException e)
			{
				// On failure the field stays null, so this call returns null and the next call
				// tries the conversion again.
				ldapName = null;
			}
		}
		return ldapName;
	}

	protected static synchronized Properties getLdapParseProperties()
	{
		if (ldapParseProperties == null)
		{
			ldapParseProperties = new Properties();
			// Left to right makes the leftmost component index 0, the leaf; ignorecase affects how
			// CompoundName compares names.
			ldapParseProperties.setProperty("jndi.syntax.direction", "left_to_right");
			ldapParseProperties.setProperty("jndi.syntax.separator", ",");
			ldapParseProperties.setProperty("jndi.syntax.escape", "\\");
			ldapParseProperties.setProperty("jndi.syntax.separator.typeval", "=");
			ldapParseProperties.setProperty("jndi.syntax.ignorecase", "true");
		}
		return ldapParseProperties;
	}

	/**
	 * Returns the relative distinguished name of this level of the hierarchy, in LDAP format.
	 * @see #getLdapDN()
	 */
	public String getLdapRdn()
	{
		if (size == 0)
			return "";
		// Index 0 is the leaf, e.g. "cn=Pat O'Brady" for d1.
		return getLdapName().get(0);
	}

	/**
	 * Returns the size (relative depth) of this node in the directory hierarchy
	 */
	public int getSize()
	{
		return size;
	}

	/**
	 * Returns the X.500 distinguished name as a string
	 */
	public String getX500DN()
	{
		if (size == 0)
			return "";
		else
			return unescapeString(getX500Name().toString(), '/');
	}

	/**
	 * Returns the X.500 DN for the rdn at size items from the top of the hierarchy.
	 * One would use this to find the parent of a node by sending (size-1) in the arg.
	 * Returns null if size < 0, "" if size == 0, absolute DN if size >= this node's size.
	 * @see #getX500DN()
	 */
	public String getX500DN(int size)
	{
		if (size < 0)
			return null;
		if (size == 0)
			return "";
		if (size >= this.size)
			return getX500DN();
		
		// The suffix keeps the trailing empty component, so d3 with getX500DN(3) yields
		// "/o=Acme/ou=ENG/l=Reading" including its leading slash.
		return unescapeString(getX500Name().getSuffix(this.size - size).toString(), '/');
	}

	protected CompoundName getX500Name()
	{
		if (size == 0)
			return null;

		if (x500Name == null)
		{
			String x500DN = "";
			for (int loop=0; loop<size; loop++)
			{			
				// Unquoted '+' becomes ',', the multi-valued separator of the X.500 form.
				String segment = replaceChar(ldapName.get(loop), '+', ',');
				// values containing a slash are quoted so they survive X.500 parsing
				if (segment.indexOf('/') >= 0)
				{
					// Only the first '=' splits type from value; a value that already starts with
					// a quote is left alone, so L=test_/ced becomes L="test_/ced".
					int pos = segment.indexOf('=');
					if ((pos > 0) && (segment.length() > pos + 1))
					{
						if (segment.charAt(pos+1) != '"')
							segment = segment.substring(0, pos+1) + "\"" + segment.substring(pos+1) + "\"";
					}
				}
					
				// Prepending each segment reverses LDAP's leaf-first order into root-first order,
				// and the leading slash reproduces the empty component the constructor's layout
				// expects.
				x500DN = "/" + segment + x500DN;
			}
			try
			{
				x500Name = new CompoundName(escapeString(x500DN,'/'), getX500ParseProperties());
			}
			catch (InvalidNameException e)
			{
				// A parse failure leaves the field null; the next call retries the conversion.
				x500Name = null;
			}
		}
		return x500Name;
	}

	protected static synchronized Properties getX500ParseProperties()
	{
		if (x500ParseProperties == null)
		{
			x500ParseProperties = new Properties();
			// Right to left makes the last slash segment index 0, so the leaf has the same index
			// as in the LDAP form.
			x500ParseProperties.setProperty("jndi.syntax.direction", "right_to_left");
			x500ParseProperties.setProperty("jndi.syntax.separator", "/");
			x500ParseProperties.setProperty("jndi.syntax.escape", "\\");
			x500ParseProperties.setProperty("jndi.syntax.separator.typeval", "=");
			x500ParseProperties.setProperty("jndi.syntax.ignorecase", "true");
		}
		return x500ParseProperties;
	}

	/**
	 * Returns the relative distinguished name of this level of the hierarchy, in X.500 format.
	 */
	public String getX500Rdn()
	{
		if (size == 0)
			return "";
		// Returns the leaf in X.500 syntax, so a multi-valued leaf uses ',' between its parts.
		return getX500Name().get(0);
	}

	/**
	 * Each block adds one to total and one to ok on success, printing the reason otherwise; the
	 * summary compares the two counts.
	 */
	public static void main(String[] args)
	{
		int total = 0;
		int ok = 0;
		DistinguishedName test=null;
		DistinguishedName test2=null;
		DistinguishedName test3=null;
		
		String d1 = "cn=Pat O'Brady,l=Reading,ou=ENG,o=Acme";
		String d2 = "l=Reading,ou=ENG,o=Acme";
		String d3 = "/o=Acme/ou=ENG/l=Reading/cn=Pat O'Brady";
		String d4 = "/o=Acme/ou=ENG/l=Reading";
		String d5 = "/L=\"test_/ced\"/CN=\"supplier /L=DSA/CN=\\Lepid 10\"";
		String d6 = "CN=\"supplier /L=DSA/CN=\\Lepid 10\",L=\"test_/ced\"";
		String d7 = "L=\"test_/ced\"";
		String d8 = "   cn=Pat O'Brady,l=Reading,ou=ENG,o=Acme     ";
		
		String d9 = "street=\"123 Main Street\"+CN=b4,L=A2";
		String d10 = "/L=A2/street=\"123 Main Street\",CN=b4";
		String d11 = "street=\"123 Main Street\"+CN=b4";
		String d12 = "street=\"123 Main Street\",CN=b4";		
		
		// Expected depth of d1 and d3, and the expected leaf of both.
		int size = 4;
		String rdn = "cn=Pat O'Brady";
		
		total++;
		try
		{
			// InvalidNameException is a NamingException, so the expected rejection lands in the
			// first catch.
			test = new DistinguishedName(null);
			System.out.println("Test 'Construct from null name' failed, should have thrown NamingException");
		}
		catch (NamingException ex)
		{
			ok++;
		}
		catch (Exception ex)
		{
			System.out.println("Error in test 'Construct from null name': " + ex);
		}
		
		total++;
		try
		{
			test = new DistinguishedName("");
			ok++;
		}
		catch (Exception ex)
		{
			System.out.println("Error in test 'Construct from empty name': " + ex);
		}
		
		total++;
		try
		{
			test = new DistinguishedName(d1);
			ok++;
		}
		catch (Exception ex)
		{
			System.out.println("Error in test 'Construct from ldap name': " + ex);
		}
		
		total++;
		try
		{
			if (test.getLdapDN().equals(d1))
				ok++;
			else
				System.out.println("Test 'return LDAP DN(1)' failed, returned \"" + test.getLdapDN() +
					"\" instead of \"" + d1 + "\"");
		}
		catch (Exception ex)
		{
			System.out.println("Error in test 'return LDAP DN(1)': " + ex);
		}
		
		total++;
		try
		{
			if (test.getX500DN().equals(d3))
				ok++;
			else
				System.out.println("Test 'return X.500 DN(1)' failed, returned \"" + test.getX500DN() +
					"\" instead of \"" + d3 + "\"");
		}
		catch (Exception ex)
		{
			System.out.println("Error in test 'return X.500 DN(1)': " + ex);
		}
		
		total++;
		try
		{
			if (test.getLdapRdn().equals(rdn))
				ok++;
			else
				System.out.println("Test 'return rdn(1)' failed, returned \"" + test.getLdapRdn() +
					"\" instead of \"" + rdn + "\"");
		}
		catch (Exception ex)
		{
			System.out.println("Error in test 'return rdn(1)': " + ex);
		}
		
		total++;
		try
		{
			String actual = test.getLdapDN(test.getSize() - 1);
			if (actual.equals(d2))
				ok++;
			else
				System.out.println("Test 'return parent(1)' failed, returned \"" + actual +
					"\" instead of \"" + d2 + "\"");
		}
		catch (Exception ex)
		{
			System.out.println("Error in test 'return parent(1)': " + ex);
		}
		
		total++;
		try
		{
			if (test.getSize() == size)
				ok++;
			else
				System.out.println("Test 'test getSize() (1)' failed, returned " + test.getSize() +
					" instead of " + size);
		}
		catch (Exception ex)
		{
			System.out.println("Error in test 'test getSize() (1)': " + ex);
		}
		
		total++;
		try
		{
			test2 = new DistinguishedName(d3);
			ok++;
		}
		catch (Exception ex)
		{
			System.out.println("Error in test 'Construct from x.500 name': " + ex);
		}
		
		total++;
		try
		{
			if (test2.getLdapDN().equals(d1))
				ok++;
			else
				System.out.println("Test 'return LDAP DN(2)' failed, returned \"" + test2.getLdapDN() +
					"\" instead of \"" + d1 + "\"");
		}
		catch (Exception ex)
		{
			System.out.println("Error in test 'return LDAP DN(2)': " + ex);
		}
		
		total++;
		try
		{
			if (test2.getX500DN().equals(d3))
				ok++;
			else
				System.out.println("Test 'return X.500 DN(2)' failed, returned \"" + test2.getX500DN() +
					"\" instead of \"" + d3 + "\"");
		}
		catch (Exception ex)
		{
			System.out.println("Error in test 'return X.500 DN(2)': " + ex);
		}
		
		total++;
		try
		{
			if (test2.getX500Rdn().equals(rdn))
				ok++;
			else
				System.out.println("Test 'return rdn(2)' failed, returned \"" + test2.getX500Rdn() +
					"\" instead of \"" + rdn + "\"");
		}
		catch (Exception ex)
		{
			System.out.println("Error in test 'return rdn(2)': " + ex);
		}
		
		total++;
		try
		{
			// Uses test's size, which equals test2's at this point since both hold the same
			// four-level name.
			String actual = test2.getX500DN(test.getSize() - 1);
			if (actual.equals(d4))
				ok++;
			else
				System.out.println("Test 'return parent(2)' failed, returned \"" + actual +
					"\" instead of \"" + d4 + "\"");
		}
		catch (Exception ex)
		{
			System.out.println("Error in test 'return parent(2)': " + ex);
		}
		
		total++;
		try
		{
			if (test2.getSize() == size)
				ok++;
			else
				System.out.println("Test 'test getSize() (2)' failed, returned " + test2.getSize() +
					" instead of " + size);
		}
		catch (Exception ex)
		{
			System.out.println("Error in test 'test getSize() (2)': " + ex);
		}
		
		total++;
		try
		{
			test = new DistinguishedName(d6);
			String actual = test.getLdapDN();
			if (actual.equals(d6))
				ok++;
			else
			{
				System.out.println("Error in test 'Construct ldap subentry DN', returned :");
				System.out.println("-->" + actual + "<-- when it should have returned :");
				System.out.println("-->" + d6 + "<--");
			}
		}
		catch (Exception ex)
		{
			System.out.println("Error in test 'Construct ldap subentry DN': " + ex);
		}
		
		total++;
		try
		{
			test = new DistinguishedName(d5);
			String actual = test.getX500DN();
			if (actual.equals(d5))
				ok++;
			else
			{
				System.out.println("Error in test 'Construct X.500 subentry DN', returned :");
				System.out.println("-->" + actual + "<-- when it should have returned :");
				System.out.println("-->" + d5 + "<--");
			}
		}
		catch (Exception ex)
		{
			System.out.println("Error in test 'Construct X.500 subentry DN': " + ex);
		}
		
		total++;
		try
		{
			test = new DistinguishedName(d6);
			String actual = test.getX500DN();
			if (actual.equals(d5))
				ok++;
			else
			{
				System.out.println("Error in test 'Convert ldap subentry DN to X.500', returned :");
				System.out.println("-->" + actual + "<-- instead of :");
				System.out.println("-->" + d5 + "<--");
			}
		}
		catch (Exception ex)
		{
			System.out.println("Error in test 'Convert ldap subentry DN to X.500': " + ex);
		}
		
		total++;
		try
		{
			test = new DistinguishedName(d5);
			String actual = test.getLdapDN();
			if (actual.equals(d6))
				ok++;
			else
			{
				System.out.println("Error in test 'Convert X.500 subentry DN to ldap', returned :");
				System.out.println("-->" + actual + "<-- instead of :");
				System.out.println("-->" + d6 + "<--");
			}
		}
		catch (Exception ex)
		{
			System.out.println("Error in test 'Convert X.500 subentry DN to ldap': " + ex);
		}
		
		total++;
		try
		{
			// test still holds d5 from the previous block, so level 1 is its root component, d7.
			String actual = test.getLdapDN(1);
			if (actual.equals(d7))
				ok++;
			else
			{
				System.out.println("Error in test 'Check the LDAP syntax to level 1', returned :");
				System.out.println("-->" + actual + "<-- instead of :");
				System.out.println("-->" + d7 + "<--");
			}
		}
		catch (Exception ex)
		{
			System.out.println("Error in test 'Check the LDAP syntax to level 1': " + ex);
		}
		
		total++;
		try
		{
			test3 = new DistinguishedName(d8);
			ok++;
		}
		catch (Exception ex)
		{
			System.out.println("Error in test 'Construct from untrimmed ldap name': " + ex);
		}
		
		total++;
		try
		{
			if (test3.getLdapRdn().equals(rdn))
				ok++;
			else
				System.out.println("Test 'return rdn(3)' failed, returned \"" + test3.getLdapRdn() +
					"\" instead of \"" + rdn + "\"");
		}
		catch (Exception ex)
		{
			System.out.println("Error in test 'return rdn(3)': " + ex);
		}
		
		total++;
		try
		{
			String actual = test3.getLdapDN(test3.getSize() - 1);
			if (actual.equals(d2))
				ok++;
			else
				System.out.println("Test 'return parent(3)' failed, returned \"" + actual +
					"\" instead of \"" + d2 + "\"");
		}
		catch (Exception ex)
		{
			System.out.println("Error in test 'return parent(3)': " + ex);
		}
		
		total++;
		try
		{
			if (test3.getSize() == size)
				ok++;
			else
				System.out.println("Test 'test getSize() (3)' failed, returned " + test3.getSize() +
					" instead of " + size);
		}
		catch (Exception ex)
		{
			System.out.println("Error in test 'test getSize() (3)': " + ex);
		}
		
		total++;
		try
		{
			// The multi-valued leaf is expected to come out with ',' in X.500 form, d10.
			test3 = new DistinguishedName(d9);
			if (test3.getX500DN().equals(d10))
				ok++;
			else
				System.out.println("Test 'test multiple components (1) failed, returned " + test3.getX500DN() +
					" instead of " + d10);
		}
		catch (Exception ex)
		{
			System.out.println("Error in test 'test multiple components (1): " + ex);
		}
		
		total++;
		try
		{
			// The X.500 leaf is d12, with ',' where the LDAP form has '+'.
			if (test3.getX500Rdn().equals(d12))
				ok++;
			else
				System.out.println("Test 'test multiple components (2) failed, returned " + test3.getX500Rdn() +
					" instead of " + d12);
		}
		catch (Exception ex)
		{
			System.out.println("Error in test 'test multiple components (2): " + ex);
		}
		
		total++;
		try
		{
			test3=new DistinguishedName(d10);
			if (test3.getLdapDN().equals(d9))
				ok++;
			else
				System.out.println("Test 'test multiple components (3) failed, returned " + test3.getLdapDN() +
					" instead of " + d9);
		}
		catch (Exception ex)
		{
			System.out.println("Error in test 'test multiple components (3): " + ex);
		}
		
		total++;
		try
		{
			if (test3.getLdapRdn().equals(d11))
				ok++;
			else
				System.out.println("Test 'test multiple components (4) failed, returned " + test3.getLdapRdn() +
					" instead of " + d11);
		}
		catch (Exception ex)
		{
			System.out.println("Error in test 'test multiple components (4): " + ex);
		}
		
		System.out.print("Test of DistinguishedName : ");
		if (total == ok)
			System.out.println("All " + ok + " tests passed.");
		else
			System.out.println("**** Only " + ok + " tests out of " + total + " passed ****");
	}

	/**
	 * Replace every occurrence of oldChar outside quoted strings with newChar
	 */
	public static String replaceChar(String orig, char oldChar, char newChar)
	{
		// One character out for each character in, so the output is never longer than the input.
		char[] output = new char[orig.length()];
		boolean inQuotes = false;
		int pos = 0;
		
		for (int loop=0; loop<orig.length(); loop++)
		{
			char current = orig.charAt(loop);
			if ((current == '"') && (loop > 0) && (orig.charAt(loop-1) !='\\'))
				inQuotes = !inQuotes;
			
			// Example: street="a+b"+CN=x with '+' to ',' gives street="a+b",CN=x, keeping the
			// quoted '+'.
			if (!inQuotes && (current == oldChar))
				output[pos++] = newChar;
			else
				output[pos++] = current;
		}
		
		return new String(output, 0, pos);
	}
	/**
	 * Take a string and remove backslashes before any separators within a quoted string
	 */
	public static String unescapeString(String orig, char separator)
	{
		// Removing backslashes only shortens the text, so the input length is enough.
		char[] output = new char[orig.length()];
		boolean inQuotes = false;
		int pos = 0;
		
		for (int loop=0; loop<orig.length(); loop++)
		{
			char current = orig.charAt(loop);
			if ((current == '"') && (loop > 0) && (orig.charAt(loop-1) !='\\'))
				inQuotes = !inQuotes;
			// The bound check stops a trailing backslash from reading past the end; a backslash
			// and separator pair collapses to the separator, e.g. CN="a\,b" becomes CN="a,b".
			if (inQuotes && (current == '\\') && (loop < (orig.length()-1)) && (orig.charAt(loop+1) == separator))
			{
				output[pos++] = separator;
				// Skips the separator already written, so it is not copied a second time.
				loop++;
			}
			else
			{
				output[pos++] = current;
			}
		}
		
		return new String(output, 0, pos);
	}
}
