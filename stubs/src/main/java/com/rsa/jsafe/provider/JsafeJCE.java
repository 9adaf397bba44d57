/*
 * Stand-in for RSA JSAFE's JCE provider (not served): adds no algorithms of its own, so the
 * certificate factories and digests come from the JDK's providers.
 */
package com.rsa.jsafe.provider;

import java.security.Provider;

public class JsafeJCE extends Provider {
    public JsafeJCE() {
        super("JsafeJCE", "1.0", "Stand-in: the JDK's providers do the work");
    }
}
