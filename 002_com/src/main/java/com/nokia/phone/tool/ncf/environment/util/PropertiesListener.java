package com.nokia.phone.tool.ncf.environment.util;

/**
 * This interface is used for listening properties change events.
 */
public interface PropertiesListener {

    /**
     * Properties changed method.
     * @param sourceOfChange : Object, which triggers the property change event.
     */
    public abstract void propertiesChanged(final Object sourceOfChange);

}
