/*
 * Backs the COMHandlerDataType content model, which has no attributes, namespace declarations or
 * child content. Every serialize method writes nothing, so an element built on this type, such as
 * COMHandlerDataImpl, produces all of the output. Its Unmarshaller acts only in state 0, where it
 * passes each event straight back to the parent handler, so spawning it consumes no input. The
 * interface Class and the schema grammar are cached lazily in static fields.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.comgenerated.impl;

import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class COMHandlerDataTypeImpl implements com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.comgenerated.COMHandlerDataType, JAXBObject , UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.comgenerated.impl.JAXBVersion.class);
    /**
     * Stays null until createRawValidator first runs, then is shared by all later validators of
     * this type.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * Holds the COMHandlerDataType interface Class once PRIMARY_INTERFACE_CLASS or
     * getPrimaryInterface has loaded it.
     */
    private static java.lang.Class comHandlerDataTypeClass;

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return comHandlerDataTypeClass == null ?(comHandlerDataTypeClass = (loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.comgenerated.COMHandlerDataType"))):comHandlerDataTypeClass;
    }

    /**
     * New handlers start in state 0, the only state with cases.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(this, context);
    }

    /**
     * Writes no body, so COMHandlerDataImpl, which calls this through super, ends up with an empty
     * element.
     */
    public void serializeElementBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * There are no attributes to emit. The element class still calls endAttributes after this
     * returns.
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
     * There are no namespaces to declare. The caller still closes the declarations with
     * endNamespaceDecls.
     */
    public void serializeURIs(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * The first call pays for Class.forName, and later calls return the cached Class.
     */
    public java.lang.Class getPrimaryInterface() {
        return comHandlerDataTypeClass == null?(comHandlerDataTypeClass = (loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.comgenerated.COMHandlerDataType"))):comHandlerDataTypeClass;
    }

    /**
     * Each call returns a new declaration over the single grammar that is deserialized on demand.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * A ClassNotFoundException becomes a NoClassDefFoundError that carries the same message.
     */
    static private java.lang.Class loadClass(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    // The type has no content, so every event in state 0 goes back to the parent.
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * This instance is returned by owner.
         */
        private final COMHandlerDataTypeImpl outer;

        public Unmarshaller(COMHandlerDataTypeImpl outer, UnmarshallingContext context) {
            super(context, "-");
            this.outer = outer;
        }

        /**
         * Any startState other than 0 leaves every event to the base class, since only state 0 has
         * cases.
         */
        protected Unmarshaller(COMHandlerDataTypeImpl outer, UnmarshallingContext context, int startState) {
            this(outer, context);
            this.state = startState;
        }

        public Object owner() {
            return outer;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int ____jaxb_ri____state = state;
            switch (____jaxb_ri____state) {
                case  0 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Reached only when state is not 0.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int ____jaxb_ri____state = state;
            switch (____jaxb_ri____state) {
                case  0 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int ____jaxb_ri____state = state;
            switch (____jaxb_ri____state) {
                case  0 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int ____jaxb_ri____state = state;
            switch (____jaxb_ri____state) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            // In state 0 the text is handed back to the parent, and a RuntimeException from that
            // goes to handleUnexpectedTextException. In any other state the text is dropped.
            try {
                int ____jaxb_ri____state = state;
                switch (____jaxb_ri____state) {
                    case  0 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
