package com.nokia.mobile.services.driver.common.httpsrv;

import com.nokia.mobile.services.driver.common.DebugFlags;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;

/**
 * Represents an HTTP Response message.
 * 
 */
public class HTTPResponseMessage extends HTTPMessage {

    /**
     * The array of reason phrases for the HTTP 1xx status codes.
     * */
    private String[] m_1xxReasonPhrases = { "Continue",
                                           "Switching Protocols" };

    /**
     * The array of reason phrases for the HTTP 2xx status codes.
     */
    private String[] m_2xxReasonPhrases = { "OK",
                                           "Created",
                                           "Accepted",
                                           "Non-Authoritative Information",
                                           "No Content",
                                           "Reset Content",
                                           "Partial Content" };

    /**
     * The array of reason phrases for the HTTP 3xx status codes.
     */
    private String[] m_3xxReasonPhrases = { "Multiple Choices",
                                           "Moved Permanently",
                                           "Found",
                                           "See Other",
                                           "Not Modified",
                                           "Use Proxy",
                                           "?",
                                           "Temporary Redirect" };
    /**
     * The array of reason phrases for the HTTP 4xx status codes.
     */
    private String[] m_4xxReasonPhrases = { "Bad Request",
                                           "Unauthorized",
                                           "Payment Required",
                                           "Forbidden",
                                           "Not Found",
                                           "Method Not Allowed",
                                           "Not Acceptable",
                                           "Proxy Authentication Required",
                                           "Request Time-out",
                                           "Conflict",
                                           "Gone",
                                           "Length Required",
                                           "Precondition Failed",
                                           "Request Entity Too Large",
                                           "Request URI Too Large",
                                           "Unsupported Media Type",
                                           "Requested range not satisfiable",
                                           "Expectation Failed" };

    /**
     * The array of reason phrases for the HTTP 5xx status codes.
     */
    private String[] m_5xxReasonPhrases = { "Internal Server Error",
                                           "Not Implemented",
                                           "Bad Gateway",
                                           "Service Unavailable",
                                           "Gateway Time-out",
                                           "HTTP Version not supported" };

    /**
     * The stream to write the response back to the client.
     */
    private OutputStream m_OutputStream = null;

    /**
     * The status code of the response.
     */
    private int m_StatusCode = 200;

    /**
     * The response body constraining layer to the output stream.
     */
    private HTTPBodyOutputStream m_BodyOutputStream = null;

    /**
     * The HTTP version.
     */
    private String m_HTTPVersion = "1.1";

    /*********************************************
     * Constructor overloading using default http version=1.1
     * 
     * @param outputStream
     *                The stream to write the data in the message back to the
     *                client.
     ************************************************/
    protected HTTPResponseMessage(OutputStream outputStream)
            throws HTTPServerException {

        this("HTTP/1.1", outputStream);
    }

    /*********************************************
     * Creates an instance of the <code>HTTPResponseMessage</code>.
     * 
     * @param httpVersion
     *                The http version
     * @param outputStream
     *                The stream to write the data in the message back to the
     *                client.
     ************************************************/
    protected HTTPResponseMessage(String httpVersion, OutputStream outputStream)
            throws HTTPServerException {

        if (httpVersion.equals("HTTP/1.0") || httpVersion.equals("HTTP/1.1")) {
            this.m_HTTPVersion = httpVersion;
        } else {

            if (DebugFlags.isLogEnabled) {
                m_Logger.error("Response of HTTP version=" + httpVersion
                        + " not supported.");
            }

            throw new HTTPServerException("Response of HTTP version="
                    + httpVersion + " not supported.");
        }
        m_OutputStream = outputStream;
    }

    /*********************************************
     * Getter for the HTTP version.
     ************************************************/
    public String getHTTPVersion() {
        return (m_HTTPVersion);
    }

