package com.nokia.wtk.device.runtime;

import java.awt.Rectangle;

/**
 * Represents a service for a single screen in the phone. Each phone screen
 * is given a service with which to interact with the runtime environment.
 * Screen services allow updates indirectly, through the peer screen.
 * Therefore, these are not for direct use to applications.
 * 
 */
public interface PhoneScreenService {
	
	/**
	 * The application service this screen service belongs to.
	 */
	public PhoneAppService getAppService();

	/**
	 * Returns the current phone screen that this screen service represents.
	 */
	public PhoneScreen getPhoneScreen();
	
	/**
	 * Repaints part of the screen display. Updates should be done using 
	 * the phone screen returned by getPhoneScreen and this as a graphic canvas.
	 * 
	 * @param r the region that needs to be painted. If this is null, then it
	 *    forces the entire screen.
	 */
	public void repaint(Rectangle r);

	/**
	 * If the rect passed to repaint is not null and within the bounds of
	 * the screen, then this controls screen updates in the back side. Off
	 * allows there to be screen updates after queueing up a number of
	 * operations.
	 * 
	 * @returns the current states of redraw.
	 */
	public boolean setRedraw(boolean redraw);

	/**
	 * Returns true if this service is currently the showing screen service.
	 * This is different than visible in that a screen may be considered
	 * "visible", but is not "active" because some other screen takes care
	 * of it.
	 */
	public boolean isActive();
	
	/**
	 * Returns true if this screen is currently visible. This goes through
	 * the provided app service to get the real data.
	 */
	public boolean isVisible();
	
	/**
	 * Visibility differs from being active: a visible screen may be inactive while another screen
	 * handles it, which isActive reports.
	 */
	public void setVisible(boolean visible);

	/**
	 * The parent is a PhoneScreen, not a service. toFront and toBack walk these parents until they
	 * reach a multi-screen or the application service.
	 */
	public PhoneScreen getParent();
	
	public void setParent(PhoneScreen parent);
	
	/**
	 * Moves this screen service to the front. If this is a sub-screen,
	 * then toFront is performed recursively along the parents until it
	 * finds a multi-screen or makes it to the application service.
	 */
	public void toFront();

	/**
	 * Moves this screen service to the back. If this is a sub-screen,
	 * then toBack is performed recursively along the parents until it
	 * finds a multi-screen or makes it to the application service.
	 */
	public void toBack();

	/**
	 * Disposes this screen; that is, removing it from the AppService's list
	 * of valid screen services.
	 */
	public void dispose();
	
	/**
	 * Called by the service when the event map needs to be refreshed.
	 * This should be called only when the map changes, or when an
	 * application can dynamically assign keys based on a particular
	 * state variable.
	 */
	public void screenEventMapChanged();

	/**
	 * Called by the service when the event map needs to be refreshed,
	 * as in the case of when the screen title changes.
	 */
	public void screenTitleChanged();

	/**
	 * Called by the service when the event map needs to be refreshed,
	 * as in the case of when the scrollable region of a screen
	 * changes.
	 */
	public void scrollUpdate();

	/**
	 * Called by the service when the status indicators of the screen
	 * change.
	 */
	public void statusIndicatorsChanged();

}
