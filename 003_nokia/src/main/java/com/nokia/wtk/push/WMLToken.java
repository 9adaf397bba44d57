package com.nokia.wtk.push;

/**
 * A subset of the tokens from WMLToken.h (from WKO's wmlcint.lib) that are 
 * needed for correct WMLSC binary encoding and decoding.
 * <p>
 *<pre>
 *Global Tokens
 *Value Description   Mnemonic
 *0x00 Switch Page    SWITCH_PAGE
 *0x01 END            END
 *0x02 ENTITY         ENTITY
 *0x03 STR_I          STR_I
 *0x04 LITERAL        LITERAL
 *0x40 EXT_I_0        EXT_I_0
 *0x41 EXT_I_1        EXT_I_1
 *0x42 EXT_I_2        EXT_I_2
 *0x43 PI             PI
 *0x44 LITERAL_C      LITERAL_C
 *
 *Conditional Tokens
 *Value Description   Mnemonic
 *0x40 VAR_ESC_I      VAR_ESC_I
 *0x41 VAR_UNESC_I    VAR_UNESC_I
 *0x42 VAR_DIRECT_I   VAR_DIRECT_I
 * 
 *
 *Global Tokens
 *Value Description   Mnemonic
 *0x80 EXT_T_0        EXT_T_0
 *0x81 EXT_T_1        EXT_T_1
 *0x82 EXT_T_2        EXT_T_2
 *0x83 STR_T          STR_T
 *0x84 LITERAL_A      LITERAL_A 
 *
 *Conditional Tokens
 *Value Description   Mnemonic
 *0x80 VAR_ESC_T      VAR_ESC_T
 *0x81 VAR_UNESC_T    VAR_UNESC_T
 *0x82 VAR_DIRECT_T   VAR_DIRECT_T
 *
 *
 *Global Tokens
 *Value
 *Description   Mnemonic
 *0xc0 EXT_0      EXT_0
 *0xc1 EXT_1      EXT_1
 *0xc2 EXT_2      EXT_2
 *0xc3 OPAQUE     OPAQUE
 *0xc4 LITERAL_AC LITERAL_AC
 *
 *
 *Reserved Tokens
 *0xc5 0xff
 *
 *
 *DOCTYPE Token Table
 *Token Description                Token Name           Constant Encoding
 *0x00 String table contains DTD_UNKNOWN    DTD_IN_STR_TBL
 *0x01         Unknown or missing document publicid  DTD_UNKNOWN
 *0x02         "-//WAPFORUM//DTD WML 1.0//EN"        DTD_WML_1_0
 *0x03         "-//WAPFORUM//DTD WTA 1.0//EN"        DTD_WTA_1_0
 *0x04         "-//WAPFORUM//DTD WML 1.1//EN"        DTD_WML_1_1
 *0x05         "-//WAPFORUM//DTD SI 1.0//EN"         DTD_SI_1_0
 *0x06         "-//WAPFORUM//DTD SL 1.0//EN"         DTD_SL_1_0
 *0x07         "-//WAPFORUM//DTD CO 1.0//EN"         DTD_CO_1_0
 *0x08         "-//WAPFORUM//DTD CHANNEL 1.1//EN"    DTD_CHANNEL_1_1
 *0x09         "-//WAPFORUM//DTD WML 1.2//EN"        DTD_WML_1_2
 *0x0a         "-//WAPFORUM//DTD WML 1.3//EN"        DTD_WML_1_3 
 *
 *WML Public ID Table
 *Token
 *Description  Token Name   Constant Encoding
 *0x1c An       TAG_A     
 *0x22 Anchor     TAG_ANCHOR    
 *0x23 Define access control TAG_ACCESS    
 *0x24 Bold     TAG_B     
 *0x25 Bigger font support  TAG_BIG     
 *0x26 Break      TAG_BR    
 *0x27 Card     TAG_CARD    
 *0x28 Do       TAG_DO    
 *0x29 Emphasis   TAG_EM    
 *0x2A Fieldset   TAG_FIELDSET  
 *0x2B Go       TAG_GO    
 *0x2C Head     TAG_HEAD    
 *0x2D Italics    TAG_I     
 *0x2E Image      TAG_IMG     
 *0x2F Input field  TAG_INPUT   
 *0x30 Meta data    TAG_META    
 *0x31 No operation  TAG_NOOP    
 *0x20 Paragraph  TAG_P     
 *0x21 Posted field TAG_POSTFIELD 
 *0x1b Preformatted text  TAG_PRE   
 *0x32 Previous task TAG_PREV  
 *0x33     Intrinsic event binding TAG_ONEVENT
 *0x34     Option Group  TAG_OPTGROUP
 *0x35 Option    TAG_OPTION  
 *0x36 Refresh  TAG_REFRESH   
 *0x37 Selection   TAG_SELECT  
 *0x38 Smaller font support TAG_SMALL   
 *0x39 Strong    TAG_STRONG   
 *0x1f INNER DEFN Table     TAG_TABLE       
 *0x1d INNER DEFN Table Data TAG_TD       
 *0x1e INNER DEFN Table Row   TAG_TR      
 *0x3B Defines common event bindings    TAG_TEMPLATE
 *0x3C Card timer              TAG_TIMER
 *0x3D Underline                   TAG_U   
 *0x3E Set a variable              TAG_SETVAR 
 *0x3F Pre-formatted Root tag  TAG_WML
 *
 *
 *WML Attribute Start tokens
 *Token   Description       Token Name      Constant        Encoding
 *
 *0x05  accept-charset         AS_ACCEPT_CHARSET              
 *0x06   align=bottom          AS_ALIGN_BOTTOM
 *0x07   align=center          AS_ALIGN_CENTER
 *0x08   align=left            AS_ALIGN_LEFT
 *0x09 align=middle          AS_ALIGN_MIDDLE
 *0x0A align=right         AS_ALIGN_RIGHT
 *0x0B align=top             AS_ALIGN_TOP
 *0x0C alt                 AS_ALT        
 *0x54 class               AS_CLASS                    
 *0x53 columns             AS_COLUMNS            
 *0x0D   content               AS_CONTENT              
 *0x5c content=application/vnd.wap.wmlc;charset=    
                                            CONTENT_APP_STRING
 *0x0F domain                AS_DOMAIN            
 *0x10 emptyok=false    AS_EMPTYOK_FALSE
 *0x11 emptyok=true     AS_EMPTYOK_TRUE
 *0x12 format              AS_FORMAT        
 *0x56 forua=false     AS_FORUA_FALSE
 *0x57 forua=true      AS_FORUA_TRUE
 *0x13 height                   AS_HEIGHT        
 *0x4a href                AS_HREF        
 *0x4b   http://               AS_HREF_HTTP
 *0x4c   https://              AS_HREF_HTTPS
 *0x14 hspace             AS_HSPACE    
 *0x5a   http-equiv            AS_HTTP_EQUIV           
 *0x5b   http-equiv=Content-Type             
                                           HTTP_EQUIV_CONTENT_TYPE
 *0x5d   http-equiv=Expires                  
                                           HTTP_EQUIV_EXPIRES
 *0x55 id                  AS_ID            
 *0x15 ivalue                  AS_IVALUE        
 *0x16 iname                   AS_INAME        
 *0x18 label               AS_LABEL        
 *0x19 localsrc            AS_LOCALSRC    
 *0x1a maxlength           AS_MAXLENGTH    
 *0x1b   method=get              AS_METHOD_GET           
 *0x1c   method=post             AS_METHOD_POST          
 *0x1d mode=nowrap      AS_MODE_NOWRAP
 *0x1e mode=wrap            AS_MODE_WRAP
 *0x1f   multiple=false        AS_MULTIPLE_FALSE    
 *0x20   multiple=true         AS_MULTIPLE_TRUE        
 *0x21 name                AS_NAME        
 *0x22   newcontext=false      AS_NEWCONTEXT_FALSE     
 *0x23   newcontext=true       AS_NEWCONTEXT_TRUE      
 *0x25 onenterbackward            AS_ONENTERBACKWARD            
 *0x26 onenterforward            AS_ONENTERFORWARD            
 *0x24 onpick                    AS_ONPICK            
 *0x27 ontimer             AS_ONTIMER             
 *0x28 optional=false      AS_OPTIONAL_FALSE
 *0x29 optional=true       AS_OPTIONAL_TRUE
 *0x2a path                AS_PATH        
 *0x2e scheme              AS_SCHEME        
 *0x2f   sendreferer=false     AS_SENDREFERER_FALSE    
 *0x30   sendreferer=true      AS_SENDREFERER_TRUE     
 *0x31 size                  AS_SIZE        
 *0x32 src                 AS_SRC        
 *0x33 ordered=true       AS_ORDERED_TRUE
 *0x34 ordered=false      AS_ORDERED_FALSE
 *0x35 tabindex              AS_TABINDEX        
 *0x36 title               AS_TITLE        
 *0x37 type                AS_TYPE        
 *0x38   type=accept             AS_TYPE_ACCEPT        
 *0x39   type=delete             AS_TYPE_DELETE        
 *0x3A   type=help               AS_TYPE_HELP            
 *0x3B   type=password           AS_TYPE_PASSWORD        
 *0x3c   type=onpick                             AS_TYPE_ONPICK
 *0x3D   type=onenterbackward           AS_TYPE_ONENTERBACKWARD
 *0x3E   type=onenterforward           AS_TYPE_ONENTERFORWARD
 *0x3F   type=ontimer                            AS_TYPE_ONTIMER
 *0x45       type=options            AS_TYPE_OPTIONS
 *0x46   type=prev               AS_TYPE_PREV    
 *0x47   type=reset    AS_TYPE_RESET
 *0x48   type=text             AS_TYPE_TEXT    
 *0x49   type=vnd.              AS_TYPE_VND    
 *0x4d value               AS_VALUE        
 *0x4e vspace                      AS_VSPACE            
 *0x4f width                                      AS_WIDTH            
 *0x50 xml:lang  AS_XML_LANG
 *0x5e AccessKey Attr_Token    accesskey
</pre>
*/

