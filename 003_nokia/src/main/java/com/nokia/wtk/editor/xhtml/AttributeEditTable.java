/*
 * Shows the attributes of one parse node as a two-column name/value table and reports value edits
 * as property changes. setCurrentNode asks the DTD for the element's attribute names, fills in the
 * node's current values and fixes the name column's width to fit. An edit in the value column goes
 * to the model's setValueAt, which stores the text and, once a node is set, calls updateAttr.
 * updateAttr fires a property change named after the attribute, with the node's current value as
 * the old value. The renderer reads the current node and DTD back from this object to decide which
 * names to show in bold.
 */
package com.nokia.wtk.editor.xhtml;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class AttributeEditTable {
    /**
     * The empty overrides stop the table from installing its header as the column header of an
     * enclosing JScrollPane, so the header shows only if a caller adds it.
     */
    private JTable m_tbl = new JTable() {
                protected void configureEnclosingScrollPane() {
                }
                protected void unconfigureEnclosingScrollPane() {
                }
    };
    private AttributeTableModel m_atm;
    private SwingPropertyChangeSupport m_pcs;
    
    public AttributeEditTable() {
        this(null, null);
    }
    public AttributeEditTable(String[] attr_names) {
        this(attr_names, null);
    }
    public AttributeEditTable(String[] attr_names, String[] attr_values) {
        m_atm = new AttributeTableModel(this, attr_names, attr_values);
        m_tbl.setModel(m_atm);
        m_tbl.setShowGrid(true);
        m_tbl.setShowVerticalLines(true);
        m_tbl.setGridColor(Color.lightGray);
        m_tbl.createDefaultColumnsFromModel();
        // stringClass is loaded on first use; because getColumnClass returns String for every
        // column, this renderer and the AttributeCellEditor cover both columns.
        m_tbl.setDefaultRenderer(stringClass == null ? stringClass = classForName("java.lang.String") : stringClass, new AttributeRenderer(this));
        m_tbl.setDefaultEditor(stringClass == null ? stringClass = classForName("java.lang.String") : stringClass, new AttributeCellEditor());
        m_tbl.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        m_tbl.setCellSelectionEnabled(true);
        m_tbl.setPreferredScrollableViewportSize(new Dimension(150, 70));
        m_tbl.getTableHeader().setReorderingAllowed(false);
        // Property change events use this object, not the JTable, as their source.
        m_pcs = new SwingPropertyChangeSupport(this);
    }
    /**
     * set the current node/logical selection of this EditTable.
     */
    public void setCurrentNode(DTD dtd, ParseNode node) {
        // The model is loaded first so that the row count and names measured below belong to the
        // new node.
        m_atm.setCurrentNode(dtd, node);
        TableColumn nm_col = m_tbl.getColumnModel().getColumn(0);
        int m_rows = m_atm.getRowCount();
        if (m_rows > 0) {
            int m_width = 0;
            for (int i = 0; i < m_rows; i++) {
                // Each name cell is rendered in all four selected/focused combinations, because
                // the renderer's bold font and focus border can change its width, and the largest
                // preferred width is kept.
                TableCellRenderer trend = m_tbl.getCellRenderer(i, 0);
                Object value = m_atm.getValueAt(i, 0);
                Component comp = null;
                comp = trend.getTableCellRendererComponent(m_tbl, value, false, false, i, 0);
                m_width = Math.max(m_width, comp.getPreferredSize().width);
                comp = trend.getTableCellRendererComponent(m_tbl, value, false, true, i, 0);
                m_width = Math.max(m_width, comp.getPreferredSize().width);
                comp = trend.getTableCellRendererComponent(m_tbl, value, true, false, i, 0);
                m_width = Math.max(m_width, comp.getPreferredSize().width);
                comp = trend.getTableCellRendererComponent(m_tbl, value, true, true, i, 0);
                m_width = Math.max(m_width, comp.getPreferredSize().width);
            }
            // Two pixels of slack are added; for example, widths of 40 and 44 give a column of 46.
            // Making the minimum equal the maximum fixes the name column, so
            // AUTO_RESIZE_ALL_COLUMNS gives all remaining width to the value column.
            m_width = m_width+2;;
            nm_col.setMinWidth(m_width);
            nm_col.setMaxWidth(m_width);
        } else {
            // With no rows the fixed width is released so the column can size freely again.
            nm_col.setMinWidth(15);
            nm_col.setMaxWidth(Integer.MAX_VALUE);
        }
    }
    public ParseNode getCurrentNode() {
        // Null until setCurrentNode has been called; setAttrs and clear leave it unchanged.
        return m_atm.m_curNode;
    }
    public DTD getCurrentDTD() {
        return m_atm.m_dtd;
    }
    public void setAttrs(String[] attr_names, String[] attr_values) {
        m_atm.setAttrs(attr_names, attr_values);
    }
    /**
     * clear any attributes and leave an empty table.
     */
    public void clear() {
        m_atm.setAttrs(null, null);
    }
    /**
     * select the name cell of the given attribute, if it is in the table.
     */
    public void selectAttribute(String attrName) {
        // An unknown name gives -1 and leaves the current selection as it is.
        int row = m_atm.getAttributeIndex(attrName);
        if (row >= 0) {
            m_tbl.clearSelection();
            // With cell selection enabled, pairing this row with column 0 selects only the name
            // cell.
            m_tbl.addRowSelectionInterval(row, row);
            m_tbl.addColumnSelectionInterval(0, 0);
        }
    }
    public JComponent getComponent() {
        return m_tbl;
    }
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        m_pcs.addPropertyChangeListener(listener);
    }
    /**
     * called by the AttributeTableModel when any attribute values 
     * are updated.  We listen for those updates and simply forward
     * them via the AttributeEditTable PropertyChangeListeners.
     */
    void updateAttr(String name, String oldVal, String newVal) {
        // Because the event is named after the attribute, listeners can tell attributes apart by
        // property name; no event is fired when old and new values are equal and non-null.
        m_pcs.firePropertyChange(name, oldVal, newVal);
    }

    /**
     * Demo with three attributes and no current node, so edits are stored in the table but no
     * change event is fired.
     */
    public static void main(String args[]) {
        String[] names = new String[3];
        names[0] = "color";
        names[1] = "height";
        names[2] = "width";
        String[] values = new String[3];
        values[0] = "red";
        values[1] = "2.3";
        values[2] = "6.7";
        AttributeEditTable ap = new AttributeEditTable(names, values);
        JFrame jf = new JFrame();
        jf.getContentPane().add(ap.getComponent());
        jf.getContentPane().setLayout(new BoxLayout(jf.getContentPane(), BoxLayout.Y_AXIS));
        jf.setSize(400, 200);
        jf.show();
    }
     
    static class AttributeTableModel extends AbstractTableModel {
        static final int NAME_COLUMN = 0;
        static final int VALUE_COLUMN = 1;
        private static String[] m_headers = {"Attribute Name", "Attribute Value"};
        private String[] m_attrNames;
        /**
         * Kept the same length as m_attrNames by setAttrs, so every row has a value.
         */
        private Vector m_attrValues;
        private ParseNode m_curNode;
        private DTD m_dtd;
        private AttributeEditTable m_parent;
        
        AttributeTableModel(AttributeEditTable parent, String[] attr_names, String[] attr_values) {
            m_attrValues = new Vector(0);
            setAttrs(attr_names, attr_values);
            m_curNode = null;
            m_dtd = null;
            m_parent = parent;
        }
        public int getRowCount() {
            // Never null here, because setAttrs turns a null array into an empty one.
            return m_attrNames.length;
        }
        public int getColumnCount() {
            return m_headers.length;
        }
        public Class getColumnClass(int c) {
            return (stringClass == null ? stringClass = classForName("java.lang.String") : stringClass);
        }
        public String getColumnName(int c) {
            return m_headers[c];
        }
        public boolean isCellEditable(int row, int col) {
            if (col == 0) {
                return false;
            } else {
                return true;
            }
        }
        public Object getValueAt(int row, int col) {
            if (row > m_attrNames.length) {
                return "<Invalid tbl row!>";
            }
            switch (col) {
                case NAME_COLUMN:
                    return m_attrNames[row];
                case VALUE_COLUMN:
                    return (String)m_attrValues.elementAt(row);
                default:
                    return "<Invalid tbl col!>";
            }
        }
        /**
         * The value is stored in the table before the change event is fired, so listeners see the
         * table already updated.
         */
        public void setValueAt(Object val, int row, int col) {
            // Rows outside the table are ignored without storing or firing anything.
            if ((row < 0) || (row >= m_attrNames.length)) {
                return;
            }
            switch (col) {
                case NAME_COLUMN:
                    // Update of the attribute name column not allowed.
                    return;
                default:
                    m_attrValues.setElementAt(val, row);
                    break;
            }
            // The old value comes from the node's own attribute, not from the table, and is null
            // when the node does not have that attribute.
            if (m_curNode != null) {
                String name = m_attrNames[row];
                ParseNode pn = null;
                if (name != null) {
                    pn = m_curNode.getAttr(name);
                }
                String oldVal = null;
                if (pn != null) {
                    oldVal = pn.getValue();
                }
                m_parent.updateAttr(name, oldVal, (String)val);
            }
        }
        void setAttrs(String[] attr_names, String[] attr_values) {
            m_attrNames = attr_names;
            if (m_attrNames == null) {
                m_attrNames = new String[0];
            }
            // Missing or null values become empty strings; for example, three names with values
            // {"x"} give "x", "", "".
            m_attrValues.clear();
            for (int i = 0; i < m_attrNames.length; i++){
                if ((attr_values != null)
                    && (i < attr_values.length)
                    && (attr_values[i] != null)) {
                    m_attrValues.add(attr_values[i]);
                } else {
                    m_attrValues.add(new String(""));
                }
            }
            // Tells the JTable to reload its rows and repaint.
            fireTableDataChanged();
        }
        void setCurrentNode(DTD dtd, ParseNode node) {
            // Names come from the DTD's list for the element, so attributes the node lacks still
            // get a row, with a null value that setAttrs turns into "".
            String attrNames[] = dtd.getAttributeList(node.getName());
            String attrValues[] = new String[attrNames.length];
            for (int i = 0; i < attrNames.length; i++) {
                ParseNode attr = node.getAttr(attrNames[i]);
                if (attr != null) {
                    attrValues[i] = attr.getValue();
                }
            }
            setAttrs(attrNames, attrValues);
            // The node and DTD are assigned only after setAttrs has returned.
            m_curNode = node;
            m_dtd = dtd;
        }
        /**
         * Returns the first row whose name equals attrName, skipping null names, or -1 when there
         * is none.
         */
        int getAttributeIndex(String attrName) {
            if (m_attrNames == null) {
                return -1;
            }
            for (int i=0; i < m_attrNames.length; i++) {
                if (m_attrNames[i] != null) {
                    if (m_attrNames[i].equals(attrName)) {
                        return i;
                    }
                }
            }
            return -1;
        }
    }
    static Class stringClass;
    /**
     * A missing class is rethrown as NoClassDefFoundError, an unchecked error, so callers do not
     * have to catch ClassNotFoundException.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
