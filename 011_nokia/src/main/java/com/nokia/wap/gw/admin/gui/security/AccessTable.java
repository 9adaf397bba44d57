/*
 * Shows an access list as a two-column table of principal entries: the target, a user or group
 * with an icon, and its access level, edited through a combo box. create() assembles the parts in
 * order. First comes an AccessTableModel holding the rows, then a UserRowSorter wrapping it as the
 * table's model, then the table itself, and last the column renderers and editor. Every cell value
 * is a whole PrincipalEntry, from which the renderers pick the text to show. The table keeps its
 * own enabled flag, which blocks mouse input, stops editing and makes the renderers draw cells
 * disabled.
 */
package com.nokia.wap.gw.admin.gui.security;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;

import com.nokia.wap.gw.admin.gui.common.CellRenderer;
import com.nokia.wap.gw.admin.gui.common.ColoredComboBox;
import com.nokia.wap.gw.admin.gui.common.ColumnHitTester;
import com.nokia.wap.gw.admin.gui.common.GridColorTable;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;

/**
 * A grid table for the access list.
 * Uses a UserRowSorter object for sorting.
 * Is able to read/write its entries from a PrincipalEntry array instance.
 * 
 */
public class AccessTable extends GridColorTable {

    /**
     * The model under the sorter; edit mode and the row array are set here, while the table sees
     * only the sorter.
     */
    private AccessTableModel entries;
    private String[] columnNames;
    private LocalizedResources strings = null;
    /**
     * Kept apart from the component's own enabled state, which setEnabled never changes. isEnabled
     * reports this flag, so the renderers read it too.
     */
    private boolean enabled;
    
    private AccessTable(UserRowSorter rowSorter,
                        LocalizedResources strings,
                        AccessTableModel entries) {
        super(rowSorter);
        this.entries = entries;
        this.strings = strings;
        // Holds the column tooltips, indexed by column; only the target and access columns are
        // filled.
        this.columnNames = new String[entries.getColumnCount()];
        this.columnNames[0] = strings.getToolTip("security.access.table.target");
        this.columnNames[1] = strings.getToolTip("security.access.table.access");
        this.enabled = true;
    }
    
    
    /**
     * The table is built on the sorter, and only then does setTable link the sorter back to it.
     * The first sort, on column 1 (the access column), runs after that link is in place.
     */
    public static AccessTable create(PrincipalEntry[] list,
                                     LocalizedResources strings,
                                     AccessListDialog.AccessListHandler handler,
                                     AccessListDialog dlg) {
        AccessTableModel tableEntries = new AccessTableModel(handler, strings, dlg);
        tableEntries.setRows(list);
        UserRowSorter sorter = new UserRowSorter(tableEntries, strings, dlg);
        AccessTable table = new AccessTable(sorter, strings, tableEntries);
        sorter.install(table);
        sorter.sortBy(1, true);
        // Single selection, so getSelectedEntry deals with at most one row.
        ListSelectionModel l = new DefaultListSelectionModel();
        l.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setSelectionModel(l);
        // Column 1 is edited with a combo and drawn by AccessCellRenderer; column 0 uses
        // TargetCellRenderer and has no special editor.
        table.getColumnModel().getColumn(1).setCellEditor(new AccessCellEditor());
        table.getColumnModel().getColumn(1).setCellRenderer(new AccessCellRenderer(strings));  
	    table.getColumnModel().getColumn(0).setCellRenderer(new TargetCellRenderer(strings));
	    return table;
    }
    

    /**
     * Clears the selection and stops editing when the table is disabled.
     */
    public void setEnabled(boolean state) {
        enabled = state;
        if (state) {
            this.entries.setEditable(true);
            this.setRowSelectionAllowed(true);
        }
        else {
            // Disabling clears the selection first, then drops any edit in progress without
            // committing it, then makes the model read-only.
            this.clearSelection();
            // Cancels any cell editing
            this.editingCanceled(new ChangeEvent(this));
            this.entries.setEditable(false);
            this.setRowSelectionAllowed(false);
            this.setColumnSelectionAllowed(false);
            this.setCellSelectionEnabled(false);
        }
    }
    
    
    public void processMouseEvent(MouseEvent e) {
        // While disabled, every mouse event is consumed before JTable sees it, so clicks neither
        // select rows nor start editing.
        if (!enabled) {
            e.consume();
        }
        else {
            super.processMouseEvent(e);
        }
    }
    
    
    public boolean isEnabled() {
        return enabled;
    }
    

