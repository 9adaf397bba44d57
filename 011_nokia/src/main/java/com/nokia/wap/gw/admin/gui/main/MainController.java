/*
 * Builds and wires the admin GUI after login, then serves the menu actions that act on the remote
 * server. The constructor gets remote managers through an SSRemoteCommunicationsHandler, creates
 * the MenuController view and the MainEventHandler, links the two, builds the log, status and
 * proxy controllers, and starts two low-priority background threads before registering with the
 * server. Every remote call passes the session id stored in the shared LocalizedResources context.
 * MonitorThread polls the server status and, after repeated failures, leads to reconnect or exit.
 * RefreshThread periodically asks the event handler to refresh everything unless it has been
 * paused.
 */
package com.nokia.wap.gw.admin.gui.main;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteExtension;
import com.nokia.wap.gw.admin.I_RemoteExtensionManager;
import com.nokia.wap.gw.admin.I_RemoteLicenseManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.gui.common.ChoiceDialog;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.http.ProxySettingsController;
import com.nokia.wap.gw.admin.gui.log.LogSettingsPanelController;
import com.nokia.wap.gw.admin.gui.log.LogViewController;
import com.nokia.wap.gw.admin.gui.login.LoginApplet;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.server.ppg.management.PushGatewayMGRRemoteInterface;
import com.nokia.wtk.util.NativeService;
import com.nokia.wtk.util.NativeSupport;

import java.awt.Cursor;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The central class of the Admin GUI controller package. It creates the main
 * view (MenuController), the MainEventHandler, the SSRemoteCommunicationsHandler
 * which talks to the Admin Server over RMI, and the log, status and HTTP proxy
 * controllers. It also offers Push Gateway support, and runs the background
 * threads that refresh the view and monitor the connection to the server.
 */
public class MainController {
	/**
	 * Created in the constructor; most methods use its main frame as the parent of their dialogs,
	 * so they rely on construction having reached that point.
	 */
	MenuController mainView;
	/**
	 * Replaced at construction by the handler's own manager; only stopPushGateway reads this
	 * field, while other methods ask communicationsHandler each time.
	 */
	private I_RemoteServerManager remoteServerManager;
	/**
	 * Package-visible so the nested threads can reach it through their owner reference.
	 */
	SSRemoteCommunicationsHandler communicationsHandler;
	MainEventHandler controller;

	private LocalizedResources adminContext;

	private LogViewController logController;
	private LogSettingsPanelController statusController;
	private ProxySettingsController httpController;
	private UpdateManagerLauncher pushSupport;

	private static String[] cachedStrings = null;

	/**
	 * Built lazily on the first showAbout call and reused afterwards.
	 */
	private PopupWindow aboutDialog = null;

	/**
	 * Milliseconds between view refreshes, so 10000 gives one refresh every 10 seconds.
	 */
	private final static int refreshInterval = 10000; // Main refreshThread loop
	/**
	 * Milliseconds between status polls; with MAX_FAILURES of 3, about 2.25 seconds of consecutive
	 * failed polls lead to the reconnect prompt.
	 */
	private final static int pollInterval = 750; // Polling interval for the server monitor
	private RefreshThread refreshThread;
	private MonitorThread monitorThread;

	/**
	 * Static, so every instance shares it and the most recent constructor call overwrites it;
	 * shutdownServer and reconnect both read it.
	 */
	private static String serverAddress;

	/**
	 * Kept so reconnect can hand the server address back to the login applet.
	 */
	private LoginApplet startupListener = null;

	////////CONSTRUCTORS!

