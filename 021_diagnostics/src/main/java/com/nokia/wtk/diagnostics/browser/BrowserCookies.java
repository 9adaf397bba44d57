package com.nokia.wtk.diagnostics.browser;

import com.nokia.wtk.device.DeviceHTTPCookiesListener;
import com.nokia.wtk.device.DeviceHTTPLoader;

import java.util.EventListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.EventListenerList;

public class BrowserCookies {

	/** Name of the domain attribute. */
	private static final String DOMAIN_ATTRIBUTE = "domain";

	/** Name of the path attribute. */
	private static final String PATH_ATTRIBUTE = "path";

	/** List of cookies. Each element of the vector is a String[]. */
	private Vector cookies = null;

	/**
	 * List of cookie URLs. Each element contains the URL of the corresponding
	 * cookie element. This list is synchronized with the <code>cookies</code>
	 * list: A call to any method that changes the contents of both of these
	 * lists should be synchronized on this object.
	 */
	private Vector cookieURLs = null;

	/** Loader which provides the device's cookies. */
	private DeviceHTTPLoader deviceHTTPLoader = null;

	/** Is the device platform capable of reporting cookie changes? */
	private boolean deviceHTTPCookiesListenerSupported = false;

	private DeviceHTTPCookiesListener deviceHTTPCookiesListener = null;

	private EventListenerList listenerList = null;

	public interface CookieListListener extends EventListener {

		void cookieAdded(int index);

		void cookieRemoved(int index);

		void allCookiesRemoved();

		void cookieChanged(int index);
	}

	// ------------------------------------------------------------------------
	//
	// Constructor and Initialization Methods
	//
	// ------------------------------------------------------------------------
	BrowserCookies(Browser browser) {
		super();
		cookies = new Vector();
		cookieURLs = new Vector();

		// The registration result records whether the device will report cookie changes through
		// the listener below.
		setDeviceHTTPCookiesListenerSupported(browser.registerHostService(
				deviceHTTPCookiesListenerClass == null
						? (deviceHTTPCookiesListenerClass = BrowserCookies
								.classForName("com.nokia.wtk.device.DeviceHTTPCookiesListener"))
						: deviceHTTPCookiesListenerClass,
				getDeviceHTTPCookiesListener()));

	}

	// ****************************************************************************
	// *
	// * METHODS
	// *
	// ***************************************************************************/

	void setDeviceHTTPLoader(DeviceHTTPLoader deviceHTTPLoader) {
		this.deviceHTTPLoader = deviceHTTPLoader;
		// Clears first, so listeners get allCookiesRemoved and then one cookieAdded per cookie
		// from the new loader.
		removeAll();
		if (deviceHTTPLoader != null) {
			Iterator c = deviceHTTPLoader.getCookies();
			if (c != null) {
				while (c.hasNext()) {
					String[] cookie = (String[]) c.next();
					// The loader's arrays start with the URL, followed by the cookie pairs. At
					// least three elements leave one name/value pair, so {url, "id", "42"} is
					// stored as url and {"id", "42"}. Shorter arrays are skipped.
					if (cookie.length >= 3) {
						String url = cookie[0];
						String[] cookieValues = new String[cookie.length - 1];
						System.arraycopy(cookie, 1, cookieValues, 0, cookieValues.length);
						add(url, cookieValues);
					}
				}
			}
		}
	}

	private DeviceHTTPLoader getDeviceHTTPLoader() {
		return deviceHTTPLoader;
	}

	private DeviceHTTPCookiesListener getDeviceHTTPCookiesListener() {
		if (deviceHTTPCookiesListener == null) {
			deviceHTTPCookiesListener = new DeviceHTTPCookiesListener() {

				public void cookieAdded(String url, String[] cookie) {
					add(url, cookie);
				}

				// A changed cookie goes through add, which finds it by name, domain and path and
				// replaces it. An unknown one is appended.
				public void cookieChanged(String url, String[] cookie) {
					add(url, cookie);
				}

				public void cookieRemoved(String[] cookie) {
					remove(cookie);
				}

				public void cookiesCleared() {
					removeAll();
				}
			};
		}
		return deviceHTTPCookiesListener;
	}

	private void setDeviceHTTPCookiesListenerSupported(boolean deviceHTTPCookiesListenerSupported) {
		this.deviceHTTPCookiesListenerSupported = deviceHTTPCookiesListenerSupported;
	}

	/**
	 * Determines whether or not this device can send cookie change notifications.
	 * 
	 * @return <code>true</code> if notifications can be sent
	 */
	public boolean isDeviceHTTPCookiesListenerSupported() {
		return this.deviceHTTPCookiesListenerSupported;
	}

