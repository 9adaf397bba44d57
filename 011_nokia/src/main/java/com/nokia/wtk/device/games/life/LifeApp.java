package com.nokia.wtk.device.games.life;

import com.nokia.wtk.device.runtime.PhoneApp;
import com.nokia.wtk.device.runtime.PhoneAppFactory;
import com.nokia.wtk.device.runtime.PhoneAppService;
import com.nokia.wtk.device.runtime.PhoneException;
import com.nokia.wtk.device.runtime.PhoneIndicator;
import com.nokia.wtk.device.runtime.util.BasicAction;
import com.nokia.wtk.device.runtime.util.Icons;

import javax.swing.Icon;

/** The Conway Game of Life.
 * <p>
 * A linked list tracks all living cells, and "dead" cells that
 * border those cells. The board also contains the dead cells.
 * When they no longer border living cells, they are removed
 * from the linked-list and the board, and placed into a cache pool so they
 * can be re-used. The 'step()' operation iterates over the linked list.
 */
public
class LifeApp implements PhoneApp {
    
    /**
     * As in GamesApp, lifeAppClass is still null here because static initializers run in order, so
     * the ternary loads the class and stores it.
     */
    public final static Icon ICON =
        Icons.loadIcon(
            LifeApp.lifeAppClass == null? LifeApp.lifeAppClass = loadClass("com.nokia.wtk.device.games.life.LifeApp"): LifeApp.lifeAppClass,
            "life"
            );
    
    public final static String TITLE = "Game of Life",
    DESCRIPTION = "Conway Game of Life";
    
    /** Constructor for the Life application. */
    private LifeApp(PhoneAppService service)
    throws PhoneException {
        appService = service;
        
        // Create the screen, and its menu.
        screen = new LifeScreen(service,new Exit(this));
        // The screen is made visible first and then raised to the front.
        screen.setVisible(true);
        screen.toFront();
    }
    
    public Icon getIcon() {
        return ICON;
    }
    
    public String getTitle() {
        return TITLE;
    }
    
    public String getDescription() {
        return DESCRIPTION;
    }
    
    public boolean isHidden() {
        return false;
    }
    
    public PhoneIndicator[] getLeftIndicators()
    {
        return null;
    }
    
    public PhoneIndicator[] getRightIndicators() {
        return null;
    }
    
    /** Accessor for Factory of this type. */
    public static class Factory implements PhoneAppFactory
    {
        private Factory() {
        }
        
        /** Get the singular instance of this factory. */
        public static PhoneAppFactory getInstance() {
            if (instance==null)
            {
                instance = new Factory();
            }
            return instance;
        }
        
        public boolean singleton() {
            // Reports false, and createApp builds a new LifeApp on each call.
            return false;
        }
        
        public PhoneApp createApp(PhoneAppService service)
        throws PhoneException {
            return new LifeApp(service);
        }
        
        private static PhoneAppFactory instance;
    }
    
    public void exitNotify() {}
    
    /**
     * Wraps the checked exception in an Error so the static ICON initializer can call this method.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /** Handler class for the Exit menu action. */
    private static
    class Exit extends BasicAction {
        
        /** Constructor for Exit action. */
        Exit(LifeApp owner) {
            super(EXIT_LIFE_TEXT);
            app=owner;
        }
        
        public void perform() {
            // Exits the application, unlike the Games menu's Back action, which only moves its
            // screen back.
            app.appService.exitApp();
        }
        
        private final LifeApp app;
    }
    
    static final String LIFE_PROP_SET = "nokia.games.life.";
    private static final String EXIT_LIFE_TEXT = "Exit Life";
    // Instance fields.
    private LifeScreen screen;
    private PhoneAppService appService;
    
    // Static fields.
    static Class lifeAppClass;
}
