package com.nokia.wtk.editor;

import java.util.logging.Logger;

/**
 * A logger without a resource bundle.
 */
class InternalLog extends Logger {

    public InternalLog(String name) {
        // The bundle name is null, so messages are logged without localization lookup.
        super(name,null);
    }
    
}
