/*
 * Acts as the JAXB context and factory for the P2PServerData root element. The constructor hands a
 * grammar description to the base context. That grammar recognizes only the local name
 * P2PServerData with an empty URI, and can create an unmarshaller for it or return its
 * implementation class. A static map, filled in the static initializer, links each content
 * interface name to its implementation class name so that getDefaultImplementation can load it by
 * reflection. The create methods construct the implementation classes directly.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.servergenerated;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.servergenerated.impl.P2PServerDataImpl;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.servergenerated.impl.P2PServerDataTypeImpl;
import com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl;
import com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;

import java.util.HashMap;

public class ObjectFactory extends DefaultJAXBContextImpl {
 /**
  * Keys and values are fully qualified class names; the static block fills this map before any
  * instance is made.
  */
 private static HashMap defaultImplementations = new HashMap();
 public Object newInstance(Class javaContentInterface) throws javax.xml.bind.JAXBException {
  return super.newInstance(javaContentInterface);
 }
 public Object getProperty(String name) throws javax.xml.bind.PropertyException {
  return super.getProperty(name);
 }
 public void setProperty(String name, Object value) throws javax.xml.bind.PropertyException {
  super.setProperty(name,value);
 }
 public ObjectFactory() { super(new GrammarInfoImpl()); }
 public P2PServerDataType createP2PServerDataType() throws javax.xml.bind.JAXBException { return new P2PServerDataTypeImpl(); }
 public P2PServerData createP2PServerData() throws javax.xml.bind.JAXBException { return new P2PServerDataImpl(); }
 private static class GrammarInfoImpl extends AbstractGrammarInfoImpl {
  public String[] getProbePoints() {
   // The entries form a namespace URI and local name pair, one pair per root element.
   return new String[]{
    "", "P2PServerData",
   };
  }
  public UnmarshallingEventHandler createUnmarshaller(String uri, String localName, UnmarshallingContext context) {
   // The == tests compare String identity, so a match needs the same instances as the literals,
   // such as interned strings; any other name yields null.
   if( "P2PServerData"==localName && ""==uri )    return (new P2PServerDataImpl()).createUnmarshaller(context);
   return null;
  }
  public boolean recognize(String uri, String localName) {
   if( "P2PServerData"==localName && ""==uri )   return true;
   return false;
  }
  public Class getDefaultImplementation(Class javaContentInterface) {
   Class c = null;
   try {
    // For an interface not in the map, get returns null and Class.forName throws, so the catch
    // returns null; for example, P2PServerData loads P2PServerDataImpl.
    c = Class.forName((String)defaultImplementations.get(javaContentInterface.getName()));
   } catch( Exception ex ) {
    c = null;
   }
   return c;
  }
  public Class getRootElement(String uri, String localName) {
   // The class is resolved on the first match and cached in the static field below.
   if( "P2PServerData"==localName && ""==uri )   return (p2pServerDataImplClass == null)?(p2pServerDataImplClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.servergenerated.impl.P2PServerDataImpl")):p2pServerDataImplClass;
   return null;
  }
 }
 static Class p2pServerDataImplClass;
 public static final Class version = (ObjectFactory.jaxbVersionClass == null)?(ObjectFactory.jaxbVersionClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.servergenerated.impl.JAXBVersion")):ObjectFactory.jaxbVersionClass;
 static Class jaxbVersionClass;
 static {
  defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.servergenerated.P2PServerDataType","com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.servergenerated.impl.P2PServerDataTypeImpl");
  defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.servergenerated.P2PServerData","com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.servergenerated.impl.P2PServerDataImpl");
 }
 static Class loadClass(String className) {
  try { return Class.forName(className); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
 }
}
