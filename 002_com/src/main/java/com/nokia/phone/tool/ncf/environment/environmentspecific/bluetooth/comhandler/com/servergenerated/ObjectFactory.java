/*
 * Serves as the JAXB context and factory for the COMServerData binding. A static map from
 * interface names to implementation class names backs getDefaultImplementation. The nested grammar
 * info recognises one root element only, with local name COMServerData and an empty namespace, and
 * recognize, getRootElement and createUnmarshaller all test that same pair. The create methods
 * build the implementations directly, while newInstance, getProperty and setProperty defer to
 * DefaultJAXBContextImpl.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.servergenerated;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.servergenerated.impl.COMServerDataImpl;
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
     * Maps fully qualified interface names to fully qualified implementation names. It is filled
     * once by the static block and read through Class.getName.
     */
    private static HashMap defaultImplementations = new HashMap();
    public final static Class version = (com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.servergenerated.impl.JAXBVersion.class);
    /**
     * Caches the COMServerDataImpl Class, which is loaded on the first root-element match in
     * getRootElement.
     */
    static Class comServerDataImplClass;

    static {
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.servergenerated.COMServerDataType", "com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.servergenerated.impl.COMServerDataTypeImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.servergenerated.COMServerData", "com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.servergenerated.impl.COMServerDataImpl");
    }

    public ObjectFactory() {
        // Hands the grammar info to the base context so it can resolve root elements and default
        // implementations.
        super(new ObjectFactoryGrammarInfoImpl());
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

    public COMServerDataType createCOMServerDataType()
        throws JAXBException
    {
        return new com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.servergenerated.impl.COMServerDataTypeImpl();
    }

    public COMServerData createCOMServerData()
        throws JAXBException
    {
        return new COMServerDataImpl();
    }

    /**
     * Gives callers a Class without a checked exception, since a missing class becomes
     * NoClassDefFoundError.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (final ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static class ObjectFactoryGrammarInfoImpl
        extends AbstractGrammarInfoImpl
    {


        /**
         * Example: COMServerData.class maps to the COMServerDataImpl name and is loaded by name.
         * An unmapped interface yields a null name, so Class.forName throws, and the catch returns
         * null.
         */
        public Class getDefaultImplementation(Class javaInterface) {
            Class def = null;
            try {
                def = Class.forName(((String) ObjectFactory.defaultImplementations.get(javaInterface.getName())));
            } catch (final Exception e) {
                def = null;
            }
            return def;
        }

        public UnmarshallingEventHandler createUnmarshaller(String namespaceURI, String localName, UnmarshallingContext context) {
            if (("COMServerData" == localName)&&("" == namespaceURI)) {
                // Each matching root gets a handler bound to a fresh COMServerDataImpl; a null
                // result means no handler exists for that name.
                return new COMServerDataImpl().createUnmarshaller(context);
            }
            return null;
        }

        public Class getRootElement(String namespaceURI, String localName) {
            if (("COMServerData" == localName)&&("" == namespaceURI)) {
                return (ObjectFactory.comServerDataImplClass == null?(ObjectFactory.comServerDataImplClass = ObjectFactory.loadClass("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.servergenerated.impl.COMServerDataImpl")):ObjectFactory.comServerDataImplClass);
            }
            return null;
        }

        public boolean recognize(String namespaceURI, String localName) {
            if (("COMServerData" == localName)&&("" == namespaceURI)) {
                return true;
            }
            return false;
        }

        public String[] getProbePoints() {
            // Lists the single recognised root as a namespace-URI then local-name pair.
            return new String[] {
                "",
                "COMServerData"
            };
        }

    }

}
