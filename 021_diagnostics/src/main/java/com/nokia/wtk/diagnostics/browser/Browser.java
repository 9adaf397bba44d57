package com.nokia.wtk.diagnostics.browser;

import com.nokia.wtk.device.Device;
import com.nokia.wtk.device.DeviceFileSystem;
import com.nokia.wtk.device.DeviceHTTPLoader;
import com.nokia.wtk.device.DeviceWIM;

import java.lang.reflect.Method;

/**
 * The diagnostics views' side of a device: it hands the views' listeners to
 * the device and holds the models they share (cookies, cache, content log).
 */
public class Browser {

    private final Device device;
    private BrowserCookies cookies;
    private ContentCache cache;
    private ContentLog contentLog;
    private PushMessages pushMessages;

    public Browser(Device device) {
        this.device = device;
    }

    /** A browser with no device behind it: the views show nothing. */
    public static Browser createDummyBrowser() {
        return new Browser(null);
    }

    /** Hands a host listener to the device; false when the device takes none of that type. */
    public boolean registerHostService(Class type, Object service) {
        return device != null && device.setInstanceOf(type, service);
    }

    Object getService(Class type) {
        return (device != null) ? device.getInstanceOf(type) : null;
    }

    private DeviceHTTPLoader getDeviceHTTPLoader() {
        return (DeviceHTTPLoader) getService(DeviceHTTPLoader.class);
    }

    public synchronized BrowserCookies getBrowserCookies() {
        if (cookies == null) {
            cookies = new BrowserCookies(this);
            cookies.setDeviceHTTPLoader(getDeviceHTTPLoader());
        }
        return cookies;
    }

    public synchronized ContentCache getContentCache() {
        if (cache == null) {
            cache = new ContentCache(this);
            cache.setDeviceHTTPLoader(getDeviceHTTPLoader());
        }
        return cache;
    }

    public synchronized ContentLog getContentLog() {
        if (contentLog == null) {
            contentLog = new ContentLog(this);
        }
        return contentLog;
    }

    public synchronized PushMessages getPushMessages() {
        if (pushMessages == null) {
            pushMessages = new PushMessages(this);
        }
        return pushMessages;
    }

    /** The device's WIM service, or null. */
    public DeviceWIM getDeviceWIM() {
        return (DeviceWIM) getService(DeviceWIM.class);
    }

    public boolean isDeviceFileSystemSupported() {
        return getDeviceFileSystem() != null;
    }

    public DeviceFileSystem getDeviceFileSystem() {
        return (DeviceFileSystem) getService(DeviceFileSystem.class);
    }

    /**
     * True when the object has a public method of that name that its class
     * itself implements (a service that leaves a method out of its own class
     * does not offer it).
     */
    public static boolean isMethodSupported(Object service, String methodName) {
        if (service == null) {
            return false;
        }
        Method[] methods = service.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(methodName)
                && !methods[i].getDeclaringClass().isInterface()) {
                return true;
            }
        }
        return false;
    }
}
