package com.nokia.mobile.services.api;

import java.io.Serializable;

/**
 * This class allows to signal events from the driver to the external world.
 */
public class DriverEvent implements Serializable {
	/** The type of this event. */
	private String m_EventType = "DriverEvent";
	/** The description of this event.*/
	private String m_EventDescription = null;

	/**
	 * Creates a DriverEvent with the specified type and description.
	 * @param type the name of the event type. Naming convention is
	 *             recommended as in logging: com.nokia.Drivers.SomeEvent.
	 * @param description a string customarily used for display purpose.
	 */
	public DriverEvent(String type, String description) {
		m_EventType = type;
		m_EventDescription = description;
	}

	/**
	 * Returns the string specifying the type of the event.
	 * @return the string specifying the type of the event.
	 */
	public String getEventType() {
		return m_EventType;
	}

	/**
	 * Returns a string describing this event, customarily used
	 * for display purpose.
	 * @return a string describing this event.
	 */
	public String getEventDescription() {
		return m_EventDescription;
	}
	
	/**
	 * Is that event matching a given pattern string in a subtree
	 * fashion as in logging.
	 * '*' pattern will match any event.
	 * 'a.b.c' pattern will match only 'a.b.c' events.
	 * 'a.b.*' pattern will match events whose type starts with 'a.b.'.
	 * @param event the event object to check.
	 * @param pattern a pattern string to match. 
	 * @return true  if event is matching to pattern, false otherwise.
	 */
	public static boolean areMatching(DriverEvent event, String pattern)
	{
		// A null event or a null pattern never matches.
		if (null != event && null != pattern)
		{
			// "*" alone matches every type; any other pattern must equal the type exactly, with
			// case counted.
			if (pattern.equals("*") || pattern.equals(event.getEventType()))
			{
				return true;
			} 
			else if (pattern.endsWith(".*"))
			{
				// The trailing dot is kept: "a.b.*" becomes "a.b.", so "a.b.c" matches but "a.bc"
				// and "a.b" itself do not.
				String sOneLessLevel = pattern.substring(0, pattern.lastIndexOf('.') + 1);
				return event.getEventType().startsWith(sOneLessLevel);
			} 
			else
				return false;
		} 
		else
			return false;
	}
}
