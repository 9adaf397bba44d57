/*
 * Lays out and paints a phone display: a title strip at the top with status indicators on both
 * sides, a content area for the current screen, and a softkey strip at the bottom with two labels
 * and a scroll indicator in the middle. Changing the current screen refreshes the title,
 * indicators, softkeys and scroll state. Each of these also has its own update method that
 * repaints only its strip. Region rectangles and arrow shapes are computed lazily and cached; a
 * resize or an indicator change nulls the caches so the next getter rebuilds them. Setting content
 * size or zoom rescales the component transform so the content area spans the requested pixels.
 */
package com.nokia.wtk.device.runtime.system.phone;

import com.nokia.wtk.device.gui.BasicPhoneComponent;
import com.nokia.wtk.device.gui.PhoneUI;
import com.nokia.wtk.device.runtime.PhoneAction;
import com.nokia.wtk.device.runtime.PhoneConstants;
import com.nokia.wtk.device.runtime.PhoneEventMap;
import com.nokia.wtk.device.runtime.PhoneGesture;
import com.nokia.wtk.device.runtime.PhoneIndicator;
import com.nokia.wtk.device.runtime.PhoneIndicatorListener;
import com.nokia.wtk.device.runtime.PhoneScreen;
import com.nokia.wtk.device.runtime.system.AppUI;
import com.nokia.wtk.util.ArrayUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.CellRendererPane;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Display component of the phone UI.
 */
class PhoneDisplayUI extends BasicPhoneComponent {
	
	/**
	 * Height of the top strip; the first separator line is drawn on the row just below it.
	 */
	private static final int TITLE_AREA_HEIGHT = 12;
	/**
	 * Height of the bottom strip holding the softkey labels and the scroll indicator.
	 */
	private static final int SOFTKEY_AREA_HEIGHT = 16;
	
	private static final float TITLE_FONT_HEIGHT = 11f;
	private static final float SOFTKEY_FONT_HEIGHT = 11f;
	
	/**
	 * Pixel geometry of the scroll arrows; the 21-pixel width also sets the gap that the two
	 * softkey labels leave in the centre.
	 */
	private static final int SCROLL_INDICATOR_BASE = 9;
	private static final int SCROLL_INDICATOR_HEIGHT = 5;
	private static final int SCROLL_INDICATOR_WIDTH = 21;
	private static final int SCROLL_INDICATOR_OFFSET_TOP = 1;
	private static final int SCROLL_INDICATOR_OFFSET = 1;
	private static final int SOFTKEY_GAP = 5;
	private static final int INDICATOR_GAP = 2;
	
	/**
	 * Offset of the arrow polygons inside the scroll indicator rectangle: one pixel from the top
	 * and left.
	 */
	private static final Insets SCROLL_INSETS = 
			new Insets(SCROLL_INDICATOR_OFFSET_TOP, SCROLL_INDICATOR_OFFSET, 
						SCROLL_INDICATOR_OFFSET, SCROLL_INDICATOR_OFFSET);
	/**
	 * Space taken from the display bounds around the content area: 14 rows on top (title strip,
	 * separator, one spare row) and 18 at the bottom, so a 182-pixel-high display leaves 150 rows
	 * of content.
	 */
	private static final Insets CONTENT_INSETS = 
			new Insets(TITLE_AREA_HEIGHT + 2, 0, SOFTKEY_AREA_HEIGHT + 2, 0);
	

	/**
	 * Triangle vertices, relative to the scroll indicator origin, for the four arrows; for example
	 * the left arrow has its tip at (0, 5) and its base at x = 4.
	 */
	private static final int[] SCROLL_LEFT_X = { 0, 4, 4 };
	private static final int[] SCROLL_LEFT_Y = { 5, 1, 9 };
	private static final int[] SCROLL_RIGHT_X = { 18, 14, 14 };
	private static final int[] SCROLL_RIGHT_Y = { 5, 9, 1 };
	private static final int[] SCROLL_UP_X = { 9, 13, 5 };
	private static final int[] SCROLL_UP_Y = { 0, 4, 4 };
	private static final int[] SCROLL_DOWN_X = { 9, 5, 13 };
	private static final int[] SCROLL_DOWN_Y = { 10, 6, 6 };

	static final int NORMAL_INDICATOR_HEIGHT = 9;
	/**
	 * Upper limit on the height of an indicator group, applied in computeIndicatorsBounds.
	 */
	static final int MAX_INDICATOR_HEIGHT = 12;
	
	/**
	 * Clamping range that setContentSize applies to each requested content dimension.
	 */
	static final int MIN_CONTENT_WIDTH = 64;
	static final int MIN_CONTENT_HEIGHT = 32;
	static final int MAX_CONTENT_WIDTH = 640;
	static final int MAX_CONTENT_HEIGHT = 640;
	
	// context of the current screen
	private Collection screens;
	/**
	 * Screen being shown, or null; render and the update methods skip screen-dependent work when
	 * it is null.
	 */
	private PhoneScreenContext currentScreen;
	
	// content area configuration
	private int zoom = 1;
	/**
	 * Reused off-screen image for zoomed rendering; it is rebuilt when the content size changes.
	 */
	private BufferedImage contentBuffer;
	private AlphaComposite transparentAlpha;
	
	// content area bounds (adjusted to the available area)
	private Dimension contentSize = new Dimension(200, 150);
	private Rectangle transformedContentBounds;
	
	// softkey actions and bounds
	private PhoneAction leftAction;
	/**
	 * Actions bound to the two softkeys of the current screen; a listener stays attached to each
	 * one until the next softkey update.
	 */
	private PhoneAction rightAction;
	private PropertyChangeListener leftSoftKeyListener;
	private PropertyChangeListener rightSoftKeyListener;
	private Rectangle leftSoftKeyBounds;
	private Rectangle rightSoftKeyBounds;
	private JLabel leftSoftKeyLabel;
	private JLabel rightSoftKeyLabel;
	
	// scroll positions/extents/indicator bounds
	private int hScrollPos = 0;
	/**
	 * Scroll position and visible extent as percentages of the total screen size; 0 and 100 mean
	 * the whole content is visible, so no arrows are drawn.
	 */
	private int hScrollExt = 100;
	private int vScrollPos = 0;
	private int vScrollExt = 100;
	private Shape upScrollIndicator;
	private Shape downScrollIndicator;
	private Shape leftScrollIndicator;
	private Shape rightScrollIndicator;
	private Rectangle scrollIndicatorBounds;
	
