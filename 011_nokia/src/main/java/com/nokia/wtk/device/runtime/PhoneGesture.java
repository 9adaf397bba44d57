package com.nokia.wtk.device.runtime;

/**
 * Represents a single non-KeyStroke gesture.
 * 
 */
public final class PhoneGesture implements Comparable {

	/**
	 * Single-bit gesture codes. A PhoneGesture always holds exactly one of these bits, while the
	 * masks below combine several of them.
	 */
	public static final int ENTER = 0x0001;
	public static final int EXIT = 0x0002;
	public static final int PRESS = 0x0004;
	public static final int RELEASE = 0x0008;
	public static final int CLICK = 0x0010;
	public static final int MULTI_CLICK = 0x0020;
	public static final int CLICK_LONG = 0x0040;
	public static final int CLICK_REPEAT = 0x0080;
	public static final int CLICK_DONE = 0x0100;
	
	/**
	 * ANY is 0x01FF, every defined bit.
	 */
	public static final int ANY = 
		(ENTER | EXIT | PRESS | RELEASE | CLICK | 
			MULTI_CLICK | CLICK_LONG | CLICK_REPEAT | CLICK_DONE);

	/**
	 * SINGLE_CLICK is 0x30, ANY_CLICK is 0xB0, and MOUSE_MOVE is 0x03. Being multi-bit, these
	 * masks are rejected by getGesture.
	 */
	public static final int SINGLE_CLICK =
		(CLICK | MULTI_CLICK);

	public static final int ANY_CLICK =
		(CLICK | MULTI_CLICK | CLICK_REPEAT);
	
	public static final int MOUSE_MOVE = (ENTER | EXIT);

	/**
	 * Kept sorted by compareTo (key, then gesture) so getGesture can binary-search it. The array
	 * is replaced, never edited in place, under the class lock, and it never shrinks.
	 */
	private static PhoneGesture[] gestureCache = null;
	
	private PhoneKey key;
	private int gesture;
	
	/**
	 * Private constructor for PhoneGestures. PhoneGestures are constructed by
	 * this class only, to protect it from getting large and slow.
	 * 
	 * @param key the key (or pseudo-key) for this event.
	 * @param gesture the gesture code for this event.
	 */
	private PhoneGesture(PhoneKey key, int gesture) {
		// gesture & -gesture isolates the lowest set bit. For example, 0x30 gives 0x10, which
		// differs from 0x30, so it is rejected. Zero is tested on its own because 0 & -0 is 0.
		int sigBit = gesture & -gesture;
		if (gesture == 0 || sigBit != gesture) {
			throw new IllegalArgumentException(
					Integer.toHexString(gesture));
		}
		if (key == null) {
			throw new NullPointerException("key");
		}
		this.key = key;
		this.gesture = gesture;
	}
	
	/**
	 * Gets the virtual key associated with this key gesture.
	 */
	public PhoneKey getKey() {
		return key;
	}
	
	/**
	 * Gets the single gesture associated with this key gesture. Because this
	 * class represents only one gesture, this value is a single gesture bit.
	 */
	public int getGesture() {
		return gesture;
	}
	
	/**
	 * Hash code.
	 */
	public int hashCode() {
		// Built from the same fields equals compares, so equal gestures get equal hashes.
		return (key.hashCode() << 8) + gesture;
	}
	
	/**
	 * Equals comparison.
	 */
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		} else if (o instanceof PhoneGesture) {
			PhoneGesture gesture = (PhoneGesture) o;
			return gesture.gesture == this.gesture &&
				gesture.key.equals(key);
		} else {
			return false;
		}
	}
	
	/**
	 * Comparable comparison, ordered by key, then by gesture value.
	 */
	public int compareTo(Object o) {
		// Throws ClassCastException for anything but a PhoneGesture.
		return compareTo((PhoneGesture) o);
	}

	/**
	 * Comparison, using strictly the key followed by the gesture value.
	 */
	public int compareTo(PhoneGesture gesture) {
		return compareTo(gesture.key, gesture.gesture);
	}

	/**
	 * Comparison, using strictly the key followed by the gesture value.
	 */
	private int compareTo(PhoneKey key, int gesture) {
		int n = this.key.compareTo(key);
		if (n == 0) {
			// Orders by bit value within one key, e.g. PRESS (0x04) before CLICK (0x10).
			n = this.gesture - gesture;
		}
		return n;
	}

	public String toString() {
		return new StringBuffer()
			.append("PhoneGesture[key=").append(key)
			.append(",gesture=").append(gesture)
			.append("( ").append(getGestureName(gesture)).append(")]")
			.toString();
	}

	/**
	 * Accesses a phone gesture.
	 * 
	 * @param key the virtual key of this event.
	 * @param gesture the gesture code of this event.
	 * @throws IllegalArgumentException gesture contains zero or multiple
	 *    gestures.
	 */
	public static synchronized PhoneGesture getGesture(PhoneKey key, 
			int gesture) {
		// On a miss, left ends as the insertion point that keeps the cache sorted. A null key
		// fails with NullPointerException, either in the search or in the constructor.
		int left = 0, right = 0, mid = 0;
		PhoneGesture result;
		if (gestureCache != null) {
			// search the gesture cache
			left = 0; 
			right = gestureCache.length - 1;
			while (left <= right) {
				mid = (left + right) / 2;
				result = gestureCache[mid];
				int n = result.compareTo(key, gesture);
				if (n < 0) {
					left = mid + 1;
				} else if (n > 0) {
					right = mid - 1;
				} else {
					return result;
				}
			}
		}
		
		// to create a new gesture, we have to copy the list, keeping it
		// ordered and all that. Lists should stay short enough, though.
		result = new PhoneGesture(key, gesture);
		// The constructor validates before the cache is touched, so a bad gesture or key leaves
		// the cache unchanged.
		PhoneGesture[] cache;
		if (gestureCache != null) {
			// copy into a larger list, inserted at spot left
			right = gestureCache.length;
			// Example: with 3 entries and left = 1, entry 0 stays, entries 1..2 move to 2..3, and
			// the new gesture goes to index 1.
			cache = new PhoneGesture[right + 1];
			if (left > 0) {
				System.arraycopy(gestureCache, 0, cache, 0, left);
			}
			if (left < right) {
				System.arraycopy(gestureCache, left, 
						cache, left + 1, right - left);
			}
		} else {
			cache = new PhoneGesture[1];
		}
		cache[left] = result;
		gestureCache = cache;
		return result;
	}

	/**
	 * Returns the name of a basic gesture. This is not meant to be localized.
	 * 
	 * @param gesture a single gesture value.
	 */
	public static String getGestureName(int gesture) {
		// Only single known bits have names. Anything else, masks included, falls back to hex,
		// e.g. 0x30 gives "30".
		switch (gesture) {
		case ENTER:
			return "ENTER";
		case EXIT:
			return "EXIT";
		case PRESS:
			return "PRESS";
		case RELEASE:
			return "RELEASE";
		case CLICK:
			return "CLICK";
		case MULTI_CLICK:
			return "MULTI CLICK";
		case CLICK_LONG:
			return "CLICK LONG";
		case CLICK_REPEAT:
			return "CLICK REPEAT";
		case CLICK_DONE:
			return "CLICK DONE";
		}
		return Integer.toHexString(gesture);
	}

}
