package com.nokia.wap.filter.wmlencoder;

/**
 * The <CODE>WMLBuffer</CODE> class is used to store the encoded WML and its HTTP headers.
 */
public class WMLBuffer
{
    /**
     * The binary encoded WML document.
     */
    public byte[] encodedWML;

    /**
     * An array for HTTP header names.
     */
    public String[] httpName;

    /**
     * An array for HTTP header contents. Each value is associated
     * with a HTTP header name in the <CODE>httpName</CODE> array. The index
     * of the <CODE>String[]</CODE> instance corresponds to the index of the
     * corresponding HTTP header name in the <CODE>httpName</CODE> array.
     */
    public String[] httpContent;
}
