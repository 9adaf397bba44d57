/*
 * Window for creating a bearer adapter: a name field and a choice of the adapter types the server
 * offers, with OK, Cancel and Help. OK asks the listener to create the adapter and closes the
 * window when that succeeded; Cancel, Escape and closing the window dismiss it.
 */
package com.nokia.wap.gw.admin.gui.bearer;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal window whose button handlers never hide it themselves; each outcome is handed to the
 * listener, and only close hides it.
 */
public class BearerCreateDialog extends JDialog {

    private CreateDialogListener listener;
    private JTextField nameField = new JTextField(20);
    private JComboBox typeCombo = new JComboBox();
    private MinWidthButton okButton = new MinWidthButton();
    private MinWidthButton cancelButton = new MinWidthButton();
    private MinWidthButton helpButton = new MinWidthButton();

    public BearerCreateDialog(CreateDialogListener listener, LocalizedResources messages, Frame frame) {
        // true makes the dialog modal, so the setVisible call in open does not return until the
        // dialog is hidden again.
        super(frame, true);
        this.listener = listener;
        setTitle(messages.getString("bearer.create.title"));
        // Two rows of label and input with 5-pixel gaps; the empty border keeps them 10 pixels
        // from the window edges.
        JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields.add(messages.localize(new JLabel(), "bearer.create.label.name"));
        fields.add(nameField);
        fields.add(messages.localize(new JLabel(), "bearer.create.label.type"));
        fields.add(typeCombo);
        getContentPane().add(fields, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        messages.localize(okButton, "common.button.ok");
        messages.localize(cancelButton, "common.button.cancel");
        messages.localize(helpButton, "common.button.help");
        buttons.add(okButton);
        buttons.add(cancelButton);
        buttons.add(helpButton);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // One listener serves all three buttons; any source other than OK or Cancel is taken as
        // Help, which holds only while no other component is registered with it.
        ActionListener actions = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == okButton) {
                    onOk();
                } else if (e.getSource() == cancelButton) {
                    // Cancel only informs the listener; the window stays up unless the listener
                    // calls close.
                    BearerCreateDialog.this.listener.dismiss2();
                } else {
                    BearerCreateDialog.this.listener.registerWithMain();
                }
            }
        };
        okButton.addActionListener(actions);
        cancelButton.addActionListener(actions);
        helpButton.addActionListener(actions);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                BearerCreateDialog.this.listener.dismiss2();
            }
        });
        // Enter in the name field or the combo presses OK, so it runs the same validation as a
        // click.
        getRootPane().setDefaultButton(okButton);
        WindowUtils.addEscapeKey(this);
        // Sizes the window to its contents, with the 20-column name field setting the width of the
        // input column.
        pack();
    }

    private void onOk() {
        String name = nameField.getText().trim();
        // A name of only spaces trims to empty, and the selection is null when setBearerTypes was
        // given an empty array; either case shows the error and leaves the dialog open.
        if (name.length() == 0 || typeCombo.getSelectedItem() == null) {
            MessageDialogs.showText(this, "bearer.error.noName");
            return;
        }
        // When create returns false the dialog stays open with its input kept, so the user can
        // correct it and press OK again.
        if (listener.create(name, (String) typeCombo.getSelectedItem())) {
            listener.dismiss2();
        }
    }

    /**
     * Replaces the choices wholesale; the first added type becomes the selection, so after a
     * non-empty call OK always has a type. A null array throws NullPointerException at
     * types.length.
     */
    public void setBearerTypes(String[] types) {
        typeCombo.removeAllItems();
        for (int i = 0; i < types.length; i++) {
            typeCombo.addItem(types[i]);
        }
    }

    public void open() {
        // Clears the name from the previous use but keeps the last chosen type.
        nameField.setText("");
        setVisible(true);
    }

    public void close() {
        setVisible(false);
    }

    /**
     * The boolean from create decides whether OK goes on to call dismiss2.
     */
    public interface CreateDialogListener {
        public boolean create(String name, String serverType);
        public void dismiss2();
        public void registerWithMain();
    }
}
