package com.nokia.phone.sdk.concept.util;

import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Starts the services named in the configuration, in the order they were registered, and stops
 * them in the reverse order.
 */
public class ServiceManager {

    private Vector services = new Vector();
    private Vector startMethods = new Vector();

    /** Creates the service class by its name; startMethod names its method that starts it. */
    public void registerService(String className, String startMethod) {
        try {
            services.addElement(Class.forName(className).getDeclaredConstructor().newInstance());
            startMethods.addElement(startMethod);
        } catch (Exception e) {
            Log.warning(e, "Service " + className + " not created");
        }
    }

    public void startService() {
        for (int i = 0; i < services.size(); i++) {
            Object service = services.elementAt(i);
            try {
                Method start = service.getClass().getMethod((String) startMethods.elementAt(i));
                start.invoke(service);
            } catch (Exception e) {
                Log.warning(e, "Service " + service.getClass().getName() + " not started");
            }
        }
    }

    public void stopService() {
        for (int i = services.size() - 1; i >= 0; i--) {
            Object service = services.elementAt(i);
            if (service instanceof Service && ((Service) service).isRunning()) {
                ((Service) service).stopService();
            }
        }
    }
}
