package com.nokia.wtk.http;

/**
 * Marks the classes that deal in MIME types (UrlLibrary maps file suffixes to them and back).
 */
public interface MimeType {
}
