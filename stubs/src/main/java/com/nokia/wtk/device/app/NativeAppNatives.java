/*
 * Stand-in for the native library nmb40 (the simulator's native support: process exit, the
 * desktop's web browser and document viewer, the lookup of an installed Java runtime), which
 * can't be had. Only the calls the simulator makes: the desktop calls go to java.awt.Desktop.
 */
package com.nokia.wtk.device.app;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;

public final class NativeAppNatives {

    private NativeAppNatives() {
    }

    public static void exit(int exitCode) {
        System.exit(exitCode);
    }

    public static boolean startBrowser(String url) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
                return true;
            }
        } catch (Exception e) {
            // no desktop browser: the caller falls back
        }
        return false;
    }

    public static void startViewer(String file) throws IOException {
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
            throw new IOException("no viewer for " + file);
        }
        Desktop.getDesktop().open(new File(file));
    }

    /** The running Java: the version asked for is always met here. */
    public static String getJavaPath(int major, int minor, int micro, boolean swing) {
        return System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    }
}
