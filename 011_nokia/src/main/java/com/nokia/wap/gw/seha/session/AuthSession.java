/*
 * Carries one session's authentication exchange: state code, start and validation times,
 * expiration, user identity and groups, plus in-memory extras such as properties, an attachment
 * and a linked user session. Setters of stored fields call markModified(true), so the next
 * persistIfDue writes them; stage, failures, start time, properties and the links are never
 * written. Groups are kept as the comma-joined text AuthSessionStore stores, and are split into an
 * array lazily.
 */
package com.nokia.wap.gw.seha.session;

import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

public class AuthSession extends Session2 {

    public static final int STATE_INITIAL    = 0;
    public static final int STATE_PENDING    = 1;
    public static final int STATE_VALIDATED  = 2;
    public static final int STATE_FAILED     = 3;
    public static final int STATE_EXPIRED    = 4;

    private int authState = STATE_INITIAL;
    private int stage = 0;
    /**
     * -1 until start() runs; validatedTime likewise stays -1 until validate() runs or a stored
     * value is loaded.
     */
    private long startedTime = -1;
    private long validatedTime = -1;
    private long expirationSeconds = -1;
    private String userId = null;
    private int internalUserId = -1;
    private int authType = 4;
    private int validationSource = 0;
    private int failures = 0;
    private String[] userGroupArray = null;
    private String userGroupsText = "";
    private Properties properties = null;
    private Object linkedUserSession = null;
    private Object attachment = null;

    AuthSession(DbSessionStore aCreator, int aSessionId) {
        super(aCreator, aSessionId);
    }

    /**
     * Used when loading from the store. Times arrive in milliseconds except anExpirationSeconds,
     * and the group array stays null, so getUserGroups rebuilds it from aUserGroups.
     */
    AuthSession(DbSessionStore aCreator, int aSessionId,
                long aCreationTime, long aLastAccessTime,
                int anAuthState,
                long aValidationTime, long anExpirationSeconds,
                String aUserId, int anInternalUserId, int anAuthType, String aUserGroups) {
        super(aCreator, aSessionId, aCreationTime, aLastAccessTime);
        authState = anAuthState;
        validatedTime = aValidationTime;
        expirationSeconds = anExpirationSeconds;
        userId = aUserId;
        internalUserId = anInternalUserId;
        authType = anAuthType;
        userGroupsText = aUserGroups;
    }


    public void setAuthState(int aState) {
        authState = aState;
        markModified(true);
    }

    public int getAuthState() {
        return authState;
    }

    public void setStage(int aStage) {
        stage = aStage;
    }

    public int getStage() {
        return stage;
    }

    /**
     * Resets the state to STATE_INITIAL, which forces a write, and records a start time that is
     * never stored.
     */
    public void start() {
        setAuthState(STATE_INITIAL);
        startedTime = System.currentTimeMillis();
    }

    public long getStartedTime() {
        return startedTime;
    }

    /**
     * Records the validation time, clears the failure count and keeps the profile; the state code
     * is left unchanged.
     */
    public void validate(int aProfile) {
        validatedTime = System.currentTimeMillis();
        failures = 0;
        validationSource = aProfile;
        markModified(true);
    }

    public int getValidationSource() {
        return validationSource;
    }

    public long getValidatedTime() {
        return validatedTime;
    }

    public void setExpiration(long aTimoutSeconds) {
        expirationSeconds = aTimoutSeconds;
        markModified(true);
    }

    public long getExpiration() {
        return expirationSeconds;
    }

    public void setUserId(String aUserId) {
        userId = aUserId;
        markModified(true);
    }

    public String getUserId() {
        return userId;
    }

    public void setInternalUserId(int aUserId) {
        internalUserId = aUserId;
        markModified(true);
    }

    public int getInternalUserId() {
        return internalUserId;
    }

    public void setAuthType(int aType) {
        authType = aType;
        markModified(true);
    }

