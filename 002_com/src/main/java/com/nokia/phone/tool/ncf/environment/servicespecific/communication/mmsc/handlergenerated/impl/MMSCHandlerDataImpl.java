/*
 * Represents the MMSCHandlerData root element, adding that element name in the empty namespace on
 * top of the content of MMSCHandlerDataTypeImpl. Serialising wraps the base type's namespace
 * declarations, attributes and body inside a start and end tag for that name. Unmarshalling runs
 * the nested state machine, which consumes the start tag, hands content to a base-type handler for
 * the same object, then consumes the matching end tag and returns control to the parent. The
 * primary interface class and the validation grammar are loaded lazily and cached in static fields
 * shared by all instances.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.handlergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.handlergenerated.MMSCHandlerData;
import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MMSCHandlerDataImpl extends MMSCHandlerDataTypeImpl implements
		MMSCHandlerData, JAXBObject,
		RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject {
	public static final Class version = JAXBVersion.class;
	private static Grammar schemaFragment;
	static Class primaryInterfaceClass;

	/**
	 * Together with the next method, gives the element's qualified name: empty namespace, local
	 * name MMSCHandlerData.
	 */
	public String ____jaxb_ri____getNamespaceURI() {
		return "";
	}

	public String ____jaxb_ri____getLocalName() {
		return "MMSCHandlerData";
	}

	/**
	 * Resolves the interface on first use and caches it in the static field; a missing class
	 * surfaces as NoClassDefFoundError rather than a checked exception.
	 */
	private static final Class PRIMARY_INTERFACE_CLASS() {
		if ((primaryInterfaceClass) == null) {
			try {
				primaryInterfaceClass = Class
						.forName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.handlergenerated.MMSCHandlerData");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		return primaryInterfaceClass;
	}

	public UnmarshallingEventHandler createUnmarshaller(
			UnmarshallingContext context) {
		return new MMSCHandlerDataImpl.Unmarshaller(this, context);
	}

	/**
	 * The order matters: namespace declarations, then attributes, then content, each phase closed
	 * before the next begins. The super calls are used because this class's own serializeURIs and
	 * serializeAttributes are empty, so the base type supplies the element's namespaces and
	 * attributes.
	 */
	public void serializeElementBody(XMLSerializer context)
			throws SAXException {
		context.startElement("", "MMSCHandlerData");
		super.serializeURIs(context);
		context.endNamespaceDecls();
		super.serializeAttributes(context);
		context.endAttributes();
		super.serializeElementBody(context);
		context.endElement();
	}

	/**
	 * Empty because the element writes its attributes inside serializeElementBody, after opening
	 * its own start tag.
	 */
	public void serializeAttributes(XMLSerializer context)
			throws SAXException {
	}

	/**
	 * Writes the same complete element as serializeElementBody.
	 */
	public void serializeAttributeBody(XMLSerializer context)
			throws SAXException {
		context.startElement("", "MMSCHandlerData");
		super.serializeURIs(context);
		context.endNamespaceDecls();
		super.serializeAttributes(context);
		context.endAttributes();
		super.serializeElementBody(context);
		context.endElement();
	}

	public void serializeURIs(XMLSerializer context) throws SAXException {
	}

	public Class getPrimaryInterface() {
		if ((primaryInterfaceClass) == null) {
			try {
				primaryInterfaceClass = Class
						.forName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.handlergenerated.MMSCHandlerData");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		return primaryInterfaceClass;
	}

	/**
	 * Builds the schema fragment once, stores it in the shared static field, and wraps it in a
	 * fresh declaration on every call.
	 */
	public DocumentDeclaration createRawValidator() {
		if (schemaFragment == null) {
			schemaFragment = SchemaDeserializer.deserialize("");
		}
		return new REDocumentDeclaration(schemaFragment);
	}

	/**
	 * State machine: 0 = before the MMSCHandlerData start tag, 1 = inside it
	 * (content delegated to the base type), 2 = waiting for the end tag,
	 * 3 = done.
	 */
	public static class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {
		final MMSCHandlerDataImpl impl;

		public Unmarshaller(
				MMSCHandlerDataImpl impl,
				UnmarshallingContext context) {
			super(context, "----");
			this.impl = impl;
		}

		protected Unmarshaller(
				MMSCHandlerDataImpl impl,
				UnmarshallingContext context, int startState) {
			this(impl, context);
			// Starts the machine at the given state instead of at the start tag.
			state = startState;
		}

		public Object owner() {
			return impl;
		}

		public void enterElement(String ___uri, String ___local,
				String ___qname, Attributes __atts) throws SAXException {
			MMSCHandlerDataTypeImpl.Unmarshaller child;
			switch (state) {
			case 0:
				if (("MMSCHandlerData" == ___local) && ("" == ___uri)) {
					// The start tag's attributes are pushed so the content handler can read them;
					// the matching pop happens when the end tag arrives in state 2.
					context.pushAttributes(__atts, false);
					state = 1;
				} else {
					super.enterElement(___uri, ___local, ___qname, __atts);
				}
				return;
			case 1:
				// Any event in state 1 spawns a base-type handler for the same object with 2 as
				// the state to continue in. That handler hands every event straight back, so the
				// same event is then seen here in state 2.
				child = new MMSCHandlerDataTypeImpl.Unmarshaller(
						impl, context);
				spawnHandlerFromEnterElement(child, 2, ___uri, ___local, ___qname,
						__atts);
				return;
			case 3:
				revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
				return;
			}
			super.enterElement(___uri, ___local, ___qname, __atts);
		}

		public void leaveElement(String ___uri, String ___local,
				String ___qname) throws SAXException {
			switch (state) {
			case 1:
				// An end tag right after the start tag, an empty element, goes through the same
				// base-type handler, which passes it back so state 2 can match it.
				spawnHandlerFromLeaveElement(
						(new MMSCHandlerDataTypeImpl.Unmarshaller(
								impl, context)), 2, ___uri, ___local,
								___qname);
				return;
			case 2:
				if (("MMSCHandlerData" == ___local) && ("" == ___uri)) {
					context.popAttributes();
					state = 3;
					return;
				}
				// An end tag with any other name in state 2 falls through to the base class
				// handling below.
				break;
			case 3:
				// Once the element is closed, further events belong to the enclosing handler.
				revertToParentFromLeaveElement(___uri, ___local, ___qname);
				return;
			}
			super.leaveElement(___uri, ___local, ___qname);
		}

		public void enterAttribute(String ___uri, String ___local,
				String ___qname) throws SAXException {
			switch (state) {
			case 1:
				spawnHandlerFromEnterAttribute(
						(new MMSCHandlerDataTypeImpl.Unmarshaller(
								impl, context)), 2, ___uri, ___local, ___qname);
				return;
			case 3:
				revertToParentFromEnterAttribute(___uri, ___local, ___qname);
				return;
			}
			super.enterAttribute(___uri, ___local, ___qname);
		}

		public void leaveAttribute(String ___uri, String ___local,
				String ___qname) throws SAXException {
			switch (state) {
			case 1:
				spawnHandlerFromLeaveAttribute(
						(new MMSCHandlerDataTypeImpl.Unmarshaller(
								impl, context)), 2, ___uri, ___local, ___qname);
				return;
			case 3:
				revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
				return;
			}
			super.leaveAttribute(___uri, ___local, ___qname);
		}

		public void handleText(String value) throws SAXException {
			try {
				switch (state) {
				case 1:
					spawnHandlerFromText(
							(new MMSCHandlerDataTypeImpl.Unmarshaller(
									impl, context)), 2, value);
					return;
				case 3:
					revertToParentFromText(value);
					return;
				}
			} catch (RuntimeException e) {
				// A RuntimeException raised while handling text is passed to the base class's text
				// error handling instead of propagating.
				handleUnexpectedTextException(value, e);
			}
		}

	}

}
