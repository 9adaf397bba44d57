package com.nokia.wtk.device.runtime.util;

import com.nokia.wtk.device.runtime.PhoneAppService;
import com.nokia.wtk.device.runtime.PhoneConstants;
import com.nokia.wtk.device.runtime.PhoneDisplay;
import com.nokia.wtk.device.runtime.PhoneEventMap;

import java.awt.Dimension;
import java.awt.Point;

/**
 * The abstract implementation of a scollable screen, which is part of the
 * Phone App SDK utility library. This is a specialized implementation of a
 * screen, one designed to easily support keypad based scrolling of its
 * contents.
 */
public abstract class ScrollableScreen extends BasicScreen {

    // Instance Variables ================================================

    /**
     * The <tt>EventMap</tt> that performs all key-to-action binding for this
     * <tt>ScrollableScreen</tt>.
     */

    private EventMap eventMap;

    /**
     * A <tt>Point</tt> that indicates the current (x, y) offset of this
     * <tt>ScrollableScreen</tt>.
     */

    private Point location;

    /**
     * The edge to which this <tt>ScrollableScreen</tt> is currently attached,
     * if any; the default value is <tt>Attachment.TOP_LEFT</tt>.
     */

    private Attachment attach;

    // Class Construction ================================================

    /**
     * A <tt>ScrollableScreen</tt> constructor that configures a new instance
     * with the values specified.
     * 
     * @param service
     *            the <tt>PhoneAppService</tt> that owns this
     *            <tt>ScrollableScreen</tt>
     * @param context
     *            a <tt>String</tt> passed on to the <tt>BasicScreen</tt>
     *            constructor
     */

    public ScrollableScreen(PhoneAppService service, String context) {
        super(service, context);

        // Configure the instance state.

        this.eventMap = null;
        // The position starts at the origin and is not checked against any size here; the first
        // clamping happens on the next setLocation, setAttachment or displayResized.
        this.location = new Point(0, 0);
        // TOP_LEFT clamps both axes so that the content starts at the origin and never scrolls
        // past its bottom or right edge.
        this.attach = Attachment.TOP_LEFT;

    }

    // ScrollableScreen Implementation ====================================

    /**
     * The method that may be invoked to change the edge to which this
     * <tt>ScrollableScreen</tt> is attached. The current position is then
     * validated against the new <tt>Attachment</tt>, and if it changes as a
     * result, <i>scrollUpdate</i> is invoked.
     * 
     * @param attach
     *            the <tt>Attachment</tt> that indicates to which edge this
     *            <tt>ScrollableScreen</tt> is to be attached, if any
     */

    public void setAttachment(Attachment attach) {

        // Identity comparison is enough because Attachment has a private constructor, so only the
        // shared constants exist.
        if (this.attach != attach) {
            this.attach = attach;

            // validatePosition only moves the point and does not notify, so the scrollUpdate call
            // here is what announces the change.
            if (validatePosition(null)) {
                scrollUpdate();
            }
        }

    }

    /**
     * The method that may be invoked to validate the logical (x, y) location of
     * this <tt>ScrollableScreen</tt>, based on its current location, its
     * contents' total size (specified by the value set), its <tt>Attachment</tt>
     * declaration (if any), and the size of the display. If the logical
     * location would be modified as part of this operation, then it is updated
     * but a <tt>scrollUpdate</tt> operation is not invoked (in order to avoid
     * nested event firing). Any variation in coordinates causes the method to
     * return <tt>true</tt>, otherwise it returns <tt>false</tt> (as does the
     * case when this <tt>ScrollableScreen</tt> is not attached to an edge).
     * <p>
     * This method may be overridden to provide custom constraint validation of
     * this <tt>ScrollableScreen</tt>'s position, but must be invoked in order
     * for the actual updates to take place.
     * 
     * @param size
     *            the <tt>Dimension</tt> that indicates the total size (extent)
     *            of the contents for which the identified logical (x, y)
     *            <tt>location</tt> is valid; it may be <tt>null</tt>, in which
     *            case the value of the <tt>totalSize</tt> property is used
     *            instead
     * @return <tt>true</tt> when the logical location changes as a result of
     *         this operation, otherwise <tt>false</tt>
     * @see #setAttachment
     * @see #getTotalSize
     */

