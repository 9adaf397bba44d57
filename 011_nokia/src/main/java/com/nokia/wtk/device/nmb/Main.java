/*
 * Starts the browser device emulator. main reads the arguments to choose between standalone mode
 * and a connected mode with a port, and in standalone mode it loads the saved preferences profile.
 * It then runs start on the Swing event thread. start builds the phone UI and frame and creates
 * the push, browser and possibly games apps through an AppManager. In standalone mode it also
 * attaches menus, an exit handler, a ProfileArchiver that writes the settings back with delayed
 * saves, and an ErrorLog that shows errors as dialogs. A single PropertySet carries the settings
 * through all of these steps.
 */
package com.nokia.wtk.device.nmb;

import com.nokia.wtk.device.app.AppSettings;
import com.nokia.wtk.device.app.NativeApp;
import com.nokia.wtk.device.games.GamesApp;
import com.nokia.wtk.device.nmb.browser.BrowserApp;
import com.nokia.wtk.device.nmb.browser.BrowserMenu;
import com.nokia.wtk.device.nmb.browser.BrowserProperties;
import com.nokia.wtk.device.push.PushApp;
import com.nokia.wtk.device.runtime.system.AppManager;
import com.nokia.wtk.device.runtime.system.AppUI;
import com.nokia.wtk.device.runtime.system.phone.PhoneAppUI;
import com.nokia.wtk.device.runtime.util.Icons;
import com.nokia.wtk.util.MessageLog;
import com.nokia.wtk.util.PropUtils;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.PropertySetListener;
import com.nokia.wtk.util.StringUtils;
import com.nokia.wtk.util.Trace;
import com.nokia.wtk.util.Utils;
import com.nokia.wtk.util.gui.GUI;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Holds only static members; the private constructor throws, so no instance is ever made.
 */
public abstract class Main implements BrowserProperties {

    /**
     * Used as the frame title, the suffix of the numbered window title, the profile file comment
     * and the error dialog title.
     */
    static final String TITLE = "Nokia Mobile Browser 4.0";

    static final String COPYRIGHT = "Copyright © 2001-2003 Nokia Corporation";

    /**
     * Boolean system property; when it is true, start adds a BrowserMenu updater to the browser
     * app.
     */
    static final String ONSCREEN_MENU_SYSPROP = "nmb.on-screen.menu";

    static final String DEVICE_PORT_SYSPROP = "nokia.device.port";
    static final String DEVICE_DIR_SYSPROP = "nokia.device.dir";
    /**
     * When this system property is true, isStandalone returns true whatever the arguments are.
     */
    static final String DEVICE_STANDALONE_SYSPROP = "nokia.device.standalone";
    private static final String FRAME_ICON = "simapp";
    private static final String USER_PROFILE = "nmb.prefs";
    private static final String USER_PROFILE_COMMENT = TITLE + " profile";
    /**
     * Settings key whose integer value, once positive, is shown in the window title. main removes
     * it and marks it non-archivable, so a saved value is not carried into a new run.
     */
    private static final String INSTANCE_ID_PROP = "nokia.device.instance-id";
    private static final String WINDOW_TITLE_PROP =
			"nokia.device.window.title";
    /**
     * Cache filled on the first call to getDeviceDir.
     */
    private static String deviceDir = null;

    static {
	// Loads the native library when the class initializes, before main runs.
	NativeApp.loadLibrary();
    }

    private Main() {
	throw new InternalError("Main");
    }


    /**
     * Resolves lazily: the device-dir system property, or else the working directory, with a debug
     * note. The result is cached, so later property changes are not seen. The check is not
     * synchronized.
     */
    static String getDeviceDir(){
	if(deviceDir == null){
	    String dir = System.getProperty(DEVICE_DIR_SYSPROP, null);
	    if(dir == null){
		Trace.Debug.println("Hmm.. " +
				    DEVICE_DIR_SYSPROP +
				    " property is missing");
		dir = System.getProperty("user.dir", null);
	    }
	    deviceDir = dir;
	}
	return deviceDir;
    }

    /**
     * Example: a count of 3 gives "(3) " followed by TITLE.
     */
    private static void setTitle(PropertySet settings, int openWindowCount) {
	settings.setValue(WINDOW_TITLE_PROP,
			  "(" + openWindowCount + ") " + TITLE);
    }

