package com.nokia.wap.serverimpl.admin.snmpagent;

import com.nokia.wap.gw.admin.gui.common.DateFormats;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ResourceManager;
import com.nokia.wap.gw.bearermgmt.BearerAdapterInfo;
import com.nokia.wap.gw.bearermgmt.BearerManager2;
import com.nokia.wap.gw.manager.snmpagent.SnmpAgentManager;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.AsnValue;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.Oid;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.SnmpPdu;

import java.util.Date;

/**
 * Serves the bearer table: the number of bearers and the columns of each
 * bearer, fetched from the bearer manager.
 */

public class BearerTableNode extends SnmpNode {

	/**
	 * Source of the bearer information.
	 */
	protected BearerManager2 bearerManager = null;

	/**
	 * Cached bearers.
	 */
	protected BearerAdapterInfo[] bearers = null;

	/**
	 * Constructor.
	 * 
	 * @param oidPrefix
	 *            The prefix for components of the object OID.
	 * @param oid
	 *            The base numeric value for this OID node
	 * @param community
	 *            The community to which this node belongs.
	 */

	public BearerTableNode(String oidPrefix, int[] oid, String community) {
		super(oidPrefix, oid, community);
		try {
			bearerManager = SnmpAgentManager.getInstance().getManagementServices().getBearerManagement();
		} catch (NullPointerException ignore) {
			// no bearer manager available
		}
	}

	/**
	 * Return the bearer information as an AsnValue object.
	 * 
	 * @param scalar
	 *            The index of the OID component after this parent node.
	 * @param table
	 *            The instance
	 * @param row
	 *            The row
	 * @return The value associated with this base node.
	 * @throws SnmpErrorCodeException
	 */

	protected AsnValue getValue(int scalar, int table, int row) throws SnmpErrorCodeException {

		int code = -1;

		AsnValue returnValue = null;

		try {

			switch (scalar) {
			case 1:

				switch (table) {
				case 0:
					code = getBearerCount();
					break;

				default:
					returnValue = SnmpPdu.encodeTag(1);
					break;
				}
				break;

			case 2:
				loadBearers(); // load the most up to date data

				if (row > getBearerCount() - 1) {
					returnValue = SnmpPdu.encodeTag(1);
					break;
				}

				switch (table) {

				case 1: {
					code = row;
					break;
				}

				case 2: {
					returnValue = new AsnValue(bearers[row].getName());
					break;
				}

				case 3: {
					returnValue = new AsnValue(bearers[row].getVersion());
					break;
				}

				case 4: {
					code = bearers[row].getStatus();
					break;
				}

				case 5: {
					code = bearers[row].getBearerType();
					break;
				}

				case 6: {
					code = bearers[row].getMaxSize();
					break;
				}

				case 7: {
					if (bearers[row].isConnected()) {
						code = bearers[row].getPriority();
					} else {
						code = -1;
					}
					break;
				}

				case 8: {

					Date d = bearers[row].getLastUsed();
					if (d != null) {
						returnValue = new AsnValue(DateFormats.formatDateTime(d));
					} else {
						ResourceManager manager = ResourceManager.getInstance();
						LocalizedResources loc = manager.getLocalizer();
						returnValue = new AsnValue(loc.getString("bearer.config.label.notRunning"));
					}
					break;
				}

				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17: {
					code = getBearerField(table - 9, row);
					break;
				}

				default: {
					returnValue = SnmpPdu.encodeTag(0);
					break;
				}
				}
				break;

			default:
				returnValue = SnmpPdu.encodeTag(0);
				break;

			}
		} catch (NullPointerException _ex) {
			// no action
		} catch (ArrayIndexOutOfBoundsException _ex) {
			// no action
		}

		if (returnValue == null) {
			returnValue = new AsnValue(code);
		}

		return returnValue;
	}

	/*
	 * Return an OID for the next property of the object.
	 */
	protected Oid getNextOid(int theNode, int theRow, int theColumn) {

		// the number of bearers in the table
		int tableCount = this.getBearerCount();

		int currentOid = 0;

		if (oid != null) {
			currentOid = oid[0];

			// this is a scalar
			if (theNode == -1 || (theNode == 1 && theRow == -1)) {
				return new Oid(new StringBuffer().append(oidPrefix).append(".").append(currentOid).append(".")
						.append(0).toString());
			} else if (theNode == 1) { // first column of table
				return getTableEntryOid(oid[1], -1, -1, 17, tableCount);
			} else if (theNode == 2) {
				return getTableEntryOid(theNode, theRow, theColumn, 17, tableCount);
			}
		} else {
			return null;
		}

		return null;
	}

	/**
	 * Reinitialise bearer data.
	 */

	protected void reset() {
		bearers = null;
	}

	/**
	 * Load bearer data from the bearer manager if not yet cached.
	 */

	protected void loadBearers() {
		if (bearers == null && bearerManager != null) {
			bearers = bearerManager.getAllBearers();
		}
	}

	/**
	 * Return the number of bearers.
	 * 
	 * @return The bearer count.
	 */

	protected int getBearerCount() {
		loadBearers();
		if (bearers == null) {
			return 0;
		}
		return bearers.length;
	}

	/**
	 * Returns a value from the bearer's supported code array, or -1.
	 * 
	 * @param index
	 *            The index into the codes array.
	 * @param row
	 *            The bearer number.
	 */

	private int getBearerField(int index, int row) {

		int bearerType = -1;

		try {
			bearerType = bearers[row].getSupportedCodes()[index];
		} catch (NullPointerException _ex) {
			// bearers may be null
		} catch (ArrayIndexOutOfBoundsException _ex) {
		}

		return bearerType;
	}

}
