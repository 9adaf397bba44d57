/*
 * Holds a socket server's port as one string and connects it to XML binding. createUnmarshaller
 * passes the object to a state-machine handler that fills _SocketPort while reading. The serialize
 * methods write the same value back as a SocketPort element with no namespace. createRawValidator
 * builds a validator from a schema grammar that is read once and then kept in a static field.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.impl;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.SocketServerServerDataType;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.xml.bind.JAXBObject;

public class SocketServerServerDataTypeImpl implements com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.SocketServerServerDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {
    
// Fields
    protected java.lang.String _SocketPort;
    
    public final static java.lang.Class version = (JAXBVersion.class);
    
    /**
     * Filled by the first call to createRawValidator and then shared by every instance.
     */
    private static Grammar schemaFragment;
    
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (SocketServerServerDataType.class);
    }
    
    public java.lang.String getSocketPort() {
        return _SocketPort;
    }
    
    public void setSocketPort(java.lang.String value) {
        _SocketPort = value;
    }
    
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new SocketServerServerDataTypeImpl$Unmarshaller(this, context);
    }
    
    public void serializeElementBody(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Opens the element and closes its namespace declarations and its attribute list with
        // nothing in them, then writes the port text and closes the element.
        context.startElement("", "SocketPort");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SocketPort);
        } catch (java.lang.Exception e) {
            // A failure to print the value is passed to Util.handlePrintConversionException,
            // together with this object and the serializer.
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }
    
    /**
     * Left empty because the type has no XML attributes; its only content is the SocketPort
     * element.
     */
    public void serializeAttributes(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }
    
    /**
     * Writes the same SocketPort element, in the same steps, as serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "SocketPort");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SocketPort);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }
    
    public void serializeURIs(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }
    
    public Class getPrimaryInterface() {
        return (com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.SocketServerServerDataType.class);
    }
    
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // The null check means the grammar is deserialized only on the first call; later
        // validators reuse the cached grammar.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }
    
}
