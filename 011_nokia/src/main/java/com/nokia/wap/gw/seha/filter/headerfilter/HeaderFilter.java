/*
 * Adjusts HTTP headers in both directions. init reads flags and header names from the plugin
 * config, builds the list of response headers to strip, prepares the Via value, and looks up the
 * terminal-id service. transform(Message) merges session client headers into the request, rewrites
 * Accept through a per-instance cache, and may add Via, client-info, Content-Length, Date and
 * MSISDN headers. transform(MessageContext) fixes Content-Length, sets Accept-Ranges, moves
 * Content-Type first, adds x-wap.tod, Date and Age, and strips the configured headers last. Both
 * transforms use fields set by init, so init must run first.
 */
package com.nokia.wap.gw.seha.filter.headerfilter;

import com.nokia.wap.gw.b.Kinds;
import com.nokia.wap.gw.b.Metadata;
import com.nokia.wap.gw.manager.ProductInfo;
import com.nokia.wap.gw.seha.base.AbstractPlugin;
import com.nokia.wap.gw.seha.base.PluginConfig;
import com.nokia.wap.gw.seha.base.SehaException;
import com.nokia.wap.gw.seha.message.MessageContext;
import com.nokia.wap.gw.seha.message.Request;
import com.nokia.wap.gw.seha.message.WildcardMatcher;
import com.nokia.wap.gw.seha.message.HttpHeader;
import com.nokia.wap.gw.seha.message.HeaderList;
import com.nokia.wap.gw.seha.message.Message;
import com.nokia.wap.gw.seha.message.Response;
import com.nokia.wap.gw.seha.message.Response2;
import com.nokia.wap.gw.seha.ConversionFilters;
import com.nokia.wap.gw.seha.ResponseFilterFacade;
import com.nokia.wap.gw.seha.terminal.RadiusProxyConfig;
import com.nokia.wap.gw.seha.filter.DataTransform;
import com.nokia.wap.gw.seha.filter.WspTransform;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The headerfilter manipulates HTTP headers.
 */
