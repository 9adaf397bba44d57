package com.nokia.wtk.device.runtime;

import javax.swing.KeyStroke;

/**
 * Represents all of the key, control, and mouse activity that this screen
 * and its subscreens are interested in. Some of that will be managed on the
 * lower side of the library.
 * 
 */
public interface PhoneEventMap {

	/**
	 * A shortcut that tells screen users that they are not interested
	 * in events for this screen or any of it subscreens. This can mean
	 * complete functionality like animations, or menu scroll bars.
	 */
	public abstract boolean isEmpty();
	
	/**
	 * Returns the bitmask of PhoneGesture which this map represents.
	 */
	public int getGestureMask();
	
	/**
	 * Retrieves all of the active non-KeyStroke gestures. This can be useful
	 * for a context menu.
	 */
	public PhoneGesture[] getGestures();
	
	/**
	 * Retrieves all of the active KeyStroke gestures. This can be useful
	 * for a context menu.
	 */
	public KeyStroke[] getKeyStrokes();
	
	/**
	 * Retrieves an action mapping for a particular key, control, or
	 * mouse activity. If an action is not registered through the screen,
	 * this may still return predefined set of menu events (if this is
	 * part of a menu screen).
	 * 
	 * @return an action, which is always non-null.
	 */
	public PhoneAction getAction(PhoneGesture pk);
	
	/**
	 * Retrieves a menu event, given a KeyStroke for the event. The key
	 * value is hashed only on the character code and not the MODIFIERS bits.
	 * 
	 * @return an action, which is always non-null.
	 */
	public PhoneAction getAction(KeyStroke ks);

}
