/*
 * Holds seven string values and converts them to and from XML child elements. Serialization writes
 * them as unqualified elements in a fixed order: PortId, ApplicationName, OpenPortTimeOut,
 * BaudRate, Databits, Stopbits, ParityValue. The nested Unmarshaller is a state machine that
 * accepts the elements in that same order and writes each text value straight into the owning
 * object's fields. The writer and the reader share only those protected fields, so the element
 * order in the serialize methods and the state numbering in Unmarshaller must be changed together.
 * createRawValidator loads a grammar once into a static field that all instances share.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.servergenerated.impl;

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

/**
 * <p>
 * Java content class for the COMServerDataType complex type: a sequence of
 * the string elements PortId, ApplicationName, OpenPortTimeOut, BaudRate,
 * Databits, Stopbits and ParityValue.
 */
public class COMServerDataTypeImpl implements
        com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.servergenerated.COMServerDataType,
        JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Each property is kept as raw text: no setter, getter or unmarshalling step parses or checks
     * it, so a numeric-looking value such as BaudRate stays a String.
     */
    protected java.lang.String _ParityValue;
    protected java.lang.String _OpenPortTimeOut;
    protected java.lang.String _ApplicationName;
    protected java.lang.String _Databits;
    /**
     * PortId is the first element written and the first one the unmarshaller accepts, even though
     * the fields are declared in a different order.
     */
    protected java.lang.String _PortId;
    protected java.lang.String _Stopbits;
    protected java.lang.String _BaudRate;
    /**
     * Holds a reference to the JAXBVersion class of this package, not a version string.
     */
    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.servergenerated.impl.JAXBVersion.class);

    /**
     * Grammar shared by every instance; it is null until the first createRawValidator call fills
     * it, and is reused after that.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the same interface class as getPrimaryInterface, but as a static method.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.servergenerated.COMServerDataType.class;
    }

    /**
     * Set the value of ParityValue property.
     * 
     * @param value
     *            allowed object is {@link java.lang.String}
     */
    public void setParityValue(java.lang.String value) {
        _ParityValue = value;
    }

    /**
     * Set the value of OpenPortTimeOut property.
     * 
     * @param value
     *            allowed object is {@link java.lang.String}
     */
    public void setOpenPortTimeOut(java.lang.String value) {
        _OpenPortTimeOut = value;
    }

    /**
     * Set the value of ApplicationName property.
     * 
     * @param value
     *            allowed object is {@link java.lang.String}
     */
    public void setApplicationName(java.lang.String value) {
        _ApplicationName = value;
    }

    /**
     * Set the value of Databits property.
     * 
     * @param value
     *            allowed object is {@link java.lang.String}
     */
    public void setDatabits(java.lang.String value) {
        _Databits = value;
    }

    /**
     * Set the value of PortId property.
     * 
     * @param value
     *            allowed object is {@link java.lang.String}
     */
    public void setPortId(java.lang.String value) {
        _PortId = value;
    }

    /**
     * Set the value of Stopbits property.
     * 
     * @param value
     *            allowed object is {@link java.lang.String}
     */
    public void setStopbits(java.lang.String value) {
        _Stopbits = value;
    }

    /**
     * Set the value of BaudRate property.
     * 
     * @param value
     *            allowed object is {@link java.lang.String}
     */
    public void setBaudRate(java.lang.String value) {
        _BaudRate = value;
    }

    /**
     * Get the value of ParityValue property.
     * 
     * @return possible object is {@link java.lang.String}
     */
    public java.lang.String getParityValue() {
        return _ParityValue;
    }

    /**
     * Get the value of OpenPortTimeOut property.
     * 
     * @return possible object is {@link java.lang.String}
     */
    public java.lang.String getOpenPortTimeOut() {
        return _OpenPortTimeOut;
    }

    /**
     * Get the value of ApplicationName property.
     * 
     * @return possible object is {@link java.lang.String}
     */
    public java.lang.String getApplicationName() {
        return _ApplicationName;
    }

    /**
     * Get the value of Databits property.
     * 
     * @return possible object is {@link java.lang.String}
     */
    public java.lang.String getDatabits() {
        return _Databits;
    }

    /**
     * Get the value of PortId property.
     * 
     * @return possible object is {@link java.lang.String}
     */
    public java.lang.String getPortId() {
        return _PortId;
    }

    /**
     * Get the value of Stopbits property.
     * 
     * @return possible object is {@link java.lang.String}
     */
    public java.lang.String getStopbits() {
        return _Stopbits;
    }

    /**
     * Get the value of BaudRate property.
     * 
     * @return possible object is {@link java.lang.String}
     */
    public java.lang.String getBaudRate() {
        return _BaudRate;
    }

    /**
     * Creates an unmarshaller that fills in this object.
     */
    public UnmarshallingEventHandler createUnmarshaller(
            UnmarshallingContext context) {
        // Each call returns a new handler bound to this object, so parsing fills this instance's
        // fields in place rather than creating a new instance.
        return new COMServerDataTypeImpl.Unmarshaller(this, context);
    }

    /**
     * Writes one child element per property with no namespace URI. This order must match the
     * states of Unmarshaller, which accepts elements only in this sequence and hands any others to
     * its superclass handler.
     */
    public void serializeElementBody(XMLSerializer context)
            throws SAXException {
        // Start marshalling elements contained in this class
        context.startElement("", "PortId");
        // Each element has no namespace declarations and no attributes, so both sections are
        // closed at once, before the text is written.
        context.endNamespaceDecls();
        context.endAttributes();
        // An exception from writing the text does not propagate directly; it goes to
        // Util.handlePrintConversionException together with this object and the serializer.
        try {
            context.text(_PortId);
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        // The start/end pairs run one after another, so the seven elements are siblings and are
        // never nested.
        context.endElement();
        context.startElement("", "ApplicationName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ApplicationName);
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "OpenPortTimeOut");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_OpenPortTimeOut);
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "BaudRate");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_BaudRate);
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Databits");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Databits);
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Stopbits");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Stopbits);
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ParityValue");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ParityValue);
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Writes nothing, because this type has no XML attributes.
     */
    public void serializeAttributes(XMLSerializer context)
            throws SAXException {
    }

    /**
     * The body repeats serializeElementBody instead of sharing code with it, so any change to an
     * element name or to the order must be made in both methods.
     */
    public void serializeAttributeBody(XMLSerializer context)
            throws SAXException {
        // Writes the same elements as serializeElementBody
        context.startElement("", "PortId");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_PortId);
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ApplicationName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ApplicationName);
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "OpenPortTimeOut");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_OpenPortTimeOut);
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "BaudRate");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_BaudRate);
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Databits");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Databits);
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Stopbits");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Stopbits);
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ParityValue");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ParityValue);
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * There are no namespace URIs to declare, because every element is written with an empty URI.
     */
    public void serializeURIs(XMLSerializer context)
            throws SAXException {
    }

    /**
     * Returns the generated interface rather than this implementation class.
     */
    public Class getPrimaryInterface() {
        return (com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.servergenerated.COMServerDataType.class);
    }

    public DocumentDeclaration createRawValidator() {
        // The grammar is loaded only on the first call; later calls reuse the cached static value.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer
                    .deserialize("");
        }
        // A new REDocumentDeclaration is built on every call around the one shared grammar.
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(
                schemaFragment);
    }

    /**
     * Event handler that walks a fixed sequence of 22 states. For each property k, from 0 (PortId)
     * to 6 (ParityValue), state 3k expects its start tag, 3k+1 its text and 3k+2 its end tag;
     * state 21 means all seven have been read. For example, ParityValue has k = 6, so its start
     * tag moves 18 to 19, its text 19 to 20 and its end tag 20 to 21.
     */
    public static class Unmarshaller
            extends
            com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl {

        /**
         * Object being filled; each private setter below writes into its fields directly.
         */
        private final COMServerDataTypeImpl impl;

        public Unmarshaller(COMServerDataTypeImpl impl,
                UnmarshallingContext context) {
            super(context, "----------------------");
            this.impl = impl;
        }

        protected Unmarshaller(COMServerDataTypeImpl impl,
                UnmarshallingContext context, int startState) {
            // Delegates to the public constructor and then overwrites the state, so parsing can
            // resume at a given step, such as 9 to expect BaudRate next.
            this(impl, context);
            state = startState;
        }

        public Object owner() {
            return impl;
        }

        public void enterElement(String ___uri, String ___local,
                String ___qname, Attributes __atts)
                throws SAXException {
            // A start tag is accepted only in the state that is waiting for that element. In any
            // other state, or with a wrong name, control falls through to the superclass handler
            // after the switch.
            switch (state) {
            case 0:
                // Names are compared with ==, so a match needs the very String instances of these
                // literals, as with interned names; equal strings held in separate instances do
                // not match.
                if (("PortId" == ___local) && ("" == ___uri)) {
                    // Each accepted start tag pushes its attributes and the matching end tag pops
                    // them, which keeps the context's attribute stack balanced.
                    context.pushAttributes(__atts, true);
                    state = 1;
                    return;
                }
                break;

            // In the final state the event belongs to the enclosing content, so control returns to
            // the parent handler, which receives this same start tag.
            case 21:
                revertToParentFromEnterElement(___uri, ___local, ___qname,
                        __atts);
                return;

            case 3:
                if (("ApplicationName" == ___local) && ("" == ___uri)) {
                    context.pushAttributes(__atts, true);
                    state = 4;
                    return;
                }
                break;

            case 6:
                if (("OpenPortTimeOut" == ___local) && ("" == ___uri)) {
                    context.pushAttributes(__atts, true);
                    state = 7;
                    return;
                }
                break;

            case 9:
                if (("BaudRate" == ___local) && ("" == ___uri)) {
                    context.pushAttributes(__atts, true);
                    state = 10;
                    return;
                }
                break;

            case 12:
                if (("Databits" == ___local) && ("" == ___uri)) {
                    context.pushAttributes(__atts, true);
                    state = 13;
                    return;
                }
                break;

            case 15:
                if (("Stopbits" == ___local) && ("" == ___uri)) {
                    context.pushAttributes(__atts, true);
                    state = 16;
                    return;
                }
                break;

            case 18:
                if (("ParityValue" == ___local) && ("" == ___uri)) {
                    context.pushAttributes(__atts, true);
                    state = 19;
                    return;
                }
                break;

            default:
                break;
            }
            // Reached for unexpected start tags, including repeated or out-of-order elements, such
            // as ApplicationName arriving in state 0.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local,
                String ___qname)
                throws SAXException {
            // End tags follow the same pattern: state 3k+2 accepts the end of property k and moves
            // on to 3k+3, where the next property's start tag is expected.
            switch (state) {
            case 2:
                if (("PortId" == ___local) && ("" == ___uri)) {
                    context.popAttributes();
                    state = 3;
                    return;
                }
                break;

            case 21:
                // As in enterElement, once all seven properties are read the end tag of the
                // enclosing element is handed back to the parent.
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return;

            case 5:
                if (("ApplicationName" == ___local) && ("" == ___uri)) {
                    context.popAttributes();
                    state = 6;
                    return;
                }
                break;

            case 8:
                if (("OpenPortTimeOut" == ___local) && ("" == ___uri)) {
                    context.popAttributes();
                    state = 9;
                    return;
                }
                break;

            case 11:
                if (("BaudRate" == ___local) && ("" == ___uri)) {
                    context.popAttributes();
                    state = 12;
                    return;
                }
                break;

            case 14:
                if (("Databits" == ___local) && ("" == ___uri)) {
                    context.popAttributes();
                    state = 15;
                    return;
                }
                break;

            case 17:
                if (("Stopbits" == ___local) && ("" == ___uri)) {
                    context.popAttributes();
                    state = 18;
                    return;
                }
                break;

            // Closing ParityValue reaches state 21; only from that state do events go back to the
            // parent.
            case 20:
                if (("ParityValue" == ___local) && ("" == ___uri)) {
                    context.popAttributes();
                    state = 21;
                    return;
                }
                break;

            default:
                break;
            }
            // An end tag that arrives in state 3k+1 also lands here because no case accepts it,
            // for example a PortId end tag seen in state 1 before its text was handled.
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local,
                String ___qname)
                throws SAXException {
            // The type has no attributes, so attribute events are redirected to the parent only in
            // the final state and go to the superclass otherwise.
            switch (state) {
            case 21:
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return;

            default:
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local,
                String ___qname)
                throws SAXException {
            // Mirrors enterAttribute for the end of an attribute.
            switch (state) {
            case 21:
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return;

            default:
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text is stored only in states 3k+1, and storing it advances the state to 3k+2; text in
         * the final state goes to the parent.
         */
        public void handleText(String value)
                throws SAXException {
            try {
                switch (state) {
                // Text inside PortId is stored, and the handler then waits in state 2 for PortId's
                // end tag.
                case 1:
                    setPortId(value);
                    state = 2;
                    return;

                case 21:
                    revertToParentFromText(value);
                    return;

                case 4:
                    setApplicationName(value);
                    state = 5;
                    return;

                case 7:
                    setOpenPortTimeOut(value);
                    state = 8;
                    return;

                case 10:
                    setBaudRate(value);
                    state = 11;
                    return;

                case 13:
                    setDatabits(value);
                    state = 14;
                    return;

                case 16:
                    setStopbits(value);
                    state = 17;
                    return;

                case 19:
                    setParityValue(value);
                    state = 20;
                    return;

                // Returns without error, so text seen in any other state, such as 0 or 3 between
                // elements, is ignored.
                default:
                    return;
                }
            } catch (java.lang.RuntimeException e) {
                // Runtime failures while storing a value are passed to
                // handleUnexpectedTextException along with the text that caused them.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * These private setters assign the owner's field directly rather than calling its public
         * setters, and they store the text exactly as received; any exception is routed to
         * handleParseConversionException.
         */
        private void setOpenPortTimeOut(java.lang.String value)
                throws SAXException {
            try {
                impl._OpenPortTimeOut = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void setParityValue(java.lang.String value)
                throws SAXException {
            try {
                impl._ParityValue = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void setDatabits(java.lang.String value)
                throws SAXException {
            try {
                impl._Databits = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void setApplicationName(java.lang.String value)
                throws SAXException {
            try {
                impl._ApplicationName = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void setBaudRate(java.lang.String value)
                throws SAXException {
            try {
                impl._BaudRate = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void setStopbits(java.lang.String value)
                throws SAXException {
            try {
                impl._Stopbits = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same pattern as the other private setters, for the PortId value handled in state 1.
         */
        private void setPortId(java.lang.String value)
                throws SAXException {
            try {
                impl._PortId = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
