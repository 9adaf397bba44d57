/*
 * Holds three string settings (an inbox, a file-name prefix and a file extension) and converts
 * them to and from XML through the JAXB runtime interfaces it implements. Serialization writes the
 * values as child elements Inbox, InboxFileNamePrefix and InboxFileExtension in that fixed order.
 * The nested Unmarshaller accepts them only in that same order and writes each text value straight
 * into the outer object's fields. Class objects for the primary interface and the version class
 * are loaded by name on first use and cached in static fields. A validator grammar is deserialized
 * once and then reused.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.handlergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.handlergenerated.MMSHandlerDataType;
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

public class MMSHandlerDataTypeImpl
    implements MMSHandlerDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Assigned in the static initializer to the JAXBVersion class, loaded by name; if that class
     * cannot be found, initializing this class fails with NoClassDefFoundError.
     */
    public static final Class version;
    /**
     * Filled on the first createRawValidator call and then shared by every instance.
     */
    private static Grammar schemaFragment;
    /**
     * These fields are protected because the nested Unmarshaller assigns them directly; each stays
     * null until a setter or unmarshalling sets it.
     */
    protected String _InboxFileExtension;
    protected String _Inbox;
    protected String _InboxFileNamePrefix;

    /**
     * Uses the same lazy lookup as getPrimaryInterface and shares the mmsHandlerDataTypeClass
     * cache with it, so whichever runs first does the loading.
     */
    private static final Class PRIMARY_INTERFACE_CLASS()
    {
        return mmsHandlerDataTypeClass == null ? (mmsHandlerDataTypeClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.handlergenerated.MMSHandlerDataType")) : mmsHandlerDataTypeClass;
    }

    public String getInboxFileExtension()
    {
        return _InboxFileExtension;
    }

    /**
     * Stores the reference as given, with no check; null is accepted and reaches serialization
     * unchanged.
     */
    public void setInboxFileExtension(String _value)
    {
        _InboxFileExtension = _value;
    }

    public String getInbox()
    {
        return _Inbox;
    }

    public void setInbox(String _value)
    {
        _Inbox = _value;
    }

    public String getInboxFileNamePrefix()
    {
        return _InboxFileNamePrefix;
    }

    public void setInboxFileNamePrefix(String _value)
    {
        _InboxFileNamePrefix = _value;
    }

    /**
     * The handler is bound to this instance, so text parsed through it lands in this object's
     * fields rather than in a new object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
    {
        return new Unmarshaller(this, context);
    }

    /**
     * The element order here must match the state order in the Unmarshaller, or a round trip would
     * fail to parse. For each element, the call sequence startElement, endNamespaceDecls,
     * endAttributes, text, endElement follows the serializer's protocol.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "Inbox");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            // A failure converting the value to text is passed to
            // Util.handlePrintConversionException instead of propagating, and the element is still
            // closed afterwards.
            context.text(_Inbox);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "InboxFileNamePrefix");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_InboxFileNamePrefix);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "InboxFileExtension");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_InboxFileExtension);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Empty because this type has no XML attributes; all three values are written as child
     * elements.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Emits the same three elements, in the same order, as serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "Inbox");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_Inbox);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "InboxFileNamePrefix");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_InboxFileNamePrefix);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "InboxFileExtension");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_InboxFileExtension);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Empty: all three elements are written with an empty namespace URI, so there are no URIs to
     * declare.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface()
    {
        return mmsHandlerDataTypeClass == null ? (mmsHandlerDataTypeClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.handlergenerated.MMSHandlerDataType")) : mmsHandlerDataTypeClass;
    }

    /**
     * The fragment is deserialized only while the cache is null. Every call still wraps the cached
     * Grammar in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator()
    {
        if (schemaFragment == null)
            schemaFragment = SchemaDeserializer.deserialize("");
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError with the same message, so
     * the static initializer and the lazy getters need no checked-exception handling.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Runs once when the class loads; the loaded class is stored both in the jaxbVersionClass
     * cache and in version.
     */
    static 
    {
        version = MMSHandlerDataTypeImpl.jaxbVersionClass == null ? (MMSHandlerDataTypeImpl.jaxbVersionClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.handlergenerated.impl.JAXBVersion")) : MMSHandlerDataTypeImpl.jaxbVersionClass;
    }

    /**
     * Static fields start as null, which is what triggers the first load in each lazy lookup.
     */
    static Class jaxbVersionClass;
    static Class mmsHandlerDataTypeClass;

    // States 0-9 walk through the Inbox, InboxFileNamePrefix and InboxFileExtension children in order.
    public static class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * The object being filled: the eatText methods write into it, and owner() returns it.
         */
        private final MMSHandlerDataTypeImpl outer;

        public Object owner()
        {
            return outer;
        }

        /**
         * Only states 0, 3 and 6 accept a start tag, each expecting one specific element with an
         * empty URI. For example, in state 3 an InboxFileNamePrefix tag pushes its attributes and
         * moves to state 4. A wrong element, or any start tag in another state, goes to the
         * superclass. In state 9 the event is handed back to the parent handler.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state)
            {
                case 9:
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;

                case 6:
                    if ("InboxFileExtension" == ___local && "" == ___uri)
                    {
                        // Attributes pushed here are popped when the matching end tag arrives in
                        // leaveElement, keeping the context's attribute stack balanced.
                        context.pushAttributes(__atts, true);
                        state = 7;
                        return;
                    }
                    break;

                case 3:
                    if ("InboxFileNamePrefix" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 4;
                        return;
                    }
                    break;

                case 0:
                    if ("Inbox" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return;
                    }
                    break;

                default:
                    break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * End tags are accepted in states 2, 5 and 8, after the matching text has been read. Each
         * pops the attributes pushed on entry and advances the state: 2 to 3, 5 to 6 and 8 to 9.
         * In state 9 the end tag belongs to an enclosing element and is returned to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state)
            {
                case 9:
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;

                case 8:
                    if ("InboxFileExtension" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 9;
                        return;
                    }
                    break;

                case 5:
                    if ("InboxFileNamePrefix" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 6;
                        return;
                    }
                    break;

                case 2:
                    if ("Inbox" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 3;
                        return;
                    }
                    break;

                default:
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Only state 9 is handled here, by giving control back to the parent; in every other state
         * the attribute goes to the superclass.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state)
            {
                case 9:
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
                case 9:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in states 1, 4 and 7 is stored and moves the state on by one; for example, state 4
         * stores the prefix and becomes 5. Text in other states is ignored, except that in state 9
         * it is first handed to the parent. A RuntimeException thrown here is reported through
         * handleUnexpectedTextException.
         */
        public void handleText(String value)
            throws SAXException
        {
            try
            {
                switch (state)
                {
                    case 9:
                        revertToParentFromText(value);
                        // fall through

                    default:
                        break;

                    case 7:
                        eatText2(value);
                        state = 8;
                        break;

                    case 4:
                        eatText0(value);
                        state = 5;
                        break;

                    case 1:
                        eatText1(value);
                        state = 2;
                        break;
                }
            }
            catch (RuntimeException e)
            {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * The numbering does not follow document order: eatText0 stores the prefix, eatText1 the
         * inbox and eatText2 the extension. Each stores the text exactly as received, with no
         * trimming or conversion.
         */
        private void eatText0(String value)
            throws SAXException
        {
            try
            {
                outer._InboxFileNamePrefix = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        private void eatText1(String value)
            throws SAXException
        {
            try
            {
                outer._Inbox = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try
            {
                outer._InboxFileExtension = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Lets a caller resume at a chosen state. A value outside 0 to 9 matches no case, so every
         * element event would go to the superclass and all text would be ignored.
         */
        protected Unmarshaller(MMSHandlerDataTypeImpl outer, UnmarshallingContext context, int startState)
        {
            this(outer, context);
            state = startState;
        }

        /**
         * The outer reference is final, so one handler always fills the same object.
         */
        public Unmarshaller(MMSHandlerDataTypeImpl outer, UnmarshallingContext context)
        {
            super(context, "----------");
            this.outer = outer;
        }
    }
}
