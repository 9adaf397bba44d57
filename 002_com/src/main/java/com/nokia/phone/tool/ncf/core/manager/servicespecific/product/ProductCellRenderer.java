/*
 * Swing list renderer that shows ProductData items by their product name; any other value passes
 * unchanged, keeping the default label look, selection colours and focus border.
 */
package com.nokia.phone.tool.ncf.core.manager.servicespecific.product;

import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductData;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows each product of the selection list by its name.
 */
public class ProductCellRenderer extends DefaultListCellRenderer
{
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        // The swap happens before the default renderer runs, so only the displayed text changes.
        Object shown = (value instanceof ProductData) ? ((ProductData) value).getProductName() : value;
        return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
    }
}
