/*
 * Maps the ProductListData element, which has an empty namespace, onto the data held by
 * ProductListDataTypeImpl. Writing emits the start tag, hands namespace declarations, attributes
 * and content to the superclass, then closes the tag. Reading uses the nested Unmarshaller state
 * machine: state 0 takes the opening tag, state 1 hands a Category child to the base type's
 * handler, state 2 waits for the closing tag, and state 3 returns every later event to the parent
 * handler. The interface class and the validation grammar are looked up lazily and cached in
 * static fields.
 */
package com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl;

public class ProductListDataImpl extends ProductListDataTypeImpl implements com.nokia.phone.tool.ncf.environment.registry.listgenerated.ProductListData, com.sun.xml.bind.JAXBObject, com.sun.xml.bind.RIElement, com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject, com.nokia.phone.tool.ncf.util.runtime.XMLSerializable, com.nokia.phone.tool.ncf.util.runtime.ValidatableObject
{
    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.JAXBVersion.class);
    /**
     * Shared by all instances and filled on the first createRawValidator call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * Null until PRIMARY_INTERFACE_CLASS or getPrimaryInterface first resolves it; both methods
     * fill and reuse this one field.
     */
    static java.lang.Class productListDataClass;

    /**
     * Together with the local name below, this is the same name pair that the serializer writes
     * and the unmarshaller matches.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "ProductListData";
    }

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return productListDataClass = ((productListDataClass == null)?(productListDataClass = loadClass("com.nokia.phone.tool.ncf.environment.registry.listgenerated.ProductListData")):productListDataClass);
    }

    public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
        // Each call creates a new handler, so parsing state is never shared between unmarshalling
        // runs.
        return new com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.ProductListDataImpl.Unmarshaller(this, context);
    }

    public void serializeElementBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // The order is required: namespace declarations must come before endNamespaceDecls,
        // attributes before endAttributes, and only then the content.
        context.startElement("", "ProductListData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Left empty because this element's attributes are already written inside its own start tag by
     * serializeElementBody.
     */
    public void serializeAttributes(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeAttributeBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "ProductListData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    public void serializeURIs(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return productListDataClass = ((productListDataClass == null)?(productListDataClass = loadClass("com.nokia.phone.tool.ncf.environment.registry.listgenerated.ProductListData")):productListDataClass);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            // Parsed once; later calls reuse the cached grammar, but each call still wraps it in a
            // new declaration object.
            schemaFragment = (com.sun.xml.bind.validator.SchemaDeserializer.deserialize(""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    static java.lang.Class loadClass(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            // Turns the checked exception into an error, so callers declare nothing and a missing
            // interface class still fails with the original message.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public static class Unmarshaller
        extends com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl
    {
        /**
         * The object being filled; the Category content is handed to the base type's handler with
         * this same instance, so parsed data lands directly on it.
         */
        private final ProductListDataImpl productListData;

        public Unmarshaller(ProductListDataImpl productListData, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
            super(context, "----");
            this.productListData = productListData;
        }

        /**
         * Lets a caller resume this handler at a chosen state instead of the initial one.
         */
        protected Unmarshaller(ProductListDataImpl productListData, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context, int startState) {
            this(productListData, context);
            state = startState;
        }

        public Object owner() {
            return productListData;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case 0:
                    // The names are compared by reference, so they must arrive as interned strings
                    // for a match.
                    if (("ProductListData" == ___local)&&("" == ___uri)) {
                        // Keeps the tag's attributes available to nested handlers until
                        // popAttributes runs at the matching closing tag.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case 1:
                    if (("Category" == ___local)&&("" == ___uri)) {
                        // the element body is handled by the base type's unmarshaller, which continues in state 2
                        com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.ProductListDataTypeImpl.Unmarshaller child = new com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.ProductListDataTypeImpl.Unmarshaller(productListData, context);
                        // The child is given the Category start event itself and the state to
                        // resume in once it finishes.
                        spawnHandlerFromEnterElement(child, 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
                // The element is complete here, so any further event belongs to an enclosing
                // element and control goes back to the parent handler.
                case 3:
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Events that no case matched fall through to the base handler's default processing.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case 2:
                    if (("ProductListData" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        // After the closing tag only state 3 remains, in which every callback
                        // reverts to the parent.
                        state = 3;
                        return ;
                    }
                    break;
                case 3:
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case 3:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case 3:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Text arriving in states 0 to 2 matches no case and leaves the method with no
                // action.
                switch (state) {
                    case 3:
                        revertToParentFromText(value);
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                // A runtime failure while passing text to the parent is reported through this
                // handler together with the offending text.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
