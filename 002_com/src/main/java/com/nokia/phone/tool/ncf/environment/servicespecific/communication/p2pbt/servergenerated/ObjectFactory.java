/*
 * Acts as both the object factory and the JAXB context for the server data classes. A static map
 * links each interface name to its implementation class name, and the nested GrammarInfoImpl
 * resolves default implementations through that map. GrammarInfoImpl recognises a single root
 * element, local name P2PBTServerData with an empty namespace. For that element it builds an
 * unmarshaller from a fresh P2PBTServerDataImpl or reports the implementation class. The create
 * methods construct implementations directly, while newInstance, getProperty and setProperty
 * simply delegate to the base context.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.servergenerated;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.servergenerated.impl.P2PBTServerDataImpl;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.servergenerated.impl.P2PBTServerDataTypeImpl;
import com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl;
import com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

public class ObjectFactory
    extends DefaultJAXBContextImpl
{
  /**
   * Both keys and values are fully qualified class names; the static block fills the map when the
   * class loads, before any lookup.
   */
  private static HashMap defaultImplementations= new HashMap();
  public final static Class version= (com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.servergenerated.impl.JAXBVersion.class);
  private static Class p2PBTServerDataImplClass;

  static {
    defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.servergenerated.P2PBTServerData", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.servergenerated.impl.P2PBTServerDataImpl");
    defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.servergenerated.P2PBTServerDataType", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.servergenerated.impl.P2PBTServerDataTypeImpl");
  }

  public ObjectFactory() {
    // The base context uses this grammar info to resolve root elements and default
    // implementations.
    super(new GrammarInfoImpl());
  }

  public Object newInstance(Class javaContentInterface)
      throws JAXBException
  {
    return super.newInstance(javaContentInterface);
  }

  public Object getProperty(String name)
      throws PropertyException
  {
    return super.getProperty(name);
  }

  public void setProperty(String name, Object value)
      throws PropertyException
  {
    super.setProperty(name, value);
  }

  public P2PBTServerData createP2PBTServerData()
      throws JAXBException
  {
    return new P2PBTServerDataImpl();
  }

  public P2PBTServerDataType createP2PBTServerDataType()
      throws JAXBException
  {
    return new P2PBTServerDataTypeImpl();
  }

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (java.lang.ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  private static class GrammarInfoImpl
      extends AbstractGrammarInfoImpl
  {

    /**
     * For an interface missing from the map, the lookup yields null and Class.forName throws; the
     * catch turns that failure, or any other, into a null return instead of an error.
     */
    public Class getDefaultImplementation(Class javaContentInterface) {
      Class c= null;
      try {
        c = Class.forName(((String) defaultImplementations.get(javaContentInterface.getName())));
      } catch (Exception e) {
        c = null;
      }
      return c;
    }

    public UnmarshallingEventHandler createUnmarshaller(String uri, String local, UnmarshallingContext context) {
      // Names are compared with ==, so a match requires the caller to pass the same String
      // instances as these literals, such as interned names. Any other element gets a null
      // handler.
      if (("P2PBTServerData" == local)&&("" == uri)) {
        return new P2PBTServerDataImpl().createUnmarshaller(context);
      }
      return null;
    }

    public Class getRootElement(String uri, String local) {
      if (("P2PBTServerData" == local)&&("" == uri)) {
        // The implementation class is loaded by name on the first match and cached in the static
        // field for later calls.
        return ((p2PBTServerDataImplClass == null)?(p2PBTServerDataImplClass= loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.servergenerated.impl.P2PBTServerDataImpl")):p2PBTServerDataImplClass);
      }
      return null;
    }

    /**
     * Uses the same single uri and local pair as the two methods above; every other pair returns
     * false.
     */
    public boolean recognize(String uri, String local) {
      if (("P2PBTServerData" == local)&&("" == uri)) {
        return true;
      }
      return false;
    }

    /**
     * Namespace first and local name second, for the one root element this grammar recognises.
     */
    public String[] getProbePoints() {
      return new String[] {
        "",
        "P2PBTServerData"};
    }
  }
}
