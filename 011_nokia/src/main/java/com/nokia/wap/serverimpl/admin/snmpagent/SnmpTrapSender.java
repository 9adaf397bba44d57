/*
 * Keeps a list of trap destinations, stored in the agent configuration, and sends SNMP traps to
 * each of them over UDP. Every public change to the list is synchronized on the sender and
 * rewrites the stored list through saveTrapHosts; loadTrapHosts rebuilds the list from the stored
 * bracketed string. A send first records the trap in the shared TrapState. sendToAllHosts then
 * encodes it at most once per message format, picked by each host's SNMP version, and sends one
 * datagram per host. TrapState is also locked on its own, so the protected getters can read the
 * last trap without the sender lock.
 */
package com.nokia.wap.serverimpl.admin.snmpagent;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.util.log.LogWriter;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.AsnValue;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.Oid;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.SnmpMessage;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.SnmpPdu;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.VarBind;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Sends traps using SNMP protocol.
 */
public class SnmpTrapSender {

	// base OID of private enterprise
	private final static String enterpriseOid = "1.3.6.1.4.1.94.1.33";
	// prefix applied to standard traps
	private final static String trapOidPrefix = "1.3.6.1.6.3.1.1.5";

	// OID of enterprise-specific trap description
	private final static AsnValue genericTrapOid = new AsnValue(new Oid(enterpriseOid+".6.1.0")); 
	// OID of enterprise-specific specific type
	private final static AsnValue specificTrapOid = new AsnValue(new Oid(enterpriseOid+".6.2.0")); 
	// OID of enterprise-specific event type (trap type)
	private final static AsnValue eventTypeOid = new AsnValue(new Oid(enterpriseOid+".6.3.0")); 
	// OID of enterprise-specific detail about event
	private final static AsnValue eventDetailOid = new AsnValue(new Oid(enterpriseOid+".6.4.0")); 
	// OID of enterprise-specific send count for trap
	private final static AsnValue sendCountOid = new AsnValue(new Oid(enterpriseOid+".6.5.0")); 
	// OID of enterprise-specific name of sending host
	private final static AsnValue hostNameOid = new AsnValue(new Oid(enterpriseOid+".6.6.0")); 

	// OID of system uptime
	private final static AsnValue sysUpTimeOid = new AsnValue(new Oid("1.3.6.1.2.1.1.3.0")); 
	// OID for trap type, in standard SNMPv2
	private final static AsnValue trapOidVarOid = new AsnValue(new Oid("1.3.6.1.6.3.1.1.4.1.0")); 

	// generic trap assignment keys
	public static final int COLD_START = 0;
	public static final int LINK_DOWN = 2;
	public static final int LINK_UP = 3;
	public static final int AUTHENTICATION_FAILURE = 4;
	public static final int EGP_NEIGHBOR_LOSS = 5;
	public static final int ENTERPRISE_SPECIFIC = 6;

	/**
	 * Part of the same 0..5 range that sendGenericTrap accepts; buildStandardTrap turns each value
	 * v into trap number v+1 under trapOidPrefix.
	 */
	public static final int WARM_START = 1;
	// types for error events
	public static final int LINK_DOWN_TYPE = LINK_DOWN;
	/**
	 * sendGenericTrap uses EGP_LOSS_TYPE as its upper bound, so these aliases and the generic
	 * constants can be used in place of each other.
	 */
	public static final int LINK_UP_TYPE = LINK_UP;
	public static final int AUTH_FAILURE_TYPE = AUTHENTICATION_FAILURE;
	public static final int EGP_LOSS_TYPE = EGP_NEIGHBOR_LOSS;

	/**
	 * Community string put into every encoded trap message, in both formats.
	 */
	public static final String defaultCommunity = "public";

	/**
	 * Shared description of the trap being sent. Writers and the encoders lock it, and its
	 * sendCount carries over from one trap to the next.
	 */
	TrapState request = new TrapState();

	/**
	 * Every reader casts entries to SnmpTrapHostData, so hosts passed to addTrapHost should come
	 * from createTrapHost or loadTrapHosts.
	 */
	private Vector trapHosts = new Vector();              // of type SnmpTrapHostData
	private String trapHostAddress = null;
	private String localHostName = null;    // name of sending host
	/**
	 * Null when the local host could not be resolved; buildEnterpriseTrap then returns null, which
	 * sendToAllHosts reports as status 5.
	 */
	private InetAddress localAddress = null; // address of send host if not null
	private SnmpAgentConfig config = null;  // to persist trap hosts
	private LogWriter log;

	
	/**
	 * kind is a generic trap number (0..5) or ENTERPRISE_SPECIFIC. The other fields go into a trap
	 * only when kind is ENTERPRISE_SPECIFIC, and sendGenericTrap resets them.
	 */
	public class TrapState {

