/*
 * Drives an emulator process through its BCLI command shell. The constructors either start a new
 * emulator or attach to a running one, building the executable and its options from the device
 * profile; load and close then write text commands to the process input. Emulator output lines go
 * to the nested BCLIResponse writer, which cuts out each line containing the response delimiter
 * and calls gotDeviceResponse. Every command follows the same pattern: hold this object's monitor,
 * write the command, wait with a timeout, then parse the last response once woken. A closure is
 * reported to the DeviceStateListener through notifyDeviceClose, which stops after one successful
 * call.
 */
package com.nokia.wtk.deploy;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * This is an implementation of {@link ActiveDevice} for interfacing with an 
 * Nokia BCLI based device
 */
class BCLIDevice implements ActiveDevice, BCLIResponseListener {
    private InstalledDevice parentDev = null;
    /**
     * Handle on the running emulator process. Its output stream carries commands, and the exit
     * listener only reacts when the finished process is the one still held here.
     */
    private SubProcess subProcess = null;
    /**
     * Set from attachID when attaching. When starting a new emulator it stays null until the
     * emulator's response is parsed, so early debug lines show a null ID.
     */
    private String instanceID = null;
    private DeviceStateListener listener = null;
    /**
     * Holds the latest delimited response. The output side fills it, and the command methods read
     * it after they wake.
     */
    private BCLIResponse resp = null;
    /**
     * Writer onto the emulator's standard input. It is created only after startup succeeds.
     */
    private PrintWriter out = null;
    /**
     * True for a device created by attaching to an existing instance, false for one this object
     * started.
     */
    private boolean mWasAttached;
    /**
     * Set once the listener has accepted a close notification, so later closure events do not
     * report again.
     */
    private boolean closeNotificationSent = false;
    /**
     * Set by close so that a closing response wakes close instead of being reported as a closure
     * the device made on its own.
     */
    private boolean closeCommandSent = false;
        
    private static final String PROFILE_NAME_EXECUTABLE = "device.executable";
    private static final String PROFILE_NAME_DEVICE = "device.name";
    private static final String PROFILE_NAME_INBOX = "device.mms.inbox-folder";
    private static final String PROFILE_NAME_INSTANCE = "device.instance";
    private static final String PROFILE_NAME_CLI_OPTIONS = 
                 "device.interface.cli-options";
    /**
     * Profile value under device.instance that selects starting with -shell alone and reading the
     * ID from the default response.
     */
    private static final String PROFILE_VALUE_AUTONEW = "autonew";
    private static final String PROFILE_VALUE_ATTACH = "attach";
    private static final String BCLI_OPTION_NEW = "-new";
    private static final String BCLI_OPTION_NEW_SHELL = "-new -shell";
    private static final String BCLI_OPTION_SHELL = "-shell";
    /**
     * Joined directly with the instance ID, so the result is a single argument of the form
     * -use:ID.
     */
    private static final String BCLI_OPTION_USE = "-use:";
    private static final String BCLI_OPTION_QUERY = "-qinst";
    private static final String BCLI_COMMAND_LOAD = "load ";
    private static final String BCLI_COMMAND_CLOSE = "close";
    private static final String BCLI_COMMAND_CLOSE_EXIT = "close -exit";
    private static final String BCLI_QUOTE = "\"";
    
    /**
     * Shared setup for both package constructors: it checks and stores the parent device and the
     * listener. The instance ID is whatever the caller passes, which is null for a fresh start.
     */
    private BCLIDevice(String instID, InstalledDevice dev, 
                       DeviceStateListener listener) {
        if (dev == null)  {
            throw new NullPointerException("No install device specified.");
        }
        parentDev = dev;        
        this.listener = listener;
        instanceID = instID;
        
    }//constructor()

