/*
 * Describes a type with no content: every serialize method writes nothing, and its Unmarshaller
 * consumes no events. P2PBTServerDataImpl uses it for its element's content, calling these
 * serialize methods through super and starting this Unmarshaller after the opening tag. In state
 * 0, each SAX event is passed straight back to the enclosing handler.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.servergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.servergenerated.P2PBTServerDataType;
import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class P2PBTServerDataTypeImpl
    implements P2PBTServerDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public static final Class version = JAXBVersion.class;
    /**
     * This private static field is separate from the field of the same name in
     * P2PBTServerDataImpl, so each class caches its own grammar.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return P2PBTServerDataType.class;
    }

    /**
     * P2PBTServerDataImpl builds this same handler directly on its own instance when the element's
     * content begins.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new P2PBTServerDataTypeImpl.Unmarshaller(this, context);
    }

    /**
     * Empty because the type has no content. With the three empty methods below, the subclass's
     * super calls add nothing between its start and end tags.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return P2PBTServerDataType.class;
    }

    /**
     * The grammar is deserialized on the first call and cached. Each call returns a new
     * REDocumentDeclaration over it.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * This is the object that owner() reports.
         */
        private final P2PBTServerDataTypeImpl parent;

        public Unmarshaller(P2PBTServerDataTypeImpl parent, UnmarshallingContext context) {
            super(context, "-");
            this.parent = parent;
        }

        /**
         * If the starting state is not 0, events skip the case-0 hand-back and go to the
         * superclass methods.
         */
        protected Unmarshaller(P2PBTServerDataTypeImpl parent, UnmarshallingContext context, int startState) {
            this(parent, context);
            state = startState;
        }

        public Object owner() {
            return parent;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // Nothing is consumed here; the event goes back to the enclosing handler to
                    // process.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // In the P2PBTServerDataImpl flow, this is normally that element's closing
                    // tag, which its leaveElement then matches in state 2.
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            // Only state 0 is handled, and text in any other state is dropped. A RuntimeException
            // thrown while reverting goes to handleUnexpectedTextException.
            try {
                switch (state) {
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
