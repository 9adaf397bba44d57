package com.nokia.wtk.device.games.tetris;

import com.nokia.wtk.device.runtime.PhoneAction;
import com.nokia.wtk.device.runtime.PhoneConstants;
import com.nokia.wtk.device.runtime.PhoneDisplay;
import com.nokia.wtk.device.runtime.PhoneKey;
import com.nokia.wtk.device.runtime.PhoneMenu;
import com.nokia.wtk.device.runtime.PhoneScreenService;
import com.nokia.wtk.device.runtime.util.BasicAction;
import com.nokia.wtk.device.runtime.util.BasicScreen;
import com.nokia.wtk.device.runtime.util.CheckAction;
import com.nokia.wtk.device.runtime.util.ComponentScreen;
import com.nokia.wtk.device.runtime.util.EventMap;
import com.nokia.wtk.device.runtime.util.MainMenuAction;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertySet;

import java.awt.Dimension;
import java.awt.Point;

/**
 * Phone screen that hosts the tetris canvas, maps keys to game actions and reflects the game state
 * in its menu and soft keys. The bindings change over a game's life, driven by newGame(),
 * gameOver() and resumed().
 */
class GameScreen extends ComponentScreen implements PhoneConstants
{
    //===========================================================================
    // This define the name for the game
	
    private static final String TITLE = "Tetris";
    private static final String TITLE_PAUSED = "Tetris (Paused)";
    private static final String NEXT_SHAPE_PROP = "show-text-shape";
    
    //===========================================================================
    // This is the main tetris canvas- this is where the game is rendered
    private Canvas canvas;
    
    //===========================================================================
    // This is the controller instance connected to this game screen
    
    private TetrisApp app;

    //===========================================================================
    // The menu for this current screen
    
    private PhoneMenu menu;
    
    //===========================================================================
    // The options menu
    private PhoneMenu optionsMenu;
    
    //===========================================================================
    // The 'drop' action for the game
    
    private PhoneAction dropAction;
    
    //===========================================================================
    // The main menu action
    
    private PhoneAction mainMenuAction;

    //===========================================================================
    // This is the set of properties that are set on this current screen
    
    private PropertySet properties;

    //===========================================================================
    // This is the next shape property that is used to determine whether or not
    // the next shape is shown onscreen
    
    private Property nextShapeProp;

    //===========================================================================
    // This is the current value for the next shape
    
    private boolean showNextShape = false;
    
    //===========================================================================
    // Constructor
    
    public GameScreen(TetrisApp app)
    {
        super(app.getAppService(), TITLE);
        this.app = app;
        
        // Create a drop action...
        dropAction = new Drop(this);
        // nextShapeProp must exist before getProperties() is first called below, because that call
        // adds it to the lazily built property set.
        nextShapeProp = new NextShapeProperty();
        
        // Create the canvas...
        canvas = new Canvas(this, 10, 20);
        canvas.setOpaque(false);
        setComponent(canvas);

        // Create the next shape action
        CheckAction nextShapeAction = new CheckAction("Show next shape");
        nextShapeAction.setProperty(nextShapeProp);
        mainMenuAction = new MainMenuAction(app.getAppService().getRuntime());

        // The tetris settings menu...
        optionsMenu = app.getAppService().createMenuScreen(this, "Tetris Settings").getMenu();
        optionsMenu.setAutoHide(false);
        optionsMenu.setIcon(null);
        optionsMenu.setName("Tetris Settings...");
        optionsMenu.addAction(nextShapeAction);

        // The tetris game menu...
        menu = app.getAppService().createMenuScreen(this, null).getMenu();
        menu.setName("Options");
        menu.addAction(app.getNewGameAction());
        menu.addAction(app.getExitAction());
        menu.addAction(null);
        menu.addAction(optionsMenu);
        menu.addAction(mainMenuAction);
        
        // Restore the properties...
        PropertySet properties = getRuntime().getProperties().createPropertySet("nokia.games.tetris.");
        getProperties().applyValues(properties);
    }
    
    //===========================================================================
    // Package-scope methods on this class for the underlying Game and
    // canvas - this helps to keep things nice and tidy
    