    /**
     * Creates a new instance of BCLI device
     */
    BCLIDevice(InstalledDevice dev, DeviceStateListener listener,
                String inboxOrInstanceID, int timeoutSec) 
                     throws InterruptedException {
        // Starts a new emulator process and blocks until its first response arrives or the timeout
        // ends. inboxOrInstanceID is used only as a fallback ID in autonew mode.
        this(null, dev, listener);        
        
        DeviceProfile profile = dev.getDeviceProfile();
        //get CLI command
        String[] cmd = null;
        // With autonew only -shell is passed and the ID comes from the default response. Otherwise
        // -new and -shell are passed as two arguments, giving {executable, "-new", "-shell"} when
        // the profile has no CLI options, and the ID comes from the new response.
        boolean multipleInst =
               profile.contains(PROFILE_NAME_INSTANCE, PROFILE_VALUE_AUTONEW);
        if (multipleInst) {
            cmd = formCommand(profile, new String[]{BCLI_OPTION_SHELL});
        }
        else {
            cmd = formCommand(profile, 
                        new String[]{BCLI_OPTION_NEW, BCLI_OPTION_SHELL});
        }                
        
        // The joined string is used only for the debug line; the parts are appended without
        // separators.
        StringBuffer strbuf = new StringBuffer();
        for(int i = 0; i < cmd.length; i++)
            strbuf.append(cmd[i]);

        debugOut("sending BCLI start Request to the emulator: " + 
                strbuf.toString());
        
        // Values below 1 become 0 (for -5, -5 - -5 = 0). wait(0) then blocks until a response
        // notifies, which is why the debug text says infinite.
        if (timeoutSec < 1)  timeoutSec = timeoutSec - timeoutSec;                
                  
        try {
            // The monitor is taken before the process starts, so a response cannot call notify
            // before wait is entered. wait releases the monitor, and gotDeviceResponse, which
            // synchronizes on this, can then wake the thread.
            synchronized(this) {
            	Process proc = Runtime.getRuntime().exec(cmd, null, 
                                             profile.getDirectory());
                
                // resp is created with this device as its listener, so every delimited emulator
                // line ends up in gotDeviceResponse.
                resp = new BCLIResponse(this);
                subProcess = new SubProcess(proc, resp, null);
                
                debugOut("emulator process created," +
                    "waiting for BCLI response, secs:" + (timeoutSec == 0 ? 
                            "infinite" : String.valueOf(timeoutSec)));    
                try {
                    // Returns on a response notify or after the timeout; in either case the parse
                    // below decides whether startup succeeded.
                    wait(timeoutSec*1000);
                }catch(InterruptedException intExc) {
                    debugOut("device startup thred interupted," +
                        "killing emultor process.");
                    // An interrupted start kills the half-started emulator process before
                    // reporting cancellation as an InterruptedException.
                    subProcess.kill();
                    throw new InterruptedException("User cancelled device " +
                        "startup.");
                }
                
                if (multipleInst) {
                	// A null default response falls back to the ID the caller supplied. A parse
                	// failure throws BCLIException, which is handled below.
                	instanceID = resp.getDefaultResponse();
                	if (instanceID == null) instanceID = inboxOrInstanceID;             	                		                	
                }
                else {
                	instanceID = resp.getNewResponse();
                }
            }
            
            // The command writer and the exit listener are set up only after startup has succeeded
            // and the monitor has been released.
            out = new PrintWriter(subProcess.getOutputStream());
            registerSubProcess();
            debugOut("device started.");
                
        }catch(IOException io) {
            // Each failure is rethrown as an unchecked DeviceException that names the device from
            // the profile.
            throw new DeviceException(null, 
                "I/O error occoured while creating a new instance of " +
                 profile.getValue(PROFILE_NAME_DEVICE)); 
        }catch(SecurityException se) {
            throw new DeviceException(null,
                "Creation of sub-process is not allowed for " + 
                 profile.getValue(PROFILE_NAME_DEVICE));
        }catch(BCLIException be) {
            // A response that fails to parse leaves the emulator running, so it is killed before
            // the error is rethrown.
            if (subProcess != null)  subProcess.kill();
            throw new DeviceException(null, be.getMessage());
        }            
        
        mWasAttached = false;
    }//constructor()
    
