package com.nokia.wap.serverimpl.admin.snmpagent;

import com.nokia.wap.serverimpl.admin.snmpagent.codec.AsnValue;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.Oid;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.SnmpPdu;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.VarBind;

import java.util.Vector;

/**
 * Takes an SNMP PDU, performs the requested work for each VarBind, and
 * returns the resulting response SnmpPdu.
 */

public class PduProcessor {

	/**
	 * A response must fit into one UDP datagram (at most 65535 bytes), and every
	 * encoded VarBind takes at least seven bytes, so no response can carry more
	 * VarBinds than this.
	 */
	private static final int MAX_RESPONSE_BINDINGS = 65535 / 7;

	private MibTree dispatcher = null;
	private SnmpPdu currentPdu = null;
	private int index = 0;
	@SuppressWarnings("unused")
	private int position = 0;

	private Vector responses = null;

	/**
	 * Construct the object used for the sub-parts of the MIB.
	 */
	public PduProcessor() {
		this.dispatcher = new MibTree();
	}

	/**
	 * Performs the requested operation of the supplied SnmpPdu, for GetRequest,
	 * GetNextRequest, SetRequest and GetBulk.
	 * 
	 * Take each varbind in turn, find the MIB node that we want to handle it, call
	 * the node to modify/create the varbind as appropriate. Return the SnmpPdu with
	 * the modified varbinds.
	 * 
	 * @param pdu_
	 *            The input SnmpPdu.
	 * @return The SnmpPdu with altered varbinds as appropriate.
	 */

	protected SnmpPdu process(SnmpPdu pdu_) {

		currentPdu = pdu_;
		VarBind nextVarBind = null;

		responses = new Vector();

		Vector originalPdu_ = pdu_.bindings; // kept to return the original bindings on error

		try {
			if (currentPdu.kind == 5) {
				processGetBulk();
			} else {
				processGetRequests(); // gets, getnexts, setrequests
			}

			if (currentPdu.kind != 3) {
				// don't set for setrequest
				currentPdu.setBindings(responses);
			}

		} catch (SnmpErrorCodeException e) {
			currentPdu.errorIndex = index;
			currentPdu.errorStatus = e.getErrorCode();
		}

		// For version 1 requests, if an error occurred, we return a PDU that contains
		// the original list of variables and values in the received message, as well
		// as the error status and index.

		int errorIndex = 0; // be careful - this starts at 1
		if (SnmpAgentService.getInstance().getListener().getRequestType() == 0) {

			if (currentPdu.errorStatus > 5) {
				currentPdu.errorStatus = 5;
			}

			for (index = 1; index <= currentPdu.bindings.size(); index++) {
				nextVarBind = (VarBind) currentPdu.bindings.elementAt(index - 1);
				if (nextVarBind != null) {
					if (nextVarBind.value.getTagClass() == 2) {
						errorIndex = index;
						currentPdu.errorIndex = errorIndex;
						currentPdu.errorStatus = 2;
						break;
					}
				}
			}

			if (currentPdu.errorStatus > 0) {
				currentPdu.bindings = originalPdu_;
			}

		}

		SnmpPdu thePdu = new SnmpPdu(2, currentPdu.requestId, currentPdu.errorStatus,
				currentPdu.errorIndex);

		thePdu.setBindings(currentPdu.bindings);

		// let the nodes drop data cached for this request
		dispatcher.initNodes();

		return thePdu;

	}

	/**
	 * Validates the correctness of varbinds to be set. Throws an exception if a
	 * problem occurs.
	 * 
	 */
	private void validateVarbinds() throws SnmpErrorCodeException {

		VarBind nextVarBind = null;

		// SET requests
		// first validate data - throw an exception if any error

		for (index = 1; index <= currentPdu.bindings.size(); index++) {

			nextVarBind = (VarBind) currentPdu.bindings.elementAt(index - 1);
			dispatcher.setValueWritable(nextVarBind);
		}
	}

	/**
	 * Process a GetRequest, Getnext or SetRequest PDU.
	 * 
	 * If set request, validate the input parts of the set first.
	 */

	private void processGetRequests() throws SnmpErrorCodeException {

		VarBind temp = null;
		VarBind nextVarBind = null;
		VarBind vBind = null;

		if (currentPdu.kind == 3) {
			validateVarbinds();
		}

		for (index = 1; index <= currentPdu.bindings.size(); index++) {

			nextVarBind = (VarBind) currentPdu.bindings.elementAt(index - 1);
			temp = null;
			switch (currentPdu.kind) {

			case 0: // get
				vBind = new VarBind(nextVarBind.name, new AsnValue());
				temp = dispatcher.getValue(vBind);
				responses.add(temp);
				break;

			case 1: // get next
				vBind = nextVarbind(nextVarBind);

				responses.add(dispatcher.getNext(vBind));
				break;

			case 3: // set
				dispatcher.setValue(nextVarBind);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Process a GetBulk PDU.
	 */

	private void processGetBulk() throws SnmpErrorCodeException {

		VarBind nextVarBind = null;
		VarBind vBind = null;

		if (currentPdu.errorStatus < 0) {
			currentPdu.errorStatus = 0;
		}

		if (currentPdu.errorIndex < 0) {
			currentPdu.errorIndex = 0;
		}

		int nonRepeaters = currentPdu.errorStatus;
		int maxRepetitions = currentPdu.errorIndex;

		currentPdu.errorStatus = 0;
		currentPdu.errorIndex = 0;

		for (index = 1; index <= currentPdu.bindings.size(); index++) {

			nextVarBind = (VarBind) currentPdu.bindings.elementAt(index - 1);
			// for bulk, if index <= non-repeaters, then same
			// as getnextrequests, otherwise, must iterate through "repetitions"
			// number of getnextrequests.
			if (index > nonRepeaters) {
				vBind = nextVarbind(nextVarBind);

				// now repeat for "repetitions" number of times, as long as the
				// response can still be sent in one datagram
				//
				for (int i = 0; i < maxRepetitions && responses.size() < MAX_RESPONSE_BINDINGS; i++) {
					responses.add(dispatcher.getNext(vBind));
					vBind = nextVarbind(vBind);
				}
			} else {
				responses.add(dispatcher.getNext(nextVarBind));
			}
		}
	}

	/**
	 * Given a VarBind, return the next varbind (for getnextrequests and
	 * getbulkrequests).
	 * 
	 * @param nextVarBind_
	 *            The VarBind whose next varbind (node name) is required.
	 * @return the next VarBind
	 */
	protected VarBind nextVarbind(VarBind nextVarBind_) {

		VarBind tmp = null;
		Oid vBindOid = (Oid) nextVarBind_.name.getValue();
		Oid newVbindOid = vBindOid.copy();

		tmp = new VarBind(new AsnValue(newVbindOid), new AsnValue());

		return tmp;
	}
}
