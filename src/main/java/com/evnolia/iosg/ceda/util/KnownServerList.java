package com.evnolia.iosg.ceda.util;

import com.evnolia.iosg.ceda.asn.AccessPoint;
import com.evnolia.iosg.ceda.dsa.CompaqEnterpriseDirectory;
import com.evnolia.iosg.ceda.dsa.DistinguishedName;
import com.evnolia.iosg.ceda.dsa.ServerInfo;
import com.evnolia.iosg.ceda.exceptions.DuplicateServerException;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.ArrayList;

import javax.naming.InvalidNameException;

/**
 *  A list that maintains a list of ServerInfo objects.  In the GUI, this
 *  list is normally referred to as Known Server List (KSL).
 *
 */
public class KnownServerList implements Serializable
{
	/**
	 * Holds ServerInfo objects only, and every read casts. No two entries share an address and
	 * port, or an AccessPoint, as long as additions go through addToList.
	 */
	protected ArrayList servers   = null;

	/**
	 * Create an empty KSL
	 */
	public KnownServerList(int initialCapacity) {
		// initialCapacity only presizes the list; it is not a limit.
		servers = new ArrayList(initialCapacity);
	}
	
	/**
	 * The address and port check runs before the AccessPoint check. The exception is given "LDAP
	 * address" or "AccessPoint" to tell which check failed. A server without an AccessPoint is
	 * checked by address only.
	 */
	public void addToList(ServerInfo server) throws DuplicateServerException {
	
		// first make sure address not already known
	
		ServerInfo duplicate = findServer(server.getIpAddress(), server.getPortNumber());
		if (duplicate != null) {
			throw new DuplicateServerException("LDAP address");
		}
	
		// now check to make sure AccessPoint not already in KSL
	
		AccessPoint identifier = server.getAccessPoint();
		// The null test must come first, because findServer(AccessPoint) throws on null.
		if (identifier != null && findServer(identifier) != null ) {
			throw new DuplicateServerException("AccessPoint");
		}
		
		// if we land here, it's safe to add
		servers.add(server);
	}
	
	/**
	 * Used to find an entry in the Known Server List by its external identification
	 */
	public ServerInfo findServer(AccessPoint target) throws UnsupportedOperationException {

		// Null is rejected rather than treated as a miss, so callers test for null first.
		if (target == null) {
			throw new UnsupportedOperationException();
		}

		for (int i = 0 ; i < servers.size() ; i++) {
			ServerInfo comparison = (ServerInfo) servers.get(i);
			AccessPoint current = comparison.getAccessPoint();
			// Entries whose AccessPoint is not yet known can never match.
			if (current == null) {
				continue;
			} else if (current.isSameDSA(target)) {
				return comparison;
			}
		}
		
		// target not found so return null
		return null;
	}
	
	/**
	 * Used to find an entry in the Known Server List by its internal identification
	 */
	public ServerInfo findServer(InetAddress ipAddress, int portNumber) {

		// Returns the first match. A null ipAddress matches nothing, because equals(null) is
		// false.
		for (int i = 0 ; i < servers.size() ; i++) {
		  ServerInfo current = ((ServerInfo) servers.get(i));
		  if ( current.getIpAddress().equals(ipAddress) && current.getPortNumber() == portNumber) {
			 return current;
		  }
		}
		
		// identifier not found, so return null
		return null;
	}

	/** Fetch an entry in the Known Server List by its list location.
	 *  @param index The row in the list corresponding to the desired entry.
	 *  @return <code>ServerInfo</code> The information about a remote DSA at the given row.
	 *  @exception IndexOutOfBoundsException Thrown if the requested index is outside the range of the object.
	 */
	public ServerInfo get(int index) throws IndexOutOfBoundsException {
		// The index must be from 0 to size() - 1, as for ArrayList.
		return ((ServerInfo) servers.get(index));
	}

	public int size() {
		return servers.size();
	}

	/**
	 * Matches by identity, not equals, so pass the instance held in the list, such as one returned
	 * by findServer.
	 */
	public void removeFromList(ServerInfo item){
	  for (int index=0; index < servers.size(); index++) {
		if (item == servers.get(index)) {
		  servers.remove(index);
		}
	  }
	}

