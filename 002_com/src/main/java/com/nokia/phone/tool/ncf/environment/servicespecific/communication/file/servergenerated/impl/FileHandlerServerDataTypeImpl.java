/*
 * Holds three strings naming an outbox, an outbox file name prefix and an outbox file extension,
 * and converts them to and from XML. Serialization writes them as three child elements in the
 * order Outbox, OutboxFileNamePrefix, OutboxFileExtension, each in the empty namespace. The nested
 * Unmarshaller reads that same sequence back through a ten-state machine. It writes each element's
 * text straight into the outer object's fields and, once the last element closes, hands further
 * events to its parent handler. Validation builds a verifier from a grammar that is loaded once
 * and shared by all instances.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.impl;

public class FileHandlerServerDataTypeImpl implements com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.FileHandlerServerDataType, com.sun.xml.bind.JAXBObject, com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject, com.nokia.phone.tool.ncf.util.runtime.XMLSerializable, com.nokia.phone.tool.ncf.util.runtime.ValidatableObject
{

    /**
     * Plain strings with no conversion applied in either direction; each stays null until a setter
     * or the Unmarshaller assigns it.
     */
    protected String _OutboxFileExtension;
    protected String _OutboxFileNamePrefix;
    protected String _Outbox;

    /**
     * Links this class to the class that holds the binding version string.
     */
    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.impl.JAXBVersion.class);

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.FileHandlerServerDataType.class;
    }

    public java.lang.String getOutboxFileExtension() {
        return _OutboxFileExtension;
    }

    public void setOutboxFileExtension(java.lang.String value) {
        _OutboxFileExtension = value;
    }

    public java.lang.String getOutboxFileNamePrefix() {
        return _OutboxFileNamePrefix;
    }

    public void setOutboxFileNamePrefix(java.lang.String value) {
        _OutboxFileNamePrefix = value;
    }

    public java.lang.String getOutbox() {
        return _Outbox;
    }

    public void setOutbox(java.lang.String value) {
        _Outbox = value;
    }

    public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
        return new Unmarshaller(this, context);
    }

    /**
     * Writes the three values as child elements in the fixed order Outbox, OutboxFileNamePrefix,
     * OutboxFileExtension, which is the order the Unmarshaller requires when reading. Each element
     * is opened, closed for namespace declarations and attributes, given its text, then ended. A
     * failure while writing text goes to Util.handlePrintConversionException instead of leaving
     * the method, so endElement still runs and the element stays balanced.
     */
    public void serializeElementBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "Outbox");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Outbox);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "OutboxFileNamePrefix");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_OutboxFileNamePrefix);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "OutboxFileExtension");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_OutboxFileExtension);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * No attributes are written because all three values travel as child elements.
     */
    public void serializeAttributes(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Emits the same three elements, in the same order, as serializeElementBody.
     */
    public void serializeAttributeBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "Outbox");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Outbox);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "OutboxFileNamePrefix");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_OutboxFileNamePrefix);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "OutboxFileExtension");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_OutboxFileExtension);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Nothing is declared here because every element written uses the empty namespace URI.
     */
    public void serializeURIs(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.FileHandlerServerDataType.class;
    }

    /**
     * Shared by all instances; it is loaded on the first createRawValidator call and reused
     * afterwards.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Each call wraps the cached grammar in a new declaration, so verifier state is not carried
     * from one call to the next.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Rebuilds the outer object from SAX-style callbacks. Outbox moves the state from 0 to 1 on
     * its start tag, to 2 on its text and to 3 on its end tag. OutboxFileNamePrefix then does the
     * same for states 3 to 6, and OutboxFileExtension for states 6 to 9. Any event that does not
     * match the current state goes to the superclass handler.
     */
    public static class Unmarshaller
        extends com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * The object being filled; owner() returns it, and the eatText methods write its fields
         * directly without calling the setters.
         */
        private final FileHandlerServerDataTypeImpl outer;

        public Unmarshaller(FileHandlerServerDataTypeImpl outer, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
            super(context, "----------");
            this.outer = outer;
        }

        /**
         * Lets a caller resume mid-sequence: for example, startState 3 expects
         * OutboxFileNamePrefix next and leaves Outbox untouched.
         */
        protected Unmarshaller(FileHandlerServerDataTypeImpl outer, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context, int startState) {
            this(outer, context);
            state = startState;
        }

        public Object owner() {
            return ((Object) outer );
        }

        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            // State 9 means all three elements have been read, so this element belongs to the
            // enclosing content and is handed back to the parent handler.
            switch (state) {
              case 9:
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return ;
              case 0:
                // Names are compared with ==, which matches only when the caller passes the
                // interned instances that string literals share. Attributes are pushed here so the
                // matching leaveElement can pop them and keep the context stack balanced.
                if ((((___local == "Outbox")&&("" == ___uri))||((___local == "Outbox")&&("" == ___uri)))) {
                    context.pushAttributes(__atts, true);
                    state = 1;
                    return ;
                }
                break;
              case 3:
                if ((((___local == "OutboxFileNamePrefix")&&("" == ___uri))||((___local == "OutboxFileNamePrefix")&&("" == ___uri)))) {
                    context.pushAttributes(__atts, true);
                    state = 4;
                    return ;
                }
                break;
              case 6:
                if ((((___local == "OutboxFileExtension")&&("" == ___uri))||((___local == "OutboxFileExtension")&&("" == ___uri)))) {
                    context.pushAttributes(__atts, true);
                    state = 7;
                    return ;
                }
                break;
            }
            // Reached for any element out of sequence; for example, OutboxFileExtension arriving
            // in state 0 falls through to here.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
              case 9:
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return ;
              case 5:
                if ((((___local == "OutboxFileNamePrefix")&&("" == ___uri))||((___local == "OutboxFileNamePrefix")&&("" == ___uri)))) {
                    context.popAttributes();
                    state = 6;
                    return ;
                }
                break;
              case 8:
                if ((((___local == "OutboxFileExtension")&&("" == ___uri))||((___local == "OutboxFileExtension")&&("" == ___uri)))) {
                    context.popAttributes();
                    state = 9;
                    return ;
                }
                break;
              case 2:
                if ((((___local == "Outbox")&&("" == ___uri))||((___local == "Outbox")&&("" == ___uri)))) {
                    context.popAttributes();
                    state = 3;
                    return ;
                }
                break;
            }
            // If no text event arrives between a start tag and its end tag, the state stays at 1,
            // 4 or 7. None of these states has a case above, so the end tag goes to the
            // superclass.
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            // Only state 9 forwards attribute events to the parent; in every other state the
            // superclass receives them.
            switch (state) {
              case 9:
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
              case 9:
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value) throws org.xml.sax.SAXException {
            try
            {
                // Each text event stores one value and moves past its text state. Text arriving in
                // a state with no case here, such as 0 or 3, changes nothing.
                switch (state) {
                  case 9:
                    revertToParentFromText(value);
                    return ;
                  case 1:
                    eatText0(value);
                    state = 2;
                    return ;
                  case 4:
                    eatText1(value);
                    state = 5;
                    return ;
                  case 7:
                    eatText2(value);
                    state = 8;
                    // Using break here instead of return has the same effect, because nothing
                    // follows the switch.
                    break;
                }
            } catch (RuntimeException e) {
                // Catches runtime failures from the parent hand-off or from conversion handling;
                // when one occurs, the state assignment in that case does not run.
                handleUnexpectedTextException(value, e);
            }
        }

        private void eatText0(String value)
            throws org.xml.sax.SAXException
        {
            // Stores the Outbox text exactly as received, with no trimming or parsing; any
            // exception goes to handleParseConversionException.
            try {
                outer._Outbox = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText1(String value)
            throws org.xml.sax.SAXException
        {
            // Stores the prefix text unchanged, handled the same way as eatText0.
            try {
                outer._OutboxFileNamePrefix = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws org.xml.sax.SAXException
        {
            // Stores the extension text unchanged; this is the last of the three values read
            // before state 9.
            try {
                outer._OutboxFileExtension = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
