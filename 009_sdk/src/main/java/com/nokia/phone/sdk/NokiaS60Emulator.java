/*
 * Builds the emulator command much like the other emulator, but first derives a native temporary
 * directory from the emulator binary's location, creates it, and copies the JAR and JAD into it.
 * The command then refers to these copies through the c:/tmp/midp path. Before the JAD is added, a
 * MIDletSelector picks which MIDlet to run, and its name is kept in a field and appended last. Any
 * failure is printed to standard error and makes formEmulatorCommand return null instead of a
 * command. formEmulatorCommand must run before doCleanup, because it sets emulatorTmpDirNative,
 * the directory that doCleanup empties.
 */
package com.nokia.phone.sdk;

import com.nokia.phone.sdk.util.MIDletSelector;
import com.nokia.phone.sdk.util.StringVector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class is a representation of an emulator for Nokia S60.
 *
 * The methods of generation of emulator command are defined
 * and some things that are needed for some other operations
 * (only those operations of emulator launching that are common for
 * all possible emulators are defined in a parent class
 * called "Emulator").
 */
class NokiaS60Emulator extends Emulator {
    /** Base temporary files location on Symbian. */
    private static final File TMP_DIR = new File("c:/tmp/midp");
    /**
     * This suffix is appended to the directory four levels above the emulator binary to locate the
     * host-side folder that the emulator sees as TMP_DIR.
     */
    private static final String TMP_DIR_PATH_SUFFIX = "wins/c/tmp/midp";

    /** Base temporary directory for emulator deployment, as we know from
        emulator binary path. */
    protected File emulatorTmpDirNative;

    /** MIDlet name, assigned after MIDlet selection. */
    private String midletName = null;

    /** Version string. */
    private String versionString =
        "Profile Spec    : MIDP-1.0\n" +
        "Emulator Version: Beta 0.1\n" +
        "Configuration   : CLDC-1.0";

    /** Usage string. */
    private String usageString =
        "java -classpath <path> -Demulator.home=<emulator root dir> com.nokia.phone.sdk.Emulator\n" +
        "       [options] -Xdescriptor < file>\n" +
        "\n" +
        "where:\n" +
        "\n" +
        "  -help\n" +
        "      Shows emulator help text.\n" +
        "\n" +
        "  -version\n" +
        "      Shows emulator version.\n" +
        "\n" +
        "  -http_proxy <host>:<port>\n" +
        "      Specifies an HTTP proxy to use for networking.\n" +
        "\n" +
        "  -debugger\n" +
        "      Runs the application with debugging enabled.\n" +
        "\n" +
        "  -dbg_port <port>\n" +
        "      Specifies the TCP/IP port number to be used between\n" +
        "      debugger and debug proxy. By default, the emulator\n" +
        "      assigns the first unallocated port starting from 2810.\n" +
        "\n" +
        "  -port <port> | -vm_port <port>\n" +
        "      TCP/IP port number between VM and debug proxy.\n" +
        "      By default, the emulator assigns the first unallocated\n" +
        "      port starting from 2810.\n" +
        "\n" +
        "  -classpath <path>\n" +
        "      Specifies the directories and JAR files to be searched\n" +
        "      for classes. May include both library and application\n" +
        "      class directories and JAR packages.\n" +
        "\n" +
        "  -Xdescriptor < file> | -jad < file>\n" +
        "      Specifies the name of the JAD file to use for finding\n" +
        "      the JAR to execute. The option must always be supplied.\n" +
        "      JAR will be searched for using these rules:\n" +
        "      (1) If JAD contains the entry for MIDlet-Jar-URL, and\n" +
        "          (1.1) If URL is a relative file URL, look for JAR\n" +
        "                using location of JAD file as reference.\n" +
        "          (1.2) If URL is an absolute file URL, look for JAR\n" +
        "                using the absolute path.\n" +
        "      (2) If JAD does not contain the entry for MIDlet-Jar-URL,\n" +
        "          search from the classpath.\n" +
        "\n" +
        "  Tracing options:\n" +
        "  -traceallocation\n" +
        "  -tracegc\n" +
        "  -tracegcverbose\n" +
        "  -traceclassloading\n" +
        "  -traceclassloadingverbose\n" +
        "  -traceverifier\n" +
        "  -tracestackmaps\n" +
        "  -tracebytecodes\n" +
        "  -tracemethods\n" +
        "  -tracemethodsverbose\n" +
        "  -tracestackchunks\n" +
        "  -traceframes\n" +
        "  -traceexceptions\n" +
        "  -traceevents\n" +
        "  -tracemonitors\n" +
        "  -tracethreading\n" +
        "  -tracenetworking\n" +
        "  -traceall\n";

