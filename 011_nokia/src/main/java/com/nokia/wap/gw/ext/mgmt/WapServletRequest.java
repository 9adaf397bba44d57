/*
 * Adapts a gateway Request to the servlet HttpServletRequest interface, giving servlets headers,
 * cookies, parameters, a session and the request body. The constructor trims the servlet path,
 * takes the request URL from the gateway host field, parses the Cookie header and then looks up
 * any requested session. The body comes from the gateway request until reinitialize installs a
 * replacement stream. The inputState field keeps getInputStream and getReader mutually exclusive,
 * and POST parameter parsing can claim the body as a stream. Protected methods let dispatch code
 * track forward and include depth and rewrite the path, URL and parameters.
 */
package com.nokia.wap.gw.ext.mgmt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUtils;

import com.nokia.wap.gw.ext.services.HttpFilterAdapter;
import com.nokia.wap.gw.ext.services.WapRequestAdapter;
import com.nokia.wap.gw.seha.message.HeaderList;
import com.nokia.wap.gw.seha.message.HttpHeader;
import com.nokia.wap.gw.seha.message.Request;
import com.nokia.wap.gw.seha.session.TerminalSessionInfo;

public class WapServletRequest implements HttpServletRequest {
  /**
   * Body access mode: nothing handed out yet, a BufferedReader handed out, or the
   * ServletInputStream handed out. Only reinitialize returns it to STATE_UNUSED.
   */
  private static final int STATE_UNUSED= 0,
                           STATE_READER= 1,
                           STATE_STREAM= 2;

  private Request gatewayRequest;
  private String servletPath;
  private ExtensionManager2 serviceContext;
  private ServletContextAdapter fileResolver;
  private WapSession currentSession= null;
  private SessionManager sessionManager;
  private String requestedSessionId;
  private boolean sessionIdFromCookie, sessionIdFromUrl, sessionValid;
  /**
   * Wraps whichever body stream is current and is shared by getInputStream, getReader and POST
   * parameter parsing, so all of them consume the same bytes.
   */
  private RequestInputStream servletInput;
  private BufferedReader bodyReader;
  private WapRequestAdapter wapRequestService= null;
  private HttpFilterAdapter httpFilterService= null;
  /**
   * Filled lazily by parseParameters, with each value either a String or a String[]. Null means
   * not parsed yet, which is why reinitialize clears it to force a reparse of the new body.
   */
  private Hashtable parameters= null;
  private Cookie cookies[];
  private String characterEncoding= null;
  private int inputState= STATE_UNUSED;
  /**
   * True until reinitialize is called; it selects whether content length, type and body come from
   * the gateway request or from the three fields below.
   */
  private boolean usesGatewayBody;
  private int contentLength;
  private String contentType;
  private InputStream bodyStream;
  /**
   * Created on first setAttribute or getAttributeNames and preloaded with the reserved names
   * mapped to "", so setAttribute refuses them and enumeration lists them.
   */
  private Hashtable attributes= null;
  /**
   * Nesting counters for forwarded and included dispatches; going past five levels is treated as a
   * loop.
   */
  private int forwardDepth= 0, includeDepth= 0;
  private String requestUrl;
  /**
   * Shared empty vector whose enumeration is returned by getHeaders when a header is absent.
   */
  private Vector emptyValues= new Vector(0);
  private int status= STATUS_OK;
  private boolean contentChanged= false;

  private static final String RESERVED_ATTRIBUTE_NAMES[]= {
    "com.nokia.wap.server.WapRequest",
    "com.nokia.wap.server.HTTPFilter"};
  private static final int STATUS_OK= 200;

