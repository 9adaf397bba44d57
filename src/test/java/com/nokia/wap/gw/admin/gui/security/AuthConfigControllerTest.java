/*
 * Builds an `AuthConfigController` whose server proxy answers false for boolean methods, 0 for
 * long ones and null otherwise. It then calls `shutdown` before any `submit`; the test passes as
 * long as no exception is thrown.
 */
package com.nokia.wap.gw.admin.gui.security;

import java.lang.reflect.Proxy;

import org.junit.Test;

import com.nokia.wap.gw.admin.I_RemoteAuthenticationManager;
import com.nokia.wap.gw.admin.gui.common.ResourceManager;

public class AuthConfigControllerTest {

    @Test
    public void shutdownBeforeTheFirstSubmitDoesNotReachForTheDialog() throws Exception {
        ResourceManager.setMode(1);
        I_RemoteAuthenticationManager server = (I_RemoteAuthenticationManager) Proxy.newProxyInstance(
            I_RemoteAuthenticationManager.class.getClassLoader(), new Class<?>[] { I_RemoteAuthenticationManager.class },
            (p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == long.class ? 0L : null);
        new AuthConfigController(null, ResourceManager.getLocalizer(), server, null).shutdown();
    }
}
