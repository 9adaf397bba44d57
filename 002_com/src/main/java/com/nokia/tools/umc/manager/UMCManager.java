package com.nokia.tools.umc.manager;

import com.nokia.tools.umc.gui.WorkingDialog;
import com.nokia.tools.umc.gui.WorkingDialogListener;
import com.nokia.tools.umc.util.Logger;
import com.nokia.tools.umc.util.Proxy;
import com.nokia.tools.umc.util.ResourceWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Properties;

/**
 * The main manager of the client application.
 * It reads and saves the client configuration, holds the proxy and scheduler
 * settings and provides the product manager, the messenger and the UMC
 * listeners.
 */
public class UMCManager implements WorkingDialogListener {

    /**
     * Proxy object containing the host name and port, if in use.
     */
    private Proxy proxy;

    private Properties myProperties;

    private static String CONFIG_FILE_NAME = "UMClient.properties";

    private File configDir;
    private File configFile;

    private String myProxyOn = null;

    private String myServerAddress = "";

    private ProductManager pm;

    private Messenger messenger;

    private ArrayList umcListeners = new ArrayList();

    private boolean isSchedulerOn = false;

    private int schedulerIntervalInt;

    private long schedulerLastStopTime;

    private long schedulerNextStartTime;

    private int defaultSchedulerInterval;

    private boolean isProxyOn = false;

    private static final int DEFAULT_RUN_INTERVAL_DAYS = 14;

    private boolean isUpdateProcedureCancelled = false;

    /**
     * New instance using the default configuration directory.
     */
    public UMCManager() {
        this(getDefaultConfigDir());
    }

    /**
     * New instance wih user-specified configuration directory.
     *
     * @param configDir
     *            The directory that contains the configuration file.
     */
    public UMCManager(File configDir) {
        this.configDir = configDir;
        configFile = new File(configDir, CONFIG_FILE_NAME);
        initProperties();
        grabProperties();
    }

    public static File getDefaultConfigDir() {
        File dir;
        File home = new File(System.getProperty("user.home"));
        File nokiaConfigs = new File(home, ".Nokia");
        dir = new File(nokiaConfigs, "um");
        dir.mkdirs();
        return dir;
    }

    /**
     * Set the message presenter to use.
     *
     */
    public void setMessenger(Messenger messenger) {
        this.messenger = messenger;
    }

    /**
     * Return the message presenter in use. If no messenger is set, a default
     * console messenger will be created and intstalled.
     *
     */
    public Messenger getMessenger() {
        if (messenger == null) {
            messenger = new ConsoleMessenger();
        }
        return messenger;
    }

    public File getConfigDir() {
        return configDir;
    }

    /**
     * Returns the internal product manager.
     *
     */
    public ProductManager getProductManager() {
        if (pm == null) {
            pm = new ProductManager(this);
        }
        return pm;
    }

    /**
     * Sets the proxy.
     *
     * @param proxy
     *            Proxy to use. Set to null if no proxy is in use.
     */
    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    /**
     * Returns the current proxy value. This may be null if no proxy is in use.
     *
     */
    public Proxy getProxy() {
        return proxy;
    }

    /**
     * Returns the address of the download servlet.
     */
    public String getServletAdd() {
        return myServerAddress;
    }

    public long getSchedulerLastRunTime() {
        return schedulerLastStopTime;
    }

    /**
     * Returns the last run time (or now, if never run) plus the run interval
     * in days.
     */
    public long getSchedulerNextRunTime() {
        long lastRun = schedulerLastStopTime > 0 ? schedulerLastStopTime
                : System.currentTimeMillis();
        return lastRun + 1000l * 60 * 60 * 24 * schedulerIntervalInt;
    }

    public boolean isProxyOn() {
        return isProxyOn;
    }

    public void setProxyOn(boolean isProxyOn) {
        this.isProxyOn = isProxyOn;
    }

    public int getSchedulerInterval() {
        return schedulerIntervalInt;
    }

    public boolean isSchedulerOn() {
        return isSchedulerOn;
    }

    public void setSchedulerOn(boolean isSchedulerOn) {
        this.isSchedulerOn = isSchedulerOn;
    }

    /**
     * @param interval
     *            Run interval in days; invalid values are ignored.
     */
    public void setInterval(String interval) {
        try {
            setInterval(Integer.parseInt(interval));
        } catch (Exception ex) {
            // ignored
        }
    }

    /**
     * @param days
     *            Run interval in days; values below 1 are ignored.
     */
    public void setInterval(int days) {
        if (days > 0) {
            schedulerIntervalInt = days;
        }
    }

    public void setSchedulerLastStopTime() {
        schedulerLastStopTime = System.currentTimeMillis();
    }

    /**
     * Adds new UMC listener
     */
    public void addUMCListener(UMCListener listener) {
        umcListeners.add(listener);
    }

    /**
     * Remove UMC listener
     */
    public void removeUMCListener(UMCListener listener) {
        umcListeners.remove(listener);
    }

