package com.nokia.wtk.device.runtime;

/**
 * Represents an abstract definition of a key used with a particular phone
 * instance. Although PhoneGesture can be used to associate this key
 * with some forms of mouse input, this key can also be used with services 
 * that aren't gesture-oriented, such as input dialog services and KeyStrokes.
 */
public final class PhoneKey implements Comparable {

	/**
	 * The character map associated with this key. This is the same as that
	 * used in screens.
	 */
	private String alphaCharMap;

	/**
	 * The numeric character map associated with this key. This is will be
	 * the same as its associated digit's character stroke, only.
	 */
	private String numericCharMap;

	/**
	 * The type of key, such as ENTRY, NAVIGATION, SOFTKEY or CONTROL.
	 */
	private Type keyType;
	
	/**
	 * The identifier for this key. These are case-sensitive.
	 */
	private String keyId;
	
	/**
	 * The hash code of this key, which is simply
	 * typeHash + (valueHash << 16);
	 */
	private int hash;
	
	/**
	 * Arguments are type, id, alpha map and numeric map. Each digit's alpha map ends in its own
	 * digit, and its numeric map is that digit alone.
	 */
	public final static PhoneKey DIGIT_0 =  new PhoneKey(Type.ENTRY, "0", " 0", "0");
	public final static PhoneKey DIGIT_1 =  new PhoneKey(Type.ENTRY, "1", ".,'?!-1", "1");
	public final static PhoneKey DIGIT_2 =  new PhoneKey(Type.ENTRY, "2", "ABC2", "2");
	public final static PhoneKey DIGIT_3 =  new PhoneKey(Type.ENTRY, "3", "DEF3", "3");
	public final static PhoneKey DIGIT_4 =  new PhoneKey(Type.ENTRY, "4", "GHI4", "4");
	public final static PhoneKey DIGIT_5 =  new PhoneKey(Type.ENTRY, "5", "JKL5", "5");
	public final static PhoneKey DIGIT_6 =  new PhoneKey(Type.ENTRY, "6", "MNO6", "6");
	public final static PhoneKey DIGIT_7 =  new PhoneKey(Type.ENTRY, "7", "PQRS7", "7");
	public final static PhoneKey DIGIT_8 =  new PhoneKey(Type.ENTRY, "8", "TUV8", "8");
	public final static PhoneKey DIGIT_9 =  new PhoneKey(Type.ENTRY, "9", "WXYZ9", "9");
	/**
	 * STAR's numeric stroke is "+", not "*". HASH has no alpha map (null).
	 */
	public final static PhoneKey STAR = new PhoneKey(Type.ENTRY, "star", ".,?!:;-+#*()'\"_@&$\u00a3%/><\u00a7=\u00a4\u00a5", "+");
	public final static PhoneKey HASH = new PhoneKey(Type.ENTRY, "hash", null, "#");
	/**
	 * The two-argument constructor leaves both character maps null, as for CLEAR and all
	 * navigation, control and softkey keys.
	 */
	public final static PhoneKey CLEAR = new PhoneKey(Type.ENTRY, "clear");

	public final static PhoneKey NAV_UP = new PhoneKey(Type.NAVIGATION, "up");
	public final static PhoneKey NAV_DOWN = new PhoneKey(Type.NAVIGATION, "down");
	public final static PhoneKey NAV_LEFT = new PhoneKey(Type.NAVIGATION, "left");
	public final static PhoneKey NAV_RIGHT = new PhoneKey(Type.NAVIGATION, "right");
	public final static PhoneKey NAV_PREV = new PhoneKey(Type.NAVIGATION, "prev");
	public final static PhoneKey NAV_NEXT = new PhoneKey(Type.NAVIGATION, "next");
	public final static PhoneKey NAV_SELECT = new PhoneKey(Type.NAVIGATION, "select");

	public final static PhoneKey CALL_TALK = new PhoneKey(Type.CONTROL, "talk");
	public final static PhoneKey CALL_END = new PhoneKey(Type.CONTROL, "end");
	public final static PhoneKey POWER = new PhoneKey(Type.CONTROL, "power");

