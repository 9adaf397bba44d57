/*
 * Draws attribute table cells with the default renderer and shows a name in bold when the current
 * DTD declares that attribute's default as "#REQUIRED".
 */
package com.nokia.wtk.editor.xhtml;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class AttributeRenderer extends DefaultTableCellRenderer {
	AttributeEditTable m_atable;

	public AttributeRenderer(AttributeEditTable at) {
		m_atable = at;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
		switch (col) {
			case AttributeEditTable.AttributeTableModel.VALUE_COLUMN: {
				return c;
			}
			default:
			// Any column other than the value column falls through to the name handling.
			case AttributeEditTable.AttributeTableModel.NAME_COLUMN: {
				ParseNode pNode = m_atable.getCurrentNode();
				DTD dtd = m_atable.getCurrentDTD();
				if ((pNode == null) || (dtd == null)) {
					return c;
				} else {
					DTD.DTDDecl elem = dtd.getDeclaredElement(pNode.getName());
					if (elem == null) {
						return c;
					} else {
						DTD.DTDDecl attr = elem.getAttribute((String) value);
						if (attr == null) {
							return c;
						} else {
							String def = attr.getDefaultValue();
							// DefaultTableCellRenderer resets the font to the table's font on
							// every call, so the bold font applies only to this cell.
							if ((def != null) && (def.equals("#REQUIRED"))) {
								JLabel l = (JLabel) c;
								Font f = l.getFont();
								l.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
								return c;
							} else {
								return c;
							}
						}
					}
				}
			}
		} // switch (col)
	}
}
