/*
 * Declares the RMI management surface of the push gateway. It covers lifecycle (graceful and
 * immediate shutdown, state query), separate switches for accepting and sending, the request hold
 * queue, user filters and server policies, the error log level, queue and worker pool limits,
 * naming, statistics and listener registration. Accepting and sending are independent toggles,
 * each with its own is-query, so a caller can halt one side while the other keeps running. Every
 * method throws RemoteException, as RMI requires for a Remote interface, so each call can fail on
 * the network even when the gateway itself is fine. Most mutators report an int status instead of
 * throwing.
 */
package com.nokia.wap.server.ppg.management;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * Extending Remote lets an implementation be exported and called through an RMI stub from another
 * JVM.
 */
public interface PushGatewayMGRRemoteInterface extends Remote
{
  /**
   * A state of the Push Gateway, maybe returned by getPushGatewayState() method
   * @see #getPushGatewayState()
   */
  public static final int STATE_ERROR = 0;

  /**
   * A state of the Push Gateway, maybe returned by getPushGatewayState() method
   * @see #getPushGatewayState()
   */
  public static final int STATE_STARTING_UP = 1;

  /**
   * A state of the Push Gateway, maybe returned by getPushGatewayState() method
   * @see #getPushGatewayState()
   */
  public static final int STATE_RUNNING = 2;

  /**
   * A state of the Push Gateway, maybe returned by getPushGatewayState() method
   * @see #getPushGatewayState()
   */
  public static final int STATE_SHUTTING_DOWN = 3;

  /**
   * A state of the Push Gateway, maybe returned by getPushGatewayState() method
   * @see #getPushGatewayState()
   */
  public static final int STATE_STOPPED = 4;

  /* Error log levels */
  public static final int LOG_SETTING_ERROR     = -2;
  /**
   * The two negative values sit below the 0 to 7 level range, so they can never collide with a
   * real level when returned in an int.
   */
  public static final int LOG_INVALID_LEVEL     = -1;
  /**
   * 0 turns logging off. Levels 1 to 7 run from system alerts up to debug output.
   */
  public static final int LOG_DISABLED          = 0;
  public static final int LOG_PPG_SYSTEM_ALERT  = 1;
  public static final int LOG_PPG_SECURITY_ALERT= 2;
  public static final int LOG_PPG_INTERNAL_ERROR= 3;
  public static final int LOG_PPG_WARNING       = 4;
  public static final int LOG_PPG_INFORMATION   = 5;
  public static final int LOG_PPG_TRACE         = 6;
  public static final int LOG_PPG_DEBUG         = 7;

  /**
   * Stop accepting new push requests, wait for  processing existing
   * ones, and shut down operations.
   */
  int niceShutdown()
    throws RemoteException;
    
  /**
   * Shut down Push Gateway immediately.
   */
  int immediateShutdown()
    throws RemoteException;
    
  /**
   * Returns the current state of the Push Gateway.
   * @return one of the STATE_ codes
   */
  int getPushGatewayState()
    throws RemoteException;
      
  /**
   * Stop accepting new push requests, but keep processing existing ones. 
   */
  int stopAccepting()
    throws RemoteException;
      
  /**
	* Resume accepting new push requests.
	*/
  int resumeAccepting()
    throws RemoteException;

  /**
   * Reports the switch changed by stopAccepting and resumeAccepting.
   */
  boolean isAccepting()
    throws RemoteException;

   /**
	 * Stop sending push messages, but keep accepting new ones.
    */

  int stopSending()
    throws RemoteException;

  /**
	 * Resume sending push messages.
    */
  int resumeSending()
    throws RemoteException;

  /**
   * Reports the switch changed by stopSending and resumeSending. It is independent of isAccepting.
   */
  boolean isSending()
    throws RemoteException;

  /**
   * Count of requests waiting on the input side. Over RMI this is a snapshot that may change
   * before the caller acts on it.
   */
  int getInputQueueSize()
    throws RemoteException;
      
  /**
   * Count waiting on the output side. Compare it with getMsgDispatcherQueueMaxSize, which limits
   * the output queue, to judge how full it is.
   */
  int getOutputQueueSize()
    throws RemoteException;

   
  /**
    * Begin to hold the push messages in the request holder queue.
    */
	int startRequestHolderQueue()
	  throws RemoteException;

   /**
    * Stop holding the push messages in the request holder queue.
    */
   int stopRequestHolderQueue() 
      throws RemoteException;

   /**
    * Reports whether holding is on, as switched by startRequestHolderQueue and
    * stopRequestHolderQueue.
    */
   boolean isHolding()
     throws RemoteException;

   /**
    * Number of requests currently held. Compare it with getRequestHoldQueueMaxSize.
    */
   int getRequestHolderQueueSize()
     throws RemoteException;
      
 
  /**
   * @return the user filter users
   */
  Hashtable getUserFilterUsers()
    throws RemoteException;
          
  /**
   * Get the default policy for this user filter.
   * @param user the identifier name of the user.
   */
  String getUserFilterDefaultPolicy(String user)
    throws RemoteException;

  /**
   * Get the policies connected with this user filter.
   * @param user the identifier name of the user.
   */
  Hashtable getUserFilterPolicy(String user)
    throws RemoteException;

  /**
   * Switches the ban flag of the user filter named by user. Like the other user filter setters, it
   * answers with an int status.
   */
  int setUserFilterBanFlag(String user, boolean active)
      throws RemoteException;
          
  /**
   * Create a new user filter in the server.
   * @param user the identifier name of the new user
   * @return one of the status codes
   */
  int createUserFilterUser(String user)
    throws RemoteException;

