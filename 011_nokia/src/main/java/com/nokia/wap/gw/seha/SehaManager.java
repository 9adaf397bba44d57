/*
 * Wraps a shared SehaPlugin in the gateway component lifecycle and exposes its configuration
 * through get/set operations. init builds the ServiceHandler configuration for the instance suffix
 * and merges the ResponseHandling configuration, filled from a long built-in default list, into
 * it. It then initializes the plugin, writes the current filter and mode values back through the
 * setters, and cleans up the ResponseHandling configuration. resolveComponents wires the plugin to the
 * protocol dispatcher and caches shared services in static fields, so the static getters return
 * null until resolveComponents has run. start merges again and starts the plugin, while stopGracefully and halt
 * shut it down. Each setter writes one key, saves, and ignores save failures.
 */
package com.nokia.wap.gw.seha;

import com.nokia.wap.gw.b.Dispatcher;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.GenericServerComponent;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.ext.mgmt.RequestHandler;
import com.nokia.wap.gw.seha.terminal.ProxyStatusProvider;
import com.nokia.wap.gw.usermgmt.UserDatabase2;
import com.nokia.wap.gw.usermgmt.UserManagerInterface;
import com.nokia.wap.gw.util.confmgmt.Configuration;
import com.nokia.wap.gw.util.confmgmt.ConfigException;
import com.nokia.wap.gw.util.log.LogWriter;
import com.nokia.wap.server.extension.AccessLogWriter;

import java.util.StringTokenizer;

/**
 *  Service Handler server component. Keeps the Service Handler configuration
 *  ("ServiceHandler" + instance suffix), merges the "ResponseHandling" configuration
 *  with its default values into it and controls the Service Handler plugin.
 */
public class SehaManager extends GenericServerComponent implements FilterStatus {

  // Service Handler plugin, shared by all instances.
  private static SehaPlugin handler = null;

  /** The gateway context of this component. */
  private GatewayContext context4;
  /**
   * ServiceHandler configuration of this instance; every getter and setter below reads and writes
   * this object, and save() persists it.
   */
  private Configuration config;
  private LogWriter logger;
  /**
   * Inclusive bounds checked by handleError for SEHA_THREAD_POOL_SIZE: 0 and 101 are rejected,
   * while 1 and 100 pass.
   */
  private static final int MIN_THREAD_POOL_SIZE = 1;
  private static final int MAX_THREAD_POOL_SIZE = 100;
  /**
   * Static service references filled by resolveComponents() from component attributes and shared by all
   * instances; they stay null until resolveComponents() has run and are read through the static getters.
   */
  private static UserManagerInterface userManager;
  private static UserDatabase2 accessControl;
  private static ProxyStatusProvider terminalIdService;
  /**
   * Parsed SEHA_SEND_ONLY_CONTENT_TYPES list, set by loadSendOnlyContentTypes during init; null
   * stands for any content type.
   */
  private static String[] sendOnlyContentTypes = null;

  /**
   * Constructor
   */
  public SehaManager() {
    // Each construction replaces the static plugin, so every instance uses the plugin of the most
    // recently constructed SehaManager.
    handler = new SehaPlugin();
  }