	// indicator bounds
	private PhoneIndicator[] leftIndicators;
	private PhoneIndicator[] rightIndicators;
	private PhoneIndicatorListener leftIndicatorListener;
	private PhoneIndicatorListener rightIndicatorListener;
	private Rectangle leftIndicatorsBounds;
	private Rectangle rightIndicatorsBounds;
	
	// title bounds
	private Rectangle titleAreaBounds;
	private Rectangle titleBounds;
	private JLabel titleLabel;
	
	// component properties
	private Property displaySizeProperty;
	private Property zoomProperty;
	
	private FontRenderContext frc;
	private CellRendererPane rendererPane;
	
	// graphics configuration
	private Color titleColor = Color.black;
	private Color softKeyColor = Color.black;
	private Color separatorColor = Color.black;
	private Color indicatorColor = Color.black;
	private Color scrollIndicatorColor = Color.black;
	
	/**
	 * Creates a new display UI for the specified device UI.
	 * 
	 * @param ui			the application UI  
	 */
	PhoneDisplayUI(AppUI ui) {
		
		// Text rendering hints for the content area are taken from this context in render.
		frc = ui.getFontRenderContext();
		screens = new LinkedList();
		rendererPane = new CellRendererPane();
		leftSoftKeyListener = new LeftSoftKeyListener();
		rightSoftKeyListener = new RightSoftKeyListener();
		leftIndicatorListener = new LeftIndicatorListener();
		rightIndicatorListener = new RightIndicatorListener();
		
		// Title and softkey labels share one variable-width font and are painted through
		// rendererPane instead of being added as child components.
		Font variableWidthFont = ui.getVariableWidthFont(Font.BOLD, Font.PLAIN);
		Font titleFont = variableWidthFont.deriveFont(TITLE_FONT_HEIGHT);
		Font softKeyFont = variableWidthFont.deriveFont(SOFTKEY_FONT_HEIGHT);
		
		leftSoftKeyLabel = new JLabel();
		leftSoftKeyLabel.setHorizontalAlignment(SwingConstants.LEFT);
		leftSoftKeyLabel.setForeground(softKeyColor);
		leftSoftKeyLabel.setFont(softKeyFont);
		leftSoftKeyLabel.setOpaque(false);
		
		rightSoftKeyLabel = new JLabel();
		rightSoftKeyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		rightSoftKeyLabel.setForeground(softKeyColor);
		rightSoftKeyLabel.setFont(softKeyFont);
		rightSoftKeyLabel.setOpaque(false);
		
		titleLabel = new JLabel();
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setForeground(titleColor);
		titleLabel.setFont(titleFont);
		titleLabel.setOpaque(false);
	}
	
	/**
	 * Returns the display size property.
	 * @return the Property
	 */

	Property getDisplaySizeProperty() {
		
		// Created on first request, so every caller shares one property object.
		if (displaySizeProperty == null) {
			displaySizeProperty = new DisplaySizeProperty();
		}
		return displaySizeProperty;
	}
	
	/**
	 * Returns the content zoom property.
	 * @return the Property
	 */
	Property getZoomProperty() {
		if (zoomProperty == null) {
			zoomProperty = new ZoomProperty();
		}
		return zoomProperty;
	}
	
	/**
	 * Adds a new screen.
	 * @param context	the context of the new screen
	 */
	void addScreen(PhoneScreenContext context) {
		screens.add(context);
	}
	
	/**
	 * Removes a screen.
	 * @param context	the context of the screen to be removed
	 */
	void removeScreen(PhoneScreenContext context) {
		
		// Removing the shown screen clears it and repaints the display; removing any other screen
		// only drops it from the list.
		screens.remove(context);
		
		// remove it as the current screen
		if (currentScreen == context) {
			currentScreen = null;
			repaint();
		}
	}

	/**
	 * Changes the current screen.
	 * @param screen		the new current screen context or <tt>null</tt>
	 */	
	void setCurrentScreen(PhoneScreenContext screen) {

		// The four updates run without their own repaints, because the single repaint that follows
		// covers the whole display.
		if (currentScreen != screen) {
			currentScreen = screen;
			updateTitle(false);
			updateIndicators(false);
			updateSoftKeyActions(false);
			updateScrollIndicators(false);
			repaint();
		}
	}
	
	/**
	 * Updates the title based on the current screen.
	 */
	void updateTitle() {
		updateTitle(true);
	}

	/**
	 * Updates the title based on the current screen.
	 * 
	 * @param repaint		<tt>true</tt> to repaint the title area, <tt>false</tt> otherwise
	 */
	private void updateTitle(boolean repaint) {
		
		// A missing screen or a null title both give an empty label.
		String title = null;
		if (currentScreen != null) {
			title = currentScreen.getScreen().getTitle();
		}
		
		if (title != null) {
			titleLabel.setText(title);
		} else {
			titleLabel.setText("");
		}
		
		// Title placement depends on the label's preferred width, so the cached bounds must be
		// recomputed.
		titleBounds = null;
		if (repaint) {
			repaintPhone(getTitleAreaBounds());
		}
	}
	
	/**
	 * Merges the runtime, application and screen indicator arrays; null or empty arrays are
	 * skipped, and null is returned when all three are empty. When exactly one source is
	 * non-empty, that array is returned as it is, with no copy. When result ends up null while
	 * total is positive, a new array is filled in runtime, application, screen order.
	 */
	private static PhoneIndicator[] getIndicators(PhoneIndicator[] runtimeIndicators, PhoneIndicator[] appIndicators, PhoneIndicator[] screenIndicators) {
		
		PhoneIndicator[] result = null;
		int total = 0;
		
		if (runtimeIndicators != null && runtimeIndicators.length > 0) {
			total += runtimeIndicators.length;
			result = runtimeIndicators;
		}
		if (appIndicators != null && appIndicators.length > 0) {
			total += appIndicators.length;
			// A second non-empty source resets result to null, which sends the code into the
			// copying branch below.
			result = result == null ? appIndicators : null;
		}
		if (screenIndicators != null && screenIndicators.length > 0) {
			total += screenIndicators.length;
			result = result == null ? screenIndicators : null;
		}
		
		if (total > 0 && result == null) {
			result = new PhoneIndicator[total];
			int idx = 0;
			int len;
			
			if (runtimeIndicators != null && (len = runtimeIndicators.length) > 0) {
				System.arraycopy(runtimeIndicators, 0, result, idx, len);
				idx+= len;
			}
			if (appIndicators != null && (len = appIndicators.length) > 0) {
				System.arraycopy(appIndicators, 0, result, idx, len);
				idx+= len;
			}
			if (screenIndicators != null && (len = screenIndicators.length) > 0) {
				System.arraycopy(screenIndicators, 0, result, idx, len);
				idx+= len;
			}
		}
		
		return result;
	}