    protected boolean validatePosition(Dimension size) {

        boolean changed = false;

        // With NONE no clamping happens at all and the method always returns false, so any offset
        // the caller sets is kept as given.
        if (attach != Attachment.NONE) {
            int xMax = 0, yMax = 0;

            // Given the size value, process any area-based constraints now.

            if (size == null) {
                // A null size falls back to the total size. If that is also null, xMax and yMax
                // stay 0 and the content is clamped as if it were empty.
                size = getTotalSize();
            }
            if (size != null) {
                xMax = size.width;
                yMax = size.height;
            }

            // Determine which edges matter, and in what way, then determine
            // if the current location is requesting any changes and validate
            // it using the curent bounds, adjusting for the attachment edge
            // as appropriate.

            PhoneDisplay display = getDisplay();
            // This requires a display, and its current size is read on every call, so a resize
            // takes effect on the next validation.
            int width = display.getWidth(), height = display.getHeight();
            int x = location.x, y = location.y;

            // INSIDE keeps x within [-width, xMax] and y within [-height, yMax]. For example, with
            // a 100 pixel wide display and xMax 300, x may run from -100 to 300, so the content
            // can slide until only one edge touches the view.
            if (attach == Attachment.INSIDE) {
                if (x > xMax) {
                    x = xMax;
                }
                if (y > yMax) {
                    y = yMax;
                }
                if (x < -width) {
                    x = -width;
                }
                if (y < -height) {
                    y = -height;
                }

            } else {
                if (attach == Attachment.TOP || attach == Attachment.TOP_LEFT
                    || attach == Attachment.TOP_RIGHT) {

                    // The upper bound is applied before the floor of 0, so the floor wins when the
                    // content is shorter than the display. For example, with yMax 50 and height
                    // 100, y first becomes -50 and then 0, which pins short content to the top.
                    if ((yMax - y) < height) {
                        y = yMax - height;
                    }
                    if (y < 0) {
                        y = 0;
                    }

                } else if (attach == Attachment.BOTTOM || attach == Attachment.BOTTOM_LEFT
                           || attach == Attachment.BOTTOM_RIGHT) {

                    // Here the upper bound yMax - height is applied last, so it wins. For example,
                    // with yMax 50 and height 100, y becomes -50, which pins short content to the
                    // bottom edge. The floor of -height only matters when yMax is negative.
                    if (y < -height) {
                        y = -height;
                    }
                    if ((yMax - y) < height) {
                        y = yMax - height;
                    }
                }
                // The horizontal rules are independent of the vertical ones. TOP and BOTTOM leave
                // x untouched, and LEFT and RIGHT leave y untouched.
                if (attach == Attachment.LEFT || attach == Attachment.TOP_LEFT
                    || attach == Attachment.BOTTOM_LEFT) {

                    // Same order as the top case: the floor of 0 wins, so narrow content stays at
                    // the left edge.
                    if ((xMax - x) < width) {
                        x = xMax - width;
                    }
                    if (x < 0) {
                        x = 0;
                    }

                } else if (attach == Attachment.RIGHT || attach == Attachment.TOP_RIGHT
                           || attach == Attachment.BOTTOM_RIGHT) {

                    // Same order as the bottom case: yMax - height becomes xMax - width and wins
                    // last. For example, with xMax 50 and width 100, x becomes -50 and narrow
                    // content sits against the right edge.
                    if (x < -width) {
                        x = -width;
                    }
                    if ((xMax - x) < width) {
                        x = xMax - width;
                    }
                }
            }

            // Update the location with any changes and note if they occured.

            if (location.x != x) {
                // The point is updated in place, and no scrollUpdate is fired from here; callers
                // decide whether to notify.
                location.x = x;
                changed = true;
            }
            if (location.y != y) {
                location.y = y;
                changed = true;
            }
        }

        // Return an indication of whether or not the position changed.

        return changed;

    }

    // BasicScreen Overrides ============================================

    /**
     * A method used to acquire a <tt>PhoneEventMap</tt> that describes the
     * mapping of low level <tt>PhoneEvent</tt> objects onto
     * <tt>PhoneAction</tt> objects for this <tt>Screen</tt>.
     * <p>
     * This implementation returns the default <tt>EventMap</tt>, which binds
     * the navigation, page up/down, home and end keys to the scrolling
     * actions of this <tt>ScrollableScreen</tt>.
     * 
     * @return a default <tt>PhoneEventMap</tt> for user interface events
     * @see #getDefaultEventMap()
     */

