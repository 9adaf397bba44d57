/*
 * Represents the CLIServerData content type, which in the shown code carries no fields: every
 * serialize method writes nothing, and its Unmarshaller returns control to its parent on the first
 * event it receives. CLIServerDataImpl extends this class and spawns this Unmarshaller for the
 * element's content. For the element to round-trip, anything added here must be written by these
 * serialize methods and read by this state machine.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.impl;

public class CLIServerDataTypeImpl implements com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.CLIServerDataType, com.sun.xml.bind.JAXBObject, com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject, com.nokia.phone.tool.ncf.util.runtime.XMLSerializable, com.nokia.phone.tool.ncf.util.runtime.ValidatableObject
{

    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.impl.JAXBVersion.class);
    /**
     * Separate from the field of the same name in CLIServerDataImpl, so each class caches its own
     * grammar on its first createRawValidator call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.CLIServerDataType.class);

    public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.impl.CLIServerDataTypeImpl.Unmarshaller(this, context);
    }

    /**
     * Empty because the type has no content. CLIServerDataImpl calls this between endAttributes
     * and endElement, so output added here lands inside the CLIServerData element.
     */
    public void serializeElementBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * CLIServerDataImpl calls this before endAttributes, so any attribute written here must be
     * emitted at that point.
     */
    public void serializeAttributes(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeAttributeBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * CLIServerDataImpl calls this before endNamespaceDecls, the only point where namespace
     * declarations can go.
     */
    public void serializeURIs(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Returns a fixed interface class, not getClass(), while CLIServerDataImpl keeps its own
     * constant and so reports CLIServerData instead.
     */
    public java.lang.Class getPrimaryInterface() {
        return PRIMARY_INTERFACE_CLASS;
    }

    /**
     * Returns a new declaration over the cached grammar on every call.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Has a single state, 0, in which every event is handed back to the parent through the
     * revertToParent methods, so the element's content is empty. When spawned from
     * CLIServerDataImpl in its state 1, this is what lets the closing tag reach the parent's state
     * 2. Any other state, reachable only through the protected constructor, falls to the
     * superclass handlers.
     */
    public static class Unmarshaller
        extends com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl
    {

        private final com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.impl.CLIServerDataTypeImpl outer;

        public Unmarshaller(com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.impl.CLIServerDataTypeImpl outer, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
            super(context, "-");
            this.outer = outer;
        }

        /**
         * A startState other than 0 skips the revert cases below.
         */
        protected Unmarshaller(com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.impl.CLIServerDataTypeImpl outer, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context, int startState) {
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
                    revertToParentFromEnterElement(___uri, ___local, ___qname, ___atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, ___atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  0 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            // A RuntimeException during text handling goes to handleUnexpectedTextException. Text
            // in any state other than 0 triggers no call.
            try {
                switch (state) {
                    case  0 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