public class HeaderFilter extends AbstractPlugin
    implements WspTransform, DataTransform {
  /**
   * The key for client information header config parameter.
   */
  private static final String addClientInfoKey = "ADD_CLIENT_INFO_HEADER";

  /**
   * The key for client information header name config parameter.
   */
  private static final String clientInfoHeaderNameKey = "CLIENT_INFO_HEADER_NAME";

  /**
   * The key for MSISDN header name config parameter.
   */
  private static final String msisdnHeaderNameKey = "MSISDN_HEADER_NAME";

  /**
   * The key for Date header.
   */
  private static final String addDateKey = "ADD_DATE_HEADER";

  /**
   * The key for Via header.
   */
  private static final String addViaKey = "ADD_VIA_HEADER";

  /**
   * The key for Accept-Encoding header.
   */
  private static final String addAcceptEncodingKey = "ADD_ACCEPT_ENCODING_HEADER";

  /**
   * The key for Accept-Ranges header.
   */
  private static final String addAcceptRangesKey = "ADD_ACCEPT_RANGES_HEADER";

  /**
   * The key for x-wap.tod header.
   */
  private static final String addWaptodKey = "ADD_WAPTOD_HEADER";

  /**
   * The key for removed response headers.
   */
  private static final String removeResponseHeadersKey = "REMOVE_RESPONSE_HEADERS";

  /**
   * The key for internally removed response headers.
   */
  private static final String removeResponseHeadersInternalKey = "REMOVE_RESPONSE_HEADERS_INTERNAL";

  /**
   * The name of the x-wap.tod header.
   */
  private static final String wapTodHeaderName = "x-wap.tod";

  /**
   * The name of the Accept-Ranges header.
   */
  private static final String acceptRangesHeaderName = "accept-ranges";

  /**
   * The array of removed header names.
   */
  private String[] removedHeaders;

  /**
   * True if the client info header should be added.
   */
  private boolean addClientInfoHeader = false;

  /**
   * The name of the header to be added with the client info
   */
  private String clientInfoHeaderName = "";

  /**
   * The name of the header to be added with the MSISDN
   */
  private String msisdnHeaderName = "";

  /**
   * True if the Date header should be added.
   */
  private boolean addDateHeader = false;

  /**
   * True if the Via header should be added.
   */
  private boolean addViaHeader = false;

  /**
   * The value of the Via header.
   */
  private String viaValue = "";

  /**
   * True if the Accept-Encoding header should be added.
   */
  private boolean addAcceptEncodingHeader = false;

  /**
   * True if the Accept-Ranges header should be added.
   */
  private boolean addAcceptRangesHeader = false;

  /**
   * True if the WAPTOD header should be added.
   */
  private boolean addWaptodHeader = false;

  /**
   * Cache of processed Accept header values.
   */
  private HashMap responseCache = null;
  /**
   * Caps the number of Accept cache entries and also sets the map's initial capacity; when the cap
   * is reached, the whole cache is cleared rather than evicting single entries.
   */
  private static final int maxCacheSize = 100;

  /**
   * Needed to get the MSISDN.
   */
  private RadiusProxyConfig terminalIdManager;

  /**
   * Initializes the plugin.
   * @param config the configuration object
   * @throws SehaException on errors
   */
  public void init(PluginConfig config) throws SehaException {
    super.init(config);

    // The two lists are joined with a comma, and the internal list is only appended when it is
    // non-empty; for example "Server" and "X-Foo" become "Server,X-Foo".
    String removeHeaders = getConfig().getProperty(removeResponseHeadersKey);
    String removeInternalHeaders =
        getConfig().getProperty(removeResponseHeadersInternalKey);

    // The internal list is only read when REMOVE_RESPONSE_HEADERS itself is present.
    if (removeHeaders != null) {
      if (removeInternalHeaders != null
          && removeInternalHeaders.length() > 0) {
        removeHeaders += ("," + removeInternalHeaders);
      }

      // StringTokenizer skips empty tokens, so "a,,b" yields two names; whitespace is not trimmed,
      // so " b" keeps its leading space.
      StringTokenizer st = new StringTokenizer(removeHeaders, ",");
      removedHeaders = new String[st.countTokens()];

      // The count is taken once before the loop, because countTokens shrinks as tokens are
      // consumed.
      int tokenCount = st.countTokens();
      for (int i = 0; i < tokenCount; i++) {
        removedHeaders[i] = st.nextToken();
      }
    }

    String addClientInfoProp = config.getProperty(addClientInfoKey);
    clientInfoHeaderName = config.getProperty(clientInfoHeaderNameKey);
    // Client info is added only if the flag is "true", in any case, and a non-empty header name is
    // configured.
    addClientInfoHeader = addClientInfoProp != null
                          && clientInfoHeaderName != null
                          && addClientInfoProp.equalsIgnoreCase("true")
                          && clientInfoHeaderName.length() > 0;

    msisdnHeaderName = config.getProperty(msisdnHeaderNameKey);

    String str = config.getProperty(addDateKey);

    addDateHeader = str != null && str.equalsIgnoreCase("true");

    str = config.getProperty(addViaKey);

    addViaHeader = str != null && str.equalsIgnoreCase("true");
    // Built whether or not Via is enabled; it is the product name and release string joined by a
    // space.
    viaValue = ProductInfo.getProductName() + " "
               + ProductInfo.getReleaseString();

    str = config.getProperty(addAcceptEncodingKey);
    addAcceptEncodingHeader = str != null && str.equalsIgnoreCase("true");

    str = config.getProperty(addAcceptRangesKey);
    addAcceptRangesHeader = str != null && str.equalsIgnoreCase("true");

    str = config.getProperty(addWaptodKey);

    addWaptodHeader = str != null && str.equalsIgnoreCase("true");

    // A fresh map is created on every init, so re-initializing discards all cached Accept entries.
    responseCache = new HashMap(maxCacheSize);

    // Looked up by service name and cast; every request transform calls isEnabled on it.
    terminalIdManager = (RadiusProxyConfig) config
        .getLogger().getContext().getAttributes().getAttribute(
        "com.nokia.wap.gw.seha.terminalid.I_TerminalIdManagement");
  }

  /**
   * Process a WSP request.
   * @param msg the Message to process
   * @throws SehaException on errors
   */
  public void transform(Message msg) throws SehaException {
    HeaderList headers = msg.getHeadersObject();
    Request request = (Request)msg;

    // HEAD requests are forwarded as GET
    if (msg.getMethod().equalsIgnoreCase("HEAD") == true) {
      msg.setAuthorization("GET");
    }

    Metadata metadata = request.getRequestInfo().getCapabilities();

    // The client headers are header text, which is parsed into its own list; its headers only fill
    // in names the request does not already carry.
    if (metadata != null) {
    	String clientHeaders = metadata.getClientHeaders();

      try {
        HeaderList clientList = new HeaderList(clientHeaders);

        Enumeration e = clientList.getHeaders();
        while (e.hasMoreElements()) {
          HttpHeader hh = (HttpHeader)e.nextElement();

          //The existing headers have a higher priority
          if (!headers.hasHeader(hh.getName())) {
            headers.addHeader(hh);
          }
        }
      } catch (ParseException de) {
        // Malformed session header text is logged together with its raw value, and the request is
        // aborted.
        this.logger.log(
            16474135,
            null,
            request.getHostPort(),
            de.toString(),
            clientHeaders
        );
        throw new SehaException(
            "HeaderFilter.transform(Request): Incorrect session client headers");
      }
    }

    // Runs after the merge, so a session Accept header is rewritten as well when the request had
    // none of its own.
    addAcceptHeader(request);

    if (addViaHeader) {
      // addHeader appends, so any Via the request already has stays alongside this one.
      headers.addHeader(new HttpHeader("Via", viaValue));
    }

    if (addClientInfoHeader) {
      //  get the kinds record from the request
      Kinds kinds = ((Request)msg).getRequestInfo().getConnectionInfo();

      // Produces "shortName,title,security=rank" from the request's kinds record.
      String clientinfo = kinds.getBearerName() + ","
                          + kinds.getClientAddress() + ","
                          + "security=" + kinds.getSecurityClass();

      headers.addHeader(new HttpHeader(clientInfoHeaderName, clientinfo));
    }

    if (addAcceptEncodingHeader) {
      headers.setHeader(new HttpHeader("Accept-Encoding", ""));
    }

    // x-wap.tod headers are always stripped from the request; the message is marked secure only if
    // at least one was present and the flag is on, which later makes the response carry x-wap.tod.
    if (headers.removeAllNamed(wapTodHeaderName) > 0) {
      if (addWaptodHeader) {
        msg.setSecure(true);
      }
    }

    int contentLength = request.getBody().length;
    // Content-Length, and optionally Date, are only set when getBody() returns a non-empty
    // array; its length is the value used.
    if (contentLength > 0) {
      headers.setHeader(new HttpHeader("Content-Length", contentLength));

      // An existing Date header is never replaced.
      if (addDateHeader && !headers.hasHeader("Date")) {
        String date = request.getTrace();
        headers.addHeader(new HttpHeader("Date", date));
      }
    }

    //add MSISDN header
    if (terminalIdManager.isEnabled()) {
      // A null MSISDN becomes an empty value, so the header is still added whenever the service is
      // enabled.
      String msisdn = request.getMsisdn();
      headers.addHeader(
          new HttpHeader(msisdnHeaderName, msisdn == null ? "" : msisdn));
    }
  }

  /**
   * Process a response.
   * @param context the MessageContext to process
   * @throws SehaException on errors
   */
  public void transform(MessageContext context) throws SehaException {
    try {
      HeaderList headers = context.getHeadersObject();
      Message msg = context.getRequest();
      Request req = (Request)msg;

      Metadata metadata = req.getRequestInfo().getCapabilities();
      if (metadata != null) {
      	metadata.getAckHeaders();
      }
      // Sequence 38 recomputes Content-Length from the bytes available on the stream; if there is
      // no stream, the length is 0.
      if (context.getSequence() == 38) {
        int l;
        if (context.openStream() != null) {
          l = context.openStream().available();
        } else {
          l = 0;
        }

        headers.setHeader(new HttpHeader("Content-Length", l));
      } else if (msg != null ? msg.getTarget().equalsIgnoreCase("HEAD") : false) {
        int l;

        if (context.openStream() != null) {
          l = context.openStream().available();
        } else {
          l = 0;
        }

        // The length must be read before the entity is closed; the response buffer is then
        // swapped.
        headers.setHeader(new HttpHeader("Content-Length", l));
        context.getEntity().close();
        ((Response)context).swapBuffer();
      } else {
        //Remove Content-Length header originating from the origin server
        headers.removeFirstNamed("Content-Length");
      }

      if (addAcceptRangesHeader) {
        // Looked up by its lowercase name; an existing value is overwritten with "none" instead of
        // adding a second header.
        HttpHeader h = headers.getHeader(acceptRangesHeaderName);

        if (h != null) {
          h.setValue("none");
        } else {
          headers.addHeader(new HttpHeader(acceptRangesHeaderName, "none"));
        }
      }

      //Move the Content-Type header to the front
      HttpHeader hh = headers.removeFirstNamed("Content-Type");
      // Only the first Content-Type is moved to the front.
      if (hh != null) {
        headers.prependHeader(hh);
      }

      // True only when the request transform saw x-wap.tod with the flag enabled.
      if (msg != null ? msg.isSecure() : false) {
        String encryptionLevel = req.getTrace();
        headers.setHeader(new HttpHeader(wapTodHeaderName, encryptionLevel));
      }

      // Fills Date only if neither the origin nor earlier steps supplied one.
      if (addDateHeader && !headers.hasHeader("Date")) {
        String date = req.getTrace();
        headers.addHeader(new HttpHeader("Date", date));
      }

      //Calculate the Age header
      if (((Response2)context).isPassThrough()) {
        // Age is only set for pass-through responses; "2147483648" remains when there is no Date
        // header or it cannot be read.
        HttpHeader dateHeader = headers.getHeader("Date");

        String age = "2147483648";
        if (dateHeader != null) {
          try {
            Date dateValue = dateHeader.getDate();

            // Seconds elapsed since Date, clamped to 0 for future dates; for example, a Date 90
            // seconds old gives 90.
            long createAge = Math.max(0,
                                      (System.currentTimeMillis() - dateValue.
                getTime()) / 1000);

            String originAgeStr = headers.getValue("Age");
            long originAge = 0;
            if (originAgeStr != null) {
              try {
                // An unparseable origin Age is treated as 0.
                originAge = Integer.parseInt(originAgeStr);
              } catch (Exception n) {}
            }
            // Takes the larger of the two; for example, an origin Age of 30 with a computed 90
            // gives 90.
            long overalAge = Math.max(originAge, createAge);

            age = "" + overalAge;
          } catch (Exception pe) {}
        }

        headers.setHeader(new HttpHeader("Age", age));
      }

      // Runs last, so it also strips headers this method added, such as Date or Age, if they are
      // configured for removal.
      for (int i = 0; i < this.removedHeaders.length; i++) {
        headers.removeAllNamed(this.removedHeaders[i]);
      }
    } catch (IOException ie) {
      // Only IOException, which can come from available(), is converted here.
      throw new SehaException(
          "HeaderFilter.transform(Response): caught IOException");}

  }

  /**
   * Returns the name of this filter.
   * @return the name of this filter
   */
  public String getInfo() {
    return "HeaderFilter";
  }

  /**
   * Replaces Accept with an expanded list, cached by the original header text. On a miss, the
   * request's accept types are read and the value is built; on a hit, the cached types are set
   * back on the request. With no Accept header, nothing changes.
   */
  private void addAcceptHeader(Request request) {
    HeaderList headers = request.getHeadersObject();

    String orig = headers.getValue("Accept");
    if (orig ==null) {
        return;
    }
    CachedAccept ca = (CachedAccept)responseCache.get(orig);
    if (ca == null) {
      // When full, the whole map is cleared, so later values are rebuilt as they arrive.
      if (responseCache.size() >= maxCacheSize) {
          responseCache.clear();
      }
      ca = new CachedAccept();
      ca.acceptList = request.getAcceptTypes();
      ca.acceptValue = buildAcceptValue(ca.acceptList);
      responseCache.put(orig, ca);
    } else {
      request.setAcceptTypes(ca.acceptList);
    }

    headers.setHeader(new HttpHeader("Accept", ca.acceptValue));
  }

  /**
   * Order is the request's types first, then conversion target types, then external filter names,
   * dropping exact duplicates; for example ["text/html"] with a target "text/vnd.wap.wml" gives
   * "text/html, text/vnd.wap.wml".
   */
  private String buildAcceptValue(String[] accept) {
    // add the accepted type to a Vector
    Vector types = new Vector();
    int i, j;
    for (i = 0; i < accept.length; i++) {
      types.add(accept[i]);
    }

    // Get the handle to the conversion filters
    ConversionFilters filters = ConversionFilters.
                                getInstance();

    // add the filters target type to the array of accepted types if
    // it is not already in the accept array
    for (i = 0; i < accept.length; i++) {
      String[] targetType = filters.findTargetTypes(accept[i]);

      for (j = 0; j < targetType.length; j++) {
        String t = targetType[j];

        // A target type is skipped if it is already listed, or if WildcardMatcher reports a match
        // between the accept entry and that target.
        if (types.indexOf(t) < 0 && !WildcardMatcher.matches(accept[i], t)) {
          types.add(t);
        }
      }
    }

    // add the external filter types
    String[] externalFilterNames = ResponseFilterFacade.getInstance().getExternalFilterNames();
    for (i=0; i < externalFilterNames.length; i++) {
      if (types.indexOf(externalFilterNames[i]) < 0) {
          types.add(externalFilterNames[i]);
      }
    }

    // create the accept header
    String result = "";

    if (types.size() > 0) {
      for (i = 0; i < types.size(); i++) {
        result +=
            ", " + (String)types.elementAt(i);
      }

      // Drops the leading ", "; an empty list returns "".
      result = result.substring(2);
    }

    return result;
  }
  /**
   * Pairs the request's accept types with the header value built from them, for one cached Accept
   * string.
   */
  private class CachedAccept{
    public String[] acceptList;
    public String acceptValue;
  }

}
