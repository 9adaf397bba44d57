/*
 * Builds the JAXB context for this package by passing a GrammarInfoImpl to its superclass, so
 * unmarshalling accepts the SocketServerHandlerData root element. A static table maps the two
 * content interface names to their implementation class names, and GrammarInfoImpl reads it when
 * resolving default implementations. newInstance, getProperty and setProperty only delegate to the
 * superclass. The two create methods construct the implementation classes directly and do not use
 * the table.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.handlergenerated;

import com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

/**
 * Factory class to construct instances of unmarshallable loadable components
 * of this package.
 */
public class ObjectFactory extends DefaultJAXBContextImpl {

    /**
     * Filled once by the static initializer and kept package-private so that GrammarInfoImpl can
     * read it. Keys are fully qualified interface names and values are implementation class names,
     * and any other name looks up to null.
     */
    static HashMap defaultImplementations = new HashMap();

    static {
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.handlergenerated.SocketServerHandlerData", "com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.handlergenerated.impl.SocketServerHandlerDataImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.handlergenerated.SocketServerHandlerDataType", "com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.handlergenerated.impl.SocketServerHandlerDataTypeImpl");
    }

    /**
     * Version signature class.
     */
    public final static Class version = com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.handlergenerated.impl.JAXBVersion.class;

    public ObjectFactory() {
        // Each factory gets its own GrammarInfoImpl, but every instance shares the one static
        // table.
        super(new GrammarInfoImpl());
    }

    public Object newInstance(Class javaContentInterface)
        throws JAXBException {
        return super.newInstance(javaContentInterface);
    }

    public Object getProperty(String name)
        throws PropertyException {
        return super.getProperty(name);
    }

    public void setProperty(String name, Object value)
        throws PropertyException {
        super.setProperty(name, value);
    }

    public SocketServerHandlerData createSocketServerHandlerData()
        throws JAXBException {
        // Returns a new empty element object on every call.
        return new com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.handlergenerated.impl.SocketServerHandlerDataImpl();
    }

    public SocketServerHandlerDataType createSocketServerHandlerDataType()
        throws JAXBException {
        return new com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.handlergenerated.impl.SocketServerHandlerDataTypeImpl();
    }

}
