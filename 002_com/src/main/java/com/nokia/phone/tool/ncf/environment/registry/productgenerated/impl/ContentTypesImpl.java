/*
 * Binds one content-type record, made of five string child elements (Type, Version, ClassName,
 * RegistryId, SupportMultiInstance), to plain fields for JAXB marshalling. The getters and setters
 * read and write those fields directly. serializeElementBody writes the fields out as child
 * elements in a fixed order, and the nested Unmarshaller fills the same fields from SAX events
 * through a state machine that expects that same order. Neither path converts the values, so the
 * object holds exactly the text that was set or read. createRawValidator lazily builds one
 * validation grammar and shares it across all instances through a static field.
 */
package com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl;

import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ContentTypes;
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

public class ContentTypesImpl implements ContentTypes, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Each of the five fields holds raw element text with no parsing or trimming, and stays null
     * until a setter or the unmarshaller assigns it.
     */
    protected String _Type;
    protected String _RegistryId;
    protected String _Version;
    protected String _ClassName;
    protected String _SupportMultiInstance;
    /**
     * Points at JAXBVersion, tying this class to that version marker; it is assigned once in the
     * static initializer below.
     */
    public static final Class version;

    static
    {
        version = (com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.JAXBVersion.class);
    }

    private static final Class PRIMARY_INTERFACE_CLASS()
    {
        java.lang.Class _JavaClass = (com.nokia.phone.tool.ncf.environment.registry.productgenerated.ContentTypes.class);
        return _JavaClass;
    }

    public String getType()
    {
        return _Type;
    }

    public void setType(String value)
    {
        _Type = value;
    }

    public String getRegistryId()
    {
        return _RegistryId;
    }

    public void setRegistryId(String value)
    {
        _RegistryId = value;
    }

    public String getVersion()
    {
        return _Version;
    }

    public void setVersion(String value)
    {
        _Version = value;
    }

    public String getClassName()
    {
        return _ClassName;
    }

    public void setClassName(String value)
    {
        _ClassName = value;
    }

    public String getSupportMultiInstance()
    {
        return _SupportMultiInstance;
    }

    public void setSupportMultiInstance(String value)
    {
        _SupportMultiInstance = value;
    }

    /**
     * Each call creates a fresh Unmarshaller that starts in state 0 and writes into this object,
     * so the fields read from the document overwrite any values already set.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
    {
        return (new Unmarshaller(this, context));
    }

    /**
     * Writes the fields as unqualified child elements in the order Type, Version, ClassName,
     * RegistryId, SupportMultiInstance, which is the only order the Unmarshaller accepts.
     * Reordering the elements here without changing its states would produce documents this class
     * cannot read back. Every element uses the same call sequence: start, end namespace
     * declarations, end attributes, text, end.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "Type");
        context.endNamespaceDecls();
        context.endAttributes();
        // A conversion failure while writing the text is handed to
        // Util.handlePrintConversionException. Unless that call throws, endElement below still
        // runs and the remaining elements are still written.
        try
        {
            context.text(_Type);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Version");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_Version);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ClassName");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ClassName);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "RegistryId");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_RegistryId);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SupportMultiInstance");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_SupportMultiInstance);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Writes no attributes, because all five values are carried as child elements.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {}

    /**
     * Emits the same five child elements in the same order as serializeElementBody, so a change to
     * one body needs the same change in the other to keep both outputs identical.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "Type");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_Type);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Version");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_Version);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ClassName");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ClassName);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "RegistryId");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_RegistryId);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SupportMultiInstance");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_SupportMultiInstance);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Declares no namespace URIs, because every element written here uses the empty namespace.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {}

    /**
     * Reports the public ContentTypes interface rather than this implementation class.
     */
    public Class getPrimaryInterface()
    {
        return (com.nokia.phone.tool.ncf.environment.registry.productgenerated.ContentTypes.class);
    }

    /**
     * Builds the grammar on first use and caches it in the static schemaFragment, so later calls
     * from any instance reuse it. Each call still wraps the grammar in a new
     * REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator()
    {
        if (schemaFragment == null)
            schemaFragment = SchemaDeserializer.deserialize("");
        return ((DocumentDeclaration) (new REDocumentDeclaration(schemaFragment)));
    }

    /**
     * Shared by all instances, and null until createRawValidator first runs.
     */
    private static Grammar schemaFragment;

    /**
     * State machine reading the child elements in the order
     * Type, Version, ClassName, RegistryId, SupportMultiInstance;
     * state 15 hands control back to the parent handler.
     */
    public static class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Starts in state 0, waiting for the Type start tag. The superclass keeps the context,
         * while this handler keeps the object that every eatText method writes into.
         */
        public Unmarshaller(ContentTypesImpl contentTypes, UnmarshallingContext context)
        {
            super(context, "----------------");
            this.contentTypes = contentTypes;
        }

        /**
         * Lets a caller resume the state machine partway through a record. For example, a
         * startState of 6 begins at the ClassName start tag and skips Type and Version.
         */
        protected Unmarshaller(ContentTypesImpl contentTypes, UnmarshallingContext context, int startState)
        {
            this(contentTypes, context);
            state = startState;
        }

        public Object owner()
        {
            return contentTypes;
        }

        /**
         * Each element uses three states: 3k waits for its start tag, 3k+1 for its text and 3k+2
         * for its end tag. For example, ClassName is k=2 and uses states 6, 7 and 8. Any tag that
         * does not match the expected name in the current state goes to the superclass handler.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int __context_state = state;
            switch (__context_state)
            {
                case 15: // '\017'
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    break;

                case 0: // '\0'
                    // Names are compared with ==, so a tag matches only when the parser passes the
                    // same interned String instances as these literals. The namespace URI must
                    // also be empty.
                    if ("Type" == ___local && "" == ___uri)
                    {
                        // The attributes pushed here are popped in leaveElement when the matching
                        // end tag arrives, which keeps the context's attribute stack balanced.
                        context.pushAttributes(__atts, true);
                        state = 1;
                    }
                    else
                    {
                        super.enterElement(___uri, ___local, ___qname, __atts);
                    }
                    break;

                case 3: // '\003'
                    if ("Version" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 4;
                    }
                    else
                    {
                        super.enterElement(___uri, ___local, ___qname, __atts);
                    }
                    break;

                case 6: // '\006'
                    if ("ClassName" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 7;
                    }
                    else
                    {
                        super.enterElement(___uri, ___local, ___qname, __atts);
                    }
                    break;

                case 9: // '\t'
                    if ("RegistryId" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 10;
                    }
                    else
                    {
                        super.enterElement(___uri, ___local, ___qname, __atts);
                    }
                    break;

                case 12: // '\f'
                    if ("SupportMultiInstance" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 13;
                    }
                    else
                    {
                        super.enterElement(___uri, ___local, ___qname, __atts);
                    }
                    break;

                default:
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    break;
            }
        }

        /**
         * Mirrors enterElement. In state 3k+2 the expected end tag pops the attributes pushed at
         * its start and moves on to the next element's start state, 3k+3; for example, the Type
         * end tag in state 2 moves to state 3.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int __context_state = state;
            switch (__context_state)
            {
                case 15: // '\017'
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    break;

                case 2: // '\002'
                    if ("Type" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 3;
                    }
                    else
                    {
                        super.leaveElement(___uri, ___local, ___qname);
                    }
                    break;

                case 5: // '\005'
                    if ("Version" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 6;
                    }
                    else
                    {
                        super.leaveElement(___uri, ___local, ___qname);
                    }
                    break;

                case 8: // '\b'
                    if ("ClassName" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 9;
                    }
                    else
                    {
                        super.leaveElement(___uri, ___local, ___qname);
                    }
                    break;

                case 11: // '\013'
                    if ("RegistryId" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 12;
                    }
                    else
                    {
                        super.leaveElement(___uri, ___local, ___qname);
                    }
                    break;

                case 14: // '\016'
                    if ("SupportMultiInstance" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        // After the last end tag the handler stays in state 15, and the next event
                        // of any kind is handed back to the parent handler.
                        state = 15;
                    }
                    else
                    {
                        super.leaveElement(___uri, ___local, ___qname);
                    }
                    break;

                default:
                    super.leaveElement(___uri, ___local, ___qname);
                    break;
            }
        }

        /**
         * No attributes are expected, so outside state 15 every attribute event goes to the
         * superclass.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int __context_state = state;
            switch (__context_state)
            {
                case 15: // '\017'
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    break;

                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        /**
         * Like enterAttribute, this only hands control back in state 15 and otherwise defers to
         * the superclass.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int __context_state = state;
            switch (__context_state)
            {
                case 15: // '\017'
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    break;

                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        /**
         * Text is accepted only in states 1, 4, 7, 10 and 13, the states that follow a start tag;
         * each of these stores the value and advances to its end-tag state. The switch has no
         * default, so text in any other state except 15 is ignored.
         */
        public void handleText(String value)
            throws SAXException
        {
            int __context_state = state;
            try
            {
                switch (__context_state)
                {
                    case 15: // '\017'
                        revertToParentFromText(value);
                        break;

                    // The eatText numbers do not follow document order: eatText4 stores Type,
                    // eatText2 Version, eatText0 ClassName, eatText1 RegistryId and eatText3
                    // SupportMultiInstance.
                    case 7: // '\007'
                        eatText0(value);
                        state = 8;
                        break;

                    case 10: // '\n'
                        eatText1(value);
                        state = 11;
                        break;

                    case 4: // '\004'
                        eatText2(value);
                        state = 5;
                        break;

                    case 13: // '\r'
                        eatText3(value);
                        state = 14;
                        break;

                    case 1: // '\001'
                        eatText4(value);
                        state = 2;
                        break;
                }
            }
            catch (RuntimeException e)
            {
                // A RuntimeException from any branch, including revertToParentFromText, is
                // reported through handleUnexpectedTextException together with the text that
                // caused it.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Assigns the text unchanged to the ClassName field, and reports any Exception through
         * handleParseConversionException.
         */
        private void eatText0(String value)
            throws SAXException
        {
            try
            {
                contentTypes._ClassName = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the text unchanged as RegistryId, the fourth element read.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try
            {
                contentTypes._RegistryId = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the text unchanged as Version, the second element read.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try
            {
                contentTypes._Version = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the text unchanged as SupportMultiInstance, the last element read before state
         * 15.
         */
        private void eatText3(String value)
            throws SAXException
        {
            try
            {
                contentTypes._SupportMultiInstance = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the text unchanged as Type, the first element read.
         */
        private void eatText4(String value)
            throws SAXException
        {
            try
            {
                contentTypes._Type = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * The target object is fixed at construction, and every text state writes into it.
         */
        private final ContentTypesImpl contentTypes;
    }

}
