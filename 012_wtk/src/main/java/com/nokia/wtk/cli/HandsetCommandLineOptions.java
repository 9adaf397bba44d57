package com.nokia.wtk.cli;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The abstract class HandsetCommandLineOptions is used to
 * represent device and global command line options.
 *
 * Both methods for getting options and displaying help are provided since the use of these
 * classes is not limited only to help information generation.
 */
public abstract class HandsetCommandLineOptions
{
    /**
     * The handset command line options.
     */
    public HandsetCommandLineOptions()
    {
        // optionMap is already set by its initializer here. The subclass override, however, runs
        // before the subclass's own fields are initialized, so it must not rely on them.
        populateOptionMap(optionMap);
    }

    /**
     * Returns the command line options.
     *
     * @return an iterator over the name - option entries.
     */
    public Iterator options()
    {
        // LinkedHashMap keeps insertion order, so help lists options in the order
        // populateOptionMap added them.
        return optionMap.entrySet().iterator();
    }

    /**
     * Returns the command line option with the specified name.
     *
     * @param name the name of the command line option
     * @return the command line option with the specified name, or <tt>null</tt>
     * if no such command line option exists.
     */
    public CommandLineOption namedOption(String name)
    {
        // Returns null for unknown names. A non-option value throws ClassCastException.
        return (CommandLineOption) optionMap.get(name);
    }

    /**
     * Displays help for the command line options.
     */
    public void displayHelp()
    {
        Iterator opts = options();
        while (opts.hasNext())
        {
            CommandLineOption option =
                (CommandLineOption) ((Map.Entry) opts.next()).getValue();

            // Deprecated options remain reachable through namedOption but are left out of the help
            // listing.
            if (!option.isDeprecated())
            {
                String helpStr = option.helpString();
                System.out.println(helpStr);
            }
        }
    }

    /**
     * Contract to be implemented by the subclasses to provide specific command line options.
     * @param map the optionMap to be populated
     */
    protected abstract void populateOptionMap(Map map);

    // caches the options
    private LinkedHashMap optionMap = new LinkedHashMap();
}
