package com.nokia.phone.tools.designer.flowdesigner.gui;

import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultPort;

/**
 * A command that leads from one component to another: a graph edge labelled with the command's
 * label. Its object name is the command's field in the source component.
 */
public class FlowConnection extends DefaultEdge
{
    private final String objectName;
    private FlowComponent source;
    private FlowComponent destination;

    public FlowConnection(FlowComponent source, FlowComponent destination, String objectName, String commandLabel)
    {
        super(commandLabel);
        this.objectName = objectName;
        this.source = source;
        setSource(source.getChildAt(0));
        setDestinationComponent(destination);
    }

    public String getObjectName()
    {
        return objectName;
    }

    public String getCommandLabel()
    {
        return (String) getUserObject();
    }

    public void setCommandLabel(String commandLabel)
    {
        setUserObject(commandLabel);
    }

    public FlowComponent getSourceComponent()
    {
        return source;
    }

    public FlowComponent getDestinationComponent()
    {
        return destination;
    }

    /** Leads the connection to another component (its edge to that component's port). */
    public void setDestinationComponent(FlowComponent destination)
    {
        if (this.destination != null)
            ((DefaultPort) this.destination.getChildAt(0)).removeEdge(this);
        this.destination = destination;
        setTarget(destination.getChildAt(0));
        ((DefaultPort) destination.getChildAt(0)).addEdge(this);
    }
}
