package com.nokia.phone.tools.designer.framework.util;

/**
 * Debug utilities for the project.
 * Offers simple debug printing.
 * Amount of info dumped depens on current debug level.
 */
public class Debug
{
	// simple levels
	private final static int NONE      = 0;
	public final static int  LIGHT     = 1;
	public final static int  MEDIUM    = 2;
	public final static int  HEAVY     = 3;
	public final static int  EXCESSIVE = 4;
	/**
	 * Current debug level
	 */
	private static int       debuglevel = MEDIUM;

	/**
	 * Set current debug level
	 */
	public static final void setLevel(int level) 
	{
		debuglevel = level;
	}
	
	/**
	 * Debug zero turns off all output.
	 * The bigger the numbers are, the more detailed the debug output.
	 * @param message
	 * @param level
	 */
	public static final void debug(String message, int level) 
	{
		// A message prints when its level is at most the current level, e.g. at MEDIUM a HEAVY
		// message is dropped.
		if (debuglevel >= level) {
			System.out.println(message);
		}
	}
	
	/**
	 * Get current debug level
	 */
	public static final int getDebugLevel() 
	{
		return(debuglevel);
	}

}
