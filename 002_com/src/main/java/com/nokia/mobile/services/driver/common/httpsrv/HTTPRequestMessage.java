package com.nokia.mobile.services.driver.common.httpsrv;

import com.nokia.mobile.services.driver.common.DebugFlags;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 *
 * Represents the HTTP request message, as delivered by the client.
 *
 */
public class HTTPRequestMessage extends HTTPMessage {

    /**
     * User-Agent header constant.
     */
    public static final String HDR_USER_AGENT = "User-Agent";
    /**
     * The POST method.
     */
    public static final String MTH_POST = "POST";
    /**
     * The GET method.
     */
    public static final String MTH_GET = "GET";
    /**
     * The matcher of the header end, i.e., CRLFCRLF.
     */
    private static final byte[] MATCH = {13, 10, 13, 10};
    /**
     * The input stream for data received from the client.
     */
    private InputStream m_InputStream = null;
    /**
     * The method of the request (e.g., POST).
     */
    private String m_Method = null;
    /**
     * The requested URI.
     */
    private String m_URI = null;
    /**
     * The request body constraining layer to the input stream.
     */
    private HTTPBodyInputStream m_BodyInputStream = null;
    /*********************************************
     * The HTTP version of the request line.
     ************************************************/
    private String m_HTTPVersion = null;

    /*********************************************
     * Creates an instance of the <code>HTTPRequestMessage</code>.
     ************************************************/
    protected HTTPRequestMessage(InputStream inputStream) {

        m_InputStream = inputStream;
    }

    /*********************************************
     * Getter for the request body input stream.
     * 
     * @return The input stream to the message body.
     ************************************************/
    public InputStream getInputStream() {

        return m_BodyInputStream;
    }

    /*********************************************
     * Getter for the HTTP version.
     ************************************************/
    public String getHTTPVersion() {

        return m_HTTPVersion;
    }

    /*********************************************
     * Getter for the request method.
     ************************************************/
    public String getMethod() {

        return m_Method;
    }

    /*********************************************
     * Setter for the request method.
     *
     * @param method The method of the request (POST, GET, etc).
     * 
     * @throws HTTPServerException
     ************************************************/
    protected void setMethod(String method) throws HTTPServerException {

        if (method == null
                || (method.equals(MTH_POST) || method.equals(MTH_GET))) {

            m_Method = method;

        } else {

            String message =
                    "Only GET and POST methods are supported by the internal HTTP server, "
                            + "and the received method is " + method;

            if (DebugFlags.isLogEnabled) {
                m_Logger.error(message);
            }

            throw new HTTPServerException(message);
        }
    }

    /*********************************************
     * Getter for the request URI.
     ************************************************/
    public String getURI() {

        return m_URI;
    }

    /*********************************************
     * Reads the request line and the headers up to the empty line
     * and creates the body input stream.
     *
     * @return false if the connection was closed before any data
     *         was received, true otherwise.
     * 
     * @throws HTTPServerException
     ************************************************/
    protected boolean parseHeaders() throws HTTPServerException {

        if (m_BodyInputStream != null) {

            if (DebugFlags.isLogEnabled) {
                m_Logger.debug("Method parseHeaders called second time.");
            }
            return true;
        }

        int match = 0;
        int inByte = -1;
        int bodyLength = 0;

        StringBuffer buffLine = new StringBuffer();

        try {

            inByte = m_InputStream.read();
            if (inByte == -1) {

                if (DebugFlags.isLogEnabled) {

                    m_Logger.debug("The persistant HTTP connection has been "
                            + "closed without sending 'Connection: close' header");
                }

                return false;
            } else {
                do {

                    if (inByte != MATCH[match] || match > 3) {
                        match = 0;
                    } else {
                        match++;
                    }

                    if (match == 4) {

                        if (DebugFlags.isLogEnabled) {

                            m_Logger.debug("The whole HTTP request header is"
                                    + " read - creating the body input stream");
                        }

                        bodyLength = getContentLength();
                        m_BodyInputStream =
                                new HTTPBodyInputStream(m_InputStream,
                                        bodyLength);
                        break;
                    } else {

                        buffLine.append((char) inByte);

                        if (buffLine.length() > 2 && inByte == 0x0A) {

                            String line =
                                    buffLine.substring(0, buffLine.length() - 2);
                            int pos = line.indexOf(':');

                            if (pos != -1 && m_Method != null) {

                                if (DebugFlags.isLogEnabled) {
                                    m_Logger.debug("Parsing header line " + line);
                                }

                                addHeader(line.substring(0, pos), line
                                        .substring((pos + 1), line.length()));

                            } else {

                                if (DebugFlags.isLogEnabled) {

                                    m_Logger
                                            .debug("Parsing first line of the HTTP request "
                                                    + line);
                                }

                                parseRequestLine(line);
                            }

                            buffLine = new StringBuffer();
                        }
                    }
                } while ((inByte = m_InputStream.read()) >= 0);
            }

        } catch (IOException e) {

            throw new HTTPServerException(
                    "IOException during request headers parsing", e);
        }

        if (inByte == -1) {

            String message =
                    "Socket connection closed during reading the HTTP request";

            if (DebugFlags.isLogEnabled) {
                m_Logger.error(message);
            }
            throw new HTTPServerException(message);
        }

        return true;
    }

