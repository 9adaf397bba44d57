package com.nokia.wap.serverimpl.admin.snmpagent;

import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.manager.ServerManagement;
import com.nokia.wap.gw.manager.snmpagent.ManagementServices;
import com.nokia.wap.gw.manager.snmpagent.SnmpAgentManager;
import com.nokia.wap.gw.util.log.LogWriter;
import com.nokia.wap.gw.util.statistics.StatisticsRegistry;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.AsnValue;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.SnmpPdu;

import java.net.InetAddress;

/*
 * This node receives SNMP requests for manipulation of the Gateway.
 */

public class AdminConfigNode extends SnmpNode {

	/**
	 * Keeps track of traffic statistics.
	 */

	protected StatisticsRegistry statistics = null;

	/**
	 * Handle to server manager
	 */

	protected ServerManagement manager = null;

	// Lets the request handler reach this node to commit pending actions

	private static AdminConfigNode instance = null;

	private LogWriter log;

	private int pendingAction = 0;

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

	public AdminConfigNode(String oidPrefix_, int[] oid_, String community_) {
		super(oidPrefix_, oid_, community_);

		instance = this;

		try {
			ManagementServices services = SnmpAgentManager.getInstance().getManagementServices();
			this.statistics = services.getServerContext().getStatistics();
			this.manager = services.getServerManager();
			this.log = services.getServerContext().getLogger();
		} catch (NullPointerException _ex) {
			// management services not available
		}
	}

	/**
	 * Return the most recently created instance of this node.
	 */

	public static AdminConfigNode getInstance() {
		return instance;
	}

	/**
	 * Return the value of an admin scalar; these always read as false.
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

		AsnValue value = new AsnValue(false);

		if (instance_ == 0) {
			switch (scalar_) {

			case 1: // clear statistics
			case 2: // start traffic
			case 3: // stop traffic
			case 4: // shut down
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
	 * Verify attribute of valid format.
	 * 
	 * @param scalar_
	 *            The index of the OID component after this parent node.
	 * @param instance_
	 *            MIB instance - must be zero for an scalar object
	 * @param value_
	 *            The new value corresponding to this base node.
	 * @throws SnmpErrorCodeException
	 *             in the event of an error.
	 */

	protected void rejectSet(int scalar_, int instance_, AsnValue value_) throws SnmpErrorCodeException {

		if (instance_ == 0) {
			switch (scalar_) {

			case 1: // clear statistics
			case 2: // start traffic
			case 3: // stop traffic
			case 4: // shut down
				checkBooleanValue(value_);
				break;

			default:
				throw new SnmpErrorCodeException(6);
			}
		} else {
			throw new SnmpErrorCodeException(6);
		}
	}

	/**
	 * Perform the admin action for a scalar.
	 * 
	 * @param scalar_
	 *            The index of the OID component after this parent node.
	 * @param instance_
	 *            MIB instance - must be zero for an scalar object
	 * @param value_
	 *            The new value corresponding to this base node.
	 */

	protected void setValue(int scalar_, int instance_, AsnValue value_) {
		try {
			switch (scalar_) {
			case 1: // clear statistics
				log.logFormatted(53329926, getLogPrefix(), null);
				this.statistics.reset(0);
				break;
			case 2: // start traffic
				log.logFormatted(53309446, getLogPrefix(), null);
				this.manager.startTraffic();
				break;
			case 3:
				if (value_.asInt() == 0) {
					log.logFormatted(53313542, getLogPrefix(), null);
					this.manager.stopTraffic();
				} else {
					log.logFormatted(53317638, getLogPrefix(), null);
					this.manager.stopTrafficNow();
				}
				break;
			case 4:
				this.pendingAction = value_.asInt() + 1; // don't commit until response has been sent back.
				break;
			}
		} catch (ServerException e) {
		}
	}

	/**
	 * Shutdown if a pending action.
	 */
	protected void commitPending() {

		if (this.pendingAction == 0) {
			return;
		}
		try {
			if (this.pendingAction == 2) {
				log.logFormatted(53325830, getLogPrefix(), null);
				this.manager.shutdown();
			} else {
				log.logFormatted(53321734, getLogPrefix(), null);
				this.manager.stopAndShutdown();
			}
			this.pendingAction = 0;
		} catch (ServerException e) {
			this.pendingAction = 0;
			e.printStackTrace();
		}
	}

	/**
	 * Returns the String to be used as the log prefix for connections coming from
	 * the specific peer IP address.
	 * 
	 * @return the log prefix
	 */
	private String getLogPrefix() {
		String ipAddress = null;

		InetAddress theAddress = SnmpAgentService.getInstance().getListener().getClientAddress();

		// without a known peer address use the plain prefix
		if (theAddress != null) {
			ipAddress = new StringBuffer().append("SNMP admin ").append(theAddress.toString()).toString();
		} else {
			ipAddress = "SNMP admin";
		}
		return ipAddress;
	}

}
