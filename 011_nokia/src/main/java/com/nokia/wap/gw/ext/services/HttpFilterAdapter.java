/*
 * Gives an extension filter read and write access to one HTTP exchange by splitting the work
 * between two objects. Every read of headers, status and content state goes to the
 * WapServletRequest, while every header change, and the existence check, goes to the header
 * collection of the message Request. Because of that split, a header set here is visible to
 * containsHeader at once but is not guaranteed to show up in getHeader, which reads the other
 * object. Every write method ignores a null name; set replaces existing values of that name and
 * add appends another.
 */
package com.nokia.wap.gw.ext.services;

import com.nokia.wap.gw.ext.mgmt.WapServletRequest;
import com.nokia.wap.gw.seha.message.HttpHeader;
import com.nokia.wap.server.HTTPFilter;

import java.util.Date;
import java.util.Enumeration;

/**
 * An implementation class of com.nokia.wap.server.HTTPFilter interface.
 * This class provides extensions access to the HTTP headers and to the status code.
 * <b>Note:</b>This is not a thread safe class.
 *
 */
public class HttpFilterAdapter
    implements HTTPFilter
{
    /**
     * Source for all header reads, the status and the content-changed flag.
     */
    private WapServletRequest mgmtResponse;
    /**
     * Target of all header writes and removals, and of containsHeader.
     */
    private com.nokia.wap.gw.seha.message.Request headerSink;

    /**
     * Constructs an implementation for <code>com.nokia.wap.server.HTTPFilter</code> interface given an <code>com.nokia.wap.gw.ext.mgmt.WapServletRequest</code> and <code>com.nokia.wap.gw.seha.message.Request</code> instances.
     *
     * @param mgmtResponse
     * @param headerSink
     * @see com.nokia.wap.gw.seha.message.Request
     */
    public HttpFilterAdapter(WapServletRequest mgmtResponse, com.nokia.wap.gw.seha.message.Request headerSink) {
        this.mgmtResponse = mgmtResponse;
        this.headerSink = headerSink;
    }

    /**
     * Returns the value of the headerName in a date format.
     *
     * @param headerName
     * @return date with the value of the requested header.
     */
    public long getDateHeader(String headerName){
        // Returns whatever long the request object yields for the header; that object decides how
        // a missing header is signalled.
        return mgmtResponse.getDateHeader(headerName);
    }

    /**
     * Returns the value of the requested header in a string format.
     *
     * @param headerName
     * @return headervalue as a string.
     */
    public String getHeader(String headerName){
        return mgmtResponse.getHeader(headerName);
    }

    /**
     * Returns all the values of the requested header as an enumeration of strings.
     *
     * @param headerName
     * @return an enumeration of <code>String</code> objects, reflecting the header value(s).
     */
    public Enumeration getHeaders(String headerName){
        return mgmtResponse.getHeaders(headerName);
    }

    /**
     * Returns the value of a request header as an int.
     *
     * @param headerName
     * @return the header value.
     */
    public int getIntHeader(String headerName){
        return mgmtResponse.getIntHeader(headerName);
    }

    /**
     * Returns an enumeration of all the header names associated with this message.
     *
     * @return an enumeration of all the header names.
     */
    public Enumeration getHeaderNames(){
        return mgmtResponse.getHeaderNames();
    }

    /**
     * Sets a date header, replacing any previous value.
     *
     */
    public void setDateHeader(String name, long l) {

        // A null name returns without touching the headers, so the caller gets no error for it.
        if (name == null) {
            return;
        }

        // The long is taken as milliseconds since the epoch, as java.util.Date expects, so 0
        // becomes the epoch itself.
        Date date = new Date(l);
        HttpHeader hdr = new HttpHeader(name, date);
        headerSink.getHeadersObject().setHeader(hdr);

    }

    /**
     * Adds a date header.
     *
     */
    public void addDateHeader(String name, long l) {

        if (name == null) {
            return;
        }

        Date date = new Date(l);
        HttpHeader hdr = new HttpHeader(name, date);
        // add keeps existing headers of the same name, so calling it twice leaves two date values.
        headerSink.getHeadersObject().addHeader(hdr);
    }

    /**
     * Sets the string value for the header, replacing any previous value.
     *
     */
    public void setHeader(String name, String value) {

        if (name == null) {
            return;
        }

        HttpHeader hdr = new HttpHeader(name, value);
        headerSink.getHeadersObject().setHeader(hdr);
    }

    /**
     * Adds the string value to the headers.
     *
     */
    public void addHeader(String name, String value) {

        if (name == null) {
            return;
        }

        HttpHeader hdr = new HttpHeader(name, value);
        headerSink.getHeadersObject().addHeader(hdr);

    }

    /**
     * Sets an int header, replacing any previous value.
     *
     */
    public void setIntHeader(String name, int value) {

        if (name == null) {
            return;
        }

        HttpHeader hdr = new HttpHeader(name, value);
        headerSink.getHeadersObject().setHeader(hdr);
    }

    /**
     * Adds an int header.
     *
     */
    public void addIntHeader(String name, int value) {

        if (name == null) {
            return;
        }

        HttpHeader hdr = new HttpHeader(name, value);
        headerSink.getHeadersObject().addHeader(hdr);
    }

    /**
     * Removes the header from the headers.
     *
     */
    public void removeHeader(String name) {

        if (name == null) {
            return;
        }

        // Removal is by name only, through the header collection.
        headerSink.getHeadersObject().removeAllNamed(name);
    }

    /**
     * Checks whether a header exists or not.
     *
     * @param name header name
     * @return <code>true</code> if the header is found;<code>false</code> if not found.
     */
    public boolean containsHeader(String name){
        // Unlike the write methods, this does not screen out a null name; it is passed to the
        // collection as is.
        return headerSink.getHeadersObject().hasHeader(name);
    }

    /**
     * Gets the status code.
     *
     * @return the status code.
     */
    public int getStatus(){
        return mgmtResponse.getStatus();
    }

    /**
     * Marks the content as changed.
     *
     */
    public void copyContent() throws IllegalStateException{
        // Only sets the content-changed flag on the request; this method itself copies no content.
        mgmtResponse.setContentChanged(true);
    }
}
