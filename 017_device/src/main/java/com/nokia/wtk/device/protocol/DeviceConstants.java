package com.nokia.wtk.device.protocol;

/**
 * Constants used throughout the device manager and device protocol packages.
 */
public interface DeviceConstants {

    /** 
     * The common property prefix for all cache-related properties.
     */
    public static final String CACHE_PROPERTIES =
        "nokia.device.cache.";
        
    /** 
     * The property used to determine if the device's content cache is enabled.
     * This property can be set by the user to change the cache enabled 
     * setting.
     */
    public static final String CACHE_ENABLED_PROP =
        "nokia.device.cache.enabled";
        
    /** 
     * The property showing how many URLs are currently in the device's content 
     * cache.  This property is for display-only and should not be set by the 
     * client.
     */
    public static final String CACHE_COUNT_PROP =
        "nokia.device.cache.count";
        
    /** 
     * The property showing how many bytes the device's content cache is 
     * currently using.  This property is for display-only and should not be set 
     * by the client.
     */
    public static final String CACHE_SIZE_PROP =
        "nokia.device.cache.size";

    /** 
     * The property showing the cache size limit currently imposed by the 
     * device.  This property is for display-only and should not be set by the 
     * client.
     */
    public static final String CACHE_SIZE_LIMIT_PROP =
        "nokia.device.cache.size-limit";
    
    /** 
     * The common property prefix for all cookie-related properties.
     */
    public static final String COOKIES_PROPERTIES =
        "nokia.device.cookies.";
        
    /** 
     * The property used to control whether the device allows cookies to be 
     * stored locally.  This property can be set by the user to change the 
     * cookie enabled setting.
     */
    public static final String COOKIES_ENABLED_PROP =
        "nokia.device.cookies.enabled";
        
    /** 
     * The common property prefix for all WTAI-related properties.
     */
    public static final String WTAI_PROPERTIES =
        "nokia.device.wtai.";
        
    /** 
     * The common property prefix for all 'makeCall' related properties.
     */
    public static final String WTAI_MAKE_CALL_PROPERTIES =
        "nokia.device.wtai.makeCall.";
    
    /** 
     * The common property prefix for all 'sendDTMF' related properties.
     */
    public static final String WTAI_SEND_DTMF_PROPERTIES =
        "nokia.device.wtai.sendDTMF.";
    
    /** 
     * The common property prefix for all 'addPBEntry' related properties.
     */
    public static final String WTAI_ADD_PB_ENTRY_PROPERTIES =
        "nokia.device.wtai.addPBEntry.";

    /** 
     * The property used to control what type of dialog to use to prompt the
     * user for a phone call.  The following values are possible:
     *      none - no dialog shown, assume yes and fake result
     *      standard/modeless - standard telecommunications dialog
     *      modal - WMLScript-style dialog.
     */
    public static final String WTAI_MAKE_CALL_DIALOG_PROP =
        "nokia.device.wtai.makeCall.dialog";

    /** 
     * The property used to control how 'makeCall' results are displayed at the
     * end of a call.  The following values are possible:
     *      none - no dialog shown, assume result
     *      dialog - prompt user via a standard telecommunication dialog
     *      write - write result to Message Stack (default)
     */
    public static final String WTAI_MAKE_CALL_RESULT_PROP =
        "nokia.device.wtai.makeCall.result";
    
    /** 
     * The property used to control what type of dialog to use to prompt the
     * user that DTMF tones are being sent.  The following values are possible:
     *      none - no dialog shown, assume yes and fake result
     *      standard/modeless - standard telecommunications dialog
     *      modal - WMLScript-style dialog.
     */
    public static final String WTAI_SEND_DTMF_DIALOG_PROP =
        "nokia.device.wtai.sendDTMF.dialog";

    /** 
     * The property used to control how 'sendDTMF' results are displayed at the
     * end of a call.  The following values are possible:
     *      none - no result, assume success
     *      dialog - standard WMLScript dialog
     *      write - write result to Message Stack (default)
     */
    public static final String WTAI_SEND_DTMF_RESULT_PROP =
        "nokia.device.wtai.sendDTMF.result";
    
