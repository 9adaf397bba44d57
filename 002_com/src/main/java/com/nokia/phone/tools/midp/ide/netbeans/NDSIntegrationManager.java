package com.nokia.phone.tools.midp.ide.netbeans;

import com.nokia.phone.tools.midp.ide.netbeans.impl.NDSIntegrationImpl;

/**
 * The NDS integration service that the NetBeans module registers in the default lookup
 * (META-INF/services): it creates the integration once, on first use.
 */
public class NDSIntegrationManager {

    private NDSIntegration integration;

    public synchronized NDSIntegration getNDSIntegration() {
        if (integration == null) {
            integration = new NDSIntegrationImpl();
        }
        return integration;
    }
}
