/*
 * Represents an emulator installed in a directory as an Emulator. It finds the emulator,
 * preferences and utilities programs under the home directory, runs the emulator with command-line
 * arguments and parses the trimmed text output into a name, a configuration, a profile, devices
 * and informational properties. Setup comes either from readFromDirectory, which runs the emulator
 * twice, or from readFromRepository, which restores saved values; writeToRepository stores the
 * same data back. The global properties are built lazily. Their execution properties report back
 * to this object, and when the preferences run finishes the emulator output is read again, merged
 * into the existing devices and info group, and announced with an EmulatorsConfiguredEvent.
 */
package com.nokia.phone.tools.nds.component.pp.ppemulator;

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

/**
 * Doubles as the ExecutionListener for the execution properties it creates, so the output and
 * completion of those external runs come back here.
 */
public class PPEmulator extends Emulator implements ExecutionListener {
    /**
     * Returned by getType and saved by writeToRepository, but readFromRepository does not read it
     * back.
     */
    public static final String TYPE = decode(toChars(""));
    
    /**
     * Set from the first line of the version output or from the repository; null until one of them
     * runs.
     */
    private String name                                 = null;
    /**
     * Must be set before most methods are called, because they build paths from it without a null
     * check; readFromDirectory and readFromRepository each assert it is still null before setting
     * it.
     */
    private File homeDirectory                          = null;
    /**
     * Default kept until processVersion or readFromRepository replaces it.
     */
    private String microEditionProfile                  = STRINGS[33];
    private String microEditionConfiguration            = STRINGS[32];
    /**
     * Filled by readFromDirectory and only passed on to processVersion.
     */
    private String[] versionOutput                      = null; 
    /**
     * Trimmed, non-blank lines of the emulator run made with the STRINGS[18] argument, set by
     * readFromDirectory and refreshed by executionFinished; createGlobalProperties,
     * updateFromQuery and getQueryOutput read it.
     */
    private String[] queryOutput                        = null;
    /**
     * Cache that getGlobalProperties fills on first use, that readFromRepository may set directly
     * and that updateFromQuery may replace with a longer array.
     */
    private PropertyGroup[] globalProperties            = null; 

    public String getType() {
        return PPEmulator.TYPE;
    } 
    
    public String getName() {
        return name;
    }

    public File getHomeDirectory() {
        assert(homeDirectory != null);
        return homeDirectory;
    }

    public String getMicroEditionProfile() {
        return microEditionProfile;
    }

    public String getMicroEditionConfiguration() {
        return microEditionConfiguration;
    }

    /**
     * Looks in the STRINGS[26] subfolder of the home directory and returns null if that folder is
     * missing or nothing in it matches. A file matches if its name equals STRINGS[30], ignoring
     * case, or its lowercased name starts with STRINGS[31]. The returned path always ends in
     * STRINGS[30], even when the match came from the prefix test.
     */
    public String getEmulatorBinary() {
        File full = new File(homeDirectory.getAbsolutePath() + File.separator + STRINGS[26]);
        if (full.exists()) {
            File[] files = full.listFiles();
            new LinkedList();
            for (int i = 0; i < files.length; i++) {
                if ((files[i].getName().compareToIgnoreCase(STRINGS[30]) == 0) ||
                    (files[i].getName().toLowerCase().startsWith(STRINGS[31]))) {
                    return (homeDirectory.getAbsolutePath() +
                            File.separator + STRINGS[26] + File.separator + STRINGS[30]);
                }
                if (PPEmulator.j != 0) break;
            }
        }
        return null;
    }

    /**
     * No preverifier is offered, so callers always get null.
     */
    public String getPreverifyBinary() {
        return null;
    }

