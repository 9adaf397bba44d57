/*
 * Maps a root element named CLIServerData, with no namespace, onto a CLIServerDataTypeImpl object
 * and back. Writing goes through serializeElementBody, which wraps whatever the parent type writes
 * in that element. Reading goes through the nested Unmarshaller, a state machine that matches the
 * opening tag, hands the element's content to the parent type's own Unmarshaller, and then matches
 * the closing tag. Both directions and the two name getters use the same name and the empty
 * namespace, so a change to one must be made in all of them.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.impl;

public class CLIServerDataImpl
	extends com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.impl.CLIServerDataTypeImpl
	implements com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.CLIServerData, com.sun.xml.bind.JAXBObject, com.sun.xml.bind.RIElement, com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject, com.nokia.phone.tool.ncf.util.runtime.XMLSerializable, com.nokia.phone.tool.ncf.util.runtime.ValidatableObject
{

    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.impl.JAXBVersion.class);
    /**
     * Built on the first createRawValidator call, then reused by every later call and every
     * instance of this class.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.CLIServerData.class);

    /**
     * Together with ____jaxb_ri____getLocalName, this gives the element name that the serializer
     * writes and the unmarshaller matches: local name CLIServerData in the empty namespace.
     */
    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "CLIServerData";
    }

    public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
        return new CLIServerDataImpl.Unmarshaller(this, context);
    }

    /**
     * Emits calls in the order the serializer expects: start tag, namespace declarations, end of
     * declarations, attributes, end of attributes, content, end tag. It calls the superclass
     * methods because this class overrides serializeURIs and serializeAttributes with empty
     * bodies. CLIServerDataTypeImpl's bodies are also empty, so the result is an empty
     * CLIServerData element.
     */
    public void serializeElementBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "CLIServerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Left empty so that this element's attributes are written only inside serializeElementBody,
     * after startElement, and not by a caller.
     */
    public void serializeAttributes(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Runs the same sequence as serializeElementBody, so this also writes a whole CLIServerData
     * element.
     */
    public void serializeAttributeBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "CLIServerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    public void serializeURIs(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return PRIMARY_INTERFACE_CLASS;
    }

    /**
     * The grammar is deserialized once and cached in the static field. Each call still returns a
     * new declaration over that shared grammar.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * State 0 waits for the opening tag, 1 is inside it before any content, 2 waits for the
     * closing tag, and 3 has finished and returns any further event to the parent handler. Trace
     * for <CLIServerData/>: enterElement moves 0 to 1. leaveElement in state 1 spawns a
     * CLIServerDataTypeImpl.Unmarshaller with 2, and that child, in its state 0, reverts on the
     * event. leaveElement in state 2 then matches the name, pops the attributes and sets 3.
     */
    public static class Unmarshaller
        extends com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl
    {

        private final CLIServerDataImpl outer;

        public Unmarshaller(CLIServerDataImpl outer, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
            super(context, "----");
            this.outer = outer;
        }

        /**
         * Lets a caller start the machine at a given state instead of 0.
         */
        protected Unmarshaller(CLIServerDataImpl outer, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context, int startState) {
            this(outer, context);
            state = startState;
        }

        public java.lang.Object owner() {
            return outer;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes ___atts)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  0 :
                    // Compares with ==, so a match needs the very String instances of these
                    // literals, such as interned names. Equal but distinct strings fall through to
                    // super.enterElement.
                    if (("CLIServerData" == ___local)&&("" == ___uri)) {
                        // Stays pushed until the matching popAttributes when the closing tag is
                        // seen in state 2.
                        context.pushAttributes(___atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, ___atts);
                    return ;
                case  1 :
                    // The 2 passed here is the only way this class reaches state 2, since no line
                    // in it assigns 2 directly. Every event kind in state 1 starts the content
                    // handler the same way, so content that begins with text, an attribute or a
                    // closing tag is covered too.
                    spawnHandlerFromEnterElement(new com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.impl.CLIServerDataTypeImpl.Unmarshaller(outer, context), 2, ___uri, ___local, ___qname, ___atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, ___atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                case  1 :
                    spawnHandlerFromLeaveElement(new com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.impl.CLIServerDataTypeImpl.Unmarshaller(outer, context), 2, ___uri, ___local, ___qname);
                    return ;
                case  2 :
                    // Uses the same identity test as the opening tag, and the pop balances the
                    // push made in state 0.
                    if (("CLIServerData" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  1 :
                    spawnHandlerFromEnterAttribute(new com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.impl.CLIServerDataTypeImpl.Unmarshaller(outer, context), 2, ___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                case  1 :
                    spawnHandlerFromLeaveAttribute(new com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.impl.CLIServerDataTypeImpl.Unmarshaller(outer, context), 2, ___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            // Text in states 0 and 2 falls out of the switch without any call. A RuntimeException
            // thrown while handling text is passed to handleUnexpectedTextException instead of
            // propagating.
            try {
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                    case  1 :
                        spawnHandlerFromText(new com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.impl.CLIServerDataTypeImpl.Unmarshaller(outer, context), 2, value);
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
