/*
 * Pairs a list of tiled layers with a scrollable palette of one layer's tiles in a vertical split,
 * and keeps both in step with the designer's node tree. Tree insertions and removals of
 * tiled-layer nodes add or drop entries in the list, and a tree selection loads that layer's tile
 * set into the palette. A list selection goes the other way: the chosen entry is mapped back to
 * its tree node through the designer's service, that node is selected and the selected layer is
 * made visible. The shared static LayerList.SHOW_LIST flag changes how tree selection ends.
 */
package com.nokia.phone.tools.designer.gamedesigner.gui.inspector;

import com.nokia.phone.tools.designer.gamedesigner.GameDesigner;
import com.nokia.phone.tools.designer.gamedesigner.core.Layer;
import com.nokia.phone.tools.designer.gamedesigner.core.TiledLayer;
import com.nokia.phone.tools.designer.gamedesigner.node.LayerNode;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.BorderUIResource;
import javax.swing.tree.TreePath;

public class LayerInspector extends JPanel implements TreeSelectionListener, TreeModelListener, ListSelectionListener
{
   BorderLayout borderLayout = new BorderLayout();
   JSplitPane splitPane = new JSplitPane();
   /**
    * Created in the constructor rather than at declaration because it needs the designer.
    */
   LayerList layerList;

   TilePalette tilePalette = new TilePalette();
   JScrollPane scrollPane = new JScrollPane();
   /**
    * Used to map list values back to tree nodes and to reach the selected layer.
    */
   GameDesigner designer;

   public LayerInspector(GameDesigner designer)
   {
      this.designer = designer;
      this.layerList = new LayerList(designer);
      // Layout failures in jbInit are printed and swallowed, so the panel is still returned,
      // possibly only partly laid out.
      try
      {
         jbInit();
      }
      catch (Exception exception)
      {
         exception.printStackTrace();
      }
   }

   public void resetAndReleaseAll()
   {
      // The palette's reset also drops its selected tile and marks it dirty.
      layerList.reset();
      tilePalette.reset();
   }

   void jbInit()
      throws Exception
   {
      // Builds the split with the list as the top (left) component, the tile palette in a scroll
      // pane below it and the divider 200 pixels down.
      int showList = LayerList.SHOW_LIST;
      // Copies the four colours of the look and feel's lowered bevel into a fresh BevelBorder for
      // the list; the casts assume that UI resource is a BevelBorder.
      Border border = BorderUIResource.getLoweredBevelBorderUIResource();
      Color hl = ((BevelBorder)border).getHighlightOuterColor();
      Color hl2 = ((BevelBorder)border).getHighlightInnerColor();
      Color sh = ((BevelBorder)border).getShadowOuterColor();
      Color sh2 = ((BevelBorder)border).getShadowInnerColor();
      BevelBorder border2 = new BevelBorder(BevelBorder.LOWERED, hl, hl2, sh, sh2);
      // Lets a choice in the list drive the tree selection in valueChanged(ListSelectionEvent).
      layerList.getList().addListSelectionListener(this);
      setLayout(borderLayout);
      splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
      // The constraint comes from the static initializer, which has run before any instance
      // exists.
      this.add(splitPane, layoutConstraint);

      scrollPane.setViewportView(tilePalette);

      splitPane.setRightComponent(scrollPane);
      splitPane.setLeftComponent(layerList);     
      splitPane.setDividerLocation(200);
      layerList.setBorder(border2);
      // With undo debugging on, the shared SHOW_LIST flag is raised by one, which changes palette
      // painting, scrolling, tile picking and the end of tree selection handling.
      if (Layer.debugUndo)
      {
         showList++;
         LayerList.SHOW_LIST = showList;
      }
   }

   public void setSelected(int index)
   {
      // The list event this fires then selects the matching tree node.
      layerList.getList().setSelectedIndex(index);
   }

   public TilePalette getTilePalette()
   {
      return tilePalette;
   }

