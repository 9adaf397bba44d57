/*
 * Binds the VCOMHandlerData element, in the empty namespace, to an object whose content is handled
 * by VCOMHandlerDataTypeImpl. Serialization wraps the superclass's namespace declarations,
 * attributes and body in a start and end tag for that element. Unmarshalling runs the nested
 * Unmarshaller as a four-state machine. It matches the start tag, hands everything inside to a
 * spawned VCOMHandlerDataTypeImpl.Unmarshaller, matches the end tag, and then gives each further
 * event back to its parent handler. Validation builds a declaration from a grammar that is loaded
 * once and kept in a static field.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.vcomgenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.vcomgenerated.VCOMHandlerData;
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

public class VCOMHandlerDataImpl
    extends VCOMHandlerDataTypeImpl
    implements VCOMHandlerData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * The element name reported to the runtime is the empty namespace URI plus the local name
     * returned by the next method, and the Unmarshaller below matches the same pair.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "VCOMHandlerData";
    }

    public final static Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.vcomgenerated.impl.JAXBVersion.class);

    /**
     * Grammar cache shared by every instance of this class, null until the first
     * createRawValidator call.
     */
    private static Grammar schemaFragment;
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.vcomgenerated.VCOMHandlerData.class;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new VCOMHandlerDataImpl.Unmarshaller(this, context);
    }

    /**
     * The superclass hooks are called directly, so this class's own empty serializeURIs and
     * serializeAttributes overrides are bypassed. The calls keep the serializer's order: namespace
     * declarations, then attributes, then body, each phase closed before the next starts.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "VCOMHandlerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Writes nothing, so a parent collecting this object's attributes adds none. This element's
     * attributes are written inside its own start tag by serializeElementBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "VCOMHandlerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Writes nothing, because the namespace declarations for this element are emitted inside
     * serializeElementBody instead.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.vcomgenerated.VCOMHandlerData.class;
    }

    /**
     * Loads the grammar only when the cache is still null. Each call returns a new
     * REDocumentDeclaration over the same cached grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(VCOMHandlerDataImpl owner, UnmarshallingContext context) {
            super(context, "----");
            this.outerImpl = owner;
        }

        public Object owner() {
            return outerImpl;
        }

        /**
         * The object being unmarshalled. It is returned by owner() and passed to each spawned
         * child handler, so the content lands in this same instance.
         */
        private final VCOMHandlerDataImpl outerImpl;

        /**
         * Starts at startState instead of 0, letting a caller resume the machine partway through
         * the element.
         */
        protected Unmarshaller(VCOMHandlerDataImpl owner, UnmarshallingContext context, int startState) {
            this(owner, context);
            state = startState;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // The labelled one-pass loop lets a case break out of the switch and reach the
            // superclass fallback below. Names are compared with ==, so a match needs the context
            // to pass the same String instances as these literals.
            goto_: do {
                switch (state) {
                    case 0:
                        if (("VCOMHandlerData" == ___local)&&("" == ___uri)) {
                            // Attributes pushed here are popped at the matching end tag in
                            // leaveElement, so the two calls must stay paired.
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return;
                        }
                        break;
                    case 1:
                        // Any event in state 1 starts the content handler, and 2 is the state this
                        // handler resumes in once the child gives control back.
                        spawnHandlerFromEnterElement(new VCOMHandlerDataTypeImpl.Unmarshaller(outerImpl, context), 2, ___uri, ___local, ___qname, __atts);
                        return;
                    case 3:
                        // State 3 means the element is finished, so any following event belongs to
                        // the enclosing handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                // Reached when no case matched, such as an unexpected element in state 0 or any
                // start tag in state 2.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            } while (false);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            goto_ : do {
                switch (state) {
                    case 1:
                        // For an empty <VCOMHandlerData/>, the end tag arrives here in state 1.
                        // The child handler is still created and given the event, and resuming in
                        // state 2 lets the case below accept the tag once the child reverts.
                        spawnHandlerFromLeaveElement(new VCOMHandlerDataTypeImpl.Unmarshaller(outerImpl, context), 2, ___uri, ___local, ___qname);
                        return;
                    case 2:
                        // Only the closing tag of this element moves on to state 3; any other end
                        // tag in state 2 falls through to the superclass.
                        if (("VCOMHandlerData" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return;
                        }
                        break;
                    case 3:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            } while (false);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            goto_ : do {
                switch (state) {
                    case 1:
                        spawnHandlerFromEnterAttribute(new VCOMHandlerDataTypeImpl.Unmarshaller(outerImpl, context), 2, ___uri, ___local, ___qname);
                        return;
                    case 3:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return;
            } while (false);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            goto_ : do {
                switch (state) {
                    case 1:
                        spawnHandlerFromLeaveAttribute(new VCOMHandlerDataTypeImpl.Unmarshaller(outerImpl, context), 2, ___uri, ___local, ___qname);
                        return;
                    case 3:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            } while (false);
        }

        /**
         * Text in states 0 and 2 is dropped by the default case. A RuntimeException from the spawn
         * or revert goes to handleUnexpectedTextException instead of propagating.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case 1:
                        spawnHandlerFromText(new VCOMHandlerDataTypeImpl.Unmarshaller(outerImpl, context), 2, value);
                        return;
                    case 3:
                        revertToParentFromText(value);
                        return;
                    default:
                        return;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
