package com.nokia.wtk.cli;

/**
 * This class represents a command line option
 * associated with the cli plugin.
 */
public class BasicCommandLineOption implements CommandLineOption
{
    /**
     * Create an option without a value delimiter or value.
     *
     * @param name the option name.
     * @param description the option description.
     */
    public BasicCommandLineOption(String name, String description)
    {
        this(name, description, false);
    }

    /**
     * Create the option, indicating whether the option is
     * deprecated.
     *
     * @param name the option name.
     * @param description the option description.
     * @param deprecated whether the option is deprecated.
     */
    public BasicCommandLineOption(String name, String description, boolean deprecated)
    {
        // requiresValue is false, so the null delimiter passes the constructor check.
        this(name, description, deprecated, false, null, null);
    }

    /**
     * Create the option.
     *
     * @param name the option name.
     * @param description the description.
     * @param deprecated whether the option is deprecated.
     * @param requiresValue whether a value is expected.
     * @param valueDelimiter the delimiter between the option name
     * and value.
     * @param defaultValue the default value, or null if none.
     */
    public BasicCommandLineOption(String name, String description, boolean deprecated, boolean requiresValue, String valueDelimiter, String defaultValue)
    {
        this(name, description, deprecated, requiresValue, valueDelimiter, defaultValue, null);
    }

    /**
     * Create the option.
     *
     * @param name the option name.
     * @param description the description.
     * @param deprecated whether the option is deprecated.
     * @param requiresValue whether a value is expected.
     * @param valueDelimiter the delimiter between the option name
     * and value.
     * @param defaultValue the default value, or null if none.
     * @param validValues the list of valid values.
     */
    public BasicCommandLineOption(String name, String description, boolean deprecated, boolean requiresValue, String valueDelimiter, String defaultValue, String[] validValues)
    {
        // Valid values are shown in help unless a caller asks otherwise.
        this(name, description, deprecated, requiresValue, valueDelimiter, defaultValue, validValues, true);
    }

    /**
     * Create the option.
     *
     * @param name the option name.
     * @param description the description.
     * @param deprecated whether the option is deprecated.
     * @param requiresValue whether a value is expected.
     * @param valueDelimiter the delimiter between the option name
     * and value.
     * @param defaultValue the default value, or null if none.
     * @param validValues the list of valid values.
     * @param validValuesDisplayed whether the valid values should be displayed
     * in the summary.
     */
    public BasicCommandLineOption(String name, String description, boolean deprecated, boolean requiresValue, String valueDelimiter, String defaultValue, String[] validValues, boolean validValuesDisplayed)
    {
        this.optionName = name;
        this.description = description;
        this.deprecated = deprecated;
        this.requiresValue = requiresValue;

        // A value option must have a non-empty delimiter because helpString always writes it
        // between the name and the value placeholder. A null delimiter would print as "null".
        // Options without a value may pass null, since the delimiter is then never read.
        if (requiresValue && (valueDelimiter == null || valueDelimiter.length() == 0))
            throw new IllegalArgumentException("valueDelimiter must be specified.");

        this.valueDelimiter = valueDelimiter;
        this.defaultValue = defaultValue;
        // The array is kept by reference and returned as is by validValues(), so later changes to
        // it show in the help text.
        this.validValues = validValues;
        this.validValuesDisplayed = validValuesDisplayed;
    }

    /**
     * Returns the name of the option.
     *
     * @return the option name.
     */
    public String optionName()
    {
        return optionName;
    }

    /**
     * Returns whether the option is deprecated.
     *
     * @return <tt>true</tt> if the option is deprecated.
     */
    public boolean isDeprecated()
    {
        return deprecated;
    }

    /**
     * Returns whether this option has a dynamic
     * subname, for example a symbol.
     *
     * @return <tt>true</tt> if it has a dynamic subname.
     */
    public boolean hasDynamicSubName()
    {
        // The base option has no sub name. helpString reads these through overridable methods so
        // subclasses can supply one.
        return false;
    }

    /**
     * Retrieves the sub name for this option.
     * If the option does not have a dynamic sub name, this
     * method is used to retrieve the fixed sub name.
     *
     * @return the sub name, or null if none specified.
     */
    public String subName()
    {
        return null;
    }

    /**
     * Retrieves the name - subname delimiter.
     *
     * @return the delimiter.
     */
    public String subNameDelimiter()
    {
        return null;
    }

    /**
     * Returns the description for the option.
     *
     * @return the option description.
     */
    public String description()
    {
        return description;
    }

