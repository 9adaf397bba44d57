/*
 * Lays out one deploy-panel row: a checkbox on the left, the device label in the centre and the
 * device's own control on the right. The checkbox starts from the device's selection state, and
 * its action sends each click back through setSelected. dispose removes the listener and drops the
 * device reference, after which clicks are no longer forwarded.
 */
package com.nokia.wtk.gui;

import com.nokia.wtk.app.AppEnvironment;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

class DeviceRow extends JPanel
  implements DeployPanelRow
{
    // Instance Members

    private JCheckBox mCheck = new JCheckBox();
    SelectableDevice    mSelDevice = null;

    /**
     * The null check covers an action that arrives after dispose has cleared mSelDevice.
     */
    private Action mAct = new AbstractAction()
      {
          public void actionPerformed(ActionEvent e)
          {
              JCheckBox check = (JCheckBox)e.getSource();
              if (null != mSelDevice)
                  mSelDevice.setSelected(check.isSelected());
          }
      };

    /**
     *
     * Create a row that shows a selectable device with its
     *   deployment checkbox and control.
     */
    DeviceRow(SelectableDevice sel, DeployPanel dPan)
    {
        super(new BorderLayout());

        setOpaque(false);
        JLabel label = new JLabel(sel.getLabel());
        label.setOpaque(false);
        // The label's font and colour come from the panel, so all rows match the panel's active
        // style.
        label.setFont(dPan.getActiveFont());
        label.setForeground(dPan.getActiveForeground());
        
        // Add the checkbox that controls deployment
        mCheck.setSelected(sel.isSelected());
        mCheck.setOpaque(false);
        mCheck.addActionListener(mAct);
        mCheck.setToolTipText(AppEnvironment.getString
            ("deploy-panel.send.checkbox.tooltip"));

        add(mCheck, BorderLayout.WEST);
        add(label, BorderLayout.CENTER);
        add(sel.getControl(), BorderLayout.EAST);
        // The 7-pixel right inset keeps the control away from the panel edge.
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 7)); // T,L,B,R

        mSelDevice = sel;
    }


    /**
     * @see DeployPanelRow#dispose
     */
    public void dispose()
    {
        mCheck.removeActionListener(mAct);
        mAct = null;
        mSelDevice = null;
    }

}
