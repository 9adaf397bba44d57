/*
 * Lays out the bearer management window. The constructor localizes the inherited buttons, puts a
 * BearerTable in the main panel, and routes the Enter key, the Escape key and table selection back
 * into this dialog. Button handlers read the selected BearerInfo from the table and pass it to the
 * DialogListener controller, showing a wait cursor for the length of the call. updateButtons
 * enables the start/stop, configure and remove buttons only while a row is selected, and it runs
 * after every data load and every settled selection change.
 */
package com.nokia.wap.gw.admin.gui.bearer;

import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The Bearer Management dialog. It lists the bearer adapters and lets the user
 * start, stop, configure, create and remove them.
 */ 
public class BearerMgmtDialog extends BearerManagerDialog implements Lifecycle,ListSelectionListener
{
  
    private LocalizedResources messages;
    private BearerMgmtDialog.DialogListener listener = null;
  
    private BearerTable table;
    
    public BearerMgmtDialog(DialogListener listener,
            LocalizedResources messages, java.awt.Frame frame)
    {
        super(frame);

        // Labels are set before the table is built; localize also stores the resources in
        // messages.
        localize(messages);// localize this Window's labels.

        this.listener = listener;// let events callback the controller
        // Starts empty; rows arrive later through setAdapters.
        table = BearerTable.create(null, messages, this);
        JScrollPane table_pane = new JScrollPane(table);
        mainPanel.add(table_pane, BorderLayout.CENTER);

        // Enter in the table triggers configure for the selected row.
        table.addKeyListener(new EnterKeyHandler(this));
        WindowUtils.addEscapeKey(this);
        
        WindowUtils.positionWindow(BearerMgmtDialog.this, frame, 6);
        // Routes table selection changes to valueChanged, which updates the buttons.
        table.addSelectionListener(this);

    }
    /** Callbacks from the dialog to its controller. */

    interface DialogListener extends com.nokia.wap.gw.admin.gui.common.DialogListener {

        /** Closes the dialog. */
        public void closeDialog();

        public void showHelp();

        /** Stops/starts the selected adapter */
        public void toggleAdapter(BearerInfo info);

        /** Opens the config page of the selected adapter */
        public void showAdapterPage(BearerInfo info);

        /** Opens the create dialog */
        public void showCreateDialog();

        /**
         * Remove the selected adapter
         */
        public void removeAdapter(BearerInfo info);

    }
  
    
    /**
     * Sets the title and the button labels.
     * 
     * @param manager The resources package for localized text. 
     */
    private void localize(LocalizedResources manager)
    {
        messages = manager;
        setTitle(messages.getString("bearer.mgmt.title"));
        messages.localize(this.startStopButton, "bearer.mgmt.button.state");
        messages.localize(this.configureButton, "bearer.mgmt.button.configure");
        messages.localize(this.createButton, "bearer.mgmt.button.create");
        messages.localize(this.removeButton, "bearer.mgmt.button.remove");
        messages.localize(this.closeButton, "common.button.close");
        messages.localize(this.helpButton, "common.button.help");
    }


    
    /**
     * Sets buttons enabled/disabled based on table data.
     */
    public void updateButtons()
    {
        // Both counts are checked, because replacing the rows can leave no selection even when a
        // row was selected before.
        if ((table.getSelectedRowCount() == 0) || (table.getRowCount() == 0))
        {
           
            startStopButton.setEnabled(false);
            configureButton.setEnabled(false);
            removeButton.setEnabled(false);
 
        }
        else
        {
     
        	startStopButton.setEnabled(true);
        	 configureButton.setEnabled(true);
        	  removeButton.setEnabled(true);
  
        }

    }

 
    /** Sets the table content. */
    void setAdapters(BearerInfo[] adapters)
    {
        table.setAdapters(adapters);
        // Buttons are recomputed after each data load, since the new rows may change the selection
        // without any user action.
        updateButtons();
    }

    // Lifecycle items

