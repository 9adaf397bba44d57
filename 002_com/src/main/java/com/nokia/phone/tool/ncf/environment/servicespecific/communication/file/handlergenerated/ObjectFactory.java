/*
 * Supplies the JAXB context for file communication handler data, building content objects and
 * telling the runtime how to unmarshal the one root element this package handles. The constructor
 * hands a private GrammarInfoImpl to the runtime base class. That grammar resolves interfaces to
 * implementation classes through the static name table and routes a matching root element to the
 * element implementation's own unmarshaller. The other public methods delegate to the base class
 * or call constructors directly.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl.FileCommunicationHandlerDataImpl;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl.FileCommunicationHandlerDataTypeImpl;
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
     * Maps each interface's fully qualified name to its implementation's name as strings; filled
     * once in the static block and afterwards only read by GrammarInfoImpl.
     */
    private static HashMap defaultImplementations = new HashMap();
    public final static Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl.JAXBVersion.class);

    static {
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.FileCommunicationHandlerData", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl.FileCommunicationHandlerDataImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.FileCommunicationHandlerDataType", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl.FileCommunicationHandlerDataTypeImpl");
    }

    /**
     * The grammar passed here decides which elements this context can unmarshal and which classes
     * implement its interfaces.
     */
    public ObjectFactory() {
        super(new GrammarInfoImpl());
    }

    ;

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

    /**
     * Calls the constructor directly instead of going through the name table, so it does not
     * depend on the table entries.
     */
    public FileCommunicationHandlerData createFileCommunicationHandlerData()
        throws JAXBException
    {
        return new FileCommunicationHandlerDataImpl();
    }

    public FileCommunicationHandlerDataType createFileCommunicationHandlerDataType()
        throws JAXBException
    {
        return new FileCommunicationHandlerDataTypeImpl();
    }

    private static class GrammarInfoImpl
        extends AbstractGrammarInfoImpl
    {


        /**
         * Yields null for an interface missing from the table: the lookup returns null,
         * Class.forName then throws, and the catch turns that, like any load failure, into null.
         */
        public Class getDefaultImplementation(Class javaContentInterface) {
            Class c = null;
            try {
                c = Class.forName(((String) defaultImplementations.get(javaContentInterface.getName())));
            } catch (Exception e) {
                c = null;
            }
            return c;
        }

        /**
         * Builds a fresh element object and returns its state-machine unmarshaller; any other name
         * pair gets null.
         */
        public UnmarshallingEventHandler createUnmarshaller(String uri, String local, UnmarshallingContext context) {
            if (("FileCommunicationHandlerData" == local)&&("" == uri)) {
                return new FileCommunicationHandlerDataImpl().createUnmarshaller(context);
            } else {
                return null;
            }
        }

        public Class getRootElement(String uri, String local) {
            if (("FileCommunicationHandlerData" == local)&&("" == uri)) {
                return (FileCommunicationHandlerDataImpl.class);
            } else {
                return null;
            }
        }

        /**
         * Uses the same URI and local-name test as createUnmarshaller and getRootElement, so the
         * three answers agree.
         */
        public boolean recognize(String uri, String local) {
            if (("FileCommunicationHandlerData" == local)&&("" == uri)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Holds the URI followed by the local name of the one recognized root element; a new array
         * is built on each call.
         */
        public String[] getProbePoints() {
            String[] points = {
                "",
                "FileCommunicationHandlerData"
            }
            ;
            return points;
        }

    }

}
