/*
 * Names the property keys and fixed defaults that the browser code shares. Most keys are dotted
 * strings built by joining a prefix constant ending in "." with a leaf name, so changing a prefix
 * changes every key under it. Interface fields are implicitly static and final, and implementers
 * such as BrowserPage use them unqualified. Groups cover browser display options, cookies, cache,
 * gateway connection, WTAI dialogs, request headers, location info and the response size limit.
 */
package com.nokia.wtk.device.nmb.browser;

/**
 * Internal properties used by the Browser.
 */
public interface BrowserProperties {

    public static final String  NEW_INST_SYSPROP =
	"nokia.wtk.device.new-instance";

    public static final String  NMB_SECURITY_SYSPROP =
	"nmb.security";


    /*
     * Browser specific properties
     */

    public static final String  BROWSER_PROP_SET            = "nokia.device.browser.";
    /**
     * Resolves to "nokia.device.browser.bring-window-forward"; BrowserPage binds its window check
     * box to it.
     */
    public static final String  WINDOW_FORWARD_PROP         = BROWSER_PROP_SET + "bring-window-forward";
    /**
     * Images, text wrap and content filtering are shown by BrowserMenu and BrowserPage only when
     * defined with a non-null value.
     */
    public static final String  IMAGES_ENABLED_PROP         = BROWSER_PROP_SET + "enable-images";
    public static final String  TEXT_WRAP_ENABLED_PROP      = BROWSER_PROP_SET + "enable-text-wrap";
    public static final String  CONTENT_FILTERING_PROP      = BROWSER_PROP_SET + "content-filtering";


    /*
     * Cookie properties
     */

    public static final String  COOKIES_ENABLED_PROP           = "nokia.device.cookies.enabled";


    /*
     * Cache properties
     */

    public static final String  CACHE_ENABLED_PROP             = "nokia.device.cache.enabled";
    /**
     * Edited through the text field in BrowserPage's cache options panel.
     */
    public static final String  CACHE_SIZE_LIMIT_PROP          = "nokia.device.cache.size-limit";
    public static final String  CACHE_SIZE_PROP                = "nokia.device.cache.size";
    public static final String  CACHE_COUNT_PROP               = "nokia.device.cache.count";


    /*
     * Wireless connection properties
     */

    public static final String  CONN_PROP_SET               = "nokia.device.connection.";
    /**
     * The current., default. and custom. sets hang off CONN_PROP_SET, and history. is nested under
     * custom.
     */
    public static final String  GW_PROP_SET                 = CONN_PROP_SET + "current.";
    public static final String  GW_DEFAULT_PROP_SET         = CONN_PROP_SET + "default.";
    public static final String  GW_CUSTOM_PROP_SET          = CONN_PROP_SET + "custom.";
    /**
     * Full prefix "nokia.device.connection.custom.history.".
     */
    public static final String  GW_HISTORY_PROP_SET         = GW_CUSTOM_PROP_SET + "history.";
    /**
     * Leaf names, joined to a set prefix to form full keys; the constants below join them only to
     * the current set.
     */
    public static final String  GW_ADDR_PROP_NAME           = "address";
    public static final String  GW_MODE_PROP_NAME           = "mode";
    public static final String  GW_CL_PORT_PROP_NAME        = "ports.cl";
    public static final String  GW_CO_PORT_PROP_NAME        = "ports.co";
    public static final String  GW_SCL_PORT_PROP_NAME       = "ports.scl";
    public static final String  GW_SCO_PORT_PROP_NAME       = "ports.sco";

    /**
     * The connection type sits directly under "nokia.device.connection.", not under the current
     * set.
     */
    public static final String  CONN_TYPE_PROP              = CONN_PROP_SET + "type";
    /**
     * Resolves to "nokia.device.connection.current.address", which BrowserMenu's gateway action
     * edits.
     */
    public static final String  CONN_GW_ADDR_PROP           = GW_PROP_SET + GW_ADDR_PROP_NAME;
    public static final String  CONN_GW_MODE_PROP           = GW_PROP_SET + GW_MODE_PROP_NAME;
    public static final String  CONN_GW_CL_PORT_PROP        = GW_PROP_SET + GW_CL_PORT_PROP_NAME;
    public static final String  CONN_GW_CO_PORT_PROP        = GW_PROP_SET + GW_CO_PORT_PROP_NAME;
    public static final String  CONN_GW_SCL_PORT_PROP       = GW_PROP_SET + GW_SCL_PORT_PROP_NAME;
    public static final String  CONN_GW_SCO_PORT_PROP       = GW_PROP_SET + GW_SCO_PORT_PROP_NAME;

    /**
     * The IPv4 loopback address.
     */
    public static final String  GW_DEFAULT_ADDR             = "127.0.0.1";
    public static final String  CONN_TYPE_DEFAULT           = "default";
    public static final String  CONN_TYPE_GATEWAY           = "external";