    /** 
     * The property used to control what type of dialog to use to prompt the
     * user to add the entry to the phonebook.  The following values are 
     * possible:
     *      none - no dialog shown, assume yes and fake result
     *      standard/modeless - standard telecommunications dialog
     *      modal - WMLScript-style dialog.
     */
    public static final String WTAI_ADD_PB_ENTRY_DIALOG_PROP =
        "nokia.device.wtai.addPBEntry.dialog";

    /** 
     * The property used to control how 'addPBEntry' results are displayed at 
     * the end of a call.  The following values are possible:
     *      none - no result, assume success
     *      dialog - standard WMLScript dialog
     *      write - write result to Message Stack (default)
     */
    public static final String WTAI_ADD_PB_ENTRY_RESULT_PROP =
        "nokia.device.wtai.addPBEntry.result";

    /** 
     * The property used to control what dialog to use to prompt the user
     * for a "tel:" phone call.  The following values are possible:
     *      disabled - no calls allowed
     *      none/modeless - no dialog shown, assume yes/ok
     *      standard/modeless - Phone:Call standard dialog
     */
    public static final String TEL_DIALOG_PROP =
        "nokia.device.tel.dialog";
    
    /** 
     * The property used to control what dialog to use to prompt the user for
     * a "mailto:" message.  The following values are possible:
     *      disabled - no messages allowed
     *      none/modeless - no dialog shown, assume yes/ok
     *      standard/modeless - Email:Call standard dialog
     */
    public static final String MAILTO_DIALOG_PROP =
        "nokia.device.mailto.dialog";

    /** 
     * WTAI function return code for success.
     */
    public static final int WTAI_OK = 0;
    
    /** 
     * WTAI function return code for an invalid WTAI parameter.
     */
    public static final int WTAI_INVALID = 1;

    /** 
     * WTAI function return code for general failure.
     */
    public static final int WTAI_UNSPECIFIED_ERROR = -1;
    
    /** 
     * WTAI function return code for an entry with a non-unique name or no 
     * name.
     */
    public static final int WTAI_BAD_NAME = -100;
    
    /** 
     * WTAI function return code for an invalid phone number.
     */
    public static final int WTAI_BAD_NUMBER = -102;
    
    /** 
     * WTAI function return code for inability to write to the phonebook.
     */
    public static final int WTAI_CANNOT_WRITE_ENTRY = -103;
    
    /** 
     * WTAI function return code for a full phonebook in which an additional 
     * entry cannot be added.
     */
    public static final int WTAI_PHONEBOOK_FULL = -104;

    /** 
     * WTAI function return code for an outgoing call made on a busy line.
     */
    public static final int WTAI_LINE_BUSY = -105;
    
    /** 
     * WTAI function return code for network unavailable.
     */
    public static final int WTAI_NETWORK_UNAVAIL = -106;
    
    /** 
     * WTAI function return code for an outgoing call placed but no answer was 
     * received.
     */
    public static final int WTAI_NO_ANSWER = -107;
    
    /** 
     * WTAI function return code for an attempt to send DTMF sent when no call 
     * was active.
     */
    public static final int WTAI_NO_ACTIVE_CALL = -108;
    
    /** 
     * WTAI function return code for an invocation error.
     */
    public static final int WTAI_INVOCATION_ERROR = -200;

    /** 
     * The common property prefix for all connection property sets. This allows
     * the 'device' property set to have the default and external sets added to
     * it by name, used for display in the UI as categories.  In addition, the
     * property set can be synked with the default/external set to allow for
     * both named property sets and lookup of active properties (regardless of
     * the address the user typed, etc.)  The only annoyance with this setup is 
     * that the default/external property sets share their GATEWAY_TYPE_PROP, 
     * which is itself and must be skipped during sync operations.
     */
    public static final String CONNECTION_PROP_SET =
        "nokia.device.connection.";

    /** 
     * The common property prefix for all 'current' gateway properties.
     */
    public static final String GATEWAY_CURRENT_PROPERTIES =
        CONNECTION_PROP_SET + "current.";

