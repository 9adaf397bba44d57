/*
 * Command-line front end that drives a device simulator through a DevicePlugin. main starts an RMI
 * registry on a daemon thread and builds BCLI. The constructor loads the configuration files found
 * in the working directory and gives the plugin a message handler and a property set. parse turns
 * the arguments into a CLICommand: it queries instances, or spawns or attaches to a simulator
 * instance and runs the command, or starts a shell thread that reads further commands from stdin.
 * getDeviceServices fills browser and loader only after a successful connect, and close always
 * ends the process.
 */
package com.nokia.wtk.cli;

import com.nokia.wtk.cli.parser.Parser;
import com.nokia.wtk.cli.parser.SyntaxError;
import com.nokia.wtk.device.DeviceBrowser;
import com.nokia.wtk.device.DeviceBrowserHistoryListener;
import com.nokia.wtk.device.DeviceContentReceived;
import com.nokia.wtk.device.DeviceContentRequest;
import com.nokia.wtk.device.DeviceHTTPContentListener;
import com.nokia.wtk.device.DeviceHTTPLoader;
import com.nokia.wtk.device.DeviceMessageHandler;
import com.nokia.wtk.device.DeviceProperty;
import com.nokia.wtk.devsim.plugin.DevicePlugin;
import com.nokia.wtk.util.DevicePropertySetImpl;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.RegistryAgent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.util.HashMap;
import java.util.Map;

/**
 * Runnable so that the shell loop in run() can go on its own thread; the PropertyChangeListener
 * side watches the device property set so that closing the device window ends the process.
 */
public class BCLI implements Runnable, PropertyChangeListener {
  
  /**
   * Keys into the configuration property sets; DeviceClass decides which configurations get an
   * extra device.directory property in discoverDeviceConfigurations.
   */
  private interface PropertyNames
  {
    public static final String CurrentDevice = "device.current";
    public static final String CurrentDeviceConfigFile = "device.current-config-file";
    public static final String LastDeviceID = "device.last-selected";
    public static final String DeviceID = "device.id";
    public static final String DeviceClass = "device.class";
    public static final String DeviceVersion = "device.version";
  }

  /**
   * Matched against the lower-cased file name in findConfigFiles, so "PHONE.CONFIG" is accepted as
   * well as "phone.config".
   */
  private static final String[] acceptedConfigurationExtensions = { ".config", ".prefs" };
  
  /**
   * Output tokens concatenated into reply lines, e.g. OUTPUT_PREFIX+INSTANCE+COLON+id prints
   * "%%-->> instance : <id>" and a syntax error prints "%%-->> <token> : error unsupported".
   */
  private static final String 
    BROWSER_PREFIX="[BROWSER] "
    , COLON=" : "
    , COMMA=","
    , DEBUG_PREFIX="[DEBUG] "
    , ERROR="error "
    , ERROR_PREFIX="[ERROR] "
    , EXITING="exiting"
    , EXITING_ALL="exiting all"
    , HTTP_LOADER_PREFIX="[HTTP LOADER] "
    , INPUT_PREFIX="-> "
    , INSTANCE="instance"
    , INVOKE="invoke"
    , LOAD="load"
    , NEWLINE="\n"
    , NONE="none"
    , OK="ok"
    , OUTPUT_PREFIX="%%-->> "
    , REJECTED="rejected"
    , TOOMANY="toomany"
    , UNKNOWNTYPE="unknowntype"
    , UNSUPPORTED="unsupported"
    , USER_DIR_PROPERTY="user.dir"
    , WARNING_PREFIX="[WARNING] ";
private static final String NOATTACH = "noattach";
private static final String NONEXISTENT = "nonexistent";
private static final String FILE_URL_PREFIX = "file:///";
private static final String DETACHING = "detaching";
private static final String EXIT_TO_CLOSE = "use 'close -exit' to close the SDK";
private static final String NO_INSTANCE = "no active instance to close";
private static final String NO_CONFIG_FILE = "no device configuration file found"; 
/**
 * Value the plugin's getInstanceID returns when no instance is attached; every connect path
 * compares against it with equals to decide success.
 */
private static final String INVALID_INST_ID = DevicePlugin.getInvalidInstanceID();
/**
 * Printed one entry per line by displayVersion.
 */
private static final String[] versionInfo = { "\n\tNokia 3300 SDK 1.0", "\tConfiguration: CLDC-1.0", "\tProfile: MIDP-1.0" };

