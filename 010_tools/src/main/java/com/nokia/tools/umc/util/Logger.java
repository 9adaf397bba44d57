/*
 * Writes log text to two optional sinks: the console, switched on by the nokia.umc.debug system
 * property or enableConsoleDebug, and a file opened by enableFileDebug. Each log or error call
 * writes only to the sinks that are on at that moment, so earlier messages are not replayed. The
 * file writer is shared static state, held until finalizeLogger closes it and resets it to null.
 */
package com.nokia.tools.umc.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public abstract class Logger {
	private static final String DEBUG_SYSPROP = "nokia.umc.debug";
	/**
	 * Boolean.getBoolean is true only when the property's value is "true", ignoring case.
	 */
	private static boolean enableConsoleDebug = Boolean.getBoolean(DEBUG_SYSPROP);
	private static PrintWriter fileWriter = null;
	
	private Logger() { throw new Error("Logger"); }
	
	public static void log(String message) {
		// Null or empty messages are dropped on both sinks.
		if (message != null && message.length() > 0) {
			if (enableConsoleDebug)
				System.out.println(message);
			if (fileWriter != null)
				fileWriter.println(message);
		}
	}
	
	public static void error(String message, Throwable exception) {
		// On the console the message goes to standard output but the stack trace to standard
		// error.
		if (enableConsoleDebug) {
			if (message != null && message.length() > 0)
				System.out.println(message);
			if (exception != null)
				exception.printStackTrace(System.err);
		}
		if (fileWriter != null) {
			if (message != null && message.length() > 0)
				fileWriter.println(message);
			if (exception != null)
				exception.printStackTrace(fileWriter);
		}
	}
	
	public static void error(Throwable exception) {
		if (exception != null) {
			if (enableConsoleDebug)
				exception.printStackTrace(System.err);
			if (fileWriter != null)
				exception.printStackTrace(fileWriter);
		}
	}
	
	public static void enableConsoleDebug() {
		enableConsoleDebug = true;
	}
	
	public static void enableFileDebug(String fileName) {
		// Only the first successful call opens a file; later calls are ignored until
		// finalizeLogger resets the writer.
		if (fileWriter == null) {
			try {
				FileOutputStream fileOS = new FileOutputStream(fileName);
				// Autoflush makes each println reach the file at once, even if finalizeLogger is
				// never called.
				fileWriter = new PrintWriter(fileOS, true);
			} catch (FileNotFoundException e) {
				// On failure fileWriter stays null, so file logging stays off and a later call can
				// retry.
				e.printStackTrace();
			}
		}
	}
	
	public static void enableFileDebug(File file) {
		if (fileWriter == null) {
			try {
				FileOutputStream fileOS = new FileOutputStream(file);
				fileWriter = new PrintWriter(fileOS, true);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void finalizeLogger() {
		if (fileWriter != null) {
			fileWriter.close();
			fileWriter = null;
		}
	}
}