public interface WMLToken
{

  //**************************
  // Global Tokens
  public static final int GT_SWITCH_PAGE         =  0x00 ;
  /**
   * Global tokens keep their meaning on every code page. SWITCH_PAGE (0x00, above) is followed by
   * a one-byte page index, and the tag and attribute values below belong to page 0.
   */
  public static final int GT_END = 0x01 ;
  /**
   * ENTITY is followed by a multi-byte integer holding a character code.
   */
  public static final int GT_ENTITY = 0x02 ;
  /**
   * STR_I is followed by an inline string terminated by a zero byte.
   */
  public static final int GT_STR_I = 0x03 ;
  /**
   * LITERAL stands for a tag or attribute name given as a string-table offset. The _C, _A and _AC
   * forms are the same token with the content bit 0x40 and attribute bit 0x80 added: 0x04|0x40 =
   * 0x44, 0x04|0x80 = 0x84, 0x04|0xC0 = 0xC4.
   */
  public static final int GT_LITERAL = 0x04 ;
  /**
   * EXT_I_n carry an inline string, EXT_T_n (0x80-0x82) a string-table offset, and EXT_n
   * (0xC0-0xC2) nothing.
   */
  public static final int GT_EXT_I_0 = 0x40 ;
  public static final int GT_EXT_I_1 = 0x41 ;
  public static final int GT_EXT_I_2 = 0x42 ;
  public static final int GT_PI = 0x43 ;
  public static final int GT_LITERAL_C = 0x44 ;
 
