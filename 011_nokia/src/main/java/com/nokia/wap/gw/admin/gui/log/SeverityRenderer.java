/*
 * Renders severity values in lists, combo boxes and tables. An Integer from 1 to 7 becomes an icon
 * plus text built from a localized format, and a String is shown as plain text with its icon
 * cleared. Each call first asks a default list or table renderer for its label with empty text, so
 * selection colors come from that renderer, then fills in icon and text. The format and seven
 * icons are static and loaded by the first instance constructed; later instances reuse them
 * whatever LocalizedResources they are given.
 */
package com.nokia.wap.gw.admin.gui.log;

import com.nokia.wap.gw.admin.gui.common.CellRenderer;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * The severity renderer class built of default cell or list renderer and used
 * to support the severity icon display.
 */
public class SeverityRenderer
	implements ListCellRenderer, TableCellRenderer {

	/**
	 * Construct the renderer, loading the shared severity format and icons
	 * on first use.
	 */
	public SeverityRenderer(LocalizedResources messages) {
		// lazy instantiate severity format
		if(severityFormat == null) {
			// The null checks run in every constructor, but the values are loaded only once for
			// the whole class.
			severityFormat = messages.getString("log.text.format.severity");
		}
		// lazy instantiate severity icons.
		if(severityIcons == null) {
			// The index is severity minus one, so slot 0 serves severity 1 and slot 6 serves
			// severity 7.
			severityIcons = new Icon[7];
			severityIcons[0] = messages.getIcon("nk2123.gif");
			severityIcons[1] = messages.getIcon("nk2124.gif");
			severityIcons[2] = messages.getIcon("nk2125.gif");
			severityIcons[3] = messages.getIcon("nk2126.gif");
			severityIcons[4] = messages.getIcon("nk2127.gif");
			severityIcons[5] = messages.getIcon("nk2128.gif");
			severityIcons[6] = messages.getIcon("nk2129.gif");
		}
	}

    /** Returns renderer component for the table cell. This is a Swing API.
	 * @return The component used as a renderer
     */
    public Component getTableCellRendererComponent(
		JTable table, Object value, boolean isSelected, boolean hasFocus,
		int row, int col) {

		// Passes an empty string so that the default renderer sets no text. Any value that is
		// neither Integer nor String, null included, keeps that empty text.
		JLabel label = (JLabel) tableRenderer.getTableCellRendererComponent
			(table, "", isSelected, hasFocus, row, col);
		if(value instanceof Integer) {
			label = applySeverity(label, ((Integer) value).intValue());
		} else if(value instanceof String) {
			label.setText((String) value);
			label.setIcon(null);
		}
		return label;
	}

	/** Returns renderer component for the combo box. This is a Swing API.
	 * @return The component used as a renderer
     */
	public Component getListCellRendererComponent(
		JList list, Object value, int index,
		boolean isSelected, boolean cellHasFocus) {
		JLabel label =  (JLabel) listRenderer.getListCellRendererComponent
			(list, "", index, isSelected, cellHasFocus);

		if(value instanceof Integer) {
			label = applySeverity(label, ((Integer) value).intValue());
		} else if(value instanceof String) {
			label.setText((String) value);
			label.setIcon(null);
		}
		return label;
	}

	// ---- private, implementation specific  methods ----
	private JLabel applySeverity(JLabel label, int severity) {
		// Severity must be 1 to 7. Example: 3 selects severityIcons[2] and formats the text with
		// getSeverityName(3) and "3" as format arguments 0 and 1.
		label.setIcon(severityIcons[severity - 1]);
		label.setText(MessageFormat.format(severityFormat,
			new String[] {LogStrings.getSeverityName(severity), "" + severity}));
		return label;
	}


	// ---- members for implementation specific control ----
	/** Default cell renderer. */
	DefaultListCellRenderer listRenderer = new DefaultListCellRenderer();

	/** Default table cell renderer. */
	DefaultTableCellRenderer tableRenderer = new CellRenderer();

	/** Static severity icon  array used to visualize log severity levels. */
	private static Icon[]   severityIcons = null;

	/** Static severity format used to visualize log severity levels. */
	private static String   severityFormat = null;
}
