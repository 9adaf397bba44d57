package com.nokia.phone.tools.midp;

import com.nokia.phone.tools.midp.component.emulatormanager.event.EmulationEvent;
import com.nokia.phone.tools.midp.component.emulatormanager.event.EmulationListener;
import com.nokia.phone.tools.midp.component.wtkemulator.XMLException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

/**
 * This class manages the available emulators and runs MIDlets (JAD or class
 * files) on them.
 */
public class EmulatorTool extends ToolBase implements Serializable {
  /**
   * The name of the configuration property group that contains general
   * information on emulation. [topoptions].
   */
  public static final String GROUP_TOP_OPTIONS = "topoptions";

  /**
   * The name of the configuration property that contains a file path to the top
   * directory of the emulator [topdir].
   */
  public static final String PROPERTY_TOP_DIR = "topdir";

  /**
   * The name of the configuration property group that contains supported possibilities
   * of the emulation. [identification].
   */
  public static final String GROUP_IDENTIFICATION = "identification";

  /**
   * The name of the configuration property that contains the name of the
   * vendor who features this emulator configuration [vendor].
   */
  public static final String PROPERTY_VENDOR = "vendor";

  /**
   * The name of the configuration property group that contains the commands
   * of the emulator [commands].
   */
  public static final String GROUP_COMMANDS = "commands";

  /**
   * The name of the configuration property that is used to specify whether or
   * not the top directory must exist in order for the emulator properties to be
   * considered valid [validatetopdir].
   */
  public static final String PROPERTY_VALIDATE_TOP_DIR = "validatetopdir";

  /**
   * The name of the configuration property that contains a command for
   * running a JAD file [runjadcommand].
   */
  public static final String PROPERTY_RUN_JAD_COMMAND = "runjadcommand";

  /**
   * The name of the configuration property that contains a command for
   * running a class file [runclasscommand].
   */
  public static final String PROPERTY_RUN_CLASS_COMMAND = "runclasscommand";

  /**
   * The name of the configuration property that is used to determine whether
   * the associated emulator supports running of class files [j2meclasses].
   */
  public static final String PROPERTY_J2ME_CLASSES = "j2meclasses";

  /**
   * The name of the configuration property group that contains logging
   * information. [traceoptions].
   */
  public static final String GROUP_TRACE_OPTIONS = "traceoptions";

  /**
   * The value assigned to property type that indicates that the property
   * should be hidden from the user [hide].
   */
  public static final String PROPERTY_TYPE_HIDE = "hide";

  /**
   * The value assigned to property type that indicates that the property label
   * and the property value should be interleaved in one line spanning from the
   * left grid column to the right one [wholerow].
   */
  public static final String PROPERTY_TYPE_WHOLE_ROW = "wholerow";

  /**
   * The value assigned to property type that indicates that the property value
   * should be part of a text field [textfield].
   */
  public static final String PROPERTY_TYPE_TEXT_FIELD = "textfield";

  /**
   * The value assigned to property type that indicates that the property value
   * should be part of a check box [checkbox].
   */
  public static final String PROPERTY_TYPE_CHECK_BOX = "checkbox";

  /**
   * The value assigned to property type that indicates that the property value
   * should be part of a combobox [combobox].
   */
  public static final String PROPERTY_TYPE_COMBO_BOX = "combobox";

  /**
   * The string value assigned to a logical property that is true [true].
   */
  public static final String PROPERTY_VALUE_TRUE = "true";

  /**
   * The string value assigned to a logical property that is false [false].
   */
  public static final String PROPERTY_VALUE_FALSE = "false";

  /**
   * The string value assigned to a logical property that is null [null].
   */
  public static final String PROPERTY_VALUE_NULL = "null";

  /**
   * The identifier of the property type that contains a list of comma-separated
   * values [list_cs].
   */
  protected static final String PROPERTY_TYPE_LIST_CS = "list_cs";

  /**
   * The name of the name attribute of the property [name].
   */
  protected static final String PROPERTY_NAME = "name";

  /**
   * The name of the value attribute of the property [value].
   */
  protected static final String PROPERTY_VALUE = "value";

  /**
   * The name of the label attribute of the property [label].
   */
  protected static final String PROPERTY_LABEL = "label";

  /**
   * The name of the type attribute of the property [type].
   */
  protected static final String PROPERTY_TYPE = "type";

