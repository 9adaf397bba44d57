package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

import java.awt.Rectangle;

/**
 * A rectangular "window" where GDI graphics can be done using the graphics
 * object passed to you in the paint() method.
 * 
 */
public class Window extends Rectangle {
	
	protected boolean focusable = true;
	protected boolean backgroundFaded = true; // background should be faded
												// while this window is in
												// foreground?
	protected Window parent; // If present this is the parent of the window
	protected boolean visible;
	
	WindowManager manager;

	public static int counter;

	public int getLayer() {
		return 0; // by default all windows are on layer 0
	}

	public void onIdle(int idleTime) {
		// empty - override this
	}
	
	/**
	 * Returns the parent window.
	 * 
	 * @return The parent window.
	 */
	public Window getParent() {
		return parent;
	}

	/**
	 * Sets the parent window.
	 * 
	 * @param parent The parent window.
	 */
	public void setParent(Window parent) {
		this.parent = parent;
	}
	
	// Focus property functions
	/**
	 * Checks whether this window is focusable.
	 */
	public boolean isFocusable() {
		return(focusable);
	}

	/**
	 * Sets the focusable state of this window.
	 * 
	 * @param b The focusable state.
	 */
	public void setFocusable(boolean b) {
		focusable = b;
	}

	/**
	 * Checks whether the background should be faded when this window is in the
	 * foreground.
	 */
	public boolean isBackgroundFaded() {
		return(backgroundFaded);
	}

	/**
	 * Sets the background faded property of this window.
	 * 
	 * @param b The background faded state.
	 */
	public void setBackgroundFaded(boolean b) {
		backgroundFaded = b;
	}
	
	/**
	 * Change the location of this window.
	 * 
	 * @param x The new x coordinate.
	 * @param y The new y coordinate.
	 */
	public void setLocation(int x, int y) {
		setBounds(x, y, width, height);
	}

	/**
	 * Change the location and dimension of this window.
	 * 
	 * @param x The new x coordinate.
	 * @param y The new y coordinate.
	 * @param w The new width.
	 * @param h The new height.
	 */
	public void setBounds(int x, int y, int w, int h) {
		if (this.x == x && this.y == y
				&& width == w && height == h) {
			return;
		}

		// make sure old bounds are repainted too
		Rectangle dirtyRect = new Rectangle(x, y, w, h);
		dirtyRect = dirtyRect.union(this);

		super.setBounds(x, y, w, h);

		if (manager != null && isVisible()) {
			manager.markDirty(dirtyRect);
		}
	}

	/**
	 * Sets the window manager.
	 * 
	 * @param m The window manager.
	 */
	void setManager(WindowManager m) {
		manager = m;
	}

	/**
	 * Paint the GDI contents of this window into the given graphics context.
	 *
	 * @param g the graphics context to use for drawing this window.
	 */
	public void paint(GDIGraphics g) {
		// empty - override this
	}

	/**
	 * Return true if this window isn't hidden.
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Changes the visibility of this window.
	 * 
	 * @param visible true to make this window visible.
	 */
	public void setVisible(boolean visible) {
		if (manager == null) {
			// Store the requested value, window can be made visible by setting
			// it to visible when its registered.
			this.visible = visible;
			return;
		}

		boolean oldValue = this.visible;
		this.visible = visible;
		if (oldValue != visible) {
			manager.updateWindowVisibility(this, visible);
		}
	}

	/**
	 * Re-draw this window, using the WindowManager.
	 */
	public void repaint() {
		invalidate(this);
	}

	/**
	 * Re-draw this window; the argument (the one asking) is not used.
	 */
	public void repaint(Object requester) {
		repaint();
	}

	/**
	 * Re-draw the rectangle x, y, w, h of the display; the window argument is
	 * the one asking.
	 */
	public void repaint(int x, int y, int w, int h, Window requester) {
		invalidate(new Rectangle(x, y, w, h));
	}

	/**
	 * Mark the given rectangle of this window as "needs repaint", via the
	 * WindowManager.
	 * 
	 * @param dirty The rectangle to be invalidated.
	 */
	public void invalidate(Rectangle dirty) {
		WindowManager manager = this.manager;
		if (manager != null) {
			manager.markDirty(dirty);
		}
	}

