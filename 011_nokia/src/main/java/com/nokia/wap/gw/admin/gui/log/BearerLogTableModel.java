/*
 * Table model for bearer log entries with four columns: date, bearer name, error code and
 * description. Headers are localized once in the constructor. Each cell is read from the inherited
 * entries array, whose elements are cast to BearerLogEntry for the name and code columns.
 */
package com.nokia.wap.gw.admin.gui.log;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ServerDate;
import com.nokia.wap.gw.util.log.BearerLogEntry;

import java.text.MessageFormat;

public class BearerLogTableModel extends LogTableModel {

    public static final int COLUMN_DATE = 0;
    public static final int COLUMN_NAME = 1;
    public static final int COLUMN_CODE = 2;
    public static final int COLUMN_DESCRIPTION = 3;

    private LocalizedResources resources;
    private String columnNames3[] = new String[4];

    public BearerLogTableModel(LocalizedResources resources) {
        super(resources);
        this.resources = resources;

        columnNames3[COLUMN_DATE] = resources.getString("log.view.table.date");
        // The name header is a localized pattern filled in with the bearer noun.
        columnNames3[COLUMN_NAME] = MessageFormat.format(
                resources.getString("log.view.table.name"),
                new String[]{
                    resources.getString("common.noun.bearer.uc"),
                });
        columnNames3[COLUMN_CODE] = resources.getString("log.view.table.code");
        columnNames3[COLUMN_DESCRIPTION] = resources.getString("log.view.table.description");

    }

    public int getColumnCount() {
        return columnNames3.length;
    }

    public String getColumnName(int column) {
        return columnNames3[column];
    }

    /**
     * Returns null when no entries are set or the row is past the end. The date column returns a
     * ServerDate object rather than text, and a column outside 0 to 3 returns an empty string.
     */
    public Object getValueAt(int row, int column) {
        String stringValue = "";

        if (entries != null && row < entries.length) {
            switch (column) {

                case COLUMN_DATE:
                    return new ServerDate(entries[row].getDate());
                case COLUMN_NAME:
                    stringValue = ((BearerLogEntry) entries[row]).getBearerName();
                    break;
                case COLUMN_CODE:
                    // The numeric error code becomes text by concatenation, so 42 gives "42".
                    stringValue = ((BearerLogEntry) entries[row]).getErrorCode() + "";
                    break;
                case COLUMN_DESCRIPTION:
                    stringValue = entries[row].getMessageString();
                    stringValue = normalizeWhitespace(stringValue);
                    break;
            }
        } else {
            return null;
        }

        return stringValue;
    }
}