    /**
     * Creates BCLI device object for attaching to the emulator having instance
     * id the paramater attachID
     * @param dev installed device instance
     * @param listener listener to notify on device closure
     * @param attachID instance to attach to
     * @throws NullPointerException if attachID is null
     */
    BCLIDevice(InstalledDevice dev, DeviceStateListener listener,
                String attachID) {
        // Attaches to an instance that is already running. The ID is stored first and checked for
        // null afterwards, and the emulator is launched with -use:ID and -shell.
        this(attachID, dev, listener);
        if (attachID == null)
            throw new NullPointerException("Instance ID not specified to " +
                "attach.");        
        
        DeviceProfile profile = dev.getDeviceProfile();
        
        //get CLI command
        String[] cmd  = formCommand(profile, new String[]{BCLI_OPTION_USE + attachID
                , BCLI_OPTION_SHELL});
        
        StringBuffer strbuf = new StringBuffer();
        for(int i = 0; i < cmd.length; i++)
            strbuf.append(cmd[i]);                       
                        
        debugOut("attaching BCLI emulator " +
                "BCLI cmd is: " + strbuf.toString());
        
        try {
            synchronized(this) {
                Process proc = Runtime.getRuntime().exec(cmd, null, 
                        profile.getDirectory());
                
                resp = new BCLIResponse(this);
                subProcess = new SubProcess(proc, resp, null);            
                debugOut("emultor process created,waiting 30 sec for " +
                        "device startup.");    
                try {
                    // Waits at most a fixed 30 seconds. An interrupt only ends the wait early and
                    // falls through to the ID check.
                    wait(1000*30);
                }catch(InterruptedException intExc) {
                }
                
                // The use response must echo the requested ID. On a mismatch the launched process
                // is killed and attachment fails.
                if (!resp.getUseResponse().equals(attachID)) {
                    subProcess.kill();
                    throw new DeviceException(null,"Instance ID does " +
                            "not match.");
                }
            }
            
            out = new PrintWriter(subProcess.getOutputStream());
            registerSubProcess();
            debugOut("device started.");                
        }catch(IOException io) {
            throw new DeviceException(null, 
                "I/O error occoured while creating a new instance of " +
                 profile.getValue(PROFILE_NAME_DEVICE)); 
        }catch(SecurityException se) {
            throw new DeviceException(null,
                "Creation of sub-process is not allowed for " + 
                 profile.getValue(PROFILE_NAME_DEVICE));
        }catch(BCLIException be) {
            if (subProcess != null)  subProcess.kill();
            throw new DeviceException(null, be.getMessage());
        }            
        
        mWasAttached = true;
    }//constructor()
    
    /**
     * Registers notification for the subprocess termination to notify
     * the device manager when the emulator is closed.
     */
    private void registerSubProcess() {
    	if (subProcess != null)
	        subProcess.addListener(new SubProcess.Listener() {
	            
				// Reports closure only when the finished SubProcess is still the one held in the
				// field.
				public void processDone(SubProcess _subProcess) {
					//make sure we are notifying on valid sub process,
					//which tool may have replaced earlier.
					if (_subProcess == subProcess) {
		            	debugOut(
		            	    "Sending device process exiting notification to the" 
		            	        +" tool");
		            	// notifyDeviceClose suppresses a second report if close has already
		            	// informed the listener.
		            	notifyDeviceClose();
					}
				}
	        });
    }
    
    /**
     * Queries the instance IDs of the active device instances
     */
    public static String[] queryInstances(DeviceProfile profile) {
        // Runs a short-lived emulator process with -qinst. It requires the device.instance profile
        // entry to contain attach.
        String dev = profile.getValue(PROFILE_NAME_DEVICE);
        
        if (!profile.contains(PROFILE_NAME_INSTANCE,
                PROFILE_VALUE_ATTACH)) 
            throw new DeviceException(null,dev + " does not " +
                    "support instance attachment.");
        //get CLI command
        String[] cmd = null;
        cmd = formCommand(profile, new String[]{BCLI_OPTION_QUERY});
        StringBuffer strbuf = new StringBuffer();
        for(int i = 0; i < cmd.length; i++)
            strbuf.append(cmd[i]);                
        
        debugSOut(dev + " querying for active instances, BCLI cmd:" 
            + strbuf.toString());
        
        // The anonymous listener serves both as the lock and as the waker: any delimited response
        // notifies the waiting thread, whatever deviceWasClosed says.
        BCLIResponseListener mutex = new BCLIResponseListener() {

	        //signal to wake up anyone waiting since we got some response 
            // from the  emulator.
			public void gotDeviceResponse(boolean deviceWasClosed) {
				synchronized (this) {
					this.notify();
				}
			}
            
        };
        BCLIResponse resp = new BCLIResponse(mutex);
        // The mutex monitor is held across exec and wait. A fast response therefore blocks in
        // gotDeviceResponse until wait releases the monitor, and its notify cannot be missed.
        synchronized(mutex) {
            try {
                Process proc = Runtime.getRuntime().exec(cmd, null, 
                                             profile.getDirectory());                    
                // The SubProcess object is not kept; resp is the only handle on the result.
                new SubProcess(proc, resp, null);
                debugSOut(dev + " query sent, waiting 30 sec for " +
                    "BCLI response.");    
            }catch(IOException io) {
                io.printStackTrace();
                throw new DeviceException(null, 
                   "I/O error occoured while querying for instances of " +
                    profile.getValue(PROFILE_NAME_DEVICE)); 
            }                
            try {
                // Waits up to 30 seconds. A timeout or an interrupt simply proceeds to parse
                // whatever response was captured.
                mutex.wait(1000*30);
            }catch(InterruptedException intExc) {}
        }//synchronized
        
        // A reply that cannot be parsed is reported as a DeviceException.
        String[] insts = new String[0];
        try {
            insts = resp.getQinstResponse();
        }catch(BCLIException bce) {
        	throw new DeviceException(bce.getMessage());           
        }
        
        return insts;
    }//queryInstances()
    
