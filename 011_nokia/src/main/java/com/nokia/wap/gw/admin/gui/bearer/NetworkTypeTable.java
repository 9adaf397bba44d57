/*
 * Builds a single-selection Swing table of bearer network types. create() wraps a
 * BearerNetworkTableModel in a ComponentTableModel and keeps the inner model for later updates.
 * The table gets explicit background and highlight colours, a label renderer on the first three
 * columns and no custom renderer on the enabled column. getNetworkTypes returns only the rows
 * whose enabled flag is set. Selection changes are forwarded to registered listeners. Tooltips and
 * sorting use the model's COLUMN_ constants, while create() configures columns by literal index.
 */
package com.nokia.wap.gw.admin.gui.bearer;

import com.nokia.wap.gw.admin.gui.common.CellRenderer;
import com.nokia.wap.gw.admin.gui.common.ColumnHitTester;
import com.nokia.wap.gw.admin.gui.common.ComponentTableModel;
import com.nokia.wap.gw.admin.gui.common.GridColorTable;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;
import com.nokia.wap.gw.admin.gui.main.StatusDisplay;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Table that displays the bearer network types.
 */
public class NetworkTypeTable extends GridColorTable
{
    /**
     * Inner model whose items carry the enabled flags; create() sets it, and getNetworkTypes and
     * setNetworkTypes read it.
     */
    private BearerNetworkTableModel networkModel;

    /**
     * Source of the localized tooltip strings used by getToolTipText.
     */
    private LocalizedResources messages;

    /** Listeners notified of selection changes in this table. */
    private Vector selectionListeners = new Vector();

    private NetworkTypeTable(ComponentTableModel model, LocalizedResources messages)
    {
        super(model);
        this.messages = messages;
    }

    /**
     * Create a table.
     * 
     * @param networkTypes
     *            The network types, or null to create an empty table.
     * @param messages
     *            The message resources, used for column labels.
     * @param comp
     *            The parent component for dialogs.
     */
    public static NetworkTypeTable create(BearerNetworkInfo[] networkTypes,
            LocalizedResources messages, Component comp)
    {
        BearerNetworkTableModel networkModel = new BearerNetworkTableModel(messages);
        // A null array is accepted here; the model then reports zero rows.
        networkModel.setItems(networkTypes);

        ComponentTableModel model = new ComponentTableModel(networkModel, comp);
        NetworkTypeTable table = new NetworkTypeTable(model, messages);
        NetworkCellRenderer cellRenderer = new NetworkCellRenderer();

        table.networkModel = networkModel;
        // Background and selection colours are set explicitly from WindowUtils.
        table.setBackground(WindowUtils.activeBackground());
        table.setSelectionBackground(WindowUtils.highlightColor());

        // set column widths and other stuff.
        TableColumn col;

        // Columns 0 to 2 share the label renderer.
        col = (table.getColumnModel()).getColumn(0);
        col.setPreferredWidth(100);
        col.setCellRenderer(cellRenderer);

        col = (table.getColumnModel()).getColumn(1);
        col.setPreferredWidth(100);
        col.setCellRenderer(cellRenderer);

        col = (table.getColumnModel()).getColumn(2);
        col.setPreferredWidth(50);
        col.setCellRenderer(cellRenderer);

        col = (table.getColumnModel()).getColumn(3);
        // Column 3 gets no custom renderer, so JTable picks one by column class. The model reports
        // Boolean for that column, which gives the standard check box.
        col.setPreferredWidth(50);

        // now set the table.
        model.install(table);

        // The sort uses the name column constant and is requested only after setTable has linked
        // the wrapper to this table.
        model.sortBy(BearerNetworkTableModel.COLUMN_NAME, true);

        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        // Single selection means at most one network type is ever selected.
        ListSelectionModel selectionModel = new DefaultListSelectionModel();
        selectionModel.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        table.setSelectionModel(selectionModel);
        return table;
    }

