package com.nokia.wtk.editor;

import java.util.logging.Logger;

/**
 * <code>InternalLog</code> is a named <code>Logger</code> without a
 * resource bundle.
 */
class InternalLog extends Logger {

    /**
     * Create a new <code>InternalLog</code> of the given name.
     */
    public InternalLog(String name) {
	// A null bundle name means messages are logged exactly as given.
	super(name, null);
    }
}
