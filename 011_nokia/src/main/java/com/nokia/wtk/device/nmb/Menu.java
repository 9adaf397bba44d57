/*
 * Builds the main window's menu bar, the right-click popup menu and the global keyboard shortcuts,
 * all driven by a shared set of lazily created Swing actions. The constructor first creates the
 * persisted load properties, then registers the keyboard actions, because the URL action reads
 * those properties when it is built. The file-open action owns one file chooser that both the Open
 * File command and the Browse button of the Load URL dialog use, so the remembered directory,
 * filter and size are shared between them. Sausage is a transparent menu bar that paints a
 * composite image strip behind menus whose opacity follows their selection state.
 */
package com.nokia.wtk.device.nmb;

import com.nokia.wtk.device.app.AppHelp;
import com.nokia.wtk.device.app.AppSettings;
import com.nokia.wtk.device.app.AppearancePage;
import com.nokia.wtk.device.app.NativeApp;
import com.nokia.wtk.device.games.GamesApp;
import com.nokia.wtk.device.games.life.LifeApp;
import com.nokia.wtk.device.games.tetris.TetrisApp;
import com.nokia.wtk.device.nmb.browser.BrowserSettings;
import com.nokia.wtk.device.runtime.PhoneApp;
import com.nokia.wtk.device.runtime.PhoneBrowser;
import com.nokia.wtk.device.runtime.system.AppManager;
import com.nokia.wtk.device.runtime.util.Icons;
import com.nokia.wtk.util.ArrayUtils;
import com.nokia.wtk.util.FileFilter;
import com.nokia.wtk.util.IOUtils;
import com.nokia.wtk.util.PropUtils;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertyEditors;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.StringUtils;
import com.nokia.wtk.util.SubProcess;
import com.nokia.wtk.util.Trace;
import com.nokia.wtk.util.Utils;
import com.nokia.wtk.util.gui.GUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Implements the menu bar, popup menu and associated actions for the
 * application UI.
 * 
 */

class Menu
{
    // Constants & Data

    private static final String DEBUG_JAR = "debug.jar";
    private static final int DEBUG_V1 = 1;
    private static final int DEBUG_V2 = 4;
    
    static final ImageIcon LOAD_URL_ICON = getIcon("browse");
    static final ImageIcon FILE_OPEN_ICON = getIcon("open");
    static final ImageIcon RELOAD_ICON = getIcon("reload");
    static final ImageIcon SETTINGS_ICON = getIcon("settings");
    static final ImageIcon DEBUG_ICON = getIcon("closeup");
    static final ImageIcon HELP_ICON = getIcon("help");
    static final ImageIcon PDF_ICON = getIcon("pdf");

    static final ImageIcon ABOUT_ICON = getIcon("info");
    
    private static final String FILE_MENU = "^File";
    private static final String TOOLS_MENU = "^Tools";
    private static final String HELP_MENU = "^Help";

    private static final String LOAD_URL_ACTION_TEXT = "Load URL...";

    private static final char LOAD_URL_ACTION_MNEM = 'L';

    private static final String OPEN_FILE_ACTION_TEXT = "Open File...";

    private static final char OPEN_FILE_ACTION_MNEM = 'O';

    private static final String EXIT_ACTION_TEXT = "Exit";

    private static final char EXIT_ACTION_MNEM = 'x';

    private static final String RELOAD_ACTION_TEXT = "Refresh";

    private static final char RELOAD_ACTION_MNEM = 'R';

    private static final String SETTINGS_ACTION_TEXT = "Settings...";

    private static final char SETTINGS_ACTION_MNEM = 'S';

    private static final String DEBUG_ACTION_TEXT = "Diagnostics...";

    private static final char DEBUG_ACTION_MNEM = 'D';

    private static final String HELP_ACTION_TEXT = "Help Topics";

    private static final char HELP_ACTION_MNEM = 'e';

    private static final String USER_GUIDE_ACTION_TEXT = "User Guide";

    private static final char USER_GUIDE_ACTION_MNEM = 'G';

    private static final String ABOUT_ACTION_TEXT = "About...";

    private static final char ABOUT_ACTION_MNEM = 'A';
    
    private static final String LOAD_URL_DIALOG_TITLE = "Load URL";

    private static final String OPEN_FILE_DIALOG_TITLE = "Open File";

    private static final String SETTINGS_DIALOG_TITLE = "Settings";

    private static final String ABOUT_DIALOG_TITLE = "About";

    private static final String OPEN_FILE_TOOLTIP = "Browse for local file...";
    private static final String OPEN_FILE_LABEL = "Open";

    private static final String HELP_PROBLEM = "Problem displaying help topic";

    /**
     * The placeholders are filled by StringUtils.format with the major and minor version numbers;
     * runDebugViews passes 1 and 4.
     */
    private static final String NO_JRE =
        "JRE {0,number,#}.{1,number,#} is required to run the debug views " +
        "application.\nWe are sorry, but we could not find it on your system" +
        ".\nPlease install JRE {0,number,#}.{1,number,#} and try again.";

    /**
     * Custom action keys, used instead of the standard Swing keys; configureMenuItem and
     * registerKeyboardAction read values only from these two keys.
     */
    private static final String ACTION_MNEMONIC = "mnemonic";

    private static final String ACTION_KEYSTROKE = "keystroke";

    private static final String HELP_PROP_SET = "nokia.device.help.";

    private static final String LOAD_PROP_SET = "nokia.device.load";

    /**
     * Property names inside the load property set: the last directory, the last filter index, the
     * chooser size and the URL being edited.
     */
    private static final String CUR_DIR_PROP = "dir";
    private static final String FILE_FILTER_PROP = "filter";
    private static final String DIALOG_SIZE_PROP = "size";
    private static final String URL_PROP = "url";
    private static final String DEF_URL = null;

    private static final String HISTORY_PROP_SET = "history";

    /**
     * Alpha is zero, so an unselected menu title lets the bar image painted behind it show
     * through.
     */
    private final static Color TRANSPARENT_COLOR = new Color(255,255,255,0);

