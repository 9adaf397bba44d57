/*
 * Lets the user edit the selected tiled layer's name, size, position and to-code flag through a
 * dialog, and supports undo and redo of those edits. actionPerformed reads the dialog and reduces
 * each property to either a new value or null for "unchanged". It then hands these to updateLayer,
 * which applies them, keeps the generated source in step and records one LayerEdit. The LayerEdit
 * later calls updateLayer again with the old or new values and recordUndo false, so undo and redo
 * never record edits of their own.
 */
package com.nokia.phone.tools.designer.gamedesigner.actions;

import com.nokia.phone.tools.designer.gamedesigner.GameDesigner;
import com.nokia.phone.tools.designer.gamedesigner.core.Layer;
import com.nokia.phone.tools.designer.gamedesigner.core.TiledLayer;
import com.nokia.phone.tools.designer.gamedesigner.gui.dialogs.NewLayerDialog;
import com.nokia.phone.tools.nds.component.java.model.IClassDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IFieldDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IMethodDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IMethodInvocationExpression;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;

public class EditLayerAction extends BaseAction {
   public EditLayerAction(GameDesigner designer, String name, ImageIcon icon, String description, Integer mnemonic) {
      super(designer, name, icon, description, mnemonic);
   }

   /**
    * Does nothing when no layer is selected or the dialog is cancelled.
    */
   public void actionPerformed(ActionEvent event) {
      this.saveDialog(new NewLayerDialog(this.designer));
      TiledLayer layer = this.designer.getSelectedLayer();
      if (layer == null) {
         return;
      } else {
         this.dialog.setLayer(layer);
         this.dialog.show();
         if (this.dialog.wasCancelled()) {
            return;
         } else {
            try {
               Dimension oldSize = new Dimension(layer.getColumns(), layer.getRows());
               String oldName = layer.getName();
               Point oldPosition = new Point(layer.getX(), layer.getY());
               String newName = this.getStringValue("layerName");
               // Each unchanged property is turned into null (or false for the flag) so that
               // updateLayer leaves it alone and records nothing for it.
               if (newName.equals(oldName)) {
                  newName = null;
               }

               Dimension newSize = new Dimension(this.getIntValue("cols"), this.getIntValue("rows"));
               if (newSize.equals(oldSize)) {
                  newSize = null;
               }

               // keep the old cells when the layer shrinks so the change can be undone
               int[][] cells = null;
               // Shrinking either dimension saves the cells, for example 10x8 to 10x6; growing, as
               // in 10x8 to 12x8, saves nothing.
               if (newSize != null && (newSize.width < oldSize.width || newSize.height < oldSize.height)) {
                  cells = layer.getCells();
               }

               Point newPosition = new Point(this.getIntValue(""), this.getIntValue(""));
               if (newPosition.equals(oldPosition)) {
                  newPosition = null;
               }

               boolean toggleToCode = false;
               // A toggle request rather than a target value is passed, because updateLayer flips
               // the layer's current flag.
               if (this.getBooleanValue("toCode") != layer.getToCode()) {
                  toggleToCode = true;
               }

               this.updateLayer(layer, cells, newName, newSize, newPosition, toggleToCode, true);
            } catch (Exception e) {
               e.printStackTrace();
               // After the error the dialog is opened again by a nested call, so the user can
               // retry with corrected values.
               JOptionPane.showMessageDialog(this.designer, "Illegal arguments", "Error", 0);
               this.actionPerformed(event);
            }

            this.dialog = null;
         }
      }
   }

