/*
 * Shows the browser's content cache as a tree whose nodes match the cache's entries one-to-one by
 * index. The constructor fills the model from a snapshot of the cache, then listens to the cache
 * and applies each add, change or removal at the same index in the model. A second listener, on
 * the tree model, keeps the flush action enabled only while the model has entries. The flush
 * action only asks the cache to clear and never edits the model itself. Users reach the action
 * through the lazily built menu button.
 */
package com.nokia.wtk.diagnostics.gui.traffic;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.HelpSystem;
import com.nokia.wtk.device.DeviceContentReceived;
import com.nokia.wtk.diagnostics.browser.Browser;
import com.nokia.wtk.diagnostics.browser.ContentCache;
import com.nokia.wtk.util.gui.MenuButton;

import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;

public class CacheView extends CacheTrafficSuperView {

    private static final String CONTENT_HELPID = "session.contentPanel.helpid";
    private ContentModel contentModel_;
    private MenuButton menuButton_;
    protected Action flushCacheAction;

    public CacheView(final Browser browser) {
        super(browser);

        // The model is attached before it is filled, so the tree receives the nodes added below.
        getTree().setModel(getContentModel().getTreeModel());

        ContentCache cache = browser_.getContentCache();

        // Holding the cache's monitor keeps the size and the entries read in the loop consistent
        // with other code that locks the same cache.
        synchronized (cache) {
            int n = cache.getCacheSize();

            for (int i = 0; i < n; i++) {
                DeviceContentReceived dcr = cache.getContentAt(i);
                CachedContentReceivedNode node = new CachedContentReceivedNode(dcr);
                getContentModel().add(node);
            }

        }

        // Insertion always enables the flush action. Removal or a structure change re-checks the
        // size, so removing the only node disables it.
        getContentModel().getTreeModel().addTreeModelListener(new javax.swing.event.TreeModelListener() {

            public void treeNodesChanged(javax.swing.event.TreeModelEvent e) {
            }

            public void treeNodesInserted(javax.swing.event.TreeModelEvent e) {
                flushCacheAction.setEnabled(true);
            }

            public void treeNodesRemoved(javax.swing.event.TreeModelEvent e) {
                flushCacheAction.setEnabled(getContentModel().getSize() > 0);
            }

            public void treeStructureChanged(javax.swing.event.TreeModelEvent e) {
                flushCacheAction.setEnabled(getContentModel().getSize() > 0);
            }
        });

        // Cache indexes can be used directly as model indexes because the model was filled in
        // cache order.
        browser_.getContentCache().addCacheListListener(new ContentCache.CacheListListener() {

            public void allCacheItemsRemoved() {
                getContentModel().removeAll();
            }

            public void cacheItemAdded(int idx) {
                DeviceContentReceived dcr = browser_.getContentCache().getContentAt(idx);
                CachedContentReceivedNode node = null;
                node = new CachedContentReceivedNode(dcr);
                // The new node goes in at the cache's index and shifts later nodes down by one.
                getContentModel().insert(node, idx);
            }

            public void cacheItemChanged(int idx) {
                DeviceContentReceived dcr = browser_.getContentCache().getContentAt(idx);
                CachedContentReceivedNode node = null;
                node = new CachedContentReceivedNode(dcr);
                // A changed entry gets a fresh node wrapping its current content rather than an
                // update to the old node.
                getContentModel().replace(idx, node);
            }

            public void cacheItemRemoved(int idx) {
                getContentModel().remove(idx);
            }
        });

        flushCacheAction = new AbstractAction(AppEnvironment.getString("cache.button.clear-cache.label")) {

            {
                this.putValue(AbstractAction.SHORT_DESCRIPTION, AppEnvironment.getString("cache.button.clear-cache.tooltip"));
                // The snapshot nodes were added before the tree listener existed, so the initial
                // enabled state is set here from the model size.
                this.setEnabled(getContentModel().getSize() > 0);
            }

            public void actionPerformed(ActionEvent evt) {
                browser_.getContentCache().clearCache();
            }
        };

        HelpSystem helpSystem;

        if ((helpSystem = AppEnvironment.getAppEnvironment().getHelpSystem()) != null) {
            helpSystem.setHelpIDResource(this, CONTENT_HELPID);
        }
    }

    public MenuButton getMenuButton() {

        // Created on first request. The popup holds the shared action, so its enabled state
        // follows the tree listener.
        if (menuButton_ == null) {
            menuButton_ = new MenuButton("ok");
            menuButton_.getPopupMenu().add(flushCacheAction);
            menuButton_.setMargin(new Insets(0, 0, 0, 0));
        }

        return menuButton_;
    }

    @Override
    public JComponent getControlsPanel() {
        // This view adds no controls panel.
        return null;
    }

    public ContentModel getContentModel() {

        // Created lazily, so the first call, made from the constructor, builds it.
        if (contentModel_ == null) {
            contentModel_ = new SimpleContentModel();
        }

        return contentModel_;
    }

    private static class CachedContentReceivedNode extends TrafficTreeNodes.ContentReceivedNode {

        private CachedContentReceivedNode(DeviceContentReceived content) {
            super(content);
            content.getLocation();
        }

        @Override
        protected String getAsText() {

            // The label is an HTML fragment: a fixed prefix followed by the location in a black
            // monospace font.
            DeviceContentReceived content = (DeviceContentReceived) getUserObject();
            StringBuffer b = new StringBuffer();
            String location = content.getLocation();

            b.append("Cached Content: ");
            b.append("</b>");
            b.append("<font face=monospace color=#000000>");
            b.append(location);
            b.append("</font>");

            return b.toString();
        }
    }

    static {
        // Registers this view's resource file, so the label and tooltip lookups above can find
        // their strings.
        AppEnvironment.addResources("resources/CacheView.properties", CacheView.class);
    }
}