  /**
   * Overrides GenericServerComponent.init().
   *
   * @param context The gateway context of the upper level.
   * @param suffix The instance suffix of this component instance
   * @exception ServerException In case of initialization problems.
   */
  public void init(GatewayContext context, String suffix) throws ServerException {
    // The superclass is initialized first; then this object is published under the management
    // attribute name so that other components can reach its get/set operations.
    super.init(context, suffix);
    setAttribute("com.nokia.wap.gw.seha.I_SehaManagement", this);
    this.context4 = context;
    logger = context.getLogger();

    try {
      // The configuration name is the component type plus the instance suffix. For example, the
      // suffix "2" gives "ServiceHandler2".
      config = context.getConfigManager().load("ServiceHandler" + suffix);
      // The ResponseHandling configuration is optional; when it is present, its defaults are
      // filled from the list below and it is merged into config, so the plugin also sees keys that
      // the ServiceHandler configuration lacks.
      Configuration cfg = context4.getConfigManager().load("ResponseHandling");
      if (cfg != null) {
        // Entries are newline-separated name=value lines; the doubled backslash places a literal
        // backslash-colon between the names in the filter chain values. The same list is repeated
        // in start(), so both copies must change together.
        cfg.loadFromString("SEHA_THREAD_POOL_SIZE=10\n"
                + "SEHA_THREAD_PRIORITY=1\n"
                + "SEHA_ACCESS_DUMP_MODE=1\n"
                + "SEHA_PROCESS_TIME_LOG_MODE=1\n"
                + "SEHA_REQUEST_FILTERS=HEADER_CODEC\\:AUTH_FILTER\\:HEADER_FILTER"
                + "\\:MULTIPART_REQUEST_FILTER\n"
                + "SEHA_CONVERSION_FILTERS=WML_ENCODER\\:WMLSCRIPT_ENCODER\\:"
                + "MULTIPART_FILTER\\:HTML_FILTER\\:TEXT_FILTER\\:XML_CLEANER_FILTER"
                + "\n"
                + "SEHA_RESPONSE_FILTERS=HEADER_FILTER\\:HEADER_CODEC\n"
                + "SEHA_DEFAULT_DTD=file:data/wbxml/wml11.dtd\n"
                + "SEHA_DTD_1_ID=-//WAPFORUM//DTD WML 1.0//EN\n"
                + "SEHA_DTD_1_DESCRIPTION_FILE=data/wbxml/wml.dtd\n"
                + "SEHA_DTD_1_CODEPAGE_FILE=data/wbxml/wml.txt\n"
                + "SEHA_DTD_2_ID=-//WAPFORUM//DTD WML 1.1//EN\n"
                + "SEHA_DTD_2_DESCRIPTION_FILE=data/wbxml/wml11.dtd\n"
                + "SEHA_DTD_2_CODEPAGE_FILE=data/wbxml/wml11.txt\n"
                + "SEHA_DTD_3_ID=-//WAPFORUM//DTD SI 1.0//EN\n"
                + "SEHA_DTD_3_DESCRIPTION_FILE=data/wbxml/si10.dtd\n"
                + "SEHA_DTD_3_CODEPAGE_FILE=data/wbxml/si10.txt\n"
                + "SEHA_DTD_4_ID=-//WAPFORUM//DTD SL 1.0//EN\n"
                + "SEHA_DTD_4_DESCRIPTION_FILE=data/wbxml/sl10.dtd\n"
                + "SEHA_DTD_4_CODEPAGE_FILE=data/wbxml/sl10.txt\n"
                + "SEHA_DTD_5_ID=-//WAPFORUM//DTD WML 1.2//EN\n"
                + "SEHA_DTD_5_DESCRIPTION_FILE=data/wbxml/wml12.dtd\n"
                + "SEHA_DTD_5_CODEPAGE_FILE=data/wbxml/wml12.txt\n"
                + "SEHA_DTD_6_ID=-//WAPFORUM//DTD WML 1.3//EN\n"
                + "SEHA_DTD_6_DESCRIPTION_FILE=data/wbxml/wml13.dtd\n"
                + "SEHA_DTD_6_CODEPAGE_FILE=data/wbxml/wml13.txt\n"
                + "SEHA_DTD_DEFAULT_ID=-//WAPFORUM//DTD WML 1.1//EN\n"
                + "SEHA_DTD_LOAD_FROM_NETWORK=false\n"
                + "SEHA_ERROR_PROPERTIES_FILE=data/error_responses.txt\n"
                + "SEHA_WML_ENCODER_OPTIMIZATION_LEVEL=3\n"
                + "HEADER_CODEC_CLASS=com.nokia.wap.gw.seha.filter.headercodec.NativeHeaderCodecFilter\n"
                + "AUTH_FILTER_CLASS=com.nokia.wap.gw.seha.auth.AuthenticationFilter\n"
                + "MULTIPART_REQUEST_FILTER_CLASS=com.nokia.wap.gw.seha.filter.multipart.MultipartRequestFilter\n"
                + "WIA_CLASS=com.nokia.wap.gw.seha.filter.wia.WIAFilter\n"
                + "SEHA_ACCESS_CONTROL_ON=true\n"
                + "SEHA_REALM_NAME=NACS\n"
                + "SEHA_REALM_INCLUDE_IP=true\n"
                + "WML_ENCODER_CLASS=com.nokia.wap.gw.seha.filter.wmlencoder.NativeWMLEncoderFilter\n"
                + "WML_ENCODER_INPUT=text/vnd.wap.clean_wml\n"
                + "WML_ENCODER_OUTPUT=application/vnd.wap.wmlc\n"
                + "WML_ENCODER_ENABLED=true\n"
                + "WMLSCRIPT_ENCODER_CLASS=com.nokia.wap.gw.seha.filter.wmlsencoder.NativeWMLSEncoderFilter\n"
                + "WMLSCRIPT_ENCODER_INPUT=text/vnd.wap.wmlscript\n"
                + "WMLSCRIPT_ENCODER_OUTPUT=application/vnd.wap.wmlscriptc\n"
                + "WMLSCRIPT_ENCODER_ENABLED=true\n"
                + "SEHA_WMLS_LIBRARY_FILES=data/wmls_system.txt\n"
                + "MULTIPART_FILTER_CLASS=com.nokia.wap.gw.seha.filter.multipart.MultiPartFilter\n"
                + "MULTIPART_FILTER_INPUT=multipart/*\n"
                + "MULTIPART_FILTER_OUTPUT=application/vnd.wap.multipart.*\n"
                + "MULTIPART_FILTER_ENABLED=true\n"
                + "HTML_FILTER_CLASS=com.nokia.wap.gw.seha.filter.htmlconverter.HTMLConverterFilter\n"
                + "HTML_FILTER_INPUT=text/html\n"
                + "HTML_FILTER_OUTPUT=text/vnd.wap.wml\n"
                + "HTML_FILTER_ENABLED=true\n"
                + "HTML_FILTER_COLUMNS=20\n"
                + "HTML_FILTER_ROWS=5\n"
                + "HTML_FILTER_INCLUDE_IMAGES=true\n"
                + "TEXT_FILTER_CLASS=com.nokia.wap.gw.seha.filter.htmlconverter.HTMLConverterFilter\n"
                + "TEXT_FILTER_INPUT=text/plain\n"
                + "TEXT_FILTER_OUTPUT=text/vnd.wap.wml\n"
                + "TEXT_FILTER_ENABLED=true\n"
                + "XML_CLEANER_FILTER_CLASS=com.nokia.wap.gw.seha.filter.xmlcleaner.XMLCleanerFilter\n"
                + "XML_CLEANER_FILTER_INPUT=text/vnd.wap.wml\n"
                + "XML_CLEANER_FILTER_OUTPUT=text/vnd.wap.clean_wml\n"
                + "XML_CLEANER_FILTER_ENABLED=true\n"
                + "HEADER_FILTER_CLASS=com.nokia.wap.gw.seha.filter.headerfilter.HeaderFilter\n"
                + "REMOVE_RESPONSE_HEADERS=\n"
                + "REMOVE_RESPONSE_HEADERS_INTERNAL=connection\n"
                + "ADD_CLIENT_INFO_HEADER=true\n"
                + "CLIENT_INFO_HEADER_NAME=X-Network-Info\n"
                + "MSISDN_HEADER_NAME=X-Nokia-MSISDN\n"
                + "ADD_DATE_HEADER=true\n"
                + "ADD_VIA_HEADER=true\n"
                + "ADD_ACCEPT_ENCODING_HEADER=true\n"
                + "ADD_ACCEPT_RANGES_HEADER=true\n"
                + "ADD_WAPTOD_HEADER=true\n"
                + "SEHA_INTERNAL_MIME_TYPES=text/vnd.wap.clean_wml\n"
                + "SEHA_USE_DYNAMIC_CONTENT_TYPE_CHECKER=false\n"
                + "SEHA_FORCE_FULL_CONVERSION=true\n"
                + "SEHA_SEND_ONLY_ACCEPTED_CONTENT=true\n"
                + "SEHA_SEND_ONLY_CONTENT_TYPES=*/*\n"
                + "SEHA_MAX_SDU_SIZES=Nokia7110/1.0;1393,Nokia7160/1.0;1393,"
                + "Nokia7190/1.0;1393,Nokia6210/1.0;1393,Nokia6250/1.0;1393\n"
                + "SEHA_SUPPORTED_PROTOCOLS=http\n"
                + "http=com.nokia.wap.gw.seha.cnt.httpclient.HttpClient\n"
                + "SEHA_AUTOREDIRECT_LOCATION_HEADER=Location\n");
        // Runs only when ResponseHandling exists; otherwise the plugin is initialized from config
        // alone.
        config.merge(cfg);
      }

      // Initialize the handler
      handler.initialize(context4, config);
    } catch (SehaException aException) {
      // Any SehaException raised during lookup, merge or plugin initialization is replaced by a
      // SehaException with code 4000 and a generic message.
      throw new SehaException(4000, "Service Handler initialization failed");
    }
    // Runs after the merge, so a SEHA_SEND_ONLY_CONTENT_TYPES value that comes from
    // ResponseHandling or its defaults is seen.
    loadSendOnlyContentTypes();

    // Each setter receives the current value from its own getter, so these calls keep the values
    // but write them explicitly into config, save it and set the plugin's verbose flag.
    // translateError throws if the stored mode is outside 1..4; a stored 7, for example, makes
    // init fail. The return values are ignored.
    scheduleRetry(getRetryCount());
    applyCachePolicy(isComplete());
    applyRedirectPolicy(isTerminated());
    applyTimeoutPolicy(isAborted());
    translateError(getElapsedTime());
    // Runs last, after the values read from the merged configuration have been saved into config.
    // Removing ResponseHandling afterwards therefore does not drop the error mode and filter flags
    // already written there.
    resetResponseHandlingConfig();
  }

