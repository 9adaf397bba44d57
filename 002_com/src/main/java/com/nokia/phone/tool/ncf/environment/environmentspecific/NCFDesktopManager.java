package com.nokia.phone.tool.ncf.environment.environmentspecific;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class provides necessary native method wrappers to communicate with
 * the system tray API.
 */
public class NCFDesktopManager {

    // Constants:
    public static final int SHUTDOWN_COMMAND_ID = 0;

    public static final int OPEN_COMMAND_ID = 1;

    public static final int DESKTOP_ACTIVE = 2;

    public static final int COMMAND_DISPLAY_UI = 3;

    // Attributes:
    private int image;

    private String tooltip;

    private String txtShutdown;

    private String txtOpen;

    // Listeners
    private Vector listeners = new Vector(5);

    // Handler
    private int handler = 0;

    /**
    * Constructor
    *
    * @throws Exception If there is error in loading the library.
    * @throws Error     If there is error in loading the library.
    */
    public NCFDesktopManager() throws Exception, Error {
        // Loads the native library first, so the native methods can be used; a load failure comes
        // out of here as an Error.
        initialize();
    }

    /**
    * Creates Menu item.
    *
    * @throws Exception If can't create the desktop item.
    */
    public void initDesktop() throws Exception {
        String iconFileName = "ncfsystemtray.ico";
        String path = System.getProperty("user.dir");
        // The icon is resolved against the working directory, e.g. user.dir "C:\ncf" gives
        // "C:\ncf\bin\ncfsystemtray.ico".
        String icon = path + File.separator + "bin"
            + File.separator + iconFileName;

        tooltip = "Nokia Connectivity Framework";
        txtOpen = "Properties...";
        txtShutdown = "Shut Down";

        // Only an Exception is turned into -1; an Error from the native call passes through to the
        // caller.
        int oldImage = image;
        image = loadImage(icon);
        // The handle is passed on as it is, including -1 when loading failed.
        update(image, tooltip, txtShutdown, txtOpen);
        if (oldImage != 0 && oldImage != -1) {
            freeImage(oldImage);
        }
    }

    /**
     * Add Changelistener.
     * @param listener
     *      Changelistener to be added.
     */
    public void addDesktopIndicatorListener(
        NCFDesktopManagerListener listener) {
        // Vector allows duplicates, so a listener added twice is notified twice per click.
        listeners.addElement(listener);
    }

    /**
     * Remove Changelistener.
     * @param listener
     *      Changelistener to be removed.
     */
    public void removeDesktopIndicatorListener(
        NCFDesktopManagerListener listener) {
        // Removes only the first occurrence of the listener.
        listeners.removeElement(listener);
    }

    /**
    * Disables desktop item.
    */
    public void disable() {
        try {
            nativeDisable();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Notify changelisteners when iteam is clicked.
     * @param eventId
     *      ID of the button-clicked event.
     */
    public void fireClicked(int eventId) {
        // Listeners are notified in the order they were added, on the calling thread.
        Enumeration e = listeners.elements();
        NCFDesktopManagerListener listener;

        if (e != null) {
            while (e.hasMoreElements()) {
                listener = (NCFDesktopManagerListener)e.nextElement();
                listener.onNCFSystemTrayClicked(eventId);
            }
        }
    }


    /**
     * Set phone name and id.
     * @param nameParam
     *      Name of the phone.
     * @param numberParam
     *      ID of the phone.
     */
    public void setPhoneData(String nameParam, String numberParam) {
        // A null name or id is ignored without any notice; nothing reaches the native layer.
        if (nameParam == null || numberParam == null) {
            return;
        }

        try {
            setPhoneInfo(nameParam, numberParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Remove the phone info.
     * @param nameParam
     *      Name of the phone.
     * @param numberParam
     *      ID of the phone.
     */
    public void removePhoneData(String nameParam, String numberParam) {
        // Logged before the null check, so null values show up as "null" in the log.
        writeLog("removePhoneData(), name = " + nameParam + ", id = "
            + numberParam);
        if (nameParam == null || numberParam == null) {
            return;
        }
        try {
            removePhoneInfo(nameParam, numberParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //
    // native methods:
    //
    private synchronized native void nativeDisable()
        throws UnsatisfiedLinkError;

    /**
     * Instance native methods lock on this object, static ones on the class, so image calls do not
     * share a lock with enable/disable.
     */
    private synchronized native void nativeEnable(int image, String tooltip,
        String shutdown, String open) throws UnsatisfiedLinkError;

    private static synchronized native void nativeFreeImage(int image)
        throws UnsatisfiedLinkError;

    private static synchronized native int nativeLoadImage(String filename)
        throws UnsatisfiedLinkError;

    private static synchronized native int nativeLoadImageFromResource(
        int resourceId) throws UnsatisfiedLinkError;

    private synchronized native void nativeHide() throws UnsatisfiedLinkError;

    private synchronized native void setPhoneInfo(String name, String number) throws UnsatisfiedLinkError;

    private synchronized native void removePhoneInfo(String name, String number) throws UnsatisfiedLinkError;

    //
    // static wrapper methods:
    //
    private static void freeImage(int image) {
        try {
            nativeFreeImage(image);
        } catch (UnsatisfiedLinkError x) {
            // nothing here what to do
        }
    }

    private void hide() {
        try {
            nativeHide();

        } catch (UnsatisfiedLinkError e) {
        }
    }


    /**
     * Initialize export. Load library.
     * @throws Error
     *      If can't load the library.
     */
    private static void initialize() throws Error {
        // Load of the used native library.
        String path = System.getProperty("user.dir");
        // System.load needs an absolute path; mapLibraryName adds the platform form, e.g.
        // "ncftaskbar.dll" on Windows or "libncftaskbar.so" on Linux.
        System.load(
            path + "/bin/" + System.mapLibraryName("ncftaskbar"));
    }

    private static int loadImage(String filename) {
        try {
            return nativeLoadImage(filename);

        } catch (Exception x) {
            // -1 marks an image that could not be loaded.
            return -1;
        }
    }

    private void show() {
        try {
            nativeEnable(image, tooltip, txtShutdown, txtOpen);

        } catch (UnsatisfiedLinkError x) {
            x.printStackTrace();
        }
    }

    private void update(int image, String tooltip, String shutdown,
        String open) {
        try {
            nativeEnable(image, tooltip, shutdown, open);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void writeLog(String textParam) {
        System.out.println("[NCFDesktopManager] " + textParam);
    }
}
