/*
 * Represents the BTComHandlerDataType content, which holds no fields. All four serialize methods
 * write nothing, and the handler from createUnmarshaller consumes no events. BTComHandlerDataImpl
 * extends this class and wraps these empty parts in its element's tags, so the element serializes
 * with no attributes or children.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btgenerated.impl;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btgenerated.BTComHandlerDataType;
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

public class BTComHandlerDataTypeImpl implements BTComHandlerDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {
    public final static Class version = (com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btgenerated.impl.JAXBVersion.class);

    @SuppressWarnings("unused")
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btgenerated.BTComHandlerDataType.class;
    }

    /**
     * Each call gives a new handler bound to this instance. A parent handler spawns it to parse
     * content.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new BTComHandlerDataTypeImpl$Unmarshaller(this, context);
    }

    /**
     * Empty, so a wrapping element's body contains nothing between its start and end tags.
     */
    public void serializeElementBody(XMLSerializer target)
        throws SAXException
    {
        ;
    }

    public void serializeAttributes(XMLSerializer target)
        throws SAXException
    {
        ;
    }

    public void serializeAttributeBody(XMLSerializer target)
        throws SAXException
    {
        ;
    }

    /**
     * No namespace URIs are declared for this type.
     */
    public void serializeURIs(XMLSerializer target)
        throws SAXException
    {
        ;
    }

    public Class getPrimaryInterface() {
        return com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btgenerated.BTComHandlerDataType.class;
    }

    /**
     * A cache private to this class, so subclasses that define their own keep a separate grammar.
     */
    private static Grammar schemaFragment;

    /**
     * Parses the grammar once on first use, then returns a new REDocumentDeclaration over the
     * cached grammar on each call.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((
                ""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

}
