/*
 * Exposes gateway statistics counters from a StatisticsRegistry over RMI, to callers holding a
 * session that the shared RemoteServerManagerImpl validates at the start of every public method.
 * Counters are offered in three fixed groups whose ids are hard-wired here. A group lists only
 * those of its ids the registry can resolve at the time of the call. Callers can read a counter's
 * value and last reset time, check whether it can be reset, reset it, and switch the registry's
 * auto-logging. Resets and auto-log changes are written to the manager's admin log.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.util.statistics.Counter;
import com.nokia.wap.gw.util.statistics.StatisticsRegistry;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.Vector;

public class RemoteStatisticsManagerImpl extends UnicastRemoteObject implements I_RemoteStatisticsManager {
    private RemoteServerManagerImpl serverManager;
    private SessionLogger adminLog;
	private GatewayContext config;
    private StatisticsRegistry statistics;
	
	public RemoteStatisticsManagerImpl (RemoteServerManagerImpl serverManager, GatewayContext config, StatisticsRegistry statistics) 
	throws RemoteException, IOException, ServerException {
		this.config = config;
		this.serverManager = serverManager;
        this.adminLog = serverManager.getAdminLog();
        this.statistics = statistics;
	}
    public long getTotalNumberOfRequests(String sess) throws ServerException {
        serverManager.validateSession(sess);
        // Reads counter id 1 directly, the same id that group 1 lists first.
        Counter cnt = statistics.getCounterById(1);
        return cnt.getValue();
    }
    public int[] getCounterGroupIds(String sess) throws RemoteException, ServerException {
		serverManager.validateSession(sess);
        // The vector always holds 1, 2 and 3, so the result is always {1, 2, 3}. These must stay
        // in step with the cases accepted by getCounterIds.
        Vector vec = new Vector();
        vec.addElement(new Integer(1));
        vec.addElement(new Integer(2));
        vec.addElement(new Integer(3));
        
        int[]  ids = new int[vec.size()];
        for (int i=0; i<vec.size(); i++) {
            ids[i] = ((Integer)vec.elementAt(i)).intValue();
        }
        return ids;
    }
    public int[] getCounterIds(String sess, int groupId) throws RemoteException, ServerException {
		serverManager.validateSession(sess);
        int[] ids = null;
        switch (groupId) {
            case 1:
                ids = getGroup1Counters();
                break;
            case 2:
                ids = getGroup2Counters();
                break;
            case 3:
                ids = getGroup3Counters();
                break;
            default:
                // Any group id outside 1 to 3 is rejected with error 12007, with the group id as
                // text.
                throw new ServerException(12007, "No such group", groupId + "");
        }
        return ids;
    }
    /**
     * Probes each fixed id, keeps only the counters whose lookup does not throw, and returns the
     * ids the counters themselves report. If every lookup fails, the result is an empty array, not
     * null.
     */
    private int[] getGroup1Counters() {
        int[] ids = new int[] {1, 2, 3};
        Vector vec = new Vector();
        Counter cnt = null;
        for (int i=0; i<ids.length; i++) {
            try {
                cnt = statistics.getCounterById(ids[i]);
                vec.addElement(cnt);
            } catch (Exception e) {}
            
        }
        ids = new int[vec.size()];
        for (int i=0; i<vec.size(); i++) {
            ids[i] = ((Counter)vec.elementAt(i)).getId();
        }
        return ids;
    }
    private int[] getGroup2Counters() {
        // Id 8 is absent here because it forms group 3 on its own. If, for example, the lookup of
        // 9 throws, this group returns nine ids instead of ten.
        int[] ids = new int[] {4, 5, 6, 7, 9, 10, 11, 12, 13, 14};
        Vector vec = new Vector();
        Counter cnt = null;
        for (int i=0; i<ids.length; i++) {
            try {
                cnt = statistics.getCounterById(ids[i]);
                vec.addElement(cnt);
            } catch (Exception e) {}
            
        }
        ids = new int[vec.size()];
        for (int i=0; i<vec.size(); i++) {
            ids[i] = ((Counter)vec.elementAt(i)).getId();
        }
        return ids;
    }
    private int[] getGroup3Counters() {
        int[] ids = new int[] {8};
        Vector vec = new Vector();
        Counter cnt = null;
        for (int i=0; i<ids.length; i++) {
            try {
                cnt = statistics.getCounterById(ids[i]);
                vec.addElement(cnt);
            } catch (Exception e) {}
            
        }
        ids = new int[vec.size()];
        for (int i=0; i<vec.size(); i++) {
            ids[i] = ((Counter)vec.elementAt(i)).getId();
        }
        return ids;
    }
    public long getCounterValue(String sess, int counterId) throws RemoteException, ServerException {
        serverManager.validateSession(sess);
        Counter cnt = statistics.getCounterById(counterId);
        return cnt.getValue();
    }
    public boolean isResetable(String sess, int counterId) throws RemoteException, ServerException {
        serverManager.validateSession(sess);
        // Starts as true, so an id whose group holds no counters is reported as resettable.
        boolean isResetable = true;
        int countersInGroup = statistics.getCounterCount(counterId);
        // Every counter under this id must be resettable: the loop stops at the first one that is
        // not and returns false, while a count of 3 with all resettable returns true.
        for (int i=0; i<countersInGroup; i++) {
            Counter cnt = statistics.getCounter(counterId, i);
            isResetable = cnt.isResettable();
            if (!isResetable) {
                break;
            }
        }
        return isResetable;
    }
    public void reset(String sess, int counterId) throws RemoteException, ServerException {
        serverManager.validateSession(sess);
        statistics.reset(counterId);
        // Logged only after the registry reset returns, with the counter id as the only parameter.
        adminLog.logEvent(sess, 22020102, counterId + "");
    }
    public long getLastResetDate(String sess, int counterId) throws RemoteException, ServerException {
        serverManager.validateSession(sess);
        Date resetTime = statistics.getResetTime(counterId);
        // A null reset time is sent to the caller as 0; otherwise the value is milliseconds since
        // the epoch, as given by Date.getTime().
        if (resetTime == null) {
            return 0;
        } else {
            return resetTime.getTime();
        }
    }
    public void setAutoLog(String sess, boolean doLog) throws RemoteException, ServerException {
        serverManager.validateSession(sess);
        statistics.setAutoLog(doLog);
        // The flag is logged as the text "true" or "false".
        adminLog.logEvent(sess, 22024198, doLog + "");
    }
    public boolean getAutoLog(String sess) throws RemoteException, ServerException {
        serverManager.validateSession(sess);
        return statistics.isAutoLog();
    }
}
