/*
 * Records the removal of one tiled layer so the IDE's undo history can reverse it. Undo adds the
 * layer back at the index it had before removal, and redo removes it again. Both calls pass false,
 * so no further undoable edit is posted.
 */
package com.nokia.phone.tools.designer.gamedesigner;

import com.nokia.phone.tools.designer.gamedesigner.core.TiledLayer;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

class GameDesigner$RemoveLayerEdit
    extends AbstractUndoableEdit {
    TiledLayer layer;
    int index;
	private final GameDesigner designer;
    public GameDesigner$RemoveLayerEdit(GameDesigner designer, TiledLayer l, int i) {
		this.designer = designer;
        layer = l;
        index = i;
    }
    /**
     * The index is the value removeLayer returned: the layer node's position among the
     * LayerManager node's children, taken before the node was removed.
     */
    public void undo() throws CannotUndoException {
        designer.addLayer(layer, index, false);
    }
    public void redo() throws CannotRedoException {
        designer.removeLayer(layer, false);
    }
    public boolean canUndo() {
        return true;
    }
    public boolean canRedo() {
        return true;
    }
}
