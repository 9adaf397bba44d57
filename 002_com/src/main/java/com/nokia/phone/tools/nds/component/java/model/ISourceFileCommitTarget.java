package com.nokia.phone.tools.nds.component.java.model;

/**
 * Receiver for committed file content, passed as a string, which can also supply text.
 */
public interface ISourceFileCommitTarget {
    public void commit(String content);
    public String getText();
}
