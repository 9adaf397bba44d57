/*
 * Acts as the JAXB context for this package: it builds FileHandlerServerData objects and tells the
 * runtime how to map the root element to them. The constructor hands a private grammar object to
 * the base context. The runtime then asks that grammar which names it recognizes, which class to
 * create for the root, and which unmarshaller to start. A static map, filled when the class loads,
 * links each content interface name to its implementation class name, so the grammar can resolve
 * default implementations by reflection.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.impl.FileHandlerServerDataImpl;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.impl.FileHandlerServerDataTypeImpl;
import com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl;
import com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

/**
 * Factory for all the Java content interfaces and their default
 * implementations
 * 
 */
public class ObjectFactory extends DefaultJAXBContextImpl {

    /**
     * Keyed by interface name and valued by implementation class name. It is filled by the static
     * block at the end of the class, which runs after this initializer.
     */
    private static HashMap defaultImplementations = new HashMap();

    /**
     * Version of the JAXB binding compiler that generated the schema
     * 
     */
    public static final Class version = (((ObjectFactory.jaxbVersionClass == null)?(ObjectFactory.jaxbVersionClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.impl.JAXBVersion")):ObjectFactory.jaxbVersionClass));

    /**
     * Create a new ObjectFactory backed by the grammar info of this package.
     * 
     */
    public ObjectFactory() {
        super(new ObjectFactory.GrammarInfoImpl());
    }

    /**
     * Create an instance of the specified Java content interface
     * 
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

    public FileHandlerServerData createFileHandlerServerData()
        throws JAXBException
    {
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.impl.FileHandlerServerDataImpl();
    }

    public FileHandlerServerDataType createFileHandlerServerDataType()
        throws JAXBException
    {
        return new FileHandlerServerDataTypeImpl();
    }

    /**
     * A missing class becomes NoClassDefFoundError, an Error rather than a checked exception, so
     * the static initializers that call this need no try block.
     */
    static Class loadClass(String className) {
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
                // Returns null for an unregistered interface. The map lookup yields null,
                // Class.forName(null) throws, and the catch turns that and every other failure,
                // including a registered name whose class is missing, into null.
                c = Class.forName(((String) ObjectFactory.defaultImplementations.get(javaContentInterface.getName())));
            } catch (Exception ignored)
            {
                c = null;
            }
            return c;
        }

        public UnmarshallingEventHandler createUnmarshaller(String uri, String local, UnmarshallingContext context) {
            // Compares with == rather than equals, so it matches only when the runtime passes
            // interned name strings. Any other element gets no unmarshaller.
            if (("FileHandlerServerData" == local)&&("" == uri)) {
                return new FileHandlerServerDataImpl().createUnmarshaller(context);
            }
            return null;
        }

        static Class fileHandlerServerDataImplClass;

        public Class getRootElement(String uri, String local) {
            if (("FileHandlerServerData" == local)&&("" == uri)) {
                // Loads the implementation class on the first match and caches it in
                // fileHandlerServerDataImplClass for later calls.
                return ((((fileHandlerServerDataImplClass == null)?(fileHandlerServerDataImplClass = ObjectFactory.loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.impl.FileHandlerServerDataImpl")):fileHandlerServerDataImplClass)));
            }
            return null;
        }

        public boolean recognize(String uri, String local) {
            if (("FileHandlerServerData" == local)&&("" == uri)) {
                return true;
            }
            return false;
        }

        /**
         * Lists the single root element as a namespace URI followed by a local name, the same pair
         * the checks above accept.
         */
        public String[] getProbePoints() {
            return new String[] {
                "",
                "FileHandlerServerData",
            }
            ;
        }

    }

    /**
     * Has no initializer, so the value stored here while version is initialized is not reset later
     * in class initialization.
     */
    static Class jaxbVersionClass;

    static {
        ObjectFactory.defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.FileHandlerServerData", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.impl.FileHandlerServerDataImpl");
        ObjectFactory.defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.FileHandlerServerDataType", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.impl.FileHandlerServerDataTypeImpl");
    }

}
