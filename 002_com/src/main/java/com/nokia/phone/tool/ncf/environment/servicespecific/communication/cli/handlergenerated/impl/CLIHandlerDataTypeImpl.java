/*
 * Implements a JAXB content type that carries no data: its serializing hooks write nothing, and
 * its nested unmarshaller hands every event back to the parent handler while in state 0. The
 * runtime gets that handler from createUnmarshaller, asks getPrimaryInterface for the content
 * interface, and calls createRawValidator for a validator. The validator's schema fragment is
 * deserialized once and kept in a static field. The interface lookup goes through loadClass and is
 * cached in a second static field.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.CLIHandlerDataType;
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

public class CLIHandlerDataTypeImpl implements CLIHandlerDataType, JAXBObject,
        UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Holds the JAXBVersion class so this implementation keeps a reference to its package's
     * version marker.
     */
    public final static Class version = (JAXBVersion.class);

    /**
     * Parsed grammar shared by every instance; null until createRawValidator first runs.
     */
    private static Grammar schemaFragment;

    /**
     * Shared by PRIMARY_INTERFACE_CLASS and getPrimaryInterface: whichever runs first loads the
     * interface, and later calls return the cached Class.
     */
    static Class cliHandlerDataTypeClass;

    private static final Class PRIMARY_INTERFACE_CLASS() {
        if (cliHandlerDataTypeClass == null) {
            cliHandlerDataTypeClass = CLIHandlerDataTypeImpl
                    .loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.CLIHandlerDataType");
        }
        return cliHandlerDataTypeClass;
    }

    public UnmarshallingEventHandler createUnmarshaller(
            UnmarshallingContext context) {
        // Each call builds a fresh handler with this object as its owner.
        return new CLIHandlerDataTypeImpl.Unmarshaller(this, context);
    }

    /**
     * All four serializing hooks are empty, so this object adds no body, attributes or namespace
     * URIs to the output.
     */
    public void serializeElementBody(XMLSerializer context) throws SAXException {
    }

    public void serializeAttributes(XMLSerializer context) throws SAXException {
    }

    public void serializeAttributeBody(XMLSerializer context)
            throws SAXException {
    }

    public void serializeURIs(XMLSerializer context) throws SAXException {
    }

    public Class getPrimaryInterface() {
        if (cliHandlerDataTypeClass == null) {
            cliHandlerDataTypeClass = CLIHandlerDataTypeImpl
                    .loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.CLIHandlerDataType");
        }
        return cliHandlerDataTypeClass;
    }

    /**
     * The fragment is deserialized only on the first call, but each call returns a new
     * REDocumentDeclaration over that same grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer
                    .deserialize(
                            "");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked Error, so callers need no
     * throws clause and a missing interface fails at its first lookup.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Receives SAX events from the unmarshalling runtime while this type is being read; the state
     * field decides how each event is treated.
     */
    public static class Unmarshaller
            extends
                AbstractUnmarshallingEventHandlerImpl {

        public Unmarshaller(CLIHandlerDataTypeImpl owner,
                UnmarshallingContext context) {
            super(context,
                    "-");
            // Kept so owner() can give the runtime the object being filled.
            this.impl = owner;
        }

        /**
         * Starts at a given state rather than the one the public constructor leaves.
         */
        protected Unmarshaller(CLIHandlerDataTypeImpl owner,
                UnmarshallingContext context, int startState) {
            this(owner, context);
            state = startState;
        }

        public Object owner() {
            return impl;
        }

        public void enterElement(String ___uri, String ___local, String ___qname,
                Attributes __atts) throws SAXException {
            // In state 0 no element belongs to this type, so it goes back to the parent handler;
            // other states use the base class. The attribute and end-tag handlers below follow the
            // same rule.
            switch (state) {
                case 0 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname,
                            __atts);
                    return;
                default :
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException {
            switch (state) {
                case 0 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
                default :
                    super.leaveElement(___uri, ___local, ___qname);
                    return;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            switch (state) {
                case 0 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                default :
                    super.enterAttribute(___uri, ___local, ___qname);
                    return;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            switch (state) {
                case 0 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
                default :
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return;
            }
        }

        public void handleText(String value) throws SAXException {
            try {
                // Unlike the element and attribute events, text in any state other than 0 is
                // dropped rather than passed to the base class.
                switch (state) {
                    case 0 :
                        revertToParentFromText(value);
                        return;
                    default :
                        return;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        private final CLIHandlerDataTypeImpl impl;
    }

}
