package com.nokia.phone.sdk.concept.util.config;

/**
 * The concept simulator's configuration: the settings file read by ConfigurationBase.
 */
public class Configuration extends ConfigurationBase {

    public Configuration(String fullPath, String confFile) {
        super(fullPath, confFile);
    }
}