	/**
	 * Updates the indicators based on the current screen.
	 */
	void updateIndicators() {
		updateIndicators(true);
	}
	
	/**
	 * Updates the indicators based on the current screen.
	 * 
	 * @param repaint	<tt>true</tt> to repaint the title bounds, <tt>false</tt> otherwise 
	 */
	private void updateIndicators(boolean repaint) {
		
		// Listener bookkeeping: an indicator gains a listener only when it newly appears and loses
		// it only when it drops out, so indicators kept between screens hold exactly one
		// registration.
		PhoneIndicator[] newLeft;
		PhoneIndicator[] newRight;
		
		// With no screen, every listener is detached and both indicator lists are cleared.
		if (currentScreen == null) {
			newLeft = null;
			newRight = null;
			
			if (leftIndicators != null) {
				for (int i = 0; i < leftIndicators.length; i++) {
					leftIndicators[i].removeIndicatorListener(leftIndicatorListener);
				}
				leftIndicators = null;
			}
			if (rightIndicators != null) {
				for (int i = 0; i < rightIndicators.length; i++) {
					rightIndicators[i].removeIndicatorListener(rightIndicatorListener);
				}
				rightIndicators = null;
			}
		} else {
			newLeft = getIndicators(
				currentScreen.getRuntime().getLeftIndicators(), 
				currentScreen.getApp().getLeftIndicators(), 
				currentScreen.getScreen().getLeftIndicators());
				
			newRight = getIndicators(
				currentScreen.getRuntime().getRightIndicators(), 
				currentScreen.getApp().getRightIndicators(), 
				currentScreen.getScreen().getRightIndicators());
		
			// Listeners are attached to new indicators before old ones are detached.
			if (newLeft != null) {
				for (int i = 0; i < newLeft.length; i++) {
					PhoneIndicator indicator = newLeft[i];
					if (!ArrayUtils.contains(leftIndicators, indicator)) {
						indicator.addIndicatorListener(leftIndicatorListener);
					}
				}
			}
			if (newRight != null) {
				for (int i = 0; i < newRight.length; i++) {
					PhoneIndicator indicator = newRight[i];
					if (!ArrayUtils.contains(rightIndicators, indicator)) {
						indicator.addIndicatorListener(rightIndicatorListener);
					}
				}
			}
			if (leftIndicators != null) {
				for (int i = 0; i < leftIndicators.length; i++) {
					PhoneIndicator indicator = leftIndicators[i];
					if (!ArrayUtils.contains(newLeft, indicator)) {
						indicator.removeIndicatorListener(leftIndicatorListener);
					}
				}
			}
			if (rightIndicators != null) {
				for (int i = 0; i < rightIndicators.length; i++) {
					PhoneIndicator indicator = rightIndicators[i];
					if (!ArrayUtils.contains(newRight, indicator)) {
						indicator.removeIndicatorListener(rightIndicatorListener);
					}
				}
			}
			leftIndicators = newLeft;
			rightIndicators = newRight;
		}
		
		// Indicator widths feed both the indicator bounds and the title bounds, so all three
		// caches are reset.
		titleBounds = null;
		leftIndicatorsBounds = null;
		rightIndicatorsBounds = null;
		if (repaint) {
			repaintPhone(getTitleAreaBounds());
		}
	}
	
	/**
	 * Updates the softkey actions and labels.
	 */
	void updateSoftKeyActions() {
		updateSoftKeyActions(true);
	}
	
	/**
	 * Updates the softkey actions and labels.
	 * 
	 * @param repaint	<tt>true</tt> to repaint the softkey bounds
	 */
	private void updateSoftKeyActions(boolean repaint) {
		
		// Listeners are detached from the previous actions first, so their later property changes
		// no longer rewrite these labels.
		if (leftAction != null) {
			leftAction.removePropertyChangeListener(leftSoftKeyListener);
		}
		if (rightAction != null) {
			rightAction.removePropertyChangeListener(rightSoftKeyListener);
		}

		leftAction = null;
		rightAction = null;

		if (currentScreen != null) {
			PhoneEventMap eventMap = currentScreen.getScreen().getEventMap();
			if (eventMap != null) {
				// Each softkey label comes from whatever action the current screen's event map
				// binds to that key's gesture; no event map means no actions and blank labels.
				leftAction = eventMap.getAction(PhoneGesture.getGesture(PhoneConstants.LEFT_SOFTKEY, 16));
				rightAction = eventMap.getAction(PhoneGesture.getGesture(PhoneConstants.RIGHT_SOFTKEY, 16));
			}
		}

		if (leftAction != null) {
			String name = leftAction.getName();
			leftSoftKeyLabel.setText(name != null ? name : "");
			leftAction.addPropertyChangeListener(leftSoftKeyListener);
		} else {
			leftSoftKeyLabel.setText("");
		}
		
		if (rightAction != null) {
			String name = rightAction.getName();
			rightSoftKeyLabel.setText(name != null ? name : "");
			rightAction.addPropertyChangeListener(rightSoftKeyListener);
		} else {
			rightSoftKeyLabel.setText("");
		}
		
		if (repaint) {
			repaintPhone(getLeftSoftKeyBounds());
			repaintPhone(getRightSoftKeyBounds());
		}
	}

	/**
	 * Updates the scroll indicator positions and extents based on the current screen.
	 */
	void updateScrollIndicators() {
		updateScrollIndicators(true);
	}
		
