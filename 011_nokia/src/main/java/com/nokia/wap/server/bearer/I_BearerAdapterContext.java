/*
 * Lets a bearer adapter log messages, learn its path and report parameter changes back to its
 * host.
 */
package com.nokia.wap.server.bearer;

public interface I_BearerAdapterContext {
    public void log(String aMsg);
    public String getBearerAdapterPath();
    public void notifyParameterChange(int paramid, int value, String name);

}
