/*
 * Shows a connect window where the user types a host or picks a listed one, and passes Connect and
 * Cancel on to a ConnectActions handler. It relies on ConnectFrame's layout and listeners: button
 * clicks arrive through the inherited onConnect and onCancel hooks, and focus loss arrives through
 * onEditorFocusLost. The constructor localizes the labels, makes the host combo editable and makes
 * Connect the default button. Callers fill the list with addHosts and read the user's choice with
 * getAddress.
 */
package com.nokia.wap.gw.admin.gui.login;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/** Frame in which the user types the server host or selects a recently
 *  used one and then connects or cancels.
 * */
class AddressConnectFrame extends ConnectFrame {
  /**
   * Receives connect and cancel requests. It is set at the end of the constructor, and it is used
   * without a null check, so a null handler throws when a button is clicked.
   */
  private ConnectActions  handler     = null;
  private LocalizedResources messages;

  AddressConnectFrame(ConnectActions e, LocalizedResources messages){
    // ConnectFrame's constructor has already run, so the labels and buttons exist here and their
    // texts are replaced with localized ones.
    applyLabels(messages);
    setResizable(false);
    setIconImage(messages.getAppIcon());
    
    // make the combo box editable by the user
    hostCombo.setEditable(true);
    
    // select the whole editor text when it gains focus
    final Component   editorComponent = 
      hostCombo.getEditor().getEditorComponent();

    // Only a JTextField editor gets select-all on focus; any other editor component keeps its
    // default focus behaviour.
    if(editorComponent instanceof JTextField){
      ((JTextField)editorComponent).addFocusListener(
          new FocusAdapter(){
            @Override
      public void focusGained(FocusEvent e){
        ((JTextField)editorComponent).selectAll();
      }
      }
      );
    }

    handler = e;
    // Enter anywhere in the frame presses connectButton, which ConnectFrame's ButtonListener
    // routes to onConnect.
    getRootPane().setDefaultButton(this.connectButton);
  }
  
  private void applyLabels(LocalizedResources messages){
    this.messages = messages;
    setTitle(messages.getString("login.connect.title"));
    this.titleLabel.setText(
        messages.getString("login.connect.label.address"));
    this.subtitleLabel.setText(
        messages.getString("login.connect.label.address2"));
    messages.localize(hostLabel, "login.connect.label.host");
    
    messages.localize(this.connectButton, "login.connect.button.connect");
    messages.localize(this.cancelButton, "common.button.cancel");
  }
  
  /**
   * Precondition: the editor component is a JTextField, otherwise the cast throws. While the
   * editor is visible the typed text wins; otherwise the selected item is returned, which can be
   * null if nothing is selected.
   */
  String getAddress(){
    JTextField  tf = (JTextField)hostCombo.getEditor().getEditorComponent();
    String      addr = "";

    if(tf.isVisible()){
      addr    = tf.getText();
    } else {
      addr    = (String)hostCombo.getSelectedItem();
    }

    return addr;
  }
  
  /**
   * Items are appended in array order after any already present, with no duplicate check. A null
   * array throws.
   */
  void addHosts(String[] hosts){
    for(int i = 0; i < hosts.length; i++){
      hostCombo.addItem(hosts[i]);
    }
  }
  
  /**
   * Does nothing while the frame is hidden. The connect call runs synchronously under a wait
   * cursor, and the finally block restores the cursor even if connect throws.
   */
  void onConnect(ActionEvent e){
    if(!isVisible()){
      return;
    }
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      handler.connect();
    } finally {
      setCursor(Cursor.getDefaultCursor());
    }
  }
  
  void onCancel(ActionEvent e){
    handler.cancel();
  }
  
  /**
   * Temporary focus changes keep the dropdown open; only a permanent loss hides it.
   */
  void onEditorFocusLost(FocusEvent e){
    if(!e.isTemporary()){
      hostCombo.hidePopup();
    }
  }

  /*-------------------------------------------------------------------------*/
  interface ConnectActions{
    void connect();
    void cancel();
  }
  
  /**
   * On release of Enter, builds an ACTION_PERFORMED event with connectButton as its source and
   * calls onConnect directly, skipping the button's own listeners.
   */
  private static class EnterKeyListener extends KeyAdapter{
    private final AddressConnectFrame owner;
    
    private EnterKeyListener(AddressConnectFrame f){
      owner = f;
    }
    public void keyReleased(KeyEvent ke){
      if(ke.getKeyCode() == KeyEvent.VK_ENTER){
        owner.onConnect(new ActionEvent(owner.connectButton, 
            ActionEvent.ACTION_PERFORMED, "ActionCommand"));
      }
    }
  }
  
}
