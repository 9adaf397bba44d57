/*
 * Binds the COMHandlerData root element, in the default namespace, onto COMHandlerDataTypeImpl,
 * whose content model writes and reads nothing. Serialization writes the start tag and then
 * delegates namespace URIs, attributes and body to the superclass before closing the element.
 * Unmarshalling runs a four-state machine in the nested Unmarshaller. It takes the start tag,
 * spawns the type's unmarshaller for the body, and matches the end tag before handing events back
 * to its parent. Static fields hold the interface Class and the schema grammar, which are loaded
 * lazily and shared by every instance.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.comgenerated.impl;

import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class COMHandlerDataImpl
    extends COMHandlerDataTypeImpl
    implements com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.comgenerated.COMHandlerData, JAXBObject , RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.comgenerated.impl.JAXBVersion.class);
    /**
     * Stays null until the first createRawValidator call, then is reused by every later validator
     * of this class.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * Cache for the COMHandlerData interface Class, filled on first use by getPrimaryInterface or
     * PRIMARY_INTERFACE_CLASS.
     */
    private static java.lang.Class comHandlerDataClass;

    /**
     * The empty URI places the element in the default namespace, matching the uri tests in the
     * Unmarshaller and the startElement calls below.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    /**
     * Must match the name written by serializeElementBody and tested by the Unmarshaller, or a
     * written element could not be read back.
     */
    public String ____jaxb_ri____getLocalName() {
        return "COMHandlerData";
    }

    /**
     * Loads the interface by name on the first call and returns the cached value afterwards, the
     * same logic as getPrimaryInterface.
     */
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return comHandlerDataClass == null ?(comHandlerDataClass = (loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.comgenerated.COMHandlerData"))):comHandlerDataClass;
    }

    /**
     * The handler starts in state 0, waiting for the COMHandlerData start tag, and is tied to this
     * instance through outer.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new COMHandlerDataImpl.Unmarshaller(this, context);
    }

    /**
     * The serializer needs this order: start tag, namespace URIs, endNamespaceDecls, attributes,
     * endAttributes, body, endElement. The super calls add nothing for this content model, so the
     * output is a bare COMHandlerData element.
     */
    public void serializeElementBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "COMHandlerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Left empty because this element's attributes are written inside serializeElementBody,
     * between the start tag and endAttributes.
     */
    public void serializeAttributes(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Writes the same complete element as serializeElementBody, in the same order.
     */
    public void serializeAttributeBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "COMHandlerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Left empty because the namespace URIs are declared inside serializeElementBody, right after
     * the start tag.
     */
    public void serializeURIs(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return comHandlerDataClass == null?(comHandlerDataClass = (loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.comgenerated.COMHandlerData"))):comHandlerDataClass;
    }

    /**
     * Builds a new declaration on each call but deserializes the grammar only once, into the
     * shared static field.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Rethrows a missing class as NoClassDefFoundError, an Error, so callers need declare no
     * checked exception. It keeps the original message.
     */
    static private java.lang.Class loadClass(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    // States: 0 expects the start tag, 1 hands the body to the type unmarshaller,
    // 2 expects the end tag, 3 returns control to the parent.
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * owner returns this instance, and state 1 passes it to the type's unmarshaller so both
         * handlers work on the same object.
         */
        private final COMHandlerDataImpl outer;

        public Unmarshaller(COMHandlerDataImpl outer, UnmarshallingContext context) {
            super(context, "----");
            this.outer = outer;
        }

        /**
         * A caller can resume partway, for example with startState 2 to expect only the end tag.
         * The normal constructor runs first, then state is overwritten.
         */
        protected Unmarshaller(COMHandlerDataImpl outer, UnmarshallingContext context, int startState) {
            this(outer, context);
            this.state = startState;
        }

        public Object owner() {
            return outer;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // Example: a start tag COMHandlerData with an empty uri in state 0 pushes its
            // attributes and moves to state 1. A start tag with any other name in state 0 falls
            // through to super.enterElement.
            int ____jaxb_ri____state = state;
            COMHandlerDataImpl outer = this.outer;
            switch (____jaxb_ri____state) {
                case  0 :
                    if (("COMHandlerData" == ___local)&&("" == ___uri)) {
                        // The spawned type unmarshaller can then see these attributes.
                        // popAttributes at the matching end tag balances this push.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  1 :
                    // Any start tag in state 1 belongs to the body, so the type unmarshaller takes
                    // it first. When it returns control, this handler continues in state 2.
                    spawnHandlerFromEnterElement(new COMHandlerDataTypeImpl.Unmarshaller(outer, context), 2, ___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Reached for a wrong start tag in state 0 or any start tag in state 2, leaving the
            // unexpected event to the base class.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int ____jaxb_ri____state = state;
            COMHandlerDataImpl outer = this.outer;
            switch (____jaxb_ri____state) {
                case  1 :
                    // An end tag met right after the start tag still goes through the type
                    // unmarshaller. In its state 0 it hands every event back, so this handler can
                    // match the tag in state 2.
                    spawnHandlerFromLeaveElement(new COMHandlerDataTypeImpl.Unmarshaller(outer, context), 2, ___uri, ___local, ___qname);
                    return ;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                case  2 :
                    // Only the matching end tag completes the element, and the pop pairs with the
                    // push made in state 0.
                    if (("COMHandlerData" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
            }
            // A wrong end tag in state 2, or any end tag in state 0, goes to the base class.
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int ____jaxb_ri____state = state;
            COMHandlerDataImpl outer = this.outer;
            switch (____jaxb_ri____state) {
                case  1 :
                    // Attribute events in state 1 are routed the same way as elements, through the
                    // type unmarshaller, and then continue in state 2.
                    spawnHandlerFromEnterAttribute(new COMHandlerDataTypeImpl.Unmarshaller(outer, context), 2, ___uri, ___local, ___qname);
                    return ;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            // States 0 and 2 handle no attribute events themselves.
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int ____jaxb_ri____state = state;
            COMHandlerDataImpl outer = this.outer;
            switch (____jaxb_ri____state) {
                case  1 :
                    spawnHandlerFromLeaveAttribute(new COMHandlerDataTypeImpl.Unmarshaller(outer, context), 2, ___uri, ___local, ___qname);
                    return ;
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                int ____jaxb_ri____state = state;
                COMHandlerDataImpl outer = this.outer;
                // Text in states 0 and 2 matches no case and is dropped without error.
                switch (____jaxb_ri____state) {
                    case  1 :
                        spawnHandlerFromText(new COMHandlerDataTypeImpl.Unmarshaller(outer, context), 2, value);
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
