package com.nokia.wtk.devsim.plugin;

import com.nokia.wtk.device.DeviceMessageHandler;
import com.nokia.wtk.devsim.specific.SpecificService;

import java.lang.reflect.Constructor;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The services of the configured handset model for the current emulator instance: the model
 * classes com.nokia.wtk.devsim.<package>.<package><Service> (package N3300, N5100 or S40), each
 * over the emulator object bound as <model>:<instance>:RMI<Service>, and the host services
 * (listeners) handed to them, wrapped for RMI by the model's HostServiceSupport.
 */
public class DeviceServices {

    /** Wraps host services (listeners) for the emulator, per model. */
    public interface HostServiceSupport {
        public boolean isHostServiceSupported(Class c);
        public Object wrapHostService(Class c, Object hostService);
    }

    private static final String[] SERVICES = {
        "Browser", "HTTPLoader", "FileSystem", "J2ME", "MessageSystem", "SocketMonitor",
        "APDUMonitor", "BluetoothService", "Settings",
    };

    private final DevicePlugin plugin;
    private final Map hostServices = new HashMap();
    private List services;
    private String servicesInstance;

    public DeviceServices(DevicePlugin plugin) {
        this.plugin = plugin;
    }

    /** The package of the model's classes: "N" before a numeric model name. */
    private String modelPackage() {
        String model = ((DeviceConfiguration) plugin.getDeviceConfiguration()).getModel();
        return "com.nokia.wtk.devsim." + (Character.isDigit(model.charAt(0)) ? "N" + model : model);
    }

    /** The model's services for the current instance, none while no instance is open. */
    private synchronized List services() throws Exception {
        String instance = plugin.getInstanceID();
        if (instance.equals(DevicePlugin.getInvalidInstanceID())) {
            return new ArrayList();
        }
        if (!instance.equals(servicesInstance)) {
            String model = ((DeviceConfiguration) plugin.getDeviceConfiguration()).getModel();
            String pkg = modelPackage();
            services = new ArrayList();
            for (int i = 0; i < SERVICES.length; i++) {
                Class c;
                try {
                    c = Class.forName(pkg + "." + pkg.substring(pkg.lastIndexOf('.') + 1) + SERVICES[i]);
                } catch (ClassNotFoundException e) {
                    continue;   // the model has no such service
                }
                Constructor[] constructors = c.getConstructors();
                Object service = null;
                for (int j = 0; j < constructors.length && service == null; j++) {
                    if (constructors[j].getParameterTypes().length == 1) {
                        try {
                            service = constructors[j].newInstance(new Object[] {Naming.lookup("//"
                                + DeviceQuery.REGISTRY_HOST + ":" + Registry.REGISTRY_PORT + "/" + model
                                + ":" + instance + ":RMI" + SERVICES[i])});
                        } catch (NotBoundException e) {
                            break;  // the emulator has no such object
                        }
                    }
                }
                if (service == null && constructors.length == 1 && constructors[0].getParameterTypes().length == 0) {
                    service = c.newInstance();
                }
                if (service != null) {
                    services.add(service);
                }
            }
            servicesInstance = instance;
            for (Iterator h = hostServices.entrySet().iterator(); h.hasNext(); ) {
                Map.Entry e = (Map.Entry) h.next();
                handOn((Class) e.getKey(), e.getValue());
            }
        }
        return services;
    }

    /** Forgets the services of a closed or detached instance: a new emulator may get its number. */
    synchronized void instanceClosed() {
        servicesInstance = null;
    }

    /** The first service of the model that is a c, or null. */
    public Object getDeviceService(Class c) throws Exception {
        for (Iterator i = services().iterator(); i.hasNext(); ) {
            Object service = i.next();
            if (c.isInstance(service)) {
                return service;
            }
        }
        return null;
    }

    /**
     * Keeps a host service for this and later instances and hands it, wrapped for RMI, to the
     * model's services that take it.
     * @return whether the model supports it (the message handler is always kept)
     */
    public Boolean setHostService(Class c, Object hostService) throws Exception {
        if (c == DeviceMessageHandler.class) {
            hostServices.put(c, hostService);
            return Boolean.TRUE;
        }
        if (!hostServiceSupport().isHostServiceSupported(c)) {
            return Boolean.FALSE;
        }
        List open = services();
        hostServices.put(c, hostService);
        return Boolean.valueOf(open.isEmpty() || handOn(c, hostService));
    }

    private HostServiceSupport hostServiceSupport() throws Exception {
        String pkg = modelPackage();
        return (HostServiceSupport) Class.forName(pkg + "." + pkg.substring(pkg.lastIndexOf('.') + 1)
            + "HostServiceSupport").newInstance();
    }

    private boolean handOn(Class c, Object hostService) throws Exception {
        boolean taken = false;
        Object wrapped = null;
        for (Iterator i = services.iterator(); i.hasNext(); ) {
            SpecificService service = (SpecificService) i.next();
            if (service.getSupportedHostServices().contains(c)) {
                if (wrapped == null) {
                    wrapped = hostServiceSupport().wrapHostService(c, hostService);
                }
                taken |= service.setHostService(c, wrapped);
            }
        }
        return taken;
    }
}