	public boolean isClearCookiesSupported() {
		return Browser.isMethodSupported(getDeviceHTTPLoader(), "clearCookies");
	}

	/**
	 * Makes the device forget all the cookies it is currently aware of.
	 */
	public synchronized void clearCookies() {
		// Calls the device only when its loader offers clearCookies. The local list is not cleared
		// here. It changes only through the listener callbacks or setDeviceHTTPLoader.
		if (isClearCookiesSupported()) {
			try {
				getDeviceHTTPLoader().clearCookies();
			} catch (UnsupportedOperationException e) {
				// The method is supported in general (the
				// <code>isMethodSupported</code> call returned <code>true</code>
				// earlier), but the device doesn't support this operation and the
				// device implementation should throw this exception.
			}
		}
	}

	void add(String url, String[] cookie) {
		// cookies and cookieURLs are parallel: index i in one always belongs to index i in the
		// other. Both change under this lock, and listeners are called while it is held.
		synchronized (this) {
			int index = indexOf(cookie);
			if (index >= 0) {
				// The cookie already exists. Replace the old one with the new one.
				cookieURLs.setElementAt(url, index);
				cookies.setElementAt(cookie, index);
				fireCookieChanged(index);
			} else {
				// The cookie is not yet exists.
				cookieURLs.add(url);
				cookies.add(cookie);
				// New cookies always go at the end. The index is read while still holding the
				// lock, so it is the slot just filled.
				fireCookieAdded(getSize() - 1);
			}
		}
	}

	void remove(String[] cookie) {
		synchronized (this) {
			int i = indexOf(cookie);
			if (i >= 0) {
				cookieURLs.remove(i);
				cookies.remove(i);
				fireCookieRemoved(i);
			}
		}
	}

	void removeAll() {
		synchronized (this) {
			cookieURLs.removeAllElements();
			cookies.removeAllElements();
		}
		// Unlike add and remove, this notifies after the lock is released.
		fireAllCookiesRemoved();
	}

	// ****************************************************************************
	// *
	// * ACCESS
	// *
	// ***************************************************************************/

	/**
	 * Returns the number of cookies in the list.
	 * 
	 * @return the number of cookies in the list
	 */
	public int getSize() {
		return cookies.size();
	}

	/**
	 * Returns an cookie array.
	 * 
	 * @param i
	 *            the cookie index
	 * @return the cookie, or <code>null</code> if <code>i</code> &lt; 0 or
	 *         <code>i</code> &gt;= size of the list
	 */
	public String[] getCookie(int i) {
		String[] cookie = null;
		if (i >= 0 && i < cookies.size()) {
			cookie = (String[]) cookies.elementAt(i);
		}
		return cookie;
	}

	/**
	 * Returns the cookie's URL.
	 * 
	 * @param i
	 *            the cookie index
	 * @return the cookie's URL, or <code>null</code> if <code>i</code> &lt; 0
	 *         or <code>i</code> &gt;= size of the list
	 */
	public String getCookieURL(int i) {
		String url = null;
		if (i >= 0 && i < cookieURLs.size()) {
			url = (String) cookieURLs.elementAt(i);
		}
		return url;
	}

	/**
	 * Searches for the last occurence of the cookie, matching name, domain
	 * and path case-insensitively.
	 *
	 * @param cookie
	 *            cookie to be found
	 * @return the largest index i such that cookies[i] matches cookie,
	 *         or -1 if no such index exists
	 */
	private int indexOf(String[] cookie) {
		int j = cookieURLs.size();
		// Scans from the end, so the last matching entry wins; if nothing matches the loop leaves
		// j at -1. A match needs the same name, domain and path, all compared ignoring case; a
		// domain or path counts as equal when both cookies lack it.
		while (--j >= 0) {
			String[] c = getCookie(j);
			if (getCookieName(cookie).equalsIgnoreCase(getCookieName(c))) {
				String d1 = getCookieValue(cookie, DOMAIN_ATTRIBUTE);
				String d2 = getCookieValue(c, DOMAIN_ATTRIBUTE);
				if ((d1 == null && d2 == null) || (d1 != null && d1.equalsIgnoreCase(d2))) {
					String p1 = getCookieValue(cookie, PATH_ATTRIBUTE);
					String p2 = getCookieValue(c, PATH_ATTRIBUTE);
					if ((p1 == null && p2 == null) || (p1 != null && p1.equalsIgnoreCase(p2))) {
						break;
					}
				}
			}
		}
		return j;
	}