  //**************************
  // Conditional Tokens
  public static final int GT_VAR_ESC_I = 0x40 ;
  public static final int GT_VAR_UNESC_I = 0x41 ;
  public static final int GT_VAR_DIRECT_I = 0x42 ;

  //**************************
  // Global Tokens
  public static final int GT_EXT_T_0 = 0x80 ;
  public static final int GT_EXT_T_1 = 0x81 ;
  public static final int GT_EXT_T_2 = 0x82 ;
  /**
   * STR_T is followed by an offset into the string table, not by the string itself.
   */
  public static final int GT_STR_T = 0x83 ;
  public static final int GT_LITERAL_A = 0x84 ;
 
  //**************************
  // Conditional Tokens
  public static final int GT_VAR_ESC_T = 0x80 ;
  public static final int GT_VAR_UNESC_T = 0x81 ;
  public static final int GT_VAR_DIRECT_T = 0x82;

  //**************************
  // Global Tokens
  public static final int GT_EXT_0 = 0xc0 ;
  public static final int GT_EXT_1 = 0xc1 ;
  public static final int GT_EXT_2 = 0xc2 ;
  /**
   * OPAQUE is followed by a length and then that many raw bytes. Values 0xC5 to 0xFF are reserved.
   */
  public static final int GT_OPAQUE = 0xc3 ;
  public static final int GT_LITERAL_AC = 0xc4 ;

