/*
 * Holds eleven string settings and converts them to and from XML through the JAXB runtime classes
 * imported here. The accessors read and write the protected fields directly. serializeElementBody
 * writes the settings as eleven unqualified child elements in a fixed order. The nested
 * Unmarshaller reads the same elements back in that same order, using a numbered state machine
 * that stores each element's text into the owning instance. The class lookup and the schema
 * grammar are cached in static fields shared by every instance.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.servergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.servergenerated.MMSCServerDataType;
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

/**
 * Implements the data interface plus the runtime's unmarshal, serialize and validate contracts.
 * Every property is a String with no conversion, so values such as a port or an on/off flag are
 * kept exactly as text.
 */
public class MMSCServerDataTypeImpl implements MMSCServerDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Each field starts null and is set either by its setter or by the matching eat method in
     * Unmarshaller, which writes the field directly without going through the setter.
     */
    protected String _SslTrustStorePW;
    protected String _SslKeystoreFile;
    protected String _DestinationAddress;
    protected String _ListenPort;
    protected String _SslEnabled;
    protected String _ProtocolType;
    protected String _PropertiesFile;
    protected String _SslKeystorePW;
    protected String _SslConfigurationClass;
    protected String _MMSCURL;
    protected String _DriverFactoryClass;
    public final static Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.servergenerated.impl.JAXBVersion.class);
    /**
     * Cached grammar, built on the first createRawValidator call and reused by all instances
     * afterwards.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * Cached Class for the MMSCServerDataType interface, shared by PRIMARY_INTERFACE_CLASS and
     * getPrimaryInterface; whichever of the two runs first fills it.
     */
    static private Class primaryInterfaceClass;

    /**
     * Looks up the interface by name only while the cache is null. A missing class is rethrown as
     * NoClassDefFoundError, an Error, so callers need no checked-exception handling.
     */
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        if (primaryInterfaceClass == null) {
            try {
                primaryInterfaceClass = Class.forName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.servergenerated.MMSCServerDataType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        return primaryInterfaceClass;
    }

    /**
     * Getters return the field as stored, which is null if it was never set or never read from
     * XML; setters accept any string, including null, without checks.
     */
    public String getSslTrustStorePW() {
        return _SslTrustStorePW;
    }

    public void setSslTrustStorePW(String value) {
        _SslTrustStorePW = value;
    }

    public String getSslKeystoreFile() {
        return _SslKeystoreFile;
    }

    public void setSslKeystoreFile(String value) {
        _SslKeystoreFile = value;
    }

    public String getDestinationAddress() {
        return _DestinationAddress;
    }

    public void setDestinationAddress(String value) {
        _DestinationAddress = value;
    }

    public String getListenPort() {
        return _ListenPort;
    }

    public void setListenPort(String value) {
        _ListenPort = value;
    }

    public String getSslEnabled() {
        return _SslEnabled;
    }

    public void setSslEnabled(String value) {
        _SslEnabled = value;
    }

    public String getProtocolType() {
        return _ProtocolType;
    }

    public void setProtocolType(String value) {
        _ProtocolType = value;
    }

    public String getPropertiesFile() {
        return _PropertiesFile;
    }

    public void setPropertiesFile(String value) {
        _PropertiesFile = value;
    }

    public String getSslKeystorePW() {
        return _SslKeystorePW;
    }

    public void setSslKeystorePW(String value) {
        _SslKeystorePW = value;
    }

    public String getSslConfigurationClass() {
        return _SslConfigurationClass;
    }

    public void setSslConfigurationClass(String value) {
        _SslConfigurationClass = value;
    }

    public String getMMSCURL() {
        return _MMSCURL;
    }

    public void setMMSCURL(String value) {
        _MMSCURL = value;
    }

    public String getDriverFactoryClass() {
        return _DriverFactoryClass;
    }

    public void setDriverFactoryClass(String value) {
        _DriverFactoryClass = value;
    }

    /**
     * Each call returns a new handler bound to this instance, so parsed text lands in this object
     * rather than in a fresh one.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new MMSCServerDataTypeImpl.Unmarshaller(this, context);
    }

    /**
     * Writes eleven child elements in the order ProtocolType, DriverFactoryClass, MMSCURL,
     * ListenPort, DestinationAddress, SslConfigurationClass, SslEnabled, SslTrustStorePW,
     * SslKeystoreFile, SslKeystorePW, PropertiesFile. Unmarshaller accepts children only in this
     * order, so changing it here without changing the states there would make output unreadable by
     * this class.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        // Each element follows the same sequence: start it with an empty namespace URI, close the
        // namespace declarations, close the empty attribute list, write the field text, then end
        // the element.
        context.startElement("", "ProtocolType");
        context.endNamespaceDecls();
        context.endAttributes();
        // A failure while writing text goes to Util.handlePrintConversionException instead of
        // propagating from here, so the remaining elements are still written unless that handler
        // throws.
        try {
            context.text(_ProtocolType);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "DriverFactoryClass");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_DriverFactoryClass);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "MMSCURL");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_MMSCURL);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ListenPort");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ListenPort);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "DestinationAddress");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_DestinationAddress);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SslConfigurationClass");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SslConfigurationClass);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SslEnabled");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SslEnabled);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SslTrustStorePW");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SslTrustStorePW);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SslKeystoreFile");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SslKeystoreFile);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SslKeystorePW");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SslKeystorePW);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "PropertiesFile");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_PropertiesFile);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * This type has no XML attributes of its own, so nothing is emitted here.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Emits the same eleven elements, in the same order and with the same calls, as
     * serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "ProtocolType");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ProtocolType);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "DriverFactoryClass");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_DriverFactoryClass);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "MMSCURL");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_MMSCURL);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ListenPort");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ListenPort);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "DestinationAddress");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_DestinationAddress);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SslConfigurationClass");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SslConfigurationClass);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SslEnabled");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SslEnabled);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SslTrustStorePW");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SslTrustStorePW);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SslKeystoreFile");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SslKeystoreFile);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SslKeystorePW");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SslKeystorePW);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "PropertiesFile");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_PropertiesFile);
        } catch (Exception e) {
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

    /**
     * Same lazy lookup as PRIMARY_INTERFACE_CLASS, filling and reusing the same cached field.
     */
    public Class getPrimaryInterface() {
        if (primaryInterfaceClass == null) {
            try {
                primaryInterfaceClass = Class.forName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.servergenerated.MMSCServerDataType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        return primaryInterfaceClass;
    }

    /**
     * Deserializes the grammar only on the first call and caches it statically. Every call still
     * wraps the grammar in a new REDocumentDeclaration, so each validator gets its own object.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // State machine: each child element takes three states (start, text, end); 33 means all children were read.
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * Instance whose fields the eat methods fill in; owner() also returns it.
         */
        final MMSCServerDataTypeImpl impl;

        public Unmarshaller(MMSCServerDataTypeImpl impl, UnmarshallingContext context) {
            // Passes the context and a fixed string to the base handler. The starting state is
            // whatever the base class sets, and enterElement expects ProtocolType in state 0.
            super(context, "----------------------------------");
            this.impl = impl;
        }

        protected Unmarshaller(MMSCServerDataTypeImpl impl, UnmarshallingContext context, int startState) {
            this(impl, context);
            // Overrides the state after construction so a caller can resume partway. For example,
            // startState 33 makes every later event go straight to the revertToParent methods.
            super.state = startState;
        }

        public Object owner() {
            return impl;
        }

        /**
         * Accepts a start tag only when its local name is the child expected in the current state
         * and its URI is empty. A match moves state n to n+1, for instance 9 to 10 on ListenPort.
         * Any other tag, including a known child out of order, falls through to the base class
         * enterElement.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (super.state) {
                // State 33 means all eleven children were read, so the next start tag belongs to
                // the parent and is handed back to it.
                case  33 :
                    this.revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  15 :
                    // The == tests compare references, so they match only when the caller passes
                    // the same String instances as these literals. Equal but distinct strings fall
                    // through to the base class.
                    if (("SslConfigurationClass" == ___local)&&("" == ___uri)) {
                        // Pushes this element's attributes; the matching branch in leaveElement
                        // pops them, which keeps the context's attribute stack balanced for each
                        // child.
                        context.pushAttributes(__atts, true);
                        super.state = 16;
                        return ;
                    }
                    break;
                case  18 :
                    if (("SslEnabled" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        super.state = 19;
                        return ;
                    }
                    break;
                case  6 :
                    if (("MMSCURL" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        super.state = 7;
                        return ;
                    }
                    break;
                case  3 :
                    if (("DriverFactoryClass" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        super.state = 4;
                        return ;
                    }
                    break;
                case  9 :
                    if (("ListenPort" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        super.state = 10;
                        return ;
                    }
                    break;
                case  27 :
                    if (("SslKeystorePW" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        super.state = 28;
                        return ;
                    }
                    break;
                case  30 :
                    if (("PropertiesFile" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        super.state = 31;
                        return ;
                    }
                    break;
                case  0 :
                    if (("ProtocolType" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        super.state = 1;
                        return ;
                    }
                    break;
                case  12 :
                    if (("DestinationAddress" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        super.state = 13;
                        return ;
                    }
                    break;
                case  24 :
                    if (("SslKeystoreFile" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        super.state = 25;
                        return ;
                    }
                    break;
                case  21 :
                    if (("SslTrustStorePW" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        super.state = 22;
                        return ;
                    }
                    break;
            }
            // Start tags that no case accepted reach the base class, which decides how to handle
            // them.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Mirrors enterElement. In the state after a child's text (n+2), the matching end tag pops
         * its attributes and moves to n+3, the next child's start state; for example, 11 goes to
         * 12 after ListenPort. An element with no text never reaches n+2, so its end tag arrives
         * in state n+1, matches no case and goes to the base class.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (super.state) {
                // After the last child, the end tag is the parent's closing tag, so control
                // returns to the parent handler.
                case  33 :
                    this.revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                case  17 :
                    if (("SslConfigurationClass" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        super.state = 18;
                        return ;
                    }
                    break;
                case  20 :
                    if (("SslEnabled" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        super.state = 21;
                        return ;
                    }
                    break;
                case  8 :
                    if (("MMSCURL" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        super.state = 9;
                        return ;
                    }
                    break;
                case  5 :
                    if (("DriverFactoryClass" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        super.state = 6;
                        return ;
                    }
                    break;
                case  11 :
                    if (("ListenPort" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        super.state = 12;
                        return ;
                    }
                    break;
                case  29 :
                    if (("SslKeystorePW" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        super.state = 30;
                        return ;
                    }
                    break;
                case  32 :
                    // PropertiesFile is the last child, and closing it reaches 33, the completed
                    // state.
                    if (("PropertiesFile" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        super.state = 33;
                        return ;
                    }
                    break;
                case  2 :
                    if (("ProtocolType" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        super.state = 3;
                        return ;
                    }
                    break;
                case  14 :
                    if (("DestinationAddress" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        super.state = 15;
                        return ;
                    }
                    break;
                case  26 :
                    if (("SslKeystoreFile" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        super.state = 27;
                        return ;
                    }
                    break;
                case  23 :
                    if (("SslTrustStorePW" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        super.state = 24;
                        return ;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Attributes are intercepted only in state 33, to hand them back to the parent; in every
         * other state the base class handles them.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (super.state) {
                case  33 :
                    this.revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Same rule as enterAttribute, applied to the attribute's end.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (super.state) {
                case  33 :
                    this.revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text is taken only in each child's text state (n+1), stored through the matching eat
         * method, and advances the state to n+2; for example, state 1 goes to 2 for ProtocolType.
         * Only the first call in that state is stored, because a second call arrives in n+2. In
         * any state with no case, such as between elements, the text is dropped without error.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (super.state) {
                    case  1 :
                        eatProtocolType(value);
                        super.state = 2;
                        return ;
                    case  7 :
                        eatMMSCURL(value);
                        super.state = 8;
                        return ;
                    case  33 :
                        // Text after the last child belongs to the parent, so it is handed back to
                        // the parent.
                        this.revertToParentFromText(value);
                        return ;
                    case  13 :
                        eatDestinationAddress(value);
                        super.state = 14;
                        return ;
                    case  31 :
                        eatPropertiesFile(value);
                        super.state = 32;
                        return ;
                    case  10 :
                        eatListenPort(value);
                        super.state = 11;
                        return ;
                    case  4 :
                        eatDriverFactoryClass(value);
                        super.state = 5;
                        return ;
                    case  28 :
                        eatSslKeystorePW(value);
                        super.state = 29;
                        return ;
                    case  25 :
                        eatSslKeystoreFile(value);
                        super.state = 26;
                        return ;
                    case  22 :
                        eatSslTrustStorePW(value);
                        super.state = 23;
                        return ;
                    case  19 :
                        eatSslEnabled(value);
                        super.state = 20;
                        return ;
                    case  16 :
                        eatSslConfigurationClass(value);
                        super.state = 17;
                        return ;
                }
            } catch (RuntimeException e) {
                // A RuntimeException from any branch, including from an eat method or a revert
                // call, is routed here rather than escaping as is.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the text exactly as handleText received it, with no parsing, so the port stays a
         * String. Any exception goes to handleParseConversionException. The other eat methods
         * follow this same pattern, each for its own field.
         */
        private void eatListenPort(String value)
            throws SAXException
        {
            try {
                impl._ListenPort = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatSslKeystoreFile(String value)
            throws SAXException
        {
            try {
                impl._SslKeystoreFile = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatSslConfigurationClass(String value)
            throws SAXException
        {
            try {
                impl._SslConfigurationClass = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatSslEnabled(String value)
            throws SAXException
        {
            try {
                impl._SslEnabled = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatSslTrustStorePW(String value)
            throws SAXException
        {
            try {
                impl._SslTrustStorePW = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Fills ProtocolType, the first child, whose text is read in state 1.
         */
        private void eatProtocolType(String value)
            throws SAXException
        {
            try {
                impl._ProtocolType = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatMMSCURL(String value)
            throws SAXException
        {
            try {
                impl._MMSCURL = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatPropertiesFile(String value)
            throws SAXException
        {
            try {
                impl._PropertiesFile = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatSslKeystorePW(String value)
            throws SAXException
        {
            try {
                impl._SslKeystorePW = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Fills DriverFactoryClass, the second child, whose text is read in state 4.
         */
        private void eatDriverFactoryClass(String value)
            throws SAXException
        {
            try {
                impl._DriverFactoryClass = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Fills DestinationAddress, the fifth child, whose text is read in state 13.
         */
        private void eatDestinationAddress(String value)
            throws SAXException
        {
            try {
                impl._DestinationAddress = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
