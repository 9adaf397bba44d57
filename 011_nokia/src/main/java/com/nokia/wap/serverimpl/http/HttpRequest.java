/*
 * Builds the text of an outgoing HTTP/1.1 request from a request line, headers set one at a time,
 * and optional proxy settings. setRequestLine and setHeader fill the fields, but some headers
 * become state instead of being stored as given: Content-Length becomes contentLength, and
 * no-cache or conditional headers clear the cacheable flag. getRequest then joins the request
 * line, the Host header and the header block into one string. The proxy settings decide whether
 * the connect host and port come from the URL or the proxy, whether the path is absolute, and
 * whether Proxy-Authorization is added. buildConnectRequest produces the CONNECT message for HTTPS
 * through a proxy.
 */
package com.nokia.wap.serverimpl.http;

import com.nokia.wap.gw.seha.auth.Base64;
import com.nokia.wap.serverimpl.http.service.ServiceConfig;

import java.io.FileInputStream;
import java.net.URL;

/**
 * HTTP Request.
 * 
 */
public class HttpRequest {
  private static final int DEFAULT_HTTP_PORT = 80;
  private static final int HTTPS_PORT = 443;

  /**
   * The body data encoding.
   */
  private String encoding = null;
  private boolean cacheable = true;
  private String method = null;
  private URL url = null;
  /**
   * Parsed from a Content-Length header; 0 when none was set or the value was not a number.
   */
  private int contentLength;
  /**
   * Raw Content-Length text, appended to the headers only when the request string is built;
   * fixUpContentLength may replace it with a reduced value.
   */
  private String contentLengthText;
  /**
   * Enables fixUpContentLength; changed by bit 1 in setOptions or by setOption.
   */
  private boolean upFixEnabled = true;

  /**
   * Option for enabling UP content-length fix.
   */
  public static final int OPTION_UP_LENGTH_FIX = 1;

  /**
   * When true, a form Content-Type is stored without its charset part; changed by bit 2 in
   * setOptions or by setOption.
   */
  private boolean formContentType = true;

  /**
   * Option for converting form content-type into shortened without
   * ; charset= part.
   */
  public static final int OPTION_FORM_CONTENT_TYPE = 2;
  /**
   * Header block as "Name: value\r\n" lines in the format HttpHeaders reads; the request line and
   * Host header are not kept here.
   */
  private StringBuffer headers;
  /**
   * Last string built by buildRequestString; stays null until a URL is set and getRequest is
   * called.
   */
  private String request = null;
  private byte[] body = null;
  private String proxyHost = null;
  /**
   * Stays -1 until setProxy gets a positive port; resolvePort returns it unchanged whenever a
   * proxy host is set.
   */
  private int proxyPort = -1;
  private String proxyUser = null;
  private String proxyPassword = null;
  private int statusCode = 0;
  private int retryCount = 0;
  private ServiceConfig options = null;

  /**
   * For streamed (file) content. Client can use this stream directly
   * from here.
   */
  public FileInputStream bodyStream = null;

  public boolean requestSent = false;


  /**
   * Creates HTTP request object defaults.
   */
  public HttpRequest() {
    headers = new StringBuffer(400);
  }

 /**
   * Returns true if request can be cached.
   * @return True if request can be cached. This is default.
   */
  public boolean isCacheable() {
    return cacheable;
  }

 /**
  * Returns whole address string of URL.
  * @return Whole address of URL.
  */
  public String getUrlString() {
    String result = null;
    if(url != null) {
      int port = url.getPort();
      if (port != -1 && port != DEFAULT_HTTP_PORT) {
        result = new StringBuffer().append(url.getHost()).append(
            ":").append(port).append(url.getFile()).toString();
      } else {
        result = new StringBuffer().append(url.getHost()).append(
            url.getFile()).toString();
      }
    }
    return result;
  }

  /**
   * Gets url.
   * @return URL.
   */
  public URL getUrl() {
    return url;
  }

