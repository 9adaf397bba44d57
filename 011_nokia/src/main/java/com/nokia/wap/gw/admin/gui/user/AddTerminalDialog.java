/*
 * Lays out a modal dialog with a terminal id field, a trusted checkbox that starts checked, and OK
 * and Cancel buttons. One ActionDispatcher routes button clicks and field actions by event source,
 * closing the window becomes a Cancel click, and a resize listener keeps the dialog at least
 * minWidth by minHeight. On the first addNotify the size is grown by the window insets so the
 * content area keeps the size set in the constructor.
 */
package com.nokia.wap.gw.admin.gui.user;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AddTerminalDialog extends JDialog
{
  /**
   * Lower bounds that onResized enforces on every resize.
   */
  private int minWidth = 230;
  private int minHeight = 160;

  /**
   * Guards addNotify so the insets are added only once, even if the peer is created again.
   */
  boolean packed = false;
  JPanel contentPanel = new JPanel();
  JLabel terminalIdLabel = new JLabel();
  ActionTextField terminalIdField = new ActionTextField();
  JCheckBox trustedBox = new JCheckBox();
  JPanel buttonPanel = new JPanel();
  MinWidthButton okButton = new MinWidthButton();
  MinWidthButton cancelButton = new MinWidthButton();

  public AddTerminalDialog( Frame f ) {
    super(f);
    setTitle(".Add Terminal");
    setModal(true);
    getContentPane().setLayout(new BorderLayout(0,0));
    setSize(240,120);
    setVisible(false);
    contentPanel.setLayout(new GridBagLayout());
    getContentPane().add("Center", contentPanel);
    contentPanel.setBounds(0,0,304,71);
    terminalIdLabel.setText(".Terminal ID:");
    // The content panel stacks label, field and checkbox in rows 0 to 2 of one column; only the
    // field stretches horizontally, and all three keep 15-pixel side insets.
    contentPanel.add(terminalIdLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, 
                                                             GridBagConstraints.NONE, new Insets(10, 15, 5, 15), 0, 0));
    terminalIdLabel.setBounds(5,10,63,15);
    contentPanel.add(terminalIdField, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, 
                                                             GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 15), 0, 0));
    terminalIdField.setBounds(78,8,221,19);
    trustedBox.setText(".Trusted");
    trustedBox.setSelected(true);
    contentPanel.add(trustedBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                                                        GridBagConstraints.NONE, new Insets(0, 15, 5, 15), 0, 0));
    trustedBox.setBounds(78,37,71,25);
    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
    getContentPane().add("South", buttonPanel);
    buttonPanel.setBounds(0,71,304,35);
    okButton.setText(".OK");
    buttonPanel.add(okButton);
    okButton.setBounds(87,5,51,25);
    cancelButton.setText(".Cancel");
    buttonPanel.add(cancelButton);
    cancelButton.setBounds(143,5,73,25);
    // Closing the window goes through cancel, so it takes the same path as pressing Cancel.
    addWindowListener(new WindowCloseAdapter(this));

    ActionDispatcher dispatcher = new ActionDispatcher();

    okButton.addActionListener(dispatcher);
    cancelButton.addActionListener(dispatcher);
    terminalIdField.addActionListener(dispatcher);
    addComponentListener(new ResizeAdapter(this));
  }

  public AddTerminalDialog() {
    this((Frame)null);
  }

  public AddTerminalDialog( String s ) {
    this();
    setTitle(s);
  }

  public void setVisible( boolean b ) {
    super.setVisible(b);
  }

  /**
   * Shows the dialog on its own, with no owner frame.
   */
  public static void main( String[] args ) {
    (new AddTerminalDialog()).setVisible(true);
  }

  public void addNotify() {
    // The size is read before super.addNotify creates the native peer; once the peer exists the
    // insets are known and are added on. For example, 240x120 with insets of 4 left, 4 right, 23
    // top and 4 bottom becomes 248x147.
    Dimension d = getSize();
    super.addNotify();
    if (packed)
      return;
    packed = true;
    Insets insets = getInsets();
    setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
  }

  /** WindowListener method that closes the window. */
  void onWindowClosing(WindowEvent e)
  {
    cancel(e);
  }
  
  void cancel(WindowEvent e)
  {
    // Clicking Cancel programmatically sends the close through ActionDispatcher to onCancel; any
    // exception from this is swallowed.
    try {
      cancelButton.requestFocus();
      cancelButton.doClick();
    } catch (Exception ev) {/* Ignore */}
  }

  void onOk(ActionEvent e)
  {
    
  }

  void onCancel(ActionEvent e)
  {

  }

  void onTerminalIdAction(ActionEvent e)
  {

  }

  void onResized(ComponentEvent e)
  {
    // Each dimension is clamped on its own: 200x300 becomes 230x300, and 240x120 becomes 240x160.
    Dimension d = getSize();
    if (d.width < minWidth)
      d.width = minWidth;
    if (d.height < minHeight)
      d.height = minHeight;
    setSize(d);
  }

  static class ResizeAdapter extends ComponentAdapter
  {
    private final AddTerminalDialog owner;
    
    ResizeAdapter(AddTerminalDialog owner)
    {
      this.owner = owner;
    }
    
    public void componentResized(ComponentEvent e)
    {
      // Reacts only to resizes of the dialog itself.
      if (e.getSource() == owner)
        owner.onResized(e);
    }
  }

  /**
   * Non-static so that it can compare event sources with this dialog's buttons and field.
   */
  class ActionDispatcher implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      Object src = e.getSource();

      if (src == okButton)
        onOk(e);
      else if (src == cancelButton)
        onCancel(e);
      else if (src == terminalIdField)
        onTerminalIdAction(e);
    }
  }

  
  static class WindowCloseAdapter extends WindowAdapter
  {
    private final AddTerminalDialog owner;
    
    WindowCloseAdapter(AddTerminalDialog owner)
    {
      this.owner = owner;
    }
    
    public void windowClosing(WindowEvent e)
    {
      // Forwards closing only for the dialog itself.
      if (e.getSource() == owner)
        owner.onWindowClosing(e);
    }
  }
}