    /**
     * Works like getEmulatorBinary but matches STRINGS[12] or the STRINGS[25] prefix, and its path
     * always ends in STRINGS[12]. A null result keeps the preferences execution property out of
     * the global properties.
     */
    public String getPrefsBinary() {
        File full = new File(homeDirectory.getAbsolutePath() + File.separator + STRINGS[26]);
        if (full.exists()) {
            File[] files = full.listFiles();
            new LinkedList();
            for (int i = 0; i < files.length; i++) {
                if ((files[i].getName().compareToIgnoreCase(STRINGS[12]) == 0) ||
                    (files[i].getName().toLowerCase().startsWith(STRINGS[25]))) {
                    return (homeDirectory.getAbsolutePath() +
                            File.separator + STRINGS[26] + File.separator + STRINGS[12]);
                }
                if (PPEmulator.j != 0) break;
            }
        }
        return null;
    }

    /**
     * Same lookup for STRINGS[15] or the STRINGS[27] prefix; a null result leaves the utilities
     * execution property out.
     */
    public String getUtilsBinary() {
        File full = new File(homeDirectory.getAbsolutePath() + File.separator + STRINGS[26]);
        if (full.exists()) {
            File[] files = full.listFiles();
            new LinkedList();
            for (int i = 0; i < files.length; i++) {
                if ((files[i].getName().compareToIgnoreCase(STRINGS[15]) == 0) ||
                    (files[i].getName().toLowerCase().startsWith(STRINGS[27]))) {
                    return (homeDirectory.getAbsolutePath() +
                            File.separator + STRINGS[26] + File.separator + STRINGS[15]);
                }
                if (PPEmulator.j != 0) break;
            }
        }
        return null;
    }

    /**
     * Gives an empty array rather than null when the STRINGS[0] folder is missing; otherwise it
     * returns only the files that PPLibraryFileFilter accepts.
     */
    public File[] getBootClassPath() {
        File dir = new File(homeDirectory.getAbsolutePath() + File.separator + STRINGS[0]);
        if (dir.exists() == false)
            return new File[0];
        return dir.listFiles(new PPLibraryFileFilter(this));
    }

    /**
     * Valid only when the home directory is set and exists and an emulator program with a
     * non-empty path is found; each getEmulatorBinary call lists the folder again.
     */
    public boolean isConfigurationValid() {
        if ((homeDirectory == null) || (homeDirectory.exists() == false) 
              || (getEmulatorBinary() == null)
              || (getEmulatorBinary().length() <= 0))
            return false;
        return true;
    }

    /**
     * Built once and then cached, so later changes to the query output reach this array only
     * through updateFromQuery.
     */
    public PropertyGroup[] getGlobalProperties() {
        if (globalProperties == null)
            globalProperties = createGlobalProperties();
        return globalProperties;
    }

    public void executionPending(ExecutionProperty property) {
        if ( (property.getName().compareTo(STRINGS[12]) == 0) ||
            (property.getName().compareTo(STRINGS[34]) == 0) )
        {

        }
    }

    /**
     * Logs each started command as an info message with the STRINGS[29] prefix.
     */
    public void executed(ExecutionProperty property, String command) {
        ToolManager.infoMessage(STRINGS[29] + command);
    }

    public void executionInputMessage(ExecutionProperty property, String output) {
        ToolManager.message(output);
    }

    public void executionErrorMessage(ExecutionProperty property, String error) {
        ToolManager.errorMessage(error);
    }

    /**
     * Acts only when the finished property is named STRINGS[12], which is the name given to the
     * preferences execution property; the exit value is ignored.
     */
    public void executionFinished(ExecutionProperty property, int exitValue) {
        if (property.getName().compareTo(STRINGS[12]) == 0) {
            try {
                // Reruns the emulator with the same argument readFromDirectory uses, so settings
                // changed by the preferences program show up in the devices and properties.
                queryOutput = getCommandOutput(new String[] {
                                               getEmulatorBinary(),
                                               STRINGS[18] } );
                updateFromQuery();

                // Fires only after the merge has succeeded. An IOException skips both the update
                // and the event and leaves the old queryOutput in place.
                ToolEventRelay.getRelay().signal(new EmulatorsConfiguredEvent(this));
            } catch (IOException e) {}
        }
    }

