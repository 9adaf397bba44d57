/*
 * Holds a help section and id plus an enabled flag, and opens that topic through Help.display over
 * a given window or over the tool manager's owner frame.
 */
package com.nokia.phone.tools.midp.ui;

import com.nokia.phone.tools.midp.mm.ContextHelp;
import com.nokia.phone.tools.midp.mm.ToolManager;

import java.awt.Window;

public class DisplayContextHelp implements ContextHelp {
    private String helpTopic = null;
    private String helpSection = null;

    /**
     * Starts disabled; display does not check this flag itself.
     */
    private boolean enabled = false;
    
	public DisplayContextHelp() {
    }

    public void setEnabled(boolean newValue) {
        this.enabled = newValue;
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    /**
     * The field named helpTopic receives the section and helpSection receives the id; display
     * passes them back in that order, so Help.display gets section then id.
     */
    public void setHelpTopic(String section, String id) {
        this.helpTopic = section;        
        this.helpSection = id;
    }
    
    public void display(Window owner) throws HelpException {
    	Window aux = owner;
    	if (owner == null) {
    		// Fall back to the main owner frame when no parent window is given
    		aux = ToolManager.getToolManager().getOwnerFrame();	
    	}
    	Help.display(aux, helpTopic, helpSection);
    }
}
