/*
 * Adapts an SDK emulator described by a settings table to the Emulator base class. The table is a
 * Vector of groups: each group holds a name, label and type, followed by property Vectors of name,
 * value, label and type, and values are looked up by group and property name through
 * ConfigurationTemplate.getValue. The table is loaded once, from an XML file or from repository
 * keys, and loadDevices then derives the emulator name and its device list from it. The accessors
 * read entries such as topdir and j2meclasses, several of them only after
 * ConfigurationTemplate.setPropertyValues has been run. writeToRepository flattens the table into
 * keys that loadConfiguration rebuilds.
 */
package com.nokia.phone.tools.midp.component.wtkemulator;

import com.nokia.phone.tools.midp.component.emulatormanager.Emulator;
import com.nokia.phone.tools.midp.component.emulatorproperties.ComboBoxProperty;
import com.nokia.phone.tools.midp.component.emulatorproperties.PropertyGroup;
import com.nokia.phone.tools.midp.util.Repository;
import com.nokia.phone.tools.midp.util.RepositoryException;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class WTKEmulator extends Emulator {

    /**
     * Type for registry
     */
    public static final String TYPE = "WTK 1.0.3";
    private String name = null;
    private int selectedIndex = -1;
    /**
     * Editable property groups derived from configuration by
     * ConfigurationTemplate.getPropertyGroups; the "topoptions"/"devices" property is removed from
     * them except briefly inside getGlobalProperties.
     */
    private PropertyGroup propertyGroups[] = null;
    /**
     * Settings table, null until readFromFile or readFromRepository fills it; element 0..2 of each
     * group are strings, elements from 3 on are four-string property Vectors.
     */
    private Vector configuration = null;
    private String prefix = "";
    private String suffix = "";
    // When non-zero, the loops below stop after their first pass
    public static int exitFlag;

    /**
     * Construct an empty WTKEmulator.
     */
    public WTKEmulator() {
    }

    /**
     * Gets the type of emulator. Is used to identify the emulator.
     *
     * @return The emulator type.
     */
    public String getType() {
        return TYPE;
    }

    /**
     * Get the name of the emulator.
     * 
     * @return The emulator name.
     */
    public String getName() {
	return name;
    }

    /**
     * Get the MicroEdition profile
     *
     * @return The MicroEdition profile
     */
    public String getMicroEditionProfile() {
        // A missing or empty "microedition_profile" entry falls back to the base class value; the
        // configuration getter below follows the same rule.
        String profile = ConfigurationTemplate.getValue(configuration,
                "identification", "microedition_profile");
        if (profile != null && profile.length() > 0) {
            return profile;
        }
        return super.getMicroEditionProfile();
    }
    
    /**
     * Get the MicroEdition configuration
     *
     * @return The MicroEdition configuration
     */
    public String getMicroEditionConfiguration() {
        String configuration = ConfigurationTemplate.getValue(
                this.configuration, "identification",
                "microedition_configuration");
        if (configuration != null && configuration.length() > 0) {
            return configuration;
        }
        return super.getMicroEditionConfiguration();
    }
    
    /**
     * Get the boot class path
     *
     * @return The boot class path
     */
    public File[] getBootClassPath() {
        String path = ConfigurationTemplate.getValue(configuration, "commands", "j2meclasses");
        Vector files = new Vector();
        // Splits on the platform separator, so "a.jar:b.jar" on Unix yields two File entries in
        // the listed order.
        StringTokenizer st = new StringTokenizer(path, File.pathSeparator);
        while (st.hasMoreTokens()) {
	    path = st.nextToken();
	    files.addElement(new File(path));
            if (exitFlag != 0) {
                break;
            }
        }
        return (File[]) files.toArray(new File[0]);
    }

    /**
     * Get the path to KToolBar installation
     *
     * @return The path to KToolBar installation
     */
    public File getHomeDirectory() {
        // Runs ConfigurationTemplate.setPropertyValues first so that topdir is read only after the
        // table and the property groups have been brought in line.
        ConfigurationTemplate.setPropertyValues(configuration, propertyGroups);
        return new File(
                ConfigurationTemplate.getValue(configuration, "topoptions", "topdir"));
    }

    /**
     * Is the current configuration valid
     *
     * @return True, if configuration is valid; else false
     */
    public boolean isConfigurationValid() {
        boolean valid = false;
        ConfigurationTemplate.setPropertyValues(
                configuration, propertyGroups);
        String path = ConfigurationTemplate.getValue(configuration,
                "commands", "validatetopdir");
        // A missing or empty "validatetopdir" entry counts as invalid; otherwise validity is just
        // whether that path exists.
        if (path != null && path.length() > 0) {
            File file = new File(path);
            valid = file.exists();
        }
        return valid;
    }

    /**
     * Writes the emulator data to repository.
     * @param repository The repository to write to
     */
    public void writeToRepository(Repository repository, String key) {
        // A RepositoryException here skips only the remaining summary keys; the group loop below
        // still runs.
        try {
            repository.put(key, "name", getName());
            repository.put(key, "home path", getHomeDirectory().getAbsolutePath());
            repository.put(
                    key, "MicroEdition-Configuration",
                    getMicroEditionConfiguration());
            repository.put(
                    key, "MicroEdition-Profile",
                    getMicroEditionProfile());
            File bootClassPath[] = getBootClassPath();
            // Class path entries are numbered from zero as "Class path0", "Class path1" and so on.
            for (int i = 0; i < bootClassPath.length; i++) {
                repository.put(
                        key,
                        "Class path" + i,
                        bootClassPath[i].getAbsolutePath());
                if (exitFlag != 0) {
                    break;
                }
            }
        } catch (RepositoryException re) {
            // We'll ignore repository errors
        }
        // Counts only the groups actually written, so the stored indices stay gapless;
        // loadConfiguration stops at the first missing "PropertyGroupN".
        int groupIndex = 0;
        for (int i = 0; i < configuration.size(); i++) {
            // Each group has its own try, so a write failure abandons only the rest of that group.
            try {
                Vector group = (Vector) configuration.elementAt(i);
                String groupName = (String) group.elementAt(0);
                String groupLabel = (String) group.elementAt(1);
                String groupType = (String) group.elementAt(2);
                // Do not store so much unnecessary values
                if (groupName.compareTo("wholerow") != 0 ||
                        exitFlag != 0) {
		    // A "wholerow" group is skipped unless exitFlag is non-zero.
		    repository.put(
                            key, "PropertyGroup"
			    + groupIndex, groupName);
		    repository.put(
                            key, groupName + ":" + "label", groupLabel);
		    repository.put(key, groupName + ":" + "type", groupType);
		    groupIndex++;
		    // j is the element index, so numbering starts at 3, e.g. the first property of group
		    // "commands" named "j2meclasses" is stored as "commands;Property3" with its value
		    // under "commands;j2meclasses:value".
		    for (int j = 3; j < group.size(); j++) {
			Vector property = (Vector) group.elementAt(j);
			String propName = (String) property.elementAt(0);
			String propValue = (String) property.elementAt(1);
			String propLabel = (String) property.elementAt(2);
			String propType = (String) property.elementAt(3);
                        
			repository.put(key, groupName + ";"
				       + "Property" + j, propName);
			repository.put(key, groupName + ";" + propName + ":"
				       + "value", propValue);
			repository.put(key, groupName + ";" + propName + ":"
				       + "label", propLabel);
			repository.put(key, groupName + ";" + propName + ":"
				       + "type", propType);
                        if (exitFlag != 0) {
                            break;
                        }
		    }
		}
            } catch (RepositoryException re) {
                // We'll ignore repository errors
            }
            if (exitFlag != 0) {
                break;
            }
        }
    }
    
    /**
     * Reads the emulator data from repository.
     * @param repository The repository to read from
     */
    public void readFromRepository(Repository repository, String key) {
        // Both fields must still be null, so each instance may be loaded only once; the same holds
        // for readFromFile.
        assert configuration == null;
        assert propertyGroups == null;

        configuration = loadConfiguration(repository, key);
        propertyGroups = ConfigurationTemplate.getPropertyGroups(configuration);

        loadDevices();
    } // readFromRepository

    /**
     * Read emulator data from XML file.
     *
     * @param file The file to read from
     * @throws XMLException
     */
    public void readFromFile(File file) throws XMLException {
        assert configuration == null;
        assert propertyGroups == null;
        try {
            // An IOException from reading is rethrown as XMLException naming the file and carrying
            // the original message.
            configuration = ConfigurationTemplate.read(file);
            propertyGroups = ConfigurationTemplate.getPropertyGroups(configuration);

            loadDevices();
        } catch (IOException ie) {
            throw new XMLException("Invalid configuration file: " +
                                   file + ".\n" + ie.getMessage());
        }
    } // readFromFile

    private void loadDevices() {
        // Prefers the "sdk" entry and falls back to "vendor" when that is missing or empty.
        name = ConfigurationTemplate.getValue(configuration, "identification", "sdk");
        if (name == null || name.length() == 0) {
            name = ConfigurationTemplate.getValue(configuration, "identification", "vendor");
        }

        // Read devices
        String devices = ConfigurationTemplate.getValue(configuration, "topoptions", "devices");
        if (devices != null && devices.length() > 0) {
            // There are several devices
            ComboBoxProperty cbp = (ComboBoxProperty)
                PropertyGroup.getProperty(propertyGroups, "topoptions", "devices");
            String deviceNames[] = cbp.getElements();
            // On the normal path this loop ends through the return after the last device, so the
            // emulator-named device below is not added; devices get indexes from 1, leaving 0 for
            // that device.
            for (int i = 0; ; i++) {
                if (i >= deviceNames.length) {
                    PropertyGroup.removeProperty(propertyGroups, "topoptions", "devices");
                    return;
                }
                WTKDevice device = 
                    WTKDevice.create(this, deviceNames[i],
                                configuration, i+1);
                addDevice(device);
                // Case-insensitive comparison with the combo box's current value picks the default
                // device.
                if (cbp.getValue().compareToIgnoreCase(deviceNames[i]) == 0) {
                    setDefaultDevice(device);
                }
                if (exitFlag != 0) {
                    break;
                }
            }
        }
        // Add also a devices with name of emulator, if no other device
        WTKDevice device =
            WTKDevice.create(this, getName(), configuration, 0);
        // Reached when "devices" is missing or empty, or when exitFlag broke the loop above; it
        // adds one device named after the emulator with index 0.
        addDevice(device);
        // No propertyGroup for "devices", because it changes the default
        // device
        PropertyGroup.removeProperty(propertyGroups, "topoptions", "devices");
    } // loadDevices

    Vector loadConfiguration(Repository repository, String key) {
        // The name set here is overwritten by loadDevices, which readFromRepository calls next.
        name = repository.get(key, "name");
        
        Vector configuration = new Vector();
        // Groups are read in index order until the first missing "PropertyGroupN" key.
        for (int groupIndex = 0; ; groupIndex++) {
            if (repository.hasKey(key, "PropertyGroup" + groupIndex)) {
                Vector group = new Vector();
                String groupid =
                    repository.get(key, "PropertyGroup" + groupIndex);
                String labelid =
                    repository.get(key, groupid + ":" + "label");
                String typeid =
                    repository.get(key, groupid + ":" + "type");

                group.add(groupid);
                group.add(labelid);
                group.add(typeid);

                // Starts at 3 to match the element-based numbering used by writeToRepository, and
                // stops at the first missing index.
                for(int propertyIndex=3; ; propertyIndex++) {

                    if (repository.hasKey(
                                key, groupid + ";" + "Property"
                                + propertyIndex)) {

                        Vector property = new Vector();
                        String id =
                            repository.get(
                                    key, groupid + ";" + "Property"
                                    + propertyIndex);
			
                        String value =
                            repository.get(
                                    key, groupid + ";" + id + ":" + "value");
			
                        String label =
                            repository.get(
                                    key, groupid + ";" + id + ":" + "label");
			
                        String type =
                            repository.get(
                                    key, groupid + ";" + id + ":" + "type");

                        property.add(id);
                        property.add(value);
                        property.add(label);
                        property.add(type);
                        group.add((property));
                        if (exitFlag != 0) {
                            break;
                        }
                    }
                    else {
                        break;
                    }
                }
                configuration.add(group);
                if (exitFlag != 0) {
                    break;
                }
            }
            else {
                break;
            }
        }
	return configuration;
    }

    // Get global properties for the emulator
    public PropertyGroup[] getGlobalProperties() {
        // The device combo box is added only when there are two or more devices and it is not
        // already present, with the default device's name as its value.
        if (getDevices().length > 1 &&
            PropertyGroup.getProperty(propertyGroups, "topoptions",
                                      "devices") == null) {
            // There are several devices, so add new PropertyGroup for it
            // it is removed again below
            List devicenames = new LinkedList();
            for (int i = 0; i < getDevices().length; i++) {
                devicenames.add(getDevices()[i].getName());
                if (exitFlag != 0) {
                    break;
                }
            }
            PropertyGroup.getPropertyGroup(propertyGroups, "topoptions")
                .addProperty(
                             new ComboBoxProperty("devices",
                                                  "Device label, shouldn't show!",
                                                  getDefaultDevice().getName(),
                                                  (String[]) devicenames.toArray(new String[0])
                                                  ));
        }
        // Update properties from configuration
        ConfigurationTemplate.setPropertyValues(
                configuration, propertyGroups);
        // Update property values to configuration
        ConfigurationTemplate.storePropertyValues(
                propertyGroups, configuration);
        // Remove property "devices", if any; this is a global property but
        // shouldn't be shown to user, it affects into devices selection
        PropertyGroup.removeProperty(propertyGroups, "topoptions", "devices");
        // The returned groups never contain "devices", because it is removed just above on every
        // call.
        return propertyGroups;
    }

    Vector getConfigurationVector() {
        // Returns the emulator's own Vector, so changes a caller makes to it show up in later
        // reads.
        ConfigurationTemplate.setPropertyValues(configuration, propertyGroups);
        return configuration;
    }

}
