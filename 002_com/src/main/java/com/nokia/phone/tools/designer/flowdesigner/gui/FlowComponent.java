package com.nokia.phone.tools.designer.flowdesigner.gui;

import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultPort;

/**
 * A MIDlet or displayable class in the flow diagram: a graph cell with one port for its
 * connections. Its object name is the field that holds its instance in the MIDlet.
 */
public class FlowComponent extends DefaultGraphCell
{
    private final String type;
    private String packageName;
    private String objectName;

    /**
     * @param type the MIDP base type, e.g. "javax.microedition.lcdui.Form"
     * @param fullName the class's full name, e.g. "com.x.Form1"
     */
    public FlowComponent(String type, String fullName)
    {
        this.type = type;
        int dot = fullName.lastIndexOf('.');
        packageName = dot == -1 ? null : fullName.substring(0, dot);
        setName(fullName.substring(dot + 1));
        setObjectName(getName().substring(0, 1).toLowerCase() + getName().substring(1));
        add(new DefaultPort());
    }

    /** The field name of this component's instance in the MIDlet. */
    public String getObjectName()
    {
        return objectName;
    }

    public void setObjectName(String objectName)
    {
        this.objectName = objectName;
    }

    public String getFullName()
    {
        return packageName == null ? getName() : packageName + "." + getName();
    }

    public String getName()
    {
        return (String) getUserObject();
    }

    public void setName(String name)
    {
        setUserObject(name);
    }

    /** The package, null for the default package. */
    public String getPackageName()
    {
        return packageName;
    }

    public String getType()
    {
        return type;
    }
}
