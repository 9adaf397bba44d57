package com.nokia.wtk.push;

/**
 * SLToken allows to get the string representation 
 * of the WBXML integer token.
 */
public interface SLToken
	{

	/* Tag tokens */
	/**
	 * The Tag SL Token.
	 */
	public static final int TAG_SL =					0x05;

	/* Attribute start tokens */
	/**
	 * The Attribute start TAG SL Token.
	 */
	public static final int AS_EXECUTE_LOW =			0x05;
	/**
	 * The Attribute start TAG SL Token.
	 */
	public static final int AS_EXECUTE_HIGH =			0x06;
	/**
	 * The Attribute start TAG SL Token.
	 */
	public static final int AS_CACHE =					0x07;
	/**
	 * The Attribute start TAG SL Token.
	 */
	public static final int AS_HREF =					0x08;
	/**
	 * The Attribute start TAG SL Token.
	 */
	public static final int AS_HREF_HTTP =				0x09;
	/**
	 * The Attribute start TAG SL Token.
	 */
	public static final int AS_HREF_HTTP_WWW =			0x0a;
	/**
	 * The Attribute start TAG SL Token.
	 */
	public static final int AS_HREF_HTTPS =				0x0b;
	/**
	 * The Attribute start TAG SL Token.
	 */
	public static final int AS_HREF_HTTPS_WWW =			0x0c;

	
	/* Attribute value tokens */
	/**
	 * Token that marks dot-com WAP statically defined string.
	 */
	public static final int AV_DOT_COM =				0x85;
	/**
	 * Token that marks dot-edu WAP statically defined string.
	 */
	public static final int AV_DOT_EDU =				0x86;
	/**
	 * Token that marks dot-net WAP statically defined string.
	 */
	public static final int AV_DOT_NET =				0x87;
	/**
	 * Token that marks dot-org WAP statically defined string.
	 */
	public static final int AV_DOT_ORG =				0x88;

	/* String versions */
	
	/* Attribute start tokens */

	/**
	 * The string representation of the Attribute start TAG SL Token.
	 */
	public static final String AS_EXECUTE_LOW_STRING =		
														"action=execute-low";
	/**
	 * The string representation of the Attribute start TAG SL Token.
	 */
	public static final String AS_EXECUTE_HIGH_STRING =		
														"action=execute-high";
	/**
	 * The string representation of the Attribute start TAG SL Token.
	 */
	public static final String AS_CACHE_STRING =			"action=cache";
	/**
	 * The string representation of the Attribute start TAG SL Token.
	 */
	public static final String AS_HREF_STRING =				"href=";
	/**
	 * The string representation of the Attribute start TAG SL Token.
	 */
	public static final String AS_HREF_HTTP_STRING =		"href=http://";
	/**
	 * The string representation of the Attribute start TAG SL Token.
	 */
	public static final String AS_HREF_HTTP_WWW_STRING =	"href=http://www.";
	/**
	 * The string representation of the Attribute start TAG SL Token.
	 */
	public static final String AS_HREF_HTTPS_STRING =		"href=https://";
	/**
	 * The string representation of the Attribute start TAG SL Token.
	 */
	public static final String AS_HREF_HTTPS_WWW_STRING =	"href=https://www.";

	/* Attribute value tokens */
	/**
	 * String representation (Statically defined).
	 */
	public static final String AV_DOT_COM_STRING =			".com/";
	/**
	 * String representation (Statically defined).
	 */
	public static final String AV_DOT_EDU_STRING =			".edu/";
	/**
	 * String representation (Statically defined).
	 */
	public static final String AV_DOT_NET_STRING =			".net/";
	/**
	 * String representation (Statically defined).
	 */
	public static final String AV_DOT_ORG_STRING =			".org/";


	}
