/*
 * Reads attributes from a JAD file as plain "Name: value" lines and finds the JAR named by
 * MIDlet-Jar-URL. It tries that value as a path first and then relative to the JAD's own
 * directory.
 */
package com.nokia.phone.sdk.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class JAD {

    private String jadFileName = null;

    public JAD(String filename) {
        jadFileName = filename;
    }

    /**
     * Rereads the whole file on every call and returns the trimmed text after "Name:" on the last
     * matching line; the name must start the line. It returns null when nothing matches or the
     * file can't be opened, and a read error returns whatever was found before it.
     */
    public String getAttribute(String attributeName) {
        String result = null;
        if (jadFileName == null) return null;
        try {
            FileInputStream is = new FileInputStream(jadFileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String tmp = null;
            try {
                while ((tmp = br.readLine()) != null) {
                    if (tmp.indexOf(attributeName + ":") == 0) {
                        result = tmp.substring(attributeName.length() + 1).trim();
                    }
                }
            } catch (Exception e) { // JAD file could not be read
            } finally {
                try { br.close(); } catch (Exception e) {}
            }
        } catch (Exception e) {}     // JAD file could not be opened

        return result;
    }

    public String resolveJAR() {

        String result = null;
        String mjURL = getAttribute("MIDlet-Jar-URL");
        if (mjURL != null) {
            File mta = new File(mjURL);
            if (mta.exists()) {
                result = mta.getAbsolutePath();
            } else {
                try {
                    // Falls back to the JAD's directory, so a URL of "app.jar" for /d/x.jad
                    // resolves to /d/app.jar if that file exists.
                    File ta = new File(new File(jadFileName).getParent().toString() + File.separator + mjURL);
                    if (ta.exists()) result = ta.getAbsolutePath();
                } catch (Exception e) {
                    // We could not resolve JAR from the same directory as the JAD.
                }
            }
        }

        return result;
    }

    public String getJarFileName() {
        return resolveJAR();
    }

    /**
     * new File(null) throws NullPointerException, so this needs a JAR that resolveJAR can find.
     */
    public File getJarFile() {
        return new File(resolveJAR());
    }

}