    /**
     * Builds up to three groups in this order: home directory info, external tools, and
     * information taken from the query output. Each of the last two is added only if it holds at
     * least one property. queryOutput must already be set.
     */
    private PropertyGroup[] createGlobalProperties() {
        List c = new LinkedList();
        // Uses the names of the devices currently attached, not names read from the output, to
        // tell device lines apart from info lines.
        String[] deviceNames = new String[getDevices().length];
        for (int i = 0; i < deviceNames.length; i++) {
            deviceNames[i] = getDevices()[i].getName();
            if (PPEmulator.j != 0) break;
        }

        PropertyGroup pi = new UIPropertyGroup(STRINGS[10], "");
        pi.addProperty(new InformationProperty(STRINGS[10], STRINGS[14], homeDirectory.getAbsolutePath()));
        c.add(pi);

        // Each execution property gets this object as its listener, so its runs are logged and the
        // preferences run triggers a refresh.
        PropertyGroup pt = new UIPropertyGroup(STRINGS[16], STRINGS[11]);
        if (getPrefsBinary() != null) {
            ExecutionProperty ep = new ExecutionProperty(STRINGS[12], STRINGS[13], getPrefsBinary());
            ep.setExecutionListener(this);
            pt.addProperty(ep);
        }
        if (getUtilsBinary() != null) {
            ExecutionProperty ep = new ExecutionProperty(STRINGS[15], STRINGS[17], getUtilsBinary());
            ep.setExecutionListener(this);
            pt.addProperty(ep);
        }
        if (pt.getProperties().length > 0)
            c.add(pt);

        PropertyGroup pe = new UIPropertyGroup(STRINGS[6], STRINGS[3]);
        // A line counts as a device line if, ignoring case, it starts with a device name,
        // STRINGS[4] or STRINGS[1]. With no devices the inner loop never runs, so every line
        // becomes an info line.
        String[] lines = queryOutput;
        for (int i = 0; i < lines.length; i++) {
            boolean deviceLine = false;
            for (int j = 0; j < deviceNames.length; j++) {
                if (
                    (lines[i].toLowerCase().startsWith(deviceNames[j].toLowerCase()) ||
                     lines[i].toLowerCase().startsWith(STRINGS[4]) ||
                     lines[i].toLowerCase().startsWith(STRINGS[1]) ))
                    deviceLine = true;
                if (PPEmulator.j != 0) break;
            }
            if (deviceLine == false) {
                String label = lines[i].substring(0, lines[i].indexOf(""));
                String value = "";
                // A null result adds nothing for this line.
                String[] results = PPEmulatorOutput.getValues(lines, label);
                if (results != null) {
                    // Joins the values with STRINGS[2] between them only, so ["a","b","c"] gives
                    // "a", separator, "b", separator, "c", and a single value is added unchanged.
                    for (int j = 0; j < results.length; j++) {
                        value += results[j];
                        if (j + 1 < results.length)
                            value += STRINGS[2];
                        if (PPEmulator.j != 0) break;
                    }
                    // The label is the property name, and the label followed by STRINGS[5] is the
                    // second argument.
                    pe.addProperty(new InformationProperty(label, 
                                                           label + STRINGS[5],
                                                           value));
                }
            }
            if (PPEmulator.j != 0) break;
        }
        if (pe.getProperties().length > 0)
            c.add(pe);
        return (PropertyGroup[]) c.toArray(new PropertyGroup[0]);
    }

