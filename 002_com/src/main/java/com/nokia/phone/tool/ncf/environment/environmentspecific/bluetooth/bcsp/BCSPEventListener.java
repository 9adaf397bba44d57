package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp;

/**
 * Events that are created by a BCSP stack needs to be processed by BCSP user.
 * Every user has to implement BCSPEventListener interface and register in
 * to BCSP stack using "setBCSPEventListener" operation.
 * @see BCSPStack#setBCSPEventListener(BCSPEventListener listener)
 */

public interface BCSPEventListener {
    int EVENT_TYPE_0 = 0;
    int EVENT_TYPE_1 = 1;
    int EVENT_TYPE_2 = 2;

    void bcspEvent(int eventType, Object eventData);
}