    /**
     * Builds the exec argument array as the executable, then the profile CLI options, then the
     * given options. Example: profile options {-a,-b} and options {-new,-shell} give a length of
     * 1+2+2=5 and an offset of 3, producing {exe,-a,-b,-new,-shell}. With no profile options the
     * offset stays 1.
     */
    private static String[] formCommand(DeviceProfile profile, String[] options) {
        String cmd = getExecutable(profile);
        String[] cliOpts = getCommandOptions(profile);
        int optLen = options.length;
        int aLength = 1 + optLen;
        int offset = 1;
        int i;
        String[] args = null;
        if (cliOpts != null) {
            args = new String[aLength + cliOpts.length];
            for(i = 0; i < cliOpts.length; i++)                 
                args[i + 1] = cliOpts[i];
            offset = cliOpts.length + 1;
        }
        else
            args = new String[aLength];
        args[0] = cmd;
        for(i = 0; i < options.length; i++)
            args[i + offset] = options[i];
        
        return args;
    }//formCommand()
    
    private static String getExecutable(DeviceProfile profile) {
        
        // A missing profile entry (null) and a nonexistent file both abort with DeviceException
        // before any process starts.
        File file = profile.getFileValue(PROFILE_NAME_EXECUTABLE);                
        if (file == null)
            throw new DeviceException(null,"Executable name not specified "+
                "in device profile for " 
                + profile.getValue(PROFILE_NAME_DEVICE));
            
        if (!file.exists())
            throw new DeviceException(null,"Executable " + file.getPath()
                + " not found as specified in device profile for " +
                profile.getValue(PROFILE_NAME_DEVICE));
        
        return file.getPath();
    }//getExecutable
    
    private static String[] getCommandOptions(DeviceProfile profile) {
        // formCommand treats a null result as no extra options.
        String[] cliOpts = profile.getValues(PROFILE_NAME_CLI_OPTIONS);
        return cliOpts;
    }
    
    
    /**
     * Notify the listener of device close
     */
    private void notifyDeviceClose() {
    	// Runs under the device monitor. The flag is set only after deviceClosed returns normally,
    	// so a listener that throws leaves it clear and a later closure event tries again. With no
    	// listener, nothing is recorded.
    	synchronized(this) {
    		if (!closeNotificationSent && listener != null) {
            	try {
            	    debugOut("Notifying emulator closure to the tool.");
            		listener.deviceClosed(BCLIDevice.this);
            		closeNotificationSent = true;
            	}catch(Throwable thr) {
            		thr.printStackTrace();
            	}
            }
    	}	
    }
    
    /**
     * Notifies responses from the BCLI emulator device.
     * @param deviceClosed true if an emulator device has been closed on
     * receiving the response. The {@link DeviceStateListener} interface
     * is notified on the device closure
     */
    public void gotDeviceResponse(boolean deviceClosed) {
        // Called from BCLIResponse.println on the output side. A closing response while close is
        // waiting wakes close. A closing response with no close command means the emulator closed
        // by itself, so it goes to the listener. Any other response wakes the thread waiting in
        // the constructor or in load.
        synchronized(this) {
            if (deviceClosed) {
            	debugOut("processing device exit. closeCommand=" + 
                		closeCommandSent);                
                if (closeCommandSent) {
                	notify();
                }
                //loaded() and closed() throws exception if device response is
                //not valid                 
                else 
                	notifyDeviceClose(); 
            }
            else {
            	debugOut("processing device non-exit response.");
            	notify();
            }                 
        }
    	
    }
    
