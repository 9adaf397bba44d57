/*
 * Edits one SNMP community: its name, read-only or read-write access, and the groups it belongs
 * to, picked from a list of available groups. The constructor localizes the text, fills the access
 * combo box and installs an empty selected-groups model. It also attaches key and double-click
 * listeners that send Enter or a double-click on either list to the add or remove handler. Callers
 * fill the available groups with setGroups and, when editing, the current values with
 * loadCommunity before calling open. OK collects the name, the access letter and the selected
 * groups and passes them to the CommunityEditListener, which checks them and decides whether the
 * dialog closes.
 */
package com.nokia.wap.gw.admin.gui.snmp;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpCommunity;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

/**
 * Dialog for adding or editing an SNMP community and the groups it
 * belongs to.
 */
public class CommunityDialog 
  extends AddCommunityDialog
  implements Lifecycle
{
  /** Defines the UI interactions between the dialog and communities editor. */
  interface CommunityEditListener 
    extends DialogListener
  {
    void cancel();
    void showHelp();

    /**
     * Save updated communities information.  Called after the 'OK'
     * button is pressed.  Implementation of the method should handle
     * validation and any user alerts.
     *
     * @param name the community name.
     * @param access the access level allowed for requests from this community.
     *    Either 'r' for read-only access, or 'w' for read-write access.
     * @param groups an array of group names that contain this community.
     */
    public boolean save(String name, char access, String[] groups);
    
  }
 
  /** Interface for callbacks from the UI.  This is optional.  It is
   *  only used when the user has specifically requested an action from the
   *  dialog. 
   */
  private CommunityEditListener listener = null;

  /** Translatable resources */
  private LocalizedResources resources;


  /**
   * Minimum width and height in pixels, enforced by MinimumSizeAdapter when the dialog is resized.
   */
  private static final int WIDTH = 430;
  private static final int HEIGHT = 285;

  /**
   * Sole constructor for the dialog that adds or modifies an SNMP community.
   *
   * @param listener callback instance for providing action support
   * @param lf resources for localization
   * @param owner parent window, used to determine a centered position.
   */
  CommunityDialog(CommunityEditListener listener, LocalizedResources lf, Frame owner)
  {
    super(owner);

    // localize adds the two access entries, so it must run before setSelectedIndex(0) below, which
    // would otherwise be given an index out of range.
    localize(lf);

    this.listener = listener;
    this.accessCombo.setSelectedIndex(0);

    // Initialize the list models with object lists
    DefaultListModel dlm  = new DefaultListModel();
    // A DefaultListModel is required because onAddClicked, onRemoveClicked and loadCommunity rely
    // on DefaultListModel methods; the add and remove handlers cast the model to that class.
    selectedGroupsList.setModel(dlm);

    // Linking each label to its component lets the label's mnemonic move focus to that component.
    this.nameLabel.setLabelFor(nameField);
    this.accessLabel.setLabelFor(accessCombo);

    this.allGroupsLabel.setLabelFor(allGroupsList);
    this.selectedGroupsLabel.setLabelFor(selectedGroupsList);

    // The listboxes allow adding & removing by keyboard
    allGroupsList.addKeyListener(new ListKeyListener(this));
    selectedGroupsList.addKeyListener(new ListKeyListener(this));

    // And also add/remove by double-click
    allGroupsList.addMouseListener(new ListMouseListener(this));
    selectedGroupsList.addMouseListener(new ListMouseListener(this));

    // Specify a minimum size
    addComponentListener(new WindowUtils.MinimumSizeAdapter(WIDTH, HEIGHT));

    // Make the "ESC" key close the dialog
    WindowUtils.addEscapeKey(this);

    WindowUtils.positionWindow(this, owner, 6);

    // Enter triggers OK everywhere except in the two group lists, where ListKeyListener consumes
    // it.
    this.getRootPane().setDefaultButton(okButton);
  }


  /**
   * Localize the Window so that is uses the currently selected locale.
   * @param lf resources for localization
   */
  public void localize(LocalizedResources lf)
  {
    this.resources = lf;
    // The title starts with the 'add' wording; loadCommunity replaces it when an existing
    // community is loaded.
    setTitle(resources.getString("snmp.community.add.title"));
    
    resources.localize(okButton, "common.button.ok");
    resources.localize(cancelButton, "common.button.cancel");
    resources.localize(helpButton, "common.button.help");
    resources.localize(removeButton, "snmp.community.add.button.remove");
    resources.localize(addButton, "snmp.community.add.button.add");
    resources.localize(nameLabel, "snmp.community.add.label.name");
    resources.localize(accessLabel, "snmp.community.add.label.access");
    resources.localize(allGroupsLabel, "snmp.community.add.label.available");
    resources.localize(selectedGroupsLabel, "snmp.community.add.label.selected");

    // fill in the combo box choices.
    accessCombo.addItem(
        resources.getString("snmp.community.access.readOnly"));
    // Index 0 stands for access 'r' and index 1 for 'w'; loadCommunity and onOkClicked both rely
    // on this order. Items are appended, so each call adds two more.
    accessCombo.addItem(
        resources.getString("snmp.community.access.readWrite"));

    removeButton.setIcon(resources.getIcon("nk2201.gif"));
    addButton.setIcon(resources.getIcon("nk2200.gif"));
  }


  
  /**
    * Display the dialog and move the focus to the name field.
    */
  public void open()
  {
    setVisible(true);

    // The focus request is queued on the event thread so it runs after the events raised by
    // showing the dialog have been handled.
    SwingUtilities.invokeLater(
      new Runnable() {
        public void run() { nameField.requestFocus(); }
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
   * Initialize the text fields using the specified object.
   *
   * @param community an instance providing existing data
   */
  void loadCommunity(I_SnmpCommunity community)
  {
    // The edit title is set whatever the community holds, even an empty name.
    setTitle(resources.getString("snmp.community.add.title.edit"));
    
    nameField.setText(community.getName());
    // Any access level other than 'r' shows the read-write entry, so 'w' and any other character
    // look the same.
    if (community.getAccessLevel() == 'r') {
      accessCombo.setSelectedIndex(0);
    } else {
      accessCombo.setSelectedIndex(1);
    }

    // Initialize the selected groups list with an empty array
    DefaultListModel dlm  = new DefaultListModel();
    // A fresh model drops any groups left from an earlier load. A null group array leaves the list
    // empty.
    selectedGroupsList.setModel(dlm);

    // Add each element of the assigned groups array to the selected groups
    // list model
    String[] myGroups = community.getGroups();
    if (myGroups != null){
      for (int i = 0; i < myGroups.length; i++)
        dlm.addElement(myGroups[i]);
    }
  }


  /**
   * Fill the list of available groups.
   *
   * @param groups list of group names, as loaded into the group component
   *   of the communities configuration dialog.
   */
  void setGroups(String[] groups)
  {

    DefaultListModel dlm  = new DefaultListModel();
    // The available list is rebuilt from scratch each call. Null gives an empty list, and
    // duplicate names in the input are kept.
    allGroupsList.setModel(dlm);

    // Add each element of the available groups array to the all groups
    // list model    
    if (groups != null){
      for (int i = 0; i < groups.length; i++)
        dlm.addElement(groups[i]);
    }
  }

   /**
    *  Handles the 'Help' button.
    */
  void onHelpClicked(ActionEvent e)
  {
    this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try { 
      listener.showHelp(); 
    } finally {
      this.setCursor(Cursor.getDefaultCursor());
    }
  }

   /**
    * Apply updates to the current instance and forwards the instance to 
    * be updated in the case store.  Throws an alert if the name field is
    * empty.  Otherwise relies on validation done through the listener
    * for the remaining fields.
    */
  void onOkClicked(ActionEvent e)
  {
    this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      String commName;
      char accessLevel;
      String[] groups;
  
      commName = nameField.getText();
      // Only emptiness is checked, so a name made only of spaces passes on to the listener for
      // validation.
      if (commName == null || commName.length() == 0) {      
        MessageDialogs.showText(this, "snmp.community.error.missingName");
        return;
      }
  
      if (accessCombo.getSelectedIndex() == 0) {
        accessLevel = 'r';
      } else {
        accessLevel = 'w';
      }
      // The groups are copied in list order. An empty list yields a zero-length array, not null.
      int len = selectedGroupsList.getModel().getSize();
      groups = new String[len];
      for (int i=0 ; i < len; i++){
        groups[i] = (String)selectedGroupsList.getModel().getElementAt(i);
      }
  
      // When save returns false, close is not called, so the dialog stays open with the user's
      // input for correction.
      if (listener.save(commName, accessLevel, groups)) {
        listener.cancel();
      }
    } finally {
      this.setCursor(Cursor.getDefaultCursor());
    }

  }

   /**
    * Handle the cancel clicked event.   Aborts the current operation
    * and closes the dialog.
    *
    */
  void onCancelClicked(ActionEvent e)
  {
    this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try { 
      listener.cancel(); 
    } finally {
      this.setCursor(Cursor.getDefaultCursor());
    }

  }


   /**
    * Handle the 'add' clicked event.   Retrieves the currently
    * selected values and adds them to the list of selected groups.  
    *
    */

  void onAddClicked(ActionEvent e)
  {
    this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {

      // When nothing is selected, this array is empty, so the loop below does nothing.
      Object[] selectedValues = allGroupsList.getSelectedValues();
  
      if (selectedValues == null) {
        return;
      }
  
      for (int x = 0; x < selectedValues.length; x++){
        // Groups already in the selected list are skipped through containsItem, so adding the same
        // group twice leaves one entry.
        if (!containsItem(selectedValues[x], selectedGroupsList)){
          ((DefaultListModel)
            selectedGroupsList.getModel()).addElement(selectedValues[x]);
        }
      }

    } finally {
      this.setCursor(Cursor.getDefaultCursor());
    }
    
    
  }

   /**
    * Handle the 'remove' clicked event.   Retrieves the currently
    * selected value and removes it the list of selected groups.  
    *
    */
  void onRemoveClicked(ActionEvent e)
  {
    this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
  
      Object[] selectedValues = selectedGroupsList.getSelectedValues();
  
      if (selectedValues == null) {
        return;
      }

      if (selectedValues.length > 0) {  
        // The index of the first selected item is saved so the selection can be placed near the
        // removed items afterwards.
        int selectedIndex = selectedGroupsList.getSelectedIndex();
  
        for (int x = 0; x < selectedValues.length; x++){
          ((DefaultListModel)selectedGroupsList.getModel()).removeElement(selectedValues[x]);
        }
  
        // For example, with three items, removing index 1 leaves two, so index 1 is still valid
        // and selects the item that moved up. Removing index 2 leaves two items, so the selection
        // moves back to index 1.
        if (selectedIndex < selectedGroupsList.getModel().getSize()) {
          selectedGroupsList.setSelectedIndex(selectedIndex);
        } else {
          selectedGroupsList.setSelectedIndex(selectedIndex - 1);
        }
      }
    } finally {
      this.setCursor(Cursor.getDefaultCursor());
    }

    
  }

  /**
   * A linear scan using equals on the_object, so the_object must not be null. It returns at the
   * first match.
   */
  private boolean containsItem(Object the_object, JList the_list) {
    boolean result = false;
    ListModel the_model = the_list.getModel();
    int len = the_model.getSize();
    for (int i=0; i < len; i++){
      if (the_object.equals(the_model.getElementAt(i))){
        result = true;
        break;
      }
    }
    return result;
  }

  /**
   * A double-click on the available list runs the add handler; a double-click on any other list it
   * is attached to runs remove. The handlers never read the synthetic ActionEvent, so its source
   * and command are not used.
   */
  private static class ListMouseListener
    extends MouseAdapter
  {
    private final CommunityDialog dialog;

    private ListMouseListener(CommunityDialog dialog)
    {
      this.dialog = dialog;
    }

    public void mouseClicked(MouseEvent e)
    {
      // Only a click count of exactly 2 acts, so a third rapid click does not add or remove again.
      if (e.getClickCount() == 2) {
        if (e.getSource() == dialog.allGroupsList) {
          dialog.onAddClicked(
            new ActionEvent(dialog.addButton, 
              ActionEvent.ACTION_PERFORMED, 
              "ActionCommand"));
        } else {
          dialog.onRemoveClicked(
            new ActionEvent(dialog.removeButton, 
              ActionEvent.ACTION_PERFORMED, 
              "ActionCommand"));
        }
      }
    }
  }


    
  /**
   * Enter on the available list adds and on the selected list removes. The action runs on key
   * release, and keyPressed consumes the press.
   */
  private static class ListKeyListener 
    extends KeyAdapter
  {
    private final CommunityDialog dialog;

    private ListKeyListener(CommunityDialog dialog)
    {
      this.dialog = dialog;
    }

    public void keyReleased(KeyEvent e)
    {
      if (e.getKeyCode() == KeyEvent.VK_ENTER) {
        if (e.getSource() == dialog.allGroupsList) {
          // Simulate action for the add button
          dialog.onAddClicked(
            new ActionEvent(dialog.addButton, 
              ActionEvent.ACTION_PERFORMED, 
              "ActionCommand"));
        } else {
          // Simulate action for the remove button
          dialog.onRemoveClicked(
            new ActionEvent(dialog.removeButton, 
              ActionEvent.ACTION_PERFORMED, 
              "ActionCommand"));
        }
        // Consuming the release stops any further handling of the key after the add or remove has
        // run.
        e.consume();
      }
    } 

    public void keyPressed(KeyEvent e)
    {
      int keyCode = e.getKeyCode();

      // Need to override default Enter key behavior or it will 
      // press the dialog default button
      if (keyCode == KeyEvent.VK_ENTER) {
        e.consume();
      } else if (
        (keyCode == KeyEvent.VK_DOWN) ||  (keyCode == KeyEvent.VK_UP) || 
        (keyCode == KeyEvent.VK_LEFT) ||  (keyCode == KeyEvent.VK_RIGHT)) {
        // if there is only one element in the list, set the selected index
        JList theList;
        if (e.getSource() instanceof JList) {
          theList = (JList)e.getSource();
          // In a one-item list, the arrow keys select that item so Enter can then add or remove
          // it.
          if (theList.getModel().getSize() == 1) {
            theList.setSelectedIndex(0);
          }
        }
      }

    }
  }

} // end of class