    public int getAuthType() {
        return authType;
    }

    public int getFailures() {
        return failures;
    }

    /**
     * Does not mark the session modified, so counting failures alone never triggers a write.
     */
    public void recordFailure() {
        failures++;
    }

    public Properties getProperties() {
        if (properties == null) {
            properties = new Properties();
        }
        return properties;
    }

    public void setProperties(Properties aList) {
        properties = aList;
    }

    /**
     * Splits on commas once and caches the result; StringTokenizer drops empty tokens, so a,,b
     * yields two entries.
     */
    public String[] getUserGroups() {
        if (userGroupArray == null) {
            StringTokenizer tok = new StringTokenizer(userGroupsText, ",");
            String[] list = new String[tok.countTokens()];
            for (int i=0; i<list.length; i++) {
                list[i] = tok.nextToken();
            }
            userGroupArray = list;
        }
        return userGroupArray;
    }

    public String getUserGroupsText() {
        return userGroupsText;
    }

    /**
     * Joins the groups with commas and stops at the first one that would push the text past
     * USER_GROUPS_MAX_LENGTH, dropping it and every later group from the text. The check counts a
     * comma even for the first group, so a lone 128-character group fails (0 + 1 + 128 > 128) and
     * the text stays empty. The array keeps the full list; null becomes an empty list.
     */
    public void setUserGroups(String[] aList) {
        if (aList == null) {
            aList = new String[0];
        }
        StringBuffer buf = new StringBuffer(AuthSessionStore.USER_GROUPS_MAX_LENGTH);
        for (int i=0; i<aList.length; i++) {
            if (buf.length() + 1 + aList[i].length() > AuthSessionStore.USER_GROUPS_MAX_LENGTH) {
                break;
            }
            if (i>0) {
                buf.append(",");
            }
            buf.append(aList[i]);
        }
        userGroupArray = aList;
        userGroupsText = buf.toString();
        markModified(true);
    }

    public void setLinkedUserSession(Object aSession) {
        linkedUserSession = aSession;
    }

    public Object getLinkedUserSession() {
        return linkedUserSession;
    }

    public void setAttachment(Object aText) {
        attachment = aText;
    }

    public Object getAttachment() {
        return attachment;
    }

    /**
     * Expiry is measured from validatedTime using the smaller of aTimeout and the session's own
     * expiration, both in seconds, where a negative value means unset; both unset means never
     * expired. E.g. aTimeout 600 with expirationSeconds 300 expires the session 300,000 ms after
     * validation.
     */
    public boolean isExpired(long aTimeout) {
        if (aTimeout < 0 && expirationSeconds < 0) {
            return false;
        }
        if (aTimeout < 0) {
            return System.currentTimeMillis() > validatedTime + expirationSeconds * 1000;
        } else if (expirationSeconds < 0) {
            return System.currentTimeMillis() > validatedTime + aTimeout * 1000;
        } else {
            return System.currentTimeMillis() > validatedTime + Math.min(aTimeout, expirationSeconds) * 1000;
        }
    }

    public String toString() {
        StringBuffer buf = new StringBuffer(100);
        buf.append("AuthSession:");
        buf.append("id=" + getSessionId());
        buf.append(",created=" + new Date(getCreatedTime()));
        buf.append(",accessed=" + new Date(getAccessedTime()));
        buf.append(",cache=" + cached);
        buf.append(",hits=" + hitCount);
        buf.append(",userId=" + getUserId());
        buf.append(",intUserId=" + getInternalUserId());
        buf.append(",userGroups=[" + getUserGroupsText() + "]");
        buf.append(",authState=" + getAuthState());
        buf.append(",started=" + new Date(getStartedTime()));
        buf.append(",validated=" + new Date(getValidatedTime()));
        buf.append(",expiration=" + getExpiration());
        buf.append(",failures=" + getFailures());
        return buf.toString();
    }

}
