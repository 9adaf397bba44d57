package com.nokia.phone.tool.ncf.bridge.server;

import com.nokia.phone.tool.ncf.bridge.conn.Datagram;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * One emulator connected to the bridge service: reads its datagrams and hands each to the
 * service; the instance id is the one the client last named. When the client goes, its product
 * forgets it.
 */
public class ClientConnection extends Thread implements IBridgeClient
{
    /** Both stay false: they only change the flow of loops in the service and the capsules. */
    public static boolean stop = false;
    public static boolean flag = false;

    private final WrapperSocketService service;
    private final InputStream in;
    private final ObjectOutputStream out;
    private String instanceId;

    public ClientConnection(WrapperSocketService service, InputStream in, OutputStream out) throws java.io.IOException
    {
        this.service = service;
        this.in = in;
        this.out = new ObjectOutputStream(out);
        this.out.flush();
        setDaemon(true);
    }

    public String getInstanceId()
    {
        return instanceId;
    }

    /** The stream the answers are written to (an ObjectOutputStream). */
    public OutputStream getOutputStream()
    {
        return out;
    }

    public void run()
    {
        try
        {
            ObjectInputStream objects = new ObjectInputStream(in);
            while (true)
            {
                Datagram datagram = (Datagram) objects.readObject();
                if (datagram.getInstanceId() != null && datagram.getInstanceId().length() > 0)
                {
                    instanceId = datagram.getInstanceId();
                }
                WrapperSocketService.forwardRequest(service, this, datagram.getInstanceId(),
                    datagram.getMessageID(), datagram.getMessage(), datagram.getData());
            }
        }
        catch (Exception e)
        {
            // the client closed the connection
        }
        if (instanceId != null)
        {
            DeviceAdapterPeer.getInstance().clientConnectionClosed(this);
        }
        try
        {
            out.close();
        }
        catch (Exception e)
        {
        }
    }
}
