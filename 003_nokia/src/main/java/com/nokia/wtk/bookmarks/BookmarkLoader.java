package com.nokia.wtk.bookmarks;

import java.util.Map;

import javax.swing.Action;

/**
 * What the bookmarks menu needs from the tool that shows it: loading a URL, the location now
 * shown, and a place to register the menu's actions.
 */
public interface BookmarkLoader {
    boolean isSchemaRequest(String schemaURL);
    void loadContent(String url);
    boolean isLoadSupported();
    String getLocation();
    void addAction(String id, Action a);
    Map getActions();
}
