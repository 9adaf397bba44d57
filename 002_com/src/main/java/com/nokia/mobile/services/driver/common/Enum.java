/*
 * A base class for named constants whose second constructor also stores the instance in the given
 * map under its name, replacing any earlier entry with that name.
 */
package com.nokia.mobile.services.driver.common;

import java.util.Map;

public abstract class Enum {

    private final String m_Name;

    protected Enum(String name) {
        m_Name = name;
    }

    protected Enum(String name, Map map) {
        m_Name = name;
        if (map != null) {
            map.put(m_Name, this);
        }
    }

    public String getName() {
        return m_Name;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append(this.getClass().getName());
        sb.append("[");
        sb.append(m_Name);
        sb.append("]");
        return sb.toString();
    }
}
