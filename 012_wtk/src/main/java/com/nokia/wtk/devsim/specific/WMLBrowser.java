/*
 * Each browser method delegates to emulatorBrowser, so a subclass built with the no-argument
 * constructor must set that field before any call, or the call fails with a NullPointerException.
 * setHostService takes only the history listener type and passes it to the remote browser as the
 * plugin's history listener interface.
 */
package com.nokia.wtk.devsim.specific;

import com.nokia.wtk.emulator.DeviceWMLBrowser;

import java.rmi.RemoteException;

/**
 * The WML browser of a handset model: the host's browser calls, carried to the emulator's
 * browser. A failed remote call is thrown as a RuntimeException.
 */
public abstract class WMLBrowser extends SpecificService implements com.nokia.wtk.device.DeviceWMLBrowser {

    /**
     * The remote browser that every call goes to. It stays null after the no-argument constructor
     * and is protected so subclasses can set it.
     */
    protected DeviceWMLBrowser emulatorBrowser;

    public WMLBrowser() {
    }

    public WMLBrowser(DeviceWMLBrowser emulatorBrowser) {
        this.emulatorBrowser = emulatorBrowser;
    }

    /**
     * Keeps only the remote message, prefixed with "Emulator browser: ". The RemoteException is
     * not attached as the cause.
     */
    private static RuntimeException failed(RemoteException e) {
        return new RuntimeException("Emulator browser: " + e.getMessage());
    }

    public void load(String url, boolean save) {
        try { emulatorBrowser.load(url, save); } catch (RemoteException e) { throw failed(e); }
    }

    public void stop() {
        try { emulatorBrowser.stop(); } catch (RemoteException e) { throw failed(e); }
    }

    public void back() {
        try { emulatorBrowser.back(); } catch (RemoteException e) { throw failed(e); }
    }

    public void forward() {
        try { emulatorBrowser.forward(); } catch (RemoteException e) { throw failed(e); }
    }

    public void reload() {
        try { emulatorBrowser.reload(); } catch (RemoteException e) { throw failed(e); }
    }

    public void refresh() {
        try { emulatorBrowser.refresh(); } catch (RemoteException e) { throw failed(e); }
    }

    public void newContext() {
        try { emulatorBrowser.newContext(); } catch (RemoteException e) { throw failed(e); }
    }

    public void setContextVar(String name, String value) {
        try { emulatorBrowser.setContextVar(name, value); } catch (RemoteException e) { throw failed(e); }
    }

    /** Hands the host's history listener, wrapped for RMI, to the emulator's browser. */
    public boolean setHostService(Class c, Object wrappedHostService) {
        // Every class except the device history listener type is refused with false.
        if (c != com.nokia.wtk.device.DeviceBrowserHistoryListener.class) {
            return false;
        }
        try {
            // The wrapped object must implement the plugin package's history listener interface.
            // Otherwise the cast throws ClassCastException, which is not caught here.
            emulatorBrowser.setHistoryListener((com.nokia.wtk.plugin.DeviceBrowserHistoryListener) wrappedHostService);
            return true;
        } catch (RemoteException e) {
            // A remote failure is reported as a refusal instead of being thrown, unlike the
            // browser calls above.
            return false;
        }
    }
}
