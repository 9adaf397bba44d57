/*
 * Builds the emulator launch settings from command-line arguments. initializeFromUEI reads the
 * emulator home from a system property and loads the platform config file and the device list. It
 * then walks the arguments in order, setting this class's fields and inherited ones such as
 * classPath, heapSize and the trace flags. Next it resolves the device, its emulator class, binary
 * and API class path, and checks that the debug ports are consistent. configLoaded is set only at
 * the end of a successful pass, which turns later calls into no-ops. printConfiguration and
 * toString report the resulting state.
 */
package com.nokia.phone.sdk;

import com.nokia.phone.sdk.util.JAD;
import com.nokia.phone.sdk.util.StringVector;
import com.nokia.phone.sdk.util.UeiPropertyReader;
import com.nokia.phone.sdk.util.EmulatorLocator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Adds device selection, JAM install/run/remove options and debug sub-options to the inherited
 * settings; every field here stays at its default until initializeFromUEI assigns it.
 */
public class UEIInvocationParameters extends com.nokia.phone.sdk.InvocationParameters {

  /**
   * Loaded from the platform config file in the emulator home; configureFromProperties reads the
   * device's class and binary keys from it and may write a located binary path back into it.
   */
  private Properties nokiaProperties;
  /**
   * Stays null until initializeFromUEI reaches the device-list load, so the accessors that use it
   * depend on that call having succeeded first.
   */
  private UeiPropertyReader ueiProperties;
  private boolean query;
  private String applicationName;
  private String device;
  private boolean jam;
  private boolean jamInstall;
  private java.net.URL jamInstallURL;
  private boolean jamTransient;
  private java.net.URL jamTransientURL;
  private boolean jamForce;
  private boolean jamRun;
  /**
   * -1 means no numeric storage was given; parseJamOption sets either this or the name, and
   * printConfiguration prints the number only when it is 0 or more.
   */
  private int jamRunStorageNumber = -1;
  private String jamRunStorageName;
  private boolean jamRemove;
  private boolean jamRemoveAll;
  /**
   * Same convention as the run storage number: -1 means absent, and a non-numeric value goes to
   * the name instead.
   */
  private int jamRemoveStorageNumber = -1;
  private String jamRemoveStorageName;
  private boolean jamList;
  private boolean jamStorageNames;
  private String debugType;
  /**
   * -1 until a debug sub-option supplies a port; initializeFromUEI copies it into either debugPort
   * or kvmPort depending on kdpLaunch.
   */
  private int debugPortValue = -1;
  private boolean kdpLaunch;
  /**
   * True by default; only a debug sub-option can turn it off.
   */
  private boolean startupEnabled = true;
  private static final String EMPTY = "";
  /**
   * Initial capacity of the map parseOptionMap builds.
   */
  private static final int MAP_CAPACITY = 5;
  private static final int ZERO = 0;
  private static final int ONE = 1;

  private final String EMPTY_TEXT = "";
  private final String EMPTY_NAME = "";
  private final int KILOBYTE = 1024;
  /**
   * 1024 * 1024 = 1048576, the multiplier parseMemorySize applies for a megabyte suffix.
   */
  private final int MEGABYTE = KILOBYTE * KILOBYTE;

  /**
   * API files found for the selected device; configureFromProperties joins them into apiClassPath.
   */
  private File apiFiles[];
  /**
   * Collected as key=value strings from the per-device properties file, keeping only entries with
   * a non-empty value.
   */
  private StringVector extraProperties = new StringVector();
  /**
   * Arguments set aside during parsing and handed back unchanged through getPassthroughArgs.
   */
  private StringVector passthroughArgs = new StringVector();

  public String getUEIPropertyContent() {
    // Returns a single space instead of null when the device list was never loaded, so toString
    // can always append the result.
    if(ueiProperties != null)
      return ueiProperties.getContent();
    else
      return new String(" ");

  }

  public String getUEIPropertyContent(String key) {
    // Needs the device list to be loaded; before that, ueiProperties is null and this call throws.
    return ueiProperties.getContent(key);
  }

  public String getNokiaProperty(String key) {
    // Needs initializeFromUEI to have created the properties first; before that the field is null.
    return nokiaProperties.getProperty(key);
  }

  public boolean isQuery() {
    return query;
  }

  public String getApplicationName() {
    return applicationName;
  }

  public String getDevice() {
    return device;
  }

  public boolean isJAMInstall() {
    return jamInstall;
  }

  public URL getJAMInstallURL() {
    return jamInstallURL;
  }

  public boolean isJAMForce() {
    return jamForce;
  }

  public boolean isJAMTransient() {
    return jamTransient;
  }

  public URL getJAMTransientURL() {
    return jamTransientURL;
  }

  public boolean isJAMRun() {
    return jamRun;
  }

  public int getJAMRunStorageNumber() {
    return jamRunStorageNumber;
  }

  public String getJAMRunStorageName() {
    return jamRunStorageName;
  }

  public boolean isJAMRemove() {
    return jamRemove;
  }

  public boolean isJAMRemoveAll() {
    return jamRemoveAll;
  }

  public int getJAMRemoveStorageNumber() {
    return jamRemoveStorageNumber;
  }

  public String getJAMRemoveStorageName() {
    return jamRemoveStorageName;
  }

  public boolean isJAMList() {
    return jamList;
  }

  public boolean isJAMStorageNames() {
    return jamStorageNames;
  }

