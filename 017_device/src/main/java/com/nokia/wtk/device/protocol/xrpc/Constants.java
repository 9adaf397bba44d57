/*
 * Defines the simulator's XML-RPC protocol names as string constants, grouped by the handler they
 * belong to. Handler names pick a handler, method names pick a call within it, and parameter and
 * field names pick values out of a call's parameters or a struct. CacheListener shows the chain:
 * getName reports CACHE_LISTENER, getMethod compares the incoming name with CACHE_ITEM_ADDED and
 * three others, and Add then finds its parameter under CACHE_ITEM_ADDED_URL. Interface fields are
 * implicitly public static final, and these compile-time constants are copied into the classes
 * that use them, so a changed value takes effect only where those classes are recompiled.
 */
package com.nokia.wtk.device.protocol.xrpc;

/**
 * XML-RPC method/field names used to implement the WTK simulator protocol.
 */
public interface Constants {

    //
    // Device handlers
    //

    String DEVICE_SIMULATOR = "nokia.device.Simulator";
    /**
     * Each value is used whole as a handler name. The nokia.device prefix sets these apart from
     * the nokia.toolkit listener names below.
     */
    String DEVICE_BROWSER = "nokia.device.Browser";
    String DEVICE_HEADERS = "nokia.device.Headers";
    String DEVICE_PUSH = "nokia.device.Push";
    String DEVICE_CACHE = "nokia.device.Cache";
    String DEVICE_COOKIES = "nokia.device.Cookies";
    String DEVICE_WINDOW = "nokia.device.Window";
    String DEVICE_PUSH_INBOX = "nokia.device.PushInbox";
    String DEVICE_WIM = "nokia.device.Wim";

    //
    // Listener handlers
    //

    String CACHE_LISTENER = "nokia.toolkit.CacheListener";
    /**
     * CACHE_LISTENER above is the value CacheListener.getName reports. Each listener name in this
     * group has its method names in a section further down.
     */
    String COOKIE_LISTENER = "nokia.toolkit.CookieListener";
    String LOADER_LISTENER = "nokia.toolkit.ContentLoaderListener";
    String HISTORY_LISTENER = "nokia.toolkit.BrowserHistoryListener";
    String CONTEXT_LISTENER = "nokia.toolkit.BrowserContextListener";
    String PUSH_LISTENER = "nokia.toolkit.PushInboxListener";
    String PROGRESS_LISTENER = "nokia.toolkit.ProgressListener";
    String PROPERTY_LISTENER = "nokia.toolkit.PropertyListener";
    /**
     * Unlike its neighbours, this value has no Listener suffix; its methods are listed under the
     * TraceListener section.
     */
    String TRACE_LISTENER = "nokia.toolkit.Trace";
    String WIM_LISTENER = "nokia.toolkit.WimListener";
    String WTLS_LISTENER = "nokia.toolkit.WtlsListener";

    //
    // Rectangle struct definition
    //

    String RECTANGLE_TYPE = "Rectangle";
    /**
     * Point and Size reuse the same field strings x, y, width and height, but each struct has its
     * own constants, so one struct's field can change without affecting the others.
     */
    String RECTANGLE_FIELD_X = "x";
    String RECTANGLE_FIELD_Y = "y";
    String RECTANGLE_FIELD_WIDTH = "width";
    String RECTANGLE_FIELD_HEIGHT = "height";

    //
    // Point struct definition
    //

    String POINT_TYPE = "Point";
    String POINT_FIELD_X = "x";
    String POINT_FIELD_Y = "y";

    //
    // Size struct definition
    //

    String SIZE_TYPE = "Size";
    String SIZE_FIELD_WIDTH = "width";
    String SIZE_FIELD_HEIGHT = "height";

    //
    // Color struct definition
    //

    String COLOR_TYPE = "Color";
    String COLOR_FIELD_R = "r";
    String COLOR_FIELD_G = "g";
    String COLOR_FIELD_B = "b";

    //
    // Property struct definition
    //

