/*
 * Acts as the JAXB context for the MMSC server settings binding. It hands its grammar info to the
 * runtime base class, which uses it to map content interfaces to implementation classes and to map
 * the root element name to an unmarshaller. The interface-to-class lookup goes through a static
 * name map filled once when the class loads. The create methods build implementations directly.
 * The property and newInstance methods only delegate to the base class.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.servergenerated;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.servergenerated.impl.MMSCServerDataImpl;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.servergenerated.impl.MMSCServerDataTypeImpl;
import com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl;
import com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

/**
 * JAXB context and factory for the MMSC server data binding.
 */
public  class ObjectFactory extends DefaultJAXBContextImpl {

    /** Maps content interface names to their implementation class names. */
    private static HashMap defaultImplementations = new HashMap();

    public final static Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.servergenerated.impl.JAXBVersion.class);

    static {
        // initialization.
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.servergenerated.MMSCServerData", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.servergenerated.impl.MMSCServerDataImpl");
        // Keys and values are fully qualified names, resolved by string in
        // getDefaultImplementation, so renaming an interface or implementation class means
        // updating these strings as well.
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.servergenerated.MMSCServerDataType", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.servergenerated.impl.MMSCServerDataTypeImpl");
    }

    /**
     * Creates a new instance of ObjectFactory.
     */
    public ObjectFactory() {
        // The base context receives this grammar info, which is how the lookups and the recognizer
        // below reach the runtime.
        super(new GrammarInfoImpl());
    }

    /**
     * Creates a new instance of the specified interface.
     */
    public Object newInstance(Class javaContentInterface)
        throws JAXBException {

        return super.newInstance(javaContentInterface);
    }

    /**
     * Gets the property on the JAXB impl.
     */
    public Object getProperty(String key)
        throws PropertyException {

        return super.getProperty(key);
    }

    /**
     * Sets a property on the JAXB impl.
     */
    public void setProperty(String name, Object value)
        throws PropertyException {

        super.setProperty(name, value);
    }

    /**
     * Creates an instance of MMSCServerData.
     */
    public MMSCServerData createMMSCServerData()
        throws JAXBException {

        // Builds the implementation directly instead of going through the name map or newInstance.
        return new MMSCServerDataImpl();
    }

    /**
     * Creates an instance of MMSCServerDataType.
     */
    public MMSCServerDataType createMMSCServerDataType()
        throws JAXBException {

        return new MMSCServerDataTypeImpl();
    }

    /**
     * GrammarInfo implementation.
     */
    private static class GrammarInfoImpl
        extends AbstractGrammarInfoImpl {
    /**
     * Caches the root implementation class after the first successful lookup in getRootElement.
     */
    private static Class mmscServerDataImplClass;

        GrammarInfoImpl() {
        }

        public Class getDefaultImplementation(Class javaContentInterface) {
            Class c = null;
            try {
                // For an interface missing from the map, the lookup returns a null name and
                // Class.forName rejects it with an exception. That case and a class that fails to
                // load both land in the catch, so the caller gets null rather than an exception.
                c = Class.forName(((String) defaultImplementations.get(javaContentInterface.getName())));
            } catch (Exception e) {
                c = null;
            }
            return c;
        }

        public UnmarshallingEventHandler createUnmarshaller(String uri, String local, UnmarshallingContext context) {
            // Compares strings by reference, so a match requires the caller to pass the same
            // interned instances as these literals. Only the MMSCServerData element in the empty
            // namespace gets an unmarshaller, and it fills a fresh implementation object.
            if(("MMSCServerData" == local)&&(""==uri))    return new MMSCServerDataImpl().createUnmarshaller(context);
            return null;
        }

        public Class getRootElement(String uri, String local) {
            if(("MMSCServerData" == local)&&(""==uri)) {
                Class c = mmscServerDataImplClass;
                if(c == null) {
                    try {
                        c = mmscServerDataImplClass = Class.forName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.servergenerated.impl.MMSCServerDataImpl");
                    } catch (ClassNotFoundException cnfe) {
                        // A missing implementation class is rethrown as an Error, which callers
                        // are not required to declare or catch.
                        throw new NoClassDefFoundError(cnfe.getMessage());
                    }
                }
                return c;
            }
            return null;
        }

        public boolean recognize(String uri, String local) {
            if(("MMSCServerData" == local)&&(""==uri))    return true;
            return false;
        }

        public String[] getProbePoints() {
        // Lists the namespace URI and then the local name of the one element that recognize
        // accepts.
        return new String[] {
            "",
            "MMSCServerData",
        };
        }
    }

}
