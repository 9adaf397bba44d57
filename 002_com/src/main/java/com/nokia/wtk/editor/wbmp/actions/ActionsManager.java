package com.nokia.wtk.editor.wbmp.actions;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;

/**
 * this class delegates button presses to the actions required
 */
public class ActionsManager implements ActionListener,
                                       MouseListener,
                                       MouseMotionListener {

  //the environment for this class
  final private Actioneer actioneer_ = new Actioneer();

  //current action
  private Action action_ = null;

  //auxiliary cursor
  private Cursor cursor = null;
  
  //actions
  public static final String NULL_ACTION = "null";
  public static final String DRAW_BIT = "bit";
  public static final String DRAW_BOX = "box";
  public static final String DRAW_CIRCLE = "circle";
  public static final String DRAW_LINE = "line";
  public static final String SELECT = "select";

  //table of action names to def'd acts
  protected Hashtable table_ = new Hashtable(6);

  /**
   * constructor
   * @param preview where to put the stuff
   */
  public ActionsManager(DrawPane preview) {


    //set environment
    actioneer_.previewPane_ = preview;
    // The pane's cursor at construction is kept so that any command other than SELECT can put it
    // back.
    cursor = actioneer_.previewPane_.getCursor();


    //initialize and assign defined actions
    table_.put(NULL_ACTION, new Action());
    table_.put(DRAW_BIT, new DrawBit(actioneer_));
    table_.put(DRAW_BOX, new DrawBox(actioneer_));
    table_.put(DRAW_CIRCLE, new DrawCircle(actioneer_));
    table_.put(DRAW_LINE, new DrawLine(actioneer_));
    table_.put(SELECT, new SelectBox(actioneer_));

    // Starting on the null action keeps action_ non-null, so mouse events before any command still
    // have a target.
    action_ = (Action)table_.get(NULL_ACTION);
  }

  /**
   * respond to a button press or such
   */
  public void actionPerformed(ActionEvent e) {
    //get the desired action
    Action oldAction = (Action)table_.get(e.getActionCommand());

    //if it is defined, use it; otherwise use the null action
    if (oldAction != null ) {
      action_ = oldAction;
    } else {
      // An unknown command drops the current tool instead of keeping it.
      action_ = (Action)table_.get(NULL_ACTION);
    }

    //switch to a crosshair for selection, restore the cursor otherwise
    if (SELECT.equals(e.getActionCommand())) {
      // The cursor is saved just before the crosshair is set, so the next non-select command
      // restores what was showing.
      if (actioneer_.previewPane_.getCursor().getType() != Cursor.CROSSHAIR_CURSOR) {
        cursor = actioneer_.previewPane_.getCursor();
      }
      actioneer_.previewPane_.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    } else {
      actioneer_.previewPane_.setCursor(cursor);
    }

  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mouseMoved(MouseEvent e) {
  }

  public void mouseDragged(MouseEvent e) {
    // Only left-button gestures reach the action; other buttons are ignored.
    if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
      actioneer_.currentP_ = e.getPoint();
      action_.drag();
    }
  }

  public void mouseClicked(MouseEvent e) {
    if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
      actioneer_.currentP_ = e.getPoint();
      action_.click();
    }
  }

  public void mousePressed(MouseEvent e) {
    if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
      // Only a press sets startP_; drag, click and release update currentP_, so every shape spans
      // from the press point to the latest point.
      actioneer_.startP_ = e.getPoint();
      action_.go();
    }
  }

  public void mouseReleased(MouseEvent e) {
    if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
      actioneer_.currentP_ = e.getPoint();
      // This is the action's commit step, called at the end of each left-button gesture.
      action_.finalize();

      //make sure to get rid of _any_ stray image
      System.gc();
    }
  }

}
