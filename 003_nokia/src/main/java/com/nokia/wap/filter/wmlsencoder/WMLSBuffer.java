package com.nokia.wap.filter.wmlsencoder;

/**
 * The <CODE>WMLSBuffer</CODE> class is used to store the compiled WMLScript and its headers.
 */
public class WMLSBuffer 
{
	/**
	 * The binary encoded WMLScript document.
	 */ 
	public byte[] byteCode;

	/**
	 * An array for <name> tag name keys in the http header
	 */ 
	public String[] nameName;
	
	/**
	 * An array for <name> tag content values in the http header
	 * The index of the String[] instance corresponds to the
	 * index of the corresponding key in the nameName array
	 * @see nameName
	 */ 
	public String[] nameContent;

	/**
	 * An array for <name> tag scheme values in the http header
	 * The index of the String[] instance corresponds to the
	 * index of the corresponding key in the nameName array
	 * @see nameName
	 */ 
	public String[] nameScheme;
	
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

	/**
	 * An array for <http-equiv> tag scheme values in the http header
	 * The index of the String[] instance corresponds to the
	 * index of the corresponding HTTP header name in the httpName array
	 */
	public String[] httpScheme;
}
