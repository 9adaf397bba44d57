/*
 * Runs InitializerAction over a map of installer variables and checks what lands in the
 * StaticDataHolder singleton. variables() is public so the panel tests start from the same values.
 * The action splits PROXY_HOST at the colon into host and port and parses CUSTOM_PANEL_WIDTH as a
 * number. It aborts with an IllegalStateException when a mandatory value is missing or malformed.
 * The holder is shared by every test, so each test reads it right after its own install.
 */
package com.nokia.phone.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zerog.ia.api.pub.InstallerProxy;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class InitializerActionTest {

    public static Map<String, Object> variables() {
        Map<String, Object> v = new HashMap<>();
        // Uses the host:port form. The port must be numeric for either part to be kept.
        v.put("PROXY_HOST", "proxy.test:3128");
        v.put("PRODUCT_ID", "SDK");
        v.put("REGISTRATION_URL", "http://127.0.0.1:1/web");
        v.put("SECRET_KEY", "key");
        v.put("SERVLET_URL", "http://127.0.0.1:1/register");
        v.put("MESSAGE_PROTOCOL_VERSION", "1");
        v.put("CUSTOM_PANEL_WIDTH", "350");
        return v;
    }

    @Test
    public void copiesTheInstallerVariablesIntoTheHolder() throws Exception {
        new InitializerAction().install(new InstallerProxy(variables(), null));
        StaticDataHolder sdh = StaticDataHolder.getInstance();
        assertEquals("proxy.test", sdh.getAutoProxyHost());
        assertEquals("3128", sdh.getAutoProxyPort());
        assertEquals("SDK", sdh.getProductID());
        assertEquals("http://127.0.0.1:1/register", sdh.getServletURL());
        assertEquals(350, sdh.getCustomCodePanelWidth());
    }

    @Test
    public void aMissingOrMalformedMandatoryValueAbortsTheInstallation() throws Exception {
        // Each case starts from a fresh map: a secret key set to null and a width that is not a
        // plain integer. Each must abort.
        for (String[] change : new String[][] {{"SECRET_KEY", null}, {"CUSTOM_PANEL_WIDTH", "40px"}}) {
            Map<String, Object> v = variables();
            // HashMap keeps a key put with null, so the action must treat a null value as missing.
            v.put(change[0], change[1]);
            try {
                new InitializerAction().install(new InstallerProxy(v, null));
                fail("no abort for " + change[0]);
            } catch (IllegalStateException e) {
                // Both cases abort with the same code 1.
                assertEquals("Installation aborted with code 1", e.getMessage());
            }
        }
    }

    @Test
    public void aProxyWithoutANumericPortLeavesHostAndPortEmpty() throws Exception {
        Map<String, Object> v = variables();
        // "80a" is not numeric, so host and port both end up empty rather than only the port.
        v.put("PROXY_HOST", "proxy.test:80a");
        new InitializerAction().install(new InstallerProxy(v, null));
        assertEquals("", StaticDataHolder.getInstance().getAutoProxyHost());
        assertEquals("", StaticDataHolder.getInstance().getAutoProxyPort());
    }

    @Test
    public void aProxyOfAColonAloneDoesNotAbortTheInstallation() throws Exception {
        Map<String, Object> v = variables();
        // A colon alone yields an empty host and must not throw.
        v.put("PROXY_HOST", ":");
        new InitializerAction().install(new InstallerProxy(v, null));
        assertEquals("", StaticDataHolder.getInstance().getAutoProxyHost());
    }
}