	public static void main(String[] args)
	{
		int numberExecuted = 0;
		int numberPassed = 0;
		
		CompaqEnterpriseDirectory conn = null;
		String testLdapUrl = null;
		int testPort = -1;
		DistinguishedName testLoginName = null;
		String testPassword = null;
		KnownServerList ksl = null;
		String testName;
		
		// Takes all four arguments or none: host, port, bind DN and password. An unparsable DN
		// leaves the login name null.
		if (args.length == 4)
		{
			testLdapUrl = args[0];
			testPort = Integer.parseInt(args[1]);
            try {
				testLoginName = new DistinguishedName(args[2]);
			} catch (InvalidNameException e) {
				testLoginName = null;
			}
			testPassword = args[3];
		}
		
		// construct a couple of objects upon which to run the tests
		
		testName = "'Construct classes for testing'";
		numberExecuted++;
		try
		{
			ksl  = new KnownServerList(10);
			numberPassed++;
		}
		catch (Exception t)
		{
			System.out.println("Error in test " + testName + ": " + t);
		}
		
		// Add a managed server with a port number of 389 to the Known Server List
		
		testName = "'Add ServerInfo for localhost:389'"; 
		numberExecuted++;
		try
		{
			ServerInfo info = new ServerInfo(InetAddress.getByName("localhost"), 389);
			// The password doubles as a marker so the fetch test can tell which entry came back.
			info.bindPassword = "389";
			ksl.addToList(info);
			numberPassed++;
		}
		catch (Exception t)
		{
			System.out.println("Error in test " + testName + ": " + t);
		}
		
		// Adding the same server twice
		
		testName = "'Add ServerInfo for localhost:389 twice'";
		numberExecuted++;
		try
		{
			// Same address and port as the previous test, so addToList must throw
			// DuplicateServerException for this test to pass.
			ServerInfo info = new ServerInfo(InetAddress.getByName("localhost"), 389);
			ksl.addToList(info);
			System.out.println("Test " + testName + " failed, should have thrown exception");
		}
		catch (DuplicateServerException dse)
		{
			// this is the expected result, so test has passed
			numberPassed++;
		}
		catch (Exception t)
		{
			System.out.println("Error in test " + testName + ": " + t);
		}
		
		// Add a server with a different port number to the Known Server List

		testName = "'Add ServerInfo for localhost:390'"; 
		numberExecuted++;
		try
		{
			ServerInfo info = new ServerInfo(InetAddress.getByName("localhost"),390);
			info.bindPassword = "390";
			ksl.addToList(info);
			numberPassed++;
		}
		catch (Exception t)
		{
			System.out.println("Error in test " + testName + ": " + t);
		}
		
		// Verify that the KSL has the expected number of objects
		
		testName = "'Count elements in ksl'";
		numberExecuted++;
		try
		{
			// The count is two, not three, because the duplicate 389 entry was rejected.
			if (ksl.size() == 2)
			{
				numberPassed++;
			}
			else
			{
				System.out.println("Test " + testName + " failed, returned " + ksl.size() + " instead of 2");
			}
		}
		catch (Exception t)
		{
			System.out.println("Error in test " + testName + ": " + t);
		}
		
		// Fetch an element in the Known Server List via its LDAP address

		testName = "'Fetch by LDAP address'";
		numberExecuted++;
		try
		{
     	    ServerInfo info = ksl.findServer(InetAddress.getByName("localhost"), 389);
			if (info.bindPassword.equals("389"))
			{
				numberPassed++;
			}
			else
			{
				System.out.println("Test " + testName + " failed, returned " + info.bindDN + " instead of389");
			}
		}
		catch (Exception t)
		{
			System.out.println("Error in test " + testName + ": " + t);
		}
		
		// Remove an element from the Known Server List

		testName = "'Remove entry from ksl'";
		numberExecuted++;
		try
		{
   			ksl.removeFromList(ksl.findServer(InetAddress.getByName("localhost"),389));
			numberPassed++;
		}
		catch (Exception t)
		{
			System.out.println("Error in test " + testName + ": " + t);
		}

		// Make sure that the Known Server List has removed the element

		testName = "'Make sure entry was removed from ksl'";
		numberExecuted++;
		try
		{
			if (ksl.findServer(InetAddress.getByName("localhost"), 389) == null)
			{
				numberPassed++;
			}
			else
			{
				System.out.println("Test " + testName + " failed, returned non-null");
			}
		}
		catch (Exception t)
		{
			System.out.println("Error in test " + testName + ": " + t);
		}
		
		// connect to DSA to get its AccessPoint
		
		if (testLdapUrl != null)
		{
			// The network tests run only when the four arguments were given.
			testName = "'Connect to DSA to get its AccessPoint'";
			numberExecuted++;
			try
			{
				ServerInfo info = new ServerInfo(InetAddress.getByName(testLdapUrl), testPort);
				info.bindDN = testLoginName;
				info.bindPassword = testPassword;
				conn = new CompaqEnterpriseDirectory(info.getIpAddress(), info.getPortNumber(), null);			
				conn.simpleBind(testLoginName.getLdapDN(), testPassword);
				info.setAccessPoint(conn.getServerAccessPoint());
				ksl.addToList(info);
				numberPassed++;
			}
			catch (Exception t)
			{
				System.out.println("Error in test " + testName + ": " + t);
			}
			
			// fetch the entry just added by its AccessPoint
			
			testName = "'Fetch by AccessPoint'";
			numberExecuted++;
			try
			{
				ServerInfo info = null;
				// Uses conn from the previous test. If the connection was not made, conn is null
				// and this test fails with an exception.
				info = ksl.findServer(conn.getServerAccessPoint());
				if (info.bindPassword.equals(testPassword))
				{
					numberPassed++;
				}
				else
				{
					System.out.println("Test " + testName + " failed, " +
					                   "returned " + info.bindDN + " instead of " + testLoginName);
				}
			}
			catch (Exception t)
			{
				System.out.println("Error in test " + testName + ": " + t);
			}
		}
		
		// finish up
		
		System.out.print("Test of KnownServerList class : ");
		if (numberExecuted == numberPassed)
		{
			System.out.println("All " + numberPassed + " tests passed.");
		}
		else
		{
			System.out.println("**** Only " + numberPassed + " tests out of " + numberExecuted + " passed ****");
		}
		
	}
}
