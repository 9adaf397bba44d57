/*
 * Declares the management calls of a session service: setup, refresh with optional forced commit,
 * expiry removal and shutdown.
 */
package com.nokia.wap.gw.seha.session;

import com.nokia.wap.gw.common.ServerException;

/**
 * Session management interface.
 */
public interface SessionManagement
{

    void initialize() throws ServerException;

    void refreshSession(boolean forceCommit, long now) throws ServerException;

    void removeExpired(int expireTime) throws ServerException;

    void shutdown();

}
