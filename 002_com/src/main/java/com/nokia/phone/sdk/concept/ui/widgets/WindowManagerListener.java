package com.nokia.phone.sdk.concept.ui.widgets;

/**
 * What the window manager tells of its windows; it has no members yet.
 */
public interface WindowManagerListener {
}