    public PhoneEventMap getEventMap() {
        // Every call returns the one cached default map, so bindings that subclasses add to it are
        // what the screen uses.
        return getDefaultEventMap();
    }
    
    /**
     * {@inheritDoc}
     * @see com.nokia.wtk.device.runtime.util.BasicScreen#createDefaultEventMap()
     */
    
    protected EventMap createDefaultEventMap() {
    	
    	// This local shadows the field. Caching happens in getDefaultEventMap, so calling this
    	// method directly builds a fresh, uncached map.
    	EventMap eventMap = new EventMap();
    	
        // Bind all of the relevant keys to their appropriate operations,
        // enabling repetition on all the keys that imply moving in some
        // direction (repetable actions), and binding the page and home/end
        // keys as key-stroke actions. Then return the map that was
        // constructed.

        eventMap.registerRepeatableClick(PhoneConstants.NAV_UP, new UpAction(this));
        eventMap.registerRepeatableClick(PhoneConstants.NAV_DOWN, new DownAction(this));
        eventMap.registerRepeatableClick(PhoneConstants.NAV_LEFT, new LeftAction(this));
        eventMap.registerRepeatableClick(PhoneConstants.NAV_RIGHT, new RightAction(this));
        // Each action holds this screen, so a map built here belongs to one screen and must not be
        // shared with another.
        eventMap.registerKeyStroke(PhoneConstants.KEY_PAGE_UP, new PageUpAction(this));
        eventMap.registerKeyStroke(PhoneConstants.KEY_PAGE_DOWN, new PageDownAction(this));
        eventMap.registerKeyStroke(PhoneConstants.KEY_HOME, new HomeAction(this));
        eventMap.registerKeyStroke(PhoneConstants.KEY_END, new EndAction(this));
        
        return eventMap;
    	
    }
    
    /**
     * The method that is invoked to obtain the default <tt>EventMap</tt> for
     * all of user interface events received by this <tt>ScrollableScreen</tt>.
     * Unless overridden, the map will be determined by a call to the
     * <i>createDefaultEventMap</i> method, and will then be cached internally
     * for all future requests.
     * 
     * @return the <tt>EventMap</tt> used by default
     */

    protected EventMap getDefaultEventMap() {

    	// The map is built lazily and at most once per screen, so later registrations accumulate
    	// on the same instance.
    	if (eventMap == null) {
    		eventMap = createDefaultEventMap();
    	}
        return eventMap;

    }

    /**
     * A method used to acquire the current (x, y) offsets of this
     * <tt>ScrollableScreen</tt>. The <tt>Point</tt> that is returned is a copy
     * of the internal value that indicates the current offsets.
     *
     * @return a <tt>Point</tt> describing the current (x, y) offsets
     * @see #getVerticalScrollStep
     * @see #getHorizontalScrollStep
     * @see #setLocation(int x, int y)
     */

    public Point getLocation() {
        // A copy is returned so that callers cannot move the screen without going through
        // setLocation and its validation.
        return (Point)location.clone();
    }

    /**
     * A method used to acquire the current <tt>x</tt> offset of this
     * <tt>ScrollableScreen</tt>.
     * 
     * @return an <tt>int</tt> specifying the current <tt>x</tt> offset
     * @see #getY
     * @see #getVerticalScrollStep
     * @see #getHorizontalScrollStep
     * @see #setLocation(int x, int y)
     */

    public int getX() {
        return location.x;
    }

    /**
     * A method used to acquire the current <tt>y</tt> offset of this
     * <tt>ScrollableScreen</tt>.
     * 
     * @return an <tt>int</tt> specifying the current <tt>y</tt> offset
     * @see #getX
     * @see #getVerticalScrollStep
     * @see #getHorizontalScrollStep
     * @see #setLocation(int x, int y)
     */

    public int getY() {
        return location.y;
    }

