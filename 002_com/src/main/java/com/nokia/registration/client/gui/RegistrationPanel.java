package com.nokia.registration.client.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The registration window's content: the product's state, fields for the user name and serial
 * number, and buttons to register online, to register with a serial number and to close. When
 * the user is done, the bound property "CurrentRegistrationScreen" turns null.
 */
public class RegistrationPanel extends JPanel {

    private final RegistrationScreen screen;
    private final RegistrationResourceBundle bundle;
    private final JTextField userName = new JTextField(24);
    private final JTextField serialNumber = new JTextField(24);
    private final JLabel result = new JLabel(" ");
    private String acceptedUser;
    private String acceptedSerial;

    public RegistrationPanel(RegistrationResourceBundle bundle, RegistrationScreen screen) {
        super(new BorderLayout(8, 8));
        this.bundle = bundle;
        this.screen = screen;
        setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        add(new JLabel("<html>" + screen.getMessage() + "</html>", bundle == null ? null
                : bundle.getIcon("registration.icon"), JLabel.LEFT), BorderLayout.NORTH);
        JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
        fields.add(new JLabel(text("registration.username", "User name:")));
        fields.add(userName);
        fields.add(new JLabel(text("registration.serial", "Serial number:")));
        fields.add(serialNumber);
        JPanel center = new JPanel(new BorderLayout());
        center.add(fields, BorderLayout.NORTH);
        center.add(result, BorderLayout.SOUTH);
        add(center, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton online = new JButton(text("registration.online", "Register Online"));
        online.addActionListener(e -> {
            if (!screen.registerOnline()) {
                result.setText(text("registration.online.failed", "The registration page could not be opened."));
            }
        });
        JButton register = new JButton(text("registration.register", "Register"));
        register.addActionListener(e -> register());
        JButton close = new JButton(text("registration.close", "Close"));
        close.addActionListener(e -> firePropertyChange("CurrentRegistrationScreen", screen, null));
        buttons.add(online);
        buttons.add(register);
        buttons.add(close);
        add(buttons, BorderLayout.SOUTH);
    }

    private String text(String key, String fallback) {
        String value = bundle == null ? null : bundle.getString(key);
        return value == null ? fallback : value;
    }

    /** Accepts a serial number that verifies and closes; else tells the user it is not valid. */
    void register() {
        String user = userName.getText().trim();
        String serial = serialNumber.getText().trim();
        if (screen.verify(user, serial)) {
            acceptedUser = user;
            acceptedSerial = serial;
            firePropertyChange("CurrentRegistrationScreen", screen, null);
        } else {
            result.setText(text("registration.invalid", "This serial number is not valid for this user and computer."));
        }
    }

    /** Called once the window has closed: stores a serial number the user registered with. */
    public void finish() {
        if (acceptedSerial != null) {
            screen.save(acceptedUser, acceptedSerial);
        }
    }
}
