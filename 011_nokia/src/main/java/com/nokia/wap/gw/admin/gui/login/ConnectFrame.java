/*
 * Base window for choosing a host: title and subtitle labels, a host label with a combo box, and
 * Connect and Cancel buttons. Its listeners only route events to package-private hooks (onConnect,
 * onCancel, onEditorFocusLost, onWindowClosing), which are empty or trivial here so a subclass can
 * supply the behaviour. Closing the window programmatically clicks Cancel, so closing and
 * cancelling share one path. setVisible centers the frame on screen, and addNotify grows it once
 * so the set size becomes the interior size.
 */
package com.nokia.wap.gw.admin.gui.login;

import com.nokia.wap.gw.admin.gui.common.ComboBoxEditor2;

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
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

public class ConnectFrame extends JFrame
{
  /**
   * Makes addNotify enlarge the window only the first time, since addNotify can run again if the
   * frame is disposed and shown later.
   */
  boolean   sizeAdjusted = false;
  JPanel    formPanel = new JPanel();
  JLabel    titleLabel = new JLabel();
  JLabel    subtitleLabel = new JLabel();
  JLabel    hostLabel = new JLabel();
  JComboBox<String>  hostCombo = new JComboBox<String>();
  JPanel    buttonPanel = new JPanel();
  JButton   connectButton = new JButton();
  JButton   cancelButton = new JButton();

  //Construct the frame
  public ConnectFrame() {
    setTitle(".Connect to Acme Gateway");
    getContentPane().setLayout(new BorderLayout(0, 0));
    getContentPane().setBackground(new Color(0xcc, 0xcc, 0xcc));
    // Treated as the size inside the borders; addNotify adds the insets and menu bar height later.
    setSize(350, 158);
    setVisible(false);
    

    formPanel.setLayout(new GridBagLayout());
    this.getContentPane().add("Center", formPanel);

    formPanel.setBounds(0, 0, 324, 123);

    titleLabel.setText(".Type the address of the Acme Gateway");
    // Rows 0 and 1 span both grid columns. In row 2 the label sits in column 0, and the combo sits
    // in column 1 with weightx 1.0, so the combo takes all extra width.
    formPanel.add(titleLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
    titleLabel.setBounds(5, 13, 271, 15);

    subtitleLabel.setText(".host or select a recently accessed host.");
    formPanel.add(subtitleLabel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
    subtitleLabel.setBounds(5, 28, 263, 15);

    hostLabel.setText(".Host");
    // Together with setLabelFor, Alt+O moves focus to the combo's editor.
    hostLabel.setDisplayedMnemonic('o');
    // The editor is replaced before setLabelFor and before the focus listener is attached, so both
    // bind to this editor's component; replacing the editor later would leave them on the old one.
    hostCombo.setEditor(new ComboBoxEditor2());
    hostLabel.setLabelFor(hostCombo.getEditor().getEditorComponent());
    formPanel.add(hostLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

    hostLabel.setBounds(5, 88, 75, 15);
    formPanel.add(hostCombo, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    hostCombo.setBounds(90, 82, 229, 27);

    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    this.getContentPane().add("South", buttonPanel);
    buttonPanel.setBounds(0, 123, 324, 35);

    connectButton.setText(".Connect");
    connectButton.setMnemonic('C');
    buttonPanel.add(connectButton);
    connectButton.setBounds(82, 5, 81, 25);

    cancelButton.setText(".Cancel");
    buttonPanel.add(cancelButton);
    cancelButton.setBounds(168, 5, 73, 25);
    // Passing this frame lets the listener accept only events whose source is this frame.
    addWindowListener(new WindowCloseListener(this));
    
    // One listener serves both buttons and dispatches by event source.
    ButtonListener buttonListener = new ButtonListener();
    connectButton.addActionListener(buttonListener);
    cancelButton.addActionListener(buttonListener);
    
    EditorFocusListener focusListener = new EditorFocusListener();
    hostCombo.getEditor().getEditorComponent().addFocusListener(focusListener);
  }
  //Construct the frame
  public ConnectFrame(String aTitle) {
    this();
    setTitle(aTitle);
  }
  
  // center frame on screen
  public void setVisible(boolean visible){
    if(visible){
      Dimension screenSize  = getToolkit().getScreenSize();
      Rectangle bounds = this.getBounds();
      // Example: a 1280x1024 screen and a 350x158 frame give the location (465, 433).
      this.setLocation((screenSize.width - bounds.width) / 2,
                       (screenSize.height - bounds.height) / 2);
    }
    super.setVisible(visible);
    // Runs on hide as well as show.
    this.toFront();
    this.requestFocus();
  }

  //Main method
  static public void main(String[] args) {
    ConnectFrame frame = new ConnectFrame();
    frame.setVisible(true);
  }
  
  public void addNotify() {
    // Read before super.addNotify, since the insets are known only once the native window exists.
    // Example: 350x158 with insets of 4 left, 4 right, 23 top and 4 bottom and no menu bar gives
    // 358x185.
    Dimension size = getSize();    // size minus window borders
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
    clickCancel(e);
  }
  
  // called only when the connectButton is clicked.
  void onConnect(ActionEvent e){
    
  }
  
  /**
   * Empty here; a subclass overrides it to act on Cancel.
   */
  void onCancel(ActionEvent e){
    
  }

  /**
   * Focus moves to Cancel first, then doClick fires its listeners with cancelButton as the source,
   * so ButtonListener calls onCancel. Any exception is swallowed and does not leave the window
   * event handling.
   */
  void clickCancel(WindowEvent e){
    try{
      cancelButton.requestFocus();
      cancelButton.doClick();
    } catch(Exception ignore){}
  }

  
  /** called when the control responds to the focus lost event */
  void onEditorFocusLost(FocusEvent e){}


  
  /*-------------------------------------------------------------------------*/
  public class ButtonListener  implements ActionListener
  {
    /**
     * Only these two buttons are handled; any other source is ignored.
     */
    public void actionPerformed(ActionEvent e) {
      Object  object1  = e.getSource();
      if (object1 == connectButton) {
        onConnect(e);
      } else if (object1 == cancelButton) {
        onCancel(e);
      }   
  }
  }
  /*-------------------------------------------------------------------------*/  
  
  public class EditorFocusListener implements FocusListener{
    public void focusGained(FocusEvent e){
    }

    public void focusLost(FocusEvent e){
      // Only focus loss of the current editor component reaches the hook.
      if(e.getSource() == hostCombo.getEditor().getEditorComponent()){
        onEditorFocusLost(e);
      }
    }
  }
  /*-------------------------------------------------------------------------*/
  static class WindowCloseListener extends WindowAdapter{
    private final ConnectFrame owner;
    
    WindowCloseListener(ConnectFrame owner){
      this.owner = owner;
    }
    
    /**
     * Reacts only to this frame's own closing event.
     */
    public void windowClosing(WindowEvent e){
      if(e.getSource() == owner){
        owner.onWindowClosing(e);
      } 
    }

    public void windowDeactivated(WindowEvent e){
      if(e.getSource() == this){
        owner.toFront();
      }
    }
    
    public void windowActivated(WindowEvent e){
      if(e.getSource() != this){
        owner.toFront();
      }
    }
    
  }
  
}