  public String getDebugType() {
    return debugType;
  }

  public int getDebugPortNumber() {
    return debugPort;
  }

  public String[] getPassthroughArgs() {
    return passthroughArgs.toStringArray();
  }

  public boolean isKdpLaunch() {
    return kdpLaunch;
  }

  public boolean isStartupEnabled() {
    return startupEnabled;
  }

  public StringVector getExtraProperties() {
    // Returns the field itself, so changes made by the caller show up in later calls and in
    // printConfiguration.
    return extraProperties;
  }

  public boolean isValidClassName(String name) {
    // Rejects the empty string before chars[0] is read, which would otherwise throw.
    if(name.length() == 0)
      return false;
    // check the first char in the string
    char chars[] = name.toCharArray();
    if(!Character.isJavaIdentifierStart(chars[0]))
      return false;
    // the remaining chars may be identifier parts or package separators
    for(int i = ONE /* 1 */; i < chars.length; i++) {
      // Dots are accepted at any position after the first character, including repeats: "a.b.C"
      // and "a..b" pass, while "1abc" fails on its first character and "a-b" fails on the '-'.
      if(chars[i] != '.' && !Character.isJavaIdentifierPart(chars[i]))
        return false;
    }

    return true;
  }

  /**
   * Returns 0 on success and 1 on failure; most failure paths first write a message to standard
   * error through printError.
   */
  public int initializeFromUEI(String args[]) {
    // Recorded before the configLoaded check, so the count is updated even when the call returns
    // at once.
    numberOfArgs = args.length;
    // A previous successful call has already set every field, so parsing is not repeated; a failed
    // call leaves configLoaded false and can be retried.
    if(configLoaded)
      return ZERO /* 0 */;
    try {
      // Any exception from the property lookup is swallowed, leaving emulatorHome as it was; the
      // null/empty check below then reports the problem.
      emulatorHome = System.getProperty(decodeString(""));
    } catch(Exception ex) {}
    if(emulatorHome == null || emulatorHome.equals(EMPTY))
    {
      printError(decodeString(""));
      return ONE /* 1 */;
    }
    nokiaProperties = new Properties();
    String devicesFile = null;
    String platformName = null;
    try {
      File file = new File(emulatorHome);
      // The home must be an absolute, existing directory, and its last path component becomes
      // platformName, which names the config file: with home /opt/emu/Sdk the config path is
      // /opt/emu/Sdk/Sdk followed by a fixed suffix.
      if(!file.isAbsolute() || !file.exists() || !file.isDirectory() || (platformName = file.getName()).equals(EMPTY)) {
        printError(decodeString(""));
        return ONE /* 1 */;
      }
    }
    catch(Exception exception) {
      printError(decodeString(""));
      return ONE /* 1 */;
    }
    configFilePath = emulatorHome + File.separator + platformName + decodeString("");
    try {
      // The stream is closed in the finally block even when load throws; an IOException from
      // opening or loading is reported with the path, and the method returns 1.
      FileInputStream fileinputstream = new FileInputStream(configFilePath);
      try {
        nokiaProperties.load(fileinputstream);
      } finally {
        fileinputstream.close();
      }
    }
    catch(IOException ioexception) {
      printError(decodeString("") + configFilePath + "");
      return ONE /* 1 */;
    }
    try {
      // Assigned inside the try so that the error message below can include the path that failed.
      devicesFile = emulatorHome + File.separator + decodeString("");
      ueiProperties = new UeiPropertyReader();
      ueiProperties.load(devicesFile);
    }
    catch(IOException ioexception1) {
      printError(decodeString("") + devicesFile + "");
      return ONE /* 1 */;
    }
    // This class name comes from a global key and is used only to ask whether the emulator accepts
    // an application argument; configureFromProperties later replaces emulatorClass with the
    // device-specific value.
    emulatorClass = nokiaProperties.getProperty(decodeString(""));
    boolean acceptsApplicationArgument = false;
    try {
      // Any failure here leaves acceptsApplicationArgument false: a null name, a missing class, a
      // failed instantiation or a class that is not an Emulator.
      acceptsApplicationArgument = ((Emulator)Class.forName(emulatorClass).newInstance()).getAcceptApplicationArgument();
    }
    catch(Exception exception1) {}
    try {
      // Each argument is tested against the options in a fixed order and the first match wins;
      // options that carry a value use the option:value form accepted by matchOption with
      // allowValue true.
      for(int i = ZERO /* 0 */; i < args.length; i++) {
        String arg = args[i];
        // Pure flags only set a field and move on to the next argument.
        if(matchOption(arg, decodeString(""), false)) {
          helpText = true;
          continue;
        }
        if(matchOption(arg, decodeString(""), false)) {
          versionText = true;
          continue;
        }
        if(matchOption(arg, decodeString(""), false)) {
          query = true;
          continue;
        }
        if(matchOption(arg, decodeString(""), true)) {
          String deviceName = getOptionValue(arg, decodeString(""));
          if(deviceName == null) {
            printError(decodeString(""));
            return ONE /* 1 */;
          }
          // A device name is accepted only if the device list contains it; an unknown name stops
          // parsing with 1.
          if(ueiProperties.hasDevice(deviceName)) {
            device = deviceName;
          } else {
            printError(decodeString("") + deviceName + decodeString(""));
            return ONE /* 1 */;
          }
        } else if(matchOption(arg, decodeString(""), false) || matchOption(arg, decodeString(""), false)) {
          try {
            // This option consumes the following argument as its value and advances i past it, so
            // the path is not parsed as an option itself; a missing value surfaces as the index
            // exception and returns 1.
            classPath = args[++i];
          }
          catch(ArrayIndexOutOfBoundsException arrayindexoutofboundsexception) {
            printError(decodeString(""));
            return ONE /* 1 */;
          }
        } else if(matchOption(arg, decodeString(""), false))
          debugMode = true;
        else if(matchOption(arg, decodeString(""), true)) {
          // parseDebugOption, parseMemorySize, parseFlags and parseJamOption each return 0 on
          // every path shown, so this check passes and problems inside them are only printed.
          int result = parseDebugOption(arg);
          if(result != ZERO /* 0 */)
            return result;
        } else if(matchOption(arg, decodeString(""), true)) {
          String jadName = getOptionValue(arg, decodeString(""));
          if(jadName == null) {
            printError(decodeString(""));
            return ONE /* 1 */;
          }
          jadFileName = jadName;
          // Existence is checked on the path as given, so a relative path resolves against the
          // working directory.
          if(!new File(jadFileName).exists()) {
            printError(decodeString(""));
            return ONE /* 1 */;
          }
        } else if(matchOption(arg, decodeString(""), true)) {
          String heapValue = getOptionValue(arg, decodeString(""));
          int result = parseMemorySize(heapValue);
          if(result != ZERO /* 0 */)
            return result;
        } else if(matchOption(arg, decodeString(""), true)) {
          int result = parseFlags(arg);
          if(result != ZERO /* 0 */)
            return result;
        } else if(matchOption(arg, decodeString(""), true)) {
          int result = parseJamOption(arg);
          if(result != ZERO /* 0 */)
            return result;
        } else if(arg.startsWith("")) {
          if(!arg.startsWith(decodeString("")))
            otherParams.add(arg);
          else
            passthroughArgs.add(arg);
        } else if(arg.toLowerCase().endsWith(decodeString(""))) {
          jadFileName = arg;
        } else {
          File argFile = new File(arg);
          // When the emulator accepts an application argument, an argument with one of two
          // prefixes or an absolute path is passed to the emulator in otherParams instead of being
          // taken as a class name.
          if(acceptsApplicationArgument && (arg.startsWith(decodeString("")) || arg.startsWith(decodeString("")) || argFile != null && argFile.isAbsolute()))
          {
            otherParams.add(arg);
          } else {
            applicationName = arg;
            // Cleared first so that if findJad throws, no JAD from an earlier argument is left in
            // place.
            jadFileName = null;
            try {
                applicationName = arg;
                jadFileName = com.nokia.phone.sdk.util.ClassPathUtils.findJad(arg, getClassPath());
            } catch(Exception e) {}
            try {

              if(jadFileName != null) {
                // drop the matching entry from the class path
                String jarPath = com.nokia.phone.sdk.util.ClassPathUtils.getJarPath();
                // Rebuilds classPath without any entry equal, ignoring case, to jarPath; every
                // kept entry is followed by a separator, so "a.jar:app.jar:b" with jarPath app.jar
                // becomes "a.jar:b:". The loop ends only through the break once the tokens run
                // out.
                StringTokenizer stringtokenizer = new StringTokenizer(classPath, File.pathSeparator);
                StringBuffer stringbuffer = new StringBuffer(EMPTY);
                while(stringbuffer != null || stringbuffer == null)
                  if(stringtokenizer.hasMoreTokens()) {
                    String entry = stringtokenizer.nextToken();
                    if(!entry.equalsIgnoreCase(jarPath))
                      stringbuffer = stringbuffer.append(entry).append(File.pathSeparator);
                  } else {
                    classPath = stringbuffer.toString();
                    break;
                  }
              }
              continue;
            }
            catch(Exception exception2) {
              // A failure while rebuilding the class path is printed, and parsing goes on with the
              // next argument.
              exception2.printStackTrace();
            }
          }
        }
      }

    }
    catch(Exception exception3) {
      // Any exception escaping the loop ends the call with 1 and prints no message.
      return ONE /* 1 */;
    }
    // An explicit device wins; otherwise the device list's default is used, and when neither
    // exists the call fails.
    String selectedDevice = device;
    if(selectedDevice == null)
      selectedDevice = ueiProperties.getDefaultDevice();
    if(selectedDevice == null) {
      printError(decodeString(""));
      return ONE /* 1 */;
    }
    // Sets emulatorClass, emulatorBinary and apiClassPath for the chosen device and removes API
    // entries from classPath; any failure is passed straight back.
    int configResult = configureFromProperties(nokiaProperties, ueiProperties, selectedDevice);
    if(configResult != ZERO /* 0 */)
      return configResult;
    // The per-device file lives in a subdirectory of the home and is named after the device; if it
    // is missing or unreadable, the exception is swallowed and extraProperties is left unchanged.
    String devicePropertiesFile = emulatorHome + File.separator + decodeString("") + File.separator + selectedDevice + decodeString("");
    try {
      File propertiesFile = new File(devicePropertiesFile);
      FileInputStream fileinputstream1 = new FileInputStream(propertiesFile);
      Properties properties = new Properties();
      try {
        properties.load(fileinputstream1);
      } finally {
        fileinputstream1.close();
      }
      for(Enumeration enumeration = properties.propertyNames(); enumeration.hasMoreElements();) {
        String key = (String)enumeration.nextElement();
        String value = properties.getProperty(key);
        // A property a=1 is stored as "a=1"; entries whose value is empty are dropped.
        if(value != null && !value.equals(EMPTY))
          extraProperties.add(key + '=' + value);
      }
    }
    catch(Exception e) {}
    if(jadFileName != null) {
      // The JAR name is read from whichever JAD was chosen last: the option, an argument with the
      // JAD suffix, or the one findJad found for the application name.
      JAD jad = new JAD(jadFileName);
      jarFileName = jad.getJarFileName();
    }
    // kdpLaunch decides where the parsed port goes: with port 5000 and kdpLaunch false, kvmPort
    // becomes 5000 and debugPort is left untouched.
    if(debugMode && kdpLaunch) {
      launchKDP = true;
      debugPort = debugPortValue;
    }
    if(debugMode && !kdpLaunch) {
      launchKDP = false;
      kvmPort = debugPortValue;
    }
    if(debugMode && debugPortValue < 0) {
      printError(decodeString(""));
      return ONE /* 1 */;
    }
    if(debugMode) {
      if(debugPortValue < 0) {
        printError(decodeString(""));
        return ONE /* 1 */;
      }
      // Debug mode also needs a debug type, which only parseDebugOption sets.
      if(debugType == null) {
        printError(decodeString(""));
        return ONE /* 1 */;
      }
    }
    // The configured ports must differ from each other; a negative debugPort skips its checks. For
    // example, debugPort 5000 with kvmPort 5000 fails with 1.
    if(debugPort >= ZERO /* 0 */) {
      if(debugPort == kvmPort) {
        printError(decodeString(""));
        return ONE /* 1 */;
      }
      if(debugPort == parentPort) {
        printError(decodeString(""));
        return ONE /* 1 */;
      }
    }
    if(kvmPort >= ZERO /* 0 */)
      if(kvmPort == parentPort) {
        printError(decodeString(""));
        return ONE /* 1 */;
      }
    // Set only after every check has passed, which makes later calls return 0 at once.
    configLoaded = true;
    return ZERO /* 0 */;
  }