  /**
   * Returns request method.
   * @return request method.
   */
  public String getMethod() {
    return method;
  }

  /**
   * Returns request headers.
   * @return request headers.
   */
  public StringBuffer getHeaders() {
    return headers;
  }

  /**
   * Returns request header value.
   * @param name Name of header to be queried.
   * @return Value of header.
   */
  public String getHeader(String name) {
    return HttpHeaders.findHeader(headers, name, null);
  }

  /**
   * Gets host where connection to be open.
   * @return Host where connection to be open.
   */
  public String getConnectHost() {
    String result = null;
    if(url != null) {
      // An empty proxy host, which setProxy stores for null, counts as no proxy.
      if(proxyHost == null || proxyHost.equals("")) {
          result = url.getHost();
      } else {
          result = proxyHost;
      }
    }
    return result;
  }

  /**
   * Returns port of URL or default port (80).
   * @return Port of URL or default port.
   */
  public int getPortOrDefault() {
    // When a proxy is set its port is used, so 80 is substituted only when the chosen port is -1,
    // such as a URL with no explicit port and no proxy.
    int port = resolvePort();
    if (port == -1) {
      port = DEFAULT_HTTP_PORT;
    }
    return port;
  }

  /**
   * Returns port of URL taking in design default port of desired
   * protocol either http (80) or https (443). If URL defines explicit
   * port then that is used.
   * @param isHttps True if protocol used is HTTPS otherwise protocol
   * is HTTP.
   * @return port of URL considering design defaults.
   */
  public int getPortForScheme(boolean isHttps) {
    // Same choice as getPortOrDefault, but the fallback depends on the scheme: no explicit port
    // with isHttps true gives 443. A proxy host set without a positive port also falls back here.
    int port = resolvePort();
    if (port == -1) {
      if (isHttps) {
        port = HTTPS_PORT;
      } else {
        port = DEFAULT_HTTP_PORT;
      }
    }
    return port;
  }

  /**
   * Picks the URL's explicit port for direct connections, or proxyPort when a proxy host is set.
   * -1 means no port is known, which includes the case where no URL is set.
   */
  private int resolvePort() {
    int result = -1;

    if(url != null) {
      if(proxyHost == null || proxyHost.equals("")) {
          result = url.getPort();
      } else {
          result = proxyPort;
      }
    }
    return result;
  }

  /**
   * Sets header values.
   * @param name Header name to be set.
   * @param value Header value to be set.
   */
  public void setHeader(String name, String value) {
    String headerName = name;
    String headerValue = value;

    // A null name or value is ignored. Name and value are compared in lowercase, but the value is
    // stored with its original casing.
    if(name != null && value != null) {
      String headerNameForMatches = name.toLowerCase();
      String headerValueForMatches = value.toLowerCase();

      // Content-Length is not added here. It is kept in contentLengthText and appended when the
      // request is built, so fixUpContentLength can still change it.
      if (headerNameForMatches.equals("content-length")) {
        parseContentLength(value);
        return;
      }

      // Content-Type goes through setContentType, which may drop the charset of a form type.
      if (headerNameForMatches.equals("content-type")) {
        setContentType(headerValueForMatches, value);
        return;
      }

      if (headerNameForMatches.equals("pragma") ||
          headerNameForMatches.equals("cache-control")) {
        if (headerValueForMatches.equals("no-cache")) {
          cacheable = false;
          headerName = new String("Cache-Control");
        }
      }

      // A conditional header makes the request non-cacheable, but the header itself is still
      // stored.
      if (headerNameForMatches.equals("if-modified-since") ||
          headerNameForMatches.equals("if-none-match") ||
          headerNameForMatches.equals("if-match") ||
          headerNameForMatches.equals("if-unmodified-since")) {
        cacheable = false;
      }

      if (headerNameForMatches.equals("connection")) {
        // Any Connection value is replaced by "Close", so keep-alive cannot be requested through
        // this method.
        headerValue = new String("Close");
      }

      // addHeader appends without checking for an existing header of the same name, so setting a
      // header twice gives two lines.
      headers = HttpHeaders.addHeader(headers, headerName, headerValue);
    }
  }

