/*
 * Implements an empty data type for XML binding: it serializes no element body, attributes or
 * namespace URIs, and its unmarshaller accepts no content. In state 0 the Unmarshaller hands every
 * element, attribute and text event back to the parent handler, so an element of this type ends
 * without consuming anything. Validation uses a grammar that is deserialized on the first
 * createRawValidator call and kept in a static field for every later call.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.servergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.servergenerated.D211ServerDataType;

public class D211ServerDataTypeImpl implements D211ServerDataType, com.sun.xml.bind.JAXBObject, com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject, com.nokia.phone.tool.ncf.util.runtime.XMLSerializable, com.nokia.phone.tool.ncf.util.runtime.ValidatableObject
{

    /**
     * Links this type to the JAXBVersion class, which holds the binding runtime version string.
     */
    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.servergenerated.impl.JAXBVersion.class);

    /**
     * Supplies the interface class that getPrimaryInterface reports for instances of this
     * implementation.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {return com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.servergenerated.D211ServerDataType.class;
    }

    
    /**
     * Each call returns a new handler bound to this object and the given context.
     */
    public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
        return new D211ServerDataTypeImpl.Unmarshaller(this, context);
    }
    
    /**
     * Left empty because the type has no body, so serializing it writes nothing here; the three
     * methods below are empty for the same reason.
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
        return D211ServerDataTypeImpl.PRIMARY_INTERFACE_CLASS();
    }
    
    /**
     * Shared by all instances; it stays null until the first createRawValidator call fills it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    
    /**
     * The grammar is deserialized only once, but each call wraps it in a new
     * REDocumentDeclaration, so every validator gets its own declaration object.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if( schemaFragment == null ) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
                "");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }
    
    /**
     * Event handler that fills a D211ServerDataTypeImpl; state 0 is the only state with its own
     * handling, and every other state falls through to the base class.
     */
    public static class Unmarshaller
        extends com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl
    {
        
        public Unmarshaller(D211ServerDataTypeImpl dataType, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
            super(context, "-");
            this.dataType = dataType;
        }
        /**
         * The object being unmarshalled, returned by owner().
         */
        private final D211ServerDataTypeImpl dataType;
        
        /**
         * Lets unmarshalling resume at a given state rather than the one the base constructor
         * leaves.
         */
        protected Unmarshaller(D211ServerDataTypeImpl dataType, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context, int startState) {
            this(dataType, context);
            state = startState;
        }
        
        public java.lang.Object owner() {
            return dataType;
        }
        
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                // State 0 means no child element is expected, so the event and control go back to
                // the parent handler.
                case  0 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                default :
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
        }
        
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                default :
                    super.leaveElement(___uri, ___local, ___qname);
                    return ;
            }
        }
        
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  0 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default :
                    super.enterAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }
        
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default :
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }
        
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                switch (state) {
                    // In state 0 text also belongs to the parent; in any other state it is dropped
                    // without error.
                    case  0 :
                        revertToParentFromText(value);
                        return ;
                    default :
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                // A RuntimeException raised while passing the text on is reported through the base
                // class together with the offending text.
                handleUnexpectedTextException(value, e);
            }
        }
        
    }
    
}