    PropertySet getProperties()
    {
        // Built on first use, so the next-shape property must already exist by then.
        if (properties == null)
        {
            properties = new PropertySet();
            properties.addProperty(nextShapeProp);
        }
        return properties;
    }
    
    boolean getShowNextShape()
    {
        return showNextShape;
    }
    
    TetrisApp getApp()
    {
        return app;
    }
    
    Canvas getCanvas()
    {
    	return canvas;
    }
    
    PhoneDisplay getGameDisplay()
    {
    	return getDisplay();
    }
    
    PhoneScreenService getPhoneScreenService()
    {
    	return getScreenService();
    }
    
    //===========================================================================
    // From the ComponentScreen interface
    
    protected EventMap createDefaultEventMap()
    {
        EventMap map = new EventMap();

        // Create the universal actions...
        Rotate cw = new Rotate(this, 1);
        Rotate ccw = new Rotate(this, -1);
        Move left = new Move(this, -1);
        Move right = new Move(this, 1);

        // Arrow keys...
        map.registerRepeatableClick(PhoneKey.NAV_UP, cw);
        map.registerRepeatableClick(PhoneKey.NAV_DOWN, ccw);
        map.registerRepeatableClick(PhoneKey.NAV_LEFT, left);
        map.registerRepeatableClick(PhoneKey.NAV_RIGHT, right);

        // Number keys
        map.registerRepeatableClick(PhoneKey.DIGIT_2, cw);
        map.registerRepeatableClick(PhoneKey.DIGIT_8, ccw);
        // The left keypad column (1, 4, 7) moves left and the right column (3, 6, 9) moves right,
        // mirroring the arrow keys. 2 and 8 rotate like up and down, and 5 drops.
        map.registerRepeatableClick(PhoneKey.DIGIT_1, left);
        map.registerRepeatableClick(PhoneKey.DIGIT_4, left);
        map.registerRepeatableClick(PhoneKey.DIGIT_7, left);
        map.registerRepeatableClick(PhoneKey.DIGIT_3, right);
        map.registerRepeatableClick(PhoneKey.DIGIT_6, right);
        map.registerRepeatableClick(PhoneKey.DIGIT_9, right);
        map.registerRepeatableClick(PhoneKey.DIGIT_5, dropAction);
        // Select starts a new game until newGame() rebinds it to drop. gameOver() binds it back to
        // a new game.
        map.registerClick(PhoneKey.NAV_SELECT, app.getNewGameAction());

        map.registerClick(PhoneKey.CALL_END, menu);
        map.registerClick(PhoneConstants.LEFT_SOFTKEY, menu);

        // Emulator events
        map.registerKeyStroke(PhoneConstants.KEY_UP, cw);
        map.registerKeyStroke(PhoneConstants.KEY_DOWN, ccw);
        map.registerKeyStroke(PhoneConstants.KEY_LEFT, left);
        map.registerKeyStroke(PhoneConstants.KEY_RIGHT, right);
        map.registerKeyStroke(PhoneConstants.KEY_ESCAPE, menu);
        map.registerKeyStroke(PhoneConstants.KEY_SPACE, dropAction);
        return map;
    }
    
    //===========================================================================
    // From the PhoneScreen interface
    
    public Point getLocation()
    {
        return null;	// No fixed location; the screen takes the whole display
    }
    
    public Dimension getTotalSize()
    {
    	return null;	// No fixed size; the screen takes the whole display
    }
    
    //===========================================================================
    // From the AbstractScreen interface
    
    public void shown()
    {
        super.shown();
        
        // Add the properties set back to the property list for rendering
        getRuntime().getProperties().addProperties("nokia.games.tetris.", getProperties(), false);
    }
    
    public void hidden()
    {
        super.hidden();
        
        // Pause the game...
        Game game = app.getGame();
        // Only a running game is paused. isPaused() is also true once the game is over, so a
        // finished game is left alone.
        if (game != null && !game.isPaused())
            app.getPauseAction().perform();
    }

    //===========================================================================
    // The following methods manage game events from the underlying Game class
    
    /**
     * Update the screen title for paused mode.
     */
    void paused()
    {
        setTitle(TITLE_PAUSED);
    }
    
