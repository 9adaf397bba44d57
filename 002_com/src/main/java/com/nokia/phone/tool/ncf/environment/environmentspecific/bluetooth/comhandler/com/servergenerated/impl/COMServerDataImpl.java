/*
 * Makes the COMServerData type an element in the empty namespace, whose content fields come from
 * COMServerDataTypeImpl. Both serialize-body methods write the tag, and between its parts they
 * call the superclass versions for namespaces, attributes and content. This class's own
 * serializeAttributes and serializeURIs are empty, so these parts appear only inside the tag.
 * Reading goes through COMServerDataImpl$Unmarshaller. Validation builds a grammar on first use
 * and keeps it in a static field shared by all instances.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.servergenerated.impl;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.servergenerated.COMServerData;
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

import org.xml.sax.SAXException;

public class COMServerDataImpl extends COMServerDataTypeImpl implements COMServerData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Together with the next method, this gives the element's name: empty namespace, local name
     * COMServerData.
     */
    public String ____jaxb_ri____getNamespaceURI()
    {
        return "";
    }

    public String ____jaxb_ri____getLocalName()
    {
        return "COMServerData";
    }

    private static final Class PRIMARY_INTERFACE_CLASS()
    {
        return com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.servergenerated.COMServerData.class;
    }

    /**
     * Each call creates a new handler bound to this object, starting in state 0.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext unmarshallingcontext)
    {
        return new COMServerDataImpl$Unmarshaller(this, unmarshallingcontext);
    }

    public void serializeElementBody(XMLSerializer xmlserializer)
        throws SAXException
    {
        // The order of calls matters: namespace declarations must end before attributes, and
        // attributes must end before the body.
        xmlserializer.startElement("", "COMServerData");
        super.serializeURIs(xmlserializer);
        xmlserializer.endNamespaceDecls();
        super.serializeAttributes(xmlserializer);
        xmlserializer.endAttributes();
        super.serializeElementBody(xmlserializer);
        xmlserializer.endElement();
    }

    public void serializeAttributes(XMLSerializer xmlserializer)
        throws SAXException
    {
    }

    /**
     * Writes the same complete element as serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer xmlserializer)
        throws SAXException
    {
        xmlserializer.startElement("", "COMServerData");
        super.serializeURIs(xmlserializer);
        xmlserializer.endNamespaceDecls();
        super.serializeAttributes(xmlserializer);
        xmlserializer.endAttributes();
        super.serializeElementBody(xmlserializer);
        xmlserializer.endElement();
    }

    public void serializeURIs(XMLSerializer xmlserializer)
        throws SAXException
    {
    }

    public Class getPrimaryInterface()
    {
        return com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.servergenerated.COMServerData.class;
    }

    public DocumentDeclaration createRawValidator()
    {
        // The grammar is built only when the cached field is null and is reused afterwards; each
        // call wraps it in a new declaration.
        if(schemaFragment == null)
            schemaFragment = SchemaDeserializer.deserialize("");
        return new REDocumentDeclaration(schemaFragment);
    }

    public static final Class version = com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.servergenerated.impl.JAXBVersion.class;
    private static Grammar schemaFragment;

}
