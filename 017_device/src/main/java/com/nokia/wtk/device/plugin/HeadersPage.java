package com.nokia.wtk.device.plugin;

import com.nokia.wtk.util.PropertySet;

/**
 * The Headers page of the device settings: the simulator's custom request
 * headers page. The MSISDN and Location pages stand beside it when the
 * device has them.
 */
class HeadersPage extends com.nokia.wtk.device.nmb.browser.HeadersPage {
    HeadersPage(PropertySet ps, boolean hasMsisdn, boolean hasLocation) {
        super(ps, !hasMsisdn, !hasLocation);
    }
}