  /**
   * Set only by startShellMode; parse reads it to decide whether to exit or leave the shell thread
   * running.
   */
  private boolean shellMode = false;
  
  /**
   * Guards unregisterHostServices so the shutdown hook, parse and close unregister the listeners
   * only while they are registered.
   */
  private boolean hostServicesAreRegistered = false;
  
  /**
   * Lazily created by getBlankCommand and reused after every failed shell input.
   */
  private CLICommand blankCommand = null;
  
  /**
   * Command the shell loop handles at the top of its next iteration; previousCommand is
   * overwritten each iteration before the next line is read.
   */
  private CLICommand currentCommand = null;
  private CLICommand previousCommand = null;

  /**
   * browser and loader stay null until getDeviceServices runs after a successful connect; load
   * silently does nothing while browser is null.
   */
  private DeviceBrowser browser = null;
  
  private DeviceHTTPLoader loader = null;

  private DevicePlugin plugin;
  
  /**
   * Maps each configuration File to its loaded PropertySet. Both the constructor and
   * getDeviceSpecificCommandLineOptions take the first entry, so with several files the choice
   * follows HashMap iteration order.
   */
  private Map deviceConfigs = null;
  
  private Thread shellThread = null;

  /**
   * Cached by getDeviceSpecificCommandLineOptions; it stays null, and loading is retried on the
   * next call, if the handset class cannot be instantiated.
   */
  private HandsetCommandLineOptions deviceCommandLineOptions = null;
  
  public BCLI()
  {
	  // The hook also runs on the many System.exit calls below, so listeners still registered at
	  // that point are removed from the plugin before the JVM stops.
	  Runtime.getRuntime().addShutdownHook(
		      new Thread(new Runnable() {
		              public void run() {
		                  if(hostServicesAreRegistered)
		                	  unregisterHostServices();
		              }
		          }, "DSCLI Shutdown Thread")
		      );

    // Must run before the plugin is set up, because the property set below is built from a
    // discovered configuration; with no configuration file the process exits with status 0.
    discoverDeviceConfigurations();
    if (deviceConfigs.size() < 1)
    {
      System.out.println(ERROR_PREFIX+NO_CONFIG_FILE);
      System.out.println(OUTPUT_PREFIX + EXITING);
      System.exit(0);
    }
    
    plugin = new DevicePlugin();

    // The class object is loaded once and cached in a static field; the handler sends simulator
    // debug, warning and error messages to System.err.
    plugin.setInstanceOf(classDeviceMessageHandler == null ? 
    	      (classDeviceMessageHandler = loadClass("com.nokia.wtk.device.DeviceMessageHandler")) : classDeviceMessageHandler,
      new CLIMessageHandler(System.err));

    // Wraps the first configuration's PropertySet; registering this listener is what lets
    // propertyChange end the process when the device window is hidden.
    DeviceProperty.Set set = new DevicePropertySetImpl((PropertySet)deviceConfigs.values().toArray()[0]);
    set.addPropertyChangeListener(this);
    plugin.setInstanceOf(classDeviceProperty$Set == null ? 
    	      (classDeviceProperty$Set = loadClass("com.nokia.wtk.device.DeviceProperty$Set")) : classDeviceProperty$Set,
      set);
  }
  
