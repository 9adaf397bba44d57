/*
 * Implements a ChoiceGroup's pop-up list as a Dialog. setVisible(true) copies the item count,
 * commands and starting row from the group, runs layout and registers the window. layout sizes and
 * centres the dialog, and paint draws the rows and the up and down arrows and records where the
 * arrows are. The key and pointer handlers move selectedIndex and topIndex through up, down and
 * select. A tap on the pressed line hands the commit to a ChoiceGroup$CommitWorker, which waits on
 * lock until paint sets painted.
 */
package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.Device;
import com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.gdi.TextBreaker;
import com.nokia.phone.sdk.concept.ui.widgets.Border;
import com.nokia.phone.sdk.concept.ui.widgets.CommandSet;
import com.nokia.phone.sdk.concept.ui.widgets.Dialog;
import com.nokia.phone.sdk.concept.ui.widgets.WindowManager;

class ChoiceGroup$Popup extends Dialog {
  /**
   * Number of choices, copied from the group's element vector each time the popup is shown.
   */
  int itemCount;
  
  /**
   * Highlighted row, an index into the group's elements; only select writes it back to the group.
   */
  int selectedIndex;
  
  int topIndex;
  
  private boolean flag;
  
  Font defaultFont;
  
  Font itemFont;
  
  private final int backgroundColor;
  
  private final int textColor;
  
  private final int highlightColor;
  
  private final int rowHeight;
  
  /**
   * Dialog rectangle as x, y, width, height; filled by layout and used for every pointer hit test.
   */
  private int[] bounds;
  
  private static final int TOP_PADDING = 13;
  
  private static final int BOTTOM_PADDING = 13;
  
  private static final int INDENT = 5;
  
  private static final int ROW_MARGIN = 13;
  
  /**
   * Number of arrows shown, 0 to 2; layout trims 7 pixels of height for each one.
   */
  private int scrollArrowCount;
  
  /**
   * Row slots including arrow slots; paint and getLineAt subtract one for each arrow shown.
   */
  private int visibleCount;
  
  private int horizontalPosition;
  
  private int horizontalWidth;
  
  /**
   * Set only by paint, so layout, down and getLineAt act on the arrows from the last paint.
   */
  private boolean upArrowShown;
  
  private boolean downArrowShown;
  
  /**
   * x, y, width, height of the arrow as last painted; all zero when it is hidden, and a zero x
   * turns off its hit test.
   */
  private int[] upArrowBounds;
  
  private int[] downArrowBounds;
  
  /**
   * Arrow width and height, both zero as set here; they offset the rows and size the arrow hit
   * rectangles.
   */
  private final int[] arrowSize;
  
  private ChoiceGroup$PointerState pointerState;
  
  /**
   * Set true at the end of each paint and cleared when a tap starts a commit; the worker waits on
   * it.
   */
  private boolean painted;
  
  private Object lock;
  
  /**
   * While true, pointer presses and releases are swallowed, so a second tap cannot start another
   * commit.
   */
  private boolean selecting;
  
  public boolean state;
  
  private final ChoiceGroup choiceGroup;
  
  public ChoiceGroup$Popup(ChoiceGroup paramChoiceGroup) {
    super(null);
    this.choiceGroup = paramChoiceGroup;
    this.defaultFont = Font.getFont(0, 0, 0);
    this.itemFont = Font.getFont(0, 0, 8);
    this.backgroundColor = -16777216;
    this.textColor = -1;
    this.highlightColor = -16777165;
    this.rowHeight = 27;
    this.bounds = new int[4];
    this.horizontalPosition = 100;
    this.horizontalWidth = 122;
    this.upArrowBounds = new int[4];
    this.downArrowBounds = new int[4];
    int[] arrayOfInt = new int[2];
    arrayOfInt[0] = 0;
    arrayOfInt[1] = 0;
    this.arrowSize = arrayOfInt;
    this.pointerState = new ChoiceGroup$PointerState(this.choiceGroup);
    this.painted = false;
    this.lock = new Object();
    this.selecting = false;
    this.state = false;
    super.setBackgroundFaded(false);
    setFocusable(true);
  }
  
