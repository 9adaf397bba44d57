/*
 * Binds the ExternalLibrary type to Java. It holds four text fields with plain accessors.
 * serializeElementBody writes them out as child elements, and the nested Unmarshaller, created by
 * createUnmarshaller, fills them back from SAX events. Each step of the Unmarshaller stores an
 * element's text straight into the protected fields. Both directions use the fixed order Location,
 * ClassName, Type, Version, and the Unmarshaller only moves forward when the next element in that
 * order arrives.
 */
package com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl;

import com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.ExternalLibrary;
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
 * The ExternalLibrary type: the elements Location, ClassName, Type, Version, in this order, each holding text.
 */
public class ExternalLibraryImpl
    implements ExternalLibrary, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{
    /**
     * Each field holds one element's text exactly as read; the Unmarshaller assigns these directly
     * rather than through the setters.
     */
    protected String _Location;
    protected String _ClassName;
    protected String _Type;
    protected String _Version;
    /**
     * This class literal is evaluated during static initialization, so this class cannot
     * initialize without the JAXBVersion class of its own package.
     */
    public final static Class version = JAXBVersion.class;
    /**
     * Shared by all instances; createRawValidator builds it on its first call and reuses it
     * afterwards.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    public String getLocation() {
        return _Location;
    }

    public void setLocation(String value) {
        _Location = value;
    }

    public String getClassName() {
        return _ClassName;
    }

    public void setClassName(String value) {
        _ClassName = value;
    }

    public String getType() {
        return _Type;
    }

    public void setType(String value) {
        _Type = value;
    }

    public String getVersion() {
        return _Version;
    }

    public void setVersion(String value) {
        _Version = value;
    }

    /**
     * The new handler starts at state 0 and writes into this object, not into a fresh one.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ExternalLibraryImpl.Unmarshaller(this, context);
    }

    /**
     * Writes the four child elements in schema order. None has attributes or namespace
     * declarations, so both header phases are closed right after each start tag, before the text.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "Location");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Location);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ClassName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ClassName);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Type");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Type);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Version");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Version);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * The type has no attributes and declares no namespace URIs, so this method and serializeURIs
     * write nothing.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Used when the value is written in attribute position; it produces the same element body.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        serializeElementBody(context);
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return ExternalLibrary.class;
    }

    /**
     * Each call wraps the cached grammar in a new validator declaration, so validators are not
     * shared between callers.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * For the i-th element (from 0): state 3i before it, 3i+1 inside it, 3i+2 after its text;
     * state 12: all read.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * The object the events fill, also reported by owner().
         */
        private final ExternalLibraryImpl impl;

        public Unmarshaller(ExternalLibraryImpl impl, UnmarshallingContext context) {
            super(context, "-------------");
            this.impl = impl;
        }

        /**
         * Lets a caller resume a handler at a chosen state instead of 0.
         */
        protected Unmarshaller(ExternalLibraryImpl impl, UnmarshallingContext context, int startState) {
            this(impl, context);
            state = startState;
        }

        public Object owner() {
            return impl;
        }

        /**
         * Trace: <Location> in state 0 gives 1, its text is stored and gives 2, </Location> gives
         * 3. ClassName, Type and Version repeat this from states 3, 6 and 9, ending at 12.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // The == test compares references; string literals are interned, so a match
                    // needs the local name and URI to arrive interned as well.
                    if (("Location" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    if (("ClassName" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 4;
                        return ;
                    }
                    break;
                case  6 :
                    if (("Type" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 7;
                        return ;
                    }
                    break;
                case  9 :
                    if (("Version" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 10;
                        return ;
                    }
                    break;
                // Once Version is read the type is complete, so the next start tag belongs to the
                // parent and is handed back to it together with control.
                case  12 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // An element not expected in the current state, such as ClassName while still in state
            // 0, goes to the base class.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Only the end tag of the element whose text was just stored advances the state; for
            // example, state 5 needs </ClassName> to reach 6.
            switch (state) {
                case  2 :
                    if (("Location" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  5 :
                    if (("ClassName" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 6;
                        return ;
                    }
                    break;
                case  8 :
                    if (("Type" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 9;
                        return ;
                    }
                    break;
                case  11 :
                    if (("Version" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 12;
                        return ;
                    }
                    break;
                // An end tag seen after all four elements is the parent's own, so control returns
                // to the parent with it.
                case  12 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // The type has no attributes; one arriving in state 12 belongs to the parent.
            if (state == 12) {
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            if (state == 12) {
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                // Text is stored only in the states just inside an element (1, 4, 7, 10). Any
                // other state falls through the switch and leaves the text unused.
                switch (state) {
                    case  1 :
                        impl._Location = value;
                        state = 2;
                        return ;
                    case  4 :
                        impl._ClassName = value;
                        state = 5;
                        return ;
                    case  7 :
                        impl._Type = value;
                        state = 8;
                        return ;
                    case  10 :
                        impl._Version = value;
                        state = 11;
                        return ;
                    case  12 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                // A runtime exception raised while handling the text is reported through
                // handleUnexpectedTextException instead of escaping this method.
                handleUnexpectedTextException(value, e);
            }
        }
    }
}
