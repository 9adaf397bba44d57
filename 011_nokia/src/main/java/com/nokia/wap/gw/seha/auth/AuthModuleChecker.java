/*
 * Decides whether an authentication module can be handled, and authenticates it under a given
 * name.
 */
package com.nokia.wap.gw.seha.auth;

import com.nokia.wap.server.extension.AuthenticationModule;

public interface AuthModuleChecker {
    boolean canHandle(AuthenticationModule mn);

    boolean addModule(AuthenticationModule mn, String name);
}
