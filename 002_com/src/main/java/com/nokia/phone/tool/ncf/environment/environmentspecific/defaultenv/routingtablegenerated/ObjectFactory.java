/*
 * Builds the binding context for a routing table whose single root element is RoutingRuleData. A
 * static map links each of the five content interfaces to its implementation class. The nested
 * grammar object uses that map to resolve implementations, and it recognizes the one root element
 * and builds its unmarshaller. The base context receives this grammar object through the
 * constructor. The static block fills the map before any instance exists, so lookups through the
 * grammar object always see all five entries.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated;

import com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.impl.RoutingInfoImpl;
import com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.impl.RoutingRuleDataImpl;
import com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.impl.RoutingRuleDataTypeImpl;
import com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.impl.RoutingRuleImpl;
import com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.impl.RoutingTargetImpl;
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
     * Keys are fully qualified interface names and values are implementation class names, both as
     * strings; getDefaultImplementation turns a value into a Class.
     */
    private static HashMap defaultImplementations = new HashMap();
    /**
     * Set during class initialization, so a missing JAXBVersion class makes ObjectFactory itself
     * fail to load.
     */
    public static final Class version;
    /**
     * Caches that loadClass fills on first use so that later calls skip the lookup by name.
     */
    static Class cachedJaxbVersionClass;
    static Class cachedRoutingRuleDataImplClass;

    static {
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.RoutingRuleData", "com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.impl.RoutingRuleDataImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.RoutingRuleDataType", "com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.impl.RoutingRuleDataTypeImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.RoutingTarget", "com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.impl.RoutingTargetImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.RoutingRule", "com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.impl.RoutingRuleImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.RoutingInfo", "com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.impl.RoutingInfoImpl");
        // The cache is still null when the static block runs, so this step always calls loadClass.
        version = ((cachedJaxbVersionClass == null)?(cachedJaxbVersionClass = loadClass("com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.impl.JAXBVersion")):cachedJaxbVersionClass);
    }

    public ObjectFactory() {
        // The grammar object answers the base context's questions about root elements and
        // implementation classes.
        super(new GrammarInfoImpl());
    }

    public Object newInstance(Class javaContentInterface)
        throws javax.xml.bind.JAXBException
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
     * Each create method builds the implementation directly with new, without using the name map.
     */
    public RoutingRuleData createRoutingRuleData()
        throws JAXBException
    {
        return new RoutingRuleDataImpl();
    }

    public RoutingRuleDataType createRoutingRuleDataType()
        throws JAXBException
    {
        return new RoutingRuleDataTypeImpl();
    }

    public RoutingTarget createRoutingTarget()
        throws JAXBException
    {
        return new RoutingTargetImpl();
    }

    public RoutingRule createRoutingRule()
        throws JAXBException
    {
        return new RoutingRuleImpl();
    }

    public RoutingInfo createRoutingInfo()
        throws JAXBException
    {
        return new RoutingInfoImpl();
    }

    /**
     * Rethrows as an unchecked error so that static initializers and expressions can call it
     * without a try block.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static class GrammarInfoImpl
        extends AbstractGrammarInfoImpl
    {

        public GrammarInfoImpl() {
        }

        /**
         * An unknown interface gives a null from the map, Class.forName(null) throws
         * NullPointerException, and the catch turns it into a null result. A name that fails to
         * load also ends in null.
         */
        public Class getDefaultImplementation(Class javaContentInterface) {
            Class c = null;
            try {
                c = Class.forName(((String) defaultImplementations.get(javaContentInterface.getName())));
            } catch (Exception _x) {
                c = null;
            }
            return c;
        }

        public UnmarshallingEventHandler createUnmarshaller(String uri, String local, UnmarshallingContext context) {
            // The strings are compared by reference, so only interned strings equal to these
            // literals will match.
            if ((local == "RoutingRuleData")&&(uri == "")) {
                return new RoutingRuleDataImpl().createUnmarshaller(context);
            }
            return null;
        }

        public Class getRootElement(String uri, String local) {
            if ((local == "RoutingRuleData")&&(uri == "")) {
                // The implementation class is loaded once and then reused from the cache on later
                // calls.
                return ((cachedRoutingRuleDataImplClass == null)?(cachedRoutingRuleDataImplClass = loadClass("com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.impl.RoutingRuleDataImpl")):cachedRoutingRuleDataImplClass);
            }
            return null;
        }

        /**
         * Uses the same test as createUnmarshaller and getRootElement, so all three must change
         * together.
         */
        public boolean recognize(String uri, String local) {
            if ((local == "RoutingRuleData")&&(uri == "")) {
                return true;
            }
            return false;
        }

        /**
         * Gives the same URI and local name pair that recognize accepts, in a new array on each
         * call.
         */
        public String[] getProbePoints() {
            return new String[] {
                "",
                "RoutingRuleData"
            };
        }

    }

}
