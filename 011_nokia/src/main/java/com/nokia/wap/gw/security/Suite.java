/*
 * Holds a suite's display name, numeric id and an enabled flag; the name and flag are public, and
 * the id is visible only within the package.
 */
package com.nokia.wap.gw.security;

/**
 * Suite is the root class for mac, key and cipher suites.
 */
public class Suite {

    private String name;
    private int id;
    private boolean enabled;

    Suite(String name, int id) 
    {
        this.name = name;
        this.id = id;
        // Every new suite starts enabled until setEnabled(false) is called.
        this.enabled = true;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public String getName()
    {
        return name;
    }

    int getId()
    {
        return id;
    }
    
}
