/*
 * Holds a trimmed name and value, built either from two strings or by splitting one string at the
 * first occurrence of a delimiter.
 */
package com.nokia.wtk.headers;

/**
* Class for representing fields of the format <tt>name=value</tt>.
* This class treats both the name and value as String objects.
*/

public class NameValuePair
{


/**
* The name component of the pair
*/

    protected String name;


/**
* The value component of the pair
*/

    protected String value;


/**
* Construct a pair object from name and value strings
*/

    public NameValuePair(String name, String value)
    {
        // Both arguments are trimmed, so a null name or value throws NullPointerException.
        this.name = name.trim();
        this.value = value.trim();
    }


/**
* Construct a pair object from a string and a delimiter.
*
* @param candidate String to parse
* @param delim Character to use to delimit name and value
*/

    public NameValuePair(String candidate, char delim)
    {
        // pos is one past the delimiter, or 0 when there is none: for "q = 0.8" with '=' it is 3,
        // giving name "q" and value "0.8". Only the first delimiter splits, so "a=b=c" yields
        // value "b=c", and "name=" ends at the delimiter so its value is empty.
        int pos = candidate.indexOf(delim) + 1;
        if (pos > 0) {
            this.name = candidate.substring(0, pos - 1).trim();
            this.value = (pos < candidate.length()) ?
                candidate.substring(pos).trim() : "";
        } else {
            this.name = candidate.trim();
            this.value = "";
        }
    }


/**
* Retrieve the name component of the pair.
*
* @return The name for this pair
*/

    public String getName()
    {
        return this.name;
    }



/**
* Retrieve the value component of the pair
*
* @return The value for this pair
*/

    public String getValue()
    {
        return this.value;
    }


    /**
     * Unlike the constructors, this stores val without trimming it.
     */
    public void setValue(String val)
    {
        this.value = val;
    }


}