  /**
   * The token that should be expanded and replaced by the system HOMEPATH path.
   */
  protected static final String PROPERTY_HOMEPATH = "%HOMEPATH%";

  /**
   * The collection of available emulators.
   */
  private Vector emulators = new Vector();

  /**
   * The file that was supplied for evaluating during last emulation.
   */
  private String lastRunClassOrJAD = "";

  /**
   * List of the EmulationListener found in this EmulatorTool.
   */
  private transient Vector emulationListeners = new Vector();

  /**
   * A message indicator for normal messages.
   */
  protected static final int INPUT_MESSAGE = 0;

  /**
   * A message indicator for error (or erroneous) messages.
   */
  protected static final int ERROR_MESSAGE = 1;

  /**
   * Creates a new emulation tool instance.
   */
  EmulatorTool() {
    // Runs on construction. Deserialization runs neither this constructor nor field initializers,
    // so the transient emulationListeners must be rebuilt by calling resetListeners again.
    resetListeners();
  }

  /**
   * Resets all listeners.
   */
  void resetListeners() {
    // Replaces the list instead of emptying it. This drops every listener and also repairs a null
    // list left by deserialization.
    emulationListeners = new Vector();
  }

  /**
   * Clears all emulation listeners.
   */
  void clearListeners() {
    // Removes from the front until the list is empty. With NDSToolSet.singlePass set, only the
    // first listener is removed.
    while (emulationListeners.size() > 0) {
      emulationListeners.remove(0);
      if (NDSToolSet.singlePass)
        break;
    }
  }

  /**
   * Adds the specified emulator to the collection of emulators. If an emulator
   * with the same name happens to exist in the collection, it will be replaced.
   *
   * @param file the emulator template file
   * @return the name of the emulator
   * @throws XMLException
   * @throws IOException
   */
  public String addEmulator(File file) throws XMLException, IOException {
    // signal whether emulator we're about to remove is default
    boolean wasDefault = false;

    // if we already have an emulator with that name installed then remove it first
    if(isEmulatorInstalled(file)) {
      // The default flag is read before removal because removeEmulator hands the default to
      // whichever entry is then first.
      EmulatorEntry installed = findEmulatorByFile(file);
      if(installed.isDefault()) {
        wasDefault = true;
      }
      removeEmulator(installed.getName());
    }
    // Building the entry parses the template and may throw XMLException or IOException. If that
    // happens, an emulator removed above stays removed.
    EmulatorEntry newEmulator = new EmulatorEntry(this, file);
    emulators.add(newEmulator);
    // The new entry becomes default when no default exists, as for the first emulator added, or
    // when it replaces the former default.
    if(findDefaultEmulator() == null || wasDefault) {
      setDefaultEmulator(newEmulator.getName());
    }

    // sort the emulators in order to make sure they are presented correctly
    Collections.sort(emulators);

    return newEmulator.getName();
  }

  /**
   * Determines whethere an emulator with the same name as the given file is already installed
   *
   * @param file the emulator template file
   * @return true if emulator is already installed, otherwise false
   * @throws XMLException
   * @throws IOException
   */
  public boolean isEmulatorInstalled(File file) throws XMLException, IOException {
    // A throwaway entry is built only to read the plain name from the template. Matching is by
    // exact plain name, so a new name "Series" does not match an installed "Series 40".
    String emulatorName = new EmulatorEntry(this, file).getPlainName();
    for(int i = 0 ; i < emulators.size() ; i ++) {
      EmulatorEntry installed = (EmulatorEntry)emulators.elementAt(i);
      if(installed.getPlainName().equals(emulatorName)) {
        return true;
      }
      // With NDSToolSet.singlePass set, only the first installed emulator is examined.
      if(NDSToolSet.singlePass) {
        return false;
      }
    }
    return false;
  }

  /**
   * Returns an emulator entry for the specified emulator template file.
   *
   * @param file the emulator template file
   * @return emulator
   * @throws XMLException
   * @throws IOException
   */
  EmulatorEntry findEmulatorByFile(File file) throws XMLException, IOException {
    // Uses the same matching rule as isEmulatorInstalled, so both methods agree on the match.
    // The first match in sorted order wins.
    String emulatorName = new EmulatorEntry(this, file).getPlainName();
    for(int i = 0 ; i < emulators.size() ; i ++) {
      EmulatorEntry installed = (EmulatorEntry)emulators.elementAt(i);
      if(installed.getPlainName().equals(emulatorName)) {
        return installed;
      }
      if(NDSToolSet.singlePass) {
        return null;
      }
    }
    return null;
  }

