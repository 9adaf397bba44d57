package com.nokia.phone.tools.designer.integration.netbeans.loaders.flow;

import org.openide.loaders.DataNode;
import org.openide.nodes.Children;

/**
 * The node of a .flw file in the explorer.
 */
public class FlwDataNode extends DataNode
{
    public FlwDataNode(FlwDataObject dataObject)
    {
        super(dataObject, Children.LEAF);
    }
}
