/*
 * Adapts a push message's header list to a two-column name/value table, with the column titles
 * read once from resources. With a null message it still reports one row whose first cell holds
 * the empty-headers text, so the table is never empty. Rows past the list's size and columns other
 * than 0 and 1 yield null.
 */
package com.nokia.wtk.diagnostics.gui.push;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.http.Header;
import com.nokia.wtk.http.HeaderList;
import com.nokia.wtk.push.PushMessage;

import javax.swing.table.AbstractTableModel;

class PushHeadersTableModel extends AbstractTableModel implements Resource {

	private static final String[] headers__ = {
		AppEnvironment.getString("push.headersTable.name.label"),
		AppEnvironment.getString("push.headersTable.value.label")};
	private final HeaderList hl_;

	PushHeadersTableModel(PushMessage pm) {
		if (pm != null) {
			hl_ = pm.getHeaders();
		} else {
			hl_ = null;
		}
	}

	public Object getValueAt(int i, int j) {
		if (hl_ == null) {
			if ((i == 0) && (j == 0)) {
				return AppEnvironment.getString("push.headers.empty");
			}
		} else {
			if (i < hl_.size()) {
				Header h = hl_.getHeader(i);
				if (j == 0) return h.getName();
				if (j == 1) return h.getValue();
			}
		}
		return null;
	}

	public int getColumnCount() {
		return 2;
	}

	public int getRowCount() {
		return (hl_ != null) ? hl_.size() : 1;
	}

	public String getColumnName(int i) {
		if (i > 1) return null;
		return headers__[i];
	}
}
