/*
 * Holds four string values for a process entry (id, name, parameters and a multi-instance value)
 * and moves them to and from XML. Serialization writes four child elements in the fixed order Id,
 * Name, Parameters, MultiInstance, each carrying one field as text. The nested Unmarshaller reads
 * the same sequence back through a numbered state machine. It stores each text event directly into
 * the owning object's fields, then hands control back to its parent handler once the last element
 * closes. Class objects and the schema grammar are loaded lazily and cached in static fields.
 */
package com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl;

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
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ProcessImpl implements com.nokia.phone.tool.ncf.environment.registry.productgenerated.Process, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Each field stays null until its setter runs or the matching text event arrives during
     * unmarshalling; the serializer passes it to text() unchanged.
     */
    protected String _Parameters;
    protected String _Name;
    protected String _Id;
    protected String _MultiInstance;
    /**
     * Resolved once during class initialization through loadClass; if jaxbVersionClass is already
     * set that value is reused, otherwise the lookup result is also stored there.
     */
    public final static Class version = (ProcessImpl.jaxbVersionClass == null) ? (ProcessImpl.jaxbVersionClass = loadClass("com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.JAXBVersion")) : ProcessImpl.jaxbVersionClass;
    /**
     * Filled by createRawValidator on first use, so every later validator shares one deserialized
     * grammar.
     */
    private static Grammar schemaFragment;
    static Class jaxbVersionClass;
    /**
     * Cache for the Process interface class, filled by whichever of PRIMARY_INTERFACE_CLASS or
     * getPrimaryInterface runs first.
     */
    static Class processClass;

    /**
     * Performs the same lazy lookup as getPrimaryInterface and shares processClass with it, so
     * either call fills the cache for the other.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (processClass == null) ? (processClass = loadClass("com.nokia.phone.tool.ncf.environment.registry.productgenerated.Process")) : processClass ;
    }

    public String getParameters() {
        return _Parameters;
    }

    public void setParameters(String value) {
        _Parameters = value;
    }

    public String getName() {
        return _Name;
    }

    public void setName(String value) {
        _Name = value;
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    public String getMultiInstance() {
        return _MultiInstance;
    }

    public void setMultiInstance(String value) {
        _MultiInstance = value;
    }

    /**
     * Each call builds a fresh handler that starts in state 0 and writes into this object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(this, context);
    }

    /**
     * Emits the child elements in the order Id, Name, Parameters, MultiInstance, which is the
     * order the Unmarshaller states expect; reordering here breaks reading the output back. Each
     * element follows the same sequence: start element, end of namespace declarations, end of
     * attributes, text, end element.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", ""); // NOI18N
        context.endNamespaceDecls();
        context.endAttributes();
        // A conversion failure is reported through Util instead of being thrown here, so the
        // remaining elements are still written.
        try {
            context.text(_Id);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Name"); // NOI18N
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Name);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Parameters"); // NOI18N
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Parameters);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "MultiInstance"); // NOI18N
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_MultiInstance);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * The type carries no attributes, so nothing is written here.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes the same four child elements, in the same order and with the same error handling, as
     * serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", ""); // NOI18N
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Id);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Name"); // NOI18N
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Name);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Parameters"); // NOI18N
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Parameters);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "MultiInstance"); // NOI18N
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_MultiInstance);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Left empty, so this object adds no namespace URIs of its own.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (processClass == null) ? (processClass = loadClass("com.nokia.phone.tool.ncf.environment.registry.productgenerated.Process")) : processClass ;
    }

    /**
     * Deserializes the grammar only on the first call. Every call then wraps the cached grammar in
     * a new document declaration, so each validator gets its own instance.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((
 "" 
            ));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an Error, so the lazy getters and the
     * static initializer declare no checked exception.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Tracks progress in the inherited state field. State 0 waits for the Id element; 1, 4, 7 and
     * 10 wait for text; 2, 5, 8 and 11 wait for a closing tag; 3, 6 and 9 wait for the next
     * opening tag; 12 means all four elements are done.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        private final ProcessImpl process;

        public Unmarshaller(ProcessImpl process, UnmarshallingContext context) {
            super(context, "-------------");
            this.process = process;
        }

        /**
         * Begins at a given state instead of 0, so reading can resume partway through; for
         * example, startState 3 expects the Name element next.
         */
        protected Unmarshaller(ProcessImpl process, UnmarshallingContext context, int startState) {
            this(process, context);
            this.state = startState;
        }

        public Object owner() {
            return process;
        }

        /**
         * Only the element expected by the current state advances it. For example, in state 3 an
         * opening Name element pushes its attributes and moves to 4, while any other element in
         * state 3 falls through to the superclass handler.
         */
        public void enterElement(String uri, String localName, String qName, Attributes atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    if (("" == localName)&&("" == uri)) {
                        // Attributes pushed here are popped in leaveElement, so each matched enter
                        // must be followed by its matching leave to keep the context's attribute
                        // stack balanced.
                        context.pushAttributes(atts, true);
                        state = 1;
                        return ;
                    }
                    break;
                case  12 :
                    // After the last element, any further event belongs to the parent, so both
                    // control and the event are handed back.
                    revertToParentFromEnterElement(uri, localName, qName, atts);
                    return ;
                case  3 :
                    if (("Name" == localName)&&("" == uri)) {
                        context.pushAttributes(atts, true);
                        state = 4;
                        return ;
                    }
                    break;
                case  6 :
                    if (("Parameters" == localName)&&("" == uri)) {
                        context.pushAttributes(atts, true);
                        state = 7;
                        return ;
                    }
                    break;
                case  9 :
                    if (("MultiInstance" == localName)&&("" == uri)) {
                        context.pushAttributes(atts, true);
                        state = 10;
                        return ;
                    }
                    break;
            }
            super.enterElement(uri, localName, qName, atts);
        }

        /**
         * Only the closing tag of the element currently open advances the state; for example,
         * state 5 with a closing Name moves to 6, ready for Parameters.
         */
        public void leaveElement(String uri, String localName, String qName)
            throws SAXException
        {
            switch (state) {
                case  2 :
                    if (("" == localName)&&("" == uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  12 :
                    revertToParentFromLeaveElement(uri, localName, qName);
                    return ;
                case  5 :
                    if (("Name" == localName)&&("" == uri)) {
                        context.popAttributes();
                        state = 6;
                        return ;
                    }
                    break;
                case  8 :
                    if (("Parameters" == localName)&&("" == uri)) {
                        context.popAttributes();
                        state = 9;
                        return ;
                    }
                    break;
                case  11 :
                    if (("MultiInstance" == localName)&&("" == uri)) {
                        context.popAttributes();
                        state = 12;
                        return ;
                    }
                    break;
            }
            super.leaveElement(uri, localName, qName);
        }

        /**
         * Attributes are matched in no state. In state 12 they are forwarded to the parent; in
         * every other state they go to the superclass.
         */
        public void enterAttribute(String uri, String localName, String qName)
            throws SAXException
        {
            switch (state) {
                case  12 :
                    revertToParentFromEnterAttribute(uri, localName, qName);
                    return ;
            }
            super.enterAttribute(uri, localName, qName);
        }

        /**
         * Mirrors enterAttribute: state 12 hands the event to the parent, and every other state
         * defers to the superclass.
         */
        public void leaveAttribute(String uri, String localName, String qName)
            throws SAXException
        {
            switch (state) {
                case  12 :
                    revertToParentFromLeaveAttribute(uri, localName, qName);
                    return ;
            }
            super.leaveAttribute(uri, localName, qName);
        }

        /**
         * Text is consumed only in states 1, 4, 7 and 10, and each of these advances the state by
         * one. In the other states except 12, the switch matches nothing and the text is dropped
         * without reaching the superclass.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  12 :
                        revertToParentFromText(value);
                        return ;
                    case  1 :
                        eatId(value);
                        state = 2;
                        return ;
                    case  4 :
                        eatName(value);
                        state = 5;
                        return ;
                    case  7 :
                        eatParameters(value);
                        state = 8;
                        return ;
                    case  10 :
                        eatMultiInstance(value);
                        state = 11;
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the raw text with no conversion; the catch sends any failure to
         * handleParseConversionException.
         */
        private void eatId(String value)
            throws SAXException
        {
            try {
                process._Id = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same direct store as eatId, reached from state 4 after the Name element opens.
         */
        private void eatName(String value)
            throws SAXException
        {
            try {
                process._Name = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the text unchanged and is reached from state 10, the last text step before state
         * 11.
         */
        private void eatMultiInstance(String value)
            throws SAXException
        {
            try {
                process._MultiInstance = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same direct store, reached from state 7 while the Parameters element is open.
         */
        private void eatParameters(String value)
            throws SAXException
        {
            try {
                process._Parameters = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
