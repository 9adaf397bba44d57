/*
 * Adapts an array of LogEntry objects to a two-column Swing table of date and description.
 * setEntries swaps in a new array and notifies listeners, so attached tables requery every row.
 * The getters read the array directly and report zero rows while no array is set. getRowValue
 * returns the whole entry for a row.
 */
package com.nokia.wap.gw.admin.gui.log;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.ServerDate;
import com.nokia.wap.gw.admin.gui.common.ValueTableModel;
import com.nokia.wap.gw.util.log.LogEntry;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class LogTableModel extends AbstractTableModel
                           implements ValueTableModel {
    public static final int DATE_COLUMN = 0;
    public static final int DESCRIPTION_COLUMN = 1;
    private LocalizedResources messages;
    private String [] columnNames = new String [2];

    protected LogEntry [] entries;

    public LogTableModel(LocalizedResources messages) {
        this.messages = messages;

        columnNames [0] = messages.getString("log.view.table.date");
        columnNames [1] = messages.getString("log.view.table.description");
    }

    /**
     * The array is kept as given, not copied; an event built from only a source tells listeners
     * that all rows may have changed.
     */
    public void setEntries(LogEntry[] entries) {
        this.entries = entries;
        fireTableChanged(new TableModelEvent(this));
    }

    public LogEntry[] getEntries() {
        return this.entries;
    }

    public int getRowCount() {
        // No rows until entries have been set
        if(this.entries != null) {
            return this.entries.length;
        } else {
            return 0;
        }
    }

    public int getColumnCount() {
        return this.columnNames.length;
    }

    public String getColumnName(int column) {
        return this.columnNames [column];
    }

    /**
     * A row past the end or an unknown column index yields null. The date is wrapped in a new
     * ServerDate on every call.
     */
    public Object getValueAt(int row, int column) {
        Object result = null;
        if(this.entries != null && row < this.entries.length) {
            switch(column) {
            case DATE_COLUMN:
                result = new ServerDate(this.entries [row].getDate());
                break;

            case DESCRIPTION_COLUMN:
                result = normalizeWhitespace(this.entries[row].getMessageString());
                break;
            }
        }
        return result;
    }

    /**
     * Tells JTable which class each column holds, for choosing renderers: ServerDate for the date
     * column and String for every other index. Any exception while building the sample object is
     * shown in a message dialog, and null is returned.
     */
    public Class getColumnClass(int column) {
        try {
            if(column == DATE_COLUMN) {
                return (new ServerDate()).getClass();
            } else {
                return ("").getClass();
            }
        } catch(Exception e) {
            MessageDialogs.showException(null, e, "common.error.unexpected");
            return null;
        }
    }

    /**
     * Returns the raw entry for the row, or null when the index is negative or past the end.
     */
    public Object getRowValue(int rowCount) {
        LogEntry result = null;
        if(rowCount >= 0 && rowCount < entries.length) {
            result = entries [rowCount];
        }
        return result;
    }

    /**
     * Replaces each whitespace character with one space and keeps the length: "a\tb\nc" becomes "a
     * b c", which keeps each description on a single table line.
     */
    protected String normalizeWhitespace(String string) {
        StringBuffer sb = new StringBuffer(string);
        int length = sb.length();
        for(int i = 0; i < length; i ++) {
            if(Character.isWhitespace(sb.charAt(i))) {
                sb.setCharAt(i, ' ');
            }
        }
        return sb.toString();
    }
}
