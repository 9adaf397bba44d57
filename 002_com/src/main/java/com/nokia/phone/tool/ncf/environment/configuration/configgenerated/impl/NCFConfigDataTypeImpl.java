/*
 * Maps an XML configuration document to and from a small object tree: a root with an optional
 * AutoConfiguration part holding three optional parts, each with one Enabled flag, and a required
 * BCSPConfiguration part holding a flag and three integers. Reading goes through nested
 * Unmarshaller classes, each a numbered state machine driven by element, attribute and text
 * events; when a parent handler meets the first tag of a nested part, it spawns that part's
 * handler, which fills the new object and gives control back once it reaches its final state.
 * Writing runs through serializeElementBody, which emits the children in the same fixed order the
 * state machines accept. Each impl class also caches one grammar per class for building
 * validators.
 */
package com.nokia.phone.tool.ncf.environment.configuration.configgenerated.impl;

import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Root object of the configuration tree; it owns the two top-level parts and, through its nested
 * Unmarshaller, drives the reading of the whole document from its outermost children down.
 */
public class NCFConfigDataTypeImpl implements com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Required part; serializeElementBody writes its element whatever this field holds, so it must
     * be set before an object is written.
     */
    protected com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.BCSPConfigurationType _BCSPConfiguration;
    /**
     * Optional part; left null when the document has no AutoConfiguration element, and then
     * nothing is written for it.
     */
    protected com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.AutoConfigurationType _AutoConfiguration;
    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.configuration.configgenerated.impl.JAXBVersion.class);
    /**
     * Grammar shared by every instance of this class; built on the first createRawValidator call
     * and reused afterwards.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * Returns the same interface class as getPrimaryInterface, in static form.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.class);
    }

    public com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.BCSPConfigurationType getBCSPConfiguration() {
        return _BCSPConfiguration;
    }

    /**
     * Stores the reference as given, with no copy or null check.
     */
    public void setBCSPConfiguration(com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.BCSPConfigurationType value) {
        _BCSPConfiguration = value;
    }

    public com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.AutoConfigurationType getAutoConfiguration() {
        return _AutoConfiguration;
    }

    public void setAutoConfiguration(com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.AutoConfigurationType value) {
        _AutoConfiguration = value;
    }

    /**
     * Returns a fresh handler bound to this object, so the events it receives fill this instance's
     * fields rather than a new one.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new NCFConfigDataTypeImpl.Unmarshaller(this, context);
    }

    /**
     * Writes AutoConfiguration first and BCSPConfiguration second, the same order the
     * Unmarshaller's states 0 and 3 accept, so written output reads back in.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        // Skips the element entirely when the optional part is absent, which the reader handles by
        // jumping from state 0 to 3.
        if (_AutoConfiguration!= null) {
            // The empty namespace URI matches the "" URI that the unmarshallers test for, so names
            // stay unqualified on both paths.
            context.startElement("", "AutoConfiguration");
            // The child is written in the serializer's required sequence: namespace declarations,
            // then the end of declarations, then attributes, then the end of attributes, then the
            // body, then the closing tag; moving a step breaks that sequence.
            context.childAsURIs(((JAXBObject) _AutoConfiguration));
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _AutoConfiguration));
            context.endAttributes();
            context.childAsElementBody(((JAXBObject) _AutoConfiguration));
            context.endElement();
        }
        // Written without a null check, unlike AutoConfiguration above; the reader also treats
        // this element as required, since state 3 has no skip path.
        context.startElement("", "BCSPConfiguration");
        context.childAsURIs(((JAXBObject) _BCSPConfiguration));
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _BCSPConfiguration));
        context.endAttributes();
        context.childAsElementBody(((JAXBObject) _BCSPConfiguration));
        context.endElement();
    }

    /**
     * The root element carries no attributes of its own, so there is nothing to write here.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Emits the same child elements, in the same order, as serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        if (_AutoConfiguration!= null) {
            context.startElement("", "AutoConfiguration");
            context.childAsURIs(((JAXBObject) _AutoConfiguration));
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _AutoConfiguration));
            context.endAttributes();
            context.childAsElementBody(((JAXBObject) _AutoConfiguration));
            context.endElement();
        }
        context.startElement("", "BCSPConfiguration");
        context.childAsURIs(((JAXBObject) _BCSPConfiguration));
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _BCSPConfiguration));
        context.endAttributes();
        context.childAsElementBody(((JAXBObject) _BCSPConfiguration));
        context.endElement();
    }

    /**
     * No namespace declarations are needed because every element name here is in the empty
     * namespace.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Reports the public interface this class implements, for callers that work by interface
     * rather than by impl class.
     */
    public Class getPrimaryInterface() {
        return (com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.class);
    }

    /**
     * Each call returns a new declaration object wrapped around the shared cached grammar.
     */
    public DocumentDeclaration createRawValidator() {
        // Lazy, one-time load of the grammar; later calls skip the deserialize step.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return (new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment));
    }

    /**
     * Holds the three optional sub-parts of AutoConfiguration; any of them may be null, and a
     * document with an empty AutoConfiguration element yields an instance with all three null.
     */
    public static class AutoConfigurationTypeImpl implements com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.AutoConfigurationType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        /**
         * Null until set by the setter or filled when a ProductConfiguration element is read.
         */
        protected com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.AutoConfigurationType.ProductConfigurationType _ProductConfiguration;
        /**
         * Null until set by the setter or filled when a Detection element is read.
         */
        protected com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.AutoConfigurationType.DetectionType _Detection;
        /**
         * Null until set by the setter or filled when an NCFIntegrationConfiguration element is
         * read.
         */
        protected com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.AutoConfigurationType.NCFIntegrationConfigurationType _NCFIntegrationConfiguration;
        public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.configuration.configgenerated.impl.JAXBVersion.class);
        private static com.sun.msv.grammar.Grammar schemaFragment;
        private final static Class PRIMARY_INTERFACE_CLASS() {
            return (com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.AutoConfigurationType.class);
        }

        public com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.AutoConfigurationType.ProductConfigurationType getProductConfiguration() {
            return _ProductConfiguration;
        }

        public void setProductConfiguration(com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.AutoConfigurationType.ProductConfigurationType value) {
            _ProductConfiguration = value;
        }

        public com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.AutoConfigurationType.DetectionType getDetection() {
            return _Detection;
        }

        public void setDetection(com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.AutoConfigurationType.DetectionType value) {
            _Detection = value;
        }

        public com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.AutoConfigurationType.NCFIntegrationConfigurationType getNCFIntegrationConfiguration() {
            return _NCFIntegrationConfiguration;
        }

        public void setNCFIntegrationConfiguration(com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.AutoConfigurationType.NCFIntegrationConfigurationType value) {
            _NCFIntegrationConfiguration = value;
        }

        /**
         * Returns the state-machine handler that fills this instance; the parent handler obtains
         * it when it spawns this child.
         */
        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new NCFConfigDataTypeImpl.AutoConfigurationTypeImpl.Unmarshaller(this, context);
        }

        /**
         * Writes Detection, then NCFIntegrationConfiguration, then ProductConfiguration, matching
         * the reader's states 0, 3 and 6; each is skipped when null, so an instance with all three
         * null produces no child elements.
         */
        public void serializeElementBody(XMLSerializer context)
            throws SAXException
        {
            // Each optional child is written only when present; the reader skips missing ones by
            // moving to its next checking state.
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

        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
        }

        /**
         * Repeats serializeElementBody, writing the same optional children in the same order.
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
            return (com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.AutoConfigurationType.class);
        }

        /**
         * Builds its validator from this class's own cached grammar, independent of the other
         * classes' caches.
         */
        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
            }
            return (new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment));
        }

        /**
         * One boolean setting read from a single required Enabled child element.
         */
        public static class DetectionTypeImpl implements com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.AutoConfigurationType.DetectionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
        {

            /**
             * Records that _Enabled was assigned, by the setter or by a successful parse, which
             * tells an explicit false apart from the default false.
             */
            protected boolean has_Enabled;
            /**
             * Defaults to false until set or read.
             */
            protected boolean _Enabled;
            public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.configuration.configgenerated.impl.JAXBVersion.class);
            private static com.sun.msv.grammar.Grammar schemaFragment;
            private final static Class PRIMARY_INTERFACE_CLASS() {
                return (com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.AutoConfigurationType.DetectionType.class);
            }

            /**
             * Returns the stored value whether or not has_Enabled is set, so a fresh instance
             * reports false.
             */
            public boolean isEnabled() {
                return _Enabled;
            }

            /**
             * Sets the value and marks it present in one step, keeping the two fields consistent.
             */
            public void setEnabled(boolean value) {
                _Enabled = value;
                has_Enabled = true;
            }

            /**
             * Supplies the handler the AutoConfiguration handler spawns when it meets the Enabled
             * tag inside Detection.
             */
            public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
                return new NCFConfigDataTypeImpl.AutoConfigurationTypeImpl.DetectionTypeImpl.Unmarshaller(this, context);
            }

            /**
             * Always writes an Enabled element, even when has_Enabled is false; a never-set
             * instance writes false.
             */
            public void serializeElementBody(XMLSerializer context)
                throws SAXException
            {
                context.startElement("", "Enabled");
                // Enabled has no namespace declarations or attributes, so both sections are closed
                // right away before the text is written.
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    // Converts the flag to its XML text form, for example true becomes "true", as
                    // the element's only content.
                    context.text(javax.xml.bind.DatatypeConverter.printBoolean(_Enabled));
                } catch (Exception e) {
                    // A failed conversion is passed to the shared print-error handler together
                    // with this object and the serializer, instead of propagating here.
                    com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }

            public void serializeAttributes(XMLSerializer context)
                throws SAXException
            {
            }

            /**
             * Repeats serializeElementBody, writing the same single Enabled element.
             */
            public void serializeAttributeBody(XMLSerializer context)
                throws SAXException
            {
                context.startElement("", "Enabled");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(javax.xml.bind.DatatypeConverter.printBoolean(_Enabled));
                } catch (Exception e) {
                    com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }

            public void serializeURIs(XMLSerializer context)
                throws SAXException
            {
            }

            public Class getPrimaryInterface() {
                return (com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.AutoConfigurationType.DetectionType.class);
            }

            /**
             * Same lazy, per-class grammar cache as the other types.
             */
            public DocumentDeclaration createRawValidator() {
                if (schemaFragment == null) {
                    schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
                }
                return (new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment));
            }

            /**
             * Four-state reader for the Detection body: 0 expects the Enabled start tag, 1 expects
             * its text, 2 expects the Enabled end tag, and 3 is final, where every event goes back
             * to the parent.
             */
            public static class Unmarshaller
                extends AbstractUnmarshallingEventHandlerImpl
            {

                /**
                 * The object this handler fills; fixed for the handler's lifetime.
                 */
                private final NCFConfigDataTypeImpl.AutoConfigurationTypeImpl.DetectionTypeImpl outer;

                /**
                 * Starts in the base class's initial state; the string argument is passed through
                 * unchanged.
                 */
                public Unmarshaller(NCFConfigDataTypeImpl.AutoConfigurationTypeImpl.DetectionTypeImpl outer, UnmarshallingContext context) {
                    super(context, "----");
                    this.outer = outer;
                }

                /**
                 * Builds the handler and then overrides the starting state, so it can resume
                 * partway through the sequence.
                 */
                protected Unmarshaller(NCFConfigDataTypeImpl.AutoConfigurationTypeImpl.DetectionTypeImpl outer, UnmarshallingContext context, int startState) {
                    this(outer, context);
                    // Assigned after the delegated constructor has run, so it replaces the state
                    // set there.
                    state = startState;
                }

                /**
                 * Identifies the object being filled as this handler's result.
                 */
                public Object owner() {
                    return outer;
                }

                /**
                 * Only two states react to a start tag; in every other state the event goes to the
                 * base class.
                 */
                public void enterElement(String ___uri, String ___local, String ___qname, Attributes attributes)
                    throws SAXException
                {
                    switch (state) {
                        case  0 :
                            // Names are compared with ==, so a match needs the incoming strings to
                            // be the same instances as these literals, as interned strings are.
                            if (("Enabled" == ___local)&&("" == ___uri)) {
                                // The pushed attributes stay on the context until the matching
                                // popAttributes when the Enabled end tag arrives in state 2.
                                context.pushAttributes(attributes, true);
                                state = 1;
                                return ;
                            }
                            break;
                        // In the final state a start tag belongs to the parent's content, so
                        // control and the event are handed back.
                        case  3 :
                            revertToParentFromEnterElement(___uri, ___local, ___qname, attributes);
                            return ;
                    }
                    // Reached for any tag this state does not accept, including a wrong name in
                    // state 0.
                    super.enterElement(___uri, ___local, ___qname, attributes);
                }

                /**
                 * Closes Enabled in state 2, moving to the final state 3; in state 3 an end tag is
                 * the parent's, most likely the closing Detection tag.
                 */
                public void leaveElement(String ___uri, String ___local, String ___qname)
                    throws SAXException
                {
                    switch (state) {
                        case  2 :
                            if (("Enabled" == ___local)&&("" == ___uri)) {
                                // Balances the pushAttributes done when Enabled was entered.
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

                /**
                 * Detection takes no attributes, so only the final state, which hands the event
                 * back to the parent, does anything here.
                 */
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

                /**
                 * As with enterAttribute, only the final state reacts, by returning control to the
                 * parent.
                 */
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

                /**
                 * Text in state 1 is the Enabled value; text in state 3 goes to the parent; text
                 * in any other state is dropped without further action.
                 */
                public void handleText(String value) throws SAXException
                {
                    try {
                        switch (state) {
                            case  3 :
                                revertToParentFromText(value);
                                return ;
                            // After the value is stored the handler waits in state 2 for the
                            // Enabled end tag.
                            case  1 :
                                eatText0(value);
                                state = 2;
                                return ;
                        }
                    } catch (RuntimeException e) {
                        // A runtime failure while handling text is turned into the base class's
                        // unexpected-text report.
                        handleUnexpectedTextException(value, e);
                    }
                }

                /**
                 * Parses the element text into the owning object's flag.
                 */
                private void eatText0(String value)
                    throws SAXException
                {
                    try {
                        // Whitespace is collapsed first, so text such as " true " is parsed as
                        // "true".
                        outer._Enabled = javax.xml.bind.DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                        // Runs only if parsing did not throw, so has_Enabled stays false after a
                        // failed parse.
                        outer.has_Enabled = true;
                    } catch (Exception e) {
                        // Conversion failures are reported through the base class rather than
                        // leaving this method.
                        handleParseConversionException(e);
                    }
                }


            }

        }

        /**
         * Same shape as DetectionTypeImpl: one flag read from a single required Enabled element,
         * written back as that element.
         */
        public static class NCFIntegrationConfigurationTypeImpl implements com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.AutoConfigurationType.NCFIntegrationConfigurationType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
        {

            /**
             * True once _Enabled has been set by the setter or by a successful parse.
             */
            protected boolean has_Enabled;
            protected boolean _Enabled;
            public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.configuration.configgenerated.impl.JAXBVersion.class);
            private static com.sun.msv.grammar.Grammar schemaFragment;
            private final static Class PRIMARY_INTERFACE_CLASS() {
                return (com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.AutoConfigurationType.NCFIntegrationConfigurationType.class);
            }

            public boolean isEnabled() {
                return _Enabled;
            }

            /**
             * Keeps value and presence flag in step, as in DetectionTypeImpl.
             */
            public void setEnabled(boolean value) {
                _Enabled = value;
                has_Enabled = true;
            }

            /**
             * Supplies the handler spawned when the Enabled tag appears inside
             * NCFIntegrationConfiguration.
             */
            public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
                return new NCFConfigDataTypeImpl.AutoConfigurationTypeImpl.NCFIntegrationConfigurationTypeImpl.Unmarshaller(this, context);
            }

            /**
             * Always writes the Enabled element; an unset flag is written as false.
             */
            public void serializeElementBody(XMLSerializer context)
                throws SAXException
            {
                context.startElement("", "Enabled");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(javax.xml.bind.DatatypeConverter.printBoolean(_Enabled));
                } catch (Exception e) {
                    com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }

            public void serializeAttributes(XMLSerializer context)
                throws SAXException
            {
            }

            /**
             * Writes the same Enabled element as serializeElementBody.
             */
            public void serializeAttributeBody(XMLSerializer context)
                throws SAXException
            {
                context.startElement("", "Enabled");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(javax.xml.bind.DatatypeConverter.printBoolean(_Enabled));
                } catch (Exception e) {
                    com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }

            public void serializeURIs(XMLSerializer context)
                throws SAXException
            {
            }

            public Class getPrimaryInterface() {
                return (com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.AutoConfigurationType.NCFIntegrationConfigurationType.class);
            }

            /**
             * Loads this class's grammar once and wraps it in a new declaration on every call.
             */
            public DocumentDeclaration createRawValidator() {
                if (schemaFragment == null) {
                    schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
                }
                return (new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment));
            }

            /**
             * Same four states as the Detection reader: 0 Enabled start, 1 text, 2 Enabled end, 3
             * final.
             */
            public static class Unmarshaller
                extends AbstractUnmarshallingEventHandlerImpl
            {

                /**
                 * The NCFIntegrationConfiguration object this handler fills.
                 */
                private final NCFConfigDataTypeImpl.AutoConfigurationTypeImpl.NCFIntegrationConfigurationTypeImpl outer;

                /**
                 * Starts in the base class's initial state.
                 */
                public Unmarshaller(NCFConfigDataTypeImpl.AutoConfigurationTypeImpl.NCFIntegrationConfigurationTypeImpl outer, UnmarshallingContext context) {
                    super(context, "----");
                    this.outer = outer;
                }

                /**
                 * Lets a caller resume the machine at a chosen state.
                 */
                protected Unmarshaller(NCFConfigDataTypeImpl.AutoConfigurationTypeImpl.NCFIntegrationConfigurationTypeImpl outer, UnmarshallingContext context, int startState) {
                    this(outer, context);
                    state = startState;
                }

                public Object owner() {
                    return outer;
                }

                /**
                 * Accepts Enabled only in state 0 and hands everything to the parent in state 3.
                 */
                public void enterElement(String ___uri, String ___local, String ___qname, Attributes attributes)
                    throws SAXException
                {
                    switch (state) {
                        case  0 :
                            // Reference comparison of names, as in the Detection reader.
                            if (("Enabled" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(attributes, true);
                                state = 1;
                                return ;
                            }
                            break;
                        // A start tag after Enabled has closed is the parent's, so it is passed
                        // back.
                        case  3 :
                            revertToParentFromEnterElement(___uri, ___local, ___qname, attributes);
                            return ;
                    }
                    super.enterElement(___uri, ___local, ___qname, attributes);
                }

                /**
                 * Moves from 2 to the final state on the Enabled end tag, popping the attributes
                 * pushed on entry.
                 */
                public void leaveElement(String ___uri, String ___local, String ___qname)
                    throws SAXException
                {
                    switch (state) {
                        case  2 :
                            // Only the Enabled end tag is accepted here; any other goes to the
                            // base class.
                            if (("Enabled" == ___local)&&("" == ___uri)) {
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

                /**
                 * No attributes are accepted; only the final state reacts, by reverting to the
                 * parent.
                 */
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

                /**
                 * Only the final state reacts, by reverting to the parent.
                 */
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

                /**
                 * State 1 stores the Enabled text and moves to 2; state 3 passes the text to the
                 * parent; other states drop it.
                 */
                public void handleText(String value) throws SAXException
                {
                    try {
                        switch (state) {
                            case  3 :
                                revertToParentFromText(value);
                                return ;
                            case  1 :
                                eatText0(value);
                                state = 2;
                                // Leaving the switch here ends the method just as a return would,
                                // since nothing follows the try block.
                                break;
                        }
                    } catch (RuntimeException e) {
                        handleUnexpectedTextException(value, e);
                    }
                }

                /**
                 * Parses the collapsed text into the owning object's flag and marks it present.
                 */
                private void eatText0(String value)
                    throws SAXException
                {
                    try {
                        // Whitespace collapsing lets padded text around the value parse.
                        outer._Enabled = javax.xml.bind.DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                        outer.has_Enabled = true;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }


            }

        }

        /**
         * Third flag-only part, built and read the same way as DetectionTypeImpl.
         */
        public static class ProductConfigurationTypeImpl implements com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.AutoConfigurationType.ProductConfigurationType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
        {

            /**
             * Marks that _Enabled was assigned by setter or successful parse.
             */
            protected boolean has_Enabled;
            protected boolean _Enabled;
            public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.configuration.configgenerated.impl.JAXBVersion.class);
            private static com.sun.msv.grammar.Grammar schemaFragment;
            private final static Class PRIMARY_INTERFACE_CLASS() {
                return (com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.AutoConfigurationType.ProductConfigurationType.class);
            }

            public boolean isEnabled() {
                return _Enabled;
            }

            /**
             * Value and presence flag are set together.
             */
            public void setEnabled(boolean value) {
                _Enabled = value;
                has_Enabled = true;
            }

            /**
             * Supplies the handler spawned when the Enabled tag appears inside
             * ProductConfiguration.
             */
            public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
                return new NCFConfigDataTypeImpl.AutoConfigurationTypeImpl.ProductConfigurationTypeImpl.Unmarshaller(this, context);
            }

            /**
             * Always writes Enabled, with false when the flag was never set.
             */
            public void serializeElementBody(XMLSerializer context)
                throws SAXException
            {
                context.startElement("", "Enabled");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(javax.xml.bind.DatatypeConverter.printBoolean(_Enabled));
                } catch (Exception e) {
                    com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }

            public void serializeAttributes(XMLSerializer context)
                throws SAXException
            {
            }

            /**
             * Writes the same Enabled element as serializeElementBody.
             */
            public void serializeAttributeBody(XMLSerializer context)
                throws SAXException
            {
                context.startElement("", "Enabled");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(javax.xml.bind.DatatypeConverter.printBoolean(_Enabled));
                } catch (Exception e) {
                    com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }

            public void serializeURIs(XMLSerializer context)
                throws SAXException
            {
            }

            public Class getPrimaryInterface() {
                return (com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.AutoConfigurationType.ProductConfigurationType.class);
            }

            /**
             * Per-class grammar cache, as in the other types.
             */
            public DocumentDeclaration createRawValidator() {
                if (schemaFragment == null) {
                    schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
                }
                return (new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment));
            }

            /**
             * Reader for the ProductConfiguration body, with the same four states as the other
             * flag readers.
             */
            public static class Unmarshaller
                extends AbstractUnmarshallingEventHandlerImpl
            {

                /**
                 * The ProductConfiguration object this handler fills.
                 */
                private final NCFConfigDataTypeImpl.AutoConfigurationTypeImpl.ProductConfigurationTypeImpl outer;

                /**
                 * Starts in the base class's initial state.
                 */
                public Unmarshaller(NCFConfigDataTypeImpl.AutoConfigurationTypeImpl.ProductConfigurationTypeImpl outer, UnmarshallingContext context) {
                    super(context, "----");
                    this.outer = outer;
                }

                /**
                 * Constructor variant that resumes at a given state.
                 */
                protected Unmarshaller(NCFConfigDataTypeImpl.AutoConfigurationTypeImpl.ProductConfigurationTypeImpl outer, UnmarshallingContext context, int startState) {
                    this(outer, context);
                    state = startState;
                }

                public Object owner() {
                    return outer;
                }

                /**
                 * Accepts Enabled in state 0; in final state 3 the tag is handed to the parent.
                 */
                public void enterElement(String ___uri, String ___local, String ___qname, Attributes attributes)
                    throws SAXException
                {
                    switch (state) {
                        case  0 :
                            // Reference equality on names, as in the other readers.
                            if (("Enabled" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(attributes, true);
                                state = 1;
                                return ;
                            }
                            break;
                        case  3 :
                            revertToParentFromEnterElement(___uri, ___local, ___qname, attributes);
                            return ;
                    }
                    super.enterElement(___uri, ___local, ___qname, attributes);
                }

                /**
                 * State 2 closes Enabled and moves to final state 3; state 3 passes the end tag,
                 * normally the closing ProductConfiguration tag, back to the parent.
                 */
                public void leaveElement(String ___uri, String ___local, String ___qname)
                    throws SAXException
                {
                    switch (state) {
                        case  2 :
                            // Pops the attributes pushed when Enabled was entered.
                            if (("Enabled" == ___local)&&("" == ___uri)) {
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

                /**
                 * Only the final state reacts, returning control to the parent.
                 */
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

                /**
                 * Only the final state reacts, returning control to the parent.
                 */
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

                /**
                 * Text in state 1 is the flag's value; text in state 3 belongs to the parent;
                 * other states ignore it.
                 */
                public void handleText(String value) throws SAXException
                {
                    try {
                        switch (state) {
                            case  3 :
                                revertToParentFromText(value);
                                // Breaking out of the switch ends the method here, the same
                                // outcome as returning.
                                break;
                            case  1 :
                                eatText0(value);
                                state = 2;
                                return ;
                        }
                    } catch (RuntimeException e) {
                        handleUnexpectedTextException(value, e);
                    }
                }

                /**
                 * Stores the parsed flag on the owner and marks it present, unless conversion
                 * fails.
                 */
                private void eatText0(String value)
                    throws SAXException
                {
                    try {
                        // For example "  false " collapses to "false" and stores false.
                        outer._Enabled = javax.xml.bind.DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                        outer.has_Enabled = true;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }


            }

        }

        /**
         * Reader for the AutoConfiguration body. States 0, 3 and 6 each look for one optional
         * wrapper element; 1, 4 and 7 wait for that wrapper's Enabled tag to spawn the child; 2, 5
         * and 8 wait for the wrapper's end tag; 9 is final and returns every event to the parent.
         */
        public static class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {

            /**
             * The AutoConfiguration object whose three fields this handler fills.
             */
            private final NCFConfigDataTypeImpl.AutoConfigurationTypeImpl outer;

            /**
             * Starts in the base class's initial state.
             */
            public Unmarshaller(NCFConfigDataTypeImpl.AutoConfigurationTypeImpl outer, UnmarshallingContext context) {
                super(context, "----------");
                this.outer = outer;
            }

            /**
             * Resume constructor; the root handler obtains this reader through the spawn call.
             */
            protected Unmarshaller(NCFConfigDataTypeImpl.AutoConfigurationTypeImpl outer, UnmarshallingContext context, int startState) {
                this(outer, context);
                state = startState;
            }

            /**
             * Identifies the AutoConfiguration object being filled.
             */
            public Object owner() {
                return outer;
            }

            // States 0, 3 and 6 skip ahead when their optional element is absent.
            public void enterElement(String ___uri, String ___local, String ___qname, Attributes attributes)
                throws SAXException
            {
                // The loop lets a skip step change state and then re-examine the same event; every
                // path leaves through a return.
                while (true) {
                    switch (state) {
                        case  0 :
                            // For example, with ProductConfiguration as the first tag, state 0
                            // fails here and moves to 3, state 3 fails and moves to 6, and state 6
                            // matches and moves to 7.
                            if (("Detection" == ___local)&&("" == ___uri)) {
                                // These attributes are popped when the wrapper's end tag arrives
                                // in state 2.
                                context.pushAttributes(attributes, false);
                                state = 1;
                                return ;
                            }
                            state = 3;
                            continue;
                        // Inside Detection the only accepted tag is Enabled, which starts the
                        // Detection child's own reader.
                        case  1 :
                            if (("Enabled" == ___local)&&("" == ___uri)) {
                                // Creates a DetectionTypeImpl, passes the Enabled event's data
                                // along, and stores the new object; 2 is the state whose end-tag
                                // case expects the closing Detection tag once the child hands
                                // control back.
                                outer._Detection = ((DetectionTypeImpl) spawnChildFromEnterElement((NCFConfigDataTypeImpl.AutoConfigurationTypeImpl.DetectionTypeImpl.class), 2, ___uri, ___local, ___qname, attributes));
                                return ;
                            }
                            // An unexpected tag inside the wrapper falls to the base class.
                            break;
                        case  3 :
                            // Second optional wrapper, tried only after Detection has been matched
                            // or skipped.
                            if (("NCFIntegrationConfiguration" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(attributes, false);
                                state = 4;
                                return ;
                            }
                            state = 6;
                            continue;
                        case  4 :
                            if (("Enabled" == ___local)&&("" == ___uri)) {
                                // Same spawn pattern, resuming in state 5, which expects the
                                // closing NCFIntegrationConfiguration tag.
                                outer._NCFIntegrationConfiguration = ((NCFIntegrationConfigurationTypeImpl) spawnChildFromEnterElement((NCFConfigDataTypeImpl.AutoConfigurationTypeImpl.NCFIntegrationConfigurationTypeImpl.class), 5, ___uri, ___local, ___qname, attributes));
                                return ;
                            }
                            break;
                        case  6 :
                            // Last optional wrapper; if it is absent too, the machine reaches
                            // final state 9.
                            if (("ProductConfiguration" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(attributes, false);
                                state = 7;
                                return ;
                            }
                            state = 9;
                            continue;
                        case  7 :
                            if (("Enabled" == ___local)&&("" == ___uri)) {
                                // Spawns the ProductConfiguration reader, resuming in state 8,
                                // which expects the closing ProductConfiguration tag.
                                outer._ProductConfiguration = ((ProductConfigurationTypeImpl) spawnChildFromEnterElement((NCFConfigDataTypeImpl.AutoConfigurationTypeImpl.ProductConfigurationTypeImpl.class), 8, ___uri, ___local, ___qname, attributes));
                                return ;
                            }
                            break;
                        // After all three optional parts, any further start tag is the parent's.
                        case  9 :
                            revertToParentFromEnterElement(___uri, ___local, ___qname, attributes);
                            return ;
                    }
                    // Reached from states 1, 4 and 7 when the tag is not Enabled, and from the
                    // waiting states 2, 5 and 8.
                    super.enterElement(___uri, ___local, ___qname, attributes);
                    return ;
                }
            }

            /**
             * An end tag in a checking state means the remaining optional parts are absent; for an
             * empty AutoConfiguration element the states run 0, 3, 6 to 9, and the end tag is
             * returned to the parent.
             */
            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                while (true) {
                    switch (state) {
                        // No Detection before the end tag, so the machine moves on to check the
                        // next part.
                        case  0 :
                            state = 3;
                            continue;
                        // Reached after the Detection child has handed control back; only the
                        // closing Detection tag is valid.
                        case  2 :
                            // Pops the attributes pushed when Detection was entered in state 0.
                            if (("Detection" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 3;
                                return ;
                            }
                            break;
                        // NCFIntegrationConfiguration is absent; move on to the
                        // ProductConfiguration check.
                        case  3 :
                            state = 6;
                            continue;
                        // Closes NCFIntegrationConfiguration and moves on to the
                        // ProductConfiguration check.
                        case  5 :
                            if (("NCFIntegrationConfiguration" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 6;
                                return ;
                            }
                            break;
                        // ProductConfiguration is absent, so the machine goes to its final state.
                        case  6 :
                            state = 9;
                            continue;
                        // Closes ProductConfiguration, after which nothing more is accepted in
                        // this body.
                        case  8 :
                            if (("ProductConfiguration" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 9;
                                return ;
                            }
                            break;
                        // The end tag belongs to the parent, normally the closing
                        // AutoConfiguration tag.
                        case  9 :
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                    }
                    // Any end tag not matched above, for example in states 1, 4 or 7 before
                    // Enabled, is left to the base class.
                    super.leaveElement(___uri, ___local, ___qname);
                    return ;
                }
            }

            /**
             * Attributes are never accepted here; the checking states skip forward to the final
             * state, which returns the event to the parent.
             */
            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                while (true) {
                    switch (state) {
                        // Skips past all three optional parts, since an attribute cannot begin any
                        // of them.
                        case  0 :
                            state = 3;
                            continue;
                        case  3 :
                            state = 6;
                            continue;
                        case  6 :
                            state = 9;
                            continue;
                        // From the final state the attribute event goes back to the parent.
                        case  9 :
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    // Reached in the states inside a wrapper, where no attribute is expected.
                    super.enterAttribute(___uri, ___local, ___qname);
                    return ;
                }
            }

            /**
             * Same forward skip as enterAttribute, ending with the event returned to the parent
             * from state 9.
             */
            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                while (true) {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue;
                        case  3 :
                            state = 6;
                            continue;
                        case  6 :
                            state = 9;
                            continue;
                        case  9 :
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
                }
            }

            /**
             * Text cannot start an optional part, so the checking states skip forward to 9, which
             * passes the text to the parent.
             */
            public void handleText(String value) throws SAXException
            {
                try {
                    // The loop re-dispatches the text after each skip until a case returns.
                    while (true) {
                        switch (state) {
                            case  0 :
                                state = 3;
                                continue;
                            case  3 :
                                state = 6;
                                continue;
                            case  6 :
                                state = 9;
                                continue;
                            case  9 :
                                revertToParentFromText(value);
                                return ;
                        }
                        // In the states inside a wrapper, text is ignored without any report.
                        return ;
                    }
                } catch (RuntimeException e) {
                    // A runtime failure while handling text becomes an unexpected-text report.
                    handleUnexpectedTextException(value, e);
                }
            }


        }

    }

    /**
     * Link settings read from four required elements in a fixed order: CRCPresent, Timeout,
     * WinSize and RetryLimit.
     */
    public static class BCSPConfigurationTypeImpl implements com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.BCSPConfigurationType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        /**
         * Marks whether _Timeout was assigned by setter or successful parse.
         */
        protected boolean has_Timeout;
        /**
         * Defaults to 0 until set or read.
         */
        protected int _Timeout;
        /**
         * Marks whether _RetryLimit was assigned.
         */
        protected boolean has_RetryLimit;
        /**
         * Defaults to 0 until set or read.
         */
        protected int _RetryLimit;
        /**
         * Marks whether _CRCPresent was assigned.
         */
        protected boolean has_CRCPresent;
        /**
         * Defaults to false until set or read.
         */
        protected boolean _CRCPresent;
        /**
         * Marks whether _WinSize was assigned.
         */
        protected boolean has_WinSize;
        /**
         * Defaults to 0 until set or read.
         */
        protected int _WinSize;
        public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.configuration.configgenerated.impl.JAXBVersion.class);
        private static com.sun.msv.grammar.Grammar schemaFragment;
        private final static Class PRIMARY_INTERFACE_CLASS() {
            return (com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.BCSPConfigurationType.class);
        }

        /**
         * Returns the stored value even when has_Timeout is false, so an unread value reports 0.
         */
        public int getTimeout() {
            return _Timeout;
        }

        /**
         * Any int is stored as given; no range is enforced here.
         */
        public void setTimeout(int value) {
            _Timeout = value;
            // Set after the value so both reflect the same assignment.
            has_Timeout = true;
        }

        public int getRetryLimit() {
            return _RetryLimit;
        }

        /**
         * No range check; the value and its presence flag are updated together.
         */
        public void setRetryLimit(int value) {
            _RetryLimit = value;
            has_RetryLimit = true;
        }

        public boolean isCRCPresent() {
            return _CRCPresent;
        }

        /**
         * The value and its presence flag are updated together.
         */
        public void setCRCPresent(boolean value) {
            _CRCPresent = value;
            has_CRCPresent = true;
        }

        public int getWinSize() {
            return _WinSize;
        }

        /**
         * No range check; the value and its presence flag are updated together.
         */
        public void setWinSize(int value) {
            _WinSize = value;
            has_WinSize = true;
        }

        /**
         * Supplies the handler the root handler spawns when CRCPresent appears inside
         * BCSPConfiguration.
         */
        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new NCFConfigDataTypeImpl.BCSPConfigurationTypeImpl.Unmarshaller(this, context);
        }

        /**
         * Writes all four elements unconditionally in the order the reader's states 0, 3, 6 and 9
         * require; unset values go out as defaults, for example an instance built with only
         * setTimeout(100) writes false, 100, 0 and 0.
         */
        public void serializeElementBody(XMLSerializer context)
            throws SAXException
        {
            // CRCPresent comes first, matching reader state 0, which is also the tag that triggers
            // this object's creation when reading.
            context.startElement("", "CRCPresent");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                // Boolean written as its XML text, such as "true".
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_CRCPresent));
            } catch (Exception e) {
                com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // Second element, matching reader state 3.
            context.startElement("", "Timeout");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                // Integer written as decimal text, for example 250 becomes "250".
                context.text(javax.xml.bind.DatatypeConverter.printInt(_Timeout));
            } catch (Exception e) {
                com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // Third element, matching reader state 6.
            context.startElement("", "WinSize");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(javax.xml.bind.DatatypeConverter.printInt(_WinSize));
            } catch (Exception e) {
                com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // Last element, matching reader state 9.
            context.startElement("", "RetryLimit");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(javax.xml.bind.DatatypeConverter.printInt(_RetryLimit));
            } catch (Exception e) {
                com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }

        /**
         * The BCSPConfiguration element carries no attributes.
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
        }

        /**
         * Repeats serializeElementBody, writing the same four elements in the same order.
         */
        public void serializeAttributeBody(XMLSerializer context)
            throws SAXException
        {
            context.startElement("", "CRCPresent");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_CRCPresent));
            } catch (Exception e) {
                com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "Timeout");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(javax.xml.bind.DatatypeConverter.printInt(_Timeout));
            } catch (Exception e) {
                com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "WinSize");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(javax.xml.bind.DatatypeConverter.printInt(_WinSize));
            } catch (Exception e) {
                com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "RetryLimit");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(javax.xml.bind.DatatypeConverter.printInt(_RetryLimit));
            } catch (Exception e) {
                com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }

        /**
         * No namespace declarations are needed, as every name is unqualified.
         */
        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
        }

        /**
         * Reports the interface implemented, as the other impl classes do.
         */
        public Class getPrimaryInterface() {
            return (com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType.BCSPConfigurationType.class);
        }

        /**
         * Returns a new declaration over this class's cached grammar.
         */
        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
            }
            return (new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment));
        }

        /**
         * Thirteen-state reader: for each of the four elements in turn, one state waits for the
         * start tag, one for the text and one for the end tag, giving 0 to 11; 12 is final and
         * returns events to the parent.
         */
        public static class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {

            /**
             * The BCSPConfiguration object this handler fills.
             */
            private final NCFConfigDataTypeImpl.BCSPConfigurationTypeImpl outer;

            /**
             * Starts in the base class's initial state.
             */
            public Unmarshaller(NCFConfigDataTypeImpl.BCSPConfigurationTypeImpl outer, UnmarshallingContext context) {
                super(context, "-------------");
                this.outer = outer;
            }

            /**
             * Resume constructor for starting at a chosen state.
             */
            protected Unmarshaller(NCFConfigDataTypeImpl.BCSPConfigurationTypeImpl outer, UnmarshallingContext context, int startState) {
                this(outer, context);
                state = startState;
            }

            /**
             * Identifies the BCSPConfiguration object being filled.
             */
            public Object owner() {
                return outer;
            }

            /**
             * Each element is accepted only in its own slot; an out-of-order tag, such as Timeout
             * in state 0, is not matched and falls to the base class.
             */
            public void enterElement(String ___uri, String ___local, String ___qname, Attributes attributes)
                throws SAXException
            {
                // No loop here, since no element of this body is optional and no state needs to
                // skip ahead.
                switch (state) {
                    case  0 :
                        // First required element; its attributes are pushed until its end tag in
                        // state 2.
                        if (("CRCPresent" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attributes, true);
                            state = 1;
                            return ;
                        }
                        break;
                    // Timeout is accepted only after CRCPresent has closed.
                    case  3 :
                        if (("Timeout" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attributes, true);
                            state = 4;
                            return ;
                        }
                        break;
                    // WinSize is accepted only after Timeout has closed.
                    case  6 :
                        if (("WinSize" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attributes, true);
                            state = 7;
                            return ;
                        }
                        break;
                    // RetryLimit is accepted only after WinSize has closed.
                    case  9 :
                        if (("RetryLimit" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attributes, true);
                            state = 10;
                            return ;
                        }
                        break;
                    // All four values have been read, so the tag belongs to the parent.
                    case  12 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, attributes);
                        return ;
                }
                // Any tag that does not fit the current slot is passed to the base class.
                super.enterElement(___uri, ___local, ___qname, attributes);
            }

            /**
             * Each end tag pops its element's attributes and advances to the next element's start
             * state.
             */
            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    // Closing CRCPresent moves on to waiting for Timeout.
                    case  2 :
                        if (("CRCPresent" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    // Closing Timeout moves on to waiting for WinSize.
                    case  5 :
                        if (("Timeout" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    // Closing WinSize moves on to waiting for RetryLimit.
                    case  8 :
                        if (("WinSize" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    // Closing RetryLimit completes the body.
                    case  11 :
                        if (("RetryLimit" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    // Normally the closing BCSPConfiguration tag, which the parent matches in its
                    // state 5.
                    case  12 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                // An end tag that does not match the current slot is passed to the base class.
                super.leaveElement(___uri, ___local, ___qname);
            }

            /**
             * No attributes are accepted here; only the final state reacts, returning the event to
             * the parent.
             */
            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  12 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            /**
             * Only the final state reacts, returning the event to the parent.
             */
            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  12 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
            }

            /**
             * The eatText helpers are not numbered in document order: state 1 uses eatText2 for
             * CRCPresent, 4 uses eatText1 for Timeout, 7 uses eatText0 for WinSize and 10 uses
             * eatText3 for RetryLimit.
             */
            public void handleText(String value) throws SAXException
            {
                try {
                    switch (state) {
                        // For example, text "true" inside CRCPresent sets the flag and moves to
                        // state 2 to await the end tag.
                        case  1 :
                            eatText2(value);
                            state = 2;
                            return ;
                        // Timeout text, then wait for the Timeout end tag.
                        case  4 :
                            eatText1(value);
                            state = 5;
                            return ;
                        // WinSize text, then wait for the WinSize end tag.
                        case  7 :
                            eatText0(value);
                            state = 8;
                            return ;
                        // RetryLimit text, then wait for the RetryLimit end tag.
                        case  10 :
                            eatText3(value);
                            state = 11;
                            return ;
                        // Text after the last element is passed back to the parent; text in states
                        // not listed is dropped.
                        case  12 :
                            revertToParentFromText(value);
                            // Leaving the switch here ends the method, the same as a return.
                            break;
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

            /**
             * Parses WinSize text into the owner's int field.
             */
            private void eatText0(String value)
                throws SAXException
            {
                try {
                    // Collapsing whitespace lets text such as " 4 " parse as 4.
                    outer._WinSize = javax.xml.bind.DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
                    outer.has_WinSize = true;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Parses Timeout text into the owner's int field.
             */
            private void eatText1(String value)
                throws SAXException
            {
                try {
                    // For example "\n 250 \n" collapses to "250" and stores 250.
                    outer._Timeout = javax.xml.bind.DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
                    outer.has_Timeout = true;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Parses CRCPresent text into the owner's flag.
             */
            private void eatText2(String value)
                throws SAXException
            {
                try {
                    // The presence flag on the next line is set only if this parse succeeds.
                    outer._CRCPresent = javax.xml.bind.DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                    outer.has_CRCPresent = true;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Parses RetryLimit text into the owner's int field.
             */
            private void eatText3(String value)
                throws SAXException
            {
                try {
                    // Collapsed text such as "3" stores 3 and marks RetryLimit present.
                    outer._RetryLimit = javax.xml.bind.DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
                    outer.has_RetryLimit = true;
                } catch (Exception e) {
                    // A conversion failure is reported through the base class, leaving the
                    // previous value and flag untouched.
                    handleParseConversionException(e);
                }
            }


        }

    }

    /**
     * Reader for the root body: 0 checks for the optional AutoConfiguration, 1 spawns its reader
     * on any event, 2 waits for its end tag, 3 requires BCSPConfiguration, 4 waits for CRCPresent
     * to spawn that reader, 5 waits for the BCSPConfiguration end tag, and 6 is final.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * The root object whose two fields this handler fills.
         */
        private final NCFConfigDataTypeImpl outer;

        /**
         * Starts in the base class's initial state.
         */
        public Unmarshaller(NCFConfigDataTypeImpl outer, UnmarshallingContext context) {
            super(context, "-------");
            this.outer = outer;
        }

        /**
         * Resume constructor for starting at a chosen state.
         */
        protected Unmarshaller(NCFConfigDataTypeImpl outer, UnmarshallingContext context, int startState) {
            this(outer, context);
            state = startState;
        }

        /**
         * Identifies the root object being filled.
         */
        public Object owner() {
            return outer;
        }

        /**
         * The loop lets state 0 skip to 3 and recheck the same tag when AutoConfiguration is
         * absent.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes attributes)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    // A BCSPConfiguration tag in state 0 fails this test, moves to 3, and matches
                    // there on the next pass.
                    case  0 :
                        if (("AutoConfiguration" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attributes, false);
                            state = 1;
                            return ;
                        }
                        // AutoConfiguration is optional, so the same tag is retried as
                        // BCSPConfiguration.
                        state = 3;
                        continue;
                    // No name check in this state: any start tag, even an unexpected one, starts
                    // the AutoConfiguration reader, which decides whether it fits, and 2 is the
                    // state that then expects the closing AutoConfiguration tag.
                    case  1 :
                        // Every child of AutoConfiguration is handed to its own unmarshaller.
                        outer._AutoConfiguration = ((AutoConfigurationTypeImpl) spawnChildFromEnterElement((NCFConfigDataTypeImpl.AutoConfigurationTypeImpl.class), 2, ___uri, ___local, ___qname, attributes));
                        return ;
                    // BCSPConfiguration is required; unlike state 0 there is no skip forward when
                    // it is missing.
                    case  3 :
                        if (("BCSPConfiguration" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attributes, false);
                            state = 4;
                            return ;
                        }
                        // A missing BCSPConfiguration leaves the tag to the base class.
                        break;
                    case  4 :
                        // CRCPresent is the first required child of BCSPConfiguration, so it is
                        // the tag that starts that part's reader.
                        if (("CRCPresent" == ___local)&&("" == ___uri)) {
                            // The new object's reader sees CRCPresent in its state 0; this handler
                            // resumes in state 5 when that reader hands control back.
                            outer._BCSPConfiguration = ((BCSPConfigurationTypeImpl) spawnChildFromEnterElement((NCFConfigDataTypeImpl.BCSPConfigurationTypeImpl.class), 5, ___uri, ___local, ___qname, attributes));
                            return ;
                        }
                        break;
                    // Anything after BCSPConfiguration has closed belongs to the parent.
                    case  6 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, attributes);
                        return ;
                }
                // Reached when state 3 or 4 sees an unexpected tag, or in states 2 and 5.
                super.enterElement(___uri, ___local, ___qname, attributes);
                return ;
            }
        }

        /**
         * Handles end tags, including an empty AutoConfiguration element, which still produces an
         * AutoConfiguration object.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    // An end tag here means AutoConfiguration is absent; state 3 then sees the
                    // same tag.
                    case  0 :
                        state = 3;
                        continue;
                    // An end tag right after the AutoConfiguration start tag means the element is
                    // empty; the reader is still spawned.
                    case  1 :
                        // For an empty AutoConfiguration element the spawned reader walks 0, 3, 6
                        // to 9 and returns the end tag, which state 2 then matches, so all three
                        // sub-fields stay null.
                        outer._AutoConfiguration = ((AutoConfigurationTypeImpl) spawnChildFromLeaveElement((NCFConfigDataTypeImpl.AutoConfigurationTypeImpl.class), 2, ___uri, ___local, ___qname));
                        return ;
                    // Closes AutoConfiguration and moves on to the required BCSPConfiguration.
                    case  2 :
                        if (("AutoConfiguration" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    // Closes BCSPConfiguration after its reader has returned, completing the root
                    // body.
                    case  5 :
                        if (("BCSPConfiguration" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    // The end tag belongs to the enclosing element, so control goes back to the
                    // parent.
                    case  6 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                // Any other end tag, including one in state 3 where BCSPConfiguration is still
                // required, is left to the base class.
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Attributes follow the same routing: skip the absent optional part, spawn in state 1,
         * hand back in state 6.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    // An attribute cannot begin AutoConfiguration, so the machine moves to the
                    // BCSPConfiguration check.
                    case  0 :
                        state = 3;
                        continue;
                    // Inside AutoConfiguration any attribute event starts its reader, resuming in
                    // state 2.
                    case  1 :
                        outer._AutoConfiguration = ((AutoConfigurationTypeImpl) spawnChildFromEnterAttribute((NCFConfigDataTypeImpl.AutoConfigurationTypeImpl.class), 2, ___uri, ___local, ___qname));
                        return ;
                    // After BCSPConfiguration has closed, the attribute belongs to the parent.
                    case  6 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                // States 3, 4, 2 and 5 do not accept attributes, so the base class takes the
                // event.
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Same routing as enterAttribute: 0 skips to 3, 1 spawns the AutoConfiguration reader, 6
         * returns to the parent.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  1 :
                        outer._AutoConfiguration = ((AutoConfigurationTypeImpl) spawnChildFromLeaveAttribute((NCFConfigDataTypeImpl.AutoConfigurationTypeImpl.class), 2, ___uri, ___local, ___qname));
                        return ;
                    case  6 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Text follows the same routing as attributes, except that text in the unlisted states is
         * ignored rather than passed to the base class.
         */
        public void handleText(String value) throws SAXException
        {
            // The loop re-dispatches the text after state 0 skips to 3.
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue;
                        // Text directly inside AutoConfiguration still starts its reader, resuming
                        // in state 2.
                        case  1 :
                            outer._AutoConfiguration = ((AutoConfigurationTypeImpl) spawnChildFromText((NCFConfigDataTypeImpl.AutoConfigurationTypeImpl.class), 2, value));
                            return ;
                        // Text after BCSPConfiguration has closed is the parent's.
                        case  6 :
                            revertToParentFromText(value);
                            return ;
                    }
                    // In states 2 to 5 the text is dropped without any report.
                    return ;
                }
            } catch (RuntimeException e) {
                // A runtime failure during text handling becomes an unexpected-text report.
                handleUnexpectedTextException(value, e);
            }
        }


    }

}
