/*
 * Holds one cookie parsed from a Set-Cookie header and turns it back into a Cookie request value.
 * parse splits the header into attributes, matches checks the cookie against the URL that set it
 * and fills in a missing domain and path, and toHeaderString formats the cookie for sending. All
 * times are whole seconds since the epoch from currentTime. expires holds an absolute time, so
 * Max-Age and the default age are added to the current time.
 */
package com.nokia.wap.serverimpl.seha.filter.cookieproxy;

import java.net.URL;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

//
// A single cookie parsed from a Set-Cookie header.
//
public class CookieRule {

  //
  // Added to the version to record which attributes were present.
  //
  protected static final int PATH_FLAG = 10;
  protected static final int DOMAIN_FLAG = 100;
  private static final String DEFAULT_MAX_AGE = "1800";

  public String name = "";
  public String value = "";
  public String domain = "";
  public String path = "";
  public boolean secure = false;
  public int version = 0;
  /**
   * -1 means no Expires or Max-Age attribute was seen; parse then uses the current time plus 1800
   * seconds.
   */
  public int expires = -1;
  public int creationTime = 0;

  public CookieRule() {
    creationTime = currentTime();
  }

  public CookieRule( String name, String value, String domain, String path, int expires ) {
    this.domain = domain.toLowerCase();
    this.path = path.toLowerCase();
    this.name = name;
    this.value = value;
    this.expires = expires;
    this.creationTime = currentTime();
  }

  /**
   * Attributes are recognised by their first letter only, in either case, so any attribute
   * starting with 'e' is read as Expires, and a later Expires or Max-Age overwrites an earlier
   * one. With a version above 0 the flags are added: "a=b; Version=1; Path=/x; Domain=.h.com"
   * gives version 111.
   */
  public static CookieRule parse( String cookieSetString ) {

    CookieRule rule = new CookieRule();
    StringTokenizer toke = new StringTokenizer( cookieSetString, ";" );
    int flags = 0;
    try {

      // An empty string throws NoSuchElementException here and leaves the default name and value;
      // the same catch ends the attribute loop.
      String[] pair = splitPair( toke.nextToken() );
      rule.name = pair[0];
      rule.value = pair[1];

      while ( toke.hasMoreTokens() ) {

        pair = splitPair( toke.nextToken() );

        // skip empty attributes such as a trailing "; "
        if ( pair[0].length() == 0 ) {
          continue;
        }

        switch ( pair[0].charAt(0) ) {
          case 'e' :
          case 'E' :

            rule.expires = parseExpires( pair[1] );
            break;

          case 'd' :
          case 'D' :

            flags += DOMAIN_FLAG;
            rule.domain = pair[1].toLowerCase();
            break;

          case 'p' :
          case 'P' :

            flags += PATH_FLAG;
            rule.path = pair[1].toLowerCase();
            break;

          case 'v' :
          case 'V' :

            try {
              rule.version = Integer.parseInt( pair[1] );
            }
            catch (NumberFormatException e) {}
            break;

          case 's' :
          case 'S' :

            rule.secure = true;
            break;

          case 'm' :
          case 'M' :

            rule.expires = parseMaxAge( pair[1] );
            break;
        }
      } // end of while
    }
    catch (NoSuchElementException e) {}

    if (rule.version > 0) {
      rule.version += flags;
    }
    // An unparsable Expires gives 0 rather than -1, so it is not defaulted and isFresh treats it
    // as stale.
    if (rule.expires == -1) {
      rule.expires = parseMaxAge(DEFAULT_MAX_AGE);
    }
    return rule;
  }


  public static boolean isFresh( int expires ) {

    if ( expires > currentTime() ) {
      return true;
    }
    else {
      return false;
    }
  }

  public boolean isSecure() {
    return secure;
  }

  /**
   * Cookies with version 0 are sent as name=value. Otherwise the flags are taken back out of
   * version: 111 gives $Version=1 with $Path and $Domain, and 101 gives $Version=1 with $Domain
   * only.
   */
  public String toHeaderString() {

    StringBuffer str = new StringBuffer();

    if (version > 0) {

      boolean hasDomain = false;
      boolean hasPath = false;
      int ver = version;

      if (ver > DOMAIN_FLAG) {
        hasDomain = true;
        ver = ver - DOMAIN_FLAG;
      }

      if (ver > PATH_FLAG) {
        hasPath = true;
        ver = ver - PATH_FLAG;
      }

      str.append("$Version=");
      str.append(ver);
      str.append("; ");
      str.append(name);
      str.append("=");
      str.append(value);

      if (hasPath) {
        str.append("; $Path=");
        str.append(path);
      }

      if (hasDomain) {
        str.append("; $Domain=");
        str.append(domain);
      }

    }
    else {
      str.append(name);
      str.append("=");
      str.append(value);

    }

    return str.toString();
  }

  public static int currentTime() {
    return (int)(System.currentTimeMillis() / 1000);
  }

  /**
   * Turns a count of seconds into an absolute expiry time; a value that is not a number counts as
   * 0, so the cookie expires now.
   */
  private static int parseMaxAge( String max ) {
    int age = 0;
    try {
      age = Integer.parseInt( max );
    }
    catch (NumberFormatException e ) {
    }
    age += currentTime();
    return age;
  }

