/*
 * Lays out a modal dialog with a header label, a scrolling user list, and Help, OK and Cancel
 * buttons whose texts are placeholders. A single ButtonListener sends each click, by its source,
 * to onHelp, onOk or onCancel. Closing the window is turned into a Cancel click. The first
 * addNotify enlarges the window by its insets so the content keeps its designed size, and every
 * resize is held to a minimum of 330 by 155.
 */
package com.nokia.wap.gw.admin.gui.security;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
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

import com.nokia.wap.gw.admin.gui.common.MinWidthButton;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

public class AddUsersFromGroupDialog extends JDialog {
  // Minimum dialog dimensions
  private int minWidth = 330;
  /**
   * enforceMinimumSize uses these two limits after every resize.
   */
  private int minHeight = 155;

  /**
   * Ensures the insets are added only once, even if addNotify runs again.
   */
  boolean sizeAdjusted = false;
  
  JPanel mainPanel = new JPanel();
  JScrollPane scrollPane = new JScrollPane();
  JList userList = new JList();
  JLabel headerLabel = new JLabel();
  JPanel buttonPanel = new JPanel();
  MinWidthButton helpButton = new MinWidthButton();
  MinWidthButton okButton = new MinWidthButton();
  MinWidthButton cancelButton = new MinWidthButton();

  /**
   * The scroll pane borrows a text field's border, so the list is framed like an input field.
   */
  Border listBorder = (new JTextField()).getBorder();

  public AddUsersFromGroupDialog( Frame aFrame
      ) {
    super( aFrame );
    setTitle(".Add Users from Group");
    setModal(true);
    
    getContentPane().setLayout(new BorderLayout(0, 0));

    // The fixed bounds below match a 323 by 251 design: 216 for the list area plus 35 for the
    // button row. The BorderLayout and FlowLayout managers replace these bounds when the dialog is
    // laid out.
    setSize(323, 251);
    setVisible(false);
    mainPanel.setLayout(new BorderLayout(0, 0));

    mainPanel.setBorder(new EmptyBorder(10, 15, 5, 15));
    getContentPane().add("Center", mainPanel);
    mainPanel.setBounds(0,0,323,216);
    mainPanel.add("North", headerLabel);
    mainPanel.add("Center", scrollPane);
    scrollPane.setBounds(0,0,323,216);
    scrollPane.setBorder(listBorder);
    scrollPane.getViewport().add(userList);
    userList.setBackground(WindowUtils.whiteColor());
    userList.setBounds(0,0,320,213);

    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));

    getContentPane().add("South", buttonPanel);
    buttonPanel.setBounds(0,216,323,35);
    okButton.setText(".OK");
    buttonPanel.add(okButton);
    okButton.setBounds(189,5,51,25);
    cancelButton.setText(".Cancel");
    buttonPanel.add(cancelButton);
    cancelButton.setBounds(245,5,73,25);
    helpButton.setText(".Help");
    // Help can be triggered with the h mnemonic.
    helpButton.setMnemonic('h');
    buttonPanel.add(helpButton);
    helpButton.setBounds(125,5,59,25);

    // Register listeners
    addWindowListener( new WindowCloseAdapter(this));
    // One listener serves all three buttons and tells them apart by event source.
    ButtonListener buttonListener = new ButtonListener();
    helpButton.addActionListener(buttonListener);
    okButton.addActionListener(buttonListener);
    cancelButton.addActionListener(buttonListener);
    // Every resize is checked against the minimum size.
    addComponentListener(new ComponentResizeAdapter(this));
  }

  public AddUsersFromGroupDialog() {
    this((Frame)null);
  }

  public AddUsersFromGroupDialog(String s) {
    this();
    setTitle(s);
  }

  public void setVisible(boolean state) {
    super.setVisible(state);
    // Focus is requested for the user list on every change of visibility.
    userList.requestFocus();
  }

  public static void main(String args[]) {
    (new AddUsersFromGroupDialog()).setVisible(true);
  }

  public void addNotify() {
    // Record the size of the window prior to calling parents addNotify.
    Dimension d = getSize();
    super.addNotify();
    
    if ( sizeAdjusted ) {
      return;
    }
    sizeAdjusted = true;
    
    // Adjust size of frame according to the insets
    Insets insets = getInsets();
    setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height );
  }

  class ButtonListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == helpButton) {
            onHelp(e);
	} else if (src == okButton) {
            onOk(e);
	} else if (src == cancelButton) {
	    onCancel(e);
	}
    }
  }

  static class WindowCloseAdapter extends WindowAdapter {
  	private final AddUsersFromGroupDialog dialog;

  	WindowCloseAdapter( AddUsersFromGroupDialog dialog ) {
  	    this.dialog = dialog;
  	}

        public void windowClosing(WindowEvent e) {
          // Only closing events from this dialog itself are handled.
          if ( e.getSource() == dialog ) {
  	    dialog.onWindowClosing(e);
	  }
    }
  }
  
  static class ComponentResizeAdapter extends ComponentAdapter {
      private final AddUsersFromGroupDialog dialog;

      ComponentResizeAdapter( AddUsersFromGroupDialog dialog ) {
          this.dialog = dialog;
      }

      public void componentResized(ComponentEvent e) {
          if ( e.getSource() == dialog ) {
  	    dialog.enforceMinimumSize(e);
	  }
    }
  }

  void onWindowClosing(WindowEvent e) {
    cancelDialog(e);
  }

  void cancelDialog(WindowEvent e) {
    try {
      cancelButton.requestFocus();
      // Simulates a Cancel click, so closing the window runs the same listener path as the button.
      // Any exception is ignored.
      cancelButton.doClick();
    } catch (Exception ex) {
    }
  }
  
  void onHelp(ActionEvent e) {
  }
  
  void onOk(ActionEvent e) {
  }

  void onCancel(ActionEvent e) {
  }
  
  void enforceMinimumSize(ComponentEvent e) {
      // Check for minimum dialog dimensions and enforce appropriately.
      Dimension d = getSize();
      // Only a too-small dimension is raised; for example, 300 by 200 becomes 330 by 200. setSize
      // then fires another resize, which finds the size within limits and changes nothing.
      if ( d.width < minWidth) {
  	d.width = minWidth;
      }
      if ( d.height < minHeight ) {
  	d.height = minHeight;
      }
      setSize(d);
  }
}
