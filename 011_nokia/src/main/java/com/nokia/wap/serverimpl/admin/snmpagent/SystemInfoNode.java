package com.nokia.wap.serverimpl.admin.snmpagent;

import com.nokia.wap.serverimpl.admin.snmpagent.codec.AsnValue;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.SnmpPdu;

/**
 * Serves the statistics of the SNMP agent itself.
 * 
 */

public class SystemInfoNode extends SnmpNode {

	/**
	 * Keeps track of statistics.
	 */
	SnmpStatistics systemInfo = null;

	/**
	 * Constructor.
	 * 
	 * @param oidPrefix_
	 *            The prefix for components of the object OID.
	 * @param oid_
	 *            The base numeric value for this OID node
	 * @param community_
	 *            The community to which this node belongs.
	 */

	public SystemInfoNode(String oidPrefix_, int[] oid_, String community_) {
		super(oidPrefix_, oid_, community_);
		systemInfo = SnmpAgentService.getInstance().getStatistics();
	}

	/**
	 * Return the system information as an AsnValue object.
	 * 
	 * @param scalar_
	 *            The index of the OID component after this parent node.
	 * @param instance_
	 *            The instance
	 * @param index_
	 *            The index
	 * @return The value associated with this base node.
	 * @throws SnmpErrorCodeException
	 */

	protected AsnValue getValue(int scalar_, int instance_, int index_) throws SnmpErrorCodeException {

		AsnValue value = null;

		if (instance_ == 0) {
			switch (scalar_) {

			case 1: // requests
				value = new AsnValue(systemInfo.getRequests());
				break;

			case 3:
				value = new AsnValue(systemInfo.getResponses());
				break;

			case 4:
				value = new AsnValue(systemInfo.getErrors());
				break;

			case 5:
				value = new AsnValue(systemInfo.getTimeouts());
				break;

			case 6:
				value = new AsnValue(systemInfo.getDrops());
				break;

			case 30:
				value = new AsnValue(systemInfo.getLimit());
				break;

			case 31:
				value = new AsnValue(systemInfo.getTraps());
				break;

			case 32:
				value = new AsnValue(systemInfo.getOctets());
				break;

			default: {
				value = SnmpPdu.encodeTag(0);
				break;
			}
			}
		} else {
			value = SnmpPdu.encodeTag(1);
		}

		return value;
	}

	/**
	 * Throw an exception unless the value may be set; only scalar 30 is writable.
	 * 
	 * @param scalar_
	 *            The index of the OID component after this parent node.
	 * @param instance_
	 *            MIB instance - must be zero for an scalar object
	 * @param value_
	 *            The new value
	 * @throws SnmpErrorCodeException
	 *             in the event of an error.
	 */

	protected void rejectSet(int scalar_, int instance_, AsnValue value_) throws SnmpErrorCodeException {

		if (instance_ == 0) {
			switch (scalar_) {

			case 30: {
				checkValueMatches(0, 2, value_);
				if (value_.asInt() != 1 && value_.asInt() != 2) {
					throw new SnmpErrorCodeException(3);
				}
				break;
			}

			default:
				throw new SnmpErrorCodeException(6);
			}
		} else {
			throw new SnmpErrorCodeException(6);
		}
	}

	/**
	 * Set the value of a writable scalar.
	 * 
	 * @param scalar_
	 *            The index of the OID component after this parent node.
	 * @param instance_
	 *            MIB instance - must be zero for an scalar object
	 * @param value_
	 *            The new value corresponding to this base node.
	 */

	protected void setValue(int scalar_, int instance_, AsnValue value_) {

		if (instance_ == 0) {
			switch (scalar_) {

			case 30: {
				systemInfo.setLimit(value_.asInt());
				break;
			}

			default:
				break;
			}
		}
	}

}