    /**
     * Returns whether a value must be specified for the
     * option.
     *
     * @return <tt>true</tt> if a value must be specified.
     */
    public boolean requiresValue()
    {
        return requiresValue;
    }

    /**
     * Return the option name and value delimiter.
     *
     * @return the delimiter between the option name and value.
     */
    public String valueDelimiter()
    {
        return valueDelimiter;
    }

    /**
     * Return the default value for the option, or null if there is
     * no default.
     *
     * @return the default value.
     */
    public String defaultValue()
    {
        return defaultValue;
    }

    /**
     * Retrieve the list of valid values for the option.
     * These comprise of those values that the option is
     * allowed to take. Returns null if there is no such list.
     *
     * @return the list of valid option values, or null if there is
     * no such list.
     */
    public String[] validValues()
    {
        return validValues;
    }

    /**
     * Returns whether it is valid to display the list of valid values
     * in the option help summary. Most options will want to do this, however
     * for some options this is not always the case, for example for options
     * that represent file names.
     *
     * @return <tt>true</tt> if it is valid to display the list of valid values
     * in the option help summary.
     */
    public boolean areValidValuesDisplayed()
    {
        return validValuesDisplayed;
    }

    /**
     * Return the help string for the option.
     * Each line is *started* with a tab character, and the string
     * does not end with a newline.<p>
     *
     * @return the formatted help string.
     */
    public String helpString()
    {
        StringBuffer buf = new StringBuffer();

        // output the option name
        buf.append("\t-");
        buf.append(optionName);

        // it may have a dynamic sub name.
        //
        if (hasDynamicSubName())
        {
            // A dynamic sub name is shown only as this placeholder, and any fixed subName is not
            // printed.
            buf.append("[dynamic name]");
        }
        else
        {    // it may have a fixed sub name
            if (this.subName() != null)
            {
                // Written only when a fixed sub name exists. A null delimiter here would print as
                // "null".
                buf.append(subNameDelimiter());
                buf.append(this.subName());
            }
        }

        // if it requires a value, now output a
        // value follows...
        if (this.requiresValue())
        {
            buf.append(valueDelimiter());
            if (this.validValues() != null && areValidValuesDisplayed())
            {
                buf.append("[");
                String[] vals = this.validValues();
                // Values are joined with '|', so {"on","off"} prints as "[on|off]". An empty array
                // prints "[]".
                for (int i = 0; i < vals.length; i++)
                {
                    buf.append(vals[i]);
                    if (i < vals.length - 1)
                        buf.append('|');
                }
                buf.append("]");
            }
            else
            {
                // Used when there is no list or the list is hidden, as for file names.
                buf.append("<value>");
            }
        }

        // the max character width of the line
        //
        final int MAX_WIDTH = 80;

        // tab displayed when option is displayed.
        //
        final int TAB_WIDTH = 8;
        // how the description wraps with the equivalent of two tabs.
        //
        final int WRAP = MAX_WIDTH - (TAB_WIDTH * 2);

        int length = this.description().length();
        int start = 0;
        // lets start
        while (start != length)
        {
            // Each description chunk starts on a new line behind two tabs. An empty description
            // never enters the loop, so no description line is written.
            buf.append("\n\t\t");

            int lastIndex = length;

            // move the end back to a space so the line does not
            // exceed the wrap width.
            //
            while ((lastIndex - start) > WRAP)
            {
                // Steps back to the last space before the limit. For example, a 100-character
                // description with spaces at 60 and 70 goes 100 -> 70 -> 60 and emits [0,60). The
                // next pass starts at 60 and emits [60,100).
                lastIndex = this.description().lastIndexOf(" ", lastIndex - 1);
            }

            // output the current description substring and trim off the white space
            //
            buf.append(this.description().substring(start, lastIndex).trim());
            // the start is the current end index
            start = lastIndex;
        }

        // No trailing newline; callers such as displayHelp add it.
        return buf.toString();
    }

    /**
     * Returns the help string for the option.
     *
     * @return the help string for the option.
     */
    public String toString()
    {
        return helpString();
    }

    // has the option been deprecated.
    private boolean deprecated = false;

    // whether it requires a value.
    private boolean requiresValue = false;

    // the default value.
    private String defaultValue;

    // the description.
    private String description;

    // the option name.
    private String optionName;

    // the value delimiter.
    private String valueDelimiter;

    // the list of valid values.
    private String[] validValues;

    // whether the valid values are displayed.
    private boolean validValuesDisplayed;
}
