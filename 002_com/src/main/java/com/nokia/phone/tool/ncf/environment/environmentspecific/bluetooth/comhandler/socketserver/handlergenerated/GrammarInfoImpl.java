/*
 * Tells the unmarshalling runtime which root element this package binds: only the local name
 * SocketServerHandlerData with an empty namespace URI. recognize, getRootElement and
 * createUnmarshaller test that same pair. On a match they return true, the implementation class or
 * a new unmarshaller, and otherwise false or null. The strings are compared with ==, so they match
 * only when the same string instances are passed, such as interned literals.
 * getDefaultImplementation resolves interfaces through ObjectFactory's static table.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.handlergenerated;

import com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;

/**
 * Class abstracting grammar information that is
 * bound to schemas.
 */
class GrammarInfoImpl
    extends AbstractGrammarInfoImpl
{


    GrammarInfoImpl() {
        ;
    }

    public Class getDefaultImplementation(Class c) {
        try {
            // An unknown interface name yields null from the map, so Class.forName throws and the
            // method returns null, as it does for a class that cannot be loaded.
            return Class.forName(((String) ObjectFactory.defaultImplementations.get(c.getName())));
        } catch (Exception e) {
            return null;
        }
    }

    public UnmarshallingEventHandler createUnmarshaller(String uri, String local, UnmarshallingContext context) {
        if ((("SocketServerHandlerData" == local)&&("" == uri))) {
            return new com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.handlergenerated.impl.SocketServerHandlerDataImpl().createUnmarshaller(context);
        }
        return null;
    }

    public Class getRootElement(String uri, String local) {
        if ((("SocketServerHandlerData" == local)&&("" == uri))) {
            return com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.handlergenerated.impl.SocketServerHandlerDataImpl.class;
        }
        return null;
    }

    public boolean recognize(String uri, String local) {
        if ((("SocketServerHandlerData" == local)&&("" == uri))) {
            return true;
        }
        return false;
    }

    public String[] getProbePoints() {
        // Lists the namespace URI and the local name that recognize accepts, in that order.
        return new String[] {
            "",
            "SocketServerHandlerData"
        };
    }

}
