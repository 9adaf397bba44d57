/*
 * Shows the MSISDN request headers as an editable three-column table (enabled checkbox, name,
 * value) on a property page. The constructor builds one MSISDN.Header per known header inside the
 * "nokia.device.request-headers.msisdn." property set, wraps the array in HeaderTableModel and
 * gives that model to the JTable. Cell edits go through the model into each header's enabled and
 * value properties. Property-set change notifications come back into the same model, which then
 * reloads every row. The Renderer wraps the table's String renderer and draws the names of
 * mandatory headers in bold.
 */
package com.nokia.wtk.device.nmb.browser;

import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.PropertySetListener;
import com.nokia.wtk.util.Utils;
import com.nokia.wtk.util.gui.GUI;
import com.nokia.wtk.util.gui.PropPagePanel;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * The MSISDN page of the HTTP Properties tabs.
 */
class MSISDNPage extends PropPagePanel implements BrowserProperties {

    /**
     * Title and tooltip go to the PropPagePanel constructor; EXPLANATION is shown as a text block
     * above the table.
     */
    private static final String TITLE = "MSISDN";
    private static final String TOOLTIP = "Mobile Station Integrated " +
                                          "Services Directory Number";
    private static final String EXPLANATION = "Headers for browser telephony functions";

    private JTable table;

    /**
     * Header objects behind the table rows; the same array is shared with tableModel, so row i is
     * always headers[i] in MSISDN's fixed header order.
     */
    private MSISDN.Header[] headers;

    private HeaderTableModel tableModel;

    /**
     * Root property set, kept so addNotify and removeNotify can attach and detach the table model
     * as a listener on it.
     */
    private PropertySet ps;

    /**
     * Create an MSISDN page
     * 
     * @param ps DeviceDescriptor property set
     */
    MSISDNPage(PropertySet ps) {
        super(new GridBagLayout(), TITLE, TOOLTIP);
        this.ps = ps;
        // Runs before the lookup below, so the header properties under the msisdn prefix are
        // already in place when the model starts listening to that set.
        headers = getHeaders(ps);
        tableModel = new HeaderTableModel(headers);
        PropertySet headerPS = ps.getPropertySet("nokia.device.request-headers.msisdn.");
        // This listener on the msisdn subset stays for the page's lifetime, unlike the one on the
        // root set that addNotify and removeNotify manage.
        headerPS.addPropertySetListener(tableModel);
        
        table = new JTable(tableModel);
        table.setShowGrid(true);
        table.getTableHeader().setReorderingAllowed(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The viewport asks for the table's full preferred size, so the scroll pane initially
        // requests room for all 11 header rows.
        table.setPreferredScrollableViewportSize(table.getPreferredSize());

        // Both String columns (name and value) render through Renderer, which delegates to the
        // table's original String renderer and only changes the font; the Boolean column keeps
        // JTable's checkbox renderer.
        table.setDefaultRenderer(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), 
                new Renderer(table.getDefaultRenderer(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))));     
        GUI.fixColumnWidth(table, HeaderTableModel.ENABLED_COLUMN);
        
        GridBagConstraints constraints = new GridBagConstraints();

        // Explanation row: fills the width, sits at the top and ends its row through REMAINDER.
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        Component explanation = GUI.createTextComponent(EXPLANATION);
        add(explanation, constraints);