  /**
   * Option keys are tested in a fixed order (qinst, help, version, new, use, shell) and the first
   * one present wins, so "-help -new" only shows help.
   */
  public void parse(String[] args)
  {
    CLICommand command = null;
    boolean connected = false;
    
    try
    {
      // The device-specific options may be null if their class could not be loaded; the Parser
      // gets them as they are.
      Parser parser = new Parser(args, getDeviceSpecificCommandLineOptions());
      command = parser.parse();
      Map cliOpts = command.getCLIOptions();
      if (cliOpts != null && cliOpts.size() > 0)
      {
        if (cliOpts.containsKey("qinst"))
        {
          queryInstances();
          System.exit(0);
        }
        else if (cliOpts.containsKey("help"))
        {
          displayHelp();
          System.exit(0);
        }
        else if (cliOpts.containsKey("version"))
        {
          displayVersion();
          System.exit(0);
        }
        else if (cliOpts.containsKey("new"))
        {
          // With -shell as well, the initial command is not run here but on the shell thread's
          // first iteration.
          if (spawnNewInstance(command.getNonCLIOptions(), command.getPhonenumber()))
          {
            connected = true;
            if (cliOpts.containsKey("shell"))
              startShellMode(command);
            else
              handleCommand(command);
          }
        }
        else if (cliOpts.containsKey("use"))
        {
          // The value stored under "use" is the instance id from "-use:<id>".
          if (attachToInstance((String)cliOpts.get("use")))
          {
            connected = true;
            if (cliOpts.containsKey("shell"))
              startShellMode(command);
            else
              handleCommand(command);
          }
        }
        else if (cliOpts.containsKey("shell"))
        {
          if (spawnNewInstance(command.getNonCLIOptions(), command.getPhonenumber()))
          {
            connected = true;
            startShellMode(command);
          }
        }
      }
      else
      {
          String[] ids;
          // ids is only queried when the command is close, due to short-circuiting. "close" with
          // no running instance prints "no active instance to close" and exits 0; "close" while
          // instances exist falls to the else branch, which spawns an instance and then handles
          // the close.
          if (command.getCommand() == CLICommand.COMMAND_CLOSE
              && ((ids = plugin.queryInstances()) == null || ids.length <= 0))
          {
        	  	if(command.getCommand() == CLICommand.COMMAND_CLOSE) {
        	  		System.out.println(OUTPUT_PREFIX+NO_INSTANCE);
        	  		System.exit(0);
        	  	} 
          }
          else {
        	  if (spawnNewInstance(command.getNonCLIOptions(),
        		  command.getPhonenumber()))
        	  {
        		  connected = true;
        		  handleCommand(command);
        	  }
          }
       }
    }
    catch (SyntaxError e)
    {
      // Syntax errors on the initial arguments end the process with status 1, after printing the
      // token and any message on one line.
      System.out.println(OUTPUT_PREFIX+e.getToken()+COLON+ERROR+UNSUPPORTED);
      if(e.getMessage() != null)
        System.out.print(" "+e.getMessage());
      System.out.println("");
      System.exit(1);
    }
    
    // In shell mode parse returns and the running shell thread keeps the JVM alive; otherwise
    // listeners are removed, a device connected here is detached, and the process exits 0.
    if (!isInShellMode())
    {
      if (hostServicesAreRegistered)
        unregisterHostServices();
      if (connected)
        plugin.detachDevice();
      System.exit(0);
    }
  }
  
  /**
   * Loop order: handle the pending command, then prompt "-> " and parse the next line. End of
   * input (readLine returning null) ends the thread. On an I/O or syntax error the blank command
   * replaces currentCommand, so the failed input is not executed on the next pass.
   */
  public void run()
  {
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    while (true)
    {
      // On the first pass this is the initial command given to startShellMode.
      if (currentCommand.getCommand() != CLICommand.COMMAND_NONE)
        handleCommand(currentCommand);

      previousCommand = currentCommand;
      String command = null;
      try
      {
        System.out.print(INPUT_PREFIX);
        if (null != (command = in.readLine()))
        {
          
          // Shell lines are parsed without device-specific options and with the shell flag true.
          Parser parser = new Parser(command, null);
          currentCommand = parser.parse(true);
        }
        else
        {
          return;
        }
      }
      catch (IOException e)
      {
        System.out.println(OUTPUT_PREFIX+command+COLON+ERROR+UNSUPPORTED);
        if(e.getMessage() != null)
          System.out.print(" "+e.getMessage());
        System.out.println("");

        currentCommand = getBlankCommand();
      }
      catch (SyntaxError e)
      {
        System.out.print(OUTPUT_PREFIX);
        System.out.print(e.getToken()+COLON+ERROR+UNSUPPORTED);
        if(e.getMessage() != null)
          System.out.print(" "+e.getMessage());
        System.out.println("");
        
        currentCommand = getBlankCommand();
      }
    }
  }  
  
