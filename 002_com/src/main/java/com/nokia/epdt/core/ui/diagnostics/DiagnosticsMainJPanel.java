/*
 * Lays out the diagnostics content, with the plugin tabs filling the center and the OK, Cancel and
 * Apply bar along the bottom.
 */
package com.nokia.epdt.core.ui.diagnostics;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class DiagnosticsMainJPanel extends JPanel {

    private DiagnosticsMainJPanel() {
        this.init();
    }
    
    public static DiagnosticsMainJPanel create() {
        return new DiagnosticsMainJPanel();
    }
        
    private void init() {
        this.setLayout(new BorderLayout(0, 0));
        this.add(CenterJPanel.create(), BorderLayout.CENTER);
        this.add(SouthJPanel.create(), BorderLayout.SOUTH);
    }
}
