/*
 * Lets the gateway keep cookies for terminals. transform(MessageContext) stores the cookies from a
 * response's Set-Cookie per session, and transform(Message) adds a Cookie header built from the
 * store to later requests. All state is static and set up by the first init, so every instance
 * shares one store, management service and user-agent table. A session's priority decides what
 * happens: 0 stores cookies and strips Set-Cookie, 1 stores them and lets Set-Cookie through, and
 * 2 leaves the session alone.
 */
package com.nokia.wap.serverimpl.seha.filter.cookieproxy;

import com.nokia.wap.gw.seha.base.AbstractPlugin;
import com.nokia.wap.gw.seha.base.PluginConfig;
import com.nokia.wap.gw.seha.base.SehaException;
import com.nokia.wap.gw.seha.filter.DataTransform;
import com.nokia.wap.gw.seha.filter.WspTransform;
import com.nokia.wap.gw.seha.message.HeaderList;
import com.nokia.wap.gw.seha.message.HttpHeader;
import com.nokia.wap.gw.seha.message.Message;
import com.nokia.wap.gw.seha.message.MessageContext;
import com.nokia.wap.gw.seha.message.Request;
import com.nokia.wap.gw.seha.session.TerminalSessionInfo;
import com.nokia.wap.gw.seha.session.UserSessionInfo;
import com.nokia.wap.gw.util.log.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Plugin that stores and inserts cookies in WAP requests.
 */
public class CookieProxyFilter extends AbstractPlugin implements WspTransform, DataTransform {

  static private CookieProxyFilter instance = null;
  static private SqlCookieStore cookieStore = null;
  static private CookieProxyManager management = null;
  static private Hashtable userAgents = null;
  static private Logger log = null;
  /**
   * When true, only requests that have a bearer from getBearer get cookie handling; see
   * getCookieState.
   */
  static private boolean sessionOnly = false;

  public void init(PluginConfig config) throws SehaException {

    super.init(config);
    // Only the first call sets the shared static state; later instances reuse it.
    if (instance == null) {
      instance = this;
      log = config.getLogger().getContext().getLogger();
      Object target = config.getLogger().getContext().getAttributes()
          .getAttribute("com.nokia.wap.serverimpl.seha.filter.cookieproxy.I_CookieProxyManagement");
      if (target == null) {
        // Without the management service there is no store and no settings, so initialisation
        // fails.
        instance = null;
        throw new SehaException("");
      }
      else {
        management = (CookieProxyManager) target;
        sessionOnly = management.isSessionOnly();
        cookieStore = management.getCookieProxyData();
      }
    }
  }

  /**
   * Sets instance of cookie store to be used by this filter.
   *
   * @param data the instance of <code>SqlCookieStore</code>
   */
  protected void setCookieProxyData(SqlCookieStore data) {
  	cookieStore = data;
  }

  public void destroy() {

  }

  public String getInfo() {
    return "CookieProxy";
  }

  /**
   * @return internal instance
   */
  public static CookieProxyFilter getCookieProxy() {
    return instance;
  }


  public void transform(Message m) {
    if ( cookieStore == null ) {
      return;
    }
    CookieMode state = getCookieState(m);
    if ( state == null ) {
      return;
    }

    // The request path only acts on sessions that loadSession finds in the store; the response path
    // registers a session when its first Set-Cookie arrives.
    if (cookieStore.loadSession(state) ) {
      if (state.priority == 2) {
        //
        // TODO: should a priority 2 session go back to priority 0?
        //
        return;
      }

      HeaderList headers = m.getHeadersObject();
      if (headers.getValue("Cookie") != null ) {
        //
        // The application is cookie aware, don't interfere.
        //
        state.priority = 2;
        // Storing priority 2 keeps both directions out of this session from then on.
        cookieStore.updateSession(state);
        return;
      }
      else if (state.count > 0) {

        // Matching cookies are joined with "; ", for example "a=1; $Version=1; b=2; $Path=/x".
        Vector cookies = cookieStore.getCookies( state, getRequestUrl(m) );

        if (cookies.size() > 0) {

          Enumeration e = cookies.elements();
          StringBuffer sb = new StringBuffer();

          while ( e.hasMoreElements() ) {

	    CookieRule next = (CookieRule) e.nextElement();
	    if ( shouldSendCookie(next, m) ) {
	      if (sb.length() > 0 ) {
	        sb.append( "; " );
	      }
	      sb.append( next.toHeaderString() );
	    }
          }

          if (sb.length() > 0) {
            headers.addHeader( new HttpHeader("Cookie",sb.toString()) );
            m.setHeaders( headers );
          }
        }
      }
    }
    return;
  }

