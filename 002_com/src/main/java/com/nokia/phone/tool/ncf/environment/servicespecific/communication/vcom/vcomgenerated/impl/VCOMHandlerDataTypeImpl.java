/*
 * Holds the content type of VCOMHandlerData, which here carries no attributes, namespaces or child
 * data. Every serialize method writes nothing, so VCOMHandlerDataImpl's start and end tags end up
 * with nothing between them. Its Unmarshaller has a single working state 0, in which it takes no
 * event for itself and hands each one back to the handler that spawned it. That handback is how
 * VCOMHandlerDataImpl.Unmarshaller moves from state 1 to state 2. Validation caches a grammar in
 * its own static field, separate from the subclass's.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.vcomgenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.vcomgenerated.VCOMHandlerDataType;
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

public class VCOMHandlerDataTypeImpl implements VCOMHandlerDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{


    public final static Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.vcomgenerated.impl.JAXBVersion.class);

    /**
     * Private to this class, so VCOMHandlerDataImpl keeps a separate cache; null until the first
     * createRawValidator call.
     */
    private static Grammar schemaFragment;
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.vcomgenerated.VCOMHandlerDataType.class;
    }

    /**
     * Returns a handler bound to this object. VCOMHandlerDataImpl constructs the same Unmarshaller
     * class itself rather than calling this method.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(this, context);
    }

    /**
     * With no content to write, this adds nothing when the subclass calls it between endAttributes
     * and endElement.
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

    /**
     * Returns the same class as PRIMARY_INTERFACE_CLASS(); the subclass overrides it to return
     * VCOMHandlerData.
     */
    public Class getPrimaryInterface() {
        return com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.vcomgenerated.VCOMHandlerDataType.class;
    }

    /**
     * The first call loads and stores the grammar. Later calls skip the load and wrap the cached
     * grammar in a new declaration.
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


        public Unmarshaller(VCOMHandlerDataTypeImpl owner, UnmarshallingContext context) {
            super(context, "-");
            this.outerImpl = owner;
        }

        public Object owner() {
            return outerImpl;
        }

        /**
         * Instance whose content this handler would fill. With no content to read, it is only
         * handed back through owner().
         */
        private final VCOMHandlerDataTypeImpl outerImpl;

        /**
         * Any startState other than 0 matches no case below, so element and attribute events go to
         * the superclass and text is ignored.
         */
        protected Unmarshaller(VCOMHandlerDataTypeImpl owner, UnmarshallingContext context, int startState) {
            this(owner, context);
            state = startState;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // State 0 never consumes an element. It reverts at once so the parent, for example
            // VCOMHandlerDataImpl.Unmarshaller resuming in state 2, sees the event itself.
            goto_ : do {
                switch (state) {
                    case 0:
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            } while (false);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // A closing tag here belongs to the enclosing element, such as the end of
            // VCOMHandlerData with empty content, so it is handed back unchanged.
            goto_ : do {
                switch (state) {
                    case 0:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            } while (false);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            goto_ : do {
                switch (state) {
                    case 0:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return;
            } while (false);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            goto_ : do {
                switch (state) {
                    case 0:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            } while (false);
        }

        public void handleText(String value)
            throws SAXException
        {
            // Text in state 0 goes back to the parent and other states drop it. A RuntimeException
            // while reverting goes to handleUnexpectedTextException.
            try {
                switch (state) {
                    case 0:
                        revertToParentFromText(value);
                        return;
                    default:
                        return;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
