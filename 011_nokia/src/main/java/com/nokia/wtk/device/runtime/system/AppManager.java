/*
 * Runs a set of phone applications on a device GUI, keeping them in a stack whose last element is
 * the foreground app, while each app keeps its own stack of screens. createApp wraps each PhoneApp
 * in an App, which acts as that app's PhoneAppService. A hidden system app is created first in the
 * constructor and owns a menu; each non-hidden app adds an action to that menu that brings it to
 * the front. Most moves of an app or screen end in showCurrentScreen, which scans apps top-down
 * and each app's screens top-down, then activates the UI of the first visible screen it finds.
 * Screens clip repaint requests to the display and buffer them while redraw is off, and the
 * prompt, select, confirm and notify dialogs are built as screens of the calling app.
 */
package com.nokia.wtk.device.runtime.system;

import com.nokia.wtk.device.runtime.PhoneAction;
import com.nokia.wtk.device.runtime.PhoneApp;
import com.nokia.wtk.device.runtime.PhoneAppFactory;
import com.nokia.wtk.device.runtime.PhoneAppService;
import com.nokia.wtk.device.runtime.PhoneBrowserApp;
import com.nokia.wtk.device.runtime.PhoneConstants;
import com.nokia.wtk.device.runtime.PhoneDialog;
import com.nokia.wtk.device.runtime.PhoneDisplay;
import com.nokia.wtk.device.runtime.PhoneException;
import com.nokia.wtk.device.runtime.PhoneIndicator;
import com.nokia.wtk.device.runtime.PhoneKey;
import com.nokia.wtk.device.runtime.PhoneMenuScreen;
import com.nokia.wtk.device.runtime.PhonePushApp;
import com.nokia.wtk.device.runtime.PhoneRuntime;
import com.nokia.wtk.device.runtime.PhoneScreen;
import com.nokia.wtk.device.runtime.PhoneScreenService;
import com.nokia.wtk.device.runtime.PhoneSystemApp;
import com.nokia.wtk.device.runtime.util.BasicAction;
import com.nokia.wtk.device.runtime.util.BasicDialog;
import com.nokia.wtk.device.runtime.util.EntryScreen;
import com.nokia.wtk.device.runtime.util.MessageScreen;
import com.nokia.wtk.device.runtime.util.OptionGroup;
import com.nokia.wtk.device.runtime.util.QuestionScreen;
import com.nokia.wtk.util.FrameProperties;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.Utils;

import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

/**
 * Manages all phone applications and associated resources such as the
 * display device.
 */
public class AppManager implements PhoneRuntime, PhoneConstants {

    /**
     * GUI properties will be merged into the given PropertySet using names
     * prefixed with this string.
     */
    public static final String GUI_PROP_SET = "nokia.device.gui.";

    /**
     * App window properties will be merged into the given PropertySet using
     * names prefixed with this string.
     */
    public static final String WINDOW_PROP_SET = "nokia.device.window.";

    private static final PhoneAction NULL_ACTION = new NullPhoneAction();
    private static final String SYSTEM_MENU = "Options";

    /**
     * Device GUI that supplies keys, display metrics, fonts and the per-screen UI objects created
     * lazily in Screen.getUI.
     */
    private AppUI gui;
    private PhoneDisplay display;
    private SystemApp systemApp;
    /**
     * Never null after construction; the GUI and frame property sets are merged into it under the
     * two prefixes above.
     */
    private PropertySet props;
    private PhoneBrowserApp browserApp = null;
    private PhonePushApp pushApp = null;

    /**
     * Maps each PhoneApp to its App wrapper. An entry is added only after the factory has returned
     * the app, and exitApp removes it, so getApp returns null for unknown or exited apps.
     */
    private Map appMap = new HashMap(3); // app -> App
    /**
     * Factories whose singleton() is true and whose app is running. Membership uses the factory's
     * equals, which for SystemAppFactory is identity. exitApp removes the entry so the same
     * factory can create an app again.
     */
    private Set singletons = new HashSet(3); // PhoneAppFactory
    /**
     * App stack: index 0 is the bottom and the last element is the foreground app. The system app
     * is created first, so it sits at index 0 once other apps are pushed above it.
     */
    private List appStack = new ArrayList(3); // App

    /**
     * Created on the first add and left null until then; getIndicators reports both null and empty
     * lists as null.
     */
    private List leftIndicators = null; // PhoneIndicator
    private List rightIndicators = null; // PhoneIndicator