	/**
	 * Updates the scroll indicator positions and extents based on the
	 * current screen.
	 * 
	 * @param repaint	<tt>true</tt> to repaint the scroll indicator bounds
	 */
	private void updateScrollIndicators(boolean repaint) {

		// Defaults mean "everything visible"; they are kept when there is no screen, no total
		// size, or a zero height.
		hScrollPos = 0;
		vScrollPos = 0;
		hScrollExt = 100;
		vScrollExt = 100;
	
		if (currentScreen != null) {
		
			PhoneScreen screen = currentScreen.getScreen();
			Dimension totalSize = screen.getTotalSize();
			
			if (totalSize != null && totalSize.height > 0) {
				
				Point location = screen.getLocation();
				int dw;
				int x;
				int w;
				int dh;
				int y;
				int h;
				
				w = totalSize.width;
				h = totalSize.height;
				dw = getContentWidth();
				dh = getContentHeight();
				x = location != null ? location.x : 0;
				y = location != null ? location.y : 0;
				
				// Position and extent are integer percentages of the total size. Example: total
				// width 400, content width 200, x = 100 gives pos 25 and ext 50; since 100 + 200 <
				// 400 the extent stays 50.
				hScrollPos = w > 0 ? Math.min(100, Math.max(0, (x * 100 / w))) : 0;
				hScrollExt = w < dw ? 100 : Math.max(0, (dw * 100 / w));
				
				// When the visible part reaches or passes the far edge, the extent is stretched to
				// the end, so pos + ext is 100 and no forward arrow is drawn.
				if (x + dw >= w) {
					hScrollExt = 100 - hScrollPos;
				}
				
				vScrollPos = h > 0 ? Math.min(100, Math.max(0, (y * 100 / h))) : 0;
				vScrollExt = h < dh ? 100 : Math.max(0, (dh * 100 / h));
				
				if (y + dh >= h) {
					vScrollExt = 100 - vScrollPos;
				}
			}
		}
		if (repaint) {
			repaintPhone(getScrollIndicatorBounds());
		}
	}
	
	/**
	 * Returns the content zoom level.
	 * 
	 * @return the zoom level
	 */
	int getContentZoom() {
		return zoom;
	}
	
	/**
	 * Sets the content zoom level.
	 * 
	 * @param zoom the new zoom level
	 */
	void setContentZoom(int zoom) {
		
		// Zero or negative zoom is rejected before any state changes.
		if (zoom <= 0) {
			throw new IllegalArgumentException(Integer.toString(zoom));
		}
		
		if (this.zoom != zoom) {
			this.zoom = zoom;
			
			double scaleX;
			double scaleY;
			double x1, x2, y1, y2;		
			// The span of the current transformed bounds is rescaled so the content area, minus
			// CONTENT_INSETS, becomes content size times zoom pixels on each axis; paddingX is 0
			// and paddingY is 32.
			Rectangle2D bounds = getTransformedBounds2D();
			
			x1 = bounds.getX();
			y1 = bounds.getY();
			x2 = x1 + bounds.getWidth();
			y2 = y1 + bounds.getHeight();
			int paddingX = CONTENT_INSETS.left + CONTENT_INSETS.right;
			int paddingY = CONTENT_INSETS.top + CONTENT_INSETS.bottom;
			
			scaleX = calcScaleFact(x1, x2, (getContentWidth() * this.zoom), paddingX);
			scaleY = calcScaleFact(y1, y2, (getContentHeight() * this.zoom), paddingY);

			// The scale is applied to the existing transform, not set absolutely, so it adjusts
			// the current geometry.
			AffineTransform transform = getTransform();
			transform.scale(scaleX, scaleY);
			setTransform(transform);
		}
	}
	
	/**
	 * Returns the width of the content area in pixels.
	 * 
	 * @return the width
	 */
	int getContentWidth() {
		return getInternalContentSize().width;
	}
	
	/**
	 * Returns the height of the content area in pixels.
	 * 
	 * @return the height
	 */
	int getContentHeight() {
		return getInternalContentSize().height;
	}
	
	/**
	 * Computes a scale factor that maps the span [x1, x2] onto at least
	 * destWidth + padding whole pixels, or 0 if no such factor is found.
	 */
	private static double calcScaleFact(double x1, double x2, int destWidth, int padding) {
		
		// First guess: stretch the span to the target size plus padding, less 2.5 pixels. Example:
		// x1 = 10, x2 = 110, destWidth = 64, padding = 0 gives 0.615.
		double scaleFact = (destWidth + padding - 2.5) / (x2 - x1);
		// Snap to the smaller factor that puts one edge on a whole pixel; in the example min(7/10,
		// 68/110) is about 0.618.
		double ss = Math.min(Math.ceil(scaleFact * x1) / x1, Math.ceil(scaleFact * x2) / x2);
		// Whole pixels covered by the scaled span, minus the padding; a non-positive value makes
		// the method return 0.
		int len = (int)(Math.ceil(ss * x2) - Math.floor(ss * x1) - padding);
		
		if (len > 0) {
			double cand1;
			double cand2;
			double mid;
			// Raises the factor step by step to the next value where either edge crosses a whole
			// pixel, plus 0.01, until the span covers destWidth; if neither candidate moves the
			// factor, the current one is returned.
			while (len < destWidth) {
				cand1 = (Math.ceil(ss * x1) + 0.01d) / x1;
				cand2 = (Math.ceil(ss * x2) + 0.01d) / x2;
				mid = Math.min(cand1, cand2);
				
				if (ss == mid) {
					mid = Math.max(cand1, cand2);
				}
				if (ss == mid) {
					return ss;
				}
				ss = mid;
				len = (int)(Math.ceil(ss * x2) - Math.floor(ss * x1) - padding);
			}
			// The result is the midpoint between the reached factor and the next step, which keeps
			// it away from a rounding boundary.
			cand1 = (Math.ceil(ss * x1) + 0.01d) / x1;
			cand2 = (Math.ceil(ss * x2) + 0.01d) / x2;
			mid = Math.min(cand1, cand2);
			return (ss + mid) / 2d;
		}
		return 0d;
	}
	
