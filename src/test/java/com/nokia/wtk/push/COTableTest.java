package com.nokia.wtk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;

import org.junit.Test;

public class COTableTest {

    @Test
    public void leftCellsKeepTheirTypeAndCancelledUrisTheirValue() {
        // the push dialog's CO table starts with one invalidate-service row
        COTable table = new COTable();
        String start = "<invalidate-service uri=\"http://example.service/\"></invalidate-service>\n";

        // the type cell is opened and another cell clicked without choosing
        assertTrue(table.editCellAt(0, 1));
        assertTrue(table.getCellEditor().stopCellEditing());
        assertEquals(start, table.getXML());

        // a uri is typed over and the edit cancelled with Escape
        assertTrue(table.editCellAt(0, 2));
        ((JTextField) table.getEditorComponent()).setText("http://other/");
        table.getCellEditor().cancelCellEditing();
        assertEquals(start, table.getXML());
    }
}
