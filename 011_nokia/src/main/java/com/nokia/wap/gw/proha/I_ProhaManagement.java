/*
 * The protocol handler's management interface, published under this name by ProtocolHandler.
 */
package com.nokia.wap.gw.proha;

public interface I_ProhaManagement extends PushSessionControl
{
}
