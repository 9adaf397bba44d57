/*
 * Resolves, normalizes, splits and validates URL strings and java.net.URL values, tests
 * cookie-style domain and path scope, and maps file extensions to MIME types and back. resolve is
 * the central path: it sorts a reference by its leading characters, prefixes the base's scheme,
 * authority or directory (from getBaseDirectory, which uses getPathWithoutParams), then runs the
 * result through normalizeDotDot and removeDotSegments. createUrl calls resolve only when the spec
 * does not parse by itself, and isInSameScope feeds the same normalizers into pathStartsWith and
 * domainMatches. The two static maps are shared lookup tables, each built once under the class
 * lock on its first lookup.
 */
package com.nokia.wtk.headers;

import com.nokia.wtk.util.TraceSettings;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Utility tools for URLs.
 */
public class UrlUtils implements UrlConstants {

	/**
	 * Lower-case extension with leading dot mapped to MIME type; stays null until getMimeType
	 * first sees a name containing a dot.
	 */
	private static Map mimeTypesByExtension = null;

	/**
	 * MIME type mapped to extension, built by initMimeMap on the first getExtension call; where a
	 * type is put twice the later put wins.
	 */
	private static Map extensionsByMimeType = null;

	/**
	 * Creates URL from given String and base URL
	 *
	 * @param spec
	 * @param context
	 * @return URL if success, otherwise null
	 */
	public static URL createUrl(String spec, URL context) {
		URL url = null;
		if (spec!= null) {
			try {
				url = new URL(spec);
			} catch (MalformedURLException e) {
				//try to resolve the URL and try again
				if (context != null) {
					try {
						String resolved = resolve(spec, context);
						url = new URL(resolved);
					} catch (MalformedURLException ex) {
						// Parse failures are traced and reported as a null return, never thrown to
						// the caller.
						url = null;
						TraceSettings.errorTrace.trace("MalformedURLException: " + spec); //$NON-NLS-1$
					}
				} else {
					url = null;
					TraceSettings.errorTrace.trace("MalformedURLException: " + spec); //$NON-NLS-1$
				}
			}
		} else {
			// A null spec also yields null, after tracing.
			TraceSettings.errorTrace.trace("WMLBrowserImpl.go does not contain url"); //$NON-NLS-1$
		}
		return url;
	}

	/**
	 * Makes a url relative to a base URL by removing the base prefix.
	 *
	 * @param url
	 * @param base
	 * @return the relative url, or the base if url is null
	 */
	public static String makeRelative(String url, URL base) {
		if (base != null) {
			String b = base.toExternalForm();

			if (url == null) {
				return b;
			}

			if (url.indexOf(b) == 0) {
				url = url.substring(b.length());
			}
		}
		return url;
	}

	/**
	 * Resolves URL against a base URL
	 *
	 * @param url
	 * @param base
	 * @return null if failure
	 */
	public static String resolve(String url, URL base) {
		if (base != null) {
			// Computed up front for the plain relative branch further down; null when the base
			// cannot be reparsed.
			String baseDirectory = getBaseDirectory(base);
			getLastSegment(base);

			String baseExt = base.toExternalForm();

			// A null reference resolves to the whole base, fragment included.
			if (url == null) {
				return baseExt;
			}

			// Stripping "./" makes "./a.wml" resolve exactly like "a.wml".
			if (url.startsWith("./")) { //$NON-NLS-1$
				url = url.substring(2);
			}
			// refer to current url with fragment
			if (url.startsWith("#")) { //$NON-NLS-1$
				int ind = baseExt.indexOf("#"); //$NON-NLS-1$
				if (ind > 0) {
					baseExt = baseExt.substring(0, ind);
				}
				url = baseExt + url;
			} else if (url.startsWith("?") || url.startsWith(";")) { //$NON-NLS-1$ //$NON-NLS-2$
				String baseDirWOParams = getBaseDirectory(base);
				url = baseDirWOParams + url;

			} else {
				// A network-path reference such as "//host/x" borrows only the base's scheme.
				if (url.startsWith("//")) { //$NON-NLS-1$
					String protocol = base.getProtocol();
					url = protocol + ":" + url; //$NON-NLS-1$
				} else if (url.startsWith("/")) { //$NON-NLS-1$
					// For an absolute path only file, http, https and ftp bases add a prefix; with
					// any other scheme the url stays as "/..." unchanged.
					String protocol = base.getProtocol();
					if (protocol.equalsIgnoreCase("file")) { //$NON-NLS-1$
						url = "file://" + url; //$NON-NLS-1$
					} else if (protocol.equalsIgnoreCase("http") //$NON-NLS-1$
							|| protocol.equalsIgnoreCase("https") //$NON-NLS-1$
							|| protocol.equalsIgnoreCase("ftp")) { //$NON-NLS-1$
						String host = base.getHost();
						int port = base.getPort();
						if (port == -1) {
							url = protocol + "://" + host + url; //$NON-NLS-1$
						} else {
							url = protocol + "://" + host + ":" + port + url; //$NON-NLS-1$ //$NON-NLS-2$
						}
					}
				} else {

					// check if url really starts with a protocol such as "rtsp://"
					// or frobozz:/
					int char_index = -1;
					// Each later test overwrites the earlier one, so char_index ends at the ';' if
					// present, otherwise the '?', otherwise the '#', which is not always the
					// earliest delimiter.
					if (url.indexOf('#') != -1) {
						char_index = url.indexOf('#');
					}
					if (url.indexOf('?') != -1) {
						char_index = url.indexOf('?');
					}
					if (url.indexOf(';') != -1) {
						char_index = url.indexOf(';');
					}
					int protocolindex = url.indexOf(":/"); //$NON-NLS-1$
					if ((protocolindex == -1) || ((char_index != -1) && (protocolindex > char_index))) {
						url = baseDirectory + url;
					}
				}
				// Dot cleanup runs for every branch except fragment, query and parameter
				// references, including strings that were already absolute. ".." segments go
				// first, then "/./" and trailing "/.".
				int ind = url.indexOf(".."); //$NON-NLS-1$
				if (ind != -1) {
					url = normalizeDotDot(url);
				}
				ind = url.indexOf("/."); //$NON-NLS-1$
				if (ind != -1) {
					url = removeDotSegments(url);
				}
			}
		}
		return url;
	}

