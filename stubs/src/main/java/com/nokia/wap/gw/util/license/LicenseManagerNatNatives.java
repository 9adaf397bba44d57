/*
 * Stand-in for the native library serverJNIdll (LicenseManagerNat's part: the licence server that
 * checked the licence file and counted the licences in use), which can't be had. Like any licence
 * server's stand-in it always refuses: it holds no key, so it accepts no licence file.
 */
package com.nokia.wap.gw.util.license;

public class LicenseManagerNatNatives
{
    /** Refuses every licence file: the code reports LICMAN_LICENCE_FILE_CORRUPTED as not accepted. */
    public static int LicenseManagerInit(LicenseManagerNat self, int maxUsers, String licenseFile,
                                         int securitySupportOption, boolean supportsPeakLicenses,
                                         boolean supportsCalendarLicenses)
    {
        return LicenseManagerNat.LICMAN_LICENCE_FILE_CORRUPTED;
    }
}
