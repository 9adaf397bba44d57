package com.nokia.wtk.editor.wbmp.actions;

import java.awt.geom.Line2D;

class DrawLine extends Action {

  //the environment for this class
  private Actioneer actioneer_;


  //temporary line
  private final Line2D.Double now_ = new Line2D.Double();

  //to know if it's already set
  private boolean set_;

  public DrawLine(Actioneer actioneer) {
     actioneer_ = actioneer;
  }



  /**
   * draw line
   */
  public void drag() {
    // Endpoints are used unsorted, because a line's direction does not change what is drawn.
    now_.setLine(actioneer_.startP_.getX(), actioneer_.startP_.getY(), actioneer_.currentP_.getX(), actioneer_.currentP_.getY());
    actioneer_.previewPane_.drawShape(now_);
    set_ = true;
  }


  /**
   * commit the line to the image
   */
  public void finalize() {
    //if nothing has been set (user just clicking), build it from the release point
    if (!set_) {
      now_.setLine(actioneer_.startP_.getX(), actioneer_.startP_.getY(), actioneer_.currentP_.getX(), actioneer_.currentP_.getY());
    }
    actioneer_.previewPane_.setShape( now_ );
    // Cleared so that a later click without a drag uses its own press and release points.
    set_ = false;
  }

}
