package com.nokia.wtk.diagnostics.gui.traffic;

import com.nokia.wtk.diagnostics.views.support.ContentNode;

import javax.swing.tree.TreeModel;

/**
 * The list of content nodes a traffic or cache view shows, as a tree under
 * one root.
 */
public interface ContentModel {

    public void add(ContentNode contentNode);

    public void insert(ContentNode contentNode, int index);

    public void remove(ContentNode contentNode);

    /** Removes the node at index; returns its object. */
    public Object remove(int index);

    public void replace(ContentNode contentNode, ContentNode replacement);

    public void replace(int index, ContentNode replacement);

    public void removeAll();

    public int getSize();

    public TreeModel getTreeModel();
}
