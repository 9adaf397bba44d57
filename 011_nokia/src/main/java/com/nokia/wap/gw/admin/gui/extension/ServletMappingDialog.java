/*
 * Builds a modal dialog with a URL text field and a servlet combo box above right-aligned OK and
 * Cancel buttons, and routes their events to hook methods that subclasses override. One
 * ButtonActionListener sends each action event to a hook chosen by comparing its source. Enter in
 * the URL field becomes a click on OK, and a window close becomes a click on Cancel, so every path
 * ends in onOkPressed or onCancelPressed. A resize listener holds the window at a minimum size,
 * and addNotify grows the initial size once by the frame insets.
 */
package com.nokia.wap.gw.admin.gui.extension;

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

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Provides a basic dialog for editing a servlet mapping.  Additional GUI
 * fields can be added by subclasses.
 */

public class ServletMappingDialog extends JDialog
{
  
  /**
   * Width and height floors used by enforceMinimumSize; a resize to 200 by 150 is pushed back to
   * 245 by 190.
   */
  private int  minWidth = 245;
  private int  minHeight = 190;
  /**
   * Set by the first addNotify, so the inset growth happens only once even if the native peer is
   * created again after a dispose.
   */
  boolean sizeAdjusted = false;
  JPanel contentPanel = new JPanel();
  JLabel urlLabel = new JLabel();
  JTextField urlField = new JTextField();
  JLabel servletLabel = new JLabel();
  JComboBox servletCombo = new JComboBox();
  JPanel buttonPanel = new JPanel();
  MinWidthButton okButton = new MinWidthButton();
  MinWidthButton cancelButton = new MinWidthButton();



