package com.nokia.wap.gw.manager;

import com.nokia.wap.gw.common.ModeFlags;
import com.nokia.wap.gw.common.ServerException;

/** Administration interface. 
 * Provides administration of Server Manager.
 * Public ServerExceptions will be issued in case of error. Monitoring 
 * services should display exception name and use debug text to help user.
 */
public interface ServerManagement extends ModeFlags
{
// -- operations: ---------------------------------------------------

	/** Start traffic.
	 * @exception ServerException Thrown if operation is not allowed or failed internally.
	 */
	public void startTraffic() throws ServerException;



	/** Stop traffic.
	 * @exception ServerException Thrown if operation is not allowed or failed internally.
	 */
	public void stopTraffic() throws ServerException;



	/** Stop traffic Now.
	 * @exception ServerException Thrown if operation is not allowed or failed internally.
	 */
	public void stopTrafficNow() throws ServerException;



	/** Stop And Shutdown Server.
	 * @exception ServerException Thrown if operation is not allowed or failed internally.
	 */
    public void stopAndShutdown() throws ServerException;



	/** Shutdown Server.
	 * @exception ServerException Thrown if operation is not allowed or failed internally.
	 */
    public void shutdown() throws ServerException;

    
    
	/** Get Server Manager state.
	 */
    public int getState();
    
    
    
	/** Return Server Manager version.
	 */
	public String getVersion();




	/** Set Auto Restart.
	 */
    public void setAutomaticRestart(boolean enable);



	/** Get Auto Restart state.
	 */
    public boolean isAutomaticRestartEnabled();


}