    /**
     * A method used to set the (x, y) offsets of this
     * <tt>ScrollableScreen</tt>. The new values are validated against the
     * current <tt>Attachment</tt> and total size, and adjusted if necessary.
     * If the location changes as a result, the method <i>scrollUpdate</i>
     * will be invoked.
     * 
     * @param x
     *            the new <tt>x</tt> offset value
     * @param y
     *            the new <tt>y</tt> offset value
     * @see #getX
     * @see #getY
     * @see #getVerticalScrollStep
     * @see #getHorizontalScrollStep
     * @see #validatePosition
     */

    protected void setLocation(int x, int y) {

        // Apply the new values, validate them, and notify only if the
        // resulting location differs from the previous one.

        if ((location.x != x) || (location.y != y)) {
            // The early exit compares the request with the current position. The later check
            // compares the clamped result with the old position, so a request that clamps back to
            // where it started fires nothing. For example, at y 0 with TOP, setY(-12) ends at 0
            // with no update.
            int oldX = location.x, oldY = location.y;

            location.x = x;
            location.y = y;
            // The return value is not used because the change must be judged against the old
            // position, not against the requested one.
            validatePosition(null);
            if ((location.x != oldX) || (location.y != oldY)) {
                scrollUpdate();
            }
        }

    }

    /**
     * The method that may be used in order to change the current <tt>x</tt>
     * offset of this <tt>ScrollableScreen</tt>.
     * 
     * @param x
     *            the new <tt>x</tt> offset value
     * @see #getX
     * @see #getVerticalScrollStep
     * @see #getHorizontalScrollStep
     * @see #setLocation(int x, int y)
     */

    protected void setX(int x) {
        setLocation(x, location.y);
    }

    /**
     * The method that may be used in order to change the current <tt>y</tt>
     * offset of this <tt>ScrollableScreen</tt>.
     * 
     * @param y
     *            the new <tt>y</tt> offset value
     * @see #getY
     * @see #getVerticalScrollStep
     * @see #getHorizontalScrollStep
     * @see #setLocation(int x, int y)
     */

    protected void setY(int y) {
        setLocation(location.x, y);
    }

    /**
     * The method invoked when the display has been resized. The current
     * position is validated (invoking <i>scrollUpdate</i> if it changes)
     * before the superclass implementation is invoked, with redrawing
     * disabled for the duration.
     * 
     * @see #getTotalSize
     * @see #setAttachment
     * @see #validatePosition
     */

    public void displayResized() {

        // Capture a save state of redraw and disable the actual redrawing
        // request issued by this screen. Then validate the current
        // position and scroll, if appropriate.

        boolean oldRedraw = setRedraw(false);

        try {
            // scrollUpdate runs while redraw is off, so the scroll and the superclass work produce
            // one redraw, not two.
            if (validatePosition(null))
                scrollUpdate();

            // The superclass runs after the position is revalidated, so it sees an offset that is
            // valid for the new display size.
            super.displayResized();
        } finally {
            // Restoring in finally keeps redraw from staying disabled if validation or the
            // superclass throws.
            setRedraw(oldRedraw);
        }

    }

    /**
     * A method used to acquire the incremental step distance traversed in
     * order to navigate to the left or right (along the <tt>x</tt> axis);
     * this defaults to 12 (pixels), and may be modified by overriding this
     * method.
     * 
     * @return a value specifying the number of horizontal pixels to shift a
     *         value by when traversal is to occur while scrolling along the
     *         <tt>x</tt> axis
     * @see #getVerticalScrollStep
     */

    protected int getHorizontalScrollStep() {
        // Any override must return a nonzero value if the left and right actions are to move the
        // view.
        return 12;
    }

    /**
     * A method used to acquire the incremental step distance traversed in
     * order to navigate up or down (along the <tt>y</tt> axis); this
     * defaults to 12 (pixels), and may be modified by overriding this
     * method.
     * 
     * @return a value specifying the number of vertical pixels to shift a
     *         value by when traversal is to occur while scrolling along the
     *         <tt>y</tt> axis
     * @see #getHorizontalScrollStep
     */

    protected int getVerticalScrollStep() {
        // This must not return 0, because the page actions divide by it with % and would throw an
        // ArithmeticException.
        return 12;
    }

    // Actions ==========================================================

    /**
     * This class implements the end action, as performed by invoking the
     * <tt>PhoneConstants.KEY_END</tt> key, which scrolls to the very end
     * (furthest bottom) of the current screen's contents, or to the far right
     * when already at the bottom.
     */

