/*
 * Provides the JAXB context for one root element, CIMDHandlerData in no namespace, and factory
 * methods for its two content types. A static map links each content interface name to the name of
 * its implementation class. The inner grammar object, passed to the superclass constructor, uses
 * that map to find default implementations and tells the runtime which element it recognizes,
 * which class is the root and which unmarshaller to start. Class objects are loaded by name on
 * first use and cached in static fields, and a class that cannot be found becomes a
 * NoClassDefFoundError.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.handlergenerated;

/**
 * JAXB object factory
 */
public class ObjectFactory extends com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl {
    // maps content interface names to their implementation class names
    private static java.util.HashMap defaultImplementations;

    static {
        // Keys must equal Class.getName() of the interface, as getDefaultImplementation looks them
        // up that way; values are loaded by reflection, so renaming an implementation class means
        // changing its string here too.
        defaultImplementations = new java.util.HashMap();
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.handlergenerated.CIMDHandlerData", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.handlergenerated.impl.CIMDHandlerDataImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.handlergenerated.CIMDHandlerDataType", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.handlergenerated.impl.CIMDHandlerDataTypeImpl");
    }

    /**
     * jaxbVersionClass has no initializer, so the value stored here during class initialization is
     * not reset when its declaration further down is reached.
     */
    public static final Class version = (ObjectFactory.jaxbVersionClass == null) ? (ObjectFactory.jaxbVersionClass = classForName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.handlergenerated.impl.JAXBVersion")) : ObjectFactory.jaxbVersionClass;

    /**
     * default constructor
     */
    public ObjectFactory() {
        // The superclass context gets all of its mapping and root-element knowledge through this
        // grammar object.
        super(new GrammarInfoImpl());
    }

    public Object newInstance(Class javaContentInterface)
            throws javax.xml.bind.JAXBException {
        return super.newInstance(javaContentInterface);
    }

    public Object getProperty(String name) throws javax.xml.bind.PropertyException {
        return super.getProperty(name);
    }

    public void setProperty(String name, Object value)
            throws javax.xml.bind.PropertyException {
        super.setProperty(name, value);
    }

    /**
     * Creates the implementation directly with new, without going through the name map.
     */
    public com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.handlergenerated.CIMDHandlerData createCIMDHandlerData()
            throws javax.xml.bind.JAXBException {
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.handlergenerated.impl.CIMDHandlerDataImpl();
    }

    public com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.handlergenerated.CIMDHandlerDataType createCIMDHandlerDataType()
            throws javax.xml.bind.JAXBException {
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.handlergenerated.impl.CIMDHandlerDataTypeImpl();
    }

    /**
     * Turns the checked ClassNotFoundException into an Error so the lookup can be used inside
     * static field initializers.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static class GrammarInfoImpl extends com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl {
        public Class getDefaultImplementation(Class javaContentInterface) {
            Class c = null;

            try {
                // For an interface that is not in the map, get returns null and Class.forName then
                // throws; like any other failure, this is caught and the method returns null.
                c = Class.forName((String) defaultImplementations.get(javaContentInterface.getName()));
            } catch (Exception _x) {
                c = null;
            }

            return c;
        }

        public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(String uri, String local, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
            // Only the CIMDHandlerData element gets a handler, built from a fresh implementation
            // object; any other name returns null.
            if (("CIMDHandlerData" == local) && ("" == uri)) {
                return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.handlergenerated.impl.CIMDHandlerDataImpl().createUnmarshaller(context);
            } else {
                return null;
            }
        }

        public Class getRootElement(String uri, String local) {
            if (("CIMDHandlerData" == local) && ("" == uri)) {
                // The implementation class is looked up on the first match and then reused from
                // the cache field.
                return (cimdHandlerDataImplClass == null) ? (cimdHandlerDataImplClass = classForName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.handlergenerated.impl.CIMDHandlerDataImpl")) : cimdHandlerDataImplClass;
            } else {
                return null;
            }
        }

        public boolean recognize(String uri, String local) {
            return (("CIMDHandlerData" == local) && ("" == uri));
        }

        public String[] getProbePoints() {
            // Holds the same namespace and local name that recognize accepts.
            return new String[]{"", "CIMDHandlerData"};
        }

    } // end of inner class
    /**
     * These caches start null and are filled on first use by the lookups above.
     */
    static  Class jaxbVersionClass;
    static  Class cimdHandlerDataImplClass;

}