  public void transform(MessageContext msgContext) {
  	if ( cookieStore == null ) {
  		return;
  	}

    HeaderList headers = msgContext.getHeadersObject();
    // Only responses that carry Set-Cookie are processed; one value may hold several
    // comma-separated cookies.
    String values = headers.getValue("Set-Cookie");

    if ( values == null ) {
      return;
    }

    Message msg = msgContext.getRequest();
    CookieMode state = getCookieState(msg);
    if ( state == null ) {
      return;
    }

    if (cookieStore.loadSession(state) == false ) {
      // A session's first Set-Cookie registers it, with priority 0 for listed terminals and 1
      // otherwise.
      state.priority = checkUserAgent(msg.getHeadersObject());
      cookieStore.insertSession(state);
    }

    if (state.priority == 2) {
      //
      // TODO: should a priority 2 session go back to priority 0?
      //
      return;
    }

    URL requestUrl = getRequestUrl(msg);
    Vector cookies = parseMultipleSetCookies( values );
    Enumeration e = cookies.elements();

    while (e.hasMoreElements()) {
      String setCookie = (String)e.nextElement();
      // Each cookie is stored only if the request URL may set it; matches also fills in a missing
      // domain and path from that URL.
      CookieRule cookie = CookieRule.parse( setCookie );
      if ( cookie.matches(requestUrl) ) {
    	cookieStore.saveCookie( state, cookie );
      }
    }

    if (state.priority == 0) {
      // For priority 0 the terminal never sees the cookies; only the gateway keeps and resends
      // them.
      headers.removeAllNamed("Set-Cookie");
      msgContext.setHeaders(headers);
    }
    return;
  }

  /**
   * Splits at commas but rejoins the piece after one whose last attribute starts with expires,
   * since that date holds a comma: "a=1; Expires=Wkd, <date> GMT,b=2" gives "a=1; Expires=Wkd,
   * <date> GMT" and "b=2".
   */
  protected Vector parseMultipleSetCookies( String setCookies ) {
  	Vector vec = new Vector();
  	StringTokenizer toke = new StringTokenizer( setCookies, "," );
  	while ( toke.hasMoreTokens() ) {
  		String value = toke.nextToken();
  		int index = value.lastIndexOf( ';' );
  		if ( index != -1 ) {
  			String rest = value.substring(index +1 );
  			rest = rest.trim().toLowerCase();
  			if ( rest.startsWith( "expires" )) {
  				if ( toke.hasMoreTokens() ) {
  					value = value + "," + toke.nextToken();
  				}
  			}
  		}
  		vec.add( value );
  	}
  	return vec;
  }

  /**
   * Keys the session by the bearer's session id when there is one, or else, unless sessionOnly is
   * set, by the getUserSession id. It returns null when neither applies, and both transforms then
   * do nothing.
   */
  private CookieMode getCookieState( Message m ) {

    UserSessionInfo bearer = ((Request)m).getBearer();
    if ( bearer != null ) {
      return new CookieMode( bearer.getSessionId() );
    }
    else if (sessionOnly) {
      return null;
    }
    TerminalSessionInfo wsp = ((Request)m).getUserSession();
    if ( wsp != null ) {
      return new CookieMode( wsp.getSessionId() ) ;
    }
    return null;
  }

  /**
   * Builds the terminal table once from getTerminals(), removing surrounding quotes and splitting
   * at commas. The User-Agent is cut at its first '/', so "Foo/2.0 (X)" is looked up as "Foo". The
   * default is 1, also when there is no management service or no User-Agent.
   */
  private int checkUserAgent( HeaderList headers ) {

    int priority = 1;

    if ( management != null ) {

      if ( userAgents == null ) {
        String terminals = management.getTerminals();
        if (terminals.charAt(0) == '\"') {
          terminals = terminals.substring(1, terminals.length() -1);
        }
        StringTokenizer toke = new StringTokenizer( terminals, "," );
        Hashtable table = new Hashtable();
        while ( toke.hasMoreTokens() ) {
          String ua = toke.nextToken();
          table.put( ua, new Integer( 1 ) );
        }
        userAgents = table;
      }

      String ua = headers.getValue("User-Agent");
      if ( ua != null ) {

        int index = ua.indexOf( '/' );
        if ( index != -1 ) {
          ua = ua.substring( 0, index );
        }

        // Listed terminals get priority 0: their Set-Cookie headers are stripped.
        if ( ( userAgents.containsKey( ua ) ) ) {
          priority = 0;
        }
      }
    }
    return priority;
  }

  private URL getRequestUrl( Message m ) {
    URL url = null;
    try {
      //
      // A five-letter scheme is replaced with "http" so the URL can be
      // matched against cookies with paths.
      //
      String host = m.getHost();
      if ( host.charAt( 5 ) == ':' ) {
        host = "http" + host.substring( 5 );
      }
      url = new URL( host );
    }
    catch (MalformedURLException e ) {

    }
    return url;
  }

  private boolean shouldSendCookie( CookieRule rule, Message m) {
    if (! rule.isSecure() ) {// not a secure cookie
      return true;
    }
    String scheme = m.getHost();
    if ( scheme.charAt(5) == ':' ) { // five-letter scheme
      return true;
    }
    return false;
  }

}
