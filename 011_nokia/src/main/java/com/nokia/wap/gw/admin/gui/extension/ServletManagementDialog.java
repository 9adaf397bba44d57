/*
 * Builds the Swing layout shared by the servlet-management dialogs: a list area in the centre with
 * action buttons below it, and a footer holding Close and Help under a separator. Clicks on all
 * seven buttons go through one ButtonListener, which picks the on* hook by event source; the
 * window close box and table selection changes are routed to hooks as well. The hooks are empty
 * here so that subclasses can override only the ones they need. The dialog also grows once by its
 * frame insets when first displayed and never lets a resize go below its minimum size.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A dialog for allowing the user to manage their servlets.
 */
public class ServletManagementDialog extends JDialog {
	/**
	 * Lower bounds that enforceMinimumSize applies after every resize of the dialog.
	 */
	private int	minWidth	= 525;
	private int	minHeight	= 235;
	/**
	 * Set by the first addNotify so the inset growth is applied only once, even if the native peer
	 * is created again.
	 */
	boolean sizeAdjusted = false;
	JPanel	listPanel		= new JPanel();
	JPanel	buttonPanel	= new JPanel();
	MinWidthButton configureButton	= new MinWidthButton();
	MinWidthButton createButton	= new MinWidthButton();
	MinWidthButton removeButton	= new MinWidthButton();
	MinWidthButton mappingsButton	= new MinWidthButton();
	JPanel	southPanel		= new JPanel();
	JPanel	footerPanel	= new JPanel();
	MinWidthButton	helpButton		= new MinWidthButton();
	MinWidthButton	closeButton	= new MinWidthButton();
	MinWidthButton	reloadButton	= new MinWidthButton();

	public ServletManagementDialog(Frame parent) {
		super(parent);
		// ExtensionManagerDialog relabels the title and all seven buttons, so these texts appear
		// only when the class is used directly.
		setTitle(".Servlet Management");
		getContentPane().setLayout(new BorderLayout(0,0));
		// Treated as the content size; addNotify later adds the frame insets and any menu bar
		// height.
		setSize(615,400);
		setVisible(false);
		listPanel.setBorder(new EmptyBorder(15,10,5,15));
		listPanel.setLayout(new BorderLayout(0,0));
		getContentPane().add("Center", listPanel);
		listPanel.setBounds(0,0,660,270);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		listPanel.add("South", buttonPanel);
		buttonPanel.setBounds(0,235,506,35);
		reloadButton.setText(".Reload");
		reloadButton.setActionCommand("Reload");
		reloadButton.setMnemonic('r');
		buttonPanel.add(reloadButton);
		configureButton.setText(".Configure...");
		configureButton.setActionCommand("Configure...");
		configureButton.setMnemonic('c');
		buttonPanel.add(configureButton);
		configureButton.setBounds(51,5,99,25);
		createButton.setText(".Create new...");
		createButton.setMnemonic('n');
		createButton.setActionCommand("Create new...");
		buttonPanel.add(createButton);
		createButton.setBounds(155,5,109,25);
		removeButton.setText(".Remove");
		removeButton.setActionCommand("Remove");
		removeButton.setMnemonic('e');
		buttonPanel.add(removeButton);
		removeButton.setBounds(269,5,81,25);
		mappingsButton.setText(".Mappings...");
		mappingsButton.setActionCommand("Mappings...");
		mappingsButton.setMnemonic('m');
		buttonPanel.add(mappingsButton);
		mappingsButton.setBounds(355,5,99,25);
		footerPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
		southPanel.setLayout(new BorderLayout(0,0));
		southPanel.add("South", footerPanel);
		southPanel.add("Center", new JSeparator());
		getContentPane().add("South", southPanel);
		footerPanel.setBounds(0,270,506,35);
		closeButton.setText(".Close");
		closeButton.setActionCommand("Close");
		// Added before Help, so in the right-aligned footer Close sits to the left of Help.
		footerPanel.add(closeButton);
		closeButton.setBounds(434,5,67,25);
		helpButton.setText(".Help");
		helpButton.setActionCommand("Help");
		helpButton.setMnemonic('h');
		footerPanel.add(helpButton);
		helpButton.setBounds(370,5,59,25);
		
		// The window close box is routed through onWindowClosing to a programmatic Close click.
		addWindowListener(new WindowCloseListener(this));
		ButtonListener buttonListener = new ButtonListener();
		configureButton.addActionListener(buttonListener);
		createButton.addActionListener(buttonListener);
		removeButton.addActionListener(buttonListener);
		helpButton.addActionListener(buttonListener);
		closeButton.addActionListener(buttonListener);
		mappingsButton.addActionListener(buttonListener);
		reloadButton.addActionListener(buttonListener);
		addComponentListener(new ResizeListener(this));		
	}
	
