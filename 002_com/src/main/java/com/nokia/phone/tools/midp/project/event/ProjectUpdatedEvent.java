package com.nokia.phone.tools.midp.project.event;

import com.nokia.phone.tools.midp.event.ToolEvent;

/**
 * Event carrying only its source; ProjectFileGeneratedEvent reads toggleFlag.
 */
public class ProjectUpdatedEvent extends ToolEvent {
	public static int toggleFlag = 0;
    /**
     * Constructs a new <code>ProjectUpdatedEvent</code>.
     * 
     * @param source the source of the event.
     */
    public ProjectUpdatedEvent( Object source) {
        super( source);
    }
}
