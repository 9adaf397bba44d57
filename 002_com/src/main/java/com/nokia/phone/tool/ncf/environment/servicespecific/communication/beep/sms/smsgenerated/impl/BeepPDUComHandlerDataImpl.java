/*
 * JAXB implementation of the BeepPDUComHandlerData root element. It names the element and writes
 * it as XML around the content its superclass serialises. It also builds a validator and supplies
 * the Unmarshaller state machine that refills the instance from SAX events. Child content
 * (ClientPort) is parsed by the superclass's own Unmarshaller, which writes into the same
 * instance. Reference fields that hold classes are filled lazily through loadClass and shared by
 * all instances.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.beep.sms.smsgenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.beep.sms.smsgenerated.BeepPDUComHandlerData;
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

public class BeepPDUComHandlerDataImpl
    extends BeepPDUComHandlerDataTypeImpl
    implements BeepPDUComHandlerData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public final static Class version;
    /**
     * Built on the first createRawValidator call and reused afterwards by every instance.
     */
    private static Grammar schemaFragment;
    static Class jaxbVersionClass;
    static Class beepPDUComHandlerDataClass;

    static {
        version = (jaxbVersionClass == null?(jaxbVersionClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.beep.sms.smsgenerated.impl.JAXBVersion")):jaxbVersionClass);
    }

    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "BeepPDUComHandlerData";
    }

    /**
     * Shares the cached field with getPrimaryInterface, so whichever runs first loads the
     * interface for both.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (beepPDUComHandlerDataClass == null?(beepPDUComHandlerDataClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.beep.sms.smsgenerated.BeepPDUComHandlerData")):beepPDUComHandlerDataClass);
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        // Each call makes a fresh state machine bound to this object, so parsing fills this
        // instance rather than a new one.
        return new BeepPDUComHandlerDataImpl.Unmarshaller(this, context);
    }

    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        // Calls run in phase order: start tag, namespace declarations from the superclass,
        // attributes, then the superclass's element content and the end tag.
        context.startElement("", "BeepPDUComHandlerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Writes nothing, since this element's attributes are emitted inside serializeElementBody when
     * it wraps itself.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Emits the whole element, exactly as serializeElementBody does.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "BeepPDUComHandlerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Declares no namespaces of its own; the element lives in the empty namespace.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (beepPDUComHandlerDataClass == null?(beepPDUComHandlerDataClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.beep.sms.smsgenerated.BeepPDUComHandlerData")):beepPDUComHandlerDataClass);
    }

    /**
     * The schema grammar is deserialised once and shared, and each call wraps it in a new
     * REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * Target object that all parsed content is written into.
         */
        private final BeepPDUComHandlerDataImpl impl;

        public Unmarshaller(BeepPDUComHandlerDataImpl impl, UnmarshallingContext context) {
            super(context, "----");
            this.impl = impl;
        }

        /**
         * Lets a caller resume the machine at a chosen state rather than at the initial state set
         * by the base constructor.
         */
        protected Unmarshaller(BeepPDUComHandlerDataImpl impl, UnmarshallingContext context, int startState) {
            this(impl, context);
            state = startState;
        }

        public Object owner() {
            return impl;
        }

        /**
         * Trace for a BeepPDUComHandlerData element holding one ClientPort child. The opening tag
         * moves state 0 to 1. The ClientPort start hands off to the type's unmarshaller, and
         * control resumes here in state 2 once that child finishes. The closing tag then moves 2
         * to 3. Any tag that fits no case goes to super.enterElement. The do-while runs its body
         * once, since every path returns or breaks.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            do {
                switch (state) {
                    case  0 :
                        if (("BeepPDUComHandlerData" == ___local)&&("" == ___uri)) {
                            // These attributes are popped again when the element closes in state
                            // 2, keeping the context's attribute stack balanced.
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        break;
                    case  1 :
                        if (("ClientPort" == ___local)&&("" == ___uri)) {
                            // The value 2 is the state this machine takes when the spawned handler
                            // returns, so ClientPort content is parsed entirely by
                            // BeepPDUComHandlerDataTypeImpl's logic on the same impl.
                            spawnHandlerFromEnterElement(new BeepPDUComHandlerDataTypeImpl.Unmarshaller(impl, context), 2, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case  3 :
                        // State 3 means this element is complete, so the event belongs to the
                        // enclosing handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            } while(true);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    case  2 :
                        // Only state 2 accepts the closing tag, so a BeepPDUComHandlerData that
                        // ends in state 1, with no ClientPort, falls through to
                        // super.leaveElement.
                        if (("BeepPDUComHandlerData" == ___local)&&("" == ___uri)) {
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
                break;
            } while(true);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Attribute events are passed straight to the base class unless the element is already
            // finished, as the element defines no attributes of its own.
            do {
                switch (state) {
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.enterAttribute(___uri, ___local, ___qname);
                        return ;
                }
            } while(true);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.leaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
            } while(true);
        }

        /**
         * Text that arrives in states 0 to 2 reaches no case and is dropped. A RuntimeException
         * raised while handing text to the parent is passed to handleUnexpectedTextException.
         */
        public void handleText(final String value)
            throws SAXException
        {
            try {
                do {
                    switch (state) {
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                    }
                    break;
                } while(true);
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
