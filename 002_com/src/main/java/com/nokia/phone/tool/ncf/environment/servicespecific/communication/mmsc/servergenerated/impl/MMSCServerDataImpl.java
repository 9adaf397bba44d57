/*
 * Binds the MMSCServerData root element. It inherits every settings field from
 * MMSCServerDataTypeImpl and adds the element name, the wrapping start and end tags on output, a
 * schema validator and an unmarshalling state machine. On input, the factory's grammar info
 * matches the root tag and calls createUnmarshaller. The Unmarshaller then consumes the start tag
 * and passes the child elements to the type's own unmarshaller, which fills the same object. After
 * that it consumes the end tag and returns control to its parent handler. On output, the wrapper
 * writes the tag and delegates namespaces, attributes and content to the superclass.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.servergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.servergenerated.MMSCServerData;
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

public class MMSCServerDataImpl
    extends MMSCServerDataTypeImpl
    implements MMSCServerData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject {

    public final static Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.servergenerated.impl.JAXBVersion.class);
    
    /**
     * The empty namespace and this local name match the pair that the factory's recognizer
     * accepts.
     */
    public  String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public  String ____jaxb_ri____getLocalName() {
        return "MMSCServerData";
    }

    private static Grammar schemaFragment;
    private static final Class PRIMARY_INTERFACE_CLASS() {return MMSCServerData.class;}

    /**
     * Each call returns a new handler that writes into this same object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new MMSCServerDataImpl.Unmarshaller(this, context);
    }

    /**
     * Follows the order the serializer expects: start tag, namespace declarations, end of
     * declarations, attributes, end of attributes, child content, and end tag. Moving a step
     * breaks the output.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException {

        context.startElement("", "MMSCServerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
            context.endElement();
    }

    /**
     * Left empty because the wrapper writes the inherited attributes inside its own tag, so outer
     * callers add nothing here.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException {
    }

    /**
     * Does the same as serializeElementBody, so in attribute position this object still writes a
     * whole element.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException {

        context.startElement("", "MMSCServerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
            context.endElement();
    }

    /**
     * Empty for the same reason as serializeAttributes: the wrapper writes the inherited namespace
     * declarations itself.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException {
    }

    public Class getPrimaryInterface() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * The grammar is deserialized on the first call and reused afterwards, while each call returns
     * a new document declaration.
     */
    public DocumentDeclaration createRawValidator() {
        if(schemaFragment == null) schemaFragment = SchemaDeserializer.deserialize("");
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Unmarshalling state machine: 0 = before the root element, 1 = inside it,
     * 2 = content handled by the type unmarshaller, 3 = root element closed.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        final MMSCServerDataImpl mmscServerDataImpl;

        public Unmarshaller(MMSCServerDataImpl impl, UnmarshallingContext context) {
            super(context, "----");
            mmscServerDataImpl = impl;
        }

        /**
         * Lets a caller resume the state machine at a given state instead of 0.
         */
        protected Unmarshaller(MMSCServerDataImpl impl, UnmarshallingContext context, int startState) {
            this(impl, context);
            state = startState;
        }

        public Object owner() {
            return mmscServerDataImpl;
        }

        public  void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException {

            switch (state) {
                case 0:
                    // Only the empty-namespace MMSCServerData tag is accepted here. Its attributes
                    // are pushed so nested handlers can read them until the matching pop in
                    // leaveElement.
                    if(("MMSCServerData" == ___local)
                    &&(""==___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return;
                    }
                    break;
                case 1:
                    // The first child must be ProtocolType. The event is replayed to a type
                    // unmarshaller bound to the same object, and this handler continues in state 2
                    // once that unmarshaller finishes.
                    if(("ProtocolType" == ___local)
                    &&("" == ___uri)) {
                        spawnHandlerFromEnterElement(new MMSCServerDataTypeImpl.Unmarshaller(mmscServerDataImpl, context), 2, ___uri, ___local, ___qname, __atts);
                        return;
                    }
                    break;
                case 3:
                    // After the root element has closed, any further event goes back to the parent
                    // handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
                default:
                    break;
            }
            // Tags that match no case above fall through to the superclass handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public  void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException {

            switch (state) {
                case 2:
                    // The closing tag is taken only in state 2, after the type content has been
                    // read. Popping here balances the push made when the element opened.
                    if(("MMSCServerData" == ___local)
                    &&(""==___uri)) {
                        context.popAttributes();
                        state = 3;
                        return;
                    }
                    break;
                case 3:
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
                default:
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public  void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException {

            int ___state = this.state;
            // Attributes are handed back only after the element closes; in every other state they
            // go to the superclass.
            if(___state==3) {
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public  void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException {

            int ___state = this.state;
            if(___state==3) {
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public  void handleText(String value)
            throws SAXException {

            try {
                int ___state = this.state;
                // In states 0 to 2, text is dropped without action. In state 3 it goes to the
                // parent, and a RuntimeException from that hand-off is passed to the
                // unexpected-text handler.
                if(___state==3) {
                    revertToParentFromText(value);
                    return;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
