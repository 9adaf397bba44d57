/*
 * Listener through which a changed certificate count is reported as an int.
 */
package com.nokia.wtk.diagnostics.security;

import java.util.EventListener;

public interface CertificateListener extends EventListener {
    
    public void certCountChanged(int count);
}