  /**
   * Only a "device.window.visible" change to Boolean false exits; other properties, null or
   * non-Boolean values are ignored.
   */
  public void propertyChange(PropertyChangeEvent event)
  {
    if (event.getPropertyName().equals("device.window.visible"))
    {
      Object val = event.getNewValue();
      if (null != val && val instanceof Boolean && !((Boolean)val).booleanValue())
      {
        System.out.println(OUTPUT_PREFIX + EXITING);
        System.exit(0);
      }
    }
  }

  /**
   * Prints a single line, e.g. two instances give "%%-->> instance : a,b" and none gives "%%-->>
   * instance : none".
   */
  void queryInstances()
  {
    String[] ids = plugin.queryInstances();
    System.out.print(OUTPUT_PREFIX + INSTANCE + COLON);
    if (ids != null && ids.length > 0)
    {
      for (int i = 0 ; i < ids.length ; i++)
      {
        if (i > 0)
          System.out.print(COMMA);
        System.out.print(ids[i]);
      }
    }
    else
    {
      System.out.print(NONE);
    }
    System.out.print(NEWLINE);
  }
  
  /**
   * Prints the generic options, then the device-specific help. A failure there, including a null
   * options object, is caught and only reported on stderr.
   */
  void displayHelp()
  {
    System.out.println("\t-help Displays this text");
    System.out.println("\t\tCannot be present with any other option");
    System.out.println("\t-qinst Queries for instance of this device");
    System.out.println("\t\tCannot be present with any other option");
    System.out.println("\t-new Creates a new instance of the device simulator");
    System.out.println("\t\tCannot be present with -qinst, -help, or -use");
    System.out.println("\t-use:<instance id> Attached to the specified device simulator");
    System.out.println("\t\tCannot be present with -qinst, -help, or -new");
    System.out.println("\t-shell Enter command line shell mode");
    System.out.println("\t[load] <URI> Load the specified URI in the device simulator");
    System.out.println("\tclose [exit|exitall] Close shell mode, optionally shutting down\n\t\tdevice simulator(s)");
    
    try
    {
      getDeviceSpecificCommandLineOptions().displayHelp();
    } 
    catch (Throwable t)
    {
      System.err.println("Throwable: "+t);
    }
  }
  
  void displayVersion()
  {
    if (versionInfo != null && versionInfo.length > 0)
    {
      for (int i = 0 ; i < versionInfo.length ; i++)
      {
          System.out.println(versionInfo[i]);
      }
     }
    else
      System.out.println("Version information not available");      
  }

  /**
   * Returns true only when the plugin then reports a valid instance id, after looking up the
   * device services. When a phone number is given and an instance for it already exists, it prints
   * "already running" and returns false without starting anything.
   */
  boolean spawnNewInstance(String nonCLIOptions, String phonenumber)
  {
    if(null != phonenumber && phonenumber.length() > 0) {
      if(plugin.instanceExists(phonenumber)) {
        System.out.println(OUTPUT_PREFIX+INSTANCE+COLON+phonenumber+" already running");
        return false;
      }
      plugin.newDevice(nonCLIOptions);
    }
    else {
      plugin.newDevice(nonCLIOptions);
    }
    String instanceID = plugin.getInstanceID();
    if (!instanceID.equals(INVALID_INST_ID))
    {
        getDeviceServices();
        System.out.println(OUTPUT_PREFIX+INSTANCE+COLON+instanceID);
    }
    else
    {
        System.err.println(OUTPUT_PREFIX+"Unable to start/attach the device process");
        return false;
    }
    return true;
  }
  
  String getPhonenumber(String nonCLIOptions)
  {
	  return null;
  }
  