	/**
	 * Sets the content area size in pixels.
	 * 
	 * @param width 	the new width
	 * @param height	the new height
	 */
	void setContentSize(int width, int height) {
		
		// Each dimension is clamped on its own: width to 64..640, height to 32..640.
		if (width < PhoneDisplayUI.MIN_CONTENT_WIDTH) {
			width = PhoneDisplayUI.MIN_CONTENT_WIDTH;
		} else if (width > PhoneDisplayUI.MAX_CONTENT_WIDTH) {
			width = PhoneDisplayUI.MAX_CONTENT_WIDTH;
		}
		if (height < PhoneDisplayUI.MIN_CONTENT_HEIGHT) {
			height = PhoneDisplayUI.MIN_CONTENT_HEIGHT;
		} else if (height > PhoneDisplayUI.MAX_CONTENT_HEIGHT) {
			height = PhoneDisplayUI.MAX_CONTENT_HEIGHT;
		}

		// save the current content size
		getInternalContentSize();

		if (contentSize.width != width || contentSize.height != height) {
			
			double x1, x2, y1, y2;	
			double scaleFactX = 1;
			double scaleFactY = 1;
			Rectangle2D bounds = getTransformedBounds2D();

			// Only an axis whose size really changes is rescaled; the other keeps factor 1.
			if (contentSize.width != width) {
				x1 = bounds.getX();
				x2 = x1 + bounds.getWidth();
				int padding = CONTENT_INSETS.left + CONTENT_INSETS.right;
				scaleFactX = calcScaleFact(x1, x2, (width * zoom), padding);
			}
			if (contentSize.height != height) {
				y1 = bounds.getY();
				y2 = y1 + bounds.getHeight();
				int padding = CONTENT_INSETS.top + CONTENT_INSETS.bottom;
				scaleFactY = calcScaleFact(y1, y2, (height * zoom), padding);
			}
			
			// update the content size itself
			contentSize.width = width;
			contentSize.height = height;
			
			AffineTransform transform = getTransform();
			transform.scale(scaleFactX, scaleFactY);
			setTransform(transform);
		}
	}
	
	Insets getContentInsets() {
		// Returns a copy so callers cannot change the shared static insets.
		return (Insets)CONTENT_INSETS.clone();
	}
	
	/**
	 * Display width minus the horizontal content insets, never below 0.
	 */
	private static int adjustDisplayWidth(int width) {
		return Math.max(width - CONTENT_INSETS.left - CONTENT_INSETS.right, 0);
	}
	
	private static int adjustDisplayHeight(int height) {
		return Math.max(height - CONTENT_INSETS.top - CONTENT_INSETS.bottom, 0);
	}

	/**
	 * Returns the content area size in pixels.
	 * @return the current content size
	 */
	Dimension getContentSize() {
		return new Dimension(getInternalContentSize());
	}
	
	private Dimension getInternalContentSize() {
		if (contentSize == null) {
			// Derived from the transformed content bounds divided by zoom; for example a 200x150
			// content area at zoom 2 gives 100x75.
			contentSize = getTransformedContentBounds().getSize();
			if (zoom > 0) {
				contentSize.width /= zoom;
				contentSize.height /= zoom;
			}
		}
		return contentSize;
	}
	
	private Rectangle getTransformedContentBounds() {
		if (transformedContentBounds == null) {
			Rectangle bounds = getTransformedBounds();
			// Content bounds are the transformed display bounds shrunk by CONTENT_INSETS.
			transformedContentBounds = new Rectangle(bounds.x + CONTENT_INSETS.left, bounds.y + CONTENT_INSETS.top,
							adjustDisplayWidth(bounds.width), adjustDisplayHeight(bounds.height));
		}
		return transformedContentBounds;
	}
	
	/**
	 * Returns the display area bounds (including the areas
	 * occupied by the indicators, the title and the softkeys).
	 * 
	 * @return the bounds
	 */
	Rectangle getDisplayBounds() {
		return getTransformedBounds();
	}
	
	/**
	 * Returns the title area bounds.
	 * @return the bounds
	 */
	private Rectangle getTitleAreaBounds() {
		
		if (titleAreaBounds == null) {
			// The title strip is the full display width and only TITLE_AREA_HEIGHT tall.
			titleAreaBounds = new Rectangle(getTransformedBounds());
			titleAreaBounds.height = TITLE_AREA_HEIGHT;
		}
		return titleAreaBounds;
	}

	/**
	 * Returns the title bounds.
	 * @return the bounds
	 */
	private Rectangle getTitleBounds() {
		
		if (titleBounds == null) {
			
			titleBounds = new Rectangle(getTitleAreaBounds());
			
			Rectangle leftBounds = getLeftIndicatorsBounds();
			Rectangle rightBounds = getRightIndicatorsBounds();
			
			// The title is centred between equal margins sized to the wider indicator group when
			// it fits. Example: a 200-pixel strip with 30- and 20-pixel groups leaves 200 - 2*32 =
			// 136 pixels at offset 32; a longer title instead gets the 150 pixels between the
			// groups, starting at offset 30.
			int max = Math.max(leftBounds.width, rightBounds.width);
			int availableWidth = titleBounds.width - 2 * (max + INDICATOR_GAP);
			
			if (titleLabel.getPreferredSize().width <= availableWidth) {
				titleBounds.x += max + INDICATOR_GAP;
			} else {
				availableWidth = titleBounds.width - leftBounds.width - rightBounds.width;
				titleBounds.x += leftBounds.width;				
			}
			titleBounds.width = Math.max(availableWidth, 0);
		}
		return titleBounds;
	}
	
	/**
	 * Returns the bounds of the left softkey. 
	 * @return the bounds
	 */ 
	private Rectangle getLeftSoftKeyBounds() {
		
		if (leftSoftKeyBounds == null) {
			leftSoftKeyBounds = new Rectangle(getTransformedBounds());
			leftSoftKeyBounds.y += leftSoftKeyBounds.height - SOFTKEY_AREA_HEIGHT;
			
			// Each softkey gets half of what the centred scroll indicator leaves, less a 5-pixel
			// gap; a 200-pixel display gives 84 pixels, and tiny displays give 0.
			leftSoftKeyBounds.width = (leftSoftKeyBounds.width - SCROLL_INDICATOR_WIDTH) / 2 - SOFTKEY_GAP;
			if (leftSoftKeyBounds.width < 0) {
				leftSoftKeyBounds.width = 0;
			}
			leftSoftKeyBounds.height = SOFTKEY_AREA_HEIGHT;
		}
		return leftSoftKeyBounds;
	}
	
	/**
	 * Returns the bounds of the right softkey.
	 * @return the bounds
	 */
	private Rectangle getRightSoftKeyBounds() {
		
		if (rightSoftKeyBounds == null) {
			rightSoftKeyBounds = new Rectangle(getTransformedBounds());
			rightSoftKeyBounds.y += rightSoftKeyBounds.height - SOFTKEY_AREA_HEIGHT;
			
			int width = (rightSoftKeyBounds.width - SCROLL_INDICATOR_WIDTH) / 2 - SOFTKEY_GAP;
			
			if (width < 0) {
				width = 0;
			}
			// Right-aligned: on a 200-pixel display the label starts 116 pixels in, mirroring the
			// left one around the scroll indicator at 89..110.
			rightSoftKeyBounds.x += rightSoftKeyBounds.width - width;
			rightSoftKeyBounds.width = width;
			rightSoftKeyBounds.height = SOFTKEY_AREA_HEIGHT;
		}
		return rightSoftKeyBounds;
	}

