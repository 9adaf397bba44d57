/*
 * Builds the JAXB context for the D211ServerData element and creates its content objects. The
 * constructor hands a GrammarInfoImpl to the base context. That nested class answers the runtime's
 * questions only when the namespace URI is empty and the local name is D211ServerData, and then
 * supplies an unmarshalling handler or the implementation class. The static table filled at class
 * load maps each content interface name to its implementation class name for
 * getDefaultImplementation. The create methods construct implementation objects directly rather
 * than through that table.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.servergenerated;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

public class ObjectFactory
    extends com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl
{

    /**
     * Keyed by fully qualified interface name and valued by implementation class name; filled once
     * by the static block below.
     */
    private static java.util.HashMap defaultImplementations = new java.util.HashMap();
    public final static Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.servergenerated.impl.JAXBVersion.class);

    public ObjectFactory() {
        super(new GrammarInfoImpl());
    }

    /**
     * newInstance, getProperty and setProperty only delegate to the base context.
     */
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

    /**
     * Returns a new implementation object on each call; no shared instance is kept.
     */
    public D211ServerData createD211ServerData()
        throws JAXBException
    {
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.servergenerated.impl.D211ServerDataImpl();
    }

    public D211ServerDataType createD211ServerDataType()
        throws JAXBException
    {
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.servergenerated.impl.D211ServerDataTypeImpl();
    }

    private static class GrammarInfoImpl
        extends com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl
    {

        /**
         * An unknown interface name gives null from the map, Class.forName then throws
         * NullPointerException, and the catch turns that, like any load failure, into a null
         * result.
         */
        public Class getDefaultImplementation(Class javaContentInterface) {
            Class c = null;
            try {
                c = Class.forName(((String) defaultImplementations.get(javaContentInterface.getName())));
            } catch (Exception e) {
                c = null;
            }
            return c;
        }

        public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(String uri, String local, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
            // Names are compared with ==, so a match needs the same String instances as these
            // literals, such as interned names; anything else gets null, meaning no handler from
            // here.
            if ((("D211ServerData" == local)&&(""== uri))) {
                return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.servergenerated.impl.D211ServerDataImpl().createUnmarshaller(context);
            } else {
                return null;
            }
        }

        public Class getRootElement(String uri, String local) {
            if ((("D211ServerData" == local)&&(""== uri))) {
                // Loads the implementation class on the first match and caches it in the static
                // field d211ServerDataImplClass for later calls.
                return (d211ServerDataImplClass == null?(d211ServerDataImplClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.servergenerated.impl.D211ServerDataImpl")):d211ServerDataImplClass);
            } else {
                return null;
            }
        }

        public boolean recognize(String uri, String local) {
            if ((("D211ServerData" == local)&&(""== uri))) {
                return true;
            } else {
                return false;
            }
        }

        public String[] getProbePoints() {
            // Namespace URI followed by local name, the same pair the checks above accept.
            return new String[] {"", "D211ServerData"};
        }

    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers need no
     * checked exception handling.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {

        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.servergenerated.D211ServerData", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.servergenerated.impl.D211ServerDataImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.servergenerated.D211ServerDataType", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.servergenerated.impl.D211ServerDataTypeImpl");
    }

    static Class d211ServerDataImplClass;

}