    String PROPERTY_TYPE = "nokia.device.Property";
    /**
     * PROPERTY_TYPE is the struct's name, not one of the PROPERTY_TYPE_* tags that follow,
     * although the prefix makes them look alike.
     */
    String PROPERTY_FIELD_NAME = "name";
    String PROPERTY_FIELD_TYPE = "type";
    String PROPERTY_FIELD_VALUE = "value";
    String PROPERTY_FIELD_READONLY = "readonly";
    String PROPERTY_FIELD_ARCHIVE = "archive";

    /**
     * Each array tag is its scalar tag plus [], for example int becomes int[]. Of the four scalar
     * tags, bool has no array form here.
     */
    String PROPERTY_TYPE_INT = "int";
    String PROPERTY_TYPE_BYTE = "byte";
    String PROPERTY_TYPE_BOOL = "bool";
    String PROPERTY_TYPE_STRING = "string";
    String PROPERTY_TYPE_INT_ARRAY = "int[]";
    String PROPERTY_TYPE_BYTE_ARRAY = "byte[]";
    String PROPERTY_TYPE_STRING_ARRAY = "string[]";

    //
    // nokia.device.Simulator methods
    //

    String SESSION_CLOSE = "close";
    /**
     * Parameter names such as name and value repeat across methods. They only need to be distinct
     * within one call's parameters, which is why setProperty and getProperty can both use name.
     */
    String SESSION_REGISTER_LISTENER = "registerListener";
    String SESSION_REGISTER_LISTENER_NAME = "listener";
    String SESSION_REGISTER_LISTENER_ENABLE = "enable";
    String SESSION_SET_PROPERTY = "setProperty";
    String SESSION_SET_PROPERTY_NAME = "name";
    String SESSION_SET_PROPERTY_VALUE = "value";
    /**
     * getProperties takes its key as names, plural, while getProperty below takes name; the two
     * are easy to mix up.
     */
    String SESSION_GET_PROPERTIES = "getProperties";
    String SESSION_GET_PROPERTIES_NAMES = "names";
    String SESSION_GET_PROPERTY = "getProperty";
    String SESSION_GET_PROPERTY_NAME = "name";

    //
    // nokia.device.Browser methods
    //

    String BROWSER_LOAD = "load";
    String BROWSER_LOAD_URL = "url";
    /**
     * load and refresh each have a reload parameter. BROWSER_LOAD_RELOAD and
     * BROWSER_REFRESH_RELOAD are separate constants with the same value.
     */
    String BROWSER_LOAD_RELOAD = "reload";

    String BROWSER_BACK = "back";

    String BROWSER_FORWARD = "forward";

    String BROWSER_REFRESH = "refresh";
    String BROWSER_REFRESH_RELOAD = "reload";

    /**
     * Has the same value as PROGRESS_STOP. Method names only need to be distinct within one
     * handler, just as CacheListener.getMethod checks a name only against its own four.
     */
    String BROWSER_STOP = "stop";

    String BROWSER_SET_VAR = "setContextVar";
    String BROWSER_SET_VAR_NAME = "name";
    String BROWSER_SET_VAR_VALUE = "value";

    //
    // nokia.device.Headers methods
    //

    String HEADERS_SET = "setHeaders";
    String HEADERS_SET_PARAM = "headers";

    //
    // nokia.device.Push methods
    //

    String PUSH_PUSH = "push";
    String PUSH_PUSH_CONTENT = "content";

    //
    // nokia.device.Cache methods
    //

    String CACHE_GET_URLS = "getCacheURLs";

    /**
     * These are names of calls to the Cache handler. The cache events CacheListener handles use
     * the separate CACHE_ITEM_* and CACHE_CLEARED strings.
     */
    String CACHE_GET_CONTENT = "getCachedContent";
    String CACHE_GET_CONTENT_URL = "url";

    String CACHE_REMOVE_ENTRY = "removeCacheEntry";
    String CACHE_REMOVE_ENTRY_URL = "url";

    String CACHE_CLEAR = "clearCache";

    //
    // nokia.device.Cookies methods
    //