	/**
	 * Returns the cookie's name.
	 *
	 * @param cookie
	 * 		the cookie
	 * @return the cookie's name.
	 */
	public static String getCookieName(String[] cookie) {
		String name = null;
		if (cookie != null) {
			// Needs at least a name and a value. Shorter or null arrays give null.
			if (cookie.length >= 2) {
				name = cookie[0];
			}
		}
		return name;
	}

	/**
	 * Returns the value of the specified attribute of the cookie.
	 *
	 * @param cookie
	 * 		the cookie
	 * @param attribute
	 * 		the attribute
	 * @return the cookie's value.
	 */
	public static String getCookieValue(String[] cookie, String attribute) {
		String value = null;
		if (cookie != null && attribute != null) {
			// A cookie array holds name/value pairs: attribute names at even indices, values at
			// the odd index after them. For example, {"id", "42", "domain", "x.org"} gives "x.org"
			// for "domain" and null for "path". Index 0 is the cookie's own name, so it is checked
			// too.
			for (int i = 0; i < cookie.length; i += 2) {
				if (attribute.equalsIgnoreCase(cookie[i])) {
					value = cookie[i + 1];
					break;
				}
			}
		}
		return value;
	}

	// ****************************************************************************
	// *
	// * EVENT LISTENERS
	// *
	// ***************************************************************************/

	public void addCookieListListener(CookieListListener listener) {
		// Created on first registration. The fire methods do nothing while it is null.
		if (listenerList == null) {
			listenerList = new EventListenerList();
		}
		listenerList.add(
				cookieListListenerClass == null
						? (cookieListListenerClass = BrowserCookies
								.classForName("com.nokia.wtk.diagnostics.browser.BrowserCookies$CookieListListener"))
						: cookieListListenerClass,
				listener);
	}

	public void removeCookieListListener(CookieListListener listener) {
		if (listenerList != null) {
			listenerList.remove(
					cookieListListenerClass == null
							? (cookieListListenerClass = BrowserCookies
									.classForName("com.nokia.wtk.diagnostics.browser.BrowserCookies$CookieListListener"))
							: cookieListListenerClass,
					listener);
		}
	}

	private void fireCookieAdded(int index) {
		if (listenerList != null) {
			Object[] listeners = listenerList.getListenerList();
			// EventListenerList stores (class, listener) pairs, hence the step of 2 and the
			// identity test on the class entry.
			for (int i = 0; i < listeners.length; i += 2) {
				if (listeners[i] == (cookieListListenerClass == null
						? (cookieListListenerClass = BrowserCookies
								.classForName("com.nokia.wtk.diagnostics.browser.BrowserCookies$CookieListListener"))
						: cookieListListenerClass)) {
					((CookieListListener) listeners[i + 1]).cookieAdded(index);
				}
			}
		}
	}

	private void fireCookieRemoved(int index) {
		if (listenerList != null) {
			Object[] listeners = listenerList.getListenerList();
			for (int i = 0; i < listeners.length; i += 2) {
				if (listeners[i] == (cookieListListenerClass == null
						? (cookieListListenerClass = BrowserCookies
								.classForName("com.nokia.wtk.diagnostics.browser.BrowserCookies$CookieListListener"))
						: cookieListListenerClass)) {
					((CookieListListener) listeners[i + 1]).cookieRemoved(index);
				}
			}
		}
	}

	private void fireAllCookiesRemoved() {
		if (listenerList != null) {
			Object[] listeners = listenerList.getListenerList();
			for (int i = 0; i < listeners.length; i += 2) {
				if (listeners[i] == (cookieListListenerClass == null
						? (cookieListListenerClass = BrowserCookies
								.classForName("com.nokia.wtk.diagnostics.browser.BrowserCookies$CookieListListener"))
						: cookieListListenerClass)) {
					((CookieListListener) listeners[i + 1]).allCookiesRemoved();
				}
			}
		}
	}

	private void fireCookieChanged(int index) {
		if (listenerList != null) {
			Object[] listeners = listenerList.getListenerList();
			for (int i = 0; i < listeners.length; i += 2) {
				if (listeners[i] == (cookieListListenerClass == null
						? (cookieListListenerClass = BrowserCookies
								.classForName("com.nokia.wtk.diagnostics.browser.BrowserCookies$CookieListListener"))
						: cookieListListenerClass)) {
					((CookieListListener) listeners[i + 1]).cookieChanged(index);
				}
			}
		}
	}

	// >>> -----------------------------------------------------------------------
	// >>> Class literals
	// --------------------------------------------------------------------------
	static Class deviceHTTPCookiesListenerClass;
	static Class cookieListListenerClass;

	/**
	 * Resolves a class by name for the cached class fields above. A missing class is rethrown as
	 * NoClassDefFoundError, so callers need not handle a checked exception.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
