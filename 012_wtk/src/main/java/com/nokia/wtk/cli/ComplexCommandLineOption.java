package com.nokia.wtk.cli;

/**
 * This class represents a more complex option, that has
 * an optional sub name, indicating whether the sub name
 * is dynamic.
 */
public class ComplexCommandLineOption extends BasicCommandLineOption
{
    /**
     * Create the complex command line option with a fixed sub name.
     *
     * @param name the option name.
     * @param subName the sub name for the option.
     * @param subNameDelimiter the delimiter between the option name and sub name.
     * @param description the description for the option.
     * @param deprecated whether the option is deprecated.
     */
    public ComplexCommandLineOption(String name, String subName, String subNameDelimiter, String description, boolean deprecated)
    {
        // No value is required, so the null value delimiter is accepted by the superclass check.
        this(name, subName, subNameDelimiter, description, deprecated, false, null, null); 
    }
    
    /**
     * Create the complex command line option with a fixed sub name and a value.
     *
     * @param name the option name.
     * @param subName the sub name for the option.
     * @param subNameDelimiter the delimiter between the option name and sub name.
     * @param description the description for the option.
     * @param deprecated whether the option is deprecated.
     * @param requiresValue whether a value is expected.
     * @param valueDelimiter the delimiter between the option name
     * and value.
     * @param defaultValue the default value, or null if none.
     */
    public ComplexCommandLineOption(String name, String subName, String subNameDelimiter, String description, boolean deprecated, boolean requiresValue, String valueDelimiter, String defaultValue)
    {
        // The sub name is fixed (not dynamic) and there is no valid-value list.
        this(name, subName, subNameDelimiter, description, deprecated, requiresValue, valueDelimiter, defaultValue, null, false);
    }
    
    /**
     * Create the complex command line option with a sub name and a value.
     *
     * @param name the option name.
     * @param subName the sub name for the option.
     * @param subNameDelimiter the delimiter between the option name and sub name.
     * @param description the description for the option.
     * @param deprecated whether the option is deprecated.
     * @param requiresValue whether a value is expected.
     * @param valueDelimiter the delimiter between the option name
     * and value.
     * @param defaultValue the default value, or null if none.
     * @param validValues the list of valid values for the option.
     * @param hasDynamicSubName whether it has a dynamic sub name.
     */
    public ComplexCommandLineOption(String name, String subName, String subNameDelimiter, String description, boolean deprecated, boolean requiresValue, String valueDelimiter, String defaultValue, String[] validValues, boolean hasDynamicSubName)
    {
        // Valid values are displayed in help by default.
        this(name, subName, subNameDelimiter, description, deprecated, requiresValue, valueDelimiter, defaultValue, validValues, hasDynamicSubName, true);
    }
    
    /**
     * Create the complex command line option with a sub name and a value.
     *
     * @param name the option name.
     * @param subName the sub name for the option.
     * @param subNameDelimiter the delimiter between the option name and sub name.
     * @param description the description for the option.
     * @param deprecated whether the option is deprecated.
     * @param requiresValue whether a value is expected.
     * @param valueDelimiter the delimiter between the option name
     * and value.
     * @param defaultValue the default value, or null if none.
     * @param validValues the list of valid values for the option.
     * @param hasDynamicSubName whether it has a dynamic sub name.
     * @param validValuesDisplayed whether it is valid to display the list of valid values
     * in the option help summary. Most options will want to do this, however
     * for some options this is not always the case, for example for options
     * that represent file names.
     */
    public ComplexCommandLineOption(String name, String subName, String subNameDelimiter, String description, boolean deprecated, boolean requiresValue, String valueDelimiter, String defaultValue, String[] validValues, boolean hasDynamicSubName, boolean validValuesDisplayed)
    {
        // The sub-name fields below are assigned only after the superclass constructor returns.
        // Its own field initializer also runs after it. Any overridable call made from the
        // superclass constructor would therefore see null and false.
        super(name, description, deprecated, requiresValue, valueDelimiter, defaultValue, validValues, validValuesDisplayed);
        
        // The sub name and its delimiter are not checked. A non-null sub name with a null
        // delimiter prints "null" in help. When hasDynamicSubName is true, subName is not printed
        // at all.
        this.subName = subName;
        this.subNameDelimiter = subNameDelimiter;
        this.hasDynamicSubName = hasDynamicSubName;
    }
     
    /**
     * Returns whether this option has a dynamic
     * subname, for example a symbol.
     *
     * @return <tt>true</tt> if it has a dynamic subname.
     */
    public boolean hasDynamicSubName()
    {
        // Overrides the base method so that helpString picks up the dynamic-sub-name placeholder.
        return hasDynamicSubName;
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
        return subName;
    }
    
    /**
     * Retrieves the sub name - delimiter.
     *
     * @return the name - sub name delimiter.
     */
    public String subNameDelimiter()
    {
        return subNameDelimiter;
    }
    
    // whether the option has a dynamic sub name.
    private boolean hasDynamicSubName = false;
    
    // the fixed sub name
    private String subName;
    
    // the delimiter between the name and sub name
    private String subNameDelimiter;
}
