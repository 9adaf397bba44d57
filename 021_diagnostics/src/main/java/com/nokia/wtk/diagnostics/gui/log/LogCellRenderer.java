package com.nokia.wtk.diagnostics.gui.log;

import com.nokia.wtk.app.LookFactory;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

class LogCellRenderer extends DefaultTreeCellRenderer
{
  /**
   * Setup item renderer.
   */
  public LogCellRenderer()
  {
    super();
    setBorderSelectionColor(LookFactory.getCodeColorSet().selectionColor);
    final Color fill = Color.LIGHT_GRAY;
    setBackgroundSelectionColor(fill);
    // Null icons leave expandable rows showing only their text and the tree handles.
    setOpenIcon(null);
    setClosedIcon(null);
  }


  /**
   * Handle rendering, allowing special messages that are report contents to
   * be rendered separate from the message type.
   */
  public Component getTreeCellRendererComponent(
      final JTree tree,
      final Object value,
      final boolean sel,
      final boolean expanded,
      final boolean leaf,
      final int row,
      final boolean hasFocus)
  {

    // Leaf item: if it supports the renderer then use that
    if (leaf && value instanceof TreeCellRenderer)
    {
      // A leaf that is itself a renderer draws itself. A null result falls back to the default
      // label rendering below.
      Component result = ((TreeCellRenderer)value).getTreeCellRendererComponent(
        tree, value, sel, expanded, leaf, row, hasFocus);
      if (result != null)
      { return result; }
    }

    super.getTreeCellRendererComponent(
        tree, value, sel, expanded, leaf, row, hasFocus);

    return this;
  }

}
