package com.nokia.phone.tools.midp.mm;

/**
 * A Tool extends the functionality of an SDK.
 */
public interface Tool {
    /**
     * Initialize the tool.
     *
     * @param mainWindow The main window.
     *
     * @throws ToolException Thrown if there was an error starting the tool.
     */
    void init(Object mainWindow) throws ToolException;

    /**
     * Activates or deactivates the tool.
     *
     * @param active true to activate, false to deactivate.
     */
    void setActive(boolean active);
    
    /**
     * Checks whether the tool is enabled.
     * 
     * @return true if the tool is enabled.
     */
    boolean isToolEnabled();

    /**
     * Gets the topic string describing the tool, used for context-sensitive help.
     * 
     * @return The topic string describing the tool, used for context-sensitive help.
     */
    String getHelpTopic();

    /**
     * Notificaiton that the tool is being destroyed.
     */
    void destroy();
}