    /**
     * Default constructor.
     * Calls the parent class default constructor.
     */
    NokiaS60Emulator() {
        super();
    }

    /**
     * Forms an emulator command based on invocation parameters.
     *
     * @param params parsed invocation parameters
     *
     * @return emulator command
     */
    protected StringVector formEmulatorCommand(InvocationParameters params) {
        StringVector emuCmd = new StringVector();

        // Find emulator base temporary directory.
        String path = null;
        try{
            // With a binary at "D:/e/a/b/c/bin/emu.exe" the parent chain gives "D:/e/a", so path
            // becomes "D:/e/a" plus separator plus "wins/c/tmp/midp". A binary fewer than four
            // levels deep makes a parent null; that NullPointerException, like one from a null
            // binary path, lands in the catch below.
            path = new File(params.getEmulatorBinary()).getParentFile().
                        getParentFile().getParentFile().getParent() + 
                        File.separator + TMP_DIR_PATH_SUFFIX;
        } catch(Exception e) {
            System.err.println("Invalid path to emulator binary: " +
                                params.getEmulatorBinary());
            return null;
        }

        emulatorTmpDirNative = new File(path);
        // Create temporary dir for emulator if not exists.
        try {
            // mkdirs reports ordinary failure by returning false rather than throwing, so the
            // existence check below is what catches that case; the catch here covers thrown errors
            // such as a SecurityException.
            emulatorTmpDirNative.mkdirs();
        } catch(Exception ey) {
            System.err.println("Error in accessing: " + path);
            ey.printStackTrace();
            return null;
        }

        // The directory must exist, be a directory and be absolute, so a relative binary path is
        // refused here.
        if(!emulatorTmpDirNative.exists() ||
           !emulatorTmpDirNative.isDirectory() ||
           !emulatorTmpDirNative.isAbsolute()) {
           System.err.println("Cannot find temporary directory: " + path);
           return null;
        }

        emuCmd.add(params.getEmulatorBinary());

        // Parent port.
        emuCmd.add("-parent_port");
        emuCmd.add(Integer.toString(params.getParentPort()));

        // Debugger port.
        if (params.getDebugMode()) {
            emuCmd.add("-debugger");
            // This emulator takes the VM port under the -port option name, and its command has no
            // heap size option.
            emuCmd.add("-port");
            emuCmd.add(Integer.toString(params.getKvmPort()));
        }

        // Proxy specification.
        if (params.getProxyHost() != null) {
            emuCmd.add("-http_proxy");
            emuCmd.add(params.getProxyHost() + ":" + params.getProxyPort());
        }

        // Pass-by tracing options.
        if (params.getTraceCalls()) {
            // Several trace flags differ from the other emulator's spelling: method calls map to
            // -tracemethods, and allocation and verbose calls map to -traceallocation and
            // -tracemethodsverbose.
            emuCmd.add("-tracemethods");
        }
        if (params.getTraceNetworking()) {
            emuCmd.add("-tracenetworking");
        }
        if (params.getTraceGcVerbose()) {
            emuCmd.add("-tracegcverbose");
        }
        if (params.getTraceExceptions()) {
            emuCmd.add("-traceexceptions");
        }
        if (params.getTraceStackchunks()) {
            emuCmd.add("-tracestackchunks");
        }
        if (params.getTraceFrames()) {
            emuCmd.add("-traceframes");
        }
        if (params.getTraceClassVerbose()) {
            emuCmd.add("-traceclassloadingverbose");
        }
        if (params.getTraceEvents()) {
            emuCmd.add("-traceevents");
        }
        if (params.getTraceAllocation()) {
            emuCmd.add("-traceallocation");
        }
        if (params.getTraceStackmaps()) {
            emuCmd.add("-tracestackmaps");
        }
        if (params.getTraceClass()) {
            emuCmd.add("-traceclassloading");
        }
        if (params.getTraceAll()) {
            emuCmd.add("-traceall");
        }
        if (params.getTraceVerifier()) {
            emuCmd.add("-traceverifier");
        }
        if (params.getTraceMonitors()) {
            emuCmd.add("-tracemonitors");
        }
        if (params.getTraceGc()) {
            emuCmd.add("-tracegc");
        }
        if (params.getTraceCallsVerbose()) {
            emuCmd.add("-tracemethodsverbose");
        }
        if (params.getTraceThreading()) {
            emuCmd.add("-tracethreading");
        }
        if (params.getTraceBytecodes()) {
            emuCmd.add("-tracebytecodes");
        }
        /*
         * Just pass the unrecognized parameters to the emulator that
         * might want them.
         */
        if (params.getOtherParams().size() > 0) {
            emuCmd.addAll(params.getOtherParams());
        }

        // JAR file and JAD resource.

        // Append the image JAR, and user class path.
        String classPath = params.getApiClassPath();
        // The order is the same as the other emulator's, but the JAR entry is the path of its copy
        // in TMP_DIR form, such as "c:\tmp\midp\app.jar" on Windows, not the original path.
        if (params.getClassPath() != null &&
            !params.getClassPath().equals("")) {
            classPath = classPath.concat(File.pathSeparator + params.getClassPath());
        }
        if (params.getJarFileName() != null && 
            !params.getJarFileName().equals("")) {
            // The copy is made while the command is being formed, so it stays in the temporary
            // directory even if a later step returns null.
            String jarTmpPath = copyToTmp(params.getJarFileName());
            if (jarTmpPath == null) {
                System.err.println("Cannot copy file: " + params.getJarFileName());
                return null;
            }
            classPath = classPath.concat(File.pathSeparator + jarTmpPath);
        }

        if (classPath != null && !classPath.equals("")) {
            emuCmd.add("-classpath");
            // Unlike the other emulator, the classpath is added without surrounding quote
            // characters.
            emuCmd.add(classPath);
        }

        if (params.getJadFileName() != null) {
            MIDletSelector midletSelector = new MIDletSelector();
            // Selection reads the original JAD and JAR paths, not the copies; a null result means
            // nothing was chosen, and the command is abandoned.
            midletName = midletSelector.selectMIDlet(params.getJadFileName(),
                params.getJarFileName());

            midletSelector = null;

            if (midletName == null) {
                System.err.println("No MIDlet selected.");
                return null;
            }
            String jadTmpPath = copyToTmp(params.getJadFileName());
            if (jadTmpPath == null) {
                System.err.println("Cannot copy file: " + params.getJadFileName());
                return null;
            }
            emuCmd.add("-descriptor");
            // The JAD copy follows -descriptor, and the MIDlet name is a bare argument after it,
            // so these three elements must stay together and in this order.
            emuCmd.add(jadTmpPath);
            emuCmd.add(midletName);   // Selected MIDlet name.
        }

        return emuCmd;
    }