		private int kind;
		private int genericType = 0; 
		private int specificType = 0; 
		private String detail = ""; 
		private String description = ""; 
		/**
		 * Increased once per sendToAllHosts call, whether or not any host exists, so the first
		 * trap ever sent carries 1.
		 */
		private long sendCount = 1; // send count carried by the next trap sent
	}



	/**
	 * Creates a trap sender using the supplied config instance to hold trap 
	 * host addresses. The supplied context provides logging.
	 */
	public SnmpTrapSender(SnmpAgentConfig in_config,	GatewayContext in_context) {
		// If the local host cannot be resolved, hosts whose SNMP version is not 0 still receive
		// traps, but enterprise-format traps cannot be built.
		try {
			localAddress = InetAddress.getLocalHost();
			localHostName = localAddress.getHostName();	
		}
		catch (UnknownHostException e) {
			localAddress = null;
			localHostName = "";
		}
		log = in_context.getLogger();	
		config = in_config;
		// Reads the stored host list right away; SnmpAgentService.start calls loadTrapHosts again
		// after it reloads the configuration section.
		loadTrapHosts();	
	}


	/**
	 * Returns a String array containing addresses of trap hosts or
	 * null if there are no trap hosts.
	 */
	synchronized public String[] getTrapHostAddresses() {
		// Returns null rather than an empty array for an empty list, so callers must check for
		// null.
		if (trapHosts.size() == 0) {
			return null;
		}
		else {
			String[] hosts = new String[trapHosts.size()];
			for (int i = 0; i < trapHosts.size(); ++i) {
				hosts[i] = ((SnmpTrapHostData)trapHosts.get(i)).getAddress();
			}
			return hosts;
		}
	}    



	/**
	 * Clears list of all existing client hosts.
	 */
	synchronized public void clearTrapHosts() {
		trapHosts.clear();
		saveTrapHosts();
	}    


	/**
	 * Adds a I_SnmpTrapHost to the list of trap hosts. If the supplied 
	 * instance has the same address as an existing trap host, the 
	 * existing entry is replaced with the supplied instance. A null
	 * object, or one with a null or empty address, is ignored.
	 *
	 * @param trapObj The trap host to add.
	 */
	synchronized public void addTrapHost(I_SnmpTrapHost trapObj) {
		// Validation comes before any change, so an ignored host leaves both the list and the
		// stored string untouched.
		if (trapObj == null || trapObj.getAddress() == null || 
			trapObj.getAddress().length() <= 0) { 
			return;
		}

		// replace existing host with same address, in-place
		int cursor = indexOfTrapHost(trapObj.getAddress());
		// Removing and then inserting at the same index keeps the host's position, so the stored
		// order and the send order do not change.
		if (cursor >= 0) {
			trapHosts.remove(cursor);
			trapHosts.add(cursor, trapObj);		
		}
		else { // add new host
			trapHosts.add(trapObj);
		}
		// Rewrites the whole stored list on every add, including each add that loadTrapHosts makes
		// while replaying the stored string.
		saveTrapHosts();
	}    


	/**
	 * Creates a new I_SnmpTrapHost instance for use with this trap sender.
	 *
	 * @return Unintialized instance.
	 */
	public I_SnmpTrapHost createTrapHost() {
		return new SnmpTrapHostData();
	}    


	/**
	 * Removes the SnmpTrapHostData with the given address, if present, and
	 * saves the trap host list.
	 * @param  address IP address of trap host
	 */
	synchronized public void removeTrapHost(String address) {

		// A null or unknown address gives -1, so nothing is removed, but the list is still saved.
		int cursor = indexOfTrapHost(address);

		if (cursor >= 0) {
			trapHosts.remove(cursor);
		}
		saveTrapHosts();
	}



	/**
	 * Replaces host with a particular address with a supplied host. A 
	 * null or empty address is ignored. A null instance removes
	 * the named host.
	 * @param address The address indexing the host to replace.
	 * @param newHost The new host object, or null.
	 */
	synchronized public void replaceTrapHost(String address, I_SnmpTrapHost newHost) {
		// Both calls save the list. If newHost is null or has no address, addTrapHost returns
		// early and the removal stays in effect. A null address removes nothing, yet newHost is
		// still added.
		removeTrapHost(address);
		addTrapHost(newHost);
	}


