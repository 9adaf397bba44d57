/*
 * Parses an emulator template into groups of named properties, each held as value, label and type,
 * and answers questions about the emulator from them: whether it is valid, its API class path, and
 * its run commands with the JAD, class and class path filled in. Command values are resolved
 * against the top options group's top directory before use. replaceProperty edits an entry and
 * getProperties lists it. preverify runs the emulator's preverifier over the tool set's
 * preverified directory. Entries sort by name.
 */
package com.nokia.phone.tools.midp;

import com.nokia.phone.tools.midp.component.wtkemulator.XMLException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An emulator registered with the EmulatorTool, read from its template file:
 * &lt;emulator name="..."&gt; with &lt;group name="..."&gt; elements of
 * &lt;property name value [label] [type]/&gt;. %HOMEPATH% in a value stands for the topoptions
 * topdir; the run commands take %JAD%, %CLASS% and %CLASSPATH%.
 */
class EmulatorEntry implements Comparable, Serializable {
    private String name;
    /** group name to (property name to String[] {value, label, type}) */
    private Map groups = new LinkedHashMap();
    private boolean isDefault = false;
    private boolean emulating = false;
    /**
     * Transient, so it is not written when the entry is serialized; command and preverify reach
     * the tool set through it.
     */
    private transient EmulatorTool tool;