    String COOKIES_GET = "getCookies";

    String COOKIES_CLEAR = "clearCookies";

    //
    // nokia.toolkit.ProgressListener methods
    //

    String PROGRESS_START = "start";

    /**
     * start and stop have no parameter constants, unlike most of the methods in this file.
     */
    String PROGRESS_STOP = "stop";

    //
    // nokia.toolkit.BrowserHistoryListener methods
    //

    String HISTORY_PUSH = "push";
    /**
     * push also appears as PUSH_PUSH under the Push handler; the handler name keeps the two apart.
     */
    String HISTORY_PUSH_URL = "url";

    String HISTORY_POP = "pop";

    String HISTORY_CLEAR = "clear";

    String HISTORY_BACK = "back";

    String HISTORY_FORWARD = "forward";

    String HISTORY_REFRESH = "refresh";
    /**
     * refresh has its own url constant, while back and forward above have none.
     */
    String HISTORY_REFRESH_URL = "url";

    //
    // nokia.toolkit.BrowserContextListener methods
    //

    String CONTEXT_VARS_CLEAR = "contextVariablesCleared";

    String CONTEXT_VAR_CHANGE = "contextVariableChanged";
    /**
     * name and value here belong only to contextVariableChanged. contextVariablesCleared takes no
     * parameter constant.
     */
    String CONTEXT_VAR_CHANGE_NAME = "name";
    String CONTEXT_VAR_CHANGE_VALUE = "value";

    //
    // nokia.toolkit.CacheListener methods
    //

    String CACHE_ITEM_ADDED = "cacheItemAdded";
    /**
     * CacheListener's Add looks up the URL under this key with findString. A call without it
     * produces no cacheItemAdded event.
     */
    String CACHE_ITEM_ADDED_URL = "url";

    String CACHE_ITEM_CHANGED = "cacheItemChanged";
    /**
     * Same value as CACHE_ITEM_ADDED_URL. Change reads it the same way and likewise drops a call
     * that lacks it.
     */
    String CACHE_ITEM_CHANGED_URL = "url";

    String CACHE_ITEM_REMOVED = "cacheItemRemoved";
    /**
     * Remove reads this key; cacheItemAdded, cacheItemChanged and cacheItemRemoved all carry their
     * URL as url.
     */
    String CACHE_ITEM_REMOVED_URL = "url";

    /**
     * No parameter constant: CacheListener's Clear ignores its parameters and always posts
     * cacheCleared.
     */
    String CACHE_CLEARED = "cacheCleared";

    //
    // nokia.toolkit.CookieListener methods
    //

    String COOKIE_ADDED = "cookieAdded";
    /**
     * Each of the three cookie events carries a parameter named cookie; COOKIE_TYPE below defines
     * a cookie struct.
     */
    String COOKIE_ADDED_COOKIE = "cookie";

    String COOKIE_CHANGED = "cookieChanged";
    String COOKIE_CHANGED_COOKIE = "cookie";

    String COOKIE_REMOVED = "cookieRemoved";
    String COOKIE_REMOVED_COOKIE = "cookie";

    /**
     * The constant name is singular, but the value is cookiesCleared, plural; the value is what
     * gets matched.
     */
    String COOKIE_CLEARED = "cookiesCleared";

    //
    // nokia.toolkit.Cookie struct definition
    //

    String COOKIE_TYPE = "nokia.toolkit.Cookie";
    /**
     * COOKIE_ATTR_TYPE below is a separate struct with its own name and value fields.
     */
    String COOKIE_FIELD_URL = "url";
    String COOKIE_FIELD_NAME = "name";
    String COOKIE_FIELD_VALUE = "value";
    String COOKIE_FIELD_ATTRIBUTES = "attributes";

    // nokia.toolkit.CookieAttribute struct definition

    String COOKIE_ATTR_TYPE = "nokia.toolkit.CookieAttribute";
    String COOKIE_ATTR_FIELD_NAME = "name";
    String COOKIE_ATTR_FIELD_VALUE = "value";

