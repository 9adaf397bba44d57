/*
 * Launches an emulator the same way as the 9210 launcher: it finds the host-side guest temp folder
 * four levels above the binary, copies the JAR and JAD into it and passes their guest paths.
 * Beyond the binary, the command holds only the extra options minus -D properties, a class path
 * and the descriptor with the MIDlet name; no port, debug, proxy or trace options are added.
 * doCleanup empties the folder afterwards but keeps rms.db, and it does nothing if
 * formEmulatorCommand never set the folder.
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

class NokiaS60Emulator extends Emulator {

    /**
     * Guest-side path that copyToTmp returns names under.
     */
    private static final File TMP_DIR = new File("c:/tmp/midp");
    /**
     * Joined to the directory four levels above the binary to get the host-side folder.
     */
    private static final String TMP_DIR_PATH_SUFFIX = "wins/c/tmp/midp";
    /**
     * Null until formEmulatorCommand runs, which doCleanup checks for.
     */
    protected File emulatorTmpDirNative;
    private String midletName = null;
    
    /**
     * Printed by version() with println.
     */
    private String versionString = 
"Profile Spec    : MIDP-1.0\n"+
"Emulator Version: S60 SDK 1.2 (unofficial)\n"+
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
"  -traceallocation\n"+
"  -tracegc\n"+
"  -tracegcverbose\n"+
"  -traceclassloading\n"+
"  -traceclassloadingverbose\n"+
"  -traceverifier\n"+
"  -tracestackmaps\n"+
"  -tracebytecodes\n"+
"  -tracemethods\n"+
"  -tracemethodsverbose\n"+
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
            // Same derivation as the 9210 launcher: the file name and three directories are
            // dropped, and a path that is too short throws and is caught below.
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
            System.err.println("Error in accessing: "+parentDir);
            e.printStackTrace();
            return null;
        }
        
        // A relative binary path gives a relative folder and is refused here, as is a folder that
        // mkdirs could not create.
        if (emulatorTmpDirNative.exists() && emulatorTmpDirNative.isDirectory() && emulatorTmpDirNative.isAbsolute()) {
            command.add(params.getEmulatorBinary());
            
            // Any other cmd line options, except -D properties:
            if (params.getOtherParams().size() > 0) {
                try {
                    StringVector otherParams = params.getOtherParams();
                    for(int i=0;i<otherParams.size();i++) {
                        if (otherParams.getString(i).startsWith("-D")) {
                            // After a removal, i-- makes the loop recheck the element that moved
                            // into slot i, e.g. ["-Da","-Db","-x"] becomes ["-x"]. The removal
                            // happens in the vector returned by getOtherParams.
                            otherParams.removeElementAt(i);
                            i--;
                        }
                    }
                    // These options go straight after the binary. An exception is reported on
                    // stdout, and the launch goes on without them.
                    command.addAll(otherParams);
                } catch (Exception e) {
                    System.out.println("Failed to process unsupported arguments! ");
                }
            }
            
            String classPath = params.getApiClassPath();
            if (params.getJarFileName() != null && !params.getJarFileName().equals("")) {
                // With a JAR given, the class path becomes only the guest path of its copy, and
                // the API class path is dropped; no user class path is ever added.
                classPath = copyToTmp(params.getJarFileName());
                if (classPath == null) {
                    System.err.println("Failed to copy: "+params.getJarFileName());
                    return null;
                }
            }
            
            // Without a JAR, the API class path is used as it is, and an empty or null one leaves
            // out -classpath.
            if( classPath != null && !classPath.equals("") ) {
                command.add("-classpath");
                command.add(classPath);
            }
            if (params.getJadFileName() != null) {
                // Select the MIDlet, then copy JAD under the temp directory
                MIDletSelector selector = new MIDletSelector();
                String name = params.getJadFileName();
                // The MIDlet is chosen from the original JAD and JAR paths before the JAD is
                // copied; a null choice stops the launch.
                midletName = selector.selectMIDlet(name, params.getJarFileName());
                name = null;
                if (midletName == null) {
                    System.err.println("No MIDlet selected.");
                    return null;
                }
                String jadCopy = copyToTmp(params.getJadFileName());
                if (jadCopy == null) {
                    System.err.println("Failed to copy: "+params.getJadFileName());
                    return null;
                }
                // The last three arguments are always -descriptor, the guest JAD path and the
                // MIDlet name.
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
        // Returns without doing anything if no folder was set or list() gives null because the
        // folder cannot be read.
        if ((emulatorTmpDirNative == null))
            return;
        String[] files = emulatorTmpDirNative.list();
        if (files == null) return;
        for (int i = 0; i < files.length; i++) {
            // rms.db is matched without regard to case and is never deleted, so it stays in the
            // folder from one run to the next.
            if (files[i].equalsIgnoreCase("rms.db"))
                continue;
            File f = new File(emulatorTmpDirNative, files[i]);
            // 20 retries, 500 ms interval
            for (int j = 0; j < 20 && !f.delete(); j++) {
                // Up to 20 attempts, each failure followed by a 500 ms pause, so about 10 seconds
                // at most for each file that cannot be deleted.
                try { Thread.sleep(500); } catch (Exception e) { }
            }
        }
    }
    

    private String copyToTmp(String filename) {
        try {
            File file = new File(filename);
            
            // Only the base name is kept, so an older copy of the same name is overwritten.
            File copy = new File(emulatorTmpDirNative, file.getName());
            
            // copy file
            InputStream in = new FileInputStream(file);
            try {
                OutputStream out = new FileOutputStream(copy);
                try {
                    byte[] buf = new byte[1024];
                    int len;
                    // Copies 1024-byte chunks until read returns -1; the finally blocks close both
                    // streams even on error.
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
            // An I/O failure gives null, and the caller then stops the launch.
            return null;
        }
    }

}
