/*
 * Declares the RMI contract for installing, removing and listing licenses, and for reading trial
 * and transaction-licensing state. addLicense turns raw license text and an optional comment into
 * an I_RemoteLicense handle, which removeLicense later takes back. getLicenses returns every
 * handle, including trial ones.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This is the WAP Server licensing mechanism.
 * <br>
 * <br>
 * Security: Local Administrator
 * <br>
 * Thread Safety: Yes
 */
public interface I_RemoteLicenseManager extends Remote
{	
	/**
	 * Add license to the system.
	 * @param adminToken		Administrator security token
	 * @param licenseData		License data.
	 * @param licenseComment	Text attached to the license, may be null.
	 */
	public I_RemoteLicense addLicense(String adminToken, String licenseData, String licenseComment) 
				throws RemoteException,ServerException;
	
	/**
	 * Remove license from the system.
	 * @param adminToken		Administrator security token
	 * @param license			license to remove.
	 */
	public void removeLicense(String adminToken, I_RemoteLicense license) 
				throws RemoteException,ServerException;
	
	/**
	 * Get all licenses including the trial licenses.
	 * @param adminToken		Administrator security token
	 */
	public I_RemoteLicense[] getLicenses(String adminToken) 
				throws RemoteException,ServerException;
	
	/**
	 * Gets the total number of sessions for all installed prepaid licenses.
	 * Peak license is not accounted to this number.
	 * May change at runtime, if the administrator adds or removes license.
	 *
	 */
	public int getTotalNumber(String adminToken) throws RemoteException, ServerException;

	/**
	 * Trial state of the whole server, separate from I_RemoteLicense.isTrialLicense on individual
	 * licenses.
	 */
	public boolean isTrialVersion(String adminToken) throws RemoteException, ServerException;

	/**
	 * Days left in the trial, as an int. With getTrialDays at 30 and this at 12, 18 days have been
	 * used.
	 */
	public int getRemainingTrialDays(String adminToken) throws RemoteException, ServerException;

	/**
	 * Total length of the trial in days, the baseline for getRemainingTrialDays.
	 */
	public int getTrialDays(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * Enable/disable transaction licensing.
	 * @param useTransactionLicensing true enable, false disable.
	 */
	public void setUseTransactionLicensing(String adminToken, boolean useTransactionLicensing)
		 	throws RemoteException, ServerException;
	
	/**
	 * Get if transaction licensing is on.
	 */
	public boolean getUseTransactionLicensing(String adminToken)
		 throws RemoteException, ServerException;

	/**
	 * Check if a valid license is installed.
	 */
	public boolean isLicenseValid(String adminToken, int reason)
		throws RemoteException, ServerException;
}
