/*
 * Builds the layout of the cookie removal form. Three radio buttons share one group. The Older row
 * adds an amount field and a unit combo, and the date row adds a date picker spanning two columns.
 * Remove and Cancel buttons sit in a bottom panel. Button presses and window closing pass through
 * ButtonHandler and CloseHandler to the empty hooks onRemove, onCancel and onWindowClosing, which
 * a subclass overrides. Texts set here starting with a dot are placeholders that the subclass
 * replaces when it localizes the form.
 */
package com.nokia.wap.gw.admin.gui.common.removecookies;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
import com.nokia.wap.gw.admin.gui.common.DateFieldEditor;
import com.nokia.wap.gw.admin.gui.common.DatePickerPanel;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RemoveCookiesFormDialog extends JDialog {
  private static final int DEFAULT_WIDTH = 380;
  private static final int DEFAULT_HEIGHT = 170;

  /**
   * Ensures addNotify enlarges the window for its decorations only once, even if the native peer
   * is created again.
   */
  boolean sizeInitialized = false;

  JPanel formPanel = new JPanel();
  JRadioButton allRadio = new JRadioButton();
  JRadioButton olderRadio = new JRadioButton();
  JRadioButton dateRadio = new JRadioButton();
  JComboBox unitCombo = new JComboBox();
  ActionTextField amountField = new ActionTextField();
  JPanel buttonPanel = new JPanel();
  MinWidthButton removeButton = new MinWidthButton();
  MinWidthButton cancelButton = new MinWidthButton();
  /**
   * Putting all three radios in one group keeps at most one removal mode selected at a time.
   */
  ButtonGroup modeGroup = new ButtonGroup();
  DateFieldEditor datePicker = new DateFieldEditor();
  DatePickerPanel datePickerPanel = new DatePickerPanel(datePicker);
  Box spacer = new Box(BoxLayout.X_AXIS);

  public RemoveCookiesFormDialog(Frame parent) {
    super(parent);
    setModal(true);
    setTitle(".Remove Cookies");
    getContentPane().setLayout(new BorderLayout(0, 0));
    setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    setVisible(false);
    modeGroup.add(allRadio);
    modeGroup.add(olderRadio);
    modeGroup.add(dateRadio);
    formPanel.setLayout(new GridBagLayout());
    getContentPane().add("North", formPanel);
    formPanel.setBounds(0,0,363,118);
    allRadio.setText(".All Cookies");
    // Grid cells: column 0 holds the three radios in rows 0 to 2. Row 1 puts the amount in column
    // 1 and the unit combo in column 2. Row 2 gives the date picker columns 1 and 2.
    formPanel.add(allRadio, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 0, 0), 0, 0));
    allRadio.setBounds(45,19,93,25);
    olderRadio.setText(".Cookies Older than");
    formPanel.add(olderRadio, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
    olderRadio.setBounds(45,49,138,25);
    dateRadio.setText(".Cookies Older than");
    formPanel.add(dateRadio, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
    dateRadio.setBounds(45,79,138,25);
    formPanel.add(unitCombo, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    unitCombo.setBounds(187,45,130,27);
    amountField.setColumns(7);
    formPanel.add(amountField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    amountField.setBounds(183,49,4,19);
    formPanel.add(datePickerPanel, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // The spacer is the only cell with nonzero weight, so all extra space goes to it and the
    // controls stay packed at the top left.
    formPanel.add(spacer, new GridBagConstraints(3, 3, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    getContentPane().add("South", buttonPanel);
    buttonPanel.setBounds(0,118,363,35);
    removeButton.setText(".Remove");
    buttonPanel.add(removeButton);
    removeButton.setBounds(99,5,83,25);
    cancelButton.setText(".Cancel");
    buttonPanel.add(cancelButton);
    cancelButton.setBounds(187,5,77,25);
    // One handler instance serves both buttons; it tells them apart by the event source.
    ButtonHandler handler = new ButtonHandler();
    removeButton.addActionListener(handler);
    cancelButton.addActionListener(handler);
    addWindowListener(new CloseHandler(this));
    addComponentListener(new WindowUtils.MinimumSizeAdapter(DEFAULT_WIDTH, DEFAULT_HEIGHT));
  }

  public RemoveCookiesFormDialog() {
    // The cast picks the Frame constructor; a bare null would be ambiguous with the String
    // constructor.
    this((Frame)null);
  }

  public RemoveCookiesFormDialog(String title) {
    this();
    setTitle(title);
  }

  public void addNotify() {
    // The size is read before super.addNotify creates the native peer, because only after that
    // does getInsets report the real borders. The window then grows by them so the content area
    // keeps the requested size. For example, insets of 30 at the top and 4 elsewhere turn 380x170
    // into 388x204.
    Dimension size = getSize();
    super.addNotify();
    if (sizeInitialized) return;
    sizeInitialized = true;
    Insets insets = getInsets();
    setSize(insets.left +insets.right + size.width, insets.top + insets.bottom + size.height);
  }

    /**
     * Empty hooks that a subclass overrides; ButtonHandler and CloseHandler call them.
     */
    void onRemove(ActionEvent e) {
    }

    void onCancel(ActionEvent e) {
    }

    void onWindowClosing(WindowEvent e) {
    }

  static class CloseHandler extends WindowAdapter {
    private final RemoveCookiesFormDialog dialog;
    CloseHandler(RemoveCookiesFormDialog adaptee) {
      dialog = adaptee;
    }
    public void windowClosing(WindowEvent e) {
      // Only closing events from the dialog it was built for are forwarded.
      if (e.getSource() == dialog) {
        dialog.onWindowClosing(e);
      }
    }
  }

  class ButtonHandler implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();
      if (source == removeButton) {
        onRemove(e);
      }
      else if (source == cancelButton) {
        onCancel(e);
      }
    }
  }
}
