/*
 * Models an emulator installed in a home directory that answers the command-line calls "-version"
 * and "-Xquery". readFromDirectory sets the home, runs both commands and parses the name,
 * configuration, profile and device list. readFromRepository restores the same state from saved
 * repository sections instead. Global property groups are built lazily from the query output. When
 * the preferences tool finishes, the query is run again and merged into the existing groups and
 * devices. Each instance must be loaded exactly once, because both loaders assert that
 * homeDirectory is still null, and most other methods need it set.
 */
package com.nokia.phone.tools.midp.component.ueiemulator;

import com.nokia.phone.tools.midp.component.emulatormanager.Device;
import com.nokia.phone.tools.midp.component.emulatormanager.Emulator;
import com.nokia.phone.tools.midp.component.emulatormanager.event.EmulatorsConfiguredEvent;
import com.nokia.phone.tools.midp.component.emulatorproperties.ExecutionListener;
import com.nokia.phone.tools.midp.component.emulatorproperties.ExecutionProperty;
import com.nokia.phone.tools.midp.component.emulatorproperties.InformationProperty;
import com.nokia.phone.tools.midp.component.emulatorproperties.Property;
import com.nokia.phone.tools.midp.component.emulatorproperties.PropertyGroup;
import com.nokia.phone.tools.midp.component.emulatorproperties.UIPropertyGroup;
import com.nokia.phone.tools.midp.component.emulatorproperties.ValueException;
import com.nokia.phone.tools.midp.event.ToolEventRelay;
import com.nokia.phone.tools.midp.mm.ToolManager;
import com.nokia.phone.tools.midp.util.Repository;
import com.nokia.phone.tools.midp.util.RepositoryException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class UEIEmulator extends Emulator implements ExecutionListener {
    public static final String TYPE = "UEI 1.00";
    private String name = null;
    private File homeDirectory = null;
    private String profile = "MIDP-1.0";
    private String configuration = "CLDC-1.0";
    /**
     * Lines from "-version" and "-Xquery", trimmed, with blank and '#' lines dropped; both stay
     * null after readFromRepository.
     */
    private String[] versionOutput = null;
    private String[] queryOutput = null;
    /**
     * Cached on the first getGlobalProperties call; applyQueryResults may later prepend a "global"
     * group to it.
     */
    private PropertyGroup[] globalProperties = null;

    public UEIEmulator() {
    }

    public String getType() {
        return TYPE;
    }

    public String getName() {
        return name;
    }

    public File getHomeDirectory() {
        assert homeDirectory != null;
        
        return homeDirectory;
    }

    public String getMicroEditionProfile() {
        return profile;
    }

    public String getMicroEditionConfiguration() {
        return configuration;
    }

    /**
     * Returns the path of the emulator binary in the bin directory, in lowercase
     * and without extension, or null if there is none.
     */
    public String getEmulatorBinary() {
        // Matches a name equal to "emulator" ignoring case, or starting with "emulator." after
        // lowercasing; "Emulator.exe" matches and yields home/bin/emulator, while "emulator2" does
        // not match.
        File binDirectory = new File(homeDirectory.getAbsolutePath() + File.separator + "bin");
        if (binDirectory.exists()) {
            File[] files = binDirectory.listFiles();
            for (int i = 0; i < files.length; i++) {
                if ((files[i].getName().compareToIgnoreCase("emulator") == 0) || 
                    (files[i].getName().toLowerCase().startsWith("emulator.")))
                    return homeDirectory.getAbsolutePath() + File.separator + "bin" + File.separator + "emulator";
            }
        }        
        return null;
    }

    /**
     * Returns the path of the preverify binary in the bin directory, in lowercase
     * and without extension, or null if there is none.
     */
    public String getPreverifyBinary() {
        // Same matching rule as getEmulatorBinary, applied to "preverify".
        File binDirectory = new File(homeDirectory.getAbsolutePath() + File.separator + "bin");
        if (binDirectory.exists()) {
            File[] files = binDirectory.listFiles();
            for (int i = 0; i < files.length; i++) {
                if ((files[i].getName().compareToIgnoreCase("preverify") == 0) || 
                    (files[i].getName().toLowerCase().startsWith("preverify.")))
                    return homeDirectory.getAbsolutePath() + File.separator + "bin" + File.separator + "preverify";
            }
        }        
        return null;
    }

    /**
     * Returns the path of the prefs binary in the bin directory, in lowercase
     * and without extension, or null if there is none.
     */
    public String getPrefsBinary() {
        // Same matching rule as getEmulatorBinary, applied to "prefs"; a non-null result makes
        // buildGlobalProperties offer a Preferences entry.
        File binDirectory = new File(homeDirectory.getAbsolutePath() + File.separator + "bin");
        if (binDirectory.exists()) {
            File[] files = binDirectory.listFiles();
            for (int i = 0; i < files.length; i++) {
                if ((files[i].getName().compareToIgnoreCase("prefs") == 0) || 
                    (files[i].getName().toLowerCase().startsWith("prefs.")))
                    return homeDirectory.getAbsolutePath() + File.separator + "bin" + File.separator + "prefs";
            }
        }        
        return null;
    }
    
    /**
     * Returns the path of the utils binary in the bin directory, in lowercase
     * and without extension, or null if there is none.
     */
    public String getUtilsBinary() {
        // Same matching rule as getEmulatorBinary, applied to "utils"; a non-null result adds a
        // Utilities entry.
        File binDirectory = new File(homeDirectory.getAbsolutePath() + File.separator + "bin");
        if (binDirectory.exists()) {
            File[] files = binDirectory.listFiles();
            for (int i = 0; i < files.length; i++) {
                if ((files[i].getName().compareToIgnoreCase("utils") == 0) || 
                    (files[i].getName().toLowerCase().startsWith("utils.")))
                    return homeDirectory.getAbsolutePath() + File.separator + "bin" + File.separator + "utils";
            }
        }        
        return null;
    }
    
    public File[] getBootClassPath() {
        File libDirectory = new File(homeDirectory.getAbsolutePath() + File.separator + "lib");
        // Returns an empty array when home/lib is absent; otherwise lib entries are filtered by
        // LibraryFileFilter.
        if (!libDirectory.exists()) return new File[0];
        return libDirectory.listFiles(new LibraryFileFilter(this));
    }

    public boolean isConfigurationValid() {
        String emulatorBinary = getEmulatorBinary();
        String preverifyBinary = getPreverifyBinary();
        // Valid only when the home exists and both an emulator and a preverify binary were found
        // in its bin directory.
        if ((homeDirectory != null) && 
            homeDirectory.exists() &&
            (emulatorBinary != null) && (emulatorBinary.length() > 0) &&
            (preverifyBinary != null) && (preverifyBinary.length() > 0)) return true;
        return false;
    }

    public PropertyGroup[] getGlobalProperties() {
        if (globalProperties == null) globalProperties = buildGlobalProperties();
        return globalProperties;
    }
    
    public void executionPending(ExecutionProperty p) {
        // Neither the "prefs" nor the "utilities" name triggers any action before execution.
        if (p.getName().compareTo("prefs") == 0) return;
        else if (p.getName().compareTo("utilities") == 0) return;
    }

    public void executed(ExecutionProperty p, String command) {
        ToolManager.infoMessage("Executed: " + command);
    }

    public void executionInputMessage(ExecutionProperty p, String message) {
        ToolManager.message(message);
    }

    public void executionErrorMessage(ExecutionProperty p, String message) {
        ToolManager.errorMessage(message);
    }

    public void executionFinished(ExecutionProperty p, int exitValue) {
        // Only the "prefs" execution triggers a refresh.
        if (p.getName().compareTo("prefs") == 0) {
            try {
                // queryOutput is replaced only if the command succeeds; on IOException the
                // previous lines are kept.
                queryOutput = getCommandOutput(new String[] { getEmulatorBinary(), "-Xquery" });
                applyQueryResults();
                // Sent after the merge, so listeners see the updated properties and devices.
                ToolEventRelay.getRelay().signal(new EmulatorsConfiguredEvent(this));
            } catch (IOException e) {
                ToolManager.errorMessage("Couldn't refresh emulator capabilities: " + e.getMessage());
            }
        }
    }
    
    /**
     * Produces up to three groups in this order: the home path, the prefs/utils executions, and
     * the global capabilities taken from query lines that are not tied to a device.
     */
    private PropertyGroup[] buildGlobalProperties() {
        List properties = new LinkedList();
        
        /* global read-only properties */
        String[] devices = new String[getDevices().length];
        for (int i = 0; i < devices.length; i++)
            devices[i] = getDevices()[i].getName();
        
        PropertyGroup info = new UIPropertyGroup("home_path", "");
        info.addProperty(new InformationProperty("home_path", "SDK/Emulator home path:", homeDirectory.getAbsolutePath()));
        properties.add(info);
        
        /* global executable properties */
        PropertyGroup executions = new UIPropertyGroup("prefs_and_utils", "Preferences and Utilities");
        if (getPrefsBinary() != null) {
            ExecutionProperty prefs = new ExecutionProperty("prefs", "Preferences", getPrefsBinary());
            prefs.setExecutionListener(this);
            executions.addProperty(prefs); 
        }
        
        if (getUtilsBinary() != null) {
            ExecutionProperty utils = new ExecutionProperty("utils", "Utilities", getUtilsBinary());
            utils.setExecutionListener(this);
            executions.addProperty(utils); 
        }
        
        // The executions group is left out when neither prefs nor utils exists.
        if (executions.getProperties().length > 0) properties.add(executions);
        
        /* device independent values */
        PropertyGroup global = new UIPropertyGroup("global", "Global Capabilities"); // gets merged in applyQueryResults()
        for (int i = 0; i < queryOutput.length; i++) {
            boolean isDevice = false;
            // A line counts as device-specific when it starts with a device name (ignoring case),
            // or is the device.list or uei.arguments entry.
            for (int j = 0; j < devices.length; j++)
                if (queryOutput[i].toLowerCase().startsWith(devices[j].toLowerCase()) ||
                    queryOutput[i].toLowerCase().startsWith("device.list") ||
                    queryOutput[i].toLowerCase().startsWith("uei.arguments"))
                    isDevice = true;
            if (!isDevice) {
                // Each global line must contain a colon; the key is the text before it, e.g.
                // "microedition.locale: en" gives "microedition.locale".
                String key = queryOutput[i].substring(0, queryOutput[i].indexOf(":"));
                String value = "";
                // Values are joined with ", ", e.g. ["a", "b"] gives "a, b"; a key with no values
                // adds no property.
                String[] values = EmulatorOutput.getValues(queryOutput, key);
                if (values != null) {
                    for (int j = 0; j < values.length; j++) {
                        value += values[j];
                        if (j + 1 < values.length) value += ", ";
                    }   
                    global.addProperty(new InformationProperty(key, key + ": ", value));
                }
            }
        }
        if (global.getProperties().length > 0) properties.add(global);
        
        return (PropertyGroup[]) properties.toArray(new PropertyGroup[0]);
    }

    private void applyQueryResults() {
        // The device list comes from the fresh query output, not from the current devices; without
        // it nothing is changed.
        String[] devices = EmulatorOutput.getValues(queryOutput, "device.list");
        if (devices == null) return;

        // Rebuilds the global capabilities exactly as buildGlobalProperties does, into a temporary
        // group used only for merging.
        PropertyGroup global = new UIPropertyGroup("global", "Global Capabilities");
        for (int i = 0; i < queryOutput.length; i++) {
            boolean isDevice = false;
            for (int j = 0; j < devices.length; j++)
                if (queryOutput[i].toLowerCase().startsWith(devices[j].toLowerCase()) ||
                    queryOutput[i].toLowerCase().startsWith("device.list") ||
                    queryOutput[i].toLowerCase().startsWith("uei.arguments"))
                    isDevice = true;
            if (!isDevice) {
                String key = queryOutput[i].substring(0, queryOutput[i].indexOf(":"));
                String value = "";
                String[] values = EmulatorOutput.getValues(queryOutput, key);
                if (values != null) {
                    for (int j = 0; j < values.length; j++) {
                        value += values[j];
                        if (j + 1 < values.length) value += ", ";
                    }   
                    global.addProperty(new InformationProperty(key, key + ": ", value));
                }
            }
        }
        
        // Merges into the existing "global" group so that references held elsewhere to it and to
        // its properties stay valid.
        PropertyGroup g = PropertyGroup.getPropertyGroup(globalProperties, "global");
        if (g == null)
            g = new UIPropertyGroup("global", "Global Capabilities"); // always first
        
        Property[] thisprops = g.getProperties();
        Property[] newprops = global.getProperties(); 
        
        // Old properties missing from the new output are removed and matching ones take the new
        // value; e.g. old {a, b} and new {b, c} removes a and updates b.
        for (int i = thisprops.length - 1; i >= 0; i--) {
            Property match = null;
            for (int j = 0; j < newprops.length; j++) {
                if (thisprops[i].getName().compareTo(newprops[j].getName()) == 0) { 
                    match = newprops[j];
                    break;
                }
            }
            if (match == null) {
                g.removeProperty(thisprops[i]);
                continue;
            }
            try {
                // If the new value is rejected, the old value is kept.
                thisprops[i].setValue(match.getValue());
            } catch (ValueException e) {
                /* intentionally left blank */
            }
        }
        
        // Adds properties whose names are new; in the example above, this is c.
        for (int j = 0; j < newprops.length; j++) {
            boolean found = false;
            for (int i = 0; i < thisprops.length; i++) {
                if (newprops[j].getName().compareTo(thisprops[i].getName()) == 0) {
                    found = true;
                    break;
                }
            }
            if (!found) g.addProperty(newprops[j]);
        }
        
        // A newly created group is inserted first, and only when it has properties.
        if (g.getProperties().length > 0 &&
            PropertyGroup.getPropertyGroup(globalProperties, "global") == null) {
            List glob = new LinkedList(Arrays.asList(globalProperties));
            glob.add(0, g);
            globalProperties = (PropertyGroup[]) glob.toArray(new PropertyGroup[0]);
        }
     
        // Snapshot taken before any additions, so devices added below are not considered for
        // removal.
        Device[] ds = getDevices();
        
        for (int i = 0; i < devices.length; i++) {
            UEIDevice match = null;
            for (int j = 0; j < ds.length; j++)
                if (ds[j].getName().compareTo(devices[i]) == 0) {
                    // The cast requires every device of this emulator to be a UEIDevice.
                    match = (UEIDevice) ds[j];
                    break;
                }
            if (match == null) {
                // A reported device that is not yet known is created from the query; a known one
                // re-reads its settings in place.
                addDevice(UEIDevice.fromQuery(this, queryOutput, devices[i]));
            } else {
                match.readQuery(queryOutput);
            }
        }
        
        // The inner loop removes a device once it reaches the last reported name without finding
        // its own.
        for (int j = ds.length - 1; j >= 0; j--) {
            for (int i = 0; i < devices.length; i++)
                if (ds[j].getName().compareTo(devices[i]) == 0)
                    break;
                else if (i + 1 == devices.length)
                    removeDevice(ds[j]);
        }
    }
    
    /**
     * Writes the name, type, home, configuration, profile and class_path0, class_path1, ... keys
     * to the main section, and each device to "<section>;deviceN".
     */
    public void writeToRepository(Repository repository, String repositorySection) {
        try {
            repository.put(repositorySection, "name", getName());
            repository.put(repositorySection, "type", getType());
            repository.put(repositorySection, "home_directory", getHomeDirectory().getAbsolutePath());
            repository.put(repositorySection, "configuration", getMicroEditionConfiguration());
            repository.put(repositorySection, "profile", getMicroEditionProfile());
            File[] bootClassPath = getBootClassPath();
            for (int i = 0; i < bootClassPath.length; i++)
                repository.put(repositorySection, "class_path" + i, bootClassPath[i].getAbsolutePath());
            // May build the global properties first through getGlobalProperties.
            PropertyGroup.writeToRepository(getGlobalProperties(), repository, repositorySection);
            for (int i = 0; i < getDevices().length; i++) {
                // The "default" key is written only for the default device; readFromRepository
                // treats any present value as the marker.
                if (getDevices()[i] == getDefaultDevice())
                    repository.put(repositorySection + ";device" + i, "default", "true");
                repository.put(repositorySection + ";device" + i, "name", getDevices()[i].getName());
                
                String classPath = "";
                File[] devicesCP = getDevices()[i].getBootClassPath();
                for (int j = 0; j < devicesCP.length; j++) {                                                         
                    classPath += devicesCP[j].getAbsolutePath();
                    // Joined with the platform separator, e.g. "/a.jar:/b.jar" on Unix.
                    if (j + 1 < devicesCP.length) classPath += File.pathSeparator;
                }
                repository.put(repositorySection + ";device" + i, "boot_class_path", classPath);
                
                PropertyGroup.writeToRepository(getDevices()[i].getProperties(), repository, repositorySection + ";device" + i);
            }
        } catch (RepositoryException e) {
            System.out.println("Couldn't write emulator to repository");
        }
    }
    
    /**
     * Reads back the keys that writeToRepository stores, except type and class_pathN; the boot
     * class path is derived again from home/lib.
     */
    public void readFromRepository(Repository repository, String repositorySection) {
        assert homeDirectory == null;
        
        name = repository.get(repositorySection, "name");
        homeDirectory = new File(repository.get(repositorySection, "home_directory"));
        configuration = repository.get(repositorySection, "configuration");
        profile = repository.get(repositorySection, "profile");
        globalProperties = PropertyGroup.readFromRepository(repository, repositorySection);
        // Devices are read in order from device0 until the first missing index, so a gap ends the
        // loop.
        for (int i = 0; ; i++) {
            if (!repository.hasSection(repositorySection + ";device" + i)) break;
            UEIDevice device = UEIDevice.fromRepository(this, repository, repositorySection + ";device" + i);
            addDevice(device);
            if (repository.get(repositorySection + ";device" + i, "default") != null)
                setDefaultDevice(device);
            // Each device section is removed after it is read, so the next write starts from clean
            // device sections.
            repository.removeSection(repositorySection + ";device" + i);
        } 
    }

    /**
     * Returns the lines the emulator printed for -Xquery.
     */
    String[] getQueryOutput() {
        return queryOutput;
    }
    
    public void readFromDirectory(File directory) throws UEIException, IOException {
        assert homeDirectory == null;
        
        // Set before the binary lookup, which resolves paths under this directory.
        homeDirectory = directory;
        
        if (getEmulatorBinary() == null || getEmulatorBinary().length() == 0)
            throw new UEIException("Not a UEI compatible emulator");
        
        // Both commands finish before any parsing, so a command failure leaves the name and
        // devices unchanged.
        versionOutput = getCommandOutput(new String[] { getEmulatorBinary(), "-version" });
        queryOutput = getCommandOutput(new String[] { getEmulatorBinary(), "-Xquery" });

        processVersion(versionOutput);
        processQuery(queryOutput);
    }
    
    /**
     * The first line must be a non-empty name, and the output must have at least three lines, with
     * Configuration and Profile values; only the first value of each is used.
     */
    protected void processVersion(String[] output) throws UEIException, IOException {
        if (output.length < 3) throw new UEIException("Not a UEI compatible emulator");

        String name = output[0];
        // Fields are assigned as checks pass, so a later failure can leave the name already set.
        if (name.length() > 0) this.name = name;
        else throw new UEIException("Not a UEI compatible emulator");

        String[] configuration = EmulatorOutput.getValues(output, "Configuration");
        if (configuration == null || configuration.length < 1)
            throw new UEIException("Not a UEI compatible emulator");
        this.configuration = configuration[0];

        String[] profile = EmulatorOutput.getValues(output, "Profile");
        if (profile == null || profile.length < 1)
            throw new UEIException("Not a UEI compatible emulator"); 
        this.profile = profile[0];
    }

    protected void processQuery(String[] output) throws UEIException, IOException {
        // Removes index 0 until the list is empty, clearing every device before the new list is
        // added.
        while (getDevices().length > 0)
            removeDevice(getDevices()[0]);

        String[] devices = EmulatorOutput.getValues(output, "device.list");
        // Devices are cleared even when the query lacks device.list and this throws.
        if (devices == null) throw new UEIException("Not a UEI compatible emulator");
        
        for (int i = 0; i < devices.length; i++) {
            UEIDevice device = UEIDevice.fromQuery(this, output, devices[i]);
            addDevice(device);
        }
    }
    
    /**
     * Lines are trimmed, and blank or '#'-prefixed lines are dropped; e.g. "  # note" is skipped
     * and " Profile: MIDP-2.0 " becomes "Profile: MIDP-2.0".
     */
    protected String[] getCommandOutput(String[] cmdAndArgs) throws IOException {
        BufferedReader output = openOutput(cmdAndArgs);
        List lines = new LinkedList();
        String line;
        try {
            while ((line = output.readLine()) != null) {
                if (line.trim().startsWith("#"))
                    continue;
                if (line.trim().length() > 0)
                    lines.add(line.trim());
            }
        } finally {
            // Closing this reader also closes the process streams and destroys the process.
            output.close();
        }
        return (String[]) lines.toArray(new String[0]);
    }

    private BufferedReader openOutput(String[] cmdAndArgs) throws IOException {
        Runtime runtime = Runtime.getRuntime();
        final Process process = runtime.exec(cmdAndArgs);
        // Only the process's standard output is read; its error stream is closed but never read.
        InputStream errorAndOutput = process.getInputStream();
        InputStreamReader inputReader = new InputStreamReader(errorAndOutput);
        // close is overridden so that the process is released together with the reader.
        return new BufferedReader(inputReader) {
            public void close() throws IOException {
                try {
                    super.close();
                    process.getErrorStream().close();
                    process.getOutputStream().close();
                } finally {
                    // Destroying the process in finally ensures it happens even when closing a
                    // stream throws.
                    process.destroy();
                }
            }
        };
    }
    
    public static int counter;
}
