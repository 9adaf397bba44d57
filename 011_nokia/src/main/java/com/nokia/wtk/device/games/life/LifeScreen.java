package com.nokia.wtk.device.games.life;

import com.nokia.wtk.device.runtime.PhoneAction;
import com.nokia.wtk.device.runtime.PhoneAppService;
import com.nokia.wtk.device.runtime.PhoneConstants;
import com.nokia.wtk.device.runtime.PhoneDialog;
import com.nokia.wtk.device.runtime.PhoneDisplay;
import com.nokia.wtk.device.runtime.PhoneIndicator;
import com.nokia.wtk.device.runtime.PhoneKey;
import com.nokia.wtk.device.runtime.PhoneMenu;
import com.nokia.wtk.device.runtime.PhoneMenuScreen;
import com.nokia.wtk.device.runtime.util.BasicAction;
import com.nokia.wtk.device.runtime.util.BasicScreen;
import com.nokia.wtk.device.runtime.util.CheckAction;
import com.nokia.wtk.device.runtime.util.EntryScreen;
import com.nokia.wtk.device.runtime.util.EventMap;
import com.nokia.wtk.device.runtime.util.FilterAction;
import com.nokia.wtk.device.runtime.util.MainMenuAction;
import com.nokia.wtk.device.runtime.util.OptionGroup;
import com.nokia.wtk.device.runtime.util.ScrollableScreen;
import com.nokia.wtk.device.runtime.util.TextIndicator;
import com.nokia.wtk.device.runtime.util.TextScreen;
import com.nokia.wtk.util.PropUtils;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.Trace;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import javax.swing.SwingUtilities;

/**
The screen showing the animated Game Of Life.
*/
class LifeScreen extends ScrollableScreen {

    //
    // String constants
    //
    private static final String TITLE = "Game of Life";
    private static final String LAST_INPUT_PROP = "last-pattern-file";
    private static final String CELL_COUNT_PROP = "show-cell-count";
    private static final String ZOOM_PROP = "zoom";
    private static final String GRID_PROP = "grid";
    private static final String NEW_LIFE_TEXT = "New Life";
    private static final String STEP_TEXT = "Single step";
    private static final String STEP_COMMAND = "Step";
    private static final String START_TEXT = "Start Life";
    private static final String START_COMMAND = "Start";
    private static final String PAUSE_TEXT = "Stop Life";
    private static final String PAUSE_COMMAND = "Stop";
    private static final String RESUME_TEXT = START_TEXT;
    private static final String RESUME_COMMAND = START_COMMAND;

    /** Zoom levels.  */
    private static final int[] ZOOM_LEVELS = {1, 2, 3, 4, 5};

    /**
    Grid is used only when the zoom factor is above this level.
    */
    private static final int MIN_GRID_ZOOM = 2;

    /** The resource file to be loaded automatically  */
    private static final String RESOURCES = "res/LifeScreen.properties";

    //
    // State variables
    //

    /**  The Life game. */
    private Life life;

    /** The runner that steps and renders the life game. */
    private LifeRunner runner;

    /**  All screen-specific properties. */
    private PropertySet screenProps;

    /** The zoom level */
    private Property zoomProperty;

    /** Whether grid is shown at zoom levels above MIN_GRID_ZOOM **/
    private Property gridProperty;

    /** Whether the number of live cells is shown or the location of the mouse pointer */
    private Property cellCountProperty;

    /**  When the game is paused, no steps are taken.   */
    private boolean paused;

    /**  Enabled if the value of gridProperty is true  */
    private boolean grid;

    /**  If true, the number of live cells is shown, otherwise the pointed
    location.   */
    private boolean showCellCount;

    /**  The zoom level */
    private int zoom;

    /** The age of the creature i.e. the number of sucessfull iterations */
    private int age;

    /**  Shows the number of iterations  */
    private TextIndicator stepCount;

    /**  Used for the number of live cells or mouse location  */
    private TextIndicator miscText;

    /**  The bounding rectangle of the life pattern. */
    private Rectangle lifeRect;

    /** The event mapping */
    private EventMap eventMap;

    /** The options menu */
    private PhoneMenu menu;

    /** Options submenu */
    private PhoneMenu optionsMenu;

    /** The single step menu action. */
    private PhoneAction stepAction;