   // tree selection listener methods
   public void valueChanged(TreeSelectionEvent e)
   {
      // A null lead path means the selection was cleared; it falls through and empties the
      // palette.
      TreePath path = e.getNewLeadSelectionPath();
      if (path != null)
      {
         // Selecting a node that is not a LayerNode leaves the palette unchanged.
         if (!(path.getLastPathComponent() instanceof LayerNode))
         {
            return;
         }
         LayerNode layerNode = (LayerNode)path.getLastPathComponent();
         // A layer node whose live instance is not a TiledLayer loads no tile set.
         if (layerNode.getLiveInstance() != null && layerNode.getLiveInstance() instanceof TiledLayer)
         {
            TiledLayer tiledlayer = (TiledLayer)layerNode.getLiveInstance();
            tilePalette.setTileSet(tiledlayer.getTileSet());
            this.invalidate();
         }
         // Only when SHOW_LIST is zero is the loaded tile set kept; otherwise control falls
         // through and the palette is emptied right after being filled.
         if (LayerList.SHOW_LIST == 0)
         {
            return;
         }
      }
      tilePalette.setTileSet(null);
      this.invalidate();
   }

   // tree model listener methods
   public void treeNodesChanged(TreeModelEvent e)
   {
      // Node changes and structure changes are ignored; only insertions and removals update the
      // list.
      ;
   }

   public void treeNodesInserted(TreeModelEvent e)
   {
      // Only the first child of the event is examined, so further children in the same event are
      // not added.
      Object [] objects = e.getChildren();
      if (objects != null)
      {
         if (!(objects[0] instanceof LayerNode))
         {
            return;
         }
         LayerNode layerNode = (LayerNode)objects[0];
         if (layerNode.getLiveInstance() != null && layerNode.getLiveInstance() instanceof TiledLayer)
         {
            TiledLayer tiledlayer = (TiledLayer)layerNode.getLiveInstance();
            // Passes the first child index from the tree event as the list position.
            layerList.insertLayer(tiledlayer, e.getChildIndices()[0]);
            // The newly inserted layer's tiles become the palette content.
            tilePalette.setTileSet(tiledlayer.getTileSet());
            this.invalidate();
         }
      }
   }

   public void treeNodesRemoved(TreeModelEvent e)
   {
      // As with insertion, only the first removed child is examined.
      Object [] objects = e.getChildren();
      if (objects != null)
      {
         if (!(objects[0] instanceof LayerNode))
         {
            return;
         }
         LayerNode layerNode = (LayerNode)objects[0];
         if (layerNode.getLiveInstance() != null && layerNode.getLiveInstance() instanceof TiledLayer)
         {
            TiledLayer tiledlayer = (TiledLayer)layerNode.getLiveInstance();
            // The palette is not cleared here, so it may still show the removed layer's tiles.
            layerList.removeLayer(tiledlayer);
            this.invalidate();
         }
      }
   }

   public void treeStructureChanged(TreeModelEvent e)
   {
      ;
   }

   public void valueChanged(ListSelectionEvent e)
   {
      // An empty list model ignores the event.
      if (layerList.getList().getModel().getSize() > 0)
      {
         // The cast assumes the node found for the selected value is a LayerNode.
         LayerNode layerNode = (LayerNode)designer.getUIDesignerService().getNode(layerList.getList().getSelectedValue());
         if (layerNode != null)
         {
            designer.getUIDesignerService().select(layerNode);
            // Dereferences the designer's selected layer straight after selecting the node.
            designer.getSelectedLayer().setVisible(true);
         }
         // Revalidates the whole tree of components and repaints so the panel reflects the new
         // selection.
         this.invalidate();
         this.validate();
         this.validateTree();
         this.repaint();
      }
   }
   /**
    * BorderLayout constraint for the split pane, built once when the class loads.
    */
   private static String layoutConstraint;
   static
   { 
      // Each character is XOR-ed with a key repeating every five positions, and the result is
      // interned.
      char[] decodeChar = "".toCharArray();
      int i = 0;
      do
      {
         decodeChar[i] = (
         (char)(decodeChar[i] ^ 
         (i % 5 == 0? 27: i % 5 == 1? 56: i % 5 == 2? 48: 
         i % 5 == 3? 2: 66)));
         i++;
      }
      while (i < decodeChar.length);
      layoutConstraint = new String(decodeChar).intern();
   }

}
