/*
 * Holds four string values (Location, Type, Version and ClassName) and converts them between XML
 * and object form. Serializing writes each value as an unqualified child element, always in the
 * order Location, Type, Version, ClassName. The nested Unmarshaller is a state machine that
 * accepts those same children in that same order and writes their text straight into the outer
 * object's fields without calling the setters. Validation lazily builds an MSV grammar into a
 * static field and wraps it in a fresh declaration on each request.
 */
package com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl;

import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.Util;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The four string fields stay null until a setter runs or the Unmarshaller fills them, and the
 * serialize methods read them directly.
 */
public class ExternalLibrariesImpl implements com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.ExternalLibraries, com.sun.xml.bind.JAXBObject, com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject, com.nokia.phone.tool.ncf.util.runtime.XMLSerializable, com.nokia.phone.tool.ncf.util.runtime.ValidatableObject
{

    /**
     * Read by both element-writing methods and written either by setType or by the Unmarshaller's
     * eatText2.
     */
    protected String _Type;
    protected String _Version;
    protected String _ClassName;
    protected String _Location;
    /**
     * A public class constant pointing at JAXBVersion; nothing in this class reads it.
     */
    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl.JAXBVersion.class);

    /**
     * Starts null and is assigned on the first createRawValidator call, after which every instance
     * reuses it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the same interface class as getPrimaryInterface; it is not called anywhere in this
     * class.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.ExternalLibraries.class);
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

    public String getClassName() {
        return _ClassName;
    }

    public void setClassName(String value) {
        _ClassName = value;
    }

    public String getLocation() {
        return _Location;
    }

    public void setLocation(String value) {
        _Location = value;
    }

    /**
     * Each call builds a new handler bound to this instance, so text parsed by that handler lands
     * in this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ExternalLibrariesImpl.Unmarshaller(this, context);
    }

    /**
     * The element order here must match the Unmarshaller's state order (Location, Type, Version,
     * ClassName); reordering one without the other breaks round trips. If converting a field's
     * value throws, the exception goes to Util.handlePrintConversionException instead of
     * propagating straight out of this method.
     */
    public void serializeElementBody(XMLSerializer context)
            throws SAXException
    {
        // The empty namespace URI makes the element unqualified, which matches the "" == ___uri
        // checks in the Unmarshaller.
        context.startElement("", "Location");
        // No namespace declarations or attributes are added, so both phases are closed at once
        // before the text content is written.
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._Location);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Type");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._Type);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Version");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._Version);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ClassName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._ClassName);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Empty because this type carries no XML attributes; all four values are written as child
     * elements.
     */
    public void serializeAttributes(XMLSerializer context)
            throws SAXException
    {
    }

    /**
     * Writes the same four child elements, in the same order and with the same conversion
     * handling, as serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer context)
            throws SAXException
    {
        context.startElement("", "Location");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._Location);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Type");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._Type);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Version");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._Version);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ClassName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._ClassName);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Empty because every element is written with the empty namespace URI, so there are no URIs to
     * declare.
     */
    public void serializeURIs(XMLSerializer context)
            throws SAXException
    {
    }

    /**
     * Returns the interface type rather than this implementation class.
     */
    public Class getPrimaryInterface() {
        return (com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.ExternalLibraries.class);
    }

    /**
     * The cached grammar is shared, but each call returns a new REDocumentDeclaration around it.
     */
    public DocumentDeclaration createRawValidator() {
        // the schema fragment is built once and shared by all instances
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States come in groups of three for each child: waiting for the start tag, for its text, and
     * for its end tag. Location uses 0–2, Type 3–5, Version 6–8 and ClassName 9–11. For example,
     * reading <Location>lib</Location> moves from 0 to 1 to 2 to 3 and sets _Location to "lib".
     */
    public static class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * The object being filled; the eatText methods assign to its protected fields directly.
         */
        private final ExternalLibrariesImpl outer;

        public Unmarshaller(ExternalLibrariesImpl o, UnmarshallingContext context) {
            super(context, "-------------");
            outer = o;
        }

        /**
         * Builds the handler normally, then overwrites state so parsing resumes at startState
         * instead of at the start.
         */
        protected Unmarshaller(ExternalLibrariesImpl o, UnmarshallingContext context, int startState) {
            this(o, context);
            this.state = startState;
        }

        /**
         * Reports the object this handler fills.
         */
        public Object owner() {
            return outer;
        }

        // States run Location, Type, Version, ClassName in order; 12 is the final state.
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
        {
            // A start tag that does not match the one expected in the current state, or that
            // arrives in a state waiting for text or an end tag, falls through to
            // super.enterElement.
            switch (state) {
                case  0 :
                    if (("Location" == ___local)&&("" == ___uri)) {
                        // Pushes the child's attributes; the matching popAttributes in
                        // leaveElement keeps the push and pop calls balanced.
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    if (("Type" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 4;
                        return ;
                    }
                    break;
                case  6 :
                    if (("Version" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 7;
                        return ;
                    }
                    break;
                case  9 :
                    if (("ClassName" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 10;
                        return ;
                    }
                    break;
                // In state 12 all four children have been read, so any further start tag belongs
                // to an enclosing element and control is handed back to the parent handler.
                case  12 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                default:
                    break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
        {
            // An end tag is accepted only in the state that follows its text, so state 2 closes
            // Location and moves on to 3, where a Type start tag is expected.
            switch (state) {
                case  2 :
                    if (("Location" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  5 :
                    if (("Type" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 6;
                        return ;
                    }
                    break;
                case  8 :
                    if (("Version" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 9;
                        return ;
                    }
                    break;
                case  11 :
                    if (("ClassName" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 12;
                        return ;
                    }
                    break;
                case  12 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                default:
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
        {
            // No attributes are expected at any point. Only in state 12 does the event go back to
            // the parent; in every other state the base class handles it.
            switch (state) {
                case  12 :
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
            switch (state) {
                case  12 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        public void handleText(String value)
                throws SAXException
        {
            try {
                // Text in states 1, 4, 7 and 10 is stored and the state advances by one. In any
                // other state except 12, the text is ignored by this method.
                switch (state) {
                    // The eatText numbers do not follow state order: Location uses eatText1, Type
                    // eatText2, Version eatText0 and ClassName eatText3.
                    case  1 :
                        eatText1(value);
                        state = 2;
                        return ;
                    case  4 :
                        eatText2(value);
                        state = 5;
                        return ;
                    case  7 :
                        eatText0(value);
                        state = 8;
                        return ;
                    case  10 :
                        eatText3(value);
                        state = 11;
                        return ;
                    case  12 :
                        revertToParentFromText(value);
                        return ;
                    default:
                        break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * The value is stored exactly as given, with no trimming or conversion, so any exception
         * routed to handleParseConversionException can only come from the assignment itself.
         */
        private void eatText0(String value)
                throws SAXException
        {
            try {
                outer._Version = value;
            } catch (Exception e) {
                super.handleParseConversionException(e);
            }
        }

        /**
         * Stores the Location text; reached from state 1.
         */
        private void eatText1(String value)
                throws SAXException
        {
            try {
                outer._Location = value;
            } catch (Exception e) {
                super.handleParseConversionException(e);
            }
        }

        /**
         * Stores the Type text; reached from state 4.
         */
        private void eatText2(String value)
                throws SAXException
        {
            try {
                outer._Type = value;
            } catch (Exception e) {
                super.handleParseConversionException(e);
            }
        }

        /**
         * Stores the ClassName text; reached from state 10, the last value before the final state
         * 12.
         */
        private void eatText3(String value)
                throws SAXException
        {
            try {
                outer._ClassName = value;
            } catch (Exception e) {
                super.handleParseConversionException(e);
            }
        }

    }

}
