package com.nokia.wtk.deploy;

import com.nokia.wtk.util.SubProcess;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * BCLIDevice - starts a device emulator, or attaches to a running instance of
 *   it, through the emulator's BCLI command-line interface and sends BCLI
 *   commands (load, close) to it. Responses to the BCLI commands are read
 *   asynchronously from the emulator's output; the calling thread waits for
 *   them with a timeout.
 */

class BCLIDevice implements ActiveDevice, BCLIResponseListener
{
  // members
  private   InstalledDevice     parentDev = null;         // installed device reference
  private   SubProcess          subProcess = null;        // emulator process reference
  private   String              instanceID = null;        // instance ID
  private   DeviceStateListener listener = null;          // state change listener
  private   BCLIResponse        resp = null;
  private   PrintWriter         out = null;
  private   boolean             closeNotificationSent = false;
  private   boolean             closeCommandSent = false;

  // constants
  private static final String PROFILE_NAME_EXECUTABLE = "device.executable";
  private static final String PROFILE_NAME_DEVICE = "device.name";
  private static final String PROFILE_NAME_INBOX = "device.mms.inbox-folder";
  private static final String PROFILE_NAME_INSTANCE = "device.instance";
  private static final String PROFILE_NAME_CLI_OPTIONS = "device.interface.cli-options";

  private static final String PROFILE_VALUE_AUTONEW = "autonew";
  private static final String PROFILE_VALUE_ATTACH = "attach";

  private static final String BCLI_OPTION_NEW = "-new";
  private static final String BCLI_OPTION_NEW_SHELL = "-new -shell";
  private static final String BCLI_OPTION_SHELL = "-shell";
  private static final String BCLI_OPTION_USE = "-use:";
  private static final String BCLI_OPTION_QUERY = "-qinst";

  private static final String BCLI_COMMAND_LOAD  = "load ";
  private static final String BCLI_COMMAND_CLOSE = "close";
  private static final String BCLI_COMMAND_CLOSE_EXIT = "close -exit";
  private static final String BCLI_QUOTE = "\"";


  /**
   * Creates a new BCLIDevice object.
   *
   * @param    instanceID          instance id
   * @param    parentDev           installed device reference
   * @param    listener            state change listener
   */
  private BCLIDevice(String instanceID, InstalledDevice parentDev,
    DeviceStateListener listener)
  {
    if (parentDev == null) {
      throw new NullPointerException ("No install device specified.");
    }

    // assign instance member variables
    this.parentDev = parentDev;
    this.listener = listener;
    this.instanceID = instanceID;
  }


  /**
   * This constructor starts the given device in detached mode OR in
   *   autonew mode; the local caller thread waits for the response
   *   coming from the device. A timeout below 1 second means waiting
   *   without limit.
   *
   * @param    parentDev           installed device reference
   * @param    listener            state change listener
   * @param    instanceID          emulator instance id
   * @param    timeoutSeconds      user time out in seconds
   * @exception  InterruptedException
   * @exception  NullPointerException
   */
  BCLIDevice(InstalledDevice parentDev, DeviceStateListener listener,
      String instanceID, int timeoutSeconds)
    throws InterruptedException
  {
    // call in-house cosntructor to assign member varaibles.
    this (null, parentDev, listener);

    DeviceProfile profile = parentDev.getDeviceProfile();
    String[] options;
    String command[];
    BCLIResponseListener rl = this;

    // find out if the emulator can load multiple instances of it-
    boolean autonewSupport =
      profile.contains(PROFILE_NAME_INSTANCE, PROFILE_VALUE_AUTONEW);

    // perform two task (1) form cmd (2) create process.
    if (autonewSupport) {
      options = new String[] { BCLI_OPTION_SHELL };
    }
    else {
      options = new String[] { BCLI_OPTION_NEW, BCLI_OPTION_SHELL };
    }

    command = formCommand(profile, options);

    StringBuffer commandString = new StringBuffer();
    for (int s=0; s<command.length; s++) {
      commandString.append(command[s]);
    }

    debugOut("sending BCLI start Request to the emulator: "+commandString.toString());

    // Any timeout below 1 becomes 0 (for example -5 - (-5) = 0), and wait(0) waits with no limit.
    if (timeoutSeconds < 1) timeoutSeconds -= timeoutSeconds;

    try {
      // The monitor is taken before the process starts, so a response cannot be handled before
      // this thread waits: gotDeviceResponse also locks this object and blocks until wait()
      // releases it.
      synchronized (this) {
        Process subPr = Runtime.getRuntime().exec (command,
          null, profile.getDirectory());

        resp = new BCLIResponse(rl);
        subProcess = new SubProcess(subPr, resp, null);

        // wait for the response.
        debugOut("emulator process created,waiting for BCLI response, secs:"+
          ((timeoutSeconds == 0) ? "infinite" : ""+timeoutSeconds));

        try {
          // Seconds become milliseconds: 30 gives 30000 ms, and 0 waits until notified.
          wait (timeoutSeconds * 1000);
        }
        catch (InterruptedException ie) {
          // On interrupt the emulator process is killed so no orphaned instance is left running.
          debugOut("device startup thred interupted,killing emultor process.");
          subProcess.kill();
          throw new InterruptedException("User cancelled device startup.");
        }

        // In autonew mode the ID comes from the default response, and the caller's ID is the
        // fallback when none is reported.
        if( autonewSupport ) {
          this.instanceID = resp.getDefaultResponse();
          // if the instanceID unknown use the user specified instanceID.
          if (this.instanceID == null) {
            this.instanceID = instanceID;
          }
        }
        else {
          // With -new the instance ID is taken from the -new response.
          this.instanceID = resp.getNewResponse();
        }
      }
      // Commands are written to the emulator's input; load and close depend on this writer.
      out = new PrintWriter(subProcess.getOutputStream());
      registerSubProcess ();
      debugOut("device started.");
    }
    catch (IOException ioe) {
      throw new DeviceException (null, "I/O error occoured while creating a new "
          +"instance of " + profile.getValue (PROFILE_NAME_DEVICE));
    }
    catch (SecurityException se) {
      throw new DeviceException (null, "Creation of sub-process is not allowed "
          +"for " + profile.getValue (PROFILE_NAME_DEVICE));
    }
    catch (BCLIException e) {
      // The process is killed when its response cannot be parsed, so a failed start leaves nothing
      // running.
      if (subProcess!= null) subProcess.kill();
      throw new DeviceException (null, e.getMessage());
    }

    // False means this object started the emulator process itself.
    mWasAttached = false;
  }


