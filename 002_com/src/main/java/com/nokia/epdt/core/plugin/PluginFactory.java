package com.nokia.epdt.core.plugin;

import com.nokia.epdt.core.logging.CoreLogger;
import com.nokia.epdt.core.plugin.util.PluginFileList;
import com.nokia.epdt.core.plugin.util.PluginInstanceFactory;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * The factory class for EPDT plug-ins. It is responsible for creating all plug-ins found in the
 * plug-in directory.
 */
public class PluginFactory { 
	// private fields
	private static Logger log = CoreLogger.getInstance(PluginFactory.class); // Creates a new debugging class instance.
	
	/**
	 * One list per plug-in type, filled by createPlugins. Nothing clears them, so repeated calls
	 * append again.
	 */
	private ArrayList preferencesPluginJarFileURL = new ArrayList(0);
	private ArrayList diagnosticsPluginJarFileURL = new ArrayList(0);
	private ArrayList utilitiesPluginJarFileURL = new ArrayList(0);
	/**
	 * Creates a <code>PluginFactory</code> instance.
	 */
	private PluginFactory(){
		super();
	}
	
	/**
     * Creates a <code>PluginFactory</code> instance.
     * 
     * @return The created plugin factory.
     */
    public static PluginFactory create(){
        return new PluginFactory();
    }

	/**
	 * Creates instances of the plug-ins.
	 * 
	 * @param pluginDirPrefs The default path of the folder containing the plug-in <code>.jars</code>,
	 * used unless the <code>pluginDir</code> system property is set.
	 * @param fileTypeRegExp Set this parameter to be the filter for the names of the plug-in <code>.jars</code>.
	 * 
	 * @return An <code>ArrayList</code> of all of the plug-in objects instantiated from the given
	 * set of plug-in <code>.jar</code>s.
	 */
	public ArrayList createPlugins(final String pluginDirPrefs, final String fileTypeRegExp){
		final ArrayList listOfPlugins = new ArrayList();
		// The pluginDir system property, when set, takes precedence over the pluginDirPrefs
		// argument.
		final File[] pluginDir = PluginFileList.listFiles(System.getProperty("pluginDir",pluginDirPrefs), fileTypeRegExp);
		URL tempURL = null;
		
		for (int i = 0, limi = (pluginDir == null) ? 0 : pluginDir.length; i < limi; i++) {
            //instantiate all plug-ins found in jars
			tempURL = null;
			try{
                // If the conversion throws, the error is logged and tempURL stays null for the
                // rest of this iteration.
                tempURL = pluginDir[i].toURL();
			    log.debug(new StringBuffer()
					.append("Plug-in file path: ")
					.append(tempURL.getPath()).toString());
            } catch (MalformedURLException exc) {
                log.error(exc);
            } catch (Exception exc) {
                log.error(exc);
            } catch (Throwable exc) {
                log.error(exc);
            } finally {
                // Logs whatever URL was obtained, null when the conversion failed.
                log.info(tempURL);
            }
			final Object plugin = PluginInstanceFactory.createPluginInstance(tempURL);
			
			// A null result is skipped, so the returned list holds only created plug-ins.
			if(plugin != null){
				try{	
    				// The cast runs before add, so a non-Plugin object throws here and ends up in
    				// no list.
    				listOfPlugins.add((Plugin)plugin);
    				
    				// A plug-in whose type matches none of the three is still returned, but its
    				// URL is recorded in no list.
    				if(((Plugin)plugin).getPluginType() instanceof PreferencesPluginType) {
    					preferencesPluginJarFileURL.add(tempURL);
    				} else if (((Plugin)plugin).getPluginType() instanceof DiagnosticsPluginType) {
    					diagnosticsPluginJarFileURL.add(tempURL);
    				}  else if (((Plugin)plugin).getPluginType() instanceof UtilitiesPluginType) {
                        utilitiesPluginJarFileURL.add(tempURL);
                    } 
				}catch(ClassCastException cce){
					log.error("The plug-in model factory has attempted to cast an object to a "
                            +"'com.nokia.epdt.core.plugin.Plugin' of which it is not an instance."); 
				}
			}
		}
		
		log.info(new StringBuffer()
			.append(listOfPlugins.size())
			.append(" plug-ins successfully created.")
			.toString());
		
		return listOfPlugins;
	}

	/**
	 * Get the list of the .jar files for the diagnostics plugins
	 * 
	 * @return ArrayList
	 */
	public ArrayList getDiagnosticsPluginJarFileURL() {
		// Returns the field itself, so callers see and can change the factory's list.
		return diagnosticsPluginJarFileURL;
	}

	/**
	 * Get the list of the .jar files for the Preferences plugins
	 * 
	 * @return ArrayList
	 */
	public ArrayList getPreferencesPluginJarFileURL() {
		return preferencesPluginJarFileURL;
	}
    
    /**
     * Get the list of the .jar files for the Utility plugins
     * 
     * @return ArrayList
     */
    public ArrayList getUtilitiesPluginJarFileURL() {
        return utilitiesPluginJarFileURL;
    }
    
}