    /** 
     * The common property prefix for all 'default' gateway properties.
     */
    public static final String GATEWAY_DEFAULT_PROPERTIES =
        CONNECTION_PROP_SET + "default.";

    /** 
     * The common property prefix for all 'external' gateway properties.
     */
    public static final String GATEWAY_EXTERNAL_PROPERTIES =
        CONNECTION_PROP_SET + "custom.";
    
    /** 
     * The property used to determine the gateway type of the current gateway, 
     * or the gateway type to show as the selected radio button in the 
     * connection preferences dialog.  This value should either be "default" 
     * or "external".
     */
    public static final String GATEWAY_TYPE_PROP =
        CONNECTION_PROP_SET + "type";

    /** 
     * A sub-property of all gateway property sets, the property used to 
     * determine the address of the gateway.  This property is fully contained,
     * not including the scheme and port(s) for bearer-specific addresses.
     */
    public static final String GATEWAY_ADDR_PROP =
        "address";

    /** 
     * A sub-property of all gateway property sets, the property used to 
     * determine the address mode of the gateway to be used when choosing which
     * port property to use.  This value should be one of:
     *          GATEWAY_CO_MODE - connection oriented, unsecure
     *          GATEWAY_CLESS_MODE - connectionless, unsecure
     *          GATEWAY_SEC_CO_MODE - connection oriented, secure
     *          GATEWAY_SEC_CLESS_MODE - connectionless, secure
     */
    public static final String GATEWAY_MODE_PROP =
        "mode";

    /** 
     * A sub-property of all gateway property sets, the property used to 
     * determine the (connection-oriented) port of the current gateway.
     */
    public static final String GATEWAY_CO_PORT_PROP =
        "ports.co";

    /** 
     * A sub-property of all gateway property sets, the property used to 
     * determine the connectionless port of the current gateway.
     */
    public static final String GATEWAY_CLESS_PORT_PROP =
        "ports.cl";

    /** 
     * A sub-property of all gateway property sets, the property used to 
     * determine the (connection-oriented) secure port of the current gateway.
     */
    public static final String GATEWAY_SEC_CO_PORT_PROP =
        "ports.sco";

    /** 
     * A sub-property of all gateway property sets, the property used to 
     * determine the connectionless secure port of the current gateway.
     */
    public static final String GATEWAY_SEC_CLESS_PORT_PROP =
        "ports.scl";

    /** 
     * The default address of the default gateway, the local host.
     */
    public static final String GATEWAY_DEFAULT_ADDR =
        "127.0.0.1";

    /** 
     * The value of the GATEWAY_TYPE_PROP for the default gateway.
     */
    public static final String GATEWAY_TYPE_DEFAULT =
        "default";

    /** 
     * The value of the GATEWAY_TYPE_PROP for external gateways.
     */
    public static final String GATEWAY_TYPE_EXTERNAL =
        "external";

    /** 
     * A value of the GATEWAY_MODE_PROP for connection-oriented connections.
     */
    public static final String GATEWAY_CO_MODE =
        "co";

    /** 
     * A value of the GATEWAY_MODE_PROP for connectionless connections.
     */
    public static final String GATEWAY_CLESS_MODE =
        "cl";

    /** 
     * A value of the GATEWAY_MODE_PROP for secure connection-oriented 
     * connections.
     */
    public static final String GATEWAY_SEC_CO_MODE =
        "sco";

    /** 
     * A value of the GATEWAY_MODE_PROP for secure connectionless connections.
     */
    public static final String GATEWAY_SEC_CLESS_MODE =
        "scl";

    /** 
     * The value of the GATEWAY_MODE_PROP to show as the recommended initial
     * mode for connecting when the user is allowed to specify one, such as in 
     * the connection preferences dialog.
     */
    public static final String GATEWAY_DEFAULT_MODE =
        GATEWAY_CO_MODE;

    /** 
     * The default connectionless port of the default and external gateways.
     */
    public static final int GATEWAY_CLESS_PORT_DEFAULT =
        9200;

    /** 
     * The default CO port of the default and external gateways.
     */
    public static final int GATEWAY_CO_PORT_DEFAULT =
        9201;