  public void setVisible(boolean paramBoolean) {
    this.state = paramBoolean;
    if (paramBoolean) {
      CommandSet.setCommandMode(0);
      ChoiceGroup._access$400(this.choiceGroup);
      // Starts on the group's _access$500 value, or on row 0 when that value is negative.
      this.selectedIndex = (ChoiceGroup._access$500(this.choiceGroup) >= 0) ? ChoiceGroup._access$500(this.choiceGroup) : 0;
      this.topIndex = 0;
      this.itemCount = ChoiceGroup._access$600(this.choiceGroup).size();
      super.setCommands(ChoiceGroup._access$700(this.choiceGroup));
      ChoiceGroup._access$800(this.choiceGroup);
      this.choiceGroup.getOwner().currentDisplay.updateCommandSet();
      // layout must run before setBounds, because setBounds reads the rectangle that layout fills.
      layout();
      setBounds(this.bounds[0], this.bounds[1], this.bounds[2], this.bounds[3]);
      WindowManager.getInstance().registerWindow(this);
      super.setVisible(true);
      this.choiceGroup.getOwner().currentDisplay.updateCommandSet();
    } else {
      CommandSet.setCommandMode(0);
      super.setVisible(paramBoolean);
      WindowManager.getInstance().unregisterWindow(this);
      this.choiceGroup.getOwner().currentDisplay.updateCommandSet();
    } 
  }
  
  public void layout() {
    // Row count is the element count capped at maxLinesPerItem, and 1 for an empty group. For
    // example, 10 elements with maxLinesPerItem 5 give 5 rows and a height of 5*27+13+13 = 161.
    int i = (ChoiceGroup._access$600(this.choiceGroup).size() > this.choiceGroup.maxLinesPerItem) ? this.choiceGroup.maxLinesPerItem : ((ChoiceGroup._access$600(this.choiceGroup).size() == 0) ? 1 : ChoiceGroup._access$600(this.choiceGroup).size());
    int j = i * 27 + 13 + 13;
    this.bounds[3] = j;
    this.bounds[1] = (Device.getDisplayHeight() - j) / 2;
    this.scrollArrowCount = 0;
    if (ChoiceGroup._access$600(this.choiceGroup).size() > i) {
      if (this.topIndex > 0)
        this.scrollArrowCount++; 
      if ((this.upArrowShown && this.visibleCount + this.topIndex - 1 < ChoiceGroup._access$600(this.choiceGroup).size()) || (!this.upArrowShown && this.visibleCount + this.topIndex < ChoiceGroup._access$600(this.choiceGroup).size()))
        this.scrollArrowCount++; 
      this.visibleCount = i;
    } else {
      this.visibleCount = i;
    } 
    // With both arrows shown, the height of 161 drops to 161 - 14 = 147.
    this.bounds[3] = j - (7 * this.scrollArrowCount);
    this.bounds[0] = this.horizontalPosition;
    this.bounds[2] = this.horizontalWidth;
  }
  
  public void setHorizontalPosition(int paramInt) {
    this.horizontalPosition = paramInt;
  }
  
  public void setHorizontalWidth(int paramInt) {
    this.horizontalWidth = paramInt;
  }
  
  /**
   * -1 moves up, -2 moves down and -5 commits; every key, handled or not, returns true.
   */
  public boolean handleKeyPress(int paramInt) {
    if (paramInt == -1) {
      up();
    } else if (paramInt == -2) {
      down();
    } else if (paramInt == -5) {
      select();
      return true;
    } 
    return true;
  }
  
  /**
   * Keeps the group's previous _access$500 value, writes selectedIndex back, and calls
   * itemStateChanged on a Form owner only when the index changed.
   */
  void select() {
    int i = ChoiceGroup._access$500(this.choiceGroup);
    ChoiceGroup._access$402(this.choiceGroup, 0);
    ChoiceGroup._access$502(this.choiceGroup, this.selectedIndex);
    this.choiceGroup.setSelectedIndex(this.selectedIndex, true);
    if (this.choiceGroup.getOwner() instanceof Form && i != this.selectedIndex)
      ((Form)this.choiceGroup.getOwner()).itemStateChanged(this.choiceGroup); 
    if (this.choiceGroup.getOwner() != null && this.choiceGroup.getOwner().isShown());
    this.choiceGroup.repaint();
  }
  
  void down() {
    if (this.selectedIndex < this.itemCount - 1) {
      int i = this.upArrowShown ? 1 : 0;
      // j is the number of element rows left after the arrow slots; e.g. with visibleCount 5 and
      // only the down arrow shown, j = 4.
      int j = this.downArrowShown ? (this.visibleCount - i - 1) : (this.visibleCount - i);
      if (this.selectedIndex + this.scrollArrowCount < this.itemCount)
        this.selectedIndex++; 
      if (this.topIndex + j < this.itemCount - 1 && this.topIndex + j <= this.selectedIndex) {
        this.topIndex++;
        // With no up arrow yet, topIndex steps by two, because the arrow that then appears takes a
        // slot. Example: visibleCount 5, selection moves to 4, topIndex becomes 2, and paint shows
        // rows 2 to 4 with 4 still visible.
        if (!this.upArrowShown)
          this.topIndex++; 
      } 
      layout();
      super.repaint(null);
    } 
  }
  
