/*
 * Implements BTComServerDataType as an object with no fields, attributes or body, so every
 * serialize method writes nothing. Reading is handed to BTComServerDataTypeImpl$Unmarshaller
 * through createUnmarshaller. Validation wraps a schema Grammar in an REDocumentDeclaration; the
 * Grammar is built on first use and kept in a static field. The Class objects for JAXBVersion and
 * the primary interface are looked up by name through loadClass and cached in static fields after
 * the first lookup.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btservergenerated.impl;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btservergenerated.BTComServerDataType;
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

public class BTComServerDataTypeImpl
  implements BTComServerDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{
  static Class class$com$nokia$phone$tool$ncf$environment$environmentspecific$bluetooth$comhandler$bluetoothenv$btservergenerated$impl$JAXBVersion;
  /**
   * Resolved when the class initialises. If JAXBVersion cannot be found by name, loadClass turns
   * the failure into a NoClassDefFoundError.
   */
  public static final Class version = (class$com$nokia$phone$tool$ncf$environment$environmentspecific$bluetooth$comhandler$bluetoothenv$btservergenerated$impl$JAXBVersion == null) ? (class$com$nokia$phone$tool$ncf$environment$environmentspecific$bluetooth$comhandler$bluetoothenv$btservergenerated$impl$JAXBVersion = loadClass("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btservergenerated.impl.JAXBVersion")) : class$com$nokia$phone$tool$ncf$environment$environmentspecific$bluetooth$comhandler$bluetoothenv$btservergenerated$impl$JAXBVersion;
  /**
   * Shared by all instances. It is built on the first createRawValidator call and reused
   * afterwards.
   */
  private static Grammar schemaFragment;
  static Class class$com$nokia$phone$tool$ncf$environment$environmentspecific$bluetooth$comhandler$bluetoothenv$btservergenerated$BTComServerDataType;

  /**
   * Fills the same static field as getPrimaryInterface, so whichever of the two runs first does
   * the lookup and the other reuses the result.
   */
  private static final Class PRIMARY_INTERFACE_CLASS()
  {
    return (class$com$nokia$phone$tool$ncf$environment$environmentspecific$bluetooth$comhandler$bluetoothenv$btservergenerated$BTComServerDataType == null) ? (class$com$nokia$phone$tool$ncf$environment$environmentspecific$bluetooth$comhandler$bluetoothenv$btservergenerated$BTComServerDataType = loadClass("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btservergenerated.BTComServerDataType")) : class$com$nokia$phone$tool$ncf$environment$environmentspecific$bluetooth$comhandler$bluetoothenv$btservergenerated$BTComServerDataType;
  }

  public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
  {
    return new BTComServerDataTypeImpl$Unmarshaller(this, context);
  }

  /**
   * The type carries no content, so this method and the three serialize methods after it emit
   * nothing.
   */
  public void serializeElementBody(XMLSerializer context)
    throws SAXException
  {
  }

  public void serializeAttributes(XMLSerializer context) throws SAXException {
  }

  public void serializeAttributeBody(XMLSerializer context)
    throws SAXException
  {
  }

  public void serializeURIs(XMLSerializer context) throws SAXException {
  }

  public Class getPrimaryInterface() {
    return (class$com$nokia$phone$tool$ncf$environment$environmentspecific$bluetooth$comhandler$bluetoothenv$btservergenerated$BTComServerDataType == null) ? (class$com$nokia$phone$tool$ncf$environment$environmentspecific$bluetooth$comhandler$bluetoothenv$btservergenerated$BTComServerDataType = loadClass("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btservergenerated.BTComServerDataType")) : class$com$nokia$phone$tool$ncf$environment$environmentspecific$bluetooth$comhandler$bluetoothenv$btservergenerated$BTComServerDataType;
  }

  public DocumentDeclaration createRawValidator() {
    // The Grammar is deserialized only while the static field is still null. Each call then
    // returns a new REDocumentDeclaration over the same Grammar.
    if (schemaFragment == null) schemaFragment = SchemaDeserializer.deserialize("");
    return new REDocumentDeclaration(schemaFragment);
  }

  /**
   * Converts the checked ClassNotFoundException into NoClassDefFoundError, so callers such as the
   * static initialiser and the getters need no throws clause.
   */
  static Class loadClass(String className)
  {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