    /** 
     * The default secure connectionless port of the default and external
     * gateways.
     */
    public static final int GATEWAY_SEC_CLESS_PORT_DEFAULT =
        9202;

    /** 
     * The default secure CO port of the default and external gateways.
     */
    public static final int GATEWAY_SEC_CO_PORT_DEFAULT =
        9203;
    
    /**
     * The common property prefix for all location info properties.
     */
    public static final String LOC_PROPERTIES =
        "nokia.device.loc-info.";

    /**
     * The enabled/disabled flag for location info.  When enabled, the 
     * device will send 'UP-locconsent' headers on all requests.
     */
    public static final String LOC_INFO_ENABLED_PROP =
        LOC_PROPERTIES + "enabled";

    /**
     * The method to use when sending location info.  Can be either 
     * LOC_METHOD_GPS or LOC_METHOD_GSM.  GPS will send deterministic
     * latitude/longitude values in 'UP-location' headers, while GSM
     * will send additional GSM info via 'x-up-devcap-loc-gsminfo'.
     */
    public static final String LOC_INFO_METHOD_PROP =
        LOC_PROPERTIES + "method";
    
    /**
     * The user-specified latitude to send when using LOC_METHOD_GPS.  The
     * user has the option of specifying the values using a more user-friendly
     * syntax, but this value will be kept in WAP's deterministic 
     * latitude/longitude syntax.  The conversion operation will be undone when
     * displaying this property only, which is actually stored as a derivative
     * property (see LOC_ACTUAL_LL_PROP).
     */
    public static final String LOC_LATITUDE_PROP =
        LOC_PROPERTIES + "latitude";
    
    /**
     * The user-specified longitude to send when using LOC_METHOD_GPS, 
     * similar to LOC_LATITUDE_PROP. 
     */
    public static final String LOC_LONGITUDE_PROP =
        LOC_PROPERTIES + "longitude";
    
    /**
     * The actual latitude/longitude values sent when using LOC_METHOD_GPS, 
     * which is the same as LOC_LATITUDE_PROP/LOC_LONGITUDE_PROP with the
     * user-friendly syntax undone (i.e. back to deterministic values.)
     * If the user has specified the deterministic syntax instead of the 
     * user-friendly syntax, then the LOC_LATITUDE_PROP/LOC_LONGITUDE_PROP
     * values are stored unchanged in the ACTUAL property.
     */
    public static final String LOC_ACTUAL_LL_PROP =
        LOC_PROPERTIES + "actual-ll-format";
    
    /**
     * Read-only property used to display the current GSM info sent when using
     * LOC_METHOD_GSM.
     */
    public static final String LOC_GSM_INFO_PROP =
        LOC_PROPERTIES + "gsm-info";
    
    /**
     * Read-only property that is used to key the UI as to whether the 
     * LOC_ACCURACY_PROP is a valid value.
     */
    public static final String LOC_SEND_ACCURACY_PROP =
        LOC_PROPERTIES + "send-accuracy";    
    
    /**
     * Read-only property that is used to key the UI as to whether the 
     * LOC_ERROR_PROP is a valid value.
     */
    public static final String LOC_SEND_ERROR_PROP =
        LOC_PROPERTIES + "send-error";    

    /**
     * Read-only accuracy property that goes with LOC_LATITUDE_PROP/
     * LOC_LONGITUDE_PROP and only used for LOC_METHOD_GPS.  This value is 
     * used to set the 'accuracy' tag in the UP-location XML block sent with 
     * all requests when using LOC_METHOD_GPS.
     */
    public static final String LOC_ACCURACY_PROP =
        LOC_PROPERTIES + "accuracy";
    
    /**
     * Read-only error property that goes with LOC_GSM_INFO_PROP and is only 
     * used with the LOC_METHOD_GSM.  This value is used to set the 'up.gsminfo-error' 
     * tag in the UP-location XML block sent with all requests when using 
     * LOC_METHOD_GSM.
     */
    public static final String LOC_ERROR_PROP =
        LOC_PROPERTIES + "error";
    