  /**
   * Sets proxy configuration of request.
   * @param host Host of proxy.
   * @param port Port of proxy.
   * @param user User name for proxy.
   * @param password Password for proxy.
   */
  public void setProxy(String host, int port, String user, String password) {
    // A null host, user or password becomes an empty string, which hasProxy and the proxy auth
    // code treat as absent. A port of 0 or less keeps the previous proxyPort.
    if (host == null) {
      proxyHost = new String("");
    } else {
      proxyHost = host;
    }

    if (port > 0) {
      proxyPort = port;
    }

    if (user == null) {
      proxyUser = new String("");
    } else {
      proxyUser = user;
    }

    if (password == null) {
      proxyPassword = new String("");
    } else {
      proxyPassword = password;
    }
  }

  /**
   * Runs on every getRequest call. Content-Length and Proxy-Authorization go into headers first,
   * and a default "Connection: Close" is added if none exists. Only then are the request line and
   * Host header written ahead of the header block.
   */
  private void buildRequestString() {
    if(contentLengthText != null) {
      headers = HttpHeaders.removeHeader(headers, "Content-Length");
      HttpHeaders.addHeader(headers, "Content-Length",
                            contentLengthText);
    }
    // addProxyAuth replaces the headers buffer, so the Connection lookup below has to read the
    // field after this call.
    addProxyAuth();

    String con = HttpHeaders.findHeader(headers, "Connection",
                                        null);
    if(con == null) {
      HttpHeaders.addHeader(headers, "Connection", "Close");
    }

    if(url != null) {
      // StringBuffer with initial capacity
      final int BUFFER_INITIAL_CAPACITY = 800;
      StringBuffer buffer = new StringBuffer(BUFFER_INITIAL_CAPACITY);
      String path = null;
      // A direct request uses the path and query with any "#fragment" put back on; through a proxy
      // the full URL string is sent as the request target.
      if (proxyHost == null || proxyHost.equals("")) {
        String anchor = url.getRef();
        if (anchor != null) {
          path = new StringBuffer().append(url.getFile()).append(
              "#")
              .append(anchor).toString();
        } else {
          path = url.getFile();
        }
      } else { // proxy:
        path = url.toString();
      }

      String host = url.getHost();
      int port = url.getPort();
      String portStr = null;
      if(port != -1) {
        portStr = Integer.toString(port);
      }
      buffer.append(method);
      buffer.append(" ");
      buffer.append(path);
      buffer.append(" ");
      buffer.append("HTTP/1.1");
      buffer.append("\r\n");
      buffer.append("Host");
      buffer.append(": ");
      buffer.append(host);
      if(portStr != null && !(portStr.equals("80")) &&
         url.getProtocol().equals("http")) { // add only if needed
        buffer.append(":"); // : no space
        buffer.append(portStr);
      }
      buffer.append("\r\n");
      // Every header line already ends in CRLF, so the extra CRLF forms the blank line that ends
      // the header section, e.g. "GET /x HTTP/1.1\r\nHost: h\r\nConnection: Close\r\n\r\n".
      buffer.append(headers.toString());
      buffer.append("\r\n");
      request = buffer.toString();
    }
  }

  /**
   * Gets http request string including all http elements like request
   * line, headers, etc.
   * @return Request string.
   */
  public String getRequest() {
      // Rebuilds the string on every call. Without a URL the previously built string is returned,
      // which is null at first.
      buildRequestString();
      return request;
  }

  /**
   * Gets content body if present in request.
   * @return body Content body.
   */
  public byte[] getBody() {
      return body;
  }

  /**
   * Gets content length of request body.
   * @return Content length of body.
   */
  public int getContentLength() {
      return contentLength;
  }


 /**
  * Attach byte array as a content to http request.
  * @param body Body containing byte array.
  */
  public void setBody(byte[] body) {
    this.body = body;
  }

