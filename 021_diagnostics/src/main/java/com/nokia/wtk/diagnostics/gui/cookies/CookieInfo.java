package com.nokia.wtk.diagnostics.gui.cookies;

import com.nokia.wtk.diagnostics.browser.Browser;
import com.nokia.wtk.diagnostics.browser.BrowserCookies;
import com.nokia.wtk.diagnostics.views.support.ContentNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Utility class for interpreting http cookies.<br>
 * This class models cookies in a tree structure.
 * <ol>
 * <li> Cookies are children of Domains</li>
 * <li> Domains are children of the root</li>
 * </ol>
 * Domains and cookies are nodes that can display themselves as HTML
 * text.
 */
public class CookieInfo implements Resource {

    /**
     * A cookie model implements the JTree model and supports:
     * <ol>
     * <li>incrementally adding new domains and cookies</li>
     * <li>clearing all cookies</li>
     * </ol>
     */
    public static class CookieModel
        extends DefaultTreeModel {

        /** The browser cookies represented in this model */
        private BrowserCookies bCookies;

        /** Copy of the cookie list. */
        private List bCookies2;

        /**
         * Constructor.
         */
        private CookieModel(BrowserCookies cookies) {
            // The root is a plain node whose children are only ever DomainNodes; the casts in
            // add() and remove() depend on that.
            super(new DefaultMutableTreeNode());
            this.bCookies = cookies;
            bCookies.addCookieListListener(new CookieListener());

            /*
              Populate the tree with any existing cookies
            */
            bCookies2 = new ArrayList(bCookies.getSize());
            // Adding in ascending order puts each cookie at position i of bCookies2, so the copy
            // keeps the browser's order and listener indices stay valid for it.
            for (int i=0; i<bCookies.getSize(); i++) {
                add(i);
            }
        }

        /**
         * Returns the number of domain nodes.
         */
        public int getSize() {
            return getChildCount(getRoot());
        }

        /**
         * Adds a node to model.
         */
        private void add(int index) {
            /*
              Make a cookie from the new value
            */
            Cookie c = new Cookie(bCookies.getCookieURL(index), bCookies.getCookie(index));
            // bCookies2 must mirror the browser list position for position. Inserting at index
            // shifts later entries right, just as an insertion in the browser list does, and the
            // ordering below reads those positions.
            bCookies2.add(index, c);

            /*
              Find the domain node that matches
              the new cookie.
            */
            String domain = c.getAttrValue(DOMAIN);
            // Domains match case-insensitively, so "Example.com" and "example.com" share one node.
            int cCount = getSize();
            DomainNode dNode = null;
            for (int i=0; i<cCount; i++) {
                DomainNode dNodeTemp = (DomainNode)getChild(getRoot(),i);
                if (domain == null ? dNodeTemp.getDomain() == null : domain.equalsIgnoreCase(dNodeTemp.getDomain())) {
                    dNode = dNodeTemp;
                    break;
                }
            }

            /*
              If we could not find a matching domain node,
              create a new one and add it.
            */
            if (dNode == null) {
                // A new domain is appended after existing ones, so domains appear in the order
                // their first cookie arrived.
                dNode = new DomainNode(domain);
                DefaultMutableTreeNode root = (DefaultMutableTreeNode)getRoot();
                root.add(dNode);
                // A structure change on the root, not an insert event, is what listeners receive
                // for a new domain. CookieView reacts to it by re-enabling flush and scrolling.
                nodeStructureChanged(root);
            }

            /*
              Insert the new cookie into the domain.
              Cookies are arranged in the order of the cookie list.
            */
            int insertIndex;
            NameNode nameNode = new NameNode(c);
            // Stops at the first child whose cookie sits later in bCookies2 than index, or at the
            // child count if none does. For example, children at list positions 1 and 4 and a new
            // cookie at 3 give insertIndex 1.
            for (insertIndex=0; insertIndex<dNode.getChildCount(); insertIndex++) {
                NameNode nameNodeTemp = dNode.getNameNode(insertIndex);
                Cookie cookieTemp = nameNodeTemp.getCookie();
                // Cookie defines no equals, so indexOf finds this exact instance.
                int cIndex = bCookies2.indexOf(cookieTemp);

                if (cIndex > index) {
                    break;
                }
            }

            // insert the Name node and notify everyone
            dNode.insert(nameNode, insertIndex);
            int[] childIndices = new int[]{insertIndex};
            // The insert event adds the row. The structure change on nameNode then makes its
            // attribute children visible.
            nodesWereInserted(dNode, childIndices);
            nodeStructureChanged(nameNode);
        }

        /**
         * Remove a node from the model.
         */
        private void remove(int index) {
            // The mirror entry is taken out first. Its domain and the instance itself are then used
            // to find the tree node.
            Cookie cookie = (Cookie)bCookies2.remove(index);
            String domain = cookie.getAttrValue(DOMAIN);
            // loop through children for this node
            DefaultMutableTreeNode root = (DefaultMutableTreeNode)getRoot();
            int dCount = root.getChildCount();
            for (int i=0; i<dCount; i++) {
                DomainNode dNode = (DomainNode)root.getChildAt(i);

                // check if this is the right domain
                if (dNode.getDomain() == null ? domain == null : dNode.getDomain().equalsIgnoreCase(domain)) { // found the domain

                    // loop through children for this node
                    int cCount = dNode.getChildCount();
                    for (int x=0; x<cCount; x++) {
                        NameNode nNode = dNode.getNameNode(x);

                        // The node holding this exact cookie instance is removed, so cookies
                        // sharing a name here are told apart.
                        if (nNode.getCookie() == cookie) { // found the cookie
                            dNode.remove(x);
                            nodesWereRemoved(dNode, new int[]{x}, new Object[]{nNode});
                            break;
                        }
                    }

                    //  if the dNode has no children, remove from the root
                    if (dNode.getChildCount() == 0) {
                        // Empty domains are dropped, so getSize() counts only domains holding at
                        // least one cookie. CookieView's flush enabling relies on this.
                        int index2 = root.getIndex(dNode);
                        root.remove(index2);
                        nodesWereRemoved(root, new int[]{index2}, new Object[]{dNode});
                    }

                    // add() reuses a matching domain node, so there is at most one per domain and
                    // the search can stop.
                    break;  // we're done
                }
            }
        }

        /**
         * Replace a node in the model.
         */
        private void replace(int index) {
            // Remove then add at the same index keeps the list position. Because the domain is
            // read again, the cookie can move to a different domain node.
            remove(index);
            add(index);
        }

        /**
         * Remove ALL nodes from the model.
         */
        private void removeAll() {
            // remove from the tree structure
            DefaultMutableTreeNode root = (DefaultMutableTreeNode)getRoot();
            // A single structure change replaces per-node remove events for a full clear.
            root.removeAllChildren();
            nodeStructureChanged(root);

            // The mirror is emptied too, so later indices start again from 0.
            bCookies2.clear();
        }

        /**
         * Modify the model if the cookie list changes.
         */
        private class CookieListener
            implements BrowserCookies.CookieListListener {
            /**
             * A cookie has been added.
             */
            public void cookieAdded(int index) {
                add(index);
            }

            /**
             * A cookie has been removed.
             */
            public void cookieRemoved(int index) {
                remove(index);
            }

            /**
             * ALL cookies have been removed.
             */
            public void allCookiesRemoved() {
                removeAll();
            }

            /**
             * A cookie has been changed.
             */
            public void cookieChanged(int index) {
                replace(index);
            }
        }
    }