    /** Displays the window and brings the close button in focus. */
    public void open()
    {
        setVisible(true);
        Runnable run = new Runnable()
        {
            public void run()
            {
            	closeButton.requestFocus();
            }
        };
        // Focus is requested later on the event queue, so it applies after the window has become
        // visible.
        SwingUtilities.invokeLater(run);
    }

    //Lifecycle method 2
    public void close()
    {
        setVisible(false);

    }


    /**
     * Responds to events in the management table by enabling the appropriate
     * buttons.
     */
    public void valueChanged(ListSelectionEvent evt)
    {
        // Intermediate events fired during a drag are skipped; the buttons update once the
        // selection settles.
        if (!evt.getValueIsAdjusting())
        {
            this.updateButtons();
        }
    }

 
    
    
/** UI event handlers. **/
    
    /** Stops or starts the selected adapter.*/
    void onStartStop(ActionEvent e)
    {  
    	// The finally block restores the default cursor even if the controller throws.
    	setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try
        {
            BearerInfo info = table.getSelectedAdapter();
            
            if (info != null) // Should not be possible.
            {
                listener.toggleAdapter(info);
            }
        } finally
        {
        	setCursor(Cursor.getDefaultCursor());
        }

    }

    /** Brings up the create adapter dialog. */
    void onCreate(ActionEvent e)
    {    
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
       
        try
        {
            // The create dialog is opened by the controller, which passes this dialog as its
            // parent.
            listener.showCreateDialog();
        } finally
        {
        	setCursor(Cursor.getDefaultCursor());
        }
    }

    /** Brings up the config dialog for the selected adapter. */
    void onConfigure(ActionEvent e)
    {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        
        try
        {
        	
            BearerInfo info = table.getSelectedAdapter();
            if (info != null) // Should not be null
            {
                listener.showAdapterPage(info);
            }
            
        } finally
        {
        	setCursor(Cursor.getDefaultCursor());
        }

    }

    /* Removes the selected adapter. */
    void onRemove(ActionEvent e)
    {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        
        try
        {
        	  BearerInfo info = table.getSelectedAdapter();
	            if (info != null) // Should not be null
	            {
	                listener.removeAdapter(info);
	            }
        }  finally
        {
        	// The selection is cleared after every remove attempt, so the three row buttons stay
        	// disabled until the user picks another row.
        	table.clearSelection();
            updateButtons();
        	setCursor(Cursor.getDefaultCursor());
        }
    }

    /** Requests help. */
    void onHelp(ActionEvent e)
    {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
    
		try
		{
            // showHelp comes from the common DialogListener that this listener interface extends.
            listener.showHelp();
		} finally{
			setCursor(Cursor.getDefaultCursor());
		}

    }
    
    /** Closes this dialog. */
    void onClose(ActionEvent e)
    {
    	setCursor(new Cursor(Cursor.WAIT_CURSOR));
    	try
		{
            // Hiding the window and returning focus to the parent are left to the controller.
            listener.closeDialog();
		} finally{
			setCursor(Cursor.getDefaultCursor());
		}
    }

    /** Responds to the RETURN key by invoking configure */
    private static class EnterKeyHandler extends KeyAdapter
    {
        private final BearerMgmtDialog dialog;

        private EnterKeyHandler(BearerMgmtDialog dialog)
        {
            this.dialog = dialog;
        }

        public void keyReleased(KeyEvent e)
        {
            // Enter on release calls configure as if the button were clicked. onConfigure never
            // reads the command string of the built event.
            if (e.getKeyCode() == KeyEvent.VK_ENTER)
            {
                dialog.onConfigure(new ActionEvent(dialog.configureButton, ActionEvent.ACTION_PERFORMED,"ActionCommand"));
                e.consume();
            }
        }

        public void keyPressed(KeyEvent e)
        {
            // Enter presses are consumed as well, so JTable's own key binding for Enter, which
            // moves the selection to the next row, does not run.
            if (e.getKeyCode() == KeyEvent.VK_ENTER)
            {
                e.consume();
            }
        }
    }
}
