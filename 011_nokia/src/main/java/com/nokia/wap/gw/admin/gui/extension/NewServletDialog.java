/*
 * Lays out a modal dialog with four labelled text fields (servlet name, implementation class,
 * classpath, URL) and OK, Cancel and Help buttons. A single ActionDispatcher routes every button
 * and field action: pressing Enter in any field clicks OK, and closing the window clicks Cancel,
 * so every path ends in onOk, onCancel or onHelp. addNotify grows the window once by its
 * decorations, and a resize listener keeps it at least 370 by 200.
 */
package com.nokia.wap.gw.admin.gui.extension;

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

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

/**
 * This dialog takes a new servlet's name, implementation class,
 * classpath and URL as input.
 */


public class NewServletDialog extends JDialog {

  //-----------------------------------------------------------------------------------
  // Private Data
  //-----------------------------------------------------------------------------------

  private int minWidth = 370;
  /**
   * Minimum height used by enforceMinimumSize together with minWidth above.
   */
  private int minHeight = 200;

  /**
   * Set by the first addNotify, so the decoration padding is added only once.
   */
  boolean packed = false;
  JPanel panel = new JPanel();
  JLabel implementationLabel = new JLabel();
  JLabel nameLabel = new JLabel();
  ActionTextField nameField = new ActionTextField();
  JLabel urlLabel = new JLabel();
  ActionTextField urlField = new ActionTextField();
  JLabel classpathLabel = new JLabel();
  ActionTextField classpathField = new ActionTextField();
  JPanel buttonPanel = new JPanel();
  MinWidthButton helpButton = new MinWidthButton();
  MinWidthButton okButton = new MinWidthButton();
  MinWidthButton cancelButton = new MinWidthButton();
  ActionTextField implementationField = new ActionTextField();

  //-----------------------------------------------------------------------------------
  // Constructors
  //-----------------------------------------------------------------------------------

