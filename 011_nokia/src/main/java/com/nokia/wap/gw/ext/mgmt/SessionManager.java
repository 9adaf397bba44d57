/*
 * Keeps live sessions in two Hashtables, one keyed by generated id and one by server index, and
 * can run a background thread that invalidates sessions idle past their limit. Ids join a
 * SecureRandom number, a per-manager counter and the current time, each written in a 61-symbol
 * alphabet. Static helpers read a session id from a query string or the nwssid cookie, or append
 * one to a URL. getSession treats an expired but still stored session as absent.
 */
package com.nokia.wap.gw.ext.mgmt;

import java.security.SecureRandom;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;
import javax.servlet.http.HttpUtils;

/**
 * A server session manager to manage active sessions.
 * 
 * @see javax.servlet.http.HttpSessionContext
 */
public class SessionManager implements HttpSessionContext, Runnable {
	// Name of the session id parameter and cookie.
	private static final String SESSION_PARAM = "nwssid";

	private Hashtable sessionsById; // WapSession

	/**
	 * Holds only sessions created with a server index other than -1.
	 */
	private Hashtable sessionsByIndex; // WapSession

	private Random random = new SecureRandom();

	/**
	 * Raised under the lock for each id, so ids from one manager differ in their counter part
	 * until it wraps.
	 */
	private int counter = 0;

	private boolean threadStarted = false;

	private boolean stopped = false; // set to stop the cleanup thread

	// session timeout and cleanup interval
	private static final int SESSION_TIMEOUT_SECONDS = 1800;

	private static final int CLEANUP_INTERVAL_MS = 240000; // 4min interval

	/** Creates a session manager. */
	public SessionManager() {
		sessionsById = new Hashtable();
		sessionsByIndex = new Hashtable();
	}

	/**
	 * Get the session associated with an ID.
	 */
	public synchronized HttpSession getSession(String id) {
		HttpSession session = (HttpSession) sessionsById.get(id);
		if (session == null) {
			return null;
		}
		// Example: with a 1800-second limit, a session last used more than 1,800,000 ms ago
		// returns null but is not removed here.
		if (System.currentTimeMillis() - session.getLastAccessedTime() > session
				.getMaxInactiveInterval() * 1000) {
			return null;
		} else {
			return session;
		}
	}

	/**
	 * Get an enumeration of session ids.
	 */
	public synchronized Enumeration getIds() {
		// Copies the keys, so the returned enumeration is a snapshot unaffected by later changes.
		Vector keys = new Vector();
		for (Enumeration enum_ = sessionsById.keys(); enum_.hasMoreElements();) {
			keys.addElement(enum_.nextElement());
		}
		return keys.elements();
	}

	/**
	 * Creates a session with a specific server index.
	 * 
	 * @param serverIndex
	 *            The server session index.
	 */
	protected synchronized WapSession createSession(int serverIndex) {
		String id = generateSessionId();

		WapSession session = new WapSession(id, serverIndex, this);

		sessionsById.put(id, session);
		// -1 means no server index, so such a session is reachable only by id.
		if (serverIndex != -1) {
			sessionsByIndex.put(new Integer(serverIndex), session);
		}

		return session;
	}

	protected synchronized void removeSession(WapSession session) {
		sessionsById.remove(session.getIdValue());
		sessionsByIndex.values().remove(session);
	}

	/** Append session id to an url with a question mark or an ampersand. */
	protected static String appendSessionId(String url, String id) {
		// Example: a.wml becomes a.wml?nwssid=X, and a.wml?p=1 becomes a.wml?p=1&nwssid=X.
		if (url.indexOf('?') == -1) {
			return url + '?' + SESSION_PARAM + '=' + id;
		} else {
			return url + '&' + SESSION_PARAM + '=' + id;
		}
	}

