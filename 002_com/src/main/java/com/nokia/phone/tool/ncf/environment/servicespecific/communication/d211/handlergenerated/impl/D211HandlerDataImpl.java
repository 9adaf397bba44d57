/*
 * Implements the D211HandlerData root element on top of the address content inherited from
 * D211HandlerDataTypeImpl, adding the element's empty namespace and local name, XML output and XML
 * input. Serialization wraps the inherited body in a D211HandlerData start and end tag.
 * Unmarshalling is driven by the nested Unmarshaller, a state machine fed SAX-style events: it
 * accepts the opening tag, hands the SendingDestinationAddress child to the inherited type's own
 * handler working on the same object, accepts the closing tag, and then passes every later event
 * back to its parent handler. Validation uses a schema grammar built once and shared across
 * instances.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.handlergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.handlergenerated.D211HandlerData;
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

public class D211HandlerDataImpl
    extends D211HandlerDataTypeImpl
    implements D211HandlerData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Resolved at class initialization, while jaxbVersionClass is still null, and then kept in
     * that field.
     */
    public final static java.lang.Class version = (D211HandlerDataImpl.jaxbVersionClass == null)?(D211HandlerDataImpl.jaxbVersionClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.handlergenerated.impl.JAXBVersion")):D211HandlerDataImpl.jaxbVersionClass;
    /**
     * Shared by every instance; filled on the first createRawValidator call.
     */
    private static Grammar schemaFragment;
    static Class jaxbVersionClass;
    /**
     * Shared cache for PRIMARY_INTERFACE_CLASS and getPrimaryInterface, which both load the same
     * interface.
     */
    static Class d211HandlerDataInterfaceClass;

    /**
     * Together with the local name below, names the element these objects stand for; the namespace
     * is empty, matching the only root ObjectFactory recognizes.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "D211HandlerData";
    }

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (d211HandlerDataInterfaceClass == null)?(d211HandlerDataInterfaceClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.handlergenerated.D211HandlerData")):d211HandlerDataInterfaceClass;
    }

    /**
     * Each call makes a new handler bound to this object, so the values it reads are stored into
     * this instance.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new D211HandlerDataImpl.Unmarshaller(this, context);
    }

    /**
     * The serializer needs this order: start tag, namespace declarations closed by
     * endNamespaceDecls, attributes closed by endAttributes, the inherited child content, then the
     * end tag. The inherited methods are called through super because this class's own
     * serializeURIs and serializeAttributes are empty.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "D211HandlerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Empty, so this element adds no attributes to an enclosing element; its own attributes are
     * written by the inherited method inside serializeElementBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes the whole element, with the same steps and order as serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "D211HandlerData");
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
        return (d211HandlerDataInterfaceClass == null)?(d211HandlerDataInterfaceClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.handlergenerated.D211HandlerData")):d211HandlerDataInterfaceClass;
    }

    /**
     * Only the grammar is cached; each call wraps it in a new declaration object.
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

        private final D211HandlerDataImpl outer;

        public Unmarshaller(D211HandlerDataImpl o, UnmarshallingContext context) {
            super(context, "----");
            outer = o;
        }

        /**
         * Lets a handler resume in a given state instead of starting at 0.
         */
        protected Unmarshaller(D211HandlerDataImpl o, UnmarshallingContext context, int startState) {
            this(o, context);
            state = startState;
        }

        public Object owner() {
            return outer;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // The loop body runs at most once: a matched case returns, and an unmatched one breaks
            // out of the switch and then out of the loop to the base class call.
            do {
                switch (state) {
                    case  0 :
                        if (("D211HandlerData" == ___local)&&("" == ___uri)) {
                            // Pushed here and popped on the closing tag in state 2, so the
                            // attribute stack stays balanced for this element.
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        break;
                    case  1 :
                        if (("SendingDestinationAddress" == ___local)&&("" == ___uri)) {
                            D211HandlerDataImpl o = outer;
                            // The child handler fills the same object; 2 is passed as the state to
                            // continue in, the only state where the closing D211HandlerData tag is
                            // handled.
                            spawnHandlerFromEnterElement((new D211HandlerDataTypeImpl.Unmarshaller(o, context)), 2, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case  3 :
                        // State 3 means the element is complete, so any further event belongs to
                        // the parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                break;
            } while (true);
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    case  2 :
                        if (("D211HandlerData" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                break;
            } while (true);
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            } while (true);
            // Attribute events before the element is complete go to the base class.
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            } while (true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            // Text is acted on only once the element is complete; in states 0 to 2 it is dropped
            // without reaching the base class. A runtime failure while handing it back goes to
            // handleUnexpectedTextException.
            try {
                do {
                    switch (state) {
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                    }
                    break;
                } while (true);
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