    /*********************************************
     * Parses the request line into method, URI and HTTP version.
     *
     * @param line 
     * 
     * @throws HTTPServerException
     ************************************************/
    private void parseRequestLine(String line) throws HTTPServerException {

        int pos = line.indexOf(' ');
        int pos2;

        if (pos != -1) {

            String httpVersion = null;
            String method = line.substring(0, pos);

            setMethod(method);

            pos2 = line.indexOf(' ', pos + 1);

            if (pos2 != -1) {

                m_URI = line.substring(pos + 1, pos2);
               
                if (method.equals(MTH_GET)) {
                    parseURIParameters(m_URI);
                }
                
                httpVersion = line.substring(pos2 + 1);
                m_HTTPVersion = httpVersion;

                return;

            }
        }

        String message =
                "Cannot parse the HTTP request line (" + line + ")";

        if (DebugFlags.isLogEnabled) {
            m_Logger.error(message);
        }

        throw new HTTPServerException(message);
    }

    /*********************************************
     * Gets all parameters from the URI and loads
     * them into a Map.
     ************************************************/
    private void parseURIParameters(final String uri) {

        final Map parameterMap = new HashMap();

        final List questionMarkSeparatedList = new ArrayList();
        final List ampersandSeparatedList = new ArrayList();

        StringTokenizer stk = new StringTokenizer(uri, "?", false);

        while (stk.hasMoreTokens()) {
            final String token = stk.nextToken();
            questionMarkSeparatedList.add(token);
        }

        if (questionMarkSeparatedList.size() > 1) {

            String parameters = (String) questionMarkSeparatedList.get(1);

            stk = new StringTokenizer(parameters, "&", false);

            while (stk.hasMoreTokens()) {
                final String token = stk.nextToken();
                ampersandSeparatedList.add(token);
            }

            for (int i = 0; i < ampersandSeparatedList.size(); i++) {

                final List twinList = new ArrayList();

                StringTokenizer stkTwin =
                        new StringTokenizer((String) ampersandSeparatedList.get(i),
                                "=", false);

                while (stkTwin.hasMoreTokens()) {
                    final String token = stkTwin.nextToken();
                    twinList.add(token);
                }

                if (twinList.size() > 1) {

                    // The two strings are extracted
                    final String paramName =
                            URLDecoder.decode((String) twinList.get(0)).trim().toLowerCase();
                    final String paramValue =
                            URLDecoder.decode((String) twinList.get(1)).trim().toLowerCase();

                    // The parameter map is checked for parameter,
                    // and if so the parameter value list is extracted

                    final Object paramValuesList =
                            parameterMap.get(paramName);
                    List parameterValuesList = null;

                    if (paramValuesList instanceof List) {

                        parameterValuesList = (List) paramValuesList;

                    } else {

                        parameterValuesList = new ArrayList();

                    }

                    // The value of the parameter is added to the list
                    parameterValuesList.add(paramValue);

                    // The new value list of the parameter is pushed onto the map
                    parameterMap.put(paramName, parameterValuesList);

                    // If the key=value pair is not valid adds the string with an empty list
                } else {

                    parameterMap.put(URLDecoder.decode((String) ampersandSeparatedList.get(i)),
                            new ArrayList());
                }
            }
        }

        m_parameterMap = parameterMap;

    }

    /*********************************************
     * Skips the unread rest of the request body and releases the streams.
     *
     * @throws HTTPServerException
     ************************************************/
    protected void finishCall() throws HTTPServerException {

        if (DebugFlags.isLogEnabled) {
            m_Logger
                    .debug("Finishing the HTTP request (flushing streams, etc)");
        }

        try {
            m_BodyInputStream.close();
        } catch (IOException e) {
            if (DebugFlags.isLogEnabled) {
                m_Logger.debug("IOException during reading HTTP request", e);
            }
            throw new HTTPServerException(
                    "IOException during reading HTTP request", e);
        }

        m_InputStream = null;
        m_BodyInputStream = null;
    }
}