	/**
	 *  Returns the trap host data directly as an array of
	 * I_SnmpTrapHost - NULL if the table is empty.
	 *  @return array of trap host data
	 */
	synchronized public I_SnmpTrapHost[] getTrapHosts() {
		if (trapHosts.size() == 0) {
			return null;
		}
		// easy way to make a new array
		SnmpTrapHostData[] gone = new SnmpTrapHostData[trapHosts.size()];
		// toArray fills the presized array and returns it, so the result holds the same host
		// objects that are in the list.
		return (SnmpTrapHostData[])trapHosts.toArray(gone);
	}  


	/**
	 * Returns a trap host data instance for the given address, or 
	 * null if the requested host is not found.
	 * @param  address IP address of the trap host to return.
	 * @return the requested host, or null.
	 */
	synchronized public I_SnmpTrapHost getTrapHost(String address) {
		SnmpTrapHostData trapObj = null;
		int cursor = indexOfTrapHost(address);
		if (cursor >= 0) {
			trapObj = (SnmpTrapHostData)trapHosts.get(cursor);
		}
		return trapObj;
	}



	/**
	 * Sends an enterprise trap. This trap is built from the supplied trap
	 * parameters. The trap is logged before it is sent.
	 *
	 * @param  trapID Predefined, standard SNMP codes for trap type
	 * @param  specificID Specific code for enterprise-specific traps
	 * @param  detail - additional details passed to trap
	 * @param  description - descriptive text passed to trap
	 * @return  A code indicating success or reason for failure.
	 */
	synchronized public int sendTrap(int trapID, int specificID, 
									 String detail, String description) {    
		// Records the trap under the request lock so the protected getters never see a
		// half-written trap; because the sender lock is also held, only one send runs at a time.
		synchronized (request) {
			request.kind = ENTERPRISE_SPECIFIC;
			request.genericType = trapID;
			request.specificType = specificID;
			request.detail = detail;
			request.description = description;
		}

		// The detail is logged before any packet goes out, so the log entry exists even if every
		// send then fails.
		log.logPair(53297159, (Object) null, (Object) detail);

		return sendToAllHosts(); // wrap it up and ship it out
	}



	/**
	 * Sends a generic trap identified by the type supplied. This should be one of 
	 * the generic trap constants of this class, from COLD_START to EGP_NEIGHBOR_LOSS.
	 *
	 * @param trapType The identifier for the generic trap to send.
	 * @return A code indicating success or reason for failure; 2 for a bad type.
	 */
	synchronized public int sendGenericTrap(int trapType) {

		// Accepts only 0..5. ENTERPRISE_SPECIFIC (6) and negative values return 2 without touching
		// request or sending anything; for example, sendGenericTrap(6) returns 2.
		if (trapType > EGP_LOSS_TYPE || trapType < COLD_START) {
			return 2;
		}

		synchronized(request) {
			request.kind = trapType;
			// clear the enterprise-specific fields
			request.genericType = 0;
			request.specificType = 0;
			// The null detail and description are never encoded for a generic trap, because
			// addCommonVarBinds runs only when kind is ENTERPRISE_SPECIFIC.
			request.detail = null;
			request.description = null;
		}

		if (trapType == AUTHENTICATION_FAILURE) {
			// The logged detail is a single space unless the listener reports the address of the
			// client behind the current request.
			String detail = " ";
			InetAddress client = 
				SnmpAgentService.getInstance().getListener().getClientAddress();
			if (client != null) {
				detail = client.toString();
			}
			log.logPair(53334020, (Object) null, (Object) detail);
		}
		else {
			log.logPair(53301255, (Object) null, (Object) new Integer(trapType));
		}
		return sendToAllHosts(); // wrap it up and ship it out
	}


