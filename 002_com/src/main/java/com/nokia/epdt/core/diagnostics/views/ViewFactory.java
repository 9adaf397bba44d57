/*
 * Answers the diagnostics framework's requests for one plugin's views by reading attributes from
 * that plugin's manifest. The constructor builds a manifest reader and a class loader from the
 * same plugin URL, and each getter then looks up a manifest attribute whose name comes from the
 * core resource bundle. The main pod is not created here but found among the plugins already held
 * by the core model, while the small pod is loaded and instantiated through the plugin's own class
 * loader. Missing or unparsable attributes fall back to fixed defaults instead of failing.
 */
package com.nokia.epdt.core.diagnostics.views;

import com.nokia.epdt.core.logging.CoreLogger;
import com.nokia.epdt.core.model.CoreModel;
import com.nokia.epdt.core.plugin.Plugin;
import com.nokia.epdt.core.plugin.util.PluginManifestReader;
import com.nokia.epdt.core.plugin.util.PluginURLClassLoader;
import com.nokia.epdt.core.resource.CoreResourceBundle;
import com.nokia.wtk.diagnostics.views.AbstractViewFactoryInterface;
import com.nokia.wtk.diagnostics.views.ViewAndControlsInterface;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

/**
 * Creates UI displayed by dynamic plugin.
 * 
 */
public class ViewFactory implements AbstractViewFactoryInterface {

    private static Logger log = CoreLogger.getInstance(ViewFactory.class);

    private final PluginManifestReader pluginManifestReader;
    private final PluginURLClassLoader pluginURLClassLoader;
    /**
     * Empty when the manifest has no plugin class attribute; otherwise the value read once in the
     * constructor.
     */
    private String pluginClassName = "";

    /**
     * Constructor.
     * 
     * @param pluginURL A plugin's URL.
     */
    private ViewFactory(URL pluginURL){
        pluginManifestReader = PluginManifestReader.create(pluginURL);
        pluginURLClassLoader = PluginURLClassLoader.create(pluginURL);
        String pluginClass = pluginManifestReader.readValue(CoreResourceBundle.getValue("plugin.class"));
        if(pluginClass != null) {
            pluginClassName = pluginClass;
        }
    }

    /**
     * Create a view factory.
     * 
     * @param pluginURL A plugin's URL.
     * @return The view factory instance.
     */
    public static ViewFactory create(URL pluginURL) {
        return new ViewFactory(pluginURL);
    }