  /**
   * Creates a new BCLIDevice object attached to the running device instance
   *   with the given ID. Once the device process has attached successfully,
   *   the specified DeviceStateListener will be notified of its closure.
   *
   * @param    parentDev           installed device reference
   * @param    listener            state change listener
   * @param    instanceID          instance id
   */
  BCLIDevice(InstalledDevice parentDev, DeviceStateListener listener,
      String instanceID)
  {
    // call in-house cosntructor to assign member varaibles.
    this (instanceID, parentDev, listener);

    // check whether user specified an instaneID.
    if (instanceID == null) {
        throw new NullPointerException ("Instance ID not specified to attach.");
    }

    DeviceProfile profile = parentDev.getDeviceProfile();
    String[] command;
    BCLIResponseListener rl = this;

    // attach to the given instance id using the -use: option.
    command = formCommand(profile, new String[] { BCLI_OPTION_USE + instanceID,
      BCLI_OPTION_SHELL });

    StringBuffer commandString = new StringBuffer();
    for (int s=0; s<command.length; s++) {
      commandString.append(command[s]);
    }

    debugOut("attaching BCLI emulator BCLI cmd is: "+commandString.toString());

    try {
      synchronized (this) {
        Process subPr = Runtime.getRuntime().exec (command,
          null, profile.getDirectory());

        resp = new BCLIResponse(rl);
        subProcess = new SubProcess(subPr, resp, null);

        // Unlike the start constructor, this wait is fixed at 30 seconds, and an interrupt only
        // ends it early before the ID check runs.
        debugOut("emultor process created,waiting 30 sec for device startup.");
        try {
          wait (30000);
        }
        catch (InterruptedException ie) {
        }
        // match already availble instance id with the received instance id.
        if (!resp.getUseResponse().equals(instanceID)) {
          // Reached when the -use response names a different instance than the one requested; the
          // process is killed.
          subProcess.kill();
          throw new DeviceException (null, "Instance ID does not match.");
        }
      }
      out = new PrintWriter(subProcess.getOutputStream());
      registerSubProcess ();
      debugOut("device started.");
    }
    catch (IOException ioe) {
      throw new DeviceException (null, "I/O error occoured while creating a new "
          +"instance of " + profile.getValue (PROFILE_NAME_DEVICE));
    }
    catch (SecurityException se) {
      throw new DeviceException (null, "Creation of sub-process is not allowed "
          +"for " + profile.getValue (PROFILE_NAME_DEVICE));
    }
    catch (BCLIException e) {
      if (subProcess!= null) subProcess.kill();
      throw new DeviceException (null, e.getMessage());
    }
    // True only when constructed through -use on an existing instance.
    mWasAttached = true;
  }

