/*
 * Builds the emulator page of the master view and exposes its components through getters. It has
 * no listeners or state of its own. The controller attaches all behaviour to the components it
 * gets from here. The scrolling list fills the centre with the port row beneath it, the toggles
 * are stacked on the right, and the state label runs along the bottom.
 */
package com.nokia.epdt.core.ui.launcher;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;

/**
 * Master view page for emulators: the list of emulator ports, a field and button to add a port,
 * the connection state and the toggles that connect and show diagnostics and preferences.
 * {@link com.nokia.epdt.core.controller.EmulatorController} gives it its behaviour.
 */
public class EmulatorPanel extends JPanel {

    /**
     * Single selection, so at most one emulator is selected at a time.
     */
    private final JList emulatorList = new JList();
    /**
     * Six columns set the field's preferred width.
     */
    private final JTextField portField = new JTextField(6);
    private final JButton addButton = new JButton("Add");
    private final JToggleButton connectToggleButton = new JToggleButton("Connect");
    private final JToggleButton diagnosticsToggleButton = new JToggleButton("Diagnostics");
    private final JToggleButton preferencesToggleButton = new JToggleButton("Preferences");
    /**
     * The text is a single space rather than an empty string, so the label keeps one line of
     * height before any state is shown.
     */
    private final JLabel connectionStateLabel = new JLabel(" ");

    public EmulatorPanel() {
        // Gaps of 4 pixels between the border regions and an empty border of 6 pixels around the
        // page.
        super(new BorderLayout(4, 4));
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        emulatorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JPanel add = new JPanel(new FlowLayout(FlowLayout.LEFT));
        add.add(new JLabel("Port:"));
        add.add(portField);
        add.add(addButton);
        JPanel center = new JPanel(new BorderLayout());
        center.add(new JScrollPane(emulatorList), BorderLayout.CENTER);
        center.add(add, BorderLayout.SOUTH);
        // One column with as many rows as buttons, so the toggles share one width and height.
        JPanel buttons = new JPanel(new GridLayout(0, 1, 4, 4));
        buttons.add(connectToggleButton);
        buttons.add(diagnosticsToggleButton);
        buttons.add(preferencesToggleButton);
        // The button grid sits in the NORTH slot of an inner BorderLayout, so the toggles keep
        // their preferred height at the top right instead of stretching to the page's height.
        JPanel east = new JPanel(new BorderLayout());
        east.add(buttons, BorderLayout.NORTH);
        add(center, BorderLayout.CENTER);
        add(east, BorderLayout.EAST);
        add(connectionStateLabel, BorderLayout.SOUTH);
    }

    public JList getEmulatorList() {
        return emulatorList;
    }

    public JTextField getPortField() {
        return portField;
    }

    public JButton getAddButton() {
        return addButton;
    }

    public JToggleButton getConnectToggleButton() {
        return connectToggleButton;
    }

    public JToggleButton getDiagnosticsToggleButton() {
        return diagnosticsToggleButton;
    }

    public JToggleButton getPreferencesToggleButton() {
        return preferencesToggleButton;
    }

    public JLabel getConnectionStateLabel() {
        return connectionStateLabel;
    }
}
