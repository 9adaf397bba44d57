package com.nokia.phone.sdk;

import com.nokia.phone.sdk.util.StreamCopier;

import java.io.File;

/**
    This class is the entry point of the "preverifier" tool.
 */

public class Preverifier {

    /**
     * Full path of the preverifier binary.
     */

    private static String preverifier = null;



    /**
     * Entry point of main class.
     * Locates the preverifier binary and runs it
     * with the command line arguments.
     */
    public static void main(String[] args) {
        // Exits with 1 when neither emulator.home nor kvem.home is set.
        Preverifier preverify = new Preverifier();

        // initialize
        if (preverify.initialize() != 0)
            System.exit(1);

        preverify.preverify(args);
    }


    private int initialize() {
        String binProp = null;
        String emulatorHome = null;
        try {
            // Get binary property
            binProp = System.getProperty("preverifier.binary");
        } catch (Exception e) {
            // ignore
        }
        // Set default if binary property was not set
        if (binProp == null) {
            // The default binary lies under the home directory, at <home>/bin/preverify.
            binProp = "bin" + File.separator + "preverify";
        }

        try {
            // Get emulator home property
            emulatorHome = System.getProperty("emulator.home");
            // emulator.home wins, and kvem.home is read only when it is unset.
            if (emulatorHome == null) {
                // Try older property name
                emulatorHome = System.getProperty("kvem.home");
            }
            preverifier = emulatorHome + File.separator + binProp;
        } catch (Exception e) {
            // ignore
        }

        if (emulatorHome == null) {
            System.err.println("System property emulator.home not set.");
            System.out.println( usage() );
            preverifier = null;
            return 1;
        }

        // Full path of the preverifier binary
        preverifier = emulatorHome + File.separator + binProp;
        
        return 0;
    }

    private void preverify(String[] args) {
        try {
            // The binary goes in slot 0, followed by the user arguments unchanged.
            String cmd[] = new String[args.length + 1];
            cmd[0] = preverifier;
            System.arraycopy(args, 0, cmd, 1, args.length);
            
            Process emulator = Runtime.getRuntime().exec(cmd);
            // Both output streams are drained on their own threads so the child cannot stall on a
            // full pipe.
            StreamCopier ispipe = new StreamCopier( emulator.getInputStream(), System.out);
            StreamCopier espipe = new StreamCopier( emulator.getErrorStream(), System.err);

            Thread isthread = new Thread(ispipe);
            Thread esthread = new Thread(espipe);
            isthread.start();
            esthread.start();

            // Loops only to retry after an interrupt. Exit code 0 returns normally, and any other
            // code becomes this process's exit code.
            while(true) {
                try {
                    int result = 0;
                    if ((result = emulator.waitFor()) == 0)
                        break;
                    // let the copiers finish their output first
                    isthread.join();
                    esthread.join();
                    // exit with the preverifier's exit code
                    System.exit(result);
                } catch (InterruptedException e) { }
            }

        } catch (Exception e) {
            // Also reached when the binary cannot be started, and it then exits with 1.
            System.err.println("Cannot execute "+preverifier);
            System.out.println();
            System.out.println(usage());
            System.exit(1);
        }

        return;
    }

    
    private String usage() {
        String usage = "Usage: java -classpath <path>"+
            " -Demulator.home=<emulator root directory> "+
            getClass().getName()+" [options] classnames|dirnames ...\n"+
            "\n"+
            "where options include:\n"+
            "   -classpath <directories separated by ';'>\n"+
            "       Directories in which to look for classes\n"+
            "   -d <directory> Directory in which output is written (default is ./output/)\n"+
            "   @<filename> Read command line arguments from a text file\n";

        return usage;
    }

}
