/*
 * Holds the built-in SEHA configuration as one text block in java.util.Properties format, plus the
 * key names that other code uses to look up the filter chains and the thread pool size. Each entry
 * is a key=value line. The filter-list keys name filters whose class, input and output media types
 * and enabled flag sit under the matching NAME_CLASS, NAME_INPUT, NAME_OUTPUT and NAME_ENABLED
 * keys. printDefaults parses the block the same way any Properties load would and prints the
 * resulting table, which shows how the escapes in the text end up as values.
 */
package com.nokia.wap.gw.seha;

import java.io.ByteArrayInputStream;
import java.util.Properties;

/**
 * This class has static data containing the default SEHA settings.
 *
 */
public class DefaultSettings {
   
    /**
     * Key for the thread pool size; the default block sets it to 10.
     */
    public static final String THREAD_POOL_SIZE_KEY = "SEHA_THREAD_POOL_SIZE";
    /**
     * Key for the request filter list. Its value is a colon-separated list of filter names, and
     * FilterFactory resolves each name through its NAME_CLASS key.
     */
    public static final String REQUEST_FILTERS_KEY = "SEHA_REQUEST_FILTERS";
    /**
     * Key for the conversion filter list. In the defaults, the HTML filter outputs
     * text/vnd.wap.wml, which is the XML cleaner's input, and the cleaner's output
     * text/vnd.wap.clean_wml is the WML encoder's input. HTML_FILTER and TEXT_FILTER name the same
     * class but differ in input type.
     */
    public static final String CONVERSION_FILTERS_KEY = "SEHA_CONVERSION_FILTERS";
    /**
     * Key for the response filter list; the defaults run HEADER_FILTER before HEADER_CODEC, the
     * reverse of the order these two have in the request list.
     */
    public static final String RESPONSE_FILTERS_KEY = "SEHA_RESPONSE_FILTERS";
   
    /**
     * Each \\: in the source becomes \: in the string, and Properties loading turns \: into a
     * plain colon. So SEHA_REQUEST_FILTERS reads
     * HEADER_CODEC:AUTH_FILTER:HEADER_FILTER:MULTIPART_REQUEST_FILTER, the form that
     * FilterFactory.populateChain splits on colons. SEHA_SUPPORTED_PROTOCOLS=http pairs with the
     * key http, which names the handler class that ContentSourceFacade.initContentSources looks up
     * by protocol name. The DTD entries are grouped by number, each with an ID, a description file
     * and a codepage file. SEHA_MAX_SDU_SIZES holds comma-separated entries, each a user agent and
     * a size joined by a semicolon.
     */
    public static final String DEFAULTS = 
    THREAD_POOL_SIZE_KEY + "=10\n"                          +
    "SEHA_THREAD_PRIORITY=1\n"                              +
    "SEHA_ACCESS_DUMP_MODE=1\n"                             +
    "SEHA_PROCESS_TIME_LOG_MODE=1\n"                        +  
    REQUEST_FILTERS_KEY + 
    "=HEADER_CODEC\\:AUTH_FILTER\\:HEADER_FILTER\\:MULTIPART_REQUEST_FILTER\n" +
    CONVERSION_FILTERS_KEY +
    "=WML_ENCODER\\:WMLSCRIPT_ENCODER\\:MULTIPART_FILTER\\:HTML_FILTER\\:TEXT_FILTER\\:XML_CLEANER_FILTER"+
    "\n"                                                                       +  
    RESPONSE_FILTERS_KEY + "=HEADER_FILTER\\:HEADER_CODEC\n"                   +
    "SEHA_DEFAULT_DTD=file:data/wbxml/wml11.dtd\n"                             +  
 
    "SEHA_DTD_1_ID=-//WAPFORUM//DTD WML 1.0//EN\n"                             +
    "SEHA_DTD_1_DESCRIPTION_FILE=data/wbxml/wml.dtd\n"                         +
    "SEHA_DTD_1_CODEPAGE_FILE=data/wbxml/wml.txt\n"                            +

