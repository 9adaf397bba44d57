/*
 * Starts and shuts down the native stack and keeps the list of installed bearers. The constructor
 * initializes the native side and passes it zero-terminated log file paths. installBearer
 * registers bearers under their install ids, and the getBearer methods search that list. finish
 * stops the native side, then uninstalls each bearer. Access to the list is synchronized on the
 * list itself.
 */
package com.nokia.comm.wap.wps;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Stack
{

    private List bearers;

    public Stack(String logFile, String debugLogFile)
        throws WpsException
    {
        bearers = new ArrayList();
        // A negative result throws a plain WpsException and a positive one throws
        // StackInitException carrying the code; 0 continues to log setup.
        int ret = cInit();
        if(ret < 0)
            throw new WpsException("Unexpected Stack Initialization Error");
        if(ret > 0)
            throw new StackInitException(ret);
        // getBytes uses the platform default charset, and a null path throws NullPointerException
        // here.
        cSetLog(addZero(logFile.getBytes()));
        cSetDebugLog(addZero(debugLogFile.getBytes()));
    }

    public Stack(String logFile, String debugLogFile, boolean setUseCodec)
        throws WpsException
    {
        this(logFile, debugLogFile);
        cSetUseCodec(setUseCodec);
    }

    /**
     * The id from install is stored on the bearer before it is listed, so lookups by id find it.
     */
    public int installBearer(Bearer bearer)
    {
        int id = bearer.install();
        bearer.setId(id);
        synchronized(bearers)
        {
            bearers.add(bearer);
        }
        return id;
    }

    public Bearer[] getBearers()
    {
        Bearer array[];
        synchronized(bearers)
        {
            array = (Bearer[])bearers.toArray(new Bearer[bearers.size()]);
        }
        return array;
    }

    public void finish()
    {
        cFinish();
        synchronized(bearers)
        {
            Bearer bearer;
            // Each bearer is uninstalled after cFinish returns while the list is locked; the list
            // itself is not emptied.
            for(Iterator it = bearers.iterator(); it.hasNext(); bearer.uninstall())
                bearer = (Bearer)it.next();

        }
    }

    // native code expects zero-terminated strings
    private static byte[] addZero(byte buffer[])
    {
        // Copies into an array one byte longer, so a 7-byte path yields 8 bytes with index 7 set
        // to 0.
        byte ret[] = new byte[buffer.length + 1];
        System.arraycopy(buffer, 0, ret, 0, buffer.length);
        ret[buffer.length] = 0;
        return ret;
    }

    /**
     * A linear scan that returns the first bearer with that id, or null.
     */
    public Bearer getBearer(int id)
    {
        synchronized(bearers)
        {
            int len = bearers.size();
            for(int i = 0; i < len; i++)
            {
                Bearer b = (Bearer)bearers.get(i);
                if(b.getId() == id)
                    return b;
            }

        }
        return null;
    }

    public Bearer getBearer(Connection conn)
    {
        return getBearer(conn.bearerId);
    }

    public Bearer getBearer(String name)
    {
        synchronized(bearers)
        {
            int len = bearers.size();
            for(int i = 0; i < len; i++)
            {
                Bearer b = (Bearer)bearers.get(i);
                if(b.getName().equals(name))
                    return b;
            }

        }
        return null;
    }

    public void setUseCodec(boolean set)
    {
        cSetUseCodec(set);
    }

    /**
     * Loads clientJNI when the class is initialized, before any native method can run.
     */
    static 
    {
        System.loadLibrary("clientJNI");
    }

    private native int cInit();

    private native void cSetLog(byte abyte0[]);

    private native void cSetDebugLog(byte abyte0[]);

    private native void cSetUseCodec(boolean flag);

    private native int cFinish();

}
