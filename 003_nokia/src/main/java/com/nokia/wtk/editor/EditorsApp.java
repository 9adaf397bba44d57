package com.nokia.wtk.editor;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.AppPrintable;
import com.nokia.wtk.app.ApplicationDialogs;
import com.nokia.wtk.app.ApplicationWindow;
import com.nokia.wtk.app.EditorEnvironment;
import com.nokia.wtk.app.ExitRequest;
import com.nokia.wtk.app.LocalApp;
import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.app.MenuBuilder;
import com.nokia.wtk.app.RemoteSingleton;
import com.nokia.wtk.app.Saveable;
import com.nokia.wtk.app.StatusBar;
import com.nokia.wtk.deploy.I_DeviceDeployment;
import com.nokia.wtk.editor.multipart.MMSEditor;
import com.nokia.wtk.editor.xhtml.ParsedContentEditor;
import com.nokia.wtk.gui.ApplicationWindowsManager;
import com.nokia.wtk.gui.BaseFrame;
import com.nokia.wtk.gui.CommandNames;
import com.nokia.wtk.gui.DeployPanel;
import com.nokia.wtk.gui.EMSMenuListener;
import com.nokia.wtk.gui.EditorSetPreferences;
import com.nokia.wtk.gui.EditorsPanel;
import com.nokia.wtk.gui.TabbedView;
import com.nokia.wtk.http.FileFilterMIMEUtils;
import com.nokia.wtk.http.UrlLibrary;
import com.nokia.wtk.util.FileFilter;
import com.nokia.wtk.util.MessageWriters;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertySet;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * This class implements an instance of a WTK text editor.
 * It is meant to be a part of the application environment that allows other
 * applications (like the emulators) to create new editors without 
 * creating viscious circles of infinite creation or a 
 * hole where all the editors have to know about all the other programs.
 *
 * Instead, this class acts as a singleton.  An instance of this class
 * may be started at any time and if it already running, will attach itself
 * to that running instance.
 *
 */
