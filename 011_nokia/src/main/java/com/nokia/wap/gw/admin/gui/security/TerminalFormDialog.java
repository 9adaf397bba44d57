/*
 * Provides a modal dialog with a terminal id field, allow and deny radios and OK, Cancel and Apply
 * buttons, whose handlers onOk, onCancel, onApply and onEnter are empty and left for subclasses.
 * One ButtonListener sends each action to the matching handler according to its source. A window
 * adapter turns closing the window into a Cancel click, so the Cancel handler controls closing. A
 * resize adapter keeps the dialog at least 315 by 185. The labels and buttons start with fixed
 * texts that subclasses replace through localization.
 */
package com.nokia.wap.gw.admin.gui.security;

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

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

/**
 * Form dialog for entering a terminal id and its access type
 */
public class TerminalFormDialog extends JDialog
{
  /**
   * Lower bounds applied by enforceMinSize after every resize; they are larger than the 306 by 137
   * set in the constructor.
   */
  private int minWidth = 315;
  private int minHeight = 185;
  /**
   * Ensures addNotify grows the window by its insets only once, even if the peer is created again.
   */
  boolean sized = false;
  JPanel mainPanel = new JPanel();
  JLabel idLabel = new JLabel();
  ActionTextField idField = new ActionTextField();
  JLabel accessTypeLabel = new JLabel();
  JPanel radioPanel = new JPanel();
  JRadioButton allowRadio = new JRadioButton();
  JRadioButton denyRadio = new JRadioButton();
  JPanel buttonPanel = new JPanel();
  MinWidthButton okButton = new MinWidthButton();
  MinWidthButton cancelButton = new MinWidthButton();
  MinWidthButton applyButton = new MinWidthButton();

