/*
 * Binds the ServerData XML element to a Java object: ServerDataImpl wraps the content model it
 * inherits from ServerDataTypeImpl in a start and end tag of that name. On output,
 * serializeElementBody writes the tag and fills it by calling the superclass's namespace,
 * attribute and body writers. On input, the nested Unmarshaller state machine consumes the start
 * tag, hands everything inside it to a ServerDataTypeImpl.Unmarshaller, consumes the end tag and
 * then returns control to its parent handler. Class objects and the validation grammar are loaded
 * lazily into static fields and reused by every instance.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.ServerData;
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

public class ServerDataImpl
    extends ServerDataTypeImpl
    implements ServerData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Together with ____jaxb_ri____getLocalName, this gives the name the element is written and
     * matched under; the same literals appear again in both serializers and in the Unmarshaller's
     * tag checks, so a change here must be repeated there.
     */
    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "ServerData";
    }

    /**
     * Loads the ServerData interface by name on the first call and caches it in serverDataClass,
     * the same field getPrimaryInterface fills, so whichever of the two runs first does the
     * lookup.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return (serverDataClass == null) ? (serverDataClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.ServerData")) : serverDataClass;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ServerDataImpl.Unmarshaller(this, context);
    }

    /**
     * Writes a complete ServerData element. The superclass writers are called explicitly because
     * this class overrides serializeAttributes and serializeURIs with empty bodies, so calling its
     * own versions would write nothing for them.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "ServerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Produces the same output as serializeElementBody, a whole ServerData element from start tag
     * to end tag, rather than attribute text.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "ServerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (serverDataClass == null) ? (serverDataClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.ServerData")) : serverDataClass;
    }

    /**
     * Deserializes the grammar once into the static schemaFragment, which all instances share, and
     * wraps it in a new REDocumentDeclaration on every call, so each validator gets its own
     * declaration over the same grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }
    private static Grammar schemaFragment;
    static Class jaxbVersionClass;
    static Class serverDataClass;
    /**
     * Evaluated when the class is initialised. It forces JAXBVersion to load through loadClass, so
     * if that class is absent, the NoClassDefFoundError surfaces at class initialisation rather
     * than on first use.
     */
    public final static Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.impl.ServerDataImpl.jaxbVersionClass == null) ? (com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.impl.ServerDataImpl.jaxbVersionClass = com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.impl.ServerDataImpl.loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.impl.JAXBVersion")): com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.impl.ServerDataImpl.jaxbVersionClass;

    /**
     * Resolves a class by its fully qualified name. The checked ClassNotFoundException is rethrown
     * as NoClassDefFoundError, so the lazy lookups above need no throws clause.
     */
    static Class loadClass(java.lang.String message) {
        try {
            return Class.forName(message);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Fills the outer ServerDataImpl from parse events. state runs 0 (before the start tag), 1
     * (start tag read), 2 (content handled by the child handler, end tag awaited) and 3 (element
     * finished); an event the current state does not handle falls through to the superclass
     * method.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        private final ServerDataImpl outer;

        public Unmarshaller(ServerDataImpl outer, UnmarshallingContext context) {
            super(context, "----");
            this.outer = outer;
        }

        /**
         * Lets a handler resume at a given state instead of starting at 0.
         */
        protected Unmarshaller(ServerDataImpl outer, UnmarshallingContext context, int start) {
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
                    // A matching start tag is the only way out of state 0. Its attributes are
                    // pushed here and popped when the matching end tag is seen in state 2, which
                    // keeps each push paired with a pop.
                    if ((("ServerData" == local)&&("" == uri))) {
                        context.pushAttributes(atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    // Any event that follows the start tag is forwarded to a new
                    // ServerDataTypeImpl.Unmarshaller working on the same outer object; 2 is the
                    // state this handler resumes in once that child hands control back.
                    spawnHandlerFromEnterElement((new ServerDataTypeImpl.Unmarshaller(outer, context)), 2, uri, local, qname, atts);
                    return ;
                case  3 :
                    // After the end tag, any further event belongs to the enclosing element, so it
                    // is passed back to the parent handler.
                    revertToParentFromEnterElement(uri, local, qname, atts);
                    return ;
            }
            super.enterElement(uri, local, qname, atts);
        }

        public void leaveElement(java.lang.String uri, java.lang.String local, java.lang.String qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    // Even an end tag that comes straight after the start tag goes through the
                    // content handler, so an empty ServerData element also passes through it
                    // before state 2 is reached.
                    spawnHandlerFromLeaveElement((new ServerDataTypeImpl.Unmarshaller(outer, context)), 2, uri, local, qname);
                    return ;
                case  2 :
                    if ((("ServerData" == local)&&("" == uri))) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(uri, local, qname);
                    return ;
            }
            super.leaveElement(uri, local, qname);
        }

        public void enterAttribute(java.lang.String uri, java.lang.String local, java.lang.String qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    spawnHandlerFromEnterAttribute((new ServerDataTypeImpl.Unmarshaller(outer, context)), 2, uri, local, qname);
                    return ;
                case  3 :
                    revertToParentFromEnterAttribute(uri, local, qname);
                    return ;
            }
            super.enterAttribute(uri, local, qname);
        }

        public void leaveAttribute(java.lang.String uri, java.lang.String local, java.lang.String qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    spawnHandlerFromLeaveAttribute((new ServerDataTypeImpl.Unmarshaller(outer, context)), 2, uri, local, qname);
                    return ;
                case  3 :
                    revertToParentFromLeaveAttribute(uri, local, qname);
                    return ;
            }
            super.leaveAttribute(uri, local, qname);
        }

        public void handleText(java.lang.String value)
            throws SAXException
        {
            // Text in states other than 1 and 3 is dropped without error. A RuntimeException
            // raised while handling text is reported through handleUnexpectedTextException instead
            // of propagating directly.
            try {
                switch (state) {
                    case  1 :
                        spawnHandlerFromText((new ServerDataTypeImpl.Unmarshaller(outer, context)), 2, value);
                        return ;
                    case  3 :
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
