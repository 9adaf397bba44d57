/*
 * Acts as the JAXB context and factory for the ServerData schema package. A static map links each
 * content interface name to its implementation class name, and the nested grammar info resolves
 * implementations from it by reflection. That grammar info recognizes ServerData as the only root
 * element and builds its unmarshaller from a fresh ServerDataImpl. The create methods skip the map
 * and instantiate the implementations directly.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.servergenerated;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.servergenerated.impl.ServerDataImpl;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.servergenerated.impl.ServerDataTypeImpl;
import com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl;
import com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

/**
 * This class represents the table of default implementations.
 */
public class ObjectFactory extends DefaultJAXBContextImpl {

    /**
     * table that stores the default implementation.
     */
    private static HashMap defaultImplementations = new HashMap();

    static {
        // Keys and values are fully qualified names, so getDefaultImplementation must look them up
        // with Class.getName(); each generated type needs its own pair here.
        defaultImplementations
                .put(
                        "com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.servergenerated.ServerDataType",
                        "com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.servergenerated.impl.ServerDataTypeImpl");
        defaultImplementations
                .put(
                        "com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.servergenerated.ServerData",
                        "com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.servergenerated.impl.ServerDataImpl");
    }

    /**
     * Creates a new factory instance.
     *  
     */
    public ObjectFactory() {
        // Hands the base context a GrammarInfoImpl, which holds this package's name lookups
        // defined below.
        super(new GrammarInfoImpl());
    }

    /**
     * returns the content interface (an interface that method newInstance
     * returns) from a package that this object factory is in.
     */
    public java.lang.Object newInstance(Class javaContentInterface)
            throws JAXBException {
        // Delegates unchanged to the base context, as do getProperty and setProperty.
        return super.newInstance(javaContentInterface);
    }

    /**
     * Gets the parameter on the underlying implementation.
     */
    public java.lang.Object getProperty(java.lang.String name)
            throws PropertyException {
        return super.getProperty(name);
    }

    /**
     * Sets a parameter on the underlying implementation.
     */
    public void setProperty(java.lang.String name, java.lang.Object value)
            throws PropertyException {
        super.setProperty(name, value);
    }

    /**
     * Creates a new ServerDataType object.
     * 
     * @throws JAXBException
     *             if an error occurs
     */
    public ServerDataType createServerDataType()
            throws JAXBException {
        return new ServerDataTypeImpl();
    }

    /**
     * Creates a new ServerData object.
     * 
     * @throws JAXBException
     *             if an error occurs
     */
    public ServerData createServerData()
            throws JAXBException {
        return new ServerDataImpl();
    }

    /**
     * the class that holds the version information for the jaxb runtime.
     */
    public static final Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.servergenerated.impl.JAXBVersion.class);
    static Class jaxbVersionClass;

    /**
     * provides information about the grammar.
     */
    private static class GrammarInfoImpl extends AbstractGrammarInfoImpl {

        /**
         * An interface missing from the map passes null to Class.forName, and that failure, like a
         * class that cannot be loaded, is caught and yields null instead of an exception.
         */
        public Class getDefaultImplementation(Class javaContentInterface) {
            Class c = null;
            try {
                c = Class.forName((String) defaultImplementations
                        .get(javaContentInterface.getName()));
            } catch (Exception _x) {
                return null;
            }
            return c;
        }

        public UnmarshallingEventHandler createUnmarshaller(String uri,
                String local, UnmarshallingContext context) {
            // Only the ServerData element with an empty namespace URI gets a handler, supplied by
            // a new ServerDataImpl; any other name returns null.
            if ("ServerData" == local && "" == uri) {
                return new ServerDataImpl()
                        .createUnmarshaller(context);
            }
            return null;
        }

        /**
         * Uses the same name test as createUnmarshaller; the ServerDataImpl class is loaded once
         * and cached in serverDataImplClass.
         */
        public Class getRootElement(String uri, String local) {
            if ("ServerData" == local && "" == uri) {
                return serverDataImplClass == null ? serverDataImplClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.servergenerated.impl.ServerDataImpl")
                        : serverDataImplClass;
            }
            return null;
        }

        public boolean recognize(String uri, String local) {
            if ("ServerData" == local && "" == uri) {
                return true;
            }
            return false;
        }

        /**
         * Lists the namespace URI followed by the local name of ServerData, the same name
         * recognize accepts.
         */
        public String[] getProbePoints() {
            return new String[] { "", "ServerData" };
        }

    }

    /**
     * Converts the checked exception into an error so the lazy lookup in getRootElement needs no
     * throws clause.
     */
    private static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Cache for the ServerDataImpl class, null until getRootElement first matches ServerData.
     */
    static Class serverDataImplClass;
} // end of class
