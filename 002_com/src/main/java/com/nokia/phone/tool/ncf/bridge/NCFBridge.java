package com.nokia.phone.tool.ncf.bridge;

import com.nokia.phone.tool.ncf.bridge.conn.Datagram;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * The emulator's end of the bridge: connects to NCF's bridge service on this machine, registers
 * the product, and sends and receives its messages. Message types are those of the product's
 * communication servers: "SMS", "MMS", or "" for any other.
 */
public class NCFBridge implements IBridgeConstants
{
    private final Socket socket;
    private final ObjectOutputStream out;
    private final Map answers = new HashMap();
    private final Map received = new HashMap();
    private int nextMessageID = 1;
    private String instanceId;
    private boolean closed;

    /** Connects to the first port of the service's range that answers. */
    public NCFBridge() throws IOException
    {
        Socket s = null;
        IOException last = null;
        for (int port = BASE_PORT; s == null && port <= BASE_PORT + PORT_RANGE; port++)
        {
            try
            {
                s = new Socket(InetAddress.getLoopbackAddress(), port);
            }
            catch (IOException e)
            {
                last = e;
            }
        }
        if (s == null)
        {
            throw last;
        }
        socket = s;
        out = new ObjectOutputStream(socket.getOutputStream());
        out.flush();
        Thread reader = new Thread("NCF bridge reader")
        {
            public void run()
            {
                readDatagrams();
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Registers the product installed at productHome.
     * @return the product's instance id, empty when NCF has no such product
     */
    public String register(String productHome) throws IOException
    {
        String id = new String(request(REGISTER, productHome.getBytes()));
        if (id.length() > 0)
        {
            instanceId = id;
        }
        return id;
    }

    public void unregister() throws IOException
    {
        if (instanceId != null)
        {
            send(UNREGISTER, instanceId.getBytes());
        }
    }

    public String getProperty(String name) throws IOException
    {
        return new String(request(GET_PROPERTY, name.getBytes()));
    }

    /** Sends a message of the given type to the product's communication server. */
    public void send(String type, byte[] data) throws IOException
    {
        send("SMS".equals(type) ? SEND_SMS : "MMS".equals(type) ? SEND_MMS : SEND_DEFAULT, data);
    }

    /** Waits for the next message of the given type that NCF routes to the product. */
    public Object receive(String type) throws IOException, InterruptedException
    {
        int code = "SMS".equals(type) ? RECEIVE_SMS : "MMS".equals(type) ? RECEIVE_MMS : RECEIVE_DEFAULT;
        LinkedList queue;
        synchronized (received)
        {
            queue = (LinkedList) received.get(new Integer(code));
            if (queue == null)
            {
                queue = new LinkedList();
                received.put(new Integer(code), queue);
                send(code, new byte[0]);
            }
        }
        synchronized (queue)
        {
            while (queue.isEmpty())
            {
                if (closed)
                {
                    throw new IOException("the bridge is closed");
                }
                queue.wait();
            }
            return queue.removeFirst();
        }
    }

    public void close() throws IOException
    {
        socket.close();
    }

    private synchronized int send(int code, byte[] data) throws IOException
    {
        int id = nextMessageID++;
        out.writeObject(new Datagram(id, code, instanceId, data));
        out.flush();
        return id;
    }

    private byte[] request(int code, byte[] data) throws IOException
    {
        int id = send(code, data);
        synchronized (answers)
        {
            while (!answers.containsKey(new Integer(id)))
            {
                if (closed)
                {
                    throw new IOException("the bridge is closed");
                }
                try
                {
                    answers.wait();
                }
                catch (InterruptedException e)
                {
                    throw new IOException("interrupted");
                }
            }
            return (byte[]) answers.remove(new Integer(id));
        }
    }

    /** Answers go to the request that waits for them; routed messages to their type's queue. */
    private void readDatagrams()
    {
        try
        {
            ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
            while (true)
            {
                Datagram d = (Datagram) in.readObject();
                LinkedList queue;
                synchronized (received)
                {
                    queue = (LinkedList) received.get(new Integer(d.getMessage()));
                }
                if (queue != null)
                {
                    synchronized (queue)
                    {
                        queue.add(d.getData());
                        queue.notifyAll();
                    }
                }
                else
                {
                    synchronized (answers)
                    {
                        answers.put(new Integer(d.getMessageID()), d.getData());
                        answers.notifyAll();
                    }
                }
            }
        }
        catch (Exception e)
        {
            // the service closed the connection
        }
        closed = true;
        synchronized (answers)
        {
            answers.notifyAll();
        }
        synchronized (received)
        {
            for (java.util.Iterator i = received.values().iterator(); i.hasNext();)
            {
                Object queue = i.next();
                synchronized (queue)
                {
                    queue.notifyAll();
                }
            }
        }
    }
}
