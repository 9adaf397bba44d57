/*
 * Controls the log settings dialog for log types 3 and 1, moving values between the dialog and an
 * I_RemoteLogManager, with every remote call keyed by bundle.getServerId(). submit creates the
 * dialog once, then refills it through reloadSettings, shutdown and loadLogSettings before showing
 * it. validateEntry compares each entered value with the server's and writes only those that
 * differ, asking the user before a file rename or a high alert level. setActiveTab opens a
 * CookieRemover for type 3, and its onRemoved callback clears entries on the server. settingsPanel
 * is shared by all these methods, so submit must run before any of them touches the dialog.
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
 * The controller of the log settings dialog panel. This sends requests from the panel to the
 * server, receives responses and updates the GUI panel.
 */
public class LogSettingsPanelController
    implements LogSettingsDialog.LogSettingsListener  , ManagementService, CookieRemover.RemovalListener {
  // dialog panel event handler
  LogSettingsDialog settingsPanel = null;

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
  CookieRemover clearLogDialog;

  /**
   * Constructor. Creates a new log settings panel controller.
   *
   * @param helpProvider  provides access to the help broker, for context-sensitive help
   * @param bundle        needed for resource localization
   * @param logManager    the remote log manager interface
   * @param frame         gui frame
   */
  public LogSettingsPanelController(HelpProvider helpProvider, LocalizedResources bundle, I_RemoteLogManager logManager, Frame frame) {
    // Only references are stored; no remote call is made and no dialog is built until submit.
    this.helpProvider = helpProvider;
    this.bundle = bundle;
    this.logManager = logManager;
    this.frame = frame;
  }

  /**
   * Shows the dialog.
   *
   * @param args  arguments passed by the parent window - [0] is the current window
   */
  public void submit(Object args) {
    // create settings panel, if necessary
    window = (Window) (( Object[] ) args)[0];
    // The dialog is built on the first submit only and kept afterwards, while window is replaced
    // with args[0] on every call. args must be an Object[] whose first element is a Window, or the
    // casts above throw.
    if (settingsPanel == null) {
      settingsPanel = new LogSettingsDialog(this, bundle, frame);
    }
    // Refilling from the server before every display drops any unsaved edits from a previous
    // opening; a load failure is reported, but the dialog is still shown.
    reloadSettings();
    // display dialog
    settingsPanel.showDialog();
  }

  /**
   * Closes the dialog.
   */
  public void closeDialog() {
    // hide the dialog
    if (settingsPanel != null) {
      // The dialog is only hidden, so the same instance and its fields are reused by the next
      // submit.
      settingsPanel.hideDialog();
    }

    // window is null when closeDialog runs before any submit, and focus is handed back only to a
    // window that is still visible.
    if ( window != null && window.isVisible() ) {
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
      // Every exception from the reload, not only the declared remote ones, becomes an error
      // dialog, so callers such as submit carry on; tabs loaded before the failure keep their new
      // values.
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
    // Each load selects its own tab before filling it, so after this call the tab of type 1,
    // loaded last, is the one selected.
    loadLogSettings(3);
    loadLogSettings(1);
  }

  /**
   * Points the contextual help to the log settings documentation.
   */
  public void cancel() {
    // Only the help broker's current ID changes; the dialog stays open and no setting is touched.
    helpProvider.getHelpBroker().setCurrentID("log.config");
  }

  /**
   * Validates the user entries, then sends the changed values to the server.
   *
   * @param logType  the selected log type
   * @param level    storeToLogLevel for the selected log type
   * @param logname  the entered name of the log file
   * @param maxSize  the entered size for the log file
   * @param autoRollover  true if the log is to be archived automatically, false if not
   * @param retentionPeriod  the selected alert level for sending alerts
   * @param isEnable   the selected enable status
   *
   * @return <code>true</code> if the settings were validated and saved successfully, false otherwise
   */
  public boolean validateEntry(int logType, int level, String logname, String maxSize, boolean autoRollover,
                               int retentionPeriod, boolean isEnable) {
        // current field to be checked, and current value
    String field = "";
    String currentVal = "";
    // field and currentVal are reassigned before each step so the catch blocks can name the
    // setting and the raw value that failed.
    int result = 0;
    boolean namechanged = false;
    
    try {
      currentVal = Integer.toString(level);
          // check store-to-log level, if changed
      field = "log.settings.type.level";
      // Each setting is read from the server and written back only when it differs. Steps run in
      // the order level, name, alert, size, enable, archive, and a failure or refusal part way
      // leaves the earlier writes in place.
      if (level != logManager.getStoreToLogLevel(bundle.getServerId(), logType)) {
        logManager.setStoreToLogLevel(bundle.getServerId(), logType, level);
      }
      // check log file name, if changed
      field = "log.settings.type.name";
      currentVal = logname;
      String currentName = logManager.getLogFileName(bundle.getServerId(), logType);
      if (!logname.equals(currentName)) {
        // check if filename is valid
        if (!validateFileName(logname)) {
          // validateFileName has already shown why the name was refused; returning here skips the
          // remaining settings.
          return false;
        }
        // confirm deletion of this log file
        result = MessageDialogs.confirmLogDelete(settingsPanel, LogStrings.getCategoryName(logType), currentName, true);
        // An answer of 0 renames with namechanged set to true, 2 cancels the whole save, and any
        // other answer still renames but passes false.
        if (result == 0) {
          namechanged = true;
        }
        else if (result == 2) {
          return false;
        }
        // set new file name
        logManager.setLogFileName(bundle.getServerId(), logType, logname, namechanged);
      }
     // check alertLevel value, if changed
      field = "log.settings.type.alarm";
      // an alert level above the highest severity is reset to 0
      if (retentionPeriod > 7) {
        // For example, an entered 9 becomes 0 and is then compared with the server's alert level
        // like any other value.
        retentionPeriod = 0;
      }
      currentVal = Integer.toString(retentionPeriod);
            

      if (retentionPeriod != logManager.getSendAlertLevel(bundle.getServerId(), logType)) {
        result = 0;
        // Levels 0 to 2 are written without asking; for example, 5 shows a confirmation naming the
        // log category and the severity name of 5.
        if (retentionPeriod > 2) {
          result = MessageDialogs.confirmAlarmLevel(settingsPanel, false, LogStrings.getCategoryName(logType),
                                                            LogStrings.getSeverityName(retentionPeriod));
        }
        // 0 writes the level and 2 cancels the save. Any other answer keeps the server value and
        // puts it back into the panel, so the dialog matches the server.
        if ( result == 0 ) {
          logManager.setSendAlertLevel(bundle.getServerId(), logType, retentionPeriod);
        }
        else if ( result == 2) {
          return false;
        }
        else {
          // not confirmed, reset the panel value
          settingsPanel.setRetention(logManager.getSendAlertLevel(bundle.getServerId(), logType));
        }
      }
      // check log file max size, if changed (convert from String to int)
      field = "log.settings.type.size";
      currentVal = maxSize;
      // Text such as "10k", an empty string or a number beyond int range throws
      // NumberFormatException here, which the first catch reports as an invalid number for the
      // size field.
      int size = Integer.parseInt(maxSize);
      if (size != logManager.getLogFileMaxSize(bundle.getServerId(), logType)) {
        logManager.setLogFileMaxSize(bundle.getServerId(), logType, size);
      }
      // check enable, if changed
      if (isEnable != logManager.isLoggingEnabled(bundle.getServerId(), logType)) {
        // The enable and archive flags follow the same compare-then-write rule, so setting a box
        // back to the server's value sends nothing.
        logManager.enableLogging(bundle.getServerId(), logType, isEnable);
      }
      // check auto-archiving, if changed
      if (autoRollover != logManager.isAutoArchiving(bundle.getServerId(), logType)) {
        logManager.setAutoArchiving(bundle.getServerId(), logType, autoRollover);
      }
    }
	catch (NumberFormatException e) {
            MessageDialogs.showInvalidValueWithDetail(settingsPanel, field, currentVal, "common.error.invalidNumber");
            return false;
        }
	catch ( ServerException se ) {
            // A ServerException from any getter or setter above lands here and is reported with
            // whichever field and value were current when it was thrown.
            MessageDialogs.showInvalidValueWithDetail(settingsPanel, field, currentVal, "log.error.setting");
            return false;
        }
     catch (Exception ex) {
      // unexpected error
            MessageDialogs.showException(settingsPanel, ex, "common.error.unexpected");
      // Anything else, including RemoteException and runtime errors, is shown as an unexpected
      // error; every failure path returns false so the caller knows the save did not complete.
      return false;
    }

    // if we got this far, everything was OK
    return true;
  }

    /**
     * Opens the clear-log dialog for the given log type.
     *
     * @param activeTab  the log type of the active tab
     */
    public void setActiveTab(int activeTab){
        // Only log type 3 opens a removal dialog; every other value is ignored.
        switch (activeTab){
            case 3:
                // A new remover replaces the previous one on every call, so onRemoved recognizes
                // only the most recently opened dialog as type 3.
                clearLogDialog = new CookieRemover(this, bundle, frame);
                // The argument array gives the settings dialog as parent, CookieRemover.ZERO, and
                // the localized plural noun for entries.
                clearLogDialog.submit(new Object[] {settingsPanel, CookieRemover.ZERO, bundle.getString("common.noun.entries.pl.uc")});
                break;
            default:
                break;
        }
    }

  /**
   * Invoked by the removal dialog. Initiates the removal of log entries.
   *
   * @param source   the event source (the CookieRemover object)
   * @param value the last date/time to remove
   * @param archive  flag for archiving, before removing
   */
    public void onRemoved(CookieRemover source, final long value, final boolean archive) {
        int logType = -1;
        if (source == clearLogDialog) {
            // logType stays -1 unless the event comes from the current clearLogDialog, and the
            // value is passed to clearLog either way.
            logType = 3;
        } 
        try {
            // value is the last date and time to remove, and archive tells the server whether to
            // archive before removing; both are forwarded unchanged.
            logManager.clearLog(bundle.getServerId(), logType, value, archive);
      } catch(Exception e) {
        // Failures are shown to the user rather than thrown back into the removal dialog that
        // called this method.
        MessageDialogs.showException(settingsPanel, e, "log.error.clear");
      }
    }

  /**
   * Loads (gets) log settings from the log manager, sets the default values in the dialog.
   *
   * @param logType     the log type
   *
   * @exception RemoteException   a connection error occurred
   * @exception ServerException   an error occurred on the server
   */
  private void loadLogSettings(int logType) throws RemoteException, ServerException {
    // select the settings panel
       settingsPanel.selectTab(logType);
    
    // set debug level combo box
    settingsPanel.setLogLevel(logManager.getStoreToLogLevel(bundle.getServerId(), logType));
    // set log file path
    settingsPanel.setPath(logManager.getLogFileName(bundle.getServerId(), logType));
    // set max size
    settingsPanel.setMaxSize(logManager.getLogFileMaxSize(bundle.getServerId(), logType));
    // set alarm threshold
        settingsPanel.setRetention(logManager.getSendAlertLevel(bundle.getServerId(), logType));
    // set check for enable flag
    settingsPanel.setEnabledState(logManager.isLoggingEnabled(bundle.getServerId(), logType));
    // set check for archiving
    settingsPanel.setRollover(logManager.isAutoArchiving(bundle.getServerId(), logType));
  }

  /**
   * Returns a name for this log type: 3 ... error; any other type as the integer string.
   *
   * @param level  the log type number
   *
   * @return  the name of this log type or the integer as a string, if not known
   */
  private String levelName(int level) {
    String result = null;
    // Only 3 has a name; any other number comes back as its decimal text, for example 1 gives "1".
    switch (level) {
      case 3:
        result = "error";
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
    switch (result) {
      // The server returns a status code for the name, and only 0 and 2017 can let the rename go
      // ahead.
      case 0 :
                // filename is valid
        retVal = true;
        break;
      // 2010 and 2016 each show a message naming the file and reject it.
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
          // A reply of 0 to the overwrite question makes this method return false, so the rename
          // is dropped; any other reply accepts the existing file name.
          retVal = false;
        }
        else {
          retVal = true;
        }
        break;
      // Any code not listed above is treated as an invalid name.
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
     * Selects a specific tab having index param.
     * @param tabNo  the tab number to select
     */
   public void selectTab (int tabNo){
       // Tab selection is passed straight to the dialog, which must already exist from submit.
       settingsPanel.setTab(tabNo);
        
   }

  // HelpProvider interface definition. This allows controllers to use context-sensitive help, without
  // needing to know all of the gory details of the context.

    public interface HelpProvider  {

    /**
     * Returns the help broker Bean, used to invoke help viewer.
     *
     * @return  the help broker
     */
    HelpBroker getHelpBroker(  );

  }  // interface HelpProvider

} //class LogSettingsPanelController