	/**
	 * Create a new Main Controller.  This method sets up all the async
	 * servers, etc...
	 * @param adminContext context for localized resources
	 * @param splash the SplashWindow (needed for sending progress updates).
	 * @param serverAddress the hostname:port of the server to connect to.
	 * @param startupListener the LoginApplet (needed for callbacks)
	 */
	public MainController(
			final LocalizedResources adminContext,
			final I_ManagementSession session,
			final I_RemoteServerManager remoteServerManager,
			final SplashWindow splash,
			final String serverAddress,
			final LoginApplet startupListener) {
		this.startupListener = startupListener;

		// Sets the splash progress ceiling; each posted REFRESH_SPLASH adds one step toward it.
		splash.setProgressMax(30);

		this.adminContext = adminContext;
		MainController.serverAddress = serverAddress;

		try {
			// Posted through invokeLater so the splash is updated on the Swing event thread, not
			// on the thread running this constructor.
			Runnable REFRESH_SPLASH = new Runnable() {
				public void run() {
					splash.incrementProgress();
				}
			};

			adminContext.setServerAddress(serverAddress);

			// The session id must be stored before the next line, because getUsername reads it
			// back from the context, and every later remote call also takes it from there.
			adminContext.setSessionId(session.getSessionId());
			adminContext.setUsername(session.getAdmin().getUsername(this.adminContext.getSessionId()));

			System.out.println("............................");

			// Create our fabulous main UI
			SwingUtilities.invokeLater(REFRESH_SPLASH);
			System.out.print(".");
			SwingUtilities.invokeLater(REFRESH_SPLASH);
			communicationsHandler = new SSRemoteCommunicationsHandler(
					this, this.adminContext, remoteServerManager, session);
			// From here on, the handler's server manager is used rather than the one passed in.
			this.remoteServerManager = communicationsHandler.getRemoteServerManager();

			boolean trialVersion = communicationsHandler.getRemoteLicenceManager().isTrialVersion(this.adminContext.getSessionId());

			// The trial flag read just before is handed to the menu view at creation.
			mainView = new MenuController(this, this.adminContext, communicationsHandler, serverAddress, trialVersion);

			// The event handler needs the view, so the view must be built first.
			controller = new MainEventHandler(this, this.adminContext, communicationsHandler, mainView);
			System.out.print(".");
			SwingUtilities.invokeLater(REFRESH_SPLASH);

			// Attach the controller
			mainView.setEventHandler(controller);
			communicationsHandler.setView(mainView);
			communicationsHandler.setHandler(controller);

			SwingUtilities.invokeLater(REFRESH_SPLASH);
			System.out.print(".");
			SwingUtilities.invokeLater(REFRESH_SPLASH);
			System.out.print(".");
			SwingUtilities.invokeLater(REFRESH_SPLASH);
			System.out.print(".");
			SwingUtilities.invokeLater(REFRESH_SPLASH);
			System.out.print(".");
			SwingUtilities.invokeLater(REFRESH_SPLASH);
			System.out.print(".");
			SwingUtilities.invokeLater(REFRESH_SPLASH);
			System.out.print(".");
			SwingUtilities.invokeLater(REFRESH_SPLASH);
			System.out.print(".");
			SwingUtilities.invokeLater(REFRESH_SPLASH);
			System.out.print(".");
			SwingUtilities.invokeLater(REFRESH_SPLASH);

			// Log View
			logController = new LogViewController(controller, this.adminContext,
					communicationsHandler.getRemoteLogManager(), mainView.getMainFrame());

			System.out.print(".");
			SwingUtilities.invokeLater(REFRESH_SPLASH);

			// Status View
			statusController =
					new LogSettingsPanelController(controller, this.adminContext,
					communicationsHandler.getRemoteLogManager(), mainView.getMainFrame());
			System.out.print(".");
			SwingUtilities.invokeLater(REFRESH_SPLASH);
			System.out.print(".");
			SwingUtilities.invokeLater(REFRESH_SPLASH);
			System.out.print(".");
			SwingUtilities.invokeLater(REFRESH_SPLASH);
			System.out.print(".");
			SwingUtilities.invokeLater(REFRESH_SPLASH);
			System.out.print(".");
			SwingUtilities.invokeLater(REFRESH_SPLASH);
			System.out.print(".");
			SwingUtilities.invokeLater(REFRESH_SPLASH);
			System.out.print(".");
			SwingUtilities.invokeLater(REFRESH_SPLASH);
			System.out.print(".");
			SwingUtilities.invokeLater(REFRESH_SPLASH);
			System.out.print(".");
			SwingUtilities.invokeLater(REFRESH_SPLASH);
			SwingUtilities.invokeLater(REFRESH_SPLASH);
			System.out.print(".");
			System.out.print(".");
			SwingUtilities.invokeLater(REFRESH_SPLASH);
			System.out.print(".");
			SwingUtilities.invokeLater(REFRESH_SPLASH);
			System.out.print(".");
			SwingUtilities.invokeLater(REFRESH_SPLASH);
			System.out.print(".");
			SwingUtilities.invokeLater(REFRESH_SPLASH);

			httpController = new ProxySettingsController(controller, this.adminContext, communicationsHandler.getRemoteHttpManager(),
					communicationsHandler.getRemoteSecurityManager(), mainView.getMainFrame());

			pushSupport = new UpdateManagerLauncher();

			System.out.print(".");
			SwingUtilities.invokeLater(REFRESH_SPLASH);

			System.out.print(".");
			SwingUtilities.invokeLater(REFRESH_SPLASH);

			// Start the background threads
			refreshThread = new RefreshThread(this);
			refreshThread.setPriority(Thread.MIN_PRIORITY);
			refreshThread.start();

			monitorThread = new MonitorThread(this);
			monitorThread.setPriority(Thread.MIN_PRIORITY);
			monitorThread.start();

			communicationsHandler.register();

			System.out.println(".");
			SwingUtilities.invokeLater(REFRESH_SPLASH);

			// The splash goes away before the initial config update and the trial dialog, so those
			// show over the main frame.
			splash.setVisible(false);
			splash.dispose();

			mainView.onConfigChanged(null);

			// Show any trial messages
			showTrialMessage(mainView.getMainFrame());

		} catch (RemoteException e) {
			// The splash serves as the parent of the error dialog and is disposed only after it
			// closes; cleanup then releases views, stops refreshing and disconnects.
			splash.setVisible(false);
			MessageDialogs.showException(splash, e, "main.error.network");
			splash.dispose();

			e.printStackTrace();
			cleanup();
		} catch (ServerException e) {
			splash.setVisible(false);
			MessageDialogs.showException(splash, e, "main.error.startup");
			splash.dispose();

			e.printStackTrace();
			cleanup();
		}
	}

