/*
 * Binds ServerDataType, whose content is empty: every serialize method writes nothing, and its
 * unmarshaller takes no events for itself. ServerDataImpl builds on it by calling its
 * serializeURIs, serializeAttributes and serializeElementBody between the ServerData tags, and by
 * spawning this class's Unmarshaller for the element's content. That Unmarshaller hands each event
 * straight back to the handler that spawned it. The primary interface class, the JAXBVersion class
 * and the validation grammar are loaded lazily into static fields.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.servergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.servergenerated.ServerDataType;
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
 * Implementation of <tt>com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.servergenerated.ServerDataType</tt>.
 */
public class ServerDataTypeImpl implements ServerDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Loaded once on the first createRawValidator call. Being private, it is not shared with
     * ServerDataImpl's field of the same name.
     */
    private static Grammar schemaFragment;
    public Class getPrimaryInterface() {
        return PRIMARY_INTERFACE_CLASS();
    }
    /**
     * Caches the looked-up interface in serverDataTypeClass after the first call.
     */
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return serverDataTypeClass==null?(serverDataTypeClass=loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.servergenerated.ServerDataType")):serverDataTypeClass;
    }
    /**
     * Runs during class initialization, so a failed lookup stops the class from loading.
     */
    public static final Class version = (ServerDataTypeImpl.jaxbVersionClass==null?(ServerDataTypeImpl.jaxbVersionClass=loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.servergenerated.impl.JAXBVersion")):ServerDataTypeImpl.jaxbVersionClass);
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context1) {
        return new ServerDataTypeImpl.Unmarshaller(this, context1);
    }
    /**
     * Writes nothing, so ServerDataImpl's call to it adds nothing between its start and end tags.
     * Content added here would appear inside every ServerData element.
     */
    public void serializeElementBody(XMLSerializer context2)
        throws SAXException
    {
    }
    public void serializeAttributes(XMLSerializer context3)
        throws SAXException
    {
    }
    /**
     * Also empty, matching serializeElementBody: the type has no content to write in either form.
     */
    public void serializeAttributeBody(XMLSerializer context4)
        throws SAXException
    {
    }
    /**
     * Declares no namespaces, so ServerDataImpl's start tag gets none from its type.
     */
    public void serializeURIs(XMLSerializer context5)
        throws SAXException
    {
    }
    /**
     * The grammar is built only while the field is null, and each call wraps it in a fresh
     * REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }
    /**
     * Reports a missing class as NoClassDefFoundError so static initializers need no try block.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    static java.lang.Class jaxbVersionClass;
    static java.lang.Class serverDataTypeClass;

    /**
     * State machine for the empty type content; every event is handed back to the parent handler.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Only state 0 is handled below. A machine started at another state through the protected
         * constructor passes every event to the superclass.
         */
        public Unmarshaller(ServerDataTypeImpl outer, UnmarshallingContext context) {
            super(context, "-");
            this.outer = outer;
        }

        protected Unmarshaller(ServerDataTypeImpl outer, UnmarshallingContext context, int startState) {
            this(outer, context);
            state = startState;
        }

        public Object owner() {
            return outer;
        }

        /**
         * In state 0 every event kind, this start tag included, reverts to the parent, so the type
         * claims no elements, attributes or text. Example: for a ServerData element holding a
         * child x, the start of x goes back to ServerDataImpl's handler in state 2. That handler
         * has no case there for a start tag and passes it to its superclass.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, attrs);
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
            // A RuntimeException from the revert is reported as unexpected text instead of being
            // thrown on.
            try {
                switch (state) {
                    case  0 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * The object this machine fills, returned by owner.
         */
        private final ServerDataTypeImpl outer;

    }

}