    //
    // nokia.toolkit.ContentLoaderListener methods
    //

    String LOADER_REQUEST = "contentRequested";
    String LOADER_REQUEST_DATA = "request";

    String LOADER_RESPONSE = "contentReceived";
    String LOADER_RESPONSE_DATA = "content";

    //
    // nokia.toolkit.Status struct definition
    //

    String STATUS_TYPE = "nokia.toolkit.Status";
    /**
     * code and message are the two fields of the Status struct.
     */
    String STATUS_FIELD_CODE = "code";
    String STATUS_FIELD_MESSAGE = "message";

    //
    // nokia.toolkit.ContentRequest struct definition
    //

    String CONTENT_REQUEST_TYPE = "nokia.toolkit.ContentRequest";
    String CONTENT_REQUEST_FIELD_URL = "url";
    /**
     * CONTENT_REQUEST_FIELD_HEADERS has the same value as HEADERS_SET_PARAM, but the two are
     * separate constants.
     */
    String CONTENT_REQUEST_FIELD_METHOD = "method";
    String CONTENT_REQUEST_FIELD_POST_DATA = "postData";
    String CONTENT_REQUEST_FIELD_HEADERS = "headers";

    //
    // nokia.toolkit.ContentReceived struct definiton
    //

    String CONTENT_RECEIVED_TYPE = "nokia.toolkit.ContentReceived";
    /**
     * requestUrl and url below are distinct fields of the same struct;
     * CONTENT_RECEIVED_FIELD_REQUEST_URL is not CONTENT_RECEIVED_FIELD_URL.
     */
    String CONTENT_RECEIVED_FIELD_REQUEST_URL = "requestUrl";
    String CONTENT_RECEIVED_FIELD_STATUS = "status";
    String CONTENT_RECEIVED_FIELD_PUSHED = "pushed";
    String CONTENT_RECEIVED_FIELD_CACHE_HIT = "cacheHit";

    String CONTENT_RECEIVED_FIELD_URL = "url";
    String CONTENT_RECEIVED_FIELD_MIME_TYPE = "mimeType";
    String CONTENT_RECEIVED_FIELD_DATA = "data";
    String CONTENT_RECEIVED_FIELD_ENCODING = "encoding";
    String CONTENT_RECEIVED_FIELD_HEADERS = "headers";

    //
    // nokia.toolkit.PushInboxListener methods
    //

    String PUSH_MESSAGE_ADDED = "messageAdded";
    /**
     * All three push-inbox events carry id. Only messageAdded also carries msg, and only
     * messageRemoved also carries reason.
     */
    String PUSH_MESSAGE_ADDED_ID = "id";
    String PUSH_MESSAGE_ADDED_MSG = "msg";

    String PUSH_MESSAGE_REMOVED = "messageRemoved";
    String PUSH_MESSAGE_REMOVED_ID = "id";
    String PUSH_MESSAGE_REMOVED_REASON = "reason";

    String PUSH_MESSAGE_ACTIVATED = "messageActivated";
    String PUSH_MESSAGE_ACTIVATED_ID = "id";

    //
    // nokia.toolkit.WimListener methods
    //

    String WIM_EVENT = "wimEvent";
    String WIM_EVENT_VALUE = "event";
    String WIM_EVENT_READER = "reader";
    String WIM_EVENT_ID = "id";

    /**
     * statusMessage is also the value of TRACE_STATUS; the two belong to different listener
     * handlers.
     */
    String WIM_STATUS_MESSAGE = "statusMessage";
    String WIM_STATUS_MESSAGE_READER = "reader";
    String WIM_STATUS_MESSAGE_VALUE = "message";

    //
    // nokia.toolkit.WtlsListener methods
    //

    String WTLS_SESSION_OPENED = "sessionOpened";
    String WTLS_SESSION_OPENED_SESSION_INFO = "sessionInfo";

