/*
 * Edits the HTTP cache settings on the remote HTTP manager through CacheSettingsDialog, and starts
 * cache cleanup through a CookieRemover dialog. submit creates the dialog once, loads the current
 * values through shutdown and shows it. OK and Apply run applySettings, which parses the text
 * fields, sends only values that differ from the server, and reports bad input with a field name
 * and a reason. Expiration time is stored on the server in hours and shown either as a count of
 * 24-hour units or as hours.
 */
package com.nokia.wap.gw.admin.gui.http;

import com.nokia.wap.gw.admin.I_RemoteHttpManager;
import com.nokia.wap.gw.admin.I_RemoteSecurityManager;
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
 * The top-level class for configuring HTTP Cache.
 *
 * This is a control class.
 * @see CacheSettingsDialog
 */
public class HttpCacheController
  implements CacheSettingsDialog.CacheSettingsListener,
             CookieRemover.RemovalListener,
  ManagementService 
{

  /**
   * Interface to the host
   *
   * @see HttpCacheController
   */
  public interface HttpCacheHost {
    HelpBroker getHelpBroker();
    void hideWindow(Window w);
  }

  private CacheSettingsDialog cacheDialog = null;
  private LocalizedResources resources;
  private Frame frame;
  private I_RemoteHttpManager httpManager;
  private I_RemoteSecurityManager securityManager;
  private HttpCacheHost host;
  private CookieRemover cleanupDialog = null;

  public HttpCacheController(HttpCacheHost host, LocalizedResources resources, I_RemoteHttpManager httpManager, I_RemoteSecurityManager securityManager, Frame frame) {
    this.frame = frame;
    this.host = host;
    this.resources = resources;
    this.httpManager = httpManager;
    this.securityManager = securityManager;
  }

  public void submit(Object data) {
    // The dialog is created once and reused; data is never read.
    if (cacheDialog == null) {
      cacheDialog = new CacheSettingsDialog(this, resources, frame);
    }
    refreshCache();
    cacheDialog.showDialog();
  }

  /**
   * Refresh the CacheSettingsDialog with settings from the server
   */
  public void refreshCache() {
    try {
      shutdown();
    } catch (Exception e) {
      MessageDialogs.showException(cacheDialog, e, "common.error.refresh");
    }
  }

  /**
   * Gets and stores the selected values from the server
   */
  public void shutdown() throws RemoteException, ServerException {
    // There is nothing to fill before submit has created the dialog.
    if (cacheDialog == null) {
      return;
    }
    cacheDialog.setCacheEnabled(httpManager.isCacheEnabled(resources.getSession()));
    cacheDialog.setCacheSize(httpManager.getCacheSize(resources.getSession()));
    int expTime = httpManager.getExpirationTime(resources.getSession());
    // A whole number of 24-hour units is shown with unit 0, and any other value is shown in hours
    // with unit 1. For example, 48 shows as 2 with unit 0, and 36 as 36 with unit 1.
    if (expTime % 24 == 0) {
      cacheDialog.setExpirationTime(expTime / 24);
      cacheDialog.setUnit(0);
    } else {
      cacheDialog.setExpirationTime(expTime);
      cacheDialog.setUnit(1);
    }
  }

  /**
   * Checks security settings
   */
  public boolean isSecurityEnabled() {
    boolean retval = false;
    try {
      // Level 0 gives false; a failed query is reported and also gives false.
      if (securityManager.getSecurityOptionLevel(resources.getSession()) == 0)
        retval = false;
      else retval = true;
    } catch (Exception ex) {
      MessageDialogs.showException(cacheDialog, ex, "common.error.refresh");
    }
    return retval;
  }

  /**
   * Close the dialog associated with this object.
   */

  public void closeDialog() {
    cacheDialog.hideDialog();
  }

  public void onCleanup() {
    if (cleanupDialog == null) {
      cleanupDialog = new CookieRemover(this, resources, frame);
    }
    // The cleanup dialog is owned by the cache dialog and labelled with the localized content
    // noun.
    cleanupDialog.submit(new Object[] { cacheDialog, CookieRemover.ZERO, resources.getString("common.noun.content.uc")});
  }

  public void onRemoved(CookieRemover remover, long time, boolean removeAll) {
    try {
      // Callbacks from any other remover are ignored; a failed cleanup is reported in the cache
      // dialog.
      if (remover == cleanupDialog) {
        httpManager.cleanupCache(resources.getSession(), time, removeAll);
      }
    } catch (Exception e) {
      MessageDialogs.showException(cacheDialog, e, "common.error.remove");
    }
  }

  public HelpBroker getHelpBroker() {
    return host.getHelpBroker();
  }

  public void reset() {
    closeDialog();
  }

  public void onOk() {
    boolean success = true;
    // Saves only when there are unapplied edits. The dialog closes only when nothing needed saving
    // or saving succeeded, so invalid input keeps it open.
    if (cacheDialog.isApplyEnabled()) {
      success = save();
    }
    if (success == true) {
      reset();
    }
  }

  public void onCancel() {
    reset();
  }

  public void onApply() {
    // Apply is greyed out only after a successful save, so it stays available for another try.
    if (save()) {
      cacheDialog.setApplyEnabled(false);
    }
  }

  public void onHelp() {
    host.getHelpBroker().setCurrentID("http");
  }

  public boolean save() {
    return applySettings();
  }

  private boolean applySettings() {
    boolean success = false;
    int size = 0;
    String str = "";
    String str1 = "";
    try {
      // Validate data just before sending to server.

      // HTTP Cache enabled setting
      boolean isEnabled = httpManager.isCacheEnabled(resources.getSession());
      // The enabled flag is written first, and only when it changed, so it stays applied even if a
      // later field fails validation.
      if (isEnabled != cacheDialog.isCacheEnabled()) {
          httpManager.enableCache(resources.getSession(), cacheDialog.isCacheEnabled());
      }

      // Validate HTTP Cache Size
      str = cacheDialog.getCacheSize();
      size = 0;
      // An empty size field means 0; non-numeric text becomes a NumberFormatException carrying the
      // code "size".
      if (!str.equals("")) {
        try {
          size = Integer.parseInt(str);
        } catch (Exception e) {
          // Map size errors to field name "size".
          NumberFormatException ne = new NumberFormatException("size");
          throw ne;
        }
      }
      // Sent only when it differs from the server's size.
      if (httpManager.getCacheSize(resources.getSession()) != size) {
        httpManager.setCacheSize(resources.getSession(), size);
      }

      // Validate cache expiration time: store in hours.
      long expTime = 0;
      int selectedUnit = cacheDialog.getUnit();
      str1 = cacheDialog.getExpirationTime();

      if (!str1.equals("")) {
        try {
          // Check if parse fails due to formatting errors or just large numbers
          expTime = Long.parseLong(str1);
        } catch (Exception e) {
          // A failed parse is sorted by its text. Any non-digit other than a leading minus gives
          // "time", as with "12a". An all-digit string such as "99999999999999999999" overflowed a
          // long and gives "timeTooLarge".
          if (str1 != null && str1.length() > 0) {
            // check if str1 contains non digit
            for (int i = 0; i < str1.length(); i++) {
              if (!(i == 0 && str1.charAt(i) == '-')) {
                if (!Character.isDigit(str1.charAt(i))) {
                  NumberFormatException ne = new NumberFormatException("time");
                  throw ne;
                }
              }
            }
            NumberFormatException ne = new NumberFormatException("timeTooLarge");
            throw ne;
          } else {
            NumberFormatException ne = new NumberFormatException("time");
            throw ne;
          }
        }
      }
      // exp time in hours.
      if (expTime > Integer.MAX_VALUE) {
        // can be too large for both hour and day setting
        NumberFormatException ne = new NumberFormatException("timeTooLarge");
        throw ne;
      }
      // Unit 0 values are turned into hours here, so 2 becomes 48. The product is checked again
      // against Integer.MAX_VALUE, and a negative product is rejected.
      if (selectedUnit == 0) {
        expTime = expTime * 24;
        if (expTime > Integer.MAX_VALUE) {
          // can be too large for hour setting
          NumberFormatException ne = new NumberFormatException("timeTooLarge");
          throw ne;
        } else if (expTime < 0) {
          NumberFormatException ne = new NumberFormatException("timeNegative");
          throw ne;
        }
      }

      // Compared with the server's stored hours and written only when different.
      if (httpManager.getExpirationTime(resources.getSession()) != expTime) {
        httpManager.setExpirationTime(resources.getSession(), (int)expTime);
      }
      success = true;
    } catch (NumberFormatException nfe) {
      String messageKey;
      String[] params = new String[2];
      String errorCode = nfe.getMessage();
      // The exception message acts as an error code that picks the field label, the text shown
      // back to the user and the detail key; the size field only has the invalid-number case.
      if (errorCode.equals("size")) {
        params[0] = resources.getString("settings.http.cache.label.size.name");
        params[1] = str;
        messageKey = "common.error.invalidNumber";
      } else {
        params[0] = resources.getString("settings.http.cache.label.expiration.name");
        params[1] = str1;
        if (errorCode.equals("timeTooLarge")) {
          messageKey = "common.error.tooBigNumber";
        } else if (errorCode.equals("timeNegative")) {
          messageKey = "common.error.negative";
        } else {
          messageKey = "common.error.invalidNumber";
        }
      }
      // Validation problems give one message with parameters, while any other failure falls to the
      // general configuration error below; in both cases success stays false.
      MessageDialogs.showMessageWithParamsAndDetail(cacheDialog, "common.error.invalidValue", params, messageKey);
    } catch (Exception e) {
      MessageDialogs.showException(cacheDialog, e, "extension.error.configFailed");
    }
    return success;
  }

}