    /** The main menu action. */
    private PhoneAction mainMenuAction;

    /** The start / stop menu action. */
    private PauseResumeAction pauseResumeAction;

    /** The image rendered last */
    private BufferedImage currentImage;

    /** The image about to be rendered */
    private BufferedImage nextImage;


    /**
    Creates the screen.
    */
    public LifeScreen(PhoneAppService appService, PhoneAction exit) {
        super(appService, TITLE);

        // Defaults used until the stored runtime values are applied at the end of the constructor.
        paused = true;
        grid = true;
        showCellCount = false;
        zoom = 3;

        life = new Life();

        lifeRect = new Rectangle();

        setAttachment(ScrollableScreen.Attachment.INSIDE);

        // showCellCount is false here, so the indicator starts as coordinates.
        miscText = new TextIndicator(
            (showCellCount ? "0" : "(0,0)"),
            getDisplay()
        );

        stepCount = new TextIndicator("0", getDisplay());

        this.mainMenuAction = new MainMenuAction(appService.getRuntime());
        pauseResumeAction = new PauseResumeAction(this);
        stepAction = new SingleStepAction(this);

        PhoneMenuScreen ms = appService.createMenuScreen(this, null);
        menu = ms.getMenu();
        menu.setName("Options");

        PhoneMenu aboutMenu = menu.addMenu("About the Game of Life");
        PhoneMenu setPatternMenu = menu.addMenu("Set pattern");
        PhoneMenuScreen settingsMenu = ms.addMenuScreen("Life settings");

        menu.addAction(null);
        menu.addAction(pauseResumeAction);
        menu.addAction(stepAction);
        menu.addAction(new LifeInfoAction(this));
        menu.addAction(exit);
        menu.addAction(null);
        menu.addAction(this.mainMenuAction);


        // setupOptionsMenu calls getProperties, which creates the property objects the option
        // groups are bound to.
        setupOptionsMenu(settingsMenu);
        setupAboutMenu(aboutMenu);


        PhoneMenu selectPatternMenu =
            setPatternMenu.addMenu("Select predefined pattern");
        // A system property can pick one of the known patterns by name. If it is absent or matches
        // no loaded pattern, a random pattern is used.
        String initPattern = System.getProperty("nokia.life.init-pattern");
        Pattern firstPattern = null;

        for (int i=0; i<Pattern.KNOWN_PATTERNS.length; i++) {
            try {
                String name = Pattern.KNOWN_PATTERNS[i];
                Pattern p = new Pattern(name);
                createPatternEntry(selectPatternMenu, p);
                if (initPattern != null  &&  initPattern.equals(name)) {
                    firstPattern = p;
                }
            } catch (Exception e) {
                Trace.printStackTrace(e);
            }
        }

        setPatternMenu.addAction(new LoadPatternAction(this, setPatternMenu));

        InfoAction infoAction = new InfoAction(this, "life.file-format");
        setPatternMenu.addAction(infoAction);
        setPatternMenu.setAutoHide(infoAction, false);


        // The runner must exist before setPattern, which hands the pattern to it and repaints.
        runner = new LifeRunner(this);
        if (firstPattern == null) {
            firstPattern = Pattern.randomPattern();
        }
        // paused is already true here, so setPattern's setPaused(true) changes nothing.
        setPattern(firstPattern);

        PropertySet props = getRuntime().getProperties();

        // Apply the stored runtime values to the screen properties
        props = props.createPropertySet("nokia.games.life.");
        // Applied last. Property setters repaint and update scrolling, and that needs the runner,
        // the pattern bounds and the indicators already in place.
        getProperties().applyValues(props);
    }

    //
    // Properties control
    //

    /**
    Returns the properties associated with this screen. Lazily creates the
    property set.
    */
    private PropertySet getProperties() {
        // The property objects are created once. The zoom, grid and cell-count fields stay null
        // until the first call.
        if (screenProps == null) {
            screenProps = new PropertySet();
            screenProps.addProperty(
                zoomProperty = new ZoomProperty()
            );
            screenProps.addProperty(
                gridProperty = new GridProperty()
            );
            screenProps.addProperty(
                cellCountProperty = new CellCountProperty()
            );
        }
        return screenProps;
    }

