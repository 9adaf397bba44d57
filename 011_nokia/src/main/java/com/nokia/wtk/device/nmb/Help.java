/*
 * Loads a JavaHelp set from a jar in the device directory and turns application help keys into
 * targets in that set for display. showHelp resolves a key through the static key table, falls
 * back to the home key for null and to the help set's own home ID for unknown keys, then hands the
 * target to a HelpUI that is built only on first need. isDisplayed, isHelpWindow and
 * setDisplayed(false) check the field directly so they never build the HelpUI. setActivationWindow
 * moves help to a new owner window and, if help was showing, schedules work on that window through
 * ActivationWindowListener.
 */
package com.nokia.wtk.device.nmb;

import com.nokia.wtk.device.app.AppHelp;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.Trace;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;

import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.help.Map;
import javax.swing.SwingUtilities;

class Help implements AppHelp {

    static final String USER_GUIDE = "NMB4.0UserGuide.pdf";
    private static final String HELPSET_JAR = "NMB4.0_Help.jar";
    private static final String HELPSET = "NMB4.0_Help";

    /**
     * Static table from application help keys to target ID strings of the help set; a key missing
     * here is reported invalid by isValidID and shown as the home page by showHelp.
     */
    private static final Properties map;

    static final String HELP_ID_HOME = "help.home";
    static final String HELP_ID_DIAGNOSTICS = "help.diagnostics";


    static {

        map = new Properties();
        map.put(HELP_ID_HOME, "nmb4_0_Intro_htm_wp1047562" );
        map.put(HELP_ID_DIAGNOSTICS, "nmb4_0_Details_htm_wp1051908");

        map.put("help.settings.appearance", "nmb4_0_Settings3_htm_wp1062276");
        map.put("help.settings.browser", "nmb4_0_Settings4_htm_wp1061122");
        map.put("help.settings.connection", "nmb4_0_Settings2_htm_wp1062147");
        map.put("help.settings.response", "nmb4_0_Settings5_htm_wp1079488");
        map.put("help.settings.headers", "nmb4_0_Settings6_htm_wp1062340");
        map.put("help.settings.msisdn", "nmb4_0_Settings7_htm_wp1054642");
        map.put("help.settings.telephony", "nmb4_0_Settings8_htm_wp1068221");
    }


    private HelpSet helpSet;
    private HelpUI helpUI;
    private Window activationWindow;


    /**
     * Fails early with the jar's canonical path when the jar is absent; the jar gets its own class
     * loader, parented on this class's loader, so findHelpSet can locate the help set resource
     * inside it.
     */
    Help() throws IOException, HelpSetException {
        String deviceDir = Main.getDeviceDir();
        File jar = new File(deviceDir, HELPSET_JAR);
        if (!jar.exists()) {
            throw new FileNotFoundException(jar.getCanonicalPath());
        }
        ClassLoader classLoader = URLClassLoader.newInstance(
                new URL[] { jar.toURL() }, getClass().getClassLoader());

        URL url = HelpSet.findHelpSet(classLoader, HELPSET);
        helpSet = new HelpSet(classLoader, url);
    }

    PropertySet getProperties() {
        return getHelpUI().getProperties();
    }

    /**
     * Builds the HelpUI on first call and reuses it afterwards; there is no locking, so calls are
     * expected on one thread.
     */
    private HelpUI getHelpUI() {
        if (helpUI == null) {
            helpUI = new HelpUI(helpSet);
        }
        return helpUI;
    }

    boolean isHelpWindow(Window w) {
        return helpUI != null && helpUI.isHelpWindow(w);
    }


    /*
     * AppHelp implementation
     * 
     */
    
    public boolean isValidID(String id) {
        // Valid only if both steps pass: the key is in the static table, and its target is valid
        // in the help set's combined map; a null or unknown key gives false.
        if (id != null) {
            String target = map.getProperty(id);
            if (target != null) {
                return helpSet.getCombinedMap().isValidID(target, helpSet);
            }
        }
        return false;
    }


    public void showHelp(String id) {

        HelpUI helpUI = getHelpUI();

        Map.ID target = null;
        if (id == null) {
            id = HELP_ID_HOME;
        }
        String targetStr = map.getProperty(id);
        if (targetStr != null) {
            target = Map.ID.create(targetStr, helpSet);
        }
        // Reached when the key has no table entry, e.g. "help.unknown", so the help set's own home
        // ID is shown instead.
        if (target == null) {
            target = helpSet.getHomeID();
        }
        // A failure to select the target is only traced, so the window still opens on whatever
        // page it had.
        try {
            helpUI.setCurrentID(target);
        }
        catch (Exception ex) {
            Trace.Debug.printStackTrace(ex);
        }
        helpUI.setDisplayed(true);
        helpUI.toFront();
    }
    

    public Window getActivationWindow() {
        return activationWindow;
    }

    public void setActivationWindow(Window w) {
        // Setting the same window again does nothing; otherwise a listener still waiting on the
        // old window is detached first so that window showing later cannot reopen help.
        if (w != activationWindow) {
            if (windowListener != null) {
                activationWindow.removeComponentListener(windowListener);
                windowListener = null;
            }
            activationWindow = w;
            HelpUI helpUI = getHelpUI();
            // Read before the HelpUI is handed the new window, since that call sets up the
            // presentation again.
            boolean wasDisplayed = helpUI.isDisplayed();
            helpUI.setActivationWindow(w);
            if (wasDisplayed) {
                ActivationWindowListener al = 
                        new ActivationWindowListener(this, w);
                // For a visible window only a focus request is queued; for a hidden one the
                // listener waits for it to be shown and then redisplays help.
                if (w.isVisible()) {
                    SwingUtilities.invokeLater(al);
                }
                else {
                    windowListener = al;
                    w.addComponentListener(al);
                }
            }
        }
    }

    public boolean isDisplayed() {
        return helpUI != null && helpUI.isDisplayed();
    }

    public void setDisplayed(boolean b) {
        // Hiding before any HelpUI exists is a no-op, so no HelpUI is built just to hide it.
        if (b || helpUI != null) {
            getHelpUI().setDisplayed(b);
        }
    }



    /**
     * Listener still waiting on a hidden activation window; null when none is waiting.
     */
    private ComponentListener windowListener;

    /**
     * On the first componentShown it shows help, removes itself and clears the waiting field so it
     * acts once, then queues run to give focus back to the window.
     */
    private static class ActivationWindowListener extends ComponentAdapter implements Runnable {
        private Window window;
        private final Help help;
        ActivationWindowListener(Help help, Window w) {
            this.help = help;
            window = w;
        }
        public void componentShown(ComponentEvent e) {
            help.getHelpUI().setDisplayed(true);
            window.removeComponentListener(this);
            help.windowListener = null;
            SwingUtilities.invokeLater(this);
        }
        public void run() {
            window.requestFocus();
        }
    }

}