  public WapServletRequest(Request gatewayRequest, String url, ExtensionManager2 ctx) {
    this.gatewayRequest= gatewayRequest;
    // A trailing slash is dropped, so "/app/" becomes "/app"; getPathInfo depends on this length.
    if(url.endsWith("/")) servletPath= url.substring(0, url.length()-1);
    else servletPath= url;
    // This URL is the single source for the URI, path info, query string, scheme and server name.
    requestUrl= this.gatewayRequest.getHost();
    serviceContext= ctx;
    fileResolver= serviceContext.getDispatcher();
    sessionManager= serviceContext.getScheduler();
    parseCookies();
    initSession();
    usesGatewayBody= true;
  }


  public Object getAttribute(String name) {
    if(name == null) return null;

    // The two reserved names return adapters that are built on first request and cached, never
    // entries from the attribute table.
    if(name.equals("com.nokia.wap.server.WapRequest")) {
      if(wapRequestService == null) wapRequestService= new WapRequestAdapter(gatewayRequest,
                                                                             serviceContext.getBearerManager());
      return wapRequestService;
    }
    if(name.equals("com.nokia.wap.server.HTTPFilter")) {
      if(httpFilterService == null) httpFilterService= new HttpFilterAdapter(this, gatewayRequest);
      return httpFilterService;
    }

    // getAttribute never creates the table, so before any write only the reserved names resolve.
    if(attributes == null) return null;
    return attributes.get(name);
  }


  public Enumeration getAttributeNames() {
    if(attributes == null) initAttributes();
    return attributes.keys();
  }


  /**
   * A name that already holds a value cannot be overwritten, and reserved names always hold "", so
   * they are always refused. Hashtable rejects a null name or value with NullPointerException.
   */
  public void setAttribute(String name, Object object) {
    if(attributes == null) initAttributes();
    Object oldValue= attributes.get(name);
    if(oldValue != null) throw new IllegalStateException("Attribute already has a value");
    else attributes.put(name, object);
  }


  public Cookie[] getCookies() {
    return cookies;
  }


  public String getMethod() {
    return gatewayRequest.getMethod();
  }


  /**
   * Drops the query part, e.g. "/app/x?a=1" gives "/app/x".
   */
  public String getRequestURI() {
    String url= requestUrl;

    if(url != null) {
      int qindex= url.indexOf('?');
      if(qindex != -1) {
        return url.substring(0, qindex);
      }
      else return url;
    }
    else return null;
  }


  public String getServletPath() {
    return servletPath;
  }


  /**
   * Path info is whatever follows the first servletPath.length() characters, up to any '?'. For
   * example, servletPath "/app" and URL "/app/x?a=1" give "/x". The URL must be at least as long
   * as the servlet path.
   */
  public String getPathInfo() {
    String url= requestUrl;
    if(url == null) return null;

    String s;
    int qindex= url.indexOf('?');
    if(qindex > 0) s= url.substring(servletPath.length(), qindex);
    else s= url.substring(servletPath.length());
    // An empty remainder is reported as null, not "".
    if(s.length() == 0) return null;
    else return s;
  }


  public String getPathTranslated() {
    String path= getPathInfo();
    if(path == null) return null;

    // Ensures a leading slash before resolving the path to a real file path.
    if(path.startsWith("/")) return fileResolver.getRealPath(path);
    else return fileResolver.getRealPath("/"+path);
  }


  public String getQueryString() {
    if(requestUrl != null) {
      // qindex is one past the '?', so a URL without '?' gives 0 and one ending in '?' gives its
      // length; both cases return null.
      int qindex= requestUrl.indexOf('?') + 1;
      if(qindex > 0 && qindex < requestUrl.length()) {
        return requestUrl.substring(qindex);
      }
      else return null;
    }
    else return null;
  }


  public String getRemoteUser() {
    // The value from getRetries is read as the authentication scheme: 2 is Basic and 3 is Digest.
    // Only in those cases is the session key reported as the user.
    int authType= gatewayRequest.getRetries();
    if(authType == 2 || authType == 3) {  //non-null returned only during auth
      return gatewayRequest.getSessionKey();
    }
    else {
      return null;
    }
  }