  /**
   * Removes the emulator with the specified name from the collection of
   * emulators.
   *
   * @param emulatorName the name of the emulator
   */
  public void removeEmulator(String emulatorName) {
    // Unknown names are ignored.
    EmulatorEntry entry = findEmulatorByName(emulatorName);
    if (entry != null) {
      emulators.remove(entry);

      /*
       * if the entry is marked as default then assign another emulator
       */
      if (entry.isDefault() && emulators.size() > 0) {
        // The replacement default is the first entry in the current order, and setDefaultEmulator
        // also refreshes the tool set class path. When the last emulator goes, no default remains
        // and the class path is left as it was.
        setDefaultEmulator(((EmulatorEntry)emulators.elementAt(0)).getName());
      }

      // sort the emulators in order to make sure they are presented correctly
      Collections.sort(emulators);
    }
  }

  /**
   * Checks whether current configuration of emulator(s) is valid
   *
   * @return true if this configuration is valid, otherwise false
   */
  public boolean isConfigurationValid() {
    // False when no entry is default, e.g. after every emulator was removed.
    if(findDefaultEmulator() == null || findDefaultEmulator().isValid() == false) {
      return false;
    }
    return true;
  }

  /**
   * Sets the name of the file that is used to launch the emulator.
   *
   * @param value the name of the file
   */
  public void setLastRunClassOrJAD(String value) {
    this.lastRunClassOrJAD = value;
  }

  /**
   * Returns the file that was used to launch previous emulation session.
   *
   * @return the path of the file last used for emulation
   */
  public String getLastRunClassOrJAD() {
    return lastRunClassOrJAD;
  }

  /**
   * Sets the emulating flag value for the specified emulator. This value
   * indicates whether an emulator should be used for testing its associated
   * runtime environment.
   *
   * @param emulatorName the name of the emulator
   * @param emulating value of the flag
   */
  public void setEmulating(String emulatorName, boolean emulating) {
    EmulatorEntry entry = findEmulatorByName(emulatorName);
    if(entry != null) {
      entry.setEmulating(emulating);
    }
  }

  /**
   * Finds whether the specified emulator has the emulating flag set.
   *
   * @param emulatorName the name of the emulator
   * @return value of the emulating flag
   */
  public boolean isEmulating(String emulatorName) {
    EmulatorEntry entry = findEmulatorByName(emulatorName);
    if(entry != null) {
      return entry.isEmulating();
    }
    return false;
  }

  /**
   * Returns whether the properties for the specified emulator are valid or not
   *
   * @param emulatorName the name of the emulator
   * @return properties validation status
   */
  public boolean isValid(String emulatorName) {
    EmulatorEntry entry = findEmulatorByName(emulatorName);
    if(entry != null) {
      return entry.isValid();
    }
    return false;
  }

  /**
   * Returns a list of all the emulators assigned to be tested on.
   *
   * @return the list of emulators
   */
  public String[] getEmulating() {
    // Keeps the sorted order of emulators.
    Vector entries = new Vector();
    for(int i = 0 ; i < emulators.size() ; i ++) {
      EmulatorEntry entry = (EmulatorEntry)emulators.elementAt(i);
      if(entry.isEmulating()) {
        entries.add(entry.getName());
      }
      if(NDSToolSet.singlePass) {
        break;
      }
    }
    return (String[])entries.toArray(new String[0]);
  }

  /**
   * Returns whether class running is available for any of the emulators
   * assigned for testing by default.
   *
   * @return available
   */
  public boolean isClassRunningAvailable() {
    return isClassRunningAvailable(getEmulating());
  }

  /**
   * Returns whether class running is available for this emulator.
   *
   * @param emulatorNames array of emulator names
   * @return available
   */
  public boolean isClassRunningAvailable(String[] emulatorNames) {
    // Every name must be installed, because an unknown name yields a null entry and the
    // supportsClassRunning call throws NullPointerException. A missing or invalid default gives
    // false even if a listed emulator could run classes.
    Vector entries = new Vector(Arrays.asList(emulatorNames));
    if(isConfigurationValid() == false) {
      return false;
    }
    for(int i = 0 ; i < entries.size() ; i ++) {
      EmulatorEntry entry = findEmulatorByName((String)entries.elementAt(i));
      if(entry.supportsClassRunning()) {
        return true;
      }
      if(NDSToolSet.singlePass) {
        return false;
      }
    }
    return false;
  }