  /**
   * Overrides the GenericServerComponent.resolveComponents().
   * Looks up the services used by the Service Handler and registers the
   * handler with the protocol dispatcher.
   *
   * @exception ServerException If the server start fails.
   */
  public void resolveComponents() throws ServerException {
    super.resolveComponents();
    // Registering with the protocol dispatcher is what lets the plugin receive requests.
    Dispatcher dispatcher = (Dispatcher)getAttribute("com.nokia.wap.gw.protocol.I_ProtocolInterface");
    // Let the handler connect to receive the requests.
    handler.registerWith(dispatcher);
    // These lookups overwrite the static fields on every start, so the static getters return the
    // services of the most recently started instance.
    userManager = (UserManagerInterface)getAttribute(
          "com.nokia.wap.gw.usermgmt.I_UserManagement");
    accessControl = (UserDatabase2)getAttribute(
          "com.nokia.wap.gw.usermgmt.I_AccessControl");
    terminalIdService = (ProxyStatusProvider)getAttribute(
          "com.nokia.wap.gw.seha.terminalid.I_TerminalIdService");
    RequestHandler mgrmnt = (RequestHandler)getAttribute(
        "com.nokia.wap.gw.ext.mgmt.I_ExtensionHandler");
    // Inject the extension handler
    ContentSourceFacade.setManagement(mgrmnt);
    // The same management handler also goes to ResponseFilterFacade and to SehaPlugin's static
    // listener, so all three hold one reference.
    ResponseFilterFacade.setExtensionManager(mgrmnt);
    SehaPlugin.setManagementListener(mgrmnt);
  }

