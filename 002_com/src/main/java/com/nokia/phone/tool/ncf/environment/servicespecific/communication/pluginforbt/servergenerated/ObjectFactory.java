/*
 * Acts as the JAXB context for the ServerData root element by passing a GrammarInfoImpl to the
 * base class, so the runtime can map XML names and interfaces to implementation classes. The
 * static block fills defaultImplementations with interface-to-implementation class names at class
 * initialization, before any lookup, and getDefaultImplementation resolves those names. The
 * factory methods build implementations directly. recognize, getRootElement and createUnmarshaller
 * accept only the local name ServerData with an empty namespace URI.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.impl.ServerDataImpl;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.impl.ServerDataTypeImpl;
import com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl;
import com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

public class ObjectFactory
    extends DefaultJAXBContextImpl {

    /**
     * Maps fully qualified interface names to implementation class names and is filled only by the
     * static block.
     */
    private static HashMap defaultImplementations = new HashMap();
    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.impl.JAXBVersion.class);
    /**
     * Cached by getRootElement on the first match and reused afterward.
     */
    private static java.lang.Class serverDataImplClass;

    public ObjectFactory() {
        super(new GrammarInfoImpl());
    }

    public Object newInstance(java.lang.Class javaContentInterface)
        throws JAXBException {
        return super.newInstance(javaContentInterface);
    }

    public Object getProperty(String name)
        throws PropertyException {
        return super.getProperty(name);
    }

    public void setProperty(String name, Object value)
        throws PropertyException {
        super.setProperty(name, value);
    }

    /**
     * Construct the implementation classes directly rather than going through
     * defaultImplementations.
     */
    public ServerDataType createServerDataType()
        throws JAXBException {
        return new ServerDataTypeImpl();
    }

    public ServerData createServerData()
        throws JAXBException {
        return new ServerDataImpl();
    }

    /**
     * Wraps the checked ClassNotFoundException in NoClassDefFoundError, an unchecked Error, so
     * callers need no throws clause. The message is carried over.
     */
    static java.lang.Class loadClass(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }



    private static class GrammarInfoImpl
        extends AbstractGrammarInfoImpl {


        public java.lang.Class getDefaultImplementation(java.lang.Class javaContentInterface) {
            java.lang.Class c = null;
            try {
                // An unknown interface yields a null name, and Class.forName(null) then throws.
                // That exception, or a missing class, is caught and the method returns null.
                // Example: the ServerData interface name maps to ServerDataImpl, which is loaded
                // and returned.
                String implClass = (String) defaultImplementations.get(javaContentInterface.getName());
                c = java.lang.Class.forName(implClass);
            } catch (Exception ___x) {
                c = null;
            }
            return c;
        }

        public UnmarshallingEventHandler createUnmarshaller(String ___uri, String ___local, UnmarshallingContext context) {
            UnmarshallingEventHandler ret = null;
            // The names are compared with ==, by identity, so a match needs interned strings. An
            // equal but separate String does not match, and the method returns null.
            if ((("ServerData" == ___local)&&("" == ___uri))) {
                return new ServerDataImpl().createUnmarshaller(context);
            }
            return ret;
        }

        public java.lang.Class getRootElement(String ___uri, String ___local) {
            java.lang.Class cls = null;
            if ((("ServerData" == ___local)&&("" == ___uri))) {
                // Loads ServerDataImpl on the first match and stores it, so later calls skip
                // Class.forName.
                return serverDataImplClass == null?(serverDataImplClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.impl.ServerDataImpl")):serverDataImplClass;
            }
            return cls;
        }

        public boolean recognize(String ___uri, String ___local) {
            if ((("ServerData" == ___local)&&("" == ___uri))) {
                return true;
            }
            return false;
        }

        /**
         * Lists the empty namespace URI and the local name ServerData, the same pair that
         * recognize accepts.
         */
        public String[] getProbePoints() {
            return new String[] {
                "",
                "ServerData"
            };
        }

    }

    static {
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.ServerDataType", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.impl.ServerDataTypeImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.ServerData", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.impl.ServerDataImpl");
    }


}
