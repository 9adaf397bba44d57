/*
 * Treats one header element such as text/html;level=1;q=0.7 as a token, held as the name, plus a
 * parameter string, held as the value. The parameter string is split into Parameter objects on
 * first use and cached. getQuality reads the q parameter through that cache, and setValue clears
 * the cache so the next lookup splits the new value.
 */
package com.nokia.wap.gw.seha.message;

import java.util.Vector;

/**
 * A header value that may carry parameters, such as a quality value.
 * For example, in
 * <pre>
 *   Accept-Charset: ISO-8859-1, utf-8;q=0.5
 * </pre>
 * the value 'utf-8' has the quality value 0.5.
 *
 */
//==================================================================================
public class QualityValue extends Parameter
//==================================================================================
{
//-------------------------------------
// Variables
//-------------------------------------

	private Vector parameters = null;

//-------------------------------------
// Constructors
//-------------------------------------

	public QualityValue(String name, String value)
	{
		super(name, value);
	}

	public QualityValue(String source, char separator)
	{
		super(source, separator);
	}

//-------------------------------------
// Public methods
//-------------------------------------

	/**
	 * Returns Token part of parameter value.
	 * E.g. for Accept: text/plain the token is "text/plain".
	 */
	public String getToken()
	{
		return this.getName();
	}

	public void setValue(String value)
	{
		super.setValue(value);
		// Dropping the cache makes getParameters split the new value on its next call.
		parameters = null;
	}

	/**
	 * Returns Vector of parameters of this accepted value.
	 * In the following example, the parameters are (level=1).
	 * <pre>
	 * text/html;   level=1
	 * </pre>
	 */
	public Vector getParameters()
	{
		if (parameters == null)
		{
			// The value is split once, and the same Vector goes to every caller until setValue.
			parameters = HeaderParser.splitParameters(value);
		}
		return parameters;
	}

	public void replaceValue(String value)
	{
		setValue(value);
	}

	public String getParameterValue(String name)
	{
		Vector v = getParameters();

		for (int i = 0; i < v.size(); i++)
		{
			Parameter p = (Parameter)v.elementAt(i);
			// Names match ignoring case and the first match wins, so "Q=0.5" is found when asking
			// for "q".
			if (p.getName().equalsIgnoreCase(name) == true)
			{
				return p.getValue();
			}
		}
		return null;
	}

	public Float getQuality()
	{
		String s = getParameterValue("q");
		if (s == null)
		{
			return null;
		}

		try
		{
			return Float.valueOf(s);
		}
		catch (NumberFormatException e)
		{
			// A q that can't be parsed, such as "high", gives null, which getPreferredValue treats
			// like having no q at all.
			return null;
		}
	}

} // end of QualityValue
