/*
 * Implements a content type with no fields for a JAXB-style runtime. Its serialize methods write
 * nothing. Validation deserializes a grammar fragment once, caches it in a static field and wraps
 * it in a new declaration on each call. The nested Unmarshaller handles only state 0, where it
 * consumes nothing and hands every element, attribute and text event straight back to the parent
 * handler, so parsing continues outside this object.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.handlergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.handlergenerated.HandlerDataType;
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

/**
 * Implements five runtime interfaces so that one object can be created, unmarshalled, serialized
 * and validated.
 */
public class HandlerDataTypeImpl implements HandlerDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{
    public final static Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.handlergenerated.impl.JAXBVersion.class);
    /**
     * Parsed grammar shared by all instances; null until the first createRawValidator call fills
     * it.
     */
    private static Grammar schemaFragment;
    static Class jaxbVersionClass;
    /**
     * Cache for the HandlerDataType interface class, filled on first use by
     * PRIMARY_INTERFACE_CLASS or getPrimaryInterface.
     */
    static Class handlerDataTypeClass;

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return handlerDataTypeClass == null?(handlerDataTypeClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.handlergenerated.HandlerDataType")):handlerDataTypeClass;
    }


    /**
     * Each call returns a new handler bound to this instance, so no unmarshalling state is carried
     * between calls.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(this, context);
    }

    /**
     * All four serialize methods are empty because the type has no fields, so no content,
     * attributes or namespace URIs are written.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return handlerDataTypeClass == null?(handlerDataTypeClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.handlergenerated.HandlerDataType")):handlerDataTypeClass;
    }

    /**
     * The schema fragment is deserialized only on the first call and then reused, while each call
     * still gets its own REDocumentDeclaration around it.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, keeping the message, so
     * the lazy class lookups need no throws clause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Event handler whose only handled state is 0; in that state it gives each event back to the
     * parent handler.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Object owner() {
            return ((Object) outer);
        }

        public Unmarshaller(HandlerDataTypeImpl outer, UnmarshallingContext context) {
            super(context, "-");
            this.outer = outer;
        }

        /**
         * Lets a caller start the handler in a chosen state instead of the one the public
         * constructor leaves.
         */
        protected Unmarshaller(HandlerDataTypeImpl outer, UnmarshallingContext context, int startState) {
            this(outer, context);
            state = startState;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // In state 0 the element belongs to the enclosing content, so it is replayed to the
            // parent; any other state falls through to the base class.
            switch (state) {
            case  0 :
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
            case  0 :
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Attribute events follow the same rule: state 0 reverts to the parent, other states go to
         * the base class.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
            case  0 :
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
            case  0 :
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            // A RuntimeException raised while handing the text back is passed to
            // handleUnexpectedTextException instead of escaping.
            try {
                switch (state) {
                case  0 :
                    revertToParentFromText(value);
                    return ;
                }
            } catch (RuntimeException re) {
                handleUnexpectedTextException(value, re);
            }
        }

        /**
         * The instance being unmarshalled, returned by owner().
         */
        private final HandlerDataTypeImpl outer;

    }

}