    /**
     * A single cookie has a name, value, and attributes.
     */
    private static class Cookie {
        /** where does the cookie come from */
        private String url;
        /** name of the cookie */
        private String name;
        /** value of the cookie */
        private String value;
        /** the attributes of cookie, name/value */
        private Map attrs;

        /**
         * Constructor.
         */
        Cookie(String url, String[] cookie) {
            this.url = url;
            // The array layout is name, value, then attribute name/value pairs. An odd-length
            // array throws at cookie[i+1].
            name = cookie[0];
            value = cookie[1];

            attrs = new HashMap();
            for (int i=2; i < cookie.length; i += 2) {
                // Keys are case-sensitive, so "Domain" must match exactly. With a repeated
                // attribute name, the last value wins.
                attrs.put(cookie[i], cookie[i+1]);
            }
        }

        String getName() {
            return name;
        }

        String getValue() {
            return value;
        }

        String getURL() {
            return url;
        }

        String getAttrValue(String attrName) {
            // Returns null when the cookie lacks the attribute.
            return (String)attrs.get(attrName);
        }
    }

    /**
     * Render an attribute.
     */
    private static class AttributeNode
        extends ContentNode {
        /** name of the attribute */
        private String name = null;
        /** value of the attribute */
        private String value = null;

        private AttributeNode(String n,
                              String v) {
            super(true);
            name = n;
            value = v;
        }

        /**
         * Render this node as HTML text.
         * @param html true if the tags are to be in html
         * @return this node as HTML text format
         */
        @Override
                public String getAsText(boolean html) {
            StringBuffer sb = new StringBuffer();
            if (html) {
                sb.append("<font color=#206020>");
            }
            // Plain text looks like "Path=[/]". In HTML the brackets and value get their own
            // colours.
            sb.append(name+"=");
            if (html) {
                sb.append(openBracket);
                sb.append("<font face=monospace color=#000000>");
            } else {
                sb.append("[");
            }
            sb.append(ContentNode.toString(value));
            if (html) {
                sb.append("</font>");
                sb.append(closeBracket);
                sb.append("</font>");
            } else {
                sb.append("]");
            }
            return sb.toString();
        }
    }