    /**
    Properties in the Options menu.
    */
    private void setupOptionsMenu(PhoneMenuScreen mScreen) {

        // The UI elements we later need to set up will act on the properties.
        PropertySet props = getProperties();

        PhoneMenu menu = mScreen.getMenu();
        menu.setAutoHide(false);

        //  Set up zoom groups
        OptionGroup zoomGroup = new OptionGroup();
        Integer[] values = new Integer[ZOOM_LEVELS.length];
        for (int i=0; i<ZOOM_LEVELS.length; i++) {
            zoomGroup.add("Zoom "+ZOOM_LEVELS[i]+":1");
            values[i] = new Integer(ZOOM_LEVELS[i]);
        }
        zoomGroup.addTo(menu);
        zoomGroup.setProperty(zoomProperty, values);

        menu.addAction(null);

        //  The number of alive cells or mouse pointer location on the left
        //  softkey.
        OptionGroup textAreaGroup = new OptionGroup(new String[] {
            "Display number of live cells",
            "Display coordinates"
        });
        textAreaGroup.addTo(menu);
        textAreaGroup.setProperty(
            cellCountProperty,
            new Object[] { Boolean.TRUE, Boolean.FALSE }
        );

        menu.addAction(null);

        CheckAction checkBox = new CheckAction(
            "Enable grid for zoom  > " + MIN_GRID_ZOOM
        );
        checkBox.setProperty(gridProperty);
        menu.addAction(checkBox);
    }
    

    /**
    Setups InfoAction for informative screens. Note, these screens are
    hard-coded to read "res/LifeScreen.properties"
    */
    private void setupAboutMenu(PhoneMenu menu) {

        //  Read the resources
        Properties res = new Properties();
        // If the resource is missing, the stream is null and load throws. This is caught, so every
        // info entry then shows "Missing Resource" with empty text.
        try {
            InputStream in = getClass().getResourceAsStream(RESOURCES);
            try {
                res.load(in);
            } finally {
                in.close();
            }
        } catch (Throwable t) {
            Trace.printStackTrace(t);
        }

        InfoAction[] infoActions = new InfoAction[5];

        InfoAction next = null;
        // Built from last to first so each action can be given the one after it. The last action
        // gets null and so has no Next button.
        for (int i=infoActions.length-1; i>=0; i--) {
            next = new InfoAction(this, res, "life.info."+(i+1), next);
            infoActions[i] = next;
        }

        menu.setAutoHide(false);
        for (int i=0; i<infoActions.length; i++) {
            menu.addAction(infoActions[i]);
        }
    }


    /**
    Returns the current life pattern.
    */
    Life getLife() {
        return life;
    }


    /**
    Returns true, if grid is enabled and the grid size is non-trivial.
    */
    private boolean needGrid() {
        // The grid is drawn only at zoom 3 and above, and only while the grid setting is on.
        return zoom > MIN_GRID_ZOOM  &&  grid;
    }



    /**
    Creates the menu entry for the given pattern.
    */
    private void createPatternEntry(PhoneMenu menu, Pattern pattern) {
        PhoneMenu pMenu = menu.addMenu(pattern.getName());
        pMenu.setIcon(null);
        pMenu.addAction(new SelectPatternAction(this, pattern));

        PatternDescriptionAction descrAction =
            new PatternDescriptionAction(this, pattern);
        pMenu.addAction(descrAction);
        pMenu.setAutoHide(descrAction, false);
    }


    // ----------------------------------------------------------------------
    // Indicator methods
    // ----------------------------------------------------------------------

    /**
    Returns the indicators to be shown at the left.
    */
    public PhoneIndicator[] getLeftIndicators() {
        return new PhoneIndicator[] {  miscText  };
    }


    /**
    Returns the indicators to be shown at the right.
    */
    public PhoneIndicator[] getRightIndicators() {
        return new PhoneIndicator[] {  stepCount  };
    }


    // ----------------------------------------------------------------------
    // EventMap
    // ----------------------------------------------------------------------

