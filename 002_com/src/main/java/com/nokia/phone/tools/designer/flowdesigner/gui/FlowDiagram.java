/*
 * Shows MIDlet and displayable classes as boxes and their commands as arrows on a JGraph graph
 * backed by a GraphLayoutCache. It keeps no list of its own: every query walks the model's root
 * cells and filters them by class. Right-click menus pass user choices to the flow designer,
 * through FlowDesignerActionMap or inline actions, and the designer then calls back here to add or
 * remove cells. Selecting components in the graph also selects their source files in the
 * designer's structure tree, matched by file path.
 */
package com.nokia.phone.tools.designer.flowdesigner.gui;

import com.nokia.phone.tools.designer.flowdesigner.FlowDesigner;
import com.nokia.phone.tools.designer.flowdesigner.FlowDesignerActionMap;
import com.nokia.phone.tools.designer.flowdesigner.gui.popup.FlowPopupMenu;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import org.jgraph.JGraph;
import org.jgraph.event.GraphSelectionEvent;
import org.jgraph.event.GraphSelectionListener;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;

/**
 * The flow diagram: the MIDlet and displayables as boxes and the commands between them as
 * labelled arrows, on a JGraph graph. Its menus add, connect, rename and delete them through the
 * flow designer, which writes the code.
 */
public class FlowDiagram extends JPanel implements GraphSelectionListener
{
    /**
     * The types offered in the empty-area menu, in menu order. Each entry's label uses the text
     * after the last dot, giving for example New Form....
     */
    private static final String[] TYPES = { "javax.microedition.midlet.MIDlet", "javax.microedition.lcdui.Form",
            "javax.microedition.lcdui.List", "javax.microedition.lcdui.TextBox", "javax.microedition.lcdui.Alert",
            "javax.microedition.lcdui.Canvas" };
    /**
     * The default box size, used when a caller passes no size and for components created from the
     * menus.
     */
    private static final Dimension SIZE = new Dimension(120, 40);

    private final FlowDesigner designer;
    /**
     * Cells are inserted and edited through this cache, so their bounds, arrow styles and points
     * are kept as views. getPoints reads those views back.
     */
    private final GraphLayoutCache cache = new GraphLayoutCache(new DefaultGraphModel(), new org.jgraph.graph.DefaultCellViewFactory());
    private final JGraph graph = new JGraph(cache);

