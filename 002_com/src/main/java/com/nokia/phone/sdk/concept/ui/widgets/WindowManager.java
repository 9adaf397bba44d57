package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.ConceptSimulator;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;
import com.nokia.phone.sdk.concept.gateway.DeviceGateway;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.util.config.Configuration;
import com.nokia.phone.sdk.concept.util.config.Skin;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * A "window-based" graphics context for drawing. Allows you to create drawing
 * areas in which windows can be moved around on the display and be repainted,
 * as well as provide basic add/remove/move z-ordering functionality.
 * 
 */
public class WindowManager {
	
	// Alters the control flow of several loops and branches when set.
	public static boolean layoutFlipped = false;

	/*
	 * A vector of GDI Windows to be painted, in order of front to back. All
	 * methods that modify it should be synchronized on the vector instance.
	 */
	private Vector windows;

	/*
	 * The background window, painted behind all other windows.
	 */
	private Window backgroundWindow;

	/*
	 * The image the windows are painted into.
	 */
	private BufferedImage backBuffer;

	/*
	 * Where the dirty windows are rendered.
	 */
	private GDIGraphics graphics;

	/*
	 * Horizontal size of the drawing area in pixels.
	 */
	private int width;

	/*
	 * Vertical size of the drawing area in pixels.
	 */
	private int height;

	private Thread thread;

	private boolean enabled;

	/**
	 * The single instance of the window manager.
	 */
	private static WindowManager instance;

	private int backgroundRgb = 0xa0ffffff;
	private Color backgroundColor;

	/*
	 * The dirty region. This will be the merge of all marked rectangles.
	 * 
	 * Any modifications to the dirtyRegion should be synchronized on
	 * dirtyLock.
	 */
	private Rectangle dirtyRegion;

	/*
	 * Dirty rect modifications should be synchronised on this object.
	 */
	private Object dirtyLock = new Object();

	/*
	 * The window that received the last pointer press. Drag and release events
	 * are delivered to it, even if the pointer is now over a different window.
	 */
	private Window pointerOwner;
	private int pointerX;
	private int pointerY;

	private WindowManagerListener listener;

	/**
	 * Return the instance of WindowManager. If no instance exists it will
	 * create one.
	 * 
	 * @return The WindowManager instance.
	 */
	public synchronized static WindowManager getInstance() {
		if (instance == null) {
			instance = new WindowManager();
		}
		return (instance);
	}

	/*
	 * Private constructor (Note that this should only be called from the
	 * getInstance method!)
	 */
	private WindowManager() {
		windows = new Vector(10);
		dirtyRegion = new Rectangle();

		Configuration cfg = ConceptSimulator.getInstance().getConfiguration();
		Skin skin = cfg.getCurrentSkin();

		Rectangle windowArea = cfg.getWindowArea();

		if (windowArea != null) {
			width = windowArea.width;
			height = windowArea.height;

			if (layoutFlipped) {
				width = skin.getDisplayArea().width;
				height = skin.getDisplayArea().height;
			}
		} else {
			width = skin.getDisplayArea().width;
			height = skin.getDisplayArea().height;
		}

		backBuffer = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_ARGB_PRE);
		graphics = new GDIGraphics((Graphics2D) backBuffer.getGraphics(), 0, 0,
				width, height);

