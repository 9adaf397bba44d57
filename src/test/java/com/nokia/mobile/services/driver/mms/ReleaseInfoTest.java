/*
 * Checks that ReleaseInfo returns one exact window text built from the release version.
 */
package com.nokia.mobile.services.driver.mms;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ReleaseInfoTest {

    @Test
    public void windowTextCarriesTheVersionFromReleaseProperties() {
        assertEquals("MMS Library - Release 1.0", new ReleaseInfo().getReleaseInfo());
    }
}
