/*
 * JAXB context for the HandlerData schema. It maps each content interface name to an
 * implementation class name and creates the two content objects directly. It also supplies grammar
 * information that recognizes only the root element HandlerData in the empty namespace. The
 * superclass receives a GrammarInfoImpl at construction and calls back into it for default
 * implementations, unmarshallers and root-element lookup. Class objects are loaded by name on
 * first use and cached in static fields.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.handlergenerated;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.handlergenerated.impl.HandlerDataImpl;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.handlergenerated.impl.HandlerDataTypeImpl;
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
     * Maps an interface name to an implementation class name; it is filled once by the static
     * initializer and read by getDefaultImplementation.
     */
    private static HashMap defaultImplementations = new HashMap();
    /**
     * Resolved during class initialization, so a missing version class makes loadClass throw
     * NoClassDefFoundError and class initialization fail.
     */
    public static final Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.handlergenerated.ObjectFactory.jaxbVersionClass == null ? (com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.handlergenerated.ObjectFactory.jaxbVersionClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.handlergenerated.impl.JAXBVersion")) : com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.handlergenerated.ObjectFactory.jaxbVersionClass);
    static Class jaxbVersionClass;
    static Class handlerDataImplClass;

    static {
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.handlergenerated.HandlerData", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.handlergenerated.impl.HandlerDataImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.handlergenerated.HandlerDataType", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.handlergenerated.impl.HandlerDataTypeImpl");
    }

    public ObjectFactory() {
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
     * Builds the implementation directly instead of going through the defaultImplementations
     * lookup.
     */
    public HandlerData createHandlerData()
        throws JAXBException
    {
        return new HandlerDataImpl();
    }

    public HandlerDataType createHandlerDataType()
        throws JAXBException
    {
        return new HandlerDataTypeImpl();
    }

    /**
     * Turns the checked ClassNotFoundException into an error, so the call can sit inside field
     * initializers and expressions.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

    private static class GrammarInfoImpl
        extends AbstractGrammarInfoImpl
    {


        /**
         * An interface with no mapping yields null: get returns null, Class.forName(null) throws,
         * and the catch turns any exception into null.
         */
        public Class getDefaultImplementation(Class javaContentInterface) {
            Class c = null;
            try {
                c = Class.forName(((String) ObjectFactory.defaultImplementations.get(javaContentInterface.getName())));
            } catch (Exception _x) {
                c = null;
            }
            return c;
        }

        /**
         * Only HandlerData with an empty namespace gets an unmarshaller, built on a fresh
         * HandlerDataImpl. Names are compared with ==, so a match needs the same String instances
         * as these literals, such as interned names.
         */
        public UnmarshallingEventHandler createUnmarshaller(String uri, String local, UnmarshallingContext context) {
            if (("HandlerData" == local)&&("" == uri)) {
                return new HandlerDataImpl().createUnmarshaller(context);
            }
            return null;
        }

        public Class getRootElement(String uri, String local) {
            if (("HandlerData" == local)&&("" == uri)) {
                // Loads the HandlerDataImpl class on the first match and caches it in
                // handlerDataImplClass.
                return (com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.handlergenerated.ObjectFactory.handlerDataImplClass == null ? (com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.handlergenerated.ObjectFactory.handlerDataImplClass = ObjectFactory.loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.handlergenerated.impl.HandlerDataImpl")) : com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.handlergenerated.ObjectFactory.handlerDataImplClass);
            }
            return null;
        }

        public boolean recognize(String uri, String local) {
            if (("HandlerData" == local)&&("" == uri)) {
                return true;
            }
            return false;
        }

        /**
         * Holds the empty namespace URI followed by the local name of the single recognized root.
         */
        public String[] getProbePoints() {
            String r[] = {
                "",
                "HandlerData"
            }
            ;
            return r;
        }

    }

}