  /**
   * Overrides the GenericServerComponent.configure().
   *
   * @exception ServerException If the superclass operation fails.
   */
  public void configure() throws ServerException {
    super.configure();
  }

  /**
   * Overrides the GenericServerComponent.start().
   *
   * <p>Merges the response handling configuration with its default values and
   * starts the service handling.</p>
   * @exception ServerException In case starting the service handling failed
   */
  public void start() throws ServerException {
    super.start();
    logger.logObject(16400391, this);
    // Get the content of the configuration with stored default values.
    Configuration cfg = context4.getConfigManager().load("ResponseHandling");
    // Applying the defaults and merging here picks up the ResponseHandling values present at start
    // time. When the lookup yields null, config keeps what it already holds.
    if (cfg != null) {
      // Same default list as in init; keep the two identical so init and start merge the same
      // values.
      cfg.loadFromString("SEHA_THREAD_POOL_SIZE=10\n"
                + "SEHA_THREAD_PRIORITY=1\n"
                + "SEHA_ACCESS_DUMP_MODE=1\n"
                + "SEHA_PROCESS_TIME_LOG_MODE=1\n"
                + "SEHA_REQUEST_FILTERS=HEADER_CODEC\\:AUTH_FILTER\\:HEADER_FILTER"
                + "\\:MULTIPART_REQUEST_FILTER\n"
                + "SEHA_CONVERSION_FILTERS=WML_ENCODER\\:WMLSCRIPT_ENCODER\\:"
                + "MULTIPART_FILTER\\:HTML_FILTER\\:TEXT_FILTER\\:XML_CLEANER_FILTER"
                + "\n"
                + "SEHA_RESPONSE_FILTERS=HEADER_FILTER\\:HEADER_CODEC\n"
                + "SEHA_DEFAULT_DTD=file:data/wbxml/wml11.dtd\n"
                + "SEHA_DTD_1_ID=-//WAPFORUM//DTD WML 1.0//EN\n"
                + "SEHA_DTD_1_DESCRIPTION_FILE=data/wbxml/wml.dtd\n"
                + "SEHA_DTD_1_CODEPAGE_FILE=data/wbxml/wml.txt\n"
                + "SEHA_DTD_2_ID=-//WAPFORUM//DTD WML 1.1//EN\n"
                + "SEHA_DTD_2_DESCRIPTION_FILE=data/wbxml/wml11.dtd\n"
                + "SEHA_DTD_2_CODEPAGE_FILE=data/wbxml/wml11.txt\n"
                + "SEHA_DTD_3_ID=-//WAPFORUM//DTD SI 1.0//EN\n"
                + "SEHA_DTD_3_DESCRIPTION_FILE=data/wbxml/si10.dtd\n"
                + "SEHA_DTD_3_CODEPAGE_FILE=data/wbxml/si10.txt\n"
                + "SEHA_DTD_4_ID=-//WAPFORUM//DTD SL 1.0//EN\n"
                + "SEHA_DTD_4_DESCRIPTION_FILE=data/wbxml/sl10.dtd\n"
                + "SEHA_DTD_4_CODEPAGE_FILE=data/wbxml/sl10.txt\n"
                + "SEHA_DTD_5_ID=-//WAPFORUM//DTD WML 1.2//EN\n"
                + "SEHA_DTD_5_DESCRIPTION_FILE=data/wbxml/wml12.dtd\n"
                + "SEHA_DTD_5_CODEPAGE_FILE=data/wbxml/wml12.txt\n"
                + "SEHA_DTD_6_ID=-//WAPFORUM//DTD WML 1.3//EN\n"
                + "SEHA_DTD_6_DESCRIPTION_FILE=data/wbxml/wml13.dtd\n"
                + "SEHA_DTD_6_CODEPAGE_FILE=data/wbxml/wml13.txt\n"
                + "SEHA_DTD_DEFAULT_ID=-//WAPFORUM//DTD WML 1.1//EN\n"
                + "SEHA_DTD_LOAD_FROM_NETWORK=false\n"
                + "SEHA_ERROR_PROPERTIES_FILE=data/error_responses.txt\n"
                + "SEHA_WML_ENCODER_OPTIMIZATION_LEVEL=3\n"
                + "HEADER_CODEC_CLASS=com.nokia.wap.gw.seha.filter.headercodec.NativeHeaderCodecFilter\n"
                + "AUTH_FILTER_CLASS=com.nokia.wap.gw.seha.auth.AuthenticationFilter\n"
                + "MULTIPART_REQUEST_FILTER_CLASS=com.nokia.wap.gw.seha.filter.multipart.MultipartRequestFilter\n"
                + "WIA_CLASS=com.nokia.wap.gw.seha.filter.wia.WIAFilter\n"
                + "SEHA_ACCESS_CONTROL_ON=true\n"
                + "SEHA_REALM_NAME=NACS\n"
                + "SEHA_REALM_INCLUDE_IP=true\n"
                + "WML_ENCODER_CLASS=com.nokia.wap.gw.seha.filter.wmlencoder.NativeWMLEncoderFilter\n"
                + "WML_ENCODER_INPUT=text/vnd.wap.clean_wml\n"
                + "WML_ENCODER_OUTPUT=application/vnd.wap.wmlc\n"
                + "WML_ENCODER_ENABLED=true\n"
                + "WMLSCRIPT_ENCODER_CLASS=com.nokia.wap.gw.seha.filter.wmlsencoder.NativeWMLSEncoderFilter\n"
                + "WMLSCRIPT_ENCODER_INPUT=text/vnd.wap.wmlscript\n"
                + "WMLSCRIPT_ENCODER_OUTPUT=application/vnd.wap.wmlscriptc\n"
                + "WMLSCRIPT_ENCODER_ENABLED=true\n"
                + "SEHA_WMLS_LIBRARY_FILES=data/wmls_system.txt\n"
                + "MULTIPART_FILTER_CLASS=com.nokia.wap.gw.seha.filter.multipart.MultiPartFilter\n"
                + "MULTIPART_FILTER_INPUT=multipart/*\n"
                + "MULTIPART_FILTER_OUTPUT=application/vnd.wap.multipart.*\n"
                + "MULTIPART_FILTER_ENABLED=true\n"
                + "HTML_FILTER_CLASS=com.nokia.wap.gw.seha.filter.htmlconverter.HTMLConverterFilter\n"
                + "HTML_FILTER_INPUT=text/html\n"
                + "HTML_FILTER_OUTPUT=text/vnd.wap.wml\n"
                + "HTML_FILTER_ENABLED=true\n"
                + "HTML_FILTER_COLUMNS=20\n"
                + "HTML_FILTER_ROWS=5\n"
                + "HTML_FILTER_INCLUDE_IMAGES=true\n"
                + "TEXT_FILTER_CLASS=com.nokia.wap.gw.seha.filter.htmlconverter.HTMLConverterFilter\n"
                + "TEXT_FILTER_INPUT=text/plain\n"
                + "TEXT_FILTER_OUTPUT=text/vnd.wap.wml\n"
                + "TEXT_FILTER_ENABLED=true\n"
                + "XML_CLEANER_FILTER_CLASS=com.nokia.wap.gw.seha.filter.xmlcleaner.XMLCleanerFilter\n"
                + "XML_CLEANER_FILTER_INPUT=text/vnd.wap.wml\n"
                + "XML_CLEANER_FILTER_OUTPUT=text/vnd.wap.clean_wml\n"
                + "XML_CLEANER_FILTER_ENABLED=true\n"
                + "HEADER_FILTER_CLASS=com.nokia.wap.gw.seha.filter.headerfilter.HeaderFilter\n"
                + "REMOVE_RESPONSE_HEADERS=\n"
                + "REMOVE_RESPONSE_HEADERS_INTERNAL=connection\n"
                + "ADD_CLIENT_INFO_HEADER=true\n"
                + "CLIENT_INFO_HEADER_NAME=X-Network-Info\n"
                + "MSISDN_HEADER_NAME=X-Nokia-MSISDN\n"
                + "ADD_DATE_HEADER=true\n"
                + "ADD_VIA_HEADER=true\n"
                + "ADD_ACCEPT_ENCODING_HEADER=true\n"
                + "ADD_ACCEPT_RANGES_HEADER=true\n"
                + "ADD_WAPTOD_HEADER=true\n"
                + "SEHA_INTERNAL_MIME_TYPES=text/vnd.wap.clean_wml\n"
                + "SEHA_USE_DYNAMIC_CONTENT_TYPE_CHECKER=false\n"
                + "SEHA_FORCE_FULL_CONVERSION=true\n"
                + "SEHA_SEND_ONLY_ACCEPTED_CONTENT=true\n"
                + "SEHA_SEND_ONLY_CONTENT_TYPES=*/*\n"
                + "SEHA_MAX_SDU_SIZES=Nokia7110/1.0;1393,Nokia7160/1.0;1393,"
                + "Nokia7190/1.0;1393,Nokia6210/1.0;1393,Nokia6250/1.0;1393\n"
                + "SEHA_SUPPORTED_PROTOCOLS=http\n"
                + "http=com.nokia.wap.gw.seha.cnt.httpclient.HttpClient\n"
                + "SEHA_AUTOREDIRECT_LOCATION_HEADER=Location\n");
      config.merge(cfg);

    }

    // Start the handler; a failure is logged and rethrown.
    try {
      // The plugin is started after super.start() and the merge, so it runs with the configuration
      // merged just above.
      handler.start();
    } catch (SehaException aException) {
      // The debug text is logged before the exception is rethrown, because the rethrown
      // SehaException carries only code 4000 and a generic message.
      logger.logPair(16408595, this,
          aException.getDebugText());
      throw new SehaException(4000, "Service Handler starting failed");
    }

    logger.logObject(16404487, this);
  }

