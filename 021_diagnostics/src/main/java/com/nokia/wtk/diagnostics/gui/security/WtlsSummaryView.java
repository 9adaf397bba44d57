/*
 * Shows a label whose text is a resource-defined prefix followed by the current count of WTLS
 * sessions for one browser. The constructor shows the initial count of zero and registers a
 * session listener with the browser's WtlsManager. Each callback stores the new count and rewrites
 * the label.
 */
package com.nokia.wtk.diagnostics.gui.security;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.diagnostics.browser.Browser;
import com.nokia.wtk.diagnostics.security.WtlsManager;
import com.nokia.wtk.diagnostics.security.WtlsSessionListener;
import com.nokia.wtk.diagnostics.views.support.PopLabel;

/**
 * View of WTLS summary information.
 */
public class WtlsSummaryView extends PopLabel implements Resource
{
    private static final String SESSIONS_TEXT;
    private final Browser browser_;
    private int sessionCount = 0;

    static Class wtlsSummaryViewClass = null;

    static {
        AppEnvironment.addResources( "resources/WtlsSummaryView.properties",
            (wtlsSummaryViewClass == null) ?
             (wtlsSummaryViewClass = loadClass("com.nokia.wtk.diagnostics.gui.security.WtlsSummaryView")) : wtlsSummaryViewClass
        );

        // Prefix for the label; the count is appended directly, so a count of 3 appears as the
        // prefix followed by 3.
        SESSIONS_TEXT = AppEnvironment.getString( "wtlsSummary.sessions.text.size" );
    }

    public WtlsSummaryView( Browser b ) {
        browser_ = b;
        setText( SESSIONS_TEXT + sessionCount );
        setOpaque(false);
        // The listener lives as long as the manager holds it. Each callback writes the count to
        // standard output and then updates the label.
        WtlsManager.getWtlsManager( browser_ ).addWtlsSessionListener(
            new WtlsSessionListener() {
                public void sessionCountChanged( int count ) {
                    sessionCount = count;
                    sessionsChanged();
                }
            }
        );
    }

    private void sessionsChanged() {
        System.out.println( "SessionsCount=" + sessionCount );
        setText( SESSIONS_TEXT + sessionCount );
    }

    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
