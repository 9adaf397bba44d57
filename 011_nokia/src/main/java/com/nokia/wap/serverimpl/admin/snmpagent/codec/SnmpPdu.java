/*
 * Models one SNMP PDU and converts it to and from the AsnValue tree used by the codec. encode()
 * builds a constructed value tagged with the kind, and the static decode() and decodeBindings()
 * rebuild a PDU from such a tree. The bindings must be set through setBindings before encode(),
 * which reads them. The trap constructor sets kind to 4, and encode() tests that same number to
 * pick the trap field layout, which carries the agent name, address and time stamp. decode() reads
 * only the four-field layout.
 */
package com.nokia.wap.serverimpl.admin.snmpagent.codec;

import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Vector;

/**
 * SNMPPdu class.  Represents the main data element in an SNMP message.
 * Each PDU has a kind and contains a list of VarBinds that represent
 * the important data.
 * <br><br>
 * This class also contains useful methods to encode and decode SnmpPdu and
 * VarBind objects.
 *
 */
public class SnmpPdu {
    /** PDU Kinds. */
    public static final int KIND_REQUEST = 0;
    public static final int KIND_RESPONSE = 1;
    public static final int KIND_TRAP = 2;
    public static final int KIND_SET = 3;
    public static final int KIND_GET_NEXT = 4;
    public static final int KIND_BULK = 5;
    public static final int KIND_INFORM = 6;
    public static final int KIND_REPORT = 7;

    /** Access types. */
    public static final int ACCESS_READ = 0;
    public static final int ACCESS_WRITE = 1;
    public static final int ACCESS_NONE = 2;

    /** Value types. */
    public static final int VAL_BYTE = 0;
    public static final int VAL_CHAR = 1;
    public static final int VAL_LONG = 2;
    public static final int VAL_VOID = 3;
    public static final int VAL_NULL = 4;
    public static final int VAL_SHORT = 5;
    public static final int VAL_FLOAT = 6;
    public static final int VAL_ENUM = 7;
    public static final int VAL_FOR = 8;
    public static final int VAL_INT_ARRAY = 9;
    public static final int VAL_VECTOR = 10;
    public static final int VAL_KEY = 11;
    public static final int VAL_TIME = 12;
    public static final int VAL_UNIT = 13;
    public static final int VAL_DOUBLE = 14;
    public static final int VAL_ZONE = 15;
    public static final int VAL_EXT = 16;
    public static final int VAL_LIST = 17;
    public static final int VAL_DATA = 18;


    /** Error Status. */
    public static final int ERROR_NONE = 0;
    public static final int ERROR_TOO_BIG = 1;
    public static final int ERROR_NO_SUCH_NAME = 2;
    public static final int ERROR_BAD_VALUE = 3;
    public static final int ERROR_READ_ONLY = 4;
    public static final int ERROR_GEN = 5;
    public static final int ERROR_NO_ACCESS = 6;

    /** The request ID. */
    public int requestId;
    /** The error status. */
    public int errorStatus = ERROR_NONE;
    /** The error index. */
    public int errorIndex = 0;
    /** The kind of the PDU */
    public int kind;
    /** The list of VarBinds */
    public Vector bindings;

    // these used only for TRAP PDU
    private String agentName = null;
    /**
     * Read only by encode() when kind is 4; they stay null for PDUs built by the other
     * constructor.
     */
    private InetAddress agentAddress = null;

    /**
     * Create a new PDU.
     *
     * @param	kind		the kind of the PDU
     * @param	requestId	the request ID
     * @param	errorStatus		the error status
     * @param	errorIndex		the error index
     */
    public SnmpPdu(int kind, int requestId, int errorStatus, int errorIndex) {
        this.kind = kind;
        this.requestId = requestId;
        this.errorStatus = errorStatus;
        this.errorIndex = errorIndex;
    }

    /**
     * Create a new Trap PDU.
     *
     * @param	agentName	the agent name
     * @param	agentAddress	the agent address
     * @param	errorStatus		the error status
     * @param	errorIndex		the error index
     * @param	timeStamp		the time stamp, stored as the request ID
     */
    public SnmpPdu(String agentName, InetAddress agentAddress, int errorStatus, int errorIndex, long timeStamp) {
        // kind 4 is the trap PDU
        this.kind = 4;
        this.agentName = agentName;
        this.agentAddress = agentAddress;
        this.errorStatus = errorStatus;
        this.errorIndex = errorIndex;
        // The cast keeps only the low 32 bits of the time stamp, and encode() widens it back to
        // long for the counter, so only time stamps that fit in an int come back unchanged.
        this.requestId = (int)timeStamp;
    }

