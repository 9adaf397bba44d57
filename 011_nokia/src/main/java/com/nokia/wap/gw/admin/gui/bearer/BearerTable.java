/*
 * Builds a single-selection Swing table of bearer adapters. create() wraps a BearerTableModel in a
 * ComponentTableModel, which becomes the table's model, and keeps the inner model so adapter
 * arrays can be swapped in later. Selected rows and rendered rows are resolved through the wrapper
 * before a BearerInfo is read, because the wrapper sorts the view. Selection changes are forwarded
 * to listeners added with addSelectionListener. Each column gets a localized tooltip, and the
 * first column shows a status icon chosen from the adapter's state and quality of service.
 */
package com.nokia.wap.gw.admin.gui.bearer;

import com.nokia.wap.gw.admin.gui.common.CellRenderer;
import com.nokia.wap.gw.admin.gui.common.ColumnHitTester;
import com.nokia.wap.gw.admin.gui.common.ComponentTableModel;
import com.nokia.wap.gw.admin.gui.common.GridColorTable;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.main.StatusDisplay;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Table that displays the bearer adapters and their status.
 */
public class BearerTable extends GridColorTable
{
    /**
     * Inner model holding the BearerInfo rows. create() sets it after construction, because the
     * constructor only receives the wrapping ComponentTableModel; the renderer, getAdapters and
     * setAdapters all read it.
     */
    private BearerTableModel adapterModel;

    /**
     * Source of the localized tooltip strings used by getToolTipText.
     */
    private LocalizedResources messages;

    /** Listeners notified of selection changes in this table. */
    private Vector selectionListeners = new Vector();

    /**
     * Private, so tables are built only through create(), which finishes the setup the constructor
     * leaves undone: the inner model, renderers, sort and selection mode.
     */
    private BearerTable(ComponentTableModel model, LocalizedResources messages)
    {
        super(model);
        this.messages = messages;
    }

    /**
     * Create a table.
     * 
     * @param adapters
     *            The adapters, or null to create an empty table.
     * @param messages
     *            The message resources, used for column labels.
     * @param comp
     *            The parent component for dialogs.
     */
    public static BearerTable create(BearerInfo[] adapters,
            LocalizedResources messages, Component comp)
    {
        BearerTableModel adapterModel = new BearerTableModel(messages);
        adapterModel.setRows(adapters);

        ComponentTableModel model = new ComponentTableModel(adapterModel, comp);
        BearerTable table = new BearerTable(model, messages);
        // One renderer instance serves all four columns and decides per column whether to show an
        // icon.
        StatusCellRenderer cellRenderer = new StatusCellRenderer();

        table.adapterModel = adapterModel;

        // set column widths and other stuff.
        TableColumn col;

        // Columns 0 to 3 must exist in the wrapped model, or getColumn throws.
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
        col.setPreferredWidth(50);
        col.setCellRenderer(cellRenderer);

        // now set the table.
        model.install(table);

        // Sorting is requested only after setTable has linked the wrapper to this table.
        model.sortBy(0, true);

        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        // A fresh single-selection model replaces the default one, so at most one adapter is
        // selected and getSelectedRow identifies it.
        ListSelectionModel selectionModel = new DefaultListSelectionModel();
        selectionModel.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        table.setSelectionModel(selectionModel);
        return table;
    }

    /**
     * Get all the bearer adapters currently in the table.
     * 
     * @return The array of adapters.
     */
    public BearerInfo[] getAdapters()
    {
        // Reads straight from the inner model, bypassing the ComponentTableModel wrapper.
        return adapterModel.getRows();
    }

    /**
     * Set the bearer adapters that the table will display.
     * 
     * @param adapters
     *            The array of adapters.
     */
    public void setAdapters(BearerInfo[] adapters)
    {
        // An active edit is committed through editingStopped before the rows are replaced, so the
        // editor is removed instead of staying attached to a row that may no longer exist.
        if (isEditing())
        {
            editingStopped(new ChangeEvent(this));
        }
        adapterModel.setRows(adapters);
    }

    /**
     * Get the bearer adapter in the selected row.
     */
    public BearerInfo getSelectedAdapter()
    {
        // getSelectedRow gives a view index, or -1 when nothing is selected; the wrapper's
        // getRowObject resolves that view row to its BearerInfo.
        int row = getSelectedRow();
        if (row < 0)
            return null;

        ComponentTableModel model = (ComponentTableModel) getModel();
        return (BearerInfo) model.getModelValue(row);
    }

    /** Add a listener for selection events in this table. */
    public void addSelectionListener(ListSelectionListener listener)
    {
        this.selectionListeners.add(listener);
    }

    public void valueChanged(ListSelectionEvent e)
    {
        // The superclass call keeps JTable's own selection handling and repainting; the registered
        // listeners then receive the same event.
        super.valueChanged(e);

        // The field is null only while the superclass constructor runs, before the field
        // initializer has executed; this check covers a selection event fired in that window.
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
        // rowAtPoint returns -1 in the empty space below the last row, so no tooltip appears
        // there.
        int row = rowAtPoint(new Point(event.getX(), event.getY()));

        if (row != -1)
        {
            ComponentTableModel model = (ComponentTableModel) getModel();
            // An index outside 0 to 3 matches no case and leaves the result null, which shows no
            // tooltip.
            switch (ColumnHitTester.modelColumnAt(event))
            {
            case 0:
                toReturn = messages.getString("bearer.mgmt.name.tt");
                break;
            case 1:
                toReturn = messages.getString("bearer.mgmt.type.tt");
                break;
            case 2:
                toReturn = messages.getString("bearer.mgmt.status.tt");
                break;
            case 3:
                toReturn = messages.getString("bearer.mgmt.qos.tt");
                break;
            }
        }
        return toReturn;
    }

    /**
     * The cell renderer for this table. The first column shows the status icon.
     */
    private static class StatusCellRenderer extends DefaultTableCellRenderer
    {
        /**
         * Loaded once, when the nested class is initialized, and shared by all its instances. Keys
         * are the combined state and quality text produced by BearerLabels.
         */
        private static Hashtable icons = StatusDisplay.getStatusIcons();

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean selected, boolean focussed, int row,
                int column)
        {
            // A new CellRenderer is built on every call, and its label is returned instead of this
            // renderer's own component.
            CellRenderer renderer = new CellRenderer();
            JLabel c = (JLabel) renderer.getTableCellRendererComponent(table,
                    value, selected, focussed, row, column);
            if (table.convertColumnIndexToModel(column) == 0)
            {
                BearerTable t = (BearerTable) table;
                ComponentTableModel dm = (ComponentTableModel) t.getModel();
                // The view row is converted with toModelRow before indexing the inner model,
                // because the wrapper's sorting makes view order and model order differ.
                BearerInfo info = (BearerInfo) t.adapterModel.getRowValue(dm
                        .toModelIndex(row));
                String ikey = BearerLabels.combinedText(info.getState(), info
                        .getQualityOfService());
                // A state and quality combination with no entry in the map leaves the label
                // without an icon.
                ImageIcon icon = (ImageIcon) icons.get(ikey);
                if (icon != null)
                {
                    c.setIcon(icon);
                }
            }
            else
            {
                // The icon is cleared explicitly for every column other than the first.
                c.setIcon(null);
            }

            return c;
        }
    }
}
