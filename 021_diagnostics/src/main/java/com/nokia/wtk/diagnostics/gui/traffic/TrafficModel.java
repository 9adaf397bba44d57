/*
 * Keeps a traffic tree in step with a ContentLog. Each item the log reports is fetched on the
 * log's thread, then handed to the Swing event thread. There it is appended to a history list and,
 * if the filter accepts its kind, added to the tree as a node. The history holds every item since
 * the last removeAll, accepted or not. Changing the requests, responses or pushed property
 * rebuilds the tree from that history, in arrival order. Removals reported by the log leave both
 * the tree and the history as they are.
 */
package com.nokia.wtk.diagnostics.gui.traffic;

import com.nokia.wtk.device.DeviceContentReceived;
import com.nokia.wtk.device.DeviceContentRequest;
import com.nokia.wtk.diagnostics.browser.AttributedContent;
import com.nokia.wtk.diagnostics.browser.ContentLog;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertySet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * The traffic tree: the content log's items that its filter lets through,
 * in order. Changing the filter rebuilds the tree from what was logged since
 * the last reset.
 */
public class TrafficModel extends SimpleContentModel {

    /** Which kinds of traffic are shown. */
    public static class Filter {
        /**
         * Each property starts TRUE, so every kind is shown until turned off.
         */
        public final Property requests = visible("requests");
        public final Property responses = visible("responses");
        public final Property pushed = visible("pushed");
        public final Property smsSent = visible("sms-sent");
        public final Property smsReceived = visible("sms-received");
        public final Property tcpudpSent = visible("tcpudp-sent");
        public final Property tcpudpReceived = visible("tcpudp-received");

        private static Property visible(String name) {
            return new PropertySet.StandaloneProperty(name, Boolean.class, Boolean.TRUE, true);
        }

        public void setRequestsVisible(boolean b) { requests.setValue(Boolean.valueOf(b)); }
        public void setResponsesVisible(boolean b) { responses.setValue(Boolean.valueOf(b)); }
        public void setPushedVisible(boolean b) { pushed.setValue(Boolean.valueOf(b)); }
        public void setSMSSentVisible(boolean b) { smsSent.setValue(Boolean.valueOf(b)); }
        public void setSMSReceivedVisible(boolean b) { smsReceived.setValue(Boolean.valueOf(b)); }
        public void setTCPUDPSentVisible(boolean b) { tcpudpSent.setValue(Boolean.valueOf(b)); }
        public void setTCPUDPReceivedVisible(boolean b) { tcpudpReceived.setValue(Boolean.valueOf(b)); }

        /**
         * REQUESTED uses the requests property, PUSHED uses pushed, and every other kind uses
         * responses. Only a value equal to TRUE shows the item, so a null value hides it. A pushed
         * item with pushed off stays hidden even when responses is on.
         */
        boolean accepts(AttributedContent c) {
            Property p = (c.getKind() == AttributedContent.REQUESTED) ? requests
                : (c.getKind() == AttributedContent.PUSHED) ? pushed : responses;
            return Boolean.TRUE.equals(p.getValue());
        }
    }

    /**
     * One filter for the model's lifetime; its properties are listened to from the constructor.
     */
    private final Filter filter = new Filter();
    private final List shown = new ArrayList();   // the items since the last reset

    TrafficModel(final ContentLog log) {
        log.addContentListListener(new ContentLog.ContentListListener() {
            public void contentAdded(int view, String key) {
                // The item is read on the thread that reports it; both the history and the tree
                // change only on the event thread, so their order matches the order of arrival.
                final AttributedContent c = log.getModelDataAt(view, key);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Recorded even when filtered out, so turning its kind back on brings it
                        // back at the next rebuild.
                        shown.add(c);
                        if (filter.accepts(c)) {
                            add(createNode(c));
                        }
                    }
                });
            }

            // Removals from the log do not touch the tree or the history.
            public void contentRemoved(int view, String key) {
            }

            public void allContentRemoved() {
            }
        });
        PropertyChangeListener rebuild = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                rebuild();
            }
        };
        // Only these three properties trigger a rebuild.
        Property[] all = { filter.requests, filter.responses, filter.pushed };
        for (int i = 0; i < all.length; i++) {
            all[i].addPropertyChangeListener(rebuild);
        }
    }

    public Filter getFilter() {
        return filter;
    }

    /**
     * Clears the history too, so a later rebuild starts from nothing.
     */
    public synchronized void removeAll() {
        shown.clear();
        super.removeAll();
    }

    private void rebuild() {
        // super.removeAll clears only the nodes. Calling this class's removeAll would also empty
        // the history and leave nothing to rebuild from.
        super.removeAll();
        // With a history of [request A, response A, push B] and pushed turned off, the tree gets
        // nodes for the request and the response only.
        for (int i = 0; i < shown.size(); i++) {
            AttributedContent c = (AttributedContent) shown.get(i);
            if (filter.accepts(c)) {
                add(createNode(c));
            }
        }
    }

    /**
     * Casts the content to DeviceContentReceived, so it must only be given items that are not
     * requests. Pushed is taken from the item's kind and the cache-hit flag from the item.
     */
    static TrafficTreeNodes.ContentReceivedNode receivedNode(AttributedContent c) {
        return new TrafficTreeNodes.ContentReceivedNode((DeviceContentReceived) c.getContent(),
            c.getKind() == AttributedContent.PUSHED, c.isCacheHit());
    }

    /**
     * Requests get a request node; every other kind, pushed included, gets a received node.
     */
    private static com.nokia.wtk.diagnostics.views.support.ContentNode createNode(AttributedContent c) {
        if (c.getKind() == AttributedContent.REQUESTED) {
            return new TrafficTreeNodes.ContentRequestNode((DeviceContentRequest) c.getContent());
        }
        return receivedNode(c);
    }
}