  /*
   *  Creates the modal dialog for the given owner frame
   */
  public ServletMappingDialog(Frame owner)
  {
    // The second argument makes the dialog modal, so setVisible(true) blocks its caller until the
    // dialog is hidden.
    super(owner, true);

    setTitle(".Servlet Mapping");
    getContentPane().setLayout(new BorderLayout(0, 0));
    // 320 by 190 is meant as the client area; addNotify later adds the window insets to it.
    setSize(320, 190);
    setVisible(false);
    contentPanel.setLayout(new GridBagLayout());
    getContentPane().add("Center", contentPanel);
    contentPanel.setBounds(0, 0, 405, 101);
    urlLabel.setText(".URL");
    urlLabel.setDisplayedMnemonic('u');
    urlLabel.setLabelFor(urlField);
    contentPanel.add(urlLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 5, 155), 0, 0));
    // Bounds set here are replaced when GridBagLayout lays out the panel; the constraints above
    // decide the real positions.
    urlLabel.setBounds(21, 24, 23, 15);
    contentPanel.add(urlField, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 5, 15), 0, 0));
    urlField.setBounds(71, 22, 329, 19);
    servletLabel.setText(".Servlet");
    servletLabel.setDisplayedMnemonic('s');
    servletLabel.setLabelFor(servletCombo);
    contentPanel.add(servletLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 15, 5, 15), 0, 0));
    servletLabel.setBounds(5, 57, 56, 15);
    contentPanel.add(servletCombo, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 5, 15), 0, 0));
    // An empty filler panel in row 5 takes all extra vertical space (weighty 1.0), which keeps the
    // label and field rows packed at the top when the dialog grows.
    contentPanel.add(new JPanel(), new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0
        , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    servletCombo.setBounds(71, 51, 329, 27);
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
    getContentPane().add("South", buttonPanel);
    buttonPanel.setBounds(0, 101, 405, 35);
    okButton.setText(".OK");
    buttonPanel.add(okButton);
    okButton.setBounds(271, 5, 51, 25);
    cancelButton.setText(".Cancel");
    buttonPanel.add(cancelButton);
    cancelButton.setBounds(327, 5, 73, 25);
    // A window close goes through onWindowClosing to cancel, so it takes the same path as a Cancel
    // click.
    WindowCloseAdapter lSymWindow = new WindowCloseAdapter(this);
    addWindowListener(lSymWindow);

    // urlField fires its action on Enter, and servletCombo fires one whenever its selection
    // changes, so both reach the same dispatcher as the buttons.
    ButtonActionListener symListener = new ButtonActionListener();
    okButton.addActionListener(symListener);
    cancelButton.addActionListener(symListener);
    urlField.addActionListener(symListener);
    servletCombo.addActionListener(symListener);
    // Every resize of the dialog is checked against the minimum size.
    ComponentResizeAdapter lSymComponent = new ComponentResizeAdapter(this);
    addComponentListener(lSymComponent);
  }


  /*
   *  Default constructor
   */
  public ServletMappingDialog()
  {
    // A null owner gives an unowned modal dialog.
    this((Frame)null);
  }


  /*
   *  Sets the display name
   */
  public ServletMappingDialog(String displayName)
  {
    // this() builds the whole dialog first, so the given title replaces the placeholder title.
    this();
    setTitle(displayName);
  }


  public static void main(String args[])
  {
    (new ServletMappingDialog()).setVisible(true);
  }


  /*
   *  Fine-tunes size as component is added
   */
  public void addNotify()
  {
    Dimension size = getSize();
    // The size is read before super.addNotify creates the native peer; only after that call does
    // getInsets return the real frame border.
    super.addNotify();

    if (sizeAdjusted)
      return;

    sizeAdjusted = true;

    Insets insets = getInsets();
    // Example: 320 by 190 with insets left 4, right 4, top 30, bottom 4 becomes 328 by 224,
    // leaving the client area at the designed size.
    setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
  }


  // handler for application window listener
  void onWindowClosing(WindowEvent event)
  {
    cancel(event);
  }


  // handles a request (from menu or window system) to cancel out of
  // the dialog
  void cancel(WindowEvent event)
  {
    try
    {
      // doClick fires the button's action listeners, so onCancelPressed runs as if Cancel had been
      // clicked; JDialog's default close operation still hides the window after windowClosing
      // returns, unless it has been changed.
      cancelButton.requestFocus();
      cancelButton.doClick();
    } catch(Exception e) {}
  }


  /*
   *  Called to handle ok button press
   */
  void onOkPressed(ActionEvent event)
  {
  }


  /*
   *  Called to handle cancel button press
   */
  void onCancelPressed(ActionEvent event)
  {
  }


  /*
   *  Handles carriage return in URL field
   */
  void onUrlEntered(ActionEvent event)
  {
    clickOk(event);
  }


  // handler for ok button click
  void clickOk(ActionEvent event)
  {
    try
    {
      // Turning Enter into an OK click means onOkPressed is the single place that handles
      // confirming.
      okButton.doClick();
    } catch (Exception e) {}
  }


  /*
   *  Called when a servlet is selected
   */
  void onServletChanged(ActionEvent event)
  {
  }


  /*
   *  Enforces minimum size requirement
   */
  void enforceMinimumSize(ComponentEvent event)
  {
    // Example: a drag to 300 by 120 keeps the width and raises the height, giving 300 by 190.
    Dimension size = getSize();

    if (size.width < minWidth)
      size.width = minWidth;

    if (size.height < minHeight)
      size.height = minHeight;

    // setSize raises another componentResized; that pass finds both sides already at or above the
    // floor, so the size does not keep changing.
    setSize(size);
  }


  //Performs actions for various action events
  class ButtonActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent event)
    {
      // Sources are compared by reference; at most one hook runs, and events from any other source
      // are ignored.
      Object object = event.getSource();
      
      if (object == okButton)
        onOkPressed(event);

      else if (object == cancelButton)
        onCancelPressed(event);

      else if (object == urlField)
        onUrlEntered(event);

      else if (object == servletCombo)
        onServletChanged(event);
    }
  }

  // Forwards ComponentEvents to the window
  static class ComponentResizeAdapter extends ComponentAdapter
  {
    private final ServletMappingDialog adaptee;
    ComponentResizeAdapter(ServletMappingDialog adaptee)
    {
      this.adaptee = adaptee;
    }

    public void componentResized(ComponentEvent event)
    {
      // Only resize events whose source is the dialog itself are acted on.
      if (event.getSource() == adaptee)
        adaptee.enforceMinimumSize(event);
    }
  }

  // forwards window close
  static class WindowCloseAdapter extends WindowAdapter
  {
    private final ServletMappingDialog adaptee;
    WindowCloseAdapter(ServletMappingDialog adaptee)
    {
      this.adaptee = adaptee;
    }

    public void windowClosing(WindowEvent event)
    {
      // Only close events from the dialog itself are forwarded.
      if (event.getSource() == adaptee)
        adaptee.onWindowClosing(event);
    }
  }


}
