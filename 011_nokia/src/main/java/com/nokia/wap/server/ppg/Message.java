/*
 * Declares a serializable push payload made of JavaMail InternetHeaders plus raw content bytes.
 * Headers are readable as an object or as strings, and the content type is readable directly.
 */
package com.nokia.wap.server.ppg;

import java.io.Serializable;

import javax.mail.internet.InternetHeaders;

/**
 *  The message to be pushed to the user agent. Corresponds to WAP WSP
 *  entity definition.
 */
public interface Message extends Serializable {

    /**
     * JavaMail InternetHeaders matches header names case-insensitively.
     */
    final static String HDR_CONTENT_TYPE = "Content-Type";

    /** Returns a JavaMail internet InternetHeaders object. */
    public InternetHeaders getHeaders();

    /** 
     *  Returns the string values of the InternetHeaders
     *  <em>fields</em>.
     */
    public String[] getHeaderStrings();
    
    /** Returns the content type (same as header HDR_CONTENT_TYPE). */
    public String getContentType();

    /** Returns the content data bytes. */
    public byte[] getContent();
}
