/*
 * Keeps a flat list of content nodes as the direct children of one lazily created root, exposed as
 * a Swing DefaultTreeModel so tree views get insert and remove events. Every mutator is
 * synchronized on the instance and changes the root through the tree model rather than directly,
 * which is what makes listeners hear of each change. A replacement is a remove followed by an
 * insert at the same index, and clearing swaps in a new empty root.
 */
package com.nokia.wtk.diagnostics.gui.traffic;

import com.nokia.wtk.diagnostics.views.support.ContentNode;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;

/**
 * Content model that keeps its content nodes as children of a single tree root.
 */
class SimpleContentModel implements ContentModel
{
    /**
     * 
     * @see com.nokia.wtk.diagnostics.gui.traffic.ContentModel#add(com.nokia.wtk.diagnostics.views.support.ContentNode)
     */
    public synchronized void add(ContentNode contentNode)
    {
        getDefaultTreeModel().insertNodeInto(contentNode, getRoot(), getRoot().getChildCount());
        // Only when this insert gave the root its first child is a whole structure-changed event
        // also fired on the root, on top of the insert event.
        if(getRoot().getChildCount() == 1)
        {
            getDefaultTreeModel().nodeStructureChanged(getRoot());
        }
    }
    
    /**
     * 
     * @see com.nokia.wtk.diagnostics.gui.traffic.ContentModel#getSize()
     */
    public synchronized int getSize()
    {
        return(getRoot().getChildCount());
    }

    /**
     * 
     * @param contentNode ContentNode to insert.
     * @param index Index to insert to into.
     * @see com.nokia.wtk.diagnostics.gui.traffic.ContentModel#insert(com.nokia.wtk.diagnostics.views.support.ContentNode, int)
     */
    public synchronized void insert(ContentNode contentNode, int index)
    {
        // The index must lie between 0 and the current child count inclusive, or the root's insert
        // throws.
        getDefaultTreeModel().insertNodeInto(contentNode, getRoot(), index);
        if(getRoot().getChildCount() == 1)
        {
            getDefaultTreeModel().nodeStructureChanged(getRoot());
        }
    }

    /**
     * 
     * @param contentNode Node to remove.
     * @see com.nokia.wtk.diagnostics.gui.traffic.ContentModel#remove(com.nokia.wtk.diagnostics.views.support.ContentNode)
     */
    public synchronized void remove(ContentNode contentNode)
    {
        getDefaultTreeModel().removeNodeFromParent(contentNode);
    }

    /**
     * 
     * @param index Index of node to remove.
     * @see com.nokia.wtk.diagnostics.gui.traffic.ContentModel#remove(int)
     */
    public synchronized Object remove(int index)
    {
        // The cast requires every child of the root to be a ContentNode.
        ContentNode child = (ContentNode)getDefaultTreeModel().getChild(getRoot(), index);
        getDefaultTreeModel().removeNodeFromParent(child);
        // Callers get the node's user object, not the node itself.
        return child != null ? child.getUserObject() : null;
    }

    /**
     * Replace node with a new replacement node.
     * @param contentNode Node to replace.
     * @param replacement Node to replace with.
     * @see com.nokia.wtk.diagnostics.gui.traffic.ContentModel#replace(com.nokia.wtk.diagnostics.views.support.ContentNode, com.nokia.wtk.diagnostics.views.support.ContentNode)
     */
    public synchronized void replace(ContentNode contentNode, ContentNode replacement)
    {
        // getIndex gives -1 when the node is not a child of the root, so nothing changes then, nor
        // for a null replacement. For example, replacing the child at index 2 of 5 leaves 4
        // children, then inserts at 2, so the replacement takes the old position.
        int index = getRoot().getIndex(contentNode);
        if(index != -1 && replacement != null)
        {
            remove(contentNode);
            insert(replacement, index);
        }
    }

    /**
     * 
     * @see com.nokia.wtk.diagnostics.gui.traffic.ContentModel#replace(int, com.nokia.wtk.diagnostics.views.support.ContentNode)
     */
    public synchronized void replace(int index, ContentNode replacement)
    {
        // An index at or past the child count returns without any change.
        if(index >= getSize())
        {
            return;
        }
        
        ContentNode contentNode = (ContentNode)getRoot().getChildAt(index);
        if(index != -1 && replacement != null)
        {
            remove(contentNode);
            insert(replacement, index);
        }
    }
    
    public synchronized void removeAll()
    {
        // Clearing the field makes getRoot build a new empty node, which setRoot installs and
        // announces. The old children stay attached to the discarded root.
        root_ = null;
        getDefaultTreeModel().setRoot(getRoot());
    }

    /**
     * Created on first use, and again after removeAll.
     */
    protected MutableTreeNode getRoot()
    {
        if(root_ == null)
        {
            root_ = new DefaultMutableTreeNode();
        }
        return(root_);
    }

    protected DefaultTreeModel getDefaultTreeModel()
    {
        if(treeModel_ == null)
        {
            // The model is built around the current root. removeAll keeps this model's root and
            // root_ the same node through setRoot.
            treeModel_ = new DefaultTreeModel(getRoot());
        }
        return(treeModel_);
    }

    /**
     * 
     * @see com.nokia.wtk.diagnostics.gui.traffic.ContentModel#getTreeModel()
     */
    public TreeModel getTreeModel()
    {
        return(getDefaultTreeModel());
    }
    
    //--- Private interface -------------------------------------------------

    private DefaultTreeModel treeModel_;
    private MutableTreeNode root_;
 
}