    String WTLS_SESSION_CLOSED = "sessionClosed";
    /**
     * sessionClosed and alert pass a sessionID, and sessionOpened passes a sessionInfo struct;
     * WTLS_SESSION_FIELD_SESSION_ID inside that struct uses the same sessionID string.
     */
    String WTLS_SESSION_CLOSED_SESSION_ID = "sessionID";

    String WTLS_ALERT = "alert";
    String WTLS_ALERT_SESSION_ID = "sessionID";
    String WTLS_ALERT_LEVEL = "level";
    String WTLS_ALERT_CODE = "code";
    String WTLS_ALERT_MESSAGE = "message";

    //
    // nokia.toolkit.PropertyListener methods
    //

    String PROPERTY_CHANGE = "propertyChange";
    String PROPERTY_CHANGE_NAME = "name";
    String PROPERTY_CHANGE_OLD_VALUE = "oldValue";
    String PROPERTY_CHANGE_NEW_VALUE = "newValue";

    String PROPERTY_ADDED = "propertyAdded";
    /**
     * propertyAdded carries a whole property under the key property, while propertyRemoved carries
     * only a name.
     */
    String PROPERTY_ADDED_PROP = "property";

    String PROPERTY_REMOVED = "propertyRemoved";
    String PROPERTY_REMOVED_NAME = "name";

    //
    // nokia.device.Window methods
    //

    String WINDOW_SET_LOCATION = "setLocation";
    String WINDOW_SET_LOCATION_X = "x";
    String WINDOW_SET_LOCATION_Y = "y";

    String WINDOW_GET_LOCATION = "getLocation";

    String WINDOW_SET_SIZE = "setSize";
    String WINDOW_SET_SIZE_WIDTH = "width";
    String WINDOW_SET_SIZE_HEIGHT = "height";

    String WINDOW_GET_SIZE = "getSize";

    String WINDOW_SET_VISIBLE = "setVisible";
    /**
     * The setter parameter constants drop the SET_ infix, as in WINDOW_VISIBLE, WINDOW_ICONIFIED,
     * WINDOW_RESIZABLE and WINDOW_TITLE, unlike WINDOW_SET_LOCATION_X and WINDOW_SET_SIZE_WIDTH.
     */
    String WINDOW_VISIBLE = "visible";

    String WINDOW_IS_VISIBLE = "isVisible";

    String WINDOW_SET_ICONIFIED = "setIconified";
    String WINDOW_ICONIFIED = "iconified";

    String WINDOW_IS_ICONIFIED = "isIconified";

    String WINDOW_SET_RESIZABLE = "setResizable";
    String WINDOW_RESIZABLE = "resizable";

    String WINDOW_IS_RESIZABLE = "isResizable";

    String WINDOW_SET_TITLE = "setTitle";
    String WINDOW_TITLE = "title";

    String WINDOW_GET_TITLE = "getTitle";

    String WINDOW_TO_FRONT = "toFront";

    String WINDOW_DISPOSE = "dispose";

    //
    // nokia.device.PushInbox methods
    //

    String PUSH_GET_MESSAGE_IDS = "getMessageIDs";

    String PUSH_GET_MESSAGE = "getMessage";
    /**
     * getMessage, activateMessage and removeMessage each take id. getMessageIDs and clearMessages
     * take no parameter constant.
     */
    String PUSH_GET_MESSAGE_ID = "id";

    String PUSH_ACTIVATE_MESSAGE = "activateMessage";
    String PUSH_ACTIVATE_MESSAGE_ID = "id";

    String PUSH_REMOVE_MESSAGE = "removeMessage";
    String PUSH_REMOVE_MESSAGE_ID = "id";

    String PUSH_CLEAR_MESSAGES = "clearMessages";

    //
    // TraceListener methods
    //

    String TRACE_ERROR = "errorMessage";
    /**
     * Each of the four trace methods takes a single message parameter; the constants differ only
     * in name.
     */
    String TRACE_ERROR_MESSAGE = "message";

    String TRACE_WARNING = "warningMessage";
    String TRACE_WARNING_MESSAGE = "message";

    String TRACE_STATUS = "statusMessage";
    String TRACE_STATUS_MESSAGE = "message";

