/*
 * Serves as the binding context and factory for the P2PHandlerData types. The constructor passes a
 * private GrammarInfoImpl to the base context. The base context uses it to map content interfaces
 * to implementation classes and to decide which root elements can be unmarshalled. The grammar
 * accepts only the element P2PHandlerData with an empty namespace, and builds its unmarshalling
 * handler from a new P2PHandlerDataImpl. The interface-to-implementation name map is filled once
 * by the static block and read by getDefaultImplementation.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.handlergenerated;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.handlergenerated.impl.P2PHandlerDataImpl;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.handlergenerated.impl.P2PHandlerDataTypeImpl;
import com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl;
import com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

public class ObjectFactory extends DefaultJAXBContextImpl
{


    /**
     * Keys are fully qualified interface names and values are implementation class names; the
     * static block fills it and only getDefaultImplementation reads it.
     */
    private static HashMap defaultImplementations = new HashMap();

    public ObjectFactory()
    {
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

    /**
     * Both create methods build the implementation classes directly and do not consult
     * defaultImplementations.
     */
    public P2PHandlerDataType createP2PHandlerDataType()
            throws JAXBException
    {
        return new P2PHandlerDataTypeImpl();
    }

    public P2PHandlerData createP2PHandlerData()
            throws JAXBException
    {
        return new P2PHandlerDataImpl();
    }

    /**
     * Wraps the checked ClassNotFoundException in NoClassDefFoundError, an Error, so static field
     * initializers can call this without a try block.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * During class initialization jaxbVersionClass is still null, so the version class is loaded
     * here once and cached; if it is absent, class initialization fails with NoClassDefFoundError.
     */
    public static final Class version = ObjectFactory.jaxbVersionClass == null ? (ObjectFactory.jaxbVersionClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.handlergenerated.impl.JAXBVersion")) : ObjectFactory.jaxbVersionClass;

    static Class jaxbVersionClass;
    /**
     * Cache for the class getRootElement returns; it is filled by the first matching call.
     */
    static Class p2pHandlerDataImplClass;
    static
    {
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.handlergenerated.P2PHandlerDataType", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.handlergenerated.impl.P2PHandlerDataTypeImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.handlergenerated.P2PHandlerData", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.handlergenerated.impl.P2PHandlerDataImpl");
    }

    private static class GrammarInfoImpl extends AbstractGrammarInfoImpl
    {

        public Class getDefaultImplementation(Class javaContentInterface)
        {
            Class c=null;
            // Any failure gives null rather than an exception; for an unmapped interface the map
            // returns null, Class.forName(null) throws NullPointerException, and the catch turns
            // that into null.
            try { c=Class.forName((String)defaultImplementations.get(javaContentInterface.getName())); }
            catch( Exception e ) { c=null; }
            return c;
        }

        public UnmarshallingEventHandler createUnmarshaller(String uri, String local, UnmarshallingContext context)
        {
            // Each match builds a fresh P2PHandlerDataImpl, so every unmarshalled root gets its
            // own object; any other name or namespace yields null.
            if(("P2PHandlerData" == local) && ("" == uri))
                return new P2PHandlerDataImpl().createUnmarshaller(context);
            else
                return null;
        }

        public Class getRootElement(String uri, String local)
        {
            if(("P2PHandlerData" == local) && ("" == uri))
                return p2pHandlerDataImplClass == null ? (p2pHandlerDataImplClass = ObjectFactory.loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.handlergenerated.impl.P2PHandlerDataImpl")) : p2pHandlerDataImplClass;
            else
                return null;
        }

        public boolean recognize(String uri, String local)
        {
            return ("P2PHandlerData" == local) && ("" == uri);
}

        /**
         * Lists the namespace followed by the local name of the single root element that recognize
         * accepts.
         */
        public String[] getProbePoints()
        {
            return(new String[] {
                "", "P2PHandlerData"

            }
);
        }

        /**
         * Private, so only ObjectFactory's constructor creates the grammar.
         */
        private GrammarInfoImpl()
        {
        }
    }

}
