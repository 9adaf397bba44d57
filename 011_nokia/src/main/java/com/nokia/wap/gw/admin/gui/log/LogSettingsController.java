/*
 * Controls the five-tab log settings dialog for log types 1 to 5, moving values between
 * LogSettingsDialog3 and an I_RemoteLogManager, with every remote call keyed by
 * bundle.getServerId(). submit builds the dialog once and refills all tabs through reloadSettings,
 * shutdown and loadLogSettings before showing it. validateSettings writes only values that differ
 * from the server, asking before a file rename or a high alert level. applyTab opens a
 * CookieRemover per log type, and onRemoved maps the calling remover back to its type to clear
 * entries on the server. All dialog-facing methods rely on settingsPanel, which exists only after
 * the first submit.
 */
package com.nokia.wap.gw.admin.gui.log;

import com.nokia.wap.gw.admin.I_RemoteLogManager;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.removecookies.CookieRemover;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;

import javax.help.HelpBroker;

/**
 * The controller of the different Log options of the Log Settings dialog panel.
 */
public class LogSettingsController implements LogSettingsDialog3.SettingsListener,
	ManagementService, CookieRemover.RemovalListener {

	// dialog panel event handler
	LogSettingsDialog3 settingsPanel = null;

	// remote log manager
	private I_RemoteLogManager logManager;

	// GUI frame
	private Frame frame;

	// controlling window (for containing dialogs)
	private Window window;

	// help broker, to invoke help viewer
	private HelpProvider helpProvider;

	//Localization information
	private LocalizedResources bundle;

	// Cookie remover (delete logs older than specified date and time)
	CookieRemover accessClearDialog;
	/**
	 * There is one remover per log type, from access at 1 to bearer at 5; each holds the instance
	 * last opened by applyTab, so onRemoved can tell which log to clear.
	 */
	CookieRemover adminClearDialog;
	CookieRemover errorClearDialog;
	CookieRemover servletClearDialog;
	CookieRemover bearerClearDialog;

	/**
	 * Creates a new log settings panel controller.
	 *
	 * @param helpProvider  provides access to the help broker, for context-sensitive help
	 * @param bundle        the application's localized resources
	 * @param logManager    the remote log manager interface
	 * @param frame         the parent GUI frame
	 */
	public LogSettingsController(HelpProvider helpProvider, LocalizedResources bundle,
		I_RemoteLogManager logManager, Frame frame) {

		// Only references are kept; the dialog and any remote call wait until submit.
		this.helpProvider = helpProvider;
		this.bundle = bundle;
		this.logManager = logManager;
		this.frame = frame;
	}


	/**
	 * Shows the dialog.
	 *
	 * @param args   the arguments passed by the parent window - [0] is the current window
	 */
	public void submit(Object args) {

		// create settings panel, if necessary
		window = (Window) (( Object[] ) args)[0];
		// The dialog is built on the first submit and reused; window is refreshed from args[0]
		// each time, so args must be an Object[] starting with a Window.
		if (settingsPanel == null) {

			settingsPanel = new LogSettingsDialog3(this, bundle, frame);
		}
		// Refilling before each display discards edits left in the dialog from an earlier opening.
		reloadSettings();
		// display dialog
		settingsPanel.display();
	}

	/**
	 * Closes the dialog.
	 */
	public void closeDialog() {

		// hide the dialog
		if (settingsPanel != null) {
			// The dialog is hidden, not discarded, so the next submit reuses it.
			settingsPanel.hide();
		}
		// window is null before the first submit, and focus returns only to a window still shown.
		if (window != null && window.isVisible()) {

			// give the focus back to the controlling window
			window.requestFocus();
			window.repaint();
		}
	}

	/**
	 * Closes the dialog.
	 */
	public void save() {

		// close dialog
		closeDialog();
	}

	/**
	 * Re-reads the settings from the server and shows an error message on failure.
	 */
	public void reloadSettings() {

		try {
			// Any exception, declared or not, ends in an error dialog so submit still displays the
			// dialog, with tabs loaded before the failure already filled.
			shutdown();
		} catch (Exception e) {
			MessageDialogs.showException(settingsPanel, e, "log.error.refresh");
		}
	}

	/**
	 * Reinitializes the dialog (re-reads settings from server).
	 *
	 * @exception RemoteException   a connection error occurred
	 * @exception ServerException   an error occurred on the server
	 */
	public void shutdown() throws RemoteException, ServerException {

		// Each load selects its tab before filling it, so the order 3, 2, 1, 4, 5 leaves the tab
		// of type 5 selected; a failure stops the remaining loads.
		loadLogSettings(3);
		loadLogSettings(2);
		loadLogSettings(1);
		loadLogSettings(4);
		loadLogSettings(5);
	}

	/**
         * Points the contextual help to the beginning of the Log Settings documentation
         */
	public void reset() {

		// Only the help broker's current ID changes; the settings and the dialog are untouched.
		helpProvider.getHelpBroker().setCurrentID("log.config");
	}

	/**
	 * Validates the user entries, then sends the changed values to the server.
	 *
	 * @param activeTab        the active log tab type
	 * @param severityLevel    the selected severity level
	 * @param logname          the entered log file name
	 * @param maxSize          the entered log file maximum size
	 * @param autoArchive      the boolean flag for enabling automatic archiving
	 * @param retentionPeriod  the selected alert level for sending alerts
	 * @param enabled          the boolean flag for enabling/disabling the logging
	 *
	 * @return <code>true</code> if the settings were saved successfully, <code>false</code> otherwise
	 */
	public boolean validateSettings(int activeTab, int severityLevel, String logname, String maxSize,
		boolean autoArchive, int retentionPeriod, boolean enabled) {

		// current field to be checked, and current value
		String field = "";
		String currentVal = "";
		// field and currentVal follow the step in progress so the catch blocks can report which
		// setting and raw value failed.
		int result = 0;
		boolean namechanged = false;

		try {
			currentVal = Integer.toString(severityLevel);
			// check store-to-log level, if changed
			field = "log.settings.type.level";
			// Each value is compared with the server before writing, so unchanged settings cause
			// no remote write. Steps run level, name, alert, size, enable, archive, and a failure
			// part way keeps the earlier writes.
			if (severityLevel != logManager.getStoreToLogLevel(bundle.getServerId(), activeTab)) {

				logManager.setStoreToLogLevel(bundle.getServerId(), activeTab, severityLevel);
			}
			// check log file name, if changed
			field = "log.settings.type.name";
			currentVal = logname;
			String currentName = logManager.getLogFileName(bundle.getServerId(), activeTab);
			if (!logname.equals(currentName))  {
				// check if filename is valid
				if (!validateFileName(logname)) {
					// validateFileName has already shown why the name was refused, and no later
					// setting is checked.
					return false;
				}
				// confirm deletion of this log file
				result = MessageDialogs.confirmLogDelete(settingsPanel, LogStrings.getCategoryName(activeTab),
						currentName, true);
				// 0 renames with namechanged true, 2 cancels the save, and any other answer
				// renames with false.
				if (result == 0) {
					namechanged = true;
				} else if (result == 2) {
					return false;
				}
				// set new file name
				logManager.setLogFileName(bundle.getServerId(), activeTab, logname, namechanged);
			}
			// check alertLevel value, if changed
			field = "log.settings.type.alarm";
			// an alert level above the highest severity is reset to 0
			if (retentionPeriod > 7) {
				// For example, 8 becomes 0 before it is compared with the server.
				retentionPeriod = 0;
			}
			currentVal = Integer.toString(retentionPeriod);

			if (retentionPeriod != logManager.getSendAlertLevel(bundle.getServerId(), activeTab)) {

				result = 0;
				// Levels up to 2 are saved without a question; 3 and above ask first, naming the
				// category and severity.
				if (retentionPeriod > 2) {

					result = MessageDialogs.confirmAlarmLevel(settingsPanel, false, LogStrings.getCategoryName(activeTab),
						LogStrings.getSeverityName(retentionPeriod));
				}
				// 0 saves and 2 cancels the whole save. Any other answer restores the server's
				// level into the dialog option, so it does not show the refused value.
				if (result == 0) {
					logManager.setSendAlertLevel(bundle.getServerId(), activeTab, retentionPeriod);
				} else if (result == 2) {
					return false;
				} else {
					// not confirmed, reset the panel value
					settingsPanel.selectOption(logManager.getSendAlertLevel(bundle.getServerId(), activeTab));
				}
			}
			// check log file max size, if changed (convert from String to int)
			field = "log.settings.type.size";
			currentVal = maxSize;
			// Non-numeric, empty or out-of-range text such as "abc" or "3000000000" throws
			// NumberFormatException, which is reported as an invalid number with the size field
			// and text.
			int size = Integer.parseInt(maxSize);
			if (size != logManager.getLogFileMaxSize(bundle.getServerId(), activeTab)) {

				logManager.setLogFileMaxSize(bundle.getServerId(), activeTab, size);
			}
			// check enable, if changed
			if (enabled != logManager.isLoggingEnabled(bundle.getServerId(), activeTab)) {

				// The enable and archive flags use the same compare-then-write rule.
				logManager.enableLogging(bundle.getServerId(), activeTab, enabled);
			}
			// check archiving, if changed
			if (autoArchive != logManager.isAutoArchiving(bundle.getServerId(), activeTab)) {

				logManager.setAutoArchiving(bundle.getServerId(), activeTab, autoArchive);
			}
		} catch (NumberFormatException e) {

			MessageDialogs.showInvalidValueWithDetail(settingsPanel, field, currentVal, "common.error.invalidNumber");
			return false;
		} catch (ServerException se) {

			// A ServerException from any step is reported with the field and value current at that
			// moment.
			MessageDialogs.showInvalidValueWithDetail(settingsPanel, field, currentVal, "log.error.setting");
			return false;
		} catch (Exception ex) {

			// unexpected error
			MessageDialogs.showException(settingsPanel, ex, "common.error.unexpected");
			// RemoteException and any other error end here, and each failure returns false.
			return false;
		}

		// if we got this far, everything was OK
		return true;
	}

	/**
	 * Opens the clear-log dialog for the log type of the given tab.
	 *
	 * @param activeTab  the log type of the active tab
	 */
	public void applyTab(int activeTab) {

		//Check the selected tab and open the matching dialog:
		switch (activeTab) {

			// Each case stores a fresh remover in that type's own field, replacing any earlier
			// one, and opens it with the settings dialog as parent; values outside 1 to 5 do
			// nothing.
			case 1:
				accessClearDialog = new CookieRemover(this, bundle, frame);
				accessClearDialog.submit(new Object[] {settingsPanel, CookieRemover.ZERO,
					bundle.getString("common.noun.entries.pl.uc")});
				break;
			case 2:
				adminClearDialog = new CookieRemover(this, bundle, frame);
				adminClearDialog.submit(new Object[] {settingsPanel, CookieRemover.ZERO,
					bundle.getString("common.noun.entries.pl.uc")});
				break;
			case 3:
				errorClearDialog = new CookieRemover(this, bundle, frame);
				errorClearDialog.submit(new Object[] {settingsPanel, CookieRemover.ZERO,
					bundle.getString("common.noun.entries.pl.uc")});
				break;
			case 4:
				servletClearDialog = new CookieRemover(this, bundle, frame);
				servletClearDialog.submit(new Object[] {settingsPanel, CookieRemover.ZERO,
					bundle.getString("common.noun.entries.pl.uc")});
				break;
			case 5:
				bearerClearDialog = new CookieRemover(this, bundle, frame);
				bearerClearDialog.submit(new Object[] {settingsPanel, CookieRemover.ZERO,
					bundle.getString("common.noun.entries.pl.uc")});
				break;
			default:
				break;
		}
	}

	/**
	 * Invoked by the removal dialog. It initiates the removal of log entries.
	 *
	 * @param source   the event source (the CookieRemover object)
	 * @param value the last date/time to remove
	 * @param archive  flag for archiving, before removing
	 */
	public void onRemoved(CookieRemover source, final long value, final boolean archive) {

		int logType = -1;
		// The source is matched by identity against the remover fields; one that matches none
		// leaves logType at -1, and that value is sent to clearLog all the same.
		if (source == accessClearDialog) {

			logType = 1;
		} else if (source == adminClearDialog) {
			logType = 2;
		} else if (source == errorClearDialog) {

			logType = 3;
		} else if (source == servletClearDialog) {

			logType = 4;
		} else if (source == bearerClearDialog) {

			logType = 5;
		}

		try {
			// The cutoff and the archive flag are forwarded unchanged, and any failure is shown in
			// a dialog instead of being thrown back to the remover.
			logManager.clearLog(bundle.getServerId(), logType, value, archive);
		} catch(Exception e) {
			MessageDialogs.showException(settingsPanel, e, "log.error.clear");
		}
	}

	/**
	 * Gets log settings from the log manager, sets the default values in the dialog.
	 *
	 * @param activeTab  the log type
	 *
	 * @exception RemoteException   a connection error occurred
	 * @exception ServerException   an error occurred on the server
	 */
	private void loadLogSettings(int activeTab) throws RemoteException, ServerException {

		// select the settings panel
		settingsPanel.selectTab(activeTab);

		// set debug level combo box
		settingsPanel.setComboIndex(logManager.getStoreToLogLevel(bundle.getServerId(), activeTab));
		// set log file path
		settingsPanel.setPanelText(logManager.getLogFileName(bundle.getServerId(), activeTab));
		// set max size
		settingsPanel.setPanelValue(logManager.getLogFileMaxSize(bundle.getServerId(), activeTab));
		// set alarm threshold
		settingsPanel.selectOption(logManager.getSendAlertLevel(bundle.getServerId(), activeTab));
		// set check for enable flag
		settingsPanel.setEnabledFlag(logManager.isLoggingEnabled(bundle.getServerId(), activeTab));
		// set check for archiving
		settingsPanel.setCheckedFlag(logManager.isAutoArchiving(bundle.getServerId(), activeTab));
	}

	/**
	 * Returns a name for this log type. The following names are defined : <br>
	 * 1 ... access <br>
	 * 2 ... admin <br>
	 * 3 ... error <br>
	 * 4 ... servlet <br>
	 * 5 ... bearer <br>
	 *
	 * @param level  the log type number
	 *
	 * @return  the name for the specified log type or the integer as a string, if not known
	 */
	private String levelName(int level) {

		String result = null;
		// Types 1 to 5 map to fixed names, and anything else becomes its decimal text, for example
		// 7 gives "7".
		switch (level) {

			case 1:
				result = "access";
				break;
			case 2:
				result = "admin";
				break;
			case 3:
				result = "error";
				break;
			case 4:
				result = "servlet";
				break;
			case 5:
				result = "bearer";
		        break;
	        default :
				result = Integer.toString(level);
				break;
		}
		return result;
	}

	/**
	 * Checks whether the specified filename is valid.
	 *
	 * @param filename  the filename to check
	 *
	 * @return <code>true</code> if the filename was OK, <code>false</code> if it was not
	 */
	private boolean validateFileName(String filename) throws RemoteException, ServerException {

		// filename validation result
		int result = 0;
		// return value (true if filename was OK)
		boolean retVal = true;
		// validate the filename (on server)
		result = logManager.isLogFileNameValid(bundle.getServerId(), filename);
		// check return value
		switch(result) {

			// Status 0 accepts the name; 2010 and 2016 show a message naming the file and reject
			// it.
			case 0 :
				// filename is valid
				retVal = true;
				break;
			case 2010 :
				// cannot write to file
				MessageDialogs.showMessageWithParams(
					settingsPanel,
					"log.error.cannotAccess",
					new String[] {filename});
				retVal = false;
				break;
			case 2016 :
				// invalid filename
				MessageDialogs.showMessageWithParams(
					settingsPanel,
					"log.error.invalidLogFilename",
					new String[] {filename});
				retVal = false;
				break;
			case 2017 :
				// file already exists -- ask for confirmation to overwrite it
				if (MessageDialogs.confirmFileOverwrite(settingsPanel, filename) == 0) {
					// An answer of 0 to the overwrite question prints "No" to standard output and
					// rejects the name; any other answer prints "Yes" and accepts it.
					System.out.println("No");
					retVal = false;
				} else {
					System.out.println("Yes");
					retVal = true;
				}
				break;
			// Any unlisted status is reported as an invalid file name and rejected.
			default :
				// unknown error
				MessageDialogs.showMessageWithParams(
					settingsPanel,
					"log.error.invalidFilename",
					new String[] {filename});
				retVal = false;
				break;
		}
		return retVal;
	}

	/**
	 * Selects a specific tab.
	 * @param tabNo  the tab number to select
	 */
	public void selectTab(int tabNo) {

		// The tab number is passed straight to the dialog, which exists only after submit.
		settingsPanel.setSelectedTab(tabNo);
	}

	// HelpProvider interface definition. This allows controllers to use context-sensitive help, without
	// needing to know all of the gory details of the context.

  /**
   * Provides access to the help broker, which is needed to invoke the help viewer.
   */
  public interface HelpProvider  {

    /**
     * Returns the help broker Bean, used to invoke help viewer.
     *
     * @return  the help broker
     */
    HelpBroker getHelpBroker();
  }

}  // Class LogSettingsController
