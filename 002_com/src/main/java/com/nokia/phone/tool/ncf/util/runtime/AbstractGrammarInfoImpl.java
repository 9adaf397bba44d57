package com.nokia.phone.tool.ncf.util.runtime;

/**
 * What a generated package knows of its schema: its root elements and the implementation class
 * of each content interface. Each ObjectFactory hands one to its {@link DefaultJAXBContextImpl}.
 */
public abstract class AbstractGrammarInfoImpl {

    /** The implementation class of a content interface, or null if it is not of this package. */
    public abstract Class getDefaultImplementation(Class javaContentInterface);

    /** A handler for a root element, or null if the element is not a root of this package. */
    public abstract UnmarshallingEventHandler createUnmarshaller(String uri, String local, UnmarshallingContext context);

    public abstract Class getRootElement(String uri, String local);

    public abstract boolean recognize(String uri, String local);

    /** The root elements as uri, local pairs. */
    public abstract String[] getProbePoints();
}