    /**
     * Set the bindings vector.
     *
     * @param	bindings	the bindings vector
     */
    public void setBindings(Vector bindings) {
        this.bindings = bindings;
    }

    /**
     * Create a value with the given tag number and no content.
     */
	public static AsnValue encodeTag( int tagNumber ) {
		int fullTag = AsnValue.makeTag( 2, tagNumber );
		return new AsnValue( fullTag, null );
	}



/**
 * Encode this PDU.  Wraps up all encoding of sub-components.
 */
public AsnValue encode() {
	// The PDU kind becomes the tag number, which decode() later reads back with getTagNumber() to
	// restore the kind.
	int typeTag = AsnValue.constructedTag(2, kind );

	// encode the binding list
	AsnValue[] bindings_array = new AsnValue[bindings.size()];
	// Each VarBind becomes its own sequence, in list order. bindings must be non-null here or
	// size() throws NullPointerException, so setBindings has to run first.
	for (int i=0; i<bindings_array.length; i++) {
		bindings_array[i] = ((VarBind)bindings.elementAt(i)).toSequence();
	}

	// Trap layout has six fields, and the time stamp held in requestId is emitted as a counter
	// where the request ID would otherwise go.
	if (kind == 4) {
		AsnValue[] vals = {
			new AsnValue( new Oid(agentName)),
			AsnValue.ofIpAddress(agentAddress),
			new AsnValue(errorStatus),
			new AsnValue(errorIndex),
			AsnValue.ofCounter((long)requestId),	// the time stamp
			new AsnValue(bindings_array)
		};
		return new AsnValue(typeTag, vals);

	} else {
		// Every other kind uses the four-field layout that decode() expects: request ID, error
		// status, error index, binding list.
		AsnValue[] vals = {
			new AsnValue(requestId),
			new AsnValue(errorStatus),
			new AsnValue(errorIndex),
			new AsnValue(bindings_array)
		};
		return new AsnValue(typeTag, vals);
	}
}

/**
 * Decode an existing PDU.
 *
 * @param encoding the AsnValue of the PDU
 * @exception AsnException if the value cannot be decoded
 *
 * @return	the decoded SNMP PDU
 */
public static SnmpPdu decode(AsnValue encoding) throws AsnException {
	try {
		// A value that is not a Vector skips the block and reaches the AsnException below.
		if (encoding.value instanceof Vector) {
			Vector wrappers = (Vector)encoding.value;
			// Fields are read by position. A list shorter than four makes elementAt throw
			// ArrayIndexOutOfBoundsException, which is caught below and reported as AsnException,
			// and extra elements are ignored.
			AsnValue requestId = (AsnValue)wrappers.elementAt(0);
			AsnValue errorStatus = (AsnValue)wrappers.elementAt(1);
			AsnValue errorIndex = (AsnValue)wrappers.elementAt(2);
			AsnValue bindings = (AsnValue)wrappers.elementAt(3);

			// The tag number of the outer value becomes the kind, the reverse of the
			// constructedTag call in encode().
			SnmpPdu pdu = new SnmpPdu(encoding.getTagNumber(),
				requestId.asInt(),
				errorStatus.asInt(),
				errorIndex.asInt());
			pdu.setBindings(decodeBindings(bindings));

			return pdu;
		}
	} catch (ArrayIndexOutOfBoundsException e) {
		// fallthrough - if the vector index is out of bounds then it's a bad PDU
	}

	throw new AsnException();
}

/**
 * Decode the Value Bindings (VarBinds) from a PDU.
 *
 * @param encoding	the AsnValue of the binding list
 *
 * @return	a vector containing each VarBind
 */
public static Vector decodeBindings(AsnValue encoding) {
	// The binding list value must be a Vector of AsnValues whose own values are Vectors; anything
	// else throws ClassCastException, which decode() does not catch.
	Vector wrappers = (Vector)encoding.getValue();
	Vector bindings = new Vector();

	// Order is kept, so binding i in the result is binding i in the encoding, and an empty list
	// gives an empty Vector.
	for (Enumeration e = wrappers.elements() ; e.hasMoreElements() ;) {
		AsnValue binding = (AsnValue)e.nextElement();
		bindings.addElement(new VarBind((Vector)binding.getValue()));
	}

	return bindings;
}
}