    "SEHA_DTD_2_ID=-//WAPFORUM//DTD WML 1.1//EN\n"                             +
    "SEHA_DTD_2_DESCRIPTION_FILE=data/wbxml/wml11.dtd\n"                       +
    "SEHA_DTD_2_CODEPAGE_FILE=data/wbxml/wml11.txt\n"                          +
    "SEHA_DTD_3_ID=-//WAPFORUM//DTD SI 1.0//EN\n"                              +
    "SEHA_DTD_3_DESCRIPTION_FILE=data/wbxml/si10.dtd\n"                        +
    "SEHA_DTD_3_CODEPAGE_FILE=data/wbxml/si10.txt\n"                           +
    "SEHA_DTD_4_ID=-//WAPFORUM//DTD SL 1.0//EN\n"                              +
    "SEHA_DTD_4_DESCRIPTION_FILE=data/wbxml/sl10.dtd\n"                        +
    "SEHA_DTD_4_CODEPAGE_FILE=data/wbxml/sl10.txt\n"                           +   
    
    "SEHA_DTD_5_ID=-//WAPFORUM//DTD WML 1.2//EN\n"                             +
    "SEHA_DTD_5_DESCRIPTION_FILE=data/wbxml/wml12.dtd\n"                       +
    "SEHA_DTD_5_CODEPAGE_FILE=data/wbxml/wml12.txt\n"                          +   
    "SEHA_DTD_6_ID=-//WAPFORUM//DTD WML 1.3//EN\n"                             +
    "SEHA_DTD_6_DESCRIPTION_FILE=data/wbxml/wml13.dtd\n"                       +
    "SEHA_DTD_6_CODEPAGE_FILE=data/wbxml/wml13.txt\n"                          +   	   

    "SEHA_DTD_DEFAULT_ID=-//WAPFORUM//DTD WML 1.1//EN\n"                       + 
    "SEHA_DTD_LOAD_FROM_NETWORK=false\n"                                       +  
    "SEHA_ERROR_PROPERTIES_FILE=data/error_responses.txt\n"                    +
    "SEHA_WML_ENCODER_OPTIMIZATION_LEVEL=3\n" +
    
    "HEADER_CODEC_CLASS=com.nokia.wap.gw.seha.filter.headercodec.NativeHeaderCodecFilter\n" +
    "AUTH_FILTER_CLASS=com.nokia.wap.gw.seha.auth.AuthenticationFilter\n"      +
    "MULTIPART_REQUEST_FILTER_CLASS=com.nokia.wap.gw.seha.filter.multipart.MultipartRequestFilter\n" +
    "WIA_CLASS=com.nokia.wap.gw.seha.filter.wia.WIAFilter\n"        +
    "SEHA_ACCESS_CONTROL_ON=true\n"                                 +
    "SEHA_REALM_NAME=NACS\n"                                        +
    "SEHA_REALM_INCLUDE_IP=true\n"                                     +                                       
    
    "WML_ENCODER_CLASS=com.nokia.wap.gw.seha.filter.wmlencoder.NativeWMLEncoderFilter\n"       +
    "WML_ENCODER_INPUT=text/vnd.wap.clean_wml\n"                               +
    "WML_ENCODER_OUTPUT=application/vnd.wap.wmlc\n"                             +
    "WML_ENCODER_ENABLED=true\n"                                               +

    "WMLSCRIPT_ENCODER_CLASS=com.nokia.wap.gw.seha.filter.wmlsencoder.NativeWMLSEncoderFilter\n" +
    "WMLSCRIPT_ENCODER_INPUT=text/vnd.wap.wmlscript\n"                         +
    "WMLSCRIPT_ENCODER_OUTPUT=application/vnd.wap.wmlscriptc\n"              +
    "WMLSCRIPT_ENCODER_ENABLED=true\n"                                         +
    "SEHA_WMLS_LIBRARY_FILES=data/wmls_system.txt\n"                           + 

    "MULTIPART_FILTER_CLASS=com.nokia.wap.gw.seha.filter.multipart.MultiPartFilter\n"       +
    "MULTIPART_FILTER_INPUT=multipart/*\n"                                    +
    "MULTIPART_FILTER_OUTPUT=application/vnd.wap.multipart.*\n"               +
    "MULTIPART_FILTER_ENABLED=true\n"                                          +