  /**
   * Writes the settings in a fixed order, with blank lines separating the general, debug, trace,
   * JAM and extra-argument sections, then flushes the stream.
   */
  public void printConfiguration(PrintStream printstream) {
    printstream.println(decodeString(""));
    printstream.println(decodeString("") + getEmulatorHome());
    printstream.println(decodeString("") + getEmulatorBinary());
    printstream.println("");
    printstream.println(decodeString("") + getHelpText());
    printstream.println(decodeString("") + getVersionText());
    printstream.println(decodeString("") + isQuery());
    printstream.println(decodeString("") + (getDevice() == null ? decodeString("") : getDevice()));
    printstream.println("");
    printstream.println(decodeString("") + getApiClassPath());
    printstream.println(decodeString("") + getClassPath());
    printstream.println(decodeString("") + (getJadFileName() != null ? getJadFileName() : decodeString("")));
    printstream.println(decodeString("") + (getJarFileName() != null ? getJarFileName() : decodeString("")));
    printstream.println(decodeString("") + (getApplicationName() != null ? getApplicationName() : decodeString("")));
    // A heap size of 0 or less is shown with a placeholder text instead of a number.
    printstream.println(decodeString("") + (getHeapSize() <= ZERO /* 0 */ ? decodeString("") : getHeapSize() + decodeString("")));
    printstream.println(decodeString("") + getProxyHost() + "" + getProxyPort());
    printstream.println(decodeString("") + getParentPort());
    printstream.println("");
    printstream.println(decodeString("") + getDebugMode());
    printstream.println(decodeString("") + getDebugType());
    printstream.println(decodeString("") + getDebugPortNumber());
    printstream.println(decodeString("") + isKdpLaunch());
    printstream.println(decodeString("") + isStartupEnabled());
    printstream.println(decodeString("") + getKvmPort());
    printstream.println(decodeString("") + launchKDP);
    printstream.println("");
    printstream.println(decodeString(""));
    printstream.println(decodeString("") + getTraceAll());
    printstream.println(decodeString("") + getTraceAllocation());
    printstream.println(decodeString("") + getTraceBytecodes());
    printstream.println(decodeString("") + getTraceClass());
    printstream.println(decodeString("") + getTraceClassVerbose());
    printstream.println(decodeString("") + getTraceEvents());
    printstream.println(decodeString("") + getTraceExceptions());
    printstream.println(decodeString("") + getTraceFrames());
    printstream.println(decodeString("") + getTraceGc());
    printstream.println(decodeString("") + getTraceGcVerbose());
    printstream.println(decodeString("") + getTraceCalls());
    printstream.println(decodeString("") + getTraceCallsVerbose());
    printstream.println(decodeString("") + getTraceMonitors());
    printstream.println(decodeString("") + getTraceNetworking());
    printstream.println(decodeString("") + getTraceStackchunks());
    printstream.println(decodeString("") + getTraceStackmaps());
    printstream.println(decodeString("") + getTraceThreading());
    printstream.println(decodeString("") + getTraceVerifier());
    printstream.println("");
    // print rather than println, so the URL, when there is one, is written on the same line as the
    // flag.
    printstream.print(decodeString("") + isJAMInstall());
    if(isJAMInstall())
    {
      printstream.println(" " + getJAMInstallURL());
    }
    else
    {
      printstream.println("");
    }
    printstream.println(decodeString("") + isJAMForce());
    printstream.print(decodeString("") + isJAMTransient());
    if(isJAMTransient())
    {
      printstream.println(" " + getJAMTransientURL());
    }
    else
    {
      printstream.println("");
    }
    printstream.print(decodeString("") + isJAMRun());
    if(isJAMRun())
    {
      // The storage number is preferred when it is 0 or more; otherwise the name is printed, which
      // may be null.
      if(getJAMRunStorageNumber() >= ZERO /* 0 */)
      {
        printstream.println(" " + getJAMRunStorageNumber());
      }
      else
      {
        printstream.println(" " + getJAMRunStorageName());
      }
    }
    else
    {
      printstream.println("");
    }
    printstream.print(decodeString("") + isJAMRemove());
    if(isJAMRemove())
    {
      // remove-all takes priority over both the storage number and the storage name.
      if(isJAMRemoveAll())
      {
        printstream.println(decodeString(""));
      }
      else
      if(getJAMRemoveStorageNumber() >= ZERO /* 0 */)
      {
        printstream.println(" " + getJAMRemoveStorageNumber());
      }
      else
      {
        printstream.println(" " + getJAMRemoveStorageName());
      }
    }
    else
    {
      printstream.println("");
    }
    printstream.println(decodeString("") + isJAMList());
    printstream.println(decodeString("") + isJAMStorageNames());
    printstream.println("");
    printstream.println(decodeString(""));
    printstream.println(otherParams != null ? otherParams.toString() : decodeString(""));
    printstream.println(decodeString(""));
    printstream.println(getExtraProperties() != null ? getExtraProperties().toString() : decodeString(""));
    printstream.flush();
  }