	/**
	 * Encodes escaped characters
	 *
	 * @param value
	 * @return encoded query
	 */
	public static String encodeQuery(String value) {
		// Splits on '&', encodes each name and value on its own, and rejoins, so the '&'
		// separators and the first '=' of each pair stay literal. StringTokenizer skips empty
		// tokens, so "a=1&&b=2" comes out as "a=1&b=2"; null input gives "".
		StringBuffer encoded = new StringBuffer();
		if (value != null) {
			StringTokenizer tok = new StringTokenizer(value, "&"); //$NON-NLS-1$
			while (tok.hasMoreTokens()) {
				String token = tok.nextToken();
				int eq = token.indexOf('=');
				if (eq < 0) {
					encoded.append(encodeValue(token));
				} else {
					encoded.append(encodeValue(token.substring(0, eq)));
					encoded.append("="); //$NON-NLS-1$
					// Only the first '=' separates; for "a=b=c" the whole "b=c" is passed on as
					// the value.
					encoded.append(encodeValue(token.substring(eq + 1)));
				}
				if (tok.hasMoreTokens()) {
					encoded.append("&"); //$NON-NLS-1$
				}
			}
		}

		return encoded.toString();
	}

	/**
	 * Encodes escaped characters
	 *
	 * @param value
	 * @return encoded string, or null if failure
	 */
	public static String encodeValue(String value) {
		// Null and empty input come back unchanged; other input goes to UrlEncoder.encode, and any
		// exception from it becomes a null result.
		if (value != null) {

			StringBuffer encoded = new StringBuffer();
			int length = value.length();
			if (length == 0) {
				return value;
			}
            try {
                return UrlEncoder.encode(value);
            } catch (Exception e) {
                return null;
            }
		}
		return null;
	}

	/**
	 * Decode URL
	 *
	 * @param encodedurl
	 * @return decoded URL
	 */
	public static String decodeUrl(String encodedurl) throws Exception {
		// Every character must be at most 128, or a plain Exception is thrown before decoding
		// starts; null input fails here on length(). The one-argument URLDecoder.decode uses the
		// platform default encoding and turns '+' into a space.
		for (int i = 0; i < encodedurl.length(); i++) {
			char c = encodedurl.charAt(i);
			if (c < 0 || c > 128) {
				throw new Exception("Unsupported characted");
			}
		}

		return URLDecoder.decode(encodedurl);

	}

	/**
	 * Check whether Url is valid
	 *
	 * @param surl
	 * @return boolean
	 */
	public static boolean isValidUrl(String surl) {
		// Validity is checked in two passes: as an absolute URL, then with a placeholder http base
		// in front. Either pass must parse with java.net.URL and also pass hasNoIllegalChars.
		if (surl == null) {
			return false;
		}

		// remove leading and trailing whitespace

		surl = surl.trim();

		// reject :: strings
		if (surl.indexOf("::") != -1) { //$NON-NLS-1$
			return false;
		}

		try {
			URL url = new URL(surl);
			return hasNoIllegalChars(surl);
		} catch (MalformedURLException e1) {
			// A string with "://" after its first character that still would not parse is rejected
			// without a second try.
			if (surl.indexOf("://") > 0) { //$NON-NLS-1$
				return false;
			}
			// prefix a dummy base so that relative forms can be parsed

			if (surl.startsWith("//")) { //$NON-NLS-1$
				surl = "http:" + surl; //$NON-NLS-1$
			} else if (surl.startsWith("/")) { //$NON-NLS-1$
				surl = "http://hostname" + surl; //$NON-NLS-1$
			} else if (surl.startsWith(";") || surl.startsWith("#")) { //$NON-NLS-1$ //$NON-NLS-2$
				surl = "http://hostname/path" + surl; //$NON-NLS-1$
			} else if (surl.indexOf(":/") != -1) { //$NON-NLS-1$
				// A ":/" placed before a '#' is rejected outright.
				int q = surl.indexOf("#");
				int p = surl.indexOf(":/");
				if ((q != -1) && (p < q)) {
					return false;
				}
				surl = "http://hostname/path/" + surl; //$NON-NLS-1$

				surl = "http://hostname/path" + surl; //$NON-NLS-1$
			} else {
				surl = "http://hostname/path/" + surl; //$NON-NLS-1$
			}

			try {
				URL url = new URL(surl);
				return hasNoIllegalChars(surl);
			} catch (MalformedURLException e2) {
				return false;
			}
		}
	}