  /**
   * Set by both public constructors; the private one leaves it false.
   */
  private boolean mWasAttached;


  /**
   * Notifies the tool of device closure when the emulator process exits.
   */
  private void registerSubProcess ()
  {
    if (subProcess != null) {
      subProcess.addListener (new SubProcess.Listener() {
        public void processDone (SubProcess p)
        {
          // Only the exit of this object's own process is reported to the tool.
          if (p == subProcess) {
            debugOut("Sending device process exiting notification to the tool");
            notifyDeviceClose ();
          }
        }
      });
    }
  }

  /**
   * Query registered device for a list of active device instance IDs.
   *
   * @param    profile             device profile
   * @return   an array of active device instance IDs (may be empty, but not null)
   */
  public static String[] queryInstances (DeviceProfile profile)
  {
    String               devName;

    // check whether the device supports instance attachment.
    devName = profile.getValue (PROFILE_NAME_DEVICE);
    // Querying is only allowed for profiles that list attach among their instance values.
    if (!profile.contains (PROFILE_NAME_INSTANCE, PROFILE_VALUE_ATTACH)) {
      throw new DeviceException (null, devName+" does not support instance attachment.");
    }

    // new BCLI interface query instances using -qinst option.
    String[] command = formCommand(profile, new String[] {BCLI_OPTION_QUERY});

    StringBuffer commandString = new StringBuffer();
    for (int s=0; s<command.length; s++) {
      commandString.append(command[s]);
    }

    debugSOut(devName + " querying for active instances, BCLI cmd:"+
        commandString.toString());

    // Inside this anonymous class, synchronized(this) locks the listener itself, the same object
    // that rl.wait() below waits on.
    BCLIResponseListener rl = new BCLIResponseListener() {
      public void gotDeviceResponse(boolean close) {
        synchronized (this) {
          notify();
        }
      }
    };
    BCLIResponse resp = new BCLIResponse(rl);

    // The listener lock is held from before exec until wait releases it, so the notify cannot come
    // first and be lost.
    synchronized (rl) {
      try {
        Process subPr = Runtime.getRuntime().exec (command,
            null, profile.getDirectory());

        new SubProcess(subPr, resp, null);
        debugSOut(devName+" query sent, waiting 30 sec for BCLI response.");
        try {
          rl.wait (30000);
        }
        catch (InterruptedException ie) {
        }
      }
      catch (IOException ioe) {
        ioe.printStackTrace();
        throw new DeviceException (null, "I/O error occoured while querying "
            +"for instances of " + profile.getValue (PROFILE_NAME_DEVICE));
      }
    }

    // A response that cannot be parsed is reported as a DeviceException.
    String[] qResponse = new String[0];
    try {
      qResponse = resp.getQinstResponse();
    }
    catch (BCLIException bclie) {
      throw new DeviceException(bclie.getMessage());
    }
    return qResponse;
  }

  /**
   * Formulate the command to invoke the device process
   *
   * @param    profile
   * @param    options
   * @return   a String array
   */
  private static String[] formCommand (DeviceProfile profile, String[] options)
  {
    String executable;
    String[] result;
    String[] cmdOptions;
    // Index 0 of the result is reserved for the executable.
    int j = 1;

    executable = getExecutable (profile);
    cmdOptions = getCommandOptions (profile);
    // new cmd will store the executable and its options.
    result = new String[j + options.length];

    // assign the executable and its parameters in sequence.
    int i = 1; // always the first element is for the executable.
    if (cmdOptions != null) {
      // Layout is [executable, profile options..., given options...]; for example "emu", profile
      // {"-a"} and {"-new", "-shell"} give 4 entries: emu, -a, -new, -shell.
      result = new String[1 + cmdOptions.length + options.length];
      for (int k=0; k<cmdOptions.length; k++) {
        result[i++] = cmdOptions[k];
      }
    }

    // make first element of result as executable.
    result[0] = executable;

    // append given/incoming cmd options.
    for (int k=0; k < options.length; k++, i++) {
      // i continues after the profile options, or starts at 1 when there are none.
      result[i] = options[k];
    }

    return result;
  }


  /**
   * Returns the executable property, checking for null values
   *
   * @param    profile             device profile
   * @return   path of the executable.
   */
  private static String getExecutable (DeviceProfile profile)
  {
    File executable = profile.getFileValue (PROFILE_NAME_EXECUTABLE);
    if (executable == null) {
      throw new DeviceException (null, "Executable name not specified in device profile"
          +" for " + profile.getValue (PROFILE_NAME_DEVICE));
    }
    // Missing executables fail here with a named message, before exec is reached.
    if (!executable.exists()) {
      throw new DeviceException (null, "Executable " + executable.getPath()
          +" not found as specified in device profile for "
          + profile.getValue (PROFILE_NAME_DEVICE));
    }
    return executable.getPath();
  }


