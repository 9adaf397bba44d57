/*
 * Abstract Swing action tied to a CheckableTreeNode: named after the node, it listens for the
 * node's selection and starts enabled only if the node is selected.
 */
package com.nokia.wap.gw.admin.gui.main;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Base class for menu actions bound to a {@link CheckableTreeNode}. The
 * action is enabled while the node is selected.
 */
public abstract class MenuItemAction extends AbstractAction implements CheckableTreeNode.SelectionListener {
    private CheckableTreeNode item = null;

    /**
     * Constructor
     *
     * @param item the node this action is bound to
     */
    public MenuItemAction(CheckableTreeNode item) {
        super(item.toString());
        this.item = item;
        item.addSelectionListener(this);
        this.setEnabled(item.isSelected());
        // The node's label becomes the tooltip only when non-empty, so a null or empty label
        // leaves none.
        String labe = item.getLabel();
        if (labe != null && labe.length() > 0)
            this.putValue(Action.SHORT_DESCRIPTION, labe);
    }

    public void selectionChanged(boolean enabled) {
        setEnabled(enabled);
    }

    public CheckableTreeNode getItem() {
        return item;
    }
}
