package com.nokia.mobile.services.driver.common.httpsrv;

import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.log.Logger;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 
 * The parent class of HTTP request and response messages.
 *  
 */
public abstract class HTTPMessage {

    /**
     * The logger.
     */
    protected static Logger m_Logger = null;

    /**
     * HTTP headers constants. 
     */
    public static final String HDR_CONNECTION = "Connection";

    public static final String HDR_CONTENT_ENCODING = "Content-Encoding";

    public static final String HDR_CONTENT_LENGTH = "Content-Length";

    public static final String HDR_CONTENT_TYPE = "Content-Type";

    /**
     * A collection of keys of HTTP messages headers.
     */
    private Vector m_HeaderNames = new Vector();

    /**
     * A collection of values of HTTP messages headers.  
     */
    private Vector m_HeaderValues = new Vector();

    /**
     * The parameters, mapped by name to lists of values.
     */
    protected Map m_parameterMap = new HashMap();

    /**
     * Default constructor.
     */
    public HTTPMessage() {

        if (DebugFlags.isLogEnabled) {

            if (m_Logger == null) {
                m_Logger = Logger
                        .getLogger("com.nokia.mobile.services.driver.common.httpsrv.HTTPMessage");
            }
        }
    }

    /**
     * Adds a header; the value is trimmed.
     *
     * @param name 
     * @param value 
     */
    protected void addHeader(String name, String value) {

        if (DebugFlags.isLogEnabled) {
            m_Logger.debug("Adding header " + name + "=" + value);
        }

        value = value.trim();

        m_HeaderNames.add(name);
        m_HeaderValues.add(value);
    }

    /**
     * Removes all the occurrences of the header from the list.
     * 
     * @param name 
     */
    protected void removeHeader(String name) {

        if (name == null) {
            return;
        }

        // Cycle through the names of the registered headers 
        for (int i = 0; i < m_HeaderNames.size(); i++) {

            if (name.equalsIgnoreCase((String) m_HeaderNames.elementAt(i))) {

                m_HeaderNames.remove(i);
                m_HeaderValues.remove(i);
                i--;
            }
        }
    }

    /**
     * @return The value of the Content-Encoding header, or null.
     */
    public String getContentEncoding() {

        return getHeader(HDR_CONTENT_ENCODING);
    }

    /**
     * @return The value of the Content-Length header, or -1 if it is
     *         missing or cannot be parsed.
     */
    public int getContentLength() {

        String length = getHeader(HDR_CONTENT_LENGTH);

        if (length == null) {
            return -1;
        } else {

            try {

                return Integer.parseInt(length);

            } catch (Exception e) {

                if (DebugFlags.isLogEnabled) {

                    m_Logger
                            .error("Cannot parse the content length=" + length
                                    + "[return=-1]");
                }

                return -1;
            }
        }
    }

    /**
     * @return The value of the Content-Type header, or null.
     */
    public String getContentType() {

        return getHeader(HDR_CONTENT_TYPE);
    }

    /**
     * Returns the value of the specified request header
     * as a String. If the request did not include a header
     * of the specified name, this method returns null.
     * If there are multiple headers with the same name,
     * this method returns the first head in the request.
     * 
     * The header name is case insensitive
     * 
     * If the header cannot be found in the list of registered
     * headers, null is returned.
     *
     * @param name 
     * @return 
     */
    public String getHeader(String name) {

        if (name != null) {

            for (int i = 0; i < m_HeaderNames.size(); i++) {

                if (name.equalsIgnoreCase((String) m_HeaderNames.elementAt(i))) {

                    String value = (String) m_HeaderValues.elementAt(i);

                    if (DebugFlags.isLogEnabled) {
                        m_Logger.debug("Returning header " + name + "="
                                + value);
                    }

                    return value;
                }
            }
        }

        if (DebugFlags.isLogEnabled) {
            m_Logger.debug("Header " + name + " not set [return=null]");
        }

        return null;
    }

    /**
     * Ritorna tutti i possibili valori di un dato header
     * (con lo stesso nome)
     * 
     * @param name The name of the header.
     * @return A String Enumeration of the values of the header.
     */
    public Enumeration getHeaders(String name) {

        // If the parameter is null return null
        if (name == null) {
            return null;
        }

        Vector headerValueList = new Vector();

        // Cycle through the values of the headers and identify
        // the values of those having the same name
        for (int Header = 0; Header < m_HeaderNames.size(); Header++) {

            if (name
                    .equalsIgnoreCase((String) m_HeaderNames.elementAt(Header))) {

                headerValueList.add(m_HeaderValues.elementAt(Header));
            }
        }

        if (DebugFlags.isLogEnabled) {

            m_Logger.debug("Returning values for header " + name + "="
                    + headerValueList.toString());
        }

        return headerValueList.elements();
    }

    /**
     * @return The distinct header names, in the order they were added.
     */
    public Enumeration getHeaderNames() {

        Vector headerNamesList = new Vector();

        for (int i = 0; i < m_HeaderNames.size(); i++) {

            String name = (String) m_HeaderNames.elementAt(i);

            if (!headerNamesList.contains(name)) {
                headerNamesList.add(name);
            }
        }

        if (DebugFlags.isLogEnabled) {

            m_Logger.debug("Returning header names="
                    + headerNamesList.toString());
        }

        return headerNamesList.elements();
    }

    /**
     * Returns an array of String objects containing 
     * all of the values the given request parameter has, 
     * or null if the parameter does not exist.
     */
    public String[] getParameterValues(String paramName) {

        String[] parameterValues = null;

        Object paramValues = m_parameterMap.get(paramName.toLowerCase());

        if (paramValues instanceof List) {

            List paramValuesList = (List) paramValues;

            if (!paramValuesList.isEmpty()) {

                int i = 0;

                parameterValues = new String[paramValuesList.size()];

                for (Iterator it = paramValuesList.iterator(); it.hasNext();) {

                    String valueOfParam = (String) it.next();
                    parameterValues[i++] = valueOfParam;
                }

                return parameterValues;

            }
        }
        return parameterValues;
    }

    /**
     * Returns an Iterator object containing 
     * all of the parameters (names)
     * 
     */
    public Iterator getParameterNames() {

        return (m_parameterMap.keySet().iterator());

    }

    /**
     * Completes the message exchange and releases the streams.
     */
    protected abstract void finishCall() throws HTTPServerException;
}
