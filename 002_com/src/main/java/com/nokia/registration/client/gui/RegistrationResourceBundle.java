package com.nokia.registration.client.gui;

import com.nokia.wtk.util.IOUtils;
import com.nokia.wtk.util.Trace;

import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;

/**
 * Manages fallback resources for the registration screens.
 */
public class RegistrationResourceBundle {
    /** The bundle that lookups fall back to when a resource is not found here. */
    private RegistrationResourceBundle parentBundle;

    /** Properties stored in this bundle. */
    private Map strings;

    /** Cache the base URL to the resources in this resource bundle. */
    private URL baseURL;

    /** Cache of icons already loaded from this bundle, by key. */
    private Map icons;

    /**
     * Creates a bundle with no parent; lookups that miss here return null.
     */
    public RegistrationResourceBundle(URL baseURL, Properties properties) {
        this(null, baseURL, properties);
    }

    public RegistrationResourceBundle(RegistrationResourceBundle parentBundle,
        URL baseURL, Properties properties)
    {
        this.baseURL = baseURL;
        // The properties are copied, so later changes to the Properties object are not seen. Only
        // entries stored in it are copied, not its defaults. A null argument throws.
        strings = new HashMap(properties);
        this.parentBundle = parentBundle;
    }

    /**
     * Loads a registration-screen resource bundle.  The system will search for
     * the Properties file called 'Registration.properties' in a 'resources' directory
     * relative to the given class.
     *
     * @param   resourceClass   the class relative to which the resources are loaded.
     *          To load the standard registration resource bundle, the call should be
     *          made as follows:
     *
     *              <code>RegistrationResourceBundle bundle = RegistrationResourceBundle.createResourceBundle(RegistrationGUI.class);</code>
     *
     * @return  the loaded resource bundle, or null if the resources could not be found.
     */
    public static RegistrationResourceBundle createResourceBundle(Class resourceClass) {
        final String RESOURCE_FILENAME = "resources/Registration.properties";
        final String RESOURCE_DIR = "resources/";

        try {
            // The directory URL is kept so that icon file names in the properties resolve relative
            // to it.
            URL baseURL = resourceClass.getResource(RESOURCE_DIR);
            if(baseURL != null) {
                InputStream is;
                if((is = resourceClass.getResourceAsStream(RESOURCE_FILENAME)) != null) {
                    Properties props = new Properties();
                    props.load(is);
                    return new RegistrationResourceBundle(baseURL, props);
                }
                // The resources directory exists but the properties file does not, so no bundle is
                // returned.
                Trace.Error.println(new StringBuffer().append("resources ").append(resourceClass.getResource("")).append(RESOURCE_FILENAME).append(" not found").toString());
                if(!RegistrationGUI.legacyFlag)
                    return null;
            }
            Trace.Error.println(new StringBuffer().append("resource directory ").append(resourceClass.getResource("")).append(RESOURCE_DIR).append(" not found").toString());
        }
        catch(Exception exception) {
            Trace.printStackTrace(exception);
        }
        return null;
    }

    /**
     * Returns the parent bundle that lookups fall back to, or null if there is none.
     */
    RegistrationResourceBundle getParentBundle() {
        return parentBundle;
    }

    /**
     * Sets the default resource bundle for this object.
     *
     * @param   resourceBundle  the bundle to set as the default.
     */
    void setParentBundle(RegistrationResourceBundle resourceBundle) {
        parentBundle = resourceBundle;
    }

    /**
     * Returns a string property for this bundle without handling
     * default fallback behavior.
     *
     * @param   key the key for this string.
     *
     * @return  the requested string value.
     */
    private synchronized String getLocalString(String key) {
        return (String)strings.get(key);
    }

    /**
     * Returns a string property for this class.
     *
     * @param   key the key for this string.
     *
     * @return  the requested string value.
     */
    String getString(String key) {
        // Looks here first, then recursively up the parent chain. The chain must not loop back on
        // itself, or a missing key recurses without end.
        if(key != null)
        {
            String value;
            if((value = getLocalString(key)) != null)
                return value;
            if(parentBundle != null)
                return parentBundle.getString(key);
        }
        return null;
    }

    /**
     * The key's local value is a file name resolved against baseURL. Loaded icons are cached by
     * key. An empty value or a failed load is not cached, so it is retried and the lookup falls
     * back to the parent.
     */
    private synchronized ImageIcon loadIcon(String iconFilename) {
        ImageIcon icon = null;
        if(icons != null)
            icon = (ImageIcon)icons.get(iconFilename);
        if(icon == null) {
            String value = getLocalString(iconFilename);
            if(value != null && value.length() > 0)
                try {
                    icon = new ImageIcon(IOUtils.readURL(new URL(baseURL, value)));
                    if(icons == null)
                        icons = new HashMap();
                    icons.put(iconFilename, icon);
                }
                catch(Exception exception) {
                    Trace.printStackTrace(exception);
                }
        }
        return icon;
    }

    /**
     * Only this bundle's own value for the key is loaded here. The parent resolves the key against
     * its own base URL.
     */
    ImageIcon getIcon(String iconFilename) {
        if(iconFilename != null) {
            ImageIcon icon = loadIcon(iconFilename);
            if(icon != null)
                return icon;
            if(parentBundle != null)
                return parentBundle.getIcon(iconFilename);
        }
        return null;
    }

    Image getImage(String iconFilename) {
        ImageIcon icon = getIcon(iconFilename);
        if(icon != null)
            return icon.getImage();
        return null;
    }

    /**
     * Returns an int resource property.
     *
     * @param   name            the name of the desired property.
     * @param   defaultValue    the default value, if a default property cannot
     *          be found.
     *
     * @return  the default value, if a property could not be found.
     */
    int getInt(String name, int defaultValue) {
        // Uses the value from the nearest bundle in the chain that has the key. A value that does
        // not parse is logged, and defaultValue is returned.
        String s;
        if((s = getString(name)) != null)
            try {
                return Integer.parseInt(s);
            }
            catch(Exception e) {
                Trace.printStackTrace(e);
            }
        return defaultValue;
    }
}
