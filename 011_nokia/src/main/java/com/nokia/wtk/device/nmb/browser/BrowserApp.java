package com.nokia.wtk.device.nmb.browser;

import com.nokia.wtk.device.app.AppHelp;
import com.nokia.wtk.device.runtime.PhoneApp;
import com.nokia.wtk.device.runtime.PhoneAppFactory;
import com.nokia.wtk.device.runtime.PhoneAppService;
import com.nokia.wtk.device.runtime.PhoneBrowser;
import com.nokia.wtk.device.runtime.PhoneBrowserApp;
import com.nokia.wtk.device.runtime.PhoneConstants;
import com.nokia.wtk.device.runtime.PhoneEventMap;
import com.nokia.wtk.device.runtime.PhoneException;
import com.nokia.wtk.device.runtime.PhoneIndicator;
import com.nokia.wtk.device.runtime.PhoneMenu;
import com.nokia.wtk.device.runtime.PhoneRuntime;
import com.nokia.wtk.device.runtime.util.BasicAction;
import com.nokia.wtk.device.runtime.util.EventMap;
import com.nokia.wtk.device.runtime.util.Icons;
import com.nokia.wtk.util.PropertySet;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * The WML browser application of the phone. The browser core is native
 * (library nmb40): it fetches and renders the content into the
 * {@link BrowserScreen}, hands the card's 'Do' elements back through
 * {@link #setDoElements}, and, when the simulator was started by the
 * toolkit, talks to the toolkit on the given local port.
 */
public class BrowserApp implements PhoneApp, PhoneBrowserApp, PhoneBrowser {

    /**
     * Adds items to the browser's on-screen Options menu each time it is
     * built. Returns false when it added nothing.
     */
    public interface MenuUpdater {
        public boolean updateMenu(PhoneMenu menu);
    }

    private static final String TITLE = "Web";
    private static final Icon ICON = Icons.loadIcon(BrowserApp.class, "browse");

    private final PhoneAppService service;
    private final BrowserScreen screen;
    private final List menuUpdaters = new ArrayList();
    private final EventMap eventMap = new EventMap();
    private DoAction[] doElements = new DoAction[0];
    private AppHelp help;
    private PhoneMenu options;

    private final KeyListener keyListener = new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
            if (key(e.getKeyCode(), e.getKeyChar())) {
                e.consume();
            }
        }
    };

    BrowserApp(PhoneAppService service, int port) {
        this.service = service;
        this.screen = new BrowserScreen(this);
        service.getRuntime().setBrowserApp(this);
        updateEventMap();
        create(port);
    }

    // PhoneApp ///////////////////////////////////////////////////////////

    public Icon getIcon() { return ICON; }

    public String getTitle() { return TITLE; }

    public String getDescription() { return "WML Browser"; }

    public boolean isHidden() { return false; }

    public PhoneIndicator[] getLeftIndicators() { return null; }

    public PhoneIndicator[] getRightIndicators() { return null; }

    public void exitNotify() { stop(); }

    // PhoneBrowserApp ////////////////////////////////////////////////////

    public PhoneBrowser getBrowser() { return this; }

    public void toFront() { service.toFront(); }

    // PhoneBrowser ///////////////////////////////////////////////////////

    public void fetch(String location) { load(location, true); }

    public native void load(String location, boolean pushHistory);

    public native void reload();

    public native void back();

    public native void forward();

    public native void stop();

    // Simulator side /////////////////////////////////////////////////////

    public PhoneAppService getAppService() { return service; }

    /** The simulator's settings, shared with the phone runtime. */
    public PropertySet getProperties() { return service.getRuntime().getProperties(); }

    BrowserScreen getScreen() { return screen; }

    public void addMenuUpdater(MenuUpdater updater) { menuUpdaters.add(updater); }

    public void setHelp(AppHelp help) { this.help = help; }

    AppHelp getHelp() { return help; }

    PhoneEventMap getEventMap() { return eventMap; }

    KeyListener getKeyListener() { return keyListener; }

    /**
     * The card's 'Do' elements: the first one is on the left soft key, all of
     * them (and the menu updaters' items) in the Options menu.
     */
    void setDoElements(DoAction[] elements) {
        doElements = (elements != null) ? elements : new DoAction[0];
        updateEventMap();
        screen.updateEventMap();
    }

    private void updateEventMap() {
        eventMap.clear();
        if (doElements.length == 1 && menuUpdaters.isEmpty()) {
            eventMap.registerClick(PhoneConstants.LEFT_SOFTKEY, doElements[0]);
        } else if (doElements.length > 0 || !menuUpdaters.isEmpty()) {
            eventMap.registerClick(PhoneConstants.LEFT_SOFTKEY, new OptionsAction());
        }
        eventMap.registerClick(PhoneConstants.RIGHT_SOFTKEY, new BasicAction("Back") {
            public void perform() { back(); }
        });
        // The skin's navigation keys (and the keyboard keys they take) reach the core as key codes.
        eventMap.registerRepeatableClick(PhoneConstants.NAV_UP, new NavAction(KeyEvent.VK_UP));
        eventMap.registerRepeatableClick(PhoneConstants.NAV_DOWN, new NavAction(KeyEvent.VK_DOWN));
        eventMap.registerClick(PhoneConstants.NAV_SELECT, new NavAction(KeyEvent.VK_ENTER));
    }

    private class NavAction extends BasicAction {
        private final int keyCode;

        NavAction(int keyCode) { this.keyCode = keyCode; }

        public void perform() { key(keyCode, KeyEvent.CHAR_UNDEFINED); }
    }

    private class OptionsAction extends BasicAction {
        OptionsAction() { super("Options"); }

        public void perform() {
            if (options == null) {
                options = service.createMenuScreen(screen, "Options").getMenu();
            }
            PhoneMenu menu = options;
            menu.removeAll();
            for (int i = 0; i < doElements.length; i++) {
                menu.addAction(doElements[i]);
            }
            for (int i = 0; i < menuUpdaters.size(); i++) {
                ((MenuUpdater) menuUpdaters.get(i)).updateMenu(menu);
            }
            menu.perform();
        }
    }

    // Native browser core ////////////////////////////////////////////////

    /** Starts the core; a port above 0 is the toolkit's on 127.0.0.1. */
    private native void create(int port);

    /** Draws the current content again. */
    native void redraw();

    native void resize(int width, int height);

    native void focusLost();

    /** A key the event map did not take; true when the core used it. */
    private native boolean key(int keyCode, char keyChar);

    /** Creates the browser application in the phone runtime. */
    public static class Factory implements PhoneAppFactory {
        private final int port;

        public Factory(PhoneRuntime runtime, int port) {
            this.port = port;
        }

        public boolean singleton() { return true; }

        public PhoneApp createApp(PhoneAppService service) throws PhoneException {
            return new BrowserApp(service, port);
        }
    }
}
