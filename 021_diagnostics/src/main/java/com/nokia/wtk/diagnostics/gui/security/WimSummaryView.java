/*
 * A label that shows a localized prefix followed by the certificate count from a browser's WIM
 * manager, starting at zero and updated on every count change the listener reports.
 */
package com.nokia.wtk.diagnostics.gui.security;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.diagnostics.browser.Browser;
import com.nokia.wtk.diagnostics.security.CertificateListener;
import com.nokia.wtk.diagnostics.security.WimManager;
import com.nokia.wtk.diagnostics.views.support.PopLabel;

public class WimSummaryView extends PopLabel implements Resource {

    private static final String CERTS_TEXT;

    static{
        // The properties file must be registered before getString, or the prefix lookup has no
        // bundle to read from.
        AppEnvironment.addResources("resources/WimSummaryView.properties", WimSummaryView.class);
	CERTS_TEXT = AppEnvironment.getString(WIM_SUMMARY_CERTS_TXT);
    }

    private final Browser browser_;
    
    private int certCount = 0;

    public WimSummaryView(Browser browser){
        browser_ = browser;

	setText(CERTS_TEXT + certCount);
	setOpaque(false);

        // The shown count stays at zero until the first callback arrives.
        WimManager.getWimManager(browser_).addCertificateListener(new CertificateListener(){
		public void certCountChanged(int newCount){
		    certCount = newCount;
		    certsChanged();
		}
	    });
    }

    private void certsChanged(){
	System.out.println("CertCount=" + certCount);
	setText(CERTS_TEXT + certCount);
    }

}
