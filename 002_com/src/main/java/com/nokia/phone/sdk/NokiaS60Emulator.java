/*
 * Builds the command line for the S60 emulator and stages the application files it runs. Command
 * building first works out a temporary directory four levels above the emulator binary, then
 * copies the JAR and JAD into it with the chosen MIDlet swapped into the MIDlet-1 slot of the
 * manifest and the descriptor. The JAD copy is given the size and name of the copied JAR. The
 * command names these copies by the emulator's own path for that directory. The directory is kept
 * in a field, so cleanup removes the staged files only after command building has set it.
 */
package com.nokia.phone.sdk;

import com.nokia.phone.sdk.util.MIDletSelector;
import com.nokia.phone.sdk.util.StringVector;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/**
 * Emulator subclass that knows how to construct the command to invoke the
 * S60 emulator executable. The JAR and JAD files are copied into the
 * emulator's temporary directory, with the chosen MIDlet made the default
 * one, before the emulator is launched.
 */
class NokiaS60Emulator extends Emulator
{
    /**
     * The staging directory as the emulator names it; the command uses this path, while the files
     * are written through emulatorTmpDirNative.
     */
    private static final File TMP_DIR = new File("c:/tmp/midp");

    /**
     * The host platform's separator, so the suffix below matches how the host spells paths.
     */
    private static final String SEPARATOR = File.separator;

    /**
     * Relative path from the emulator root to its staging directory, e.g. winscw\c\tmp\midp on
     * Windows.
     */
    private static final String TMP_DIR_PATH_SUFFIX = new  StringBuffer().append("winscw")
    .append(NokiaS60Emulator.SEPARATOR).append("c").append(NokiaS60Emulator.SEPARATOR)
    .append("tmp").append(NokiaS60Emulator.SEPARATOR)
    .append("midp").toString() ;

    /**
     * Path to the temporary directory on the emulator side
     * into which the JAR and JAD files are copied
     */
    protected File emulatorTmpDirNative;

    /**
     * Printed by version().
     */
    private String versionString = "Profile Spec    : MIDP-2.0\n"
            + "Emulator Version: S60 SDK 2.0\n"
            + "Configuration   : CLDC-1.0";
    /**
     * Printed by usage(); it lists options only and is not used to parse anything.
     */
    private String usageString = "java -classpath <path> -Demulator.home=<emulator root dir>"
            + " com.nokia.phone.sdk.Emulator\n"
            + "       [options] -Xdescriptor < file>\n\n"
            + "where:\n\n"
            + "  -help\n"
            + "      Shows emulator help text.\n\n"
            + "  -version\n"
            + "      Shows emulator version.\n\n"
            + "  -http_proxy <host>:<port>\n"
            + "      Specifies an HTTP proxy to use for networking.\n\n"
            + "  -debugger\n"
            + "      Runs the application with debugging enabled.\n\n"
            + "  -dbg_port <port>\n"
            + "      Specifies the TCP/IP port number to be used between\n"
            + "      debugger and debug proxy. By default, the emulator\n"
            + "      assigns the first unallocated port starting from 2810.\n\n"
            + "  -port <port> | -vm_port <port>\n"
            + "      TCP/IP port number between VM and debug proxy.\n"
            + "      By default, the emulator assigns the first unallocated\n"
            + "      port starting from 2810.\n\n"
            + "  -classpath <path>\n"
            + "      Specifies the directories and JAR files to be searched\n"
            + "      for classes. May include both library and application\n"
            + "      class directories and JAR packages.\n\n"
            + "  -Xdescriptor < file> | -jad < file>\n"
            + "      Specifies the name of the JAD file to use for finding\n"
            + "      the JAR to execute. The option must always be supplied.\n"
            + "      JAR will be searched for using these rules:\n"
            + "      (1) If JAD contains the entry for MIDlet-Jar-URL, and\n"
            + "          (1.1) If URL is a relative file URL, look for JAR\n"
            + "                using location of JAD file as reference.\n"
            + "          (1.2) If URL is an absolute file URL, look for JAR\n"
            + "                using the absolute path.\n"
            + "      (2) If JAD does not contain the entry for MIDlet-Jar-URL,\n"
            + "          search from the classpath.\n\n"
            + "  Tracing options:\n"
            + "  -traceallocation\n"
            + "  -tracegc\n"
            + "  -tracegcverbose\n"
            + "  -traceclassloading\n"
            + "  -traceclassloadingverbose\n"
            + "  -traceverifier\n"
            + "  -tracestackmaps\n"
            + "  -tracebytecodes\n"
            + "  -tracemethods\n"
            + "  -tracemethodsverbose\n"
            + "  -tracestackchunks\n"
            + "  -traceframes\n"
            + "  -traceexceptions\n"
            + "  -traceevents\n"
            + "  -tracemonitors\n"
            + "  -tracethreading\n"
            + "  -tracenetworking\n"
            + "  -traceall\n";