  public String getAuthType() {
    int authType= gatewayRequest.getRetries();
    if(authType == 2) return "Basic";
    else if(authType == 3) return "Digest";
    else return null;
  }


  public String getHeader(String name) {
    HeaderList headers= gatewayRequest.getHeadersObject();
    if(headers == null) return null;
    HttpHeader header= headers.getHeader(name);
    if(header == null) return null;
    else return header.getValue();
  }


  /**
   * Splits the header value with parseParameters; a missing header list or header yields an empty
   * enumeration rather than null.
   */
  public Enumeration getHeaders(String name) {
    HeaderList headers= gatewayRequest.getHeadersObject();
    if(headers == null) return emptyValues.elements();
    HttpHeader header= headers.getHeader(name);
    if(header == null) return emptyValues.elements();

    return header.parseParameters().elements();
  }


  /**
   * Returns -1 when the header list or the header is missing.
   */
  public int getIntHeader(String name) {
    HeaderList headers= gatewayRequest.getHeadersObject();
    if(headers == null) return -1;
    HttpHeader header= headers.getHeader(name);
    if(header == null) return -1;
    else return header.getIntValue();
  }


  public long getDateHeader(String name) {
    HeaderList headers= gatewayRequest.getHeadersObject();
    if(headers == null) return -1;
    HttpHeader header= headers.getHeader(name);
    if(header == null) return -1;
    // Any parse failure becomes IllegalArgumentException, while a missing header or a null date
    // yields -1.
    try {
      Date d= header.getDate();
      if(d == null) return -1;
      else return d.getTime();
    }
    catch(Exception ex) {
      throw new IllegalArgumentException();
    }
  }


  public Enumeration getHeaderNames() {
    HeaderList headers= gatewayRequest.getHeadersObject();
    // Unlike getHeaders, a missing header list gives null here.
    if(headers == null) return null;

    Enumeration headersEnum= headers.getHeaders();
    return new HeaderValueEnumeration(headersEnum);
  }


  public HttpSession getSession(boolean create) {
    // An existing valid session is reused even when create is true.
    if(currentSession != null && currentSession.isValid()) return currentSession;

    if(!create) {
      return null;
    }
    else {
      // A new session is keyed by the terminal session id when the gateway has one, otherwise by
      // -1.
      TerminalSessionInfo info= gatewayRequest.getUserSession();
      if(info != null) {
        int key= info.getSessionId();
        currentSession= sessionManager.createSession(key);
      }
      else {
        currentSession= sessionManager.createSession(-1);
      }
      return currentSession;
    }
  }


  public HttpSession getSession() {
    return getSession(true);
  }


  public String getRequestedSessionId() {
    return requestedSessionId;
  }


  public boolean isRequestedSessionIdValid() {
    // True only if initSession found the requested session and that session is still valid now.
    if(sessionValid && currentSession != null && currentSession.isValid()) {
      return true;
    }
    return false;
  }


  public boolean isRequestedSessionIdFromCookie() {
  	return sessionIdFromCookie;
  }


  public boolean isRequestedSessionIdFromUrl() {
    return isRequestedSessionIdFromURL();
  }


  public boolean isRequestedSessionIdFromURL() {
  	return sessionIdFromUrl;
  }


  public int getContentLength() {
    if(usesGatewayBody) return gatewayRequest.getLengthValue();
    else return contentLength;
  }


  public String getContentType() {
    if(usesGatewayBody) return gatewayRequest.getContentType();
    else return contentType;
  }


  public String getProtocol() {
    return "WAP/1.1";
  }


  public String getScheme() {
    String url= requestUrl;
    if(url != null) {
      int index= url.indexOf(":");
      if(index != -1) return url.substring(0, index);
    }
    return null;
  }


