/*
 * Holds one extension description (an id, a main class name, and lists of routing rules,
 * registries and external libraries) and turns it into XML events and back. Serialization writes
 * ExtensionId and MainClass as text elements, then every RoutingRule, Registry and ExternalLibrary
 * entry in that order, and lets each child object write its own namespaces, attributes and body.
 * Reading goes through the nested Unmarshaller state machine, which stores the two text values
 * straight into this object's fields and appends the child objects it spawns to the same lists the
 * getters return. Validation wraps a schema grammar that is loaded once and cached in a static
 * field.
 */
package com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl;

import com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.ExtensionDataType;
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

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Field values are reached directly by the nested Unmarshaller, so parsing fills an existing
 * instance rather than building a new one.
 */
public class ExtensionDataTypeImpl implements ExtensionDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    protected String _ExtensionId;
    /**
     * Entries are RegistryImpl objects when filled by the unmarshaller; serialization casts every
     * entry to JAXBObject, so any other kind of object added through getRegistry fails with a
     * ClassCastException when the object is written.
     */
    protected ListImpl _Registry = new ListImpl(new ArrayList());
    protected ListImpl _RoutingRule = new ListImpl(new ArrayList());
    protected String _MainClass;
    protected ListImpl _ExternalLibrary = new ListImpl(new ArrayList());
    public final static Class version = (com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl.JAXBVersion.class);

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return ExtensionDataType.class;
    }

    public String getExtensionId() {
        return _ExtensionId;
    }

    /**
     * No checking is done; the value is written unchanged as the ExtensionId element text on
     * serialization.
     */
    public void setExtensionId(String value) {
        _ExtensionId = value;
    }

    /**
     * Returns the live list itself, not a copy; there is no setter, so callers change the content
     * by adding to or removing from this list.
     */
    public List getRegistry() {
        return _Registry;
    }

    public List getRoutingRule() {
        return _RoutingRule;
    }

    public String getMainClass() {
        return _MainClass;
    }

    public void setMainClass(String value) {
        _MainClass = value;
    }

    public List getExternalLibrary() {
        return _ExternalLibrary;
    }

    /**
     * Each call returns a new handler bound to this instance, so the values it parses are written
     * into this object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(this, context);
    }

    /**
     * Output order is fixed: ExtensionId, MainClass, then all RoutingRule, Registry and
     * ExternalLibrary entries. For example, two routing rules, one registry and no libraries give
     * ExtensionId, MainClass, RoutingRule, RoutingRule, Registry; an empty list writes no element
     * at all.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        // The list sizes are read once here, so the loop bounds below are fixed before any element
        // is written.
        int idx_Registry = 0;
        int len_Registry = _Registry.size();
        int idx_RoutingRule = 0;
        int len_RoutingRule = _RoutingRule.size();
        int idx_ExternalLibrary = 0;
        int len_ExternalLibrary = _ExternalLibrary.size();
        // Every element follows the same phase order: start tag, namespace declarations,
        // attributes, then content. These text elements declare nothing, so both phases are closed
        // at once.
        context.startElement("", "ExtensionId");
        context.endNamespaceDecls();
        context.endAttributes();
        // Any exception while writing the text is handed to Util.handlePrintConversionException
        // instead of leaving this method directly.
        try {
            context.text(_ExtensionId);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "MainClass");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_MainClass);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Each entry is visited three times, for its namespaces, its attributes and its body. idx
        // is a throwaway copy, so only the body pass moves the counter. With two rules: get(0) is
        // used three times and the counter becomes 1, then get(1) three times and it becomes 2,
        // which ends the loop.
        while (idx_RoutingRule!= len_RoutingRule) {
            context.startElement("", "RoutingRule");
            int idx = idx_RoutingRule;
            context.childAsURIs(((JAXBObject) _RoutingRule.get(idx++)));
            context.endNamespaceDecls();
            idx = idx_RoutingRule;
            context.childAsAttributes(((JAXBObject) _RoutingRule.get(idx++)));
            context.endAttributes();
            context.childAsElementBody(((JAXBObject) _RoutingRule.get(idx_RoutingRule++)));
            context.endElement();
        }
        // RoutingRule is written before Registry, the same order in which the Unmarshaller expects
        // them.
        while (idx_Registry!= len_Registry) {
            context.startElement("", "Registry");
            int idx = idx_Registry;
            context.childAsURIs(((JAXBObject) _Registry.get(idx++)));
            context.endNamespaceDecls();
            idx = idx_Registry;
            context.childAsAttributes(((JAXBObject) _Registry.get(idx++)));
            context.endAttributes();
            context.childAsElementBody(((JAXBObject) _Registry.get(idx_Registry++)));
            context.endElement();
        }
        while (idx_ExternalLibrary!= len_ExternalLibrary) {
            context.startElement("", "ExternalLibrary");
            int idx = idx_ExternalLibrary;
            context.childAsURIs(((JAXBObject) _ExternalLibrary.get(idx++)));
            context.endNamespaceDecls();
            idx = idx_ExternalLibrary;
            context.childAsAttributes(((JAXBObject) _ExternalLibrary.get(idx++)));
            context.endAttributes();
            context.childAsElementBody(((JAXBObject) _ExternalLibrary.get(idx_ExternalLibrary++)));
            context.endElement();
        }
    }

    /**
     * Writes nothing; everything this object holds is emitted as elements.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx_Registry = 0;
        int len_Registry = _Registry.size();
        int idx_RoutingRule = 0;
        int len_RoutingRule = _RoutingRule.size();
        int idx_ExternalLibrary = 0;
        int len_ExternalLibrary = _ExternalLibrary.size();
    }

    /**
     * Emits exactly the same element sequence as serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        int idx_Registry = 0;
        int len_Registry = _Registry.size();
        int idx_RoutingRule = 0;
        int len_RoutingRule = _RoutingRule.size();
        int idx_ExternalLibrary = 0;
        int len_ExternalLibrary = _ExternalLibrary.size();
        context.startElement("", "ExtensionId");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ExtensionId);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "MainClass");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_MainClass);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        while (idx_RoutingRule!= len_RoutingRule) {
            context.startElement("", "RoutingRule");
            int idx = idx_RoutingRule;
            context.childAsURIs(((JAXBObject) _RoutingRule.get(idx++)));
            context.endNamespaceDecls();
            idx = idx_RoutingRule;
            context.childAsAttributes(((JAXBObject) _RoutingRule.get(idx++)));
            context.endAttributes();
            context.childAsElementBody(((JAXBObject) _RoutingRule.get(idx_RoutingRule++)));
            context.endElement();
        }
        while (idx_Registry!= len_Registry) {
            context.startElement("", "Registry");
            int idx = idx_Registry;
            context.childAsURIs(((JAXBObject) _Registry.get(idx++)));
            context.endNamespaceDecls();
            idx = idx_Registry;
            context.childAsAttributes(((JAXBObject) _Registry.get(idx++)));
            context.endAttributes();
            context.childAsElementBody(((JAXBObject) _Registry.get(idx_Registry++)));
            context.endElement();
        }
        while (idx_ExternalLibrary!= len_ExternalLibrary) {
            context.startElement("", "ExternalLibrary");
            int idx = idx_ExternalLibrary;
            context.childAsURIs(((JAXBObject) _ExternalLibrary.get(idx++)));
            context.endNamespaceDecls();
            idx = idx_ExternalLibrary;
            context.childAsAttributes(((JAXBObject) _ExternalLibrary.get(idx++)));
            context.endAttributes();
            context.childAsElementBody(((JAXBObject) _ExternalLibrary.get(idx_ExternalLibrary++)));
            context.endElement();
        }
    }

    /**
     * Declares no namespaces; every element is written with an empty namespace argument.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx_Registry = 0;
        int len_Registry = _Registry.size();
        int idx_RoutingRule = 0;
        int len_RoutingRule = _RoutingRule.size();
        int idx_ExternalLibrary = 0;
        int len_ExternalLibrary = _ExternalLibrary.size();
    }

    public Class getPrimaryInterface() {
        return ExtensionDataType.class;
    }

    /**
     * The grammar is deserialized on the first call and kept in the static schemaFragment, shared
     * by all instances; each call still wraps it in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * State machine reading ExtensionId, MainClass, then one or more RoutingRule,
     * Registry and ExternalLibrary elements, in that order.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Binds the handler to the instance whose fields and lists it fills.
         */
        public Unmarshaller(ExtensionDataTypeImpl impl, UnmarshallingContext context) {
            super(context, "----------------");
            this.impl = impl;
        }

        /**
         * Lets the handler begin partway through the sequence at a given state instead of the one
         * the base class sets.
         */
        protected Unmarshaller(ExtensionDataTypeImpl impl, UnmarshallingContext context, int startState) {
            this(impl, context);
            state = startState;
        }

        public Object owner() {
            return (impl);
        }

        /**
         * States 0, 3 and 6 expect ExtensionId, MainClass and the first RoutingRule. States 9 and
         * 12 accept either one more of the current element or the first of the next, and state 15
         * ends the sequence. Any tag not matched here falls through to the base class.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // The == tests compare String identity, so a match needs the parser to pass
                    // the same instances as these literals, that is, interned names.
                    if ((( "ExtensionId" == ___local)&&( "" == ___uri))) {
                        // Attributes pushed here are popped again when leaveElement sees the
                        // closing ExtensionId tag in state 2.
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    if ((( "MainClass" == ___local)&&( "" == ___uri))) {
                        context.pushAttributes(__atts, true);
                        state = 4;
                        return ;
                    }
                    break;
                case  6 :
                    if ((( "RoutingRule" == ___local)&&( "" == ___uri))) {
                        context.pushAttributes(__atts, false);
                        state = 7;
                        return ;
                    }
                    break;
                case  7 :
                    if ((( "ClassName" == ___local)&&( "" == ___uri))) {
                        // The ClassName start tag is not consumed here. A new RoutingRuleImpl is
                        // created and handed this event, and 8 is the state in which the closing
                        // RoutingRule tag is then expected.
                        impl._RoutingRule.add(((com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl.RoutingRuleImpl) spawnChildFromEnterElement((com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl.RoutingRuleImpl.class), 8, ___uri, ___local, ___qname, __atts)));
                        return ;
                    }
                    break;
                case  9 :
                    // Looping back to state 7 allows any number of RoutingRule elements after the
                    // first, so the list holds one or more entries.
                    if ((( "RoutingRule" == ___local)&&( "" == ___uri))) {
                        context.pushAttributes(__atts, false);
                        state = 7;
                        return ;
                    }
                    if ((( "Registry" == ___local)&&( "" == ___uri))) {
                        context.pushAttributes(__atts, false);
                        state = 10;
                        return ;
                    }
                    break;
                case  10 :
                    if ((( "ClassName" == ___local)&&( "" == ___uri))) {
                        // Same pattern as routing rules: a RegistryImpl child handles the
                        // ClassName content, and state 11 then waits for the closing Registry tag.
                        impl._Registry.add(((com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl.RegistryImpl) spawnChildFromEnterElement((com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl.RegistryImpl.class), 11, ___uri, ___local, ___qname, __atts)));
                        return ;
                    }
                    break;
                case  12 :
                    if ((( "Registry" == ___local)&&( "" == ___uri))) {
                        context.pushAttributes(__atts, false);
                        state = 10;
                        return ;
                    }
                    if ((( "ExternalLibrary" == ___local)&&( "" == ___uri))) {
                        context.pushAttributes(__atts, false);
                        state = 13;
                        return ;
                    }
                    break;
                case  13 :
                    if ((( "Location" == ___local)&&( "" == ___uri))) {
                        // An ExternalLibraryImpl child is started by a Location element, and state
                        // 14 then waits for the closing ExternalLibrary tag.
                        impl._ExternalLibrary.add(((com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl.ExternalLibraryImpl) spawnChildFromEnterElement((com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl.ExternalLibraryImpl.class), 14, ___uri, ___local, ___qname, __atts)));
                        return ;
                    }
                    break;
                case  15 :
                    if ((( "ExternalLibrary" == ___local)&&( "" == ___uri))) {
                        context.pushAttributes(__atts, false);
                        state = 13;
                        return ;
                    }
                    // In the final state, any element other than another ExternalLibrary belongs
                    // to the enclosing content, so the event is handed back to the parent handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                default:
                    break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Each closing tag pops the attributes pushed by its start tag and moves to the next
         * waiting state. For example, ExtensionId with text abc goes 0 to 1 on the start tag, 1 to
         * 2 on the text, and 2 to 3 on the end tag.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  2 :
                    if ((( "ExtensionId" == ___local)&&( "" == ___uri))) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  5 :
                    if ((( "MainClass" == ___local)&&( "" == ___uri))) {
                        context.popAttributes();
                        state = 6;
                        return ;
                    }
                    break;
                case  8 :
                    if ((( "RoutingRule" == ___local)&&( "" == ___uri))) {
                        context.popAttributes();
                        state = 9;
                        return ;
                    }
                    break;
                case  11 :
                    if ((( "Registry" == ___local)&&( "" == ___uri))) {
                        context.popAttributes();
                        state = 12;
                        return ;
                    }
                    break;
                case  14 :
                    if ((( "ExternalLibrary" == ___local)&&( "" == ___uri))) {
                        context.popAttributes();
                        state = 15;
                        return ;
                    }
                    break;
                case  15 :
                    // A closing tag seen in state 15 is the parent's own end tag, so control
                    // returns to the parent.
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                default:
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * This element accepts no attributes of its own: outside state 15, attribute events go
         * straight to the base class.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  15 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  15 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        /**
         * Text is stored only in states 1 and 4. After one text event the state moves on, so later
         * text in the same element, and whitespace between elements, reaches the default branch
         * and is dropped.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  1 :
                        eatText0(value);
                        state = 2;
                        return ;
                    case  4 :
                        eatText1(value);
                        state = 5;
                        return ;
                    case  15 :
                        revertToParentFromText(value);
                        return ;
                    default:
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the raw string as the extension id without any type conversion; an exception
         * would go to handleParseConversionException.
         */
        private void eatText0(String value)
            throws SAXException
        {
            try {
                impl._ExtensionId = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the raw string as the main class name, like eatText0 does for the id.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                impl._MainClass = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Target object; owner() returns it to the base class.
         */
        private final ExtensionDataTypeImpl impl;
    }

    /**
     * Null until the first createRawValidator call, after which every instance reuses the same
     * grammar.
     */
    private static Grammar schemaFragment;

}