    /**
    Creates the default event map of the screen.
    */
    protected EventMap createDefaultEventMap() {
        eventMap = super.createDefaultEventMap();

        // Call-end, the left softkey and escape all open the options menu. The select key performs
        // one step.
        eventMap.registerClick(PhoneKey.CALL_END, menu);
        eventMap.registerClick(PhoneConstants.LEFT_SOFTKEY, menu);
        eventMap.registerClick(PhoneConstants.NAV_SELECT, stepAction);
        eventMap.registerKeyStroke(PhoneConstants.KEY_ESCAPE, menu);

        // Wrapped so the right softkey label shows the short command ("Start"/"Stop") instead of
        // the longer menu name.
        SoftKeyAction rightAction = new SoftKeyAction(pauseResumeAction);
        eventMap.registerClick(
            PhoneConstants.RIGHT_SOFTKEY,
            rightAction
        );

        return eventMap;
    }


    // ----------------------------------------------------------------------
    // Life related
    // ----------------------------------------------------------------------

    /**
    When becoming visible, registers the screen properties with the runtime.
    */
    public void shown() {
        super.shown();

        // Write out the properties
        PropertySet props = getRuntime().getProperties();
        // Registers the screen properties under the same prefix the constructor read stored values
        // from.
        props.addProperties("nokia.games.life.", getProperties(), false);
    }


    /**
    Not shown anymore, so pause the game.
    */
    public void hidden() {
        super.hidden();

        // Pause if it isn't already
        setPaused(true);
    }


    /**
    The screen is no more. Dispose the runner.
    */
    public void gone() {
        super.gone();

        runner.dispose();
    }


    /**
    Called after the display has been resized.
    */
    public void displayResized() {
        // Dropping the buffer makes the next render allocate one at the new display size.
        nextImage = null;
        repaintLife();
    }


    /**
    Called when the scroll position has changed.
    */
    protected void scrollUpdate() {
        // Coordinates follow the scroll position only when they are what the indicator shows.
        if (!showCellCount) {
            displayCurrentLocation();
        }
        getScreenService().scrollUpdate();

        // Grab the next picture according to new
        // mouse location and zoom level
        repaintLife();
    }


    /**
    Returns the boundary size of scroll events such that one movement of the
    navigation cross results in one cell to be advanced.
    */
    protected int getHorizontalScrollStep() {
        // One scroll step is one cell pitch, so the step changes whenever zoom or the grid setting
        // changes.
        return zoom + (needGrid()? 1: 0);
    }


    /**
    Returns the boundary size of scroll events such that one movement of the
    navigation cross results in one cell to be advanced.
    */
    protected int getVerticalScrollStep() {
        return zoom + (needGrid()? 1: 0);
    }


    /**
    Displays the display coordinates of where the mouse is currently
    pointing.
    */
    private void displayCurrentLocation() {
        // Cell pitch in pixels is zoom plus one when a grid line separates cells. Example: zoom 3
        // with grid gives a pitch of 4, so a scroll x of 40 maps to cell 10 + lifeRect.x.
        int zoomCells = zoom + (needGrid()? 1: 0);

        int x = getX() / zoomCells + lifeRect.x;
        int y = getY() / zoomCells + lifeRect.y;

        // Show the coordinates on the left.
        miscText.setText("("+x+","+y+")");
    }


    /**
    Pauses or resumes the automatic progressing of the life game.
    */
    private void setPaused(boolean isPaused) {
        // Acts only on a real change. Resuming starts the step chain with one nextStep call.
        // Pausing needs no call, because setLifeImage stops requesting steps once paused is set.
        if (paused != isPaused) {
            paused = isPaused;
            pauseResumeAction.updateText();

            if (!paused) {
                nextStep();
            }
        }
    }


    /**
    Completely resets the game. i.e. stops it, resets all counters and loads
    the given pattern from start.
    */
    private void setPattern(Pattern pattern) {
        // Loading a pattern always stops the animation first.
        setPaused(true);

        try {
            Rectangle bounds = pattern.getBounds();
            runner.setPattern(pattern);
            pauseResumeAction.setCommand(RESUME_COMMAND);
            pauseResumeAction.setName(RESUME_TEXT);

            // The old displayed image is kept as the next render buffer, and currentImage is
            // cleared. render() then draws nothing until the first image of the new pattern
            // arrives.
            if (currentImage != null) {
              if (nextImage == null) {
                nextImage = currentImage;
              }
              currentImage = null;    //  Save some memory
            }

            // Set the location of the map such that the coordinates
            // (0,0) are in the middle of the screen.
            lifeRect.setBounds(bounds);
            PhoneDisplay display = getDisplay();
            setLocation(
                -(bounds.x + display.getWidth()/2),
                -(bounds.y + display.getHeight()/2)
            );

            repaintLife();
        } catch (Exception e) {
            Trace.printStackTrace(e);
        }
    }