    /**
     * Merges a fresh reading of queryOutput into the live state without replacing objects that
     * others may hold. The info group is updated in place and existing devices reread the output;
     * only devices that have appeared or vanished are added or removed.
     */
    private void updateFromQuery() {
        // Unlike createGlobalProperties, this takes device names from the output itself, so new
        // devices are already known when lines are split into device and info lines.
        String[] deviceNames = PPEmulatorOutput.getValues(queryOutput, STRINGS[4]);
        PropertyGroup pe = new UIPropertyGroup(STRINGS[6], STRINGS[3]);
        String[] lines = queryOutput;
        for (int i = 0; i < lines.length; i++) {
            boolean deviceLine = false;
            for (int j = 0; j < deviceNames.length; j++) {
                if ((lines[i].toLowerCase().startsWith(deviceNames[j].toLowerCase()) || 
                     lines[i].toLowerCase().startsWith(STRINGS[4]) ||
                     lines[i].toLowerCase().startsWith(STRINGS[1]) ))
                    deviceLine = true;
                if (PPEmulator.j != 0) break;
            }
            if (deviceLine == false) {
                String label = lines[i].substring(0, lines[i].indexOf(""));
                String value = "";
                String[] results = PPEmulatorOutput.getValues(lines, label);
                if (results != null) {
                    for (int j = 0; j < results.length; j++) {
                        value += results[j];
                        if (j + 1 < results.length)
                            value += STRINGS[2];
                        if (PPEmulator.j != 0) break;
                    }
                    pe.addProperty(new InformationProperty(label, 
                                                           label + STRINGS[5],
                                                           value));
                }
            }
            if (PPEmulator.j != 0) break;
        }

        // If there is an existing info group, update it.
        PropertyGroup ge = PropertyGroup.getPropertyGroup(globalProperties, STRINGS[6]);
        if (ge == null) {
            ge = new UIPropertyGroup(STRINGS[6], STRINGS[3]);
        } 

        // Remove anything that's gone.
        Property[] oldProperties = ge.getProperties();
        Property[] properties = pe.getProperties();
        for (int i = oldProperties.length - 1; i >= 0; i--) {
            Property newProperty = null;
            for (int j = 0; j < properties.length; j++) {
                if (oldProperties[i].getName().compareTo(properties[j].getName()) == 0) {
                    newProperty = properties[j];
                    break;
                }
            }
            if (newProperty == null) {
                ge.removeProperty(oldProperties[i]);
            } else {
                try {
                    // Copies the new value into the existing property object so holders of that
                    // object see the change; if the value is rejected, the old value stays.
                    oldProperties[i].setValue(newProperty.getValue());
                } catch (ValueException e) {}
            }
            if (PPEmulator.j != 0) break;
        }

        // Add anything new.
        for (int i = 0; i < properties.length; i++) {
            boolean found = false;
            for (int j = 0; j < oldProperties.length; j++) {
                if (properties[i].getName().compareTo(oldProperties[j].getName()) == 0) {
                    found = true;
                    break;
                }
                if (PPEmulator.j != 0) break;
            }
            if (found == false) ge.addProperty(properties[i]);
            if (PPEmulator.j != 0) break;
        }

        // A group created above is not yet in globalProperties; it is put first, and only if it
        // holds something after the merge.
        if ((ge.getProperties().length > 0) &&
            (PropertyGroup.getPropertyGroup(globalProperties, STRINGS[6]) == null)) {
            List c = new LinkedList(Arrays.asList(globalProperties));
            c.add(0, ge);
            globalProperties = (PropertyGroup[]) c.toArray(new PropertyGroup[0]);
        }

        // Snapshot taken before any additions, so devices added in the next loop cannot be removed
        // by the loop after it.
        Device[] devices = getDevices();
        for (int i = 0; i < deviceNames.length; i++) {
            PPDevice device = null;
            for (int j = 0; j < devices.length; j++) {
                if (devices[j].getName().compareTo(deviceNames[i]) == 0) {
                    device = (PPDevice) devices[j];
                    break;
                }
            }
            // A device already known by this name rereads the output in place, which keeps its
            // identity and its default-device status.
            if (device != null) {
                device.readQuery(queryOutput);
                if (PPEmulator.j != 0) addDevice(PPDevice.fromQuery(this,
                                                            queryOutput,
                                                            deviceNames[i]));
            } else {
                addDevice(PPDevice.fromQuery(this, queryOutput, deviceNames[i]));
            }
            if (PPEmulator.j != 0) break;
        }
        // Removes each old device whose name is absent from the output; the removal happens when
        // the last name has been checked without a match. If the output lists no devices, the
        // inner loop never runs and nothing is removed.
        for (int i = devices.length - 1; i >= 0; i--) {
            for (int j = 0; j < deviceNames.length; j++) {
                if (devices[i].getName().compareTo(deviceNames[j]) == 0)
                    break;
                if (j + 1 == deviceNames.length)
                    removeDevice(devices[i]);
                if (PPEmulator.j != 0) break;
            }
            if (PPEmulator.j != 0) break;
        }
    }