public class EditorsApp extends AppEnvironment
              implements ApplicationWindowsManager.TabPlacer,
	 	         Resource, EditorEnvironment, LocalApp, CommandNames {

    private static final String PREFERENCES_FILENAME = "application.prefs.filename";
    /**
     * resource file to get the session menu items
     */
    private static final String MENU_RESOURCE = "resources/Editors.menu";

    private static final String ED_APP_RESOURCE_FILE = 
                                          "resources/EditorsApp.properties";
    private static final String BUILD_DATE_RESOURCE_FILE = 
                                          "resources/BuildDate";
    private static final String HELP_RESOURCE = 
                                          "resources/HelpSystem.properties";
    private static final String HELPSET_LOCATION_KEY = "helpset.location";
    private static final String HELPSET_DEFAULT_ENTRY_KEY = 
                                          "helpset.top_entry";
    private static final String RK_EDITORS_FRAME_HELP_KEY = "editors.helpid";
    private static final String RK_EDITORS_USAGE = "editors.usage-text";
    private static final String RK_MAIN_WINDOW_PROPERTIES = 
                                           "application.editors.window";
    private static final String RK_HELPWINDOW_PROPERTIES = 
                                           "application.help.window";
    private static final String RK_DEPLOYPANEL_PROPERTIES = 
                                           "application.deployPanel.window";
    private static final String RK_FILE_NOT_FOUND_TITLE = 
                                  "editors.dialog.fileNotExist.title";
    private static final String RK_FILE_NOT_FOUND_PROMPT = 
                                  "editors.dialog.fileNotExist.prompt";
    private static final String RK_FILE_TYPE_UNKNOWN_PROMPT = 
                                  "editors.dialog.fileTypeUnknown.prompt";
    private static final String RK_FILE_TYPE_UNKNOWN_TITLE = 
                                  "editors.dialog.fileTypeUnknown.title";
    private static final String RK_DO_CLOSE_DIALOG_TITLE = 
                                  "editors.dialog.doClose.title";
    private static final String RK_DO_CLOSE_DIALOG_PROMPT = 
                                  "editors.dialog.doClose.prompt";
    private static final String RK_FILE_OPEN_DIALOG_TITLE = 
                                  "editors.fileOpen.dialog.title";
    private static final String RK_DROP_NOT_UNDERSTOOD = 
                                  "editors.badDrop.dialog.prompt";
    private static final String RK_DROP_NOT_UNDERSTOOD_TITLE = 
                                  "editors.badDrop.dialog.title";
    private static final String RK_CANT_CREATE_EDITOR = 
                                  "editors.cant-create-editor";
    private static final String RK_CANT_CREATE_EDITOR_TITLE = 
                                  "editors.cant-create-editor.title";
    private static final String RK_NONEXISTANT_FILE_PROMPT = 
                                  "editors.non-existant-file.prompt";
    private static final String RK_NONEXISTANT_FILE_TITLE = 
                                  "editors.non-existant-file.title";
    public static final String RK_EXIT_DIALOG_TITLE = 
                                  "editors.doExit.dialog.title";
    public static final String RK_EXIT_DIALOG_LABEL = 
                                  "editors.doExit.dialog.label";
    public static final String RK_EXIT_ALL_LABEL = 
                                  "editors.exit-all.label";
    public static final String RK_EXIT_NMIT_LABEL = 
                                  "editors.exit-nmit.label";

    public static final String RK_EDITORS_LONG_NAME = 
                                  "editors.title.long";
    public static final String RK_EDITORS_SHORT_NAME = 
                                  "editors.title.short";

    /**
     * The window's title. This string will appear in the window's title bar.
     */
    public static final String RK_WINDOW_TITLE = 
                                  "application.title";
    public static final String RK_HELP_WINDOW_TITLE = 
                                  "application.help.title";

    // -------------------------------------------------------------
    // Preferences on the user properties
    // -------------------------------------------------------------
    public static final String TAB_PLACEMENT_PROPERTY = "tabPlacement";
    public static final int DEFAULT_TAB_PLACEMENT = JTabbedPane.TOP;


    /**
     * Preferences file.
     */
    private static File gPreferencesFile = null;

    /**
     * Property object controlling the placement of the editors tabs.
     */
    private static Property gTabPlacementProp = null;

    private static Dimension DEFAULT_INIT_SIZE = new Dimension( 600, 400 );
    private static Point DEFAULT_INIT_LOCATION = new Point( 100, 100 );

    private static PropertySet gProperties = null;

    private static boolean gAmExiting = false;

    /**
     * Command options.
     */
    private EditorCommands mCommands = null;

    /**
     * The application window - "top-level".
     */
    private ApplicationWindow mAppWindow = null;

    /**
     * The list of all open file editor components.
     */
    private Vector mEditorPanels = new Vector();

    /**
     * A tabs manager.
     */
    private ApplicationWindowsManager mWindowsManager;

    /**
     * The application status component.
     */
    private StatusBar mStatusBar = null;

    /**
     * The external devices manager.
     */
    private DeployPanel mDeployPanel = null;

    /**
     * The device selection tab.
     */
    private WelcomeTab mDeviceTab = null;

    /**
     * The manager of recent file names.
     */
    RecentFileManager mRecentFileMgr = null;

    /**
     * Manager of open files.
     */
    OpenFileManager mOpenFileMgr = null;

    /**
     * The short and long names for the editors:
     */
    private String  editorShortName, editorLongName;

    /**
     * The currently active action, as a string.
     */
    private String curEditorAction = null;

    /**
     * Helper object that keeps the toolkit a singleton
     */
    private RemoteSingleton mSingletonListener = null;

    private static final String USAGE_STRING = "Usage: EditorSet [flags] [files...]\n" +
		"\t-enc Character set encoding to use when opening all command line files\n" +
		"\t-fake Fake devices.  Do not look for installed emulators\n"+
                "\t-help Print this message and exit.\n";

    /**
     * Constructor.
     */
    public EditorsApp() {
        super ();
        initAppEnv();
        Log.initDefaults();
    }

    /**
     * Initialize the unserializeable objects of the editor session.
     */
    private void initUI() 
    {
        // Use the host OS preferred look-and-feel.
        try {
            // The look-and-feel is set before any Swing component is created so every component
            // uses it. A failure leaves the default one in place.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (UnsupportedLookAndFeelException e) {} // Ignore errors
        catch (InstantiationException e) {} // Ignore errors
        catch (ClassNotFoundException e) {} // Ignore errors
        catch (IllegalAccessException e) {} // Ignore errors

        // Stored preferences are loaded before the managers and initPrefs read user properties.
        getPreferences();

        mWindowsManager = new ApplicationWindowsManager (this, this) {
            protected void adjustActions () {
                super.adjustActions();
            }
        };
        mRecentFileMgr = new RecentFileManager(this);
        mOpenFileMgr = new OpenFileManager(this);

        AppEnvironment.getAppEnvironment().registerExitRequest(
                           new ExitRequest() {
                                public boolean applicationExit() {
                                    return doAppExit();
                                }
                           });
        initPrefs();
    }

    private void initAppEnv() 
    {
        // The static implementation and resource file must be set before any getString call below,
        // including the help-system keys.
        AppEnvironment.appEnvironmentImplementation = this;
        setResourceFileName(ED_APP_RESOURCE_FILE);
        
        // there is no other editor environment than this one.
        editorEnv = this;
        setRightClickMenuEnabled( true );
        createHelpSystem( AppEnvironment.getString( HELPSET_LOCATION_KEY ), 
                          HELP_RESOURCE,
                          AppEnvironment.getString( HELPSET_DEFAULT_ENTRY_KEY ) );

        getHelpSystem().addPropertyChangeListener( new PropertyChangeListener(){
            private ApplicationWindow helpWin;
            private ApplicationWindow getHelpWin(){
                // The help window is built on the first visibility request. It hides on close so
                // it can be shown again, and its window properties are stored with the user
                // properties.
                if( helpWin == null ){
                    helpWin = new ApplicationWindow();
                    helpWin.getFrame().
                         setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
                    helpWin.getFrame().getContentPane().add( 
                          (Component)(Object)getHelpSystem().getJHelp() );
                    helpWin.setWindowTitle( AppEnvironment.getString( 
                                                           RK_HELP_WINDOW_TITLE ) );
                    getUserProperties().addProperties( RK_HELPWINDOW_PROPERTIES, helpWin.getProperties(), true );
                }
                return helpWin;
            }
            public void propertyChange( PropertyChangeEvent event ){
                if( "deferredHelpBroker_visibility_change_request_made".equals( event.getPropertyName())){
                    getHelpWin().setWindowVisible( ((Boolean)event.getNewValue()).booleanValue());
                    getHelpWin().getFrame().toFront();
                }
            }
        });
    }

    private void initPrefs()
    {

        // A stored font is applied only if it can be found.
        String fontName = (String)getUserProperties().getValue("text-editors-font");
        if (fontName != null ) {
            Font codeFont = EditorSetPreferences.findFont(fontName);
            if (codeFont != null) {
                LookFactory.setStandardCodeFont(codeFont);
            }
        }

        // 
        // Initialize filing manager with a directory
        // 
        String startDir = (String)getUserProperties().getValue("last-directory");
        if (startDir != null) {
            getAppEnvironment().getFilingManager().setCurrentDirectory(new File(startDir));
        }

        //
        // Start gateways as indicated in the preferences...
        //
        Boolean autostart = (Boolean)getUserProperties().getValue("autostart-nwgs");
        if (autostart != null && autostart.booleanValue()) {
            Action wgAction = new EditorCommands.WapGatewayToolAction();
            // The gateway is started only when its action is currently enabled.
            if (wgAction.isEnabled()) {
                wgAction.actionPerformed(new ActionEvent(this, 
                                                            1,
                                                            "start"));
                }
        }
    }

    /**
     * starts the autostart devices, if they are checked.
     */
    private void autostartDevices () 
    {
        // A missing autostart-sdks value counts as false.
        boolean autostart = false;
        Boolean sbooleanVal = (Boolean)getUserProperties().getValue("autostart-sdks");
        if (sbooleanVal != null && sbooleanVal.booleanValue()) {
            autostart = true;
        }
        getDeployPanel().autostart (getUserProperties(), autostart);
    }

    /**
     * Returns a java.io.File object for the
     * preferences file.
     */
    private static File getPreferencesFile() {
        if (gPreferencesFile == null) {
            // The default location is the home directory plus "toolkit.prefs", or the working
            // directory when user.home is unset.
            String dirName = System.getProperty("user.home");
            if (dirName == null) {
                dirName = System.getProperty("user.dir");
            }
            String fileName = AppEnvironment.getString(PREFERENCES_FILENAME);
            if (fileName == null) {
                fileName = "toolkit.prefs";
            }
            gPreferencesFile = new File(dirName + File.separator + fileName);
        }
        return gPreferencesFile;
    }

    public static PropertySet getPreferences () {
        // Built once and shared statically; later calls return the same set.
        if (gProperties == null) {
            gProperties = new PropertySet();

            gProperties.addProperty(getTabPlacementProperty());

            gProperties.addProperty("last-directory", String.class,
                    "", true);
            gProperties.addProperty("autostart-nwgs", Boolean.class,
                    Boolean.TRUE, true);
            gProperties.addProperty("autostart-sdks", Boolean.class,
                    Boolean.FALSE, true);
            gProperties.addProperty("auto-reopen", Boolean.class,
                    Boolean.TRUE, true);
            // Four recent-file slots, keyed "0" to "3".
            PropertySet pSet = new PropertySet();
            for( int i = 0; i < 4; i++ ){
                pSet.addProperty( Integer.toString(i), String.class, "", true );
            }
            gProperties.addProperties("recent-files", pSet);
            // Defaults are registered before the stored file is loaded, so saved values override
            // them. Editor preferences are added after the load.
            getUserProperties().addProperties(gProperties);
            // Load stored properties...
            if (getPreferencesFile().exists()) {
                getUserProperties().load(getPreferencesFile(), true);
            }
            getUserProperties().addProperties(TextEditorView.getPreferences(), true);
            getUserProperties().addProperties(LinedTextEditorView.getPreferences(), true);
            getUserProperties().addProperties(ParsedContentEditor.getPreferences(), true);
            getUserProperties().addProperties(MMSEditor.getPreferences(), true);
            // Ask for some more translations...
            AppEnvironment.addResources(BUILD_DATE_RESOURCE_FILE,
                                        EditorsApp.class);
            EditorTemplate.init(getUserProperties());
        }
        return gProperties;
    }

    private void saveUserProperties ()
    {
        // Device autostart settings, the last directory and the opened-file list are copied into
        // the user properties before saving. A failed save is only logged.
        getDeployPanel().syncAutostart (getUserProperties());
        // 
        // Try to save the filing manager's directory.
        //
        File dir = getAppEnvironment().getFilingManager().getCurrentDirectory();
        if (dir != null) {
            getUserProperties().getProperty("last-directory").setValue(dir.getAbsolutePath());
        }

        mRecentFileMgr.setOpenedFilesPropertySet( getUserProperties() );

        if (! getUserProperties().save(getPreferencesFile(), "Toolkit Preferences")) {
            Log.debug("Toolkit.savePreferences: Cannot save preferences to " + getPreferencesFile());
        }
    }


    /**
     * Returns the property used to specify where the
     * editor tabs should be placed.
     */
    public static Property getTabPlacementProperty () {
        if (gTabPlacementProp == null) {
            gTabPlacementProp = new PropertySet.StandaloneProperty(TAB_PLACEMENT_PROPERTY, Integer.class, new Integer(DEFAULT_TAB_PLACEMENT), true);
        }
        return gTabPlacementProp;
    }


    /**
     * Returns the active editor tab.
     * @return the component of the active panel or null if no panel active.
     */
    public EditorsPanel getActiveComponent () {
        if ( mWindowsManager.getActiveComponent () == null ) {
        }
        return mWindowsManager.getActiveComponent ();
    }

    /**
     * Keeps track of the current active action.
     * This is used to get a hook to code actions from the emulators.
     * Keeps track of the action's name only -- so that when the
     * last action is disposed, we dont get a handle on a garbage
     * collected Action.
     */
    public void setCurEditorAction (Action ac) {
        // Only the action's name is kept, so no reference to a disposed Action is held.
        curEditorAction = null;
        if (ac != null) curEditorAction = ((String)ac.getValue (Action.NAME));
    }
    /**
     * gets the name of the current editor action.
     * @see setCurEditorAction
     */
    public String getCurEditorAction () {
        return curEditorAction;
    }

    private void positionWindow() {
        // The default position and size are used only when no stored window settings exist. The
        // registration after this keeps the window's properties in the saved preferences.
        if (getUserProperties().getPropertySet( RK_MAIN_WINDOW_PROPERTIES ) == null) {
            getMainWindow().setWindowLocation(DEFAULT_INIT_LOCATION);
            getMainWindow().setWindowSize( DEFAULT_INIT_SIZE);
        }
        getUserProperties().addProperties( RK_MAIN_WINDOW_PROPERTIES, getMainWindow().getProperties(), true );        
    }
    
    /**
     * Returns the editor panels manager
     */
    public ApplicationWindowsManager getWindowsManager () {
        return mWindowsManager;
    }

    /**
     * Return a DeviceSystem for the editors.
     * Some of the editors need this.
     * (Really, getDeployManager can now be used for some of these methods.)
     */
    public DeviceSystem getDeviceSystem () {
        return getDeployPanel ();
    }

    /**
     * Returns the devices deployment panel.
     */
    private synchronized DeployPanel getDeployPanel() {
        // The deploy panel is created lazily. Its window properties are registered only on this
        // path, not for the fake panel.
        if (mDeployPanel == null) {
            mDeployPanel = DeployPanel.getInstance ();
            getUserProperties().addProperties( RK_DEPLOYPANEL_PROPERTIES, mDeployPanel.getProperties(), true );
        }
        return mDeployPanel;
    }

    /**
     * This sets the fake device system for the editors app environment.
     */
    public void setFakeDeviceSystem () 
    {
        if (mDeployPanel != null) {
            mDeployPanel.close (true);
        }
        mDeployPanel = DeployPanel.getFakeDeployPanel ();
    }

    /**
     * Returns the devices deployment manager.
     * This method makes sure the deployment panel is running, and
     * returns its deployment manager.
     */
    public I_DeviceDeployment getDeployManager () {
        return getDeployPanel().getDeployManager();
    }

    /**
     * Returns the application's single main window.
     */
    public ApplicationWindow getMainWindow() {
        // The main window is built once, on the first call, and stays hidden until an editor opens
        // or handleArguments shows it.
        if (mAppWindow == null) {
            mAppWindow = new ApplicationWindow();
            mAppWindow.setWindowVisible(false);
            // Closing the window asks the user instead of closing directly.
            mAppWindow.getFrame().addWindowListener(new WindowAdapter()
                                                         { public void windowClosing(WindowEvent e)
                                                         { askExit(); }}
                                                    );
            mAppWindow.setWindowTitle(AppEnvironment.getString(RK_WINDOW_TITLE));
            mAppWindow.setWindowIcon( AppEnvironment.getIcon( 
                    "application.icon"));

            BaseFrame frame = new BaseFrame();
            frame.addContent(mWindowsManager.getContentPanel());
            mAppWindow.setApplicationComponent(frame);

            getHelpSystem().addFrame( mAppWindow.getFrame() );

            // Initialize all the commands and actions.
             mCommands = getCommands();
            EditorCommands.getSaveableCommands (null, mWindowsManager, this, mCommands);
            EditorCommands.getPrintableCommands (null, mWindowsManager, mCommands);
            EditorCommands.getHtmlableCommands (null, mWindowsManager, mCommands);
            EditorCommands.getWindowsManagerCommands (mWindowsManager, mCommands);
            // The menu bar is created after the command sets are filled in, because it binds to
            // their action map.
            JMenuBar menubar = super.createMenuBar (this.getClass(), 
                                                    MENU_RESOURCE, 
                                                    mCommands.getActionMap(), 
                                                    getMenuProperties ());
            mAppWindow.setMenuBar(menubar);
            prepareMenuBarForEditMenu (menubar);
            mRecentFileMgr.subscribeMenubarForRecentFiles(menubar);
            mOpenFileMgr.subscribeMenubarForOpenFiles(menubar);

            //
            // Application status bar
            mStatusBar = new StatusBar();
            Log.addStatusWriter(mStatusBar.getStatusWriter());
            mAppWindow.setStatusComponent(mStatusBar);
            getProgressUI().addIndicator(mStatusBar.getProgressIndicator());

            new DropTarget(mAppWindow.getFrame(),
                               new FileListDropTarget() {
        		public void processDroppedFileList(List files) {
        		    ListIterator iterator = files.listIterator();
        
        		    boolean illegalDrops = false;;
        		    while (iterator.hasNext()) {
        			File file = (File)iterator.next();
        			// A file that is already open returns its editor and is not counted as a bad
        			// drop.
        			Saveable newEditor = createEditorFromFile(file, null);
        			if (newEditor == null) {
        			    illegalDrops = true;
        			}
        		    }
        
        		    // A single message covers all the dropped files that failed.
        		    if (illegalDrops) {
        			// Tell the user that some dropped files were bad.
        			ApplicationDialogs.invokePlainMessageDialog(
                                                        AppEnvironment.getString(RK_DROP_NOT_UNDERSTOOD_TITLE), 
                                                        null, 
                                                        AppEnvironment.getString(RK_DROP_NOT_UNDERSTOOD),
                                                        null);
        		    }
        		}
                    });
        }
        return mAppWindow;
    }

    /**
     * Shows the device tab.
     */
    public void showDeviceTab () {
        if (mDeviceTab != null) {
            if (! mDeviceTab.isManaged ()) {
                mDeviceTab.setManaged (true);
            }
            getWindowsManager ().setActiveComponent(mDeviceTab);
        }
    }

    /**
     * This proeprty set holds global properties for app-wide 
     * "toggle" menu items.
     */
    private PropertySet getMenuProperties() {
        // A new set wrapping the user properties is built on every call.
        PropertySet props = new PropertySet();
        props.addProperties(getUserProperties());  // Set up the properties
                                                   // used by the menu...
        return props;
    }

    /**
     * Little place holder for the tracing of exeptions.
     * Needed because we throw a lot of runtime execptions that we really
     * may want to know about -- unless someone complains.
     */
    static void printStackTrace (Throwable thr) {
        // Stack traces are printed only in verbose mode.
        if (MessageWriters.verbose) {
            thr.printStackTrace (MessageWriters.SYSERR);
        }
    }
    /**
     * Returns the commands for this app.
     */
    public EditorCommands getCommands () {
        final String[] commandNames = {
                             "New...",
                             "Open...",
                             "exit",
                             "exitAll",
                             "preferences",
                             "newXhtmlMpEditor",
                             "newMmsWizard",
                             "newWmlEditor",
                             "newDrmEditor",
                             "deployPanel",
                             "dtdManager",
                             "drmTool",
                             "wapGateway",
                             "mmediaConverter",
                             "showDocument",
                             "startBrowser",
                             "showHelp",
                             "showAbout",
                             "showWebEditors",
                             "updateManager",
                             "searchHelp"
                           };

        // The command names are used only on the first call; after that the cached commands are
        // returned.
        if (mCommands == null) {
            mCommands = EditorCommands.getCommandsByName(
                        this,
                        commandNames,
                        null);
        }

        return mCommands;
    }

    public void addRecentFile(String argPath)
    {
        // A null path is ignored.
        if(argPath != null){
            File aFile = new File(argPath);
            mRecentFileMgr.chgRecentFiles(aFile);
            mRecentFileMgr.addOpenedFile(aFile);
        }
    }

    public void setTemplate( String format, String templatePath)
    {
        EditorTemplate.setTemplate(getUserProperties(), format, null, 
                                   new File(templatePath));
    }
    
    private static void prepareMenuBarForEditMenu(JMenuBar menubar) {
	// If the menu bar, the edit menu or the builder is missing, no listener is added.
	if( menubar == null ){
	    return;
	}
	JMenu menu = (JMenu)AppEnvironment.
	  getAppEnvironment().getMenuBuilder( menubar ).
	  getMenuComponent( "edit" );

	if( menu == null ){
	    return;
	}

	MenuBuilder builder = 
	   AppEnvironment.getAppEnvironment().getMenuBuilder(menubar);

	if(builder == null){
	    return;
	}

	menu.addMenuListener(new EMSMenuListener(builder));
    }

    final String makeShortName ( EditorView ed ) {
        // Names are read from resources once and cached. A null editor yields the bare name.
        if (editorShortName == null) {
            editorShortName = AppEnvironment.getString (RK_EDITORS_SHORT_NAME);
        }
        if (ed == null) return editorShortName;
        return editorShortName + ed.getId() + ed.getFileSuffix ();
    }

    final String makeLongName (EditorView ed) {
        if (editorLongName == null) {
            editorLongName = AppEnvironment.getString (RK_EDITORS_LONG_NAME);
        }
        if (ed == null) return editorLongName;
        return editorLongName + ed.getId() + ed.getFileSuffix ();
    }

    void openFile () {
        File sourceFile = getFilingManager().doOpenFile(getMainWindow().getFrame(),
                                                 new FileFilter[] {
                                            FileFilterMIMEUtils.ALL_FOR_EDIT,
                                            FileFilterMIMEUtils.WML_SOURCE,
                                            FileFilterMIMEUtils.WMLS_SOURCE,
                                            FileFilterMIMEUtils.WBMP_IMAGE,
                                            FileFilterMIMEUtils.
                                            SERVICE_INDICATION_FILTER,
                                            FileFilterMIMEUtils.SERVICE_LOADING_FILTER,
                                            FileFilterMIMEUtils.CACHE_OP_FILTER,
                                            FileFilterMIMEUtils.MULTIPART_FILTER,
                                            FileFilterMIMEUtils.XHTML,
                                            FileFilterMIMEUtils.CSS,
                                            FileFilterMIMEUtils.MMS_MESSAGE_FILTER,
                                            FileFilterMIMEUtils.SMIL_FILTER,
                                            FileFilterMIMEUtils.DRM_FILTER,
                                            FileFilterMIMEUtils.DRM_RIGHTS_FILTER,
                                            FileFilterMIMEUtils.DD_FILTER,
                                            FileFilterMIMEUtils.WAP_IMPORTIMAGE },
                                          AppEnvironment.getString(
                                                      RK_FILE_OPEN_DIALOG_TITLE));

        if (sourceFile != null){
            // A file that is already open just has its tab activated.
            Saveable editor = getAlreadyOpenedEditor(sourceFile);
            if(editor != null){
                return;
            }
            editor = createEditorFromFile(sourceFile, null);
            if(editor != null){
                // The recent-file lists are updated only when an editor was created.
                mRecentFileMgr.chgRecentFiles(sourceFile);
                mRecentFileMgr.addOpenedFile(sourceFile);
            }
        }
    }


    private void showFileExternal (File sourceFile) {
        EditorCommands.getShowDocumentAction ().actionPerformed (
                                              new ActionEvent (this,
                                                               0,
                                                               sourceFile.getPath()));
    }

    void openFileDirectly (String sourceFileName) {
        Saveable editor = null;
        File sourceFile = new File(sourceFileName);
        if(getAlreadyOpenedEditor(sourceFile) != null){
            return;
        }
        else if(!sourceFile.exists()){
            ApplicationDialogs.invokeErrorMessageDialog(
                      getString(RK_FILE_NOT_FOUND_TITLE),
                      null,
                      getString(RK_FILE_NOT_FOUND_PROMPT) + ":" + 
                                sourceFile.getPath());
            // A file that no longer exists is also dropped from the recent-file list.
            mRecentFileMgr.removeRecentFile(sourceFile);
        }
        else{
            if (sourceFile != null) {
                editor =  createEditorFromFile(sourceFile, 
                	    UrlLibrary.getMimeType (sourceFile.getName())); 
                if(editor != null){
                    mRecentFileMgr.chgRecentFiles(sourceFile);
                    mRecentFileMgr.addOpenedFile(sourceFile);
                }
            }
        }
    }

    private EditorView getAlreadyOpenedEditor(File sourceFile){
        EditorView editor = null;
        String saveableFileName = sourceFile.getPath();
        if(!mEditorPanels.isEmpty()){
            Iterator listIterator = mEditorPanels.iterator();
            while(listIterator.hasNext()){
                EditorViewTabbedView evTabbedView = 
                                      (EditorViewTabbedView) listIterator.next();
                // Tabs are matched on the path string as given, ignoring case. No other
                // normalisation is done. A match also brings that tab to the front, so callers
                // that get a non-null result need do nothing more.
                if(evTabbedView.getFileTitle().equalsIgnoreCase(
                       saveableFileName) ) {
                    mWindowsManager.setActiveComponent(evTabbedView);
                    editor = (EditorView)evTabbedView.getViewComponent();
                    return editor;
                }
            }
        }
        return editor;
    }

    /**
     * Creates a new tab for the given file.
     * @param fileName the data file to be opened, or null.
     * @param dataType one of the MIME types.
     */
    public Saveable createEditor (String fileName, String dataType) {
        File partialFile = (fileName == null ? null : new File(fileName));
        return createNewEditor3 (partialFile, (IOInputFlavor)null, dataType);
    }
    /**
     * Version of create editor which adds an encoding type.
     * This is used for opening files in a given encoding (used by main()).
     * @param fileName the data file to be opened in this viewer.
     * @param dataType one of the MIME types
     * @param enc the encoding to open the file in.
     */
    public Saveable createEditor (String fileName, String dataType, String enc) {
        File partialFile = (fileName == null ? null : new File(fileName));
        IOInputFlavor input = new IOInputFlavor (enc);
        return createNewEditor3 (partialFile, input, dataType);
    }

    /**
     * Creates a new EditorView component and puts it into a new tab.
     * Note - this version keeps the datatype generic, while most of the 
     * others force it to be a string.  
     *
     * @return The editor view to use or null if cannot identify it.
     */
    public EditorView createEditor (EditorView editor, File content) 
    {
        return createEditorInternal (editor, content, null, null);
    }

    /**
     * Creates a new tab pre-loaded with a new file of a given type.
     * @param format null or a mime type.
     * @param template a template file, or null.
     */
    public Saveable createEditorWithTemplate (String format, String template ) {
        EditorView editor = null;
        // The template decides the editor type, and format is used only when there is no template.
        if ( template != null) {
            //  Hook up the editor appropriate to the template.
            editor = EditorFactory.getEditorForFile ( template, getDeviceSystem() );
        } else if (format != null) {
            editor = EditorFactory.getEditor (format, getDeviceSystem());
        }
        if (editor == null) {
            ApplicationDialogs.invokeErrorMessageDialog(
                              getString(RK_FILE_TYPE_UNKNOWN_TITLE),
                              null,
                              getString(RK_FILE_TYPE_UNKNOWN_PROMPT));
            return null;
        }
        
        return createEditorInternal (editor, null, null, template);
    }

    /**
     * Creates a new tab pre-loaded with data.
     * @param dataType one of the MIME types.
     * @param data the data to be loaded into the viewer.
     */
    public Saveable createEditorWithContent (String dataType, String data) {
        // Null data loads as empty content.
        String okData = (data == null ? "" : data);
        StringReader reader = new StringReader (okData);
        IOInputFlavor input = new IOInputFlavor (reader);
        return createNewEditor3 (null, input, dataType);
    }

    private EditorView createEditorFromFile(File file, String mimetype) {
        return createNewEditor3 (file, (IOInputFlavor)null, mimetype);
     } 

    private EditorView createEditorFromStream(File file, InputStream istream, 
                                          String encoding, String mimetype) {
        IOInputFlavor input = new IOInputFlavor (istream, encoding);
        return createNewEditor3 (file, input, mimetype);
    } 
    /**
     * This is the version that hopefully wraps up all the rest.
     * @param file the file to be read in, or null.
     * @param input the input which may be a stream or a reader.
     * @param dataType the data type.
     */
    private EditorView createNewEditor3 (File file, IOInputFlavor input,
                                            String dataType) {
        EditorView editor = null;
            
        //
        // Special handling for HTTP proxy dump files.
        //
        if ((dataType != null && dataType.equals(
                  "application/vnd.nokia.http-response")) 
            || 
             (file != null && file.getName().endsWith(
                  ".http"))) {

            // Do Http proxy dump file adjustments.  This involves reading the 
            // file to check for HTTP headers, creating a new temp file, etc.
            HttpFileProxy httpFile = null;
            // HTTP dump files are swapped for a temporary file and the content type read from
            // them, so every later step works on that temp file and type. A read error is only
            // reported on the status line and gives null.
            try {
                httpFile = HttpFileProxy.load(file.getAbsolutePath());
            } catch (IOException e) {
                Log.status(e.getMessage());
                return(null);
            }
            file = httpFile.getTempFile();
            dataType = httpFile.getContentType();
            Log.debug("Loaded Http file.  " + 
                    "New file= " + file + "mimeType=" + dataType);
        }

        // Check to see if the file is already open -- if appropriate...
        if (file != null) {
            // This check runs before the editor factory so opening a file twice activates its
            // existing tab instead of creating a second one. Note that in that case the caller
            // receives the existing editor, not a new one.
            editor = getAlreadyOpenedEditor(file);
            if (editor != null) return editor;  // Found a running editor;
        }

        //
        // Obtain the right editor for each a given content-type or file name.
        //
        if (dataType != null) {
            // An explicit data type takes precedence. The file-name lookup is only a fallback, and
            // it is done on the lower-cased name.
            editor = EditorFactory.getEditor(dataType, getDeviceSystem());
        }

        if (editor == null && file != null) {
            editor = EditorFactory.getEditorForFile(file.getName().toLowerCase(), 
		getDeviceSystem());
        }

        // With no matching editor, a file is handed to the external document viewer, but null is
        // still returned. Callers therefore count this as a failure (the drop handler, for
        // example, reports it as a bad drop).
        if (editor == null) {
            // Well... maybe there is another app that can handle it...
            if (file != null) {
                showFileExternal (file);
            } else {
                // Otherwise there is an error...
                ApplicationDialogs.invokeErrorMessageDialog(
                          getString(RK_FILE_TYPE_UNKNOWN_TITLE),
                          null,
                          getString(RK_FILE_TYPE_UNKNOWN_PROMPT));
            }
            return null;
        }

        return createEditorInternal (editor, file, input, null);
    }


    private EditorView createEditorInternal (EditorView editor, File file,
                                             IOInputFlavor input, String template) 
    {
        String tabLabel = null,
               tabTitle = null;
        // Only a reader, stream or encoding-only input carries an encoding. A null value means the
        // editor's own default.
        String charsetName = (input == null ? null : input.encoding);

Log.entering (this, "createEditorInternal");

        editor.setCharEncoding(charsetName);
        if (file != null) {
            //
            // This is a file reference...
            // Access the file here.
            //
            editor.setSourceFile(file);
            try {
                editor.load();
            } catch (IOException exc) {
                Log.error("Can't read the content of \"" + file + "\":\n" +
                          exc.getMessage());
                return null;
            }

            File srcFile = editor.getSourceFile();

            if (srcFile != null) {
                tabLabel = srcFile.getName();
                tabTitle = srcFile.getPath();
            }
        } else if (input != null && (input.reader != null || input.istream != null)) {
            // This is content from some source.
            // So just read in the requested contents.
            try {
                // When an input has both a reader and a stream, the reader wins.
                if (input.reader != null) {
                    editor.load(input.reader);
                } else if (input.istream != null) {
                    editor.load (input.istream, input.encoding);
                }
            } catch (IOException exc) {
                Log.error("createNewEditor: Can't read content:\n" +
                          exc.getMessage());
                return null;
            }
        }

        //
        // Mark the name of the current editor action.
        //
        editor.setActionName(getCurEditorAction());

        // New content is made only when there is neither a file nor an input object. makeNew
        // returning false aborts creation, and no tab is added.
        if (file == null && input == null) {
            // Or... this is a brand new file ...
            // try to read the template...
            if (template != null) {
                editor.setTemplate(template);
            }
            if (!editor.makeNew()) {
                return null;
            }
        }

        editor.setEnvironment(this);
        
        
        // Labels taken from the loaded source file win. Otherwise a generated name is used, such
        // as short name S, id 3 and suffix .wml giving "S3.wml".
        if (tabLabel == null) {
            tabLabel = makeShortName (editor);
        }
        if (tabTitle == null) {
            tabTitle = makeLongName (editor);
        }
        final EditorViewTabbedView editorPanel =
                         new EditorViewTabbedView(this, editor, tabLabel, tabTitle);
        // The panel goes into mEditorPanels before the windows manager sees it, because
        // suggestIndexFor returns -1 for any panel not in this list.
        mEditorPanels.add(editorPanel);
        getMainWindow().setWindowVisible(true);
        mWindowsManager.addPanel(editorPanel);

        mOpenFileMgr.chgOpenFiles(null, tabTitle, false);
        
        // Ensure that the component can accept input
        javax.swing.SwingUtilities.invokeLater(new Runnable() { 
            // The focus request is queued on the event thread so it runs after the panel insertion
            // above has been processed.
            public void run() {
                ((EditorsPanel)editorPanel).getViewComponent().requestFocus();
            }
        });
        
        return editor;
 
    }


    /**
     * Manages exiting process for the application.
     */
    final void askExit() {
        Action act = new AbstractAction( ApplicationDialogs.getCancelLabel() ){
            public void actionPerformed( ActionEvent e ){
                // The dialog is closed only if a DisposeAction value has been placed on this
                // action.
                Action disp = (Action)getValue( "DisposeAction" );
                if( disp != null ){
                    disp.actionPerformed( null );
                }
            }
            
        };
        Action killDevices = new AbstractAction( 
            AppEnvironment.getString(RK_EXIT_ALL_LABEL) ){
            public void actionPerformed( ActionEvent e ){
                // The device shutdown is registered before the exit request so it runs as part of
                // that exit.
                setKillDevices();
                requestExitApplication();
            }
        };
        
        Action[] actions = new Action[]{act,killDevices};
        ApplicationDialogs.invokePlainMessageDialog(
                AppEnvironment.getString(RK_EXIT_DIALOG_TITLE), 
                null, 
                AppEnvironment.getString(RK_EXIT_DIALOG_LABEL), 
                actions );
    }

    /**
     * Hooked onto the AppEnvironment exits list to handle the attempt
     * of the user to exit.
     */
    boolean doAppExit() {
        // See if there are known dirty files that need to be saved...
        gAmExiting = true;
        // An exception while closing still lets the exit go ahead: preferences are saved and true
        // is returned, with any panels not yet closed left as they are.
        try {
            // This loop ends only because setManaged(false) on an EditorViewTabbedView removes
            // that panel from mEditorPanels. A panel whose setManaged(false) leaves it in the list
            // would make this loop spin forever. Panels are closed newest first, taking the last
            // element each time.
            while (mEditorPanels.size() > 0) {
                EditorsPanel editor = (EditorsPanel)mEditorPanels.lastElement();
                if (! editor.isReadyToClose()) {
                    // User must have canceled out of closing it...
                    gAmExiting = false;
                    return false;
                }
                editor.setManaged(false);
            }
        } catch (Exception e) {
            // If this throws, it is probably a bug in close();
            // but we cant do anything about it, (except maybe log it
            // somewhere that the user will find it.
            printStackTrace (e);
            Log.error("An error occured trying to save open files.\n" +
                          "(" + e.toString () + ")");
        }

        saveUserProperties ();
        
        return true;
    }
    
    public void setKillDevices(){
        // Each call registers another exit request.
        registerExitRequest(
                  new ExitRequest(){
                      public boolean applicationExit(){
                          return doDeviceExit();
                      }
                  });
    }
    
    private boolean doDeviceExit(){
        // Devices are closed with the true flag during exit.
        if( getDeviceSystem() != null ){
            getDeviceSystem().close( true );
        }
        return true;
    }

    /**
     * Suggests the tab index for the given panel: one past the tab of the
     * nearest earlier panel that has a tab.
     * Returns -1 if the panel is not managed or no such tab exists.
     */
    public int suggestIndexFor (final EditorsPanel panel) {
        // The panels list is kept in creation order. Walk back from the panel just before this one
        // to the nearest one that has a tab, and place this panel right after it. For example,
        // with panels A, B, C where A is at tab 2 and B has no tab (-1), C gets index 3. The first
        // panel, or any panel not in the list, gets -1.
        int idx = mEditorPanels.indexOf (panel);
        if (idx >= 0) {
            // We are managed.
            EditorsPanel cp;
            // we have an address
            int size = idx - 1;
            int possible;
            // walk down the list to find a panel with an address
            for (int i = size; i >=0; i--) {
                cp = (EditorsPanel)mEditorPanels.get(i);
                possible = mWindowsManager.getTabIndex(cp);
                if (possible >= 0) {
                    return ++possible;
                }
            }
        }
        return -1;
    }

    /**
     * Process passed in arguments
     */
    public void handleArguments (String args[]) {
        boolean openedSomething = false;

        // Loop through arguments
        String enc = null;
        String reldir = null;
Log.debug("Handling " + args.length + " arguments..");

        // Get the current device system -- that way any command line
        // instructions that enable a fake system will do so before
        // anything else has a chance to lock in the current device system.
        getDeviceSystem ();

        for (int i = 0; i < args.length; i++)
        {
            String arg = args[i];
Log.debug (".." + i + ": " + arg);
            // Get switch arguments
            if (arg.equalsIgnoreCase("-help")) {
                System.out.println(AppEnvironment.getString(RK_EDITORS_USAGE));
                // -help ends the process with status 1 right away.
                System.exit(1);
            } else if (arg.equalsIgnoreCase("-enc")) {
                i++;
                // A missing value after -enc prints usage and returns at once. The remaining
                // arguments, the reopening of files and the autostarting of devices are all
                // skipped.
                if (i >= args.length) {
                    System.out.println(AppEnvironment.getString(RK_EDITORS_USAGE));
                    return;
                }
		try {
		    // The canonical charset name is kept and applies to every file argument that follows.
		    // An invalid name is ignored, and any earlier encoding stays in effect.
		    Charset utfChars = Charset.forName (args[i]);
		    enc = utfChars.name();
		    Log.status("Setting encoding to be " +  enc + "(" + args[i] + ")");
		} catch (IllegalCharsetNameException bad) {
		    Log.error("Illegal character set " + args[i] + ".  Ignored.");
		} catch (UnsupportedCharsetException notSupp) {
		    Log.error("Unsupported character set " + args[i] + ".  Ignored.");
		}
                
            } else if (arg.equalsIgnoreCase("-fake")) {
		Log.status ("Using fake Devices");
                // This closes any deploy panel created at the top of this method and replaces it
                // with the fake one.
                setFakeDeviceSystem();
            } else if (arg.equalsIgnoreCase("-reldir")) {
                i++;
                if (i >= args.length) {
                    System.out.println(AppEnvironment.getString(RK_EDITORS_USAGE));
                    return;
                }
                reldir = args[i];
                Log.debug("Starting directory: " + reldir);
            } else if (arg.startsWith("-")) {
                Log.error("Unknown argument: " + arg);
                // Ignore unknown arguments.
            } else {
                // Interpret as file (may have encoding modifiers set above
		//   or starting directory set above).
                if (openArgFile(arg, enc, reldir, false)) {
                    openedSomething = true;
                }
            }
        }


        // Reopen previously opened files.
        String[] argList = mRecentFileMgr.getOpenedFilesFromPropertySet(
                             getUserProperties(), true );
        // Reopened files are opened quietly, with no missing-file dialog. Any that fail to open
        // are dropped from the recent-file list.
        Boolean autonextstart = (Boolean)getUserProperties().getValue("auto-reopen");
        if ( autonextstart!=null && autonextstart.booleanValue()) {
           for (int i = 0; i < argList.length; i++) {
                   // Interpret as file...
                   if (openArgFile(argList[i], null, null, true)) {
                       openedSomething = true;
                   } else if (getAlreadyOpenedEditor(new File(argList[i])) == null) {
                        mRecentFileMgr.removeRecentFile(new File(argList[i]));
                   }
            }
        }


        // Opening any editor already shows the main window, so it only has to be shown here when
        // nothing was opened.
        if (! openedSomething) {
            // If nothing was being handled (either on the cmd line or from
            // session stored files...)
            // set the main window visible.
            getMainWindow().setWindowVisible(true);
        }

        //
        // Turn on any other devices that have autostart...
        autostartDevices ();
    }

    /**
     * Opens the given argument as a file.
     */
    public boolean openArgFile (String arg, String enc,  
                                String reldir, boolean reopeningFile) {
        File file = null;

System.out.println ("Trying to open \"" + arg + "\" in dir " + reldir);

        // Interpret as file...
        String mimeType = UrlLibrary.getMimeType(arg);
        // The MIME type is taken from the argument as typed, before any reldir resolution.
        file = new File(arg);

        // Check if it is already open
        if (getAlreadyOpenedEditor(file) != null){
            return false;
        }

        // reldir is only tried when the path as given does not exist.
        if (! file.exists()) {
            // Try to get a relative version of the file.
            if (reldir != null) {
                File tryfile = new File(reldir + File.separator + arg);
                if (tryfile.exists()) {
                    file = tryfile;
                }
            }

            // If still non-existant...
            if (! file.exists()) {
                // Only report missing files given on the command line.
                if (!reopeningFile) {
                    ApplicationDialogs.invokeErrorMessageDialog(
                              getString(RK_NONEXISTANT_FILE_TITLE),
                                      null,
                                      getString(RK_NONEXISTANT_FILE_PROMPT) +
                                  file.getAbsolutePath());
                }
                return false;
            }
        }

        Log.status("Reading " + arg + "...");
        if (getAlreadyOpenedEditor(file.getAbsoluteFile()) != null) {
            return false;
        }
        EditorView editor = (EditorView)createEditor(file.getAbsolutePath(),
                                   mimeType, enc);
        if (editor == null) { 
            return false;   // failed to create
        }
        // After loading, the file is marked clean so a freshly opened file does not prompt for
        // saving.
        editor.setSourceFile(file.getAbsoluteFile());
        editor.setDirty(false);
        addRecentFile(file.getAbsolutePath());
        return true;
    }

    private boolean breakUpArgs (String nameOnly) {
        StringTokenizer toks = new StringTokenizer (nameOnly);
        if (toks.countTokens() <= 1) return false;
        String[] newargs = new String[toks.countTokens ()];
        int i = 0;
        while (toks.hasMoreTokens()) {
            newargs[i] = toks.nextToken();
            i++;
        }
        handleArguments(newargs);
        return true;
    }

    private void initialScreen () 
    {
        // mCommands must already be set by getMainWindow before this runs.
        mDeviceTab = WelcomeTab.getWelcomeTab
              (getUserProperties(), mCommands, getDeployPanel());
        prepareMenuBarForEditMenu (mDeviceTab.getJMenuBar());
        mDeviceTab.setPoppedOff (false);
        getWindowsManager().addPanel (mDeviceTab);
    }      

    private void privateMain(String[] args) {
        // The singleton check comes first, so a second launch hands its arguments to the running
        // instance and exits before building any UI.
        checkInstance(args);
        showSplashScreen(100000);
        // initUI creates mWindowsManager, which getMainWindow needs. positionWindow builds the
        // main window and sets mCommands, which initialScreen passes to the welcome tab.
        initUI();
        positionWindow();
        handleArguments(args);
        initialScreen();
        closeSplashScreen();
    }                                   

    /**
     * Main method.
     */
    public static void main(String[] args) {
        EditorsApp toolkit = new EditorsApp();
        toolkit.privateMain(args);
    }                                         

    private void checkInstance(String[] args){
        // If the RMI singleton cannot be created, this instance runs on its own without attaching
        // to another.
        if(mSingletonListener == null ){
            try{
                mSingletonListener = new RemoteSingleton  (this,
                     EditorsApp.class, this);
            }catch(java.rmi.RemoteException remExc){
                Log.debug ("Can't instantiate singleton (" + 
                                            remExc.getMessage() + 
                                            ") continuing without it");
                return;
            }
        }
        // If another running instance accepted the arguments, this process exits with status 0.
        if (mSingletonListener.useOtherInstance(args)){
            Log.debug("Using other instance");
            System.exit(0);
            return;
        }
    }

    /**
     * This inner class is an aggregated form of InputStream, Reader, or encoding.
     */
    private static class IOInputFlavor {
        /**
         * Exactly one of reader or istream is set, or neither when only an encoding is given.
         */
        public java.io.Reader          reader    = null;
        public java.io.InputStream     istream   = null;
        public String                  encoding  = null;
        public IOInputFlavor (java.io.Reader read) {
            reader = read;
        }
        public IOInputFlavor (java.io.InputStream s, String enc) {
            istream  = s;
            encoding = enc;
        }
        public IOInputFlavor (String enc) {
            encoding = enc;
        }
    }



    /**
     * Tabbed view that wraps a single editor view of the editor set.
     */
    static class EditorViewTabbedView extends TabbedView {

        /**
         * The editor this class is embedding.
         * Some of the TabbedView's capabilities are simply defered to this
         * component.
         */
        private EditorView mEditor = null;

        private PropertyChangeListener mFileNameListener = null;

        private JMenuBar mMenuBar = null;

        private EditorCommands mCommands = null;
        String tbLongTitle;
        final EditorsApp editorsApp;

        public EditorViewTabbedView (EditorsApp editorsApp, EditorView panel, String shortTitle, String longTitle) {
            super ();
            this.editorsApp = editorsApp;
            mMenuBar = null;
            mCommands = null;
            mEditor = panel;

            //
            // Note - we could interrogate the mEditor for a source file name
            // as a default title.  But instead we are going to re-set it
            // here as we create the base class TabbedView with specific
            // titles when we insert this as an editor into the main application set.
            //
            // To that end, we listen for a title change.
            mFileNameListener = new PropertyChangeListener () {
                    public void propertyChange (PropertyChangeEvent evt)
                    {
                        final String evtname = evt.getPropertyName ();
                        // Only source-file changes are handled. If the new file is null, the tab
                        // returns to the generated names.
                        if (! "source-file".equals (evtname)) return;
                        EditorView src = (EditorView)evt.getSource ();
                        // Source file name has changed....
                        boolean resetToDefaultName = true;
                        try {
                            File srcFile = src.getSourceFile ();
                            if (srcFile != null) {
                                String shortName = srcFile.getName ();
                                // The old long title is captured before tbLongTitle is
                                // overwritten, so the open-files manager can replace the old entry
                                // with the new one.
                                String oldName = tbLongTitle;
                                // Names longer than 15 characters are cut to 13 plus "...". For
                                // example, "verylongfilename.wml" (20 characters) becomes
                                // "verylongfilen...". A name of exactly 15 characters is kept as
                                // is.
                                if (shortName.length() > 15) {
                                    shortName = shortName.substring(0, 13) +"...";
                                }
                                setTabLabel (shortName);
                                tbLongTitle = srcFile.getPath();
                                setViewTitle (tbLongTitle);

                                // Update RecentFiles
                                editorsApp.mOpenFileMgr.chgOpenFiles(oldName,
                                                                     tbLongTitle,
                                                                     false);
                                editorsApp.mRecentFileMgr.addOpenedFile(srcFile);
                                resetToDefaultName = false;
                            }
                        } catch (NullPointerException exc) {
                            EditorsApp.printStackTrace (exc);
                        }
                        if (resetToDefaultName) {
                            // revert to default value...
                            setTabLabel (editorsApp.makeShortName(src));
                            setViewTitle (editorsApp.makeLongName(src));
                        }
                    }
                };  // end of PropertyChangeListener
            tbLongTitle = longTitle;
            mEditor.addPropertyChangeListener (mFileNameListener);
            setTabLabel (shortTitle);
            // When the long title is only the generated default name, a single blank is shown
            // instead of repeating that name as the view title. setPoppedOff restores the real
            // title when the view has its own window.
            if (editorsApp.makeLongName(mEditor).equals (longTitle)) {
                setViewTitle (" ");
            } else {
                setViewTitle (longTitle);
            }

            // Associate the help ID
            editorsApp.getHelpSystem().
                setHelpIDResource(mEditor, RK_EDITORS_FRAME_HELP_KEY);
        }

        public String getToolTip() {
            return tbLongTitle;
        }

        private EditorCommands getCommands() {
            // This builds a smaller per-editor command set. Print commands are added only for
            // editors that are AppPrintable.
            if (mCommands == null) {
                String commandNames[] =
                   {
                        "New...",
                        "Open...",
                        "exit",
                        "preferences",
                        "dtdManager",
                        "updateManager",
                        "showDocument",
                        "startBrowser",
                        "showHelp",
                        "showAbout",
                        "showWebEditors",
                        "searchHelp"
                   };

                mCommands = EditorCommands.getCommandsByName(
                            editorsApp,
                            commandNames,
                            null);
                // Obtains generic editor view commands
                EditorCommands.getSaveableCommands(mEditor, null, editorsApp, mCommands);

                // Obtains Print and Page Setup commands if this is printable
                AppPrintable appPrintable = null;
                if (mEditor instanceof AppPrintable) {
                    appPrintable = (AppPrintable)mEditor;
                    EditorCommands.getPrintableCommands(appPrintable, null, mCommands);
                } 
                
                // Get other commands through the edit pane
                EditorCommands.getHtmlableCommands(mEditor.getEditorPane(), null, mCommands);
                EditorCommands.getWindowCommands( this, mCommands );
            }
            return mCommands;
        }

        public JMenuBar getJMenuBar() {
            // The menu bar is built lazily and subscribed to the recent-file and open-file lists.
            // cleanUpFrame undoes both.
            if (mMenuBar == null) {
                EditorCommands cmds = getCommands();
            
                mMenuBar = editorsApp.createMenuBar(editorsApp.getClass(),
                                            "resources/Editor.menu",
                                            cmds.getActionMap(),
                                            editorsApp.getMenuProperties() );
                editorsApp.mRecentFileMgr.subscribeMenubarForRecentFiles(mMenuBar);
            	editorsApp.mOpenFileMgr.subscribeMenubarForOpenFiles(mMenuBar);
            	prepareMenuBarForEditMenu(mMenuBar);
            }


            return mMenuBar;
        }

        public JComponent getViewComponent() {
            return mEditor;
        }

        private void cleanUpFrame() 
        {
            // With no menu bar built there was nothing subscribed. This early return also skips
            // removing the help frame.
            if (mMenuBar == null) return;
            editorsApp.mRecentFileMgr.unsubscribeMenubarForRecentFiles(mMenuBar);
                editorsApp.mOpenFileMgr.unsubscribeMenubarForOpenFiles(mMenuBar);
                // Commands and the menu bar are dropped so the next getJMenuBar call builds fresh
                // ones and subscribes them again.
                mCommands.dispose();
                mCommands = null;
                mMenuBar = null;
            editorsApp.getHelpSystem().
                removeFrame((JFrame)SwingUtilities.getRoot( mEditor ) );
        }

        /**
         * When unmanaged, closes the editor and removes it from the
         * open file lists.
         */
        public void setManaged(boolean flag) {
            // Repeated calls with the same state do nothing.
            if (flag != isManaged()) {
                if (!flag) {
                    // The source file is read before doClose so it is still known when the
                    // recent-file lists are updated afterwards.
                    File srcFile = mEditor.getSourceFile();
                    mEditor.doClose(); // cleans up the editor
                    // While exiting, the file stays in the opened-file list so it can be reopened
                    // at the next start.
                    if (srcFile != null && !EditorsApp.gAmExiting){
                        editorsApp.mRecentFileMgr.removeOpenedFileList(srcFile);
                    }
                    // Only a popped-off view has its own menu bar and help frame to release.
                    if (isPoppedOff()) cleanUpFrame ();
                    // Dont forget to write the new title...
                    editorsApp.mOpenFileMgr.chgOpenFiles(tbLongTitle, tbLongTitle, true);
	            // Removing this panel from mEditorPanels is what ends the close-all loop in
	            // doAppExit. It also stops getAlreadyOpenedEditor and suggestIndexFor from seeing
	            // a closed tab.
	            editorsApp.mEditorPanels.remove (this);
                }
                super.setManaged(flag);
            }  // else nop.  We're where we want to be...
        }

        /**
         * Asks the editor if it needs saving and then performs that save.
         */
        public boolean isReadyToClose() {
            if (mEditor.isDirty()) {
                File srcFile = null;
                String name = "Untitled";
                srcFile = mEditor.getSourceFile();
                if (srcFile != null) {
                    name = srcFile.getName();
                } else {
                    name = editorsApp.makeShortName(mEditor);
                }
                int val = JOptionPane.showConfirmDialog (mEditor,
                                  AppEnvironment.getString(RK_DO_CLOSE_DIALOG_PROMPT) + " (" + name +")",
                                                                AppEnvironment.getString(RK_DO_CLOSE_DIALOG_TITLE),
                                                              JOptionPane.YES_NO_CANCEL_OPTION);
                switch (val) {
                    // In JOptionPane, OK_OPTION and YES_OPTION share the value 0, so this case is
                    // the Yes button of the YES_NO_CANCEL dialog.
                    case JOptionPane.OK_OPTION:
                        // A failed or cancelled save returns false, so the editor is not closed
                        // and an application exit is aborted.
                        if (editorsApp.getFilingManager().doSaveFile(mEditor,
                                                      FileFilterMIMEUtils.
                                              getFileFilter (mEditor.getContentType()), 
                                              null)) {
                            //the file may have been renamed
                            srcFile = mEditor.getSourceFile();
                            // The source file is read again because saving may have given the
                            // editor a new file.
                            editorsApp.mRecentFileMgr.chgRecentFiles( srcFile );
                            editorsApp.mRecentFileMgr.addOpenedFile( srcFile );
                            return true;
                        }
                        return false;
                    case JOptionPane.NO_OPTION:
                        // Close without saving
                        break;
                    // Cancel and closing the dialog without choosing (CLOSED_OPTION) both land
                    // here and keep the editor open.
                    default:
                        return false;
                }
            }
            return true;
        }

        /**
         * Need to hook in the help registry to the pop off.
         * Also redisplay the title in both popped off and inside states.
         */
        public void setPoppedOff(boolean flag) {
            // A popped-off view shows its full path as the title.
            if (flag == true) {
                setViewTitle (tbLongTitle);
                // The base class pops the view off before the help system registers the frame, so
                // getRoot finds the new window rather than the main one.
                super.setPoppedOff (flag);
                editorsApp.getHelpSystem().
                    addFrame((JFrame)SwingUtilities.getRoot(mEditor));
            } else {

                // Cleanup runs before the base class docks the view back, so the help frame
                // removed is still the popped-off window.
                cleanUpFrame ();
                if (editorsApp.makeLongName(mEditor).equals( getViewTitle() ) ) {
                    setViewTitle(" ");
                }                
                super.setPoppedOff (flag);
            }
        }

        /**
         * Returns the file title -- named thus because long titles are now different ...
         */
        public String getFileTitle() {
            return tbLongTitle;  
        }

        public Action getAction (String act) {
            return getCommands().getAction (act);
        }

    }  // end of inner class EditorViewTabbedView
}
