/*
 * Acts as the JAXB context and factory for the VCOMHandlerData element and its type, building each
 * as a new impl object. A static map filled at class load links interface names to impl class
 * names, and the nested GrammarInfoImpl resolves those names by reflection. GrammarInfoImpl also
 * reports the one root element it knows, VCOMHandlerData with no namespace, and builds an
 * unmarshaller for it.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.vcomgenerated;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.vcomgenerated.impl.VCOMHandlerDataImpl;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.vcomgenerated.impl.VCOMHandlerDataTypeImpl;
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
     * Keys and values are fully qualified class names held as strings, not Class objects. The
     * static block below fills the map.
     */
    private static HashMap defaultImplementations = new HashMap();
    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.vcomgenerated.impl.JAXBVersion.class);

    public ObjectFactory() {
        // The grammar info passed here decides which elements this context can unmarshal.
        super(new ObjectFactory.GrammarInfoImpl());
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

    public VCOMHandlerData createVCOMHandlerData()
        throws JAXBException
    {
        return new VCOMHandlerDataImpl();
    }

    public VCOMHandlerDataType createVCOMHandlerDataType()
        throws JAXBException
    {
        return new VCOMHandlerDataTypeImpl();
    }

    static {
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.vcomgenerated.VCOMHandlerData", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.vcomgenerated.impl.VCOMHandlerDataImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.vcomgenerated.VCOMHandlerDataType", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.vcomgenerated.impl.VCOMHandlerDataTypeImpl");
    }

    private static class GrammarInfoImpl
        extends AbstractGrammarInfoImpl
    {

        /**
         * A name missing from the map gives null, and Class.forName(null) then throws
         * NullPointerException. The catch turns that, like a class that cannot be found, into a
         * null result.
         */
        public Class getDefaultImplementation(Class javaContentInterface) {
            Class c = null;
            try {
                c = Class.forName(((String) ObjectFactory.defaultImplementations.get(javaContentInterface.getName())));
            } catch (Exception _x) {
                c = null;
            }
            return c;
        }

        public UnmarshallingEventHandler createUnmarshaller(String uri, String local, UnmarshallingContext context) {
            // Each call builds a fresh VCOMHandlerDataImpl to receive the parsed data. Any other
            // local name, or a non-empty namespace, gives null.
            if (("VCOMHandlerData" == local)&&("" == uri)) {
                return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.vcomgenerated.impl.VCOMHandlerDataImpl().createUnmarshaller(context);
            } else {
                return null;
            }
        }

        public Class getRootElement(String uri, String local) {
            if (("VCOMHandlerData" == local)&&("" == uri)) {
                // Loads the class on the first match and keeps it in the static field for later
                // calls.
                return (vcomHandlerDataImplClass == null)?(vcomHandlerDataImplClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.vcomgenerated.impl.VCOMHandlerDataImpl")):vcomHandlerDataImplClass;
            } else {
                return null;
            }
        }

        public boolean recognize(String uri, String local) {
            if (("VCOMHandlerData" == local)&&("" == uri)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Returns the namespace and then the local name, the same pair that recognize accepts.
         */
        public String[] getProbePoints() {
            return new String[] {
                "",
                "VCOMHandlerData"
            }
            ;
        }

    }

    static Class vcomHandlerDataImplClass;

    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so callers
     * need no throws clause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
