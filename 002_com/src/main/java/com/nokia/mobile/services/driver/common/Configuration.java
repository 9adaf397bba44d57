package com.nokia.mobile.services.driver.common;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.driver.common.log.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

/**
 * Wrapper for java.util.Properties class. It stores configuration settings for drivers.
 */

public class Configuration extends Properties {
    private static Logger m_Logger = null;

    public Configuration() {
        if (DebugFlags.isLogEnabled) {
            if (m_Logger == null) {
                m_Logger = Logger.getLogger(getClass().getName());
            }
        }
    }

    public Configuration(Properties defaults) {
        super(defaults);
        if (DebugFlags.isLogEnabled) {
            if (m_Logger == null) {
                m_Logger = Logger.getLogger(getClass().getName());
            }
        }
    }

    /**
     * Loads configuration data from file.
     *
     * @param fileName  name of the file
     *
     * @throws IOException
     */
    public void load(String fileName) throws IOException {
        FileInputStream in = new FileInputStream(fileName);

        try {
            load(in);
        }
        finally {
            in.close();
        }
    }

    /**
     * Loads configuration from resource in class path.
     *
     * @param resourceName
     *
     * @throws IOException
     */
    public void loadFromClasspath(String resourceName)
            throws IOException {
        ClassLoader classLoader = ((configurationClass != null) ? configurationClass : (configurationClass = classForName("com.nokia.mobile.services.driver.common.Configuration"))).getClassLoader();
        InputStream in = classLoader.getResourceAsStream(resourceName);

        if (in == null) {
            throw new IOException("resource " + resourceName + " not found");
        }
        try {
            load(in);
        }
        finally {
            in.close();
        }
    }

    /**
     * Loads configuration data from stream. It resolves all macros in configuration parameters in
     * the format ${macro}. If macros is defined in Java properties (System.properties()) it is
     * substituted with configuration parameter value.
     *
     * @param in                     stream with configuration data
     *
     * @throws java.io.IOException
     */
    public void loadAndResolveMacros(InputStream in)
            throws IOException {
        // read raw configuration data
        Properties conf = new Properties();

        conf.load(in);

        String key, value, macro, macroValue;

        // resolve all parameters one by one
        for (Enumeration keys = conf.keys(); keys.hasMoreElements();) {
            key = (String) keys.nextElement();
            value = conf.getProperty(key);

            // scan for macros and substitute them with system properties
            char[] chars = value.toCharArray();
            StringBuffer buffer = new StringBuffer();
            int start = 0, startMacro, endMacro;

            while (start < chars.length) {
                startMacro = value.indexOf("${", start);
                if (startMacro == -1) {
                    // no more macros
                    buffer.append(chars, start, chars.length - start);
                    start = chars.length;
                    continue;
                }

                endMacro = value.indexOf('}', startMacro + 2);
                if (endMacro == -1) {
                    // append ${ and go on
                    buffer.append(chars, start, startMacro - start + 2);
                    start = startMacro + 2;
                    continue;
                }

                buffer.append(chars, start, startMacro - start);

                macro = new String(chars, startMacro + 2, endMacro - (startMacro + 2));
                macroValue = System.getProperty(macro);
                if (macroValue != null) {
                    buffer.append(macroValue);
                }

                start = endMacro + 1;
            }

            setProperty(key, buffer.toString());
        }
    }

    /**
     * Loads configuration data from file. It resolves all macros in configuration parameters in the
     * format ${macro}. If macros is defined in Java properties (System.properties()) it is
     * substituted with configuration parameter value.
     *
     * @param fileName  name of the file
     *
     * @throws IOException
     */
    public void loadAndResolveMacros(String fileName)
            throws IOException {
        FileInputStream in = new FileInputStream(fileName);

        try {
            loadAndResolveMacros(in);
        }
        finally {
            in.close();
        }
    }

    /**
     * Loads configuration data from resource in class path. It resolves all macros in
     * configuration parameters in the format ${macro}. If macros is defined in Java properties
     * (System.properties()) it is substituted with configuration parameter value.
     *
     * @param resourceName
     *
     * @throws IOException
     */
    public void loadAndResolveMacrosFromClasspath(String resourceName)
            throws IOException {
        ClassLoader classLoader = ((configurationClass != null) ? configurationClass : (configurationClass = classForName("com.nokia.mobile.services.driver.common.Configuration"))).getClassLoader();
        InputStream in = classLoader.getResourceAsStream(resourceName);

        if (in == null) {
            throw new IOException("resource " + resourceName + " not found");
        }
        try {
            loadAndResolveMacros(in);
        }
        finally {
            in.close();
        }
    }

