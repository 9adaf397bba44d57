/*
 * Holds the authentication manager's settings in memory and mirrors them in the gateway's
 * AuthenticationManager configuration section. The constructor finds the section, loads a built-in
 * default property text into it, and then reads every value back into fields through loadSettings,
 * so the fields are filled before any accessor runs. Each setter updates its field, writes the
 * matching property and saves the configuration, and a failed save is ignored. Expiration is
 * stored in seconds but passed in and out in milliseconds. The realm name is kept both as
 * configured and with its server-address placeholder resolved.
 */
package com.nokia.wap.gw.seha.auth;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.util.confmgmt.Configuration;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class AuthManagerSettings implements AuthStateHolder {

    private GatewayContext server;
    private Configuration authConfig;
    private boolean authRequired = false;
    private boolean expirationEnabled = false;
    private boolean terminalIdAuthEnabled = true;
    private boolean forwardUserId = false;
    private boolean preferProxyAuth = false;
    private boolean synchronizeAuthModule = false;
    /**
     * Expiration in whole seconds; -1 only until loadSettings runs, after which setExpiry keeps it
     * within MIN_EXPIRATION..MAX_EXPIRATION.
     */
    private long expirationSeconds = -1L;
    private boolean denySessionlessAuth = false;
    private boolean denyNonSecureAuth = false;
    private String realmName = null;
    private String resolvedRealmName = null;
    private String authUrl = null;

    private static final String SECTION_NAME = "AuthenticationManager";

    // -- property names
    private static final String KEY_AUTH_REQUIRED = "AuthenticationRequired";
    private static final String KEY_EXPIRATION_ENABLED = "ExpirationEnabled";
    private static final String KEY_EXPIRATION_TIME = "ExpirationTime";
    private static final String KEY_AUTH_MODULE = "AuthenticationModule";
    private static final String KEY_TERMINAL_ID_AUTH = "TerminalIdAuthEnabled";
    private static final String KEY_FORWARD_USER_ID = "ForwardUserId";
    private static final String KEY_REALM_NAME = "RealmName";
    private static final String KEY_USER_ID_HEADER = "UserIdHeaderName";
    private static final String KEY_PREFER_PROXY_AUTH = "PreferProxyAuth";
    private static final String KEY_SYNC_AUTH_MODULE = "SynchronizeAuthModule";
    private static final String KEY_DENY_SESSIONLESS = "DenySessionlessAuthentication";
    private static final String KEY_DENY_NON_SECURE = "DenyNonSecureAuthentication";
    private static final String KEY_AUTH_URL = "AuthenticationURL";

    // -- defaults
    private static final long DEFAULT_EXPIRATION_SECONDS = 3600;
    private static final String DEFAULT_REALM = "NACS@serveraddress";
    private static final long MIN_EXPIRATION = 0;
    /**
     * Upper bound in seconds; setExpiry multiplies nothing, so getExpiry's seconds*1000 stays well
     * inside a long.
     */
    private static final long MAX_EXPIRATION = Integer.MAX_VALUE;
    private static final String DEFAULT_USER_ID_HEADER = "X-Nokia-ActivUser";
    private static final String DEFAULT_AUTH_URL = "/ActivServerLogin";

    // -- default configuration
    private static final String DEFAULT_PROPERTIES = KEY_AUTH_REQUIRED
     + "=false\n" + KEY_EXPIRATION_ENABLED
     + "=false\n" + KEY_EXPIRATION_TIME + "=" + DEFAULT_EXPIRATION_SECONDS
     + "\n" + KEY_AUTH_MODULE + "=" + "InternalDB"
     + "\n" + KEY_TERMINAL_ID_AUTH + "=true\n" + KEY_FORWARD_USER_ID
     + "=false\n" + KEY_REALM_NAME + "=" + DEFAULT_REALM + "\n"
     + KEY_USER_ID_HEADER + "=" + DEFAULT_USER_ID_HEADER + "\n"
     + KEY_PREFER_PROXY_AUTH + "=false\n" + KEY_SYNC_AUTH_MODULE + "=false\n"
     + KEY_DENY_SESSIONLESS + "=false\n" + KEY_DENY_NON_SECURE
     + "=false\n" + KEY_AUTH_URL + "=" + DEFAULT_AUTH_URL + "\n";

    // -- constructor
    AuthManagerSettings(GatewayContext server) throws ServerException {
        // The section lookup must succeed before anything else, because every later step reads or
        // writes authConfig; a missing section aborts construction with an AuthServerException.
        this.server = server;
        this.authConfig = this.server.getConfigManager().load(SECTION_NAME);
        if (authConfig == null) {
            throw new AuthServerException(4601, "Configuration of "
             + SECTION_NAME + " not found");
        }
        // -- load default configuration
        authConfig.loadFromString(DEFAULT_PROPERTIES);
        // Runs after the defaults are loaded, so each key it reads has at least the built-in value
        // whenever the configuration keeps defaults for keys it lacks.
        loadSettings();
    }

    private void loadSettings() {
        // --read properties back from configuration
        authRequired = authConfig.getProperty(KEY_AUTH_REQUIRED).equalsIgnoreCase("true");
        // Only the text "true", in any letter case, turns a flag on; any other text reads as
        // false.
        expirationEnabled = authConfig.getProperty(KEY_EXPIRATION_ENABLED).equalsIgnoreCase("true");
        terminalIdAuthEnabled = authConfig.getProperty(KEY_TERMINAL_ID_AUTH).equalsIgnoreCase("true");
        forwardUserId = authConfig.getProperty(KEY_FORWARD_USER_ID).equalsIgnoreCase("true");
        preferProxyAuth = authConfig.getProperty(KEY_PREFER_PROXY_AUTH).equalsIgnoreCase("true");
        synchronizeAuthModule = authConfig.getProperty(KEY_SYNC_AUTH_MODULE).equalsIgnoreCase("true");
        denySessionlessAuth = authConfig.getProperty(KEY_DENY_SESSIONLESS).equalsIgnoreCase("true");
        denyNonSecureAuth = authConfig.getProperty(KEY_DENY_NON_SECURE).equalsIgnoreCase("true");
        authUrl = authConfig.getProperty(KEY_AUTH_URL);

        // -- use fallback in case of any failure
        realmName = authConfig.getProperty(KEY_REALM_NAME);
        // An invalid realm (null or empty) falls back to DEFAULT_REALM; if that also fails, the
        // exception is swallowed and resolvedRealmName stays null.
        try {
            setRealmName(realmName);
        }
        catch (Exception ex) {
            try {
                setRealmName(DEFAULT_REALM);
            }
            catch (Exception ignore) {
            }
        }

        try {
            // The configured value is in seconds, while setExpiry takes milliseconds, hence the
            // *1000. For example, the default 3600 becomes 3,600,000 ms and is stored back as
            // 3600. Unparsable or out-of-range values fall back to the default.
            setExpiry(Long.parseLong(authConfig.getRequiredProperty(KEY_EXPIRATION_TIME)) * 1000L);
        }
        catch (Exception ex) {
            try {
                setExpiry(DEFAULT_EXPIRATION_SECONDS * 1000L);
            }
            catch (Exception ignore) {
            }
        }
    }

    /**
     * Sets authRequired and persists it under AuthenticationRequired. The field changes even if
     * the save fails, so memory and file can differ until the next successful save.
     */
    public synchronized void setDialogActive(boolean set) {
        authRequired = set;
        authConfig.putProperty(KEY_AUTH_REQUIRED, set ? "true" : "false");
        try {
            authConfig.save();
        }
        catch (Exception ignore) {
        }
    }

    public boolean isDialogActive() {
        return authRequired;
    }

    public synchronized void setRedirect(boolean set) {
        expirationEnabled = set;
        authConfig.putProperty(KEY_EXPIRATION_ENABLED, set ? "true" : "false");
        try {
            authConfig.save();
        }
        catch (Exception ignore) {
        }
    }

    public boolean isValid() {
        return expirationEnabled;
    }

    /**
     * Integer division truncates toward zero. For example, 1999 ms becomes 1 s and -999 ms becomes
     * 0 s, which is accepted, while -1000 ms becomes -1 s and is rejected. Sub-second parts are
     * lost, so getExpiry may return less than was set.
     */
    public synchronized void setExpiry(long msecs) throws ServerException {
        long x = msecs / 1000;
        if (x < MIN_EXPIRATION || x > MAX_EXPIRATION) {
            throw new AuthServerException(4603, "Incorrect expiration time");
        }
        expirationSeconds = x;
        authConfig.putProperty(KEY_EXPIRATION_TIME, "" + expirationSeconds);
        try {
            authConfig.save();
        }
        catch (Exception ignore) {
        }
    }

    /**
     * Converts the stored seconds back to milliseconds, so 3600 yields 3,600,000.
     */
    public synchronized long getExpiry() {
        return (expirationSeconds * 1000L);
    }

    /**
     * Read straight from the configuration on every call rather than cached, so a setAuthModule
     * change is seen at once.
     */
    String getAuthModule() {
        return authConfig.getProperty(KEY_AUTH_MODULE);
    }

    void setAuthModule(String name) {
        authConfig.putProperty(KEY_AUTH_MODULE, name);
        try {
            authConfig.save();
        }
        catch (Exception ignore) {
        }
    }

    /**
     * Sets terminalIdAuthEnabled and persists it under TerminalIdAuthEnabled; isAuthenticated
     * returns the same field.
     */
    public synchronized void setAuthenticated(boolean set) {
        terminalIdAuthEnabled = set;
        authConfig.putProperty(KEY_TERMINAL_ID_AUTH, set ? "true" : "false");
        try {
            authConfig.save();
        }
        catch (Exception ignore) {
        }
    }

    public boolean isAuthenticated() {
        return terminalIdAuthEnabled;
    }

    /**
     * Sets forwardUserId and persists it under ForwardUserId; hasChanged returns the same field.
     */
    public synchronized void setChanged(boolean set) {
        forwardUserId = set;
        authConfig.putProperty(KEY_FORWARD_USER_ID, set ? "true" : "false");
        try {
            authConfig.save();
        }
        catch (Exception ignore) {
        }
    }

    public boolean hasChanged() {
        return forwardUserId;
    }

    public synchronized void setDenySessionlessAuth(boolean set) {
        denySessionlessAuth = set;
        authConfig.putProperty(KEY_DENY_SESSIONLESS, set ? "true" : "false");
        try {
            authConfig.save();
        }
        catch (Exception ignore) {
        }
    }

    public boolean getDenySessionlessAuth() {
        return denySessionlessAuth;
    }

    public synchronized void setDenyNonSecureAuth(boolean set) {
        denyNonSecureAuth = set;
        authConfig.putProperty(KEY_DENY_NON_SECURE, set ? "true" : "false");
        try {
            authConfig.save();
        }
        catch (Exception ignore) {
        }
    }

    public boolean getDenyNonSecureAuth() {
        return denyNonSecureAuth;
    }

    /**
     * Returns seconds while expiration is enabled (the flag set through setRedirect) and -1
     * otherwise. AuthRequestHandler2 passes this to session.isExpired for validated sessions.
     */
    long getEffectiveExpirationTime() {
        return expirationEnabled ? expirationSeconds : (-1);
    }

    /**
     * Rejects null or empty names. Otherwise it stores the raw name, derives resolvedRealmName,
     * and persists only the raw name, so the placeholder survives in the configuration and is
     * re-resolved on each load.
     */
    public void setRealmName(String realm) throws ServerException {
        if (realm == null || realm.length() < 1) {
            throw new AuthServerException(4602, "Incorrect realm name");
        }
        realmName = realm;
        String rn = realmName;
        if (rn.endsWith("@serveraddress")) {
            try {
                // Cuts the 14-character "@serveraddress" suffix and appends "@" plus the local
                // host address. For example, "NACS@serveraddress" becomes "NACS@" followed by that
                // address. If the host cannot be resolved, the placeholder text is kept unchanged.
                rn = rn.substring(0, rn.length() - 14) + "@"
                 + InetAddress.getLocalHost().getHostAddress();
            }
            catch (UnknownHostException ignore) {
            }
        }
        resolvedRealmName = rn;
        authConfig.putProperty(KEY_REALM_NAME, realmName);
        try {
            authConfig.save();
        }
        catch (Exception ignore) {
        }
    }

    public String getResolvedRealmName() {
        return resolvedRealmName;
    }

    /**
     * Unlike setRealmName, a null or empty URL is ignored silently and the previous URL stays in
     * effect.
     */
    public void setAuthUrl(String authUrl) throws ServerException {
        if (authUrl == null || authUrl.length() < 1) {
            return;
        }
        this.authUrl = authUrl;
        authConfig.putProperty(KEY_AUTH_URL, this.authUrl);
        try {
            authConfig.save();
        }
        catch (Exception ignore) {
        }
    }

    public String getAuthUrl() {
        return authUrl;
    }

    /**
     * Read from the configuration on each call; no setter exists here, so the value is the
     * configured one or the default header name.
     */
    public String getUserIdHeaderName() {
        return authConfig.getProperty(KEY_USER_ID_HEADER);
    }

    public synchronized void setPreferProxyAuth(boolean set) {
        preferProxyAuth = set;
        authConfig.putProperty(KEY_PREFER_PROXY_AUTH, set ? "true" : "false");
        try {
            authConfig.save();
        }
        catch (Exception ignore) {
        }
    }

    public boolean getPreferProxyAuth() {
        return preferProxyAuth;
    }

    public synchronized void setSynchronizeAuthModule(boolean set) {
        synchronizeAuthModule = set;
        authConfig.putProperty(KEY_SYNC_AUTH_MODULE, set ? "true" : "false");
        try {
            authConfig.save();
        }
        catch (Exception ignore) {
        }
    }

    public boolean getSynchronizeAuthModule() {
        return synchronizeAuthModule;
    }
}
