package com.nokia.wtk.push;

/**
 * SIToken allows to get the string representation 
 * of the WBXML integer token.
 */
public class SIToken {
	
	/* Tag tokens */
	/**
	 * Tag Token.
	 */
	public static final int TAG_SI =			0x05;
	/**
	 * Tag Token.
	 */
	public static final int TAG_INDICATION =	0x06;
	/**
	 * Tag Token.
	 */
	public static final int TAG_INFO =			0x07;
	/**
	 * Tag Token.
	 */
	public static final int TAG_ITEM =			0x08;

	/* Attribut start tokens */
	
	/**
	 * Attribute Start Token
	 */
	public static final int AS_SIGNAL_NONE =			0x05;
	/**
	 * Attribute Start Token.
	 */
	public static final int AS_SIGNAL_LOW =				0x06;
	/**
	 * Attribute Start Token.
	 */
	public static final int AS_SIGNAL_MEDIUM =			0x07;
	/**
	 * Attribute Start Token.
	 */
	public static final int AS_SIGNAL_HIGH =			0x08;
	/**
	 * Attribute Start Token.
	 */
	public static final int AS_DELETE =					0x09;
	/**
	 * Attribute Start Token.
	 */
	public static final int AS_CREATED =				0x0a;
	/**
	 * Attribute Start Token.
	 */
	public static final int AS_HREF =					0x0b;
	/**
	 * Attribute Start Token.
	 */
	public static final int AS_HREF_HTTP =				0x0c;
	/**
	 * Attribute Start Token.
	 */
	public static final int AS_HREF_HTTP_WWW =			0x0d;
	/**
	 * Attribute Start Token.
	 */
	public static final int AS_HREF_HTTPS =				0x0e;
	/**
	 * Attribute Start Token.
	 */
	public static final int AS_HREF_HTTPS_WWW =			0x0f;
	/**
	 * Attribute Start Token.
	 */
	public static final int AS_SI_EXPIRES =				0x10;
	/**
	 * Attribute Start Token.
	 */
	public static final int AS_SI_ID =					0x11;
	/**
	 * Attribute Start Token.
	 */
	public static final int AS_CLASS =					0x12;

	/* Attribut value tokens */
	
	/**
	 * Attribute Value Token.
	 */
	public static final int AV_DOT_COM =	0x85;
	/**
	 * Attribute Value Token.
	 */
	public static final int AV_DOT_EDU =	0x86;
	/**
	 * Attribute Value Token.
	 */
	public static final int AV_DOT_NET =	0x87;
	/**
	 * Attribute Value Token.
	 */
	public static final int AV_DOT_ORG =	0x88;

	/* String versions */
	
	/* Attribut start tokens */

	/**
	 * String representation of the Attribute Start Token.
	 */
	public static final String AS_SIGNAL_NONE_STRING =		"action=signal-none";
	/**
	 * String representation of the Attribute Start Token.
	 */
	public static final String AS_SIGNAL_LOW_STRING =		"action=signal-low";
	/**
	 * String representation of the Attribute Start Token.
	 */
	public static final String AS_SIGNAL_MEDIUM_STRING =	"action=signal-medium";
	/**
	 * String representation of the Attribute Start Token.
	 */
	public static final String AS_SIGNAL_HIGH_STRING =		"action=signal-high";
	/**
	 * String representation of the Attribute Start Token.
	 */
	public static final String AS_DELETE_STRING =			"action=delete";
	/**
	 * String representation of the Attribute Start Token.
	 */
	public static final String AS_CREATED_STRING =			"created=";
	/**
	 * String representation of the Attribute Start Token.
	 */
	public static final String AS_HREF_STRING =				"href=";
	/**
	 * String representation of the Attribute Start Token.
	 */
	public static final String AS_HREF_HTTP_STRING =		"href=http://";
	/**
	 * String representation of the Attribute Start Token.
	 */
	public static final String AS_HREF_HTTP_WWW_STRING =	"href=http://www.";
	/**
	 * String representation of the Attribute Start Token.
	 */
	public static final String AS_HREF_HTTPS_STRING =		"href=https://";
	/**
	 * String representation of the Attribute Start Token.
	 */
	public static final String AS_HREF_HTTPS_WWW_STRING =	"href=https://www.";
	/**
	 * String representation of the Attribute Start Token.
	 */
	public static final String AS_SI_EXPIRES_STRING =		"si-expires=";
	/**
	 * String representation of the Attribute Start Token.
	 */
	public static final String AS_SI_ID_STRING =			"si-id=";
	/**
	 * String representation of the Attribute Start Token.
	 */
	public static final String AS_CLASS_STRING =			"class=";

	/* Attribut value tokens */
	public static final String AV_DOT_COM_STRING =		".com/";
	public static final String AV_DOT_EDU_STRING =		".edu/";
	/**
	 * Each *_STRING constant belongs to the int token of the same name: 0x86 is ".edu/", 0x87 is
	 * ".net/" and 0x88 is ".org/". Keep both lists in step when a token is added.
	 */
	public static final String AV_DOT_NET_STRING =		".net/";
	/**
	 * Token numbers repeat across groups. 0x05 to 0x08 are both tag tokens and attribute start
	 * tokens, so a number only has meaning once it is known whether a tag or an attribute is being
	 * read. Value tokens are all 0x80 or above, which sets them apart from start tokens in WBXML.
	 */
	public static final String AV_DOT_ORG_STRING =		".org/";

}