   /**
    * Null arguments mean "leave unchanged". One LayerEdit is created lazily on the first real
    * change and gathers every change of this call. It is only created when recordUndo is true.
    */
   final void updateLayer(TiledLayer layer, int[][] cells, String newName, Dimension newSize, Point newPosition, boolean toggleToCode, boolean recordUndo) {
      Dimension oldSize = new Dimension(layer.getColumns(), layer.getRows());
      String oldName = layer.getName();
      Point oldPosition = new Point(layer.getX(), layer.getY());
      LayerEdit edit = null;
      int index = -1;
      // Name, size or flag changes take the layer out of the designer and keep its index. The
      // layer is added back at that same index near the end.
      if (newName != null || newSize != null || toggleToCode) {
         index = this.designer.removeLayer(layer, false);
      }

      if (newPosition != null && !newPosition.equals(oldPosition)) {
         if (recordUndo && edit == null) {
            edit = new LayerEdit(layer);
         }

         layer.setPosition(newPosition.x, newPosition.y);
         if (edit != null) {
            edit.setPosition(oldPosition, newPosition);
         }
      }

      if (newName != null) {
         if (recordUndo && edit == null) {
            edit = new LayerEdit(layer);
         }

         layer.setName(newName);
         // The tile set image name follows the layer name; for example, a layer "bg" gets
         // "bg_tiles".
         layer.getTileSet().setImageName(newName + "_tiles");
         if (edit != null) {
            edit.setNames(oldName, newName);
         }
      }

      if (newSize != null) {
         if (recordUndo && edit == null) {
            edit = new LayerEdit(layer);
         }

         // On undo of a shrink, cells holds the grid saved before the shrink and is written back
         // after the size is restored.
         layer.setSize(newSize.width, newSize.height);
         if (cells != null) {
            layer.setCells(cells);
         }

         if (edit != null) {
            edit.setSize(oldSize, newSize, cells);
         }
      }

      if (toggleToCode) {
         if (recordUndo && edit == null) {
            edit = new LayerEdit(layer);
         }

         layer.setToCode(!layer.getToCode());
         if (edit != null) {
            // Only records that a toggle happened; undo and redo toggle the flag once more.
            edit.setToCode(true);
         }
      }

      // In this branch newName is null, so the layer is not re-added. The source edits below look
      // up the layer by oldName.
      if (newName == null && newSize == null && !toggleToCode) {
         // only the position changed: update the setPosition call in the generated source
         if (newPosition != null) {
            IClassDeclaration classDeclaration = this.designer.getUIDesignerService().getSourceFile().getPublicClassDeclaration();
            IMethodDeclaration initMethod = this.designer.getUIDesignerService().getAndInitializeInitMethodDeclaration(classDeclaration, "", new String[0]);
            IMethodInvocationExpression[] invocations = initMethod.getBlock().getMethodInvocationExpressions("setPosition");
            boolean found = false;
            IMethodInvocationExpression lastInvocation = null;
            int i = 0;

            // The loop runs once. Mismatches advance i, while the first call whose object is the
            // layer falls through, gets its arguments replaced and stops the search. Any later
            // matching call is left untouched.
            while(true) {
               if (i < invocations.length) {
                  if (!invocations[i].getObjectName().equals(oldName)) {
                     ++i;
                     continue;
                  }

                  invocations[i].removeAllArguments();
                  invocations[i].addArgument(null, false, Integer.toString(newPosition.x));
                  invocations[i].addArgument(null, false, Integer.toString(newPosition.y));
                  found = true;
               }

               // Without a match, a new setPosition call is inserted after the last existing one,
               // or with a null anchor when there is none. It targets the field named like the
               // layer if that field exists.
               if (!found) {
                  IFieldDeclaration field = (IFieldDeclaration)classDeclaration.getDeclaredField(newName != null ? newName : oldName);
                  if (invocations != null && invocations.length > 0) {
                     lastInvocation = invocations[invocations.length - 1];
                  }

                  IMethodInvocationExpression invocation = initMethod.getBlock().addMethodInvocationExpression(lastInvocation, false, "setPosition");
                  if (field != null && field.getName() != null) {
                     invocation.setObjectName(field.getName());
                  }

                  invocation.addArgument(null, false, Integer.toString(newPosition.x));
                  invocation.addArgument(null, false, Integer.toString(newPosition.y));
               }
               break;
            }
         }
      } else {
         this.designer.addLayer(layer, index, false);
      }

      if (recordUndo && edit != null) {
         // The edit is passed to the IDE integration so it joins the IDE's undo history.
         this.designer.getDesignerService().getIDEIntegration().undoableEditHappened(new UndoableEditEvent(this, edit));
      }

      this.designer.refresh();
   }

   /**
    * Fields left null mean that property did not change, so replaying them through updateLayer
    * only touches what the original edit changed.
    */
   class LayerEdit extends AbstractUndoableEdit {
      TiledLayer layer;
      int[][] cells;
      String oldName;
      String newName;
      Dimension oldSize;
      Dimension newSize;
      Point oldPosition;
      Point newPosition;
      boolean toCode;

      public LayerEdit(TiledLayer layer) {
         this.layer = layer;
      }

      public void setNames(String oldName, String newName) {
         this.oldName = oldName;
         this.newName = newName;
      }

      /**
       * Keeps the cells only when shrinking in either dimension. Equal sizes store nothing, which
       * leaves size untouched on undo and redo.
       */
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

      /**
       * Replays the old values together with the saved cells. When Layer.debugUndo is set,
       * BaseAction.toggleFlag ends up inverted relative to its value before the replay.
       */
      public void undo() throws CannotRedoException {
         boolean flag = BaseAction.toggleFlag;
         EditLayerAction.this.updateLayer(this.layer, this.cells, this.oldName, this.oldSize, this.oldPosition, this.toCode, false);
         if (Layer.debugUndo) {
            BaseAction.toggleFlag = !flag;
         }

      }

      public void redo() throws CannotRedoException {
         // Redo passes no cells, so the layer is simply resized to the new size.
         EditLayerAction.this.updateLayer(this.layer, null, this.newName, this.newSize, this.newPosition, this.toCode, false);
      }
   }
}
