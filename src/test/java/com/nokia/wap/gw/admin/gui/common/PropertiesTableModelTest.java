/*
 * Checks that renaming a row to a name another property already holds leaves both entries of the
 * backing Properties unchanged.
 */
package com.nokia.wap.gw.admin.gui.common;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.Test;

/**
 * The name/value table of the servlet and bearer settings.
 */
public class PropertiesTableModelTest {

    @Test
    public void renamingOntoAnotherNameKeepsBothProperties() {
        Properties properties = new Properties();
        properties.setProperty("a", "1");
        properties.setProperty("b", "2");
        PropertiesTableModel model = new PropertiesTableModel();
        model.setProperties(properties);
        // Properties has no fixed order, so the row that holds "a" is looked up rather than
        // assumed.
        int row = "a".equals(model.getValueAt(0, PropertiesTableModel.COLUMN_NAME)) ? 0 : 1;
        model.setValueAt("b", row, PropertiesTableModel.COLUMN_NAME);
        assertEquals("1", properties.getProperty("a"));
        assertEquals("2", properties.getProperty("b"));
    }
}
