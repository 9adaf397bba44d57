/*
 * Holds static entry points into a native library. loadLibrary must succeed before any native
 * method here is called; otherwise the JVM throws UnsatisfiedLinkError on the call.
 */
package com.nokia.wtk.device.app;

import java.io.IOException;

public abstract class NativeApp {

    private NativeApp() {
        throw new InternalError("NativeApp");
    }

    /**
     * Tries the library named by the nokia.device.lib system property first, then falls back to
     * nmb40. Each failed attempt prints a stack trace, and the result is true as soon as either
     * load succeeds.
     */
    public static boolean loadLibrary() {
        String lib = System.getProperty(NATIVE_LIBRARY_SYSPROP);

        if (lib != null) {
            try {
                System.loadLibrary(lib);
                return true;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        try {
            System.loadLibrary(DEFAULT_NATIVE_LIBRARY);
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return false;
    }

    public static native void exit(int exitCode);

    public static native boolean startBrowser(String url);

    public static native void startViewer(String file) throws IOException;

    public static native String getJavaPath(int major,  int minor,
                                            int micro, boolean swing);

    public final static String DEFAULT_NATIVE_LIBRARY = "nmb40";
    public final static String NATIVE_LIBRARY_SYSPROP = "nokia.device.lib";
}
