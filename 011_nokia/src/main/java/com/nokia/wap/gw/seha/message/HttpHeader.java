/*
 * Holds one header as a name and a string value, with setters and getters that convert ints and
 * dates to and from that string. Several values share one header as a comma-joined value.
 * getValues splits them through HeaderParser and wraps each part in a QualityValue, and
 * getPreferredValue ranks those parts by their q parameter. HeaderList relies on equals, which
 * compares both name and value ignoring case.
 */
package com.nokia.wap.gw.seha.message;

import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A single HTTP header.
 * Headers are equal when their names and their values are equal,
 * ignoring case.
 *
 */
//=============================================================================================
public class HttpHeader
//=============================================================================================
{
//-------------------------------------
// Constants
//-------------------------------------

	public final static String CONTENT_TYPE             = "Content-Type";
	public final static String CONTENT_LENGTH           = "Content-Length";
	public final static String ACCEPT_CHARSET           = "Accept-Charset";

	/**
	 * Value separator used in HTTP headers.
	 */
	static final String VALUE_SEPARATOR = ",";
	/**
	 * Separates parameters within one value; getValues passes the same ';' as a char literal.
	 */
	static final String PARAM_SEPARATOR = ";";

//-------------------------------------
// Variables
//-------------------------------------

	/**
	 * Name of the header.
	 */
	String name = null;

	/**
	 * Value of the header.
	 * Only string values are stored; the value can be
	 * converted by methods <code>getIntValue()</code> and <code>getDate()</code>.
	 */
	String value = null;

//-------------------------------------
// Constructors
//-------------------------------------

	public HttpHeader(String name, String value)
	{
		this.name = name;
		// setValue trims, so the value is stored without surrounding whitespace, and a null value
		// throws NullPointerException.
		setValue(value);
	}

	public HttpHeader(String name, int value)
	{
		this.name = name;
		setIntValue(value);
	}

	public HttpHeader(String name, Date date)
	{
		this.name = name;
		setDate(date);
	}

	public HttpHeader(HttpHeader other)
	{
		this.name = other.getName();
		// The fields are copied directly, without trimming again.
		this.value = other.getValue();
	}

//-------------------------------------
// Public methods
//-------------------------------------

	public String getName() { return name; }
	public String getValue() { return value; }

	/**
	 * Returns the value as an integer.
	 * @throws NumberFormatException if the header's value is not a number.
	 */
	public int getIntValue() throws NumberFormatException
	{
		return Integer.parseInt(value);
	}

	/**
	 * Returns the value as a Date.
	 * @throws ParseException if the header's value can't be parsed as a date.
	 */
	public Date getDate() throws ParseException
	{
		// A new formatter per call, since HttpDateFormat keeps its calendar as instance state.
		HttpDateFormat dateFormat = new HttpDateFormat();
		// The inherited parse(String) throws ParseException when the fixed-layout parse fails.
		Date d = dateFormat.parse(value);

		return d;
	}

	public void setValue(String value)
	{
		this.value = value.trim();
	}

	public void setIntValue(int value)
	{
		this.value = String.valueOf(value);
	}

	public void setDate(Date date)
	{
		HttpDateFormat dateFormat = new HttpDateFormat();
		// Produces the GMT form, for example Sun, 06 Nov 1994 08:49:37 GMT.
		value = dateFormat.format(date);
	}

	public String prependValue(String value)
	{
		// The new value goes first, so prepending "a" to "b" gives "a,b", with no space after the
		// comma.
		setValue(value + VALUE_SEPARATOR + this.value);

		return this.value;
	}

	public String appendValue(String value)
	{
		setValue(this.value + VALUE_SEPARATOR + value);

		return this.value;
	}

	/**
	 * Splits the value into separate elements and returns them as a Vector.
	 *
	 * This function does NOT deal with quality values.
	 */
	public Vector parseParameters()
	{
		return HeaderParser.splitValues(this.value);
	}

	//---------------------------------------------------------------------------------
	public String setValues(Enumeration e)
	//---------------------------------------------------------------------------------
	{
		StringBuffer buf = new StringBuffer();

		while (e.hasMoreElements() == true)
		{
			// Each element is cast to String and trimmed, so an element that isn't a String throws
			// ClassCastException; an empty enumeration leaves the value empty.
			buf.append(((String)e.nextElement()).trim());

			if (e.hasMoreElements() == true)
			{
				buf.append(VALUE_SEPARATOR);
			}
		}

		this.value = buf.toString();

		return this.value;
	}

	/**
	 * Returns the header value in a vector of type holder.
	 */
	//---------------------------------------------------------------------------------
	public Vector getValues()
	//---------------------------------------------------------------------------------
	{
		Vector a = parseParameters();
		Vector v = new Vector(a.size());

		for (int i = 0; i < a.size(); i++)
		{
			String att = (String)a.elementAt(i);
			// Splitting at the first ';' makes the token the name and the rest the value:
			// "text/html;level=1;q=0.7" gives token "text/html" and value "level=1;q=0.7".
			v.addElement(new QualityValue(att, ';'));
		}
		return v;
	}

	/**
	 * Return the most preferred value of the header, based on q-values.
	 * For example, extracts the preferred charset value from header
	 * Accept-Charset.
	 * Return null if there are no values.
	 */
	public String getPreferredValue()
	{
		Vector v = getValues();

		float maxQ = (float)0.0;
		String pref = null;

		for (int i = 0; i < v.size(); i++)
		{
			QualityValue param = (QualityValue)v.elementAt(i);

			Float f = param.getQuality();
			// The first value with no q, with a q that can't be parsed, or with q exactly 1.0 wins
			// at once, so "ISO-8859-1, utf-8;q=0.5" returns "ISO-8859-1".
			if (f == null || f.floatValue() == 1.0)
			{
				return param.getToken();
			}
			else
			{
				// Otherwise the strictly highest q wins and a tie keeps the earlier value. A value
				// with q 0 is never chosen, so input whose q values are all 0 returns null.
				if (f.floatValue() > maxQ)
				{
					maxQ = f.floatValue();
					pref = param.getToken();
				}
			}
		}

		return pref;
	}

	public boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}
		else if (obj instanceof HttpHeader == false)
		{
			return false;
		}

		HttpHeader other = (HttpHeader)obj;
		// Case is ignored in both name and value, so "Accept: TEXT/HTML" equals "accept:
		// text/html"; this header's name and value must be non-null.
		if (name.equalsIgnoreCase(other.getName()) == false)
		{
			return false;
		}
		else if (value.equalsIgnoreCase(other.getValue()) == false)
		{
			return false;
		}
		return true;
	}

//-------------------------------------
// Main method (for testing)
//-------------------------------------

	//-------------------------------------------------------------------------
	public static void main(String args[])
	//-------------------------------------------------------------------------
	{
		String s = new String("text/html;level=1;q=0.7, text/plain");
		HttpHeader h = new HttpHeader("Accept", s);

		Vector v = h.getValues();
		for (int i = 0; i < v.size(); i++)
		{
			QualityValue ii = (QualityValue)v.elementAt(i);
			System.out.println("type: " + ii.getToken());

			System.out.println("parameters:");
			Vector params = ii.getParameters();
			for (int j = 0; j < params.size(); j++)
			{
				Parameter p = (Parameter)params.elementAt(j);

				System.out.println("  param" + (j+1) + ": " + p.getName() + " = " + p.getValue());
			}
			System.out.println("");
		}
	}

} // end of HttpHeader
