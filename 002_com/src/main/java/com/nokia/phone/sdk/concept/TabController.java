package com.nokia.phone.sdk.concept;

import com.nokia.phone.sdk.concept.util.config.ConfigurationBase;

import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The configuration tab of the simulator's preferences: it shows the simulator's home folder;
 * apply saves the configuration to its file.
 */
class TabController extends JPanel {

    private JLabel home = new JLabel();

    TabController() {
        add(home);
    }

    void reload() {
        ConfigurationBase configuration = SimulatorBase.getConfigurationBase();
        home.setText(configuration == null ? "" : configuration.getExecHomeDir());
    }

    void apply(ActionEvent e) {
        SimulatorBase.getConfigurationBase().saveConfiguration();
    }

    void restoreDefaults(ActionEvent e) {
        reload();
    }
}