    /**
     * Create a pod component.
     * 
     * @return The ViewAndControlsInterface instance of the created pod component.
     */
    public ViewAndControlsInterface createPodComponent(){
        ViewAndControlsInterface vaci = null;        
        String pluginClass = pluginManifestReader.readValue(CoreResourceBundle.getValue("plugin.class"));
        if(pluginClass != null) {
            ArrayList plugins = CoreModel.getInstance().getPlugins();
            Plugin p;
            // The loop does not stop at a match, so if several loaded plugins share the class name
            // the last one wins; with no match the result stays null. A matching plugin must
            // implement ViewAndControlsInterface or the cast throws ClassCastException.
            for (Iterator i = plugins.iterator(); i.hasNext();) {
                p = (Plugin) i.next();
                if (p.getClass().getName().equals(pluginClass)) vaci = (ViewAndControlsInterface) p;					
            }
        } else {
            log.warn("Class creation failed.");
        }
        return vaci;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.wtk.diagnostics.views.AbstractViewFactoryInterface#createSmallPodComponent()
     */
    public JComponent createSmallPodComponent() {
        JComponent jc = null;
        try {
            String pluginSmallClass = pluginManifestReader.readValue(CoreResourceBundle.getValue("plugin.small.class"));
            if(pluginSmallClass != null) {
                // Loaded through the plugin's own class loader, so the class may live only in the
                // plugin archive; it needs a no-argument constructor for newInstance.
                Class aClass = pluginURLClassLoader.loadClass(pluginSmallClass);
                if(aClass != null) {
                    log.debug("Create a new instance of the small class");
                    Object o = aClass.newInstance();
                    log.info("An instantiation of the class represented by '" + o.getClass().getName() + "' object succeed." );			
                    // If the object is not a JComponent the cast throws before assignment, so jc
                    // stays null.
                    jc = (JComponent) o;
                } else {
                    log.warn("Small class instantiation failed.");
                }
            } else {
                log.warn("Small class creation failed.");
            }		
        } catch (ClassNotFoundException cnfe) {
            log.error("The class was not found." + cnfe);
        } catch (InstantiationException ie) {
            log.error("The instantiation of the class failed.:" + ie);
        } catch (ClassCastException cce) {
            log.error("The view factory has attempted to cast an object to a 'javax.swing.JComponent' of which it is not an instance.");
        } catch (Exception ex) {
            log.error(ex);
        } catch (Throwable e) {
            log.error(e);
        } finally {
            // Returning from finally discards any exception or error still in flight, so this
            // method never throws and yields null on every failure path.
            return jc;
        }
    }

    /**
     * Read view name from the manifest and return it. 
     * 
     * @return The long name value.
     */
    public String createViewName(){
        String longName = pluginManifestReader.readValue(CoreResourceBundle.getValue("plugin.title.long"));
        if(longName == null){
            // Fallback when the manifest lacks the long title attribute; createName does the same
            // with "Short".
            longName = "Long";
        }
        return longName;
    }

    /**
     * Read short name from the manifest and return it. 
     * 
     * @return The short name value.
     */
    public String createName(){
        String shortName = pluginManifestReader.readValue(CoreResourceBundle.getValue("plugin.title.short"));
        if(shortName == null){
            shortName = "Short";
        }
        return shortName;	
    }

    /**
     * Read "view open" from the manifest and return it. 
     * 
     * @return The view open value.
     */
    public boolean getViewOpen(){
        boolean view_open = false;
        String string_view_open = pluginManifestReader.readValue(CoreResourceBundle.getValue("plugin.open.default"));
        if(string_view_open != null) {
            string_view_open = string_view_open.trim();
            // Comparison is exact after trimming: " true " opens the view, but "True" or "yes"
            // leave it closed, as does a missing attribute.
            view_open = string_view_open.equals("true") ? true : false;
        }	
        return view_open;
    }

    /**
     * Read plugin width from the manifest and return it. 
     * 
     * @return The width value.
     */
    public int getViewWidth(){
        String viewWidth = pluginManifestReader.readValue(CoreResourceBundle.getValue("plugin.width.default"));
        int view_width = 0;
        if(viewWidth != null){
            try {
                viewWidth = viewWidth.trim();
                // For example " 320 " gives 320, while "320px" logs a warning and leaves 0, the
                // same value returned when the attribute is missing.
                view_width = Integer.parseInt(viewWidth);		
            } catch (NumberFormatException nfe) {
                log.warn("The string does not contain parsable integer: " + viewWidth);			
            }
        }
        return view_width;
    }

    /**
     * Read plugin height from the manifest and return it. 
     * 
     * @return The height value.
     */
    public int getViewHeight(){
        String viewHeight = pluginManifestReader.readValue(CoreResourceBundle.getValue("plugin.height.default"));
        int view_height = 0;
        if(viewHeight != null){
            try {
                viewHeight = viewHeight.trim();
                // Same rules as the width: trimmed, parsed, and 0 on a missing or unparsable
                // value.
                view_height = Integer.parseInt(viewHeight);		
            } catch (NumberFormatException nfe) {
                log.warn("The string does not contain parsable integer: " + viewHeight);			
            }			
        }
        return view_height;		
    }

    /**
     * Returns plugin class name.
     * 
     * @return The plugin class name.
     */
    public String getPluginClassName() {
        return pluginClassName;
    }
}
