/*
 * Lays out a non-modal SNMP community dialog: a communities pane and a MIB-group list stacked on
 * the left, Add, Edit, Copy and Remove beside the communities pane, and Close and Help along the
 * bottom. All six buttons report to one ActionDispatcher, which calls the matching on...Clicked
 * handler by comparing the event source with each button field. Closing from the window frame goes
 * through WindowCloseAdapter and onWindowClosing, which clicks Close, so both ways of closing
 * reach onCloseClicked. addNotify then grows the window once by its insets.
 */
package com.nokia.wap.gw.admin.gui.snmp;

import com.nokia.wap.gw.admin.gui.common.MinWidthButton;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * SNMP community management dialog.
 * Create with:
 * <blockquote><pre>
 * CommunityDialog2 dialog = new CommunityDialog2();
 * </pre></blockquote>
 */
public class CommunityDialog2 extends JDialog {
  /**
   * Set by the first addNotify. A later addNotify, such as after the dialog is disposed and shown
   * again, finds it true and leaves the size alone instead of adding the insets a second time.
   */
  boolean sizeAdjusted = false;
  JPanel contentPanel = new JPanel();
  JLabel communitiesLabel = new JLabel();
  JScrollPane communitiesScroll = new JScrollPane();
  JLabel mibGroupsLabel = new JLabel();
  JScrollPane mibGroupsScroll = new JScrollPane();
  JList mibGroupsList = new JList();
  JPanel buttonPanel = new JPanel();
  MinWidthButton addButton = new MinWidthButton();
  MinWidthButton editButton = new MinWidthButton();
  MinWidthButton copyButton = new MinWidthButton();
  MinWidthButton removeButton = new MinWidthButton();
  JPanel bottomPanel = new JPanel();
  MinWidthButton closeButton = new MinWidthButton();
  MinWidthButton helpButton = new MinWidthButton();
  /**
   * Padding around the center panel: 10 pixels on top, 15 on the left and right, and none below,
   * because the bottom panel has its own border.
   */
  EmptyBorder topBorder = new EmptyBorder(10, 15, 0, 15);
  EmptyBorder bottomBorder = new EmptyBorder(5, 15, 5, 10);

  /**
   * Construct a dialog with a null parent.
   */
  public CommunityDialog2() {
    this((Frame)null);
  }

