package com.nokia.wtk.deploy;

import com.nokia.wtk.util.StringUtils;
import com.nokia.wtk.util.Utils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runnables and byte arrays are queued under mLock. Data sent while the session is not RUNNING is
 * held back in mPendingData.
 */
public class UdpSession
    {
    /**
     * Session variables
     */
    private String mName = null;
    private DatagramSocket mUdpSocket = null;
    private State mState = State.INVALID;
    private boolean mStopped = false;
    /**
     * Shared by all sessions, so names get increasing suffixes, e.g. "x-1", then "x-2".
     */
    private static int gSessionCount = 1;

    /**
     * WMA UDP Settings
     */
    private int mPhonePort = 4445;
    /**
     * The local socket binds to this port, while packets go to mPhonePort.
     */
    private int mToolkitPort = 4444;

    /**
     * Input variables
     */
    private Object mLock = new Object();
    private List mQueue = new ArrayList();

    // Packet pool
    private DatagramPacket[] mPacketPool = new DatagramPacket[10];
    private int mPacketPoolSize = 0;

    /**
     * Toolkit WMA runner properties
     */
    private static final String TOOLKIT_UDP_PORT =
        "4445";

    
    /**
     * Output variables
     */
    private InetAddress mLocalAddress;
    private List mPendingData = null;

    /**
     * Preferences
     */
    private static int gPacketSize = 35000;

    private static final String TOOLKIT_UDP_COMM = "-commandport";

    private static boolean gDebug = true;

    /**
     * Enumerated type for session state constants
     */
    static class State extends com.nokia.wtk.util.Enum
        {
        public static final State INVALID = new State("INVALID");
        public static final State STARTING = new State("STARTING");
        public static final State RUNNING = new State("RUNNING");
        public static final State STOPPED = new State("STOPPED");
        private State(String name)
            {
            super(name);
            }
        }        

    public UdpSession(String name)
        {
        mName = name + "-" + gSessionCount++;
        }

    public UdpSession(String name,
                      int remotePort)
        {
        this(name);
        mPhonePort = remotePort;
        }

    public String getName()
        {
        return mName;
        }

    public State getState()
        {
        return mState;
        }

    public boolean isState(State state)
        {
        return mState == state;
        }

    public boolean send(byte[] data)
        {
        return submit(data);
        }

    /**
     * Handles a received packet. Does nothing by default.
     *
     * @param packet the received packet
     */
    protected void handlePacket(DatagramPacket packet)
        {
        }
		

    /**
     * The socket is created on first use, bound to mToolkitPort, with a 10 second receive timeout.
     */
    protected DatagramSocket getSocket()
        throws SocketException
        {
        if (mUdpSocket == null)
            {
            synchronized (this)
                {
                mUdpSocket = new DatagramSocket(mToolkitPort);
                mUdpSocket.setSoTimeout(10000);
                }
            }

        return mUdpSocket;
        }

    protected synchronized void closeSocket()
        {
        if (mUdpSocket != null)
            {
            mUdpSocket.close();
            }
        }

    /**
     * Remote port getter.  Defaults to port specified at construction.
     *
     * @return the remote port to use when contructing outgoing packets
     */
    protected int getRemotePort()
        {
        return mPhonePort;
        }

    /**
     * Remote address getter.  Returns the local address by default.
     * Subclasses may override this to provide dynamic behaviour as
     * appropriate.
     *
     * @return the remote address to which outgoing packets should be sent
     */
    protected InetAddress getRemoteAddress()
        {
        return getLocalAddress();
        }

    /**
     * Local address getter.
     *
     * @return the local address
     */
    protected InetAddress getLocalAddress()
        {
        return mLocalAddress;
        }

    /**
     * Get a pooled packet.
     *
     * @return the packet
     */
    protected synchronized DatagramPacket getPacket()
        {
        // The pool is used LIFO. The freed slot is nulled so the pool holds no reference to a
        // packet it handed out.
        if (mPacketPoolSize > 0)
            {
            DatagramPacket retmPacket = mPacketPool[--mPacketPoolSize];
            mPacketPool[mPacketPoolSize] = null;
            return retmPacket;
            }

        return new DatagramPacket(new byte[gPacketSize], gPacketSize);
        }

    /**
     * Release a used packet to the pool.  If packet is null or the wrong size
     * it is not saved in the pool.
     *
     * @param packet The packet to release
     */
    public void releasePacket(DatagramPacket packet)
        {
        if (packet == null
            || packet.getData().length != gPacketSize)
            {
            return;
            }

        synchronized (this)
            {
            if (mPacketPoolSize < mPacketPool.length)
                {
                // The length is reset to the full buffer because sending or receiving may have
                // shortened it.
                packet.setLength(gPacketSize);
                mPacketPool[mPacketPoolSize++] = packet;
                }
            }
        }

    /**
     * Invoke a runnable in order. This method returns
     * without waiting for the runner to complete.
     *
     * @param target The runner to schedule
     * @return true if the task was invoked
     */
    public boolean invokeLater(Runnable target)
        {
        return submit(target);
        }

    /**
     * Invoke the given runner and wait for it to be processed.
     * Uses <code>invokeAndWait(Runnable, long)</code>.
     *
     * @return true if the runner was scheduled and invoked,
     *         false if the runner was not scheduled.
     *
     * @see #invokeAndWait(Runnable, long)
     */
    public boolean invokeAndWait(Runnable target)
        {
        // Passes 0 as the timeout to the two-argument form.
        return invokeAndWait(target, 0);
        }

    /**
     * Invoke the given runner and wait for it to be processed.
     *
     * @param runner The runner to schedule
     * @param timeout timeout in milliseconds
     * @return true if the runner was scheduled and invoked,
     *         false if the runner was not scheduled.
     */
    public boolean invokeAndWait(final Runnable runner, long timeout)
        {
        // Inside the wrapper, "this" is the wrapper itself, the same object the caller waits on.
        // The notify runs even if the runner throws.
        Runnable target = new Runnable()
            {
            public void run()
                {
                try
                    {
                    runner.run();
                    }
                finally
                    {
                    synchronized (this)
                        {
                        notify();
                        }
                    }
                }
            };

        // The caller holds the wrapper's monitor while queuing, so the worker's notify cannot run
        // until the caller releases the monitor.
        synchronized(target)
            {
            if (invokeLater(target))
                {
                Utils.waitFor(target, timeout);
                return true;
                }
            }
        return false;
        }

    protected final Object getLock()
        {
        return mLock;
        }

    /**
     * Waits in 10 second slices. Queued items are still returned after a stop; null comes back
     * only when stopped with an empty queue, or on interrupt.
     */
    private Object getNext()
        {
        synchronized (mLock)
            {
            while (mQueue.isEmpty())
                {
                if (mStopped)
                    {
                    return null;
                    }

                try
                    {
                    mLock.wait(10000);
                    }
                catch (InterruptedException ie)
                    {
                    return null;
                    }
                }
            return mQueue.remove(0);
            }
        }

    private void sendData(byte[] data)
        throws IOException
        {
        // Outside RUNNING, nothing is sent; the data is buffered for sendPendingData.
        if (mState != State.RUNNING)
            {
            addPendingData(data);
            return;
            }

        if (gDebug)
        	{
        	debug("Sending Data: "
                + StringUtils.toString(data), null);
        	}

        DatagramSocket datagramSocket = getSocket();
        DatagramPacket packet = getPacket();
        // The pooled buffer is set aside and restored afterwards, so the packet still passes the
        // size check in releasePacket.
        byte[] tmp = packet.getData();
        try
            {
            packet.setData(data,0,data.length);
            packet.setAddress(getRemoteAddress());
            packet.setPort(getRemotePort());
           	datagramSocket.send(packet);
            }

        catch (Exception e)
            {
        	// Send failures are logged, not thrown, and the packet is still returned to the pool.
        	UdpSession.error("sendData()", e);
            }

        packet.setData(tmp,0,tmp.length);
        releasePacket(packet);
        }

    private void addPendingData(byte[] data)
        {
        if (data != null)
            {
        	if(mPendingData == null)
        		{
        		mPendingData = new ArrayList();
        		}
            mPendingData.add(data);
            }
        }

    private void sendPendingData()
        throws IOException
        {
        if (mPendingData != null)
            {
            DatagramSocket datagramSocket = getSocket();
            DatagramPacket packet = getPacket();

            packet.setAddress(getRemoteAddress());
            packet.setPort(getRemotePort());

            byte[] tmp = packet.getData();
            int size = mPendingData.size();
            Thread current = Thread.currentThread();

            // One packet carries every pending item, in submission order. After the first failure
            // the rest are not sent and are lost when the list is cleared.
            for(int i = 0; i < size; i++)
                {
                try
                    {
                    byte[] data = (byte[])mPendingData.get(i);

                    if (gDebug)
                    	{
                        debug("Sending Data: "
                            + StringUtils.toString(data), null);
                    	}

                    packet.setData(data, 0, data.length);
                    datagramSocket.send(packet);
                    }
                catch (Exception e)
                	{
                	UdpSession.error("sendPendingData()", e);
                	break;
                	}
                }

            // The list is emptied but kept, unlike discardPendingData, which also drops it.
            mPendingData.clear();
            packet.setData(tmp,0,tmp.length);
            releasePacket(packet);
            }
        }

    private void discardPendingData()
        {
        if (mPendingData != null)
            {
            mPendingData.clear();
            mPendingData = null;
            }
        }

    /**
     * Returns false for null or after a stop. Otherwise the item is queued and one waiter in
     * getNext is woken.
     */
    private boolean submit(Object o)
        {
        if (o != null)
            {
            synchronized (mLock)
                {
                if (mStopped)
                    {
                    return false;
                    }

                mQueue.add(o);
                mLock.notify();
                }
            return true;
            }
        return false;
        }

    private static void debug(String msg, String message)
        {
        System.out.println(msg);
        }

    private static void error(String msg, Exception ex)
        {
        System.out.println(msg + ": " + ex.getMessage());
        }
    }
