/*
 * Turns the Category content type into a named element. serializeElementBody writes a Category
 * start and end tag around what CategoryTypeImpl writes. The nested Unmarshaller consumes those
 * tags itself and passes every event between them to a CategoryTypeImpl handler. Because this
 * class extends its content type, that handler fills the fields of this same object. The element
 * name appears in the name methods, the serializer and the Unmarshaller, and all of them must
 * agree.
 */
package com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl;

import com.nokia.phone.tool.ncf.environment.registry.listgenerated.Category;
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
 * The Category element: its content is that of CategoryTypeImpl.
 */
public class CategoryImpl extends CategoryTypeImpl implements Category, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Evaluated when this class initializes, so initialization needs this package's JAXBVersion
     * class.
     */
    public final static Class version = JAXBVersion.class;
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Reports, with the local name below, the element identity that the serializer writes and the
     * Unmarshaller matches.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "Category";
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new CategoryImpl.Unmarshaller(this, context);
    }

    /**
     * The content's namespace URIs and attributes are written onto the Category start tag, in the
     * order the serializer expects: URIs, end of declarations, attributes, end of attributes, then
     * the child content.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "Category");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Left empty so a caller writing this element does not place the content's attributes or URIs
     * on its own tag; serializeElementBody already writes them on the Category tag.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Attribute-position output gives the whole element, start and end tags included.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        serializeElementBody(context);
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return Category.class;
    }

    /**
     * The grammar is built on the first call, kept in the static field and wrapped in a new
     * validator declaration on every call.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * State 0: before the element; 1: inside it, where every event goes to the content's handler;
     * 2: the content is done; 3: after the element.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * Both the element and its content live in this one object, so it is also passed to each
         * content handler spawned below.
         */
        private final CategoryImpl outer;

        public Unmarshaller(CategoryImpl outer, UnmarshallingContext context) {
            super(context, "----");
            this.outer = outer;
        }

        protected Unmarshaller(CategoryImpl outer, UnmarshallingContext context, int startState) {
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
                    if (("Category" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                // The first event inside the element starts a CategoryTypeImpl handler and gives
                // it this event; when that handler returns control, this one resumes at state 2.
                case  1 :
                    spawnHandlerFromEnterElement(new CategoryTypeImpl.Unmarshaller(outer, context), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                // After </Category>, any further event belongs to the parent and is handed back to
                // it.
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    // An end tag in state 1, as with empty content, is also given to a new content
                    // handler, which resumes this one at state 2.
                    spawnHandlerFromLeaveElement(new CategoryTypeImpl.Unmarshaller(outer, context), 2, ___uri, ___local, ___qname);
                    return ;
                case  2 :
                    // Trace: <Category> takes 0 to 1, the content handler runs and sets 2, and
                    // </Category> takes 2 to 3; any other end tag in state 2 goes to the base
                    // class.
                    if (("Category" == ___local)&&("" == ___uri)) {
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
                case  1 :
                    // Attributes on the Category tag belong to the content type, so they also
                    // start its handler.
                    spawnHandlerFromEnterAttribute(new CategoryTypeImpl.Unmarshaller(outer, context), 2, ___uri, ___local, ___qname);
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
                    spawnHandlerFromLeaveAttribute(new CategoryTypeImpl.Unmarshaller(outer, context), 2, ___uri, ___local, ___qname);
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
                switch (state) {
                    case  1 :
                        // Text directly inside the element is content too. Text arriving in states
                        // 0 or 2 falls through the switch and is not used.
                        spawnHandlerFromText(new CategoryTypeImpl.Unmarshaller(outer, context), 2, value);
                        return ;
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                // Runtime exceptions raised while handling the text are reported through
                // handleUnexpectedTextException rather than propagated.
                handleUnexpectedTextException(value, e);
            }
        }
    }
}
