/*
 * Serves as the JAXB context and factory for the COMServerData binding. Its grammar info
 * recognises only an unqualified COMServerData root element and hands parsing to the unmarshaller
 * of a fresh COMServerDataImpl. A static table maps each content interface name to its
 * implementation class name; it is filled when the class loads, and getDefaultImplementation
 * resolves its entries reflectively. The public create methods construct the implementation
 * classes directly, while the remaining overrides simply forward to DefaultJAXBContextImpl.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.servergenerated;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.servergenerated.impl.COMServerDataImpl;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.servergenerated.impl.COMServerDataTypeImpl;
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
     * Keys and values are fully qualified class names. The static block below fills the map, which
     * works because this initializer runs first in textual order.
     */
    private static HashMap defaultImplementations = new HashMap();
    public final static Class version;
    static Class jaxbVersionClass;
    static Class comServerDataImplClass;

    private static class GrammarInfoImpl
        extends AbstractGrammarInfoImpl
    {


        public Class getDefaultImplementation(Class javaContentInterface) {
            Class c = null;
            try {
                // For example, the COMServerDataType name yields COMServerDataTypeImpl. For an
                // unknown interface the map gives null, so Class.forName throws and the catch
                // returns null, as it also does when the named class is missing.
                c = Class.forName(((String) defaultImplementations.get(javaContentInterface.getName())));
            } catch (Exception e) {
                c = null;
            }
            return c;
        }

        public UnmarshallingEventHandler createUnmarshaller(String uri, String local, UnmarshallingContext context) {
            // Strings are compared by identity, so a match needs the very same String instances as
            // these literals, such as interned names. The element must also have no namespace.
            if (("COMServerData" == local)&&("" == uri)) {
                return new COMServerDataImpl().createUnmarshaller(context);
            }
            return null;
        }

        public Class getRootElement(String uri, String local) {
            if (("COMServerData" == local)&&("" == uri)) {
                // The class is loaded once and cached in comServerDataImplClass; if it is missing,
                // loadClass raises NoClassDefFoundError.
                return ((comServerDataImplClass == null)?comServerDataImplClass = ObjectFactory.loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.servergenerated.impl.COMServerDataImpl"):comServerDataImplClass);
            }
            return null;
        }

        public boolean recognize(String uri, String local) {
            if (("COMServerData" == local)&&("" == uri)) {
                return true;
            }
            return false;
        }

        public String[] getProbePoints() {
            return new String[] {
                "",
                "COMServerData"
            };
        }

    }

    static {
        // Loading the JAXBVersion class during class initialisation makes a missing implementation
        // class fail as soon as the factory is first touched.
        version = ((ObjectFactory.jaxbVersionClass == null)?ObjectFactory.jaxbVersionClass = ObjectFactory.loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.servergenerated.impl.JAXBVersion"):ObjectFactory.jaxbVersionClass);
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.servergenerated.COMServerDataType", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.servergenerated.impl.COMServerDataTypeImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.servergenerated.COMServerData", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.servergenerated.impl.COMServerDataImpl");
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

    /**
     * Constructs the implementation directly rather than looking it up in defaultImplementations.
     */
    public COMServerDataType createCOMServerDataType()
        throws JAXBException
    {
        return new COMServerDataTypeImpl();
    }

    public COMServerData createCOMServerData()
        throws JAXBException
    {
        return new COMServerDataImpl();
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so the
     * method can be called inside static initialisers and conditional expressions.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }

    }

}
