package com.nokia.wtk.editor;

import com.nokia.wtk.app.RightClickMenuSupport;

import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;

/**
 * JEditorPane that supports right click actions
 *
 */
public class RCJEditorPane extends JEditorPane
    implements RightClickMenuSupport
{

  //=== DATA ===

  private Object[] rightClickActions = null;

  //=== LOGIC ===


  public RCJEditorPane(String url) throws IOException
  {
    super(url);
  }

  public RCJEditorPane(String type, String text)
  {
    super(type, text);
  }

  public RCJEditorPane()
  {
  }

  public RCJEditorPane(URL initialPage) throws IOException
  {
    super(initialPage);
  }

  /**
   * inherits
   */
  public Object[] getRightClickActions(MouseEvent e)
  {
    // also move edit caret to that point
    if (getSelectedText() == null)
      setCaretPosition(viewToModel(e.getPoint()));

    // The caret moves to the click only when nothing is selected, so a right click keeps an
    // existing selection for the actions.
    return getRightClickActions();
  }

  /**
   * returns right click actions
   */
  public Object[] getRightClickActions()
  {
    // Null until setRightClickActions is called.
    return rightClickActions;
  }

  /**
   * sets RC actions
   */
  public void setRightClickActions(Object[] rightClickActions)
  {
    // The given array is kept as is, not copied.
    this.rightClickActions = rightClickActions;
  }

}
