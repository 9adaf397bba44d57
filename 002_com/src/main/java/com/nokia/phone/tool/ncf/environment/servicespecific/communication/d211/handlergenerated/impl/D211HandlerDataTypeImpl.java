/*
 * Holds two strings, a sending and a receiving destination address, and converts them to and from
 * XML as two child elements in the empty namespace. Serialization always writes the sending
 * element before the receiving one. The nested Unmarshaller is a state machine that is driven by
 * parse events from the unmarshalling context. It fills the fields of its outer instance, and it
 * expects the elements in that same order. The static schemaFragment is built once and shared by
 * every instance for createRawValidator.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.handlergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.handlergenerated.D211HandlerDataType;

public class D211HandlerDataTypeImpl implements D211HandlerDataType, com.sun.xml.bind.JAXBObject, com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject, com.nokia.phone.tool.ncf.util.runtime.XMLSerializable, com.nokia.phone.tool.ncf.util.runtime.ValidatableObject
{

    /**
     * Set by the setter, or by the Unmarshaller when text arrives inside the
     * SendingDestinationAddress element; it stays null until one of these happens.
     */
    protected java.lang.String _SendingDestinationAddress;
    protected java.lang.String _ReceivingDestinationAddress;
    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.handlergenerated.impl.JAXBVersion.class);
    /**
     * Cached grammar shared by all instances; it is null until the first createRawValidator call
     * builds it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.handlergenerated.D211HandlerDataType.class;
    }

    public java.lang.String getSendingDestinationAddress() {
        return _SendingDestinationAddress;
    }

    public void setSendingDestinationAddress(java.lang.String value) {
        _SendingDestinationAddress = value;
    }

    public java.lang.String getReceivingDestinationAddress() {
        return _ReceivingDestinationAddress;
    }

    public void setReceivingDestinationAddress(java.lang.String value) {
        _ReceivingDestinationAddress = value;
    }

    public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.handlergenerated.impl.D211HandlerDataTypeImpl.Unmarshaller(this, context);
    }

    /**
     * Writes both elements in a fixed order, each with no attributes or namespace declarations.
     * For each element, endNamespaceDecls and endAttributes are called after startElement and
     * before text. A failure while writing a field's text is handed to
     * Util.handlePrintConversionException instead of propagating from this method.
     */
    public void serializeElementBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "SendingDestinationAddress");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SendingDestinationAddress);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ReceivingDestinationAddress");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ReceivingDestinationAddress);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Nothing is written here because both fields are child elements, not attributes.
     */
    public void serializeAttributes(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Writes the same two child elements, in the same order, as serializeElementBody.
     */
    public void serializeAttributeBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "SendingDestinationAddress");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SendingDestinationAddress);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ReceivingDestinationAddress");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ReceivingDestinationAddress);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * No namespace URIs are declared, since both elements use the empty URI.
     */
    public void serializeURIs(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.handlergenerated.D211HandlerDataType.class;
    }

    /**
     * The first call builds the grammar and stores it in the static field. Every call then wraps
     * the shared grammar in a new REDocumentDeclaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * State 0 waits for SendingDestinationAddress, 1 for its text and 2 for its end tag. States 3,
     * 4 and 5 do the same for ReceivingDestinationAddress. State 6 means both fields are read, and
     * any further event is handed back to the parent handler. Well-formed input moves through the
     * states 0 to 6 in order.
     */
    static public class Unmarshaller
        extends com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * The instance that receives the parsed text; owner() returns it.
         */
        private final com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.handlergenerated.impl.D211HandlerDataTypeImpl outer;

        public Unmarshaller(com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.handlergenerated.impl.D211HandlerDataTypeImpl o, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
            super(context, "-------");
            outer = o;
        }

        /**
         * Lets a caller resume parsing at a given state instead of starting at 0.
         */
        protected Unmarshaller(com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.handlergenerated.impl.D211HandlerDataTypeImpl o, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context, int startState) {
            this(o, context);
            state = startState;
        }

        public java.lang.Object owner() {
            return outer;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            // A start tag advances the state only when its local name and its empty URI both match
            // the element expected in the current state. Its attributes are pushed so that the
            // matching leaveElement can pop them. Any other tag, or the right tag in the wrong
            // state, goes to the base handler.
            switch (state) {
                case  0 :
                    if (("SendingDestinationAddress" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    if (("ReceivingDestinationAddress" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 4;
                        return ;
                    }
                    break;
                // With both fields read, the next start tag belongs to the enclosing content, so
                // the event is handed back to the parent.
                case  6 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            // Mirrors enterElement: state 2 closes the sending element and state 5 closes the
            // receiving one, and each pops the attributes pushed on entry.
            switch (state) {
                case  2 :
                    if (("SendingDestinationAddress" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  5 :
                    if (("ReceivingDestinationAddress" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 6;
                        return ;
                    }
                    break;
                case  6 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            // The type has no attributes, so only state 6 acts on an attribute event, by returning
            // it to the parent. Every other state passes the event to the base handler.
            switch (state) {
                case  6 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  6 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Text in state 1 or 4 is stored into the matching field and moves the machine to
                // the end-tag state; for example, text in state 1 sets the sending address and
                // leaves state 2. Text in any other state except 6 is not acted on here. A
                // RuntimeException raised here goes to handleUnexpectedTextException.
                switch (state) {
                    case  1 :
                        eatText1(value);
                        state = 2;
                        break;
                    case  4 :
                        eatText0(value);
                        state = 5;
                        return ;
                    case  6 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the receiving address; it is called only from state 4.
         */
        private void eatText0(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                outer._ReceivingDestinationAddress = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the sending address; it is called only from state 1.
         */
        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                outer._SendingDestinationAddress = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
