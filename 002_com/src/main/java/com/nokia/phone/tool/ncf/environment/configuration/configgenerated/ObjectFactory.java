/*
 * Binds the NCF configuration interfaces to their implementation classes, which unmarshalling
 * needs. The create methods build implementations directly. The nested GrammarInfoImpl, handed to
 * the superclass at construction, answers the runtime's grammar questions. It looks up a default
 * implementation by interface name in the static map, and it treats only a root element with local
 * name NCFConfigData and an empty namespace as known. For that element it supplies the root class
 * and a fresh unmarshaller from NCFConfigDataImpl.
 */
package com.nokia.phone.tool.ncf.environment.configuration.configgenerated;

import com.nokia.phone.tool.ncf.environment.configuration.configgenerated.impl.NCFConfigDataImpl;
import com.nokia.phone.tool.ncf.environment.configuration.configgenerated.impl.NCFConfigDataTypeImpl;
import com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl;
import com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

/**
 * Factory for the NCF configuration content objects.
 */
public class ObjectFactory extends DefaultJAXBContextImpl {
    
    /**
     * Filled once in the static block and only read afterwards, by
     * GrammarInfoImpl.getDefaultImplementation.
     */
    private static HashMap defaultImplementations = new HashMap();
    /**
     * A class reference rather than a string, so the generated JAXBVersion class is loaded
     * whenever this field is read.
     */
    public final static Class version = (com.nokia.phone.tool.ncf.environment.configuration.configgenerated.impl.JAXBVersion.class);
    
    // Maps each content interface's binary name to its implementation's binary name
    static {
        defaultImplementations.put((NCFConfigDataType.AutoConfigurationType.DetectionType.class).getName(), "com.nokia.phone.tool.ncf.environment.configuration.configgenerated.impl.NCFConfigDataTypeImpl$AutoConfigurationTypeImpl$DetectionTypeImpl");
        defaultImplementations.put((NCFConfigDataType.AutoConfigurationType.ProductConfigurationType.class).getName(), "com.nokia.phone.tool.ncf.environment.configuration.configgenerated.impl.NCFConfigDataTypeImpl$AutoConfigurationTypeImpl$ProductConfigurationTypeImpl");
        defaultImplementations.put((NCFConfigDataType.AutoConfigurationType.NCFIntegrationConfigurationType.class).getName(), "com.nokia.phone.tool.ncf.environment.configuration.configgenerated.impl.NCFConfigDataTypeImpl$AutoConfigurationTypeImpl$NCFIntegrationConfigurationTypeImpl");
        defaultImplementations.put((NCFConfigData.class).getName(), "com.nokia.phone.tool.ncf.environment.configuration.configgenerated.impl.NCFConfigDataImpl");
        defaultImplementations.put((NCFConfigDataType.AutoConfigurationType.class).getName(), "com.nokia.phone.tool.ncf.environment.configuration.configgenerated.impl.NCFConfigDataTypeImpl$AutoConfigurationTypeImpl");
        defaultImplementations.put((NCFConfigDataType.class).getName(), "com.nokia.phone.tool.ncf.environment.configuration.configgenerated.impl.NCFConfigDataTypeImpl");
        defaultImplementations.put((NCFConfigDataType.BCSPConfigurationType.class).getName(), "com.nokia.phone.tool.ncf.environment.configuration.configgenerated.impl.NCFConfigDataTypeImpl$BCSPConfigurationTypeImpl");
    }
    
    /**
     * The superclass gets its grammar lookups (default implementations, root elements,
     * unmarshallers) from this GrammarInfoImpl.
     */
    public ObjectFactory() {
        super(new GrammarInfoImpl());
    }
    
