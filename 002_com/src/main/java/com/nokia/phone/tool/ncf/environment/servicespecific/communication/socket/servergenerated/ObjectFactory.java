/*
 * Acts as the JAXB context for the ServerSocketData schema, whose root element carries a receive
 * URL and port. A static table maps each content interface name to its implementation class name,
 * and the nested grammar info consults it to pick default implementations. That grammar info
 * recognises only the unqualified ServerSocketData element as a root and builds its unmarshaller.
 * The create methods instantiate the implementations directly; newInstance and the property
 * methods just delegate to the base context.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.impl.ServerSocketDataImpl;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.impl.ServerSocketDataTypeImpl;
import com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl;
import com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

/**
 * This object contains factory methods for each Java content interface and Java constructor on this schema.
 * 
 */
public class ObjectFactory
    extends DefaultJAXBContextImpl
{

    /**
     * Keyed by fully qualified interface name; values are implementation class names, loaded on
     * demand in getDefaultImplementation.
     */
    private static HashMap defaultImplementations = new HashMap();
    /**
     * Initialising this forces the version class to load at class initialisation; a missing class
     * surfaces as NoClassDefFoundError from classForName. The loaded class is kept in
     * jaxbVersionClass, which has no initialiser of its own and so is not reset afterwards.
     */
    public final static Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.ObjectFactory.jaxbVersionClass == null?(com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.ObjectFactory.jaxbVersionClass = com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.ObjectFactory.classForName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.impl.JAXBVersion")):com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.ObjectFactory.jaxbVersionClass);
    static Class jaxbVersionClass;
    /**
     * Cache filled lazily by getRootElement.
     */
    static Class serverSocketDataImplClass;

    static {
        // Filled before any constructor or lookup can run, because static initialisers finish
        // first.
        ObjectFactory.defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.ServerSocketDataType", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.impl.ServerSocketDataTypeImpl");
        ObjectFactory.defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.ServerSocketData", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.impl.ServerSocketDataImpl");
    }

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated
     * 
     */
    public ObjectFactory() {
        // The grammar info given here decides which elements this context recognises and how they
        // are unmarshalled.
        super(new GrammarInfoImpl());
    }

    /**
     * Each of these overrides only forwards to the base context.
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
     * Create a new instance of the Java content interface - ServerSocketDataType
     * 
     * @throws JAXBException
     */
    public com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.ServerSocketDataType createServerSocketDataType()
        throws JAXBException
    {
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.impl.ServerSocketDataTypeImpl();

    }

    /**
     * Create a new instance of the Java content interface - ServerSocketData
     * 
     * @throws JAXBException
     */
    public com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.ServerSocketData createServerSocketData()
        throws JAXBException
    {
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.impl.ServerSocketDataImpl();

    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked error, so it can be used in field
     * initialisers.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static class GrammarInfoImpl
        extends AbstractGrammarInfoImpl
    {


        public Class getDefaultImplementation(Class javaContentInterface) {
            Class c = null;
            try {
                // An interface absent from the table gives a null name, and the resulting failure
                // is caught and reported as a null class.
                c = Class.forName(((String) ObjectFactory.defaultImplementations.get(javaContentInterface.getName())));
            } catch (Exception e) {
                c = null;
            }
            return c;
        }

        public UnmarshallingEventHandler createUnmarshaller(String uri, String local, UnmarshallingContext context) {
            // Strings are compared by identity, so a match needs the caller to pass interned
            // names; the empty uri means the element has no namespace.
            if (("ServerSocketData" == local)&&("" == uri)) {
                return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.impl.ServerSocketDataImpl().createUnmarshaller(context);
            }
            return null;
        }

        public Class getRootElement(String uri, String local) {
            if (("ServerSocketData" == local)&&("" == uri)) {
                // Loads and caches the implementation class on first use, e.g. the first root
                // lookup for ServerSocketData.
                return (com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.ObjectFactory.serverSocketDataImplClass == null?(com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.ObjectFactory.serverSocketDataImplClass = com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.ObjectFactory.classForName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.impl.ServerSocketDataImpl")):com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.ObjectFactory.serverSocketDataImplClass);
            }
            return null;
        }

        public boolean recognize(String uri, String local) {
            if (("ServerSocketData" == local)&&("" == uri)) {
                return true;
            }
            return false;
        }

        public String[] getProbePoints() {
            // Namespace and local name of the single root element, in that order.
            return new String[] {
                "",
                "ServerSocketData"
            };
        }

    }

}
