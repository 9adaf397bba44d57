/*
 * Holds one category record (a name, a list of integrated products and a list of nested categories
 * of the same type) and moves it to and from XML through the binding runtime. Reading goes through
 * the nested Unmarshaller. It is a state machine driven by enter, leave and text callbacks, and it
 * fills the fields in document order: CategoryName, then one or more IntegratedProduct elements,
 * then zero or more Category elements. Children are parsed by handlers spawned from that machine,
 * so a tree of any depth builds up. Writing goes through serializeElementBody, which emits the
 * same three parts in the same order from the current field values.
 */
package com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl;

import com.nokia.phone.tool.ncf.environment.registry.listgenerated.CategoryType;
import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.Util;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CategoryTypeImpl implements CategoryType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Items read from IntegratedProduct elements; the getter hands out this list itself, so
     * callers add and remove entries directly.
     */
    protected ListImpl _IntegratedProduct;
    /**
     * Nested categories, each another CategoryTypeImpl when filled by the Unmarshaller; like the
     * product list, it is exposed as is through its getter.
     */
    protected ListImpl _Category;
    /**
     * Text of the CategoryName element; null until set or unmarshalled, and written as the text of
     * that element during serialization.
     */
    protected String _CategoryName;
    public final static Class version = (com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.JAXBVersion.class);
    /**
     * Grammar shared by every instance, filled on the first call to createRawValidator and reused
     * after that.
     */
    private static Grammar schemaFragment;
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return com.nokia.phone.tool.ncf.environment.registry.listgenerated.CategoryType.class;
    }

    /**
     * Both lists start empty, so the getters never return null and serialization of a fresh object
     * writes no IntegratedProduct or Category elements.
     */
    public CategoryTypeImpl() {
        super();
        _IntegratedProduct = new ListImpl(new ArrayList());
        _Category = new ListImpl(new ArrayList());
    }

    public List getIntegratedProduct() {
        return _IntegratedProduct;
    }

    public List getCategory() {
        return _Category;
    }

    public String getCategoryName() {
        return _CategoryName;
    }

    public void setCategoryName(String value) {
        _CategoryName = value;
    }

    /**
     * Each call builds a new handler bound to this object, starting from the handler's initial
     * state, so the fields are filled in place.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(this, context);
    }

    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        int idx_IntegratedProduct = 0;
        int len_IntegratedProduct = _IntegratedProduct.size();
        int idx_Category = 0;
        int len_Category = _Category.size();
        // CategoryName comes first and is always written, even when _CategoryName is null; a
        // failure while writing the text is passed to Util instead of being thrown.
        context.startElement("", "CategoryName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_CategoryName);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Items that are javax.xml.bind.Element instances write their own enclosing tag, so only
        // their body is requested; any other item is wrapped here in an IntegratedProduct tag.
        while (idx_IntegratedProduct!= len_IntegratedProduct) {
            if (_IntegratedProduct.get(idx_IntegratedProduct) instanceof Element) {
                context.childAsElementBody(((JAXBObject) _IntegratedProduct.get(idx_IntegratedProduct ++)));
            } else {
                context.startElement("", "IntegratedProduct");
                // idx is a throwaway copy so that reading the child for its namespaces and
                // attributes does not move idx_IntegratedProduct; only the body call below
                // advances it, once per item.
                int idx = idx_IntegratedProduct;
                context.childAsURIs(((JAXBObject)(_IntegratedProduct.get(idx ++))));
                context.endNamespaceDecls();
                idx = idx_IntegratedProduct;
                context.childAsAttributes(((JAXBObject)(_IntegratedProduct.get(idx ++))));
                context.endAttributes();
                // Advancing here ends the iteration for this item; with two items the loop writes
                // two IntegratedProduct elements and stops when the index reaches 2.
                context.childAsElementBody(((JAXBObject) _IntegratedProduct.get(idx_IntegratedProduct ++)));
                context.endElement();
            }
        }
        // Same pattern as the product loop, run after it, so all Category elements follow all
        // IntegratedProduct elements in the output.
        while (idx_Category!= len_Category) {
            if (_Category.get(idx_Category) instanceof Element) {
                context.childAsElementBody(((JAXBObject) _Category.get(idx_Category ++)));
            } else {
                context.startElement("", "Category");
                int idx = idx_Category;
                context.childAsURIs(((JAXBObject)(_Category.get(idx ++))));
                context.endNamespaceDecls();
                idx = idx_Category;
                context.childAsAttributes(((JAXBObject)(_Category.get(idx ++))));
                context.endAttributes();
                context.childAsElementBody(((JAXBObject) _Category.get(idx_Category ++)));
                context.endElement();
            }
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx_IntegratedProduct = 0;
        int len_IntegratedProduct = _IntegratedProduct.size();
        int idx_Category = 0;
        int len_Category = _Category.size();
    }

    /**
     * Follows the same order as serializeElementBody, but Element items are asked for their
     * attribute body rather than their element body.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        int idx_IntegratedProduct = 0;
        int len_IntegratedProduct = _IntegratedProduct.size();
        int idx_Category = 0;
        int len_Category = _Category.size();
        context.startElement("", "CategoryName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_CategoryName);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        while (idx_IntegratedProduct!= len_IntegratedProduct) {
            if (_IntegratedProduct.get(idx_IntegratedProduct) instanceof Element) {
                context.childAsAttributeBody(((JAXBObject) _IntegratedProduct.get(idx_IntegratedProduct ++)));
            } else {
                context.startElement("", "IntegratedProduct");
                int idx = idx_IntegratedProduct;
                context.childAsURIs(((JAXBObject)(_IntegratedProduct.get(idx ++))));
                context.endNamespaceDecls();
                idx = idx_IntegratedProduct;
                context.childAsAttributes(((JAXBObject)(_IntegratedProduct.get(idx ++))));
                context.endAttributes();
                context.childAsElementBody(((JAXBObject) _IntegratedProduct.get(idx_IntegratedProduct ++)));
                context.endElement();
            }
        }
        while (idx_Category!= len_Category) {
            if (_Category.get(idx_Category) instanceof Element) {
                context.childAsAttributeBody(((JAXBObject) _Category.get(idx_Category ++)));
            } else {
                context.startElement("", "Category");
                int idx = idx_Category;
                context.childAsURIs(((JAXBObject)(_Category.get(idx ++))));
                context.endNamespaceDecls();
                idx = idx_Category;
                context.childAsAttributes(((JAXBObject)(_Category.get(idx ++))));
                context.endAttributes();
                context.childAsElementBody(((JAXBObject) _Category.get(idx_Category ++)));
                context.endElement();
            }
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx_IntegratedProduct = 0;
        int len_IntegratedProduct = _IntegratedProduct.size();
        int idx_Category = 0;
        int len_Category = _Category.size();
    }

    /**
     * Returns the CategoryType interface class from PRIMARY_INTERFACE_CLASS, the public type this
     * implementation stands for.
     */
    public Class getPrimaryInterface() {
        return (PRIMARY_INTERFACE_CLASS());
    }

    /**
     * The grammar is kept in the static field after the first deserialization; each call still
     * returns a new REDocumentDeclaration over it.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Reads one category from parse events and writes the results straight into the owning
     * CategoryTypeImpl. The int state records how far through the content it is: 0 before
     * CategoryName, 1 to 2 inside it, 3 to 5 around an IntegratedProduct, 6 after one, 7 to 8
     * inside a Category and 9 after the lists.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * The object being filled; owner() returns it to the runtime.
         */
        private final CategoryTypeImpl categoryType;

        public Unmarshaller(CategoryTypeImpl categoryType, UnmarshallingContext context) {
            super(context, "----------");
            this.categoryType = categoryType;
        }

        /**
         * Lets a caller start the machine at a given state instead of the one set by the main
         * constructor.
         */
        protected Unmarshaller(CategoryTypeImpl categoryType, UnmarshallingContext context, int startState) {
            this(categoryType, context);
            state = startState;
        }

        public Object owner() {
            return categoryType ;
        }

        /**
         * Names are compared with ==, so a match depends on the caller passing the same interned
         * string instances as the literals here.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    // Only CategoryName is accepted first; its attributes are pushed and the
                    // machine waits for its text in state 1.
                    case 0:
                        if (("CategoryName" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return ;
                        }
                        break;
                    // At least one IntegratedProduct is required: in state 3 any other element
                    // falls through to the base class handler.
                    case 3:
                        if (("IntegratedProduct" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 4;
                            return ;
                        }
                        break;
                    // A CategoryPath start inside IntegratedProduct hands parsing to a new
                    // IntegratedProductTypeImpl handler, which is added to the list at once; 5 is
                    // the state passed along for when that child is done.
                    case 4:
                        if (("CategoryPath" == ___local)&&("" == ___uri)) {
                            categoryType._IntegratedProduct.add(((IntegratedProductTypeImpl) spawnChildFromEnterElement((com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.IntegratedProductTypeImpl.class), 5, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                    // After an IntegratedProduct, another one loops back to state 4, a Category
                    // moves on to state 7, and anything else switches to state 9 and is dispatched
                    // again there.
                    case 6:
                        if (("IntegratedProduct" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 4;
                            return ;
                        }
                        if (("Category" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue outer;
                    // A nested Category starts with its own CategoryName, so that element opens a
                    // child CategoryTypeImpl, giving the recursion that builds the tree.
                    case 7:
                        if (("CategoryName" == ___local)&&("" == ___uri)) {
                            categoryType._Category.add(((CategoryTypeImpl) spawnChildFromEnterElement((com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.CategoryTypeImpl.class), 8, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                    // Once in state 9 only more Category elements are accepted; an
                    // IntegratedProduct after a Category is not matched here and goes back to the
                    // parent.
                    case 9:
                        if (("Category" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 7;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                // Reached when the current state has no match for this element; the base class
                // decides how to report it.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            }
        }

        /**
         * Each leave event closes the element opened in the matching state and pops the attributes
         * pushed there.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case 2:
                        if (("CategoryName" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case 5:
                        if (("IntegratedProduct" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    // A closing tag after the last IntegratedProduct means no Category follows, so
                    // the machine moves to state 9, which passes the event to the parent.
                    case 6:
                        state = 9;
                        continue outer;
                    case 8:
                        if (("Category" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    case 9:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Attribute events are only handled after the lists (states 6 and 9) and are handed back
         * to the parent; in other states the base class deals with them.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case 6:
                        state = 9;
                        continue outer;
                    case 9:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case 6:
                        state = 9;
                        continue outer;
                    case 9:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Text is taken only in state 1, as the category name; in states 6 and 9 it goes back to
         * the parent, and in any other state it is dropped by the break below.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                outer:
                while (true) {
                    switch (state) {
                        case 1:
                            eatText0(value);
                            state = 2;
                            return ;
                        case 6:
                            state = 9;
                            continue outer;
                        case 9:
                            revertToParentFromText(value);
                            return;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the raw text as the name with no conversion; any exception is sent to
         * handleParseConversionException.
         */
        private void eatText0(String value)
            throws SAXException
        {
            try {
                categoryType._CategoryName = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
