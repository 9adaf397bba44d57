package com.nokia.wtk.app;

import com.nokia.wtk.util.PropertySet;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The application context, and base class of the applications: the string and icon
 * resources, the user's settings, help, the file dialogs, menus built from menu resources,
 * right-click menus, the splash screen, progress and the exit requests.
 */
public abstract class AppEnvironment {

    /** The running application. */
    public static AppEnvironment appEnvironmentImplementation = null;

    /** The application's help. */
    protected static HelpSystem helpSystem = null;

    /** The host of the editors, when the application has one. */
    protected static EditorEnvironment editorEnv = null;

    private static final Properties strings = new Properties();
    private static final Map stringOwners = new HashMap();   // key -> URL of the resource file holding it
    private static PropertySet userProperties = null;

    private FilingManager filingManager = null;
    private final ProgressUI progressUI = new ProgressUI();
    private final List exitRequests = new ArrayList();
    private final Map menuBuilders = new WeakHashMap();     // JMenuBar -> MenuBuilder
    private AWTEventListener rightClickListener = null;
    private SplashScreen splash = null;

    protected AppEnvironment() {
    }

    public static AppEnvironment getAppEnvironment() {
        return appEnvironmentImplementation;
    }

    // ---------------------------------------------------------------- resources

    /**
     * Adds the string resources of a properties file, found relative to the class. Keys added
     * before keep their value.
     */
    public static void addResources(String fileName, Class cls) {
        URL file = cls.getResource(fileName);
        InputStream in = cls.getResourceAsStream(fileName);
        if (in == null) {
            return;
        }
        Properties p = new Properties();
        try {
            try {
                p.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return;
        }
        synchronized (strings) {
            for (Iterator i = p.keySet().iterator(); i.hasNext(); ) {
                String key = (String) i.next();
                if (!strings.containsKey(key)) {
                    strings.setProperty(key, p.getProperty(key));
                    stringOwners.put(key, file);
                }
            }
        }
    }

    /** The resource string, or null. */
    public static String getString(String key) {
        return strings.getProperty(key);
    }

    public static int getInt(String key, int defaultValue) {
        String s = getString(key);
        try {
            return (s != null) ? Integer.parseInt(s.trim()) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The icon whose image the resource string names (relative to the resource file that holds
     * the key), or null.
     */
    public static ImageIcon getIcon(String key) {
        String path = getString(key);
        if (path == null) {
            return null;
        }
        URL file = (URL) stringOwners.get(key);
        URL url = null;
        try {
            url = (file != null) ? new URL(file, path.trim()) : null;
            if (url != null) {
                url.openStream().close();
            }
        } catch (IOException e) {
            url = null;
        }
        if (url == null) {
            url = AppEnvironment.class.getResource(path.trim());
        }
        return (url != null) ? new ImageIcon(url) : null;
    }

    public static String getTitle() {
        String s = getString("application.title");
        return (s != null) ? s : "";
    }

    public static String getVersion() {
        String s = getString("application.version");
        return (s != null) ? s : "";
    }

    /** Loads the application's own string resources. */
    protected void setResourceFileName(String fileName) {
        addResources(fileName, getClass());
    }

    /** The user's settings, saved by the application. */
    public static synchronized PropertySet getUserProperties() {
        if (userProperties == null) {
            userProperties = new PropertySet();
        }
        return userProperties;
    }

    // ---------------------------------------------------------------- parts

    public HelpSystem getHelpSystem() {
        if (helpSystem == null) {
            helpSystem = new HelpSystem();
        }
        return helpSystem;
    }

    protected void createHelpSystem(String helpSetLocation, String resources, String topEntry) {
        helpSystem = (helpSetLocation != null) ? new HelpSystem(helpSetLocation, resources, topEntry)
                                               : new HelpSystem();
    }

    public synchronized FilingManager getFilingManager() {
        if (filingManager == null) {
            filingManager = new DefaultFilingManager();
        }
        return filingManager;
    }

    public EditorEnvironment getEditorEnvironment() {
        return editorEnv;
    }

    /** The application's main window (null if it has none). */
    public abstract ApplicationWindow getMainWindow();

    /** The application window that is active, or the main window. */
    public ApplicationWindow getActiveWindow() {
        return getMainWindow();
    }

    public ProgressUI getProgressUI() {
        return progressUI;
    }

    // ---------------------------------------------------------------- menus

    /**
     * Builds a menu bar from a menu resource (relative to the class); see MenuBuilder for the
     * format.
     */
    public JMenuBar createMenuBar(Class cls, String resource, ActionMap actions, PropertySet props) {
        JMenuBar bar = new JMenuBar();
        MenuBuilder builder = new MenuBuilder(bar);
        InputStream in = cls.getResourceAsStream(resource);
        if (in != null) {
            try {
                try {
                    builder.load(in, actions, props);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        menuBuilders.put(bar, builder);
        return bar;
    }

    /** The builder of a menu bar made by createMenuBar, or null. */
    public MenuBuilder getMenuBuilder(JMenuBar bar) {
        return (MenuBuilder) menuBuilders.get(bar);
    }

    /**
     * Turns on right-click menus: a popup trigger over a component that (or whose ancestor)
     * supports RightClickMenuSupport shows its actions.
     */
    public void setRightClickMenuEnabled(boolean enabled) {
        Toolkit tk = Toolkit.getDefaultToolkit();
        if (enabled && rightClickListener == null) {
            rightClickListener = new AWTEventListener() {
                public void eventDispatched(AWTEvent event) {
                    MouseEvent e = (MouseEvent) event;
                    if (!e.isPopupTrigger() || e.isConsumed()) {
                        return;
                    }
                    for (Component c = e.getComponent(); c != null; c = c.getParent()) {
                        if (c instanceof RightClickMenuSupport) {
                            Object[] acts = ((RightClickMenuSupport) c).getRightClickActions(e);
                            if (acts != null && acts.length > 0) {
                                JPopupMenu menu = new JPopupMenu();
                                for (int i = 0; i < acts.length; i++) {
                                    if (acts[i] instanceof Action) {
                                        menu.add((Action) acts[i]);
                                    } else if (acts[i] instanceof JMenuItem) {
                                        menu.add((JMenuItem) acts[i]);
                                    } else if (acts[i] == null) {
                                        menu.addSeparator();
                                    }
                                }
                                Component src = e.getComponent();
                                java.awt.Point p = LookFactory.showMenuLocation(menu, src, e.getX(), e.getY());
                                menu.show(src, p.x, p.y);
                                e.consume();
                            }
                            return;
                        }
                    }
                }
            };
            tk.addAWTEventListener(rightClickListener, AWTEvent.MOUSE_EVENT_MASK);
        } else if (!enabled && rightClickListener != null) {
            tk.removeAWTEventListener(rightClickListener);
            rightClickListener = null;
        }
    }

    // ---------------------------------------------------------------- splash

    public void showSplashScreen() {
        showSplashScreen(0);
    }

    /** Shows the splash screen, for at most the given milliseconds (0: until closed). */
    public void showSplashScreen(int millis) {
        if (splash == null && !java.awt.GraphicsEnvironment.isHeadless()) {
            splash = new SplashScreen(true);
            if (millis > 0) {
                final SplashScreen s = splash;
                javax.swing.Timer t = new javax.swing.Timer(millis, new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        s.dispose();
                    }
                });
                t.setRepeats(false);
                t.start();
            }
        }
    }

    public void closeSplashScreen() {
        if (splash != null) {
            splash.dispose();
            splash = null;
        }
    }

    // ---------------------------------------------------------------- exit

    /** Adds a request that is asked, in the order added, before the application exits. */
    public void registerExitRequest(ExitRequest request) {
        exitRequests.add(request);
    }

    /** Exits unless an exit request refuses. */
    public void requestExitApplication() {
        for (int i = 0; i < exitRequests.size(); i++) {
            if (!((ExitRequest) exitRequests.get(i)).applicationExit()) {
                return;
            }
        }
        System.exit(0);
    }

    /**
     * Shows that work is in progress on the indicators added (progress bars): between
     * startProgress and the matching stopProgress they run indeterminate.
     */
    public static class ProgressUI {
        private final List indicators = new ArrayList();
        private int running = 0;

        public void addIndicator(JProgressBar bar) {
            indicators.add(bar);
        }

        /** Starts a piece of work; returns the token for stopProgress. */
        public synchronized Object startProgress() {
            running++;
            update();
            return new Object();
        }

        public synchronized void stopProgress(Object token) {
            if (token != null && running > 0) {
                running--;
            }
            update();
        }

        private void update() {
            final boolean on = running > 0;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    for (int i = 0; i < indicators.size(); i++) {
                        JProgressBar b = (JProgressBar) indicators.get(i);
                        b.setIndeterminate(on);
                        b.setVisible(on);
                    }
                }
            });
        }
    }
}