  public String getServerName() {
    if(gatewayRequest.isAnonymous()) {
      String url= requestUrl;
      if(url != null) {
        int start= url.indexOf("://");
        if(start == -1) return "";

        int end1= url.indexOf(':', start+3);
        int end2= url.indexOf('/', start+3);
        int end3= url.indexOf('?', start+3);
        if(end1 != -1 && (end2 == -1 || end1 < end2) && (end3 == -1 || end1 < end3)) {
          return url.substring(start+3, end1);
        }
        else {
          // The host ends at whichever of '/' or '?' comes first after the scheme separator.
          if(end2 != -1 && (end3 == -1 || end2 < end3)) {
            return url.substring(start+3, end2);
          }
          else {
            if(end3 != -1) return url.substring(start+3, end3);
            else return url.substring(start+3);
          }
        }
      }
    }
    return "";
  }


  public int getServerPort() {
    return gatewayRequest.getServerPort();
  }


  public String getRemoteAddr() {
    if(gatewayRequest.isAnonymous()) return gatewayRequest.getProtocol();
    else return "";
  }


  public String getRemoteHost() {
    return "";
  }


  public String getRealPath(String path) {
    return fileResolver.getRealPath(path);
  }


  /**
   * Repeated calls return the same stream object; once getReader has been used, this throws.
   */
  public ServletInputStream getInputStream() throws IOException {
    if(inputState == STATE_READER) throw new IllegalStateException("Reader used");

    if(inputState == STATE_UNUSED) {
      InputStream bodyStream2;
      if(usesGatewayBody) bodyStream2= gatewayRequest.openStream();
      else bodyStream2= bodyStream;
      servletInput= new RequestInputStream(bodyStream2);
      inputState= STATE_STREAM;
    }
    return servletInput;
  }


  /**
   * For a multi-valued name the first value is returned.
   */
  public String getParameter(String name) {
    parseParameters();
    Object param= parameters.get(name);
    if(param == null) return null;
    else if(param instanceof String[]) return ((String[])param)[0];
    else return (String)param;
  }


  public String[] getParameterValues(String name) {
    parseParameters();
    Object param= parameters.get(name);
    if(param == null) return null;
    else if(param instanceof String[]) return (String[])param;
    else {
      String[] value= new String[1];
      value[0]= (String)param;
      return value;
    }
  }


  public Enumeration getParameterNames() {
    parseParameters();
    return parameters.keys();
  }


  /**
   * Decodes with getCharacterEncoding, falling back to ISO-8859-1. Later calls return the same
   * reader, and once the stream has been taken, including by POST parameter parsing, this throws.
   */
  public BufferedReader getReader() throws IOException {
    if(inputState == STATE_STREAM) throw new IllegalStateException("Input stream used");

    if(inputState == STATE_UNUSED) {
      InputStream bodyStream2;
      if(usesGatewayBody) bodyStream2= gatewayRequest.openStream();
      else bodyStream2= bodyStream;
      servletInput= new RequestInputStream(bodyStream2);
      String encoding= getCharacterEncoding();

      InputStreamReader reader;
      if(encoding != null) {
        reader= new InputStreamReader(servletInput, encoding);
      }
      else {
        reader= new InputStreamReader(servletInput, "ISO-8859-1");  //HTTP/1.1 default
      }
      bodyReader= new BufferedReader(reader);
      inputState= STATE_READER;
    }
    return bodyReader;
  }


  /**
   * The result is cached until reinitialize. A body length below 1 returns null without caching.
   * Otherwise "text/plain; charset=UTF-8; x=y" gives "UTF-8" (not trimmed or unquoted), and no
   * charset caches ISO-8859-1.
   */
  public String getCharacterEncoding() {
    if(characterEncoding != null) return characterEncoding;

    if(getContentLength() < 1) return null;

    String contentType= getContentType();
    if(contentType != null) {
      int index= contentType.indexOf("charset=");
      if(index != -1) {
        String s= contentType.substring(index+8);
        int index2;
        if((index2= s.indexOf(";")) > -1) characterEncoding= s.substring(0, index2);
        else characterEncoding= s;
        return characterEncoding;
      }
    }
    characterEncoding= "ISO-8859-1";
    return characterEncoding;  //HTTP/1.1 default
  }


