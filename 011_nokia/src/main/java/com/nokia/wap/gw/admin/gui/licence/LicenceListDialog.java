/*
 * The licence window: a table of the installed licences with the total number of sessions they
 * allow, and buttons to supply a new licence, remove the selected one, close and show help. The
 * buttons go to the DetailController.
 */
package com.nokia.wap.gw.admin.gui.licence;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class LicenceListDialog extends JDialog
{
  /**
   * The window only forwards button presses; the owner does the work and calls updateDetails with
   * the new list.
   */
  public interface DetailController
  {
    void supply();
    void remove(LicenceInfo info);
    void onClose();
    /** Help. */
    void refreshView();
  }

  private DetailController controller;
  private LocalizedResources session;
  /**
   * Starts empty rather than null; once filled, row i of the table always shows licences[i].
   */
  private LicenceInfo[] licences = new LicenceInfo[0];
  private DefaultTableModel model;
  private JTable table;
  private JLabel totalLabel = new JLabel();
  private MinWidthButton supplyButton = new MinWidthButton();
  private MinWidthButton removeButton = new MinWidthButton();
  private MinWidthButton closeButton = new MinWidthButton();
  private MinWidthButton helpButton = new MinWidthButton();

  public LicenceListDialog(DetailController controller, LocalizedResources session, Frame frame)
  {
    super(frame);
    this.controller = controller;
    this.session = session;
    setTitle(session.getString("licence.view.title"));
    // No cell can be edited, so the table only displays rows and lets one be selected.
    model = new DefaultTableModel(new Object[] {
      session.getString("licence.view.table.id"), session.getString("licence.view.table.limit"),
      session.getString("licence.view.table.name"), session.getString("licence.view.table.info") }, 0)
    {
      public boolean isCellEditable(int row, int column)
      {
        return false;
      }
    };
    table = new JTable(model);
    getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
    session.localize(supplyButton, "licence.view.button.supply");
    session.localize(removeButton, "common.button.remove");
    session.localize(closeButton, "common.button.close");
    session.localize(helpButton, "common.button.help");
    JPanel south = new JPanel(new BorderLayout());
    south.add(totalLabel, BorderLayout.WEST);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(supplyButton);
    buttons.add(removeButton);
    buttons.add(closeButton);
    buttons.add(helpButton);
    south.add(buttons, BorderLayout.EAST);
    getContentPane().add(south, BorderLayout.SOUTH);
    // Remove is forwarded only when a row is selected; with none, getSelectedRow is -1 and the
    // press is ignored. The selected row indexes licences directly, which holds because
    // updateDetails fills the table in array order.
    ActionListener actions = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        Object source = e.getSource();
        if (source == supplyButton)
          LicenceListDialog.this.controller.supply();
        else if (source == removeButton && table.getSelectedRow() >= 0)
          LicenceListDialog.this.controller.remove(licences[table.getSelectedRow()]);
        else if (source == closeButton)
          LicenceListDialog.this.controller.onClose();
        else if (source == helpButton)
          LicenceListDialog.this.controller.refreshView();
      }
    };
    supplyButton.addActionListener(actions);
    removeButton.addActionListener(actions);
    closeButton.addActionListener(actions);
    helpButton.addActionListener(actions);
    // Closing from the title bar reaches the controller just as the Close button does, so the
    // owner handles both the same way.
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        LicenceListDialog.this.controller.onClose();
      }
    });
    WindowUtils.addEscapeKey(this);
    setSize(520, 300);
    WindowUtils.positionWindow(this, frame, 6);
  }

  /**
   * Replaces the whole table: setRowCount(0) drops the old rows, then one row per licence in array
   * order keeps row index and array index equal. totalNumber is shown as the caller gives it; it
   * is not summed from the licences here.
   */
  public void updateDetails(LicenceInfo[] licences, int totalNumber)
  {
    this.licences = licences;
    model.setRowCount(0);
    for (int i = 0; i < licences.length; i++)
    {
      model.addRow(licences[i].toRow());
    }
    totalLabel.setText(session.getString("licence.view.label.total") + " " + totalNumber);
  }

  /**
   * The dialog is not modal, so this returns at once; hideDialog only hides the window, keeping it
   * and its rows for the next show.
   */
  public void showDialog()
  {
    setVisible(true);
  }

  public void hideDialog()
  {
    setVisible(false);
  }
}
