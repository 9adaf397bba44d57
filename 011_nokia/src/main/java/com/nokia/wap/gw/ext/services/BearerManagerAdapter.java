/*
 * Presents the gateway's bearer registry as the extension BearerManager, turning each of three
 * registry queries into an array of BearerWrapper objects. All bearers come from getAllBearers,
 * push bearers from the enabled set and messaging bearers from the active set. Each call builds
 * fresh wrappers around the holders returned.
 */
package com.nokia.wap.gw.ext.services;

import com.nokia.wap.gw.bearermgmt.BearerAdapterHolder;
import com.nokia.wap.gw.bearermgmt.BearerManager2;
import com.nokia.wap.server.Bearer;
import com.nokia.wap.server.BearerManager;

public class BearerManagerAdapter implements BearerManager
{
    BearerManager2 bearerRegistry;

    public BearerManagerAdapter(BearerManager2 bearerRegistry)
    {
        this.bearerRegistry = bearerRegistry;

    }
    public Bearer[] getAllBearers() {
        BearerAdapterHolder holders[] = bearerRegistry.getAllBearers();
        
        // A null or empty registry result is reported as null, never as a zero-length array, so
        // callers must check for null.
        if (holders == null || holders.length<1) {
            return null;
        } else {
            BearerWrapper bearers[] = new BearerWrapper[holders.length];

            for (int i=0; i<holders.length; i++) {
                bearers[i] = new BearerWrapper(holders[i]);
            }

            return bearers;
        }
    }
    public Bearer[] getPushBearers() {

        // Push bearers here are the ones the registry reports as enabled.
        BearerAdapterHolder holders[] = bearerRegistry.getEnabledBearers();
        
        if (holders == null || holders.length<1) {
            return null;
        } else {
            BearerWrapper bearers[] = new BearerWrapper[holders.length];

            for (int i=0; i<holders.length; i++) {
                bearers[i] = new BearerWrapper(holders[i]);
            }

            return bearers;
        }
    }
    public Bearer[] getMessagingBearers() {
        // Messaging bearers are the ones the registry reports as active.
        BearerAdapterHolder holders[] = bearerRegistry.getActiveBearers();
        
        if (holders == null || holders.length<1) {
            return null;
        } else {
            BearerWrapper bearers[] = new BearerWrapper[holders.length];

            for (int i=0; i<holders.length; i++) {
                bearers[i] = new BearerWrapper(holders[i]);
            }

            return bearers;
        }

    }
}
