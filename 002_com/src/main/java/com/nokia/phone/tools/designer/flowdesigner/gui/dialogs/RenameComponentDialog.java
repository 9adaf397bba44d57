/*
 * Modal dialog that asks for a component's new name. The caller fills in the current name, shows
 * the dialog, and after it closes reads wasCancelled and then getStringValue. Only the OK button
 * clears the cancelled flag. Cancel, the window's close control and a blank name all count as a
 * cancel.
 */
package com.nokia.phone.tools.designer.flowdesigner.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for a new name ("newName").
 */
public class RenameComponentDialog extends JDialog
{
    private final JTextField txtName = new JTextField(20);
    /**
     * Starts true so that any way of closing other than OK, including the window's close control,
     * reports a cancel.
     */
    private boolean cancelled = true;

    public RenameComponentDialog(Frame owner)
    {
        // The third argument makes the dialog modal, so showing it blocks the caller until one of
        // the button handlers calls dispose.
        super(owner, "Rename", true);
        JPanel fields = new JPanel(new FlowLayout());
        fields.add(new JLabel("New name:"));
        fields.add(txtName);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        buttons.add(ok);
        buttons.add(cancel);
        ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancelled = false;
                dispose();
            }
        });
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter in the text field acts as OK.
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(owner);
    }

    public void setCurrentName(String name)
    {
        txtName.setText(name);
    }

    public String getStringValue(String key)
    {
        // Surrounding whitespace is trimmed, e.g. "  Menu " gives "Menu".
        return txtName.getText().trim();
    }

    public boolean wasCancelled()
    {
        // A name that is empty after trimming, e.g. "   ", counts as cancelled even after OK, so a
        // false result always comes with a non-empty name.
        return cancelled || txtName.getText().trim().length() == 0;
    }
}
