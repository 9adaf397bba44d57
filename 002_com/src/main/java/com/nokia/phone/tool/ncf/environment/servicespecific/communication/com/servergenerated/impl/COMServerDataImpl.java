/*
 * Represents the COMServerData root element. It inherits all port settings and their serialization
 * from COMServerDataTypeImpl and adds the element wrapper, element identity and validation hooks.
 * Serialization opens an unqualified COMServerData element, lets the superclass write namespace
 * declarations, attributes and body, then closes the element. Parsing runs through the nested
 * Unmarshaller, a small state machine that consumes the outer tags itself and delegates the child
 * content, starting at PortId, to the superclass's unmarshaller. The interface and version classes
 * are loaded lazily and cached in static fields.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.servergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.servergenerated.COMServerData;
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
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class COMServerDataImpl
    extends COMServerDataTypeImpl
    implements COMServerData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public final static Class version;
    private static Grammar schemaFragment;
    static Class jaxbVersionClass;
    static Class comServerDataClass;

    public COMServerDataImpl() {
    }

    /**
     * Together with the local name below, identifies the element as COMServerData in no namespace.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "COMServerData";
    }

    /**
     * Uses the same lazy cached lookup as getPrimaryInterface, sharing the comServerDataClass
     * field.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return ((comServerDataClass == null)?comServerDataClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.servergenerated.COMServerData"):comServerDataClass);
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new COMServerDataImpl.Unmarshaller(this, context);
    }

    /**
     * The calls follow the serializer's phases in order: namespace declarations end before
     * attributes, and attributes end before body content.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "COMServerData");
        // The calls use super explicitly because this class overrides serializeURIs and
        // serializeAttributes with empty bodies, so the inherited content is what gets written.
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Left empty so the wrapper adds no attributes of its own; the inherited attributes are
     * written inside serializeElementBody instead.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes the same complete element, wrapper included, as serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "COMServerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return ((comServerDataClass == null)?comServerDataClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.servergenerated.COMServerData"):comServerDataClass);
    }

    /**
     * Builds the grammar on the first call and keeps it in schemaFragment; each call then wraps
     * that shared grammar in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }

    }

    static {
        version = ((jaxbVersionClass == null)?jaxbVersionClass = (loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.servergenerated.impl.JAXBVersion")):jaxbVersionClass);
    }

    /**
     * Uses four states: 0 waits for the COMServerData start tag, 1 waits for its first child, 2
     * waits for the closing tag after the child handler returns, and 3 means the element is
     * complete.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        private final COMServerDataImpl comServerDataImpl;

        public Unmarshaller(COMServerDataImpl comServerDataImpl, UnmarshallingContext context) {
            super(context, "----");
            this.comServerDataImpl = comServerDataImpl;
        }

        /**
         * Lets a caller resume parsing at a given state instead of starting at 0.
         */
        protected Unmarshaller(COMServerDataImpl comServerDataImpl, UnmarshallingContext context, int startState) {
            this(comServerDataImpl, context);
            this.state = startState;
        }

        public Object owner() {
            return this.comServerDataImpl;
        }

        public void enterElement(String uri, String local, String qname, Attributes atts)
            throws SAXException
        {
            switch (this.state) {
                case  1 :
                    // The PortId child starts the inherited content. The superclass handler is
                    // given this same object to fill, and the 2 is the state this handler takes
                    // once that child handler hands control back.
                    if (("PortId" == local)&&("" == uri)) {
                        COMServerDataImpl impl = this.comServerDataImpl;
                        this.spawnHandlerFromEnterElement(new COMServerDataTypeImpl.Unmarshaller(impl, (this.context)), 2, uri, local, qname, atts);
                        return ;
                    }
                    break;
                case  0 :
                    if (("COMServerData" == local)&&("" == uri)) {
                        // Attributes of the outer element are pushed for the time the element is
                        // open; the pop in state 2 must balance this push.
                        this.context.pushAttributes(atts, false);
                        this.state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    // In state 3 the element is finished, so any further event is passed back to
                    // the parent handler; the other callbacks do the same.
                    this.revertToParentFromEnterElement(uri, local, qname, atts);
                    return ;
                default:
                    break;
            }
            // Events that match no expected transition fall through to the base class.
            super.enterElement(uri, local, qname, atts);
        }

        public void leaveElement(String uri, String local, String qname)
            throws SAXException
        {
            switch (this.state) {
                case  2 :
                    if (("COMServerData" == local)&&("" == uri)) {
                        this.context.popAttributes();
                        this.state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    this.revertToParentFromLeaveElement(uri, local, qname);
                    return ;
                default:
                    break;
            }
            super.leaveElement(uri, local, qname);
        }

        public void enterAttribute(String uri, String local, String qname)
            throws SAXException
        {
            switch (this.state) {
                case  3 :
                    this.revertToParentFromEnterAttribute(uri, local, qname);
                    return ;
                default:
                    super.enterAttribute(uri, local, qname);
                    break;
            }
        }

        public void leaveAttribute(String uri, String local, String qname)
            throws SAXException
        {
            switch (this.state) {
                case  3 :
                    this.revertToParentFromLeaveAttribute(uri, local, qname);
                    return ;
                default:
                    super.leaveAttribute(uri, local, qname);
                    break;
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            // Text is ignored in every state except 3, where it goes to the parent handler. A
            // RuntimeException from that hand-off is passed to handleUnexpectedTextException.
            try {
                switch (this.state) {
                    case  3 :
                        this.revertToParentFromText(value);
                        return ;
                    default:
                        return ;
                }
            } catch (RuntimeException e) {
                this.handleUnexpectedTextException(value, e);
            }
        }

    }

}
