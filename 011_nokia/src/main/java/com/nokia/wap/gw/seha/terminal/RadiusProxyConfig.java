/*
 * Management settings for the terminal id feature: the on/off switch, the forwarding flag and the
 * directory URL, each with a getter and a setter.
 */
package com.nokia.wap.gw.seha.terminal;

public interface RadiusProxyConfig
{

   public void setEnabled( boolean enabled );

   public boolean isEnabled();

   public void setForwarded( boolean forwarded );

   public boolean isForwarded();

   public String getDirectoryUrl();

   public void setDirectoryUrl( String url );

}