    /**
    Creates an image of the size of the display.
    */
    private BufferedImage createImage() {
        PhoneDisplay display = getDisplay();
        int displayWidth = display.getWidth();
        int displayHeight = display.getHeight();
        return new BufferedImage(
            displayWidth, displayHeight,
            BufferedImage.TYPE_INT_ARGB
        );
    }


    /**
    Sets the the next generation of cells.
    */
    private void nextStep() {
        if (nextImage == null) {
            nextImage = createImage();
        }
        // Same pixel-to-cell conversion as displayCurrentLocation, so the rendered area matches
        // the shown coordinates.
        final int zoomCells = zoom + (needGrid()? 1: 0);
        runner.nextStep(nextImage,
            getX() / zoomCells + lifeRect.x,
            getY() / zoomCells + lifeRect.y,
            zoom,
            needGrid()
        );
    }


    /**
    Updates the graphical part when the pattern isn't currently running but
    the scroll location has been modified.
    */
    private void repaintLife() {
        // Renders the current generation at the current position without advancing it.
        if (nextImage == null) {
            nextImage = createImage();
        }
        final int zoomCells = zoom + (needGrid()? 1: 0);
        runner.repaint(nextImage,
            getX() / zoomCells + lifeRect.x,
            getY() / zoomCells + lifeRect.y,
            zoom,
            needGrid()
        );
    }


    /**
    Returns the size of the entire live map.
    */
    public Dimension getTotalSize() {
        // An empty pattern rectangle yields null instead of a zero size.
        if (lifeRect.isEmpty()) {
            return null;
        }

        int zoomCells = zoom + (needGrid()? 1: 0);
        Dimension r = lifeRect.getSize();
        // Example: a pattern 10 cells wide at zoom 3 with grid has a pitch of 4, giving 4*10 + 3 =
        // 43 pixels.
        r.width = zoomCells * r.width + zoomCells - 1;
        r.height = zoomCells * r.height + zoomCells - 1;
        return r;
    }




    /**
    Updates the bottom of the screen to show the number of steps
    (generations) and the number of live cells.
    */
    void setLifeImage(
        BufferedImage nextImage, int age, int cellCount, Rectangle rect
    ) {
        if (showCellCount) {
            miscText.setText(Integer.toString(cellCount));
        }

        stepCount.setText(Integer.toString(age));

        // Kept for the statistics screen.
        this.age = age;

        PhoneDisplay display = getDisplay();
        // An image rendered for an earlier display size is dropped after the counters are updated.
        // It is neither shown nor reused as a buffer.
        if (nextImage.getWidth() != display.getWidth()  ||
            nextImage.getHeight() != display.getHeight())
        {
            //  Old, saved image
            return;
        }

        // Double buffering: the image shown until now becomes the next render target if it still
        // matches the display size. Otherwise nextImage is cleared and nextStep allocates a buffer
        // of the current size.
        if (currentImage != null) {
            if (currentImage.getWidth() == display.getWidth()  &&
                currentImage.getHeight() == display.getHeight())
            {
                this.nextImage = currentImage;
            } else {
                this.nextImage = null;
            }
        } else {
            this.nextImage = null;
        }

        // The delivered image becomes the displayed one before nextStep runs, so the runner never
        // renders into the buffer that render() is drawing. While not paused, each delivered image
        // requests the next step, and that chain is the whole animation loop.
        currentImage = nextImage;
        if (!paused) {
            nextStep();
        }

        // Redraw is held off so that setLocation, scrollUpdate and repaint produce a single
        // redraw. The finally block restores the previous redraw state even if one of them throws.
        boolean redraw = setRedraw(false);
        try {
            if (!rect.equals(lifeRect)) {
                int zoomCells = zoom + (needGrid()? 1: 0);
                // When the pattern bounds change, the scroll position is shifted by whole cell
                // pitches so the same cells stay under the view. Example: at pitch 4, if the
                // bounds grow two cells to the left (dx = -2), the location moves by +8 pixels.
                int dx = rect.x - lifeRect.x;
                int dy = rect.y - lifeRect.y;
                lifeRect.setBounds(rect);

                // The pattern bounds have moved, so shift the scroll
                // location to keep pointing at the same cells.
                int deltaX = -zoomCells * dx;
                int deltaY = -zoomCells * dy;
                setLocation(getX() + deltaX, getY() + deltaY);

                scrollUpdate();
            }

            repaint();
        } finally {
            setRedraw(redraw);
        }
    }


