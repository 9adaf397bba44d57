/*
 * Binding context for the COMHandlerData schema that creates content objects and gives the runtime
 * a grammar lookup. The lookup maps interface names to implementation classes, and maps the
 * COMHandlerData element name to an unmarshaller. The constructor hands a GrammarInfoImpl to
 * DefaultJAXBContextImpl. The static block fills defaultImplementations before any instance
 * exists, so either interface name resolves. A missing implementation or version class stops class
 * initialization with NoClassDefFoundError instead of yielding null.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.comgenerated;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.comgenerated.impl.COMHandlerDataImpl;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.comgenerated.impl.COMHandlerDataTypeImpl;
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
     * Maps interface names to implementation class names, both as strings; it is filled once in
     * the static block and read by GrammarInfoImpl.getDefaultImplementation.
     */
    private static HashMap defaultImplementations = new HashMap();
    public final static Class version;
    static Class jaxbVersionClass;

    /**
     * This override and the two property overrides only delegate to DefaultJAXBContextImpl.
     */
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

    public COMHandlerData createCOMHandlerData()
        throws JAXBException
    {
        return new COMHandlerDataImpl();
    }

    public COMHandlerDataType createCOMHandlerDataType()
        throws JAXBException
    {
        return new COMHandlerDataTypeImpl();
    }

    public ObjectFactory() {
        super(new GrammarInfoImpl());
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so the static initializers that call
     * it need no checked-exception handling.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError((e.getMessage()));
        }
    }

    static {
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.comgenerated.COMHandlerData", "com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.comgenerated.impl.COMHandlerDataImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.comgenerated.COMHandlerDataType", "com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.comgenerated.impl.COMHandlerDataTypeImpl");
        // jaxbVersionClass is still null when this runs, so the version class is loaded here and
        // cached.
        version = ((jaxbVersionClass == null)?(jaxbVersionClass = classForName("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.comgenerated.impl.JAXBVersion")):jaxbVersionClass);
    }

    static class GrammarInfoImpl
        extends AbstractGrammarInfoImpl
    {


        /**
         * Returns null for a type with no entry: the map yields null, Class.forName then throws,
         * and the empty catch discards the exception. A listed name whose class cannot load also
         * gives null.
         */
        public Class getDefaultImplementation(Class type) {
            Class impl = null;
            try {
                impl = Class.forName(((String) defaultImplementations.get(type.getName())));
            } catch (Exception e) {
            }
            return impl;
        }

        public UnmarshallingEventHandler createUnmarshaller(java.lang.String uri, java.lang.String localname, UnmarshallingContext context) {
            // Names are matched by reference equality, so this only succeeds when the caller
            // passes the same String instances as these literals, such as interned names. Any
            // other element gets a null handler.
            if (("COMHandlerData" == localname)&&("" == uri)) {
                return new COMHandlerDataImpl().createUnmarshaller(context);
            } else {
                return null;
            }
        }

        private GrammarInfoImpl() {
        }

        public Class getRootElement(java.lang.String uri, java.lang.String localname) {
            if (("COMHandlerData" == localname)&&("" == uri)) {
                return ((comHandlerDataImplClass == null)?(comHandlerDataImplClass = ObjectFactory.classForName("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.comgenerated.impl.COMHandlerDataImpl")):comHandlerDataImplClass);
            } else {
                return null;
            }
        }

        public boolean recognize(java.lang.String uri, java.lang.String localname) {
            if (("COMHandlerData" == localname)&&("" == uri)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Holds namespace-URI and local-name pairs in sequence; here it is the single pair that
         * recognize and createUnmarshaller accept.
         */
        public String[] getProbePoints() {
            return new String[] {
                "",
                "COMHandlerData"
            }
            ;
        }

    }

    static Class comHandlerDataImplClass;

}
