/*
 * Keeps one WIA filter in static state shared by the request and response facades, which check
 * isInitialized before calling getWiaFilter.
 */
package com.nokia.wap.gw.seha;

import com.nokia.wap.gw.seha.base.PluginConfig;
import com.nokia.wap.gw.seha.base.SehaException;
import com.nokia.wap.gw.seha.filter.wia.WIAFilter;

/**
 * Holds the WIA filter.
 */
public class WiaFilterHolder {

    /** Instance of this */
	private static WiaFilterHolder instance = new WiaFilterHolder();
    
    /** The filter */
    private static WIAFilter wiaFilter = null;
    
    /** <code>true</code> when the filter has been initialized */
    private static boolean initialized = false;

    public static WiaFilterHolder getInstance() {
	    return instance;
	}


    public static WIAFilter getWiaFilter() {
        return wiaFilter;
    }


    public void init(PluginConfig config)
        throws SehaException {
    
        // Reinitializing destroys the previous filter first. A failing init is swallowed:
        // initialized stays false and the facades skip the WIA step, though getWiaFilter still
        // returns the new filter.
        if (initialized) {
            initialized = false;
            wiaFilter.destroy();
        }

        wiaFilter = new WIAFilter();

        try {
            wiaFilter.init(config);
            initialized = true;
        } catch (SehaException ex) {}
    }


    public void destroy()
    throws SehaException {
        // The flag is cleared before destroying so callers stop using the filter; destroy requires
        // a prior init, since wiaFilter is dereferenced.
        initialized = false;
	    wiaFilter.destroy();
	    wiaFilter = null;
    }


    public static boolean isInitialized() {
        return initialized;
    }
}
