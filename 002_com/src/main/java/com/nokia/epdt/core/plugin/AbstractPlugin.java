package com.nokia.epdt.core.plugin;

import com.nokia.epdt.core.action.ActionInterface;
import com.nokia.epdt.core.messaging.MessageInterface;

import java.awt.Image;

import javax.swing.JPanel;

/**
 * An abstract class to implement common functionality of a {@link Plugin}.
 */
public abstract class AbstractPlugin implements Plugin {
    /* (non-Javadoc)
     * @see com.nokia.epdt.core.plugin.Plugin#getPluginUID()
     */
    public abstract Integer getPluginUID();
    
    /* (non-Javadoc)
     * @see com.nokia.epdt.core.plugin.Plugin#getPluginType()
     */
    public abstract PluginType getPluginType();
    
    /* (non-Javadoc)
     * @see com.nokia.epdt.core.plugin.Plugin#getName()
     */
    public abstract String getName();
    
    /* (non-Javadoc)
     * @see com.nokia.epdt.core.plugin.Plugin#getIcon(int)
     */
    public abstract Image getIcon(int type);
    
    /* (non-Javadoc)
     * @see com.nokia.epdt.core.plugin.Plugin#getJPanelView()
     */
    public JPanel getJPanelView(){
        // Default for plug-ins with no view of their own: each call returns a new, empty panel, so
        // callers get a fresh instance every time. The two bind methods below are empty too, so a
        // subclass only overrides what it needs.
        return new JPanel();
    }
    
    /* (non-Javadoc)
     * @see com.nokia.epdt.core.plugin.Plugin#bindMessageInterface(com.nokia.epdt.core.messaging.MessageInterface)
     */
    public void bindMessageInterface(MessageInterface messager){
        
    }
    
    /* (non-Javadoc)
     * @see com.nokia.epdt.core.plugin.Plugin#bindActionInterface(com.nokia.epdt.core.action.ActionInterface)
     */
    public void bindActionInterface(ActionInterface actions){
        
    }
}