	private Rectangle computeIndicatorsBounds(PhoneIndicator[] indicators) {
		
		// Starts at the origin of the title strip; the width is the sum of indicator widths plus a
		// 2-pixel gap between neighbours, capped at half the strip, and the height is the tallest
		// indicator, capped at MAX_INDICATOR_HEIGHT. A null list gives an empty rectangle.
		Rectangle result = new Rectangle(getTitleAreaBounds());
		int halfWidth = result.width / 2;
		
		result.width = 0;
		result.height = 0;
		
		if (indicators != null) {
			for (int i = 0; i < indicators.length; i++) {
				PhoneIndicator indicator = indicators[i];
				result.height = Math.max(result.height, indicator.getHeight());
				result.width += indicator.getWidth();
				if (i > 0) {
					result.width += INDICATOR_GAP;
				}
			}
			result.width = Math.min(result.width, halfWidth);
			result.height = Math.min(result.height, MAX_INDICATOR_HEIGHT);
		}
		
		return result;
	}

	/**
	 * Returns the bounds of the left indicator area.
	 * @return the bounds
	 */
	private Rectangle getLeftIndicatorsBounds() {
		
		if (leftIndicatorsBounds == null) {
			leftIndicatorsBounds = computeIndicatorsBounds(leftIndicators);
		}
		return leftIndicatorsBounds;
	}

	/**
	 * Returns the bounds of the right indicator area.
	 * @return the bounds
	 */
	private Rectangle getRightIndicatorsBounds() {
		
		if (rightIndicatorsBounds == null) {
			rightIndicatorsBounds = computeIndicatorsBounds(rightIndicators);
			// Moves the group flush with the right edge of the display.
			rightIndicatorsBounds.x += getTransformedBounds().width - rightIndicatorsBounds.width;
		}
		return rightIndicatorsBounds;
	}

	/**
	 * Returns the bounds of the scroll indicator.
	 * @return the bounds
	 */
	private Rectangle getScrollIndicatorBounds() {
		
		if (scrollIndicatorBounds == null) {
			Rectangle bounds = getTransformedBounds();
			// Centred horizontally within the bottom strip and as tall as it.
			int x = bounds.x + (bounds.width - SCROLL_INDICATOR_WIDTH) / 2;
			int y = bounds.y + bounds.height - SOFTKEY_AREA_HEIGHT;
			scrollIndicatorBounds = new Rectangle(x, y, SCROLL_INDICATOR_WIDTH, SOFTKEY_AREA_HEIGHT);
		}
		return scrollIndicatorBounds;
	}

	private Shape createScrollIndicatorShape(int[] x, int[] y) {
		
		Rectangle bounds = getScrollIndicatorBounds();
		// A new polygon is translated to the indicator position; it depends on
		// getScrollIndicatorBounds, so both caches are reset together on resize.
		Polygon result = new Polygon(x, y, x.length);
		result.translate(bounds.x + SCROLL_INSETS.left, bounds.y + SCROLL_INSETS.top);
		return result;	
	}

	/**
	 * Returns the shape of the upwards scroll indicator.
	 * @return the shape
	 */
	private Shape getUpScrollIndicator() {
		if (upScrollIndicator == null) {
			upScrollIndicator = createScrollIndicatorShape(SCROLL_UP_X, SCROLL_UP_Y);
		}
		return upScrollIndicator;
	}
	
	/**
	 * Returns the shape of the downwards scroll indicator.
	 * @return the shape
	 */
	private Shape getDownScrollIndicator() {
		
		if (downScrollIndicator == null) {
			downScrollIndicator = createScrollIndicatorShape(SCROLL_DOWN_X, SCROLL_DOWN_Y);
		}
		return downScrollIndicator;
	}

	/**
	 * Returns the shape of the left scroll indicator.
	 * @return the shape
	 */
	private Shape getLeftScrollIndicator() {
		
		if (leftScrollIndicator == null) {
			leftScrollIndicator = createScrollIndicatorShape(SCROLL_LEFT_X, SCROLL_LEFT_Y);
		}
		return leftScrollIndicator;
	}
	
	/**
	 * Returns the shape of the right scroll indicator.
	 * @return the shape
	 */
	private Shape getRightScrollIndicator() {
		
		if (rightScrollIndicator == null) {
			rightScrollIndicator = createScrollIndicatorShape(SCROLL_RIGHT_X, SCROLL_RIGHT_Y);
		}
		return rightScrollIndicator;
	}
	
	/**
	 * Overrides phoneComponentResized to update the layout of the display UI.
	 * @see com.nokia.wtk.device.gui.BasicPhoneComponent#phoneComponentResized()
	 */
	protected void phoneComponentResized() {
		
		// Every cached region depends on the transformed bounds, so all of them are dropped before
		// anything is recomputed.
		super.phoneComponentResized();
		
		contentSize = null;
		contentBuffer = null;
		
		titleBounds = null;
		titleAreaBounds = null;
		leftSoftKeyBounds = null;
		rightSoftKeyBounds = null;
		upScrollIndicator = null;
		downScrollIndicator = null;
		leftScrollIndicator = null;
		rightScrollIndicator = null;
		scrollIndicatorBounds = null;
		leftIndicatorsBounds = null;
		rightIndicatorsBounds = null; 
		transformedContentBounds = null;
		
		// Screens are told about the new size before the scroll state is recomputed from their
		// total size and location.
		resizeScreens();
		updateScrollIndicators(true);
		repaintPhone(getTransformedContentBounds());
		// Re-applies the clamping to the size derived from the new bounds; if it falls outside the
		// allowed range, the transform is rescaled to the clamped size, otherwise nothing changes.
		setContentSize(getContentWidth(), getContentHeight());
	}

	/**
	 * Notifies the current screens about the resized content area.
	 */
	private void resizeScreens() {
		
		// Works on a snapshot array, so a displayResized callback that adds or removes screens
		// does not disturb the loop over the list.
		PhoneScreenContext[] array = new PhoneScreenContext[screens.size()];
		PhoneScreenContext[] array2 = (PhoneScreenContext[]) screens.toArray(array);
		
		for (int i = 0; i < array2.length; i++) {
			array2[i].getScreen().displayResized();
		}
	}
	
