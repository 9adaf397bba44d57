/*
 * A read-only Swing table model over the module manager's definitions, copied once when the model
 * is built. The TreeSet puts them in its ordering and drops entries that compare equal. The
 * ArrayList then gives index access by row. Definitions added to the manager later do not appear
 * here.
 */
package com.nokia.phone.tools.midp.ui;

import com.nokia.phone.tools.midp.mm.ModuleDefinition;
import com.nokia.phone.tools.midp.mm.ModuleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.table.AbstractTableModel;

/** The installed modules, by name: status, name, package and version. */
class ModuleTableModel extends AbstractTableModel {
    private static final String[] COLUMNS = { "Status", "Name", "Package", "Version" };
    /**
     * The snapshot is taken at construction; rows never change after that.
     */
    private final List modules = new ArrayList(new TreeSet(ModuleManager.getModuleManager().getDefinitions()));

    public int getRowCount() {
        return modules.size();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    public Object getValueAt(int row, int column) {
        ModuleDefinition module = getDefinition(row);
        // Column 3, and any index past it, falls to the default branch and shows the package
        // version as a string.
        switch (column) {
        case 0:
            return ModuleMonitor.getStatusText(module, false);
        case 1:
            return module.getName();
        case 2:
            return module.getPackage().getName();
        default:
            return String.valueOf(module.getPackage().getVersion());
        }
    }

    /**
     * The row is the position in the sorted snapshot; a row out of range throws
     * IndexOutOfBoundsException.
     */
    ModuleDefinition getDefinition(int row) {
        return (ModuleDefinition) modules.get(row);
    }
}
