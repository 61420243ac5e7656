package com.evnolia.iosg.ceda.dsa;

import com.evnolia.iosg.ceda.asn.GeneralizedTime;
import com.evnolia.iosg.ceda.exceptions.IncompleteDseException;
import com.evnolia.iosg.ceda.graphics.Icons;
import com.evnolia.iosg.ceda.ui.Globals;

import java.util.Calendar;

import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchResult;
import javax.swing.ImageIcon;

/**
	A DSA-specific entry (DSE) built from a directory search result.
*/
public class X500dse
{
	// DSEType encapsulation
	protected Calendar		createTimestamp		= null;
	protected Calendar		modifyTimestamp		= null;
	protected String[]		objectClass			= null;
	protected boolean		glueDSE				= false;
	protected boolean		namingContextDSE	= false;
	protected boolean		shadowDSE				= false;
	protected boolean		subordinateReferenceDSE	= false;
	protected boolean		entryDSE				= false;
	protected boolean		subentryDSE			= false;
	protected boolean		aliasDSE				= false;
	protected DistinguishedName	dn					= null;

	/** Attributes needed to construct a complete X500dse. */
	public final static String[] attributeNames = {
		X500AttributeNames.dseType,
		X500AttributeNames.objectClass,
		X500AttributeNames.createTimestamp,
		X500AttributeNames.modifyTimestamp };

	// These strings are also kept separately for increased performance.
	protected String	objectClassString	= null;
	protected String	createTimeString	= null;
	protected String	modifyTimeString	= null;
	protected String	dseTypeString		= null;
	protected ImageIcon	icon			= null;

	/**
		Constructor.
	*/
	public X500dse(String relativeDN, SearchResult dse)
	throws IncompleteDseException
	{
		try {
			// first parse DN object.
			dn = new DistinguishedName(relativeDN, dse);
			// next parse the attributes.
			Attributes dseAttribs = dse.getAttributes();
			//
			// Get the dseType.
			//
			Attribute dseType = dseAttribs.get(X500AttributeNames.dseType);
			// dseType is the only mandatory attribute; the timestamps and objectClass are
			// optional.
			if (dseType == null)
			{
				throw new IncompleteDseException("dseType attribute missing");
			} else
			{
				parseDseType((String) dseType.get());
			}
			//
			// Get the create timestamp.
			//
			Attribute createTime = dseAttribs.get(X500AttributeNames.createTimestamp);
			if (createTime != null)
			{
				try {
					// An unparseable timestamp is treated as absent rather than failing the DSE.
					createTimestamp = GeneralizedTime.toCalendar((String) createTime.get());
				} catch (Exception createDateParse)
				{
					createTimestamp = null;
				}
			}
			//
			// Get the modify timestamp.
			//
			Attribute modifyTime = dseAttribs.get(X500AttributeNames.modifyTimestamp);
			if (modifyTime != null)
			{
				try {
					modifyTimestamp = GeneralizedTime.toCalendar((String) modifyTime.get());
				} catch (Exception modifyDateParse)
				{
					modifyTimestamp = null;
				}
			}
			//
			// Get the object class.
			//
			Attribute objectClasses = dseAttribs.get(X500AttributeNames.objectClass);
			if (objectClasses != null)
			{
				try {
					int numClasses = objectClasses.size();
					objectClass = new String[numClasses];
					for (int loop = 0; loop < numClasses; loop++)
					{
						objectClass[loop] = (String) objectClasses.get(loop);
					}
				} catch (Exception objectClassParse)
				{
					objectClass = null;
				}
			}
			// Presetting the string keeps getObjectClassString from indexing the null array.
			if (objectClass == null)
			{
				objectClassString = "";
			}

		} catch (IncompleteDseException ide)
		{
			// Rethrown unchanged so it is not wrapped again; this catch must stay before the
			// general one.
			throw ide;
		} catch (Exception incompleteDse)
		{
			// Any other failure, such as a value that is not a String, becomes an
			// IncompleteDseException.
			throw new IncompleteDseException(incompleteDse.getMessage(), incompleteDse, null); 
		}
	}

