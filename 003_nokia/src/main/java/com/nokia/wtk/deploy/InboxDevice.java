package com.nokia.wtk.deploy;

import com.nokia.wtk.util.SubProcess;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
* An instance of a device represents a virtual copy of the
* device.
*/
class InboxDevice implements ActiveDevice
    {
    /** The parent installed device instance */
    private     InstalledDevice         parentDev       = null;

    /** The subprocess that has been created */
    private     SubProcess              subProcess      = null;

    /** The instance ID of the created instance */
    private     String                  instanceID      = null;

    /**
     * May be null; the process-exit callback then tells no one.
     */
    private     DeviceStateListener     listener        = null;

    /** executable property name in logical device profile of the device */
    private static final String PROFILE_NAME_EXECUTABLE =
        "device.executable";

    /** device name property name in logical device profile of the device */
    private static final String PROFILE_NAME_DEVICE =
        "device.name";

    /** MMS inbox name property name in logical device profile of the device */
    private static final String PROFILE_NAME_INBOX =
        "device.mms.inbox-folder";

    /** MMS support name property name in logical device profile of the
        device */
    private static final String PROFILE_NAME_MMS =
        "device.mms.support";

    /** if MMS supported by phone simulator it has receive in config */
    private static final String PROFILE_VALUE_RECEIVE =
        "receive";

    /** CLI options propert name in logical device profile of the device */
    private static final String PROFILE_NAME_CLI_OPTIONS =
        "device.interface.cli-options";

    /**
    * Create a new instance of an Inbox device.
    *
    * @param instanceID the instance ID of the created instance.
    * @param dev        the InstalledDevice instance to create
    * @param listener   listener for device state changes
    */
    InboxDevice(String               instanceID,
                         InstalledDevice  dev,
                         DeviceStateListener listener)
        {
        // Both arguments are checked before any field is set or process is started, so a bad
        // argument leaves no subprocess behind.
        if (instanceID == null)
            {
            throw new NullPointerException("No instance ID specified.");
            }
        if (dev == null)
            {
            throw new NullPointerException("No install device specified.");
            }

        this.instanceID = instanceID;
        parentDev       = dev;

        this.listener   = listener;

        Runtime runtime = Runtime.getRuntime();
        DeviceProfile deviceProfile = dev.getDeviceProfile();

        // The executable must be named in the profile and exist on disk. Otherwise DeviceException
        // is thrown and no process is started.
        File executable = deviceProfile.getFileValue(PROFILE_NAME_EXECUTABLE);
        if (executable == null)
            {
            throw new DeviceException(null,
                  "Executable name not specified in device profile for "
                + deviceProfile.getValue(PROFILE_NAME_DEVICE));
            }
        if (!executable.exists())
            {
            throw new DeviceException(null,
                  "Executable "
                + executable.getPath()
                + " not found as specified in device profile for "
                + deviceProfile.getValue(PROFILE_NAME_DEVICE));
            }

        // The command line is the executable path followed by the profile's CLI options, in
        // profile order. For example, options {"-a", "-b"} give {exe, "-a", "-b"}, and with no
        // options the array holds only the executable.
        String cmdPrefix[] = deviceProfile.getValues(
            PROFILE_NAME_CLI_OPTIONS);
        String cmd[] = (cmdPrefix == null)
            ? new String[1]
            : new String[cmdPrefix.length + 1];

        if (cmdPrefix != null)
            {
            // Options are copied from index 1 so slot 0 stays free for the executable path.
            for (int i = 0; i < cmdPrefix.length; i ++)
                {
                cmd[i + 1] = cmdPrefix[i];
                }
            }

        cmd[0] = executable.getPath();

        // The process inherits this environment (null) and runs with the profile directory as its
        // working directory.
        try
            {
            // start a phone simulation
            Process p = runtime.exec(
                cmd,
                null,
                deviceProfile.getDirectory());

            subProcess = new SubProcess(p);
            debugOut(" emulator process created for the Inbox device.");

            subProcess.addListener(new SubProcess.Listener()
                {
                    public void processDone(SubProcess done)
                        {
                        // Only the exit of this instance's own subprocess is reported, and only
                        // when a listener was given.
                        if (done == subProcess && listener != null)
                            {
                            debugOut(" Instance closed, notifying "
                                   + "tool about closure.");

                            // Anything thrown by the listener is printed and swallowed here, so it
                            // does not reach the caller of processDone.
                            try
                                {
                                listener.deviceClosed(InboxDevice.this);
                                }
                            catch (Throwable e)
                                {
                                e.printStackTrace();
                                }
                            }
                        }
                });
            }
        catch (IOException ioex)
            {
            // Both failures surface as DeviceException carrying only the device name.
            throw new DeviceException(
                    null,
                      "I/O error occoured while creating a new "
                    + "instance of "
                    + deviceProfile.getValue(PROFILE_NAME_DEVICE));
            }
        catch (SecurityException secex)
            {
            throw new DeviceException(
                   null,
                     "Creation of sub-process is not allowed for "
                   + deviceProfile.getValue(PROFILE_NAME_DEVICE));
            }
        }

    /**
    * @return the InstalledDevice instance that created this
    *         device
    */
    public InstalledDevice getInstalledDevice()
        {
        return parentDev;
        }

    /**
    * @return a unique ID of this Device instance.
    */
    public String getInstanceID()
        {
        return instanceID;
        }

    /**
    * @param uri the URI to load in the location.
    *
    * @exception DeviceException an error (e.g. I/O) occoured
    */
    public void load(String uri)
        {
        // Content is delivered by copying the file into the device's inbox folder, not through the
        // running process. All checks run before any file is opened.
        if (uri == null)
            {
            throw new NullPointerException("URI to load not specified.");
            }

        File urifile = new File(uri);
        if (!urifile.exists())
            {
            throw new
               DeviceException(
                   this,
                   "URI specified to load does not exists: " + uri);
            }

        DeviceProfile deviceProfile = parentDev.getDeviceProfile();

        // The device.mms.support value must contain "receive", or loading is refused.
        if (!deviceProfile.contains(PROFILE_NAME_MMS, PROFILE_VALUE_RECEIVE))
            {
            throw
                new DeviceException(
                    this,
                    "MMS message receive is not supported by this phone "
                  + "simulator.");
            }

        String inbox = deviceProfile.getValue(PROFILE_NAME_INBOX);
        if (inbox == null)
            {
            throw new DeviceException(
                this,
                "Inbox-folder value not specified in the device profile");
            }

        // The inbox name is resolved relative to the profile directory.
        File folder = new File(deviceProfile.getDirectory(), inbox);
        if (!folder.exists())
            {
            throw new DeviceException(
                  this,
                  "Inbox-folder does not exists: " + inbox);
            }

        // The whole file is held in one buffer sized from its length.
        int    size = (int)urifile.length();
        FileInputStream fileInput = null;

        try
            {
            fileInput = new FileInputStream(urifile);
            }
        catch (FileNotFoundException ex)
            {
            throw new
               DeviceException(
                   this,
                   "URI specified to load does not exists: " + uri);
            }

        byte   data[] = new byte[size];

        try
            {
            new DataInputStream(fileInput).readFully(data);
            }
        catch (IOException ex)
            {
            try { fileInput.close(); } catch (IOException ignored) { }
            throw new
               DeviceException(
                   this,
                   "Error while reading data from this file : " + uri);
            }

        // The copy keeps the source file name, and an existing file of that name in the inbox is
        // replaced.
        File   fileToWrite = new File(folder, urifile.getName());

        FileOutputStream fileOutput = null;

        try
            {
            fileOutput = new FileOutputStream(fileToWrite);
            }
        catch (FileNotFoundException ex)
            {
            try { fileInput.close(); } catch (IOException ignored) { }
            throw new DeviceException(
                  this,
                  "Inbox-folder does not exists: " + inbox);
            }

        try
            {
            debugOut(" Loading uri: " + uri);
            fileOutput.write(data);
            fileInput.close();
            fileOutput.close();
            }
        catch (IOException ex)
            {
            try { fileInput.close(); } catch (IOException ignored) { }
            try { fileOutput.close(); } catch (IOException ignored) { }
            throw new DeviceException(
                this,
                "Error while deploynig content to the inbox : " + inbox);
            }
        }

    /**
    * Closes the running device instance and releases any resources
    * uset by the instance. After a call to this method,
    * the device instance is dead and any further call to
    * methods if this instance will result in an error.
    */
    public void closeAndExit()
        {
        // Behaves exactly like close().
        close();
        }

    /**
    * Closes the running device instance and releases any resources
    * uset by the instance. After a call to this method,
    * the device instance is dead and any further call to
    * methods if this instance will result in an error.
    */
    public void close()
        {
        debugOut(" closing device instance.");
        // Kills the emulator process started in the constructor.
        subProcess.kill();
        }

    /**
    * Debug print routine
    */
    private void debugOut(String txt)
        {
        // Every debug line is prefixed with the device name and instance ID, so output from
        // several instances can be told apart.
        DeviceProfile deviceProfile = parentDev.getDeviceProfile();
        DeploymentManager.debugOut(
            "Device: "
            + deviceProfile.getValue(PROFILE_NAME_DEVICE)
            + " InstanceID: " + instanceID + txt);
        }

    // TEST
    public static void main(String[] args)
        {
        // Manual run: start a device, drop one file into its inbox, wait for console input, then
        // kill the device.
        try
            {
            File deviceRoot;
            DeviceProfileImpl deviceProfile = null;


            deviceRoot = new File("C:\\Program Files\\Nokia\\emulators\\Nokia_Series_60_MMS_SDK_Beta_0_2\\bin\\Epoc32");
            try
                {
                deviceProfile = new DeviceProfileImpl(deviceRoot);
                }
            catch (Exception ex)
                {
                System.out.println("DeviceProfile Exception occoured:\n " + ex.toString());
                }

            // If the profile could not be built, deviceProfile is still null here and is passed on
            // as is.
            InstalledDeviceImpl installDev = new InstalledDeviceImpl("1",
                deviceProfile, null);

            ActiveDevice activeDev = new
                InboxDevice("1",installDev, null);

            String filename = "C:\\Program Files\\Nokia\\MobileInternet\\samples\\MMS\\WorldCup\\worldcupupdate_nosmil.mms";

            activeDev.load(filename);
            System.out.println("Reading...");
            byte[] data = new byte[10];
            // Blocks until something is typed, keeping the emulator alive meanwhile.
            System.in.read(data);
            System.out.println("Woke up...closing...");

            activeDev.close();
            System.out.println("Closed.");
            }
         catch (Exception ex)
             {
             System.out.println(ex.getMessage());
             ex.printStackTrace();
             }
         }


    }
