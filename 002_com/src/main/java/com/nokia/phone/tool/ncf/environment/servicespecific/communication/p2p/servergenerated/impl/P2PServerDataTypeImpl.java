/*
 * Binds the content of the P2PServerDataType type, which here carries no attributes, namespace
 * URIs or content of its own. Every serialize method writes nothing, and its unmarshaller gives
 * every event in state 0 straight back to the handler that spawned it. P2PServerDataImpl extends
 * this class and runs this unmarshaller between the element's tags, so this class supplies that
 * element's empty body. Validation uses a lazily built grammar cached in a static field.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.servergenerated.impl;

/**
 * Implementation of <p complexType name="P2PServerDataType">.
 */
public class P2PServerDataTypeImpl implements com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.servergenerated.P2PServerDataType, com.sun.xml.bind.JAXBObject, com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject, com.nokia.phone.tool.ncf.util.runtime.XMLSerializable, com.nokia.phone.tool.ncf.util.runtime.ValidatableObject {


    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.servergenerated.impl.JAXBVersion.class);

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.servergenerated.P2PServerDataType.class;
    }

    /**
     * The handler starts in state 0, its only working state, and fills this object.
     */
    public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
        return new P2PServerDataTypeImpl.Unmarshaller(this, context);
    }

    /**
     * Writes nothing. P2PServerDataImpl calls this and the serializeAttributes and serializeURIs
     * methods here through super, so anything added to them appears inside its element.
     */
    public void serializeElementBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeAttributes(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeAttributeBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeURIs(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.servergenerated.P2PServerDataType.class;
    }

    /**
     * Builds the grammar once, on the first call, and wraps it in a new REDocumentDeclaration on
     * each call.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Shared by all instances of this class, and separate from the static field of the same name
     * in P2PServerDataImpl.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;


    /**
     * Has a single working state, 0, in which every event reverts to the parent handler, because
     * the type has nothing to consume. Any other state, set through the protected constructor,
     * sends element and attribute events to the base class.
     */
    public static class Unmarshaller
        extends com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(P2PServerDataTypeImpl owner, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
            super(context, "-");
            this.owner = owner;
        }

        /**
         * Chains to the public constructor and then replaces its state with startState.
         */
        protected Unmarshaller(P2PServerDataTypeImpl owner, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context, int startState) {
            this(owner, context);
            state = startState;
        }

        public java.lang.Object owner() {
            return owner;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            // Hands the start tag back, unread, to the parent handler.
            if (state == 0) {
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            // For P2PServerDataImpl, this is how its closing tag gets back to it after the handoff
            // in state 1.
            if (state == 0) {
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            if (state == 0) {
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            if (state == 0) {
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            // Text outside state 0 is dropped rather than passed to the base class; runtime
            // exceptions from the revert are reported along with the text.
            try {
                if (state == 0) {
                    revertToParentFromText(value);
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * The object being filled; for a handler spawned by P2PServerDataImpl, it is that element
         * object.
         */
        private final P2PServerDataTypeImpl owner;

    }

}
