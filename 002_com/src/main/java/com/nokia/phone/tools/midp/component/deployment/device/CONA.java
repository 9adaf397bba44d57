package com.nokia.phone.tools.midp.component.deployment.device;

/**
 * The connectivity API (CONA) that reaches a phone over cable, IrDA or Bluetooth, through the
 * Windows library NDSJMEtoObex. Where the library cannot be loaded getDllFound() is false and the
 * callers do not go further.
 */
public class CONA {
    private static CONA instance = null;
    private boolean dllFound;
    private CONADeviceListener deviceListener = null;

    private CONA() {
        try {
            System.loadLibrary("NDSJMEtoObex");
            dllFound = true;
        } catch (Throwable t) {
            dllFound = false;
        }
    }

    public static synchronized CONA getInstance() {
        if (instance == null) {
            instance = new CONA();
        }
        return instance;
    }

    public boolean getDllFound() {
        return dllFound;
    }

    /** The listener the library tells of devices coming and going. */
    public void setDeviceListener(CONADeviceListener listener) {
        deviceListener = listener;
    }

    void notifyDevice(int devID, int type) {
        if (deviceListener != null) {
            deviceListener.onDeviceNotify(devID, type);
        }
    }

    public native boolean connect();

    public native boolean disconnect();

    public native String getConnectionType(int devID);

    public native boolean openFileSystem(int devID);

    public native boolean closeFileSystem();

    public native boolean installApplication(String file, String name, String icon, int contentType, boolean defaultFolder);
}