  /**
   * Returns a list of all the emulator names.
   *
   * @return the list of emulators
   */
  public String[] getEmulatorNames() {
    Vector entries = new Vector();
    for(int i = 0 ; i < emulators.size() ; i ++) {
      entries.add(((EmulatorEntry)emulators.elementAt(i)).getName());
      if(NDSToolSet.singlePass) {
        break;
      }
    }
    return (String[])entries.toArray(new String[0]);
  }

  /**
   * Returns the name of the default emulator
   *
   * @return the name of the default emulator
   */
  public String getDefaultEmulatorName() {
    // Empty string, not null, when no default is set.
    String retVal = "";
    if(findDefaultEmulator() != null) {
      retVal = findDefaultEmulator().getName();
    }
    return retVal;
  }

  /**
   * Sets the default emulator for this tool set.
   *
   * @param emulatorName the name of the default emulator
   */
  public void setDefaultEmulator(String emulatorName) {
    // Unknown names leave the current default in place. The old default is cleared first, so at
    // most one entry carries the flag.
    EmulatorEntry entry = findEmulatorByName(emulatorName);
    if(entry != null) {
      if(findDefaultEmulator() != null) {
        findDefaultEmulator().setDefault(false);
      }
      entry.setDefault(true);
      // Keeps the tool set class path in step with the default emulator.
      ndsToolSet.setClassPathEntries(getDefaultEmulatorClassPath());
    }
  }  

  /**
   * Returns the string representation of the MIDP version supported by this
   * emulator.
   *
   * @return a string identifier of the MIDP version in the form MIDP-X.Y [e.g., MIDP-1.0]
   */
  public String getMIDPVersion(String emulatorName) {
    String midpVersion = null;
    EmulatorEntry entry = findEmulatorByName(emulatorName);
    if(entry != null) {
      // Read from the microedition_profile property of the identification group. A missing or
      // empty value falls back below.
      midpVersion = EmulatorEntry.getProperty(entry, GROUP_IDENTIFICATION, "microedition_profile");
    }
    if(midpVersion == null || midpVersion.length() <= 0) {
      midpVersion = "MIDP-1.0"; // defaulting if no value is available
    }
    return midpVersion;
  }

  /**
   * Returns the string representation of the CLDC version supported by this
   * emulator.
   *
   * @return a string identifier of the CLDC version in the form CLDC-X.Y [e.g., CLDC-1.0]
   */
  public String getCLDCVersion(String emulatorName) {
    String cldcVersion = null;
    EmulatorEntry entry = findEmulatorByName(emulatorName);
    if(entry != null) {
      cldcVersion = EmulatorEntry.getProperty(entry, GROUP_IDENTIFICATION, "microedition_configuration");
    }
    if(cldcVersion == null || cldcVersion.length() <= 0) {
      cldcVersion = "CLDC-1.0"; // defaulting if no value is available
    }
    return cldcVersion;
  }

  /**
   * Returns the properties for the emulator with the specified name.
   *
   * @param emulatorName the name of the emulator
   * @return the visible properties of the specified emulator
   */
  public Vector getEmulatorProperties(String emulatorName) {
    // Null, not an empty vector, for an unknown name.
    EmulatorEntry entry = findEmulatorByName(emulatorName);
    if(entry != null) {
      return entry.getProperties();
    }
    return null;
  }

  /**
   * Replaces the value of the specified property of the emulator with the given
   * name.
   *
   * @param emulatorName the name of the emulator
   * @param groupName the group name in which the property resides
   * @param propertyName the name of the property in which to operate
   * @param propertyValue the new value of the specified property
   * @return the old value of the property
   */
  public String replaceEmulatorProperty(String emulatorName, String groupName, String propertyName, String propertyValue) {
    EmulatorEntry entry = findEmulatorByName(emulatorName);
    if(entry != null) {
      String oldPropertyValue = entry.replaceProperty(groupName, propertyName, propertyValue);
      // Only a topdir change in topoptions on the default emulator refreshes the class path pushed
      // to the tool set. The names are compared case-insensitively, and other edits leave the
      // class path alone.
      if(groupName.compareToIgnoreCase(GROUP_TOP_OPTIONS) == 0) {
        if(propertyName.compareToIgnoreCase(PROPERTY_TOP_DIR) == 0) {
          if(entry.isDefault()) {
            ndsToolSet.setClassPathEntries(getDefaultEmulatorClassPath());
          }
        }
      }
      return oldPropertyValue;
    }
    // Null when the emulator is unknown.
    return null;
  }

