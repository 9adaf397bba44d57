/*
 * Connects the session settings dialog to two remote managers, one for server configuration and
 * one for the cookie proxy. submit opens the dialog, and refresh loads current server values into
 * it, turning stored hours or seconds into the largest whole display unit. saveSettings parses the
 * fields, writes the changed values back and collects the settings the server reports as needing a
 * restart. Three CookieRemover dialogs, created on first use, handle removal of sessions, cookies
 * and WTLS sessions, and onRemoved tells them apart by identity. Every remote call passes the
 * session token held by the localized resources.
 */
package com.nokia.wap.gw.admin.gui.dialogs;

import com.nokia.wap.gw.admin.I_RemoteConfigManager;
import com.nokia.wap.gw.admin.I_RemoteCookieProxyManagement;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.removecookies.CookieRemover;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.help.HelpBroker;

/**
 * Controller for the session/cookie extension.
 */
public class SessionCookieController implements SessionSettingsDialog.SessionSettingsListener, ManagementService,
    CookieRemover.RemovalListener {
  /**
   * Services needed from the hosting window: the help broker for the help action and whether
   * sessions are active before a removal.
   */
  public interface MainWindow {
    HelpBroker getHelpBroker();

    boolean hasActiveSessions();
  }

  private SessionSettingsDialog sessionPanel = null;
  /**
   * The window that called submit; closeDialog hands focus back to it.
   */
  private Window window = null;
  private Frame frame = null;
  private I_RemoteCookieProxyManagement cookieManager = null;
  private I_RemoteConfigManager configManager = null;
  private LocalizedResources resources = null;
  private MainWindow host = null;
  /**
   * Result of the last saveSettings, read by onOk to decide whether to close.
   */
  private boolean saved = false;

  /**
   * Created on first use and reused; onRemoved compares the dialog it receives against these
   * references, so each removal kind needs its own instance.
   */
  private CookieRemover sessionRemoveDialog = null;
  private CookieRemover cookieRemoveDialog = null;
  private CookieRemover wtlsRemoveDialog = null;


  public SessionCookieController(MainWindow host, LocalizedResources resources,
      I_RemoteCookieProxyManagement cookieManager, I_RemoteConfigManager configManager, Frame frame) {
    this.frame = frame;
    this.host = host;
    this.cookieManager = cookieManager;
    this.configManager = configManager;
    this.resources = resources;
  }


  /**
   * Loads the current session, cookie and WTLS settings from the server into the panel.
   */
  public void shutdown() throws ServerException, RemoteException {
    // Needs sessionPanel to exist, which submit ensures before refresh; all values are read before
    // the panel is touched, so a remote failure leaves the panel as it was.
    int sessionCacheSize = configManager.getSessionCacheSize(resources.getSessionToken());
    boolean protocolDataCleanupEnabled = configManager.isProtocolDataCleanupEnabled(resources.getSessionToken());
    int protocolDataExpirationTime = configManager.getProtocolDataExpirationTime(resources.getSessionToken());
    boolean cookieProxyEnabled = cookieManager.isCookieProxyEnabled(resources.getSessionToken());
    boolean userAuthenticationRequired = cookieManager.isUserAuthenticationRequired(resources.getSessionToken());
    int expirationTime = cookieManager.getExpirationTime(resources.getSessionToken());
    boolean expirationTimeEnabled = cookieManager.isExpirationTimeEnabled(resources.getSessionToken());
    boolean wtlsSessionTimeLimited = configManager.getWtlsSessionTimeLimited(resources.getSessionToken());
    int wtlsSessionLifeTime = configManager.getWtlsSessionLifeTime(resources.getSessionToken());

    sessionPanel.setWapCacheSize(sessionCacheSize);

    sessionPanel.setWapCleanupEnabled(protocolDataCleanupEnabled);
    // Stored hours are shown in days when they divide by 24: 48 gives 2 with unitDefault, which
    // saveSettings multiplies back by 24, while 30 stays 30 hours.
    if ((protocolDataExpirationTime % 24) == 0) {
      sessionPanel.setCleanupInterval(protocolDataExpirationTime / 24);
      sessionPanel.setCleanupUnit(sessionPanel.unitDefault);
    } else {
      sessionPanel.setCleanupInterval(protocolDataExpirationTime);
      sessionPanel.setCleanupUnit(sessionPanel.unitHours);
    }

    sessionPanel.setCookieProxyEnabled(cookieProxyEnabled);
    sessionPanel.setCookieAuthRequired(userAuthenticationRequired);
    sessionPanel.setCookieExpirationEnabled(expirationTimeEnabled);
    if ((expirationTime % 24) == 0) {
      sessionPanel.setCookieExpiration(expirationTime / 24);
      sessionPanel.setCookieExpirationUnit(sessionPanel.unitDefault);
    } else {
      sessionPanel.setCookieExpiration(expirationTime);
      sessionPanel.setCookieExpirationUnit(sessionPanel.unitHours);
    }

    sessionPanel.setWtlsEnabled(wtlsSessionTimeLimited);
    // The WTLS lifetime arrives in seconds and is shown in minutes, or in hours when the minutes
    // divide by 60: 7200 seconds gives 2 hours, 5400 gives 90 minutes, and leftover seconds are
    // dropped.
    int minutes = wtlsSessionLifeTime / 60;

    if ((minutes % 60) == 0) {
      sessionPanel.setWtlsLifetime(minutes / 60);
      sessionPanel.setWtlsLifetimeUnit(sessionPanel.unitHours);
    } else {
      sessionPanel.setWtlsLifetime(minutes);
      sessionPanel.setWtlsLifetimeUnit(sessionPanel.unitMinutes);
    }

  }


  public void refresh() {
    try {
      // Refresh the information being displayed.
      shutdown();
    } catch (Exception e) {
      // Loading failures are shown against the panel instead of propagating, so submit still opens
      // the dialog.
      MessageDialogs.showException(sessionPanel, e, "extension.error.refresh");
    }
  }


  public void closeDialog() {
    // Hide the dialog.
    sessionPanel.close();
    // Restore the focus to the calling window and repaint it.
    if (window != null) {
      window.requestFocus();
      window.repaint();
    }
  }



  
  //
  // These methods implement the ManagementService interface.
  //

    
  public void submit(Object data) {
    // data must be an Object array whose first element is the calling Window; anything else throws
    // a ClassCastException.
    window = (Window)(((Object[]) data)[0]);

    if (sessionPanel == null) {
      // Built once and reused, so later submits reload values into the same dialog.
      sessionPanel = new SessionSettingsDialog(this, resources, frame);
    }

    refresh();

    // Display the session panel in a dialog.
    sessionPanel.open();
  }


  
  //
  // These methods handle the events of the session settings panel and
  // the remove dialogs. They dispatch various actions from the user.
  //

  public void confirmRemoveWtlsSessions() {
    if (wtlsRemoveDialog == null) {
      wtlsRemoveDialog = new CookieRemover(this, resources, frame);
    }
    // The removal dialog gets the settings panel as owner, CookieRemover.ZERO and the plural noun
    // for the item kind.
    wtlsRemoveDialog.submit(new Object[] { sessionPanel, CookieRemover.ZERO,
        resources.getString("common.noun.wtlssession.pl.uc") });
  }


  public void confirmRemoveSessions() {
    if (sessionRemoveDialog == null) {
      sessionRemoveDialog = new CookieRemover(this, resources, frame);
    }
    
    // Check if there are currently active sessions and display a warning.
    if (host.hasActiveSessions()) {
      // There are some active sessions.
      MessageDialogs.showWarning(sessionPanel, resources.getString("session.sessions.remove.warning"));
    }

    // The warning above is only informational; the removal dialog opens whether or not sessions
    // are active.
    sessionRemoveDialog.submit(new Object[] { sessionPanel, CookieRemover.ZERO,
        resources.getString("common.noun.session.pl.uc") });
  }


  public void confirmRemoveCookies() {
    if (cookieRemoveDialog == null) {
      cookieRemoveDialog = new CookieRemover(this, resources, frame);
    }
    cookieRemoveDialog.submit(new Object[] { sessionPanel, CookieRemover.ZERO,
        resources.getString("common.noun.cookie.pl.uc") });
  }

  
  /**
   * Dispatches on which dialog reported the removal; a WTLS removal sends nothing to the server,
   * and remote failures are shown, not thrown.
   */
  public void onRemoved(CookieRemover dialog, long seconds, boolean units) {
    try {
      if (dialog == sessionRemoveDialog) {
        configManager.removeOldProtocolData(resources.getSessionToken(), seconds, units);
      } else if (dialog == cookieRemoveDialog) {
        // Zero seconds means no age limit, so every cookie is removed instead of only the older
        // ones.
        if (seconds == 0) {
          cookieManager.removeAllCookies(resources.getSessionToken());
        } else {
          cookieManager.removeCookies(resources.getSessionToken(), seconds, units);
        }
      } else if (dialog == wtlsRemoveDialog) {
        // Nothing to do.
      }
    } catch (Exception e) {
      MessageDialogs.showException(sessionPanel, e, "common.error.remove");
    }
  }


  /* Save the changed settings of the Session Settings Dialog. */
  public void saveSettings() {

    // Cleared first so any failure below leaves it false and onOk keeps the dialog open.
    saved = false;

    // The entered text of each value is kept here for the error message.
    //

    String tempCacheSize = "";
    String tempCleanupTime = "";
    String tempCookieExpirationTime = "";
    String tempWTLSLife = "";

    try {
      // Verify the changed settings first.
      Vector restartSettingNames = new Vector();

      // Session Cache Size
      //
      tempCacheSize = sessionPanel.getWapCacheSize();
      int newCacheSize = 0;
      // Empty text counts as 0; unparseable text is rethrown with a key that the final catch maps
      // to the field label and the raw text.
      if (!tempCacheSize.equals("")) {
        try {
          newCacheSize = Integer.parseInt(tempCacheSize);
        } catch (NumberFormatException n) {
          throw new NumberFormatException("sessioncachesize");
        }
      }
      
      // Session Cleanup
      //
      boolean cleanupEnabled = sessionPanel.isWapCleanupEnabled();
      tempCleanupTime = sessionPanel.getCleanupInterval();
      int newCleanupTime = 0;
      if (!tempCleanupTime.equals("")) {
        try {
          newCleanupTime = Integer.parseInt(tempCleanupTime);
        } catch (NumberFormatException n) {
          // A bad cleanup value only counts when cleanup is enabled; otherwise it is ignored and
          // stays 0.
          if (cleanupEnabled) {
            throw new NumberFormatException("sessionexptime");
          }
        }
      }
      
      int newCleanupTimeUnit = sessionPanel.getCleanupUnit();
      
      // Cookie Proxy Enabled
      boolean newCookieProxyEnabled = sessionPanel.isCookieProxyEnabled();

      // Cookie User Authentication
      boolean newRequireUserAuthentication = sessionPanel.isCookieAuthRequired();
      
      // Cookie Expiration
      //
      boolean newExpirationTimeEnabled = sessionPanel.isCookieExpirationEnabled();
      tempCookieExpirationTime = sessionPanel.getCookieExpiration();
      int newExpirationTime = 0;
      if (!tempCookieExpirationTime.equals("")) {
        try {
          newExpirationTime = Integer.parseInt(tempCookieExpirationTime);
        } catch (NumberFormatException n) {
          // The cookie expiration text is only checked when both the proxy and expiration are
          // enabled.
          if (newCookieProxyEnabled && newExpirationTimeEnabled) {
            throw new NumberFormatException("cookieexptime");
          }
        }
      }

      // All parsing happens before the dirty check, so bad input is reported even when nothing
      // would be written; a clean dialog writes nothing yet still counts as saved.
      int newExpirationTimeUnit = sessionPanel.getCookieExpirationUnit();
      
      // Only save if anything has changed in the dialog.
      if (sessionPanel.isDirty()) {
        // Session Cache Size
        //
        if (configManager.getSessionCacheSize(resources.getSessionToken()) != newCacheSize) {
          // A setter result of 1 is taken to mean the server needs a restart for that setting, so
          // its label is queued; the cache size is only written when it differs from the server
          // value.
          if (configManager.setSessionCacheSize(resources.getSessionToken(), newCacheSize) == 1) {
            restartSettingNames.add(resources.getString("session.wap.cache"));
          }
        }

        // Session Cleanup
        //
        configManager.setProtocolDataCleanupEnabled(resources.getSessionToken(), cleanupEnabled);
        if (cleanupEnabled) {
          // Days go back to hours for the server, so 3 days becomes 72.
          if (newCleanupTimeUnit == sessionPanel.unitDefault) {
            newCleanupTime *= 24;
          }
          configManager.setProtocolDataExpirationTime(resources.getSessionToken(), newCleanupTime);
        }

        // Cookie Proxy Enabled
        //
        cookieManager.enableCookieProxy(resources.getSessionToken(), newCookieProxyEnabled);
        
        // Authentication and expiration are only written while the proxy is enabled; otherwise the
        // server keeps its earlier values for them.
        if (newCookieProxyEnabled) {      
          // Cookie User Authentication
          //
          cookieManager.requireUserAuthentication(resources.getSessionToken(), newRequireUserAuthentication);
        
          // Cookie Expiration Time
          //
          cookieManager.enableExpirationTime(resources.getSessionToken(), newExpirationTimeEnabled);
          if (newExpirationTimeEnabled) {
            if (newExpirationTimeUnit == sessionPanel.unitDefault) {
              newExpirationTime *= 24;
            }
            
            cookieManager.setExpirationTime(resources.getSessionToken(), newExpirationTime);
          }
        }
        
        // WTLS Settings
        
        // WTLS Enabled
        boolean newWtlsSessions = sessionPanel.isWtlsEnabled();
        
        // WTLS LifeTime
        tempWTLSLife = sessionPanel.getWtlsLifetime();
        
        int newWTLSLifeUnit = sessionPanel.getWtlsLifetimeUnit();
        // Current WTLS values are fetched again so only real changes are sent, which limits
        // restart notices to settings that actually changed.
        boolean wtlsSessionTimeLimited = configManager.getWtlsSessionTimeLimited(resources.getSessionToken());
        int wtlsSessionLifeTime = configManager.getWtlsSessionLifeTime(resources.getSessionToken());
        
        // Check if restart is needed.
        if (newWtlsSessions != wtlsSessionTimeLimited) {
          if (configManager.setWtlsSessionTimeLimited(resources.getSessionToken(), newWtlsSessions) == 1) {
            restartSettingNames.add(resources.getString("session.wtls.enable"));
          }
        }
        
        if (newWtlsSessions) {
          // WTLS Session LifeTime
          //
          int newWTLSLife = 0;
          try {
            // Empty or non-numeric text fails here with the wtlsexptime key; by then the earlier
            // settings in this block have already been written to the server.
            newWTLSLife = Integer.parseInt(tempWTLSLife);
            // The entry becomes seconds: 90 minutes gives 5400, and 2 hours gives 120 and then
            // 7200.
            newWTLSLife *= 60;
            if (newWTLSLifeUnit == sessionPanel.unitHours) {
              newWTLSLife *= 60;
            }
            if ((newWTLSLife != wtlsSessionLifeTime)) {
              if (configManager.setWtlsSessionLifeTime(resources.getSessionToken(), newWTLSLife) == 1){
                restartSettingNames.add(resources.getString("session.wtls.lifetime.name"));
              }
            }  
          } catch (NumberFormatException n) {
            throw new NumberFormatException("wtlsexptime");
          }
        }  
      }
      
      // All settings that need a restart are reported together in one notice.
      if (restartSettingNames.size() > 0) {
        // Display dialogs.
        String[] names = new String[restartSettingNames.size()];
        restartSettingNames.copyInto(names);
        MessageDialogs.showRestartRequired(sessionPanel, names);
      }

      // Everything has worked!
      saved = true;

    // Handle any invalid value exceptions.
    } catch (NumberFormatException n) {
      // The key thrown above picks the field label and the raw text for the invalid-value message.
      String message = n.getMessage();
      String[] temp = new String[2];
      if (message.equals("sessioncachesize")){
        temp[0] = resources.getString("session.wap.cache.name");
        temp[1] = tempCacheSize;
      } else if (message.equals("sessionexptime")) {
        temp[0] = resources.getString("session.wap.expiration.name");
        temp[1] = tempCleanupTime;
      } else if (message.equals("cookieexptime")) {
        temp[0] = resources.getString("session.cookie.expiration.name");
        temp[1] = tempCookieExpirationTime;
      } else if (message.equals("wtlsexptime")) {
        temp[0] = resources.getString("session.wtls.lifetime.name");
        temp[1] = tempWTLSLife;
      }
      MessageDialogs.showMessageWithParamsAndDetail(sessionPanel, "common.error.invalidValue", temp, "common.error.invalidNumber");

      // Enable the Apply button again.
      sessionPanel.setApplyEnabled(true);
 
    // Handle any exceptions from the server.
    } catch (ServerException n) {
      // Enable the Apply button again.
      sessionPanel.setApplyEnabled(true);
      MessageDialogs.showException(sessionPanel, n, "common.error.errorSaving");
 
    // Handle any other exceptions.
    } catch (Exception e) {
      // Enable the Apply button again.
      sessionPanel.setApplyEnabled(true);
      // Other failures show only a generic text, without the exception detail.
      MessageDialogs.showText(sessionPanel, "common.error.errorSaving");
    }
  }


  /* Respond to the OK button.
   * Save the changed settings and if successful exit the dialog.
   */
  public void onOk() {
    // saveSettings reports its outcome through the saved field, not a return value.
    saveSettings();

    // Exit the dialog.
    if (saved) {
      closeDialog();
    }
  }


  /* Respond to the Cancel button.
   * Exit the dialog without saving any changes.
   */
  public void onCancel() {
    // Exit the dialog.
    closeDialog();
  }


  /* Display the help for the panel. */
  public void showSessionsHelp() {
    // Points the host's help broker at the sessions topic.
    host.getHelpBroker().setCurrentID("sessions");
  }


  /* Exit the dialog. */
  public void onClose() {
    // Exit the dialog.
    closeDialog();
  }
}