    /**
     * The constant used for the LOC_INFO_METHOD_PROP to send GPS values in 
     * 'UP-location' headers.
     */
    public static final String LOC_METHOD_GPS =
        "GPS";    
    
    /**
     * The constant used for the LOC_INFO_METHOD_PROP to send GSM Cell info 
     * values in 'x-up-devcap-loc-gsminfo' headers.
     */
    public static final String LOC_METHOD_GSM =
        "GSM";    
    
    /**
     * The common property prefix for all browser-related properties.
     */
    public static final String BROWSER_PROPERTIES =
        "nokia.device.browser.";
        
    /**
     * The property that sets whether the device displays images or not.
     */
    public static final String IMAGES_ENABLED_PROP =
        BROWSER_PROPERTIES + "enable-images";
        
    /**
     * The property that sets whether the device displays text-wrapped content.
     */
    public static final String TEXT_WRAP_ENABLED_PROP =
        BROWSER_PROPERTIES + "enable-text-wrap";
        
    /**
     * The property that sets whether the device Browser window comes to front
     * on URL actions.
     */
    public static final String WINDOW_FORWARD_PROP =
        BROWSER_PROPERTIES + "bring-window-forward";
    
    /**
     * The property that sets whether the device uses content filtering.
     */
    public static final String CONTENT_FILTERING_PROP =
        BROWSER_PROPERTIES + "content-filtering";
    
    /**
     * The common property prefix for all response size-limiting properties.
     */
    public static final String RESPONSE_PROPERTIES =
        "nokia.device.response.";
        
    /**
     * The property that sets whether the response size limit given by
     * RESPONSE_SIZE_LIMIT_PROP is enabled or not.
     */
    public static final String RESPONSE_SIZE_LIMIT_ENABLED_PROP =
        RESPONSE_PROPERTIES + "enabled";
        
    /**
     * The property that sets the maximum size of responses allowed.  The
     * limit can be enabled/disabled by RESPONSE_SIZE_LIMIT_ENABLED_PROP.
     */
    public static final String RESPONSE_SIZE_LIMIT_PROP =
        RESPONSE_PROPERTIES + "size-limit";
    
    /**
     * The common property prefix for all GUI-related properties.
     */
    public static final String GUI_PROPERTIES =
        "nokia.device.gui.";
    
    /**
     * The common property prefix for all window-related properties.  This 
     * prefix is shared with the external device window properties and normally
     * edited only by WTK, but can be copied to and used by external windows.
     */
    public static final String WINDOW_PROPERTIES =
        "nokia.device.window.";

    /**
     * The common property prefix for all external window-related properties.
     * This prefix is never shared with client code.
     */
    public static final String EXT_WINDOW_PROPERTIES =
        "device.window.";
        
    /**
     * The property that sets the device's body GUI color.  Uses the standard
     * HTML syntax/representation of a hexadecimal RGB color, such as 33CC00.
     */
    public static final String BODY_COLOR_PROP =
        "body-color";

    /**
     * The property that sets whether the device has it's body logo drawn.
     */
    public static final String BODY_LOGO_ENABLED_PROP =
        "body-logo-enabled";

    /**
     * The property that sets the device's current display size.
     */
    public static final String DISPLAY_SIZE_PROP =
        "display-size";

    /**
     * The property that sets the device's display background color.
     */
    public static final String DISPLAY_BACKGROUND_PROP =
        "display-background";

    /**
     * The property that sets the device's minimum supported display size.
     */
    public static final String MIN_DISPLAY_SIZE_PROP =
        "min-display-size";

    /**
     * The property that sets the device's maximum supported display size.
     */
    public static final String MAX_DISPLAY_SIZE_PROP =
        "max-display-size";
    
    /**
     * The property that sets the device's look and feel.
     */
    public static final String LOOK_AND_FEEL_PROP =
        "look-and-feel";
        
    /**
     * The property that sets the zoom of the content to a percentage based on
     * the normally 100% zoom value.
     */
     public static final String CONTENT_ZOOM_PROP= 
        "content-zoom";
        
