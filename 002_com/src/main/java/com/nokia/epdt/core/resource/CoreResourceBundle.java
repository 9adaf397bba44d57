package com.nokia.epdt.core.resource;

import com.nokia.epdt.core.config.ConfigResourceBundle;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Provides an useful low-level way to load locale-specific text.
 *
 * The methods <code>getInstance()</code> and <code>getValue(String key)</code> 
 * are used to get the value of the specified resource property.
 *
 * The resource properties file is named 
 * <code><'resource_bundle_name'_'epdt.language'_'epdt.country'_'epdt.variant'>.properties</code>,
 * where <code>resource_bundle_name</code>, <code>epdt.language</code>, <code>epdt.country</code> 
 * <code>and epdt.variant</code> values are taken by ConfigResourceBundle.
 *
 * The resource properties file is kept in the classpath.
 * 
 * @see java.util.ResourceBundle#getBundle(String,Locale) 
 * 
 */
public class CoreResourceBundle {

    private static CoreResourceBundle coreResourceBundle = null;

    private static ResourceBundle resourceBundle = null;
    
    private CoreResourceBundle() {
        
        super();

        init();
    }

    public static CoreResourceBundle getInstance() {
        if (coreResourceBundle == null) {
            coreResourceBundle = new CoreResourceBundle();
        }
        return coreResourceBundle;
    }
    
    private void init() {
        try {
            String baseName = ConfigResourceBundle.getValue("epdt.resource.bundle");
            Locale locale = this.getLocale();
            resourceBundle = ResourceBundle.getBundle(baseName, locale);
        } catch (NullPointerException npe) {
            System.err.println(npe);
            throw npe;
        } catch (MissingResourceException mre) {
            System.err.println(mre);
            throw mre;
        }
    }
    
    private Locale getLocale() {
        Locale locale = null;
        try {
            locale = new Locale(ConfigResourceBundle.getValue("epdt.language"),
                                ConfigResourceBundle.getValue("epdt.country"),
                                ConfigResourceBundle.getValue("epdt.variant")); 
        } catch (NullPointerException npe) {
            System.err.println(npe);
        }
        return locale;
    }
    
    public static String getValue(String key) {
        return resourceBundle.getString(key);
    }
}
