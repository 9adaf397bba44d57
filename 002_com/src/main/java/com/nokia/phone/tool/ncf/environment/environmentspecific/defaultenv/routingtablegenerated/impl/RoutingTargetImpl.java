/*
 * Holds a routing target's single AliasId string and maps it to and from XML. The serializer
 * writes it as the text of one AliasId element. The nested Unmarshaller reads it back by stepping
 * through states 0 to 3 on the start tag, the text and the end tag, writing the text straight into
 * the field. Class objects for the version marker and the RoutingTarget interface are loaded by
 * name once and kept in static fields, and the validation grammar is also deserialized once and
 * shared.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.impl;

import com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.RoutingTarget;
import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.Util;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implements the RoutingTarget interface.
 *
 */
public class RoutingTargetImpl implements RoutingTarget,JAXBObject,UnmarshallableObject,XMLSerializable,ValidatableObject
{






	/**
	 * Raw AliasId text, null until it is assigned by the setter or by the unmarshaller, and stored
	 * without any conversion.
	 */
	protected String _AliasId;



	/**
	 * Evaluated when the class is initialized, so a missing JAXBVersion class makes this class
	 * fail to load; jaxbVersionClass is declared later without an initializer and so keeps the
	 * value assigned here.
	 */
	public static final Class version = ( RoutingTargetImpl.jaxbVersionClass == null ? (RoutingTargetImpl.jaxbVersionClass = RoutingTargetImpl.loadClass("com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.impl.JAXBVersion")) : RoutingTargetImpl.jaxbVersionClass );

	/**
	 * Static grammar cache, set by the first createRawValidator call and reused by later calls.
	 */
	private static com.sun.msv.grammar.Grammar schemaFragment;

	/**
	 * Uses the same cached lookup of RoutingTarget as getPrimaryInterface.
	 */
	private static final Class PRIMARY_INTERFACE_CLASS() { return (RoutingTargetImpl.routingTargetClass == null ? (RoutingTargetImpl.routingTargetClass = RoutingTargetImpl.loadClass( "com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.RoutingTarget" )) : RoutingTargetImpl.routingTargetClass ); }	


	public String getAliasId()
	{
		return _AliasId;
	}

	public void setAliasId(String value)
	{


		_AliasId = value;

	}


	public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
	{
		return new RoutingTargetImpl.Unmarshaller(this, context );
	}

	/**
	 * Emits an AliasId element with the field as its text, ending the namespace declarations and
	 * attributes before the content. A print conversion failure is passed to
	 * Util.handlePrintConversionException, and endElement runs if that call returns.
	 */
	public void serializeElementBody(XMLSerializer context)
	throws SAXException
	{
		context.startElement("","AliasId");		context.endNamespaceDecls();
		context.endAttributes();
		try {
			context.text( this._AliasId);
		} catch( Exception e ) { Util.handlePrintConversionException(this, e,context); }
		context.endElement();

	}

	/**
	 * Nothing is written, because the target has its value only in element content.
	 */
	public void serializeAttributes(XMLSerializer context)
	throws SAXException
	{



	}

	/**
	 * Produces the same AliasId element as serializeElementBody.
	 */
	public void serializeAttributeBody(XMLSerializer context)
	throws SAXException
	{

		context.startElement("","AliasId");		context.endNamespaceDecls();
		context.endAttributes();
		try {
			context.text( this._AliasId);
		} catch( Exception e ) { Util.handlePrintConversionException(this, e,context); }
		context.endElement();

	}

	/**
	 * Contributes no namespace URIs.
	 */
	public void serializeURIs(XMLSerializer context)
	throws SAXException
	{


	}

	/**
	 * Loads RoutingTarget on the first call only; later calls return the cached Class.
	 */
	public Class getPrimaryInterface()
	{
		return (RoutingTargetImpl.routingTargetClass == null ? (RoutingTargetImpl.routingTargetClass = RoutingTargetImpl.loadClass( "com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.RoutingTarget" )) : RoutingTargetImpl.routingTargetClass );
	}