    /**
     * This override and the two that follow pass their arguments straight to the superclass and
     * add no behaviour.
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
     * Each create method returns a new, unpopulated implementation built directly, without going
     * through the name map.
     */
    public NCFConfigDataType.AutoConfigurationType.DetectionType createNCFConfigDataTypeAutoConfigurationTypeDetectionType()
        throws JAXBException
    {
        return new NCFConfigDataTypeImpl.AutoConfigurationTypeImpl.DetectionTypeImpl();
    }
    
    public NCFConfigDataType.AutoConfigurationType.ProductConfigurationType createNCFConfigDataTypeAutoConfigurationTypeProductConfigurationType()
        throws JAXBException
    {
        return new NCFConfigDataTypeImpl.AutoConfigurationTypeImpl.ProductConfigurationTypeImpl();
    }
    
    public NCFConfigDataType.AutoConfigurationType.NCFIntegrationConfigurationType createNCFConfigDataTypeAutoConfigurationTypeNCFIntegrationConfigurationType()
        throws JAXBException
    {
        return new NCFConfigDataTypeImpl.AutoConfigurationTypeImpl.NCFIntegrationConfigurationTypeImpl();
    }
    
    public NCFConfigData createNCFConfigData()
        throws JAXBException
    {
        return new NCFConfigDataImpl();
    }
    
    public NCFConfigDataType.AutoConfigurationType createNCFConfigDataTypeAutoConfigurationType()
        throws JAXBException
    {
        return new NCFConfigDataTypeImpl.AutoConfigurationTypeImpl();
    }
    
    public NCFConfigDataType createNCFConfigDataType()
        throws JAXBException
    {
        return new NCFConfigDataTypeImpl();
    }
    
    public NCFConfigDataType.BCSPConfigurationType createNCFConfigDataTypeBCSPConfigurationType()
        throws JAXBException
    {
        return new NCFConfigDataTypeImpl.BCSPConfigurationTypeImpl();
    }
    
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the lazy
     * lookup in getRootElement can call it inside an expression.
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
        
        /**
         * An interface with no map entry gives a null name, and Class.forName then throws. A
         * missing or unloadable implementation class throws too. Both cases are caught and give
         * null.
         */
        public Class getDefaultImplementation(Class javaContentInterface) {
            Class c = null;
            try {
                c = Class.forName(((String) defaultImplementations.get(javaContentInterface.getName())));
            } catch (Exception ex) {
                c = null;
            }
            return c;
        }
        
        public UnmarshallingEventHandler createUnmarshaller(String uri, String local, UnmarshallingContext context) {
            // The strings are compared with ==, so this matches only when the caller passes the
            // same String instances (interned names). The element must also have an empty
            // namespace.
            if (("NCFConfigData" == local)&&("" == uri)) {
                // Each call builds a new NCFConfigDataImpl, so every unmarshalling pass gets its
                // own handler and target object.
                return new NCFConfigDataImpl().createUnmarshaller(context);
            }
            return null;
        }
        
        /**
         * Cache for the root implementation class, loaded on the first matching getRootElement
         * call and reused after that.
         */
        static Class ncfConfigDataImplClass;
        
        /**
         * A recognized root element returns the cached class. Any other name or namespace returns
         * null.
         */
        public Class getRootElement(String uri, String local) {
            if (("NCFConfigData" == local)&&("" == uri)) {
                return (ncfConfigDataImplClass == null)?(ncfConfigDataImplClass = ObjectFactory.classForName("com.nokia.phone.tool.ncf.environment.configuration.configgenerated.impl.NCFConfigDataImpl")):ncfConfigDataImplClass;
            }
            return null;
        }
        
        public boolean recognize(String uri, String local) {
            if (("NCFConfigData" == local)&&("" == uri)) {
                return true;
            }
            return false;
        }
        
        /**
         * Lists the same namespace and local name that recognize accepts, in that order: the empty
         * namespace, then NCFConfigData.
         */
        public String[] getProbePoints() {
            String[] out = new String[(2)];
            out[(0)] = "";
            out[(1)] = "NCFConfigData";
            return out;
        }
        
    }
    
}
