/*
 * Shows the header list from MSISDN.getHeaders as an editable three-column table: an enabled check
 * box, the header name and its value. HeaderTableModel reads and writes straight through the
 * Header objects, which store everything in the PropertySet. It redraws the whole table when a
 * property set it listens to reports a change. It is registered on the header property set at
 * construction, and on the root set only while the page is displayable, via addNotify and
 * removeNotify. A wrapping renderer shows mandatory header names in bold.
 */
package com.nokia.wtk.device.plugin;

import com.nokia.wtk.device.protocol.DeviceConstants;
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

class MSISDNPage 
    extends PropPagePanel 
    implements DeviceConstants 
{
    private static final String MSISDN_HEADERS_PROP_SET =
        "nokia.device.request-headers.msisdn.";

    private static final String TITLE = "MSISDN";
    
    private static final String TOOLTIP = "Mobile Station Integrated Services Directory Number";
        
    private static final String EXPLANATION = "Headers for browser telephony functions";
    
    private javax.swing.JTable table;
    
    private MSISDN.Header[] headers;
    
    private HeaderTableModel tableModel;
    
    private PropertySet ps;

    /**
     * Lazily loaded Class objects shared by the page and its model; each use fills them through
     * classForName on first access.
     */
    static Class stringClass, booleanClass;
    
    MSISDNPage(PropertySet ps) {
        super(new GridBagLayout(), TITLE, TOOLTIP);
        this.ps = ps;
        this.headers = getHeaders(ps);
        tableModel = new HeaderTableModel(headers);
        // Listens to the header property set so that changes made elsewhere refresh the table.
        ps.getPropertySet(MSISDN_HEADERS_PROP_SET).addPropertySetListener(tableModel);
        table = new javax.swing.JTable(tableModel);
        table.setShowGrid(true);
        table.getTableHeader().setReorderingAllowed(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The viewport matches the table's full preferred size, so the scroll pane initially asks
        // for room for every row.
        table.setPreferredScrollableViewportSize(table.getPreferredSize());
        // Wraps JTable's default renderer for String cells; the first operand already sets
        // stringClass, so the nested lookup finds it set.
        table.setDefaultRenderer(stringClass == null 
                ? (stringClass = classForName("java.lang.String")) 
                : stringClass, new Renderer(table.getDefaultRenderer(
                stringClass == null 
                    ? (stringClass = classForName("java.lang.String")) 
                    : stringClass)));
        // Column 0 is the enabled check box column.
        GUI.fixColumnWidth(table, 0);

        GridBagConstraints c = new GridBagConstraints();
        c.weightx = 1;
        c.fill = c.HORIZONTAL;
        c.anchor = c.NORTH;
        c.gridwidth = c.REMAINDER;
        add(GUI.createTextComponent(EXPLANATION), c);
                
        // The table row takes the spare vertical space below the explanation text.
        c.weighty = 1;
        c.insets.top = GUI.GAP;
        c.gridheight = c.REMAINDER;
        add(new JScrollPane(table), c);
    }

    /**
     * The listener on the root set is tied to display lifetime: it is added here when the page
     * becomes displayable and removed in removeNotify.
     */
    public void addNotify() {
        super.addNotify();
        ps.addPropertySetListener(tableModel);

        // size the columns once the table is attached to a displayable parent
        GUI.setOptimalColumnWidths(table);
    }

    public void removeNotify() {
        super.removeNotify();
        ps.removePropertySetListener(tableModel);
    }
    
    private static MSISDN.Header[] getHeaders(PropertySet ps) {
        return MSISDN.getHeaders(ps);
    }
    
    /**
     * Turns a missing class into NoClassDefFoundError, an Error, so callers need no
     * checked-exception handling.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }    
    
    /**
     * Decorates another renderer: it lets that renderer prepare the component, then swaps in a
     * bold font only for mandatory names in the name column.
     */
    private static class Renderer implements TableCellRenderer
    {
        private Font boldFont, defaultFont;
        private TableCellRenderer defaultRenderer;
        
        Renderer(TableCellRenderer r) {
            defaultRenderer = r;
        }

        public Component getTableCellRendererComponent(JTable table, 
            Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component c = defaultRenderer.getTableCellRendererComponent(table, 
                value, isSelected, hasFocus, row, column);
            if (column == HeaderTableModel.NAME_COLUMN && 
                    MSISDN.isMandatoryMsisdnHeader((String)value)) {
                Font font = c.getFont();
                // Caches the bold font by identity of the last seen font, deriving a new one only
                // when the base font changes.
                if (defaultFont != font) {
                    defaultFont = font;
                    boldFont = font.deriveFont(Font.BOLD);
                }
                c.setFont(boldFont);
            }
            return c;
        }
    }
    
    /**
     * Rows map one to one to headers, and edits go straight to the Header properties, so the model
     * holds no data of its own.
     */
    private static class HeaderTableModel
        extends AbstractTableModel
        implements PropertySetListener
    {
        private static final String[] COLUMNS = { 
            " ", "Name", "Value"    
        };
        
        static final int ENABLED_COLUMN = 0;
        static final int NAME_COLUMN = ENABLED_COLUMN + 1;
        static final int VALUE_COLUMN = NAME_COLUMN + 1;    
        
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
         * Boolean for column 0 makes JTable use its check box renderer and editor there; any
         * column index beyond 2 throws.
         */
        public Class getColumnClass(int col) {
            switch (col) {
                case ENABLED_COLUMN:
                    return booleanClass == null 
                        ? (booleanClass = classForName("java.lang.Boolean")) 
                        : booleanClass;
                case NAME_COLUMN:
                case VALUE_COLUMN:
                    return stringClass == null 
                        ? (stringClass = classForName("java.lang.String")) 
                        : stringClass;
            }
            throw new IllegalArgumentException(Integer.toString(col));
        }

        /**
         * The name is read-only; the enabled flag and the value can be edited.
         */
        public boolean isCellEditable(int row, int col) {
            switch (col) {
                case ENABLED_COLUMN:
                case VALUE_COLUMN:
                    return true;

                case NAME_COLUMN:
                    return false;
            }
            throw new IllegalArgumentException(Integer.toString(col));
        }

        public Object getValueAt(int row, int col) {
            switch (col) {
                case ENABLED_COLUMN:
                    return Utils.getBoolean(headers[row].isEnabled());

                case NAME_COLUMN:
                    return headers[row].getName();

                case VALUE_COLUMN:
                    return headers[row].getValue();
            }
            throw new IllegalArgumentException(Integer.toString(col));
        }

        public void setValueAt(Object value, int row, int col) 
        {
            switch (col) {
                case ENABLED_COLUMN:
                    // The casts rely on JTable's editors handing over a Boolean and a String,
                    // matching getColumnClass.
                    headers[row].setEnabled(((Boolean)value).booleanValue());
                    break;

                case VALUE_COLUMN:
                    headers[row].setValue((String)value);
                    break;

                default:
                    throw new IllegalArgumentException(Integer.toString(col));
            }
            // Fires after the property write, so the redrawn cell shows the stored value.
            fireTableCellUpdated(row, col);
        }
        
        // PropertySetListener
        public void propertySetAdded(PropertySet arg0, String arg1) { }

        public void propertySetRemoved(PropertySet arg0, PropertySet arg1,
                String arg2) { }

        public void propertyAdded(PropertySet arg0, String arg1) { }

        public void propertyRemoved(PropertySet arg0, Property arg1,
                String arg2) { }

        /**
         * Any change in a watched set redraws every row, since the model cannot tell which header
         * changed; additions and removals are ignored.
         */
        public void propertySetChanged(PropertySet ps) {
            fireTableDataChanged();
        }
    }
}