  /**
   * Overrides the GenericServerComponent.destroy().
   *
   * @exception ServerException If the superclass operation fails.
   */
  public void destroy() throws ServerException {
    super.destroy();
  }

  /**
   * Returns the server component type.
   * @return Id string
   */
  public String getComponentType() {
    // Also used in init as the prefix of the per-instance configuration name.
    return "ServiceHandler";
  }

  /**
   * Overrides GenericServerComponent.stopGracefully
   *
   * Shuts down the Service Handler plugin.
   *
   * @exception ServerException If the superclass operation fails.
   */
  public void stopGracefully() throws ServerException {
    // The superclass step runs first; the shared plugin is then shut down between two log entries,
    // which affects every instance because the plugin is static.
    super.stopGracefully();

    logger.logObject(16412679, this);
    handler.shutdown();

    logger.logObject(16416775, this);
  }

  /**
   * Overrides GenericServerComponent.halt
   *
   * Shuts down the Service Handler plugin.
   *
   * @exception ServerException If the superclass operation fails.
   */
  public void halt() throws ServerException {
    // Same shutdown sequence as stopGracefully, acting on the same static plugin.
    super.halt();

    logger.logObject(16412679, this);
    handler.shutdown();

    logger.logObject(16416775, this);
  }

  /**
   * Returns the configured thread pool size, 10 if it is not available.
   */
  public int getStatusCode() {
    // 10 matches the SEHA_THREAD_POOL_SIZE default and is returned when getIntProperty throws
    // ConfigException or the stored value is not a number, such as "ten".
    int status = 10;
    try {
      status = config.getIntProperty("SEHA_THREAD_POOL_SIZE");
    } catch (ConfigException aException) {} catch (NumberFormatException aNbr) {}
    return status;
  }

