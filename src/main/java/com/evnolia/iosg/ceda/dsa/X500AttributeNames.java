package com.evnolia.iosg.ceda.dsa;

/**
 * Common X500 attribute names encapsulated so that we don't enter them as
 * magic constants or have them scattered through the classes.
 */
public class X500AttributeNames
{
	/* DSA management attributes. */
	public static final String  myAccessPoint    = "myAccessPoint";
	public static final String  specificKnowledge = "specificKnowledge";
	public static final String  superiorKnowledge = "superiorKnowledge";
	public static final String  consumerKnowledge = "consumerKnowledge";
	public static final String  supplierKnowledge = "supplierKnowledge";

	/* DSE management attributes. */
	public static final String  dseType             = "dseType";
	public static final String  createTimestamp     = "createTimestamp";
	public static final String  modifyTimestamp     = "modifyTimestamp";
	public static final String  objectClass         = "objectClass";
}
