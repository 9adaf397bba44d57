/*
 * Shows Game of Life statistics in a two-column table placed on a ComponentScreen. Each setInfo
 * call rebuilds the rows from scratch and then resets the view. Age and population are always
 * listed. Area and corner coordinates are added only when the bounds rectangle is non-empty. The
 * OK action hides the screen and is bound to select, the left softkey and escape, so the screen
 * can be shown again with new data.
 */
package com.nokia.wtk.device.games.life;

import com.nokia.wtk.device.runtime.PhoneAppService;
import com.nokia.wtk.device.runtime.PhoneConstants;
import com.nokia.wtk.device.runtime.util.BasicAction;
import com.nokia.wtk.device.runtime.util.ComponentScreen;
import com.nokia.wtk.device.runtime.util.EventMap;
import com.nokia.wtk.util.gui.GUI;
import com.nokia.wtk.util.gui.LinesBorder;

import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

/** A screen to display statistics about the Game Of Life.
 * <p>
 * Uses a <code>ComponentScreen</code> to display a <code>JTable</code>.
 */
class LifeInfoScreen
extends ComponentScreen {
    LifeInfoScreen(PhoneAppService service) {
        super(service, "Life Statistics");
        // Field initializers have run by this point, so tableModel is already set and this table
        // replaces the default one made at the field.
        table = new JTable(tableModel);
        table.setOpaque(false);
        table.setBorder(
            new LinesBorder(
                UIManager.getColor("Table.gridColor"),
                0,
                1,
                0,
                0
            )
        );
        setComponent(table);
    }
    
    void setInfo(int count, Rectangle bounds, int age) {
        // Dropping all rows first keeps repeated calls from piling up stale statistics.
        tableModel.setRowCount(0);
        addRow(AGE_TITLE, age);
        addRow(COUNT_TITLE, count);
        // Rectangle.isEmpty is true when width or height is zero or less, and the position rows
        // are skipped in that case.
        if (!bounds.isEmpty()) {
            int maxX, maxY,
            minX = bounds.x,
            minY = bounds.y;
            // Bounds are inclusive: x=2, y=-1, width=4, height=3 gives area "4 x 3" and lower
            // right corner "5, 1".
            maxX = minX + bounds.width - 1;
            maxY = minY + bounds.height - 1;
            addRow(AREA_TITLE,Integer.toString(bounds.width)+" x "+bounds.height);
            addRow(MIN_POS_TITLE,Integer.toString(minX)+", "+Integer.toString(minY));
            addRow(MAX_POS_TITLE,Integer.toString(maxX)+", "+Integer.toString(maxY));
        }
        GUI.fixAllColumns(table);
        scrollUpdate();
        setLocation(0,0);
    }
    
    private void addRow(String title, int value) {
        addRow(title,Integer.toString(value));
    }
    
    private void addRow(String title, String value) {
        tableModel.addRow(new String[] {title,value});
    }
    
    protected EventMap createDefaultEventMap() {
        OK ok = new OK(this);
        // The OK bindings are added on top of the superclass's default map.
        EventMap map = super.createDefaultEventMap();
        map.registerClick(PhoneConstants.NAV_SELECT,ok);
        map.registerClick(PhoneConstants.LEFT_SOFTKEY, ok);
        map.registerKeyStroke(PhoneConstants.KEY_ESCAPE, ok);
        return map;
    }
    
    /**
     * Replaced in the constructor by a table bound to tableModel.
     */
    private JTable table = new JTable();
    
    /** Table model for the table. */
    private DefaultTableModel tableModel = new DefaultTableModel(0,2);
    
    /** The Title for the Population count. */
    private static final String COUNT_TITLE = "Population";
    
    /** The Title for the Min coordinate. */
    private static final String MIN_POS_TITLE = "Upper left corner";
    
    /** The Title for the Max coordinate. */
    private static final String MAX_POS_TITLE = "Lower right corner";
    
    /** The Title for the Area. */
    private static final String AREA_TITLE = "Area";
    
    /** The Title for the Age. */
    private static final String AGE_TITLE = "Age";
    
    /** Exit the screen. */
    private static
    class OK
    extends BasicAction {
        OK(LifeInfoScreen owner) {
            super("Ok");
            screen=owner;
        }
        
        public void perform() {
            // Only hides the screen, so the same instance can be refilled by setInfo and shown
            // again.
            screen.setVisible(false);
        }
        
        private final LifeInfoScreen screen;
    }
    
}