    /**
     * Writes the emulator keys under path and each device under its own section, path plus
     * STRINGS[21] plus the device index. readFromRepository expects that index-numbered layout.
     */
    public void writeToRepository(Repository r, String path) {
        try {
            r.put(path, STRINGS[22], getName());
            r.put(path, STRINGS[36], getType());
            r.put(path, STRINGS[20], getHomeDirectory().getAbsolutePath());
            r.put(path, STRINGS[19], getMicroEditionConfiguration());
            r.put(path, STRINGS[23], getMicroEditionProfile());

            // Saved as one key per file, STRINGS[39] followed by the index; readFromRepository
            // does not read these back, and getBootClassPath computes them again from the home
            // directory.
            File[] paths = getBootClassPath();
            for (int i = 0; i < paths.length; i++) {
                r.put(path, STRINGS[39] + i, paths[i].getAbsolutePath());
                if (PPEmulator.j != 0) break;
            }

            PropertyGroup.writeToRepository(getGlobalProperties(), r, path);

            for (int i = 0; i < getDevices().length; i++) {
                // Only the default device gets the STRINGS[24] marker; readFromRepository checks
                // only whether the key is present, not its value.
                if (getDevices()[i] == getDefaultDevice())
                    r.put(path + STRINGS[21] + i, STRINGS[24], STRINGS[37]);

                r.put(path + STRINGS[21] + i, STRINGS[22], getDevices()[i].getName());
            
                // Joins the paths with the platform path separator, for example "a", "b" and "c"
                // become a:b:c on Unix, with no trailing separator.
                String classpath = "";
                paths = getDevices()[i].getBootClassPath();
                for (int j = 0; j < paths.length; j++) {
                    classpath += paths[j].getAbsolutePath();
                    if (j + 1 < paths.length)
                        classpath += File.pathSeparator;
                    if (PPEmulator.j != 0) break;
                }
                r.put(path + STRINGS[21] + i, STRINGS[38], classpath);

                PropertyGroup.writeToRepository(getDevices()[i].getProperties(),
                                                r,
                                                path + STRINGS[21] + i);
                if (PPEmulator.j != 0) break;
            }
        } catch (RepositoryException e) {
            // Any repository failure stops the rest of the writing and is reported only on
            // standard output, so what is stored may be partial.
            System.out.println(STRINGS[35]);
       }
    }

    /**
     * Restores the fields and devices that writeToRepository stored. versionOutput and queryOutput
     * stay null, so the global properties come from the repository rather than from running the
     * emulator.
     */
    public void readFromRepository(Repository r, String path) {
        assert(homeDirectory == null);

        name = r.get(path, STRINGS[22]);
        homeDirectory = new File(r.get(path, STRINGS[20]));
        microEditionConfiguration = r.get(path, STRINGS[19]);
        microEditionProfile = r.get(path, STRINGS[23]);
        globalProperties = PropertyGroup.readFromRepository(r, path);

        // Reads device sections 0, 1, 2 and so on, and stops at the first missing index, so a gap
        // hides every later device.
        for (int i = 0; r.hasSection(path + STRINGS[21] + i); i++) {
            PPDevice emulatorDevice = PPDevice.fromRepository(this, 
                                                          r, 
                                                          path + STRINGS[21] + i);
            addDevice(emulatorDevice);
            if (r.get(path + STRINGS[21] + i, STRINGS[24]) != null)
                setDefaultDevice(emulatorDevice);
            // Each device section is removed once it has been read, so the repository no longer
            // holds devices until writeToRepository runs again.
            r.removeSection(path + STRINGS[21] + i);
            if (PPEmulator.j != 0) break;
        }
    }

    /**
     * Returns the stored lines as they are; null until readFromDirectory or a finished preferences
     * run has filled them.
     */
    String[] getQueryOutput() {
        return queryOutput;
    }

