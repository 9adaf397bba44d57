/*
 * Maps a CommunicationServers XML element to nine string properties and back, using the project's
 * runtime interfaces for unmarshalling, serialization and validation. Each property is a plain
 * field with a getter and a setter. serializeElementBody writes all nine as child elements in one
 * fixed order. The nested Unmarshaller reads them back with a state machine that expects that same
 * order and stores each element's text directly in the owning instance's fields. No attributes or
 * namespace URIs are written; interface and version classes are loaded lazily by name and cached,
 * and the validator grammar is deserialized once and reused.
 */
package com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl;

/**
 * <p>
 * Java content class for CommunicationServers element declaration.
 * 
 */
public class CommunicationServersImpl implements com.nokia.phone.tool.ncf.environment.registry.productgenerated.CommunicationServers, com.sun.xml.bind.JAXBObject, com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject, com.nokia.phone.tool.ncf.util.runtime.XMLSerializable, com.nokia.phone.tool.ncf.util.runtime.ValidatableObject
{

    /**
     * Each of the nine fields holds one child element's text as an unconverted String. A field
     * stays null until its setter or the Unmarshaller assigns it, and the Unmarshaller writes the
     * fields directly rather than through the setters.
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
    /**
     * Resolved during class initialization: loads JAXBVersion by name through loadClass and caches
     * it in jaxbVersionClass, so a missing class surfaces as NoClassDefFoundError when this class
     * initializes. This works because jaxbVersionClass, declared further down, has no initializer;
     * adding one would overwrite the cached value after this line runs, since static initializers
     * run in textual order.
     */
    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.CommunicationServersImpl.jaxbVersionClass == null ? (com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.CommunicationServersImpl.jaxbVersionClass = com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.CommunicationServersImpl.loadClass("com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.JAXBVersion")) : com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.CommunicationServersImpl.jaxbVersionClass);
    /**
     * Grammar shared by every instance; null until the first createRawValidator call fills it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * Returns the CommunicationServers interface class, loading it by name on first use and
     * caching it in primaryInterfaceClass so later calls skip the lookup; getPrimaryInterface
     * delegates here.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (primaryInterfaceClass == null ? (primaryInterfaceClass = com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.CommunicationServersImpl.loadClass("com.nokia.phone.tool.ncf.environment.registry.productgenerated.CommunicationServers")):primaryInterfaceClass);
    }
    /**
     * Caches for the classes loaded by the version initializer and PRIMARY_INTERFACE_CLASS; both
     * start null and are tested for null before each lookup.
     */
    static java.lang.Class jaxbVersionClass;
    static java.lang.Class primaryInterfaceClass;
    
    /**
     * Get the value of the Type property.
     * 
     * @return possible object is {@link java.lang.String }
     * 
     */
    public java.lang.String getType() {
        return _Type;
    }

    /**
     * Set the value of the Type property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     *     
     */
    public void setType(java.lang.String value) {
        _Type = value;
    }

    /**
     * Get the value of the RegistryId property.
     * 
     * @return possible object is {@link java.lang.String }
     * 
     */
    public java.lang.String getRegistryId() {
        return _RegistryId;
    }

    /**
     * Set the value of the RegistryId property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     *     
     */
    public void setRegistryId(java.lang.String value) {
        _RegistryId = value;
    }

    /**
     * Get the value of the ContentType property.
     * 
     * @return possible object is {@link java.lang.String }
     * 
     */
    public java.lang.String getContentType() {
        return _ContentType;
    }

    /**
     * Set the value of the ContentType property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     *     
     */
    public void setContentType(java.lang.String value) {
        _ContentType = value;
    }

    /**
     * Get the value of the Version property.
     * 
     * @return possible object is
     *     {@link java.lang.String }
     *     
     */
    public java.lang.String getVersion() {
        return _Version;
    }

    /**
     * Set the value of the Version property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     *     
     */
    public void setVersion(java.lang.String value) {
        _Version = value;
    }

    /**
     * Get the value of the ContentVersion property.
     * 
     * @return possible object is
     *     {@link java.lang.String }
     *     
     */
    public java.lang.String getContentVersion() {
        return _ContentVersion;
    }

    /**
     * Set the value of the ContentVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     *     
     */
    public void setContentVersion(java.lang.String value) {
        _ContentVersion = value;
    }

    /**
     * Get the value of the SchemaName property.
     * 
     * @return possible object is
     *     {@link java.lang.String }
     *     
     */
    public java.lang.String getSchemaName() {
        return _SchemaName;
    }

    /**
     * Set the value of the SchemaName property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     *     
     */
    public void setSchemaName(java.lang.String value) {
        _SchemaName = value;
    }

    /**
     * Get the value of the JaxbClass property.
     * 
     * @return possible object is
     *     {@link java.lang.String }
     *     
     */
    public java.lang.String getJaxbClass() {
        return _JaxbClass;
    }

    /**
     * Set the value of the JaxbClass property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     *     
     */
    public void setJaxbClass(java.lang.String value) {
        _JaxbClass = value;
    }

    /**
     * Get the value of the ClassName property.
     * 
     * @return possible object is
     *     {@link java.lang.String }
     *     
     */
    public java.lang.String getClassName() {
        return _ClassName;
    }

    /**
     * Set the value of the ClassName property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     *     
     */
    public void setClassName(java.lang.String value) {
        _ClassName = value;
    }

    /**
     * Get the value of the SupportMultiInstance property.
     * 
     * @return possible object is
     *     {@link java.lang.String }
     *     
     */
    public java.lang.String getSupportMultiInstance() {
        return _SupportMultiInstance;
    }

    /**
     * Set the value of the SupportMultiInstance property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     *     
     */
    public void setSupportMultiInstance(java.lang.String value) {
        _SupportMultiInstance = value;
    }

    /**
     * Returns a new Unmarshaller bound to this instance, so the text it parses lands in this
     * object's fields rather than in a fresh object.
     */
    public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
        return new com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.CommunicationServersImpl.Unmarshaller(this,context);
    }

    /**
     * Writes the nine properties as child elements. Each one goes through the same startElement,
     * endNamespaceDecls, endAttributes, text, endElement sequence, in the order Type, Version,
     * ClassName, JaxbClass, SchemaName, ContentVersion, ContentType, SupportMultiInstance,
     * RegistryId. The Unmarshaller accepts children only in this order, so reordering one side
     * without the other breaks round trips. A failure from text goes to
     * Util.handlePrintConversionException instead of propagating, and writing carries on with the
     * next child unless that handler throws.
     */
    public void serializeElementBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Before the text is written, the serializer is told that this child has no namespace
        // declarations and no attributes.
        context.startElement("","Type");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Type);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("","Version");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Version);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("","ClassName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ClassName);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // The JaxbClass value is written under the element name passed here, the same name the
        // Unmarshaller matches in states 9 and 11.
        context.startElement("","");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_JaxbClass);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("","SchemaName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SchemaName);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("","ContentVersion");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ContentVersion);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("","ContentType");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ContentType);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("","SupportMultiInstance");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SupportMultiInstance);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("","RegistryId");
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
     * Empty because the element carries no attributes of its own; all data travels as child
     * elements.
     */
    public void serializeAttributes(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Emits the same child-element sequence as serializeElementBody, in the same order and with
     * the same conversion-error handling.
     */
    public void serializeAttributeBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("","Type");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Type);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("","Version");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Version);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("","ClassName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ClassName);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("","");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_JaxbClass);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("","SchemaName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SchemaName);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("","ContentVersion");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ContentVersion);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("","ContentType");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ContentType);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("","SupportMultiInstance");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SupportMultiInstance);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("","RegistryId");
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
     * Empty: the children are written without namespace declarations of their own.
     */
    public void serializeURIs(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Supplies the generated interface class through the lazily cached PRIMARY_INTERFACE_CLASS
     * lookup.
     */
    public java.lang.Class getPrimaryInterface() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * The first call deserializes the grammar and stores it in the static schemaFragment, and
     * later calls reuse it. Each call still wraps the grammar in a new REDocumentDeclaration, so
     * each caller gets its own declaration object over the shared grammar.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Resolves the name with Class.forName and turns the checked ClassNotFoundException into
     * NoClassDefFoundError. That lets it be called from a static field initializer, which cannot
     * throw checked exceptions.
     */
    static java.lang.Class loadClass(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Unmarshaller implementation.
     * 
     */
    public static class Unmarshaller
        extends com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * Target instance: the eatText methods write parsed text directly into its fields, and
         * owner returns it to the unmarshalling context.
         */
        private final com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.CommunicationServersImpl impl;

        /**
         * Binds the handler to impl and the shared context; the protected overload below also sets
         * an explicit starting state.
         */
        public Unmarshaller(com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.CommunicationServersImpl impl, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
            super(context, "----------------------------");
            this.impl = impl;
        }

        /**
         * Lets a caller resume the machine at a chosen state; for example, startState 27 makes the
         * very next event revert to the parent handler.
         */
        protected Unmarshaller(com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.CommunicationServersImpl impl, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context, int startState) {
            this(impl, context);
            state = startState;
        }

        public java.lang.Object owner() {
            return impl;
        }

        /**
         * States come in groups of three per child element. A start tag moves state k to k+1 (k
         * being 0, 3, 6 and so on up to 24), text moves k+1 to k+2, and the end tag moves k+2 to
         * k+3. So Type uses states 0 to 3, Version 3 to 6, and so on through RegistryId at 24 to
         * 27. A start tag that does not fit the current state falls through to super.enterElement.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  0 :
                    // Names are compared with ==, so a match needs the same String instances as
                    // these literals, not just equal text. The child's attributes are pushed here
                    // so that the matching leaveElement can pop them.
                    if (("Type" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state  = 1;
                        return ;
                    }
                    break;
                case  3 :
                    if (("Version" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state  = 4;
                        return ;
                    }
                    break;
                case  6 :
                    if (("ClassName" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state  = 7;
                        return ;
                    }
                    break;
                case  9 :
                    // Matches the child that carries JaxbClass, using the same element name that
                    // serializeElementBody writes for it.
                    if (("" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state  = 10;
                        return ;
                    }
                    break;
                case  12 :
                    if (("SchemaName" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state  = 13;
                        return ;
                    }
                    break;
                case  15 :
                    if (("ContentVersion" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state  = 16;
                        return ;
                    }
                    break;
                case  18 :
                    if (("ContentType" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state  = 19;
                        return ;
                    }
                    break;
                case  21 :
                    if (("SupportMultiInstance" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state  = 22;
                        return ;
                    }
                    break;
                case  24 :
                    if (("RegistryId" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state  = 25;
                        return ;
                    }
                    break;
                // State 27 means all nine children have been read, so this start tag belongs to
                // the parent and control returns to the parent handler with it.
                case  27 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Closes the child opened in enterElement. Each case is the state reached after that
         * child's text was consumed: it pops the attributes pushed at the start tag and moves to
         * the next child's entry state. For example, leaving Type in state 2 moves to 3, ready for
         * Version. A child that got no text event stays in its text-waiting state (1, 4, 7 and so
         * on). Those states have no case here, so the end tag goes to super.leaveElement.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  2 :
                    if (("Type" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state  = 3;
                        return ;
                    }
                    break;
                case  5 :
                    if (("Version" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state  = 6;
                        return ;
                    }
                    break;
                case  8 :
                    if (("ClassName" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state  = 9;
                        return ;
                    }
                    break;
                case  11 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state  = 12;
                        return ;
                    }
                    break;
                case  14 :
                    if (("SchemaName" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state  = 15;
                        return ;
                    }
                    break;
                case  17 :
                    if (("ContentVersion" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state  = 18;
                        return ;
                    }
                    break;
                case  20 :
                    if (("ContentType" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state  = 21;
                        return ;
                    }
                    break;
                case  23 :
                    if (("SupportMultiInstance" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state  = 24;
                        return ;
                    }
                    break;
                case  26 :
                    if (("RegistryId" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state  = 27;
                        return ;
                    }
                    break;
                // An end tag in state 27 is the parent's closing tag, so it is handed back through
                // revertToParentFromLeaveElement.
                case  27 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Only state 27 acts specially here, handing the attribute event to the parent. In every
         * other state the event goes to the base class.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  27 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        /**
         * Mirrors enterAttribute: once all children are read, the event returns to the parent;
         * otherwise the base class handles it.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  27 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        /**
         * Stores text for the child that is currently open and advances one state. For example, in
         * state 4 (inside Version) the text goes to _Version and state becomes 5. Text that
         * arrives in a state with no case is dropped without error. A RuntimeException raised in
         * this dispatch, including one from revertToParentFromText, goes to
         * handleUnexpectedTextException instead of propagating.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                switch (state) {
                    // The eatText numbers do not follow element order. eatText8 stores Type,
                    // eatText2 Version, eatText7 ClassName, eatText6 JaxbClass, eatText3
                    // SchemaName, eatText5 ContentVersion, eatText4 ContentType, eatText1
                    // SupportMultiInstance and eatText0 RegistryId.
                    case  1 :
                        eatText8(value);
                        state = 2;
                        return ;
                    case  4 :
                        eatText2(value);
                        state = 5;
                        return ;
                    case  7 :
                        eatText7(value);
                        state = 8;
                        return ;
                    case  10 :
                        eatText6(value);
                        state = 11;
                        return ;
                    case  13 :
                        eatText3(value);
                        state = 14;
                        return ;
                    case  16 :
                        eatText5(value);
                        state = 17;
                        return ;
                    case  19 :
                        eatText4(value);
                        state = 20;
                        return ;
                    case  22 :
                        eatText1(value);
                        state = 23;
                        return ;
                    case  25 :
                        eatText0(value);
                        state = 26;
                        return ;
                    // Text after the last child belongs to the parent, so it is handed back.
                    case  27 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Each eatText method assigns the raw text to one field of impl with no conversion, and
         * reports any exception through handleParseConversionException. This one fills RegistryId,
         * the last child.
         */
        private void eatText0(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                impl._RegistryId = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Fills SupportMultiInstance while the machine is in state 22.
         */
        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                impl._SupportMultiInstance = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Fills Version while the machine is in state 4.
         */
        private void eatText2(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                impl._Version = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Fills SchemaName while the machine is in state 13.
         */
        private void eatText3(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                impl._SchemaName = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Fills ContentType while the machine is in state 19.
         */
        private void eatText4(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                impl._ContentType = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Fills ContentVersion while the machine is in state 16.
         */
        private void eatText5(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                impl._ContentVersion = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Fills JaxbClass while the machine is in state 10.
         */
        private void eatText6(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                impl._JaxbClass = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Fills ClassName while the machine is in state 7.
         */
        private void eatText7(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                impl._ClassName = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Fills Type, the first child, while the machine is in state 1.
         */
        private void eatText8(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                impl._Type = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
