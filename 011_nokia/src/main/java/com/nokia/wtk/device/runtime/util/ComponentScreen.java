package com.nokia.wtk.device.runtime.util;

import com.nokia.wtk.device.runtime.PhoneAppService;
import com.nokia.wtk.device.runtime.PhoneDisplay;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.swing.CellRendererPane;

/**
 *
 *	Screen that displays a Swing {@link Component},
 *  such as a {@link javax.swing.JTree}, 
 *  {@link javax.swing.JTextField}, {@link javax.swing.JComboBox},
 *  {@link javax.swing.JPanel}, etc.
 *	
 *  <p>By default the total size reported for the content component is
 *  at least as wide as the display.  You may override the 
 *  {@link #getTotalSize()} method to modify this behavior.
 *
 *  @see ListScreen
 */
public class ComponentScreen extends ScrollableScreen 
{    
	// field initializations
	private CellRendererPane rendererPane;
	private Component component;
	
	/**
	 *  Creates a new empty component screen.  
	 *  @param app   the screen's app.
	 *  @param title the screen's title bar.
	 *  @see #setComponent(Component)
	 */
    public ComponentScreen(PhoneAppService app, String title)
    {
    	this(app, title, null);
    }

	/**
	 *  Creates a new component screen with content.  
	 *  @param app   the screen's app.
	 *  @param title the screen's title bar.
	 *  @param comp  the content component.
	 */
    public ComponentScreen(PhoneAppService app, String title, Component comp)
    {
        // The content may be null here; render draws nothing and getTotalSize returns null until
        // setComponent supplies one.
        super(app, title);
    	component = comp;
    }

	/**
	 *  Specifies the content component.
	 */
	protected void setComponent(Component component) {
		// Identity comparison, so setting the same component again does not trigger a repaint.
		if (this.component != component) {
			this.component = component; 
			getScreenService().repaint(null);
		}
	}

	/**
	 *  Returns the size of the content component.  If the
	 *  content component's preferred width is less than the 
	 *  width of the display, it is set to match the width of the
	 *  display.
	 */
	public Dimension getTotalSize() {
		// Reports the preferred size widened to at least the display width, e.g. preferred 100x300
		// on a 176-wide display gives 176x300; wider content keeps its own width.
		if (component == null) 
			return null;
		Dimension size = component.getPreferredSize();
		int width = getDisplay().getWidth();
		if (size.width < width)
			size.width = width;
		return size;
		
	}

	public void render(Graphics2D gc) {
		if (component != null) {
			// CellRendererPane paints at the rectangle it is given, so the component's own
			// location is reset to avoid adding a stale offset.
			component.setLocation(0,0);
			if (rendererPane == null)
				rendererPane = new CellRendererPane();

			int x = getX(), y = getY(), width, height;

			// A subclass may override getTotalSize; without a size, the display size plus the
			// scroll offset still covers the visible window.
			Dimension size = getTotalSize(); 
			if (size == null) {
				PhoneDisplay display = getAppService().getRuntime().getDisplay();
				width = display.getWidth() + x;
				height = display.getHeight() + y;
			} else {
				width = size.width;
				height = size.height;
			}
			// Painting at -x,-y shifts the content by the scroll position so the scrolled-to part
			// lands at the display origin.
			rendererPane.paintComponent(gc, component, null, -x, -y, width, height);
		}
	}
}
