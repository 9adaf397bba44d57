/*
 * Represents the VCOMServerData root element by adding an element name and an empty namespace to
 * the content and serialization inherited from VCOMServerDataTypeImpl.
 * VCOMServerDataImpl$Unmarshaller reads the element back in. Serialization wraps the superclass
 * output in VCOMServerData start and end tags. Validation uses a schema grammar that is cached in
 * a static field.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.servergenerated.impl;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.servergenerated.VCOMServerData;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

import org.xml.sax.SAXException;

public class VCOMServerDataImpl
    extends VCOMServerDataTypeImpl
    implements VCOMServerData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject
{

	public final static Class version = JAXBVersion.class;
    /**
     * Set on the first createRawValidator call and then shared by every instance.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    public VCOMServerDataImpl() {
    }

    /**
     * This empty namespace and the local name below match what the unmarshaller checks for in
     * state 0.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "VCOMServerData";
    }

    private static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return VCOMServerData.class;
    }

    /**
     * Each call returns a new handler bound to this object, so parsing fills this instance.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new VCOMServerDataImpl$Unmarshaller(this, context);
    }

    /**
     * Wraps the inherited URIs, attributes and body in a VCOMServerData element, and ends the
     * namespace and attribute phases before the body is written.
     */
    public void serializeElementBody(XMLSerializer out)
        throws SAXException
    {
        out.startElement("", "VCOMServerData");
        super.serializeURIs(out);
        out.endNamespaceDecls();
        super.serializeAttributes(out);
        out.endAttributes();
        super.serializeElementBody(out);
        out.endElement();
    }

    /**
     * Empty because the element writes its own attributes inside its tag, so it adds none to an
     * enclosing element.
     */
    public void serializeAttributes(XMLSerializer out)
        throws SAXException
    {
    }

    /**
     * Writes the same full element as serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer out)
        throws SAXException
    {
        out.startElement("", "VCOMServerData");
        super.serializeURIs(out);
        out.endNamespaceDecls();
        super.serializeAttributes(out);
        out.endAttributes();
        super.serializeElementBody(out);
        out.endElement();
    }

    public void serializeURIs(XMLSerializer out)
        throws SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return VCOMServerData.class;
    }

    /**
     * Each call builds a new declaration around the one cached grammar.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

}