  public void emptyTempDir() {
    // Does nothing when no temp directory was set up.
    if(com.nokia.phone.sdk.util.ClassPathUtils.getTempDir() != null) {
      try {
        // The gc request and the 500 ms pause give the JVM a chance to finalize objects that may
        // still hold files in the directory open before deleteDir runs; any throwable from them is
        // ignored.
        System.gc();
        Thread.sleep(500L);
      }
      catch(Throwable throwable) {}
      com.nokia.phone.sdk.util.ClassPathUtils.deleteDir(new File(com.nokia.phone.sdk.util.ClassPathUtils.getTempDir()));
    }
  }

  /**
   * Every key it reads is the device name followed by a fixed suffix; returns 1 on the first
   * failure and 0 once every value is set.
   */
  private int configureFromProperties(Properties properties, UeiPropertyReader mydevices, String deviceName) {
    String classKey = deviceName + decodeString("");
    emulatorClass = properties.getProperty(classKey);
    // Without a device-specific emulator class, the device cannot be launched.
    if(emulatorClass == null || emulatorClass.equals(EMPTY)) {
      printError(decodeString("") + classKey + decodeString(""));
      return ONE /* 1 */;
    }

    String binaryKey = deviceName + decodeString("");

    emulatorBinary = properties.getProperty(binaryKey);

    if(emulatorBinary == null || emulatorBinary.equals(EMPTY)) {

      // With no binary configured, the home is searched, and the result is written back into
      // properties so later reads of the key see the located path.
      String binary = new EmulatorLocator().findBinary(emulatorHome);

      if(binary == null) {
        printError(decodeString(""));
        return ONE /* 1 */;
      }
      properties.setProperty(binaryKey, binary);
      emulatorBinary = binary;

    }
    else {
      // A configured binary is relative to the home: home /h with value bin/emu gives /h/bin/emu;
      // if that file does not exist, the same search as above is used instead.
      emulatorBinary = emulatorHome + File.separator + emulatorBinary;
      if(!new File(emulatorBinary).exists()) {

        String binary = new EmulatorLocator().findBinary(emulatorHome);

        if(binary == null) {
          printError(decodeString(""));
          return ONE /* 1 */;
        }
        properties.setProperty(binaryKey, binary);
        emulatorBinary = binary;
      }
    }
    String apiPath = mydevices.getApiPath(deviceName);
    try {

      // The device list may name an API path for the device; without one, the home is searched for
      // API files.
      if(apiPath == null) {
        apiFiles = com.nokia.phone.sdk.util.ClassPathUtils.findApiFiles(emulatorHome);
      } else {
        apiFiles = com.nokia.phone.sdk.util.ClassPathUtils.listApiFiles(apiPath);
      }
      // Finding no API files is fatal except in query mode.
      if(apiFiles.length == ZERO /* 0 */ && !isQuery()) {

        printError(decodeString(""));
        printError(apiPath);
        return ONE /* 1 */;
      }

      Vector vector = com.nokia.phone.sdk.util.ClassPathUtils.toPaths(apiFiles);

      if(classPath == null) {
      }
      else {
        // Entries equal to an API path are removed from the user class path, so each API file is
        // listed only in apiClassPath: classPath "x.jar:api.jar" with API file api.jar leaves
        // "x.jar".
        Vector vector1 = com.nokia.phone.sdk.util.ClassPathUtils.splitPath(classPath);
        vector1.removeAll(vector);
        classPath = com.nokia.phone.sdk.util.ClassPathUtils.joinPath(vector1);
      }
      // apiClassPath is rebuilt on every successful call, even when classPath is null.
      apiClassPath = com.nokia.phone.sdk.util.ClassPathUtils.joinPath(vector);
    } catch(IOException exception) {

      printError(decodeString(""));
      return ONE /* 1 */;
    }
    return ZERO /* 0 */;
  }