 /**
  * Gets status code.
  * @return Status code.
  */
  protected int getStatusCode() {
    return statusCode;
  }

 /**
  * Sets status code.
  * @param statusCode Status code to be set.
  */
  protected void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }

 /**
  * Gets retry count.
  * @return Retry count.
  */
  protected int getRetryCount() {
    return retryCount;
  }

 /**
  * Sets retry count.
  * @param retryCount Retry count to be set.
  */
  protected void setRetryCount(int retryCount) {
    this.retryCount = retryCount;
  }

  /**
   * Sets request line.
   * @param method Method for request.
   * @param url Url for request.
   */
  public void setRequestLine(String method, URL url) {
    this.method = method;
    this.url = url;
    // The method is compared case-insensitively. Any non-GET method such as POST makes the request
    // non-cacheable, while a null method leaves the flag alone.
    if(method != null && !method.toLowerCase().equals("get")) {
      cacheable = false;
    }
  }

  /**
   * Acts only when a proxy user is set. It first removes any earlier Proxy-Authorization so
   * repeated builds do not stack headers. It then adds "Basic " followed by the Base64.encode
   * result of "user:password", and adds nothing if that result is null.
   */
  private void addProxyAuth() {
    if (proxyUser != null && !proxyUser.equals("")) {
      headers = HttpHeaders.removeHeader(headers, "Proxy-Authorization");
      String payload = Base64.encode(new StringBuffer()
          .append(proxyUser)
          .append(":")
          .append(proxyPassword)
          .toString()
          .getBytes());
      if (payload != null) {
        headers = HttpHeaders.addHeader(headers,
                                        "Proxy-Authorization",
                                        new StringBuffer()
                                        .append("Basic")
                                        .append(" ")
                                        .append(payload)
                                        .toString());
      }
    }
  }

  /**
   * Tells if request has proxy information (proxy host).
   * @return True if proxy host exists.
   */
  public boolean hasProxy() {
    return (proxyHost != null && proxyHost.length() > 0);
  }

  /**
   * Gets proxy host.
   * @return proxy host.
   */
  public String getProxyHost() {
    // Returns null for an empty host, which is what setProxy stores when given null.
    if(proxyHost.length() == 0) {
      return null;
    }
    return proxyHost;
  }

  /**
   * Gets proxy port.
   * @return proxy port.
   */
  public int getProxyPort() {
    return proxyPort;
  }

 /**
  * Gets body data encoding.
  * @return Body data encoding.
  */
  public String getEncoding() {
      return encoding;
  }

 /**
  * Sets body data encoding.
  * @param encoding Body data encoding to be set.
  */
  public void setEncoding(String encoding) {
      this.encoding = encoding;
  }

  /**
   * Sets options for http request.
   * @param options Options to be set in request.
   */
  public void setOptions(ServiceConfig options) {
    this.options = options;

    // The int from options.getPort() is read as a bit mask, and 0 leaves both flags unchanged.
    // Otherwise bit 1 sets upFixEnabled and bit 2 sets formContentType: 3 turns both on, and 2
    // turns on only the form fix.
    if (options != null) {
      int port = options.getPort();

      if (port != 0) {
        if ((port & OPTION_UP_LENGTH_FIX) != 0) {
          upFixEnabled = true;
        } else {
          upFixEnabled = false;
        }
        if ((port & OPTION_FORM_CONTENT_TYPE) != 0) {
          formContentType = true;
        } else {
          formContentType = false;
        }
      }
    }
  }

  /**
   * Returns options.
   * @return options configuration options.
   */
  public ServiceConfig getOptions() {
    return options;
  }

  /**
   * Sets one option.
   * @param option Option for request.
   * @param value True or false for option.
   */
  public void setOption(int option, boolean value)
  {
    // Option codes other than the two constants are ignored.
    switch(option) {

    case OPTION_UP_LENGTH_FIX:
      upFixEnabled = value;
      break;

  case OPTION_FORM_CONTENT_TYPE:
      formContentType = value;
      break;

    default:
    }
  }

  /**
   * Creates https (CONNECT method) message request.
   * @return HTTPS request.
   */
  protected String buildConnectRequest() {
    // Create initial capacity for builder object
    final int BUFFER_INITIAL_CAPACITY = 200;
    // Uses the URL host and port, with 443 as the default, so url must be set. The message is the
    // request line, an optional Proxy-Authorization line built as in addProxyAuth, and an empty
    // line, e.g. "CONNECT h:443 HTTP/1.1\r\n\r\n".
    StringBuffer buffer = new StringBuffer(BUFFER_INITIAL_CAPACITY);
    buffer.append("CONNECT");
    buffer.append(" ");
    buffer.append(url.getHost());
    buffer.append(":"); // : no space
    int port = url.getPort();
    if(port == -1) {
        port = HTTPS_PORT;
    }
    buffer.append(port);
    buffer.append(" ");
    buffer.append("HTTP/1.1");
    buffer.append("\r\n");

    if(proxyUser != null && !proxyUser.equals("")) {
      String payload = Base64.encode(new StringBuffer().append(proxyUser).append(
          ":").append(proxyPassword).toString().getBytes());

      if(payload != null) {
        buffer.append("Proxy-Authorization");
        buffer.append(":");
        buffer.append(" ");
        buffer.append("Basic");
        buffer.append(" ");
        buffer.append(payload);
        buffer.append("\r\n");
      }
    }
    buffer.append("\r\n");
    return buffer.toString();
  }

  /**
   * Fixes content length issue related to UP/4 user agents: a trailing
   * 0x00 byte of the body is left out of the content length.
   */
  protected void fixUpContentLength() {
    // Trims one byte only when contentLength is non-zero, the fix is enabled, User-Agent contains
    // " UP/4." and the byte at contentLength-1 is 0. For example, Content-Length 10 with body[9]
    // == 0 becomes 9 and "9". body is read directly, so it must be set and at least contentLength
    // bytes long. The new text only reaches the request if this runs before getRequest.
    if (contentLength != 0) {
      if (upFixEnabled) {
        String ua = getHeader("user-agent");
        if (ua != null) {
          if (ua.indexOf(" UP/4.") != -1) {
            if (body[contentLength - 1] == 0) {
              contentLength = contentLength - 1;
              contentLengthText = String.valueOf(contentLength);
            }
          }
        }
      }
    }
  }

  /**
   * Parses content length from headers. Content length information is
   * need to parse out originally.
   * @param value Value of Content-Length field.
   */
  private void parseContentLength(String value) {
    // The raw text is kept even when parsing fails, so a non-numeric value is still sent as given
    // while contentLength becomes 0.
    contentLengthText = value;

    try {
      contentLength = Integer.parseInt(value);
    } catch(NumberFormatException e) {
      contentLength = 0;
    }
  }

  /**
   * Sets content type into headers. Option to convert form content type
   * to shortened without charset identifier.
   * @param contentValueLowerCase Content-Type header value lowercased
   * for easier matches but not to be used on headers.
   * @param contentValueOriginal Content-Type header value in original
   * form.
   */
  private void setContentType(String contentValueLowerCase, String contentValueOriginal)
  {
    // Here check type "application/x-www-form-urlencoded"
    // and if matches set it alone without charset identifier.

    if (formContentType &&
        contentValueLowerCase.startsWith("application/x-www-form-urlencoded")) {
      // Matching uses the lowercased value, so "Application/X-WWW-Form-Urlencoded; charset=UTF-8"
      // is sent as plain "application/x-www-form-urlencoded". Other types, and forms when
      // formContentType is off, keep the original text.
      headers = HttpHeaders.addHeader(headers, "Content-Type",
                                    "application/x-www-form-urlencoded");
    } else {
      HttpHeaders.addHeader(headers, "Content-Type",
                            contentValueOriginal);
    }
  }

}