	/**
	 * SOFT_LEFT and NAV_LEFT share the id "left" but differ in type, so they are neither equal nor
	 * ordered as the same. The type keeps such ids apart.
	 */
	public final static PhoneKey SOFT_LEFT = new PhoneKey(Type.SOFTKEY, "left");
	public final static PhoneKey SOFT_CENTER = new PhoneKey(Type.SOFTKEY, "center");
	public final static PhoneKey SOFT_RIGHT = new PhoneKey(Type.SOFTKEY, "right");

	/**
	 * Public, so other code may define further keys, e.g. with Type.OTHER. Keys with the same type
	 * and id are equal even if they are separate instances.
	 */
	public PhoneKey(Type keyType, String keyId) {
		this(keyType, keyId, null, null);
	}
	
	public PhoneKey(Type keyType, String keyId, 
			String charMap, String numCharMap) {
		this.keyType = keyType;
		this.keyId = keyId;
		this.alphaCharMap = charMap;
		this.numericCharMap = numCharMap;
		// keyType and keyId must be non-null, or this line throws NullPointerException. The shift
		// by 16 discards the top 16 bits of the id's hash.
		this.hash = keyType.hashCode() + (keyId.hashCode() << 16);
	}
	
	/**
	 * Gets the character stroke map for this key.
	 */
	public String getAlphaCharacterMap() {
		return alphaCharMap;
	}

	/**
	 * Gets the numeric stroke map for this key.
	 */
	public String getNumericCharacterMap() {
		return numericCharMap;
	}

	/**
	 * The type of key, such as ENTRY, NAVIGATION, SOFTKEY or CONTROL. This
	 * is used to translate between different phone models as well as
	 * prevent namespace collisions.
	 */
	public Type getType() {
		return keyType;
	}
	
	/**
	 * The identifier for this key. These are case-sensitive.
	 */
	public String getID() {
		return keyId;
	}

	/**
	 * Gets the hash code of this object.
	 */
	public int hashCode() {
		return hash;
	}
	
	/**
	 * Equals comparison.
	 */
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		} else if (o instanceof PhoneKey) {
			PhoneKey pk = (PhoneKey) o;
			// Type is compared with == because its constructor is private, so its only instances
			// are the five constants.
			return pk.keyType == keyType && pk.keyId.equals(keyId);
		} else {
			return false;
		}
	}
	
	/**
	 * Comparable comparison, ordered by key type, then key ID.
	 */
	public int compareTo(Object o) {
		return compareTo((PhoneKey) o);
	}

	/**
	 * Comparison, ordered by key type, then key ID.
	 */
	public int compareTo(PhoneKey pk) {
		// Types order by their id strings: control, entry, nav, other, soft. Ids then compare
		// case-sensitively. A result of 0 happens exactly when equals is true, which
		// PhoneGesture's sorted cache depends on.
		int n = this.keyType.compareTo(pk.keyType);
		if (n == 0) {
			n = this.keyId.compareTo(pk.keyId);
		}
		return n;
	}

	public String toString() {
		return new StringBuffer()
			.append(keyType).append("-").append(keyId)
			.toString();
	}

	/**
	 * Represents a defined type of PhoneKey. This differentiates between
	 * like keys on different models, as well as preventing namespace
	 * collisions.
	 */	
	static public final class Type extends com.nokia.wtk.util.Enum implements Comparable {

		public static final Type NAVIGATION = new Type("nav");
		public static final Type SOFTKEY = new Type("soft");
		public static final Type ENTRY = new Type("entry");
		public static final Type CONTROL = new Type("control");
		public static final Type OTHER = new Type("other");

		private Type(String id) {
			super(id);
		}

		/**
		 * Comparable comparison, ordered by type ID.
		 */
		public int compareTo(Object o) {
			return compareTo((Type) o);
		}

		/**
		 * Comparable comparison, ordered by type ID.
		 */
		public int compareTo(Type em) {
			// Identity is checked first. Otherwise, ordering uses the id strings given to the
			// constructor.
			if (this == em) {
				return 0;
			} else {
				return this.getID().compareTo(em.getID());
			}
		}

	}

}
