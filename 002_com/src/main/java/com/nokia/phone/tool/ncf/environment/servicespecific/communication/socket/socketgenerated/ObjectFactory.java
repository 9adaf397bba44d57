/*
 * Serves as the binding context and factory for the SocketHandlerData element and its content
 * type. A static map pairs each content interface name with its implementation class name. The
 * nested GrammarInfoImpl answers class and root-element lookups from that map and from fixed
 * names. Only the unqualified SocketHandlerData element is recognized, and any other name gets
 * null or false. The create methods build implementations directly, bypassing the map.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.socketgenerated;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.socketgenerated.impl.SocketHandlerDataImpl;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.socketgenerated.impl.SocketHandlerDataTypeImpl;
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
     * Maps an interface name to an implementation class name, both fully qualified; only
     * getDefaultImplementation reads it.
     */
    private static HashMap defaultImplementations;
    public static final Class version;
    static Class jaxbVersionClass;
    static Class socketHandlerDataImplClass;

    static {
        defaultImplementations = new HashMap();
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.socketgenerated.SocketHandlerDataType", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.socketgenerated.impl.SocketHandlerDataTypeImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.socketgenerated.SocketHandlerData", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.socketgenerated.impl.SocketHandlerDataImpl");
        // Because the version class is loaded here, a missing class aborts initialization of this
        // factory with the NoClassDefFoundError from classForName.
        version = jaxbVersionClass == null ? (jaxbVersionClass = classForName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.socketgenerated.impl.JAXBVersion")) : jaxbVersionClass;
    }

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

    public SocketHandlerDataType createSocketHandlerDataType()
        throws JAXBException
    {
        // Constructs the implementation directly; defaultImplementations is not consulted.
        return new SocketHandlerDataTypeImpl();
    }

    public SocketHandlerData createSocketHandlerData()
        throws JAXBException
    {
        return new SocketHandlerDataImpl();
    }

    /**
     * Rethrows ClassNotFoundException as NoClassDefFoundError with the same message, so static
     * initializers can call it without a throws clause.
     */
    static Class classForName(String className)
    {
        ClassNotFoundException cause;
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException notFound)
        {
            cause = notFound;
        }
        throw new NoClassDefFoundError(cause.getMessage());
    }

    private static class GrammarInfoImpl extends AbstractGrammarInfoImpl
    {

        public Class getDefaultImplementation(Class javaContentInterface)
        {
            Class c = null;
            try
            {
                // An unmapped name makes get return null, and Class.forName then throws; the catch
                // swallows that and any load error, so the result is null.
                c = Class.forName((String)ObjectFactory.defaultImplementations.get(javaContentInterface.getName()));
            }
            catch(Exception ignored) { }
            return c;
        }

        public UnmarshallingEventHandler createUnmarshaller(String uri, String local, UnmarshallingContext context)
        {
            // Names are compared by reference, so only String instances identical to these
            // literals, such as interned names, match.
            if("SocketHandlerData" == local && "" == uri)
                return (new SocketHandlerDataImpl()).createUnmarshaller(context);
            else
                return null;
        }

        public Class getRootElement(String uri, String local)
        {
            // Caches the loaded class in the outer static field so later calls skip Class.forName.
            if("SocketHandlerData" == local && "" == uri)
                return ObjectFactory.socketHandlerDataImplClass == null ? (ObjectFactory.socketHandlerDataImplClass = ObjectFactory.classForName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.socketgenerated.impl.SocketHandlerDataImpl")) : ObjectFactory.socketHandlerDataImplClass;
            else
                return null;
        }

        public boolean recognize(String uri, String local)
        {
            if("SocketHandlerData" == local && "" == uri)
                return true;
            else
                return false;
        }

        public String[] getProbePoints()
        {
            // The same namespace and local-name pair that recognize accepts.
            return new String[] {
                "", "SocketHandlerData"
            };
        }
    }


}
