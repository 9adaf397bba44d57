/*
 * Shows a shared module panel inside a ToolDialog and points context help at the module management
 * section while it is open. Once the dialog call returns, it restores context help and, if the
 * toolbar choice changed, notifies a tool manager that is a ToolbarOwner. It also supplies status
 * text and table cell components that describe each module's package state. The panel is created
 * once and kept in a static field, so later showMonitor calls reuse it.
 */
package com.nokia.phone.tools.midp.ui;

import com.nokia.phone.tools.midp.mm.ModuleDefinition;
import com.nokia.phone.tools.midp.mm.ToolDefinition;
import com.nokia.phone.tools.midp.mm.ToolManager;
import com.nokia.phone.tools.midp.util.ComponentManipulator;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Comparator;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;

public class ModuleMonitor {
    public static final String HELP_SECTION = "Module Management";
    public static final String HELP_PATH    = "/help/modules/help.hs";
    
    /**
     * Column headings that pair by index with the comparators below, so both arrays must keep the
     * same length and order.
     */
    private static final String columnNames[] = {
        "Status",
        "Name",
        "Package",
        "Version",
        "Toolbar"
    };
    private static final Comparator comparators[] = {
        ModuleDefinition.StatusComparator,
        ModuleDefinition.NameComparator,
        ModuleDefinition.PackageNameComparator,
        ModuleDefinition.PackageVersionComparator,
        ModuleDefinition.ToolbarComparator
    };
    
    private static ModulePanel panel = null;    
    
    private ModuleTableModel model;
    private JTable table;
    
    /**
     * Cleared at the start of each showMonitor call and read after the dialog call returns.
     */
    private static boolean changed = false;
    
    /**
     * A loaded package reports its own status. Otherwise the first match of disabled, superseded
     * or else error picks the label, and detailed appends the package status, e.g. "Disabled. "
     * followed by that status.
     */
    static String getStatusText(ModuleDefinition module, boolean detailed) {
        if (module.getPackage().isLoaded()) {
            return module.getPackage().getStatus();
        } else {
            if (module.getPackage().isDisabled()) {
                return detailed ? "Disabled. " + module.getPackage().getStatus() : "Disabled";
            } else 
            if (module.getPackage().isSuperceded()) {
                return detailed ? "Obsolete. " + module.getPackage().getStatus() : "Obsolete";
            } else {
                return detailed ? "Error. " + module.getPackage().getStatus() : "Error";
            }
        }
    }
    
    private JComponent getStatusComponent(ModuleDefinition module) {
        ToolDefinition tool = module.getToolDefinition();
        
        // A check box appears only for loaded modules whose tool has a toolbar label; a new check
        // box is enabled, so its selection equals onToolbar().
        if (tool != null && tool.getLabel("toolbar") != null && module.getPackage().isLoaded()) {
            JCheckBox checkBox = new JCheckBox();
            checkBox.setSelected(checkBox.isEnabled() && tool.onToolbar());

            return checkBox;
        } else {
            return new JLabel();
        }
    }
        
    private void showDetails() {
        // Uses the lowest selected row index as the module row.
        ModuleDefinition module = model.getDefinition(table.getSelectionModel().getMinSelectionIndex());
        ToolDialog infoDlg = new ModuleInfoDialog(ComponentManipulator.getDialog(panel), module);
        infoDlg.setVisible(true);
    }
    
    private ModuleMonitor() {
        // Assigns the static panel field, so the one-time creation in showMonitor holds for the
        // whole class.
        this.panel = new ModulePanel(ModuleMonitor.this);            
    }
    
    public static void showMonitor(Window parent) {
        if (panel == null) {
            new ModuleMonitor();
        }
        
        ToolManager.getToolManager().getContextHelp().setEnabled(true);       
        ToolManager.getToolManager().getContextHelp().setHelpTopic(HELP_SECTION, "home");  

        changed = false;
        // Frame parents get a frame-owned dialog; any other window is cast to Dialog.
        if (parent instanceof Frame) {
            ToolDialog dlg = new ToolDialog((Frame)parent, "Modules", panel);
            dlg.setVisible(true);
        }
        if (!(parent instanceof Frame)) {
            ToolDialog dlg = new ToolDialog((Dialog)parent, "Modules", panel); 
            dlg.setVisible(true);
        }

        // Restores context help after the dialog call returns, and sends the toolbar notice only
        // if changed was set in between.
        ToolManager.getToolManager().updateContextHelp();
        if (changed && (ToolManager.getToolManager() instanceof ToolbarOwner)) {
            ((ToolbarOwner)ToolManager.getToolManager()).toolbarChanged();
        }
    }    
}
