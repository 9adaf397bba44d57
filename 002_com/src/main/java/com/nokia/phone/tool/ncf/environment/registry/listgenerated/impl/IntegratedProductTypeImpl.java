/*
 * Holds one product entry as six string fields and turns it into and out of XML child elements.
 * Serialization writes CategoryPath, IsInstalled, ProductIcon, ProductName, ProductType and
 * ProductId as unqualified elements, in that fixed order and with no attributes. The nested
 * Unmarshaller reads SAX events with a numbered state machine that expects the same order and
 * stores each element's text straight into the owning object's fields. createRawValidator builds
 * one grammar object, shared by every instance on first use, and wraps it in a fresh validator on
 * each call.
 */
package com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl;

import com.nokia.phone.tool.ncf.environment.registry.listgenerated.IntegratedProductType;
import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.Util;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class IntegratedProductTypeImpl implements IntegratedProductType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Each field stays null until a setter or the Unmarshaller assigns it; the Unmarshaller writes
     * these fields directly and does not go through the setters.
     */
    protected String _IsInstalled;
    protected String _ProductName;
    protected String _ProductType;
    protected String _ProductId;
    protected String _CategoryPath;
    protected String _ProductIcon;
    /**
     * Ties this class to JAXBVersion by holding the class object itself, not its version string.
     */
    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.JAXBVersion.class);
    /**
     * Static, so one grammar is shared by all instances; it stays null until the first
     * createRawValidator call fills it, and later calls reuse it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * Returns the same interface class as getPrimaryInterface.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return com.nokia.phone.tool.ncf.environment.registry.listgenerated.IntegratedProductType.class;
    }

    public String getIsInstalled() {
        return _IsInstalled;
    }

    /**
     * Setters store the value as given, with no check; null is accepted and later passed unchanged
     * to the serializer.
     */
    public void setIsInstalled(String value) {
        _IsInstalled = value;
    }

    public String getProductName() {
        return _ProductName;
    }

    public void setProductName(String value) {
        _ProductName = value;
    }

    public String getProductType() {
        return _ProductType;
    }

    public void setProductType(String value) {
        _ProductType = value;
    }

    public String getProductId() {
        return _ProductId;
    }

    public void setProductId(String value) {
        _ProductId = value;
    }

    public String getCategoryPath() {
        return _CategoryPath;
    }

    public void setCategoryPath(String value) {
        _CategoryPath = value;
    }

    public String getProductIcon() {
        return _ProductIcon;
    }

    public void setProductIcon(String value) {
        _ProductIcon = value;
    }

    /**
     * Each call makes a new handler that starts at state 0 and is bound to this object, so parsing
     * fills this instance rather than a new one.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.IntegratedProductTypeImpl.Unmarshaller(this, context);
    }

    /**
     * For each child the serializer gets startElement, endNamespaceDecls, endAttributes, text and
     * endElement, in that order; the element order here must match the Unmarshaller's states, or
     * output written here could not be read back.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "CategoryPath");
        context.endNamespaceDecls();
        context.endAttributes();
        // A failure while writing the text goes to Util.handlePrintConversionException, and
        // endElement still runs afterwards, so the start and end calls stay paired.
        try {
            context.text(_CategoryPath);
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "IsInstalled");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_IsInstalled);
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductIcon");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ProductIcon);
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ProductName);
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductType");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ProductType);
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductId");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ProductId);
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * The type has no XML attributes, so nothing is written here.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes the same six elements, in the same order and the same way, as serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "CategoryPath");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_CategoryPath);
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "IsInstalled");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_IsInstalled);
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductIcon");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ProductIcon);
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ProductName);
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductType");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ProductType);
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductId");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ProductId);
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Every element uses the empty namespace, so there are no namespace URIs to declare.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return com.nokia.phone.tool.ncf.environment.registry.listgenerated.IntegratedProductType.class;
    }

    /**
     * Only the grammar is cached; a new REDocumentDeclaration is made on each call, so validators
     * are not shared between callers.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * State machine over the child elements in schema order; state 18 means
     * all children have been read and events go back to the parent handler.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * The string given to the base constructor is passed through unchanged; state starts at 0,
         * waiting for the CategoryPath start tag.
         */
        public Unmarshaller(com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.IntegratedProductTypeImpl impl, UnmarshallingContext context) {
            super(context, "-------------------");
            this.impl = impl;
        }

        /**
         * Lets a caller resume parsing at a chosen state instead of 0.
         */
        protected Unmarshaller(com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.IntegratedProductTypeImpl impl, UnmarshallingContext context, int startState) {
            this(impl, context);
            state = startState;
        }

        /**
         * Returns the object that this handler is filling.
         */
        public Object owner() {
            return impl;
        }

        /**
         * Start tags are accepted only in states 0, 3, 6, 9, 12 and 15, each for exactly one
         * expected element, and move to the next state to wait for its text. For example, in state
         * 3 a ProductIcon start tag (IsInstalled skipped) matches nothing and falls to
         * super.enterElement.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
            case  0 :
                if (("CategoryPath" == ___local)&&("" == ___uri)) {
                    // The attributes are pushed so that the popAttributes in leaveElement, made
                    // for the same element, keeps the context's attribute stack balanced.
                    context.pushAttributes(__atts, true);
                    state = 1;
                    return ;
                }
                break;
            case  3 :
                if (("IsInstalled" == ___local)&&("" == ___uri)) {
                    context.pushAttributes(__atts, true);
                    state = 4;
                    return ;
                }
                break;
            case  6 :
                if (("ProductIcon" == ___local)&&("" == ___uri)) {
                    context.pushAttributes(__atts, true);
                    state = 7;
                    return ;
                }
                break;
            case  9 :
                if (("ProductName" == ___local)&&("" == ___uri)) {
                    context.pushAttributes(__atts, true);
                    state = 10;
                    return ;
                }
                break;
            case  12 :
                if (("ProductType" == ___local)&&("" == ___uri)) {
                    context.pushAttributes(__atts, true);
                    state = 13;
                    return ;
                }
                break;
            case  15 :
                if (("ProductId" == ___local)&&("" == ___uri)) {
                    context.pushAttributes(__atts, true);
                    state = 16;
                    return ;
                }
                break;
            // State 18 means ProductId has closed; any further start tag belongs to the parent, so
            // control goes back to it.
            case  18 :
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * End tags are accepted in states 2, 5, 8, 11, 14 and 17, only for the element just read;
         * each pops the attributes and moves to the next element's start state, and ProductId's
         * end moves to 18.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
            case  2 :
                if (("CategoryPath" == ___local)&&("" == ___uri)) {
                    context.popAttributes();
                    state = 3;
                    return ;
                }
                break;
            case  5 :
                if (("IsInstalled" == ___local)&&("" == ___uri)) {
                    context.popAttributes();
                    state = 6;
                    return ;
                }
                break;
            case  8 :
                if (("ProductIcon" == ___local)&&("" == ___uri)) {
                    context.popAttributes();
                    state = 9;
                    return ;
                }
                break;
            case  11 :
                if (("ProductName" == ___local)&&("" == ___uri)) {
                    context.popAttributes();
                    state = 12;
                    return ;
                }
                break;
            case  14 :
                if (("ProductType" == ___local)&&("" == ___uri)) {
                    context.popAttributes();
                    state = 15;
                    return ;
                }
                break;
            case  17 :
                if (("ProductId" == ___local)&&("" == ___uri)) {
                    context.popAttributes();
                    state = 18;
                    return ;
                }
                break;
            // In state 18 the end tag is the parent's, usually the element that wraps this entry,
            // so it is handed back.
            case  18 :
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * No attributes are expected; only in state 18 is the event passed to the parent, and in
         * every other state it goes to the base handler.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
            case  18 :
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Mirrors enterAttribute: the parent takes the event only in state 18.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
            case  18 :
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text is taken in states 1, 4, 7, 10, 13 and 16 and moves the state on by one. Tracing
         * CategoryPath: the start tag moves 0 to 1, the text moves 1 to 2, and the end tag moves 2
         * to 3. Text in any other state below 18 matches no case and is dropped without error.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                java.lang.String $value;
                switch (state) {
                case  1 :
                    $value = value;
                    eatCategoryPath($value);
                    state = 2;
                    return ;
                case  4 :
                    $value = value;
                    eatIsInstalled($value);
                    state = 5;
                    return ;
                case  7 :
                    $value = value;
                    eatProductIcon($value);
                    state = 8;
                    return ;
                case  10 :
                    $value = value;
                    eatProductName($value);
                    state = 11;
                    return ;
                case  13 :
                    $value = value;
                    eatProductType($value);
                    state = 14;
                    return ;
                case  16 :
                    $value = value;
                    eatProductId($value);
                    state = 17;
                    return ;
                case  18 :
                    revertToParentFromText(value);
                    return ;
                }
            } catch (RuntimeException e) {
                // A RuntimeException thrown while storing the text is passed to
                // handleUnexpectedTextException together with the text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Each eat method stores the raw text with no conversion or trimming; any exception is
         * routed to handleParseConversionException.
         */
        private void eatProductName(String value)
            throws SAXException
        {
            try {
                impl._ProductName = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatProductType(String value)
            throws SAXException
        {
            try {
                impl._ProductType = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatCategoryPath(String value)
            throws SAXException
        {
            try {
                impl._CategoryPath = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatIsInstalled(String value)
            throws SAXException
        {
            try {
                impl._IsInstalled = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatProductId(String value)
            throws SAXException
        {
            try {
                impl._ProductId = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatProductIcon(String value)
            throws SAXException
        {
            try {
                impl._ProductIcon = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Final, so a handler always fills the one object it was made for.
         */
        private final com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.IntegratedProductTypeImpl impl;

    }

}
