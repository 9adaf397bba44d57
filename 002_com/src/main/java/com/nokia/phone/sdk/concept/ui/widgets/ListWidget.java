package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.ui.Device;
import com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.gdi.TextBreaker;

import java.util.Vector;

/**
 * A listbox for choosing from a list of
 * ListItems.
 */
public class ListWidget extends Widget {

    /** Item listener interface. */
    public static interface ListSelectionListener {

        /**
         * Called when an item is selected
         * @param i
         * @param index
         */
        public void onListItemSelected(ListItem i, int index);
    }

    /** Paints list items. */
    public static class ListItemPainter {

        /**
         * Create the ListItemPainter.
         */
        public ListItemPainter() {
        }

        /**
         * Paint the item at the specified x and y with the height and width.
         *
         * @param owner
         * @param item
         * @param g
         * @param x
         * @param y
         * @param width
         * @param height
         * @param hilighted
         * @param selected
         */
        public void paint(ListWidget owner, ListItem item, GDIGraphics g,
						  int x, int y, int width, int height,
						  boolean hilighted, boolean selected) {

			// Uses the owner's colour, which is opaque black unless a subclass changes it.
			int fg = owner.foreground;
			// Text is cut to 8 pixels less than the row width and drawn 2 pixels in. Item text
			// must not be null, because toCharArray is called on it.
			String t = TextBreaker.getTruncatedString(item.getText().toCharArray(),
                                                      owner.font,
                                                      width - 8);

			// Only the selected row gets a focus border. The hilighted flag does not affect
			// drawing here.
			if(selected){
				Border.drawFocusBorder1(g, x, y, width, height);
			}

			g.setColor(fg);
			g.drawString(t, x + 2, y + 5, 20);
		}
	}

	/** item data structure. */
	public static class ListItem {
		/** The actual item text. */
		protected String text;

		/**
		 * Create an empty list item.
		 */
		public ListItem() {
			// An empty string rather than null keeps the painter's toCharArray call working.
			text = "";
		}

		/**
		 * Create a list item with the given text.
		 * @param text
		 */
		public ListItem(String text) {
			this.text = text;
		}

		/**
		 * @return text of the item
		 */
		public String getText() {
			return text;
		}

		/**
		 * Sets the text of the item
		 * @param t
		 */
		public void setText(String t) {
			text = t;
		}
	}

	/** The items in the list. */
	protected Vector items;
	/** The index of the first item on the screen. */
	protected int topIndex;
	/** The index of the currently selected item in the list. */
	protected int selectedIndex;
	/** The text painter for the list items. */
	protected ListItemPainter painter;
	/** The selection-listener that is notified when an item is chosen. */
	protected ListSelectionListener listener;
	/** The font used for the items. */
	protected GDIFont font;
	/** The line spacing for each item. */
	protected int lineHeight;
	/** Background color. */
	protected int background;
	/** default foreground color is BLACK. */
	protected int foreground;

	/**
	 * Constructs the list-widget
	 */
	public ListWidget() {
		// Rows are a fixed 25 pixels high. Nothing shown here changes lineHeight.
		this.items = new Vector(10);
		this.lineHeight = 25;
		font = new GDIFont(0, 1, 16);
		painter = new ListItemPainter();
		foreground = 0xff000000;
	}

	/**
	 * Sets the listener to receive events when items are chosen
	 * @param l
	 */
	public void setListener(ListSelectionListener l) {
		this.listener = l;
	}

	/**
	 * Sets the item painter to paint the items
	 * @param p
	 */
	public void setPainter(ListItemPainter p) {
		this.painter = p;
	}

	/**
	 * Sets the position and size of the list.
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		// Re-clamps the selection and scroll after a resize, so the selected row stays visible at
		// the new height.
		setSelectedIndex(selectedIndex);
	}

    /**
     * Draw the list to the screen.
     */
	public void paint(GDIGraphics g) {
        /* Paint white background */
        g.setColor(0xffffffff);
        g.fillRect(getAbsoluteX(), getAbsoluteY(),
                   getAbsoluteWidth(), getAbsoluteHeight());

        /*
         * Save the old clipping so we can restore it after
         * we paint.
         */
        int ocx = g.getClipX();
        int ocy = g.getClipY();
        int ocw = g.getClipWidth();
        int och = g.getClipHeight();

		// An empty list or a null painter leaves just the white background. The clip has not been
		// changed yet, so returning here is fine.
		if (items.size() == 0)
			return;

		if (painter == null)
			return;

        /* Get the currently selected item */
		ListItem sel = (ListItem) items.elementAt(selectedIndex);

		/* Set clipping for text painting */
		g.setClip(getAbsoluteX(), getAbsoluteY(),
				  getAbsoluteWidth(), getAbsoluteHeight());

        /* Initialize the painting locations for the item text. */
		int ix = getAbsoluteX() + 15;
		int iy = getAbsoluteY();
		// Rows are inset 15 pixels on each side, so the row width is the list width minus 30.
		int iw = getAbsoluteWidth() - 30;
		int ih = lineHeight;

        /* Loop through all the visible items from topIndex to end */
		for(int i = topIndex; i < items.size(); i++){
            /* Get the item at index i */
			ListItem one = (ListItem)items.elementAt(i);
            /* If we don't have any more space, stop */
			if(iy + lineHeight>getAbsoluteY()+getAbsoluteHeight())
				break;

			// Rows reach this call only if they fit completely, so a partial last row is never
			// drawn. The selected row is found by identity, not equals.
			painter.paint(this, one, g, ix, iy, iw, ih, false, one == sel);

            iy += lineHeight;
		}

        /* Reset original clipping */
		g.setClip(ocx, ocy, ocw, och);
	}

