/*
 * Answers the license question by asking the gateway's LicenseService, looked up afresh on every
 * call, whether the given count is allowed.
 */
package com.nokia.wap.gw.ext.services;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.util.license.LicenseService;
import com.nokia.wap.gw.util.license.LicensingException;

public class WapServerContextImpl implements WapServerContext
{
    private GatewayContext gatewayContext;
    public WapServerContextImpl(GatewayContext gwcontext) {
        this.gatewayContext = gwcontext;
    }

    public boolean isLicenseValid(int serviceId)
    {
        LicenseService ls = gatewayContext.getLicense();
        try {
            if (ls.checkUsers(serviceId)) {
                return true;
            } else {
                return false;
            }
        } catch (LicensingException le) {
            // A licensing failure is reported as an invalid license rather than propagated to the
            // extension.
            return false;
        }
    }
}