  private void printError(Object message) {

    // Every error message goes to standard error.
    System.err.println(message);

  }

  /**
   * An option matches exactly, or, when allowValue is true, as the option followed by ':'. With
   * option -opt, the argument -opt: matches even though nothing follows the colon, and -optx does
   * not match.
   */
  private boolean matchOption(String arg, String option, boolean allowValue) {
    if(arg == null)
      throw new IllegalArgumentException(decodeString(""));
    if(option == null)
      throw new IllegalArgumentException(decodeString(""));
    if(arg.equals(option))
      return true;
    if(allowValue)
    {
      return arg.startsWith(option) && arg.length() > option.length() && arg.charAt(option.length()) == ':';
    }
      return false;

  }

  private String getOptionValue(String arg, String option) {
    int argLength = arg.length();
    int optionLength = option.length();
    if(argLength > optionLength) {
      // Skips the option and the one character after it (the colon): "-opt:val" gives "val". An
      // argument equal to the option, or one that ends at the colon, gives null.
      String value = arg.substring(optionLength + 1);
      if(value != null && value.length() != ZERO /* 0 */)
        return value;
    }
    return null;
  }

  private HashMap parseOptionMap(String options) {
    // Tokens are split at '=' and stored as key to value; a repeated key keeps its last value, and
    // a null key is allowed.
    HashMap hashmap = new HashMap(MAP_CAPACITY);
    ListIterator listiterator = tokenize(options).listIterator();
    while(listiterator.hasNext()) {
      String pair[] = splitKeyValue((String)listiterator.next());
      hashmap.put(pair[ZERO /* 0 */], pair[ONE /* 1 */]);
    }

    return hashmap;
  }