	/**
	 * Handle a key event.
	 * 
	 * @param keyCode the code of the key that was pressed/repeated/released.
	 * @param eventType the type of key event: 1 and 3 are handled as a press,
	 *            2 as a release and 4 as a repeat.
	 *            
	 * @return true if this window handled the keypress. 
	 */
	public boolean handleKeyEvent(int keyCode, int eventType) {
		boolean handled = false;
		switch (eventType) {
		case 1: 		handled = handleKeyPress(keyCode);
						break;
		case 2: 		handled = handleKeyRelease(keyCode);
						break;
		case 3: 		handled = handleKeyPress(keyCode);
						break;
		case 4: 		handled = handleKeyRepeat(keyCode);
						break;
		}
		return handled;
	}

	/**
	 * Sub-class can override this method to handle continuously pressed keys.
	 * 
	 * @param keyCode the code of the key that was pressed for long or repeated.
	 * 
	 * @return true if this window handled the keypress. 
	 */
	public boolean handleKeyHold(int keyCode) {
		return false;
	}
	/**
	 * Called when this window comes to the foreground. Empty by default.
	 *
	 */
	public void windowForegroundNotify() {
		// default implementation empty
	}

	/**
	 * Called when this window goes to the background. Empty by default.
	 *
	 */
	public void windowBackgroundNotify() {
		// default implementation empty
	}

	/**
	 * Sub-classes can override this method to handle a single key press.
	 * 
	 * @param keyCode the code of the key that was pressed.
	 *
	 * @return true if this window handled the keypress. 
	 */
	public boolean handleKeyPress(int keyCode) {
		return false;
	}

	/**
	 * Sub-classes can override this method to handle a single key release.
	 * 
	 * @param keyCode the code of the key that was released.
	 *
	 * @return true if this window handled the keypress. 
	 */
	public boolean handleKeyRelease(int keyCode) {
		return false;
	}

	/**
	 * Sub-classes can override this method to handle a key that is being
	 * pressed.
	 * 
	 * @param keyCode the code of the key, which is being pressed.
	 *
	 * @return true if this window handled the keypress. 
	 */
	public boolean handleKeyRepeat(int keyCode) {
		return false;
	}

	/**
	 * Sub-classes can override this method to handle a press of the pointer.
	 * 
	 * @param x The x-coordinate of the pointer.
	 * @param y The y-coordinate of the pointer.
	 *
	 * @return true if this window handled the event. 
	 */
	public boolean handlePointerPress(int x, int y) {
		return false;
	}

	/**
	 * Sub-classes can override this method to handle a release of the pointer.
	 * 
	 * @param x The x-coordinate of the pointer.
	 * @param y The y-coordinate of the pointer.
	 *
	 * @return true if this window handled the event. 
	 */
	public boolean handlePointerRelease(int x, int y) {
		return false;
	}

	/**
	 * Sub-classes can override this method to handle a pointer that is being
	 * dragged.
	 * 
	 * @param x The x-coordinate of the pointer.
	 * @param y The y-coordinate of the pointer.
	 * 
	 * @return true if this window handled the event. 
	 */
	public boolean handlePointerDrag(int x, int y) {
		return false;
	}

	/**
	 * Handle a pointer event: 1 is a press, 2 a release and 3 a drag.
	 */
	public boolean handlePointerEvent(int eventType, int x, int y) {
		try {
			boolean handled = false;
			switch (eventType) {
			case 1: 	handled = handlePointerPress(x, y);
						break;
			case 2: 	handled = handlePointerRelease(x, y);
						break;
			case 3: 	handled = handlePointerDrag(x, y);
						break;
			}
			return handled;
		} catch (Exception ex) {
			// Failures in the handlers count as not handled.
			return false;
		}

	}

	/**
	 * Sub-classes can override this method to handle a command typed into the
	 * button box command line.
	 * 
	 * @param command The command typed at the command line.
	 */
	public boolean handleCommand(String command) {
		return false;
	}
}