  /**
   * Construct a dialog with <b>frame</b> as the parent.
   *
   * @param frame parent
   */
  public CommunityDialog2(Frame frame) {
    // JDialog(Frame) creates a non-modal dialog. With a null frame, Swing supplies a shared hidden
    // owner.
    super(frame); // non-modal
    setTitle(".Community Management");
    getContentPane().setLayout(new BorderLayout(0, 0));
    // Until addNotify runs, this is the whole window size including decorations. addNotify later
    // adds the insets, so 450 by 363 becomes the size left for the content.
    this.setSize(450, 363);
    contentPanel.setBorder(topBorder);
    setVisible(false);
    contentPanel.setLayout(new GridBagLayout());
                                   getContentPane().add("Center", contentPanel);
    communitiesLabel.setText(".Communities:");
    // In this GridBag grid, column 0 holds the label, communities pane, label and MIB pane in rows
    // 0 to 3. Column 1 holds the button panel in row 1 only, beside the communities pane.
    contentPanel.add(communitiesLabel, new GridBagConstraints(0, 0, 1, 1, 0.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0,
        0, 0), 0, 0));
    communitiesScroll.setOpaque(true);
    // Both scroll panes have weights of 1.0 in both directions, so they split extra width and
    // height equally. The labels, with weight 0, keep their natural height.
    contentPanel.add(communitiesScroll, new GridBagConstraints(0, 1, 1, 1, 1.0,
        1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,
        0, 0, 0), 0, 0));
    mibGroupsLabel.setText(".MIB Groups:");
    contentPanel.add(mibGroupsLabel, new GridBagConstraints(0, 2, 1, 1, 0.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0,
        0, 0), 0, 0));
    mibGroupsScroll.setOpaque(true);
    mibGroupsList.setBackground(WindowUtils.activeBackground());
    contentPanel.add(mibGroupsScroll, new GridBagConstraints(0, 3, 1, 1, 1.0,
        1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,
        0, 0, 0), 0, 0));
    mibGroupsScroll.getViewport().add(mibGroupsList);
    // GridLayout gives the four buttons identical cells, one per row, with 5 pixels between rows,
    // so every button takes the size of the largest.
    buttonPanel.setLayout(new GridLayout(4, 1, 0, 5));
    // A NORTH anchor with no fill and zero weights keeps the button column at its preferred size,
    // pinned to the top of row 1. The 10-pixel left inset spaces it from the list.
    contentPanel.add(buttonPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 10, 0,
        0), 0, 0));
    addButton.setText(".Add");
    // The dispatcher compares event sources, so the action commands play no part in routing.
    addButton.setActionCommand(".Add");
    addButton.setMnemonic(KeyEvent.VK_A);
    buttonPanel.add(addButton);
    editButton.setText(".Edit");
    editButton.setActionCommand(".Edit");
    editButton.setMnemonic(KeyEvent.VK_E);
    buttonPanel.add(editButton);
    copyButton.setText(".Copy");
    copyButton.setActionCommand(".Copy");
    copyButton.setMnemonic(KeyEvent.VK_C);
    buttonPanel.add(copyButton);
    removeButton.setText(".Remove");
    removeButton.setActionCommand(".Remove");
    removeButton.setMnemonic(KeyEvent.VK_R);
    buttonPanel.add(removeButton);
    bottomPanel.setBorder(bottomBorder);
    bottomPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
    getContentPane().add("South", bottomPanel);
    closeButton.setText(".Close");
    closeButton.setActionCommand(".Close");
    bottomPanel.add(closeButton);
    helpButton.setText(".Help");
    helpButton.setActionCommand(".Help");
    bottomPanel.add(helpButton);
    this.addWindowListener(new CommunityDialog2.WindowCloseAdapter(this));
    
    // Hook up the button listeners
    ActionDispatcher dispatcher = new ActionDispatcher();
    // One listener instance serves all buttons. Adding a button means registering it here and
    // adding a branch in ActionDispatcher.
    addButton.addActionListener(dispatcher);
    editButton.addActionListener(dispatcher);
    copyButton.addActionListener(dispatcher);
    removeButton.addActionListener(dispatcher);
    closeButton.addActionListener(dispatcher);
    helpButton.addActionListener(dispatcher);
    
    // Give JList a border consistent with the other fields on the page
    JTextField dummy = new JTextField();
    // A throwaway JTextField supplies whatever border the current look and feel gives text fields,
    // and the MIB scroll pane reuses it.
    Border lb = dummy.getBorder();
    mibGroupsScroll.setBorder(lb);
  }

  /**
   * Construct dialog with a specific title.
   *
   * @param name title
   */
  public CommunityDialog2(String name) {
    this();
    setTitle(name);
  }

  /**
   * Change the visibility of the dialog.
   */
  public void setVisible(boolean visible) {
    super.setVisible(visible);
  }

  /**
   * Test code.
   */
  public static void main(String[] args) {
    CommunityDialog2 dialog = new CommunityDialog2();
    dialog.setVisible(true);
  }
  
  /**
   * Override addNotify() to grow the window by its insets once, so the
   * content keeps its designed size.
   */
  public void addNotify() {
        // The size is read before super.addNotify, while it still holds the constructor's setSize
        // value; insets are only known once the peer exists. For example, 450 by 363 with insets
        // of 4 left, 4 right, 23 top and 4 bottom becomes 458 by 390.
        Dimension currentSize = this.getSize();
        super.addNotify();
        if (sizeAdjusted)
            return; // only adjust the size once
        sizeAdjusted = true;
        Insets insets = this.getInsets();

        setSize(insets.left + insets.right + currentSize.width, insets.top
                + insets.bottom + currentSize.height);
   }
  
   // component event callbacks
   
  void onWindowClosing(WindowEvent event) {
    // doClick sends an action event through ActionDispatcher just as a mouse click would. That way
    // closing the window and pressing Close share onCloseClicked.
    closeButton.requestFocus();
    closeButton.doClick();
  }
  
  // button callbacks
  
  void onAddClicked(ActionEvent event) {
  }
  
  void onEditClicked(ActionEvent event) {
  }
  
  void onCopyClicked(ActionEvent event) {
  }
  
  void onRemoveClicked(ActionEvent event) {
  }
  
  void onCloseClicked(ActionEvent event) {
  }
  
  void onHelpClicked(ActionEvent event) {
  }
  
  class ActionDispatcher implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      // Sources are matched by identity. An event from any other component falls through every
      // branch and is ignored.
      Object source = event.getSource();
      if (source == addButton)
        onAddClicked(event);
      else if (source == editButton)
        onEditClicked(event);
      else if (source == copyButton)
        onCopyClicked(event);
      else if (source == removeButton)
        onRemoveClicked(event);
      else if (source == closeButton)
        onCloseClicked(event);
      else if (source == helpButton)
        onHelpClicked(event);
    }
  }

  static class WindowCloseAdapter extends WindowAdapter {
    private final CommunityDialog2 dialog;
    WindowCloseAdapter(CommunityDialog2 dialog) {
      this.dialog = dialog;
    }
    public void windowClosing(WindowEvent event) {
      if (event.getSource() == dialog)
        dialog.onWindowClosing(event);
    }
  }
}