    /**
     * This method constructs the complete command string and command arguments
     * to use when launching the emulator executable. If for some reason construction
     * fails, this acts as an input validator and will return null to indicate
     * failure.
     * @param inputInvocationParams
     *   the arguments specified to the wrapper
     * @return
     *   The comman line arguments for the emulator or <code>null</code> 
     */
    protected StringVector formEmulatorCommand(
        final UEIInvocationParameters inputInvocationParams)
    {
        // Every command element is added as a separate argument, in the order the emulator expects
        // them.
        StringVector command = new StringVector();
        // These locals start empty so that, when no JAR is given, the JAD step still gets a
        // directory path and an empty URL prefix.
        StringVector pathListToSuitePrefix = new StringVector();
        String jarFileNameInput = "";
        String jarFileNameForEmulator = "";
        String jarFileForTmp = null;
        String jadFileNameForEmulator = null;
        String jarUrlPrefixForEmulator = "";

        // The requested MIDlet class; null or empty means one may have to be chosen below.
        String midOfJad = inputInvocationParams.getMidletClassName();

        /* Derive the temporary directory path from the path to the Emulator binary */
        String tmpDirPathNative;
        // Any failure in deriving the path, such as too few parent directories, is caught and
        // reported as an invalid binary path.
        try
        {
            // The root is four levels up: for /a/b/c/d/e/emu.exe the parents are e, d and c, and
            // getParent() of c gives /a/b, so the directory is /a/b/winscw/c/tmp/midp.
            File emuBinaryFile = new File(inputInvocationParams.getEmulatorBinary());
            // A binary too close to the file system root makes one getParentFile() return null,
            // and the NullPointerException lands in the catch below.
            String emuRootPath = emuBinaryFile.getParentFile().getParentFile().getParentFile().getParent();
            tmpDirPathNative = new StringBuffer().append(emuRootPath).append(File.separator)
            .append(TMP_DIR_PATH_SUFFIX).toString() ;
        }
        catch (Exception ex)
        {
            // A null return tells the caller the command could not be built.
            System.err.println("Invalid path to emulator binary: " +
                               inputInvocationParams.getEmulatorBinary());
            // Returning here leaves emulatorTmpDirNative unchanged.
            return null;
        }

        // Stored in the field so doCleanup() can empty the same directory later.
        emulatorTmpDirNative = new File(tmpDirPathNative);
        // mkdirs() reports failure by returning false rather than throwing, so the checks below
        // decide whether the directory is usable.
        try
        {
            // An existing directory is left as it is.
            emulatorTmpDirNative.mkdirs();
        }
        catch (Exception exc)
        {
            // Only runtime failures such as a SecurityException reach this handler.
            System.err.println("Error in accessing: " + tmpDirPathNative);
            exc.printStackTrace();
            // The field is already set at this point, so cleanup may still list this path.
            return null;
        }

        // A relative binary path yields a relative directory, and that is rejected here as well.
        if((emulatorTmpDirNative.exists() == false) ||
           (emulatorTmpDirNative.isDirectory() == false) ||
           (emulatorTmpDirNative.isAbsolute() == false))
        {
            // Covers a failed mkdirs() and a plain file sitting where the directory should be.
            System.err.println("Cannot find temporary directory: " + tmpDirPathNative);
            // Nothing has been copied yet, so there is nothing to clean up.
            return null;
        }

        // The binary comes first, followed by the emulator's own switches.
        command.add(inputInvocationParams.getEmulatorBinary()); 

        // Added as a single element, so "-vm hmidp80" reaches the emulator as one token that
        // contains a space.
        command.add("-vm hmidp80");
        // The launch switch comes before the classpath, descriptor and MIDlet arguments.
        command.add("-launch");

        // The MIDlet to run starts out as the requested one and may be replaced by the user's
        // choice below.
        String midOfJar = midOfJad;

        // A JAR is staged only when its name is non-null and non-empty; otherwise no -classpath is
        // added.
        if(inputInvocationParams.getJarFileName() != null &&
           inputInvocationParams.getJarFileName().equals("") == false)
        {
            // Select a MIDlet to launch
            if(midOfJar == null || midOfJar.equals(""))
            {
                // With no class requested, the user is asked to choose a MIDlet from the JAD and
                // JAR.
                midOfJar = (new MIDletSelector()).selectMIDlet(inputInvocationParams.getJadFileName(),
                                                               inputInvocationParams.getJarFileName());

                // Presumably null when no MIDlet was chosen; the whole command is then abandoned.
                if(midOfJar == null)
                {
                    // No files have been copied yet when this happens.
                    System.err.println("No MIDlet selected.");
                    // Returning null tells the caller the command could not be built.
                    return null;
                }
            }


            // copy Jar file to the native tmp dir
            jarFileNameForEmulator = modifyAndCopyJar(inputInvocationParams.getJarFileName(),
                                                      emulatorTmpDirNative.getPath(),
                                                      midOfJar);

            // add classpath entry
            // path of the copied JAR as seen by the emulator
            jarFileForTmp = (new StringBuffer().append(TMP_DIR).append(File.separator)
                    .append(jarFileNameForEmulator).toString());

            // The emulator gets the copied JAR, not the original one.
            command.add("-classpath");
            // The path is built from TMP_DIR, so it is the emulator's view of the staging
            // directory.
            command.add(jarFileForTmp);
        }

        // If we have a JAD, we can use that
        if(inputInvocationParams.getJadFileName() != null)
        {
            // modify JAD file content
            jadFileNameForEmulator = modifyAndCopyJad(inputInvocationParams.getJadFileName(),
                                                      new StringBuffer()
                                                      .append(emulatorTmpDirNative.getPath())
                                                      .append(File.separator)
                                                      .append(jarFileNameForEmulator)
                                                      .toString(),
                                                      jarUrlPrefixForEmulator,
                                                      emulatorTmpDirNative.getPath(), midOfJar);

            // modifyAndCopyJad returns an empty string on an I/O error, so the command is
            // abandoned.
            if (jadFileNameForEmulator.equals(""))
            {
                // The JAR may already have been copied at this point; doCleanup() removes it
                // later.
                return null;
            }

            // add descriptor to a command
            command.add("-descriptor");                                     
            // Like the JAR, the descriptor is named by its copy under TMP_DIR.
            command.add(new StringBuffer().append(TMP_DIR).append(File.separator)                
                    .append(jadFileNameForEmulator).toString());
        }

        // Specify the debugger flag and port number
        if(inputInvocationParams.getDebugMode())
        {
            // Debugging adds the flag plus the VM port as two further elements.
            command.add("-debugger");
            // The port value follows as its own element.
            command.add("-port");
            // The port number is passed in decimal form.
            command.add(Integer.toString(inputInvocationParams.getKvmPort()));
        }


        // A proxy is added only when a host is set, as host:port in a single element.
        if(inputInvocationParams.getProxyHost() != null)
        {
            // Specify the http proxy
            command.add("-http_proxy");
            // The port is appended as given, so an unset port shows up in the host:port value
            // unchanged.
            command.add(new StringBuffer().append(inputInvocationParams.getProxyHost())
                        .append(":")
                        .append(inputInvocationParams.getProxyPort())
                        .toString());
        }
                

        // pass on the remaining arguments, dropping -D system properties
        if(inputInvocationParams.getOtherParams().size() > 0)
        {
            // Any exception while filtering is reported, and the remaining arguments are then left
            // out.
            try
            {
                // Elements are removed from the vector returned by getOtherParams() itself.
                StringVector otherParams = inputInvocationParams.getOtherParams();
                // The index into the vector; it is stepped back after each removal.
                int indexOther = 0;
                // The index is stepped back after each removal so the element that shifts down is
                // checked too: for [-Dx, -Dy, a], index 0 removes -Dx, stays at 0 and removes -Dy,
                // then keeps a.
                while (indexOther < otherParams.size())
                {
                    // The element at the current index, read as a string.
                    String thisParam = otherParams.getString(indexOther);
                    // Every argument that starts with -D is dropped.
                    if (thisParam.startsWith("-D"))
                    {
                        // The later elements shift down one place, so the index must not advance.
                        otherParams.removeElementAt(indexOther);
                        // This offsets the increment below.
                        indexOther--;
                    }
                    // Advances to the next element that has not been checked.
                    indexOther++;
                }

                // The arguments that remain keep their original order.
                command.addAll(otherParams);
            }
            catch (Exception ex)
            {
                // The command is still returned without the remaining arguments.
                System.err.println("Failed to process unrecognized arguments! ");
            }
        }

        // The MIDlet class is always the last argument, when there is one.
        if(midOfJar != null && midOfJar != "")
        {
            // Either the requested class or the one the user chose.
            command.add(midOfJar);
        }

        // Holds binary, launch switches, classpath, descriptor, debug and proxy options, remaining
        // arguments and the MIDlet class, in that order.
        return command;
    }