    /**
     * Each mode value matches the suffix of its port leaf name, for example "scl" and "ports.scl".
     * The default mode is the same string as the co mode.
     */
    public static final String  GW_CO_MODE                  = "co";
    public static final String  GW_CL_MODE                  = "cl";
    public static final String  GW_SCO_MODE                 = "sco";
    public static final String  GW_SCL_MODE                 = "scl";
    public static final String  GW_DEFAULT_MODE             = "co";

    /**
     * One default port per mode, numbered in sequence: cl 9200, co 9201, scl 9202, sco 9203.
     */
    public static final int     GW_CL_PORT_DEFAULT          = 9200;
    public static final int     GW_CO_PORT_DEFAULT          = 9201;
    public static final int     GW_SCL_PORT_DEFAULT         = 9202;
    public static final int     GW_SCO_PORT_DEFAULT         = 9203;

    /*
     * WTAI properties
     */

    public static final String  WTAI_PROP_SET               = "nokia.device.wtai.";
    /**
     * Each WTAI function gets its own set holding a dialog key and a result key.
     */
    public static final String  WTAI_MAKE_CALL_PROP_SET     = WTAI_PROP_SET + "makeCall.";
    public static final String  WTAI_SEND_DTMF_PROP_SET     = WTAI_PROP_SET + "sendDTMF.";
    public static final String  WTAI_ADD_PB_ENTRY_PROP_SET  = WTAI_PROP_SET + "addPBEntry.";

    /**
     * For example, "nokia.device.wtai.makeCall.dialog" and "nokia.device.wtai.makeCall.result".
     */
    public static final String  WTAI_MAKE_CALL_DIALOG_PROP     = WTAI_MAKE_CALL_PROP_SET + "dialog";
    public static final String  WTAI_MAKE_CALL_RESULT_PROP     = WTAI_MAKE_CALL_PROP_SET + "result";
    public static final String  WTAI_SEND_DTMF_DIALOG_PROP     = WTAI_SEND_DTMF_PROP_SET + "dialog";
    public static final String  WTAI_SEND_DTMF_RESULT_PROP     = WTAI_SEND_DTMF_PROP_SET + "result";
    public static final String  WTAI_ADD_PB_ENTRY_DIALOG_PROP  = WTAI_ADD_PB_ENTRY_PROP_SET + "dialog";
    public static final String  WTAI_ADD_PB_ENTRY_RESULT_PROP  = WTAI_ADD_PB_ENTRY_PROP_SET + "result";
    /**
     * The tel and mailto dialog keys are written out in full and sit outside the wtai. set.
     */
    public static final String  TEL_DIALOG_PROP                = "nokia.device.tel.dialog";
    public static final String  MAILTO_DIALOG_PROP             = "nokia.device.mailto.dialog";


    /*
     * Request header properties
     */

    public static final String  HEADERS_PROP_SET            = "nokia.device.request-headers.";
    /**
     * Each header set prefix ends in "." so that leaf names can be appended.
     */
    public static final String  MSISDN_HEADERS_PROP_SET     = HEADERS_PROP_SET + "msisdn.";
    public static final String  UAPROF_HEADERS_PROP_SET     = HEADERS_PROP_SET + "uaprof.";
    public static final String  CUSTOM_HEADERS_PROP_SET     = HEADERS_PROP_SET + "custom.";

    /*
     * Location info properties
     */

    public static final String  LOC_PROPERTIES              = "nokia.device.loc-info.";
    /**
     * For example, "nokia.device.loc-info.latitude"; every location key shares the loc-info.
     * prefix.
     */
    public static final String  LOC_INFO_ENABLED_PROP       = LOC_PROPERTIES + "enabled";
    public static final String  LOC_INFO_METHOD_PROP        = LOC_PROPERTIES + "method";
    public static final String  LOC_LATITUDE_PROP           = LOC_PROPERTIES + "latitude";
    public static final String  LOC_LONGITUDE_PROP          = LOC_PROPERTIES + "longitude";
    public static final String  LOC_ACTUAL_LL_PROP          = LOC_PROPERTIES + "actual-ll-format";
    public static final String  LOC_GSM_INFO_PROP           = LOC_PROPERTIES + "gsm-info";
    public static final String  LOC_SEND_ACCURACY_PROP      = LOC_PROPERTIES + "send-accuracy";
    public static final String  LOC_SEND_ERROR_PROP         = LOC_PROPERTIES + "send-error";
    public static final String  LOC_ACCURACY_PROP           = LOC_PROPERTIES + "accuracy";
    public static final String  LOC_ERROR_PROP              = LOC_PROPERTIES + "error";

    public static final String  LOC_METHOD_GPS              = "GPS";
    public static final String  LOC_METHOD_GSM              = "GSM";


    /*
     * Response size limit properties
     */

    public static final String  RESP_SIZE_LIMIT_ENABLED_PROP = 
	                                      "nokia.device.response.enabled";
    /**
     * Both response keys spell out the "nokia.device.response." prefix literally instead of using
     * a prefix constant.
     */
    public static final String  RESP_SIZE_LIMIT_PROP = 
	                                      "nokia.device.response.size-limit";
}
