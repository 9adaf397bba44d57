/*
 * Receives cache-event calls over XML-RPC and passes them to a DeviceHTTPCacheListener on the
 * Swing event thread. getMethod maps each of four method names to a new method object. That
 * object's invoke reads the call's url string, stores it and queues itself with
 * SwingUtilities.invokeLater; its run later calls the matching listener method. While no listener
 * is set, known names get DUMMY_METHOD, and unknown names always get null.
 */
package com.nokia.wtk.device.protocol.xrpc;

import com.nokia.wtk.device.DeviceHTTPCacheListener;
import com.nokia.xml.rpc.XRpcDataElement;
import com.nokia.xml.rpc.XRpcMethod;
import com.nokia.xml.rpc.XRpcString;

import javax.swing.SwingUtilities;

class CacheListener extends Listener {

    /**
     * Read by getMethod on the calling thread and again by each run on the event thread, so
     * setListener(null) also stops events that are already queued.
     */
    private DeviceHTTPCacheListener listener;

    CacheListener(DeviceHTTPCacheListener listener) {
        this.listener = listener;
    }

    void setListener(DeviceHTTPCacheListener listener) {
        this.listener = listener;
    }

    public String getName() {
        return CACHE_LISTENER;
    }

    public String getDescription() {
        return "Cache Listener";
    }

    public String getProtocolURL() {
        return null;
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    /**
     * Each call gets a new object, which keeps each call's url separate; a shared instance could
     * have its url overwritten by a second call before the first queued run. For example,
     * cacheItemAdded with url a and then b queues two Add objects, which report a and then b.
     */
    public XRpcMethod getMethod(String name) {
        if (CACHE_ITEM_ADDED.equals(name)) {
            return (listener == null) ? DUMMY_METHOD : new Add();
        } else if (CACHE_ITEM_CHANGED.equals(name)) {
            return (listener == null) ? DUMMY_METHOD : new Change();
        } else if (CACHE_ITEM_REMOVED.equals(name)) {
            return (listener == null) ? DUMMY_METHOD : new Remove();
        } else if (CACHE_CLEARED.equals(name)) {
            return (listener == null) ? DUMMY_METHOD : new Clear();
        }
        // null means the name is not a cache event. DUMMY_METHOD is different: it answers a known
        // name when no listener is set.
        return null;
    }

    //
    // XRpcMethod implementations
    //

    private class Add implements XRpcMethod, Runnable {

        private String url = null;

        //
        // XRpcMethod interface
        //

        public XRpcDataElement invoke(XRpcDataElement[] params) {
            // A call without a url string returns null and queues nothing, so the listener never
            // hears of it.
            XRpcString str = findString(params, CACHE_ITEM_ADDED_URL);
            if (str != null) {
                url = str.getString();
                // Runs this object later on the event thread, in the order the calls were queued;
                // invoke does not wait for it.
                SwingUtilities.invokeLater(this);
            }
            return null;
        }

        //
        // Runnable interface
        //

        public void run() {
            // The local copy makes the null check and the call use the same reference, even if
            // setListener runs in between.
            DeviceHTTPCacheListener li = listener;
            if (li != null) {
                li.cacheItemAdded(url);
            }
        }
    }

    private class Change implements XRpcMethod, Runnable {

        private String url = null;

        //
        // XRpcMethod interface
        //

        public XRpcDataElement invoke(XRpcDataElement[] params) {
            XRpcString str = findString(params, CACHE_ITEM_CHANGED_URL);
            if (str != null) {
                url = str.getString();
                SwingUtilities.invokeLater(this);
            }
            return null;
        }

        //
        // Runnable interface
        //

        public void run() {
            DeviceHTTPCacheListener li = listener;
            if (li != null) {
                li.cacheItemChanged(url);
            }
        }
    }

    private class Remove implements XRpcMethod, Runnable {

        private String url = null;

        //
        // XRpcMethod interface
        //

        public XRpcDataElement invoke(XRpcDataElement[] params) {
            XRpcString str = findString(params, CACHE_ITEM_REMOVED_URL);
            if (str != null) {
                url = str.getString();
                SwingUtilities.invokeLater(this);
            }
            return null;
        }

        //
        // Runnable interface
        //

        public void run() {
            DeviceHTTPCacheListener li = listener;
            if (li != null) {
                li.cacheItemRemoved(url);
            }
        }
    }

    private class Clear implements XRpcMethod, Runnable {

        //
        // XRpcMethod interface
        //

        public XRpcDataElement invoke(XRpcDataElement[] params) {
            // Unlike the other three, reads no parameters and always queues the event.
            SwingUtilities.invokeLater(this);
            return null;
        }

        //
        // Runnable interface
        //

        public void run() {
            DeviceHTTPCacheListener li = listener;
            if (li != null) {
                li.cacheCleared();
            }
        }
    }
}
