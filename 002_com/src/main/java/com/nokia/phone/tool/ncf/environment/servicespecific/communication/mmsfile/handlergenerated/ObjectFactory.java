/*
 * JAXB context for the MMSHandlerData schema. The create methods build the implementation objects
 * directly. The nested GrammarInfoImpl, passed to DefaultJAXBContextImpl by the constructor, tells
 * the runtime which implementation class belongs to each interface and which element starts
 * unmarshalling: local name "MMSHandlerData" with an empty namespace. The static
 * defaultImplementations map links interface names to implementation class names, and
 * getDefaultImplementation resolves them by reflection. newInstance, getProperty and setProperty
 * delegate to the base class unchanged.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.handlergenerated;

@SuppressWarnings("all")
public class ObjectFactory
    extends com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl
{

    /**
     * Keys are fully qualified interface names and values are implementation class names. The map
     * is filled once, in the static block below.
     */
    private static java.util.HashMap defaultImplementations = new java.util.HashMap();
    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.handlergenerated.impl.JAXBVersion.class);

    static {
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.handlergenerated.MMSHandlerDataType", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.handlergenerated.impl.MMSHandlerDataTypeImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.handlergenerated.MMSHandlerData", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.handlergenerated.impl.MMSHandlerDataImpl");
    }

    public ObjectFactory() {
        super(new ObjectFactory.GrammarInfoImpl());
    }

    public java.lang.Object newInstance(java.lang.Class javaContentInterface)
        throws javax.xml.bind.JAXBException
    {
        return super.newInstance(javaContentInterface);
    }

    public java.lang.Object getProperty(java.lang.String name)
        throws javax.xml.bind.PropertyException
    {
        return super.getProperty(name);
    }

    public void setProperty(java.lang.String name, java.lang.Object value)
        throws javax.xml.bind.PropertyException
    {
        super.setProperty(name, value);
    }

    public com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.handlergenerated.MMSHandlerDataType createMMSHandlerDataType()
        throws javax.xml.bind.JAXBException
    {
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.handlergenerated.impl.MMSHandlerDataTypeImpl();
    }

    public com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.handlergenerated.MMSHandlerData createMMSHandlerData()
        throws javax.xml.bind.JAXBException
    {
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.handlergenerated.impl.MMSHandlerDataImpl();
    }

    /**
     * Turns a ClassNotFoundException into NoClassDefFoundError, so a missing implementation class
     * surfaces as an Error rather than a checked exception.
     */
    static java.lang.Class classForName(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static class GrammarInfoImpl
        extends com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl
    {


        public java.lang.Class getDefaultImplementation(java.lang.Class javaContentInterface) {
            java.lang.Class c = null;
            try {
                // Any failure, including an interface that is not in the map, gives null instead
                // of an exception.
                c = java.lang.Class.forName(((java.lang.String) defaultImplementations.get(javaContentInterface.getName())));
            } catch (java.lang.Exception e) {
                c = null;
            }
            return c;
        }

        public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(java.lang.String uri, java.lang.String local, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
            // Strings are compared by identity, so this matches only when the runtime passes
            // interned strings equal to these literals.
            if ((("MMSHandlerData" == local)&&("" == uri))) {
                return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.handlergenerated.impl.MMSHandlerDataImpl().createUnmarshaller(context);
            }
            return null;
        }

        /**
         * Loaded lazily on first use by getRootElement and cached without synchronization.
         * Concurrent first calls would load the same class.
         */
        static java.lang.Class mmsHandlerDataImplClass;

        public java.lang.Class getRootElement(java.lang.String uri, java.lang.String local) {
            if ((("MMSHandlerData" == local)&&("" == uri))) {
                return ((mmsHandlerDataImplClass == null)?(mmsHandlerDataImplClass = classForName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.handlergenerated.impl.MMSHandlerDataImpl")):mmsHandlerDataImplClass);
            }
            return null;
        }

        public boolean recognize(java.lang.String uri, java.lang.String local) {
            if ((("MMSHandlerData" == local)&&("" == uri))) {
                return true;
            }
            return false;
        }

        /**
         * Holds the empty namespace followed by the local name, the same element that recognize
         * accepts.
         */
        public java.lang.String[] getProbePoints() {
            return new java.lang.String[] {
                "",
                "MMSHandlerData"
            };
        }

    }


}