  /**
   * Creates a modal dialog with the given owner.
   */
  public NewServletDialog(Frame owner) {

    // true makes the dialog modal, so showing it blocks input to the owner.
    super(owner, true);
    setTitle(".New Servlet");
    getContentPane().setLayout(new BorderLayout(0, 0));
    // Design-time size; addNotify later adds the frame insets to it.
    setSize(405, 137);
    setVisible(false);
    panel.setLayout(new GridBagLayout());
    // The field grid fills the centre and the button row sits at the bottom.
    getContentPane().add("Center", panel);
    // Explicit bounds like this one are replaced whenever the GridBag or Flow layout lays the
    // container out; the constraints decide the final positions.
    panel.setBounds(0, 0, 405, 102);
    nameLabel.setText(".Servlet name");
    nameLabel.setDisplayedMnemonic('s');
    nameLabel.setLabelFor(nameField);
    // Labels sit in column 0, anchored west and not stretched; fields in column 1 take all extra
    // width (weightx 1.0) and fill horizontally. The rows are name 0, implementation 1, classpath
    // 2 and URL 3.
    panel.add(nameLabel,
      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    nameLabel.setBounds(36, 46, 91, 15);

    panel.add(nameField,
      new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

    nameField.setBounds(137, 44, 263, 19);
    implementationLabel.setText(".Implementation class");
    implementationLabel.setDisplayedMnemonic('i');
    implementationLabel.setLabelFor(implementationField);

    panel.add(implementationLabel,
      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

    implementationLabel.setBounds(5, 14, 122, 15);
    implementationField.setEditable(true);

    panel.add(implementationField,
      new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

    implementationField.setBounds(137, 9, 263, 25);
    classpathLabel.setText(".Classpath:");
    classpathLabel.setLabelFor(classpathField);

    panel.add(classpathLabel,
      new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

    panel.add(classpathField,
      new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

    urlLabel.setText(".Map to URL");
    urlLabel.setLabelFor(urlField);
    
    panel.add(urlLabel,
      new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

    urlLabel.setBounds(63, 75, 64, 15);

    panel.add(urlField,
      new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

    urlField.setBounds(137, 73, 263, 19);
    // The right-aligned flow puts the buttons at the right edge in the order they are added: OK,
    // Cancel, Help.
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
    getContentPane().add("South", buttonPanel);
    buttonPanel.setBounds(0, 102, 405, 35);
    okButton.setText(".OK");
    okButton.setActionCommand("OK");
    buttonPanel.add(okButton);
    okButton.setBounds(271, 5, 51, 25);
    cancelButton.setText(".Cancel");
    cancelButton.setActionCommand("Cancel");
    buttonPanel.add(cancelButton);
    cancelButton.setBounds(327, 5, 73, 25);
    helpButton.setText(".Help");
    helpButton.setActionCommand("Help");
    buttonPanel.add(helpButton);
    helpButton.setBounds(207, 5, 59, 25);
    
    // Closing through the window frame is turned into a Cancel click.
    addWindowListener(new CloseAdapter(this));

    ActionDispatcher dispatcher = new ActionDispatcher();
    helpButton.addActionListener(dispatcher);
    okButton.addActionListener(dispatcher);
    cancelButton.addActionListener(dispatcher);
    implementationField.addActionListener(dispatcher);
    nameField.addActionListener(dispatcher);
    classpathField.addActionListener(dispatcher);
    urlField.addActionListener(dispatcher);

    addComponentListener(new ResizeAdapter(this));

  }

  /**
   * Additional constructor used to set a specific title.
   *
   * @param title The title to use for this dialog
   */
  public NewServletDialog(String title) {
    // No owner frame is given, so the dialog is still modal but has no parent.
    this((Frame) null);
    setTitle(title);
  }

  //-----------------------------------------------------------------------------------
  // Static Methods
  //-----------------------------------------------------------------------------------

  /**
   * Main method for manual testing.
   */
  public static void main(String args[]) {
    (new NewServletDialog((Frame) null)).setVisible(true);
  }

  //-----------------------------------------------------------------------------------
  // Packing and Sizing
  //-----------------------------------------------------------------------------------

  public void addNotify() {

    // The size is read before super.addNotify because the insets are only known once the native
    // peer exists.
    Dimension size = getSize();
    super.addNotify();

    // addNotify runs again if the dialog is shown again after being disposed; the flag stops the
    // padding from being added twice.
    if (packed) {
      return;
    }

    packed = true;

    Insets insets = getInsets();
    JMenuBar menubar = getRootPane().getJMenuBar();
    int menuheight = 0;

    if (menubar != null) {
      menuheight = menubar.getPreferredSize().height;
    }

    // Example: a 405x137 design with insets of 4 left, 4 right, 23 top and 4 bottom and no menu
    // bar becomes 413x164, keeping the content area at its design size.
    setSize(insets.left + insets.right + size.width,
            insets.top + insets.bottom + size.height + menuheight);

  }

  //-----------------------------------------------------------------------------------
  // Event Handling
  //-----------------------------------------------------------------------------------

  static class CloseAdapter extends WindowAdapter {

    private final NewServletDialog dialog;

    CloseAdapter(NewServletDialog dlg) {
      dialog = dlg;
    }

    public void windowClosing(WindowEvent e) {
      // Only events from the dialog this adapter was built for are forwarded.
      if (e.getSource() == dialog) {
        dialog.onWindowClosing(e);
      }
    }

  }

  void onWindowClosing(WindowEvent e) {
    cancel(e);

  }

  void cancel(WindowEvent e) {

    try {

      // Going through the Cancel button means closing the window runs exactly the same action path
      // as clicking Cancel.
      cancelButton.requestFocus();
      cancelButton.doClick();

    } catch (Exception err) {
      // ...nothing really we can do...
    }

  }

  void onHelp(ActionEvent e) {


  }

  void onOk(ActionEvent e) {


  }

  void onCancel(ActionEvent e) {


  }

  class ActionDispatcher implements ActionListener {

    public void actionPerformed(ActionEvent e) {

      // Each source maps to one handler; the four text fields all end in an OK click.
      Object source = e.getSource();

      if (source == helpButton) {
        onHelp(e);
      } else if (source == okButton) {
        onOk(e);
      } else if (source == cancelButton) {
        onCancel(e);
      } else if (source == nameField) {
        onNameAction(e);
      } else if (source == urlField) {
        onUrlAction(e);
      } else if (source == implementationField) {
        submitFromImplementation(e);
      } else if (source == classpathField) {
        submitFromClasspath(e);
      }

    }

  }

  void onNameAction(ActionEvent e) {
    submitFromName(e);
  }

  void submitFromName(ActionEvent e) {

    try {
      // doClick fires the OK button's action listeners, which brings control back through the
      // dispatcher to onOk.
      okButton.doClick();
    } catch (Exception err) {
      // ...nothing to do...
    }

  }

  void onUrlAction(ActionEvent e) {
    submitFromUrl(e);
  }

  void submitFromUrl(ActionEvent e) {

    try {
      okButton.doClick();
    } catch (Exception err) {
      // ...nothing to do...
    }

  }

  void submitFromImplementation(ActionEvent e) {

    try {
      okButton.doClick();
    } catch (Exception err) {
      // ...nothing to do...
    }

  }

  void submitFromClasspath(ActionEvent e) {

    try {
      okButton.doClick();
    } catch (Exception err) {
      // ...nothing to do...
    }

  }

  /**
   * Enforces our minimum size (if any).
   */
  void enforceMinimumSize(ComponentEvent e) {

    // getSize returns a new Dimension, so it is changed here and written back with setSize.
    Dimension size = getSize();

    // Each side is clamped on its own: a drag to 300x250 becomes 370x250. The setSize call raises
    // another resize event, which then finds nothing to clamp.
    if (size.width < minWidth) {
      size.width = minWidth;
    }

    if (size.height < minHeight) {
      size.height = minHeight;
    }

    setSize(size);

  }    

  /**
   * Responds to resizing by enforcing minimum dimensions
   */
  static class ResizeAdapter extends ComponentAdapter {

    private final NewServletDialog dialog;

    ResizeAdapter(NewServletDialog dlg) {
      dialog = dlg;
    }

    public void componentResized(ComponentEvent e) {
      if (e.getSource() == dialog) {
        dialog.enforceMinimumSize(e);
      }
    }

  }

  
}
