package com.nokia.wtk.device.runtime.util;

import com.nokia.wtk.device.runtime.PhoneAction;
import com.nokia.wtk.device.runtime.PhoneEventMap;
import com.nokia.wtk.device.runtime.PhoneGesture;
import com.nokia.wtk.device.runtime.PhoneKey;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.KeyStroke;

/**
 *  Stores and retrieves phone key and gesture event associations.  
 *  
 *  <p>The following code example shows how to register a {@link PhoneKey} 
 *  single click, repeatable click, and long press with a {@link PhoneAction}.
 *  
 *  <pre>
 *  PhoneEventMap eventMap = new EventMap();
 *  
 *  eventMap.registerClick(PhoneConstants.NAV_UP, getAction("Next"));
 *  eventMap.registerRepeatableClick(PhoneConstants.NAV_DOWN, getAction("Prev"));
 *  eventMap.registerGesture(PhoneConstants.KEY_SELECT, GESTURE_LONG_CLICK, getAction("Select!"));
 *  </pre>
 *
 *  @see PhoneEventMap
 */
public class EventMap implements PhoneEventMap
{
	private Hashtable keyMap = null;
	private Hashtable gestureMap = null;
	/**
	 * -1 means the mask has not been computed yet; the first getGestureMask call computes it and
	 * later calls return the stored value until the registered gestures change.
	 */
	private int gestureMask = -1;
	
	/**
	 *  Creates a new empty EventMap.
	 */
	public EventMap() {
	 // default constructor
	}

	public int getGestureMask() {
		// The mask is the OR of every registered gesture's bits; with no gestures it is 0.
		if (gestureMask < 0) {
			gestureMask = 0;
			if (gestureMap != null && !gestureMap.isEmpty()) {
				for (Enumeration e = gestureMap.keys(); e.hasMoreElements(); ) {
					PhoneGesture gest = (PhoneGesture)e.nextElement();
					gestureMask |= gest.getGesture();
				}
			}
		}
		return gestureMask;
	}
	
	/**
	 * Both maps are created only when the first entry is stored, so readers must allow for null.
	 */
	private Map getKeyMap() {
		if (keyMap == null)
		    keyMap = new Hashtable(7);
		return keyMap;
	}
	
	private Map getGestureMap() {
		if (gestureMap == null)
		    gestureMap = new Hashtable(7);
		return gestureMap;
	}

	
	/**
	 *  Registers a platform specific keyboard accelerator with 
	 *  the specified action.  The KeyStroke should be set to 
	 *  {@link PhoneConstants#KEY_PAGE_DOWN}, {@link PhoneConstants#KEY_PAGE_UP}, 
	 *  {@link PhoneConstants#KEY_HOME}, {@link PhoneConstants#KEY_END},
	 *  or a platform specific application command such as a menu item 
	 *  keyboard shortcut.
	 *
	 *  @param key   a keyboard accelerator such as a menu item keyboard shortcut.
	 *  @param action the action to perform.
	 */
	public void registerKeyStroke(KeyStroke key, PhoneAction action)
	{
		// A null action removes the key stroke; a null key is ignored.
		if (key != null) {
			if (action != null)
				getKeyMap().put(key, action);
			else if (keyMap != null)
				keyMap.remove(key);
		}
	}
	
	public void registerGesture(PhoneGesture gesture, PhoneAction action)
	{
		// A null action removes the gesture; removal on a map that was never created does nothing.
		if (gesture != null) {
			gestureMask = -1;
			if (action != null)
				getGestureMap().put(gesture, action);
			else if (gestureMap != null)
				gestureMap.remove(gesture);
		}
	}
	
	public void registerClick(PhoneKey key, PhoneAction action)
	{
		// 48 has bits 16 and 32 set, so two gestures are registered for the key.
		registerGesture(key, 48, action);
	}
	
	public void registerLongClick(PhoneKey key, PhoneAction action)
	{
		registerGesture(key, 64, action);
	}
	
