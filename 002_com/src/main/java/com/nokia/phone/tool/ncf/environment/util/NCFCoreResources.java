package com.nokia.phone.tool.ncf.environment.util;

import java.awt.Frame;
import java.io.File;
import java.util.Vector;

/**
 * This class provides main directory resolving for NCF resources.
 *
 */
public class NCFCoreResources {

    /**
     * All paths below are built once at class load from "user.dir" and "file.separator". A later
     * change of those properties has no effect. For example, user.dir "/opt/ncf" gives
     * "/opt/ncf/integrations" and "/opt/ncf/lib/extensions/DefaultExtension/ncfrouting.xml".
     */
    private static String mbrDirSeparator = System.getProperty("file.separator");
    private static String mbrNCFHomeDirName = System.getProperty("user.dir");
    private static String mbrIntegrationDirName = mbrNCFHomeDirName + mbrDirSeparator + "integrations";
    private static String mbrExtensionDirName = mbrNCFHomeDirName + mbrDirSeparator + "lib" + mbrDirSeparator + "extensions";
    private static String mbrDefaultRoutingPath = mbrExtensionDirName + mbrDirSeparator + "DefaultExtension";
    private static String mbrDefaultRoutingSchemaFile = mbrDefaultRoutingPath + mbrDirSeparator + "ncfrouting" + ".xml";
    private static String mbrNCFBinDirName = mbrNCFHomeDirName + mbrDirSeparator + "bin";
    private static Object mbrPipelineManagement;
    private static Frame mbrApplicationFrame;
    /**
     * Seeded with the start time in milliseconds and then only incremented, so ids are unique
     * within one JVM run.
     */
    private static long mbrIdGeneratorId;
    private static String mbrIntegrationTemplate = mbrNCFHomeDirName + mbrDirSeparator + "configuration" + mbrDirSeparator + "templates" + mbrDirSeparator + "integrations";
    private static String mbrNCFConfigurationFileName = mbrNCFHomeDirName + mbrDirSeparator + "configuration" + mbrDirSeparator + "NCF_config.xml";
    private static String mbrWindowsInstallDrive;
    private static String mbrUserHomeDir;
    private static String[] mbrAllUsersHomeDir;

    public static final String CONST_APPLICATION_MODE_LITE = "Lite";
    public static final String CONST_APPLICATION_MODE_FULL = "Full";
    public static final String CONST_PRODUCT_HOME_DEFINITION = "_PRODUCT_HOME_";
    public static final String CONST_APPLICATION_NAME_DEFINITION = "_APPLICATION_NAME_";

    static {
        // mbrUserHomeDir must be set before the two lines that read it below; the field has no
        // initializer of its own.
        mbrIdGeneratorId = System.currentTimeMillis();
        mbrUserHomeDir = System.getProperty("user.home");
        // Takes the first character of user.home, so "C:\Users\x" gives "C" and "/home/x" gives
        // "/". An empty user.home makes substring throw during class initialization.
        mbrWindowsInstallDrive = mbrUserHomeDir.substring(0, 1);
        // Computed once at class load, so directories created later are not listed.
        mbrAllUsersHomeDir = getAllUsersHomeDirectories();
    }

    /**
     * Returns the character that is used to build directory name paths.
     */
    public static String getDirectorySeparator() {
        return mbrDirSeparator;
    }

    /**
     * Returns the NCF home directory i.e. root directory name
     */
    public static String getNCFHomeDirectoryName() {
        return mbrNCFHomeDirName;
    }

    /**
     * Returns the NCF bin directory
     */
    public static String getNCFBinDirectoryName() {
        return mbrNCFBinDirName;
    }


    /**
     * Returns the NCF integration directory name i.e. root directory name
     * for all products
     */
    public static String getNCFIntegrationDirectoryName() {
        return mbrIntegrationDirName;
    }

    /**
     * Returns the integration XML template directory
     */
    public static String getNCFIntegrationTemplateDirectoryName() {
        return mbrIntegrationTemplate;
    }

