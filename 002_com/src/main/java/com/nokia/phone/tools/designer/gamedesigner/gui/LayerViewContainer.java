/*
 * Draws the layer manager's layers, the selected tiled layer's grid and the viewport frame, and
 * paints tiles into the selected layer on mouse press or drag. Tree events keep the selection
 * current: valueChanged sets it when the node's live instance is a TiledLayer, and
 * treeNodesRemoved drops it. setTile maps a mouse point to a cell and stores the palette tile's
 * number there.
 */
package com.nokia.phone.tools.designer.gamedesigner.gui;

import com.nokia.phone.tools.designer.DesignerNode;
import com.nokia.phone.tools.designer.gamedesigner.GameDesigner;
import com.nokia.phone.tools.designer.gamedesigner.core.LayerManager;
import com.nokia.phone.tools.designer.gamedesigner.core.Tile;
import com.nokia.phone.tools.designer.gamedesigner.core.TiledLayer;
import com.nokia.phone.tools.designer.gamedesigner.gui.inspector.TilePalette;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * The view of the layers: each visible layer at its position, the grid of the selected one and
 * the viewport. A click or drag puts the palette's selected tile in a cell of the selected layer.
 */
public class LayerViewContainer extends JPanel implements TreeSelectionListener, TreeModelListener
{
    private final TilePalette palette;
    private final GameDesigner designer;
    private TiledLayer selectedLayer;

    public LayerViewContainer(TilePalette palette, ToolBar toolBar, GameDesigner designer)
    {
        this.palette = palette;
        this.designer = designer;
        setBackground(Color.gray);
        MouseAdapter painter = new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                setTile(e.getX(), e.getY());
            }

            public void mouseDragged(MouseEvent e)
            {
                setTile(e.getX(), e.getY());
            }
        };
        // Registered as both kinds of listener because presses go to MouseListener and drags to
        // MouseMotionListener, so a drag paints each cell it passes over.
        addMouseListener(painter);
        addMouseMotionListener(painter);
    }

    private void setTile(int x, int y)
    {
        Tile tile = palette.getSelectedTile();
        // Nothing happens until a tiled layer is selected and the palette has a tile.
        if (selectedLayer == null || tile == null)
            return;
        // Example: a layer at x=10 with 16-pixel cells maps a click at x=45 to column (45-10)/16 =
        // 2. Integer division truncates toward zero, so x=5 also gives column 0; that is why the
        // check below tests x and y against the layer origin as well as the upper bounds.
        int col = (x - selectedLayer.getX()) / selectedLayer.getCellWidth();
        int row = (y - selectedLayer.getY()) / selectedLayer.getCellHeight();
        if (x >= selectedLayer.getX() && y >= selectedLayer.getY() && col < selectedLayer.getColumns() && row < selectedLayer.getRows())
        {
            selectedLayer.setCell(col, row, tile.getNumber());
            repaint();
        }
    }

    public TiledLayer getSelectedLayer()
    {
        return selectedLayer;
    }

    public void resetAndReleaseAll()
    {
        selectedLayer = null;
        repaint();
    }

    public Dimension getPreferredSize()
    {
        // The panel is at least the viewport's size and widens to each layer's right and bottom
        // edge; a viewport 176 wide with a layer at x=100 that is 160 wide gives width 260.
        Dimension size = new Dimension(designer.getVPWidth(), designer.getVPHeight());
        LayerManager layers = designer.getLayerManager();
        for (int i = 0; layers != null && i < layers.getSize(); i++)
        {
            size.width = Math.max(size.width, layers.getLayerAt(i).getX() + layers.getLayerAt(i).getWidth());
            size.height = Math.max(size.height, layers.getLayerAt(i).getY() + layers.getLayerAt(i).getHeight());
        }
        return size;
    }

    /** Paints the layers, the last one first, so that the first lies on top. */
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        LayerManager layers = designer.getLayerManager();
        for (int i = layers == null ? -1 : layers.getSize() - 1; i >= 0; i--)
            if (layers.getLayerAt(i).isVisible())
                layers.getLayerAt(i).paint(g);
        g.setColor(Color.lightGray);
        // One more line than there are columns closes the grid on both sides: three columns draw
        // four vertical lines.
        for (int c = 0; selectedLayer != null && GameDesigner.getDrawGrid() && c <= selectedLayer.getColumns(); c++)
            g.drawLine(selectedLayer.getX() + c * selectedLayer.getCellWidth(), selectedLayer.getY(),
                    selectedLayer.getX() + c * selectedLayer.getCellWidth(), selectedLayer.getY() + selectedLayer.getHeight());
        for (int r = 0; selectedLayer != null && GameDesigner.getDrawGrid() && r <= selectedLayer.getRows(); r++)
            g.drawLine(selectedLayer.getX(), selectedLayer.getY() + r * selectedLayer.getCellHeight(),
                    selectedLayer.getX() + selectedLayer.getWidth(), selectedLayer.getY() + r * selectedLayer.getCellHeight());
        if (designer.getDrawViewport())
        {
            g.setColor(Color.red);
            // The viewport frame is drawn at the panel origin with the designer's viewport size.
            g.drawRect(0, 0, designer.getVPWidth(), designer.getVPHeight());
        }
    }

    public void valueChanged(TreeSelectionEvent e)
    {
        // A cleared selection has no lead path, so the layer is deselected.
        Object node = e.getNewLeadSelectionPath() == null ? null : e.getNewLeadSelectionPath().getLastPathComponent();
        if (node instanceof DesignerNode && ((DesignerNode) node).getLiveInstance() instanceof TiledLayer)
            selectedLayer = (TiledLayer) ((DesignerNode) node).getLiveInstance();
        else
            selectedLayer = null;
        // revalidate makes the layout ask for getPreferredSize again before the repaint.
        revalidate();
        repaint();
    }

    public void treeNodesChanged(TreeModelEvent e)
    {
        repaint();
    }

    public void treeNodesInserted(TreeModelEvent e)
    {
        revalidate();
        repaint();
    }

    public void treeNodesRemoved(TreeModelEvent e)
    {
        Object[] removed = e.getChildren();
        for (int i = 0; removed != null && i < removed.length; i++)
            if (removed[i] instanceof DesignerNode && ((DesignerNode) removed[i]).getLiveInstance() == selectedLayer)
                selectedLayer = null;
        revalidate();
        repaint();
    }

    public void treeStructureChanged(TreeModelEvent e)
    {
        repaint();
    }
}
