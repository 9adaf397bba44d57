/*
 * Declares administrative operations: shutdown may throw RemoteException or ServerException, while
 * submit and closeDialog declare no checked exceptions.
 */
package com.nokia.wap.gw.admin.gui.common;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;

/**
 * Interface to administrative RMI services.
 */
public interface ManagementService {

    public void shutdown() throws RemoteException, ServerException;

    public void submit(Object action);

    public void closeDialog();

}
