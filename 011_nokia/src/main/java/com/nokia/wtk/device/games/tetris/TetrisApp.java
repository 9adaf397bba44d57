/*
 * Runs a tetris game as a phone application: the Factory builds a new TetrisApp per createApp
 * call, and the constructor creates the exit, pause and new game actions, shows a GameScreen and
 * starts the first Game. The actions hold a reference back to the app and reach its game and app
 * service through it, so New Game replaces the game field and Pause acts on whatever game is
 * current. The static Class field is looked up once through loadClass and reused to locate the
 * icon.
 */
package com.nokia.wtk.device.games.tetris;

import com.nokia.wtk.device.runtime.PhoneAction;
import com.nokia.wtk.device.runtime.PhoneApp;
import com.nokia.wtk.device.runtime.PhoneAppFactory;
import com.nokia.wtk.device.runtime.PhoneAppService;
import com.nokia.wtk.device.runtime.PhoneException;
import com.nokia.wtk.device.runtime.PhoneIndicator;
import com.nokia.wtk.device.runtime.util.BasicAction;
import com.nokia.wtk.device.runtime.util.Icons;

import java.awt.Font;

import javax.swing.Icon;

/** A simple tetris game.
 */
public class TetrisApp
implements PhoneApp {

    /**
     * Filled on first use by the ICON initializer and reused afterwards.
     */
    static Class tetrisAppClass;

    public static final Icon ICON =
        Icons.loadIcon(tetrisAppClass !=
                           null ?
                       tetrisAppClass :
                           (tetrisAppClass =
                               loadClass("com.nokia.wtk.device.games.tetris.TetrisApp")),
                       "tetris");
    public static final String TITLE = "Tetris";
    public static final String DESCRIPTION = "Tetris Game";
    static final String APP_PROP_SET = "nokia.games.tetris.";

    private PhoneAppService appService;
    private GameScreen gameScreen;
    private PhoneAction pauseAction, newGameAction, exitAction;
    private Game game;

    /**
        Creates the actions and the game screen and starts a new game.
        @exception  PhoneException   */
    private TetrisApp(PhoneAppService appService) throws PhoneException {
        this.appService = appService;
        // The actions are created before newGame runs, because it calls pauseAction.perform.
        exitAction = new Exit(this);
        pauseAction = new Pause(this);
        newGameAction = new NewGame(this);

        // The game screen is the main display of this application.
        gameScreen = new GameScreen(this);
        gameScreen.setVisible(true);
        gameScreen.toFront();

        newGame();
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

    /**
     * No status indicators on either side; both getters return null.
     */
    public PhoneIndicator[] getLeftIndicators() {
        return null;
    }

    public PhoneIndicator[] getRightIndicators() {
        return null;
    }

    public void exitNotify() {
    }

    /**
     * Reads the font from the runtime's display on each call rather than caching it.
     */
    Font getDefaultFont() {
        return appService.getRuntime().getDisplay().getDefaultFont();
    }

    PhoneAppService getAppService() {
        return appService;
    }

    PhoneAction getExitAction() {
        return exitAction;
    }

    PhoneAction getPauseAction() {
        return pauseAction;
    }

    PhoneAction getNewGameAction() {
        return newGameAction;
    }

    Game getGame() {
        return game;
    }

    /** Initializes and starts a new game in the current canvas.
     */
    private void newGame() {
        Canvas canvas = gameScreen.getCanvas();
        game = new Game(canvas, gameScreen);
        // Pause acts on the state of the game just created: if it is not over and paused it is
        // resumed and the action renamed Pause, otherwise it is paused and renamed Resume.
        pauseAction.perform();
        gameScreen.newGame();
    }

    /** A factory for creating TetrisApps.
     */
    public static class Factory
    implements PhoneAppFactory {

        /**
         * Created lazily by getInstance and then shared by every caller.
         */
        private static PhoneAppFactory instance;

        public static PhoneAppFactory getInstance() {
            if (instance == null) {
                instance = new Factory();
            }
            return instance;
        }

        private Factory() {
        }

        /**
          Multiple instances of this application are allowed.
          @return false
         */
        public boolean singleton() {
            return false;
        }


        /** Create a new TetrisApp instance.
         *  @param appService the appService to initialize with
         *  @throws PhoneException if the app cannot be created
         */
        public PhoneApp createApp(PhoneAppService appService) throws PhoneException {
            // Each call builds a new app, which opens its own game screen and starts a game.
            return new TetrisApp(appService);
        }
    }

    private static class Exit extends BasicAction {

        private final TetrisApp app;

        Exit(TetrisApp app) {
            super("Exit Tetris");
            this.app = app;
        }

        public void perform() {
            app.getAppService().exitApp();
        }
    }


    private static class Pause extends BasicAction {

        private final TetrisApp app;

        Pause(TetrisApp app) {
            this.app = app;
        }

        public void perform() {
            // Does nothing before a game exists or once it is over, so the action name only
            // changes while a game is running.
            if (app.game != null &&
                !app.game.isOver()) {
                if (app.game.isPaused()) {
                    app.game.resume();
                    setName("Pause");
                } else {
                    app.game.pause();
                    setName("Resume");
                }
            }
        }
    }


    private static class NewGame extends BasicAction {

        private final TetrisApp app;

        NewGame(TetrisApp app) {
            super("New Game");
            this.app = app;
        }

        public void perform() {
            app.newGame();
        }
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so it can be called from
     * static field initializers.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