	/**
	 * Check if url has no illegal chars
	 *
	 * @param surl
	 * @return boolean if valid
	 */
	private static boolean hasNoIllegalChars(String surl) {
		if (!hasValidEscapes(surl)) {
			return false;
		}
		if (surl.startsWith("http")) { //$NON-NLS-1$
			if (surl.indexOf("\\") != -1) { //$NON-NLS-1$
				return false;
			}
			if (surl.indexOf(" ") != -1) { //$NON-NLS-1$
				return false;
			}
			if (surl.indexOf("\t") != -1) { //$NON-NLS-1$
				return false;
			}
			if (surl.indexOf(34) != -1) {
				return false;
			}
			if (surl.indexOf("`") != -1) { //$NON-NLS-1$
				return false;
			}
			if (surl.indexOf(94) != -1) {
				return false;
			}
			if (surl.indexOf(123) != -1) {
				return false;
			}
			if (surl.indexOf(125) != -1) {
				return false;
			}
			if (surl.indexOf(91) != -1) {
				return false;
			}
			if (surl.indexOf(93) != -1) {
				return false;
			}
			if (surl.indexOf(60) != -1) {
				return false;
			}
			if (surl.indexOf(62) != -1) {
				return false;
			}
			if (surl.indexOf(124) != -1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * check for valid escapes
	 *
	 * @param url
	 * @return boolean if URL has valid escapes
	 */
	private static boolean hasValidEscapes(String url) {
		// Each '%' must be followed by two hex digits. A "%" at the end or "%4" makes substring
		// throw, which counts as invalid. The loop increment moves the search past each '%' found.
		// Example: "a%2Fb" passes, "a%zz" fails.
		for (int i = 0;; i++) {
			i = url.indexOf("%", i); //$NON-NLS-1$

			if (i == -1) {
				return true;
			}

			try {
				String escapeSequence = url.substring(i + 1, i + 3);
				char c1 = escapeSequence.charAt(0);
				char c2 = escapeSequence.charAt(1);
				if (!(isHexDigit(c1) && isHexDigit(c2))) {
					return false;
				}
			} catch (IndexOutOfBoundsException e) {
				return false;
			}
		}

	}

	/**
	 * @param c
	 * @return boolean is character is a hex digit
	 */
	private static boolean isHexDigit(char c) {
		// Character.isDigit accepts any Unicode decimal digit, not only ASCII 0-9; letters a to f
		// are accepted in either case.
		if (Character.isDigit(c)) {
			return true;
		}
		c = Character.toLowerCase(c);
		if (c >= 'a' && c <= 'f') {
			return true;
		}
		return false;
	}

	/**
	 * Get query string from URL
	 *
	 * @param url
	 * @return null if failure
	 */
	public static String getQuery(URL url) {
		if (url == null) {

			return null;
		}

		String exturl = url.toExternalForm();
		int index = exturl.indexOf('?');
		String query = index < 0 ? null : exturl.substring(index + 1);

		if (query != null) {
			int fragmentIndex = query.indexOf('#');
			if (fragmentIndex >= 0) {
				query = query.substring(0, fragmentIndex);

			}
		}
		return query;
	}

	/**
	 * Appends query to url
	 *
	 * @param url
	 * @param query
	 * @return null if failure
	 */
	public static String appendQuery(String url, String query) {
		if ((url == null) || (query == null)) {
			return null;
		}

		boolean hasQuery = false;

		String fragmentString = ""; //$NON-NLS-1$

		if (url.indexOf('?') != -1) {
			hasQuery = true;
		}

		// The fragment is cut off first and added back last, so the new query goes before it:
		// "p.wml?a=1#f" plus "b=2" gives "p.wml?a=1&b=2#f".
		int fragmentIndex = url.indexOf('#');

		if (fragmentIndex >= 0) {
			fragmentString = url.substring(fragmentIndex);
			url = url.substring(0, fragmentIndex);
		}
		String newUrl;
		if (hasQuery) {
			newUrl = url + "&";
		} else {
			newUrl = url + "?";
		}

		newUrl += query + fragmentString;
		return newUrl;
	}

	/**
	 * Get fragment string from URL
	 *
	 * @param url
	 * @return null if failure
	 */
	public static String getFragment(String url) {
		if (url == null) {
			return null;
		}

		// Unlike getQuery, the returned fragment keeps its leading '#'.
		int index = url.indexOf('#');
		if (index >= 0) {
			return url.substring(index);
		}

		return null;
	}

	/**
	 * Get parent's domain
	 *
	 * @param url
	 * @return null if failure
	 */
	public static String getParentDomain(URL url) {
		if (url == null) {
			return null;
		}

		String host = url.getHost();
		int index = host.indexOf('.');
		if (index >= 0 && host.length() > index) {
			return host.substring(index + 1);
		}
		return null;

	}

	/**
	 * Get Parameters from URL
	 *
	 * @param url
	 * @return null if failure
	 */
	public static String getParams(URL url) {
		if (url == null) {
			return null;
		} else {
			String exturl = url.toExternalForm();
			int index = exturl.indexOf(';');

			if (index == -1) {
				return null;
			}

			// the parameters end at a following query or fragment
			int queryIndex = exturl.indexOf('?', index);
			if (queryIndex > 0 && queryIndex > index) {
				return exturl.substring(index + 1, queryIndex);
			}

			int fragmentIndex = exturl.indexOf('#', index);
			if (fragmentIndex > 0 && fragmentIndex > index) {
				return exturl.substring(index + 1, fragmentIndex);
			}

			return exturl.substring(index + 1);
		}
	}

	/**
	 * Returns URL without fragment
	 *
	 * @param url
	 * @return null if failure (e.g. could not remove fragment)
	 */
	public static String getWithoutFragment(URL url) {
		if (url == null) {
			return null;
		} else {
			return stripFragment(url.toExternalForm());
		}
	}

	/**
	 * Removes the fragment from the URL
	 *
	 * @param url
	 * @return url
	 */
	public static String stripFragment(String url) {
		if (url == null) {
			return null;
		}
		// Cuts at the first '#'; a url without one comes back as the same string.
		int index = url.indexOf('#');
		return index < 0 ? url : url.substring(0, index);
	}

	/**
	 * Gets base directory
	 *
	 * @param url
	 * @return null if failure
	 */
	public static String getBaseDirectory(URL url) {
		if (url == null) {
			return null;
		}

		// First we remove the fragment and parameter part and leave only the
		// file path
		// ...e.g. "http://www.example.com/dir/file.wml;param?a=b#fragment"
		// becomes
		// "http://www.example.com/dir/file.wml"
		String urlPathNoParams = getPathWithoutParams(url);

		// Check whether there is only a domain name in the Url
		// (eg. http://www.example.com)
		String cleanPathNoParams;

		try {
			// The trimmed string is parsed again only to read its path; if that parse fails the
			// method returns null, which leaves resolve without a directory.
			URL cleanUrl = new URL(urlPathNoParams);
			cleanPathNoParams = cleanUrl.getPath();

			// if there is no further path don't expect file at the end of
			// it...
			if (cleanPathNoParams == "") {
				urlPathNoParams = urlPathNoParams + "/";
			}
		} catch (Exception ex) {
			return null;
		}

		// The base directory is the cutting point right after the last slash ->
		// "http://www.example.com/dir/"
		int index = urlPathNoParams.lastIndexOf('/');
		// When the path already ends in '/', the result is the whole trimmed string.
		return index < 0 ? null : urlPathNoParams.substring(0, index + 1);
	}

	/**
	 * Strips params and fragments and returns only path
	 *
	 * @param url
	 * @return null if faiilure
	 */
	public static String getPathWithoutParams(URL url) {
		if (url == null) {
			return null;
		}

		String exturl = url.toExternalForm();
		// Cut order: the first ';' if any, otherwise the first '?', otherwise the first '#'. Only
		// one cut is made.
		int index = exturl.indexOf(';');
		if (index >= 0) {
			exturl = exturl.substring(0, index);
		} else {
			index = exturl.indexOf('?');
			if (index >= 0) {
				exturl = exturl.substring(0, index);
			} else {
				index = exturl.indexOf('#');
				if (index >= 0) {
					exturl = exturl.substring(0, index);
				}
			}
		}
		return exturl;
	}

	/**
	 * Strips params and fragments and returns only path
	 *
	 * @param url
	 * @return null if faiilure
	 */
	public static String getFilePath(String url) {
		if (url == null) {
			return null;
		}

		try {
			URL parsedUrl = new URL(url);
			url = parsedUrl.getFile();
		} catch (Exception ex) {
		}

		int index = url.indexOf(';');
		if (index >= 0) {
			url = url.substring(0, index);
		} else {
			index = url.indexOf('?');
			if (index >= 0) {
				url = url.substring(0, index);
			} else {
				index = url.indexOf('#');
				if (index >= 0) {
					url = url.substring(0, index);
				}
			}
		}
		return url;
	}

	/**
	 * Returns the domain name as the first period and everything after.
	 * Returns null if the host name has no period.
	 *
	 * @return String
	 */
	public static String getLocalDomain() {
		try {
			// The local host's address is looked up again by name to get a reverse-resolved host
			// name; any lookup failure yields null.
			InetAddress myaddr = InetAddress.getLocalHost();
			InetAddress localaddr = InetAddress.getByName(myaddr.getHostAddress());
			String name = localaddr.getHostName();
			if (name == null) {
				return null;
			}
			int index = name.indexOf('.');
			if (index == -1) {
				return null;
			}
			// The leading dot is kept, so "pc.example.com" gives ".example.com", unlike
			// getParentDomain, which drops it.
			return name.substring(index);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * @param url
	 * @return URL with its /.. segments resolved
	 */
	public static String normalizeDotDot(String url) {
		if (url == null) {
			return null;
		}

		String path = getFilePath(url);
		int filepos = url.indexOf(path);
		int cutpoint = -1;

		// As in resolve, a '?' overrides a '#' as cutpoint; a "/.." beyond the cutpoint ends the
		// loop, so query and fragment text are left alone.
		if (url.indexOf('#') != -1) {
			cutpoint = url.indexOf('#');
		}
		if (url.indexOf('?') != -1) {
			cutpoint = url.indexOf('?');
		}

		StringBuffer normurl = new StringBuffer(url);

		int i = 0;
		while ((i = url.indexOf("/..")) != -1) { //$NON-NLS-1$

			if ((cutpoint == -1) || (cutpoint >= i)) {
				// we search for the last / just before /..
				int prev = url.lastIndexOf("/", i - 1); //$NON-NLS-1$
				// and make sure that it is after the file's path
				if ((filepos != -1) && (prev < filepos)) {
					break;
				}
				normurl.delete(prev, i + 3);
				// url is kept identical to normurl so the next indexOf sees the shortened string.
				url = normurl.toString();
			} else {
				break;
			}
		}

		// The same removal is then repeated for backslash-separated "\.." segments.
		while ((i = url.indexOf("\\..")) != -1) { //$NON-NLS-1$

			if ((cutpoint == -1) || (cutpoint >= i)) {
				// we search for the last \ just before \..
				int prev = url.lastIndexOf("\\", i - 1); //$NON-NLS-1$
				// and make sure that it is after the file's path
				if ((filepos != -1) && (prev < filepos)) {
					break;
				}
				normurl.delete(prev, i + 3);
				url = normurl.toString();
			} else {
				break;
			}
		}
		return url;
	}

	/**
	 * Normalize the given path, removing all /./ segments.
	 *
	 * @param url
	 * @return normalized URL
	 */
	public static String removeDotSegments(String url) {
		if (url == null) {
			return null;
		}

		String path = getFilePath(url);
		int filepos = url.indexOf(path);
		int cutpoint = -1;

		if (url.indexOf('#') != -1) {
			cutpoint = url.indexOf('#');
		}
		if (url.indexOf('?') != -1) {
			cutpoint = url.indexOf('?');
		}
		{
			int i = 0;
			StringBuffer normurl = new StringBuffer(url);

			while ((i = url.indexOf("/./")) != -1) { //$NON-NLS-1$
				if ((cutpoint == -1) || (cutpoint >= i)) {
					// remove /. and keep the following /
					normurl.delete(i, i + 2);
					url = normurl.toString();

				} else {
					break;
				}
			}

			if (url.endsWith("/.")) { //$NON-NLS-1$
				url = url.substring(0, url.length() - 1);
			}
		}
		return url;
	}

	/**
	 * Gets Last file.
	 *
	 * @param url
	 * @return null if failure
	 */
	public static String getLastSegment(URL url) {
		if (url == null) {
			return null;
		}

		String exturl = url.toExternalForm();

		int index = exturl.indexOf(';');
		if (index >= 0) {
			exturl = exturl.substring(0, index);
		} else {
			index = exturl.indexOf('#');
			if (index >= 0) {
				exturl = exturl.substring(0, index);
			} else {
				index = exturl.indexOf('?');
				if (index >= 0) {
					exturl = exturl.substring(0, index);
				}
			}
		}
		index = exturl.lastIndexOf('/');

		return index < 0 ? null : exturl.substring(index + 1);
	}

	/**
	 * @param domain
	 * @param host
	 * @return boolean domain matches
	 */
	public static boolean domainMatches(String domain, String host) {
		if (domain == null || host == null) {
			return false;
		}

		// remove any port number from host
		if (host.indexOf(":") != -1) { //$NON-NLS-1$
			// Only text after the last ':' is dropped, so "example.com:80" becomes "example.com".
			host = host.substring(0, host.lastIndexOf(":")); //$NON-NLS-1$
		}
		if (domain.equalsIgnoreCase(host)) {
			return true;
		}

		// search the domain name for periods and see if the rest match the
		// host.
		int index = domain.indexOf('.');
		while (index > 0) {
			if (domain.substring(index + 1).equalsIgnoreCase(host)) {
				return true;
			}
			index = domain.indexOf('.', index + 1);
		}

		return false;
	}

	/**
	 * @param path
	 * @param prefix
	 * @return boolean path starts with
	 */
	public static boolean pathStartsWith(String path, String prefix) {
		// A null path or prefix counts as a match, as does prefix "/".
		if ((prefix == null) || (path == null)) {
			return true;
		}

		if (path.equals(prefix) || prefix.equals("/")) { //$NON-NLS-1$
			return true;
		}

		// The prefix is forced to end in '/' so matching stays on segment boundaries: "/ab" does
		// not match prefix "/a", while "/a/b" does.
		if (!prefix.endsWith("/")) { //$NON-NLS-1$
			prefix = prefix + "/"; //$NON-NLS-1$
		}

		if (path.startsWith(prefix)) {
			return true;
		}

		// A path with a doubled leading slash is also tested from its second character, so "//a/b"
		// matches "/a".
		if (path.startsWith("//") && path.startsWith(prefix, 1)) { //$NON-NLS-1$
			return true;
		}

		return false;
	}

	/**
	 * Matches the scope. Host-checking algorithm for the Cookie module.
	 *
	 * @param url
	 * @param domain
	 * @param path
	 * @return true if the given URL is in the same scope as described by domain
	 *         and path.
	 */
	public static boolean isInSameScope(URL url, String domain, String path) {
		if (url == null) {
			return false;
		}

		// file URLs are never in scope, whatever the domain and path.
		if (url.getProtocol().equals("file")) { //$NON-NLS-1$
			return false;
		}

		String host = url.getHost();
		String urlpath = url.getPath();

		// A relative cookie path is resolved against the directory of the URL's file: file
		// "/d/f.wml" and path "x" give "/d/x".
		if (!path.startsWith("/")) { //$NON-NLS-1$
			String url_path = "";
			if (urlpath != null) {
				url_path = urlpath;
			}
			// a relative path is resolved against the directory of the URL's file
			int ind = url_path.lastIndexOf('/');
			String url_path_2 = ind < 0 ? "" : url_path.substring(0, ind + 1);
			// A file with no '/' gives an empty directory, which becomes "/".
			if (!url_path_2.endsWith("/")) { //$NON-NLS-1$
				url_path_2 = url_path_2 + "/"; //$NON-NLS-1$
			}
			path = url_path_2 + path;
		}

		// The cookie path is normalized before comparison but urlpath is not, and urlpath comes
		// from getPath(), so it excludes any query.
		boolean pathsMatch = pathStartsWith(urlpath, removeDotSegments(normalizeDotDot(path)));

		if (pathsMatch && domainMatches(host, domain)) {
			return true;
		}

		return false;
	}

	/**
	 * Returns a MIME type for the given file, or an empty string if unknown.
	 *
	 * @param file
	 * @return MimeType, or null if file is null
	 */
	public static String getMimeType(String file) {
		if (file == null) {
			return null;
		}

		String mime = null;
		// The extension runs from the last '.', dot included, and is lower-cased: "Pic.JPG" looks
		// up ".jpg" and gives "image/jpeg".
		int index = file.lastIndexOf('.');
		if (index >= 0) {
			// The table is built lazily; the test is made under the lock inside
			// initExtensionMap.
			initExtensionMap();
			String suffix = file.substring(index).toLowerCase();
			mime = (String) mimeTypesByExtension.get(suffix);
		}
		// Unknown extensions and names without a '.' give "" rather than null.
		if (mime == null) {
			mime = ""; // default empty string
		}
		return mime;
	}

	/**
	 * Initialize extension map.
	 */
	private synchronized static void initExtensionMap() {
		// Tested under the class lock so that only one caller builds the table.
		if (mimeTypesByExtension == null) {
			mimeTypesByExtension = new HashMap(37);
			mimeTypesByExtension.put(".wml", "text/vnd.wap.wml"); //$NON-NLS-1$
			mimeTypesByExtension.put(".wmlc", "application/vnd.wap.wmlc"); //$NON-NLS-1$
			mimeTypesByExtension.put(".wbxml", "application/vnd.wap.wbxml"); //$NON-NLS-1$
			mimeTypesByExtension.put(".wmls", "text/vnd.wap.wmlscript"); //$NON-NLS-1$
			mimeTypesByExtension.put(".wmlsc", "application/vnd.wap.wmlscriptc"); //$NON-NLS-1$
			mimeTypesByExtension.put(".xhtml", "application/xhtml+xml"); //$NON-NLS-1$
			mimeTypesByExtension.put(".wml2", "application/vnd.wap.wml+xml"); //$NON-NLS-1$
			mimeTypesByExtension.put(".xml", "text/xml"); //$NON-NLS-1$
			mimeTypesByExtension.put(".html", "text/html"); //$NON-NLS-1$
			mimeTypesByExtension.put(".htm", "text/html"); //$NON-NLS-1$
			mimeTypesByExtension.put(".txt", "text/plain"); //$NON-NLS-1$
			mimeTypesByExtension.put(".css", "text/css"); //$NON-NLS-1$
			mimeTypesByExtension.put(".si", "text/vnd.wap.si"); //$NON-NLS-1$
			mimeTypesByExtension.put(".sic", "application/vnd.wap.sic"); //$NON-NLS-1$
			mimeTypesByExtension.put(".sl", "text/vnd.wap.sl"); //$NON-NLS-1$
			mimeTypesByExtension.put(".slc", "application/vnd.wap.slc"); //$NON-NLS-1$
			mimeTypesByExtension.put(".co", "text/vnd.wap.co"); //$NON-NLS-1$
			mimeTypesByExtension.put(".coc", "application/vnd.wap.coc"); //$NON-NLS-1$
			mimeTypesByExtension.put(".mpc", "application/vnd.wap.multipart.mixed"); //$NON-NLS-1$
			mimeTypesByExtension.put(".mp", "multipart/mixed"); //$NON-NLS-1$
			mimeTypesByExtension.put(".mms", "application/vnd.wap.mms-message"); //$NON-NLS-1$
			mimeTypesByExtension.put(".smil", "application/smil"); //$NON-NLS-1$
			mimeTypesByExtension.put(".smi", "application/smil"); //$NON-NLS-1$
			mimeTypesByExtension.put(".gif", "image/gif"); //$NON-NLS-1$
			mimeTypesByExtension.put(".jpg", "image/jpeg"); //$NON-NLS-1$
			mimeTypesByExtension.put(".png", "image/png"); //$NON-NLS-1$
			mimeTypesByExtension.put(".wbmp", "image/vnd.wap.wbmp"); //$NON-NLS-1$
			mimeTypesByExtension.put(".bmp", "image/bmp"); //$NON-NLS-1$
			mimeTypesByExtension.put(".midi", "audio/sp-midi"); //$NON-NLS-1$
			mimeTypesByExtension.put(".mid", "audio/sp-midi"); //$NON-NLS-1$
			mimeTypesByExtension.put(".amr", "audio/amr"); //$NON-NLS-1$
			mimeTypesByExtension.put(".amb", "audio/amr-wb"); //$NON-NLS-1$
			mimeTypesByExtension.put(".wav", "audio/wav"); //$NON-NLS-1$
			mimeTypesByExtension.put(".rng", "application/vnd.nokia.ringing-tone"); //$NON-NLS-1$
			mimeTypesByExtension.put(".nrt", "application/vnd.nokia.ringing-tone"); //$NON-NLS-1$
			mimeTypesByExtension.put(".dm", "application/vnd.oma.drm.message"); //$NON-NLS-1$
			mimeTypesByExtension.put(".dcf", "application/vnd.oma.drm.content"); //$NON-NLS-1$
			mimeTypesByExtension.put(".dr", "application/vnd.oma.drm.rights+xml"); //$NON-NLS-1$
			mimeTypesByExtension.put(".drc", "application/vnd.oma.drm.rights+wbxml"); //$NON-NLS-1$
			mimeTypesByExtension.put(".dd", "application/vnd.oma.dd+xml"); //$NON-NLS-1$
			mimeTypesByExtension.put(".url", "application/vnd.wap.url-response"); //$NON-NLS-1$
			mimeTypesByExtension.put(".http", "application/vnd.nokia.http-response"); //$NON-NLS-1$
			mimeTypesByExtension.put(".vcf", "text/x-vCard"); //$NON-NLS-1$
			mimeTypesByExtension.put(".vcs", "text/x-vCalendar"); //$NON-NLS-1$
			mimeTypesByExtension.put(".sis", "application/vnd.symbian.install"); //$NON-NLS-1$
			mimeTypesByExtension.put(".jar", "application/java-archive"); //$NON-NLS-1$
			mimeTypesByExtension.put(".jad", "text/vnd.sun.j2me.app-descriptor"); //$NON-NLS-1$
		}
	}

	/**
	 * Returns a file extension for the given MIME type, or null if unknown.
	 *
	 * @param mime
	 * @return extension-string String
	 */
	public static String getExtension(String mime) {
		if (mime == null) {
			return null;
		}

		String extension = null;
		// Lookups are lower-cased, so "Text/HTML" is found, but parameters are not stripped, so
		// "text/html; charset=utf-8" gives null.
		mime = mime.toLowerCase();

		initMimeMap();

		extension = (String) extensionsByMimeType.get(mime);

		return extension;
	}

	/**
	 * Initialize MimeMap. Keys are lower case, as lookups are.
	 */
	private synchronized static void initMimeMap() {
		if (extensionsByMimeType == null) {
			extensionsByMimeType = new HashMap(37);
			extensionsByMimeType.put("text/vnd.wap.wml", ".wml"); //$NON-NLS-1$
			extensionsByMimeType.put("application/vnd.wap.wmlc", ".wmlc"); //$NON-NLS-1$
			extensionsByMimeType.put("application/vnd.wap.wbxml", ".wbxml"); //$NON-NLS-1$
			extensionsByMimeType.put("text/vnd.wap.wmlscript", ".wmls"); //$NON-NLS-1$
			extensionsByMimeType.put("application/vnd.wap.wmlscriptc", ".wmlsc"); //$NON-NLS-1$
			extensionsByMimeType.put("application/xhtml+xml", ".xhtml"); //$NON-NLS-1$
			extensionsByMimeType.put("application/vnd.wap.wml+xml", ".wml2"); //$NON-NLS-1$
			extensionsByMimeType.put("text/xml", ".xml"); //$NON-NLS-1$
			extensionsByMimeType.put("text/html", ".html"); //$NON-NLS-1$
			// This put overwrites ".html", so text/html maps to ".htm"; audio/sp-midi likewise
			// ends as ".mid".
			extensionsByMimeType.put("text/html", ".htm"); //$NON-NLS-1$
			extensionsByMimeType.put("text/plain", ".txt"); //$NON-NLS-1$
			extensionsByMimeType.put("text/css", ".css"); //$NON-NLS-1$
			extensionsByMimeType.put("text/vnd.wap.si", ".si"); //$NON-NLS-1$
			extensionsByMimeType.put("application/vnd.wap.sic", ".sic"); //$NON-NLS-1$
			extensionsByMimeType.put("text/vnd.wap.sl", ".sl"); //$NON-NLS-1$
			extensionsByMimeType.put("application/vnd.wap.slc", ".slc"); //$NON-NLS-1$
			extensionsByMimeType.put("text/vnd.wap.co", ".co"); //$NON-NLS-1$
			extensionsByMimeType.put("application/vnd.wap.coc", ".coc"); //$NON-NLS-1$
			extensionsByMimeType.put("application/vnd.wap.multipart.mixed", ".mpc"); //$NON-NLS-1$
			// Several multipart types share one extension, so the two maps are not inverses:
			// ".mpc" maps back only to the mixed type.
			extensionsByMimeType.put("application/vnd.wap.multipart.related", ".mpc"); //$NON-NLS-1$
			extensionsByMimeType.put("application/vnd.wap.multipart.alternative", ".mpc"); //$NON-NLS-1$
			extensionsByMimeType.put("multipart/mixed", ".mp"); //$NON-NLS-1$
			extensionsByMimeType.put("multipart/related", ".mp"); //$NON-NLS-1$
			extensionsByMimeType.put("multipart/alternative", ".mp"); //$NON-NLS-1$

			extensionsByMimeType.put("application/vnd.wap.mms-message", ".mms"); //$NON-NLS-1$
			extensionsByMimeType.put("application/smil", ".smil"); //$NON-NLS-1$
			extensionsByMimeType.put("image/gif", ".gif"); //$NON-NLS-1$
			extensionsByMimeType.put("image/jpeg", ".jpg"); //$NON-NLS-1$
			extensionsByMimeType.put("image/png", ".png"); //$NON-NLS-1$
			extensionsByMimeType.put("image/vnd.wap.wbmp", ".wbmp"); //$NON-NLS-1$
			extensionsByMimeType.put("image/bmp", ".bmp"); //$NON-NLS-1$
			extensionsByMimeType.put("audio/sp-midi", ".midi"); //$NON-NLS-1$
			extensionsByMimeType.put("audio/sp-midi", ".mid"); //$NON-NLS-1$
			extensionsByMimeType.put("audio/amr", ".amr"); //$NON-NLS-1$
			extensionsByMimeType.put("audio/amr-wb", ".amb"); //$NON-NLS-1$
			extensionsByMimeType.put("audio/wav", ".wav"); //$NON-NLS-1$
			extensionsByMimeType.put("application/vnd.nokia.ringing-tone", ".nrt"); //$NON-NLS-1$
			extensionsByMimeType.put("application/vnd.oma.drm.message", ".dm"); //$NON-NLS-1$
			extensionsByMimeType.put("application/vnd.oma.drm.content", ".dcf"); //$NON-NLS-1$
			extensionsByMimeType.put("application/vnd.oma.drm.rights+xml", ".dr"); //$NON-NLS-1$
			extensionsByMimeType.put("application/vnd.oma.drm.rights+wbxml", ".drc"); //$NON-NLS-1$
			extensionsByMimeType.put("application/vnd.oma.dd+xml", ".dd"); //$NON-NLS-1$
			extensionsByMimeType.put("application/vnd.wap.url-response", ".url"); //$NON-NLS-1$
			extensionsByMimeType.put("application/vnd.nokia.http-response", ".http"); //$NON-NLS-1$
			// Keys here are lower case, while the extension map keeps mixed-case values;
			// getExtension lower-cases its input, so lookups still match.
			extensionsByMimeType.put("text/x-vcard", ".vcf"); //$NON-NLS-1$
			extensionsByMimeType.put("text/x-vcalendar", ".vcs"); //$NON-NLS-1$
			extensionsByMimeType.put("application/vnd.symbian.install", ".sis"); //$NON-NLS-1$
			extensionsByMimeType.put("application/java-archive", ".jar"); //$NON-NLS-1$
			extensionsByMimeType.put("text/vnd.sun.j2me.app-descriptor", ".jad"); //$NON-NLS-1$
		}
	}

	/**
	 * Returns true if the two URLs refer to the same document, ignoring fragments.
	 *
	 * @param url1
	 * @param url2
	 * @return boolean
	 */
	public static boolean isSameDocument(URL url1, URL url2) {
		if ((url1 == null) || (url2 == null)) {
			return false;
		}

		String ext1 = UrlUtils.getWithoutFragment(url1);
		String ext2 = UrlUtils.getWithoutFragment(url2);

		if (ext1.equals(ext2)) {
			return true; // urls are the same document
		} else {
			return false;
		}
	}

	/**
	 * Does nothing.
	 *
	 * @param ags
	 */
	public static void main(String ags[]) {
	}
}
