/*
 * Acts as the JAXB context and factory for the product registry types. Its create methods build
 * each implementation class directly, while the inherited context works through a private grammar
 * object passed to the superclass at construction. That grammar maps a content interface to its
 * implementation through a static name table and handles one root element, ProductData in the
 * empty namespace, by supplying its unmarshaller and implementation class, which is loaded by name
 * on first lookup and cached in a static field.
 */
package com.nokia.phone.tool.ncf.environment.registry.productgenerated;

import com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.AutoConfigurationTypeImpl;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.CommunicationServersImpl;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.CommunicationTypesImpl;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.ContentTypesImpl;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.ProcessImpl;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.ProductDataImpl;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.ProductDataTypeImpl;
import com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl;
import com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl;

import javax.xml.bind.JAXBException;

public class ObjectFactory
        extends DefaultJAXBContextImpl {

    public final static Class version = (com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.JAXBVersion.class);

    /**
     * Interface names mapped to implementation class names, filled once by the static block and
     * shared by all instances; getDefaultImplementation looks keys up with Class.getName(), so a
     * key matches only when it equals that string exactly.
     */
    private static java.util.HashMap defaultImplementations = new java.util.HashMap();

    static {
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.registry.productgenerated.AutoConfigurationType.ProductConfigurationType", "com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.AutoConfigurationTypeImpl.ProductConfigurationTypeImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductData", "com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.ProductDataImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.registry.productgenerated.CommunicationServers", "com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.CommunicationServersImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.registry.productgenerated.AutoConfigurationType.DetectionType.ParametersType", "com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.AutoConfigurationTypeImpl.DetectionTypeImpl.ParametersTypeImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.registry.productgenerated.AutoConfigurationType", "com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.AutoConfigurationTypeImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.registry.productgenerated.Process", "com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.ProcessImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.registry.productgenerated.ContentTypes", "com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.ContentTypesImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.registry.productgenerated.CommunicationTypes", "com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.CommunicationTypesImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.registry.productgenerated.AutoConfigurationType.NCFIntegrationConfigurationType", "com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.AutoConfigurationTypeImpl.NCFIntegrationConfigurationTypeImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.registry.productgenerated.AutoConfigurationType.DetectionType", "com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.AutoConfigurationTypeImpl.DetectionTypeImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductDataType", "com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.ProductDataTypeImpl");
    }

    /**
     * Hands a new GrammarInfoImpl to the superclass, so the inherited context is backed by the
     * nested grammar below.
     */
    public ObjectFactory() {
        super(new GrammarInfoImpl());
    }

    /**
     * These three overrides only delegate to DefaultJAXBContextImpl; behaviour and exceptions are
     * the superclass's.
     */
    public java.lang.Object newInstance(java.lang.Class javaContentInterface)
            throws JAXBException {
        return super.newInstance(javaContentInterface);
    }

    public java.lang.Object getProperty(java.lang.String name)
            throws javax.xml.bind.PropertyException {
        return super.getProperty(name);
    }

    public void setProperty(java.lang.String name, java.lang.Object value)
            throws javax.xml.bind.PropertyException {
        super.setProperty(name, value);
    }

    /**
     * Each create method constructs its implementation with new instead of consulting
     * defaultImplementations, so a new type needs its own create method here as well as a table
     * entry.
     */
    public AutoConfigurationType.ProductConfigurationType createAutoConfigurationTypeProductConfigurationType()
            throws JAXBException {
        return new AutoConfigurationTypeImpl.ProductConfigurationTypeImpl();
    }

    public ProductData createProductData()
            throws JAXBException {
        return new ProductDataImpl();
    }

    public CommunicationServers createCommunicationServers()
            throws JAXBException {
        return new CommunicationServersImpl();
    }

    public AutoConfigurationType.DetectionType.ParametersType createAutoConfigurationTypeDetectionTypeParametersType()
            throws JAXBException {
        return new AutoConfigurationTypeImpl.DetectionTypeImpl.ParametersTypeImpl();
    }

    public AutoConfigurationType createAutoConfigurationType()
            throws JAXBException {
        return new AutoConfigurationTypeImpl();
    }

    public Process createProcess()
            throws JAXBException {
        return new ProcessImpl();
    }

    public ContentTypes createContentTypes()
            throws JAXBException {
        return new ContentTypesImpl();
    }

    public CommunicationTypes createCommunicationTypes()
            throws JAXBException {
        return new CommunicationTypesImpl();
    }

    public AutoConfigurationType.NCFIntegrationConfigurationType createAutoConfigurationTypeNCFIntegrationConfigurationType()
            throws JAXBException {
        return new AutoConfigurationTypeImpl.NCFIntegrationConfigurationTypeImpl();
    }

    public AutoConfigurationType.DetectionType createAutoConfigurationTypeDetectionType()
            throws JAXBException {
        return new AutoConfigurationTypeImpl.DetectionTypeImpl();
    }

    public ProductDataType createProductDataType()
            throws JAXBException {
        return new ProductDataTypeImpl();
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so
     * getRootElement can call this inline without a try block; only the exception's message is
     * kept.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static class GrammarInfoImpl
            extends AbstractGrammarInfoImpl {

        /**
         * Looks the interface's getName() up in defaultImplementations and loads the mapped class,
         * returning null on any failure: for an unknown interface get returns null,
         * Class.forName(null) throws NullPointerException, and the catch turns that into null; a
         * mapped name that cannot be loaded ends the same way.
         */
        public Class getDefaultImplementation(Class javaContentInterface) {
            Class c = null;
            try {
                c = Class.forName((String) defaultImplementations.get(javaContentInterface.getName()));
            } catch (Exception e) {
                c = null;
            }
            return c;
        }

        /**
         * Returns an unmarshalling handler from a fresh ProductDataImpl for the one recognised
         * root element, and null for any other name pair.
         */
        public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(java.lang.String uri, java.lang.String local, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
            // The == tests compare references, not contents, so a match needs the caller to pass
            // the same String instances as these literals, such as interned strings; an equal but
            // separately built string falls through to null, here and in the two methods below.
            if ("ProductData" == local && "" == uri) {
                return new ProductDataImpl().createUnmarshaller(context);
            }
            return null;
        }

        /**
         * Returns the ProductDataImpl class for the recognised root and null otherwise; since the
         * class comes from loadClass, a missing class surfaces as NoClassDefFoundError.
         */
        public Class getRootElement(java.lang.String uri, java.lang.String local) {
            if ("ProductData" == local && "" == uri) {
                // Loaded lazily and cached on first use
                return productDataImplClass == null ? (productDataImplClass = loadClass("com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.ProductDataImpl")) : productDataImplClass;
            }
            return null;
        }

        /**
         * True only for the empty URI with local name ProductData, the same pair the two methods
         * above accept.
         */
        public boolean recognize(java.lang.String uri, java.lang.String local) {
            if ("ProductData" == local && "" == uri) {
                return true;
            }
            return false;
        }

        /**
         * Builds a new two-element array on each call: the empty namespace URI followed by the
         * local name ProductData, the pair tested above.
         */
        public java.lang.String[] getProbePoints() {
            return new java.lang.String[]{
                        "",
                        "ProductData"
                    };
        }
    }
    /**
     * Cache for getRootElement, null until its first lookup; being static, it is shared by all
     * ObjectFactory instances.
     */
    static Class productDataImplClass;
}
