package com.nokia.phone.sdk.concept;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The settings tab of the simulator's preferences: whether the default settings are in force.
 * Save keeps the state shown, reset shows the saved state again.
 */
class SettingsPanel extends JPanel {

    private JCheckBox defaults = new JCheckBox();
    private boolean saved;

    SettingsPanel() {
        add(defaults);
    }

    void setDefaultState(boolean state) {
        defaults.setSelected(state);
    }

    void save() {
        saved = defaults.isSelected();
    }

    void reset() {
        defaults.setSelected(saved);
    }
}
