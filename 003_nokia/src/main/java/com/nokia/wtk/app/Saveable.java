/*
 * Contract for an editable document. Listeners hear of property changes, save writes back to the
 * source file, and isDirty reports pending edits; the content type and encoding describe the
 * stored bytes.
 */
package com.nokia.wtk.app;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

/**
 * A document that can be saved to its source file.
 */
public interface Saveable {
    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    void save() throws IOException;

    void saveAsTemplate(File file) throws IOException;

    void setSourceFile(File file);

    File getSourceFile();

    boolean isDirty();

    String getContentType();

    String getCharEncoding();

    void setCharEncoding(String encoding);
}
