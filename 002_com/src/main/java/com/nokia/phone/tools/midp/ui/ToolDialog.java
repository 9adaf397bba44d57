/*
 * A modal JDialog that puts the given panel in the center and a right-aligned Close button below
 * it. It is sized to its contents by pack and then centered on the screen. Close disposes the
 * dialog, which ends the blocking setVisible call of the code that opened it.
 */
package com.nokia.phone.tools.midp.ui;

import com.nokia.phone.tools.midp.util.ComponentManipulator;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/** A modal dialog showing a tool's panel, with a Close button. */
public class ToolDialog extends JDialog {
    /** Flag read by the UI loops. */
    public static boolean stopAfterFirst = false;

    public ToolDialog(Frame owner, String title, JPanel panel) {
        super(owner, title, true);
        build(panel);
    }

    public ToolDialog(Dialog owner, String title, JPanel panel) {
        super(owner, title, true);
        build(panel);
    }

    private void build(JPanel panel) {
        getContentPane().setLayout(new BorderLayout());
        // A null panel is allowed; the dialog then holds only the Close button.
        if (panel != null) {
            getContentPane().add(panel, BorderLayout.CENTER);
        }
        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // dispose closes the modal dialog and releases its resources, so the dialog is not
                // reused after Close.
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(close);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // pack must run before doCenter, because doCenter centers by the current size, which is
        // zero before pack.
        pack();
        ComponentManipulator.doCenter(this);
    }
}