    /**
    Renders the next step. 
    */
    public void render(Graphics2D g) {
        if (currentImage != null) {
            g.drawImage(currentImage, null, 0, 0);
        }
    }


    //--------------------------------------------------------------------------
    //  Helper class


    /**
    A action that displays an info screen. Takes (a key to) a text screen and
    properties associated with it. Displays them when activated.
    */
    private static class InfoAction extends BasicAction implements Runnable {

        private Runnable nextItem;

        /** The used text screen */
        private TextScreen textScreen;

        /** Two values read from properties */
        private String title;
        private String text;

        private final LifeScreen owner;

        /** Used if local properties are used. */
        InfoAction(LifeScreen owner, String key) {
            this.owner = owner;

            //  Read the resources
            Properties res = new Properties();
            try {
                InputStream in = getClass().getResourceAsStream(RESOURCES);
                try {
                    res.load(in);
                } finally {
                    in.close();
                }
            } catch (Throwable t) {
                Trace.printStackTrace(t);
            }

            init(res, key, null);
        }

        /** Used if local properties are given, i.e. for chaining */
        InfoAction(LifeScreen owner, Properties properties, String key) {
            this.owner = owner;
            init(properties, key, null);
        }

        InfoAction(
            LifeScreen owner,
            Properties properties, String key,
            Runnable nextInfoAction
        ) {
            this.owner = owner;
            init(properties, key, nextInfoAction);
        }

        /** Common initializations. */
        private void init(
            Properties properties, String key, Runnable nextItem)
        {
            title = properties.getProperty(
                key+".title", "Missing Resource"
            );
            text = properties.getProperty(
                key+".text", ""
            );

            this.nextItem = nextItem;

            setName(title);
        }

        /**
        Creates an TextScreen for the Info screen.
        */
        private TextScreen getScreen() {
            // The text screen is built on first use and reused afterwards. A Next button is added
            // only when a following item exists.
            if (textScreen == null) {
                textScreen = new TextScreen(
                    owner.getAppService(), title
                );
                textScreen.setText(text);

                Back b = new Back(this);
                textScreen.setRightAction(b);
                textScreen.setEscapeAction(b);
                if (nextItem != null) {
                    textScreen.setLeftAction(new Next(this));
                }
            }
            return textScreen;
        }

        /**
        The action is dipslayed in a screen showing text and two buttons: Go
        back to the parent screen and a next item.
        */
        public void perform() {
            // Showing the screen is deferred to the Swing event thread.
            SwingUtilities.invokeLater(this);
        }

        public void run() {
            TextScreen screen = getScreen();
            screen.setVisible(true);
            screen.toFront();
        }

        //  Inner classes responsible for button actions.

        /**
        The user wants to see the next info screen item.
        */
        private static class Next extends BasicAction {

            private final InfoAction owner;
            Next(InfoAction owner) {
                super("Next");
                this.owner = owner;
            }
            public void perform() {
                // The next screen is shown before this one is hidden. It is shown through run()
                // directly, not through another deferred perform().
                owner.nextItem.run();
                owner.textScreen.setVisible(false);
            }
        }

        /**
        The user wants to go back from the Info screen.
        */
        private static class Back extends BasicAction {

            private final InfoAction owner;
            Back(InfoAction owner) {
                super("Back");
                this.owner = owner;
            }
            public void perform() {
                owner.textScreen.setVisible(false);
            }
        }
    }


    /**
    Displays the Life statistics.
    */
    private static class LifeInfoAction extends BasicAction {

        private LifeInfoScreen screen;

        private final LifeScreen owner;

        LifeInfoAction(LifeScreen owner) {
            super("Statistics");
            this.owner = owner;
            setCommand("Show");
        }

        /**
        Shows the Life statistics screen. Creates it if it isn't created so
        yet.
        */
        public void perform() {
            if (screen == null) {
                screen = new LifeInfoScreen(owner.getAppService());
            }
            screen.setInfo(
                owner.life.getCount(),
                owner.lifeRect,
                owner.age
            );
            screen.setVisible(true);
            screen.toFront();
        }
    }


