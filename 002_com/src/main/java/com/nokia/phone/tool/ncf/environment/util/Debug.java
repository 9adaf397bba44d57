package com.nokia.phone.tool.ncf.environment.util;

/**
 * This class is used as a support utility for debug writing. Support 
 * methods for profiling etc. can be added to implement the debug support.
 */
public class Debug {

    private Debug() {
    }

    /**
     * This method writes information to standard out.
     *
     * @param caller  the object that the text is written for.
     * @param message the message to write to standard out.
     */
    public synchronized static void writeLog(Object caller, String message) {
        String curClassname = caller.getClass().getName();
        //Extract only class name
        int curIndex = curClassname.lastIndexOf(".");
        // lastIndexOf gives -1 when there is no dot, so the whole name is kept; "a.b.Foo" becomes
        // "Foo" and a nested "a.b.Outer$Inner" becomes "Outer$Inner".
        curClassname = curClassname.substring(curIndex + 1);

        //Write message
        System.out.println("[" + curClassname + "] " + message);
    }
}