    /**
     * Extracts value of the required configuration parameter.
     *
     * @param key    name of the parameter
     * @param param  not used
     *
     * @return value of the parameter
     *
     * @throws DriverException  when parameter is not present
     */
    public String getProperty(String key, boolean param) throws DriverException {
        String property = this.getProperty(key);

        if (property == null) {

            String message = "missing required parameter " + key;

            if (DebugFlags.isLogEnabled) {
                m_Logger.error(message);
            }
            throw new DriverException(message);
        }

        return property;
    }

    /**
     * Extracts value of the boolean configuration parameter.
     *
     * @param key  name of the parameter
     *
     * @return value of the parameter or <code>null</code> if the parameter is not present
     */
    public Boolean getAsBoolean(String key) {

        Boolean result = null;
        String property = this.getProperty(key);

        if (property != null) {
            result = Boolean.valueOf(property);
        }

        return result;
    }

    /**
     * Extracts value of the required boolean configuration parameter.
     *
     * @param key    name of the parameter
     * @param param  not used
     *
     * @return value of the parameter
     *
     * @throws DriverException  when parameter is not present
     */
    public Boolean getAsBoolean(String key, boolean param) throws DriverException {
        Boolean boolValue = this.getAsBoolean(key);

        if (boolValue == null) {

            String message = "missing required parameter " + key;

            if (DebugFlags.isLogEnabled) {
                m_Logger.error(message);
            }
            throw new DriverException(message);
        }

        return boolValue;
    }

    /**
     * Extracts value of the boolean configuration parameter.
     *
     * @param key          name of the parameter
     * @param defaultTrue  default value used when the parameter is missing
     *
     * @return <code>true</code> if the value (or the default value) equals "true" ignoring case,
     *         <code>false</code> otherwise
     */
    public boolean getAsBoolean(String key, String defaultTrue) {
        return this.getProperty(key, defaultTrue).equalsIgnoreCase("true");
    }

    /**
     * Extracts value of the long configuration parameter.
     *
     * @param key  name of the parameter
     *
     * @return value of the parameter or <code>null</code> if the parameter is not present
     *
     * @throws DriverException  when parameter value is not valid
     */
    public Long getAsLong(String key) throws DriverException {
        String property = this.getProperty(key);
        Long result = null;

        if (property != null) {

            try {
                result = new Long(Long.parseLong(property));
            }
            catch (NumberFormatException e) {

                String message = "cannot parse property " + key + "=" + property + " as long value";

                if (DebugFlags.isLogEnabled) {
                    m_Logger.error(message, e);
                }
                throw new DriverException(message);
            }
        }

        return result;
    }

    /**
     * Extracts value of the required long configuration parameter.
     *
     * @param key    name of the parameter
     * @param param  not used
     *
     * @return value of the parameter
     *
     * @throws DriverException  when parameter is not present
     */
    public Long getAsLong(String key, boolean param) throws DriverException {
        Long longValue = this.getAsLong(key);

        if (longValue == null) {

            String message = "missing required parameter " + key;

            if (DebugFlags.isLogEnabled) {
                m_Logger.error(message);
            }
            throw new DriverException(message);
        }

        return longValue;
    }

    /**
     * Extracts value of the integer configuration parameter.
     *
     * @param key  name of the parameter
     *
     * @return value of the parameter or <code>null</code> if parameter is not present
     *
     * @throws DriverException  when parameter value is not valid
     */
    public Integer getAsInteger(String key) throws DriverException {
        String property = this.getProperty(key);
        Integer result = null;

        if (property != null) {

            try {
                result = new Integer(Integer.parseInt(property));
            }
            catch (NumberFormatException e) {

                String message = "cannot parse property " + key + "=" + property + " as integer value";

                if (DebugFlags.isLogEnabled) {
                    m_Logger.error(message, e);
                }
                throw new DriverException(message);
            }
        }

        return result;
    }

    /**
     * Extracts value of the required integer configuration parameter.
     *
     * @param key      name of the parameter
     * @param isFalse  not used
     *
     * @return value of the parameter
     *
     * @throws DriverException  when parameter is not present
     */
    public Integer getAsInteger(String key, boolean isFalse) throws DriverException {
        Integer intValue = this.getAsInteger(key);

        if (intValue == null) {

            String message = "missing required parameter " + key;

            if (DebugFlags.isLogEnabled) {
                m_Logger.error(message);
            }
            throw new DriverException(message);
        }

        return intValue;
    }

