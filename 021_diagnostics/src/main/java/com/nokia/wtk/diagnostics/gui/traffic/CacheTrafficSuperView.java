/*
 * Shared base of the traffic and cache views. The scroll pane is itself the view's pod content,
 * and it wraps one tree. The root is hidden, so the model's top-level nodes appear as the tree's
 * roots, each with an expand handle. A custom renderer swaps the default icon for a ContentNode's
 * own icon when it has one. Subclasses supply the content model and the menu; this base supplies
 * no controls panel.
 */
package com.nokia.wtk.diagnostics.gui.traffic;

import com.nokia.wtk.diagnostics.browser.Browser;
import com.nokia.wtk.diagnostics.views.ViewAndControlsInterface;
import com.nokia.wtk.diagnostics.views.support.ContentNode;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * The common part of the traffic and cache views: a tree of content nodes
 * in a scroll pane, the nodes drawn with their icons.
 */
public abstract class CacheTrafficSuperView extends JScrollPane implements ViewAndControlsInterface {

    /**
     * Kept for subclasses, which build their models from it.
     */
    protected final Browser browser_;
    private final JTree tree = new JTree();

    protected CacheTrafficSuperView(Browser browser) {
        browser_ = browser;
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        // The renderer returns itself, so one component draws every row.
        tree.setCellRenderer(new DefaultTreeCellRenderer() {
            public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel,
                    boolean expanded, boolean leaf, int row, boolean focus) {
                // The super call sets the text, the colours and the default leaf or folder icon;
                // only a ContentNode with a non-null icon has that icon replaced.
                super.getTreeCellRendererComponent(t, value, sel, expanded, leaf, row, focus);
                if (value instanceof ContentNode && ((ContentNode) value).getIcon() != null) {
                    setIcon(((ContentNode) value).getIcon());
                }
                return this;
            }
        });
        setViewportView(tree);
    }

    protected JTree getTree() {
        return tree;
    }

    public abstract ContentModel getContentModel();

    /**
     * The scroll pane itself is the content placed in the section's hidden panel.
     */
    public JComponent getPodContent() {
        return this;
    }

    /**
     * No controls, so the section bar shows only the menu button, if any.
     */
    public JComponent getControlsPanel() {
        return null;
    }
}
