/*
 * Creates VCOMHandlerData objects and acts as the binding context that ties the VCOMHandlerData
 * XML element to its implementation classes. The constructor hands a GrammarInfoImpl to
 * DefaultJAXBContextImpl, and the base context then asks that nested class which element names it
 * recognizes, which class a root element maps to, which implementation backs an interface, and
 * which handler unmarshals a root element. Only the VCOMHandlerData element is recognized. Classes
 * are loaded by name, and the root element's class is cached in a static field after its first
 * lookup.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated.impl.VCOMHandlerDataImpl;
import com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl;

public class ObjectFactory extends DefaultJAXBContextImpl {

    /**
     * Maps interface names to the implementation class names that getDefaultImplementation loads;
     * it is filled once in the static block below and only read after that.
     */
    private static java.util.HashMap defaultImplementations = new java.util.HashMap();
    static {
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated.VCOMHandlerData", "com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated.impl.VCOMHandlerDataImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated.VCOMHandlerDataType", "com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated.impl.VCOMHandlerDataTypeImpl");
    }
    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated.impl.JAXBVersion.class);

    public ObjectFactory() {
        // Each factory gets its own GrammarInfoImpl, through which the base context resolves
        // element names and implementation classes.
        super(new GrammarInfoImpl());
    }

    /**
     * This method and the two property methods below only delegate to DefaultJAXBContextImpl and
     * add no behavior.
     */
    public java.lang.Object newInstance(Class javaContentInterface)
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

    /**
     * Each create method returns a new, empty object on every call; the factory keeps no reference
     * to it.
     */
    public com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated.VCOMHandlerData createVCOMHandlerData()
        throws javax.xml.bind.JAXBException
    {
        return new com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated.impl.VCOMHandlerDataImpl();
    }

    public com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated.VCOMHandlerDataType createVCOMHandlerDataType()
        throws javax.xml.bind.JAXBException
    {
        return new com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated.impl.VCOMHandlerDataTypeImpl();
    }

    /**
     * Turns a ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so callers
     * need no throws clause; only the message is carried over, not the original exception as
     * cause.
     */
    static java.lang.Class loadClass(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    static class GrammarInfoImpl extends com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl {

        public java.lang.Class getDefaultImplementation(java.lang.Class interfaceClass) {
            java.lang.Class t = null;
            try {
                // An interface missing from the map yields a null name, so Class.forName throws
                // NullPointerException; that and ClassNotFoundException are both caught and give a
                // null result.
                t = java.lang.Class.forName(((java.lang.String) defaultImplementations.get(interfaceClass.getName())));
            } catch (java.lang.Exception e) {
                return null;
            }
            return t;
        }

        public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(java.lang.String uri, java.lang.String localName, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
            // Only the VCOMHandlerData root element gets a handler, and that handler fills a
            // freshly created VCOMHandlerDataImpl; any other name returns null.
            if (("VCOMHandlerData" == localName) && ("" == uri)) {
                return new VCOMHandlerDataImpl().createUnmarshaller(context);
            }
            return null;
        }

        public java.lang.Class getRootElement(java.lang.String uri, java.lang.String localName) {
            if (("VCOMHandlerData" == localName) && ("" == uri)) {
                // The implementation class is loaded on the first matching lookup and reused from
                // the static field after that.
                if (vcomHandlerDataImplClass == null) {
                    vcomHandlerDataImplClass = loadClass("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated.impl.VCOMHandlerDataImpl");
                }
                return vcomHandlerDataImplClass;
            }
            return null;
        }

        public boolean recognize(java.lang.String uri, java.lang.String localName) {
            if (("VCOMHandlerData" == localName) && ("" == uri)) {
                return true;
            }
            return false;
        }

        /**
         * Lists the single URI and local name pair that recognize accepts, URI first, the same
         * order in which recognize and getRootElement take their arguments.
         */
        public java.lang.String[] getProbePoints() {
            return new java.lang.String[] {
                "",
                "VCOMHandlerData"
            };
        }

    }

    /**
     * Static cache for getRootElement, shared by all factories; declaring it after the nested
     * class works because it is read only when a lookup runs.
     */
    private static java.lang.Class vcomHandlerDataImplClass = null;

}
