/*
 * A bearer network type as the bearer configuration window shows it: the remote network type's
 * id and texts read once, plus whether the adapter uses it (the table's check box).
 */
package com.nokia.wap.gw.admin.gui.bearer;

import com.nokia.wap.gw.admin.I_RemoteBearerNetworkType;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;

public class BearerNetworkInfo {

	private int networkTypeId;
	private String networkType;
	private String bearerType;
	private String addressType;
	private boolean selected = false;

	public BearerNetworkInfo(I_RemoteBearerNetworkType type, String sessionId)
		throws RemoteException, ServerException
	{
		networkTypeId = type.getNetworkTypeId(sessionId);
		networkType = type.getNetworkType(sessionId);
		bearerType = type.getBearerType(sessionId);
		addressType = type.getAddressType(sessionId);
	}

	public static BearerNetworkInfo[] createAll(I_RemoteBearerNetworkType[] types, String sessionId)
		throws RemoteException, ServerException
	{
		BearerNetworkInfo[] infos = new BearerNetworkInfo[types.length];
		for (int i = 0; i < types.length; i++) {
			infos[i] = new BearerNetworkInfo(types[i], sessionId);
		}
		return infos;
	}

	public int getNetworkTypeId() {
		return networkTypeId;
	}

	public String getNetworkType() {
		return networkType;
	}

	public String getBearerType() {
		return bearerType;
	}

	public String getAddressType() {
		return addressType;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