    /**
     * Runs on the event dispatch thread because main queues it with invokeLater. Any exception
     * thrown here ends the process with status 1 in main's runnable.
     */
    private static void start(final PropertySet settings,
			      final File profile,
			      boolean standalone,
			      int port,
			      String url) throws Exception {

	// A look-and-feel failure is only traced, and startup carries on with the default.
	try {
	    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	} catch (Throwable e) {
	    Trace.printStackTrace(e);
	}

	AppUI appUI = new PhoneAppUI(new Skin());
	JFrame frame = appUI.getFrame();
	// mainClass is filled lazily here and then reused as the class the frame icon is loaded
	// relative to.
	ImageIcon icon = Icons.loadIcon(
			   (mainClass == null ? (mainClass =
				classForName("com.nokia.wtk.device.nmb.Main"))
			    : mainClass), FRAME_ICON);
	if (icon != null) {
	    frame.setIconImage(icon.getImage());
	}
	frame.setTitle(TITLE);
	frame.addWindowListener(new SkinFocus(appUI.getUIComponent()));

	AppManager manager = new AppManager(settings, appUI);
	// The window title is derived from the instance count, so it is kept out of the saved profile.
	settings.setArchiveable(WINDOW_TITLE_PROP, false);

	manager.createApp(PushApp.Factory.getInstance());
	manager.createApp(new BrowserApp.Factory(manager, port));

	maybeHaveSomeFun(manager);

	// Brings the browser to the front after the optional games app may have been created after it.
	manager.getBrowserApp().toFront();

	BrowserApp browserApp = (BrowserApp) manager.getBrowserApp();
        // Keeps a history of the current connection address in a property set under the
        // custom-history prefix.
        PropertySet previousAddresses =
	    settings.createPropertySet("nokia.device.connection.custom.history.");
        new PropUtils.PropertyHistory(
	    settings.getPropertySet("nokia.device.connection.current."),
			    "address", previousAddresses);

	if(Utils.getSystemProperty(ONSCREEN_MENU_SYSPROP, false)){
	    browserApp.addMenuUpdater(new BrowserMenu(browserApp));
	}

	// Menus, exit handling, profile saving and error dialogs are only set up in standalone mode.
	if (standalone) {
	    ProfileArchiver archiver = new ProfileArchiver(settings, profile);

	    Menu menu = new Menu(manager, archiver);

	    browserApp.setHelp(menu.getHelp());
	    appUI.getUIComponent().addMouseListener(menu.getPopupMenuHandler());

	    frame.addWindowListener(new ExitListener());
	    frame.setJMenuBar(menu.getMenuBar());
	    frame.pack();
	    frame.setVisible(true);

	    // Registering the archiver and then calling propertySetChanged once schedules an initial
	    // save through the delay timer.
	    settings.addPropertySetListener(archiver);
	    archiver.propertySetChanged(settings);

	    // A positive instance id is applied to the title at once; otherwise a one-shot listener
	    // waits for it to be set.
	    int openc = settings.getIntValue(INSTANCE_ID_PROP, 0);
	    if (openc > 0) {
		setTitle(settings, openc);
	    } else {
		settings.addPropertyChangeListener(INSTANCE_ID_PROP,
				    new InstanceIDListener(frame));
	    }

	    // The constructor installs itself as the trace error log, so no reference needs to be
	    // kept.
	    new ErrorLog(frame, menu);
	}

	// url is only non-null in standalone mode.
	if (url != null) {
	    browserApp.load(url, false);
	}
    }

    /**
     * Adds the games app when the games system property is true. Otherwise it adds it on a
     * Saturday or Sunday that is not earlier than the fixed day set below. Failure to create the
     * app is only traced.
     */
    private static void maybeHaveSomeFun(AppManager manager) {
	boolean addit = Utils.getSystemProperty("nmb.games", false);

	if (! addit) {
	    Calendar tNow = Calendar.getInstance();
	    int dow = tNow.get(Calendar.DAY_OF_WEEK);

	    if (dow == Calendar.SATURDAY || dow == Calendar.SUNDAY) {
		Calendar tGame = Calendar.getInstance();
		tGame.set(2003, Calendar.MAY, 1);
		addit = ! tNow.getTime().before(tGame.getTime());
	    }
	}

	if (addit) {
	    try {
		manager.createApp(GamesApp.Factory.getInstance());
	    } catch (Exception e) {
		Trace.Debug.printStackTrace(e);
	    }
	}
    }

