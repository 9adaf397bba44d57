/*
 * Manages the cookie removal dialog and turns its input into a removal request. submit takes an
 * Object array holding the owning window, an Integer kind and a label. It builds the dialog once,
 * reuses it afterwards, then titles and opens it. Because the dialog is modal, submit blocks until
 * the dialog is hidden. When Remove is pressed, removeCookies converts the form into a millisecond
 * value and a byDate flag and asks for confirmation. It then closes the dialog and passes both
 * values to the RemovalListener. Input errors are reported in message boxes, and the dialog stays
 * open so the user can try again.
 */
package com.nokia.wap.gw.admin.gui.common.removecookies;

import com.nokia.wap.gw.admin.gui.common.DateFormats;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Frame;
import java.awt.Window;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;

public class CookieRemover implements ManagementService, RemoveCookiesDialog.ConfirmListener {
  public static final Integer ZERO = new Integer(0);
  private RemovalListener callback = null;
  private Frame parentFrame = null;
  private LocalizedResources messages = null;
  private RemoveCookiesDialog view = null;
  private String label = null;
  private Integer kind = null;
  private Window owner;

  public CookieRemover(RemovalListener callback, LocalizedResources messages, Frame parent) {
    this.parentFrame = parent;
    this.callback = callback;
    this.messages = messages;
  }

  public void submit(Object properties) {
    // The array must hold at least three elements in this order and of these types; otherwise the
    // casts or indexing throw.
    Object[] args = (Object[])properties;
    owner = (Window) args[0];
    kind = (Integer) args[1];
    label = (String) args[2];
    // Created on the first submit only; later submits reuse it, and open resets its fields.
    if (view == null) {
      view = new RemoveCookiesDialog(this, messages, parentFrame);
    }
    WindowUtils.positionWindow(view, owner, 1);
    refresh();

    applyView();
    view.open();
  }

  public void closeDialog() {
    view.close();
    // give the focus back to the window that opened the dialog
    if (owner != null) {
      owner.requestFocus();
      owner.repaint();
    }
  }

  public void refresh() {
    try {
      shutdown();
    }
    catch (Exception e) {
      // Any failure is reported over the dialog instead of being thrown to the caller.
      MessageDialogs.showException(view, e, "extension.error.refresh");
    }
  }


  public void shutdown() throws ServerException {

  }

  private void applyView() {
    view.setTitleText(label);
    if (kind == ZERO) {
    }
  }


  public void dismiss() {
    closeDialog();
  }

  public void onRefresh() {
  }

  public void removeCookies() {
    try {
      long millis = 0;
      boolean byDate = false;
      String text = null;
      // ALL gives millis 0. OLDER gives a duration, and DATE gives an absolute midnight time with
      // byDate true, so the listener must read millis according to byDate. text stays null in ALL
      // mode.
      int mode = view.getRemovalMode();
      if (mode == view.MODE_ALL) {
        millis = 0;
        byDate = false;
      }
      else if (mode == view.MODE_OLDER) {
        byDate = false;
        // Parsing comes before the sign checks, so empty or non-numeric text ends in the
        // NumberFormatException handler below.
        long amount = Long.parseLong(view.getAmount());
        int unit = view.getUnitIndex();
        if (amount < 0) {
          MessageDialogs.showText(view, "common.error.negative");
          return;
        }
        else {
          if (amount == 0) {
            MessageDialogs.showText(view, "common.error.zero");
            return;
          }
          else {
            millis = toMillis(amount, unit);
            // The confirmation text is the amount followed by the combo's current entry text.
            text = amount + " " + view.getUnitText();
          }
        }
      }
      else {
        millis = startOfDay(view.getDate());
        byDate = true;
        text = DateFormats.formatDateTime(new Date(millis));
      }
      // Only an explicit YES continues. The dialog is closed before the callback runs, so the
      // callback works with the dialog already hidden.
      int result = MessageDialogs.confirmTimedRemove(view, text);
      if (result == JOptionPane.YES_OPTION ){
          closeDialog();
          callback.onRemoved(this, millis, byDate);
      }
    }
    catch (NumberFormatException e) {
      MessageDialogs.showText(view, "common.error.invalidNumber");
    }
    catch (Exception e) {
      MessageDialogs.showException(view, e, "common.error.unexpected");
    }
  }

  private long toMillis(long amount, int unit) {
    long millis = 0;
    if (ZERO.equals(kind)) {
      if (unit == view.UNIT_DAY) {
        // For example, 2 days gives 172,800,000 ms and 5 hours gives 18,000,000 ms.
        millis = 86400000L * amount;
      }
      else {
        millis = 3600000L * amount;
      }
    }
    return millis;
  }

  private long startOfDay(Date date) {
    // The calendar uses the default time zone, so the result is local midnight; for example,
    // 14:35:20.123 becomes 00:00:00.000 of the same day.
    GregorianCalendar cal = new GregorianCalendar();
    cal.setTime(date);
    cal.clear(Calendar.MILLISECOND);
    cal.clear(Calendar.SECOND);
    cal.clear(Calendar.MINUTE);
    cal.set(Calendar.HOUR_OF_DAY, 0);
    return cal.getTime().getTime();
  }

  //--------------------------------------------------------------------------------------
  // RemovalListener
  //--------------------------------------------------------------------------------------

  public interface RemovalListener {
    /**
     * millis is a duration when byDate is false (0 meaning all cookies) and an epoch timestamp
     * when byDate is true.
     */
    void onRemoved(CookieRemover rmover, long millis, boolean byDate);
  }
}
