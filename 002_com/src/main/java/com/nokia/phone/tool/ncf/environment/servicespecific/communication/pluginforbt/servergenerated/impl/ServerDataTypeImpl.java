/*
 * Implements the ServerDataType content model, which here has no attributes, namespaces or child
 * content. All four serialize methods write nothing, and the Unmarshaller has a single state 0 in
 * which every parse event is handed straight back to the parent handler. ServerDataImpl extends
 * this class and calls these methods for whatever goes between its own start and end tags, so that
 * element is always written empty. Class objects and the validation grammar are loaded lazily into
 * static fields shared by all instances.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.ServerDataType;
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

public class ServerDataTypeImpl
    implements ServerDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{


    /**
     * Loads the ServerDataType interface by name on the first call and caches it in
     * serverDataTypeClass, the same field getPrimaryInterface fills.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return (serverDataTypeClass == null) ? (serverDataTypeClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.ServerDataType")) : serverDataTypeClass;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ServerDataTypeImpl.Unmarshaller(this, context);
    }

    /**
     * Empty because the type declares no content, so a subclass that calls it between its own
     * tags, as ServerDataImpl does, adds nothing to the output.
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
        return (serverDataTypeClass == null) ? (serverDataTypeClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.ServerDataType")) : serverDataTypeClass;
    }

    /**
     * Deserializes the grammar into the static schemaFragment only on the first call; every later
     * call reuses it in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }
    private static Grammar schemaFragment;
    static Class jaxbVersionClass;
    static Class serverDataTypeClass;
    /**
     * Evaluated at class initialisation, so a missing JAXBVersion class fails here through
     * loadClass's NoClassDefFoundError.
     */
    public final static Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.impl.ServerDataTypeImpl.jaxbVersionClass == null) ? (com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.impl.ServerDataTypeImpl.jaxbVersionClass = com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.impl.ServerDataTypeImpl.loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.impl.JAXBVersion")): com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.impl.ServerDataTypeImpl.jaxbVersionClass;

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the lazy lookups need
     * no throws clause.
     */
    static Class loadClass(java.lang.String message) {
        try {
            return Class.forName(message);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Handles the type's content. Because that content is empty, state 0 is both the start and the
     * end state: each event is returned to the parent through the matching revertToParentFrom
     * method. This is how a ServerDataImpl.Unmarshaller that spawned this handler gets control
     * back in its state 2.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        private final ServerDataTypeImpl outer;

        public Unmarshaller(ServerDataTypeImpl outer, UnmarshallingContext context) {
            super(context, "-");
            this.outer = outer;
        }

        /**
         * Allows starting in a given state. Only 0 is handled here, so with any other value every
         * event goes to the superclass methods.
         */
        protected Unmarshaller(ServerDataTypeImpl outer, UnmarshallingContext context, int start) {
            this(outer, context);
            state = start;
        }

        public Object owner() {
            return outer;
        }

        public void enterElement(java.lang.String uri, java.lang.String local, java.lang.String qname, Attributes atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // A child element cannot belong to this empty type, so the event is handed
                    // back to the parent unchanged.
                    revertToParentFromEnterElement(uri, local, qname, atts);
                    return ;
            }
            super.enterElement(uri, local, qname, atts);
        }

        public void leaveElement(java.lang.String uri, java.lang.String local, java.lang.String qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveElement(uri, local, qname);
                    return ;
            }
            super.leaveElement(uri, local, qname);
        }

        public void enterAttribute(java.lang.String uri, java.lang.String local, java.lang.String qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    revertToParentFromEnterAttribute(uri, local, qname);
                    return ;
            }
            super.enterAttribute(uri, local, qname);
        }

        public void leaveAttribute(java.lang.String uri, java.lang.String local, java.lang.String qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveAttribute(uri, local, qname);
                    return ;
            }
            super.leaveAttribute(uri, local, qname);
        }

        public void handleText(java.lang.String value)
            throws SAXException
        {
            // In state 0 text is passed to the parent; in any other state it is dropped. A
            // RuntimeException raised while handling it goes to handleUnexpectedTextException.
            try {
                switch (state) {
                    case  0 :
                        revertToParentFromText(value);
                        return ;
                }
                return ;
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
