/*
 * Binds the VCOMServerData XML element to its Java classes for the JAXB runtime. The nested
 * GrammarInfoImpl answers the runtime's lookups: it recognizes only VCOMServerData with an empty
 * namespace URI, returns its implementation class, and builds its unmarshaller. The static map,
 * filled once at class load, turns interface names into implementation class names. The create
 * methods build implementation objects directly, and the instance and property methods pass
 * straight to the base context.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated.impl.VCOMServerDataImpl;

public class ObjectFactory extends com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl {

    /**
     * Maps each content interface's fully qualified name to its implementation class name; only
     * getDefaultImplementation reads it.
     */
    private static java.util.HashMap defaultImplementations = new java.util.HashMap();

    public final static Class version = (Class) com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated.impl.JAXBVersion.class;


    private static class GrammarInfoImpl extends com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl {

        public Class getDefaultImplementation(Class contentInterface) {
            Class c = null;
            try {
                // An interface missing from the map gives null, and Class.forName(null) throws
                // NullPointerException; the catch turns that, like a missing class, into a null
                // result.
                c = Class.forName(((String) defaultImplementations.get(contentInterface.getName())));
            } catch (Exception e) {
                c = null;
            }
            return c;
        }

        public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(final String uri, final String local, final com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
            // Names are compared with ==, so a match needs the same interned String instances; an
            // equal but distinct string object is not recognized, and null is returned.
            if("VCOMServerData" == local && "" == uri) {
                return (new VCOMServerDataImpl()).createUnmarshaller(context);
            }
            return null;
        }

        public Class getRootElement(String uri, String local) {
            if("VCOMServerData" == local && "" == uri) {
                // Loads the implementation class on first use and caches it in
                // vcomServerDataImplClass; later calls return the cached Class.
                return vcomServerDataImplClass == null ? (vcomServerDataImplClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated.impl.VCOMServerDataImpl")) : vcomServerDataImplClass;
            }
            return null;
        }

        public boolean recognize(String uri, String local) {
            if("VCOMServerData" == local && "" == uri) {
                return true;
            }
            return false;
        }

        public String[] getProbePoints() {
            // One namespace URI and local name pair, the only element this grammar recognizes.
            return new String[] { "", "VCOMServerData" };
        }

    }


    public Object newInstance(Class javaContentInterface)
        throws javax.xml.bind.JAXBException
    {
        return super.newInstance(javaContentInterface);
    }

    public Object getProperty(String name)
        throws javax.xml.bind.PropertyException
    {
        return super.getProperty(name);
    }

    public void setProperty(String name, Object value)
        throws javax.xml.bind.PropertyException
    {
        super.setProperty(name, value);
    }

    static Class vcomServerDataImplClass;

    public ObjectFactory() {
        super(new GrammarInfoImpl());
    }

    static {
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated.VCOMServerDataType", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated.impl.VCOMServerDataTypeImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated.VCOMServerData", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated.impl.VCOMServerDataImpl");
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so a missing class surfaces as an
     * unchecked Error, not a null.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch ( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

    public VCOMServerDataType createVCOMServerDataType()
        throws javax.xml.bind.JAXBException
    {
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated.impl.VCOMServerDataTypeImpl();
    }

    public VCOMServerData createVCOMServerData()
        throws javax.xml.bind.JAXBException
    {
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated.impl.VCOMServerDataImpl();
    }

}