  /**
   * Returns the string array containing content type values configured in
   * <b>SEHA_SEND_ONLY_CONTENT_TYPES</b>, or <b>null</b> if any content type is allowed.
   *
   * @return String values of MIME content types
   */
  public static String[] getSendOnlyContentTypes() {
    // Returns the shared array itself, so changing its entries changes them for every caller; null
    // means any type is allowed.
    return sendOnlyContentTypes;
  }

  /**
   * Loads the sendOnlyContentType list from the configuration.
   */
  private void loadSendOnlyContentTypes() {
    String cfgStr = config.getProperty("SEHA_SEND_ONLY_CONTENT_TYPES");
    // A missing key is treated like the wildcard.
    if (cfgStr == null) {
      cfgStr = "*/*";
    }

    // "*/*" stands for any content type.
    if (cfgStr.equals("*/*")) {
      sendOnlyContentTypes = null;
      return;
    }

    // Entries are split on commas without trimming, so "text/vnd.wap.wml, image/gif" gives
    // "text/vnd.wap.wml" and " image/gif". An empty value or ",," gives a zero-length array rather
    // than null.
    StringTokenizer tokenizer = new StringTokenizer(cfgStr, ",");
    sendOnlyContentTypes = new String[tokenizer.countTokens()];
    for (int i = 0; i < sendOnlyContentTypes.length; i++) {
      sendOnlyContentTypes[i] = tokenizer.nextToken();
    }
  }

  /**
   * Sets the service thread pool size and saves the configuration.
   *
   * @param aNewStatusCode is the new thread pool size
   * @return 2 if the component is running, otherwise 1.
   * @exception SehaException If the given value is not within 1..100.
   */
  public int handleError(int aNewStatusCode) throws SehaException {

    // Checking that the given value is in allowed bounds.
    // If not, an exception is raised with proper information of the valid bounds.
    if (aNewStatusCode < MIN_THREAD_POOL_SIZE || aNewStatusCode > MAX_THREAD_POOL_SIZE) {
      // For 0 or 101, the exception carries {"1","100"} as parameters with code 4001, and config
      // is left untouched.
      String bounds[] = {"" + MIN_THREAD_POOL_SIZE, "" + MAX_THREAD_POOL_SIZE};
      throw new SehaException(4001,
            "Illegal thread pool size.\nAllowed values are " + MIN_THREAD_POOL_SIZE +
            ".." + MAX_THREAD_POOL_SIZE, bounds);
    }

    // The value is set in memory first; a failing save() is swallowed, so the new size stays in
    // config even if it does not reach storage.
    config.setIntProperty("SEHA_THREAD_POOL_SIZE", aNewStatusCode);

    // Updates the configuration file
    try {
      config.save();
    } catch (ConfigException aException) {}

    // Returns 2 whenever getComponentState() returns 3 and 1 otherwise, whether or not the size actually
    // changed, which differs from the filter setters.
    if (getComponentState() == 3) {
      return 2;
    } else {
      return 1;
    }
  }

