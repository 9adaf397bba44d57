package com.nokia.phone.tool.ncf.environment.registry.extensiongenerated;

import com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl.ExtensionDataImpl;
import com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl.ExtensionDataTypeImpl;
import com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl.ExternalLibraryImpl;
import com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl.RegistryImpl;
import com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl.RoutingRuleImpl;
import com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl;
import com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.nokia.phone.tool.ncf.environment.registry.extensiongenerated package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
public class ObjectFactory
    extends DefaultJAXBContextImpl
{

    private static HashMap defaultImplementations = new HashMap();
    public final static Class version = (ObjectFactory.jaxbVersionClass == null ? jaxbVersionClass = loadClass("com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl.JAXBVersion"):ObjectFactory.jaxbVersionClass);

    static {
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.Registry", "com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl.RegistryImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.ExtensionDataType", "com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl.ExtensionDataTypeImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.ExternalLibrary", "com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl.ExternalLibraryImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.RoutingRule", "com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl.RoutingRuleImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.ExtensionData", "com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl.ExtensionDataImpl");
    }

    public ObjectFactory() {
        super(new GrammarInfoImpl());
    }

    public Object newInstance(java.lang.Class javaContentInterface)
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
     * Create a new instance of a schema derived class
     * 
     * @return
     *     a new instance of a schema derived class
     * @throws JAXBException if an error occurs
     */
    public Registry createRegistry()
        throws JAXBException
    {
        return new RegistryImpl();
    }

    /**
     * Create a new instance of a schema derived class
     * 
     * @return
     *     a new instance of a schema derived class
     * @throws JAXBException if an error occurs
     */
    public ExtensionDataType createExtensionDataType()
        throws JAXBException
    {
        return new ExtensionDataTypeImpl();
    }

    /**
     * Create a new instance of a schema derived class
     * 
     * @return
     *     a new instance of a schema derived class
     * @throws JAXBException if an error occurs
     */
    public ExternalLibrary createExternalLibrary()
        throws JAXBException
    {
        return new ExternalLibraryImpl();
    }

    /**
     * Create a new instance of a schema derived class
     * 
     * @return
     *     a new instance of a schema derived class
     * @throws JAXBException if an error occurs
     */
    public RoutingRule createRoutingRule()
        throws JAXBException
    {
        return new RoutingRuleImpl();
    }

    /**
     * Create a new instance of a schema derived class
     * 
     * @return
     *     a new instance of a schema derived class
     * @throws JAXBException if an error occurs
     */
    public ExtensionData createExtensionData()
        throws JAXBException
    {
        return new ExtensionDataImpl();
    }

    static java.lang.Class jaxbVersionClass;

    static java.lang.Class loadClass(java.lang.String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static java.lang.Class extensionDataImplClass;

    private static class GrammarInfoImpl
        extends AbstractGrammarInfoImpl
    {


        public java.lang.Class getDefaultImplementation(java.lang.Class javaContentInterface) {
            java.lang.Class c = null;
            try {
                c = Class.forName(((String) defaultImplementations.get(javaContentInterface.getName())));
            } catch (Exception _x) {
                c = null;
            }
            return c;
        }

        public UnmarshallingEventHandler createUnmarshaller(java.lang.String uri, java.lang.String local, UnmarshallingContext context) {
            if (("ExtensionData" == local)&&(("" == uri)||("" == uri))) {
                return new ExtensionDataImpl().createUnmarshaller(context);
            }
            return null;
        }

        public java.lang.Class getRootElement(java.lang.String uri, java.lang.String local) {
            if (("ExtensionData" == local)&&(("" == uri)||("" == uri))) {
                return (extensionDataImplClass == null?extensionDataImplClass = loadClass("com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl.ExtensionDataImpl"):extensionDataImplClass);
            }
            return null;
        }

        public boolean recognize(java.lang.String uri, java.lang.String local) {
            if (("ExtensionData" == local)&&(("" == uri)||("" == uri))) {
                return true;
            }
            return false;
        }

        public java.lang.String[] getProbePoints() {
            return new java.lang.String[] {
                "",
                "ExtensionData"
            }
            ;
        }

    }

}