    String TRACE_DEBUG = "debugMessage";
    String TRACE_DEBUG_MESSAGE = "message";

    //
    // nokia.device.Wim methods
    //

    String WIM_IS_SERVICE_STARTED = "isServiceStarted";

    /**
     * The value is enableWim even though the constant is WIM_SET_ENABLED, and its flag parameter
     * is named enable.
     */
    String WIM_SET_ENABLED = "enableWim";
    String WIM_SET_ENABLED_READER = "reader";
    String WIM_SET_ENABLED_VALUE = "enable";

    String WIM_GET_READERS = "getReaders";

    String WIM_GET_INFO = "getInfo";
    String WIM_GET_INFO_READER = "reader";

    String WIM_GET_CERTIFICATES = "getCertificates";
    /**
     * The getter pairs follow one pattern: the plural call takes only reader, and the singular
     * call adds id.
     */
    String WIM_GET_CERTIFICATES_READER = "reader";

    String WIM_GET_CERTIFICATE = "getCertificate";
    String WIM_GET_CERTIFICATE_READER = "reader";
    String WIM_GET_CERTIFICATE_ID = "id";

    String WIM_GET_KEYS = "getKeys";
    String WIM_GET_KEYS_READER = "reader";

    String WIM_GET_KEY = "getKey";
    String WIM_GET_KEY_READER = "reader";
    String WIM_GET_KEY_ID = "id";

    String WIM_GET_PINS = "getPins";
    String WIM_GET_PINS_READER = "reader";

    String WIM_GET_PIN = "getPin";
    String WIM_GET_PIN_READER = "reader";
    String WIM_GET_PIN_ID = "id";

    String WIM_GET_GENERAL_PIN = "getGeneralPin";
    String WIM_GET_GENERAL_PIN_READER = "reader";

    String WIM_ADD_CERTIFICATE = "addCertificate";
    String WIM_ADD_CERTIFICATE_READER = "reader";
    String WIM_ADD_CERTIFICATE_VALUE = "cert";

    String WIM_REMOVE_CERTIFICATE = "removeCertificate";
    String WIM_REMOVE_CERTIFICATE_READER = "reader";
    String WIM_REMOVE_CERTIFICATE_ID = "id";

    String WIM_ADD_KEY = "addKey";
    String WIM_ADD_KEY_READER = "reader";
    String WIM_ADD_KEY_VALUE = "key";

    String WIM_REMOVE_KEY = "removeKey";
    String WIM_REMOVE_KEY_READER = "reader";
    String WIM_REMOVE_KEY_ID = "id";

    String WIM_CHANGE_PIN = "changePin";
    String WIM_CHANGE_PIN_READER = "reader";
    String WIM_CHANGE_PIN_ID = "id";
    /**
     * After reader and id, the changePin parameters use WIM_CHANGE_* names without PIN: oldVal,
     * newVal and master.
     */
    String WIM_CHANGE_OLD_VALUE = "oldVal";
    String WIM_CHANGE_NEW_VALUE = "newVal";
    String WIM_CHANGE_MASTER = "master";

    String WIM_ENABLE_PIN = "enablePin";
    String WIM_ENABLE_PIN_READER = "reader";
    String WIM_ENABLE_PIN_ID = "id";
    /**
     * enablePin has both a value and an enable parameter, under WIM_ENABLE_VALUE and
     * WIM_ENABLE_ENABLE_VALUE.
     */
    String WIM_ENABLE_VALUE = "value";
    String WIM_ENABLE_ENABLE_VALUE = "enable";

    String WIM_VERIFY_PIN = "verifyPin";
    String WIM_VERIFY_PIN_READER = "reader";
    String WIM_VERIFY_PIN_ID = "id";
    /**
     * verifyPin's value parameter has the same string as WIM_ENABLE_VALUE, but it is a separate
     * constant.
     */
    String WIM_VERIFY_VALUE = "value";

    //
    // Certificate struct definition
    //

