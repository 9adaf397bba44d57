/*
 * Maps the P2PBTServerData XML element to an object, reading it from SAX events and writing it
 * back through an XMLSerializer. This class handles the element's own tags. The content,
 * attributes and namespace output come from P2PBTServerDataTypeImpl, reached through super calls
 * and a nested handler. The nested Unmarshaller moves through states 0 to 3: match the opening
 * tag, hand the content to the type's handler, match the closing tag, then give control back to
 * the enclosing handler. Every instance shares one lazily built validation grammar.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.servergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.servergenerated.P2PBTServerData;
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

public class P2PBTServerDataImpl
    extends P2PBTServerDataTypeImpl
    implements P2PBTServerData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public static final Class version = JAXBVersion.class;
    private static Grammar schemaFragment;

    /**
     * This name and the local name below are what serializeElementBody writes and what the
     * Unmarshaller matches on the opening and closing tags.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "P2PBTServerData";
    }

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return P2PBTServerData.class;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new P2PBTServerDataImpl.Unmarshaller(this, context);
    }

    /**
     * Writes one whole element in a fixed sequence: start tag, namespace declarations, attributes,
     * content, end tag. The super calls choose the type's methods rather than this class's empty
     * overrides, and since those are empty as well, the result is an empty element.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "P2PBTServerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Left empty because serializeElementBody emits the attributes inside the element's own start
     * tag, so a separate request adds nothing.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Runs the same sequence as serializeElementBody, so this writes the whole element and not
     * only attribute text.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "P2PBTServerData");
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
        return P2PBTServerData.class;
    }

    /**
     * The grammar is deserialized on the first call and kept in the static field for every later
     * call and instance. Each call still returns a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Fills parent from SAX events. The state field records progress, and any event that a state
     * does not handle goes to the superclass method.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * Also handed to the nested type handler, so both handlers fill the same instance.
         */
        private final P2PBTServerDataImpl parent;

        public Unmarshaller(P2PBTServerDataImpl parent, UnmarshallingContext context) {
            super(context, "----");
            this.parent = parent;
        }

        /**
         * The state is assigned after the public constructor runs, so this starting value replaces
         * whatever that constructor set.
         */
        protected Unmarshaller(P2PBTServerDataImpl parent, UnmarshallingContext context, int startState) {
            this(parent, context);
            state = startState;
        }

        public Object owner() {
            return parent;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // The names are compared with ==, so a match needs the same String instances
                    // as these literals. The attributes pushed here are popped on the closing tag
                    // in state 2.
                    if (("P2PBTServerData" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.servergenerated.impl.P2PBTServerDataImpl x = parent;
                    // getClass() throws NullPointerException if parent is null, before the nested
                    // handler is built.
                    x.getClass();
                    // In state 1, any event starts the type's handler on the same object and
                    // passes 2. Case 2 of leaveElement then expects this element's closing tag.
                    spawnHandlerFromEnterElement((new P2PBTServerDataTypeImpl.Unmarshaller(x, context)), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                case  3 :
                    // State 3 means the element is finished, so the event belongs to the enclosing
                    // handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Reached in state 2, and in state 0 when the tag does not match.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.servergenerated.impl.P2PBTServerDataImpl x = parent;
                    x.getClass();
                    spawnHandlerFromLeaveElement((new P2PBTServerDataTypeImpl.Unmarshaller(x, context)), 2, ___uri, ___local, ___qname);
                    return ;
                case  2 :
                    if (("P2PBTServerData" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            // Reached in state 0, and in state 2 when the tag does not match.
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.servergenerated.impl.P2PBTServerDataImpl x = parent;
                    x.getClass();
                    spawnHandlerFromEnterAttribute((new P2PBTServerDataTypeImpl.Unmarshaller(x, context)), 2, ___uri, ___local, ___qname);
                    return ;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.servergenerated.impl.P2PBTServerDataImpl x = parent;
                    x.getClass();
                    spawnHandlerFromLeaveAttribute((new P2PBTServerDataTypeImpl.Unmarshaller(x, context)), 2, ___uri, ___local, ___qname);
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
                // Text in state 0 or 2 matches no case and is dropped without reaching the
                // superclass. A RuntimeException thrown while spawning or reverting goes to
                // handleUnexpectedTextException instead of propagating.
                switch (state) {
                    case  1 :
                        com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.servergenerated.impl.P2PBTServerDataImpl x = parent;
                        x.getClass();
                        spawnHandlerFromText((new P2PBTServerDataTypeImpl.Unmarshaller(x, context)), 2, value);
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
