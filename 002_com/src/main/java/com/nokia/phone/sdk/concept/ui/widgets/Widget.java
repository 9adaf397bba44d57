package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

/**
 * Base class of the user interface widgets.
 */
public class Widget {
    /**
     * Position is relative to the container. Absolute values are summed up the container chain.
     */
    protected int widgetX;
    protected int widgetY;
    protected int widgetWidth;
    protected int widgetHeight;
    protected WidgetContainer container;
    /**
     * Widgets start visible.
     */
    protected boolean visible = true;

    /**
     *	<p><b>Description:</b> Subclasses should override this method in order to return the preferred width of this 
     *		widget. By default the current width is returned.</p>
     *	@return the width in pixels to use as the preferred width
     */
    public int getPreferredWidth() {
        return widgetWidth;
    }

    /**
     *	<p><b>Description:</b> Subclasses should override this method in order to return the preferred height 
     *		of this widget. By default the current height is returned.</p>
     *	@return the height in pixels to use as the preferred height
     */
    public int getPreferredHeight() {
        return widgetHeight;
    }

    /**
     *	<p><b>Description:</b> Sets the visibility of this widget.</p>
     *	@param state true to make this widget visible
     */
    public void setVisible(boolean state) {
        visible = state;
    }

    /**
     *	<p><b>Description:</b> Returns the visibility of this widget.</p>
     *	@return true if this widget is visible
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     *	<p><b>Description:</b> Cover method for 
     *	<span>public void repaint(int x, int y, int width, int height)</span>
     *	using the bounds of this widget.</p>
     */
    public void repaint() {
        // Passes this widget's bounds in its container's coordinates.
        repaint(widgetX, widgetY, widgetWidth, widgetHeight);
    }

    /**
     *	<p><b>Description:</b> Dispatches the repaint request to the container hierarchy in order to
     *		queue a paint action for the specified bounds.</p>
     *	@param x
     *	@param y
     *	@param w
     *	@param h
     */
    public void repaint(int x, int y, int w, int h) {
        // A widget without a container drops the request.
        if (container != null) {
            container.repaint(x, y, w, h);
        }
    }

    /**
     *	<p><b>Description:</b> Subclasses should override this method in order to draw themself
     *	</p>
     *	@param g  the graphics context to use for painting
     */
    public void paint(GDIGraphics g) {
    }

    /**
     *	<p><b>Description:</b> Sets the container holding this widget.</p>
     *	@param cnt  the holding WidgetContainer
     */
    public void setContainer(WidgetContainer cnt) {
        container = cnt;
    }

    /**
     *	<p><b>Description:</b> Returns the container holding this widget.</p>
     *	@return the holding container
     */
    public WidgetContainer getContainer() {
        return container;
    }

    /**
     *	<p><b>Description:</b> Sets size of this widget to the specified width and height.</p>
     *	@param w - the new width of this widget
     *	@param h - the new height of this widget
     */
    public void setSize(int w, int h) {
        // Goes through setBounds, so subclass overrides such as container relayout also run on
        // resize.
        setBounds(widgetX, widgetY, w, h);
    }

    /**
     *	<p><b>Description:</b> Moves this widget to the location specified by x and y coordinates.</p>
     *	@param x - x coordinate to reflect this widgets new x location
     *	@param y - y coordinate to reflect this widgets new y location
     */
    public void setLocation(int x, int y) {
        // Also goes through setBounds, so moving triggers the same override as resizing.
        setBounds(x, y, widgetWidth, widgetHeight);
    }

    /**
     *	<p><b>Description:</b> Sets the origin and dimensions of this widget to the
     *		specified values.</p>
     *	@param x  x coordinate to reflect this widgets new x location
     *	@param y  y coordinate to reflect this widgets new y location
     *	@param w  new width of this widget
     *	@param h  new height of this widget
     */
    public void setBounds(int x, int y, int w, int h) {
        widgetX = x;
        widgetY = y;
        widgetWidth = w;
        widgetHeight = h;
    }

    /**
     * <p><b>Description:</b> Returns x location of this widget in respect to the root widget.</p>
     *	@return the value that positions the left edge of this widget
     */
    public int getAbsoluteX() {
        // Adds each ancestor's offset. The root's own x is its absolute x.
        if (container != null) {
            return widgetX + container.getAbsoluteX();
        }

        return widgetX;
    }