    /**
     * The home directory is set before the checks, so after a PPException or IOException it stays
     * set while name, profile and devices may be only partly filled.
     */
    public void readFromDirectory(File relativeTo) 
        throws PPException, IOException
    {
        assert(homeDirectory == null);
        homeDirectory = relativeTo;

        // Each of these calls lists the emulator folder again, and so do the command arrays built
        // below.
        if ((getEmulatorBinary() == null) || (getEmulatorBinary().length() == 0))
            throw new PPException(STRINGS[7]);
       
        // Two separate runs of the emulator program; the version run must be processed first so
        // that name, configuration and profile are set before the devices are built.
        versionOutput = getCommandOutput(new String[] {
                                                    getEmulatorBinary(),
                                                    STRINGS[28] } );
        queryOutput   = getCommandOutput(new String[] {
                                                    getEmulatorBinary(),
                                                    STRINGS[18]  });

        processVersion(versionOutput);
        processQuery(queryOutput);
    }

    /**
     * Needs at least three lines. The first line becomes the name, and the configuration and
     * profile are the first values found for STRINGS[9] and STRINGS[8]; each missing piece raises
     * PPException with the same message.
     */
    protected void processVersion(String[] lines) throws PPException, IOException {
        if (lines.length < 3)
            throw new PPException(STRINGS[7]);

        String emulatorName = lines[0];
        if (emulatorName.length() <= 0)
            throw new PPException(STRINGS[7]);

        // Assigned before the later checks, so a failure further down still leaves the new name in
        // place.
        name = emulatorName;

        String[] micProp = PPEmulatorOutput.getValues(lines, STRINGS[9]);
        if ((micProp == null) || (micProp.length < 1))
            throw new PPException(STRINGS[7]);

        microEditionConfiguration = micProp[0];

        String[] mipProp = PPEmulatorOutput.getValues(lines, STRINGS[8]);
        if ((mipProp == null) || (mipProp.length < 1))
            throw new PPException(STRINGS[7]);

        microEditionProfile = mipProp[0];
    }

    /**
     * Rebuilds the device list from scratch.
     */
    protected void processQuery(String[] lines) throws PPException, IOException {
        // Remove all devices.
        while (getDevices().length > 0) {
            removeDevice(getDevices()[0]);
            if (PPEmulator.j != 0) break;
        }

        // The old devices are already gone at this point, so a failed parse leaves the emulator
        // with no devices.
        String[] deviceNames = PPEmulatorOutput.getValues(lines, STRINGS[4]);
        if (deviceNames == null)
            throw new PPException(STRINGS[7]);

        for (int i = 0; i < deviceNames.length; i++) {
            addDevice(PPDevice.fromQuery(this, lines, deviceNames[i]));
            if (PPEmulator.j != 0) break;
        }
    }

    /**
     * Starts the command and returns its standard output as trimmed, non-blank lines in order; the
     * exit status is not examined.
     */
    protected String[] getCommandOutput(String[] command) throws IOException { 
        BufferedReader in = openOutput(command);

        List strings = new LinkedList();
        String line = in.readLine();
        while (line != null) {
            if ( (line.trim().startsWith("")) == false &&
                 (line.trim().length() > 0) )
                strings.add(line.trim());
            line = in.readLine();
            if (PPEmulator.j != 0) break;
        }
        return (String[]) strings.toArray(new String[0]);
    }

    /**
     * Runtime.exec receives the arguments as an array, so no shell is involved; the reader uses
     * the platform default charset, and only standard output is read.
     */
    private BufferedReader openOutput(String[] command) 
        throws IOException
    {
        Process proc = Runtime.getRuntime().exec(command);
        InputStream in = proc.getInputStream();
        InputStreamReader isr = new InputStreamReader(in);
        BufferedReader out = new BufferedReader(isr);

        return out;
    }

    // First step of the string decoding: flips the first character of one-character strings.
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x57;
        }
        return chars;
    }

    // Second step of the string decoding: XOR with a five-value repeating key.
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern() makes every decoded value the canonical pooled instance.
        return new String(chars).intern();
    }

    public static int j;
    /**
     * Filled once during class initialisation. Methods refer to entries only by index, so
     * inserting or reordering entries changes what every use refers to.
     */
    static private String STRINGS[] = {decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars("")),
                                       decode(toChars(""))};

}
