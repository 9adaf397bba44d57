/*
 * Builds the fixed layout of the alarm dialog: a message label, a scrolling table and a row of
 * four buttons, all placed in one GridBag column. Button presses, window closing and table
 * selection changes are sent by small listener classes to overridable handlers that do nothing
 * here, so a subclass supplies the behaviour. On first display the window grows to make room for
 * its insets, and each resize is pushed back up to a minimum of 480 by 170.
 */
package com.nokia.wap.gw.admin.gui.alarms;

import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Alarm dialog base class holding the UI part of the alarm view dialog.
 */
public class AlarmDialogBase extends JDialog
	{
	

	/**
	 * Lower bounds for width and height that enforceMinimumSize applies after every resize of this
	 * dialog.
	 */
	private int minWidth = 480;
	private int minHeight = 170;

	/**
	 * Set by the first addNotify, so later calls do not add the insets to the size a second time.
	 */
	boolean sizeInitialized = false;
	
	JLabel messageLabel = new JLabel();

	JScrollPane tableScroll = new JScrollPane();
	

	/**
	 * A placeholder table; AlarmViewDialog takes it out of the viewport and shows its own table
	 * instead.
	 */
	JTable table = new JTable();
	JPanel buttonPanel = new JPanel();

	MinWidthButton showButton = new MinWidthButton();
	MinWidthButton acknowledgeButton = new MinWidthButton();
	MinWidthButton closeButton = new MinWidthButton();
	MinWidthButton helpButton = new MinWidthButton();

	public AlarmDialogBase(Frame parent)
		{
		super(parent);
		
		getContentPane().setLayout(new GridBagLayout());

		// Taken as the size of the contents; addNotify later adds the window insets to it.
		setSize(692, 344);
		// These texts are only defaults; AlarmViewDialog.applyResources replaces them with
		// localized strings.
		setTitle(".Alarms");
		setVisible(false);

		messageLabel.setText(".The following alarms are currently active");
		getContentPane().add(messageLabel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 0, 15), 0, 0));
		// GridBagLayout sets component bounds itself whenever it lays out the dialog, so explicit
		// bounds like these are replaced at that point.
		messageLabel.setBounds(15, 10, 219, 15);

		// A gridy of -1 is GridBagConstraints.RELATIVE, so the component goes below the previous
		// one. A weighty of 1 gives all the extra height to the table.
		getContentPane().add(tableScroll, new GridBagConstraints(0, -1, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 15, 0, 15), 0, 0));
		tableScroll.setBounds(15, 30, 662, 271);
		tableScroll.getViewport().add(table);
		table.setBounds(0, 0, 658, 267);

		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		// Weight 0 and no fill keep the button row at its preferred size, anchored to the right
		// edge.
		getContentPane().add(buttonPanel, new GridBagConstraints(0, -1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 15, 5, 15), 0, 0));
		buttonPanel.setBounds(324, 306, 353, 33);

		showButton.setText("Show alarm");
		showButton.setMnemonic('S');
		buttonPanel.add(showButton);
		showButton.setBounds(5, 5, 99, 23);

		acknowledgeButton.setText("Acknowledge");
		acknowledgeButton.setMnemonic('A');
		buttonPanel.add(acknowledgeButton);
		acknowledgeButton.setBounds(109, 5, 105, 23);

		closeButton.setText("Close");
		buttonPanel.add(closeButton);
		closeButton.setBounds(219, 5, 65, 23);

		helpButton.setText("Help");
		helpButton.setMnemonic('H');
		buttonPanel.add(helpButton);
		helpButton.setBounds(289, 5, 59, 23);

		// Aseta halutut painiketapahtumien kuuntelijat
		ButtonActionListener tmpBtnListener = new ButtonActionListener();
		helpButton.addActionListener(tmpBtnListener);
		closeButton.addActionListener(tmpBtnListener);
		acknowledgeButton.addActionListener(tmpBtnListener);
		showButton.addActionListener(tmpBtnListener);

		addWindowListener(new WindowCloseAdapter(this));
		
		addComponentListener(new MinimumSizeAdapter(this));
		}
	
	public void addNotify()
		{
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();

		super.addNotify();

		if (sizeInitialized)
			{
			return;
			}

		// Adjust size of frame according to the insets
		sizeInitialized = true;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
		}
	
	/**
	 * Adds a table selection listener to the table.
	 */
	protected void addTableSelectionListener(AlarmTable aTable)
		{
		// Each selection change on the given table then reaches onSelectionChanged, which a
		// subclass may override.
		aTable.getSelectionModel().addListSelectionListener(new TableSelectionListener());
		}
		
	/**
	 * Help button pressed
	 * Performed the default action for a help button press.
	 * This method may be overriden by subclasses to alter or eliminate
	 * this behavior.
	 */
	void onHelp(ActionEvent evt)
		{
		// Do nothing.
		}

	/**
	 * Close button pressed.
	 * Performed the default action for a close button press.
	 * This method may be overriden by subclasses to alter or eliminate
	 * this behavior.
	 */
	void onClose(ActionEvent evt)
		{
		// Do nothing.
		}
		
	/**
	 * Acknowledge button pressed.
	 * Performed the default action for a acknowledge button press.
	 * This method may be overriden by subclasses to alter or eliminate
	 * this behavior.
	 */
	void onAcknowledge(ActionEvent evt)
		{
		// Do nothing
		}

	/**
	 * Show button pressed.
	 * Performed the default action for a show button press.
	 * This method may be overriden by subclasses to alter or eliminate
	 * this behavior.
	 */
	void onShow(ActionEvent evt)
		{
		// Do nothing.
		}

 	/**
	 * Window closing.
	 * Performed the default action for a windows closing event.
	 * This method may be overriden by subclasses to alter or eliminate
	 * this behavior.
	 */
	void onWindowClosing(WindowEvent evt)
    	{
    	// Closing the window takes the same path as pressing Close, so a subclass only has to
    	// handle onClose.
    	clickCloseButton(evt);
		}
		
	/**
	 * Does actual click close button.
	 * 
	 * @param evt
	 */
	void clickCloseButton(WindowEvent evt)
		{
		try
		    {
		    closeButton.requestFocus();
		    // doClick fires the button's ActionListener, which calls onClose. Any exception raised
		    // while focusing or clicking is caught and dropped here.
		    closeButton.doClick();
		    }
		catch (Exception ex)
		    {
		    }
    	}
    
	
	/**
	 * Selection of the table changed.
	 * Performed the default action for a list selection change.
	 * This method may be overriden by subclasses to alter or eliminate
	 * this behavior.
	 */
	public void onSelectionChanged(ListSelectionEvent evt) 
		{
		// Do nothing.
		}
	
	/**
	 * If resized dialog is less than minimum size, then resets size to the minimum.
	 */
	void enforceMinimumSize(ComponentEvent ev)
		{
		// For example, a resize to 400x300 is set back to 480x300, while 600x100 becomes 600x170.
		Dimension size = this.getSize();
		
		if	(size.width < this.minWidth)
			{
			size.width = this.minWidth;
			}
		
		if	(size.height < this.minHeight)
			{
			size.height = this.minHeight;
			}
		
		this.setSize(size);
		}
		
	/** 
	 * Used to enforce minimum dialog size
	 */
	 
	static class MinimumSizeAdapter extends ComponentAdapter
		{
		private final AlarmDialogBase dialog;
		
		MinimumSizeAdapter(
			AlarmDialogBase	dialog
			)
			{				
			this.dialog = dialog;
			}
		
    	public void componentResized(
    		ComponentEvent ev
    		)
    		{
    		// Only reacts to resizes of the dialog itself, not to events from other sources.
    		if	 (
    			(ev.getSource() == this.dialog)
    			)
    			{
    			this.dialog.enforceMinimumSize(ev);
    			}
    		}
    	}
    	
	/** 
	 * Object that implements the window listener for this class. This
	 * class merely re-dispatches the event calls to the user interface.
	 */
	 
	static class WindowCloseAdapter extends WindowAdapter
		{
		private final AlarmDialogBase dialog;
		
		
		WindowCloseAdapter(
			AlarmDialogBase dialog
			)
			{
			this.dialog = dialog;
			}
    	
    	public void windowClosing(WindowEvent evt)
    		{
    		// Passes the event on only when it comes from the dialog this adapter was built for.
    		if (evt.getSource() == dialog)
    			{
    			dialog.onWindowClosing(evt);
    			}
    		}
    	}
	
  
    /**
     * Object that implements the button listener for these buttons. This
     * class simply re-dispatches these events to the dialog.
     * There is no special functionality in this class.
     */
    class ButtonActionListener implements ActionListener
    	{

		/**
		 * Action event generated when a button is pressed.
		 * Figures out which button pressed and dispatches these events
		 * to the matching handler.
		 * @param evt The action event object.
		 */
	    public void actionPerformed(ActionEvent evt)
    		{
	    	// Because this is an inner class, the handlers it calls are the overridden ones in the
	    	// runtime subclass, such as AlarmViewDialog.onShow.
	    	Object src = evt.getSource();
	    	if (src == helpButton)
		    	{
				onHelp(evt);
				}
			else if (src == closeButton)
				{
				onClose(evt);
				}
			else if (src == acknowledgeButton)
				{
				onAcknowledge(evt);
				}
			else if (src == showButton)
				{
				onShow(evt);
				}
			}
		}

    /**
     * Object that implements the table selection listener. 
     * This class merely re-dispatches the event calls to the user interface.
     */
     
    class TableSelectionListener
    							implements ListSelectionListener
    	{

    	public void valueChanged(ListSelectionEvent e)
    		{
			// Passes every event on, including those where the selection is still changing.
			onSelectionChanged(e);
			}
		}
	}
