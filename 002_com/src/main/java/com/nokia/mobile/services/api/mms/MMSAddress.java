package com.nokia.mobile.services.api.mms;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.api.DriverInvalidFormatException;

import java.io.Serializable;

/**
 * MMS address representation class, similar to <code>javax.mail.Address</code> 
 * but referenced to resources specificities of a mobile handheld device.
 */
public class MMSAddress implements Serializable {
	/** Indicates the type of the address is unknown or unspecified. */
	public static final byte ADDRESS_TYPE_UNKNOWN = 0x0;
	/** Indicates a PLMN (phone number) address type. */
	public static final byte ADDRESS_TYPE_PLMN    = 0x1;
	/** Indicates an IPV4 address type. */
	public static final byte ADDRESS_TYPE_IPV4    = 0x2;
	/** Indicates an IPV6 address type. */
	public static final byte ADDRESS_TYPE_IPV6    = 0x3;
	/** Indicates an email address type.*/
	public static final byte ADDRESS_TYPE_EMAIL   = 0x4;

	/**
	 * These suffixes are appended by toString. The string constructor recognises them only by
	 * their last characters.
	 */
	private static final String TYPE_PLMN_LABEL = "/TYPE=PLMN";
	private static final String TYPE_IPV4_LABEL = "/TYPE=IPv4";
	private static final String TYPE_IPV6_LABEL = "/TYPE=IPv6";  
	
	/** The address type. */
	private byte   m_type = ADDRESS_TYPE_EMAIL;
	/** The address itself (ex. phone number or email address). */
	private String m_address = "";

	/**
	 * Creates an address of the given type.
	 * @param type the type as one of constants in this class.
	 * @param address the address.
	 * @throws DriverException if specified values are invalid.
	 */
	public MMSAddress(byte type, String address) throws DriverException{
		// The type byte is not checked, so any value is stored as given.
		m_address = address.trim();
		m_type = type;
	}

	/**
	 * Creates an address given a string representation as defined in the MMS spec.
	 * @param address the address as a string optionally followed by the type
	 *        using the convention '/TYPE='. 
	 * @throws DriverException if specified values are invalid.
	 */
	public MMSAddress(String address) throws DriverException {
		address = address.trim();
		
		int idx = 0;
		// Used when the string has neither a '/' suffix nor an '@'.
		byte type = ADDRESS_TYPE_UNKNOWN;
		String value = address;
		
		// Everything from the first '/' on is dropped from the value. Suffix checks count case, so
		// "/TYPE=ipv4" is rejected.
		idx = address.indexOf('/');

		if (idx != -1)
		{
			// E.g. "+123/TYPE=PLMN" gives value "+123" and type PLMN.
			value = address.substring(0, idx);
		
			// the type suffix is checked on the full string
			if (address.endsWith("PLMN"))
				type = ADDRESS_TYPE_PLMN;
			else if (address.endsWith("IPv4"))
				type = ADDRESS_TYPE_IPV4;
			else if (address.endsWith("IPv6"))
				type = ADDRESS_TYPE_IPV6;
			else 
				throw new DriverInvalidFormatException("Unknown address type. None of PLMN, IPV4, IPV6 form.");
		} 
		else if (address.indexOf('@') != -1)
			type = ADDRESS_TYPE_EMAIL;
		
		m_address = value;
		m_type = type;		
	}

	/**
	 * Returns the address object.
	 * @return String the address as a string.
	 */
	public String getAddress() {
		return m_address;
	}

	/**
	 * Returns the type of the address.
	 * @return a byte specifying the address type.
	 */
	public byte getType() {
		return m_type;
	}
	
	/**
	 * Returns a string representation of the type and address.
	 */
	public String toString() {
		// EMAIL and UNKNOWN addresses get no suffix. When such a string is parsed back, the
		// presence of '@' alone decides which of the two it becomes.
		switch (m_type) {
			case ADDRESS_TYPE_PLMN:
				return (new StringBuffer()).append(m_address).append(TYPE_PLMN_LABEL).toString();
			case ADDRESS_TYPE_IPV4: 
				return (new StringBuffer()).append(m_address).append(TYPE_IPV4_LABEL).toString();
			case ADDRESS_TYPE_IPV6: 
				return (new StringBuffer()).append(m_address).append(TYPE_IPV6_LABEL).toString();
			default:
				return m_address;
		}
	}
}
