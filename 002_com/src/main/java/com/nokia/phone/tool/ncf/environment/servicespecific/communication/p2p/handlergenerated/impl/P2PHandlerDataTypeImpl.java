/*
 * Represents an XML content type that has no elements or attributes of its own. Its unmarshaller
 * does real work only in state 0, where every SAX event (element or attribute start and end, and
 * text) goes back to the parent handler, so this type takes up no input. The serialization methods
 * write nothing. The class looks up the Class objects for its interface and version marker only
 * when first needed, caching them in static fields, and builds its validation grammar once into a
 * static field that all instances share.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.handlergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.handlergenerated.P2PHandlerDataType;
import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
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

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class P2PHandlerDataTypeImpl implements P2PHandlerDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {
 /**
  * The first call resolves the interface by name and caches it in the static field; later calls
  * return the cached Class.
  */
 public Class getPrimaryInterface() { return (P2PHandlerDataTypeImpl.p2pHandlerDataTypeClass == null)?(P2PHandlerDataTypeImpl.p2pHandlerDataTypeClass = P2PHandlerDataTypeImpl.loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.handlergenerated.P2PHandlerDataType")):P2PHandlerDataTypeImpl.p2pHandlerDataTypeClass; }
 /**
  * This runs during class initialization, so if the version class is missing, the first use of
  * this class fails with the NoClassDefFoundError thrown by loadClass.
  */
 public static final Class version = (P2PHandlerDataTypeImpl.jaxbVersionClass == null)?(P2PHandlerDataTypeImpl.jaxbVersionClass = P2PHandlerDataTypeImpl.loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.handlergenerated.impl.JAXBVersion")):P2PHandlerDataTypeImpl.jaxbVersionClass;
 /**
  * The event handler for unmarshalling one instance; its state starts at the base-class value
  * unless the protected constructor sets it.
  */
 public static class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {
  private final P2PHandlerDataTypeImpl outer;
  /**
   * The outer instance is kept only so that owner() can report which object this handler fills.
   */
  public Unmarshaller(P2PHandlerDataTypeImpl outer, UnmarshallingContext context) { super(context,"-"); this.outer = outer; }
  protected Unmarshaller(P2PHandlerDataTypeImpl outer, UnmarshallingContext context, int startState) {
    this(outer,context);
    state = startState;
  }
  public Object owner() { return outer; }
  public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts) throws SAXException {
    switch (state) {
    case 0:
      // In state 0 nothing more belongs to this type, so the parent handler takes the element and
      // processes it instead.
      revertToParentFromEnterElement(___uri,___local,___qname,__atts);
      return;
    default:
      // Any other state falls through to the base-class handling.
      super.enterElement(___uri,___local,___qname,__atts);
    }
  }
  public void leaveElement(String ___uri, String ___local, String ___qname) throws SAXException {
    switch (state) {
    case 0:
      revertToParentFromLeaveElement(___uri,___local,___qname);
      return;
    default:
      super.leaveElement(___uri,___local,___qname);
    }
  }
  public void enterAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
    switch (state) {
    case 0:
      revertToParentFromEnterAttribute(___uri,___local,___qname);
      return;
    default:
      super.enterAttribute(___uri,___local,___qname);
    }
  }
  public void leaveAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
    switch (state) {
    case 0:
      revertToParentFromLeaveAttribute(___uri,___local,___qname);
      return;
    default:
      super.leaveAttribute(___uri,___local,___qname);
    }
  }
  /**
   * Only state 0 is handled; text that arrives in any other state is dropped because the switch
   * has no default branch.
   */
  public void handleText(String value) throws SAXException {
    try {
      switch (state) {
      case 0:
        revertToParentFromText(value);
        return;
      }
    } catch (RuntimeException e) {
      // A RuntimeException thrown while handing the text back is passed on together with the text,
      // so the base class can report it.
      handleUnexpectedTextException(value,e);
    }
  }
 }
 /**
  * Each call returns a new handler bound to this instance.
  */
 public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) { return new Unmarshaller( this, context); }
 /**
  * The type has no content, so these four serialization hooks write nothing to the serializer.
  */
 public void serializeElementBody(XMLSerializer context) throws SAXException { }
 public void serializeAttributes(XMLSerializer context) throws SAXException { }
 public void serializeAttributeBody(XMLSerializer context) throws SAXException { }
 public void serializeURIs(XMLSerializer context) throws SAXException { }
 private static Grammar schemaFragment;
 public DocumentDeclaration createRawValidator() {
  // The grammar is deserialized only while the static field is null; later calls reuse it but
  // still wrap it in a new REDocumentDeclaration.
  if(schemaFragment==null) schemaFragment = SchemaDeserializer.deserialize((
""
));  return new REDocumentDeclaration(schemaFragment);
 }
 static Class loadClass(String className) {
  // Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the static
  // initializer and getters need no throws clause.
  try { return Class.forName(className); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
 }
 /**
  * Null means the class has not been looked up yet; the getters fill these fields on first use.
  */
 static Class p2pHandlerDataTypeClass;
 static Class jaxbVersionClass;
}
