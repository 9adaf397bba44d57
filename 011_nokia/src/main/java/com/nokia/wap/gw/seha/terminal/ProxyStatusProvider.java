/*
 * The terminal-id service as the service handler looks it up; TerminalIdManager implements it.
 */
package com.nokia.wap.gw.seha.terminal;

public interface ProxyStatusProvider extends TerminalIdService
{
}