  /**
   * Succeeds only if the instance exists and the plugin then reports a valid id; a
   * NumberFormatException from these calls is reported the same way as an unknown instance,
   * "nonexistent".
   */
  boolean attachToInstance(String instanceID)
  {
    try
    {
      if (plugin.instanceExists(instanceID))
      {
        plugin.useDevice(instanceID);
        String id = plugin.getInstanceID();
        if (!id.equals(INVALID_INST_ID))
        {
            getDeviceServices();
            System.out.println(OUTPUT_PREFIX+INSTANCE+COLON+id);
            return true;
        }
        System.out.println(OUTPUT_PREFIX+INSTANCE+COLON+NOATTACH);
      }
      else
      {
        System.out.println(OUTPUT_PREFIX+INSTANCE+COLON+NONEXISTENT);
      }
    }
    catch (NumberFormatException e)
    {
      System.out.println(OUTPUT_PREFIX+INSTANCE+COLON+NONEXISTENT);
    }
    return false;
  }
  
  /**
   * Same success test as spawnNewInstance, but it connects through openDevice and reports failure
   * on stdout.
   */
  boolean defaultConnectToInstance(String nonCLIOptions)
  {
    plugin.openDevice(true, nonCLIOptions);
    String instanceID = plugin.getInstanceID();
    if (!instanceID.equals(INVALID_INST_ID))
    {
        getDeviceServices();
        System.out.println(OUTPUT_PREFIX+INSTANCE+COLON+instanceID);
        return true;
    }
    else
    {
        System.out.println(OUTPUT_PREFIX+"Unable to attach/start the device process");
        return false;
    }
  }
  
  /**
   * currentCommand is assigned before the thread starts, so run() finds the initial command on its
   * first iteration.
   */
  void startShellMode(CLICommand initialCommand)
  {
    currentCommand = initialCommand;
    // shellMode is set before the shell thread starts, so both the shell thread and the
    // isInShellMode() check in parse() see true.
    shellMode = true;
    shellThread = new Thread(this);
    shellThread.start();
  }
  
  boolean isInShellMode()
  {
    return shellMode;
  }  

  /**
   * Loads every matching file in user.dir. Any exception while loading ends the process with
   * status 1. If the directory cannot be listed, files is null, the map stays empty and the
   * constructor exits.
   */
  void discoverDeviceConfigurations()
  {
    try
    {
      File[] files = findConfigFiles(System.getProperty(USER_DIR_PROPERTY));
      if (deviceConfigs == null)
        deviceConfigs = new HashMap();
      for (int i = 0  ; files != null && i < files.length ; i++)
      {
        PropertySet props = new PropertySet();
        props.load(files[i], true);
        String devClassName = props.getStringValue(PropertyNames.DeviceClass);
        // For configurations whose device.class names the DevicePlugin class, a File-typed
        // device.directory property pointing at the working directory is added.
        if (devClassName.equals((classDevicePlugin == null ? 
          (classDevicePlugin = loadClass("com.nokia.wtk.devsim.plugin.DevicePlugin")) : classDevicePlugin).getName()))
          props.addProperty("device.directory", 
            classFile == null ? (classFile = loadClass("java.io.File")) : classFile,
            null, 
            new File(System.getProperty(BCLI.USER_DIR_PROPERTY)), false);
        deviceConfigs.put(files[i], props);
      }
    }
    catch (Exception e)
    {
      System.out.println(DEBUG_PREFIX+"Unable to load device configuration file "+e);
      System.exit(1);
    }
  }
  
  /**
   * Returns null rather than an empty array when the directory cannot be listed; directories are
   * rejected even if their names end with an accepted extension.
   */
  File[] findConfigFiles(String directory)
  {
    return new File(directory).listFiles(new FileFilter() {
        public boolean accept(File path) {
          boolean accept = false;
          if (path.isFile())
          {
            String pathName = path.getName().toLowerCase();
            for (int i = 0 ; i < acceptedConfigurationExtensions.length ; i++)
            {
              if (pathName.endsWith(acceptedConfigurationExtensions[i]))
              {
                accept = true;
                break;
              }
            }
          }
          return accept;
        }
      } );
  }

