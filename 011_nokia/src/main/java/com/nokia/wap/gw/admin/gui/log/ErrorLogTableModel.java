/*
 * Extends the log table model to four columns: date, severity, code and description. Its own
 * header array replaces the superclass's two names. getValueAt reads the inherited entries array
 * and shows the log level as an Integer. An error code is shown only for entries that are
 * ErrorLogEntry instances.
 */
package com.nokia.wap.gw.admin.gui.log;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ServerDate;
import com.nokia.wap.gw.util.log.ErrorLogEntry;

/**
 * Contains log entry data in Error Log format.
 */
public class ErrorLogTableModel extends LogTableModel {

    public static final int DATE_COL = 0;
    public static final int SEVERITY_COLUMN = 1;
    public static final int CODE_COLUMN = 2;
    public static final int DESCRIPTION_COL = 3;
    /**
     * The superclass keeps its resources private, so this subclass holds its own reference.
     */
    private LocalizedResources messages2;
    private String[] headers = new String[4];

    public ErrorLogTableModel(LocalizedResources messages) {
        super(messages);

        messages2 = messages;

        headers[DATE_COL] = messages2.getString("log.view.table.date");
        headers[SEVERITY_COLUMN] = messages2.getString("log.view.table.severity");
        headers[CODE_COLUMN] = messages2.getString("log.view.table.code");
        headers[DESCRIPTION_COL] = messages2.getString("log.view.table.description");
    }

    public int getColumnCount() {
        return headers.length;
    }

    public String getColumnName(int column) {
        return headers[column];
    }

    /**
     * Same bounds rule as the superclass: a row past the end or an unknown column gives null.
     */
    public Object getValueAt(int row, int column) {
        Object result = null;
        if(entries != null && row < entries.length) {
            switch(column) {
            case DATE_COL:
                result = new ServerDate(entries[row].getDate());
                break;

            case SEVERITY_COLUMN:
                // Boxed so that the cell values match the Integer column class reported in
                // getColumnClass.
                result = new Integer(entries[row].getLogLevel());
                break;

            case CODE_COLUMN:
                // Only error entries carry an error code.
                if(entries[row] instanceof com.nokia.wap.gw.util.log.ErrorLogEntry) {
                    ErrorLogEntry entry = (ErrorLogEntry) entries[row];
                    // The code is given as decimal text, so error code 42 gives "42"; a plain
                    // LogEntry leaves the cell null.
                    result = Integer.toString(entry.getErrorCode());
                } else {
                    result = null;
                }
                break;

            case DESCRIPTION_COL:
                result = normalizeWhitespace(entries[row].getMessageString());
                break;
            }
        }
        return result;
    }

    /**
     * Reporting Integer for severity lets JTable use its number renderer. The code column falls
     * through to the superclass and is reported as String, which matches its text values.
     */
    public Class getColumnClass(int column) {
        if(column == SEVERITY_COLUMN) {
            return (new Integer(0)).getClass();
        } else {
            return super.getColumnClass(column);
        }
    }
}