	/**
	 * Reads the licence state again and shows the trial message; any failure is reported with the
	 * licence error key rather than thrown.
	 */
	private void showTrialMessage(Window window) {
		// Show any trial messages
		try {
			I_RemoteLicenseManager remoteLicenceManager = communicationsHandler.getRemoteLicenceManager();

			if (remoteLicenceManager.isTrialVersion(adminContext.getSessionId())) {
				int remainingTrialDays = remoteLicenceManager.getRemainingTrialDays(adminContext.getSessionId());
				int trialDays = remoteLicenceManager.getTrialDays(adminContext.getSessionId());

				// Shown unless both counts are zero; for example, 0 remaining of 30 days is still
				// shown.
				if (remainingTrialDays != 0 || trialDays != 0)
					MessageDialogs.showMessage(
							window,
							"main.message.trial",
							new String[]{ "" + remainingTrialDays, "" + trialDays },
							"main.message.trial.title");
			}
		} catch (Exception e) {
			MessageDialogs.showException(window, e, "licence.error.refresh");
		}
	}

	/**
	 * Views close first, then refreshing stops so no further refreshAll runs, then the connection
	 * drops; the monitor thread is left alone here, and reconnect stops it separately.
	 */
	private void cleanup() {
		releaseViews();

		if (refreshThread != null)
			refreshThread.interrupt();
		if (communicationsHandler != null)
			communicationsHandler.disconnect();
	}

	void releaseViews() {
		if (logController != null)
			logController.closeDialog();
		if (statusController != null)
			statusController.closeDialog();
		if (mainView != null)
			mainView.closeViews();
	}

	/**
	 * Passing true pauses RefreshThread and makes the view interactive; passing false resumes
	 * periodic refresh and turns interactivity off.
	 */
	void setLiveUpdates(boolean on) {
		refreshThread.setEnabled(!on);
		mainView.setInteractive(on);
	}


