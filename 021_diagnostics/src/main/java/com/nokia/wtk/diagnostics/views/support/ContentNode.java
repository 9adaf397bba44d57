package com.nokia.wtk.diagnostics.views.support;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of a diagnostics tree. Its label is its text in HTML; the plain text
 * drops the markup.
 */
public class ContentNode extends DefaultMutableTreeNode {

    /** @param leaf true for a node that has no children */
    public ContentNode(boolean leaf) {
        this(null, leaf);
    }

    public ContentNode(Object userObject, boolean leaf) {
        super(userObject, !leaf);
    }

    /** The node's text, as HTML or as plain text. */
    public String getAsText(boolean html) {
        String text = getAsText();
        return html ? text : text.replaceAll("<[^>]*>", "");
    }

    /** The node's text in HTML; by default its object's. */
    protected String getAsText() {
        return toString(getUserObject());
    }

    /** The icon shown before the label, or null. */
    public Icon getIcon() {
        return null;
    }

    public String toString() {
        return "<html>" + getAsText(true) + "</html>";
    }

    /** A value as text for HTML: null is empty, markup characters are escaped. */
    public static String toString(Object value) {
        if (value == null) {
            return "";
        }
        return value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