	/**
		Accessor method for when the DSE was created.
	*/
	public Calendar getCreateTimestamp()
	{
		return createTimestamp;
	}

	/**
		Accessor method for the printable string of when
		the DSE was created.
	*/
	public String getCreateTimeString()
	{
		// Cached after the first call, so later changes to Globals.dateFormat do not affect it. A
		// missing timestamp gives "".
		if (createTimeString == null)
		{
			if (createTimestamp == null)
			{
				createTimeString = "";
			} else
			{
				createTimeString = Globals.dateFormat.format(createTimestamp.getTime());
			}
		}
		return createTimeString;
	}

	/**
	* Return the distinguished name of this DSE.
	*/
	public DistinguishedName getDistinguishedName()
	{
		return dn;
	}

	/**
		Accessor method for the distinguished name.
	*/
	public String getDN(boolean ldapMode)
	{
		String displayDN;

		if (ldapMode)
			displayDN = dn.getLdapDN();
		else
			displayDN = dn.getX500DN();

		if (displayDN == null)
			return "";
		else
			return displayDN;
	}

	/**
		Accessor method for the dseType displayable string.
	*/
	public String getDseTypeString()
	{
		// Built once and cached. Flags appear in fixed order joined by '+': glue and shadow give
		// "Glue+Shadow", and no flags give "".
		if (dseTypeString == null)
		{
			String dseStr = "";
			if (isGlue())
			{
				dseStr = dseStr + "Glue+";
			}
			if (isNamingContext())
			{	
				dseStr = dseStr + "NamingContext+";
			}
			if (isEntry())
			{
				dseStr = dseStr + "Entry+";
			}
			if (isAlias())
			{
				dseStr = dseStr + "Alias+";
			}
			if (isSubordinateReference())
			{
				dseStr = dseStr + "SubordinateReference+";
			}
			if (isSubentry())
			{
				dseStr = dseStr + "SubEntry+";
			}
			if (isShadow())
			{
				dseStr = dseStr + "Shadow+";
			}

			// knock off the trailing '+' character if it exists
			dseTypeString = dseStr.length() > 0 ? dseStr.substring(0, dseStr.length() -1) : dseStr;
		}
		return dseTypeString;
	}

	/**
	* Return the icon bitmap associated with the instance.
	*/
	public ImageIcon getIcon()
	{
		if (icon == null)
		{
			// Precedence is subordinate reference plus naming context, then subordinate reference,
			// then naming context, then entry. Other DSEs get null, which is not cached and is
			// recomputed on each call.
			if (subordinateReferenceDSE && namingContextDSE)
			{
				icon = Icons.ncSubrIcon;
			} else
			{
				if (subordinateReferenceDSE)
				{
					icon = Icons.subrIcon;
				} else if (namingContextDSE)
				{
					icon = Icons.ncIcon;
				} else
				{
					if (entryDSE)
					{
						icon = Icons.entryIcon;
					}
				}
			}
		}
		return icon;
	}

	/**
		Accessor method for when the DSE was last modified.
	*/
	public Calendar getModifyTimestamp()
	{
		return modifyTimestamp;
	}

	/**
		Accessor method for the printable string of when
		the DSE was last modified.
	*/
	public String getModifyTimeString()
	{
		if (modifyTimeString == null)
		{
			if (modifyTimestamp == null)
			{
				modifyTimeString = "";
			} else
			{
				modifyTimeString = Globals.dateFormat.format(modifyTimestamp.getTime());
			}
		}
		return modifyTimeString;
	}

	/**
		Accessor method for the objectClass array.
	*/
	public String[] getObjectClass()
	{
		return objectClass;
	}

