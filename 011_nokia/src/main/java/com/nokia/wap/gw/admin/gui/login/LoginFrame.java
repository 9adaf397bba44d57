/*
 * Login window with username and password fields and Login and Cancel buttons. Both buttons and
 * both fields send their action events to one LoginActionListener, which dispatches by source to
 * hooks. Enter in either field clicks Login, so every submit goes through the button's onLogin
 * path. Closing the window clicks Cancel. onLogin and onCancel are empty here for a subclass to
 * fill. Like ConnectFrame, it centers itself when shown and addNotify enlarges it once by the
 * window insets and menu bar height.
 */
package com.nokia.wap.gw.admin.gui.login;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
import com.nokia.wap.gw.admin.gui.common.PasswordField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public class LoginFrame extends JFrame
{
  /**
   * Makes addNotify enlarge the window only once, even if addNotify runs again.
   */
  boolean sizeAdjusted = false;
  JPanel formPanel = new JPanel();
  JLabel userLabel = new JLabel();
  ActionTextField   usernameField = new ActionTextField();
  JLabel passwordLabel = new JLabel();
  PasswordField   passwordField = new PasswordField();
  JPanel buttonPanel = new JPanel();
  JButton loginButton = new JButton();
  JButton cancelButton = new JButton();

  //Construct the frame
  public LoginFrame() {
    setTitle(".Acme Gateway Login");
    getContentPane().setLayout(new BorderLayout(0, 0));
    getContentPane().setBackground(new Color(0xcc, 0xcc, 0xcc));
    setSize(286, 133);
    setVisible(false);

    formPanel.setLayout(new GridBagLayout());
    this.getContentPane().add("Center", formPanel);

    // Right alignment makes both labels end against the field column.
    userLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    userLabel.setText(".Username:");
    userLabel.setLabelFor(usernameField);
    // Labels go in column 0 with no weight. The fields go in column 1 with weightx 1.0 and
    // horizontal fill, so the fields take all extra width.
    formPanel.add(userLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    
    // Sets the field's preferred width, and with it the form's width.
    usernameField.setColumns(20);
    formPanel.add(usernameField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

    passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    passwordLabel.setText(".Password:");
    passwordLabel.setLabelFor(passwordField);
    formPanel.add(passwordLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    formPanel.add(passwordField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    this.getContentPane().add("South", buttonPanel);
    buttonPanel.setBounds(0, 98, 286, 35);

    loginButton.setText(".Login");
    loginButton.setMnemonic('L');
    // The command is set on the button, so events from doClick carry "Login" as well.
    loginButton.setActionCommand("Login");
    buttonPanel.add(loginButton);

    cancelButton.setText(".Cancel");
    buttonPanel.add(cancelButton);
    addWindowListener(new LoginWindowListener(this));
    
    LoginActionListener loginListener = new LoginActionListener();
    loginButton.addActionListener(loginListener); 
    cancelButton.addActionListener(loginListener); 
    // Both fields use the same listener as the buttons; LoginActionListener uses the event source
    // to tell Enter in a field from a button click.
    usernameField.addActionListener(loginListener);
    passwordField.addActionListener(loginListener);
    
    KeyStroke   enterKey =
      KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    passwordField.getKeymap().removeKeyStrokeBinding(enterKey);

  }
  //Construct the frame
  public LoginFrame(String aTitle) {
    // The no-argument constructor builds every component before the title is replaced.
    this();
    setTitle(aTitle);
  }
  
  // center frame on screen
  public void setVisible(boolean visible){
    if(visible){
      Dimension screenSize  = getToolkit().getScreenSize();
      Rectangle bounds = this.getBounds();
      this.setLocation((screenSize.width - bounds.width) / 2,
                       (screenSize.height - bounds.height) / 2);
    }
    // Unlike ConnectFrame, this does not bring the frame to the front or request focus.
    super.setVisible(visible);
  }

  //Main method
  static public void main(String[] args) {
    LoginFrame frame = new LoginFrame();
    frame.setVisible(true);
  }
  
  
  public void addNotify() {
    Dimension size = getSize();    // size minus window borders
    // Size is read before the native window exists, while the insets are not yet known, as in
    // ConnectFrame.
    super.addNotify();
    if (sizeAdjusted){
      return;
    }
    
    // Set window's size plus menubar.
    sizeAdjusted =  true;
    Insets insets = getInsets();
    JMenuBar jMenuBar = getRootPane().getJMenuBar();
    int menuHeight = 0;
    if (jMenuBar != null) {
      menuHeight = jMenuBar.getPreferredSize().height;
    }
    setSize(insets.left + insets.right  + size.width,
            insets.top  + insets.bottom + size.height + menuHeight);
  }

  void onWindowClosing(WindowEvent e){
    // Closing the window is handled as a Cancel click, so the cancel hook also runs on close.
    clickCancel(e);
  }
  
  void onLogin(ActionEvent e){
    
  }
  
  void onCancel(ActionEvent e){
    
  }

  void clickCancel(WindowEvent e){
    try{
      cancelButton.requestFocus();
      // doClick fires cancelButton's listeners with the button as source, so onCancel runs. Any
      // exception is swallowed.
      cancelButton.doClick();
    } catch(Exception ignore){}
  }
  // called only when the usernameField "Enter" key is pressed
  void onUsernameEnter(ActionEvent e){
    // Enter in the username field submits the whole form instead of moving focus to the password
    // field.
    clickLogin(e);
  }
  // called only to simulate clicking on the Login button
  void clickLogin(ActionEvent e){
    try{
      // Fires loginButton's listeners, so onLogin receives an event whose source is loginButton.
      // Any exception is swallowed.
      loginButton.doClick();
    } catch(Exception ignore){}
  }
  
  // called only when the passwordField "Enter" key is pressed
  void onPasswordEnter(ActionEvent e){
    // Enter in the password field takes the same path as a click on Login.
    submitLogin(e);
  }
  // called only to simulate clicking on the Login button
  void submitLogin(ActionEvent e){
    try{
      loginButton.doClick();
    } catch(Exception ignore){}
  }
  
  /*-------------------------------------------------------------------------*/
  class LoginActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e) {
      Object  object  = e.getSource();
      // Each source matches one branch only; events from other sources are ignored.
      if(object == loginButton){
        onLogin(e);
      } else if(object == cancelButton){
        onCancel(e);
      } else if(object == usernameField){
        onUsernameEnter(e);
      } else if(object == passwordField){
        onPasswordEnter(e);
      }
    }
  }

  
  
  /*-------------------------------------------------------------------------*/
  static class LoginWindowListener extends WindowAdapter{
    private final LoginFrame owner;
    
    LoginWindowListener(LoginFrame owner){
      this.owner = owner;
    }
    
    public void windowClosing(WindowEvent e){
      // Only this frame's own closing event is forwarded.
      if(e.getSource() == owner){
        owner.onWindowClosing(e);
      } 
    }
  }
  
}
