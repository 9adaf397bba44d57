/*
 * Starts an emulator whose guest can only see files under a fixed directory of its own, so the
 * launch command is built around a shared temporary folder. formEmulatorCommand works out the
 * host-side folder from the binary's path, creates it, copies the JAR and JAD into it and passes
 * their guest-side paths under c:/tmp/midp. It also passes a MIDlet name chosen through
 * MIDletSelector. doCleanup empties that folder and uses emulatorTmpDirNative, so it may only run
 * after formEmulatorCommand has set that field. Any failure while the command is built is reported
 * on stderr and returns null instead of a command.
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

class Nokia9210Emulator extends Emulator {

    // special temporary directory for MIDlets
    private static final File TMP_DIR = new File("c:/tmp/midp");
    /**
     * Appended to the directory four levels above the binary, e.g. "/sdk/a/b/c/d/emu.exe" becomes
     * "/sdk/a" plus a separator plus this suffix.
     */
    private static final String TMP_DIR_PATH_SUFFIX = "wins/c/tmp/midp";
    /**
     * Host-side view of the guest temp folder, set by formEmulatorCommand and read by copyToTmp
     * and doCleanup; it stays null until the first call.
     */
    protected File emulatorTmpDirNative;
    /**
     * Set on each launch that has a JAD and appended as the last argument of the command.
     */
    private String midletName = null;
    
    /**
     * Printed by version() with println.
     */
    private String versionString = 
"Profile Spec    : MIDP-1.0\n"+
"Emulator Version: Beta 0.1\n"+
"Configuration   : CLDC-1.0";

    /**
     * Printed by usage() with print.
     */
    private String usageString = 
