/*
 * Serves as the JAXB context for the BTComServerData binding and as the factory for its content
 * objects. Its static initializer loads the version class and fills a table from each content
 * interface name to its implementation class name. The grammar info object reads that table
 * through getDefaultImplementations. The constructor passes a new grammar info object to the
 * runtime base class, and the create methods return new implementation instances directly.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btservergenerated;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btservergenerated.impl.BTComServerDataImpl;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btservergenerated.impl.BTComServerDataTypeImpl;

public class ObjectFactory extends com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl {

    /**
     * Keys and values are fully qualified class names; the table is filled once in the static
     * initializer and then only read by the grammar info to resolve default implementations.
     */
    private static java.util.HashMap defaultImplementations = new java.util.HashMap();
    /**
     * The JAXBVersion class of this generated binding.
     */
    public static final java.lang.Class version;

  
    public ObjectFactory() {
        // Passing the marker selects the package-visible constructor of the grammar info, because
        // its no-argument constructor is private.
        super(new ObjectFactory$GrammarInfoImpl(null));
    }

    public Object newInstance(java.lang.Class javaContentInterface)
        throws javax.xml.bind.JAXBException
    {
        return super.newInstance(javaContentInterface);
    }

    public Object getProperty(java.lang.String name)
        throws javax.xml.bind.PropertyException
    {
        return super.getProperty(name);
    }

    public void setProperty(java.lang.String name, Object value)
        throws javax.xml.bind.PropertyException
    {
        super.setProperty(name, value);
    }

    /**
     * Create a instance of BTComServerData
     * 
     */
    public BTComServerData createBTComServerData()
        throws javax.xml.bind.JAXBException
    {

        return new BTComServerDataImpl();
    }

    /**
     * Create a instance of BTComServerDataType
     * 
     */
    public BTComServerDataType createBTComServerDataType()
        throws javax.xml.bind.JAXBException
    {

        return new BTComServerDataTypeImpl();
    }

    static java.lang.Class jaxbVersionClass;
    /**
     * Cache for the BTComServerDataImpl class, filled lazily by the grammar info's getRootElement.
     */
    static java.lang.Class btComServerDataImplClass;

    static {
        version = (jaxbVersionClass = loadClass("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btservergenerated.impl.JAXBVersion"));
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btservergenerated.BTComServerData", "com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btservergenerated.impl.BTComServerDataImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btservergenerated.BTComServerDataType", "com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btservergenerated.impl.BTComServerDataTypeImpl");
    }

    static java.lang.Class loadClass(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class becomes an unchecked error, so callers need no handling, and a
            // failure inside the static initializer makes ObjectFactory itself fail to initialize.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // Gives the grammar info class access to the interface-to-implementation table.
    static java.util.HashMap getDefaultImplementations() {
        return defaultImplementations;
    }

}
