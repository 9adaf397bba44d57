/*
 * Reads and writes an IntegratedProduct element with an empty namespace URI, and leaves all of its
 * content to the base type. Writing opens the element, lets the base type emit namespace
 * declarations, attributes and body, then closes it. This class's own serializeURIs and
 * serializeAttributes are empty, so an enclosing writer adds nothing outside the element. Reading
 * is a state machine: state 0 waits for the start tag, state 1 hands a CategoryPath child to the
 * base type's unmarshaller, state 2 waits for the end tag, and state 3 passes every later event
 * back to the parent handler.
 */
package com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl;

/**
 * Implementation of <tt>IntegratedProduct</tt> element.
 */
public class IntegratedProductImpl
    extends com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.IntegratedProductTypeImpl
    implements com.nokia.phone.tool.ncf.environment.registry.listgenerated.IntegratedProduct, com.sun.xml.bind.JAXBObject, com.sun.xml.bind.RIElement, com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject, com.nokia.phone.tool.ncf.util.runtime.XMLSerializable, com.nokia.phone.tool.ncf.util.runtime.ValidatableObject
{

	/** jaxb internal version identification. */
	public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.JAXBVersion.class);

	// Implementation of com.sun.xml.bind.RIElement#____jaxb_ri____getNamespaceURI()
	public java.lang.String ____jaxb_ri____getNamespaceURI() { return ""; }

	// Implementation of com.sun.xml.bind.RIElement#____jaxb_ri____getLocalName()
	public java.lang.String ____jaxb_ri____getLocalName() { return "IntegratedProduct"; }

	/** Creates the unmarshaller for this element.  */
	public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller( com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
		return new IntegratedProductImpl.Unmarshaller( this, context);
	}

	/** Serializes this element, wrapping the content of the base type.  */
	public void serializeElementBody( com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context) throws org.xml.sax.SAXException {
		// The name and empty namespace match what the unmarshaller accepts in state 0, so written
		// output can be read back.
		context.startElement( "", "IntegratedProduct");

		// The order matters: namespace declarations are closed before attributes, and attributes
		// before child content, which is the event sequence the serializer expects.
		super.serializeURIs(context);
		context.endNamespaceDecls();
		super.serializeAttributes(context);
		context.endAttributes();
		// This must call the superclass version, because calling this class's own
		// serializeElementBody here would recurse without end.
		super.serializeElementBody(context);
		context.endElement();
	}

	/** Attributes are written inside the element body.  */
	public void serializeAttributes( com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context) throws org.xml.sax.SAXException {
	}

	/** Serializes this element, wrapping the content of the base type.  */
	public void serializeAttributeBody( com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context) throws org.xml.sax.SAXException {
		// This writes the same complete element as serializeElementBody, including start tag,
		// attributes, body and end tag.
		context.startElement( "", "IntegratedProduct");

		super.serializeURIs(context);
		context.endNamespaceDecls();
		super.serializeAttributes(context);
		context.endAttributes();
		super.serializeElementBody(context);
		context.endElement();
	}

	/** Namespace URIs are declared inside the element body.  */
	public void serializeURIs( com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context) throws org.xml.sax.SAXException {
	}

	/**
	 * Returns a Class object which represents the primary interface
	 * implemented by this object.
	 */
	public java.lang.Class getPrimaryInterface() {
		return PRIMARY_INTERFACE_CLASS();
	}

	/** Returns a Class object which represents the primary interface implemented by this class.  */
	private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
		return (com.nokia.phone.tool.ncf.environment.registry.listgenerated.IntegratedProduct.class);
	}

	/**
	 * Creates a raw validator for this element.
	 */
	public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
		// The grammar is built on the first call and kept in a static field, so later calls reuse
		// it.
		if(schemaFragment==null) schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
		return  new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
	}
	private static com.sun.msv.grammar.Grammar schemaFragment;

	/** Unmarshaller implementation.  */
	public static class Unmarshaller extends com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl {
		public Unmarshaller( IntegratedProductImpl owner, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
			super(context,"----");
			this.owner = owner;
		}

		protected Unmarshaller( IntegratedProductImpl owner, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context, int startState) {
			this( owner, context);
			// This replaces the state left by the other constructor, so the handler can resume
			// partway through the element.
			state = startState;
		}

		public java.lang.Object owner() { return owner; }
		private final IntegratedProductImpl owner;
		public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
			throws org.xml.sax.SAXException {
			switch(state) {
			case 0 :
				// The attributes stay pushed while the element is open and are popped again in
				// state 2 of leaveElement.
				if ( ___local == "IntegratedProduct" &&  ___uri == "") { context.pushAttributes(__atts,false);  state =1;  return;  }
				break;
			case 1 :
				// the base type's content is handled by its own unmarshaller
				if ( ___local == "CategoryPath" &&  ___uri == "") { spawnHandlerFromEnterElement(new IntegratedProductTypeImpl.Unmarshaller( owner, context), 2, ___uri, ___local, ___qname, __atts);  return;  }
				// Any other child in state 1 falls through to the superclass handler below.
				break;
			case 3 :
				// After the end tag, events belong to the enclosing element, so control returns to
				// the parent handler.
				revertToParentFromEnterElement( ___uri, ___local, ___qname, __atts);
				return;
			} // switch (state)
			// Events that no case accepts go to the superclass handler.
			super.enterElement( ___uri, ___local, ___qname, __atts);
		}
		public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
			throws org.xml.sax.SAXException {
			switch(state) {
			case 2 :
				// This is reached after the base type's unmarshaller returns control with 2 as the
				// next state.
				if(  ___local =="IntegratedProduct" &&
					 ___uri == "") { context.popAttributes();  state =3;  return;  }
				break;
			case 3 :
				revertToParentFromLeaveElement( ___uri, ___local, ___qname);
				return;
			} // switch (state)
			super.leaveElement( ___uri, ___local, ___qname);
		}
		public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
			throws org.xml.sax.SAXException {
			switch(state) {
			case 3 :
				revertToParentFromEnterAttribute( ___uri, ___local, ___qname);
				return;
			// In states 0 to 2, attributes are not expected here and go to the superclass handler.
			default : super.enterAttribute( ___uri, ___local, ___qname);  return;
			} // switch (state)
		}
		public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
			throws org.xml.sax.SAXException {
			switch(state) {
			case 3 :
				revertToParentFromLeaveAttribute( ___uri, ___local, ___qname);
				return;
			default : super.leaveAttribute( ___uri, ___local, ___qname);  return;
			} // switch (state)
		}
		public void handleText(java.lang.String value)
			throws org.xml.sax.SAXException {
			try {
			switch(state) {
			case 3 :
				// In states other than 3, no case matches and the text is dropped without effect.
				revertToParentFromText( value);
				return;
			} // switch (state)
			} catch ( java.lang.RuntimeException e) {
				// A runtime exception raised while handing text back is reported together with the
				// text that caused it.
				handleUnexpectedTextException(value,e);}
		}
	}

}
