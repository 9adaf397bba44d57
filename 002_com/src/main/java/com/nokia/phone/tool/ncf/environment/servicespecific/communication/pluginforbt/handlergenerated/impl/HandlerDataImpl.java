/*
 * Implements the HandlerData element by adding the element name and a serialization wrapper on top
 * of HandlerDataTypeImpl, and supplies a SAX-driven unmarshaller for it. Serialization writes the
 * start tag, delegates namespaces, attributes and body to the parent class, then closes the tag.
 * The nested Unmarshaller moves through states 0 to 3: it opens the element, hands the content to
 * a HandlerDataTypeImpl unmarshaller, closes the element, and then returns control to its parent
 * handler. Class objects and the validation grammar are loaded on first use and cached in static
 * fields.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.HandlerData;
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

public class HandlerDataImpl
    extends HandlerDataTypeImpl
    implements HandlerData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public final static Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.impl.JAXBVersion.class);

    /**
     * Shared cache for the HandlerData interface class, filled by whichever of
     * PRIMARY_INTERFACE_CLASS or getPrimaryInterface runs first.
     */
    static Class handlerDataClass;

    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "HandlerData";
    }

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return ((handlerDataClass == null)?(handlerDataClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.HandlerData")):handlerDataClass);
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new HandlerDataImpl.Unmarshaller(this, context);
    }

    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        // Keeps the sequence start tag, namespace declarations, endNamespaceDecls, attributes,
        // endAttributes, body, endElement. The super calls bypass this class's empty serializeURIs
        // and serializeAttributes, so the parent's namespaces and attributes still reach this tag.
        context.startElement("", "HandlerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Empty, so a caller collecting this object's attributes for an enclosing tag gets none. The
     * element's own attributes are written inside its tag by serializeElementBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        // Writes the whole element, exactly as serializeElementBody does.
        context.startElement("", "HandlerData");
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
        return ((handlerDataClass == null)?(handlerDataClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.HandlerData")):handlerDataClass);
    }

    private static Grammar schemaFragment;

    /**
     * The grammar is deserialized once and kept in a static field; each call wraps it in a new
     * REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    private static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        private final HandlerDataImpl outer;

        public Unmarshaller(HandlerDataImpl outer, UnmarshallingContext context) {
            super(context, "----");
            this.outer = outer;
        }

        /**
         * Starts the state machine at startState instead of the state the main constructor leaves.
         */
        protected Unmarshaller(HandlerDataImpl outer, UnmarshallingContext context, int startState) {
            this(outer, context);
            state = startState;
        }

        public Object owner() {
            return outer;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // State 1 means the start tag has been read, so any event there starts a
            // HandlerDataTypeImpl unmarshaller for the content, which resumes this one in state 2.
            // State 3 means the end tag has been read, so the event goes back to the parent
            // handler.
            switch (state) {
                case  1 :
                    spawnHandlerFromEnterElement((new HandlerDataTypeImpl.Unmarshaller(outer, context)), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            while (true) {
                switch (state) {
                    case  0 :
                        // Only the HandlerData start tag is accepted in state 0. Its attributes
                        // are pushed for the content handler and are popped again on the matching
                        // end tag.
                        if (("HandlerData" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        break;
                    default:
                        break;

                }
                break;
            }
            // Any start tag not matched above is passed to the base class.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    // An end tag in state 1, as for an element with no content, still goes through
                    // the content unmarshaller first, with 2 as the state to resume in.
                    spawnHandlerFromLeaveElement((new HandlerDataTypeImpl.Unmarshaller(outer, context)), 2, ___uri, ___local, ___qname);
                    return ;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            while (true) {
                switch (state) {
                    case  2 :
                        if (("HandlerData" == ___local)&&("" == ___uri)) {
                            // Pops the attributes pushed on the start tag, keeping the context's
                            // attribute stack balanced.
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    default:
                        break;

                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    spawnHandlerFromEnterAttribute((new HandlerDataTypeImpl.Unmarshaller(outer, context)), 2, ___uri, ___local, ___qname);
                    return ;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    // Attributes outside states 1 and 3 are left to the base class.
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    spawnHandlerFromLeaveAttribute((new HandlerDataTypeImpl.Unmarshaller(outer, context)), 2, ___uri, ___local, ___qname);
                    return ;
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
            // Text in states 0 and 2 matches no case and is dropped without error. A
            // RuntimeException from the spawn or revert calls is passed to
            // handleUnexpectedTextException.
            try {
                switch (state) {
                    case  1 :
                        spawnHandlerFromText((new HandlerDataTypeImpl.Unmarshaller(outer, context)), 2, value);
                        return ;
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
