package com.nokia.tools.umc;

import java.io.PrintStream;

/**
 * Utility class to maintain and parse UMClient's command line
 * options.
 */
class StartupOptions {

    static final String quitOption = "-quit";
    static final String noGuiOption = "-nogui";
    static final String configOption = "-config";
    static final String fileOption = "-f";
    static final String helpOption = "-h";

    private boolean showConfig = false;
    private boolean noGui = false;
    private boolean printHelp = false;
    private boolean quit = false;

    private String outputFile;

    private String[] cmdline;

    /**
     * Parses the specified command line options.
     * @param cmdopts   command line options
     * @throws IllegalArgumentException if the command line options are not
     *          valid
     */
    StartupOptions(String[] cmdopts) throws IllegalArgumentException {
        // A copy is kept so that later changes to the caller's array do not alter
        // getCommandLine(). A null array throws NullPointerException here.
        cmdline = cmdopts.clone();
        switch (cmdopts.length) {
            case 0:
                // no command line argument, default UMClient behaviour
                break;
            case 1:
                // supports only one option at a time
                if (!parseSingleOption(cmdopts[0])) {
                    throw new IllegalArgumentException("invalid command line options");
                }
                break;
            case 2:
                if (cmdopts[0].equals(fileOption)) {
                    outputFile = cmdopts[1];
                    break;
                }
                // If the first argument is not a recognised option, this reports "invalid". If it
                // is a valid single option, the code falls through to default and reports "too
                // many". "-h x" therefore fails.
                if (!parseSingleOption(cmdopts[0])) {
                    throw new IllegalArgumentException("invalid command line options");
                }
                // only the file option takes a second argument
            default:
                // too many arguments
                throw new IllegalArgumentException("too many command line options");
        }
    }

    /**
     * Matching is exact and case-sensitive. A lone "-f" is not a single option and is rejected.
     */
    private boolean parseSingleOption(String option) {
        if (option.equals(noGuiOption)) {
            noGui = true;
        } else if (option.equals(configOption)) {
            showConfig = true;
        } else if (option.equals(helpOption)) {
            printHelp = true;
        } else if (option.equals(quitOption)) {
            quit = true;
        } else {
            return false;
        }

        return true;
    }

    /**
     * Returns whether the configuration dialog should be displayed at startup.
     * @return true if the configuration dialog is intended to be shown
     */
    boolean getShowConfig() {
        return showConfig;
    }

    /**
     * Returns whether the quit option was given.
     *
     * @return true if UMClient should quit
      */
    boolean getQuit() {
        return quit;
    }

    /**
     * Returns whether the latest available products should be printed to
     * the output file or console.
     * @return true if the latest available products should be print out
     */
    boolean getPrintProducts() {
        // True for "-nogui" or for "-f out.txt". With no arguments or with "-config", it is false.
        return noGui || (outputFile != null);
    }

    /**
     * Returns the file where the output should be printed to.
     * @return an output file, or null if no file defined
     */
    String getOutputFile() {
        return outputFile;
    }

    /**
     * Returns the command line options used to start UMClient.
     *
     * @return a copy of the command line options
     */
    String[] getCommandLine() {
        // Returns a fresh copy so callers cannot change the stored options.
        return cmdline.clone();
    }

    /**
     * Prints the command line usage to the standard output.
     */
    void printHelp() {
        printHelp(System.out);
    }

    /**
     * Prints the command line usage to the specified output
     * stream.
     * @param output    used to print the command line usage
     */
    void printHelp(PrintStream output) {
        output.println("Usage: UMClient.exe [arguments]\n"
                +"where arguments include:");
        output.println("    -nogui     print output to the console");
        output.println("    -f < file>  print output to the file specified "
                +"and bring up the alert dialog");
        output.println("    -config    invoke the configuration dialog");
        output.println("    -h         print the help menu");
        output.println("UMClient.exe with no argument will bring up the "
                +"alert dialog");
    }
}