  private LinkedList tokenize(String text) {
      LinkedList linkedlist = new LinkedList();
      StringTokenizer stringtokenizer = new StringTokenizer(text, "");
      while(stringtokenizer.hasMoreTokens()) {
        String token = stringtokenizer.nextToken();
        linkedlist.addLast(token);
      }

      return linkedlist;
    }

  /**
   * Splits at the first '=': "port=5000" gives {port, 5000}, "a=b=c" gives {a, b=c}, "a=" gives
   * {a, null}, "=x" gives {null, x}, and "flag" gives {flag, null}.
   */
  private String[] splitKeyValue(String text) {
    String pair[] = new String[2];
    String key = null;
    String value = null;
    int index = text.indexOf('=');
    if(index >= ZERO /* 0 */) {
      key = text.substring(ZERO /* 0 */, index);
      if(text.length() > index + ONE /* 1 */)
        value = text.substring(index + ONE /* 1 */);
      if(key != null && key.length() == ZERO /* 0 */)
        key = null;
      if(value != null && value.length() == ZERO /* 0 */)
        value = null;
    } else {
      key = text;
    }
    pair[ZERO /* 0 */] = key;
    pair[ONE /* 1 */] = value;
    return pair;
  }

  private int parseProxySetting(String arg) {
    // Reads host:port: "h:8080" sets host h and port 8080, while a value with no colon keeps the
    // whole value as host and uses port 80. Problems are printed, but the method always returns 0.
    String value = getOptionValue(arg, decodeString(""));
    if(value != null)
    {
      try {
        int colon = value.indexOf(':');
        if(colon != -1) {
          proxyHost = value.substring(ZERO /* 0 */, colon);
          proxyPort = Integer.parseInt(value.substring(colon + ONE /* 1 */));
          if(proxyPort < ZERO /* 0 */) {
            printError(decodeString(""));
          }
        } else {
          proxyHost = value;
          proxyPort = 80;
        }
        if(proxyHost.length() == ZERO /* 0 */)
          printError(decodeString(""));
        return ZERO /* 0 */;
      }
      catch(Exception exception) {
        printError(decodeString(""));
        return ZERO /* 0 */;
      }
    }
    printError(decodeString(""));
    return ZERO /* 0 */;
  }

  /**
   * Handles the key=value pairs of the debug option; HashMap iteration means keys are processed in
   * no fixed order, and an unknown key is printed and skipped.
   */
  private int parseDebugOption(String arg) {
    String optionValue = getOptionValue(arg, decodeString(""));
    if(optionValue != null) {
      HashMap options = parseOptionMap(optionValue);
      for(Iterator iterator = options.keySet().iterator(); iterator.hasNext();) {
        String key = (String)iterator.next();
        String value = null;
        if(key != null)
          value = (String)options.get(key);
        if(decodeString("").equals(key)) {
          if(value != null) {
            // Only one accepted value is stored as the debug type; any other value is printed as
            // an error and debugType keeps its previous value.
            if(decodeString("").equals(value)) {
              debugType = value;
              continue;
            }
            printError(decodeString(""));
            continue;
          }
          printError(decodeString(""));
          continue;
        }
        if(decodeString("").equals(key)) {
          try {
            if(value == null)
              printError(decodeString(""));
            // A value that starts with either of two prefixes is cut after its first ':', so that
            // prefix followed by :5000 parses as 5000.
            if(value.startsWith(decodeString("")) || value.startsWith(decodeString("")))
              value = value.substring(value.indexOf(':') + ONE /* 1 */);
            // A non-numeric port raises NumberFormatException, which is caught below and reported
            // with the offending value.
            debugPortValue = Integer.parseInt(value);
            if(debugPortValue < ZERO /* 0 */) {
              printError(decodeString(""));
              continue;
            }
          }
          catch(Exception exception) {
            printError(decodeString("") + value + decodeString(""));
            continue;
          }
          continue;
        }
        if(decodeString("").equals(key)) {
          if(value != null) {
            // Both comparisons ignore case; a value matching neither is reported, and kdpLaunch
            // keeps its previous value.
            if("".equalsIgnoreCase(value)) {
              kdpLaunch = true;
              continue;
            }
            if("".equalsIgnoreCase(value)) {
              kdpLaunch = false;
              continue;
            }
            printError(decodeString(""));
            continue;
          }
          printError(decodeString(""));
          continue;
        }
        if(decodeString("").equals(key)) {
          if(value != null) {
            // Uses the same case-insensitive two-way choice as the launch key, here for
            // startupEnabled.
            if("".equalsIgnoreCase(value)) {
              startupEnabled = true;
              continue;
            }
            if("".equalsIgnoreCase(value)) {
              startupEnabled = false;
              continue;
            }
            printError(decodeString(""));
            continue;
          }
          printError(decodeString(""));
          continue;
        }
        printError(decodeString("") + key + decodeString(""));
      }

      return ZERO /* 0 */;
    }
    printError(decodeString(""));
    return ZERO /* 0 */;
  }

