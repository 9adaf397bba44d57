/*
 * Answers questions about the single root element of this binding, SocketServerServerData in the
 * empty namespace. ObjectFactory builds one instance and hands it to its superclass. recognize,
 * getRootElement and createUnmarshaller respond only to that element name and return false or null
 * for any other. getDefaultImplementation maps a content interface to its implementation class
 * through the name map that ObjectFactory owns.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated;

import com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;

class ObjectFactory$GrammarInfoImpl
    extends AbstractGrammarInfoImpl
{

    private ObjectFactory$GrammarInfoImpl() {
    }

    // Used by ObjectFactory, which cannot reach the private constructor
    ObjectFactory$GrammarInfoImpl(ObjectFactory$1 marker) {
        this();
    }

    /**
     * Looks the interface name up in ObjectFactory's map and loads the named class. An unmapped
     * interface yields a null name, so Class.forName throws; the catch turns that, and any other
     * load failure, into a null result.
     */
    public Class getDefaultImplementation(Class javaInterface) {
        Class impl = null;
        try {
            impl = Class.forName(((String) com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.ObjectFactory.getDefaultImplementations().get(javaInterface.getName())));
        } catch (Exception e) {
            ;
        }
        return impl;
    }

    public UnmarshallingEventHandler createUnmarshaller(String uri, String local, UnmarshallingContext context) {
        // Strings are compared by reference, so this matches only when the caller passes the same
        // interned instances as these literals.
        if (("SocketServerServerData" == local)&&("" == uri)) {
            return new com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.impl.SocketServerServerDataImpl().createUnmarshaller(context);
        }
        return null;
    }

    public Class getRootElement(String uri, String local) {
        if (("SocketServerServerData" == local)&&("" == uri)) {
            // Loads the implementation class on first use and caches it in ObjectFactory's static
            // field for later calls.
            return (com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.ObjectFactory.socketServerServerDataImplClass == null)? (com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.ObjectFactory.socketServerServerDataImplClass = com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.ObjectFactory.loadClass("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.impl.SocketServerServerDataImpl")): com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.ObjectFactory.socketServerServerDataImplClass;
        }
        return null;
    }

    public boolean recognize(String uri, String local) {
        if (("SocketServerServerData" == local)&&("" == uri)) {
            return true;
        }
        return false;
    }

    /**
     * Holds the namespace, then the local name, of the one root element.
     */
    public String[] getProbePoints() {
        return new String[] {
            "",
            "SocketServerServerData"
        }
        ;
    }


}
