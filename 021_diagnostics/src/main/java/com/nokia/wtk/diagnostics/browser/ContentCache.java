/*
 * Mirrors a device HTTP loader's cache as two parallel vectors, one of URLs and one of received
 * content, and reports each change to registered list listeners by index. Setting a loader empties
 * the mirror and reloads it from the loader's cache URLs. When the browser accepts the
 * host-service registration, the inner cache listener then keeps the mirror in step by adding,
 * replacing or removing entries. Add and remove fire their events while holding the object's lock,
 * while removeAll fires after releasing it.
 */
package com.nokia.wtk.diagnostics.browser;

import com.nokia.wtk.device.DeviceContentReceived;
import com.nokia.wtk.device.DeviceHTTPCacheListener;
import com.nokia.wtk.device.DeviceHTTPLoader;

import java.util.EventListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * This encapsulates a cache of cached content. It also supports 
 * monitoring of a cache, and manages a list of listeners of 
 * the cache.
 *
 */
public class ContentCache {
	/**
	 * Every add and remove changes both vectors together, so the URL at index i belongs to the
	 * content at index i.
	 */
	private Vector cacheKeys = null;
	private Vector cacheValues = null;
	private DeviceHTTPLoader deviceHTTPLoader = null;
	private boolean deviceHTTPCacheListenerSupported = false;
	private DeviceHTTPCacheListener deviceHTTPCacheListener = null;
	
	private EventListenerList listenerList = null;
	
	/**
	 * The listener is registered before any loader is set, and its add and change callbacks do
	 * nothing until one is.
	 */
	ContentCache(Browser browser) {
		cacheKeys = new Vector();
		cacheValues = new Vector();
		setDeviceHTTPCacheListenerSupported(browser.registerHostService(
			DeviceHTTPCacheListener.class, getDeviceHTTPCacheListener()));
	}
	
	/**
	 * The mirror is emptied first, firing allCacheItemsRemoved, and then each reported URL is
	 * appended with one added event. A null loader or null iterator leaves the mirror empty.
	 */
	void setDeviceHTTPLoader(DeviceHTTPLoader deviceHTTPLoader) {
		this.deviceHTTPLoader = deviceHTTPLoader;
		removeAll();
		if (deviceHTTPLoader != null) {
			Iterator cacheURLs = deviceHTTPLoader.getCacheURLs();
			if (cacheURLs != null) {
				while (cacheURLs.hasNext()) {
					String url = (String)cacheURLs.next();
					add(url, deviceHTTPLoader.getCachedContent(url));
				}
			}
		}		
	}
	
	private DeviceHTTPLoader getDeviceHTTPLoader() {
		return deviceHTTPLoader;
	}
	
	private DeviceHTTPCacheListener getDeviceHTTPCacheListener() {
		if (deviceHTTPCacheListener == null) {
			// Created once and reused, so later calls return the instance registered in the
			// constructor. Both added and changed re-read the content and go through add, which
			// itself picks the added or changed event.
			deviceHTTPCacheListener = new DeviceHTTPCacheListener() {
				public void cacheItemAdded(String url) {
					DeviceHTTPLoader deviceHTTPLoader = getDeviceHTTPLoader();
					if (deviceHTTPLoader != null) {
						add(url, deviceHTTPLoader.getCachedContent(url));
					}
				}

				public void cacheItemChanged(String url) {
					DeviceHTTPLoader deviceHTTPLoader = getDeviceHTTPLoader();
					if (deviceHTTPLoader != null) {
						add(url, deviceHTTPLoader.getCachedContent(url));
					}
				}
				
				public void cacheItemRemoved(String url) {
					remove(url);
				}
				
				public void cacheCleared() {
					removeAll();
				}
			};
		}
		return deviceHTTPCacheListener;
	}
	
	private void setDeviceHTTPCacheListenerSupported(boolean deviceHTTPCacheListenerSupported) {
		this.deviceHTTPCacheListenerSupported = deviceHTTPCacheListenerSupported;
	}
	
	public boolean isDeviceHTTPCacheListenerSupported() {
		return deviceHTTPCacheListenerSupported;
	}
	
	public boolean isClearCacheSupported() {
		return Browser.isMethodSupported(getDeviceHTTPLoader(),
			"clearCache");
	}
	
