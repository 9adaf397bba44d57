/*
 * Hooks flow diagrams into the IDE when the open tool loads: initOpenTool registers the "flw"
 * extension with the FlowDiagramFileNode class and the XML icon, then adds one instance of this
 * factory to the browser. From then on the browser asks the factory for viewers, and
 * createNodeViewer returns a JBuilderIntegration viewer only for Java files and flow diagrams, and
 * null for any other node.
 */
package com.nokia.phone.tools.designer.integration.jbuilder;

import com.borland.jbuilder.node.JavaFileNode;
import com.borland.jbuilder.node.XMLFileNode;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.Context;
import com.borland.primetime.ide.NodeViewer;
import com.borland.primetime.ide.NodeViewerFactory;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.node.Node;

public class NokiaDesignerViewerFactory implements NodeViewerFactory
{
	public static void initOpenTool(byte major, byte minor)
	{
		try
		{
			// The class is loaded by name on first use and cached in flowDiagramFileNodeClass; if
			// it is missing, loadClass throws NoClassDefFoundError, an Error that the catch of
			// Exception below does not stop.
			FileNode.registerFileNodeClass("flw", "Flow Designer Diagram", 
										   flowDiagramFileNodeClass == null ? flowDiagramFileNodeClass=loadClass("com.nokia.phone.tools.designer.integration.jbuilder.FlowDiagramFileNode") : 
											 flowDiagramFileNodeClass, XMLFileNode.ICON);
			Browser.registerNodeViewerFactory(new NokiaDesignerViewerFactory());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public NodeViewer createNodeViewer(Context context)
	{
		if (canDisplayNode(context.getNode())) return new JBuilderIntegration(context);
		return null;
	}

	public boolean canDisplayNode(Node node)
	{
		return node instanceof JavaFileNode || node instanceof FlowDiagramFileNode;
	}

	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	static Class flowDiagramFileNodeClass;
}
