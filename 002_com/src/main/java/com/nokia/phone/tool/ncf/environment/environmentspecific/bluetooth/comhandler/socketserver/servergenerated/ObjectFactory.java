/*
 * Serves as the binding context and factory for the SocketServerServerData schema binding. The
 * constructor passes a GrammarInfoImpl to the superclass, which supplies element recognition and
 * unmarshallers. The create methods return new implementation objects directly. A static map from
 * content interface names to implementation class names is filled at class initialisation and read
 * by GrammarInfoImpl.getDefaultImplementation. The static class caches are filled lazily through
 * loadClass, both by GrammarInfoImpl and by the version field.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.impl.SocketServerServerDataImpl;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.impl.SocketServerServerDataTypeImpl;
import com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

public class ObjectFactory extends DefaultJAXBContextImpl {
    /**
     * Filled with two entries by the static block and shared with GrammarInfoImpl through
     * getDefaultImplementations.
     */
    private static HashMap defaultImplementations = new HashMap();
    /**
     * Initialised before the static block runs, so initialising ObjectFactory also loads
     * JAXBVersion, and a missing class surfaces as NoClassDefFoundError. jaxbVersionClass has no
     * initialiser, so the value stored in it here is not reset afterwards.
     */
    public static final Class version = (com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.ObjectFactory.jaxbVersionClass == null) ? (com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.ObjectFactory.jaxbVersionClass = com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.ObjectFactory.loadClass("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.impl.JAXBVersion")) : com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.ObjectFactory.jaxbVersionClass;
    static Class jaxbVersionClass;
    /**
     * Null until GrammarInfoImpl.getRootElement first loads the implementation class.
     */
    static Class socketServerServerDataImplClass;

    // Maps each content interface name to the name of its implementation class
    static {
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.SocketServerServerDataType", "com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.impl.SocketServerServerDataTypeImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.SocketServerServerData", "com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.impl.SocketServerServerDataImpl");
    }

    /**
     * The null marker only selects the package-level GrammarInfoImpl constructor; its value is
     * never read.
     */
    public ObjectFactory() {
        super(new ObjectFactory$GrammarInfoImpl((ObjectFactory$1) null));
    }

    /**
     * Delegates unchanged to the superclass, as getProperty and setProperty below also do.
     */
    public Object newInstance(Class clazz)
        throws JAXBException
    {
        return super.newInstance(clazz);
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
     * Bind element SocketServerServerDataType to a Javabean object
     * 
     * @return an instance of {@link com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.SocketServerServerDataType}
     * @throws JAXBException
     *     if an error occurred while creating a Java content tree from the XML element
     */
    public SocketServerServerDataType createSocketServerServerDataType()
        throws JAXBException
    {
        // Returns a fresh object on each call, without going through the grammar or the
        // defaultImplementations map.
        return new SocketServerServerDataTypeImpl();
    }

    /**
     * Binds Javabean SocketServerServerData to element com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.SocketServerServerData
     * 
     * @return an instance of {@link com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.SocketServerServerData}
     * @throws JAXBException
     *     if an error occurred while creating a Java content tree from the XML element
     */
    public SocketServerServerData createSocketServerServerData()
        throws JAXBException
    {
        return new SocketServerServerDataImpl();
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so the
     * method can run inside static field initialisers and conditional expressions.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Returns the live map rather than a copy, so a caller's changes affect later
     * getDefaultImplementation lookups.
     */
    static HashMap getDefaultImplementations() {
        return defaultImplementations;
    }

}
