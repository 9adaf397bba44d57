/*
 * Unmarshalling event handler for a BTComServerDataTypeImpl that holds no content of its own. In
 * state 0 it passes every element, attribute and text event back to the parent handler through the
 * revertToParent methods. In any other state it hands element and attribute events to
 * AbstractUnmarshallingEventHandlerImpl. BTComServerDataTypeImpl.createUnmarshaller creates it,
 * and owner() reports that instance as the object being read.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btservergenerated.impl;

import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BTComServerDataTypeImpl$Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
{
  /**
   * Set once in the constructor and returned by owner().
   */
  private final BTComServerDataTypeImpl implementation;

  public BTComServerDataTypeImpl$Unmarshaller(BTComServerDataTypeImpl impl, UnmarshallingContext context)
  {
    super(context, "-");
    this.implementation = impl;
  }

  /**
   * Starts in a given state instead of the default one. The call to this(...) must come first, so
   * the state set by the public constructor is then overwritten with startState.
   */
  protected BTComServerDataTypeImpl$Unmarshaller(BTComServerDataTypeImpl impl, UnmarshallingContext context, int startState)
  {
    this(impl, context);
    this.state = startState;
  }

  public Object owner() {
    return this.implementation;
  }

  public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
    throws SAXException
  {
    // Only state 0 is handled here; any other state falls through to the base class.
    switch (this.state) {
    case 0:
      revertToParentFromEnterElement(___uri, ___local, ___qname, __atts); return;
    }
    super.enterElement(___uri, ___local, ___qname, __atts);
  }

  public void leaveElement(String ___uri, String ___local, String ___qname)
    throws SAXException
  {
    switch (this.state) {
    case 0:
      revertToParentFromLeaveElement(___uri, ___local, ___qname); return;
    }
    super.leaveElement(___uri, ___local, ___qname);
  }

  public void enterAttribute(String ___uri, String ___local, String ___qname)
    throws SAXException
  {
    // Attribute events follow the same rule as element events: in state 0 they go to the parent,
    // otherwise to the base class.
    switch (this.state) {
    case 0:
      revertToParentFromEnterAttribute(___uri, ___local, ___qname); return;
    }
    super.enterAttribute(___uri, ___local, ___qname);
  }

  public void leaveAttribute(String ___uri, String ___local, String ___qname)
    throws SAXException
  {
    switch (this.state) {
    case 0:
      revertToParentFromLeaveAttribute(___uri, ___local, ___qname); return;
    }
    super.leaveAttribute(___uri, ___local, ___qname);
  }

  public void handleText(String value)
    throws SAXException
  {
    // A RuntimeException thrown while dispatching is passed, with the text, to
    // handleUnexpectedTextException. In states other than 0 the text is ignored, because there is
    // no base-class call.
    try
    {
      switch (this.state) {
      case 0:
        revertToParentFromText(value); return;
      } } catch (RuntimeException e) {
      handleUnexpectedTextException(value, e);
    }
  }
}