  /**
   * Resets the line index to -1, then stores the line under a press inside the dialog; a press
   * outside returns false.
   */
  public boolean handlePointerPress(int paramInt1, int paramInt2) {
    if (this.selecting)
      return true; 
    this.pointerState.lineIndex = -1;
    this.pointerState.pressed = true;
    this.pointerState.setLastPressPos(paramInt1, paramInt2);
    this.pointerState.setLastDragPos(paramInt1, paramInt2);
    if (paramInt1 >= this.bounds[0] && paramInt1 <= this.bounds[0] + this.bounds[2] && paramInt2 >= this.bounds[1] && paramInt2 <= this.bounds[1] + this.bounds[3]) {
      int i = getLineAt(paramInt1, paramInt2);
      if (i != -1)
        this.pointerState.lineIndex = i; 
      return true;
    } 
    return false;
  }
  
  /**
   * Drags are ignored, so lastDragPos stays at the press point.
   */
  public boolean handlePointerDragged(int paramInt1, int paramInt2) {
    return false;
  }
  
  public boolean handlePointerReleased(int paramInt1, int paramInt2) {
    if (this.selecting)
      return true; 
    if (!this.pointerState.pressed)
      return false; 
    this.pointerState.pressed = false;
    if (paramInt1 >= this.bounds[0] && paramInt1 <= this.bounds[0] + this.bounds[2] && paramInt2 >= this.bounds[1] && paramInt2 <= this.bounds[1] + this.bounds[3]) {
      // The arrows are tested before the rows, and a zero x means the arrow is hidden.
      if (this.upArrowBounds[0] > 0 && paramInt1 >= this.upArrowBounds[0] && paramInt1 < this.upArrowBounds[0] + this.upArrowBounds[2] && paramInt2 >= this.upArrowBounds[1] && paramInt2 < this.upArrowBounds[1] + this.upArrowBounds[3]) {
        up();
        return true;
      } 
      if (this.downArrowBounds[0] > 0 && paramInt1 >= this.downArrowBounds[0] && paramInt1 < this.downArrowBounds[0] + this.downArrowBounds[2] && paramInt2 >= this.downArrowBounds[1] && paramInt2 < this.downArrowBounds[1] + this.downArrowBounds[3]) {
        down();
        return true;
      } 
      int arrayOfInt[] = this.pointerState.getLastDragPos();
      getLineAt(arrayOfInt[0], arrayOfInt[1]);
      int j = getLineAt(paramInt1, paramInt2);
      if (j != -1) {
        if (this.pointerState.lineIndex == j) {
          // Tap on the pressed line: repaint the selection, then commit it from a worker thread.
          this.selectedIndex = j;
          this.painted = false;
          this.selecting = true;
          super.repaint(null);
          (new ChoiceGroup$CommitWorker(this)).start();
        } else if (this.selectedIndex != j) {
          this.selectedIndex = j;
          super.repaint(null);
        } 
        return true;
      } 
      return false;
    } 
    return false;
  }
  
  /**
   * Maps y to an element index and does not check x. Rows start 13 pixels down, after the up arrow
   * when one is shown. Example: bounds[1] 50, no up arrow, topIndex 2, y 100 gives 2 + (100-63)/27
   * = 3.
   */
  private int getLineAt(int paramInt1, int paramInt2) {
    int i = this.bounds[1] + 13;
    int j = this.visibleCount;
    if (this.upArrowShown) {
      i += this.arrowSize[1];
      j--;
    } 
    if (this.downArrowShown)
      j--; 
    if (paramInt2 > i && paramInt2 < i + j * 27)
      return this.topIndex + (paramInt2 - i) / 27; 
    return -1;
  }
  
  /**
   * Scrolls up one row when the highlight moves above topIndex.
   */
  void up() {
    if (this.selectedIndex > 0) {
      this.selectedIndex--;
      if (this.selectedIndex < this.topIndex)
        this.topIndex--; 
      layout();
      super.repaint(null);
    } 
  }
  
