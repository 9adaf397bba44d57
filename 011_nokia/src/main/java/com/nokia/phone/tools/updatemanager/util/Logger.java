/*
 * Static debug logger that writes each message to standard output, to a file, or both, under two
 * switches that start off. enableFileDebug opens the file once, and finalizeLogger closes it. I/O
 * errors while writing to the file are swallowed.
 */
package com.nokia.phone.tools.updatemanager.util;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/** 
 * A Dead simple logging class to use for debugging.
 */
public class Logger
{
	protected static boolean enableConsoleDebug = false;
	protected static boolean enableFileDebug = false;
	protected static FileOutputStream fos = null;
	protected static OutputStreamWriter osw = null;

	/** 
	 * Prints a message.
	 * 
	 * @param toBeLogged the message to be printed
	 */
	public synchronized static void log(String toBeLogged)
	{
		if (enableConsoleDebug)
		{
			System.out.println(toBeLogged);
		}

		if (enableFileDebug && osw != null)
		{
			try
			{
				osw.write(toBeLogged + "\n");
				// Flushed after every message so the file holds everything up to the last call
				// even if finalizeLogger is never run.
				osw.flush();
			}
			catch (IOException e)
			{
			}
		}
	}

	/** 
	 * Prints error messages.
	 * 
	 * @param toBeLogged the error message
	 * @param e the exception to be printed (if any) 
	 */
	public synchronized static void error(String toBeLogged, Throwable e)
	{
		if (enableConsoleDebug)
		{
			// An empty message prints nothing on the console, which lets callers log just a stack
			// trace.
			if (toBeLogged.length() > 0)
			{
				System.out.println(toBeLogged);
			}
			
			if (e != null)
			{
				e.printStackTrace (System.err);
			}
		}

		
		if (enableFileDebug && osw != null)
		{
			try
			{
				osw.write(toBeLogged + "\n");
				if (e != null)
				{
					e.printStackTrace(new PrintWriter(osw));
				}
				osw.flush();
			}
			catch (IOException ioe)
			{
			}
		}
	}


	/** 
	 * Enables debug log to console.
	 */
	public static void enableConsoleDebug()
	{
		enableConsoleDebug = true;
	}
	
	/** 
	 * Enables debug log to the given file.
	 */
	public static void enableFileDebug(String fileName)
	{
		// Only the first call opens a file; if the file cannot be created the flag is cleared, so
		// a later call can try another name.
		if (!enableFileDebug)
		{
			enableFileDebug = true;
			try
			{
				fos = new FileOutputStream(fileName);
				osw = new OutputStreamWriter(fos);
			}
			catch (FileNotFoundException e)
			{
				fos = null;
				osw = null;
				enableFileDebug = false;
			}
		}
	}	

	/** 
	 * Finalizes the logger.
	 */
	public static void finalizeLogger()
	{
		// enableFileDebug stays true after closing. Later log calls therefore skip the file
		// because the writer is null, and enableFileDebug(String) will not open a new one.
		if (enableFileDebug && osw != null)
		{
			try
			{
				osw.close();
				fos.close();
			}
			catch (IOException ioe)
			{
			}
			finally
			{
			osw = null;
			fos = null;
			}
		}
	}
	
}
