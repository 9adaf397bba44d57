/*
 * Acts as the JAXB context and factory for the CLIServerData element and its CLIServerDataType
 * content. A static table maps each content interface name to its implementation class name. The
 * nested grammar info, passed to the base context by the constructor, resolves implementations
 * through that table. It recognizes only CLIServerData as a root element and builds that element's
 * unmarshaller. The create methods instantiate the implementations directly.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.impl.CLIServerDataImpl;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.impl.CLIServerDataTypeImpl;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.impl.JAXBVersion;
import com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl;
import com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface.
 */
public class ObjectFactory extends DefaultJAXBContextImpl {

    /**
     * Keyed by fully qualified interface name and read by
     * GrammarInfoImpl.getDefaultImplementation; both entries are added in the static block below.
     */
    private static HashMap<String, String> defaultImplementations = new HashMap<String, String>();

    public final static Class version = (JAXBVersion.class);

    /**
     * Root element implementation class, loaded on first use by GrammarInfoImpl.getRootElement and
     * cached here.
     */
    static Class cliServerDataImplClass;

    static {
        defaultImplementations
                .put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.CLIServerDataType",
                        "com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.impl.CLIServerDataTypeImpl");
        defaultImplementations
                .put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.CLIServerData",
                        "com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.impl.CLIServerDataImpl");
    }

    public ObjectFactory() {
        super(new GrammarInfoImpl());
    }

    /**
     * Create a new instance of a specified Java interface.
     */
    public Object newInstance(java.lang.Class javaContentInterface)
            throws JAXBException {
        return super.newInstance(javaContentInterface);
    }

    /**
     * Get one of the JAXP properties/features associated with
     * unmarshalling/validation/marshalling.
     */
    public Object getProperty(String name) throws PropertyException {
        return super.getProperty(name);
    }

    /**
     * Set one of the JAXP properties/features associated with
     * unmarshalling/validation/marshalling.
     */
    public void setProperty(String name, Object value) throws PropertyException {
        super.setProperty(name, value);
    }

    /**
     * Create a instance of CLIServerDataType
     * 
     * @throws JAXBException if an error occurs
     */
    public CLIServerDataType createCLIServerDataType() throws JAXBException {
        // Constructs the implementation directly; defaultImplementations plays no part here.
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.impl.CLIServerDataTypeImpl();
    }

    /**
     * Create a instance of CLIServerData
     * 
     * @throws JAXBException if an error occurs
     */
    public CLIServerData createCLIServerData() throws JAXBException {
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.impl.CLIServerDataImpl();
    }

    /**
     * Converts ClassNotFoundException to NoClassDefFoundError so getRootElement can load the class
     * without a throws clause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static class GrammarInfoImpl
            extends
                AbstractGrammarInfoImpl {

        /**
         * Looks the interface name up in defaultImplementations and loads the mapped class. For
         * example, CLIServerData.class yields CLIServerDataImpl's Class. An unlisted interface
         * gives a null name, so Class.forName throws NullPointerException and the catch returns
         * null, the same result as a class that fails to load.
         */
        public Class getDefaultImplementation(Class javaContentInterface) {
            Class c = null;
            try {
                c = Class.forName(defaultImplementations
                        .get(javaContentInterface.getName()));
            } catch (Exception e) {
                c = null;
            }
            return c;
        }

        public UnmarshallingEventHandler createUnmarshaller(
                java.lang.String ___uri, java.lang.String ___local,
                UnmarshallingContext context) {
            // A matching name gets a handler from a new CLIServerDataImpl, so each matched element
            // starts from a fresh object; any other name returns null.
            if ("CLIServerData" == ___local && "" == ___uri)
                return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.impl.CLIServerDataImpl()
                        .createUnmarshaller(context);
            return null;
        }

        public java.lang.Class getRootElement(java.lang.String ___uri,
                java.lang.String ___local) {
            if ("CLIServerData" == ___local && "" == ___uri) {
                // The first match loads and caches the class, and later matches reuse
                // cliServerDataImplClass.
                if (cliServerDataImplClass == null) {
                    cliServerDataImplClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.impl.CLIServerDataImpl");
                }
                return cliServerDataImplClass;
            }
            return null;
        }

        /**
         * Applies the same name test as createUnmarshaller and getRootElement, so all three agree
         * on the root element.
         */
        public boolean recognize(java.lang.String ___uri, java.lang.String ___local) {
            if ("CLIServerData" == ___local && "" == ___uri)
                return true;
            return false;
        }

        public java.lang.String[] getProbePoints() {
            // Entries come in pairs: namespace URI first, then local name. The single pair here is
            // the name tested in recognize.
            return new String[]{
                    "", "CLIServerData"};
        }
    }
}
