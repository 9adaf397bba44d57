/*
 * Represents a flow diagram file in the project tree as an XML file node that also implements
 * CopiedResource; the constructor only forwards project, parent node and URL to the base class.
 */
package com.nokia.phone.tools.designer.integration.jbuilder;

import com.borland.jbuilder.build.CopiedResource;
import com.borland.jbuilder.node.XMLFileNode;
import com.borland.primetime.node.DuplicateNodeException;
import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;
import com.borland.primetime.vfs.Url;

public class FlowDiagramFileNode extends XMLFileNode implements CopiedResource {
    public FlowDiagramFileNode(Project project, Node node, Url url) throws DuplicateNodeException {
        super(project, node, url);
    }
}
