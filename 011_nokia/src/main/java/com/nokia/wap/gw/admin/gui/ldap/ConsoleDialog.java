/*
 * Shows a caller-supplied text area in a scrolling window with Dismiss and Clear buttons. The
 * constructor builds, localizes and immediately displays the window, so creating an instance is
 * enough to show it. Closing the window or pressing Dismiss disposes it. A resize listener keeps
 * the window from shrinking below minWidth by minHeight.
 */
package com.nokia.wap.gw.admin.gui.ldap;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Like a command line window.
 */
class ConsoleDialog extends JDialog {

	/**
	 * These are read on every resize, so changing them takes effect at the next resize.
	 */
	int minWidth = 365,
	    minHeight = 260;
	
	private LocalizedResources messages;

	private JButton dismissButton;
	private JButton clearButton;

	/**
	 * The border is borrowed from a throwaway text field, so the scroll pane looks like an input
	 * field.
	 */
	Border fieldBorder = new JTextField().getBorder();
	

	/**
	 * Creates a "Console" dialog box.
	 * 
	 * @param logPane			internal log text area display component
	 * @param messages			resource bundle for all localized message items
	 * @param parent			parent of this dialog
	 */
	ConsoleDialog(JTextArea logPane, LocalizedResources messages, Frame parent) {
		super(parent);
		this.messages = messages;
		// Replaced by the localized title when localize runs below.
		setTitle(".LDAP Browser Console");

		JScrollPane msgScroll = new JScrollPane();
		msgScroll.setPreferredSize(new Dimension(400, 400));
		msgScroll.getViewport().add(logPane);
		msgScroll.setBorder(fieldBorder);

		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.add(msgScroll, BorderLayout.CENTER);
		topPanel.add(createButtonPanel(), BorderLayout.SOUTH);

		getContentPane().add(topPanel, BorderLayout.CENTER);
		
		
		this.addWindowListener(new WindowAdapter(){
		    public void windowClosing(WindowEvent we){
		        dispose();
		    }
		});
		
		// Must run after createButtonPanel, since it relabels the buttons created there; called
		// earlier, it would get null buttons.
		localize(messages);
		addResizeGuard();
		// The window is shown before pack sizes it to its preferred sizes, which include the 400
		// by 400 scroll area.
		show();
		pack();
	}


    JPanel createButtonPanel() {
		// Four columns with empty labels at both ends keep the two buttons in the middle two
		// cells, each a quarter of the width.
		GridLayout gl = new GridLayout(1, 4);
		gl.setHgap(5);
		JPanel p = new JPanel(gl);
		
		// Process the dismiss button
		dismissButton = new JButton("Dismiss");
		dismissButton.setToolTipText("dismiss window");
		dismissButton.addActionListener(new DismissAction());

		// Process the clear button
		clearButton = new JButton("Clear");
		clearButton.setToolTipText("Clear console");
		clearButton.addActionListener(new ClearAction());
		
		p.add(new JLabel());
		p.add(dismissButton);
		p.add(clearButton);
		p.add(new JLabel());
		
		return p;
	}


	/**
	 * Localizes all dialog labels.
	 * 
	 * @param messages			resource bundle for all localized message items
	 */
	private void localize(LocalizedResources messages) {
		this.setTitle(messages.getString("ldap.console.title"));

		messages.localize(dismissButton, "ldap.console.button.dismiss");
		messages.localize(clearButton, "ldap.console.button.clear");
	}
	
	
	/**
	 * Prevents the user from resizing the window smaller that the minimum width and height.
	 */
	private void addResizeGuard() {
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				Dimension size = getSize();

				if (size.width < minWidth) {
					// For a drag to 300 by 500, the window is reset to 365 by 500; only the
					// dimension that is too small changes.
					size.width = minWidth;
				}

				if (size.height < minHeight) {
					size.height = minHeight;
				}

				setSize(size);
			}
		});
	}


	class DismissAction implements ActionListener {
	    public void actionPerformed(ActionEvent ae) {
	    	dispose();
	    }
	}


	class ClearAction implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			// Clears through a static method of LdapBrowserPanel, not through the logPane given to
			// the constructor.
			LdapBrowserPanel.clearLog();
		}
	}

}