  /**
   * The handset id is the config file name up to its first dot, e.g. "abc.config" gives "abc" and
   * the class NabcCommandLineOptions in this package. A dot is always present because the file
   * filter requires an accepted extension.
   */
  private HandsetCommandLineOptions getDeviceSpecificCommandLineOptions()
  {
    if (deviceCommandLineOptions == null)
    {
      // determine which device class we're looking for:
      File configFile = (File)deviceConfigs.keySet().toArray()[0];
      String handsetID = configFile.getName().substring(0, configFile.getName().indexOf('.'));
      try
      {
        Class clazz = ClassLoader.getSystemClassLoader().loadClass("com.nokia.wtk.cli.N"+handsetID+"CommandLineOptions");
        deviceCommandLineOptions = (HandsetCommandLineOptions)clazz.newInstance();
      }
      catch (Exception e)
      {
        System.err.println("Exception trying to instantiate device specific command line option class: "+e);
      }
    }
    return deviceCommandLineOptions;
  }

  /**
   * A WML browser service is preferred; the generic browser is looked up only when none is
   * registered, and loader may remain null.
   */
  private void getDeviceServices()
  {
    browser = (DeviceBrowser)plugin.getInstanceOf(classDeviceWMLBrowser == null ? 
      (classDeviceWMLBrowser = loadClass("com.nokia.wtk.device.DeviceWMLBrowser")) : classDeviceWMLBrowser);
    if (browser == null)
    {
      browser = (DeviceBrowser)plugin.getInstanceOf(classDeviceBrowser == null ? 
        (classDeviceBrowser = loadClass("com.nokia.wtk.device.DeviceBrowser")) : classDeviceBrowser);
    }
    loader = (DeviceHTTPLoader)plugin.getInstanceOf(classDeviceHTTPLoader == null ? 
      (classDeviceHTTPLoader = loadClass("com.nokia.wtk.device.DeviceHTTPLoader")) : classDeviceHTTPLoader);
  }
  
  /**
   * Installs listeners that echo browser history and HTTP loader events to stdout.
   */
  private void registerHostServices()
  {
    plugin.setInstanceOf(classDeviceBrowserHistoryListener == null ? 
      (classDeviceBrowserHistoryListener = loadClass("com.nokia.wtk.device.DeviceBrowserHistoryListener")) : classDeviceBrowserHistoryListener,
      new CLIBrowserHistoryListener());
    plugin.setInstanceOf(classDeviceHTTPContentListener == null ? 
      (classDeviceHTTPContentListener = loadClass("com.nokia.wtk.device.DeviceHTTPContentListener")) : classDeviceHTTPContentListener,
      new CLIHTTPContentListener());
    
    hostServicesAreRegistered = true;
  }

  /**
   * Setting each service to null removes the listener from the plugin.
   */
  private void unregisterHostServices()
  {
    plugin.setInstanceOf(classDeviceBrowserHistoryListener == null ? 
      (classDeviceBrowserHistoryListener = loadClass("com.nokia.wtk.device.DeviceBrowserHistoryListener")) : classDeviceBrowserHistoryListener,
      null);
    plugin.setInstanceOf(classDeviceHTTPContentListener == null ? 
      (classDeviceHTTPContentListener = loadClass("com.nokia.wtk.device.DeviceHTTPContentListener")) : classDeviceHTTPContentListener, 
      null);
    
    hostServicesAreRegistered = false;
  }

  /**
   * load uses only the first command parameter; commands other than close and load are ignored.
   */
  private void handleCommand(CLICommand command)
  {
    switch (command.getCommand())
    {
      case CLICommand.COMMAND_CLOSE:
      {
        Map opts = command.getCommandOptions();
        Map cliOpts = command.getCLIOptions();
        close(opts, cliOpts);
        break;
      }
      case CLICommand.COMMAND_LOAD:
        load(command.getCommandParams()[0]);
        break;
      default:
        break;
    }
  }