  /**
   * Dialog constructor
   */
  public TerminalFormDialog(Frame parent)
  {
    
    super(parent);
    setModal(true);
    getContentPane().setLayout(new BorderLayout(0, 0));
    // Positions come from the layout managers, so the setBounds calls below are overridden
    // whenever the panels are laid out.
    setSize(306, 137);
    setVisible(false);
    mainPanel.setLayout(new GridBagLayout());
    getContentPane().add("Center", mainPanel);
    mainPanel.setBounds(0, 0, 306, 102);
    idLabel.setText(".Terminal id:");
    idLabel.setDisplayedMnemonic('t');
    mainPanel.add(idLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    idLabel.setBounds(8, 13, 63, 15);
    mainPanel.add(idField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    idField.setBounds(85, 11, 216, 19);
    accessTypeLabel.setText(".Access type");
    mainPanel.add(accessTypeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    accessTypeLabel.setBounds(5, 57, 70, 15);
    radioPanel.setLayout(new BorderLayout(0, 0));
    mainPanel.add(radioPanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 5, 5, 5), 0, 0));
    radioPanel.setBounds(85, 40, 103, 50);
    allowRadio.setText(".Allow access");
    allowRadio.setSelected(true);
    radioPanel.add("North", allowRadio);
    allowRadio.setBounds(0, 0, 103, 25);
    denyRadio.setText(".Deny access");
    radioPanel.add("South", denyRadio);
    denyRadio.setBounds(0, 25, 103, 25);
    // Alignment 2 is FlowLayout.RIGHT, so the buttons sit at the right edge with 5-pixel gaps.
    buttonPanel.setLayout(new FlowLayout(2, 5, 5));
    getContentPane().add("South", buttonPanel);
    buttonPanel.setBounds(0, 102, 306, 35);
    okButton.setText(".OK");
    buttonPanel.add(okButton);
    okButton.setBounds(102, 5, 51, 25);
    cancelButton.setText(".Cancel");
    buttonPanel.add(cancelButton);
    cancelButton.setBounds(158, 5, 73, 25);
    applyButton.setText(".Apply");
    buttonPanel.add(applyButton);
    applyButton.setBounds(236, 5, 65, 25);
    
    // Closing from the title bar goes through cancelOnClose, which clicks Cancel.
    addWindowListener(new WindowCloseAdapter(this));
    ButtonListener buttonListener = new ButtonListener();
    okButton.addActionListener(buttonListener);
    cancelButton.addActionListener(buttonListener);
    applyButton.addActionListener(buttonListener);
    // The id field shares the button listener, so Enter in the field reaches onEnter.
    idField.addActionListener(buttonListener);
    addComponentListener(new ResizeAdapter(this));
    idField.setEnterKeyEnabled(true);
  }

  public TerminalFormDialog()
  {
    this((Frame) null);
  }

  public TerminalFormDialog(String title)
  {
    this();
    setTitle(title);
  }

  public void setVisible(boolean b)
  {
    super.setVisible(b);
  }

  public static void main(String[] args)
  {
    TerminalFormDialog aFormDialog = new TerminalFormDialog();
    aFormDialog.setVisible(true);
  }
  public void addNotify()
  {
    // The size is read before the peer exists. On the first call it is grown by the frame insets,
    // so that the original size becomes the content area; with insets of 4 on each side and 24 on
    // top, 306 by 137 becomes 314 by 165.
    Dimension size = getSize();
    super.addNotify();
    if (sized)
    {
      return;
    }
    sized = true;
    Insets insets = getInsets();
    setSize(insets.left + insets.right + size.width, 
      insets.top + insets.bottom + size.height);
  }
  
  /**
   * Called when the WindowEvent type is WINDOW_CLOSING.
   * Delegates to cancelOnClose.
   * @param ev The WindowEvent.
   */
  void onWindowClosing(WindowEvent ev)
  {
    cancelOnClose(ev);
  }
    
  void cancelOnClose(WindowEvent ev)
  {
    try
    {
      cancelButton.requestFocus();
      // Closing the window simulates a Cancel click, so the subclass's onCancel decides whether
      // the dialog really closes; any exception from that path is discarded.
      cancelButton.doClick();
    }
    catch (Exception ex)
    {}
  }

  /**
   * Called when the <code>okButton</code> is clicked.
   * <br>Subclasses should override this method to handle
   * the OK button action.
   * @param ev The ActionEvent.
   */
  void onOk(ActionEvent ev)
  {}

  /**
   * Called when the <code>cancelButton</code> is clicked.
   * <br>Subclasses should override this method to handle
   * the Cancel button action.
   * @param ev The ActionEvent.
   */
  void onCancel(ActionEvent ev)
  {}

  /**
   * Called when the <code>applyButton</code> is clicked.
   * <br>Subclasses should override this method to handle
   * the Apply button action.
   * @param ev The ActionEvent.
   */
  void onApply(ActionEvent ev)
  {}

  /**
   * Custom event handler - invoked when Enter (Return key) pressed
   * in the ID field.
   */
  void onEnter(ActionEvent ev)
  {}
  
  /**
   * Each dimension is raised to its minimum independently; a resize to 200 by 300 becomes 315 by
   * 300. The resize event caused by setSize then finds nothing to change.
   */
  void enforceMinSize(ComponentEvent ce)
  {
    Dimension size = getSize();
    
    if (size.width < minWidth)
    {
      size.width = minWidth;
    }
    if (size.height < minHeight)
    {
      size.height = minHeight;
    }
    setSize(size);
  }

  /**
   * Listen for events on the dialog's buttons.
   * Internal class
   */
  class ButtonListener implements ActionListener
  {
    public void actionPerformed(ActionEvent ev)
    {
      Object source = ev.getSource();
      // Events from any other source are ignored.
      if (source == okButton)
      {
        onOk(ev);
      }
      else if (source == cancelButton)
      {
        onCancel(ev);
      }
      else if (source == applyButton)
      {
        onApply(ev);
      }
      else if (source == idField)
      {
        onEnter(ev);
      }
    }
  }

  static class WindowCloseAdapter extends WindowAdapter
  {
    private final TerminalFormDialog dialog;

    WindowCloseAdapter(TerminalFormDialog dialog)
    {
      this.dialog = dialog;
    }

    public void windowClosing(WindowEvent ev)
    {
      // Only events from the dialog this adapter was created for are forwarded.
      if (ev.getSource() == dialog)
      {
        dialog.onWindowClosing(ev);
      }
    }
  }

  static class ResizeAdapter extends ComponentAdapter
  {
    private final TerminalFormDialog dialog;

    ResizeAdapter(TerminalFormDialog dialog)
    {
      this.dialog = dialog;
    }

    public void componentResized(ComponentEvent ce)
    {
      if (ce.getSource() == dialog)
      {
        dialog.enforceMinSize(ce);
      }
    }
  }
}
