/*
 * Keeps one static table from integer message codes to MessageFormat patterns and turns a code
 * plus arguments into text. initialize fills the table from a properties resource on the system
 * class path and then merges extra files from data/resource. loadConfigMessages instead replaces
 * the whole table with the LogMessages configuration and adds no resource files. Property keys are
 * read as hexadecimal, so a key written 1f becomes code 31. Every instance formats from the same
 * static table, which must be loaded before formatMessage is called.
 */
package com.nokia.wap.gw.util.log;

import com.nokia.wap.gw.common.Console;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.util.confmgmt.Configuration;
import com.nokia.wap.gw.util.confmgmt.FileConfigStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.FieldPosition;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Class for holding and looking up log messages.
 * Messages are keyed by hexadecimal message codes and stored as MessageFormat patterns.
 * The method initialize loads resource/server/LogMessages.txt, and loadResourceFiles
 * adds the message files found in data/resource to the message catalog.
 * The method formatMessage takes a log message number, looks it up, and creates the
 * corresponding formatted string.
 */
public final class LogMessages {

    /**
     * Stays null until initialize or loadConfigMessages has run.
     */
    private static Hashtable messages = null;
    
    /**
     * Load message catalog.
     */
    public static void initialize(GatewayContext context) 
	throws LoggingException
	{
	    // Only checks that a config manager exists; the catalog itself comes from the class path.
	    if (context.getConfigManager() == null)
		throw new LoggingException(2001, "No config manager interface");
	    // Load the property file.
	    Properties p = new Properties();
	    try
		{ p.load(ClassLoader.getSystemResourceAsStream("resource/server/LogMessages.txt")); }
	    catch (IOException ex)
		{ throw new LoggingException(2001, "Cannot load LogMessages.txt"); }
	    // The catalog is built first and resource files are merged afterwards, so a resource entry
	    // with the same code replaces the catalog pattern.
	    messages = parseMessages(p);
	    loadResourceFiles(messages);
	}
    
    
    /**
     * Load config messages in messages file.
     */
    public static void loadConfigMessages() 
	throws LoggingException
	{
	    // Passed to parseMessages, which takes a Properties, so the loaded configuration is
	    // treated as one.
	    Configuration p = new FileConfigStore("config", "config.default").load("LogMessages");
	    if (p == null)
		throw new LoggingException(2001, "Cannot load LogMessages.config");
	    // Replaces the whole table, dropping any messages added earlier from resource files.
	    messages = parseMessages(p);
	}    
    
    public String getMessage(int messageCode)
	{ return formatMessage(messageCode, null); }
    
    /**
     * Formats message.
     */
    public String formatMessage(int messageCode, Object[] args)
	{
	    StringBuffer buff = new StringBuffer(200);
	    // Looks the code up as an Integer because parseMessages stores Integer keys.
	    MessageFormat format = (MessageFormat)messages.get(new Integer(messageCode));
	    if (format == null)
	    {
		Console.out.println("No log message for code " + Integer.toHexString(messageCode));
		return null;
	    }
	    // When args is null, as from getMessage, MessageFormat leaves each placeholder such as {0}
	    // in the text unchanged.
	    return (format.format(args, buff, new FieldPosition(0)).toString());
	}


    // Build the message table from the given Properties
    private static Hashtable parseMessages(Properties p)
	throws LoggingException
	{
	    Hashtable hash = new Hashtable();
	    Enumeration messageIds = p.keys();
	    String key;
	    String message;
	    Integer key2;
	    while (messageIds.hasMoreElements()) {
		key = (String)messageIds.nextElement();
		message = (String)p.get(key);
		try {
		    // Radix 16, so a key written 1f is stored under code 31.
		    key2 = Integer.valueOf(key, 16);
		}
		catch (NumberFormatException ex) {
		    // One bad key fails the whole load, unlike loadResourceFiles, which skips such keys.
		    throw new LoggingException(2001, "Bad messageid \"" + 
			key + "\" in LogMessages.config");
		}
		hash.put(key2, new MessageFormat(message));
	    }
	    return hash;
	}

    
    // Loads the message files from data/resource into catalog.
    private static void loadResourceFiles(Hashtable hash)
	throws LoggingException
	{
	    FileInputStream in;
	    Properties p;
	    String[] names;
	    Integer key2;
	    String key;
	    String message;
	    // Take the files in data/resource accepted by LogFileFilter.
            File dir = new File("data/resource");
            // Only names that LogFileFilter accepts are read.
            names = dir.list(new LogFileFilter());
            if (names == null) {
		// Directory missing or unreadable.
		return;
	    }
	    for (int i = 0; i < names.length; i++) {
		p = new Properties();
	        try
		    { in = new FileInputStream("data/resource/" + names[i]); }
		catch (FileNotFoundException ex)
		    { throw new LoggingException(2001, "Cannot read from " + names[i]); }
		try
		    { p.load(in); }
		catch (IOException ex)
		    { throw new LoggingException(2001, "Cannot load from " + names[i]); }
		finally
		    { try { in.close(); } catch (IOException ex) { } }
		Enumeration messageIds = p.keys();
		while (messageIds.hasMoreElements()) {
		    key = (String)messageIds.nextElement();
		    message = (String)p.get(key);
		    try
		        { key2 = Integer.valueOf(key, 16); }
		    catch (NumberFormatException ex) {
			// Skip this message
			continue;
		    }
		    // Only codes strictly between these two bounds are taken from resource files; all
		    // others are dropped silently.
		    if (key2.intValue() > 0x4e1fff && key2.intValue() < 0x61a802)
			hash.put(key2, new MessageFormat(message));
		}
	    }
	}

}
