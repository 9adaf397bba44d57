package com.nokia.epdt.core.ui.utilities;

import com.nokia.epdt.core.model.CoreModel;
import com.nokia.epdt.core.plugin.Plugin;
import com.nokia.epdt.core.plugin.UtilitiesPluginType;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

/**
 * JPanel using JTabbedPane with ScrollPane for all utilities plugins containing GUI elements to be displayed in the Utilities Dialog
 */
public class CenterJPanel extends JPanel {
    
    
    // CONSTRUCTOR: CenterJPanel
    private CenterJPanel() { init(); }
    
    
    /**
     * Public method to create an empty instance of this class
     * @return an empty instance of this class
     */
    public static CenterJPanel create() { return new CenterJPanel(); }
    
    
    /**
     * Method to initialize this class after construction
     */
    private void init() {
        this.setLayout(new BorderLayout(0, 0));
        final JTabbedPane tabbedPane = new JTabbedPane();
        // Only plugins whose type is UtilitiesPluginType get a tab. Tabs follow the model's plugin
        // order, and with no such plugin the tabbed pane stays empty.
        for(final Plugin plugin:(ArrayList<Plugin>) CoreModel.getInstance().getPlugins()) {
            if(plugin.getPluginType() instanceof UtilitiesPluginType) {
                // Each view is wrapped so that a view larger than the dialog can scroll instead of
                // being clipped. Scrollbars appear only when needed.
                final JScrollPane utilitiesJScrollPane = new JScrollPane(plugin.getJPanelView(), 
                                                                         javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, 
                                                                         javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                // A 1-pixel empty border replaces the scroll pane's default border.
                utilitiesJScrollPane.setBorder(new EmptyBorder(new Insets(1,1,1,1)));
                tabbedPane.addTab(plugin.getName(), utilitiesJScrollPane);
            }
        }
        this.add(tabbedPane, BorderLayout.CENTER);
    }
    
}