    /**
     * Prints the help text without a trailing newline.
     */
    protected void usage()
    {
        // The text ends with its own newline.
        System.out.print(usageString);
    }

    /**
     * Prints the version text followed by a newline.
     */
    protected void version()
    {
        // Prints the fixed version text.
        System.out.println(versionString);
    }

    /** Clean up the temporary files */
    protected void doCleanup()
    {
        // Nothing to do when no command has been built so far.
        if(emulatorTmpDirNative == null)
            return;
        // list() returns null when the path is not a readable directory.
        String[] tmpDirectoryFileNames = emulatorTmpDirNative.list();
        // A missing or unreadable directory is skipped quietly.
        if(tmpDirectoryFileNames == null)
            return;

        // Only direct entries are handled; a subdirectory that still holds files stays, because
        // delete() fails on it.
        for(int i = 0; i < tmpDirectoryFileNames.length; i++)
        {
            // rms.db is kept, whatever its case, so data stored by the emulator survives between
            // runs.
            if(!tmpDirectoryFileNames[i].equalsIgnoreCase("rms.db"))
            {
                // Each entry name is resolved against the staging directory.
                File file = new File(emulatorTmpDirNative, tmpDirectoryFileNames[i]);
                // Up to 20 tries with half a second between them, about ten seconds per file,
                // which allows for a file the emulator has not yet released.
                for(int j = 0; j < 20 && !file.delete(); j++)
                    try
                    {
                        // An interrupted sleep is ignored and the retries go on.
                        Thread.sleep(500L);
                    }
                    catch (Exception ignored) { }

            }
        }
    }
    
