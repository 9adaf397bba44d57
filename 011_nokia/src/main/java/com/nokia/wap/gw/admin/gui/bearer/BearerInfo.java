/*
 * Holds a local snapshot of one bearer's settings, state and counters, filled by querying a remote
 * bearer adapter for a given server. A static registry keyed by bearer name lets createAll()
 * refresh existing snapshots in place instead of making new ones, so any holder of a BearerInfo
 * sees the newest values after a refresh. populate() is the single place that copies every field
 * from the adapter, and both creation paths go through it.
 */
package com.nokia.wap.gw.admin.gui.bearer;

import com.nokia.wap.gw.admin.I_RemoteBearerAdapter;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;
import java.util.Hashtable;

public class BearerInfo {

	private I_RemoteBearerAdapter	adapter;
	
	private String name;
	private String[][] configuration;
	private String[][] configurationHelp;
	private int state;
	private boolean running;
	private String type;
	private int qualityOfService;
	private int[] counterValues;
	private long counterResetDate;
	private String description;
	private int wcmpMode;
	private boolean responseSizeLimited;
	private int maxResponseSize;

	// Known bearers by name, reused and refreshed by createAll()
	private static Hashtable registry = new Hashtable();
	
	/**
	 * Fetches all values from the adapter first and only then registers under the fetched name, so
	 * a remote failure leaves nothing registered.
	 */
	public BearerInfo(I_RemoteBearerAdapter adapter, String serverName) 
		throws RemoteException, ServerException {

		populate(this, adapter, serverName);
		registry.put(this.name, this);
	}
	
	/**
	 * Returns one entry per adapter, in adapter order; a null array gives null and an empty array
	 * an empty result. If two adapters report the same name, both slots hold the same object,
	 * filled from the later adapter.
	 */
	public static BearerInfo[] createAll(I_RemoteBearerAdapter[] adapters,
		String serverName) throws RemoteException, ServerException {
		if (adapters == null)
			return null;
		BearerInfo[] result = new BearerInfo[adapters.length];
		for (int i = 0; i < adapters.length; i++) {
			String name = adapters[i].getName(serverName);
			BearerInfo info = (BearerInfo) registry.get(name);
			if (info != null) {
				populate(info, adapters[i], serverName);
				// The name was just reread from the adapter, so the entry is put again under the
				// name the bearer now reports.
				registry.put(info.getName(), info);
			}
			else
				info = new BearerInfo(adapters[i], serverName);
			result[i] = info;
		}
		return result;
	}
	
	String getName() {
		return name;
	}

	public String[][] getConfiguration() {
		return configuration;
	}

	public String[][] getConfigurationHelp() {
		return configurationHelp;
	}

	public int getState() {
		return state;
	}

	public boolean isRunning() {
		return running;
	}

	
	public String getType() {
		return type;
	}

	public int getQualityOfService() {
		return qualityOfService;
	}

	public int[] getCounterValues() {
		return counterValues;
	}
	
	public long getCounterResetDate() {
		return counterResetDate;
	}
	
	public String getDescription() {
		return description;
	}
	
	public int getWcmpMode() {
		return wcmpMode;
	}

	public boolean isResponseSizeLimited() {
		return responseSizeLimited;
	}

	public int getMaxResponseSize() {
		return maxResponseSize;
	}

	public I_RemoteBearerAdapter getAdapter() {
		return adapter;
	}
	
	/**
	 * Each remote call runs in turn; if one throws, the fields already assigned keep their new
	 * values and the rest keep the old ones.
	 */
	private static void populate(BearerInfo info, I_RemoteBearerAdapter adapter, 
		String serverName) throws RemoteException, ServerException {

		info.adapter = adapter;
		info.name = adapter.getName(serverName);
		info.configuration = adapter.getConfiguration(serverName);
		info.configurationHelp = adapter.getConfigurationHelp(serverName);
		info.state = adapter.getState(serverName);
		info.running = adapter.isRunning(serverName);
		info.type = adapter.getType(serverName);
		info.qualityOfService = adapter.getQualityOfService(serverName);
		info.counterValues = adapter.getCounterValues(serverName);
		info.counterResetDate = adapter.getCounterResetDate(serverName);
		info.description = adapter.getDescription(serverName);
		info.wcmpMode = adapter.getWCMPMode(serverName);
		info.responseSizeLimited = adapter.isResponseSizeLimited(serverName);
		info.maxResponseSize = adapter.getMaxResponseSize(serverName);
	}

}
