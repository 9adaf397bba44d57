/*
 * Adapts one gateway bearer holder to the extension Bearer interface, reading each value from the
 * holder on demand.
 */
package com.nokia.wap.gw.ext.services;

import com.nokia.wap.gw.bearermgmt.BearerAdapterHolder;
import com.nokia.wap.server.Bearer;

import java.util.Enumeration;

public class BearerWrapper implements Bearer
{
    BearerAdapterHolder bearer;

    public BearerWrapper(BearerAdapterHolder inner) {
        bearer = inner;
    }
    public String getName() {
        return bearer.getName();
    }

    public int getPriority() {

        // maps the bearer status (and type) to a priority
        switch (bearer.getStatus()) {
        // Status 2 gives 3 for bearer type 2 and 1 otherwise; status 6 gives 2, statuses 5 and 7
        // give 0, and any other status gives 1.
        case 2:
            if (bearer.getBearerType() == 2) {
                return 3;
            } else {
                return 1;
            }
        case 6:
            return 2;
        case 5:
        case 7:
            return 0;

        default:
            return 1;
        }

    }
    public int getFeatureLimit(int featureId) {
        // Feature 1 returns the holder's priority, feature 2 returns its default WDP parameter,
        // and every other id returns 0.
        if (featureId == 1) {
            return bearer.getPriority();
        } else {
            if (featureId == 2) {
                return bearer.getDefaultWdpParam1();
            } else {
                return 0;
            }
        }
    }
    public int getMtu() {
        // Always -1, whatever the wrapped bearer.
        return -1;
    }
    public boolean isPushCapable() {
        return bearer.isFlagEnabled();
    }
    public String getAddressFor(String passwordKey) {

        return bearer.getSettings().getProperty(passwordKey);
    }
    public Enumeration getListeners() {
        return bearer.getSettings().propertyNames();
    }
    public int[] getSupportedCodes() {
        return bearer.getExtraIds();
    }
    public boolean isConnected() {
        return bearer.isVerbose();
    }

    public String[] getAddresses() {

        return bearer.getExtraStrings();
    }


    /**
     * Lets ShortMessagingImpl in the same package reach the holder to send messages.
     */
    protected BearerAdapterHolder getBearer() {
        return bearer;
    }

}
