package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Interface representing the capability to get statistics information from the server
 */

public interface I_RemoteStatisticsManager extends Remote {




	/**
	 * Retrieves the total number of received requests from the WAP enviroment
     * @param	alias					Alias of  server
	 * @return	long
	 */
	public long getTotalNumberOfRequests(String alias) throws RemoteException,ServerException;







	/**
	 * Retrieves an array of counter group IDs present inside WapADMIN
     *
     * Real prototype: public int[] getCounterGroupIds(String alias);
     *
     * @param	alias					Alias of  server
	 * @return	int[]
	 */
	public int[] getCounterGroupIds(String alias) throws RemoteException,ServerException;


	/**
	 * Retrieves an array of counter IDs belonging to  group
     *
     * Real prototype: public int[] getCounterIds(String alias, int counterGroupId);
     *
     * @param	alias					Alias of  server
	 * @param	counterGroupId			
	 * @return	int[]
	 */
	public int[] getCounterIds(String alias, int counterGroupId) throws RemoteException,ServerException;

	/**
	 * Retrieves the value of  counter
     *
     * Real prototype: public long getCounterValue(String alias, int counterId);
     *
     * @param	alias					Alias of  server
	 * @param	counterId				
	 * @return	long
	 */
	public long getCounterValue(String alias, int counterId) throws RemoteException,ServerException;

	/**
	 * Retrieves the resetable status of  counter
     *
     * Real prototype: public boolean isResetable(String alias, int counterId);
     *
     * @param	alias					Alias of  server
	 * @param	counterId				
	 * @return	boolean
	 */
	public boolean isResetable(String alias, int counterId) throws RemoteException,ServerException;


	/**
	 * Resets  counter
     *
     * Real prototype: public void reset(String alias, int counterId);
     *
     * @param	alias					Alias of  server
	 * @param	counterId				
	 * @return	void
	 */
	public void reset(String alias, int counterId) throws RemoteException,ServerException;


	/**
	 * Retrieves  date when  counter was last reset
     *
     * Real prototype: public long getLastResetDate(String alias, int counterId);
     *
     * @param	alias					Alias of  server
	 * @param	counterId				
	 * @return	long
	 */
	public long getLastResetDate(String alias, int counterId) throws RemoteException,ServerException;

        /**
        * Set the autolog
        * @param 	autolog
        */
    public void setAutoLog(String alias, boolean autolog) throws RemoteException,ServerException;


        /**
        * Get the autolog
        * @return	autolog
        */
    public boolean getAutoLog(String alias) throws RemoteException,ServerException;


}