  /**
   * Three outcomes: a string containing "://" goes to the browser unchanged; an absolute path to
   * an existing regular file is turned into a file URL; anything else, including relative paths
   * and directories, is reported as rejected or unknowntype.
   */
  private void load(String param)
  {
    if(null != param) {
      if(isValidURI(param)) {
        if(null != browser) { 
          browser.load(param, false);
          System.out.println(OUTPUT_PREFIX+LOAD+COLON+OK);
        }
      } 
      else if(isValidFilePath(param)){
          File file = new File(param);
          if(file.exists()) {
            if(!file.isDirectory()) {
              if(null != browser) {
                browser.load(pseudoURLEncode(file.toString()), false);
                System.out.println(OUTPUT_PREFIX+LOAD+COLON+OK);
              }
            } else {
              System.out.println(OUTPUT_PREFIX+LOAD+COLON+UNKNOWNTYPE);
            }
          } else {
            System.out.println(OUTPUT_PREFIX+LOAD+COLON+REJECTED+" file not found: \""+param+"\"");
          }
      }
      else {
        System.out.println(OUTPUT_PREFIX+LOAD+COLON+UNKNOWNTYPE+" not a valid URI or file path.");
      }
    }
  }
  
  private String pseudoURLEncode(String url)
  {
    StringBuffer buf = new StringBuffer();
    buf.append(FILE_URL_PREFIX);
    byte[] bytes;
    try {
      bytes = url.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      bytes = url.getBytes();
    }
    for(int i = 0 ; i < bytes.length ; ++i) {
      int b = bytes[i] & 0xFF;
      if(b == '\\') {
        buf.append('/');
      } else if((b > 32) && (b <= 122) && (b != '%') && (b != '#') && (b != '?')) {
        buf.append((char)b);
      } else {
        // escape the byte as two hex digits
        buf.append('%');
        buf.append(Character.forDigit(b >> 4 & 0xF, 16));
        buf.append(Character.forDigit(b & 0xF, 16));
      }
    }
    return buf.toString();
  }
  /**
   * Checks whether a string is a valid URI. 
   */
  private boolean isValidURI(String str)
  {
    int index;
    if((index = str.indexOf("://")) != -1) {
      if(str.startsWith("://") || str.endsWith("://"))
        return false;
      return true;
    }
    return false;
  }
  
  /**
   * Checks whether a string is a valid path to a file.
   */
  private boolean isValidFilePath(String str)
  {
    try {
      File file;
      // Only absolute paths count; whether the file exists is checked later by load.
      if((null == (file = new File(str))) || !file.isAbsolute()) {
        return false;
      }
    } 
    catch(Exception e) {
      return false;
    }
    return true;
  }
  
  /**
   * Listeners are removed first. "exit" closes the current device and "exitall" closes every
   * device. Without options the device is closed and the message depends on shell mode or "-new".
   * Every path, including options holding neither key, ends with exit status 0.
   */
  private void close(Map options, Map cliOptions)
  {
    if (hostServicesAreRegistered)
      unregisterHostServices();

    if (options != null)
    {
      if(options.containsKey("exit"))
      {
        plugin.closeDevice(true);
        System.out.println(OUTPUT_PREFIX + EXITING);
      }
      else if(options.containsKey("exitall"))
      {
        plugin.closeAllDevices();
        System.out.println(OUTPUT_PREFIX + EXITING_ALL);
      }
    }
    else
    {
      plugin.closeDevice();
      if (isInShellMode())
      {
        System.out.println(OUTPUT_PREFIX + DETACHING);
      }
      else if (cliOptions != null && cliOptions.containsKey("new"))
      {
    	  System.out.println(OUTPUT_PREFIX + EXITING);
      }
      else
      {
    	  System.out.println(OUTPUT_PREFIX + EXIT_TO_CLOSE);
      }
    }
    
    System.exit(0);
  }

  /**
   * All getters return null and the command is COMMAND_NONE, so the shell loop skips it and just
   * prompts again.
   */
  private CLICommand getBlankCommand()
  {
    if (blankCommand == null)
    {
      blankCommand = new CLICommand()
        {
          public Map getCLIOptions()
          {
            return null;
          }
          public String getNonCLIOptions()
          {
            return null;
          }
          public int getCommand()
          {
            return CLICommand.COMMAND_NONE;
          }
          public Map getCommandOptions()
          {
            return null;
          }
          public String[] getCommandParams()
          {
            return null;
          }
          public String getPhonenumber()
          {
        	  return null;
          }
        };
    }
    return blankCommand;
  }

