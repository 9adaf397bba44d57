/*
 * Binds the ProductData XML element with no namespace: it writes the element out and reads it back
 * through SAX events, adding the element wrapper around the content handled by
 * ProductDataTypeImpl. Serializing opens the element, then calls the superclass to write namespace
 * declarations, attributes and body, in that order. Unmarshalling goes through the nested
 * Unmarshaller, which hands the Category child to ProductDataTypeImpl.Unmarshaller and returns
 * control to its parent once the element closes. Class lookups and the schema grammar are loaded
 * lazily and cached in static fields.
 */
package com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl;

import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductData;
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

public class ProductDataImpl extends com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.ProductDataTypeImpl implements ProductData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Set once in the static initializer to the JAXBVersion class of this package.
     */
    public static final Class version;

    /**
     * An empty namespace plus the local name ProductData give the element's qualified name, the
     * same pair the Unmarshaller matches.
     */
    public String ____jaxb_ri____getNamespaceURI()
    {
        return "";
    }

    public String ____jaxb_ri____getLocalName()
    {
        return "ProductData";
    }

    /**
     * Loads the ProductData interface on first use and caches it in productDataClass, which
     * getPrimaryInterface shares.
     */
    private static final Class PRIMARY_INTERFACE_CLASS()
    {
        if(productDataClass == null)
            return productDataClass = loadClass("com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductData");
        else
            return productDataClass;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
    {
        return new Unmarshaller(this, context);
    }

    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        // The XMLSerializer needs this order: element start, namespace declarations, attributes,
        // then body; each phase is closed before the next begins.
        context.startElement("", "ProductData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Left empty because this element's attributes are written inside the element that
     * serializeElementBody opens.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes the complete ProductData element, exactly as serializeElementBody does.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "ProductData");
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

    public Class getPrimaryInterface()
    {
        if(productDataClass == null)
            return productDataClass = loadClass("com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductData");
        else
            return productDataClass;
    }

    /**
     * The grammar is deserialized on the first call only; later calls reuse the cached
     * schemaFragment and wrap it in a new declaration each time.
     */
    public DocumentDeclaration createRawValidator()
    {
        if(schemaFragment == null)
            schemaFragment = SchemaDeserializer.deserialize("");
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers and the
     * static initializer need no try block.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static Grammar schemaFragment;
    static Class jaxbVersionClass;
    static Class productDataClass;

    static 
    {
        // Fails class initialization with NoClassDefFoundError if JAXBVersion cannot be loaded.
        version = jaxbVersionClass != null ? jaxbVersionClass : (jaxbVersionClass = loadClass("com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.JAXBVersion"));
    }

    // SAX state machine for the ProductData element; the Category content is handed to the ProductDataType unmarshaller.
    public static class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * The object that the Category content is unmarshalled into; owner() returns it.
         */
        private final ProductDataImpl productData;

        public Object owner()
        {
            return productData;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // States: 0 waits for the ProductData start tag, 1 waits for Category, 2 waits for the
            // ProductData end tag, 3 means the element is finished.
            switch(state)
            {
            case 0: // '\0'
                if("ProductData" == ___local && "" == ___uri)
                {
                    context.pushAttributes(__atts, false);
                    state = 1;
                    return;
                }
                break;

            case 1: // '\001'
                if("Category" == ___local && "" == ___uri)
                {
                    // The child handler consumes the whole Category subtree; when it returns, this
                    // handler resumes in state 2.
                    spawnHandlerFromEnterElement(new ProductDataTypeImpl.Unmarshaller(productData, context), 2, ___uri, ___local, ___qname, __atts);
                    return;
                }
                break;

            // Once ProductData has closed, any further event belongs to the enclosing handler, so
            // it is passed back up.
            case 3: // '\003'
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch(state)
            {
            // Pops the attributes pushed in state 0 so that the context's attribute stack stays
            // balanced.
            case 2: // '\002'
                if("ProductData" == ___local && "" == ___uri)
                {
                    context.popAttributes();
                    state = 3;
                    return;
                }
                break;

            case 3: // '\003'
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Attributes are not consumed in any state; only state 3 forwards the event to the
            // parent handler.
            switch(state)
            {
            case 3: // '\003'
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return;

            default:
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch(state)
            {
            case 3: // '\003'
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return;

            default:
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            try
            {
                // Text arriving in states 0 to 2 is ignored; only state 3 forwards it. A
                // RuntimeException raised while forwarding is reported through
                // handleUnexpectedTextException.
                switch(state)
                {
                case 3: // '\003'
                    revertToParentFromText(value);
                    break;
                }
            }
            catch(RuntimeException e)
            {
                handleUnexpectedTextException(value, e);
            }
        }

        public Unmarshaller(ProductDataImpl productData, UnmarshallingContext context)
        {
            super(context, "----");
            this.productData = productData;
        }

        /**
         * Lets a handler start in a given state instead of 0, for example to resume after the
         * start tag has already been consumed.
         */
        protected Unmarshaller(ProductDataImpl productData, UnmarshallingContext context, int state)
        {
            this(productData, context);
            super.state = state;
        }
    }

}
