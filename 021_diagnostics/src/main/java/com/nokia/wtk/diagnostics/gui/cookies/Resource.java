package com.nokia.wtk.diagnostics.gui.cookies;

/**
 * Keys of the resources in the properties files.
 */
interface Resource {
    // action property information
    final static String COOKIE_FLUSH_TIP = "cookie.flush.tip";
    /**
     * Keys must match entries in the .properties files. The views pass the same strings as
     * literals, so changes must be made in both places.
     */
    final static String COOKIE_FLUSH_LABEL = "cookie.flush.label";

    // messages
    final static String COOKIE_NOSUPPORT_TEXT = "cookie.noupdates.text";

    // summary view
    final static String COOKIE_SUM_SIZE = "cookieSummary.text.size";
    /**
     * The added, removed and changed texts each take the count as {0}.
     */
    final static String COOKIE_SUM_ADD = "cookieSummary.text.added";
    final static String COOKIE_SUM_REM = "cookieSummary.text.removed";
    final static String COOKIE_SUM_CHANGE = "cookieSummary.text.changed";
    /**
     * This text is appended as is, with no placeholder filled.
     */
    final static String COOKIE_SUM_ALL_REM = "cookieSummary.text.allRemoved";
}