    String CERTIFICATE_TYPE = "nokia.toolkit.Certificate";
    String CERTIFICATE_FIELD_LABEL = "label";
    /**
     * keyID appears in both the Certificate and the Key structs, as CERTIFICATE_FIELD_KEY_ID and
     * KEY_FIELD_KEY_ID.
     */
    String CERTIFICATE_FIELD_KEY_ID = "keyID";
    String CERTIFICATE_FIELD_CA_ID = "caID";
    String CERTIFICATE_FIELD_USAGE = "usage";
    String CERTIFICATE_FIELD_FORMAT = "format";
    String CERTIFICATE_FIELD_DATA = "data";

    //
    // Key struct definition
    //

    String KEY_TYPE = "nokia.toolkit.Key";
    String KEY_FIELD_LABEL = "label";
    String KEY_FIELD_KEY_ID = "keyID";
    String KEY_FIELD_TYPE = "type";
    String KEY_FIELD_FLAGS = "flags";
    String KEY_FIELD_KEY_LENGTH = "keyLength";
    String KEY_FIELD_PIN_ID = "pinID";
    String KEY_FIELD_DATA = "data";

    //
    // Pin struct definition
    //

    String PIN_TYPE = "nokia.toolkit.Pin";
    String PIN_FIELD_LABEL = "label";
    String PIN_FIELD_FLAGS = "flags";
    /**
     * The constant says MINIMUM_LENGTH, but the value is minLength.
     */
    String PIN_FIELD_MINIMUM_LENGTH = "minLength";

    //
    // Wim struct definition
    //

    String WIM_INFO_TYPE = "nokia.toolkit.Wim";
    /**
     * WIM_FIELD_LABEL shares the value label with the Certificate, Key and Pin structs.
     */
    String WIM_FIELD_VERSION = "version";
    String WIM_FIELD_SE_INFO = "seInfo";
    String WIM_FIELD_SUPPORTED_ALGO = "supportedAlgorithms";
    String WIM_FIELD_TOKEN_FLAGS = "tokenFlags";
    String WIM_FIELD_SERIAL_NUMBER = "serialNumber";
    String WIM_FIELD_MANUFACTURER_ID = "manufacturerID";
    String WIM_FIELD_LABEL = "label";

    //
    // WtlsSessionInfo struct definition
    //

    String WTLS_SESSION_TYPE = "nokia.toolkit.Wtls.SessionInfo";
    /**
     * Unlike the other toolkit struct names, this value has an extra .Wtls segment before
     * SessionInfo.
     */
    String WTLS_SESSION_FIELD_SESSION_ID = "sessionID";
    String WTLS_SESSION_FIELD_BULK_ALGO = "bulkAlgo";
    String WTLS_SESSION_FIELD_MAC_ALGO = "macAlgo";
    String WTLS_SESSION_FIELD_KEY_EX_ALGO = "keyExAlgo";
    String WTLS_SESSION_FIELD_COMPRESSION_ALGO = "compressionAlgo";
    String WTLS_SESSION_FIELD_BULK_KEY_SIZE = "bulkKeySize";
    String WTLS_SESSION_FIELD_MAC_KEY_SIZE = "macKeySize";
    String WTLS_SESSION_FIELD_KEY_EX_KEY_SIZE = "keyExKeySize";
    String WTLS_SESSION_FIELD_COMPRESSION_KEY_SIZE = "compressionKeySize";
    String WTLS_SESSION_FIELD_SERVER_CERT = "serverCert";
    String WTLS_SESSION_FIELD_CA_CERT = "caCert";
    String WTLS_SESSION_FIELD_CLIENT_CERT = "clientCert";
    String WTLS_SESSION_FIELD_VERSION = "version";
    String WTLS_SESSION_FIELD_CLASS = "class";
    String WTLS_SESSION_FIELD_KEY_REFRESH = "keyRefresh";
    String WTLS_SESSION_FIELD_SEQUENCE_MODE = "sequenceMode";
    String WTLS_SESSION_FIELD_HANDAHAKE = "handshake";
}