  //**************************
  // DOCTYPE Token Table
  public static final int DOCTYPE_IN_STR_TBL = 0x00 ;
  /**
   * Used when the public id is unknown or absent.
   */
  public static final int DOCTYPE_UNKNOWN = 0x01 ;
  public static final int DOCTYPE_WML_1_0 = 0x02 ;
  public static final int DOCTYPE_WTA_1_0 = 0x03 ;
  public static final int DOCTYPE_WML_1_1 = 0x04 ;
  public static final int DOCTYPE_SI_1_0 = 0x05 ;
  /**
   * The public id that ServiceLoading.HEADER_SL declares.
   */
  public static final int DOCTYPE_SL_1_0 = 0x06 ;
  public static final int DOCTYPE_CO_1_0 = 0x07 ;
  public static final int DOCTYPE_CHANNEL_1_1 = 0x08 ;
  public static final int DOCTYPE_WML_1_2 = 0x09 ;
  public static final int DOCTYPE_WML_1_3 = 0x0A ;
 
  //**************************
  // WML Public ID Table
  public static final int TAG_A = 0x1C ;
  public static final int TAG_ANCHOR = 0x22 ;
  public static final int TAG_ACCESS = 0x23 ;
  public static final int TAG_B = 0x24 ;
  public static final int TAG_BIG = 0x25 ;
  public static final int TAG_BR = 0x26 ;
  public static final int TAG_CARD = 0x27 ;
  public static final int TAG_DO = 0x28 ;
  public static final int TAG_EM = 0x29 ;
  public static final int TAG_FIELDSET = 0x2A ;
  public static final int TAG_GO = 0x2B ;
  public static final int TAG_HEAD = 0x2C ;
  public static final int TAG_I = 0x2D ;
  public static final int TAG_IMG = 0x2E ;
  public static final int TAG_INPUT = 0x2F ;
  public static final int TAG_META = 0x30 ;
  public static final int TAG_NOOP = 0x31 ;
  public static final int TAG_P = 0x20 ;
  public static final int TAG_POSTFIELD = 0x21 ;
  public static final int TAG_PRE = 0x1B ;
  public static final int TAG_PREV = 0x32 ;
  public static final int TAG_ONEVENT = 0x33 ;
  public static final int TAG_OPTGROUP = 0x34 ;
  public static final int TAG_OPTION = 0x35 ;
  public static final int TAG_REFRESH = 0x36 ;
  public static final int TAG_SELECT = 0x37 ;
  public static final int TAG_SMALL = 0x38 ;
  public static final int TAG_STRONG = 0x39 ;
  public static final int TAG_TABLE = 0x1F ;
  public static final int TAG_TD = 0x1D ;
  public static final int TAG_TEMPLATE = 0x3b ;
  public static final int TAG_TIMER = 0x3c ;
  public static final int TAG_TR = 0x1E ;
  public static final int TAG_U = 0x3d ;
  public static final int TAG_SETVAR = 0x3e ;
  public static final int TAG_WML = 0x3F ;
 
