package com.nokia.wtk.editor.wbmp.actions;

import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

class DrawBit extends Action {
  private Actioneer actioneer_ = null;


  /**
   * -1 means no stroke is in progress; finalize() resets to this after each commit.
   */
  private int lastX_ = -1;
  private int lastY_ = -1;

  //shape wrapper object to hold shape
  private final GeneralPath s_ = new GeneralPath();

  public DrawBit(Actioneer actioneer) {
    actioneer_ = actioneer;
  }


  private final void addPoint( GeneralPath s, Point2D p ) {
    int x = (int)p.getX();
    int y = (int)p.getY();

    // Coordinates are truncated, so (10.0,5.0) and (10.4,5.3) both give (10,5) and add no second
    // segment.
    if ( x != lastX_ || y != lastY_ ) {
      lastX_ = x;
      lastY_ = y;
      s.lineTo( lastX_, lastY_ );
    }
  }

  private void doThis() {}

  /**
   * when mouse is pressed, fill in one pixel
   */
  public void go() {
    lastX_ = (int)actioneer_.startP_.getX();
    lastY_ = (int)actioneer_.startP_.getY();

    //works like a noop otherwise
    s_.append( new Line2D.Double(lastX_, lastY_, lastX_+ 0.7, lastY_+0.7), false );
  }


  /**
   * when dragged, we add a line; we thin this out by using only pixels
   * as we traverse the line, so that adjaicent mouse events don't produce
   * multiple pixels for one location.
   */
  public void drag() {
    addPoint(s_, actioneer_.currentP_);
    actioneer_.previewPane_.drawShape(s_);
  }


  /**
   * commit the path to the image and start over
   */
  public void finalize() {
    actioneer_.previewPane_.setShape(s_);
    lastX_ = -1;
    lastY_ = -1;
    // Emptying the path keeps the next stroke from repeating this one.
    s_.reset();
  }
}
