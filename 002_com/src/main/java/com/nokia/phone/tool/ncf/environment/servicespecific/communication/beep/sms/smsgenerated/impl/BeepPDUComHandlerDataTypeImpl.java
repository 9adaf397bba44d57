/*
 * Holds a single ClientPort string and moves it to and from XML through the JAXB runtime.
 * Serializing writes one ClientPort element with no namespace, wrapping the string as text.
 * Unmarshalling goes through the nested Unmarshaller, whose event handlers accept that element,
 * store its text straight into the field, and hand control back to the parent handler once the
 * element closes. The primary interface class and the validation grammar are each loaded lazily
 * into static fields on first use and then reused by every instance.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.beep.sms.smsgenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.beep.sms.smsgenerated.BeepPDUComHandlerDataType;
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

public class BeepPDUComHandlerDataTypeImpl
    implements BeepPDUComHandlerDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Backing field for the port text. It is written both by setClientPort and directly by the
     * Unmarshaller with no conversion or check, so it may hold null or any string.
     */
    protected String _ClientPort;
    public final static Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.beep.sms.smsgenerated.impl.JAXBVersion.class);
    private static com.sun.msv.grammar.Grammar schemaFragment;
    static Class beepPDUComHandlerDataTypeClass;

    /**
     * Resolves the interface class by name on the first call and caches it in the static field, so
     * later calls skip the Class.forName lookup.
     */
    static private Class PRIMARY_INTERFACE_CLASS() {
        return (beepPDUComHandlerDataTypeClass == null)?(beepPDUComHandlerDataTypeClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.beep.sms.smsgenerated.BeepPDUComHandlerDataType")):beepPDUComHandlerDataTypeClass;
    }

    public String getClientPort() {
        return _ClientPort;
    }

    public void setClientPort(String value) {
        _ClientPort = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(this, context);
    }

    /**
     * Writes a ClientPort element with no namespace URI and no attributes, whose text is the field
     * value. A failure while writing the text goes to Util.handlePrintConversionException instead
     * of propagating. If that handler returns, endElement still runs, so start and end calls stay
     * paired.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "ClientPort");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ClientPort);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Empty because this type writes no XML attributes of its own; all content goes into the
     * element body.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Emits exactly the same ClientPort element as serializeElementBody, so both paths give
     * identical output.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "ClientPort");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ClientPort);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (beepPDUComHandlerDataTypeClass == null)?(beepPDUComHandlerDataTypeClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.beep.sms.smsgenerated.BeepPDUComHandlerDataType")):beepPDUComHandlerDataTypeClass;
    }

    /**
     * Deserializes the grammar once into the static field, then wraps it in a new verifier
     * declaration on every call.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns a missing class into NoClassDefFoundError, which is unchecked, so the cached-class
     * getters need no throws clause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * State machine for the ClientPort element: 0 = before the element,
     * 1 = inside it awaiting text, 2 = text read, 3 = element finished.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        private final BeepPDUComHandlerDataTypeImpl impl;

        public Unmarshaller(BeepPDUComHandlerDataTypeImpl impl, UnmarshallingContext context) {
            super(context, "----");
            this.impl = impl;
        }

        /**
         * Lets a caller resume parsing at a given state instead of the one set by the public
         * constructor.
         */
        protected Unmarshaller(BeepPDUComHandlerDataTypeImpl impl, UnmarshallingContext context, int startState) {
            this(impl, context);
            this.state = startState;
        }

        public Object owner() {
            return impl;
        }

        /**
         * In state 0 only a ClientPort element with an empty namespace is accepted. Its attributes
         * are pushed so that leaveElement can pop them, keeping the context stack balanced. In
         * state 3 the element belongs to the parent, so control is handed back along with the
         * event. Every other case falls through to the superclass handler.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (this.state) {
                case  0 :
                    // Names are compared by reference with ==, so a match needs the same String
                    // instances as these literals.
                    if (("ClientPort" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        this.state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // A closing ClientPort is accepted only in state 2, after its text. An element that
            // produced no text event stays in state 1 and falls through to the superclass.
            switch (this.state) {
                case  2 :
                    if (("ClientPort" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        this.state = 3;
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
         * Attribute events are forwarded only in state 3, when the parent owns the event stream;
         * otherwise the superclass handles them.
         */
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

        /**
         * In state 1 the text is stored and the state advances to 2. In state 3 the text goes to
         * the parent. In any other state it is dropped, because the switch has no default and no
         * superclass call. Runtime exceptions are routed to handleUnexpectedTextException.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (this.state) {
                    case  1 :
                        eatText0(value);
                        this.state = 2;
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
         * Copies the text unchanged into the owner's field. Any exception goes to
         * handleParseConversionException instead of propagating.
         */
        private void eatText0(String value)
            throws SAXException
        {
            try {
                impl._ClientPort = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
