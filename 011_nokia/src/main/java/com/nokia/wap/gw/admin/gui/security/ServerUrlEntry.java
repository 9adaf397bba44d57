/*
 * Holds a local copy of one remote URL access entry: its URL pattern and its integer access type.
 * Both values are read from the remote object for a given server when the entry is constructed.
 * createAll converts a whole remote array in the same order. The getters then return the stored
 * values with no further remote calls, so an entry does not follow later changes on the server.
 */
package com.nokia.wap.gw.admin.gui.security;

import com.nokia.wap.gw.admin.I_RemoteServerUrl;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;

/**
 *  Represents a server access control entry
 *
 */

public class ServerUrlEntry {
    /**
     * Assigned only in populate and never changed afterwards, since the class has no setters.
     */
    private String url;
    private int accessType;

/**
 *  Constructs a new server access control entry
 *
 *  @param  entry       the remote interface to populate the fields from
 *  @param  serverName  the name of the server to retrieve information from
 *
 *  @throws  RemoteException    thrown if a network error occurs
 *  @throws  ServerException    thrown if a server error occurs
 */

    public ServerUrlEntry(I_RemoteServerUrl entry, String serverName)
    throws RemoteException, ServerException {
        // populate fields from the remote data
        //
        populate(this, entry, serverName);
    }

/**
 *  Converts the remote url entries
 *
 *  @param   entries    the remote url entries to unload
 *  @param   serverName the name of the server to retrieve the entries from
 *
 *  @return  the url entry list, null if no entries are given
 *
 *  @throws  RemoteException    thrown if a network error occurs
 *  @throws  ServerException    thrown if a server error occurs
 */

    public static ServerUrlEntry[]
    createAll(I_RemoteServerUrl entries[], String serverName)
    throws RemoteException, ServerException {
        ServerUrlEntry decodedEntries[] = null;

        // A null input gives null, not an empty array, so callers must check for it; an empty
        // input gives an empty array.
        if (entries == null)
            return null;

        decodedEntries = new ServerUrlEntry[entries.length];

        // Each entry costs two remote calls. The first failure aborts the whole conversion, and no
        // partial array is returned.
        for (int outer = 0; outer < entries.length; outer++)
            decodedEntries[outer] = new ServerUrlEntry(entries[outer],
                                                       serverName);

        return decodedEntries;
    }

/**
 *  Gets the url pattern associated with the entry
 *
 *  @return the url pattern for the entry
 */

    public String getUrl() {
        return url;
    }

/**
 *  Gets the access type for the entry
 *
 *  @return the access type for the entry
 */

    public int getAccessType() {
        return accessType;
    }

// --- PRIVATE METHODS -----------------------------------------

/**
 *  Populates the fields from the network data
 *
 *  @param  entry       the server access control entry to populate
 *  @param  remoteUrl   the remote entry to unload
 *  @param  serverName  the name of the server to retrieve the entry from
 *
 *  @throws  RemoteException    thrown if a network error occurs
 *  @throws  ServerException    thrown if a server error occurs
 */

    private static void populate(ServerUrlEntry entry,
                                 I_RemoteServerUrl remoteUrl,
                                 String serverName)
    throws RemoteException, ServerException {

        // Fields are written through the passed entry. If the access type call throws after the
        // url is set, the constructor throws too, so that partial object never reaches a caller.
        entry.url = remoteUrl.getUrl(serverName);

        entry.accessType = remoteUrl.getAccessType(serverName);
    }
}
