/*
 * Lays out a list of Items into horizontal rows, scrolls those rows vertically inside a fixed-size
 * form control, and routes focus, key, pointer and command handling to the focused item. Inserts
 * and deletes go through layoutForm, which runs the doLayoutForm pipeline at once only while the
 * form is current; otherwise it sets layoutPending, and callShowNotify, callInvalidate or
 * ensureLayoutUpToDate catch up later. The pipeline rebuilds cMIDFormRows from each item's
 * effective layout, stacks the rows at scrollOffset and copies each item's resulting bounds back
 * onto it. Traversal, scrolling and focus enforcement share focusedIndex and scrollOffset and keep
 * the focused item on screen after each change. Most public methods take Display.LCDUILock, and
 * listener callbacks run under Display.calloutLock.
 */
package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.Device;
import com.nokia.phone.sdk.concept.ui.UIConstants;
import com.nokia.phone.sdk.concept.ui.widgets.Scrollbar;
import com.nokia.phone.sdk.prototype.b.a.Point;
import com.nokia.phone.sdk.prototype.b.a.Rectangle;
import com.nokia.phone.sdk.prototype.b.a.Size;

import java.util.Vector;

/**
 * Only the first itemCount slots of items are live. Positions in that array are the indices the
 * public API uses; rows hold items or the pieces they were split into.
 */
