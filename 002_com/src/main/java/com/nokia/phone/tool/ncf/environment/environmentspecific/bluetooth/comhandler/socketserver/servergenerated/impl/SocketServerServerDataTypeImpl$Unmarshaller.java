/*
 * Parses one SocketPort element with no namespace into the _SocketPort field of its owning
 * SocketServerServerDataTypeImpl, using a small state machine driven by the UnmarshallingContext
 * callbacks. State 0 waits for the start tag, state 1 expects its text, state 2 expects the end
 * tag, and state 3 means the element is done, so every later event is handed back to the parent
 * handler. Events that do not fit the current state fall through to the superclass handlers.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.impl;

import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SocketServerServerDataTypeImpl$Unmarshaller extends AbstractUnmarshallingEventHandlerImpl{

	/**
	 * Object being filled: owner() returns it and eatText0 writes its _SocketPort.
	 */
	private final SocketServerServerDataTypeImpl SocketServerXml;

	public SocketServerServerDataTypeImpl$Unmarshaller(
			SocketServerServerDataTypeImpl SocketServerXml, UnmarshallingContext context) {
		super(context, "----");
		this.SocketServerXml = SocketServerXml;
	}

	/**
	 * Lets a caller start part-way through the state machine; for example, startState 3 sends the
	 * next event straight to the parent.
	 */
	protected SocketServerServerDataTypeImpl$Unmarshaller(
			SocketServerServerDataTypeImpl SocketServerXml, UnmarshallingContext context,
			int startState) {
		this(SocketServerXml, context);
		state = startState;
	}

	public Object owner() {
		return SocketServerXml;
	}

	public void enterElement(String ___uri, String ___local, String ___qname,
			Attributes __atts) throws SAXException {
		// The value is 1 only for local name SocketPort with an empty namespace URI; in state 0
		// any other element goes to the superclass.
		int action0 = ((___local == ("SocketPort")) && (___uri == ("")) ? 1 : 0);
		switch (state) {
			case 0 :
				if (action0 == 1) {
					// Each push here is paired with the pop in leaveElement when state 2 sees the
					// matching end tag.
					context.pushAttributes(__atts, true);
					state = 1;
				} else {
					super.enterElement(___uri, ___local, ___qname, __atts);
				}
				break;
			case 3 :
				revertToParentFromEnterElement(___uri, ___local, ___qname,
						__atts);
				break;
			default :
				super.enterElement(___uri, ___local, ___qname, __atts);
				break;
		}
	}

	public void leaveElement(String ___uri, String ___local, String ___qname)
			throws SAXException {
		int action0 = ((___local == ("SocketPort")) && (___uri == ("")) ? 1 : 0);
		switch (state) {
			case 2 :
				if (action0 == 1) {
					context.popAttributes();
					state = 3;
				} else {
					super.leaveElement(___uri, ___local, ___qname);
				}
				break;
			case 3 :
				revertToParentFromLeaveElement(___uri, ___local, ___qname);
				break;
			default :
				super.leaveElement(___uri, ___local, ___qname);
				break;
		}
	}

	public void enterAttribute(String ___uri, String ___local, String ___qname)
			throws SAXException {
		switch (state) {
			case 3 :
				revertToParentFromEnterAttribute(___uri, ___local, ___qname);
				break;
			default :
				super.enterAttribute(___uri, ___local, ___qname);
				break;
		}
	}

	public void leaveAttribute(String ___uri, String ___local, String ___qname)
			throws SAXException {
		switch (state) {
			case 3 :
				revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
				break;
			default :
				super.leaveAttribute(___uri, ___local, ___qname);
				break;
		}
	}

	public void handleText(String value) throws SAXException {
		try {
			// Text arriving in state 0 or 2 matches no case and is dropped without error.
			switch (state) {
				case 1 :
					eatText0(value);
					state = 2;
					break;
				case 3 :
					revertToParentFromText(value);
					break;
			}
		} catch (RuntimeException e) {
			handleUnexpectedTextException(value, e);
		}
	}

	private void eatText0(String value) throws SAXException {
		try {
			SocketServerXml._SocketPort = value;
		} catch (Exception e) {
			handleParseConversionException(e);
		}
	}

}
