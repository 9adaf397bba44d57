package com.nokia.wtk.util;

/**
 * Marks the classes that deal in MIME types (the other copy of UrlLibrary implements it).
 */
public interface MimeType {
}
