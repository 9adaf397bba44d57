/*
 * Declares the control surface for a push session: lifecycle calls such as suspend, resume and
 * flush, settings for timeout, size, window, priority, retries, keep-alive and security, and
 * queries for counters and state. getState reports a session's state, for which the interface
 * defines idle, active and closed constants.
 */
package com.nokia.wap.gw.proha;

import com.nokia.wap.gw.common.ServerException;

public interface PushSessionControl
{
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_CLOSED = 2;
    
    public void suspend() throws ServerException;
    public void setTimeout(int sessionTimeout);
    public void configure(int bearer,boolean connectionMode,boolean delete)
        throws ServerException;
    public void setMaxSize(int maxSize) throws ServerException;
    public long[] getCounters();
    public void resume() throws ServerException;
    public void setKeepAlive(boolean keepAlive,long period)
        throws ServerException;
    public void setSecure(boolean wtls);
    public boolean isSuspended();
    public void setPriority(int priority) throws ServerException;
    public int getPriority();
    public void setWindow(int windowSize) throws ServerException;
    public boolean isClosed();
    public void setRetries(int sessionRetries) throws ServerException;
    public int getRetries();
    public int flush(boolean includeData);
    public boolean isActive();
    public int reserve(int capacity) throws ServerException;
    public int getState();   
}