  /**
   * Returns the user management.
   */
  public static UserManagerInterface getUserManager() {
    // Like the other two static getters, this returns null until resolveComponents() has run on some instance.
    return userManager;
  }

  /**
   * Returns the access control.
   */
  public static UserDatabase2 getAccessControl() {
    return accessControl;
  }

  /**
   * Returns the terminal id service.
   */
  public static ProxyStatusProvider getTerminalIdService() {
    return terminalIdService;
  }

  /**
   * Adds an access log writer to the handler.
   */
  public boolean writeAccessLog(AccessLogWriter aLogCandidate) {
    // Registers the writer with the shared plugin and returns the plugin's boolean result
    // unchanged.
    return handler.addAccessLogWriter(aLogCandidate);
  }

  /**
   * Removes an access log writer from the handler.
   */
  public boolean shouldLogAccess(AccessLogWriter aLogCandidate) {
    // Unregisters the writer from the shared plugin and returns its boolean result; nothing is
    // queried.
    return handler.removeAccessLogWriter(aLogCandidate);
  }

  /**
   * Returns the access dump mode, 1 if it is not available.
   *
   * @return the dump mode.
   */
  public int getRetryCount() {
    // 1 is also the built-in default. A ConfigException or a non-numeric value leaves 1 in place.
    int level = 1; // Default.
    try {
      level = config.getIntProperty("SEHA_ACCESS_DUMP_MODE");
    } catch (ConfigException aException) {} catch (NumberFormatException aNbr) {}
    return level;
  }

  /**
   * Sets the access dump mode and saves the configuration. The handler is set verbose
   * only when the mode is 1 and the gateway context is running.
   *
   * @param    aSoftRetryCount The access dump mode.
   */
  public void scheduleRetry(int aSoftRetryCount) {
    // The plugin is verbose only for mode 1 in a running context: mode 1 in a context that is not
    // running, or mode 2 in a running one, both give false. Because init calls this method, the
    // flag reflects the context state at init time until the method is called again.
    if (context4.isRunning() && aSoftRetryCount == 1) {
      handler.setVerbose(true);
    } else {
      handler.setVerbose(false);
    }

    // Stored without a range check, so any int is written and saved.
    config.setIntProperty("SEHA_ACCESS_DUMP_MODE", aSoftRetryCount);

    // Updates the configuration file
    try {
      config.save();
    } catch (ConfigException aException) {}
  }

  /**
   * Enables or disables the XML cleaner filter and saves the configuration.
   *
   * @param  anExitPolicy if {@code true} the XML cleaner filter is enabled
   * @return 2 if the value changed and the component is running, otherwise 1.
   */
  public int applyCachePolicy(boolean anExitPolicy) {

    // Keep the previous value for the return value.
    boolean keepCache = isComplete();

    // Update the parameter to configuration
    config.setProperty("XML_CLEANER_FILTER_ENABLED", (anExitPolicy) ? "true" : "false");

    // Updates the configuration file
    try {
      // Save failures are ignored; the new flag stays in memory either way.
      config.save();
    } catch (ConfigException aException) {}
    // Example: the flag was "true" and the argument is false, with getComponentState() returning 3, so the
    // result is 2. With an argument of true, nothing changed and the result is 1.
    if (keepCache == anExitPolicy) {
      return 1;
    }
    if (getComponentState() == 3) {
      return 2;
    }
    return 1;
  }

  /**
   * Returns whether the XML cleaner filter is enabled.
   *
   * @return  true if XML cleaning is enabled
   */
  public boolean isComplete() {
    // Only "true", in any letter case, counts: "TRUE" gives true, while "yes", "1" or a missing
    // key give false.
    String value = config.getProperty("XML_CLEANER_FILTER_ENABLED");
    if (value != null) {
      return value.equalsIgnoreCase("true");
    }
    return false;
  }

  /**
   * Enables or disables the HTML filter and saves the configuration.
   *
   * @param  anExitPolicy if {@code true} the HTML filter is enabled
   * @return 2 if the value changed and the component is running, otherwise 1.
   */
  public int applyRedirectPolicy(boolean anExitPolicy) {

    // Fetch the previous value
    boolean oldValue = isTerminated();

    // Update the parameter to configuration
    config.setProperty("HTML_FILTER_ENABLED", (anExitPolicy) ? "true" : "false");

    // Updates the configuration file
    try {
      // As in applyCachePolicy, a failed save is ignored and the in-memory value remains changed.
      config.save();
    } catch (ConfigException aException) {}
    // The previous value was read before the write, so this comparison detects a real change; an
    // unchanged flag always yields 1.
    if (oldValue == anExitPolicy) {
      return 1;
    }
    if (getComponentState() == 3) {
      return 2;
    }
    return 1;
  }

  /**
   * Returns whether the HTML filter is enabled.
   *
   * @return  true if the HTML filter is enabled
   */
  public boolean isTerminated() {
    // Parsed like isComplete: a missing or non-"true" value means disabled.
    String value = config.getProperty("HTML_FILTER_ENABLED");
    if (value != null) {
      return value.equalsIgnoreCase("true");
    }
    return false;
  }

