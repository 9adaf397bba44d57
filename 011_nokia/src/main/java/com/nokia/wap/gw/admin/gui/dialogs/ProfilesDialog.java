/*
 * Shows the administration settings window: two checkboxes for remote and WAP administration, and
 * a list of administrator names. The components come from AdministrationDialog. Every button, list
 * and window-closing event goes to one ProfilesListener. The listener fills the window through
 * setRemote, setWap and setAdministrators, then calls open, which resets the dirty flag and
 * disables Apply before showing the window. Toggling either checkbox sets the dirty flag and
 * enables Apply. Clicking Apply disables the button again and notifies the listener.
 */
package com.nokia.wap.gw.admin.gui.dialogs;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;

import javax.swing.DefaultListModel;
import javax.swing.event.ListSelectionEvent;

/**
 *  Administration dialog with the general settings (remote and WAP administration)
 *  and the list of administrator profiles.
 */
public class ProfilesDialog extends AdministrationDialog implements Lifecycle {

  /** the listener that will receive events from this dialog  */
  private ProfilesListener controller = null;

  /** the object which localizes all strings in the dialog  */
  private LocalizedResources localizer = null;


  /** the default frame to use as the parent for popup dialogs */
  private Frame owner = null;


  /** a flag indicating whether the dialog has been modified or not */
  private boolean dirty = false;

  /**
   * Width and height in pixels handed to the WindowUtils.MinimumSizeAdapter that the constructor
   * registers.
   */
  private static final int DEFAULT_WIDTH = 406;
  private static final int DEFAULT_HEIGHT = 329;

  /**
   *  Constructs the administration dialog.
   *  @param controller a controller that will receive notifications on user events like
   *    pressing OK, CANCEL, etc.
   *  @param localizer the localized string repository
   *  @param owner the frame that will be the default parent for popup dialogs
   */
  public ProfilesDialog(ProfilesListener controller, LocalizedResources localizer,
                        Frame owner) {
    super(owner);
    // localize runs before controller, localizer and owner are assigned below, so it must work
    // only from its parameter and must not read those fields.
    localize(localizer);
    addComponentListener(new WindowUtils.MinimumSizeAdapter(DEFAULT_WIDTH, DEFAULT_HEIGHT));
    WindowUtils.addEscapeKey(this);
    WindowUtils.positionWindow(this, owner, 6);
    this.controller = controller;
    this.localizer = localizer;
    this.owner = owner;
  }


  public void open() {
    // clearDirty comes before setVisible so the window appears with Apply disabled and isDirty
    // false, whatever changed while it was hidden.
    clearDirty();
    setVisible(true);
  }


  public void close() {
    setVisible(false);
  }

  /**
   *  Localizes the strings in the dialog.
   *  @param r the string repository for localized strings
   */
  public void localize(LocalizedResources r) {

    setTitle(r.getString("admin.title"));

    // Tab titles are set by index, so index 0 must stay the general tab and index 1 the profiles
    // tab.
    tabbedPane.setTitleAt(0, r.getString("admin.tab.general"));
    tabbedPane.setTitleAt(1, r.getString("admin.tab.profiles"));

    r.localize(okButton, "common.button.ok");
    r.localize(cancelButton, "common.button.cancel");
    r.localize(applyButton, "common.button.apply");
    r.localize(helpButton, "common.button.help");

    r.localize(remoteAdminCheckBox, "admin.general.remote");
    r.localize(wapAdminCheckBox, "admin.general.wap");

    r.localize(administratorLabel, "admin.profiles.administrators");
    r.localize(createButton, "admin.profiles.create");
    r.localize(editButton, "admin.profiles.edit");
    r.localize(removeButton, "admin.profiles.remove");
  }

  /**
   *  Changes the value of the "enable remote administration" checkbox.
   *  @param remote when true the "enable remote administration" checkbox is
   *    selected; when false, it is deselected.
   */
  public void setRemote(boolean remote) {
    remoteAdminCheckBox.setSelected(remote);
  }

