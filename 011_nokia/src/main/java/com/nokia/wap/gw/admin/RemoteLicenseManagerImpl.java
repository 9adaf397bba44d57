/*
 * Serves license administration to remote admin clients over RMI. Every call first checks the
 * session ID with the server manager, then delegates to the local license store. Adding or
 * removing a license, and toggling transaction licensing, are written to the admin log, and adding
 * or removing also notifies connected clients. Stored licenses are handed out as exported
 * RemoteLicenseImpl wrappers, kept in a table keyed by their remote reference, so a wrapper that a
 * client sends back to removeLicense can be traced to its local License.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.util.license.License;
import com.nokia.wap.gw.util.license.LicenseManagement;

import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteRef;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Extending UnicastRemoteObject exports each instance as it is constructed, which is why the
 * constructor can throw RemoteException.
 */
public class RemoteLicenseManagerImpl extends java.rmi.server.UnicastRemoteObject
                                      implements I_RemoteLicenseManager
{
    /**
     * Supplies session checks, the admin log and client notification; it must be non-null because
     * the constructor reads its admin log at once.
     */
    private RemoteServerManagerImpl serverManager;
    private SessionLogger adminLog;
    private GatewayContext serverContext;
    private LicenseManagement licenseStore;
    /**
     * Maps the RemoteRef of each handed-out wrapper to the wrapper; addLicense and getLicenses
     * fill it, and removeLicense searches and trims it.
     */
    private Hashtable remoteLicenses;

    public RemoteLicenseManagerImpl(RemoteServerManagerImpl server, GatewayContext context, LicenseManagement licenses)
        throws java.rmi.RemoteException, ServerException
    {
        remoteLicenses = new Hashtable();
        serverManager = server;
        serverContext = context;
        licenseStore = licenses;
        adminLog = serverManager.getAdminLog();
    }

    // Public methods for the I_RemoteLicenseManager interface
    public I_RemoteLicense addLicense(String sessionID, String companyName, String licenseKey)
        throws java.rmi.RemoteException, ServerException
    {
        // validate that the session ID corresponds to a valid session
        serverManager.validateSession(sessionID);

        // Construct a new License object and add to the store
        License l1 = new License(companyName + "-" + licenseKey);
        // The License is built from the combined string alone (company ab with key 123 gives
        // ab-123) and is stored before logging and notifying, so clients told of the change
        // already see it.
        licenseStore.addLicense(l1);
        adminLog.logEvent(sessionID, 20971526, companyName);

        // Notify any clients that there's been a change in licensing information
        serverManager.notifyClients(8);

        // Add a new RemoteLicense object to the store
        RemoteLicenseImpl remoteLicense = new RemoteLicenseImpl(serverManager, serverContext, l1);
        // Registering the wrapper under its own reference lets removeLicense find it again when a
        // client passes it back.
        remoteLicenses.put(remoteLicense.getRef(), remoteLicense);
        return remoteLicense;
    }

    public void removeLicense(String sessionID, I_RemoteLicense licenseToRemove)
        throws java.rmi.RemoteException, ServerException
    {
        // validate that the session ID corresponds to a valid session
        serverManager.validateSession(sessionID);

        RemoteLicenseImpl remoteLicense = null;

        // Keys are compared with remoteEquals against the argument's reference rather than by a
        // direct table lookup; every key is scanned, so if several match, the last one wins.
        Object[] keys = remoteLicenses.keySet().toArray();
        for (int i = 0; i < keys.length; i++)
        {
            RemoteRef remoteRef = (RemoteRef)keys[i];
            if (remoteRef.remoteEquals(((RemoteObject)licenseToRemove).getRef()))
            {
                remoteLicense = (RemoteLicenseImpl)remoteLicenses.get(remoteRef);
            }
        }
        // The name is read before the wrapper is dropped so that the log entry can still carry it.
        String companyName = remoteLicense.getId(sessionID);

        licenseStore.removeLicense(remoteLicense.getLocalLicense());
        remoteLicenses.remove(((RemoteObject)licenseToRemove).getRef());
        adminLog.logEvent(sessionID, 20975622, companyName);

        // Notify any clients that there's been a change in licensing
        serverManager.notifyClients(8);
    }

    public I_RemoteLicense[] getLicenses(String sessionID)
        throws java.rmi.RemoteException, ServerException
    {
        // validate that the session ID corresponds to a valid session
        serverManager.validateSession(sessionID);

        // Each call wraps every stored license in a new RemoteLicenseImpl and registers it, so
        // repeated calls add fresh entries to remoteLicenses rather than reusing earlier wrappers.
        Enumeration enum1 = licenseStore.getLicenses();
        Vector vector1 = new Vector();

        I_RemoteLicense[] remoteLicenseArray;

        while (enum1.hasMoreElements())
        {
            License localLicense = (License)enum1.nextElement();
            RemoteLicenseImpl remoteLicense = new RemoteLicenseImpl(serverManager, serverContext, localLicense);
            remoteLicenses.put(remoteLicense.getRef(), remoteLicense);
            vector1.addElement(remoteLicense);
        }
        // The Vector gathers the wrappers because their number is only known once the enumeration
        // ends; an empty store yields a zero-length array, not null.
        remoteLicenseArray = new I_RemoteLicense[vector1.size()];
        vector1.copyInto(remoteLicenseArray);
        return remoteLicenseArray;
    }

    public int getTotalNumber(String sessionID)
        throws java.rmi.RemoteException, ServerException
    {
        // validate that the session ID corresponds to a valid session
        serverManager.validateSession(sessionID);

        Enumeration enum1 = licenseStore.getLicenses();
        int total = 0;

        while (enum1.hasMoreElements())
        {
            License localLicense = (License) enum1.nextElement();
            // Expired and security licenses add nothing to the total.
            if (localLicense.isExpired()) continue;
            if (localLicense.isSecurity()) continue;

            // a single license with a count of -1 makes the total -1
            if (localLicense.getCount() == -1)
            {
                // A count of -1 overrides everything, even amounts already summed: counts 5, -1,
                // 10 give -1 and stop the loop, while 5 and 10 give 15.
                total = -1;
                break;
            }

            total += localLicense.getCount();
        }
        return total;
    }

    /** Return true if this is a trial version*/
    public boolean isTrialVersion(String sessionID)
        throws java.rmi.RemoteException, ServerException
    {
        // validate that the session ID corresponds to a valid session
        serverManager.validateSession(sessionID);
        return licenseStore.isTrial();
    }

    /** Return the number of remaining trial days */
    public int getRemainingTrialDays(String sessionID)
        throws java.rmi.RemoteException, ServerException
    {
        // validate that the session ID corresponds to a valid session
        serverManager.validateSession(sessionID);
        // Returns the store's getLicenseCount value unchanged; nothing here counts days.
        return licenseStore.getLicenseCount();
    }

    /** Return the number of trial days */
    public int getTrialDays(String sessionID)
        throws java.rmi.RemoteException, ServerException
    {
        // validate that the session ID corresponds to a valid session
        serverManager.validateSession(sessionID);
        // Returns the store's getStatus value unchanged.
        return licenseStore.getStatus();
    }

    public void setUseTransactionLicensing(String sessionID, boolean flag)
        throws java.rmi.RemoteException, ServerException
    {
        // validate that the session ID corresponds to a valid session
        serverManager.validateSession(sessionID);
        // The flag goes to the store's enableAlarm, while the getter below reads isAvailable, so
        // the getter reports whatever the store derives, not necessarily this flag.
        licenseStore.enableAlarm(flag);
        // Concatenating with an empty string logs the flag as the text true or false.
        adminLog.logEvent(sessionID, 20979718, ""+flag);
    }

    public boolean getUseTransactionLicensing(String sessionID)
        throws java.rmi.RemoteException, ServerException
    {
        // validate that the session ID corresponds to a valid session
        serverManager.validateSession(sessionID);
        return licenseStore.isAvailable();
    }

    public boolean isLicenseValid(String sessionID, int choice)
        throws java.rmi.RemoteException, ServerException
    {
        // validate that the session ID corresponds to a valid session
        serverManager.validateSession(sessionID);
        // The choice number is passed through untouched; its meaning lies with the store.
        return licenseStore.checkUsers(choice);
    }
}
