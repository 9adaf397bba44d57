/*
 * Holds a single device name string and moves it to and from XML as one unqualified DeviceName
 * child element. The outer class keeps the value in a field and writes it out through the
 * serialize methods. The inner Unmarshaller is a small state machine that receives SAX-style
 * events and writes the element text back into the same enclosing instance. createRawValidator
 * lazily builds a schema grammar that all instances share through a static field.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.servergenerated.impl;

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

public class VCOMServerDataTypeImpl implements com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.servergenerated.VCOMServerDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Name read from or written to the DeviceName element; stays null until a setter call or
     * unmarshalling assigns it.
     */
    protected java.lang.String _DeviceName;
    public final static Class version = (com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.servergenerated.impl.JAXBVersion.class);

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.servergenerated.VCOMServerDataType.class);
    }

    public java.lang.String getDeviceName() {
        return _DeviceName;
    }

    public void setDeviceName(java.lang.String value) {
        _DeviceName = value;
    }

    /**
     * The handler is bound to this instance, so text it unmarshals is stored in this object's
     * _DeviceName rather than in a new one.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new VCOMServerDataTypeImpl.Unmarshaller(context);
    }

    /**
     * Emits DeviceName with an empty namespace and no attributes, then the field as its text;
     * exceptions from writing the text go to Util.handlePrintConversionException instead of
     * propagating directly.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "DeviceName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_DeviceName);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * The type has no attributes, so nothing is written here.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Produces exactly the same element as serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "DeviceName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_DeviceName);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * No namespace URIs are needed beyond the unqualified element.
     */
    public void serializeURIs(XMLSerializer extraNamespaceProcessor)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.servergenerated.VCOMServerDataType.class);
    }

    /**
     * The grammar is deserialized on the first call only and cached in the static field, but each
     * call wraps it in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    private static Grammar schemaFragment;

    // States: 0 = expecting <DeviceName>, 1 = awaiting its text, 2 = text read, 3 = done
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller start the machine at a given state instead of 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Reports the enclosing object as the one being filled.
         */
        public Object owner() {
            return VCOMServerDataTypeImpl.this;
        }

        /**
         * Trace for <DeviceName>Phone</DeviceName>: entering in state 0 pushes its attributes and
         * moves to 1. Once in state 3 the element is complete, so any new element is handed back
         * to the parent handler. Other cases fall through to the superclass.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    if ((("DeviceName" == ___local)&&("" == ___uri))) {
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Leaving DeviceName is only accepted in state 2, i.e. after text was read; popAttributes
         * balances the push in enterElement. An element with no text leaves the machine in state
         * 1, so the superclass handles the close.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  2 :
                    if ((("DeviceName" == ___local)&&("" == ___uri))) {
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

        /**
         * Attributes are only acted on after the element is complete, when they belong to the
         * parent.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        /**
         * Mirrors enterAttribute: in state 3 the event goes back to the parent; otherwise the
         * superclass handles it.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    break;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        /**
         * Only the first text chunk in state 1 is stored. Further text in state 2 is dropped, and
         * in state 0 no case matches, so it is ignored. Runtime failures are reported through
         * handleUnexpectedTextException.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  1 :
                        eatText0(value);
                        state = 2;
                        break;
                    case  2 :
                        break;
                    case  3 :
                        revertToParentFromText(value);
                        break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * The raw string is assigned with no type conversion; any exception is routed to
         * handleParseConversionException.
         */
        private void eatText0(final java.lang.String value)
            throws SAXException
        {
            try {
                VCOMServerDataTypeImpl.this._DeviceName = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
