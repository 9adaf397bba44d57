/*
 * Holds one pointer gesture for the popup: whether a press is active, the pressed line index (the
 * popup sets -1 for none), and the last press and drag points as x,y pairs.
 */
package javax.microedition.lcdui;

class ChoiceGroup$PointerState {
  boolean pressed;
  
  int[] lastPressPos;
  
  int[] lastDragPos;
  
  boolean dragged;
  
  ChoiceGroup$Line line;
  
  int lineIndex;
  
  private final ChoiceGroup choiceGroup;
  
  public ChoiceGroup$PointerState(ChoiceGroup paramChoiceGroup) {
    this.choiceGroup = paramChoiceGroup;
    this.lastPressPos = new int[2];
    this.lastDragPos = new int[2];
  }
  
  /**
   * Returns the stored array itself, so later setter calls change what a caller holds.
   */
  public int[] getLastPressPos() {
    return this.lastPressPos;
  }
  
  public void setLastPressPos(int paramInt1, int paramInt2) {
    this.lastPressPos[0] = paramInt1;
    this.lastPressPos[1] = paramInt2;
  }
  
  public int[] getLastDragPos() {
    return this.lastDragPos;
  }
  
  public void setLastDragPos(int paramInt1, int paramInt2) {
    this.lastDragPos[0] = paramInt1;
    this.lastDragPos[1] = paramInt2;
  }
}