    /**
     * Copies the JAR into dir under its own name and returns that name. If an I/O error happens,
     * the error is printed and the name is still returned.
     */
    private String modifyAndCopyJar(String jarFileName, String dir, String midOfJar)        
    {
        // Stays empty only if creating the File object fails.
        String jarFileTmpName = "";
        // Errors opening the JAR land in the outer catch.
        try
        {
            // The source JAR as given by the caller.
            File jarFile = new File(jarFileName);
            // Set before anything can fail, so the caller gets the name even after an error.
            jarFileTmpName = jarFile.getName();
            // Read the manifest from the Jar File
            JarFile jar = new JarFile(jarFile, false);
            // The finally block closes the source JAR on every path.
            try
            {
                // The manifest object is changed in place and then written into the copy.
                Manifest manifest = jar.getManifest();

                // Holds the value MIDlet-1 had before the swap.
                String defaultMIDlet;                    
                // The MIDlet-n key that holds the chosen class.
                String newDefaultMIDlet;              

                // The main manifest section, where the MIDlet-n entries live.
                Attributes attrs = manifest.getMainAttributes();
                    
                // The class is matched as a substring of the MIDlet-1 value, which is name, icon,
                // class.
                if (midOfJar != null && midOfJar != "")
                {
                    // storing the default MIDlet string from the MANIFEST
                    if (attrs.getValue("MIDlet-1").indexOf(midOfJar) == -1)
                    {
                        // The old default is saved before it is overwritten.
                        defaultMIDlet = attrs.getValue("MIDlet-1");
                        // This throws IllegalArgumentException when no entry matches; that is not
                        // an IOException, so it is not caught here.
                        newDefaultMIDlet = findManifestEntryByClass(midOfJar, attrs);
                        // The two values are swapped: with MIDlet-1 "Game, /i.png, a.Game" and
                        // MIDlet-2 "Tool, , b.Tool", choosing b.Tool makes the Tool entry MIDlet-1
                        // and moves Game to MIDlet-2.
                        attrs.putValue("MIDlet-1", 
                                       attrs.getValue(newDefaultMIDlet));
                        // The old default takes the slot the chosen MIDlet came from.
                        attrs.putValue(newDefaultMIDlet, 
                                       defaultMIDlet);
                    } 
                }
                // Writes the copy with the changed manifest.
                saveJarToFile(dir, jarFileTmpName, jar, manifest);
            }
            catch (IOException e)
            {
                // The copy may be missing or incomplete after this.
                System.err.println("Error with temporary jar file: " + e.getMessage());
            }
            finally
            {
                // Always close the jar file
                jar.close();
            }
        }
        catch (IOException e)
        {
            // Reports a failure to open or close the JAR.
            System.err.println("Error with properties file " + e.getMessage());
        }

        // The name is relative to dir.
        return jarFileTmpName;
    }

