/*
 * Implements the content type of SocketServerHandlerData, which carries no fields, attributes or
 * child content. Every serialization method is empty, so the element subclass writes only its own
 * tag when it calls these through super. The class creates a type unmarshaller that immediately
 * returns control to its parent. It lazily caches its bound interface class and a validation
 * grammar in static fields.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.handlergenerated.impl;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.handlergenerated.SocketServerHandlerDataType;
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

import org.xml.sax.SAXException;

public class SocketServerHandlerDataTypeImpl
    implements SocketServerHandlerDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.handlergenerated.impl.JAXBVersion.class);
    /**
     * Private, so it is shared by instances of this class but not reused by
     * SocketServerHandlerDataImpl, which keeps its own copy.
     */
    private static Grammar schemaFragment;
    /**
     * Filled on first use by getPrimaryInterface; null until then.
     */
    static java.lang.Class socketServerHandlerDataTypeClass;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        if (socketServerHandlerDataTypeClass == null) {
            socketServerHandlerDataTypeClass = loadClass("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.handlergenerated.SocketServerHandlerDataType");
        }
        return socketServerHandlerDataTypeClass;
    }

    /**
     * The element subclass overrides this, so this handler is used only when the type appears
     * without the wrapping element.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new SocketServerHandlerDataTypeImpl$Unmarshaller(this, context);
    }

    /**
     * Nothing to write: the type has no content, and SocketServerHandlerDataImpl relies on these
     * empty bodies when calling super.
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
     * Not synchronized; a race only repeats the load and yields the same Class object.
     */
    public Class getPrimaryInterface() {
        if (socketServerHandlerDataTypeClass == null) {
            socketServerHandlerDataTypeClass = loadClass("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.handlergenerated.SocketServerHandlerDataType");
        }
        return socketServerHandlerDataTypeClass;
    }

    /**
     * The grammar is built once and cached, and each call wraps it in a fresh declaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Any ClassNotFoundException is rethrown as NoClassDefFoundError with the same message.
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
