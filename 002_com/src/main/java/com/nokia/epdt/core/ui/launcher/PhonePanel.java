/*
 * Builds the phone page of the master view and exposes its parts through getters. It adds no
 * behaviour of its own, and the controller attaches all listeners. The layout matches the emulator
 * page, but this page has no port row and no preferences toggle.
 */
package com.nokia.epdt.core.ui.launcher;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;

/**
 * Master view page for phones: the list of connection bearers, the connection state and the
 * toggles that connect and show diagnostics. {@link com.nokia.epdt.core.controller.PhoneController}
 * gives it its behaviour.
 */
public class PhonePanel extends JPanel {

    /**
     * Single selection, so at most one bearer is selected at a time.
     */
    private final JList connectionList = new JList();
    private final JToggleButton connectToggleButton = new JToggleButton("Connect");
    private final JToggleButton diagnosticsToggleButton = new JToggleButton("Diagnostics");
    /**
     * A single space keeps one line of height before the first state is shown.
     */
    private final JLabel connectionStateLabel = new JLabel(" ");

    public PhonePanel() {
        super(new BorderLayout(4, 4));
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        connectionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JPanel buttons = new JPanel(new GridLayout(0, 1, 4, 4));
        buttons.add(connectToggleButton);
        buttons.add(diagnosticsToggleButton);
        // The NORTH slot keeps the toggles at their preferred height at the top instead of
        // stretching them down the page.
        JPanel east = new JPanel(new BorderLayout());
        east.add(buttons, BorderLayout.NORTH);
        add(new JScrollPane(connectionList), BorderLayout.CENTER);
        add(east, BorderLayout.EAST);
        add(connectionStateLabel, BorderLayout.SOUTH);
    }

    public JList getConnectionList() {
        return connectionList;
    }

    public JToggleButton getConnectToggleButton() {
        return connectToggleButton;
    }

    public JToggleButton getDiagnosticsToggleButton() {
        return diagnosticsToggleButton;
    }

    public JLabel getConnectionStateLabel() {
        return connectionStateLabel;
    }
}