public class Form extends Screen {

/**
 * Rebuilt from scratch by addItemsToFormRows on each layout, ordered top to bottom; getTotalHeight
 * sums their heights.
 */
Vector cMIDFormRows;
/**
 * Grows by 4 slots at a time in insertImpl; slots at or past itemCount are not part of the form.
 */
Item[] items;
private int itemCount;
private ItemStateListener itemStateListener;
/**
 * Set when a layout is requested while this form is not the current displayable, and cleared only
 * once the row-building steps of doLayoutForm have all completed.
 */
private boolean layoutPending;
/**
 * Index into items of the focused item, or -1 for no focus; insert and delete shift it so it keeps
 * pointing at the same item.
 */
private int focusedIndex;
/**
 * Vertical offset of the content relative to the view top; scrollTo clamps it so it is 0 or
 * negative, with 0 showing the first row.
 */
int scrollOffset;
/**
 * Set only when a press was forwarded to the form content, so a release or drag is forwarded only
 * after such a press.
 */
private boolean pointerHeld;
/**
 * Guards scrollbarPressed separately from Display.LCDUILock; helper classes reach both through the
 * static accessors at the end.
 */
private Object lock;
private boolean scrollbarPressed;
/**
 * True while the total row height exceeds the viewport height, as decided in doLayoutForm;
 * updateScrollbar ignores pointer hits while it is false.
 */
boolean scrollbarVisible;
private Scrollbar scrollbar;
Form$CMIDFormControl formControl;

private Form$CMIDRootControl rootControl;

/**
 * Pixels scrolled in one vertical traversal step when no item in the next row can take focus; set
 * to 10 in the constructor.
 */
private int scrollStep;

static final int LAYOUT_NONE = 0;

/**
 * Holds the horizontal alignment value; getInitialAlignment supplies 1 or 2, and 0 here means none
 * was given.
 */
static final int ALIGNMENT_MASK = 3; // low 2 bits

/**
 * Bits 4 and 5 (16 | 32); computeEffectiveLayouts sets bit 5 when neither is set and forces bit 4
 * for aligned images.
 */
static final int VERTICAL_ALIGN_MASK = 48;

static final int ALIGN_LEFT = 1;

/**
 * Put on the single-space StringItem that addItemsToFormRows inserts between two joined flowed
 * text items.
 */
private static final int ITEM_FLAG = 1 << 2;

private static final int ITEM_FLAG_EXTRA = 1 << 3;

static final int ZERO_OFFSET = 0;

/**
 * Width of the form control and of the viewport; when the scrollbar appears the control shrinks to
 * FORM_WIDTH - SCROLLBAR_WIDTH, 513.
 */
static final int FORM_WIDTH = 523;

/**
 * Full height of the form control and of the viewport; callSizeChanged may give the control less
 * height while a ticker is shown.
 */
static final int FORM_HEIGHT = 168;

/**
 * FORM_X and FORM_Y place the form control inside the root control; pointer coordinates are
 * shifted by the control's position before being forwarded.
 */
static final int FORM_X = 33;

static final int FORM_Y = 33;

/**
 * Width of the strip reserved at the right edge for the scrollbar, used both to narrow the form
 * control and to hit-test pointer events.
 */
static final int SCROLLBAR_WIDTH = 10;

static final int UNUSED_ZERO = 0;

/**
 * Pixels moved per pointer hit above or below the scrollbar track in updateScrollbar.
 */
static final int SCROLL_AMOUNT = 5;

private static final int SCROLL_DELAY = 500;

/**
 * With no items, paints a placeholder over the viewport; otherwise the root control draws the rows
 * and the scrollbar is drawn only when the content is taller than the graphics height.
 */
void callPaint(Graphics g, Object paintData)
{
    if (itemCount <= 0) {
        Graphics canvasGraphics = g;
        canvasGraphics.setColor(UIConstants.COLOUR_WHITE);
        canvasGraphics.clipRect(super.viewport[0], super.viewport[1], super.viewport[2], super.viewport[3]);
        canvasGraphics.fillRect(super.viewport[0], super.viewport[1], super.viewport[2], super.viewport[3]);
        String s = new String(unscramble(""));
        canvasGraphics.setColor(Device.FG_COLOR);
        canvasGraphics.setFont(Font.getFont(0,1,0));
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so the text's top-left corner sits at (1, 1).
        canvasGraphics.drawString(s, 1, 1, 20);
        // The scrollbar is touched only when this form paints for itself, not when a List uses it
        // as its paint delegate.
        if (super.paintDelegate == this) {
            scrollbar.clear();
        }
    } else {
        rootControl.draw(g.getImpl());
        if (super.paintDelegate == this) {
            int height = g.getHeight();
            if (super.view[3] > height) {
                // Arguments are visible height, total height, current position and maximum
                // position: with total 400, height 168 and scrollOffset -100 the thumb sits at 100
                // of a 232 range.
                scrollbar.paint(g.getImpl(), height, super.view[3], -scrollOffset, super.view[3] - height);
            }
        }
    }
}

/**
 * Passing -1 skips the layout and only repaints; an index whose item is not drawable causes
 * neither a layout nor a repaint.
 */
void refreshItem(int index) {
    boolean drawable = true;
    if (index != -1) {
        Item item = get(index);
        drawable = item.IsDrawable();
        if (drawable) {
            layoutForm();
            scrollOrEnforceFocus();
        }
    }
    if (drawable) {
        callRepaint();
    }
}

/**
 * Puts the item back into its own slot through setImpl, which moves focus to it if that slot is
 * focused and then invalidates the form.
 */
void update(Item item) {
    int i2;
    setImpl(i2 = indexOf(item), item);
}

/**
 * Layout runs at once only when this form is what its display currently shows; otherwise the work
 * is deferred until it is shown.
 */
void layoutForm() {
    if (super.currentDisplay != null && super.currentDisplay.getCurrent() == this) {
        doLayoutForm();
    } else {
        layoutPending = true;
    }
}

/**
 * Lets callers force a deferred layout before reading row or bounds state.
 */
void ensureLayoutUpToDate() {
    if (layoutPending) {
        doLayoutForm();
    }
}

/**
 * The steps must run in this order: items are reset and sized, effective layouts decide row
 * breaks, rows are built, then sized, baseline-aligned and positioned at scrollOffset, and only
 * then can label items be stretched to final row widths.
 */
void doLayoutForm() {
    try {
        resetItems();
        prepareItems();
        computeItemsMinAndPrefSizes();
        computeEffectiveLayouts();
        addItemsToFormRows();
        sizeItemsInFormRows();
        adjustBaseLines();
        setRowExtentsWithRespectToScrolledLocation();
        stretchLabelItems();
        // An exception in an earlier step skips this, so the form stays marked as needing layout.
        layoutPending = false;
        updateScrollBar();
        // Re-clamps the old offset against the new total height: total 300, height 168 and offset
        // -200 become -132, so the last row ends at the view bottom.
        scrollTo(scrollOffset, false, true);
        for (int i = 0; i < itemCount; i++) {
            Item item = items[i];
            if (item.bounds == null) {
                item.bounds = new int[4];
            }
            // Items whose control has no content keep their previous bounds array unchanged.
            if (item.CapControl().getContent() != null) {
                item.bounds[0] = item.CapControl().getContent().getPosition().x;
                item.bounds[1] = item.CapControl().getContent().getPosition().y;
                item.bounds[2] = item.CapControl().getContent().getSize().width;
                item.bounds[3] = item.CapControl().getContent().getSize().height;
            }
            item.updateInternaBounds();
        }
        // viewport is the fixed visible area and view the full content extent; callPaint and
        // updateScrollbar read both, with view[1] the offset and view[3] the total height.
        super.viewport = new int[4];
        super.view = new int[4];
        super.viewport[0] = 0;
        super.viewport[1] = 0;
        super.viewport[2] = FORM_WIDTH;
        super.viewport[3] = FORM_HEIGHT;
        super.view[0] = 0;
        super.view[1] = scrollOffset;
        super.view[2] = super.viewport[2];
        super.view[3] = getTotalHeight();
        if (super.view[3] > super.viewport[3]) {
            // The previous visibility is kept so the form control is resized only when visibility
            // actually flips, not on each layout.
            boolean flag = scrollbarVisible;
            scrollbarVisible = true;
            // A List that paints through this form is told to re-check its own scrollbar after the
            // visibility change.
            if (paintDelegate != this && paintDelegate instanceof List) {
                ((List) paintDelegate).callCheckScrollbar();
            }
            if (scrollbarVisible != flag) {
                // leave room for the scrollbar
                formControl.setSize(new Size(super.viewport[2] - SCROLLBAR_WIDTH, super.viewport[3]));
                // Width is narrowed only on the transition to a visible scrollbar; the hidden
                // branch below resets it on each layout.
                width = FORM_WIDTH - SCROLLBAR_WIDTH;
            }
        } else {
            boolean flag = scrollbarVisible;
            scrollbarVisible = false;
            if (paintDelegate != this && paintDelegate instanceof List) {
                ((List) paintDelegate).callCheckScrollbar();
            }
            if (scrollbarVisible != flag) {
                formControl.setSize(new Size(super.viewport[2], super.viewport[3]));
            }
            width = FORM_WIDTH;
        }
        // The focused item is told layout was redone and then scrolled back into view, since its
        // position may have moved.
        if (focusedIndex != -1) {
            Item item = items[focusedIndex];
            item.HandleLayoutRedone();
            scrollOrEnforceFocus();
        }
    } catch (RuntimeException e) {
        System.out.println(unscramble(""));
        e.printStackTrace();
    }
}

/**
 * Direction 0 is ignored; 2 and 5 move to the previous or next focusable item in index order, and
 * every other value is treated as vertical and searches rows, with 6 moving toward later rows.
 */
void traverse(int i) {
    if (i == 0) {
        return;
    }
    if (i != 2 && i != 5) {
        int j = findItemForVerticalTraversal(i);
        if (j == -1) {
            // No scroll is tried when the slot after the focused index is past the array or empty.
            if (focusedIndex + 1 >= items.length) {
                return;
            }
            if (items[focusedIndex + 1] == null) {
                return;
            }
            // Direction 6 scrolls by -scrollStep, moving the content up to reveal later rows;
            // other vertical directions scroll the other way, and the row search is then repeated.
            scrollBy(i != 6 ? scrollStep : -scrollStep, false, true);
            j = findItemForVerticalTraversal(i);
        }
        if (j != -1) {
            setFocusedItem(j, i);
        } else {
            // When scrolling still exposes no target item, focus moves to whatever is visible
            // enough in that direction.
            enforceFocusOnScreen(i);
        }
    } else {
        // Wrap-around is allowed only when the whole form fits in the view, so focus never jumps
        // to an item far off screen.
        boolean flag = getTotalHeight() <= getHeight();
        boolean flag1 = isAlignedLeftToRight();
        // In left-to-right layout 5 moves forward; in right-to-left layout 2 does.
        boolean flag2 = (i == 5 && flag1) || (i == 2 && !flag1);
        int k = nextFocusableIndex(flag2, flag);
        if (k != -1) {
            setFocusedItem(k, i);
            scrollToItem(k, false, true, 0);
        }
    }
}

/**
 * Returns the form index of the item in the next focusable row whose position is closest to the
 * horizontal centre of the focused item, or -1 if there is no focus, no such row, or that item is
 * not visible enough to take focus.
 */
private int findItemForVerticalTraversal(int i) {
    if (focusedIndex == -1) {
        return -1;
    }
    boolean flag = getTotalHeight() <= getHeight();
    int j = nextFocusableRow(i, flag);
    if (j == -1) {
        return -1;
    }
    Form$CMIDFormRow cMIDFormRow = (Form$CMIDFormRow)cMIDFormRows.elementAt(j);
    Item abc = items[focusedIndex];
    // The centre is taken from the union of all pieces of the focused item, so a split item aims
    // from its combined extent.
    int k = itemBoundingRect(abc).center().x;
    int l = cMIDFormRow.closestVisibleItem(k);
    Item cur = (Item)cMIDFormRow.items.elementAt(l);
    int j1;
    // indexOf maps a split piece back to its regular item before the visibility check.
    if (!items[j1 = indexOf(cur)].IsVisibleEnoughForFocus(i)) {
        return -1;
    } else {
        return j1;
    }
}

/**
 * Clamps pos into [h - totalHeight, 0]: with total 400 and h 168, 20 becomes 0 and -300 becomes
 * -232, and if everything fits the result is 0. Returns false when the offset does not change.
 */
private boolean scrollTo(int pos, boolean enforceFocus, boolean flag2) {
    int totalHeight = getTotalHeight();
    int h = getHeight();
    if (totalHeight + pos < h) {
        pos = h - totalHeight;
    }
    if (pos > 0) {
        pos = 0;
    }
    int delta = pos - scrollOffset;
    if (delta == 0) {
        return false;
    }
    Rectangle oldVisible = new Rectangle(formControl.getViewRect());
    // A shift smaller than the visible height sets fullRedraw here; a repaint is requested below
    // only when fullRedraw is set.
    if (Math.abs(delta) < oldVisible.height()) {
        rootControl.fullRedraw = true;
    }
    scrollOffset = pos;
    // move every row to its position for the new scroll offset
    Point rowOrigin = new Point(oldVisible.topLeft.x + 0, oldVisible.topLeft.y + scrollOffset);
    for (int i1 = 0; i1 < cMIDFormRows.size(); i1++) {
        Form$CMIDFormRow cMIDFormRow = (Form$CMIDFormRow)cMIDFormRows.elementAt(i1);
        cMIDFormRow.setPosition(rowOrigin);
        rowOrigin.y += cMIDFormRow.getSize().height;
    }
    // A negative delta reveals later content, so focus enforcement scans in direction 6; otherwise
    // direction 1.
    int direction = delta < 0 ? 6 : 1;
    if (enforceFocus) {
        enforceFocusOnScreen(direction);
    }
    if (rootControl.fullRedraw) {
        callRepaint();
    }
    return true;
}

private boolean scrollBy(int i, boolean flag, boolean flag1) {
    return scrollTo(scrollOffset + i, flag, flag1);
}

/**
 * Does nothing for -1, for a fully visible item, or for an item taller than the view that already
 * spans it, since no scroll would show more of it.
 */
private boolean scrollToItem(int i, boolean flag, boolean flag1, int j) {
    if (i == -1 || isItemFullyVisible(i)) {
        return false;
    }
    Item abc = items[i];
    Rectangle viewRectForm = itemBoundingRect(abc);
    Rectangle viewFormRect = formControl.WindowToFormCoordinates(formControl.getViewRect());
    if (viewRectForm.topLeft.y <= viewFormRect.topLeft.y && viewRectForm.bottomRight.y >= viewFormRect.bottomRight.y) {
        return false;
    }
    return doScrollToRect(viewRectForm, flag, flag1, j);
}

/**
 * Same checks as scrollToItem, but for a rectangle already in form coordinates.
 */
boolean scrollToRect(Rectangle b1, boolean flag, boolean flag1, int j) {
    Rectangle b2 = formControl.WindowToFormCoordinates(formControl.getViewRect());
    if (RectContainsRect(b2, b1)) {
        return false;
    }
    if (b1.topLeft.y <= b2.topLeft.y && b1.bottomRight.y >= b2.bottomRight.y) {
        return false;
    } else {
        return doScrollToRect(b1, flag, flag1, j);
    }
}

/**
 * Picks the smaller of the two shifts that align the rectangle's top or bottom with the view: view
 * 0..168 and rectangle 200..240 give -200 and -72, so it scrolls by -72 and the rectangle's bottom
 * meets the view bottom.
 */
private boolean doScrollToRect(Rectangle b1, boolean flag, boolean flag1, int j) {
    Rectangle b2 = formControl.WindowToFormCoordinates(formControl.getViewRect());
    int k = b2.topLeft.y - b1.topLeft.y;
    int l = b2.bottomRight.y - b1.bottomRight.y;
    int i1 = (Math.abs(k) < Math.abs(l)) ? k : l;
    return scrollBy(i1, flag, flag1);
}

/**
 * Walks backward through PreviousItem and forward through NextItem, the pieces an item was split
 * into across rows, and requires each piece to lie inside the view rectangle.
 */
private boolean isItemFullyVisible(Item item) {
    Rectangle viewRect = new Rectangle(formControl.getViewRect());
    for (Item j = item; j != null; j = j.PreviousItem()) {
        Rectangle bounds = j.CapControl().getRect();
        if (!RectContainsRect(viewRect, bounds)) {
            return false;
        }
    }

    for (Item k = item.NextItem(); k != null; k = k.NextItem()) {
        Rectangle bounds = k.CapControl().getRect();
        if (!RectContainsRect(viewRect, bounds)) {
            return false;
        }
    }

    return true;
}

/**
 * True as soon as any piece of the item, in either direction of its piece chain, intersects the
 * view rectangle.
 */
boolean isItemPartlyVisible(Item item) {
    Rectangle viewRect = new Rectangle(formControl.getViewRect());
    for (Item j = item; j != null; j = j.PreviousItem()) {
        Rectangle bounds = j.CapControl().getRect();
        if (bounds.intersects(viewRect)) {
            return true;
        }
    }
    for (Item k = item.NextItem(); k != null; k = k.NextItem()) {
        Rectangle bounds = k.CapControl().getRect();
        if (bounds.intersects(viewRect)) {
            return true;
        }
    }

    return false;
}

/**
 * Union of the item's own rectangle with all perceptible pieces before and after it, returned in
 * form coordinates; the starting item is included even when imperceptible.
 */
private Rectangle itemBoundingRect(Item abc) {
    Rectangle bounds = abc.CapControl().getRect();
    Rectangle rect = new Rectangle(bounds);
    for (Item j = abc; (j = j.PreviousItem()) != null;) {
        if (!j.IsImperceptible()) {
            Rectangle jBounds = j.CapControl().getRect();
            rect.include(jBounds);
        }
    }
    for (Item k = abc; (k = k.NextItem()) != null;) {
        if (!k.IsImperceptible()) {
            Rectangle kBounds = k.CapControl().getRect();
            rect.include(kBounds);
        }
    }
    return formControl.WindowToFormCoordinates(rect);
}

/**
 * In wrap mode steps circularly from the focus and returns -1 after a full loop finds nothing
 * selectable; otherwise scans linearly from the focus neighbour, or from the first or last item
 * when nothing is focused, to the end of the list.
 */
private int nextFocusableIndex(boolean forward, boolean traversalsApply) {
    int count = itemCount;
    int increment = forward ? 1 : -1;
    Form$TMIDCircularIndex idx;
    int indexTo;
    int limit;
    if (traversalsApply && focusedIndex != -1) {
        idx = new Form$TMIDCircularIndex(this, focusedIndex, count);
        do {
            if (idx.add(increment) == focusedIndex) {
                return -1;
            }
        } while (!items[idx.value()].IsSelectable());
        return idx.value();
    }
    if (forward) {
        indexTo = (focusedIndex != -1) ? (focusedIndex + 1) : 0;
        limit = count;
    } else {
        indexTo = (focusedIndex != -1) ? (focusedIndex - 1) : (count - 1);
        limit = -1;
    }

    for (int i = indexTo; i != limit; i += increment) {
        if (items[i].IsSelectable()) {
            return i;
        }
    }
    return -1;
}

/**
 * Direction 6 starts at the row after the one holding the item's last piece and scans down; other
 * directions start at the row before the first piece and scan up. An imperceptible end piece makes
 * its own row the start instead.
 */
private int nextFocusableRow(int i, boolean flag) {
    int j = cMIDFormRows.size();
    int k;
    int l;
    int j1;
    if (i == 6) {
        Item abc = items[focusedIndex].LastItem();
        int i1 = findRow(abc);
        j1 = abc.IsImperceptible() ? i1 : i1 + 1;
        k = j;
        l = 1;
    } else {
        Item abc = items[focusedIndex].FirstItem();
        int l1 = findRow(abc);
        j1 = abc.IsImperceptible() ? l1 : l1 - 1;
        k = -1;
        l = -1;
    }
    // Each of the rows is examined at most once, starting at the computed row and wrapping past
    // either end.
    if (flag) {
        // wrap around the rows when the whole form fits on screen
        Form$TMIDCircularIndex idx = new Form$TMIDCircularIndex(this, j1, j);
        int increment = l;
        idx.value();
        while (j > 0) {
            if ( ((Form$CMIDFormRow)cMIDFormRows.elementAt(idx.value())).isFocusable()) {
                return idx.value();
            }
            idx.add(increment);
            j--;
        }
        return -1;
    }

    for (int i1 = j1; i1 != k; i1 += l) {
        if (((Form$CMIDFormRow)cMIDFormRows.elementAt(i1)).isFocusable()) {
            return i1;
        }
    }

    return -1;
}

/**
 * Returns the index of the first row containing the item, or -1 if no row holds it.
 */
private int findRow(Item item) {
    int size = cMIDFormRows.size();
    for (int i = 0; i < size; i++) {
        Form$CMIDFormRow row = (Form$CMIDFormRow) cMIDFormRows.elementAt(i);
        int index = row.find(item);
        if (index != -1) {
            return i;
        }
    }
    return -1;
}

/**
 * Keeps the current focus while its item is still visible enough in this direction; otherwise
 * scans from the focus neighbour, or from one end when nothing is focused, over the contiguous run
 * of visible items. A fully visible selectable item wins, else the first selectable one found.
 */
private boolean enforceFocusOnScreen(int direction) {
    if (itemCount == 0) {
        return false;
    }
    if (focusedIndex == -1 || !items[focusedIndex].IsVisibleEnoughForFocus(direction)) {
        int start;
        int end;
        int increment;
        if (direction == 6) {
            start = (focusedIndex != -1) ? (focusedIndex + 1) : 0;
            end = itemCount;
            increment = 1;
        } else {
            start = (focusedIndex != -1) ? (focusedIndex - 1) : (itemCount - 1);
            end = -1;
            increment = -1;
        }
        int firstSelectable = -1;
        int fullySelectable = -1;
        boolean pastVisibleItems = false;

        for (int i = start; i != end; i += increment) {
            Item abc = items[i];
            if (abc.IsVisibleEnoughForFocus(direction)) {
                pastVisibleItems = true;
                if (abc.IsSelectable()) {
                    if (firstSelectable == -1) {
                        firstSelectable = i;
                    }
                    if (isItemFullyVisible(i)) {
                        fullySelectable = i;
                        break;
                    }
                }
            } else if (pastVisibleItems) {
                // Leaving the run of visible items ends the scan, so focus never skips past
                // off-screen items.
                break;
            }
        }

        int k = (fullySelectable != -1) ? fullySelectable : firstSelectable;
        // Nothing suitable found but the old focus still partly visible: focus stays where it is
        // and false is returned.
        if (k == -1 && focusedIndex != -1 && isItemPartlyVisible(focusedIndex)) {
            return false;
        }
        // May pass -1, which clears focus; true reports that focus was reassigned.
        setFocusedItem(k, direction);
        return true;
    } else {
        return false;
    }
}

private void updateScrollBar() {
    int totalHeight = getTotalHeight();
    int h = getHeight();
    if (totalHeight < h) {
        h = totalHeight;
    }
}

/**
 * Default horizontal alignment for items that give none: 1 when left-to-right, 2 otherwise.
 */
private int getInitialAlignment() {
    return isAlignedLeftToRight() ? ALIGN_LEFT : 2;
}

/**
 * Each per-item pass runs over all items before the next one starts, because later passes rely on
 * the results of earlier ones.
 */
private void resetItems() {
    for (int i = 0; i < itemCount; i++) {
        Item abc = items[i];
        abc.ResetL();
    }
}

private void prepareItems() {
    for (int i = 0; i < itemCount; i++) {
        Item abc = items[i];
        abc.PrepareForRowAdditionL();
    }
}

private void computeItemsMinAndPrefSizes() {
    for (int i = 0; i < itemCount; i++) {
        Item abc = items[i];
        abc.ComputeMinAndPrefSizesL();
    }
}

/**
 * Derives each item's effectiveLayout from its stored one. Bit 9 on an item becomes bit 8 on the
 * next item and is then cleared from its own, and hasItem carries that forced break forward.
 * Missing alignment and vertical bits get defaults.
 */
private void computeEffectiveLayouts() {
    int initialAlignment = getInitialAlignment();
    Item image = null;
    boolean hasItem = false;
    for (int i = 0; i < itemCount;) {
        Item abc = items[i];
        int storedLayout = abc.effectiveLayout;
        int alignment = storedLayout & ALIGNMENT_MASK;
        int flags;
        // Bit 14 makes an ImageItem follow the general rules; other ImageItems take the image
        // branch below.
        if ((storedLayout & 1 << 14) > 0 || !(abc instanceof ImageItem)) {
            if (alignment == LAYOUT_NONE) {
                alignment = initialAlignment;
            }
            if (abc instanceof StringItem && !abc.IsUnlocked()) {
                // StringItems that are not unlocked lose bits 10, 11 and 13.
                flags = storedLayout & (((1 << 13) | (1 << 11) | (1 << 10)) ^ 0xffffffff);
            } else {
                flags = storedLayout;
            }
            if (hasItem) {
                flags |= 1 << 8;
            }
            // The item after one with bit 9, or after one that must be alone on its row, is forced
            // onto a new row.
            hasItem = (flags & 1 << 9) > 0 || abc.MustBeAloneOnRow();
            // Cleared so that only images directly after another image can share its row.
            image = null;
        } else {
            if (alignment == LAYOUT_NONE) {
                alignment = initialAlignment;
                if (hasItem) {
                    flags = storedLayout | 1 << 8;
                } else {
                    flags = storedLayout;
                }
                hasItem = (flags & 1 << 9) > 0;
            } else {
                // aligned images start a new row unless they follow an image of the same alignment
                if (image == null || (image.layout & ALIGNMENT_MASK) != alignment || (image.layout & 1 << 9) > 0) {
                    flags = storedLayout | 1 << 8;
                } else {
                    flags = storedLayout;
                }
                hasItem = true;
                // Aligned images always get vertical bit 4, replacing whatever vertical bits they
                // had.
                flags = flags & (VERTICAL_ALIGN_MASK ^ 0xffffffff) | (1 << 4);
            }
            image = abc;
        }

        // The resolved horizontal alignment replaces the stored alignment bits, and bit 5 becomes
        // the default vertical alignment.
        flags = flags & (ALIGNMENT_MASK ^ 0xffffffff) | alignment;
        if ((flags & VERTICAL_ALIGN_MASK) == LAYOUT_NONE) {
            flags = flags & (VERTICAL_ALIGN_MASK ^ 0xffffffff) | (1 << 5);
        }
        flags &= ((1 << 9) ^ 0xffffffff);
        abc.effectiveLayout = flags;
        i++;
    }
}

/**
 * Fills rows greedily from left to right. Incrementing rowIndex means the next placed item opens a
 * new row, created when rowIndex reaches the number of rows. A continue without advancing
 * itemIndex retries the same item on that new row.
 */
private void addItemsToFormRows() {
    cMIDFormRows.removeAllElements();
    int rowSegments = 1;
    int maxRowSegments = 1;
    boolean leftToRight = isAlignedLeftToRight();
    if (leftToRight) {
        rowSegments = 1;
        maxRowSegments = 1;
    } else {
        rowSegments = 1;
        maxRowSegments = 1;
    }
    int initialAlignment = getInitialAlignment();
    int formWidth = getWidth();
    int rowIndex = 0;
    Form$CMIDFormRow currentRow = null;
    int currentRowWidth = 0;
    for (int itemIndex = 0; itemIndex < itemCount;) {
        Item abc = items[itemIndex];
        int storedLayout = abc.effectiveLayout;
        if (rowIndex == cMIDFormRows.size()) {
            currentRow = new Form$CMIDFormRow(this);
            currentRow.setParent(formControl.getContainer());
            cMIDFormRows.addElement(currentRow);
            currentRowWidth = 0;
        }
        int rowAlignment;
        int itemWidth;
        // Bit 30 closes the current row; an empty row first gets an empty StringItem carrying the
        // same layout so it still has a size.
        if ((storedLayout & 1 << 30) > 0) {
            storedLayout &= ((1 << 30) | (1 << 8)) ^ 0xffffffff;
            if (currentRow.getItemCount() == 0) {
                Item padding = new StringItem("");
                padding.SetForm(this);
                padding.ComputeMinAndPrefSizesL();
                padding.effectiveLayout = abc.effectiveLayout;
                currentRow.append(padding);
            }
            rowIndex++;
        } else {
            // start a new row if the item cannot share the current one
            if (currentRowWidth != 0 && ((storedLayout & (1 << 8)) > 0
                    || abc.MustBeAloneOnRow() || !abc.MatchesAlignment(initialAlignment))
                        && (!abc.IsUnlocked() || !abc.LabelStartsWithRowBreak())
                        && (!abc.IsFlowed() || abc.HasLabel() || !abc.StringItemStartsWithRowBreak())) {
                   rowIndex++;
            } else {
                    // The first item in a row fixes the row's alignment, and later items with
                    // another alignment break to a new row.
                    if (currentRowWidth == 0) {
                        rowAlignment = storedLayout & ALIGNMENT_MASK;
                        if (rowAlignment != 0) {
                            initialAlignment = rowAlignment;
                        }
                        currentRow.setAlignment(initialAlignment);
                    }
                    // Bit 10 makes the item count its minimum width instead of its preferred
                    // width.
                    itemWidth = ((storedLayout & (1 << 10)) <= 0) ? abc.preferredSize.width : abc.minimumSize.width;
                    if (abc.IsFlowed()) {
                        if (abc.CapControl().getLabel() != null && abc.CapControl().getLabel().length() > 0) {
                            if (currentRowWidth + com.nokia.phone.sdk.prototype.a.b.ImageFrame.labelGap() + abc.labelPreferredWidth > formWidth
                                    || abc.CapControl().isLabelWiderThanForm()) {
                                // A label that does not fit is split; the part that fits ends this
                                // row and the rest of the item is retried on the next row.
                                CMIDLabelItem labelItem = abc.TryAndSplitLabelL(formWidth - currentRowWidth);
                                if (labelItem != null) {
                                    currentRow.append(labelItem);
                                    rowIndex++;
                                    continue;
                                } else {
                                    // An unsplittable label moves to a fresh row, but on an
                                    // already empty row it is placed anyway to avoid looping.
                                    if (currentRow.getItemCount() != 0) {
                                        rowIndex++;
                                        continue;
                                    }
                                }
                            }
                        }
                    } else {
                        int p = currentRowWidth + itemWidth;
                        if (p > formWidth || abc.NeedsLabelSplitting()) {
                            CMIDLabelItem labelItem = abc.TryAndSplitLabelL(formWidth - currentRowWidth);
                            if (labelItem != null) {
                                currentRow.append(labelItem);
                                rowIndex++;
                                continue;
                            } else {
                                if (currentRow.getItemCount() != 0) {
                                    rowIndex++;
                                    continue;
                                }
                            }
                        }
                    }
                    boolean hasFlow = abc.IsFlowed();
                    if (hasFlow) {
                        // keepRow lets a still-empty, non-first row absorb a leading row break in
                        // the text instead of opening another blank row.
                        boolean keepRow = false;
                        StringItem stringItem = (StringItem) abc;
                        Item lastItem = null;
                        if (!stringItem.HasLabel()) {
                            lastItem = currentRow.getLastNonEmptyItem();
                        }
                        StringItem stringItem5;
                        StringItem stringItem6 = stringItem;
                        // Unlabelled flowed text after flowed text on the same row is joined to it
                        // with a single-space StringItem in the earlier text's font.
                        if (lastItem != null && lastItem.IsFlowed()) {
                            // join with the preceding flowed text, separated by a space
                            StringItem stringItem3 = (StringItem) lastItem;
                            int q = stringItem3.R;
                            int q2 = stringItem6.Q;
                            q += q2;
                            StringItem stringItem4 = new StringItem(" ");
                            stringItem4.setFont(stringItem3.getFont());
                            stringItem4.SetForm(this);
                            stringItem4.effectiveLayout = stringItem3.effectiveLayout;
                            stringItem4.SetFlag(ITEM_FLAG);
                            stringItem4.removeMargins(3);
                            int whitespaceWidth = stringItem4.preferredSize.width;
                            int leftOverSpace = formWidth - currentRowWidth - whitespaceWidth;
                            // The first split may use the remaining row width, less the space,
                            // plus the extra amount computed just above.
                            stringItem5 = stringItem6.tryAndSplitStringItem(leftOverSpace + q, formWidth);
                            if (stringItem6.StringItemControl().getText() != null && stringItem6.StringItemControl().getText().length() > 0) {
                                currentRowWidth -= stringItem3.removeMargins(2);
                                if (stringItem4 != null) {
                                    currentRow.append(stringItem4);
                                    currentRowWidth += whitespaceWidth;
                                }
                                stringItem6.removeMargins(1);
                            } else {
                                // If the text was used up by that split, it is reset and split
                                // again at the plain remaining width without the join.
                                stringItem6.ResetTextL();
                                stringItem5 = stringItem6.tryAndSplitStringItem(formWidth - currentRowWidth - whitespaceWidth, formWidth);
                            }
                        } else {
                            if (!stringItem6.LabelEndsWithRowBreak()) {
                                if (stringItem6.StringItemControl().getText() != null && stringItem6.StringItemControl().getText().length() > 0) {
                                    if (rowIndex != 0) {
                                        if (currentRow.getItemCount() == 0) {
                                            keepRow = true;
                                        }
                                    }
                                }
                            }
                            stringItem5 = stringItem6.tryAndSplitStringItem(formWidth - currentRowWidth, formWidth);
                        }
                        // Each piece that had to be split off is appended and, except for a
                        // leading row break absorbed by keepRow, a new row is opened; the rest is
                        // re-split at full form width.
                        while (stringItem5 != null) {
                            currentRow.append(stringItem6);
                            if (!keepRow || !stringItem6.contentStartsWithRowBreak()) {
                                rowIndex++;
                                currentRow = new Form$CMIDFormRow(this);
                                currentRow.setParent(formControl.getContainer());
                                cMIDFormRows.addElement(currentRow);
                                currentRowWidth = 0;
                                currentRow.setAlignment(initialAlignment);
                            }
                            keepRow = false;
                            stringItem6 = stringItem5;
                            stringItem5 = stringItem6.tryAndSplitStringItem(formWidth, formWidth);
                        }
                        currentRow.append(stringItem6);
                        // Only the final piece's width counts toward the row, since earlier pieces
                        // went onto rows already closed.
                        currentRowWidth += stringItem6.preferredSize.width;
                        itemIndex++;
                    } else {
                        currentRow.append(abc);
                        currentRowWidth += itemWidth;
                        itemIndex++;
                    }
                    if ((storedLayout & 1 << 30) > 0) {
                        rowIndex++;
                    }
            }
        }
    }
}

/**
 * Lets each row size its own items once all rows have been built.
 */
void sizeItemsInFormRows() {
    int i = cMIDFormRows.size();
    for (int j = 0; j < i; j++) {
        Form$CMIDFormRow cMIDFormRow = (Form$CMIDFormRow)cMIDFormRows.elementAt(j);
        cMIDFormRow.sizeItems();
    }
}

/**
 * Asks each row to align its items' baselines, passing 0 for every row.
 */
void adjustBaseLines() {
    int i = 0;
    int j = cMIDFormRows.size();
    for (int k = 0; k < j; k++) {
        Form$CMIDFormRow cMIDFormRow = (Form$CMIDFormRow)cMIDFormRows.elementAt(k);
        cMIDFormRow.adjustBaseLines(i);
    }
}

/**
 * Gives each row the full view width and stacks rows downward from the view top shifted by
 * scrollOffset, matching how scrollTo positions them.
 */
void setRowExtentsWithRespectToScrolledLocation() {
    Rectangle viewFormRect = formControl.getViewRect();
    int i = viewFormRect.width();
    Point b2 = new Point(viewFormRect.topLeft.x + 0, viewFormRect.topLeft.y + scrollOffset);
    int j = cMIDFormRows.size();
    for (int k = 0; k < j; k++) {
        Form$CMIDFormRow cMIDFormRow = (Form$CMIDFormRow)cMIDFormRows.elementAt(k);
        cMIDFormRow.setRect(b2, new Size(i, cMIDFormRow.getSize().height));
        b2.y += cMIDFormRow.getSize().height;
    }
}

void stretchLabelItems() {
    int i = cMIDFormRows.size();
    for (int j = 0; j < i; j++) {
        Form$CMIDFormRow cMIDFormRow = (Form$CMIDFormRow)cMIDFormRows.elementAt(j);
        cMIDFormRow.stretchLabelItems();
    }
}

/**
 * Returns early without notifications when the index is already focused. The old item is notified
 * after focusedIndex becomes -1, so its callbacks see no focus, and the new index is stored before
 * the new item is told it has focus. Always returns true.
 */
boolean setFocusedItem(int i, int j) {
    if (i == focusedIndex) {
        return true;
    }
    boolean unfocusChanged = true;
    if (focusedIndex != -1) {
        Item focusedItem = items[focusedIndex];
        if (unfocusChanged) {
            focusedIndex = -1; // reset prior to notify
            focusedItem.notifyStateChanged();
            focusedItem.SetFocus(false, j, false);
        } else {
            focusedIndex = -1;
        }
    }
    if (i != -1) {
        Item newFocusedItem = items[i];
        if (unfocusChanged) {
            focusedIndex = i;
            newFocusedItem.SetFocus(true, j, false);
        } else {
            focusedIndex = i;
        }
    }
    return true;
}

/**
 * With focus, scrolls the focused item into view; without focus, picks a visible item scanning
 * downward from the first item.
 */
void scrollOrEnforceFocus() {
    if (focusedIndex != -1) {
        scrollToItem(focusedIndex, false, true, 0);
    } else {
        enforceFocusOnScreen(6);
    }
}

/**
 * Sum of all row heights, 0 when there are no rows, so it is valid only after a layout.
 */
private int getTotalHeight() {
    int i = 0;
    int j = cMIDFormRows.size();
    for (int k = 0; k < j; k++) {
        Form$CMIDFormRow cMIDFormRow = (Form$CMIDFormRow)cMIDFormRows.elementAt(k);
        i += cMIDFormRow.getSize().height;
    }

    return i;
}

boolean isItemFullyVisible(int i) {
    Item item = items[i];
    return isItemFullyVisible(item);
}

boolean isItemVisible(int i) {
    Item item = items[i];
    return isItemPartlyVisible(item);
}

boolean isItemPartlyVisible(int i) {
    Item item = items[i];
    return isItemPartlyVisible(item);
}

public Form(String aTitle) {
    this(aTitle, null);
}

/**
 * Starts with a clamped item array of at most 4 slots (0 when items is null) and lets insertImpl
 * grow it while each given item is inserted at its own position, all under the LCDUI lock.
 */
public Form(String title, Item[] items) {
    super(title);
    lock = new Object();
    scrollbar = new Scrollbar(false,true);
    synchronized(Display.LCDUILock) {
        scrollbarPressed = false;
        scrollStep = 10;
        cMIDFormRows = new Vector();
        itemCount = 0;
        layoutPending = false;
        focusedIndex = -1;
        scrollOffset = 0;
        scrollbarVisible = false;
        rootControl = new Form$CMIDRootControl(this);
        rootControl.x = true;
        formControl = new Form$CMIDFormControl(this);
        rootControl.activate();
        formControl.activate();
        // The root control always covers 640 by 200, while the form control sits inside it at the
        // fixed form geometry.
        rootControl.setRect(new Point(0, 0), new Size(640, 200));
        formControl.setRect(new Rectangle(new Point(
        		FORM_X, FORM_Y), new Size(FORM_WIDTH, FORM_HEIGHT)));
        int startingLength = 0;
        if (items != null) {
            startingLength = items.length;
        }
        this.items = new Item[Math.min(startingLength, 4)];
        itemCount = 0;
        if (items != null) {
            for (int i = 0; i < startingLength; i++) {
                insertImpl(i, items[i]);
            }
        }
    }
}

/**
 * Returns the index of the new item, which is the item count before the insert.
 */
public int append(Item item) {
    int i;
    synchronized (Display.LCDUILock) {
        i = itemCount;
        insertImpl(i, item);
        return i;
    }
}

/**
 * Wraps the text in a label-less StringItem; null throws before any lock is taken.
 */
public int append(String string) {
    if (string == null) {
        throw new NullPointerException();
    }
    StringItem stringItem = new StringItem(null, string);
    return append(stringItem);
}

/**
 * Wraps the image in a label-less ImageItem with layout 0 and no alternate text; null throws
 * before any lock is taken.
 */
public int append(Image image) {
    if (image == null) {
        throw new NullPointerException();
    }
    ImageItem imageItem = new ImageItem(null, image, 0, null);
    return append(imageItem);
}

public void insert(int idx, Item item) {
    synchronized (Display.LCDUILock) {
        insertImpl(idx, item);
    }
}

/**
 * Grows the array before the bounds check, so idx equal to the item count is accepted: with 4 of 4
 * slots used, inserting at 4 grows to 8 slots and succeeds.
 */
final void insertImpl(int idx, Item item) {
    if (itemCount == items.length) {
        Item abcs[] = new Item[itemCount + 4];
        System.arraycopy(items, 0, abcs, 0, itemCount);
        items = abcs;
    }
    if (idx < 0 || idx >= items.length) {
        throw new IndexOutOfBoundsException();
    }
    item.SetParent(this);
    item.SetForm(this);
    System.arraycopy(items, idx, items, idx + 1, itemCount - idx);
    items[idx] = item;
    itemCount++;
    // Inserting at or before the focused slot shifts that item up by one, so the index follows it.
    if (focusedIndex != -1 && idx <= focusedIndex) {
        focusedIndex++;
    }
    layoutForm();
    // Focus and scroll are adjusted only when the layout actually ran: keep the focus on screen,
    // or focus the new item if selectable and visible, or pick another visible item.
    if (!layoutPending) {
        if (focusedIndex != -1) {
            scrollToItem(focusedIndex, false, true, 0);
        } else {
            if (item.IsSelectable() && item.IsVisibleEnoughForFocus(0)) {
                setFocusedItem(idx, 0);
            } else {
                enforceFocusOnScreen(6);
            }
        }
        callRepaint();
    }
}

/**
 * Size of the form control, which is SCROLLBAR_WIDTH narrower while the scrollbar is shown.
 */
public int getWidth() {
    synchronized (Display.LCDUILock) {
        return formControl.getSize().width;
    }
}

/**
 * Height of the form control, which callSizeChanged reduces while a ticker is present.
 */
public int getHeight() {
    synchronized (Display.LCDUILock) {
        return formControl.getSize().height;
    }
}

/**
 * get validates the index before anything changes, so an out-of-range delete leaves the form
 * untouched.
 */
public void delete(int i) {
    synchronized (Display.LCDUILock) {
        Item item = get(i);
        // A deleted focused item loses focus through the normal notifications; deleting before it
        // shifts the index down to stay on the same item.
        if (focusedIndex != -1) {
            if (i == focusedIndex) {
                setFocusedItem(-1, 0);
            } else if (i < focusedIndex) {
                focusedIndex--;
            }
        }
        System.arraycopy(items, i + 1, items, i, itemCount - (i + 1));
        itemCount--;
        item.SetForm(null);
        layoutForm();
        if (!layoutPending) {
        	scrollOrEnforceFocus();
            callRepaint();
        }
    }
}

/**
 * Clears focus first so the focused item is notified, then detaches items from last to first and
 * empties their slots.
 */
public void deleteAll() {
    synchronized (Display.LCDUILock) {
        if (itemCount == 0) {
            return;
        }
        setFocusedItem(-1, 0);
        do {
            if (--itemCount < 0) {
                break;
            }
            items[itemCount].SetForm(null);
            items[itemCount] = null;
        } while (true);
        itemCount = 0;
        layoutForm();
        if (!layoutPending) {
        	// Returns the view to the top, since the form is now empty.
        	scrollTo(0, false, false);
            callRepaint();
        }
    }
}

/**
 * Rejects an item that already has an owner, and any index outside the current items.
 */
public void set(int i, Item item) {
    synchronized (Display.LCDUILock) {
        if (item.getOwner() != null) {
            throw new IllegalStateException();
        }
        if (i < 0 || i >= itemCount) {
            throw new IndexOutOfBoundsException();
        }
        setImpl(i, item);
    }
}

/**
 * When the focused slot is replaced, a non-selectable newcomer clears focus, while a selectable
 * one takes focus after the old item is unfocused and both have their form links updated.
 */
private void setImpl(int i, Item item) {
    Item old = items[i];
    if (i == focusedIndex) {
        if (!item.IsSelectable()) {
            setFocusedItem(-1, 0);
        } else {
            items[i].SetFocus(false, 0, false);
        }
    }
    if (old != null) {
        old.SetForm(null);
    }
    items[i] = item;
    item.SetForm(this);
    if (i == focusedIndex) {
        item.SetFocus(true, 0, false);
    }
    invalidate(null);
}

public Item get(int index) {
    synchronized (Display.LCDUILock) {
        return getImpl(index);
    }
}

/**
 * Only an index at or past the item count is rejected here.
 */
final Item getImpl(int index) {
    if (index >= itemCount) {
        throw new IndexOutOfBoundsException();
    } else {
        return items[index];
    }
}

/**
 * A null listener disables item state callbacks, because callItemStateChanged returns early on
 * null.
 */
public void setItemStateListener(ItemStateListener itemStateListener1) {
    synchronized (Display.LCDUILock) {
        itemStateListener = itemStateListener1;
    }
}

public int size() {
    return itemCount;
}

/**
 * RegularItem maps a split piece to its owning item, so pieces resolve to that item's index;
 * returns -1 when the item is not in this form.
 */
int indexOf(Item item) {
    item = item.RegularItem();
    for (int i = 0; i < itemCount; i++) {
        if (items[i] == item) {
            return i;
        }
    }
    return -1;
}

/**
 * Focuses the item and scrolls it into view; focus is cleared if the item is not in the form.
 */
void setCurrentItem(Item abc) {
    int i = indexOf(abc);
    setFocusedItem(i, 0);
    scrollToItem(i, false, true, 0);
}

void handleItemSelectabilityChange(Item abc) {
}

private static boolean RectContainsRect(Rectangle b1, Rectangle b2) {
    return com.nokia.phone.sdk.prototype.a.b.FormLayout.contains(b1, b2);
}

/**
 * j is the new height. With a ticker shown, either on this form or on a List that paints through
 * it, the control keeps its bottom edge and shrinks from the top: j = 150 gives y = 51 and bottom
 * 201, the same as 33 + 168.
 */
void callSizeChanged(int i, int j) {
    boolean tickerNotNull = false;
    if (super.paintDelegate == this) {
        tickerNotNull = getTicker() != null;
    } else if (super.paintDelegate instanceof List) {
        tickerNotNull = ((List) super.paintDelegate).getTicker() != null;
    }
    if (tickerNotNull) {
        formControl.setRect(new Rectangle(
            new Point(FORM_X, FORM_Y + (FORM_HEIGHT - j)),
            new Size(FORM_WIDTH, j)));
        rootControl.fullRedraw = true;
    } else {
        formControl.setRect(new Rectangle(
            new Point(FORM_X, FORM_Y),
            new Size(FORM_WIDTH, FORM_HEIGHT)));
        rootControl.fullRedraw = true;
    }
}

void itemStateChanged(Item item) {
    callItemStateChanged(item);
}

/**
 * The listener is read once into a local, so a concurrent setItemStateListener cannot null it
 * between the check and the call; any Throwable from the callback goes to Display.handleThrowable.
 */
void callItemStateChanged(Item item) {

    ItemStateListener currentItemStateListener = itemStateListener;
    if (currentItemStateListener == null || item == null) {
        return;
    }
    try {
        synchronized(Display.calloutLock) {
            currentItemStateListener.itemStateChanged(item);
        }
    }
    catch (Throwable throwable) {
        Display.handleThrowable(throwable);
    }
}

/**
 * Lays out unconditionally on show, whatever layoutPending says, before making the root visible
 * and settling focus.
 */
void callShowNotify(Display disp) {
    super.callShowNotify(disp);
    synchronized (Display.LCDUILock) {
        rootControl.fullRedraw = true;
        rootControl.setRect(new Point(0, 0), new Size(640, 200));
        doLayoutForm();
        rootControl.setVisible(true);
        scrollOrEnforceFocus();
    }
}

/**
 * Focus is dropped on hide so that the next show picks it again through scrollOrEnforceFocus.
 */
void callHideNotify(Display disp) {
    super.callHideNotify(disp);
    rootControl.setVisible(false);
    if (focusedIndex != -1) {
        setFocusedItem(-1, 0);
    }
}

/**
 * Each key method wraps the code in a KeyEvent for the root control; the second argument is 2 for
 * press, 1 for release, 3 for repeat and 4 for typed characters.
 */
void callKeyPressed(int i) {
    com.nokia.phone.sdk.prototype.b.c.KeyEvent b3 = new com.nokia.phone.sdk.prototype.b.c.KeyEvent();
    b3.keyCode = i;
    rootControl.OfferKeyEvent(b3, 2);
}

void callKeyReleased(int i) {
    com.nokia.phone.sdk.prototype.b.c.KeyEvent b3 = new com.nokia.phone.sdk.prototype.b.c.KeyEvent();
    b3.keyCode = i;
    rootControl.OfferKeyEvent(b3, 1);
}

void callKeyRepeated(int i) {
    com.nokia.phone.sdk.prototype.b.c.KeyEvent b3 = new com.nokia.phone.sdk.prototype.b.c.KeyEvent();
    b3.keyCode = i;
    rootControl.OfferKeyEvent(b3, 3);
}

void callKeyTyped(char c) {
    com.nokia.phone.sdk.prototype.b.c.KeyEvent b3 = new com.nokia.phone.sdk.prototype.b.c.KeyEvent();
    b3.character = c;
    rootControl.OfferKeyEvent(b3, 4);
}

/**
 * A hit on the scrollbar scrolls and marks scrollbarPressed; any other press is shifted into root
 * coordinates and forwarded after the LCDUI lock is released.
 */
void callPointerPressed(int i, int j) {
    com.nokia.phone.sdk.prototype.b.c.PointerEvent b3 = null;
    synchronized (lock) {
        scrollbarPressed = false;
    }
    synchronized (Display.LCDUILock) {
        if (updateScrollbar(i, j)) {
            synchronized (lock) {
                if (!scrollbarPressed) {
                    scrollbarPressed = true;
                }
            }
        } else {
            int k = i + formControl.getPosition().x;
            int l = j + formControl.getPosition().y;
            b3 = new com.nokia.phone.sdk.prototype.b.c.PointerEvent();
            b3.position = new Point(k, l);
            b3.type = 0;
            pointerHeld = true;
    	}
    }
    if (b3 != null) {
        rootControl.handlePointerEvent(b3);
    }
}

/**
 * Only a release matching a forwarded press is passed on, and it ends the held state.
 */
void callPointerReleased(int i, int j) {
    com.nokia.phone.sdk.prototype.b.c.PointerEvent b3 = null;
    synchronized (lock) {
        scrollbarPressed = false;
    }
    synchronized (Display.LCDUILock) {
        if (!pointerHeld) {
            return;
        }
        int k = i + formControl.getPosition().x;
        int l = j + formControl.getPosition().y;
        b3 = new com.nokia.phone.sdk.prototype.b.c.PointerEvent();
        b3.position = new Point(k, l);
        b3.type = 1;
        pointerHeld = false;
    }
    if (b3 != null) {
        rootControl.handlePointerEvent(b3);
    }
}

/**
 * Drags over the scrollbar scroll and are consumed; other drags are forwarded only while a
 * forwarded press is held.
 */
void callPointerDragged(int i, int j) {
    com.nokia.phone.sdk.prototype.b.c.PointerEvent b3 = null;
    synchronized (lock) {
        scrollbarPressed = false;
    }
    synchronized (Display.LCDUILock) {
        if (updateScrollbar(i, j)) {
            return;
        }
        if (!pointerHeld) {
            return;
        }
        int k = i + formControl.getPosition().x;
        int l = j + formControl.getPosition().y;
        b3 = new com.nokia.phone.sdk.prototype.b.c.PointerEvent();
        b3.position = new Point(k, l);
        b3.type = 3;
    }
    if (b3 != null) {
        rootControl.handlePointerEvent(b3);
    }
}

/**
 * Relayouts and redraws at once, even when the form is not current.
 */
void callInvalidate(Item item) {
    synchronized (Display.LCDUILock) {
        doLayoutForm();
        rootControl.fullRedraw = true;
        callRepaint();
    }
}

ItemStateListener getItemStateListener() {
    return itemStateListener;
}

Item getCurrentItem() {
	return (focusedIndex < 0 ? null : items[focusedIndex]);
}

/**
 * The focused item supplies the internal commands; with no focus the screen's own are used.
 */
Command[] getInternalCommands()
{
    if (focusedIndex < 0) {
        return super.getInternalCommands();
    } else {
        return items[focusedIndex].getInternalCommands();
    }
}

void launchInternalCommand(Command command)
{
    if (focusedIndex < 0) {
        super.launchInternalCommand(command);
    } else {
        items[focusedIndex].launchInternalCommand(command);
    }
}

/**
 * Acts only inside the right-edge strip of the layout width. y at or above 0 adds SCROLL_AMOUNT, y
 * in the track jumps proportionally, and anything below subtracts it: y = 84, view height 400 and
 * viewport height 168 give -200, and scrollTo then clamps the result.
 */
boolean updateScrollbar(int x, int y) {
    if (!scrollbarVisible) {
        return false;
    } else {
        boolean updated = false;
        int newOffset = scrollOffset;
        // pointer inside the scrollbar column at the right edge
        if (x >= Device.getCurrLayoutWidth() - SCROLLBAR_WIDTH
                && x <= Device.getCurrLayoutWidth()) {
            if (y <= 0) {
                newOffset += SCROLL_AMOUNT;
                updated = true;
            } else if (y > 0 && y < super.viewport[3] - 0) {
                newOffset = -(y * super.view[3] / (super.viewport[3] - 0));
                updated = true;
            } else {
                newOffset -= SCROLL_AMOUNT;
                updated = true;
            }
        }
        if (updated) {
            scrollTo(newOffset, false, false);
        }
        return updated;
    }
}

/**
 * While the focused ChoiceGroup is of type 4 (Choice.POPUP) and its popup is open, the popup's
 * internal commands replace the screen's; any exception falls back to the screen commands.
 */
Command[] getCommands()
{
    if (focusedIndex < 0) {
        return super.getCommands();
    }
    try {
        if (items[focusedIndex] instanceof ChoiceGroup) {
            ChoiceGroup choice = (ChoiceGroup) items[focusedIndex];
            if (choice.getType() == 4 && choice.popup.state) {
                return items[focusedIndex].getInternalCommands();
            }
        }
    }
    catch (Exception e) {
    }
    return super.getCommands();
}

/**
 * Reports one command while an open popup ChoiceGroup has focus, matching getCommands; otherwise
 * the screen's count.
 */
int getCommandCount() {
	try {
	    if (focusedIndex < 0) {
	        return super.getCommandCount();
	    }
	    else if (items[focusedIndex] instanceof ChoiceGroup && ((ChoiceGroup) items[focusedIndex]).getType() == 4 && ((ChoiceGroup) items[focusedIndex]).popup.state) {
	        return 1;
	    }
	}
	catch (Exception ex) {
	}
	return super.getCommandCount();
}

/**
 * These static accessors give the Form$ helper classes read access to private state.
 */
static int _access$000(Form form) {
    return form.focusedIndex;
}

static Form$CMIDRootControl _access$100(Form form) {
    return form.rootControl;
}

static boolean _access$200(Form form) {
    return form.layoutPending;
}

static Rectangle _access$300(Form form, Item item) {
    return form.itemBoundingRect(item);
}

static Object _access$400(Form form) {
    return form.lock;
}

static boolean _access$500(Form form) {
    return form.scrollbarPressed;
}

// XOR-decodes an obfuscated string with a five-value rolling key
private static String unscramble(String param)
{
    // The key repeats every five characters, and because XOR undoes itself, applying the method
    // twice returns the input.
    char ac[] = param.toCharArray();
    int cnt = ac.length;
    int ix = 0;
    do
    {
        char key;
        switch(ix % 5)
        {
        case 0:
            key = '\016';
            break;

        case 1:
            key = '\031';
            break;

        case 2:
            key = 72;
            break;

        case 3:
            key = '9';
            break;

        default:
            key = 31;
            break;
        }
        ac[ix] ^= key;
        ix++;
    } while(ix < cnt);
    return new String(ac);
}

}
