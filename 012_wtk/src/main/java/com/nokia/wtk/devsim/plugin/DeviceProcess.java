package com.nokia.wtk.devsim.plugin;

import com.nokia.wtk.util.RegistryAgent;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.StandardOpenOption;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Starts, attaches to and stops emulator instances of the configured model. A new instance gets
 * the next free instance number (its phone number) and counts as started once it is bound in the
 * registry.
 */
public class DeviceProcess {

    /** The emulator program: its arguments are the model and the instance number. */
    static final String EMULATOR_CLASS = "com.nokia.wtk.emulator.HandsetEmulator";
    private static final int FIRST_INSTANCE = 1;
    private static final long START_TIMEOUT = 30000;

    private final DevicePlugin plugin;
    private final Map started = new HashMap();
    private String instanceID = DevicePlugin.getInvalidInstanceID();

    public DeviceProcess(DevicePlugin plugin) {
        this.plugin = plugin;
    }

    private String getModel() {
        return ((DeviceConfiguration) plugin.getDeviceConfiguration()).getModel();
    }

    private DeviceQuery query() {
        return (DeviceQuery) plugin.getDeviceQuery();
    }

    public String getInstanceID() {
        return instanceID;
    }

    public void startProcess() throws IOException, InterruptedException {
        startProcess(true, null);
    }

    /** Attaches to a running instance when attach is set and one runs, else starts a new one. */
    public void startProcess(boolean attach, String deviceOptions) throws IOException, InterruptedException {
        String[] running = query().queryInstances();
        if (attach && running.length > 0) {
            instanceID = running[0];
            return;
        }
        // one start at a time on this machine: emulators started at once would take the same next
        // free number, and each host would then drive the phone bound last under it
        try (FileChannel lock = FileChannel.open(new File(System.getProperty("java.io.tmpdir"), "devsim-start.lock").toPath(),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE); FileLock held = lock.lock()) {
            start(deviceOptions);
        }
    }

    /** Starts an emulator on the next free number and waits until it is bound in the registry. */
    private void start(String deviceOptions) throws IOException, InterruptedException {
        String model = getModel();
        String id = String.valueOf(RegistryAgent.getUniqueInstanceID(DeviceQuery.REGISTRY_HOST,
            Registry.REGISTRY_PORT, model, FIRST_INSTANCE));
        List command = new ArrayList();
        command.add(new File(System.getProperty("java.home"), "bin" + File.separator + "java").getPath());
        command.add("-Djava.library.path=" + absolute(System.getProperty("java.library.path")));
        command.add("-cp");
        command.add(absolute(System.getProperty("java.class.path")));
        command.add(EMULATOR_CLASS);
        command.add(model);
        command.add(id);
        if (deviceOptions != null) {
            for (StringTokenizer t = new StringTokenizer(deviceOptions); t.hasMoreTokens(); ) {
                command.add(t.nextToken());
            }
        }
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.INHERIT);
        if (plugin.getDeviceDirectory() != null) {
            builder.directory(plugin.getDeviceDirectory());
        }
        Process process = builder.start();
        long end = System.currentTimeMillis() + START_TIMEOUT;
        while (!query().instanceExists(id)) {
            if (!process.isAlive() || System.currentTimeMillis() > end) {
                process.destroy();
                instanceID = DevicePlugin.getInvalidInstanceID();
                return;
            }
            Thread.sleep(200);
        }
        started.put(id, process);
        instanceID = id;
    }

    /** The path list with each entry made absolute, as the emulator runs in the device directory. */
    private static String absolute(String paths) {
        StringBuffer result = new StringBuffer();
        for (StringTokenizer t = new StringTokenizer(paths, File.pathSeparator); t.hasMoreTokens(); ) {
            result.append(new File(t.nextToken()).getAbsolutePath());
            if (t.hasMoreTokens()) {
                result.append(File.pathSeparator);
            }
        }
        return result.toString();
    }

    /** Attaches to the running instance instanceId. */
    public void startProcess(String instanceId) {
        instanceID = query().instanceExists(instanceId) ? instanceId : DevicePlugin.getInvalidInstanceID();
    }

    public void stopProcess() {
        stopProcess(false);
    }

    /** Ends the current instance if this plug-in started it, else detaches from it. */
    public void stopProcess(boolean force) {
        Process process = (Process) started.remove(instanceID);
        if (process != null) {
            process.destroy();
        }
        detachDevice();
    }

    public void stopAllProcesses() {
        for (Iterator i = started.values().iterator(); i.hasNext(); ) {
            ((Process) i.next()).destroy();
        }
        started.clear();
        detachDevice();
    }

    public void detachDevice() {
        instanceID = DevicePlugin.getInvalidInstanceID();
        ((DeviceServices) plugin.getDeviceServices()).instanceClosed();
    }
}
