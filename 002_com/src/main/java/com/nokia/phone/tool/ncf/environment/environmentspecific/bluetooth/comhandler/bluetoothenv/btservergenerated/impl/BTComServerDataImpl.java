/*
 * Makes BTComServerData a concrete element object by extending the type implementation and adding
 * the element's name, its unmarshaller and its serialization. Serialization wraps the inherited
 * content in a BTComServerData start and end tag. Inside that tag it calls the superclass's URI,
 * attribute and body steps in that order. The version and primary interface classes are loaded by
 * name and cached in static fields.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btservergenerated.impl;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btservergenerated.BTComServerData;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

/*
 * Implements BTComServerData 
 *
 */
public class BTComServerDataImpl
    extends BTComServerDataTypeImpl
    implements BTComServerData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * The JAXBVersion class of this generated binding.
     */
    public final static java.lang.Class version;
    /**
     * Built on the first createRawValidator call and reused by later calls.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    static java.lang.Class jaxbVersionClass;
    static java.lang.Class btComServerDataClass;

    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "BTComServerData";
    }

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return btComServerDataClass == null ? btComServerDataClass = class$("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btservergenerated.BTComServerData") : btComServerDataClass;
    }

    /**
     * Creates the SAX event handler that unmarshals this element.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new BTComServerDataImpl$Unmarshaller(this, context);
    }

    public void serializeElementBody(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "BTComServerData");
        // The calls follow the serializer's order: namespace declarations, endNamespaceDecls,
        // attributes, endAttributes, then the body. The superclass versions are called by name
        // because this class overrides serializeURIs and serializeAttributes with empty bodies.
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Empty, because serializeElementBody already writes the inherited attributes within the
     * element's own start tag.
     */
    public void serializeAttributes(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Writes the same complete element as serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "BTComServerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Empty for the same reason: namespace URIs are written inside serializeElementBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        // Loads the BTComServerData interface on the first call and caches it in
        // btComServerDataClass, the field PRIMARY_INTERFACE_CLASS also uses.
        return btComServerDataClass == null ? btComServerDataClass = class$("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btservergenerated.BTComServerData") : btComServerDataClass;
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((
 ""
));
        }
        // Each call returns a new declaration over the shared grammar.
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    static  {
        version = (jaxbVersionClass = class$("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btservergenerated.impl.JAXBVersion"));
    }

    static java.lang.Class class$(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class becomes an unchecked error, which, when thrown from the static
            // initializer, makes this class fail to initialize.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
