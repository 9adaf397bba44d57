/*
 * Holds a header parameter as a trimmed name and value, built either from two separate strings or
 * by splitting one string at the first occurrence of a separator.
 */
package com.nokia.wap.gw.seha.message;

/**
 * Representation of a single header parameter, as in the following example
 * <pre>
 *   Content-Disposition: form-data; name="file1"; filename="joo.txt"
 *   Content-Type: text/html; charset='ISO-8859-1'
 * </pre>
 * The separator between name and value is given by the caller.
 *
 */
//======================================================================================
public class Parameter
//======================================================================================
{
//-------------------------------------
// Variables
//-------------------------------------

	/**
	 * Name of the parameter.
	 * Example: <code>name</code>
	 */
	protected String name;

	/**
	 * Value of the parameter.
	 * Example: <code>file1</code>
	 */
	protected String value;

//-------------------------------------
// Constructors
//-------------------------------------

	/**
	 * Constructs a parameter from the given name and value.
	 */
	public Parameter(String name, String value)
	{
		// Both arguments must be non-null, since they are trimmed here.
		this.name = name.trim();
		this.value = value.trim();
	}

	/**
	 * Constructs a parameter from the given string.
	 * Name and value are separated with '=' or other separator char.
	 */
	public Parameter(String source, char separator)
	{
		int start = source.indexOf(separator);
		start++;
		// After the increment, start is 0 only when the separator was absent. In "charset=utf-8"
		// the '=' is at 7, so start is 8, the name is "charset" and the value is "utf-8". Only the
		// first separator splits; any later ones stay in the value.
		if (start > 0)
		{
			// name-value pair
			name = source.substring(0, start - 1).trim(); // without separator!
			// A separator as the last character gives an empty value instead of an exception.
			value = (start < source.length() ? source.substring(start).trim() : "");
		}
		else
		{
			// name only
			name = source.trim();
			value = "";
		}
	}

//-------------------------------------
// Public methods
//-------------------------------------

	public String getName() { return name; }

	public String getValue() { return value; }

	/**
	 * Unlike the constructors, this stores the value without trimming it.
	 */
	public void setValue(String value) { this.value = value; }

} // end of Parameter