  /**
   * Switches the body to a caller-supplied stream and clears the encoding, parameters, input state
   * and change flag, so later reads parse the new body.
   */
  protected void reinitialize(InputStream newBodyStream, int newContentLength, String newContentType) {
    usesGatewayBody= false;
    contentLength= newContentLength;
    contentType= newContentType;
    bodyStream= newBodyStream;
    characterEncoding= null;
    parameters= null;
    inputState= STATE_UNUSED;
    contentChanged= false;
  }


  /**
   * Each enter must be paired with an exit. The counter is incremented before the check, so the
   * sixth nested level throws with the depth already raised.
   */
  protected void enterForward() throws ServletException {
    ++forwardDepth;
    if(forwardDepth > 5) throw new ServletException("Request Dispatcher loop");
  }


  protected void exitForward() {
    --forwardDepth;
  }


  protected void enterInclude() throws ServletException {
    ++includeDepth;
    if(includeDepth > 5) throw new ServletException("Request Dispatcher loop");
  }


  protected void exitInclude() {
    --includeDepth;
  }


  protected String getBaseServletPath() {
    return servletPath;
  }


  protected void setServletPath(String newPath) {
    servletPath= newPath;
  }


  protected String getRequestUrl() {
    return requestUrl;
  }


  protected void setRequestUrl(String s) {
    requestUrl= s;
  }


  protected Hashtable getParameters() {
    return parameters;
  }


  protected void setParameters(Hashtable newParams) {
    parameters= newParams;
  }


  /**
   * Merges query-string values into the current table. It returns false and leaves the parameters
   * unchanged when there is no query or it cannot be parsed. A null table simply becomes the query
   * table.
   */
  protected boolean parseQueryParameters() {
    Hashtable queryParams= null;
    if(getQueryString() == null) return false;
    try {
      queryParams= HttpUtils.parseQueryString(getQueryString());
    }
    catch(IllegalArgumentException ex) {
      return false;
    }
    parameters= mergeParameters(queryParams, parameters);
    return true;
  }


  protected String describe() {
    // String.valueOf keeps a null URL printable.
    StringBuffer sb= new StringBuffer(String.valueOf(requestUrl));
    sb.append(" [");
    sb.append(gatewayRequest.getTransactionId());
    sb.append("]");
    return sb.toString();
  }


  protected void setStatus(int newStatus) {
    status= newStatus;
  }


  public int getStatus() {
    return status;
  }


  /**
   * The flag can only change before any body access has begun.
   */
  public void setContentChanged(boolean newContentChanged) throws IllegalStateException {
    if(inputState != STATE_UNUSED)
      throw new IllegalStateException("Content modified");
    else
      contentChanged= newContentChanged;
  }


  protected boolean isContentChanged() {
    return contentChanged;
  }


  /**
   * Parses at most once per body: the query string first, then, for POST, the body as form data
   * unless a reader has already taken it. An untouched body is claimed as a stream here, so a
   * later getReader throws.
   */
  private void parseParameters() {
    Hashtable queryParams= null,
              postParams= null;

    if(parameters != null) return;
    try {
      queryParams= HttpUtils.parseQueryString(getQueryString());
    }
    catch(IllegalArgumentException ex) {
      queryParams= null;
    }

    if(getMethod().equals("POST") && !(inputState == STATE_READER)) {
      boolean okToProceed= true;
      if(inputState == STATE_UNUSED) {
        try {
          InputStream bodyStream2;
          if(usesGatewayBody) bodyStream2= gatewayRequest.openStream();
          else bodyStream2= bodyStream;
          servletInput= new RequestInputStream(bodyStream2);
          inputState= STATE_STREAM;
        }
        catch(Exception ex) {
          okToProceed= false;
        }
      }
      if(okToProceed) {
        try {
          // Any failure while reading the form body leaves postParams null, so only query
          // parameters survive.
          postParams= HttpUtils.parsePostData(getContentLength(), servletInput);
        }
        catch(Exception ex) {
          postParams= null;
        }
      }
    }

    parameters= mergeParameters(queryParams, postParams);
  }