  /**
   * Return additional command-line options from the device profile
   *
   * @param    profile             device profile
   * @return   string array
   */
  private static String[] getCommandOptions (DeviceProfile profile)
  {
    return profile.getValues (PROFILE_NAME_CLI_OPTIONS);
  }


  /**
   * Called upon receiving notification from BCLIResponse listener. This call is
   * called in reference to either an exit response or after processing an actual
   * command result.
   *
   * @param    close               true if exit response.
   */
  public void gotDeviceResponse (boolean close)
  {
    synchronized (this) {
      // An exit after close or closeAndExit wakes the waiting caller; an exit nobody asked for
      // goes straight to the listener.
      if (close) {
        debugOut("processing device exit. closeCommand=" +
            closeCommandSent);
        if (closeCommandSent) {
          notify();
        }
        else notifyDeviceClose();
      }
      else {
        debugOut("processing device non-exit response.");
        // Wakes the thread waiting in a constructor or in load.
        notify();
      }
    }
  }


  /**
   * Notifies tool of device closure.
   */
  private void notifyDeviceClose ()
  {
    synchronized (this) {
      // The flag stops a second deviceClosed call from close() and the process-exit listener. It
      // is only set when the listener returns normally, so a later call retries after a throw.
      if (!closeNotificationSent) {
        if (listener != null) {
          try {
            debugOut("Notifying emulator closure to the tool.");
            listener.deviceClosed (this);
            closeNotificationSent = true;
          }
          catch (Throwable t) {
            t.printStackTrace();
          }
        }
      }
    }
  }


  /**
   * Gets the InstalledDevice object that created this device instance
   *
   * @return   the InstalledDevice object
   */
  public InstalledDevice getInstalledDevice ()
  {
    return parentDev;
  }


  /**
   * Gets the instance ID of this device instance
   *
   * @return   the instance ID
   */
  public String getInstanceID ()
  {
    return instanceID;
  }


  /**
   * Loads the specified URL into the device
   *
   * @param    url                 the URL to load
   */
  public void load (String url)
  {
    if (url == null) {
      throw new NullPointerException ("URL to load not specified.");
    }
    synchronized (this) {
      try {
        // The URL is wrapped in double quotes: a.wml becomes load "a.wml".
        String cmd =  BCLI_COMMAND_LOAD + BCLI_QUOTE + url + BCLI_QUOTE;
        debugOut("Loading to emulator, BCLI cmd:"+cmd);
        out.println(cmd);
        out.flush();
        try {
          debugOut("Load cmd sent,waiting 10 sec for BCLI response.");
          wait(10000);
        }
        catch (InterruptedException ie) {
        }
        // The result is read from the most recently parsed response.
        if (!resp.loaded()) {
          throw new DeviceException (this, url + " load failed.");
        }
      }
      catch (BCLIException bclie) {
        throw new DeviceException (this, bclie.getMessage());
      }
    }
  }


  /**
   * Cause the device to close (not to exit the process)
   */
  public void close()
  {
    synchronized (this) {
      try {
        String cmd1 = BCLI_COMMAND_CLOSE;
        debugOut("Closing the emulator, BCLI cmd:"+cmd1);
        out.println (cmd1);
        out.flush();
        // Set while this thread still holds the monitor, so the exit response that follows wakes
        // this thread instead of being reported as an unexpected exit.
        closeCommandSent = true;
        try {
          debugOut("Close cmd sent,waiting 10 sec for BCLI response.");
          wait(10000);
        }
        catch (InterruptedException ie) {
        }
        if (!resp.closed()) {
          throw new DeviceException (this, "Close failed.");
        }
        // Reports the closure right away; the flag keeps the later process-exit event from
        // reporting it again.
        notifyDeviceClose();
      }
      catch (BCLIException bclie) {
        throw new DeviceException (this, bclie.getMessage());
      }
    }
  }


  /**
   * Cause the device to exit the device's process
   */
  public void closeAndExit()
  {
    synchronized (this) {
      try {
        String cmd2 = BCLI_COMMAND_CLOSE_EXIT;
        debugOut("Closing (w Exit) the emulator, BCLI cmd:"+cmd2);
        out.println (cmd2);
        out.flush();
        // Same ordering as in close(): the flag is set before the exit response can be handled.
        closeCommandSent = true;
        try {
          debugOut("Close/Exit cmd sent,waiting 10 sec for BCLI response.");
          wait(10000);
        }
        catch (InterruptedException ie) {
        }
        if (!resp.closed()) {
          throw new DeviceException (this, "Close failed.");
        }
        notifyDeviceClose();
      }
      catch (BCLIException bclie) {
        throw new DeviceException (this, bclie.getMessage());
      }
    }
  }


