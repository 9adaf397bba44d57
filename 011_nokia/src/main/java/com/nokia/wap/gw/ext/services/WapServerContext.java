/*
 * Declares the one license check that extensions reach through the server context, answering true
 * or false for a count.
 */
package com.nokia.wap.gw.ext.services;

public interface WapServerContext
{
    /**
     * Delegates license validation to WAP Server Gateway's LicenseService
     *
     * @param users
     * @return returns boolean depending on LicenseService's validation
     */
    public boolean isLicenseValid(int users);
}