	private AlphaComposite getTransparentAlpha() {
		
		if (transparentAlpha == null) {
			// A CLEAR composite makes fills write fully transparent pixels; getContentBuffer uses
			// it to wipe a reused buffer.
			transparentAlpha = AlphaComposite.getInstance(AlphaComposite.CLEAR, 0F);
		}
		return transparentAlpha;
	}
	
	/**
	 * Renders the left indicators.
	 * @param g	the Graphics2D context
	 */
	private void renderLeftIndicators(Graphics2D g) {
		if (leftIndicators != null) {
			Rectangle bounds = getLeftIndicatorsBounds();
			PhoneIndicator indicator;
	
			// Indicators are bottom-aligned one row above the separator and clamped so none starts
			// above the strip; x is relative to bounds.x.
			int x = 0;
			int y = getTransformedBounds().y + TITLE_AREA_HEIGHT - 1; 
			
			for (int i = 0; i < leftIndicators.length; i++) {
				indicator = leftIndicators[i];
				// Drawing stops at the first indicator that would overflow the capped width, so
				// later ones are hidden.
				if (x + indicator.getWidth() > bounds.width) {
					// cut off whatever does not fit into the indicator area
					break;
				}
				indicator.render(g, bounds.x + x, Math.max(bounds.y, y - indicator.getHeight()));
				x += indicator.getWidth() + INDICATOR_GAP;
			}
		}
	}
	
	/**
	 * Renders the right indicators.
	 * @param g	the Graphics2D context
	 */	
	private void renderRightIndicators(Graphics2D g) {
		
		if (rightIndicators != null) {
			Rectangle bounds = getRightIndicatorsBounds();
			PhoneIndicator indicator;
			
			// Laid out right to left, so the first indicator in the array sits at the far right
			// edge.
			int x = bounds.x + bounds.width;
			int y = getTransformedBounds().y + TITLE_AREA_HEIGHT - 1;
			
			for (int i = 0; i < rightIndicators.length; i++) {
				indicator = rightIndicators[i];
				x -= indicator.getWidth();
				if (x < bounds.x) {
					break;
				}
				indicator.render(g, x, Math.max(bounds.y, y - indicator.getHeight()));
				x -= INDICATOR_GAP;
			}
		}
	}
	
	/**
	 * Renders a set of scroll indicators (horizontal or vertical).
	 */
	private void renderScrollIndicators(Graphics2D g, int pos, int ext, Shape posIndicator, Shape negIndicator) {
		
		int alpha;
		int color;
		
		// Nothing is drawn when the whole axis is visible (ext 0 or 100). Opacity grows with the
		// hidden part on each side relative to the extent: pos 25 and ext 50 give alpha 127 for
		// both arrows, and any hidden part at least as large as ext saturates at 255.
		if (ext > 0 && ext < 100) {
			if (pos > 0) {
				alpha = ((255 * pos) / ext);
				if (alpha > 255) alpha = 255;
				// The arrow is filled with the scroll colour at the computed alpha, then outlined
				// fully opaque.
				color = scrollIndicatorColor.getRGB() & 0x00ffffff;
				g.setColor(new Color(color | (alpha << 24), true));
				g.fill(posIndicator);
				g.setColor(scrollIndicatorColor);
				g.draw(posIndicator);
			}
			if (pos + ext < 100) {
				alpha = ((100 - pos - ext) * 255) / ext;
				if (alpha > 255) alpha = 255;
				color = scrollIndicatorColor.getRGB() & 0x00ffffff;
				g.setColor(new Color(color | (alpha << 24), true));
				g.fill(negIndicator);
				g.setColor(scrollIndicatorColor);
				g.draw(negIndicator);
			}
		}
	}
	
	/**
	 * Renders the scroll indicators.
	 * 
	 * @param g	the Graphics2D context
	 */
	private void renderScrollIndicators(Graphics2D g) {
		
		// The horizontal pair uses the left and right arrows, the vertical pair the up and down
		// arrows; each pair is dimmed independently.
		renderScrollIndicators(g, hScrollPos, hScrollExt, getLeftScrollIndicator(), getRightScrollIndicator());
		renderScrollIndicators(g, vScrollPos, vScrollExt, getUpScrollIndicator(), getDownScrollIndicator());
	}
	
	private BufferedImage getContentBuffer() {
		
		Dimension dim = getInternalContentSize();
		
		// A new buffer is made when the content size changes; otherwise the old one is cleared to
		// transparent so nothing from the previous frame shows through.
		if (contentBuffer == null 
				|| contentBuffer.getWidth() != dim.width 
				|| contentBuffer.getHeight() != dim.height) {
					
			contentBuffer = new BufferedImage(dim.width, dim.height, BufferedImage.TYPE_INT_ARGB);

		} else {
			Graphics2D g = contentBuffer.createGraphics();
			g.setComposite(getTransparentAlpha());
			g.fillRect(0, 0, dim.width, dim.height);
			g.dispose();
		}
		return contentBuffer;
	}
	
	/**
	 * Renders the content area.
	 * @param g	a preconfigured 2D graphics context
	 */	
	public void renderContentArea(Graphics2D g) {
		
		// Requires a current screen, which render checks before calling this.
		int width = (getContentWidth() * zoom);
		int height = (getContentHeight() * zoom);
		Rectangle bounds = getTransformedContentBounds();
		Graphics2D g2;
		
		g2 = (Graphics2D)g.create();
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, 
						RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		// Clipped to the content area and scaled by zoom; nearest-neighbour interpolation keeps
		// zoomed pixels as sharp blocks.
		g2.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
		g2.translate(bounds.x, bounds.y);
		g2.scale(zoom, zoom);

		// At zoom 1 the screen draws straight into the scaled context; otherwise it draws at
		// native size into the buffer, which is then scaled up on drawImage.
		if (zoom == 1) {
			currentScreen.getScreen().render(g2);	
		} else {
			BufferedImage img = getContentBuffer();
			Graphics2D gg = img.createGraphics();
			currentScreen.getScreen().render(gg);
			gg.dispose();
			g2.drawImage(img, null, 0, 0);
		}
		g2.dispose();
	}
	