    private static class EndAction extends BasicAction {

        /** The screen which owns this action. */
        private final ScrollableScreen owner;

        /**
         * Constructor which creates a new <tt>EndAction</tt> for the
         * specified screen.
         */
        EndAction(ScrollableScreen owner) {
            super("End");

            this.owner = owner;
        }

        /* Implementation of the PhoneAction.  */
        public void perform() {

            // Get the total size, and if it has a height greater than 0, then
            // set the y to the maximum permissible value, using the display's
            // size to deduce the appropriate position; if already there,
            // move x to its maximum instead.

            Dimension size = owner.getTotalSize();

            if ((size != null) && (size.height > 0)) {
                // This is the last offset that still fills the display, floored at 0. For example,
                // with 500 pixels of content and a 200 pixel display, max is 300. With 150 pixels
                // of content, max is 0.
                int max = Math.max(size.height - owner.getDisplay().getHeight(), 0);

                if (owner.getY() < max) {
                    owner.setY(max);

                } else {
                    // A second End press, once already at the bottom, jumps to the right edge
                    // instead. The value uses the same formula on widths.
                    owner.setX(Math.max(size.width - owner.getDisplay().getWidth(), 0));
                }
            }

        }

    }

    /**
     * This class implements the home (or top) action, as performed by invoking
     * the <tt>PhoneConstants.KEY_HOME</tt> key, which scrolls to the very top
     * of the current screen's contents.
     */

    private static class HomeAction extends BasicAction {

        /** The screen which owns this action. */
        private final ScrollableScreen owner;

        /**
         * Constructor which creates a new <tt>HomeAction</tt> for the specified
         * screen.
         */
        HomeAction(ScrollableScreen owner) {
            super("Home");

            this.owner = owner;
        }

        /* Implementation of the PhoneAction.  */
        public void perform() {

            // If there is a total size, then set the y to 0; if y is already
            // at or above 0, move to the origin instead.

            Dimension size = owner.getTotalSize();

            // Unlike End, this does not require a positive height, so empty content still resets
            // the position.
            if (size != null) {
                // A first press keeps x and goes to the top. Pressing again at y 0 or less resets
                // x as well, returning to the origin.
                if (owner.getY() > 0) {
                    owner.setY(0);

                } else {
                    owner.setLocation(0, 0);
                }
            }

        }

    }

    /**
     * This class implements the page down action, as performed by invoking the
     * <tt>PhoneConstants.KEY_PAGE_DOWN</tt> key, which scrolls down by about
     * one display height, aligned to the vertical scroll step.
     */

    private static class PageDownAction extends BasicAction {

        /** The screen which owns this action. */
        private final ScrollableScreen owner;

        /**
         * Constructor which creates a new <tt>PageDownAction</tt> for the
         * specified screen.
         */
        PageDownAction(ScrollableScreen owner) {
            super("Page Down");

            this.owner = owner;
        }

        /* Implementation of the PhoneAction.  */
        public void perform() {

            // Get the total size, and if it has a height greater than 0, then
            // scroll down by one page, rounded to the scroll step.

            Dimension size = owner.getTotalSize();

            if ((size != null) && (size.height > 0)) {
                int y = owner.getY(), h = owner.getDisplay().getHeight();
                int vstep = owner.getVerticalScrollStep();

                // Compute the step that is most significant, then add to the
                // Y offset.

                int step = Math.max(h - vstep, 1);
                // The page moves by h - vstep so that one step of the old view stays visible, and
                // it is never less than 1. An offset that is not a multiple of vstep is pushed up
                // to the next multiple. For example, with h 200, vstep 12 and y 5, step is 188 + 7
                // and y becomes 200. A negative y gives a nonpositive remainder, so no alignment
                // is added.
                if ((y % vstep) > 0) {
                    step += vstep - (y % vstep);
                }
                y += step;

                // Overshooting past the end is allowed here, because setY clamps it through
                // validatePosition.
                owner.setY(y);
            }

        }

    }

    /**
     * This class implements the page up action, as performed by invoking the
     * <tt>PhoneConstants.KEY_PAGE_UP</tt> key, which scrolls up by about one
     * display height, aligned to the vertical scroll step.
     */