  public void paint(GDIGraphics paramGDIGraphics) {
    super.paint(paramGDIGraphics);
    paramGDIGraphics.setColor(-1);
    int i = this.bounds[1];
    int b = this.visibleCount;
    this.upArrowShown = false;
    this.downArrowShown = false;
    this.scrollArrowCount = 0;
    int j = this.bounds[0] + (this.bounds[2] - this.arrowSize[0]) / 2;
    if (this.topIndex > 0) {
      this.upArrowShown = true;
      // The up arrow sits 10 pixels down with a 3-pixel gap before the rows; with no arrow, the
      // rows start 13 pixels down.
      i += 10;
      this.upArrowBounds[0] = j;
      this.upArrowBounds[1] = i;
      this.upArrowBounds[2] = this.arrowSize[0];
      this.upArrowBounds[3] = this.arrowSize[1];
      i += this.arrowSize[1];
      i += 3;
      b--;
      this.scrollArrowCount++;
    } else {
      i += 13;
      this.upArrowBounds[3] = 0;
      this.upArrowBounds[2] = 0;
      this.upArrowBounds[1] = 0;
      this.upArrowBounds[0] = 0;
    } 
    // A down arrow is shown while more elements remain past the last visible slot.
    if ((this.upArrowShown && this.visibleCount + this.topIndex - 1 < ChoiceGroup._access$600(this.choiceGroup).size()) || (!this.upArrowShown && this.visibleCount + this.topIndex < ChoiceGroup._access$600(this.choiceGroup).size())) {
      this.downArrowShown = true;
      b--;
      this.scrollArrowCount++;
    } 
    for (int k = this.topIndex; k < b + this.topIndex; k++) {
      short s1 = (short)ChoiceGroup._access$1200(this.choiceGroup);
      int s2 = 0;
      int m = this.bounds[0] + 5;
      ChoiceGroup$ChoiceElement choiceGroup$ChoiceElement = (ChoiceGroup$ChoiceElement)ChoiceGroup._access$600(this.choiceGroup).elementAt(k);
      if (this.selectedIndex == k)
        Border.drawListFocusBorder1(paramGDIGraphics, m, i, s1, 27); 
      if (choiceGroup$ChoiceElement.getImagePart() != null) {
        short n = paramGDIGraphics.getClipX();
        short i1 = paramGDIGraphics.getClipY();
        short i2 = paramGDIGraphics.getClipWidth();
        short i3 = paramGDIGraphics.getClipHeight();
        int i4 = choiceGroup$ChoiceElement.getImagePart().getWidth();
        // An image narrows the text width by its width plus 12 and moves the text right by its
        // width plus 6.
        s1 = (short)(s1 - (i4 + 12));
        s2 = s2 + i4 + 6;
        // The clip keeps the image inside its cell, then the earlier clip is restored.
        paramGDIGraphics.setClip(m, i, i4, 27);
        paramGDIGraphics.drawImage(choiceGroup$ChoiceElement.getImagePart().getImpl(), m + 2, i + 5, 20);
        paramGDIGraphics.setClip(n, i1, i2, i3);
      } else {
        s2 = s2 + 6;
      } 
      String str;
      if (choiceGroup$ChoiceElement.getStringPart() != null) {
        str = TextBreaker.getTruncatedString(choiceGroup$ChoiceElement.getStringPart().toCharArray(), this.itemFont.getImpl(), s1);
      } else {
        str = "";
      } 
      paramGDIGraphics.setFont(new GDIFont(0, 0, 8));
      int i6 = m + s2;
      paramGDIGraphics.setColor(-16777216);
      // Centres the text in the 27-pixel row; e.g. a 15-pixel font gives an offset of 6.
      int i5 = (27 - paramGDIGraphics.getFont().getHeight()) / 2;
      paramGDIGraphics.getFont().getSize();
      paramGDIGraphics.drawString(str, i6, i + i5, 20);
      i += 27;
    } 
    if (this.downArrowShown) {
      if (this.upArrowShown) {
        i += 3;
      } else {
        i -= 4;
      } 
      paramGDIGraphics.drawImage(ChoiceGroup._access$1300(), j, i, 20);
      this.downArrowBounds[0] = j;
      this.downArrowBounds[1] = i;
      this.downArrowBounds[2] = this.arrowSize[0];
      this.downArrowBounds[3] = this.arrowSize[1];
    } else {
      this.downArrowBounds[3] = 0;
      this.downArrowBounds[2] = 0;
      this.downArrowBounds[1] = 0;
      this.downArrowBounds[0] = 0;
    } 
    // Wakes the worker waiting on lock in ChoiceGroup$CommitWorker.
    synchronized (this.lock) {
      this.painted = true;
      this.lock.notify();
    } 
  }
  
  /**
   * Static accessors expose bounds, lock and painted; _access$1102 sets selecting and returns the
   * value it stored.
   */
  static int[] _access$100(ChoiceGroup$Popup param1Popup) {
    return param1Popup.bounds;
  }
  
  static Object _access$900(ChoiceGroup$Popup param1Popup) {
    return param1Popup.lock;
  }
  
  static boolean _access$1000(ChoiceGroup$Popup param1Popup) {
    return param1Popup.painted;
  }
  
  static boolean _access$1102(ChoiceGroup$Popup param1Popup, boolean paramBoolean) {
    param1Popup.selecting = paramBoolean;
    return paramBoolean;
  }
}
