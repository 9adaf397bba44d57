package com.nokia.wtk.editor.wbmp.actions;

import java.awt.geom.Rectangle2D;

/**
 * selection box action
 */
class SelectBox extends DrawBox {

  private Rectangle2D.Double rect_ = new Rectangle2D.Double(0.,0.,0.,0.);

  public SelectBox( Actioneer actioneer ) {
    super( actioneer );
  }

  /**
   * override DrawBox when a new click happens
   */
  public void go() {

    // The press point is truncated to whole pixels and has zero size, so the clip is a bare point
    // until the first drag.
    rect_.setRect(
      (int)actioneer_.startP_.getX(),
      (int)actioneer_.startP_.getY(),
      0,0
    );
    actioneer_.previewPane_.setClip( rect_ );
  }

  /**
   * as usual, draw the new box
   */
  public void drag() {
    makeBox(rect_);
    actioneer_.previewPane_.setClip( rect_ );
    // The clip is set before this repaint so that the redraw uses the new box.
    actioneer_.previewPane_.drawShape( null );
  }

  /**
   * after we're done, unhighlight
   */
  public void finalize() {
    // No setShape here, so a selection never alters the image.
    actioneer_.previewPane_.drawShape( null );
  }

}
