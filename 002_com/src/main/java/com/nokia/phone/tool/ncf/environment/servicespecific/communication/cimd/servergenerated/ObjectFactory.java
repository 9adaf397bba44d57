/*
 * Creates CIMD server settings objects and supplies the grammar lookup that is handed to the JAXB
 * runtime base context. A static table pairs each content interface name with the name of its
 * implementation class. The nested grammar object reads that table by reflection and recognises
 * only the unqualified root element CIMDServerData. The property and newInstance methods pass
 * straight through to the base class.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.servergenerated;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.servergenerated.impl.CIMDServerDataImpl;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.servergenerated.impl.CIMDServerDataTypeImpl;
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
     * Keyed by fully qualified interface name, valued by implementation class name; the static
     * block below fills it once, and after that it is only read.
     */
    private static HashMap defaultImplementations = new HashMap();
    public final static Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.servergenerated.impl.JAXBVersion.class);


    public ObjectFactory()
    {
        // Passes the base context the nested grammar, which answers element-name queries and
        // interface-to-implementation queries.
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

    public CIMDServerData createCIMDServerData()
        throws JAXBException
    {
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.servergenerated.impl.CIMDServerDataImpl();
    }

    public CIMDServerDataType createCIMDServerDataType()
        throws JAXBException
    {
        return new CIMDServerDataTypeImpl();
    }

    static {
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.servergenerated.CIMDServerData", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.servergenerated.impl.CIMDServerDataImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.servergenerated.CIMDServerDataType", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.servergenerated.impl.CIMDServerDataTypeImpl");
    }

    private static class GrammarInfoImpl
        extends AbstractGrammarInfoImpl
    {


        /**
         * Looks up the interface name in the table and loads the named class. For an interface not
         * in the table the lookup gives null, so Class.forName throws. The catch turns that, or
         * any load failure, into a null result.
         */
        public Class getDefaultImplementation(Class javaContentInterface) {
            Class impl = null;
            try {
                impl = Class.forName(((String) ObjectFactory.defaultImplementations.get(javaContentInterface.getName())));
            } catch (Exception e) {
                impl = null;
            }
            return impl;
        }


        public UnmarshallingEventHandler createUnmarshaller(String ___uri, String ___local, UnmarshallingContext ___context) {
            // Uses reference equality on strings, so a match needs the same instances as these
            // literals, for example interned names. The empty URI means the element has no
            // namespace.
            if (("CIMDServerData" == ___local)&&("" == ___uri)) {
                return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.servergenerated.impl.CIMDServerDataImpl().createUnmarshaller(___context);
            }
            return null;
        }

        public Class getRootElement(String ___uri, String ___local) {
            if (("CIMDServerData" == ___local)&&("" == ___uri)) {
                return CIMDServerDataImpl.class;
            }
            return null;
        }

        public boolean recognize(String ___uri, String ___local) {
            if (("CIMDServerData" == ___local)&&("" == ___uri)) {
                return true;
            }
            return false;
        }

        /**
         * Returns a single namespace and local-name pair: the empty URI, then CIMDServerData.
         */
        public String[] getProbePoints() {
            return new String[] {
                "", "CIMDServerData"
            };
        }

    }

}
