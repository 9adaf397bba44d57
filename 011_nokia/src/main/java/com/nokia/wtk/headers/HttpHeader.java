/*
 * Holds one header's name and a single string value, and converts that value to and from ints,
 * HTTP dates and comma-separated lists. Every list operation works on that one string. Appending
 * and prepending join with a comma, and getValues hands the string to ValueListParser. getElements
 * wraps each piece as a ParameterizedHeader split at ';', and getBestValue chooses among those by
 * quality.
 */
package com.nokia.wtk.headers;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
* This represents an individual HTTP header.  HTTP headers have a name and value,
* both of which are returned as strings.
* <p>
* Several accessor methods which take either int or Date arguments are provided which
* simply convert the type to a string and set the entire string value.  Integers are
* simply converted to strings and Dates are converted using the HTTP standard time
* format (see {@link HttpDateFormat}).  The 
* {@link #getIntValue()}  {@link #getDateValue()} 
* methods will convert in the reverse,
* and will throw exceptions if the conversion fails.
* 
*/

public class HttpHeader
{
    static final String COMMA = ",";
    static final String SEMICOLON = ";";


/**
* The name of this header
*/

    String name = null;


/**
* The complete string value for this header
*/

    String value = null;


/**
* Construct a header instance from a given name and value
*
* @param nameP Name of this given header
* @param valueP Value of this header.
*/

    public HttpHeader(String nameP, String valueP)
    {
        this.name = nameP;
        // setValue trims, so a null valueP throws NullPointerException here.
        setValue(valueP);
    }


/**
* Construct a header instance from a name and integer value
*
* @param nameP Name of this given header
* @param valueP Integer value of this header
*/

    public HttpHeader(String nameP, int valueP)
    {
        this.name = nameP;
        setIntValue(valueP);
    }


/**
* Construct a header instance from a name and Date value
*
* @param nameP Name of this given header
* @param dateTime1123 Date value of this header
*/

    public HttpHeader(String nameP, Date dateTime1123)
    {
        this.name = nameP;
        setDateValue(dateTime1123);
    }


/**
* Construct a header instance from an existing header instance.
*
* @param orig HttpHeader to clone
*/

    public HttpHeader(HttpHeader orig)
    {
        this.name = orig.getName();
        // Takes the other header's strings as they are, without going through setValue, so nothing
        // is trimmed again.
        this.value = orig.getValue();
    }   


/**
* Get the name of this header.
*
* @return Name of this header
*/

    public String getName()
    {
        return name;
    }


/**
* Get the value of this header.  The string value is returned.
* 
*
* @return Value of this header
*/
        
    public String getValue()
    {
        return value;
    }


/**
* Return the value of this header converted to an integer.
*
* @return The integer value for this header
*
* @exception NumberFormatException Thrown if the header value is not an integer.
*/

    public int getIntValue()
        throws NumberFormatException
    {
        // Surrounding whitespace was already trimmed by setValue, but a list value such as "12,
        // 13" still throws NumberFormatException.
        return Integer.parseInt(value);
    }


/**
* Return the value of this header converted to a Date object.
*
* @return The Date value for this header
*
* @exception java.text.ParseException Thrown if the header value is not a properly
*    formatted date object.
*/

    public Date getDateValue()
        throws ParseException
    {
        // A new formatter is built on every call, so its GMT calendar is never shared between
        // headers or threads.
        DateFormat dFormat = new HttpDateFormat();
        return dFormat.parse(value);
    }


/**
* Set the value for this header, replacing any existing value.
*
* @param val Value, as a string, that will be the new value for this header
*/
        
    public void setValue(String val)
    {
        this.value = val.trim();
    }


/**
* Set the value for this header as an integer.  The value is converted to a string.
*
* @param val Value, as a int, that will be the new value for this header
*/
        
    public void setIntValue(int val)
    {
        this.value = String.valueOf(val);
    }


/**
* Set the value for this header using a date.  The value is converted to a string
* in the HTTP standard format.
*
* @param val Value, as a Date, that will be the value for this header
*/
        
    public void setDateValue(Date val)
    {
        DateFormat dFormat = new HttpDateFormat();
        String valueAsStr = dFormat.format(val);
        // Stored directly rather than through setValue, since the formatted date has no
        // surrounding whitespace.
        this.value = valueAsStr;
    }


/**
* Prepend a new value to an existing value for this header.
*
* @param val A new value to prepend to the list of existing values.  No checking done
* @return The resulting header value
*/

    public String prependValue(String val)
    {
        // With value "gzip", prepending "br" gives "br,gzip". The result goes back through
        // setValue, so the ends are trimmed. If value is null, the text "null" is joined in.
        String newValue = val + COMMA + value;
        setValue(newValue);
        return this.value;
    }


/**
* Append a new value to an existing value for this header.
*
* @param toAppend A new value to append to the list of existing values.  No checking done
* @return The resulting header value
*/

    public String appendValue(String toAppend)
    {
        // Mirrors prependValue: "gzip" plus "br" gives "gzip,br".
        String newValue = this.value + COMMA + toAppend;
        setValue(newValue);
        return this.value;
    }


/**
* Get the content values for this header as a vector.  Each value is an
* individual String in the vector.
*
* @return A Vector whose elements are the individual values for this header.
*/

    public Vector getValues()
    {
        return ValueListParser.parse(value);
    }


/**
* Replace the values of this header with a new list of values.
*
* @param values Enumeration of String values to replace.
* @return Resulting header value.
*/

    public String setValues(Enumeration values)
    {
        StringBuffer result = new StringBuffer();
        String oneValue;

        // Each element is trimmed and commas go only between elements, so " a", "b " gives "a,b"
        // and an empty enumeration leaves an empty value. Elements must be Strings, or the cast
        // throws ClassCastException.
        while (values.hasMoreElements()) {
            oneValue = (String) values.nextElement();
            result.append(oneValue.trim());
            if (values.hasMoreElements()) {
                result.append(COMMA);
            }
        }

        // Assigned directly rather than through setValue, because the pieces are already trimmed.
        value = result.toString();
        return value;
    }


/**
* Get the content values for this header as a Vector of {@link ParameterizedHeader}.
* This is a convenience method that calls
* {@link #getValues} then encapsulates results in ParameterizedHeader instances,
* each parsed with ';' as the parameter separator.
*
* @return A Vector of ParameterizedHeaders
*/

    public Vector getElements()
    {
        Vector values  = this.getValues();
        Vector result = new Vector(values.size());
        for (int ix = 0; ix < values.size(); ix++) {
            // Each list piece, such as "text/html;q=0.8", is parsed with ';' separating the base
            // value from its parameters.
            ParameterizedHeader tmpElem =
                new ParameterizedHeader((String) values.elementAt(ix), ';');
            result.addElement(tmpElem);
        }
        return result;
    }


    /**
     * Returns the base value of the first element whose quality is missing or exactly 1.0.
     * Otherwise it returns the element with the highest quality above 0, keeping the earlier one
     * on a tie. For "a;q=0.5, b;q=0.8" it returns "b"; when every quality is 0, or the list is
     * empty, it returns null.
     */
    public String getBestValue()
    {
        Vector elements = this.getElements();
        float bestQuality = 0.0f;
        String result = null;

        for (int ix = 0; ix < elements.size(); ix++) {
            ParameterizedHeader oneElem = (ParameterizedHeader) elements.elementAt(ix);
            Float tmpFloat = oneElem.getQuality();
            if (tmpFloat == null || tmpFloat.floatValue() == 1.0f) {
                // A missing quality parameter is treated like a quality of 1.0,
                // so the first such element is returned at once.
                return oneElem.getHeaderName();
            }
            if (tmpFloat != null && tmpFloat.floatValue() > bestQuality) {
                bestQuality = tmpFloat.floatValue();
                result = oneElem.getHeaderName();
            }
        }

        return result;
    }


    /**
     * Names and values are both compared ignoring case, so "Accept: TEXT/HTML" equals "accept:
     * text/html".
     */
    public boolean equals(Object other)
    {
        if (other == this) {
            return true;
        } else if (other instanceof HttpHeader) {
            HttpHeader otherHeader = (HttpHeader) other;
            return (name.equalsIgnoreCase(otherHeader.getName()) &&
                value.equalsIgnoreCase(otherHeader.getValue()));
        } else {
            return false;
        }
    }


    public String toString()
    {
        // Gives the header-line form "Name: value" without a line terminator.
        return name + ": " + value;
    }


}