"java -classpath <path> -Demulator.home=<emulator root dir> com.nokia.phone.sdk.Emulator\n"+
"       [options] -Xdescriptor < file>\n"+
"\n"+
"where:\n"+
"\n"+
"  -help\n"+
"      Shows emulator help text.\n"+
"\n"+
"  -version\n"+
"      Shows emulator version.\n"+
"\n"+
"  -http_proxy <host>:<port>\n"+
"      Specifies an HTTP proxy to use for networking.\n"+
"\n"+
"  -debugger\n"+
"      Runs the application with debugging enabled.\n"+
"\n"+
"  -dbg_port <port>\n"+
"      Specifies the TCP/IP port number to be used between\n"+
"      debugger and debug proxy. By default, the emulator\n"+
"      assigns the first unallocated port starting from 2810.\n"+
"\n"+
"  -port <port> | -vm_port <port>\n"+
"      TCP/IP port number between VM and debug proxy.\n"+
"      By default, the emulator assigns the first unallocated\n"+
"      port starting from 2810.\n"+
"\n"+
"  -classpath <path>\n"+
"      Specifies the directories and JAR files to be searched\n"+
"      for classes. May include both library and application\n"+
"      class directories and JAR packages.\n"+
"\n"+
"  -Xdescriptor < file> | -jad < file>\n"+
"      Specifies the name of the JAD file to use for finding\n"+
"      the JAR to execute. The option must always be supplied.\n"+
"      JAR will be searched for using these rules:\n"+
"      (1) If JAD contains the entry for MIDlet-Jar-URL, and\n"+
"          (1.1) If URL is a relative file URL, look for JAR\n"+
"                using location of JAD file as reference.\n"+
"          (1.2) If URL is an absolute file URL, look for JAR\n"+
"                using the absolute path.\n"+
"      (2) If JAD does not contain the entry for MIDlet-Jar-URL,\n"+
"          search from the classpath.\n"+
"\n"+
"  Tracing options:\n"+
"  -traceallocation | -tracememoryallocation\n"+
"  -tracegc | -tracegarbagecollection\n"+
"  -tracegcverbose | -tracegarbagecollectionverbose\n"+
"  -traceclassloading\n"+
"  -traceclassloadingverbose\n"+
"  -traceverifier\n"+
"  -tracestackmaps\n"+
"  -tracebytecodes\n"+
"  -tracemethods | -tracemethodcalls\n"+
"  -tracemethodsverbose | -tracemethodcallsverbose\n"+
"  -tracestackchunks\n"+
"  -traceframes\n"+
"  -traceexceptions\n"+
"  -traceevents\n"+
"  -tracemonitors\n"+
"  -tracethreading\n"+
"  -tracenetworking\n"+
"  -traceall\n";

    
    // Form command to launch the emulator.
    protected StringVector formEmulatorCommand(InvocationParameters params) {
        StringVector command = new StringVector();
        String parentDir = null;
        
        try {
            // The first three getParentFile calls drop the file name and two directories, and
            // getParent drops a third. If the path is too short, one of the chained calls runs on
            // null, and the exception is caught below.
            parentDir = (new File(params.getEmulatorBinary())).getParentFile().getParentFile().getParentFile().getParent();
            parentDir = parentDir + File.separator + TMP_DIR_PATH_SUFFIX;
        } catch (Exception t) {
            System.err.println("Invalid path to emulator binary: "+params.getEmulatorBinary());
            return null;
        }
        
        // Figure out the location of emulator guest tmp directory
        emulatorTmpDirNative = new File(parentDir);
        
        // Create the directory if it does not exist
        try { emulatorTmpDirNative.mkdirs(); }
        catch (Exception e) {
            // mkdirs usually reports failure by returning false rather than throwing, so the check
            // below is what catches a folder that could not be created.
            System.err.println("Error in accessing: "+parentDir);
            e.printStackTrace();
            return null;
        }
        
        // The folder must exist, be a directory and be absolute; a relative binary path gives a
        // relative folder and is refused here.
        if (emulatorTmpDirNative.exists() && emulatorTmpDirNative.isDirectory() && emulatorTmpDirNative.isAbsolute()) {
            command.add(params.getEmulatorBinary());
            
            // Port for communication with the parent process
            command.add("-parent_port");
            command.add(Integer.toString(params.getParentPort()));

            if (params.getDebugMode()) {
                command.add("-debugger");

                // Add KVM port number for debugging 
                command.add("-port");
                // This platform takes the KVM port under -port, not -vm_port.
                command.add(Integer.toString(params.getKvmPort()));
            }

            if (params.getProxyHost() != null) {
                command.add("-http_proxy");
                command.add(params.getProxyHost()+":"+params.getProxyPort());
            }
            if (params.getTraceCalls()) {
                // Several trace options use this platform's spellings: -tracemethods,
                // -traceallocation and -tracemethodsverbose. No heap size or extra options are
                // passed in this class.
                command.add("-tracemethods");
            }
            if (params.getTraceNetworking()) {
                command.add("-tracenetworking");
            }
            if (params.getTraceGcVerbose()) {
                command.add("-tracegcverbose");
            }
            if (params.getTraceExceptions()) {
                command.add("-traceexceptions");
            }
            if (params.getTraceStackchunks()) {
                command.add("-tracestackchunks");
            }
            if (params.getTraceFrames()) {
                command.add("-traceframes");
            }
            if (params.getTraceClassVerbose()) {
                command.add("-traceclassloadingverbose");
            }
            if (params.getTraceEvents()) {
                command.add("-traceevents");
            }
            if (params.getTraceAllocation()) {
                command.add("-traceallocation");
            }
            if (params.getTraceStackmaps()) {
                command.add("-tracestackmaps");
            }
            if (params.getTraceClass()) {
                command.add("-traceclassloading");
            }
            if (params.getTraceAll()) {
                command.add("-traceall");
            }
            if (params.getTraceVerifier()) {
                command.add("-traceverifier");
            }
            if (params.getTraceMonitors()) {
                command.add("-tracemonitors");
            }
            if (params.getTraceGc()) {
                command.add("-tracegc");
            }
            if (params.getTraceCallsVerbose()) {
                command.add("-tracemethodsverbose");
            }
            if (params.getTraceThreading()) {
                command.add("-tracethreading");
            }
            if (params.getTraceBytecodes()) {
                command.add("-tracebytecodes");
            }
            
            String classPath = params.getApiClassPath();
            if (params.getClassPath() != null && !params.getClassPath().equals("")) {
                classPath = classPath.concat(File.pathSeparator+params.getClassPath());
            }
            if (params.getJarFileName() != null && !params.getJarFileName().equals("")) {
                // The JAR copy's guest path goes on the class path in place of the original path;
                // a failed copy cancels the whole launch.
                String jarCopy = copyToTmp(params.getJarFileName());
                if (jarCopy == null) {
                    System.err.println("Cannot copy to temporary directory: "+params.getJarFileName());
                    return null;
                }
                classPath = classPath.concat(File.pathSeparator+jarCopy);
            }
            
            if( classPath != null && !classPath.equals("") ) {
                command.add("-classpath");
                // Unlike the JAD path later on, the class path is passed without added quotes.
                command.add(classPath);
            }
            
            if (params.getJadFileName() != null) {
                // Select the MIDlet, then copy JAD under the temp directory
                MIDletSelector selector = new MIDletSelector();
                String name = params.getJadFileName();
                // Selection uses the original JAD and JAR paths, not the copies. It runs before
                // the JAD is copied, so a launch with no MIDlet selected copies no JAD, although
                // the JAR copy is already in place.
                midletName = selector.selectMIDlet(name, params.getJarFileName());
                name = null;
                if (midletName == null) {
                    System.err.println("No MIDlet selected.");
                    return null;
                }
                String jadCopy = copyToTmp(params.getJadFileName());
                if (jadCopy == null) {
                    System.err.println("Cannot copy to temporary directory: "+params.getJadFileName());
                    return null;
                }
                // The command always ends with -descriptor, the guest JAD path and the MIDlet
                // name, in that order.
                command.add("-descriptor");
                command.add(jadCopy);
                command.add(midletName);
            }
        } else {
            System.err.println("Cannot find temporary directory: "+parentDir);
            return null;
        }
        
        return command;
    }
    
    
    // usage info
    protected void usage() {
        System.out.print(usageString);
    }


    // version info
    protected void version() {
        System.out.println(versionString);
    }


    protected void doCleanup() {
        // Deletes every entry in the folder, including files left by earlier runs, not just the
        // ones copied for this launch.
        String[] files = emulatorTmpDirNative.list();
        for (int i = 0; i < files.length; i++) {
            File f = new File(emulatorTmpDirNative, files[i]);
            // 20 retries, 500 ms interval
            for (int j = 0; j < 20 && !f.delete(); j++) {
                // Each failed delete is followed by a 500 ms sleep, at most 20 times, so a file
                // that never goes can hold this up for about 10 seconds.
                try { Thread.sleep(500); } catch (Exception e) { }
            }
        }
    }
    

    private String copyToTmp(String filename) {
        try {
            File file = new File(filename);
            
            // The copy keeps only the base name, so a file of the same name in the folder is
            // overwritten.
            File copy = new File(emulatorTmpDirNative, file.getName());
            
            // copy file
            InputStream in = new FileInputStream(file);
            // The nested finally blocks close the output stream first and the input stream second,
            // even when a read or write throws.
            try {
                OutputStream out = new FileOutputStream(copy);
                try {
                    byte[] buf = new byte[1024];
                    int len;
                    // Bytes are copied in chunks of up to 1024 until read returns -1 at the end of
                    // the file.
                    while ((len = in.read(buf, 0, buf.length)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.flush();
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            
            // path of the copy as seen from inside the emulator
            return new File(TMP_DIR, file.getName()).getAbsolutePath();
        }
        catch (IOException e) {
            // Any I/O failure, including a missing source file, gives null, which the callers
            // treat as a failed launch.
            return null;
        }
    }

}
