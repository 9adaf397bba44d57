/*
 * A Swing action labelled Help that forwards enabling and topic selection to a DisplayContextHelp.
 * When fired, it shows the current topic over the dialog containing the event source and reports
 * help failures through ToolManager.errorMessage.
 */
package com.nokia.phone.tools.midp.ui;

import com.nokia.phone.tools.midp.mm.ContextHelp;
import com.nokia.phone.tools.midp.mm.ToolManager;
import com.nokia.phone.tools.midp.util.ComponentManipulator;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ActionContextHelp extends AbstractAction implements ContextHelp {
    DisplayContextHelp displayHelper = new DisplayContextHelp();
    
	public ActionContextHelp() {
        super("Help");
    }
    
    /**
     * Keeps the enabled state of the action and of its helper in step.
     */
    public void setEnabled(boolean newValue) {
    	super.setEnabled(newValue);
    	displayHelper.setEnabled(newValue);
    }
    
    public void setHelpTopic(String section, String id) {
    	displayHelper.setHelpTopic(section, id);
    }
    
    public void actionPerformed(ActionEvent evt) {
        try {
        	// If null comes back because no dialog holds the source, display falls back to the
        	// owner frame.
        	Dialog dlg = ComponentManipulator.getDialog((Component) evt.getSource());
            displayHelper.display(dlg);
        } catch (HelpException e) {
            ToolManager.errorMessage("Help failed: " + e.getMessage());
        }
    }
}