  //**************************
  // WML Attribute Start tokens
  public static final int AS_ACCEPT_CHARSET = 0x05 ;
  public static final int AS_ACCESSKEY = 0x5e ;
  public static final int AS_ALIGN = 0x52 ;
  public static final int AS_ALIGN_BOTTOM = 0x06 ;
  public static final int AS_ALIGN_CENTER = 0x07 ;
  public static final int AS_ALIGN_LEFT = 0x08 ;
  public static final int AS_ALIGN_MIDDLE = 0x09 ;
  public static final int AS_ALIGN_RIGHT = 0x0A ;
  public static final int AS_ALIGN_TOP = 0x0B ;
  public static final int AS_ALT = 0x0C ;
  public static final int AS_CLASS = 0x54 ;
  public static final int AS_COLUMNS = 0x53 ;
  public static final int AS_CONTENT = 0x0D ;
  /**
   * Stands for the attribute name plus the start of its value, as AS_CONTENT_APP_STRING shows; the
   * charset name follows as text.
   */
  public static final int AS_CONTENT_APP = 0x5C ;
  public static final int AS_DOMAIN = 0x0F ;
  public static final int AS_EMPTYOK_FALSE = 0x10 ;
  public static final int AS_EMPTYOK_TRUE = 0x11 ;
  public static final int AS_ENCTYPE = 0x5f ;
  public static final int AS_ENCTYPE_URL_ENCODED = 0x60 ;
  public static final int AS_ENCTYPE_MP_FORMDATA_ENCODED = 0x61 ;
  public static final int AS_FORMAT = 0x12 ;
  public static final int AS_FORUA_FALSE = 0x56 ;
  public static final int AS_FORUA_TRUE = 0x57 ;
  public static final int AS_HEIGHT = 0x13 ;
  public static final int AS_HREF = 0x4A ;
  public static final int AS_HREF_HTTP = 0x4B ;
  public static final int AS_HREF_HTTPS = 0x4C ;
  public static final int AS_HSPACE = 0x14 ;
  public static final int AS_HTTP_EQUIV = 0x5A ;
  public static final int AS_HTTP_EQUIV_CONTENT_TYPE = 0x5B ;
  public static final int AS_HTTP_EQUIV_EXPIRES = 0x5D ;
  public static final int AS_ID = 0x55 ;
  public static final int AS_IVALUE = 0x15 ;
  public static final int AS_INAME = 0x16 ;
  public static final int AS_LABEL = 0x18 ;
  public static final int AS_LOCALSRC = 0x19 ;
  public static final int AS_MAXLENGTH = 0x1A ;
  public static final int AS_METHOD_GET = 0x1B ;
  public static final int AS_METHOD_POST = 0x1C ;
  public static final int AS_MODE_NOWRAP = 0x1D ;
  public static final int AS_MODE_WRAP = 0x1E ;
  public static final int AS_MULTIPLE_FALSE = 0x1F ;
  public static final int AS_MULTIPLE_TRUE = 0x20 ;
  public static final int AS_NAME = 0x21 ;
  public static final int AS_NEWCONTEXT_FALSE = 0x22 ;
  public static final int AS_NEWCONTEXT_TRUE = 0x23;
  public static final int AS_ONENTERBACKWARD = 0x25 ;
  public static final int AS_ONENTERFORWARD = 0x26 ;
  public static final int AS_ONPICK = 0x24 ;
  public static final int AS_ONTIMER = 0x27 ;
  public static final int AS_OPTIONAL_FALSE = 0x28 ;
  public static final int AS_OPTIONAL_TRUE = 0x29 ;
  public static final int AS_PATH = 0x2A ;
  public static final int AS_SCHEME = 0x2E ;
  public static final int AS_SENDREFERER_FALSE = 0x2F ;
  public static final int AS_SENDREFERER_TRUE = 0x30 ;
  public static final int AS_SIZE = 0x31 ;
  public static final int AS_SRC = 0x32 ;
  /**
   * Same scheme-prefix rule as AS_HREF_HTTP and AS_HREF_HTTPS, applied to src.
   */
  public static final int AS_SRC_HTTP = 0x58 ;
  public static final int AS_SRC_HTTPS = 0x59 ;
  public static final int AS_ORDERED_TRUE = 0x33 ;
  public static final int AS_ORDERED_FALSE = 0x34 ;
  public static final int AS_TABINDEX = 0x35 ;
  public static final int AS_TITLE = 0x36 ;
  public static final int AS_TYPE = 0x37 ;
  public static final int AS_TYPE_ACCEPT = 0x38 ;
  public static final int AS_TYPE_DELETE = 0x39 ;
  public static final int AS_TYPE_HELP = 0x3A ;
  public static final int AS_TYPE_PASSWORD = 0x3B ;
  public static final int AS_TYPE_ONENTERBACKWARD = 0x3D ;
  public static final int AS_TYPE_ONENTERFORWARD = 0x3E ;
  public static final int AS_TYPE_ONPICK = 0x3C ;
  public static final int AS_TYPE_ONTIMER = 0x3F ;
  public static final int AS_TYPE_OPTIONS = 0x45 ;
  public static final int AS_TYPE_PREV = 0x46 ;
  public static final int AS_TYPE_RESET = 0x47 ;
  public static final int AS_TYPE_TEXT = 0x48 ;
  public static final int AS_TYPE_VND = 0x49 ;
  public static final int AS_VALUE = 0x4D ;
  public static final int AS_VSPACE = 0x4E ;
  public static final int AS_WIDTH = 0x4F ;
  public static final int AS_XML_LANG = 0x50 ;