    /**
     * Get all the enabled bearer networks currently in the table.
     * 
     * @return The array of bearer networks.
     */
    public BearerNetworkInfo[] getNetworkTypes()
    {
        // Filters the rows: those whose enabled box is cleared are left out of the result.
        return networkModel.getEnabledItems();
    }

    /**
     * Set the network types that the table will display.
     * 
     * @param networkTypes
     *            The array of network types.
     */
    public void setNetworkTypes(BearerNetworkInfo[] networkTypes)
    {
        // Column 3 is editable, so a pending check-box edit is committed to the old items before
        // they are replaced.
        if (isEditing())
        {
            editingStopped(new ChangeEvent(this));
        }
        networkModel.setItems(networkTypes);
    }

    /**
     * Get the bearer network type in the selected row.
     */
    public BearerNetworkInfo getSelectedNetworkType()
    {
        // getSelectedRow gives a view index, or -1 when nothing is selected; the wrapper maps that
        // view row back to its BearerNetworkInfo.
        int row = getSelectedRow();
        if (row < 0)
            return null;
        ComponentTableModel model = (ComponentTableModel) getModel();
        return (BearerNetworkInfo) model.getModelValue(row);
    }

    /** Add a listener for selection events in this table. */
    public void addSelectionListener(ListSelectionListener listener)
    {
        this.selectionListeners.add(listener);
    }

    public void valueChanged(ListSelectionEvent e)
    {
        super.valueChanged(e);

        // The field is null only while the superclass constructor runs, before the field
        // initializer has executed.
        if (selectionListeners == null)
            return;

        Enumeration enumVar = selectionListeners.elements();
        while (enumVar.hasMoreElements())
        {
            ((ListSelectionListener) enumVar.nextElement())
                    .valueChanged(e);
        }
    }

    /** Returns a tooltip for the column under the mouse.
     * 
     * @param event The mouse event.
     */
    public String getToolTipText(MouseEvent event)
    {
        String toReturn = null;
        // rowAtPoint returns -1 below the last row, so empty space gets no tooltip.
        int row = rowAtPoint(new Point(event.getX(), event.getY()));

        if (row != -1)
        {
            ComponentTableModel model = (ComponentTableModel) getModel();
            // Tooltips reuse the column header keys from the model, so each tooltip repeats its
            // header text. Any unmatched index leaves the result null.
            switch (ColumnHitTester.modelColumnAt(event))
            {
            case BearerNetworkTableModel.COLUMN_NAME:
                toReturn = messages.getString("bearer.networktype.first");
                break;
            case BearerNetworkTableModel.COLUMN_TYPE:
                toReturn = messages.getString("bearer.networktype.second");
                break;
            case BearerNetworkTableModel.COLUMN_STATUS:
                toReturn = messages.getString("bearer.networktype.third");
                break;
            case BearerNetworkTableModel.COLUMN_ENABLED:
                toReturn = messages.getString("bearer.networktype.fourth");
                break;
            }
        }
        return toReturn;
    }

    /**
     * The cell renderer for this table. The enabled column keeps the
     * default rendering.
     */
    private static class NetworkCellRenderer extends DefaultTableCellRenderer
    {
        private static Hashtable icons = StatusDisplay.getStatusIcons();

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean selected, boolean focussed, int row,
                int column)
        {
         
            // Enabled-column cells get the plain DefaultTableCellRenderer label showing the
            // value's text.
            if (column == BearerNetworkTableModel.COLUMN_ENABLED)
            {
                return super.getTableCellRendererComponent(table,
                        value, selected, focussed, row, column);
            }
            // Every other column gets a fresh CellRenderer label on each call, with no icon set.
            CellRenderer renderer = new CellRenderer();
            JLabel c = (JLabel) renderer.getTableCellRendererComponent(table,
                    value, selected, focussed, row, column);           
            return c;
        }
    }
}
