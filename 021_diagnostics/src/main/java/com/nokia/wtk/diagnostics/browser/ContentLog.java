/*
 * Collects the device's traffic through a DeviceHTTPContentListener that it registers with the
 * Browser, appending each request, received item or pushed item in arrival order. An item's key is
 * its list position as a decimal string. Listeners get that key through contentAdded and pass it
 * back to getModelDataAt. Listeners are called outside the lock, on a snapshot of the listener
 * list, so a listener may add or remove listeners while being called.
 */
package com.nokia.wtk.diagnostics.browser;

import com.nokia.wtk.device.DeviceContentReceived;
import com.nokia.wtk.device.DeviceContentRequest;
import com.nokia.wtk.device.DeviceHTTPContentListener;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

/**
 * The device's traffic as it reports it: every request, received and pushed
 * content, in order. Listeners hear of each item as it is added.
 */
public class ContentLog {

    /** Traffic events; the view is the log's only list, 0. */
    public interface ContentListListener extends EventListener {
        /**
         * The default does nothing, so a listener need only implement the two removal events.
         */
        public default void contentAdded(int view, String key) {
        }

        public void contentRemoved(int view, String key);

        public void allContentRemoved();
    }

    private final List items = new ArrayList();
    private final List listeners = new ArrayList();

    ContentLog(Browser browser) {
        // When the browser has no device behind it, the listener is not taken and the log stays
        // empty.
        browser.registerHostService(DeviceHTTPContentListener.class, new DeviceHTTPContentListener() {
            public void contentRequested(DeviceContentRequest request) {
                add(new AttributedContent(request, AttributedContent.REQUESTED, false));
            }

            public void contentReceived(DeviceContentReceived content, boolean cacheHit) {
                add(new AttributedContent(content, AttributedContent.RECEIVED, cacheHit));
            }

            public void contentPushed(DeviceContentReceived content) {
                add(new AttributedContent(content, AttributedContent.PUSHED, false));
            }
        });
    }

    public static boolean isCacheHit(AttributedContent content) {
        return content != null && content.isCacheHit();
    }

    void add(AttributedContent content) {
        String key;
        synchronized (this) {
            items.add(content);
            // The key is taken inside the same lock as the add, so it matches the item just
            // stored; the third item gets "2".
            key = Integer.toString(items.size() - 1);
        }
        ContentListListener[] ls = getListeners();
        for (int i = 0; i < ls.length; i++) {
            ls[i].contentAdded(0, key);
        }
    }

    /** The item of a key given to contentAdded, or null. */
    public synchronized AttributedContent getModelDataAt(int view, String key) {
        // A key that is not a decimal number throws NumberFormatException, and a number out of
        // range gives null.
        int i = Integer.parseInt(key);
        return (i >= 0 && i < items.size()) ? (AttributedContent) items.get(i) : null;
    }

    public synchronized void addContentListListener(ContentListListener l) {
        listeners.add(l);
    }

    public synchronized void removeContentListListener(ContentListListener l) {
        listeners.remove(l);
    }

    private synchronized ContentListListener[] getListeners() {
        return (ContentListListener[]) listeners.toArray(new ContentListListener[listeners.size()]);
    }
}