  /**
   * Outputs debugging information
   *
   * @param    msg                 the message to output
   */
  private void debugOut (String msg)
  {
    DeviceProfile p = parentDev.getDeviceProfile();
    DeploymentManager.debugOut("Device: " +
        p.getValue(PROFILE_NAME_DEVICE)    +
        " InstanceID: " +
        instanceID + ", " +
        msg);
  }


  /**
   * Outputs debugging information
   *
   * @param    msg                 the message to output
   */
  private static void debugSOut (String msg)
  {
    DeploymentManager.debugOut(msg);
  }


  /**
   * BCLI Response listener.
   *
   */
  private static class BCLIResponse extends PrintWriter
  {
    private StringBuffer buffer = null;
    private String response = null;
    private BCLIResponseListener listener = null;
    static final String NEW_LINE = "\n";
    static final String RESPONSE_DELIM = "%%-->>";

    BCLIResponse(BCLIResponseListener listener)
    {
      // Printed text goes to an in-memory writer, and buffer keeps the part not yet taken as a
      // response.
      super (new StringWriter());
      buffer = new StringBuffer();
      this.listener = listener;
    }

    public void println(String s) {
      // A null line is ignored and triggers no response.
      if (s == null) return;

      // lock is the Writer lock, shared with print and getResponseString.
      synchronized (lock) {
        buffer.append(s);
        buffer.append(NEW_LINE);
        print (s);
        println();
      }

      debugSOut ("Emulator: "+s);

      // when the line contains the response delimiter, extract the
      // response from the buffer and notify the listener about it.
      if (s.indexOf(RESPONSE_DELIM) != -1) {
        boolean close = false;

        debugSOut("Received BCLI Response from emulator:"+s);
        response = getResponseString ();
        try {
          // A response that cannot be parsed as a close result counts as non-close.
          close = this.closed();
        }
        catch (BCLIException e) {
        }
        listener.gotDeviceResponse (close);
      }
    }

    /**
     * Retrieves the response string from the given buffer.
     */
    private String getResponseString ()
    {
      String s;
      synchronized (lock) {
        if (buffer == null) return null;
        int beginIndex = buffer.indexOf (RESPONSE_DELIM);
        int endIndex;

        // Text before the delimiter is dropped. For "abc\n%%-->>OK\nrest", begin 4 and end 12 give
        // "%%-->>OK", and the buffer becomes "rest".
        if (beginIndex == -1) return null;

        endIndex = buffer.indexOf (NEW_LINE, beginIndex);
        if (endIndex == -1) endIndex = buffer.length() -1;
        s = buffer.substring(beginIndex, endIndex);
        // Everything after the newline is kept for the next response.
        buffer = new StringBuffer(buffer.substring(endIndex+1));
        return s;
      }
    }

    // implementation of all the BCLIParser type interface methods,
    // methods gives out the response for a given BCLI operation.

    public String getDefaultResponse() throws BCLIException {
      return BCLIParser.getDefaultResponse (response);
    }
    public String getNewResponse() throws BCLIException {
      return BCLIParser.getNewResponse (response);
    }
    public String getUseResponse() throws BCLIException {
      return BCLIParser.getUseResponse(response);
    }
    public boolean loaded() throws BCLIException {
      return BCLIParser.loaded(response);
    }
    public boolean closed() throws BCLIException {
      return BCLIParser.closed(response);
    }
    public String[] getQinstResponse() throws BCLIException {
      return BCLIParser.getQinstResponse(response);
    }

  }


  public static void main (String[] args)
  {
    File outf;

    try {
      // Prints the command formed for a local profile directory, then waits for a key press.
      outf = new File("C:\\test\\3510i\\");

      try {
        DeviceProfile profile = new DeviceProfileImpl(outf);
        String[] result = formCommand(profile, new String[] { BCLI_OPTION_NEW, BCLI_OPTION_SHELL });
        System.out.println("Form command: " + result.length);
        for (int i=0; i< result.length; i++) {
          System.out.print (result[i]+" ");
        }
        System.out.println();
      }
      catch (Exception ee) {
        System.out.println("DeviceProfile Exception occoured:\n "+ee.getMessage());
      }

      System.out.println("DONE..");
      System.in.read();
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
      e.printStackTrace();
      System.exit(0);
    }
  }
}
