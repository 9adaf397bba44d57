/*
 * Holds four string settings for a CIMD server connection (SMSC host, SMSC port, user id and
 * password) and converts them to and from XML. The getters and setters read and write the fields
 * directly. serializeElementBody writes the four values as child elements in a fixed order: host,
 * port, user id, password. The nested Unmarshaller is a state machine driven by SAX-style
 * callbacks; it expects the same four elements in the same order and stores each element's text
 * straight into the owning object's field. The interface Class and the validation schema fragment
 * are loaded lazily and cached in static fields shared by all instances.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.servergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.servergenerated.CIMDServerDataType;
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
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CIMDServerDataTypeImpl implements CIMDServerDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * These fields are protected and the nested Unmarshaller writes them directly, bypassing the
     * setters; each stays null until it is set or unmarshalled.
     */
    protected String _Password;
    protected String _SMSCHost;
    protected String _UserId;
    protected String _SMSCPort;
    public final static Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.servergenerated.impl.JAXBVersion.class);
    /**
     * createRawValidator deserializes this once; every later validator reuses it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * Caches the primary interface Class; PRIMARY_INTERFACE_CLASS or getPrimaryInterface fills it
     * on first use.
     */
    static Class cimdServerDataTypeClass;

    /**
     * Returns the cached interface Class and loads it by name on the first call.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        if (CIMDServerDataTypeImpl.cimdServerDataTypeClass == null) {
            CIMDServerDataTypeImpl.cimdServerDataTypeClass = CIMDServerDataTypeImpl.loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.servergenerated.CIMDServerDataType");
        }
        return CIMDServerDataTypeImpl.cimdServerDataTypeClass;
    }

    public String getPassword() {
        return _Password;
    }

    public void setPassword(String value) {
        _Password = value;
    }

    public String getSMSCHost() {
        return _SMSCHost;
    }

    public void setSMSCHost(String value) {
        _SMSCHost = value;
    }

    public String getUserId() {
        return _UserId;
    }

    public void setUserId(String value) {
        _UserId = value;
    }

    public String getSMSCPort() {
        return _SMSCPort;
    }

    public void setSMSCPort(String value) {
        _SMSCPort = value;
    }

    /**
     * Each call returns a new Unmarshaller bound to this instance, so parsed text lands in this
     * object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new CIMDServerDataTypeImpl.Unmarshaller(this, context);
    }

    /**
     * The output order must match the Unmarshaller's states, so changing one requires changing the
     * other. For each value, the element is opened, its namespace declarations and attributes are
     * closed, and then the text is written.
     */
    public void serializeElementBody(XMLSerializer context)
            throws SAXException
    {
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        // A failure while turning a value into text goes to Util.handlePrintConversionException
        // instead of leaving the method at once; the next element is still written unless that
        // handler throws.
        try {
            context.text(_SMSCHost);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SMSCPort);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "UserId");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_UserId);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Password");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Password);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * No attributes are written; all data travels in child elements.
     */
    public void serializeAttributes(XMLSerializer context)
            throws SAXException
    {
    }

    /**
     * Writes the same four elements, in the same order, as serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer context)
            throws SAXException
    {
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SMSCHost);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SMSCPort);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "UserId");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_UserId);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Password");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Password);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * This type declares no namespace URIs.
     */
    public void serializeURIs(XMLSerializer context)
            throws SAXException
    {
    }

    /**
     * Uses the same lazy lookup as PRIMARY_INTERFACE_CLASS and shares the cimdServerDataTypeClass
     * cache with it.
     */
    public Class getPrimaryInterface() {
        if (CIMDServerDataTypeImpl.cimdServerDataTypeClass == null) {
            CIMDServerDataTypeImpl.cimdServerDataTypeClass = CIMDServerDataTypeImpl.loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.servergenerated.CIMDServerDataType");
        }
        return CIMDServerDataTypeImpl.cimdServerDataTypeClass;
    }

    /**
     * The schema fragment is deserialized only on the first call. Every call wraps the cached
     * grammar in a new REDocumentDeclaration, so each caller gets its own declaration object.
     */
    public DocumentDeclaration createRawValidator() {
        if (CIMDServerDataTypeImpl.schemaFragment == null) {
            CIMDServerDataTypeImpl.schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(CIMDServerDataTypeImpl.schemaFragment);
    }

    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the lazy
     * loaders need no throws clause; the exception message is kept.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * The integer state tracks progress. State 0 waits for the host element's start, 1 for its
     * text and 2 for its end. States 3 to 5 do the same for the port, 6 to 8 for UserId and 9 to
     * 11 for Password. State 12 means all four are done, and every later event goes back to the
     * parent handler. An event that does not fit the current state is passed to the superclass.
     */
    public static class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * This is the object being filled, and owner() returns it.
         */
        private final CIMDServerDataTypeImpl outer;

        public Unmarshaller(CIMDServerDataTypeImpl outer, UnmarshallingContext context) {
            super(context, "-------------");
            this.outer = outer;
        }

        /**
         * Starts at the given state instead of 0, so parsing can begin partway through the
         * sequence; the other constructor still runs first.
         */
        protected Unmarshaller(CIMDServerDataTypeImpl outer, UnmarshallingContext context, int startState) {
            this(outer, context);
            super.state = startState;
        }

        public Object owner() {
            return outer;
        }

        /**
         * An element start moves the state forward only from 0, 3, 6 or 9. Each match pushes the
         * element's attributes so the matching leaveElement can pop them. Example: in state 6, a
         * UserId start in the empty namespace moves to state 7.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
        {
            int state;
            state = this.state;
            switch (state) {
                case 0:
                    // Names are compared with ==, by reference, so they match only when the same
                    // String instances are passed in, such as interned literals.
                    if ((("" == ___local)&&("" == ___uri))) {
                        context.pushAttributes(__atts, true);
                        this.state = 1;
                        return ;
                    }
                    break;
                case 3:
                    if ((("" == ___local)&&("" == ___uri))) {
                        context.pushAttributes(__atts, true);
                        this.state = 4;
                        return ;
                    }
                    break;
                case 6:
                    if ((("UserId" == ___local)&&("" == ___uri))) {
                        context.pushAttributes(__atts, true);
                        this.state = 7;
                        return ;
                    }
                    break;
                case 9:
                    if ((("Password" == ___local)&&("" == ___uri))) {
                        context.pushAttributes(__atts, true);
                        this.state = 10;
                        return ;
                    }
                    break;
                case 12:
                    // Once Password has closed, the next element belongs to the parent, so this
                    // event is handed back to it.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Any element not expected in the current state goes to the superclass handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Closing tags move the state from 2 to 3, 5 to 6, 8 to 9 and 11 to 12. Each one pops the
         * attributes that the matching enterElement pushed.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
        {
            int state;
            state = this.state;
            switch (state) {
                case 2:
                    if ((("" == ___local)&&("" == ___uri))) {
                        context.popAttributes();
                        this.state = 3;
                        return ;
                    }
                    break;
                case 5:
                    if ((("" == ___local)&&("" == ___uri))) {
                        context.popAttributes();
                        this.state = 6;
                        return ;
                    }
                    break;
                case 8:
                    if ((("UserId" == ___local)&&("" == ___uri))) {
                        context.popAttributes();
                        this.state = 9;
                        return ;
                    }
                    break;
                case 11:
                    if ((("Password" == ___local)&&("" == ___uri))) {
                        context.popAttributes();
                        this.state = 12;
                        return ;
                    }
                    break;
                case 12:
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * This type has no attributes. Only state 12 handles attribute events here, by returning
         * control to the parent; all other states defer to the superclass.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
        {
            int state;
            state = this.state;
            switch (state) {
                case 12:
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
            int state;
            state = this.state;
            switch (state) {
                case 12:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        /**
         * Text is consumed only in states 1, 4, 7 and 10, right after an element opens. The state
         * then moves one step forward so the closing tag can match. Example: in state 4, the text
         * is stored as the port and the state becomes 5. Text in any other state except 12 is
         * dropped without error.
         */
        public void handleText(String value)
                throws SAXException
        {
            int state;
            state = this.state;
            try {
                switch (state) {
                    case 1:
                        eatText0(value);
                        this.state = 2;
                        return ;
                    case 10:
                        eatText1(value);
                        this.state = 11;
                        return ;
                    // The eatText numbers do not follow the state order: eatText3 stores the port,
                    // eatText2 the user id and eatText1 the password.
                    case 4:
                        eatText3(value);
                        this.state = 5;
                        return ;
                    case 7:
                        eatText2(value);
                        this.state = 8;
                        return ;
                    case 12:
                        revertToParentFromText(value);
                        return ;
                }
                return ;
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
                return ;
            }
        }

        /**
         * Stores the host text exactly as received, with no parsing; any exception goes to
         * handleParseConversionException.
         */
        private void eatText0(String value)
                throws SAXException
        {
            try {
                outer._SMSCHost = value;
            } catch (Exception e) {
                handleParseConversionException(e);
                return ;
            }
        }

        /**
         * Stores the password text exactly as received.
         */
        private void eatText1(String value)
                throws SAXException
        {
            try {
                outer._Password = value;
            } catch (Exception e) {
                handleParseConversionException(e);
                return ;
            }
        }

        /**
         * Stores the user id text exactly as received.
         */
        private void eatText2(String value)
                throws SAXException
        {
            try {
                outer._UserId = value;
            } catch (Exception e) {
                handleParseConversionException(e);
                return ;
            }
        }

        /**
         * Stores the port text as a String; it is not checked or parsed as a number.
         */
        private void eatText3(String value)
                throws SAXException
        {
            try {
                outer._SMSCPort = value;
            } catch (Exception e) {
                handleParseConversionException(e);
                return ;
            }
        }

    }

}
