/*
 * Binds the BTComHandlerData element on top of the content class BTComHandlerDataTypeImpl. It adds
 * the element's name, an unmarshaller that expects its tags, and serialization that wraps the
 * inherited parts in a tag. Output runs in a fixed order: start the tag, then the type's URIs,
 * then end the namespace declarations. Next come the type's attributes, the end of attributes, the
 * inherited body, and finally the closing tag. The class's own serializeAttributes and
 * serializeURIs write nothing, because those parts are emitted inside the element's own tag
 * through super.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btgenerated.impl;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btgenerated.BTComHandlerData;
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

public class BTComHandlerDataImpl extends BTComHandlerDataTypeImpl implements BTComHandlerData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject {
    public final static Class version = (com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btgenerated.impl.JAXBVersion.class);

    /**
     * The URI and local name returned here must match the literals passed to startElement below
     * and checked by the unmarshaller.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "BTComHandlerData";
    }

    @SuppressWarnings("unused")
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btgenerated.BTComHandlerData.class;
    }

    /**
     * Each call returns a new handler tied to this instance, starting in the state its
     * two-argument constructor leaves.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new BTComHandlerDataImpl$Unmarshaller(this, context);
    }

    public void serializeElementBody(XMLSerializer target)
        throws SAXException
    {
        target.startElement("", "BTComHandlerData");
        // Uses super explicitly, because this class overrides serializeURIs and
        // serializeAttributes to write nothing.
        super.serializeURIs(target);
        target.endNamespaceDecls();
        super.serializeAttributes(target);
        target.endAttributes();
        super.serializeElementBody(target);
        target.endElement();
    }

    public void serializeAttributes(XMLSerializer target)
        throws SAXException
    {
        ;
    }

    /**
     * Writes the whole element, in the same order as serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer target)
        throws SAXException
    {
        target.startElement("", "BTComHandlerData");
        super.serializeURIs(target);
        target.endNamespaceDecls();
        super.serializeAttributes(target);
        target.endAttributes();
        super.serializeElementBody(target);
        target.endElement();
    }

    public void serializeURIs(XMLSerializer target)
        throws SAXException
    {
        ;
    }

    public Class getPrimaryInterface() {
        return com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btgenerated.BTComHandlerData.class;
    }

    /**
     * Static, so one parsed grammar is shared by all instances of this class. It is separate from
     * the field of the same name in BTComHandlerDataTypeImpl, because both are private.
     */
    private static Grammar schemaFragment;

    /**
     * The grammar is deserialized only on the first call and reused afterwards, but every call
     * still wraps it in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((
                ""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

}
