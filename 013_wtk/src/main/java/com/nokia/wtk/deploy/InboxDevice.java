package com.nokia.wtk.deploy;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Emulated device that uses a phone simulator to process content in its
 * inbox-folder.  Provides methods to load content into the phone simulator 
 * inbox and shutdown the phone simulator.
 * <p>
 * This is used when the phone simulator provides no other way to route loaded 
 * content to the device.  
 * 
 * @see com.nokia.wtk.deploy.ActiveDevice
 */
class InboxDevice implements ActiveDevice {
    private InstalledDevice parentDev = null;
    private SubProcess      subProcess = null;
    private String          instanceID = null;
    private DeviceStateListener listener = null;

    private static final String PROFILE_NAME_EXECUTABLE = 
            "device.executable";
    private static final String PROFILE_NAME_DEVICE = 
            "device.name";
    private static final String PROFILE_NAME_INBOX =
            "device.mms.inbox-folder";            
    private static final String PROFILE_NAME_MMS = 
            "device.mms.support";
    private static final String PROFILE_VALUE_RECEIVE = 
            "receive";
    private static final String PROFILE_NAME_CLI_OPTIONS = 
            "device.interface.cli-options";

    
    /**
     * Create an active device instance based on the given installed device and 
     * invoke the phone simulator device.  The phone is actually invoked through 
     * a J2SE sub-process.
     * 
     * @param instanceID The tool assigned ID of this ActiveDevice
     * @param parentDev  The parent Installed Device
     * @param listener   Notified when the device instance is closed
     */
    InboxDevice(String instanceID, InstalledDevice parentDev, 
              DeviceStateListener listener) 
    {
        super();
        
        // instanceID and parentDev are required. listener may be null; then closure is not
        // reported to anyone.
        if (instanceID == null) 
            throw new NullPointerException("No instance ID specified.");
        if (parentDev == null) 
            throw new NullPointerException("No install device specified.");
            
        this.instanceID = instanceID;
        this.parentDev = parentDev;
        this.listener = listener;
        
        
        // Construct the arguments to run the J2SE sub-process
        String[] cliArgs;
        DeviceProfile profile = parentDev.getDeviceProfile();
        File executableFile;
        
        // Get the CLI file to invoke for this device and do some validation
        executableFile = profile.getFileValue(PROFILE_NAME_EXECUTABLE);
        // Both executable checks run before any process is started. A bad profile fails with
        // DeviceException and leaves no sub-process behind.
        if (executableFile == null) {
            throw new DeviceException(null, 
                "Executable name not specified in device profile for " + 
                profile.getValue(PROFILE_NAME_DEVICE));
        }   
        // Does it exist?
        if (!executableFile.exists()) {
            throw new DeviceException(null, "Executable " + 
                executableFile.getPath() + " not found as specified in " + 
                "device profile for " + profile.getValue(PROFILE_NAME_DEVICE));
        }   
        
        // Get the profile-specific command line options to be used by default
        String[] cliOptions = profile.getValues(PROFILE_NAME_CLI_OPTIONS);
        
        // Need to determine executable and command line arguments
        if (cliOptions != null) {
            // Allocate one extra slot for the executable
            cliArgs = new String[cliOptions.length + 1];
            // Options are shifted by one so that slot 0 holds the executable. Options {"-a","-b"}
            // give {exe,"-a","-b"}. Options come from a comma-separated list, so no single option
            // can contain a comma.
            for (int i = 0; i < cliOptions.length; i++) {
                cliArgs[i+1] = cliOptions[i];
            }
        } else {
            // Only executable needs to be added to array
            cliArgs = new String[1];
        }
        //  Insert the device command line command
        cliArgs[0] = executableFile.getPath();
    
        try {
            // A null environment makes the child inherit this process's environment. The working
            // directory is the profile directory, so relative paths used by the simulator resolve
            // there.
            Process process = Runtime.getRuntime().exec(
                                cliArgs, 
                                null, 
                                profile.getDirectory());
            subProcess = new SubProcess(process);
            debugOut(" emulator process created for the Inbox device.");
            // watch for the process getting closed.
             subProcess.addListener(new SubProcess.Listener() {
                public void processDone(SubProcess proc) {
                    // Only the sub-process owned by this instance triggers the notification.
                    if (proc == subProcess) {
                        if (InboxDevice.this.listener != null) {
                            debugOut(" Instance closed, notifying tool "+ 
                                     "about closure.");
                            // Exceptions thrown by the tool's listener are printed and swallowed
                            // so they do not propagate into the notifying code.
                            try {
                                InboxDevice.this.listener.deviceClosed(InboxDevice.this);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    }
                }
            }); 
 
        } catch (IOException ioe) {
            // The IOException is not chained; the message names only the device.
            throw new DeviceException (null, "I/O error occoured " +
                "while creating a new instance of " + 
                profile.getValue(PROFILE_NAME_DEVICE));
        } catch (SecurityException se) {
            throw new DeviceException(null, 
                "Creation of sub-process is not allowed for " + 
                profile.getValue(PROFILE_NAME_DEVICE));
        }
        
    }



    /**
     * Get the installed device that created this ActiveDevice.
     * 
     * @return The parent installed device.
     */
    public InstalledDevice getInstalledDevice() {
        return parentDev;
    }


    /**
     * Get the tool assigned instance ID for this ActiveDevice.
     * The ID is an opaque token to be used to keep track of this active
     * device for the corresponding Installed Device it was created from.
     * 
     * 
     * @return String Tool assigned ID of this ActiveDevice
     */
    public String getInstanceID() {
        return instanceID;
    }

        
    /**
     * Load a data file or an application to the ActiveDevice.  Device
     * profile is queried to determine what is available for loading. 
     * The inbox directory is specified in device profile using property 
     * "device.mms.inbox-folder" and data file or application is copied to that 
     * directory. 
     * 
     * @param uri URI identifying data to load. 
     * @throws NullPointerException If URI specified is null
     * @throws DeviceException If URI specified to load does not exists
     * @throws DeviceException If deployment of specified URI is not supported 
     *         by this device.
     * @throws DeviceException If Inbox-folder does not exists
     * @throws DeviceException If Error while reading data from this file : uri
     * @throws DeviceException If Error while deploying content to the inbox 
     *         folder
     */    
    public void load(String uri) 
    {
        if (uri == null) {
            throw new NullPointerException("URI to load not specified.");
        }
        
        /*****************************************************
         *  Checking If URI specified to load does not exists *
         ****************************************************/
        File file = new File(uri);
        if (!file.exists()) {
            throw new DeviceException(this, 
                "URI specified to load does not exists: " + uri);
        }
        
        DeviceProfile profile = parentDev.getDeviceProfile();
        
        /*****************************************************
         *            Checking If MMS support exists         *
         ****************************************************/        
        if(!profile.contains(PROFILE_NAME_MMS, PROFILE_VALUE_RECEIVE)) {
            throw new DeviceException(this, 
            "MMS message receive is not supported by this phone simulator.");
        }
        
        /*****************************************************
         *             when the device profile doesn't have* 
         *             information about Inbox-folder      *
         ***************************************************/
        
        String inboxFolderString = profile.getValue(PROFILE_NAME_INBOX);        
        if(inboxFolderString==null){
            throw new DeviceException(this, 
            "Inbox-folder value not specified in the device profile");
        }
        // The inbox folder is resolved relative to the profile directory, like the executable.
        File inboxFolder = new File(profile.getDirectory(),inboxFolderString);

        /*****************************************************
         *            checking if inbox folder exist.        * 
         ***************************************************/
        
        if(!inboxFolder.exists()) {
            throw new DeviceException(this, 
                "Inbox-folder does not exists: " + inboxFolderString);
        }
        
        /*****************************************************
         *            getting inputStream from uri specified *
         *             and   outputstream from the inbox     *
         *                 get the information in bytes      *
         ****************************************************/
        int length = (int)file.length();
        byte data[]=null;
        FileInputStream inputStream=null;
        try{
            inputStream = new FileInputStream(file);
        } catch(FileNotFoundException fnf) {
            throw new DeviceException(this, 
                "URI specified to load does not exists: " + uri);
        }
        
        data = new byte[length];
        try {
            new DataInputStream(inputStream).readFully(data);
        } catch(IOException ioe) {
            try { inputStream.close(); } catch(IOException ignored) { }
            throw new DeviceException(this, 
                "Error while reading data from this file : " + uri);
        }
        
        
        // The file keeps its own name in the inbox. FileOutputStream truncates, so an existing
        // file with that name is overwritten.
        File deployedFile = new File(inboxFolder,file.getName());
        FileOutputStream outputStream = null;
       
        try{
            // Any failure to open the target file is reported as a missing inbox folder, including
            // cases where the folder exists.
            outputStream = new FileOutputStream(deployedFile);
        } catch(FileNotFoundException fnf) {
            try { inputStream.close(); } catch(IOException ignored) { }
            throw new DeviceException(this, 
                "Inbox-folder does not exists: " + inboxFolderString);
        }

        
        /*****************************************************
         *      writing the contents in bytes to output      *
         *     stream which is in the Inbox folder location  *
         ****************************************************/
        try {
            debugOut(" Loading uri: " + uri);
            outputStream.write(data);
            inputStream.close();
            outputStream.close();
        } catch(IOException ioe) {
            try { inputStream.close(); } catch(IOException ignored) { }
            try { outputStream.close(); } catch(IOException ignored) { }
            throw new DeviceException(this, 
                "Error while deploynig content to the inbox : " + 
                inboxFolderString);
        }

    }    



    /**
     * Close the Active Device.  An active device is closed to free up 
     * the resource(s) associated with it.
     * Once it is closed, it can no longer be deployed to or communicated
     * with.
     */
    public void close() {
        debugOut(" closing device instance.");
        // This kills the simulator sub-process. No listener is called directly here.
        subProcess.kill();
    }
    

    private void debugOut(String msg) {
        DeviceProfile profile = parentDev.getDeviceProfile();
        // msg is appended with no separator, so callers start it with a space.
        DeploymentManager.debugOut("Device: " + 
            profile.getValue(PROFILE_NAME_DEVICE) + 
            " InstanceID: " + this.instanceID + msg);
    }
    
    
    /**
     * Test routine ONLY.
     * Create an active device, then wait.  Press enter key to continue.
     */
    static public void main(String[] args) {
        try {
            // Manual test only. It needs this emulator installation and sample file to exist.
            File dir1 = new File("C:\\Program Files\\Nokia\\emulators\\Nokia_Series_60_MMS_SDK_Beta_0_2\\bin\\Epoc32");
            
            DeviceProfileImpl profile1 = null;
            try {
                profile1 = new DeviceProfileImpl(dir1);
            } catch (Exception e) {
                System.out.println("DeviceProfile Exception occoured:\n " + e.toString());
            }
            
            InstalledDevice installDev1 = new InstalledDeviceImpl("1", profile1, null);
            ActiveDevice activeDev1 = new InboxDevice("1", installDev1, null);

            activeDev1.load("C:\\Program Files\\Nokia\\MobileInternet\\samples\\MMS\\WorldCup\\worldcupupdate_nosmil.mms");
            
            System.out.println("Reading...");
            System.in.read(new byte[10]);
            System.out.println("Woke up...closing...");
            activeDev1.close();
            System.out.println("Closed.");
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }
}
