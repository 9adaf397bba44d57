/*
 * A scrolling single-selection list of TiledLayers shown by name, which callers keep in step
 * through insertLayer, removeLayer and reset.
 */
package com.nokia.phone.tools.designer.gamedesigner.gui.inspector;

import com.nokia.phone.tools.designer.gamedesigner.GameDesigner;
import com.nokia.phone.tools.designer.gamedesigner.core.TiledLayer;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The list of the designed class's layers, by name.
 */
public class LayerList extends JScrollPane
{
    public static int SHOW_LIST;

    private final DefaultListModel model = new DefaultListModel();
    private final JList list = new JList(model);
    private final GameDesigner designer;

    public LayerList(GameDesigner designer)
    {
        this.designer = designer;
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new DefaultListCellRenderer()
        {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus)
            {
                // The cast assumes every element is a TiledLayer, which holds while elements are
                // only added through insertLayer.
                return super.getListCellRendererComponent(list, ((TiledLayer) value).getName(), index, selected, focus);
            }
        });
        setViewportView(list);
    }

    public JList getList()
    {
        return list;
    }

    public void insertLayer(TiledLayer layer, int index)
    {
        // An index past the end appends: with two layers, index 5 becomes 2. A negative index
        // still throws.
        model.insertElementAt(layer, Math.min(index, model.getSize()));
    }

    public void removeLayer(TiledLayer layer)
    {
        // Removes the first element equal to layer; an absent layer leaves the list unchanged.
        model.removeElement(layer);
    }

    public void reset()
    {
        model.clear();
    }
}