	public static void main(String[] args) 
	{ (new ServletManagementDialog((java.awt.Frame)null)).setVisible(true); }
	public ServletManagementDialog(String title)
	{ this((Frame)null); this.setTitle(title); }
	/**
	 * Subclasses call this with their table so that selection changes reach onSelectionChanged.
	 */
	protected void addSelectionListener(ExtensionMappingTable table) 
	{ table.getSelectionModel().addListSelectionListener(new SelectionListener()); }

	public void addNotify() {
		// Read before the peer exists, so it is still the content size from the constructor; after
		// super.addNotify the insets are known, for example 4, 4, 23 and 4 with no menu bar turn
		// 615x400 into 623x427.
		Dimension size = getSize();
		super.addNotify();
		
		if (sizeAdjusted) return;
		sizeAdjusted = true;
		
		Insets insets = getInsets();
		JMenuBar menuBar = getRootPane().getJMenuBar();
		int menuHeight = 0;
		
		if(menuBar != null)
		{
			menuHeight = menuBar.getPreferredSize().height;
		}
		setSize(
			insets.left + insets.right + size.width, 
			insets.top + insets.bottom + size.height + menuHeight
		);
	}
	void onWindowClosing(WindowEvent e) {clickClose(e);}
	/**
	 * Closing the window behaves exactly like pressing Close, so onClose runs in both cases; any
	 * exception thrown by the click is swallowed here.
	 */
	void clickClose(WindowEvent e)
	{
		try
		{
			closeButton.requestFocus();
			closeButton.doClick();
		}
		catch(Exception ex)
		{}
	}

	
	void onConfigure(ActionEvent e) {}
	void onCreate(ActionEvent e) {}
	void onRemove(ActionEvent e) {}
	void onHelp(ActionEvent e) {}
	void onClose(ActionEvent e) {}
	void onMappings(ActionEvent e) {}
	void onLoadToggle(ActionEvent e) {}
	public void onSelectionChanged(ListSelectionEvent e) {}

	static class WindowCloseListener extends WindowAdapter
	{
		private final ServletManagementDialog dialog;
	
		WindowCloseListener(ServletManagementDialog dialog)
		{
			this.dialog = dialog;
		}
		
		public void windowClosing(WindowEvent e)
		{
			// Reacts only to events from this dialog, not from other windows the listener might be
			// attached to.
			if(e.getSource() == dialog)
			{
				dialog.onWindowClosing(e);
			}
		}
	}
	
	/**
	 * One shared listener for all buttons; a source that matches none of them is ignored.
	 */
	class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			
			if(source == configureButton)
			{
				onConfigure(e);
			}
			
			else if(source == createButton)
			{
				onCreate(e);
			}
			
			else if(source == removeButton)
			{
				onRemove(e);
			}
			
			else if(source == helpButton)
			{
				onHelp(e);
			}
			
			else if(source == closeButton)
			{
				onClose(e);
			}
			
			else if(source == mappingsButton)
			{
				onMappings(e);
			}
			
			else if(source == reloadButton)
			{
				onLoadToggle(e);
			}		
		}
	}

	static class ResizeListener extends ComponentAdapter
	{
		private final ServletManagementDialog dialog;
	
		ResizeListener(ServletManagementDialog dialog)
		{
			this.dialog = dialog;
		}
		
		public void componentResized(ComponentEvent e)
		{
			if(e.getSource() == dialog)
			{
				dialog.enforceMinimumSize(e);
			}
		}
	}
	
	class SelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			onSelectionChanged(e);
		}
	}
	/**
	 * Clamps each dimension separately, for example 400x200 becomes 525x235; the resize event
	 * caused by setSize then finds nothing left to clamp.
	 */
	void enforceMinimumSize(ComponentEvent e)
	{
		Dimension size = this.getSize();
		if(size.width < minWidth)
		{
			size.width = minWidth;
		}
		if(size.height < minHeight)
		{
			size.height = minHeight;
		}		
		this.setSize(size);
	}
}
