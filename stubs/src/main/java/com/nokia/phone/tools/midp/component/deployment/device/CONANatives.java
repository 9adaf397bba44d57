/*
 * Stand-in for the native library libNDSJMEtoObex (the connectivity layer that reached a phone over
 * cable, IrDA or Bluetooth and installed applications on it), which can't be had. No phone can be
 * had either: the phone is a folder named by the setting cona.phone. With it set, connecting
 * announces that phone as device 1 (connection type "USB") and installing copies the files into
 * the folder; without it no phone is connected. Not part of the product.
 */
package com.nokia.phone.tools.midp.component.deployment.device;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CONANatives {
    private static final int PHONE = 1;
    private static boolean connected;
    private static int openDevice = -1;

    private static File phone() {
        String dir = System.getProperty("cona.phone");
        return dir == null ? null : new File(dir);
    }

    public static synchronized boolean connect(final CONA self) {
        connected = true;
        if (phone() != null) {
            // the library announced devices from its own thread, after the listener was registered
            Thread notifier = new Thread() {
                public void run() {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                    self.notifyDevice(PHONE, CONADeviceListener.CONAPI_DEVICE_ADDED);
                }
            };
            notifier.setDaemon(true);
            notifier.start();
        }
        return true;
    }

    public static synchronized boolean disconnect(CONA self) {
        connected = false;
        openDevice = -1;
        return true;
    }

    public static synchronized String getConnectionType(CONA self, int devID) {
        return connected && devID == PHONE && phone() != null ? "USB" : null;
    }

    public static synchronized boolean openFileSystem(CONA self, int devID) {
        if (getConnectionType(self, devID) == null) {
            return false;
        }
        openDevice = devID;
        return true;
    }

    public static synchronized boolean closeFileSystem(CONA self) {
        boolean wasOpen = openDevice != -1;
        openDevice = -1;
        return wasOpen;
    }

    /** Copies the application file, and the descriptor named by icon when there is one, onto the phone. */
    public static synchronized boolean installApplication(CONA self, String file, String name, String icon,
            int contentType, boolean defaultFolder) {
        if (openDevice == -1) {
            return false;
        }
        try {
            File dir = phone();
            dir.mkdirs();
            File app = new File(file);
            Files.copy(app.toPath(), new File(dir, app.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            if (icon != null && new File(icon).isFile()) {
                Files.copy(new File(icon).toPath(), new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
