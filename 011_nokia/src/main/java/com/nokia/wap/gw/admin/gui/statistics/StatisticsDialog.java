/*
 * Builds the statistics window layout: a column of counter group panels, a snapshot status row, a
 * licence row showing the allowed user count, and a Close and Help button strip at the bottom. The
 * constructor connects every button to one ButtonListener, which forwards each click to an empty
 * hook method, so the actual behaviour comes from a subclass overriding onLicenceClick,
 * onCloseClick, onHelpClick and onSnapshotClick. Closing the window is turned into a programmatic
 * Close click. A resize listener pushes the size back up to minWidth by minHeight whenever the
 * window is made smaller than that.
 */
package com.nokia.wap.gw.admin.gui.statistics;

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
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Nokia Activ Server Statistics dialog.
 */

public class StatisticsDialog extends JDialog {
  /**
   * Lower bounds that enforceMinimumSize applies after every resize of the dialog.
   */
  private int minWidth = 450;
  private int minHeight = 630;

  /**
   * Has window size been adjusted yet?
   */

  boolean sizeAdjusted = false;

  JPanel mainPanel = new JPanel();
  JPanel groupsPanel = new JPanel();
  JPanel licencePanel = new JPanel();
  JLabel licenceLabel = new JLabel();
  JLabel usersLabel = new JLabel();
  MinWidthButton licenceButton = new MinWidthButton();
  JPanel buttonPanel = new JPanel();
  MinWidthButton closeButton = new MinWidthButton();
  MinWidthButton helpButton = new MinWidthButton();
  ActionTextField userLimitField = new ActionTextField(5);
  LineBorder blackBorder = new LineBorder(Color.black);
  JCheckBox autoLogCheckBox = new JCheckBox();
  JLabel snapshotLabel = new JLabel();
  MinWidthButton snapshotButton = new MinWidthButton();
  JPanel snapshotPanel = new JPanel();
  JPanel southPanel = new JPanel();

  /**
   * Create a dialog with no parent.
   */

  public StatisticsDialog() {
    // The cast selects the Frame constructor, since a bare null would be ambiguous between this
    // constructor and the String one.
    this((Frame)null);
  }

  /**
   * Create a dialog with no parent, captioned with the specified window title.
   */

  public StatisticsDialog(String uTitle) {
    this();
    setTitle(uTitle);
  }

  /**
   * Create an dialog for use in the specified Frame; the parent of
   * the dialog is set to the specified frame.
   */

