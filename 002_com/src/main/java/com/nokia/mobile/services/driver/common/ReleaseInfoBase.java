package com.nokia.mobile.services.driver.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * This class allows to create frames printing out release information.
 */

public abstract class ReleaseInfoBase extends JFrame {
    public static final String RELEASE_INFO_FILE_NAME = "release.properties";
    public static final String RELEASE_VERSION_PROPERTY = "release.version";

    /**
     * Creates the main panel containing release information. The default text is displayed.
     * Override this method to change the text, or add new components.
     *
     * @return panel containing release information.
     */
    public Component createComponents() {
        JLabel label = new JLabel(getReleaseInfo());
        JPanel panel = new JPanel();

        panel.setBorder(BorderFactory.createEmptyBorder(30, 30, 10, 30));
        panel.setLayout(new GridLayout(0, 1));
        panel.add(label);

        return panel;
    }

    /**
     * Returns text describing the release.
     *
     * @return text to print out
     */
    public abstract String getReleaseInfo();

    /**
     * Returns the content of "release.version" property from file specified by RELEASE_INFO_FILE_NAME
     * constant which must be placed in the same package as the given object's class.
     *
     * @return content of embedded values from file RELEASE_INFO_FILE_NAME indexed by RELEASE_VERSION_PROPERTY.
     * If such file or property is not provided will return "unknown".
     *
     */
    public String getReleaseVersion() {
        String pckgName = this.getClass().getPackage().getName();
        String propertyPath = pckgName.replace('.', '/') + "/" + RELEASE_INFO_FILE_NAME;

        String version = "unknown";
        try {
            Properties props = new Properties();
            ClassLoader cntxClassLoader = getClass().getClassLoader();
            InputStream istream = cntxClassLoader.getResourceAsStream(propertyPath);

            props.load(istream);
            istream.close();
            version = props.getProperty(RELEASE_VERSION_PROPERTY, "unknown");
        } catch (Exception e) {
            // don't do anything - just get default value
        }

        return version;
    }

    /**
     * Main function to invoke this frame.
     *
     * @param releaseInfo  instance of ReleaseInfo.
     */
    public static void start(ReleaseInfoBase releaseInfo) {
        try {
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        } catch (Exception e) {}

        JFrame f = new JFrame("ReleaseInfo");
        Component c = releaseInfo.createComponents();

        f.getContentPane().add(c, BorderLayout.CENTER);
        f.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        f.pack();
        f.setVisible(true);
    }
}
