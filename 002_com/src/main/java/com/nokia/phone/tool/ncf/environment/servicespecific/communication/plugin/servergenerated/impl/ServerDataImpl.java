/*
 * Binds the ServerData XML element to an object whose content is that of ServerDataTypeImpl, and
 * adds only the element name around it. When writing, serializeElementBody opens the element, then
 * asks the parent class for namespace URIs, attributes and body, in that order. When reading,
 * createUnmarshaller returns a nested state machine that matches the start tag, hands everything
 * inside to a ServerDataTypeImpl unmarshaller, matches the end tag and then returns control to its
 * own parent handler. Class objects and the validation grammar are loaded lazily into static
 * fields on first use.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.servergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.servergenerated.ServerData;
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

/**
 * Implementation of <tt>com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.servergenerated.ServerData</tt>.
 */
public class ServerDataImpl extends com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.servergenerated.impl.ServerDataTypeImpl
 implements ServerData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Grammar shared by all instances of this class. It is filled on the first createRawValidator
     * call and kept afterwards, and it is separate from the parent class's private field of the
     * same name.
     */
    private static Grammar schemaFragment;
    public Class getPrimaryInterface() {
        return PRIMARY_INTERFACE_CLASS();
    }
    /**
     * Looks the interface up once and caches it in serverDataClass, so later calls skip
     * Class.forName.
     */
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return serverDataClass==null?(serverDataClass=loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.servergenerated.ServerData")):serverDataClass;
    }
    /**
     * Evaluated when the class initializes, so if JAXBVersion cannot be found, class loading fails
     * with NoClassDefFoundError instead of a later call failing.
     */
    public static final Class version = (ServerDataImpl.jaxbVersionClass==null?(ServerDataImpl.jaxbVersionClass=loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.servergenerated.impl.JAXBVersion")):ServerDataImpl.jaxbVersionClass);
    /**
     * This name pair must agree with the strings passed to startElement and tested in
     * Unmarshaller.enterElement and leaveElement, or written and read documents will not match.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }
    public String ____jaxb_ri____getLocalName() {
        return "ServerData";
    }
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context1) {
        return new ServerDataImpl.Unmarshaller(this, context1);
    }
    /**
     * The calls run in phases: start tag, namespace URIs, endNamespaceDecls, attributes,
     * endAttributes, body, endElement. The super versions are called explicitly because this
     * class's own serializeURIs and serializeAttributes are empty.
     */
    public void serializeElementBody(XMLSerializer context2)
        throws SAXException
    {
        context2 .startElement("", "ServerData");
        super.serializeURIs(context2);
        context2 .endNamespaceDecls();
        super.serializeAttributes(context2);
        context2 .endAttributes();
        super.serializeElementBody(context2);
        context2 .endElement();
    }
    /**
     * Empty, so this object adds no attributes to an enclosing element. Its type's attributes are
     * written inside its own start tag by serializeElementBody.
     */
    public void serializeAttributes(XMLSerializer context3)
        throws SAXException
    {
    }
    /**
     * Writes the same complete element as serializeElementBody, so any change to one must be made
     * to both.
     */
    public void serializeAttributeBody(XMLSerializer context4)
        throws SAXException
    {
        context4 .startElement("", "ServerData");
        super.serializeURIs(context4);
        context4 .endNamespaceDecls();
        super.serializeAttributes(context4);
        context4 .endAttributes();
        super.serializeElementBody(context4);
        context4 .endElement();
    }
    /**
     * Empty for the same reason as serializeAttributes: the type's namespace URIs are declared on
     * this element's own start tag.
     */
    public void serializeURIs(XMLSerializer context5)
        throws SAXException
    {
    }
    /**
     * The grammar is deserialized only while the static field is still null, but a new
     * REDocumentDeclaration wrapper is built on every call.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the method
     * can be used in static field initializers such as version.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Caches filled by the lazy lookups. They hide the parent class's fields of the same names, so
     * each class keeps its own copy.
     */
    static java.lang.Class jaxbVersionClass;
    static java.lang.Class serverDataClass;

    /**
     * State machine that unmarshals the ServerData element and delegates its content to the type's unmarshaller.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(ServerDataImpl outer, UnmarshallingContext context) {
            super(context, "----");
            this.outer = outer;
        }

        /**
         * Lets a caller resume the machine at a chosen state instead of the one set by the public
         * constructor.
         */
        protected Unmarshaller(ServerDataImpl outer, UnmarshallingContext context, int startState) {
            this(outer, context);
            state = startState;
        }

        public Object owner() {
            return outer;
        }

        /**
         * States: 0 waits for the ServerData start tag, 1 is inside it before the content handler
         * runs, 2 follows the content, and 3 follows the end tag. Events that match no case go to
         * the superclass.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // The attributes are pushed so the content handler spawned in state 1 can read
                    // them. The matching popAttributes happens at the end tag in leaveElement.
                    if (___local =="ServerData"&&___uri =="") {
                        context.pushAttributes(attrs, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                    return ;
                case  1 :
                    // Any child element hands control to a new ServerDataTypeImpl unmarshaller.
                    // The 2 is the state this machine takes when that handler hands control back.
                    spawnHandlerFromEnterElement(new com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.servergenerated.impl.ServerDataTypeImpl.Unmarshaller(outer, context), 2, ___uri, ___local, ___qname, attrs);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, attrs);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    // Trace for an empty element: the start tag in state 0 moves the machine to 1.
                    // The end tag in state 1 spawns the type handler, which in its state 0 reverts
                    // the event. Back in state 2 the names match, the attributes are popped and
                    // the state becomes 3.
                    spawnHandlerFromLeaveElement(new com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.servergenerated.impl.ServerDataTypeImpl.Unmarshaller(outer, context), 2, ___uri, ___local, ___qname);
                    return ;
                case  2 :
                    if (___local =="ServerData"&&___uri =="") {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    // Once the element has closed, every further event belongs to the enclosing
                    // handler.
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  1 :
                    // Attributes seen right after the start tag also belong to the type's content,
                    // so they start the same child handler as elements and text do.
                    spawnHandlerFromEnterAttribute(new com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.servergenerated.impl.ServerDataTypeImpl.Unmarshaller(outer, context), 2, ___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                case  1 :
                    spawnHandlerFromLeaveAttribute(new com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.servergenerated.impl.ServerDataTypeImpl.Unmarshaller(outer, context), 2, ___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            // A RuntimeException raised while handling text, including one from a spawned handler,
            // is reported through handleUnexpectedTextException instead of propagating. Text in
            // states 0 and 2 matches no case and is passed nowhere.
            try {
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                    case  1 :
                        spawnHandlerFromText(new com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.servergenerated.impl.ServerDataTypeImpl.Unmarshaller(outer, context), 2, value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * The object being filled; owner returns it so the context can attach results to it.
         */
        private final ServerDataImpl outer;

    }

}
