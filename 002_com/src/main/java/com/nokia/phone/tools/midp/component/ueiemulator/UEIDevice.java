/*
 * Represents one device of a UEI emulator: its name, its boot class path and its property groups.
 * It builds command lines for the emulator and the preverifier and hands them to a DeviceRunner. A
 * device is built either from the emulator's -Xquery output, where lines prefixed by the device
 * name give the boot class path and the capabilities shown, or from a repository section with
 * boot_class_path and stored property groups. Program paths come from the owning UEIEmulator.
 */
package com.nokia.phone.tools.midp.component.ueiemulator;

import com.nokia.phone.tools.midp.component.emulatormanager.Device;
import com.nokia.phone.tools.midp.component.emulatormanager.Device.DeviceRunner;
import com.nokia.phone.tools.midp.component.emulatormanager.Emulator;
import com.nokia.phone.tools.midp.component.emulatorproperties.InformationProperty;
import com.nokia.phone.tools.midp.component.emulatorproperties.PropertyGroup;
import com.nokia.phone.tools.midp.component.emulatorproperties.UIPropertyGroup;
import com.nokia.phone.tools.midp.util.Repository;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A device of a UEI emulator, from its "&lt;device&gt;.&lt;key&gt;: value" lines of -Xquery
 * (bootclasspath; the others are shown as its capabilities) or from a repository section.
 */
public class UEIDevice extends Device {
    private String name;
    /**
     * Both arrays start empty, so the getters give empty arrays rather than null before any read.
     */
    private File[] bootClassPath = new File[0];
    private PropertyGroup[] properties = new PropertyGroup[0];

    protected UEIDevice(Emulator emulator, String name) {
        super(emulator);
        this.name = name;
    }

    public static UEIDevice fromQuery(UEIEmulator emulator, String[] queryOutput, String name) {
        UEIDevice device = new UEIDevice(emulator, name);
        device.readQuery(queryOutput);
        return device;
    }

    public static UEIDevice fromRepository(UEIEmulator emulator, Repository repository, String section) {
        UEIDevice device = new UEIDevice(emulator, repository.get(section, "name"));
        device.read(repository, section);
        return device;
    }

    /** Reads the device's lines of a new -Xquery. */
    public void readQuery(String[] queryOutput) {
        // The key match ignores case. Example: for device "Phone", the line "Phone.bootclasspath:
        // a.jar, b.jar" gives two files.
        String[] path = EmulatorOutput.getValues(queryOutput, name + ".bootclasspath");
        // With no such line the path becomes empty, not null.
        bootClassPath = new File[path == null ? 0 : path.length];
        for (int i = 0; i < bootClassPath.length; i++) {
            bootClassPath[i] = new File(path[i]);
        }
        PropertyGroup capabilities = new UIPropertyGroup(name, name);
        for (int i = 0; i < queryOutput.length; i++) {
            int colon = queryOutput[i].indexOf(':');
            // The colon must lie past the "name." prefix for the key substring to be valid.
            // Example: "Phone.screen.width: 176" gives key "screen.width", label "screen.width: "
            // and value "176". The bootclasspath line itself also becomes a capability.
            if (colon > name.length() && queryOutput[i].toLowerCase().startsWith(name.toLowerCase() + ".")) {
                String key = queryOutput[i].substring(name.length() + 1, colon).trim();
                capabilities.addProperty(new InformationProperty(key, key + ": ", queryOutput[i].substring(colon + 1).trim()));
            }
        }
        // Earlier groups, including any read from a repository, are replaced by this single group
        // named after the device.
        properties = new PropertyGroup[] { capabilities };
    }

    protected void read(Repository repository, String section) {
        List path = new LinkedList();
        String joined = repository.get(section, "boot_class_path");
        // Entries are split on the platform path separator, the same one join uses; a missing key
        // gives an empty path.
        for (StringTokenizer st = new StringTokenizer(joined == null ? "" : joined, File.pathSeparator); st.hasMoreTokens();) {
            path.add(new File(st.nextToken()));
        }
        bootClassPath = (File[]) path.toArray(new File[0]);
        properties = PropertyGroup.readFromRepository(repository, section);
    }

    public String getName() {
        return name;
    }

    public File[] getBootClassPath() {
        return bootClassPath;
    }

    public PropertyGroup[] getProperties() {
        return properties;
    }

    /** Runs the JAD on this device: emulator -Xdevice:&lt;name&gt; -classpath &lt;path&gt; -Xdescriptor:&lt;jad&gt;. */
    public void emulate(File[] classPath, File jad) throws IOException {
        // Example: device "Phone" gives emulator -Xdevice:Phone -classpath /a/x.jar
        // -Xdescriptor:/a/app.jad, with the class path joined as in join.
        new DeviceRunner(this, name, new String[] { binary(false),
                "-Xdevice:" + name, "-classpath", join(classPath), "-Xdescriptor:" + jad.getAbsolutePath() });
    }

    /** Preverifies the classes of a folder into another against the device's classes and the given path. */
    public void preverify(File source, File target, String classPath) throws IOException {
        // The device's boot classes come first and the caller's path string is appended as given,
        // so an empty classPath leaves a trailing separator.
        new DeviceRunner(this, name, new String[] { binary(true),
                "-classpath", join(bootClassPath) + File.pathSeparator + classPath,
                "-d", target.getAbsolutePath(), source.getAbsolutePath() });
    }

    /** The emulator's preverify or emulator program. */
    protected String binary(boolean preverify) {
        // The cast requires the device's emulator to be a UEIEmulator, as both factory methods
        // ensure.
        UEIEmulator emulator = (UEIEmulator) getEmulator();
        return preverify ? emulator.getPreverifyBinary() : emulator.getEmulatorBinary();
    }

    static String join(File[] files) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < files.length; i++) {
            // Example: files x.jar and y.jar in /a give "/a/x.jar" + separator + "/a/y.jar"; an
            // empty array gives "".
            s.append(i > 0 ? File.pathSeparator : "").append(files[i].getAbsolutePath());
        }
        return s.toString();
    }
}
