/*
 * Maps a registry entry with two string properties, a class name and a name, to and from XML.
 * Serialization writes a ClassName child element and then a Name child element, each holding the
 * text of the matching field, with no attributes or namespace URIs. Unmarshalling goes through the
 * nested Unmarshaller, a state machine driven by SAX-style callbacks. It expects the ClassName
 * element and its text, then the Name element and its text, and writes straight into the owning
 * object's fields. Validation builds a verifier from a grammar that is cached in a static field.
 */
package com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl;

import com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.Registry;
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
 * Both protected fields are written directly by the nested Unmarshaller as well as through the
 * setters.
 */
public class RegistryImpl
    implements Registry, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Holds the Name element's text, and stays null until it is set or unmarshalled.
     */
    protected String _Name;
    protected String _ClassName;
    public final static Class version = (com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl.JAXBVersion.class);
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.Registry.class);
    }

    public String getName() {
        return _Name;
    }

    /**
     * Sets the value of the _Name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        _Name = value;
    }

    public String getClassName() {
        return _ClassName;
    }

    /**
     * Sets the value of the _ClassName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClassName(String value) {
        _ClassName = value;
    }

    /**
     * Each call returns a new handler bound to this object, so text parsed by that handler lands
     * in this instance's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new RegistryImpl.Unmarshaller(this, context);
    }

    /**
     * ClassName is written before Name, the same order the Unmarshaller demands, so reversing it
     * would produce XML this class cannot read back.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "ClassName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            // A conversion failure is passed to Util rather than thrown, and the element is still
            // closed afterwards so the start and end tags stay balanced.
            context.text(_ClassName);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Name");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Name);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Nothing is written because both properties are stored as child elements.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Emits the same two elements as serializeElementBody, in the same order.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "ClassName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ClassName);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Name");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Name);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.Registry.class);
    }

    /**
     * The grammar is built on the first call and kept in the static field for reuse, while each
     * call still returns a new declaration wrapping it.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Consumes the parse events for one Registry element body and fills the fields of its target
     * object.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        private final RegistryImpl registryImpl;

        public Unmarshaller(RegistryImpl target, UnmarshallingContext context) {
            super(context, "-------");
            registryImpl = target;
        }

        /**
         * Lets a caller resume at a given state instead of the default one, for example state 3 to
         * start at the Name element once ClassName is done.
         */
        protected Unmarshaller(RegistryImpl target, UnmarshallingContext context, int startState) {
            this(target, context);
            state = startState;
        }

        public Object owner() {
            return registryImpl;
        }

        /**
         * In state 0 a ClassName start moves to state 1, and in state 3 a Name start moves to
         * state 4. The attributes of the opened element are pushed so they stay tracked until its
         * end tag. Any other element or state falls through to the superclass.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // The loop body runs once, since each path either returns or breaks, so unmatched
            // events reach the super call below.
            do {
                switch (state) {
                    case  0 :
                        if (("ClassName" == ___local)&&(("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return ;
                        }
                        break;
                    case  3 :
                        if (("Name" == ___local)&&(("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 4;
                            return ;
                        }
                        break;
                    case  6 :
                        // State 6 means both children have been read, so the event belongs to the
                        // enclosing handler and is handed back.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                break;
            } while (true);
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Closing ClassName in state 2 moves to state 3, and closing Name in state 5 moves to
         * state 6. Each pops the attributes pushed at the matching start tag, keeping push and pop
         * paired.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    case  2 :
                        if (("ClassName" == ___local)&&(("" == ___uri))) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  5 :
                        if (("Name" == ___local)&&(("" == ___uri))) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                break;
            } while (true);
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * No attributes are expected, so outside state 6 every attribute event goes to the
         * superclass.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  6 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  6 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in state 1 becomes the class name and moves to state 2, and text in state 4 becomes
         * the name and moves to state 5. For example, ClassName x followed by Name y walks states
         * 0 through 6 and leaves x and y in the fields. Text in any other state exits the loop
         * with no effect.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                do {
                    switch (state) {
                        case  1 :
                            setClassNameFromText(value);
                            state = 2;
                            return ;
                        case  4 :
                            setNameFromText(value);
                            state = 5;
                            return ;
                        case  6 :
                            revertToParentFromText(value);
                            return ;
                    }
                    break;
                } while (true);
            } catch (RuntimeException e) {
                // Any RuntimeException raised by a setter or by the hand-back to the parent is
                // reported here instead of being thrown to the parser.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the raw text without any conversion, and any failure goes to
         * handleParseConversionException.
         */
        private void setClassNameFromText(String value)
            throws SAXException
        {
            try {
                registryImpl._ClassName = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Works the same way for the Name element, storing its text unchanged in the target's name
         * field.
         */
        private void setNameFromText(String value)
            throws SAXException
        {
            try {
                registryImpl._Name = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
