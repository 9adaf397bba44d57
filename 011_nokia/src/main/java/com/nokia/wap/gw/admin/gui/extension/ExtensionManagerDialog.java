/*
 * Shows the extensions in an ExtensionMappingTable inside the inherited servlet-management layout
 * and turns each button press into a call on an ExtensionManagerListener, which does the actual
 * work. The base class routes clicks to the on* hooks overridden here, and routes table selection
 * changes to onSelectionChanged, which reruns updateButtons. New data arrives through
 * setExtensions, which refills the table and then refreshes the button states. Every handler shows
 * a wait cursor while the listener call runs and restores the default cursor in a finally block,
 * even if the call throws.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

public class ExtensionManagerDialog extends ServletManagementDialog
	implements Lifecycle
{
	/**
	 * Kept after construction so that updateButtons can relabel the load button whenever the
	 * selection changes.
	 */
	private LocalizedResources resources;
	private ExtensionManagerListener listener = null;
	private ExtensionMappingTable table;

	public ExtensionManagerDialog(
		ExtensionManagerListener	listener, 
		LocalizedResources		resources,
		Frame					owner 
	)
	{
		super(owner);
		this.listener = listener;
		// Must run before the table is built, because the table is created from this.resources,
		// which applyResources assigns.
		applyResources(resources);
		
		table = ExtensionMappingTable.create(null, this.resources, this);
		JScrollPane pane = new JScrollPane(table);
		listPanel.add(pane, "Center");

		// Enter on the table opens the configuration for the selected row instead of doing the
		// table's usual Enter handling.
		table.addKeyListener(new EnterKeyListener(this));
		
		WindowUtils.addEscapeKey(this);
		WindowUtils.positionWindow(this, owner, 6);
		// Selection changes in the table now reach onSelectionChanged through the base class's
		// SelectionListener.
		this.addSelectionListener(table);
		// Enter pressed elsewhere in the dialog activates Close.
		this.getRootPane().setDefaultButton(closeButton);
	}
	
	private void applyResources(LocalizedResources resources)
	{
		this.resources = resources;
				
		setTitle(resources.getString("extension.mgmt.title"));
		
		resources.localize(reloadButton,	"extension.mgmt.button.load");
		resources.localize(configureButton,	"extension.mgmt.button.configure");
		resources.localize(createButton,	"extension.mgmt.button.create");
		resources.localize(removeButton,	"extension.mgmt.button.remove");
		resources.localize(mappingsButton,	"extension.mgmt.button.mappings");
		resources.localize(closeButton,		"common.button.close");
		resources.localize(helpButton, 		"common.button.help");
	}

	public void open()
	{
		this.setVisible(true);
		// The focus request is queued on the event thread so it runs after the window has been
		// shown and can accept focus.
		SwingUtilities.invokeLater(
			new Runnable() 
			{
				public void run()
				{
					closeButton.requestFocus();
				}
			}
		);
	}

	public void close()
	{
		this.setVisible(false);
	}

	public void updateButtons()
	{
		// Without a selected row, only the three actions that need a selection are disabled;
		// Create, Mappings, Help and Close stay enabled.
		if ( table.getSelectedRowCount() == 0 || table.getRowCount() == 0 )
		{
			reloadButton.setEnabled( false );
			configureButton.setEnabled( false );
			removeButton.setEnabled( false );
		}
		else
		{
			reloadButton.setEnabled( true );
			configureButton.setEnabled( true );
			removeButton.setEnabled( true );
			
			if (table.getSelectedRowCount() > 0)
			{
				// Load state 0 gives the toggle button the unload text and any other value gives
				// the load text, so the label follows the row that is currently selected.
				if ( table.getSelectedExtension().getLoadState() == 0 )
				{
					resources.localize(reloadButton,"extension.mgmt.button.unload");
				}
				else
				{
					resources.localize(reloadButton,"extension.mgmt.button.load");
				}
			}
		}
	}
	
	void setExtensions(ExtensionInfo[] ext)
	{
		table.setExtensions(ext);
		updateButtons();		
	}
	
	void onConfigure(ActionEvent e)
	{
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try
		{
			ExtensionInfo selected =  table.getSelectedExtension();
			if (selected != null)
			{
				listener.configure(selected);
			}
			else
			{
				MessageDialogs.showNothingSelected(this, "");
			}
		}
		finally
		{
			this.setCursor(Cursor.getDefaultCursor()); 
		}
	}

	void onCreate(ActionEvent e)
	{
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try 
		{
			listener.create();
		}
		finally
		{
			this.setCursor(Cursor.getDefaultCursor()); 
		}
	}

	void onRemove(ActionEvent e)
	{
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try
		{
			ExtensionInfo selected = table.getSelectedExtension();
			// The selection is cleared before the listener removes the extension, so the selection
			// listener disables the selection-dependent buttons and no selection is left on the
			// removed row.
			table.getSelectionModel().clearSelection();
			if (selected != null)
			{
				listener.remove(selected);
			}
			else
			{
				MessageDialogs.showNothingSelected(this, "");
			}
		}
		finally
		{
			this.setCursor(Cursor.getDefaultCursor()); 
		}
	}

	void onHelp(ActionEvent e)
	{
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try
		{
			listener.showServletHelp();
		}
		finally
		{
			this.setCursor(Cursor.getDefaultCursor()); 
		}
	}

	void onClose(ActionEvent e)
	{
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try
		{
			listener.closeDialog();
		}
		finally
		{
			this.setCursor(Cursor.getDefaultCursor()); 
		}
	}

	void onMappings(ActionEvent e)
	{
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try 
		{
			listener.showMappings();
		}
		finally
		{
			this.setCursor(Cursor.getDefaultCursor()); 
		}
	}

	void onLoadToggle(ActionEvent e)
	{
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try
		{
			ExtensionInfo selected = table.getSelectedExtension();
			if (selected != null)
			{
				listener.toggleLoad(selected);
			}
			else
			{
				MessageDialogs.showNothingSelected(this, "");	
			}
		}
		finally
		{
			this.setCursor(Cursor.getDefaultCursor()); 
		}
	}
	
	public void onSelectionChanged(ListSelectionEvent e)
	{
		updateButtons();
	}

	/**
	 * Handles Enter on the table: the key press is swallowed and the key release triggers
	 * Configure.
	 */
	private static class EnterKeyListener extends KeyAdapter
	{
		private final ExtensionManagerDialog dialog;
	
		private EnterKeyListener(ExtensionManagerDialog dialog)
		{
			this.dialog = dialog;
		}
		
		public void keyReleased(KeyEvent e)
		{
			if (e.getKeyCode() == KeyEvent.VK_ENTER)
			{
				// The synthetic event carries configureButton as its source, so onConfigure sees
				// the same input as a real Configure click.
				ActionEvent action = new ActionEvent(
					dialog.configureButton, 
					ActionEvent.ACTION_PERFORMED, 
					"ActionCommand"
				);
				dialog.onConfigure(action);
				e.consume();
			}
		}
		
		/**
		 * Consuming the press stops Swing from running the table's own Enter binding and the
		 * dialog's default Close button, because key bindings are skipped for consumed events.
		 */
		public void keyPressed(KeyEvent e)
		{
			if (e.getKeyCode() == KeyEvent.VK_ENTER)
			{
				e.consume();
			}
		}
	}

	/**
	 * Callbacks that the dialog's buttons delegate to; the ExtensionInfo arguments are always the
	 * non-null selected row.
	 */
	interface ExtensionManagerListener extends DialogListener
	{
		void closeDialog();
		void showServletHelp();
		void configure(ExtensionInfo ex);
		void create();
		void remove(ExtensionInfo ex);
		void showMappings();
		void toggleLoad(ExtensionInfo ex);
	}
}
