package com.nokia.wtk.device.runtime;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyListener;

/**
 * Represents a single screen as described by a runtime "app". Although this
 * is used with the phone runtime, this can also be used with applications that
 * need to perform graphics operations in an application to have the base-level
 * font and other rendering parts available.
 * 
 */
public interface PhoneScreen {

	/**
	 * Called when it is time to render the screen, including subscreens.
	 * This is called only when a screen is active and has registered a
	 * graphics buffer.
	 */
	public void render(Graphics2D g);

	/**
	 * Returns the title of this screen. This is an abbreviated title for
	 * the screen, similar to that posted in the battery status spot.
	 */
	public String getTitle();

	/**
	 * Returns the screen event map. This is added to the overall map, but
	 * takes precidence over the runtime's keys, however, runtime keys
	 * still can be touched by the AWT key mappings.
	 */
	public PhoneEventMap getEventMap();
	
	/**
	 * AWT key listener for this screen, alongside the gesture and KeyStroke mappings returned by
	 * getEventMap.
	 */
	public KeyListener getKeyListener();

	/**
	 * Gets the total size predicted by this screen. This is the suggested
	 * size for the main area of the screen.
	 */
	public Dimension getTotalSize();
	
	/**
	 * The upper-left of this screen's location, relative to the size 
	 * returned by getTotalSize.
	 */
	public Point getLocation();

	/**
	 * Indicators for this screen's side of the status panel. Changes to them are reported through
	 * PhoneScreenService.statusIndicatorsChanged, while application-wide ones come from PhoneApp.
	 */
	public PhoneIndicator[] getLeftIndicators();

	public PhoneIndicator[] getRightIndicators();

	/**
	 * Lifecycle: The screen has been shown in an active state.
	 */
	public void shown();

	/**
	 * Lifecycle: The screen has been hidden, but is still active.
	 */
	public void hidden();
	
	/**
	 * Lifecycle: The screen is no longer active. This is where you dispose
	 * of timers and remove listeners.
	 */
	public void gone();

	/**
	 * This screen has been altered in some dramatic way, including during
	 * initialization of the screen. This should be avoided whenever possible.
	 */
	public void displayResized();

}