  /**
   * Enables or disables the text filter and saves the configuration.
   *
   * @param  anExitPolicy if {@code true} the text filter is enabled
   * @return 2 if the value changed and the component is running, otherwise 1.
   */
  public int applyTimeoutPolicy(boolean anExitPolicy) {

    // Fetch the previous value
    boolean oldValue = isAborted();

    // Update the parameter to configuration
    config.setProperty("TEXT_FILTER_ENABLED", (anExitPolicy) ? "true" : "false");

    // Updates the configuration file
    try {
      // A failed save is ignored; the change remains in config.
      config.save();
    } catch (ConfigException aException) {}
    // Example: the text filter was disabled and true is passed while getComponentState() returns 3, so the
    // result is 2. Passing false again yields 1.
    if (oldValue == anExitPolicy) {
      return 1;
    }
    if (getComponentState() == 3) {
      return 2;
    }
    return 1;
  }

  /**
   * Returns whether the text filter is enabled.
   *
   * @return  true if the text filter is enabled
   */
  public boolean isAborted() {
    // Parsed like isComplete: a missing or non-"true" value means disabled.
    String value = config.getProperty("TEXT_FILTER_ENABLED");
    if (value != null) {
      return value.equalsIgnoreCase("true");
    }
    return false;
  }

  /**
   * Sets the error response handling mode (1..4) and saves the configuration.
   *
   * @param  aNewPolicy the error response handling mode
   * @return 2 if the value changed and the component is running, otherwise 1.
   * @exception ServerException If the mode is not within 1..4.
   */
  public int translateError(int aNewPolicy) throws ServerException {

    // Fetch the previous mode
    int policy = getElapsedTime();

    // The range check runs before any write, so an invalid mode such as 0 or 5 throws
    // SehaException code 4000 and leaves config unchanged.
    if (aNewPolicy < 1 || aNewPolicy > 4) {
      String timeout[] = {"1", "100"};
      throw new SehaException(4000,
            "Illgal error response handling mode");
    }

    // Update the parameter to configuration
    config.setIntProperty("ERROR_RESPONSE_HANDLING", aNewPolicy);

    // Updates the configuration file
    try {
      // A save failure is swallowed; the new mode stays in memory.
      config.save();
    } catch (ConfigException aException) {}

    // Example: stored mode 1, new mode 3, getComponentState() returns 3, so the result is 2. Passing 1
    // again yields 1.
    if (policy == aNewPolicy) {
      return 1;
    }

    if (getComponentState() == 3) {
      return 2;
    }
    return 1;
  }

  /**
   * Returns the error response handling mode, 1 if it is not available.
   *
   * @return  the error response handling mode
   */
  public int getElapsedTime() {
    // Unlike the other keys, ERROR_RESPONSE_HANDLING has no entry in the built-in default list, so
    // 1 applies when the lookup throws or the value is not numeric.
    int policy = 1;

    try {
      policy = config.getIntProperty("ERROR_RESPONSE_HANDLING");
    } catch (ConfigException aException) {} catch (NumberFormatException aNbr) {}
    return policy;
  }

  /**
   * Cleans up an old response handling configuration that still contains
   * ERROR_RESPONSE_HANDLING: if it differs from the defaults, the filter settings
   * are removed from it, otherwise the whole configuration is removed.
   */
  private void resetResponseHandlingConfig() {
    Configuration cfg =
        context4.getConfigManager().load("ResponseHandling");

    // Without a ResponseHandling configuration there is nothing to clean up.
    if (cfg == null) {
      return;
    }

    String value = cfg.getProperty("ERROR_RESPONSE_HANDLING");
    // Only a configuration that still holds ERROR_RESPONSE_HANDLING is touched; otherwise the
    // method returns without changes.
    if (value == null) {
      return;
    }
    String value2 = cfg.getProperty("HTML_FILTER_INCLUDE_IMAGES");
    String removeHeaders = cfg.getProperty("REMOVE_RESPONSE_HEADERS");
    // The whole configuration is removed only when HTML_FILTER_INCLUDE_IMAGES is absent or "true"
    // and REMOVE_RESPONSE_HEADERS is absent or blank. With images "false" or headers "via",
    // execution falls through and only three keys are stripped.
    if (value2 == null || value2.trim().equalsIgnoreCase("true")) {
      if (removeHeaders == null || removeHeaders.trim().length() == 0) {
        try {
          // A removal failure is ignored, and the method returns either way, so the key stripping
          // below is not attempted.
          context4.getConfigManager().delete("ResponseHandling");
        } catch (ConfigException aException) {}
        return;
      }
    }
    try {
      // The other settings are kept, but the mode and the two filter flags that init already saved
      // into config are stripped. A ConfigException silently stops at the failing step, so later
      // removals and the save are skipped.
      cfg.remove("ERROR_RESPONSE_HANDLING");
      cfg.remove("HTML_FILTER_ENABLED");
      cfg.remove("TEXT_FILTER_ENABLED");
      cfg.save();
    } catch (ConfigException aException) {}
  }
}
