/*
 * Reads one properties file twice from the same path: once into Properties for key lookups, and
 * once as raw text to print whole or by key prefix. The device list is the comma-separated
 * device.list value, and its first entry is the default. Call load first; until then no key is
 * found and the text is empty.
 */
package com.nokia.phone.sdk.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * The SDK's uei.properties: the device list (device.list, comma separated, first entry is the
 * default) and per-device entries such as &lt;device&gt;.bootclasspath. -Xquery prints its text.
 */
public class UEIProperties {
    private Properties properties = new Properties();
    private String content = "";

    public void load(String fileName) throws IOException {
        FileInputStream in = new FileInputStream(fileName);
        try {
            properties.load(in);
        } finally {
            in.close();
        }
        // The raw copy keeps the comments and layout that Properties drops, and each line gets the
        // platform's line separator whatever the file used.
        StringBuffer text = new StringBuffer();
        BufferedReader reader = new BufferedReader(new FileReader(fileName));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append(System.getProperty("line.separator"));
            }
        } finally {
            reader.close();
        }
        content = text.toString();
    }

    /** The whole file. */
    public String getContent() {
        return content;
    }

    /** The lines of the property key, or of all keys of the device key; null if there are none. */
    public String getContent(String key) {
        StringBuffer text = new StringBuffer();
        // Tokens split on CR and LF, so blank lines vanish; a line matches when its trimmed form
        // starts with the key followed by '.', ':' or '='. Example: key "foo" matches
        // "foo.bootclasspath=x" and "foo=1" but not "foobar=2".
        StringTokenizer lines = new StringTokenizer(content, "\r\n");
        while (lines.hasMoreTokens()) {
            String line = lines.nextToken();
            String trimmed = line.trim();
            if (trimmed.startsWith(key + ".") || trimmed.startsWith(key + ":") || trimmed.startsWith(key + "=")) {
                text.append(line).append(System.getProperty("line.separator"));
            }
        }
        return text.length() == 0 ? null : text.toString();
    }

    public boolean containsDevice(String device) {
        StringTokenizer devices = new StringTokenizer(properties.getProperty("device.list", ""), ",");
        while (devices.hasMoreTokens()) {
            if (devices.nextToken().trim().equals(device)) {
                return true;
            }
        }
        return false;
    }

    public String getDefaultDevice() {
        StringTokenizer devices = new StringTokenizer(properties.getProperty("device.list", ""), ",");
        return devices.hasMoreTokens() ? devices.nextToken().trim() : null;
    }

    public String getBootClassPath(String device) {
        return properties.getProperty(device + ".bootclasspath");
    }
}