    /**
     * Copies the given JAD file into the directory dir under the same name,
     * modifying its content. Returns the new JAD file name (without the
     * expanded path), or an empty string on an I/O error.
     */
    private String modifyAndCopyJad(String jadFileName, String jarFileName, 
                                    String jarUrlPrefix, String dir, String midOfJar)
    {
        // Set to the file name once the JAD is opened.
        String tmpJadFileName = "";
        
        // Any IOException below makes the method return an empty string.
        try
        {
            // The source JAD as given by the caller.
            File jadFile = new File(jadFileName);
            // The copy keeps the original file name.
            tmpJadFileName = jadFile.getName();
            // The copy in the staging directory.
            FileOutputStream ostream;
            // The output file is opened before the JAD is read. If no entries are read, nothing
            // is written to it.
            ostream = new FileOutputStream(new StringBuffer().append(dir)
                           .append(File.separator).append(tmpJadFileName).toString());
            // The finally block closes the output on every path.
            try
            {

            // Filled from the JAD's key:value lines.
            Properties properties = new Properties();

            // Read errors are only printed, so an unreadable file shows up as an empty property
            // set.
            readPropertiesFromAFile(jadFileName, properties);
            // An empty or unreadable JAD is treated as an I/O error.
            if (properties.isEmpty())
            {
                // The output file already exists at this point and stays empty.
                throw new IOException("Cannot read JAD file " + jadFileName);
            }

            // Holds the value MIDlet-1 had before the swap.
            String defaultMIDlet;                    
            // The MIDlet-n key that holds the chosen class.
            String newDefaultMIDlet;              
                    
            // Same swap as in the JAR copy, so the descriptor and manifest agree on MIDlet-1.
            if (midOfJar != null && midOfJar != "")
            {
                // storing the default MIDlet string from the JAD
                if(((String)properties.get("MIDlet-1")).indexOf(midOfJar) == -1)
                {
                    // The old default is saved before it is overwritten.
                    defaultMIDlet = (String)properties.get("MIDlet-1");
                    // Throws IllegalArgumentException, which is not caught here, when no MIDlet-n
                    // value contains the class.
                    newDefaultMIDlet = findMIDletKeyByClass(midOfJar, properties);

                    // The chosen MIDlet's value moves into MIDlet-1.
                    properties.setProperty("MIDlet-1", (String)properties.get(newDefaultMIDlet));
                    // The old default takes the chosen MIDlet's slot.
                    properties.setProperty(newDefaultMIDlet, defaultMIDlet);
                } 
            }

            // Update Jar Size
            File tempJar = new File(jarFileName);
            // The size and URL are updated only when the copied JAR exists, so a failed JAR copy
            // leaves both values unchanged.
            if (tempJar.exists() && tempJar.isFile())
            {
                // Calculate the length
                properties.setProperty("MIDlet-Jar-Size", 
                                       new StringBuffer().append(" ").append(Long.toString(tempJar.length())).toString());
                // Update the -Jar-URL
                String jarUrl;
                // With an empty prefix the URL is the bare file name, which resolves relative to
                // the JAD copy in the same directory.
                if(jarUrlPrefix != null && jarUrlPrefix != "")
                {
                    // With a prefix, the URL is the prefix and the file name joined by the
                    // separator.
                    jarUrl = new StringBuffer()
                             .append(jarUrlPrefix).append(File.separator)
                             .append(tempJar.getName()).toString();
                }
                else
                {
                    // Just the file name of the copied JAR.
                    jarUrl = tempJar.getName();
                }
                // Also written with a leading space to keep the key: value form.
                properties.setProperty("MIDlet-Jar-URL", new StringBuffer().append(" ").append(jarUrl).toString());
            }
            
            // Store tmp Jad File
            savePropertiesToAFile(ostream, properties);
            }
            finally
            {
                // Closing happens after savePropertiesToAFile has flushed its writer.
                ostream.close();
            }
        }
        catch (IOException e)
        {
            // The message names the underlying I/O error.
            System.err.println("Error with properties file " + e.getMessage());
            // The empty name tells formEmulatorCommand to abandon the command.
            return "";
        }

        // The name is relative to dir.
        return tmpJadFileName;
    }