  public StatisticsDialog(Frame uParent)
  {
    super(uParent);
    setTitle(".Nokia Activ Server Statistics"); // Temporary title text
    getContentPane().setLayout(new BorderLayout(0, 0));
    setSize(450, 610);
    setVisible(false);
    // Rows of mainPanel in grid order are groupsPanel at 0, snapshotPanel at 1, a separator at 2,
    // licencePanel at 3 and an empty filler at 4.
    mainPanel.setLayout(new GridBagLayout());
    getContentPane().add("Center", mainPanel);
    mainPanel.setBounds(0, 0, 426, 358);
    groupsPanel.setLayout(new GridBagLayout());
    // A weight x of 1.0 with horizontal fill stretches the group column to the dialog width, while
    // a weight y of 0.0 keeps it at its preferred height.
    mainPanel.add(groupsPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
      ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL
      ,new Insets(5, 5, 0, 7), 0, 0));
    snapshotLabel.setText(".No snapshots created."); // Temporary snapshot label
    snapshotButton.setText(".Change"); // Temporary snapshot button text
    snapshotButton.setMnemonic('c');
    snapshotPanel.setLayout(new GridBagLayout());
    snapshotPanel.add(snapshotLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE
      ,new Insets(0, 5, 0, 5), 0, 0));
    snapshotPanel.add(snapshotButton, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
      ,GridBagConstraints.EAST, GridBagConstraints.NONE
      ,new Insets(0, 5, 0, 5), 0, 0));
    mainPanel.add(snapshotPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.BOTH
      ,new Insets(0, 7, 5, 5), 0, 0));
    mainPanel.add(new JSeparator(), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
      ,new Insets(0, 10, 0, 10), 0, 0));
    // The empty filler is the only row with a weight y of 1.0, so all surplus height goes to row 4
    // and the rows above stay packed at the top. It is added before row 3 because the grid
    // position, not the order of the add calls, decides placement.
    mainPanel.add(new JPanel(), new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0
      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH
      ,new Insets(0, 0, 0, 0), 0, 0));
    groupsPanel.setBounds(5, 5, 416, 285);
    licencePanel.setLayout(new GridBagLayout());
    mainPanel.add(licencePanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH
      ,new Insets(5, 7, 5, 5), 0, 0));
    licencePanel.setBounds(0, 300, 426, 58);
    licenceLabel.setText(".Nokia Activ Server currently allows");
    licencePanel.add(licenceLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE
      ,new Insets(5, 5, 5, 0), 0, 0));
    licenceLabel.setBounds(29, 5, 211, 15);
    licencePanel.add(userLimitField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
      ,new Insets(5, 5, 0, 0), 15, 0));
    // Disabled so the value cannot be edited; its disabled text colour is set to the normal text
    // colour so the number still reads as ordinary text.
    userLimitField.setEnabled(false);
    userLimitField.setDisabledTextColor(SystemColor.textText);
    usersLabel.setText(".concurrent users.");
    usersLabel.setHorizontalAlignment(2);
    // A weight x of 1.0 on the last column gives any spare width to the right of the users label,
    // keeping the label, field and label grouped at the left.
    licencePanel.add(usersLabel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE
      ,new Insets(5, 5, 5, 5), 0, 0));
    usersLabel.setBounds(281, 5, 116, 15);
    licenceButton.setText(".Licence information");
    licenceButton.setMnemonic(KeyEvent.VK_L);
    licencePanel.add(licenceButton, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE
      ,new Insets(0, 5, 0, 0), 0, 0));
    licenceButton.setBounds(29, 30, 141, 23);
    buttonPanel.setLayout(new FlowLayout(2, 5, 5));
    // The separator fills the centre above the buttons, and the empty border keeps both 10 pixels
    // clear of the sides.
    southPanel.setLayout(new BorderLayout());
    southPanel.add(buttonPanel, "South");
    southPanel.add(new JSeparator(), "Center");
    southPanel.setBorder(new EmptyBorder(0, 10, 5, 10));
    getContentPane().add("South", southPanel);
    buttonPanel.setBounds(0, 358, 426, 33);
    closeButton.setText(".Close");
    buttonPanel.add(closeButton);
    closeButton.setBounds(292, 5, 65, 23);
    helpButton.setText(".Help");
    helpButton.setMnemonic(KeyEvent.VK_H);
    buttonPanel.add(helpButton);
    helpButton.setBounds(362, 5, 59, 23);

    // Listeners are attached last, once every component they refer to exists. A single
    // ButtonListener serves all four buttons and tells them apart by event source.
    addWindowListener(new WindowCloseListener(this));
    ButtonListener buttonListener = new ButtonListener();
    licenceButton.addActionListener(buttonListener);
    closeButton.addActionListener(buttonListener);
    helpButton.addActionListener(buttonListener);
    snapshotButton.addActionListener(buttonListener);
    addComponentListener(new ResizeListener(this));

  }

  /**
   * Add a counter group panel below the existing ones.
   */

  public void addGroupPanel (CounterGroupPanel uPanel) {
    // Using RELATIVE as the row places each new panel directly below the one added before it, so
    // panels appear in call order.
    groupsPanel.add(uPanel, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.BOTH
      ,new Insets(5, 5, 5, 0), 0, 0));
  }

  /**
   * Grow the dialog by its insets the first time it is made displayable.
   */

  public void addNotify()
  {
    // The size is read before super.addNotify because the window insets are only known once the
    // native peer exists. Adding the insets afterwards keeps the requested size for the content
    // area instead of the whole frame. For example, a size of 450 by 610 with insets of 4 left, 4
    // right, 23 top and 4 bottom becomes 458 by 637.
    Dimension size = getSize();
    super.addNotify();
 
    // The flag makes the growth happen once, so a later addNotify does not add the insets a second
    // time.
    if (sizeAdjusted) // Do nothing if size already adjusted after addNotify()
      return;

    sizeAdjusted = true;
    Insets insets = getInsets();
    setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
  }

  /**
   * Window close handler: acts as if the close button was clicked.
   */

  void onWindowClosing(WindowEvent uEvent)
  {
    try {
      // Simulating a Close click sends window closing down the same ButtonListener path as the
      // button, so a subclass handles both in onCloseClick. Focus is moved to the button first,
      // and any exception thrown by the handler is discarded here.
      closeButton.requestFocus();
      closeButton.doClick();
    }
    catch (Exception e)
    {
      // ignored
    }
  }

  /**
   * When the licence button is clicked. Overridden by subclasses.
   */

  void onLicenceClick(ActionEvent uEvent)
  {
  }

  /**
   * When close button is clicked. Overridden by subclasses.
   */

  void onCloseClick(ActionEvent uEvent)
  {
  }

  /**
   * When help button is clicked. Overridden by subclasses.
   */

  void onHelpClick(ActionEvent uEvent)
  {
  }

  /**
   * When snapshot button is clicked. Overridden by subclasses.
   */

  void onSnapshotClick(ActionEvent uEvent)
  {
  }

  /**
   * Keep the dialog from being resized below its minimum size.
   */

  void enforceMinimumSize(ComponentEvent uEvent)
  {
    // Each dimension is raised on its own, so a resize to 400 by 700 becomes 450 by 700. The
    // corrected size already meets the minimum, so any resize event caused by this setSize changes
    // nothing further.
    Dimension size = getSize();
    if (size.width < minWidth)
      size.width = minWidth;
    if (size.height < minHeight)
      size.height = minHeight;
    setSize(size);
  }

  /**
   * Holds the dialog explicitly and reacts only to resize events whose source is that dialog.
   */
  static class ResizeListener extends ComponentAdapter
  {
    private final StatisticsDialog adaptee;
    ResizeListener(StatisticsDialog uAdaptee)
    {
      adaptee = uAdaptee;
    }
    public void componentResized(ComponentEvent uEvent)
    {
      if (uEvent.getSource() == adaptee)
        adaptee.enforceMinimumSize(uEvent);
    }
  }

  /**
   * Forwards the window closing event to onWindowClosing only when the event comes from the dialog
   * it was built for.
   */
  static class WindowCloseListener extends WindowAdapter
  {
    private final StatisticsDialog adaptee;
    WindowCloseListener(StatisticsDialog uAdaptee)
    {
      adaptee = uAdaptee;
    }
    public void windowClosing(WindowEvent uEvent)
    {
      if (uEvent.getSource() == adaptee)
        adaptee.onWindowClosing(uEvent);
    }
  }

  /**
   * A non-static inner class, so it can compare the event source with the enclosing dialog's
   * button fields. An action from any other component is ignored.
   */
  class ButtonListener implements ActionListener
  {
    public void actionPerformed(ActionEvent uEvent)
    {
      Object source = uEvent.getSource();
      if (source == licenceButton)
        onLicenceClick(uEvent);
      else if (source == closeButton)
        onCloseClick(uEvent);
      else if (source == helpButton)
        onHelpClick(uEvent);
      else if (source == snapshotButton)
        onSnapshotClick(uEvent);
    }
  }
}
