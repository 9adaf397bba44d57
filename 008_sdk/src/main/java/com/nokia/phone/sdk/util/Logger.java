/*
 * Static print and println methods take a string and return without writing anything.
 */
package com.nokia.phone.sdk.util;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;

public class Logger {

    static Socket s = null;
    static OutputStream os = null;
    static PrintStream out = null;

    public static void print(String s) {
    }

    public static void println(String s) {
    }

}
