/*
 * Builds a tabbed pane with one tab per diagnostics plugin, using the plugin list that CoreModel
 * holds when the panel is created. Each tab wraps the plugin's own panel view in a scroll pane
 * with a thin empty border. The tabs are built only once, so plugins added to the model later do
 * not appear.
 */
package com.nokia.epdt.core.ui.diagnostics;

import com.nokia.epdt.core.model.CoreModel;
import com.nokia.epdt.core.plugin.DiagnosticsPluginType;
import com.nokia.epdt.core.plugin.Plugin;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

public class CenterJPanel extends JPanel {

    private CenterJPanel() {
        this.init();
    }
    
    public static CenterJPanel create() {
        return new CenterJPanel();
    }
    
    private void init() {
        this.setLayout(new BorderLayout(0, 0));
        
        JTabbedPane tabbedPane = new JTabbedPane();
        
        ArrayList plugins = CoreModel.getInstance().getPlugins();        
        // Tabs follow the order of the model's list and are labelled with each plugin's getName.
        for (int i = 0; i < plugins.size(); i++) {
            final Plugin plugin = (Plugin) plugins.get(i);
            // Plugins of any other type are skipped; if none qualify, the tabbed pane is shown
            // with no tabs.
            if (plugin.getPluginType() instanceof DiagnosticsPluginType) {
                JScrollPane scrollPane = new JScrollPane(plugin.getJPanelView(), JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                EmptyBorder emptyBorder = new EmptyBorder(new Insets(1, 1, 1, 1));
                scrollPane.setBorder(emptyBorder);
                tabbedPane.addTab(plugin.getName(), scrollPane);
            }
        }
        
        this.add(tabbedPane, BorderLayout.CENTER);
        
    }
}
