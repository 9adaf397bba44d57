/*
 * Binding context for a schema whose only root element is P2PBTHandlerData, with no namespace. The
 * static defaultImplementations map links each interface name to its implementation class name,
 * and GrammarInfoImpl resolves those names when the runtime asks. GrammarInfoImpl also tells the
 * runtime which root element it recognizes and creates that element's unmarshaller. The create
 * methods return new implementation objects directly.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.handlergenerated;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.handlergenerated.impl.P2PBTHandlerDataImpl;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.handlergenerated.impl.P2PBTHandlerDataTypeImpl;
import com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl;
import com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

public class ObjectFactory extends DefaultJAXBContextImpl {
    /**
     * Keys are interface class names and values are implementation class names; both entries are
     * added in the static block.
     */
    private static HashMap defaultImplementations = new HashMap();
    public ObjectFactory() {
        super(new GrammarInfoImpl());
    }
    private static class GrammarInfoImpl extends AbstractGrammarInfoImpl {
        public Class getDefaultImplementation(Class javaContentInterface) {
            Class c = null;
            try {
                // For an unmapped interface get returns null, Class.forName(null) throws, and the
                // catch turns this into a null result.
                c = Class.forName((String) defaultImplementations.get(javaContentInterface.getName()));
            } catch (Exception e) {
                c = null;
            }
            return c;
        }
        public UnmarshallingEventHandler createUnmarshaller(String uri, String local, UnmarshallingContext context) {
            // The == checks match only when the runtime passes the very same string instances,
            // such as interned literals; an equal but separate string does not match.
            if (("P2PBTHandlerData" == local) && ("" == uri)) {
                return new P2PBTHandlerDataImpl().createUnmarshaller(context);
            }
            return null;
        }
        public Class getRootElement(String uri, String local) {
            if (("P2PBTHandlerData" == local) && ("" == uri)) {
                // Loads the class on first use and caches it in a static field for later calls.
                return (p2pBTHandlerDataImplClass == null)?(p2pBTHandlerDataImplClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.handlergenerated.impl.P2PBTHandlerDataImpl")):p2pBTHandlerDataImplClass;
            }
            return null;
        }
        public boolean recognize(String uri, String local) {
            if (("P2PBTHandlerData" == local) && ("" == uri)) {
                return true;
            }
            return false;
        }
        public String[] getProbePoints() {
            // Namespace and local name of the single recognized root element, given as a pair.
            return new String[] {
                "", "P2PBTHandlerData"
            };
        }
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
    public P2PBTHandlerData createP2PBTHandlerData()
        throws JAXBException
    {
        return new P2PBTHandlerDataImpl();
    }
    public P2PBTHandlerDataType createP2PBTHandlerDataType()
        throws JAXBException
    {
        return new P2PBTHandlerDataTypeImpl();
    }
    /**
     * Forces JAXBVersion to load when the class initializes; jaxbVersionClass has no initializer,
     * so the value assigned here is not reset afterward.
     */
    public final static Class version = (ObjectFactory.jaxbVersionClass == null)?(ObjectFactory.jaxbVersionClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.handlergenerated.impl.JAXBVersion")):ObjectFactory.jaxbVersionClass;
    static {
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.handlergenerated.P2PBTHandlerData", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.handlergenerated.impl.P2PBTHandlerDataImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.handlergenerated.P2PBTHandlerDataType", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.handlergenerated.impl.P2PBTHandlerDataTypeImpl");
    }
    static Class jaxbVersionClass;
    static Class p2pBTHandlerDataImplClass;
    /**
     * Turns a missing class into NoClassDefFoundError, so lazy loads fail as unchecked errors.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
