package com.nokia.phone.tool.ncf.bridge.server;

/**
 * Accepts the emulators' connections to the bridge service until the service can no longer
 * listen (no port of its range was free, or the socket closed).
 */
public class AcceptThread extends Thread
{
    private final WrapperSocketService service;

    public AcceptThread(WrapperSocketService service)
    {
        super("NCF bridge accept");
        this.service = service;
        setDaemon(true);
    }

    public void run()
    {
        while (WrapperSocketService.tryAcceptConnection(service))
        {
        }
    }
}