  /**
   * Returns an array of the class path entries for all of the paths in the
   * default emulator.
   *
   * @return an array of class paths for the default emulator
   */
  public String[] getDefaultEmulatorClassPath() {
    EmulatorEntry entry = findDefaultEmulator();
    if(entry != null) {
      return (String[])entry.getClassPath().toArray(new String[0]);
    }
    // Empty array rather than null when no default exists.
    return new String[0];
  }

  /**
   * Registers an EmulationListener with this tool.
   *
   * @param emulationListener the Emulation Listener
   */
  public void addEmulationListener(EmulationListener emulationListener) {
    emulationListeners.add(emulationListener);
  }

  /**
   * Removes a registered EmulationListener from this tool.
   *
   * @param emulationListener the Emulation Listener
   */
  public boolean removeEmulationListener(EmulationListener emulationListener) {
    return emulationListeners.remove(emulationListener);
  }

  /**
   * Returns the registered EmulationListener objects.
   *
   * @return the listed Emulation Listeners
   */
  public EmulationListener[] getEmulationListeners() {
    // Returns a new array, so listeners added later don't appear in it.
    return (EmulationListener[])emulationListeners.toArray(new EmulationListener[0]);
  }

  /**
   * Notify all Listeners that were registered as EmulationListener. This
   * method creates an EmulationEvent based on the supplied parameters and then
   * in the loop calls an appropriate method depending on the behavior parameter.
   *
   * @param behavior INPUT_MESSAGE or ERROR_MESSAGE
   * @param message the message sent to the listeners
   * @param propertyName the emulator the event names
   */
  private void dispatchEmulationEvent(int behavior, String message, String propertyName) {
    EmulationEvent evt = null;
    // Both kinds build the same event; only the listener method differs. Error messages stop after
    // the first listener when NDSToolSet.singlePass is set, while input messages reach every
    // listener. Unknown behavior values are dropped.
    switch(behavior) {
      case INPUT_MESSAGE:
        evt = new EmulationEvent(this, propertyName, message);
        for(int i = 0; i < emulationListeners.size(); i++) {
          ((EmulationListener)emulationListeners.elementAt(i)).messageGenerated(evt);
        }
        break;

      case ERROR_MESSAGE:
        evt = new EmulationEvent(this, propertyName, message);
        for(int i = 0; i < emulationListeners.size(); i++) {
          ((EmulationListener)emulationListeners.elementAt(i)).errorMessageGenerated(evt);
          if(NDSToolSet.singlePass)
            break;
        }
        break;

      default:
        break;
    }
  }

  /**
   * Calls emulate() for all emulators that are flagged for testing.
   *
   * @param midletObject the MIDlet to use in the emulation session
   * @throws IOException
   */
  public void emulate(File midletObject) throws IOException {
    // Runs on every emulator flagged through setEmulating. If none is flagged, nothing is
    // launched, but the path is still recorded.
    emulate(getEmulating(), midletObject);
  }

