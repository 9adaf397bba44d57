/*
 * A JTable that uses one static field, shared by every instance, to end a pending cell edit in the
 * last focused table once focus has left it.
 */
package com.nokia.phone.tool.ncf.core.manager.servicespecific.product.panels;

import java.awt.event.FocusEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class EditingTable
    extends JTable
{
    private static EditingTable _focusedTable = null;

    public EditingTable()
    {
        super();
    }

    public EditingTable(TableModel tableModel)
    {
        super(tableModel);
    }

    public void processFocusEvent(FocusEvent fe)
    {
        super.processFocusEvent(fe);
        if (fe.getID() == FocusEvent.FOCUS_GAINED)
        {
            stopCellEdit();
            _focusedTable = this;
        }
    }

    public static void stopCellEdit()
    {
        if (_focusedTable != null)
        {
            // An edit is committed only after focus has moved elsewhere, for example to another
            // table or to a button.
            if (!_focusedTable.hasFocus())
            {
                if (_focusedTable.isEditing())
                {
                    _focusedTable.getCellEditor().stopCellEditing();
                }
            }
        }
    }
}
