/*
 * Stand-in for the installer's (InstallAnywhere) InstallerProxy, which is not served: the installer
 * variables an action reads and sets, $NAME$ substitution, the uninstall log and the installer's
 * services. Names may be given bare or as $NAME$.
 */
package com.zerog.ia.api.pub;

import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InstallerProxy {

    private static final Pattern VARIABLE = Pattern.compile("\\$([A-Za-z0-9_]+)\\$");

    private final Map<String, Object> variables;
    /** Where getLogOutput writes what this action's uninstall step will read back. */
    private final File logFile;
    private DataOutputStream logOutput;
    /** Set by abortInstallation; the host exits with it. */
    int abortCode = -1;

    public InstallerProxy(Map<String, Object> variables, File logFile) {
        this.variables = variables;
        this.logFile = logFile;
    }

    static String name(String variable) {
        return variable.length() > 1 && variable.startsWith("$") && variable.endsWith("$")
            ? variable.substring(1, variable.length() - 1) : variable;
    }

    public Object getVariable(String name) {
        return variables.get(name(name));
    }

    public void setVariable(String name, Object value) {
        variables.put(name(name), value);
    }

    /**
     * Replaces each $NAME$ with its value, itself substituted; an unset variable becomes "", and a
     * text that is only one unset variable gives null.
     */
    public String substitute(String text) {
        if (text == null) {
            return null;
        }
        Matcher whole = VARIABLE.matcher(text);
        if (whole.matches() && !variables.containsKey(whole.group(1))) {
            return null;
        }
        return substitute(text, 0);
    }

    private String substitute(String text, int depth) {
        Matcher m = VARIABLE.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            Object value = variables.get(m.group(1));
            String s = value == null ? "" : depth < 20 ? substitute(value.toString(), depth + 1) : value.toString();
            m.appendReplacement(out, Matcher.quoteReplacement(s));
        }
        m.appendTail(out);
        return out.toString();
    }

    public void abortInstallation(int code) {
        abortCode = code;
        throw new IllegalStateException("Installation aborted with code " + code);
    }

    public DataOutput getLogOutput() {
        if (logOutput == null) {
            try {
                logFile.getParentFile().mkdirs();
                logOutput = new DataOutputStream(new FileOutputStream(logFile));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return logOutput;
    }

    void closeLog() throws IOException {
        if (logOutput != null) {
            logOutput.close();
            logOutput = null;
        }
    }

    public Object getService(Class service) {
        if (service == InstallerResources.class) {
            return (InstallerResources) () -> {
                File dir = new File(substitute("$USER_INSTALL_DIR$")).getAbsoluteFile();
                while (!dir.exists()) {
                    dir = dir.getParentFile();
                }
                return dir.getUsableSpace();
            };
        }
        if (service == CustomError.class) {
            return new CustomError() {
                private final StringBuilder errors = new StringBuilder();
                private String description = "";
                private String remedy = "";

                public void appendError(String message, int severity) {
                    errors.append(message).append(" (severity ").append(severity).append(")\n");
                }

                public void setLogDescription(String text) {
                    description = text;
                }

                public void setRemedialText(String text) {
                    remedy = text;
                }

                public void log() {
                    System.err.print(description + errors + remedy + "\n");
                }
            };
        }
        // Any service other than InstallerResources and CustomError gives null in this stub,
        // unlike the real installer API, which also offers further services through getService.
        return null;
    }
}