    /**
     * Return registered listeners
     */
    public UMCListener[] getListeners() {
        UMCListener[] ret = new UMCListener[umcListeners.size()];
        for (int i = 0; i < umcListeners.size(); i++) {
            ret[i] = (UMCListener) umcListeners.get(i);
        }
        return ret;
    }

    /**
     * Try to read the configuration file from the configuration directory. If
     * the configuration file is not found, an error message is shown and the
     * program exits. If the file cannot be read, default values are used.
     */
    private void initProperties() {
        Logger.log(getClass().getName() + " - Trying to read configuration "
                + "file: " + configFile);

        myProperties = new Properties();

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(configFile);
            myProperties.load(fis);

        } catch (FileNotFoundException e) {
            // CONFIGURATION FILE NOT FOUND HANDLING
            String error = "Configuration file: " + configFile
                    + " was not found.";
            handleStartUpPropertiesFileError(error, ResourceWrapper
                    .getString("MainStartUpPropertiesFileErrorDialogMessage"));
            Logger.error(error, e);
            // NOTE: this return statement is here on purpose!
            return;
        } catch (IOException e) {
            Logger.log(getClass().getName()
                    + " - Problems trying to read "
                    + "configuration file. Default values are taken into use.");
            return;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
            }
        }
        Logger.log(getClass().getName() + " - Configuration file read "
                + "successfully.");
    }

    /**
     * The workingDialog button has been pressed, whatever it is. Remove
     * the dialog and exit.
     *
     */
    public void workingDialogButtonPressed(WorkingDialog dialog, int buttonId,
            boolean wasError) {
        Logger.log(getClass().getName() + " - Working dialog button pressed"
                + ". wasError: " + wasError);

        dialog.dispose();

        Logger.log(getClass().getName() + " - Working dialog removed.");
        // co-opertate user : if the user press CANCEL button, clean up
        // everything
        // first and then exit
        if (wasError) {
            Logger.log(getClass().getName()
                    + " - Unblocking the UI, because"
                    + "of error");
            exitWanted(1); // With error
        } else if (buttonId == WorkingDialog.CLOSE_BUTTON_PRESSED) {

            Logger.log(getClass().getName()
                    + " - User requested CANCEL, "
                    + "proceeding with CANCEL...");
            isUpdateProcedureCancelled = true;

            // Stop listening
            if (pm.getCommHandler() != null) {
                pm.getCommHandler().removeCommunicationHandlerListener(pm);
                pm.getCommHandler().stopLogging();
            }

            exitWanted(1);
        } else {
            Logger.log(getClass().getName() + " - User just closed "
                    + "the working dialog, by the x-button. No CANCEL.");
            exitWanted(1);
        }
    }

    /**
     * Read interesting properties from the properties.
     */
    private void grabProperties() {
        if (!myProperties.isEmpty()) {
            Logger.log(getClass().getName() + " - Taking configuration "
                    + "file values into use.");

            // mandatory parameters:
            String serverAddress = myProperties
                    .getProperty("um.serverAddress");
            if (serverAddress != null) {
                myServerAddress = serverAddress;
                Logger.log(getClass().getName() + " - Using " + myServerAddress
                        + " as a server address");
            } else {
                String info = "Value for um.serverAddress"
                        + " is not defined in the file.";
                handleStartUpPropertiesFileError(info, ResourceWrapper
                        .getString("MainStartUpPropertiesFileErrorDialogMessage"));
                return;
            }

            String tempProxyOn = myProperties
                    .getProperty("um.proxyOn");
            if (tempProxyOn != null) {
                myProxyOn = tempProxyOn;
                if (tempProxyOn.length() > 0) {
                    isProxyOn = (new Boolean(tempProxyOn)).booleanValue();
                } else
                    Logger.log("The proxyOn boolean is empty stringin the property file");
            } else {
                Logger.log(getClass().getName() + " - Fail to get proxy"
                        + "on off value.");
                myProxyOn = "false";
            }
            // optional parameters:

            // read proxyport and proxy host.
            int proxyport = 8080;
            String proxyPOint = myProperties
                    .getProperty("um.proxyPort");
            if (proxyPOint != null) {
                proxyPOint = proxyPOint.trim();
            }
            if (proxyPOint != null && proxyPOint.length() > 0) {
                try {
                    int portTest = Integer.parseInt(proxyPOint);
                    if (portTest > 0 && portTest <= 65535) {
                        proxyport = portTest;
                    } else {
                        Logger.log(getClass().getName()
                                + " - proxy port value " + portTest
                                + " is invalid  --> using default");
                    }
                } catch (NumberFormatException nfe) {
                    Logger.log(getClass().getName()
                            + " - Proxy "
                            + "port is not a valid number --> no proxy in use");
                }
            } else {
                Logger.log(getClass().getName() + " - No proxy port "
                        + " property um.proxyPort"
                        + " found in config file");
            }

            String proxyhost = null;
            String proxyHOst = myProperties
                    .getProperty("um.proxyHost");
            if (proxyHOst != null) {
                proxyHOst = proxyHOst.trim();
            }

            if (proxyHOst != null && proxyHOst.length() > 0) {
                // Get rid of possible http://
                String proxyHost = proxyHOst;
                if (proxyHost.startsWith("http://")) {
                    proxyHost = proxyHost.substring(7);
                    Logger.log(getClass().getName() + " - Removed "
                            + "http:// from the proxy server address");
                }

                proxyhost = proxyHost;
                Logger.log(getClass().getName() + " - Using proxy values: "
                        + " Host: " + proxyhost + " Port: " + proxyport);

                proxy = new Proxy(proxyhost, proxyport);
            } else {
                Logger.log(getClass().getName() + " - No proxy host value "
                        + "property um.proxyHost"
                        + " found in config file");
            }

            if (myProperties.getProperty("um.schedulerOn") != null) {
                String ischeduleron = myProperties
                        .getProperty("um.schedulerOn");
                if (ischeduleron.length() > 0)
                    isSchedulerOn = new Boolean(ischeduleron).booleanValue();
                else
                    Logger.log("The schedulerOn boolean is emptry stringin the property file");
            } else { // when the property is not in the file, we think the file
                     // is corrupt.
                isSchedulerOn = true;
                Logger.log("The property file is corrupted, set scheduler on.");
            }

            schedulerLastStopTime = 0L;
            String schedulerLastStopTimeStr = myProperties
                    .getProperty("um.schedulerLastRunTime");
            if (schedulerLastStopTimeStr != null) {
                schedulerLastStopTimeStr = schedulerLastStopTimeStr.trim();
            }
            if (schedulerLastStopTimeStr != null
                    && schedulerLastStopTimeStr.length() > 0) {
                try {
                    schedulerLastStopTime = Long
                            .parseLong(schedulerLastStopTimeStr);
                } catch (Exception ex) {
                    Logger.log("Invalid last stop time: "
                            + schedulerLastStopTimeStr);
                }
            }

            schedulerIntervalInt = DEFAULT_RUN_INTERVAL_DAYS;
            String schedulerIntervalStr = myProperties
                    .getProperty("um.schedulerIntervalDay");
            if (schedulerIntervalStr != null) {
                schedulerIntervalStr = schedulerIntervalStr.trim();
            }
            if (schedulerIntervalStr != null
                    && schedulerIntervalStr.length() > 0) {
                try {
                    schedulerIntervalInt = Integer
                            .parseInt(schedulerIntervalStr);
                } catch (Exception ex) {
                    Logger.log("Invalid run interval: "
                            + schedulerIntervalStr);
                }
            }

        } else {
            Logger.error("No properties found.", null);
        }
    }

    /**
     * Save configuration back to file.
     */
    public void saveProperties() {

        if (proxy != null) {
            myProperties.setProperty("um.proxyHost", proxy
                    .getHost());
            myProperties.setProperty("um.proxyPort", Integer
                    .toString(proxy.getPort()));
        } else {
            myProperties.setProperty("um.proxyHost", "");
            myProperties.setProperty("um.proxyPort", "");
        }
        myProperties.setProperty("um.proxyOn", String
                .valueOf(isProxyOn));
        myProperties.setProperty("um.schedulerOn", String
                .valueOf(isSchedulerOn));
        if (schedulerLastStopTime != 0L) {
            myProperties.setProperty(
                    "um.schedulerLastRunTime", Long
                            .toString(schedulerLastStopTime));
        } else {
            myProperties.setProperty(
                    "um.schedulerLastRunTime", "");
        }
        if (schedulerIntervalInt > 0) {
            myProperties.setProperty(
                    "um.schedulerIntervalDay", Integer
                            .toString(schedulerIntervalInt));
        } else {
            myProperties.setProperty(
                    "um.schedulerIntervalDay",
                    "");
        }
        FileLock flock = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(configFile);
            flock = fos.getChannel().lock();
            Logger.log("Get the configuration file lock.");
            myProperties
                    .store(
                            fos,
                            "This is a configuration for UpdateManager Client. "
                                    + "This file is machinegenerated, do not edit!");
        } catch (FileNotFoundException e) {
            Logger.log(getClass().getName()
                    + " - Problems trying to save " + "configuration file. "
                    + "No save done! " + " File Not Found");
            return;
        } catch (IOException e) {
            Logger.log(getClass().getName()
                    + " - Problems trying to save "
                    + "configuration file. No save done!.");
            return;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                // ignored
            }

            try {
                if (flock != null) {
                    flock.release();
                }
            } catch (IOException e) {
                Logger.error(getClass().getName()
                        + " - exception happens when"
                        + "try to release the log", e);

            }
            Logger.log("The lock is released.");
        }
    }

    /**
     * Programs behaviour on a situation which is not normal.
     *
     * @param error
     *            The logError
     * @param errDialog
     *            The message shown to the user
     */
    public void handleStartUpPropertiesFileError(String error, String errDialog) {
        Logger.log(getClass().getName()
                + " - "
                + "handleStartUpPropertiesFileError(), we have problems"
                + " at startup with configuration files");
        getMessenger().showDetailErrorMessage(errDialog, error);
        exitWanted(1);
    }

    /**
     * Finalizes the logger and exits with the given code.
     *
     */
    public static void exitWanted(int exitCode) {
        Logger.finalizeLogger();
        System.exit(exitCode);
    }
}
