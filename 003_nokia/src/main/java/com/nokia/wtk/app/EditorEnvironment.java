package com.nokia.wtk.app;

/**
 * The application that hosts the editors: it opens new editors and keeps the recent files.
 */
public interface EditorEnvironment {
    /** Opens the file (or a new document when fileName is null) of the given MIME type. */
    Saveable createEditor(String fileName, String dataType);

    /** Opens a new editor of the given MIME type holding the text. */
    Saveable createEditorWithContent(String dataType, String data);

    /** Puts the file at the top of the recent files. */
    void addRecentFile(String path);
}
