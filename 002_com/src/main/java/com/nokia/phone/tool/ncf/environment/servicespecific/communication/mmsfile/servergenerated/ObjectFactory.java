/*
 * Builds MMSServerData and MMSServerDataType objects and tells the unmarshalling runtime which XML
 * root element maps to them. The constructor hands a GrammarInfoImpl to DefaultJAXBContextImpl.
 * That inner class resolves interfaces to implementation classes through the shared
 * defaultImplementations map. It also answers root-element queries for the single MMSServerData
 * element with an empty namespace URI. The create methods build implementation objects directly
 * with new and do not use the map.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.servergenerated;

public class ObjectFactory extends com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl
{

    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.servergenerated.impl.JAXBVersion.class);
    /**
     * Maps fully qualified interface names to implementation class names; it is filled once in the
     * static block below and read by GrammarInfoImpl.getDefaultImplementation.
     */
    private static java.util.HashMap defaultImplementations = new java.util.HashMap();

    static {
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.servergenerated.MMSServerDataType", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.servergenerated.impl.MMSServerDataTypeImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.servergenerated.MMSServerData", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.servergenerated.impl.MMSServerDataImpl");
    }

    public ObjectFactory() {
        super(new GrammarInfoImpl());
    }

    /**
     * This and the next two overrides only delegate to DefaultJAXBContextImpl, which decides
     * lookup and property behavior.
     */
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

    public com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.servergenerated.MMSServerDataType createMMSServerDataType()
        throws javax.xml.bind.JAXBException
    {
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.servergenerated.impl.MMSServerDataTypeImpl();
    }

    public com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.servergenerated.MMSServerData createMMSServerData()
        throws javax.xml.bind.JAXBException
    {
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.servergenerated.impl.MMSServerDataImpl();
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so getRootElement
     * needs no throws clause, but a missing class surfaces as an Error.
     */
    static java.lang.Class loadClass(java.lang.String className) {
        try {
            return (java.lang.Class) java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    private static class GrammarInfoImpl
        extends com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl
    {

        private static java.lang.Class mmsServerDataImplClass;

        public java.lang.Class getDefaultImplementation(java.lang.Class javaContentInterface) {
            java.lang.Class result = null;
            try {
                // For an interface not in the map, get returns null and Class.forName(null) throws
                // NullPointerException, which the catch turns into a null result, as it does for a
                // class that fails to load.
                result = java.lang.Class.forName(((java.lang.String) defaultImplementations.get(javaContentInterface.getName())));
            } catch (java.lang.Exception e) {
                result = null;
            }
            return result;
        }

        public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(java.lang.String uri, java.lang.String local, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
            java.lang.String NS = uri;
            java.lang.String LN = local;
            // The == tests compare identity, so names must arrive as the same String instances as
            // these literals, as interned strings are; each match returns a handler over a fresh
            // MMSServerDataImpl, and anything else gets null.
            if ((("MMSServerData" == LN)&&("" == NS))) {
                return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.servergenerated.impl.MMSServerDataImpl().createUnmarshaller(context);
            } else {
                return null;
            }
        }

        public java.lang.Class getRootElement(java.lang.String uri, java.lang.String local) {
            java.lang.String NS = uri;
            java.lang.String LN = local;
            if ((("MMSServerData" == LN)&&("" == NS))) {
                // Loads the implementation class on the first match and keeps it in the static
                // field, so later calls skip the reflective lookup.
                return (mmsServerDataImplClass == null?(mmsServerDataImplClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.servergenerated.impl.MMSServerDataImpl")):mmsServerDataImplClass);
            } else {
                return null;
            }
        }

        public boolean recognize(java.lang.String uri, java.lang.String local) {
            java.lang.String NS = uri;
            java.lang.String LN = local;
            if ((("MMSServerData" == LN)&&("" == NS))) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Lists the namespace URI, then the local name, of the one root element that recognize
         * accepts.
         */
        public java.lang.String[] getProbePoints() {
            return new java.lang.String[] {
                "",
                "MMSServerData"
            };
        }
    }

}
