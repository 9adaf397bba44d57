/*
 * Holds an ordered list of category entries and converts it to and from XML. Serialization walks
 * the list, writing each entry either as a self-tagged element or inside a Category wrapper whose
 * namespaces, attributes and body are emitted in that order. Unmarshalling goes through the nested
 * state machine, which accepts one or more Category elements, hands each CategoryName subtree to a
 * CategoryTypeImpl child and appends the result to the same list. Validation builds a document
 * declaration from a schema grammar that is loaded once and shared by all instances.
 */
package com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl;

import com.nokia.phone.tool.ncf.environment.registry.listgenerated.ProductListDataType;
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
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ProductListDataTypeImpl
    implements ProductListDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Backing store for getCategory and the target of every unmarshalled entry; items are cast to
     * JAXBObject when serialized, so each entry must be one.
     */
    protected ListImpl _Category = new ListImpl(new ArrayList());
    public final static Class version = (com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.JAXBVersion.class);

    /**
     * Cached across all instances once createRawValidator first fills it.
     */
    private static Grammar schemaFragment;
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return ProductListDataType.class;
    }

    /**
     * Returns the field itself, so changes made through the returned list change this object
     * directly.
     */
    public List getCategory() {
        return _Category;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ProductListDataTypeImpl.Unmarshaller(this, context);
    }

    /**
     * idx advances only on the last get of each branch, so every entry is written exactly once;
     * for a list of two plain entries the loop emits two Category elements.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = _Category.size();
        while (idx!= len) {
            // Entries that are Element instances write their own tag, so no Category wrapper is
            // added around them.
            if (_Category.get(idx) instanceof Element) {
                context.childAsElementBody(((JAXBObject) _Category.get(idx ++)));
            } else {
                // The copies idx_0 and idx_1 let the same entry be passed for namespaces and
                // attributes without moving idx; the serializer needs namespaces, then attributes,
                // then the body, each phase closed before the next.
                context.startElement("", "Category");
                int idx_0 = idx;
                context.childAsURIs(((JAXBObject) _Category.get(idx_0 ++)));
                context.endNamespaceDecls();
                int idx_1 = idx;
                context.childAsAttributes(((JAXBObject) _Category.get(idx_1 ++)));
                context.endAttributes();
                context.childAsElementBody(((JAXBObject) _Category.get(idx ++)));
                context.endElement();
            }
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = _Category.size();
    }

    /**
     * Mirrors serializeElementBody except that self-tagged Element entries are asked for their
     * attribute body instead.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = _Category.size();
        while (idx!= len) {
            if (_Category.get(idx) instanceof Element) {
                context.childAsAttributeBody(((JAXBObject) _Category.get(idx ++)));
            } else {
                context.startElement("", "Category");
                int idx_0 = idx;
                context.childAsURIs(((JAXBObject) _Category.get(idx_0 ++)));
                context.endNamespaceDecls();
                int idx_1 = idx;
                context.childAsAttributes(((JAXBObject) _Category.get(idx_1 ++)));
                context.endAttributes();
                context.childAsElementBody(((JAXBObject) _Category.get(idx ++)));
                context.endElement();
            }
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = _Category.size();
    }

    public Class getPrimaryInterface() {
        return com.nokia.phone.tool.ncf.environment.registry.listgenerated.ProductListDataType.class;
    }

    /**
     * The grammar is deserialized only while the static field is still null; later calls reuse it
     * and only wrap it in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 expects the first Category, 1 is inside a Category waiting for CategoryName, 2 is
     * after the child finished and waits for the closing Category tag, and 3 follows a complete
     * Category, where another may start or control returns to the parent.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        private final ProductListDataTypeImpl impl;

        public Unmarshaller(ProductListDataTypeImpl impl, UnmarshallingContext context) {
            super(context, "----");
            this.impl = impl;
        }

        /**
         * Lets a caller resume parsing at a chosen state instead of state 0.
         */
        protected Unmarshaller(ProductListDataTypeImpl impl, UnmarshallingContext context, int startState) {
            this(impl, context);
            state = startState;
        }

        public Object owner() {
            return impl;
        }

        /**
         * Names are compared with == against literals, so they match only when the parser supplies
         * interned strings; the empty URI means Category and CategoryName are accepted only with
         * no namespace.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int action0 = -1;
            switch (state) {
                case  0 :
                    if ((("Category" == ___local)&&("" == ___uri))) {
                        action0 = 0;
                    } else {
                        action0 = 1;
                    }
                    break;
                case  1 :
                    if ((("CategoryName" == ___local)&&("" == ___uri))) {
                        action0 = 2;
                    } else {
                        action0 = 3;
                    }
                    break;
                case  3 :
                    if ((("Category" == ___local)&&("" == ___uri))) {
                        action0 = 4;
                    } else {
                        action0 = 5;
                    }
                    break;
                // Events arriving in state 2 fall here and are treated as unexpected, since the
                // child handler should have consumed the CategoryName content.
                default :
                    action0 = 1;
                    break;
            }
            switch (action0) {
                case  5 :
                    // In state 3 any element other than Category ends this list, so the event is
                    // passed back to the parent handler to process.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    break;
                case  0 :
                    context.pushAttributes(__atts, false);
                    state = 1;
                    break;
                case  1 :
                    //unexpected enter element event
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    break;
                case  4 :
                    context.pushAttributes(__atts, false);
                    state = 1;
                    break;
                case  2 :
                    {
                        // The child unmarshaller takes over the CategoryName subtree; the 2 is the
                        // state to resume in once it hands control back, which is where
                        // leaveElement expects the closing Category.
                        impl._Category.add(((com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.CategoryTypeImpl) spawnChildFromEnterElement((com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.CategoryTypeImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                        break;
                    }
                case  3 :
                    //unexpected enter element event
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    break;
            }
        }

        /**
         * For example, two Category elements drive states 0, 1, 2, 3, 1, 2, 3, and the enclosing
         * element's end tag in state 3 returns control to the parent with two entries in the list.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int action1 = -1;
            switch (state) {
                case  2 :
                    if ((("Category" == ___local)&&("" == ___uri))) {
                        action1 = 0;
                    } else {
                        action1 = 1;
                    }
                    break;
                case  3 :
                    action1 = 2;
                    break;
                default :
                    action1 = 1;
                    break;
            }
            switch (action1) {
                case  2 :
                    // Any end tag in state 3 belongs to an enclosing element, so it is handed back
                    // rather than rejected.
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    break;
                case  0 :
                    context.popAttributes();
                    state = 3;
                    break;
                case  1 :
                    //unexpected leave element event
                    super.leaveElement(___uri, ___local, ___qname);
                    break;
            }
        }

        /**
         * Only state 3 gives attributes back to the parent; in every other state the event goes to
         * the superclass handling.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int action2 = -1;
            switch (state) {
                case  3 :
                    action2 = 0;
                    break;
                case  1 :
                    action2 = 1;
                    break;
                case  0 :
                    action2 = 2;
                    break;
                case  2 :
                    action2 = 2;
                    break;
                default :
                    action2 = 2;
                    break;
            }
            switch (action2) {
                case  1 :
                    //unexpected enter attribute event
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
                case  0 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    break;
                case  2 :
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        /**
         * As with enterAttribute, state 3 returns the event to the parent and every other state
         * defers to the superclass.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int action3 = -1;
            switch (state) {
                case  2 :
                    action3 = 0;
                    break;
                case  3 :
                    action3 = 1;
                    break;
                default :
                    action3 = 0;
                    break;
            }
            switch (action3) {
                case  1 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    break;
                case  0 :
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        /**
         * Text in states 1 and 2 is dropped, and state 0 has no case, so text there is dropped
         * too; in state 3 it belongs to the parent.
         */
        public void handleText(String value) throws SAXException {
           try {
                switch (state) {
                    case  1 :
                        //no need to call super
                        break;
                    case  3 :
                        revertToParentFromText(value);
                        break;
                    case  2 :
                        //no need to call super
                        break;
                }
            } catch (RuntimeException e) {
                // Runtime failures while handling text are routed to the shared unexpected-text
                // handling instead of propagating unchanged.
                handleUnexpectedTextException(value, e);
            };
        }

    }

}
