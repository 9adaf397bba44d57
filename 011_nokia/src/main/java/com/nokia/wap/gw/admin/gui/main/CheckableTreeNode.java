/*
 * A tree node with a selected flag, a mnemonic, a label and an index, which tells registered
 * listeners when its selection really changes. Nodes start selected, and setting the same value
 * again notifies no one.
 */
package com.nokia.wap.gw.admin.gui.main;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Selectable tree node. Supports listeners and states (selected and
 * deselected). Note that nodes are marked selected by default.
 */
class CheckableTreeNode extends DefaultMutableTreeNode {

    public interface SelectionListener {

        public void selectionChanged(boolean newValue);

    }

    /**
     * Stays -1 until setIndex is called; nothing in this class reads it.
     */
    private int index = -1;
    private char mnemonic = 0;
    private boolean selected = true;
    /**
     * A Vector of SelectionListener; duplicates are kept, so a listener added twice is called
     * twice per change.
     */
    private Vector selectionListeners = new Vector();
    private String label = null;

    CheckableTreeNode() {
        super();
    }

    CheckableTreeNode(final String userObject) {
        super(userObject);
    }

    CheckableTreeNode(final String userObject, final char mnemonic) {
        super(userObject);
        this.setMnemonic(mnemonic);
    }

    // The full product's menu passes an icon too; menu items show no node icon.
    CheckableTreeNode(final String userObject, final javax.swing.Icon icon) {
        this(userObject);
    }

    CheckableTreeNode(final String userObject, final javax.swing.Icon icon, final char mnemonic) {
        this(userObject, mnemonic);
    }

    CheckableTreeNode(final String userObject, final char mnemonic, final String label) {
        super(userObject);
        this.setMnemonic(mnemonic);
        this.setLabel(label);
    }

    public void setMnemonic(final char c) {
        this.mnemonic=c;
    }

    public char getMnemonic() {
        return this.mnemonic;
    }

    void setIndex(final int index) {
        this.index=index;
    }

    int getIndex() {
        return this.index;
    }

    public void setLabel(final String label) {
        this.label=label;
    }

    public String getLabel() {
        return this.label;
    }

    void setSelected(final boolean newValue) {
        // Listeners run before the field changes, so isSelected inside a callback still returns
        // the old value; a listener that throws leaves the state unchanged and skips the rest.
        if (this.selected!=newValue) {
            Iterator itr = this.selectionListeners.iterator();
            while (itr.hasNext()) {
                SelectionListener listener =(SelectionListener)itr.next();
                listener.selectionChanged(newValue);
            }
        }
        this.selected=newValue;
    }

    boolean isSelected() {
        return this.selected;
    }

    void addSelectionListener(final SelectionListener listener) {
        this.selectionListeners.addElement(listener);
    }

    boolean removeSelectionListener(final SelectionListener listener) {
        // Removes only the first registration and returns false if the listener was never added.
        return this.selectionListeners.remove(listener);
    }
}
