package com.nokia.wtk.diagnostics.gui.contentViewers;

import javax.swing.tree.TreeModel;

/**
 * A viewer of one piece of content: its source, or for binary content its
 * byte code and decoded form, with a line of statistics.
 */
public interface ContentViewer {

    public String getMimeType();

    /** The MIME type of the binary form, or null. */
    public String getBinaryMimeType();

    public String getURL();

    public void setURL(String url);

    public String getStats();

    /** A tree of the content's structure, or null. */
    public TreeModel getTreeModel();

    public boolean isBinary();

    public byte[] getByteCode();

    public String getDecodedContent();

    public String getOriginalSource();
}
