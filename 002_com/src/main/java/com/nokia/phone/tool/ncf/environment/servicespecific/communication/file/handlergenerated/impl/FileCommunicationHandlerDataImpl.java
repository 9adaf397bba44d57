/*
 * Represents the FileCommunicationHandlerData root element on top of the base data type, adding
 * the element's name, its serialization wrapper and an unmarshaller. Serialization writes the
 * element tag and then delegates namespaces, attributes and content to the base type, in that
 * order. The nested Unmarshaller is a state machine fed by parse events: it takes the root start
 * tag, hands the Inbox content to the base type's unmarshaller, takes the end tag, and then passes
 * every later event back to its parent handler. A validation grammar is built lazily and shared by
 * all instances.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.FileCommunicationHandlerData;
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
 *         Interface for the I/O handler data for file service communication. Data
 *         to be used for creating the <tt>FileCommunicationHandler</tt> implementation.
 */
public class FileCommunicationHandlerDataImpl
    extends com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl.FileCommunicationHandlerDataTypeImpl
    implements FileCommunicationHandlerData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject
{


    public final static Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl.JAXBVersion.class);

    /**
     * Together with the local name below, gives the element name that serializeElementBody writes
     * and that the unmarshaller and ObjectFactory match.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "FileCommunicationHandlerData";
    }

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (FileCommunicationHandlerData.class);
    }

    /**
     * Each call returns a new handler bound to this object, so the parsed values land in this
     * instance.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new FileCommunicationHandlerDataImpl.Unmarshaller(this, context);
    }

    /**
     * The base class versions are called explicitly because this class overrides serializeURIs and
     * serializeAttributes with empty bodies; namespace declarations are closed before attributes,
     * and attributes before the body.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "FileCommunicationHandlerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Empty because the base type's attributes are written by serializeElementBody inside this
     * element's own start tag.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "FileCommunicationHandlerData");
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
        return (FileCommunicationHandlerData.class);
    }

    /**
     * The grammar is deserialized only on the first call and kept in the static field, while each
     * call gets a new document declaration over it.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((
                ""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(FileCommunicationHandlerDataImpl owner, UnmarshallingContext context) {
            super(context, "----");
            outer = owner;
        }

        protected Unmarshaller(FileCommunicationHandlerDataImpl owner, UnmarshallingContext context, int startState) {
            this(owner, context);
            this.state = startState;
        }

        public Object owner() {
            return outer;
        }

        /**
         * States: 0 waits for the root start tag, 1 waits for Inbox, 2 waits for the root end tag,
         * and 3 means the element is complete. Events matching no case fall through to the base
         * handler.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (this.state) {
                case  0 :
                    if (("FileCommunicationHandlerData" == ___local)&&("" == ___uri)) {
                        // These saved attributes are popped when the root end tag arrives in state
                        // 2, keeping push and pop paired.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    // When the spawned handler finishes, this handler resumes in state 2.
                    if (("Inbox" == ___local)&&("" == ___uri)) {
                        // the content of the element is handled by the base type's unmarshaller
                        spawnHandlerFromEnterElement(new FileCommunicationHandlerDataTypeImpl.Unmarshaller(outer, context), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
                case  3 :
                    // Once the element is complete, a start tag belongs to the enclosing content,
                    // so the event and control go back to the parent handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (this.state) {
                case  2 :
                    if (("FileCommunicationHandlerData" == ___local)&&("" == ___uri)) {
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
            switch (this.state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (this.state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            // Only state 3 acts on text, by returning it to the parent; a RuntimeException from
            // that path is handed to handleUnexpectedTextException.
            try {
                switch (this.state) {
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * The data object being filled; owner() reports it, and the spawned base-type handler
         * writes into it.
         */
        private final FileCommunicationHandlerDataImpl outer;

    }

    /**
     * Static, so one parsed grammar is shared by every instance; it stays null until
     * createRawValidator first runs.
     */
    private static Grammar schemaFragment;

}