	/**
	 * @return the index of the currently selected item
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Sets the index of the currently selected item
	 * @param i
	 */
	public void setSelectedIndex(int i) {

		// The upper clamp runs first, so an empty list gives -1 and then 0. selectedIndex is 0 on
		// an empty list, and readers must check items.size() first.
		if (i >= items.size())
			i = items.size() - 1;
		if (i < 0)
			i = 0;

		this.selectedIndex = i;

		/*
		 * Make sure the item is properly scrolled in
		 */
		int vcount = getVisibleLineCount();
		// This scrolls the least needed. With 4 visible lines and topIndex 0, selecting 5 sets
		// topIndex to 2.
		if (topIndex > selectedIndex) {
			topIndex = selectedIndex;
		} else if (topIndex + vcount <= selectedIndex) {
			topIndex = selectedIndex - vcount + 1;
		}
	}

	/**
	 * Move the selection up or down down by some amount. if -1, move up by one
	 * item, if 1, move down one item
	 * @param amount
	 */
	public void moveSelection(int amount) {
		// There is no wrap-around. Moving past either end stays on the first or last item.
		int selI = selectedIndex + amount;

		setSelectedIndex(selI);
		repaint();
	}

	/**
	 * Get the item at the given coordinates
	 * @param x
	 * @param y
	 * @return the item at the specified x,y coords
	 */
	public ListItem getItemAtPoint(int x, int y) {
		// y is relative to the list's top edge. With y 60 and a row height of 25, this is row 2
		// past topIndex. Division truncates toward zero, so y from -24 to -1 still maps to row 0.
		int line = y / lineHeight;
		line += topIndex;

		if (line < 0)
			return null;
		if (line >= items.size())
			return null;

		return (ListItem) items.elementAt(line);
	}

	/**
	 * @return line spacing
	 */
	public int getLineHeight() {
		return lineHeight;
	}

	/**
	 * @return number of visible lines
	 */
	public int getVisibleLineCount() {
		// Partial rows are not counted: a height of 110 gives 4 lines.
		return getAbsoluteHeight() / lineHeight;
	}

	/**
	 * Handle key-pressing
	 *
	 */
	public boolean handleKeyPress(int keyCode) {

		int gameKey = Device.getGameAction(keyCode);

		/* 6 = down, 1 = up, 8 = fire */
		if(gameKey == 6)
			moveSelection(1);
		else if(gameKey == 1)
			moveSelection(-1);
		else if(gameKey == 8){
			// Fire reports the current item only when the list has items and a listener is set.
			if(items.size()>0 && listener != null)
				listener.onListItemSelected((ListItem)items.elementAt(selectedIndex), selectedIndex);
		}
		return true;
	}

    public boolean handlePointerDragged(int x, int y) {
        // Dragging re-selects under the pointer, so the selection follows the finger.
        return handlePointerPress(x, y);
    }

    public boolean handlePointerPress(int x, int y){
        ListItem itm = getItemAtPoint(x, y);

		if(itm != null){
			// indexOf finds the first equal element, so an item added twice always selects its
			// first occurrence.
			int iof = items.indexOf(itm);
			setSelectedIndex(iof);
			repaint();
		}
		else {
			return false;
		}

        return true;
    }

	/**
	 * Handle the pointer released
	 */
	public boolean handlePointerReleased(int x, int y) {
		if(items.size() == 0)
			return false;

		ListItem atPoint = getItemAtPoint(x, y);
        // Press has already selected the item under the pointer. A release therefore fires only
        // when it ends on that same item, compared by identity.
        ListItem sel = (ListItem) items.elementAt(selectedIndex);

		if(atPoint == sel){
			if(listener != null){
				listener.onListItemSelected(sel, selectedIndex);
			}
			return true;
		}

		return false;
	}

	/**
	 * Adds the item to the list
	 * @param i
	 */
	public void addItem(ListItem i){
		items.addElement(i);
	}

	/**
	 * Removes the item from the list
	 * @param i
	 * @return true if this vector contained the item i; otherwise false
	 */
	public boolean removeItem(ListItem i){
		int idx = items.indexOf(i);
		if(idx<0)
			return false;

		// Removing a row above the selection shifts the index down by one, so the same item stays
		// selected. This runs before the removal, so the clamp still sees the old size.
		if(idx < selectedIndex){
			setSelectedIndex(selectedIndex - 1);
		}

		// removeElement drops the first equal element, the same one indexOf found.
		boolean removed = items.removeElement(i);
		setSelectedIndex(selectedIndex);
		return removed;
	}

	/**
	 * Removes all items from this list
	 */
	public void removeAllItems(){
		items.removeAllElements();
		// topIndex is reset first, so the scroll check in setSelectedIndex starts from the top.
		topIndex = 0;
		setSelectedIndex(0);
	}

	/**
	 * @return number of items
	 */
	public int getItemCount(){
		return items.size();
	}

	/**
	 * @return the items
	 */
	public Vector getItems(){
		// This is the list's own Vector. Changes made through it skip selection clamping and
		// repaint.
		return items;
	}

	/**
	 * Resets the list with the given items
	 * @param i
	 */
	public void setItems(Vector i){
		// The caller's Vector is used as is and shared with the caller. A null argument becomes an
		// empty list.
		items = (i == null) ? new Vector(10) : i;
		topIndex = 0;
		setSelectedIndex(0);
	}

}