	public void registerRepeatableClick(PhoneKey key, PhoneAction action)
	{
		// 176 is 128|32|16, so this registers three separate gestures sharing one action.
		registerGesture(key, 176, action);
	}
	
	public void registerGesture(PhoneKey key, int gestures, PhoneAction action)
	{
		if (key != null) {
			int gesture = 0;
			while (gestures != 0) {
				// loop over each gesture
				gesture = gestures & -gestures;
				registerGesture(PhoneGesture.getGesture(key,gesture),action);
				gestures &= ~gesture;
			}
		}
	}

	public void registerEvents(PhoneEventMap pem)
	{
		if (pem != null && !pem.isEmpty()) {
			KeyStroke[] keyStrokes = pem.getKeyStrokes();
			KeyStroke keyStroke;

			for (int i = 0; i < keyStrokes.length; i++) {
				keyStroke = keyStrokes[i];
				// A null action from the source map removes any existing entry for that key
				// stroke.
				registerKeyStroke(keyStroke,pem.getAction(keyStroke));
			}
			PhoneGesture[] gestures = pem.getGestures();
			PhoneGesture gesture;
			for (int i = 0; i < gestures.length; i++) {
				gesture = gestures[i];
				registerGesture(gesture,pem.getAction(gesture));
			}
		}
	}

	/**
	 * Removes entries by key whatever action they currently map to, even if it differs from the
	 * action in pem.
	 */
	public void unregisterEvents(PhoneEventMap pem)
	{
		if (pem != null && !pem.isEmpty()) {
			if (keyMap != null && !keyMap.isEmpty()) {
				KeyStroke[] keyStrokes = pem.getKeyStrokes();
				for (int i = 0; i < keyStrokes.length; i++)
					keyMap.remove(keyStrokes[i]);
			}
			if (gestureMap != null && !gestureMap.isEmpty()) {
				PhoneGesture[] gestures = pem.getGestures();
				for (int i = 0; i < gestures.length; i++)
					gestureMap.remove(gestures[i]);
				gestureMask = -1;
			}
		}
	}

	public PhoneGesture[] getGestures() {
		PhoneGesture[] gestures;
		if (gestureMap != null) {
			int size = gestureMap.size();
			gestures = new PhoneGesture[size];
			if (size > 0) {
				// Hashtable enumeration order is unspecified, so callers must not rely on the
				// array order.
				Enumeration en = gestureMap.keys();
				for (int i = 0; i < size; i++)
					gestures[i] = (PhoneGesture)en.nextElement();
			}
		} else {
			gestures = new PhoneGesture[0];
		}
		return gestures;
	}

	public KeyStroke[] getKeyStrokes()
	{
		KeyStroke[] keyStrokes;
		if (keyMap != null) {
			int size = keyMap.size();
			keyStrokes = new KeyStroke[size];
			if (size > 0) {
				Enumeration en = keyMap.keys();
				for (int i = 0; i < size; i++)
					keyStrokes[i] = (KeyStroke)en.nextElement();
			}
		} else {
			keyStrokes = new KeyStroke[0];
		}
		return keyStrokes;
	}
	
	public PhoneAction getAction(PhoneKey key, int gesture)
	{
		return getAction(PhoneGesture.getGesture(key,gesture));
	}
	
	public PhoneAction getAction(KeyStroke keyStroke)
	{
		return keyMap != null ? (PhoneAction)keyMap.get(keyStroke) : null;
	}

	public PhoneAction getAction(PhoneGesture gesture)
	{
		return gestureMap != null ? (PhoneAction)gestureMap.get(gesture) : null;
	}

	public void clear()
	{
		if (keyMap != null) 
			keyMap.clear();
		if (gestureMap != null)
			gestureMap.clear();
		gestureMask = -1;
	}
	

	public boolean isEmpty()
	{
		return (keyMap == null || keyMap.isEmpty())
			&& (gestureMap == null || gestureMap.isEmpty());
	}
}
