/*
 * Implements the SocketServerServerData root element. It inherits the SocketPort content from
 * SocketServerServerDataTypeImpl and adds the element name, unmarshalling, serialization and
 * validation. createUnmarshaller returns a state-machine handler that fills this object.
 * serializeElementBody wraps the inherited content in SocketServerServerData start and end tags in
 * the empty namespace. The version and primary interface class objects, and the validation
 * grammar, are loaded on first use and cached in static fields.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.impl;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.SocketServerServerData;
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

public class SocketServerServerDataImpl
    extends SocketServerServerDataTypeImpl
    implements SocketServerServerData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Loads JAXBVersion during class initialisation and keeps it in jaxbVersionClass, which has no
     * initialiser of its own and so is not reset.
     */
    public final static Class version = (SocketServerServerDataImpl.jaxbVersionClass == null)?(SocketServerServerDataImpl.jaxbVersionClass = loadClass("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.impl.JAXBVersion")):SocketServerServerDataImpl.jaxbVersionClass;
    /**
     * Built on the first createRawValidator call and shared by all instances afterwards.
     */
    private static Grammar schemaFragment;
    static Class jaxbVersionClass;
    static Class socketServerServerDataClass;

    /**
     * This name, empty namespace plus SocketServerServerData, is the same one the serializer
     * writes and the unmarshaller expects.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "SocketServerServerData";
    }

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (SocketServerServerDataImpl.socketServerServerDataClass == null)?(SocketServerServerDataImpl.socketServerServerDataClass = loadClass("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.SocketServerServerData")):SocketServerServerDataImpl.socketServerServerDataClass;
    }

    /**
     * Each call gives a new handler starting in state 0, which expects the element's start tag.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new SocketServerServerDataImpl$Unmarshaller(this, context);
    }

    /**
     * The calls run in the order the serializer needs: start tag, namespace declarations,
     * attributes, content, then end tag. The superclass supplies the namespaces, attributes and
     * content.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "SocketServerServerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
        ;
    }

    /**
     * Left empty because this element's attributes are written inside serializeElementBody, not by
     * whatever contains it.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes the full element exactly as serializeElementBody does.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "SocketServerServerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
        ;
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Returns the same cached class object as PRIMARY_INTERFACE_CLASS, loading it on the first
     * call.
     */
    public Class getPrimaryInterface() {
        return (SocketServerServerDataImpl.socketServerServerDataClass == null)?(SocketServerServerDataImpl.socketServerServerDataClass = loadClass("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.SocketServerServerData")):SocketServerServerDataImpl.socketServerServerDataClass;
    }

    /**
     * Each call creates a new document declaration over the one cached grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (SocketServerServerDataImpl.schemaFragment == null) {
            SocketServerServerDataImpl.schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Same conversion as ObjectFactory.loadClass: a missing class becomes NoClassDefFoundError.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
