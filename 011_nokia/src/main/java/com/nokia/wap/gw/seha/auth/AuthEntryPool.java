/*
 * Lists authentication module entries and hands them out; a caller releases each entry, optionally
 * removing or forcing it.
 */
package com.nokia.wap.gw.seha.auth;

import com.nokia.wap.gw.common.ServerException;

import java.util.Enumeration;

public interface AuthEntryPool {
    Enumeration listEntries();

    AuthModuleEntry acquireEntry() throws ServerException;

    void releaseEntry(AuthModuleEntry ref, boolean remove,
     boolean force) throws AuthServerException;
}