    /**
     * Constructs a new AppManager.
     *
     * @param props initial device properties
     * @param gui the device GUI
     */
    public AppManager(PropertySet props, AppUI gui) {
        this.gui = gui;
        this.props = props;
        // Callers may pass null; a fresh set is used so the merges below and getProperties never
        // see null.
        if (this.props == null) { this.props = new PropertySet(); }

        FrameProperties fp = new FrameProperties(gui.getFrame());
        PropertySet guiProps = gui.getProperties();
        PropertySet frameProps = fp.getProperties();

        // Merges with the given prefixes, so a GUI property named "x" would appear in props as
        // GUI_PROP_SET + "x".
        this.props.addPropertySet(GUI_PROP_SET, guiProps, true);
        this.props.addPropertySet(WINDOW_PROP_SET, frameProps, true);
        // Display delegates every call to the GUI, so its metrics always reflect the GUI's current
        // values rather than a copy.
        this.display = new Display();
        try {
            // The system app must exist before any other app is created, because the App
            // constructor calls manager.systemApp.add for every new app.
            createApp(new SystemAppFactory());
        }
        catch (PhoneException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the properties for this manager. Additional settings may be
     * added to these properties.
     *
     * @return manager properties
     */
    public PropertySet getProperties() {
        return props;
    }

    /**
     * Returns the user interface for this manager.
     *
     * @return gui interface
     */
    public AppUI getAppUI() {
        return gui;
    }

    /**
     * Create a new phone application. If the application fails to launch, no
     * error message is posted, but a PhoneException is thrown.
     *
     * @exception PhoneException if the new application cannot be created
     * @param factory application factory
     */
    public PhoneApp createApp(PhoneAppFactory factory) throws PhoneException {
        // enforce a singleton class
        if (factory.singleton() && singletons.contains(factory)) {
            // A second running instance of a singleton factory is refused before any App is built,
            // so the stacks and the menu are left untouched.
            throw new PhoneException("singleton");
        }

        App app = new App(this, factory);

        // save this factory just in case it is a singleton
        if (factory.singleton()) { singletons.add(factory); }
        // The factory is recorded only after the App constructor succeeded, so a factory whose app
        // failed to launch can be tried again.
        return app.getPhoneApp();
    }

    /**
     * Return an application with an application title matching the
     * specified title. If multiple applications with the same title
     * exist, then the app that is closest to the top of the stack will
     * be returned.
     *
     * @param title app title, or null
     * @return phone app with the specified title, or null if no app matching
     * the title exists
     */
    public PhoneApp getAppByTitle(String title) {
        // Scans from the top of the stack down, which is why the app nearest the front wins when
        // titles repeat.
        for (int i = appStack.size() - 1; i >= 0; i--) {
            App app = (App) appStack.get(i);
            PhoneApp pa = app.getPhoneApp();
            // The system app is never returned, even if its title "System" is requested.
            if (pa != systemApp && Utils.equals(pa.getTitle(), title)) {
                return pa;
            }
        }
        return null;
    }

    /**
     * Given the current screen on top of the screen stack, this method
     * returns the next screen in the stack that is visible. Invisible
     * screens are skipped over.
     *
     * @param cs current screen or null if the next screen to return
     * is on top
     * @return the next screen
     */
    private App.Screen getNextScreen(App.Screen cs) {
        // With cs null, the first visible screen found top-down is returned. Otherwise scanning
        // starts returning screens only after cs has been passed.
        boolean findTop = (cs == null);

        for (int i = appStack.size() - 1; i >= 0; i--) {
            App app = (App) appStack.get(i);
            // Screens of apps above cs's app are skipped entirely. Once findTop turns true, every
            // lower app is also searched from its top screen.
            if (findTop || cs.getApp() == app) {

                for (int j = app.screenStack.size() - 1; j >= 0; j--) {
                    App.Screen s = (App.Screen) app.screenStack.get(j);
                    if (findTop) {
                        if (s.isVisible()) { return s; }
                    }
                    else {
                        // Example: cs's app has screens [s1, s2, s3] with s3 on top, and cs is s3.
                        // At s3 findTop becomes true, then s2 is returned if visible; otherwise s1
                        // is tried, then the lower apps.
                        findTop = (cs == s);
                    }
                }
            }
        }

        // Reached when no visible screen exists below the starting point, for example when every
        // screen is hidden.
        return null;
    }

    /**
     * Returns the current active application. This will return the topmost
     * application.
     */
    private PhoneApp getActiveApp() {
        // The top app may be hidden, including the system app after it is brought to the front.
        return (appStack.isEmpty()) ? null :
            ((App) appStack.get(appStack.size() - 1)).getPhoneApp();
    }

    /**
     * Gets the top UI screen
     */
    private AppScreenUI getTopScreenUI() {
        App.Screen screen = getNextScreen(null);
        // getUI creates the screen's UI on first use, so asking for the top screen's UI can create
        // it.
        return (screen != null) ? screen.getUI() : null;
    }

    /**
     * Activates the top screen of the top application.
     */
    private void showCurrentScreen() {
        AppScreenUI ui = getTopScreenUI();
        if (ui != null) {
            // Called after nearly every stack or visibility change. It only activates the new top
            // UI and does nothing if no screen is visible.
            ui.setActive();
        }
    }

    /**
     * Returns the application wrapper for the specified application.
     */
    private App getApp(PhoneApp app) {
        // Returns null for an app that was never registered, or that failed during creation or has
        // exited.
        return (App) appMap.get(app);
    }

    /**
     * Returns the display keys that are available.
     */
    public PhoneKey[] getKeys() {
        return gui.getKeys();
    }

    /**
     * Returns the number of applications that are visible
     * (the application is not hiding)
     *
     * @return number of visible apps
     */
    public int getVisibleAppCount() {
        int count = 0;
        for (int i = appStack.size() - 1; i >= 0; --i) {
            App a = (App) appStack.get(i);
            // The system app reports isHidden as true, so it is never counted.
            if (!a.getPhoneApp().isHidden()) { count++; }
        }
        return count;
    }

    /**
     * Brings the specified application to the front (top of stack).
     */
    public void toFront(PhoneApp app) {
        App a = getApp(app);
        if (a == null) {
            // Only apps created through this manager and not yet exited can be moved; anything
            // else is rejected rather than ignored.
            throw new IllegalArgumentException("no such app");
        }
        a.toFront();
    }

    /**
     * Sends the specified application to the back (bottom of stack).
     */
    public void toBack(PhoneApp app) {
        App a = getApp(app);
        if (a == null) {
            throw new IllegalArgumentException("no such app");
        }
        // Delegates to App.toBack, which keeps the system app at the very bottom when it is there.
        a.toBack();
    }

    /**
     * Phone devices must return a reference to the display device,
     * which provides some characteristics about physical properties of
     * the device.
     *
     * @return display
     */
    public PhoneDisplay getDisplay() {
        return display;
    }

    /**
     * Only stored for getPushApp; the manager does not create or start it.
     */
    public void setPushApp(PhonePushApp pushApp) {
        this.pushApp = pushApp;
    }
    
    public void setBrowserApp(PhoneBrowserApp browser) {
    	this.browserApp = browser;
    }

    /**
     * @return the push app
     */
    public PhonePushApp getPushApp() {
    	return pushApp;
    }

    /**
     * @return the web browser
     */
    public PhoneBrowserApp getBrowserApp() {
    	return browserApp;
    }
    
    /**
     * This function returns the System Application for the phone.
     *
     * @return phone system application
     */
    public PhoneSystemApp getSystemApp() {
        return systemApp;
    }

    /**
     * Converts a list of phone indicators to an array.
     */
    private static PhoneIndicator[] getIndicators(List indicators) {
        // Returns a fresh array on each call, so callers can change it without affecting the
        // lists. An empty list gives null, not a zero-length array.
        return  ((indicators == null) || indicators.isEmpty()) ?
            null : (PhoneIndicator[]) indicators.toArray(
                new PhoneIndicator[indicators.size()]);
    }

    /**
     * Returns an array of left indicators that are currently displayed.
     */
    public PhoneIndicator[] getLeftIndicators() {
        return getIndicators(leftIndicators);
    }

    /**
     * Adds a left indicator.
     *
     * @param pi phone indicator to add
     */
    public void addLeftIndicator(PhoneIndicator pi) {
        if (leftIndicators == null) {
            leftIndicators = new ArrayList(3);
        }
        leftIndicators.add(pi);
        // Only the topmost visible screen of the whole manager is told, whichever app owns it.
        updateIndicators();
    }

    /**
     * Removes a left indicator.
     *
     * @param pi phone indicator to remove
     */
    public void removeLeftIndicator(PhoneIndicator pi) {
        // The screen is notified only if the indicator was actually in the list. Removing an
        // unknown or already removed indicator does nothing.
        if (leftIndicators != null && leftIndicators.remove(pi)) {
            updateIndicators();
        }
    }

    /**
     * Returns an array of right indicators that are currently displayed.
     */
    public PhoneIndicator[] getRightIndicators() {
        return getIndicators(rightIndicators);
    }

    /**
     * Adds a right indicator.
     *
     * @param pi phone indicator to add
     */
    public void addRightIndicator(PhoneIndicator pi) {
        if (rightIndicators == null) {
            rightIndicators = new ArrayList(3);
        }
        rightIndicators.add(pi);
        updateIndicators();
    }

    /**
     * Removes a right indicator.
     *
     * @param pi phone indicator to remove
     */
    public void removeRightIndicator(PhoneIndicator pi) {
        if (rightIndicators != null && rightIndicators.remove(pi)) {
            updateIndicators();
        }
    }

    // notify the top-most screen
    private void updateIndicators() {
        // Uses the same top-down search as showCurrentScreen, so the screen that is notified is
        // the one currently being shown.
        App.Screen s = getNextScreen(null);
        if (s != null) {
            s.statusIndicatorsChanged();
        }
    }

    /**
     * Stateless view over the GUI; each getter re-reads the GUI value on every call.
     */
    private class Display implements PhoneDisplay {
        public int getWidth() { return gui.getDisplayWidth(); }
        public int getHeight() { return gui.getDisplayHeight(); }

        public Font getDefaultFont() { return gui.getDefaultFont(); }

        public Font getVariableWidthFont(int style, int size) {
            return gui.getVariableWidthFont(style, size);
        }

        public Font getFixedWidthFont(int style, int size) {
            return gui.getFixedWidthFont(style, size);
        }

        public FontRenderContext getFontRenderContext() {
            return gui.getFontRenderContext();
        }

        public int getIndicatorSize() { return gui.getIndicatorSize(); }

        public int getMaxIndicatorSize() { return gui.getMaxIndicatorSize(); }
    }

    // disabled action with an empty name that does nothing
    private static class NullPhoneAction implements PhoneAction {
        public Icon getIcon() { return null; }
        public String getName() { return ""; }
        public String getCommand() { return null; }
        public boolean isEnabled() { return false; }
        public void perform() {}

        public void addPropertyChangeListener(
                PropertyChangeListener listener) {}

        public void removePropertyChangeListener(
                PropertyChangeListener listener) {}
    }

    private class SystemAppFactory implements PhoneAppFactory {
        public SystemAppFactory() {}

        /**
         * Marks the system app as a singleton. Each SystemAppFactory object is distinct, so the
         * check compares this one instance only.
         */
        public boolean singleton() { return true; }

        public PhoneApp createApp(PhoneAppService service) {
            return new SystemApp(service);
        }
    }

    /**
     * Hidden application at the bottom of the stack that owns the main menu listing every
     * non-hidden app. It is built by the AppManager constructor through SystemAppFactory.
     */
    private class SystemApp implements PhoneApp, PhoneSystemApp, PhoneConstants {
        private PhoneAppService appService;
        private MenuScreen systemMenu;

        SystemApp(PhoneAppService service) {
            this.appService = service;
            // Sets the manager's field while still inside factory.createApp, before the App
            // constructor reaches manager.systemApp.add(this), which would otherwise dereference
            // null.
            systemApp = this;
            systemMenu = new MenuScreen(service, "Main Menu");
            // The menu is kept up permanently and made visible at once, so showCurrentScreen finds
            // it when no other app shows a screen.
            systemMenu.setAutoHide(false);
            systemMenu.setVisible(true);
            systemMenu.registerGesture(RIGHT_SOFTKEY,
                    511, null);
        }

        public Icon getIcon() { return null; }

        public String getTitle() { return "System"; }

        public String getDescription() { return "System Application"; }

        /**
         * Being hidden keeps the system app out of its own menu and out of getVisibleAppCount.
         */
        public boolean isHidden() { return true; }

        public PhoneIndicator[] getLeftIndicators() { return null; }
        public PhoneIndicator[] getRightIndicators() { return null; }

        /**
         * Any exitApp call on the system app's service reaches this after its screens have already
         * been disposed.
         */
        public void exitNotify() {
            throw new UnsupportedOperationException("cannot exit system app");
        }

        public void toFront() {
            appService.toFront();
        }

        PhoneAppService getAppService() { return appService; }

        // adds an application to the System Menu
        void add(App app) {
            PhoneApp pa = app.getPhoneApp();
            // Hidden apps get no menu entry. remove may still be called for them, and it then
            // removes an action that was never added.
            if (!pa.isHidden()) {
                systemMenu.addAction(app.getAppAction());
            }
        }

        void remove(App app) { systemMenu.remove(app.getAppAction()); }
    }

    // wraps the PhoneApps
    private static class App implements PhoneAppService {
        /**
         * The PhoneApp returned by the factory. It stays null while factory.createApp runs, which
         * Screen.setVisible checks.
         */
        private PhoneApp app;
        private PhoneAppFactory appFactory;
        private PhoneAction action;

        /**
         * Index 0 is the back and the last element is the front. A screen's UI is created only
         * when it becomes the top visible screen.
         */
        private List screenStack; // of Screens
        private Map screenMap;    // of PhoneScreen -> Screen
        private final AppManager manager;

        App(AppManager m, PhoneAppFactory factory) throws PhoneException {
            manager = m;
            screenStack = new ArrayList(3);
            screenMap = new HashMap(3);
            appFactory = factory;

            // the App is already on the stack when app.createApp is called!
            try {
                // The app is placed at the bottom first so that service calls made by the factory
                // already find it in the manager's stack, without it becoming the front app.
                manager.appStack.add(0, this); // bottom of stack
                // While this runs, app is still null, so Screen.setVisible skips showCurrentScreen
                // for screens the new app makes visible.
                app = factory.createApp(this);
                // Runs after app is assigned, because getAppAction builds its Activator from app's
                // title and icon.
                manager.systemApp.add(this);   // update menu
                manager.appMap.put(app, this); // set up the mappings
                // Only now is the new app moved from the bottom to the top of the stack.
                // showCurrentScreen then activates its top visible screen, or falls back to a
                // lower app if it shows none.
                manager.appStack.remove(this); // move app to top of stack
                manager.appStack.add(this);
                manager.showCurrentScreen();   // show the new screen on top
            }
            catch (PhoneException ex) {
                // Undoes the stack and menu changes before rethrowing. The appMap entry was not
                // yet made unless the failure came after it.
                manager.appStack.remove(this);
                manager.systemApp.remove(this);
                throw ex;
            }
        }

        /**
         * Created once and reused, so the same action object is added to and later removed from
         * the system menu.
         */
        PhoneAction getAppAction() {
            if (action == null) {
                action = new Activator(this);
            }
            return action;
        }

        PhoneApp getPhoneApp() { return app; }
        PhoneAppFactory getAppFactory() { return appFactory; }
        boolean isSystemApp() { return app == manager.systemApp; }

        /**
         * True only when this App is the last element of the manager's stack; an empty stack gives
         * false.
         */
        private boolean isCurrentApp() {
            return !manager.appStack.isEmpty() &&
                manager.appStack.get(manager.appStack.size() - 1) == this;
        }

        // gets the topmost screen of this app
        Screen getTopScreen() {
            // Invisible screens are skipped, so the result may lie below screens that were created
            // later but not shown.
            for (int i = screenStack.size() - 1; i >= 0; i--) {
                Screen s = (Screen) screenStack.get(i);
                if (s.isVisible()) { return s; }
            }
            return null;
        }

        // given a parent screen, returns the child screen
        Screen getChildScreen(Screen parent) {
            // Scans downward from the top and stops at the parent itself, so only a visible child
            // lying above its parent is returned.
            for (int i = screenStack.size() - 1; i >= 0; i--) {
                Screen s = (Screen) screenStack.get(i);
                if (s == parent) { return null; }
                if (s.parent == parent && s.isVisible()) { return s; }
            }
            return null;
        }

        private Screen getScreen(PhoneScreen s) {
            return (Screen) screenMap.get(s);
        }

        // -- implementation of PhoneAppService --

        public PhoneRuntime getRuntime() { return manager; }

        /**
         * With visible true, visible screens are copied bottom-to-top into an array sized for all
         * screens, then trimmed. Example: 3 screens with 2 visible give a new array of length 2.
         */
        public PhoneScreenService[] getAppScreens(boolean visible) {
            if (visible) {
                int count = 0;
                int size = screenStack.size();
                PhoneScreenService[] screens = new PhoneScreenService[size];
                for (int i = 0; i < size; i++) {
                    Screen s = (Screen) screenStack.get(i);
                    if (s.isVisible()) { screens[count++] = s; }
                }
                if (count == size) { return screens; }
                else {
                    PhoneScreenService[] ns = new PhoneScreenService[count];
                    System.arraycopy(screens, 0, ns, 0, count);
                    return ns;
                }
            }
            else {
                PhoneScreenService[] screens =
                    new PhoneScreenService[screenStack.size()];
                // Returns every screen, visible or not, in stack order from back to front.
                return (PhoneScreenService[]) screenStack.toArray(screens);
            }
        }

        public void toFront() {
            // Does nothing for the app already on top, so no redundant activation happens.
            if (!isCurrentApp()) {
                // bring the app to the top of the application stack
                manager.appStack.remove(this);
                manager.appStack.add(this);
                manager.showCurrentScreen();
            }
        }

        public void toBack() {
            if (manager.appStack.size() > 1) {
                // If the system app sits at index 0, the lowest spot for other apps is index 1.
                // Example: [System, A, B] with B.toBack becomes [System, B, A].
                int bottom =
                    ((App) manager.appStack.get(0)).isSystemApp() ? 1 : 0;
                // An app already at the lowest spot is left alone. With one app or none, nothing
                // moves.
                if (manager.appStack.get(bottom) != this) {
                    // move the app to the bottom of the application stack,
                    // above the system app
                    manager.appStack.remove(this);
                    manager.appStack.add(bottom, this);
                    manager.showCurrentScreen();
                }
            }
        }

        public void statusIndicatorsChanged() {
            // Only the front app's top visible screen is notified. Background apps pick up the
            // change when their screens are shown again.
            if (isCurrentApp()) {
                Screen s = getTopScreen();
                if (s != null) { s.statusIndicatorsChanged(); }
            }
        }

        /**
         * Each PhoneScreen can be registered once per app. A second call throws instead of making
         * a duplicate wrapper.
         */
        public PhoneScreenService createScreen(PhoneScreen s) {
            if (getScreen(s) != null) {
                throw new IllegalArgumentException("already created");
            }
            Screen screen = new Screen(s);
            screenMap.put(s, screen);
            // New screens go on top of this app's stack but start invisible, so nothing is
            // activated until setVisible(true).
            screenStack.add(screen);
            return screen;
        }

        public void exitApp() {
            // remove all the screens on this application
            while (screenStack.size() > 0) {
                // Screens are disposed from the top down. dispose also removes the screen from the
                // stack and map, so the later map removal is a second removal of an entry already
                // gone.
                Screen s = (Screen) screenStack.remove(screenStack.size() - 1);
                s.dispose();
                screenMap.remove(s.getPhoneScreen());
            }

            // notify the application that it is history
            app.exitNotify();

            // cleanup mappings and application stack
            manager.appMap.remove(app);
            // Cleanup happens after exitNotify, so the app is still registered while it is being
            // notified.
            manager.appStack.remove(this);
            manager.systemApp.remove(this);
            // Frees the factory so a singleton app can be launched again after it exits.
            manager.singletons.remove(appFactory);
            // Activates whichever visible screen is now on top, possibly in another app.
            manager.showCurrentScreen();
        }

        public PhoneMenuScreen createMenuScreen(
                PhoneScreen parent, String title) {
            if (title == null) {
                if (parent == null) {
                    throw new IllegalArgumentException();
                }
                // The parent supplies only the title here; the new menu screen is not linked to it
                // as a parent. Passing both title and parent as null throws.
                title = parent.getTitle();
            }
            return new MenuScreen(this, title);
        }

        public PhoneDialog prompt(
                String title, String labelString, String initialValue,
                int constraints, int size) {
            // A null title falls back to the application's own title.
            if (title == null) { title = app.getTitle(); }

            EntryScreen screen =
                new EntryScreen(this, title, labelString, initialValue);

            // constraint bits: 4 = no alpha, 1 = password, 2 = secure entry
            screen.setAlphaMode((constraints & 4) == 0);
            screen.setPassword((constraints & 1) != 0);
            screen.setSecureEntry((constraints & 2) != 0);

            // A size of zero or less sets no maximum length on the entry.
            if (size > 0) { screen.setMaxLength(size); }
            // The caller gets the dialog belonging to the entry screen rather than the screen
            // itself.
            return screen.getDialog();
        }

        public PhoneDialog select(
                String title, String labelString, String[] labels,
                int initialIndex, String okName, String cancelName) {

            // Null button names default to "OK" and "Cancel".
            if (title == null) { title = app.getTitle(); }
            if (okName == null) { okName = "OK"; }
            if (cancelName == null) { cancelName = "Cancel"; }

            OptionGroup options = new OptionGroup(labels);
            // A negative index leaves the OptionGroup's own default choice in place.
            if (initialIndex >= 0) {
                options.setCurrentChoice(initialIndex);
            }

            // The dialog reports the selected index on OK and -1 on Cancel; see SelectDialog.
            return new SelectDialog(
                    this, title, options, okName, cancelName);
        }

        public PhoneDialog select(
                String title, String labelString, String[] labels,
                int[] indicators, String okName, String cancelName) {
            throw new UnsupportedOperationException("select");
        }

        public PhoneDialog confirm(
                String title, String okName, String cancelName) {
            // The title argument becomes the question text, while the screen's own title is the
            // application's title.
            QuestionScreen screen =
                new QuestionScreen(this, app.getTitle(), title);

            if (okName != null) { screen.setYesLabel(okName); }
            if (cancelName != null) { screen.setNoLabel(cancelName); }
            return screen.getDialog();
        }

        public PhoneDialog alert(String message, int timeout) {
            // An alert is a notification that keeps the default OK label.
            return notify(message, null, timeout);
        }

        public PhoneDialog notify(
                String message, String okName, int timeout) {
            // Passes this App twice: once so the screen can bring it forward, and once as the
            // service that owns the screen.
            MessageScreen screen = new TimeoutScreen(
                    this, this, app.getTitle(), message, timeout);

            if (okName != null) { screen.getOkAction().setName(okName); }
            return screen.getDialog();
        }

        /**
         * Wraps one PhoneScreen of this app, tracking its visibility, its parent and a pending
         * repaint area that is used while redraw is off.
         */
        private class Screen implements PhoneScreenService {
            /**
             * When true, repaints go to the UI at once. When false, they are merged into
             * redrawRect or flagged as redrawAll until setRedraw(true).
             */
            private boolean redraw = true;
            private boolean redrawAll = false;
            /**
             * Pending dirty area in display coordinates. An empty rectangle means nothing is
             * pending.
             */
            private Rectangle redrawRect = new Rectangle(0, 0, 0, 0);
            private AppScreenUI ui;
            private Screen parent;
            private boolean visible = false;
            private PhoneScreen phoneScreen;

            private PhoneIndicator[] leftIndicators = null;
            private PhoneIndicator[] rightIndicators = null;

            Screen(PhoneScreen phoneScreen) {
                this.phoneScreen = phoneScreen;
            }

            public PhoneScreen getPhoneScreen() { return phoneScreen; }

            AppScreenUI getUI() {
                if (ui == null) {
                    // The UI is created on first request, which normally comes from
                    // showCurrentScreen when this becomes the top visible screen.
                    ui = manager.gui.createScreenUI(
                            this, phoneScreen, app);
                }
                return ui;
            }

            private boolean isTopScreen() {
                return !screenStack.isEmpty() &&
                    screenStack.get(screenStack.size() - 1) == this;
            }

            /**
             * False until a UI exists, so repaints of screens never shown are dropped, not
             * buffered.
             */
            public boolean isActive() {
                return (ui != null && ui.isActive());
            }

            App getApp() { return App.this; }

            // -- PhoneScreenService implementation --

            public PhoneAppService getAppService() { return App.this; }

            public void repaint(Rectangle rect) {
                // Requests arriving while the screen is inactive are discarded whatever the redraw
                // setting is.
                if (isActive()) {
                    if (redraw) {
                        if (rect != null) {
                            // Copies into the reusable redrawRect, so the caller's rectangle is
                            // never modified.
                            redrawRect.setBounds(rect);

                            // dirty rectangles are specified in the
                            // coordinate system of the screen, not the window
                            Point loc = phoneScreen.getLocation();
                            if (loc != null) {
                                redrawRect.translate(-loc.x, -loc.y);
                            }

                            // now confine the rect to the dimensions of the display
                            int dw = manager.getDisplay().getWidth();
                            // Example: rect (10,20,50,30), location (0,15), display 100x80. The
                            // translated rect is (10,5,50,30), giving x1=10, y1=5, x2=60, y2=35,
                            // and (10,5,50,30) is repainted.
                            int dh = manager.getDisplay().getHeight();
                            int x1 = Math.max(0, redrawRect.x);
                            int y1 = Math.max(0, redrawRect.y);
                            int x2 = Math.min(dw, redrawRect.x + redrawRect.width);
                            int y2 = Math.min(dh, redrawRect.y + redrawRect.height);

                            // A rectangle lying wholly outside the display clips to an empty area
                            // and triggers no repaint.
                            if (x2 > x1 && y2 > y1) {
                                redrawRect.setBounds(x1, y1, x2 - x1, y2 - y1);
                                ui.repaint(redrawRect);
                            }
                            // Resets the shared rectangle so the deferred path below never merges
                            // with a stale area.
                            redrawRect.setBounds(0, 0, 0, 0);
                        }
                        else {
                            // A null rectangle asks the UI to repaint the whole screen.
                            ui.repaint(null);
                        }
                    }
                    else {
                        if (rect == null) {
                            // Once a full redraw is pending, later rectangles are ignored because
                            // they are already covered.
                            redrawAll = true;
                        }
                        else if (!redrawAll) {
                            // Same translation as the immediate path, done by hand so the result
                            // can be merged with the pending area.
                            int dx = 0;
                            int dy = 0;
                            Point loc = phoneScreen.getLocation();
                            if (loc != null) {
                                dx = loc.x;
                                dy = loc.y;
                            }

                            // calculate new extents based on loc
                            int x1 = rect.x - dx;
                            int x2 = rect.x + rect.width - dx;
                            int y1 = rect.y - dy;
                            int y2 = rect.y + rect.height - dy;

                            // Merges with any pending area into their bounding box. Example:
                            // pending (10,10,20,20) plus new (40,5,10,10) with no location gives
                            // x1=10, x2=50, y1=5, y2=30, that is (10,5,40,25).
                            if (redrawRect.width > 0 && redrawRect.height > 0)  {
                                x1 = Math.min(redrawRect.x, x1);
                                x2 = Math.max(redrawRect.x + redrawRect.width, x2);
                                y1 = Math.min(redrawRect.y, y1);
                                y2 = Math.max(redrawRect.y + redrawRect.height, y2);
                            }

                            // constrain (clip) to the display dimensions
                            x1 = Math.max(0, x1);
                            // Clipping after the merge keeps the pending area inside the display,
                            // so the box never grows past the screen edges.
                            y1 = Math.max(0, y1);
                            x2 = Math.min(manager.getDisplay().getWidth(), x2);
                            y2 = Math.min(manager.getDisplay().getHeight(), y2);
                            if (x2 > x1 && y2 > y1) {
                                redrawRect.setBounds(x1, y1, x2 - x1, y2 - y1);
                            }
                            else {
                                // If the merged box clips to nothing, any earlier pending area is
                                // cleared along with it.
                                redrawRect.setBounds(0, 0, 0, 0);
                            }
                        }
                    }
                }
            }

            /**
             * Returns the previous setting so callers can restore it. Turning redraw on flushes
             * whatever was buffered while it was off.
             */
            public boolean setRedraw(boolean b) {
                boolean r = redraw;
                redraw = b;

                // Pending work can only build up while the screen is active, and an active screen
                // has a UI, so ui is set whenever this branch runs.
                if (redraw && (redrawAll || !redrawRect.isEmpty())) {
                    Rectangle rect = null;
                    if (redrawAll) {
                        // A full redraw is sent as a null rectangle, and the partial area is
                        // dropped since the full redraw covers it.
                        redrawRect.setBounds(0, 0, 0, 0);
                    }
                    else {
                        rect = redrawRect;
                        // The buffered rectangle is handed to the UI and a fresh one replaces it,
                        // so later merges never change the object passed to repaint.
                        redrawRect = new Rectangle();
                    }

                    redrawAll = false;
                    ui.repaint(rect);
                }

                return r;
            }

            public boolean isVisible() { return visible; }

            public void setVisible(boolean b) {
                if (visible != b) {
                    visible = b;
                    // While the factory is still creating the app, app is null and activation
                    // waits until the App constructor calls showCurrentScreen.
                    if (app != null) { manager.showCurrentScreen(); }
                }
            }

            public PhoneScreen getParent() {
                return (parent == null) ? null : parent.phoneScreen;
            }

            public void setParent(PhoneScreen ps) {
                // Clearing the parent leaves the stack order alone, because indexOf(null) is -1
                // and the reorder test below fails.
                if (ps == null) {
                    parent = null;
                }
                else {
                    Screen s = App.this.getScreen(ps);
                    // The parent must be a screen already created by this same app, and a screen
                    // cannot be its own parent.
                    if (s == null || s == this) {
                        throw new IllegalArgumentException("invalid screen");
                    }
                    parent = s;
                }

                int thisIndex = screenStack.indexOf(this);
                int parentIndex = screenStack.indexOf(parent);

                // keep this screen in front of its parent
                if (thisIndex < parentIndex) {
                    // Example: stack [A,B,C] with C on top and B.setParent(C). B at index 1 is
                    // removed, giving [A,C], then reinserted at index 2, giving [A,C,B], just
                    // above its parent.
                    screenStack.remove(thisIndex);
                    screenStack.add(parentIndex, this); // in front of parent
                    manager.showCurrentScreen();
                }
            }

            public void toFront() {
                if (!isTopScreen()) {
                    // If a visible child lies above this screen, the child is brought forward
                    // instead, which keeps the child in front of its parent. This screen then
                    // stays where it is.
                    Screen sChild = App.this.getChildScreen(this);
                    if (sChild != null) {
                        sChild.toFront();
                    }
                    else {
                        // bring the screen to the top of the screen stack
                        screenStack.remove(this);
                        screenStack.add(this);
                        manager.showCurrentScreen();
                    }
                }
            }

            public void toBack() {
                // A screen already at the back, or the only screen, is left alone and triggers no
                // activation.
                if (screenStack.size() > 1 && screenStack.get(0) != this) {
                    screenStack.remove(this);
                    screenStack.add(0, this);
                    manager.showCurrentScreen();
                }
            }

            public void dispose() {
                // The screen is hidden first so that showCurrentScreen activates another screen
                // while this one is still registered.
                setVisible(false);
                // The PhoneScreen is told it is gone before its UI is disposed.
                phoneScreen.gone();
                if (ui != null) { ui.dispose(); }

                screenStack.remove(this);
                screenMap.remove(phoneScreen);
                // Fields are cleared last. Later calls such as repaint or getParent therefore see
                // a disposed screen without a UI.
                phoneScreen = null;
                ui = null;
            }

            /**
             * These notifications are forwarded only when a UI exists. Screens that were never
             * shown just pick up the current state when their UI is created.
             */
            public void statusIndicatorsChanged() {
                if (ui != null) { ui.statusIndicatorsChanged(); }
            }

            public void screenEventMapChanged() {
                if (ui != null) { ui.screenEventMapChanged(); }
            }

            public void screenTitleChanged() {
                if (ui != null) { ui.screenTitleChanged(); }
            }

            public void scrollUpdate() {
                if (ui != null) { ui.scrollUpdate(); }
            }
        }

        // implements a generic dialog for select()
        private static class SelectDialog extends BasicDialog {
            /**
             * Menu screen that shows the options. It is kept up until one of the two actions
             * disposes the dialog.
             */
            private MenuScreen screen;
            private final App app;

            SelectDialog(App app, String title, OptionGroup options,
                    String okName, String cancelName) {
                this.app = app;
                screen = new MenuScreen(app, title);
                // The menu does not hide itself, so the dialog ends only through the OK or Cancel
                // action.
                screen.setAutoHide(false);

                OK ok = new OK(this, okName);
                Cancel cancel = new Cancel(this, cancelName);

                screen.registerGesture(
                        LEFT_SOFTKEY, 48, ok);

                screen.registerGesture(
                        RIGHT_SOFTKEY, 48, cancel);

                // The option labels become menu entries, so the menu's selected index is the
                // chosen label's index.
                options.addTo(screen.getMenu());
            }

            public String getTitle() {
                return screen.getTitle();
            }

            public void setParent(PhoneScreen parent) {
                screen.setParent(parent);
            }

            protected void setTitleOnEventDispatchThread(String title) {
                screen.setTitle(title);
            }

            /**
             * Shows the menu, raises it within the app, then raises the app itself, so the dialog
             * ends up in front of everything.
             */
            protected void showOnEventDispatchThread() {
                screen.setVisible(true);
                screen.toFront();
                app.toFront();
            }

            protected void disposeOnEventDispatchThread() {
                screen.dispose();
            }

            private static class Cancel extends BasicAction {
                private final SelectDialog dialog;

                Cancel(SelectDialog d, String name) {
                    super(name);
                    dialog = d;
                }

                public void perform() {
                    // Cancel reports -1, which cannot clash with a real label index.
                    dialog.complete(new Integer(-1));
                    dialog.dispose();
                }
            }

            private static class OK extends BasicAction {
                private final SelectDialog dialog;

                OK(SelectDialog d, String name) {
                    super(name);
                    dialog = d;
                }

                public void perform() {
                    // Reports the menu's current selection as an Integer before the dialog is
                    // disposed.
                    dialog.complete(new Integer(dialog.screen.getSelectedIndex()));
                    dialog.dispose();
                }
            }
        }

        // timeout screen for notify()
        private static class TimeoutScreen extends MessageScreen {
            private javax.swing.Timer timer;
            private final App app;

            TimeoutScreen(App a, PhoneAppService service,
                    String title, String message, int timeout) {
                super(service, title, message);
                app = a;
                timer = null;

                // TRUE is the preset result. The timer path disposes with FALSE, so a timeout can
                // be told apart from other endings.
                setResult(Boolean.TRUE);
                // A timeout of zero or less starts no timer, so the message stays until it is
                // dismissed.
                if (timeout > 0) {
                    timer = new javax.swing.Timer(timeout, new Timeout());
                    timer.setRepeats(false);
                    // Fires once, timeout milliseconds after creation. Example: 3000 closes the
                    // message about three seconds later.
                    timer.setCoalesce(false);
                    timer.setInitialDelay(timeout);
                    timer.start();
                }
            }

            public void gone() {
                // Stopping the timer when the screen goes away keeps a late timeout from disposing
                // a screen that has already closed.
                if (timer != null) { timer.stop(); }
                super.gone();
            }

            private class Timeout implements ActionListener {
                public void actionPerformed(ActionEvent ev) {
                    // Closes the message with FALSE as its result when the timer fires.
                    dispose(Boolean.FALSE);
                }
            }
        }

        // -- statically allocated classes --

        private static class Activator extends BasicAction {
            private final App app;

            Activator(App app) {
                this.app = app;
                // The menu entry takes the app's title and icon as they are when the action is
                // first created.
                setName(app.app.getTitle());
                setIcon(app.app.getIcon());
                setCommand("Switch");
            }

            /**
             * Choosing the app in the system menu brings it to the top of the manager's stack.
             */
            public void perform() { app.toFront(); }
        }
    }
}
