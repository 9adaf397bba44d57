/*
 * Keeps the dialog's select button enabled exactly while the dialog reports a selected value, and
 * disables it once the selection is cleared.
 */
package com.nokia.phone.tool.ncf.core.manager.servicespecific.product;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Enables the dialog's select button while a product is selected.
 */
public class ProductSelectionListener implements ListSelectionListener
{
    private final ProductSelectionDialog dialog;

    public ProductSelectionListener(ProductSelectionDialog dialog)
    {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        // Runs on every selection event, adjusting ones included, so the button tracks the
        // selection.
        ProductSelectionDialog.getSelectButton(dialog).setEnabled(dialog.getSelectedValue() != null);
    }
}
