/*
 * Wraps a PDU with the SNMP version and community string and converts the whole message to and
 * from a three-element AsnValue sequence, handing the PDU part to SnmpPdu.encode() and
 * SnmpPdu.decode().
 */
package com.nokia.wap.serverimpl.admin.snmpagent.codec;

import java.util.Vector;

/**
 * SNMPMessage class.  Represents a single SNMP message, which contains
 * the SNMP version, community string, and the main data element (SNMPPdu).
 * <br><br>
 * The class also is used to instantiate new SnmpMessage objects.
 *
 */
public class SnmpMessage {
    public static final int TYPE_INTEGER = 0;
    public static final int TYPE_STRING = 1;
	public int version;
	public SnmpPdu pdu = null;
	public String community = null;

/**
 * Create a New SNMP Message.
 *
 * @param version	the SNMP version
 * @param community	the community string
 * @param pdu	the main data for the message
 */
public SnmpMessage(int version, String community, SnmpPdu pdu) {
	this.version = version;
	this.community = community;
	this.pdu = pdu;
}

/**
 * Decode an SNMP Message.
 *
 * @param encoding	the ASNValue to decode
 * @exception AsnException if the value cannot be decoded
 *
 * @return	a new SNMP message object
 */
public static SnmpMessage decode(AsnValue encoding) throws AsnException {
	if (encoding.getValue() instanceof Vector) {
		Vector wrappers = (Vector)(encoding.getValue());
		try {
			// Elements are read by position: version, community, PDU. Fewer than three makes
			// elementAt throw, which is caught and reported as the AsnException below, while an
			// AsnException from SnmpPdu.decode propagates unchanged.
			AsnValue version = (AsnValue)wrappers.elementAt(0);
			AsnValue community = (AsnValue)wrappers.elementAt(1);
			AsnValue pdu = (AsnValue)wrappers.elementAt(2);
			return new SnmpMessage(version.asInt(), community.asString(), SnmpPdu.decode(pdu));
		} catch (ArrayIndexOutOfBoundsException e) {}
	}

	throw new AsnException();
}

/**
 * Encode this message as a sequence of version, community and PDU.
 */
public AsnValue encode() {
	// pdu must be set or pdu.encode() throws NullPointerException; the element order matches what
	// decode() reads back.
	AsnValue[] vals = {
		new AsnValue(version),
		new AsnValue(community),
		pdu.encode()
		};

	return new AsnValue(vals);
}
}
