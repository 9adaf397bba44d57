/*
 * Describes one selectable language: its code, display name, two-letter country code, Locale, zip
 * file name, SDK build id and an enabled flag. Instances are made only through create, and no
 * field has a setter, so values stay fixed after construction. toString returns the display name,
 * so Swing lists and combo boxes that render values by toString show that name.
 */
package com.nokia.epdt.plugins.s60.general;

import java.io.Serializable;
import java.util.Locale;

public class Language implements Serializable {
    private final String languageCode;
    private final String languageName;
    private final String countryCodeA2;
    private final Locale locale;
    private final String zipFile;
    private final String sdkBuildID;
    private boolean enabled;

    private Language(final String languageCode, final String languageName, final String countryCodeA2, final Locale locale, final String zipFile, final String sdkBuildID, boolean enabled) {
        this.languageCode = languageCode;
        this.languageName = languageName;
        this.countryCodeA2 = countryCodeA2;
        // The Locale is built from the language and country codes, so getLocale always matches
        // those two values.
        this.locale = new Locale(languageCode, countryCodeA2);
        this.zipFile = zipFile;
        this.sdkBuildID = sdkBuildID;
        this.enabled = enabled;
    }

    public static Language create(final String languageCode, final String languageName, final String countryCodeA2, final Locale locale, final String zipFile, final String sdkBuildID, boolean enabled) {
        return new Language(languageCode, languageName, countryCodeA2, locale, zipFile, sdkBuildID, enabled);
    }

    public String getCountryCodeA2() {
        return this.countryCodeA2;
    }

    public String getLanguageCode() {
        return this.languageCode;
    }

    public String getLanguageName() {
        return this.languageName;
    }

    public String getZipFile() {
        return this.zipFile;
    }

    public Locale getLocale() {
        return this.locale;
    }

    public String getSdkBuildID() {
        return this.sdkBuildID;
    }

    /**
     * LanguageListRenderer reads this flag to paint disabled languages in red.
     */
    public boolean getEnabled() {
        return this.enabled;
    }

    public String toString() {
        return this.languageName;
    }
}
