package com.nokia.wtk.cli;

/**
 * This is the interface implemented by command line
 * options, such as <tt>BasicCommandLineOption</tt> and
 * <tt>ComplexCommandLineOption</tt>.
 *
 * @see com.nokia.wtk.cli.BasicCommandLineOption
 * @see com.nokia.wtk.cli.ComplexCommandLineOption
 */
public interface CommandLineOption
{
    /**
     * Return the name of the option.
     *
     * @return the option name.
     */
    public String optionName();

    /**
     * Returns whether the option is deprecated.
     *
     * @return <tt>true</tt> if the option is deprecated.
     */
    public boolean isDeprecated();

    /**
     * Returns whether this option has a dynamic
     * subname, for example a symbol.
     *
     * @return <tt>true</tt> if it has a dynamic subname.
     */
    public boolean hasDynamicSubName();

   /**
     * Retrieves the sub name for this option.
     * If the option does not have a dynamic sub name, this
     * method is used to retrieve the fixed sub name.
     *
     * @return the sub name, or null if none specified.
     */
    public String subName();

    /**
     * Retrieves the name-subname delimiter for this option.
     *
     * @return the name - subname delimiter, or null if none specified.
     * (which it would if the sub name is null).
     */
    public String subNameDelimiter();

    /**
     * Return the description for the option.
     *
     * @return the option description.
     */
    public String description();

    /**
     * Return whether a value must be specified for the
     * option.
     *
     * @return <tt>true</tt> if a value must be specified.
     */
    public boolean requiresValue();

    /**
     * Return the option name and value delimiter.
     *
     * @return the delimiter between the option name and value.
     */
    public String valueDelimiter();

    /**
     * Return the default value for the option, or null if there is
     * no default.
     *
     * @return the default value.
     */
    public String defaultValue();

    /**
     * Retrieve the list of valid values for the option.
     * These comprise of those values that the option is 
     * allowed to take. Returns null if there is no such list.
     *
     * @return the list of valid option values, or null if there is
     * no such list.
     */
    public String[] validValues();

    /**
     * Returns whether it is valid to display the list of valid values
     * in the option help summary. Most options will want to do this, however
     * for some options this is not always the case, for example for options
     * that represent file names.
     *
     * @return <tt>true</tt> if it is valid to display the list of valid values
     * in the option help summary.
     */
    public boolean areValidValuesDisplayed();

    /**
     * Return the help string for the option.
     * Each line is *started* with a tab character, and the string
     * does not end with a newline.<p>
     *
     * @return the formatted help string.
     */
    public String helpString();
}
