/*
 * Stand-in for the installer's (InstallAnywhere) ZGStandardDialog, which is not served: a modal
 * message dialog with a heading, a message and a default, a cancel and a details button.
 * getLastButtonPressed gives 1 for the default button, 2 for cancel and 3 for details.
 */
package com.zerog.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ZGStandardDialog extends Dialog {

    private final Button defaultButton = new Button("OK");
    private final Button cancelButton = new Button("Cancel");
    private final Button detailsButton = new Button("Details");
    private int lastButtonPressed = 0;

    public ZGStandardDialog(Frame owner, String title, String label, String message, int type) {
        super(owner, title, true);
        Label heading = new Label(label);
        heading.setFont(new Font("Dialog", Font.BOLD, 12));
        TextArea text = new TextArea(message, 5, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
        text.setEditable(false);
        Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(detailsButton);
        buttons.add(cancelButton);
        buttons.add(defaultButton);
        detailsButton.setVisible(false);
        defaultButton.addActionListener(e -> close(1));
        cancelButton.addActionListener(e -> close(2));
        detailsButton.addActionListener(e -> close(3));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close(2);
            }
        });
        add(heading, BorderLayout.NORTH);
        add(text, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    private void close(int button) {
        lastButtonPressed = button;
        dispose();
    }

    public void setDefaultButtonLabel(String label) {
        defaultButton.setLabel(label);
    }

    public void setCancelButtonVisible(boolean visible) {
        cancelButton.setVisible(visible);
    }

    public void setDetailsButtonVisible(boolean visible) {
        detailsButton.setVisible(visible);
    }

    public void setDetailsButtonLabel(String label) {
        detailsButton.setLabel(label);
    }

    public int getLastButtonPressed() {
        return lastButtonPressed;
    }
}
