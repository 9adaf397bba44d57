/*
 * Keeps one instance per program, made on the first getWimManager call from that call's browser.
 * Building it registers the security provider, takes the device's WIM service, and registers a WIM
 * listener as a host service, recording whether that succeeded. It then loads four lists: WIMs,
 * PINs, keys and certificates. Each list is a one-level TreeModel, with the string "WIM" as root
 * and its items as leaves. A WIM event marks all four lists dirty and queues a reload of each on
 * the Swing event thread. A reload rereads every reader, tells the list's tree listeners the
 * structure changed and, for certificates, reports the new count to CertificateListeners. Device
 * status messages and unreadable certificates reach SecurityListeners as text.
 */
package com.nokia.wtk.diagnostics.security;

import com.nokia.wtk.device.DeviceWIM;
import com.nokia.wtk.device.DeviceWIMListener;
import com.nokia.wtk.diagnostics.browser.Browser;

import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeModel;

/**
 * The device's WIMs as the WIM views show them: one list each of the WIMs,
 * their PINs, keys and certificates, read from the device's WIM service and
 * read again when the device reports a WIM event. One per program: the
 * browser of the first call is the one used.
 */
public class WimManager {

    /**
     * Set once under the class lock in getWimManager and never replaced.
     */
    private static WimManager wimManager;

    /**
     * May be null; a reload then finds no readers and leaves every list empty.
     */
    private final DeviceWIM deviceWIM;
    /**
     * Whatever registerHostService returned for the WIM listener.
     */
    private final boolean deviceWIMListenerSupported;
    /**
     * One list holds both kinds of listener, kept apart by their class keys.
     */
    private final EventListenerList listeners = new EventListenerList();
    private final ListModel wimModel = new ListModel(WimComponent.TYPE_WIM);
    private final ListModel pinModel = new ListModel(WimComponent.TYPE_PIN);
    private final ListModel keyModel = new ListModel(WimComponent.TYPE_KEY);
    private final ListModel certModel = new ListModel(WimComponent.TYPE_CERTIFICATE);