    /**
     * The property that sets the device's display color mode, or "depth":
     * Full-Color, Greyscale, Black-and-White, or Black-and-White/Dithered.
     * The valid values for this property are COLOR_MODE_FULL,
     * COLOR_MODE_GRAYSCALE, COLOR_MODE_BW, and COLOR_MODE_BW_DITHER.
     */
    public static final String COLOR_MODE_PROP =
        "color-mode";
        
    /**
     * The 'global' device-wide properties.
     */
    public static final String GUI_BODY_COLOR_PROP =
        GUI_PROPERTIES + BODY_COLOR_PROP;

    /**
     * Every GUI_* key is a constant expression built from GUI_PROPERTIES plus a short name, so
     * this one is "nokia.device.gui.body-logo-enabled". Renaming the short constant renames this
     * key too. Java inlines such constants into the classes that use them, so callers compiled
     * against an older value keep the old key until they are recompiled.
     */
    public static final String GUI_BODY_LOGO_ENABLED_PROP =
        GUI_PROPERTIES + BODY_LOGO_ENABLED_PROP;

    /**
     * Gives "nokia.device.gui.display-size", the key for the current size. The bounds are kept
     * under GUI_MIN_DISPLAY_SIZE_PROP and GUI_MAX_DISPLAY_SIZE_PROP. These constants only name
     * keys and do not check that the size lies between the bounds.
     */
    public static final String GUI_DISPLAY_SIZE_PROP =
        GUI_PROPERTIES + DISPLAY_SIZE_PROP;

    /**
     * Gives "nokia.device.gui.display-background". This key is separate from GUI_BODY_COLOR_PROP,
     * so the display background and the device body colour are set independently.
     */
    public static final String GUI_DISPLAY_BACKGROUND_PROP =
        GUI_PROPERTIES + DISPLAY_BACKGROUND_PROP;

    /**
     * Gives "nokia.device.gui.min-display-size", the lower bound that pairs with
     * GUI_MAX_DISPLAY_SIZE_PROP.
     */
    public static final String GUI_MIN_DISPLAY_SIZE_PROP =
        GUI_PROPERTIES + MIN_DISPLAY_SIZE_PROP;

    /**
     * Gives "nokia.device.gui.max-display-size", the upper bound that pairs with
     * GUI_MIN_DISPLAY_SIZE_PROP.
     */
    public static final String GUI_MAX_DISPLAY_SIZE_PROP =
        GUI_PROPERTIES + MAX_DISPLAY_SIZE_PROP;
    
    /**
     * Gives "nokia.device.gui.look-and-feel".
     */
    public static final String GUI_LOOK_AND_FEEL_PROP =
        GUI_PROPERTIES + LOOK_AND_FEEL_PROP;
        
    /**
     * Gives "nokia.device.gui.content-zoom". The value is a percentage of the normal 100% size, so
     * 50 means half size and 200 means double size.
     */
    public static final String GUI_CONTENT_ZOOM_PROP = 
        GUI_PROPERTIES + CONTENT_ZOOM_PROP;
        
    /**
     * Gives "nokia.device.gui.color-mode". Its value should be one of the COLOR_MODE_* strings
     * below.
     */
    public static final String GUI_COLOR_MODE_PROP = 
    	GUI_PROPERTIES + COLOR_MODE_PROP;
        
    /**
     * The values for the COLOR_MODE_PROP for various bit depths.
     */
    public static final String COLOR_MODE_FULL =
        "full-color";
        
    /**
     * The stored value is spelled "greyscale" even though the constant name says GRAYSCALE.
     * Compare against this constant rather than a literal "grayscale", or the match will fail.
     */
    public static final String COLOR_MODE_GRAYSCALE =
        "greyscale";
    
    /**
     * The stored token is the short "bw", not the "Black-and-White" wording used in the
     * COLOR_MODE_PROP description.
     */
    public static final String COLOR_MODE_BW =
        "bw";
    
    /**
     * This is a separate value, not "bw" plus a flag. An exact comparison with COLOR_MODE_BW does
     * not match it, so dithered mode needs its own check.
     */
    public static final String COLOR_MODE_BW_DITHER =
        "bw-dither";
}
