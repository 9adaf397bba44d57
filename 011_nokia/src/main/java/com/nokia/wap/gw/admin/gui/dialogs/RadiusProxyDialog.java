/*
 * Builds the Radius Proxy settings dialog as one GridBagLayout column. The rows are a status line,
 * a two-tab pane and a row of OK/Cancel/Apply/Help buttons. The first tab has the proxy address
 * field and the LDAP and MSISDN checkboxes; the second has eight label/value rows whose values
 * start as single spaces. Listeners route button, checkbox, window and key events to
 * package-private on... methods by comparing the event source with the dialog's fields. The static
 * adapters hold an explicit dialog reference and read its fields directly, so those fields must
 * stay the registered instances. addNotify adds the frame insets once, so the content area keeps
 * the constructor's 420 by 360.
 */
package com.nokia.wap.gw.admin.gui.dialogs;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * Dialog for configuring the Radius Proxy settings.
 */
public class RadiusProxyDialog
  extends JDialog
{
  /**
   * Ensures addNotify enlarges the window by its insets only once, even if a peer is created
   * again.
   */
  boolean sizeAdjusted=false;
  JPanel mainPanel=new JPanel();
  JPanel statusPanel=new JPanel();
  JLabel statusLabel=new JLabel();
  /**
   * Read-only status display; it is disabled and given fixed text styling in the constructor.
   */
  ActionTextField statusField=new ActionTextField();
  JLabel statusMessageLabel=new JLabel();
  JTabbedPane tabbedPane=new JTabbedPane();
  JPanel radiusTabPanel=new JPanel();
  JPanel addressPanel=new JPanel();
  JLabel proxyAddressLabel=new JLabel();
  ActionTextField proxyAddressField=new ActionTextField();
  JCheckBox msisdnCheckBox=new JCheckBox();
  JCheckBox ldapCheckBox=new JCheckBox();
  JLabel ldapLabel=new JLabel();
  /**
   * Watched by AddressKeyAdapter alongside proxyAddressField; key events from it go to
   * onBackupAddressKeyTyped.
   */
  ActionTextField backupAddressField=new ActionTextField();
  JPanel addressButtonPanel=new JPanel();
  JPanel authTabPanel=new JPanel();
  JPanel requestPanel=new JPanel();
  JLabel authRequestLabel=new JLabel();
  JLabel authRequestValue=new JLabel();
  JLabel accountingRequestLabel=new JLabel();
  JLabel accountingRequestValue=new JLabel();
  JLabel authResponseLabel=new JLabel();
  JLabel authResponseValue=new JLabel();
  JLabel accountingResponseLabel=new JLabel();
  JLabel accountingResponseValue=new JLabel();
  JLabel authRequestRetryLabel=new JLabel();
  JLabel authRequestRetryValue=new JLabel();
  JLabel accountingRequestRetryLabel=new JLabel();
  JLabel accountingRequestRetryValue=new JLabel();
  JLabel authResponseRetryLabel=new JLabel();
  JLabel authResponseRetryValue=new JLabel();
  JLabel accountingResponseRetryLabel=new JLabel();
  JLabel accountingResponseRetryValue=new JLabel();
  JPanel requestButtonPanel=new JPanel();
  JPanel buttonPanel=new JPanel();
  MinWidthButton okButton=new MinWidthButton();
  MinWidthButton cancelButton=new MinWidthButton();
  MinWidthButton applyButton=new MinWidthButton();
  MinWidthButton helpButton=new MinWidthButton();
  
  /**
   * Creates new RadiusProxyDialog.
   */
  public RadiusProxyDialog(Frame owner) 
  {
    // A null owner from the no-argument constructor is accepted; JDialog then uses a shared hidden
    // owner frame.
    super(owner);
    setTitle("Radius Proxy");
    getContentPane().setLayout(new BorderLayout(0,0));
    // Treated as the content size; addNotify adds the insets later.
    setSize(420,360);
    setVisible(false);
    // mainPanel rows are 0 status, 1 tabs, 2 buttons; only the tabs row has weighty 1.0, so
    // vertical growth goes to the tab pane.
    mainPanel.setLayout(new GridBagLayout());
    getContentPane().add(mainPanel,"Center");
    // Explicit bounds here and below are replaced whenever the owning layout manager lays out the
    // container.
    mainPanel.setBounds(0,0,420,460);
    statusPanel.setLayout(new GridBagLayout());
    mainPanel.add(statusPanel,new GridBagConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(5,5,5,5),0,0));
    statusPanel.setBounds(5,5,410,40);
    statusLabel.setText(".Status:");
    statusPanel.add(statusLabel,new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,10,10,10),0,0));
    statusLabel.setForeground(Color.black);
    statusLabel.setBounds(10,12,43,15);
    // The field is disabled so users cannot edit it; setDisabledTextColor keeps its text black
    // instead of the greyed disabled colour.
    statusField.setHorizontalAlignment(SwingConstants.CENTER);
    statusField.setColumns(10);
    statusField.setDisabledTextColor(Color.black);
    statusField.setEnabled(false);
    // A single space, like the labels' " " text, gives the component a non-zero text height, so
    // the row keeps its size before real values arrive.
    statusField.setText(" ");
    // ipadx 40 and ipady 5 widen and heighten the field beyond its 10-column preferred size.
    statusPanel.add(statusField,new GridBagConstraints(1,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,10,10,10),40,5));
    statusField.setForeground(Color.black);
    statusField.setBounds(73,10,43,20);
    statusMessageLabel.setText(" ");
    // Only this column has weightx 1.0, so the message label takes the spare width and the status
    // label and field stay at the left.
    statusPanel.add(statusMessageLabel,new GridBagConstraints(2,0,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,10,10,10),0,0));
    statusMessageLabel.setForeground(Color.black);
    statusMessageLabel.setBounds(136,12,264,15);
    mainPanel.add(tabbedPane,new GridBagConstraints(0,1,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
    tabbedPane.setBounds(0,50,420,345);
    radiusTabPanel.setLayout(new GridBagLayout());
    tabbedPane.add(radiusTabPanel);
    radiusTabPanel.setBounds(2,27,415,315);
    addressPanel.setLayout(new GridBagLayout());
    // Weights 1.0 with BOTH fill make the address panel fill the whole tab from its top-left
    // corner.
    radiusTabPanel.add(addressPanel,new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(5,5,5,5),0,0));
    addressPanel.setBounds(5,5,405,305);
    proxyAddressLabel.setText(".Radius Proxy Address:");
    addressPanel.add(proxyAddressLabel,new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,10,0,10),0,0));
    proxyAddressLabel.setForeground(Color.black);
    proxyAddressLabel.setBounds(10,10,132,15);
    // weightx 1.0 lets the address field stretch with the dialog while the label column keeps its
    // preferred width.
    addressPanel.add(proxyAddressField,new GridBagConstraints(1,0,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,5,0,5),0,0));
    proxyAddressField.setBounds(157,7,243,20);
    ldapCheckBox.setText(".LDAP Usage Enabled");
    // gridwidth 2 spans both columns; rows 1 and 3 hold nothing, and GridBagLayout gives empty
    // rows zero height, so the spacing comes only from the insets.
    addressPanel.add(ldapCheckBox,new GridBagConstraints(0,2,2,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,10,0,10),0,0));
    ldapCheckBox.setBounds(10,88,385,23);
    msisdnCheckBox.setText(".MSISDN Forwarding Enabled");
    addressPanel.add(msisdnCheckBox,new GridBagConstraints(0,4,2,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(15,10,0,10),0,0));
    msisdnCheckBox.setBounds(10,45,385,23);
    addressButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
    // Weight 1.0 on both axes makes this panel soak up leftover space, which pushes the rows above
    // it to the top.
    addressPanel.add(addressButtonPanel,new GridBagConstraints(0,5,2,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(5,5,0,5),0,0));
    addressButtonPanel.setBounds(5,161,395,139);
    authTabPanel.setLayout(new GridBagLayout());
    tabbedPane.add(authTabPanel);
    authTabPanel.setBounds(2,27,415,315);
    requestPanel.setLayout(new GridBagLayout());
    authTabPanel.add(requestPanel,new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(10,10,10,10),0,0));
    requestPanel.setBounds(5,5,405,305);
    authRequestLabel.setText(".Authentication Request:");
    // Weights 0.6 and 0.4 split extra width between the label and value columns; 100 spare pixels
    // become 60 for labels and 40 for values.
    requestPanel.add(authRequestLabel,new GridBagConstraints(0,0,1,1,0.6,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,10,0,10),0,0));
    authRequestLabel.setForeground(Color.black);
    authRequestLabel.setBounds(10,10,276,15);
    // Values start as a single space so each row has height before any value is set.
    authRequestValue.setText(" ");
    requestPanel.add(authRequestValue,new GridBagConstraints(1,0,1,1,0.4,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,10,0,10),0,0));
    authRequestValue.setForeground(Color.black);
    authRequestValue.setBounds(306,10,88,15);
    accountingRequestLabel.setText(".Accounting Request:");
    requestPanel.add(accountingRequestLabel,new GridBagConstraints(0,1,1,1,0.6,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,10,0,10),0,0));
    accountingRequestLabel.setForeground(Color.black);
    accountingRequestLabel.setBounds(10,45,276,15);
    accountingRequestValue.setText(" ");
    requestPanel.add(accountingRequestValue,new GridBagConstraints(1,1,1,1,0.4,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,10,0,10),0,0));
    accountingRequestValue.setForeground(Color.black);
    accountingRequestValue.setBounds(306,45,88,15);
    authResponseLabel.setText(".Authentication Response:");
    requestPanel.add(authResponseLabel,new GridBagConstraints(0,2,1,1,0.6,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,10,0,10),0,0));
    authResponseLabel.setForeground(Color.black);
    authResponseLabel.setBounds(10,80,276,15);
    authResponseValue.setText(" ");
    requestPanel.add(authResponseValue,new GridBagConstraints(1,2,1,1,0.4,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,10,0,10),0,0));
    authResponseValue.setForeground(Color.black);
    authResponseValue.setBounds(306,80,88,15);
    accountingResponseLabel.setText(".Accounting Response:");
    requestPanel.add(accountingResponseLabel,new GridBagConstraints(0,3,1,1,0.6,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,10,0,10),0,0));
    accountingResponseLabel.setForeground(Color.black);
    accountingResponseLabel.setBounds(10,115,276,15);
    accountingResponseValue.setText(" ");
    requestPanel.add(accountingResponseValue,new GridBagConstraints(1,3,1,1,0.4,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,10,0,10),0,0));
    accountingResponseValue.setForeground(Color.black);
    accountingResponseValue.setBounds(306,115,88,15);
    // Rows 4 to 7 repeat the label texts of rows 0 to 3 but use the *Retry fields, so code
    // updating values must choose fields by name, not by label text.
    authRequestRetryLabel.setText(".Authentication Request:");
    requestPanel.add(authRequestRetryLabel,new GridBagConstraints(0,4,1,1,0.6,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,10,0,10),0,0));
    authRequestRetryLabel.setForeground(Color.black);
    authRequestRetryLabel.setBounds(10,150,276,15);
    authRequestRetryValue.setText(" ");
    requestPanel.add(authRequestRetryValue,new GridBagConstraints(1,4,1,1,0.4,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,10,0,10),0,0));
    authRequestRetryValue.setForeground(Color.black);
    authRequestRetryValue.setBounds(306,150,88,15);
    accountingRequestRetryLabel.setText(".Accounting Request:");
    requestPanel.add(accountingRequestRetryLabel,new GridBagConstraints(0,5,1,1,0.6,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,10,0,10),0,0));
    accountingRequestRetryLabel.setForeground(Color.black);
    accountingRequestRetryLabel.setBounds(10,185,276,15);
    accountingRequestRetryValue.setText(" ");
    requestPanel.add(accountingRequestRetryValue,new GridBagConstraints(1,5,1,1,0.4,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,10,0,10),0,0));
    accountingRequestRetryValue.setForeground(Color.black);
    accountingRequestRetryValue.setBounds(306,185,88,15);
    // This label text has no trailing colon, unlike the others.
    authResponseRetryLabel.setText(".Authentication Response");
    requestPanel.add(authResponseRetryLabel,new GridBagConstraints(0,6,1,1,0.6,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,10,0,10),0,0));
    authResponseRetryLabel.setForeground(Color.black);
    authResponseRetryLabel.setBounds(10,220,276,15);
    authResponseRetryValue.setText(" ");
    requestPanel.add(authResponseRetryValue,new GridBagConstraints(1,6,1,1,0.4,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,10,0,10),0,0));
    authResponseRetryValue.setForeground(Color.black);
    authResponseRetryValue.setBounds(306,220,88,15);
    accountingResponseRetryLabel.setText(".Accounting Response:");
    requestPanel.add(accountingResponseRetryLabel,new GridBagConstraints(0,7,1,1,0.6,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,10,0,10),0,0));
    accountingResponseRetryLabel.setForeground(Color.black);
    accountingResponseRetryLabel.setBounds(10,255,276,15);
    accountingResponseRetryValue.setText(" ");
    requestPanel.add(accountingResponseRetryValue,new GridBagConstraints(1,7,1,1,0.4,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,10,0,10),0,0));
    accountingResponseRetryValue.setForeground(Color.black);
    accountingResponseRetryValue.setBounds(306,255,88,15);
    requestButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
    // Spans both columns with weights 1.0, so it absorbs the spare height and keeps the eight rows
    // at the top.
    requestPanel.add(requestButtonPanel,new GridBagConstraints(0,8,2,1,1.0,1.0,GridBagConstraints.EAST,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
    requestButtonPanel.setBounds(0,280,404,25);
    // GridBagLayout with zero-weight children centers the button group inside the full-width
    // panel.
    buttonPanel.setLayout(new GridBagLayout());
    mainPanel.add(buttonPanel,new GridBagConstraints(0,2,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(5,5,5,5),0,0));
    buttonPanel.setBounds(5,400,410,35);
    okButton.setText("OK");
    // RELATIVE gridx and gridy place each button directly after the previous one on the same row,
    // so the add order sets the left-to-right order.
    buttonPanel.add(okButton,new GridBagConstraints(GridBagConstraints.RELATIVE,GridBagConstraints.RELATIVE,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));
    okButton.setBounds(10,5,90,25);
    cancelButton.setText("Cancel");
    buttonPanel.add(cancelButton,new GridBagConstraints(GridBagConstraints.RELATIVE,GridBagConstraints.RELATIVE,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));
    cancelButton.setBounds(110,5,90,25);
    applyButton.setText("Apply");
    buttonPanel.add(applyButton,new GridBagConstraints(GridBagConstraints.RELATIVE,GridBagConstraints.RELATIVE,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));
    applyButton.setBounds(210,5,90,25);
    helpButton.setText("Help");
    buttonPanel.add(helpButton,new GridBagConstraints(GridBagConstraints.RELATIVE,GridBagConstraints.RELATIVE,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));
    helpButton.setBounds(310,5,90,25);
    
    // One listener serves all four buttons and tells them apart by source.
    RadiusButtonListener radiusbuttonlistener=new RadiusButtonListener();
    okButton.addActionListener(radiusbuttonlistener);
    cancelButton.addActionListener(radiusbuttonlistener);
    applyButton.addActionListener(radiusbuttonlistener);
    helpButton.addActionListener(radiusbuttonlistener);
    // The adapter only forwards the event; JDialog's default close operation still hides the
    // window afterwards unless it is changed.
    this.addWindowListener(new DialogCloseAdapter(this));
    // The same listener handles both checkboxes; events fire on both check and uncheck.
    ForwardingItemListener forwardingitemlistener=new ForwardingItemListener();
    msisdnCheckBox.addItemListener(forwardingitemlistener);
    ldapCheckBox.addItemListener(forwardingitemlistener);
    // A single adapter serves both address fields and routes by which field produced the key
    // event.
    AddressKeyAdapter keyadapter=new AddressKeyAdapter(this);
    proxyAddressField.addKeyListener(keyadapter);
    backupAddressField.addKeyListener(keyadapter);
  }
  
  /**
   * Creates new RadiusProxyDialog.
   */
  public RadiusProxyDialog() 
  {
    // The cast selects the Frame overload; a bare null would be ambiguous with the String
    // constructor.
    this((Frame)null);
  }
  
  /**
   * Creates new RadiusProxyDialog with the given title.
   */
  public RadiusProxyDialog(String title) 
  {
    // Builds the dialog first, then replaces the "Radius Proxy" title with the given one.
    this();
    setTitle(title);
  }
  
  /**
   * Shows or hides the component depending on the boolean flag  b.
   * @param b if true, show the component; otherwise, hide the component.
   * @see java.awt.Component#isVisible
   */
  public void setVisible(boolean b) 
  {
    // Delegates unchanged to JDialog.
    super.setVisible(b);
  }
  
  /**
   * Opens an ownerless instance for standalone display.
   */
  static public void main(String args[]) 
  {
    (new RadiusProxyDialog()).setVisible(true);
  }
  
  /**
   * Adds the notification peer for the dialog.
   */
  public void addNotify() 
  {
    // Record the size of the window prior to calling parents 
    //addNotify.
    Dimension size=getSize();
    
    // The size recorded just before this call is the content size; the insets are only known once
    // the peer exists.
    super.addNotify();
    
    if(sizeAdjusted)
    {
      return;
    }
    // Set before resizing, so the enlargement happens exactly once per instance; with insets of 4
    // on each side and 30 on top, 420x360 becomes 428x394.
    sizeAdjusted=true;
    
    // Adjust size of frame according to the insets
    Insets insets=getInsets();
    // Adds horizontal insets to the width and vertical insets to the height.
    setSize(insets.left+insets.right+size.width,insets.top+insets.bottom+size.height);
  }
  
  /**
   * This action occurs when "OK" button is clicked.
   */
  void onOkClicked(ActionEvent event)
  {
    
  }
  
  /**
   * This action occurs when "Cancel" button is clicked.
   */
  void onCancelClicked(ActionEvent event)
  {
    
  }
  
  /**
   * This action occurs when "Apply" button is clicked.
   */
  void onApplyClicked(ActionEvent event)
  {
    
  }
  
  /**
   * This action occurs when "Help" button is clicked.
   */
  void onHelpClicked(ActionEvent event)
  {
    
  }
  
  /**
   * This action occurs when window is being closed by the user.
   */
  void onWindowClosing(WindowEvent event)
  {
    
  }
  
  /**
   * This action occurs when MSISDN Forwarding checkbox is toggled.
   */
  void onMsisdnForwardingToggled(ItemEvent event)
  {
    
  }
  
  /**
   * This action occurs when LDAP usage checkbox is toggled.
   */
  void onLdapUsageToggled(ItemEvent event)
  {
    
  }
  
  /**
   * This action occurs when text is typed in the proxy address text 
   * field.
   */
  void onProxyAddressKeyTyped(KeyEvent event)
  {
    
  }
  
  /**
   * This action occurs when text is typed in the backup address text 
   * field.
   */
  void onBackupAddressKeyTyped(KeyEvent event)
  {
    
  }
  
  /**
   * Keyboard adapter class for text fields.
   */
  static class AddressKeyAdapter 
    extends KeyAdapter
  {
    /**
     * Dialog which contains the observed text fields.
     */
    private final RadiusProxyDialog dialog;
    
    /**
     * Constructs Keyboard event adapter.
     */
    AddressKeyAdapter(RadiusProxyDialog dialog) 
    {
      // Static nested class, so the dialog's fields are reached only through this reference.
      this.dialog=dialog;
    }
    
    /**
     * Handles key typing event.
     */
    public void keyTyped(KeyEvent event) 
    {
      // keyTyped fires only for keys that produce a character; arrow or function keys never reach
      // these handlers.
      Object o=event.getSource();
      // Compares against the dialog's field instances, which the constructor registered with this
      // adapter.
      if(o == dialog.proxyAddressField)
      {
        dialog.onProxyAddressKeyTyped(event);
      }
      else if(o == dialog.backupAddressField)
      {
        dialog.onBackupAddressKeyTyped(event);
      }
    }
  }
  /**
   * Class to implement listener for forwarding checkboxes.
   */
  class ForwardingItemListener 
    implements ItemListener 
  {
    /**
     * Handles forwarding checkbox toggles.
     */
    public void itemStateChanged(ItemEvent event) 
    {
      // Dispatches by reference to the checkbox that changed; events from other sources are
      // ignored.
      Object o=event.getSource();
      if(o == msisdnCheckBox)
      {
        onMsisdnForwardingToggled(event);
      }
      else if(o == ldapCheckBox)
      {
        onLdapUsageToggled(event);
      }
    }
  }
  
  /**
   * Window close adapter.
   */
  static class DialogCloseAdapter 
    extends WindowAdapter
  {
    /**
     * Dialog being adapted.
     */
    private final RadiusProxyDialog dialog;
    
    /**
     * Constructs dialog close adapter.
     */
    DialogCloseAdapter(RadiusProxyDialog dialog) 
    {
      // Holds the dialog whose own close events should be forwarded.
      this.dialog=dialog;
    }
    
    /**
     * Handles window closing event.
     */
    public void windowClosing(WindowEvent event) 
    {
      // Only events whose source is this exact dialog are forwarded.
      Object o=event.getSource();
      if(o == dialog)
      {
        dialog.onWindowClosing(event);
      }
    }
  }
  /**
   * Action listener class for buttons in the Radius Proxy configuration 
   * dialog.
   */
  class RadiusButtonListener 
    implements ActionListener 
  {
    public void actionPerformed(ActionEvent event) 
    {
      // Reference comparison against the four button fields; an unmatched source falls through the
      // if/else chain with no call.
      Object o=event.getSource();
      if(o == okButton)
      {
        onOkClicked(event);
      }
      else if(o == cancelButton)
      {
        onCancelClicked(event);
      }
      else if(o == applyButton)
      {
        onApplyClicked(event);
      }
      else if(o == helpButton)
      {
        onHelpClicked(event);
      }
    }
  }
}