  /**
   * Both null gives an empty table, and one null gives the other. When both exist the post table
   * is updated in place. If a name has post {"x"} and query {"y"}, the result is {"x","y"}: post
   * values come first, and only the first query value is appended. A plain String post value "x"
   * with query "y" gives {"y","x"}.
   */
  private Hashtable mergeParameters(Hashtable queryParams, Hashtable postParams) {
    if(queryParams == null) {
      if(postParams != null) return postParams;
      else return new Hashtable();
    }
    
    if(postParams != null) {
      Enumeration keys= queryParams.keys();
      while(keys.hasMoreElements()) {
        String name= (String)keys.nextElement();
        Object existingValue= postParams.get(name);

        if(existingValue == null) {
          postParams.put(name, queryParams.get(name));
        }
        else {
          if(existingValue instanceof String[]) {
            String[] array1= (String[])existingValue;
            String[] array2= new String[array1.length+1];
            System.arraycopy(array1, 0, array2, 0, array1.length);
            Object queryParamValue= queryParams.get(name);
            if(queryParamValue instanceof String[]) {
              array2[array1.length]= ((String[])queryParamValue)[0];
            }
            else {
              array2[array1.length]= (String)queryParamValue;
            }
            postParams.put(name, array2);
          }
          else {
            String[] array= new String[2];
            // This branch casts the query value to String, so it expects query values stored as
            // plain strings.
            array[0]= (String)queryParams.get(name);
            array[1]= (String)existingValue;
            postParams.put(name, array);
          }
        }
       }
    }
    else return queryParams;
    return postParams;
  }


  private void initSession() {
    // A session id embedded in the request path takes precedence. Otherwise the id is derived from
    // the terminal session info and reported as coming from a cookie.
    requestedSessionId= SessionManager.extractSessionId(gatewayRequest.getPath());
    if(requestedSessionId != null) {
      sessionIdFromCookie= false;
      sessionIdFromUrl= true;
    }
    else {
      TerminalSessionInfo info= gatewayRequest.getUserSession();
      if(info != null) {
        int key= info.getSessionId();
        requestedSessionId= sessionManager.sessionIdFor(key);
      }
      else requestedSessionId= null;

      if(requestedSessionId == null) {
        sessionIdFromCookie= false;
        sessionIdFromUrl= false;
      }
      else {
        sessionIdFromCookie= true;
        sessionIdFromUrl= false;
      }
    }

    if(requestedSessionId != null) {
  		// A found session is touched. sessionValid records whether the requested id matched a live
  		// session at construction time.
  		currentSession= (WapSession)sessionManager.getSession(requestedSessionId);
      if(currentSession != null) {
        currentSession.touch();
        sessionValid= true;
      }
      else sessionValid= false;
    }
    else {
  		sessionValid= false;
      currentSession= null;
    }
  }


  private void parseCookies() {
    String cookieStr= getHeader("Cookie");
    if(cookieStr == null || cookieStr.length() == 0) {
      cookies= new Cookie[0];
      return;
    }

    Vector cookieV= new Vector();
    // Splits on both ';' and space, so "a=1; b=2" yields cookies a and b. Tokens starting with '='
    // are dropped, a token without '=' becomes a cookie with an empty value, and tokens that fail
    // decoding or Cookie construction are silently skipped.
    StringTokenizer tokenizer= new StringTokenizer(cookieStr, "; ");
    while(tokenizer.hasMoreTokens()) {
      try {
        String str= tokenizer.nextToken();
        int pos= str.indexOf('=');
        if(pos > 0) {
          String name, value;
          name= decodeUrlComponent(str.substring(0, pos));
          value= decodeUrlComponent(str.substring(pos+1));
          Cookie cookie= new Cookie(name, value);
          cookieV.addElement(cookie);
        }
        else if(str.length() > 0 && pos == -1) {
          String name= decodeUrlComponent(str);
          cookieV.addElement(new Cookie(name, ""));
        }
      }
      catch(Exception ex) {; }
    }
    cookies= new Cookie[cookieV.size()];
    cookieV.copyInto(cookies);
  }