    /**
     * Writes one key:value line per entry in the order the hash table gives, which may differ from
     * the source JAD. The stream is left open for the caller to close.
     */
    private void savePropertiesToAFile(OutputStream ostream, Properties properties)
    {
        // Write errors are only printed; the caller is not told.
        try
        {
            // The JAD copy is written as UTF-8.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(ostream, "UTF-8"));

            // Walks all keys in the order the hash table gives.
            for (Enumeration en = properties.keys(); en.hasMoreElements();)
            {
                // Each key and value was stored as a String by the reader or setProperty.
                String key = (String)en.nextElement();
                // The value still holds any space that followed the colon in the source.
                String value = (String)properties.get(key);
                // No space is added, so values read with their leading space come out as they were
                // read.
                String line = new StringBuffer().append(key).append(":").append(value).toString();
                // Writes one line per entry.
                writer.write(line);
                // newLine() uses the platform line separator.
                writer.newLine();
            }
            // Needed because the caller closes only the underlying stream, and output still held
            // in the writer's buffer would be lost.
            writer.flush(); 
        }
        catch (IOException e)
        {
            // The output may be incomplete after this.
            System.err.println("Error writing properties to a file " + e.getMessage());
        }
    }

    /**
     * Parses a JAD by hand rather than with Properties.load, splitting each line at its first
     * colon. Lines with no colon are skipped, and errors are only printed.
     */
    private void readPropertiesFromAFile(String jadFileName, Properties properties)
    { 
        // read from a file into properties object
        try
        {
            // Opened here and closed in the finally block.
            FileInputStream istream;
            // A missing file lands in the outer catch.
            istream = new FileInputStream(jadFileName);
            // The finally block closes the input on every path.
            try
            {
                // The JAD is read as UTF-8.
                BufferedReader reader = new BufferedReader(new InputStreamReader(istream, "UTF-8"));
                // Holds each line as it is read.
                String line = null;
                // Reads until the end of the file.
                while ((line = reader.readLine()) != null)
                {
                    // Only the first colon counts: "MIDlet-1: Game, /i.png, a.Game" gives key
                    // "MIDlet-1" and value " Game, /i.png, a.Game", so colons later in the value
                    // stay in it.
                    int index = line.indexOf(":");
                    // Lines without a colon are skipped.
                    if(index != -1)
                    {
                        // A later line with the same key replaces the earlier one.
                        properties.put(line.substring(0, index), line.substring(index + 1, line.length()));
                    }
                }
            }
            catch (IOException e)
            {
                // Whatever was read before the error stays in properties.
                System.err.println("Error writing properties to a file " + e.getMessage());
            }
            finally
            {
                // Closes the JAD file.
                istream.close();
            }
        }
        catch (IOException e)
        {
            // Reports a failure to open or close the file.
            System.err.println("Error writing properties to a file " + e.getMessage());
        }
    }