	public synchronized void clearCache() {
		if (getDeviceHTTPLoader() != null) {
			// An UnsupportedOperationException from the loader is swallowed, so the call does
			// nothing in that case. The mirror is emptied only through cacheCleared or a new
			// loader.
			try {
				getDeviceHTTPLoader().clearCache();
			}
			catch (UnsupportedOperationException e) {}
		}
	}
	
	void add(String contentURL, DeviceContentReceived content) {
		synchronized (this) {
			// A URL is found by equals, so it appears at most once. With three entries, a new URL
			// is appended at index 3 and cacheItemAdded(3) fires, while a known URL has its
			// content replaced in place.
			int index = cacheKeys.indexOf(contentURL);
			if (index >= 0) {
				cacheValues.setElementAt(content, index);
				fireCacheItemChanged(index);
			}
			else {
				cacheKeys.add(contentURL);
				cacheValues.add(content);
				fireCacheItemAdded(getCacheSize() -1);
			}
		}
	}

	void remove(String contentURL) {
		synchronized (this) {
			// Later entries shift down by one, so listeners must treat indexes above the removed
			// one as moved. An unknown URL fires nothing.
			int index = cacheKeys.indexOf(contentURL);
			if (index >= 0) {
				cacheKeys.remove(index);
				cacheValues.remove(index);
				fireCacheItemRemoved(index);
			}
		}
	}
	
	void removeAll() {
		synchronized (this) {
			cacheKeys.removeAllElements();
			cacheValues.removeAllElements();
		}
		// Fired even when the mirror was already empty.
		fireAllCacheItemsRemoved();
	}
	
	public int getCacheSize() {
		return cacheKeys.size();
	}
	
	/**
	 * An out-of-range index returns null rather than throwing.
	 */
	public String getContentUrlAt(int index) {
		String contentURL = null;
		if ((index >= 0) && (index < getCacheSize())) {
			contentURL = (String)cacheKeys.elementAt(index);
		}
		return contentURL;
	}
	
	public DeviceContentReceived getContentAt(int index) {
		DeviceContentReceived content = null;
		if ((index >= 0) && (index < getCacheSize())) {
			content = (DeviceContentReceived)cacheValues.elementAt(index);
		}
		return content;
	}
	
	/**
	 * Each index refers to a position as read through getContentUrlAt and getContentAt right after
	 * the change.
	 */
	public interface CacheListListener extends EventListener {
		public void cacheItemAdded(int index);
		public void cacheItemRemoved(int index);
		public void allCacheItemsRemoved();
		public void cacheItemChanged(int index);
	}
	
	public void addCacheListListener(CacheListListener listener) {
		// Until the first listener is added, the list is null and every fire method returns
		// without doing anything.
		if (listenerList == null) {
			listenerList = new EventListenerList();
		}
		listenerList.add(CacheListListener.class, listener);
	}
	
	public void removeCacheListListener(CacheListListener listener) {
		if (listenerList != null) {
			listenerList.remove(CacheListListener.class, listener);
		}
	}
	
	private void fireCacheItemAdded(int index) {
		if (listenerList != null) {
			// The array holds class and listener pairs, hence the step of two and the cast of
			// element i + 1.
			Object[] listeners = listenerList.getListenerList();
			for (int i = 0; i < listeners.length; i += 2) {
				if (listeners[i] 
					== CacheListListener.class) {
						((CacheListListener)listeners[i + 1]).cacheItemAdded(index);
				}
			}
		}
	}

	private void fireCacheItemRemoved(int index) {
		if (listenerList != null) {
			Object[] listeners = listenerList.getListenerList();
			for (int i = 0; i < listeners.length; i += 2) {
				if (listeners[i] 
					== CacheListListener.class) {
						((CacheListListener)listeners[i + 1]).cacheItemRemoved(index);
				}
			}
		}
	}
	
	private void fireAllCacheItemsRemoved() {
		if (listenerList != null) {
			Object[] listeners = listenerList.getListenerList();
			for (int i = 0; i < listeners.length; i += 2) {
				if (listeners[i] 
					== CacheListListener.class) {
						((CacheListListener)listeners[i + 1]).allCacheItemsRemoved();
				}
			}
		}
	}

	private void fireCacheItemChanged(int index) {
		if (listenerList != null) {
			Object[] listeners = listenerList.getListenerList();
			for (int i = 0; i < listeners.length; i += 2) {
				if (listeners[i] 
					== CacheListListener.class) {
						((CacheListListener)listeners[i + 1]).cacheItemChanged(index);
				}
			}
		}
	}
}