  /**
   * An option with no value turns on traceAll; otherwise each token is compared with the known
   * flag names, and an unknown token is printed and skipped.
   */
  private int parseFlags(String arg) {
    String optionValue = getOptionValue(arg, decodeString(""));
    if(optionValue == null) {
      traceAll = true;
      return ZERO /* 0 */;
    }

      ListIterator listiterator = tokenize(optionValue).listIterator();
      while(listiterator.hasNext()) {
        String flag = (String)listiterator.next();
        if(flag.equals(decodeString(""))) {
          traceAll = true;
          continue;
        }
        if(flag.equals(decodeString(""))) {
          traceAllocation = true;
          continue;
        }
        if(flag.equals(decodeString(""))) {
          traceGc = true;
          continue;
        }
        if(flag.equals(decodeString(""))) {
          traceGcVerbose = true;
          continue;
        }
        if(flag.equals(decodeString(""))) {
          traceClass = true;
          continue;
        }
        if(flag.equals(decodeString(""))) {
          traceClassVerbose = true;
          continue;
        }
        if(flag.equals(decodeString(""))) {
          traceVerifier = true;
          continue;
        }
        if(flag.equals(decodeString(""))) {
          traceStackmaps = true;
          continue;
        }
        if(flag.equals(decodeString(""))) {
          traceBytecodes = true;
          continue;
        }
        if(flag.equals(decodeString(""))) {
          traceCalls = true;
          continue;
        }
        if(flag.equals(decodeString(""))) {
          traceCallsVerbose = true;
          continue;
        }
        if(flag.equals(decodeString(""))) {
          traceFrames = true;
          continue;
        }
        if(flag.equals(decodeString(""))) {
          traceStackchunks = true;
          continue;
        }
        if(flag.equals(decodeString(""))) {
          traceExceptions = true;
          continue;
        }
        if(flag.equals(decodeString(""))) {
          traceEvents = true;
          continue;
        }
        if(flag.equals(decodeString(""))) {
          traceThreading = true;
          continue;
        }
        if(flag.equals(decodeString(""))) {
          traceMonitors = true;
          continue;
        }
        if(flag.equals(decodeString(""))) {
          traceNetworking = true;
          continue;
        }
        printError(decodeString("") + flag + decodeString(""));
      }

      return ZERO /* 0 */;
    }


  /**
   * The upper-cased value may end in a one-letter unit that multiplies by KILOBYTE or MEGABYTE; 64
   * with the kilobyte unit gives 65536. A large value can overflow: 2048 megabytes gives 2048 *
   * 1048576 = -2147483648, which the check below reports.
   */
  private int parseMemorySize(String size) {
    if(size != null)
      try {
        size = size.toUpperCase();
        if(size.endsWith("")) {
          size = size.substring(ZERO /* 0 */, size.length() - ONE /* 1 */);
          heapSize = Integer.parseInt(size) * KILOBYTE;
        } else
        if(size.endsWith("")) {
          size = size.substring(ZERO /* 0 */, size.length() - ONE /* 1 */);
          heapSize = Integer.parseInt(size) * MEGABYTE;
        } else {
          heapSize = Integer.parseInt(size);
        }
        // A result of 0 or less is only printed; heapSize keeps that value, and the method still
        // returns 0.
        if(heapSize <= ZERO /* 0 */)
          printError(decodeString("") + size + decodeString(""));
        return ZERO /* 0 */;
      }
      catch(Exception exception) {
        printError(decodeString(""));
        return ZERO /* 0 */;
      }
    printError(decodeString(""));
    return ZERO /* 0 */;
  }