  /**
   * Splits at the first '=', trims both sides and strips surrounding quotes, so ' Path = "/a" '
   * gives ["Path", "/a"]. Without '=' the value is empty; a lone '"' stays because its last quote
   * is at index 0.
   */
  private static String[] splitPair( String strin ) {

    int index = strin.indexOf( '=' );
    String[] pair = new String[2];

    if ( index != -1 ) {
      pair[0] = strin.substring( 0, index );
      pair[1] = strin.substring( index +1 );
    }
    else {
      pair[0] = strin;
      pair[1] = new String();
    }
    pair[0] = pair[0].trim();
    pair[1] = pair[1].trim();

    if ( pair[1].startsWith("\"") ) {

      index = pair[1].lastIndexOf('"');
      if ( index != 0 ) {
        pair[1] = pair[1].substring(1, index);
      }
    }
    return pair;
  }

  /**
   * Reads only the text after the first comma, as dd-MMM-yyyy HH:mm:ss z in a UK locale, and
   * returns epoch seconds; no comma or no match gives 0.
   */
  public static int parseExpires( String expires ) {

    int index = expires.indexOf(',');
    if ( index != -1 ) {
      String rest = expires.substring(index + 1);
      rest = rest.trim();
      Date date = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss z", Locale.UK).parse(rest,
          new ParsePosition(0));

      if (date != null) {
        return (int)(date.getTime() / 1000);
      }
    }
    return 0;
  }

  public static boolean pathMatches( String url_path, String cookie_path ) {

    // A cookie path of "/" matches any URL path; otherwise a case-sensitive prefix test is tried
    // first, then a case-insensitive one.
    if ( cookie_path.equals( "/" ) ) {
      return true;
    }
    else if ( url_path.startsWith( cookie_path ) ) {
      return true;
    }
    else if ( url_path.toLowerCase().startsWith( cookie_path.toLowerCase() ) ) {
      return true;
    }
    return false;
  }


  /**
   * With two or more dots the result runs from the first dot, so "a.b.c" gives ".b.c"; with one
   * dot it is the whole name, and with none it is null.
   */
  public static String domainSuffix( String domain ) {
    int dot = domain.indexOf( '.' );
    int dot_last = domain.lastIndexOf( '.' );
    String suffix = null;
    if ( dot != -1 ) {
      if ( dot_last != dot ) {
        suffix = domain.substring( dot );
      }
      else {
        suffix = domain;
      }
    }
    return suffix;
  }


  /**
   * Strips the query and fragment, then drops the last segment: "/a/b/c.wml?x=1" gives "/a/b",
   * "/a/b/" gives "/a/b", and "/x" or an empty file gives "/".
   */
  public static String defaultPath( URL url_handle ) {

    String path = url_handle.getFile();
    if ( path.equals( "" ) ) {
      path = "/";
    }
    else {
      int index = path.indexOf( '?' );
      if ( index != -1 ) {
        path = path.substring( 0, index );
      }

      index = path.indexOf( '#' );
      if ( index != -1 ) {
        path = path.substring( 0, index );
      }

      if ( path.endsWith( "/" ) ) {
        path = path.substring( 0, path.length() -1 );
      }
      else {
        index = path.lastIndexOf( '/' );
        if ( index != -1 ) {
          path = path.substring( 0, index );
        }
      }
    }
    if ( path.equals( "" ) ) {
      path = "/";
    }

    return path;
  }

  /**
   * Determine if the cookie may be set by this URL. 1) If a domain was set in the cookie, the
   * host of the url must end with it; otherwise the host becomes the domain. 2) The path of the
   * url must start with the cookie path; otherwise the url path becomes the cookie path.
   * 3) Look for maximum name & value pair sizes.
   */
  public boolean matches( URL urlHandle ) {

    String url_host = urlHandle.getHost();
    String url_path = defaultPath( urlHandle );

    // check host
    if ( domain.equals( "" ) ) {
      // An empty domain is filled from the host, which changes this cookie, and the dot-count test
      // below then always passes.
      domain = url_host.toLowerCase();
    }
    else if ( ! domain.startsWith( "." ) ) {
      //
      // domain must start with "."
      //
      return false;
    }
    else if ( domain.indexOf( '.', 1 ) == -1 ) {
      return false;
    }
    else if ( domain.endsWith( "." ) ) {
      return false;
    }
    else if ( ! url_host.endsWith( domain ) ) {
      //
      // Domain is matched case-insensitively.
      //
      url_host = url_host.toLowerCase();
      if ( ! url_host.endsWith( domain ) ) {
        return false;
      }
    }
    //
    // The host must have as many dots as the domain.
    //
    if ( countChar( url_host, '.' ) != countChar( domain, '.' ) ) {
      return false;
    }

    // Check path
    if ( path.equals( "" ) ) {
      // An empty path is filled from the URL's default path, lowercased, so the stored cookie
      // covers that directory.
      path = url_path.toLowerCase();
    }
    else {
      if (url_path.startsWith(path)) {
      	//ok, case matches
      }
      else if (url_path.toLowerCase().startsWith(path)) {
      	//ok, matches after lowercasing
      }
      else {
      	return false;
      }
    }

    if ( name.length() > 128 ) {
      return false;
    }
    else if ( value.length() > 4096 ) {
      return false;
    }
    return true;
  }

  protected static int countChar( String s, int ch ) {

    int size = s.length();
    int total = 0;
    for ( int i = 0; i < size; i++ ) {
      if ( s.charAt( i ) == ch ) {
        total++;
      }
    }
    return total;
  }


}