    /**
    Displays a description of a pattern.
    */
    private static class PatternDescriptionAction extends BasicAction
        implements Runnable
    {
        private Pattern pattern;
        private TextScreen screen;

        private final LifeScreen owner;

        PatternDescriptionAction(LifeScreen owner, Pattern pattern) {
            super("Description");
            this.owner = owner;
            this.pattern = pattern;
        }

        public void perform() {
            // The screen and its text are created on first use only, so the description is read
            // once.
            if (screen == null) {
                screen = new TextScreen(
                    owner.getAppService(), pattern.getName()
                );
                OK ok = new OK(this);
                screen.setLeftAction(ok);
                screen.setEscapeAction(ok);

                String descr = pattern.getDescription();
                if (descr != null  &&  descr.length() > 0) {
                    screen.setText(descr);
                } else {
                    screen.setText("No description available");
                }
            }
            SwingUtilities.invokeLater(this);
        }

        public void run() {
            screen.setVisible(true);
            screen.toFront();
        }

        private static class OK extends BasicAction {

            private final PatternDescriptionAction owner;
            OK(PatternDescriptionAction owner) {
                super("OK");
                this.owner = owner;
            }
            public void perform() {
                owner.screen.setVisible(false);
            }
        }
    }


    /**
    Loads a pattern file.
    */
    private static class LoadPatternAction extends BasicAction {

        private PhoneMenu menu;

        private final LifeScreen owner;

        /** Initial value for the user entry line. */
        private String lastInput;

        /** Remembers the last used user entry to the runtime properties */
        private Property lastInputProp;

        LoadPatternAction(LifeScreen owner, PhoneMenu menu) {
            super("Load pattern file...");
            this.owner = owner;

            lastInput = "";
            this.menu = menu;

            lastInputProp = PropUtils.makeStringProperty(
                owner.getRuntime().getProperties(),
                "nokia.games.life."+LAST_INPUT_PROP,
                null
            );
        }

        public void perform() {
            EntryScreen es = new EntryScreen(
                owner.getAppService(),
                "Load pattern",
                "Enter file name or URL of the pattern file:",
                PropUtils.getValue(lastInputProp, lastInput)
            );
            // The menu stays open while loading. Auto-hide is restored only after a pattern loads,
            // so the menu is still there after a failure.
            menu.setAutoHide(this, false);
            PhoneDialog dialog = es.getDialog();
    
            dialog.show();
            dialog.waitForCompletion();
            String input = (String) dialog.getResult();
            // A null result leaves the last input and the pattern unchanged.
            if (input != null) {
                lastInput = input.trim();
                // The trimmed input is stored even if loading it fails, so the entry line offers
                // it again next time.
                lastInputProp.setValue(lastInput);
    
                PhoneDialog d;
                try {
                    InputStream in = null;
                    // An existing local file takes precedence. Any other input is treated as a
                    // URL, and a malformed one is reported separately below.
                    File file = new File(lastInput);
                    if (file.exists()) {
                      in = new FileInputStream(file);
                    }
                    if (in == null) {
                      in = new URL(lastInput).openStream();
                    }
                    try {
                        Pattern pattern = new Pattern(in);
                        owner.setPattern(pattern);
                        menu.setAutoHide(this, true);

                        String descr = pattern.getDescription();
                        if (descr != null  &&  descr.length() > 0) {
                            PhoneDialog pd =
                                owner.getAppService().notify(descr, null, 0);
                            pd.setTitle(pattern.getName());
                            pd.show();
                        }
                    } finally {
                        // The stream is closed whether parsing and setting the pattern succeed or
                        // not.
                        in.close();
                    }
                } catch (MalformedURLException muxe) {
                    Trace.printStackTrace(muxe);
                    String msg =
                        lastInput +" is not a valid URL of file name";
                    d = owner.getAppService().notify(msg, null, 0);
                    d.show();
                } catch (Exception ex) {
                    Trace.printStackTrace(ex);
                    String errMsg = ex.getMessage();
    
                    String msg = "Cannot load "+lastInput+" ("+errMsg+")";
                    d = owner.getAppService().notify(msg, null, 0);
                    d.show();
                }
            }
        }
    }


