/*
 * Shows one push message as a vertical panel: a table of its headers above a read-only, unwrapped
 * text area holding its content text. setMessage refills both parts, sizes the header pane to its
 * rows and retitles the nearest enclosing dialog. getMessage returns whatever was last passed in,
 * including null.
 */
package com.nokia.wtk.diagnostics.gui.push;

import com.nokia.wtk.app.ActionsUtilities;
import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.FindDialog;
import com.nokia.wtk.app.HelpSystem;
import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.app.RCEMSTextArea;
import com.nokia.wtk.push.PushMessage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.text.DefaultEditorKit;

class MessagePanel extends JPanel implements Resource {

	private static final String table_name__ = "message headers";

	/**
	 * The right-click menu offers only a copy action; the array is built on the first request and
	 * the same array is returned on every later one.
	 */
	private final RCEMSTextArea m_text = new RCEMSTextArea() {
		private Action[] actions = null;
		public Object[] getRightClickActions(MouseEvent e) {
			if (actions == null) {
				Action copyA = new DefaultEditorKit.CopyAction();
				ActionsUtilities.copyActionStyler(copyA);
				actions = new Action[] {copyA};
			}
			return actions;
		}
	};

	private final JTable m_headers;
	private final JScrollPane headers_;
	private final JScrollPane text_;
	private final JLabel headerLabel_;

	private PushMessage pm_;

	/**
	 * Starts in the empty state, showing the same text that setMessage(null) restores later; help
	 * is attached only when PushInboxView.getHelp returns non-null.
	 */
	MessagePanel() {
		m_text.setText(AppEnvironment.getString("push.message.empty"));
		m_text.setFont(LookFactory.getStandardCodeFont());
		m_text.setEditable(false);
		m_text.setLineWrap(false);
		m_text.setToolTipText(AppEnvironment.getString("push.message.tooltip"));

		m_headers = new JTable();
		m_headers.setCellSelectionEnabled(true);
		m_headers.setRowSelectionAllowed(false);
		m_headers.setColumnSelectionAllowed(false);
		m_headers.setName(table_name__);
		m_headers.setToolTipText(AppEnvironment.getString("push.headers.tooltip"));

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		headers_ = new JScrollPane(m_headers);
		JPanel p = new JPanel(new BorderLayout());
		headerLabel_ = new JLabel(AppEnvironment.getString("push.headers.label"));
		p.add(headerLabel_, BorderLayout.NORTH);
		p.add(headers_, BorderLayout.CENTER);
		add(p);

		p = new JPanel(new BorderLayout());
		p.add(new JLabel(AppEnvironment.getString("push.message.label")), BorderLayout.NORTH);
		p.add(text_ = new JScrollPane(m_text), BorderLayout.CENTER);
		add(p);

		HelpSystem help = PushInboxView.getHelp();
		if (help != null) {
			help.setHelpIDResource(this, "push.message.helpid");
		}
	}

	public void setMessage(PushMessage pm) {
		pm_ = pm;
		// A fresh model is built for each message; with a null message it reports one row carrying
		// the empty-headers text.
		PushHeadersTableModel pmodel= new PushHeadersTableModel(pm_);
		m_headers.setModel(pmodel);
		pmodel.fireTableDataChanged();
		if (pm == null) {
			m_text.setText(AppEnvironment.getString("push.message.empty"));
		} else {
			m_text.setText(pm.getContentText());
			// Moves the caret to the start so the scroll pane shows the top of the content.
			m_text.setCaretPosition(0);
		}

		// compute preferred size for the headers scrollpane.
		int width = m_text.getPreferredSize().width;
		// The header pane takes the text's preferred width capped at 400: text 650 pixels wide
		// gives 400, text 300 wide gives 300.
		if (width > 400) width = 400;

		// One extra row is allowed for the column header plus 10 pixels, so 3 headers at row
		// height 16 give (3+1)*16+10 = 74.
		headers_.setPreferredSize(new Dimension(width, (m_headers.getRowCount() + 1) * m_headers.getRowHeight() + 10));

		// locate closest dialog, set the title there.
		Component c = this;
		// Climbs the parent chain and stops at the first JDialog; outside a dialog the loop
		// reaches the root and changes nothing, and a null message leaves the title as it was.
		while (c != null) {
			if (c instanceof JDialog) {
				if (pm != null) {
					((JDialog)c).setTitle(pm.getDate() + " " + pm.getContentType());
				}
				break;
			}
			c = c.getParent();
		}
	}

	public PushMessage getMessage() {
		return pm_;
	}

	private FindDialog getFindDialog() {
		FindDialog fd = null;
		if (m_text != null) {
			fd = new FindDialog(m_text);
			final FindDialog fd1 = fd;
			m_text.addHierarchyListener(new HierarchyListener() {
				public void hierarchyChanged(HierarchyEvent e) {
					if (fd1.isVisible()) {
						if (!isShowing()) fd1.setVisible(false);
					}
				}
			});
		}
		return fd;
	}
}
