/*
 * Describes a data type with no content of its own. createUnmarshaller hands parsing to a
 * VCOMHandlerDataTypeUnmarshaller bound to this instance. The serialize methods write nothing.
 * Validation wraps a lazily built grammar in a REDocumentDeclaration, and getPrimaryInterface
 * reports the interface type to the runtime.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated.impl;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated.VCOMHandlerDataType;

public class VCOMHandlerDataTypeImpl
    implements VCOMHandlerDataType, com.sun.xml.bind.JAXBObject, com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject, com.nokia.phone.tool.ncf.util.runtime.XMLSerializable, com.nokia.phone.tool.ncf.util.runtime.ValidatableObject
{


    /**
     * Exposes the JAXBVersion class as a public static constant.
     */
    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated.impl.JAXBVersion.class);

    public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
        return new VCOMHandlerDataTypeUnmarshaller(this, context);
    }

    /**
     * Empty because the type has no element content to write; the attribute, attribute-body and
     * URI methods below are empty in the same way.
     */
    public void serializeElementBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {

    }

    public void serializeAttributes(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {

    }

    public void serializeAttributeBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {

    }

    public void serializeURIs(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {

    }

    public java.lang.Class getPrimaryInterface() {
        return (com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated.VCOMHandlerDataType.class);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // The grammar is built on the first call and kept in the static field, so later validators
        // on any instance reuse it.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * Returns the same interface class as getPrimaryInterface, as a static helper.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated.VCOMHandlerDataType.class);
    }

}
