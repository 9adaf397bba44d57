package com.nokia.mobile.services.driver.mms;

import com.nokia.mobile.services.driver.common.ReleaseInfoBase;

/**
 * This is the class that is used to print the release 
 * version of the MMS Library.
 * 
 * A main function has been defined for this class so that
 * the command
 * 
 * 		java com.nokia.mobile.services.driver.mms.ReleaseInfo
 * 
 * can be used to display just the version for the MMS Library.
 * 
 * @see ReleaseInfoBase for additional details.
 */
public class ReleaseInfo extends ReleaseInfoBase 
{
    /* (non-Javadoc)
     * @see com.nokia.mobile.services.driver.common.ReleaseInfoBase#
     * getReleaseInfo()
     */
    public String getReleaseInfo()
    {
        // The result is "MMS Library - Release " followed by whatever getReleaseVersion returns,
        // with no separator or trailing text added.
        String version = getReleaseVersion();
        StringBuffer sb = new StringBuffer();
        sb.append("MMS Library - Release ");
        sb.append(version);
        return sb.toString();
    }

    /**
     * Main function that can be used to just display the release
     * information.
     * 
     * @param args the arguments for this command.
     */
    public static void main(String[] args)
    {
        // The ReleaseInfo subclass is passed to start, so its own getReleaseInfo override is the
        // one available to it.
        ReleaseInfo releaseInfo = new ReleaseInfo();
        start(releaseInfo);
    }
    
}
