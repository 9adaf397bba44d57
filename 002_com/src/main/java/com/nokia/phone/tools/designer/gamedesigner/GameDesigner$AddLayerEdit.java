/*
 * Records the insertion of one tiled layer so the IDE's undo history can reverse it. Undo removes
 * the layer through the designer, and redo inserts it again at the recorded index. Both calls pass
 * false, so replaying the edit does not post another undoable edit.
 */
package com.nokia.phone.tools.designer.gamedesigner;

import com.nokia.phone.tools.designer.gamedesigner.core.Layer;
import com.nokia.phone.tools.designer.gamedesigner.core.TileSet;
import com.nokia.phone.tools.designer.gamedesigner.core.TiledLayer;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

class GameDesigner$AddLayerEdit
    extends AbstractUndoableEdit {
    TiledLayer layer;
    int index;
	private final GameDesigner designer;
    public GameDesigner$AddLayerEdit(GameDesigner designer, TiledLayer l, int i) {
		int isPaletteCreationSuccess = TileSet.tileCount;
        this.designer = designer;
        layer = l;
        index = i;
				
        if (Layer.debugUndo) {
			isPaletteCreationSuccess++;
			TileSet.tileCount = isPaletteCreationSuccess;

        }
    }
    /**
     * Passing false stops removeLayer from posting a RemoveLayerEdit, so undoing does not add to
     * the history it is walking.
     */
    public void undo() throws CannotUndoException {
        designer.removeLayer(layer, false);
    }
    public void redo() throws CannotRedoException {
        // The stored index is the position the layer was first inserted at, so redo puts it back
        // in the same place under the LayerManager node.
        designer.addLayer(layer, index, false);
    }
    public boolean canUndo() {
        return true;
    }
    public boolean canRedo() {
        return true;
    }
}
