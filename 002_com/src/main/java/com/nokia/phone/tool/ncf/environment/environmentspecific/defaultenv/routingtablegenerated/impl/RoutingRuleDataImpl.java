/*
 * Maps the no-namespace XML element RoutingRuleData onto the fields inherited from
 * RoutingRuleDataTypeImpl, which this class wraps. Serializing writes the start tag, then the
 * inherited namespace declarations, attributes and body, then the end tag. Reading goes through
 * the nested Unmarshaller, a four-state machine: it consumes the RoutingRuleData start tag, then
 * hands the content to the parent type's unmarshaller, then consumes the end tag, then returns
 * control to its parent handler. Validation builds a verifier from a schema fragment that is
 * deserialized once and then cached.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.impl;

import com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.RoutingRuleData;
import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Adds only element identity (namespace "" and local name RoutingRuleData) to the inherited
 * content type, and delegates all field data to RoutingRuleDataTypeImpl.
 */
public class RoutingRuleDataImpl extends RoutingRuleDataTypeImpl implements RoutingRuleData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject{

    public final static Class version = JAXBVersion.class;
    /**
     * Filled on the first createRawValidator call and then shared by every instance, so the schema
     * is deserialized at most once per class loader unless two threads race on the null check.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * Caches the RoutingRuleData interface Class; it is loaded by name on first use through
     * class$.
     */
    static Class routingRuleDataClass;

    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "RoutingRuleData";
    }

    /**
     * Performs the same lazy lookup as getPrimaryInterface and writes the same static cache.
     */
    static private final Class PRIMARY_INTERFACE_CLASS() {
        return (routingRuleDataClass == null)?(routingRuleDataClass = RoutingRuleDataImpl.class$("com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.RoutingRuleData")):routingRuleDataClass;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new RoutingRuleDataImpl.Unmarshaller(this, context);
    }

    /**
     * The order matters to XMLSerializer: namespace URIs must be declared before
     * endNamespaceDecls, and attributes must be written before endAttributes, before any child
     * content.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "RoutingRuleData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Left empty because this element writes the inherited attributes inside its own start tag in
     * serializeElementBody, so nothing is added to an enclosing element's attribute list.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Emits the complete element, exactly as serializeElementBody does, rather than only attribute
     * text.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "RoutingRuleData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Empty for the same reason as serializeAttributes: the inherited URIs are declared inside
     * this element's own start tag.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (routingRuleDataClass == null)?(routingRuleDataClass = RoutingRuleDataImpl.class$("com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.RoutingRuleData")):routingRuleDataClass;
    }

    /**
     * Each call returns a new verifier wrapping the shared cached grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so the
     * lazy getters need not declare it.
     */
    static Class class$(String className) {
        try {
            return (Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw (new NoClassDefFoundError(e.getMessage()));
        }
    }

    /**
     * State 0 expects the RoutingRuleData start tag, state 1 hands any event to the content-type
     * unmarshaller with return state 2, state 2 expects the end tag, and state 3 passes every
     * event back to the parent handler.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        private final RoutingRuleDataImpl outer;

        public Unmarshaller(RoutingRuleDataImpl outer, UnmarshallingContext context) {
            super(context, "----");
            this.outer = outer;
        }

        /**
         * Lets a caller resume parsing at a given state instead of 0.
         */
        protected Unmarshaller(RoutingRuleDataImpl outer, UnmarshallingContext context, int startState) {
            this(outer, context);
            state = startState;
        }

        public Object owner() {
            return outer;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // The == operator compares string references, so this only matches when the
                    // context supplies interned name strings, as the literals here are.
                    if (("RoutingRuleData" == ___local)&&("" == ___uri)) {
                        // Saves this element's attributes in the context; the popAttributes call
                        // in state 2 must balance this push.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    // Both branches do the same thing, so any child element seen in state 1 starts
                    // the content unmarshaller, which returns to state 2 when it finishes.
                    if (("RoutingInfo" == ___local)&&("" == ___uri)) {
                        RoutingRuleDataImpl impl = outer;
                        // The getClass call throws NullPointerException here if outer is null,
                        // before the child handler is built.
                        impl.getClass();
                        spawnHandlerFromEnterElement((new RoutingRuleDataTypeImpl.Unmarshaller(impl, context)), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    } else {
                        RoutingRuleDataImpl impl = outer;
                        impl.getClass();
                        spawnHandlerFromEnterElement((new RoutingRuleDataTypeImpl.Unmarshaller(impl, context)), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                case  3 :
                    // After the end tag, the next event belongs to the enclosing element and is
                    // handed back to the parent handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                default:
                    break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                // An end tag in state 1 means the element has no children, so the content
                // unmarshaller still runs to handle that case before state 2 sees the end tag.
                case  1 :
                    {
                        RoutingRuleDataImpl impl = outer;
                        impl.getClass();
                        spawnHandlerFromLeaveElement((new RoutingRuleDataTypeImpl.Unmarshaller(impl, context)), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                case  2 :
                    // Only the matching RoutingRuleData end tag completes the element; any other
                    // end tag in state 2 falls through to the base handler.
                    if (("RoutingRuleData" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                default:
                    break;
            }
            // Events that no state matched are passed to the base handler.
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    {
                        RoutingRuleDataImpl impl = outer;
                        impl.getClass();
                        // Attribute events in state 1 also belong to the content type, so they
                        // start its unmarshaller as well.
                        spawnHandlerFromEnterAttribute((new RoutingRuleDataTypeImpl.Unmarshaller(impl, context)), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    {
                        RoutingRuleDataImpl impl = outer;
                        impl.getClass();
                        spawnHandlerFromLeaveAttribute((new RoutingRuleDataTypeImpl.Unmarshaller(impl, context)), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        /**
         * Text in state 0 or state 2 matches the default branch and is dropped without error.
         */
        public void handleText(String value) throws SAXException {
            try {
                switch (state) {
                    case  1 :
                        {
                            RoutingRuleDataImpl impl = outer;
                            impl.getClass();
                            spawnHandlerFromText((new RoutingRuleDataTypeImpl.Unmarshaller(impl, context)), 2, value);
                            return ;
                        }
                    case  3 :
                        revertToParentFromText(value);
                        break;
                    default:
                        return ;
                }
                return ;
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
                return ;
            }
        }

    }

}