    /**
     * Returns the product integration XML filename
     */
    public static String getProductIntegrationFileName(String productIdParam) {
        // For example, product "P1" gives <integrations>/P1/P1.xml.
        String retVal = getNCFIntegrationDirectoryName()
                + getDirectorySeparator()
                + productIdParam
                + getDirectorySeparator()
                + productIdParam + ".xml";
        return retVal;
    }

    /**
     * Returns the NCF configuration XML filename
     */
    public static String getNCFConfigurationFileName() {
        return mbrNCFConfigurationFileName;
    }

    /**
     * Returns the NCF Extension Dir
     */
    public static String getNCFExtensionDirectoryName() {
        return mbrExtensionDirName;
    }

    /**
     * Returns the NCF Default routing path
     */
    public static String getDefaultRoutingExtensionPath() {
        return mbrDefaultRoutingPath;
    }

    /**
     * Returns the NCF Default routing Schema file path
     */
    public static String getDefaultRoutingSchemaFileName() {
        return mbrDefaultRoutingSchemaFile;
    }

    /**
     * Returns Windows installation drive of current user, i.e. the first
     * character of the user's home directory name.
     */
    public static String getWindowsInstallDrive() {
        return mbrWindowsInstallDrive;
    }

    /**
     * Returns current user's home directory name
     */
    public static String getUserHomeDirectoryName() {
        return mbrUserHomeDir;
    }

    /**
     * This method sets application frame for Dialog's parent window for
     * all other applications to use. Usually you would like to call this
     * method from your main application frame implementation.
     */
    public static void setApplicationFrame(Frame frameParam) {
        mbrApplicationFrame = frameParam;
    }

    /**
     * This method returns the main application frame reference.
     */
    public static Frame getApplicationFrame() {
        return mbrApplicationFrame;
    }

    /*
    * Returns the system wide Pipeline Management which is used to manipulate Pipelines.
    * It is typed as an Object, so the user needs to cast the return value.
    */
    public static Object getPipelineManagement() {
        return mbrPipelineManagement;
    }

    /*
    * Sets the system wide Pipeline Management instance.
    */
    public static void setPipelineManagement(Object obj) {
        mbrPipelineManagement = obj;
    }


    /**
     * Returns synchronized, unique id
     */
    public static synchronized long getNewUniqueId() {
        // Synchronized so that concurrent callers never receive the same value. The post-increment
        // returns the current value and then advances it.
        return mbrIdGeneratorId++;
    }

    /**
     * Returns an array of all users home directories. 
     * The home directory array is generated based on mbrUserHomeDir File hierarchy.
     */
    public static String[] getUserHomeDirectories() {
        return mbrAllUsersHomeDir;
    }

    /**
    * Returns the absolute paths of all directories located in the parent
    * directory of the current user's home directory.
    * @return Array of available users' home
    **/
    private static String[] getAllUsersHomeDirectories() {
        Vector vctAllUsersHomeDir = new Vector();
        File curUserHome = new File(mbrUserHomeDir);
        File curAllUsersBaseDir = curUserHome.getParentFile();
        // With no parent directory or an unreadable listing the result is an empty array, never
        // null.
        if (curAllUsersBaseDir != null && curAllUsersBaseDir.exists()) {
            File[] curAllUsersHomeDirList = curAllUsersBaseDir.listFiles();
            for (int i = 0; curAllUsersHomeDirList != null && i < curAllUsersHomeDirList.length; i++) {
                // Every subdirectory of the parent is listed, whether or not it belongs to a user.
                if (curAllUsersHomeDirList[i].isDirectory()) {
                    vctAllUsersHomeDir.addElement(curAllUsersHomeDirList[i].getAbsolutePath());
                }
            }
        }
        String[] retVal = new String[vctAllUsersHomeDir.size()];
        vctAllUsersHomeDir.copyInto(retVal);
        return retVal;
    }
}
