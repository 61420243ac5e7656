package com.evnolia.iosg.ceda.ui;

import com.evnolia.iosg.ceda.datamodels.ColumnManager;
import com.evnolia.iosg.ceda.dsa.ServerInfo;
import com.evnolia.iosg.ceda.exceptions.DuplicateServerException;
import com.evnolia.iosg.ceda.util.KnownServerList;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;

/**
 * Saved window state: size, position, DN syntax style, column layout and a copy of the server
 * list. Until Store runs, the column manager and server list are null.
 */
public class Profile implements Serializable
{
	Dimension siz = new Dimension(858, 446);
	Point loc = new Point(200, 200);
	boolean lstyle = true;
	ColumnManager cm = null;
	KnownServerList ksl = null;

	public String Name = System.getProperty("user.home")
	+ System.getProperty("file.separator") + "CAEDprofile.dat";

	public ColumnManager getStoredColumnManager()
	{
		return(cm);
	}

	public boolean getStoredDNSyntaxStyle()
	{
		return(lstyle);
	}

	public KnownServerList getStoredKnownServerList()
	{
		return(ksl);
	}

	public Point getStoredLocation()
	{
		return(loc);
	}

	public Dimension getStoredSize()
	{
		return(siz);
	}

	public void Store(MainWindow mw)
	{
		// Get the datamodel
		KnownServerList dm = mw.getDataModel();

		// Make a copy of the datamodel
		int countOfServers = dm.size();
		// A new list is built on every Store, so the profile never holds the main window's list
		// object. A duplicate entry is skipped rather than ending the copy.
		ksl = new KnownServerList(countOfServers);
		ServerInfo si;

		for (int i = 0; i < countOfServers; i++)
		{
	 		si = dm.get(i);
	  		try
			{
				ksl.addToList(si);
	  		}
			catch(DuplicateServerException dse) {}
		}

		// Get the correct dimensions
		siz = mw.getSize();

		// Get the correct location
		loc = mw.getLocation();

		// Get the correct LDAP style
		lstyle = Globals.ldapStyle;

		// Get the current column manager
		cm = mw.getColumnManager();

		// Just to be sure ...
		cm.updateWidthsFromView();
	}
}