	/**
	 * Sends request as trap to all trap hosts. NOT synchronized! (Currently, it is always called
	 * from other methods that are.) Returns 0 when the traps were handed out, 3 when
	 * there are no trap hosts and 5 when a trap could not be built.
	 */
	public int sendToAllHosts() {
		// Stays 3 only when the loop never runs. Any host sets it to 0, and a failed build raises
		// it to 5 afterwards. Example: two version-0 hosts and no local address give 5; two hosts
		// with good builds give 0.
		int status = 3; // no trap hosts

		byte[] trapBody = null;
		byte[] v1TrapBody = null;
		int sentv2 = 0;
		int sentv1 = 0; 


		Enumeration iterate = trapHosts.elements();
		SnmpTrapHostData trapHost = null;

		// Lazily encode the correct trap flavor
		while (iterate.hasMoreElements()) {
			status = 0;

			trapHost = (SnmpTrapHostData)iterate.nextElement();

			// Version-0 hosts get the enterprise-format message and all others get the standard
			// one. Each body is built the first time it is needed and reused for later hosts of
			// that format, so ten version-0 hosts cost one encoding.
			if (trapHost.getSNMPVersion() == 0) {
				if (trapBody == null) {
					trapBody = buildEnterpriseTrap(); 
				}
				if (trapBody != null) {
					// Send errors are logged inside sendPacket and never change status.
					sendPacket(trapBody, trapHost);   
				} else {
					// After a failed build the body stays null, so the build is tried again for
					// each later host of that format while the flag stays set.
					sentv2 = 1;
				}
			} else {
				if (v1TrapBody == null) {
					v1TrapBody = buildStandardTrap();
				}
				if (v1TrapBody != null) {
					sendPacket(v1TrapBody, trapHost);    
				} else {
					sentv1 = 1;
				}                        
			}
		} // while

		// Runs after every send attempt, even with no hosts or failed builds, so the count is
		// already the one the next trap will carry.
		synchronized (request) {
			++request.sendCount;
		}


		// Each build failure is logged once per format, after all hosts have been tried.
		if (sentv2 == 1) {
			log.logPair(53272580, (Object) null, (Object) localAddress);
			status = 5;    
		} 
		if (sentv1 == 1) {
			log.logObject(53276676, null);
			status = 5;    
		} 

		return status;

	}


	/**
	 * Encodes a trap PDU in the enterprise format (message version 0). For
	 * enterprise-specific traps the enterprise variable bindings are added.
	 *
	 * @return The binary-encoded enterprise trap, or null if this method fails
	 */
	private byte[] buildEnterpriseTrap() {
		SnmpPdu trapPDU = null; // allocate and fill in with lock on request
		Vector allVariables = new Vector();

		// The enterprise PDU takes the agent address, so without one the build returns null.
		if (localAddress == null) {
			return null;
		}

		synchronized (request) {
			int spec = 0;

			// Only enterprise-specific traps carry a specific code, clamped to 1..5; generic traps
			// use 0.
			if (request.kind == SnmpTrapSender.ENTERPRISE_SPECIFIC) {
				spec = clampRange(request.specificType);
			}

			// Uptime is read when the PDU is built, not when the trap was requested.
			trapPDU = new SnmpPdu(enterpriseOid, localAddress,
								  request.kind, spec, 
								  SnmpAgentService.getInstance().getUptime());

			if (request.kind == SnmpTrapSender.ENTERPRISE_SPECIFIC) {
				addCommonVarBinds(allVariables);
			}
		}
		trapPDU.setBindings(allVariables);

		// Message version 0 with the default community; encode() gives an encoded value whose own
		// encode() produces the bytes that are sent.
		SnmpMessage snmpTrap = new SnmpMessage(0, defaultCommunity, trapPDU);

		return snmpTrap.encode().encode();
	}

	/**
	 * Encodes a standard, non-enterprise trap PDU.
	 * @return The binary-encoded trap PDU, or null if this method fails.
	 */
	private byte[] buildStandardTrap() {
		SnmpPdu trapPDU = null; // allocate and fill in with lock on request
		Vector allVariables = new Vector();

		// sysUpTime is bound first and the trap OID second, the order SNMPv2 notifications
		// require.
		allVariables.add(new VarBind(sysUpTimeOid, 
									 new AsnValue(SnmpAgentService.getInstance().getUptime())));

		synchronized (request) {
			String trapString;

			// the trap OID is enterprise-based for enterprise traps,
			// otherwise derived from the standard trap prefix

			if (request.kind == ENTERPRISE_SPECIFIC) {
				int spec = clampRange(request.specificType);  
				// Example: specificType 9 is clamped to 5, giving enterpriseOid + ".0.5".
				trapString = enterpriseOid + ".0" + "." + spec;
			}
			else {
				// Generic kinds map to kind+1 under the standard trap prefix. Example: LINK_DOWN
				// (2) gives "1.3.6.1.6.3.1.1.5.3".
				trapString = trapOidPrefix + "." + (request.kind+1);
			}

			allVariables.add(new VarBind(
								 trapOidVarOid,
								 new AsnValue(new Oid(trapString))));

			if (request.kind == SnmpTrapSender.ENTERPRISE_SPECIFIC) {
				addCommonVarBinds(allVariables);
			}
		}

		// allocate the PDU
		trapPDU = new SnmpPdu(7, 
							  0, 0, 0);

		trapPDU.setBindings(allVariables);
		// Message version 1 with the same community; this is the body sent to hosts whose version
		// is not 0.
		SnmpMessage snmpTrap = new SnmpMessage(1, defaultCommunity, trapPDU);

		return snmpTrap.encode().encode();
	}




