/*
 * The administration component's settings as the gateway's other components see them: whether
 * remote administration and WAP administration are allowed, and the host and port on which the
 * management server listens.
 */
package com.nokia.wap.gw.admin;

public interface RemoteUserSettings {

    public boolean isEnabled();

    public void setEnabled(boolean enabled);

    public boolean isLocked();

    public void setLocked(boolean locked);

    public int getCount();

    public String getLabel();
}
