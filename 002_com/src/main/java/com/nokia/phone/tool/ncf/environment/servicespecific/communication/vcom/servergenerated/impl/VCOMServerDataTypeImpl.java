/*
 * Holds one string, the device name, and maps it to and from a DeviceName child element in the
 * empty namespace. Serializing writes that element with the stored text. Unmarshalling goes
 * through the nested Unmarshaller, a small state machine fed SAX-style events that writes the text
 * straight into this object's field. createRawValidator builds a verifier over a grammar that is
 * deserialized once and kept in a static field shared by all instances.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated.VCOMServerDataType;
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

public class VCOMServerDataTypeImpl
    implements
        VCOMServerDataType,
        JAXBObject,
        UnmarshallableObject,
        XMLSerializable,
        ValidatableObject
{

    /**
     * Written directly by the nested Unmarshaller as well as by setDeviceName, so a change to how
     * the value is stored must cover both paths.
     */
    protected String _DeviceName;
    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated.impl.JAXBVersion.class);

    /**
     * Shared by every instance and filled on the first createRawValidator call, so later calls
     * reuse it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return VCOMServerDataType.class;
    }


    public String getDeviceName() {
        return _DeviceName;
    }

    public void setDeviceName(String value) {
        _DeviceName = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new VCOMServerDataTypeImpl.Unmarshaller(this, context);
    }

    /**
     * Writes DeviceName as a child element with no attributes. A failure while printing the text
     * goes to Util.handlePrintConversionException, and the end tag is still written because the
     * catch does not return.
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
        ;
    }

    /**
     * Writes nothing, since the only property is carried as element content, not as an attribute.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes the same DeviceName element, in the same call order, as serializeElementBody.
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
        ;
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return VCOMServerDataType.class;
    }

    /**
     * Each call returns a new REDocumentDeclaration, but the grammar beneath it is built only
     * while the static cache is still null.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((
                ""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * State 0 waits for the DeviceName start tag, 1 for its text and 2 for its end tag. State 3
     * means the element is done, and every further event is handed back to the parent handler. For
     * example, a DeviceName start tag moves 0 to 1, the text "COM3" is stored and moves 1 to 2,
     * and the DeviceName end tag moves 2 to 3.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(VCOMServerDataTypeImpl owner, UnmarshallingContext context) {
            super(context, "----");
            outer = owner;
        }

        /**
         * Lets a caller start the machine at a given state instead of 0.
         */
        protected Unmarshaller(VCOMServerDataTypeImpl owner, UnmarshallingContext context, int startState) {
            this(owner, context);
            state = startState;
        }

        public Object owner() {
            return outer;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // action0 stays -1 unless a case accepts the event, and -1 sends the event on to the
            // base class handler.
            int action0 = -1;
            switch (state) {
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
                case  0 :
                    // The == tests compare references, so they match only when the parser passes
                    // the same interned String objects as these literals.
                    if (("DeviceName" == ___local)&&("" == ___uri)) {
                        // The attributes pushed here are popped when the matching end tag arrives
                        // in state 2, which keeps the context's attribute stack balanced.
                        context.pushAttributes(__atts, true);
                        action0 = 0;
                        break;
                    }
                    break;
            }
            switch (action0) {
                case  0 :
                    state = 1;
                    return;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int action0 = -1;
            switch (state) {
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
                case  2 :
                    // An end tag that arrives in state 1, as for an element with no text event,
                    // does not match here and goes to the base class.
                    if (("DeviceName" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        action0 = 0;
                        break;
                    }
                    break;
            }
            switch (action0) {
                case  0 :
                    state = 3;
                    return;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            // Text that arrives in any state other than 1 or 3 leaves the switch without effect.
            try {
                switch (state) {
                    case  1 :
                        eatText0(value);
                        state = 2;
                        return;
                    case  3 :
                        revertToParentFromText(value);
                        return;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the value as given, with no trimming or conversion.
         */
        private void eatText0(String value)
            throws SAXException
        {
            try {
                outer._DeviceName = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private final VCOMServerDataTypeImpl outer;

    }

}
