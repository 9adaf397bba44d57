/*
 * Concrete root element for CIMD server settings. It reuses the field storage, serialization and
 * content unmarshalling of CIMDServerDataTypeImpl and adds the surrounding CIMDServerData tag in
 * the empty namespace. Serialization opens that tag, lets the superclass write namespace
 * declarations, attributes and body, then closes the tag. Unmarshalling runs a small state machine
 * in the nested Unmarshaller: it consumes the start tag, delegates the content to the parent
 * type's unmarshaller, consumes the end tag and then hands control back. Validation builds a
 * verifier from a grammar that is deserialized once and cached.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.servergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.servergenerated.CIMDServerData;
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

public class CIMDServerDataImpl
    extends CIMDServerDataTypeImpl
    implements CIMDServerData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject
{


    public final static Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.servergenerated.impl.JAXBVersion.class);
    /**
     * Cached grammar shared by all instances; it stays null until the first createRawValidator
     * call.
     */
    private static Grammar schemaFragment;


    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "CIMDServerData";
    }

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return CIMDServerData.class;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new CIMDServerDataImpl.Unmarshaller(this, context);
    }

    /**
     * Writes a complete element: the start tag, then the superclass's namespace URIs and
     * attributes, then the superclass body and the end tag. The end-of-declarations and
     * end-of-attributes calls mark where each phase stops, in that order.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "CIMDServerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Left empty because this element's attributes are written inside serializeElementBody, so a
     * caller asking for them separately gets none.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Repeats the serializeElementBody sequence, so in attribute context it still emits the whole
     * element.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "CIMDServerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Empty for the same reason: namespace declarations come from the superclass inside
     * serializeElementBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return CIMDServerData.class;
    }

    /**
     * Deserializes the schema fragment on first use and reuses it afterwards. Each call still
     * returns a new declaration that wraps the shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 waits for the CIMDServerData start tag, 1 hands content to the type unmarshaller,
     * 2 waits for the end tag, and 3 means done, so any later event is passed back to the parent
     * handler.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        private final CIMDServerDataImpl data;

        public Unmarshaller(CIMDServerDataImpl data, UnmarshallingContext context) {
            super(context, "----");
            this.data = data;
        }

        /**
         * Overrides the state after normal construction, so parsing can resume partway through the
         * element.
         */
        protected Unmarshaller(CIMDServerDataImpl data, UnmarshallingContext context, int startState) {
            this(data, context);
            state = startState;
        }

        public Object owner() {
            return data;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    if (("CIMDServerData" == ___local)&&("" == ___uri)) {
                        // Saves the tag's attributes for the content handlers; they are popped
                        // again when the matching end tag arrives in state 2.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    if (("" == ___local)&&("" == ___uri)) {
                        CIMDServerDataImpl impl;
                        impl=data;
                        // The spawned handler fills this same object, since impl is data, and
                        // control comes back here in state 2.
                        spawnHandlerFromEnterElement((new CIMDServerDataTypeImpl.Unmarshaller(impl, context)), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Combinations not matched above fall through to the base implementation.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  2 :
                    if (("CIMDServerData" == ___local)&&("" == ___uri)) {
                        // Balances the pushAttributes call made in state 0.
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
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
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
                // Text in states 0 to 2 is dropped without error, because only state 3 is handled
                // and there is no fallback call.
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                // A runtime failure while reverting is reported through the base class's
                // text-error handler instead of propagating.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
