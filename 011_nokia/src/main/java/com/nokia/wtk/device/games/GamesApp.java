/*
 * Builds a Games menu screen whose two entries start Tetris or the Game of Life through their
 * factories. The constructor fills and shows the menu, and each entry is a Game action holding
 * this app and a game factory. Selecting an entry asks the runtime to create that game, then sends
 * this app to the back. If creation fails, the menu stays up and an alert names the game. The
 * right softkey sends the app back without starting anything, and Factory hands one lazily created
 * factory object to callers.
 */
package com.nokia.wtk.device.games;

import com.nokia.wtk.device.games.life.LifeApp;
import com.nokia.wtk.device.games.tetris.TetrisApp;
import com.nokia.wtk.device.runtime.PhoneApp;
import com.nokia.wtk.device.runtime.PhoneAppFactory;
import com.nokia.wtk.device.runtime.PhoneAppService;
import com.nokia.wtk.device.runtime.PhoneConstants;
import com.nokia.wtk.device.runtime.PhoneException;
import com.nokia.wtk.device.runtime.PhoneGesture;
import com.nokia.wtk.device.runtime.PhoneIndicator;
import com.nokia.wtk.device.runtime.PhoneMenu;
import com.nokia.wtk.device.runtime.PhoneMenuScreen;
import com.nokia.wtk.device.runtime.util.BasicAction;
import com.nokia.wtk.device.runtime.util.Icons;

import javax.swing.Icon;

/** The Games Manager application. This application shows a menu
 * that allows the user to choose other games to launch.
 */
public 
class GamesApp implements PhoneApp, PhoneConstants {
    /**
     * Also used as the menu screen's title, because the constructor reads it through getTitle.
     */
    public static final String TITLE = "Games";
    
    /**
     * On first use the class object is looked up by name and cached in gamesAppClass; that field
     * still holds its default null here because it is declared after ICON.
     */
    static final Icon ICON = Icons.loadIcon(
        GamesApp.gamesAppClass == null? GamesApp.gamesAppClass = loadClass("com.nokia.wtk.device.games.GamesApp"): GamesApp.gamesAppClass, "smile"
    );
    
    private PhoneAppService appService;
    
    private PhoneMenuScreen screen;
    
    static Class gamesAppClass;
    
    
    /** Constructor for the Games Manager application. */
    private GamesApp(PhoneAppService appService)
    throws PhoneException {
        this.appService = appService;
        // The menu screen must exist before the menu, gesture and actions below can be attached to
        // it.
        screen =
            appService.createMenuScreen(null,
                                        getTitle());
        PhoneMenu menu = screen.getMenu();
        menu.setAutoHide(false);
        // A single click on the right softkey sends the app to the back rather than exiting it, so
        // the menu survives for later use.
        screen.registerGesture(RIGHT_SOFTKEY,
                               PhoneGesture.SINGLE_CLICK,
                               new Back(this));
        /* Register the games that can be launched from this screen. */
        menu.addAction(new Game(
            this,
            TetrisApp.Factory.getInstance(),
            "Tetris",
            TetrisApp.ICON
            ));
        // Each Game keeps this app so that its perform method can reach appService for creating
        // the game and backgrounding the menu.
        menu.addAction(new Game(
                this,
                LifeApp.Factory.getInstance(),
                "Game of Life",
                LifeApp.ICON
                ));
        
        // Shown only after every action and gesture has been registered.
        screen.setVisible(true);
    }
    
    public Icon getIcon() {
        return ICON;
    }
    
    public String getTitle() {
        return TITLE;
    }
    
    public String getDescription() {
        return "Games Manager";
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
            // Created on the first call, after which every call returns that same object.
            if (instance==null)
            {
                instance = new Factory();
            }
            return instance;
        }
        
        public boolean singleton() {
            return false;
        }
        
        public PhoneApp createApp(PhoneAppService service)
        throws PhoneException {
            // Each call builds a fresh GamesApp with its own menu screen.
            return new GamesApp(service);
        }
        
        private static PhoneAppFactory instance;
    }
    
    public void exitNotify() {}
    
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // A missing class is rethrown as an Error, so it fails the static initialization of
            // ICON instead of being caught by callers.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /** Handler class for the Back menu action, which is used
     * by the Back button. */
    private static
    class Back extends BasicAction {
        
        /** Constructor for Back action. */
        Back(GamesApp owner) {
            super("Back");
            app=owner;
        }
        
        public void perform() {
            // Only backgrounds the app; the menu screen and its actions stay registered.
            app.appService.toBack();
        }
        
        private PhoneAppFactory factory;
        private final GamesApp app;
    }
    
    /** Action object for starting a game. This simply creates an application
     * using the factory associated with the game, and minimizes the Games Menu
     * screen. */
    private static
    class Game extends BasicAction {
        
        Game(GamesApp owner, PhoneAppFactory gameFactory, String name, Icon icon) {
            super(name, icon);
            app=owner;
            // Sets "Start" as the command label, while the display name comes from the
            // constructor's name argument.
            setCommand("Start");
            factory=gameFactory;
        }
        
        public void perform()
        {
            try {
                app.appService.getRuntime().createApp(factory);
                // Runs only if createApp returned normally, so a failed launch leaves the menu in
                // front.
                app.appService.toBack();
            }
            catch (PhoneException e) {
                // Uses getName, which returns the name given at construction, for example "Cannot
                // start Tetris".
                app.appService.alert(
                    "Cannot start "+getName(),
                    0
                    ).show();
            }
        }
        
        private PhoneAppFactory factory;
        private final GamesApp app;
    }
}
