package com.nokia.phone.sdk.util;

import java.awt.GraphicsEnvironment;
import java.io.File;
import javax.swing.JFileChooser;

/**
 * Lets the user pick the native emulator when the properties name none that exists. Without a
 * display there is no one to ask, and no binary is chosen.
 */
public class SdkChooser {

    public String SelectSDK(String emulatorHome) {
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println("Emulator: No emulator binary found under " + emulatorHome + ".");
            return null;
        }
        JFileChooser chooser = new JFileChooser(emulatorHome);
        chooser.setDialogTitle("Select the SDK emulator binary");
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File selected = chooser.getSelectedFile();
        return selected.exists() ? selected.getAbsolutePath() : null;
    }
}