  /**
   * Remove a user filter from the server.
   * @param user the identifier name of the user
   * @return one of the status codes
   */
  int removeUserFilterUser(String user)
    throws RemoteException;

  /**
   * Sets a policy for a given user filter.
   * @param user the identifier name of the user
   * @param acdHandle the policy instance handle
   * @param filterName the filter name
   */
  int setUserFilterPolicy(String user, String acdHandle, String filterName)
    throws RemoteException;

  /**
   * Sets the default policy of the given user filter.
   * @param user the identifier name of the user
   * @param filterName the filter defines the policy logic
   * @return one of the status codes
   */
  int setUserFilterDefaultPolicy(String user, String filterName)
    throws RemoteException;

  /**
   * Remove the PI which {@link #setUserFilterPolicy} has attached to the specific User Filter
   * @param user the identifier name of the user
   * @param spi of the policy which will be removed
   */
  int removeUserFilterPI(String user, String spi)
    throws RemoteException;
          
  /**
   * Adds a given filter to policy manager.
	*
   * @param filterHandle The identifier name presentation of  the filter
	* @param filterType the type of the filter
   */
  int setPolicy(String filterHandle, String filterType)
    throws RemoteException;

  /**
   * Removes an existing policy from policymanager.
   */
  int removePolicy(String filterHandle)
    throws RemoteException;

  /**
	* Sets the policy of the default_policy handle.
   */
  int setDefaultPolicy(String filterHandle)
    throws RemoteException;

  /**
   * @return policy type by handle name.
   */
  String getPolicy(String filterHandle)
    throws RemoteException;

  /**
   * @return default policy type.
   */
  String getDefaultPolicy()
    throws RemoteException;

  /**
   * Returns the SPIs connected with filters in the server.
   */
  String[] getPISet()
    throws RemoteException;

  /**
   * Lists the policy instances present in the server, in contrast to the SPIs that getPISet
   * returns.
   */
  String[] getExistingPolicyInstances()
    throws RemoteException;

  /**
   * Takes a level from LOG_DISABLED (0) to LOG_PPG_DEBUG (7). The returned int is a status, not
   * the level.
   */
  int setErrorLogLevel(int level)
    throws RemoteException;

  /**
   * Returns the active level, expected to be one of the LOG_ constants.
   */
  int getErrorLogLevel()
    throws RemoteException;

  /**
   * Define the number  of the Request Processor's Worker Thread Pool Size 
   * @param count The new size of the Worker Thread Pool
   */
  int setRequestProcessorWorkerPoolSize(int count)
      throws RemoteException;

  /**
   * Reads back the worker thread count last applied through setRequestProcessorWorkerPoolSize.
   */
  int getRequestProcessorWorkerPoolSize()
    throws RemoteException;
          
  /**
     * Define the largest possible queue size for the Request Processor Queue.
     * @param count The new maximum size of the Request Processor Queue
     */
  int setRequestProcessorQueueMaxSize(int count)
      throws RemoteException;

  /**
   * Reads back the limit last applied through setRequestProcessorQueueMaxSize.
   */
  int getRequestProcessorQueueMaxSize()
    throws RemoteException;

  /**
   * Sets the upper limit of the request hold queue. It returns an int status like the other size
   * setters.
   */
  int setRequestHoldQueueMaxSize(int count)
    throws RemoteException;
          
  /**
   * Reads back the hold queue limit. getRequestHolderQueueSize reports current use against it.
   */
  int getRequestHoldQueueMaxSize()
    throws RemoteException;

  /**
   * Define the largest possible queue size for the <CODE>Push Message</CODE> output queue.
   * @param count The maximum size of the output queue.
   */
  int setMsgDispatcherQueueMaxSize(int count)
      throws RemoteException;
          
  /**
    * @return The maximum size of the output queue.
    */
  int getMsgDispatcherQueueMaxSize()
    throws RemoteException;

  /**
   * Renames the gateway instance. getPPGName reads the value back.
   */
  int setPPGName(String name)
    throws RemoteException;

  String getPPGName()
    throws RemoteException;

  /**
   * Version string of the running gateway, as seen through the management interface.
   */
  String getPPGVersion()
    throws RemoteException;

  /*
   * Get the current statistics counters of the Push Gateway.
   */
  Hashtable getStatistics()
    throws RemoteException;

  /*
   * Reset all statistics counters.
   */
  void resetStatistics()
    throws RemoteException;

  /**
   * @return time of the Push Gateway startup in milliseconds
   */
  long timeOfPPGStartup()
    throws RemoteException;

  /**
   * Adds a new listener for events coming from the Push Gateway
   * Manager RMI interface, coupled with a listener ID string.
   */
  int registerManagerListener(Remote debugger, String listenerID)
    throws RemoteException;
  
  /**
   * Removes the listener coupled with listenerID string from the listeners
   * list.
   */
  int unRegisterManagerListener(Remote debugger, String listenerID)
    throws RemoteException;
  
  /**
   * Adds a new listener for events coming from the Push Gateway
   * Manager RMI interface, identified by a listener ID string.
   */
  int registerManagerListener(String listenerID)
    throws RemoteException;
  
  /**
   * Removes the listener coupled with listenerID string from the listeners
   * list.
   */
  int unRegisterManagerListener(String listenerID)
    throws RemoteException;

  /**
   * Returns the message store mode.
   */
  int getMessageStoreMode()
    throws RemoteException;
  
  /**
   * Sets the message store mode.
   * @see #getMessageStoreMode()
   */
  void setMessageStoreMode(int value)
        throws RemoteException;    
}