    /*********************************************
     * Getter for the response output stream.
     * 
     * @return The output stream to the message body.
     ************************************************/
    public OutputStream getOutputStream() throws HTTPServerException {

        if (m_BodyOutputStream == null) {

            if (DebugFlags.isLogEnabled) {
                m_Logger
                        .debug("Access to the response outputstream fot the first time");
            }

            int bodyLength = getContentLength();

            if (bodyLength != -1) {

                writeHeaders();

                m_BodyOutputStream =
                        new HTTPBodyOutputStream(m_OutputStream, bodyLength);

            } else {

                String message =
                        "Undefined HTTP response body length - "
                                + "cannot create HTTPBodyOutputStream object";

                if (DebugFlags.isLogEnabled) {
                    m_Logger.error(message);
                }

                throw new HTTPServerException(message);
            }
        }

        return m_BodyOutputStream;
    }

    /*********************************************
     * Getter for the response status code (default is 200).
     ************************************************/
    public int getStatusCode() {

        return m_StatusCode;
    }

    /*********************************************
     * Sets the Content-Encoding header
     * 
     * @param contentEncoding
     *                The encoding of the response.
     ************************************************/
    public void setContentEncoding(String contentEncoding)
            throws HTTPServerException {

        setHeader(HDR_CONTENT_ENCODING, contentEncoding);
    }

    /*********************************************
     * Sets the Content-Length header
     * 
     * @param bodyLength
     *                The length of the response body.
     ************************************************/
    public void setContentLength(int bodyLength) throws HTTPServerException {

        setHeader(HDR_CONTENT_LENGTH, Integer.toString(bodyLength));
    }

    /*********************************************
     * Sets the Content-Type header
     * 
     * @param contentType
     *                The content type of the response.
     ************************************************/
    public void setContentType(String contentType) throws HTTPServerException {

        setHeader(HDR_CONTENT_TYPE, contentType);
    }

    /*********************************************
     * Sets a header by name if the header can be modified.
     * 
     * @param fieldName
     *                The name of the header field.
     * @param fieldValue
     *                The value of the header field.
     ************************************************/
    public void setHeader(String fieldName, String fieldValue)
            throws HTTPServerException {

        checkIfCanModifyHeader();

        removeHeader(fieldName);

        addHeader(fieldName, fieldValue);
    }

    /*********************************************
     * Sets the status code of the response.
     * 
     * @param statusCode
     *                The status code.
     ************************************************/
    public void setStatusCode(int statusCode) throws HTTPServerException {

        checkIfCanModifyHeader();
        m_StatusCode = statusCode;
    }

    /*********************************************
     * Flush all the streams.
     ************************************************/
    protected void finishCall() throws HTTPServerException {

        if (DebugFlags.isLogEnabled) {
            m_Logger.debug("Finishing the HTTP response (flushing streams, "
                    + "etc)");
        }

        // If the response body has not been accessed the headers are written here
        if (m_BodyOutputStream == null) {
            writeHeaders();
        }

        try {

            if (m_BodyOutputStream != null) {
                m_BodyOutputStream.flush();
                m_BodyOutputStream.close();
            }

            m_OutputStream.flush();

        } catch (IOException e) {

            if (DebugFlags.isLogEnabled) {
                m_Logger.error("IOException during writing HTTP response", e);
            }

            throw new HTTPServerException(
                    "IOException during writing HTTP response", e);
        }

        m_OutputStream = null;
        m_BodyOutputStream = null;
    }

