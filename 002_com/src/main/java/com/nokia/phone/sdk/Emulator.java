/*
 * Launches a native device emulator from three entry points: runFromUEI for the UEI command line,
 * run for a WTK call with properties, and main, which takes the JBuilder path and exits the JVM.
 * Each entry point builds a UEIInvocationParameters object. runEmulatorSubClass then reflectively
 * instantiates the class named in those parameters and calls runEmulator on the new instance.
 * runEmulator answers version, help or query requests. Otherwise it runs the JAD/JAR checks,
 * reserves ports, builds the command through the overridable formEmulatorCommand and starts the
 * process. The static IDEinterfaceInUse records the entry point last used, and the returned ints
 * are exit codes where 0 means success.
 */
package com.nokia.phone.sdk;

import com.nokia.phone.sdk.util.JAD;
import com.nokia.phone.sdk.util.PortAllocator;
import com.nokia.phone.sdk.util.StreamCopier;
import com.nokia.phone.sdk.util.StringVector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class Emulator
  implements com.sun.kvem.environment.Emulator
{
  /**
   * Decides whether running without arguments is allowed and whether a JAD without a JAR is
   * accepted. The default constructor passes false, false.
   */
  private WrapperConfiguration wrapperConfiguration = null;
  /**
   * When this is false, executeNativeEmulator does not accept a connection on the parent port and
   * only waits for the process to exit.
   */
  private boolean bWaitOnSocket = true;
  /**
   * pPort is always reserved and its number is handed to the emulator. kPort is reserved only for
   * debugging without a given KVM port, and it is closed just before launch so the emulator can
   * take that number.
   */
  private ServerSocket pPort = null;
  private ServerSocket kPort = null;

  /**
   * Only runFromUEI sets this; the other entry points keep their parameters in locals.
   */
  private static UEIInvocationParameters s_ueiParams = null;

  /**
   * Stays 0 until an entry point stores one of the three constants below; isInterfaceWTK compares
   * it with WTK_INTERFACE.
   */
  private static byte IDEinterfaceInUse = 0;

  private static final byte UEI_INTERFACE = 1;

  private static final byte NOB_INTERFACE = 2;

  private static final byte WTK_INTERFACE = 3;

  public Emulator()
  {
    this.wrapperConfiguration = new WrapperConfiguration(false, false);
  }

  public Emulator(WrapperConfiguration paramWrapperConfiguration)
  {
    this.wrapperConfiguration = paramWrapperConfiguration;
  }

  /**
   * If parsing fails with a nonzero code, the help text is printed and that code is returned. On
   * success the emulator runs, and afterwards the parameters' temporary directory is emptied.
   */
  public int runFromUEI(String[] paramArrayOfString)
  {
    IDEinterfaceInUse = UEI_INTERFACE;
    s_ueiParams = new UEIInvocationParameters();
    s_ueiParams.setRequireArguments(!this.wrapperConfiguration.getRunWithoutArgs());

    int i = 1;
    s_ueiParams.numberOfArgs = paramArrayOfString.length;

    i = s_ueiParams.initializeFromUEI(paramArrayOfString);
    if (i == 0)
    {
      i = runEmulatorSubClass(s_ueiParams);
      s_ueiParams.emptyTempDir();
    }
    else {
      System.out.println();
      System.out.println(getUEIHelpText());
    }

    return i;
  }

  public int run(Properties paramProperties, String[] paramArrayOfString)
  {
    IDEinterfaceInUse = WTK_INTERFACE;

    int i = 0;
    UEIInvocationParameters localUEIInvocationParameters = new UEIInvocationParameters();

    localUEIInvocationParameters.setRequireArguments(!this.wrapperConfiguration.getRunWithoutArgs());
    localUEIInvocationParameters.numberOfArgs = paramArrayOfString.length;

    // A nonzero parse result returns at once, so the i == 0 test below holds whenever it is
    // reached.
    if ((i = localUEIInvocationParameters.initializeFromWTK103(paramProperties, paramArrayOfString)) != 0) {
      return i;
    }

    if (i == 0)
    {
      i = runEmulatorSubClass(localUEIInvocationParameters);
    }

    return i;
  }

  public static void main(String[] paramArrayOfString)
  {
    // runFromJBuilder5 ends in System.exit, so main never returns normally.
    IDEinterfaceInUse = NOB_INTERFACE;
    new Emulator().runFromJBuilder5(paramArrayOfString);
  }

  /**
   * Loads <dir>/<dirName>.properties; for example, "/opt/emu" gives "/opt/emu/emu.properties". The
   * directory must be absolute, exist and be a directory. Any failure prints to stderr and returns
   * null.
   */
  public Properties getProperties(String paramString)
  {
    Properties localProperties = new Properties();

    String str1 = paramString;
    File localPropertiesFile = null;

    String str2 = null;
    try
    {
      File localFile = new File(str1);

      if ((!localFile.isAbsolute()) || (!localFile.exists()) || (!localFile.isDirectory()))
      {
        System.err.println("Invalid system property emulator.home.");
        return null;
      }

      String str3 = localFile.getName();
      // A path whose name part is empty, such as a filesystem root, is rejected here.
      if (str3.equals(""))
      {
        System.err.println("Invalid system property emulator.home.");
        return null;
      }

      localPropertiesFile = new File(str1, str3 + ".properties");
      str2 = localPropertiesFile.getCanonicalPath();
    }
    catch (Exception localException1)
    {
      System.err.println("Invalid system property emulator.home.");
      return null;
    }

    try
    {
      // The stream is closed in the finally block even if load throws. The outer catch then
      // reports the canonical path computed above.
      FileInputStream localFileInputStream = new FileInputStream(localPropertiesFile);
      try {
        localProperties.load(localFileInputStream);
      } finally {
        localFileInputStream.close();
      }
      return localProperties;
    }
    catch (Exception localException2)
    {
      System.err.println("Cannot read properties from " + str2);
      return null;
    }
  }

  protected void runFromJBuilder5(String[] paramArrayOfString)
  {
    UEIInvocationParameters localUEIInvocationParameters = new UEIInvocationParameters();

    int i = 1;
    i = localUEIInvocationParameters.initializeFromJBuilder5(paramArrayOfString);

    // Unlike in runFromUEI, setRequireArguments is called here after parsing has already run.
    localUEIInvocationParameters.setRequireArguments(!this.wrapperConfiguration.getRunWithoutArgs());
    localUEIInvocationParameters.numberOfArgs = paramArrayOfString.length;

    if (i == 0)
    {
      i = runEmulatorSubClass(localUEIInvocationParameters);
    }

    // The JVM exits with the emulator's result code.
    System.exit(i);
  }

  protected void usage()
  {
  }

  protected void version()
  {
  }

  protected void buildVersion()
  {
    System.out.println(UEIConstants.getDeviceName());
    System.out.println("Configuration: " + UEIConstants.getConfigurationVersion());
    System.out.println("Profile: " + UEIConstants.getProfileVersion());
  }

  protected static boolean isInterfaceWTK()
  {
    if (IDEinterfaceInUse == WTK_INTERFACE)
      return true;
    return false;
  }

  private void processVersion() {
    buildVersion();
  }

  private void processHelp() {
    System.out.println(getUEIHelpText());
  }

  private int preCommandChecking(UEIInvocationParameters paramUEIInvocationParameters)
  {
    // This returns 1 only when nothing was requested: no help, version, query or JAM, no
    // permission to run without arguments, and no JAD file name.
    if ((!paramUEIInvocationParameters.helpText) && (!paramUEIInvocationParameters.versionText) && (!paramUEIInvocationParameters.getIsQuery()) && (!paramUEIInvocationParameters.getJam()) && (!this.wrapperConfiguration.getRunWithoutArgs()) && (paramUEIInvocationParameters.getJadFileName() == null))
    {
      System.err.println("Emulator: Failed to run emulator.");
      return 1;
    }
    return 0;
  }

  private void handlePorts(UEIInvocationParameters paramUEIInvocationParameters)
  {
    // The parent port number is stored in the parameters so formEmulatorCommand can pass it to the
    // emulator.
    this.pPort = PortAllocator.reservePort();
    paramUEIInvocationParameters.parentPort = this.pPort.getLocalPort();

    // A KVM port is reserved only in debug mode when kvmPort is negative; an explicit port is left
    // as given.
    if ((paramUEIInvocationParameters.debugMode) && (paramUEIInvocationParameters.kvmPort < 0))
    {
      this.kPort = PortAllocator.reservePort();
      paramUEIInvocationParameters.kvmPort = this.kPort.getLocalPort();
    }
  }

  private int processCommand(UEIInvocationParameters paramUEIInvocationParameters) {
    // The codes are 2 when formEmulatorCommand returns null, which the base version always does, 3
    // when the binary has no parent directory, and otherwise the process result. The reserved
    // ports are closed on both early failures.
    int i = 0;
    handlePorts(paramUEIInvocationParameters);

    StringVector localStringVector = formEmulatorCommand(paramUEIInvocationParameters);
    if (localStringVector == null) {
      System.err.println("Emulator: Could not form emulator command line argument.");
      closeReservedPorts();
      i = 2;
    } else {
      // The working directory is the binary's parent. "bin/emu.exe" gives "bin", while a bare
      // "emu.exe" gives null and code 3.
      File localFile = new File(paramUEIInvocationParameters.emulatorBinary).getParentFile();

      if (localFile == null) {
        System.err.println("Emulator: Failed to determine emulator working directory.");
        closeReservedPorts();
        i = 3;
      } else {
        printEmulatorCommand(localStringVector);
        i = executeNativeEmulator(localStringVector.toStringArray(), localFile, this.pPort, paramUEIInvocationParameters);
      }
    }

    return i;
  }

  protected void printEmulatorCommand(StringVector paramStringVector)
  {
    System.out.println("Emulator command: " + paramStringVector.toString());
  }

  private int runEmulatorSubClass(UEIInvocationParameters paramUEIInvocationParameters)
  {
    Emulator localEmulator = null;
    try
    {
      // The instance comes from the named class's no-argument constructor, so its
      // wrapperConfiguration is whatever that constructor sets, not this object's. A failure to
      // load, instantiate or cast the class returns 1.
      localEmulator = (Emulator)Class.forName(paramUEIInvocationParameters.getEmulatorClass()).newInstance();
    }
    catch (Exception localException) {
      System.err.println("Emulator: Cannot instantiate emulator class: ");
      localException.printStackTrace();
      return 1;
    }

    return localEmulator.runEmulator(paramUEIInvocationParameters);
  }

  private int runEmulator(UEIInvocationParameters paramUEIInvocationParameters) {
    int i = 1;

    // Version takes precedence over help, and help takes precedence over a query or a launch.
    if (paramUEIInvocationParameters.getVersionText()) {
      processVersion();
      return 0;
    }

    // With no arguments, help is shown unless the wrapper allows running without arguments. In
    // that case execution falls through to the launch path.
    if (paramUEIInvocationParameters.numberOfArgs == 0) {
      if (!this.wrapperConfiguration.getRunWithoutArgs()) {
        processHelp();
        return 0;
      }
    }
    else if (paramUEIInvocationParameters.getHelpText()) {
      processHelp();
      return 0;
    }

    try
    {
      if (paramUEIInvocationParameters.isQuery()) {
        String str = paramUEIInvocationParameters.getDevice();
        // With a device name, that device's UEI property content is printed. Without one, the
        // general content is printed. A null result leaves the return value at 1.
        str = str == null ? paramUEIInvocationParameters.getUEIPropertyContent() : paramUEIInvocationParameters.getUEIPropertyContent(str);

        if (str != null) {
          System.out.println(str);
          i = 0;
        } else {
          System.err.println("Emulator: Failed to produce query result.");
        }

      }
      else
      {
        performJADJARCheck(paramUEIInvocationParameters);

        if (preCommandChecking(paramUEIInvocationParameters) == 1)
        {
          return 1;
        }

        return processCommand(paramUEIInvocationParameters);
      }
    } catch (Exception localException) {
      System.err.println("Emulator: " + localException.toString());
    }
    finally {
      // This runs on every path past the try, including the early returns from the launch branch,
      // so doCleanup always follows a query or a launch attempt.
      System.out.println("");
      doCleanup();
    }

    return i;
  }

  private int executeNativeEmulator(String[] paramArrayOfString, File paramFile, ServerSocket paramServerSocket, InvocationParameters paramInvocationParameters)
  {
    try {
      // The reserved KVM port is released before exec so the emulator process can bind the same
      // number.
      if (this.kPort != null) {
        this.kPort.close();
      }
      // A null environment makes the child inherit this process's environment, and paramFile
      // becomes its working directory.
      Process localProcess = Runtime.getRuntime().exec(paramArrayOfString, null, paramFile);

      StreamCopier localStreamCopier1 = new StreamCopier(localProcess.getInputStream(), System.out);
      StreamCopier localStreamCopier2 = new StreamCopier(localProcess.getErrorStream(), System.err);

      Thread localThread1 = new Thread(localStreamCopier1);
      Thread localThread2 = new Thread(localStreamCopier2);

      // Daemon copier threads do not keep the JVM alive once the main flow ends.
      localThread1.setDaemon(true);
      localThread2.setDaemon(true);
      localThread1.start();
      localThread2.start();

      // The debug proxy starts only when both launchKDP and debugMode are set. If it fails, the
      // emulator process is destroyed, the ports are closed and the proxy's code is returned.
      if ((paramInvocationParameters.launchKDP) && (paramInvocationParameters.debugMode)) {
        int j = runKDP(paramInvocationParameters);
        if (j != 0) {
          localProcess.destroy();
          closeReservedPorts();
          return j;
        }
      }

      int i = 0;
      Socket localSocket = null;
      try
      {
        // The wait for the emulator to connect back is limited to 60000 ms. A timeout or other
        // accept failure is swallowed, leaving localSocket null, and the code still waits for the
        // process.
        paramServerSocket.setSoTimeout(60000);
        if (this.bWaitOnSocket) {
          localSocket = paramServerSocket.accept();
        }
      } catch (Exception localException1) {
      }
      // An interrupt only repeats waitFor, so this loop exits only with the process exit value,
      // after closing the accepted socket and the parent port.
      while (true)
      {
        try {
          i = localProcess.waitFor();
          if (localSocket != null) {
            localSocket.close();
          }
          paramServerSocket.close();
          return i;
        }
        catch (InterruptedException localInterruptedException)
        {
        }
      }
    }
    catch (Exception localException2) {
      localException2.printStackTrace();
    }
    // Reached when exec or setup throws: the stack trace is printed, the reserved ports are closed
    // and 1 is returned.
    closeReservedPorts();
    return 1;
  }

  private void closeReservedPorts() {
    // Each close has its own try so a failure on one still lets the other run. A field left null
    // means that port was never reserved.
    try { if (this.pPort != null) this.pPort.close(); } catch (IOException localIOException) { }
    try { if (this.kPort != null) this.kPort.close(); } catch (IOException localIOException) { }
  }

  private int runKDP(InvocationParameters paramInvocationParameters)
  {
    StringVector localStringVector = new StringVector();

    // The classpath is apiClassPath followed by classPath and jarFileName when they are non-empty,
    // joined with File.pathSeparator. On Unix, "api.jar", "classes" and "app.jar" become
    // "api.jar:classes:app.jar".
    String str = paramInvocationParameters.apiClassPath;
    if ((paramInvocationParameters.classPath != null) && (!paramInvocationParameters.classPath.equals("")))
      str = str.concat(File.pathSeparator + paramInvocationParameters.classPath);
    if ((paramInvocationParameters.jarFileName != null) && (!paramInvocationParameters.jarFileName.equals("")))
    {
      str = str.concat(File.pathSeparator + paramInvocationParameters.jarFileName);
    }

    localStringVector.add("");
    localStringVector.add(Integer.toString(paramInvocationParameters.debugPort));
    localStringVector.add("");
    localStringVector.add("");
    localStringVector.add("localhost");
    localStringVector.add(Integer.toString(paramInvocationParameters.kvmPort));
    localStringVector.add("-classpath");
    localStringVector.add(str);
    try
    {
      System.out.println("Debug proxy command: kdp.KVMDebugProxy " + localStringVector.toString());
      // The proxy runs inside this JVM through its main method, and any exception it throws
      // becomes 1.
      KVMDebugProxy.main(localStringVector.toStringArray());
    }
    catch (Exception localException) {
      return 1;
    }
    return 0;
  }

  /**
   * This hook is called from the finally block in runEmulator and does nothing in this class.
   */
  protected void doCleanup()
  {
  }

  protected StringVector formEmulatorCommand(UEIInvocationParameters paramUEIInvocationParameters)
  {
    // The cast selects the InvocationParameters overload instead of calling this method
    // recursively, so a subclass can override either overload.
    return formEmulatorCommand((InvocationParameters)paramUEIInvocationParameters);
  }

  protected StringVector formEmulatorCommand(InvocationParameters paramInvocationParameters)
  {
    return null;
  }

  protected int performJADJARCheck(InvocationParameters paramInvocationParameters)
  {
    // When a JAR is named, the JAD is loaded and the checks run in list order, and any nonzero
    // check result becomes 1. A JAD without a JAR passes only if the wrapper accepts an
    // application argument. Having neither returns 0.
    if (paramInvocationParameters.getJarFileName() != null)
    {
      JAD localJAD = new JAD(paramInvocationParameters.getJadFileName());
      List localList = getJARJARChecks();
      if (JADJARCheck.performChecks(localJAD, localList) != 0)
        return 1;
    }
    else if ((paramInvocationParameters.getJarFileName() == null) && (paramInvocationParameters.getJadFileName() != null))
    {
      if (this.wrapperConfiguration.getAcceptApplicationArgument())
      {
        return 0;
      }

      System.out.println("Emulator: Missing JAR file.");
      return 1;
    }
    return 0;
  }

  protected List getJARJARChecks()
  {
    // The list grows past its initial capacity of 5 to hold eight checks. Profile and
    // configuration are each paired with a one-element array holding UEIConstants' version. Name,
    // version and vendor must appear in both JAD and JAR. Jar-URL, Jar-Size and MIDlet-1 are
    // required only in the JAD.
    ArrayList localArrayList = new ArrayList(5);

    String[] arrayOfString1 = new String[1];
    arrayOfString1[0] = UEIConstants.getProfileVersion();

    String[] arrayOfString2 = new String[1];
    arrayOfString2[0] = UEIConstants.getConfigurationVersion();

    localArrayList.add(new JARattributeOneOf("MicroEdition-Profile", arrayOfString1));
    localArrayList.add(new JARattributeOneOf("MicroEdition-Configuration", arrayOfString2));

    localArrayList.add(new JADandJARattribute("MIDlet-Name"));
    localArrayList.add(new JADandJARattribute("MIDlet-Version"));
    localArrayList.add(new JADandJARattribute("MIDlet-Vendor"));

    localArrayList.add(new JADandJARattribute("MIDlet-Jar-URL", true, false));
    localArrayList.add(new JADandJARattribute("MIDlet-Jar-Size", true, false));
    localArrayList.add(new JADandJARattribute("MIDlet-1", true, false));

    return localArrayList;
  }

  protected String getUEIHelpText()
  {
    String str1 = null;
    BufferedReader localBufferedReader = null;

    StringWriter localStringWriter = null;
    File localFile = null;
    try {
      // Reads <emulator.home>/<dirName>.help one character at a time. An I/O error returns the
      // can't-open message. If the property is unset, new File(null) throws NullPointerException,
      // which returns the not-set message.
      str1 = System.getProperty("emulator.home");
      File localFile1 = new File(str1);
      localFile = new File(localFile1, localFile1.getName() + ".help");
      localBufferedReader = new BufferedReader(new FileReader(localFile));
      localStringWriter = new StringWriter();
      try {
        int j;
        while ((j = localBufferedReader.read()) != -1) {
          localStringWriter.write(j);
        }
        return localStringWriter.toString();
      } finally {
        localBufferedReader.close();
        localStringWriter.close();
      }
    }
    catch (IOException localIOException)
    {
      return "Emulator: Can't open file " + str1 + File.separator + localFile.getName() + ".";
    }
    catch (Exception localException) {
    }
    return "Emulator: System property emulator.home not set.";
  }

  void setWaitOnSocket(boolean paramBoolean)
  {
    this.bWaitOnSocket = paramBoolean;
  }

  boolean getAcceptApplicationArgument()
  {
    return this.wrapperConfiguration.getAcceptApplicationArgument();
  }

}