    public PrincipalEntry[] getEntries() {
        return entries.getRows();
    }    
    
    
    public void setEntries(PrincipalEntry[] list) {
        entries.setRows(list);
    }
    
    
    public String getToolTipText(MouseEvent event) {
        String toolTip = null;
        // The column tooltip shows only over a row; below the last row the method returns null,
        // which means no tooltip.
        int row = rowAtPoint(new Point(event.getX(), event.getY()));
        if (row != -1) {
            int column = ColumnHitTester.modelColumnAt(event);
            return this.columnNames[column];            
        }
        return toolTip;        
    }
    
    
    public PrincipalEntry getSelectedEntry() {
    	// getSelectedRow gives -1 when nothing is selected, and the range check turns that into
    	// null. The row is a view index, so it is resolved through the sorter to the entry shown
    	// there.
    	int row = this.getSelectedRow();
    	if (row >= 0 && row < entries.getRowCount()) {
    	    return (PrincipalEntry)((UserRowSorter)this.getModel()).getRow(row);
    	}
    	return null;
    }
    
    
    /**
     * Draws the target column from the PrincipalEntry itself. Users get the active icon, plain
     * font and visible name; groups get the other icon, bold font and group name.
     */
    public static class TargetCellRenderer extends DefaultTableCellRenderer {

  	    private JLabel label;
  	    private Icon defaultIcon;
  	    private Icon inactiveIcon;
  	    private Icon activeIcon;
  	    private Font plainFont;
  	    private Font boldFont;
  	    private Color disabledColor;
  	    private Color textColor;
  	    private Color disabledSelectedColor;
  	    private Color selectedTextColor;
  	    private LocalizedResources strings = null;
  	    
  	    public TargetCellRenderer(LocalizedResources strings) {
  	        this.strings = strings;
  	        this.defaultIcon = strings.getIcon("nk2142.gif");
  	        this.inactiveIcon = strings.getIcon("nk2141.gif");
  	        this.activeIcon = strings.getIcon("nk2140.gif");
  	        this.label = new JLabel();
  	        this.boldFont = new Font("Dialog", Font.BOLD, 12);
  	        this.plainFont = new Font("Dialog", Font.PLAIN, 12);
  	        this.disabledColor = java.awt.Color.gray;
  	        this.textColor = java.awt.Color.black;
  	        this.disabledSelectedColor = java.awt.Color.lightGray;
  	        this.selectedTextColor = java.awt.Color.white;
  	    }
  	    
        public Component getTableCellRendererComponent(JTable table, 
                Object value, boolean isSelected, boolean hasFocus, 
                int row, int column) {
                
            String name = "";
            Icon icon = null;
            Font font = null;
            
            PrincipalEntry principal = (PrincipalEntry)value;
            Object principalName = principal.getPrincipal();

            // A new CellRenderer per cell supplies the base look; the text it sets from the
            // principal is overwritten below.
            CellRenderer baseRenderer = new CellRenderer();
            JLabel c = (JLabel)baseRenderer.getTableCellRendererComponent(
                    table, principalName, isSelected, hasFocus, row, column);
                    
            // Entries whose isSelected() is true are drawn gray, or light gray on a selected row;
            // the others are black, or white on a selected row.
            if (principal.isSelected()) {
                if (isSelected) {
                    c.setForeground(disabledSelectedColor);
                }
                else {
                    c.setForeground(disabledColor);
                }
            }
            else {
                if (isSelected) {
                    c.setForeground(selectedTextColor);
                }
                else {
                    c.setForeground(textColor);
                }
            }
            
            if (principal.isUser()) {
                icon = activeIcon;
                font = plainFont;
                name = principal.getVisibleName();
            }
            else {
                icon = inactiveIcon;
                font = boldFont;
                name = principal.getName();
            }
            c.setText(name); 
            c.setIcon(icon);
            c.setFont(font);
            // Follows the table's own flag, so disabling the table draws every cell disabled.
            if (!table.isEnabled()) {
                c.setEnabled(false);
            }
            else {
                c.setEnabled(true);
            }
            return c;
        }
    }
    
    
    /**
     * Maps access type 0 to Full access and 1 to No access; any other type shows an empty cell.
     */
    public static class AccessCellRenderer extends DefaultTableCellRenderer {

