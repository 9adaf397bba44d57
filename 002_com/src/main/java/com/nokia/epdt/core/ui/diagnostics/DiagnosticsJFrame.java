/*
 * A frame that holds the diagnostics main panel, sized to half the screen, with its icon and title
 * read from CoreResourceBundle. All setup runs in the constructor reached through create, so
 * CoreModel, CoreController and the loaded resource bundle must be ready first. Closing follows
 * the exit-on-close setting. A window listener also exits when the application is idle and no
 * other core window is visible.
 */
package com.nokia.epdt.core.ui.diagnostics;

import com.nokia.epdt.core.connection.ConnectionStatus;
import com.nokia.epdt.core.model.CoreModel;
import com.nokia.epdt.core.resource.CoreResourceBundle;
import com.nokia.epdt.core.ui.GraphicalUserInterface;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class DiagnosticsJFrame extends JFrame implements GraphicalUserInterface {
    
    private DiagnosticsJFrame() {
        super();
        this.init();
    }
    
    public static DiagnosticsJFrame create() {
        return new DiagnosticsJFrame();
    }
    
    private void init() {
            
        if (CoreModel.getInstance().isExitOnClose()) {
            this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        } else {
            this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        }
       
        this.addWindowListener(new DiagnosticsJFrameWindowListener(this));
        
        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        
        // E.g. a 1920 by 1080 screen gives a 960 by 540 frame; integer division drops the half
        // pixel of an odd dimension.
        this.setSize((screenSize.width / 2), (screenSize.height / 2));
        
        // The icon path is resolved through the system class loader, so the image named by the
        // configured key must be on the classpath.
        final ImageIcon icon = new ImageIcon(ClassLoader.getSystemResource(CoreResourceBundle.getValue("diagnostics.jframe.icon.image")));
        final Image image = icon.getImage();
        this.setIconImage(image);
        
        this.setTitle(CoreResourceBundle.getValue("diagnostics.jframe.title"));
        
        // Creating the main panel here also builds the plugin tabs and the button bar, and
        // registers the bar with CoreModel, all inside this constructor.
        this.getContentPane().add(DiagnosticsMainJPanel.create());
    }
    
    /**
     * Exits the application when the frame is closed while idle and
     * no other core window is visible.
     */
    private static class DiagnosticsJFrameWindowListener extends WindowAdapter {

        private final DiagnosticsJFrame frame;
    
        public DiagnosticsJFrameWindowListener(DiagnosticsJFrame frame) {
            super();
            this.frame = frame;
        }

        /**
         * Exits only when the connection is idle and both the preferences and utilities windows
         * are hidden; otherwise the default close operation chosen in init takes effect.
         */
        public void windowClosing(WindowEvent e) {
            if (CoreModel.getInstance().getConnectionStatus() == ConnectionStatus.IDLE) {
                if (CoreModel.getInstance().getPreferencesUI().isVisible() == false) {
                    if (CoreModel.getInstance().getUtilitiesUI().isVisible() == false) {
                        System.exit(0);
                    }
                }
            }
        }
    }
}
