package com.nokia.wap.gw.bearermgmt;

import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.server.bearer.I_WDPBI;

/**
 * Listener interface to BearerManagers notifications
 *
 */

public interface BearerAdapterListener {
    /**
     * Called when adapter has been added into bearer manager repository,
     * and is fully initialized
     *
     * @param holder A bearer adapter holder representing the added adapter
     * @param address Supported WDP address    
     * @throws ServerException If the notification fails
     */
    public void addBearerAdapter(BearerAdapterInfo holder, long address)
       throws ServerException;

    /**
     * Called when adapter has been added into bearer manager repository,
     * and is fully initialized
     *
     * @param holder A bearer adapter holder representing the added adapter
     * @param pdbi Interface of the adapter controller    
     * @throws ServerException If the notification fails
     */
    public void addBearerAdapter(BearerAdapterInfo holder, I_WDPBI pdbi)
       throws ServerException;

    /**
     * Called when adapter is about to be removed from bearer manager repository
     *
     * @param holder A bearer adapter holder representing the removed adapter
     * @throws ServerException If the notification fails
     */
    public void removeBearerAdapter(BearerAdapterInfo holder)
       throws ServerException;

    /**
     * Called when adapter has been started
     *
     * @param holder A bearer adapter holder representing the started adapter
     * @throws ServerException If the notification fails
     */
    public void startBearerAdapter(BearerAdapterInfo holder)
       throws ServerException;

    /**
     * Called when adapter is about to be stopped
     *
     * @param holder A bearer adapter holder representing the stopped adapter
     * @throws ServerException If the notification fails
     */
    public void stopBearerAdapter(BearerAdapterInfo holder)
       throws ServerException;
}