    private WimManager(Browser browser) {
        SecurityProvider.registerProvider();   // the WIM's certificates are read through NokiaMIT
        deviceWIM = browser.getDeviceWIM();
        // Registered before the first load below, so events arriving during it mark the lists
        // dirty and queue another reload.
        deviceWIMListenerSupported = browser.registerHostService(DeviceWIMListener.class, new DeviceWIMListener() {
            public void wimEvent(int event, int reader, int id) {
                // Every event marks all four lists dirty, whatever its event, reader or id.
                ListModel[] models = { wimModel, pinModel, keyModel, certModel };
                for (int i = 0; i < models.length; i++) {
                    final ListModel model = models[i];
                    // Suppose three events arrive before the event thread runs. Three runnables
                    // are queued per list. The first reloads and clears the flag, and the other
                    // two find it false and return.
                    model.dirty = true;
                    // Reloads once per dirty period, however many events arrive before it runs.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if (model.dirty) {
                                synchronized (model) {
                                    if (model.dirty) {
                                        model.reload();
                                        model.dirty = false;
                                    }
                                }
                            }
                        }
                    });
                }
            }

            public void statusMessage(int reader, String message) {
                // Passed on at once, on whatever thread the device calls the listener.
                fireSecurityMessage(message);
            }
        });
        // The first load runs on the thread calling getWimManager, while it holds the class lock.
        ListModel[] models = { wimModel, pinModel, keyModel, certModel };
        for (int i = 0; i < models.length; i++) {
            models[i].reload();
        }
    }

    /**
     * Later calls ignore their browser and return the first instance.
     */
    public static synchronized WimManager getWimManager(Browser browser) {
        if (wimManager == null) {
            wimManager = new WimManager(browser);
        }
        return wimManager;
    }

    public DeviceWIM getDeviceWIM() {
        return deviceWIM;
    }

    public boolean isDeviceWIMListenerSupported() {
        return deviceWIMListenerSupported;
    }

    /** The device's WIMs: reader number to WIM label. */
    public Map getWIMs() {
        // LinkedHashMap keeps the reader order of the WIM list. If two WIMs report one id, the key
        // keeps its first position and the later label.
        Map wims = new LinkedHashMap();
        for (int i = 0; i < wimModel.items.size(); i++) {
            Wim wim = (Wim) wimModel.items.get(i);
            wims.put(Integer.valueOf(wim.getWimID()), wim.getLabel());
        }
        return wims;
    }

    public TreeModel getWimModel() { return wimModel; }

    public TreeModel getPinModel() { return pinModel; }

    public TreeModel getKeyModel() { return keyModel; }

    public TreeModel getCertificateModel() { return certModel; }

    public void addSecurityListener(SecurityProvider.SecurityListener l) {
        listeners.add(SecurityProvider.SecurityListener.class, l);
    }

    public void removeSecurityListener(SecurityProvider.SecurityListener l) {
        listeners.remove(SecurityProvider.SecurityListener.class, l);
    }

    public void addCertificateListener(CertificateListener l) {
        listeners.add(CertificateListener.class, l);
    }

    private void fireSecurityMessage(String message) {
        // getListeners returns an array, so a listener may add or remove listeners during the loop
        // without affecting this round.
        SecurityProvider.SecurityListener[] ls = listeners.getListeners(SecurityProvider.SecurityListener.class);
        for (int i = 0; i < ls.length; i++) {
            ls[i].securityMessage(message);
        }
    }

    private void fireCertCountChanged(int count) {
        CertificateListener[] ls = listeners.getListeners(CertificateListener.class);
        for (int i = 0; i < ls.length; i++) {
            ls[i].certCountChanged(count);
        }
    }

    /** One kind of WIM component of all the device's WIMs, as a one-level tree. */
    class ListModel implements TreeModel {
        /**
         * Chooses which branch of reload fills the list.
         */
        private final int type;
        /**
         * Compared by identity in the tree methods, so only this object counts as the root.
         */
        private final Object root = "WIM";
        /**
         * Read directly by getWIMs; rebuilt in place by reload.
         */
        final List items = new ArrayList();
        private final List treeListeners = new ArrayList();
        /**
         * Volatile because it is set on the device's thread and read on the event thread.
         */
        volatile boolean dirty;

        ListModel(int type) {
            this.type = type;
        }

        /** Reads this kind of component from every WIM reader of the device again. */
        void reload() {
            // Cleared first; when there are no readers the list stays empty and listeners are
            // still told of the change.
            items.clear();
            // A null service, or one not started, counts as no readers.
            int[] readers = (deviceWIM != null && deviceWIM.isServiceStarted()) ? deviceWIM.getWimReaders() : null;
            for (int r = 0; readers != null && r < readers.length; r++) {
                int reader = readers[r];
                String location = "WIM " + reader;
                if (type == WimComponent.TYPE_WIM) {
                    items.add(new Wim(reader, deviceWIM.getWimInfo(reader)));
                } else if (type == WimComponent.TYPE_PIN) {
                    int[] ids = deviceWIM.getPINs(reader);
                    // Each PIN is flagged general by comparing its id with this one.
                    int general = deviceWIM.getGeneralPIN(reader);
                    for (int i = 0; ids != null && i < ids.length; i++) {
                        items.add(new WimPin(reader, ids[i], ids[i] == general, location,
                                             deviceWIM.getPIN(reader, ids[i])));
                    }
                } else if (type == WimComponent.TYPE_KEY) {
                    int[] ids = deviceWIM.getKeys(reader);
                    for (int i = 0; ids != null && i < ids.length; i++) {
                        items.add(new WimKey(reader, ids[i], location, deviceWIM.getKey(reader, ids[i])));
                    }
                } else {
                    int[] ids = deviceWIM.getCertificates(reader);
                    for (int i = 0; ids != null && i < ids.length; i++) {
                        try {
                            items.add(new WimCertificate(reader, ids[i], location,
                                                         deviceWIM.getCertificate(reader, ids[i])));
                        } catch (CertificateException e) {
                            fireSecurityMessage("certificate " + ids[i] + " of " + location + ": " + e.getMessage());
                        }
                    }
                }
            }
            // One structure-changed event at the root tells the views to redraw the whole list.
            TreeModelEvent e = new TreeModelEvent(this, new TreePath(root));
            for (int i = 0; i < treeListeners.size(); i++) {
                ((TreeModelListener) treeListeners.get(i)).treeStructureChanged(e);
            }
            // The count excludes certificates skipped above.
            if (type == WimComponent.TYPE_CERTIFICATE) {
                fireCertCountChanged(items.size());
            }
        }

        public Object getRoot() { return root; }

        public Object getChild(Object parent, int index) {
            // Only the root has children; every item is a leaf.
            return (parent == root) ? items.get(index) : null;
        }

        public int getChildCount(Object parent) {
            return (parent == root) ? items.size() : 0;
        }

        public boolean isLeaf(Object node) {
            return node != root;
        }

        /**
         * Edits from a tree are ignored.
         */
        public void valueForPathChanged(TreePath path, Object newValue) {
        }

        public int getIndexOfChild(Object parent, Object child) {
            // Returns -1 for a parent other than the root or a child not in the list.
            return (parent == root) ? items.indexOf(child) : -1;
        }

        public void addTreeModelListener(TreeModelListener l) {
            treeListeners.add(l);
        }

        public void removeTreeModelListener(TreeModelListener l) {
            treeListeners.remove(l);
        }
    }
}