    /**
     * <p><b>Description:</b> Returns y location of this widget in respect to the root widget.</p>
     *	@return the value that positions the top edge of this widget
     */
    public int getAbsoluteY() {
        if (container != null) {
            return widgetY + container.getAbsoluteY();
        }

        return widgetY;
    }

    /**
     * <p><b>Description:</b>Gets the width of this widget in pixels.</p>
     *	@return width of this widget in pixels
     */
    public int getAbsoluteWidth() {
        // Width and height are the same in relative and absolute terms. Only the origin is
        // translated.
        return widgetWidth;
    }

    /**
     * <p><b>Description:</b> Gets the height of this widget in pixels.</p>
     *	@return the height of this widget in pixels
     */
    public int getAbsoluteHeight() {
        return widgetHeight;
    }

    /**
     * <p><b>Description:</b> Checks position of specified point in respect to this widgets boundary,
     *		given in the coordinates of the holding container.</p>
     *	@param x
     *	@param y
     *	@return true if the specified point(x,y) is within this widgets boundary; false otherwise.
     */
    public boolean contains(int x, int y) {
        int absx = widgetX;
        int absy = widgetY;
        int absw = widgetWidth;
        int absh = widgetHeight;

        // Both edges count as inside. A 10-wide widget at x 0 contains x 0 through 10, which is 11
        // columns.
        return (x >= absx) && (x <= (absx + absw)) && (y >= absy) &&
        (y <= (absy + absh));
    }

    /**
     * <p><b>Description:</b> Process key press event.</p>
     *
     * @param keyCode the virtual key code of the key that was pressed.
     * @return true if this key code was handled and no further processing is needed;
     *		false otherwise
     */
    public boolean handleKeyPress(int keyCode) {
        // The default false lets the caller try other handlers.
        return false;
    }

    /**
     * <p><b>Description:</b> Process key release event.</p>
     *
     * @param keyCode the virtual key code of the key that was released
     * @return true if this key code was handled and no further processing is needed;
     *		false otherwise
     */
    public boolean handleKeyRelease(int keyCode) {
        return false;
    }

    /**
     * <p><b>Description:</b> Process key repeated event.</p>
     *
     * @param keyCode the virtual key code of the key that was repeated
     * @return true if this key was handled and no further processing is needed;
     *		false otherwise
     */
    public boolean handleKeyRepeated(int keyCode) {
        return false;
    }

    /**
     * <p><b>Description:</b> Process a typed character.</p>
     *
     * @param keyCode the character that was typed
     * @return true if this key was handled and no further processing is needed;
     *		false otherwise
     */
    public boolean handleKeyTyped(char keyCode) {
        return false;
    }

    /**
     * <p><b>Description:</b> Process pointer press event.</p>
     *
     * @param x pointer x coordinate
     * @param y pointer y coordinate
     * @return true if this pointer event was handled and no further processing is needed;
     *		false otherwise
     */
    public boolean handlePointerPress(int x, int y) {
        return false;
    }

    /**
     * <p><b>Description:</b> Process pointer released event.</p>
     *
     * @param x pointer x coordinate
     * @param y pointer y coordinate
     * @return true if this pointer event was handled and no further processing is needed;
     *		false otherwise
     */
    public boolean handlePointerReleased(int x, int y) {
        return false;
    }

    /**
     * <p><b>Description:</b> Process pointer dragged event.</p>
     *
     * @param x pointer x coordinate
     * @param y pointer y coordinate
     * @return true if this pointer event was handled and no further processing is needed;
     *		false otherwise
     */
    public boolean handlePointerDragged(int x, int y) {
        return false;
    }

    /**
     * <p><b>Description:</b> Gets a string representation of this widget's class,
     *		relative bounds and absolute location.</p>
     * @return the string representation of this widget
     */
    public String toString() {
        // Example output: "Widget:<class>", then "  r_bnd{5,10,40,20}", then "  a_loc{15,30}",
        // each on its own line.
        String s = "Widget:" +
            getClass().getName() + "\n";

        s = s + "  r_bnd{" + widgetX + "," + widgetY + "," +
            widgetWidth + "," + widgetHeight + "}\n";

        s = s + "  a_loc{" + getAbsoluteX() + "," +
            getAbsoluteY() + "}\n";

        return s;
    }
}