    EmulatorEntry(EmulatorTool tool, File template) throws XMLException, IOException {
        this.tool = tool;
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(template);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new XMLException(template + ": " + e.getMessage());
        }
        Element root = doc.getDocumentElement();
        name = root.getAttribute("name");
        // DOM returns an empty string for a missing attribute, so a root without a name is
        // rejected here.
        if (name.length() == 0) {
            throw new XMLException(template + ": no emulator name");
        }
        // getElementsByTagName finds descendants at any depth, in document order; a later group
        // with the same name replaces the earlier one's properties.
        NodeList groupList = root.getElementsByTagName("group");
        for (int i = 0; i < groupList.getLength(); i++) {
            Element group = (Element) groupList.item(i);
            Map properties = new LinkedHashMap();
            NodeList propertyList = group.getElementsByTagName("property");
            for (int j = 0; j < propertyList.getLength(); j++) {
                Element p = (Element) propertyList.item(j);
                // A missing attribute is stored as an empty string; a repeated property name keeps
                // its first position but takes the later values.
                properties.put(p.getAttribute(EmulatorTool.PROPERTY_NAME), new String[] {
                    p.getAttribute(EmulatorTool.PROPERTY_VALUE), p.getAttribute(EmulatorTool.PROPERTY_LABEL),
                    p.getAttribute(EmulatorTool.PROPERTY_TYPE) });
            }
            groups.put(group.getAttribute("name"), properties);
        }
    }

    static String getProperty(EmulatorEntry entry, String group, String property) {
        Map properties = (Map) entry.groups.get(group);
        // Null comes back only when the group or the property is absent; a property with no value
        // attribute gives an empty string.
        String[] p = properties == null ? null : (String[]) properties.get(property);
        return p == null ? null : p[0];
    }

    /** The value with %HOMEPATH% replaced by the emulator's top directory. */
    private String resolved(String group, String property) {
        String value = getProperty(this, group, property);
        if (value == null) {
            return null;
        }
        String top = getProperty(this, EmulatorTool.GROUP_TOP_OPTIONS, EmulatorTool.PROPERTY_TOP_DIR);
        // Without a top directory, the value is returned unchanged with the placeholder still in
        // it.
        return top == null ? value : value.replace(EmulatorTool.PROPERTY_HOMEPATH, top);
    }

    String getName() {
        return name;
    }

    String getPlainName() {
        return name;
    }

    boolean isDefault() {
        return isDefault;
    }

    void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    boolean isEmulating() {
        return emulating;
    }

    void setEmulating(boolean emulating) {
        this.emulating = emulating;
    }

    /** The top directory holds the file the commands group names to validate it. */
    boolean isValid() {
        String top = getProperty(this, EmulatorTool.GROUP_TOP_OPTIONS, EmulatorTool.PROPERTY_TOP_DIR);
        String check = resolved(EmulatorTool.GROUP_COMMANDS, EmulatorTool.PROPERTY_VALIDATE_TOP_DIR);
        // A missing top directory makes the entry invalid; without a validation property, an
        // existing directory is enough.
        return top != null && new File(top).isDirectory() && (check == null || new File(top, check).exists());
    }

    boolean supportsClassRunning() {
        String command = getProperty(this, EmulatorTool.GROUP_COMMANDS, EmulatorTool.PROPERTY_RUN_CLASS_COMMAND);
        // A command made only of whitespace counts as unsupported.
        return command != null && command.trim().length() > 0;
    }

    /** The emulator's API classes (j2meclasses, comma separated). */
    Vector getClassPath() {
        Vector classPath = new Vector();
        String classes = resolved(EmulatorTool.GROUP_COMMANDS, EmulatorTool.PROPERTY_J2ME_CLASSES);
        // Tokens are split on commas, trimmed and made absolute against the working directory, so
        // "lib/a.jar, lib/b.jar" gives two absolute paths and no value gives an empty vector.
        for (StringTokenizer st = new StringTokenizer(classes == null ? "" : classes, ","); st.hasMoreTokens();) {
            classPath.add(new File(st.nextToken().trim()).getAbsolutePath());
        }
        return classPath;
    }

    private String joinedClassPath() {
        StringBuffer path = new StringBuffer();
        for (Iterator it = getClassPath().iterator(); it.hasNext();) {
            // The separator goes only between entries, so two jars give a:b on Unix-like systems
            // and no jars give an empty string.
            path.append(path.length() > 0 ? File.pathSeparator : "").append(it.next());
        }
        return path.toString();
    }

    /**
     * The resolved command is split on whitespace and each word has its placeholders filled: with
     * JAD /p/a.jad, the word -Xdescriptor:%JAD% becomes -Xdescriptor:/p/a.jad. A null JAD or class
     * name fills in an empty string, %CLASSPATH% becomes the joined API path plus the preverified
     * directory, and a missing command gives an empty array.
     */
    private String[] command(String property, String jad, String className) {
        String command = resolved(EmulatorTool.GROUP_COMMANDS, property);
        Vector words = new Vector();
        for (StringTokenizer st = new StringTokenizer(command == null ? "" : command); st.hasMoreTokens();) {
            String word = st.nextToken();
            word = word.replace("%JAD%", jad == null ? "" : jad).replace("%CLASS%", className == null ? "" : className);
            words.add(word.replace("%CLASSPATH%", joinedClassPath() + File.pathSeparator + tool.ndsToolSet.getPreverifiedTempPath()));
        }
        return (String[]) words.toArray(new String[0]);
    }

    String[] getRunWithJADCommand(String jadPath) {
        return command(EmulatorTool.PROPERTY_RUN_JAD_COMMAND, jadPath, null);
    }

    String[] getRunWithClassCommand(String className) {
        return command(EmulatorTool.PROPERTY_RUN_CLASS_COMMAND, null, className);
    }

    /** All properties as {group, name, value, label, type}. */
    Vector getProperties() {
        Vector all = new Vector();
        for (Iterator g = groups.entrySet().iterator(); g.hasNext();) {
            Map.Entry group = (Map.Entry) g.next();
            for (Iterator p = ((Map) group.getValue()).entrySet().iterator(); p.hasNext();) {
                Map.Entry property = (Map.Entry) p.next();
                String[] v = (String[]) property.getValue();
                // Groups and properties come out in template order, because both maps are
                // LinkedHashMaps.
                all.add(new String[] { (String) group.getKey(), (String) property.getKey(), v[0], v[1], v[2] });
            }
        }
        return all;
    }

    /** Sets a property's value and returns the old one (null if it had none). */
    String replaceProperty(String group, String property, String value) {
        Map properties = (Map) groups.get(group);
        if (properties == null) {
            // An unknown group is created; a new property gets an empty label and type, and an
            // existing one keeps its own.
            properties = new LinkedHashMap();
            groups.put(group, properties);
        }
        String[] p = (String[]) properties.get(property);
        String old = p == null ? null : p[0];
        properties.put(property, new String[] { value, p == null ? "" : p[1], p == null ? "" : p[2] });
        return old;
    }

    /**
     * Preverifies the classes in the tool set's preverified directory in place with the emulator's
     * bin/preverify against its API classes; returns what the preverifier printed.
     */
    String preverify() throws IOException {
        String top = getProperty(this, EmulatorTool.GROUP_TOP_OPTIONS, EmulatorTool.PROPERTY_TOP_DIR);
        String dir = tool.ndsToolSet.getPreverifiedTempPath();
        // The preverified directory is both the input and the -d output, so classes are rewritten
        // in place; standard error is merged so that one loop reads all the output.
        Process process = new ProcessBuilder(new File(top, "bin" + File.separator + "preverify").getPath(),
            "-classpath", joinedClassPath(), "-d", dir, dir).redirectErrorStream(true).start();
        StringBuffer output = new StringBuffer();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
            // The output is read to the end before waiting, so the process cannot stall on a full
            // pipe.
            for (String line; (line = reader.readLine()) != null;) {
                output.append(line).append('\n');
            }
        } finally {
            reader.close();
        }
        try {
            process.waitFor();
        } catch (InterruptedException e) {
        }
        return output.toString();
    }

    public int compareTo(Object o) {
        // Ordering is by name only, so two entries with the same name compare as equal.
        return name.compareTo(((EmulatorEntry) o).name);
    }
}