    /**
     * Show usage message.
     */
    protected void usage() {
        System.out.print(usageString);
    }

    /**
     * Show version string.
     */
    protected void version() {
        System.out.println(versionString);
    }

    /**
     * Cleanup environment after emulator execution.
     */
    protected void doCleanup() {
        // This relies on formEmulatorCommand having set emulatorTmpDirNative. Every entry directly
        // inside the directory is deleted, but the directory itself is kept; a subdirectory is
        // removed only if it is already empty, since File.delete does not recurse.
        String[] fn = emulatorTmpDirNative.list();
        for (int i = 0; i < fn.length; i++) {
            File f = new File(emulatorTmpDirNative, fn[i]);
            
            // Try to delete files for at most 10 seconds.
            for (int cnt = 0; cnt < 20 && !f.delete(); ++cnt) {
                // Interruption and any other exception during the pause are ignored, and the loop
                // simply continues.
                try { Thread.currentThread().sleep(500); } catch (Exception e) {}
            }
        }
    }

    /**
     * Copies specified file to the emulator base temporary directory.
     *
     * @param srcFilePath path to a source file
     *
     * @return path to the copied file as seen by the emulator,
     * or <code>null</code> if an error occurred
     */
    private String copyToTmp(String srcFilePath) {
        try {
            File source = new File(srcFilePath);
            // The destination keeps the source's file name, so an earlier file with the same name
            // in the directory is overwritten.
            File dest = new File(emulatorTmpDirNative, source.getName());
            InputStream in = new FileInputStream(source);
            try {
                OutputStream out = new FileOutputStream(dest);
                try {
                    byte[] buf = new byte[1024];
                    int len;
                    // Data is copied in chunks of up to 1024 bytes until read returns -1 at end of
                    // file.
                    while((len = in.read(buf, 0, buf.length)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.flush();
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }

            // The returned path is built from TMP_DIR, not from emulatorTmpDirNative, where the
            // file was actually written; for "x/app.jad" it names app.jad under c:/tmp/midp.
            return new File(TMP_DIR, source.getName()).getAbsolutePath();
        } catch(IOException e) {
            // Any I/O failure, such as a missing source or an unwritable destination, yields null,
            // and callers then print the file name and abandon the command.
            return null;
        }
    }
}
