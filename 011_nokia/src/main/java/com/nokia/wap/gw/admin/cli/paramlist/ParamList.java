/*
 * The flags of a command line as name/value pairs: each argument is "-name=value" or a bare
 * "-name" (value ""), split at the first '='. Names are checked against the list of known names
 * when strict is set; a later flag of the same name replaces an earlier one.
 */
package com.nokia.wap.gw.admin.cli.paramlist;

import java.util.Properties;

public class ParamList {

    private Properties params = new Properties();

    public ParamList(String[] argv, String[] names, boolean strict)
        throws ParseErrorException {

        for (int i = 0; i < argv.length; i++) {
            String arg = argv[i];
            if (!arg.startsWith("-") || arg.length() < 2) {
                throw new ParseErrorException("Unexpected argument: " + arg);
            }
            int eq = arg.indexOf('=');
            String name = eq < 0 ? arg.substring(1) : arg.substring(1, eq);
            String value = eq < 0 ? "" : arg.substring(eq + 1);
            if (strict && !isKnown(name, names)) {
                throw new ParseErrorException("Unknown parameter: -" + name);
            }
            params.setProperty(name, value);
        }
    }

    private static boolean isKnown(String name, String[] names) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasParam(String name) {
        return params.containsKey(name);
    }

    public String getParam(String name) {
        return params.getProperty(name);
    }

    public void removeParam(String name) {
        params.remove(name);
    }
}
