/*
 * Builds a filter chain from a colon-separated list of filter names, using a config object stored
 * once in a static field. initialize must run before populateChain, which takes the logger and
 * each filter's class name from that config. For every name it reads NAME_CLASS, creates an
 * instance of that class, initializes it with the config and appends it to the chain. A failure on
 * one name is logged, and the remaining names still load.
 */
package com.nokia.wap.gw.seha;

import com.nokia.wap.gw.seha.base.Logger;
import com.nokia.wap.gw.seha.base.Plugin;
import com.nokia.wap.gw.seha.base.PluginConfig;
import com.nokia.wap.gw.seha.base.SehaException;

import java.util.StringTokenizer;

/**
 * This is a factory class that is responsible for loading the filters in the
 * chain.
 *
 */

public class FilterFactory
{

    /** The config object. */
    static PluginConfig facade = null;

    /**
     * Saves a reference to the config object.
     *
     * @param   fac    The config object.
     */
    protected static void initialize(PluginConfig fac)
    {
        // initialization needs to happen only once
        if (facade == null) {
            // Only the first config is kept; later calls leave it unchanged even when they pass a
            // different one.
            facade = fac;
        }
    }

    /**
     * Populates the given filter chain with the filter whose names are
     * specified by the string.
     *
     * @param   classNames Colon separated list of filter names.
     *
     * @param chain Filter chain to add filters to.
     */
    protected static void populateChain(String classNames, PlugletChain chain)
            throws SehaException
    {
        String errorString = null;
        Class filterClass = null;
        Plugin aFilter = null;

        // A null chain is rejected before any filter is created, while a null list of names leaves
        // the chain untouched.
        if (chain == null) {
            throw new SehaException("FilterFactory.populateChain():"
                                    + " PlugletChain null");
        }
        if (classNames != null) {
            Logger logger = facade.getLogger();
            
            StringTokenizer tokenizer = new StringTokenizer(classNames, ":\n\r");

            StringBuffer errBuff = new StringBuffer("Filter initialization "
                    + "failed:\n");
            String className = "";

            while (tokenizer.hasMoreTokens()) {

                errorString = null;
                // Reset for each name so that nothing from the previous filter carries over.
                aFilter = null;
                className = tokenizer.nextToken();
                
                try {
                    filterClass = loadFilterClass(className);
                    aFilter = (Plugin)filterClass.newInstance(); // may throw an exc
                    // The filter is added only after init succeeds, so a filter that fails to
                    // initialize never enters the chain; the chain follows the order of the names.
                    aFilter.init(facade); // may throw Seha exc
              
                    chain.add(aFilter);
                    logger.log(16388103,
                    className, aFilter.getInfo());
                    
                } catch (Exception ex) {
                    // a filter that fails to load is logged and skipped
                    logger.log(
                        16388117,
                        className, className, ex.getMessage());
                }
            }
        }
    }

    /**
     * Loads the class configured for a filter from the current ClassPath.
     *
     * @param   ClassName  Filter name; the class name is read from its
     *                     _CLASS property
     * @return  Handle to loaded class
     * @exception   ClassNotFoundException
     */
    private static Class loadFilterClass(String ClassName)
            throws ClassNotFoundException
    {
        // For the name AUTH_FILTER this looks up AUTH_FILTER_CLASS. A missing property makes
        // forName throw, and populateChain logs that and skips the name.
        return Class.forName(facade.getProperty(ClassName + "_CLASS"));
    }

}
