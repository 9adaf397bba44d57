/*
 * Shows a Properties object as a sortable name/value table. create builds a PropertiesTableModel
 * from the properties, wraps it in a ComponentTableModel sorter and hands both to the private
 * constructor, which installs header sorting, sorts by the first column ascending, allows
 * single-row selection only and sets a renderer on every column that never draws cell focus. Reads
 * and edits go through the kept PropertiesTableModel, not the sorter.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class PropertyTable extends GridColorTable {
    private PropertiesTableModel propertiesModel;
    private PropertyTable(PropertiesTableModel model, ComponentTableModel sorter) {
        super(sorter);
        propertiesModel = model;
        // install comes before sortBy so the header renderers exist when the first sort sets the
        // marker on the first column.
        sorter.install(this);
        sorter.sortBy(0, true);
        // Single row selection
        ListSelectionModel rowSM = new DefaultListSelectionModel(); 
        rowSM.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
        setSelectionModel(rowSM);
        Enumeration columns = getColumnModel().getColumns();
        while(columns.hasMoreElements()) {
            TableColumn tableColumn = (TableColumn) columns.nextElement();
            tableColumn.setCellRenderer(new NoFocusRenderer(this));
        }   
    }

    // Renders cells through CellRenderer, never showing the focus.
    private static class NoFocusRenderer extends DefaultTableCellRenderer {
        private final PropertyTable owner;

        private NoFocusRenderer(PropertyTable owner) {
            this.owner = owner;
        }

        /**
         * A new CellRenderer is made on each call and always told the cell has no focus, so only
         * selection colors show.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            CellRenderer cr = new CellRenderer();
            return cr.getTableCellRendererComponent(table, value, isSelected, false, row, column);
        }
    }

    public static PropertyTable create(Properties props, Component c) {
        PropertiesTableModel model = new PropertiesTableModel();
        model.setProperties(props);
        ComponentTableModel sorter = new ComponentTableModel(model, c);
        return new PropertyTable(model, sorter);
    }

    public Properties getProperties() {
        return propertiesModel.getProperties();
    }

    public void setProperties(Properties props) {
        // A running edit is committed before the model's contents are replaced, so the editor does
        // not keep working on a row that is about to change.
        if (isEditing())  {
            editingStopped(new ChangeEvent(this));
        }
        propertiesModel.setProperties(props);
    }

    public void setNameEditable(boolean b) {
        propertiesModel.setNameEditable(b);
    }

    public void setValueEditable(boolean b) {
        propertiesModel.setValueEditable(b);
    }

}
