/*
 * Supplies the tool set's user-interface strings, icon paths and a few platform-dependent values
 * as a Java resource bundle keyed by short identifiers. The single static table is built once,
 * when the class is initialised, so the line separator and path separators it captures come from
 * the JVM that loads it. getContents hands that table to ListResourceBundle, which turns it into
 * its lookup map the first time a key is requested. Callers then fetch entries by key through
 * getString or getObject. The keys follow a visible pattern: a trailing "___" marks a label ending
 * in "...", as "createClass___" gives "Create Class...", and a trailing "_" marks a label ending
 * in a colon or space, as "error_" gives "Error: ".
 */
package com.nokia.phone.tools.midp.res;

import java.io.File;
import java.util.ListResourceBundle;

/**
 * Acts as the base bundle of its family. When ResourceBundle.getBundle is asked for this base name
 * and a more specific locale bundle has no entry for a key, the lookup falls back to the entries
 * defined here. If a key is missing here as well, getString ends in a MissingResourceException.
 */
public class NDSToolsRes extends ListResourceBundle {

    /**
     * Each row is a key followed by its value. The array is created as String[][], so every value
     * must be a String, and storing any other object into it would raise ArrayStoreException. Some
     * keys appear more than once, for example "serviceLayerOpenedDescription" three times and
     * "about___" three times. ListResourceBundle loads the rows in order into its map, so a later
     * row with the same key replaces the earlier one and lookups see only the last value. Keys
     * such as "empty" and "jadFileNotFound" map to "", so getString returns an empty string for
     * them rather than throwing. The "createdByNDS" value is a comment header followed by two line
     * separators, so any text appended after it begins after one blank line.
     */
    static final Object[][] contents = new String[][] {
            { "linebreak", System.getProperty("line.separator") },
            { "pathSeparator", File.pathSeparator },
            { "separator", File.separator },
            { "root", "Root package" },
            {
                    "createdByNDS",
                    new StringBuffer()
                            .append(
                                    "/* This file was created by Examplesoft Developer's Suite for J2ME(TM) */")
                            .append(System.getProperty("line.separator"))
                            .append(System.getProperty("line.separator"))
                            .toString() },
            { "toolSetName", "Examplesoft Developer's Suite for J2ME(TM)" },

            /* MIDP Dialog main menu items */
            { "createClass___", "Create Class..." },
            { "createApplicationPackage___",
                    "Create Application Package..." },
            { "signApplicationPackage___", "Sign Application Package..." },
            { "configureEmulators___", "Configure Emulators..." },
            { "startEmulators___", "Start Emulators..." },
            { "deployment___", "Deployment..." },
            { "toneConverter___", "Audio Converter..." },
            { "updateManager___", "Check for Updates..." },
            { "about___", "About..." },

            { "createClass", "Create Class" },
            { "createApplicationPackage", "Create Application Package" },
            { "signApplicationPackage", "Sign Application Package" },
            { "configureEmulators", "Configure Emulators" },
            { "startEmulators", "Start Emulators" },
            { "deployment", "Deployment" },
            { "toneConverter", "Audio Converter" },
            { "updateManager", "Check for Updates" },
            { "about", "About" },
            { "preferences", "Preferences..." },
            { "splash", "Splash screen" },

            { "separator", "'\0" },

            /* icon files */
            { "ndsToolSetIconFile", "ui/images/j2me_application16x16.gif" },
            { "createClassIconFile", "ui/images/j2me_create_class.gif" },
            { "createApplicationPackageIconFile",
                    "ui/images/j2me_create_midlet.gif" },
            { "signApplicationPackageIconFile",
                    "ui/images/j2me_empty_16x16.gif" },
            { "configureEmulatorsIconFile",
                    "ui/images/j2me_configure.gif" },
            { "startEmulatorsIconFile", "ui/images/j2me_emulator.gif" },
            { "deploymentIconFile", "ui/images/j2me_deployment.gif" },
            { "toneConverterIconFile",
                    "ui/images/j2me_ringing_tone_16x16.gif" },
            { "updateManagerIconFile", "ui/images/j2me_umclient_16x16.gif" },
            { "aboutIconFile", "ui/images/j2me_about.gif" },
            { "splashScreen", "ui/images/setup_launch_j2me.jpg" },

            /* warning dialogs */
            { "confirmBaseFileSelectionTitle", "Warning" },
            {
                    "confirmBaseFileSelectionMessage",
                    "Changing base file selection will clear all other settings.\n"
                            + "Are you sure you want to continue?" },

            /* buttons */
            { "preview___", "Preview..." },
            { "OK", "OK" },
            { "cancel", "Cancel" },
            { "help", "Help" },
            { "noHelpAvailable", "No help available." },
            { "remove", "Remove" },
            { "delete", "Delete" },
            { "___", "..." },
            { "clear", "Clear" },
            { "clearAll", "Clear All" },
            { "create", "Create" },
            { "edit", "Edit" },
            { "edit___", "Edit..." },
            { "move_Up", "Move Up" },
            { "move_Down", "Move Down" },
            { "add___", "Add..." },
            { "deploy", "Deploy" },
            { "about___", "About..." },
            { "default", "Default" },
            { "new", "New" },
            { "exit", "Exit" },
            { "remove___", "Remove..." },
            { "new___", "New..." },
            { "executable___", "Executable..." },
            { "file_paths___", "File paths..." },
            { "rename___", "Rename..." },
            { "set", "Set" },
            { "copy___", "Copy..." },
            { "refresh", "Refresh" },
            { "generate___", "Generate..." },
            { ".", "." },
            { "run", "Run" },
            { "save", "Save" },
            { "add", "Add" },
            { "close", "Close" },

            /* Generic labels */
            { "error_", "Error: " },
            { "imports_", "Imports:" },
            { "interface_class_", "Interface class:" },
            { "base_class_", "Base class:" },
            { "class_name_", "Class name:" },
            { "package_", "Package:" },
            { "class_information", "Class Information" },
            { "user-definedMethods", "User-defined Methods" },
            { "creatingMethod", "Creating Method" },
            { "createdMethods", "Created Methods" },
            { "enterName", "Enter name" },
            { "unableToCreateFile_", "Unable to create file: " },
            { "sourceFileGenerated_", "Source file generated: " },
            { "unableToCreateClassSource_",
                    "Unable to create class source. Class not found: " },
            { "device", "Device" },
            { "connection", "Connection" },
            { "ftpHost_", "FTP Host:" },
            { "ftpPort_", "FTP Port:" },
            { "userName_", "User name:" },
            { "password_", "Password:" },
            { "destinationDirectory_", "Destination directory:" },
            { "sendWMLDeck_", "Send WML deck file to server: " },
            { "anonymous", "anonymous" },
            { "defaultWML", "midlet.wml" },
            { "connectionLayer_", "Connection layer: " },

            /* Dialog titles */
            { "titleMIDletCreator", "Create Class" },
            { "titleMIDPCreator", "Create Application Package" },
            { "titleMIDPSigner", "Sign Application Package" },
            { "titlePackageBrowser", "Package Browser" },
            { "titlePreviewDialog", "Preview" },
            { "titleEmulatorConfigurator", "Configure Emulators" },
            { "titleDeployment", "Deployment" },
            { "titleStandAlone", "Stand Alone" },

            /* MIDletCreator */
            { "browseForPackage", "Select the package" },
            { "browseForBaseClass", "Select the base class" },
            { "browseForInterface", "Select the interface" },
            { "browseForImport", "Select packages and/or classes" },
            { "browseForSingleClass", "Select a class" },
            { "generateClassTitle", "Generate class source file" },
            { "codeGenerationFailed", "Could not generate code" },
            {
                    "overwriteSourceFile",
                    "Source file with the same name exists,\n"
                            + "do you want to overwrite?" },
            { "couldNotWriteFile_",
                    "Source code generation failed.\nCould not write to file: " },
            { "souceFileGenerated_", "Source file successfully generated: " },

            /* MIDPCreator title */
            { "clearAllTitle", "Clear all" },
            {
                    "continueWithClearAll",
                    "This will clear all the settings you have made in this tool.\nAre you sure you want to continue?" },

            /* buttons in MIDPCreator */
            { "create_JAR_and_JAD_for_the_first_time",
                    "Create JAR and JAD for the first time" },
            { "recreate_based_on_existing_package_",
                    "Recreate based on existing package:" },

            /* MIDPCreator dialogs */
            {
                    "overwriteApplicationPackage",
                    "Application Package file or files with the same name exists,\n"
                            + "do you want to overwrite?" },
            {
                    "overwriteFile",
                    "File with the same name exists, do you want to overwrite?" },

            /* JAD File Attributes Dialog */
            { "generatePackageTitle", "Create Application Package" },
            { "usingSDK_", "Using SDK/emulator:" },
            { "jAR_file_", "JAR file:" },
            { "jAD_file_", "JAD file:" },
            { "jAR_", "JAR file:" },
            { "jAD_", "JAD file:" },
            { "midlet", "MIDlet" },
            { "name", "Name" },
            { "icon", "Icon" },
            { "class", "Class" },
            { "key", "Key" },
            { "value", "Value" },

            { "requiredAttributes", "Required Attributes" },
            { "optionalAttributes", "Optional Attributes" }, { "general", "General" },
            { "base_file_selection", "Base File Selection" },
            { "mIDlets", "MIDlets" },
            { "mIDlet_attributes", "Attributes" },
            { "other_classes", "Classes" },
            { "resources", "Resources" },
            { "user_attributes", "User Attributes" }, { "push", "Push" }, { "key", "Key" },
            { "connectionURL", "Connection URL" },
            { "allowedSender", "Allowed Sender" }, { "permissions", "Permissions" },
            { "signing", "Signing" },
            { "mIDlet_Name_", "MIDlet-Name:" },
            { "mIDlet_Version_", "MIDlet-Version:" },
            { "mIDlet_Vendor_", "MIDlet-Vendor:" },
            { "defaultMIDletName", "MyMIDlet" }, { "defaultMIDletVendor", "MyCompany" },
            { "defaultMIDletVersion", "0.0.1" },
            { "microEdition_Profile_", "MicroEdition-Profile:" },
            { "microEdition_Configuration_", "MicroEdition-Configuration:" },
            { "mIDlet_Jar_URL_", "MIDlet-Jar-URL:" },
            { "mIDlet_Jar_Size_", "MIDlet-Jar-Size:" },
            { "mIDlet_Description_", "MIDlet-Description:" },
            { "mIDlet_Icon_", "MIDlet-Icon:" },
            { "mIDlet_Info_Url_", "MIDlet-Info-Url:" },
            { "mIDlet_Data_Size_", "MIDlet-Data-Size:" },
            { "_Determined_from_JAR_during_creation_",
                    "[Determined from JAR during creation]" },
            { "selected_classes_", "Selected classes:" },
            { "java_Application_Descriptor_file__JAD__",
                    "Java Application Descriptor file (JAD):" },
            { "manifest_file_for_the_JAR_package_",
                    "Manifest file for the JAR package:" },
            { "generated_source_code_", "Generated source code:" },

            { "scripts", "Scripts" },
            { "executable", "Executable" },
            { "arguments", "Arguments" },
            { "messages", "Messages" },
            { "deployment_status_", "Deployment status:" },

            { "toolSelection", "Tool selection" },
            { "start", "Start" },
            { "class_or_JAD_", "Class or JAD:" },
            { "base_directory_", "Set working directory:" },
            { "class_directory_", "Classes:" },
            { "source_directory_", "Sources:" },
            { "resource_directory_", "Resources:" },
            { "directories", "Directories" },
            { "deployment", "Deployment" },
            {
                    "com1",
                    "Use COM1 for serial cable connections" },
            { "com2", "Use COM2 for serial cable connections" },

            { "emulate", "Emulate" },
            { "classRunningNotAvailable",
                    "The following emulators will not be started because they cannot be run with class:" },
            { "emulatorStarted_", "Emulator started: " },
            { "configure___", "Configure..." },
            { "application_", "Application:" },
            { "select_emulators_", "Select Emulators:" },
            { "jadFileNotFound", "" },
            { "select_classes_", "Select classes:" },
            { "select_resources_", "Select resources:" },
            { "empty", "" }, { "preverifiedDirectory", "preverified-temp" },
            { "defaultEmulator", " <default>" },
            { "invalidEmulator", " <invalid home path>" },
            { "setAsDefault", "Set as default" },
            { "tempJAD", "midlet.jad" },
            { "applicationPackageCreationSuccessful",
                    "Application Package created successfully." },
            { "unableToCreateApplicationPackage",
                    "Unable to create Application Package." },
            { "encodingNotSupported_", "Encoding not supported: " },
            { "missingRequiredAttribute_", "Missing a required attribute: " },
            { "missingClassesAndResources_",
                    "The following classes and resources could not be loaded:" },
            { "overwriteFiles_",
                    "Are you sure you want to overwrite the following files?" },
            { "overwriteFile_",
                    "Are you sure you want to overwrite the following file?" },
            {
                    "classesAndResourcesReused",
                    "The following classes and resources were not found in the class or resource path. "
                            + "For the files below, the original JAR contents were re-used for recreating the Application Package:" },
            { "packageCreated_", "Application package created: " },
            { "errorOpeningClass_", "Error opening class: " },
            { "errorReadingJAR_", "Error reading JAR file: " },
            { "noJarForJad", "Couldn't open JAR file for the JAD file." },
            { "keyHasNoValue_", "Warning! Key has no value: " },
            { "valueHasNoKey", "Warning! Value has no key, it won't be used:" },
            {
                    "noEntriesCreateApplicationPackage",
                    "Unable to create Application Package. Preverifying has\n" +
                            "possibly failed. If you compiled the classes using\n" +
                            "J2SDK 1.4.1 or later, please check that you used compiler\n" +
                            "option \"-target 1.1\", which generates class files\n" +
                            "for all Java SDKs. Also note that the default emulator\n" +
                            "used for preverifying must support the APIs which are\n" +
                            "used by classes in the class path." },
            { "filesCreated_", "The following files were created:" },

            { "connectionLayer", "Deployment" },
            { "device", "Device" },
            { "server", "Server" },
            { "ftpDeployment", "FTP Deployment" },
            { "deleteTempFailed_",
                    "Failed to delete temporary file, please delete it manually:" },
            { "notValidPort_", "Not a valid port number: " },
            { "deploymentAborted", "Deployment aborted." },
            { "deploymentNotSupportedOnOS",
                    "Direct deployment to terminals is not supported on this operating system.\n" },

            /* Service Layer Dialog messages */
            {
                    "dllNotFoundEvent",
                    "Could not open NDSJMEtoObex.dll\n"
                            + "Connection can not be opened.\n"
                            + "Make sure that the file can be found in path and\n"
                            + "that older versions of the file do not exist.\n"
                            + "-------------------------------------------------------\n" },
            { "dllNotFoundException", "Could not open required DLL: " },
            { "pathNotCreatedException", "Could not create the path: " },
            { "notConnectedToServiceLayerEvent",
                    "Deployment tool could not be initialized.\n"
                            + "----------------------------------------------\n" },
            {
                    "serviceLayerOpenedDescription",
                    "Deployment tool is initialized.\n"
                            + "----------------------------------\n" },
            { "serviceLayerOpenedDescription",
                        "Deployment tool is initialized." },

            { "toolNotLaunchable",
                            "The requested tool can not be launched,\n"
                                    + "please check preferences and emulator configuration." },

            { "emulatorsConfigured", "Emulator settings have been reconfigured" },
            { "userPathsConfigured", "User paths have been reconfigured" },

            { "aboutText",
              "<html>"
            + "<body text=#000000><FONT FACE=Arial SIZE=2><p>"
            + "Copyright \u00A9 2001-2005 Examplesoft Inc. All rights reserved.<br>"
            + "Examplesoft and Examplesoft Tools"
            + " are registered trademarks<br>of Examplesoft Inc.</p>"
            + "<p></p>"
            + "<p>Includes Java<sup>TM</sup> technology."
            + " Portions of this software are Copyright<br>by Sun Microsystems, Inc."
            + " Java and all Java-based marks are<br>trademarks or registered"
            + " trademarks of Sun Microsystems, Inc.<br>Other product and company"
            + " names mentioned herein may be<br>trademarks or trade names of their"
            + " respective owners.</p>"
            + "<p></p>"
            + "</p>"
            + "</FONT>"
            + "</BODY>"
            + "</HTML>" },

            /* DeploymentTool */
            { "deploymentHelp",
                    "Usage: java -classpath NSD_MIDPToolSet.jar com.nokia.phone.tools.midp.DeploymentTool [COM1 | COM2 | IrDA] [help] jarfile jadfile\n"
                            + "Options:\n"
                            + "\t-COM1\tdeploys to the terminal found from COM 1\n"
                            + "\t-COM2\tdeploys to the terminal found from COM 2\n"
                            + "\t-IrDA\tdeploys to all the terminals found through IrDA\n"
                            + "\t-help\tshows this help\n\n"
                            + "This utility deploys a JAR file and a JAD file to a terminal or several terminals.\n"
                            + "It seeks all the terminals found from IrDA or COM 1 and deploys the files.\n"
                            + "If the transfer medium is not set, the files will be sent to all devices found\n"
                            + "through IrDA and serial connections.\n\n"
                            + "Example 1: To send a JAR file and a JAD file to a\n"
                            + "terminal using COM 1 serial connection.\n"
                            + "\tjava -classpath ./NDS_MIDPToolSet.jar"
                            + "com.nokia.phone.tools.midp.DeploymentTool -COM1 MyProduct.jar MyProduct.jad\n\n"
                            + "Example 2: To send a JAR file and a JAD file to all the\n"
                            + " terminals found using IrDA and RS232.\n"
                            + "\tjava -classpath ./NDS_MIDPToolSet.jar"
                            + "com.nokia.phone.tools.midp.DeploymentTool MyProduct.jar MyProduct.jad" },

            { "noDeploymentOnThisOS",
                    "Direct deployment to terminals is "
                            + "not supported on this operating system." },
            {
                    "dllNotFound",
                    "Required DLL was not found in the path, "
                            + "NDSJMEtoObex.dll or ndsobex.dll is missing." },
            /* More Service Layer Dialog messages */
            {
                    "dllNotFoundDescription",
                    "Could not open NDSJMEtoObex.dll\n"
                            + "Connection can not be opened.\n"
                            + "Make sure that the file can be found in path and\n"
                            + "that older versions of the file do not exist.\n"
                            + "-------------------------------------------------------" },
            { "serviceLayerConnectionFailed",
                    "Couldn't connect to service layer." },
            {
                    "serviceLayerConnectionFailedDescription",
                    "Deployment tool could not be initialized.\n"
                            + "----------------------------------------------" },
            {
                    "serviceLayerOpenedDescription",
                    "Deployment tool is initialized.\n"
                            + "----------------------------------" },
            {
                    "serviceLayerNotClosedDescription",
                    "Deployment tool could not be closed."
                            + "Please make sure that no extra prosesses were "
                            + "left running on the background.\n"
                            + "-----------------------------------------------------------------------------" },

            { "serviceLayerOpeningConnectionDescription",
                                    "Opening connection to device." },
            {
                        "serviceLayerConnectionOpenedDescription",
                        "Connection to device opened." },
            {
                    "serviceLayerFailedToOpenConnectionDescription",
                    "Failed to open connection to device." },
            { "serviceLayerFailedToDeployFileDescription",
                            "Failed to deploy file." },
            { "serviceLayerFailedToCreateFolderDescription",
                                    "Failed to create destination folder." },
            { "serviceLayerFailedToChangeFolderDescription",
                                            "Failed to change directory to destination folder." },
            {
                        "serviceLayerConnectionClosedDescription",
                        "Connection to device closed." },
            { "serviceLayerDeployingFile_", "Deploying file to device: " },

            { "deviceFound", "Device found: " },
            { "deployingTo", "Deploying files to " }, { "pleaseWait", "Please wait..." },
            { "deploymentSucceeded", "Deployment succeeded." },
            { "noDevicesFound", "No devices found from the requested connection type." },
            { "fileNotFound", "File not found: " },
            { "deploymentFailed", "Deployment failed." }, { "finished", "Finished." },
            { "destinationDeviceNotFound", "Destination device not found" },
            { "_using_", " using " },
            { "openConnectionTo", "Open connection to: " },
            { "terminalConnected_", "Terminal connected: " },
            { "terminalDisconnected_", "Terminal disconnected: " },
            { "deployFile", "Deploy the file " },
            { "serviceLayerDeviceNotFound",
                    "The device was not found, deployment aborted." },
            { "deploymentOfFileFailed", "Deployment of the file failed: " },
            { "deploymentTroubleshooting",
                    "Troubleshooting:\n- Is the connection to the device lost?\n"
                            + "- Make sure that you don't have a file with the same name on your device already.\n"
                            + "- Terminal memory might be full.\n"
                            + "- Make sure that the MIDlet is not too big for the terminal." },
            { "deploymentFailedCreateFolder",
                    "Deployment failed (create nds-folder)." },
            { "deploymentFailedSetFolder",
                    "Deployment failed (set current folder)." },
            { "connectionClosed", "Connection closed." },
            { "epocDevice", "EPOC device " },

            /* Emulator configuration messages */
            { "errorReadingFile_", "There was an error reading file: " },
            {
                    "emulatorAlreadyInstalled",
                    "The emulator is already installed. Do you wish to overwrite current\n"
                            + "values with default values from the emulator configuration file:" },
            { "addEmulator", "Add emulator" },
            {
                    "invalidXML",
                    "The XML file doesn't seem to be a valid emulator configuration file." },
            { "errorReadingXML", "There was an error reading the XML-file: " },
            {
                    "invalidUEI",
                    "The directory doesn't seem to contain a valid UEI or Personal Profile emulator." },
            {
                    "errorReadingUEI",
                    "There was an error reading the UEI emulator: " },
            {
                    "confirmRemoveEmulator",
                    "Do you really wish to remove this emulator:" },
            { "classNotMIDlet",
                    "The selected class is not a MIDlet or it\n"
                            + "doesn't exist in the class path. Please open\n"
                            + "a MIDlet class located under the class path." },

            /* Application file and execution messages */
            {
                    "errorReadingApplicationFile",
                    "There was an error reading the application file: " },
            { "classNotFoundDuringExecution",
                    "A class was not found during execution. It is possible that\n"
                            + "preverifying has failed. If you compiled the classes using\n"
                            + "J2SDK 1.4.1 or later, please check that you used compiler\n"
                            + "option \"-target 1.1\", which generates class files for\n"
                            + "for all Java SDKs. Also note that the default emulator\n"
                            + "used for preverifying must support the APIs which are\n"
                            + "used by classes in the class path." },
            { "classWithBadAccessFlagsFound",
                    "A class with bad access flags was found during execution.\n"
                            + "It is possible that preverifying has failed. If you compiled\n"
                            + "the classes using J2SDK 1.4.1 or later, please check that you\n"
                            + "used compiler option \"-target 1.1\", which generates class files\n"
                            + "for all Java SDKs. Also note that the default emulator\n"
                            + "used for preverifying must support the APIs which are\n"
                            + "used by classes in the class path." },

            /* MethodEditor and WMLEditor */
            { "editMethodBody_", "Edit method body:" },
            { "editWML_", "Edit WML deck:" },

            /* Titles for internal dialog windows */
            { "selectClasses", "Select classes" },
            { "selectResources", "Select resources" },
            { "editMethod", "Edit method" },
            { "editWML", "Edit WML deck" },

            /* Configuration file messages */
            {
                    "invalidEmulatorConfigurationFile_",
                    "The following file is not a valid emulator configuration file.\n"
                            + "You can delete this file, it can't be used for adding an\n"
                            + "SDK/Emulator to Examplesoft Developer's Suite for J2ME(TM):" },
            { "replaceText", "Replace text" },
            {
                    "deleteCorruptConfigurationFile",
                    "Please delete corrupt configuration file:" },
            {
                    "errorWritingConfigurationFile_",
                    "Error writing configuration file: " },
            {
                    "thenRestartApplication",
                    "Then restart application." },
            {
                    "errorReadingConfigurationFile",
                    "Error reading configuration file" },
            {
                    "supportedJREs_",
                    "This release of Examplesoft Developer's Suite for J2ME(TM) is supported on Java Runtime Environment\n"
                            + "version 1.4.1. It can be downloaded from http://java.sun.com.\n"
                            + "Behaviour on other JRE versions is unspecified.\n\n"
                            + "Current Java version: " },
            /* Main window */
            { "file", "File" },
            { "emulators", "Emulators" },
            { "configure___", "Configure..." },
            { "newClass", "New Class" },
            { "newApplicationPackage", "New Application Package " },
            { "preferences___", "Preferences..." },
            { "exit", "Exit" },
            { "tools", "Tools" },
            { "about___", "About..." },
            { "checkForUpdates", "Check for Updates" },
            { "messages_", "Messages:" },
            { "clearMessages", "Clear Messages" },

            /* QuickStart buttons */
            {
                    "createApplicationPackageQuickstart",
                    "<html><center>Create<p>Application<p>Package</center></html>" },
            { "startEmulatorsQuickstart",
                    "<html><center>Start<p>Emulators</center></html>" },
            { "audioConverterQuickstart",
                    "<html><center>Audio<p>Converter</center></html>" },

            /* ToneConverter */
            { "channel_", "Channel: " },
            { "instrument_", "Instrument: " },
            { "noData", "[No Data]" },
            { "play", "Play" },
            { "stop", "Stop" },
            { "originalFile_", "Original file:" },
            { "browse___", "Browse..." },
            { "convert", "Convert" },
            { "viewAs", "View as:" },
            { "saveAs___", "Save as..." },
            { "copy", "Copy" },
            { "OTA", "OTA" },
            { "bytes", "Bytes" },
            { "ringingToneXML", "Ringing Tone XML" },
            { "midiSystemUnavailable", "MIDI System unavailable." },
            { "invalidMidiData", "Invalid MIDI data:" },
            { "invalidFile_", "Invalid file:" },
            { "couldNotFindResource_", "Could not find resource: " },
            { "invalidResource_", "Invalid resource: " },
            { "couldNotOpenResource_", "Could not open resource: " },
            { "errorOpeningAudioFile_", "Error opening audio file:" },
            { "errorConvertingAudioFile_", "Error converting audio file: " },
            { "errorSavingAudioFile", "Error saving audio file: " },
            { "invalidMidiFile_", "Invalid MIDI file: " },

            {
                    "applicationPackageJarFile", "Application Package JAR file" }
    };

    /**
     * Returns the shared static array itself, not a copy. ListResourceBundle reads it only when it
     * first builds its lookup map, so every instance of this bundle draws on the same rows. Any
     * change made to an element after that first lookup is not seen by an instance that has
     * already loaded its map.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