  /**
   * Turns '+' into a space and "%hh" into the character with that hex code, and copies other runs
   * unchanged; for example "a+b%2F" gives "a b/". A truncated or non-hex escape throws
   * IllegalArgumentException. Null input returns null.
   */
  private static final String decodeUrlComponent(String encoded) throws IllegalArgumentException {
    if(encoded == null) return null;

    StringBuffer buffer= new StringBuffer();
    int sfindex= 0, length= encoded.length();
    buffer.ensureCapacity(encoded.length());

	  while(sfindex < length) {
      int sindex= sfindex;
      char ch;

		  // Scans forward to the next '+' or '%' so the plain run before it can be copied in one
		  // piece.
		  for(; sindex < length; sindex++) {
        ch= encoded.charAt(sindex);
        if(ch == '+' || ch == '%') break;
      }

		  if(sindex > sfindex) {
        buffer.append(encoded.substring(sfindex, sindex));
        sfindex= sindex;
      }

		  // Stops once the plain run reaches the end, so no escape is read past the string.
		  if(sfindex >= length) break;

      ch= encoded.charAt(sfindex);
		  if(ch == '+') {
        buffer.append(' ');
        sfindex++;
      }
		  else if(ch == '%') {
			  try {
				  char convChar= (char)Integer.parseInt(encoded.substring(sfindex+1, sfindex+3), 16);
				  buffer.append(convChar);
				  sfindex += 3;
			  }
			  catch(NumberFormatException nfex) {
				  throw new IllegalArgumentException();
			  }
			  catch(StringIndexOutOfBoundsException siobex) {
				  throw new IllegalArgumentException();
			  }
      }
    }

	  return buffer.toString();
	}


  /**
   * Called lazily by getAttributeNames and setAttribute; the reserved entries keep those names
   * from being set by callers.
   */
  private void initAttributes() {
    attributes= new Hashtable();
    for(int i= 0; i < RESERVED_ATTRIBUTE_NAMES.length; i++) {
      attributes.put(RESERVED_ATTRIBUTE_NAMES[i], "");
    }
  }

  // Servlet API 2.2 and later.

  public String getContextPath() {
    return "";
  }

  public boolean isUserInRole(String role) {
    return false;
  }

  public java.security.Principal getUserPrincipal() {
    return null;
  }

  public StringBuffer getRequestURL() {
    return new StringBuffer(getRequestURI());
  }

  public void setCharacterEncoding(String env) {
    characterEncoding= env;
  }

  public java.util.Map getParameterMap() {
    java.util.Map map= new java.util.HashMap();
    for(Enumeration e= getParameterNames(); e.hasMoreElements(); ) {
      String name= (String)e.nextElement();
      map.put(name, getParameterValues(name));
    }
    return map;
  }

  public void removeAttribute(String name) {
    if(attributes != null) attributes.remove(name);
  }

  public java.util.Locale getLocale() {
    return java.util.Locale.getDefault();
  }

  public Enumeration getLocales() {
    Vector v= new Vector(1);
    v.addElement(getLocale());
    return v.elements();
  }

  public boolean isSecure() {
    return gatewayRequest.isSecure();
  }

  public javax.servlet.RequestDispatcher getRequestDispatcher(String path) {
    return fileResolver.getRequestDispatcher(path);
  }

  public int getRemotePort() {
    return gatewayRequest.getSecurityClass();
  }

  public String getLocalName() {
    return getServerName();
  }

  public String getLocalAddr() {
    return getServerName();
  }

  public int getLocalPort() {
    return getServerPort();
  }
}
