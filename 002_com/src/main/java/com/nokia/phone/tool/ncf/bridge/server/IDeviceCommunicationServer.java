/*
 * Device-side endpoint that DeviceAdapterPeer registers by alias, files by communication type and
 * product home, and feeds client bytes through messageFromDevice.
 */
package com.nokia.phone.tool.ncf.bridge.server;

public interface IDeviceCommunicationServer 
{
  public void messageFromDevice(byte[] buffer);
  public String getAliasId();
  public String getCommunicationType();
  public String getProductHome();
}
