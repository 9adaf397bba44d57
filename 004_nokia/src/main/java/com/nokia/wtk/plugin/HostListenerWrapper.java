package com.nokia.wtk.plugin;

import com.nokia.wtk.util.RMIListener;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

/**
 * An RMIListener that hands the callbacks it receives to a host listener of the given interface,
 * by method name.
 */
abstract class HostListenerWrapper extends RMIListener {

    private final Map methods = new HashMap();

    HostListenerWrapper(Class hostListenerInterface) throws RemoteException {
        Method[] m = hostListenerInterface.getMethods();
        for (int i = 0; i < m.length; i++) {
            methods.put(m[i].getName(), m[i]);
        }
    }

    protected Method methodForName(String methodName) {
        return (Method) methods.get(methodName);
    }

    protected void invokeMethod(Method method, Object listener, Object[] arguments) {
        try {
            method.invoke(listener, arguments);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
