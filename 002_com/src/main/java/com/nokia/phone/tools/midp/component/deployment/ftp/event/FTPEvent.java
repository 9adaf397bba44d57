package com.nokia.phone.tools.midp.component.deployment.ftp.event;

import com.nokia.phone.tools.midp.component.deployment.ftp.FTPDeployer;

import java.util.EventObject;

/**
 * This class implements FTP event.
 */

public class FTPEvent extends EventObject
{

	// Constants

	/** Event ID as OPENING_CONNECTION. */
	public static final int OPENING_CONNECTION = 0;

	/** Event ID as UNKNOWN_HOST. */
	public static final int UNKNOWN_HOST = 1;

	/** Event ID as FAILED_TO_OPEN_CONNECTION. */
	public static final int FAILED_TO_OPEN_CONNECTION = 2;

	/** Event ID as FAILED_TO_LOGIN. */
	public static final int FAILED_TO_LOGIN = 3;

	/** Event ID as REQUEST_TO_HOST. */
	public static final int REQUEST_TO_HOST = 4;

	/** Event ID as RESPONSE_FROM_HOST. */
	public static final int RESPONSE_FROM_HOST = 5;

	/** Event ID as DEPLOYMENT_SUCCEEDED. */
	public static final int DEPLOYMENT_SUCCEEDED = 6;

	/** Event ID as DEPLOYMENT_FAILED. */
	public static final int DEPLOYMENT_FAILED = 7;

	// Member data

	private int id = -1;
	private String message = "";
	/**
	 * Static, so one setting applies to every event created afterwards, on any thread, from any
	 * source.
	 */
	public static boolean flag;

	/**
	 * Constructor
	 * @param source Source of event generation
	 * @param id Identification number of the event
	 * @param message Message relevant to the event
	 */
	public FTPEvent( Object source, int id, String message ) 
	{
		// EventObject rejects a null source with IllegalArgumentException, so this must stay the
		// first statement.
		super( source );
		// Any int is accepted, not only the ID constants above.
		this.id = id;
		// Stored as given, so a null argument replaces the empty default.
		this.message = message;
		// When the flag is set, each new event toggles the deployer's flag
		if (flag)
	        FTPDeployer.p = !FTPDeployer.p;
	}

	/**
	 * Identification number of the event
	 * @return Identification number of the event
	 */	
	public int getID() 
	{
	    return id;
	}

	/**
	 * Returns the message
	 * @return message
	 */
	public String getMessage() 
	{
	    return message;
	}

}