        // The constraints are reused, so fill is still HORIZONTAL; weighty 1.0 and gridheight
        // REMAINDER make the scroll pane the last row and give it the spare height, with a top gap
        // below the explanation.
        constraints.weighty = 1.0;
        constraints.insets.top = GUI.GAP;
        constraints.gridheight = GridBagConstraints.REMAINDER;
        JScrollPane pane = new JScrollPane(table);
        add(pane, constraints);
    }

    /**
     * Column widths are set here because the table is displayable by now; the root-set listener is
     * attached only while the page is shown.
     */
    public void addNotify() {
        super.addNotify();
        ps.addPropertySetListener(tableModel);
        GUI.setOptimalColumnWidths(table);
    }
    
    public void removeNotify() {
        super.removeNotify();
        ps.removePropertySetListener(tableModel);
    }

    /**
     * Create the MSISDN headers backed by the MSISDN request header
     * property set.
     * 
     * @param props DeviceDescriptor property set
     * @return list of headers
     */
    private static MSISDN.Header[] getHeaders(PropertySet props) {
        // Same prefix that the constructor looks up with getPropertySet; each header then gets its
        // own sub-set named by its lower-cased header name.
        PropertySet ps = props.createPropertySet("nokia.device.request-headers.msisdn.");
        return MSISDN.getHeaders(ps);
    }
    
    /**
     * Table model for MSISDN headers. Each column, in order:<br>
     * 0. Enabled state of the header<br>
     * 1. Name of the header<br>
     * 2. Value of the header
     */
    private static class HeaderTableModel extends AbstractTableModel implements PropertySetListener {

        /**
         * A blank heading keeps the narrow checkbox column unlabeled.
         */
        private static final String[] COLUMNS = { " ", "Name", "Value" }; 

        /** 
         * Column number for the column displaying whether a header is set enabled
         */
        static final int ENABLED_COLUMN = 0;
        
        /** 
         * Column number for the column displaying the name of a header
         */
        static final int NAME_COLUMN = 1;

        /** 
         * Column number for the column displaying the value of the header
         */
        static final int VALUE_COLUMN = 2;
        
        private MSISDN.Header[] headers;

        HeaderTableModel(MSISDN.Header[] headers) {
            this.headers = headers;
        }

        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        public int getColumnCount() {
            return COLUMNS.length;
        }

        public int getRowCount() {
            return headers.length;
        }

        /**
         * Boolean for column 0 makes JTable use its checkbox renderer and editor there; any column
         * outside 0 to 2 throws IllegalArgumentException here, as in isCellEditable and
         * getValueAt.
         */
        public Class getColumnClass(int column) {
            switch (column) {
                case ENABLED_COLUMN:
                    return booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean"));
                case NAME_COLUMN:
                case VALUE_COLUMN:
                    return stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
            }
            throw new IllegalArgumentException(Integer.toString(column));
        }

        /**
         * Names are fixed by MSISDN, so only the enabled flag and the value can be edited, for
         * every row, mandatory ones included.
         */
        public boolean isCellEditable(int row, int column) {
            switch (column) {
                case ENABLED_COLUMN:
                case VALUE_COLUMN:
                    return true;
                case NAME_COLUMN:
                    return false;
            }
            throw new IllegalArgumentException(Integer.toString(column));
        }

        /**
         * Reads the Header properties on each call, so a value changed elsewhere shows on the next
         * repaint.
         */
        public Object getValueAt(int row, int column) {
            switch (column) {
                case ENABLED_COLUMN:
                    return Utils.getBoolean(headers[row].isEnabled());
                case NAME_COLUMN:
                    return headers[row].getName();
                case VALUE_COLUMN:
                    return headers[row].getValue();
            }
            throw new IllegalArgumentException(Integer.toString(column));
        }

        /**
         * The value arrives as a Boolean from the checkbox editor or a String from the text
         * editor, matching getColumnClass; after the property write only the edited cell is
         * refreshed.
         */
        public void setValueAt(Object value, int row, int column) {
            switch (column) {
                case ENABLED_COLUMN:
                    headers[row].setEnabled(((Boolean) value).booleanValue());
                    break;
                case VALUE_COLUMN:
                    headers[row].setValue((String) value);
                    break;
                default:
                    throw new IllegalArgumentException(Integer.toString(column));
            }
            fireTableCellUpdated(row, column);
        }

        /**
         * Structural events need no handling since the row set never changes; only
         * propertySetChanged matters.
         */
        public void propertySetAdded(PropertySet parent, String name) {
        }
        public void propertySetRemoved(PropertySet removed, PropertySet parent, String name) {
        }
        public void propertyAdded(PropertySet ps, String name) {
        }
        public void propertyRemoved(PropertySet ps, Property p, String name) {
        }
        public void propertySetChanged(PropertySet ps) {
            // The event does not say which header changed, so all rows are reloaded.
            fireTableDataChanged();
        }
    }
    
    /**
     * Class objects loaded on first use and shared by the constructor and HeaderTableModel;
     * loadClass turns a ClassNotFoundException into NoClassDefFoundError.
     */
    static Class stringClass;
    static Class booleanClass; // used by HeaderTableModel

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Renderer for displaying mandatory MSISDN headers in bold in 
     * table cells
     */
    private static class Renderer implements TableCellRenderer {

        /**
         * The bold font is cached together with the font it came from and is derived again only
         * when the wrapped renderer returns a different Font instance.
         */
        private Font boldFont, defaultFont;
        
        private TableCellRenderer defaultRenderer;

        /**
         * Create a renderer
         */
        Renderer(TableCellRenderer default_r) {
            this.defaultRenderer = default_r;
        }
        
        public Component getTableCellRendererComponent(JTable table, Object value, 
                                                       boolean isSelected, boolean hasFocus, 
                                                       int row, int column) {
            
            // The wrapped renderer does the normal work (text, selection colours, focus); this
            // class only changes the font afterwards.
            Component c = defaultRenderer.getTableCellRendererComponent(
                table, value, isSelected, hasFocus,
                row, column);
            
            // Mandatory headers are recognized by the name shown in the cell.
            if (column == HeaderTableModel.NAME_COLUMN) {
                // Here value is the header name; e.g. "X-Nokia-BEARER" is found in the mandatory
                // map after lower-casing and is drawn bold, while "X-Nokia-MSISDN" is not.
                if (MSISDN.isMandatoryMsisdnHeader((String) value)) {
                    Font defaultFont = c.getFont();
                    // Identity comparison, so the bold font is rebuilt only when the default
                    // renderer hands back a new Font object.
                    if (this.defaultFont != defaultFont) {
                        this.defaultFont = defaultFont;
                        this.boldFont = defaultFont.deriveFont(Font.BOLD);
                    }
                    c.setFont(this.boldFont);
                }
            }
            return c;
        }
    }
}
