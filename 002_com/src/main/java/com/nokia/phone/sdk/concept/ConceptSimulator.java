package com.nokia.phone.sdk.concept;

import com.nokia.phone.sdk.concept.deviceview.DeviceView;
import com.nokia.phone.sdk.concept.util.config.Configuration;

import java.awt.BorderLayout;
import java.io.File;

/**
 * The concept phone simulator: its window (SimulatorBase) with the phone's view and display, set up
 * from the configuration file named on the command line, and the services that file lists.
 */
public class ConceptSimulator extends SimulatorBase {

    private static ConceptSimulator instance;

    private DeviceView deviceView = new DeviceView();
    private DeviceView deviceDisplay = new DeviceView();

    public ConceptSimulator() {
        getContentPane().add(deviceView, BorderLayout.CENTER);
        deviceView.setLayout(new BorderLayout());
        deviceView.add(deviceDisplay, BorderLayout.CENTER);
    }

    public static ConceptSimulator getInstance() {
        return instance;
    }

    public Configuration getConfiguration() {
        return (Configuration) getConfigurationBase();
    }

    public DeviceView getDeviceView() {
        return deviceView;
    }

    public DeviceView getDeviceDisplay() {
        return deviceDisplay;
    }

    /** ConceptSimulator CONFIGURATION_FILE */
    public static void main(String[] args) {
        File file = new File(args[0]).getAbsoluteFile();
        setConfiguration(new Configuration(file.getParent(), file.getName()));
        instance = new ConceptSimulator();
        instance.startupSimulator();
        instance.startServices();
        instance.pack();
        instance.setVisible(true);
    }
}