    /**
     * Represents a named cookie in the tree.
     */
    private static class NameNode
        extends ContentNode {
        /** one of the cookies */
        private Cookie cookie;

        /**
         * Construct with a cookie as the data object.
         * @param cookie the data object that this node represents
         */
        private NameNode(Cookie cookie) {
            super(false);
            this.cookie = cookie;

            // read the known attributes into a tree
            String v;
            // Only attributes listed in attNameArray are shown, in array order. Domain is left out
            // because the parent node shows it. Unlisted attributes never appear.
            int attCount = attNameArray.length;
            for (int i=0; i < attCount; i++) {
                if ((v = cookie.getAttrValue(attNameArray[i])) != null) {
                    add(new AttributeNode(attNameArray[i], v));
                }
            }

            // add the originating url attribute
            if ((v = cookie.getURL()) != null) {
                // The originating URL is always the last child when present.
                add(new AttributeNode(ORIGINATINGURL, v));
            }
        }

        /**
         * Get the cookie associated.
         */
        public Cookie getCookie() {
            return cookie;
        }

        /**
         * Get the name of the cookie associated.
         */
        public String getName() {
            return cookie.getName();
        }

        /**
         * Render this node as HTML text.
         * @param html true if the tags are to be in html
         * @return this node as HTML text format
         */
        @Override
                public String getAsText(boolean html) {
            StringBuffer sb = new StringBuffer();
            if (html) {
                sb.append("<font color=#206020>");
                sb.append("<b>");
            }
            // Renders for example "sid: abc123".
            sb.append(cookie.getName()+": ");
            if (html) {
                sb.append("</b>");
                sb.append("</font>");
                sb.append("<font face=monospace color=#000000>");
            }
            sb.append(cookie.getValue());
            if (html) {
                sb.append("</font>");
            }
            return sb.toString();
        }
    }

    /**
     * Represents a domain node.
     */
    private static class DomainNode
        extends ContentNode {
        /** the domain value */
        private String domainValue;

        /**
         * Construct with a domain value as the data object.
         * @param n the domain value
         */
        private DomainNode(String n) {
            super(false);
            domainValue = n;
        }

        /**
         * Returns the domain value of this node.
         */
        public String getDomain() {
            return domainValue;
        }

        /**
         * Returns the cookie node at the given index.
         */
        public NameNode getNameNode(int index) {
            return (NameNode)getChildAt(index);
        }

        /**
         * Render this node as HTML text.
         * @param html true if the tags are to be in html
         * @return this node as HTML text format
         */
        @Override
                public String getAsText(boolean html) {
            StringBuffer sb = new StringBuffer();
            if (html) {
                sb.append("<font color=#206020>");
                sb.append("<b>");
            }
            sb.append("Domain: ");
            if (html) {
                sb.append("</b>");
                sb.append("</font>");
                sb.append("<font face=monospace color=#000000>");
            }
            sb.append(domainValue);
            if (html) {
                sb.append("</font>");
            }
            return sb.toString();
        }
    }

    /**
     * Domain of the cookie
     */
    private static final String DOMAIN = "Domain";

    /**
     * Path for the cookie
     */
    private static final String PATH = "Path";

    /**
     * Comment string
     */
    private static final String COMMENT = "Comment";

    /**
     * CommentURL string
     */
    private static final String COMMENT_URL = "CommentURL";

    /**
     * Discard the cookie
     */
    private static final String DISCARD = "Discard";

    /**
     * The maximum age of the cookie
     */
    private static final String MAX_AGE = "Max-Age";

    /**
     * Ports to use when sending to cookie host
     */
    private static final String PORT = "Port";

    /**
     * Secure cookie if true
     */
    private static final String SECURE = "Secure";

    /**
     * Cookie Version
     */
    private static final String VERSION = "Version";

    /**
     * URL the cookie originates from
     */
    private static final String ORIGINATINGURL = "OriginatingURL";

    /**
     * The known attributes in an HTTP Cookie. The array contains the
     * names of the attributes.
     */
    private static final String[] attNameArray
        = {PATH, COMMENT, COMMENT_URL, DISCARD,
           MAX_AGE, PORT, SECURE, VERSION};

    /**
     *  the browser cookies
     */
    private Browser browser;

    /**
     * the Cookie Model
     */
    private CookieModel treeModel;



    // markup strings used when formatting content into html text format
    private static String openBracket = "<font color=#000000>[</font>";
    private static String closeBracket = "<font color=#000000>]</font>";

    /**
     * Constructor.
     */
    CookieInfo(Browser browser) {
        // Fails at construction rather than at the first getCookieModel().
        if (browser == null)
            throw new NullPointerException("browser");
        this.browser = browser;
    }

    /**
     * Returns the cookie Tree-Model.
     */
    public CookieModel getCookieModel() {
        // Built once on first call. Every caller gets the same model, so the tree and the flush
        // listener observe the same instance.
        if (treeModel == null) {
            treeModel = new CookieModel(browser.getBrowserCookies());
        }
        return treeModel;
    }
}