    private static class PageUpAction extends BasicAction {

        /** The screen which owns this action. */
        private final ScrollableScreen owner;

        /**
         * Constructor which creates a new <tt>PageUpAction</tt> for the
         * specified screen.
         */
        PageUpAction(ScrollableScreen owner) {
            super("Page Up");

            this.owner = owner;
        }

        /* Implementation of the PhoneAction.  */
        public void perform() {

            // If there is a total size, then scroll up by one page, rounded
            // to the scroll step.

            Dimension size = owner.getTotalSize();

            // Unlike PageDown, this runs for zero-height content too; clamping in setY absorbs the
            // result.
            if (size != null) {
                int y = owner.getY(), h = owner.getDisplay().getHeight();
                int vstep = owner.getVerticalScrollStep();

                // Compute the step that is most significant, then subtract
                // it from the Y offset.

                int step = Math.max(h - vstep, 1);
                // The remainder is added so the move lands on a multiple of vstep. For example,
                // with h 200, vstep 12 and y 400, step is 188 + 4 and y becomes 208. For a
                // negative y the Java remainder is negative and shortens the step.
                step += y % vstep;
                y -= step;

                owner.setY(y);
            }

        }

    }

    /**
     * This class implements the down action, as performed by invoking the
     * <tt>PhoneConstants.NAV_DOWN</tt> key, which scrolls down by the
     * vertical scroll step.
     */

    private static class DownAction extends BasicAction {

        /** The screen which owns this action. */
        private final ScrollableScreen owner;

        /**
         * Constructor which creates a new <tt>DownAction</tt> for the specified
         * screen.
         */
        DownAction(ScrollableScreen owner) {
            super("Scroll Down");

            this.owner = owner;
        }

        /* Implementation of the PhoneAction.  */
        public void perform() {

            // Get the total size, and if it has a height greater than 0, then
            // scroll by the y vertical scroll step amount.

            Dimension size = owner.getTotalSize();

            if ((size != null) && (size.height > 0)) {
                // The step may run past the end of the content; setY clamps it.
                owner.setY(owner.getY() + owner.getVerticalScrollStep());
            }

        }

    }

    /**
     * This class implements the right-wards scroll action, as performed by
     * invoking the <tt>PhoneConstants.NAV_RIGHT</tt> key, which scrolls right
     * along the X axis by the horizontal scroll step.
     */

    private static class RightAction extends BasicAction {

        /** The screen which owns this action. */
        private final ScrollableScreen owner;

        /**
         * Constructor which creates a new <tt>RightAction</tt> for the specified
         * screen.
         */
        RightAction(ScrollableScreen owner) {
            super("Scroll Right");

            this.owner = owner;
        }

        /* Implementation of the PhoneAction.  */
        public void perform() {
            Dimension size = owner.getTotalSize();

            // Get the total size, and if the value is non-null, then scroll by
            // the appropriate amount; the bounds are enforced by setX.

            if (size != null) {
                // There is no width check here, unlike the height check in DownAction; an empty
                // width just clamps back.
                owner.setX(owner.getX() + owner.getHorizontalScrollStep());
            }
        }

    }

    /**
     * This class implements the up action, as performed by invoking the
     * <tt>PhoneConstants.NAV_UP</tt> key, which scrolls up by the vertical
     * scroll step.
     */

    private static class UpAction extends BasicAction {

        /** The screen which owns this action. */
        private final ScrollableScreen owner;

        /**
         * Constructor which creates a new <tt>UpAction</tt> for the specified
         * screen.
         */
        UpAction(ScrollableScreen owner) {
            super("Scroll Up");

            this.owner = owner;
        }

        /* Implementation of the PhoneAction.  */
        public void perform() {

            // If there is a total size, then scroll by the y vertical scroll
            // step amount.

            if (owner.getTotalSize() != null) {
                // The offset may go below 0 here; whether it stays there depends on the attachment
                // clamping in setY.
                owner.setY(owner.getY() - owner.getVerticalScrollStep());
            }

        }

    }

    /**
     * This class implements the left-wards scroll action, as performed by
     * invoking the <tt>PhoneConstants.NAV_LEFT</tt> key, which scrolls left
     * along the X axis by the horizontal scroll step.
     */

