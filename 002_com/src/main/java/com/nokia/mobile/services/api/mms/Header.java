package com.nokia.mobile.services.api.mms;

import com.nokia.mobile.services.api.DriverException;

/**
 * Represents a MIME header.
 */
public class Header {
	/** The header name.*/
	private String       m_name = null;
	/** The header values. */
	private String[]     m_values = null;
	
	/**
	 * Creates a header with a single value.
	 * @param name the name of the header.
	 * @param value the value of the header.  
	 * @throws DriverException if the specified name or value are null 
	 *                         or empty strings.
	 */
	public Header(String name, String value) throws DriverException {
		// The name is trimmed before the empty check, so "  " is rejected and stored names never
		// have surrounding spaces.
		if (name == null || (name = name.trim()).equals(""))
			throw new DriverException("header name cannot be null or empty string");
			
		if (value == null)
			throw new DriverException("header must have at least one value");

		m_name = name;
		m_values = new String[1];
		// The single value is trimmed too, but an empty value is accepted.
		m_values[0] = value.trim();
	}
	
	/**
	 * Creates a header with multiple values.
	 * @param name the name of the header.
	 * @param values the values of the header. 
	 * @throws DriverException if specified name or values are null.
	 */
	public Header(String name, String[] values) throws DriverException {
		if (name == null || (name = name.trim()).equals(""))
			throw new DriverException("header name cannot be null");
			
		if (values == null || values.length == 0)
			throw new DriverException("header must have at least one value");
			
		m_name = name;
		m_values = new String[values.length];
		// Values are copied, so later changes to the caller's array do not reach this header.
		// Unlike the one-value form, they are neither trimmed nor null-checked.
		System.arraycopy(values, 0, m_values, 0, values.length);
	}

	/** 
	 * Gets the header name.
	 * @return the name of the header.
	 */
	public String getName() {
		return m_name;
	}
	/** 
	 * Gets the header value.
	 * @return the first value of the header.
	 */
	public String getValue() {
		// There is always an element here, since both constructors require at least one value.
		return m_values[0];
	}
	
	/** 
	 * Gets the header values.
	 * @return a copy of the array of all values of this header.
	 */
	public String[] getValues() {
	    String[] copy = new String[m_values.length];
	    System.arraycopy(m_values, 0, copy, 0, m_values.length);
		return copy;
	}	 
	
	/**
	 * Returns a string representation of this header.
	 * @return the string representation of this header.
	 */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("{name=").append(m_name).append(", value={");
        for (int i=0; i < m_values.length; i++) {
            buf.append(m_values[i]);
            buf.append(',');
        }
        // Turns the last comma into the closing brace: name "A" with values x, y gives "{name=A,
        // value={x,y}". There is always at least one comma, so this never hits the opening brace.
        buf.setCharAt(buf.length()-1, '}');
        return buf.toString();
    } 
}
