package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_RemoteAdminUser;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.security.ShaDigest;

import java.rmi.RemoteException;

/**
 * The abstract base class for commands that update administrator user
 * information.
 * 
 */
public abstract class UpdateAdminUserCommand extends CommandBase {
    /**
     * Updates the information of an existing user.
     * 
     * @param user
     *            The remote object representing the user.
     * @param args
     *            The command line arguments.
     * @param userManagement
     *            The remote user management to use.
     * @param sessionId
     *            The current management session.
     * @throws RemoteException
     * @throws ServerException
     */
    protected void updateUser(I_RemoteAdminUser user, String[] args,
        I_RemoteUserManagement userManagement, String sessionId)
        throws RemoteException, ServerException {

        // Combine the old user information and given arguments.
        String country = user.getCountry(sessionId);
        String language = user.getLanguage(sessionId);
        byte[] sha1 = null;
        if (args.length > 1 && args[1].length() > 0) {
            // Replace the password.
            sha1 = new ShaDigest().digestString(args[1]);
        }
        else {
            // Keep the old password.
            sha1 = user.getPassword(sessionId);
        }
        // Update the user.
        userManagement.updateAdminUser(sessionId, user.getUsername(sessionId),
            sha1, country, language);
    }
}
