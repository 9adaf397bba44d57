package com.nokia.phone.sdk.concept.bluetooth;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Represents the local Bluetooth Network database of
 * devices found during device/ service inquiry
 */


public class NetworkDB {
    private Vector hostInfos = new Vector(10);

    /**
     * returns the number of hosts
     * in the Network DB
  	 */
    
    public int getCount() {
        return hostInfos.size();
    }

    /**
     * include the host in the Network DB
     * in synchronized state
  	 */
    
    public synchronized boolean addHostInfo(HCIHostInfo hostInfo) {
        if (findHostInfo(hostInfo.getBD_ADDR()) != null) {
            return false;
        } 

        hostInfos.addElement(hostInfo);

        return true;
    } 
    
    
    /**
     * remove all hosts without
     * a connection from the Network DB
  	 */
    
    public synchronized void removeDisconnected() {
        Vector cloned = (Vector)hostInfos.clone();
        int i = 0;

        for (boolean checkBounds = (!HCIHostInfo.verbose);; checkBounds = true) {
            if (checkBounds && i >= cloned.size()) {
                return;
            } 

            HCIHostInfo hostInfo = (HCIHostInfo)cloned.elementAt(i);

            if (hostInfo.getConnection() == null) {
                hostInfos.removeElement(hostInfo);
            } 

            i++;
        } 

    } 


    /**
     * return hcihostInfo object for
     * devices matching BD address
     * else null
  	 */
    

    public HCIHostInfo findHostInfo(byte[] bdAddr) {
        Vector cloned;

        HCIHostInfo hostInfo = null;

        synchronized(this) {
             cloned = (Vector)hostInfos.clone();        
        }

        int i = 0;

        for (boolean checkBounds = (!HCIHostInfo.verbose);; checkBounds = true) {
            if (checkBounds && i >= cloned.size()) {
                return null;
            } 

            hostInfo = (HCIHostInfo)cloned.elementAt(i);

            if (hostInfo.matchesBdAddr(bdAddr)) {
                return hostInfo;
            } 

            i++;
        } 
    } 


    /**
     * return hcihostInfo object for
     * devices matching connectionHandle
     * else null
  	 */
    
    public HCIHostInfo findHostInfoByHandle(int connectionHandle) {
        Vector cloned;

        HCIHostInfo hostInfo = null;

        synchronized(this) {
            cloned = (Vector)hostInfos.clone();
        }

        int i = 0;

        for (boolean checkBounds = (!HCIHostInfo.verbose);; checkBounds = true) {
            if (checkBounds && i >= cloned.size()) {
                return null;
            } 

            hostInfo = (HCIHostInfo)cloned.elementAt(i);

            if (hostInfo.matchesConnectionHandle(connectionHandle)) {
                return hostInfo;
            } 

            i++;
        } 
    } 

    public Enumeration elements()
    {
        return hostInfos.elements();
    }

    public synchronized HCIHostInfo[] getKnownHostsArray()
    {
        HCIHostInfo[] res = new HCIHostInfo[hostInfos.size()];
        hostInfos.copyInto(res);
        return res;
    }
}
