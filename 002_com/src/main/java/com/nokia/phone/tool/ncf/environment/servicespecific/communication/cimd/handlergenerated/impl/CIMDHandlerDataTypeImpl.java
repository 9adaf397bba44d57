/*
 * Binds a record holding one string, the destination address, to and from an XML element named
 * DestinationAddress with no namespace. Serialization writes that element with the field's text.
 * Reading goes through the nested Unmarshaller, a state machine driven by SAX-style events that
 * stores the element's text straight into the owning object's field. createUnmarshaller ties a new
 * Unmarshaller to this instance, and once the element has closed, later events are handed back to
 * the parent handler. createRawValidator builds a validator over a schema grammar that is loaded
 * once and kept in a static field.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.handlergenerated.impl;

import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.Util;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CIMDHandlerDataTypeImpl
    implements com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.handlergenerated.CIMDHandlerDataType,
               JAXBObject,
               UnmarshallableObject,
               XMLSerializable,
               ValidatableObject
{

    /**
     * Filled either through the setter or by the Unmarshaller's eatText0, which writes the field
     * directly; it stays null until one of them runs.
     */
    protected String _DestinationAddress;
    public final static Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.handlergenerated.impl.JAXBVersion.class);

    /**
     * Shared by all instances; it is set on the first createRawValidator call and reused after
     * that.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.handlergenerated.CIMDHandlerDataType.class;
    }

    public String getDestinationAddress() {
        return _DestinationAddress;
    }

    public void setDestinationAddress(String value) {
        _DestinationAddress = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new CIMDHandlerDataTypeImpl.Unmarshaller(this, context);
    }

    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        // Writes the element with an empty namespace URI and no attributes or namespace
        // declarations, so both end calls follow the start at once.
        context.startElement("", "DestinationAddress");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_DestinationAddress);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Empty because this type carries no XML attributes.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Emits exactly the same element as serializeElementBody, so the address is written as a child
     * element on this path too.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "DestinationAddress");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_DestinationAddress);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * No namespace URIs to declare, since the element is unqualified.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return CIMDHandlerDataTypeImpl.PRIMARY_INTERFACE_CLASS();
    }

    public DocumentDeclaration createRawValidator() {
        // The grammar is built only on the first call; every call returns a new declaration over
        // that shared grammar.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 waits for the DestinationAddress start tag, 1 expects its text, 2 waits for its
     * end tag, and 3 means done, so every event goes back to the parent. For example, start tag,
     * text "123" and end tag move the state 0, 1, 2, 3 and leave "123" in the field.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        private final CIMDHandlerDataTypeImpl implementation;

        public Unmarshaller(CIMDHandlerDataTypeImpl implementation, UnmarshallingContext context) {
            super(context, "----");
            this.implementation = implementation;
        }

        /**
         * The delegated constructor runs first, so startState overrides whatever state it set,
         * letting a caller resume mid-element.
         */
        protected Unmarshaller(CIMDHandlerDataTypeImpl implementation, UnmarshallingContext context, int startState) {
            this(implementation, context);
            state = startState;
        }

        public Object owner() {
            return implementation;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // Matching uses reference identity, so the local name and URI must arrive as
                    // the same interned String objects as these literals.
                    if ((("DestinationAddress" == ___local)&&("" == ___uri))) {
                        // Attributes pushed here are popped at the matching end tag in
                        // leaveElement, which keeps the context's attribute stack balanced.
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Any start tag that no case consumed, in any state, falls through to the base class.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  2 :
                    if ((("DestinationAddress" == ___local)&&("" == ___uri))) {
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
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                // Only state 3 treats attributes specially; in every other state they go to the
                // base class.
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                // Text arriving in state 0 or 2 matches no case and is dropped without any error.
                switch (state) {
                    case  1 :
                        eatText0(value);
                        state = 2;
                        return ;
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        private void eatText0(String value)
            throws SAXException
        {
            try {
                // Stores the text as is; a second text event cannot overwrite it, because the
                // state has already moved to 2.
                implementation._DestinationAddress = value;
            } catch (Exception e) {
                handleParseConversionException(e);
                return ;
            }
        }

    }

}
