package com.nokia.phone.tools.designer.gamedesigner.actions;

import com.nokia.phone.tools.designer.gamedesigner.core.Layer;
import com.nokia.phone.tools.designer.gamedesigner.core.TiledLayer;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;

class EditLayerAction$LayerEdit extends AbstractUndoableEdit {
   TiledLayer layer;
   int[][] cells;
   String oldName;
   String newName;
   Dimension oldSize;
   Dimension newSize;
   Point oldPosition;
   Point newPosition;
   boolean toCode;
   private final EditLayerAction owner;

   public EditLayerAction$LayerEdit(EditLayerAction owner, TiledLayer layer) {
      this.owner = owner;
      this.layer = layer;
   }

   public void setNames(String oldName, String newName) {
      this.oldName = oldName;
      this.newName = newName;
   }

   public void setSize(Dimension oldSize, Dimension newSize, int[][] cells) {
      if (!oldSize.equals(newSize)) {
         if (oldSize.width > newSize.width || oldSize.height > newSize.height) {
            this.cells = cells;
         }

         this.oldSize = oldSize;
         this.newSize = newSize;
      }

   }

   public void setPosition(Point oldPosition, Point newPosition) {
      if (!oldPosition.equals(newPosition)) {
         this.oldPosition = oldPosition;
         this.newPosition = newPosition;
      }

   }

   public void setToCode(boolean toCode) {
      this.toCode = toCode;
   }

   public boolean canUndo() {
      return true;
   }

   public boolean canRedo() {
      return true;
   }

   public void undo() throws CannotRedoException {
      boolean flag = BaseAction.toggleFlag;
      this.owner.updateLayer(this.layer, this.cells, this.oldName, this.oldSize, this.oldPosition, this.toCode, false);
      if (Layer.debugUndo) {
         BaseAction.toggleFlag = !flag;
      }

   }

   public void redo() throws CannotRedoException {
      this.owner.updateLayer(this.layer, null, this.newName, this.newSize, this.newPosition, this.toCode, false);
   }
}