	    private Color disabledColor;
	    private Color textColor;
	    private Color disabledSelectedColor;
	    private Color selectedTextColor;
	    private LocalizedResources strings;

	    public AccessCellRenderer(LocalizedResources strings) {
	        disabledColor = java.awt.Color.gray;
	        textColor = java.awt.Color.black;
	        disabledSelectedColor = java.awt.Color.lightGray;
	        selectedTextColor = java.awt.Color.white;
	        this.strings = strings;
	    }
	    
        public Component getTableCellRendererComponent(JTable table, 
                Object value, boolean isSelected, boolean hasFocus, 
                int row, int column) {
            String accessValue = "";
            
            PrincipalEntry entry = (PrincipalEntry)value;
            if (entry.getType() == 0) {
                accessValue = "Full access";
            }
            else if (entry.getType() == 1) {
                accessValue = "No access";
            }

            CellRenderer baseRenderer = new CellRenderer();
            // hasFocus is always passed as false to the base renderer, whatever the real focus.
            JComponent c = (JComponent)baseRenderer.getTableCellRendererComponent(
                    table, accessValue, isSelected, false, row, column);
            if (entry.isSelected()) {
                if (isSelected) {
                    c.setForeground(disabledSelectedColor);
                }
                else {
                    c.setForeground(disabledColor);
                }
            }
            else {
                if (isSelected) {
                    c.setForeground(selectedTextColor);
                }
                else {
                    c.setForeground(textColor);
                }
            }
            if (!table.isEnabled()) {
                c.setEnabled(false);
            }
            else {
                c.setEnabled(true);
            }
            return c;
        }
    }
    

    /**
     * Edits the access column with one shared combo whose item order matches the type codes: index
     * 0 is Full access, index 1 is No access.
     */
    public static class AccessCellEditor extends DefaultCellEditor {

        private Color disabledColor;
        private Color disabledSelectedColor;
        private Color textColor;
        private Color selectedTextColor;
        
	    AccessCellEditor() {
		    super(new ColoredComboBox());
		    ((ColoredComboBox)getComponent()).addItem("Full access");
		    ((ColoredComboBox)getComponent()).addItem("No access");
		    disabledColor = java.awt.Color.gray;
	        textColor = java.awt.Color.black;
	        disabledSelectedColor = java.awt.Color.lightGray;
	        selectedTextColor = java.awt.Color.white;
	    }
	    
	    public Component getTableCellEditorComponent(JTable table, 
		            Object value, boolean isSelected, int row, int column) {
		    String accessValue = "";
		    // Preselects the item for the entry's type; for any other type the combo keeps
		    // whatever was selected last. DefaultCellEditor returns the combo's selected item, a
		    // String, as the edited value, though the value passed in was a PrincipalEntry.
		    PrincipalEntry entry = (PrincipalEntry)value;
            if (entry.getType() == 0) {
               accessValue = "Full access";
            }
            else if (entry.getType() == 1) {
                accessValue = "No access";
            }
            if (accessValue.equals("Full access")) {
	    		((ColoredComboBox)getComponent()).setSelectedIndex(0);
	    	}
	    	else if (accessValue.equals("No access")) {
	    		((ColoredComboBox)getComponent()).setSelectedIndex(1);
	    	}
	        Component c = getComponent();
            // Gray text marks entries flagged by isSelected(), the same rule the renderers use,
            // without their selected-row shades.
            if (entry.isSelected()) {
                c.setForeground(disabledColor);
            }
            else {
                c.setForeground(textColor);
            }
	        return c;
	    }
    }
}