    /**
     * Returns the first MIDlet-n key whose value contains className, in map iteration order. It
     * throws when none does.
     */
    private String findMIDletKeyByClass(String className, Map properties) throws IllegalArgumentException
    {
        // All entries of the JAD properties.
        Set set = properties.entrySet();
        // Iteration order is whatever the map gives.
        Iterator iter = set.iterator(); 
        
        // Stops at the first match.
        while(iter.hasNext())
        {	
            // Each entry is read as a key and a value.
            Map.Entry tempEntry = (Map.Entry)iter.next();
            // Keys and values are strings here.
            String key = (String)tempEntry.getKey();
            // The value is name, icon, class.
            String value = (String)tempEntry.getValue();

            // matches() needs the whole key to fit, so MIDlet-Name or MIDlet-Version never match
            // while MIDlet-12 does; the class is matched as a substring.
            if(key.matches("(MIDlet-)(\\d+)") && value.indexOf(className) != -1)
            {
                // The first match wins even if later keys also contain the class.
                return key;
            }
        }

        // Reached when no MIDlet-n value contains the class.
        throw new IllegalArgumentException("Error: Could not find specified class name " + className + " in jad or jar file");
    }
    
    /**
     * Same search over manifest attributes, whose keys are Attributes.Name rather than strings.
     */
    private String findManifestEntryByClass(String className, Map attrs) throws IllegalArgumentException
    {
        // All entries of the main manifest section.
        Set set = attrs.entrySet();
        // Iteration order is whatever the map gives.
        Iterator iter = set.iterator(); 
        
        // Stops at the first match.
        while(iter.hasNext())
        {	
            // Each entry is read as a key and a value.
            Map.Entry tempEntry = (Map.Entry)iter.next();
            // Converted to a string so the same pattern as for the JAD can be applied.
            String key = ((Attributes.Name)tempEntry.getKey()).toString();

            // The value is name, icon, class.
            String value = (String)tempEntry.getValue();
            
            // matches() needs the whole key to fit, as in findMIDletKeyByClass.
            if(key.matches("(MIDlet-)(\\d+)") && value.indexOf(className) != -1)
            {
                // The first match wins even if later keys also contain the class.
                return key;
            }
        }

        // Reached when no MIDlet-n value contains the class.
        throw new IllegalArgumentException("Error: Could not find specified class name " + className + " in jad or jar file");
    }        

    // save the jar with the modified Attributes
    private void saveJarToFile(String dir, String jarFileTmpName, JarFile source, Manifest manifest)
    {
        // The output stream is closed in the finally block below.
        try
        {
            // JarOutputStream writes the given manifest as the first entry, replacing any existing
            // file of the same name.
            JarOutputStream dest = new JarOutputStream(new FileOutputStream(new File(dir, jarFileTmpName)), manifest);

            // Copy errors are printed and the output is still closed.
            try
            {
                // Copies every entry of the source.
                for(Enumeration iter = source.entries(); iter.hasMoreElements();)
                {
                    // The entry's metadata is reused for the copy.
                    JarEntry currentEntry = (JarEntry)iter.nextElement();

                    // will not write the MANIFEST.MF file
                    if (currentEntry.getName().toLowerCase().indexOf("manifest.mf") == -1)
                    {
                        // Starts the matching entry in the copy.
                        dest.putNextEntry(currentEntry);

                        // Streams the entry's content from the source JAR.
                        InputStream is = source.getInputStream(currentEntry);
                        // Copies in chunks of up to 1024 bytes.
                        byte[] buf = new byte[1024];

                        // The number of bytes read in each pass.
                        int anInt;
                    
                        // read() returns -1 at the end of the entry.
                        while ((anInt = is.read(buf, 0, buf.length)) != -1)
                        {
                            // Only the bytes actually read are written.
                            dest.write(buf, 0, anInt);
                        }
                             
                        // Closes the entry before the next one starts.
                        dest.closeEntry();
                    }
                }
            }
            catch (IOException e)
            {
                // The copy may be incomplete after this.
                System.err.println("Error with temporary jar file: " + e.getMessage());
            }
            finally
            {
                // Flushes any remaining output before closing.
                dest.flush();
                // Closing writes the end of the archive.
                dest.close();
            }
        }
        catch (IOException e)
        {
            // Reports a failure to create or close the output file.
            System.err.println("Error with temporary jar file: " + e.getMessage());
        }
    }
}
