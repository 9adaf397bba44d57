package com.nokia.phone.tools.midp.mm;

/**
 * This interface provides context-sensitive help.
 *
 */
public interface ContextHelp {
    /**
     * Sets the specified topic for the specified component.
     *
     * @param topic The new help topic.
     * @param component The name of the component to which the help will apply.
     */
    void setHelpTopic(String topic, String component);
    
    /**
     * Enable context-sensitive help on all components.
     * @param enable true of false
     */
    void setEnabled(boolean enable);
}