	/**
	 * Status code 7 is treated as running, as in isServerRunning: a running server gets a stop
	 * confirmation and stopImmediate, any other status a start confirmation and startup; the stop
	 * argument only picks the error message key.
	 */
	void toggleTraffic(boolean stop) {
		try {
			if (communicationsHandler.getRemoteServerManager().getServerStatus(adminContext.getSessionId()) == I_RemoteServerManager.SERVER_RUNNING) {
				mainView.updateMenuState();
				if (MessageDialogs.confirmStopTraffic(mainView.getMainFrame()) == JOptionPane.YES_OPTION) {
					// Wait cursor during the blocking remote call; the catch block also restores
					// the default if the call fails.
					mainView.getMainFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

					communicationsHandler.getRemoteServerManager().stopImmediate(adminContext.getSessionId());

					mainView.getMainFrame().setCursor(Cursor.getDefaultCursor());
					mainView.updateMenuState();
					// The bearer list is refreshed after each successful start or stop.
					controller.refreshBearerList();
				}
			} else {
				mainView.updateMenuState();
				if (MessageDialogs.confirmStart(mainView.getMainFrame()) == JOptionPane.YES_OPTION) {
					mainView.getMainFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

					communicationsHandler.getRemoteServerManager().startup(adminContext.getSessionId());

					mainView.getMainFrame().setCursor(Cursor.getDefaultCursor());
					mainView.updateMenuState();
					controller.refreshBearerList();
				}
			}
		} catch (Exception e) {
			MessageDialogs.showException(mainView.getMainFrame(), e,
					(stop ? "main.error.stopTraffic" : "main.error.startTraffic"));
			mainView.getMainFrame().setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Both run loops end quietly on InterruptedException, whether they are sleeping or waiting.
	 */
	public void stopMonitoring() {
		refreshThread.interrupt();
		monitorThread.interrupt();
	}


	void shutdownServer()
			throws ServerException, RemoteException {

		// The message keys double as return values from the choice dialog and are compared against
		// the first entry below.
		String[] shutdownOpts = {"main.text.shutdown.nice", "main.text.shutdown.immediate"};

		String selected = null;

		// RMI error dialogs are suppressed because the server is expected to go away;
		// MonitorThread turns them back on after its next successful poll.
		MessageDialogs.setShowRmiErrors(false);
		if (isServerRunning()) {
			selected = ChoiceDialog.showChoiceDialog(mainView.getMainFrame(),
					adminContext, "main.message.shutdown.title", "main.message.shutdownMode", shutdownOpts, shutdownOpts[0]);
		} else {
			// A server that is not running skips the choice and defaults to a nice shutdown.
			selected = shutdownOpts[0];
		}

		// Null means the user cancelled the choice dialog.
		if (selected == null) {
			return;
		}

		// strip port off the servername before asking user to confirm shutdown
		String shortServerAddress = serverAddress;
		// For example, "host:8080" becomes "host"; an address with no colon, or starting with one,
		// is kept as is.
		int pos = shortServerAddress.indexOf(":");
		if (pos > 0) {
			shortServerAddress = shortServerAddress.substring(0, pos);
		}
		if (MessageDialogs.confirmShutdown(mainView.getMainFrame(), shortServerAddress) == JOptionPane.YES_OPTION) {
			try {
				mainView.getMainFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

				if (selected.equals(shutdownOpts[0])) {
					communicationsHandler.getRemoteServerManager().shutdownNice(adminContext.getSessionId());
				} else {
					communicationsHandler.getRemoteServerManager().shutdownImmediate(adminContext.getSessionId());
				}
				mainView.getMainFrame().setCursor(Cursor.getDefaultCursor());
			} catch (RemoteException e) {
				// Connection failures on shutdown are not reported
				mainView.getMainFrame().setCursor(Cursor.getDefaultCursor());
			}
		}
	}

	/**
	 * Gets called back when the user selects "exit" from the menu. Also
	 * can be called directly with prompt == false if we loose contact to the server.
	 * @param prompt if the user should be asked to confirm the "exit".
	 */
	public void exitApplication(boolean prompt) {
		// With prompt false the confirmation is skipped, as when contact to the server is lost.
		if (prompt && MessageDialogs.confirmExit(mainView.getMainFrame()) != JOptionPane.YES_OPTION)
			return;
		try {
			// Calls shutdownNice on the remote server manager; cleanup and System.exit then run
			// whatever the outcome.
			communicationsHandler.getRemoteServerManager().shutdownNice(adminContext.getSessionId());
		} catch (RemoteException e) {
			// Connection failures are ignored on exit
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialogs.showException(mainView.getMainFrame(), e, "common.error.unexpected");
		}
		cleanup();
		System.exit(0);
	}

	/**
	 * Is the admin server running
	 * @return true if the server is running
	 */
	boolean isServerRunning() {
		// Any failure to read the status gives false.
		boolean running = false;
		try {
			if (communicationsHandler.getRemoteServerManager().getServerStatus(adminContext.getSessionId())
					== I_RemoteServerManager.SERVER_RUNNING) {
				running = true;
			} else {
				running = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return running;
	}

	/**
	 * Reads the server's status code.
	 * @return the status code, or 0 if it could not be read
	 */
	long getServerStatus() {
		// A failed read returns 0, so callers cannot tell a failure from a real status of 0.
		long status = 0;
		try {
			status = communicationsHandler.getRemoteServerManager().getServerStatus(adminContext.getSessionId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * Opens the User Guide PDF in the systems default application.
	 */
	void openUserGuide() {
		// A relative path, resolved against the process working directory.
		openDocument("./Docs/NWGS4.0UserGuide.pdf");
	}

	/**
	 * Opens any named document (path) in the systems default application.
	 * @param path the path of the document to open
	 */
	private void openDocument(final String path) {
		// Error keys: a missing native service, a link error or any other Throwable gives libfail,
		// a missing file gives notfound, and an IOException gives openfail.
		try {
			NativeService service = NativeSupport.getInstance();
			if (service != null) {
				File doc = new File(path);
				if (doc.exists()) {
					// The absolute path is passed so the native opener does not depend on the
					// working directory.
					service.openDocument(doc.getAbsolutePath());
				} else {
					MessageDialogs.showText(mainView.getMainFrame(), "userguide.error.notfound");
				}
			} else {
				MessageDialogs.showText(mainView.getMainFrame(), "userguide.error.libfail");
			}
		} catch (UnsatisfiedLinkError e) {
			MessageDialogs.showText(mainView.getMainFrame(), "userguide.error.libfail");
		} catch (IOException e) {
			MessageDialogs.showText(mainView.getMainFrame(), "userguide.error.openfail");
		} catch (Throwable e) {
			MessageDialogs.showText(mainView.getMainFrame(), "userguide.error.libfail");
		}
	}

	/**
	 * Shows the About Dialog popup, from the menu.
	 */
	void showAbout() {
		// Version and trial flag are read only when the dialog is first built; if the reads fail,
		// an empty version and non-trial are shown.
		if (aboutDialog == null) {
			String version = "";
			boolean isTrial = false;

			try {
				version = communicationsHandler.getRemoteServerManager().getReleaseString(adminContext.getSessionId());
				isTrial = communicationsHandler.getRemoteLicenceManager().isTrialVersion(adminContext.getSessionId());
			} catch (Exception e) {
				// If we're not connected the exceptions don't matter
			}
			aboutDialog = new PopupWindow(mainView.getMainFrame(), adminContext, version, isTrial);
		}
		aboutDialog.setVisible(true);
	}

	/**
	 * Return a reference to the log controller.
	 * @return the current LogViewController we're using.
	 */
	public LogViewController getLogController() {
		return logController;
	}

	/**
	 * Return a reference to the status controller.
	 * @return the current LogSettingsPanelController we're using.
	 */
	public LogSettingsPanelController getStatusController() {
		return statusController;
	}

	/**
	 * Return a reference to the HTTP Proxy controller.
	 * @return the current ProxySettingsController we're using.
	 */
	public ProxySettingsController getHttpController() {
		return httpController;
	}


	/**
	 * Return a reference to the Push Support.
	 * @return the current UpdateManagerLauncher we're using.
	 */
	public UpdateManagerLauncher getPushSupport() {
		return pushSupport;
	}

	/**
	 * Start up the Push Gateway Servlets and return to the user.
	 */
	public void startPushGateway() {
		try {
			// Nothing is installed unless the user confirms, but the menu state is refreshed
			// either way.
			int result = MessageDialogs.confirmPushGw(mainView.getMainFrame(), false);

			if (result == JOptionPane.YES_OPTION) {

				I_RemoteExtensionManager extMgr = communicationsHandler.getRemoteExtensionManager();

				// Looks for an existing extension of the gateway servlet type; if one is found, it
				// is reloaded by name instead of a second one being added.
				I_RemoteExtension exts[] = extMgr.getExtensions(adminContext.getSessionId());
				boolean doInstall = true;
				if (exts != null) {
					for (int i = 0; i < exts.length; i++) {
						if (exts[i].getType(adminContext.getSessionId()).equals(
								"com.nokia.wap.server.ppg.PushGatewayServlet")) {
							doInstall = false;
							extMgr.reloadExtension(adminContext.getSessionId(), exts[i].getName(adminContext.getSessionId()));
							break;
						}
					}
				}
				// When no match exists, the servlet is added under the name "PushGateway" with the
				// gateway class, a null third argument and the URL string.
				if (doInstall) {
					extMgr.addServlet(adminContext.getSessionId(),
							"PushGateway",
							"com.nokia.wap.server.ppg.PushGatewayServlet",
							null,
							"http://pgw_services");
				}
			}

			mainView.updateMenuState();

		} catch (Exception e) {
			MessageDialogs.showException(mainView.getMainFrame(), e, "main.error.push.start");
		}
	}

	/**
	 * Stop the Push Gateway servlets and return to the user.
	 */
	public void stopPushGateway() {
		try {
			String[] stopartOpts = {"main.text.stop.nice", "main.text.stop.immediate"};

			// A null selection means the dialog was cancelled, and nothing is stopped.
			String selection = ChoiceDialog.showChoiceDialog(mainView.getMainFrame(), adminContext,
					"main.message.stop.push.title", "main.message.stop", stopartOpts, stopartOpts[0]);
			if (selection != null) {
				// Uses the remoteServerManager field, which the constructor set from the handler.
				PushGatewayMGRRemoteInterface mgr = remoteServerManager.getRemotePushGatewayManager(adminContext.getSessionId());
				if (selection.equals("main.text.stop.nice")) {
					mgr.niceShutdown();
				} else {
					mgr.immediateShutdown();
				}
			}
			mainView.updateMenuState();
		} catch (Exception e) {
			MessageDialogs.showException(mainView.getMainFrame(), e, "main.error.push.stop");
		}

	}


	public void openPushManager() {
		try {
			// On Windows "javaw" is used, which starts the JVM without a console window.
			String osName = System.getProperty("os.name").toLowerCase();
			String javaCmd = "java";
			if (osName.startsWith("win")) {
				javaCmd = "javaw";
			}

			// The classpath is built from lib/jh.jar and lib/pgw.jar with platform separators,
			// relative to the working directory; the returned Process is not kept, so the manager
			// runs on its own.
			Runtime.getRuntime().exec(javaCmd + " -classpath lib" + File.separator + "jh.jar" + File.pathSeparator + "lib" + File.separator + "pgw.jar " +
					"com.nokia.wap.server.ppg.management.impl.gui.ManagementApplication");

		} catch (Exception e) {
			MessageDialogs.showException(mainView.getMainFrame(), e, "main.error.push.manager");
		}
	}


	/**
	 * Start the local push initiator servlet.
	 */
	public void startPushInitiator() {
		// Same find-or-reload logic as startPushGateway, but without confirmation, under the name
		// LocalPushInitiator and with null for both optional arguments.
		try {
			I_RemoteExtensionManager extMgr = communicationsHandler.getRemoteExtensionManager();

			I_RemoteExtension exts[] = extMgr.getExtensions(adminContext.getSessionId());
			boolean doInstall = true;
			if (exts != null) {
				for (int i = 0; i < exts.length; i++) {
					if (exts[i].getType(adminContext.getSessionId()).equals(
							"com.nokia.wap.server.ppg.PushInitiatorServlet")) {
						doInstall = false;
						extMgr.reloadExtension(adminContext.getSessionId(),
								exts[i].getName(adminContext.getSessionId()));
						break;
					}
				}
			}
			if (doInstall) {
				extMgr.addServlet(adminContext.getSessionId(),
						"LocalPushInitiator",
						"com.nokia.wap.server.ppg.PushInitiatorServlet",
						null,
						null);
			}

			mainView.updateMenuState();

		} catch (Exception e) {
			MessageDialogs.showException(mainView.getMainFrame(), e, "main.error.push.notification");
		}
	}


	// ------------------------------------------------------------------------------------


	/**
	 * Attempts to reconnect the Admin GUI to the previously selected server.
	 * This should terminate the current session and relaunch the Login Applet.
	 */
	private void reconnect() {
		// Any answer other than yes exits without a further prompt.
		int selected = MessageDialogs.confirmReconnect(mainView.getMainFrame(), serverAddress);

		if (selected != JOptionPane.YES_OPTION) {
			exitApplication(false);
		} else {
			// Runs on the monitor thread; requestStop makes that thread's loop end once this
			// returns, and the login applet is relaunched with the same address.
			cleanup();
			monitorThread.requestStop();

			startupListener.launch(serverAddress);
		}
	}

	/**
	 * Polls the server status and offers to reconnect after repeated failures.
	 */
	private static class MonitorThread extends Thread {
		/**
		 * Number of consecutive failed polls that triggers reconnect.
		 */
		private static final int MAX_FAILURES = 3;
		boolean running;
		private final MainController owner;

		private MonitorThread(MainController owner) {
			this.owner = owner;
			running = true;
		}

		public void requestStop() {
			running = false;
		}

		public void run() {
			int failures = 0;
			try {
				while (running) {
					// Sleeps first, so the first poll comes one interval after start.
					Thread.sleep(pollInterval);
					try {
						owner.communicationsHandler.getRemoteServerManager().getServerStatus(owner.adminContext.getSessionId());
						// A successful poll resets the count and turns RMI error dialogs back on.
						failures = 0;
						MessageDialogs.setShowRmiErrors(true);
					} catch (Exception e) {
						failures++;
						MessageDialogs.setShowRmiErrors(false);

						// For example, three polls failing in a row reach this branch; a single
						// success in between starts the count again.
						if (failures >= MAX_FAILURES) {
							owner.reconnect();
						}
					}
				}
			} catch (InterruptedException e) {
			}
		}
	}


	/**
	 * Refreshes the view on a regular basis in order to show the "live"
	 * nature of the GUI.
	 */
	private static class RefreshThread extends Thread {
		private boolean enabled;
		private final MainController owner;

		/**
		 * Standard thread ctor
		 */
		private RefreshThread(MainController owner) {
			this.owner = owner;
			enabled = true;
		}

		/**
		 * Moving from disabled to enabled wakes the wait in run; disabling only stops further
		 * refreshes.
		 */
		public synchronized void setEnabled(boolean enabled) {
			if (!this.enabled && enabled) {
				synchronized (this) {
					notify();
				}
			}
			this.enabled = enabled;
		}

		public void run() {
			try {
				while (true) {
					// After each 10-second sleep it refreshes if enabled, otherwise it blocks
					// until setEnabled(true) notifies, then sleeps a full interval again before
					// the next refresh.
					Thread.sleep(refreshInterval);
					if (enabled)
						owner.controller.refreshAll();
					else
						synchronized (this) {
							if (!enabled)
								wait();
						}
				}
			} catch (InterruptedException e) {
			}
		}
	}
}
