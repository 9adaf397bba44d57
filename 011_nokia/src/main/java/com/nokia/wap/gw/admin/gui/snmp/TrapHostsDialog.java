/*
 * Lays out a window for trap destinations: a label and a scroll pane above Add, Edit and Remove
 * buttons, with Close and Help in a right-aligned footer. One ButtonActionListener sends each
 * button's action to the matching on-method by comparing the event source. Closing the window is
 * turned into a click on Close, so both paths reach onClose. The on-methods are package-private
 * hooks that do nothing in this class. addNotify grows the window once by its insets, so the 470
 * by 370 size set in the constructor becomes the area inside the frame borders.
 */
package com.nokia.wap.gw.admin.gui.snmp;

import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * Dialog that displays SNMP trap destinations. 
 */

public class TrapHostsDialog
  extends JDialog
{
  /**
   * Makes the inset adjustment in addNotify run only once. addNotify can run again, and without
   * this flag the window would grow each time.
   */
  boolean sizeAdjusted = false;

  JPanel mainPanel = new JPanel();
  JLabel hostsLabel = new JLabel();
  JPanel tablePanel = new JPanel();
  JScrollPane tableScroll = new JScrollPane();
  JPanel buttonPanel = new JPanel();
  MinWidthButton addButton = new MinWidthButton();
  MinWidthButton editButton = new MinWidthButton();
  MinWidthButton removeButton = new MinWidthButton();
  JPanel footerPanel = new JPanel();
  MinWidthButton closeButton = new MinWidthButton();
  MinWidthButton helpButton = new MinWidthButton();

  /**
   * EmptyBorder takes top, left, bottom, right: 10 above and 15 on each side for the main panel,
   * and 5 below and 15 on each side for the footer.
   */
  EmptyBorder topBorder = new EmptyBorder(10, 15, 0, 15);
  EmptyBorder bottomBorder = new EmptyBorder(0, 15, 5, 15);

  public TrapHostsDialog(Frame owner)
  {
    super(owner);
    setTitle(".Trap Hosts Management");
    getContentPane().setLayout(new BorderLayout(0, 0));
    // This size excludes the window insets, which addNotify adds later.
    setSize(470, 370);
    setVisible(false);
    mainPanel.setBorder(topBorder);
    mainPanel.setLayout(new BorderLayout(0, 0));
    getContentPane().add("Center", mainPanel);
    // BorderLayout, FlowLayout and GridLayout recompute child bounds when the dialog is laid out,
    // so these setBounds values only hold until then.
    mainPanel.setBounds(0, 0, 468, 327);
    hostsLabel.setText(".Trap Hosts:");
    mainPanel.add("North", hostsLabel);
    hostsLabel.setBounds(15, 10, 438, 15);
    tablePanel.setLayout(new GridLayout(1, 1, 0, 0));
    mainPanel.add("Center", tablePanel);
    tablePanel.setBounds(0, 15, 468, 347);
    tablePanel.add(tableScroll);
    tableScroll.setBounds(0, 0, 468, 347);
    // FlowLayout alignment 1 is FlowLayout.CENTER, which centers the Add, Edit and Remove buttons.
    buttonPanel.setLayout(new FlowLayout(1, 5, 5));
    mainPanel.add("South", buttonPanel);
    buttonPanel.setBounds(15, 292, 438, 35);
    addButton.setText(".Add");
    addButton.setMnemonic('A');
    buttonPanel.add(addButton);
    addButton.setBounds(79, 5, 90, 25);
    editButton.setText(".Edit");
    editButton.setMnemonic('E');
    buttonPanel.add(editButton);
    editButton.setBounds(174, 5, 90, 25);
    removeButton.setText(".Remove");
    removeButton.setMnemonic('R');
    buttonPanel.add(removeButton);
    removeButton.setBounds(269, 5, 90, 25);
    footerPanel.setBorder(bottomBorder);
    // FlowLayout alignment 2 is FlowLayout.RIGHT, which pushes Close and Help to the right edge.
    footerPanel.setLayout(new FlowLayout(2, 5, 5));
    getContentPane().add("South", footerPanel);
    footerPanel.setBounds(0, 327, 468, 45);
    closeButton.setText(".Close");
    footerPanel.add(closeButton);
    closeButton.setBounds(263, 5, 90, 25);
    helpButton.setText(".Help");
    footerPanel.add(helpButton);
    helpButton.setBounds(358, 5, 90, 25);
    // The window-closing event goes to onWindowClosing, which turns it into a Close button click.
    addWindowListener(new WindowCloseListener(this));
    
    // One shared listener serves all five buttons and tells them apart by event source.
    ButtonActionListener buttonActionListener = new ButtonActionListener();
    closeButton.addActionListener(buttonActionListener);
    helpButton.addActionListener(buttonActionListener);
    addButton.addActionListener(buttonActionListener);
    editButton.addActionListener(buttonActionListener);
    removeButton.addActionListener(buttonActionListener);
  }
  
  public TrapHostsDialog()
  {
    // The cast picks the Frame constructor among the overloads, giving a dialog with no owner.
    this((Frame)null);
  }
  
  public TrapHostsDialog(String title)
  {
    this((Frame)null);
    // The given title replaces the one set by the main constructor.
    setTitle(title);
  }
  
  /**
   * Passes straight to JDialog.setVisible with no extra behavior.
   */
  public void setVisible(boolean b)
  {
    super.setVisible(b);
  }

  /**
   * Shows a new dialog with no owner and leaves it open.
   */
  public static void main(String args[])
  {
    (new TrapHostsDialog()).setVisible(true);
  }
  
  public void addNotify()
  {
    // Record the size of the window prior to calling parents addNotify.
    Dimension size = getSize();
    
    super.addNotify();
    
    if (sizeAdjusted)
      return;
    sizeAdjusted = true;
    
    // Adjust size of frame according to the insets.
    Insets insets = getInsets();
    setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
  }
  
  void onWindowClosing(WindowEvent e)
  {
    // doClick fires Close's action listeners, so closing the window ends in onClose just like
    // pressing the button.
    closeButton.requestFocus();
    closeButton.doClick();
  }
  
  /**
   *  Handles the 'close' button.
   */
  void onClose(ActionEvent e)
  {
  }
  
  /**
   *  Handles the 'help' button.
   */
  void onHelp(ActionEvent e)
  {
  }
  
  /**
   * Handles the 'add' button.
   */
  void onAdd(ActionEvent e)
  {
  }
  
  /**
   * Handles the 'edit' button.
   */
  void onEdit(ActionEvent e)
  {
  }
  
  /**
   * Handles the 'remove' button.
   */
  void onRemove(ActionEvent e)
  {
  }
  
  /**
   * Dispatches button events to their handlers.
   */
  class ButtonActionListener
    implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      Object o = e.getSource();
      // Sources are matched by identity, and an event from any other component is ignored.
      if (o == closeButton)
        onClose(e);
      else if (o == helpButton)
        onHelp(e);
      else if (o == addButton)
        onAdd(e);
      else if (o == editButton)
        onEdit(e);
      else if (o == removeButton)
        onRemove(e);
    }
  }
  
  static class WindowCloseListener
    extends WindowAdapter
  {
    private final TrapHostsDialog dialog;
    
    WindowCloseListener(TrapHostsDialog dialog)
    {
      this.dialog = dialog;
    }
    
    public void windowClosing(WindowEvent e)
    {
      // Only closing events from the dialog this listener was built for are forwarded.
      if (e.getSource() == dialog)
        dialog.onWindowClosing(e);
    }
  }
}
