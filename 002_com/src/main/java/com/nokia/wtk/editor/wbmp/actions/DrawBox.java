package com.nokia.wtk.editor.wbmp.actions;

import java.awt.geom.Rectangle2D;

class DrawBox extends Action {
  //the environment for this class
  protected Actioneer actioneer_;



  //bounding box
  private double tmp,startX,startY,x,y;

  //temporary bounding box
  private final Rectangle2D.Double now_ = new Rectangle2D.Double();

  //if box has been set at least once
  private boolean set_ = false;

  /**
   * constructor
   */
  public DrawBox(Actioneer actioneer) {
    actioneer_ = actioneer;
  }



  /**
   * calculate bouding box
   */
  protected void makeBox(Rectangle2D.Double s) {
    startX = actioneer_.startP_.getX();
    startY = actioneer_.startP_.getY();
    x = actioneer_.currentP_.getX();
    y = actioneer_.currentP_.getY();

    //switch coords if need be
    if (x < startX) {
      tmp = x;
      x = startX;
      startX = tmp;
    }

    if (y < startY) {
      tmp = y;
      y = startY;
      startY = tmp;
    }

    //set the bounding box
    s.setRect(startX, startY, x - startX + 0.2, y - startY + 0.2);
  }


  /**
   * when dragged, update the box
   */
  public void drag() {
    makeBox(now_);
    actioneer_.previewPane_.drawShape( now_ );
    set_ = true;
  }


  /**
   * commit the box to the image
   */
  public void finalize() {
    // With no drag, the box is built from the press and release points.
    if (!set_) {
      makeBox(now_);
    }
    actioneer_.previewPane_.setShape(now_);
    // Cleared so that the next click-only gesture rebuilds its box.
    set_ = false;
  }
}
