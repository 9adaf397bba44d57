package com.nokia.epdt.core.plugin;

import com.nokia.epdt.core.action.ActionInterface;
import com.nokia.epdt.core.messaging.MessageInterface;

import java.awt.Image;

import javax.swing.JPanel;

/**
 * An interface which provides the infrastructure and a basic mechanism for all
 * of the plug-ins within the EPDT project.
 * 
 * All EPDT plug-ins must implement this interface.
 */
public interface Plugin {
	
	/**
	 * Gets the universally unique identifier for this instance of the <code>Plugin</code>.
	 * 
	 * @return The universally unique identifier for this instance of the <code>Plugin</code>.
	 */
	public Integer getPluginUID();
	
	/**
	 * Gets the PluginType of this instance of the <code>Plugin</code>.
	 * 
	 * @return The PluginType of this instance of the <code>Plugin</code>.
	 */
	public PluginType getPluginType();
	
	/**
	 * Gets the name of this instance of the <code>Plugin</code>.
	 * 
	 * @return The name of this instance of the <code>Plugin</code>.
	 */
	public String getName();
	
	/**
	 * Gets the icon for this instance of the <code>Plugin</code>.
	 * 
	 * @param type Icons can take many forms so this parameter allows them to be identified accordingly.
	 * 
	 * @return The icon for this instance of the <code>Plugin</code>.
	 */
	public Image getIcon(int type);
	
	/**
	 * Gets the JPanel representing this instance of the <code>Plugin</code>.
	 * 
	 * @return The JPanel representing this instance of the <code>Plugin</code>.
	 */
	public JPanel getJPanelView();
    
    /**
     * Allows the <code>Plugin</code> to bind to the the <code>MessageInterface</code>.
     * 
     * @param messager <code>MessageInterface</code>
     */
    public void bindMessageInterface(MessageInterface messager);
    
    /**
     * Allows the <code>Plugin</code> to bind to the the <code>ActionInterface</code>.
     * 
     * @param actions <code>ActionInterface</code>
     */
    public void bindActionInterface(ActionInterface actions);
}