	/**
		Accessor method for the objectClass displayable string.
	*/
	public String getObjectClassString()
	{
		if (objectClassString == null)
		{
			// Joins with ", ", so {"top", "dSA"} gives "top, dSA".
			String objClassStr = objectClass[0]+", ";
			for (int loop = 1; loop < objectClass.length; loop++)
			{
				objClassStr += objectClass[loop] + ", ";
			}
			// knock off the trailing ', '
			objectClassString = objClassStr.substring(0, objClassStr.length() - 2);
		}
		return objectClassString;
	}

	/**
		Accessor method for the relative distinguished name field.
	*/
	public String getRdn(boolean ldapMode)
	{
		String displayRdn;
		if (ldapMode)
			displayRdn = dn.getLdapRdn();
		else
			displayRdn = dn.getX500Rdn();

		if (displayRdn == null)
			return "";
		else
			return displayRdn;
	}

	/**
		Identifier mechanism for determining whether this DSE is an alias.
	*/
	public boolean isAlias()
	{
		return aliasDSE;
	}

	/**
		Identifier mechanism for determining whether this DSE is an entry.
	*/
	public boolean isEntry()
	{
		return entryDSE;
	}

	/**
		Identifier mechanism for determining whether this DSE is a glue entry.
	*/
	public boolean isGlue()
	{
		return glueDSE;
	}

	/**
		Identifier mechanism for determining whether this DSE is a naming context.
	*/
	public boolean isNamingContext()
	{
		return namingContextDSE;
	}

	/**
		Identifier mechanism for determining whether this DSE is a shadow.
	*/
	public boolean isShadow()
	{
		return shadowDSE;
	}

	/**
		Identifier mechanism for determining whether this DSE is a sub-entry.
	*/
	public boolean isSubentry()
	{
		return subentryDSE;
	}

	/**
		Identifier mechanism for determining whether this DSE is a subordinate reference.
	*/
	public boolean isSubordinateReference()
	{
		return subordinateReferenceDSE;
	}

	// Parsing method for dseType attribute.
	private void parseDseType(String dseEncoded)
	throws IncompleteDseException
	{
		// Expects a bit string written as 'bits'B. Character index equals bit position from the
		// left. The 16 padding zeros make indexes up to 11 exist for short strings, so "'01'B"
		// sets only glueDSE.
		if (!dseEncoded.startsWith("'") || !dseEncoded.endsWith("'B"))
		{
			throw new IncompleteDseException("Invalid dseType syntax : "+dseEncoded);
		} else
		{
			// Step 1 : remove single quote and bit-string postfix from bit-string
			String rawDseType = dseEncoded.substring(1, dseEncoded.length() - 2);
			// Step 2 : pad with 16 zero bits to avoid out of bounds error.
			rawDseType = rawDseType + "0000000000000000";
			// Step 3 : fill an array of bytes with the characters.
			byte[] dsetypeEncoded = rawDseType.getBytes();
			// Step 4 : map bits to glue type
			glueDSE			= (dsetypeEncoded[1] == (byte) '1');
			// Step 5 : map bits to naming context type
			namingContextDSE	= (dsetypeEncoded[2] == (byte) '1');
			// Step 6 : map bits to entry type 
			entryDSE			= (dsetypeEncoded[3] == (byte) '1');
			// Step 7 : map bits to alias
			aliasDSE			= (dsetypeEncoded[4] == (byte) '1');
			// Step 8 : map bits to subordinate reference
			subordinateReferenceDSE	= (dsetypeEncoded[5] == (byte) '1');
			// Step 9 : map bits to subentry
			subentryDSE		= (dsetypeEncoded[10] == (byte) '1');
			// Step 10: map bits to shadow entry
			shadowDSE		= (dsetypeEncoded[11] == (byte) '1');
		}
	}

	// Return a locally-suitable string representing the object.
	public String toString()
	{
		return getRdn(true);
	}
}