	/**
	 * The grammar is deserialized once into the static field, but a new REDocumentDeclaration is
	 * built on each call over that shared grammar.
	 */
	public DocumentDeclaration createRawValidator()
	{
		if( schemaFragment == null ) { schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
				 "" );
		}
		return new com.sun.msv.verifier.regexp.REDocumentDeclaration( schemaFragment );
	}




	static private Class jaxbVersionClass;
	static private Class routingTargetClass;


	/**
	 * Returns a Class object.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch( ClassNotFoundException e ) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	};

	/**
	 * State machine for one RoutingTarget: state 0 waits for the AliasId start tag, state 1 for
	 * its text, state 2 for its end tag, and in state 3 each event is returned to the parent
	 * handler. Anything unmatched is passed to the superclass.
	 */
	public static class Unmarshaller
	extends AbstractUnmarshallingEventHandlerImpl 	{

		public Unmarshaller(RoutingTargetImpl impl,  UnmarshallingContext context) {

			super(context,"----");
			this.impl = impl;
		}

		/**
		 * Starts the machine at the given state instead of 0.
		 */
		protected Unmarshaller(RoutingTargetImpl impl,  UnmarshallingContext context,int startState) {
			this(impl,context);
			this.state = startState;
		}

		public Object owner() {
			return impl ;
		}

		private final RoutingTargetImpl impl;



		/**
		 * Tracing <AliasId>T7</AliasId>: the start tag turns state 0 into 1 here, handleText
		 * stores T7 and sets state 2, and the end tag sets state 3; the attribute push here must
		 * stay matched by the pop in leaveElement.
		 */
		public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
		throws SAXException
		{
			outer: while( true) {
				switch( state) {
				case  0 :
					if( ((___local == "AliasId")&&(___uri == ""))) {

						context.pushAttributes(__atts,true);
						state = 1;
						return;
					}
					break;
				case  3 :

					revertToParentFromEnterElement( ___uri, ___local, ___qname, __atts);
					return;
				}
				break;
			}
			super.enterElement(___uri,___local,___qname,__atts);
		}

		public void leaveElement(String ___uri, String ___local, String ___qname)
		throws SAXException
		{
			outer: while( true) {
				switch( state) {
				case  2 :
					// An element with no text reaches its end tag in state 1, which has no case
					// here, so it is passed to the superclass instead of completing the target.
					if( ((___local == "AliasId")&&(___uri == ""))) {
						context.popAttributes();
						state = 3;
						return;
					}
					break;
				case  3 :
					revertToParentFromLeaveElement( ___uri, ___local, ___qname);
					return;
				}
				break;
			}
			super.leaveElement(___uri,___local,___qname);
		}

		public void  enterAttribute( String ___uri, String ___local, String ___qname)
		throws SAXException
		{
			outer: while( true) {
				switch( state) {
				case  0 :
					// Attributes in state 0 are not consumed here and go to the superclass.
					break outer;
				case  3 :

					revertToParentFromEnterAttribute( ___uri, ___local, ___qname);
					return;
				}
				break;
			}
			super.enterAttribute(___uri,___local,___qname);
		}

		public void leaveAttribute( String ___uri, String ___local, String ___qname)
		throws SAXException
		{
			outer: while( true) {
				switch( state) {
				case  0 :
					break outer;
				case  3 :

					revertToParentFromLeaveAttribute( ___uri, ___local, ___qname);
					return;
				}
				break;
			}
			super.leaveAttribute(___uri,___local,___qname);
		}

		public void  handleText( String value)
		throws SAXException
		{
			// Text in state 0 or 2 falls through the switch and is discarded, and a
			// RuntimeException is passed to handleUnexpectedTextException.
			try {
				switch( state) {
				case  1 :
					eatText0(value);
					state = 2;
					break;
				case  3 :

					revertToParentFromText(value);
				}
			} catch( RuntimeException e) {
				handleUnexpectedTextException(value,e);
			}
		}



		/**
		 * Copies the text into the field as is; any exception goes to
		 * handleParseConversionException.
		 */
		private  void eatText0(String value)
		throws SAXException
		{
			try {

				impl._AliasId = value;

			} catch( Exception e ) { handleParseConversionException(e); }}
	}
}
