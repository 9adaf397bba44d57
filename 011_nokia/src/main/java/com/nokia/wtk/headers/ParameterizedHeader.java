/*
 * Adds parameters to a name and value pair, parsed lazily from the value. The first call to
 * getParameters parses the value with HeaderParser.parseParameters and caches the result, and
 * setValue clears that cache so the next call parses again. getParameter and getQuality search the
 * cached list by name, ignoring case.
 */
package com.nokia.wtk.headers;

import java.util.Vector;

/**
 * Header whose value is constructed from a primary value
 * with one or more parameters, e.g. <code>
 * type=text/html; charset=ISO-8859-1
 *  </code>
 */
public class ParameterizedHeader extends NameValuePair
{
    /**
     * Null until first requested and again after each setValue; once filled, holds NameValuePair
     * objects.
     */
    private Vector parameters = null;

    /**
     * Constructs a new instance of <code>ParameterizedHeader</code>.
     * @param name header name
     * @param value header value
     */
    public ParameterizedHeader(String name, String value) {
        super(name, value);
    }

    /**
     * Constructs a new instance of <code>ParameterizedHeader</code>.
     * @param name header name
     * @param value header value
     */
    public ParameterizedHeader(String name, char value) {
        super(name, value);
    }

    public String getHeaderName() {return getName();}

    /**
     * Sets the header value.
     */
    public void setValue(String value) {
        super.setValue(value);
        // Clearing the cache keeps the parameters in step with the new value; setHeaderValue also
        // goes through this method.
        parameters = null;
    }

    /**
     * Returns a vector of NameValuePair objects with name and value fields,
     * parsed from the header value on first use.
     */
    public Vector getParameters() {
        if (parameters == null)
            parameters = HeaderParser.parseParameters(value);
        return parameters;
    }

    public void setHeaderValue(String value) {
        setValue(value);
    }
    
    /**
     * Returns the value of a parameter.
     * @param name the parameter name
     * @return the value of the corresponding parameter or null if its not found
     */
    public String getParameter(String name) {
        Vector  pars = getParameters();
        // The first parameter whose name matches, ignoring case, wins.
        for (int i = 0; i < pars.size(); i++) {
            NameValuePair   pair = (NameValuePair)pars.elementAt(i);
            if (pair.getName().equalsIgnoreCase(name))
                return pair.getValue();
        }
        return null;
    }

    /**
     * Returns the Quality ("q") HTTP header Parameter.
     * @return the q parameter or null if none was found or it is not a number
     */
    public Float getQuality() {
        String q = getParameter("q");
        if (q != null)
            try {
                // Example: "q=0.8" gives 0.8, while "q=high" throws NumberFormatException and
                // falls through to null, the same result as a missing q.
                return Float.valueOf(q);
            }
            catch (NumberFormatException ex) {
            }
        return null;
    }
}

/* vim: set ts=4 sw=4 expandtab: */
