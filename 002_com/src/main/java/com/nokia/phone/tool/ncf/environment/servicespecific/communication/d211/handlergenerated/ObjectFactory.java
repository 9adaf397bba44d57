/*
 * Acts as the JAXB context and factory for this package: it creates the handler data
 * implementations and supplies the grammar information the runtime uses to map XML elements to
 * classes. A static map pairs each content interface name with its implementation class name, and
 * the nested grammar class resolves those names reflectively. Only the D211HandlerData element in
 * the empty namespace is recognized as a root; for it the grammar returns the implementation class
 * and a fresh unmarshalling handler. The constructor hands that grammar to the base context.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.handlergenerated;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.handlergenerated.impl.D211HandlerDataImpl;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.handlergenerated.impl.D211HandlerDataTypeImpl;
import com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl;
import com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

public class ObjectFactory extends DefaultJAXBContextImpl {

    /**
     * Keys and values are fully qualified names, so lookups go by Class.getName() and classes are
     * loaded only when asked for.
     */
    private static HashMap defaultImplementations = new HashMap();

    /**
     * Runs during class initialization while jaxbVersionClass is still null, since that field is
     * declared later without an initializer, so the load always happens here and its result is
     * kept in that field.
     */
    public static final Class version = (ObjectFactory.jaxbVersionClass == null)?(ObjectFactory.jaxbVersionClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.handlergenerated.impl.JAXBVersion")):ObjectFactory.jaxbVersionClass;
    static Class jaxbVersionClass;
    /**
     * Caches the root implementation class after the first getRootElement call that matches the
     * root element.
     */
    static Class d211HandlerDataImplClass;

    static {
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.handlergenerated.D211HandlerData", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.handlergenerated.impl.D211HandlerDataImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.handlergenerated.D211HandlerDataType", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.handlergenerated.impl.D211HandlerDataTypeImpl");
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

    public D211HandlerData createD211HandlerData()
        throws JAXBException
    {
        return new D211HandlerDataImpl();
    }

    public D211HandlerDataType createD211HandlerDataType()
        throws JAXBException
    {
        return new D211HandlerDataTypeImpl();
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so static field
     * initializers can call it without a throws clause.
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


        /**
         * An interface with no entry yields null from the map; Class.forName then throws and the
         * catch returns null, just as it does for any class that fails to load.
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

        public UnmarshallingEventHandler createUnmarshaller(String uri, String local, UnmarshallingContext context) {
            // Uses == on strings, so it matches only when the caller passes the same string
            // instances as these literals, for example interned names; anything else gets null.
            if (("D211HandlerData" == local)&&("" == uri)) {
                return new D211HandlerDataImpl().createUnmarshaller(context);
            }
            return null;
        }

        public Class getRootElement(String uri, String local) {
            if (("D211HandlerData" == local)&&("" == uri)) {
                // Returns the implementation class, not the interface, for the root element,
                // loading it once and reusing the cached field afterwards.
                return (d211HandlerDataImplClass == null)?(d211HandlerDataImplClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.handlergenerated.impl.D211HandlerDataImpl")):d211HandlerDataImplClass;
            }
            return null;
        }

        public boolean recognize(String uri, String local) {
            if (("D211HandlerData" == local)&&("" == uri)) {
                return true;
            }
            return false;
        }

        /**
         * Gives the empty namespace followed by the one root name, the same pair that recognize
         * accepts.
         */
        public String[] getProbePoints() {
            return new String[] {
                "",
                "D211HandlerData"
            }
            ;
        }

    }

}