    /**
     * Returns the parent installed device which created this instance
     */
    public InstalledDevice getInstalledDevice()  { return parentDev; }

    /**
     * Returns the device instance ID
     */
    public String getInstanceID()  { return instanceID; }    
    
    /**
     * Loads the URL to the device instance. The characteristics and behavior
     * of this install are dependent on the device.
     */
    public void load(String url)  {
        // The command is load followed by the quoted URL. The reply is awaited for up to 10
        // seconds while wait releases the monitor.
        if (url == null)
            throw new NullPointerException("URL to load not specified.");
            
        synchronized(this) {
            try {
                String cmd = BCLI_COMMAND_LOAD + BCLI_QUOTE + url + 
                    BCLI_QUOTE;
                
                debugOut("Loading to emulator, BCLI cmd:" + cmd);           
                
                out.println(cmd);
                out.flush();
                
                try {
                    debugOut("Load cmd sent,waiting 10 sec for " +
                        "BCLI response.");
                    wait(1000*10);
                }catch(InterruptedException intExc) {
                }
                
                // Both a false result from the parser and a BCLIException become a DeviceException
                // carrying this device.
                if (!resp.loaded())
                    throw new DeviceException(this, url + 
                        " load failed.");
                
            }catch(BCLIException be) {
                throw new DeviceException(this, be.getMessage());
            }            
        }//synchronized                  
    }     
    
    /**
     * Closes the device by sending the close command to the emulator shell.
     */
    public void close()  {
        synchronized(this) {
            try {
                String cmd = BCLI_COMMAND_CLOSE;
                
                debugOut("Closing the emulator, BCLI cmd:" + cmd);           
                
                out.println(cmd);
                out.flush();
                // The flag is set while the monitor is still held. The emulator's closing response
                // needs the same monitor, so it always sees the flag and wakes this wait instead
                // of reporting an unsolicited close.
                closeCommandSent = true;
                
                try {
                    debugOut("Close cmd sent,waiting 10 sec for " +
                        "BCLI response.");
                    wait(1000*10);
                }catch(InterruptedException intExc) {
                }
                
                if (!resp.closed())
                    throw new DeviceException(this, 
                        "Close failed.");
                
   
                // After a confirmed close the listener is informed here, and closeNotificationSent
                // keeps the process-exit listener from reporting it again.
                notifyDeviceClose();
            }catch(BCLIException be) {
                throw new DeviceException(this, be.getMessage());
            }            
        }//synchronized
                          
    }     
    
    /**
     * Helper method for printing some debug information
     */
    private void debugOut(String s)  {
        // Prefixes each message with the profile's device name and the current instance ID.
        DeviceProfile profile = parentDev.getDeviceProfile();
        DeploymentManager.debugOut("Device: " + 
                profile.getValue(PROFILE_NAME_DEVICE)
           + " InstanceID: " + instanceID + ", " + s);
    }        
    
    /**
     * Helper method for printing some static debug information
     */
    private static void debugSOut(String s)  {
        // Variant without the device prefix, used by the static query and by BCLIResponse, which
        // have no device instance.
        DeploymentManager.debugOut(s);
    }        
    
    //collects responses returned by the emulator
    private static class BCLIResponse extends PrintWriter  {
        
        /**
         * Pending emulator text, trimmed past each extracted response.
         */
        private StringBuffer buffer = null;
        /**
         * The last extracted response line, starting at the delimiter; every parse method reads
         * this.
         */
        private String response = null;
        private BCLIResponseListener listener = null;
        
        final static String NEW_LINE = "\n";
        /**
         * Marks a line as a command response. Any line containing it triggers extraction and a
         * listener call.
         */
        final static String RESPONSE_DELIM = "%%-->>";
        
        BCLIResponse(BCLIResponseListener listener)  {
            // Every line is also printed to this StringWriter. PrintWriter uses it as the lock
            // object taken below.
            super(new StringWriter());
            buffer = new StringBuffer();
            this.listener = listener;            
        }//
        
