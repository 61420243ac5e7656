package com.evnolia.iosg.ceda.dsa;

import com.evnolia.iosg.ceda.asn.AccessPoint;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Date;

/**
	Information about a local or remote DSA.
	Primarily used for storing DSA information such as AccessPoint details or
	the time of the last successful connection. Does not perform any operations
	which require connection to the DSA itself.
*/
public class ServerInfo
implements Serializable
{
	// our network details
	private InetAddress ipAddress;
	private int portNumber;
	public int SslPortNumber = -1;

	// access details/credentials for connecting and binding to the DSA.
	public DistinguishedName bindDN = null;
	/**
	 * Being transient, the password is not serialized and is null after deserialization.
	 */
	public transient String bindPassword = null;

	/** Details of what we can do with this DSA. */
	private AccessPoint accessPoint;

	/** The time we last made a successful connection with the DSA. */
	protected Calendar lastConnected = null;

	/**
	* Construct a ServerInfo object for the specified IP address and port
	* number, used to locate the DSA of interest.
	*/
	public ServerInfo(InetAddress hostAddr, int port)
	throws UnknownHostException
	{
		// Port 0 is accepted. Only a null address or a negative port is rejected, reported as
		// UnknownHostException.
		if ((hostAddr == null) || (port < 0))
		{
			throw new UnknownHostException();
		} else
		{
			this.ipAddress	= hostAddr;
			this.portNumber	= port;
			this.accessPoint	= null;
		}
	}
	
	/**
	* Construct a ServerInfo object for the specified IP address, port number,
	* and AccessPoint.
	*/
	public ServerInfo(InetAddress hostAddr, int port, AccessPoint accessPoint)
	throws UnknownHostException
	{
		// An AccessPoint given here is permanent, because setAccessPoint throws once one is set.
		if ((hostAddr == null) || (port < 0) || (accessPoint == null))
		{
			throw new UnknownHostException();
		} else
		{
			this.ipAddress	= hostAddr;
			this.portNumber	= port;
			this.accessPoint	= accessPoint;
		}
	}

	/**
	* Return the AccessPoint corresponding to the DSA.
	*/
	public AccessPoint getAccessPoint()
	{
		return accessPoint;
	}

	/**
	* Return the Internet address of the DSA.
	*/
	public InetAddress getIpAddress()
	{
		return ipAddress;
	}

	/**
	* Return the time the DSA was last successfully connected to,
	* or null if no successful connection has been made since
	* object creation.
	*/
	public Calendar getLastConnected()
	{
		return lastConnected;
	}

	/**
	* Return the port number assigned to the DSA.
	*/
	public int getPortNumber()
	{
		return portNumber;
	}

	/**
	* Test the class.
	*/
	public static void main(String[] args)
	{
		int testCount		= 0;
		int passCount		= 0;
		ServerInfo si		= null;
		InetAddress localaddress	= null;
		String dsa		= null;
		int dsaPort		= -1;
		String bindDN		= null;
		String bindPwd		= null;
		CompaqEnterpriseDirectory dsaMgr = null;
		
		// With exactly four arguments (host, port, bind DN, password) the live DSA tests below
		// also run; otherwise only the local tests do.
		if (args.length == 4)
		{
			dsa		= args[0];
			dsaPort		= Integer.parseInt(args[1]);
			bindDN		= args[2];
			bindPwd	= args[3];
		}

		/* Create classes for testing */
		testCount++;
		String testDesc = "'Construct classes for testing'";
		try {
			localaddress = InetAddress.getByName("localhost");
			passCount++;
		} catch (Exception e)
		{
			System.out.println("Error in test "+testDesc+": "+e);
		}
			
		/* Use constructor with invalid IP address */
		testCount++;
		testDesc = "'Construct with null ipaddress'";
		try {
			si = new ServerInfo(null, 1);
		} catch (UnknownHostException e)
		{
			// Passes only when the constructor rejects the input.
			passCount++;
		} catch (Exception e)
		{
			System.out.println("Error in test "+testDesc+": "+e);
		}
		
		/* Use constructor with -ve port number */
		testCount++;
		testDesc = "'Construct with -ve port number'";
		try {
			si = new ServerInfo(localaddress, -1);
		} catch (UnknownHostException e)
		{
			passCount++;
		} catch (Exception e)
		{
			System.out.println("Error in test "+testDesc+": "+e);
		}

		/* Use constructor with invalid AccessPoint details */
		testCount++;
		testDesc = "'Construct with null AccessPoint'";
		try {
			si = new ServerInfo(localaddress, 1, null);
		} catch (UnknownHostException e)
		{
			passCount++;
		} catch (Exception e)
		{
			System.out.println("Error in test "+testDesc+": "+e);
		}

		/* Use constructor with valid input params */
		testCount++;
		testDesc = "'Construct valid object for localhost'";
		try {
			si = new ServerInfo(localaddress, 1);
			passCount++;
		} catch (Exception e)
		{
			System.out.println("Error in test "+testDesc+": "+e);
		}

		/* Make sure lastConnected is null initially */
		testCount++;
		testDesc = "'Make sure lastConnected is null'";
		try {
			if (si.getLastConnected() == null)
			{
				passCount++;
			} else
			{
				System.out.println("Test "+testDesc+" failed, returned : "+
							si.getLastConnected().getTime());
			}
		} catch (Exception e)
		{
			System.out.println("Error in test "+testDesc+": "+e);
		}

		/* Update last connection time */
		testCount++;
		testDesc = "'Make sure lastConnected can be set'";
		try {
			si.updateConnectionTime();
			if (si.getLastConnected() != null)
			{
				passCount++;
			} else
			{
				System.out.println("Test "+testDesc+" failed, returned null");
			}
		} catch (Exception e)
		{
			System.out.println("Error in test "+testDesc+": "+e);
		}
		
		/* Add the AccessPoint details by connecting to the DSA. */
		if (dsa != null)
		{
			testCount++;
			testDesc = "'Connect to DSA to get its AccessPoint'";
			try {
				si = new ServerInfo(InetAddress.getByName(dsa), dsaPort);
				si.bindDN	= new DistinguishedName(bindDN);
				si.bindPassword	= bindPwd;
				dsaMgr = new CompaqEnterpriseDirectory(si.getIpAddress(),
							 	 	si.getPortNumber(), null);
				dsaMgr.simpleBind(si.bindDN.getLdapDN(), si.bindPassword);
				si.setAccessPoint(dsaMgr.getServerAccessPoint());
				passCount++;
			} catch (Exception e)
			{
				System.out.println("Error in test "+testDesc+": "+e);
			}

			testCount++;
			testDesc = "'Add AccessPoint twice'";
			try {
				// Relies on the connect test having set the AccessPoint. If that test failed,
				// dsaMgr may be null and this reports an error instead.
				si.setAccessPoint(dsaMgr.getServerAccessPoint());
				System.out.println("Test "+testDesc+" failed, should have thrown exception");
			} catch (UnsupportedOperationException e)
			{
				passCount++;	// this is OK
			} catch (Exception e)
			{
				System.out.println("Error in test "+testDesc+": "+e);
			}

		}

		/* Final suite response */
		System.out.print("Test of ServerInfo class : ");
		// Every test increments testCount once and passCount at most once.
		if (testCount == passCount)
		{
			System.out.println("All "+passCount+" tests passed.");
		} else
		{
			System.out.println("**** Only "+passCount+" tests out of "+testCount+" passed ****");
		}

	}

	/**
	* Set the AccessPoint details when reading from the DSA itself.
	*
	* @param accessPoint The AccessPoint which applies.
	* @exception UnsupportedOperationException		If adding the AccessPoint twice.
	*/
	public void setAccessPoint(AccessPoint accessPoint)
	throws UnsupportedOperationException
	{
		// The AccessPoint can be set once. Setting null while it is unset leaves it unset, so a
		// later call may still set it.
		if (this.accessPoint != null)
		{
			throw new UnsupportedOperationException();
		} else
		{
			this.accessPoint = accessPoint;
		}
	}

	/**
	* Return the host name and port of the DSA as a hostname:port string.
	*/
	public String toString()
	{
		// getHostName may do a reverse DNS lookup.
		return ipAddress.getHostName()+":"+portNumber;
	}

	/**
	* Update the last-connected time with the current time.
	*/
	public void updateConnectionTime()
	{
		// After the first call the same Calendar object is updated in place, so a reference
		// obtained from getLastConnected sees later updates.
		if (lastConnected == null)
		{
			lastConnected = Calendar.getInstance();
		} else
		{
			lastConnected.setTime(new Date());
		}
	}
}
