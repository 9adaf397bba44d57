/*
 * Describes an element type with no content and its unmarshalling handler. All four serialize
 * methods are empty, so an instance writes no child elements, attributes, text or namespace
 * declarations. The nested Unmarshaller is created per parse by createUnmarshaller and holds the
 * instance being filled. It acts only in state 0, where every SAX event is handed back to the
 * parent handler. The interface class and the validation grammar are both built lazily and kept in
 * static fields, so later calls reuse them.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.handlergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.handlergenerated.P2PBTHandlerDataType;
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

public class P2PBTHandlerDataTypeImpl implements P2PBTHandlerDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {
  public static final Class version= (com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.handlergenerated.impl.JAXBVersion.class);
  private static Grammar schemaFragment;
  /**
   * Filled by name on first use by either PRIMARY_INTERFACE_CLASS or getPrimaryInterface, which
   * run the same null check, and reused afterwards.
   */
  private static Class p2PBTHandlerDataTypeClass;

  private static final Class PRIMARY_INTERFACE_CLASS() {
    return (p2PBTHandlerDataTypeClass == null)?(p2PBTHandlerDataTypeClass= loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.handlergenerated.P2PBTHandlerDataType")):p2PBTHandlerDataTypeClass;
  }

  public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
    return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.handlergenerated.impl.P2PBTHandlerDataTypeImpl.Unmarshaller(this, context);
  }

  /**
   * Body left empty, as in the three methods below, so nothing is written for this type during
   * serialization.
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
    return (p2PBTHandlerDataTypeClass == null)?(p2PBTHandlerDataTypeClass= loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.handlergenerated.P2PBTHandlerDataType")):p2PBTHandlerDataTypeClass;
  }

  /**
   * The grammar is deserialized on the first call only and kept in the static field; every call
   * still returns a new declaration wrapping that shared grammar.
   */
  public DocumentDeclaration createRawValidator() {
    if (schemaFragment == null) {
      schemaFragment = SchemaDeserializer.deserialize("");
    }
    return new REDocumentDeclaration(schemaFragment);
  }

  /**
   * Rethrows the checked ClassNotFoundException as NoClassDefFoundError with the same message, so
   * the lazy class getters need no throws clause.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (java.lang.ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * SAX event handler that fills the owning instance; the protected constructor lets a caller
   * start it in a chosen state instead of the base default.
   */
  public static class Unmarshaller
      extends AbstractUnmarshallingEventHandlerImpl
  {
    private final com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.handlergenerated.impl.P2PBTHandlerDataTypeImpl impl;

    public Unmarshaller(com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.handlergenerated.impl.P2PBTHandlerDataTypeImpl impl, UnmarshallingContext context) {
      super(context, "-");
      this.impl = impl;
    }

    protected Unmarshaller(com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.handlergenerated.impl.P2PBTHandlerDataTypeImpl impl, UnmarshallingContext context, int startState) {
      this(impl, context);
      // Set after the delegating constructor runs, so it replaces whatever state the base
      // constructor assigned.
      this.state = startState;
    }

    public Object owner() {
      return impl;
    }

    public void enterElement(String $__uri, String $__local, String $__qname, Attributes $attrs)
        throws SAXException
    {
      // State 0 is the only state handled here. Since this type has no children, any element ends
      // it, and revertToParent passes the same event on to the parent handler. Other states fall
      // through to the base class.
      switch (this.state) {
      case  0 :
        revertToParentFromEnterElement($__uri, $__local, $__qname, $attrs);
        return ;
      default:
        super.enterElement($__uri, $__local, $__qname, $attrs);
        return ;
      }
    }

    public void leaveElement(String $__uri, String $__local, String $__qname)
        throws SAXException
    {
      switch (this.state) {
      case  0 :
        revertToParentFromLeaveElement($__uri, $__local, $__qname);
        return ;
      default:
        super.leaveElement($__uri, $__local, $__qname);
        return ;
      }
    }

    public void enterAttribute(String $__uri, String $__local, String $__qname)
        throws SAXException
    {
      switch (this.state) {
      case  0 :
        revertToParentFromEnterAttribute($__uri, $__local, $__qname);
        return ;
      default:
        super.enterAttribute($__uri, $__local, $__qname);
        return ;
      }
    }

    public void leaveAttribute(String $__uri, String $__local, String $__qname)
        throws SAXException
    {
      switch (this.state) {
      case  0 :
        revertToParentFromLeaveAttribute($__uri, $__local, $__qname);
        return ;
      default:
        super.leaveAttribute($__uri, $__local, $__qname);
        return ;
      }
    }

    public void handleText(String value)
        throws SAXException
    {
      // Text in state 0 also returns control to the parent, and text in any other state is
      // dropped. A RuntimeException raised during the handoff goes to
      // handleUnexpectedTextException together with the text.
      try {switch (this.state) {
      case  0 :
        revertToParentFromText(value);
        return ;
      default:
        return ;
      }} catch (RuntimeException e) {
        handleUnexpectedTextException(value, e);
      }
    }
  }
}
