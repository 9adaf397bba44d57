package com.nokia.wtk.diagnostics.security;

import java.util.EventListener;

/**
 * A client that wishes to be notified when a WTLS session is established or removed
 * must implement this interface.
 */
public interface WtlsSessionListener extends EventListener {
    
    
    /**
     * A WTLS session has just been established or removed.
     *
     * @param sessionCount	the number of active WTLS sessions.
     */
    public void sessionCountChanged(int sessionCount);
    
}