        public void println(String msg) {
            // A null line is ignored before anything is buffered.
            if (msg == null) return;
            
            synchronized(this.lock) {
                buffer.append(msg);
                buffer.append(NEW_LINE);            
                
                this.print(msg);
                this.println();
            }
            
            //print the message without synchronizing
            debugSOut("Emulator: " + msg);
            
            if (msg.indexOf(RESPONSE_DELIM) != -1) {
            	debugSOut("Received BCLI Response from emulator:" + msg);
            	response = getResponseString();
            	// closed() on the fresh response decides whether this was a closing reply; a parse
            	// error counts as not closed.
            	boolean ready = false;
            	try {
            		ready = closed();
            	}catch(BCLIException bce) {}
                //notify the listener
                listener.gotDeviceResponse(ready);
            }                
        }
        
        /**
         * Returns last response in the received output.
         */
        private String getResponseString() {
            // Example: the buffer "boot\nX%%-->>ok\n" has the delimiter at 6 and the newline at
            // 14, so "%%-->>ok" is returned and the buffer becomes empty. Text before the
            // delimiter is dropped.
            synchronized(lock) {
                if (buffer == null) return null;
                
                int index = buffer.indexOf(RESPONSE_DELIM); 
                if (index == -1) return null;
                
                int end = buffer.indexOf(NEW_LINE,index); 
                // If no newline follows, the last character is left out of the response and the
                // buffer becomes empty.
                if (end == -1) end = buffer.length() -1;
                
                String resp = buffer.substring(index, end);
                buffer = new StringBuffer(buffer.substring(end + 1));
                return resp;
            }   
        }//getResponseString()

        
        /**
         * Parses the default response message in the input stream
         * @return default instance ID if response is valid, otherwise 
         * throws a BCLIExcetion.
         */
        public String getDefaultResponse() throws BCLIException {
            // The parse methods delegate to BCLIParser with the last extracted response, which is
            // still null if no delimited line arrived before a timeout.
            return BCLIParser.getDefaultResponse(response);
        }//getDefaultResponse()
                
        /**
         * Parses the new response message in the input stream
         * @return instance ID if response is valid, otherwise throws a
         * BCLIException.
         */
        public String getNewResponse() throws BCLIException {
            return BCLIParser.getNewResponse(response);
        }//getNewResponse()
        
        /**
         * Parses the use response message in the input stream
         * @return instance ID if response is valid, otherwise throws a
         * BCLIException
         */
        public String getUseResponse() throws BCLIException {
            return BCLIParser.getUseResponse(response);
        }//getUseResponse()
        
        /**
         * Parses the load response message in the input stream
         * @return true if the file was successfully loaded
         */
        public boolean loaded() throws BCLIException {
            return BCLIParser.loaded(response);
        }//loaded() 
        
        /**
         * Parses the close response message in the input stream
         * @return true if the device was successfully closed
         */
        public  boolean closed() throws BCLIException {
            return BCLIParser.closed(response);
        }//closed()

        /** 
         * Parses the qinst response message in the input stream
         * @return instance ids if response is valid, otherwise throws a
         * BCLIExcetion.
         */
        public String[] getQinstResponse() throws BCLIException {
        	return BCLIParser.getQinstResponse(response);
        }

        
    }//class BCLIResponse
    
    //testing
    public static void main(String[] args) {
        
        // Prints the command that formCommand builds for a profile read from a fixed directory,
        // then blocks on console input.
        try {
           
            File dir = new File("C:\\test\\3510i\\");
            
            DeviceProfile prof = null;
            
            try {                
                prof = new DeviceProfileImpl(dir);
                String[] cmd = formCommand(prof, 
                        new String[]{BCLI_OPTION_NEW, BCLI_OPTION_SHELL});
                
                System.out.println("Form command: " + cmd.length);
                for(int i = 0; i < cmd.length; i++) {
                    System.out.print(cmd[i] + " ");
                }
                System.out.println();
                
            }catch(Exception pExc) {
                System.out.println(
                    "DeviceProfile Exception occoured:\n " 
                        + pExc.getMessage());
            }
            
            System.out.println("DONE..");                
            System.in.read();
                            
        }catch(Exception exc) {
            System.out.println(exc.getMessage());
            exc.printStackTrace();
            System.exit(0);        
        }
    }//main()

}//class BCLIDevice
