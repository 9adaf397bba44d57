/*
 * Maps an auto-configuration XML fragment to Java objects and back. The root object holds three
 * optional children: Detection, NCFIntegrationConfiguration and ProductConfiguration. Each child
 * is a nested class whose Enabled text is kept as a String, and Detection also keeps a ClassName
 * and an optional list of Parameter strings. Reading is event driven: each class builds an
 * Unmarshaller, a state machine whose integer state moves forward on start tag, text and end tag
 * events; it writes values into its owner and, at a child's first inner tag, hands over to the
 * child's handler together with a state to resume in. Serializing walks the same fields in the
 * same element order through an XMLSerializer and leaves out null child objects, and each class
 * caches one validation grammar shared by all its instances.
 */
package com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl;

import com.nokia.phone.tool.ncf.environment.registry.productgenerated.AutoConfigurationType;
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
 * Root bound object; its three child references are independent, and any of them can stay null
 * after construction or after reading input that leaves that element out.
 */
public class AutoConfigurationTypeImpl implements AutoConfigurationType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * The Unmarshaller assigns these fields directly rather than through the setters, so logic
     * added to a setter does not run while a document is read.
     */
    protected AutoConfigurationType.ProductConfigurationType _ProductConfiguration;
    protected AutoConfigurationType.DetectionType _Detection;
    protected AutoConfigurationType.NCFIntegrationConfigurationType _NCFIntegrationConfiguration;
    public final static Class version = JAXBVersion.class;

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return AutoConfigurationType.class;
    }

    public AutoConfigurationType.ProductConfigurationType getProductConfiguration() {
        return _ProductConfiguration;
    }

    /**
     * Stores the reference as given, with no copy or null check; a null value makes
     * serializeElementBody leave the ProductConfiguration element out.
     */
    public void setProductConfiguration(AutoConfigurationType.ProductConfigurationType value) {
        _ProductConfiguration = value;
    }

    public AutoConfigurationType.DetectionType getDetection() {
        return _Detection;
    }

    public void setDetection(AutoConfigurationType.DetectionType value) {
        _Detection = value;
    }

    public AutoConfigurationType.NCFIntegrationConfigurationType getNCFIntegrationConfiguration() {
        return _NCFIntegrationConfiguration;
    }

    public void setNCFIntegrationConfiguration(AutoConfigurationType.NCFIntegrationConfigurationType value) {
        _NCFIntegrationConfiguration = value;
    }

    /**
     * Returns a new handler on each call, bound to this instance, so a parse fills the object that
     * created the handler.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new AutoConfigurationTypeImpl.Unmarshaller(this, context);
    }

    /**
     * Writes each non-null child as a wrapper element and lets the child supply its namespace
     * URIs, attributes and body. The order is Detection, NCFIntegrationConfiguration,
     * ProductConfiguration, the same order the Unmarshaller accepts; output in another order would
     * put elements after a slot the handler has already passed, and it would hand them to the
     * parent.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        if (_Detection!= null) {
            // Each wrapper element follows one fixed call sequence: start tag, child URIs,
            // endNamespaceDecls, child attributes, endAttributes, child body, end tag.
            context.startElement("", "Detection");
            context.childAsURIs(((JAXBObject) _Detection));
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Detection));
            context.endAttributes();
            context.childAsElementBody(((JAXBObject) _Detection));
            context.endElement();
        }
        if (_NCFIntegrationConfiguration!= null) {
            context.startElement("", "NCFIntegrationConfiguration");
            context.childAsURIs(((JAXBObject) _NCFIntegrationConfiguration));
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _NCFIntegrationConfiguration));
            context.endAttributes();
            context.childAsElementBody(((JAXBObject) _NCFIntegrationConfiguration));
            context.endElement();
        }
        if (_ProductConfiguration!= null) {
            context.startElement("", "ProductConfiguration");
            context.childAsURIs(((JAXBObject) _ProductConfiguration));
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _ProductConfiguration));
            context.endAttributes();
            context.childAsElementBody(((JAXBObject) _ProductConfiguration));
            context.endElement();
        }
    }

    /**
     * Writes nothing, because the root adds no attributes of its own; serializeURIs below is empty
     * for the same reason.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Emits exactly the same child elements, in the same order and with the same call sequence, as
     * serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        if (_Detection!= null) {
            context.startElement("", "Detection");
            context.childAsURIs(((JAXBObject) _Detection));
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Detection));
            context.endAttributes();
            context.childAsElementBody(((JAXBObject) _Detection));
            context.endElement();
        }
        if (_NCFIntegrationConfiguration!= null) {
            context.startElement("", "NCFIntegrationConfiguration");
            context.childAsURIs(((JAXBObject) _NCFIntegrationConfiguration));
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _NCFIntegrationConfiguration));
            context.endAttributes();
            context.childAsElementBody(((JAXBObject) _NCFIntegrationConfiguration));
            context.endElement();
        }
        if (_ProductConfiguration!= null) {
            context.startElement("", "ProductConfiguration");
            context.childAsURIs(((JAXBObject) _ProductConfiguration));
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _ProductConfiguration));
            context.endAttributes();
            context.childAsElementBody(((JAXBObject) _ProductConfiguration));
            context.endElement();
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return AutoConfigurationType.class;
    }

    /**
     * Static, so one grammar is shared by every root instance once the first createRawValidator
     * call has built it.
     */
    private static Grammar schemaFragment;

    /**
     * Only the first call builds the grammar. Every call wraps the cached grammar in a fresh
     * REDocumentDeclaration, so each caller gets its own declaration object over the shared
     * grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * State map, read from the switches below: 0 expects <Detection>, 1 its first inner tag
     * <Enabled>, and 2 waits for </Detection>. States 3, 4 and 5 play the same roles for
     * NCFIntegrationConfiguration, and 6, 7 and 8 for ProductConfiguration. State 9 means all
     * three slots are past, and every later event is handed back to the parent handler.
     */
    public static class Unmarshaller
        
        extends AbstractUnmarshallingEventHandlerImpl
    {
        /**
         * The object being filled; owner() returns it, and the spawn calls below assign the new
         * child objects into its fields.
         */
        private final AutoConfigurationTypeImpl outer;

        public Unmarshaller(AutoConfigurationTypeImpl outer, UnmarshallingContext context) {
            super(context, "----------");
            this.outer = outer;
        }

        /**
         * Runs the normal setup first and then overrides state, so a handler can begin
         * mid-sequence, for example at 3 to skip the Detection slot.
         */
        protected Unmarshaller(AutoConfigurationTypeImpl outer, UnmarshallingContext context, int startState) {
            this(outer, context);
            this.state = startState;
        }

        public Object owner() {
            return outer;
        }

        /**
         * The four switches run one after another, so a single event can cascade through several
         * optional slots in one call. Example: <ProductConfiguration> arriving in state 0 does not
         * match Detection (0 to 3), does not match NCFIntegrationConfiguration (3 to 6), matches
         * at 6, pushes its attributes and leaves state 7.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
            throws SAXException
        {
            switch (state) {
                case  0:
                    // Names are compared with ==, that is by reference, so a match needs the
                    // incoming String to be the same instance as the literal (interned names, for
                    // example); an equal but distinct String counts as no match.
                    if (("Detection" == ___local)&&("" == ___uri)) {
                        // These attributes are popped in leaveElement at </Detection>, so every
                        // push here must stay paired with that pop.
                        context.pushAttributes(attrs, false);
                        state = 1;
                        return ;
                    }
                    // Detection is optional: any other tag moves past its slot and is tried
                    // against NCFIntegrationConfiguration in the next switch.
                    state = 3;
                    break;
            }
            switch (state) {
                case  1:
                    if (("Enabled" == ___local)&&("" == ___uri)) {
                        // The child handler is created at the first tag inside <Detection>, which
                        // must be Enabled, the tag DetectionTypeImpl's handler expects first. The
                        // 2 passed here is the state this handler resumes in, where leaveElement
                        // waits for </Detection>.
                        outer._Detection = ((DetectionTypeImpl) spawnChildFromEnterElement((DetectionTypeImpl.class), 2, ___uri, ___local, ___qname, attrs));
                        return ;
                    }
                    // An unexpected tag in state 1 matches no later case either, so it ends up in
                    // super.enterElement; states 4 and 7 behave the same way.
                    break;
                case  3:
                    if (("NCFIntegrationConfiguration" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(attrs, false);
                        state = 4;
                        return ;
                    }
                    state = 6;
                    break;
            }
            switch (state) {
                case  4:
                    if (("Enabled" == ___local)&&("" == ___uri)) {
                        // Same hand-over as for Detection, resuming in 5, where leaveElement
                        // expects </NCFIntegrationConfiguration>.
                        outer._NCFIntegrationConfiguration = ((NCFIntegrationConfigurationTypeImpl) spawnChildFromEnterElement((NCFIntegrationConfigurationTypeImpl.class), 5, ___uri, ___local, ___qname, attrs));
                        return ;
                    }
                    break;
                case  6:
                    if (("ProductConfiguration" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(attrs, false);
                        state = 7;
                        return ;
                    }
                    state = 9;
                    break;
            }
            switch (state) {
                case  7:
                    if (("Enabled" == ___local)&&("" == ___uri)) {
                        // Same hand-over again, resuming in 8, where leaveElement expects
                        // </ProductConfiguration>.
                        outer._ProductConfiguration = ((ProductConfigurationTypeImpl) spawnChildFromEnterElement((ProductConfigurationTypeImpl.class), 8, ___uri, ___local, ___qname, attrs));
                        return ;
                    }
                    break;
                case  9:
                    // All slots are past, so this start tag belongs to the parent's content and
                    // goes back up.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                    return ;
            }
            // Reached by any start tag that no state accepted, such as a second <Detection>
            // arriving while state 2 waits for </Detection>.
            super.enterElement(___uri, ___local, ___qname, attrs);
        }

        /**
         * An end tag in 0, 3 or 6 means the enclosing element is closing with slots still empty;
         * the cascade moves on to 9 and reverts to the parent. Example: after </Detection> the
         * state is 3, and the enclosing end tag then goes 3 to 6 to 9 and is handed back.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0:
                    state = 3;
                    break;
            }
            switch (state) {
                case  2:
                    if (("Detection" == ___local)&&("" == ___uri)) {
                        // Pops what enterElement pushed at <Detection>; this must run before the
                        // state moves to the next slot.
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3:
                    state = 6;
                    break;
            }
            switch (state) {
                case  5:
                    // An end tag with another name in state 5 matches nothing here and reaches
                    // super.leaveElement.
                    if (("NCFIntegrationConfiguration" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 6;
                        return ;
                    }
                    break;
                case  6:
                    state = 9;
                    break;
            }
            switch (state) {
                case  8:
                    if (("ProductConfiguration" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 9;
                        return ;
                    }
                    break;
                case  9:
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * No attributes are accepted at this level. An attribute event in 0, 3 or 6 skips every
         * remaining slot and reverts to the parent; in any other state it goes to the base class.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0:
                    state = 3;
                    break;
            }
            switch (state) {
                case  3:
                    state = 6;
                    break;
            }
            switch (state) {
                case  6:
                    state = 9;
                    break;
            }
            switch (state) {
                case  9:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Mirrors enterAttribute: the same cascade to 9 and the same hand-back to the parent.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0:
                    state = 3;
                    break;
            }
            switch (state) {
                case  3:
                    state = 6;
                    break;
            }
            switch (state) {
                case  6:
                    state = 9;
                    break;
            }
            switch (state) {
                case  9:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in 0, 3 or 6 ends the slot sequence and is returned to the parent. Text in 1, 2, 4,
         * 5, 7 or 8 matches no case and is dropped without changing state.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  0:
                        state = 3;
                        break;
                }
                switch (state) {
                    case  3:
                        state = 6;
                        break;
                }
                switch (state) {
                    case  6:
                        state = 9;
                        break;
                }
                switch (state) {
                    case  9:
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                // A RuntimeException raised by the revert is passed to the base class together
                // with the text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

    }

    /**
     * Leaf object holding one Enabled string, read and written as <Enabled>text</Enabled>;
     * NCFIntegrationConfigurationTypeImpl below has the same shape and the same handler logic.
     */
    public static class ProductConfigurationTypeImpl implements AutoConfigurationType.ProductConfigurationType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

        /**
         * Holds the raw element text; nothing is parsed or converted on the way in or out.
         */
        protected String _Enabled;
        public final static Class version = JAXBVersion.class;

        private static final Class PRIMARY_INTERFACE_CLASS() {
            return AutoConfigurationType.ProductConfigurationType.class;
        }

        public String getEnabled() {
            return _Enabled;
        }

        public void setEnabled(String value) {
            _Enabled = value;
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new ProductConfigurationTypeImpl.Unmarshaller(this, context);
        }

        /**
         * Writes <Enabled> with no null check on _Enabled. An exception from text() is caught and
         * passed to Util.handlePrintConversionException, and if that call returns, endElement
         * still runs and the tag is closed.
         */
        public void serializeElementBody(XMLSerializer context)
            throws SAXException
        {
            {
                context.startElement("", "Enabled");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_Enabled);
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
        }

        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
        }

        /**
         * Produces the same <Enabled> element as serializeElementBody.
         */
        public void serializeAttributeBody(XMLSerializer context)
            throws SAXException
        {
            {
                context.startElement("", "Enabled");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_Enabled);
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
        }

        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
        }

        public Class getPrimaryInterface() {
            return AutoConfigurationType.ProductConfigurationType.class;
        }

        /**
         * Static per nested class, so this grammar is separate from the root's and from each
         * sibling class's cache.
         */
        private static Grammar schemaFragment;

        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize((""));
            }
            return new REDocumentDeclaration(schemaFragment);
        }

        /**
         * States: 0 expects <Enabled>, 1 expects its text, 2 expects </Enabled>, and 3 means done,
         * so every later event is handed back to the parent.
         */
        public static class Unmarshaller
            
            extends AbstractUnmarshallingEventHandlerImpl

        {
            private final ProductConfigurationTypeImpl outer;

            public Unmarshaller(ProductConfigurationTypeImpl outer, UnmarshallingContext context) {
                super(context, "----");
                this.outer = outer;
            }

            protected Unmarshaller(ProductConfigurationTypeImpl outer, UnmarshallingContext context, int startState) {
                this(outer, context);
                this.state = startState;
            }

            public Object owner() {
                return outer;
            }

            public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
                throws SAXException
            {
                switch (state) {
                    case  0:
                        if (("Enabled" == ___local)&&("" == ___uri)) {
                            // Paired with popAttributes at </Enabled>.
                            context.pushAttributes(attrs, true);
                            state = 1;
                            return ;
                        }
                        // Any other start tag in state 0 goes to the base class instead of
                        // skipping ahead, so Enabled is required here.
                        break;
                    case  3:
                        // After </Enabled> the next start tag belongs to the enclosing content and
                        // is returned to the parent.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, attrs);
            }

            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  2:
                        // Only the matching end tag completes the element; any other end tag in
                        // state 2 reaches super.leaveElement.
                        if (("Enabled" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  3:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  3:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
            }

            /**
             * Only the first text call in state 1 is stored; a later call finds state 2 and is
             * ignored. If no text arrives between <Enabled> and </Enabled>, state stays 1 and the
             * end tag goes to super.leaveElement.
             */
            public void handleText(String value)
                throws SAXException
            {
                try {
                    switch (state) {
                        case  1:
                            eatEnabled(value);
                            state = 2;
                            break;
                        case  3:
                            revertToParentFromText(value);
                            return ;
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

            /**
             * Copies the text into the owner's field as is; any exception goes to
             * handleParseConversionException.
             */
            private void eatEnabled(String value)
                throws SAXException
            {
                try {
                    outer._Enabled = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

        }

    }

    /**
     * Same structure as ProductConfigurationTypeImpl, with its own static grammar cache and its
     * own handler; only the interface it reports differs.
     */
    public static class NCFIntegrationConfigurationTypeImpl implements AutoConfigurationType.NCFIntegrationConfigurationType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

        protected String _Enabled;
        public final static Class version = JAXBVersion.class;

        private static final Class PRIMARY_INTERFACE_CLASS() {
            return AutoConfigurationType.NCFIntegrationConfigurationType.class;
        }

        public String getEnabled() {
            return _Enabled;
        }

        public void setEnabled(String value) {
            _Enabled = value;
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new NCFIntegrationConfigurationTypeImpl.Unmarshaller(this, context);
        }

        /**
         * Like the product leaf, writes <Enabled> even when the field is null and closes the tag
         * after a caught print exception if the handler returns.
         */
        public void serializeElementBody(XMLSerializer context)
            throws SAXException
        {
            {
                context.startElement("", "Enabled");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_Enabled);
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
        }

        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
        }

        public void serializeAttributeBody(XMLSerializer context)
            throws SAXException
        {
            {
                context.startElement("", "Enabled");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_Enabled);
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
        }

        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
        }

        public Class getPrimaryInterface() {
            return AutoConfigurationType.NCFIntegrationConfigurationType.class;
        }

        private static Grammar schemaFragment;

        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize((""));
            }
            return new REDocumentDeclaration(schemaFragment);
        }

        public static class Unmarshaller
            
            extends AbstractUnmarshallingEventHandlerImpl
        {
            private final NCFIntegrationConfigurationTypeImpl outer;

            public Unmarshaller(NCFIntegrationConfigurationTypeImpl outer, UnmarshallingContext context) {
                // As with the other handlers, state is left to the base class, and the protected
                // constructor below can set it.
                super(context, "----");
                this.outer = outer;
            }

            protected Unmarshaller(NCFIntegrationConfigurationTypeImpl outer, UnmarshallingContext context, int startState) {
                this(outer, context);
                this.state = startState;
            }

            public Object owner() {
                return outer;
            }

            public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
                throws SAXException
            {
                switch (state) {
                    case  0:
                        if (("Enabled" == ___local)&&("" == ___uri)) {
                            // The leaf handlers push with true, while the root handler pushes with
                            // false for its wrapper elements; pops are the same in both.
                            context.pushAttributes(attrs, true);
                            state = 1;
                            return ;
                        }
                        break;
                    case  3:
                        revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, attrs);
            }

            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  2:
                        if (("Enabled" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  3:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  3:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
            }

            /**
             * Example: <Enabled>yes</Enabled> runs enterElement (0 to 1), handleText stores "yes"
             * (1 to 2), and leaveElement pops (2 to 3); the parent's next event then reverts from
             * 3.
             */
            public void handleText(String value)
                throws SAXException
            {
                try {
                    switch (state) {
                        case  1:
                            eatEnabled(value);
                            state = 2;
                            break;
                        case  3:
                            revertToParentFromText(value);
                            return ;
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

            /**
             * Direct write to the owner's field; setEnabled is not called.
             */
            private void eatEnabled(String value)
                throws SAXException
            {
                try {
                    outer._Enabled = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

        }

    }

    /**
     * Holds Enabled and ClassName as raw strings plus an optional Parameters object; the handler
     * needs Enabled, then ClassName, then the optional Parameters, in that order.
     */
    public static class DetectionTypeImpl implements AutoConfigurationType.DetectionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

        /**
         * Null until a <Parameters> element is read or setParameters is called; serialization
         * leaves the element out while it is null.
         */
        protected AutoConfigurationType.DetectionType.ParametersType _Parameters;
        protected String _Enabled;
        protected String _ClassName;
        public final static Class version = JAXBVersion.class;

        private static final Class PRIMARY_INTERFACE_CLASS() {
            return AutoConfigurationType.DetectionType.class;
        }

        public AutoConfigurationType.DetectionType.ParametersType getParameters() {
            return _Parameters;
        }

        public void setParameters(AutoConfigurationType.DetectionType.ParametersType value) {
            _Parameters = value;
        }

        public String getEnabled() {
            return _Enabled;
        }

        public void setEnabled(String value) {
            _Enabled = value;
        }

        public String getClassName() {
            return _ClassName;
        }

        public void setClassName(String value) {
            _ClassName = value;
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new AutoConfigurationTypeImpl.DetectionTypeImpl.Unmarshaller(this, context);
        }

        /**
         * Enabled and ClassName are written with no null check, in that order, which matches the
         * handler. Parameters is written only when non-null, with its URIs, attributes and body
         * supplied by the child.
         */
        public void serializeElementBody(XMLSerializer context)
            throws SAXException
        {
            {
                context.startElement("", "Enabled");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_Enabled);
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            {
                context.startElement("", "ClassName");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_ClassName);
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_Parameters!= null) {
                context.startElement("", "Parameters");
                context.childAsURIs(((JAXBObject) _Parameters));
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _Parameters));
                context.endAttributes();
                context.childAsElementBody(((JAXBObject) _Parameters));
                context.endElement();
            }
        }

        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
        }

        /**
         * Emits the same three elements in the same order as serializeElementBody.
         */
        public void serializeAttributeBody(XMLSerializer context)
            throws SAXException
        {
            {
                context.startElement("", "Enabled");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_Enabled);
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            {
                context.startElement("", "ClassName");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_ClassName);
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_Parameters!= null) {
                context.startElement("", "Parameters");
                context.childAsURIs(((JAXBObject) _Parameters));
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _Parameters));
                context.endAttributes();
                context.childAsElementBody(((JAXBObject) _Parameters));
                context.endElement();
            }
        }

        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
        }

        public Class getPrimaryInterface() {
            return AutoConfigurationType.DetectionType.class;
        }

        private static Grammar schemaFragment;

        /**
         * Same lazy cache as the other classes, held in this class's own static field.
         */
        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize((""));
            }
            return new REDocumentDeclaration(schemaFragment);
        }

        /**
         * List holder for Parameter strings. The constructor creates the list, so getParameter
         * returns a list for any instance built through it.
         */
        public static class ParametersTypeImpl implements AutoConfigurationType.DetectionType.ParametersType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

            /**
             * Wraps an ArrayList; serialization casts each item to String, so items added through
             * getParameter are expected to be Strings.
             */
            protected ListImpl  _Parameter;
            public final static Class version = JAXBVersion.class;

            public ParametersTypeImpl() {
                _Parameter = new ListImpl (new ArrayList());
            }

            private static final Class PRIMARY_INTERFACE_CLASS() {
                return AutoConfigurationType.DetectionType.ParametersType.class;
            }

            /**
             * Returns the field itself, not a copy, so adds and removes made through the result
             * are what serializeElementBody writes, and eatParameter appends to the same list.
             */
            public List getParameter() {
                return _Parameter;
            }

            public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
                return new AutoConfigurationTypeImpl.DetectionTypeImpl.ParametersTypeImpl.Unmarshaller(this, context);
            }

            /**
             * Writes one <Parameter> per item, in list order; an empty list gives len1 = 0 and
             * writes nothing. Example: items "a", "b" give len1 = 2 and two elements, with idx1
             * going 0, 1, 2.
             */
            public void serializeElementBody(XMLSerializer context)
                throws SAXException
            {
                int idx1 = 0;
                // The size is read once before the loop, so the loop's end is fixed at the count
                // present when serializing begins.
                final int len1 = _Parameter.size();
                while (idx1 != len1) {
                    context.startElement("", "Parameter");
                    int idx_0 = idx1;
                    try {
                        idx_0 ++;
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endNamespaceDecls();
                    int idx_1 = idx1;
                    try {
                        idx_1 ++;
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endAttributes();
                    try {
                        // idx1 is incremented before get runs, so the loop still advances and
                        // stops at len1 even when get or the String cast throws and the exception
                        // goes to the print handler.
                        context.text(((String) _Parameter.get(idx1++)));
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
            }

            public void serializeAttributes(XMLSerializer context)
                throws SAXException
            {
                int idx1 = 0;
                final int len1 = _Parameter.size();
            }

            /**
             * Same Parameter loop as serializeElementBody, with the same output.
             */
            public void serializeAttributeBody(XMLSerializer context)
                throws SAXException
            {
                int idx1 = 0;
                final int len1 = _Parameter.size();
                while (idx1 != len1) {
                    context.startElement("", "Parameter");
                    int idx_0 = idx1;
                    try {
                        idx_0 ++;
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endNamespaceDecls();
                    int idx_1 = idx1;
                    try {
                        idx_1 ++;
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endAttributes();
                    try {
                        context.text(((String) _Parameter.get(idx1++)));
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
            }

            public void serializeURIs(XMLSerializer context)
                throws SAXException
            {
                int idx1 = 0;
                final int len1 = _Parameter.size();
            }

            public Class getPrimaryInterface() {
                return AutoConfigurationType.DetectionType.ParametersType.class;
            }

            private static Grammar schemaFragment;

            /**
             * Lazily built, class-level grammar, as in the enclosing classes.
             */
            public DocumentDeclaration createRawValidator() {
                if (schemaFragment == null) {
                    schemaFragment = SchemaDeserializer.deserialize((""));
                }
                return new REDocumentDeclaration(schemaFragment);
            }

            /**
             * States: 0 expects the first <Parameter>, 1 its text, 2 its end tag, and 3 accepts
             * either another <Parameter> (back to 1) or anything else, which goes back to the
             * parent. State 0 has no exit to the parent, so at least one Parameter is required.
             */
            public static class Unmarshaller
                
                extends AbstractUnmarshallingEventHandlerImpl
            {
                private final ParametersTypeImpl outer;

                public Unmarshaller(ParametersTypeImpl outer, UnmarshallingContext context) {
                    super(context, "----");
                    this.outer = outer;
                }

                protected Unmarshaller(ParametersTypeImpl outer, UnmarshallingContext context, int startState) {
                    this(outer, context);
                    this.state = startState;
                }

                public Object owner() {
                    return outer;
                }

                public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
                    throws SAXException
                {
                    switch (state) {
                        case  0:
                            if (("Parameter" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(attrs, true);
                                state = 1;
                                return ;
                            }
                            break;
                        case  3:
                            // Loop back: each further <Parameter> repeats states 1 to 3 and
                            // appends one string. Example: three Parameter elements give three
                            // list entries and leave state 3.
                            if (("Parameter" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(attrs, true);
                                state = 1;
                                return ;
                            }
                            // Any other start tag after a complete Parameter ends the list and
                            // belongs to the parent.
                            revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                            return ;
                    }
                    super.enterElement(___uri, ___local, ___qname, attrs);
                }

                public void leaveElement(String ___uri, String ___local, String ___qname)
                    throws SAXException
                {
                    switch (state) {
                        case  2:
                            if (("Parameter" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 3;
                                return ;
                            }
                            break;
                        case  3:
                            // The </Parameters> end tag arrives here in state 3 and is handed
                            // back, so the Detection handler can pop its attributes in state 8.
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                }

                public void enterAttribute(String ___uri, String ___local, String ___qname)
                    throws SAXException
                {
                    switch (state) {
                        case  3:
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    super.enterAttribute(___uri, ___local, ___qname);
                }

                public void leaveAttribute(String ___uri, String ___local, String ___qname)
                    throws SAXException
                {
                    switch (state) {
                        case  3:
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                }

                /**
                 * Text in state 1 becomes one list entry; text in 0 or 2 is dropped, and text in 3
                 * is returned to the parent.
                 */
                public void handleText(String value)
                    throws SAXException
                {
                    try {
                        switch (state) {
                            case  1:
                                eatParameter(value);
                                state = 2;
                                break;
                            case  3:
                                revertToParentFromText(value);
                                return ;
                        }
                    } catch (RuntimeException e) {
                        handleUnexpectedTextException(value, e);
                    }
                }

                /**
                 * Appends the element's text to the owner's list; called once for each Parameter
                 * element, from handleText in state 1.
                 */
                private void eatParameter(String value)
                    throws SAXException
                {
                    try {
                        outer._Parameter.add(value);
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

            }

        }

        /**
         * States: 0 expects <Enabled>, 1 its text, 2 </Enabled>; 3 expects <ClassName>, 4 its
         * text, 5 </ClassName>; 6 the optional <Parameters>, 7 its first <Parameter>, 8
         * </Parameters>; 9 means done.
         */
        public static class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

            private final DetectionTypeImpl outer;

            public Unmarshaller(DetectionTypeImpl outer, UnmarshallingContext context) {
                super(context, "----------");
                this.outer = outer;
            }

            protected Unmarshaller(DetectionTypeImpl outer, UnmarshallingContext context, int startState) {
                this(outer, context);
                this.state = startState;
            }

            public Object owner() {
                return outer;
            }

            public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
                throws SAXException
            {
                switch (state) {
                    case  0:
                        if (("Enabled" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attrs, true);
                            state = 1;
                            return ;
                        }
                        break;
                    case  3:
                        // ClassName is required: any other tag in state 3 breaks out to the base
                        // class instead of skipping ahead.
                        if (("ClassName" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attrs, true);
                            state = 4;
                            return ;
                        }
                        break;
                    case  6:
                        if (("Parameters" == ___local)&&("" == ___uri)) {
                            // Paired with popAttributes at </Parameters>. Like the root's wrapper
                            // elements, this push uses false, while Enabled and ClassName use
                            // true.
                            context.pushAttributes(attrs, false);
                            state = 7;
                            return ;
                        }
                        // Parameters is optional: any other tag ends this object's content and is
                        // returned to the parent through state 9 in the next switch.
                        state = 9;
                        break;
                }
                switch (state) {
                    case  7:
                        if (("Parameter" == ___local)&&("" == ___uri)) {
                            // Creates the list handler at the first <Parameter> and resumes in 8,
                            // where leaveElement waits for </Parameters>; the list handler's state
                            // 0 expects this same tag.
                            outer._Parameters = ((ParametersTypeImpl) spawnChildFromEnterElement((ParametersTypeImpl.class), 8, ___uri, ___local, ___qname, attrs));
                            return ;
                        }
                        break;
                    case  9:
                        revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, attrs);
            }

            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  2:
                        if (("Enabled" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  5:
                        if (("ClassName" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    // The Detection element closes with no Parameters: state goes from 6 to 9, and
                    // the next switch reverts to the parent.
                    case  6:
                        state = 9;
                        break;
                }
                switch (state) {
                    case  8:
                        if (("Parameters" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    case  9:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            /**
             * Attribute events act only as an exit signal from state 6; in any state other than 6
             * or 9 they go to the base class.
             */
            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  6:
                        state = 9;
                        break;
                }
                switch (state) {
                    case  9:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  6:
                        state = 9;
                        break;
                }
                switch (state) {
                    case  9:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
            }

            /**
             * Text in 1 and 4 fills Enabled and ClassName, and text in 6 skips the optional
             * Parameters slot and goes back to the parent in the second switch. Text in 0, 2, 3,
             * 5, 7 or 8 is dropped.
             */
            public void handleText(String value)
                throws SAXException
            {
                try {
                    switch (state) {
                        case  1:
                            eatEnabled(value);
                            state = 2;
                            break;
                        case  4:
                            eatClassName(value);
                            state = 5;
                            break;
                        case  6:
                            state = 9;
                            break;
                    }
                    switch (state) {
                        case  9:
                            revertToParentFromText(value);
                            return ;
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

            /**
             * Direct field write, bypassing setEnabled; only the first text call in state 1
             * reaches it.
             */
            private void eatEnabled(String value)
                throws SAXException
            {
                try {
                    outer._Enabled = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Direct field write, bypassing setClassName; runs once per ClassName element, from
             * state 4.
             */
            private void eatClassName(String value)
                throws SAXException
            {
                try {
                    outer._ClassName = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

        }

    }

}
