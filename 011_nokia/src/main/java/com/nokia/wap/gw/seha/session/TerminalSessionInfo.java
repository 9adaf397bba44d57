/*
 * View of a terminal session's identifiers, with MSISDN also writable.
 */
package com.nokia.wap.gw.seha.session;

public interface TerminalSessionInfo {
    public int getSessionId();
    public String getWtls();
    public int getWsp();
    public void setMsisdn(String aMsisdn);
    public String getMsisdn();
}
