package com.nokia.wtk.device.runtime.util;

import com.nokia.wtk.device.runtime.PhoneIndicator;
import com.nokia.wtk.device.runtime.PhoneIndicatorListener;

import java.awt.Color;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 *  Displays a static image as a phone indicator.
 *  @see PhoneIndicator
 */
public class IconIndicator implements PhoneIndicator
{
	/**
	 * Must be non-null; size queries and render dereference it.
	 */
	private Icon icon;

	/**
	 *  Creates a new indicator displaying the specified icon.
	 *  @param	icon	the indicator's icon
	 */
	public IconIndicator(Icon icon) {
		this.icon = icon;
	}

	/**
	 * The image never changes, so there is nothing to notify and listeners are not kept.
	 */
	public void addIndicatorListener(PhoneIndicatorListener listener) {
	// static image
	}

	public void removeIndicatorListener(PhoneIndicatorListener listener) {
	// static image
	}

	public int getWidth() {
		return icon.getIconWidth();
	}

	public int getHeight() {
		return icon.getIconHeight();
	}

	public void render(Graphics2D gc, int x, int y) {
		// paintIcon gets no component, so the paint set here applies to any icon that draws with
		// the graphics context.
		gc.setPaint(Color.black);
		icon.paintIcon(null,gc,x,y);
	}

}
