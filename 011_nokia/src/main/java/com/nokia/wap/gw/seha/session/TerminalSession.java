/*
 * Holds a terminal's WSP session id, WTLS id and MSISDN on top of Session2's timing and dirty
 * tracking. The setters force a write only when the value changes. The payload stays in memory
 * only.
 */
package com.nokia.wap.gw.seha.session;

import java.util.Date;

public class TerminalSession extends Session2 implements TerminalSessionInfo {
    /**
     * -1 means no WSP id; TerminalSessionIndex skips negative ids.
     */
    private int wsp = -1;
    private String wtls = null;
    private String msisdn = null;
    private Object payload = null;

    TerminalSession(DbSessionStore aCreator, int aSessionId, String aWtls, int aWspId, String aMsisdn) {
        super(aCreator, aSessionId);
        wsp = aWspId;
        wtls = aWtls;
        msisdn = aMsisdn;
    }

    TerminalSession(DbSessionStore aCreator, int aSessionId, String aWtls, int aWspId, String aMsisdn,
                    long aCreationTime, long aLastAccessTime) {
        super(aCreator, aSessionId, aCreationTime, aLastAccessTime);
        wsp = aWspId;
        wtls = aWtls;
        msisdn = aMsisdn;
    }

    public void setWtls(String aWtlsId) {
        // aWtlsId must be non-null, because equals is called on it.
        if (!aWtlsId.equals(wtls)) {
            wtls = aWtlsId;
            markModified(true);
        }
    }

    public String getWtls() {
        return wtls;
    }

    public void setWsp(int aWspId) {
        if (aWspId != wsp) {
            wsp = aWspId;
            markModified(true);
        }
    }

    public int getWsp() {
        return wsp;
    }

    public void setMsisdn(String aMsisdn) {
        // Compares references, so an equal string held in a different object still counts as a
        // change and forces a write.
        if (aMsisdn != msisdn) {
            msisdn = aMsisdn;
            markModified(true);
        }
    }

    public String getMsisdn() {
        return msisdn;
    }

    /**
     * Not persisted and does not mark the session modified; SessionService keeps the AuthSession
     * here.
     */
    public void setPayload(Object aData) {
        payload = aData;
    }

    public Object getPayload() {
        return payload;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer(100);
        buf.append("TerminalSession:");
        buf.append("id=" + getSessionId());
        buf.append(",wtls=" + getWtls());
        buf.append(",wsp=" + getWsp());
        buf.append(",msisdn=" + getMsisdn());
        buf.append(",created=" + new Date(getCreatedTime()));
        buf.append(",accessed=" + new Date(getAccessedTime()));
        buf.append(",cache=" + cached);
        buf.append(",hits=" + hitCount);
        return buf.toString();
    }
}
