/*
 * Wraps a DebugViews window built over a CoreDevice and exposes it through the show, hide and
 * visibility contract of GraphicalUserInterface. create builds the window and configures its
 * frame, so it must run before show, hide or isVisible, which all reach the frame through the
 * static field. The frame's close behaviour depends on CoreModel's exit-on-close setting. A
 * listener also ends the process when closing leaves nothing else open or connected.
 */
package com.nokia.epdt.core.ui.diagnostics;

import com.nokia.epdt.core.connection.ConnectionStatus;
import com.nokia.epdt.core.diagnostics.device.CoreDevice;
import com.nokia.epdt.core.model.CoreModel;
import com.nokia.epdt.core.resource.CoreResourceBundle;
import com.nokia.epdt.core.ui.GraphicalUserInterface;
import com.nokia.wtk.diagnostics.debug.DebugViews;
import com.nokia.wtk.util.PropertySet;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class DiagnosticsGUI implements GraphicalUserInterface {

    /**
     * Static, so every DiagnosticsGUI instance works on the window built by the most recent create
     * call.
     */
    private static DebugViews diagnosticsWindow = null;
    
    private DiagnosticsGUI() {
        super();
    }
    
    public static DiagnosticsGUI create() {

        diagnosticsWindow = new DebugViews(CoreDevice.create(), new PropertySet());
        
        diagnosticsWindow.getMainWindow().getFrame().addWindowListener(new DiagnosticsJFrameWindowListener());
        
        // With exit-on-close, every close ends the process; otherwise the frame is only hidden,
        // unless the listener below has already exited.
        if (CoreModel.getInstance().isExitOnClose()) {
            diagnosticsWindow.getMainWindow().getFrame().setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        } else {
            diagnosticsWindow.getMainWindow().getFrame().setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        }
        
        diagnosticsWindow.getMainWindow().getFrame().setTitle(CoreResourceBundle.getValue("diagnostics.jframe.title"));
        
        return new DiagnosticsGUI();
    }
    
    public void show() {
        diagnosticsWindow.getMainWindow().getFrame().setVisible(true);
        // toFront also brings forward a window that was already visible but hidden behind others.
        diagnosticsWindow.getMainWindow().getFrame().toFront();
    }
    
    public void hide() {
        diagnosticsWindow.getMainWindow().getFrame().setVisible(false);
    }
    
    public boolean isVisible() {
        return diagnosticsWindow.getMainWindow().getFrame().isVisible();
    }
    
    /**
     * Exits the application when the diagnostics window is closed while
     * idle and no other core window is visible.
     */
    private static class DiagnosticsJFrameWindowListener extends WindowAdapter {

        public DiagnosticsJFrameWindowListener() {
            super();
        }
    
        /**
         * Exits only when all three conditions hold: the connection status is IDLE, the
         * preferences window is hidden and the utilities window is hidden; otherwise the frame's
         * default close operation applies.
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
