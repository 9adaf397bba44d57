package com.nokia.wtk.app;

/**
 * Resource keys shared by the classes of the app package.
 */
public interface Resource {
}