    /**
     * Extracts value of the URL configuration parameter.
     *
     * @param key  name of the parameter
     *
     * @return value of the parameter
     *
     * @throws DriverException  when parameter value is not valid
     */
    public URL getAsURL(String key) throws DriverException {
        String property = this.getProperty(key);
        URL result = null;

        if (property != null) {

            try {
                result = new URL(property);
            }
            catch (MalformedURLException e) {

                String message = "cannot parse property " + key + "=" + property + " as URL value";

                if (DebugFlags.isLogEnabled) {
                    m_Logger.error(message, e);
                }
                throw new DriverException(message);
            }
        }

        return result;
    }

    /**
     * Extracts value of the required URL configuration parameter.
     *
     * @param key    name of the parameter
     * @param param  not used
     *
     * @return value of the parameter
     *
     * @throws DriverException  when parameter is not present
     */
    public URL getAsURL(String key, boolean param) throws DriverException {
        URL urlValue = this.getAsURL(key);

        if (urlValue == null) {

            String message = "missing required parameter " + key;

            if (DebugFlags.isLogEnabled) {
                m_Logger.error(message);
            }
            throw new DriverException(message);
        }

        return urlValue;
    }

    /**
     * Extracts value of the enumerated configuration parameter.
     *
     * @param key     name of the parameter
     * @param values  array of possible values
     *
     * @return value of the parameter or <code>null</code> if parameter is not present
     *
     * @throws DriverException  when parameter value is not valid
     */
    public String getEnumerated(String key, String[] values) throws DriverException {
        String property = this.getProperty(key);
        String result = null;
        int i = 0;

        if (property != null) {
            for (i = 0; i < values.length; ++i) {
                if (property.equals(values[i])) {
                    result = property;
                    break;
                }
            }

            if (i == values.length) {

                String message = "parameter " + key + " should be equal to any of the " + Arrays.asList(values) + ", and is " + property;

                if (DebugFlags.isLogEnabled) {
                    m_Logger.error(message);
                }
                throw new DriverException(message);
            }
        }

        return result;
    }

    /**
     * Extracts value of the required enumerated configuration parameter.
     *
     * @param key      name of the parameter
     * @param values   array of possible values
     * @param param    not used
     *
     * @return value of the parameter
     *
     * @throws DriverException  when parameter is not present
     * @see #getEnumerated(String, String[])
     */
    public String getEnumerated(String key, String[] values, boolean param) throws DriverException {
        String enumValue = this.getEnumerated(key, values);

        if (enumValue == null) {

            String message = "missing required parameter " + key;

            if (DebugFlags.isLogEnabled) {
                m_Logger.error(message);
            }
            throw new DriverException(message);
        }

        return enumValue;
    }

    /**
     * Extracts values of the vector name.&lt;value&gt; parameters. Indexes of the parameters should
     * be within [0, Integer.MAX_VALUE] range. For example:
     * <pre>
     * foo.0=bar
     * foo.1=buzz
     * foo.2=quux
     * </pre>
     * <code>getVector(foo)</code> will return <code>[bar, buzz, quux]</code>.
     * <code>getVector(sth)</code> will return <code>[]</code>.
     *
     * @param name  common prefix for the parameters
     *
     * @return vector with values of these parameters
     *
     * @throws DriverException  if there is a missing parameter (without gaps in index numbers)
     */
    public Vector getVector(String name) throws DriverException {
        return getVector(name, 0, Integer.MAX_VALUE);
    }

    /**
     * Extracts values of the vector name.&lt;value&gt; parameters. Indexes of the parameters should
     * be within [from, Integer.MAX_VALUE] range. For example:
     * <pre>
     * foo.2=bar
     * foo.3=buzz
     * foo.4=quux
     * </pre>
     * <code>getVector(foo, 2)</code> will return <code>[bar, buzz, quux]</code>. <code>getVector(foo, 3)</code>
     * will generate an exception.
     *
     * @param name  common prefix for the parameters
     * @param from  minimum value of parameter index
     *
     * @return vector with values of these parameters
     *
     * @throws DriverException  if there is a missing parameter (without gaps in index numbers)
     */
    public Vector getVector(String name, int from) throws DriverException {
        return getVector(name, from, Integer.MAX_VALUE);
    }