    /**
     * Order matters: the persisted filter property stores an index into this array, and the index
     * FILE_FILTERS.length stands for the accept-all filter that createFileChooser appends after
     * these.
     */
    private static FileFilter[] FILE_FILTERS =
    {
        new FileFilter("xhtml", "XHTML Files"),
        new FileFilter("xml",   "XML Files"),
        new FileFilter("wml",   "WML Files"),
        new FileFilter("html",  "HTML Files"),
        new FileFilter(new String[]{"gif", "jpeg", "jpg", "wbmp"}, "Images"),
        new FileFilter(new String[]{"si","sl","co"}, "Push Files"),
        new FileFilter(new String[]{"sic", "slc", "coc", "mpc"},
                       "Binary Push Files"),

    };

    // Shortcuts
    private static final KeyStroke LOAD_URL_SHORTCUT =
        KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_MASK);

    private static final KeyStroke OPEN_FILE_SHORTCUT =
        KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK);

    private static final KeyStroke REFRESH_SHORTCUT =
        KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_MASK);

    private static final KeyStroke SETTINGS_SHORTCUT =
        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.ALT_MASK);

    private static final KeyStroke DEBUG_SHORTCUT =
        KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_MASK);

    private static final KeyStroke HELP_SHORTCUT =
        KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);
    /**
     * A second help key; an action can hold only one keystroke under ACTION_KEYSTROKE, so the
     * constructor binds this one separately.
     */
    private static final KeyStroke HELP_SHORTCUT_2 =
        KeyStroke.getKeyStroke(KeyEvent.VK_HELP, 0);

    /**
     * The games, Tetris and Life actions never appear in a menu; these shortcuts are their only
     * entry points.
     */
    private static final KeyStroke GAMES_SHORTCUT =
        KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.CTRL_MASK + KeyEvent.SHIFT_MASK);

    private static final KeyStroke TETRIS_SHORTCUT =
        KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.CTRL_MASK + KeyEvent.SHIFT_MASK);

    private static final KeyStroke LIFE_SHORTCUT =
        KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_MASK + KeyEvent.SHIFT_MASK);


    // Package-Private Methods

    Menu(AppManager appmgr, AppSettings.Archiver archiver)
    {
        // The property set and its properties must exist before any action is built:
        // LoadURLAction's constructor reads loadPropSet and urlHistory, and getLoadURLAction is
        // first called a few lines below.
        this.appmgr = appmgr;
        this.archiver = archiver;
        loadPropSet = this.appmgr.getProperties().createPropertySet(
                                                    LOAD_PROP_SET);
        urlHistory = loadPropSet.createPropertySet(HISTORY_PROP_SET);
        curDirProp = PropUtils.makeStringProperty(loadPropSet, CUR_DIR_PROP,
                                                  null);
        fileFilterProp = PropUtils.makeIntProperty(loadPropSet, FILE_FILTER_PROP,
                                                   0);
        // The size property is typed by the Dimension class, looked up once through classForName
        // and cached in the static dimensionClass field.
        dialogSizeProp = PropUtils.makeProperty(loadPropSet, DIALOG_SIZE_PROP,
                                                dimensionClass == null
                                                    ? (dimensionClass = classForName("java.awt.Dimension"))
                                                    : dimensionClass,           
                                                null);
        // Creates the URL property with a null default so that LoadURLAction can attach its
        // history to it and the dialog's copy of the set contains it.
        PropUtils.makeStringProperty(loadPropSet, URL_PROP, DEF_URL);

        JComponent c = appmgr.getAppUI().getUIComponent();
        // Binds each action's own keystroke on the application component, so shortcuts work
        // without opening a menu. The debug action is not bound here, so its shortcut only works
        // as a menu accelerator once the menu bar exists.
        registerKeyboardAction(c, getLoadURLAction());
        registerKeyboardAction(c, getOpenFileAction());
        registerKeyboardAction(c, getReloadAction());
        registerKeyboardAction(c, getSettingsAction());
        registerKeyboardAction(c, getHelpAction());
        registerKeyboardAction(c, new GamesAction(this));
        registerKeyboardAction(c, new TetrisAction(this));
        registerKeyboardAction(c, new LifeAction(this));
        GUI.registerKeyboardAction(c, HELP_SHORTCUT_2, getHelpAction());
    }

    /**
     * Runs during static initialization for the icon constants, when menuClass is still null; the
     * first call fills that cache. A missing icon is logged and returned as null, which leaves the
     * action without an icon.
     */
    private static ImageIcon getIcon( String iconname )
    {
        ImageIcon icon = Icons.loadIcon( menuClass == null ? (menuClass = classForName("com.nokia.wtk.device.nmb.Menu"))
                                                           : menuClass, iconname );
        if ( icon == null )
        {
            Trace.Debug.println( "WARNING: icon " + iconname + " cannot be found" );
        }

        return icon;
    }

    private JFrame getFrame()
    {
        return appmgr.getAppUI().getFrame();
    }

    private PhoneBrowser getBrowser()
    {
        return appmgr.getBrowserApp().getBrowser();
    }

    private void browserToFront()
    {
        appmgr.getBrowserApp().toFront();
    }

    private PropertySet getPrefs()
    {
        return appmgr.getProperties();
    }

    /**
     * Called for both press and release, because the Swing popup trigger fires on press on some
     * platforms and on release on others. A new popup is built on each trigger from the shared
     * action instances, and the event is consumed so nothing else handles it.
     */
    private void handleMouseEvent(MouseEvent event)
    {
        if (event.isPopupTrigger())
        {
            JPopupMenu pm = new JPopupMenu();

            configureMenuItem(pm.add(getLoadURLAction()));
            configureMenuItem(pm.add(getOpenFileAction()));
            pm.addSeparator();
            configureMenuItem(pm.add(getReloadAction()));
            pm.addSeparator();
            configureMenuItem(pm.add(getSettingsAction()));

            pm.show(event.getComponent(), event.getX(), event.getY());

            event.consume();
        }
    }

    boolean isHelpWindow( Window window )
    {
        return getHelpAction().isHelpWindow(window);
    }

    /**
     * Returns null when HelpAction failed to create its Help object.
     */
    AppHelp getHelp()
    {
        return getHelpAction().getHelp();
    }

    /**
     * Searches for the debug views setup only once: noDebugViews is set to true first and is
     * cleared only on success, so every failure path leaves it true and later calls return null at
     * once. Success needs the debug jar as a regular file in the device directory and a device
     * port system property that parses as an integer. For example, a port value of "abc" makes
     * parseInt throw, the stack trace is logged, and the Tools menu gets no Diagnostics item.
     */
    private Action getDebugAction()
    {
        if (debugAction == null && !noDebugViews)
        {
            noDebugViews = true;
        
            String dir = Main.getDeviceDir();
            if (dir != null)
            {
                File debugJar = new File(dir, DEBUG_JAR);

                if (debugJar.exists() && debugJar.isFile())
                {
                    String id = System.getProperty("nokia.device.port", null);
                    if (id != null)
                    {
                        try
                        {
                            int port = Integer.parseInt(id);
                            debugAction =
                                new DebugAction(this, debugJar.getAbsolutePath(), port);
                            noDebugViews = false;
                        }
                        catch (Exception ex)
                        {
                            Trace.printStackTrace(ex);
                        }
                    }
                    else
                    {
                        Trace.Debug.println("Hmm.. nokia.device.port property " +
                                            "is missing");
                    }
                }
                else
                {
                    Trace.Debug.println("Hmm.. " + debugJar + " does not exist");
                }
            }
        }

        return debugAction;
    }

    /**
     * Each action getter below creates its action on first use and then returns the same instance,
     * so the menu bar, the popup menu and the keyboard bindings share enabled state and cached
     * data.
     */
    private Action getExitAction()
    {
        if (exitAction == null)
            exitAction = new ExitAction(this);
        return exitAction;
    }

    private Action getLoadURLAction()
    {
        if (loadURLAction == null)
            loadURLAction = new LoadURLAction(this);
        return loadURLAction;
    }

    private OpenFileAction getOpenFileAction()
    {
        if (openFileAction == null)
            openFileAction = new OpenFileAction(this);
        return openFileAction;
    }
   
    private Action getReloadAction()
    {
        if (reloadAction == null)
            reloadAction = new ReloadAction(this);
        return reloadAction;
    }
   
    private Action getSettingsAction()
    {
        if (settingsAction == null)
            settingsAction = new SettingsAction(this);
        return settingsAction;
    }
   
    private HelpAction getHelpAction()
    {
        if (helpAction == null)
            helpAction = new HelpAction(this);
        return helpAction;
    }
   
    private Action getAboutAction()
    {
        if (aboutAction == null)
            aboutAction = new AboutAction(this);
        return aboutAction;
    }

    /**
     * The accept-all filter is turned off and then re-added after the fixed filters so it sits
     * last, matching the index scheme where FILE_FILTERS.length means accept-all.
     */
    private static JFileChooser createFileChooser()
    {
        JFileChooser fc = new JFileChooser();

        fc.setDialogType(JFileChooser.OPEN_DIALOG);
        fc.setAcceptAllFileFilterUsed(false);

        for (int i = 0; i < FILE_FILTERS.length; i++)
            fc.addChoosableFileFilter(FILE_FILTERS[i]);
        fc.addChoosableFileFilter(fc.getAcceptAllFileFilter());

        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

        return fc;
    }

    MouseListener getPopupMenuHandler()
    {
        if (mouseListener == null)
            mouseListener = new MouseHandler(this);

        return mouseListener;
    }

    /**
     * Built once and cached; later calls return the same bar. The Diagnostics item is added only
     * when getDebugAction finds the debug setup.
     */
    JMenuBar getMenuBar()
    {
        if (menuBar == null)
        {
            menuBar = new Sausage();
            JMenu menu = new JMenu(FILE_MENU);

            GUI.setMnemonicFromText(menu);
            configureMenuItem(menu.add(getLoadURLAction()));
            configureMenuItem(menu.add(getOpenFileAction()));
            menu.addSeparator();
            configureMenuItem(menu.add(getExitAction()));
            menuBar.add(menu);

            menu = new JMenu(TOOLS_MENU);
            GUI.setMnemonicFromText(menu);
            configureMenuItem(menu.add(getReloadAction()));
            Action dvAction = getDebugAction();
            if (dvAction != null)
                configureMenuItem(menu.add(getDebugAction()));
            configureMenuItem(menu.add(getSettingsAction()));
            menuBar.add(menu);

            menu = new JMenu(HELP_MENU);
            GUI.setMnemonicFromText(menu);
            configureMenuItem(menu.add(getHelpAction()));
            configureMenuItem(menu.add(new UserGuideAction(this)));
            menu.addSeparator();
            configureMenuItem(menu.add(getAboutAction()));
            menuBar.add(menu);
        }

        return menuBar;
    }

    /**
     * Copies the mnemonic and accelerator stored under the custom action keys onto the menu item;
     * values of another type or missing values are ignored, so actions such as Exit get no
     * accelerator.
     */
    private static void configureMenuItem(JMenuItem item)
    {
        Action action = item.getAction();
        Object mnem = action.getValue(ACTION_MNEMONIC);
        if (mnem instanceof Character)
            item.setMnemonic(((Character)mnem).charValue());

        Object acc = action.getValue(ACTION_KEYSTROKE);
        if (acc instanceof KeyStroke)
            item.setAccelerator((KeyStroke)acc);
    }

    /**
     * Only actions that stored a KeyStroke are bound; others are skipped silently.
     */
    private static void registerKeyboardAction(JComponent c, Action action)
    {
        Object acc = action.getValue(ACTION_KEYSTROKE);
        if (acc instanceof KeyStroke)
            GUI.registerKeyboardAction(c, (KeyStroke)acc, action);
    }

    /**
     * An open menu gets an opaque standard menu background so its title stands out from the bar
     * image; a closed menu is transparent so the image shows behind it.
     */
    private static void setupMenuButton(JMenu button)
    {
        if (button.isSelected())
        {
            button.setOpaque(true);
            button.setBackground(UIManager.getColor("Menu.background"));
        }
        else
        {
            button.setOpaque(false);
            button.setBackground(TRANSPARENT_COLOR);
        }
    }

    // Loads a class by name, turning a missing class into an Error
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

   
    // Private classes

    private static class LifeAction extends AbstractAction
    {
        private final Menu menu;

        LifeAction(Menu menu)
        {
            super("Game of Life");
            this.menu = menu;
            this.putValue(ACTION_KEYSTROKE, LIFE_SHORTCUT);
        }

        /**
         * Creates a new Life app on every press; any failure is only written to the debug trace.
         */
        public void actionPerformed(ActionEvent ev)
        {
            try
            {
                menu.appmgr.createApp(LifeApp.Factory.getInstance());
            }
            catch (Exception ex)
            {
                Trace.Debug.printStackTrace(ex);
            }
        }
    }

    private static class TetrisAction extends AbstractAction
    {
        private final Menu menu;

        TetrisAction(Menu menu)
        {
            super("Tetris");
            this.menu = menu;
            this.putValue(ACTION_KEYSTROKE, TETRIS_SHORTCUT);
        }

        public void actionPerformed(ActionEvent ev)
        {
            try
            {
                menu.appmgr.createApp(TetrisApp.Factory.getInstance());
            }
            catch (Exception ex)
            {
                Trace.Debug.printStackTrace(ex);
            }
        }
    }

    private static class UserGuideAction extends AbstractAction
    {
        private final Menu menu;
        
        UserGuideAction(Menu menu)
        {
            super(USER_GUIDE_ACTION_TEXT);

            this.menu = menu;

            putValue(ACTION_MNEMONIC, new Character(USER_GUIDE_ACTION_MNEM));
            putValue(Action.SMALL_ICON, PDF_ICON);
        }

        /**
         * Opens the user guide PDF from the device directory in an external viewer. A missing file
         * is reported as an error without launching anything; an IOException reports its message,
         * or a generic text when it has none, and any other Throwable reports the generic text.
         */
        public void actionPerformed(ActionEvent ev)
        {
            try
            {
                File f = new File(Main.getDeviceDir(), "NMB4.0UserGuide.pdf");
                String path = f.getAbsolutePath();
                if (f.isFile())
                    NativeApp.startViewer(path);
                else
                    Trace.Error.println("File not found: " + path);
            }
            catch (IOException ioex)
            {
                Trace.Debug.printStackTrace(ioex);
                String msg = ioex.getMessage();
                if (msg == null)
                    Trace.Error.println("Failed to launch viewer");
                else
                    Trace.Error.println(msg);
            }
            catch (Throwable t)
            {
                Trace.Debug.printStackTrace(t);
                Trace.Error.println("Failed to launch viewer");
            }
        }
    }

    private static class GamesAction extends AbstractAction
    {
        /**
         * Cached after the first successful lookup or creation; later presses reuse it without
         * another lookup.
         */
        private PhoneApp app;
        private final Menu menu;
        
        GamesAction(Menu menu)
        {
            super("Games");
            this.menu = menu;
        
            this.putValue(ACTION_KEYSTROKE, GAMES_SHORTCUT);
        }

        /**
         * Looks for an existing app titled "Games" before creating one, so repeated presses bring
         * the same app forward rather than starting a second copy. If creation throws, app stays
         * null, nothing is brought forward and the next press tries again.
         */
        public void actionPerformed(ActionEvent ev)
        {
            if (app == null)
            {
                app = menu.appmgr.getAppByTitle("Games");
                if (app == null)
                {
                    try
                    {
                        app = menu.appmgr.createApp(GamesApp.Factory.getInstance());
                    }
                    catch (Exception ex)
                    {
                        Trace.Debug.printStackTrace(ex);
                    }
                }
            }
            
            if (app != null)
                menu.appmgr.toFront(app);
        }
    }
    
    private static class AboutAction extends AbstractAction
    {
        private final Menu menu;
        
        AboutAction(Menu menu)
        {
            super(ABOUT_ACTION_TEXT);
            this.menu = menu;
        
            putValue(ACTION_MNEMONIC, new Character(ABOUT_ACTION_MNEM));
            putValue(Action.SMALL_ICON, ABOUT_ICON);
        }

        public void actionPerformed(ActionEvent ev)
        {
            GUI.message( menu.getFrame(),
                         "Nokia Mobile Browser 4.0\n" +
                         "Copyright \u00a9 2001-2003 Nokia Corporation",
                         ABOUT_DIALOG_TITLE );
        }
    }

    private static class HelpAction extends AbstractAction
    {
        /**
         * Null when construction failed; the action is then disabled and getHelp returns null.
         */
        private Help help;
        private final Menu menu;
        
        HelpAction(Menu menu)
        {
            super(HELP_ACTION_TEXT);
            this.menu = menu;
        
            putValue(ACTION_MNEMONIC, new Character(HELP_ACTION_MNEM));
            putValue(ACTION_KEYSTROKE, HELP_SHORTCUT);
            putValue(Action.SMALL_ICON, HELP_ICON);

            // Merges the help system's properties into the application preferences under the help
            // prefix. Any Throwable here, including a missing class, disables the action instead
            // of stopping menu construction.
            try
            {
                help = new Help();
                
                PropertySet ps = help.getProperties();
                menu.getPrefs().addPropertySet(HELP_PROP_SET, ps, true);
            }
            catch (Throwable ex)
            {
                Trace.printStackTrace(ex);
                setEnabled(false);
            }
        }

        /**
         * A failure while showing help disables the action for the rest of the session and shows
         * an error dialog.
         */
        public void actionPerformed(ActionEvent ev)
        {
            if (help != null)
            {
                try
                {
                    help.setActivationWindow(menu.getFrame());
                    help.showHelp(null);
                }
                catch (Throwable ex)
                {
                    Trace.printStackTrace(ex);
                    setEnabled(false);
                    GUI.error(menu.getFrame(), HELP_PROBLEM, "Nokia Mobile Browser 4.0");
                }
            }
        }

        boolean isHelpWindow(Window window)
        {
            return help != null && help.isHelpWindow(window);
        }

        Help getHelp()
        {
            return help;
        }
    }

    /**
     * Launches the debug views as a separate JVM and tracks it, so that only one instance runs at
     * a time; the action is disabled while the child process is alive and enabled again when it
     * ends.
     */
    private static class DebugAction
        extends    AbstractAction
        implements SubProcess.Listener,
                   Runnable
    {
        private int port;
        private String jar;
        private SubProcess process;
        private final Menu menu;
        
        DebugAction(Menu menu, String jar, int port)
        {
            super(DEBUG_ACTION_TEXT);
            this.menu = menu;
        
            putValue(Action.SMALL_ICON, DEBUG_ICON);
            putValue(ACTION_KEYSTROKE, DEBUG_SHORTCUT);
            putValue(ACTION_MNEMONIC, new Character(DEBUG_ACTION_MNEM));

            this.jar = jar;
            this.port = port;
        }

        /**
         * Builds the command line: the Java executable, a -D option for each system property with
         * the tested prefix, then -jar, the jar path, -p and the port. On a 1.4 or newer runtime
         * the current Java is used; otherwise NativeApp searches for an installed 1.4.0. If none
         * is found the user is warned and a bare executable name is used, which the operating
         * system resolves through the search path. Returns null if anything throws.
         */
        private Process runDebugViews()
        {
            try
            {
                List<String> argv = new ArrayList<String>();
                String prog = null;

                if (Utils.is1dot4orBetter())
                {
                    prog = Utils.getJavaPath();
                }
                else
                {
                    try
                    {
                        prog = NativeApp.getJavaPath(1, 4, 0, false);
                    }
                    catch (Throwable t)
                    {
                        Trace.printStackTrace(t);
                    }
                }
                
                if (prog == null)
                {
                    // Uh-Oh! Can't find JRE 1.4.0 on the system. Warn the
                    // user and try the "default" Java.

                    GUI.error(menu.getFrame(), StringUtils.format(NO_JRE,1,4));
                    prog = (Utils.isWindoze()) ? "javaw.exe" : "java";
                }
                
                argv.add(prog);

                // Propagate the nokia.* system properties
                Set<Map.Entry<Object,Object>> props = System.getProperties().entrySet();
                for (java.util.Map.Entry<Object,Object> entry : props)
                {
                    String key = (String)entry.getKey();
                    if (key.startsWith("nokia."))
                    {
                        argv.add("-D" + key + "=" + entry.getValue());
                    }
                }
                
                argv.add("-jar");
                argv.add(jar);
                argv.add("-p");
                argv.add(Integer.toString(port));
                
                String[] args = argv.toArray(new String[argv.size()]);

                if (Trace.Debug.isEnabled())
                {
                    Trace.Debug.println("starting debug views...");
                    Trace.Debug.println(StringUtils.toString(args, "", " ", ""));
                }
                
                // For example, with port 5000 the arguments end with "-jar <device dir>/debug.jar
                // -p 5000".
                return Runtime.getRuntime().exec(args);
            }
            catch (Exception ex)
            {
                Trace.printStackTrace(ex);
            }
            
            return null;
        }

        /**
         * Enables the action only when no process is tracked. processDone schedules this on the
         * event thread through invokeLater, and actionPerformed calls it directly after a launch.
         */
        public void run()
        {
            setEnabled(process == null);
        }

        // SubProcess.Listener interface

        public void processDone(SubProcess p)
        {
            process = null;
            Trace.Debug.println("Debug Views process has died");
            SwingUtilities.invokeLater(this);
        }
        
        /**
         * Does nothing while a process is tracked. The output of the child is forwarded to this
         * JVM's standard output and error.
         */
        public void actionPerformed(ActionEvent ev)
        {
            if (process == null)
            {
                Process p = runDebugViews();
                if (p != null)
                {
                    SubProcess subproc = new SubProcess(p, System.out, System.err);

                    // Holds the subprocess lock while checking that it is still alive and adding
                    // the listener, so the check and the registration happen as one step with
                    // respect to any other code that locks it. If the process has already ended,
                    // process stays null and the run call below leaves the action enabled.
                    synchronized (subproc)
                    {
                        if (subproc.isAlive())
                        {
                            subproc.addListener(this);
                            process = subproc;
                        }
                    }
                    
                    run();
                }
            }
        }
    }
    
    private static class ExitAction extends AbstractAction
    {
        private final Menu menu;
        
        ExitAction(Menu menu)
        {
            super(EXIT_ACTION_TEXT);
            this.menu = menu;
        
            putValue(ACTION_MNEMONIC, new Character(EXIT_ACTION_MNEM));
        }

        /**
         * Hides the frame first, then ends the application with status 0.
         */
        public void actionPerformed(ActionEvent ev)
        {
            menu.getFrame().setVisible(false);
            NativeApp.exit(0);
        }
    }

    private static class SettingsAction extends AbstractAction
    {
        private AppSettings as;
        private final Menu menu;
        
        SettingsAction(Menu menu)
        {
            super(SETTINGS_ACTION_TEXT);
            this.menu = menu;
        
            putValue(ACTION_KEYSTROKE, SETTINGS_SHORTCUT);
            putValue(ACTION_MNEMONIC, new Character(SETTINGS_ACTION_MNEM));
            putValue(Action.SMALL_ICON, SETTINGS_ICON);
        }

        public void actionPerformed(ActionEvent ev)
        {
            // The settings object is built once, with the appearance page inserted at index 0
            // ahead of the browser pages, and reused on later openings.
            if (as == null)
            {
                AppSettings.PageFactory[] pf =
                    (AppSettings.PageFactory[])ArrayUtils.insert(
                                               BrowserSettings.getPropertyPages(),
                                               new AppearancePage.Factory(), 0);
                as = new AppSettings(pf);
            }

            // May be null if help could not be created; it is passed on as is.
            Help help = menu.getHelpAction().getHelp();

            as.edit(menu.getFrame(), SETTINGS_DIALOG_TITLE, menu.getPrefs(),
                    menu.archiver, help);
        }
    }

    private static class ReloadAction extends AbstractAction
    {
        private final Menu menu;
        
        ReloadAction(Menu menu)
        {
            super(RELOAD_ACTION_TEXT);
            this.menu = menu;
        
            putValue(ACTION_KEYSTROKE, REFRESH_SHORTCUT);
            putValue(ACTION_MNEMONIC, new Character(RELOAD_ACTION_MNEM));
            putValue(Action.SMALL_ICON, RELOAD_ICON);
        }

        public void actionPerformed(ActionEvent ev)
        {
            // Reloads the current page and then raises the browser app so the result is visible.
            menu.getBrowser().reload();
            menu.browserToFront();
        }
    }

    private static class OpenFileAction extends AbstractAction
    {
        private JFileChooser fileChooser;
        private final Menu menu;
        
        OpenFileAction(Menu menu)
        {
            super(OPEN_FILE_ACTION_TEXT);
            this.menu = menu;
        
            putValue(ACTION_KEYSTROKE, OPEN_FILE_SHORTCUT);
            putValue(ACTION_MNEMONIC, new Character(OPEN_FILE_ACTION_MNEM));
            putValue(Action.SMALL_ICON, FILE_OPEN_ICON);
        }

        /**
         * Created on first use; the Load URL dialog's Browse button reaches it through
         * Menu.getOpenFileAction, so both dialogs share this chooser.
         */
        private JFileChooser getFileChooser()
        {
            if (fileChooser == null)
            {
                fileChooser = createFileChooser();
                fileChooser.setDialogTitle(OPEN_FILE_DIALOG_TITLE);
            }

            return fileChooser;
        }
        
        /**
         * Restores the last filter, directory and size from the persisted properties, shows the
         * modal chooser, then saves those three values back whether the user approved or
         * cancelled. Returns the chosen file only on approval, otherwise null.
         */
        File selectFile(Component parent)
        {
            JFileChooser fc = getFileChooser();

            // For example, a stored 7 (FILE_FILTERS.length) selects accept-all, 3 selects the HTML
            // filter, and -1 or 12 fall back to the first filter.
            int ff = PropUtils.getValue(menu.fileFilterProp, 0);
            if (ff == FILE_FILTERS.length)
            {
                fc.setFileFilter(fc.getAcceptAllFileFilter());
            }
            else if ((ff >= 0) && (ff < FILE_FILTERS.length))
            {
                fc.setFileFilter(FILE_FILTERS[ff]);
            }
            else
            {
                fc.setFileFilter(FILE_FILTERS[0]);
            }

            // A saved directory that no longer exists is ignored, and the chooser keeps its
            // current directory.
            String dn = PropUtils.getValue(menu.curDirProp, null);
            if (dn != null)
            {
                File dir = new File(dn);
                if (dir.exists() && dir.isDirectory())
                    fc.setCurrentDirectory(dir);
            }
            
            Object obj = menu.dialogSizeProp.getValue();
            if (obj instanceof Dimension)
                fc.setPreferredSize((Dimension)obj);
        
            fc.cancelSelection();
            int rc = fc.showDialog(parent, OPEN_FILE_LABEL);

            File file = fc.getCurrentDirectory();
            if (file != null)
                menu.curDirProp.setValue(file.getAbsolutePath());

            if (fc.getFileFilter() == fc.getAcceptAllFileFilter())
                PropUtils.setValue(menu.fileFilterProp, FILE_FILTERS.length);
            else
                PropUtils.setValue(menu.fileFilterProp,
                                   ArrayUtils.indexOf(FILE_FILTERS,
                                                      fc.getFileFilter()));

            // The chooser's size after closing becomes both its preferred size and the stored
            // value, so the next opening, even in a later session, uses the size the user left it
            // at.
            Dimension dim = fc.getSize();
            fc.setPreferredSize(dim);
            menu.dialogSizeProp.setValue(dim);

            return (rc == JFileChooser.APPROVE_OPTION) ?
                fc.getSelectedFile() : null;
        }
        
        /**
         * Turns the chosen file into a file URL, loads it in the browser and raises the browser.
         * Encoding or loading failures are only traced.
         */
        public void actionPerformed(ActionEvent ev)
        {
            File file = selectFile(menu.getFrame());

            if (file != null)
            {
                try
                {
                    String url = IOUtils.encodeFileURL(file);
                    menu.getBrowser().load(url, true);
                    menu.browserToFront();
                }
                catch (Exception ex)
                {
                    Trace.Debug.printStackTrace(ex);
                }
            }
        }
    }

    private static class LoadURLAction extends AbstractAction
    {
        /**
         * Optional 32-pixel icon shown at the left of the dialog; null when the image cannot be
         * loaded.
         */
        private Icon largeIcon;
        /**
         * Size of the last Load URL dialog, kept by ResizeHandler and reapplied on the next
         * opening in this session.
         */
        private Dimension lastSize;
        private final Menu menu;
        
        LoadURLAction(Menu menu)
        {
            super(LOAD_URL_ACTION_TEXT);
            this.menu = menu;
        
            putValue(ACTION_KEYSTROKE, LOAD_URL_SHORTCUT);
            putValue(ACTION_MNEMONIC, new Character(LOAD_URL_ACTION_MNEM));
            putValue(Action.SMALL_ICON, LOAD_URL_ICON);

            // Links the URL property to the urlHistory set, so the editable combo box in the
            // dialog has earlier URLs to offer.
            new PropUtils.PropertyHistory(menu.loadPropSet, URL_PROP, menu.urlHistory);
            
            largeIcon = Icons.loadIcon(getClass(), "browse32");
        }

        /**
         * Edits a copy of the load properties, so typing in the dialog changes nothing until OK
         * applies the copy; Cancel or closing the window simply discards it.
         */
        public void actionPerformed(ActionEvent ev)
        {
            PropertySet ps = menu.loadPropSet.getCopy(false);

            JPanel pnl = new JPanel(new GridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridheight = GridBagConstraints.REMAINDER;
            gc.anchor = GridBagConstraints.NORTHWEST;
            gc.weighty = 1.0;
            // The icon cell spans all rows, and the left gap before the input row is added only
            // when an icon is shown.
            if (largeIcon != null)
            {
                pnl.add(new JLabel(largeIcon), gc);
                gc.insets.left = GUI.GAP;
            }

            Property url = ps.getProperty(URL_PROP);
            PropertySet ec = ps.createPropertySet(HISTORY_PROP_SET);

            Browse browse = new Browse(pnl, url);

            JButton fileButton = new JButton(FILE_OPEN_ICON);
            fileButton.setFocusPainted(false);
            fileButton.setToolTipText(OPEN_FILE_TOOLTIP);
            fileButton.setMargin(new Insets(0,0,0,0));
            fileButton.addActionListener(browse);
            
            gc.weightx = 1.0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.gridwidth = GridBagConstraints.REMAINDER;
            pnl.add(GUI.createLeftRow(PropertyEditors.createEditableComboBox(url, ec), fileButton), gc);

            // Keeps the preferred height but fixes the width at 300 pixels, the same minimum
            // ResizeHandler enforces.
            Dimension dim = pnl.getPreferredSize();
            dim.width = 300;
            pnl.setPreferredSize(dim);
            
            JDialog dlg = new JDialog(menu.getFrame(), true);
            dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            dlg.setTitle(LOAD_URL_DIALOG_TITLE);
            dlg.setResizable(true);

            Action b1 = new OK(this, dlg, ps),
                   b2 = new Cancel(this, dlg);
            Action[] actions = new Action[] {b1, b2};

            dlg.addComponentListener(new ResizeHandler(this));
            
            // The dialog's focused button becomes Browse's target for returning focus after a file
            // is picked.
            JButton focus = GUI.layoutDialog(dlg, pnl, actions, b2);
            browse.setDefaultButton(focus);

            // On the first opening lastSize is null and the size and position come from the
            // layout; later openings restore the last size centred on the frame.
            if (lastSize != null)
            {
                dlg.setSize(lastSize);
                dlg.setLocationRelativeTo(menu.getFrame());
            }

            // The dialog is modal, so this call returns only after the dialog is disposed.
            dlg.show();
        }

        private static class OK extends AbstractAction
        {
            private JDialog dialog;
            private PropertySet ps;
            private final LoadURLAction owner;
            
            OK(LoadURLAction owner, JDialog dlg, PropertySet ps)
            {
                super("Load");
                this.owner = owner;
        
                dialog = dlg;
                this.ps = ps;
            }

            /**
             * Applies the edited copy back to the shared load properties before reading the URL,
             * so the values are stored even when the URL is null. A null URL leaves the dialog
             * open; otherwise the trimmed URL is loaded, the browser is raised and the dialog is
             * closed.
             */
            public void actionPerformed(ActionEvent ev)
            {
                owner.menu.loadPropSet.applyValues(ps);
                String url = (String)ps.getValue(URL_PROP);

                if (url != null)
                {
                    owner.menu.getBrowser().load(url.trim(), true);
                    owner.menu.browserToFront();
                    dialog.dispose();
                }
            }
        }

        private static class Cancel extends AbstractAction
        {
            private JDialog dialog;
            private final LoadURLAction owner;
            
            Cancel(LoadURLAction owner, JDialog dlg)
            {
                super("Cancel");
                this.owner = owner;
        
                dialog = dlg;
            }

            public void actionPerformed(ActionEvent ev)
            {
                dialog.dispose();
            }
        }

        /**
         * Inner (non-static) class, so it reaches the enclosing LoadURLAction's menu.
         */
        private class Browse implements ActionListener
        {
            private Property urlProp;
            private Component parent;
            private JButton defaultButton;

            Browse(Component parent, Property urlProp)
            {
                this.parent = parent;
                this.urlProp = urlProp;
            }

            void setDefaultButton(JButton b)
            {
                defaultButton = b;
            }

            /**
             * Opens the shared file chooser over the dialog and writes the chosen file's URL into
             * the dialog's URL property, which lives in the edited copy. Focus then returns to the
             * dialog's default button so Enter acts on it.
             */
            public void actionPerformed(ActionEvent ev)
            {
                OpenFileAction ifa = menu.getOpenFileAction();
                File file = ifa.selectFile(parent);

                if (file != null)
                {
                    try
                    {
                        String url = IOUtils.encodeFileURL(file);
                        urlProp.setValue(url);
                    }
                    catch (Exception ex)
                    {
                        Trace.Debug.printStackTrace(ex);
                    }
                }

                if (defaultButton != null)
                {
                    JComponent c = (JComponent)parent;
                    c.getRootPane();
                    defaultButton.requestFocus();
                }
            }
        }

        /**
         * Keeps the Load URL dialog at one fixed height while still allowing it to grow wider. The
         * height is taken from the dialog's preferred size at the first resize event and then
         * enforced on every later one, together with a minimum width of 300. For example, with a
         * recorded height of 120, a drag to 250 by 400 is corrected to 300 by 120.
         */
        private static class ResizeHandler extends ComponentAdapter
        {
            private int prefHeight;
            private int minWidth;
            private final LoadURLAction owner;
            
            private ResizeHandler(LoadURLAction owner)
            {
                this.owner = owner;
                prefHeight = -1;
                minWidth = 300;
            }

            public void componentResized(ComponentEvent ev)
            {
                Component c = ev.getComponent();

                if (prefHeight < 0)
                    prefHeight = c.getPreferredSize().height;

                boolean resize = false;

                Dimension dim = c.getSize();

                if (dim.height != prefHeight)
                {
                    dim.height = prefHeight;
                    resize = true;
                }

                if (dim.width < minWidth)
                {
                    dim.width = minWidth;
                    resize = true;
                }

                if (resize)
                    c.setSize(dim);

                // The corrected size is recorded even when no correction was needed, so the next
                // opening reuses it.
                owner.lastSize = dim;
            }
        }
    }

    /**
     * Menu bar that paints a strip made of a left cap image, a repeated tile and a right image
     * behind transparent menu titles. Without a tile image barHeight stays 0, no strip is drawn
     * and the background colour is used.
     */
    private static class Sausage extends JMenuBar
    {
        private ChangeListener menuChangeListener;

        private BufferedImage leftImage;
        private BufferedImage tileImage;
        private BufferedImage rightImage;
        private BufferedImage barImage;
        private int barHeight;

        Sausage()
        {
            barHeight = 0;
            setOpaque(false);

            menuChangeListener = new MenuChangeListener();

            leftImage = Icons.loadImage(this.getClass(), "bar_left");
            tileImage = Icons.loadImage(this.getClass(), "bar_tile");

            rightImage = Icons.loadImage(this.getClass(), "bar_right_nmb40");
            if (tileImage != null)
            {
                // The strip is only used when the tile loaded, which is why getBarImage can use
                // tileImage without a null check.
                barHeight = tileImage.getHeight();

                // The border's left inset is widened to the left cap's width so the first menu
                // starts after the cap.
                if (leftImage != null)
                    setBorder(new MenuBorder(getBorder(), leftImage.getWidth()));
            }
        }

        /**
         * Each added menu is made transparent and watched for selection changes so its opacity
         * follows the open or closed state.
         */
        public JMenu add(JMenu menu)
        {
            setupMenuButton(menu);
            menu.addChangeListener(menuChangeListener);
            super.add(menu);
            
            return menu;
        }

        /**
         * Builds the strip once and rebuilds it only when the bar's width changes. The right image
         * is drawn only if it fits entirely to the right of the rightmost menu; the tile fills the
         * rest. For example, with width 600, a left cap of 20, a right image of 150 and menus
         * ending at 300, the right image is drawn at x 450 and the tile fills x 20 to 450; if the
         * menus ended at 500, the right image is left out and the tile fills x 20 to 600.
         */
        private BufferedImage getBarImage()
        {
            if ((barHeight > 0) &&
                ((barImage == null) || (barImage.getWidth() != getWidth())))
            {
                int menuRight = 0;
                for (int i = 0, n = getComponentCount(); i < n; i++)
                {
                    Component c = getComponent(i);
                    if (c instanceof JMenu)
                        menuRight = Math.max(menuRight, c.getX() + c.getWidth());
                }

                int w = getWidth();
                barImage = new BufferedImage(w, barHeight, BufferedImage.TYPE_INT_RGB);
                Graphics2D g2d = barImage.createGraphics();

                int left = 0,
                    right = 0;
            
                if (leftImage != null)
                {
                    left = leftImage.getWidth();
                    g2d.drawImage(leftImage, null, 0, 0);
                }

                if ((rightImage != null) && (w - rightImage.getWidth() > menuRight))
                {
                    right = rightImage.getWidth();
                    g2d.drawImage(rightImage, null, w-right, 0);
                }

                if (w > left+right)
                {
                    int tw = tileImage.getWidth();
                    Rectangle ar = new Rectangle(0, 0, tw, barHeight);
                    g2d.setPaint(new TexturePaint(tileImage, ar));
                    g2d.fillRect(left, 0, w-(left+right), barHeight);
                }

                g2d.dispose();
            }

            return barImage;
        }

        /**
         * If the bar has become opaque again, it is made transparent and every menu's opacity is
         * reset before painting.
         */
        public void paintComponent(Graphics g)
        {
            if (isOpaque())
            {
                setOpaque(false);
                for (int i = 0, n = getComponentCount(); i < n; i++)
                {
                    Component c = getComponent(i);
                    if (c instanceof JMenu)
                        setupMenuButton((JMenu)c);
                }
            }

            int w = getWidth(),
                h = getHeight();

            boolean image = false;

            if (g instanceof Graphics2D)
            {
                Graphics2D g2d = (Graphics2D)g;
                BufferedImage bi = getBarImage();
                if (bi != null)
                {
                    image = true;

                    g2d.drawImage(bi, null, 0, 0);

                    // The strip has a fixed height; any extra height of the bar below it is filled
                    // with the background colour.
                    if (h > barHeight)
                    {
                        g.setColor(getBackground());
                        g.fillRect(0, barHeight, w, h - barHeight);
                    }
                }
            }

            if (!image)
            {
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());
            }

            // The bar is not opaque at this point, so the inherited painting does not cover the
            // strip drawn above.
            super.paintComponent(g);
        }

        /**
         * Delegates everything to the wrapped border except the left inset, which is raised to at
         * least the given width.
         */
        private static class MenuBorder implements Border
        {
            private Border border;
            private int leftInset;
            
            MenuBorder(Border border, int leftInset)
            {
                this.border = border;
                this.leftInset = leftInset;
            }

            public void paintBorder(Component c, Graphics g, int x, int y,
                                    int width, int height)
            {
                border.paintBorder(c, g, x, y, width, height);
            }

            public Insets getBorderInsets(Component c)
            {
                Insets insets = border.getBorderInsets(c);
                insets.left = Math.max(insets.left, leftInset);
                return insets;
            }

            public boolean isBorderOpaque()
            {
                return border.isBorderOpaque();
            }
        }

        private static class MenuChangeListener implements ChangeListener
        {
            /**
             * Acts only when a menu's selection and its opacity disagree, that is, just after it
             * opens or closes, and then recolours and repaints that one title.
             */
            public void stateChanged(ChangeEvent ev)
            {
                JMenu button = (JMenu)ev.getSource();
                boolean opaque = button.isOpaque();

                if (button.isSelected() != opaque)
                {
                    setupMenuButton(button);
                    button.repaint();
                }
            }
        }
    }

    /**
     * Routes both press and release to handleMouseEvent, which decides whether either is a popup
     * trigger.
     */
    private static class MouseHandler extends MouseAdapter
    {
        private final Menu menu;
        
        private MouseHandler(Menu menu)
        {
            this.menu = menu;
        }

        public void mousePressed(MouseEvent ev)
        {
            menu.handleMouseEvent(ev);
        }

        public void mouseReleased(MouseEvent ev)
        {
            menu.handleMouseEvent(ev);
        }
    }


    // Instance Data

    private AppManager		        appmgr;
    /**
     * Passed to the settings dialog along with the preferences.
     */
    private AppSettings.Archiver	archiver;

    /**
     * Properties inside loadPropSet holding the chooser's last directory, filter index and size;
     * the constructor creates them, and OpenFileAction.selectFile reads and writes them.
     */
    private Property curDirProp;
    private Property fileFilterProp;
    private Property dialogSizeProp;

    /**
     * Persisted state for the Load URL and Open File dialogs, stored under the application
     * preferences.
     */
    private PropertySet loadPropSet;

    /**
     * Child set of loadPropSet that holds the URL history.
     */
    private PropertySet urlHistory;

    /**
     * Set to true once the debug setup search has run and failed, so getDebugAction does not
     * search again.
     */
    private boolean noDebugViews = false;

    private Action           debugAction;
    private Action           exitAction;
    private Action           loadURLAction;
    private Action           reloadAction;
    private Action           settingsAction;
    private Action           aboutAction;
    private HelpAction       helpAction;
    private OpenFileAction   openFileAction;
    private MouseListener    mouseListener;

    private JMenuBar menuBar;

    /**
     * Class caches filled on first use through classForName. menuClass has no initializer, so the
     * value set while the static icon fields load is not overwritten afterwards.
     */
    static Class dimensionClass;

    static Class menuClass;
}
