/*
 * Holds three string settings (an outbox, a file-name prefix and a file extension) and moves them
 * to and from XML elements named Outbox, OutboxFileNamePrefix and OutboxFileExtension in the empty
 * namespace. Serializing writes the three elements in that fixed order. Reading uses the nested
 * Unmarshaller, a state machine that accepts the same order and stores each element's text
 * straight into the owning object's fields. The primary-interface Class and the validation grammar
 * are each resolved on first use and cached in static fields shared by all instances. Values are
 * stored and written as given, with no parsing or conversion.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.servergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.servergenerated.MMSServerDataType;
import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MMSServerDataTypeImpl
    implements MMSServerDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public static final Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.servergenerated.impl.JAXBVersion.class);
    protected String _OutboxFileExtension;
    protected String _OutboxFileNamePrefix;
    protected String _Outbox;
    /**
     * Grammar built on the first createRawValidator call and reused by every later call and every
     * instance.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    static Class jaxbVersionClass;
    /**
     * Cache for the MMSServerDataType Class, filled on first lookup by PRIMARY_INTERFACE_CLASS or
     * getPrimaryInterface, which check and set it the same way.
     */
    static Class mmsServerDataTypeClass;

    private static final Class PRIMARY_INTERFACE_CLASS()
    {
        return (mmsServerDataTypeClass == null)? (mmsServerDataTypeClass = classForName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.servergenerated.MMSServerDataType")): mmsServerDataTypeClass;
    }

    public String getOutboxFileExtension()
    {
        return _OutboxFileExtension;
    }

    public void setOutboxFileExtension(String value)
    {
        _OutboxFileExtension = value;
    }

    public String getOutboxFileNamePrefix()
    {
        return _OutboxFileNamePrefix;
    }

    public void setOutboxFileNamePrefix(String value)
    {
        _OutboxFileNamePrefix = value;
    }

    public String getOutbox()
    {
        return _Outbox;
    }

    public void setOutbox(String value)
    {
        _Outbox = value;
    }

    /**
     * Each call returns a fresh handler bound to this object, so text read from XML lands in this
     * instance's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
    {
        return new MMSServerDataTypeImpl.Unmarshaller(this, context);
    }

    /**
     * Writes Outbox, OutboxFileNamePrefix and OutboxFileExtension in that order, each with no
     * namespace declarations or attributes and the field's text as content. The order must match
     * the sequence the Unmarshaller accepts, or the output cannot be read back.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "Outbox");
        context.endNamespaceDecls();
        context.endAttributes();
        // A failure while writing the text goes to Util.handlePrintConversionException instead of
        // being thrown here. If that handler returns, endElement below still runs, so the element
        // is closed.
        try
        {
            context.text(_Outbox);
        }
        catch (Exception e)
        {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "OutboxFileNamePrefix");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_OutboxFileNamePrefix);
        }
        catch (Exception e)
        {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "OutboxFileExtension");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_OutboxFileExtension);
        }
        catch (Exception e)
        {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * The type has no attributes, so nothing is written.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes the same three elements as serializeElementBody, in the same order and with the same
     * error handling.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "Outbox");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_Outbox);
        }
        catch (Exception e)
        {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "OutboxFileNamePrefix");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_OutboxFileNamePrefix);
        }
        catch (Exception e)
        {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "OutboxFileExtension");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_OutboxFileExtension);
        }
        catch (Exception e)
        {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * No namespace URIs are declared, since every element uses the empty namespace.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface()
    {
        return (mmsServerDataTypeClass == null)? (mmsServerDataTypeClass = classForName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.servergenerated.MMSServerDataType")): mmsServerDataTypeClass;
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator()
    {
        // The static grammar is filled only once, but every call still wraps it in a new
        // REDocumentDeclaration.
        if (schemaFragment == null)
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError, an unchecked Error, so the lazy
     * Class lookups need no throws clause. The original message is kept, but the cause is not
     * attached.
     */
    static Class classForName(String className)
    {
        Class c;
        try
        {
            c = Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            NoClassDefFoundError ex = new NoClassDefFoundError(e.getMessage());
            throw ex;
        }
        return c;
    }


    public MMSServerDataTypeImpl()
    {
    }

    /**
     * Walks through states 0 to 9. An element start moves 0 to 1, 3 to 4 and 6 to 7; text moves 1
     * to 2, 4 to 5 and 7 to 8; the matching end tag moves 2 to 3, 5 to 6 and 8 to 9. For example,
     * reading <Outbox>a</Outbox> goes 0, then 1 at the start tag, 2 once "a" is stored in _Outbox,
     * and 3 at the end tag. State 9 means all three elements are read, and every later event is
     * handed back to the parent handler.
     */
    public static class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * Lets a caller resume partway through the sequence. The state is set after the delegated
         * constructor, so it overrides whatever that constructor leaves.
         */
        protected Unmarshaller(MMSServerDataTypeImpl o, UnmarshallingContext context, int startState)
        {
            this(o, context);
            state = startState;
        }

        /**
         * Returns the object being filled.
         */
        public Object owner()
        {
            return outer;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // Only the element expected in the current state is accepted. Any other element,
            // including the right element in the wrong state, goes to super.enterElement.
            switch (state)
            {
            case 0: // '\0'
                if (("Outbox" == ___local) && ("" == ___uri))
                {
                    // The element's attributes stay pushed while it is open. The popAttributes
                    // call in leaveElement undoes this when the matching end tag arrives.
                    context.pushAttributes(__atts, true);
                    state = 1;
                    return;
                }
                break;

            case 3: // '\003'
                if (("OutboxFileNamePrefix" == ___local) && ("" == ___uri))
                {
                    context.pushAttributes(__atts, true);
                    state = 4;
                    return;
                }
                break;

            case 9: // '\t'
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return;

            case 6: // '\006'
                if (("OutboxFileExtension" == ___local) && ("" == ___uri))
                {
                    context.pushAttributes(__atts, true);
                    state = 7;
                    return;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // An element with no text never triggers handleText, so the state stays at 1, 4 or 7
            // and its end tag falls through to super.leaveElement.
            switch (state)
            {
            case 2: // '\002'
                if (("Outbox" == ___local) && ("" == ___uri))
                {
                    context.popAttributes();
                    state = 3;
                    return;
                }
                break;

            case 5: // '\005'
                if (("OutboxFileNamePrefix" == ___local) && ("" == ___uri))
                {
                    context.popAttributes();
                    state = 6;
                    return;
                }
                break;

            case 9: // '\t'
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return;

            case 8: // '\b'
                if (("OutboxFileExtension" == ___local) && ("" == ___uri))
                {
                    context.popAttributes();
                    state = 9;
                    return;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Attributes are handled here only in state 9, where they go to the parent. In every
            // other state they reach the superclass.
            switch (state)
            {
            case 9: // '\t'
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state)
            {
            case 9: // '\t'
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try
            {
                // Text in any state other than 1, 4, 7 or 9 is dropped by the bare return below. A
                // RuntimeException raised while storing text goes to handleUnexpectedTextException
                // instead of escaping.
                switch (state)
                {
                case 1: // '\001'
                    // The numbered helpers do not follow element order: eatText1 fills _Outbox,
                    // eatText0 the prefix and eatText2 the extension.
                    eatText1(value);
                    state = 2;
                    return;

                case 4: // '\004'
                    eatText0(value);
                    state = 5;
                    return;

                case 9: // '\t'
                    revertToParentFromText(value);
                    return;

                case 7: // '\007'
                    eatText2(value);
                    state = 8;
                    return;
                }
                return;
            }
            catch (RuntimeException e)
            {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the raw text as the file-name prefix, without trimming or conversion.
         */
        private void eatText0(String value)
            throws SAXException
        {
            try
            {
                outer._OutboxFileNamePrefix = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the raw text of the first element, Outbox.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try
            {
                outer._Outbox = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the raw text of the last element, the file extension. After it the handler moves
         * to state 8 and waits for the closing tag.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try
            {
                outer._OutboxFileExtension = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * The instance being populated. It is fixed at construction and used in every state.
         */
        private final MMSServerDataTypeImpl outer;

        public Unmarshaller(MMSServerDataTypeImpl o, UnmarshallingContext context)
        {
            super(context, "----------");
            outer = o;
        }
    }

}
