package com.nokia.activ.id;

import java.rmi.Remote;

/** Remote directory of terminal MSISDNs and Proxy status. */
public interface I_TerminalIdDirectory extends Remote {

    /** Retrieves the MSISDN associated with the specified IP address.
     *
     * @param ipAddress IP address.
     * @return terminal MSISDN.
     * @exception java.rmi.RemoteException If an error occurred.
     */
    public String getMsisdn(String ipAddress) throws java.rmi.RemoteException;

    /** Returns Proxy statistics.
     *
     * @return an array of current statistics for Proxy.
     * @exception java.rmi.RemoteException If an error occurred.
     */
    public long[] getProxyStatistic() throws java.rmi.RemoteException;

    /** Returns Proxy current status.
     *
     * @return current status of Proxy.
     * @exception java.rmi.RemoteException If an error occurred.
     */
    public int getProxyStatus() throws java.rmi.RemoteException;

    /** Associates a MSISDN with the specified IP address.
     *
     * @param ipAddress IP address.
     * @param msisdn terminal MSISDN.
     * @exception java.rmi.RemoteException If an error occurred.
     */
    public void putMsisdn(String ipAddress, String msisdn) throws java.rmi.RemoteException;

    /** Sets Proxy statistics.
     *
     * @param stats array of statistics.
     * @exception java.rmi.RemoteException If an error occurred.
     */
    public void setProxyStatistic(long[] stats) throws java.rmi.RemoteException;

    /** Sets current status of the Proxy by specified status code.
     *
     * @param status current Proxy status.
     * @exception java.rmi.RemoteException If an error occurred.
     */
    public void setProxyStatus(int status) throws java.rmi.RemoteException;
}
