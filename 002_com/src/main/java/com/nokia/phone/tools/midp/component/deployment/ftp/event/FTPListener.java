package com.nokia.phone.tools.midp.component.deployment.ftp.event;

import java.util.EventListener;

/**
 * Listener interface for receiving FTP events.
 */

public interface FTPListener extends EventListener
{
	/**
	 * FTPEvent dispatch method. Called by a generator when generating an event of interest to this listener.
	 * @param event The event that occurred.
	 */
	public void ftpEventOccurred( FTPEvent event );
}