    /**
     * This method is called when the game is resumed.
     */
    void resumed()
    {
        // Restore the normal title...
        setTitle(TITLE);
        
        // If, for whatever reason the pause action was removed (see gameOver),
        // it is restored in this method
        EventMap eventMap = getDefaultEventMap();
        // The pause action is registered only when the soft key is free, so repeated resumes
        // neither stack the binding nor call eventMapChanged() needlessly. createDefaultEventMap()
        // does not bind pause, so this is also where the binding first appears.
        if (eventMap.getAction(PhoneConstants.RIGHT_SOFTKEY, 16) == null)
        {
            eventMap.registerClick(PhoneConstants.RIGHT_SOFTKEY, app.getPauseAction());
            eventMapChanged();
        }
    }

    /**
     * This method is called when a new game is created.
     */
    void newGame()
    {
        // And finally redo the menu so we can pause...
        menu.removeAll();
        // The pause action sits in the menu only while a game is running; gameOver() removes it
        // again.
        menu.addAction(app.getNewGameAction());
        menu.addAction(app.getPauseAction());
        menu.addAction(app.getExitAction());
        menu.addAction(null);
        menu.addAction(optionsMenu);
        menu.addAction(mainMenuAction);

        // Reset the event map
        getDefaultEventMap().registerClick(PhoneConstants.NAV_SELECT, dropAction);
        eventMapChanged();
    }
    
    /**
     * This method is called when game over occurs.
     */
    void gameOver()
    {
        // Show a 'Game Over' notification...
        getAppService().notify("\nGame Over!", null, 0).show();

        // Remove the pause action...
        menu.remove(app.getPauseAction());
        EventMap eventMap = getDefaultEventMap();
        // Clearing the right soft key puts pause out of reach after the game ends; resumed()
        // restores it.
        eventMap.registerClick(PhoneConstants.RIGHT_SOFTKEY, null);
        eventMap.registerClick(PhoneConstants.NAV_SELECT, app.getNewGameAction());
        eventMapChanged();
    }
    
    //===========================================================================
    // The following are the basic moves that the user can make for falling
    // shapes in this game... they are simply bound to events and invoked
    // using the default event map...
    
    private static class Drop extends BasicAction
    {
        private final GameScreen gameScreen;
        
        private Drop(GameScreen gameScreen)
        {
            this.gameScreen = gameScreen;
        }

        public void perform()
        {
            Game game = gameScreen.app.getGame();
            // Keys are ignored when there is no game, after game over, or while paused, so a piece
            // never moves while the timer is stopped.
            if (game == null || game.isOver() || game.isPaused())
                return;
            if (game.drop())
                ;;
        }
    }
    
    private static class Move extends BasicAction
    {
        private int dx;
        private final GameScreen gameScreen;
        
        Move(GameScreen gameScreen, int dx)
        {
            this.gameScreen = gameScreen;
            this.dx = dx;
        }

        public void perform()
        {
            Game game = gameScreen.app.getGame();
            // Same guard as in Drop.
            if (game == null || game.isOver() || game.isPaused())
                return;
            if (game.move(dx))
                ;;
        }
    }
    
    private static class Rotate extends BasicAction
    {
        private int dir;
        private final GameScreen gameScreen;
        
        Rotate(GameScreen gameScreen, int dir)
        {
            this.gameScreen = gameScreen;
            this.dir = dir;
        }

        public void perform()
        {
            Game game = gameScreen.app.getGame();
            // Same guard as in Drop.
            if (game == null || game.isOver() || game.isPaused())
                return;
            if (game.rotate(dir))
                ;;
        }
    }

    //===========================================================================
    // This is the next shape property for this game
    
    private class NextShapeProperty extends BasicScreen.BooleanScreenProperty
    {
        NextShapeProperty()
        {
            super(NEXT_SHAPE_PROP, true);
        }
        
        protected boolean get()
        {
            return GameScreen.this.showNextShape;
        }
        
        protected void set(boolean value)
        {
            // The change event and the repaint happen only when the value actually changes.
            if (GameScreen.this.showNextShape != value)
            {
                GameScreen.this.showNextShape = value;
                firePropertyChange(value);
                GameScreen.this.repaint();
            }
        }
    }
}
