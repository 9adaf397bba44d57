package com.nokia.wtk.editor.wbmp.actions;

import java.awt.geom.Ellipse2D;

class DrawCircle extends Action {
  private Actioneer actioneer_;



  //bounding box
  private double tmp,startX,startY,x,y;

  //auxiliar now to store the current state
  private final Ellipse2D.Double now_ = new Ellipse2D.Double();

  //to know if it's already set
  private boolean set_ = false;


  public DrawCircle(Actioneer actioneer) {
    actioneer_ = actioneer;
  }


  /**
   * assemble a shape with the circle
   */
  private final void makeCircle( Ellipse2D.Double s ) {
    startX = actioneer_.startP_.getX();
    startY = actioneer_.startP_.getY();
    x = actioneer_.currentP_.getX();
    y = actioneer_.currentP_.getY();

    //switch coords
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
    // No margin is added here, so a click without movement gives a zero-size frame.
    s.setFrame( startX, startY, x - startX, y - startY);
  }

  /**
   * assemble circle and draw it
   */
  public void drag() {
    makeCircle(now_);
    actioneer_.previewPane_.drawShape(now_);
    set_ = true;
  }


  /**
   * draw the circle
   */
  public void finalize() {
    //if nothing has been set (user just clicking), build it from the release point
    if (!set_) {
      makeCircle(now_);
    }
    actioneer_.previewPane_.setShape( now_ );
    // Cleared so that the next click-only gesture rebuilds from its own points.
    set_ = false;
  }
}