  /**
   *  Returns true if remote administration is enabled; returns false if it is not.
   */
  public boolean isRemote() {
    return remoteAdminCheckBox.isSelected();
  }

  /**
   *  Changes the value of the "enable WAP administration" checkbox.
   *  @param wap when true the "enable WAP administration" checkbox is
   *    selected; when false, it is deselected.
   */
  public void setWap(boolean wap) {
    wapAdminCheckBox.setSelected(wap);
  }

  /**
   *  Returns true if WAP administration is enabled; returns false if it is not.
   */
  public boolean isWap() {
    return wapAdminCheckBox.isSelected();
  }


  /**
   * Replaces the list model as a whole rather than editing the old one, so no stale name remains.
   * administrators must not be null, and an empty array gives an empty list. Swing's
   * JList.setModel clears the selection, so edit and remove normally end up disabled until the
   * user picks a name.
   */
  void setAdministrators(String[] administrators) {

    DefaultListModel model = new DefaultListModel();

    profilesList.setModel(model);

    for ( int i = 0; i < administrators.length; i++ ) {
      model.addElement(administrators[i]);
    }

    if ( profilesList.isSelectionEmpty() ) {
      removeButton.setEnabled(false);
      editButton.setEnabled(false);
    }
    else {
      removeButton.setEnabled(true);
      editButton.setEnabled(true);
    }
  }

  //--------------------------------------------------------------

  void onOkClicked(ActionEvent event) {
    controller.cancel();
  }

  void onCancelClicked(ActionEvent event) {
    controller.ok();
  }

  void onApplyClicked(ActionEvent event) {
    // Apply is disabled before the listener runs, but the dirty flag stays set, so isDirty remains
    // true until the next open.
    setApplyEnabled(false);
    controller.apply();
  }

  void onHelpClicked(ActionEvent event) {
    controller.showHelp();
  }

  void onCreateClicked(ActionEvent event) {
    controller.help();
  }

  //--------------------------------------------------------------

  void onEditClicked(ActionEvent event) {

    // getSelectedValue returns null when nothing is selected, and the listener receives that null
    // unchanged.
    String selected = (String) profilesList.getSelectedValue();

    controller.editAdministrator(selected);

    createButton.requestFocus();
  }


  void onRemoveClicked(ActionEvent event) {

    String selected = (String) profilesList.getSelectedValue();

    controller.removeAdministrator(selected);
  }

  void onWindowClosing(WindowEvent event) {
    controller.closePanel();
  }


  void onRemoteAdminToggled(ItemEvent event) {
    markDirty();
  }


  void onWapAdminToggled(ItemEvent event) {
    markDirty();
  }


  void onProfileSelectionChanged(ListSelectionEvent event) {
    // Any selection event enables both buttons; only setAdministrators ever disables them again.
    editButton.setEnabled(true);
    removeButton.setEnabled(true);
  }

  //--------------------------------------------------------------

  public boolean isDirty() {
    return dirty;
  }


  /**
   * Public so the listener can switch Apply on or off without touching the dirty flag.
   */
  public void setApplyEnabled(boolean enabled) {
    applyButton.setEnabled(enabled);
  }


  private void markDirty() {
    // Shared by both checkbox handlers; only clearDirty, called from open, resets the flag.
    dirty = true;
    setApplyEnabled(true);
  }


  private void clearDirty() {
    dirty = false;
    setApplyEnabled(false);
  }

  //--------------------------------------------------------------

  /**
   *  Specifies the messages that the dialog can send to receivers.
   *
   *  <p>These messages are user actions that take place on the dialog, for example
   *  pressing OK, applying changes or editing and removing an administrator.</p>
   */
  static interface ProfilesListener extends DialogListener {
    void closePanel();

    void cancel();

    void apply();

    void ok();

    void showHelp();

    void help();

    /**
     * Both administrator methods receive the name currently selected in the list.
     */
    void removeAdministrator(String user);

    void editAdministrator(String user);
  }
}
