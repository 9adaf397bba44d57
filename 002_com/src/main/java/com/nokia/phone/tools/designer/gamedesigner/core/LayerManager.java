/*
 * Keeps an ordered list of layers whose index order is how callers address and reinsert layers. It
 * also holds a view window that starts at 176x144 at the origin and can be changed with setBounds.
 * paint is empty, so this class only manages the list and the window.
 */
package com.nokia.phone.tools.designer.gamedesigner.core;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

public class LayerManager {
   private Rectangle viewWindow = new Rectangle(0, 0, 176, 144);
   private Vector layers = new Vector();

   public LayerManager() {
   }

   public void append(Layer layer) {
      this.layers.addElement(layer);
   }

   /**
    * Casts the stored element, so anything in the Vector must be a Layer.
    */
   public Layer getLayerAt(int index) {
      return (Layer)this.layers.elementAt(index);
   }

   public int getSize() {
      return this.layers.size();
   }

   /**
    * Follows Vector rules: an index above the current size throws ArrayIndexOutOfBoundsException.
    * Inserting at size appends.
    */
   public void insertLayer(Layer layer, int index) {
      this.layers.insertElementAt(layer, index);
   }

   public void paint(Graphics graphics, int x, int y) {
   }

   /**
    * Removes only the first occurrence; a layer that is not in the list is ignored.
    */
   public void remove(Layer layer) {
      this.layers.remove(layer);
   }

   public void setBounds(int x, int y, int width, int height) {
      this.viewWindow.setBounds(x, y, width, height);
   }

   /**
    * Returns -1 for a layer that is not in the list.
    */
   public int indexOf(Layer layer) {
      return this.layers.indexOf(layer);
   }
}
