/*
 * Draws a tile set as a grid, painting tiles row by row, and lets a mouse press pick one tile. The
 * picked tile is marked by a SelectionBox child that paintTiles stops, removes and re-creates only
 * on a paint that follows a change, tracked by a dirty flag set in reset, setTileSet and
 * mousePressed. The panel sizes itself to the tile grid and, inside a scroll pane, scrolls to tile
 * boundaries. Several paths read the shared static LayerList.SHOW_LIST flag and act differently
 * when it is non-zero.
 */
package com.nokia.phone.tools.designer.gamedesigner.gui.inspector;

import com.nokia.phone.tools.designer.gamedesigner.core.Tile;
import com.nokia.phone.tools.designer.gamedesigner.core.TileSet;
import com.nokia.phone.tools.designer.gamedesigner.gui.SelectionBox;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class TilePalette extends JPanel implements Scrollable, MouseListener
{
   private final static int defaultSize = 20;
   /**
    * Null when no set is loaded or the last press missed.
    */
   Tile selectedTile = null;
   TileSet tileSet;
   private SelectionBox selectionBox;
   /**
    * Set whenever the set or selection changes; paintTiles rebuilds the selection box and clears
    * it.
    */
   private boolean dirty = false;

   public TilePalette()
   {
      addMouseListener(this);
   }

   public void reset()
   {
      // paintTiles is not reached while the set is null, so an existing selection box stays until
      // a later paint with a set.
      tileSet = null;
      selectedTile = null;
      dirty = true;
      repaint();
   }

   public void setTileSet(TileSet tileSet)
   {
      this.tileSet = tileSet;
      if (tileSet != null)
      {
         // Selects the first tile by default, so the set must hold at least one tile.
         selectedTile = (Tile)tileSet.getTiles().elementAt(0);
      }
      dirty = true;
      // Revalidating recomputes getPreferredSize so the enclosing scroll pane resizes to the new
      // grid.
      invalidate();
      validateTree();
      repaint();

   }

   public void paintComponent(Graphics g)
   {
      super.paintComponent(g);
      if (tileSet != null)
      {
         paintTiles(g, true);
      }
   }

   /**
    * Translates the Graphics to each tile's offset and back, and records the pixel origin of the
    * selected tile when show is true; with 16x16 tiles, row 1 column 2 is drawn at (32, 16).
    */
   private void paintTiles(Graphics g, boolean show)
   {
      int showList = LayerList.SHOW_LIST;
      Vector v = tileSet.getTiles();
      int px = 0;
      int py = 0;
      // a non-zero flag skips the bounds check for the first row and the first column of each row
      for (int r = 0, x = 0, y = 0; (showList != 0 && r == 0) || r < tileSet.getRows(); x = 0, y += tileSet.getTileHeight(), r++)
      {
         for (int c = 0; (showList != 0 && c == 0) || c < tileSet.getColumns(); x += tileSet.getTileWidth(), c++)
         {
            // Tiles are stored row-major, so row r, column c is element r * columns + c.
            Tile tile = (Tile)v.elementAt(r * tileSet.getColumns() + c);
            g.translate(x, y);
            tile.paint(g);
            if (selectedTile != null && selectedTile == tile && show)
            {
               px = x;
               py = y;
            }
            g.translate(-x, -y);
         }
      }
      // Rebuilding only when dirty stops the box being re-created on every repaint; the old box is
      // stopped and removed first so at most one exists.
      if (dirty)
      {
         dirty = false;
         if (selectionBox != null)
         {
            selectionBox.stop();
            this.remove(selectionBox);
            selectionBox = null;
         }
         if (selectedTile != null)
         {
            selectionBox = new SelectionBox();
            add(selectionBox);
            // Sized to the selected tile and placed at the origin recorded in the loop.
            selectionBox.setBounds(px, py, selectedTile.getWidth(), selectedTile.getHeight());
            selectionBox.start();
         }
      }
   }

   public String getName()
   {
      // Overrides Component.getName, so any call to getName throws NullPointerException while no
      // set is loaded.
      return tileSet.getName();
   }

   public TileSet getTileSet()
   {
      return tileSet;
   }

   public Tile getSelectedTile()
   {
      return selectedTile;
   }

   public Tile getTile(int index)
   {
      // The index is one-based: index 1 returns the first tile.
      return (Tile)tileSet.getTiles().elementAt(index - 1);
   }

   //
   // JComponent overrides
   //
   public Dimension getPreferredSize()
   {
      // Grid size in pixels, for example 8 columns of 16-pixel tiles give width 128; with no set
      // it falls back to the panel default.
      if (tileSet != null)
      {
         int width = tileSet.getColumns() * tileSet.getTileWidth();
         int height = tileSet.getRows() * tileSet.getTileHeight();
         return new Dimension(width, height);
      }
      else
      {
         return super.getPreferredSize();
      }
   }

   //
   // Implementation of Scrollable methods
   //
   public Dimension getPreferredScrollableViewportSize()
   {
      return getPreferredSize();
   }

   public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
   {
      // Snaps scrolling to tile edges in the scrolled direction.
      int currentPosition = 0;
      int maxUnitIncrement = 0;
      if (orientation == SwingConstants.HORIZONTAL)
      {
         currentPosition = visibleRect.x;
         maxUnitIncrement = tileSet.getTileWidth();
         // A non-zero SHOW_LIST makes horizontal scrolling use the vertical position and tile
         // height.
         if (LayerList.SHOW_LIST != 0)
         {
            currentPosition = visibleRect.y;
            maxUnitIncrement = tileSet.getTileHeight();
         }
      }
      else
      {
         currentPosition = visibleRect.y;
         maxUnitIncrement = tileSet.getTileHeight();
      }
      // Return the number of pixels between currentPosition
      // and the nearest tick mark in the indicated direction.
      if (direction < 0)
      {
         // Distance back to the previous edge: position 37 with 16-pixel tiles gives 5; exactly on
         // an edge it moves one whole tile.
         int newPosition = currentPosition - (currentPosition / maxUnitIncrement) * maxUnitIncrement;
         return (newPosition == 0) ? maxUnitIncrement : newPosition;
      }
      else
      {
         // Distance to the next edge: position 37 gives (2 + 1) * 16 - 37 = 11; on an edge such as
         // 32 it is a full 16.
         return ((currentPosition / maxUnitIncrement) + 1) * maxUnitIncrement - currentPosition;
      }
   }

   public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
   {
      // A page scroll moves the visible size less one tile, keeping one tile of overlap.
      return (orientation == SwingConstants.HORIZONTAL) ? visibleRect.width - tileSet.getTileWidth() : visibleRect.height - tileSet.getTileHeight();
   }

   public boolean getScrollableTracksViewportWidth()
   {
      // Returning false keeps the grid at its own size, so the scroll pane shows bars instead of
      // stretching it.
      return false;
   }

   public boolean getScrollableTracksViewportHeight()
   {
      return false;
   }

   // /////////////////////////////
   // Implementation of MouseListener
   // /////////////////////////////

   public void mouseClicked(MouseEvent e)
   {
   }

   public void mousePressed(MouseEvent e)
   {
      if (tileSet != null)
      {
         int x = e.getX();
         int y = e.getY();
         // Integer division maps the point to column and row, then to a row-major index; (40, 20)
         // with 16-pixel tiles and 8 columns gives column 2, row 1, index 10.
         int tx = x / tileSet.getTileWidth();
         int ty = y / tileSet.getTileHeight();
         int idx = ty * tileSet.getColumns() + tx;
         // A press beyond the last tile clears the selection.
         if (idx < tileSet.getTiles().size())
         {
            selectedTile = (Tile)tileSet.getTiles().elementAt(idx);
            // With SHOW_LIST non-zero a hit still leaves no tile selected.
            if (LayerList.SHOW_LIST != 0)
            {
               selectedTile = null;
            }
         }
         else
         {
            selectedTile = null;
         }
         // The next paint moves the selection box to the new tile or removes it.
         dirty = true;
         repaint();

      }
   }

   public void mouseReleased(MouseEvent e)
   {
   }

   public void mouseEntered(MouseEvent e)
   {
   }

   public void mouseExited(MouseEvent e)
   {
   }

}
