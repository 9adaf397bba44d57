/*
 * Carries one HTTP message's URL, status code and optional HeaderList, and answers header lookups
 * on that list. The HeaderList is created lazily by the first set or add, so every reader checks
 * for null first. When there is no list, readers return null for string values and -1 for int and
 * date values. Date headers are parsed through HttpHeader and returned in whole seconds.
 */
package com.nokia.wtk.headers;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;

public class HttpMessage
{


    protected URL url = null;
    protected HeaderList headers = null;


/** 
* The platform line separator.
*/

    protected static final String LINE_SEPARATOR =
        System.getProperty("line.separator");


    /**
     * Stays 0 until setStatusCode is called.
     */
    private int statusCode = 0;

    /**
     * The body that fromFile read; null otherwise.
     */
    private byte[] content = null;


/**
* Read a message from a file: header lines, an empty line, then the body.
*
* @param path File to read
* @return The message with the file's headers and body
*/

    public static HttpMessage fromFile(String path) throws IOException
    {
        FileInputStream in = new FileInputStream(path);
        try {
            HttpMessage msg = new HttpMessage();
            msg.setHeaders(new HeaderList(in));
            msg.content = in.readAllBytes();
            return msg;
        } catch (ParseException e) {
            throw new IOException(path + ": " + e.getMessage());
        } finally {
            in.close();
        }
    }


/**
* Get the names of the headers, in order; null if there are no headers.
*/

    public String[] getHeaderNames()
    {
        if (headers == null) {
            return null;
        }
        String[] names = new String[headers.size()];
        Enumeration e = headers.elements();
        for (int i = 0; i < names.length; i++) {
            names[i] = ((HttpHeader) e.nextElement()).getName();
        }
        return names;
    }


/**
* Get the body that fromFile read.
*/

    public byte[] getContent()
    {
        return content;
    }


/**
* Replace the list of headers associated with this Http Message.
*
* @param headers Header list to use
*/

    public void setHeaders(HeaderList headers)
    {
        this.headers = headers;
    }


/**
* Get the Headers associated with this HTTP Message.  Returns a reference.
* 
*
* @return The HeaderList associated with this message
*/
        
    public HeaderList getHeaders()
    {
        return this.headers;
    }


/**
* Set a header on this Http Message, creating the header list if needed.
*
* @param headerToAdd The new header to add
*/

    public void setHeader(HttpHeader headerToAdd)
    {
        // Created here so callers can add headers to a new message without calling setHeaders
        // first.
        if (headers == null) {
            headers = new HeaderList();
        }
        headers.addHeader(headerToAdd);
    }


/**
* Add a header to this HTTP Message, creating the header list if needed.
*
* @param headerToAdd The new header to add
*/

    public void addHeader(HttpHeader headerToAdd)
    {
        // Although named addHeader, this calls HeaderList.replace, while setHeader calls
        // HeaderList.addHeader; choose between them by the list method each one calls.
        if (headers == null) {
            headers = new HeaderList();
        }
        headers.replace(headerToAdd);
    }




    public void removeHeader(String headerName)
    {
        // With no list there is nothing to remove.
        if (headers == null) {
            return;
        }

        headers.removeByName(headerName);
    }




/**
* Get the value for a header with a specific name.
* If there are no headers at all, null is returned.
*
* @return The string value of the header
*/
        
    public String getHeaderValue(String headerName)
    {
        if (headers == null) {
            return null;
        }

        return headers.getValue(headerName);
    }



/**
* Get the integer value for a header with a specific name.
* Returns -1 if there are no headers or no such header.
*
* @return The integer value of the header
*/
        
    public int getIntHeader(String headerName)
    {
        if (headers == null) {
            return -1;
        }

        // -1 also stands for a missing header, so a header whose value really is -1 cannot be told
        // apart.
        HttpHeader head = headers.get(headerName);
        if (head == null) {
            return -1;
        }

        int result = -1;
        // A value that is not an integer throws NumberFormatException. It is not caught here,
        // unlike the parse failure in getDateHeader.
        result = head.getIntValue();
        return result;
    }



/**
* Get the Date value for a header with a specific name.
* Returns -1 if there are no headers or no such header.
*
* @return The date value of the header in seconds since the epoch
*/
        
    public long getDateHeader(String headerName)
    {
        if (headers == null) {
            return -1;
        }

        HttpHeader head = headers.get(headerName);
        if (head == null) {
            return -1;
        }

        Date theDate = null;
        long theTime = -1;
        try {
            theDate = head.getDateValue();
            // getTime gives milliseconds since the epoch.
            theTime = theDate.getTime();
        } catch (ParseException pe) {
            return -1;
        }

        // Integer division truncates toward zero: 1500 ms gives 1. A parse failure returns -1
        // above, before this division.
        return theTime / 1000;
    }






/**
* Set the URL associated with this request.
* 
*
* @param u The URL for this request
*/
        
    public void setUrl(URL u)
    {
        this.url = u;
    }



/**
* Get the URL associated with this request.  Returns a reference.
* 
*
* @return The URL for this request
*/
        
    public URL getUrl()
    {
        return this.url;
    }


/**
* Get the URL associated with this message without its fragment.
*
* @return The URL string without fragment
*/
        
    public String getUrlKey()
    {
        // Delegates fragment removal to UrlUtils; url may still be null if setUrl was never
        // called.
        return UrlUtils.getWithoutFragment(this.url);
    }



/**
* Set the status code for this response.
* 
*
* @param code The status code for this response
*/
        
    public void setStatusCode (int code)
    {
        this.statusCode = code;
    }



/**
* Get the status code for this response.
* 
*
* @return The status code for this response
*/
        
    public int getStatusCode ()
    {
        return this.statusCode;
    }


    public String toString ()
    {
        String lineSep = System.getProperty("line.separator");
        StringBuffer result = new StringBuffer();

        // A message with no URL or headers yields "[URL: null][HeaderList: null]"; the status code
        // is not included.
        result.append("[URL: ");
        if (this.url != null) {
            result.append(this.url);
        } else {
            result.append("null");
        }
        result.append("]");

        result.append("[HeaderList: ");
        if (this.headers != null) {
            result.append(headers.toString());
        } else {
            result.append("null");
        }
        result.append("]");

        return result.toString();
    }


}