    "HTML_FILTER_CLASS=com.nokia.wap.gw.seha.filter.htmlconverter.HTMLConverterFilter\n" +
    "HTML_FILTER_INPUT=text/html\n"                                            + 
    "HTML_FILTER_OUTPUT=text/vnd.wap.wml\n"                                     +
    "HTML_FILTER_ENABLED=true\n"                                               +
    "HTML_FILTER_COLUMNS=20\n"                                                 +
    "HTML_FILTER_ROWS=5\n"                                                     +
    "HTML_FILTER_INCLUDE_IMAGES=true\n"                                        +                                              
    
    "TEXT_FILTER_CLASS=com.nokia.wap.gw.seha.filter.htmlconverter.HTMLConverterFilter\n" +
    "TEXT_FILTER_INPUT=text/plain\n"                                           +
    "TEXT_FILTER_OUTPUT=text/vnd.wap.wml\n"                                     +
    "TEXT_FILTER_ENABLED=true\n"                                               +

    "XML_CLEANER_FILTER_CLASS=com.nokia.wap.gw.seha.filter.xmlcleaner.XMLCleanerFilter\n"      +
    "XML_CLEANER_FILTER_INPUT=text/vnd.wap.wml\n"                              + 
    "XML_CLEANER_FILTER_OUTPUT=text/vnd.wap.clean_wml\n"                       +
    "XML_CLEANER_FILTER_ENABLED=true\n"                                       +
    
    "HEADER_FILTER_CLASS=com.nokia.wap.gw.seha.filter.headerfilter.HeaderFilter\n"             +  
    
    "REMOVE_RESPONSE_HEADERS=\n"                                         +
    "REMOVE_RESPONSE_HEADERS_INTERNAL=connection\n"           +
    "ADD_CLIENT_INFO_HEADER=true\n"                                         +
    "CLIENT_INFO_HEADER_NAME=X-Network-Info\n"             +

    "MSISDN_HEADER_NAME=X-Nokia-MSISDN\n"                    +

    "ADD_DATE_HEADER=true\n"                                                      +    
    "ADD_VIA_HEADER=true\n"                                                   +
    "ADD_ACCEPT_ENCODING_HEADER=true\n"                                        +
    "ADD_ACCEPT_RANGES_HEADER=true\n"                                          +  
    "ADD_WAPTOD_HEADER=true\n"                                   +
    "SEHA_INTERNAL_MIME_TYPES=text/vnd.wap.clean_wml\n"                        +

    "SEHA_USE_DYNAMIC_CONTENT_TYPE_CHECKER=false\n"                            +    
    "SEHA_FORCE_FULL_CONVERSION=true\n"                                        +
    
    "SEHA_SEND_ONLY_ACCEPTED_CONTENT=true\n"                                   +
    "SEHA_SEND_ONLY_CONTENT_TYPES=*/*\n"                                       +
    "SEHA_MAX_SDU_SIZES=Nokia7110/1.0;1393,Nokia7160/1.0;1393,Nokia7190/1.0;1393,Nokia6210/1.0;1393,Nokia6250/1.0;1393\n" +
    

    "SEHA_SUPPORTED_PROTOCOLS=http\n"                                          +
    "http=com.nokia.wap.gw.seha.cnt.httpclient.HttpClient\n"                   +

    "SEHA_AUTOREDIRECT_LOCATION_HEADER=Location\n";
    
    /**
     * Ignores its argument and prints every default key and value to standard output, so the
     * parsed defaults can be inspected.
     */
    public static void printDefaults(String args[]) throws Exception {
        Properties p = new Properties();
        // Properties.load reads the bytes as ISO 8859-1 text; every character in the block is
        // ASCII, so the keys and values come through unchanged.
        p.load(new ByteArrayInputStream(DEFAULTS.getBytes()));
        // list prints the entries in hash table order rather than the order of the text, and it
        // shortens long values.
        p.list(System.out);
    }
}