    /**
    Sets the given pattern to the screen.
    */
    private static class SelectPatternAction extends BasicAction {

        private Pattern pattern;

        private final LifeScreen owner;

        /** Must be given a pattern as a parameter */
        SelectPatternAction(LifeScreen owner, Pattern pattern) {
            super("Set this pattern");
            this.owner = owner;
            this.pattern = pattern;
        }

        public void perform() {
            owner.setPattern(pattern);
        }
    }


    /**
    Wraps an action into a softkey action.
    */
    private static class SoftKeyAction extends FilterAction {

        SoftKeyAction(PhoneAction action) {
            super(action);
        }

        public String getName() {
            return getCommand();
        }
    }


    /**
    Starts and stops the game.
    */
    private static class PauseResumeAction extends BasicAction {

        private final LifeScreen owner;

        PauseResumeAction(LifeScreen owner) {
            this.owner = owner;
            setCommand(START_COMMAND);
            setName(START_TEXT);
        }

        /** Updates the commmand text.   */
        void updateText() {
            if (owner.paused) {
                setCommand(START_COMMAND);
                setName(START_TEXT);
            } else {
                setCommand(PAUSE_COMMAND);
                setName(PAUSE_TEXT);
            }
        }

        /** Changes the current state to the opposite. */
        public void perform() {
            owner.setPaused(!owner.paused);
        }
    }


    /**
    Performs a single step of Life.
    */
    private static class SingleStepAction extends BasicAction {

        private final LifeScreen owner;

        SingleStepAction(LifeScreen owner) {
            this.owner = owner;
            setName(STEP_TEXT);
            setCommand(STEP_COMMAND);
        }

        /**
        Performs a single step of computations.
        */
        public void perform() {
            owner.nextStep();
        }
    }


    //-----------------------------------------------------------------------
    //   Screen properties


    /**
    The current zoom level describing how big each cell appear on the display.
    */
    private class ZoomProperty extends BasicScreen.ScreenProperty {

        ZoomProperty() {
            super(ZOOM_PROP,
              (integerClass == null? integerClass=loadClass("java.lang.Integer"):
                                     integerClass),
              true);
        }

        public Object getValue() {
            return new Integer(zoom);
        }

        public void setValue(Object newValue) {
            // The new value must be an Integer, or the cast throws.
            int intValue = ((Integer) newValue).intValue();
            if (zoom != intValue) {
                // The old value is read before zoom is assigned, so the change event carries both
                // values.
                Object oldValue = getValue();
                zoom = intValue;
                firePropertyChange(oldValue, newValue);
                // A zoom change alters the cell pitch, so the view is rerendered and the scroll
                // state and coordinates are recomputed.
                repaintLife();
                scrollUpdate();
            }
        }
    }


    /**
    Shows a grid.
    */
    private class GridProperty extends BasicScreen.BooleanScreenProperty {

        GridProperty() {
            super(GRID_PROP, true);
        }

        protected boolean get() {
            return grid;
        }

        protected void set(boolean flag) {
            if (grid != flag) {
                grid = flag;
                firePropertyChange(grid);
                // Redraws only at zoom 2 and above. Below that, toggling just records the setting.
                if (zoom >= MIN_GRID_ZOOM) {
                    repaintLife();
                    scrollUpdate();
                }
            }
        }
    }


    /**
    Whether the number of live cells is shown instead of the coordinates.
    */
    private class CellCountProperty extends BasicScreen.BooleanScreenProperty {

        CellCountProperty() {
            super(CELL_COUNT_PROP, true);
        }

        protected boolean get() {
            return showCellCount;
        }

        protected void set(boolean flag) {
            if (showCellCount != flag) {
                showCellCount = flag;
                firePropertyChange(showCellCount);
                if (showCellCount) {
                    // The text is cleared here. The repaint delivers an image through
                    // setLifeImage, which fills in the cell count.
                    miscText.setText("");
                    repaintLife();
                } else {
                    // Switching to coordinates shows them right away from the current scroll
                    // position.
                    displayCurrentLocation();
                }
            }
        }
    }


    /** Initialized only when needed.*/
    static Class integerClass;

    /**
    Loads the requested class.
    */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            // A missing class is rethrown as an error, so callers need not handle a checked
            // exception.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
