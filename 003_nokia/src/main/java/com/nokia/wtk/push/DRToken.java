/*
 * Defines paired constants for a tokenized rights document: integer tag codes and attribute codes,
 * each with a matching element, attribute or attribute-value string. Nothing here links a code to
 * its string except the shared name stem, so any encoder or decoder built on them must pair them
 * by name.
 */
package com.nokia.wtk.push;

/**
 * Holds Digital Rights Tokens 
 * 
 */
public class DRToken
{
    /**
     * Tag values for DRTokens
     */
    public static final int TAG_RIGHTS = 0x05;
    /**
     * Tag codes run without gaps from TAG_RIGHTS up to TAG_INTERVAL; the matching string constants
     * are keyed by name, not by this order, since DISPLAY_STRING comes after PRINT_STRING below
     * while TAG_DISPLAY comes before TAG_EXECUTE here.
     */
    public static final int TAG_CONTEXT = 0x06;
    public static final int TAG_VERSION = 0x07;
    public static final int TAG_UID = 0x08;
    public static final int TAG_AGREEMENT = 0x09;
    public static final int TAG_ASSET = 0x0A;
    public static final int TAG_KEY_INFO = 0x0B;
    public static final int TAG_KEY_VALUE = 0x0C;
    public static final int TAG_PERMISSION = 0x0D;
    public static final int TAG_PLAY = 0x0E;
    public static final int TAG_DISPLAY = 0x0F;
    public static final int TAG_EXECUTE = 0x10;
    public static final int TAG_PRINT = 0x11;
    public static final int TAG_CONSTRAINT = 0x12;
    public static final int TAG_COUNT = 0x13;
    public static final int TAG_DATETIME = 0x14;
    public static final int TAG_START = 0x15;
    public static final int TAG_END = 0x16;
    public static final int TAG_INTERVAL = 0x17;

	/**
	 * Attribute tokens for o-ex:context
	 */
	public static final int ATTR_XMLNS_EX = 0x05;
	/**
	 * Attribute codes reuse the numbers of the first tag codes (ATTR_XMLNS_EX and TAG_RIGHTS are
	 * both 0x05), so a reader must know whether it expects a tag or an attribute before looking a
	 * code up.
	 */
	public static final int ATTR_XMLNS_DD = 0x06;
	public static final int ATTR_XMLNS_DS = 0x07;
	/**
	 * Attribute-value codes start at 0x85; the string for AV_XML_DSIG is AV_ODRL_DS_STRING, the
	 * only pair whose name stems differ.
	 */
	public static final int AV_ODRL_EX = 0x85;
	public static final int AV_ODRL_DD = 0x86;
	public static final int AV_XML_DSIG = 0x87;
	
    /**
     * Strings corresponding to tokens
     */ 
     public static final String RIGHTS_STRING = "o-ex:rights";
     public static final String CONTEXT_STRING = "o-ex:context";
     public static final String VERSION_STRING = "o-dd:version";
     public static final String UID_STRING = "o-dd:uid";
     public static final String AGREEMENT_STRING = "o-ex:agreement";
     public static final String ASSET_STRING = "o-ex:asset";
     public static final String KEY_INFO_STRING = "ds:KeyInfo";
     public static final String KEY_VALUE_STRING = "ds:KeyValue";
     public static final String PERMISSION_STRING = "o-ex:permission";
     public static final String PLAY_STRING = "o-dd:play";
     public static final String EXECUTE_STRING = "o-dd:execute";
     public static final String PRINT_STRING = "o-dd:print";
     public static final String DISPLAY_STRING = "o-dd:display";
     public static final String CONSTRAINT_STRING = "o-ex:constraint";
     public static final String COUNT_STRING = "o-dd:count";
     public static final String DATETIME_STRING = "o-dd:datetime";
     public static final String START_STRING = "o-dd:start";
     public static final String END_STRING = "o-dd:end";
     public static final String INTERVAL_STRING = "o-dd:interval";
     public static final String ATTR_XMLNS_EX_STRING = "xmlns:o-ex";
     public static final String ATTR_XMLNS_DD_STRING = "xmlns:o-dd";
     public static final String ATTR_XMLNS_DS_STRING = "xmlns:ds";
     
     /**
      * Attribute values corresponding to tokens
      */
     public static final String AV_ODRL_EX_STRING = "http://odrl.net/1.1/ODRL-EX";
     public static final String AV_ODRL_DD_STRING = "http://odrl.net/1.1/ODRL-DD";
     public static final String AV_ODRL_DS_STRING = "http://www.w3.org/2000/09/xmldsig#/";
}