  //**************************
  // WML Attribute Start strings
  public static final String AS_ACCEPT_CHARSET_STRING = "accept-charset" ;
  public static final String AS_ALIGN_STRING = "align" ;
  public static final String AS_ALIGN_BOTTOM_STRING = "align=bottom" ;
  public static final String AS_ALIGN_CENTER_STRING = "align=center" ;
  public static final String AS_ALIGN_LEFT_STRING = "align=left" ;
  public static final String AS_ALIGN_MIDDLE_STRING = "align=middle" ;
  public static final String AS_ALIGN_RIGHT_STRING = "align=right" ;
  public static final String AS_ALIGN_TOP_STRING = "align=top" ;
  public static final String AS_ALT_STRING = "alt" ;
  public static final String AS_CLASS_STRING = "class" ;
  public static final String AS_COLUMNS_STRING = "columns" ;
  public static final String AS_CONTENT_STRING = "content" ;
  /**
   * The literal continues on the next line. It ends with "charset=", and the charset name is
   * appended after it.
   */
  public static final String AS_CONTENT_APP_STRING = "content=application/vnd.wap.wmlc;charset=" 
;
  public static final String AS_DOMAIN_STRING = "domain" ;
  public static final String AS_EMPTYOK_FALSE_STRING = "emptyok=false" ;
  public static final String AS_EMPTYOK_TRUE_STRING = "emptyok=true" ;
  public static final String AS_FORMAT_STRING = "format" ;
  public static final String AS_FORUA_FALSE_STRING = "forua=false" ;
  public static final String AS_FORUA_TRUE_STRING = "forua=true" ;
  public static final String AS_HEIGHT_STRING = "height" ;
  public static final String AS_HREF_STRING = "href" ;
  public static final String AS_HREF_HTTP_STRING = "href=http://" ;
  public static final String AS_HREF_HTTPS_STRING = "href=https://" ;
  public static final String AS_HSPACE_STRING = "hspace" ;
  public static final String AS_HTTP_EQUIV_STRING = "http-equiv" ;
  public static final String AS_HTTP_EQUIV_CONTENT_TYPE_STRING = "http-equiv=Content-Type" ;
  public static final String AS_HTTP_EQUIV_EXPIRES_STRING = "http-equiv=Expires" ;
  public static final String AS_ID_STRING = "id" ;
  public static final String AS_IVALUE_STRING = "ivalue" ;
  public static final String AS_INAME_STRING = "iname" ;
  public static final String AS_LABEL_STRING = "label" ;
  public static final String AS_LOCALSRC_STRING = "localsrc" ;
  public static final String AS_MAXLENGTH_STRING = "maxlength" ;
  public static final String AS_METHOD_GET_STRING = "method=get" ;
  public static final String AS_METHOD_POST_STRING = "method=post" ;
  public static final String AS_MODE_NOWRAP_STRING = "mode=nowrap" ;
  public static final String AS_MODE_WRAP_STRING = "mode=wrap" ;
  public static final String AS_MULTIPLE_FALSE_STRING = "multiple=false" ;
  public static final String AS_MULTIPLE_TRUE_STRING = "multiple=true" ;
  public static final String AS_NAME_STRING = "name" ;
  public static final String AS_NEWCONTEXT_FALSE_STRING = "newcontext=false" ;
  public static final String AS_NEWCONTEXT_TRUE_STRING = "newcontext=true" ;
  public static final String AS_ONENTERBACKWARD_STRING = "onenterbackward" ;
  public static final String AS_ONENTERFORWARD_STRING = "onenterforward" ;
  public static final String AS_ONPICK_STRING = "onpick" ;
  public static final String AS_ONTIMER_STRING = "ontimer" ;
  public static final String AS_OPTIONAL_FALSE_STRING = "optional=false" ;
  public static final String AS_OPTIONAL_TRUE_STRING = "optional=true" ;
  public static final String AS_ORDERED_FALSE_STRING = "ordered=false" ;
  public static final String AS_ORDERED_TRUE_STRING = "ordered=true" ;
  public static final String AS_PATH_STRING = "path" ;
  public static final String AS_SCHEME_STRING = "scheme" ;
  public static final String AS_SENDREFERER_FALSE_STRING = "sendreferer=false" ;
  public static final String AS_SENDREFERER_TRUE_STRING = "sendreferer=true" ;
  public static final String AS_SIZE_STRING = "size" ;
  public static final String AS_SRC_STRING = "src" ;
  public static final String AS_SRC_HTTP_STRING = "src=http://" ;
  public static final String AS_SRC_HTTPS_STRING = "src=https://" ;
  public static final String AS_TABINDEX_STRING = "tabindex" ;
  public static final String AS_TITLE_STRING = "title" ;
  public static final String AS_TYPE_STRING = "type" ;
  public static final String AS_TYPE_ACCEPT_STRING = "type=accept" ;
  public static final String AS_TYPE_DELETE_STRING = "type=delete" ;
  public static final String AS_TYPE_HELP_STRING = "type=help" ;
  public static final String AS_TYPE_PASSWORD_STRING = "type=password" ;
  public static final String AS_TYPE_ONENTERBACKWARD_STRING = "type=onenterbackward" ;
  public static final String AS_TYPE_ONENTERFORWARD_STRING = "type=onenterforward" ;
  public static final String AS_TYPE_ONPICK_STRING = "type=onpick" ;
  public static final String AS_TYPE_ONTIMER_STRING = "type=ontimer" ;
  public static final String AS_TYPE_OPTIONS_STRING = "type=options" ;
  public static final String AS_TYPE_PREV_STRING = "type=prev" ;
  public static final String AS_TYPE_RESET_STRING = "type=reset" ;
  public static final String AS_TYPE_TEXT_STRING = "type=text" ;
  /**
   * "type=vnd." is a prefix: the rest of a vendor type name follows it as text.
   */
  public static final String AS_TYPE_VND_STRING = "type=vnd." ;
  public static final String AS_VALUE_STRING = "value" ;
  public static final String AS_VSPACE_STRING = "vspace" ;
  public static final String AS_WIDTH_STRING = "width" ;
  public static final String AS_XML_LANG_STRING = "xml:lang" ;
}
