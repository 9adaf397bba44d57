package com.nokia.wap.serverimpl.admin.snmpagent;

import com.nokia.wap.serverimpl.admin.snmpagent.codec.AsnValue;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.SnmpPdu;

/**
 * Serves the information kept by the trap sender.
 * 
 */

public class StatisticsNode extends SnmpNode {

	/**
	 * Source of the trap information.
	 */
	SnmpTrapSender statistics = null;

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

	public StatisticsNode(String oidPrefix_, int[] oid_, String community_) {
		super(oidPrefix_, oid_, community_);
		statistics = SnmpAgentService.getInstance().getTrapSender();
	}

	/**
	 * Return the trap information as an AsnValue object.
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

			case 1: // server system description
				value = new AsnValue(statistics.getDescription());
				break;

			case 2: // specific type
				value = new AsnValue(statistics.getSpecificType());
				break;

			case 3: // generic type
				value = new AsnValue(statistics.getTrapType());
				break;

			case 4: // detail
				value = new AsnValue(statistics.getDetail());
				break;

			case 5: // send count (number of traps sent)
				value = new AsnValue(statistics.getSendCount() - 1L);
				break;

			case 6: // local hostname
				value = new AsnValue(statistics.getLocalHostName());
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

}
