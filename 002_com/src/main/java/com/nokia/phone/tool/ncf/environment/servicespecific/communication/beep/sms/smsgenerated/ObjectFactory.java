/*
 * Builds the JAXB context for the client port data binding and creates its objects. The
 * constructor hands the base context a GrammarInfoImpl, which maps the element name
 * BeepPDUComHandlerData in the empty namespace to BeepPDUComHandlerDataImpl. It also maps each
 * content interface to its implementation class through the static defaultImplementations table.
 * The create methods construct implementations directly, while newInstance, getProperty and
 * setProperty pass through to DefaultJAXBContextImpl. Class loading runs when the class is
 * initialised, so a missing implementation class fails at that point.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.beep.sms.smsgenerated;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.beep.sms.smsgenerated.impl.BeepPDUComHandlerDataImpl;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.beep.sms.smsgenerated.impl.BeepPDUComHandlerDataTypeImpl;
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
     * Maps an interface's fully qualified name to its implementation's class name;
     * getDefaultImplementation reads it by interface name and resolves the value with
     * Class.forName.
     */
    private static HashMap defaultImplementations = new HashMap();
    public final static Class version;
    static Class jaxbVersionClass;

    static {
        // Loaded eagerly, so if JAXBVersion is absent, class initialisation fails with the
        // NoClassDefFoundError raised by loadClass.
        version = (jaxbVersionClass == null?(jaxbVersionClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.beep.sms.smsgenerated.impl.JAXBVersion")):jaxbVersionClass);
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.beep.sms.smsgenerated.BeepPDUComHandlerDataType", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.beep.sms.smsgenerated.impl.BeepPDUComHandlerDataTypeImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.beep.sms.smsgenerated.BeepPDUComHandlerData", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.beep.sms.smsgenerated.impl.BeepPDUComHandlerDataImpl");
    }

    /**
     * Create a new instance.
     *
     */
    public ObjectFactory() {
        // The grammar object is what lets the base context recognise and unmarshal the root
        // element.
        super(new GrammarInfoImpl());
    }

    /**
     * Create an instance of the specified Java Content interface.
     *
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

    public BeepPDUComHandlerDataType createBeepPDUComHandlerDataType()
        throws JAXBException
    {
        // Builds the implementation directly without consulting defaultImplementations.
        return new BeepPDUComHandlerDataTypeImpl();
    }

    public BeepPDUComHandlerData createBeepPDUComHandlerData()
        throws JAXBException
    {
        return new BeepPDUComHandlerDataImpl();
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns the checked lookup failure into an Error, so callers such as the static
            // initialiser need no throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static class GrammarInfoImpl
        extends AbstractGrammarInfoImpl
    {

        public Class getDefaultImplementation(Class javaContentInterface) {
            Class c;
            try {
                // For an interface missing from the table, get returns null, and
                // Class.forName(null) throws NullPointerException. The catch below turns that, or
                // a failed load, into a null result.
                c = Class.forName(((String) defaultImplementations.get(javaContentInterface.getName())));
            } catch (Exception ex) {
                c = null;
            }
            return c;
        }
        static Class beepPDUComHandlerDataImplClass;

        public UnmarshallingEventHandler createUnmarshaller(String uri, String local, UnmarshallingContext context) {
            // Compares by reference, not equals, so this matches only when uri and local are the
            // very String instances of these literals, as interned names are.
            if (("BeepPDUComHandlerData" == local)&&("" == uri)) {
                return new BeepPDUComHandlerDataImpl().createUnmarshaller(context);
            }
            return null;
        }

        public Class getRootElement(String uri, String local) {
            if (("BeepPDUComHandlerData" == local)&&("" == uri)) {
                // Loads the class on first match and caches it in the static field for later
                // calls.
                return (beepPDUComHandlerDataImplClass == null?(beepPDUComHandlerDataImplClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.beep.sms.smsgenerated.impl.BeepPDUComHandlerDataImpl")):beepPDUComHandlerDataImplClass);
            }
            return null;
        }

        public boolean recognize(String uri, String local) {
            if (("BeepPDUComHandlerData" == local)&&("" == uri)) {
                return true;
            }
            return false;
        }

        /**
         * Returns the single root element as a namespace URI followed by its local name, with the
         * empty namespace first.
         */
        public String[] getProbePoints() {
            return new String[] {
                "",
                "BeepPDUComHandlerData"
            }
            ;
        }

    }

}