    /**
     * Extracts values of the vector name.&lt;value&gt; parameters. Indexes of the parameters should
     * be within [from, to] range.
     *
     * @param name  common prefix for the parameters
     * @param from  minimum index of the parameter
     * @param to    maximum index of the parameter
     *
     * @return vector with values of these parameters
     *
     * @throws DriverException  if there is a missing parameter (without gap in index numbers)
     */
    public Vector getVector(String name, int from, int to) throws DriverException {
        Vector result = new Vector();
        Configuration subConfiguration = getSubConfiguration(name);

        // compatibility with one-element vector not defined as vector
        // e.g. we use foo.list.command instead of foo.list.command.0
        if (subConfiguration.size() == 0) {
            String property = getProperty(name);

            if (property != null) {
                result.add(property);
            }

            return result;
        }

        // parse the name of parameter and calculate how many parameters with
        // correct index we can find
        int count = 0;

        for (Enumeration keys = subConfiguration.keys(); keys.hasMoreElements();) {
            String key = (String) keys.nextElement();

            try {
                Integer.parseInt(key);

                count++;
            }
            catch (Exception e) {
            }
        }

        // build the vector of values and count the number of correctly interpreted
        // parameters within range given by from and to
        for (int i = from; i <= to; i++) {
            String property = subConfiguration.getProperty(Integer.toString(i));

            if (property == null) {
                break;
            }
            result.add(property);
        }

        if (result.size() < count) {
            String range = "(" + from + ", " + (to == Integer.MAX_VALUE ? "inf" : Integer.toString(to)) + ")";
            String message = "incorrect configuration data - parameter names should be in format " + name + ".N where N is in " + range + " range";

            if (DebugFlags.isLogEnabled) {
                m_Logger.error(message);
            }
            throw new DriverException(message);
        }

        return result;
    }

    /**
     * Extracts all the parameters with the prefix and gives their values filling a configuration
     * object. Example: we have foo.name.first=a and foo.surname.second=b. The operation
     * getSubConfiguration("foo") will give a configuration which contains name.first=a and
     * surname.second=b.
     *
     * @param prefix  name of parameter prefix
     *
     * @return subconfiguration with values of the parameters with the given prefix
     */
    public Configuration getSubConfiguration(String prefix) {
        Configuration result = new Configuration();

        for (Enumeration names = propertyNames(); names.hasMoreElements();) {
            String name = (String) names.nextElement();

            if (name.startsWith(prefix + ".")) {
                result.setProperty(name.substring(prefix.length() + 1), getProperty(name));
            }
        }

        return result;
    }

    /**
     * Gives top names of the parameters set in configuration. Example: we have foo.name.first=a and
     * foo.surname.second=b. The operation getTopNames() will give an array with one element: foo.
     *
     * @return array of top names, or <code>null</code> if there are no parameters
     *
     */
    public String[] getTopNames() {
        if (!propertyNames().hasMoreElements()) {
            return null;
        }
        Set topNames = new HashSet();

        for (Enumeration keys = this.propertyNames(); keys.hasMoreElements();) {
            String key = (String) keys.nextElement();
            int i = key.indexOf('.');

            i = i == -1 ? key.length() : i;
            topNames.add(key.substring(0, i));
        }

        return (String[]) topNames.toArray(new String[0]);
    }

    /**
     * Gives all the parameters with a certain prefix which have a numeric subfield. The operation
     * getIndexedSubconfiguration("foo") with foo.2.name=foo and foo.1.age=1 would give 2
     * configurations: age=1 and name=foo.
     */
    public Vector getIndexedSubconfigurations(String prefix) {
        Vector subconfs = new Vector();
        String prefixDot = prefix + '.';

        for (Enumeration names = propertyNames(); names.hasMoreElements();) {
            String property = (String) names.nextElement();

            if (property.startsWith(prefixDot)) {
                int prefixEnd = prefixDot.length();
                int nextMark = property.indexOf('.', prefixEnd);

                if (nextMark != -1) {

                    String subfield = property.substring(prefixEnd, nextMark);

                    try {
                        int value = Integer.parseInt(subfield);

                        if (subconfs.size() < value) {
                            subconfs.setSize(value);
                        }
                        Configuration subconf = (Configuration) subconfs.get(value - 1);

                        if (subconf == null) {
                            subconf = new Configuration();
                            subconfs.set(value - 1, subconf);
                        }
                        subconf.setProperty(property.substring(nextMark + 1),
                                getProperty(property));
                    }
                    catch (NumberFormatException e) {
                        // trap potential parseInt exception but do nothing
                    }
                }
            }
        }

        return subconfs;
    }

    // helper for lazy getters
    static Class configurationClass;

    static Class classForName(String className) {
        Class clazz;

        try {
            clazz = Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }

        return clazz;
    }
}
