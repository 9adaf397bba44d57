/*
 * Holds three inbox settings as strings and moves them to and from XML through the JAXB runtime
 * interfaces it implements. Serialization writes them as the child elements Inbox,
 * InboxFileNamePrefix and InboxFileExtension in that fixed order, with no attributes and no
 * namespace URIs. Reading runs the other way. createUnmarshaller returns a nested state machine
 * that the unmarshalling context feeds with SAX-style enter, leave and text events, and the
 * machine writes each text value straight into the owning object's protected fields. It accepts
 * the three elements only in the order serialization writes them, then hands later events back to
 * the parent handler.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated.FileCommunicationHandlerDataType;
import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.Util;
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

public class FileCommunicationHandlerDataTypeImpl implements FileCommunicationHandlerDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Static counterpart of getPrimaryInterface, returning the same interface class.
     */
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
      return com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated.FileCommunicationHandlerDataType.class;
    }
    
    /**
     * Each field holds the raw text of its element with no parsing or trimming, and stays null
     * until a setter or the unmarshaller assigns it.
     */
    protected  java.lang.String _InboxFileExtension;
    protected  java.lang.String _Inbox;
    protected  java.lang.String _InboxFileNamePrefix;
    
    public java.lang.String getInboxFileExtension() {
        return _InboxFileExtension;
    }
    
    public void setInboxFileExtension(java.lang.String value) {
        this._InboxFileExtension = value;
    }
    
    public java.lang.String getInbox() {
        return _Inbox;
    }
    
    public void setInbox(java.lang.String value) {
        this._Inbox = value;
    }
    
    public java.lang.String getInboxFileNamePrefix() {
        return _InboxFileNamePrefix;
    }
    
    public void setInboxFileNamePrefix(java.lang.String value) {
        this._InboxFileNamePrefix = value;
    }
    
    /**
     * Each call creates a fresh handler bound to this object, so values read from a document
     * overwrite these fields in place rather than building a new instance.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new FileCommunicationHandlerDataTypeImpl.Unmarshaller(this, context);
    }
    
    /**
     * Writes the children in the order Inbox, InboxFileNamePrefix, InboxFileExtension, which is
     * the order the unmarshaller's states demand when reading back. For each child, namespace
     * declarations and attributes are closed at once because none are written. A failure while
     * converting a value to text goes to Util.handlePrintConversionException rather than
     * propagating directly.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "Inbox");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Inbox);
        } catch (Exception e) {
            Util.handlePrintConversionException(this,e,context);
        }
        context.endElement();
        context.startElement("", "InboxFileNamePrefix");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_InboxFileNamePrefix);
        } catch (Exception e) {
            Util.handlePrintConversionException(this,e,context);
        }
        context.endElement();
        context.startElement("", "InboxFileExtension");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_InboxFileExtension);
        } catch (Exception e) {
            Util.handlePrintConversionException(this,e,context);
        }
        context.endElement();
    }
    
    /**
     * Empty because the type carries no XML attributes; all of its data is written as child
     * elements.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }
    
    /**
     * Emits the same element sequence as serializeElementBody.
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
            Util.handlePrintConversionException(this,e,context);
        }
        context.endElement();
        context.startElement("", "InboxFileNamePrefix");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_InboxFileNamePrefix);
        } catch (Exception e) {
            Util.handlePrintConversionException(this,e,context);
        }
        context.endElement();
        context.startElement("", "InboxFileExtension");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_InboxFileExtension);
        } catch (Exception e) {
            Util.handlePrintConversionException(this,e,context);
        }
        context.endElement();
    }
    
    /**
     * Nothing to declare, since every element is written with the empty namespace URI.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }
    
    public java.lang.Class getPrimaryInterface() {
        return (com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated.FileCommunicationHandlerDataType.class);
    }
    
    /**
     * The grammar is deserialized on the first call only and cached in the static field. Every
     * call then returns a new REDocumentDeclaration over that shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }
    
    /**
     * Shared by all instances once createRawValidator has filled it.
     */
    private static Grammar schemaFragment;
    
    /**
     * Points at the JAXBVersion class, tying this implementation to its runtime version marker.
     */
    public final static java.lang.Class version = com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated.impl.JAXBVersion.class;
    
    /**
     * Tracks progress through the three children with an integer state. Trace: 0 expects Inbox, 1
     * its text, 2 its end, 3 InboxFileNamePrefix, 4 text, 5 end, 6 InboxFileExtension, 7 text, 8
     * end, and 9 means done. An element event that fits no case for the current state goes to the
     * superclass.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {
        private final FileCommunicationHandlerDataTypeImpl impl;
        
        /**
         * Binds the handler to obj, which receives every value read.
         */
        public Unmarshaller(FileCommunicationHandlerDataTypeImpl obj, UnmarshallingContext context) {
            super(context, "----------");
            impl = obj;
        }
        
        /**
         * Lets a caller resume from a given state instead of the start, for example 3 to expect
         * InboxFileNamePrefix next.
         */
        protected Unmarshaller(FileCommunicationHandlerDataTypeImpl impl, UnmarshallingContext context, int startState) {
            this(impl, context);
            state = startState;
        }
        
        public java.lang.Object owner() {
            return impl;
        }
        
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, Attributes __atts)
            throws SAXException
        {
            // Names are compared with ==, so a match needs the very String instances of these
            // literals, such as interned names. An equal but distinct string falls through to the
            // superclass.
            switch (state) {
                case  0 : 
                    if ((("Inbox" == ___local)&&("" == ___uri))) {
                        // Attributes are pushed on entry and popped on the matching leave, which
                        // keeps the context's attribute stack balanced across the three elements.
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return ;
                    }
                    break;
                // All three children have been read, so this element belongs to the parent and is
                // handed back to it.
                case  9 : 
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  3 : 
                    if ((("InboxFileNamePrefix" == ___local)&&("" == ___uri))) {
                        context.pushAttributes(__atts, true);
                        state = 4;
                        return ;
                    }
                    break;
                case  6 : 
                    if ((("InboxFileExtension" == ___local)&&("" == ___uri))) {
                        context.pushAttributes(__atts, true);
                        state = 7;
                        return ;
                    }
                    break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }
        
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            // Each case pops what enterElement pushed. State 1 has no case here, so an element
            // closed without any text event reaches the superclass.
            switch (state) {
                case  2 : 
                    if ((("Inbox" == ___local)&&("" == ___uri))) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  5 : 
                    if ((("InboxFileNamePrefix" == ___local)&&("" == ___uri))) {
                        context.popAttributes();
                        state = 6;
                        return ;
                    }
                    break;
                case  9 : 
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                case  8 : 
                    if ((("InboxFileExtension" == ___local)&&("" == ___uri))) {
                        context.popAttributes();
                        // After the last child the handler reaches 9 and stays there, forwarding
                        // later events to the parent.
                        state = 9;
                        return ;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }
        
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            // The type has no attributes, so only the finished state forwards attribute events to
            // the parent; every other state defers to the superclass.
            switch (state) {
                case  9 : 
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
            }
        }
        
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            switch (state) {
                case  9 : 
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
            }
        }
        
        public void handleText(java.lang.String value)
            throws SAXException
        {
            try {
                // Text in states 1, 4 and 7 is stored and moves the handler one state on. For
                // example, a second text chunk inside Inbox arrives in state 2, matches no case
                // and is dropped. The same holds for any state other than 1, 4, 7 or 9.
                switch (state) {
                    case  9 : 
                        revertToParentFromText(value);
                        return ;
                    case  1 : 
                        eatText0(value);
                        state = 2;
                        return ;
                    case  4 : 
                        eatText1(value);
                        state = 5;
                        return ;
                    case  7 : 
                        eatText2(value);
                        state = 8;
                        break;
                }
            } catch (java.lang.RuntimeException e) {
                // A runtime exception raised while storing is routed here together with the text
                // that caused it.
                handleUnexpectedTextException(value, e);
            }
        }
        
        /**
         * eatText0, eatText1 and eatText2 store the unconverted text into the Inbox,
         * InboxFileNamePrefix and InboxFileExtension fields of the owner, in that order.
         */
        private void eatText0(java.lang.String value)
            throws SAXException
        {
            try {
                impl._Inbox = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }
        
        private void eatText1(java.lang.String value)
            throws SAXException
        {
            try {
                impl._InboxFileNamePrefix = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }
        
        private void eatText2(java.lang.String value)
            throws SAXException
        {
            try {
                impl._InboxFileExtension = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }
    }
}
