/*
 * Callback interface that an administration UI exports through Java RMI and hands to
 * I_RemoteServerManager.register, so the server side can notify it of changes. Notifications
 * arrive through refresh, either without a reason or with one of the change constants below, and
 * isAlive lets the caller check whether the UI can still be reached.
 */
package com.nokia.wap.gw.admin;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface I_RemoteUI extends Remote {

	// Used in refresh(int) to indicate the reason a callback is invoked
	public static final int SERVER_STATE_CHANGED = 0;
	public static final int BEARER_DATA_CHANGED = 1;
	public static final int BEARER_STATE_CHANGED = 2;
	public static final int BEARER_COUNT_CHANGED = 3;
	public static final int EXTENSION_DATA_CHANGED = 4;
	/**
	 * The values are not in declaration order: EXTENSION_STATE_CHANGED is 11 and
	 * EXTENSION_MAPPINGS_CHANGED is 12, while EXTENSION_COUNT_CHANGED is 5. A new reason must
	 * therefore take the next unused number, which is 19, and not a number based on its position
	 * in this list.
	 */
	public static final int EXTENSION_STATE_CHANGED = 11;
	public static final int EXTENSION_COUNT_CHANGED = 5;
	public static final int EXTENSION_MAPPINGS_CHANGED = 12;
	public static final int ALARM_DATA_CHANGED = 6;
	public static final int LOG_SETTINGS_CHANGED = 7;
	public static final int LICENSE_DATA_CHANGED = 8;
	public static final int ADMINISTRATOR_DATA_CHANGED = 9;
	public static final int SERVER_SHUTDOWN_INITIATED = 10;
	public static final int HTTP_SERVICE_COUNT_CHANGED = 13;
	public static final int HTTP_CERTIFICATE_COUNT_CHANGED = 14;
	public static final int WAPADMIN_STATE_CHANGED = 15;
	public static final int SNMP_AGENT_STATE_CHANGED = 16;
	public static final int PUSHGW_STATE_CHANGED = 17;
	public static final int REMOTEADMIN_STATE_CHANGED = 18;
	

	
	/**
	 * A RemoteException from this call, as from refresh, is how an unreachable UI shows up to
	 * whoever calls it.
	 */
	public boolean isAlive() throws RemoteException;


	/**
	 * Notification function which is called on an I_RemoteUI instance when any aspects of the
	 * state of the I_RemoteWapAdmin object to which is is registered have changed.
	 * When this is called it will cause all objects held by I_RemoteUI to be recreated.
	 * After this refresh() has been called it is no longer safe to use any of the I_Remote*
	 * objects previously held.
	 *
	 * Real prototype: public void refresh();
	 */
	public void refresh() throws RemoteException;


	/**
	 * Notification function which is called on an I_RemoteUI instance when any aspects of the
	 * state of the I_RemoteWapAdmin object to which is is registered have changed. The integer
	 * passed to the function indicates exactly what has changed within I_RemoteWapAdmin. When
	 * this is called it will cause all objects held by I_RemoteUI to be recreated.
	 * After this refresh(int) has been called it is no longer safe to use any of the I_Remote*
	 * objects previously held.
	 *
	 * Real prototype: public void refresh(int changeType);
	 *
	 * @param changeType The reason that refresh is called
	 */
	public void refresh(int changeType) throws RemoteException;
}
