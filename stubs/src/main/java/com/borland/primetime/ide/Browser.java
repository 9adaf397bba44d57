package com.borland.primetime.ide;

import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

/**
 * Stand-in for JBuilder's OpenTools API (not served): the members the designers' JBuilder integration calls.
 * The IDE window: one project (the working folder), node viewers from the registered factories,
 * each opened in a window of its own.
 */
public class Browser
{
    private static final List FACTORIES = new ArrayList();
    private static Browser browser;
    private final Project project = new Project(new File(System.getProperty("user.dir")));

    public static void registerNodeViewerFactory(NodeViewerFactory factory)
    {
        FACTORIES.add(factory);
    }

    public static Browser findBrowser(Object component)
    {
        if (browser == null)
            browser = new Browser();
        return browser;
    }

    public Project getActiveProject()
    {
        return project;
    }

    public void openNodes(Node[] nodes, Node active)
    {
        for (int i = 0; i < nodes.length; i++)
            for (Iterator f = FACTORIES.iterator(); f.hasNext();)
            {
                NodeViewerFactory factory = (NodeViewerFactory) f.next();
                if (!factory.canDisplayNode(nodes[i]))
                    continue;
                NodeViewer viewer = factory.createNodeViewer(new Context(nodes[i]));
                JFrame frame = new JFrame(viewer.getViewerTitle());
                frame.getContentPane().add(viewer.getViewerComponent());
                frame.setSize(800, 600);
                frame.setVisible(true);
                break;
            }
    }
}