    /*********************************************
     * Writes the headers of the response to the socket stream.
     * 
     * @throws HTTPServerException
     ************************************************/
    protected void writeHeaders() throws HTTPServerException {

        if (DebugFlags.isLogEnabled) {
            m_Logger
                    .debug("Writing the HTTP response header to the socket stream");
        }

        try {

            // Writes the message headers to an intermediate output stream
            // and the stream is then referenced via this output stream
            ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
            OutputStreamWriter writer = new OutputStreamWriter(byteArray);

            // The reason phrase corresponding to the status code
            String reasonPhrase = getReasonPhrase();

            // Getting the Message's HTTP version
            String hTTPVersion = this.getHTTPVersion();

            // The status line resulted by concatenating the message's
            // HTTP version, the status code and the corresponding
            // reason phrase. The line is written to the byte array
            // via the writer and is followed by CRLF

            String statusLine =
                    hTTPVersion + " " + this.m_StatusCode + " " + reasonPhrase
                            + "\r\n";

            writer.write(statusLine);

            String headerName = null;
            String headerValue = null;

            // Cycles through the names of the headers in the
            // Message
            Enumeration headerNames = getHeaderNames();

            while (headerNames.hasMoreElements()) {

                headerName = (String) headerNames.nextElement();
                Enumeration headerValues = getHeaders(headerName);

                // Cycles through the values of the current header
                while (headerValues.hasMoreElements()) {

                    headerValue = (String) headerValues.nextElement();

                    // Writes the header Name, the header domain symbol (:),
                    // the header Value and CRLF
                    // to the byte array via the writer
                    writer.write(headerName + ": " + headerValue + "\r\n");

                    if (DebugFlags.isLogEnabled) {
                        m_Logger.debug("Writing header " + headerName + "="
                                + headerValue);
                    }
                }
            }

            writer.write("\r\n");
            writer.close();

            byte[] message = byteArray.toByteArray();

            m_OutputStream.write(message);
            m_OutputStream.flush();

        } catch (IOException e) {

            String message =
                    "IOException received during writting HTTP response message "
                            + "to the socket stream";

            if (DebugFlags.isLogEnabled) {
                m_Logger.error(message, e);
            }

            throw new HTTPServerException(message, e);
        }
    }

    /*********************************************
     * Gets the recommended reason phrase corresponding to a given status code.
     * 
     * @return The recommended reason phrase for the current status code.
     ************************************************/
    protected String getReasonPhrase() {

        String reasonPhrase = null;
        int groupCode = this.m_StatusCode / 100;
        int codeIndex = this.m_StatusCode % 100;

        switch (groupCode) {

        case 1:
            if (codeIndex < m_1xxReasonPhrases.length) {
                reasonPhrase = m_1xxReasonPhrases[codeIndex];
            } else {
                reasonPhrase = "Request received, continuing process";
            }
            break;
        case 2:
            if (codeIndex < m_2xxReasonPhrases.length) {
                reasonPhrase = m_2xxReasonPhrases[codeIndex];
            } else {
                reasonPhrase = "Success";
            }
            break;
        case 3:
            if (codeIndex < m_3xxReasonPhrases.length) {
                reasonPhrase = m_3xxReasonPhrases[codeIndex];
            } else {
                reasonPhrase = "Redirection";
            }
            break;
        case 4:
            if (codeIndex < m_4xxReasonPhrases.length) {
                reasonPhrase = m_4xxReasonPhrases[codeIndex];
            } else {
                reasonPhrase =
                        "Client Error - The request contains bad "
                                + "syntax or cannot be fulfilled";
            }
            break;
        case 5:
            if (codeIndex < m_5xxReasonPhrases.length) {
                reasonPhrase = m_5xxReasonPhrases[codeIndex];
            } else {
                reasonPhrase = "Server Error";
            }
            break;
        default:
            reasonPhrase = "?";
        }

        return reasonPhrase;
    }

    /*********************************************
     * Checks of the header can be modified, i.e., the body output stream has
     * not yet been accessed.
     * 
     * @throws HTTPServerException
     *                 if the <code>m_BodyOutputStream</code> is not
     *                 <code>null</code>.
     ************************************************/
    protected void checkIfCanModifyHeader() throws HTTPServerException {

        if (m_BodyOutputStream != null) {

            String message =
                    "The header cannot be modified as the body output"
                            + " stream has been accessed";

            if (DebugFlags.isLogEnabled) {
                m_Logger.error(message);
            }
            throw new HTTPServerException(message);
        }
    }

}