    public FlowDiagram(FlowDesigner designer)
    {
        this.designer = designer;
        setLayout(new BorderLayout());
        add(new JScrollPane(graph), BorderLayout.CENTER);
        // Edges cannot be detached and labels cannot be edited in place, so renames and
        // reconnections go through the menus.
        graph.setDisconnectable(false);
        graph.setEditable(false);
        graph.addGraphSelectionListener(this);
        graph.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                // On platforms where the popup trigger is set on release, isPopupTrigger is false
                // on press, so the right button is also tested. A press on empty space gives a
                // null cell, which yields the empty-area menu.
                if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3)
                    createPopupMenu(graph.getFirstCellForLocation(e.getX(), e.getY()), e.getPoint()).show(graph, e.getX(), e.getY());
            }
        });
    }

    /** The menu of a component, of a connection or of the empty diagram at point. */
    JPopupMenu createPopupMenu(Object cell, final Point point)
    {
        // A component's menu has its own entries plus Connect to, which lists every other
        // component; connecting a component to itself is not offered.
        if (cell instanceof FlowComponent)
        {
            JPopupMenu menu = FlowPopupMenu.createPopupMenu((FlowComponent) cell);
            JMenu connect = new JMenu("Connect to");
            FlowComponent[] components = getFlowComponents();
            for (int i = 0; i < components.length; i++)
                if (components[i] != cell)
                    connect.add(FlowDesignerActionMap.connect((FlowComponent) cell, components[i]));
            menu.add(connect);
            return menu;
        }
        JPopupMenu menu = new JPopupMenu();
        if (cell instanceof FlowConnection)
        {
            menu.add(FlowDesignerActionMap.renameConnection((FlowConnection) cell));
            menu.add(FlowDesignerActionMap.removeConnection((FlowConnection) cell));
            JMenu reconnect = new JMenu("Reconnect to");
            FlowComponent[] components = getFlowComponents();
            // Reconnect to lists every component, including the current destination and the
            // source.
            for (int i = 0; i < components.length; i++)
                reconnect.add(FlowDesignerActionMap.reconnect((FlowConnection) cell, components[i]));
            menu.add(reconnect);
            return menu;
        }
        for (int i = 0; i < TYPES.length; i++)
        {
            // Copied into a final local so that each anonymous action keeps its own type.
            final String type = TYPES[i];
            menu.add(new AbstractAction("New " + type.substring(type.lastIndexOf('.') + 1) + "...")
            {
                public void actionPerformed(ActionEvent e)
                {
                    designer.addNewComponent(type, point, SIZE);
                }
            });
        }
        menu.add(new AbstractAction("Add existing...")
        {
            public void actionPerformed(ActionEvent e)
            {
                // The chooser opens at the project's source path. The chosen file's path and the
                // clicked point go to the designer.
                JFileChooser chooser = new JFileChooser(designer.getFlowDesignerService().getProjectManager().getSourcePath());
                if (chooser.showOpenDialog(FlowDiagram.this) == JFileChooser.APPROVE_OPTION)
                    designer.addExistingComponent(chooser.getSelectedFile().getPath(), point, SIZE);
            }
        });
        return menu;
    }

    public JGraph getGraph()
    {
        return graph;
    }

    /** A component for a class, not yet in the diagram. */
    public FlowComponent createFlowComponent(String type, String fullName)
    {
        return new FlowComponent(type, fullName);
    }

    /** Adds a component centred at location. */
    public FlowComponent addNewComponentToDiagram(String type, String fullName, Point location, Dimension size)
    {
        FlowComponent component = createFlowComponent(type, fullName);
        // The location is the box's centre. A null size falls back to SIZE, and a null location to
        // (120,40), so the box then spans (60,20) to (180,60); a location of (200,100) would give
        // x 140, y 80, 120 by 40.
        Dimension d = size != null ? size : SIZE;
        Point p = location != null ? location : new Point(d.width, d.height);
        GraphConstants.setBounds(component.getAttributes(), new Rectangle2D.Double(p.x - d.width / 2, p.y - d.height / 2, d.width, d.height));
        GraphConstants.setOpaque(component.getAttributes(), true);
        GraphConstants.setBorderColor(component.getAttributes(), java.awt.Color.black);
        cache.insert(component);
        return component;
    }

    /** Adds a connection; null when the same command already leads from source. */
    public FlowConnection addNewConnectionToDiagram(FlowComponent source, FlowComponent destination, String objectName, String commandLabel)
    {
        // Duplicates are judged only by the command field name among this source's connections,
        // whatever the destination. One command field therefore never leads to two targets.
        FlowConnection[] connections = getFlowConnectionsWithSource(source);
        for (int i = 0; i < connections.length; i++)
            if (connections[i].getObjectName().equals(objectName))
                return null;
        FlowConnection connection = new FlowConnection(source, destination, objectName, commandLabel);
        // Draws a classic filled arrowhead at the destination end.
        GraphConstants.setLineEnd(connection.getAttributes(), GraphConstants.ARROW_CLASSIC);
        GraphConstants.setEndFill(connection.getAttributes(), true);
        cache.insert(connection);
        return connection;
    }

    public Rectangle2D getCellBounds(FlowComponent component)
    {
        return graph.getCellBounds(component);
    }

    /** The component of the class of that (simple) name. */
    public FlowComponent getFlowComponent(String name)
    {
        // Matches the simple name only. If two classes in different packages share a simple name,
        // the first one found is returned.
        FlowComponent[] components = getFlowComponents();
        for (int i = 0; i < components.length; i++)
            if (components[i].getName().equals(name))
                return components[i];
        return null;
    }

    private List cells(Class kind)
    {
        List cells = new ArrayList();
        // Only root cells are checked. Ports are children of components, so they are not
        // collected.
        Object[] roots = DefaultGraphModel.getRoots(graph.getModel());
        for (int i = 0; i < roots.length; i++)
            if (kind.isInstance(roots[i]))
                cells.add(roots[i]);
        return cells;
    }

    public FlowComponent[] getFlowComponents()
    {
        List cells = cells(FlowComponent.class);
        return (FlowComponent[]) cells.toArray(new FlowComponent[cells.size()]);
    }

    public FlowConnection[] getFlowConnections()
    {
        List cells = cells(FlowConnection.class);
        return (FlowConnection[]) cells.toArray(new FlowConnection[cells.size()]);
    }

    public FlowConnection[] getFlowConnectionsWithSource(FlowComponent source)
    {
        List found = new ArrayList();
        FlowConnection[] connections = getFlowConnections();
        for (int i = 0; i < connections.length; i++)
            if (connections[i].getSourceComponent() == source)
                found.add(connections[i]);
        return (FlowConnection[]) found.toArray(new FlowConnection[found.size()]);
    }

    public FlowConnection[] getFlowConnectionsWithDestination(FlowComponent destination)
    {
        List found = new ArrayList();
        FlowConnection[] connections = getFlowConnections();
        for (int i = 0; i < connections.length; i++)
            if (connections[i].getDestinationComponent() == destination)
                found.add(connections[i]);
        return (FlowConnection[]) found.toArray(new FlowConnection[found.size()]);
    }

    /** The bend points of a connection (Point2D), ends included. */
    public List getPoints(FlowConnection connection)
    {
        // Reads the connection's view attributes from the cache and keeps only Point2D entries.
        List points = GraphConstants.getPoints(cache.getMapping(connection, false).getAllAttributes());
        List result = new ArrayList();
        for (int i = 0; points != null && i < points.size(); i++)
            if (points.get(i) instanceof Point2D)
                result.add(points.get(i));
        return result;
    }

    public void setPoints(FlowConnection connection, ArrayList points)
    {
        // cache.edit applies a nested map from the connection to the attributes that change, so
        // only its points are replaced.
        AttributeMap attributes = new AttributeMap();
        GraphConstants.setPoints(attributes, points);
        Map nested = new Hashtable();
        nested.put(connection, attributes);
        cache.edit(nested);
    }

    public FlowComponent getSelectedFlowComponent()
    {
        // Returns null when nothing or a connection is selected. With several cells selected,
        // getSelectionCell yields one of them.
        return graph.getSelectionCell() instanceof FlowComponent ? (FlowComponent) graph.getSelectionCell() : null;
    }

    public void selectFlowComponents(FlowComponent[] components)
    {
        graph.setSelectionCells(components);
    }

    public void refresh()
    {
        // Rebuilds the cache's views from the model before repainting.
        cache.reload();
        graph.repaint();
    }

    public void removeAllItems()
    {
        // Removes every cell, including ports and edges, directly from the model.
        graph.getModel().remove(DefaultGraphModel.getAll(graph.getModel()));
    }

    /** Removes the component of that class, if the diagram has it. */
    public void removeComponentFromDiagram(String type, String fullName)
    {
        // Matches by full name, and every component with that name is removed.
        FlowComponent[] components = getFlowComponents();
        for (int i = 0; i < components.length; i++)
            if (components[i].getFullName().equals(fullName))
                removeFlowComponent(components[i]);
    }

    public void removeFlowComponent(FlowComponent component)
    {
        // The component's port child is removed together with it.
        cache.remove(new Object[] { component, component.getChildAt(0) });
    }

    public void removeFlowConnection(FlowConnection connection)
    {
        cache.remove(new Object[] { connection });
    }

    /** Selects the source files of the selected components in the designer's structure tree. */
    public void valueChanged(GraphSelectionEvent e)
    {
        javax.swing.JTree tree = designer.getFlowDesignerService().getStructureTree();
        // The tree selection is rebuilt from scratch each time, so components that are no longer
        // selected lose their rows.
        tree.clearSelection();
        Object[] cells = graph.getSelectionCells();
        for (int row = 0; row < tree.getRowCount(); row++)
        {
            // JTree.getRowCount counts only viewable rows, so files under collapsed nodes are not
            // matched. A row matches when its text ends in the separator plus the class path; for
            // example, com.x.Form1 matches .../com/x/Form1.java. The leading separator stops Form1
            // from matching MyForm1.java.
            String leaf = tree.getPathForRow(row).getLastPathComponent().toString();
            for (int i = 0; i < cells.length; i++)
                if (cells[i] instanceof FlowComponent
                        && leaf.endsWith(File.separator + ((FlowComponent) cells[i]).getFullName().replace('.', File.separatorChar) + ".java"))
                    tree.addSelectionRow(row);
        }
    }
}
