package com.nokia.wtk.device.runtime;

import java.awt.Graphics2D;

/**
 * Represents an indicator for the phone's header or footer area. These
 * types of indicators can be things like signal strength, etc. 
 * 
 */
public interface PhoneIndicator {

	/**
	 * Listeners receive indicatorChanged with INDICATOR_IMAGE_CHANGED and/or
	 * INDICATOR_SIZE_CHANGED.
	 */
	public void addIndicatorListener(PhoneIndicatorListener pil);
	
	public void removeIndicatorListener(PhoneIndicatorListener pil);
	
	/**
	 * Size of the area render paints from (x, y).
	 */
	public int getWidth();
	public int getHeight();

	/**
	 * Renders this indicator directly to the given graphics.
	 * 
	 * @param g the graphics instance to render to.
	 * @param x the upper-left X offset of rendering.
	 * @param y the upper-left Y offset of rendering.
	 */
	public void render(Graphics2D g, int x, int y);

}
