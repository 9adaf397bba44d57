/*
 * Base type for drawable layers, holding a position, a non-negative size and a visibility flag.
 * Width and height go through package-private setters that reject negatives, including from the
 * constructor, so a negative size throws IllegalArgumentException at creation. The static
 * debugUndo flag is read by the layer edit undo code.
 */
package com.nokia.phone.tools.designer.gamedesigner.core;

import java.awt.Graphics;

public abstract class Layer {
   int width;
   int height;
   int x;
   int y;
   boolean visible = true;
   public static boolean debugUndo;

   Layer(int width, int height) {
      this.setWidth(width);
      this.setHeight(height);
   }

   public void setPosition(int x, int y) {
      this.x = x;
      this.y = y;
   }

   /**
    * Relative move. For example, a layer at (5, 5) moved by (-2, 3) ends at (3, 8), with no bounds
    * check.
    */
   public void moveBy(int dx, int dy) {
      this.x += dx;
      this.y += dy;
   }

   public final int getX() {
      return this.x;
   }

   public final int getY() {
      return this.y;
   }

   public final int getWidth() {
      return this.width;
   }

   public final int getHeight() {
      return this.height;
   }

   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   public final boolean isVisible() {
      return this.visible;
   }

   /**
    * Each subclass draws itself; the base class keeps only geometry and visibility.
    */
   public abstract void paint(Graphics graphics);

   void setWidth(int width) {
      if (width < 0) {
         throw new IllegalArgumentException();
      } else {
         this.width = width;
      }
   }

   void setHeight(int height) {
      if (height < 0) {
         throw new IllegalArgumentException();
      } else {
         this.height = height;
      }
   }
}
