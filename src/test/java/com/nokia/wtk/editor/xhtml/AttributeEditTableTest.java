/*
 * Checks the XML attribute table against a hand-built parse map and a small DTD. The first test
 * builds the node tree for one card element with an id attribute and checks that the table lists
 * every attribute the DTD declares. It also checks how the map finds nodes at a caret offset. The
 * second test edits cells through the JTable API and counts the property-change events the table
 * fires.
 */
package com.nokia.wtk.editor.xhtml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import org.junit.Test;

public class AttributeEditTableTest {

    @Test
    public void tableShowsTheAttributesParsedInsideTheElement() {
        DTD dtd = new DTD();
        // The DTD declares two optional CDATA attributes on card, so the table should show two
        // rows even though only id is set.
        dtd.addElement("card", "(p)*");
        dtd.addAttribute("card", "id", "CDATA", null, "#IMPLIED");
        dtd.addAttribute("card", "title", "CDATA", null, "#IMPLIED");

        // <card id="main"><p/></card>, recorded as the XML editor's parser records it
        ParseNode.Map map = new ParseNode.Map();
        // Offsets follow the text in the comment above: card spans 0 to 16, the id name 6 to 10,
        // its quoted value 10 to 14, and the empty p 16 to 20.
        ParseNode card = new ParseNode("card", null, 4, 0, 16);
        map.add(card);
        // Nodes added while card is pushed become its children; popCurrentNode closes card again.
        map.pushCurrentNode(card);
        ParseNode id = new ParseNode("id", null, 2, 6, 10);
        map.add(id);
        ParseNode value = new ParseNode("main", null, 6, 10, 14);
        map.add(value);
        // The value node hangs on the attribute node, and that is where the table reads "main"
        // from.
        id.setValueNode(value);
        ParseNode p = new ParseNode("p", null, 4, 16, 20);
        map.add(p);
        map.popCurrentNode();

        AttributeEditTable table = new AttributeEditTable();
        table.setCurrentNode(dtd, card);
        TableModel model = ((JTable) table.getComponent()).getModel();
        // Row order is not fixed, so each row is checked by its name: id must show "main" and any
        // other attribute an empty string.
        for (int row = 0; row < model.getRowCount(); row++) {
            String name = String.valueOf(model.getValueAt(row, 0));
            String expected = name.equals("id") ? "main" : "";
            assertEquals(name, expected, model.getValueAt(row, 1));
        }
        assertEquals(2, model.getRowCount());
        // the caret inside the attribute finds the element first and the attribute last
        assertSame(card, map.getFirstContainedNode(8));
        assertSame(id, map.getLastFullyContainedNode(8));
    }

    @Test
    public void committedValueIsReportedOnceAndTheEditorLeavesTheTable() {
        DTD dtd = new DTD();
        dtd.addElement("p", "(#PCDATA)");
        dtd.addAttribute("p", "id", "CDATA", null, "#IMPLIED");
        dtd.addAttribute("p", "class", "CDATA", null, "#IMPLIED");
        AttributeEditTable table = new AttributeEditTable();
        // A bare <p> with offsets 0 to 3 stands in for the caret element; it has no attribute
        // nodes, so every value cell starts empty.
        table.setCurrentNode(dtd, new ParseNode("p", null, 4, 0, 3));   // <p>
        List<String> changes = new ArrayList<String>();
        // Each event is recorded as "name=value" so the list can be compared in order.
        table.addPropertyChangeListener(e -> changes.add(e.getPropertyName() + "=" + e.getNewValue()));
        JTable tbl = (JTable) table.getComponent();
        // The id row is looked up by name, since the table's order is not fixed.
        int idRow = "id".equals(tbl.getValueAt(0, 0)) ? 0 : 1;

        // the user types a new id and presses Enter
        assertTrue(tbl.editCellAt(idRow, 1));
        ((JTextField) tbl.getEditorComponent()).setText("home");
        assertTrue(tbl.getCellEditor().stopCellEditing());
        assertFalse("the editor is gone", tbl.isEditing());
        // Exactly one event: committing a cell reports it once.
        assertEquals(Arrays.asList("id=home"), changes);

        // an empty cell entered and left unchanged writes nothing
        assertTrue(tbl.editCellAt(1 - idRow, 1));
        assertTrue(tbl.getCellEditor().stopCellEditing());
        assertFalse(tbl.isEditing());
        // Stopping an edit with the value unchanged adds nothing to the list.
        assertEquals(Arrays.asList("id=home"), changes);
    }
}
