/*
 * Serves license details to remote admin clients over RMI. Every public method first passes the
 * caller's session id to the server manager's validateSession, then reads one value from the
 * single License given at construction. Values are read afresh on each call and nothing is cached
 * here, so the results follow whatever the License object reports at that moment.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.util.license.License;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Remote methods for working with license information.
 *
 */
public class RemoteLicenseImpl
    extends UnicastRemoteObject
    implements I_RemoteLicense {

    /**
     * Marked transient, so Java serialization of this object skips it; same-package code reaches
     * it through getLocalLicense.
     */
    private transient License license;
    private RemoteServerManagerImpl serverManager;
    private SessionLogger adminLog;
    private GatewayContext settings;

    /**
     * Creates a new RemoteLicenseImpl object.
     */
    public RemoteLicenseImpl(RemoteServerManagerImpl serverManager,
                             GatewayContext settings, License license)
        throws RemoteException, ServerException {
        this.license = license;
        this.serverManager = serverManager;
        this.settings = settings;
        // The admin log is fetched once here, so a null serverManager fails at construction with
        // NullPointerException rather than on a later call.
        adminLog = serverManager.getAdminLog();
    }

    public String getId(String sessionId)
        throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
        return license.getLicenseId();
    }

    public int getSessions(String sessionId)
        throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
        return license.getCount();
    }

    public String getName(String sessionId)
        throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);

        String name;
        // Type 3 licenses are named by their session count, for example a count of 50 gives
        // "Licence for 50 users.", and any negative count gives "Licence for unlimited users.";
        // other types use the product name.
        if (license.getLicenseType() == 3) {
            int count = license.getCount();
            String sessions;
            if (license.getCount() < 0) {
                sessions = "unlimited";
            } else {
                sessions = Integer.toString(count);
            }
            name = "Licence for "+sessions+" users.";
        } else {
            name = license.getProductName()+" licence.";
        }
        // Time-limited licenses get a trial suffix, for example "X licence. (Trial)", using the
        // same test that isTrialLicense reports.
        if (license.isTimeLimited()) {
            name += " (Trial)";
        }
        return name;
    }

    public long getExpirationDate(String sessionId)
        throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
        Date date = license.getExpiryDate();
        // A missing expiry date is reported as -1 rather than null, since the method returns a
        // primitive long.
        if (date == null) {
            return -1L;
        }
        return date.getTime();
    }

    public long getCreationDate(String sessionId)
        throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
        // The creation date is not stored but derived by counting back from the current time. With
        // a duration of 30 days the result is now minus 30 days in epoch milliseconds. A duration
        // of 0 returns -1.
        int days = license.getDurationDays();
        long dateMillis = -1L;
        if (days != 0) {
            GregorianCalendar cal = new GregorianCalendar();
            cal.add(Calendar.DAY_OF_YEAR, -days);
            Date creationDate = cal.getTime();
            dateMillis = creationDate.getTime();
        }
        return dateMillis;
    }

    public boolean isSecurity(String sessionId)
        throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
        return license.isSecurity();
    }

    public boolean isPeakLicense(String sessionId)
        throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
        // Peak status is reported from the license's always-on flag.
        return license.isAlwaysOn();
    }

    public boolean isExpired(String sessionId)
        throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
        return license.isExpired();
    }

    /**
     * Returns the local license object.
     */
    License getLocalLicense() {
        return license;
    }

    public int getLicenceType(String sessionId)
        throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
        return license.getLicenseType();
    }

    public boolean isAddOnLicense(String sessionId)
        throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
	    // Add-on status is reported from the license's time-based flag, not from its type.
	    return license.isTimeBased();
    }

    public String getAddOnLicenseName(String sessionId)
        throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
        return license.getProductName();
    }

    public boolean isTrialLicense(String sessionId)
        throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
        return license.isTimeLimited();
    }

    public boolean isTransactionLicense(String sessionId)
        throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
        return license.isTransaction();
    }

    public int getOriginalTransactions(String sessionId)
        throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
        return license.getTransactionLimit();
    }

    public int getRemainingTransactions(String sessionId)
        throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
        // Read at call time, so successive calls may return different counts.
        return license.getRemainingTransactions();
    }
}
