/*
 * Decides whether an event matches a selector of "*", an exact dotted class path, or a path ending
 * in ".*".
 */
package com.nokia.mobile.services.driver.common;

import com.nokia.mobile.services.api.DriverEvent;

public class EventHelper {

    public static boolean isMatching(DriverEvent event, String eventSelectorPattern) {
        if (event == null || eventSelectorPattern == null) {
            return false;
        }

        if (eventSelectorPattern.equals("*")) { // all the events
            return true;
        }

        // make event name string
        Class clazz = event.getClass();
        String eventName = clazz.getName();

        eventName = eventName.substring(eventName.lastIndexOf('.') + 1);

        StringBuffer realEventName = new StringBuffer(eventName);

        // Prefixes each superclass's simple name up to DriverEvent, so FooEvent extending
        // ConnEvent extending DriverEvent gives DriverEvent.ConnEvent.FooEvent.
        while (!"DriverEvent".equals(eventName)) {
            clazz = clazz.getSuperclass();
            eventName = clazz.getName();
            eventName = eventName.substring(eventName.lastIndexOf('.') + 1);
            realEventName.insert(0, eventName + ".");
        }

        eventName = realEventName.toString();

        // "DriverEvent.ConnEvent.*" matches DriverEvent.ConnEvent and
        // DriverEvent.ConnEvent.FooEvent, but not DriverEvent.ConnEventX.
        if (eventSelectorPattern.endsWith(".*")) {
            eventSelectorPattern = eventSelectorPattern.substring(0, eventSelectorPattern.lastIndexOf('.'));
            return eventName.equals(eventSelectorPattern) || eventName.startsWith(eventSelectorPattern + ".");
        }

        return eventSelectorPattern.equals(eventName);
    }
}