	/**
	 * Return the session id parameter from an URL or null.
	 */
	protected final static String extractSessionId(String url) {
		if (url == null) {
			return null;
		}
		try {
			// The whole string is parsed as a query; a repeated nwssid yields its first value and
			// malformed input yields null.
			Hashtable params = HttpUtils.parseQueryString(url);
			Object val = params.get(SESSION_PARAM);
			if (val == null) {
				return null;
			} else if (val instanceof String) {
				return (String) val;
			} else {
				String[] values = (String[]) val;
				return values[0];
			}
		} catch (IllegalArgumentException e) {
			// invalid string in param section
			return null;
		}
	}

	/** Return session id cookie when found, else null. */
	protected final static String findSessionIdCookie(Cookie[] cookies) {
		if (cookies == null || cookies.length == 0) {
			return null;
		}
		for (int i = 0; i < cookies.length; i++) {
			// Names are compared case-sensitively and the first match wins.
			if (cookies[i].getName().equals(SESSION_PARAM)) {
				return cookies[i].getValue();
			}
		}
		return null;
	}

	/**
	 * Returns the session id for a server session index.
	 * 
	 * @return null if no session exists for that index.
	 */
	protected String sessionIdFor(int serverIndex) {
		if (serverIndex == -1) {
			return null;
		}

		Object obj = sessionsByIndex.get(new Integer(serverIndex));
		if (obj == null) {
			return null;
		}

		return ((WapSession) obj).getIdValue();
	}

	// Cleanup

	public void run() {
		// Each pass sleeps four minutes, then sweeps; stopCleanup takes effect only at the next
		// check, after the current sleep and sweep. Each session is locked in turn while the
		// manager is not.
		while (shouldKeepRunning()) {
			try {
				Thread.sleep(CLEANUP_INTERVAL_MS);
			} catch (InterruptedException ie) {
			}
			Enumeration e = sessionsById.elements();
			long currTime = System.currentTimeMillis();
			while (e.hasMoreElements()) {
				WapSession s = (WapSession) e.nextElement();
				synchronized (s) {
					if (currTime - s.lastAccessedTime > s.getMaxInactive() * 1000) {
						try {
							s.invalidate();
						} catch (IllegalStateException ise) {
						}
					}
				}
			}

		}
	}

	/** Start cleanup thread. */
	protected synchronized void startCleanup() {
		stopped = false;
		if (!threadStarted) {
			threadStarted = true;
			new Thread(this).start();
		}
	}

	/** Stop cleanup running. */
	protected synchronized void stopCleanup() {
		stopped = true;
	}

	/** Gets the valid timeout of a session in this environment in seconds. */
	protected int getSessionTimeout() {
		return SESSION_TIMEOUT_SECONDS;
	}

	/**
	 * Clearing threadStarted as the thread exits lets startCleanup launch a new one; if
	 * startCleanup runs before this check sees stopped, the existing thread simply keeps running.
	 */
	private synchronized boolean shouldKeepRunning() {
		if (stopped == true) {
			threadStarted = false;
			return false;
		} else {
			return true;
		}
	}

	private synchronized String generateSessionId() {
		String randomPart = encodeBase61(random.nextInt());
		String datePart = encodeBase61((new Date()).hashCode());
		String counterPart = encodeBase61(++counter);
		// Base61 digits never contain '9', so it separates the parts
		return randomPart + "9" + counterPart + "9" + datePart;
	}

	// Possible characters are just alphanumeric characters except '9'
	private static String encodeBase61(int value) {
		StringBuffer ret = new StringBuffer();
		int digit;
		if (value < 0) {
			// -1 - value maps every negative value, also Integer.MIN_VALUE,
			// onto a non-negative one
			value = -1 - value;
		}
		// Digits come out least significant first: 61 gives A then B, so AB, and zero gives an
		// empty string. Digits 0-25 map to A-Z, 26-51 to a-z and 52-60 to 0-8.
		while (value != 0) {
			digit = value % 61;
			value = value / 61;
			if (digit <= 25) {
				ret.append((char) ('A' + digit));
			} else if (digit >= 26 && digit <= 51) {
				ret.append((char) ('a' + (digit - 26)));
			} else {
				ret.append((char) ('0' + (digit - 52)));
			}
		}
		return ret.toString();
	}
}