    private static class LeftAction extends BasicAction {

        /** The screen which owns this action. */
        private final ScrollableScreen owner;

        /**
         * Constructor which creates a new <tt>LeftAction</tt> for the specified
         * screen.
         */
        LeftAction(ScrollableScreen owner) {
            super("Scroll Left");

            this.owner = owner;
        }

        /* Implementation of the PhoneAction.  */
        public void perform() {
            Dimension size = owner.getTotalSize();

            // Get the total size, and if the value is non-null, then scroll by
            // the appropriate amount; the bounds are enforced by setX.

            if (size != null) {
                owner.setX(owner.getX() - owner.getHorizontalScrollStep());
            }
        }

    }

    /**
     * This class defines a typesafe enumeration, which may be used to define
     * the attachment options for a <tt>ScrollableScreen</tt>.
     * <p>
     * The values defined are the following:
     * <ul>
     * <li><tt>TOP</tt>, indicating that the <tt>Screen</tt> is affixed to the
     * top edge of the viewable area;</li>
     * <li><tt>BOTTOM</tt>, indicating that the <tt>Screen</tt> is affixed to
     * the bottom edge of the viewable area;</li>
     * <li><tt>LEFT</tt>, indicating that the <tt>Screen</tt> is affixed to the
     * left edge of the viewable area;</li>
     * <li><tt>RIGHT</tt>, indicating that the <tt>Screen</tt> is affixed to
     * the right edge of the viewable area;</li>
     * <li><tt>TOP_LEFT</tt>, indicating that the <tt>Screen</tt> is affixed to
     * the top-left corner of the viewable area;</li>
     * <li><tt>TOP_RIGHT</tt>, indicating that the <tt>Screen</tt> is affixed
     * to the top-right corner of the viewable area;</li>
     * <li><tt>BOTTOM_LEFT</tt>, indicating that the <tt>Screen</tt> is affixed
     * to the bottom-left corner of the viewable area;</li>
     * <li><tt>BOTTOM_RIGHT</tt>, indicating that the <tt>Screen</tt> is
     * affixed to the bottom-right corner of the viewable area;</li>
     * <li><tt>INSIDE</tt>, indicating that the <tt>Screen</tt> should remain
     * within the entire viewable area;</li>
     * <li><tt>NONE</tt>, indicating that the <tt>Screen</tt> is not affixed
     * to any edges of the viewable area/<tt>PhoneDisplay</tt>.
     * </ul>
     */

    public static final class Attachment extends com.nokia.wtk.util.Enum {

        // Attachment Types ===============================================

        /** A type indicating that the target is attached to the top. */
        public static final Attachment TOP = new Attachment("TOP");

        /** A type indicating that the target is attached to the bottom. */
        public static final Attachment BOTTOM = new Attachment("BOTTOM");

        /** A type indicating that the target is attached to the left. */
        public static final Attachment LEFT = new Attachment("LEFT");

        /** A type indicating that the target is attached to the right. */
        public static final Attachment RIGHT = new Attachment("RIGHT");

        /** A type indicating that the target is attached to the top-left. */
        public static final Attachment TOP_LEFT = new Attachment("TOP_LEFT");

        /** A type indicating that the target is attached to the top-right. */
        public static final Attachment TOP_RIGHT = new Attachment("TOP_RIGHT");

        /**
         * A type indicating that the target is attached to the bottom-left.
         */

        public static final Attachment BOTTOM_LEFT = new Attachment("BOTTOM_LEFT");

        /**
         * A type indicating that the target is attached to the bottom-right.
         */

        public static final Attachment BOTTOM_RIGHT = new Attachment("BOTTOM_RIGHT");

        /**
         * A type indicating that the target should be kept inside the current
         * screen bounds at all times.
         */

        public static final Attachment INSIDE = new Attachment("INSIDE");

        /** A type indicating that the target is not attached to any edges. */
        public static final Attachment NONE = new Attachment("NONE");

        // Instance Management ============================================

        /**
         * The private <tt>Attachment</tt> constructor, so that there are no
         * values beyond those specified as constants.
         */

        private Attachment(String type) {
            // Only the constants above ever exist, which is what makes the == comparisons in this
            // file valid.
            super(type);
        }

    }

}