  /**
   * Each callback only prints the event, and the URL where one is given, with the browser prefix.
   */
  private class CLIBrowserHistoryListener implements DeviceBrowserHistoryListener 
  {
    public void historyBack() 
    {
      System.out.println(BROWSER_PREFIX+"history back");
    }

    public void historyCleared() 
    {
      System.out.println(BROWSER_PREFIX+"history cleared");

    }

    public void historyForward() 
    {
      System.out.println(BROWSER_PREFIX+"history forward");

    }

    public void historyPopped() 
    {
      System.out.println(BROWSER_PREFIX+"history popped");

    }

    public void historyPushed(String url) 
    {
      System.out.println(BROWSER_PREFIX+"history pushed: "+url);

    }

    public void historyRefresh(String url) 
    {
      System.out.println(BROWSER_PREFIX+"history refresh: "+url);

    }

    public void historyTrimmed() 
    {
      System.out.println(BROWSER_PREFIX+"history trimmed");

    }
  }

  /**
   * Each callback prints the location of the pushed, received or requested content with the HTTP
   * loader prefix.
   */
  private class CLIHTTPContentListener implements DeviceHTTPContentListener
  {
    public void contentPushed(DeviceContentReceived content)
    {
      System.out.println(HTTP_LOADER_PREFIX+"push received: "+content.getLocation());
      
    }

    public void contentReceived(DeviceContentReceived content, boolean cacheHit)
    {
      System.out.println(HTTP_LOADER_PREFIX+"content received: "+content.getLocation());
      
    }

    public void contentRequested(DeviceContentRequest request)
    {
      System.out.println(HTTP_LOADER_PREFIX+"content requested: "+request.getLocation());
      
    }

  }
  
  /**
   * Debug output appears only if a file named "debug" exists in the working directory; this is
   * checked once and cached, while warnings and errors are always printed and flushed.
   */
  private class CLIMessageHandler implements DeviceMessageHandler
  {
    private boolean checked = false;
    private boolean enabled = false;
    private PrintStream stream;
    public CLIMessageHandler(PrintStream stream)
    {
      this.stream = stream;
    }

    public void debug(String message, Throwable throwable)
    {
      if (isDebugEnabled())
      {
        stream.println(DEBUG_PREFIX + message);
        if (throwable != null)
          throwable.printStackTrace(stream);
        stream.flush();
      }
    }

    public void warning(String message, Throwable throwable)
    {
      stream.println(WARNING_PREFIX + message);
      if (throwable != null)
        throwable.printStackTrace(stream);
      stream.flush();
    }

    public void error(String message, Throwable throwable)
    {
      stream.println(ERROR_PREFIX + message);
      if (throwable != null)
        throwable.printStackTrace(stream);
      stream.flush();
    }

    public boolean isDebugEnabled()
    {
      if (!checked)
      {
        if (new File("debug").exists())
          enabled = true;
        checked = true;
      }
      return enabled;
    }
  }

  public static void main(String[] args) {
		// A security manager is installed before any RMI work starts.
		System.setSecurityManager(new RMISecurityManager());

		// The registry runs on the standard RMI port (1099) on a daemon thread so it does not keep
		// the JVM alive; a RemoteException from starting it is ignored.
		Thread thread = new Thread(new Runnable() {
			public void run()	{
				try	{
					RegistryAgent.startRegistry(Registry.REGISTRY_PORT);
				} 
				catch (RemoteException e) { 
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
		
		BCLI test = new BCLI();
		test.parse(args);
	}

	/**
	 * Class objects cached on first use by the lazy loadClass expressions throughout the class.
	 */
	static Class classDeviceMessageHandler;
	static Class classDeviceProperty$Set;
	static Class classDevicePlugin;
	static Class classFile;
	static Class classDeviceWMLBrowser;
	static Class classDeviceBrowser;
	static Class classDeviceHTTPLoader;
	static Class classDeviceBrowserHistoryListener;
	static Class classDeviceHTTPContentListener;

	/**
	 * Turns a ClassNotFoundException into an unchecked NoClassDefFoundError carrying the same
	 * message, so callers need no try block.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
