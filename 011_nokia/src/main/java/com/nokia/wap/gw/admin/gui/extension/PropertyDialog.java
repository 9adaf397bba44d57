/*
 * Builds a dialog with two labelled text fields, name above value, over a centred row of OK and
 * Cancel buttons. It routes button, window and resize events to package-private hook methods.
 * ButtonHandler tells the two buttons apart by event source and calls onOk or onCancel. Those
 * hooks are empty here, so a subclass decides what the buttons do. WindowHandler moves focus to
 * the name field when the window opens, and ResizeHandler holds the size at or above a minimum.
 * addNotify then grows the size once by the frame insets, so the size set before the native peer
 * exists becomes the content size.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PropertyDialog extends JDialog {

    /**
     * Lower bounds that enforceMinimumSize applies after every resize of the dialog.
     */
    private int minWidth = 250;
    private int minHeight = 180;
    /**
     * Set on the first addNotify so the insets are added only once, even if the peer is created
     * again later.
     */
    boolean sizeAdjusted = false;

    JPanel contentPanel = new JPanel();
    JLabel nameLabel = new JLabel();
    ActionTextField nameField = new ActionTextField();
    JLabel valueLabel = new JLabel();
    ActionTextField valueField = new ActionTextField();
    JPanel southPanel = new JPanel();
    JPanel buttonPanel = new JPanel();
    MinWidthButton okButton = new MinWidthButton();
    MinWidthButton cancelButton = new MinWidthButton();

    public PropertyDialog(Frame frame) {
        super(frame);
        getContentPane().setLayout(new BorderLayout(0, 0));
        setTitle(".Add Property");
        setSize(300, 141);
        setVisible(false);
        contentPanel.setLayout(new GridBagLayout());
        getContentPane().add("Center", contentPanel);
        contentPanel.setBounds(1, 0, 359, 99);
        nameLabel.setText(".Name");
        nameLabel.setDisplayedMnemonic(78);
        nameLabel.setLabelFor(nameField);
        // The content is a single column whose rows 0 to 3 alternate label and field, with
        // 15-pixel side insets. Labels have weightx 0.0 and are anchored west.
        contentPanel.add(nameLabel,
                         new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                GridBagConstraints.HORIZONTAL, new Insets(10, 15,
                                                                                          0, 15),
                                                0, 0));
        nameLabel.setBounds(15, 32, 33, 15);
        // A weightx of 1.0 lets the field take up any extra horizontal space as the dialog widens.
        contentPanel.add(nameField,
                         new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.HORIZONTAL, new Insets(2, 15, 5,
                                                                                          15),
                                                0, 0));
        nameField.setBounds(58, 30, 286, 19);
        valueLabel.setText(".Value");
        valueLabel.setDisplayedMnemonic(86);
        valueLabel.setLabelFor(valueField);
        contentPanel.add(valueLabel,
                         new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                GridBagConstraints.HORIZONTAL, new Insets(5, 15, 0,
                                                                                          15),
                                                0, 0));
        valueLabel.setBounds(15, 61, 33, 15);
        contentPanel.add(valueField,
                         new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.HORIZONTAL, new Insets(2, 15,
                                                                                          10, 15),
                                                0, 0));
        valueField.setBounds(58, 59, 286, 19);
        southPanel.setLayout(new BorderLayout(0, 0));
        getContentPane().add("South", southPanel);
        southPanel.setBounds(0, 106, 360, 35);
        buttonPanel.setLayout(new FlowLayout(1, 5, 5));
        southPanel.add("South", buttonPanel);
        buttonPanel.setBounds(0, 0, 360, 35);
        okButton.setText(".OK");
        buttonPanel.add(okButton);
        okButton.setBounds(115, 5, 51, 25);
        cancelButton.setText(".Cancel");
        buttonPanel.add(cancelButton);
        cancelButton.setBounds(171, 5, 73, 25);
        // One handler instance serves both buttons, because actionPerformed tells them apart by
        // the event source.
        ButtonHandler buttonHandler = new ButtonHandler();
        okButton.addActionListener(buttonHandler);
        cancelButton.addActionListener(buttonHandler);
        // Each handler keeps a reference to this dialog and ignores events whose source is any
        // other component.
        addWindowListener(new WindowHandler(this));
        addComponentListener(new ResizeHandler(this));
    }

    /**
     * The cast picks the Frame constructor, because a bare null would be ambiguous between the
     * Frame and String overloads.
     */
    public PropertyDialog() {
        this((Frame) null);
    }

    /**
     * Calls this() first, so layout and listeners exist before the given title replaces the one
     * the Frame constructor set.
     */
    public PropertyDialog(String title) {
        this();
        setTitle(title);
    }

    /**
     * Opens an ownerless instance; the empty onOk and onCancel give the buttons no effect here.
     */
    public static void main(String args[]) {
        (new PropertyDialog()).setVisible(true);
    }

    /**
     * The size is read before super.addNotify creates the peer, because only after that do
     * getInsets return real values. Example: with a 300x141 size and insets of 25 top and 4 on the
     * other sides, the result is 308x170.
     */
    public void addNotify() {
        Dimension size = getSize();
        super.addNotify();
        if (sizeAdjusted)
            return;
        sizeAdjusted = true;
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }

    /**
     * Empty hook called by ButtonHandler; nothing here hides the dialog, so subclasses must act on
     * OK themselves.
     */
    void onOk(ActionEvent ev) {
    }

    void onCancel(ActionEvent ev) {
    }

    class ButtonHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();

            if (source == okButton)
                onOk(e);
            else if (source == cancelButton)
                onCancel(e);
        }
    }

    void onWindowOpened(WindowEvent ev) {
        focusNameField(ev);
    }

    /**
     * Any exception from requestFocus is swallowed, so a failed focus request does not disturb
     * handling of the window-opened event.
     */
    void focusNameField(WindowEvent ev) {
        try {
            nameField.requestFocus();
        } catch (Exception e) {
        }
    }

    /**
     * Empty hook; the JDialog default close operation still applies when the window is closed.
     */
    void onWindowClosing(WindowEvent ev) {
    }

    static class WindowHandler extends WindowAdapter {
        private final PropertyDialog outer;

        WindowHandler(PropertyDialog dlog) {
            this.outer = dlog;
        }

        public void windowClosing(WindowEvent ev) {
            if (ev.getSource() == this.outer)
                outer.onWindowClosing(ev);
        }

        public void windowOpened(WindowEvent ev) {
            if (ev.getSource() == this.outer)
                outer.onWindowOpened(ev);
        }
    }

    /**
     * Clamps each dimension separately; for example, 200x300 becomes 250x300, and 400x100 becomes
     * 400x180.
     */
    void enforceMinimumSize(ComponentEvent ev) {
        Dimension size = getSize();

        if (size.width < minWidth)
            size.width = minWidth;
        if (size.height < minHeight)
            size.height = minHeight;

        setSize(size);
    }

    static class ResizeHandler extends ComponentAdapter {
        private final PropertyDialog outer;

        ResizeHandler(PropertyDialog dlog) {
            this.outer = dlog;
        }

        public void componentResized(ComponentEvent ev) {
            if (ev.getSource() == this.outer)
                outer.enforceMinimumSize(ev);
        }
    }

}
