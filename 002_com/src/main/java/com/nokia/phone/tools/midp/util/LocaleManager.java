package com.nokia.phone.tools.midp.util;

import java.util.Locale;

/** Holds the locale the tools' resource bundles are read in. */
public class LocaleManager {
    private static LocaleManager instance = new LocaleManager();

    /** Flag read by the parsing loops. */
    public static int loopBreak = 0;

    private Locale activeLocale = Locale.getDefault();

    private LocaleManager() {
    }

    public static LocaleManager getLocaleManager() {
        return instance;
    }

    public Locale getActiveLocale() {
        return activeLocale;
    }
}
