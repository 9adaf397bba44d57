/*
 * Listener contract for receiving InstallStatusEvent notifications when an install status changes.
 */
package com.nokia.phone.tools.updatemanager.parser;

import java.util.EventListener;

public interface InstallStatusListener extends EventListener
{

	void installStatusChanged(InstallStatusEvent e);

}