	// assumes the request instance has been locked
	private void addCommonVarBinds(Vector allVariables) {
		// The caller must hold the request lock. The binding order is genericType under
		// eventTypeOid, specificType, detail, description under genericTrapOid, send count, then
		// host name, each read from request at this moment.
		allVariables.add(new VarBind(eventTypeOid, 
									 new AsnValue(request.genericType)));

		allVariables.add(new VarBind(specificTrapOid, 
									 new AsnValue(request.specificType)));  

		allVariables.add(new VarBind(eventDetailOid, 
									 new AsnValue(request.detail)));

		allVariables.add(new VarBind(genericTrapOid, 
									 new AsnValue(request.description)));

		allVariables.add(new VarBind(sendCountOid, 
									 new AsnValue(request.sendCount)));

		allVariables.add(new VarBind(hostNameOid, 
									 new AsnValue(localHostName)));    
	}


	// Sends a trap to a particular host
	private void sendPacket(byte[] encoded, SnmpTrapHostData trapHost) {
		boolean success = false;

		// A new datagram socket is opened for each host and each trap. An IOException, including
		// an unresolvable host name, is logged with the host and not passed on.
		DatagramSocket sending = null;
		try {
			sending = new DatagramSocket();
			sending.send(new DatagramPacket(encoded, encoded.length, 
											InetAddress.getByName(trapHost.getAddress()), 
											trapHost.getPort()));
			success = true;
		}
		catch (IOException e){
			log.logPair(53268485, (Object) null, (Object) trapHost);
		}
		finally {
			if (sending != null) {
				sending.close();
			}
		}
	}    


	/**
	 * Clears the list, then splits the stored string on bracket characters. Example: "[a][b]"
	 * yields "a" and "b", each parsed by the SnmpTrapHostData constructor and added through
	 * addTrapHost, so a repeated address keeps the later entry in the earlier position. A missing
	 * value loads as the empty string and leaves the list empty.
	 */
	protected void loadTrapHosts() {
		String data;
		trapHosts.clear();
		data = config.getString(SnmpAgentConfig.trapHostsKey, 
								"");
		StringTokenizer myTokens = 
			new StringTokenizer(data, "[]");

		while (myTokens.hasMoreTokens()) {
			String newTrap = myTokens.nextToken();
			if (newTrap.length() > 0) {
				addTrapHost(new SnmpTrapHostData(newTrap));
			}
		}
	}


	/**
	 * Writes each host's toString output inside brackets, the form loadTrapHosts splits back; an
	 * empty list is stored as the empty string.
	 */
	private void saveTrapHosts() {
		StringBuffer list = new StringBuffer();

		// write each host enclosed in brackets
		for (int i = 0; i < trapHosts.size(); ++i) {
			SnmpTrapHostData trap = (SnmpTrapHostData)trapHosts.get(i);
			list.append('[');
			list.append(trap.toString());
			list.append(']');
		}
		config.setString(SnmpAgentConfig.trapHostsKey, list.toString());    
	}

	/**
	 * If not-null address is in trap hosts, returns its index
	 */    
	private int indexOfTrapHost(String address) {
		// Exact, case-sensitive match on the stored address; the first match wins.
		if (trapHosts == null || address == null) {
			return -1;
		}
		for (int i = 0; i < trapHosts.size(); ++i) {
			if (address.equals(((SnmpTrapHostData)trapHosts.get(i)).getAddress())) {
				return i;
			}
		}
		return -1;
	}


	// retrieves latest trap
	protected int getTrapType() {
		// These getters return the fields of the last recorded trap; after sendGenericTrap, detail
		// and description are null and both types are 0.
		synchronized (request) {
			return request.genericType;
		}
	}

	// retrieves latest specific
	protected int getSpecificType() {
		synchronized (request) {
			return request.specificType;
		}
	}


	// retrieves latest detail
	protected String getDetail() {
		synchronized (request) {
			return request.detail;
		}
	}

	// retrieves latest description
	protected String getDescription() {
		synchronized (request) {
			return request.description;
		}
	}


	// retrieves send count
	protected long getSendCount() {
		synchronized (request) {
			return request.sendCount;
		}
	}

	// retrieves localhost name of sending host
	protected String getLocalHostName() {
		return localHostName;
	}

	// limits a specific type to the range 1..5
	protected int clampRange(int inType) {
		// Example: 0 gives 1, 3 stays 3, and 7 gives 5.
		int specificType = inType;
		if (inType < 1) {
			specificType = 1;
		}
		if (inType > 5) {
			specificType = 5;
		}
		return specificType;
	}
}