    /**
     * Connected mode needs exactly two arguments: the expected host string, then a port from 1 to
     * 65535. Anything else, including a port that fails to parse, means standalone. Example: a
     * host string and "8080" give false; a single URL argument gives true.
     */
    private static boolean isStandalone(String[] args) {
	if (Utils.getSystemProperty(DEVICE_STANDALONE_SYSPROP, false)) {
	    return true;
	}

	try {
	    if (args.length != 2 ||
				    ! args[0].equals("127.0.0.1")) {
		return true;
	    }

	    int port = Integer.parseInt(args[1]);

	    if (0 < port && port <= 0xffff) {
		return false;
	    }
	} catch (Exception e) {
	    Trace.printStackTrace(e);
    }
	return true;
    }

    public static void main(String[] args) {
	try {
	    if (Trace.isVerbose()) {
		Trace.Debug.println("args: " +
				    StringUtils.toString(args, "", " ", ""));
	    }

	    // port stays -1 unless the two-argument form carries a port from 0 to 65535.
	    int port = -1;
	    try {
		if (args.length == 2 &&
                                args[0].equals("127.0.0.1")) {
		    port = Integer.parseInt(args[1]);
		    if (port < 0 || port > 0xffff) {
			port = -1;
		    }
		}
	    } catch (Exception e) {
		Trace.printStackTrace(e);
	    }

	    final int port_ = port;

	    boolean standalone_ = isStandalone(args);
	    final boolean standalone = standalone_;

	    // In standalone mode the first argument, if there is one, is treated as a URL to open at
	    // startup.
	    final String url =
			standalone && args.length > 0 ? args[0] : null;

	    final PropertySet props = new PropertySet();

	    String home = Utils.getSystemProperty("user.home", ".");
	    final File profile = new File(home + File.separator + USER_PROFILE);
	    // The profile in the home directory is read only in standalone mode, which is also the
	    // only mode that writes it.
	    if (profile.exists() && standalone) {
		Trace.Debug.println("loading prefs file " + profile);
		props.load(profile, true);
	    }

	    // Clears per-run values that a loaded profile might contain.
	    props.removeProperty(WINDOW_TITLE_PROP);
	    props.removeProperty(INSTANCE_ID_PROP);
	    props.setArchiveable(INSTANCE_ID_PROP, false);

	    // Startup runs on the event thread; any Throwable there exits with status 1.
	    SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    try {
			start(props, profile, standalone, port_, url);
		    } catch (Throwable e) {
			Trace.Error.printStackTrace(e);
			NativeApp.exit(1);
		    }
		}
	    });

	} catch (Throwable e) {
	    Trace.Error.printStackTrace(e);
	    NativeApp.exit(1);
	}
    }

    /**
     * Returns keyboard focus to the skin component whenever the frame is activated. The request is
     * posted as a later event so that it runs after the activation handling.
     */
    private static class SkinFocus extends WindowAdapter implements Runnable {
	private Component skin;

	SkinFocus(Component skin) {
	    this.skin = skin;
	}

	public void windowActivated(WindowEvent event) {
	    SwingUtilities.invokeLater(this);
	}

	public void run() {
	    skin.requestFocus();
	}
    }

    /**
     * Waits for the first positive Integer instance id, puts it in the title, then removes itself.
     * Non-Integer and non-positive values are ignored.
     */
    private static class InstanceIDListener implements PropertyChangeListener {

	private JFrame frame;
	InstanceIDListener(JFrame frame) {
	    this.frame = frame;
	}

	public void propertyChange(PropertyChangeEvent event) {
	    Object newval = event.getNewValue();
	    if (newval instanceof Integer) {
		Integer openc = (Integer) newval;
		if (openc.intValue() > 0) {
		    PropertySet settings = (PropertySet) event.getSource();
		    setTitle(settings, openc.intValue());
		    settings.removePropertyChangeListener(
		    event.getPropertyName(), this);
		}
	    }
	}

    }

    /**
     * Delays saving settings to the profile file. Each change notification calls saveProfile,
     * which restarts a one-shot MIN_SAVE_DELAY timer, while mustSaveTime caps the wait at
     * MAX_SAVE_DELAY from the first unsaved change. Example: with a change every second, the 2 s
     * timer keeps restarting, but a change arriving 30 s after the first one queues a save on the
     * event thread instead.
     */
    private static class ProfileArchiver
	    implements PropertySetListener,
		       AppSettings.Archiver,
		       ActionListener,
		       Runnable {

	/**
	 * We don't want to be constantly saving when the properties
	 * constantly change, but at least we want to double check
	 * settings every MIN_SAVE_DELAY msecs.
	 */
	private static int MIN_SAVE_DELAY = 2000;


	/**
	 * Don't delay saving properties too long in case the phone is
	 * constantly in use.  We guarantee a save within MAX_SAVE_DELAY msecs.
	 */
	private static int MAX_SAVE_DELAY = 30000;
	private File profile;
	private PropertySet prefs;
	/**
	 * True while a run() is queued on the event thread; it stops a second save from being queued.
	 */
	private boolean savePending;
	/**
	 * 0 means no deadline is set; otherwise it is the time in milliseconds by which a save must
	 * happen.
	 */
	private long mustSaveTime = 0;
	private Timer timer;

	ProfileArchiver(PropertySet prefs, File profile) {
	    savePending = false;
	    this.prefs = prefs;
	    this.profile = profile;

	    timer = new Timer(MIN_SAVE_DELAY, this);
	    // One-shot and coalescing, so a burst of restarts leads to a single write.
	    timer.setCoalesce(true);
	    timer.setRepeats(false);
	}

	public void propertySetAdded(PropertySet ps, String name) {
	    saveProfile();
	}

	public void propertySetRemoved(PropertySet ps,
				       PropertySet pps,
				       String name) {
	    saveProfile();
	}

	public void propertyAdded(PropertySet ps, String name) {
	    saveProfile();
	}

	public void propertyRemoved(PropertySet ps,
				    Property p,
				    String name) {
	    saveProfile();
	}

	public void propertySetChanged(PropertySet ps) {
	    saveProfile();
	}

	/**
	 * An immediate request stops the timer and writes at once on the event thread, or otherwise
	 * queues one write. Other requests go through the delayed path.
	 */
	public synchronized void archive(boolean immediately) {
	    if (immediately) {
		timer.stop();
		if (SwingUtilities.isEventDispatchThread()) {
		    run();
		} else if (! savePending) {
		    savePending = true;
		    SwingUtilities.invokeLater(this);
		}
	    } else {
		saveProfile();
	    }
	}

	private synchronized void saveProfile() {
	    if (! savePending) {
		timer.stop();

		long now = System.currentTimeMillis();

		// The deadline has passed, so the timer is skipped and a write is queued directly.
		if (mustSaveTime > 0 && now >= mustSaveTime) {
		    savePending = true;
		    SwingUtilities.invokeLater(this);
		} else {
		    if (mustSaveTime == 0) {
			mustSaveTime = now + MAX_SAVE_DELAY;
		    }
		    timer.restart();
		}
	    }
	}

	private void writeProfile() {
	    // Clears the deadline so the next change starts a new MAX_SAVE_DELAY window.
	    mustSaveTime = 0;
	    if (Trace.isVerbose()) {
		Trace.Debug.println("NMB: writing " + profile);
	    }
	    prefs.save(profile, USER_PROFILE_COMMENT);
	}

	public void run() {
	    savePending = false;
	    writeProfile();
	}

	/**
	 * The Swing timer fires on the event thread, so the file is written there.
	 */
	public void actionPerformed(ActionEvent ae) {
	    writeProfile();
	}

    }

    /**
     * Closing the standalone frame ends the process with status 0.
     */
    private static class ExitListener extends WindowAdapter {
	public void windowClosing(WindowEvent event) {
	    NativeApp.exit(0);
	}
    }

    static Class mainClass = null;

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError.
     */
    static Class classForName(String className) {
	Class cls = null;
	try {
	    cls = Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
	return cls;
    }

    /**
     * Replaces the trace error log. Messages still go to the previous log and are also queued for
     * a DialogThread, which shows each one as an error dialog. A message equal to the last queued
     * one is not queued again.
     */
    private static class ErrorLog implements MessageLog {

	private MessageLog defaultErrorLog;
	private List messageQueue;
	private Thread dialogThread;
	private Window mainWindow;
	private Menu menu;

	ErrorLog(Window mainWindow, Menu menu) {
	    this.menu = menu;
	    this.mainWindow = mainWindow;
	    defaultErrorLog = Trace.setErrorLog(this);
	    messageQueue = new LinkedList();
	}

	public boolean isEnabled() {
	    return defaultErrorLog.isEnabled();
	}

	public void println(String message) {
	    if (isEnabled()) {
		defaultErrorLog.println(message);

		synchronized (messageQueue) {
		    // The duplicate check compares only with the newest queued message, so repeats that
		    // are not consecutive are still shown.
		    int last = messageQueue.size() - 1;
		    if (last < 0 ||
			! Utils.equals(message, messageQueue.get(last))) {
			messageQueue.add(message);

			// Starts a dialog thread if none is alive; otherwise it wakes the one waiting on the
			// queue.
			if (dialogThread == null || ! dialogThread.isAlive()) {
			    dialogThread = new DialogThread(this);
			    dialogThread.start();
			} else {
			    messageQueue.notify();
			}
		    }
		}
	    }
	}

	/**
	 * Stack traces go only to the previous log and never produce a dialog.
	 */
	public void printStackTrace(Throwable t) {
	    defaultErrorLog.printStackTrace(t);
	}

	private static int nextThreadIndex = 1;

	/**
	 * Gives each dialog thread a distinct number for its name.
	 */
	private static synchronized int getNextThreadIndex() {
	    return nextThreadIndex++;
	}

	private static class DialogThread extends Thread {

	    private final ErrorLog outer;

	    DialogThread(ErrorLog outer) {
		super("NMB-Error-Dialogs-" + getNextThreadIndex());
		this.outer = outer;
	    }

	    public void run() {
		Trace.Debug.println(getName() + " thread started");

		try {

		    String message;

		    // The loop continues only while this thread is still the registered dialog thread.
		    while (outer.dialogThread == this) {

			synchronized (outer.messageQueue) {
			    if (outer.messageQueue.isEmpty()) {
				// Waits up to 20 seconds for a message; if the queue is still empty, the thread
				// ends.
				outer.messageQueue.wait(20000);
			    }

			    if (outer.messageQueue.isEmpty()) {
				break;
			    }

			    message = (String) outer.messageQueue.remove(0);
			}

			// descend from the main window through the first
			// visible non-help owned window at each level
			Window latest = outer.mainWindow;

			// Parents the dialog to the deepest visible owned window, so it appears above any open
			// sub-dialog.
			while (true) {
			    Window[] windows = latest.getOwnedWindows();
			    if (windows == null || windows.length == 0) {
				break;
			    }
			    Window w0 = latest;
			    for (int i = 0; i < windows.length; i++) {
				Window w = windows[i];
				if (    w.isVisible()
				    && ! outer.menu.isHelpWindow(w)) {
				    latest = w;
				    break;
				}
			    }
			    // No visible, non-help owned window was found at this level, so the descent stops.
			    if (w0 == latest) {
				break;
			    }
			}

			GUI.error(latest, message, TITLE);
		    }

		} catch (Exception ie) {
		    // the thread ends; cleanup happens below
		} finally  {
		    Trace.Debug.println(getName() + " thread exiting");

		    // Under the queue lock, the thread either clears its registration or hands leftover
		    // messages to a new thread. This way, messages queued while the thread was exiting are
		    // still shown.
		    synchronized (outer.messageQueue) {
			if (outer.messageQueue.isEmpty()) {
			    outer.dialogThread = null;
			} else {
			    outer.dialogThread = new DialogThread(outer);
			    outer.dialogThread.start();
			}
		    }
		}
	    }
	}

    }

}
