/*
 * Binds the ServerSocketData XML element, in no namespace, to the data of its type superclass, so
 * JAXB can write, read and validate it. Writing puts the superclass's namespace URIs, attributes
 * and body between this element's start and end tags. Reading is driven by the nested
 * Unmarshaller. It accepts this element's own tags and routes every event between them to the
 * type's handler, which fills the same object.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.ServerSocketData;
import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The ServerSocketData element: its content is that of ServerSocketDataTypeImpl.
 */
public class ServerSocketDataImpl extends ServerSocketDataTypeImpl implements ServerSocketData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Referencing JAXBVersion.class ties the loading of this class to that one.
     */
    public final static Class version = JAXBVersion.class;
    /**
     * One grammar is shared by every instance. It is built on the first createRawValidator call
     * and kept from then on.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "ServerSocketData";
    }

    /**
     * The handler begins in state 0, expecting this element's start tag, and writes into this
     * object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ServerSocketDataImpl.Unmarshaller(this, context);
    }

    /**
     * The serializer expects this sequence: start tag, namespace declarations and their end,
     * attributes and their end, then content and end tag. The three inner pieces all come from the
     * superclass.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "ServerSocketData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Kept empty so that, as a child, this element puts no attributes on its parent's tag. Its
     * type's attributes are written inside it by serializeElementBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Serialized as an attribute body, the element is written whole.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        serializeElementBody(context);
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return ServerSocketData.class;
    }

    /**
     * Deserializes the grammar only once. Each call wraps a fresh document declaration around the
     * cached grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * State 0: before the element; 1: inside it, where every event goes to the content's handler;
     * 2: the content is done; 3: after the element.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * The type's handler receives this same object, so the content it reads is stored here.
         */
        private final ServerSocketDataImpl outer;

        public Unmarshaller(ServerSocketDataImpl outer, UnmarshallingContext context) {
            super(context, "----");
            this.outer = outer;
        }

        /**
         * Allows starting the machine at a chosen state instead of 0.
         */
        protected Unmarshaller(ServerSocketDataImpl outer, UnmarshallingContext context, int startState) {
            this(outer, context);
            state = startState;
        }

        public Object owner() {
            return outer;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // The == test matches by reference, so it succeeds only for the same String
                    // instances as these literals. Attributes pushed here are popped at the
                    // matching end tag in state 2.
                    if (("ServerSocketData" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    // Every start tag between the element's own tags goes to a new handler for the
                    // type, with this event replayed to it. Once that handler is done, this one
                    // sits in state 2.
                    spawnHandlerFromEnterElement(new ServerSocketDataTypeImpl.Unmarshaller(outer, context), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                case  3 :
                    // Events after the element are returned to the enclosing handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Events that fit no state, such as another element's start tag in state 0, go to the
            // base class.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    // An end tag in state 1, as for an element with no content, is first passed
                    // through the type's handler and leaves this one in state 2.
                    spawnHandlerFromLeaveElement(new ServerSocketDataTypeImpl.Unmarshaller(outer, context), 2, ___uri, ___local, ___qname);
                    return ;
                case  2 :
                    if (("ServerSocketData" == ___local)&&("" == ___uri)) {
                        // Undoes the attribute push made in state 0.
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    // Attributes of the element are handled by the type's handler, like its
                    // children.
                    spawnHandlerFromEnterAttribute(new ServerSocketDataTypeImpl.Unmarshaller(outer, context), 2, ___uri, ___local, ___qname);
                    return ;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    spawnHandlerFromLeaveAttribute(new ServerSocketDataTypeImpl.Unmarshaller(outer, context), 2, ___uri, ___local, ___qname);
                    return ;
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            // Text in states 0 and 2 fits no case and is discarded without reaching the base
            // class. A RuntimeException thrown while handing text on is passed to
            // handleUnexpectedTextException.
            try {
                switch (state) {
                    case  1 :
                        spawnHandlerFromText(new ServerSocketDataTypeImpl.Unmarshaller(outer, context), 2, value);
                        return ;
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }
    }
}
