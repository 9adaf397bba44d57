package com.nokia.wtk.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

/**
    A splash screen showing the corporate logo, the application title and version, the splash image and a message.
*/
class SplashScreen extends JWindow {


    /**
        The message that appears at the bottom.
    */
    private JLabel messageLabel = null;


    /**
        Calls SplashScreen(true).
    */
    SplashScreen() { this(true); }


    /**
        Constructor.
        @param  show             If true, the splash screen will immediately be displayed.  If false, the caller must call show().
    */
    public SplashScreen(boolean show) {
        super();

        // Listener for escape key
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                switch (evt.getKeyCode()) {
                    case KeyEvent.VK_ESCAPE:
                        dispose();
                        break;
                }
            }
        });

        // Listener for closing
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
            	dispose();
            }
        });

        JPanel globalPanel = new JPanel(new BorderLayout());
        // A JWindow has no frame decorations, so this one-pixel line is the only visible edge.
        globalPanel.setBorder(BorderFactory.createLineBorder(Color.black, 1));
        globalPanel.setBackground(Color.white);

        getContentPane().add(globalPanel, BorderLayout.CENTER);

        JLabel versionLabel = new JLabel(AppEnvironment.getTitle() + "   v" + AppEnvironment.getVersion());
        versionLabel.setOpaque(false);

        // Create upper panel
        JPanel upperPanel = new JPanel();
        upperPanel.setLayout(new BoxLayout(upperPanel, BoxLayout.X_AXIS));
        // Transparent so the white background of the outer panel shows through.
        upperPanel.setOpaque(false);
        upperPanel.add(new JLabel(AppEnvironment.getIcon("application.corporate-logo.image")));
        upperPanel.add(Box.createRigidArea(new Dimension(20, 20)));
        // The glue pushes the version label to the right edge, past the logo and gap.
        upperPanel.add(Box.createGlue());
        upperPanel.add(versionLabel);
        upperPanel.add(Box.createRigidArea(new Dimension(20, 20)));
        globalPanel.add(upperPanel, BorderLayout.NORTH);
        globalPanel.add(new JLabel(AppEnvironment.getIcon("application.splash.image")), BorderLayout.CENTER);

        // Create lower panel
        JPanel lowerPanel = new JPanel();
        lowerPanel.setLayout(new BoxLayout(lowerPanel, BoxLayout.X_AXIS));
        lowerPanel.setOpaque(false);
        messageLabel = new JLabel(AppEnvironment.getString("application.splash.message"));
        messageLabel.setOpaque(false);
        lowerPanel.add(Box.createRigidArea(new Dimension(30, 30)));
        lowerPanel.add(messageLabel);
        // The glue keeps the message at the left, after the 30-pixel gap.
        lowerPanel.add(Box.createGlue());
        lowerPanel.add(Box.createRigidArea(new Dimension(30, 30)));
        globalPanel.add(lowerPanel, BorderLayout.SOUTH);

        // Compute location and show
        pack();

        // Locate this thing in the middle of the screen
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Read after pack() so the size matches the laid-out contents.
        Dimension size = getPreferredSize();
        // Centers the window, for example a 400x300 window on a 1024x768 screen is placed at (312,
        // 234).
        setLocation((screen.width  - size.width)  / 2,
                    (screen.height - size.height) / 2);

        // When false, nothing is shown until the caller calls show().
        if (show)
            show();
    }
}
