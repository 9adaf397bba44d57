/*
 * Lays out a dialog with a group list and a member list, each with a column of buttons beside it,
 * and a Close and Help bar below a separator. All wiring is done in the constructor: one shared
 * listener routes every button click to an onXxx method, and another routes selection changes in
 * both lists to onSelectionChanged. In this class those methods have empty bodies. Closing the
 * window through the title bar is turned into a click on Close, and every resize is clamped to a
 * minimum size. addNotify grows the window once by its insets, so the content keeps its designed
 * size.
 */
package com.nokia.wap.gw.admin.gui.user;

import com.nokia.wap.gw.admin.gui.common.MinWidthButton;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog listing groups and the users of a group.
 * 
 *
 */
public class UserGroupsDialog extends javax.swing.JDialog {
  // minimum width/height of window
  private int minWidth = 340;
  /**
   * MinSizeAdapter clamps any resize to these values, so the window can never be made smaller than
   * 340 by 395.
   */
  private int minHeight = 395;
  // flags if window size was adjusted to its insets.
  boolean sizeAdjusted = false;
  // main content panel.
  JPanel mainPanel = new javax.swing.JPanel();
  // label above list of groups.
  JLabel groupsLabel = new javax.swing.JLabel();
  // scroll panel for the groups list.
  JScrollPane groupsScroll = new javax.swing.JScrollPane();
  // list of groups.
  JList groupList = new javax.swing.JList();
  // buttons that operate on groups.
  JPanel groupButtonPanel = new javax.swing.JPanel();
  MinWidthButton createButton = new MinWidthButton();
  MinWidthButton renameButton = new MinWidthButton();
  MinWidthButton copyButton = new MinWidthButton();
  MinWidthButton removeButton = new MinWidthButton();
  // spacer at the end of group buttons.
  JPanel groupSpacerPanel = new javax.swing.JPanel();
  // label above list of user members.
  JLabel usersLabel = new javax.swing.JLabel();
  // scroll pane for the user members list.
  JScrollPane usersScroll = new javax.swing.JScrollPane();
  // list of user members.
  JList userList = new javax.swing.JList();
  // buttons that operate on users.
  JPanel userButtonPanel = new javax.swing.JPanel();
  MinWidthButton removeFromGroupButton = new MinWidthButton();
  MinWidthButton viewUserButton = new MinWidthButton();
  // spacer between user buttons.
  JPanel userSpacerPanel = new javax.swing.JPanel();
  MinWidthButton addUsersButton = new MinWidthButton();
  // panel at bottom with Close, Help buttons.
  JPanel southPanel = new javax.swing.JPanel();
  // panel within south panel for the separator line.
  JPanel separatorPanel = new javax.swing.JPanel();
  // button bar panel at bottom.
  JPanel buttonBar = new javax.swing.JPanel();
  // the close button.
  MinWidthButton closeButton = new MinWidthButton();
  // the Help button.
  MinWidthButton helpButton = new MinWidthButton();
  // padding between window edge and dialog elements.
  EmptyBorder padding = new EmptyBorder(5,10,5,10);
  // border around the scroll panes for list widgets, taken from a text field.
  Border scrollBorder = new JTextField().getBorder();

  
  public UserGroupsDialog(Frame frame) {
    super(frame);
    getContentPane().setLayout(new BorderLayout(0, 0));
    // The initial size covers only the content; addNotify later adds the frame insets to it.
    setSize(585, 439);
    setVisible(false);
    mainPanel.setLayout(new GridBagLayout());
    getContentPane().add("Center", mainPanel);
    // Under GridBagLayout these bounds are recomputed when the layout runs, so the constraints
    // decide the real positions.
    mainPanel.setBounds(0, 0, 585, 394);
    groupsLabel.setText("Groups");
    // Anchor 17 is GridBagConstraints.WEST and the label spans both columns, so it sits flush left
    // above the list and its buttons.
    mainPanel.add(groupsLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, 17, GridBagConstraints.NONE, new Insets(15, 15, 0, 0), 0, 0));
    groupsLabel.setBounds(15, 15, 41, 15);
    mainPanel.add(groupsScroll, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, 10, GridBagConstraints.BOTH, new Insets(0, 15, 0, 0), 0, 0));
    groupsScroll.setBounds(15, 30, 394, 172);
    groupsScroll.setBorder(scrollBorder);
    groupsScroll.getViewport().add(groupList);
    // Mode 2 is ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, so several groups can be selected
    // at once; the user list keeps the default mode.
    groupList.setSelectionMode(2);
    groupList.setBounds(0, 0, 391, 169);
    groupList.setBackground(WindowUtils.activeBackground());
    groupButtonPanel.setLayout(new GridBagLayout());
    // weightx of 0 keeps the button column at its preferred width, so extra width all goes to the
    // list beside it.
    mainPanel.add(groupButtonPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0, 10, GridBagConstraints.BOTH, new Insets(0, 10, 0, 15), 0, 0));
    groupButtonPanel.setBounds(419, 30, 151, 172);
    createButton.setText(".Create");
    groupButtonPanel.add(createButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 11, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
    createButton.setBounds(0, 5, 151, 25);
    renameButton.setText(".Rename");
    groupButtonPanel.add(renameButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 11, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
    renameButton.setBounds(0, 35, 151, 25);
    copyButton.setText(".Copy");
    groupButtonPanel.add(copyButton, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, 11, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
    copyButton.setBounds(0, 65, 151, 25);
    removeButton.setText(".Remove");
    groupButtonPanel.add(removeButton, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, 11, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
    removeButton.setBounds(0, 95, 151, 25);
    groupSpacerPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    groupButtonPanel.add(groupSpacerPanel, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, 10, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    groupSpacerPanel.setBounds(0, 120, 151, 52);
    usersLabel.setText("Users");
    mainPanel.add(usersLabel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, 17, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
    usersLabel.setBounds(15, 207, 34, 15);
    mainPanel.add(usersScroll, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, 10, GridBagConstraints.BOTH, new Insets(0, 15, 0, 0), 0, 0));
    usersScroll.setBounds(15, 222, 394, 172);
    usersScroll.setBorder(scrollBorder);
    usersScroll.getViewport().add(userList);
    userList.setBackground(WindowUtils.activeBackground());
    userList.setBounds(0, 0, 391, 169);
    userButtonPanel.setLayout(new GridBagLayout());
    // This panel has a weighty of 0, unlike the group buttons, so extra height goes to the user
    // list rather than to its button column.
    mainPanel.add(userButtonPanel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, 10, GridBagConstraints.BOTH, new Insets(0, 10, 0, 15), 0, 0));
    userButtonPanel.setBounds(419, 222, 151, 172);
    removeFromGroupButton.setText(".Remove from Group");
    userButtonPanel.add(removeFromGroupButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 10, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
    removeFromGroupButton.setBounds(0, 5, 151, 25);
    viewUserButton.setText(".View User");
    userButtonPanel.add(viewUserButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 10, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
    viewUserButton.setBounds(0, 35, 151, 25);
    userSpacerPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    // The spacer takes all spare height in the column, which pushes Add Users to the bottom, apart
    // from the other two buttons.
    userButtonPanel.add(userSpacerPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, 10, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    userSpacerPanel.setBounds(70, 98, 10, 10);
    addUsersButton.setText(".Add Users");
    // Anchor 16 is GridBagConstraints.SOUTHWEST, so the cell is anchored to the bottom of the
    // column.
    userButtonPanel.add(addUsersButton, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, 16, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    addUsersButton.setBounds(0, 147, 151, 25);
    southPanel.setBorder(padding);
    southPanel.setLayout(new BorderLayout(0, 0));
    getContentPane().add("South", southPanel);
    southPanel.setBounds(0, 394, 585, 45);
    separatorPanel.setLayout(new GridLayout(1, 1, 0, 0));
    southPanel.add("Center", separatorPanel);
    separatorPanel.setBounds(10, 5, 565, 0);
    buttonBar.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
    southPanel.add("South", buttonBar);
    buttonBar.setBounds(10, 5, 565, 35);
    closeButton.setText(".Close");
    buttonBar.add(closeButton);
    closeButton.setBounds(375, 5, 90, 25);
    helpButton.setText(".Help");
    buttonBar.add(helpButton);
    helpButton.setBounds(470, 5, 90, 25);
    // The separator fills the one-cell grid, drawing a full-width line above the button bar.
    separatorPanel.add(new JSeparator());

    // Title-bar closing is routed through onWindowClosing, which reuses the Close button's path.
    WindowListener lis0 = new UserGroupsDialog.WindowCloseAdapter(this);
    addWindowListener(lis0);
    
    // Both lists share one listener, which checks the event source before forwarding.
    SelectionListener slis = new SelectionListener();
    groupList.addListSelectionListener(slis);
    userList.addListSelectionListener(slis);
    
    // A single listener serves all nine buttons and chooses the handler by comparing the event
    // source.
    ButtonActionListener lis1 = new ButtonActionListener();
    createButton.addActionListener(lis1);
    removeButton.addActionListener(lis1);
    addUsersButton.addActionListener(lis1);
    viewUserButton.addActionListener(lis1);
    removeFromGroupButton.addActionListener(lis1);
    helpButton.addActionListener(lis1);
    closeButton.addActionListener(lis1);
    renameButton.addActionListener(lis1);
    copyButton.addActionListener(lis1);
    
    // Every resize, including the one set in addNotify, passes through the minimum-size check.
    addComponentListener(new MinSizeAdapter(this));
  }
  
  
  /**
   * Creates the dialog with no owner frame and sets the given text as the title.
   */
  public UserGroupsDialog(String s) {
    this((Frame)null);
    setTitle(s);
  }
  
  
  public void setVisible(boolean b) {
    super.setVisible(b);
  }
  
  
   /**
    * Shows an empty, unwired dialog with no owner, which is enough to look at the layout on its
    * own.
    */
   public static void main(String args[]) {
    (new UserGroupsDialog((Frame)null)).setVisible(true);
  }

  
  /**
   * Called when the native peer is created; the insets are only known after super.addNotify, which
   * is why the size is read before it and applied after.
   */
  public void addNotify() {
    // Record the size of the window prior to calling parents addNotify.
    java.awt.Dimension d = getSize();
    super.addNotify();
    if (sizeAdjusted)
      return;
    // Set before resizing, so a second addNotify, for example after the dialog is disposed and
    // shown again, does not grow the window a second time.
    sizeAdjusted = true;
    // Adjust size of window to account for menu bar
    Insets insets = getInsets();
    javax.swing.JMenuBar menuBar = getRootPane().getJMenuBar();
    int menuBarHeight = 0;
    if (menuBar != null) 
      menuBarHeight = menuBar.getPreferredSize().height;
    // For example, with the 585 by 439 design, top inset 30, other insets 4 and no menu bar, the
    // window becomes 593 by 473.
    setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height + menuBarHeight);
  }
  
  
  class SelectionListener implements ListSelectionListener {
    
    public void valueChanged(ListSelectionEvent e) {
      Object source = e.getSource();
      if (source == groupList || source == userList)
        onSelectionChanged(e);
    }
    
  }
  
  
  /**
   * Empty here, so selection changes in either list have no effect from this class alone.
   */
  void onSelectionChanged(ListSelectionEvent e) {
  }
  
  
  class ButtonActionListener implements ActionListener {
    
    
    /**
     * Each event comes from one button, so even though the chain is broken into three separate if
     * statements, at most one handler runs per click.
     */
    public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();
      if (source == createButton) {
        onCreate(e);
      }
      else if (source == removeButton) {
        onRemove(e);
      }
      else if (source == addUsersButton) {
        onAddUsers(e);
      }
      else if (source == viewUserButton) {
        onViewUser(e);
      }
      else if (source == removeFromGroupButton) {
        onRemoveFromGroup(e);
      }
      if (source == helpButton) {
        onHelp(e);
      }
      if (source == closeButton) {
        onClose(e);
      }
      else if (source == renameButton) {
        onRename(e);
      }
      else if (source == copyButton) {
        onCopy(e);
      }
    }
    
  }
  
  
  /**
   * Like the other button handlers below, this one has no body, so the click does nothing in this
   * class.
   */
  void onCreate(ActionEvent e) {
  }
  
  void onRemove(ActionEvent e) {
  }
  
  void onAddUsers(ActionEvent e) {
  }
  
  void onViewUser(ActionEvent e) {
  }
  
  void onRemoveFromGroup(ActionEvent e) {
  }
  
  void onHelp(ActionEvent e) {
   }
  
  void onClose(ActionEvent e) {
  }
  
  void onRename(ActionEvent e) {
  }
  
  void onCopy(ActionEvent e) {
  }
  
  
  /**
   * Holds the dialog it serves and ignores window events from any other source.
   */
  static class WindowCloseAdapter extends WindowAdapter {
    private final UserGroupsDialog dialog;
    
    WindowCloseAdapter(UserGroupsDialog dialog) {
      this.dialog = dialog;
    }
    
    public void windowClosing(WindowEvent e) {
      if (e.getSource() == dialog)
        dialog.onWindowClosing(e);
    }
    
  }
  
  
  void onWindowClosing(WindowEvent e) {
    closeDialog(e);
  }
  
  
  void closeDialog(WindowEvent e) {
    try {
      // Focus goes to Close before the programmatic click, so the window-closing path behaves like
      // pressing Close; any exception from it is dropped, and the window is left as it is.
      closeButton.requestFocus();
      closeButton.doClick();
    } catch (Exception ex) {
    }
  }
  
  
  /**
   * Resize events are forwarded only when they come from the dialog itself.
   */
  static class MinSizeAdapter extends ComponentAdapter {
    private final UserGroupsDialog dialog;
    
    MinSizeAdapter(UserGroupsDialog dialog) {
      this.dialog = dialog;
    }
    
    public void componentResized(ComponentEvent e) {
      if (e.getSource() == dialog)
        dialog.enforceMinimumSize(e);
    }
    
  }

  
  /**
   * Only the dimensions below the minimum change: for example, a resize to 300 by 500 becomes 340
   * by 500.
   */
  void enforceMinimumSize(ComponentEvent e) {
    java.awt.Dimension d = getSize();
    if (d.width < minWidth)
      d.width = minWidth;
    if (d.height < minHeight)
      d.height = minHeight;
    // The size is set even when nothing changed; setting the same size again has no effect on the
    // size.
    setSize(d);
  }
  
  
}
