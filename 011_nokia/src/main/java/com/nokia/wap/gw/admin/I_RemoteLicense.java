/*
 * Declares the RMI handle to one installed license. It exposes the license's id, name, session
 * count, creation and expiration dates, its kind (security, peak, trial, transaction, add-on) and
 * its transaction counters. Handles come from I_RemoteLicenseManager.addLicense and getLicenses
 * and are passed back to removeLicense.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This class contains all of the parameters for the license:
 * <br>
 * * Id<br>
 * * session count<br>
 * * name of the license<br>
 * * creation and expiration date<br>
 * * with others (security, trial, transactions)
 * <br>
 * <br>
 * Security: Local Administrator
 * <br>
 * Thread Safety: Yes
 */
public interface I_RemoteLicense extends Remote
{
    /**
     * Expiration of licence is null.
     */
    public static final long NO_EXPIRATION_DATE = -1;

    /**
     * Returns the unique ID of the license.
     *
     * @return -
     * @throws RemoteException
     * @throws ServerException
     */
    public String getId(String adminToken) throws RemoteException, ServerException;

    /**
     * Number of sessions granted by this license.
     */
    public int getSessions(String adminToken) throws RemoteException,ServerException;

    /**
     * Human-readable license name, distinct from the unique id returned by getId.
     */
    public String getName(String adminToken) throws RemoteException,ServerException;

    /**
     * Returned as a long. Compare it against NO_EXPIRATION_DATE (-1) before treating it as a point
     * in time.
     */
    public long getExpirationDate(String adminToken) throws RemoteException, ServerException;

    /**
     * Creation date as a long, in the same representation as getExpirationDate.
     */
    public long getCreationDate(String adminToken) throws RemoteException, ServerException;

    /**
     * Whether this is a security license.
     */
    public boolean isSecurity(String adminToken) throws RemoteException,ServerException;

    /**
     * Peak licenses are left out of I_RemoteLicenseManager.getTotalNumber, according to that
     * method's documentation.
     */
    public boolean isPeakLicense(String adminToken) throws RemoteException, ServerException;

    /**
     * Reports expiry directly, so callers need not compare dates themselves.
     */
    public boolean isExpired(String adminToken) throws RemoteException,ServerException;

    /**
     * License type as an int. No constants for it are declared here.
     */
    public int getLicenceType(String adminToken) throws RemoteException, ServerException;

    /**
     * Read together with getAddOnLicenseName, which names the add-on.
     */
    public boolean isAddOnLicense(String adminToken) throws RemoteException, ServerException;

    /**
     * Name of the add-on this license belongs to.
     */
    public String getAddOnLicenseName(String adminToken) throws RemoteException, ServerException;

    /**
     * Returns if this is a trial license.
     *
     *
     * @return -
     * @throws RemoteException
     * @throws ServerException
     */
    public boolean isTrialLicense(String adminToken) throws RemoteException, ServerException;

    /**
     * Returns if this is a transaction license.
     *
     *
     * @return -
     * @throws RemoteException
     * @throws ServerException
     */
    public boolean isTransactionLicense(String adminToken) throws RemoteException, ServerException;

    /**
     * Get original amount of transactions allowed by this license.
     *
     *
     * @return -
     * @throws RemoteException
     * @throws ServerException
     */
    public int getOriginalTransactions(String adminToken) throws RemoteException, ServerException;

    /**
     * Get the amount of remaining transactions allowed.
     *
     *
     * @return -
     * @throws RemoteException
     * @throws ServerException
     */
    public int getRemainingTransactions(String adminToken) throws RemoteException, ServerException;
}
