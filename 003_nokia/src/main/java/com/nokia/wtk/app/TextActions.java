/*
 * Builds the five edit actions for one text component plus an undo history for its document. Cut,
 * copy and paste call the component directly. Undo and redo act on an UndoManager fed by a
 * listener on the document the component holds when the constructor runs, so a document set later
 * is not recorded.
 */
package com.nokia.wtk.app;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

/**
 * The edit actions of the RCEMS text components, also shown in their right-click menu.
 */
class TextActions {
    final Action cut, copy, paste, undo, redo;
    private final UndoManager undoManager = new UndoManager();

    TextActions(final JTextComponent text) {
        // Keys use the platform's menu shortcut modifier rather than a fixed Ctrl.
        int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
        cut = action("Cut", KeyEvent.VK_X, mask, new Runnable() { public void run() { text.cut(); } });
        copy = action("Copy", KeyEvent.VK_C, mask, new Runnable() { public void run() { text.copy(); } });
        paste = action("Paste", KeyEvent.VK_V, mask, new Runnable() { public void run() { text.paste(); } });
        undo = action("Undo", KeyEvent.VK_Z, mask, new Runnable() {
            public void run() {
                // Guarded so that an empty history does nothing instead of throwing
                // CannotUndoException.
                if (undoManager.canUndo()) {
                    undoManager.undo();
                }
            }
        });
        redo = action("Redo", KeyEvent.VK_Y, mask, new Runnable() {
            public void run() {
                if (undoManager.canRedo()) {
                    undoManager.redo();
                }
            }
        });
        text.getDocument().addUndoableEditListener(new UndoableEditListener() {
            public void undoableEditHappened(UndoableEditEvent e) {
                undoManager.addEdit(e.getEdit());
            }
        });
    }

    Object[] getRightClickActions() {
        // The null marks the separator between the history pair and the clipboard trio.
        return new Object[] { undo, redo, null, cut, copy, paste };
    }

    private static Action action(String name, int key, int mask, final Runnable r) {
        Action a = new AbstractAction(name) {
            public void actionPerformed(ActionEvent e) {
                r.run();
            }
        };
        // Menu items built from this action show this key stroke and respond to it.
        a.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(key, mask));
        return a;
    }
}