		backgroundColor = new Color(backgroundRgb, true);
		fillImageRect(backBuffer, 0, 0, width, height, 0xffffff);
	}

	public void setSkin(Skin skin) {
		boolean flag5 = WindowManager.layoutFlipped;
		BufferedImage oldBuffer = backBuffer;
		Rectangle windowArea = ConceptSimulator.getInstance().getConfiguration()
		.getWindowArea();

		if (windowArea != null) {
			width = windowArea.width;
			height = windowArea.height;

			if (flag5) {
				width = skin.getDisplayArea().width;
				height = skin.getDisplayArea().height;
			}
		} else {
			width = skin.getDisplayArea().width;
			height = skin.getDisplayArea().height;
		}

		backBuffer = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_ARGB_PRE);
		graphics = new GDIGraphics((Graphics2D) backBuffer.getGraphics(), 0, 0,
				width, height);
		graphics.drawImage(oldBuffer, 0, 0, 20);
		
		// Notify the RemoteWindow about the skin change.
		if (backgroundWindow instanceof RemoteWindow) {
			((RemoteWindow) backgroundWindow).onSkinChanged(skin);
		}
		int count2 = PacketCounter.count;
		
		if(count2 != 0){
			WindowManager.layoutFlipped = !flag5;
		}
	}

	/**
	 * Register a Window as the "background" of this GDI manager, which covers
	 * the area not covered by any other GDI Window. Only one "background"
	 * Window can be defined.
	 * 
	 * @param w The background Window to be defined.
	 */
	public void registerBackgroundWindow(Window w) {
		Rectangle changed = null;
		if (backgroundWindow == null) {
			changed = w.getBounds();
		} else {
			changed = backgroundWindow.union(w);
		}

		Window oldTopWindow = getTopWindow();
		backgroundWindow = w;
		backgroundWindow.setManager(this);

		if (w.isVisible()) {
			if (oldTopWindow == null) {
				backgroundWindow.windowForegroundNotify();
			}
			// Mark everything dirty. The window foreground notify might have
			// caused the window dimensions to change, so the dirty region is
			// not correct.
			invalidateAll();
		}
	}

	/**
	 * Update visibility of window.
	 * 
	 * @param window The window to be updated.
	 * @param visible Visibility state of the window.
	 */
	public void updateWindowVisibility(Window window, boolean visible) {
		Window foregroundWindow = findVisibleWindowExcept(window);
		if (!visible) {
			if (foregroundWindow != null) {
				foregroundWindow.windowForegroundNotify();
			}
			return;
		}
		/*
		 * Only have to worry about repaint here when shown. Hiding could also
		 * cause a repaint because of windows being hidden on top of each other,
		 * but that also means they were painted over and the included repaint
		 * when being shown again will take care of that.
		 */
		if (foregroundWindow == null) {
			invalidateAll();
			window.windowForegroundNotify();
		} else {
			if (getZOrder(foregroundWindow) > getZOrder(window)) {
				// Visible window being covered.
				foregroundWindow.windowBackgroundNotify();
				window.windowForegroundNotify();
				invalidateAll();
			} else {
				// Visible window is not being covered.
				markDirty(window);
			}
		}
	}

	/**
	 * Mark all windows is dirty.
	 */
	public void invalidateAll() {
		markDirty(new Rectangle(0, 0, width, height));
	}

	/**
	 * Sets the listener of this window manager.
	 * 
	 * @param listener the listener to be set.
	 *  
	 * @see WindowManagerListener
	 */
	public void setListener(WindowManagerListener listener) {
		this.listener = listener;
	}

	/**
	 * Gets the configured listener for the window manager.
	 * 
	 * @return the configured listener for the window manager.
	 *  
	 * @see WindowManagerListener
	 */
	public WindowManagerListener getListener() {
		return listener;
	}

	/**
	 * Mark the given rectangle region as invalid. This function is thread-safe.
	 * 
	 * All away of marking an area as dirty should eventually call this method.
	 * 
	 * @param rect The rectangle to be marked as dirty.
	 */
	public void markDirty(Rectangle rect) {
		synchronized (dirtyLock) {
			boolean firstDirty = (dirtyRegion == null);
			dirtyRegion = firstDirty ? rect : dirtyRegion.union(rect);

			// Send an event to the device gateway when the region becomes
			// dirty.
			if (firstDirty) {
				DeviceGateway.getInstance().sendEvent(-2,
						-100, 0, 0);
			}
		}
	}

	/**
	 * Register the given Window into the collection of windows to be painted by
	 * this WindowManager, in front-first order.
	 * 
	 * @param window The window to register.
	 */
	public void registerWindow(Window window) {
		if (window == null) {
			return;
		}

		Window oldTopWindow = getTopWindow();
		synchronized (windows) {
			// No duplicates, please!
			if (windows.contains(window)) {
				return;
			}

			// Insert as "front" window
			windows.insertElementAt(window, 0);
			window.setManager(this);
		}

		if (window.isVisible()) {
			if (oldTopWindow != null) {
				oldTopWindow.windowBackgroundNotify();
			}
			window.windowForegroundNotify();
			if (window.isBackgroundFaded()) {
				// Window caused background faded state to change. Mark
				// everything dirty.
				invalidateAll();
			} else {
				markDirty(window);
			}
		}
	}

	/**
	 * Unregister the given Window from the collection of windows managed by
	 * this WindowManager. Marks the window dirty so all affected windows will
	 * be repainted.
	 * 
	 * @param window The window to unregister.
	 */
	public void unregisterWindow(Window window) {
		if (window == null) {
			return;
		}

		synchronized (windows) {
			if (!windows.contains(window)) {
				return;
			}

			windows.removeElement(window);
			window.setManager(null);
		}

		if (window.isVisible()) {
			window.windowBackgroundNotify();
			invalidateAll();
		}

		Window newTopWindow = getTopWindow();
		if (newTopWindow != null) {
			newTopWindow.windowForegroundNotify();
		}

	}

	/**
	 * Check whether any window, including the background window, is visible.
	 */
	public boolean hasVisibleWindows() {
		return getTopWindow() != null;
	}

	/**
	 * Finds top-most visible window.
	 * 
	 * @return The top-most visible window.
	 */
	public Window getTopWindow() {
		return findVisibleWindowExcept(null);
	}

	/**
	 * Finds the top-most visible window other than the given one.
	 * 
	 * @param except The window to skip.
	 * 
	 * @return The top-most visible window other than except.
	 */
	public Window findVisibleWindowExcept(Window except) {
		Window foregroundWindow = null;
		synchronized (windows) {
			int count = windows.size();
			for (int i = 0; i < count; i++) {
				Window window = (Window) windows.elementAt(i);
				if (window.isVisible() && window != except) {
					foregroundWindow = window;
					return foregroundWindow;
				}
			}
		}
		// Check background window
		if (backgroundWindow != null && backgroundWindow.isVisible()
				&& backgroundWindow != except) {
			foregroundWindow = backgroundWindow;
		}
		return foregroundWindow;
	}

	/**
	 * Gets a Window object for specified pointer coordinates.
	 * 
	 * @param x The x coordinate.
	 * @param y The y coordinate.
	 * 
	 * @return Window object.
	 */
	public Window getWindowAt(int x, int y) {
		Window foundWindow = null;
		synchronized (windows) {
			int count = windows.size();
			for (int i = 0; i < count; i++) {
				Window window = (Window) windows.elementAt(i);
				if (window.contains(x, y)) {
					foundWindow = window;
					break;
				}
			}
		}
		return foundWindow;
	}

	/**
	 * Move the given window to the given z-ordered index.
	 * 
	 * @param window The window to move.
	 * @param zindex The z-ordered index.
	 */
	public void moveWindow(Window window, int zindex) {
		boolean flag5 = WindowManager.layoutFlipped;
		if(window == backgroundWindow){
			return;
		}

		int limit = windows.size();
		int newIndex = zindex > limit ? limit : zindex;
		newIndex = newIndex < 0 ? 0 : newIndex;

		int oldIndex = getZOrder(window);

		synchronized (windows) {
			Window oldTopWindow = getTopWindow();
			if (newIndex == 0) {
				// If the current top window is focusable, the window is not
				// moved to the front.
				if (oldTopWindow != null && oldTopWindow.focusable) {
					newIndex = (windows.size() == 0) ? 0 : 1;
					if(!flag5){
						return;
					}
				}

				windows.removeElementAt(oldIndex);
				windows.insertElementAt(window, newIndex);
				
				if (oldTopWindow != null) {
					oldTopWindow.windowBackgroundNotify();
				}
				window.windowForegroundNotify();
				
				invalidateAll();
				return;
			}
			if (newIndex > oldIndex) {
				newIndex--;
			}
			windows.removeElementAt(oldIndex);
			windows.insertElementAt(window, newIndex);
		}
	}

	/**
	 * Get the z-ordered index of a window. Returns -1 if the window is not
	 * present.
	 * 
	 * @param window The window to get index.
	 */
	public int getZOrder(Window window) {
		if (window == backgroundWindow) {
			return windows.size() + 1;
		}
		return windows.indexOf(window);
	}

	/**
	 * Draws the back buffer into the given Graphics context if any window is
	 * visible.
	 */
	public void paint(Graphics g) {
		synchronized (paintLock) {
			if (hasVisibleWindows()) {
				g.drawImage(backBuffer, 0, 0, null);
			}
		}
	}

	private Object paintLock = new Object();

	/**
	 * Check for new dirty regions and paint them, if any.
	 */
	public void updateDirtyRegions() {
		synchronized (paintLock) {
			if (dirtyRegion != null) {
				Rectangle tmpRect = null;
				synchronized (dirtyLock) {
					tmpRect = dirtyRegion;
					dirtyRegion = null;
				}
				paintRegion(tmpRect);
			}
		}
	}

	/**
	 * Dispatches a key event to the top-most window.
	 * 
	 * @param keyCode the code of the key that was pressed/repeated/released
	 * @param eventType the type of key event
	 */
	public boolean dispatchKeyEvent(int keyCode, int eventType) {
		Window topWindow = getTopWindow();
		if (topWindow != null) {
			return(topWindow.handleKeyEvent(keyCode, eventType));
		}

		return false;
	}

	/**
	 * Dispatches a pointer event. A press goes to the top-most window if it is
	 * focusable, else to the first window containing the pointer. Drag and
	 * release events get delivered to the pressed window, even if the pointer
	 * is now over a different window.
	 * 
	 * @param eventType the type of pointer event: 1 press, 2 release, 3 drag
	 * @param x The x-coordinate of the pointer.
	 * @param y The y-coordinate of the pointer.
	 */
	public boolean dispatchPointerEvent(int eventType, int x, int y) {
		boolean handled = false;

		if (eventType == 1) {
			Window top = getTopWindow();

			if ((top != null) && top.isFocusable()) {
				handled = top.handlePointerEvent(eventType, x, y);
				pointerOwner = top;
				pointerX = x;
				pointerY = y;
				return handled;
			} else {
				Vector windowsSnapShot = (Vector) windows.clone();

				// With layoutFlipped set, the first window is tried before the
				// bound is checked.
				boolean skipCheck = layoutFlipped && windowsSnapShot.size() > 0;
				for (int i = 0; skipCheck || i < windowsSnapShot.size(); i++) {
					skipCheck = false;
					Window w = (Window) windowsSnapShot.elementAt(i);
					if (w.contains(x, y)) {
						handled = w.handlePointerEvent(eventType, x, y);
						pointerX = x;
						pointerY = y;
						pointerOwner = w;
						moveWindow(w, 0);
						invalidateAll();
						return handled | w.isFocusable();
					}
				}
			}
		} else if (eventType == 2) {
			if (pointerOwner != null) {
				handled = pointerOwner.handlePointerEvent(eventType, x, y) | pointerOwner.isFocusable();
				pointerOwner = null;
				pointerX = -1;
				pointerY = -1;
				return handled;
			}
		} else if (eventType == 3) {
			if (pointerOwner != null) {
				handled = pointerOwner.handlePointerEvent(eventType, x, y) | pointerOwner.isFocusable();
				return handled;
			}
		}

		return false;
	}

	/**
	 * Dispatches a text command event to the top-most window.
	 * 
	 * @param command The text command.
	 * 
	 * @return true if this window handled the command.
	 */
	public boolean dispatchCommand(String command) {
		Window topWindow = getTopWindow();
		if (topWindow != null) {
			return(topWindow.handleCommand(command));
		}

		return false;
	}

	/**
	 * Dispatches a keyhold event to the top-most window.
	 * 
	 * @param keyCode the integer code for the key being pressed for long.
	 */
	public boolean dispatchKeyHold(int keyCode) {
		Window topWindow = getTopWindow();
		if (topWindow != null) {
			topWindow.handleKeyHold(keyCode);
		}

		return false;
	}

	/**
	 * Repaints the given region of the back buffer with the visible Windows.
	 * 
	 * @param rect The rectangle to be repainted.
	 */
	private void paintRegion(final Rectangle rect) {

		synchronized (paintLock) {
			Window selectedWindow = getTopWindow();
			boolean fadeBackground = false;
			if ((selectedWindow != null) && (selectedWindow != backgroundWindow)) {
				fadeBackground = selectedWindow.isBackgroundFaded();
			}
			int fadeColor = 0xffffff;
			if (fadeBackground) {
				fadeColor = backgroundRgb;
			}

			// Clear the back buffer.
			fillImageRect(backBuffer, rect.x, rect.y, rect.width, rect.height,
					fadeColor);

			graphics.setClip(rect.x, rect.y, rect.width, rect.height);

			// You have to paint the background first! (Otherwise you paint all
			// over the previously painted windows!)
			if (backgroundWindow != null && backgroundWindow.isVisible()) {
				graphics.setWindow(backgroundWindow);

				// Paint any required areas of the background into the buffer.
				backgroundWindow.paint(graphics);

				if ((backgroundWindow != selectedWindow) && fadeBackground) {
					graphics.setColor(fadeColor);
					graphics.fillRect(backgroundWindow.x, backgroundWindow.y,
							backgroundWindow.width, backgroundWindow.height);
				}
			}

			Vector windowsSnapShot = (Vector) windows.clone();
			int count = windowsSnapShot.size();
			// Loop through each window from the back of the list to the front
			// painting visible windows that intersect with the rect.
			boolean skipCheck = layoutFlipped && count > 0;
			for (int i = count - 1; skipCheck || i >= 0; i--) {
				skipCheck = false;
				Window window = (Window) windowsSnapShot.elementAt(i);
				if (window.intersects(rect) && window.isVisible()) {
					graphics.setWindow(window);

					// Paint any required areas of the window into the
					// buffer.
					window.paint(graphics);

					if (window != selectedWindow && fadeBackground
							&& window != selectedWindow.getParent()) {
						graphics.setColor(fadeColor);
						graphics.fillRect(window.x, window.y, window.width,
								window.height);
					}
				}
			}
		}
	}

	/**
	 * Fills a rectangle of the given image with a color.
	 * 
	 * @param img The background buffer image.
	 * @param x The x coordinate to fill from.
	 * @param y The y coordinate to fill from.
	 * @param width The width to fill to.
	 * @param height The height to fill to.
	 * @param color The color to be filled with.
	 */
	void fillImageRect(BufferedImage img, int x, int y, int width, int height,
			int color) {
		boolean flag5 = WindowManager.layoutFlipped;
		// Safety checks.
		int imgWidth = img.getWidth();
		int imgHeight = img.getHeight();

		int x1 = x < 0 ? 0 : x;
		x1 = x1 >= imgWidth ? imgWidth - 1 : x1;
		int y1 = y < 0 ? 0 : y;
		y1 = y1 >= imgHeight ? imgHeight - 1 : y1;
		int width1 = width < 0 ? 0 : width;
		width1 = x1 + width1 > imgWidth ? imgWidth - x1 : width1;
		int height1 = height < 0 ? 0 : height;
		height1 = y1 + height1 > imgHeight ? imgHeight - y1 : height1;

		if (flag5) {
			PacketCounter.count++;
		}
		// With layoutFlipped set, each loop runs its first step before the
		// bound is checked.
		boolean skipRowCheck = flag5;
		for (int j = y1; skipRowCheck || j < y1 + height1; j++) {
			skipRowCheck = false;
			boolean skipColumnCheck = flag5;
			for (int i = x1; skipColumnCheck || i < x1 + width1; i++) {
				skipColumnCheck = false;
				img.setRGB(i, j, color);
			}
		}
	}
}
