package com.nokia.wtk.headers;

/**
 * Constants shared by the URL utilities (UrlUtils implements it).
 */
public interface UrlConstants {
}