  /**
   * Sets jam for any JAM option, even one with no value; each known key then sets its own flags
   * and fields.
   */
  private int parseJamOption(String arg) {
    jam = true;
    String optionValue = getOptionValue(arg, decodeString(""));
    if(optionValue != null) {
      HashMap options = parseOptionMap(optionValue);
      for(Iterator iterator = options.keySet().iterator(); iterator.hasNext();) {
        String key = (String)iterator.next();
        String value = null;
        if(key != null)
          value = (String)options.get(key);
        if(decodeString("").equals(key)) {
          jamInstall = true;
          if(value == null)
            continue;
          try {
            // A malformed URL is printed, and jamInstall stays true with a null URL.
            jamInstallURL = new URL(value);
          }
          catch(MalformedURLException malformedurlexception) {
            printError(decodeString(""));
          }
          continue;
        }
        if(decodeString("").equals(key)) {
          if(value != null)
          {
            // Boolean.valueOf gives true only for "true" in any case, so any other value clears
            // jamForce, while the key alone sets it.
            jamForce = Boolean.valueOf(value).booleanValue();
          } else
          {
            jamForce = true;
          }
          continue;
        }
        if(decodeString("").equals(key)) {
          jamRun = true;
          if(value == null)
            continue;
          try {
            // A numeric value selects storage by number, anything else by name: "3" sets the
            // number 3, and "game" sets the name.
            jamRunStorageNumber = Integer.valueOf(value).intValue();
          }
          catch(NumberFormatException numberformatexception) {
            jamRunStorageName = value;
          }
          continue;
        }
        if(decodeString("").equals(key)) {
          jamRemove = true;
          if(value == null)
            continue;
          if(value.equals(decodeString(""))) {
            jamRemoveAll = true;
            continue;
          }
          try {
            // A negative number such as -1 is stored as is, so printConfiguration prints the name
            // (still null) instead of it.
            jamRemoveStorageNumber = Integer.valueOf(value).intValue();
            continue;
          }
          catch(NumberFormatException numberformatexception1) {
            jamRemoveStorageName = value;
          }
          continue;
        }
        if(decodeString("").equals(key)) {
          jamTransient = true;
          if(value != null) {
            try {
              jamTransientURL = new URL(value);
            }
            catch(MalformedURLException malformedurlexception1) {
              printError(decodeString(""));
            }
            continue;
          }
          // Unlike install, transient needs a URL; the key alone is reported as an error, but the
          // flag stays set.
          printError(decodeString(""));
          continue;
        }
        if(decodeString("").equals(key)) {
          jamList = true;
          continue;
        }
        if(decodeString("").equals(key)) {
          jamStorageNames = true;
          continue;
        }
        printError(decodeString(""));
      }

      return ZERO /* 0 */;
    }
    printError(decodeString(""));
    return ZERO /* 0 */;
  }

  void printLine(String message) {
    // Writes to standard output, unlike printError.
    System.out.println(message);

  }

  public boolean getJam() {
    return jam;
  }

  public boolean getIsQuery() {
    return query;
  }

  /**
   * Appends the superclass text, then each getter's value after a label, then each passthrough
   * argument on its own line.
   */
  public String toString() {
            StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append(super.toString());
        stringbuffer.append(decodeString(""));
        stringbuffer.append((decodeString("") + getDebugPortNumber()));
        stringbuffer.append((decodeString("") + getDebugType()));
        stringbuffer.append((decodeString("") + getDevice()));
        stringbuffer.append((decodeString("") + getJAMInstallURL()));
        stringbuffer.append((decodeString("") + getJAMRemoveStorageName()));
        stringbuffer.append((decodeString("") + getJAMRemoveStorageNumber()));
        stringbuffer.append((decodeString("") + getJAMRunStorageName()));
        stringbuffer.append((decodeString("") + getJAMRunStorageNumber()));
        stringbuffer.append((decodeString("") + getJAMTransientURL()));
        stringbuffer.append((decodeString("") + getApplicationName()));
        stringbuffer.append((decodeString("") + getExtraProperties()));
        stringbuffer.append((decodeString("") + getUEIPropertyContent()));
        stringbuffer.append((decodeString("") + isStartupEnabled()));
        stringbuffer.append((decodeString("") + isKdpLaunch()));
        stringbuffer.append((decodeString("") + isJAMForce()));
        stringbuffer.append((decodeString("") + isJAMInstall()));
        stringbuffer.append((decodeString("") + isJAMList()));
        stringbuffer.append((decodeString("") + isJAMRemove()));
        stringbuffer.append((decodeString("") + isJAMRemoveAll()));
        stringbuffer.append((decodeString("") + isJAMTransient()));
        stringbuffer.append((decodeString("") + isJAMRun()));
        stringbuffer.append((decodeString("") + isJAMStorageNames()));
        stringbuffer.append((decodeString("") + isQuery()));
        stringbuffer.append((decodeString("") + getIsQuery()));
        stringbuffer.append((decodeString("") + getJam()));
        stringbuffer.append(decodeString(""));
        if(getPassthroughArgs() != null) {
            // getPassthroughArgs is called for the loop test and for each element, so
            // toStringArray runs on every iteration.
            for(int i = 0; i < getPassthroughArgs().length; i++)
                stringbuffer.append("\n" + getPassthroughArgs()[i]);
        }

        return stringbuffer.toString();
  }

    // strings are stored XOR-encoded with a five-char repeating key
    private static String decodeString( String encoded )
    {
        char chars[] = encoded.toCharArray();
        int i = 0;
        do
        {
            char c = chars[i];
            switch(i % 5)
            {
            default:
                c ^= 0x32;
                break;

            case 0: // '\0'
                c ^= 0x26;
                break;

            case 1: // '\001'
                c ^= 8;
                break;

            case 2: // '\002'
                c ^= 0x4d;
                break;

            case 3: // '\003'
                c ^= 0x39;
                break;
            }
            chars[i] = c;
            i++;
        } while(i < chars.length);

        return new String(chars);
    }
}
