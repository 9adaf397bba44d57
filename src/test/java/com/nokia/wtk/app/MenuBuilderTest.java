/*
 * Loads the editor's menu resource into a MenuBuilder with an action map that holds only an Open
 * action. It then adds and removes items under the File menu by the keys the builder returns.
 */
package com.nokia.wtk.app;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.Test;

public class MenuBuilderTest {

    @Test
    public void menusAreBuiltFromTheEditorsMenuAndTakeRecentFiles() throws Exception {
        ActionMap actions = new ActionMap();
        actions.put("Open...", new AbstractAction("Open...") {
            public void actionPerformed(ActionEvent e) {
            }
        });
        MenuBuilder b = new MenuBuilder(new JMenuBar());
        b.load(com.nokia.wtk.editor.EditorView.class.getResourceAsStream("resources/Editors.menu"), actions, null);
        JMenu file = (JMenu) b.getMenuComponent("file");
        assertNotNull(b.getMenuComponent("edit"));
        // Items are enabled only when the map has their action, which is why open is enabled and
        // save is not.
        assertTrue(((JMenuItem) b.getMenuComponent("file.open")).isEnabled());
        assertFalse("no action behind it", ((JMenuItem) b.getMenuComponent("file.save")).isEnabled());

        int before = file.getMenuComponentCount();
        String a = b.addMenuItem("file.recent", "a.wml", null, null, "openFileDirect");
        // Each add inserts after the key passed and returns the new item's key, so a, c and the
        // separator follow one another in that order.
        String c = b.addMenuItem(a, "b.wml", null, null, "openFileDirect");
        String sep = b.addSeparator(c);
        assertEquals(before + 3, file.getMenuComponentCount());
        assertEquals("a.wml", ((JMenuItem) b.getMenuComponent(a)).getText());
        // Removing from a through sep takes all three items, and c's key then resolves to null.
        b.removeItems(a, sep);
        assertEquals(before, file.getMenuComponentCount());
        assertNull(b.getMenuComponent(c));
    }
}
