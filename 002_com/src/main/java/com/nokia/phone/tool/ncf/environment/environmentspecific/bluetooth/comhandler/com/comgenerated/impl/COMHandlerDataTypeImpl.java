/*
 * Binds the COMHandlerDataType content interface to XML for a type that carries no data. All four
 * serialize methods write nothing, reading is handed to a new COMHandlerDataTypeUnmarshaller bound
 * to this object, and validation wraps a schema grammar in an REDocumentDeclaration. The grammar
 * and the primary interface Class are each loaded once and then cached in static fields that every
 * instance shares.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.comgenerated.impl;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.comgenerated.COMHandlerDataType;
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

public class COMHandlerDataTypeImpl
    implements COMHandlerDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public final static Class version = (com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.comgenerated.impl.JAXBVersion.class);
    /**
     * Shared by every instance; it stays null until the first createRawValidator call fills it,
     * and later calls reuse it.
     */
    private static Grammar schemaFragment;
    static Class comHandlerDataTypeClass;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        // Loads the interface by name on first use and caches it in comHandlerDataTypeClass, the
        // same cache getPrimaryInterface fills.
        return ((comHandlerDataTypeClass == null)?(comHandlerDataTypeClass = loadClass("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.comgenerated.COMHandlerDataType")):comHandlerDataTypeClass);
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        // Each call gives a fresh handler that fills this very instance, so one handler serves one
        // unmarshal of this object.
        return new COMHandlerDataTypeUnmarshaller(this, context);
    }

    /**
     * The type has no element content, attributes or namespace URIs, so this and the three methods
     * below emit nothing.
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

    public Class getPrimaryInterface() {
        return comHandlerDataTypeClass == null ? (comHandlerDataTypeClass = loadClass("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.comgenerated.COMHandlerDataType")) : comHandlerDataTypeClass;
    }

    public DocumentDeclaration createRawValidator() {
        if (((schemaFragment == null)||false)) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        // A new declaration is built on every call, but all of them share the one cached grammar.
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError so callers need no
     * throws clause; the error keeps only the message.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (final ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
