/*
 * Represents an XML type with no content of its own. Serialization writes nothing, validation uses
 * a schema fragment that is deserialized lazily, and unmarshalling goes through the nested
 * Unmarshaller. createUnmarshaller ties a new Unmarshaller to this object. In state 0 that handler
 * passes each SAX event back to its parent handler, and in other states it defers to the base
 * class.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.HandlerDataType;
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
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

///
/// JAXB Implementation.
///

public class HandlerDataTypeImpl implements HandlerDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {
    /**
     * Links this class to its package's JAXBVersion class, which holds the version string.
     */
    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.impl.JAXBVersion.class);
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return HandlerDataType.class;
    }

    /**
     * Each call builds a fresh handler bound to this object, so the events it parses fill this
     * instance.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(this, context);
    }

    /**
     * The class declares no content fields, so the four serialize methods write no elements,
     * attributes, text or namespace URIs.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException {
    }

    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException {
    }

    public java.lang.Class getPrimaryInterface() {
        return HandlerDataType.class;
    }
    /**
     * Shared by all instances, built on first use by createRawValidator and then reused.
     */
    private static Grammar schemaFragment;

    /**
     * Each call wraps the cached grammar in a new REDocumentDeclaration, so only the
     * deserialization is shared between validators.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

///
/// Unmarshaller implementation.
///

    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl {


        /**
         * Keeps the owner so owner() can return the object being filled.
         */
        public Unmarshaller(HandlerDataTypeImpl owner, UnmarshallingContext context) {
            super(context, "-");
            this.handlerDataType = owner;
        }

        /**
         * Runs the public constructor first, then overwrites its state so a caller can resume in
         * another state.
         */
        protected Unmarshaller(HandlerDataTypeImpl owner, UnmarshallingContext context, int startState) {
            this(owner, context);
            state = startState;
        }

        public Object owner() {
            return handlerDataType;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException {
            // State 0 is the only state handled here. In that state the element is not part of
            // this type, so control returns to the parent handler with the same arguments. Other
            // states fall through to the base class.
            switch(state) {
                case  0 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException {
            // Same rule as enterElement: in state 0 the event goes back to the parent handler.
            switch(state) {
                case  0 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException {
            switch(state) {
                case  0 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException {
            switch(state) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException {
            // Runtime exceptions from handing text back are reported through
            // handleUnexpectedTextException instead of escaping. In any state other than 0 the
            // text is dropped without error.
            try {
                switch(state) {
                    case  0 :
                        revertToParentFromText(value);
                        return;
                }
            } catch (RuntimeException ___e) {
                handleUnexpectedTextException(value, ___e);
                return;
            }
            return;
        }

        /**
         * The instance this handler fills, set once in the constructor.
         */
        private final HandlerDataTypeImpl handlerDataType;
    }

}
