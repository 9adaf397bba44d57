package com.nokia.wap.serverimpl.admin.snmpagent;

import com.nokia.wap.serverimpl.admin.snmpagent.codec.AsnValue;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.Oid;

/**
 * Base class for the MIB nodes; read-only by default.
 */

public class SnmpNode {

	/**
	 * The numeric component of the object OID.
	 */

	protected int[] oid = null;

	/**
	 * The prefix for components of the object OID.
	 */

	protected String oidPrefix = null;

	private String community = null;

	/**
	 * Constructor.
	 * 
	 * @param oidPrefix
	 *            The prefix for components of the object OID.
	 * @param oid
	 *            The numeric component of the object OID.
	 * @param community
	 *            The SNMP community name this object is associated with.
	 */

	public SnmpNode(String oidPrefix, int[] oid, String community) {
		this.oidPrefix = oidPrefix;
		this.oid = oid;
		this.community = community;
	}

	/**
	 * Return the value for an OID under this node. By default 0.
	 * 
	 * @param node
	 * @param instance
	 * @param index
	 * @return The resulting value.
	 * @throws SnmpErrorCodeException
	 */

	protected AsnValue getValue(int node, int instance, int index) throws SnmpErrorCodeException {
		return new AsnValue(0L);
	}

	/**
	 * Return an OID for the next property of the object.
	 * 
	 * @param node
	 * @param instance
	 * @param index
	 * @return The required OID.
	 */

	protected Oid getNextOid(int node, int instance, int index) {

		int currentOid = 0;

		if (oid != null) {
			currentOid = oid[0];
			try {
				if (node > 0) {
					int n = 0;
					while (oid[n] != node) {
						n = n + 1;
					}
					if (instance == -1) {
						currentOid = node;
					} else {
						currentOid = oid[n + 1];
					}
				}
			} catch (ArrayIndexOutOfBoundsException _ex) {
				// no more properties to map
				return null;
			}
			// now map the oid as present
			return new Oid(new StringBuffer().append(oidPrefix).append(".").append(currentOid).append(".").append(0)
					.toString());
		} else {
			return null;
		}
	}

	/*
	 * Return an OID for the next entry of a table.
	 */
	protected Oid getTableEntryOid(int theNode, int theRow, int theColumn, int maxColumnNo, int tableCount) {

		if (tableCount == 0)
			return null;

		int row = theRow;
		int column = theColumn;

		if (row == -1) {
			row = 1;
		}

		if (column == -1) {
			column = 0;
		} else {
			// increment column by one
			column += 1;
		}

		// check if incremented column outside range
		if (column >= tableCount) {
			row += 1;
			column = 0;
		}

		// check if incremented row out of range
		// in which case there are no more next OIDs for this table
		if (row > maxColumnNo) {
			return null;
		}

		// construct the next OID
		StringBuffer tmp = new StringBuffer();
		tmp.append(oidPrefix);
		tmp.append('.');
		tmp.append(theNode);
		tmp.append('.');
		tmp.append(1); // must always be entry point of table (1)
		tmp.append('.');
		tmp.append(row);
		tmp.append('.');
		tmp.append(column);

		return new Oid(tmp.toString());

	}

	/**
	 * Set the value for an index that is in the scope of this node.
	 * 
	 * @param node
	 *            The index of the OID component.
	 * @param instance
	 *            The instance of the property
	 * @param value
	 *            The value to be set.
	 */

	protected void setValue(int node, int instance, AsnValue value) {
	}

	/**
	 * Check if the value matches the tagNumber and tagClass.
	 * 
	 * @param tagClass_
	 *            The expected tag class.
	 * @param tagNumber_
	 *            The expected tag number.
	 * @param value
	 *            The value to be tested.
	 * @throws SnmpErrorCodeException
	 *             In the case of an error.
	 */

	protected void checkValueMatches(int tagClass_, int tagNumber_, AsnValue value) throws SnmpErrorCodeException {

		if ((tagClass_ != value.getTagClass()) || (tagNumber_ != value.getTagNumber())) {
			throw new SnmpErrorCodeException(7);
		}
	}

	/**
	 * Verify that the SET can be made. If it can then this does not throw any
	 * exception. If it can't then an SnmpException is thrown that contains the
	 * appropriate error code.
	 * 
	 * @param node
	 *            The index of the OID component (after the base OID).
	 * @param instance
	 *            The instance of the property
	 * @param value
	 *            The value to be set.
	 * @throws SnmpErrorCodeException
	 */

	protected void rejectSet(int node, int instance, AsnValue value) throws SnmpErrorCodeException {
		throw new SnmpErrorCodeException(6);
	}

	/**
	 * Check whether this node's community grants the requested access. If it does
	 * not, the refusal is counted and an exception is thrown.
	 * 
	 * @param c
	 *            The requested access.
	 * @throws SnmpErrorCodeException
	 */

	protected void checkCommunityChar(char c) throws SnmpErrorCodeException {

		if (!SnmpAgentService.getInstance().getMibRegistry().hasAccess(community, c)) {
			SnmpAgentService.getInstance().getStatistics().countTimeout();
			throw new SnmpErrorCodeException(6);
		}
	}

	/**
	 * Check whether this value corresponds to a boolean.
	 * 
	 * @param value
	 *            The tested value, which must be a boolean.
	 * @throws SnmpErrorCodeException
	 */

	protected void checkBooleanValue(AsnValue value) throws SnmpErrorCodeException {

		checkValueMatches(0, 2, value);

		if (value.asInt() == 0 || value.asInt() == 1) // is bool value
			return;

		// is not boolean
		throw new SnmpErrorCodeException(3);
	}

	/**
	 * Return SNMP community name for this node.
	 * 
	 * @return This node's SNMP community.
	 */

	protected String getCommunity() {
		return community;
	}

	/**
	 * Return OID prefix.
	 * 
	 * @return This node's OID.
	 */

	protected String getOidPrefix() {
		return oidPrefix;
	}

	/**
	 * Lets the node drop cached data, e.g. BearerTableNode drops its bearers.
	 * <p>
	 * Can be overridden by subclasses, otherwise has no effect.
	 */
	protected void reset() {
	}

}