	/**
	 * Renders the display.
	 * @param g	the Graphics2D context
	 */
	public void render(Graphics2D g) {
		
		Rectangle bounds = getTransformedBounds();
		// Without a clip, every region is treated as needing paint.
		Rectangle clipBounds = g.getClipBounds();
		if (clipBounds == null) {
			clipBounds = bounds;
		}
		
		// These three hints are changed below and restored at the end, so the caller's context is
		// left as it was.
		Object save1 = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		Object save2 = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
		Object save3 = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS);
		
		// set graphics context for faster rendering
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
	    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
	    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

	    g.setColor(indicatorColor);
	    
	    // left indicators 
		if (clipBounds.intersects(getLeftIndicatorsBounds())) {
			renderLeftIndicators(g);
		}
		
		// right indicators
		if (clipBounds.intersects(getRightIndicatorsBounds())) {
			renderRightIndicators(g);
		}
		
		// 1st separator line
		g.setColor(separatorColor);
		// First separator on the row just below the title strip; the second sits on the row just
		// above the softkey strip.
		g.drawLine(bounds.x, bounds.y + TITLE_AREA_HEIGHT,	
				bounds.x + bounds.width - 1, bounds.y + TITLE_AREA_HEIGHT);
		
		// 2nd separator line
		g.drawLine(bounds.x, bounds.y + bounds.height - SOFTKEY_AREA_HEIGHT - 1, 
			bounds.x + bounds.width - 1, bounds.y + bounds.height - SOFTKEY_AREA_HEIGHT - 1);
		
		// set graphics context for smooth rendering
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	    
	    // scroll indicators
	    if (clipBounds.intersects(getScrollIndicatorBounds())) {	    	
	    	renderScrollIndicators(g);
	    }
	    
	    // title
		if (clipBounds.intersects(getTitleBounds())) {
			// The labels are stamped through the shared renderer pane with the phone component as
			// parent, at the cached bounds.
			rendererPane.paintComponent(g, titleLabel, getPhoneUI().getComponent(), getTitleBounds());
		}

	    // softkeys
		if (clipBounds.intersects(getLeftSoftKeyBounds())) {
			rendererPane.paintComponent(g, leftSoftKeyLabel, getPhoneUI().getComponent(), getLeftSoftKeyBounds());
		}
		if (clipBounds.intersects(getRightSoftKeyBounds())) {
			rendererPane.paintComponent(g, rightSoftKeyLabel, getPhoneUI().getComponent(), getRightSoftKeyBounds());
		}
	    
		// current screen content
		if (currentScreen != null && clipBounds.intersects(getTransformedContentBounds())) {
			
			// smooth text rendering if the font renderer asks for it
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				frc.isAntiAliased() ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON :
					RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
				frc.usesFractionalMetrics() ? RenderingHints.VALUE_FRACTIONALMETRICS_ON :
					RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
			
			renderContentArea(g);
		}
		
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, save1);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, save2);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, save3);
	}
	
	/**
	 * Repaints a certain area on the phone UI .
	 * @param bounds the area to be repainted
	 */
	private void repaintPhone(Rectangle bounds) {
		
		PhoneUI ui = getPhoneUI();
		if (ui != null) {
			// Does nothing while no phone UI is attached.
			ui.repaintPhone(bounds.x, bounds.y, bounds.width, bounds.height, false);
		}
	}
	
	private class DisplaySizeProperty extends Property {
		
		DisplaySizeProperty() {
			// Exposes the unzoomed content size as a Dimension; the class object is looked up once
			// and kept in the static dimensionClass.
			super("display-size", 
					dimensionClass == null 
						? (dimensionClass = classForName("java.awt.Dimension")) 
						: dimensionClass, 
					true);
		}
		public void setValue(Object value) {
			// Goes through setContentSize, so the value is clamped and the transform rescaled.
			Dimension size = (Dimension)value;
			PhoneDisplayUI.this.setContentSize(size.width, size.height);
		}
		public Object getValue() {
			return PhoneDisplayUI.this.getContentSize();
		}
	}
	
	private class ZoomProperty extends IntegerProperty {
		/**
		 * Exposes the zoom level as an integer property; non-positive values are rejected by
		 * setContentZoom.
		 */
		ZoomProperty() {
			super("content-zoom", true);
		}
		protected int get() {
			return PhoneDisplayUI.this.getContentZoom();
		}
		protected void set(int val) {
			PhoneDisplayUI.this.setContentZoom(val);
		}
	}
	
	private class LeftSoftKeyListener implements PropertyChangeListener {
		
		public void propertyChange(PropertyChangeEvent event) {
			
			// Only name and command changes update the label; the command text wins over the name,
			// and both null give an empty label.
			if ("Name".equals(event.getPropertyName()) ||
					"command".equals(event.getPropertyName())) {
				
				PhoneAction action = (PhoneAction)event.getSource();
				
				String text = action.getCommand();
				if (text == null) {
					text = action.getName();
				}
				if (text == null) {
					text = "";
				}
				leftSoftKeyLabel.setText(text);
				repaintPhone(getLeftSoftKeyBounds());
			}
		}
	}
	private class RightSoftKeyListener implements PropertyChangeListener {
		
		public void propertyChange(PropertyChangeEvent event) {
			
			if ("Name".equals(event.getPropertyName()) ||
					"command".equals(event.getPropertyName())) { 
				
				PhoneAction action = (PhoneAction)event.getSource();

				String text = action.getCommand();
				if (text == null) {
					text = action.getName();
				}
				if (text == null) {
					text = "";
				}
				rightSoftKeyLabel.setText(text != null ? text : "");
				repaintPhone(getRightSoftKeyBounds());
			}
		}
	}
	private class LeftIndicatorListener implements PhoneIndicatorListener {
		public void indicatorChanged(PhoneIndicator indicator, int flag) {
			
			// the indicator size changed
			if ((flag & 2) != 0) {
				leftIndicatorsBounds = null;
				titleBounds = null;
			}
			repaintPhone(getTitleAreaBounds());
		}
	}

	private class RightIndicatorListener implements PhoneIndicatorListener {
		public void indicatorChanged(PhoneIndicator indicator, int flag) {
			
			// the indicator size changed
			if ((flag & 2) != 0) {
				rightIndicatorsBounds = null;
				titleBounds = null;
			}
			repaintPhone(getTitleAreaBounds());
		}
	}
	
	static Class dimensionClass;
	
	/**
	 * Turns a missing class into an unchecked NoClassDefFoundError with the same message, so
	 * callers need no try block.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
