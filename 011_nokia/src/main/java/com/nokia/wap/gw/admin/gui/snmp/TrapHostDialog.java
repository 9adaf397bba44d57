/*
 * Edits one SNMP trap destination (address, version and port), for both new and existing entries,
 * on top of the widgets from TrapHostDialog2. The constructor first localizes the text and fills
 * the version combo box, then sets the minimum size, Escape handling, position and default button.
 * loadHost fills the fields from an existing host, and open shows the dialog and focuses the
 * address field. The button handlers check the input and hand saving, help and closing to the
 * TrapHostEditListener, which alone decides whether the dialog closes.
 */
package com.nokia.wap.gw.admin.gui.snmp;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpTrapHost;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/** 
 * Dialog which allows editing of trap destinations, both new 
 * destinations and existing destinations.
 */

public class TrapHostDialog
  extends TrapHostDialog2
  implements Lifecycle
{
  /** Defines the UI interactions between the dialog and communities editor. */
  interface TrapHostEditListener 
    extends DialogListener
  {
    void cancel();
    void showHelp();

    /** Saves a new trap destination.  Called after the 'OK'
      * button is pressed.  Method should handle validation and any
      * user alerts.
      *
      * @param address new address
      * @param version SNMP version for new destination.
      * @param port SNMP port for new destination.
      * @return true = save completed successfully, 
      *         false = an error occurred.  Keeps the dialog open so that
      *           the user can make corrections.    The method should make an
      *           effort to explain the error.
      */
    public boolean save(String address, int version, int port);
  }

  /** Interface for callbacks from the UI.  This is optional.  It is
    * only used when the user has specifically requested an action from the
    * dialog. */

  private TrapHostEditListener listener = null;

  /** Translatable resources */
  private LocalizedResources resources;
  
  /**
   * Minimum width and height in pixels, enforced by MinimumSizeAdapter when the dialog is resized.
   */
  private static final int WIDTH = 330;
  private static final int HEIGHT = 220;

  /** Sole constructor.
    * @param listener callback mechanism for UI actions after the dialog
    * @param lf resources for localization
    * @param owner parent window, used to determine a centered position.
    */
  TrapHostDialog(TrapHostEditListener listener, LocalizedResources lf, Frame owner)
  {
    super(owner);

    // localize must run before setSelectedIndex(0) below, because it adds the two version entries.
    // On an empty combo box, index 0 would be invalid.
    localize(lf);
    
    this.listener = listener;
    this.versionComboBox.setSelectedIndex(0);
    
    addComponentListener(new WindowUtils.MinimumSizeAdapter(WIDTH, HEIGHT));
    WindowUtils.addEscapeKey(this);
    WindowUtils.positionWindow(this, owner, 6);

    // Pressing Enter anywhere in the dialog triggers the OK button.
    this.getRootPane().setDefaultButton(okButton);
  }
  
  /** Localize the Window so that is uses the currently selected locale.  
    * @param lf resources for localization
    */
  public void localize(LocalizedResources lf)
  {
    this.resources = lf;
    // The title starts with the 'add' wording; loadHost switches it when an existing host is
    // loaded.
    setTitle(resources.getString("snmp.trap.edit.title.add"));

    resources.localize(okButton, "common.button.ok");
    resources.localize(cancelButton, "common.button.cancel");
    resources.localize(helpButton, "common.button.help");
    resources.localize(ipLabel, "snmp.trap.edit.label.ip");  
    resources.localize(versionLabel, "snmp.trap.edit.label.version");
    resources.localize(portLabel, "snmp.trap.edit.label.port");

    // fill in the combo box choices.
    versionComboBox.addItem(
      this.resources.getString("snmp.trap.version1"));
    // Index 0 stands for version value 0 and index 1 for version value 1, and both loadHost and
    // onOkAction rely on this order. Items are appended, so each call adds two more.
    versionComboBox.addItem(
      this.resources.getString("snmp.trap.version2"));
  }

  /**
    * Display the dialog and move the focus to the address field.
    */
  public void open()
  {
    setVisible(true);

    // The focus request is queued on the event thread so it runs after the events raised by
    // showing the dialog have been handled.
    SwingUtilities.invokeLater(
      new Runnable() {
          public void run() { ipField.requestFocus(); }
        }
      );

  }

  /**
    * Hide the dialog.
    */
  public void close()
  {
    setVisible(false);
    okButton.requestFocus();
  }

  /**
    * Initialize the trap destination fields using the specified object.
    * Indicates that an entry will be editted if the host name
    * of the specified trap host is not empty.
    *
    * @param host object providing initial data
    */

  void loadHost(I_SnmpTrapHost host)
  {
    // A null or empty address keeps the 'add' title; any other address uses the edit title.
    if (host.getAddress() != null && host.getAddress().length() > 0) {
      setTitle(resources.getString("snmp.trap.edit.title"));
    } else {
      setTitle(resources.getString("snmp.trap.edit.title.add"));
    }
    
    ipField.setText(host.getAddress());

    // Any version other than 0 selects the second entry, so a version of 1 or of 3 both display as
    // the second choice.
    if (host.getSNMPVersion() == 0) {
      versionComboBox.setSelectedIndex(0);
    } else {
      versionComboBox.setSelectedIndex(1);
    }

    // Concatenating with an empty string turns the int port into text, for example 162 becomes
    // "162".
    portField.setText(host.getPort() + "");

  }


  /** Performs the help action */
  void onHelpAction(ActionEvent e)
  {
    // The wait cursor shows while help loads, and the finally block restores the default cursor
    // even if showHelp throws.
    this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try { 
      listener.showHelp(); 
    } finally {
      this.setCursor(Cursor.getDefaultCursor());
    }

  }

  /**
   * Apply data values entered in the dialog and exit the dialog.
   * If validation succeeds, pass the data values to the listener
   * and if that function also succeeds, close the dialog.   Throws a 
   * message dialog if address fields are missing or invalid.
   *
   */
  void onOkAction(ActionEvent e)
  {
    this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

    try {
      String ipStr = ipField.getText();
      String portStr = portField.getText();
      int snmpVersion;
      if (versionComboBox.getSelectedIndex() == 0 ) {
        snmpVersion = 0;
      } else {
        snmpVersion = 1;
      }

      // Only an empty address is rejected here; the early return still passes through finally,
      // which restores the cursor. Any other address check is left to listener.save.
      if (ipStr == null || ipStr.length() == 0) {
        MessageDialogs.showText(this, "snmp.trap.edit.error.missingAddress");
        return;
      }

      // parseInt throws NumberFormatException for empty, non-numeric or out-of-int-range text such
      // as "" or "16a2". The catch below then shows the missing-port message. No port range is
      // checked here, so 0 or 70000 reach the listener.
      int port = Integer.parseInt(portStr);
  
      // When save returns false, close is not called, so the dialog stays open with the user's
      // input for correction.
      if (listener.save(ipStr, snmpVersion, port)) {
        listener.cancel();
      }

    } 
    catch (NumberFormatException nfe) {
      MessageDialogs.showText(this, "snmp.trap.edit.error.missingPort");
      return;
    }
    finally {
      this.setCursor(Cursor.getDefaultCursor());
    }
  }

  /** Close the dialog without processing changes for any fields. 
    * Also removes this dialog from the screen. */
  void onCancelAction(ActionEvent e)
  {
    this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

    try { 
      // Nothing is read from the fields; how the dialog is dismissed is up to the listener.
      listener.cancel(); 
    } finally {
      this.setCursor(Cursor.getDefaultCursor());
    }
  }
}
