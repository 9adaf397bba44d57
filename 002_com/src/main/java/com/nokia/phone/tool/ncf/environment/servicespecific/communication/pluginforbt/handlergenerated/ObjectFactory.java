/*
 * Acts as the JAXB context and factory for the HandlerData element and its content type. Instances
 * come from the create methods or from the parent context. The parent context asks GrammarInfoImpl
 * for the implementation class of an interface and for the unmarshaller of a root element.
 * GrammarInfoImpl answers from the static defaultImplementations map and the lazily loaded
 * HandlerDataImpl class. Only the HandlerData element is recognised as a root; any other name
 * yields null or false.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.impl.HandlerDataImpl;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.impl.HandlerDataTypeImpl;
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
     * Maps interface names to implementation class names; it is filled once in the static block
     * and read by getDefaultImplementation.
     */
    private static HashMap defaultImplementations = new HashMap();
    public final static Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.impl.JAXBVersion.class);

    public ObjectFactory() {
        super(new com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.ObjectFactory.GrammarInfoImpl());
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
     * Create an instance of HandlerDataType
     * 
     * @throws javax.xml.bind.JAXBException
     *         to signal an error
     */
    public HandlerDataType createHandlerDataType()
        throws JAXBException
    {
        return new HandlerDataTypeImpl();
    }

    /**
     * Create an instance of HandlerData
     * 
     * @throws javax.xml.bind.JAXBException
     *         to signal an error
     */
    public HandlerData createHandlerData()
        throws JAXBException
    {
        return new HandlerDataImpl();
    }

    static {
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.HandlerDataType", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.impl.HandlerDataTypeImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.HandlerData", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.impl.HandlerDataImpl");
    }

    /**
     * Turns a missing class into the unchecked NoClassDefFoundError, so the lazy lookup in
     * getRootElement needs no checked exception handling.
     */
    private static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Cached HandlerDataImpl class, loaded on the first matching getRootElement call.
     */
    static Class handlerDataImplClass;

    private static class GrammarInfoImpl
        extends AbstractGrammarInfoImpl
    {


        public Class getDefaultImplementation(Class javaContentInterface) {
            Class c = null;
            try {
                // An unmapped interface gives a null name, so Class.forName(null) throws and the
                // catch turns that into a null result. A mapped class that cannot be loaded also
                // yields null.
                c = Class.forName(((String) defaultImplementations.get(javaContentInterface.getName())));
            } catch (Exception e) {
                c = null;
            }
            return c;
        }

        public UnmarshallingEventHandler createUnmarshaller(String uri, String local, UnmarshallingContext context) {
            // Names are compared with ==, so a match needs the same String instances, such as
            // interned names from the parser; equal but distinct strings fall to the else branch.
            if (("HandlerData" == local)&&("" == uri)) {
                return new HandlerDataImpl().createUnmarshaller(context);
            } else {
                return null;
            }
        }

        public Class getRootElement(String uri, String local) {
            if (("HandlerData" == local)&&("" == uri)) {
                return (handlerDataImplClass == null)?(handlerDataImplClass = ObjectFactory.loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.impl.HandlerDataImpl")):handlerDataImplClass;
            } else {
                return null;
            }
        }

        public boolean recognize(String uri, String local) {
            if (("HandlerData" == local)&&("" == uri)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Lists the namespace URI and the local name of the one recognised root element, as a
         * pair.
         */
        public String[] getProbePoints() {
            return new String[]{
                "",
                "HandlerData"
            }
            ;
        }

    }

}
