/*
 * Turns the emulator's configured commands into command lines for one WTK device and hands them to
 * a DeviceRunner. emulate fills the runjadcommand template with the JAD and class path, and adds
 * -Xdevice for listed devices. preverify runs the SDK's preverify tool with the emulator's J2ME
 * classes ahead of the project path. Both read the configuration Vector given at creation.
 */
package com.nokia.phone.tools.midp.component.wtkemulator;

import com.nokia.phone.tools.midp.component.emulatormanager.Device;
import com.nokia.phone.tools.midp.component.emulatormanager.Device.DeviceRunner;
import com.nokia.phone.tools.midp.component.emulatorproperties.PropertyGroup;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A device of a WTK emulator: number 0 is the emulator itself, the listed devices are run with
 * -Xdevice:&lt;name&gt;. Its commands come from the emulator's configuration (commands group).
 */
class WTKDevice extends Device {
    private final String name;
    private final Vector configuration;
    private final int index;

    private WTKDevice(WTKEmulator emulator, String name, Vector configuration, int index) {
        super(emulator);
        this.name = name;
        this.configuration = configuration;
        this.index = index;
    }

    static WTKDevice create(WTKEmulator emulator, String name, Vector configuration, int index) {
        return new WTKDevice(emulator, name, configuration, index);
    }

    public String getName() {
        return name;
    }

    public File[] getBootClassPath() {
        return getEmulator().getBootClassPath();
    }

    public PropertyGroup[] getProperties() {
        return new PropertyGroup[0];
    }

    /** runjadcommand with %JAD% and %CLASSPATH%. */
    public void emulate(File[] classPath, File jad) throws IOException {
        StringBuffer path = new StringBuffer();
        for (int i = 0; i < classPath.length; i++) {
            // Joins the absolute class path entries with the platform separator: a.jar and b.jar
            // give /p/a.jar:/p/b.jar on Unix, and an empty array gives an empty string.
            path.append(i > 0 ? File.pathSeparator : "").append(classPath[i].getAbsolutePath());
        }
        List command = new LinkedList();
        String run = ConfigurationTemplate.getValue(configuration, "commands", "runjadcommand");
        String home = String.valueOf(getEmulator().getHomeDirectory());
        // The home prefix is cut off before splitting on whitespace and put back on the first
        // token, so a home path with spaces stays one executable. For example, home C:\WTK 2 with
        // the template C:\WTK 2\bin\emulator -Xdescriptor:%JAD% yields the executable C:\WTK
        // 2\bin\emulator.
        boolean inHome = home.length() > 0 && run.startsWith(home);
        StringTokenizer st = new StringTokenizer(inHome ? run.substring(home.length()) : run);
        command.add((inHome ? home : "") + st.nextToken());
        // -Xdevice goes right after the executable, before the template's own arguments; device 0
        // gets none.
        if (index > 0) {
            command.add("-Xdevice:" + name);
        }
        while (st.hasMoreTokens()) {
            // Placeholders are replaced token by token, so each one must lie inside a single
            // whitespace-free token of the template.
            command.add(st.nextToken().replace("%JAD%", jad.getAbsolutePath()).replace("%CLASSPATH%", path.toString()));
        }
        new DeviceRunner(this, name, (String[]) command.toArray(new String[0]));
    }

    /** The SDK's bin/preverify against the emulator's classes and the given path. */
    public void preverify(File source, File target, String classPath) throws IOException {
        // The emulator's classes come first on the preverify class path, ahead of the caller's
        // classPath string.
        String boot = ConfigurationTemplate.getValue(configuration, "commands", "j2meclasses");
        new DeviceRunner(this, name, new String[] {
            getEmulator().getHomeDirectory() + File.separator + "bin" + File.separator + "preverify",
            "-classpath", boot + File.pathSeparator + classPath, "-d", target.getAbsolutePath(), source.getAbsolutePath() });
    }
}