  /**
   * Runs the given JAD or class file on the emulators from the supplied array.
   * An EmulatorLauncher is created for each emulator.
   *
   * @param emulatorNames the emulators to emulate on
   * @param midletObject the MIDlet object (JAD or class file) to use in the
   *          emulation session
   * @throws IOException
   */
  public void emulate(String[] emulatorNames, File midletObject) throws IOException {
    // The path is recorded before its type is checked, so a file that is neither JAD nor class
    // still replaces it.
    Vector entries = new Vector(Arrays.asList(emulatorNames));
    String path = midletObject.getAbsolutePath();
    lastRunClassOrJAD = path;
    // The type is found by ".jad" anywhere in the lower-cased path, and JAD wins over class, so
    // "app.jad.class" runs as a JAD.
    if (path.toLowerCase().indexOf(".jad") >= 0) {
      for(int i = 0 ; i < entries.size() ; i ++) {
        // Every name must be installed. JAD launches don't check isValid, unlike the class branch
        // below.
        EmulatorEntry entry = findEmulatorByName((String)entries.elementAt(i));
        new EmulatorLauncher(this, entry.getName(), entry.getRunWithJADCommand(path));
        if(NDSToolSet.singlePass) {
          break;
        }
      }
      return;
    }
    if(path.toLowerCase().indexOf(".class") >= 0) {
      // The class file must lie under the user class path. The substring below uses the
      // absolute form of getUserClassPath(). Example: C:\work\classes with
      // C:\work\classes\com\x\Demo.class gives className com.x.Demo and midletLabel Demo.
      String classPath = midletObject.getAbsolutePath();
      // check if the class file lies under the user class path
      if(classPath.indexOf(new File(ndsToolSet.getUserClassPath()).getAbsolutePath()) < 0) {
        throw new IOException("The MIDlet class doesn't exist under user class path: " + path);
      }
      // retrieve the string representation of the file and replace the classpath part
      String className = classPath.substring(new File(ndsToolSet.getUserClassPath()).getAbsolutePath().length() + 1, classPath.toLowerCase().indexOf(".class"));
      // convert the "path" into package specific "name"
      className = className.replace('\\', '/').replace('/', '.');
      // The label is the simple class name; with NDSToolSet.singlePass set, the full dotted name
      // is used instead. A class in the default package keeps its name as is.
      String midletLabel = "";
      if(className.indexOf(".") >= 0) {
        midletLabel = className.substring(className.lastIndexOf(".") + 1);
        if(NDSToolSet.singlePass) {
          midletLabel = className;
        }
      } else {
        midletLabel = className;
      }
      // clear the preverified packages
      NDSToolSet.clearDirectory(new File(ndsToolSet.getPreverifiedTempPath()));
      // preverify into the designated directory
      String preverifyMessage = findDefaultEmulator().preverify();
      // The preverifier output goes to standard out only; listeners are not told.
      System.out.println("Preverifier message: " + preverifyMessage);
      // create JAD file for the preverified class file
      BufferedWriter tempJAD = new BufferedWriter(new FileWriter(ndsToolSet.getPreverifiedTempPath() + File.separator + NDSToolSet.getString("tempJAD")));
      // actually create JAD
      tempJAD.write("MIDlet-1: " + midletLabel + ", , " + className + "\n");
      // The temp JAD holds a single MIDlet-1 line of the form "label, icon, class" with the icon
      // left empty.
      tempJAD.close();
      // Entries that fail isValid are skipped without notice. With NDSToolSet.singlePass set, only
      // the first name is processed.
      for(int i = 0 ; i < entries.size() ; i ++) {
        EmulatorEntry entry = findEmulatorByName((String)entries.elementAt(i));
        if(entry.isValid()) {
          new EmulatorLauncher(this, entry.getName(), entry.getRunWithClassCommand(className));
        }
        if(NDSToolSet.singlePass) {
          return;
        }
      }
    }
  }

  /**
   * Finds the default emulator for this tool set.
   *
   * @return the default emulator
   */
  EmulatorEntry findDefaultEmulator() {
    // Returns the first entry flagged default; setDefaultEmulator keeps at most one flagged.
    for(int i = 0 ; i < emulators.size() ; i ++) {
      EmulatorEntry entry = ((EmulatorEntry)emulators.elementAt(i));
      if(entry.isDefault()) {
        return entry;
      }
      if(NDSToolSet.singlePass) {
        return null;
      }
    }
    return null;
  }

  /**
   * Returns the emulator with the specified name or null if no such object
   * exists.
   *
   * @param emulatorName the name of the emulator
   * @return the named emulator or null
   */
  private EmulatorEntry findEmulatorByName(String emulatorName) {
    // Exact, case-sensitive match. emulatorName must not be null while any emulator is installed,
    // since String.compareTo throws on null.
    for(int i = 0 ; i < emulators.size() ; i ++) {
      EmulatorEntry entry = ((EmulatorEntry)emulators.elementAt(i));
      if(entry.getName().compareTo(emulatorName) == 0) {
        return entry;
      }
      if(NDSToolSet.singlePass) {
        return null;
      }
    }
    return null;
  }

  /**
   * Gives other classes of the package access to the listener notification of
   * the given tool.
   *
   * @param emulatorTool the tool whose listeners are notified
   * @param behavior INPUT_MESSAGE or ERROR_MESSAGE
   * @param message the message sent to the listeners
   * @param emulatorName the emulator the event names
   */
  static void fireEmulationEvent(EmulatorTool emulatorTool, int behavior, String message, String emulatorName) {
    // Lets other classes in this package raise events without access to the private dispatcher.
    emulatorTool.dispatchEmulationEvent(behavior, message, emulatorName);
  }
}
