/*
 * Remote view of one bearer adapter: state, configuration properties, counters, WCMP mode,
 * push flag, address, network types and terminal address prefixes.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Each method takes the session id first and may fail with RemoteException or ServerException.
 * Strings and arrays reach the caller as serialized copies under RMI, so editing them changes
 * nothing on the gateway unless they are passed back through a setter.
 */
public interface I_RemoteBearerAdapter extends Remote {

    /**
     * Configuration and help both come as String[][], and configure takes a String[][] back and
     * returns a String[].
     */
    public String[][] getConfiguration(String sessionId)
	throws RemoteException, ServerException;

    public String[][] getConfigurationHelp(String sessionId)
	throws RemoteException, ServerException;

    public boolean isRunning(String sessionId)
	throws RemoteException, ServerException;

    public String[] configure(String sessionId, String[][] parameters)
	throws RemoteException, ServerException;

    /**
     * setProperty, setWCMPMode and restoreDefaultProperties return an int, while the other setters
     * return nothing.
     */
    public int setProperty(String sessionId, String name, String value)
	throws RemoteException, ServerException;

    public int getState(String sessionId)
	throws RemoteException, ServerException;

    public String getName(String sessionId)
	throws RemoteException, ServerException;

    public String getType(String sessionId)
	throws RemoteException, ServerException;

    public int getQualityOfService(String sessionId)
	throws RemoteException, ServerException;

    public int[] getCounterValues(String sessionId)
	throws RemoteException, ServerException;

    public long getCounterResetDate(String sessionId)
	throws RemoteException, ServerException;

    public String getDescription(String sessionId)
	throws RemoteException, ServerException;

    public int getWCMPMode(String sessionId)
	throws RemoteException, ServerException;

    public int setWCMPMode(String sessionId, int mode)
	throws RemoteException, ServerException;

    /**
     * The response limit is two settings, an on/off flag and an int size, and each has its own
     * getter and setter.
     */
    public boolean isResponseSizeLimited(String sessionId)
	throws RemoteException, ServerException;

    public void setResponseSizeLimited(String sessionId, boolean on)
	throws RemoteException, ServerException;

    public int getMaxResponseSize(String sessionId)
	throws RemoteException, ServerException;

    public void setMaxResponseSize(String sessionId, int size)
	throws RemoteException, ServerException;

    public int restoreDefaultProperties(String sessionId)
	throws RemoteException, ServerException;

    public boolean isPushBearer(String sessionId)
	throws ServerException, RemoteException;

    public void setIsPushBearer(String sessionId, boolean push)
	throws RemoteException, ServerException;

    public String getBearerAddress(String sessionId)
	throws ServerException, RemoteException;

    public void setBearerAddress(String sessionId, String address)
	throws RemoteException, ServerException;

    /**
     * Network types are read as I_RemoteBearerNetworkType remote objects, but setNetworkTypes
     * takes plain int codes instead.
     */
    public I_RemoteBearerNetworkType[] getNetworkTypes(String sessionId)
	throws RemoteException, ServerException;

    public void setNetworkTypes(String sessionId, int[] codes)
	throws RemoteException, ServerException;

    /**
     * Prefixes are read and written as whole String arrays, sent by copy like every other array
     * here.
     */
    public String[] getTerminalAddressPrefixes(String sessionId)
	throws RemoteException, ServerException;

    public void setTerminalAddressPrefixes(String sessionId, String[] prefixes)
	throws RemoteException, ServerException;
}
