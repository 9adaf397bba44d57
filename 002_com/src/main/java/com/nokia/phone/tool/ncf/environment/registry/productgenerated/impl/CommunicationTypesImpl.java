/*
 * Holds nine string properties of a communication type record and converts them to and from XML
 * child elements. The getters and setters read and write the fields directly. Serialization writes
 * the nine fields as unqualified child elements in a fixed order: Type, Version, ClassName, the
 * element carrying _JaxbClass, SchemaName, ContentVersion, ContentType, SupportMultiInstance,
 * RegistryId. The nested Unmarshaller reads them back by stepping through states in that same
 * order and storing each element's text in the outer instance's fields. createRawValidator
 * supplies a schema grammar for validation, cached in a static field that all instances share.
 */
package com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl;

public class CommunicationTypesImpl implements com.nokia.phone.tool.ncf.environment.registry.productgenerated.CommunicationTypes, com.sun.xml.bind.JAXBObject, com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject, com.nokia.phone.tool.ncf.util.runtime.XMLSerializable, com.nokia.phone.tool.ncf.util.runtime.ValidatableObject
{

    /**
     * Each field holds raw element text. The nested Unmarshaller assigns these fields directly
     * rather than through the setters, so logic added to a setter does not run while a document is
     * being read.
     */
    protected java.lang.String _Type;
    protected java.lang.String _RegistryId;
    protected java.lang.String _ContentType;
    protected java.lang.String _Version;
    protected java.lang.String _ContentVersion;
    protected java.lang.String _SchemaName;
    protected java.lang.String _JaxbClass;
    protected java.lang.String _ClassName;
    protected java.lang.String _SupportMultiInstance;
    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.JAXBVersion.class);
    /**
     * Shared by every instance and null until the first createRawValidator call fills it. After
     * that, later calls reuse it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * Returns the same interface class as getPrimaryInterface.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.nokia.phone.tool.ncf.environment.registry.productgenerated.CommunicationTypes.class);
    }

    public java.lang.String getType() {
        return _Type;
    }

    /**
     * Like every setter here, this stores the argument as given, null included, with no trimming
     * or checks. serializeElementBody later writes whatever is stored.
     */
    public void setType(java.lang.String value) {
        _Type = value;
    }

    public java.lang.String getRegistryId() {
        return _RegistryId;
    }

    public void setRegistryId(java.lang.String value) {
        _RegistryId = value;
    }

    public java.lang.String getContentType() {
        return _ContentType;
    }

    public void setContentType(java.lang.String value) {
        _ContentType = value;
    }

    public java.lang.String getVersion() {
        return _Version;
    }

    public void setVersion(java.lang.String value) {
        _Version = value;
    }

    public java.lang.String getContentVersion() {
        return _ContentVersion;
    }

    public void setContentVersion(java.lang.String value) {
        _ContentVersion = value;
    }

    public java.lang.String getSchemaName() {
        return _SchemaName;
    }

    public void setSchemaName(java.lang.String value) {
        _SchemaName = value;
    }

    public java.lang.String getJaxbClass() {
        return _JaxbClass;
    }

    public void setJaxbClass(java.lang.String value) {
        _JaxbClass = value;
    }

    public java.lang.String getClassName() {
        return _ClassName;
    }

    public void setClassName(java.lang.String value) {
        _ClassName = value;
    }

    public java.lang.String getSupportMultiInstance() {
        return _SupportMultiInstance;
    }

    public void setSupportMultiInstance(java.lang.String value) {
        _SupportMultiInstance = value;
    }

    /**
     * Each call creates a new handler bound to this instance. Parsed text is written into this
     * object's fields, so the object is filled in place rather than a new one being built.
     */
    public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
        return new CommunicationTypesImpl.Unmarshaller(this, context);
    }

    /**
     * Writes nine child elements in an order that matches the Unmarshaller's states. Output
     * reordered here would no longer be accepted in sequence when read back, because the reader
     * expects Type first, then Version, and so on. Each element uses the same five calls: open,
     * end namespace declarations, end attributes (none are written), text, close.
     */
    public void serializeElementBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "Type");
        context.endNamespaceDecls();
        context.endAttributes();
        // If the conversion handler returns instead of throwing, endElement still runs. The
        // element is therefore closed and the remaining elements are still written.
        try {
            context.text(_Type); 
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Version");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Version); 
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ClassName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ClassName); 
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // This element carries _JaxbClass. Its local name literal must stay identical to the one
        // the Unmarshaller compares in states 9 and 11, or the value will not be read back.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_JaxbClass); 
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SchemaName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SchemaName); 
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ContentVersion");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ContentVersion); 
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ContentType");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ContentType); 
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SupportMultiInstance");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SupportMultiInstance); 
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "RegistryId");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_RegistryId); 
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Writes nothing, since no attributes are emitted on this object's own tag.
     */
    public void serializeAttributes(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Writes the same nine elements in the same order as serializeElementBody, line for line. An
     * edit to names or order in one body leaves the two out of step unless it is repeated in the
     * other.
     */
    public void serializeAttributeBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "Type");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Type); 
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Version");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Version); 
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ClassName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ClassName); 
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_JaxbClass); 
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SchemaName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SchemaName); 
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ContentVersion");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ContentVersion); 
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ContentType");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ContentType); 
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SupportMultiInstance");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SupportMultiInstance); 
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "RegistryId");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_RegistryId); 
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Writes nothing. Every element above is opened with the empty namespace URI, so there is no
     * URI to declare.
     */
    public void serializeURIs(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.nokia.phone.tool.ncf.environment.registry.productgenerated.CommunicationTypes.class);
    }

    /**
     * The grammar is deserialized only when the static cache is still null and is then kept for
     * all instances. Each call wraps that shared grammar in a new REDocumentDeclaration, so
     * separate validators share the grammar but not their per-call objects.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // State machine: each child element moves through enter (push), text (store), leave (pop).
    public static class Unmarshaller
        extends com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * The instance whose fields are filled as text arrives. owner() returns it.
         */
        private CommunicationTypesImpl outer;

        public Unmarshaller(CommunicationTypesImpl outer, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
            super(context, "----------------------------");
            this.outer = outer;
        }

        /**
         * Starts the handler at a given state instead of the beginning. The assignment runs after
         * this(...), so it overrides whatever state the other constructor left.
         */
        protected Unmarshaller(CommunicationTypesImpl outer, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context, int startState) {
            this(outer, context);
            super.state = startState;
        }

        public java.lang.Object owner() {
            return outer;
        }

        /**
         * Element k, counted 0 to 8 in the order Type through RegistryId, is accepted only in
         * state 3k and moves the machine to 3k+1. Names are compared with ==, so a match needs the
         * incoming strings to be the same instances as these literals, as interned strings are.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            switch (super.state) {
                case  0 :
                    // Example: in state 0 a Type start tag moves to 1, its text moves to 2 and its
                    // end tag moves to 3, where Version is expected next. RegistryId, element 8,
                    // runs from 24 through 25 and 26 to 27.
                    if (("Type" == ___local)&&("" == ___uri)) {
                        // Saves this element's attributes on the context. The matching
                        // popAttributes in leaveElement removes them when the element closes.
                        context.pushAttributes(__atts, true);
                        super.state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    if (("Version" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        super.state = 4;
                        return ;
                    }
                    break;
                case  6 :
                    if (("ClassName" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        super.state = 7;
                        return ;
                    }
                    break;
                case  9 :
                    // Matches the _JaxbClass element by the same literal that serialization
                    // writes.
                    if (("" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        super.state = 10;
                        return ;
                    }
                    break;
                case  12 :
                    if (("SchemaName" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        super.state = 13;
                        return ;
                    }
                    break;
                case  15 :
                    if (("ContentVersion" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        super.state = 16;
                        return ;
                    }
                    break;
                case  18 :
                    if (("ContentType" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        super.state = 19;
                        return ;
                    }
                    break;
                case  21 :
                    if (("SupportMultiInstance" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        super.state = 22;
                        return ;
                    }
                    break;
                case  24 :
                    if (("RegistryId" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        super.state = 25;
                        return ;
                    }
                    break;
                case  27 :
                    // State 27 means all nine elements are read, so a further start tag belongs to
                    // the enclosing content and is handed back to the parent handler.
                    super.revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Any state and name pair not matched above falls through to the base class. An
            // example is ClassName arriving in state 3, where Version is expected.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * An end tag is matched only in state 3k+2. That state is reached solely through
         * handleText, so a close tag arriving while still in state 3k+1, with no text seen, is not
         * matched here and goes to the base class.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (super.state) {
                case  2 :
                    if (("Type" == ___local)&&("" == ___uri)) {
                        // Pairs with the pushAttributes made when this element was entered, so
                        // each matched element pushes once and pops once.
                        context.popAttributes();
                        super.state = 3;
                        return ;
                    }
                    break;
                case  5 :
                    if (("Version" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        super.state = 6;
                        return ;
                    }
                    break;
                case  8 :
                    if (("ClassName" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        super.state = 9;
                        return ;
                    }
                    break;
                case  11 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        super.state = 12;
                        return ;
                    }
                    break;
                case  14 :
                    if (("SchemaName" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        super.state = 15;
                        return ;
                    }
                    break;
                case  17 :
                    if (("ContentVersion" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        super.state = 18;
                        return ;
                    }
                    break;
                case  20 :
                    if (("ContentType" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        super.state = 21;
                        return ;
                    }
                    break;
                case  23 :
                    if (("SupportMultiInstance" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        super.state = 24;
                        return ;
                    }
                    break;
                case  26 :
                    if (("RegistryId" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        // Reaching 27 marks the record complete. From here every event kind is
                        // routed back to the parent handler.
                        super.state = 27;
                        return ;
                    }
                    break;
                case  27 :
                    super.revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * No state before 27 expects an attribute, so only the final state forwards one to the
         * parent. All other states hand it to the base class.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (super.state) {
                case  27 :
                    super.revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Mirrors enterAttribute: only state 27 forwards to the parent, and everything else goes
         * to the base class.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (super.state) {
                case  27 :
                    super.revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * In state 3k+1 the text is stored in the field for element k and the state advances to
         * 3k+2. Text in any state not listed, such as between elements in state 3, leaves the
         * switch and is dropped without changing state. A RuntimeException while storing is passed
         * to handleUnexpectedTextException.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                switch (super.state) {
                    case  1 :
                        // The eatText numbers do not follow element order: 4 is Type, 6 Version, 0
                        // ClassName, 3 JaxbClass, 8 SchemaName, 7 ContentVersion, 5 ContentType, 1
                        // SupportMultiInstance and 2 RegistryId.
                        eatText4(value);
                        super.state = 2;
                        return ;
                    case  4 :
                        eatText6(value);
                        super.state = 5;
                        return ;
                    case  7 :
                        eatText0(value);
                        super.state = 8;
                        return ;
                    case  10 :
                        eatText3(value);
                        super.state = 11;
                        return ;
                    case  13 :
                        eatText8(value);
                        super.state = 14;
                        return ;
                    case  16 :
                        eatText7(value);
                        super.state = 17;
                        return ;
                    case  19 :
                        eatText5(value);
                        super.state = 20;
                        return ;
                    case  22 :
                        eatText1(value);
                        super.state = 23;
                        return ;
                    case  25 :
                        eatText2(value);
                        super.state = 26;
                        return ;
                    case  27 :
                        // Text after the last element belongs to the enclosing content, so it goes
                        // back to the parent handler.
                        super.revertToParentFromText(value);
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                super.handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the text unchanged in _ClassName, with no parsing or trimming. Any exception goes
         * to handleParseConversionException, as in every eatText method.
         */
        private void eatText0(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                outer._ClassName = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the text unchanged in _SupportMultiInstance. It is kept as a string and never
         * converted to a boolean.
         */
        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                outer._SupportMultiInstance = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the text unchanged in _RegistryId. This is the last element of the sequence,
         * reached from state 25.
         */
        private void eatText2(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                outer._RegistryId = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the text unchanged in _JaxbClass, reached from state 10.
         */
        private void eatText3(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                outer._JaxbClass = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the text unchanged in _Type. This is the first element of the sequence, reached
         * from state 1.
         */
        private void eatText4(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                outer._Type = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the text unchanged in _ContentType, reached from state 19.
         */
        private void eatText5(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                outer._ContentType = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the text unchanged in _Version, reached from state 4.
         */
        private void eatText6(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                outer._Version = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the text unchanged in _ContentVersion, reached from state 16.
         */
        private void eatText7(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                outer._ContentVersion = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the text unchanged in _SchemaName, reached from state 13.
         */
        private void eatText8(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                outer._SchemaName = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
