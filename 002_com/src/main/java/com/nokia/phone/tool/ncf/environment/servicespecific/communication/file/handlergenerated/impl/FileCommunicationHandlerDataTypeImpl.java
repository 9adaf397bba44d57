/*
 * Holds three string settings (an inbox, a file-name prefix and a file extension) and converts
 * them to and from XML. Serialization writes them as three child elements in the fixed order
 * Inbox, InboxFileNamePrefix, InboxFileExtension. The nested Unmarshaller reads them back with an
 * int state machine that accepts only that order and stores each text value straight into the
 * outer object's fields. The interface class and the validation grammar are cached in static
 * fields on first use and shared by all instances.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.FileCommunicationHandlerDataType;
import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.Util;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FileCommunicationHandlerDataTypeImpl
implements FileCommunicationHandlerDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Written by the setters and also directly by the nested Unmarshaller; each field stays null
     * until one of them runs, and no value is checked.
     */
    protected String _InboxFileExtension;
    protected String _Inbox;
    protected String _InboxFileNamePrefix;
    /**
     * Links this class to the JAXBVersion holder of the schema's version string.
     */
    public final static Class version = JAXBVersion.class;
    /**
     * Null until the first createRawValidator call deserializes it; later calls reuse the same
     * grammar.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * Cache for the interface Class, filled on the first lookup by PRIMARY_INTERFACE_CLASS or
     * getPrimaryInterface.
     */
    private static java.lang.Class primaryInterfaceClass;

    /**
     * Returns the cached interface class, loading it by name on the first call; the check is not
     * synchronized, so concurrent first calls may each load it.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return FileCommunicationHandlerDataTypeImpl.primaryInterfaceClass == null?(FileCommunicationHandlerDataTypeImpl.primaryInterfaceClass = FileCommunicationHandlerDataTypeImpl.classForName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.FileCommunicationHandlerDataType")):FileCommunicationHandlerDataTypeImpl.primaryInterfaceClass;
    }

    public String getInboxFileExtension() {
        return (_InboxFileExtension);
    }

    public void setInboxFileExtension(String _InboxFileExtension) {
        this._InboxFileExtension = _InboxFileExtension;
    }

    public String getInbox() {
        return (_Inbox);
    }

    public void setInbox(String _Inbox) {
        this._Inbox = _Inbox;
    }

    public String getInboxFileNamePrefix() {
        return (_InboxFileNamePrefix);
    }

    public void setInboxFileNamePrefix(String _InboxFileNamePrefix) {
        this._InboxFileNamePrefix = _InboxFileNamePrefix;
    }

    /**
     * Each call builds a fresh Unmarshaller that fills this existing instance rather than a new
     * object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new FileCommunicationHandlerDataTypeImpl.Unmarshaller(this, context);
    }

    /**
     * Emits the three child elements in the order the Unmarshaller expects; none has a namespace
     * or attributes, so both sections are closed at once.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "Inbox");
        context.endNamespaceDecls();
        context.endAttributes();
        // Any exception while writing the text goes to Util.handlePrintConversionException rather
        // than propagating from here; a null field reaches context.text unchanged.
        try {
            context.text(_Inbox);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "InboxFileNamePrefix");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_InboxFileNamePrefix);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "InboxFileExtension");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_InboxFileExtension);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Empty because this type has no XML attributes; all of its content is child elements.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes the same three elements in the same order as serializeElementBody, so both paths give
     * identical output.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "Inbox");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Inbox);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "InboxFileNamePrefix");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_InboxFileNamePrefix);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "InboxFileExtension");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_InboxFileExtension);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Nothing to declare, as all three elements use the empty namespace.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Same lazy lookup and cache as PRIMARY_INTERFACE_CLASS, exposed publicly.
     */
    public Class getPrimaryInterface() {
        return FileCommunicationHandlerDataTypeImpl.primaryInterfaceClass == null?(FileCommunicationHandlerDataTypeImpl.primaryInterfaceClass = FileCommunicationHandlerDataTypeImpl.classForName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.FileCommunicationHandlerDataType")):FileCommunicationHandlerDataTypeImpl.primaryInterfaceClass;
    }

    /**
     * Creates a new validator declaration on every call, but over one shared grammar that is
     * deserialized only while the static cache is still null.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (FileCommunicationHandlerDataTypeImpl.schemaFragment == null) {
            FileCommunicationHandlerDataTypeImpl.schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(FileCommunicationHandlerDataTypeImpl.schemaFragment);
    }

    /**
     * Turns a missing class into a NoClassDefFoundError, which needs no checked-exception handling
     * by callers, keeping the original message.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException _x) {
            throw new NoClassDefFoundError(_x.getMessage());
        }
    }

    /**
     * The state runs from 0 to 9: 0 expects the Inbox start tag, 1 its text, 2 its end tag; 3 to 5
     * repeat this for InboxFileNamePrefix and 6 to 8 for InboxFileExtension. State 9 means all
     * three are read, so every later event is handed back to the parent handler. For
     * <Inbox>in</Inbox> the state goes 0 to 1 on the start tag, 1 to 2 on the text, 2 to 3 on the
     * end tag. An event that does not fit the current state falls through to the base class.
     */
    public static class Unmarshaller
    extends AbstractUnmarshallingEventHandlerImpl
    {
        /**
         * The object being filled, also returned by owner().
         */
        private final FileCommunicationHandlerDataTypeImpl outer;

        public Unmarshaller(FileCommunicationHandlerDataTypeImpl outer, UnmarshallingContext context) {
            super((context), ("----------"));
            this.outer = outer;
        }

        /**
         * Lets a caller start the machine part-way through the sequence by giving the state to
         * begin from.
         */
        protected Unmarshaller(FileCommunicationHandlerDataTypeImpl outer, UnmarshallingContext context, int startState) {
            this(outer, (context));
            this.state = startState;
        }

        public Object owner() {
            return this.outer;
        }

        /**
         * Names are compared with ==, so a match needs the same String instances as the literals,
         * not just equal text. Attributes pushed here are popped in leaveElement, keeping the
         * context's attribute stack balanced per element.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (this.state) {
                case  0 :
                    if (("Inbox" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    if (("InboxFileNamePrefix" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 4;
                        return ;
                    }
                    break;
                case  6 :
                    if (("InboxFileExtension" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 7;
                        return ;
                    }
                    break;
                case  9 :
                    // With all three elements read, a new element belongs to the enclosing
                    // content, so control reverts to the parent.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Each end tag is accepted only right after that element's text, so an empty element
            // that skips handleText does not match here.
            switch (this.state) {
                case  2 :
                    if (("Inbox" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  5 :
                    if (("InboxFileNamePrefix" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 6;
                        return ;
                    }
                    break;
                case  8 :
                    if (("InboxFileExtension" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 9;
                        return ;
                    }
                    break;
                case  9 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // No attributes are expected in any state; before completion they go to the base
            // class, after it to the parent.
            switch (this.state) {
                case  9 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (this.state) {
                case  9 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text is taken only in states 1, 4 and 7; in any other state except 9 the switch matches
         * nothing and the text is dropped without error. A RuntimeException from storing or
         * reverting is passed to handleUnexpectedTextException.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (this.state) {
                    case  1 :
                        eatInbox(value);
                        state = 2;
                        return ;
                    case  4 :
                        eatInboxFileNamePrefix(value);
                        state = 5;
                        return ;
                    case  7 :
                        eatInboxFileExtension(value);
                        state = 8;
                        return ;
                    case  9 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the raw text with no conversion; the catch only routes an exception to
         * handleParseConversionException.
         */
        private void eatInboxFileExtension(String value)
            throws SAXException
        {
            try {
                outer._InboxFileExtension = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same direct store as eatInboxFileExtension, for the file-name prefix.
         */
        private void eatInboxFileNamePrefix(String value)
            throws SAXException
        {
            try {
                outer._InboxFileNamePrefix = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same direct store, for the inbox value read in state 1.
         */
        private void eatInbox(String value)
            throws SAXException
        {
            try {
                outer._Inbox = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
