/*
 * Binds the SocketServerHandlerData element to its content type. The class inherits the type's
 * content and serialization and wraps it in a start and end tag with an empty namespace. It
 * supplies the element name to the binding runtime and creates its own state-machine unmarshaller.
 * It also lazily caches the bound interface class and the validation grammar in static fields.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.handlergenerated.impl;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.handlergenerated.SocketServerHandlerData;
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

/**
 * SocketHandler data
 */
public class SocketServerHandlerDataImpl
    extends SocketServerHandlerDataTypeImpl
    implements SocketServerHandlerData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Points to JAXBVersion, which ties this class to the version string its package runtime uses.
     */
    public static final Class version = (com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.handlergenerated.impl.JAXBVersion.class);
    /**
     * Cached on first call to createRawValidator and shared by all instances; it is separate from
     * the superclass's private field of the same name.
     */
    private static Grammar schemaFragment;
    static java.lang.Class socketServerHandlerDataClass;

    /**
     * These two methods give the element's namespace and local name; they must match the strings
     * the unmarshaller compares against.
     */
    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "SocketServerHandlerData";
    }

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        if (socketServerHandlerDataClass == null) {
            socketServerHandlerDataClass = loadClass("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.handlergenerated.SocketServerHandlerData");
        }
        return socketServerHandlerDataClass;
    }

    /**
     * Uses the element handler rather than the type handler, so parsing checks the surrounding tag
     * before reading the content.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new SocketServerHandlerDataImpl$Unmarshaller(this, context);
    }

    /**
     * Order matters to the serializer: namespace declarations must end before attributes, and
     * attributes must end before any content is written.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "SocketServerHandlerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Left empty because this element's attributes are written inside serializeElementBody,
     * between its own start tag and endAttributes.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes the same whole element as serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "SocketServerHandlerData");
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

    /**
     * Lazy loading is not synchronized, so concurrent first calls may each load the class; each
     * call yields the same Class object.
     */
    public Class getPrimaryInterface() {
        if (socketServerHandlerDataClass == null) {
            socketServerHandlerDataClass = loadClass("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.handlergenerated.SocketServerHandlerData");
        }
        return socketServerHandlerDataClass;
    }

    /**
     * Builds a new declaration on each call over the one cached grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns a missing class into an unchecked error, so callers need no checked-exception
     * handling.
     */
    static java.lang.Class loadClass(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        }
        catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

}
